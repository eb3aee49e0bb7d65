/*
 * Describes the entity aspect, type code ASPECT_ENTITY, as separate identifier and scheme
 * expression strings plus a variable name. It has no mode code. All three fields start null, and
 * the setters store any value unchecked.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaEntityAspect implements FormulaAspect {

	private QName variableName;

	private String identifierExpression;

	private String schemeExpression;

	public int getAspectType() {
		return ASPECT_ENTITY;
	}

	public String getIdentifierExpression() {
		return identifierExpression;
	}

	public void setIdentifierExpression(String expression) {
		this.identifierExpression = expression;
	}

	public String getSchemeExpression() {
		return this.schemeExpression;
	}

	public void setSchemeExpression(String expression) {
		this.schemeExpression = expression;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName variableName) {
		this.variableName = variableName;
	}

}
