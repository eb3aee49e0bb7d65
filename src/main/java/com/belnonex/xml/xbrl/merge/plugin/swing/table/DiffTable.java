package com.belnonex.xml.xbrl.merge.plugin.swing.table;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ElementDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class renders the diff of element declaration information
 */
public class DiffTable extends JTable
{

    DiffTableModel model;
    DiffTableCellRenderer renderer;

    public DiffTable(ArrayList[] data)
    {
        // Preparing for the case where there is no input data (element).
        if (data == null)
        {
            // One empty header column gives a table with a single blank column and zero rows.
            data = new ArrayList[1];
            data[0] = new ArrayList();
        }

        initTable(data);

        Dimension dim = getTableHeader().getPreferredSize();
        dim.height = 35;
        getTableHeader().setPreferredSize(dim);

        //Set the height of each row
        int defaultHeight = 20;
        // Rows 0-8 get height 20. From row 9 on the height becomes 80 and stays there, leaving
        // room for the wrapping Label and Reference components.
        for (int i = 0; i < data[0].size(); i++)
        {
            // the cell of Labels or References is set higher than other cells.
            if (i > 8)
            {
                defaultHeight = 80;
            }
            setRowHeight(i, defaultHeight);
        }

    }

    /**
     * The renderer is registered for Object, which covers every column because AbstractTableModel
     * reports Object as each column's class. Reordering is disabled because view and model column
     * indices are used interchangeably.
     */
    private void initTable(ArrayList[] data)
    {
        // a customed table model
        model = new DiffTableModel(data);

        // a customed table cell renderer
        renderer = new DiffTableCellRenderer();

        // set this table with the model
        setModel(model);

        // sets the default renderer
        setDefaultRenderer(Object.class, renderer);

        // prohibit reordering
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     *  update the data which this table display. This method execute updating 
     *  for the table model and adjusting of row height.
     */
    public void updateData(ArrayList[] inputData)
    {

        // update data of table
        model.updateData(inputData);

        //Set the height of each row
        int defaultHeight = 20;
        // Rows 0-8 get height 20. From row 9 on the height becomes 80 and stays there for every
        // later Label and Reference row.
        for (int i = 0; i < inputData[0].size(); i++)
        {
            // the cell of Labels or References is set higher than other cells.
            if (i > 8)
            {
                defaultHeight = 80;
            }
            // set this row height
            setRowHeight(i, defaultHeight);
        }
    }

    /**
     * A custom table model which is used for the table in this dialog.
     */
    private class DiffTableModel extends AbstractTableModel
    {

        /** a merge target of element information */
        private ArrayList[] data;

        public DiffTableModel(ArrayList[] inputData)
        {
            super();
            // Null or zero-length input is replaced by one empty header column, so getRowCount
            // finds data[0] after construction.
            if (inputData != null && inputData.length > 0 )
            {
                this.data = inputData;
            }
            else
            {
                this.data = new ArrayList[1];
                this.data[0] = new ArrayList();
            }
        }


         /**
         *  update the data which this table display.
         */
        public void updateData(ArrayList[] inputData)
        {
            // The structure event makes JTable rebuild the columns and read the headers again from
            // getColumnName. It also drops any per-row heights, so updateData sets row heights
            // only after calling this. inputData must be non-null and hold at least one column.
            this.data = inputData;
            fireTableDataChanged();     // notify the change
            fireTableStructureChanged();    // notify the change
        }

        /** @return the number of rows. */
        public int getRowCount()
        {
            return data[0].size();
        }

        /** @return the number of columns. */
        public int getColumnCount()
        {
            return data.length;
        }

        /**
         * @return the column names.
         * @param columnNo the index of the column
         */
        public String getColumnName(int columnNo)
        {
            if (columnNo == 0)
            {
                return "";
            }
            else
            {
                // Element columns are named after the ElementDecl at index 0, so each element
                // column needs an ElementDecl there.
                ElementDecl column = (ElementDecl)getValueAt(0, columnNo);
                return column.getName();
            }
        }

        /**
         * @return Object to link (ElementDecl|Label|Reference).
         * @param rowNo the index of row
         * @param columnNo the index of column
         */
        public Object getValueAt(int rowNo, int columnNo)
        {
            // Column 0 holds one header text per row, and its size sets the row count.
            ArrayList column = data[columnNo];

            if (columnNo == 0)
            {     // row headers
                return column.get(rowNo);
            }

            // Rows 0-8 all show attributes of the single ElementDecl at index 0.
            if (rowNo < 9)
            {
                return column.get(0);
            }
            // Element columns hold the ElementDecl at index 0 and Label or Reference entries from
            // index 1, so table row 9 reads index 1. A column with 12 rows needs 4 entries (12 -
            // 8).
            return column.get(rowNo - 8);
        }

    }

    /**
     * A custom table cell renderer which is used for the table in this dialog.
     */
    public class DiffTableCellRenderer extends DefaultTableCellRenderer
    {

        private final DiffTable owner;

        public DiffTableCellRenderer()
        {
            super();
            // The renderer keeps the enclosing table to reach getColorSet and createQNameString.
            owner = DiffTable.this;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {


            // Selection colors override diff highlighting for every kind of cell.
            Color[] colorSet = owner.getColorSet(row, column, isSelected, table);

            // case of row headers
            if (column == 0)
            {
                // A header value that is not a String, such as null, renders as a blank header.
                if (value instanceof String)
                {
                    setText((String)value);
                    setForeground(colorSet[0]);
                    setBackground(colorSet[1]);
                    return this;
                }
                setText("");
                setForeground(colorSet[0]);
                setBackground(colorSet[1]);
                return this;
            }

            // rendering of the row indicating information besides Label and Reference
            if (row < 9)
            {
                if (value instanceof ElementDecl)
                {
                    // Alignment is set on each call because one renderer instance is shared by all
                    // cells.
                    setHorizontalAlignment(SwingConstants.LEFT);

                    String text = "";
                    ElementDecl element = (ElementDecl)value;

                    // get the value to display
                    switch (row)
                    {
                        case 0:
                            text = element.getOwnerXMLSchema().getTargetNamespace();
                            break;
                        case 1:
                            text = element.getName();
                            break;
                        case 2:
                            text = element.getId();
                            break;
                        case 3:
                            text = owner.createQNameString(element.getTypeNamespaceURI(), element.getTypeLocalName(), element.getOwnerXMLSchema());
                            break;
                        case 4:
                            text = owner.createQNameString(element.getSubstitutionGroupNamespaceURI(), element.getSubstitutionGroupLocalName(), element.getOwnerXMLSchema());
                            break;
                        case 5:
                            // The period type shows only for item declarations. Abstract and
                            // nillable show only when explicitly specified; otherwise the cell is
                            // blank.
                            text = (element.isItemDecl()) ? element.getPeriodType() : "";
                            break;
                        case 6:
                            text = (element.getBalance() != null) ? element.getBalance() : "";
                            break;
                        case 7:
                            text = (element.isAbstractSpecified()) ? String.valueOf(element.isAbstract()) : "";
                            break;
                        case 8:
                            text = (element.isNillableSpecified()) ? String.valueOf(element.isNillable()) : "";
                            break;
                    }
                    setText(text);
                }
                else
                {
                    // if the value of the cell is not ElementDecl, replace with the empty.
                    setText("");
                }

                setForeground(colorSet[0]);
                setBackground(colorSet[1]);

                // if the row indicating information is specified by Label or Reference (row 9-)
            }
            else if (value instanceof Object[])
            {

                // The array length alone tells the kinds apart: {Label, Boolean} or {Reference,
                // XBRLDocument, Boolean}. A false flag paints the cell pink, the same color
                // getColorSet uses for differences.
                Object[] objects = (Object[])value;

                // value is Label
                if (objects.length == 2)
                {
                    Label label = (Label)objects[0];
                    // A fresh JTextArea is returned so that long label text wraps inside the tall
                    // row.
                    JTextArea area = new JTextArea(label.getLabelElementsAsString());
                    area.setFont(getFont());
                    area.setLineWrap(true);

                    // highlight rendering
                    if (isSelected)
                    {
                        area.setForeground(colorSet[0]);
                        area.setBackground(colorSet[1]);
                    }
                    else
                    {
                        if (((Boolean)objects[1]).booleanValue())
                        {
                            area.setForeground(table.getForeground());
                            area.setBackground(Color.white);
                        }
                        else
                        {
                            area.setForeground(table.getForeground());
                            area.setBackground(Color.pink);
                        }
                    }

                    // return the content
                    return area;

                }
                else if (objects.length == 3)
                {     //value is Reference
                    // A nested table lists the reference's parts, with prefixes resolved through
                    // the given document.
                    ReferenceTable t = new ReferenceTable((Reference)objects[0], (XBRLDocument)objects[1]);

                    // highlight rendering
                    if (isSelected)
                    {
                        t.setForeground(colorSet[0]);
                        t.setBackground(colorSet[1]);
                    }
                    else
                    {
                        if (((Boolean)objects[2]).booleanValue())
                        {
                            t.setForeground(table.getForeground());
                            t.setBackground(Color.white);
                        }
                        else
                        {
                            t.setForeground(table.getForeground());
                            t.setBackground(Color.pink);
                        }
                    }

                    // return the content
                    return t;

                }
                else
                {
                    // if the value of the cell is not Label or Reference, replace with the empty.
                    setText("");
                    setForeground(table.getForeground());
                    setBackground(Color.lightGray);
                }

            }
            else
            {
                // In rows from 9, a plain String is shown as a wrapping text area with the
                // computed colors.
                if (value instanceof String)
                {
                    JTextArea area = new JTextArea((String)value);
                    area.setFont(getFont());
                    area.setLineWrap(true);
                    // highlight rendering
                    area.setForeground(colorSet[0]);
                    area.setBackground(colorSet[1]);
                    return area;
                }
                // if the value of the cell is not Label or Reference, replace with the empty.
                setText("");
            }

            setForeground(colorSet[0]);
            setBackground(colorSet[1]);
            return this;
        }
    }

    Color[] getColorSet(int row, int column, boolean isSelected, JTable table)
    {

        Color[] colorSet = new Color[2];

        if (isSelected)
        {     // for (forground, background)
            colorSet[0] = table.getSelectionForeground();
            colorSet[1] = table.getSelectionBackground();
        }
        else
        {     // not selected
            colorSet[0] = table.getForeground();
            colorSet[1] = Color.white;

            // definition of color of row header
            if (column == 0)
            {
                String s = (String)getValueAt(row, 0);

                // A header without text takes the Label header color if the first non-null cell in
                // the row is a Label, and the Reference color otherwise.
                if (s == null)
                {
                    // the color follows the first non-null cell of the row
                    for (int i = 1; i < model.data.length; i++)
                    {
                        Object value = getValueAt(row, i);
                        if (value != null)
                        {
                            if (value instanceof Label)
                            {
                                colorSet[1] = new Color(0xccff99);
                            }
                            else
                            {
                                colorSet[1] = new Color(0xadd8e6);
                            }
                            break;
                        }
                    }
                }
                else if (s.startsWith("Label"))
                {
                    colorSet[1] = new Color(0xccff99);
                }
                else if (s.startsWith("Reference"))
                {
                    colorSet[1] = new Color(0xadd8e6);
                }
                else
                {
                    colorSet[1] = new Color(0xffff99);
                }
            }

            // if column is not '0'(not row header)
            if (column > 0)
            {

                // Rows from 9 never set isDiff here. Label and Reference cells carry their own
                // flag and set their own colors in the renderer.
                colorSet[1] = Color.white;
                boolean isDiff = false;

                // if row is '0'-'8'(not indicating row about Label or Reference)
                if (row < 9)
                {
                    // Every element column is compared against the first element column, data[1],
                    // so column 1 is compared with itself.
                    ElementDecl elem_target = (ElementDecl)model.data[1].get(0);
                    // column is a view index used directly on model.data. This matches the model
                    // only because column reordering is disabled in initTable.
                    ElementDecl elem_src = (ElementDecl)model.data[column].get(0);
                    elem_target.getOwnerXMLSchema().getOwnerTaxonomySet();

                    // generate taxonomy set diff information
                    TaxonomySetDiffInfoImpl taxDiffInfoImpl = new TaxonomySetDiffInfoImpl(null, null, new InnerInformation(), new DiffOption());

                    // generate elem decl diff info
                    ElementDeclDiffInfo elemDiffInfo = new ElementDeclDiffInfoImpl(taxDiffInfoImpl, elem_target, elem_src, new InnerInformation(), new DiffOption());

                    switch (row)
                    {
                        case 0:
                            isDiff = !(elem_target.getOwnerXMLSchema().getTargetNamespace().equals(elem_src.getOwnerXMLSchema().getTargetNamespace()));

                            break;
                        case 1:
                            isDiff = elemDiffInfo.isNameModified();
                            break;
                        case 2:
                            isDiff = elemDiffInfo.isIdModified();
                            break;
                        case 3:
                            isDiff = elemDiffInfo.isTypeModified();
                            break;
                        case 4:
                            isDiff = elemDiffInfo.isSubstitutionGroupModified();
                            break;
                        case 5:
                            isDiff = elemDiffInfo.isPeriodTypeModified();
                            break;
                        case 6:
                            isDiff = elemDiffInfo.isBalanceModified();
                            break;
                        case 7:
                            isDiff = elemDiffInfo.isAbstractModified();
                            break;
                        case 8:
                            isDiff = elemDiffInfo.isNillableModified();
                            break;
                        default:
                            break;

                    }
                }
                // difference exists
                if (isDiff)
                {
                    colorSet[0] = table.getForeground();
                    colorSet[1] = Color.pink;
                }
            }
        }
        return colorSet;
    }

    /**
     * create q-name string from localName
     * 
     * @param namespaceURI - namespace URI in q-name
     * @param localName - local name in q-name
     * @param target - XBRLDocument to refer
     */
    String createQNameString(String namespaceURI, String localName, XBRLDocument target)
    {
        // A missing namespace or local name gives an empty string. Without a prefix only the local
        // name is returned; prefix "p" with local name "amount" gives "p:amount".
        if (namespaceURI == null || localName == null)
        {
            return "";
        }
        else
        {
            String prefix = target.getNamespacePrefix(namespaceURI);
            if (prefix == null || prefix.length() == 0)
            {
                return localName;
            }
            else
            {
                return new StringBuffer().append(prefix).append(":").append(localName).toString();
            }
        }
    }

}
