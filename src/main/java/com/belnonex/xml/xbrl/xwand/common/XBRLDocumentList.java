package com.belnonex.xml.xbrl.xwand.common;

/**
 * Interface for list of XBRL documents.
 */
public interface XBRLDocumentList
{
    /**
     * Return a document at the specified index of this list.
     * @param index The index of the calling list of documents.
     * @return The document at the specified position in this list.
     */
    XBRLDocument get(int index);

    /**
     * Return the number of XBRL documents in this list.
     * @return The number of elements in this list.
     */
    int size();

    /**
     * Return whether this list contains the specified document.
     * @param doc The document to be tested.
     */
    boolean contains(XBRLDocument doc);
}
