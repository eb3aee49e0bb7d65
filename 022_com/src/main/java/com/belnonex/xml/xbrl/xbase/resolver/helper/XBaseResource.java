/*
 * Default message bundle for console error output, mapping keys "0" and "1" to English text.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.util.ListResourceBundle;

/**
 *  コンソール出力用エラーメッセージ
 *  (デフォルトは英語版)
 */
public class XBaseResource extends ListResourceBundle
{
  static final Object[][] contents = {
     {"0", "No Error information found."},
     {"1", "No absolute URI specified."},
  };

  public Object[][] getContents() { return this.contents; }
}
