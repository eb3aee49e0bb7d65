/*
 * Walks a fixed array of context sub-elements one at a time. The current element is returned as a
 * one-item array on the side (segment or scenario) chosen at construction, and the other side gets
 * an empty array. next() must run before either getter, because the cursor starts before the first
 * element.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;

public class ArrayContextSubElementCreator implements ContextSubElementCreator
{
    private static final ContextSubElement[] EMPTY_ARRAY=new ContextSubElement[0];
    
    private ContextSubElement[] elements;
    private int index;
    private ContextElementType type;

    public ArrayContextSubElementCreator(ContextSubElement[] elements, ContextElementType type)
    {
        this.elements = elements;
        // Starting at -1 means the first next() moves to position 0, and reset() returns the
        // cursor here.
        this.index = -1;
        this.type = type;
    }

    public boolean next()
    {
        // The pre-increment makes a 3-element array return true three times (index 0, 1, 2) and
        // false on the fourth call; an empty array gives false at once.
        return ++index < elements.length;
    }
    
    public void reset()
    {
        this.index = -1;
    }

    public ContextSubElement[] getSegmentContextSubElements()
    {
        if (type == ContextElementType.SEGMENT) {
            // This reads elements[index], so it needs a prior next() that returned true; each call
            // builds a new one-element array.
            return new ContextSubElement[] { elements[index] };
        }
        else {
            return EMPTY_ARRAY;
        }
    }

    public ContextSubElement[] getScenarioContextSubElements()
    {
        if (type == ContextElementType.SCENARIO) {
            return new ContextSubElement[] { elements[index] };
        }
        else {
            return EMPTY_ARRAY;
        }
    }

}
