/*
 * Handler bookkeeping for validators with no panel of their own. Subclasses validate in
 * validateForms and report through notifyValidationResult or notifyValid, which call every handler
 * in the order it was added.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.util.ArrayList;
import java.util.List;

/**
 * パネルを持たないフォーム検証の基底クラスです。
 * サブクラスは {@link #validateForms()} で検証し、結果を {@link #notifyValidationResult(FormValidationEvent)}
 * または {@link #notifyValid()} でハンドラに通知します。
 */
public abstract class FormValidatorBase implements FormValidator {

	/**
	 * One shared valid event with this as its source, reused for each notifyValid.
	 */
	private FormValidationEvent validEvent = new FormValidationEvent(this);

	/**
	 * Created lazily on the first add; while it is null, notifications do nothing.
	 */
	private List handlers;

	public FormValidatorBase() {
	}

	protected void notifyValid() {
		notifyValidationResult(validEvent);
	}

	protected void notifyValidationResult(FormValidationEvent e) {
		if (handlers != null) {
			int size = handlers.size();
			for (int i = 0; i < size; i++)
				((FormValidationHandler) handlers.get(i)).formValidated(e);
		}
	}

	public void addFormValidationHandler(FormValidationHandler handler) {
		// Duplicates are not filtered, so a handler that is added twice is called twice per
		// notification.
		if (handlers == null)
			handlers = new ArrayList(2);
		handlers.add(handler);
	}

	public void removeFormValidationHandler(FormValidationHandler handler) {
		if (handlers != null)
			handlers.remove(handler);
	}
}
