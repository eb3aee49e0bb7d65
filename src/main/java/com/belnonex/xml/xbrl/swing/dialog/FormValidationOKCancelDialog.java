/*
 * Lets a FormValidator's results drive the OK button and a red message label in the button row of
 * the OK/cancel dialog. Each validation event is kept in lastEvent. An event at ERROR_MESSAGE
 * level disables OK, and that level is checked again in okClicked.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 表示するコンポーネントが {@link FormValidator} の場合、検証結果のエラーメッセージを表示し、
 * エラーがある間は OK を押せないダイアログです。
 */
public class FormValidationOKCancelDialog extends OKCancelDialog {

	/**
	 * A single space keeps the label's height when there is no message, so the button row does not
	 * resize.
	 */
	private JLabel errorLabel = new JLabel(" ");

	private boolean errorMessageVisible = true;

	private FormValidationEvent lastEvent;

	public FormValidationOKCancelDialog(Frame owner, String title, JComponent component) {
		this(owner, title, component, component instanceof FormValidator ? (FormValidator) component : null);
	}

	/**
	 * エラーメッセージを表示するかどうかを指定してダイアログを生成します (モーダルのまま)。
	 */
	public FormValidationOKCancelDialog(Frame owner, String title, JComponent component, boolean errorMessageVisible) {
		this(owner, title, component);
		setErrorMessageVisible(errorMessageVisible);
	}

	/**
	 * 表示するコンポーネントとは別の {@link FormValidator} で検証するダイアログを生成します。
	 */
	public FormValidationOKCancelDialog(Frame owner, String title, JComponent component, FormValidator validator) {
		super(owner, title, component);
		errorLabel.setForeground(Color.RED);
		// Index 0 places the label before the buttons in the right-aligned row.
		getButtonPanel().add(errorLabel, 0);
		if (validator != null) {
			validator.addFormValidationHandler(new FormValidationHandler() {
				public void formValidated(FormValidationEvent event) {
					updateState(event);
				}
			});
			// Validating once here sets the initial OK state and message before the dialog is
			// shown.
			validator.validateForms();
		}
		// Packed again because the label was added after the base constructor packed.
		pack();
	}

	private void updateState(FormValidationEvent event) {
		lastEvent = event;
		boolean error = event.getErrorLevel() == JOptionPane.ERROR_MESSAGE;
		getOKButton().setEnabled(! error);
		String message = event.getMessage();
		// A message shows only for an invalid result. A warning-level event can show its message
		// and still leave OK enabled.
		errorLabel.setText(errorMessageVisible && message != null && ! event.isValid() ? message : " ");
	}

	/**
	 * エラーメッセージを表示するかどうかを設定します。
	 */
	public void setErrorMessageVisible(boolean visible) {
		this.errorMessageVisible = visible;
		errorLabel.setVisible(visible);
	}

	protected void okClicked() {
		// Before any event has arrived, lastEvent is null and OK goes through.
		if (lastEvent != null && lastEvent.getErrorLevel() == JOptionPane.ERROR_MESSAGE)
			return;
		super.okClicked();
	}
}
