/*
 * Adapts one document to the document list interface so it can be passed where a list is expected.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 単一ＸＢＲＬ文書リスト。
 * リストには、指定のＸＢＲＬ文書が、単独で含まれる。
 */
public final class SingleXBRLDocumentList implements XBRLDocumentList {

    private XBRLDocument document;

    public SingleXBRLDocumentList(XBRLDocument document) {
        this.document = document;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList#get(int)
     */
    public XBRLDocument get(int i) {
        // Every index, in range or not, returns the held document.
        return document;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList#size()
     */
    public int size() {
        // The size is always one, even when the held document is null.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList#contains(com.belnonex.xml.xbrl.xwand.common.XBRLDocument)
     */
    public boolean contains(XBRLDocument document) {
        // Membership is tested by reference identity, not equals.
        return (this.document == document);
    }

    public Iterator iterator() {
        // Each call builds a fresh one-element list, so removing through the iterator leaves the
        // held document in place.
        List list = new ArrayList();
        list.add(document);
        return list.iterator();
    }
}
