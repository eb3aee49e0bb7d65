/*
 * Value of type TYPE_COMPONENT holding one component reference, null until setComponent runs; the
 * setter stores whatever Component it is given, null included.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

/**
 * Value standing for a related component.
 */
public class ComponentValueImpl extends ValueImpl implements ComponentValue
{
    Component component = null;

    public short getValueType()
    {
	return Value.TYPE_COMPONENT;
    }

    public Component getComponent()
    {
	return component;
    }

    public void setComponent( Component component )
    {
	this.component = component;
    }
}
