/*
 * Tabbed panel whose tabs may each have a validator. It reports the first tab with an error,
 * optionally selecting that tab, or a valid result through the inherited notify methods. The lists
 * validators and results run parallel to the tab order.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * タブごとにフォームを持ち、各タブの検証結果をまとめて通知するパネルです。
 * エラーがあるタブのうち最初のもののエラーを、なければエラーのない結果を通知します。
 */
public class FormValidationTabPane extends FormValidationPanel {

	/**
	 * Tabs are added only through addComponent, so tab index i matches index i in validators and
	 * results.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * タブごとの検証
	 */
	private List validators = new ArrayList();

	/**
	 * タブごとの最新の検証結果
	 */
	private List results = new ArrayList();

	/**
	 * エラーのあるタブを選択するかどうか
	 */
	private boolean errorTabSelected;

	/**
	 * By default, a tab with an error is selected.
	 */
	public FormValidationTabPane() {
		this(true);
	}

	/**
	 * コンストラクタ
	 * @param errorTabSelected 検証でエラーになったタブを選択するかどうか
	 */
	public FormValidationTabPane(boolean errorTabSelected) {
		this.errorTabSelected = errorTabSelected;
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * タブを追加します。
	 * @param title タブの名前
	 * @param component タブに表示するコンポーネント
	 * @param validator タブの内容の検証(ない場合 null)
	 */
	public void addComponent(String title, Component component, FormValidator validator) {
		tabbedPane.addTab(title, component);
		// Captured once because this class only ever appends, so a tab's position never changes.
		final int index = validators.size();
		validators.add(validator);
		results.add(null);
		// A tab with no validator keeps a null result and never reports an error.
		if (validator != null) {
			validator.addFormValidationHandler(new FormValidationHandler() {
				public void formValidated(FormValidationEvent event) {
					results.set(index, event);
					fireValidated();
				}
			});
		}
	}

	public void validateForms() {
		for (int i = 0; i < validators.size(); i++) {
			// The result is reset first, so only outcomes from this run count.
			results.set(i, null);
			FormValidator validator = (FormValidator) validators.get(i);
			if (validator != null)
				validator.validateForms();
		}
		fireValidated();
	}

	private void fireValidated() {
		for (int i = 0; i < results.size(); i++) {
			FormValidationEvent e = (FormValidationEvent) results.get(i);
			if (e != null && ! e.isValid()) {
				// The bounds check guards setSelectedIndex against a result index with no matching
				// tab.
				if (errorTabSelected && i < tabbedPane.getTabCount())
					tabbedPane.setSelectedIndex(i);
				// Re-issued with this pane as the source.
				notifyValidationResult(new FormValidationEvent(this, e.getErrorLevel(), e.getMessage(), e.getErrorComponents()));
				return;
			}
		}
		notifyValid();
	}
}
