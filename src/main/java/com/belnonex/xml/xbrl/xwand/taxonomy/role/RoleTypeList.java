package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/**
 * Read-only at this level: only get, size and contains exist. contains matches by content, so it
 * can return true for a distinct object with equal content.
 */
public interface RoleTypeList 
{
  /*
   * Returns the Node<code>(RoleType)</code> at the specified position 
   * in this list.
   *  
   * @param argIndex index of Node<code>(RoleType)</code> to return
   * @return Node<code>(RoleType)</code> existing on argIndex
   */ 
  public RoleType get(int argIndex);

  /**
   * Returns the number of Node<code>(RoleType)</code> in this list.
   * 
   * @return the number of Node<code>(RoleType)</code> in this list.
   */
  public int size();

  /**
   * Returns <code> true </code> if list contains the specified Node<code> (RoleType) </code>.
   * Comparison is made by checking node contents.
   * 
   * @param argRoleType Node<code> (RoleType) </code> to be checked for containment in this list.
   * @return <code> true </code> if list contains the specified Node<code> (RoleType) </code>.
   */
  public boolean contains(RoleType argRoleType);
}
