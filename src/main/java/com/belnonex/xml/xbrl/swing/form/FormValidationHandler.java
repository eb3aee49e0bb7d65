/*
 * Receives each validation result that a FormValidator reports.
 */
package com.belnonex.xml.xbrl.swing.form;

/**
 * フォームの検証結果を受け取ります。
 */
public interface FormValidationHandler {

	void formValidated(FormValidationEvent event);
}
