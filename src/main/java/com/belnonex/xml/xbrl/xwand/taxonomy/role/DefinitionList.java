package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/**
 * No mutators here. Definitions are added, inserted and removed through the addDefinition,
 * insertDefinition and removeDefinition methods of RoleType and ArcroleType.
 */
public interface DefinitionList 
{
  /*
   * Returns the Node<code> (Definition) </code> at the specified position 
   * in this list.
   *  
   * @param argIndex index of Node<code> (Definition) </code> to return
   * @return Node<code> (Definition) </code> existing on argIndex
   */ 
  public Definition get(int argIndex);

  /**
   * Returns the number of Node<code> (Definition) </code> in this list.
   * 
   * @return the number of Node<code> (Definition) </code> in this list.
   */
  public int size();

  /**
   * Returns <code> true </code> if list contains the specified Node<code> (Definition) </code>.
   * Comparison is made by checking node contents.
   * 
   * @param argDefinition Node<code> (Definition) </code> to be checked for containment in this list.
   * @return <code> true </code> if list contains the specified Node<code> (Definition) </code>.
   */
  public boolean contains(Definition argDefinition);
}
