/*
 * Base class for schema components that holds the id attribute, the attributes written outside the
 * schema namespace, and the shared namespace name list handed in at construction. Subclasses fill
 * the id and foreign attributes through the protected final setters; the public getters expose
 * them, and getNonSchemaNsAttribute searches the stored set.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import org.xml.sax.Attributes;

/**
 * XMLSchemaコンポーネントのベースとなる振る舞いクラス
 *
 */
public abstract class XSCAbstractSchemaComponent implements XMLSchemaComponent {

    /**
     * コンポーネント識別子
     * スキーマ文書内での識別IDタグの属性値<br>
     * 存在しない場合はnull
     */
    private String componentId = null;

    /**
     * スキーマ名前空間以外の属性値群
     * スキーマ文書内の非スキーマ名前空間で記述された属性群
     */
    private Attributes nonSchemaNsAttributes = null;

    /**
     * 名前空間名リスト
     */
    protected final NamespaceNameList namespaceNameList; 

    /**
     * コンストラクタ
     */
    protected XSCAbstractSchemaComponent(NamespaceNameList namespaceNameList) {
        this.namespaceNameList = namespaceNameList;
    }


    /**
     * 識別子の設定
     *
     * @param id スキーマ文書内の識別子
     */
    protected final void setId(String id) {
        componentId = id;
    }

    /**
     * 識別子の取得
     *
     * @return スキーマ文書内の識別子
     */
    public final String getId() {
        return componentId;
    }

    /**
     * スキーマ規格名前空間以外に記述された属性を記憶
     *
     * @param attrs スキーマ規格名前空間以外に記述された属性値群
     */
    protected final void setNonSchemaNsAttributes(Attributes attrs) {
        nonSchemaNsAttributes = attrs;
    }

    /**
     * スキーマ規格名前空間以外に記述された属性を取得
     *
     * @return スキーマ規格名前空間以外に記述された属性値群
     */
    public final Attributes getNonSchemaNsAttributes() {
        return nonSchemaNsAttributes;
    }

    /**
     * スキーマ規格名前空間以外に記述された属性から指定されたLNとNS属性値を取得
     *
     * @param ns        名前空間
     * @param name      属性LN
     * @return          ns,nameでの最初に現れた属性値<br>存在しない場合はnull
     */
    public final String getNonSchemaNsAttribute(String ns, String name)
    {
        if (name == null) return null;
        // A component with no stored attributes returns null without looping.
        int len = nonSchemaNsAttributes == null ? 0 : nonSchemaNsAttributes.getLength();
        for (int i = 0; i < len; i++) {
            if (!name.equals(nonSchemaNsAttributes.getLocalName(i))) continue;
            // Returns the value of the first entry matching both local name and URI. A null ns
            // matches only an entry whose URI is null, so an attribute without a namespace, which
            // SAX reports with an empty URI, needs ns "".
            if ((ns == null && ns == nonSchemaNsAttributes.getURI(i)) 
                || (ns != null && ns.equals(nonSchemaNsAttributes.getURI(i)))) { 
                return nonSchemaNsAttributes.getValue(i);
            }
        }
        return null;
    }
}
