/*
 * Accepts a concept info when the matcher's keyword matches the joined string values of the
 * configured columns; with no keyword, every object is accepted.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.util.search.TokenizeRegexpMatcher;
import com.belnonex.xml.xbrl.util.search.async.SearchFilter;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;

public class ConceptInfoSearchFilter implements SearchFilter {
    private TokenizeRegexpMatcher regexpMatcher = new TokenizeRegexpMatcher();
    private ConceptInfoTableColumn[] columns;

    public ConceptInfoSearchFilter() {
        regexpMatcher.setCaseInsensitive(true);
        regexpMatcher.setPartialMatch(true);
        regexpMatcher.setMode(TokenizeRegexpMatcher.MODE_REGEXP);
    }

    public boolean accept(Object target) {
        // The cast comes before the keyword test, so a target that is not a ConceptInfo throws
        // ClassCastException even with an empty keyword.
        ConceptInfo labelInfo = (ConceptInfo) target;
        if ((regexpMatcher.getWord() == null)
                || (regexpMatcher.getWord().length() == 0)) {
            // 検索キーワード無しの場合は、無条件にtrueを返す
            return true;
        }
        // With a keyword set but no columns, nothing is accepted.
        if (columns != null) {
            // 1つの文字列にまとめてからregexp検索を行う
            StringBuffer text = new StringBuffer();
            int len = columns.length;
            for (int i = 0; i < len; i++) {
                String v = columns[i].getValueAsString(labelInfo);
                if (v != null) {
                    text.append(v);
                    // Each non-null value is followed by a NUL character so adjacent values stay
                    // apart, e.g. values Cash, null and Assets give "Cash\0Assets\0".
                    text.append('\0');
                }
            }
            if (regexpMatcher.matches(text.toString())) {
                return true;
            }
        }
        return false;
    }

    public ConceptInfoTableColumn[] getColumns() {
        return columns;
    }

    public void setColumns(ConceptInfoTableColumn[] columns) {
        this.columns = columns;
    }

    /**
     * フィルタリング時に使用されるRegexpMatcherを取得する。
     * 動作 を変更する場合は、このMatcherのsetXXX()メソッドを呼び出すか、
     * 個々のColumnの動作 を変更する。
     * ガイド : Regexpの設定
     * ・大文字小文字の差は無視される
     * ・キーワードの部分一致が有効化されている
     */
    public TokenizeRegexpMatcher getRegexpMatcher() {
        return regexpMatcher;
    }
}
