/*
 * Root of the report data model: a named, titled report with DOM header, footer and caption
 * fragments and an indexed list of header tables.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

import org.w3c.dom.DocumentFragment;

public interface ReportModel 
{
    public String getTableName();

    public String getTitle();

    public DocumentFragment getHeader();
    public DocumentFragment getFooter();
    public DocumentFragment getCaption();

    public int getTableCount();
    public ReportHeaderTable getTable(int index);
    
}
