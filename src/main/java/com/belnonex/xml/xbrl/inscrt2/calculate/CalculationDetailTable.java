package com.belnonex.xml.xbrl.inscrt2.calculate;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.ElementDeclTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This table displays items which are used for calculation.
 * It also displays the calculated value.<br/>
 * When the "preferred label" of a certain element appears in the
 * calculation linkbase, this label can be displayed instead of
 * its standard label.<br/>
 * The contents of this table can be copied as tab-separated text.
 *
 */
public class CalculationDetailTable extends JTable implements EditorViewHolder
{
    // Background colours for rows
    // white
    private Color BGCOLOR_CHILD1 = Color.white;
    // very light blue
    private Color BGCOLOR_CHILD2 = new Color(240, 240, 255);
    // very light green
    private Color BGCOLOR_PARENT = new Color(240, 255, 240);

    // the colour in which calculated values are displayed.
    private Color FGCOLOR_CALCVALUE = new Color(128, 64, 64);

    // The data from which values are taken.
    private CalculationDetailTableModel tableModel;
    private ElementDeclTableCellRenderer elemRenderer;
    private EditorView editorView;
    // The detailed information of calculation
    private CalculationDetailInfo detailInfo;
    // Whether display preferred labels
    private boolean displayPreferredLabel = true;


    /**
     * Constructor
     * @param detailInfo the detailed information of calculation.
     */
    public CalculationDetailTable(CalculationDetailInfo detailInfo)
    {
        // The renderers read detailInfo through this table, so it is set before any renderer or
        // the model is created.
        this.detailInfo = detailInfo;

        setShowGrid(false);
        // Copying goes through this handler, which copies the rendered text of every cell rather
        // than the raw model values.
        setTransferHandler(new HTMLTableTransferHandler());
        // Data model
        tableModel = new CalculationDetailTableModel(detailInfo);
        setModel(tableModel);

        // Renderers for plain columns
        setDefaultRenderer(Object.class, new CalculationDetailTableCellRenderer(this));
        // Renderers for the first column
        elemRenderer = new MyElementDeclTableCellRenderer(this);
        // Renderers for columns 3 to 7
        CalculationDetailTableCellRenderer r4col2  = new CalculationDetailTableCellRenderer(this);

        // Modify renderes and column widths
        TableColumnModel tcm = getColumnModel();

        // Column for element names
        TableColumn col = tcm.getColumn(0);
        // Column 0 shows the element label, indented for child rows and marked with an error icon
        // when a calculation error exists.
        col.setPreferredWidth(200);
        col.setCellRenderer(elemRenderer);

        // Columns for balance attributes
        col = tcm.getColumn(1);
        // The balance column shows only a credit or debit icon, so its width is fixed at 20
        // pixels.
        col.setPreferredWidth(20);
        col.setMinWidth(20);
        col.setMaxWidth(20);
        col.setCellRenderer(new BalanceTableCellRenderer(this));

        // Presentation link
        col = tcm.getColumn(2);
        // A width fixed at 0 hides the presentation link column on screen. It stays in the model
        // and is still visited on copy, where it yields an empty string because its renderer
        // clears the text.
        col.setPreferredWidth(0);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setCellRenderer(new PresentationLinkTableCellRenderer(this));

        // Value column
        col = tcm.getColumn(3);
        col.setPreferredWidth(150);
        col.setCellRenderer(r4col2);

        // Column 4 holds the "*" between value and weight in child rows, so it is fixed at 20
        // pixels.
        col = tcm.getColumn(4);
        col.setPreferredWidth(20);
        col.setMinWidth(20);
        col.setMaxWidth(20);
        col.setCellRenderer(r4col2);

        // Column 5 holds the weight and is fixed at 50 pixels.
        col = tcm.getColumn(5);
        col.setPreferredWidth(50);
        col.setMinWidth(50);
        col.setMaxWidth(50);
        col.setCellRenderer(r4col2);

        // Column 6 holds the "=" before the result and is fixed at 20 pixels.
        col = tcm.getColumn(6);
        col.setPreferredWidth(20);
        col.setMinWidth(20);
        col.setMaxWidth(20);
        col.setCellRenderer(r4col2);

        col = tcm.getColumn(7);
        col.setPreferredWidth(150);
        col.setCellRenderer(r4col2);

        // Cannot reorder table headers
        getTableHeader().setReorderingAllowed(false);
    }


    /**
     * Updates the table
     */
    public void update()
    {
        // detailInfo is refreshed before the event fires, because the model derives its row count
        // from detailInfo when the table reloads.
        detailInfo.update();
        tableModel.fireTableDataChanged();
    }


    public EditorView getEditorView()
    {
        return editorView;
    }


    public void setEditorView(EditorView editorView)
    {
        this.editorView = editorView;
        // The element renderer reads the view on its own side as well, so both must be kept in
        // step. elemRenderer is never null here because the constructor creates it.
        elemRenderer.setEditorView(editorView);
    }


    /**
     * Returns if a preferred label is to be used
     * @return if a preferred label is to be used
     */
    public boolean isDisplayPreferredLabel()
    {
        return displayPreferredLabel;
    }


    /**
     * Sets if a preferred label is to be used, or not.
     *
     * @param displayPreferredLabel if true is given, preferred labels are used
     */
    public void setDisplayPreferredLabel(boolean displayPreferredLabel)
    {
        // This does not repaint the table; the change shows up on the next repaint.
        this.displayPreferredLabel = displayPreferredLabel;
    }


    /**
     * Returns the proper background color for the given row
     *
     * @param row the row number to display
     *
     * @return  the proper background color for the given row
     */
    private Color getBackgroundColor(int row)
    {
        // The model always places the parent (target) row last. With 3 children, rows 0 to 2
        // alternate between white and light blue, and row 3 gets the green parent colour.
        if (row == getRowCount() - 1) {
            return BGCOLOR_PARENT;
        }
        if (row % 2 == 0) {
            return BGCOLOR_CHILD1;
        }
        return BGCOLOR_CHILD2;
    }


    @Override
        protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // There are no rows when detailInfo has no target item, so there is no parent row to mark.
        if (getRowCount() == 0) {
            return;
        }
        // draws a line above the last row
        g.setColor(Color.black);
        // The line is drawn at the top edge of the parent row across the whole table width, which
        // separates the summed children from the total.
        Rectangle rect = getCellRect(getRowCount() - 1, 0, true);
        g.drawLine(rect.x, rect.y, rect.x + getWidth(), rect.y);
    }




    /**
     * Renderer for the column depicting if the element is defined in the presentation link
     *
     */
    private static class PresentationLinkTableCellRenderer extends DefaultTableCellRenderer
    {
        // table to render cells
        private final CalculationDetailTable calculationTable;

        /**
         * Constructor
         *
         * @param calculationTable the table to render cells
         */
        private PresentationLinkTableCellRenderer(CalculationDetailTable calculationTable)
        {
            this.calculationTable = calculationTable;
        }


        @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Only the icon is shown, so the Boolean text set by the superclass is cleared. The
            // tooltip is reset because renderer instances are reused across cells.
            setText("");
            setToolTipText(null);

            if (value instanceof Boolean) {
                if (((Boolean) value).booleanValue()) {
                    setIcon(Icons.PRESENTATION_LINK_ICON);
                    setToolTipText(MessageCreator.createMessage("inscrt.labelPresentationLinkDefined"));
                }
                else {
                    setIcon(null);
                }
            }
            else {
                setIcon(null);
            }
            return this;
        }
    }


    /**
     * Renderer for the column of balance attributes
     *
     */
    private static class BalanceTableCellRenderer extends DefaultTableCellRenderer
    {
        // table to render cells
        private final CalculationDetailTable calculationTable;

        /**
         * Constructor
         *
         * @param calculationTable the table to render cells
         */
        private BalanceTableCellRenderer(CalculationDetailTable calculationTable)
        {
            this.calculationTable = calculationTable;
        }


        @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The balance value appears only as a tooltip; the cell itself shows just the icon.
            setText("");
            if (value instanceof String) {
                setToolTipText((String) value);
            }
            else {
                setToolTipText(null);
            }

            if ("credit".equals(value)) {
                setIcon(Icons.CREDIT_ICON);
            }
            else {
                if ("debit".equals(value)) {
                    setIcon(Icons.DEBIT_ICON);
                }
                else {
                    setIcon(null);
                }
            }
            return this;
        }
    }


    /**
     * Renderer for the column of elements
     *
     */
    static class MyElementDeclTableCellRenderer extends ElementDeclTableCellRenderer
    {
        // blank icon
        private Icon emptyIcon;

        // table to render cells
        private final CalculationDetailTable calculationTable;

        /**
         * Constructor
         *
         * @param calculationTable the table to render cells
         */
        private MyElementDeclTableCellRenderer(CalculationDetailTable calculationTable)
        {
            this.calculationTable = calculationTable;
            // This invisible icon has the same size as the error icon, so labels line up whether
            // or not a row shows the error icon.
            emptyIcon = new Icon()
            {
                public int getIconHeight()
                    {
                        return Icons.ERROR_ICON.getIconHeight();
                    }

                public int getIconWidth()
                    {
                        return Icons.ERROR_ICON.getIconWidth();
                    }

                public void paintIcon(Component c, Graphics g, int x, int y) {}
            };
        }


        @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
        {
            // The value is a NumericItem when a fact exists and an ElementDecl when it does not.
            // Any other value leaves element null.
            ElementDecl element = null;
            NumericItem item = null;
            if (value instanceof NumericItem) {
                item = (NumericItem) value;
                element = item.getElementDecl();
            }
            else {
                if (value instanceof ElementDecl) {
                    item = null;
                    element = (ElementDecl) value;
                }
            }
            // The superclass is given the declaration, not the item, so the same standard label is
            // produced in both cases.
            super.getTableCellRendererComponent(table, element, isSelected, hasFocus, row, column);

            // A preferred label replaces the standard one only when the option is on and a view is
            // available to resolve the label.
            if (calculationTable.displayPreferredLabel && calculationTable.editorView != null) { // Display the preferred label
                String prefLabelRole = calculationTable.detailInfo.getPreferredLabelForElement(element);
                if (prefLabelRole != null) {
                    String labelString = calculationTable.editorView.getLabelString(element, prefLabelRole);
                    setText(labelString);
                    setToolTipText(labelString);
                }
            }

            // add extra indentation
            if (row < table.getRowCount() - 1) {
                setText("   " + getText());
                if (!isSelected) {
                    if (calculationTable.tableModel.isEmpty(row)) {
                        setForeground(Color.gray);
                    }
                    else {
                        setForeground(Color.black);
                    }
                }
                else {
                    setForeground(Color.white);
                }
            }

            // This runs after the foreground was set above, so the calculated-value colour wins
            // for child rows that have a value but no item.
            if (!isSelected) {
                setBackground(calculationTable.getBackgroundColor(row));
                if (row < table.getRowCount() - 1) {
                    CalculationDetailInfo.Child child = calculationTable.detailInfo.getChild(row);
                    if (child.getItem() == null && child.getValue() != null) {
                        setForeground(calculationTable.FGCOLOR_CALCVALUE);
                    }
                }
            }
            // A row that has only a declaration can carry no calculation error. It gets the blank
            // icon so its text still lines up.
            if (item != null && calculationTable.detailInfo.getCalculator().hasCalculationError(
                        calculationTable.detailInfo.getXLinkRole(), item)) {
                setIcon(Icons.ERROR_ICON);
            }
            else {
                setIcon(emptyIcon);
            }
            return this;
        }
    }


    /**
     * Renderer for columns except
     * the column of elements,
     * the column of balance attributes
     * and the column of presentation links
     *
     */
    private static class CalculationDetailTableCellRenderer extends DefaultTableCellRenderer
    {
        // the formatter for numeric values
        private BigDecimalFormat format;

        // table to render cells
        private final CalculationDetailTable calculationTable;


        /**
         * Constructor
         *
         * @param calculationTable the table to render cells
         */
        public CalculationDetailTableCellRenderer(CalculationDetailTable calculationTable)
        {
            this.calculationTable = calculationTable;
            // With a grouping separator and '#' fraction digits, 1234567.50 is shown as
            // "1,234,567.5": trailing zeros are dropped.
            DecimalFormat baseFormat = new DecimalFormat("#,###.##########################");
            // Setting 340 fraction digits lifts the limit of the pattern's own digits, so long
            // fractions are not cut off.
            baseFormat.setMaximumFractionDigits(340);
            format = new BigDecimalFormat(baseFormat);
        }


        @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // When a value carries no number, its text comes from XWandUtils instead of the
            // formatter.
            if (value instanceof NumericValue) {
                NumericValue nv = (NumericValue) value;
                BigDecimal number = nv.getValue();
                if (number == null) {
                    setText(XWandUtils.getStringForNumericValue(nv));
                }
                else {
                    setText(format.format(number));
                }
                setHorizontalAlignment(RIGHT);
            }
            else if (value instanceof BigDecimal) {
                setText(format.format((BigDecimal) value));
                setHorizontalAlignment(CENTER);
            }
            else if (value != null) {
                setText(value.toString());
                setHorizontalAlignment(CENTER);
            }
            else {
                setText("");
            }


            if (!isSelected) {
                setBackground(calculationTable.getBackgroundColor(row));
                setForeground(Color.black);
                // In column 3, positive numbers are blue and negative numbers red; zero stays
                // black.
                if (column == 3) {
                    if (value instanceof BigDecimal) {
                        BigDecimal num = (BigDecimal) value;
                        if (num.signum() > 0) {
                            setForeground(Color.blue);
                        }
                        else if (num.signum() < 0) {
                            setForeground(Color.red);
                        }
                    }
                }
                else if (column == 5) {
                    setForeground(InstanceCreatorConstants.FGCOLOR_CALC_VALUE);
                }

                // This runs last, so empty child rows are always grey, whatever colour was set
                // above.
                if (row < table.getRowCount() - 1) {
                    if (calculationTable.tableModel.isEmpty(row)) {
                        setForeground(Color.gray);
                    }
                }
            }
            return this;
        }
    }
}
