/*
 * Compares one numeric item from the start instance with one from the end instance. The comparison
 * covers fraction numerator and denominator, unitRef id, the calculated value and the item's own
 * value attributes. Each check caches its Boolean result on first call. The constructor runs all
 * the checks at once so the results reflect the unmodified items. Value attributes are delegated
 * to an inner NumericValueDiffInfoImpl built over the same two items. The update hooks handle the
 * "UnitRef" label and the fraction form of "Value" here, and pass every other label to the
 * superclass. For an item present on one side only, updateAddedRemoved copies or removes it the
 * same way the non-numeric item diff does.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/**
 * インスタンス中の該当要素（数値項目）間の差異情報を提供します。<br>
 * 
 */
public final class NumericItemDiffInfoImpl extends ItemDiffInfoImpl
  implements NumericItemDiffInfo, NumericValueDiffInfo{

  /**
   * Cached result for isModified; null means it has not been computed yet.
   */
  private Boolean modified;
  private Boolean denominatorModified;
  private Boolean numeratorModified;
  private Boolean unitRefModified;
  /**
   * Holds the calculated-value comparison once it has been built. It stays null when the option or
   * isTargetClass check fails, so that check is repeated on every call.
   */
  private NumericValueDiffInfo calculatedValueDiffInfo;
  /**
   * Comparison of the items' own decimals, precision and value, used by the NumericValueDiffInfo
   * methods of this class.
   */
  private NumericValueDiffInfoImpl numericValueDiffInfo;

  /**
   * コンストラクタ。<br>
   * 
   */
  public NumericItemDiffInfoImpl(InstanceDiffInfo parent, DiffInfo superior,
    NumericItem first, NumericItem second, InnerInformation inInfo, DiffOption option){
      
    super(parent, superior, first, second, inInfo, option);

    // Fills each lazy cache while both items are unmodified, so that later updates cannot change
    // the recorded differences.
    isDenominatorModified();
    isNumeratorModified();
    isUnitRefModified();
    getCalculatedValueDiffInfo();
    initNumericValueDiffInfo();

    return;
  }

  private void initNumericValueDiffInfo(){
    if(numericValueDiffInfo == null){
      final NumericItem first = getFirstNumericItem();
      final NumericItem second = getSecondNumericItem();
      // The two NumericItems are passed in as NumericValues, so the inner diff compares the items'
      // own decimals, precision and value.
      numericValueDiffInfo = new NumericValueDiffInfoImpl(getInstanceDiffInfo(), this,
                                       first, second, m_inInfo, m_option){
        // Returns false, unlike the calculated-value diff built in getCalculatedValueDiffInfo,
        // which keeps the base behaviour of this method.
        protected boolean isRegistedToDiffInfoMap(){
          return false;
        }
      };
    }
    return;
  }

  /**
   * 開始インスタンス中の数値項目を取得します。<br>
   * 
   * @return NumericItem 開始インスタンス中の数値項目
   * 
   */
  public NumericItem getFirstNumericItem(){
    return (NumericItem)getFirstObject();
  }

  /**
   * 終了インスタンス中の数値項目を取得します。<br>
   * 
   * @return NumericItem 終了インスタンス中の数値項目
   * 
   */
  public NumericItem getSecondNumericItem(){
    return (NumericItem)getSecondObject();
  }

  /**
   * 該当要素（数値項目）間に差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  protected boolean isModified(){
    if(modified == null){
      // Ensures the inner value diff exists before it is consulted, because isModified may run
      // before the constructor reaches initNumericValueDiffInfo.
      initNumericValueDiffInfo();
      // Any one of these checks marks the item modified; a calculated-value diff counts only when
      // getCalculatedValueDiffInfo returns non-null, which it does only when isDifferent is true.
      modified = (super.isModified() || isDenominatorModified() || isNumeratorModified()
                    || isUnitRefModified() || getCalculatedValueDiffInfo() != null ||
                            (numericValueDiffInfo != null && numericValueDiffInfo.isModified()));
    }
    return modified.booleanValue();
  }

  /**
   * 該当要素（数値項目）間で分数の分母に差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isDenominatorModified(){
    if(denominatorModified == null){
      final NumericItem first = getFirstNumericItem();
      final NumericItem second = getSecondNumericItem();
      if(isTargetClass(first, second)){
        // A side without a fraction contributes null. For example, 1/3 against a plain 0.5
        // compares 3 with null and is reported as modified.
        final BigDecimal denominatorFirst = (first.isFractionSpecified())?
                                               first.getDenominator() : null;
        final BigDecimal denominatorSecond = (second.isFractionSpecified())?
                                               second.getDenominator() : null;
        // The negated result of DiffUtils.equals is stored as the cached flag.
        denominatorModified = !DiffUtils.equals(denominatorFirst, denominatorSecond);
      }else{
        denominatorModified = Boolean.FALSE;
      }
    }
    return denominatorModified.booleanValue();
  }

  /**
   * 該当要素（数値項目）間で分数の分子に差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isNumeratorModified(){
    if(numeratorModified == null){
      final NumericItem first = getFirstNumericItem();
      final NumericItem second = getSecondNumericItem();
      if(isTargetClass(first, second)){
        // Numerators follow the same rule as denominators; for example 1/3 against 2/3 differs
        // here while its denominators do not.
        final BigDecimal numeratorFirst = (first.isFractionSpecified())?
                                               first.getNumerator() : null;
        final BigDecimal numeratorSecond = (second.isFractionSpecified())?
                                               second.getNumerator() : null;
        numeratorModified = !DiffUtils.equals(numeratorFirst, numeratorSecond);
      }else{
        numeratorModified = Boolean.FALSE;
      }
    }
    return numeratorModified.booleanValue();
  }

  /**
   * 該当要素（数値項目）間で属性unitRefに差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isUnitRefModified(){
    if(unitRefModified == null){
      final NumericItem first = getFirstNumericItem();
      final NumericItem second = getSecondNumericItem();
      // When the unitRef option is off, a unit difference is never reported, even if the units
      // differ.
      if(m_option.isProcUnitRefAttrsOfItemEnabled() && isTargetClass(first, second)){
          final Unit unitFirst = first.getUnit();
          final Unit unitSecond = second.getUnit();
          // Only the unit ids are compared, not the unit definitions; an absent unit counts as a
          // null id.
          unitRefModified = !DiffUtils.equals( (unitFirst != null)? unitFirst.getId() : null
                            , (unitSecond != null)? unitSecond.getId() : null);
      }else{
        unitRefModified = Boolean.FALSE;
      }
    }
    return unitRefModified.booleanValue();
  }

  /**
   * 計算して取得した実質値の差分情報を取得します。<br>
   * 
   * @return NumericValueDiffInfo 計算して取得した実質値の差分情報（属性間に差異がない場合は null）
   * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#getCalculatedValue()
   * 
   */
  public NumericValueDiffInfo getCalculatedValueDiffInfo(){
    if(calculatedValueDiffInfo == null){
      final NumericItem first = getFirstNumericItem();
      final NumericItem second = getSecondNumericItem();
      // The calculated-value diff is built only when its option is enabled and isTargetClass
      // accepts both items.
      if(m_option.isProcCalculatedValueEnabled() && isTargetClass(first, second)){
        final NumericValue valueFirst = first.getCalculatedValue();
        final NumericValue valueSecond = second.getCalculatedValue();
        calculatedValueDiffInfo = new NumericValueDiffInfoImpl(getInstanceDiffInfo(), this,
                                       valueFirst, valueSecond, m_inInfo, m_option);
      }
    }
    // The built diff is kept even when it shows no difference, but callers receive null in that
    // case, which is what isModified tests.
    return (calculatedValueDiffInfo != null && calculatedValueDiffInfo.isDifferent())?
                   calculatedValueDiffInfo : null;
  }

  public NumericValue getFirstNumericValue(){
    // Returns null when the inner diff has not been built yet.
    return (numericValueDiffInfo != null)? numericValueDiffInfo.getFirstNumericValue() : null;
  }

  public NumericValue getSecondNumericValue(){
    return (numericValueDiffInfo != null)? numericValueDiffInfo.getSecondNumericValue() : null;
  }

  public boolean isDecimalsModified(){
    // These flags come from the inner diff over the items themselves, not from the
    // calculated-value diff.
    return (isTargetClass() && numericValueDiffInfo != null && numericValueDiffInfo.isDecimalsModified());
  }

  public boolean isPrecisionModified(){
    return (isTargetClass() && numericValueDiffInfo != null && numericValueDiffInfo.isPrecisionModified());
  }

  public boolean isValueModified(){
    // Delegates to the superclass; it is not taken from the inner numericValueDiffInfo.
    return super.isValueModified();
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
    final NumericItem firstNumericItem = getFirstNumericItem();
    final NumericItem secondNumericItem = getSecondNumericItem();
    final InstanceDiffInfo top = getInstanceDiffInfo();
    final Instance firstInstance = (top != null)? top.getFirstInstance() : null;
    final Instance secondInstance = (top != null)? top.getSecondInstance() : null;
    final DiffInfo superior = getParentDiffInfo();
    final Object superiorFirst = (superior != null)? superior.getFirstObject() : null;
    final Object superiorSecond = (superior != null)? superior.getSecondObject() : null;
    final InstanceElement superiorInstanceElementFirst = getInstanceElement(superiorFirst);
    final InstanceElement superiorInstanceElementSecond = (superiorInstanceElementFirst != null)?
                                                            getInstanceElement(superiorSecond) : null;
    final ElementDecl elementDeclFirst = getElementDecl(firstNumericItem);
    final ElementDecl elementDeclSecond = getElementDecl(secondNumericItem);
    if(getType() == 1 && secondNumericItem != null && elementDeclSecond != null){
      if(bSecond){
        if(firstInstance != null && superiorInstanceElementFirst != null){
          return insertEquivalentNumericItem(firstInstance, superiorInstanceElementFirst, superiorInstanceElementSecond, secondNumericItem, elementDeclSecond, bSecond);
        }
      }else{
        if(secondInstance != null && superiorInstanceElementSecond != null){
          superiorInstanceElementSecond.removeChild(secondNumericItem);
          return true;
        }
      }
    }else if(getType() == 2 && firstNumericItem != null && elementDeclFirst != null){
      if(bSecond){
        if(firstInstance != null && superiorInstanceElementFirst != null){
          superiorInstanceElementFirst.removeChild(firstNumericItem);
          return true;
        }
      }else{
        if(secondInstance != null && superiorInstanceElementSecond != null){
          return insertEquivalentNumericItem(secondInstance, superiorInstanceElementSecond, superiorInstanceElementFirst, firstNumericItem, elementDeclFirst, bSecond);
        }
      }
    }
    return false;
  }

  /**
   * 指定された要素と同一の数値項目を、指定された場所のインスタンス上へ挿入します。
   */
  private boolean insertEquivalentNumericItem(Instance instance, InstanceElement superiorInstanceElement, InstanceElement partnerSuperiorInstanceElement, 
                         NumericItem numericItem, ElementDecl elementDecl, boolean bSecond) throws XBRLProcessorException{
    final ElementDecl equivalentElementDecl = (ElementDecl)getEquivalentIMP(elementDecl, bSecond);
    if(equivalentElementDecl != null){
      final NumericItem added = instance.createNumericItem(equivalentElementDecl);
      Object following = getNextSibling(partnerSuperiorInstanceElement, numericItem, bSecond);
      if(following != null){
        if(! superiorInstanceElement.getChildren().contains((InstanceElement)following)){
          following = null;
        }
      }
      superiorInstanceElement.insertChild(added, (InstanceElement)following);

      final InstanceImporter importer = getInstanceImporter(bSecond);
      putValueIMP(numericItem, added, bSecond);
      try{
        importer.importNumericItem(added, numericItem);
      }catch(XBRLDataException exception){
        if(m_option.isRemoveErrorComponentEnabled()){
          superiorInstanceElement.removeChild(added);
        }
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * 指定されたDiffInfoに対応する属性が更新可能かを返します。<br>
   * 
   * @param mi ModifiedInfo 更新対象のModifiedInfo
   * @return boolean 更新可能な場合は true / 不可能な場合は false
   * 
   */
  public boolean canUpdate(ModifiedInfo mi){
    
    final String label = mi.getRawLabel();
    // UnitRef and Value are always updatable here, whatever the superclass would decide; every
    // other label is left to the superclass.
    if("UnitRef".equals(label)
       || "Value".equals(label)){
      return true;
    }
    return super.canUpdate(mi);
  }

  /**
   * 指定されたModifiedInfoに対する初期化処理を、必要に応じて実装します。<br>
   * 
   * @param mi ModifiedInfo 更新対象のModifiedInfo
   * @param bSecond boolean 開始インスタンス中の値を更新する場合は true / 終了インスタンス中の値を更新する場合は false
   * @return boolean 処理に成功した場合は true / 失敗した場合は false
   * 
   */
  protected boolean init_sub(ModifiedInfo mi, boolean bSecond){
    final String label = mi.getRawLabel();
    final NumericItem first = getFirstNumericItem();
    final NumericItem second = getSecondNumericItem();
    // Nothing needs preparing for unitRef; the work happens in update_sub.
    if("UnitRef".equals(label)
       && first != null && second != null){
      // unitRefの場合
      return true;
    }
    // The fraction path is taken when either side specifies a fraction; a plain decimal Value on
    // both sides falls through to the superclass.
    if("Value".equals(label)
       && first != null && second != null && (first.isFractionSpecified() || second.isFractionSpecified())){
      // 分数の場合（Valueの場合）
      if(! first.getElementDecl().isFractionItemDecl() || ! second.getElementDecl().isFractionItemDecl()){
        // 値がsetされているにも拘らず一方の宣言が分数項目でない場合は、非サポートとする。
        return false;
      }else{
        // 分数項目の両者の要素宣言の場合は、処理する。
        final String valueFirst = first.getSpecifiedValue();
        final BigDecimal numeratorFirst = first.getNumerator();
        final BigDecimal denominatorFirst = first.getDenominator();
        final String valueSecond = second.getSpecifiedValue();
        final BigDecimal numeratorSecond = second.getNumerator();
        final BigDecimal denominatorSecond = second.getDenominator();
        // The equals calls here are this class's inherited helper, not DiffUtils.
        if(! equals(valueFirst, valueSecond) || ! equals(numeratorFirst, numeratorSecond)
             || ! equals(denominatorFirst, denominatorSecond)){
          // どちらか一方の分数項目に対して処理。
          if(bSecond){
            first.setSpecifiedValue(null);
            first.setNumerator(null);
            first.setDenominator(null);
          }else{
            second.setSpecifiedValue(null);
            second.setNumerator(null);
            second.setDenominator(null);
          }
        }else{
          // どちらも同じ場合は処理しない。
        }
        return true;
      }
    }
    return super.init_sub(mi, bSecond);
  }

  /**
   * 指定されたModifiedInfoに対応する修正処理を実装します。<br>
   * 
   * @param mi ModifiedInfo 更新対象のModifiedInfo
   * @param bFirst boolean 開始インスタンス中の値を更新する場合は true / 終了インスタンス中の値を更新する場合は false
   * @return boolean 処理に成功した場合は true / 失敗した場合は false
   * 
   */
  protected boolean update_sub(ModifiedInfo mi, boolean bFirst){

    final String label = mi.getRawLabel();
    final NumericItem first = getFirstNumericItem();
    final NumericItem second = getSecondNumericItem();
    if("UnitRef".equals(label)
       && first != null && second != null){
      // unitRefの場合
      final Unit unitFirst = first.getUnit();
      final Unit unitSecond = second.getUnit();
      // The comparison is by unit id, as in isUnitRefModified; equal ids return true without
      // changing anything.
      if(!equals(unitFirst != null ? unitFirst.getId() : null, unitSecond != null ? unitSecond.getId() : null)){
        // IDが異なる場合のみ処理。
        boolean result = false;
        if(bFirst){
          // The source side's unit is mapped to an equivalent unit in the instance being written.
          final Unit unitSubstitute = (Unit)getEquivalentIMP(unitSecond, bFirst);
          // A null source unit lets the update proceed with whatever getEquivalentIMP yields. A
          // non-null unit with no equivalent leaves the target untouched and returns false.
          if(unitSecond == null || unitSubstitute != null){
            // 処理対象のユニットが見つからない場合は処理しない。
            first.setUnit(unitSubstitute);
            result = true;
          }
        }else{
          // This branch mirrors the one above, writing the first item's unit into the second item.
          final Unit unitSubstitute = (Unit)getEquivalentIMP(unitFirst, bFirst);
          if(unitFirst == null || unitSubstitute != null){
            // 処理対象のユニットが見つからない場合は処理しない。
            second.setUnit(unitSubstitute);
            result = true;
          }
        }
        return result;
      }else{
        // 処理する必要なし。
        return true;
      }
    }
    if("Value".equals(label)
       && first != null && second != null && (first.isFractionSpecified() || second.isFractionSpecified())){
      // 分数の場合（Valueの場合）
      if(! first.getElementDecl().isFractionItemDecl() || ! second.getElementDecl().isFractionItemDecl()){
        // 値がsetされているにも拘らず一方の宣言が分数項目でない場合は、非サポートとする。
        return false;
      }else{
        // 分数項目の両者の要素宣言の場合は、処理する。
        final String valueFirst = first.getSpecifiedValue();
        final BigDecimal numeratorFirst = first.getNumerator();
        final BigDecimal denominatorFirst = first.getDenominator();
        final String valueSecond = second.getSpecifiedValue();
        final BigDecimal numeratorSecond = second.getNumerator();
        final BigDecimal denominatorSecond = second.getDenominator();
        // If any of the three fields differ, all three are copied. For example, first 1/3 and
        // second 2/3 with bFirst true makes first 2/3.
        if(! equals(valueFirst, valueSecond) || ! equals(numeratorFirst, numeratorSecond)
             || ! equals(denominatorFirst, denominatorSecond)){
          // どちらか一方の分数項目に対して処理。
          if(bFirst){
            // The specified value, numerator and denominator are copied together, so the target
            // keeps a consistent fraction.
            first.setSpecifiedValue(valueSecond);
            first.setNumerator(numeratorSecond);
            first.setDenominator(denominatorSecond);
          }else{
            second.setSpecifiedValue(valueFirst);
            second.setNumerator(numeratorFirst);
            second.setDenominator(denominatorFirst);
          }
        }else{
          // どちらも同じ場合は処理しない。
        }
        return true;
      }
    }
    // Any other label, including a non-fraction Value, goes to the superclass.
    return super.update_sub(mi, bFirst);
  }
}
