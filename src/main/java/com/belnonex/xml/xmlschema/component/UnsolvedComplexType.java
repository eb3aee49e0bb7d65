package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * UnsolvedComplexType.java
 * This is super class for resolving unsolved complex type definitions.
 */
abstract public class UnsolvedComplexType extends Unsolved
{
    // Variable //
    protected int m_resolved = 0; // the resolved processing flag
    protected XSCComplexTypeDefinition m_complex = null;
    protected boolean m_isSimpleContent = false;
    protected boolean m_isRedefineBase = false; // m_complex is redefine base or not
    protected boolean m_isRedefined = false; // m_complex is redefined or not
    
    /**
     * This method is abstract method of resolve complexType.
     * resolve is implemented by subclass.
     * @param theSchema --- the XMSchema object.
     * @param parser --- the XMLSchemaParser object.
     * @return boolean
     */
    abstract public boolean resolve(XSCSchema theSchema, 
                                    XMLSchemaParser parser)
        throws SAXException;

    /**
     * Resolve base type.
     * @param namespace --- base type's target namespace.
     * @param baseName  --- base type's localname.
     * @param theSchema --- the XMSchema object.
     * @param parser --- the XMLSchemaParser object.
     * @return boolean
     */
    final protected boolean resolveBaseType(String namespace,
                                            String baseName, 
                                            XSCSchema theSchema, 
                                            XMLSchemaParser parser) 
        throws XMLSchemaException, SAXException {
        
        // Returns true when another pending complex type with this name and namespace is finished
        // or resolves now. Returns false when its resolve fails or when no pending type matches,
        // so false alone does not tell the two apart. A match still in state 1 is a cycle and
        // throws 6127 for simple content, 5934 otherwise.
        String nameSpace;
        String localName; 

        // circular solve others component
        Vector m_unsolvedComplexType = 
            parser.m_context.m_unsolvedComplexType;
        // The size is read once, so types queued during a nested resolve are not visited.
        int siz = m_unsolvedComplexType.size();
        for (int i = 0; i < siz; i++) {
            Unsolved com = (Unsolved) m_unsolvedComplexType.elementAt(i);
            // Unnamed pending types are skipped, so a null baseName never matches and the method
            // returns false.
            if ((com instanceof UnsolvedComplexType) && com != this
                && (((UnsolvedComplexType) com).m_complex.getName() != null)) {
                nameSpace = ((UnsolvedComplexType) com).m_complex.getTargetNamespace();
                localName = ((UnsolvedComplexType) com).m_complex.getName();
                if ((baseName == null && baseName == localName) ||
                    (baseName != null && baseName.equals(localName))) {
                    if ((namespace == null && namespace == nameSpace) ||
                        (namespace != null && namespace.equals(nameSpace))) {
                        if (((UnsolvedComplexType) com).m_resolved == 2) {
                            return true; // nothing to do
                        }
                        else {
                            if (((UnsolvedComplexType) com).m_resolved == 1) {
                                // case of circular definition
                                if (m_isSimpleContent == true) {
                                    throw new XMLSchemaException((short) 6127);
                                } 
                                else {
                                    throw new XMLSchemaException((short) 5934);
                                }
                            }
                            else {
                                // circular resolve other component.
                                if (((UnsolvedComplexType) com).resolve(theSchema, parser) == false) {
                                    return false;
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * this method gets the AttributeGroupDefinition from the schemas of the
     * schema pool having the given targetNamespace. 
     * @param theSchema XMLSchema object
     * @param nameSpace targetNamespace of AttributeGroupDefinition
     * @param localName name of AttributeGroupDefinition
     * @return XSCAttributeGroupDefinition object.
     */
    final protected XSCAttributeGroupDefinition getAttributeGroupDefinition(XSCSchema theSchema,
                                                                            String nameSpace, 
                                                                            String localName) {
        // Returns null when there is no pool. The result of getSchemaByTargetNamespace is used
        // without a null check. Matching schemas are searched in pool order and the first hit
        // wins, but a null entry ends the search with null. Reassigning theSchema changes only the
        // local parameter.
        XMLSchemaPool pool = theSchema.getSchemaPool();
        if (pool == null) {
            return null;
        }            
               
        Vector vector = pool.getSchemaByTargetNamespace(nameSpace);
        if (vector.isEmpty()) {
            return null;
        }
        int vsize = vector.size();
        XSCAttributeGroupDefinition attribute = null;

        for (int k = 0; k < vsize; k++) {
            theSchema = (XSCSchema) vector.elementAt(k);
            if (theSchema == null) {
                return null;
            }
            attribute = theSchema.getAttributeGroupDefinition(nameSpace, localName);
            if (attribute != null) {
                return attribute;
            }
        }
        return attribute;
    }
    
    /**
     * check that complex is the target of an unsolved attributeGroup reference
     * (UnsolvedComplexRefAttrGroup).
     * @param complex target XSCComplexTypeDefinition object.
     * @param parser  XMLSchemaParser Object.
     * @return boolean result is that complex is exist in attributeGroup::complexReference.
     */
    final protected boolean checkCompleteComplex(XSCComplexTypeDefinition complex,
                                                 XMLSchemaParser parser) {
        
        // Scans the whole unsolved list from its end. True means m_unsolved holds an
        // UnsolvedComplexRefAttrGroup whose target equals complex.
        int siz = parser.m_context.m_unsolved.size() ;
        while (--siz >=0) {
            Unsolved unsolved = (Unsolved) parser.m_context.m_unsolved.elementAt(siz);
            if (unsolved instanceof UnsolvedComplexRefAttrGroup) {
                if (((UnsolvedComplexRefAttrGroup)unsolved).getTarget().equals(complex)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * check that attribute of derived type class in Base class?
     * @param use check attribute
     * @param wild wildcard of derived type
     */
    final protected boolean isAttrIncludeWildcard(XSCAttributeUse use, 
                                                XSCWildcard wild) {
        // A null wildcard admits nothing. Type 1 admits every attribute. Type 2 admits all but the
        // single constraint namespace and unqualified attributes. Type 3 admits only the listed
        // namespaces, and a null entry matches an unqualified attribute. Any other type admits
        // everything.
        if (wild == null) {
            return false;
        }

        int consType = wild.getNamespaceConstraintType();
        XSCAttributeDeclaration dec = 
            use.getAttributeDeclaration();
        // [2] wild type is any?
        if (consType == 1) {
            return true;

        // [3] wild type is other?
        } else if (consType == 2) {
            // [3-1] other case targetNamespace "focus namespace?"
            String focus = (String) wild.getNamespaceConstraint();
            String nameSpace = dec.getTargetNamespace();

            // For example, with the constraint "urn:a", an attribute in "urn:a" gives false and an
            // unqualified one also gives false.
            if (nameSpace == null ||
                (focus != null && focus.equals(nameSpace))) {
                return false;
            } 
            else {
                return true;
            }

        // [4] wild type is list?
        } else if (consType == 3) {
            // [4-1] list case targetNamespace "uri list?"
            String[] uriList = (String[]) wild.getNamespaceConstraint();
            int listSize = uriList.length;
            String nameSpace = dec.getTargetNamespace();

            for (int i = 0; i < listSize; i++) {
                if ((uriList[i] == null && nameSpace == null) ||
                    (uriList[i] != null && uriList[i].equals(nameSpace))) {
                    return true;
                }
            }
            return false;
        }
            
        return true;
    }
        
    /**
     * Set a dummy content model (a sequence holding one wildcard particle) to the XSCComplexTypeDefinition object.
     * @param complex  XSCComplexTypeDefinition object.
     * @param theSchema  XSCSchema object.
     */
    final protected void setDummyParticle(XSCComplexTypeDefinition complex,
                                          XSCSchema theSchema) {
        // This builds a particle (1..1) holding a model group with compositor 3. The group holds a
        // particle (min 0, max -1) whose term is a wildcard with constraint type 1. The outer
        // particle becomes the content model.
        XSCParticle particle = new XSCParticle(theSchema, m_complex); 
        // The occurrence values are constants, so the exception is ignored.
        try {
            particle.setMaxOccurs(1);
            particle.setMinOccurs(1);
        }
        catch(XMLSchemaException e) {
            // never run
        }

        XSCModelGroup group =  new XSCModelGroup(theSchema, particle);
        particle.setTerm(group);
        group.setCompositor(3);
        XSCParticle particle2 = new XSCParticle(theSchema, group);
        group.addParticle(particle2);
        try {
            particle2.setMinOccurs(0);
            particle2.setMaxOccurs(XSCParticle.UNBOUNDED);
        }
        catch(XMLSchemaException e) {
            // never run
        }
        
        XSCWildcard wild = new XSCWildcard(theSchema, particle2);
        wild.setNamespaceConstraintType(1);
        particle2.setTerm(wild);

        complex.setContentModel(particle);
    }

    /**
     * redefine XSCComplexTypeDefinition object and if redefine object to create and exist remove them.
     * @param redefinedComp redefined component
     * @param parser XMLSchemaParser object
     */
    final protected void redefineComplexType(XSCDataTypeDefinition 
                                                   redefinedComp, 
                                             XMLSchemaParser parser) 
        throws SAXException {
        
        // differ from redefined component set build position.
        if (m_isRedefined) {
            // Build position 2 marks the redefining type before the replacement. If
            // m_isRedefineBase is also set, the later setting of 1 wins.
            m_complex.setBuildPosition(2);
        }

        // replace type define
        XMLSchemaComponent parent = m_complex.getParent();
        try {
            // Only a redefined type whose parent is the schema replaces the schema's type
            // definition. The redefined component, when given, loses its name, so only the new
            // definition carries it. Anything that is not a simple type is cast to a complex type.
            if (m_isRedefined && (parent instanceof XSCSchema)) {
                if (redefinedComp != null) {
                    ((XSCSchema)parent).replaceTypeDefinition(m_complex);
                    // remove already name type definition
                    if (redefinedComp instanceof XSCSimpleTypeDefinition) {
                        ((XSCSimpleTypeDefinition)redefinedComp).setName(null);
                    }
                    else {
                        ((XSCComplexTypeDefinition)redefinedComp).setName(null);
                    }
                }
                else {
                    ((XSCSchema)parent).replaceTypeDefinition(m_complex);
                }
            }            
        }
        catch(XMLSchemaException e) {
            // Replacement errors are reported, not thrown, so the build position below is still
            // set.
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        
        // redefine component(base component) of build position.
        if (m_isRedefineBase) {
            m_complex.setBuildPosition(1);
        }            
    }

    /**
     * Validate and set value of element declaration.
     *  (i)element decl content model construct only simpleType or simpleContent.
     *  (ii)translate from CDATA to SimpleType value(m_valueConstrains).
     * @param elementDecl XSCElementDeclaration object for setting constrain value.
     * @param parser XMLSchemaParser object for recording error information and locator.
     */
    final protected void validateElementDecl(XSCElementDeclaration elementDecl,
                                             XMLSchemaParser parser)
        throws SAXException {
        
        XSCSimpleTypeDefinition simpleDefinition = null;
        String valueConst = elementDecl.getValueConstraintString();
        // With content type 2 the content model is cast to XSCSimpleTypeDefinition. Built-in type
        // 28 triggers warning 4500, plus error 6009 when a default or fixed value exists, and that
        // value is still validated below.
        if (m_complex.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
            simpleDefinition = (XSCSimpleTypeDefinition)m_complex.getContentModel();
            // simple type only element NOTATION
            if (simpleDefinition.getBuiltInType() == 28) {
                parser.OnWarning((short) 4500,
                                 m_locator);
            
                if (valueConst != null) {
                    parser.OnError((short) 6009,
                                 m_locator);
                }
            }
        }    

        // validation default or fixed value of element decl
        if (valueConst != null) {
            if (m_complex.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
                String value = null;
                try {
                    // The stored constraint is replaced with the string that validation returns.
                    value = simpleDefinition.validateSimpleTypeXMLRepresentation(valueConst);
                    elementDecl.setValueConstraintString(value);
                }
                catch(XMLSchemaException e) {
                    parser.OnError((short) 6020, //XSCElementDeclaration Object constrainValue validation error;
                                   m_locator);
                    parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    // A value that fails validation is reported twice, first 6020 and then the
                    // detailed error, and is cleared through setValueConstraint(3, null).
                    elementDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                }
            }
            else if (m_complex.getContentType() == XSCComplexTypeDefinition.MIXED) {
                String value = null;
                try {
                    // With content type 4 the value is validated against the string type instance.
                    value = XSCStringTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(valueConst);
                    elementDecl.setValueConstraintString(value);
                }
                catch(XMLSchemaException e) {
                        parser.OnError((short) 6020, //XSCElementDeclaration Object constrainValue validation error;
                                       m_locator);
                        parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                        elementDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
                }
            }
            else {
                // content type is empty or element only.
                parser.OnError((short) 6019, //XSCElementDeclaration Object constrain(default, fixed) value of content type is empty or element only.;
                               m_locator);
                elementDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
            }
        }
    }
}
