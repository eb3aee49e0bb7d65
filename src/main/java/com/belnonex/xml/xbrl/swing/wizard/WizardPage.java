package com.belnonex.xml.xbrl.swing.wizard;

import java.awt.Component;

import javax.swing.Icon;

/**
 * {@link WizardDialog}の1ページです。
 */
public interface WizardPage {

	/**
	 * ページの名前を返却します。ダイアログの上部に表示されます。
	 */
	String getName();

	/**
	 * ページのアイコンを返却します。無い場合は<code>null</code>です。
	 */
	Icon getIcon();

	/**
	 * ページに表示するコンポーネントを返却します。
	 */
	Component getComponent();

	/**
	 * ページの入力が完了しているかどうかを返却します。
	 */
	boolean isCompleted();

	/**
	 * ページが選択されたときに呼び出されます。
	 */
	void activated();

	/**
	 * 「次へ」で次のページに移るときに呼び出されます。
	 * @return 次のページに移る場合<code>true</code>
	 */
	boolean movedToNext();

	/**
	 * 「戻る」で前のページに移るときに呼び出されます。
	 */
	void movedToBack();
}
