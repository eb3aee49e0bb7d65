/*
 * Definition arc: a relation arc whose arc role can be set.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * デフィニションアークを表すインタフェースです。
 */
public interface DefinitionArc extends RelationArc{
  
  public void setArcRole(String role);

}
