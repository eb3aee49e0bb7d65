package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.util.search.async.SearchTarget;

/**
 * ConceptInfoSearchFilterでサーチされる対象オブジェクト群を表す。
 * {@link SearchTarget}のサブインタフェースであり、加えて更新機能
 * （{@link #update()}）を有する。<br>
 *
 */
public interface ConceptInfoSearchTarget extends SearchTarget {
    /**
     * このサーチ対象 で利用可能 な言語名の配列を返す。
     *
     * @return 言語名の配列
     */
    String[] getLanguages();

    /**
     * このサーチ対象 を更新する。
     */
    void update();
}
