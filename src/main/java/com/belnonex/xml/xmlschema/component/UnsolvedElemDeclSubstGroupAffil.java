package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This is a deferred check of an element's substitutionGroup reference. resolve returns false
 * while the head or a needed type is still missing, so it can be called again.
 */
public class UnsolvedElemDeclSubstGroupAffil extends Unsolved {
    private XSCElementDeclaration m_elemDecl = null;
    
    /**
     * qName must hold at least two entries: the namespace (null for none) and the local name.
     */
    public UnsolvedElemDeclSubstGroupAffil(XSCElementDeclaration decl, String[] qName, Locator locat) {
        m_elemDecl = decl;
        //getting the raw name of the head element, taking off the combination of "qName"
        m_namespaceURI = qName[0];
        m_localName = qName[1];
        
        m_locator = locat;
    }
    
    // boolean resolve(XSCSchema schema, XMLSchemaParser host)
    //   Return value : boolean ---> "false" means "the referenced definitions are not resolved yet"
    //   Arguments    : XSCSchema schema  ... specify the header of schema
    public boolean resolve(XSCSchema schema, XMLSchemaParser host) throws SAXException {
        // The schema's own declarations are searched first; the inherited lookup is used only when
        // that search finds nothing.
        XSCElementDeclaration head = schema.getElementDeclarationVector(m_namespaceURI, m_localName);
        // A missing head is reported once and ends with true, so the element keeps no affiliation
        // and is never retried.
        if (head == null) {
            head = super.getElementDeclaration(schema);
        }
        
        // if failed to get the head element declaration specified by qName
        if (head == null) {
            //*** SAX parser error Handling *** <- schema error #6012 or #6013
            if (m_namespaceURI == null)
                host.OnError((short) 6012, new String[]{m_localName}, m_locator);
            else
                host.OnError((short) 6013, new String[]{m_namespaceURI,m_localName}, m_locator);
            
            // return "true" for this resolving
            return true;
        }
        
        // set the substitution group affiliation
        m_elemDecl.setSubstitutionGroupAffiliation(head);
        
        // without its own type, the element takes the type of the head
        if (m_elemDecl.getTypeDefinition() == null) {
            // The affiliation is already set at this point. A false return below leaves the
            // element's own type null, so the next attempt takes this branch again and sets the
            // same head.
            XSCDataTypeDefinition _head_data_typedef =
            head.getTypeDefinition();

            if (_head_data_typedef == null)
                // if the head type def is NOT resolved yet
                return false;
            else {

                m_elemDecl.setTypeDefinition(_head_data_typedef);

                if (_head_data_typedef.isSimpleTypeDefinition()) {
                    if (((XSCSimpleTypeDefinition)_head_data_typedef).getBuiltInType() == 28) {
                        // if the type (of this element declaration) is "ID"
                        host.OnWarning((short) 4501, m_locator);

                        // *** WARNING ***
                        if (m_elemDecl.getValueConstraintString() != null) {
                            // if the type is "ID", the element must NOT have any "default" value
                            host.OnError((short) 6009, m_locator);
                        }
                    }
                } else {
                    if (((XSCComplexTypeDefinition)_head_data_typedef).getContentType() ==
                    XSCComplexTypeDefinition.SIMPLETYPE &&
                    ((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)_head_data_typedef).getContentModel()).getBuiltInType() == 28) {
                        // if the type is XMLSID derived class
                        host.OnWarning((short) 4500, m_locator);

                        // *** WARNING ***
                        if (m_elemDecl.getValueConstraintString() != null) {
                            // if the type is "ID", the element must NOT have any "default" value
                            host.OnError((short) 6009, m_locator);
                        }
                    }
                }

                // VALIDATION for the "default" or "fixed" ATTRIBUTE
                String _value_constraint_str = m_elemDecl.getValueConstraintString();
                if (_value_constraint_str != null) {
                    // there IS "default" or "fixed" attribute

                    if (_head_data_typedef.isSimpleTypeDefinition()) {
                        // the case of simple type
                        XSCSimpleTypeDefinition simple_typedef =
                        (XSCSimpleTypeDefinition)_head_data_typedef;
                        
                        try {
                            // The validated representation replaces the written value.
                            m_elemDecl.setValueConstraintString(simple_typedef.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                        } catch (XMLSchemaException e) {
                            host.OnError((short) 6020, m_locator);
                            host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                            // On failure, both the general 6020 and the exception's own code are
                            // reported. The constraint is then replaced by kind 3 with no string.
                            m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                        }

                    } else {
                        // the case of "complexType"

                        if (((XSCComplexTypeDefinition)_head_data_typedef).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
                            // "complexType" (derived or resticted) with "simpleContent"
                            XSCSimpleTypeDefinition simple_datatype =
                            (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)_head_data_typedef).getContentModel();
                            
                            try {
                                // get the string representation
                                m_elemDecl.setValueConstraintString(simple_datatype.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                            } catch (XMLSchemaException e) {
                                host.OnError((short) 6020, m_locator);
                                host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                                m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                            }

                        } else if (((XSCComplexTypeDefinition)_head_data_typedef).getContentType() == XSCComplexTypeDefinition.MIXED) {
                            // "complexType" with "mixed" content type
                            // for this case, stores "m_elemDecl" into "m_emptiable_vec"

                            if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.DEFAULT) {
                                // the case of "fixed" for "complex + mixed" ... <- schema error #6019
                                // this case should be validated in the next step ..
                                // cause, this element might have NOT substitutable group member.

                                host.m_context.addEmptiableVec(m_elemDecl);
                                // A fixed value on a mixed complex type is not checked here. The
                                // element is queued for the later emptiable check and registered
                                // as a candidate, and it returns before the 6019 path below.
                                head.addSubstCardidate(m_elemDecl);
                                return true;

                            } else {
                                // apply "xsc:string" as "simpleType"
                                try {
                                    m_elemDecl.setValueConstraintString(
                                        XSCStringTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                                } catch (XMLSchemaException e) {
                                    host.OnError((short) 6020, m_locator);
                                    host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                                    m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                                }
                            }

                        } else { 
                            // other "complexType" content types
                            if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.DEFAULT) {
                                // the case of "fixed" ... <- schema error #6019
                                host.OnError((short) 6019, m_locator);
                                m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);

                            } else {
                                // apply "xsc:string" as "simpleType"
                                try {
                                    m_elemDecl.setValueConstraintString(
                                        XSCStringTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(_value_constraint_str));
                                } catch (XMLSchemaException e) {
                                    host.OnError((short) 6020, m_locator);
                                    host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                                    m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                                }
                            }
                        }
                    }
                }
                head.addSubstCardidate(m_elemDecl);
                return true;
            }
        }
        
        // get the data-type of this element decl. and the head data-type element
        XSCDataTypeDefinition _elem_data_typedef = m_elemDecl.getTypeDefinition();
        XSCDataTypeDefinition _head_data_typedef = head.getTypeDefinition();

        if (_head_data_typedef == null)
            // if the head type def is NOT resolved yet
            return false;
        else {
            // The element is registered as a candidate of the head before the derivation and
            // blocking checks below, so it stays registered even when one of those checks reports
            // an error.
            head.addSubstCardidate(m_elemDecl);
        }

        
        // Only add current element to possible member of sgb. Don't resolve elemdecl here.
        // If the type is same, just simple return
        // (mean type & subsitutable group are consistent.)
        if (_elem_data_typedef.equals(_head_data_typedef)) {
            // Equal types need no derivation walk, so the exclusion, disallowed and block checks
            // are all skipped.
            return true;
        }

        
        // derivation method of the type (of this elem decl) from the head type definition
        int _derivation_method;

        // prohibited substitutions of the type
        int _block = 0;

        // get the data types, their "block", and "subst. group exclusions" ..
        if (_elem_data_typedef.isSimpleTypeDefinition()) {
            // if the element is "simpleType"
            XSCSimpleTypeDefinition this_type = (XSCSimpleTypeDefinition)_elem_data_typedef;
            // The method bits are OR-ed from the element's type and each ancestor until the head
            // is met. For example, a type restricted from a type that is itself restricted from
            // the head gives 2 | 2 = 2.
            _derivation_method = getDerivationSimpleType(this_type);
            
            XSCSimpleTypeDefinition base_typedef;
            while (true) {
                // go upper for the type definition
                base_typedef = this_type.getBaseTypeDefinition();
                // The walk assumes every base type is non-null. It ends only on meeting the head
                // or the ur type.
                if (!base_typedef.equals(_head_data_typedef)) {
                    // not equal to the head
                    
                    if (base_typedef instanceof XSCUrTypeDefinition) {
                        // Reaching the ur type without meeting the head is accepted only when the
                        // head's type is anyType. Otherwise 6016 is reported and true stops any
                        // retry.
                        if (_head_data_typedef instanceof XSCAnyType) {
                            //*** there ARE, we don't have anything to do ***
                            break;
                        } else {
                            // *** SAX parser error Handling *** <- schema error #6016
                            host.OnError((short) 6016, m_locator);
                            
                            // can't resolve any more
                            return true;
                        }
                        
                    } else {
                        // for this case, "5.3 Derivation Valid (Extension)" is used
                        _derivation_method |= getDerivationSimpleType(base_typedef);
                        
                        this_type = base_typedef;
                    }
                } else {
                    // there IS, we don't have anything to do ...
                    break;
                }
            } // end of while(true)
            
        } else {
            // if the element is "complexType"
            XSCComplexTypeDefinition this_type = (XSCComplexTypeDefinition)_elem_data_typedef;
            // For complex types, the derivation method and block are OR-ed from every complex
            // ancestor. When the head is reached, only its block is added, not its derivation
            // method.
            _derivation_method = this_type.getDerivationMethod();
            _block = this_type.getProhibitedSubstitutions();
            
            XSCDataTypeDefinition base_typedef;
            while (true) {
                // go upper for the type definition
                base_typedef = this_type.getBaseTypeDefinition();

                // An unresolved complex base returns false so the whole resolution is tried again
                // later. Nothing has been reported at this point.
                if (base_typedef == null)
                    // if the "base_typedef" is NOT resolved yet
                    return false;
                
                if (!base_typedef.equals(_head_data_typedef)) {
                    // not equal to the head
                    if (!base_typedef.isComplexTypeDefinition()) {
                        // if the "base_typedef" is a simple-type
                        
                        // for this case, "5.2 Derivation Valid (Restriction)" is used
                        _derivation_method |= getDerivationSimpleType((XSCSimpleTypeDefinition)base_typedef);
                        
                        // for the following error checking, break "while" statement afterwards
                        XSCSimpleTypeDefinition simple_base;
                    // This walks the simple chain under a complex type until the head or
                    // anySimpleType is reached. The break after it leaves the outer loop whichever
                    // way this loop ended.
                    loop2:
                        while (true) {
                            simple_base = ((XSCSimpleTypeDefinition)base_typedef).getBaseTypeDefinition();
                            if (!simple_base.equals(_head_data_typedef)) {
                                // not equal to the head
                                
                                if (simple_base instanceof XSCAnySimpleType) {
                                    // As with the ur type, anySimpleType is an acceptable end only
                                    // when the head's type is anyType.
                                    if (_head_data_typedef instanceof XSCAnyType) {
                                        //*** there ARE, we don't have anything to do ***
                                        break loop2;
                                    } else {
                                        // *** SAX parser error Handling *** <- schema error #6016
                                        host.OnError((short) 6016, m_locator);
                                        
                                        // can't resolve any more
                                        return true;
                                    }
                                } else {
                                    // for now, this case sohuld be simpleType definition
                                    
                                    // for this case, "5.3 Derivation Valid (Extension)" is used
                                    _derivation_method |= getDerivationSimpleType(simple_base);
                                    
                                    base_typedef = simple_base;
                                }
                            } else {
                                // is equal: we don't have anything to do ...
                                break loop2;
                            }
                        } // end of while(true)
                        
                        break;
                        
                    } else {
                        // if the current "base_typedef" is "complexTypeDef" itself
                        
                        // count up the derivation method
                        _derivation_method |= ((XSCComplexTypeDefinition)base_typedef).getDerivationMethod();
                        
                        // get the prohibited substitutions
                        _block |= ((XSCComplexTypeDefinition)base_typedef).getProhibitedSubstitutions();
                        
                        // switch the current "complexType" to the "base_typedef"
                        this_type = (XSCComplexTypeDefinition)base_typedef;
                        
                        if (this_type instanceof XSCAnyType) {
                            if (_head_data_typedef instanceof XSCAnyType) {
                                //*** there ARE, we don't have anything to do ***
                                break;
                            } else {
                                // *** SAX parser error Handling *** <- schema error #6016
                                host.OnError((short) 6016, m_locator);
                                
                                // can't resolve any more
                                return true;
                            }
                        }
                    }
                } else {
                    // there IS, we don't have anything to do ...
                    
                    // get the prohibited substitutions if there exists
                    if (base_typedef.isComplexTypeDefinition())
                        _block |= ((XSCComplexTypeDefinition)base_typedef).getProhibitedSubstitutions();
                    
                    break;
                }
            } // end of while(true)
        }


        // get the "exclusion" of the substitution group IF the method of derivation is included ...
        boolean _substg_ext = ((head.getSubstitutionGroupExclusions() & 2) == 2) ? true : false;
        
        // Exclusion bits sit one position above the derivation bits they are paired with below: 2
        // goes with 1, 4 with 2, 8 with 4, and 0x10 with 8.
        boolean _substg_resit = ((head.getSubstitutionGroupExclusions() & 4) == 4) ? true : false;
        
        boolean _substg_subst = ((head.getSubstitutionGroupExclusions() & 8) == 8) ? true : false;
        
        boolean _substg_list = ((head.getSubstitutionGroupExclusions() & 0x10) == 16) ? true : false;
        
        // and then check
        if (_substg_ext && ((_derivation_method & 1) == 1)) {
            // *** SAX parser error Handling *** <- schema error #6018
            host.OnError((short) 6018, m_locator);
            // The first failing check reports one error and ends resolution with true, so at most
            // one of 6018, 6015 or 6017 is reported for this element.
            return true;
        }
        if (_substg_resit && ((_derivation_method & 2) == 2)) {
            // *** SAX parser error Handling *** <- schema error #6018
            host.OnError((short) 6018, m_locator);
            return true;
        }
        if (_substg_subst && ((_derivation_method & 4) == 4)) {
            // *** SAX parser error Handling *** <- schema error #6018
            host.OnError((short) 6018, m_locator);
            return true;
        }
        if (_substg_list && ((_derivation_method & 8) == 8)) {
            // *** SAX parser error Handling *** <- schema error #6018
            host.OnError((short) 6018, m_locator);
            return true;
        }

        
        // "disallowed-subst" attribute of the element
        boolean _disallowed_ext = (m_elemDecl.getDisallowedSubstitutions() & 2) == 2 ? true : false;
        
        // The disallowed-substitution bits are paired the same way as the exclusions: 2 with 1, 4
        // with 2, 8 with 4, and 0x10 with 8.
        boolean _disallowed_resit = (m_elemDecl.getDisallowedSubstitutions() & 4) == 4 ? true : false;
        
        boolean _disallowed_subst = (m_elemDecl.getDisallowedSubstitutions() & 8) == 8 ? true : false;
        
        boolean _disallowed_list = (m_elemDecl.getDisallowedSubstitutions() & 0x10) == 16 ? true : false;
        
        // and then check
        if (_disallowed_ext && ((_derivation_method & 1) == 1)) {
            // *** SAX parser error Handling *** <- schema error #6015
            host.OnError((short) 6015, m_locator);
            return true;
        }
        if (_disallowed_resit && ((_derivation_method & 2) == 2)) {
            // *** SAX parser error Handling *** <- schema error #6015
            host.OnError((short) 6015, m_locator);
            return true;
        }
        if (_disallowed_subst && ((_derivation_method & 4) == 4)) {
            // *** SAX parser error Handling *** <- schema error #6015
            host.OnError((short) 6015, m_locator);
            return true;
        }
        if (_disallowed_list && ((_derivation_method & 8) == 8)) {
            // *** SAX parser error Handling *** <- schema error #6015
            host.OnError((short) 6015, m_locator);
            return true;
        }
        

        // "prohibited-subst." checker
        if (((_block & 2) == 2) && ((_derivation_method & 2) == 2)) {
            // *** SAX parser error Handling *** <- schema error #6017
            host.OnError((short) 6017, m_locator);
            // Unlike the two groups above, block bits are tested at the same positions as the
            // derivation bits: 2 with 2 and 1 with 1.
            return true;
        }
        if (((_block & 1) == 1) && ((_derivation_method & 1) == 1)) {
            // *** SAX parser error Handling *** <- schema error #6017
            host.OnError((short) 6017, m_locator);
            return true;
        }
        
        
        // subst. is OK
        return true;
    }

    /**
     * Any type whose base is not anySimpleType counts as restriction (2), whatever its variety.
     * Only direct children of anySimpleType are classified by variety: 3 gives 4 and 4 gives 8.
     * Any other variety gives 0, which adds nothing to the OR.
     */
    private final int getDerivationSimpleType(XSCSimpleTypeDefinition type_def) {
        XSCSimpleTypeDefinition base_type = type_def.getBaseTypeDefinition();
        if (!base_type.equals(XSCAnySimpleType.m_baseTypeInstance)) {

            // for this case, "5.2 Derivation Valid (Restriction)" is used
            return 2;

        } else if (type_def.getVariety() == 3) {

            return 4;

        } else if (type_def.getVariety() == 4) {

            return 8;
        }

        // this should NOT specified ..
        return 0;
    }
}
