/*
 * Row-major grid built by appending cells: addCell puts a cell at the end of the current row, and
 * nextRow moves on to the next row. Rows can have different lengths; the column count is the
 * length of the longest row so far. Order of calls matters, because every cell added between two
 * nextRow calls lands in the same row.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;

import java.util.ArrayList;
import java.util.List;

public class ReportTableImpl implements ReportTable
{
    private List rows;
    private int columnCount;

    /**
     * Index of the row that addCell writes to; only nextRow advances it.
     */
    private int rowIndex = 0;

    public ReportTableImpl()
    {
        rows = new ArrayList();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public ReportTableCell getCell(int row, int column)
    {
        if (row >= rows.size())
            throw new IndexOutOfBoundsException("row count = " + getRowCount()
                                                + " index : " + row);

        if (column >= getColumnCount())
            throw new IndexOutOfBoundsException("column count = " + getColumnCount() + " index : " + column);

        // A column below the column count but past the end of a shorter row throws from the row
        // list, and so do negative indexes.
        return (ReportTableCell) ((List) rows.get(row)).get(column);
    }

    public void nextRow()
    {
        rowIndex++;
    }

    public void addCell(ReportTableCell cell)
    {
        // Creates every missing row up to rowIndex, so two nextRow calls in a row leave an empty
        // row. Example: with rows.size() 1 and rowIndex 3, rows 1, 2 and 3 are added.
        if (rowIndex >= rows.size())
        {
            for (int i = rows.size(); i <= rowIndex; i++)
            {
                // New rows are pre-sized to the widest row seen so far.
                if (columnCount <= 0)
                {
                    rows.add(new ArrayList());
                }
                else
                {
                    rows.add(new ArrayList(columnCount));
                }
            }
        }
        List row = (List) rows.get(rowIndex);
        row.add(cell);
        // Widens the column count when this row grows longer than all earlier rows.
        columnCount = Math.max(columnCount, row.size());
    }
}
