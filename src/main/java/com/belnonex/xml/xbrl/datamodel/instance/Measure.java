package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * Measure 単位要素のうち、測定を表す単位要素を表すインターフェスです。
 */
public interface Measure extends Unit {

  /**
   * @dddl.gsmethod Measure 
   * 測定を表す単位要素の文字列値を取得します。
   * @return String 測定を表す単位要素の文字列値
   * @exdddl.ex 例：USDなど
   */
  public String getValue();

  /**
   * @dddl.gsmethod Measure 
   * 測定を表す単位要素の文字列値を、指定した文字列に設定します。
   * @param String value 設定する文字列
   * @exdddl.ex 例：USDなど
   */
  public void setValue(String value);
}
