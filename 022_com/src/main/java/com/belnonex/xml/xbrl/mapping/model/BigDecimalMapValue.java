package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 * MapValue implementation holding a BigDecimal.
 *
 */
public class BigDecimalMapValue extends AbstractMapValue
{
	private BigDecimal value;
	
	/**
	 * Creates a BigDecimalMapValue holding the specified value.
	 * @param value The value to store.
	 */
	public BigDecimalMapValue(BigDecimal value) {
		super();
		this.value = value;
	}

	public String getString() {
		return BigDecimalFormat.convertBigDecimalToString(value);
	}

	public BigDecimal getBigDecimal() {
		return value;
	}

	public Date getDate() {
		// Numeric values have no date form, so this always returns null.
		return null;
	}

	public double getDouble() {
		return value.doubleValue();
	}

	public int getType() {
		// Shares type code 1 with DoubleMapValue, while StringMapValue uses 0.
		return 1;
	}
}
