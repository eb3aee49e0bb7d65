package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface is used to access <code>Measure</code> objects in order of 
 * insertion order into the instance document.
 *
 * <p>
 */

public interface MeasureList {

  /**
   * This method returns an measure corresponding to the specified index.
   * If index is greater than list size, or is less than 0,
   * <code>IndexOutOfBoundsException</code> exception is thrown.
   *
   * @param   index  the position of measure to be returned
   * @return  the measure corresponding to the specified index
   * @see #size
   */

  Measure get(int index);


  /**
   * This method returns the number of measures contained in this list.
   *
   * @return  the number of measures
   * @see #get
   */

  int size();


  /**
   * This method returns true, if the specified measure is contained in this 
   * list.
   *
   * @param  measure  the measure to be checked
   * @return true, if the specified measure is contained in this list
   */

  boolean contains(Measure measure);

}
