/*
 * Lists a report's namespace rename events as rows of from/to URIIdentifier pairs. setReport reads
 * each NamespaceEvent from the report and passes its from and to URIs to addComponent, which
 * appends them to the URITableModel created by createTableModel. userInit registers a renderer for
 * URIIdentifier cells and an HTML transfer handler. The model is reached through getTableModel
 * cast to URITableModel, so createTableModel must keep returning that type.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.URITableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.HTMLTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;

import java.awt.Frame;

import javax.swing.JTable;

/**
 * Table panel to show namespace rename event components.
 */
public class NamespaceTablePanel extends TablePanelBase {
    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>NamespaceTablePanel</code>.
     * @param frame parent frame
     */
    public NamespaceTablePanel(Frame frame) {
        super(frame);
    }

    /**
     * Sets Report object whose components are shown in the table.
     * @param report Report object
     */
    public void setReport(Report report) {
        // init() runs first. The new-row selection flag is saved, cleared for the loop and
        // restored afterwards, so loading a report does not change it.
        init();
        boolean b = isNewRowSelectionEnabled();
        setNewRowSelectionEnabled(false);
        VersioningComponentList vcList = report.getNamespaceRenameEvents();
        int size = vcList.size();
        for (int i = 0; i < size; i++) {
            NamespaceEvent namespaceEvent = (NamespaceEvent) vcList.get(i);
            // Each event gives exactly one row holding the URI before and after the rename, in the
            // list's order.
            addComponent(namespaceEvent.getFromURI(), namespaceEvent.getToURI());
        }
        setNewRowSelectionEnabled(b);
    }

    /**
     * Adds URIIdentifier object.
     * @param from Namespace before being renamed
     * @param to Namespace after being renamed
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
     * Only URIIdentifier is registered, so other column classes keep JTable's default renderers.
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
     * This has the same effect as removeComponent, since the index goes directly to the model's
     * removeComponent.
     */
    public void removeRow(int row) {
        URITableModel model = (URITableModel) getTableModel();
        model.removeComponent(row);
    }
}
