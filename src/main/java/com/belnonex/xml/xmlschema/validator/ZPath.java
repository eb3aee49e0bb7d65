/*
 * Captures the element path from a DOM element up to its document element as layers read top-down.
 * createFromDOM stores, for each level, the element and its preceding element siblings as
 * {namespace, local name} pairs, together with that level's xsi:type and xsi:nil values. It also
 * records xmlns declarations in static prefix and URI lists. A cursor moved by rewind,
 * getNextSibling and getFirstChild then walks the layers, while getTypeAttr and getNilAttr read
 * the current layer.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class ZPath {
    /**
     * Indexed as [layer][position], with layer 0 being the document element; each entry is
     * {namespace URI or null, local name}.
     */
    String[][][] m_path;
    String[] m_typeAttr;
    String[] m_nilAttr;
    int m_layer = 0;
    int m_sibling = 0;

    /**
     * These lists are static, so prefixes and URIs build up across every ZPath and every call.
     * checkNamespace adds to both in step, which keeps their positions matched.
     */
    public static FiSearchableStringStack m_NsPrefixList = new FiSearchableStringStack();
    public static FiSimpleStringArray m_NsUriList = new FiSimpleStringArray();

    public static ZPath createFromDOM(Element elem) {
        Vector zpath = new Vector();
        Vector typeAttr = new Vector();
        Vector nilAttr = new Vector();

        Element rootElement = elem.getOwnerDocument().getDocumentElement();

        // Walks from the given element up to the document element. Each level adds one entry to
        // each of the three vectors, so they stay index-aligned for the copy loop below.
        while (elem != rootElement) {
            checkNamespace(elem);
            checkSchemaAttribute(elem, typeAttr, "type");
            checkSchemaAttribute(elem, nilAttr, "nil");

            Vector name = new Vector();
            zpath.addElement(name);
            enumurateSibling(elem, name);
            Node parent = elem.getParentNode();
            while (parent.getNodeType() != Node.ELEMENT_NODE) {
                parent = parent.getParentNode();
            }
            elem = (Element) parent;
        }
        checkNamespace(elem);
        checkSchemaAttribute(elem, typeAttr, "type");
        checkSchemaAttribute(elem, nilAttr, "nil");
        Vector name = new Vector();
        String[] nullname = new String[2];
        nullname[0] = elem.getNamespaceURI();
        if ((nullname[0] != null) &&
                (nullname[0].length() <= 0)) {
            nullname[0] = null;
        }
        nullname[1] = elem.getLocalName();
        // A node without a local name falls back to its tag name with no namespace, and an empty
        // namespace becomes null.
        if (nullname[1] == null) {
            nullname[0] = null;
            nullname[1] = elem.getTagName();
        }
        name.addElement(nullname);
        zpath.addElement(name);

        ZPath zarray = new ZPath();
        zarray.m_path = new String[zpath.size()][][];
        zarray.m_typeAttr = new String[typeAttr.size()];
        zarray.m_nilAttr = new String[nilAttr.size()];

        int j = 0;
        // The vectors were filled leaf first, so reading them backwards puts the document element
        // at layer 0. Siblings within a layer were also gathered backwards: collected [c, b, a] is
        // stored as [a, b, c], with the path element last.
        for (int i = zpath.size() - 1;
             i >= 0; i--) {
            name = (Vector) zpath.elementAt(i);
            String[][] na = new String[name.size()][];
            int k = 0;
            for (int p = name.size() - 1; p >= 0; p--) {
                na[k++] = (String[]) name.elementAt(p);
            }
            zarray.m_path[j] = na;
            zarray.m_typeAttr[j] = (String) typeAttr.elementAt(i);
            zarray.m_nilAttr[j] = (String) nilAttr.elementAt(i);
            j++;
        }
        return zarray;
    }

    protected static void checkNamespace(Element elem) {
        NamedNodeMap attrs = elem.getAttributes();
        int attrNum = (attrs == null) ? 0 : attrs.getLength();
        for (int i = 0; i < attrNum; i++) {
            Node attr = attrs.item(i);
            String name = attr.getNodeName();
            if (name.startsWith("xmlns")) {
                String prefix;
                // A plain xmlns maps to the default-declaration prefix, and xmlns:p yields p.
                if (name.length() == 5) // just "xmlns"
                {
                    prefix = XmlSchemaEventValidator.DEFAULT_NAMESPACE_DECL_PREFIX;
                } else {
                    prefix = name.substring(6);
                }
                // Only the first declaration of a prefix is kept. Because the walk goes upward,
                // the declaration nearest the starting element wins.
                if (m_NsPrefixList.search(prefix) < 0) {
                    m_NsPrefixList.push(prefix);
                    m_NsUriList.addElement(attr.getNodeValue());
                }
            }
        }
    }

    protected static Vector checkSchemaAttribute(Element elem, Vector attr, String attrName) {
        String name = null;
        if (elem.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", attrName)) {
            name = elem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", attrName);
        }
        // Adds null when the XMLSchema-instance attribute is absent, so every call adds exactly
        // one entry.
        attr.addElement(name);
        return (attr);
    }

    protected static void enumurateSibling(Element elem, Vector name) {
        Node sibling = elem;
        while (sibling != null) {
            while (sibling.getNodeType() != Node.ELEMENT_NODE) {
                sibling = sibling.getPreviousSibling();
                if (sibling == null) {
                    return;
                }
            }
            // we use namespace of an element instead of prefix,
            // because not all elements have prefix.
            String[] sn = new String[2];
            sn[0] = ((Element) sibling).getNamespaceURI();
            if ((sn[0] != null) &&
                    (sn[0].length() <= 0)) {
                sn[0] = null;
            }
            sn[1] = ((Element) sibling).getLocalName();
            if (sn[1] == null) {
                sn[0] = null;
                sn[1] = ((Element) sibling).getTagName();
            }

            name.addElement(sn);
            sibling = sibling.getPreviousSibling();
        }
    }

    public void rewind() {
        m_layer = 0;
        m_sibling = 0;
    }

    public String[] getNextSibling() {
        if (m_path[m_layer].length <= m_sibling) {
            return null;
        } else {
            return m_path[m_layer][m_sibling++];
        }
    }

    public String[] getFirstChild() {
        // Moves down one layer and returns its first entry, or null past the last layer. For
        // layers [[r],[w,x]], after rewind getNextSibling gives r, getFirstChild gives w,
        // getNextSibling gives x, then null.
        m_layer++;
        if (m_path.length <= m_layer) {
            return null;
        } else {
            m_sibling = 0;
            return m_path[m_layer][m_sibling++];
        }
    }

    public String getTypeAttr() {
        // Gives null for an absent xsi:type or when the cursor is past the last layer.
        if (m_typeAttr.length <= m_layer) {
            return null;
        } else {
            return m_typeAttr[m_layer];
        }
    }

    public String getNilAttr() {
        if (m_nilAttr.length <= m_layer) {
            return null;
        } else {
            return m_nilAttr[m_layer];
        }
    }
}
