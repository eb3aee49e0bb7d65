/*
 * Contract for forms that build one node for a document fragment tree from user input and report
 * the input's validity to registered validation handlers.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;

/**
 * ドキュメントフラグメントのツリーに加えるノード(要素、属性、テキスト)を入力から作るパネルです。
 * 入力の検証結果を{@link FormValidationHandler}に通知します。
 */
public interface DocumentFragmentNodeCreator {

	/**
	 * 入力から作ったノードのユーザオブジェクトを返却します。
	 */
	Object getNode();

	/**
	 * 入力を検証し、結果をハンドラに通知します。
	 */
	void validateForms();

	void addFormValidationHandler(FormValidationHandler handler);

	void removeFormValidationHandler(FormValidationHandler handler);
}
