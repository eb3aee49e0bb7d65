/*
 * Presents an XBRL item as a map value. It gives type 1 for numeric items and 0 otherwise, a
 * string form, and numbers taken from fractions, numeric values or parsed text. No date is ever
 * provided.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.AbstractMapValue;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.Date;

/**
 * XBRL項目からのマップ値です。
 */
public class ItemMapValue extends AbstractMapValue {
  /** XBRL項目 */
  private Item item;

  /**
   * 指定のXBRL項目からのマップ値を構築します。
   * @param item XBRL項目
   */
  public ItemMapValue(Item item) {
    this.item = item;
  }

  public int getType() {
    return item.getElementDecl().isNumericItemDecl() ? 1 : 0;
  }

  public String getString() {
    if (item.getElementDecl().isFractionItemDecl()) {
      NumericItem fitm = (NumericItem) item;
      // A fraction is shown as numerator/denominator; for example, 1 and 3 give "1/3".
      return fitm.getNumerator() + "/" + fitm.getDenominator();
    }
    return item.getSpecifiedValue();
  }

  public double getDouble() {
    BigDecimal value = getBigDecimal();
    // A null value, such as from text that does not parse, becomes NaN rather than an exception.
    return value == null ? Double.NaN : value.doubleValue();
  }

  public BigDecimal getBigDecimal() {
    ElementDecl elem = item.getElementDecl();
    // Fractions are checked before numeric items, so they are divided rather than read through
    // getValue. The value 15 is passed to MappingUtils.divide.
    if (elem.isFractionItemDecl()) {
      NumericItem fitm = (NumericItem) item;
      return MappingUtils.divide(
          fitm.getNumerator(),
          fitm.getDenominator(),
          15);
    }
    if (elem.isNumericItemDecl()) {
    return ((NumericItem) item).getValue();
    }
    try {
    // A non-numeric item whose text parses, such as "12.5", still yields a number; text like "abc"
    // gives null.
    return new BigDecimal(item.getSpecifiedValue());
    } catch (NumberFormatException ignore) {
      return null;
    }
  }

  public Date getDate() {
    return null;
  }

  public Item getItem() {
    return item;
  }
}
