/*
 * Describes the period aspect, type code ASPECT_PERIOD. A mode code chooses instant, duration,
 * forever or same-as-variable. Separate fields hold an instant expression, start and end date
 * expressions, and a variable name. The class keeps all fields regardless of mode and does not
 * check that the ones the mode needs are set.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaPeriodAspect implements FormulaAspect {

	public static final int SPECIFY_INSTANT = 0;

	public static final int SPECIFY_DURATION = 1;

	public static final int SPECIFY_FOREVER = 2;

	public static final int SPECIFY_SAME_AS_VARIABLE = 3;

	/**
	 * Defaults to SPECIFY_SAME_AS_VARIABLE (3), not to 0, so a new instance is not in instant
	 * mode.
	 */
	private int specifyMode = SPECIFY_SAME_AS_VARIABLE;

	private QName variableName;

	private String instantExpression;

	private String startDateExpression;

	private String endDateExpression;

	public int getAspectType() {
		return ASPECT_PERIOD;
	}

	public int getSpecifyMode() {
		return this.specifyMode;
	}

	public void setSpecifyMode(int i) {
		this.specifyMode = i;
	}

	public String getInstantExpression() {
		return this.instantExpression;
	}

	public void setInstantExpression(String expression) {
		this.instantExpression = expression;
	}

	public String getEndDateExpression() {
		return this.endDateExpression;
	}

	public void setEndDateExpression(String expression) {
		this.endDateExpression = expression;
	}

	/**
	 * @see FormulaPeriodAspect#getSpecifyMode()
	 */
	public String getStartDateExpression() {
		return this.startDateExpression;
	}

	public void setStartDateExpression(String expression) {
		this.startDateExpression = expression;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName variableName) {
		this.variableName = variableName;
	}
}
