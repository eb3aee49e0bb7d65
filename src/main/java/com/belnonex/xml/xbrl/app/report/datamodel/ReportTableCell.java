/*
 * One cell of a report table: a display string, optional named string attributes, and an info
 * object giving its kind.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

import java.util.Iterator;

public interface ReportTableCell
{
    /**
     * Attribute names that can be passed to getAttribute.
     */
    public static final String ATTR_FOOTNOTE = "footnote";
    public static final String ATTR_UPPERLINE = "upperline";
    public static final String ATTR_UNDERLINE = "underline";
    public static final String ATTR_NEGATED = "negated";

    public String getValue();

    public String getAttribute(String name);
    public Iterator getAttributeNames();

    public ReportTableCellInfo getCellInfo();
}
