/*
 * Numeric error codes, whose hex strings key the XBaseResource bundles.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

public class XBaseErrorCode {
  public static final int ERR_UNKNOWN = 0x0;// 0をデフォルトエラーとする
  public static final int ERR_NO_ABSOLUTE_URI_SPECIFIED = 0x1; // 絶対URIが指定されない
}
