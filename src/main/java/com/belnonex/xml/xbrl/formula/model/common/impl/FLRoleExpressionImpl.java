/*
 * Holds a role given as an expression string, either passed in or read from an element's text. The
 * element constructor gathers the namespace declarations in scope at that element and its
 * ancestors before it reads the text. Those declarations are then available alongside the
 * unevaluated expression.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class FLRoleExpressionImpl extends FLNsDeclInfoImpl implements FLRoleExpression {
	String expression;

	public FLRoleExpressionImpl(String expression) {
		this.expression = expression;
	}

	public FLRoleExpressionImpl(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super(element);
		
		setLocalVariableFromTextData(element, taxonomy, gnl);	
	}

	public short getInfoType() {
		return FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION;
	}	

	public String getExpression() {
		return expression;
	}

	/**
	 * The taxonomy and generic link are not consulted here; the text is stored as-is, with no
	 * validation and no error reporting.
	 */
	protected void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		this.expression = Utility.getElementValue(element);
	}

	public void setExpression(String expression) {
		// A NullPointerException shall be raised when the argument is 'null'.
		if (expression == null) {
			throw new NullPointerException();
		}

		this.expression = expression;
	}
}
