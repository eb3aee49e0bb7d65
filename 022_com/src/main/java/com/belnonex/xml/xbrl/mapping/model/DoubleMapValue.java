package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.util.Converter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * MapValue implementation which holds a <code>double</code>.
 *
 */
public class DoubleMapValue extends AbstractMapValue
{
	private double value;

	/**
	 * Creates a DoubleMapValue holding the specified value.
	 * @param value The value to store.
	 */
	public DoubleMapValue(double value) {
		super();
		this.value = value;
	}

	public String getString() {
		return Converter.toString(value);
	}

	public BigDecimal getBigDecimal() {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625. NaN or infinity throws
		// NumberFormatException.
		return new BigDecimal(value);
	}

	public Date getDate() {
		return null;
	}

	public double getDouble() {
		return value;
	}

	public int getType() {
		// Same type code as BigDecimalMapValue.
		return 1;
	}

}
