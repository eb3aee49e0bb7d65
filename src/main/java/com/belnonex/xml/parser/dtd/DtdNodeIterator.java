package com.belnonex.xml.parser.dtd;

/**
 * Walks the declarations of a DTD tree in both directions. Both methods return null once no node
 * remains.
 */
public interface DtdNodeIterator {
    /*
     * nextNode() - Following the DOM
     * - returns the next node of specified declaration in the DTD tree.
     * - if the next node doesn't exist in the tree, it returns null.
     */
    public FiDtdNode nextNode();

    /*
     * previousNode() - Following the DOM
     * - returns the previous node of specified declaration in the DTD tree.
     * - if the previous node doesn't exist in the tree,  it returns null.
     */
    public FiDtdNode previousNode();
}
