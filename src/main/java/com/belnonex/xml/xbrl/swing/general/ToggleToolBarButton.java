/*
 * Unfocusable toolbar toggle button with a one-pixel margin on each side.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * ツールバー用のトグルボタンです。
 */
public class ToggleToolBarButton extends JToggleButton {

	public ToggleToolBarButton(Icon icon, String text) {
		super(text, icon);
		setMargin(new Insets(1, 1, 1, 1));
		setFocusable(false);
	}
}
