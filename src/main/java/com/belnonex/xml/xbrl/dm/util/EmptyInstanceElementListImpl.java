package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;

/**
 * The implementation class of InstanceElementList representing the empty list.
 *
 */
public final class EmptyInstanceElementListImpl implements InstanceElementList {

  
  /**
   * The constructor.
   */
  public EmptyInstanceElementListImpl() { }

  
  /**
   * Always throws IndexOutOfBoundsException as the empty list has no member.
   * @param index The index of the required member.
   * @return The required InstanceElement.
   */
  public InstanceElement get(int index) {
    // Every index, including 0 and negatives, is out of range because size() is always 0.
    throw new IndexOutOfBoundsException();
  }

  
  /**
   * Always returns 0 as the empty list has no member.
   * @return 0.
   */
  public int size() {
    return 0;
  }

  
  /**
   * Always returns 'false' as the empty list has no member.
   * @return 'false'
   */
  public boolean contains(InstanceElement element) {
    // Gives false for every argument, null included.
    return false;
  }

}
