package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

/**
 * This class provides the empty XBRLDocumentList.
 */
public final class EmptyXBRLDocumentList implements XBRLDocumentList {

    /**
     * Empty XBRLDocumentList does not contain the specified XBRLDocument
     * object.
     * 
     * @param  doc   XBRL document
     * @return false
     */
    public boolean contains(final XBRLDocument doc) {
    	// Any argument, null included, gives false; the argument is never read.
    	return false;
    }

    /** 
     * Returns always the value 0.
     * 
     * @return             the number of elements in this list
     */
    public int size() {
        // Constant 0, so loops running to size() never call get.
        return 0;
    }

    /** 
     * Returns the XBRLDocument at the specified position in this list.
     * 
     * @param  index  index
     * @return XBRLDocument
     * @throws java.lang.IndexOutOfBoundsException
     *                always
     */
	public XBRLDocument get(final int index) {
		// Every index throws, 0 and negatives alike, because no document is held.
		throw new java.lang.IndexOutOfBoundsException();
	}

}
