/*
 * Cell grid from ReportTableImpl, extended with separate lists of row header cells and column
 * header cells and a description. Header cells are appended in call order, so the first call to
 * addRowHeaderCell supplies getRowHeaderCell(0). The header lists are kept apart from the grid and
 * are not checked against its row or column count.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;

import java.util.ArrayList;
import java.util.List;

public class ReportHeaderTableImpl extends ReportTableImpl 
    implements ReportHeaderTable
{
    private String description;
    private List rowHeaderCells;
    private List columnHeaderCells;

    public ReportHeaderTableImpl()
    {
        rowHeaderCells = new ArrayList();
        columnHeaderCells = new ArrayList();
    }

    public ReportTableCell getRowHeaderCell(int row)
    {
        // An index past the header cells added so far throws IndexOutOfBoundsException from the
        // list.
        return (ReportTableCell) rowHeaderCells.get(row);
    }

    public ReportTableCell getColumnHeaderCell(int column)
    {
        return (ReportTableCell) columnHeaderCells.get(column);
    }

    public void addRowHeaderCell(ReportTableCell cell)
    {
        rowHeaderCells.add(cell);
    }
    public void addColumnHeaderCell(ReportTableCell cell)
    {
        columnHeaderCells.add(cell);
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
