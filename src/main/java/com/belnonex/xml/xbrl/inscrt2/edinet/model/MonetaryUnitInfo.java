package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import java.util.HashMap;
import java.util.Map;

/**
 * EDINET書類の1ファイル毎に設定された金額単位情報を管理します。
 * <code>String</code>でファイル名のキーと<code>Integer</code>で金額単位を管理します。
 */
public class MonetaryUnitInfo {
  // ファイル名(String)をキー値とする。
  private Map monetaryUnits;

  /**
   * Returned for any file that has no unit of its own.
   */
  private int defaultMonetaryUnit = 0;

  public MonetaryUnitInfo() {
    monetaryUnits = new HashMap();
  }

  /**
   * 金額の単位をファイル毎に取得します。
   * @param filename ファイル名
   * @return 指定されたファイルの金額の単位(int)、未設定の場合はデフォルトの<br/>
   *         金額の単位が返される。
   */
  public int getMonetaryUnit(String filename) {
    // Absent files, including a null filename, fall back to the default.
    Integer intVal = (Integer) monetaryUnits.get(filename);
    if (intVal != null) {
      return intVal.intValue();
    } else {
      return defaultMonetaryUnit;
    }
  }

  /**
   * 指定されたファイルが登録されているかを判断します。
   *
   * @param filename 判断したいファイル名
   * @return true:ファイルが登録されている、false:ファイルは登録されていない
   */
  public boolean isFilenameRegistered(String filename) {
    // setMonetaryUnit never stores a null value, so this matches a key lookup.
    return (monetaryUnits.get(filename) != null);
  }

  /**
   * 金額の単位をファイル毎に設定します。
   * @param filename ファイル名
   * @param monetaryUnit 金額単位
   */
  public void setMonetaryUnit(String filename, int monetaryUnit) {
    // Setting the same filename again replaces the previous unit.
    monetaryUnits.put(filename, new Integer(monetaryUnit));
  }

  /**
   * デフォルトの金額の単位を取得します。
   * @return デフォルトの金額の単位
   */
  public int getDefaultMonetaryUnit() {
    return this.defaultMonetaryUnit;
  }

  /**
   * デフォルトの金額の単位を設定します。
   * @param monetaryUnit デフォルトの金額の単位
   */
  public void setDefaultMonetaryUnit(int monetaryUnit) {
    this.defaultMonetaryUnit = monetaryUnit;
  }

}
