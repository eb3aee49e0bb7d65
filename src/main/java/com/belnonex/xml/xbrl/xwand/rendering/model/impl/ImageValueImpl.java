/*
 * Value of type TYPE_IMAGE pairing a source singleton with alt, width and height strings; the
 * three strings start null and are stored without parsing, so width and height carry whatever text
 * the caller gave.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ImageValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

/**
 * Image value: the singleton giving the image source plus alt, width and height as given.
 */
public class ImageValueImpl extends ValueImpl implements ImageValue
{
    /**
     * Starts as a fresh empty singleton rather than null, so getSingleton returns non-null until
     * setSingleton is given null.
     */
    SingletonImpl singleton = new SingletonImpl();
    String alt = null;
    String width = null;
    String height = null;

    public short getValueType()
    {
	return Value.TYPE_IMAGE;
    }

    public Singleton getSingleton()
    {
	return singleton;
    }

    public void setSingleton( SingletonImpl singleton )
    {
	this.singleton = singleton;
    }

    public String getAlt()
    {
	return alt;
    }

    public void setAlt( String alt )
    {
	this.alt = alt;
    }

    public String getWidth()
    {
	return width;
    }

    public void setWidth( String width )
    {
	this.width = width;
    }

    public String getHeight()
    {
	return height;
    }

    public void setHeight( String height )
    {
	this.height = height;
    }
}
