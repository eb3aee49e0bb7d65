/*
 * Axis that reports the tuple axis type code and carries a tuple element declaration and an
 * ordering value, each kept in a field behind a getter and setter that store the value without
 * checks.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.TupleAxis;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class TupleAxisImpl extends AxisImpl implements TupleAxis
{
    /**
     * Null until setTuple stores a declaration; storing null later clears it again.
     */
    ElementDecl tuple = null;
    /**
     * Ordering defaults to 0, and getOrding and setOrding apply no range check.
     */
    short ordering = 0;

    public short getAxisType()
    {
	return Axis.AXIS_TYPE_TUPLE;
    }

    public ElementDecl getTuple()
    {
	return tuple;
    }

    public void setTuple( ElementDecl tuple )
    {
	this.tuple = tuple;
    }

    public short getOrding()
    {
	return ordering;
    }

    public void setOrding( short ordering )
    {
	this.ordering = ordering;
    }
}
