package com.belnonex.xml.xbrl.mapping.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A typed data value. getType returns one of the TYPE_ codes below, and the numeric
 * implementations return null from getDate.
 */
public interface MapValue {
	
	/**
	 * Represents string datatype.
	 */ 
	public static final int TYPE_STRING = 0;
	
	/**
	 * Represents numeric datatype.
	 */ 
	public static final int TYPE_NUMERIC = 1;
	
	/**
	 * Represents date datatype.
	 */ 
	public static final int TYPE_DATE = 2;
	
	/**
	 * Gets the data type represented by this instance. 
	 *  
	 * @return the data  type represented by this instance.
	 * @see MapValue#TYPE_STRING
	 * @see MapValue#TYPE_NUMERIC
	 * @see MapValue#TYPE_DATE
	 */
	public int getType();
	
	/**
	 * Gets a string represented by this instance.
	 * 
	 * @return a string represented by this instance.
	 */
	public String getString();
	
	/**
	 * Gets a double value represented by this instance.
	 * 
	 * @return a double value represented by this instance.
	 */
	public double getDouble();
	
	/**
	 * Gets a date represented by this instance.
	 * 
	 * @return a date represented by this instance.
	 */
	public Date getDate();
	
	/**
	 * Gets a BigDecimal value represented by this instance.
	 * 
	 * @return a BigDecimal value represented by this instance.
	 */
	public BigDecimal getBigDecimal();
}
