/*
 * Value of type TYPE_CONDITIONAL whose conditional singletons are read by index from 0 to
 * getConditionCount() - 1; an index outside that range throws IndexOutOfBoundsException.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

import java.util.ArrayList;

/**
 * Conditional value: the when entries in document order.
 */
public class ConditionalValueImpl extends ValueImpl implements ConditionalValue
{
    ArrayList contents = new ArrayList();

    public short getValueType()
    {
	return Value.TYPE_CONDITIONAL;
    }

    public int getConditionCount()
    {
	return contents.size();
    }

    public ConditionalSingleton getConditionContent( int index )
    {
	return (ConditionalSingleton) contents.get( index );
    }

    public void addConditionContent( ConditionalSingleton content )
    {
	contents.add( content );
    }

    /**
     * Removes the first entry equal to the given content, if any; a content not in the list leaves
     * it unchanged, and the entries after a removed one move down one index.
     */
    public void removeConditionContent( ConditionalSingleton content )
    {
	contents.remove( content );
    }
}
