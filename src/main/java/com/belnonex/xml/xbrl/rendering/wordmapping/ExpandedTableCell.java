/*
 * Holds a StaticTableCell together with its row and column span; all three are set once in the
 * constructor and exposed only through getters.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;

/**
 * <p>Represents extended properties of a table cell</p>
 *
 */
public class ExpandedTableCell
{
    private StaticTableCell cell;
    private int rowSpan;
    private int colSpan;

    public ExpandedTableCell( int rowSpan, int colSpan, StaticTableCell cell )
    {
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.cell = cell;
    }

    public StaticTableCell getCell()
    {
        return cell;
    }

    public int getColSpan()
    {
        return colSpan;
    }

    public int getRowSpan()
    {
        return rowSpan;
    }
}
