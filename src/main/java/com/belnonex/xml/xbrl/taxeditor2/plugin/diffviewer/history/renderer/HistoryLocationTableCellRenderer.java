/*
 * Renders history table cells with the default renderer, then replaces status codes (Short values)
 * with localized text: "editing", a file-not-found message, or blank for any other code. Every
 * cell's tooltip is set to its final text. A static block registers the common Swing bundle and
 * the diff viewer bundle once, at class load, so those message keys can be resolved.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.renderer;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model.HistoryLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HistoryLocationTableCellRenderer extends DefaultTableCellRenderer {

    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        // The diff viewer bundle is loaded through the plugin's class loader; the common bundle is
        // registered without one.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
                                         XBRLDiffViewerPlugin.class.getClassLoader());
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        // The superclass sets colours, border and default text from value; only Short values get
        // new text below, so other cells keep the default.
        super.getTableCellRendererComponent(table,
                                            value,
                                            isSelected,
                                            hasFocus,
                                            row,
                                            column);

        if (value instanceof Short) {

            Short status = (Short) value;

            // Unknown status codes get no text at all, rather than their number.
            if (HistoryLocationTableModel.STATUS_EDITING.equals(status)) {
                setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editing"));
            } else if (HistoryLocationTableModel.STATUS_NOT_FOUND.equals(status)) {
                setText(MessageCreator.createMessage("swing.errFileNotFound"));
            } else {
                setText(null);
            }
        }
        // The tooltip is set on every call because this single component is reused for all cells,
        // and a tooltip left from the previous cell would otherwise show.
        setToolTipText(StringUtils.getNonEmptyString(getText()));

        return this;
    }
}
