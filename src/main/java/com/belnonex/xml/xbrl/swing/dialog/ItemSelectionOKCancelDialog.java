/*
 * Subclasses OKCancelDialog only to give item-selection dialogs their own type, adding no
 * behaviour.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import java.awt.Frame;

import javax.swing.JComponent;

/**
 * 項目を選ばせるパネルを表示する OK・キャンセルダイアログです。
 */
public class ItemSelectionOKCancelDialog extends OKCancelDialog {

	public ItemSelectionOKCancelDialog(Frame owner, String title, JComponent component) {
		// Owner, title and component pass unchanged to OKCancelDialog.
		super(owner, title, component);
	}
}
