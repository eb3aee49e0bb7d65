package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 抽出ルール（単位）内，multiplyBy要素実装クラス
 */
public class FLUnitRuleMultiplyImpl extends FLUnitRuleImpl implements FLUnitRuleMultiply {
  
  /**
   * デフォルトコンストラクタ
   */
  public FLUnitRuleMultiplyImpl() {
    super();
  }
  
  /**
   * コンストラクタ
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase リンクベース
   * @throws GNLDataModelException generic link model例外
   */
  public FLUnitRuleMultiplyImpl(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    super(element, genericLink, linkbase);
  }
  
  /**
   * 単位抽出タイプを取得する．
   * @return 単位抽出タイプ
   */
  public short getUnitRuleType() {
    // The unit aspect keeps this rule in its multiplyBy list.
    return UNIT_RULE_TYPE_MULTIPLY;
  }
  
  /**
   * ローカル名を取得する．
   * @return ローカル名
   */
  @Override
  public String getElementLocalName() {
    return ELEMENT_LOCAL_NAME;
  }
  
  /**
   * リンクベース内要素を設定する．
   * @param linkbase LinkbaseImpl
   * @param doc Document
   * @param parent 親要素
   * @param xlNsName xlinkの名前空間名
   */
  @Override
  public void setResourceElement(Linkbase linkbase, Document doc, Element parent, String xlNsName) {
    // A new multiplyBy element is created, the superclass sets its source and measure attributes,
    // and only then is it appended under the unit element, ahead of any divideBy.
    Element multiplyBy = Utility.createElementNS(linkbase, doc, xlNsName, ELEMENT_LOCAL_NAME);
    super.setResourceElement(linkbase, doc, multiplyBy, xlNsName);
    
    parent.appendChild(multiplyBy);
  }
}
