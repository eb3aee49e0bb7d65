package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is the implementation of the {@link com.belnonex.xml.xbrl.xwand.instance.UnitList}.<p>
 * 
 * This class is the implementation of the {@link com.belnonex.xml.xbrl.xwand.instance.UnitList}
 * to hold the 'Unit' instances. This class is a simple list of the 'Unit'(s)
 * without any duplication checks.
 * 
 * @see com.belnonex.xml.xbrl.xwand.instance.UnitList
 */
public final class UnitListImpl implements UnitList, Serializable {
  
  // version ID
  private static final long serialVersionUID = 5207425877504802293L;
  
  /**
   * The 'Unit' instances are managed by the {@link java.util.ArrayList ArrayList} object.
   */
  private ArrayList list;
  
  /**
   * Constructs initial instance.<p>
   */
  public UnitListImpl() {
    // The list starts empty and accepts duplicates; no uniqueness is enforced anywhere in this
    // class.
    list = new ArrayList();
  }
  
  /**
   * Gets the 'Unit' at the index position.<p>
   * 
   * Throws an IndexOutOfBoundsException if the index value is beyond
   * the range of this list (list size) in the same way as the
   * {@link java.util.List#get(int) List#get(int)} method.
   * 
   * @param index   the index of the 'Unit' to be returned
   * @return        the 'Unit' at the specified position
   */
  public Unit get(int index) {
    return (Unit) list.get(index);
  }
  
  /**
   * Gets the number of instances (the element list count) in this 'UnitList'.<p>
   * 
   * @return the number of instances (the element list count) in this 'UnitList'
   */
  public int size() {
    return list.size();
  }
  
  /**
   * Checks whether this list contains the specified Unit instance.<p>
   * 
   * @param unit   the 'Unit' element in this list whose presence in this list is to be tested
   * @return       'true' if this list contains the specified 'Unit', 'false' otherwise
   */
  public boolean contains(Unit unit) {
    // Membership, remove and indexOf use the units' equals method, not the s_equals comparison.
    return list.contains(unit);
  }
  
  /**
   * Adds a 'Unit' to this list. 
   *
   * @param unit   the 'Unit' element to add
   * @return       'true' (as per the general contract of the Collection.add method)
   */
  public boolean add(Unit unit) {
    return list.add(unit);
  }
  
  /**
   * Adds a 'Unit' at the specified position in this list. 
   * Shifts the element currently at that position (if any) and any subsequent elements
   * to the right (adds one to their indices). 
   *
   * @param index   the index at which the specified 'Unit' element is to be added
   * @param unit    the 'Unit' element to add
   */
  public void add(int index, Unit unit) {
    // Valid indexes run from 0 to size inclusive; anything outside throws
    // IndexOutOfBoundsException.
    list.add(index, unit);
  }
  
  /**
   * Removes the first occurrence of the specified 'Unit' from this list.
   *
   * @param unit   the 'Unit' element to remove 
   * @return       'true' if this list contained the specified 'Unit'
   */
  public boolean remove(Unit unit) {
    // Removes only the first matching entry; any later duplicates stay in the list.
    return list.remove(unit);
  }
  
  /**
   * Gets the index of the specified 'Unit'.<p>
   * 
   * Returns -1 if the specified 'Unit' was not found in this list.
   * 
   * @param unit   the 'Unit' element to retrieve the index for
   * @return       the index in this list of the specified element, or
   *               -1 if this list does not contain this element
   */
  public int indexOf(Unit unit) {
    return list.indexOf(unit);
  }
  
  /**
   * Returns a string representation of this list.
   * 
   * @return a string representation of this list
   */
  public String toString() {
    return list.toString();
  }
  
}
