/*
 * Copies the selected cells of an element declaration table and pastes copied values back into it.
 * The model is found by unwrapping an optional TableSorter, and paste needs that model. Copy
 * builds two parallel forms of the selection, an object sheet of raw values and tab-separated
 * text, and wraps both in one UnionTransferable. Paste reads an object sheet if offered, otherwise
 * parses the string as TSV. It then maps the selected view rows and columns to model indices and
 * hands them to the model's paste. canImport decides acceptance from the enabled flag, the
 * component type, the model and the offered flavors.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTableModel;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/**
 * 要素宣言の一覧のテーブル({@link ElementDeclListTableModel}、または{@link TableSorter}で
 * 包んだもの)の{@link TransferHandler}です。
 * 選択したセルを、値の表とタブ区切りの文字列でコピーし、値の表またはタブ区切りの文字列を
 * 選択したセルに貼り付けます。無効にすると貼り付けは受け付けません。
 */
public class ElementDeclListTableTransferHandler extends TransferHandler {

	/** 貼り付けを受け付けるかどうか */
	private boolean m_enabled = true;

	public boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * @param enabled <code>false</code>の場合、貼り付けを受け付けません。コピーはできます。
	 */
	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/**
	 * Only COPY is offered, so a drag or cut never removes anything from the source cells.
	 */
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
		// With no selected row or column, returning null means no transfer is started at all.
		if (rows.length == 0 || columns.length == 0) {
			return null;
		}
		ElementDeclListTableModel model = getElementDeclListTableModel(table);
		DefaultObjectSheet sheet = new DefaultObjectSheet(rows.length, columns.length);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			// Rows are joined by '\n' and cells by '\t', with no trailing separator; a 2x2
			// selection with values a, b, c, d gives "a\tb\nc\td".
			if (i > 0) {
				text.append('\n');
			}
			for (int j = 0; j < columns.length; j++) {
				Object value = table.getValueAt(rows[i], columns[j]);
				sheet.setValue(i, j, value);
				if (j > 0) {
					text.append('\t');
				}
				String str;
				if (model != null) {
					// The view column is converted to the model column because columns may be
					// reordered, and the model's column object formats the value the way that
					// column does.
					int modelColumn = table.convertColumnIndexToModel(columns[j]);
					str = model.getColumn(modelColumn).getValueAsString(value);
				} else {
					str = (value != null) ? value.toString() : null;
				}
				// A null value adds nothing, so the field stays empty between its tabs and the
				// grid shape is kept.
				if (str != null) {
					text.append(str);
				}
			}
		}
		List list = new ArrayList();
		list.add(new ObjectSheetTransferable(sheet));
		list.add(new StringTransferable(text.toString()));
		return new UnionTransferable(list);
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (!m_enabled || !(c instanceof JTable)) {
			return false;
		}
		if (getElementDeclListTableModel((JTable) c) == null) {
			return false;
		}
		for (int i = 0; i < flavors.length; i++) {
			if (ObjectSheetTransferable.FLAVOR_OBJECT_SHEET.equals(flavors[i])
					|| DataFlavor.stringFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 選択したセルに貼り付けます。1つのセルだけを選択した場合は、そのセルを左上として
	 * シートの大きさの範囲に貼り付けます。複数のセルを選択した場合は、選択したセルに
	 * シートを繰り返して貼り付けます。
	 */
	public boolean importData(JComponent c, Transferable t) {
		// Checked again so that a disabled handler, a non-table component or unsupported data is
		// rejected even when importData is reached without a prior canImport.
		if (!canImport(c, t.getTransferDataFlavors())) {
			return false;
		}
		JTable table = (JTable) c;
		ObjectSheet sheet;
		try {
			// The object sheet is preferred because it keeps the original values; plain text is
			// only the fallback and is parsed as tab-separated values.
			if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
				sheet = (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
			} else {
				String str = (String) t.getTransferData(DataFlavor.stringFlavor);
				sheet = new ObjectSheetAdaptor(SheetParser.parseTSV(str));
			}
		} catch (Exception e) {
			return false;
		}
		// An open editor is stopped first so its pending value is committed now rather than
		// written over the pasted value later.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}

		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		if (rows.length == 0 || columns.length == 0) {
			return false;
		}
		// A single selected cell becomes the top-left corner of a block the size of the sheet,
		// clipped to the table; at row 8 of a 10-row table, a 5-row sheet fills only rows 8 and 9,
		// since min(5, 10 - 8) = 2.
		if (rows.length == 1 && columns.length == 1) {
			rows = sequence(rows[0], Math.min(sheet.getRowCount(), table.getRowCount() - rows[0]));
			columns = sequence(columns[0],
					Math.min(sheet.getColumnCount(), table.getColumnCount() - columns[0]));
		}

		TableModel tm = table.getModel();
		for (int i = 0; i < rows.length; i++) {
			// Selected rows are view indices, so a sorted view must map them through the sorter to
			// reach the right model rows.
			rows[i] = (tm instanceof TableSorter) ? ((TableSorter) tm).modelIndex(rows[i]) : rows[i];
		}
		for (int i = 0; i < columns.length; i++) {
			columns[i] = table.convertColumnIndexToModel(columns[i]);
		}
		// The model is known to exist here because canImport returned true above.
		getElementDeclListTableModel(table).paste(sheet, rows, columns);
		return true;
	}

	/**
	 * A zero or negative length yields an empty array; sequence(3, 2) gives {3, 4}.
	 */
	private static int[] sequence(int start, int length) {
		int[] ret = new int[Math.max(length, 0)];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = start + i;
		}
		return ret;
	}

	/**
	 * テーブルの要素宣言の一覧のモデルを返却します。ない場合は<code>null</code>を返却します。
	 */
	private static ElementDeclListTableModel getElementDeclListTableModel(JTable table) {
		// Only one level of TableSorter is unwrapped; any other model yields null, which turns
		// paste off.
		TableModel tm = table.getModel();
		if (tm instanceof TableSorter) {
			tm = ((TableSorter) tm).getTableModel();
		}
		return (tm instanceof ElementDeclListTableModel) ? (ElementDeclListTableModel) tm : null;
	}
}
