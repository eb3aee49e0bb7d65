/*
 * Display-only value handler for reports. It turns an item into a display string, fraction items
 * as numerator/denominator and numeric items optionally with their sign flipped, and shows nil or
 * missing values as an empty string. Its editing and value-setting methods do nothing or return
 * null, and it reports its name as "number".
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.EditComponentDelegate;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Reporter 用の ValueHandler実装.
 */
public class DefaultReporterValueHandler implements NegatableValueHandler
{
  public DefaultReporterValueHandler() {
    super();
  }

  /**
   * 記号を否定して表示文字列を取得します.
   *
   * @param v InstanceSheetValue.
   * @param negate 値の符号を否定して表示する場合は true、そうでない場合は false.
   * @return 表示用文字列.
   */
  public String getViewStringValue(InstanceSheetValue v, boolean negate) {
    UserElement el = v.getUserElement();
    if (el instanceof Item) {
      Item item = (Item)el;
      // A fraction item is shown as "numerator/denominator" formatted by BigDecimalFormat; if
      // either part is missing, the result is "".
      if (item.getElementDecl().isFractionItemDecl()) {
        NumericItem fraction = (NumericItem)item;
        if (fraction.getNumerator() != null && fraction.getDenominator() != null) {
          String num = BigDecimalFormat.convertBigDecimalToString(fraction.getNumerator());
          String den = BigDecimalFormat.convertBigDecimalToString(fraction.getDenominator());
          return new StringBuffer().append(num).append("/").append(den).toString();
        } else {
          return "";
        }
      } else {
        // Nil items and items without a specified value always show as "", whatever negate is.
        if (item.isNil() || item.getSpecifiedValue() == null) {
          return "";
        }
        
        // 値の符号を否定して表示する場合
        if (negate && item.getElementDecl().isNumericItemDecl()) {
          String value = item.getSpecifiedValue();
          if (value.startsWith("-")) {
            // 頭のマイナス記号を取り除く
            return value.substring(1);
          } else {
            // マイナス記号を付加
            return new StringBuffer().append("-").append(value).toString();
          }
        }
        return item.getSpecifiedValue();
      }
    } else {
      // Any element that is not an Item shows as "".
      return "";
    }
  }

  /**
   * 表示用文字列を取得します.
   *
   * @param v InstanceSheetValue.
   * @return 表示用文字列.
   */
  public String getViewStringValue(InstanceSheetValue v) {
    return getViewStringValue(v, false);
  }
  /**
   * Checking, calculation, editing and value setting are not supported here: these methods accept
   * anything, do nothing or return null, so callers get no Command back.
   */
  public void checkStringValue(InstanceSheetValue v, String newValue) {}

  public String getCalculatedStringValue(NumericValue val) {
    return null;
  }

  public EditComponentDelegate getEditComponentDelegate() {
    return null;
  }

  public String getEditStringValue(InstanceSheetValue v) {
    return null;
  }

  public String getName() {
    return "number";
  }

  public void setItemValue(Item item, String newStringValue) {}

  public Command setValue(InstanceItemCreator creator, InstanceSheetValue v, Object newValue) {
    return null;
  }

  public Command setValueToNil(InstanceItemCreator creator, InstanceSheetValue v) {
    return null;
  }
}
