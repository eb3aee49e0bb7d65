package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This is a deferred binding of an element declaration to its named or anonymous type, followed by
 * a check of its default or fixed value against that type. false means try again later.
 */
public class UnsolvedElemDeclTypeDef extends Unsolved {
    private XSCElementDeclaration m_elemDecl = null;

    public UnsolvedElemDeclTypeDef(XSCElementDeclaration decl, String[] qName, Locator locat) {
        m_elemDecl = decl;

        //getting the raw name of the type, taking off the combination of "qName"
        m_namespaceURI = qName[0];
        m_localName = qName[1];

        m_locator = locat;
    }

    // boolean resolve(XSCSchema schema, XMLSchemaParser host)
    //   Return value : boolean ---> "false" means "the referenced definitions are not resolved yet"
    //   Arguments    : XSCSchema schema  ... specify the header of schema
    public boolean resolve(XSCSchema schema, XMLSchemaParser host) throws SAXException {
        XSCDataTypeDefinition type_decl = null;

        // A null local name marks an anonymous complex type already attached to the element; the
        // cast below relies on that. It waits, returning false, until the content model is set.
        if (m_localName == null) {
            // if the "complexType" is anonymous (e.g. annonymous complexType derived by extension)

            //(UNLIKE XMLSchemaAttribute, "getTypeDefinition()" has permission to the public)
            //"type_decl" has already been set the anonymous "complexType".
            type_decl = m_elemDecl.getTypeDefinition();
            
            // if the "elemType" has not been resolved yet
            if (((XSCComplexTypeDefinition)type_decl).getContentModel() == null) {
                return false;
            }

        } else {
            type_decl = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);

            if (type_decl == null)
                type_decl = super.getTypeDefinition(schema);
            
            // if the type decl has not existed at all ... <- schema error #6170 or #6171
            if (type_decl == null) {
                if (m_namespaceURI == null) {
                    host.OnError((short) 6170, new String[]{m_localName}, m_locator);
                } else {
                    host.OnError((short) 6171, new String[]{m_namespaceURI,m_localName}, m_locator);
                }
                
                // A missing type is replaced by a placeholder with the referenced name, so the
                // element is not left without a type. The default or fixed value is then not
                // checked.
                XSCComplexTypeDefinition unknown = new XSCUnknownComplexTypeDefinition(schema);
                unknown.setName(m_localName);
                unknown.setTargetNamespace(m_namespaceURI);
                m_elemDecl.setTypeDefinition(unknown);
                // can't resolve any more
                return true;
            }

            //*** set the definition into the elem decl ***//
            m_elemDecl.setTypeDefinition(type_decl);
        }

        if (type_decl.isSimpleTypeDefinition()) {
            if (((XSCSimpleTypeDefinition)type_decl).getBuiltInType() == 28) {
                // if the type (of this element declaration) is "ID" or its derived
                // (derived type CANNOT found, cause "ID" is defined as final type),
                host.OnWarning((short) 4501, m_locator);

                // check the element decl of the schema component if there ISN'T "fixed" or "default" attribute,
                if (m_elemDecl.getValueConstraintString() != null) {
                    // if the type is "ID", the element must NOT have any "default" value
                    host.OnError((short) 6009, m_locator);
                }
            }
        } else {
            if (((XSCComplexTypeDefinition)type_decl).getContentType() ==
                XSCComplexTypeDefinition.SIMPLETYPE) {
                
                XSCSimpleTypeDefinition st = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)type_decl).getContentModel();
                if (st == null) {
                    // A null content model means the named complex type is still pending, so it is
                    // looked up among the unsolved complex types.
                    st = resolveBaseType(schema,host);
                    if (st == null) {
                        return false;
                    }
                }                   
                if(st.getBuiltInType() == 28){  // if the type is XMLSID derived class
                    host.OnWarning((short) 4500, m_locator);  // *** WARNING ***

                    if (m_elemDecl.getValueConstraintString() != null)  // if the type is "ID", the element must NOT have any "default" value
                        host.OnError((short) 6009, m_locator);        // *** SAX parser error Handling *** <- schema error #6009
                }
            }
        }

        // VALIDATION for the "default" or "fixed" ATTRIBUTE
        String _value_constraint_str = m_elemDecl.getValueConstraintString();
        if (_value_constraint_str != null) {

            if (type_decl.isSimpleTypeDefinition()) {
                // the case of simple type
                XSCSimpleTypeDefinition simple_type_decl = (XSCSimpleTypeDefinition)type_decl;
                
                try {
                    m_elemDecl.setValueConstraintString(simple_type_decl.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                } catch (XMLSchemaException e) {
                    host.OnError((short) 6020, m_locator);
                    host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    // Both the general 6020 and the exception's code are reported, and the
                    // constraint is replaced by kind 3 with no string.
                    m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                }
                
            } else {
                // the case of "complexType"

                if (((XSCComplexTypeDefinition)type_decl).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
                    // "complexType" (derived or resticted) with "simpleContent"

                    XSCSimpleTypeDefinition simple_datatype = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)type_decl).getContentModel();

                    // if it is "null", resolving should be needed
                    if (simple_datatype == null) {
                        simple_datatype = resolveBaseType(schema, host);
                        if (simple_datatype == null) {
                            // can't resolve any more
                            return false;
                        }
                    }

                    try {
                        // get the string representation
                        m_elemDecl.setValueConstraintString(simple_datatype.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                    } catch (XMLSchemaException e) {
                        host.OnError((short) 6020, m_locator);
                        host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                        m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                    }
                    
                } else if (((XSCComplexTypeDefinition)type_decl).getContentType() == XSCComplexTypeDefinition.MIXED) {
                    // "complexType" with "mixed" content type
                    // for this case, stores "m_elemDecl" into "m_emptiable_vec"
                    
                    if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.DEFAULT) {
                        // the case of "fixed" for "complex + mixed"
                        host.m_context.addEmptiableVec(m_elemDecl);
                        // A fixed value on a mixed complex type is deferred to the emptiable check
                        // without validating the string.
                        return true;

                    } else {
                        // apply "xsc:string" as "simpleType"
                        try {
                            m_elemDecl.setValueConstraintString(XSCStringTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                        } catch (XMLSchemaException e) {
                            host.OnError((short) 6020, m_locator);
                            host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                            m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                        }
                    }

                } else {
                    // other "complexType" content types ... <- schema error #6019
                    host.OnError((short) 6019, m_locator);
                    // For these content types, any value constraint, whether default or fixed, is
                    // reported and replaced by kind 3 with no string.
                    m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                }
            }
        }

        // this resolving of "resolve(..)" means the end of resolving for this element
        return true;
    }
    
    // this method is used when creating a new anonymous simple type (from complex type, which
    // is extended or restricted from another complex type).
    private final XSCSimpleTypeDefinition resolveBaseType(XSCSchema schema, XMLSchemaParser context) throws SAXException {
        Vector unsolved_vec = context.m_context.m_unsolvedComplexType;
        int vec_size = unsolved_vec.size();

        for (int i = 0; i < vec_size; i++) {
            Unsolved unsolved = (Unsolved)unsolved_vec.elementAt(i);

            if (unsolved instanceof UnsolvedComplexType && ((UnsolvedComplexType)unsolved).m_complex.getName() != null) {

                // Line 611 skips unnamed complex types, so a null m_localName never matches here.
                // Only the first pending type with the same name and namespace is used.
                String temp_name_space =  ((UnsolvedComplexType)unsolved).m_complex.getTargetNamespace();
                String temp_local_name =  ((UnsolvedComplexType)unsolved).m_complex.getName();

                // check
                if ((((m_localName == null && m_localName == temp_local_name) || (m_localName != null && m_localName.equals(temp_local_name))) &&
                     ((m_namespaceURI == null && m_namespaceURI == temp_name_space) || (m_namespaceURI != null && m_namespaceURI.equals(temp_name_space))))) {

                    // get the base type vector
                    if (((UnsolvedComplexType)unsolved).m_resolved == 0) {
                        // An unresolved pending complex type is resolved here, out of its turn, so
                        // that its simple content model is available now. If it cannot be resolved
                        // yet, null makes the caller wait.
                        if (((UnsolvedComplexType)unsolved).resolve(schema, context)) {
                            return (XSCSimpleTypeDefinition)((UnsolvedComplexType)unsolved).m_complex.getContentModel();
                        } else {
                            return null;
                        }

                    } else if (((UnsolvedComplexType)unsolved).m_resolved == 2) {
                        return (XSCSimpleTypeDefinition)((UnsolvedComplexType)unsolved).m_complex.getContentModel();

                    } else {
                        // if the base complexType resolve is "FAILED".

                        context.OnError((short) 6127, m_locator);
                        // Any state other than 0 or 2 reports 6127, and the null return makes the
                        // caller return false.
                        return null;
                    }
                }
            }
        }

        // If no pending complex type has this name, null makes the caller return false and wait.
        return null;
    }

    final XSCElementDeclaration getElementDeclaration() {
        return m_elemDecl;
    }
}
