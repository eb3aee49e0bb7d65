package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * This class provides the empty RoleTypeList.
 */
public final class EmptyRoleTypeList implements RoleTypeList {

    /**
     * The RoleType specified is included in this list.
     *
     * @param roleType a RoleType.
     * @return false.
     */
    public boolean contains(final RoleType roleType) {
        // False for every argument, null included; nothing is compared.
        return false;
    }

    /**
     * Returns the RoleType at the specified position.
     *
     * @param index an index.
     * @return a RoleType at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or
     *                                               index >= size().
     */
    public RoleType get(final int index) {
        // No index satisfies 0 <= index < size() when size() is 0, so every call throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, so loops bounded by size() never call get.
        return 0;
    }
}
