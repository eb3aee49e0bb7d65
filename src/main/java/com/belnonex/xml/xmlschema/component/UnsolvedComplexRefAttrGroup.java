package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * UnsolvedComplexRefAttrGroup.java<br>
 * Purpose of this java class is resolving attributeGroupReferenced XSCComplexTypeDefinition <br>
 * 
 */ 
public class UnsolvedComplexRefAttrGroup extends Unsolved
{
    // Member Variable of this class 
	// ---------------------------------------------------------------------
	private XSCComplexTypeDefinition m_complex = null; // The XSCComplexTypeDefinition object
    
    /**
     * Constructor of this class, and creates an instance of this class.
     * 
     * @param complex  --- the XSCComplexTypeDefinition object.
     * @param name     --- the qualified name of this reference.<br>
     *                     namespaceURI String[0] of this attribute, as described below <br>
     *                     In case that no targetNamespace exists, null is stored.<br>
     *                     In case that targetNamespace exists, (the String)targetNamespace is stored.<br>
     * 			           localName String[1] of this attribute.
     * @param locator  --- the Locator object of this attribute.
     */ 
    public UnsolvedComplexRefAttrGroup(XSCComplexTypeDefinition complex, 
                                      String[] name, Locator locator) {
        super();
        m_complex = complex;
        m_namespaceURI = name[0];
        m_localName = name[1];
        m_locator= locator;
    }
    
    /**
     * This method is used for resolving XSCAttributeGroupReference component.
     * The attribute wildcard and the attribute uses of the referenced attribute group are added to m_complex.
     * 
     * @param theSchema --- XSCSchema::this attribute.
     * @param parser --- XMLSchemaParser object ::this attribute
     * @return true  --- :the resolving process terminated.
     * @return false --- :the attribute uses could not be copied, and XSCSchema object being built is defective.
     * @throws  SAXException   caused by the error reporting of the parser.
     */
    public final boolean resolve(XSCSchema theSchema, XMLSchemaParser parser)
    throws SAXException {
        XSCAttributeGroupDefinition attribute;
        // This reference keeps no resolved state and always tries the lookup through Unsolved. A
        // second call adds the uses again, and the duplicate check below reports them.
        attribute = theSchema.getAttributeGroupDefinitionVector(m_namespaceURI, m_localName);
        if (attribute == null) {
            attribute = super.getAttributeGroupDefinition(theSchema);
            if (attribute == null) {
                if (m_namespaceURI == null) {
                    parser.OnError((short) 5925, new String[]{m_localName}, m_locator);
                }
                else {
                    parser.OnError((short) 5926, new String[] {m_namespaceURI, m_localName}, m_locator);
                }
                // A missing group is reported and true is returned, and the complex type gets none
                // of the group's wildcard or uses.
                return true;
            }
        }

        // The wildcard is merged before the uses, so it is already set even if copying the uses
        // fails below.
        XSCWildcard attrWild = attribute.getAttributeWildcard();
            if (attrWild != null) {
                if (m_complex.getAttributeWildcard() !=  null) {
                    try {
                        m_complex.getAttributeWildcard().intersection( attrWild);
                    }
                    catch(XMLSchemaException e) {
                        parser.OnError((short) 5968, m_locator);
                    }
                }
                else {                              
                    XSCWildcard wild;                            
                    wild = XSCWildcardFactory.makeClone(attrWild, theSchema);
                    m_complex.setAttributeWildcard(wild);
                }
            }

            Vector v = attribute.getAttributeUseVector();
            int size = v.size();
            XSCAttributeUse refAttr[] = attribute.getAttributeUse();

            // An empty vector with a non-null array falls back to the array, as in
            // UnsolvedAttrGroupRef. The referenced group is not changed.
            if (size == 0 && refAttr != null) {
                // Embedded attributeGroup Vector for InternalRepresentation.
                size = refAttr.length;
                v = new Vector(size);
                for(int i = 0; i < size; i++) {
                    v.addElement(refAttr[i]);
                }
            }

            // copyAttributeUses fills this array, and only its entries are added to the complex
            // type.
            XSCAttributeUse[] use = new XSCAttributeUse[size];

            try {
                boolean isSetAttr = XSCComplexTypeDefinitionFactory.copyAttributeUses(m_complex, v, use, theSchema);
                if (!isSetAttr) {
                    // A failed copy is reported with an empty argument and returns false before
                    // any use is added.
                    parser.OnError((short) 5893, new String[] {""}, m_locator);
                    return false;
                }
            }
            catch(final XMLSchemaException e) {
                // A thrown error is reported, and the duplicate check still runs over the array.
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);           
            }
                    		
            // check duplicate
            for(int i = 0; i < size; i++) {
                String name[] = {use[i].getAttributeDeclaration().getTargetNamespace(), 
                                 use[i].getAttributeDeclaration().getName()};

                // The pairs are read again for each i, so a use added earlier from this group is
                // also caught as a duplicate. The first one stays.
                Vector cv = m_complex.getAttributeUsePairsVector();
                int csize = cv.size();

                for (int j = 0; j < csize; j++) {
                    XSCAttributeDeclaration decl = ((XSCAttributeUse)cv.elementAt(j)).getAttributeDeclaration();
                    // A pair without a declaration stops the merge with false, and the uses before
                    // index i are already added.
                    if (decl == null) {
                        return false;
                    }   

                    if (name[1].equals(decl.getName()) && ((name[0] == null && name[0] == decl.getTargetNamespace()) 
                                                      || ((name[0] != null) && (name[0].equals(decl.getTargetNamespace()))))) {
                        if (name[0] == null) {
                            parser.OnError((short) 5904,
                            new String[] {name[1]}, m_locator);
                            use[i] = null;
                        }
                        else {
                            parser.OnError((short) 5908,
                            name, m_locator);
                            use[i] = null;
                        }
                        break;
                    }
                }
                if (use[i] != null) {
                    m_complex.addAttributeUsePair(use[i]);
                }       
            }
            return true;
        }
    /**
     * checkCompleteComplex uses this to find pending references that target a given complex type.
     */
    final XSCComplexTypeDefinition getTarget() {
        return m_complex;
    }
}
