/*
 * Models an entity-identifier aspect rule with optional scheme and value attributes, each paired
 * with a flag that records whether it was given. The superclass loading constructor calls
 * setLocalVariableFromAttribute, which this class extends to read both attributes, and
 * setLocalVariableFromChildElement, which does nothing here. setScheme and setValue set a value
 * and its flag together, the unset methods clear both, and setResourceElement writes only flagged
 * attributes. changeReferenceVariableName rewrites variable references in the source QName and in
 * both attribute texts.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>&lt;entityIdentifier&gt;</code> 要素を表すインタフェース <code>FLAspectEntityIdentifier</code>
 * を実現するクラスです。
 */
public class FLAspectEntityIdentifierImpl extends FLAspectImpl implements FLAspectEntityIdentifier
{
// 本 Formula 実装特有の Private 変数 - ここから

  /**
   * <code>scheme</code> 属性
   */
  private String scheme;

  /**
   * <code>scheme</code> 属性が指定されているか
   */
  private boolean isSchemeSpecified;

  /**
   * <code>value</code> 属性
   */
  private String value;

  /**
   * <code>value</code> 属性が指定されているか
   */
  private boolean isValueSpecified;

// 本 Formula 実装特有の Private 変数 - ここまで

// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLAspectEntityIdentifierImpl</code> オブジェクトを初期化します。
   */
  public FLAspectEntityIdentifierImpl()
  {
    super();
  }

  /**
   * 指定された要素を持つ、この <code>FLAspectEntityIdentifierImpl</code> オブジェクトを初期化します。
   *
   * @param aElement 基準要素
   * @param aParentObj 親オブジェクト (情報取得用)
   * @param aProcessInfo 処理情報
   * @throws GNLDataModelException 本メソッド内で発生した例外
   */
  public FLAspectEntityIdentifierImpl(Element aElement, GNLGenericLinkImpl aParentObj,
                                      Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    // The attribute fields are filled inside this super call through the overridden hook. Because
    // they have no field initializers, those values are not overwritten once the subclass part of
    // construction runs.
    super(aElement, aParentObj, aProcessInfo);
  }

  public String getScheme()
  {
    return scheme;
  }

  public String getValue()
  {
    return value;
  }

  public boolean isSchemeSpecified()
  {
    return isSchemeSpecified;
  }

  public boolean isValueSpecified()
  {
    return isValueSpecified;
  }

  @Override
  protected void setLocalVariableFromAttribute(Element aElement, GNLGenericLinkImpl aParentObj,
                                               Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    // Calling super first resolves the source attribute before this class reads its own
    // attributes.
    super.setLocalVariableFromAttribute(aElement, aParentObj, aProcessInfo);

    // isSchemeSpecified ends up true exactly when this lookup returns a non-null string.
    scheme = Utility.getAttribute(aElement, FLAspectEntityIdentifier.ATTRIBUTE_SCHEME_LOCAL_NAME,
                                  FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    isSchemeSpecified = false;
    if (scheme != null) {
      isSchemeSpecified = true;
    }

    // The same rule applies to value: the flag follows whether the lookup returned null.
    value = Utility.getAttribute(aElement, FLAspectEntityIdentifier.ATTRIBUTE_VALUE_LOCAL_NAME,
                                 FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    isValueSpecified = false;
    if (value != null) {
      isValueSpecified = true;
    }
  }

  @Override
  protected void setLocalVariableFromChildElement(Element aElement, GNLGenericLinkImpl aParentObj,
                                                  Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    // No child content is modelled, so any child elements of the source element are ignored.
    return; // data model have no child
  }

  @Override
  public String getElementLocalName()
  {
    return FLAspectEntityIdentifier.ELEMENT_LOCAL_NAME;
  }

  public short getAspectRuleType()
  {
    return FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER;
  }

  public void setScheme(String aScheme)
  {
    // Null is rejected so that a set flag always comes with a non-null scheme. unsetScheme is the
    // way to clear it.
    if (aScheme == null) {
      throw new NullPointerException();
    }
    isSchemeSpecified = true;
    scheme = aScheme;
  }

  public void setValue(String aValue)
  {
    // Same rule as setScheme: the flag and a non-null value are set together.
    if (aValue == null) {
      throw new NullPointerException();
    }
    isValueSpecified = true;
    value = aValue;
  }

  @Override
  public void setResourceElement(Linkbase aLinkbase, Document aDoc, Element aParent, String aPrefix)
  {
    Element retElem = Utility.createElementNS(aLinkbase, aDoc, aPrefix,
                                              FLAspectEntityIdentifier.ELEMENT_LOCAL_NAME);

    // The superclass puts the source attribute on retElem itself, not on aParent. The element is
    // attached to the parent only after its own attributes are added.
    super.setResourceElement(aLinkbase, aDoc, retElem, aPrefix);

    // Attributes are written only when flagged, so an unset scheme or value is absent from the
    // output.
    if (isSchemeSpecified) {
      retElem.setAttributeNS(null, FLAspectEntityIdentifier.ATTRIBUTE_SCHEME_LOCAL_NAME,
                             scheme);
    }

    if (isValueSpecified) {
      retElem.setAttributeNS(null, FLAspectEntityIdentifier.ATTRIBUTE_VALUE_LOCAL_NAME,
                             value);
    }

    aParent.appendChild(retElem);
  }

  public void unsetScheme()
  {
    isSchemeSpecified = false;
    scheme = null;
  }

  public void unsetValue()
  {
    isValueSpecified = false;
    value = null;
  }

  @Override
  public boolean changeReferenceVariableName(GNLLinkbase aLinkbase, QName aOldVariableName, QName aNewVariableName)
  {
    boolean isChanged = false;
    // The source QName is handled by the superclass. Scheme and value are treated as expression
    // text that may mention the variable.
    if (super.changeReferenceVariableName(aLinkbase, aOldVariableName, aNewVariableName)) {
      isChanged = true;
    }

    String exp = getScheme();
    if (exp != null) {
      // A null result is treated as no change, so the attribute and its flag are kept. A non-null
      // result goes through setScheme, which also sets the flag. For example, if only value
      // mentions the old name, only setValue runs and the method returns true.
      String newExp = ModelChangeUtils.replaceVariableNames(aLinkbase, exp,
                                 aOldVariableName, aNewVariableName);
      if (newExp != null) {
        setScheme(newExp);
        isChanged = true;
      }
    }

    exp = getValue();
    if (exp != null) {
      String newExp = ModelChangeUtils.replaceVariableNames(aLinkbase, exp,
                                 aOldVariableName, aNewVariableName);
      if (newExp != null) {
        setValue(newExp);
        isChanged = true;
      }
    }
    // True when the source, the scheme or the value was rewritten.
    return isChanged;
  }

// 本 Formula 実装特有の Public インタフェース - ここまで
}
