package com.belnonex.xml.xpointer.util;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Element by ID getting manager class
 * <p>
 * This is a utility class that gets an element by given an ID string and caches
 * values.  It works only with attribute named "id".
 * </p>
 *
 */
public class IdIndexHash {

    private static final String ID_ATTR = "id";

    private static int ID_ELM_HASH_INITIAL_CAPACITY = 359;

    /**
     * This holds one id table per Document, built on first lookup. Entries are never removed, so
     * every document looked up stays referenced by this object.
     */
    private Hashtable docIdTable = new Hashtable();

    /**
     * Constructs a <em>IdIndexHash</em> object.
     */
    public IdIndexHash() {

    }
    
    /**
     * Gets an Element with the ID from Document
     *
     * @param doc
     *            document from which to find an element
     * @param id
     *            ID string to be searched.
     * @return an element with the ID from Document null if not found.
     */

    public Element getElementById(Document doc, String id) {
        if (null == doc || null == id || 0 == id.length()) {
            return null;
        }
        Hashtable idTable = (Hashtable) docIdTable.get(doc);
        if (null == idTable) {
            idTable = new Hashtable(ID_ELM_HASH_INITIAL_CAPACITY);
            docIdTable.put(doc, idTable);
            // load ID's from document
            loadId(doc.getDocumentElement(), idTable);
        }
        // idTable != null
        Element elm = (Element) idTable.get(id);
        if (null != elm) {
            // Only a hit is checked: the element must still belong to doc and still carry this id.
            // A miss returns null without reloading.
            if (doc != elm.getOwnerDocument()
                    || (!id.equals(elm.getAttribute(ID_ATTR)))) {
                // cached entry is stale; reload the table
                idTable.clear();
                // The table is cleared and refilled in place, so the entry already stored in
                // docIdTable stays in use.
                loadId(doc.getDocumentElement(), idTable);
                elm = (Element) idTable.get(id);
            }
        }
        return elm;
    }

    /**
     * This is a pre-order walk, so the element kept for an id is the first one in document order.
     */
    private static final void loadId(Node subtree, Hashtable idTable) {
        if (Node.ELEMENT_NODE == subtree.getNodeType()) {
            // load ID
            String id = ((Element) subtree).getAttribute(ID_ATTR);
            if (null != id && 0 != id.length()) {
                // ID attribute found
                if (null == idTable.get(id)) {
                    // The first appearance is enabled in ID specification of
                    // XML
                    idTable.put(id, subtree);
                }
            }
        }
        for (Node child = subtree.getFirstChild(); null != child; child = child
                .getNextSibling()) {
            loadId(child, idTable);
        }
    }
}
