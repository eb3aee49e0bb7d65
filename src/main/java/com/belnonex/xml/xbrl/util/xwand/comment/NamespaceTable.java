package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメントの XBRL ポインタで使う名前空間接頭辞と名前空間URIの対応。
 */
public interface NamespaceTable {
    /**
     * 接頭辞に対応する名前空間URIを返す。ない場合は null。
     */
    String getNamespaceURI(String prefix);

    /**
     * 名前空間URIに対応する接頭辞を返す。ない場合は null。
     */
    String getNamespacePrefix(String namespaceURI);
}
