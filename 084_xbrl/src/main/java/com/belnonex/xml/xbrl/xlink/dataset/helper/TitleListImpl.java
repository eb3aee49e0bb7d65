package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Title;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;

import java.util.Vector;

/**
 * This is an implementation class of the TitleList interface.
 * This class holds a list of Title objects.
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.TitleList
 */
public final class TitleListImpl implements TitleList {
    private Vector titles;
    /**
     * Package-private: lists are created inside this package, as ArcImpl does.
     */
    TitleListImpl() {
        this.titles = new Vector();
    }
    /**
     * Returns the Title object at the specified index.
     *
     * @param index Item index of this list which starts from 0
     * @return Title object corresponding to index argument
     * @exception ArrayIndexOutOfBoundsException Exception of the java.util.Vector is thrown.
     */
    @Override
	public Title item(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        if (index < 0 || index >= titles.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Title) titles.elementAt(index);
    }
    /**
     * Fetchs number of items contained in this object.
     *
     * @return int
     */
    @Override
	public int getLength() {
        return titles.size();
    }
    /**
     * Appends specified Title object to this list. Duplication
     * is not allowed.
     *
     * @param newOne Title object to append
     */
    public void add(Title newOne) {
        if (null == newOne) {
            return;
        }
        // Duplicates are found by a linear equals scan, so each add costs time proportional to the
        // list length.
        if (!titles.contains(newOne)){
            titles.addElement(newOne);
        }
    }

}
