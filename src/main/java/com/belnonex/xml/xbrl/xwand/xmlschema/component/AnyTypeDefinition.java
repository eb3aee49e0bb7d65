/*
 * Builds the built-in anyType complex type in the XML Schema namespace. Its content model is a
 * particle occurring exactly once whose sequence group holds one element-wildcard particle, and a
 * separate PermissiveWildcard serves as the attribute wildcard. Every part except the model group
 * gets the supplied namespace name list.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class AnyTypeDefinition extends XSCComplexTypeDefinition {
    AnyTypeDefinition( NamespaceNameList namespaceNameList ) {
        super( namespaceNameList );

        XSCWildcard wildcard = new XSCWildcard( namespaceNameList );
        XSCParticle particle = new XSCParticle( namespaceNameList );
        XSCModelGroup modelGroup = new XSCModelGroup( null );
        m_ContentModel  = new XSCParticle( namespaceNameList );
        m_Wildcard = new PermissiveWildcard( namespaceNameList );

        // The local wildcard is the element wildcard and m_Wildcard is the attribute wildcard;
        // both are given the same processContents value.
        wildcard.setProcessContents( 2 );
        m_Wildcard.setProcessContents( 2 );

        setName( "anyType" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        // anyType is its own base type, so following base links from it returns this same object.
        setBaseTypeDefinition( this );
        setDerivationMethod( 2 );
        setContentType( 4 );

        // The particle holding the element wildcard: minOccurs 0, maxOccurs unbounded (-1).
        try {
            particle.setMinOccurs( 0 );
            particle.setMaxOccurs( -1 );
        } catch( XMLSchemaException ex ) {}
        wildcard.setNamespaceConstraintType( 1 );
        particle.setTerm( wildcard );

        // The sequence group wrapping the wildcard particle, held by a particle occurring exactly once.
        modelGroup.setCompositor( 3 );
        modelGroup.addParticle( particle );
        
        try {
            ((XSCParticle)m_ContentModel).setMinOccurs( 1 );
            ((XSCParticle)m_ContentModel).setMaxOccurs( 1 );
        } catch( XMLSchemaException ex ) {}
        ((XSCParticle)m_ContentModel).setTerm( modelGroup );

        setContentModel( m_ContentModel );
        m_Wildcard.setNamespaceConstraintType( 1 );
        setAttributeWildcard( m_Wildcard );

        setAbstract( false );
    }
}
