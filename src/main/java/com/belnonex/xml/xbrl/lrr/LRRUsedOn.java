package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRUsedOn provides the access to UsedOnType(LRR) data.
 * */
public interface LRRUsedOn
{
	/**
	 * Returns the namespace URI of the element.
	 * @return
	 * 			The namespace URI of the element.
	 */
	String getNamespaceURI();

	/**
	 * Returns the local name of the element.
	 * @return
	 * 			The local name of the element.
	 */
	String getLocalName();
}
