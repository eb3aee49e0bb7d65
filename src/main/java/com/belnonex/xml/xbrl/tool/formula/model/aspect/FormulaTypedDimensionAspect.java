/*
 * Describes one typed-dimension aspect, type code ASPECT_TYPED_DIMENSION. It holds a dimension
 * QName, a mode code, and the data for each mode: a DOM fragment for a value, an expression string
 * or a variable name. The fragment is stored by reference, not copied.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import org.w3c.dom.DocumentFragment;

public class FormulaTypedDimensionAspect implements FormulaAspect {

	public static final int DIMENSION_SAME_AS_VARIABLE = 0;

	/**
	 * Code 1 here means a value, while the same number in FormulaExplicitDimensionAspect means a
	 * member name, so codes must not be mixed between the two classes.
	 */
	public static final int DIMENSION_SPECIFY_VALUE = 1;

	public static final int DIMENSION_SPECIFY_MEMBER_EXPRESSION = 2;

	public static final int DIMENSION_OMIT = 3;

	private QName variableName;

	private DocumentFragment fragment;

	private String expression;

	private QName dimensionName;

	private int dimensionSpecifyMode;

	public int getAspectType() {
		return ASPECT_TYPED_DIMENSION;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName name) {
		this.variableName = name;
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

	public QName getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(QName dimensionName) {
		this.dimensionName = dimensionName;
	}

	public int getDimensionSpecifyMode() {
		return dimensionSpecifyMode;
	}

	public void setDimensionSpecifyMode(int dimensionSpecifyMode) {
		this.dimensionSpecifyMode = dimensionSpecifyMode;
	}

}
