/*
 * Shows a Sheet read-only in a JTable. Header names come from a map keyed by column index, and
 * unnamed columns fall back to 1-based column numbers.
 */
package com.belnonex.xml.xbrl.swing.csv;

import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * CSVなどの表({@link Sheet})を表示するテーブルです。列の名前は、名前を指定した列はその名前、
 * それ以外は列の番号(1から)です。表は編集できません。
 */
public class SheetTable extends JTable {

	private Sheet sheet;

	/** 列の番号から指定された名前へのマップ */
	private Map columnNames = new HashMap();

	public SheetTable() {
		setModel(new SheetTableModel());
	}

	/**
	 * 表示する表を設定します。指定した列の名前は消えます。
	 */
	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
		// Names are keyed by column index in the old sheet, so they are cleared. The structure
		// event then rebuilds the columns and headers.
		columnNames.clear();
		((AbstractTableModel) getModel()).fireTableStructureChanged();
	}

	/**
	 * 列の名前を指定します。負の列は無視します。
	 */
	public void setColumnName(int column, String name) {
		if (column < 0) {
			return;
		}
		// A structure change is fired so the header picks up the new name. Names for columns past
		// the sheet's count are stored but never shown.
		columnNames.put(new Integer(column), name);
		((AbstractTableModel) getModel()).fireTableStructureChanged();
	}

	/**
	 * 列の名前が指定されているかどうかを返却します。
	 */
	public boolean isColumnNameSpecified(int column) {
		return columnNames.containsKey(new Integer(column));
	}

	private class SheetTableModel extends AbstractTableModel {
		public int getRowCount() {
			// With no sheet both counts are 0, so the table has no cells for getValueAt to read
			// while sheet is null.
			return (sheet != null) ? sheet.getRowCount() : 0;
		}

		public int getColumnCount() {
			return (sheet != null) ? sheet.getColumnCount() : 0;
		}

		public String getColumnName(int column) {
			String name = (String) columnNames.get(new Integer(column));
			// For example, column 0 with no name shows as "1".
			return (name != null) ? name : String.valueOf(column + 1);
		}

		public Object getValueAt(int row, int column) {
			return sheet.getValue(row, column);
		}
	}
}
