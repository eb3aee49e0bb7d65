/*
 * Axis holding an ordered list of context groupings, added one at a time and read back by count
 * and zero-based index; its axis type is fixed at AXIS_TYPE_EXPLICIT_CONTEXT_GROUP.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGroupAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisImpl;

import java.util.ArrayList;
import java.util.List;

public class ExplicitContextGroupAxisImpl extends AxisImpl implements ExplicitContextGroupAxis {
    /**
     * Raw list of ContextGrouping objects in insertion order; getContextGroup casts on read.
     */
    private List contextGroupList;
    
    
    
    public ExplicitContextGroupAxisImpl() {
        contextGroupList = new ArrayList(5);
    }

    public short getAxisType() {
        return Axis.AXIS_TYPE_EXPLICIT_CONTEXT_GROUP;
    }
    
    public int getContextGroupCount() {
        return contextGroupList.size();
    }

    /**
     * Index must lie in 0..getContextGroupCount()-1, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public ContextGrouping getContextGroup(int i) {
        return (ContextGrouping) contextGroupList.get(i);
    }
    
    /**
     * Appends without checking for null or duplicates.
     */
    public void addContextGrouping(ContextGrouping grouping) {
        contextGroupList.add(grouping);
    }
}
