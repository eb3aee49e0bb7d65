package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * UnsolvedAttrGroupRef.java<br>
 * Resolves an attribute group reference inside an attribute group definition.<br>
 * 
 */
public class UnsolvedAttrGroupRef extends Unsolved
{
// Member Variable of this class
// ---------------------------------------------------------------------
private XSCAttributeGroupDefinition m_attrGroupDef = null; // The XSCAttributeGroupDefinition object

/**
 * the resolved processing flag
 */
int m_resolved = 0; 

private boolean m_isRedefineBase = false; // m_attrGroupDef is redefine base component or not

private boolean m_isRedefined = false; // m_attrGroupDef is redefined component or not

/**
 * Constructor of this class, and creates an instance of this class.
 * 
 * @param attrGroupDef
 *          the XSCAttributeGroupDefinition object
 * @param name
 *          the qualified name of this reference.<br>
 *          namespaceURI String[0] of this attribute, as described below <br>
 *          In case that no targetNamespace exists, null is stored. <br>
 *          In case that targetNamespace exists, (the String)targetNamespace is
 *          stored. <br>
 *          localName String[1] of this attribute.
 * @param isRedifineBase
 *          m_attrGroupDef is redefine base component or not
 * @param isRedefined
 *          m_attrGroupDef is redefined component or not
 * @param locator
 *          the Locator object of this attribute.
 */
public UnsolvedAttrGroupRef(XSCAttributeGroupDefinition attrGroupDef,
                            String[] name, boolean isRedifineBase, 
                            boolean isRedefined, Locator locator)
{
    m_attrGroupDef = attrGroupDef;
    m_namespaceURI = name[0];
    m_localName = name[1];
    m_isRedefineBase = isRedifineBase;
    m_isRedefined = isRedefined;
    m_locator = locator;
}

/**
 * This method is used for resolving XSCAttributeGroupReference component. The
 * attribute uses and the attribute wildcard of the referenced attribute group
 * are added to m_attrGroupDef.
 * 
 * @param theSchema
 *          XSCSchema::this attribute.
 * @param parser
 *          XMLSchemaParser object ::this attribute
 * @return true :the resolving process terminated; errors are reported to the parser.
 * @throws SAXException
 *           caused by the error reporting of the parser.
 */
public final boolean resolve(XSCSchema theSchema, XMLSchemaParser parser) 
    throws SAXException {
    // m_resolved is 0 before the first call, 1 while this call runs and 2 once finished. A
    // finished reference returns at once, so its uses are not added twice and its errors are not
    // repeated.
    if (m_resolved == 2) {
        return true; // This component was already solved.
    }
    // This is marked before the scan, so a chain of references that leads back here sees state 1
    // and reports a cycle instead of recursing without end.
    m_resolved = 1; // == resolving

    // Any other pending reference whose owning group has the name targeted here is resolved first.
    // The referenced group then already holds the uses from its own references before they are
    // copied. The size is read once, so entries appended during the scan are not visited.
    Vector m_unsolvedAttrGroupRef = parser.m_context.m_unsolvedAttrGroupRef;
    int siz = m_unsolvedAttrGroupRef.size();
    
    for(int i = 0; i < siz; i++) {
        UnsolvedAttrGroupRef comp = (UnsolvedAttrGroupRef)
            m_unsolvedAttrGroupRef.elementAt(i);
        String local = comp.m_attrGroupDef.getName();
        String nameSpace = comp.m_attrGroupDef.getTargetNamespace();
        if (comp != this) {
            if (m_localName != null && m_localName.equals(local)) {
                // A null namespace matches only a null target namespace.
                if ((m_namespaceURI != null && m_namespaceURI.equals(nameSpace)) ||
                    (m_namespaceURI == null && m_namespaceURI == nameSpace)) {
                    if (comp.m_resolved != 2) {
                        // A matching reference still in progress means a cycle. It is reported
                        // only outside a redefinition; a redefined group goes on to the lookup
                        // below.
                        if (comp.m_resolved == 1) {
                            // case of circular definition
                            if (!m_isRedefined) {
                                // circular definition not redefine
                                parser.OnError((short) 5917, m_locator);
                                m_resolved = 2; // already resolved
                                return true;
                            } 
                            
                        } else if (comp.resolve(theSchema, parser) == false) {
                            if (m_namespaceURI == null) {
                                parser.OnError((short) 5911,
                                        new String[] { m_localName },
                                        m_locator);
                            } else {
                                parser.OnError((short) 5926,
                                        new String[] { m_namespaceURI,
                                                       m_localName },
                                        m_locator);
                            }
                            m_resolved = 2; // already resolved, but deffective
                            return true;
                        }
                    }
                }
            }
        }
    }
    
    // get resolve component
    XSCAttributeGroupDefinition attribute;
    // The lookup through Unsolved is tried only for a group that is not redefined, so a
    // redefinition must find its target in this schema.
    attribute = theSchema.getAttributeGroupDefinitionVector(
                                  m_namespaceURI, m_localName);
    if (attribute == null && m_isRedefined == false) {
        attribute = super.getAttributeGroupDefinition(theSchema);
    }
    // A missing group is reported and the reference is marked finished. True is still returned, so
    // resolution of other components goes on.
    if (attribute == null) {
        if (m_namespaceURI == null) {
            parser.OnError((short) 5925,
                          new String[] { m_localName }, m_locator);
        } else {
            parser.OnError((short) 5926,
                          new String[] { m_namespaceURI, m_localName },
                          m_locator);
        }
        m_resolved = 2; // resolved
        return true;
    }

    // Inside a redefinition, a group that refers to its own name and namespace is reported as a
    // duplicate definition unless the found group has build position 1. The merge below still
    // runs.
    if (m_isRedefined && attribute.getBuildPosition() != 1) {

        String namespace = m_attrGroupDef.getTargetNamespace();
        String localName = null;
        if (m_localName != null && m_localName.equals(localName = m_attrGroupDef.getName())) {
            if ((m_namespaceURI == null && m_namespaceURI == namespace) ||
                (m_namespaceURI != null && m_namespaceURI.equals(namespace))) {

                // Duplicate definition. XSCAttributeGroupDefinition Object
                if (namespace == null) {
                    String[] name = {localName};
                    parser.OnError((short) 6091, new String[] {name[0]}, m_locator);
                } else {
                    parser.OnError((short) 6092, new String[] {namespace, localName}, m_locator);
                }                
            }
        }
    }
    
    // case of the embedded attributeGroup Vector for InternalRepresentation.
    Vector v = attribute.getAttributeUseVector();
    int size = v.size();
    XSCAttributeUse refAttr[] = attribute.getAttributeUse();

    // An empty use vector with a non-null array means the uses are held only in the array. They
    // are copied into a new local Vector, and the referenced group is not changed.
    if (size == 0 && refAttr != null) {
        // Embedded attributeGroup Vector for InternalRepresentation.
        size = refAttr.length;
        v = new Vector(size);
        for (int i = 0; i < size; i++) {
            v.addElement(refAttr[i]);
        }
    }
    
    // Duplicate check
    for (int i = 0; i < size; i++) {
        XSCAttributeUse use = (XSCAttributeUse) v.elementAt(i);
        String name[] = {
                         use.getAttributeDeclaration().getTargetNamespace(),
                         use.getAttributeDeclaration().getName()
        };

        // The owning group's uses are read again for every incoming use, so uses added earlier in
        // this loop are also checked. The first attribute with a given name and namespace is kept,
        // and later ones are reported and dropped.
        Vector gv = m_attrGroupDef.getAttributeUseVector();
        int gsize = gv.size();

        for (int j = 0; j < gsize; j++) {
            XSCAttributeUse guse = (XSCAttributeUse) gv.elementAt(j);
            
            // For example, {null, "a"} clashes only with another unqualified "a", not with "a" in
            // some namespace.
            if (name[1].equals(guse.getAttributeDeclaration().getName())
                && ((name[0] == null && name[0] == guse
                    .getAttributeDeclaration().getTargetNamespace())
            || ((name[0] != null)
            && (name[0].equals(guse.getAttributeDeclaration()
                    .getTargetNamespace()))))) {
                if (name[0] == null) {
                    parser.OnError((short) 5904,
                                   new String[] { name[1] }, m_locator);
                    use = null;
                } 
                else {
                    parser.OnError((short) 5908,
                                   name, m_locator);
                    use = null;
                }
                break;
            }
        }
        if (use != null) {
            m_attrGroupDef.addAttributeUse(use);
        }
    }

    XSCWildcard attrWild = attribute.getAttributeWildcard();
    if (attrWild != null) {
        // If the owning group already has a wildcard, it is intersected in place with the
        // referenced one, and a failed intersection is reported without stopping. Otherwise the
        // owning group receives the object built by makeClone, not attrWild.
        if (m_attrGroupDef.getAttributeWildcard() != null) {
            try {
                m_attrGroupDef.getAttributeWildcard().intersection(attrWild);
            } catch (XMLSchemaException e) {
                parser.OnError((short) 5927, m_locator);
            }
        } else {
            XSCWildcard wild;
            wild = XSCWildcardFactory.makeClone(attrWild, theSchema);
            m_attrGroupDef.setAttributeWildcard(wild);
        }
    }

    // XSCAttributeGroupDefinition redefined buildPostion set
    if (m_isRedefineBase) {
        // The build position is set only after the uses and the wildcard have been merged.
        m_attrGroupDef.setBuildPosition(1);        
    }
    
    m_resolved = 2;
    return true;
}
}
