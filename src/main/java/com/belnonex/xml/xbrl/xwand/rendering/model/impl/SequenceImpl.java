/*
 * Holds an axis list, a cell pattern and a skip-empty-item flag, all ready to use after
 * construction. The list starts empty, the pattern starts as a fresh SingletonImpl, and the flag
 * starts false.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class SequenceImpl implements Sequence
{
    AxisListImpl axes = new AxisListImpl();
    SingletonImpl pattern = new SingletonImpl();
    boolean skipEmptyItem = false;

    public AxisList getAxes()
    {
	return axes;
    }

    /**
     * The null check rebuilds the list only if something has set the field to null. Otherwise the
     * axis is appended to the same list that getAxes returns.
     */
    public void addAxis( Axis axis )
    {
	if ( axes == null ) axes = new AxisListImpl();
	axes.add( axis );
    }

    public Singleton getCellPattern()
    {
	return pattern;
    }

    public void setCellPattern( SingletonImpl singleton )
    {
	pattern = singleton;
    }

    public boolean isSkipEmptyItem()
    {
	return skipEmptyItem;
    }

    public void setSkipEmptyItem( boolean v )
    {
	skipEmptyItem = v;
    }
}
