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
	public static DataFlavor FLAVOR_XBRL_DOCS = createDataFlavor(XBRLDocumentTransferable.xbrlDocumentClass != null? XBRLDocumentTransferable.xbrlDocumentClass: (XBRLDocumentTransferable.xbrlDocumentClass = classForName("com.belnonex.xml.xbrl.xwand.common.XBRLDocument")), "XBRL Documents");


	/**
	 * Constructor
	 */
	public XBRLDocumentTransferable(XBRLDocument[] xbrlDocuments){
		super();
		// A null array fails with NullPointerException and an empty one with
		// IllegalArgumentException, so the flavor never carries an empty array.
		if ( xbrlDocuments == null) {
			throw new NullPointerException();
		} else if ( xbrlDocuments.length == 0) {
			throw new IllegalArgumentException();
		}
		addDataFlavorToObjectMap(FLAVOR_XBRL_DOCS, xbrlDocuments);
	}

	/**
	 * class name resolving
	 */
	static Class xbrlDocumentClass;
	/**
	 * xbrlDocumentClass has no initializer, so the class stored while building FLAVOR_XBRL_DOCS is
	 * kept; giving it one would reset it afterwards.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			// Raised during static initialization, this makes loading this class fail.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
