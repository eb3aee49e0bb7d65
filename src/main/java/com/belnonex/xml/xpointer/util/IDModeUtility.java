package com.belnonex.xml.xpointer.util;

import com.belnonex.xml.xlink.processor.XLinkProperties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * <em>IDModeUtility</em> checks whether ID mode is loose or not, gets element
 * correspond to specified ID string, and so on.
 * </p>
 * 
 */
public class IDModeUtility {
    /**
     * Checks whether ID mode is loose or not.
     * 
     * @param properties
     *            <em>XLinkProperties</em> to be employed in searching ID,
     *            which may be null.
     * @return True only if ID mode is set to "loose" in the property, otherwise
     *         false.
     */
    public static final boolean isIDModeLoose(XLinkProperties properties) {
        if(null!=properties){
            // The value is cast to String, so a property of any other type throws
            // ClassCastException instead of reading as false.
            String id_mode = (String)properties.get("http://www.belnonex.com/xml/xlink/id-mode");
            // The match is exact and case-sensitive. An absent key gives null, which equals()
            // treats as not loose.
            if("loose".equals(id_mode)){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Gets an <em>Element</em> corresponding to a specified ID string.
     * 
     * @param root
     *            Root node of a subtree to be searched by ID.
     * @param id
     *            ID string to be searched.
     * @return Found <em>Element</em>. Null if not found.
     */
    public static final Element getElementById(Node root, String id) {
        // DOM getAttribute returns an empty string for a missing attribute, so an empty id would
        // match the first element that has no id.
        if (null == id || 0 == id.length()) {
            return null;
        }
        if ((Node.ELEMENT_NODE == root.getNodeType())
                && (id.equals(((Element) root).getAttribute("id")))) {
            return (Element) root;
        }
        // This is a pre-order depth-first walk, so the first match in document order wins. A
        // non-element root such as a Document is searched only through its children.
        for (Node child = root.getFirstChild(); null != child; child = child
                .getNextSibling()) {
            if (Node.ELEMENT_NODE == child.getNodeType()) {
                Element elm = getElementById(child, id);
                if (null != elm) {
                    return elm;
                }
            }
        }
        return null;
    }

}
