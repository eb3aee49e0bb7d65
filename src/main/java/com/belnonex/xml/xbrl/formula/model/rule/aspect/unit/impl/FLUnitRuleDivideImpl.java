package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 抽出ルール（単位）内，divideBy要素実装クラス
 */
public class FLUnitRuleDivideImpl extends FLUnitRuleImpl implements FLUnitRuleDivide {
  
  /**
   * デフォルトコンストラクタ
   */
  public FLUnitRuleDivideImpl() {
    super();
  }
  
  /**
   * コンストラクタ
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase リンクベース
   * @throws GNLDataModelException generic link model例外
   */
  public FLUnitRuleDivideImpl(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    // The measure and source attributes are read inside the superclass constructor.
    super(element, genericLink, linkbase);
  }
  
  /**
   * 単位抽出タイプを取得する．
   * @return 単位抽出タイプ
   */
  public short getUnitRuleType() {
    return UNIT_RULE_TYPE_DIVIDE;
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
    // A new divideBy element is created, the superclass sets its source and measure attributes,
    // and only then is it appended under the unit element.
    Element divideBy = Utility.createElementNS(linkbase, doc, xlNsName, ELEMENT_LOCAL_NAME);
    super.setResourceElement(linkbase, doc, divideBy, xlNsName);
    
    parent.appendChild(divideBy);
  }
}
