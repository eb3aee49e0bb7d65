/*
 * Fills a table with the Action components of a versioning report. setReport walks the report's
 * action list and passes each entry to addComponent, which appends it to the ActionTableModel that
 * createTableModel supplies. userInit registers one shared cell renderer and an HTML transfer
 * handler on the table. Every add or remove reaches the model through getTableModel cast to
 * ActionTableModel, so createTableModel must keep returning that type.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.ActionTableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.HTMLTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;

import java.awt.Frame;

import javax.swing.JTable;

/**
 * Table panel to show Action components.
 */
public class ActionTablePanel extends TablePanelBase {
    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>ActionTablePanel</code>.
     * @param frame parent frame
     */
    public ActionTablePanel(Frame frame) {
        super(frame);
    }

    /**
     * Sets Report object whose components are shown in the table.
     * @param report Report object
     */
    public void setReport(Report report) {
        // init() runs before any rows are added. The new-row selection setting is saved and
        // switched off while the actions load, then restored to its saved value, so the caller's
        // setting is unchanged afterwards.
        init();
        boolean b = isNewRowSelectionEnabled();
        setNewRowSelectionEnabled(false);
        VersioningComponentList vcList = report.getActions();
        int size = vcList.size();
        for (int i = 0; i < size; i++) {
            // The list order becomes the row order.
            addComponent((Action) vcList.get(i));
        }
        setNewRowSelectionEnabled(b);
    }

    /**
     * Adds Action object.
     * @param action Action object
     */
    public void addComponent(Action action) {
        ActionTableModel model = (ActionTableModel) getTableModel();
        model.addComponent(action);
    }

    /**
     * Removes Action object.
     * @param index Index
     */
    public void removeComponent(int index) {
        ActionTableModel model = (ActionTableModel) getTableModel();
        model.removeComponent(index);
    }

    /**
     * A single renderer instance serves every registered column class. JTable picks a default
     * renderer by the class the model reports for a column, so columns of other classes keep
     * JTable's own renderers.
     */
    protected void userInit() throws Exception {
        JTable table = getTable();
        VersioningTableCellRenderer renderer = new VersioningTableCellRenderer();
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(GenericLabel.class, renderer);
        // This covers columns holding GenericLabel[].
        table.setDefaultRenderer(GenericLabel[].class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setTransferHandler(new HTMLTableTransferHandler());
    }

    protected ScalableTableModel createTableModel() {
        return new ActionTableModel();
    }

    /**
     * This has the same effect as removeComponent, since the row index goes straight to the
     * model's removeComponent.
     */
    public void removeRow(int row) {
        ActionTableModel model = (ActionTableModel) getTableModel();
        model.removeComponent(row);
    }
}
