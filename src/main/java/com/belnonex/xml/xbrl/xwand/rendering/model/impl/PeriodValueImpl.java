/*
 * Holds the settings for a period value: a date type, a date-time format rule and a match string,
 * each returned exactly as last set, while getValueType reports the period type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.PeriodValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class PeriodValueImpl extends ValueImpl implements PeriodValue {

	/**
	 * Date type defaults to 1. The format rule and the match string stay null until set.
	 */
	private short dateType = 1;
	private DateTimeFormatRule rule;
	private String match;
	
	public PeriodValueImpl() {
		
	}

	public short getValueType() {
		return Value.TYPE_PERIOD;
	}

	public short getDateType() {
		return dateType;
	}

	/**
	 * Any short is stored without a range check.
	 */
	public void setDateType(short dateType) {
		this.dateType = dateType;
	}

	public DateTimeFormatRule getDateTimeFormatRule() {
		return rule;
	}

	/**
	 * Passing null returns the rule to its initial unset state.
	 */
	public void setDateTimeFormatRule(DateTimeFormatRule rule) {
		this.rule = rule;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

}
