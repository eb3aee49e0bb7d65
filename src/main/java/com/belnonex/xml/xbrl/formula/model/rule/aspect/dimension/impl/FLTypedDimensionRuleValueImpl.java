/*
 * Models a typed-dimension value rule whose content is the child markup of the source element,
 * held as a DocumentFragment. The loading constructor stores that content and reports a load error
 * through the parent link when the element does not have exactly one child element.
 * setChildElements replaces the content. setResourceElement writes it back as deep imported copies
 * inside a new value element appended to the given parent.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>&lt;value&gt;</code> 要素を表すインタフェース <code>FLTypedDimensionRuleValue</code> を実現するクラスです。
 */
public class FLTypedDimensionRuleValueImpl extends FLTypedDimensionRuleImpl
  implements FLTypedDimensionRuleValue
{
// 本 Formula 実装特有の Private 変数 - ここから

  /**
   * 子要素
   */
  private DocumentFragment childNodes;

// 本 Formula 実装特有の Private 変数 - ここまで

// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLTypedDimensionRuleValueImpl</code> オブジェクトを初期化します。
   */
  public FLTypedDimensionRuleValueImpl()
  {
    super();
  }

  /**
   * 指定された要素を持つ、この <code>FLTypedDimensionRuleValueImpl</code> オブジェクトを初期化します。
   *
   * @param aElement 基準要素
   * @param aParentObj 親オブジェクト (情報取得用)
   * @param aProcessInfo 処理情報
   * @throws GNLDataModelException 本メソッド内で発生した例外
   */
  public FLTypedDimensionRuleValueImpl(Element aElement, GNLGenericLinkImpl aParentObj,
                                       Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    super(aElement);
    // Runs after super(aElement). Count problems go to aParentObj.reportLoadError and are not
    // raised by this method itself.
    setLocalVariableFromChildElement(aElement, aParentObj, aProcessInfo);
  }

  public short getDimensionRuleType()
  {
    return FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE;
  }

  public DocumentFragment getChildElements()
  {
    return childNodes;
  }

  protected void setLocalVariableFromChildElement(Element aElement, GNLGenericLinkImpl aParentObj,
                                                  Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    int len = Utility.countChildElement(aElement);
    // The fragment is stored before the count check, so an element with the wrong count still
    // keeps whatever content this call returns.
    childNodes = Utility.getFirstChildElementDocumentFragment(aElement);
    // Exactly one child element is expected. Zero reports code 4104 and two or more report 4108,
    // and both name the value element in the formula namespace.
    if (len == 0) {
      aParentObj.reportLoadError(4104,
          new Object[]{"value",
                       "http://xbrl.org/2008/formula"});
    } else if (len > 1) {
      aParentObj.reportLoadError(4108,
          new Object[]{"value",
                       "http://xbrl.org/2008/formula"});
    }
  }

  public void setChildElements(DocumentFragment aChildFrag)
  {
    // Null is rejected here, yet childNodes can still be null when it was never set, as on an
    // object from the no-argument constructor. That is why setResourceElement checks it.
    if (aChildFrag == null) {
      throw new NullPointerException();
    }
    childNodes = aChildFrag;
  }

  @Override
  public void setResourceElement(Linkbase aLinkbase, Document aDoc, Element aParent, String aPrefix)
  {
    Element localElem = Utility.createElementNS(aLinkbase, aDoc, aPrefix, "value");
    if (childNodes != null) {
      NodeList childList = childNodes.getChildNodes();
      int cnt = childList.getLength();
      for (int i=0; i<cnt; i++) {
        // importNode with deep set to true copies each node and its subtree into aDoc. The stored
        // fragment stays unchanged and can be written again later.
        localElem.appendChild(aDoc.importNode(childList.item(i), true));
      }
    }
    aParent.appendChild(localElem);
  }

// 本 Formula 実装特有の Public インタフェース - ここまで
}
