package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/**
 * No mutators here. Entries change through addUsedOn, insertUsedOn and removeUsedOn on RoleType or
 * ArcroleType, and contains matches by content.
 */
public interface UsedOnList 
{
  /**
   * Returns the Node<code> (UsedOn) </code> at the specified position in this list. 
   * @param argIndex index of the Node<code> (UsedOn) </code> to return.
   * @return Node<code> (UsedOn) </code> existing on argIndex.
   */
  public UsedOn get(int argIndex);
  
  /**
   * Returns the number of Node<code> (UsedOn) </code> in this list. 
   * @return the number of Node<code> (UsedOn) </code> in this list.
   */
  public int size();
	
  /**
   * Returns <code> true </code> if list contains the specified Node<code> (UsedOn) </code>.
   * Comparison is made by checking node contents.
   * @param argUsedOn Node<code> (UsedOn) </code> to be checked for containment in this list.
   * @return <code> true </code> if list contains the specified Node<code> (UsedOn) </code>.
   */
  public boolean contains(UsedOn argUsedOn);
}
