/*
 * Holds settings for mapping from sheet data: an optional SheetFilter that decides whether a book
 * applies, and a value import mode. isAcceptable rejects accessors that are not sheet accessors
 * and accepts every sheet accessor when no filter is set. The effective import mode is the
 * explicit one, or else is taken from a system property.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;

/**
 * @dpend type="com.belnonex.xml.xbrl.mapping.model.sheet.SheetFilter"
 */
public class SheetMapDataInformation implements MapDataInformation {
  public static final String ID = "sheet";

  /**
   * 数値で読み込む
   */
  public static final int VALUE_IMPORT_MODE_NUMERIC = 0;
  /**
   * 文字列として読み込む
   */
  public static final int VALUE_IMPORT_MODE_TEXT = 1;
  /**
   * 小数点以下がある場合数値で読み込む
   */
  public static final int VALUE_IMPORT_MODE_DECIMAL = 2;
  /**
   * 未設定
   */
  public static final int VALUE_IMPORT_MODE_UNSPECIFIED = -1;

  private SheetFilter sheetFilter;
  /**
   * The mode starts unspecified, so getEffectiveValueImportMode falls back to the system property
   * until a mode is set.
   */
  private int specifiedValueImportMode = VALUE_IMPORT_MODE_UNSPECIFIED;

  public SheetMapDataInformation() {
  }

  public String getId() {
    return ID;
  }

  public SheetFilter getSheetFilter() {
    return sheetFilter;
  }

  public void setSheetFilter(SheetFilter sheetFilter) {
    this.sheetFilter = sheetFilter;
  }

  public int getValueImportMode() {
    return specifiedValueImportMode;
  }

  public void setValueImportMode(int mode) {
    this.specifiedValueImportMode = mode;
  }

  public int getEffectiveValueImportMode() {
    // 未設定の場合はシステムプロパティの指定に従う
    if (specifiedValueImportMode == VALUE_IMPORT_MODE_UNSPECIFIED) {
      // The property is read on every call, so a change takes effect on the next call. Only the
      // exact strings "text" and "decimal" select a mode, and anything else, including an unset
      // property, gives numeric.
      if ("text".equals(System.getProperty("EXCEL_VALUE_IMPORT_MODE"))) {
        return VALUE_IMPORT_MODE_TEXT;
      }
      if ("decimal".equals(System.getProperty("EXCEL_VALUE_IMPORT_MODE"))) {
        return VALUE_IMPORT_MODE_DECIMAL;
      }
      return VALUE_IMPORT_MODE_NUMERIC;
    }
    return specifiedValueImportMode;
  }

  public boolean isAcceptable(MapValueAccessor accessor) {
    if (!(accessor instanceof SheetMapValueAccessor)) {
      return false;
    }
    SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor) accessor;
    if (sheetFilter != null) {
      // The system ID may be null, and each filter decides what that means. SheetKeyFilename, for
      // example, accepts the book.
      return sheetFilter.isAcceptable(sheetAccessor.getBook(), accessor.getSystemId());
    }
    return true;
  }
}
