package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit;

/**
 * 抽出ルール（単位）内，divideBy要素インタフェース
 */
public interface FLUnitRuleDivide extends FLUnitRule {
  
  /**
   * ローカル名
   */
  public final static String ELEMENT_LOCAL_NAME = "divideBy";
  
}
