/*
 * Japanese texts for the same ten Generic Links messages, used by standard ResourceBundle lookup
 * for a Japanese locale; any key absent here falls back to the GenLinkResource parent.
 */
package com.belnonex.xml.xbrl.gnl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * resource containing error messages
 */
public final class GenLinkResource_ja extends ListResourceBundle implements Serializable {
    private static final long serialVersionUID = 2148888285024297068L;
    /**
     * Keys and $n numbers must mirror GenLinkResource row for row, since the same parameters fill
     * either language's text, e.g. $4 must stay the arcroleType in 1001.
     */
    static final Object[][] contents = {
        {"1001", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、arcroleType '$4'はusedOn値'$5'を含んでいません。"},
        {"1002", "拡張リンク宣言に対するroleType'$1'はusedOn値'$2'を含んでいません。"},
        {"1003", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、roleType '$4'はusedOn値'$5'を含んでいません。"},
        {"1004", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、arcroleRef '$4'は文書中で定義されていません。"},
        {"1005", "拡張リンク宣言に対するroleRef'$1'は文書中で定義されていません。"},
        {"1006", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、roleRef '$4'は文書中で定義されていません。"},
        {"1007", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、arcrole '$4'は絶対URIではありません。"},
        {"1008", "拡張リンク宣言に対するrole'$1'は絶対URIではありません。"},
        {"1009", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、role '$4'は絶対URIではありません。"},
        {"100a", "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、arcrole '$4'に対する予期しないループが検出されました。"},
    };
    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
