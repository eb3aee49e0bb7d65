/*
 * Marker type built on the anySimpleType implementation. It only sets the name
 * "XSCUnknownSimpleTypeDefinition" and the schema link.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * 未定義simpleType指定のためのシンボル。
 * （elementのtypeのための指定）
 */
class XSCUnknownSimpleTypeDefinition extends XSCAnySimpleType {

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    XSCUnknownSimpleTypeDefinition(NamespaceNameList namespaceNameList) {
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    XSCUnknownSimpleTypeDefinition(XSCSchema root, NamespaceNameList
                                   namespaceNameList) {
        super(namespaceNameList);
        // With the one-argument constructor, root is null and the marker has no schema link.
        m_root = root;
        setName("XSCUnknownSimpleTypeDefinition");
    }
}
