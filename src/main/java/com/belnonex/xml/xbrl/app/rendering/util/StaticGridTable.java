/*
 * Lays a StaticTable with column and row spans out on a regular grid, where each source cell sits
 * at its top-left slot and every other slot it covers holds null. The constructor first widens
 * each source row by its column spans to find the column count. It then walks the grid column by
 * column, placing cells and pushing row-span placeholders into the rows below; getCell reads the
 * result.
 */
package com.belnonex.xml.xbrl.app.rendering.util;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;

import java.util.ArrayList;
import java.util.List;

public class StaticGridTable
{

    public StaticGridTable(StaticTable table)
    {
        rowList = new ArrayList();
        int maxColumByRow = 0;
        int rowCount = table.getRowCount();
        List tableByRow[] = new List[rowCount];
        for (int i = 0; i < rowCount; i++)
        {
            StaticTableRow row = table.getRow(i);
            List rowCells = new ArrayList();
            tableByRow[i] = rowCells;
            int cellCount = row.getCellCount();
            for (int j = 0; j < cellCount; j++)
            {
                StaticTableCell cell = row.getCell(j);
                rowCells.add(cell);
                int colSpan = cell.getColSpan();
                // A cell with colSpan 3 is followed by two nulls; a colSpan of 0 or 1 adds none.
                for (int k = 1; k < colSpan; k++)
                    rowCells.add(null);

            }

            maxColumByRow = Math.max(maxColumByRow, rowCells.size());
        }

        columnCount = maxColumByRow;
        // Column-major order matters: a row span's placeholder reaches the lower row before that
        // row's own cells in later columns, which shifts those cells right. For example, source
        // rows [A (rowSpan 2), B] and [C] give grid rows [A, B] and [null, C].
        for (int i = 0; i < columnCount; i++)
        {
            int tableRowCount = tableByRow.length;
            for (int j = 0; j < tableRowCount; j++)
            {
                List rowCells = getCellList(j);
                List tableRow = tableByRow[j];
                if (i >= tableRow.size())
                    continue;
                StaticTableCell cell = (StaticTableCell)tableRow.get(i);
                if (cell == null)
                    continue;
                rowCells.add(cell);
                int rowSpan = cell.getRowSpan();
                for (int k = 1; k < rowSpan; k++)
                    getCellList(j + k).add(null);

            }

        }

    }

    public int getRowCount()
    {
        return rowList.size();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Creates empty rows up to rowIndex on demand, so a large index enlarges the grid instead of
     * failing.
     */
    protected List getCellList(int rowIndex)
    {
        if (rowIndex >= rowList.size())
            while (rowIndex >= rowList.size()) 
                rowList.add(new ArrayList());
        return (List)rowList.get(rowIndex);
    }

    public StaticTableCell getCell(int rowIndex, int colIndex)
    {
        if (rowIndex >= rowList.size())
            throw new ArrayIndexOutOfBoundsException((new StringBuffer()).append("invalid row index : ").append(rowIndex).toString());
        if (colIndex >= columnCount)
            throw new ArrayIndexOutOfBoundsException((new StringBuffer()).append("invalid column index : ").append(colIndex).toString());
        List rowCells = getCellList(rowIndex);
        // Rows shorter than columnCount report null for their missing slots.
        if (colIndex >= rowCells.size())
            return null;
        List tableRow = rowCells;
        return (StaticTableCell)tableRow.get(colIndex);
    }

    private List rowList;
    private int columnCount;
}
