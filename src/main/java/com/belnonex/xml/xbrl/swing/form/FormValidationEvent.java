/*
 * Immutable result of one validation, holding a source, an error level, a message and the
 * components at fault. A level of NO_ERROR means valid; every other level counts as an error. The
 * constructors chain into the four-argument one.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.awt.Component;

/**
 * フォームの検証結果です。
 * エラーレベルは JOptionPane のメッセージ種類(0:エラー 2:警告)で、エラーがない場合は -1 です。
 */
public class FormValidationEvent {

	/**
	 * エラーがないことを表すエラーレベル
	 */
	public static final int NO_ERROR = -1;

	private Object source;

	private int errorLevel;

	private String message;

	private Component[] errorComponents;

	/**
	 * エラーのない検証結果を生成します。
	 * @param source 検証したフォーム
	 */
	public FormValidationEvent(Object source) {
		// With NO_ERROR and no message, this yields a valid event.
		this(source, NO_ERROR, null, (Component[]) null);
	}

	public FormValidationEvent(Object source, int errorLevel, String message) {
		this(source, errorLevel, message, (Component[]) null);
	}

	/**
	 * エラーのあるコンポーネントを一つ指定して生成します。
	 */
	public FormValidationEvent(Object source, int errorLevel, String message, Component errorComponent) {
		// A single component is wrapped in a one-element array; null stays null and then becomes
		// an empty array.
		this(source, errorLevel, message, errorComponent != null ? new Component[] { errorComponent } : null);
	}

	public FormValidationEvent(Object source, int errorLevel, String message, Component[] errorComponents) {
		this.source = source;
		this.errorLevel = errorLevel;
		this.message = message;
		// Never stored as null, so callers can iterate the result of getErrorComponents without a
		// null check.
		this.errorComponents = errorComponents != null ? errorComponents : new Component[0];
	}

	/**
	 * 検証したフォームを取得します。
	 */
	public Component getSource() {
		// Returns null when the source is not a Component, for example an arbitrary object given
		// to CompositeFormValidator.
		return source instanceof Component ? (Component) source : null;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * エラーのあるコンポーネントを取得します。
	 */
	public Component[] getErrorComponents() {
		return errorComponents;
	}

	/**
	 * エラーがないかどうかを判定します。
	 */
	public boolean isValid() {
		// Only the level decides validity, so a warning at level 2 or an error at level 0 both
		// return false.
		return errorLevel == NO_ERROR;
	}
}
