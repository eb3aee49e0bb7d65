package com.belnonex.xml.xpath2.dm;

/**
 * The document node at the root of a data model tree.
 */
public interface RootNode extends Node {

    /** Return the index of the document, which orders nodes of different documents. */
    int getDocumentIndex();

    void setDocumentIndex(int documentIndex);

    /** Return the document element. */
    Node getRootElem();
}
