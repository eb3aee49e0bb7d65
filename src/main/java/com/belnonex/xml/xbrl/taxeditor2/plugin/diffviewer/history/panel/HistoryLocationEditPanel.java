/*
 * Shows history locations in an editable table whose model, a HistoryLocationTableModel, is
 * created by createTableModel. The public accessors cast the base panel's shared model to that
 * type and delegate to it. userInit installs a status-aware renderer, fixes the column order,
 * wires selection listeners and sets column widths. The delete button is recomputed on every mouse
 * press or release and on every row or column selection change, so it stays off while any selected
 * row is being edited. Add and edit report themselves as disabled.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model.HistoryLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.renderer.HistoryLocationTableCellRenderer;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class HistoryLocationEditPanel extends ScalableEditPanel {
    public HistoryLocationEditPanel(Frame parent) {
        super(parent);
    }

    public int getRowCount() {
        // The cast is only valid because createTableModel returns a HistoryLocationTableModel;
        // changing that factory breaks every accessor and updateDelButton.
        HistoryLocationTableModel model = (HistoryLocationTableModel) getTableModel();
        return model.getRowCount();
    }

    public String getSystemId(int row) {
        HistoryLocationTableModel model = (HistoryLocationTableModel) getTableModel();
        return model.getSystemId(row);
    }

    public void addHistoryLocation(String surl, String instanceId, Long timeStamp, Short status) {
        HistoryLocationTableModel model = (HistoryLocationTableModel) getTableModel();
        model.addHistoryLocation(surl, instanceId, timeStamp, status);
    }

    protected ScalableTableModel createTableModel() {
        return new HistoryLocationTableModel();
    }

    protected void userInit() throws Exception {
        JTable table = getTable();
        HistoryLocationTableCellRenderer renderer = new HistoryLocationTableCellRenderer();
        // One renderer serves both String cells and the Short status column, so status codes are
        // shown as words instead of numbers.
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(Short.class, renderer);
        // Dragging headers is turned off, so the columns stay in model order.
        table.getTableHeader().setReorderingAllowed(false);
        addListeners();
        setColumnWidths();
    }

    private void addListeners() {
        JTable table = getTable();
        // Mouse, row-selection and column-selection events all lead to the same recomputation, so
        // the delete button follows the selection however it changed.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                updateDelButton();
            }
            public void mouseReleased(MouseEvent e) {
                updateDelButton();
            }
        });
        ListSelectionListener selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateDelButton();
            }
        };
        TableColumnModelListener columnListener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {}
            public void columnRemoved(TableColumnModelEvent e) {}
            public void columnMoved(TableColumnModelEvent e) {}
            public void columnMarginChanged(ChangeEvent e) {}
            public void columnSelectionChanged(ListSelectionEvent e) {
                updateDelButton();
            }
        };
        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.getColumnModel().addColumnModelListener(columnListener);
    }

    protected void add() {

    }

    protected void edit() {

    }

    public void removeRow(int row) {
        HistoryLocationTableModel model = (HistoryLocationTableModel) getTableModel();
        // Removal goes straight to the model; this method does not check whether the row is in the
        // editing state.
        model.removeHistoryLocation(row);
    }

    protected boolean isAddEnabled() {
        return false;
    }

    protected boolean isDelEnabled() {
        return true;
    }

    protected boolean isEditEnabled() {
        return false;
    }

    /**
     * Starts from enabled and turns off at the first selected row whose status is editing. With no
     * selection the loop does nothing, so delete stays enabled. Example: selected rows {0, 2}
     * where row 2 is editing gives false.
     */
    private void updateDelButton() {

        JTable table = getTable();
        HistoryLocationTableModel model =
                (HistoryLocationTableModel) getTableModel();
        int[] rows = table.getSelectedRows();
        boolean delEnabled = true;

        for (int row=0; row < rows.length; row++) {

            int index = rows[row];
            Object status = model.getStatus(index);

            // Calling equals on the constant also handles a null status, which simply counts as
            // not editing.
            if (HistoryLocationTableModel.STATUS_EDITING.equals(status)) {
                delEnabled = false;
                break;
            }
        }
        setDelButtonEnabled(delEnabled);
    }


    /**
     * Column幅の設定
     */
    private void setColumnWidths() {

        TableColumnModel columnModel =
                getTable().getColumnModel();

        // Widths 256/16/32/32 apply to columns 0 to 3, so the model needs at least four columns or
        // getColumn throws. The first column gets most of the preferred width.
        columnModel.getColumn(0).setPreferredWidth(256);
        columnModel.getColumn(1).setPreferredWidth(16);
        columnModel.getColumn(2).setPreferredWidth(32);
        columnModel.getColumn(3).setPreferredWidth(32);
    }
}
