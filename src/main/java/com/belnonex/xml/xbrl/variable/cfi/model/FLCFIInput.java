package com.belnonex.xml.xbrl.variable.cfi.model;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * An interface class which represents an 'Input' of a 'Custom Function Implementation'.
 */
public interface FLCFIInput extends FLNsDeclInfo {
	/** A string which represents the local name of the element displayed in XBRL files ('input'). */
	public static final java.lang.String ELEMENT_LOCAL_NAME = "input";
	/** A string which represents the namespace URI of the element displayed in XBRL files. */
	public static final java.lang.String NAMESPACE_URI = FLCustomFunctionImplementation.NAMESPACE_URI;
	/**
	 * A string which represents the namespace URI of the local attribute displayed in XBRL files.
	 */
	public static final java.lang.String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLCustomFunctionImplementation.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	/** A string which represents the local name of the attribute 'name' displayed in XBRL files ('name'). */
	public static final java.lang.String ATTRIBUTE_NAME_LOCAL_NAME = "name";

	/**
	 * Gets the value of the local attribute 'name' as a QName object.
	 * @return the Qname object, or null if <code>isNameSpecified()</code> returns false
	 * @see #isNameSpecified()
	 */
	public com.belnonex.xml.xbrl.util.xwand.common.QName getName();

	/**
	 * Gets the value of the local attribute 'name' as a QNameValue object.
	 * @return the QNameValue object
	 * @see #isNameSpecified()
	 */
	public com.belnonex.xml.xbrl.gnl.model.util.QNameValue getNameQNameValue();

	/**
	 * Sets the value of the local attribute 'name'.
	 * <p>If null is specified to 'qnameValue', a NullPointerException is thrown.
	 * @param qnameValue A QNameValue object which represents the value of the local attribute
	 */
	public void setName(com.belnonex.xml.xbrl.gnl.model.util.QNameValue qnameValue);

	/**
	 * Checks whether the local attribute 'name' is specified or not.
	 * @return true if the local attribute is specified, and false otherwise
	 */
	public boolean isNameSpecified();

	/**
	 * Creates an element which represents this object under the specified environment.
	 * @param linkbase A Linkbase object where this FLCustomFunctionImplementation object exists ('prefix:xxx' style QName strings in the generated resource are expanded based on the namespace mapping which the linkbase reflects)
	 * @param ownerDocument A Document object to which the generated element belongs
	 * @return An element displayed in XBRL files, which can be represented as 'cfi:input' element
	 */
	public org.w3c.dom.Element getCurrentResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, org.w3c.dom.Document ownerDocument);
}
