/*
 * Shows instance sheet data in a JTable where runs of rows marked as union cells are merged into
 * one tall cell per column, with extra lines at column groups and header-level boundaries. On
 * every model change the table rebuilds the per-depth column runs from the header depths and then
 * the map of merged cells. getCellRect, the renderer choice, selection, the Down key and repaint
 * all consult that map, so a merged cell is sized, drawn, selected and redrawn as one. Painting
 * goes through a wrapping TableUI that draws vertical grid lines and cells over the visible range,
 * after which paintComponent overlays gray group lines and blue tuple lines.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.GridColumnHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.Accessible;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GridInstanceTable extends InstanceTable {
    
    /**
     * Column runs per header depth, in sheet columns. Null until the first model event; until then
     * paintComponent draws only the gray lines.
     */
    private TupleColumnInfo[] columnInfos;
    /**
     * Merged-cell map keyed by sheet column. It is assigned after super(model) returns, so
     * overridden methods reached from the superclass constructor can see null.
     */
    private UnifiedCellsInfo unifiedCellInfo;
    /**
     * One shared renderer for spanned cells, which draws nothing so the master's stretched
     * rectangle is not overwritten.
     */
    private TableCellRenderer dummyRenderer = new DummyTableCellRenderer();
    
    public GridInstanceTable(InstanceTableModel model) {
        super(model);
        
        // With horizontal grid lines off, no line cuts through a merged cell; the only horizontal
        // lines come from the blue parent-change lines in paintComponent.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowGrid(true);
        setShowHorizontalLines(false);
        
        // Every model event rebuilds the column runs and then the merged-cell map, since either
        // can change when rows or headers do.
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                loadColumnInfos();
            }
        });
        unifiedCellInfo = new UnifiedCellsInfo();
        
        // Row and column selection changes are both watched, because a spanned cell can be reached
        // by moving in either direction.
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                cellSelectionChanged();
            }
        });
        getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                cellSelectionChanged();
            }
        });
    }
       
    /**
     * Acts only when exactly one cell is selected and that cell is spanned. Selecting the master
     * fires this listener again, but that second call stops at the state check because the master
     * is not SPANNED.
     */
    protected void cellSelectionChanged() {
        if (getSelectedRowCount() != 1 || getSelectedColumnCount() != 1)
            return;
        int row = getSelectedRow();
        int col = getSelectedColumn();
        int cellState = unifiedCellInfo.getCellState(row, col);
        if (cellState != UnifiedCellsInfo.SPANNED)
            return;
        // move the selection up to the master cell of the span
        for (int r = row; r >= 0; r--) {
            if (unifiedCellInfo.getCellState(r, col) == UnifiedCellsInfo.MASTER) {
                setRowSelectionInterval(r, r);
                return;
            }
        }        
    }
    
    /**
     * Paints the cells through the UI delegate first, then overlays lines. Gray lines mark the
     * left edge of each sheet column's first value column. With 2 header columns and 3 value
     * columns per sheet column, sheet column 1 starts at table column 2 + 1*3 = 5.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setColor(Color.gray);
        InstanceElementColumnGroup valueColumnGroup = model.getValueColumnGroup();
        HeaderInstanceSheet s = (HeaderInstanceSheet)model.getSheet();
        // Index of the last row, used to reach the bottom edge of the table.
        int rowCount = getRowCount() - 1;
        int headerColumnCount = model.getHeaderColumnGroup().size();
        int columnCount = s.getColumnCount();
        
        for (int column = 0; column < columnCount; column++) {
            int modelColumn = headerColumnCount + column * valueColumnGroup.size();
            Rectangle r1 = getCellRect(0, modelColumn, true);
            int x = r1.x - 1;
            int y1 = r1.y;
            Rectangle r2 = getCellRect(rowCount, modelColumn, true);
            int y2 = r2.y + r2.height;
            g2.drawLine(x, y1, x, y2);
        }
        
        if (columnInfos == null)
            return;
        
        // Blue lines frame each run. Inside runs that have a header column, they also separate
        // rows whose header value belongs to a different parent element than the row above.
        g2.setColor(Color.blue);
        int cnt = columnInfos.length;
        for (int n = 0; n < cnt; n++) {
            TupleColumnInfo tci = columnInfos[n];
            drawColumnLine(g2, tci.startColumn);
            drawColumnLine(g2, tci.endColumn + 1);
            if (tci.headerColumn >= 0) {
                InstanceElement current = null;
                int rowCount2 = getRowCount();
                for (int row = 0; row < rowCount2; row++) {
                    InstanceSheetValue v = s.getValue(row, tci.headerColumn);
                    // Parents are compared by identity, so the first row never gets a line.
                    if (current != null && current != v.getParent())
                        drawSpanLine(g2, row, tci.startColumn, tci.endColumn);
                    current = v.getParent();
                }
            }
        }
    }
    
    /**
     * Draws a horizontal line one pixel above the row, from the left edge of sheet column start to
     * the right edge of sheet column end. end + 1 is mapped and one is subtracted to get the last
     * table column that belongs to end.
     */
    private void drawSpanLine(Graphics2D g2, int row, int start, int end) {
        int modelStart = model.getTableColumnFromSheetColumn(start);
        int modelEnd = model.getTableColumnFromSheetColumn(end + 1) - 1;
        Rectangle r = getCellRect(row, modelStart, true);
        int x1 = r.x;
        int y = r.y - 1;
        r = getCellRect(row, modelEnd, true);
        int x2 = r.x + r.width;
        g2.drawLine(x1, y, x2, y);
    }
    
    /**
     * Draws a vertical line just left of the first table column of the given sheet column. It is
     * skipped when that column lies past the table's last column, as happens for the right border
     * of a run that ends at the last column.
     */
    private void drawColumnLine(Graphics2D g2, int column) {
        int modelColumn = model.getTableColumnFromSheetColumn(column);
        if (modelColumn >= getColumnCount())
            return;
        Rectangle r1 = getCellRect(0, modelColumn, true);
        int x = r1.x - 1;
        int y1 = r1.y;
        // For the row one past the end, JTable returns a rectangle at the table's full height, so
        // the line runs to the bottom.
        Rectangle r2 = getCellRect(getRowCount(), modelColumn, true);
        int y2 = r2.y + r2.height;
        g2.drawLine(x, y1, x, y2);
    }
    
    /**
     * For each header depth from 0 to the deepest, collects maximal runs of adjacent sheet columns
     * whose header depth is at least that depth; a column with a smaller depth closes the run.
     * headerColumn is the last column in the run whose depth equals the level exactly. Example:
     * depths 0,1,1,0 give a depth-0 run over all columns with headerColumn 3, and a depth-1 run
     * over columns 1 to 2 with headerColumn 2.
     */
    private void loadColumnInfos() {
        HeaderInstanceSheet s = (HeaderInstanceSheet)model.getSheet();
        List tmp = new ArrayList();
        int maxDepth = getMaxHeaderDepth();
        for (int depth = 0; depth <= maxDepth; depth++) {
            TupleColumnInfo tci = null;
            int clientColumnCount = s.getColumnCount();
            for (int column = 0; column < clientColumnCount; column++) {
                GridColumnHeader gsch = (GridColumnHeader)s.getColumnHeader(column);
                int d = gsch.getDepth();
                if (d >= depth) {
                    if (tci == null) {
                        tci = new TupleColumnInfo();
                        tmp.add(tci);
                        tci.startColumn = column;
                    }
                    if (d == depth) {
                        tci.headerColumn = column;
                    }
                }
                else if (d < depth) {
                    if (tci != null) {
                        tci.endColumn = column - 1;
                        tci = null;
                    }
                }
            }
            // A run still open after the last sheet column ends at the table's last column index.
            if (tci != null)
                tci.endColumn = getColumnCount() - 1;
        }
        columnInfos = new TupleColumnInfo[tmp.size()];
        columnInfos = (TupleColumnInfo[])tmp.toArray(columnInfos);
        // The merged-cell map is rebuilt after the runs, on the same model event.
        updateUnifiedCells();
    }
    
    /**
     * Deepest header level over all sheet columns; it is 0 when there are no columns.
     */
    private int getMaxHeaderDepth() {
        HeaderInstanceSheet s = (HeaderInstanceSheet)model.getSheet();
        int depth = 0;
        int clientColumnCount = s.getColumnCount();
        for (int column = 0; column < clientColumnCount; column++) {
            GridColumnHeader gsch = (GridColumnHeader)s.getColumnHeader(column);
            depth = Math.max(depth, gsch.getDepth());
        }
        return depth;
    }
    
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
    }
    
    /**
     * In each sheet column, a row holding a not-editable empty value with the union-cell cause
     * continues the cell above it, and any other row ends the previous run. Example: row 0 normal,
     * rows 1 and 2 union, row 3 normal: at row 3 startRow is 0, so row 0 gets span 3 and rows 1
     * and 2 are marked spanned. Runs of length 1 store nothing, so plain cells stay NONE.
     */
    private void updateUnifiedCells() {
        // The model listener is registered before the map is assigned, so a call in that window
        // has nothing to fill.
        if (unifiedCellInfo == null)
            return;
        unifiedCellInfo.clear();           
        InstanceSheet s = model.getSheet();
        int columnCount = s.getColumnCount();
        for (int column = 0; column < columnCount; column++) {
            int startRow = -1;
            int rowCount = s.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                InstanceSheetValue v = s.getValue(row, column);
                if (v instanceof NotEditableEmptyInstanceSheetValue) {
                    int cause = ((NotEditableEmptyInstanceSheetValue)v).getCause();
                    if (cause == NotEditableEmptyInstanceSheetValue.CAUSE_UNION_CELL)
                        continue;
                }
                if (row - startRow > 1) {
                    unifiedCellInfo.setSpan(startRow, column, row - startRow);
                    for (int r = startRow + 1; r < row; r++)
                        unifiedCellInfo.markSpanned(r, column);
                }
                startRow = row;
            }
            // Closes a run that reaches the last row. Example: with 7 rows, a master at row 4 gets
            // span 3.
            if (s.getRowCount() - startRow > 1) {
                unifiedCellInfo.setSpan(startRow, column, s.getRowCount() - startRow);
                for (int r = startRow + 1; r < s.getRowCount(); r++) 
                    unifiedCellInfo.markSpanned(r, column);
            }
        }
    }
    
    /**
     * A master's height is stretched to the bottom of its last spanned row. A spanned cell keeps
     * its own position but gets zero width, so it covers nothing. Example: a master at row 2 with
     * span 3 extends to the bottom of row 4. The painting and repaint code in this file rely on
     * these sizes.
     */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        // Null while the superclass constructor runs, before this class's fields are set.
        if (unifiedCellInfo == null)
            return r;
        int cellState = unifiedCellInfo.getCellState(row, column);
        if (cellState == UnifiedCellsInfo.NONE)
            return r;
        else if (cellState == UnifiedCellsInfo.SPANNED) {
            r.width = 0;
            return r;
        }
        else {
            Rectangle r2 = super.getCellRect(row + unifiedCellInfo.getSpan(row, column) - 1, column, includeSpacing);
            r.height = r2.y - r.y + r2.height;
            return r;
        }
    }
    
    /**
     * A plain Down arrow on a master cell jumps to the first row below that is not spanned.
     * Otherwise Down would land inside the merge, and cellSelectionChanged would pull the
     * selection straight back to the master. Released and typed events in this case return false
     * without reaching the default binding, so only the press moves. If the merge reaches the last
     * row, the default handling runs.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN && e.getModifiersEx() == 0) {
            int selRow = getSelectedRow();
            int selCol = getSelectedColumn();
            if (selRow == -1 || selCol == -1)
                return super.processKeyBinding(ks, e, condition, pressed);
            if (unifiedCellInfo.getCellState(selRow, selCol) != UnifiedCellsInfo.MASTER)
                return super.processKeyBinding(ks, e, condition, pressed);
            if (e.getID() != KeyEvent.KEY_PRESSED)
                return false;
            for (int row = selRow + 1; row < getRowCount(); row++) {
                if (unifiedCellInfo.getCellState(row, selCol) != UnifiedCellsInfo.SPANNED) {
                    setRowSelectionInterval(row, row);
                    return true;
                }
            }
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }
    
    /**
     * Any non-null UI, including the one that JTable.updateUI installs, is wrapped in GridTableUI;
     * null passes straight through.
     */
    public void setUI(TableUI tableUI) {
        if (tableUI instanceof TableUI)
            super.setUI(new GridTableUI(tableUI));
        else
            super.setUI(tableUI);
    }

    public UnifiedCellsInfo getUnifiedCellInfo() {
        return unifiedCellInfo;
    }
    
    public void selectElementDecl(ElementDecl decl) {
    }
    
    /**
     * Spanned cells get the empty renderer so nothing paints over the master's stretched area. The
     * state lookup takes the table column, which the map converts to a sheet column.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        int cs = unifiedCellInfo.getCellState(row, column);
        if (cs == UnifiedCellsInfo.SPANNED)
            return dummyRenderer;
        return super.getCellRenderer(row, column);
    }

    // Extends the dirty region downwards so that unified cells are repainted as a whole.
    public void repaint(Rectangle dirty) {
        Point upperLeft = dirty.getLocation();
        Point lowerRight = new Point(dirty.x + dirty.width - 1, dirty.y + dirty.height - 1);
        // Points outside the table give -1, which is clamped to the first or last index, as in the
        // UI's paint.
        int rMin = rowAtPoint(upperLeft);
        int rMax = rowAtPoint(lowerRight);
        if (rMin == -1) {
            rMin = 0;
        }
        if (rMax == -1) {
            rMax = getRowCount() - 1;
        }
        boolean ltr = getComponentOrientation().isLeftToRight();
        int cMin = columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = columnAtPoint(ltr ? lowerRight : upperLeft);
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = getColumnCount() - 1;
        }
        // The new bottom becomes the bottom of the last merged row's rectangle. Example: for dirty
        // y 40 and height 20, and a target rectangle at y 80 with height 20, the height grows by
        // 80 - 60 + 20 = 40 to 60, ending at 100. The target rectangle is taken at cMin, so a
        // master there contributes its stretched height.
        Rectangle r = getCellRect(getLastUnifiedRow(rMax, cMin, cMax), cMin, true);
        dirty.height += r.y - (dirty.y + dirty.height) + r.height;
        super.repaint(dirty);
    }

    // Returns the last row covered by unified cells that start or continue in the given row.
    private int getLastUnifiedRow(int row, int cMin, int cMax) {
        // Checks columns from cMin up to but not including cMax. For a cell in the given row that
        // is part of a merge, it scans down to the first non-spanned row and takes the row before
        // it. If spanning continues to the last table row, that row is used. Example: a master at
        // row 5 with rows 6 and 7 spanned gives 7.
        int lastRow = row;
        for (int column = cMin; column < cMax; column++) {
            UnifiedCellsInfo uci = getUnifiedCellInfo();
            if (uci.getCellState(row, column) != UnifiedCellsInfo.NONE) {
                int rowCount = getRowCount();
                for (int r = row + 1; r < rowCount; r++) {
                    if (uci.getCellState(r, column) != UnifiedCellsInfo.SPANNED) {
                        if (lastRow < r - 1) {
                            lastRow = r - 1;
                            break;
                        }
                    } else if (r == rowCount - 1 && lastRow < r) {
                        lastRow = r;
                    }
                }
            }
        }
        return lastRow;
    }

    /**
     * Returns itself, a bare JComponent with no painting of its own, whatever the value or state.
     */
    private static class DummyTableCellRenderer extends JComponent
    implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            return this;
        }
        
    }
    
    /**
     * Run of sheet columns at one header depth, with inclusive bounds. headerColumn stays -1 when
     * no column in the run sits exactly at that depth.
     */
    private static class TupleColumnInfo {
        int headerColumn = -1;
        int startColumn = -1;
        int endColumn = -1;
        
        TupleColumnInfo() {
        }
    }
    
    /**
     * Map key for a cell in sheet coordinates. Equality and hash use both fields, so a key's
     * fields must not change while it is stored in a map.
     */
    private static class CellPosition {
        int row;
        int column;
        
        CellPosition(int row, int column) {
            this.row = row;
            this.column = column;
        }
        
        public boolean equals(Object o) {
            if (!(o instanceof CellPosition))
                return false;
            CellPosition that = (CellPosition)o;
            return this.row == that.row && this.column == that.column;
        }
        
        public int hashCode() {
            // Example: row 2, column 3 hash to 41. Distinct cells can collide, and equals tells
            // them apart.
            return row * 19 + column;
        }
    }
    
    /**
     * Maps a cell position to its merge role: a stored span length marks the master at the top of
     * a merge, and the shared value -1 marks each cell below it. The writers take sheet columns
     * directly, while the readers take table columns and convert them. Every table column that
     * maps to the same sheet column therefore shares one state.
     */
    private class UnifiedCellsInfo {
        
        private Map spans;
        /**
         * Reused for every lookup to avoid allocation. It is only passed to get and never stored,
         * since changing a stored key would corrupt the map.
         */
        private CellPosition lookupKey;
        private final Integer noSpan;
        private final GridInstanceTable owner;
        
        public static final int MASTER = 1;
        public static final int SPANNED = 2;
        public static final int NONE = 0;
        
        private UnifiedCellsInfo() {
            super();
            this.owner = GridInstanceTable.this;
            
            spans = new HashMap();
            lookupKey = new CellPosition(0, 0);
            noSpan = new Integer(-1);
        }
        
        /**
         * An absent key gives NONE, the -1 marker gives SPANNED, and any other stored number gives
         * MASTER.
         */
        public int getCellState(int row, int column) {
            column = owner.model.getSheetColumnFromTableColumn(column);
            lookupKey.row = row;
            lookupKey.column = column;
            Integer o = (Integer)spans.get(lookupKey);
            if (o == null)
                return NONE;
            else if (!noSpan.equals(o))
                return MASTER;
            else
                return SPANNED;
        }
        
        /**
         * Call only for a master: a missing entry unboxes null and throws, and a spanned cell
         * returns -1.
         */
        public int getSpan(int row, int column) {
            column = owner.model.getSheetColumnFromTableColumn(column);
            lookupKey.row = row;
            lookupKey.column = column;
            return ((Integer)spans.get(lookupKey)).intValue();
        }
        
        /**
         * Fresh key objects are stored, so later lookups through the shared lookupKey cannot alter
         * them.
         */
        public void markSpanned(int row, int column) {
            CellPosition cp = new CellPosition(row, column);
            spans.put(cp, noSpan);
        }
        
        public void setSpan(int row, int column, int span) {
            CellPosition cp = new CellPosition(row, column);
            spans.put(cp, new Integer(span));
        }
        
        public void clear() {
            spans.clear();
        }
    }
    
    /**
     * Wraps another TableUI. Installation, sizing, containment and accessibility go to the wrapped
     * UI, while paint draws vertical grid lines and cells itself, so that merged cells are painted
     * through their master.
     */
    private static class GridTableUI extends TableUI{
        TableUI tableUI;
        private JTable table;
        private CellRendererPane cellRendererPane;
        
        GridTableUI(TableUI tableUI)
        {
            this.tableUI = tableUI;
        }
        public static ComponentUI createUI(JComponent c){
            return new GridTableUI(new BasicTableUI());
        }
        
        /**
         * After the wrapped UI installs, the CellRendererPane it added to the table is found and
         * kept for painting cells. If none is present, the field stays null.
         */
        public void installUI(JComponent c){
            table = (JTable)c;
            tableUI.installUI(c);
            int cc = table.getComponentCount();
            for (int i = 0; i < cc; i++){
                Component cmp = table.getComponent(i);
                if (cmp instanceof CellRendererPane){
                    cellRendererPane = (CellRendererPane)cmp;
                    break;
                }
            }
        }
        
        public void uninstallUI(JComponent c){
            tableUI.uninstallUI(c);
            table = null;
            cellRendererPane = null;
        }
        
        /**
         * Turns the clip into the range of rows and columns to paint; an empty table paints
         * nothing.
         */
        public void paint(Graphics g, JComponent c){
            if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
                return;
            }
            
            Rectangle clip = g.getClipBounds();
            
            Point upperLeft = clip.getLocation();
            Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
            
            int rMin = table.rowAtPoint(upperLeft);
            int rMax = table.rowAtPoint(lowerRight);
            if (rMin == -1) {
                rMin = 0;
            }
            // If the table does not have enough rows to fill the view we'll get -1.
            // Replace this with the index of the last row.
            if (rMax == -1) {
                rMax = table.getRowCount()-1;
            }
            
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
            int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
            if (cMin == -1) {
                cMin = 0;
            }
            // If the table does not have enough columns to fill the view we'll get -1.
            // Replace this with the index of the last column.
            if (cMax == -1) {
                cMax = table.getColumnCount()-1;
            }
            
            drawGridLines(g, rMin, rMax, cMin, cMax);
            paintCells(g, rMin, rMax, cMin, cMax);
        }
        /**
         * Covers the rectangle that spans the first and last painted cells. Horizontal lines are
         * skipped while showHorizontalLines is off, which the constructor sets. Vertical lines run
         * from y 0 to the bottom of that rectangle after each column's width is added. In
         * right-to-left layout, the last column's line is drawn at x instead of x - 1.
         */
        private void drawGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
            g.setColor(table.getGridColor());
            
            Rectangle r1 = table.getCellRect(rMin, cMin, true);
            Rectangle r2 = table.getCellRect(rMax, cMax, true);
            Rectangle rect = r1.union(r2);
            
            if (table.getShowHorizontalLines()) {
                int emptyLength = 0;
                int rightMargin = rect.x + rect.width -1;
                int y = rect.y;
                int iRow;
                
                for (iRow = rMin; iRow <= rMax; iRow++) {
                    y += table.getRowHeight(iRow);
                    g.drawLine(rect.x, y-1, rightMargin-emptyLength, y-1);
                }
            }
            if (table.getShowVerticalLines()) {
                TableColumnModel cm = table.getColumnModel();
                int emptyLength = 0;
                int bottomMargin = rect.y + rect.height - 1;
                int x = 0;
                
                if (table.getComponentOrientation().isLeftToRight()) {
                    x = rect.x;
                    for (int i = cMin; i <= cMax; i++) {
                        int w = cm.getColumn(i).getWidth();
                        x += w;
                        g.drawLine(x-1, 0, x-1, bottomMargin-emptyLength);
                    }
                } else {
                    x = rect.x + rect.width;
                    for (int i = cMin; i < cMax; i++) {
                        int w = cm.getColumn(i).getWidth();
                        x -= w;
                        g.drawLine(x-1, 0, x-1, bottomMargin-emptyLength);
                    }
                    int w = cm.getColumn(cMax).getWidth();
                    x -= w;
                    g.drawLine(x, 0, x, bottomMargin-emptyLength);
                }
            }
        }
        
        public boolean contains(JComponent c,int x,int y){
            return tableUI.contains(c, x, y);
        }
        
        /**
         * Paints every cell in the range row by row; both orientation branches walk the columns in
         * the same order.
         */
        private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
            JTableHeader header = table.getTableHeader();
            TableColumn draggedColumn = (header == null) ? null 
                    : header.getDraggedColumn();
            
            TableColumnModel cm = table.getColumnModel();
            int columnMargin = cm.getColumnMargin();
            int row, column;
            
            if (table.getComponentOrientation().isLeftToRight()) {
                for(row = rMin; row <= rMax; row++) {
                    for(column = cMin; column <= cMax; column++) {
                        paintCell(g, table.getCellRect(row, column, false), row, column);
                    }
                }
            } else {
                for(row = rMin; row <= rMax; row++) {
                    for(column = cMin; column <= cMax; column++) {
                        paintCell(g, table.getCellRect(row, column, false), row, column);
                    }
                }
            }
            
            // Remove any renderers that may be left in the rendererPane.
            cellRendererPane.removeAll();
        }

        /**
         * A spanned cell paints its master instead, using the master's stretched rectangle, so a
         * merge whose master lies above the clip still shows its content. The master may be
         * painted once for each visible spanned cell below it. The cell being edited gets the
         * editor component placed over its rectangle, and Swing paints that component as a child.
         * Other cells are stamped through the renderer pane.
         */
        private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
            UnifiedCellsInfo uci = ((GridInstanceTable)table).getUnifiedCellInfo();
            if (uci.getCellState(row, column) == UnifiedCellsInfo.SPANNED) {
                // paint first (master) cell which is before this
                for (int r = row - 1; r >= 0; r--) {
                    if (uci.getCellState(r, column) == UnifiedCellsInfo.MASTER) {
                        paintCell(g, table.getCellRect(r, column, false), r, column);
                        break;
                    }
                }
                return;
            }
            Component component;
            if (table.isEditing() && table.getEditingRow()==row &&
                    table.getEditingColumn()==column ) {
                component = table.getEditorComponent();
                component.setBounds(cellRect);
                component.validate();
            } else {
                TableCellRenderer renderer = table.getCellRenderer(row, column);
                component = table.prepareRenderer(renderer, row, column);
                cellRendererPane.paintComponent(g, component, table, 
                        cellRect.x, cellRect.y, cellRect.width, 
                        cellRect.height, true);
            }
        }
        public Dimension getMaximumSize(JComponent c) {
            return tableUI.getMaximumSize(c);
        }
        public Dimension getMinimumSize(JComponent c) {
            return tableUI.getMinimumSize(c);
        }
        public Dimension getPreferredSize(JComponent c) {
            return tableUI.getPreferredSize(c);
        }
        public int getAccessibleChildrenCount(JComponent c) {
            return tableUI.getAccessibleChildrenCount(c);
        }
        public Accessible getAccessibleChild(JComponent c, int i) {
            return tableUI.getAccessibleChild(c, i);
        }
        
        
    }
    
}
