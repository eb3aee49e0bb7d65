/*
 * Japanese variant of the same two-key bundle, which ResourceBundle picks for Japanese locales.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.util.ListResourceBundle;

/**
 *  コンソール出力用エラーメッセージ
 *  (日本語表記)
 */
public class XBaseResource_ja extends ListResourceBundle
{
  static final Object[][] contents = {
     {"0", "エラー情報が見つかりません。"},
     {"1", "絶対URIが指定されませんでした。"},
  };

  public Object[][] getContents() { return this.contents; }
}
