/*
 * Japanese message bundle that ResourceBundle picks for Japanese locales, with the same keys "0"
 * and "1" as the default bundle.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.util.ListResourceBundle;

public class XBaseResource_ja extends ListResourceBundle{
  
  static final Object[][] contents = new Object[][]{
    {"0",                       "エラー情報が見つかりません。"},
    {"1",                       "絶対URIが指定されませんでした。"}
  };
  
  /** Returns the content of this ResourceBundle. */
  public Object[][] getContents() {
    return contents;
  }
}
