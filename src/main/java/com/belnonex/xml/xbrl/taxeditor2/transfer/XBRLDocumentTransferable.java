/*
 * Wraps a non-empty array of XBRL documents so it can be transferred under the single
 * XBRL-document flavor, using the base class's flavor-to-object map.
 */
package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.datatransfer.DataFlavor;

/**
 * XBRLDocumentTransferable
 */
public class XBRLDocumentTransferable extends TransferableBase {

	/**
	 * DataFlavor for XBRL Documents
	 */
	public static DataFlavor FLAVOR_XBRL_DOCS = createDataFlavor(XBRLDocument.class, "XBRL Documents");


	/**
	 * Constructor
	 */
	public XBRLDocumentTransferable(XBRLDocument[] xbrlDocuments){
		super();
		// A null array throws NullPointerException and an empty one IllegalArgumentException, so
		// every instance carries at least one document.
		if ( xbrlDocuments == null) {
			throw new NullPointerException();
		} else if ( xbrlDocuments.length == 0) {
			throw new IllegalArgumentException();
		}
		addDataFlavorToObjectMap(FLAVOR_XBRL_DOCS, xbrlDocuments);
	}

}
