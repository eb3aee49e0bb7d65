package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * 抽出ルール（単位）インタフェース
 */
public interface FLAspectUnit extends FLAspect {
  
  /**
   * ローカル名
   */
  public final static String ELEMENT_LOCAL_NAME = "unit";
  
  /**
   * 属性ローカル名（augment）
   */
  public final static String ATTRIBUTE_AUGMENT_LOCAL_NAME = "augment";
  
  /**
   * 単位除算リストを取得する．
   * @return 単位除算リスト
   */
  public FLUnitRuleList getDivideByList();
  
  /**
   * 単位乗算リストを取得する．
   * @return 単位乗算リスト
   */
  public FLUnitRuleList getMultiplyByList();
  
  /**
   * 単位除算を追加する．
   * @param divideBy 単位除算
   */
  public void addDivideBy(FLUnitRuleDivide divideBy);
  
  /**
   * 単位除算を削除する．
   * @param divideBy 単位除算
   */
  public void removeDivideBy(FLUnitRuleDivide divideBy);
  
  /**
   * 単位乗算を追加する．
   * @param multiplyBy 単位乗算
   */
  public void addMultiplyBy(FLUnitRuleMultiply multiplyBy);
  
  /**
   * 単位乗算を削除する．
   * @param multiplyBy 単位乗算
   */
  public void removeMultiplyBy(FLUnitRuleMultiply multiplyBy);
  
  /**
   * 属性augmentを取得する．
   * @return augment
   */
  public BooleanValue getArgument();
  
  /**
   * 属性augmentを取得する．
   * @return augment
   */
  public BooleanValue getAugment();
  
  /**
   * 属性augmentを設定する．
   * @param augment augment
   */
  public void setAugment(BooleanValue augment);
  
  /**
   * 属性augmentが明示されているかどうかブール値を取得する．
   * @return 属性augmentが明示されている場合：true；それ以外：false
   */
  public boolean isAugmentSpecified();
  
  /**
   * 属性augmentの明示をクリアする．
   */
  public void unsetAugment();
  
}
