/*
 * Calculation arc: a relation arc with a BigDecimal weight and a settable arc role.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import java.math.BigDecimal;

/**
 * カリキュレーションアークを表すインタフェースです。
 */
public interface CalculationArc extends RelationArc{

  /** 
   * カリキュレーションアークの集計比率です。
   */
  public BigDecimal getWeight();

  public void setWeight(BigDecimal weight);
  
  public void setArcRole(String role);
  
}
