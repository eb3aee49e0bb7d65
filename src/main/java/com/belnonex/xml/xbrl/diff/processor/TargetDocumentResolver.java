/*
 * Decides separately whether an XBRLDocument is accepted as the first or second document.
 */
package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public interface TargetDocumentResolver {

	public boolean acceptFirstDocument(XBRLDocument document);
	public boolean acceptSecondDocument(XBRLDocument document);
	
}
