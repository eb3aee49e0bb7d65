package com.belnonex.xml.xbrl.util.xwand.common.res;

/**
 * 言語名リソースのキー。キーは接頭辞 "com.belnonex.xml.xbrl.util.xwand.common.res.language" に言語コードを付けたもの。
 */
public interface LanguageResourceKeys {
  /** リソース名 */
  String RESOURCE_NAME = "com.belnonex.xml.xbrl.util.xwand.common.res.LanguageResource";
}
