/*
 * A value type for the cyclesAllowed setting: the constants hold any, undirected or none, and the
 * constructor is public, so other strings, or null, can also be wrapped. equals and hashCode
 * compare only the wrapped string, so a freshly built instance with the same text equals the
 * constant.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

public final class CyclesAllowed {
	// Enums
	public static final CyclesAllowed ANY = new CyclesAllowed("any");
	public static final CyclesAllowed UNDIRECTED = new CyclesAllowed("undirected");
	public static final CyclesAllowed NONE = new CyclesAllowed("none");
	
	private String value;
	
	public CyclesAllowed(String s) {
		setValue(s);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String s) {
		value = s;
	}
	
	/**
	 * A null value becomes an empty string instead of the text null.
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
		else if (o == null || !(o instanceof CyclesAllowed)) {
			return false;
		}
		
		CyclesAllowed that = (CyclesAllowed)o;
		// Values match when both are null or both hold equal strings; a null on only one side
		// never matches.
		return (that.getValue() == null && getValue() == null)
						|| (that.getValue() != null
							&& that.getValue().equals(getValue()));
	}
	
	/**
	 * The hash follows the mutable value, so change it only on instances that are not stored in
	 * hash-based collections.
	 */
	public int hashCode() {
		int h = CyclesAllowed.class.hashCode();
		if (getValue() != null) {
			h += getValue().hashCode();
		}
		return h;
	}
}
