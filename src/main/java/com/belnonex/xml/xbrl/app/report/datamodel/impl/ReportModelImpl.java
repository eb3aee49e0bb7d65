/*
 * Changeable ReportModel that a producer fills in step by step. The table name is fixed when the
 * object is created. Title, header, footer and caption are set through setters, and tables are
 * appended with addTable. Tables keep the order in which they were added, so getTable(0) returns
 * the first one.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;

public class ReportModelImpl implements ReportModel
{
    private List tables;
    private String tableName;
    private String title;
    /**
     * These fragments stay null until their setters are called, and until then the getters return
     * null.
     */
    private DocumentFragment header;
    private DocumentFragment footer;
    private DocumentFragment caption;
    
    public ReportModelImpl(String tableName)
    {
        // The initial capacity of 5 only pre-sizes the list; more tables still fit.
        tables = new ArrayList(5);
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return this.tableName;
    }

    public DocumentFragment getCaption()
    {
        return caption;
    }

    public void setCaption(DocumentFragment caption)
    {
        this.caption = caption;
    }

    public DocumentFragment getFooter()
    {
        return footer;
    }

    public void setFooter(DocumentFragment footer)
    {
        this.footer = footer;
    }

    public DocumentFragment getHeader()
    {
        return header;
    }

    public void setHeader(DocumentFragment header)
    {
        this.header = header;
    }

    public ReportHeaderTable getTable(int index)
    {
        // The cast always succeeds because addTable accepts only ReportHeaderTable. An index
        // outside 0 to getTableCount()-1 throws IndexOutOfBoundsException.
        return (ReportHeaderTable) tables.get(index);
    }

    public void addTable(ReportHeaderTable table)
    {
        tables.add(table);
    }

    public int getTableCount()
    {
        return tables.size();
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
    
}
