/*
 * Label source for one concept, looked up by link role, label role and language.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import java.util.Iterator;

/**
 * ラベル情報 を表す。
 * 表示対象 のコンセプトの表示名やラベルが問い合わされる。
 */
public interface ConceptInfo {
    String getLabel(String linkrole, String role, String lang);

    Iterator getLanguages();
}
