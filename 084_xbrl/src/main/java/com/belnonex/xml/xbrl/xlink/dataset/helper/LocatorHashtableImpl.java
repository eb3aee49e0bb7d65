package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * This is an implementation class of the LocatorHashtable interface.
 * This implementation is quite simple like java.util.Hashtable.
 */
public final class LocatorHashtableImpl implements LocatorHashtable{
    /**
     * Maps a locator node to its LocatorList. Lookup uses the node's own equals and hashCode.
     */
    private Hashtable table;
    LocatorHashtableImpl(){
        table = new Hashtable();
    }
    /**
     * Returns the LocatorList object associated with the specified node.
     *
     * @param loc Node used as a key
     * @return LocatorList
     */
    @Override
	public LocatorList get(Node loc){
        // Null returns null here because Hashtable.get would throw on a null key.
        if (null == loc) {
            return null;
        }
        return (LocatorList)table.get(loc);
    }
    /**
     * Same as size() of the java.util.Hashtable.
     *
     * @return int
     */
    @Override
	public int size(){
        return table.size();
    }
    /**
     * Same as containsKey(Object key) of the java.util.Hashtable.
     *
     * @return true Same as containsKey(Object key) of the java.util.Hashtable.
     */
    @Override
	public boolean containsKey(Node loc){
        if(null == loc){
            return false;
        }
        return table.containsKey(loc);
    }
    /**
     * Same as keys() of java.util.Hashtable.
     *
     * @return keys()
     */
    @Override
	public Enumeration keys(){
        return table.keys();
    }
    /**
     * Same as elements() of java.util.Hashtable.
     *
     * @return elements
     */
    @Override
	public Enumeration elements(){
        return table.elements();
    }
    /**
     * Same as put(Object key, Object value) of java.util.Hashtable.
     *
     * @param loc Node to be used as a key
     * @param nodeList Same as value (Object) of the Hashtable
     * @return Previous LocatorList associated with the key, or null
     * @exception NullPointerException Exception of java.util.Hashtable is thrown.
     */
    @Override
	public LocatorList put(Node loc, LocatorList nodeList)
        throws java.lang.NullPointerException{
        // A null key or value throws NullPointerException. An existing list for the same node is
        // replaced and returned.
        return (LocatorList)table.put(loc, nodeList);
    }

}
