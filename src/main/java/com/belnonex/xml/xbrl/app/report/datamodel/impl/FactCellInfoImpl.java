/*
 * Changeable fact cell info: an Item together with its scale, rounding mode and footnotes. These
 * are set in the constructor and can be changed later through setters. A null footnote array is
 * always swapped for a shared empty array, so getFootnotes never returns null.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.FactCellInfo;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class FactCellInfoImpl implements FactCellInfo
{
    /**
     * Shared by all instances; a zero-length array has no elements that anyone could change.
     */
    private final static Footnote[] EMPTY_FOOTNOTES = new Footnote[0];

    private Item item;
    private Footnote[] footnotes;
    private int scale;
    private int roundType;

    public FactCellInfoImpl(Item item)
    {
        // Defaults: scale 0, ROUND_TYPE_OFF and no footnotes.
        this(item, 0, ROUND_TYPE_OFF, null);
    }

    public FactCellInfoImpl(Item item, int scale, int roundType,
                            Footnote[] footnotes)
    {
        this.item = item;
        this.scale = scale;
        this.roundType = roundType;
        if (footnotes == null)
            this.footnotes = EMPTY_FOOTNOTES;
        else
            this.footnotes = footnotes;
    }

    public Item getItem()
    {
        return item;
    }

    public int getScale()
    {
        return scale;
    }

    public int getRoundType()
    {
        return roundType;
    }

    public Footnote[] getFootnotes()
    {
        return footnotes;
    }

    public int getType()
    {
        return TYPE_FACT;
    }

    /**
     * Reads the same field as getRoundType, so a change made with setRound shows in both.
     */
    public int getRound()
    {
        return roundType;
    }
    public void setRound(int roundType)
    {
        this.roundType = roundType;
    }

    /**
     * A null argument clears the footnotes to the shared empty array, the same way the constructor
     * handles null.
     */
    public void setFootnotes(Footnote[] footnotes)
    {
        if (footnotes == null)
            this.footnotes = EMPTY_FOOTNOTES;
        else
            this.footnotes = footnotes;        
    }
    public void setScale(int scale)
    {
        this.scale = scale;
    }
    
}
