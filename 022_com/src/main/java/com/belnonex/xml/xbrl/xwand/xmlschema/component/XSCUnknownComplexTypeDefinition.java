/*
 * Marker type built on the anyType implementation. It only sets the name
 * "unknownComplexTypeDefinition" and the schema link, and adds no behaviour.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * 未定義complexType指定のためのシンボル。
 * （elementのtypeのための指定）
 *
 */
class XSCUnknownComplexTypeDefinition extends
        XSCAnyType {

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    XSCUnknownComplexTypeDefinition(NamespaceNameList namespaceNameList) {
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    XSCUnknownComplexTypeDefinition(XSCSchema root, NamespaceNameList
                                    namespaceNameList) {
        super(namespaceNameList);
        m_root = root;
        // The name is set after super returns, so it is the name this object keeps.
        setName("unknownComplexTypeDefinition");
    }
}
