package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of DynamicTableRow rows. Once every cell is static, empty rows and columns are dropped when
 * skipEmptyRow or skipEmptyColumn is set.
 */
public class DynamicTable extends DynamicElementBase implements StaticTable {

    /**
     * User attribute marking a cell that only holds a place in the layout and is taken out of the
     * finished table.
     */
    private static final String USERATTR_NEED_TO_REMOVE = "@needToRemove";

    private List rowList = new ArrayList();

    private boolean skipEmptyRow;

    private boolean skipEmptyColumn;

    public int getRowCount() {
        return rowList.size();
    }

    public StaticTableRow getRow(int i) {
        return (StaticTableRow) rowList.get(i);
    }

    public DynamicTableRow getDynamicRow(int i) {
        return (DynamicTableRow) rowList.get(i);
    }

    /**
     * No caption is held; a title is placed before the table by its container.
     */
    public StaticElement getCaption() {
        return null;
    }

    public void addRow(DynamicTableRow row) {
        rowList.add(row);
    }

    public boolean isSkipEmptyRow() {
        return skipEmptyRow;
    }

    public void setSkipEmptyRow(boolean skipEmptyRow) {
        this.skipEmptyRow = skipEmptyRow;
    }

    public boolean isSkipEmptyColumn() {
        return skipEmptyColumn;
    }

    public void setSkipEmptyColumn(boolean skipEmptyColumn) {
        this.skipEmptyColumn = skipEmptyColumn;
    }

    /**
     * Builds a new table with every row resolved; this table is left unchanged. A result that has
     * become static has its empty lines dropped here.
     */
    public DynamicElement resolve(DocumentContext docContext, CategorizedFilter filter, FormatterManager formatterManager) {
        DynamicTable table = createEmptyCopy();
        table.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            table.addRow((DynamicTableRow) getDynamicRow(i).resolve(docContext, filter, formatterManager));
        }
        if (table.isStaticElement() && (skipEmptyRow || skipEmptyColumn)) {
            table = table.createSkipEmptyLineTable();
        }
        return table;
    }

    /**
     * Static when the user attributes are resolved and every cell is static.
     */
    public boolean isStaticElement() {
        if (getDynamicUserAttrs() != null) {
            return false;
        }
        int rowCount = getRowCount();
        for (int r = 0; r < rowCount; r++) {
            DynamicTableRow row = getDynamicRow(r);
            int cellCount = row.getCellCount();
            for (int c = 0; c < cellCount; c++) {
                if (!row.getDynamicCell(c).isStaticElement()) {
                    return false;
                }
            }
        }
        return true;
    }

    public StaticElement convertToStaticElement() throws ConvertException {
        if (isStaticElement()) {
            return this;
        }
        throw new ConvertException("Failed to convert");
    }

    public String getText() {
        StringBuffer sb = new StringBuffer();
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            sb.append(getDynamicRow(i).getText());
        }
        return sb.toString();
    }

    public void update() {
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            getDynamicRow(i).update();
        }
    }

    /**
     * Drops the rows and columns that hold only placeholder cells (user attribute @needToRemove).
     * A line is dropped when it holds at least one placeholder and every other cell in it spans
     * beyond it; such spanning cells are narrowed by the dropped lines. Placeholders outside such
     * lines stay as they are.
     */
    public DynamicTable createDummyCellRemovedTable() {
        Grid grid = new Grid(this);
        boolean[] removeRows = new boolean[grid.rowCount];
        boolean[] removeColumns = new boolean[grid.columnCount];
        for (int r = 0; r < grid.rowCount; r++) {
            boolean dummyFound = false;
            boolean removable = true;
            for (int c = 0; c < grid.columnCount && removable; c++) {
                DynamicTableCell cell = grid.cells[r][c];
                if (cell == null) {
                    continue;
                }
                if (isDummyCell(cell)) {
                    dummyFound = true;
                } else if (cell.getRowSpan() <= 1) {
                    removable = false;
                }
            }
            removeRows[r] = dummyFound && removable;
        }
        for (int c = 0; c < grid.columnCount; c++) {
            boolean dummyFound = false;
            boolean removable = true;
            for (int r = 0; r < grid.rowCount && removable; r++) {
                DynamicTableCell cell = grid.cells[r][c];
                if (cell == null) {
                    continue;
                }
                if (isDummyCell(cell)) {
                    dummyFound = true;
                } else if (cell.getColSpan() <= 1) {
                    removable = false;
                }
            }
            removeColumns[c] = dummyFound && removable;
        }
        return grid.createTable(removeRows, removeColumns);
    }

    /**
     * Drops the empty rows (with skipEmptyRow) and columns (with skipEmptyColumn). The top-left
     * cell spans the header rows and columns (the corner of a headed table); a row below them is
     * empty when every cell right of the header columns has blank text, and a column right of them
     * when every cell below the header rows has. Header cells spanning dropped lines are narrowed.
     */
    public DynamicTable createSkipEmptyLineTable() {
        Grid grid = new Grid(this);
        boolean[] removeRows = new boolean[grid.rowCount];
        boolean[] removeColumns = new boolean[grid.columnCount];
        if (grid.rowCount == 0 || grid.columnCount == 0 || grid.cells[0][0] == null) {
            return this;
        }
        int headerRows = grid.cells[0][0].getRowSpan();
        int headerColumns = grid.cells[0][0].getColSpan();
        if (skipEmptyRow) {
            for (int r = headerRows; r < grid.rowCount; r++) {
                boolean empty = true;
                for (int c = headerColumns; c < grid.columnCount && empty; c++) {
                    empty = isEmptyCell(grid.cells[r][c]);
                }
                removeRows[r] = empty;
            }
        }
        if (skipEmptyColumn) {
            for (int c = headerColumns; c < grid.columnCount; c++) {
                boolean empty = true;
                for (int r = headerRows; r < grid.rowCount && empty; r++) {
                    empty = isEmptyCell(grid.cells[r][c]);
                }
                removeColumns[c] = empty;
            }
        }
        return grid.createTable(removeRows, removeColumns);
    }

    private static boolean isDummyCell(DynamicTableCell cell) {
        return cell.getUserAttrs().getValue(null, USERATTR_NEED_TO_REMOVE) != null;
    }

    private static boolean isEmptyCell(DynamicTableCell cell) {
        if (cell == null) {
            return true;
        }
        String text = cell.getText();
        return text == null || text.trim().length() == 0;
    }

    private DynamicTable createEmptyCopy() {
        DynamicTable table = new DynamicTable();
        table.setSkipEmptyRow(skipEmptyRow);
        table.setSkipEmptyColumn(skipEmptyColumn);
        return table;
    }

    /**
     * The table laid out on a grid: every position holds the cell covering it, or null where rows
     * are short.
     */
    private static class Grid {
        private DynamicTable table;
        private DynamicTableCell[][] cells;
        private int rowCount;
        private int columnCount;

        Grid(DynamicTable table) {
            this.table = table;
            List positions = new ArrayList();
            List placed = new ArrayList();
            java.util.Set taken = new java.util.HashSet();
            int rows = table.getRowCount();
            rowCount = rows;
            for (int r = 0; r < rows; r++) {
                DynamicTableRow row = table.getDynamicRow(r);
                int col = 0;
                int cellCount = row.getCellCount();
                for (int i = 0; i < cellCount; i++) {
                    DynamicTableCell cell = row.getDynamicCell(i);
                    // positions already covered by a span from above are skipped
                    while (taken.contains(r + " " + col)) {
                        col++;
                    }
                    int rowSpan = Math.max(1, cell.getRowSpan());
                    int colSpan = Math.max(1, cell.getColSpan());
                    for (int kr = 0; kr < rowSpan; kr++) {
                        for (int kc = 0; kc < colSpan; kc++) {
                            taken.add((r + kr) + " " + (col + kc));
                        }
                    }
                    positions.add(new int[] { r, col, rowSpan, colSpan });
                    placed.add(cell);
                    col += colSpan;
                    rowCount = Math.max(rowCount, r + rowSpan);
                    columnCount = Math.max(columnCount, col);
                }
            }
            cells = new DynamicTableCell[rowCount][columnCount];
            for (int i = 0; i < placed.size(); i++) {
                int[] p = (int[]) positions.get(i);
                for (int kr = 0; kr < p[2]; kr++) {
                    for (int kc = 0; kc < p[3]; kc++) {
                        cells[p[0] + kr][p[1] + kc] = (DynamicTableCell) placed.get(i);
                    }
                }
            }
        }

        /**
         * A new table without the given lines. Each cell is placed at the first kept position of
         * its span, with its spans counted over kept lines only; a cell with no kept line left is
         * dropped, and rows left with no cell are not added.
         */
        DynamicTable createTable(boolean[] removeRows, boolean[] removeColumns) {
            DynamicTable result = table.createEmptyCopy();
            result.copyUserAttributes(table);
            java.util.Set done = new java.util.HashSet();
            for (int r = 0; r < rowCount; r++) {
                if (removeRows[r]) {
                    continue;
                }
                DynamicTableRow row = new DynamicTableRow();
                for (int c = 0; c < columnCount; c++) {
                    DynamicTableCell cell = cells[r][c];
                    if (removeColumns[c] || cell == null || done.contains(cell)) {
                        continue;
                    }
                    done.add(cell);
                    int rowSpan = 0;
                    for (int kr = r; kr < rowCount && cells[kr][c] == cell; kr++) {
                        if (!removeRows[kr]) {
                            rowSpan++;
                        }
                    }
                    int colSpan = 0;
                    for (int kc = c; kc < columnCount && cells[r][kc] == cell; kc++) {
                        if (!removeColumns[kc]) {
                            colSpan++;
                        }
                    }
                    if (rowSpan == cell.getRowSpan() && colSpan == cell.getColSpan()) {
                        row.addCell(cell);
                    } else {
                        row.addCell(cell.copy(rowSpan, colSpan));
                    }
                }
                if (row.getCellCount() > 0) {
                    result.addRow(row);
                }
            }
            return result;
        }
    }
}
