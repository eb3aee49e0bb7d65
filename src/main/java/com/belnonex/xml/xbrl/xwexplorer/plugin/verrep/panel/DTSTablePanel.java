/*
 * Shows the document references of a report's from-DTS and to-DTS side by side, with one pair per
 * row. setReport copies each side into a plain list with collectDocumentRefs, pairs the entries by
 * position, and passes each pair to addComponent, which appends it to the DTSTableModel from
 * createTableModel. userInit registers a renderer for XBRLDocumentRef cells and an HTML transfer
 * handler.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.DTSTableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.HTMLTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Table panel to show DTS components.
 */
public class DTSTablePanel extends TablePanelBase {
    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>DTSTablePanel</code>.
     * @param frame parent frame
     */
    public DTSTablePanel(Frame frame) {
        super(frame);
    }

    /**
     * Sets Report object whose components are shown in the table.
     * @param report Report object
     */
    public void setReport(Report report) {
        init();
        boolean b = isNewRowSelectionEnabled();
        setNewRowSelectionEnabled(false);
        // The new-row selection setting is saved, switched off during the load and restored
        // afterwards, after init() has run.
        List fList = collectDocumentRefs(report.getFromDTS());
        List tList = collectDocumentRefs(report.getToDTS());
        // The row count is the longer side's length, and the shorter side is padded with null. For
        // example, 3 from-refs and 2 to-refs give 3 rows, and the third row has to set to null. If
        // both sides are empty, no rows are added.
        int l = Math.max(fList.size(), tList.size());
        for (int i = 0; i < l; i++) {
            XBRLDocumentRef from = null, to = null;
            if (i < fList.size())
                from = (XBRLDocumentRef) fList.get(i);
            if (i < tList.size())
                to = (XBRLDocumentRef) tList.get(i);
            addComponent(from, to);
        }
        setNewRowSelectionEnabled(b);
    }

    /**
     * Copies the identifier's document references into a new list in their original order. A null
     * identifier yields an empty list, so a report lacking one side's DTS shows null in that
     * column for every row instead of failing.
     */
    private List collectDocumentRefs(DTSIdentifier dtsId) {
        List list = new ArrayList();
        if (dtsId != null) {
            VersioningComponentList vcList = dtsId.getXBRLDocumentRefs();
            int size = vcList.size();
            for (int i = 0; i < size; i++) {
                list.add((XBRLDocumentRef) vcList.get(i));
            }
        }
        return list;
    }

    /**
     * Adds XBRLDocumentRef object.
     * @param from XBRLDocumentRef acts as "from" element
     * @param to XBRLDocumentRef acts as "to" element
     */
    public void addComponent(XBRLDocumentRef from, XBRLDocumentRef to) {
        DTSTableModel model = (DTSTableModel) getTableModel();
        model.addComponent(from, to);
    }

    /**
     * Removes XBRLDocumentRef object.
     * @param index Index
     */
    public void removeComponent(int index) {
        DTSTableModel model = (DTSTableModel) getTableModel();
        model.removeComponent(index);
    }

    /**
     * Only XBRLDocumentRef is registered, so cells of any other column class use JTable's own
     * default renderers.
     */
    protected void userInit() throws Exception {
        JTable table = getTable();
        VersioningTableCellRenderer renderer = new VersioningTableCellRenderer();
        table.setDefaultRenderer(XBRLDocumentRef.class, renderer);
        table.setTransferHandler(new HTMLTableTransferHandler());
    }

    protected ScalableTableModel createTableModel() {
        return new DTSTableModel();
    }

    /**
     * This has the same effect as removeComponent, since both pass the index to the model's
     * removeComponent.
     */
    public void removeRow(int row) {
        DTSTableModel model = (DTSTableModel) getTableModel();
        model.removeComponent(row);
    }
}
