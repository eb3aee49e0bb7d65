/*
 * Resolves a union simple type whose member types may still be unresolved, then builds the union
 * and attaches it to its owning component. resolve walks the stored member list and turns each
 * entry into a simple type definition, passing each one through addMemberTypes to drop duplicates.
 * An entry can be an already-built simple type, a nested unresolved type that is resolved
 * recursively, or a {namespace, local name} pair looked up in the schema. Problems are reported to
 * the parser and the faulty member is skipped, so resolution carries on. The union is derived from
 * the collected members, or from anySimpleType when none survive or derivation fails, and is
 * registered on the target through XSCSimpleTypeDefinitionFactory.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * m_resolved, m_simple, m_targetQName and m_locator are inherited; resolve sets m_resolved to 1 on
 * entry and to 2 once it has finished.
 */
public class UnsolvedUnionedSimpleType extends UnsolvedSimpleType
{
    private XMLSchemaComponent  m_target = null;
    /**
     * Member entries in declaration order: each is an XSCSimpleTypeDefinition, an
     * UnsolvedSimpleType or a String[] of {namespace, local name}, and anything else is reported
     * with 5893 and skipped.
     */
    private Vector              m_simpleTypeVec = null;
    /**
     * Copied onto the built union only on the success path; the anySimpleType fallbacks leave both
     * it and the annotation unset.
     */
    private int                 m_final = 0;
    private XSCAnnotation       m_annotation = null;


    public UnsolvedUnionedSimpleType( 
                                    XMLSchemaComponent target, 
                                    String[] targetQName,
                                    Vector simpleTypeVec,
                                    int final_val,
                                    XSCAnnotation annotation,
                                    Locator locator )
    {
        m_target = target;
        // Index 0 holds the namespace and index 1 the local name; a null array marks an anonymous
        // type, which then takes the parser's current target namespace.
        m_targetQName = targetQName;
        m_simpleTypeVec = simpleTypeVec;
        m_final = final_val;
        m_annotation = annotation;

        /* Set Member Variables */
        m_locator = locator;
    }

    /**
     * Always returns true, even when members fail, so failures surface only through
     * parser.OnError. A call after completion returns at once without rebuilding.
     */
    public boolean resolve( XSCSchema schema, XMLSchemaParser parser ) throws SAXException
    {
        if( m_resolved == 2 ) {
            return true;
        }
        else {
            m_resolved = 1;
        }

        Vector vec = new Vector();
        Object member = null;
        int len = m_simpleTypeVec.size();

        for( int i = 0; i < len; i++ ) {
            member = m_simpleTypeVec.elementAt(i);
            XSCSimpleTypeDefinition memberType= null;

            if( member instanceof XSCSimpleTypeDefinition ) {
                memberType = (XSCSimpleTypeDefinition)member;
            }
            else if( member instanceof UnsolvedSimpleType ) {
                // A nested member that resolves to false or yields no type is dropped without an
                // error of its own.
                if( ((UnsolvedSimpleType)member).resolve( schema, parser ) ) {
                    memberType = ((UnsolvedSimpleType)member).m_simple;
                }
                if( memberType == null ) continue;
            }
            else if( member instanceof String[]) {
                // The lookup order is the schema's type table, then super.resolveBaseType followed
                // by a second lookup, then super.getTypeDefinition. Only when all three give null
                // is 6152 (no namespace) or 6155 reported.
                XSCDataTypeDefinition base = schema.getTypeDefinitionVector(((String[])member)[0], ((String[])member)[1]);

                if( base == null ) {
                    /* 対象とするnamespace上でまだ解決されていないため、
                     * redefineなどから探し出し可能かを更に調べる
                     */

                    /* Call Super.resolveBaseType() */
                    boolean resolved = false;
                    try {
                        super.resolveBaseType( ((String[])member)[0], ((String[])member)[1], schema, parser );
                        // 解決されればdefineされているはず
                        base = schema.getTypeDefinitionVector( ((String[])member)[0], ((String[])member)[1] );

                    } catch( XMLSchemaException e ) {
                        // An exception from resolveBaseType skips the member without trying
                        // getTypeDefinition.
                        parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                        continue;
                    }
                }

                /* Call Super.getTypeDefinition() */
                if( base == null ) {
                    base = super.getTypeDefinition( ((String[])member)[0], ((String[])member)[1], schema );
                }

                /* If it definitely can't be resolved */
                if( base == null ) {
                    /* If the member type has no namespace */
                    if( ((String[])member)[0] == null ) {
                        parser.OnError( (short) 6152, new String[]{((String[])member)[1]}, m_locator );
                    }
                    else {
                        parser.OnError( (short) 6155, new String[]{((String[])member)[0], ((String[])member)[1]}, m_locator );
                    }
                    continue;
                }

                // Only simple types can be union members, so a complex type is reported with 6135
                // and dropped.
                if( base.isComplexTypeDefinition() ) {
                    parser.OnError( (short) 6135, m_locator );
                    continue;
                }
                memberType = (XSCSimpleTypeDefinition) base;
            }
            else {
                parser.OnError( (short) 5893, new String[]{""}, m_locator );
                continue;
            }

            // Members whose final value has the 4 bit set, or whose variety is 4, are reported and
            // excluded; only the rest reach the duplicate check.
            if( (memberType.getFinal() & 4) == 4) {
                parser.OnError( (short) 6142, m_locator );
            }
            else if( memberType.getVariety() == 4) {
                parser.OnError( (short) 6168, new String[]{memberType.getName()}, m_locator );
            }
            else {
                this.addMemberTypes( vec, memberType, parser );
            }
        }

        Object simpl = null;
        Object component = null;
        int size = vec.size();

        /* If the number of the member types is 0. */
        if( size == 0 ) {    // これが不要か確認すること
            /* return AnySimpleType */
            try {
                // When every member was dropped, a union over anySimpleType alone is built
                // instead. It gets the local name but neither final nor annotation, and the
                // declaration that uses it is not validated.
                XSCSimpleTypeDefinition[] argSTD = new XSCSimpleTypeDefinition[] { XSCAnySimpleType.m_baseTypeInstance };
                m_simple = XSCAnySimpleType.m_baseTypeInstance.deriveByUnioning(argSTD);

            } catch( XMLSchemaException e ) {
                parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                /* set resolved */
                m_resolved = 2;
                return true;
            }

            m_simple.setName( m_targetQName != null ? m_targetQName[1]: null );
            m_simple.setTargetNamespace( parser.m_context.m_targetNamespace );

            try {
                XSCSimpleTypeDefinitionFactory.setSimpleType( m_target, m_simple );

            } catch( XMLSchemaException e ) {
                parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
            }

            /* set resolved */
            m_resolved = 2;
            return true;
        }
        else {
            // The first collected member receives deriveByUnioning, and the full array, itself
            // included, is the member list; for example, members [a, b] give
            // a.deriveByUnioning({a, b}).
            XSCSimpleTypeDefinition simpleType = (XSCSimpleTypeDefinition)vec.elementAt(0);
            XSCSimpleTypeDefinition[] temp = new XSCSimpleTypeDefinition[ size ];
            vec.copyInto(temp);

            try {
                m_simple = simpleType.deriveByUnioning( temp );

            } catch( XMLSchemaException e ) {
                parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
            }

            /* If failed to build a simpletype. */
            if( m_simple == null ) {
                // The error names the first member unless it is unnamed or an
                // XSCUnknownSimpleTypeDefinition, in which case an empty argument is passed; under
                // a Japanese default locale the name is prefixed with a space.
                String name = temp[0].getName();
                if( name != null && 
                    (temp[0] instanceof XSCUnknownSimpleTypeDefinition) == false ) {
                    if( Locale.getDefault().getLanguage().equals("ja") ) {
                        name = " " + name;
                    }
                    parser.OnError( (short) 6167, new String[]{name}, m_locator );
                }
                else {
                    parser.OnError( (short) 6167, new String[]{""}, m_locator );
                }

                /* Return AnySimpleType */
                try {
                    // This fallback passes a null member list, unlike the empty-vector branch,
                    // which passes anySimpleType explicitly.
                    m_simple = XSCAnySimpleType.m_baseTypeInstance.deriveByUnioning( null );

                } catch( XMLSchemaException e ) {
                    parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                    /* set resolved */
                    m_resolved = 2;
                    return true;
                }

                m_simple.setName( m_targetQName != null ? m_targetQName[1] : null );
                m_simple.setTargetNamespace( parser.m_context.m_targetNamespace );

                /* Add Simpletype */
                try {
                    XSCSimpleTypeDefinitionFactory.setSimpleType( m_target, m_simple );

                } catch( XMLSchemaException e ) {
                    parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                }

                /* set resolved */
                m_resolved = 2;
                return true;
            }
        }

        /* Set Names of Simpletype */
        if( m_targetQName != null ) {
            // A named type keeps its declared namespace; an anonymous one takes the parser's
            // current target namespace and a null name.
            m_simple.setTargetNamespace( m_targetQName[0] );
            m_simple.setName( m_targetQName[1] );
        }
        else {
            m_simple.setTargetNamespace( parser.m_context.m_targetNamespace );
            m_simple.setName( null );
        }

        m_simple.setFinal( m_final );
        m_simple.setAnnotation( m_annotation );

        /* Add Simpletype and Annotation */
        try {
            // The type is attached to the target before the declaration that uses it is validated.
            // An attribute declaration whose parent is an XSCAttributeUse is validated through
            // that use instead.
            XSCSimpleTypeDefinitionFactory.setSimpleType( m_target, m_simple );

            /* Validate the declaration that uses the type */
            if( m_target instanceof XSCElementDeclaration ) {
                super.validateElementDecl( (XSCElementDeclaration)m_target, parser );
            }
            else if( m_target instanceof XSCAttributeDeclaration ) {
                component = ((XSCAttributeDeclaration)m_target).getParent();

                if( component instanceof XSCAttributeUse ) {
                    super.validateAttributeUse( (XSCAttributeUse)component, parser );
                }
                else {
                    super.validateAttributeDecl( (XSCAttributeDeclaration)m_target, parser );
                }
            }

        } catch( XMLSchemaException e ) {
            // A registration failure skips validation, but m_resolved is still set to 2 below.
            parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
        }

        /* set resolved */
        m_resolved = 2;
        return true;
    }

    /* Add a simple type to the vector. */
    void addMemberTypes( Vector memberTypes, XSCSimpleTypeDefinition simple, XMLSchemaParser parser ) throws SAXException
    {
        // Keeps repeated named types out of the member list. An anonymous type is always appended,
        // while a named one is compared against each named entry already collected. The same name
        // with both namespaces null gives 6164, and the same name with equal non-null namespaces
        // gives 6165; either way the newcomer is not added. For example, two members {ns, "a"}
        // leave one entry and report 6165 once. The same name in different namespaces, or a null
        // versus a non-null namespace, is accepted.
        String name = simple.getName();
        String namespace = simple.getTargetNamespace();

        /* Add it unconditionally if name is null */
        if( name == null ) {
            memberTypes.addElement(simple);
            return;
        }

        /* Check If name is violated duplication. */
        XSCSimpleTypeDefinition temp = null;
        String setName = null;
        int size = memberTypes.size();

        for( int i = 0; i < size; i++ ) {
            /* Set Simple Type. */
            temp = (XSCSimpleTypeDefinition)memberTypes.elementAt( i );
            setName = temp.getName();
            if( setName == null ) {
                continue;
            }

            if( name.equals( setName ) ) {
                /* Check for name and namespace */
                if( namespace == null && namespace == temp.getTargetNamespace() ) {
                    parser.OnError( (short) 6164, new String[]{name}, m_locator );
                    return;
                }
                else if( namespace != null && namespace.equals(temp.getTargetNamespace()) ) {
                    parser.OnError( (short) 6165, new String[]{namespace, name}, m_locator );
                    return;
                }
            }
        }

        /* Add It. */
        memberTypes.addElement( simple );
    }
}
