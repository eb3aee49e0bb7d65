package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;

/**
 * Cell of a fixed table: a singleton with row and column spans, 1 by default.
 */
public class FixedTableCellImpl extends SingletonImpl implements FixedTableCell
{
    int rowSpan = 1;
    int columnSpan = 1;

    public int getRowSpan()
    {
	return rowSpan;
    }

    public void setRowSpan( int rowSpan )
    {
	this.rowSpan = rowSpan;
    }

    public int getColumnSpan()
    {
	return columnSpan;
    }

    public void setColumnSpan( int columnSpan )
    {
	this.columnSpan = columnSpan;
    }
}
