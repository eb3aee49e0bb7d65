/*
 * Copies a JTable's selected cells as tab-separated text together with an HTML table, and pastes
 * tab-separated text back into the editable cells. Export supports COPY only. canImport requires a
 * string flavour, an AbstractTableModel and at least one editable selected cell. importData then
 * parses the text into a sheet, writes its values through the protected setValueAt hook and fires
 * row updates for the selected rows. View indices are converted to model indices before the model
 * is touched, so sorted rows and moved columns map to the right cells.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.transfer.BasicTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * {@link JTable}上で、コピーペーストを実現するためのクラス。
 *   
 */
public class TextTableTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -5900448470643530811L;

    /**
	 * {@inheritDoc}
	 */
	@Override
	protected Transferable createTransferable(JComponent comp) {

		// Returning null means nothing is exported.
		if (! (comp instanceof JTable)) {
			return null;
		}

		JTable table = (JTable) comp;
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		// With no selected row or column there is nothing to copy, so no transferable is made.
		if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
			return null;
		}

		StringBuffer buf = new StringBuffer();
		StringBuffer bufHtml = new StringBuffer();
		
		bufHtml.append("<html>\n<body>\n<table>\n");
		
		for (int i = 0; i < rows.length; i++) {
			bufHtml.append("<tr>\n");
			for (int j = 0; j < cols.length; j++) {
				Object val = table.getValueAt(rows[i], cols[j]);
				String str = val == null ? "" : val.toString();   // nullは空欄に
				// A tab follows each cell, and the last tab of each row is then replaced by a
				// newline. Cells a,b over c,d give "a\tb\t", then "a\tb\n", and after the final
				// newline is trimmed, "a\tb\nc\td".
				buf.append(str + "\t");
				bufHtml.append("  <td>" + str + "</td>\n");
			}
			// remove extra tab
			buf.deleteCharAt(buf.length() - 1).append("\n");
			bufHtml.append("</tr>\n");
		}
		// extra new line
		buf.deleteCharAt(buf.length() - 1);
		bufHtml.append("</table>\n</body>\n</html>");

		// Both forms are offered, so a target may take either the plain tab-separated text or the
		// HTML table.
		return new BasicTransferable(buf.toString(), bufHtml.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSourceActions(JComponent c) {
		// Only COPY is offered as a source action, so the handler never supports a move.
		return COPY;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean importData(JComponent comp, Transferable transferable) {
		// Checked again here because importData can be called directly, as the paste action does,
		// without canImport running first.
		if (!canImport(comp, transferable.getTransferDataFlavors())) {
			return false;
		}

		ObjectSheet sheet = null;

		if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				String str = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				Sheet sheet0 = SheetParser.parseTSV(str);
				sheet = new ObjectSheetAdaptor(sheet0);

			} catch (UnsupportedFlavorException e) {
				// If reading the string fails, the method returns false before the table is
				// touched.
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		if (sheet != null) {
			JTable table = (JTable) comp;

			// The cast relies on canImport having confirmed an AbstractTableModel;
			// fireTableRowsUpdated below needs it.
			AbstractTableModel dataModel = (AbstractTableModel) table.getModel();
			int srcRows = sheet.getRowCount();
			int srcCols = sheet.getColumnCount();
			int[] rows = table.getSelectedRows();
			int[] cols = table.getSelectedColumns();

			// A single selected cell anchors the whole sheet, which extends right and down. A 3x2
			// sheet at (5,1) fills rows 5-7 and columns 1-2, skipping cells that are outside the
			// table or not editable.
			if (rows.length == 1 && cols.length == 1) {
				for (int i = 0; i < srcRows; i++) {
					int rowIndex = rows[0] + i;
					for (int j = 0; j < srcCols; j++) {
						int colIndex = cols[0] + j;
						// Bounds are checked on view indices before conversion, because the sheet
						// can reach past the table's last row or column.
						if (rowIndex < 0 || rowIndex >= table.getRowCount())
							continue;
						if (colIndex < 0 || colIndex >= table.getColumnCount())
							continue;
						int modelRow = table.convertRowIndexToModel(rowIndex);
						int modelCol = table.convertColumnIndexToModel(colIndex);
						if (!dataModel.isCellEditable(modelRow, modelCol))
							continue;
						setValueAt(dataModel, modelRow, modelCol, sheet.getValue(i, j));
					}
				}
			} else {
				// Several selected cells are filled by tiling the sheet with modulo. Four selected
				// rows with a two-row sheet take sheet rows 0,1,0,1, and a one-cell sheet fills
				// every selected cell; sheet data beyond the selection is ignored.
				for (int i = 0; i < rows.length; i++) {
					int x = i % srcRows;
					int rowIndex = table.convertRowIndexToModel(rows[i]);
					for (int j = 0, l = cols.length; j < l; j++) {
						int y = j % srcCols;
						int colIndex = table.convertColumnIndexToModel(cols[j]);
						// Here the indices are already converted, so they are checked against the
						// model's size.
						if (rowIndex < 0 || rowIndex >= dataModel.getRowCount())
							continue;
						if (colIndex < 0 || colIndex >= dataModel.getColumnCount())
							continue;
						if (!dataModel.isCellEditable(rowIndex, colIndex))
							continue;
						setValueAt(dataModel, rowIndex, colIndex, sheet.getValue(x, y));
					}
				}
			}
			// Update events go only to the model rows of the current selection.
			for (int i = 0; i < rows.length; i++) {
				int rowIndex = table.convertRowIndexToModel(rows[i]);
				if (rowIndex < 0 || rowIndex >= dataModel.getRowCount())
					continue;
				dataModel.fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
		return true;
	}

	/**
	 * Each pasted value is written through this protected hook, so a subclass can change how
	 * values are stored; by default it calls the model's setValueAt.
	 */
	protected void setValueAt(TableModel model, int rowIndex, int colIndex, Object obj) {
		model.setValueAt(obj, rowIndex, colIndex);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {

		// The flavour check runs first, so a wrong flavour returns false before the component is
		// cast to JTable.
		if (!containsAcceptableFlavor(transferFlavors)) {
			return false;
		}

		JTable table = (JTable) comp;
		TableModel dataModel = table.getModel();

		if (!(dataModel instanceof AbstractTableModel)) {
			return false;
		}

		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		// Returns true on the first editable selected cell, and false when nothing is selected.
		// The size checks keep out selected indices that lie past the current row or column count.
		for (int row : rows) {
			for (int col : cols) {
				if (row < table.getRowCount() && col < table.getColumnCount()
						&& dataModel.isCellEditable(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(col))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * コンポーネントに適合するデータがextFlavorsに存在するかどうかを判定する。
	 * 
	 * @param extFlavors
	 * @return コンポーネントに適合するデータがextFlavorsに存在すればtrue。
	 */
	private boolean containsAcceptableFlavor(DataFlavor[] extFlavors) {
		boolean result = false;
		// Only the string flavour is accepted, so a transferable offering just HTML is refused. An
		// empty flavour array gives false.
		for (DataFlavor flavor : extFlavors) {
			if (DataFlavor.stringFlavor.equals(flavor)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
