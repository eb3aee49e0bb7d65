package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
    UnsolvedElemDeclSubstGroupAffil holds the unresolved substitution
    group affiliation of an element declaration. On resolving, the
    referencing declaration is attached to its top (head) declaration,
    which collects it as a substitution candidate.
*/
public class UnsolvedElemDeclSubstGroupAffil extends Unsolved{


    private XSCElementDeclaration elementDeclaration = null;


    /**
     *  Construct UnsolvedElemDeclSubstGroupAffil with an element declaration,
     *  a string array of the namespace URI and local name of the top element declaration,
     *  and the locator for error report.
     *
    */
    UnsolvedElemDeclSubstGroupAffil(XSCElementDeclaration decl, String[] names, Locator locator){
        super(decl.namespaceNameList);
        this.elementDeclaration = decl;
        // names[0] is the namespace URI and names[1] the local name. The URI is kept as its
        // interned key, and a null URI later selects the error codes that carry only the name.
        m_namespaceURI = namespaceNameList.intern(names[0]);
        m_localName = names[1];
        m_locator = locator;
    }

    /**
        resolve() resolves an unresolved substitution group affiliation
        for an element declaration.
    */
    public boolean resolve(XSCSchema header,XMLSchemaParser parser) throws SAXException {
        String namespace = (String)namespaceNameList.get(m_namespaceURI);

        XMLSchemaParsingContext m_context = parser.m_context;
        XSCDataTypeDefinition typeDefinition = null;
        XSCElementDeclaration toplevel = null;
        XSCElementDeclaration referencingDecl = elementDeclaration;
        XSCSchema schema = super.getReferencedSchema();
        // With no referenced schema the affiliation cannot be resolved. The error is reported and
        // true is returned, leaving the declaration without an affiliation.
        if( schema == null ){
            if(namespace == null)
                parser.OnError((short) 6012, new String[]{m_localName},
                      m_locator);            // {name}
            else
                parser.OnError((short) 6013, new String[]{namespace, m_localName},
                            m_locator);           // {namespace,name}
            return true;
        }
        // retrieve the toplevel element
        toplevel = schema.findElementDeclaration(
            namespace,m_localName);
        if( toplevel == null ){
            // This is a fallback lookup through the base class when the schema does not hold the
            // declaration under this name.
            toplevel = super.getElementDeclaration(schema);
        }

        // it has not been defined yet
        if(toplevel == null){
            if(namespace == null)
                parser.OnError((short) 6012, new String[]{m_localName},
                  m_locator);            // {name}
            else
                parser.OnError((short) 6013, new String[]{namespace, m_localName},
                        m_locator);           // {namespace,name}
            return true;
        }

        // The element declaration of the top might block substitution
        if((toplevel.getDisallowedSubstitutions() & 1) == 1){
            if(namespace == null)
                parser.OnError((short) 6010, new String[]{m_localName},
                  m_locator);            // {name}
            else
                parser.OnError((short) 6011, new String[]{namespace, m_localName},
                        m_locator);           // {namespace,name}
        }

        //set the top declaration to the referencing declaration
        referencingDecl.setSubstitutionGroupAffiliation(toplevel);

        // The referencing declaration has no type of its own: it takes the top's type
        if(referencingDecl.getTypeDefinition() == null){
            typeDefinition = toplevel.getTypeDefinition();
            // The top's type is not available yet. False is returned with only the affiliation
            // recorded and no candidate added.
            if(typeDefinition == null) return false;
            referencingDecl.setTypeDefinition(typeDefinition);
            if(typeDefinition.isSimpleTypeDefinition()){
                if(((XSCSimpleTypeDefinition)typeDefinition).getBuiltInType() == 28){
                    parser.OnWarning((short) 4501, m_locator);
                    if(referencingDecl.getValueConstraintString() != null) parser.OnError((short) 6009, m_locator);
                }
            }else{// complextype 
                if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE){ // simple content
                    if(((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)typeDefinition).getContentModel()).getBuiltInType() == 28){
                        parser.OnWarning((short) 4500, m_locator);
                        if(referencingDecl.getValueConstraintString() != null) parser.OnError((short) 6009, m_locator);
                    }
                }
            }

            // check the value constraint against the type
            String value = referencingDecl.getValueConstraintString();
            if(value != null){
                if(typeDefinition.isSimpleTypeDefinition()){
                    try{
                        ((XSCSimpleTypeDefinition)typeDefinition).validateSimpleTypeXMLRepresentation(value, parser.m_context.getNamespacePrefixMap());
                    }catch(XMLSchemaException e){
                        parser.OnError((short) 6020, new String[]{value, referencingDecl.getName()}, m_locator);
                        // After a failed check the value constraint is cleared with a null value,
                        // so the rejected value is not kept.
                        referencingDecl.setValueConstraintWithType(3, null);
                    }                                
                }else
                if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE){ // simple content
                    XSCSimpleTypeDefinition simpleType = (XSCSimpleTypeDefinition)
                        ((XSCComplexTypeDefinition)typeDefinition).getContentModel();
                    try{
                        simpleType.validateSimpleTypeXMLRepresentation(value, parser.m_context.getNamespacePrefixMap());
                    }catch(XMLSchemaException e){
                        parser.OnError((short) 6020, new String[]{value, referencingDecl.getName()}, m_locator);
                        referencingDecl.setValueConstraintWithType(3, null);
                    }
                }else
                if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.MIXED){
                    if(referencingDecl.getValueConstraintType() == 1){
                        // register for the later emptiable check
                        parser.m_context.addEmptiableVec(referencingDecl);
                        // set this into a vector of the toplevel element declaration
                        toplevel.addSubstCardidate(referencingDecl);
                        // This early return skips the add at the end of the block, so the
                        // candidate is added here first.
                        return true;
                    }
                    
                    try{
                        m_context.validateStringXMLRepresentation(value);
                    }catch(XMLSchemaException e){
                        parser.OnError((short) 6020, new String[]{value, referencingDecl.getName()}, m_locator);
                        referencingDecl.setValueConstraintWithType(3, null);
                    }
                }else{
                    // For other content types a constraint of type 1 is an error. Any other
                    // constraint type is still checked as a plain string.
                    if(referencingDecl.getValueConstraintType() == 1){
                        parser.OnError((short) 6019, m_locator);
                        referencingDecl.setValueConstraintWithType(3, null);
                    }else{
                        try{
                            m_context.validateStringXMLRepresentation(value);
                        }catch(XMLSchemaException e){
                            parser.OnError((short) 6020, new String[]{value, referencingDecl.getName()}, m_locator);
                            referencingDecl.setValueConstraintWithType(3, null);
                        }
                    }
                }                    
            }

            // set this into a vector of the toplevel element declaration
            toplevel.addSubstCardidate(referencingDecl);
            return true;
        }

        // Both elements have type definitions.
        // Check whether the referencingDecl's type is derived from the
        // toplevel's type
        XSCDataTypeDefinition recipedType = referencingDecl.getTypeDefinition();
        XSCDataTypeDefinition toplevelType = toplevel.getTypeDefinition();
        
        // Without the top's type no check is possible, so false is returned before the candidate
        // is added.
        if(toplevelType == null)    return false;
        // It is kept as a candidate for the substitution group in any case.
        toplevel.addSubstCardidate(referencingDecl);
        if(recipedType.equals(toplevelType)){
            // same type: nothing more to check
            return true;
        }
        // Collect the derivation methods and blocked derivations
        // along the base type chain.
        int reciprocatedMask = 0;
        // The mask ORs the derivation bits of every step from this type up to, but not including,
        // the top's type. The category ORs the prohibited substitutions met on the way. For
        // example, two simple restriction steps below the top's type give mask 2.
        int reciprocatedCategory = 0;
        if(recipedType.isSimpleTypeDefinition()){
            // for simpletype
            XSCSimpleTypeDefinition simple = (XSCSimpleTypeDefinition)recipedType;
            reciprocatedMask = getDerivationMask(simple);
            // Base types are walked until the top's type is met. Every step that is not the top's
            // type adds its own derivation bits.
            while(true){
                XSCSimpleTypeDefinition baseType = simple.getBaseTypeDefinition();
                if(baseType.equals(toplevelType))    break;
                // reached the ur-type
                if(baseType instanceof XSCUrTypeDefinition){
                    // Reaching the ur-type counts as derived only when the top's type is the
                    // any-simple type. Otherwise 6016 is reported and the derivation checks are
                    // skipped.
                    if(toplevelType instanceof AnyTypeDefinition)    break;
                    // the top's type is not a base type. Error
                    parser.OnError((short) 6016, m_locator);
                    return true;
                }
                // Now we should set the pointer next to the base type, for loop ahead
                reciprocatedMask |= getDerivationMask(baseType);
                simple = baseType;
            }
        }else{
            // for complextype
            XSCComplexTypeDefinition complex = (XSCComplexTypeDefinition)recipedType;
            // First, take the derivation of the complex type itself
            reciprocatedMask = complex.getDerivationMethod();
            reciprocatedCategory = complex.getProhibitedSubstitutions();
            while(true){
                // go on by step
                XSCDataTypeDefinition baseType = complex.getBaseTypeDefinition();
                // the base type is not available
                if(baseType == null){   // error
                    return false;
                }
                // The top type's own derivation method is never added, since only the steps below
                // it count. Its prohibited substitutions are still added when it is complex.
                if(baseType.equals(toplevelType)){
                    if(baseType.isComplexTypeDefinition())
                        reciprocatedCategory |= ((XSCComplexTypeDefinition)baseType).getProhibitedSubstitutions();
                    break;
                }
                if(baseType instanceof AnySimpleType)    {
                    if(toplevelType instanceof AnyTypeDefinition)    break;
                    // the top's type is not a base type. Error
                    parser.OnError((short) 6016, m_locator);
                    return true;
                }
                if(baseType.isComplexTypeDefinition()){
                    reciprocatedMask |= ((XSCComplexTypeDefinition)baseType).getDerivationMethod();
                    reciprocatedCategory |= ((XSCComplexTypeDefinition)baseType).getProhibitedSubstitutions();
                    complex = (XSCComplexTypeDefinition)baseType;
                }else{
                    // now it is a XSCSimpleTypeDefinition, so follow
                    // its base types until the toplevel's type is found
                    reciprocatedMask |= getDerivationMask((XSCSimpleTypeDefinition)baseType);
                    // Once the chain leaves complex types, it is finished along simple base types.
                    // The break after that walk also ends the outer loop.
                    XSCSimpleTypeDefinition simple = (XSCSimpleTypeDefinition)baseType;
                    while(true){
                        XSCSimpleTypeDefinition baseType2 = simple.getBaseTypeDefinition();
                        if(baseType2.equals(toplevelType))    break;
                        if(baseType2 instanceof AnySimpleType){
                            if(toplevelType instanceof AnyTypeDefinition)    break;
                            // the top's type is not a base type. Error
                            parser.OnError((short) 6016, m_locator);
                            return true;
                        }
                        // Now we should set the pointer next to the base type, for loop ahead
                        reciprocatedMask |= getDerivationMask(baseType2);
                        simple = baseType2;
                    }
                    break;
                }
                if(complex instanceof AnyTypeDefinition){
                    if(toplevelType instanceof AnyTypeDefinition)    break;
                    // the top's type is not a base type. Error
                    parser.OnError((short) 6016, m_locator);
                    return true;
                }
            }
        }

        // check the substitution group exclusions of the toplevel
        int substitutionExclusion = toplevel.getSubstitutionGroupExclusions();
        boolean extensionExclusion = false;
        boolean restrictionExclusion = false;
        boolean unionExclusion = false;
        boolean listExclusion = false;
        if((substitutionExclusion & 2) == 2) extensionExclusion = true;
        if((substitutionExclusion & 4) == 4) restrictionExclusion = true;
        if((substitutionExclusion & 8) == 8) unionExclusion = true;
        if((substitutionExclusion & 16) == 16) listExclusion = true;
        if(extensionExclusion && ((reciprocatedMask & 1) == 1) ){
            parser.OnError((short) 6018, m_locator);
            return true;
        }
        if(restrictionExclusion && ((reciprocatedMask & 2) == 2) ){
            parser.OnError((short) 6018, m_locator);
            return true;
        }
        if(unionExclusion && ((reciprocatedMask & 4) == 4) ){
            parser.OnError((short) 6018, m_locator);
            return true;
        }
        if(listExclusion && ((reciprocatedMask & 8) == 8) ){
            parser.OnError((short) 6018, m_locator);
            return true;
        }

        // check the blocked derivations collected from the types
        if((reciprocatedCategory & 2) == 2){
            if((reciprocatedMask & 2) == 2){
                parser.OnError((short) 6017, m_locator);
                return true;
            }
        }
        if((reciprocatedCategory & 1) == 1){
            if((reciprocatedMask & 1) == 1){
                parser.OnError((short) 6017, m_locator);
                return true;
            }
        }
        // True is returned whether or not an error was reported above.
        return true;
    }

    // derivation bits of a single simple type step
    private final static int getDerivationMask(XSCSimpleTypeDefinition simple){
        // A step whose base is not the any-simple type yields 2. Directly below that type, variety
        // 3 yields 4, variety 4 yields 8, and any other variety yields 0.
        if(simple.getBaseTypeDefinition().equals(simple.namespaceNameList.anySimpleTypeInstance))
            if(simple.getVariety() == 3)
                return 4;
            else
            if(simple.getVariety() == 4)
                return 8;
            else
                return 0;
        else
            return 2;
    }
}
