package com.belnonex.xml.xbrl.lrr;

import org.w3c.dom.DocumentFragment;

/**
 * The LRRDocumentationTypeData is the container that has documentation type data.
 * This interface is super interface for the following interfaces.
 *  <ul>
 *  <li>LRRRequirement</li>
 *  <li>LRRDefinition</li>
 *  <li>LRRValidation</li>
 *  </ul>
 * */
public interface LRRDocumentationTypeData
{
	/**
	 * Returns a documentation type data as string.
	 * @return
	 * 			The documentation type data as string.
	 * 
	 */
	String getDataAsString();
	
	/**
	 * Returns a documentation type data as DOM document fragment.
	 * @return
	 * 			The documentation type data as DOM document fragment.
	 * 
	 */
	DocumentFragment getData();
	
	/**
	 * Returns true if the documentation type data is XHTML, false otherwise.
	 * @return
	 * 			True if the documentation type data is XHTML, false otherwise.
	 * 
	 */
	boolean isXHTMLData();
	
	/**
	 * Returns the xml:lang attribute value.
	 * @return
	 * 			The xml:lang attribute value.
	 * 
	 */
	String getLanguage();
	
}
