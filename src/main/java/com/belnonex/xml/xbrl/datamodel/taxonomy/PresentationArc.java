/*
 * Presentation arc: a relation arc with a double display order and a settable role.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * プレゼンテーションアークを表すインタフェースです。
 */
public interface PresentationArc extends RelationArc{
  
  /** プレゼンテーションアークの表示順番です。
   */
  public double getOrder();
  
  public void setOrder(double order);
  
  public void setArcRole(String role);
  
}
