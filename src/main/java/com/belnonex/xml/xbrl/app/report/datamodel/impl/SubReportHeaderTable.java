/*
 * Window onto another ReportHeaderTable. Cells and header cells are read from the wrapped table
 * with the row and column offsets added, while the row and column counts are the ones given at
 * construction. With offsets 2 and 1, getCell(0, 0) reads cell (2, 1) of the wrapped table.
 * Nothing is copied, so later changes to the wrapped table show through the window.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;

public class SubReportHeaderTable implements ReportHeaderTable
{
    private ReportHeaderTable table;

    private int rowOffset;
    private int columnOffset;

    private int rowCount;
    private int columnCount;

    /**
     * Offsets and counts are not checked against the wrapped table; an index past its end throws
     * from the wrapped table's own getters.
     */
    public SubReportHeaderTable(ReportHeaderTable table, 
                                int rowOffset, 
                                int columnOffset,
                                int rowCount,
                                int columnCount)
    {
        this.table = table;
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;

        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }



    public ReportTableCell getColumnHeaderCell(int column)
    {
        return table.getColumnHeaderCell(columnOffset + column);
    }

    public String getDescription()
    {
        // The description is the wrapped table's own, not one for the window.
        return table.getDescription();
    }

    public ReportTableCell getRowHeaderCell(int row)
    {
        return table.getRowHeaderCell(rowOffset + row);
    }

    public ReportTableCell getCell(int row, int column)
    {
        return table.getCell(rowOffset + row, columnOffset + column);
    }

    public int getColumnCount()
    {
        return this.columnCount;
    }

    public int getRowCount()
    {
        return this.rowCount;
    }
    
}
