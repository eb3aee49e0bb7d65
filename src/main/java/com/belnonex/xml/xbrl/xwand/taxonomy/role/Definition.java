/*
 * Holds one definition text of a role or arcrole type as a single string value.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

public interface Definition 
{
  public String getValue();
  public void setValue(String argDefinitionVal);
}
