/*
 * Copies a JTable's cells to the clipboard as tab-separated text and accepts nothing dropped or
 * pasted in. createTransferable picks the rows and columns to copy: the selected ones when that
 * kind of selection is allowed, otherwise all of them. It reads each cell's text through the cell
 * renderer, fills a SequentialSheet row by row, and writes the sheet as TSV into a
 * StringSelection. getSourceActions offers COPY only, so the table can never be a move source.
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
 * The Class GeneralTableTransferHandler.
 */
public class GeneralTableTransferHandler extends TransferHandler {

    /* (not Javadoc)
     * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
     */
    public boolean importData(JComponent comp, Transferable t) {
        // Dropping or pasting into the table is never accepted, whatever the data flavor.
        return false;
    }

    /* (not Javadoc)
     * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
     */
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        return false;
    }

    /* (not Javadoc)
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    protected Transferable createTransferable(JComponent c) {
        // The handler must be installed on a JTable; any other component makes this cast throw
        // ClassCastException.
        final JTable table = (JTable) c;

        final int[] rowIndexes;
        // With row selection off, every row is copied; for example, a 3-row table gives {0, 1, 2}.
        if (table.getRowSelectionAllowed()) {
            rowIndexes = table.getSelectedRows();
        } else {
            rowIndexes = new int[table.getRowCount()];
            for (int i = 0; i < rowIndexes.length; i++) {
                rowIndexes[i] = i;
            }
        }
        
        final int[] colIndexes;
        // Columns follow the same rule, so with both selection kinds allowed only the intersection
        // of selected rows and selected columns is copied.
        if (table.getColumnSelectionAllowed()) {
            colIndexes = table.getSelectedColumns();
        } else {
            colIndexes = new int[table.getColumnCount()];
            for (int i = 0; i < colIndexes.length; i++) {
                colIndexes[i] = i;
            }
        }
        final SequentialSheet sheet = new SequentialSheet();
        {
            int numRows = rowIndexes.length;
            for (int ii = 0; ii < numRows; ii++) {
                int row = rowIndexes[ii];
                int numCols = colIndexes.length;
                for (int j = 0; j < numCols; j++) {
                    int col = colIndexes[j];
                    Object value = table.getValueAt(row, col);
                    // A null cell becomes an empty string, so each row still gets one value per
                    // copied column.
                    String strVal = value != null ? value.toString() : "";
                    TableCellRenderer renderer = table.getCellRenderer(row, col);
                    // The renderer is asked for the unselected, unfocused look, so a JLabel or
                    // text component yields the text the user sees (e.g. a formatted number)
                    // instead of the raw value's toString.
                    Component cellComp = renderer == null ? null : renderer.getTableCellRendererComponent(table,
                            value, false, false, row, col);
                    if (cellComp instanceof JLabel) {
                        strVal = ((JLabel) cellComp).getText();
                    } else if (cellComp instanceof JTextComponent) {
                        strVal = ((JTextComponent) cellComp).getText();
                    }
                    sheet.addValue(strVal);
                }
                // Closing each row here keeps the rows separate in the written TSV.
                sheet.nextRow();
            }
        }
        StringWriter w = new StringWriter();
        try {
            SheetWriter.writeTSV(sheet, w, true);
        } catch (IOException ignored) {
        }
        String str = w.toString();
        // The TSV text is offered as a plain string transferable.
        return new StringSelection(str);
    }

    /* (not Javadoc)
     * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
     */
    public int getSourceActions(JComponent c) {
        return COPY;
    }

}
