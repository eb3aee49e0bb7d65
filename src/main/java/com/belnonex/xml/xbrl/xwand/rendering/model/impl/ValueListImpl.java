/*
 * Typed wrapper over a raw ArrayList that starts with capacity 5. Duplicates are kept, and
 * indexOf, contains and remove all match by equals. remove drops only the first equal value, and
 * get casts each element back to Value.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;

import java.util.ArrayList;

public class ValueListImpl implements ValueList
{
    ArrayList data = new ArrayList(5);

    public boolean contains( Value e )
    {
	return data.contains( e );
    }

    public Value get( int i )
    {
	return (Value) data.get(i);
    }

    public int size()
    {
	return data.size();
    }

    public int indexOf( Value e )
    {
	return data.indexOf( e );
    }

    public void add( Value e )
    {
	data.add( e );
    }

    public void add( int idx, Value e )
    {
	data.add( idx, e );
    }

    public void remove( Value e )
    {
	data.remove( e );
    }
}
