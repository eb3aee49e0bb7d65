package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node type resolver implementation that uses an {@link XBRLValidator}
 * to find the types of elements and attributes.
 */
public class NodeTypeResolverImpl implements XMLUtils.NodeTypeResolver {
    /**
     * Elements in these namespaces are never reported as QName typed, whatever their local name.
     */
    private static final Set schemaNamespaces;
    private static final Set ignoredAttributeNamespaces;  // Attribute namespaces that never hold xs:QName values.
    private static final Set nonTypeElementNames;  // Instance elements whose attributes are never xs:QName typed.

    static {
        // These sets are filled once during class initialization and only read afterwards.
        schemaNamespaces = new HashSet();
        schemaNamespaces.add("http://www.w3.org/2001/XMLSchema");
        schemaNamespaces.add("http://www.xbrl.org/2004/ref");
        schemaNamespaces.add("http://www.xbrl.org/2006/ref");
        schemaNamespaces.add("http://xbrl.org/2008/generic");

        ignoredAttributeNamespaces = new HashSet();
        ignoredAttributeNamespaces.add("http://www.w3.org/2000/xmlns/");
        ignoredAttributeNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        ignoredAttributeNamespaces.add("http://www.w3.org/1999/xlink");
        ignoredAttributeNamespaces.add("http://www.xbrl.org/2003/instance");
        ignoredAttributeNamespaces.add("http://xbrl.org/2005/xbrldt");

        nonTypeElementNames = new HashSet();
        nonTypeElementNames.add("context");
        nonTypeElementNames.add("unit");
        nonTypeElementNames.add("identifier");
    }

    private XBRLValidator validator;

    public NodeTypeResolverImpl(XBRLValidator validator) {
        // A null validator is rejected here, so the validator fallbacks in isQNameType never need
        // a null check.
        if (validator == null) {
            throw new NullPointerException();
        }
        this.validator = validator;
    }

    /** 
     * Tests if the specified node is of XML Schema QName type or a type derived from it. 
     *
     * @param node a DOM node.
     * @return true if the node is an element or attribute node and its type is xs:QName or derived from xs:QName.
     */
    public boolean isQNameType(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {            
            Element element = (Element)node;
            String nsURI = element.getNamespaceURI();
            // HashSet.contains(null) is false, so an element with no namespace is not excluded
            // here and goes on to the checks below.
            if (schemaNamespaces.contains(nsURI)) {
                return false;
            }

            String localName = element.getLocalName();
            if (XBRLStringManager.isXbrlInsNsURI(nsURI)) {
                // In the instance namespace only the measure element holds a QName.
                return "measure".equals(localName);
            }
            else
            if (XBRLStringManager.isXbrlLinkbaseNsURI(nsURI)) {
                // In the linkbase namespace only the usedOn element holds a QName.
                return "usedOn".equals(localName);
            }
            else
            if (XBRLStringManager.isXbrlDi2006NsURI(nsURI)) {
                // In the dimension instance namespace only explicitMember holds a QName.
                return "explicitMember".equals(localName);
            }
            else {
                // Otherwise ask the validator for the primitive type (5 denotes QName).
                return validator.getPrimitiveTypeOfElem(element) == 5;
            }
        }
        else
        if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
            Attr attr = (Attr)node;
            String nsURI = attr.getNamespaceURI();
            // Only the attribute's own namespace is tested here. An unprefixed attribute has a
            // null namespace and is not skipped.
            if (ignoredAttributeNamespaces.contains(nsURI)) {
                return false;
            }
            
            Element ownerElem = attr.getOwnerElement();
            // A detached attribute has no owner element and goes straight to the validator.
            if (ownerElem != null) {
                nsURI = ownerElem.getNamespaceURI();
                String localName = ownerElem.getLocalName();
                if (XBRLStringManager.isXbrlInsNsURI(nsURI)) {
                    // Other elements in the instance namespace fall through to the validator
                    // rather than returning false.
                    if (nonTypeElementNames.contains(localName)) {
                        return false;
                    }
                }
                else
                if (XBRLStringManager.isXbrlDi2006NsURI(nsURI)) {
                    // Attributes of dimension instance elements are treated as QNames.
                    return true;
                }
            }
            // Otherwise ask the validator for the primitive type (5 denotes QName).
            return validator.getPrimitiveTypeOfAttr(attr) == 5;
        }
        else {
            // Text, comment and all other node types are never QName typed.
            return false;
        }
    }

}
