package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface is used to access <code>InstanceElement</code> objects in
 * order of insertion order into the instance document.
 *
 * <p>
 */

public interface InstanceElementList {

  /**
   * This method returns an item corresponding to the specified index.
   * If index is greater than list size, or is less than 0,
   * <code>IndexOutOfBoundsException</code> exception is thrown.
   *
   * @param   index  the position of item to be returned
   * @return  the item corresponding to the specified index
   * @see #size
   */

  InstanceElement get(int index);


  /**
   * This method returns the number of items contained in this list.
   *
   * @return  the number of items
   */

  int size();


  /**
   * This method returns true, if the specified item is contained in this
   * list.
   *
   * @param  item  the item to be checked
   * @return  true, if the specified item is contained in
   *          this list
   */

  boolean contains(InstanceElement item);

}
