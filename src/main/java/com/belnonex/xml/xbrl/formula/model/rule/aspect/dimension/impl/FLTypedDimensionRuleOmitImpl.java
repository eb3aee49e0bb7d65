/*
 * Models a typed-dimension omit rule that holds no data of its own. It reports the omit rule type
 * and, when written out, appends a new omit element under the given parent. Both constructors only
 * pass on to the superclass, so nothing extra is read from the source element.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleOmit;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>&lt;omit&gt;</code> 要素を表すインタフェース <code>FLTypedDimensionRuleOmit</code> を実現するクラスです。
 */
public class FLTypedDimensionRuleOmitImpl extends FLTypedDimensionRuleImpl
  implements FLTypedDimensionRuleOmit
{
// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLTypedDimensionRuleOmitImpl</code> オブジェクトを初期化します。
   */
  public FLTypedDimensionRuleOmitImpl()
  {
    super();
  }

  /**
   * 指定された要素を持つ、この <code>FLTypedDimensionRuleOmitImpl</code> オブジェクトを初期化します。
   *
   * @param aElement 基準要素
   */
  public FLTypedDimensionRuleOmitImpl(Element aElement)
  {
    super(aElement);
  }

  public short getDimensionRuleType()
  {
    return FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT;
  }

  @Override
  public void setResourceElement(Linkbase aLinkbase, Document aDoc, Element aParent, String aPrefix)
  {
    // This method adds no attributes or children to the new element and does not call the
    // superclass version before attaching it.
    Element localElem = Utility.createElementNS(aLinkbase, aDoc, aPrefix, "omit");
    aParent.appendChild(localElem);
  }

// 本 Formula 実装特有の Public インタフェース - ここまで
}
