package com.belnonex.xml.xbrl.framework.common.option;

import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * オプションモデルと、それを編集するコンポーネント(オプションダイアログのタブ)を提供します。
 */
public interface OptionProvider {

	/**
	 * オプションを編集するコンポーネントを取得します。ない場合 null です。
	 */
	Component getComponent();

	/**
	 * コンポーネントの入力を検証するフォーム検証を取得します。ない場合 null です。
	 */
	FormValidator getFormValidator();

	/**
	 * オプションモデルを取得します。
	 */
	OptionModel getOptionModel();

	/**
	 * オプションモデルの値をコンポーネントに表示します。
	 */
	void updateComponent();

	/**
	 * コンポーネントの入力をオプションモデルに反映します。
	 */
	void updateOptionModel();
}
