package com.belnonex.xml.xbrl.dm.ins2csv.group;

/**
 * This interface represents a list of <code>ContextGroup</code> objects.<br>
 *
 * The purpose of this interface is to wrap <code>List</code> interface to
 * provide convenient methods.
 */
public interface ContextGroupList {

    /**
     * Gets the number of items in this list.
     */
    public int size();

    /**
     * Gets the item at <code>index</code> in this list.
     *
     * @param index  index of the item (0-origin)
     */
    public ContextGroup get(int index);

    /**
     * Gets <code>ContextGroup</code> object that has <code>groupId</code>
     * as its identifier. <code>null</code> is returned if no such group
     * exists. If several <code>ContextGroup</code> objects have the same
     * <code>groupId</code> identifier (this is possible if
     * <code>ElementContextCls</code> is used to define a context group list),
     * the first object is returned.
     *
     * @param groupId  identifier of a group
     */
    public ContextGroup getContextGroupById(String groupId);

}
