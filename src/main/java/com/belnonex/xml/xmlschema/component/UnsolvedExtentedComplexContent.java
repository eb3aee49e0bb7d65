/*
 * Completes a complexType that extends another type through complexContent, once the base type it
 * names can be looked up in the schema. The constructor stores the parsed pieces (local particle,
 * attribute uses, attributeGroup references, wildcard, annotation) and resolve later combines them
 * with the base type into the target XSCComplexTypeDefinition held in m_complex. resolve uses
 * m_resolved as a three-state guard: it returns true when the type is finished, including after an
 * error fallback to anyType, and false with the state reset to 0 when a base or attribute group is
 * not complete yet. A false result means the caller must call resolve again later, and the fields
 * mutated here persist into that retry.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds a complexContent extension of a complexType whose base type
 * is not resolved yet.
 */
public class UnsolvedExtentedComplexContent extends UnsolvedComplexType {

    /**
     * Local content particle of the extension, or null; an empty all or sequence group, or an
     * empty choice with minOccurs 0, is set to null inside resolve and stays null on any later
     * retry.
     */
    private XSCParticle   m_particle      = null;
    /**
     * Attribute uses declared locally, read as XSCAttributeUse; resolve inserts the uses gathered
     * from attribute groups at the front of this same vector.
     */
    private Vector        m_attrUseVec    = null;
    /**
     * AttributeGroup references, each a String[] whose index 0 is the namespace (may be null) and
     * index 1 the local name.
     */
    private Vector        m_attrGroupVec  = null;
    /**
     * Local attribute wildcard, or null; resolve intersects it with group wildcards and unions it
     * with the base wildcard in place.
     */
    private XSCWildcard   m_wildcard      = null;
    private XSCAnnotation m_annotation    = null;

    /**
     * refs must hold at least two entries: refs[0] becomes the base namespace and refs[1] the base
     * local name; the other arguments are kept by reference.
     */
    public UnsolvedExtentedComplexContent(
        XSCComplexTypeDefinition complex,
        String[]                 refs,
        XSCParticle              particle,
        Vector                   attrUseVec,
        Vector                   attrGroupVec,
        XSCWildcard              wildcard,
        XSCAnnotation            annotation,
        boolean                  isRedefineBase,
        boolean                  isRedefined,
        Locator                  locator
    ){
        m_complex      = complex;
        m_namespaceURI = refs[0];
        m_localName    = refs[1];
        m_particle     = particle;
        m_attrUseVec   = attrUseVec;
        m_attrGroupVec = attrGroupVec;
        m_wildcard     = wildcard;
        m_annotation   = annotation;
        m_isRedefineBase = isRedefineBase;
        m_isRedefined    = isRedefined;
        m_locator        = locator;
    }

    /**
     * Resolves the base type of the complexContent extension and builds
     * the content model, attribute uses and attribute wildcard of the complexType.
     * @return false indicates the component is deferred to analyze its semantics.
     * @exception SAXException SAXException This indicates the fatal error occurs. The parsing process is teminated.
     */
    public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
        throws SAXException
    {
        // m_resolved: 0 = unresolved, 1 = resolving, 2 = resolved
        if( m_resolved == 2 ) return true;
        // State 1 marks the component as being resolved; every deferral below sets it back to 0 so
        // a later call starts over, and every finished path sets 2.
        m_resolved = 1;

        // Checks whether the complexType refers to itself as its base type
        if( m_complex.getName() != null
           && m_localName.equals(m_complex.getName()) &&
               ( ( m_namespaceURI == null && m_namespaceURI == m_complex.getTargetNamespace() )
        ||   ( m_namespaceURI != null && m_namespaceURI.equals(m_complex.getTargetNamespace()) ) ) )
        {
            // A name clash is an error only outside redefine; inside redefine a type may extend
            // the earlier definition of the same name, so that case falls through to the normal
            // lookup.
            if( ! m_isRedefined ) {
                parser.OnError
                    ((short) 5934, m_locator);

                // Self-referencing base type falls back to anyType
                m_complex.setBaseTypeDefinition(new XSCAnyType());

                // Sets dummy particle
                super.setDummyParticle(m_complex, schema);

                // Redefine ComplexType
                super.redefineComplexType(null, parser);

                m_resolved = 2;
                return true;
            }
        }

        // Resolves the base type definition of ComplexTypeDefinition
        XSCDataTypeDefinition baseType
            = schema.getTypeDefinitionVector( m_namespaceURI, m_localName );

        // The inherited lookup is tried only outside redefine, so a redefined type never resolves
        // to a definition found that way.
        if( baseType == null && ! m_isRedefined ) {
            // Falls back to the type definition known to this component
            baseType = super.getTypeDefinition(schema);
        }

        // Supports XMLSchema anyType as base type
        if( "http://www.w3.org/2001/XMLSchema".equals( m_namespaceURI ) &&
            "anyType".equals( m_localName ) )
        {
            // The built-in anyType replaces whatever the lookup returned, so {XMLSchema namespace,
            // anyType} always resolves even with no schema entry for it.
            baseType = new XSCAnyType();
        }

        // No base could be found: a placeholder unknown complexType carrying the requested name
        // and namespace, itself based on anyType, becomes the base so that later processing has a
        // non-null base to work on.
        if( baseType == null ) {
            parser.OnError( (short) 5937, m_locator);
            XSCComplexTypeDefinition complexType = new XSCUnknownComplexTypeDefinition(schema);
            complexType.setName(m_localName);
            complexType.setTargetNamespace(m_namespaceURI);

            // Sets dummy base type
            complexType.setBaseTypeDefinition( new XSCAnyType() );

            // Sets dummy base type
            m_complex.setBaseTypeDefinition( complexType );

            // Sets dummy particle
            super.setDummyParticle(m_complex, schema);

            // Redefine ComplexType
            super.redefineComplexType(null, parser);

            m_resolved = 2;
            return true;
        }

        // Every branch after this one casts baseType to XSCComplexTypeDefinition, which this check
        // makes possible by leaving early for simple types.
        if( baseType.isSimpleTypeDefinition() ) {
            // The base type of a complexContent extension must not be a simple type.
            parser.OnError( (short) 5935, m_locator);

            // Sets dummy base type
            m_complex.setBaseTypeDefinition( new XSCAnyType() );

            // Sets dummy particle
            super.setDummyParticle(m_complex, schema);

            // Redefine ComplexType
            super.redefineComplexType(null, parser);

            m_resolved = 2;
            return true;
        }

        // Checks the build position of the base type under redefine element
        if( m_isRedefined && ((XSCComplexTypeDefinition)baseType).getBuildPosition() != 1 )
        {
            // Under redefine, a base whose build position is not 1 is reported but processing
            // continues; the error code and message arguments depend on whether the base has a
            // target namespace.
            if( ((XSCComplexTypeDefinition)baseType).getTargetNamespace() == null ) {
                parser.OnError( (short) 6095,
                    new String[]{((XSCComplexTypeDefinition)baseType).getName()}, m_locator);
            } else {
                parser.OnError( (short) 6096,
                    new String[]{((XSCComplexTypeDefinition)baseType).getTargetNamespace(), ((XSCComplexTypeDefinition)baseType).getName()}, m_locator);
            }
        }

        // Resolves baseType's baseType
        if( ((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition() == null ) {
            // The base must have its own base set before its content type can be judged, so it is
            // resolved recursively here. A failure outside redefine falls back to anyType; inside
            // redefine the exception is ignored and the null check below handles a still missing
            // base.
            try {
                super.resolveBaseType
                    (((XSCComplexTypeDefinition)baseType).getTargetNamespace(),
                     ((XSCComplexTypeDefinition)baseType).getName(), schema, parser);
            } catch( XMLSchemaException e ) {
                if( ! m_isRedefined ) {
                    parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                    // Sets dummy base type
                    m_complex.setBaseTypeDefinition( new XSCAnyType() );

                    // Sets dummy particle
                    super.setDummyParticle(m_complex, schema);

                    m_resolved = 2;
                    return true;
                }
            }
        }

        // Read again after the recursive resolve, which may have filled it in.
        XSCDataTypeDefinition baseOfBase = ((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition();
        if( baseOfBase == null ) {
            parser.OnError( (short) 5937, m_locator);
            // Unlike the earlier placeholder, this one carries no name or namespace.
            XSCUnknownComplexTypeDefinition complexType
                = new XSCUnknownComplexTypeDefinition( schema );

            // Sets dummy base type
            m_complex.setBaseTypeDefinition( complexType );

            // Sets dummy particle
            super.setDummyParticle(m_complex, schema);

            // Redefine ComplexType
            super.redefineComplexType(null, parser);

            m_resolved = 2;
            return true;
        }

        // Calculates derived complexType
        if( ((XSCComplexTypeDefinition)baseType).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE
            && ! baseOfBase.isSimpleTypeDefinition() )
        {
            // Only bit 1 of the base's final value is tested; the error is reported but derivation
            // still proceeds.
            if( (((XSCComplexTypeDefinition)baseType).getFinal() & 1) == 1 )
            {
                parser.OnError( (short) 5955, m_locator);
            }

            try {
                // A true result means the base is not complete yet, so the whole resolution is
                // deferred and retried later.
                if( super.checkCompleteComplex((XSCComplexTypeDefinition)baseType, parser) ) {
                    m_resolved = 0;
                    return false;
                }

                // Copies the base type's attribute uses onto m_complex; a false result also defers
                // resolution.
                if( ! XSCComplexTypeDefinitionFactory.copyAttributeUses
                                                        (((XSCComplexTypeDefinition)baseType), m_complex, parser.m_context.m_root) )
                {
                    m_resolved = 0;
                    return false;
                }

            } catch( XMLSchemaException e ) {
                parser.OnError( e.getErrorCode(), e.getMessage(), m_locator);
            }

            // The base is set only after both deferral checks pass, so a deferred call leaves the
            // base unset.
            m_complex.setBaseTypeDefinition( baseType );

            // Drops an empty model group particle
            XSCComplexTypeDefinition  baseComplex = (XSCComplexTypeDefinition)baseType;
            // Only model-group terms are considered; a particle whose term is an element or
            // wildcard is always kept.
            if( m_particle != null && m_particle.getTerm() instanceof XSCModelGroup ) {
                XSCModelGroup modelGroup = (XSCModelGroup)m_particle.getTerm();
                switch( modelGroup.getCompositor() )
                {
                case XSCModelGroup.ALL:
                case XSCModelGroup.SEQUENCE:
                    if( modelGroup.getParticlesVector().isEmpty() ) 
                    {
                        m_particle = null;
                    }
                    break;

                case XSCModelGroup.CHOICE:
                    // A choice with no members and minOccurs 1 is kept because it cannot be
                    // satisfied, unlike an empty all or sequence, which is always dropped.
                    if( m_particle.getMinOccurs() == 0 &&
                        modelGroup.getParticlesVector().isEmpty() )
                    {
                        m_particle = null;
                    }
                    break;
                }
            }

            // With a local particle, an empty base contributes nothing, while an element-only or
            // mixed base has its particles copied first and is then joined with the local
            // particle.
            if( m_particle != null ) {
                switch( baseComplex.getContentType() )
                {
                case XSCComplexTypeDefinition.EMPTY:
                    // Supplies non-prohibited particle
                    m_complex.setContentModel( m_particle );
                    break;

                case XSCComplexTypeDefinition.ELEMENT_ONLY:
                case XSCComplexTypeDefinition.MIXED:
                    try {
                        // copyParticles puts the base content on m_complex; false defers, and an
                        // exception leaves a dummy particle so the wrapper below still has a
                        // content model to read.
                        if( ! XSCComplexTypeDefinitionFactory.copyParticles( baseComplex, m_complex, schema ) ) {
                            m_resolved = 0;
                            return false;
                        }
                    } catch( XMLSchemaException e ) {
                        parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                        // Sets dummy particle
                        super.setDummyParticle(m_complex, schema);
                    }

                    XSCParticle complexParticle = (XSCParticle)baseComplex.getContentModel();
                    XMLSchemaComponent  complexTerm    = complexParticle.getTerm();
                    XMLSchemaComponent  derivedTerm    = m_particle.getTerm();

                    // An all group may not take part in an extension on either side; the error is
                    // reported and the two are still combined.
                    if( complexTerm instanceof XSCModelGroup && ((XSCModelGroup)complexTerm).getCompositor() == XSCModelGroup.ALL ||
                        derivedTerm instanceof XSCModelGroup && ((XSCModelGroup)derivedTerm).getCompositor() == XSCModelGroup.ALL )
                    {
                        parser.OnError( (short) 6089, m_locator );
                    }

                    // The wrapper particle is fixed at minOccurs 1 and maxOccurs 1; any exception
                    // from these setters is ignored.
                    XSCParticle particle = new XSCParticle( schema, m_complex );
                    XSCModelGroup modelGroup = new XSCModelGroup( schema, m_complex );

                    try {
                        particle.setMinOccurs(1);
                        particle.setMaxOccurs(1);
                    } catch( XMLSchemaException e ) {
                    }
                    particle.setTerm( modelGroup );
                    modelGroup.setCompositor( 3 );

                    // Order matters: the copied base content goes in first and the local particle
                    // second, so base elements precede the extension's own in the combined model.
                    if( m_complex.getContentModel() != null ) {
                        modelGroup.addParticle((XSCParticle)m_complex.getContentModel());
                    }

                    modelGroup.addParticle( m_particle );
                    m_complex.setContentModel( particle );
                    break;
                }

            } else {
                // With no local particle the derived type keeps the base content as is: an empty
                // base gives empty content unless the derived type is mixed, and other bases have
                // their particles copied.
                switch( baseComplex.getContentType() )
                {
                case XSCComplexTypeDefinition.EMPTY:
                    if( m_complex.getContentType() != XSCComplexTypeDefinition.MIXED )
                    {
                        m_complex.setContentModel
                            ( 1, null );
                    }
                    break;

                case XSCComplexTypeDefinition.ELEMENT_ONLY:
                case XSCComplexTypeDefinition.MIXED:
                    try {
                        if( ! XSCComplexTypeDefinitionFactory.copyParticles( baseComplex, m_complex, schema ) ) {
                            m_resolved = 0;
                            return false;
                        }
                    } catch( XMLSchemaException e ) {
                        parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                        // Sets dummy particle
                        super.setDummyParticle(m_complex, schema);
                    }
                    break;
                }
            }

            // Emits violation if the derived content type differs from the base one
            if( baseComplex.getContentType() == XSCComplexTypeDefinition.ELEMENT_ONLY &&
                m_complex.getContentType() != XSCComplexTypeDefinition.ELEMENT_ONLY )
            {
                // An element-only base must give an element-only derivation, and below a mixed
                // base must give a mixed one; mismatches are reported without changing the result.
                parser.OnError( (short) 5939, m_locator );
            }

            // Emits violation if the derived content type differs from the base one
            if( baseComplex.getContentType() == XSCComplexTypeDefinition.MIXED &&
                m_complex.getContentType() != XSCComplexTypeDefinition.MIXED )
            {
                parser.OnError( (short) 5940, m_locator );
            }

            // Merges attributeGroup members
            int n = m_attrGroupVec.size();
            // Number of locally declared uses, used to roll back group uses that were inserted at
            // the front if a group later forces a deferral.
            int localCount = m_attrUseVec.size();
            XSCWildcard wildcard = null;
            // Groups are visited from the last reference to the first, and each accepted use is
            // inserted at index 0.
            while( --n >= 0 ) {
                String[] refs=(String[])m_attrGroupVec.elementAt(n);

                XSCAttributeGroupDefinition attributeGroup
                    = schema.getAttributeGroupDefinitionVector( refs[0], refs[1] );

                // The second lookup covers groups not yet present in the schema's group vector.
                if( attributeGroup == null ) {
                    attributeGroup
                        = getAttributeGroupDefinition( schema, refs[0], refs[1] );
                }

                if( attributeGroup == null ) {
                    // A missing group is reported, with the message arguments chosen by whether it
                    // has a namespace, and skipped.
                    if( refs[0] == null ) {
                        parser.OnError( (short) 5925,
                            new String[]{refs[1]}, m_locator );
                    } else {
                        parser.OnError( (short) 5926, refs, m_locator );
                    }
                    continue;
                }

                // Copies attributeUses
                Vector attributeUses = attributeGroup.getAttributeUseVector();
                XSCAttributeUse[] attributeUse = attributeGroup.getAttributeUse();
                int i, j;

                // Obtains attributeUse[]
                i = attributeUses.size();
                // When the group's use vector has entries, a fresh array of the same size is made
                // and handed to copyAttributeUses together with that vector, and the array built
                // there is what the loop below reads. When the vector is empty but the array
                // exists, the array is copied into a new vector instead. When both are empty, i
                // stays 0 and nothing is copied.
                if( i > 0 ) {
                    // An attributeGroup can refer to attributeGroup,
                    // but XSCAttributeGroupDefinition.m_use can be not constructed.
                    // Here, XSCAttributeGroupDefinition.m_use is considered meaningless.
                    attributeUse = new XSCAttributeUse[i];
                } else if( i == 0 && attributeUse != null ) {
                    // Expands attributeUse to attributeUses
                    i = attributeUse.length;
                    attributeUses = new Vector(i);
                    for( j = 0; j < i; j++ ) {
                        attributeUses.addElement(attributeUse[j]);
                    }
                }

                // Copies the attribute uses of the group to the complexType
                try {
                    if( i > 0 &&
                        ! XSCComplexTypeDefinitionFactory.copyAttributeUses
                                                        ( m_complex, attributeUses, attributeUse, schema ) )
                    {
                        // Uses from earlier groups sit at the front, so removing index 0 until the
                        // local count is reached restores the original local list before
                        // deferring. For example, with 2 local uses and 3 inserted from earlier
                        // groups, the size of 5 drops back to 2.
                        while( m_attrUseVec.size() > localCount ) {
                            m_attrUseVec.removeElementAt(0);
                        }
                        m_resolved = 0;
                        return false;
                    }
                } catch( XMLSchemaException e ) {
                    parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                }

                // Each group use is compared with every use already collected, both local ones and
                // those from other groups; a match on name and on namespace, with two nulls
                // counting as equal, is reported and the use is dropped.
                for( j = 0; j < i; j++ ) {
                    String name = attributeUse[j].getAttributeDeclaration().getName();
                    String targetNamespace = attributeUse[j].getAttributeDeclaration().getTargetNamespace();

                    // Checks multiple attribute declarations
                    int k = m_attrUseVec.size();
                    int l = 0;
                    for( ; l < k; l++ ) {
                        XSCAttributeDeclaration attr = ((XSCAttributeUse)m_attrUseVec.elementAt(l)).getAttributeDeclaration();

                        if( attr != null ) {
                            // The same attribute must have different namespace
                            if( name.equals( attr.getName() )
                            && ( ( targetNamespace == null && targetNamespace == attr.getTargetNamespace() )
                                 || ( targetNamespace != null && targetNamespace.equals( attr.getTargetNamespace() ) ) ) )
                            {
                                if( targetNamespace == null ) {
                                    parser.OnError
                                        ( (short) 5953, new String[]{name}, m_locator );
                                } else {
                                    parser.OnError
                                        ( (short) 5952, new String[]{targetNamespace, name}, m_locator );
                                }
                                attributeUse[j] = null;
                                break;
                            }
                        }
                    }

                    if( attributeUse[j] != null ) {
                        m_attrUseVec.insertElementAt(attributeUse[j], 0);
                    }
                }

                // Inherits attributeGroup wildcard to this
                XSCWildcard attr_wildcard = attributeGroup.getAttributeWildcard();
                if( attr_wildcard == null ) continue;

                // The first group wildcard found is cloned so that later intersections do not
                // change the group's own wildcard; each further one narrows the clone.
                if( wildcard == null ) {
                    wildcard = XSCWildcardFactory.makeClone( attr_wildcard, schema );
                } else {
                    // 3.	If there were more than one wildcard (attribute, any element) involved 
                    // after gathering all wildcards (wildcards in attribute group references, wildcards in a 
                    // complex type, wildcards in explicit attribute group), then the wildcards are 
                    // intersected for wildcard attributes & elements, respectively.
                    try {
                        wildcard.intersection(attr_wildcard);
                    } catch( XMLSchemaException e ) {
                        // In this case, message is neglected.
                        parser.OnError
                            ( (short) 5968, m_locator);
                    }
                }
            }

            m_complex.addAnnotation( m_annotation );

            // Collected uses are checked from last to first against the pairs already on
            // m_complex. The pair count is read again for each use, so a use added here is also
            // checked against the uses after it, and a duplicate is reported and not added.
            int i = m_attrUseVec.size();
            Vector attr_use_pairs_vector = m_complex.getAttributeUsePairsVector();
            for( ; --i >= 0; ) {
                XSCAttributeUse a1 = (XSCAttributeUse)m_attrUseVec.elementAt(i);
                String name = a1.getAttributeDeclaration().getName();
                String targetNamespace = a1.getAttributeDeclaration().getTargetNamespace();

                int j = attr_use_pairs_vector.size();
                for( int k = 0; k < j; k++ ) {
                    XSCAttributeUse a2 = (XSCAttributeUse)attr_use_pairs_vector.elementAt(k);

                    XSCAttributeDeclaration attr = a2.getAttributeDeclaration();
                    if( attr != null ) {
                        // The same attribute must have different namespace
                        if( name.equals( attr.getName() ) )
                        {
                            // Two null namespaces count as the same namespace, giving the error
                            // without a namespace argument; two equal non-null namespaces give the
                            // error with both namespace and name.
                            if( targetNamespace == null &&
                                targetNamespace == attr.getTargetNamespace() ) {

                                parser.OnError
                                    ( (short) 5953, new String[]{name}, m_locator );
                                a1 = null;
                                break;
                            } else if( targetNamespace != null &&
                                       targetNamespace.equals( attr.getTargetNamespace() ) ) {

                                parser.OnError
                                    ( (short) 5952, new String[]{targetNamespace, name}, m_locator );
                                a1 = null;
                                break;
                            }
                        }
                    }
                }
                
                if( a1 != null ) {
                    m_complex.addAttributeUsePair((XSCAttributeUse)m_attrUseVec.elementAt(i));
                }
            }

            if( wildcard != null ) {
                // Without a local wildcard, the combined group wildcard becomes the local one with
                // its annotation cleared.
                if( m_wildcard == null ) {
                    wildcard.setAnnotation(null);
                    m_wildcard = wildcard;
                } else {
                    // Checks the local wildcard is a subset of the base type's wildcard
                    try {
                        XSCWildcard wildcard2
                            = baseComplex.getAttributeWildcard();
                        // When both exist, the local wildcard must be a subset of the base type's
                        // wildcard; after that check it is narrowed by intersection with the group
                        // wildcard.
                        if( wildcard2 != null && ! m_wildcard.isSubset(wildcard2) ) {
                            parser.OnError
                                ( (short) 5954, m_locator);
                        }
                    } catch( XMLSchemaException e ) {
                        parser.OnError( e.getErrorCode(), e.getMessage(), m_locator);
                    }

                    try {
                        // Takes intersection of attribute element
                        m_wildcard.intersection(wildcard);

                    } catch( XMLSchemaException e ) {
                        parser.OnError((short) 5968, m_locator);
                    }
                }
            }

            // Sets attribute_wildcard
            XSCWildcard baseWildcard = baseComplex.getAttributeWildcard();
            // The final attribute wildcard is the union of the local and base wildcards when both
            // exist, the local one when there is no base wildcard, and a clone of the base one
            // when there is no local wildcard.
            if( baseWildcard == null ) {
                if( m_wildcard != null ) {
                    m_complex.setAttributeWildcard( m_wildcard );
                }
            } else {
                if( m_wildcard != null ) {
                    try {
                        m_wildcard.union(baseWildcard);
                        m_complex.setAttributeWildcard( m_wildcard );
                    } catch( XMLSchemaException e ) {
                        parser.OnError
                            ( (short) 5969, m_locator);
                        // When the union fails, the namespace constraint is set to null and the
                        // wildcard is still assigned, so the type always ends up with a wildcard
                        // here.
                        m_wildcard.setNamespaceConstraintValue(null);
                        m_complex.setAttributeWildcard( m_wildcard);
                    }
                } else {
                    // No local wildcard, so sets base type's wildcard as is.
                    m_complex.setAttributeWildcard
                        (XSCWildcardFactory.makeClone( baseWildcard, schema));
                }
            }

            // Only this successful path passes the real base to redefineComplexType; every
            // fallback passes null.
            super.redefineComplexType(baseComplex, parser);
            m_resolved = 2;
            return true;

        }

        // Reached when the base has simple content or its own base is a simple type, which a
        // complexContent extension does not allow; the type falls back to anyType.
        parser.OnError( (short) 5936, m_locator);
        m_complex.setBaseTypeDefinition( new XSCAnyType() ); 

        // Sets dummy particle
        super.setDummyParticle(m_complex, schema);

        // Redefine ComplexType
        super.redefineComplexType(null, parser);
        m_resolved = 2;
        return true;
    }
}
