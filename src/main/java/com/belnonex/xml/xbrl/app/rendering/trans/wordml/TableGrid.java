package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表をグリッドに展開します。
 * Each grid row lists, left to right, an ExpandedTableCell for a cell starting there (standing
 * for all the columns it spans) or null for one column covered by a row span from above or left
 * without a cell. For example, cell A spanning two rows in column 0 makes the second row start
 * with null.
 */
public class TableGrid {

    private List rowList = new ArrayList();

    private int columnCount;

    public TableGrid(StaticTable table) {
        // Position "row col" -> cell starting there; covered positions are only marked.
        Map origins = new HashMap();
        Map covered = new HashMap();
        int tableRowCount = table.getRowCount();
        int rowCount = tableRowCount;
        for (int r = 0; r < tableRowCount; r++) {
            StaticTableRow row = table.getRow(r);
            int col = 0;
            int cellCount = row.getCellCount();
            for (int i = 0; i < cellCount; i++) {
                StaticTableCell cell = row.getCell(i);
                // positions already covered by a span from above are skipped
                while (covered.containsKey(r + " " + col)) {
                    col++;
                }
                int rowSpan = Math.max(1, cell.getRowSpan());
                int colSpan = Math.max(1, cell.getColSpan());
                origins.put(r + " " + col, cell);
                for (int kr = 0; kr < rowSpan; kr++) {
                    for (int kc = 0; kc < colSpan; kc++) {
                        covered.put((r + kr) + " " + (col + kc), cell);
                    }
                }
                col += colSpan;
                rowCount = Math.max(rowCount, r + rowSpan);
                columnCount = Math.max(columnCount, col);
            }
        }

        for (int r = 0; r < rowCount; r++) {
            List cells = new ArrayList();
            int col = 0;
            while (col < columnCount) {
                StaticTableCell cell = (StaticTableCell) origins.get(r + " " + col);
                if (cell != null) {
                    int colSpan = Math.max(1, cell.getColSpan());
                    cells.add(new ExpandedTableCell(cell.getRowSpan(), cell.getColSpan(), cell));
                    col += colSpan;
                } else {
                    cells.add(null);
                    col++;
                }
            }
            rowList.add(cells);
        }
    }

    /**
     * Rows of the grid; a row span reaching past the last row adds rows.
     */
    public int getRowCount() {
        return rowList.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * The entries of one grid row: ExpandedTableCell or null, as described above.
     */
    public List getRow(int index) {
        return (List) rowList.get(index);
    }
}
