package com.belnonex.xml.xbrl.swing.xwand.search.label;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table listing the search columns.
 */
public class ConceptInfoTableColumnTable extends JTable {

    private ConceptInfoTableColumnTableModel tableModel;

    /**
     * Creates the table with a fixed-width first column.
     */
    public ConceptInfoTableColumnTable() {
        super();

        tableModel = new ConceptInfoTableColumnTableModel();

        // Columns are created from the model here, so column 0 exists only after setModel.
        setModel(tableModel);

        TableColumn column0 = getColumnModel().getColumn(0);
        // Min, max and preferred all 55 pixels, so the checkbox column cannot be resized.
        column0.setMaxWidth(55);
        column0.setMinWidth(55);
        column0.setPreferredWidth(55);
    }

    /**
     * Returns a table of ConceptInfoTableColumnTableModel.
     * @return table model
     */
    public ConceptInfoTableColumnTableModel getConceptInfoTableColumnTableModel() {
        return tableModel;
    }
}
