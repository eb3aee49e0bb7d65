/*
 * Holds a QName reference and the position it was written at, for resolution after parsing, and
 * offers lookups in already loaded schemas. Each lookup asks the schema's pool for the schemas
 * whose target namespace matches the reference. It walks them in the pool's order and returns the
 * first component found, or null. resolve is left to subclasses; UnsolvedAttrDeclRef, for example,
 * searches the schema being built first and calls a lookup here only when that fails.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * 構文解析の後で解決する、QName によるスキーマコンポーネントの参照。
 * サブクラスはまず構築中のスキーマを探し、見つからなければ
 * このクラスの get... で読み込み済みのスキーマ(スキーマプール)を探す。
 */
public abstract class Unsolved {

    /** 参照先コンポーネントの名前空間名(名前空間なしは null)。 */
    public String m_namespaceURI = null;

    /** 参照先コンポーネントの局所名。 */
    protected String m_localName = null;

    /** エラー報告に使う、参照が書かれた位置。 */
    protected Locator m_locator = null;

    /**
     * 参照を解決する。
     *
     * @return 解決を終えたら true、参照先がまだ定義されていなければ false
     * @exception SAXException 解析を中止する
     */
    public abstract boolean resolve(XSCSchema schema, XMLSchemaParser parser)
        throws SAXException;

    /**
     * 読み込み済みのスキーマのうち、名前空間 namespace のコンポーネントを持つもの。
     */
    private static Vector getLoadedSchemas(String namespace, XSCSchema schema) {
        // With no pool an empty Vector comes back, so each caller's loop runs zero times and the
        // caller returns null.
        XMLSchemaPool pool = schema.getSchemaPool();
        if (pool == null) {
            return new Vector();
        }
        return pool.getSchemaByTargetNamespace(namespace);
    }

    /**
     * Looks up the stored reference (m_namespaceURI, m_localName) in loaded schemas only, not in
     * the schema being built.
     */
    protected final XSCDataTypeDefinition getTypeDefinition(XSCSchema schema) {
        return getTypeDefinition(m_namespaceURI, m_localName, schema);
    }

    /**
     * The namespace passed in picks both the schemas to search and the name to match, so a null
     * namespace finds only components without a target namespace.
     */
    protected final XSCDataTypeDefinition getTypeDefinition(String namespace,
            String name, XSCSchema schema) {
        Vector schemas = getLoadedSchemas(namespace, schema);
        for (int i = 0; i < schemas.size(); i++) {
            XSCDataTypeDefinition td =
                ((XSCSchema) schemas.elementAt(i)).getTypeDefinition(namespace, name);
            if (td != null) {
                return td;
            }
        }
        return null;
    }

    /**
     * Same first-hit search as getTypeDefinition, keyed by the stored QName; the element,
     * attribute group and model group lookups below follow the same pattern.
     */
    protected final XSCAttributeDeclaration getAttributeDeclaration(XSCSchema schema) {
        Vector schemas = getLoadedSchemas(m_namespaceURI, schema);
        for (int i = 0; i < schemas.size(); i++) {
            XSCAttributeDeclaration decl = ((XSCSchema) schemas.elementAt(i))
                .getAttributeDeclaration(m_namespaceURI, m_localName);
            if (decl != null) {
                return decl;
            }
        }
        return null;
    }

    protected final XSCElementDeclaration getElementDeclaration(XSCSchema schema) {
        Vector schemas = getLoadedSchemas(m_namespaceURI, schema);
        for (int i = 0; i < schemas.size(); i++) {
            XSCElementDeclaration decl = ((XSCSchema) schemas.elementAt(i))
                .getElementDeclaration(m_namespaceURI, m_localName);
            if (decl != null) {
                return decl;
            }
        }
        return null;
    }

    protected final XSCAttributeGroupDefinition getAttributeGroupDefinition(XSCSchema schema) {
        Vector schemas = getLoadedSchemas(m_namespaceURI, schema);
        for (int i = 0; i < schemas.size(); i++) {
            XSCAttributeGroupDefinition def = ((XSCSchema) schemas.elementAt(i))
                .getAttributeGroupDefinition(m_namespaceURI, m_localName);
            if (def != null) {
                return def;
            }
        }
        return null;
    }

    protected final XSCModelGroupDefinition getModelGroupDefinition(XSCSchema schema) {
        Vector schemas = getLoadedSchemas(m_namespaceURI, schema);
        for (int i = 0; i < schemas.size(); i++) {
            XSCModelGroupDefinition def = ((XSCSchema) schemas.elementAt(i))
                .getModelGroupDefinition(m_namespaceURI, m_localName);
            if (def != null) {
                return def;
            }
        }
        return null;
    }
}
