package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation class of the LocatorList interface.
 * Ths class simulates a list of Locator objects.
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.LocatorList
 */
public final class LocatorListImpl implements LocatorList {
    /**
     * The Vector keeps insertion order for item(). The Hashtable gives membership tests without a
     * linear scan, so add must update both together.
     */
    private Vector locators;
    private Hashtable locatorSet;
    /**
     * Constructor.
     */
    public LocatorListImpl() {
        this.locators = new Vector();
        this.locatorSet = new Hashtable();
    }
    /**
     * Returns the Locator item as the index value. Index begins from 0.
     *
     * @param index Index of Locator item
     * @return Base item of Locator list
     * @exception ArrayIndexOutOfBoundsException IndexOutOfBoundsException occurred.
     */
    @Override
	public Locator item(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        if (index < 0 || index >= locators.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Locator) locators.elementAt(index);
    }

    /**
     * Returns number of items of this list.
     *
     * @return length
     */
    @Override
	public int getLength() {
        return locators.size();
    }

    /**
     * Returns true when originator (txtEntry arg) is the member of Locator instance of a list.
     * Duplication is not allowed. 
     *
     * @param txtEntry Search Locator instance
     * @return true When specified origin instance is included
     */
    @Override
	public boolean contains(Locator txtEntry) {
        if(null == txtEntry){
            return false;
        }
        // Membership follows Locator's equals and hashCode through the Hashtable.
        if(null != locatorSet.get(txtEntry)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Appends Locator instance to this list.
     *
     * @param newOne Locator instance as a member of this List object
     */
    public void add(Locator newOne) {
        // Null is ignored, so it never reaches Hashtable.put, which would throw.
        if (null == newOne) {
            return;
        }
        if (!contains(newOne)){
            locators.addElement(newOne);
            locatorSet.put(newOne,newOne);
        }
    }
}
