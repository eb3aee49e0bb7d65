/*
 * Builds a two-part header for an InstanceTable: a tuple band with nested group labels sits above
 * a row of item labels, one per sheet value column, spanning that column's block of table columns.
 * setJTableHeader hooks the table's column model and the JTableHeader's component events.
 * Structural column changes run updateHeaders, which rebuilds the item labels. Moves, resizes and
 * margin changes only run updateHeaderSize, which measures the item labels and passes their widths
 * and height to GridTupleHeader before it lays out its labels. The tuple band's labels and etched
 * lines are then placed and painted from those widths.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.GridColumnHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the JTableHeader, its table and the table's model so that listener removal and every
 * rebuild can reach the column geometry and the sheet's column headers.
 */
public class GridTableHeader extends InstanceTableHeader implements ComponentListener, TableColumnModelListener {

    private javax.swing.table.JTableHeader header;
    private InstanceTable table;
    private InstanceTableModel model;
    /**
     * One shared renderer, installed both as the header default and on every column, so plain
     * header cells match the item and tuple labels.
     */
    private TableCellRenderer renderer;
    private EditorView editorView;
    private GridTupleHeader tupleHeader;
    private JPanel itemHeaderPanel;
    /**
     * Only stored and returned here; callers decide what the flag means.
     */
    private boolean needToUpdate = true;
    
    /** Creates new TableHeader */
    public GridTableHeader(javax.swing.table.JTableHeader header) {
        // The renderer, item panel and tuple header must exist before setJTableHeader, because it
        // calls updateHeaders, which uses all three.
        super();
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel headerLabelPanel = new JPanel(new BorderLayout(0, 0));
        add(headerLabelPanel);
        itemHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        renderer = new TableHeaderRenderer();
        JPanel tupleHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tupleHeader = new GridTupleHeader();
        tupleHeaderPanel.add(tupleHeader);
        add(tupleHeaderPanel, BorderLayout.CENTER);
        add(itemHeaderPanel, BorderLayout.SOUTH);
        setJTableHeader(header);
    }
    
    /**
     * Detaches from the previous header before attaching to the new one; the header's table must
     * be an InstanceTable or the cast throws.
     */
    public void setJTableHeader(javax.swing.table.JTableHeader header) {
        if (this.header != null) {
            // Runs before table is reassigned, so the listener is removed from the old table's
            // column model, not the new one.
            table.getColumnModel().removeColumnModelListener(this);
            this.header.removeComponentListener(this);
        }
        this.header = header;
        this.header.setDefaultRenderer(renderer);
        this.table = (InstanceTable) this.header.getTable();
        this.model = table.getInstanceTableModel();
        table.getColumnModel().addColumnModelListener(this);
        // Builds the labels first; the component listener is added only afterwards.
        updateHeaders();
        this.header.addComponentListener(this);
    }
    
    /**
     * Rebuilds the item labels from scratch; if the model has no value column group or no sheet,
     * the panel is left empty and nothing is resized.
     */
    public void updateHeaders() {
        TableColumnModel columnModel = table.getColumnModel();
        int columns = columnModel.getColumnCount();
        for (int index = 0; index < columns; index++) {
            TableColumn column = columnModel.getColumn(index);
            column.setHeaderRenderer(renderer);
        }
        itemHeaderPanel.removeAll();
        InstanceElementColumnGroup valueColumnGroup = model.getValueColumnGroup();
        HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
        if (valueColumnGroup == null || sheet == null) {
            return;
        }
        Dimension d1 = header.getSize();
        int valueColumns = sheet.getColumnCount();
        for (int index = 0; index < valueColumns; index++) {
            // 最初（最上段）の行ヘッダの列数だけスキップする
            int start = 1 + index * valueColumnGroup.size();
            // The label width runs from the left edge of the block's first column to the right
            // edge of its last, so it follows the current column widths.
            int end = 1 + (index + 1) * valueColumnGroup.size() - 1;
            Rectangle startRect = header.getHeaderRect(start);
            Rectangle endRect = header.getHeaderRect(end);
            GridColumnHeader columnHeader = (GridColumnHeader) sheet.getColumnHeader(index);
            String itemLabel;
            if (editorView == null) {
                itemLabel = columnHeader.getItemDecl().getName();
            }
            else {
                itemLabel = editorView.getLabelString(columnHeader.getItemDecl());
            }
            JComponent headerComp = createHeaderLabel(itemLabel);
            Dimension d2 = headerComp.getPreferredSize();
            // Labels are never shorter than the JTableHeader itself, even when the text needs less
            // height.
            if (d2.height < d1.height) {
                d2.height = d1.height;
            }
            headerComp.setPreferredSize(new Dimension(endRect.x + endRect.width - startRect.x, d2.height));
            headerComp.setSize(new Dimension(endRect.x + endRect.width - startRect.x, d2.height));
            itemHeaderPanel.add(headerComp);
        }
        validate();
        // Sizing is redone after validate so it can read the heights the new labels actually
        // received.
        updateHeaderSize();
        repaint();
    }
    
    /**
     * Requires updateHeaders to have run for the current sheet, because it reads one item-label
     * child per sheet column by index.
     */
    public void updateHeaderSize() {
        Dimension d1 = header.getSize();
        InstanceElementColumnGroup valueColumnGroup = model.getValueColumnGroup();
        HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
        if (valueColumnGroup == null || sheet == null) {
            return;
        }
        // The tallest item label sets the height of every tuple row, so both bands share one row
        // height; with no labels this is 0.
        int h = 0;
        int divs = itemHeaderPanel.getComponentCount();
        for (int index = 0; index < divs; index++) {
            Component comp = itemHeaderPanel.getComponent(index);
            if (comp.getHeight() > h) {
                h = comp.getHeight();
            }
        }
        tupleHeader.setTupleHeight(h);
        // Here the block start is offset by the header column group's size rather than by the
        // fixed 1 used in updateHeaders.
        int groupIndex = model.getHeaderColumnGroup().size();
        int[] widths = new int[sheet.getColumnCount()];
        int valueColumns = sheet.getColumnCount();
        for (int index = 0; index < valueColumns; index++) {
            int start = groupIndex + index * valueColumnGroup.size();
            int end = groupIndex + (index + 1) * valueColumnGroup.size() - 1;
            Rectangle startRect = header.getHeaderRect(start);
            Rectangle endRect = header.getHeaderRect(end);
            JComponent headerComp = (JComponent) itemHeaderPanel.getComponent(index);
            Dimension d2 = headerComp.getPreferredSize();
            if (d2.height < d1.height) {
                d2.height = d1.height;
            }
            int w = endRect.x + endRect.width - startRect.x;
            headerComp.setPreferredSize(new Dimension(w, h));
            headerComp.setSize(new Dimension(w, h));
            widths[index] = w;
        }
        // Widths must reach the tuple header before rebuildLabels, which positions every tuple
        // label from them.
        tupleHeader.setColumnWidths(widths);
        tupleHeader.rebuildLabels();
        tupleHeader.setPreferredSize(new Dimension(d1.width, tupleHeader.getTupleHeight() * tupleHeader.computeDepth()));
        tupleHeader.setSize(new Dimension(d1.width, tupleHeader.getTupleHeight() * tupleHeader.computeDepth()));
        itemHeaderPanel.setPreferredSize(new Dimension(d1.width, h));
        itemHeaderPanel.setSize(new Dimension(d1.width, h));
        // The whole component is as tall as the tuple band (row height times depth) plus the item
        // row.
        setPreferredSize(new Dimension(d1.width, tupleHeader.getHeight() + itemHeaderPanel.getHeight()));
        setSize(new Dimension(d1.width, tupleHeader.getHeight() + itemHeaderPanel.getHeight()));
        itemHeaderPanel.validate();
        validate();
        repaint();
    }
    
    /**
     * Splits the trimmed text on newlines into centered stacked labels; an empty string yields an
     * empty box, and a null value throws at trim.
     */
    private JComponent createHeaderLabel(String headerValue) {
        Box headerLabelRenderer = Box.createVerticalBox();
        headerLabelRenderer.setOpaque(true);
        StringTokenizer tokenizer = new StringTokenizer(headerValue.trim(), "\n");
        while (tokenizer.hasMoreTokens()) {
            JLabel label = new JLabel(tokenizer.nextToken(), JLabel.CENTER);
            label.setAlignmentX(0.5f);
            label.setOpaque(true);
            // Color.blue is not a UIResource, so the following installColorsAndFont keeps this
            // foreground and only fills in background and font.
            label.setForeground(Color.blue);
            LookAndFeel.installColorsAndFont(label, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
            headerLabelRenderer.add(label);
        }
        LookAndFeel.installColorsAndFont(headerLabelRenderer, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
        LookAndFeel.installBorder(headerLabelRenderer, "TableHeader.cellBorder");
        return headerLabelRenderer;
    }
    
    /**
     * All four component events resize only; they never rebuild the item labels.
     */
    public void componentHidden(ComponentEvent parm1) {
        updateHeaderSize();
    }
    
    public void componentMoved(ComponentEvent parm1) {
        updateHeaderSize();
    }
    
    public void componentResized(ComponentEvent parm1) {
        updateHeaderSize();
    }
    
    public void componentShown(ComponentEvent parm1) {
        updateHeaderSize();
    }
    
    /**
     * Adding, moving or removing a column changes which table columns form each block, so the
     * labels are rebuilt; a margin change only alters widths.
     */
    public void columnAdded(TableColumnModelEvent parm1) {
        updateHeaders();
    }
    
    public void columnMarginChanged(ChangeEvent parm1) {
        updateHeaderSize();
    }
    
    public void columnMoved(TableColumnModelEvent parm1) {
        updateHeaders();
    }
    
    public void columnRemoved(TableColumnModelEvent parm1) {
        updateHeaders();
    }

    public void columnSelectionChanged(ListSelectionEvent parm1) {
    }
    
    /**
     * Counts the direct children after the first one.
     */
    public int getColumnCount() {
        return getComponentCount() - 1;
    }
    
    /**
     * Scans the direct children from the second one on and returns the first one whose bounds hold
     * the point, shifted down by one; returns -1 if none does.
     */
    public int getColumnIndexAtPoint(int x, int y) {
        Rectangle r = new Rectangle();
        int divs = getComponentCount();
        for (int index = 1; index < divs; index++) {
            Component comp = getComponent(index);
            comp.getBounds(r);
            if (r.contains(x, y)) {
                return index - 1;
            }
        }
        return -1;
    }
    
    public EditorView getEditorView() {
        return editorView;
    }
    
    /**
     * Changes how item and tuple labels are named, so the labels are rebuilt right away.
     */
    public void setEditorView(EditorView view) {
        editorView = view;
        updateHeaders();
    }

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public void setNeedToUpdate(boolean b) {
        needToUpdate = b;
    }

    //
    // タプルヘッダ
    //

    private static class TableHeaderRenderer extends DefaultTableCellRenderer {
        /**
         * Lets the default renderer set text and state, then overrides colors, font and border
         * with the TableHeader UI values so the cell looks like a header cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }

    /**
     * Draws the tuple band: absolutely positioned labels on an inner panel, plus etched lines
     * painted by that panel; height is the per-row height and columnWidthArray the width of each
     * sheet column.
     */
    private class GridTupleHeader extends JPanel {
    
        private int height;
        private int[] columnWidthArray;
    
        private JPanel panel;
    
        GridTupleHeader() {
            super();
            setOpaque(true);
            // Null layouts let rebuildLabels place every label at exact pixel bounds computed from
            // the column widths.
            setLayout(null);
            panel = new MyPanel();
            panel.setLayout(null);
            LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
            Border border = UIManager.getBorder("TableHeader.cellBorder");
            panel.setBorder(border);
            add(panel);
        }

        private int computeDepth() {
            if (model == null) {
                return 0;
            }
            // Returns the number of tuple rows; column depths 0, 2 and 1 give max 2, hence 3 rows,
            // and no model, sheet or columns gives 0.
            int depth = 0;
            HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
            if (sheet == null || sheet.getColumnCount() == 0) {
                return 0;
            }
            int valueColumns = sheet.getColumnCount();
            for (int index = 0; index < valueColumns; index++) {
                depth = Math.max(depth, ((GridColumnHeader) sheet.getColumnHeader(index)).getDepth());
            }
            // 深さは0オリジンなので＋１する
            ++depth;
            return depth;
        }
    
        private int getSheetColumnCount() {
            if (model == null || model.getSheet() == null) {
                return 0;
            }
            return model.getSheet().getColumnCount();
        }
    
        private int getTupleHeight() {
            return height;
        }
    
        private void setTupleHeight(int height) {
            this.height = height;
        }
    
        private void setColumnWidths(int[] columnWidthArray) {
            this.columnWidthArray = columnWidthArray;
        }
    
        /**
         * Under each row a column takes part in, draws a horizontal etched line across that
         * column; a column of depth 2 with height 20 gets lines at y 20 and 40.
         */
        private void paintTupleGroups(Graphics g) {
            HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
            int depth = computeDepth();
            for (int row = 0; row < depth; row++) {
                int valueColumns = getSheetColumnCount();
                for (int index = 0; index < valueColumns; index++) {
                    // タプル要素の深さで描画すべきか判定する
                    if (((GridColumnHeader) sheet.getColumnHeader(index)).getDepth() > row) {
                        // タプル要素は現在の行まで存在する
                        int x = getColumnOffset(index);
                        int y = getTupleY(row+1);
                        int localWidth = getColumnWidth(index);
                        drawShadedLine(g, x, y, x+localWidth-1, y);
                    }
                }
            }
        }
       
        /**
         * Draws a vertical line only where adjacent columns differ in depth, at the right column's
         * left edge, from below the shallower column's last row to the band's bottom.
         */
        private void paintColumnSeparators(Graphics g) {
            HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
            int valueColumns = getSheetColumnCount();
            for (int index = 0; index < valueColumns - 1; index++) {
                GridColumnHeader columnHeader1 = (GridColumnHeader) sheet.getColumnHeader(index);
                GridColumnHeader columnHeader2 = (GridColumnHeader) sheet.getColumnHeader(index+1);
                int depth1 = columnHeader1.getDepth();
                int depth2 = columnHeader2.getDepth();
                if (depth1 == depth2) {
                    continue;
                }
                int topRow = Math.min(depth1, depth2);
                int bottomRow = Math.max(depth1, depth2);
                int x = getColumnOffset(index+1);
                int y1 = getTupleY(topRow + 1);
                // Equals total depth times height minus 1; with depths 1 and 3, total depth 4 and
                // height 20, the line runs from y 40 to 79.
                int y2 = getTupleY(computeDepth() - 1) + height - 1;
                drawShadedLine(g, x, y1, x, y2);
            }
        }
    
        /**
         * Draws an etched line from three strokes: darker on one side, twice brighter on the
         * other, darkest in the middle. A vertical line is chosen when x1 equals x2; otherwise it
         * is drawn horizontally at y1. The caller's color is restored.
         */
        private void drawShadedLine(Graphics g, int x1, int y1, int x2, int y2) {
            Color c = g.getColor();
            int dr = 3;
            int db = 3;

            Color back = getBackground();
            g.setColor(back.darker());
            if (x1 == x2) {
                g.drawLine(x1 - 1, y1, x1 - 1, y2);
            }
            else {
                g.drawLine(x1, y1 - 1, x2, y1 - 1);
            }
            g.setColor(back.brighter().brighter());
            if (x1 == x2) {
                g.drawLine(x1 + 1, y1, x1 + 1, y2);
            }
            else {
                g.drawLine(x1, y1 + 1, x2, y1 + 1);
            }
            g.setColor(back.darker().darker());
            g.drawLine(x1, y1, x2, y2);
            g.setColor(c);
        }
    
        /**
         * For each row, groups consecutive columns whose depth is at least the row into blocks and
         * adds one label per block. The label is named after the block's first column, from
         * getAncestorTupleDecl with depth minus row. For depths 1, 1, 0: row 0 is one block over
         * all three columns; row 1 is a block over columns 0..1, closed by column 2.
         */
        private void rebuildLabels() {
            if (getSheetColumnCount() > 0) {
                // The inner panel spans from 0 to the right edge of the last column, and it takes
                // the tuple header's height at the moment of the call.
                panel.setBounds(0, 0, getColumnOffset(getSheetColumnCount()-1) + getColumnWidth(getSheetColumnCount()-1), getHeight());
            }
            panel.removeAll();
            HeaderInstanceSheet sheet = (HeaderInstanceSheet) model.getSheet();
            int depth = computeDepth();
            for (int row = 0; row < depth; row++) {
                int blockStart = -1;
                ElementDecl blockDecl = null;
                int valueColumns = getSheetColumnCount();
                for (int index = 0; index < valueColumns; index++) {
                    GridColumnHeader columnHeader = (GridColumnHeader) sheet.getColumnHeader(index);
                    if (columnHeader.getDepth() >= row) {
                        if (blockStart < 0) {
                            blockStart = index;
                            blockDecl = columnHeader.getAncestorTupleDecl(columnHeader.getDepth() - row);
                        }
                    }
                    else {
                        if (blockStart >= 0) {
                            addTupleLabel(row, blockStart, index-1, blockDecl);
                            blockStart = -1;
                        }
                    }
                }
                // Closes a block that is still open at the last column.
                if (blockStart >= 0) {
                    addTupleLabel(row, blockStart, getSheetColumnCount()-1, blockDecl);
                    blockStart = -1;
                    blockDecl = null;
                }
            }
        }
    
        /**
         * The depth parameter is the tuple row; the label covers columns start to end, sits at row
         * times height and is one tuple row tall.
         */
        private void addTupleLabel(int depth, int start, int end, ElementDecl decl) {
            int x = getColumnOffset(start);
            int w = getColumnOffset(end) + getColumnWidth(end) - x;
            int y = getTupleY(depth);
            String text;
            if (editorView == null) {
                text = decl.getName();
            }
            else {
                text = editorView.getLabelString(decl);
            }
            JLabel label = new JLabel(text);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setForeground(new Color(0, 0, 200));
            Font f = label.getFont();
            label.setFont(new Font(f.getFontName(), f.getStyle() | Font.BOLD, f.getSize()));
            label.setBounds(x, y, w, getTupleHeight());
            panel.add(label);
        }
    
        /**
         * Sums the widths of the earlier columns, starting from -1; widths 100 and 80 give offset
         * -1 for column 0 and 99 for column 1.
         */
        private int getColumnOffset(int column) {
            int result = -1;
            for (int index = 0; index < column; index++) {
                result += getColumnWidth(index);
            }
            return result;
        }
    
        private int getTupleY(int depth) {
            int tupleY = depth * height;
            return tupleY;
        }
    
        /**
         * The width array is set only by updateHeaderSize, so this needs that call to have
         * supplied one entry per sheet column first.
         */
        private int getColumnWidth(int column) {
            return columnWidthArray[column];
        }
    
        private class MyPanel extends JPanel {
    
            private MyPanel() {
                super();
            }
        
            /**
             * Paints the normal background first, then the lines, on a copy of the Graphics;
             * nothing is drawn without a model.
             */
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (model == null) {
                    return;
                }
                Graphics g2 = g.create();
                paintTupleGroups(g2);
                paintColumnSeparators(g2);
            }
        }
    }
}
