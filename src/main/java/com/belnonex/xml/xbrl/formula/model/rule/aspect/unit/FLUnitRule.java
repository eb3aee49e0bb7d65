package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 抽出ルール（単位）内覧子要素（divideBy, multiplyBy）インタフェース
 */
public interface FLUnitRule extends FLNsDeclInfo {
  
  /**
   * 名前空間URI
   */
  public final static String NAMESPACE_URI = "http://xbrl.org/2008/formula";
  
  /**
   * 属性ローカル部名前空間URI
   */
  public final static String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLResource.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
  
  /**
   * 属性ローカル名（measure）
   */
  public final static String ATTRIBUTE_MEASURE_LOCAL_NAME = "measure";
  
  /**
   * 属性ローカル名（source）
   */
  public final static String ATTRIBUTE_SOURCE_LOCAL_NAME = "source";
  
  /**
   * 単位抽出タイプ：除算
   */
  public final static short UNIT_RULE_TYPE_DIVIDE = 0;
  
  /**
   * 単位抽出タイプ：乗算
   */
  public final static short UNIT_RULE_TYPE_MULTIPLY = 1;
  
  /**
   * 単位抽出タイプを取得する．
   * @return 単位抽出タイプ
   */
  public short getUnitRuleType();
  
  /**
   * 属性measureを取得する．
   * @return 属性measure
   */
  public String getMeasure();
  
  /**
   * 属性measureを設定する．
   * @param measure 属性measure
   */
  public void setMeasure(String measure);
  
  /**
   * 属性measureが明示されているかどうかを取得する．
   * @return 属性measureが明示されている場合：true；それ以外：false
   */
  public boolean isMeasureSpecified();
  
  /**
   * 属性sourceを取得する．（クォーテーションなし）
   * @return 属性sourceの解決先変数のQName
   */
  public QName getSource();
  
  /**
   * 属性sourceを取得する．（クォーテーションあり）
   * @return 属性sourceの解決先変数
   */
  public QNameValue getSourceQNameValue();
  
  /**
   * 属性sourceを設定する．
   * @param source 属性sourceの解決先変数
   */
  public void setSource(QNameValue source);
  
  /**
   * 属性sourceが明示されているかどうかを取得する．
   * @return 属性sourceが明示されている場合：true；それ以外：false
   */
  public boolean isSourceSpecified();
  
}
