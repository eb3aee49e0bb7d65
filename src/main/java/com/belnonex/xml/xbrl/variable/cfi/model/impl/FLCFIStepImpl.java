package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStep;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which represents a 'Step' of a 'Custom Function Implementation'.
 */
public class FLCFIStepImpl extends FLNsDeclInfoImpl implements FLCFIStep {
	private java.lang.String expression;
	private com.belnonex.xml.xbrl.util.xwand.common.QName name;
	/**
	 * True whenever the attribute was present, even if it did not convert and name is null.
	 */
	private boolean isNameSpecified;
	/**
	 * Generates an instance.
	 * @param qname The name of a new instance
	 * @param initExpression The function expression of a new instance
	 */
	public FLCFIStepImpl(QNameValue qname, String initExpression) {
		// Both setters throw NullPointerException, so neither argument may be null.
		setName(qname);
		setExpression(initExpression);
	}
	/**
	 * Generates an instance from the specified XML element.
	 * @param element The XML element which represents a 'step' element
	 * @param parentLinkImpl The object of the parent GenericLink which represents the same generic link the specified element belongs to
	 * @param parentLinkbase The object of the parent Linkbase which represents the same XBRL file the specified element belongs to
	 * @exception GNLDataModelException If an error which prevents object rebuilding caused by an invalid model occurs
	 */
	public FLCFIStepImpl(org.w3c.dom.Element element, GNLGenericLinkImpl parentLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase parentLinkbase) throws GNLDataModelException {
		super(element);

		// Text is read before the attribute, so the expression is already set when a missing or
		// invalid name is reported.
		setLocalVariableFromTextData(element);
		setLocalVariableFromAttribute(element, parentLinkImpl, parentLinkbase);
	}

	public com.belnonex.xml.xbrl.util.xwand.common.QName getName() {
		return name;
	}

	public boolean isNameSpecified() {
		return isNameSpecified;
	}

	/**
	 * Sets the data related to local attributes.
	 * @param element The XML element which is a 'step' element
	 * @param parentLinkImpl The object of the parent GenericLink which represents the same generic link the element belongs to
	 * @param parentLinkbase The object of the parent Linkbase which represents the same XBRL file the specified element belongs to
	 */
	private void setLocalVariableFromAttribute(org.w3c.dom.Element element, GNLGenericLinkImpl parentLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase parentLinkbase) throws GNLDataModelException {
		String attributeSrcStr = com.belnonex.xml.xbrl.gnl.model.util.Utility.getAttribute(element, ATTRIBUTE_NAME_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);

		// Reset first so that a missing attribute leaves both fields in the not-specified state.
		isNameSpecified = false;
		name = null;
		if (attributeSrcStr != null) {
			// Set before conversion, so a value that is present but cannot be resolved still
			// counts as specified.
			isNameSpecified = true;
			// The prefix is resolved against the linkbase and the namespace prefix map inherited
			// from the superclass.
			QNameConvResult qnameConvResult = com.belnonex.xml.xbrl.gnl.model.util.Utility.convertQName(attributeSrcStr, parentLinkbase, getNamespacePrefixMap(), true);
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

	public java.lang.String getExpression() {
		return expression;
	}

	/**
	 * Sets the data related to text data.
	 * @param element The XML element which is a 'step' element
	 */
	protected void setLocalVariableFromTextData(org.w3c.dom.Element element) {
		String textDataStr = com.belnonex.xml.xbrl.gnl.model.util.Utility.getElementValue(element);

		expression = textDataStr;
	}

	public QNameValue getNameQNameValue() {
		// Returns null whenever name is null, including when the attribute was present but failed
		// to convert, so isNameSpecified can be true here.
		if (name == null) {
			return null;
		}
		return new QNameValue(name);
	}

	/**
	 * Sets the value of the local attribute.
	 * <p>If null is specified to 'qname', a NullPointerException is thrown.
	 * @param qname A QNameValue object which represents the value of the local attribute
	 */
	public void setName(QNameValue qname) {
		if (qname == null) {
			throw new NullPointerException();
		}

		isNameSpecified = true;
		name = qname.getQName();
	}

	public void setExpression(java.lang.String expression) {
		if (expression == null) {
			throw new NullPointerException();
		}
		this.expression = expression;
	}

	public Element getCurrentResourceElement(Linkbase linkbase, Document ownerDocument) {
		Element resultElement = Utility.createElementNS(linkbase, ownerDocument, NAMESPACE_URI, ELEMENT_LOCAL_NAME);

		// Text content and name attribute are independent of each other, so their order within
		// this method does not change the element.
		resultElement.appendChild(Utility.createTextNode(ownerDocument, expression));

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

		// Sets both the name attribute and the text, the two things the load path reads from a
		// 'step'.
		result.setAttributeNS(null, ATTRIBUTE_NAME_LOCAL_NAME, "dummy");
		result.appendChild(com.belnonex.xml.xbrl.gnl.model.util.Utility.createTextNode(ownerDocument, "dummy"));
		return result;
	}
}
