/*
 * Swing table listing formula and assertion results. Rows live in a ResultTableModel, and the
 * table displays a ColumnOnOffTableModel built over it, so callers add and read results through
 * this class's delegating methods. The constructor sets up the header, a tooltip renderer for all
 * Object cells and a narrow, right-aligned first column. The editor view and value handler setters
 * fire a data change on the inner model and repaint, because both affect how existing cells
 * render.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.table.ColumnOnOffTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The table displaying formula and assertion results.
 * 
 */
public class ResultTable extends JTable {

    /**
     * Inner model holding the results; getValidationResult passes its index straight to this
     * model, with no view-to-model conversion.
     */
    ResultTableModel resultTableModel;
    ColumnOnOffTableModel tableModel;

    /**
     * Create a new table.
     */
    public ResultTable() {
        resultTableModel = new ResultTableModel();
        tableModel = new ColumnOnOffTableModel(resultTableModel);
        setModel(tableModel);
        setRowSelectionAllowed(true);
        setDragEnabled(false);
        JTableHeader header = getTableHeader();
        header.setReorderingAllowed(false);
        // The header is handed to the wrapper model with its popup menu switched off; disabling
        // reordering keeps the view column order equal to the model order.
        tableModel.setTableHeader(header);
        tableModel.setShowPopupMenu(false);
        
        // setup tooltip rendering
        setDefaultRenderer(Object.class, new TooltipTableCellRenderer());
        
        // The first column is sized between 20 and 50 pixels with a preferred width of 30, and
        // uses NumberRenderer instead of the tooltip renderer.
        TableColumn col = getColumnModel().getColumn(0);
        col.setPreferredWidth(30);
        col.setMaxWidth(50);
        col.setMinWidth(20);
        col.setCellRenderer(new NumberRenderer());

        // Registering with the shared ToolTipManager lets the table show the tooltips its
        // renderers set.
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.registerComponent(this);
        
    }
    
    public FormulaResult getValidationResult(int index) {
        return resultTableModel.getValidationResult(index);
    }
    
    public void addValidationResult(FormulaResult formulaResult) {
        resultTableModel.addValidationResult(formulaResult);
    }
    
    public ColumnOnOffTableModel getColumnOnOffTableModel() {
        return tableModel;
    }
    
    /**
     * Empties the results, then revalidates and repaints on top of the model's change event.
     */
    public void clear() {
        resultTableModel.clear();
        revalidate();
        repaint();
    }

    /**
     * True whenever at least one result has been added since the last clear, whether or not that
     * result passed.
     */
    public boolean isErrorOccurred() {
        return resultTableModel.isErrorOccurred();
    }

    public EditorView getEditorView() {
        return resultTableModel.getEditorView();
    }

    public void setEditorView(EditorView editorView) {
        resultTableModel.setEditorView(editorView);
        resultTableModel.fireTableDataChanged();
        revalidate();
        repaint();
    }

    public ValueHandlerManager getValueHandlerManager() {
        return resultTableModel.getValueHandlerManager();
    }

    public void setValueHandlerManager(ValueHandlerManager vhm) {
        resultTableModel.setValueHandlerManager(vhm);
        resultTableModel.fireTableDataChanged();
        revalidate();
        repaint();
    }
    
    /**
     * Keeps the default colors for selected cells but draws unselected ones blue and
     * right-aligned; the renderer returns itself as a shared component, so these settings are
     * reapplied on every call.
     */
    private static class NumberRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
            if (!isSelected) {
                setForeground(Color.blue);
            }
            setHorizontalAlignment(SwingConstants.RIGHT);
            return this;
        }
    }


}
