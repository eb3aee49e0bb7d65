/*
 * Toggle button whose margin is set to zero on every side.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * 余白のないトグルボタンです。
 */
public class NoMarginToggleButton extends JToggleButton {

	public NoMarginToggleButton(Icon icon) {
		// Starts unselected.
		this(icon, false);
	}

	/**
	 * コンストラクタ
	 * @param icon アイコン
	 * @param selected 選択された状態で始めるかどうか
	 */
	public NoMarginToggleButton(Icon icon, boolean selected) {
		super(icon, selected);
		// Zero insets leave no gap between the icon and the border.
		setMargin(new Insets(0, 0, 0, 0));
	}
}
