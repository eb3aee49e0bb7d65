package com.belnonex.xml.xbrl.dm.ins2csv.group;

/**
 * This interface represents a list of <code>UnitGroup</code> objects.<br>
 *
 * The purpose of this interface is to wrap <code>List</code> interface to
 * provide convenient methods.
 */
public interface UnitGroupList {

    /**
     * Gets the number of items in this list.
     */
    public int size();

    /**
     * Gets the item at <code>index</code> in this list.
     *
     * @param index  index of the item (0-origin)
     */
    public UnitGroup get(int index);

    /**
     * Gets <code>UnitGroup</code> object that has <code>groupId</code>
     * as its identifier. <code>null</code> is returned if no such group
     * exists. If several <code>UnitGroup</code> objects have the same
     * <code>groupId</code> identifier (this is possible if
     * <code>ElementUnitCls</code> is used to define a unit group list),
     * the first object is returned.
     *
     * @param groupId  identifier of a group
     */
    public UnitGroup getUnitGroupById(String groupId);

}
