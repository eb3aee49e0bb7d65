/*
 * Calculation link: a relation link tree that adds four calculate overloads, with an optional
 * precision and weight flag.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * カリキュレーションリンクを表すインタフェースです。
 */
public interface CalculationLinkData extends RelationLinkData{

  public void calculate();
  
  public void calculate(boolean includeWeight);
  
  public void calculate(int precision);
 
  public void calculate(int precision, boolean includeWeight);

}
