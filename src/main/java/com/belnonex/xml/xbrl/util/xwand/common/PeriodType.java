/*
 * A value type for a period type: null for NONE, or the strings instant or duration. Instances
 * compare and hash by that string, so new PeriodType("instant") equals INSTANT, and setValue can
 * change an instance after it is created.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

public final class PeriodType {
	public static final PeriodType NONE = new PeriodType(null);
	public static final PeriodType INSTANT = new PeriodType("instant");
	public static final PeriodType DURATION = new PeriodType("duration");
	
	private String value;
	
	public PeriodType(String s) {
		setValue(s);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String s) {
		value = s;
	}
	
	/**
	 * Prints NONE, or any instance with a null value, as an empty string.
	 */
	public String toString() {
		String s = getValue();
		if (s == null) {
			s = "";
		}
		return s;
	}
	
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		else if (o == null || !(o instanceof PeriodType)) {
			return false;
		}
		
		PeriodType that = (PeriodType)o;
		// Null equals only null; a non-null value must match by String.equals.
		return (that.getValue() == null && getValue() == null)
						|| (that.getValue() != null
							&& that.getValue().equals(getValue()));
	}
	
	/**
	 * The class hash plus the value's hash when it is not null; it changes if setValue is called.
	 */
	public int hashCode() {
		int h = PeriodType.class.hashCode();
		if (getValue() != null) {
			h += getValue().hashCode();
		}
		return h;
	}
}
