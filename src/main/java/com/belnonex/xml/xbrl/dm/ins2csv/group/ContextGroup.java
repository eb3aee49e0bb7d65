package com.belnonex.xml.xbrl.dm.ins2csv.group;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;

/**
 * This interface represents a group of <code>context</code> elements.<br>
 *
 * This group has an identifier (<code>id</code> attribute). The group ID
 * value is unique in a group definition.<br>
 */
public interface ContextGroup {

    /**
     * Gets the identifier of this group. The ID value of the group is unique
     * in the group definition.
     */
    public String getId();

    /**
     * Gets a list of <code>context</code> elements in this group in
     * instance document order.
     */
    public ContextList getContexts();

}
