package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * UnsolvedElemDeclRef.java<br>
 * 
 * Represents an unsolved element reference.
 * This object sets the referenced XSCElementDeclaration object as the term of the XSCParticle.
 */
public class UnsolvedElemDeclRef extends Unsolved 
{
    // Member Variable
    private XSCParticle m_particle = null;
    
    /**
     * Constructor of this incidental class and creates an instance of this class.
     */
    public UnsolvedElemDeclRef(XSCParticle particle, String[] name, Locator locator) {
        super();
        m_particle = particle;
        m_namespaceURI = name[0];
        m_localName = name[1];
        m_locator = locator;
    }

    /**
     * This method is used for resolving elementDeclaration.
     * @param theSchema --- XSCSchema object.
     * @param parser --- XMLSchemaParser object.
     * @exception SAXException   caused by the error reporting of the parser.
     */
    public boolean resolve(XSCSchema theSchema, XMLSchemaParser parser) throws SAXException {
        // This schema is searched first, then the lookup through Unsolved.
        XSCElementDeclaration decl = theSchema.getElementDeclarationVector(
                                                   m_namespaceURI, m_localName);
        if (decl != null) {
            m_particle.setTerm(decl);
            return true;
        }
        decl = super.getElementDeclaration(theSchema);
        if (decl != null) {
            m_particle.setTerm(decl);
            return true;
        }

        // An unresolved reference is reported. It is then replaced by an
        // XSCUnknownElementDeclaration with the referenced name and an unknown simple type, so the
        // particle always gets a term and resolve always returns true.
        if (m_namespaceURI == null) {
            parser.OnError((short) 6007, 
                           new String[] {m_localName}, 
                           m_locator);
        }
        else {
            parser.OnError((short) 6008, 
                           new String[] {m_namespaceURI, m_localName}, 
                           m_locator);
        }
        
        // error recovery
        decl = new XSCUnknownElementDeclaration(theSchema, m_particle);
        decl.setName(m_localName);
        decl.setTargetNamespace(m_namespaceURI);
        decl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(theSchema));
        m_particle.setTerm(decl);
        return true;
    }
}
