/*
 * Resolves a particle's reference to an element declaration. resolve finds the referenced schema,
 * then the declaration by namespace and local name, then falls back to the registered components,
 * and sets the result as the particle's term. When the schema or the declaration is missing, it
 * reports 6007 or 6008 depending on whether the namespace is null. It then sets a placeholder
 * unknown declaration, so resolve returns true on every path and the particle always ends with a
 * term.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedElemDeclRef extends Unsolved {
    private XSCParticle m_particle = null;  // 要素宣言を参照しているparticle


    public UnsolvedElemDeclRef(XSCParticle particle, String[] name, Locator locator) {
        super(particle.namespaceNameList);
        m_particle = particle;

        // The namespace is stored as an interned index; resolve and setUnknownElemDeclaration read
        // it back through namespaceNameList.get.
        m_namespaceURI = super.namespaceNameList.intern(name[0]);
        m_localName = name[1];

        m_locator = locator;
    }


    /**
     * 参照先のElementDeclaration を捜して、XSCParticleに設定する。
     * 見つからない場合は未定義の要素宣言を設定する。
     *
     * @return 常に true を返す
     */
    public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        String namespace = (String) namespaceNameList.get(m_namespaceURI);
        String name = m_localName;

        XSCElementDeclaration elemDef = null;

        XSCSchema parent = super.getReferencedSchema();
        if (parent == null) {	// ERROR: [MissingRef] 参照先nameのelementDeclは存在しません。
            if (namespace == null) {
                parser.OnError((short) 6007, new String[] { name }, m_locator);
            } else {
                parser.OnError((short) 6008, new String[] { namespace, name }, m_locator);
            }
            setUnknownElemDeclaration();

            return true;	/* 参照型情報類が不一致であることだけが現時点でわかる */
        }

        XSCElementDeclaration elemDefVec = parent.getElementDeclarationVector(namespace, name);

        if (elemDefVec != null) {
            elemDef = elemDefVec;
            m_particle.setTerm(elemDef);
            return true;
        } else {	 // スキーマ中に参照したelementDeclがなければ、登録済みのコンポーネントから探してセットする
            // This fallback lookup runs only when the schema's own lookup finds no declaration.
            elemDef = super.getElementDeclaration(parent);

            if (elemDef != null) {
                m_particle.setTerm(elemDef);
                return true;
            } else { // ERROR: [MissingRef] 参照先nameのelementDeclは存在しません。
                if (namespace == null) {
                    parser.OnError((short) 6007, new String[] { name }, m_locator);
                } else {
                    parser.OnError((short) 6008, new String[] { namespace, name }, m_locator);
                }

                setUnknownElemDeclaration();
                return true;
            }
        }
    }


    private final void setUnknownElemDeclaration() {
        // The placeholder takes the reference's local name and namespace and an unknown simple
        // type, and is created in this entry's schema.
        XSCUnknownElementDeclaration udecl = new XSCUnknownElementDeclaration(m_schema, m_schema.namespaceNameList);

        udecl.setName(m_localName);
        udecl.setTargetNamespace((String) namespaceNameList.get(m_namespaceURI));

        XSCUnknownSimpleTypeDefinition utype = new XSCUnknownSimpleTypeDefinition(m_schema, m_schema.namespaceNameList);
        udecl.setTypeDefinition(utype);

        m_particle.setTerm(udecl);
    }
}
