/*
 * Copies a JTable to the clipboard as tab-separated text and refuses every paste.
 * createTransferable visits each cell, asks that cell's renderer for its component, and takes the
 * text it would display, so the copy matches what is on screen rather than the raw model values.
 */
package com.belnonex.xml.xbrl.inscrt2.calculate;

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
 * Exports table data to a TSV text.
 *
 */
public class HTMLTableTransferHandler extends TransferHandler
{
    @Override
    public boolean canImport(JComponent component, DataFlavor[] flavors)
    {
        return false;
    }

    @Override
    protected Transferable createTransferable(JComponent component)
    {
        // Returning null for any other component means nothing is transferred.
        if (!(component instanceof JTable)) {
            return null;
        }

        JTable table = (JTable) component;
        SequentialSheet sheet = new SequentialSheet();
        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                Object value = table.getValueAt(i, j);
                TableCellRenderer renderer = table.getCellRenderer(i, j);
                // Selection and focus are passed as false so the renderer is configured as for an
                // unselected cell; columns that only show an icon yield empty text.
                Component comp = renderer.getTableCellRendererComponent(table, value, false, false, i, j);
                sheet.addValue(getStringFromComponent(comp));
            }
            // Called after each row's columns so every table row becomes one TSV line.
            sheet.nextRow();
        }
        StringWriter strwriter = new StringWriter();
        try {
            SheetWriter.writeTSV(sheet, strwriter, true);
        }
        catch (IOException e) {
            // writing into a StringWriter is not expected to fail
        }
        return new StringSelection(strwriter.toString());
    }


    private String getStringFromComponent(Component component)
    {
        String str = null;
        if (component instanceof JLabel) {
            str = ((JLabel) component).getText();
        }
        else if (component instanceof JTextComponent) {
            str = ((JTextComponent) component).getText();
        }
        // Components other than labels or text components, or a null text, become an empty cell.
        if (str == null) {
            str = "";
        }
        return str;
    }


    @Override
    public int getSourceActions(JComponent component)
    {
        // Only copying is offered, so a cut never removes table data.
        return COPY;
    }


    @Override
    public boolean importData(JComponent component, Transferable transferable)
    {
        return false;
    }
}
