/*
 * Abstract component that adds an optional title pattern, which is null until setTitle stores one.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

abstract public class TitledComponentImpl extends ComponentImpl
{
    SingletonImpl title = null;

    public Singleton getTitle()
    {
	return title;
    }

    public void setTitle( SingletonImpl title )
    {
	this.title = title;
    }
}
