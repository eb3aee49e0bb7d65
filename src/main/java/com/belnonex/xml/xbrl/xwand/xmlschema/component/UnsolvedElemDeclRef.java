/*
 * Records a particle's reference to an element declaration and, in resolve, sets the particle's
 * term to the declaration found in the referenced schema, first by the schema's own lookup and
 * then through the base class. When the schema or the declaration can't be found, an error is
 * reported and the particle gets a placeholder unknown element typed with an unknown simple type,
 * so resolve returns true in every case.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Element定義への参照を解決するためのクラスである。
 */
public class UnsolvedElemDeclRef extends Unsolved
{
    /** Element定義への参照を含むParticleである。 */
    private XSCParticle m_particle = null;
    
    /**
     * name carries the namespace URI at index 0, interned into the particle's namespace list, and
     * the local name at index 1.
     */
    public UnsolvedElemDeclRef(XSCParticle particle,
            String[] name, Locator locator) {
        
        super(particle.namespaceNameList);
        
        m_particle    = particle;
        m_namespaceURI = namespaceNameList.intern(name[0]);
        m_localName    = name[1];
        m_locator      = locator;
        
        return;
    }
    
    public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        
        String targetNamespace = (String)namespaceNameList.get(m_namespaceURI);
        
        XSCSchema refSchema = super.getReferencedSchema();
        if( refSchema == null ) {
            if(targetNamespace == null) {
                parser.OnError((short)6007, new String[]{m_localName}, m_locator);
            } else {
                parser.OnError((short)6008, new String[]{targetNamespace, m_localName}, m_locator);
            }
            replaceWithUnknownElement();
            return true; // 解決不能は無視(エラー済み)
        }
        
        XSCElementDeclaration elemDecl =
                refSchema.findElementDeclaration(targetNamespace, m_localName);
        if(elemDecl != null) {
            m_particle.setTerm(elemDecl);
            return true;
        }
        
        elemDecl = super.getElementDeclaration(refSchema);
        if(elemDecl != null) {
            m_particle.setTerm(elemDecl);
            return true;
        }
        
        if(targetNamespace == null) {
            parser.OnError((short)6007, new String[]{m_localName}, m_locator);
        } else {
            parser.OnError((short)6008, new String[]{targetNamespace, m_localName}, m_locator);
        }
        // Both failure paths leave the particle with a placeholder term, so it always ends with a
        // term set.
        replaceWithUnknownElement();
        return true; // 解決不能は無視(エラー済み)
    }
    
    private final void replaceWithUnknownElement() {
        // 不明XSCElemDeclの作成
        XSCUnknownElementDeclaration unElemDecl =
                new XSCUnknownElementDeclaration(m_schema, m_schema.namespaceNameList);  // Particleが直接持つ
        // The placeholder keeps the unresolved name and namespace and is built in m_schema, not in
        // a referenced schema.
        unElemDecl.setName(m_localName);
        unElemDecl.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
        
        // ダミーの型定義を割り当てる
        UnknownSimpleTypeDefinition unSimpleType =
                new UnknownSimpleTypeDefinition(m_schema, m_schema.namespaceNameList);  // ElementDeclarationが直接持つ
        unElemDecl.setTypeDefinition(unSimpleType);
        
        m_particle.setTerm(unElemDecl);
    }
}
