package com.belnonex.xml.xbrl.mapping.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * MapValue implementation which stores a <code>String</code>.
 *
 */
public class StringMapValue extends AbstractMapValue
{
	private String value;

	/**
	 * Creates a StringMapValue holding the specified String.
	 * @param value The String to store in this.
	 */
	public StringMapValue(String value) {
		super();
		this.value = value;
	}

	public String getString() {
		return value;
	}

	public BigDecimal getBigDecimal() {
		// Non-numeric text throws NumberFormatException here, while getDouble returns NaN for the
		// same text.
		return new BigDecimal(value);
	}

	public Date getDate() {
		return null;
	}

	public double getDouble() {
		try {
			// Unparseable text gives NaN instead of an exception.
			return Double.parseDouble(value);
		} catch(NumberFormatException e) {
			return Double.NaN; 
		}
	}

	public int getType() {
		return 0;
	}

}
