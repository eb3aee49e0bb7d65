/*
 * Edits a table cell as plain text in a JTextField.
 */
package com.belnonex.xml.xbrl.swing.xwand.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * XBRLの編集パネルのテーブルで使う基本のセルエディタです。枠の無いテキストフィールドで
 * セルの値を文字列として編集します。
 */
public class BasicTableCellEditor extends DefaultCellEditor {

	/**
	 * デフォルトのコンストラクタです。
	 */
	public BasicTableCellEditor() {
		super(new JTextField());
		((JTextField) getComponent()).setBorder(null);
	}
}
