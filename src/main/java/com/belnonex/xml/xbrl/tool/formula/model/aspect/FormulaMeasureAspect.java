/*
 * Holds one measure entry, a variable name and an expression string, for FormulaUnitAspect's
 * multiply and divide arrays; it does not implement FormulaAspect.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaMeasureAspect {

	private QName variableName;

	private String measureExpression;

	public FormulaMeasureAspect() {
		// nop.
	}

	/**
	 * Copies both field references from the given instance. A null argument throws
	 * NullPointerException.
	 */
	public FormulaMeasureAspect(FormulaMeasureAspect instance) {
		this.variableName = instance.variableName;
		this.measureExpression = instance.measureExpression;
	}

	public String getMeasureExpression() {
		return measureExpression;
	}

	public void setMeasureExpression(String expression) {
		this.measureExpression = expression;
	}

	public QName getVariableName() {
		return this.variableName;
	}

	public void setVariableName(QName name) {
		this.variableName = name;
	}
}
