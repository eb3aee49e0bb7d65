package com.belnonex.xml.xbrl.datamodel.instance;

import java.math.BigDecimal;

/**
 * @dddl.clnote
 * NumericValue 数値要素であることを表すインターフェスです。
 * <p>
 *　NumericValueはValueを拡張した数値が保持する属性を表します。
 */
public interface NumericValue extends Value {

  /**
   * @dddl.gsmethod NumericValue 要素の値から取得した計算結果の値を取得します。
   * @return BigDecimal 計算された値
   */
  public BigDecimal getCalculated();

  /**
   * @dddl.gsmethod NumericValue 要素の値から取得した計算結果の値を、指定した値に設定します。
   * @dddl.todo 文字列で充分？
   * @param BigDecimal calculated 設定する計算された値
   */
  public void setCalculated(BigDecimal calculated);
}
