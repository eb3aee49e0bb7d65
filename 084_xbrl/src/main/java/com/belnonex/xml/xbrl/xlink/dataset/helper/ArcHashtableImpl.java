package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is an implementation class of the ArcHashtable interface.
 * This implementation is quite simple like java.util.Hashtable.
 */
public final class ArcHashtableImpl implements ArcHashtable {
    /**
     * Maps an xlink:from label to the ArcList of arcs starting there.
     */
    private Hashtable table;
    /**
     * Package-private: instances are created only within this package.
     */
    ArcHashtableImpl() {
        table = new Hashtable();
    }
    /**
     * Returns the ArcList object associated with the specified xlink:from of the Arc.
     *
     * @param from String containing xlink:label
     * @return ArcList
     */
    @Override
	public ArcList get(String from){
        // Null is answered here because Hashtable.get throws NullPointerException on a null key.
        if (null == from) {
            return null;
        }
        return (ArcList) table.get(from);
    }
    /**
     * Same as size() of java.util.Hashtable.
     *
     * @return int containing number of ArcList objects
     */
    @Override
	public int size(){
        return table.size();
    }
    /**
     * Same as containsKey(Object key) of java.util.Hashtable.
     *
     * @return Returns true if the specified xlink:from is recognized.
     */
    @Override
	public boolean containsKey(String from){
        if (null == from) {
            return false;
        }
        return table.containsKey(from);
    }
    /**
     * Same as keys() of java.util.Hashtable.
     *
     * @return An Enumeration of String objects
     */
    @Override
	public Enumeration keys(){
        return table.keys();
    }
    /**
     * Same as elements() of java.util.Hashtable.
     *
     * @return An Enumeration of ArcList objects
     */
    @Override
	public Enumeration elements(){
        return table.elements();
    }
    /**
     * Same as put(Object key, Object value) of java.util.Hashtable.
     *
     * @param from Same as key (Object) of Hashtable
     * @param arcList Same as value (Object) of the Hashtable
     * @return ArcList
     * @exception NullPointerException Exception of java.util.Hashtable is thrown.
     */
    @Override
	public ArcList put(String from, ArcList arcList)
        throws java.lang.NullPointerException{
        // A null key or value throws NullPointerException. An existing list for the same label is
        // replaced and returned, not merged, so callers that add arcs must get the list and append
        // to it.
        return (ArcList) table.put(from, arcList);
    }

}
