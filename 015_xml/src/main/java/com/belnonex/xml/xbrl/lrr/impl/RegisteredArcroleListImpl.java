/*
 * Keeps registered arcroles twice: once in insertion order for access by index, and once grouped
 * by arcrole URI for lookup. add is the only way in, and it updates both structures together so
 * size and the URI groups stay consistent.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleList;

import java.util.ArrayList;
import java.util.Hashtable;

public class RegisteredArcroleListImpl implements RegisteredArcroleList {

    private ArrayList arcroles = new ArrayList();
    /**
     * Maps each URI to an ArrayList of every item added with it, in insertion order. Hashtable
     * rejects null keys, so adding an item whose URI is null throws.
     */
    private Hashtable arcrolesByUri = new Hashtable();

    public RegisteredArcroleListImpl() {
        super();
    }

    public boolean contains(RegisteredArcrole item) {
        return arcroles.contains(item);
    }

    public boolean contains(String registeredArcroleURI) {
        return arcrolesByUri.containsKey(registeredArcroleURI);
    }

    public RegisteredArcrole get(int index) {
        return (RegisteredArcrole) arcroles.get(index);
    }

    /**
     * Builds a fresh list by re-adding each match, so the result is separate from this one. An
     * unknown URI gives an empty list, never null.
     */
    public RegisteredArcroleList get(String registeredArcrole) {

        ArrayList arcrolesWithSameRole = (ArrayList)arcrolesByUri.get(registeredArcrole);
        RegisteredArcroleListImpl result = new RegisteredArcroleListImpl();
        if( arcrolesWithSameRole != null )
            for( int idx = 0; idx < arcrolesWithSameRole.size(); idx++ )
                result.add( (RegisteredArcrole)arcrolesWithSameRole.get(idx) );
        return result;
    }

    public int size() {
        return arcroles.size();
    }

    /**
     * The item is appended to the ordered list even if an equal item is already present, so
     * duplicates count toward size.
     */
    public void add(RegisteredArcrole item) {
        arcroles.add(item);
        ArrayList arcrolesWithSameUri = (ArrayList)arcrolesByUri.get(item.getRegisterdArcroleURI());
        if( arcrolesWithSameUri == null ) {
            arcrolesWithSameUri = new ArrayList();
            arcrolesByUri.put(item.getRegisterdArcroleURI(), arcrolesWithSameUri);
        }
        arcrolesWithSameUri.add(item);
    }
}
