/*
 * Resolves, once parsing is done, the base of a complex type whose simple content extends a named
 * type, and then builds that type's attribute uses and attribute wildcard. resolve looks the base
 * up by namespace and local name. When the base is the type itself or cannot be found, it reports
 * an error and installs placeholder types; otherwise it takes the base type and simple content
 * model from either a complex base with simple content or a simple base. It then merges attribute
 * uses from the referenced attribute groups and from the derivation into the complex type,
 * intersects group wildcards and unites the result with the base wildcard. The m_resolved state
 * inherited from the superclass guards against repeated work, and a false return with m_resolved
 * reset to 0 asks the caller to call resolve again later.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/*******
*
* UnsolvedExtentedSimpleContent
*   --- resolves the base of a complexType derived by extension
*       with simpleContent
*
*******/
public class UnsolvedExtentedSimpleContent extends UnsolvedComplexType
{
    /**
     * Attribute uses declared directly in this derivation. During resolve, uses from attribute
     * groups are inserted at the front of this same list, and the whole list is then added to the
     * complex type.
     */
    private Vector m_attrUseVec = null;
    /**
     * Each entry is a String[] with the group's namespace URI at index 0, which may be null, and
     * its local name at index 1.
     */
    private Vector m_attrGroupVec = null;
    /**
     * Wildcard declared by this derivation. resolve may replace it with a group wildcard,
     * intersect it with one or unite it with the base's, and then installs it on the complex type.
     */
    private XSCWildcard m_wildcard = null;
    private XSCAnnotation m_annotation = null;

    /**
     * elemQName holds the base's namespace URI at index 0 and its local name at index 1, stored
     * for the lookups in resolve. The type is marked as having simple content from the start.
     */
    public UnsolvedExtentedSimpleContent
        ( XSCComplexTypeDefinition complex,
          String[] elemQName,
          Vector aUseVec,
          Vector aGroupVec,
          XSCWildcard wildcard,
          XSCAnnotation annotation,
          boolean isRedefineBase,
          boolean isRedefined,
          Locator locator
        )
    {
        m_complex = complex;
        m_namespaceURI = elemQName[0];
        m_localName = elemQName[1];
        m_attrUseVec = aUseVec;
        m_attrGroupVec = aGroupVec;
        m_wildcard = wildcard;
        m_annotation = annotation;
        m_isRedefineBase = isRedefineBase;
        m_isRedefined = isRedefined;
        m_locator = locator;
        m_isSimpleContent = true;
    }

    public final boolean resolve
        ( XSCSchema schema, XMLSchemaParser parser )
        throws SAXException
    {
        // A finished resolution is never repeated. Setting 1 marks this call as in progress, so
        // each exit below sets either 2 (done) or 0 (retry later).
        if( m_resolved == 2 ) return true;
        m_resolved = 1;

        // check if the complex type references itself as its base.
        if( m_complex.getName() == null )
        {
            // anonymous complex type
            // This can never reference itself.
        } else {
            // named complex type
            if( m_localName.equals( m_complex.getName() )
            && (   ( m_namespaceURI == null
                  && m_namespaceURI == m_complex.getTargetNamespace()
                   )
                || ( m_namespaceURI != null
                  && m_namespaceURI.equals( m_complex.getTargetNamespace() )
                   )
               )
            && ! m_isRedefined
            ){
                // self-referenced base is not allowed
                parser.OnError
                    (   (short) 6127
                    ,   m_locator
                    );
                // The self-reference check is skipped when m_isRedefined is set, so a redefining
                // type may name itself as its base. After the error, the type still gets a base
                // (any type) and a simple content model, so later steps never meet a missing base.
                m_complex.setBaseTypeDefinition
                    ( new XSCAnyType() );
                m_complex.setContentModel
                    ( new XSCAnySimpleType() );
                super.redefineComplexType( null, parser );
                m_resolved = 2;
                return true;
            }
        }

        // find the base type definition of this complexType.
        XSCDataTypeDefinition baseTypeDefinition = null;

        {
            // The schema's own type table is searched first, and the superclass lookup runs only
            // if that fails and the type is not being redefined. A base named anySimpleType in the
            // XML Schema namespace always gets the shared built-in instance, whatever the lookups
            // returned.
            baseTypeDefinition = schema.getTypeDefinitionVector
                ( m_namespaceURI, m_localName );
            if( baseTypeDefinition == null && ! m_isRedefined ){
                baseTypeDefinition = super.getTypeDefinition( schema );
            }
            if( "http://www.w3.org/2001/XMLSchema".equals( m_namespaceURI ) ){
                if( "anySimpleType".equals( m_localName )){
                    baseTypeDefinition
                        = XSCAnySimpleType.m_baseTypeInstance;
                }
            }
        }

        // The base cannot be found. After the error, the complex type gets a placeholder complex
        // base that carries the referenced name and namespace. An unknown simple type serves as
        // both that placeholder's base and this type's content model.
        if( baseTypeDefinition == null ){
            parser.OnError
                (   (short) 6129,
                    m_locator
                );
            XSCComplexTypeDefinition newBase;
            newBase = new XSCUnknownComplexTypeDefinition( schema );
            newBase.setName( m_localName );
            newBase.setTargetNamespace( m_namespaceURI );
            XSCUnknownSimpleTypeDefinition unknown
                = new XSCUnknownSimpleTypeDefinition();
            newBase.setBaseTypeDefinition( unknown );
            m_complex.setBaseTypeDefinition( newBase );
            m_complex.setContentModel( unknown );
            super.redefineComplexType( null, parser );
            m_resolved = 2;
            return true;
        }

        // process the base type definition here.
        // Finally, the content model is an XSCSimpleTypeDefinition.

        XSCComplexTypeDefinition base = null;
        {
            // The loop body runs once: each branch either returns or breaks, so the loop only
            // serves as a block that break can leave.
            do {
                XSCSimpleTypeDefinition simpleBase;

                if( baseTypeDefinition.isComplexTypeDefinition() ){
                    /*** Process Complex Base ***/

                    XSCComplexTypeDefinition complexBase
                        = (XSCComplexTypeDefinition )baseTypeDefinition;
                    // A complex base can be extended with simple content only if its own content
                    // type is simple. Otherwise the type falls back to anySimpleType as both base
                    // and content model, and this exit does not call redefineComplexType.
                    if( complexBase.getContentType() != XSCComplexTypeDefinition.SIMPLETYPE ){
                        parser.OnError
                            (   (short) 6128,
                                m_locator
                            );
                        simpleBase = new XSCAnySimpleType();
                        m_complex.setBaseTypeDefinition(
                            simpleBase );
                        m_complex.setContentModel( simpleBase );
                        m_resolved = 2;
                        return true;
                    }

                    // While redefining, a base whose build position is not 1 is reported. The
                    // message takes one argument when the base has no target namespace and two
                    // when it has one, and resolution goes on.
                    if( m_isRedefined
                     && complexBase.getBuildPosition() != 1 ){
                        if( complexBase.getTargetNamespace() == null ){
                            parser.OnError
                                (   (short) 6095,
                                    new String[] { complexBase.getName() },
                                    m_locator
                                );
                        } else {
                            String[] arg = new String[2];
                            arg[0] = complexBase.getTargetNamespace();
                            arg[1] = complexBase.getName();
                            parser.OnError
                                (   (short) 6096,
                                    arg,
                                    m_locator
                                );
                        }
                    }
                    // If the complex base's own base is still unset, the superclass resolves it
                    // now. If that fails outside a redefinition, the type falls back to any type.
                    // During a redefinition the exception is ignored and the null check below
                    // takes over.
                    if( complexBase.getBaseTypeDefinition() == null ){
                        // reference to a base is yet to be resolved.
                        try {
                            super.resolveBaseType
                                (   complexBase.getTargetNamespace(),
                                    complexBase.getName(),
                                    schema,
                                    parser
                                );
                        } catch( XMLSchemaException e ){
                            if( m_isRedefined ){
                                // do nothing.
                            } else {
                                parser.OnError
                                    (   e.getErrorCode(),
                                        e.getMessage(),
                                        m_locator
                                    );
                                m_complex.setBaseTypeDefinition(
                                    new XSCAnyType() );
                                m_complex.setContentModel(
                                    (XSCSimpleTypeDefinition )
                                        new XSCAnySimpleType() );
                                m_resolved = 2;
                                return true;
                            }
                        }
                    }
                    XSCDataTypeDefinition baseOfBase
                        = complexBase.getBaseTypeDefinition();
                    // The superclass call did not give the complex base a base. This type gets an
                    // unknown simple type as base and content model, and the redefinition step
                    // still runs.
                    if( baseOfBase == null ){
                        // the base of the complex base could not be resolved.
                        parser.OnError
                            (   (short) 6129,
                                m_locator
                            );
                        XSCUnknownSimpleTypeDefinition unknown
                            = new XSCUnknownSimpleTypeDefinition( schema );
                        m_complex.setBaseTypeDefinition( unknown );
                        m_complex.setContentModel( unknown );
                        super.redefineComplexType( null, parser );
                        m_resolved = 2;
                        return true;
                    }
                    // If the complex base itself has a complex base, the simple type being
                    // extended is the complex base's content model. If its base is a simple type,
                    // that type is used directly. For example, a complex base that extends
                    // xs:string directly yields xs:string.
                    if( baseOfBase.isComplexTypeDefinition() ){
                        simpleBase
                            = (XSCSimpleTypeDefinition )
                                complexBase.getContentModel();
                    } else {
                        simpleBase
                            = (XSCSimpleTypeDefinition )baseOfBase;
                    }
                    // A null content model means the complex base is only partly built. Resetting
                    // to 0 and returning false lets the caller retry after other pending items.
                    if( simpleBase == null ){
                        // the content model is yet to be resolved.
                        m_resolved = 0;   // try later.
                        return false;

                    }

                    // extension of the base must not be blocked by its final.
                    if( ( ( (XSCComplexTypeDefinition )
                            baseTypeDefinition
                          ).getFinal()
                          & 1
                        ) == 1 ){
                        // The final check only reports the error. The base is still used below.
                        parser.OnError
                        (   (short) 5955,
                            m_locator
                        );
                    }

                    /*** at this point, simpleBase contains a reference to
                         simple definition created from complex base. ***/
                    base = (XSCComplexTypeDefinition )baseTypeDefinition;

                    // the base must be complete; its attribute uses are
                    // inherited by this complex type.
                    try {
                        // The attribute uses of the base are copied only when checkCompleteComplex
                        // returns false, because of the short-circuit. Either a true result or a
                        // failed copy leads to a retry. An exception is only reported, and the
                        // base is still installed.
                        if(  super.checkCompleteComplex
                               ( (XSCComplexTypeDefinition )baseTypeDefinition,
                                 parser
                               )
                          || ! XSCComplexTypeDefinitionFactory
                                .copyAttributeUses(
                                     (XSCComplexTypeDefinition )
                                        baseTypeDefinition,  // from.
                                     m_complex,
                                     parser.m_context.m_root
                                 )
                        ){
                            m_resolved = 0;
                            return false;
                        }
                    } catch( XMLSchemaException e ){
                        parser.OnError( e.getErrorCode(),
                                        e.getMessage(), m_locator );
                    }

                    // set base type definition and content model.
                    m_complex.setBaseTypeDefinition( baseTypeDefinition );
                    m_complex.setContentModel( simpleBase );

                    // Only this path leaves base non-null, which later selects the wildcard merge
                    // with the complex base.
                    break;
                }

                /*** Process Simple Base ***/
                // Here baseTypeDefinition is instance of XMLSchema simpleType.
                if( m_isRedefined
                 && ((XSCSimpleTypeDefinition )
                        baseTypeDefinition).getBuildPosition()
                        != 1 ){
                    // Same build-position report as for complex bases, using the simple type's
                    // namespace and name.
                    if( ((XSCSimpleTypeDefinition )baseTypeDefinition)
                        .getTargetNamespace() == null ){
                        parser.OnError
                            (   (short) 6106,
                                new String[] {
                                    ((XSCSimpleTypeDefinition )baseTypeDefinition)
                                        .getName() },
                                m_locator
                            );
                    } else {
                        String[] arg = new String[2];
                        arg[0] = ((XSCSimpleTypeDefinition )baseTypeDefinition)
                                    .getTargetNamespace();
                        arg[1] = ((XSCSimpleTypeDefinition )baseTypeDefinition)
                                    .getName();
                        parser.OnError
                            (   (short) 6107,
                                arg,
                                m_locator
                            );
                    }
                }
                // As with complex bases, the final check reports an error without stopping
                // resolution.
                if( ( ( (XSCSimpleTypeDefinition )
                        baseTypeDefinition
                      ).getFinal()
                      & 8
                    ) == 8 ){
                    parser.OnError
                    (   (short) 5955, m_locator);
                }
                simpleBase = (XSCSimpleTypeDefinition )baseTypeDefinition;
                if( simpleBase == null ){
                    parser.OnError
                        (   (short) 6160,
                            m_locator
                        );
                    XSCAnySimpleType anySimple = new XSCAnySimpleType();
                    m_complex.setBaseTypeDefinition( anySimple );
                    m_complex.setContentModel( anySimple );
                    m_resolved = 2;
                    return true;
                }

                // A simple base serves as both the base type definition and the content model.
                m_complex.setBaseTypeDefinition( baseTypeDefinition );
                m_complex.setContentModel( simpleBase );
                break;
            } while( true );
        }

        int i = 0;
        int iNum = 0;
        XSCAttributeDeclaration attrDecl = null;

        /*** process attrGroup refered by this derivation. ***/

        XSCWildcard extensionWildcard = null;
        // useCount is the list size before any group uses are added. A retry during group
        // processing removes entries from the front until the list is back to this size, undoing
        // the front insertions made so far.
        int useCount = m_attrUseVec.size();

        // Groups are visited from last to first, and each accepted use is inserted at index 0.
        i = m_attrGroupVec.size();
        while( --i >= 0 ){
            String[] aGroupQName = (String[])m_attrGroupVec.elementAt( i );
            XSCAttributeGroupDefinition aGroup;
            aGroup = schema.getAttributeGroupDefinitionVector
                ( aGroupQName[0], aGroupQName[1] );
            // Same two-step lookup as for the base: the schema table first, then the superclass.
            if( aGroup == null )
                aGroup = super.getAttributeGroupDefinition
                    ( schema, aGroupQName[0], aGroupQName[1] );
            // A missing group is reported, with a one-argument message when its namespace is null,
            // and skipped. The remaining groups are still processed.
            if( aGroup == null ){
                if( aGroupQName[0] == null ){
                    parser.OnError
                    (   (short) 5925,
                        new String[] { aGroupQName[1] },
                        m_locator
                    );
                } else {
                    parser.OnError
                    (   (short) 5926,
                        aGroupQName, m_locator
                    );
                }
                continue;
            }
            // A group's uses come from its vector or its array. With a non-empty vector, a fresh
            // array of the same length goes to copyAttributeUses along with it. With an empty
            // vector but an array present, the vector is rebuilt from the array. With neither, the
            // count stays 0 and nothing is copied.
            Vector attrUseV = aGroup.getAttributeUseVector();
            XSCAttributeUse[] attrUseArr = aGroup.getAttributeUse();
            int aGUseVNum = attrUseV.size();
            if( aGUseVNum > 0 ) attrUseArr = new XSCAttributeUse[aGUseVNum];
            else if( aGUseVNum == 0 && attrUseArr != null ){
                aGUseVNum = attrUseArr.length;
                attrUseV = new Vector( aGUseVNum );
                for( int aguvi = 0; aguvi < aGUseVNum; ++aguvi )
                    attrUseV.addElement( attrUseArr[aguvi] );
            }
            try {
                // A false return from the copy rolls back the group uses already inserted in this
                // call and asks for a retry. An exception is only reported, and the loop
                // continues.
                if (   aGUseVNum > 0
                    && !XSCComplexTypeDefinitionFactory.copyAttributeUses(
                            m_complex, attrUseV, attrUseArr, schema )){
                    while( m_attrUseVec.size() > useCount )
                        m_attrUseVec.removeElementAt( 0 );
                    m_resolved = 0;
                    return false;
                }
            } catch( XMLSchemaException e ){
                parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
            }
            // Each group use is compared with the uses already in the list. A match needs equal
            // names and equal namespaces, where two null namespaces count as equal. A match
            // reports a duplicate and drops the use.
            for( int u = 0; u < aGUseVNum; ++u ){
                // check conflict with QName
                String targetNS
                    = attrUseArr[u]
                        .getAttributeDeclaration().getName();
                String targetLN
                    = attrUseArr[u]
                        .getAttributeDeclaration().getTargetNamespace();
                // check conflict with definition in other attribute groups.
                for( int j = 0, jNum = m_attrUseVec.size();
                     j < jNum; ++j
                ){
                    attrDecl
                        = ((XSCAttributeUse)
                            m_attrUseVec.elementAt(j))
                          .getAttributeDeclaration();
                    // Entries without a declaration cannot clash and are passed over.
                    if( attrDecl == null ) continue;
                    if( ! targetNS.equals( attrDecl.getName() ) ) continue;
                    if( (   ( targetLN == null
                           && targetLN == attrDecl.getTargetNamespace()
                            )
                         || ( targetLN != null
                           && targetLN.equals( attrDecl.getTargetNamespace() )
                            )
                        ) )
                    {
                        // The error variant depends on whether the namespace is null: the message
                        // takes one argument when it is and two when it is not.
                        if( targetLN == null ){
                            parser.OnError
                                ( (short) 5953,
                                  new String[] { targetNS },
                                  m_locator
                                );
                        } else {
                            parser.OnError
                                ( (short) 5952,
                                  new String[] { targetLN, targetNS },
                                  m_locator
                                );
                        }
                        attrUseArr[u] = null;
                        break;
                    }
                }
                // keep the attribute use unless it was a duplicate.
                if( attrUseArr[u] != null ){
                    m_attrUseVec.insertElementAt( attrUseArr[u], 0 );
                }
            }
            // The first group wildcard met is cloned into this schema, and each later one is
            // intersected with it. A failed intersection is reported.
            XSCWildcard newWC = aGroup.getAttributeWildcard();
            if( newWC != null ){
                if( extensionWildcard != null ){
                    try {
                        extensionWildcard.intersection( newWC );
                    } catch( XMLSchemaException e ){
                        parser.OnError
                            ( (short) 5968,
                              m_locator
                            );
                    }
                } else {
                    // clone the attribute group's wildcard into this schema.
                    extensionWildcard
                        = XSCWildcardFactory.makeClone(
                            newWC, schema );
                }
            }
        }

        /*** add annotation for this derivation ***/
        m_complex.addAnnotation( m_annotation );

        // add the attribute uses of this derivation to the complex type.
        {
            // The combined list is walked from end to start. Each use is added unless the complex
            // type already has an attribute use with the same name and namespace, in which case a
            // duplicate error is reported.
            iNum = m_attrUseVec.size();

            Vector ownAttributePairs = m_complex.getAttributeUsePairsVector();
            while( --iNum >= 0 ){
                XSCAttributeUse atUse
                    = (XSCAttributeUse )m_attrUseVec.elementAt( iNum );
                String targetNS
                    = atUse.getAttributeDeclaration(). getName();
                String targetLN
                    = atUse.getAttributeDeclaration().getTargetNamespace();
                // check conflict with definition of attributes in the
                // current complexType.
                int j = ownAttributePairs.size();

                // The search stops at the first clash, because atUse is set to null and the loop
                // breaks.
                while( --j >= 0
                    && atUse != null
                ){
                    attrDecl
                        = ((XSCAttributeUse )
                            ownAttributePairs.elementAt(j))
                          .getAttributeDeclaration();
                    if( attrDecl == null ) continue;
                    if( ! targetNS.equals( attrDecl.getName() ) ) continue;
                    if( (   ( targetLN == null
                           && targetLN == attrDecl.getTargetNamespace()
                            )
                         || ( targetLN != null
                           && targetLN.equals( attrDecl.getTargetNamespace() )
                            )
                        ) ){
                        if( targetLN == null ){
                            parser.OnError
                                ( (short) 5953,
                                  new String[] { targetNS },
                                  m_locator
                                );
                        } else {
                            parser.OnError
                                ( (short) 5952,
                                  new String[] { targetLN, targetNS },
                                  m_locator
                                );
                        }
                        atUse = null;
                        break;
                    }
                }
                if( atUse != null ){
                    m_complex.addAttributeUsePair( atUse );
                }
            }
        }

        // With no wildcard of its own, the derivation adopts the group wildcard and clears the
        // clone's annotation. Otherwise the two are intersected, and a failure is reported.
        if( extensionWildcard != null ){
            if( m_wildcard == null ){
                m_wildcard = extensionWildcard;
                m_wildcard.setAnnotation( null );
            } else {
                try {
                    m_wildcard.intersection( extensionWildcard );
                } catch( XMLSchemaException e ){
                    parser.OnError
                        ( (short) 5968,
                          m_locator
                        );
                }
            }
        }
        // simple base: set the wildcard and check redefinition.
        if( baseTypeDefinition.isSimpleTypeDefinition() ){
            // A simple base has no attribute wildcard to merge, so only the derivation's wildcard
            // is set before the redefinition step.
            if( m_wildcard != null )
                m_complex.setAttributeWildcard( m_wildcard );
            super.redefineComplexType( baseTypeDefinition, parser );
            m_resolved = 2;
            return true;
        }

        // merge the attribute wildcard of the complex base.
        if( base != null ){
            // With a complex base: if the base has no wildcard, the derivation's own is used. If
            // both have one, they are united, and on failure the error is reported and the
            // namespace constraint is set to null. If only the base has one, a clone of it is
            // installed.
            XSCWildcard baseWC = base.getAttributeWildcard();
            if( baseWC == null )
            {
                if( m_wildcard != null )
                    m_complex.setAttributeWildcard( m_wildcard );
            } else {
                if( m_wildcard != null){
                    try {
                        m_wildcard.union( baseWC );
                        m_complex.setAttributeWildcard( m_wildcard );
                    } catch( XMLSchemaException e ){
                        parser.OnError
                            ( (short) 5969,
                              m_locator
                            );
                        m_wildcard.setNamespaceConstraintValue( null );
                        m_complex.setAttributeWildcard( m_wildcard );
                    }
                } else {
                    m_complex.setAttributeWildcard(
                        XSCWildcardFactory.makeClone( baseWC, schema ) );
                }
            }
        }

        // The redefinition step gets the complex base here, while earlier error exits pass null or
        // the simple base.
        super.redefineComplexType( base, parser );

        m_resolved = 2;
        return true;
    }
}
