/*
 * Wraps a non-empty array of XBRL documents as a transferable under one data flavor, so documents
 * can travel through drag and drop or the clipboard.
 */
package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.datatransfer.DataFlavor;

public class XBRLDocumentTransferable extends TransferableBase {

    /**
     * Built during class initialisation. The document class is loaded by name and cached in
     * xbrlDocumentClass, which is still null at that point.
     */
    public static DataFlavor FLAVOR_XBRL_DOCS = TransferableBase.createDataFlavor(
        XBRLDocumentTransferable.xbrlDocumentClass == null? (XBRLDocumentTransferable.xbrlDocumentClass = classForName("com.belnonex.xml.xbrl.xwand.common.XBRLDocument")): XBRLDocumentTransferable.xbrlDocumentClass,
            "XBRL Documents");

    static Class xbrlDocumentClass;

    public XBRLDocumentTransferable(XBRLDocument[] docs) {
        // Null and empty arrays are both rejected, so the flavor always maps to at least one
        // document.
        if(docs == null) {
            throw new NullPointerException();
        }
        if(docs.length == 0) {
            throw new IllegalArgumentException();
        }
        addDataFlavorToObjectMap(FLAVOR_XBRL_DOCS, docs);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            // A missing class is rethrown as an error, and it surfaces while the class
            // initialises.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
