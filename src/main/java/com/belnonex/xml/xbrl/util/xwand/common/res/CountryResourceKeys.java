package com.belnonex.xml.xbrl.util.xwand.common.res;

/**
 * 国名リソースのキー。キーは接頭辞 "com.belnonex.xml.xbrl.util.xwand.common.res.country" に国コードを付けたもの。
 */
public interface CountryResourceKeys {
  /** リソース名 */
  String RESOURCE_NAME = "com.belnonex.xml.xbrl.util.xwand.common.res.CountryResource";
}
