/*
 * Cell info for a fact cell: the Item shown, plus a scale, a rounding mode and any footnotes
 * attached to it.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public interface FactCellInfo extends ReportTableCellInfo
{
    /**
     * Rounding mode codes returned by getRoundType; FactCellInfoImpl starts at ROUND_TYPE_OFF
     * unless told otherwise.
     */
    public static final int ROUND_TYPE_OFF = 0;
    public static final int ROUND_TYPE_DOWN = 1;
    public static final int ROUND_TYPE_UP = 2;



    public Item getItem();

    public int getScale();

    public int getRoundType();

    public Footnote[] getFootnotes();


    
}
