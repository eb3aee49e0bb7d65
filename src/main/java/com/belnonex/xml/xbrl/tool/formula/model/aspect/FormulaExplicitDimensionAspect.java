/*
 * Describes one explicit-dimension aspect, type code ASPECT_EXPLICIT_DIMENSION. It holds the
 * dimension QName, a mode code, and the data for each mode: a member QName, an expression string
 * or a variable name. The mode constants run 0 to 3 and belong to this class;
 * FormulaTypedDimensionAspect reuses the same numbers, some with different meanings.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaExplicitDimensionAspect implements FormulaAspect {

	public static final int DIMENSION_SAME_AS_VARIABLE = 0;

	public static final int DIMENSION_SPECIFY_MEMBER_NAME = 1;

	public static final int DIMENSION_SPECIFY_MEMBER_EXPRESSION = 2;

	public static final int DIMENSION_OMIT = 3;

	private QName variableName;

	private String expression;

	private QName dimensionName;

	private QName memberName;

	/**
	 * Left at Java's int default 0, which is DIMENSION_SAME_AS_VARIABLE, until
	 * setDimensionSpecifyMode is called.
	 */
	private int dimensionSpecifyMode;

	public int getAspectType() {
		return ASPECT_EXPLICIT_DIMENSION;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName name) {
		this.variableName = name;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public QName getDimensionName() {
		return this.dimensionName;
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

	public QName getMemberName() {
		return memberName;
	}

	public void setMemberName(QName memberName) {
		this.memberName = memberName;
	}

}
