package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface is used to access <code>unit</code> objects in order of 
 * insertion order into the instance document.
 *
 * <p>
 */

public interface UnitList {

  /**
   * This method returns an unit corresponding to the specified index.
   * If index is greater than list size, or is less than 0,
   * <code>IndexOutOfBoundsException</code> exception is thrown.
   *
   * @param   index  the position of unit to be returned
   * @return  the unit corresponding to the specified index
   * @see #size
   */

  Unit get(int index);


  /**
   * This method returns the number of units contained in this list.
   *
   * @return  the number of units
   * @see #get
   */

  int size();


  /**
   * This method returns true, if the specified unit is contained in this 
   * list.
   *
   * @param    unit  the unit to be checked
   * @return true, if the specified unit is contained in this list
   */

  boolean contains(Unit unit);

}
