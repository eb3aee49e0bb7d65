package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation class of the XLinkDeclarationList interface.
 * This class is a list of XLink element declarations.
 */
public final class XLinkDeclarationListImpl implements XLinkDeclarationList {
    /**
     * The Vector keeps order for item(); the Hashtable only answers contains.
     */
    private Vector declarations;
    private Hashtable declarationSet;

    XLinkDeclarationListImpl() {
        // Starts with room for 1024 entries, so large link sets grow less often.
        this.declarations = new Vector(1024);
        this.declarationSet = new Hashtable();
    }

    /**
     * Returns index item of the list.
     * Index is base 0.
     * Throws ArrayIndexOutOfBoundsException when the index is negative or not smaller than
     * the number of elements the list contains.
     *
     * @param nIndex Index of the item
     * @return XLinkDeclaration instance
     * @exception ArrayIndexOutOfBoundsException When index is negative or exceeds the number of items in the list.
     */
    @Override
	public XLinkDeclaration item(int nIndex) throws ArrayIndexOutOfBoundsException {
        if ((0 > nIndex) || (nIndex >= declarations.size())) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (XLinkDeclaration) declarations.elementAt(nIndex);
    }

    /**
     * Returns number of items that this list contains.
     *
     * @return length
     */
    @Override
	public int getLength() {
        return declarations.size();
    }
    /**
     * Appends specified XLinkDeclaration instance to this list.
     *
     * @param newOne XLinkDeclartion to append.
     */
    @Override
	public void add(XLinkDeclaration newOne) {
        // No duplicate check. Adding the same declaration twice stores it twice in the order list
        // but once in the set, and getLength counts both.
        declarations.addElement(newOne);
        declarationSet.put(newOne, newOne);
    }

    /**
     * Returns true if specified input matches one of the members of declaration list.
     *
     * @param obj XLinkDeclartion to check for
     * @return true if specified input matches one of the members of declaration list
     */
    @Override
	public boolean contains(XLinkDeclaration obj) {
        // Membership uses the declaration's equals and hashCode.
        Object o = declarationSet.get(obj);
        if (null != o) {
            return true;
        }
        return false;
    }
}
