/*
 * Contract for anything that validates a form and pushes the result to registered handlers.
 */
package com.belnonex.xml.xbrl.swing.form;

/**
 * 入力フォームの内容を検証し、結果をハンドラに通知します。
 */
public interface FormValidator {

	void addFormValidationHandler(FormValidationHandler handler);

	void removeFormValidationHandler(FormValidationHandler handler);

	/**
	 * フォームを検証し、結果をハンドラに通知します。
	 */
	void validateForms();
}
