/*
 * Label resource of a label link, a mutable pair of label text and its language.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * ラベルリンクのラベルを表すインタフェースです。
 */
public interface Label{

  /**
   * ラベル文字列の値を指定します。<br>
   */
  public String getValue();

  public void setValue(String value);


  /**
   * ラベル文字列の言語を指定します。<br>
   */
  public String getLanguage();

  public void setLanguage(String language);
  
}
