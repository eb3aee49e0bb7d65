/*
 * Holds the settings of a number format rule: scale, percentage flag, negative sign style with
 * prefix and suffix, fraction size, grouping and decimal separators, suffix and an optional
 * pattern. It only stores these values; no formatting is done in this class.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.NumberFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

public class NumberFormatRuleImpl extends FactFormatRuleImpl implements NumberFormatRule {

	/**
	 * A new rule starts with scale 0, no percentage, sign type 0 and empty negative prefix and
	 * suffix.
	 */
	int scale = 0;
	boolean percent_f = false;
	short negativeSignType = 0;
	String negativePrefix = "";
	String negativeSuffix = "";
	
	/**
	 * The defaults give two fraction digits and a comma grouping separator, while the decimal
	 * separator has no default and stays null until it is set.
	 */
	int fractionSize = 2;
	String separator = ",";
	String decimalSeparator;
	String suffix = "";
	/**
	 * A null pattern means that none has been set.
	 */
	String pattern = null;

	public NumberFormatRuleImpl() {}

	public int getScale() {
		return scale;
	}

	public boolean isPercentage() {
		return percent_f;
	}

	public short getNegativeSignType() {
		return negativeSignType;
	}

	public String getNegativeSignPrefixString() {
		return negativePrefix;
	}

	public String getNegativeSignSuffixString() {
		return negativeSuffix;
	}

	public int getFractionSize() {
		return fractionSize;
	}

	public String getSeparator() {
		return separator;
	}

	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setPercentage(boolean percent_f) {
		this.percent_f = percent_f;
	}

	public void setNegativeSignType(short negativeSignType) {
		this.negativeSignType = negativeSignType;
	}

	public void setNegativeSignPrefixString(String negativePrefix) {
		this.negativePrefix = negativePrefix;
	}

	public void setNegativeSignSuffixString(String negativeSuffix) {
		this.negativeSuffix = negativeSuffix;
	}

	public void setFractionSize(int fractionSize) {
		this.fractionSize = fractionSize;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	/**
	 * Returns 0 whatever the fields hold; the rule type below is what marks this as a number
	 * format rule.
	 */
	public short getFormatType() {
		return 0;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String p) {
		pattern = p;
	}

	public short getRuleType() {
		return Rule.RULE_TYPE_NUMBER_FORMAT;
	}
}
