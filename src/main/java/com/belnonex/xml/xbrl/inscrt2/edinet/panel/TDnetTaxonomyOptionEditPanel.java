/*
 * Table editor for the list of TDnet taxonomy entries, each a description and a folder. One
 * TDnetTaxonomyEditPanel is shared by the add and edit dialogs and cleared with init before each
 * use. After a dialog is accepted, the entry is written to the option model and its folder is
 * checked for the tdnet subfolder, and the entry is dropped when that subfolder is absent.
 * Removals go straight to the model, and every change ends with fireTableDataChanged so the table
 * redraws.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyTableModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TDnetTaxonomyOptionEditPanel extends ScalableEditPanel {
    private TDnetTaxonomyEditPanel m_panel;
    
    private TDnetTaxonomyTableModel m_tableModel;
    static {
        // Registers the resource bundle once, when the class loads, before any panel is created.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    public TDnetTaxonomyOptionEditPanel(Frame parent) {
        super(parent);
    }
    protected void userInit() throws Exception {
        m_panel = new TDnetTaxonomyEditPanel();
        
        // The cast holds because createTableModel supplies a TDnetTaxonomyTableModel.
        m_tableModel = (TDnetTaxonomyTableModel)getTableModel();

        JTable table = getTable();
        // Registered for Object, so this renderer and editor apply to every column.
        table.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());
        table.setDefaultEditor(Object.class, new BasicTableCellEditor());

        table.getColumnModel();
        table.getTableHeader().setReorderingAllowed(false);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            }
        });
    }
    protected void checkTDnetTaxonomy(TDnetTaxonomyOptionModel model) {
        // Checks the last row, which is the one add has just appended.
        checkTDnetTaxonomy(model, model.size() - 1);
    }

    /**
     * Same check as above, but the entry at the given row is removed when the subfolder is absent.
     */
    private void checkTDnetTaxonomy(TDnetTaxonomyOptionModel model, int row) {
        // The folder is read from the shared edit panel, not from the model row, so this must run
        // right after that panel's dialog is accepted.
        String folder = m_panel.getFolder();
        // One trailing backslash is removed before the subpath is joined, e.g. C:\tax\ becomes
        // C:\tax and then C:\tax\jp\br\tdnet.
        if(folder.lastIndexOf("\\") == folder.length() - 1) {
            folder = folder.substring(0, folder.length() - 1);
        }

        String bysyouFolderPath = new StringBuffer().
            append(folder).append("\\jp\\br\\tdnet").
            toString();
        File bysyouFolderFile = new File(bysyouFolderPath);

        if(!bysyouFolderFile.isDirectory()) {
            MessageDialog.showMessageDialog(getParentFrame(), "TDnetタクソノミが存在しません。", JOptionPane.ERROR_MESSAGE);
            // The entry just added or edited is dropped, so a folder without the subfolder does
            // not stay in the model.
            model.remove(row);
        }

        // Fired in both cases so the table shows the added, edited or removed row.
        m_tableModel.fireTableDataChanged();


    }
    protected void add() {
        m_panel.init();

        Frame parent = getParentFrame();

        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(parent, "追加", m_panel);
        dialog.setResizable(true);
        displayDialog(dialog);
        // Nothing changes when the dialog is cancelled.
        if (dialog.isAccepted()) {
            TDnetTaxonomyOptionModel model = m_tableModel.getModel();
            model.add(m_panel.getDesc(), m_panel.getFolder());
            checkTDnetTaxonomy(model);
        }
    }

    protected void edit() {
        int row = getTable().getSelectedRow();
        // Without a selected row there is nothing to edit.
        if (row < 0)
            return;

        TDnetTaxonomyOptionModel model = m_tableModel.getModel();
        String desc = model.getTaxonomyDescription(row);
        String folder = model.getTaxonomyFolder(row);

        m_panel.init();
        m_panel.setDesc(desc);
        m_panel.setFolder(folder);
        Frame parent = getParentFrame();
        
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(parent, "編集", m_panel);
        displayDialog(dlg);
        
        if (dlg.isAccepted()) {
            // The row is overwritten first and then checked, so a failed check removes the whole
            // edited entry, not just the change.
            model.set(row, m_panel.getDesc(), m_panel.getFolder());
            checkTDnetTaxonomy(model, row);
        }
    }

    public void removeRows(int[] rows) {
        TDnetTaxonomyOptionModel model = m_tableModel.getModel();
        int count = rows.length;
        for(int i = 0; i < count; i++) {
            // Each earlier removal shifts later rows up by one, so the i-th index is reduced by i;
            // rows must be ascending, e.g. {1, 3} removes row 1 and then row 2, which was row 3.
            model.remove(rows[i] - i);
        }
        m_tableModel.fireTableDataChanged();
    }
    public void removeRow(int row) {
        TDnetTaxonomyOptionModel model = m_tableModel.getModel();
        model.remove(row);
        m_tableModel.fireTableDataChanged();
    }
    
    protected ScalableTableModel createTableModel() {
        return new TDnetTaxonomyTableModel();
    }

    protected boolean isAddEnabled() {
        return true;
    }

    protected boolean isEditEnabled() {
        return true;
    }

    protected boolean isDelEnabled() {
        return true;
    }

    public TDnetTaxonomyOptionModel getModel() {
        return m_tableModel.getModel();
    }

    public void setModel(TDnetTaxonomyOptionModel model) {
        m_tableModel.setModel(model);
    }
    /**
     * Only the add and edit buttons follow the flag, and delete is left as it is.
     */
    public void setEditEnabled(boolean flag) {
        setAddButtonEnabled(flag);
        setEditButtonEnabled(flag);
        setRequestFocusEnabled(flag);
    }
}
