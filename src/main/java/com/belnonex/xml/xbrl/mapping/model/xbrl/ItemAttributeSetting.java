/*
 * Holds the rules for filling in unit, precision and decimals on numeric XBRL items. The unit
 * comes from an item attribute provider, or, in content mode with a unit matcher set, from the
 * first matching unit in the instance. Precision or decimals come from the provider or from a
 * fixed string, depending on the precision/decimals mode. Setting an EIOPA mode swaps the provider
 * and setting a unit matcher switches the unit mode, so the order of setter calls affects the
 * resulting state.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.EIOPARuleAItemAttributeProvider;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.EIOPARuleBItemAttributeProvider;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ItemAttributeSetting {
  /**
   * In the default mode and the two EIOPA modes the provider decides precision or decimals; the
   * two fixed modes use precisionDecimalsValue as it stands.
   */
  public static final int PRECDEC_DEFAULT = 0;
  public static final int PRECDEC_FIXED_PRECISION = 1;
  public static final int PRECDEC_FIXED_DECIMALS = 2;
  public static final int PRECDEC_EIOPA_FILING_RULE_A = 3;
  public static final int PRECDEC_EIOPA_FILING_RULE_B = 4;

  /**
   * The default unit mode asks the provider; the content mode searches the instance's units with
   * the unit matcher.
   */
  public static final int UNIT_DEFAULT = 0;
  public static final int UNIT_CONTENT = 1;

  private String id;

  private int unitSelectionMode = UNIT_DEFAULT;

  private int precisionDecimalsMode = PRECDEC_DEFAULT;

  private String precisionDecimalsValue;

  /**
   * Starts as the default provider, and only setPrecisionDecimalsMode replaces it.
   */
  private ItemAttributeProvider attrProvider;

  private UnitMatcher unitMatcher;

  public ItemAttributeSetting(String id) {
    this.id = id;

    // デフォルトの設定は、ごく普通のデフォルト処理です
    attrProvider = new DefaultItemAttributeProvider();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getPrecisionDecimalsMode() {
    return precisionDecimalsMode;
  }

  /**
   * Only the two EIOPA modes replace the provider; any other mode keeps the current one. For
   * example, switching from rule A back to PRECDEC_DEFAULT still uses the rule A provider.
   */
  public void setPrecisionDecimalsMode(int precisionDecimalsMode) {
    // EIOPA提出規則A/Bにあわせたアイテム属性の供給者を選択します
    if (precisionDecimalsMode == PRECDEC_EIOPA_FILING_RULE_A) {
      attrProvider = new EIOPARuleAItemAttributeProvider();
    } else if (precisionDecimalsMode == PRECDEC_EIOPA_FILING_RULE_B) {
      attrProvider = new EIOPARuleBItemAttributeProvider();
    }

    this.precisionDecimalsMode = precisionDecimalsMode;
  }

  public String getPrecisionDecimalsValue() {
    return precisionDecimalsValue;
  }

  public void setPrecisionDecimalsValue(String precisionDecimalsValue) {
    this.precisionDecimalsValue = precisionDecimalsValue;
  }

  public int getUnitSelectionMode() {
    return unitSelectionMode;
  }

  public void setUnitSelectionMode(int unitSelectionMode) {
    this.unitSelectionMode = unitSelectionMode;
  }

  public UnitMatcher getUnitMatcher() {
    return unitMatcher;
  }

  public void setUnitMatcher(UnitMatcher unitMatcher) {
    this.unitMatcher = unitMatcher;

    // unitMatcherの設定は、単位選択モードの変更を伴います
    // (逆は成り立たず、単位選択モードの指定は単位マッチャを変更しません)
    if (unitMatcher == null) {
      // Clearing the matcher returns to units from the provider; setting one turns on content
      // matching.
      setUnitSelectionMode(UNIT_DEFAULT);
    } else {
      setUnitSelectionMode(UNIT_CONTENT);
    }
  }

  public Unit getUnit(ElementDecl elementDecl, Instance inst) {
    // Content mode without a matcher also falls back to the provider, so UNIT_CONTENT on its own
    // never produces a searched unit.
    if (unitSelectionMode == UNIT_DEFAULT || unitMatcher == null) {
      return attrProvider.getUnit(inst, elementDecl);
    } else { // unitSelectionMode == UNIT_CONTENT、そしてUnitMatcherのインスタンスが設定されている
      UnitList units = inst.getUnits();
      // Returns the first unit, in instance order, that the matcher accepts, or null when none
      // does.
      for (int i = 0, size = units.size(); i < size; i++) {
        Unit unit = units.get(i);
        if (unitMatcher.matches(unit)) {
          return unit;
        }
      }
      return null; // 一致する単位なし
    }
  }

  public void setupNumericItem(NumericItem item, String unitRef) {
    setupNumericItem(item, unitRef, null);
  }

  /**
   * 数値アイテムを設定します。
   * @param item 設定されるアイテム
   * @param unitRef precision/decimalsの決定に用いる文字列
   * @param unit アイテムに代入されるunit
   */
  public void setupNumericItem(NumericItem item, String unitRef, Unit unit) {
    ElementDecl elementDecl = item.getElementDecl();

    // unitが指定されていない場合は、単位選択モードに従ってunitを決定します
    if (unit == null) {
      // Follows the same rule as getUnit, but against the item's owning instance. A unit passed in
      // by the caller skips this step entirely.
      if (unitSelectionMode == UNIT_DEFAULT || unitMatcher == null) {
        unit = attrProvider.getUnit(item.getOwnerInstance(), elementDecl);
      } else { // unitSelectionMode == UNIT_CONTENT、そしてUnitMatcherのインスタンスが設定されている
        UnitList units = item.getOwnerInstance().getUnits();
        for (int i = 0, size = units.size(); i < size; i++) {
          Unit cand = units.get(i);
          if (unitMatcher.matches(cand)) {
            unit = cand;
            break;
          }
        }
      }
    }
    // If no unit was found, the item keeps whatever unit it already had.
    if (unit != null) {
      item.setUnit(unit);
    }

    // Both are cleared first, so at most one of precision and decimals ends up set.
    item.setDecimals(null);
    item.setPrecision(null);
    if (getPrecisionDecimalsMode() == PRECDEC_DEFAULT
        || getPrecisionDecimalsMode() == PRECDEC_EIOPA_FILING_RULE_A
        || getPrecisionDecimalsMode() == PRECDEC_EIOPA_FILING_RULE_B) {
      // 供給者がprecision/decimalsを提供する場合のみ設定します
      if (attrProvider.isPrecisionProvided()) {
        // Precision wins when the provider offers both. unitRef is passed to the provider to help
        // it choose the value.
        item.setPrecision(attrProvider.getPrecision(elementDecl, unitRef));
      } else if (attrProvider.isDecimalsProvided()) {
        item.setDecimals(attrProvider.getDecimals(elementDecl, unitRef));
      }
    } else { // 固定のprecision/decimalsを設定します
      // A mode number outside the five constants reaches this branch but matches neither test,
      // which leaves both attributes null.
      String precour = getPrecisionDecimalsValue();
      if (getPrecisionDecimalsMode() == PRECDEC_FIXED_PRECISION) {
        item.setPrecision(precour);
      } else if (getPrecisionDecimalsMode() == PRECDEC_FIXED_DECIMALS) {
        item.setDecimals(precour);
      }
    }
  }
}
