/*
 * Wraps a primitive double as a numeric map value, with text from Converter and no date.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.util.Converter;

import java.math.BigDecimal;
import java.util.Date;

public class DoubleMapValue extends AbstractMapValue {
	private double value;
	public DoubleMapValue(double val) {
		value = val;
	}
	/* inherit javadoc */
	public String getString() {
		return Converter.toString(value);
	}

	/* inherit javadoc */
	public BigDecimal getBigDecimal(){  
		// Built from the exact binary value, so 0.1 yields a long decimal expansion rather than
		// 0.1.
		return new BigDecimal(value);
	}

	public Date getDate() {
		return null;
	}
	
	/* inherit javadoc */
	public double getDouble() {
		return value;
	}

	/* inherit javadoc */
	public int getType() {
		return TYPE_NUMERIC;
	}
}
