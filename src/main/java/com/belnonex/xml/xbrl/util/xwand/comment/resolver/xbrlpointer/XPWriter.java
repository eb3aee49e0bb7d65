package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;

/**
 * XBRL の構成要素を指し示す XBRL ポインタの文字列を作る。
 */
public interface XPWriter {
    /**
     * この書き手が扱う構成要素かどうかを返す。
     */
    boolean isTarget(Object elem);

    /**
     * 書き出しの前に呼ばれる。エラーはハンドラに報告する。
     */
    void initialize(CommentErrorHandler errHandler) throws CommentManagerException;

    /**
     * 構成要素を指し示すポインタを返す。作れない場合は null。
     * @param path 探索の起点となる XBRL 文書等
     * @param elem 構成要素
     * @param nsTable 接頭辞の対応
     */
    String getPointer(Object[] path, Object elem, NamespaceTable nsTable) throws CommentManagerException;

    /**
     * 書き出しの後に呼ばれる。
     */
    void dispose();
}
