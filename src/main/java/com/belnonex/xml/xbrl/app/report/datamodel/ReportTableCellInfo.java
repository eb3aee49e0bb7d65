/*
 * Base of all cell info types; getType returns one of the TYPE_ codes, which says which
 * sub-interface the object implements.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

public interface ReportTableCellInfo
{
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_FACT = 1;
    public static final int TYPE_CONTEXT_GROUP = 2;

    public int getType();
}
