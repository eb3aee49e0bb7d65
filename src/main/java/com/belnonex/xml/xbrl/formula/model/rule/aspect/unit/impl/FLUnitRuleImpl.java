/*
 * Holds the measure and source attributes shared by the divideBy and multiplyBy rule elements,
 * read from XML at construction or set afterwards, and writes them onto an element that the
 * subclass creates. Each attribute keeps a specified flag beside its value. measure is stored as
 * raw text, while source is resolved to a QName through the element's namespace prefixes. An
 * unresolvable source stays specified with a null QName and a reported load error. Subclasses
 * supply the element name and rule type.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 抽出ルール（単位）内，調整ルール要素（divideBy要素，multiplyBy要素）実装クラス
 */
public abstract class FLUnitRuleImpl extends FLNsDeclInfoImpl implements FLUnitRule {
  
  /**
   * 属性measure値（クォーテーションなし）
   */
  private String measure;
  
  /**
   * 属性measure明示/未明示
   */
  private boolean isMeasureSpecified;
  
  /**
   * 属性source値（クォーテーションなし）
   */
  private QName source;
  
  /**
   * 属性source明示/未明示
   */
  private boolean isSourceSpecified;
  
  /**
   * デフォルトコンストラクタ
   */
  protected FLUnitRuleImpl() {
    // Leaves both attributes unspecified and null.
    super();
  }
  
  /**
   * コンストラクタ
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase linkbase
   * @throws GNLDataModelException generic link model例外
   */
  protected FLUnitRuleImpl(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    // The source attribute is resolved below against getNamespacePrefixMap(), which is inherited
    // from the base, so the base is set up first.
    super(element);
    // The error path calls the abstract getElementLocalName() during construction. This works
    // because each subclass returns a static constant.
    setLocalVariableFromAttribute(element, genericLink, linkbase);
  }
  
  /**
   * 属性measureを取得する．
   * @return 属性measure
   */
  public String getMeasure() {
    return this.measure;
  }
  
  /**
   * 属性measureが明示されているかどうかを取得する．
   * @return 属性measureが明示されている場合：true；それ以外：false
   */
  public boolean isMeasureSpecified() {
    return this.isMeasureSpecified;
  }
  
  /**
   * 属性sourceを取得する．（クォーテーションなし）
   * @return 属性sourceの解決先変数のQName
   */
  public QName getSource() {
    return this.source;
  }
  
  /**
   * 属性sourceが明示されているかどうかを取得する．
   * @return 属性sourceが明示されている場合：true；それ以外：false
   */
  public boolean isSourceSpecified() {
    return this.isSourceSpecified;
  }
  
  /**
   * 属性値をローカル変数にセットする．
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase linkbase
   * @throws GNLDataModelException generic link model例外
   */
  private void setLocalVariableFromAttribute(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    // measure is taken as raw text with no validation. Any present value, even an empty one,
    // counts as specified.
    this.measure = Utility.getAttribute(element, ATTRIBUTE_MEASURE_LOCAL_NAME, FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    this.isMeasureSpecified = false;
    if (this.measure != null) {
      this.isMeasureSpecified = true;
    }
    
    String sourceString = Utility.getAttribute(element, ATTRIBUTE_SOURCE_LOCAL_NAME, FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    this.isSourceSpecified = false;
    this.source = null;
    if (sourceString != null) {
      this.isSourceSpecified = true;
      // The prefix in the attribute text is resolved through the linkbase and this element's
      // namespace prefix map.
      QNameConvResult result = Utility.convertQName(sourceString, linkbase, getNamespacePrefixMap(), false);
      this.source = result.getResultValue();
      if (this.source == null) {
        int subErrorCode;
        // The ERROR_PREFIX_DECLARED result gets sub-code 3 and every other failure gets 4. In both
        // cases source stays null while isSourceSpecified stays true.
        if (result.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
          subErrorCode = 3;
        } else {
          subErrorCode = 4;
        }
        genericLink.reportLoadError(4098, subErrorCode,
            new Object[] {
                getElementLocalName(),
                NAMESPACE_URI,
                ATTRIBUTE_SOURCE_LOCAL_NAME,
                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                sourceString,
                GNLErrorCode.DATA_TYPE_VARIABLE_QNAME
            });
      }
    }
  }
  
  /**
   * ローカル名を取得する．
   * @return ローカル名
   */
  public abstract String getElementLocalName();
  
  /**
   * 属性sourceを取得する．（クォーテーションあり）
   * @return 属性sourceの解決先変数
   */
  public QNameValue getSourceQNameValue() {
    // Wraps the stored QName in a new QNameValue on each call. Returns null when source is absent
    // or failed to resolve.
    if (this.source == null) {
      return null;
    }
    
    return new QNameValue(this.source);
  }
  
  /**
   * 属性sourceを設定する．
   * @param source 属性sourceの解決先変数
   */
  public void setSource(QNameValue source) {
    // Null is rejected, so a source set here is always non-null. Only the QName is kept, not the
    // wrapper.
    if (source == null) {
      throw new NullPointerException();
    }
    
    this.isSourceSpecified = true;
    
    this.source = source.getQName();
  }
  
  /**
   * 属性measureを設定する．
   * @param measure 属性measure
   */
  public void setMeasure(String measure) {
    // Null is rejected, which keeps measure non-null whenever it is specified; setResourceElement
    // relies on this.
    if (measure == null) {
      throw new NullPointerException();
    }
    
    this.isMeasureSpecified = true;
    
    this.measure = measure;
  }
  
  /**
   * リンクベース内要素を設定する．
   * @param linkbase LinkbaseImpl
   * @param doc Document
   * @param parent 親要素
   * @param xlNsName xlinkの名前空間名
   */
  public void setResourceElement(Linkbase linkbase, Document doc, Element parent, String xlNsName) {
    // Attributes go on parent, the divideBy or multiplyBy element the subclass created. An
    // unresolved source is skipped, and a resolved one is written as a prefixed name built through
    // the linkbase.
    if (this.isSourceSpecified && this.source != null) {
      parent.setAttributeNS(null, FLUnitRule.ATTRIBUTE_SOURCE_LOCAL_NAME,
          Utility.getQNameString(linkbase, this.source.getNamespaceURI(), this.source.getLocalName()));
    }
    
    if (this.isMeasureSpecified) {
      parent.setAttributeNS(null, FLUnitRule.ATTRIBUTE_MEASURE_LOCAL_NAME, this.measure);
    }
  }
}
