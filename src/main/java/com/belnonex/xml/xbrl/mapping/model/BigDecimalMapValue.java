/*
 * Wraps a BigDecimal as a numeric map value, formatting its text through BigDecimalFormat and
 * offering no date.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.util.Date;

public class BigDecimalMapValue extends AbstractMapValue {
	private BigDecimal value;
	public BigDecimalMapValue(BigDecimal val) {
		value = val;
	}
	/* inherit javadoc */
	public String getString() {
	  return BigDecimalFormat.convertBigDecimalToString(value) ;
	}

	/* inherit javadoc */
	public BigDecimal getBigDecimal(){
		return value;
	}

	public Date getDate() {
		return null;
	}

	/* inherit javadoc */
	public double getDouble() {
		// Converting to double can lose precision for values with many digits.
		return value.doubleValue();
	}

	/* inherit javadoc */
	public int getType() {
		return TYPE_NUMERIC;
	}
}
