/*
 * Compares one non-numeric item from the start instance with one from the end instance, and can
 * copy or remove it across the two instances. The base item comparison is combined with a check of
 * the language attribute, and each answer is computed once and cached in a Boolean field. When an
 * item exists on only one side, updateAddedRemoved either removes it from its parent or rebuilds
 * an equivalent item in the other instance. To rebuild, insertEquivalentNonNumericItem creates the
 * item, places it beside the matching sibling, registers the pair and then imports the content.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * インスタンス中の該当要素（非数値項目）間の差異情報を提供します。<br>
 * 
 */
public final class NonNumericItemDiffInfoImpl extends ItemDiffInfoImpl
  implements NonNumericItemDiffInfo{

  /**
   * Cached overall result for isModified; null means it has not been computed yet.
   */
  private Boolean modified;
  /**
   * Cached result for isLanguageModified; null means it has not been computed yet, and once set it
   * is never recomputed.
   */
  private Boolean languageModified;

  /**
   * コンストラクタ。<br>
   * 
   */
  public NonNumericItemDiffInfoImpl(InstanceDiffInfo parent, DiffInfo superior,
    NonNumericItem first, NonNumericItem second, InnerInformation inInfo, DiffOption option){
      
    super(parent, superior, first, second, inInfo, option);

    // Called here only to fill the languageModified cache while both items are still in their
    // original state.
    isLanguageModified();
    return;
  }

  /**
   * 開始インスタンス中の非数値項目を取得します。<br>
   * 
   * @return NonNumericItem 開始インスタンス中の非数値項目
   * 
   */
  public NonNumericItem getFirstNonNumericItem(){
    return (NonNumericItem)getFirstObject();
  }

  /**
   * 終了インスタンス中の非数値項目を取得します。<br>
   * 
   * @return NonNumericItem 終了インスタンス中の非数値項目
   * 
   */
  public NonNumericItem getSecondNonNumericItem(){
    return (NonNumericItem)getSecondObject();
  }

  /**
   * 該当要素（非数値項目）間に差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  protected boolean isModified(){
    if(modified == null){
      // Overall difference is the base item difference OR a language difference, so a changed
      // language alone is enough to mark the item modified.
      modified = (super.isModified() || isLanguageModified());
    }
    return modified.booleanValue();
  }

  /**
   * 該当要素（非数値項目）間で属性Languageに差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isLanguageModified(){
    if(languageModified == null){
      final NonNumericItem first = getFirstNonNumericItem();
      final NonNumericItem second = getSecondNonNumericItem();
      // isTargetClass gates the comparison; when it fails, for example when one side is absent, a
      // language difference is recorded as false.
      if(isTargetClass(first, second)){
        // Both language values go to DiffUtils.equals, and the negated result is stored as the
        // cached flag.
        languageModified = !DiffUtils.equals(first.getLanguage(), second.getLanguage());
      }else{
        languageModified = Boolean.FALSE;
      }
    }
    return languageModified.booleanValue();
  }

  /**
   * 該当要素の追加・削除の更新処理をサポートするかを返します。<br>
   * <pre>
   *   @return boolean true=修正処理サポート / false=修正処理非サポート
   * </pre>
   */
  protected boolean canUpdateAddedRemoved(){
    return true;
  }
  
  /**
   * 引数で指定された方のインスタンス上に差分情報を反映するための処理を実装します。<br>
   * 
   * 本メソッドは、本要素が<b>開始および終了インスタンスのいずれかにのみ存在する場合のみ</b>に使用されます。
   * 
   * @param bSecond boolean 開始インスタンスを修正する場合は true / 終了インスタンスの場合 false
   * @return boolean 修正できた場合は true / できない場合は false
   * @throws XBRLProcessorException 処理に失敗した場合
   * 
   */
  protected boolean updateAddedRemoved(boolean bSecond) throws XBRLProcessorException{
    final NonNumericItem firstNonNumericItem = getFirstNonNumericItem();
    final NonNumericItem secondNonNumericItem = getSecondNonNumericItem();
    final InstanceDiffInfo top = getInstanceDiffInfo();
    final Instance firstInstance = (top != null)? top.getFirstInstance() : null;
    final Instance secondInstance = (top != null)? top.getSecondInstance() : null;
    final DiffInfo superior = getParentDiffInfo();
    final Object superiorFirst = (superior != null)? superior.getFirstObject() : null;
    final Object superiorSecond = (superior != null)? superior.getSecondObject() : null;
    // The parent diff's first and second objects are turned into InstanceElements, the containers
    // that children are inserted into or removed from.
    final InstanceElement superiorInstanceElementFirst = getInstanceElement(superiorFirst);
    // The second container is only looked up when the first one resolved, so a null first parent
    // also leaves the second null and blocks the end-instance branches.
    final InstanceElement superiorInstanceElementSecond = (superiorInstanceElementFirst != null)?
                                                            getInstanceElement(superiorSecond) : null;
    final ElementDecl elementDeclFirst = getElementDecl(firstNonNumericItem);
    final ElementDecl elementDeclSecond = getElementDecl(secondNonNumericItem);
    // The type 1 branch works from the second item; bSecond true copies it into the start
    // instance, and false deletes it from its parent in the end instance.
    if(getType() == 1 && secondNonNumericItem != null && elementDeclSecond != null){
      if(bSecond){
        if(firstInstance != null && superiorInstanceElementFirst != null){
          return insertEquivalentNonNumericItem(firstInstance, superiorInstanceElementFirst, superiorInstanceElementSecond, secondNonNumericItem, elementDeclSecond, bSecond);
        }
      }else{
        if(secondInstance != null && superiorInstanceElementSecond != null){
          // The item is detached from its parent element in the end instance, which aligns that
          // instance with the start side.
          superiorInstanceElementSecond.removeChild(secondNonNumericItem);
          return true;
        }
      }
    }else if(getType() == 2 && firstNonNumericItem != null && elementDeclFirst != null){
      if(bSecond){
        if(firstInstance != null && superiorInstanceElementFirst != null){
          superiorInstanceElementFirst.removeChild(firstNonNumericItem);
          return true;
        }
      }else{
        if(secondInstance != null && superiorInstanceElementSecond != null){
          return insertEquivalentNonNumericItem(secondInstance, superiorInstanceElementSecond, superiorInstanceElementFirst, firstNonNumericItem, elementDeclFirst, bSecond);
        }
      }
    }
    // Reached when the type is neither 1 nor 2, or when a required item, declaration, instance or
    // parent is null; nothing is changed.
    return false;
  }

  /**
   * 指定された要素と同一の非数値項目を、指定された場所のインスタンス上へ挿入します。
   */
  private boolean insertEquivalentNonNumericItem(Instance instance, InstanceElement superiorInstanceElement, InstanceElement partnerSuperiorInstanceElement, 
                         NonNumericItem nonNumericItem, ElementDecl elementDecl, boolean bSecond) throws XBRLProcessorException{
    // The source declaration is mapped through getEquivalentIMP for the target side, and without
    // an equivalent declaration no item is created.
    final ElementDecl equivalentElementDecl = (ElementDecl)getEquivalentIMP(elementDecl, bSecond);
    if(equivalentElementDecl != null){
      final NonNumericItem added = instance.createNonNumericItem(equivalentElementDecl);
      // The sibling that follows the source item under the partner parent is used as the insertion
      // anchor, which keeps the order of the two instances aligned.
      Object following = getNextSibling(partnerSuperiorInstanceElement, nonNumericItem, bSecond);
      if(following != null){
        // An anchor that is not a child of the target parent cannot be used, so it is dropped and
        // null is passed to insertChild.
        if(! superiorInstanceElement.getChildren().contains((InstanceElement)following)){
          following = null;
        }
      }
      superiorInstanceElement.insertChild(added, (InstanceElement)following);

      final InstanceImporter importer = getInstanceImporter(bSecond);
      // The source and new items are registered as a pair before the import runs.
      putValueIMP(nonNumericItem, added, bSecond);
      try{
        importer.importNonNumericItem(added, nonNumericItem);
      }catch(XBRLDataException exception){
        // The new item is already attached at this point, so it stays in the instance after a
        // failed import unless the option to remove error components is enabled.
        if(m_option.isRemoveErrorComponentEnabled()){
          superiorInstanceElement.removeChild(added);
        }
        return false;
      }
      return true;
    }
    return false;
  }
}
