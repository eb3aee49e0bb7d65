/*
 * Changeable cell whose value, attributes and cell info can all be set after construction. The
 * attribute map is created only on the first setAttribute, so a cell without attributes holds no
 * map. Until then getAttribute returns null and getAttributeNames returns NullIterator.INSTANCE.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ReportTableCellImpl implements ReportTableCell
{
    private String value;
    /**
     * A TreeMap keyed by name, so getAttributeNames lists names in sorted order; for example,
     * underline comes before upperline.
     */
    private Map attributes;
    private ReportTableCellInfo cellInfo;

    public ReportTableCellImpl()
    {
        
    }

    public ReportTableCellImpl(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }

    public String getAttribute(String name)
    {
        if (attributes == null) return null;
        return (String) attributes.get(name);
    }
    public Iterator getAttributeNames()
    {
        if (attributes == null) return NullIterator.INSTANCE;
        return attributes.keySet().iterator();
    }

    public ReportTableCellInfo getCellInfo()
    {
        return cellInfo;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setAttribute(String name, String value)
    {
        if (attributes == null) 
            attributes = new TreeMap();
        // Setting a name that already exists replaces its earlier value.
        attributes.put(name, value);
    }

    public void setCellInfo(ReportTableCellInfo info)
    {
        this.cellInfo = info;
    }

    
}
