package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * ポインタ文字列と、それが指し示す XBRL の構成要素との相互変換を行います。
 */
public interface ComponentResolver {

    /**
     * ポインタ文字列が指し示す構成要素を返します。
     * @param sources コメントを付ける対象の XBRL オブジェクト
     * @param pointer ポインタ文字列
     * @param namespaceTable ポインタ中の接頭辞の対応
     * @return 構成要素。解決できない場合は null
     */
    public Object resolveComponent(Object[] sources, String pointer, NamespaceTable namespaceTable)
        throws CommentManagerException;

    /**
     * 構成要素を指し示すポインタ文字列を返します。
     * @return ポインタ文字列。作れない場合は null
     */
    public String resolvePointer(Object[] sources, Object object, NamespaceTable namespaceTable)
        throws CommentManagerException;
}
