package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

//
// Implementation for namespace axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisNamespace</code> is a class for namespace axis.
 * 
 *   <p>The namespace for the prefix xml is defined internally
 * and always reported as a namespace node.
 * </p>
 * @see #IMPLICIT_NAMESPACE_URI
 * 
 */
class AxisNamespace extends AxisStep {

    //------------------------------------
    // Instance Variables or Static Variables
    //------------------------------------
    
    //
    // Default Namespace for "XML"
    //
    static final String IMPLICIT_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";
    
    //
    // A work table to store prefixes.
    //
    private Hashtable workPrefixTable = new Hashtable();


    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisNamespace() { }

    /**
     * <p>Contructor</p>
     */
    AxisNamespace(LocationTest locationTest) {
        super(locationTest);
    }

    
    //------------------------------------
    // Spec. for Abstract Methods 
    //------------------------------------

    /**
     * <p>Get a location set of the namespace nodes in scope for the
     * given element, searching its attributes and those of its ancestors.</p>
     *
     * @require an input location is not null.
     * @require an input location is legitimate.
     * @require a location corresponding to an input location must be a
     *     kind of a dedicated location for namespace.
     */
    protected LocationSet searchLocations(Location currentLocation) {

        // The result is empty for a non-node location or a non-element node.
        LocationSet locationSet = new LocationSetImpl();
        // Only locations of type 1 are node locations that can be searched
        if (currentLocation.getLocationType() == Location.NODE_LOCATION) {

            // Work Table

            Node currentNode, checkingNode;
            // A type 1 location is taken to be an XPNode.
            currentNode    = ((XPNode)currentLocation).getRawNode();
            
            if (Node.ELEMENT_NODE != currentNode.getNodeType()) return locationSet;
            // The prefix table is an instance field cleared on every call. Two concurrent calls on
            // one instance would share it.
            workPrefixTable.clear();

            // 1. Implicit Namespace Table
            NamespaceNodeImpl xmlNamespaceNode = new NamespaceNodeImpl((Element) currentNode, IMPLICIT_NAMESPACE_URI, "xml");
            // The xml namespace node is built for every element and tested first, before any
            // declared namespace.
            XPNodeImpl xmlNamespaceLocation = new XPNodeImpl(xmlNamespaceNode);
            if (locationTest.equals(xmlNamespaceLocation )) {
                locationSet.addLocation(xmlNamespaceLocation);
            }

            // 2. Search Namespaces
            boolean foundDefaultFlag = false;
            // Climbs from the element through its ancestors and stops at the first parent that is
            // not an element, normally the Document. A detached element has a null parent, and
            // getNodeType on that fails.
            while (Node.ELEMENT_NODE == currentNode.getNodeType()) {

                // Get Attributes Node Map
                NamedNodeMap attributes = currentNode.getAttributes();
                if (null != attributes) {

                    // Namespace: Store Information
                    for (int attributeLoop = 0; attributeLoop < attributes.getLength(); attributeLoop++) {
                        checkingNode = attributes.item(attributeLoop);
                        String prefix = checkingNode.getPrefix();
                        // getLocalName returns null for nodes created without namespace support,
                        // so the DOM must be namespace-aware here.
                        String localName = checkingNode.getLocalName();
                        // A null prefix marks both a plain xmlns declaration and ordinary
                        // attributes such as id. Only the one named xmlns is used.
                        if (null == prefix) {
                            // Only the nearest default namespace declaration is in scope
                            if (localName.equals("xmlns") && foundDefaultFlag != true) {
                                foundDefaultFlag = true;
                                String namespaceURI = checkingNode.getNodeValue();
                                
                                // Generate New Node Implementation
                                NamespaceNodeImpl namespaceNode = new NamespaceNodeImpl((Element) currentNode, namespaceURI, "");   
                                XPNodeImpl namespaceLocation = new XPNodeImpl(namespaceNode);
                                if (locationTest.equals(namespaceLocation )) {
                                    locationSet.addLocation(namespaceLocation);
                                }
                            }
                        }
                        else if (prefix.equals("xmlns") && workPrefixTable.contains(localName) == false) {
                            String namespaceURI = checkingNode.getNodeValue();
                            // The innermost declaration of a prefix wins. If the element declares
                            // xmlns:a as u1 and its parent declares it as u2, only u1 is reported.
                            workPrefixTable.put(localName, localName);
                            // Generate New Node Implementation
                            NamespaceNodeImpl namespaceNode = new NamespaceNodeImpl((Element) currentNode, namespaceURI, localName);   
                            XPNodeImpl namespaceLocation = new XPNodeImpl(namespaceNode);
                            if (locationTest.equals(namespaceLocation )) {
                                locationSet.addLocation(namespaceLocation);
                            }
                        }
                    }
                }
                // Move to the parent so that inherited declarations are also found.
                currentNode = currentNode.getParentNode();
            }
        }
        return locationSet;

    }

    //------------------------------------
    // Methods
    //------------------------------------
    
    /**
     * <p>Return principal node type.</p>
     */
    static short getPrincipalNodeType() { 
        // namespace node type
        return 13;
    }

}
