/*
 * Copies table cells to the clipboard as tab-separated text and refuses every import.
 * createTransferable picks the rows and columns to copy, reads each cell's value, prefers the text
 * its renderer would display, collects the values row by row in a SequentialSheet and writes that
 * out with SheetWriter.writeTSV. The result is wrapped in a StringSelection.
 */
package com.belnonex.xml.xbrl.mapping.common.table;

import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * General transfer handler for tables. (Copy support)
 */
public class GeneralTableTransferHandler extends TransferHandler {

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable t) {
		// Returning false here and in canImport, with COPY as the only source action, makes this
		// handler export-only.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
	 */
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}


	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;

		int[] rows = null;
		// If row selection is off, every row is copied: a 3-row table gives rows {0, 1, 2}.
		// Columns follow the same rule below.
		if (table.getRowSelectionAllowed()) {
			rows = table.getSelectedRows();
		} else {
			rows = new int[table.getRowCount()];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = i;
			}
		}
		int[] columns = null;
		if (table.getColumnSelectionAllowed()) {
			columns = table.getSelectedColumns();
		} else {
			columns = new int[table.getColumnCount()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = i;
			}
		}

		//build tab-separated text
		SequentialSheet sheet = new SequentialSheet();

		for (int r = 0, rowLen = rows.length; r < rowLen; r++) {
			int row = rows[r];
			for (int colIndex = 0, colLen = columns.length; colIndex < colLen; colIndex++) {
				int col = columns[colIndex];
				// The row and column indices are view indices, which is what JTable.getValueAt and
				// getCellRenderer expect.
				Object value = table.getValueAt(row, col);
				String strval;
				if (value == null) {
					strval = "";
				} else {
					strval = value.toString();
				}
				//check renderer
			    TableCellRenderer renderer = table.getCellRenderer(row, col);
			    if (renderer != null) {
			    	// The renderer is called as unselected and unfocused. Text from a JLabel or
			    	// JTextComponent replaces toString(), so the formatted display text is copied;
			    	// other component types keep toString().
			    	Component comp = renderer.getTableCellRendererComponent(table, value, false, false, row, col);
			    	if (comp instanceof JLabel) {
			    		strval = ((JLabel)comp).getText();
			    	} else if (comp instanceof JTextComponent) {
			    		strval = ((JTextComponent)comp).getText();
			    	}
			    }
				sheet.addValue(strval);
			}
			// Ends the sheet row once all of this row's columns have been added.
			sheet.nextRow();
		}

		StringWriter output = new StringWriter();
		try {
			SheetWriter.writeTSV(sheet, output, true);
		} catch (IOException ex) {
		}
		String csvString = output.toString();
		return new StringSelection(csvString);
	}

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	public int getSourceActions(JComponent c) {
		return COPY;
	}

}
