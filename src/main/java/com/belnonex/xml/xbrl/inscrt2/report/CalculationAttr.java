/*
 * Groups an extended-link role, a context and a unit into one value usable as a hash key; equality
 * compares the context and the unit with s_equals.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * コンテキスト，ユニット，xLinkRoleをまとめたクラス
 *
 * このクラス自身は不変(1度作ったら変えられない)。
 * context/unitの等価判定にはs_equals()を使う。
 */
public final class CalculationAttr {

  String xLinkRole;
  Context context;
  Unit unit;

  public CalculationAttr(String xLinkRole, Context context, Unit unit) {
    this.xLinkRole = xLinkRole;
    this.context = context;
    this.unit = unit;
  }

  /**
   * 現在の設定に対するハッシュ値を返す
   */
  public int hashCode() {
    // Every field is dereferenced here and in equals, so none of the three may be null.
    return xLinkRole.hashCode() + context.hashCode() + unit.hashCode();
  }

  /**
   * 他のオブジェクトと等しいかどうかを返す
   */
  public boolean equals(Object o) {
    if (!(o instanceof CalculationAttr)) {
      return false;
    }
    CalculationAttr ca = (CalculationAttr) o;
    return xLinkRole.equals(ca.xLinkRole) && context.s_equals(ca.context) && unit.s_equals(ca.unit);
  }

  public Context getContext() {
    return this.context;
  }

  public Unit getUnit() {
    return this.unit;
  }

  public String getXLinkRole() {
    return this.xLinkRole;
  }
}
