/*
 * Combines several child validators into one, reporting the first error among enabled children in
 * the order they were added, or a valid result if there is none. Each child gets its own handler,
 * which stores that child's latest event in results and then calls fireValidated. The lists
 * validators, results and childHandlers are parallel and must stay aligned by index. validateForms
 * clears every stored result before asking each child to validate. Handlers may therefore get one
 * event per child callback and then a final one.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 複数のフォーム検証をまとめます。
 * 子の検証結果のうち最初のエラーを、エラーがなければエラーのない結果をハンドラに通知します。
 */
public class CompositeFormValidator implements FormValidator {

	/**
	 * Set as the source of every event this composite sends, replacing each child's own source.
	 */
	private Object source;

	private List validators = new ArrayList();

	private List handlers = new ArrayList();

	/**
	 * 子ごとの最新の検証結果
	 */
	private List results = new ArrayList();

	/**
	 * 子ごとに登録したハンドラ
	 */
	private List childHandlers = new ArrayList();

	/**
	 * 部品から、その部品と一緒に追加した検証へのマップ
	 */
	private Map componentValidators = new HashMap();

	/**
	 * 結果を使わない子の検証
	 */
	private Set disabledValidators = new HashSet();

	/**
	 * コンストラクタ
	 * @param source 通知する検証結果の発行元
	 */
	public CompositeFormValidator(Object source) {
		this.source = source;
	}

	/**
	 * 子の検証を追加します。
	 */
	public void addFormValidator(FormValidator validator) {
		final FormValidator child = validator;
		FormValidationHandler handler = new FormValidationHandler() {
			public void formValidated(FormValidationEvent event) {
				// The index is looked up at callback time rather than captured, because removals
				// shift positions. A removed child gives -1, so its late events are ignored.
				int index = validators.indexOf(child);
				if (index >= 0) {
					results.set(index, event);
					fireValidated();
				}
			}
		};
		validators.add(validator);
		// A null placeholder keeps results aligned with validators, and fireValidated treats null
		// as no error.
		results.add(null);
		childHandlers.add(handler);
		validator.addFormValidationHandler(handler);
	}

	/**
	 * 部品とその検証を追加します。部品は {@link #setFormValidatorEnabled(Object, boolean)} のキーになります。
	 */
	public void addComponentAndFormValidator(Object component, FormValidator validator) {
		componentValidators.put(component, validator);
		addFormValidator(validator);
	}

	/**
	 * 子の検証 (または部品と一緒に追加した検証) の結果を使うかどうかを設定します。
	 */
	public void setFormValidatorEnabled(Object validatorOrComponent, boolean enabled) {
		// A registered component key is mapped to its validator; any other argument is treated as
		// the validator itself. Disabling by component or by validator therefore has the same
		// effect.
		Object validator = componentValidators.containsKey(validatorOrComponent)
				? componentValidators.get(validatorOrComponent) : validatorOrComponent;
		if (enabled)
			disabledValidators.remove(validator);
		else
			disabledValidators.add(validator);
		// Re-fires from the stored results so handlers see the new combined outcome without the
		// children running again.
		fireValidated();
	}

	/**
	 * 子の検証をすべて取り除きます。
	 */
	public void clear() {
		// Always removes index 0 because the list shrinks, and goes through removeFormValidator so
		// that each child's handler is unregistered.
		while (! validators.isEmpty())
			removeFormValidator((FormValidator) validators.get(0));
		componentValidators.clear();
		disabledValidators.clear();
	}

	public void removeFormValidator(FormValidator validator) {
		int index = validators.indexOf(validator);
		if (index < 0)
			return;
		validators.remove(index);
		results.remove(index);
		// The handler is removed from childHandlers at the same index as in the other two lists,
		// and its return value is passed to the child.
		validator.removeFormValidationHandler((FormValidationHandler) childHandlers.remove(index));
	}

	public void addFormValidationHandler(FormValidationHandler handler) {
		// Null and duplicate handlers are ignored, so each handler gets one call per fire.
		if (handler != null && ! handlers.contains(handler))
			handlers.add(handler);
	}

	public void removeFormValidationHandler(FormValidationHandler handler) {
		handlers.remove(handler);
	}

	public void validateForms() {
		// Clears old outcomes first, so a child that does not call back this time counts as having
		// no error rather than keeping an earlier error.
		for (int i = 0; i < results.size(); i++)
			results.set(i, null);
		for (int i = 0; i < validators.size(); i++)
			((FormValidator) validators.get(i)).validateForms();
		fireValidated();
	}

	private void fireValidated() {
		FormValidationEvent result = new FormValidationEvent(source);
		for (int i = 0; i < results.size(); i++) {
			FormValidationEvent e = (FormValidationEvent) results.get(i);
			if (e != null && ! e.isValid() && ! disabledValidators.contains(validators.get(i))) {
				// Copies the level, message and components but uses this composite's source.
				result = new FormValidationEvent(source, e.getErrorLevel(), e.getMessage(), e.getErrorComponents());
				break;
			}
		}
		// Notifies from a snapshot so that a handler which adds or removes handlers does not
		// disturb this loop.
		FormValidationHandler[] array = (FormValidationHandler[]) handlers.toArray(new FormValidationHandler[handlers.size()]);
		for (int i = 0; i < array.length; i++)
			array[i].formValidated(result);
	}
}
