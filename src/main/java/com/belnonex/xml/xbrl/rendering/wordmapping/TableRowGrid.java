package com.belnonex.xml.xbrl.rendering.wordmapping;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表を WordprocessingML の行に展開します。
 * Each grid row lists, left to right, one ExpandedTableCell a cell position: the cell starting
 * there with its spans, or, where a row span from above covers the position, the same cell with
 * row span -1 (written as a continued vertical merge). Columns covered by a column span take no
 * entry of their own, since the cell stands for them through its grid span.
 */
public class TableRowGrid {

    private List rowList = new ArrayList();

    public TableRowGrid(StaticTable table) {
        // Position "row col" -> cell starting there; "row col" -> cell whose row span covers it.
        Map origins = new HashMap();
        Map covered = new HashMap();
        int tableRowCount = table.getRowCount();
        int rowCount = tableRowCount;
        int columnCount = 0;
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
                    cells.add(new ExpandedTableCell(cell.getRowSpan(), cell.getColSpan(), cell));
                    col += Math.max(1, cell.getColSpan());
                    continue;
                }
                cell = (StaticTableCell) covered.get(r + " " + col);
                if (cell != null) {
                    // continuation of a vertical merge: one entry for the columns the cell spans
                    cells.add(new ExpandedTableCell(-1, cell.getColSpan(), cell));
                    col += Math.max(1, cell.getColSpan());
                } else {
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

    /**
     * The ExpandedTableCell entries of one grid row.
     */
    public List getRow(int index) {
        return (List) rowList.get(index);
    }
}
