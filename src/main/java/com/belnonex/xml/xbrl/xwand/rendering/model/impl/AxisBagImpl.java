package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisBag;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

import java.util.ArrayList;

/**
 * Axes of an axisBag, each with the extendRef it was given (null for none).
 */
public class AxisBagImpl extends RenderingResourceimpl implements AxisBag
{
    ArrayList axes = new ArrayList();
    ArrayList extendRefs = new ArrayList();

    public short getResourceType()
    {
	return RenderingResource.RESOURCE_TYPE_AXISBAG;
    }

    public int getAxisCount()
    {
	return axes.size();
    }

    public Axis getAxis( int index )
    {
	return (Axis) axes.get( index );
    }

    public String getExtendedRef( int index )
    {
	return (String) extendRefs.get( index );
    }

    /**
     * The first axis added with this extendRef, or null.
     */
    public Axis getAxisByExtendRef( String extendRef )
    {
	int index = extendRefs.indexOf( extendRef );
	return index < 0 ? null : (Axis) axes.get( index );
    }

    public void addAxis( Axis axis, String extendRef )
    {
	axes.add( axis );
	extendRefs.add( extendRef );
    }
}
