/*
 * Value of type TYPE_AXIS that gathers axes in order alongside two singletons; content and
 * connective content start null and stay so until their setters run, so readers of either getter
 * must handle null.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

/**
 * Axis value: axes plus a content and a connective content singleton.
 */
public class AxisValueImpl extends ValueImpl implements AxisValue
{
    /**
     * Created empty with the value and returned as is by getAxes, so axes added later through
     * addAxis show in a list fetched earlier.
     */
    AxisListImpl axes = new AxisListImpl();
    SingletonImpl content = null;
    SingletonImpl connectiveContent = null;

    public short getValueType()
    {
	return Value.TYPE_AXIS;
    }

    public AxisList getAxes()
    {
	return axes;
    }

    public void addAxis( Axis axis )
    {
	axes.add( axis );
    }

    public Singleton getContent()
    {
	return content;
    }

    /**
     * Takes the concrete SingletonImpl while the getter hands back the Singleton interface; the
     * reference is stored as given.
     */
    public void setContent( SingletonImpl content )
    {
	this.content = content;
    }

    public Singleton getConnectiveContent()
    {
	return connectiveContent;
    }

    public void setConnectiveContent( SingletonImpl connectiveContent )
    {
	this.connectiveContent = connectiveContent;
    }
}
