/*
 * Holds the accuracy output settings for a formula: an integer mode code, an optional accuracy
 * expression string and a flag. Each field has plain get and set methods that do no checking.
 * FormulaOutputSetting creates one of these per setting and always hands out that same object, so
 * callers change it in place.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

public class FormulaAccuracy {

	public static final int ACCURACY_NONE = 0x00;

	public static final int ACCURACY_PRECISION = 0x01;

	public static final int ACCURACY_DECIMALS = 0x02;

	/**
	 * Starts at ACCURACY_NONE (0). The setter accepts any int, not only the three constants.
	 */
	private int outputMode = ACCURACY_NONE;

	private String accuracyExpression = null;

	private boolean outputSameValueAsBaseVariable = false;

	public String getAccuracyExpression() {
		return this.accuracyExpression;
	}

	public void setAccuracyExpression(String accuracyExpression) {
		this.accuracyExpression = accuracyExpression;
	}

	public int getOutputMode() {
		return this.outputMode;
	}

	/**
	 * Sets OutputMode
	 *
	 * @param outputMode
	 *            an output mode. It will be one of options below. <br/>
	 *            <ul>
	 *            <li>FormulaAccuracy#ACCURACY_DECIMALS</li>
	 *            <li>FormulaAccuracy#ACCURACY_PRECISION</li>
	 *            <li>FormulaAccuracy#ACCURACY_NONE</li>
	 *            </ul>
	 *            Default is "ACCURACY_NONE"
	 */
	public void setOutputMode(int outputMode) {
		this.outputMode = outputMode;
	}

	public boolean isOutputSameValueAsBaseVariable() {
		return this.outputSameValueAsBaseVariable;
	}

	public void setOutputSameValueAsBaseVariable(boolean b) {
		this.outputSameValueAsBaseVariable = b;
	}
}
