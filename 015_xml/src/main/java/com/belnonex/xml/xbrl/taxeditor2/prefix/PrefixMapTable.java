/*
 * A single-selection table whose first column holds prefixes and second column holds namespace
 * URIs, each with its own cell editor, all sharing PrefixCellRenderer. setPrefixMapTableModel
 * reinstalls the column widths and editors every time the model changes, because setModel in Swing
 * can rebuild the column model and lose them.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.swing.general.IMTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class PrefixMapTable extends IMTable {
    public PrefixMapTable() {
        this.setDefaultRenderer(Object.class, new PrefixCellRenderer());
        
        this.setColumnSelectionAllowed(false);
        this.setRowSelectionAllowed(true);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTableHeader().setReorderingAllowed(false);

        // Starts with an empty model so the columns exist before any document is selected.
        setPrefixMapTableModel(new PrefixMapTableModel());
    }
    
    public PrefixMapTableModel getPrefixMapTableModel() {
        return (PrefixMapTableModel)this.getModel();
    }
    
    public void setPrefixMapTableModel(PrefixMapTableModel model) {
        setModel(model);
        initColumns();
    }

    /**
     * Assumes the model provides at least two columns; column 0 takes the prefix editor and column
     * 1 the namespace URI editor.
     */
    private void initColumns() {
        TableColumnModel columnModel = this.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(100);
        columnModel.getColumn(0).setCellEditor(new PrefixCellEditor());

        columnModel.getColumn(1).setPreferredWidth(500);
        columnModel.getColumn(1).setCellEditor(new NamespaceURICellEditor());
    }
}
