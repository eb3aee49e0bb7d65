package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;

/**
 * XBRL ポインタの関数。引数の関数の値から、指し示す XBRL の構成要素 (または文字列) を求める。
 */
public interface XPFunction {
    /**
     * 評価の前に呼ばれる。エラーはハンドラに報告する。
     */
    void initialize(CommentErrorHandler errHandler) throws CommentManagerException;

    /**
     * 指し示す構成要素を返す。見つからない場合は null。
     * @param sources 探索の起点となる XBRL 文書等
     * @param nsTable 接頭辞の対応
     */
    Object getComponent(Object[] sources, NamespaceTable nsTable) throws CommentManagerException;

    /**
     * 評価の後に呼ばれる。
     */
    void dispose();
}
