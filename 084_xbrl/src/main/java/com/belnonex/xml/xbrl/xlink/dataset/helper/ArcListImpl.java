package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;

import java.util.Vector;

/**
 * Implementation class of the ArcList interface.
 * This class offers the list of Arc objects.
 */
public final class ArcListImpl implements ArcList {
    /**
     * Insertion order is kept; item(i) returns the i-th distinct arc added.
     */
    private Vector arcs;
    /**
     * Constructs the object that contains no Arc objects.
     */
    public ArcListImpl() {
        this.arcs = new Vector();
    }

    /**
     * Returns the index-th Arc item for this list.
     *
     * @param index The item index which starts from 0
     * @return the Arc object corresponding to index argument
     * @exception ArrayIndexOutOfBoundsException If the index value is illegal, this exception is thrown.
     */
    @Override
	public Arc item(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        if (index < 0 || index >= arcs.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Arc) arcs.elementAt(index);
    }
    /**
     * Returns the number of items included for this list.
     *
     * @return length
     */
    @Override
	public int getLength() {
        return arcs.size();
    }
    /**
     * Gives true if the object which should be equivalent
     * is contained in this list.
     *
     * @param toCheck The object to compare with
     * @return true If the object which should be equivalent is contained in this list
     */
    @Override
	public boolean contains(Arc toCheck) {
        // Vector.contains uses equals. ArcImpl does not override equals, so for ArcImpl this is
        // identity, not isDuplicatedArc.
        return arcs.contains(toCheck);
    }
    /**
     * Appends specified Arc object to this list.
     * This list forbid the duplicate objects.
     *
     * @param newOne Arc instance to append.
     */
    public void add(Arc newOne) {
        // Null is not rejected; it can be stored once like any other value.
        if(!contains(newOne)){
            arcs.addElement(newOne);
        }
    }
}
