/*
 * Keeps registered roles in insertion order and also grouped by role URI, so they can be reached
 * by index or looked up by URI; add updates both structures together.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleList;

import java.util.ArrayList;
import java.util.Hashtable;

public class RegisteredRoleListImpl implements RegisteredRoleList {
    
    private ArrayList roles = new ArrayList();
    /**
     * Each URI maps to a list of all roles added with it, duplicates kept, so contains(String) is
     * true once any one is added. Hashtable does not accept null keys, so a role with a null URI
     * makes add fail.
     */
    private Hashtable rolesByUri = new Hashtable();

    public RegisteredRoleListImpl() {
        super();
    }

    public boolean contains(RegisteredRole item) {
        return roles.contains(item);
    }

    public boolean contains(String registeredRoleUri) {
        return rolesByUri.containsKey(registeredRoleUri);
    }

    public RegisteredRole get(int index) {
        return (RegisteredRole) roles.get(index);
    }

    /**
     * Returns a new list rebuilt from the matching roles; an unknown URI gives an empty list
     * rather than null.
     */
    public RegisteredRoleList get(String registeredRole) {

        ArrayList rolesWithSameRole = (ArrayList)rolesByUri.get(registeredRole);
        RegisteredRoleListImpl result = new RegisteredRoleListImpl();
        if( rolesWithSameRole != null )
            for( int idx = 0; idx < rolesWithSameRole.size(); idx++ )
                result.add( (RegisteredRole)rolesWithSameRole.get(idx) );
        return result;
    }

    public int size() {
        return roles.size();
    }

    public void add(RegisteredRole item) {
        roles.add(item);
        ArrayList rolesWithSameUri = (ArrayList)rolesByUri.get(item.getRegisterdRoleURI());
        if( rolesWithSameUri == null ) {
            rolesWithSameUri = new ArrayList();
            rolesByUri.put(item.getRegisterdRoleURI(), rolesWithSameUri);
        }
        rolesWithSameUri.add(item);
    }
}
