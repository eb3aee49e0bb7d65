package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * 抽出ルール（単位）内，調整ルール要素リストクラス
 */
public class FLUnitRuleListImpl extends GNLObjectList implements FLUnitRuleList {
  
  /**
   * デフォルトコンストラクタ
   */
  public FLUnitRuleListImpl() {
    super();
  }
  
  /**
   * コンストラクタ
   * @param arraySize 配列初期サイズ
   */
  public FLUnitRuleListImpl(int arraySize) {
    // Used with size 0 for the shared empty list in FLAspectUnitImpl.
    super(arraySize);
  }
  
  /**
   * 定義を取得する．
   * @param index インデックス
   * @return 定義
   */
  public FLUnitRule get(int index) {
    // The cast holds because add only accepts FLUnitRule.
    return (FLUnitRule)super.getObject(index);
  }
  
  /**
   * 定義数を取得する．
   * @return 定義数
   */
  public int size() {
    return super.getObjectNum();
  }
  
  /**
   * 定義が含まれるかどうかのブール値を取得する．
   * @param unitRule 定義
   * @return 定義が含まれている場合：true；それ以外：false
   */
  public boolean contains(FLUnitRule unitRule) {
    return super.containsObject(unitRule);
  }
  
  /**
   * 定義を追加する．
   * @param unitRule 定義
   */
  public void add(FLUnitRule unitRule) {
    // This is the only way to add entries, and it is not exposed through FLUnitRuleList.
    super.addObject(unitRule);
  }
}
