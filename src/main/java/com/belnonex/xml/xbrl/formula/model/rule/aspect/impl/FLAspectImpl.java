/*
 * Abstract base for formula aspect rules, holding the optional source QName and a flag for whether
 * it was given. The loading constructor calls setLocalVariableFromAttribute and then the abstract
 * setLocalVariableFromChildElement. Both run before any subclass constructor body or field
 * initializer, so overrides must not rely on subclass state set later. setResourceElement adds
 * only the source attribute to an element a subclass has already created. The rename methods
 * rewrite the source for variable renames and leave it unchanged for element renames.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangerForAspectRule;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>&lt;aspect&gt;</code> 要素を表す基底インタフェース <code>FLAspect</code>
 * を実現する抽象クラスです。<br/>
 * <p>
 * 具体的なサブインタフェースに応じたサブクラスの基底クラスとして機能します。
 */
public abstract class FLAspectImpl extends FLNsDeclInfoImpl
  implements FLAspect, ModelChangerForAspectRule
{
// 本 Formula 実装特有の Private 変数 - ここから

  /**
   * <code>source</code> QName 値
   */
  private QName source;

  /**
   * <code>source</code> 属性が指定されているか
   */
  private boolean isSourceSpecified;

// 本 Formula 実装特有の Private 変数 - ここまで

// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLAspectImpl</code> オブジェクトを初期化します。
   */
  public FLAspectImpl()
  {
    super();
  }

  /**
   * 指定された要素を持つ、この <code>FLAspectImpl</code> オブジェクトを初期化します。
   *
   * @param aElement 基準要素
   * @param aParentObj 親オブジェクト (情報取得用)
   * @param aProcessInfo 処理情報
   * @throws GNLDataModelException 本メソッド内で発生した例外
   */
  protected FLAspectImpl(Element aElement, GNLGenericLinkImpl aParentObj, Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    super(aElement);
    // The order is fixed: attributes first, then children, both through overridable hooks.
    setLocalVariableFromAttribute(aElement, aParentObj, aProcessInfo);
    setLocalVariableFromChildElement(aElement, aParentObj, aProcessInfo);
  }

  public QName getSource()
  {
    return source;
  }

  public boolean isSourceSpecified()
  {
    return isSourceSpecified;
  }

  /**
   * スーパークラスで定義された属性以外を処理します。
   *
   * @param aElement 基準要素
   * @param aParentObj 親オブジェクト (情報取得用)
   * @param aProcessInfo 処理情報
   * @throws GNLDataModelException 本メソッド内で発生した例外
   */
  protected void setLocalVariableFromAttribute(Element aElement, GNLGenericLinkImpl aParentObj,
                                               Linkbase aProcessInfo)
    throws GNLDataModelException
  {
    // Prefixes in the attribute text are resolved through getNamespacePrefixMap() together with
    // aProcessInfo.
    String attrVal = Utility.getAttribute(aElement, "source", FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    // Both fields are reset first, so a repeated call leaves no earlier source behind.
    isSourceSpecified = false;
    source = null;
    if (attrVal != null) {
      isSourceSpecified = true;
      QNameConvResult ret = Utility.convertQName(attrVal, aProcessInfo, this.getNamespacePrefixMap(), false);
      source = ret.getResultValue();
      // A failed conversion leaves isSourceSpecified true with source null. setResourceElement
      // checks both, so such a source is not written out.
      if (source == null) {
        int error;
        // Detail 3 is used when the result reports ERROR_PREFIX_DECLARED and 4 for any other
        // failure. The report also carries the element name, attribute name, raw text and the
        // variable-QName data type.
        if (ret.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
          error = 3;
        } else {
          error = 4;
        }
        aParentObj.reportLoadError(4098, error,
                new Object[]{getElementLocalName(), "http://xbrl.org/2008/formula",
                             "source", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                             attrVal, GNLErrorCode.DATA_TYPE_VARIABLE_QNAME});
      }
    }
  }

  /**
   * 子要素を処理します。
   *
   * @param aElement 基準要素
   * @param aParentObj 親オブジェクト (情報取得用)
   * @param aProcessInfo 処理情報
   * @throws GNLDataModelException 本メソッド内で発生した例外
   */
  abstract protected void
    setLocalVariableFromChildElement(Element aElement, GNLGenericLinkImpl aParentObj, Linkbase aProcessInfo)
    throws GNLDataModelException;

  /**
   * 当該要素のローカル名を返します。主にエラー通知時に利用します。
   *
   * @return 要素のローカル名
   */
  abstract public String getElementLocalName();

  public QNameValue getSourceQNameValue()
  {
    // Returns null when no source is held, including after a failed load. Otherwise it wraps the
    // source in a new QNameValue on each call.
    if (source == null) {
      return null;
    }
    return new QNameValue(source);
  }

  public void setSource(QNameValue aSource)
  {
    // Null is rejected, so setting a source always yields a non-null QName with the flag on.
    if (aSource == null) {
      throw new NullPointerException();
    }
    isSourceSpecified = true;
    source = aSource.getQName();
  }

  /**
   * 派生クラスにおいて子要素を生成するため本メソッド内で生成単位要素は導出しない。
   */
  public void setResourceElement(Linkbase aLinkbase, Document aDoc, Element aParent, String aPrefix)
  {
    // Both the flag and a non-null source are required. The text is built by
    // Utility.getQNameString from aLinkbase and the source's namespace and local name.
    if (isSourceSpecified && source != null) {
      aParent.setAttributeNS(null, "source",
                             Utility.getQNameString(aLinkbase, source.getNamespaceURI(), source.getLocalName()));
    }
  }

  public boolean changeReferenceVariableName(GNLLinkbase aLinkbase, QName aOldVariableName, QName aNewVariableName)
  {
    // equals is called on the old name, so a null source never matches. On a match the flag is
    // forced true. For example, source x renamed from x to y becomes y and the method returns
    // true.
    if (aOldVariableName.equals(source)) {
      isSourceSpecified = true;
      source =  aNewVariableName;
      return true;
    }
    return false;
  }

  public boolean changeReferenceElementName(GNLLinkbase aLinkbase, QName aOldElementName, QName aNewElementName)
  {
    // Element renames never touch the source, so this base version always returns false.
    return false;
  }

// 本 Formula 実装特有の Public インタフェース - ここまで

// Public インタフェース - ここから

  public boolean changeQName(GNLLinkbase aLinkbase, QName aOldElementName, QName aNewElementName)
  {
    // Delegates to changeReferenceElementName, so subclasses that override it are reached through
    // this call.
    return changeReferenceElementName(aLinkbase, aOldElementName, aNewElementName);
  }

// Public インタフェース - ここまで
}
