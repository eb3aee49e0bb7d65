package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>&lt;xpath&gt;</code> 要素を表すインタフェース <code>FLTypedDimensionRuleXpath</code> を実現するクラスです。
 */
public class FLTypedDimensionRuleXpathImpl extends FLTypedDimensionRuleImpl
  implements FLTypedDimensionRuleXpath
{
// 本 Formula 実装特有の Private 変数 - ここから

  /**
   * テキストデータ
   */
  private String value = "";

// 本 Formula 実装特有の Private 変数 - ここまで

// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLTypedDimensionRuleXpathImpl</code> オブジェクトを初期化します。
   */
  public FLTypedDimensionRuleXpathImpl()
  {
    super();
  }

  /**
   * 指定された要素を持つ、この <code>FLTypedDimensionRuleXpathImpl</code> オブジェクトを初期化します。
   *
   * @param aElement 基準要素
   */
  public FLTypedDimensionRuleXpathImpl(Element aElement)
  {
    super(aElement);
    setLocalVariableFromTextData(aElement);
  }

  public short getDimensionRuleType()
  {
    // Type code 0 marks the xpath rule. The value rule uses 1 and the omit rule uses 2.
    return FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * 要素のテキストデータから値を設定します。<br/>
   * プロパティ変更通知は行わない。
   *
   * @param aElement 基準要素
   */
  private void setLocalVariableFromTextData(Element aElement)
  {
    value = Utility.getElementValue(aElement);
  }

  /**
   * Null is rejected so that the text node written later always has a string. An empty string is
   * allowed.
   */
  public void setValue(String aValue)
  {
    if (aValue == null) {
      throw new NullPointerException();
    }
    value = aValue;
  }

  @Override
  public void setResourceElement(Linkbase aLinkbase, Document aDoc, Element aParent, String aPrefix)
  {
    Element localElem = Utility.createElementNS(aLinkbase, aDoc, aPrefix, "xpath");
    // After the default constructor, the value is still the empty string, so an xpath element with
    // empty text is written.
    localElem.appendChild(Utility.createTextNode(aDoc, value));
    aParent.appendChild(localElem);
  }

// 本 Formula 実装特有の Public インタフェース - ここまで
}
