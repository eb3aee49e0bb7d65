/*
 * Edits a value map converter as a two-column Swing table of input and output strings.
 * getEditorComponent loads a converter's two arrays into one shared panel, or two empty arrays
 * when the converter is null. The user edits cells in that panel, and getMapValueConverter then
 * builds a new converter from whatever arrays the table model holds at that moment. The same panel
 * is also returned as the form validator and always reports valid. The table model shows a fixed
 * 100 rows and lengthens a column's array only when non-empty text is typed past its end.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.ValueMapValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 
 * Value map editor
 *
 */
public class ValueMapValueConverterEditor implements MapValueConverterEditor {

    /**
     * Created once in the constructor and reused by every call, so each getEditorComponent call
     * overwrites what the previous converter loaded.
     */
    private MyEditorComponent editorComponent;

    /**
     * Creates a new instance
     * 
     */
    public ValueMapValueConverterEditor() {
        this.editorComponent = new MyEditorComponent();
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor#getEditorComponent(com.belnonex.xml.xbrl.mapping.model.MapValueConverter)
     */
    public Component getEditorComponent(MapValueConverter converter) {

        // A converter of another type makes this cast throw ClassCastException, while null passes
        // the cast and is handled below.
        ValueMapValueConverter valueConverter = (ValueMapValueConverter)converter;

        if (valueConverter != null) {
            // The model stores these arrays without copying them, so in-range edits are written
            // into the very arrays passed here.
            this.editorComponent.setValues(valueConverter.getInValues(), valueConverter.getOutValues());
        } else {

            // Empty arrays keep the model from ever holding null, since getValueAt and
            // isCellEditable read their length.
            this.editorComponent.setValues(new String[0], new String[0]);
        }

        return this.editorComponent;

    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor#getEditorFormValidator(com.belnonex.xml.xbrl.mapping.model.MapValueConverter)
     */
    public FormValidator getEditorFormValidator(MapValueConverter converter) {

        // This is the same panel object that getEditorComponent returns, and its validateForms
        // always calls notifyValid.
        return this.editorComponent;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor#getMapValueConverter()
     */
    public MapValueConverter getMapValueConverter() {

        // The two arrays can differ in length: if only the in column is typed at row 3 of an empty
        // table, in has 4 entries and out has none.
        return new ValueMapValueConverter(this.editorComponent.getInValues(), this.editorComponent.getOutValues());
    }

    /**
     * table model
     *
     */
    private static class ValueMapTableModel extends AbstractTableModel {

        /**
         * Header labels come from resource keys, with index 0 for the in column and 1 for the out
         * column.
         */
        private String[] COLUMN_NAMES = { MessageCreator.createMessage("mappingeditor.labelIn"), MessageCreator.createMessage("mappingeditor.labelOut")};
        private String[] inValues;
        private String[] outValues;

        /**
         * Creates a new instance
         * 
         */
        public ValueMapTableModel() {

            this.inValues = new String[0];
            this.outValues = new String[0];
        }

        /*
         * (Javadoc not required)
         * 
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        /*
         * (Javadoc not required)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {

            // The in and out columns are the only two, which matches the two COLUMN_NAMES entries
            // and the 0-or-other test in getValuesFor.
            return 2;
        }

        /*
         * (Javadoc not required)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {

            // The row count is fixed no matter how much data there is, so rows past both arrays
            // show empty text and leave room to add entries.
            return 100;
        }

        /*
         * (Javadoc not required)
         * 
         * @see
         * javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int column) {

            // Editing is allowed up to one row past the longer array. For example, with lengths 3
            // and 1, rows 0 to 3 are editable and row 4 is not, so new entries are added one row
            // at a time.
            return row <= Math.max(this.inValues.length, this.outValues.length);
        }

        /**
         * @return Returns the inValues.
         */
        public String[] getInValues() {
            return this.inValues;
        }

        /**
         * @param inValues
         *                The inValues to set.
         * @param outValues
         *                The outValues to set.
         */
        public void setValues(String[] inValues, String[] outValues) {
            this.inValues = inValues;
            this.outValues = outValues;
            // Tells the JTable that every cell may have changed, so it repaints all rows.
            fireTableDataChanged();
        }

        /**
         * @return Returns the outValues.
         */
        public String[] getOutValues() {
            return this.outValues;
        }

        /*
         * (Javadoc not required)
         * 
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int,
         *       int)
         */
        public void setValueAt(Object value, int row, int column) {
            // extends value array
            String[] values = getValuesFor(column);
            // Typing past the end of this column's array lengthens the array. If the other column
            // is longer, the gap rows in this column stay null.
            if (row >= values.length) {
                // do not expand to nothing
                if (value.toString().length() == 0) {
                    // Committing empty text on a row past the end leaves the array's length
                    // unchanged.
                    return;
                }
                String[] oldValues = values;
                // The array grows to exactly row + 1 entries. For example, length 2 and row 3 give
                // length 4, with index 2 left null.
                values = new String[row + 1];
                System.arraycopy(oldValues, 0, values, 0, oldValues.length);
                // The grown array replaces the field, so getInValues and getOutValues return the
                // longer array.
                setValuesFor(column, values);
            }
            // Within range, even empty text is stored as an entry, so the array never shrinks.
            values[row] = value.toString();
        }

        /*
         * (Javadoc not required)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column) {
            String[] values = getValuesFor(column);
            if(row < values.length){
                return values[row];
            }
            // Rows past this column's array show as empty text.
            return "";
        }

        /**
         * Column 0 maps to the in array, and any other index maps to the out array.
         */
        private String[] getValuesFor(int column) {
            String[] values;
            if (column == 0) {
                values = this.inValues;
            } else {
                values = this.outValues;
            }
            return values;
        }

        private void setValuesFor(int column, String[] values) {
            if (column == 0) {
                this.inValues = values;
            } else {
                this.outValues = values;
            }

        }
    }

    /**
     * Colors cells from the table's selection or normal colors on every call, after the superclass
     * has prepared the cell.
     */
    private static class MyTableCellRenderer extends DefaultTableCellRenderer {

        /*
         * (Javadoc not required)
         * 
         * @see
         * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
         *      java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            // The superclass sets the cell text and focus border; the lines after it then
            // overwrite the colors it chose.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            return this;
        }

    }

    /**
     * editor component
     *
     */
    private static class MyEditorComponent extends FormValidationPanel {

        private JTable table;
        private ValueMapTableModel tableModel;

        /**
         * Creates a new instance
         * 
         */
        public MyEditorComponent() {

            setLayout(new BorderLayout());

            this.tableModel = new ValueMapTableModel();
            this.table = new IMTable(this.tableModel);
            this.table.setRowSelectionAllowed(true);
            // Row and column selection are both on, and both selection models are single, so at
            // most one cell is selected at a time.
            this.table.setColumnSelectionAllowed(true);
            this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // use custom renderer
            TableColumnModel columnModel = this.table.getColumnModel();
            // Each column gets its own renderer instance.
            columnModel.getColumn(0).setCellRenderer(new MyTableCellRenderer());
            columnModel.getColumn(1).setCellRenderer(new MyTableCellRenderer());

            add(new JScrollPane(this.table), BorderLayout.CENTER);
        }

        /**
         * @return Returns the inValues.
         */
        public String[] getInValues() {
            return this.tableModel.getInValues();
        }

        /**
         * @param inValues
         *                The inValues to set.
         * @param outValues
         *                The outValues to set.
         */
        public void setValues(String[] inValues, String[] outValues) {
            this.tableModel.setValues(inValues, outValues);
        }

        /**
         * @return Returns the outValues.
         */
        public String[] getOutValues() {
            return this.tableModel.getOutValues();
        }

        /*
         * (Javadoc not required)
         * 
         * @see
         * com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
         */
        public void validateForms() {
            // No check is made on the entries, so the form is always reported valid.
            notifyValid();
        }

    }

}
