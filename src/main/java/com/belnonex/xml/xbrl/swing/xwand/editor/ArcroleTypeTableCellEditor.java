/*
 * Edits a cyclesAllowed cell with a combo box offering three fixed CyclesAllowed values, in the
 * order any, undirected, none.
 */
package com.belnonex.xml.xbrl.swing.xwand.editor;

import com.belnonex.xml.xbrl.util.xwand.common.CyclesAllowed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * arcroleType の一覧のテーブルで、cyclesAllowed ({@link CyclesAllowed}) を any、undirected、none
 * から選ぶセルエディタです。
 */
public class ArcroleTypeTableCellEditor extends DefaultCellEditor {

	public ArcroleTypeTableCellEditor() {
		super(new JComboBox(new Object[] {
			CyclesAllowed.ANY, CyclesAllowed.UNDIRECTED, CyclesAllowed.NONE}));
		((JComboBox) getComponent()).putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
	}
}
