/*
 * Read-only rectangular grid of report cells, addressed by row and column.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

public interface ReportTable
{

    public int getRowCount();

    public int getColumnCount();

    public ReportTableCell getCell(int row, int column);
}
