/*
 * Renders the comment-location table's cells, turning Short status codes defined in
 * CommentLocationTableModel into localized messages. The static block registers the resource
 * bundles those message keys come from. Each rendered cell copies its final text into its tooltip.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.renderer;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.CommentLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CommentLocationTableCellRenderer extends DefaultTableCellRenderer {
    /** シリアルID */
    private static final long serialVersionUID = 7921924946760241607L;
    
    static {
        // Registering the bundles when the class loads lets the createMessage lookups below
        // resolve their keys; the diff viewer bundle is loaded through the plugin's class loader.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
                XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /* (非 Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The superclass sets the colors, border and default text from the value, so any non-Short
        // value keeps that default text.
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
        
        // Only Short values are mapped: for example STATUS_OVERDUE shows the overdue message, and
        // a Short matching no constant clears the text.
        if (value instanceof Short) {
            Short status = (Short)value;
            if (CommentLocationTableModel.STATUS_EDITING.equals(status)) {
                this.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editing"));
            } else if (CommentLocationTableModel.STATUS_NOT_FOUND.equals(status)) {
                this.setText(MessageCreator.createMessage("swing.errFileNotFound"));
            } else if (CommentLocationTableModel.STATUS_OVERDUE.equals(status)) {
                this.setText(MessageCreator.createMessage("msg.comment.overdue"));
            } else if (CommentLocationTableModel.STATUS_REMAINING_TIME.equals(status)) {
                this.setText(MessageCreator.createMessage("msg.comment.remainingTime"));
            } else {
                this.setText(null);
            }
        }
        
        // The tooltip is taken from the text set above, so it shows the status message rather than
        // the raw code.
        this.setToolTipText(StringUtils.getNonEmptyString(getText()));
        
        return this;
    }
}
