package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/**
 * Read-only at this level: only get, size and contains exist. contains matches by content, so it
 * can return true for a distinct object with equal content.
 */
public interface ArcroleTypeList 
{
  /*
   * Returns the Node<code>(ArcroleType)</code> at the specified position 
   * in this list.
   *  
   * @param argIndex index of Node<code>(ArcroleType)</code> to return
   * @return Node<code>(ArcroleType)</code> existing on argIndex
   */ 
  public ArcroleType get(int argIndex);

  /**
   * Returns the number of Node<code>(ArcroleType)</code> in this list.
   * 
   * @return the number of Node<code>(ArcroleType)</code> in this list.
   */
  public int size();

  /**
   * Returns <code> true </code> if list contains the specified Node<code> (ArcroleType) </code>.
   * Comparison is made by checking node contents.
   * 
   * @param argArcroleType Node<code>(ArcroleType)</code> to be checked for containment in this list.
   * @return <code> true </code> if list contains the specified Node<code> (ArcroleType) </code>.
   */
  public boolean contains(ArcroleType argArcroleType);
}
