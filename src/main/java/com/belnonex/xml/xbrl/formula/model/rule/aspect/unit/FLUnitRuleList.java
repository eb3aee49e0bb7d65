package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit;

/**
 * 抽出ルール（単位）内，divideBy要素/multiplyBy要素リストインタフェース
 */
public interface FLUnitRuleList {
  
  /**
   * 定義を取得する．
   * @param index インデックス
   * @return 定義
   */
  public FLUnitRule get(int index);
  
  /**
   * 定義数を取得する．
   * @return 定義数
   */
  public int size();
  
  /**
   * 定義が含まれるかどうかのブール値を取得する．
   * @param unitRule 定義
   * @return 定義が含まれている場合：true；それ以外：false
   */
  public boolean contains(FLUnitRule unitRule);
  
}
