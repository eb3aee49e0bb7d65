package com.belnonex.xml.xbrl.util.xwand.enumeration;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read enumeration restrictions from element declarations and convert between
 * QName strings and declarations of an XBRL document.
 */
public class EnumerationUtils {

    /**
     * Returns allowed values if the declaration has a restriction by an enumeration.
     * {@link #isEnumerationItem(ElementDecl) isEnumerationItem} and
     * {@link #isEnumerationsItem(ElementDecl) isEnumerationsItem} are useful to
     * check the operation is supported.
     * 
     * @param element
     * @return allowed values
     */
    public static ElementDecl[] getEnumerationMembers(ElementDecl element) {
        // A new array is built on each call, so callers may change it without touching the
        // declaration's own list. It is empty, not null, when no values are allowed.
        List list = new ArrayList();

        ElementDeclList allowedValues = element.getExtEnumerations();
        // The size is read once, so the list must not change while it is being copied.
        int num = allowedValues.size();
        for (int i = 0; i < num; i++) {
            list.add(allowedValues.get(i));
        }

        return (ElementDecl[]) list.toArray(new ElementDecl[list.size()]);
    }

    /**
     * Returns true if the declaration has a restriction by an enumeration and
     * single value is allowed.
     * 
     * @param element
     * @return true or false
     */
    public static boolean isEnumerationItem(ElementDecl element) {
        return element.isExtEnumerationItemType();
    }

    /**
     * Returns true if the declaration has a restriction by an enumeration and
     * multiple value is allowed.
     * 
     * @param element
     * @return true or false
     */
    public static boolean isEnumerationsItem(ElementDecl element) {
        return element.isExtEnumerationsItemType();
    }

    /**
     * Finds the element declaration that is associated with the qualified name.
     * 
     * @param xbrl XBRL document
     * @param qname value whose name is a qualified name
     * @return matched element declaration or null
     */
    public static ElementDecl getElementDecl(XBRLDocument xbrl, String qname) {
        // Without a related taxonomy set there is nothing to search, and the method returns null.
        TaxonomySet taxonomySet = XBRLUtils.getRelatedTaxonomySet(xbrl);
        if (taxonomySet != null) {
            String localName = XMLUtils.getLocalName(qname);
            String prefix = XMLUtils.getNamespacePrefix(qname);
            // The prefix is resolved against the document's own namespace bindings, not the
            // taxonomy's. An unbound prefix gives null instead of a guessed namespace.
            String namespaceURI = xbrl.getNamespaceURI(prefix);
            if (namespaceURI != null) {
                return taxonomySet.getElementDecl(namespaceURI, localName);
            }
        }

        // Reached when there is no taxonomy set or the prefix is unbound. A miss inside
        // getElementDecl is returned directly above.
        return null;
    }

    /**
     * Creates a qualified name for the namespace/name pair. 
     * If the namespace prefix has not been resolved, a pre-defined prefix 
     * is returned or an automatically created one.
     * 
     * @param xbrl
     * @param element
     * @param autoregister namespace/prefix pair is registered in the xbrl document.
     * @return qualified name or null
     */
    public static String getQName(XBRLDocument xbrl, ElementDecl element, boolean autoregister) {
        String namespaceURI = element.getNamespace();
        String localName = element.getName();
        if (namespaceURI != null && localName != null) {
            // A prefix already bound in the document wins over the declaration's own prefix.
            String prefix = xbrl.getNamespacePrefix(namespaceURI);
            if (prefix == null) { // prefix has not been resolved
                prefix = element.getPrefix();

                if (prefix == null) {
                    // Generates e0, e1, e2, ... and keeps the first one the document has not
                    // bound. For example, if e0 and e1 are bound, the result is e2.
                    prefix = "e0";
                    int i = 0;
                    while (xbrl.getNamespaceURI(prefix) != null) {
                        prefix = new StringBuffer().append("e").append(++i).toString();
                    }
                }

                // Without registration, the returned QName uses a prefix the document does not
                // declare. A later call may then generate the same prefix for another namespace.
                if (autoregister) {
                    xbrl.putNamespacePrefix(namespaceURI, prefix);
                }
            }

            // An empty prefix gives the bare local name rather than ":name".
            if (prefix.length() > 0) {
                return new StringBuffer()
                        .append(prefix).append(":").append(localName)
                        .toString();
            }
            else {
                return localName;
            }
        }
        else {
            // Returned when the declaration lacks a namespace or a local name.
            return null;
        }
    }

}
