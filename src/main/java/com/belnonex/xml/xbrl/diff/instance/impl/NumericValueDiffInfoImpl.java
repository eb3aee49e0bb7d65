/*
 * Compares two numeric values by their decimals, precision and value attributes. This class serves
 * both as the calculated-value diff and, through an override, as the item's own value diff inside
 * NumericItemDiffInfoImpl. Each attribute check caches its Boolean result on first call. The
 * constructor runs all three checks at once, and isModified is simply their OR.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * インスタンス中の該当属性（実質値）間の差異情報を提供します。<br>
 * 
 */
public class NumericValueDiffInfoImpl extends XBRLDiffInfoImpl
  implements NumericValueDiffInfo{

  /**
   * Lazy caches for the three attribute checks and their OR; null means a check has not been
   * computed yet.
   */
  private Boolean modified;
  private Boolean decimalsModified;
  private Boolean precisionModified;
  private Boolean valueModified;

  /**
   * コンストラクタ。<br>
   * 
   */
  public NumericValueDiffInfoImpl(InstanceDiffInfo parent, DiffInfo superior,
    NumericValue first, NumericValue second, InnerInformation inInfo, DiffOption option){
  
    super(parent, superior, first, second, inInfo, option);
    
    isDecimalsModified();
    isPrecisionModified();
    isValueModified();
    return;
  }

  /**
   * 開始インスタンス中の実質値を取得します。<br>
   * 
   * @return NumericValue 開始インスタンス中の実質値
   * 
   */
  public NumericValue getFirstNumericValue(){
    return (NumericValue)getFirstObject();
  }

  /**
   * 終了インスタンス中の実質値を取得します。<br>
   * 
   * @return NumericValue 終了インスタンス中の実質値
   * 
   */
  public NumericValue getSecondNumericValue(){
    return (NumericValue)getSecondObject();
  }

  /**
   * 該当属性（実質値）間に差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  protected boolean isModified(){
    if(modified == null){
      // modifiedと言う場合は、属性間に差異であるかどうかで判定する。連結しない。
      modified = (isDecimalsModified() || isPrecisionModified() || isValueModified());
    }
    return modified.booleanValue();
  }

  /**
   * 該当属性（実質値）間で属性decimalsに差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isDecimalsModified(){
    if(decimalsModified == null){
      final NumericValue first = getFirstNumericValue();
      final NumericValue second = getSecondNumericValue();
      if(isTargetClass(first, second)){
        // Decimals are compared with DiffUtils.equals_decimal rather than the generic equals used
        // for the value.
        decimalsModified = !DiffUtils.equals_decimal(first.getDecimals(), second.getDecimals());
      }else{
        // Failing isTargetClass, for example when one value is absent, is recorded as no
        // difference.
        decimalsModified = Boolean.FALSE;
      }
    }
    return decimalsModified.booleanValue();
  }

  /**
   * 該当属性（実質値）間で属性precisionに差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isPrecisionModified(){
    if(precisionModified == null){
      final NumericValue first = getFirstNumericValue();
      final NumericValue second = getSecondNumericValue();
      if(isTargetClass(first, second)){
        // Precision is compared the same way as decimals, with DiffUtils.equals_decimal, and its
        // result is cached.
        precisionModified = !DiffUtils.equals_decimal(first.getPrecision(), second.getPrecision());
      }else{
        precisionModified = Boolean.FALSE;
      }
    }
    return precisionModified.booleanValue();
  }

  /**
   * 該当属性（実質値）間で属性Valueに差異があるかを返します。<br>
   * 
   * @return boolean true=差異あり / false=差異なし
   * 
   */
  public boolean isValueModified(){
    if(valueModified == null){
      final NumericValue first = getFirstNumericValue();
      final NumericValue second = getSecondNumericValue();
      if(isTargetClass(first, second)){
        // The values themselves are compared with the generic DiffUtils.equals.
        valueModified = !DiffUtils.equals(first.getValue(), second.getValue());
      }else{
        valueModified = Boolean.FALSE;
      }
    }
    return valueModified.booleanValue();
  }

  /**
   * 該当要素の追加・削除の更新処理をサポートするかを返します。<br>
   * <pre>
   *   @return boolean true=修正処理サポート / false=修正処理非サポート
   * </pre>
   */
  protected boolean canUpdateAddedRemoved(){
    // A value cannot be added or removed on its own, so this class does not support that kind of
    // update.
    return false;
  }
}
