package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * NonNumericValue 数値以外の要素であることを表すインターフェスです。
 * <p>
 * NonNumericValueは、Valueインターフェスを拡張した、数値以外が保持する属性を表します。
 */
public interface NonNumericValue extends Value {

  /**
   * @dddl.gsmethod Value 使用言語を取得します。
   * @return String 使用言語
   */
  public String getLanguage();

  /**
   * @dddl.gsmethod Value 使用言語を、指定した言語に設定します。
   * @param  String language 設定する言語
   */
  public void setLanguage(String language);
}
