/*
 * Models a formula unit aspect rule: it reads the augment attribute and the multiplyBy and
 * divideBy children of a unit element into fields, lets callers edit them, and writes them back
 * out as a new unit element. Parsing fills two separate lists, so document order is kept only
 * within each kind, and serialization emits every multiplyBy before every divideBy. The augment
 * value and its specified flag travel together: a present but unparsable attribute leaves the flag
 * true with a null value, and such a value is not written back. Variable renames go to the base
 * rule and to each child rule.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 抽出ルール（単位）実装クラス
 */
public class FLAspectUnitImpl extends FLAspectImpl implements FLAspectUnit {
  
  /**
   * 空単位抽出ルールリスト
   */
  private static final FLUnitRuleList EMPTY_UNIT_RULE_LIST = new FLUnitRuleListImpl(0);
  
  /**
   * 属性augment値（ブール値）
   */
  private BooleanValue augment;
  
  /**
   * 属性augment明示/未明示
   */
  private boolean isAugmentSpecified;
  
  /**
   * 単位除算リスト
   */
  private FLUnitRuleList divideBys;
  
  /**
   * 単位乗算リスト
   */
  private FLUnitRuleList multiplyBys;
  
  /**
   * デフォルトコンストラクタ
   */
  public FLAspectUnitImpl() {
    // Leaves both lists null, so the getters return the shared empty list, and augment stays
    // unspecified until it is set.
    super();
  }
  
  /**
   * コンストラクタ
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase リンクベース
   * @throws GNLDataModelException generic link model例外
   */
  public FLAspectUnitImpl(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    super(element, genericLink, linkbase);
  }
  
  /**
   * 単位除算リストを取得する．
   * @return 単位除算リスト
   */
  public FLUnitRuleList getDivideByList() {
    // A null list means nothing was ever parsed or added. Returning the shared empty list spares
    // callers a null check. The adders create their own list first and the removers skip a null
    // list, so the shared one is never modified.
    if (divideBys != null) {
      return divideBys;
    }
    return EMPTY_UNIT_RULE_LIST;
  }
  
  /**
   * 単位乗算リストを取得する．
   * @return 単位乗算リスト
   */
  public FLUnitRuleList getMultiplyByList() {
    // Falls back to the shared empty list on null, as getDivideByList does.
    if (multiplyBys != null) {
      return multiplyBys;
    }
    return EMPTY_UNIT_RULE_LIST;
  }
  
  /**
   * 属性augmentを取得する．
   * @return augment
   */
  public BooleanValue getArgument() {
    // Reads the same field as getAugment, so both accessors always agree.
    return this.augment;
  }
  
  /**
   * 属性augmentが明示されているかどうかブール値を取得する．
   * @return 属性augmentが明示されている場合：true；それ以外：false
   */
  public boolean isAugmentSpecified() {
    // True whenever the attribute was present at parse time or set through setAugment, even if its
    // text failed to parse and getAugment returns null.
    return this.isAugmentSpecified;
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
   * 抽出ルールタイプを取得する．
   * @return aspectRuleType
   */
  public short getAspectRuleType() {
    return FLAspect.ASPECT_RULE_TYPE_UNIT;
  }
  
  /**
   * 属性値をローカル変数にセットする．
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase リンクベース
   * @throws GNLDataModelException generic link model例外
   */
  @Override
  protected void setLocalVariableFromAttribute(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    // Base attributes are read first. augment is then read in the local-attribute namespace, and
    // an absent attribute yields null.
    super.setLocalVariableFromAttribute(element, genericLink, linkbase);
    String augmentString = Utility.getAttribute(element, ATTRIBUTE_AUGMENT_LOCAL_NAME, FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
    // Both fields are reset before reading, so an absent attribute leaves no earlier value behind.
    this.isAugmentSpecified = false;
    this.augment = null;
    if (augmentString != null) {
      this.isAugmentSpecified = true;
      // When the converter cannot turn the text into a boolean, augment stays null while the
      // specified flag stays true. The load error below records the raw text and the boolean data
      // type, and parsing continues.
      this.augment = Utility.convertBooleanValue(augmentString);
      if (this.augment == null) {
        genericLink.reportLoadError(4098,
            new Object[] {
                ELEMENT_LOCAL_NAME,
                "http://xbrl.org/2008/formula",
                ATTRIBUTE_AUGMENT_LOCAL_NAME,
                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                augmentString,
                GNLErrorCode.DATA_TYPE_BOOLEAN
            });
      }
    }
  }
  
  /**
   * 子要素をローカル変数にセットする．
   * @param element XML要素
   * @param genericLink 拡張リンク
   * @param linkbase リンクベース
   * @throws GNLDataModelException generic link model例外
   */
  @Override
  protected void setLocalVariableFromChildElement(Element element, GNLGenericLinkImpl genericLink, Linkbase linkbase) throws GNLDataModelException {
    // Only element children are scanned. Any child other than multiplyBy or divideBy in the
    // formula namespace is skipped without error.
    List childElementNodeList = Utility.getChildElementNodeList(element);
    String localName;
    String nsName;
    Element childElm;
    int size = childElementNodeList.size();
    // Marks whether a divideBy has been seen since the last reported out-of-order multiplyBy.
    short prevType = 0; // 0=divideBy未出現, 1=divideBy出現済み
    // Fresh lists are built on every call and assigned at the end, replacing any held before.
    // After parsing, both getters therefore return real, possibly empty, lists.
    FLUnitRuleListImpl multiplyList = new FLUnitRuleListImpl();
    FLUnitRuleListImpl divideList = new FLUnitRuleListImpl();
    
    for (int i=0; i<size; i++) {
      childElm = (Element)childElementNodeList.get(i);
      localName = childElm.getLocalName();
      nsName = childElm.getNamespaceURI();
      
      if (FLUnitRuleMultiply.ELEMENT_LOCAL_NAME.equals(localName) &&
          FLUnitRuleMultiply.NAMESPACE_URI.equals(nsName)) { // multiplyBy
        multiplyList.add(new FLUnitRuleMultiplyImpl(childElm, genericLink, linkbase));
        // A multiplyBy after a divideBy is still added to the list but reports an ordering load
        // error. Resetting prevType means divideBy, multiplyBy, multiplyBy reports once, while
        // divideBy, multiplyBy, divideBy, multiplyBy reports twice.
        if (prevType != 0) {
          genericLink.reportLoadError(
              4103,
              new Object[] {
                  ELEMENT_LOCAL_NAME,
                  "http://xbrl.org/2008/formula",
                  FLUnitRuleMultiply.ELEMENT_LOCAL_NAME,
                  FLUnitRuleMultiply.NAMESPACE_URI
              });
          prevType = 0;
        }
      } else if (FLUnitRuleDivide.ELEMENT_LOCAL_NAME.equals(localName) &&
                 FLUnitRuleDivide.NAMESPACE_URI.equals(nsName)) { // divideBy
        // Each divideBy arms the ordering check for the next multiplyBy.
        divideList.add(new FLUnitRuleDivideImpl(childElm, genericLink, linkbase));
        prevType = 1;
      }
    }
    
    this.multiplyBys = multiplyList;
    this.divideBys = divideList;
  }
  
  /**
   * 単位除算を追加する．
   * @param divideBy 単位除算
   */
  public void addDivideBy(FLUnitRuleDivide divideBy) {
    // The list is created on first add instead of using the shared empty list, which must stay
    // empty for every instance.
    if (this.divideBys == null) {
      this.divideBys = new FLUnitRuleListImpl();
    }
    
    ((FLUnitRuleListImpl)this.divideBys).add(divideBy);
  }
  
  /**
   * 単位乗算を追加する．
   * @param multiplyBy 単位乗算
   */
  public void addMultiplyBy(FLUnitRuleMultiply multiplyBy) {
    // Same lazy creation as in addDivideBy.
    if (this.multiplyBys == null) {
      this.multiplyBys = new FLUnitRuleListImpl();
    }
    
    ((FLUnitRuleListImpl)this.multiplyBys).add(multiplyBy);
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
    // The unit element is built and filled by the base and by the children before it is attached
    // to parent.
    Element aspectUnit = Utility.createElementNS(linkbase, doc, xlNsName, ELEMENT_LOCAL_NAME);
    super.setResourceElement(linkbase, doc, aspectUnit, xlNsName);
    
    // A specified augment whose text failed to parse is null, so it is omitted from the output.
    if (this.isAugmentSpecified && this.augment != null) {
      aspectUnit.setAttributeNS(null, ATTRIBUTE_AUGMENT_LOCAL_NAME, this.augment.toString());
    }
    
    // All multiplyBy children are written before all divideBy children, whatever order they were
    // parsed or added in, which is the order the load check accepts. Each entry must be the
    // matching Impl class, or the cast fails.
    if (this.multiplyBys != null) {
      int size = this.multiplyBys.size();
      for (int i=0; i<size; i++) {
        ((FLUnitRuleMultiplyImpl)this.multiplyBys.get(i)).setResourceElement(linkbase, doc, aspectUnit, xlNsName);
      }
    }
    
    if (this.divideBys != null) {
      int size = this.divideBys.size();
      for (int i=0; i<size; i++) {
        ((FLUnitRuleDivideImpl)this.divideBys.get(i)).setResourceElement(linkbase, doc, aspectUnit, xlNsName);
      }
    }
    
    parent.appendChild(aspectUnit);
  }
  
  /**
   * 属性augmentを設定する．
   * @param augment augment
   */
  public void setAugment(BooleanValue augment) {
    // Null is rejected, so an augment set this way is never null. Use unsetAugment to clear it.
    if (augment == null) {
      throw new NullPointerException();
    }
    
    this.isAugmentSpecified = true;
    
    this.augment = augment;
  }
  
  /**
   * 属性augmentを取得する．
   * @return augment
   */
  public BooleanValue getAugment() {
    return this.augment;
  }
  
  /**
   * 設定された単位除算を削除する．
   * @param divideBy 単位除算
   */
  public void removeDivideBy(FLUnitRuleDivide divideBy) {
    // Removing from a rule that never had a list does nothing.
    if (this.divideBys != null) {
      ((FLUnitRuleListImpl)this.divideBys).removeObject(divideBy);
    }
  }
  
  /**
   * 設定された単位乗算を削除する．
   * @param multiplyBy 単位乗算
   */
  public void removeMultiplyBy(FLUnitRuleMultiply multiplyBy) {
    if (this.multiplyBys != null) {
      ((FLUnitRuleListImpl)this.multiplyBys).removeObject(multiplyBy);
    }
  }
  
  /**
   * 属性augmentの明示をクリアする．
   */
  public void unsetAugment() {
    // Clears both fields together and returns augment to its default-constructed state, so nothing
    // is written on serialization.
    this.isAugmentSpecified = false;
    this.augment = null;
  }
  
  /**
   * Replace old name used as reference variable to new name
   * @param linkbase containing linkbase
   * @param oldName old variable name
   * @param newName new variable name
   * @return replace executed : true , or false.
   */
  @Override
  public boolean changeReferenceVariableName(GNLLinkbase linkbase, QName oldName, QName newName) {
    // Each step runs whatever the earlier results were, so every rule is visited. The result is
    // true if the base or any divideBy or multiplyBy changed.
    boolean descendantUpdated = false;
    if (super.changeReferenceVariableName(linkbase, oldName, newName)) {
      descendantUpdated = true;
    }
    // The getters return the shared empty list in place of null, so these loops need no null
    // check.
    FLUnitRuleList ruleList = getDivideByList();
    int i, size = ruleList.size();
    for (i = 0; i < size; i++){
      if (ModelChangeUtils.replaceVariableNames(linkbase, ruleList.get(i), oldName, newName)) {
        descendantUpdated = true;
      }
    }
    ruleList = getMultiplyByList();
    for (i = 0, size = ruleList.size(); i < size; i++) {
      if (ModelChangeUtils.replaceVariableNames(linkbase, ruleList.get(i), oldName, newName)) {
        descendantUpdated = true;
      }
    }
    return descendantUpdated;
  }
}
