package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.header.BlockStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.ColumnStructuredHeaderMatrix;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.IndentStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderSheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column header of a table, drawn as one GridCellPane whose styled sheet is built from the header
 * provider; it listens to the table's column model to rebuild itself and lets the user drag cell
 * edges to resize table columns.
 */
public abstract class StructuredTableColumnHeaderBase extends JPanel implements ComponentListener, TableColumnModelListener, StructuredTableColumnHeader{
    /**
     * The table.
     */
    private JTable table;

    /**
     * Indicates that the header is updated when structure of the header has
     * changed or column width has changed.
     */
    private boolean needToUpdate = true;

    /**
     * Renderer of headers.
     */
    private GridCellPane cellPane;



    /**
     * The styled sheet of the header.
     */
    private StyledSheet styledSheet;

    /**
     * MouseInputListener used to handle mouse motion.
     */
    private MouseInputListener mouseListener;

    /**
     * Border of this component.
     */
    private Border border = new MyBorder();

    /**
     * If true, hides any single dimension.
     */
    private boolean hideSingleDimension = true;

    /**
     * If true, renders hierarchy of headers in the block row usually for column
     * headers.
     */
    private boolean blockHeader = true;

    /**
     * The string representation converter of headers.
     */
    private HeaderStringConverter converter;

    /**
     * The width of headers.
     */
    private int[] headerWidths;

    /**
     * Constructor.
     *
     * @param table
     *            The table with headers this header belongs to.
     */
    public StructuredTableColumnHeaderBase(JTable table) {
        // Uses a PredefinedHeaderStringConverter when no converter is given.
        this(table,new PredefinedHeaderStringConverter());
    }

    /**
     * Constructor.
     *
     * @param table
     *            The table with headers this header belongs to.
     * @param converter
     *            The string representation converter of headers.
     */
    public StructuredTableColumnHeaderBase(JTable table, HeaderStringConverter converter) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        this.table = table;
        this.converter = converter;

        // Listeners.
        table.getColumnModel().addColumnModelListener(this);
        mouseListener = new MouseInputListenerImpl();

        // CellPane.
        cellPane = createGridCellPane();
        cellPane.setOverlapBorder(true);
        cellPane.setDefaultGridVisible(false);
        cellPane.setLineWrap(true);
        cellPane.addMouseListener(mouseListener);
        cellPane.addMouseMotionListener(mouseListener);
        cellPane.setBorder(border);
        cellPane.setIncludeCellValueInTooltip(true);
        // The look and feel may not define this key, so the pane keeps its own background when the
        // lookup returns null.
        Color backColor = UIManager.getDefaults().getColor("Panel.background");
        if (backColor != null) cellPane.setBackground(backColor);
        // The pane must be registered with the shared manager for its cell tooltips to appear.
        ToolTipManager.sharedInstance().registerComponent(cellPane);

        add(cellPane);
    }

    /**
     * Gets the HeaderProvider.
     */
    protected abstract StructuredTableHeaderProvider getHeaderProvider();

    /**
     * Updates the headers.
     */
    public void updateHeaders(){
        if (table == null){ return; }
        // While updates are switched off, column model events do not rebuild the headers.
        if (!needToUpdate){ return; }

        StructuredTableHeaderProvider provider = getHeaderProvider();
        // With no provider or no rows the pane is hidden; the previous styled sheet stays in
        // place.
        if (provider == null || provider.getRowCount() == 0){
            cellPane.setVisible(false);
            return;
        }

        // Creates a ColumnStructuredHeaderMatrix.
        ColumnStructuredHeaderMatrix headerMatrix = new ColumnStructuredHeaderMatrix(provider);

        // Creates a StructuredHeaderSheet instance.
        StructuredHeaderSheet sheet;
        // The block or indent style chosen by setBlockHeader takes effect only here, on the next
        // rebuild.
        if (blockHeader){
            sheet = new BlockStructuredHeaderSheet(headerMatrix,false,converter);
        }else{
            sheet = new IndentStructuredHeaderSheet(headerMatrix,false,converter);
        }

        cellPane.setVisible(true);
        cellPane.setBorder(border);
        styledSheet = sheet.getSheet();
        cellPane.setStyledSheet(styledSheet);

        // Updates size.
        updateHeaderSize();
    }

    /**
     * Updates the size of the headers.
     */
    public void updateHeaderSize(){
        if (!needToUpdate){ return; }
        if (table == null){ return; }
        if (styledSheet == null){ return; }

        MultiLineLabel2 mLabel = new MultiLineLabel2();

        // Prepares row height.
        int rowCount = styledSheet.getRowCount();
        int[] rowHeight = new int[rowCount];

        // Minimum height of every row is one font line plus 2 pixels; for example, a font height
        // of 15 gives 17.
        int orgRowHeight = mLabel.getFontMetrics(mLabel.getFont()).getHeight() + 2;
        for (int i = 0; i < rowHeight.length; i++) rowHeight[i] = orgRowHeight;

        // Checks all cells in the sheet.
        TableColumnModel columnModel = table.getColumnModel();
        int totalWidth = 0;
        // Holds text, width and row keys already measured, so equal labels in the same row are
        // measured once.
        Set registered = new HashSet();
        int colCount = columnModel.getColumnCount();
        // Loops for each column.
        for (int i = 0; i < colCount; i++) {
            // Updates the width.
            TableColumn column = columnModel.getColumn(i);
            // The sheet's column widths always follow the table's current column widths.
            styledSheet.setColumnWidth(i,column.getWidth());
            totalWidth += column.getWidth();
            // Loops for each row.
            for (int j = 0; j < rowCount; j++){
                GridCell cell = styledSheet.getCell(j,i);
                if (cell == null){ continue; }
                // A spanned cell is returned for every position it covers; only its top-left
                // position is measured.
                if (cell.getColumn() != i){ continue; }
                if (cell.getRow() != j){ continue; }
                // Cells spanning several rows are skipped, so they never enlarge a single row.
                if (cell.getRowSpan() > 1){ continue; }

                // Gets the width of the cell.
                int cellWidth = column.getWidth();
                if (cell.getColumnSpan() > 1){
                    int colSpan = cell.getColumnSpan();
                    for (int k = 1; k < colSpan; k++){
                        // Spans reaching past the last table column count only the columns that
                        // exist.
                        if (i + k >= colCount){ continue; }
                        cellWidth += columnModel.getColumn(i + k).getWidth();
                    }
                }

                // Checks already calculated.
                String key = cell.getText() + " " + cellWidth + " " + j;
                if (registered.contains(key)){ continue; }

                // Sets the text.
                mLabel.setText(cell.getText());

                // Sets the font.
                GridCellStyle cellStyle = cell.getCellStyle();
                if (cellStyle != null && cellStyle.getFont() != null && cellStyle.getFont().getFont() != null){
                    mLabel.setFont(cellStyle.getFont().getFont());
                }

                // Text is wrapped to the cell width less 4 pixels and padded by 3; a row takes the
                // tallest of its cells.
                int reqHeight = mLabel.calculatePreferredHeight(getGraphics(),cellWidth - 4) + 3;
                rowHeight[j] = Math.max(rowHeight[j],reqHeight);
                registered.add(key);
            }
        }

        // Updates the row heights.
        int totalHeight = 0;
        for (int i = 0; i < rowHeight.length; i++) {
            styledSheet.setRowHeight(i, rowHeight[i]);
            totalHeight += rowHeight[i];
        }
        // Updates the preferred size.
        cellPane.setPreferredSize(new Dimension(totalWidth,totalHeight));
        cellPane.setSize(new Dimension(totalWidth,totalHeight));
        cellPane.updateCellSize();
        cellPane.revalidate();
        invalidate();
        // The parent must lay out again for the new header height to take effect.
        if (getParent() != null) getParent().validate();
        repaint();
    }

    public void componentHidden(ComponentEvent e) { }

    public void componentMoved(ComponentEvent e) {
        updateHeaderSize();
    }

    public void componentResized(ComponentEvent e) {
        updateHeaderSize();
    }

    public void componentShown(ComponentEvent e) {
        updateHeaderSize();
    }

    public void columnAdded(TableColumnModelEvent e) {
        updateHeaders();
    }

    public void columnMarginChanged(ChangeEvent e) {
        updateHeaders();
    }

    public void columnMoved(TableColumnModelEvent e) { }

    public void columnRemoved(TableColumnModelEvent e) {
        updateHeaders();
    }

    public void columnSelectionChanged(ListSelectionEvent e) { }

    /**
     * Returns the column count of the header.
     *
     * @return The column count.
     */
    public int getColumnCount(){
        // Counts every child component except the first, which is the cell pane added in the
        // constructor.
        return getComponentCount() - 1;
    }

    /**
     * Gets the index of the column at the specified location.
     *
     * @param x
     *            Horizontal value of the location.
     * @param y
     *            Vertical value of the location.
     * @return The index of the column or -1 if the header is out of range.
     */
    public int getColumnIndexAtPoint(int x, int y){
        Rectangle rect = new Rectangle();
        int count = getComponentCount();
        // Starts at 1 to skip the cell pane, so the returned index is one less than the child
        // index.
        for (int i = 1; i < count; i++){
            Component component = getComponent(i);
            component.getBounds(rect);
            if (rect.contains(x,y)){ return i - 1; }
        }
        return -1;
    }

    /**
     * Returns if this header needs to be updated.
     *
     * @return If this header needs to be updated.
     */
    public boolean isNeedToUpdate(){ return needToUpdate; }

    /**
     * Sets if this header needs to be updated.
     *
     * @param updated
     *            If true, this header is updated as soon as possible.
     */
    public void setNeedToUpdate(boolean updated){
        // Nothing happens when the flag is set to its current value.
        boolean changed = needToUpdate != updated;
        needToUpdate = updated;
        if (!changed){ return; }
        if (needToUpdate){
            // The listener is detached while the headers are rebuilt, so column model events
            // raised by this rebuild and layout do not call updateHeaders again.
            table.getColumnModel().removeColumnModelListener(this);
            updateHeaders();
            // Reattached after pending events are processed; removing first leaves exactly one
            // registration.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    table.getColumnModel().removeColumnModelListener(StructuredTableColumnHeaderBase.this);
                    table.getColumnModel().addColumnModelListener(StructuredTableColumnHeaderBase.this);
                }
            });
        }else{
            // While off, the header ignores column changes until the flag is set again.
            table.getColumnModel().removeColumnModelListener(this);
        }
    }

    /**
     * Sets the x-value of resizing column.
     *
     * @param x
     *            The x-value of resizing column.
     */
    private void setResizeX(int x){
        // With no such ancestor the call does nothing.
        DimensionTableScrollPaneBase pane = (DimensionTableScrollPaneBase)SwingUtilities.getAncestorOfClass(DimensionTableScrollPaneBase.class,this);
        if (pane != null) pane.setResizeColumnX(x);
    }

    /**
     * Gets the block header.
     *
     * @return If true, hierarchy of the header is rendered as block style,
     *         otherwise indent style.
     */
    public boolean isBlockHeader() {
        return blockHeader;
    }

    /**
     * Sets the block header.
     *
     * @param blockHeader
     *            If true, hierarchy of the header is rendered as block style,
     *            otherwise indent style.
     */
    public void setBlockHeader(boolean blockHeader) {
        this.blockHeader = blockHeader;
    }

    public StyledSheet getStyledSheet() {
        return styledSheet;
    }

    public GridCellPane getCellPane() {
        return cellPane;
    }

    protected GridCellPane createGridCellPane(){
        return new GridCellPane(new DefaultStyledSheet(0,0));
    }


    public boolean isHideSingleDimension(){ return hideSingleDimension; }

    public void setHideSingleDimension(boolean hide){ hideSingleDimension = hide; }

    public EditorView getEditorView() {
        return converter.getEditorView();
    }

    public void setEditorView(EditorView editorView) {
        converter.setEditorView(editorView);
        updateHeaders();
    }

    public int[] getHeaderWidths() throws CloneNotSupportedException{
        if (headerWidths == null){ return null; }
        // Returns a copy, so callers cannot change the stored widths.
        return headerWidths.clone();
    }

    public void setHeaderWidths(int[] widths){
        if (widths == null){
            headerWidths = null;
        }else{
            // Stores a copy, so later changes to the caller's array have no effect.
            headerWidths = widths.clone();
        }
    }

    private class MouseInputListenerImpl implements MouseInputListener{

        Rectangle rect = new Rectangle();
        /**
         * Pointer distance in pixels from a column edge at which resizing starts.
         */
        int resizeMargin = 3;

        /**
         * resizeColumn is the column being resized or -1; colWidth is the left x of that column;
         * resizeWidth is the dragged width, or -1 when there was no drag.
         */
        int resizeColumn, colWidth, resizeWidth;

        public void mouseClicked(MouseEvent e) { }

        public void mouseEntered(MouseEvent e) { }

        public void mouseExited(MouseEvent e){
            if (cellPane == null){ return; }
            // The resize cursor is kept while a resize is in progress.
            if (resizeColumn == -1){ cellPane.setCursor(Cursor.getDefaultCursor()); }
        }

        public void mousePressed(MouseEvent e) {
            if (cellPane == null){ return; }
            updateTargetColumn(e.getX(),e.getY());
            // Cleared so that a press and release without a drag changes no width.
            resizeWidth = -1;
            if (resizeColumn != -1){
                setResizeX(e.getX());
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Only a drag that left a positive width resizes the column.
            if (resizeColumn != -1 && resizeWidth > 0){
                TableColumn column = table.getColumnModel().getColumn(resizeColumn);
                // The new width is clamped to the column's minimum and maximum widths.
                if (resizeWidth < column.getMinWidth()){
                    resizeWidth = column.getMinWidth();
                }else if (resizeWidth > column.getMaxWidth()){
                    resizeWidth = column.getMaxWidth();
                }

                int orgWidth = column.getWidth();
                column.setPreferredWidth(resizeWidth);
                // Makes the table lay out its columns again after the preferred width change.
                table.columnMarginChanged(new ChangeEvent(this));
                Dimension tableSize = table.getSize();
                // The table grows or shrinks by the width change; for example, 80 to 100 pixels
                // adds 20 to its width.
                tableSize.width += resizeWidth - orgWidth;
                table.setSize(tableSize);
                table.revalidate();

                table.repaint();
                // The header column is set directly so the header matches the table before its
                // heights are recalculated.
                styledSheet.setColumnWidth(resizeColumn,resizeWidth);
                updateHeaderSize();
            }
            resizeColumn = -1;
            resizeWidth = -1;
            // -1 clears the resize position shown by the scroll pane.
            setResizeX(-1);
        }

        public void mouseDragged(MouseEvent e) {
            if (resizeColumn == -1){ return; }
            // Width is measured from the column's left x; for example, a column starting at 50
            // dragged to x 130 gets width 80.
            resizeWidth = e.getX() - colWidth;
            setResizeX(e.getX());
        }

        public void mouseMoved(MouseEvent e) {
            if (cellPane == null){ return; }
            updateTargetColumn(e.getX(),e.getY());
            if (resizeColumn != -1){
                cellPane.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            }else{
                cellPane.setCursor(Cursor.getDefaultCursor());
            }
        }

        private void updateTargetColumn(int x, int y){
            int column = cellPane.getColumnAt(x);
            if (column < 0){
                resizeColumn = -1;
                return;
            }

            // Calculates the x value of the column.
            colWidth = 0;
            // Sums the widths of the columns left of the pointer to get this column's left x.
            for (int i = 0; i < column; i++){
                colWidth += cellPane.getColumnWidth(i);
            }

            // Checks the left margin.
            if (column > 0 && x - colWidth <= resizeMargin){
                resizeColumn = column - 1;
                colWidth -= cellPane.getColumnWidth(column - 1);

            // Checks the right margin.
            }else if (colWidth + cellPane.getColumnWidth(column) - x <= resizeMargin){
                resizeColumn = column;
            }else{
                resizeColumn = -1;
                colWidth = 0;
            }
        }
    }

    /**
     * Draws one-pixel black lines on the bottom and right edges only.
     */
    private static final class MyBorder implements Border{
        public Insets getBorderInsets(Component c){
            return new Insets(0,1,1,0);
        }
        public boolean isBorderOpaque(){ return false; }
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
            g.setColor(Color.black);
            g.drawLine(x,y + height - 1,x + width - 1,y + height - 1);
            g.drawLine(x + width - 1,y,x + width - 1,y + height - 1);
        }
    }

    /**
     *
     * @return This component.
     */
    public JComponent getComponent() {
        return this;
    }

}
