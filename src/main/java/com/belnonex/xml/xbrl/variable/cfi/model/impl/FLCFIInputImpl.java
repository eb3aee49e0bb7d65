package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInput;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which represents an 'Input' of a 'Custom Function Implementation'.
 */
public class FLCFIInputImpl extends FLNsDeclInfoImpl implements FLCFIInput {
	/**
	 * Null until a name is set or parsed. It stays null when the 'name' attribute is absent or
	 * cannot be converted to a QName.
	 */
	private com.belnonex.xml.xbrl.util.xwand.common.QName name;
	/**
	 * Records that the attribute was present, not that it converted, so it can be true while name
	 * is null.
	 */
	private boolean isNameSpecified;
	/**
	 * Generates an instance from the specified XML element.
	 * @param element The XML element which represents a 'input' element
	 * @param parentLinkImpl The object of the parent GenericLink which represents the same generic link the specified element belongs to
	 * @param linkbase The object of the parent Linkbase which represents the same XBRL file the specified element belongs to
	 * @exception GNLDataModelException If an error which prevents object rebuilding caused by an invalid model occurs
	 */
	public FLCFIInputImpl(org.w3c.dom.Element element, GNLGenericLinkImpl parentLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase) throws GNLDataModelException {
		super(element);

		setLocalVariableFromAttribute(element, parentLinkImpl, linkbase);
	}
	/**
	 * Generates an instance from the specified name.
	 */
	public FLCFIInputImpl(QNameValue qname) {
		// Built without an XML element. A null argument throws NullPointerException from setName.
		setName(qname);
	}

	public QName getName() {
		return name;
	}

	public boolean isNameSpecified() {
		return isNameSpecified;
	}

	/**
	 * Sets the data related to local attributes.
	 * @param element The XML element which is a 'input' element
	 * @param parentLinkImpl The object of the parent GenericLink which represents the same generic link the element belongs to
	 * @param linkbase The object of the parent Linkbase which represents the same XBRL file the specified element belongs to
	 */
	private void setLocalVariableFromAttribute(org.w3c.dom.Element element, GNLGenericLinkImpl parentLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase) throws GNLDataModelException {
		String attributeSrcStr = com.belnonex.xml.xbrl.gnl.model.util.Utility.getAttribute(element, ATTRIBUTE_NAME_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);

		// Reset first so that a missing attribute leaves both fields in the not-specified state.
		isNameSpecified = false;
		name = null;
		if (attributeSrcStr != null) {
			// Set before conversion, so a value that is present but cannot be resolved still
			// counts as specified.
			isNameSpecified = true;
			// The prefix in the attribute value is resolved against the linkbase and the namespace
			// prefix map inherited from the superclass.
			QNameConvResult qnameConvResult = com.belnonex.xml.xbrl.gnl.model.util.Utility.convertQName(attributeSrcStr, linkbase, getNamespacePrefixMap(), true);
			name = qnameConvResult.getResultValue();
			// A null result means conversion failed. The error is passed to reportLoadError and
			// name is left null.
			if (name == null) {
				// the error kind reported depends on the conversion result code
				int conversionErrorKind = 4;
				if (qnameConvResult.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
					conversionErrorKind = 3;
				}
				// 4098: invalid attribute value
				parentLinkImpl.reportLoadError(4098, conversionErrorKind, new Object[]{ELEMENT_LOCAL_NAME, NAMESPACE_URI, ATTRIBUTE_NAME_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, attributeSrcStr, GNLErrorCode.DATA_TYPE_VARIABLE_QNAME});
			}
		} else {
			// 4097: required attribute missing
			parentLinkImpl.reportLoadError(4097, new Object[]{ELEMENT_LOCAL_NAME, NAMESPACE_URI, ATTRIBUTE_NAME_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
	}
	/**
	 * Gets the value of the local attribute 'name' as a QNameValue object.
	 * @return the QNameValue object
	 * @see #isNameSpecified()
	 */
	public QNameValue getNameQNameValue() {
		// A new wrapper is built on every call, also when name is null.
		return new QNameValue(name);
	}
	/**
	 * Sets the value of the local attribute 'name'.
	 * <p>If null is specified to 'qnameValue', a NullPointerException is thrown.
	 * @param qnameValue A QNameValue object which represents the value of the local attribute
	 */
	public void setName(QNameValue qnameValue) {
		if (qnameValue == null) {
			throw new NullPointerException();
		}

		isNameSpecified = true;
		name = qnameValue.getQName();
	}

	public Element getCurrentResourceElement(Linkbase linkbase, Document ownerDocument) {
		Element resultElement = Utility.createElementNS(linkbase, ownerDocument, NAMESPACE_URI, ELEMENT_LOCAL_NAME);

		if (isNameSpecified() && name != null) {
			// Written with no namespace, as an unprefixed attribute. The QName is rendered as a
			// prefixed string using the linkbase's namespace mapping.
			resultElement.setAttributeNS(null, ATTRIBUTE_NAME_LOCAL_NAME
					, Utility.getQNameString(linkbase, name.getNamespaceURI(), name.getLocalName()));
		}

		return resultElement;
	}

	public static org.w3c.dom.Element getDefaultResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, org.w3c.dom.Document ownerDocument) {
		org.w3c.dom.Element result = com.belnonex.xml.xbrl.gnl.model.util.Utility.createElementNS(linkbase, ownerDocument, NAMESPACE_URI, ELEMENT_LOCAL_NAME);
		// The default element carries a fixed name attribute, so the attribute whose absence is
		// reported as 4097 on load is present.
		result.setAttributeNS(null, ATTRIBUTE_NAME_LOCAL_NAME, "foo");
		return result;
	}
}
