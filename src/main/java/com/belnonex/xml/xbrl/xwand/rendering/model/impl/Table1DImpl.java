/*
 * A titled table made of a list of line sequences plus two integer settings. size starts at 1 and
 * must stay positive. direction starts at 0 and may only be set to 0 or 1, so setDirection(2) or
 * setSize(0) throws IllegalArgumentException and leaves the old value in place.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.SequenceList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;

public class Table1DImpl extends TitledComponentImpl implements Table1D
{
    int size; // number of line
    int direction;
    /**
     * Lines are appended in order and returned as the live list, so getLine reflects each later
     * addLine.
     */
    SequenceListImpl lines = new SequenceListImpl();

    public Table1DImpl()
    {
	size = 1;
	direction = 0;
    }

    public SequenceList getLine()
    {
	return lines;
    }

    public void addLine( Sequence seq )
    {
	lines.add( seq );
    }

    public short getComponentType()
    {
	return Component.COMPONENT_TYPE_TABLE1D;
    }

    public int getDirection()
    {
	return direction;
    }

    public void setDirection( int direction )
    {
	if ( direction == 0 || direction == 1 ) {
	    this.direction = direction;
	} else {
	    throw new IllegalArgumentException(
		"illegal direction : " + direction );
	}
    }

    public int getSize()
    {
	return size;
    }

    public void setSize( int size )
    {
	if ( size <= 0 ) {
	    throw new IllegalArgumentException(
		"size must be greater than 0 : " + size );
	}
	this.size = size;
    }
}
