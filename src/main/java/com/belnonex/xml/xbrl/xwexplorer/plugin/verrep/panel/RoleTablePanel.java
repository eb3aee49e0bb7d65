/*
 * Lists a report's role change events as rows pairing each role URI before and after the change.
 * setReport reads every RoleEvent from the report and hands its two URIs to addComponent, which
 * appends them to the URITableModel that createTableModel returns. userInit sets a renderer for
 * URIIdentifier cells and an HTML transfer handler. Row changes always go through getTableModel
 * cast to URITableModel.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.URITableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.HTMLTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;

import java.awt.Frame;

import javax.swing.JTable;

/**
 * Table panel to show role event components.
 */
public class RoleTablePanel extends TablePanelBase {
    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>RoleTablePanel</code>.
     * @param frame parent frame
     */
    public RoleTablePanel(Frame frame) {
        super(frame);
    }

    /**
     * Sets Report object whose components are shown in the table.
     * @param report Report object
     */
    public void setReport(Report report) {
        // init() is called before loading. The new-row selection setting is kept in b, disabled
        // while events are added, then restored, so the caller's setting survives the load.
        init();
        boolean b = isNewRowSelectionEnabled();
        setNewRowSelectionEnabled(false);
        VersioningComponentList vcList = report.getRoleChangeEvents();
        int size = vcList.size();
        for (int i = 0; i < size; i++) {
            RoleEvent roleEvent = (RoleEvent) vcList.get(i);
            // One row is added per role event, in list order, holding its from and to URIs.
            addComponent(roleEvent.getFromURI(), roleEvent.getToURI());
        }
        setNewRowSelectionEnabled(b);
    }

    /**
     * Adds URIIdentifier object.
     * @param from Role URI before change
     * @param to Role URI after change
     */
    public void addComponent(URIIdentifier from, URIIdentifier to) {
        URITableModel model = (URITableModel) getTableModel();
        model.addComponent(from, to);
    }

    /**
     * Removes URIIdentifier object.
     * @param index Index
     */
    public void removeComponent(int index) {
        URITableModel model = (URITableModel) getTableModel();
        model.removeComponent(index);
    }

    /**
     * URIIdentifier is the only registered class; cells of any other class use JTable's defaults.
     */
    protected void userInit() throws Exception {
        JTable table = getTable();
        VersioningTableCellRenderer renderer = new VersioningTableCellRenderer();
        table.setDefaultRenderer(URIIdentifier.class, renderer);
        table.setTransferHandler(new HTMLTableTransferHandler());
    }

    protected ScalableTableModel createTableModel() {
        return new URITableModel();
    }

    /**
     * Like removeComponent, this forwards the row index to the model's removeComponent.
     */
    public void removeRow(int row) {
        URITableModel model = (URITableModel) getTableModel();
        model.removeComponent(row);
    }
}
