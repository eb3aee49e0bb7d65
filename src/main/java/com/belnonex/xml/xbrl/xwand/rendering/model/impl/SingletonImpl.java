package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;

/**
 * Holds an ordered list of values plus a block flag that defaults to false. The getter returns the
 * live list, so edits made through it and through the add and remove methods show up in both
 * places.
 */
public class SingletonImpl extends BaseAttrsImpl implements Singleton
{
    ValueListImpl values = new ValueListImpl();
    boolean block = false;

    public ValueList getValues()
    {
	return values;
    }

    public void setValues( ValueListImpl values )
    {
	this.values = values;
    }

    public void addValue( Value value )
    {
	values.add( value );
    }

    /**
     * Inserts at position i and shifts later values right. i must lie in 0..size(), so inserting
     * at 3 into a list of 3 appends.
     */
    public void addValue( int i, Value value )
    {
	values.add( i, value );
    }

    /**
     * Removes only the first value that is equal to the argument, and does nothing if there is
     * none.
     */
    public void removeValue( Value value )
    {
	values.remove( value );
    }

    public boolean isBlock()
    {
	return block;
    }

    public void setBlock( boolean v )
    {
	block = v;
    }
}
