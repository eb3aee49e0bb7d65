/*
 * Maps each extended link role to its column filter list while keeping the roles in
 * first-insertion order. The list supplies the iteration order and the map supplies the lookup,
 * and add and remove keep the two in step.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ロールと列フィルタの関係を、ロールを加えた順に保持します。
 */
public class DefaultXLinkRoleColumnFilterRelationship implements XLinkRoleColumnFilterRelationship {

    /** ロール(String)を加えた順に保持します。 */
    private List xlinkRoles = new ArrayList();

    /** ロールから列フィルタ(NamedFilterList)へのマップです。 */
    private Map columnFilters = new HashMap();

    /**
     * ロールに列フィルタを関係付けます。関係付け済みのロールは置き換えます。
     */
    public void add(String xlinkRole, NamedFilterList filters) {
        // Adding a role that is already known replaces its filters but keeps its original
        // position, so the list never holds a role twice.
        if (!columnFilters.containsKey(xlinkRole)) {
            xlinkRoles.add(xlinkRole);
        }
        columnFilters.put(xlinkRole, filters);
    }

    public void remove(String xlinkRole) {
        // An unknown role is ignored by both collections.
        xlinkRoles.remove(xlinkRole);
        columnFilters.remove(xlinkRole);
    }

    /**
     * Returns null for a role that was never added or has been removed.
     */
    public NamedFilterList getColumnFilters(String xlinkRole) {
        return (NamedFilterList) columnFilters.get(xlinkRole);
    }

    public Iterator getXLinkRoles() {
        return xlinkRoles.iterator();
    }
}
