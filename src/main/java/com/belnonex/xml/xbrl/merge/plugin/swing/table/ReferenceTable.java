package com.belnonex.xml.xbrl.merge.plugin.swing.table;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class determines the specifics of the rendering the reference in the diff window.  
 */
public class ReferenceTable extends JTable
{

    private XBRLDocument doc;

    ReferenceTableModel   model;
    ReferenceTableCellRenderer renderer;

    /**
     * constructor
     * 
     * @param reference - ref to use
     * @param doc - XBRLDocument for q-name mapping
     */
    public ReferenceTable(Reference reference, XBRLDocument doc)
    {

        // The document is kept for namespace prefix lookup when rendering column 0.
        this.doc = doc;

        // a customized table model for this table
        model = new ReferenceTableModel(reference);

        // a customized cell renderer for this table
        renderer = new ReferenceTableCellRenderer();

        // sets this table with the model
        setModel(model);


        // sets the default rendering
        setDefaultRenderer(Object.class,
                           renderer);

        // prevents the reordering of columns
        getTableHeader().setReorderingAllowed(false);

    }

    /**
     * The table model for reference
     */
    private class ReferenceTableModel extends AbstractTableModel
    {

        /** reference targeted for display  */
        private PartList partList;

        public ReferenceTableModel(Reference reference)
        {
            super();
            // The part list is read once here, so reference must be non-null.
            this.partList = reference.getParts();
        }

        /** @return "number of parts" as number of rows. */
        public int getRowCount()
        {
            return partList.size();
        }

        /** @return "2" as number of columns. */
        public int getColumnCount()
        {
            // Both columns read the same Part: column 0 shows its qualified name and column 1 its
            // value.
            return 2;
        }

        /**
         * @param rowNo the index of row
         * @param columnNo the index of column
         * @return the specified part with the specified parameters.
         */
        public Object getValueAt(int rowNo, int columnNo)
        {
            Object value = null;
            if (rowNo < partList.size())
            {
                // A row past the end of the part list yields null, which the renderer paints pink
                // when the row is not selected.
                value = partList.get(rowNo);
            }
            return value;
        }
    }


    /**
     * The table cell renderer for reference
     */
    public class ReferenceTableCellRenderer extends DefaultTableCellRenderer
    {

        private final ReferenceTable owner;

        public ReferenceTableCellRenderer()
        {
            super();
            owner = ReferenceTable.this;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (value instanceof Part)
            {

                // Alignment is set on each call because one renderer instance is shared by all
                // cells.
                setHorizontalAlignment(SwingConstants.LEFT);

                String text = "";
                // definition of display for "localname" column (column 0)
                if (column == 0)
                {
                    // The prefix comes from the document passed to the constructor. With no prefix
                    // only the local name is shown; prefix "p" with local name "name" gives
                    // "p:name".
                    String prefixStr = owner.doc.getNamespacePrefix(((Part)value).getNamespaceURI());
                    if (prefixStr != null && prefixStr.length() > 0)
                    {
                        text = new StringBuffer().append(text).append(prefixStr).append(":").toString();
                    }
                    // set qname
                    text = new StringBuffer().append(text).append(((Part)value).getLocalName()).toString();
                }
                else
                {
                    text = ((Part)value).getValue();
                }

                if (isSelected)
                {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
                }
                else
                {
                    super.setForeground(table.getForeground());
                    super.setBackground(table.getBackground());
                }
                setText(text);
            }
            else if (value == null)
            {     // if the table row refers to a nonexistent part
                setText("");
                if (isSelected)
                {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
                }
                else
                {     // not selected
                    super.setForeground(table.getForeground());
                    super.setBackground(Color.pink);
                }
            }

            return this;
        }
    }
}
