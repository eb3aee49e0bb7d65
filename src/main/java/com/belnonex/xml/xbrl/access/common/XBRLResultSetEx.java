/*
 * Extends XBRLResultSet with BigDecimal, Date and boolean getters, each available by column index
 * or by name. It also adds cursor moves and an access type. The two int constants label
 * forward-only and scrollable access.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLResultSet;

import java.math.BigDecimal;
import java.util.Date;

public interface XBRLResultSetEx extends XBRLResultSet {
	
	final public static int TYPE_FORWARD_ONLY = 1; 
	
	final public static int TYPE_SCROLLABLE = 2;
	
	public BigDecimal getBigDecimal(int columnIndex);
	
	public BigDecimal getBigDecimal(String columnName);
	
	public Date getDate(int columnIndex);
	
	public Date getDate(String columnName);
	
	public boolean getBoolean(int columnIndex);
	
	public boolean getBoolean(String columnName);
	
	/**
	 * first, last, next and relative each report success as a boolean.
	 */
	public boolean first();

	public boolean last();

	public boolean next();
	
	public boolean relative(int offset);
	
	public int getAccessType();

}
