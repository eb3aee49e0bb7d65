/*
 * Resolves, once parsing is done, one identity constraint's reference to another by qualified
 * name, then links the two and attaches the referring constraint to its element declaration.
 * resolve rejects self-reference and looks the target up in the parsing context's constraint map
 * under the namespace and local name joined into one string. When the target's category is 3, it
 * checks pending references in the parser's unsolved list for a cycle, then requires both
 * constraints to have the same number of fields. resolve returns true on every path, so the caller
 * never retries it; failures are only reported.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedIdentityConstraintRefer extends Unsolved {
    private XSCIdentityConstraintDefinition m_identityConstraint;
    private XSCElementDeclaration m_elemDecl;
    private XMLSchemaParsingContext m_context;
    /**
     * Holds 0 before resolution, 1 while resolve runs and 2 when done. It is package-private so
     * that other instances can read it during the cycle check.
     */
    int m_resolved = 0;

    /**
     * rid holds the referenced constraint's namespace URI at index 0 and its local name at index
     * 1.
     */
    public UnsolvedIdentityConstraintRefer
        ( XSCIdentityConstraintDefinition identityConstraint,
          String[] rid,
          XSCElementDeclaration elemDecl,
          XMLSchemaParsingContext context,
          Locator locator
        ){
        m_identityConstraint = identityConstraint;
        m_namespaceURI  = rid[0];
        m_localName     = rid[1];

        m_elemDecl = elemDecl;
        m_context = context;
        m_locator = locator;
    }

    public boolean resolve
        ( XSCSchema schema, XMLSchemaParser parser ) throws SAXException {
        // Each exit below sets 2, so a second call returns at once.
        if( m_resolved == 2 ) return true;
        m_resolved = 1;

        // check if identityConstraintDefinition refers to itself.
        if( m_localName != null && m_localName.equals( m_identityConstraint.getName() )
            && (   ( m_namespaceURI == null
                     && m_namespaceURI == m_identityConstraint.getTargetNamespace()
                   )
                   || ( m_namespaceURI != null
                        && m_namespaceURI.equals( m_identityConstraint.getTargetNamespace() )
                   )
            )
        ){
            parser.OnError
                ( (short) 6050,
                  m_locator
                );
            m_resolved = 2;
            return true;
        }
        // The key joins the namespace and the local name without a separator, matching the map's
        // key form.
        XSCIdentityConstraintDefinition identityConstraint
            = (XSCIdentityConstraintDefinition )
                m_context.m_identityConstraints.get
                    ( m_namespaceURI + m_localName );
        if( identityConstraint == null ){
            if( m_namespaceURI == null ){
                parser.OnError
                    ( (short) 6051,
                      new String[] { m_localName },
                      m_locator
                    );
            } else {
                parser.OnError
                    ( (short) 6052,
                      new String[] { m_namespaceURI, m_localName },
                      m_locator
                    );
            }
            m_resolved = 2;
            return true;
        }

        // For a target of category 3, the pending references whose own constraint has the target's
        // name and namespace are checked. One that is in progress means a cycle and is reported
        // like a self-reference. One that is not yet started is resolved now, and a false result
        // is reported as an unresolved reference.
        if( identityConstraint.getIdentityConstraintCategory() == 3 ){
            Vector unsovledV = parser.m_context.m_unsolved;
            for( int i = 0, l = unsovledV.size(); i < l; ++i ){
                Unsolved temp = (Unsolved )unsovledV.elementAt( i );
                if( ! ( temp instanceof UnsolvedIdentityConstraintRefer ) ) continue;
                if( temp == this ) continue;
                XSCIdentityConstraintDefinition ic
                    = ((UnsolvedIdentityConstraintRefer )temp).getIdentityConstraintDefinition();
                String name = ic.getName();
                String targetNS = ic.getTargetNamespace();
                if( m_localName != null && m_localName.equals( name )
                && (   ( m_namespaceURI == null
                         && m_namespaceURI == targetNS )
                       || ( m_namespaceURI != null
                            && m_namespaceURI.equals( targetNS ) ) ) )
                {
                    if( ((UnsolvedIdentityConstraintRefer )temp).m_resolved != 2 ){
                        if( ((UnsolvedIdentityConstraintRefer )temp).m_resolved == 1 ){
                            // same as self reference
                            parser.OnError
                                ( (short) 6050,
                                  m_locator
                                );
                            m_resolved = 2;
                            return true;
                        } else if( ! temp.resolve( schema, parser ) ){
                            if( m_namespaceURI == null ){
                                parser.OnError
                                    ( (short) 6051,
                                      new String[] { m_localName },
                                      m_locator
                                    );
                            } else {
                                parser.OnError
                                    ( (short) 6051,
                                      new String[] { m_namespaceURI, m_localName },
                                      m_locator
                                    );
                            }
                            m_resolved = 2;
                            return true;
                        }
                    }
                }
            }
        }

        String[][] xPath0 = identityConstraint.getFields();
        String[][] xPath1 = m_identityConstraint.getFields();
        // The referring constraint and the target must have the same number of fields. For
        // example, two fields against one is an error, and no link is made.
        if( xPath0.length != xPath1.length ){
            parser.OnError
                ( (short) 6048,
                  new String[] { m_identityConstraint.getName() },
                  m_locator
                );
            m_resolved = 2;
            return true;
        }

        // Only on success is the target recorded and the constraint added to the element
        // declaration. Every error path above leaves both untouched.
        m_identityConstraint.setReferencedKey( identityConstraint );
        m_elemDecl.addIdentityConstraintDefinition( m_identityConstraint );
        m_resolved = 2;
        return true;
    }

    XSCIdentityConstraintDefinition getIdentityConstraintDefinition(){
        return m_identityConstraint;
    }
}
