package com.belnonex.xml.xbrl.inlinexbrl.processor;

import org.w3c.dom.Element;

/**
 * The inline XBRL document parse result handler extended.
 */
public interface InlineXBRLDocumentResultHandlerEx
	extends InlineXBRLDocumentResultHandler {

	/**
	 * Called when XBRL facts referenced by explanatory fact are detected.
	 *
	 * @param explanatoryFact
	 * 		Explanatory fact.
	 * @param explanatoryFactSiblingsAfterPrecedentSibling
	 * 		Siblings of explanatory fact.
	 * @param explanatedFact
	 * 		Explanated fact referenced by explanatory fact.
	 * @param explanatedFactSiblingsAfterPrecedentSibling
	 * 		Siblings of explanated fact.
	 */
	public void factsWithExplanatoryFact(
		Element explanatoryFact,
		Element[] explanatoryFactSiblingsAfterPrecedentSibling,
		Element explanatedFact,
		Element[] explanatedFactSiblingsAfterPrecedentSibling);

}
