/*
 * Adds header cells for each row and each column, plus a text description, to the plain cell grid.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

public interface ReportHeaderTable extends ReportTable
{
    public ReportTableCell getRowHeaderCell(int row);
    public ReportTableCell getColumnHeaderCell(int column);

    public String getDescription();
}
