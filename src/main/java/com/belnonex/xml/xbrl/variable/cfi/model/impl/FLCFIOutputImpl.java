package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutput;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which represents an 'Output' of a 'Custom Function Implementation'.
 */
public class FLCFIOutputImpl extends FLNsDeclInfoImpl implements FLCFIOutput {
	/**
	 * Holds the text content of the 'output' element as read, with no trimming in this class.
	 */
	private java.lang.String expression;
	/**
	 * Generates an instance from the specified XML element.
	 * @param element The XML element which represents a 'output' element
	 * @param parentLinkImpl The object of the parent GenericLink which represents the same generic link the specified element belongs to
	 * @param linkbase The object of the parent Linkbase which represents the same XBRL file the specified element belongs to
	 * @exception GNLDataModelException If an error which prevents object rebuilding caused by an invalid model occurs
	 */
	public FLCFIOutputImpl(org.w3c.dom.Element element, GNLGenericLinkImpl parentLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase) throws GNLDataModelException {
		super(element);

		// The expression is the element's text content. No attribute is read here, so this
		// constructor reports no load errors.
		setLocalVariableFromTextData(element);
	}
	/**
	 * Generates an instance from the specified expression.
	 */
	public FLCFIOutputImpl(String initExpression) {
		// Assigned directly rather than through setExpression, so this constructor does not reject
		// null.
		expression = initExpression;
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * Sets the data related to text data.
	 * @param element The XML element which is a 'output' element
	 */
	protected void setLocalVariableFromTextData(org.w3c.dom.Element element) {
		// Whatever getElementValue returns is kept as the expression, with no null check here.
		String textDataStr = com.belnonex.xml.xbrl.gnl.model.util.Utility.getElementValue(element);

		expression = textDataStr;
	}

	public void setExpression(java.lang.String expression) {
		// Only this setter enforces non-null. Both constructors assign the field without a check.
		if (expression == null) {
			throw new NullPointerException();
		}
		this.expression = expression;
	}

	public Element getCurrentResourceElement(Linkbase linkbase, Document ownerDocument) {
		Element resultElement = Utility.createElementNS(linkbase, ownerDocument, NAMESPACE_URI, ELEMENT_LOCAL_NAME);

		// The expression becomes the element's only child, a text node.
		resultElement.appendChild(Utility.createTextNode(ownerDocument, expression));

		return resultElement;
	}

	public static org.w3c.dom.Element getDefaultResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, org.w3c.dom.Document ownerDocument) {
		org.w3c.dom.Element result = com.belnonex.xml.xbrl.gnl.model.util.Utility.createElementNS(linkbase, ownerDocument, NAMESPACE_URI, ELEMENT_LOCAL_NAME);

		// Fixed text, so the default element has the content that loading reads as the expression.
		result.appendChild(com.belnonex.xml.xbrl.gnl.model.util.Utility.createTextNode(ownerDocument, "dummy"));
		
		return result;
	}
}
