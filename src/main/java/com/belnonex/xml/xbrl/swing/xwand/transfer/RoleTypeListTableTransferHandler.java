/*
 * Copies the selected cells of a role-type table in two forms at once: a sheet holding the raw
 * cell values and tab-separated text. Both are wrapped in one union transferable, so a paste
 * target can take whichever form it supports.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * roleType、arcroleType の一覧のテーブルの{@link TransferHandler}です。選択したセルを、
 * 値の表({@link ObjectSheetTransferable})とタブ区切りの文字列({@link StringTransferable})で
 * コピーします。貼り付けはサブクラスで行います。
 */
public class RoleTypeListTableTransferHandler extends TransferHandler {

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JTable)) {
			return null;
		}
		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		// When no row or no column is selected, null is returned and Swing has nothing to export.
		if (rows.length == 0 || columns.length == 0) {
			return null;
		}
		DefaultObjectSheet sheet = new DefaultObjectSheet(rows.length, columns.length);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				// The sheet uses positions within the selection, not table indices, so selected
				// rows {1,4} and column {2} fill a 2x1 sheet from cells (1,2) and (4,2).
				Object value = table.getValueAt(rows[i], columns[j]);
				sheet.setValue(i, j, value);
				if (j > 0) {
					text.append('\t');
				}
				// A null cell adds nothing but keeps its tab, so the columns stay aligned.
				if (value != null) {
					text.append(value.toString());
				}
			}
			// Every row ends with a newline, the last one included.
			text.append('\n');
		}
		List list = new ArrayList();
		list.add(new ObjectSheetTransferable(sheet));
		list.add(new StringTransferable(text.toString()));
		return new UnionTransferable(list);
	}
}
