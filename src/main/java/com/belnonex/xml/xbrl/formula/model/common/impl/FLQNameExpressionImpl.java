/*
 * Holds a QName given as an unevaluated expression string, either passed in directly or read from
 * an element's text content. The element constructor goes through the shared QName-info base,
 * which first gathers the namespace declarations in scope at the element and its ancestors. It
 * then calls back the one-argument text hook defined here. Writing back appends a child element,
 * named 'qnameExpression' unless another name is given, whose text is the stored expression.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLQNameExpressionImpl extends FLQNameInfoImpl implements FLQNameExpression {
	/**
	 * Must stay without an initializer: it is assigned from a callback made by the superclass
	 * constructor, and an initializer would run afterwards and reset it.
	 */
	private String expression;

	public FLQNameExpressionImpl(String expression) {
		this.expression = expression;
	}

	public FLQNameExpressionImpl(Element element) {
		super(element);
	}

	public short getInfoType() {
		return FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION;
	}

	public String getExpression() {
		return expression;
	}

	protected void setLocalVariableFromTextData(Element element) {
		// 'qnameExpression' - the expression is the text content of the element.
		this.expression = Utility.getElementValue(element);
	}

	protected void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// Not used; this class reads its text data through the single-argument variant.
	}

	public void setExpression(String expression) {
		// A NullPointerException shall be raised when the argument is 'null'.
		if (expression == null) {
			throw new NullPointerException();
		}

		this.expression = expression;
	}

	public void setResourceElement(Linkbase taxonomy, Document document, 
		Element formulaResource, String namespaceURI) {		
		setResourceElement(taxonomy, document, formulaResource, namespaceURI, 
			"qnameExpression");
	}	

	public void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI, String elementName) {
		
		super.setResourceElement(taxonomy, document, formulaResource, 
			namespaceURI, elementName, expression);
	}
}
