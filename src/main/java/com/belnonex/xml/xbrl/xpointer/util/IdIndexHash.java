package com.belnonex.xml.xbrl.xpointer.util;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * IDIndex Hash.
 * Caches, per document, a table from id attribute values to elements.
 *
 */
public class IdIndexHash {
    /** Document tables */
    private Hashtable   documentIdTables = new Hashtable();

    /** Initial capacity */
    private static int  INITIAL_CAPACITY = 359;

    /**
     * Get the element which corresponds to the given idValue attribute value.
     *
     * @param  document Document node.
     * @param  idValue  Value of the ID attribute.
     * @return Element  Corresponding element.
     */
    public Element getElementById( Document   document,
                                   String     idValue) {
        // A null document, null ID or empty ID gives null without building a table.
        if( null == document || null == idValue || 0 == idValue.length()) return null;
        //s Maybe need synchronize here
        Hashtable idTable = (Hashtable)documentIdTables.get( document);
        // The table is built lazily on the first lookup for each document and reused afterwards.
        if( null == idTable) {
            idTable = new Hashtable( INITIAL_CAPACITY);
            documentIdTables.put( document, idTable);
            collectIds( document.getDocumentElement(), idTable);
        }
        //o ID value can be changed when the document tree is changed.
        Element elem = (Element)idTable.get( idValue);
        // A hit is checked against the live tree. If the element has moved to another document or
        // its id has changed, the whole table is rebuilt. A miss is returned without rescanning,
        // so IDs added after the table was built are not seen.
        if( null != elem) {
            if( document != elem.getOwnerDocument()
                || !idValue.equals( elem.getAttribute( "id"))) {
                //o Need fresh search
                idTable.clear();
                collectIds( document.getDocumentElement(), idTable);
                elem = (Element)idTable.get( idValue);
            }
        }
        return elem;
    }

    /**
     * Collect id values recursively and set into id table
     *
     * @param node    Node to be searched.
     * @param idTable Hash table for idValue and corresponding element's pair.
     */
    private final static void collectIds( Node node, Hashtable  idTable) {
        if( Node.ELEMENT_NODE == node.getNodeType()) {
            Element element = (Element)node;
            String  idValue = element.getAttribute( "id");
            if( null != idValue && 0 != idValue.length()) {
                // When several elements share an ID, the first one in document order stays in the
                // table.
                if( null == idTable.get( idValue)) {
                    //o Only 1st element is to be indexed.
                    idTable.put( idValue, node);
                }
            }
        }
        NodeList    nodeList = node.getChildNodes();
        int                n = nodeList.getLength();
        for( int i=0; i < n; i++) {
            collectIds( nodeList.item( i), idTable);
        }
    }
}
