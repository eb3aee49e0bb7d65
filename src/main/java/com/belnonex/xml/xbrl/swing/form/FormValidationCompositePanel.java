/*
 * Panel that combines per-component validators and reports the first error, in the order added,
 * whose component is null or visible. Otherwise it reports a valid result through the inherited
 * notify methods. The lists components, validators, results and handlers are parallel by index.
 * Each child's handler stores its event and then re-evaluates all stored results.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * 部品ごとのフォーム検証をまとめるパネルです。
 * 表示されている部品の検証結果のうち、追加した順で最初のエラーを、なければエラーのない結果を通知します。
 */
public class FormValidationCompositePanel extends FormValidationPanel {

	/**
	 * Index i in this list matches index i in validators, results and handlers.
	 */
	private List components = new ArrayList();

	private List validators = new ArrayList();

	/**
	 * 部品ごとの最新の検証結果
	 */
	private List results = new ArrayList();

	/**
	 * 部品ごとの検証に登録したハンドラ
	 */
	private List handlers = new ArrayList();

	public FormValidationCompositePanel() {
	}

	/**
	 * 部品とその検証を追加します。
	 * @param component 部品(表示されていない間は検証結果を使いません)
	 * @param validator 部品の検証
	 */
	public void addComponent(Component component, FormValidator validator) {
		final FormValidator child = validator;
		components.add(component);
		validators.add(validator);
		results.add(null);
		FormValidationHandler handler = new FormValidationHandler() {
			public void formValidated(FormValidationEvent event) {
				// Resolved at callback time so that index shifts after removeComponent are
				// respected; a removed child yields -1 and is ignored.
				int index = validators.indexOf(child);
				if (index >= 0) {
					results.set(index, event);
					fireValidated();
				}
			}
		};
		handlers.add(handler);
		validator.addFormValidationHandler(handler);
	}

	/**
	 * 部品とその検証を取り除きます。
	 */
	public void removeComponent(Component component) {
		int index = components.indexOf(component);
		if (index < 0)
			return;
		((FormValidator) validators.get(index)).removeFormValidationHandler((FormValidationHandler) handlers.get(index));
		components.remove(index);
		validators.remove(index);
		results.remove(index);
		handlers.remove(index);
	}

	/**
	 * 追加した部品と検証をすべて取り除きます。
	 */
	public void clear() {
		for (int i = 0; i < validators.size(); i++) {
			((FormValidator) validators.get(i)).removeFormValidationHandler((FormValidationHandler) handlers.get(i));
		}
		components.clear();
		validators.clear();
		results.clear();
		handlers.clear();
	}

	public void validateForms() {
		for (int i = 0; i < validators.size(); i++) {
			// Resetting each result just before that child validates means only this run's
			// callbacks count.
			results.set(i, null);
			((FormValidator) validators.get(i)).validateForms();
		}
		fireValidated();
	}

	private void fireValidated() {
		for (int i = 0; i < results.size(); i++) {
			FormValidationEvent e = (FormValidationEvent) results.get(i);
			Component c = (Component) components.get(i);
			// A null component counts as visible. A hidden component's error is skipped, so the
			// next error in order is reported instead.
			if (e != null && ! e.isValid() && (c == null || c.isVisible())) {
				notifyValidationResult(new FormValidationEvent(this, e.getErrorLevel(), e.getMessage(), e.getErrorComponents()));
				return;
			}
		}
		// Reached when no stored result is an error, including when nothing has been added.
		notifyValid();
	}
}
