/*
 * Describes the OCC aspect, type code ASPECT_OCC, with two independent mode codes. occType picks
 * segment or scenario, and occRule picks a DOM fragment, an expression string or empty. Fragment
 * and expression each have their own field, and setting a rule does not clear the other.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import org.w3c.dom.DocumentFragment;

public class FormulaOCCAspect implements FormulaAspect {

	public static final int OCC_TYPE_SEGMENT = 0x00000;

	public static final int OCC_TYPE_SCENARIO = 0x00001;

	/**
	 * Rule codes restart at 0, so OCC_RULE_FRAGMENT equals OCC_TYPE_SEGMENT. Compare each field
	 * only with its own constants.
	 */
	public static final int OCC_RULE_FRAGMENT = 0x00000;

	public static final int OCC_RULE_XPATH = 0x00001;

	public static final int OCC_RULE_EMPTY = 0x00002;

	private int occType;

	private QName variableName;

	private int occRule;

	private DocumentFragment fragment;

	private String expression;

	public int getAspectType() {
		return ASPECT_OCC;
	}

	public int getOccType() {
		return this.occType;
	}

	public void setOccType(int i) {
		this.occType = i;
	}

	public int getOccRule() {
		return this.occRule;
	}

	public void setOccRule(int i) {
		this.occRule = i;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName variableName) {
		this.variableName = variableName;
	}

	public DocumentFragment getFragment() {
		return this.fragment;
	}

	public void setFragment(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

}
