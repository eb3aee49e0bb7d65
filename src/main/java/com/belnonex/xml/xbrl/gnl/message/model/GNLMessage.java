/*
 * Declares a generic message resource in the message namespace. Its content is available both as a
 * DOM fragment and as a string, and it carries an optional separator attribute with a flag that
 * records whether the separator was given.
 */
package com.belnonex.xml.xbrl.gnl.message.model;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;

import org.w3c.dom.DocumentFragment;

//extends GNLResource
public interface GNLMessage extends GNLResource {

	// not include prefix
	public final static String ELEMENT_LOCAL_NAME = "message";
	public final static String NAMESPACE_URI = "http://xbrl.org/2010/message";

	/**
	 * A null namespace makes the separator a no-namespace attribute when it is read from the
	 * attribute list and written with setAttributeNS.
	 */
	public final static String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = null;
	public final static String ELEMENT_PREFIX = "msg";
	public final static String ATTRIBUTE_SEPARATOR_LOCAL_NAME = "separator";

	public String getSeparator();

	public void setSeparator(String separator);

	public boolean isSeparatorSpecified();

	public DocumentFragment getMessageElements();

	public void setMessageElements(DocumentFragment documentFragment);

	public String getMessageElementsAsString();
}
