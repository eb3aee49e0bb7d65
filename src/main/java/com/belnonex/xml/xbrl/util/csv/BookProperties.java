/*
 * Holds a book's core and custom properties as two separate objects, each null until its setter is
 * called. The setters keep the passed object itself, so later changes to it show through the
 * getters.
 */
package com.belnonex.xml.xbrl.util.csv;

/**
 * ブックの文書プロパティ (コアプロパティとカスタムプロパティ)。どちらも設定されていなければ null。
 */
public class BookProperties {
  private CoreProperties coreProperties;
  private CustomProperties customProperties;

  public CoreProperties getCoreProperties () {
    return coreProperties;
  }
  public void setCoreProperties (CoreProperties coreProperties) {
    this.coreProperties= coreProperties;
  }
  public CustomProperties getCustomProperties () {
    return customProperties;
  }
  public void setCustomProperties (CustomProperties customProperties) {
    this.customProperties= customProperties;
  }
}
