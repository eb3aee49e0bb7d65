/*
 * A small value type for a balance kind: a null value for NONE, or the strings debit or credit for
 * the other two constants. Equality and hashing go by the string, so a new Balance("debit") equals
 * DEBIT. The value stays changeable through setValue.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

public final class Balance {
	// enums
	public static final Balance NONE = new Balance(null);
	public static final Balance DEBIT = new Balance("debit");
	public static final Balance CREDIT = new Balance("credit");
	
	private String value;
	
	public Balance(String s) {
		setValue(s);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String s) {
		value = s;
	}
	
	/**
	 * A null value prints as an empty string, so NONE prints as ''.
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
		else if (o == null || !(o instanceof Balance)) {
			return false;
		}
		
		Balance that = (Balance)o;
		// Two null values are equal; otherwise the other value must be non-null and equal to this
		// one.
		return (that.getValue() == null && getValue() == null)
						|| (that.getValue() != null
							&& that.getValue().equals(getValue()));
	}
	
	/**
	 * The hash comes from the current value, so setValue must not be called while the instance is
	 * a key in a hash-based collection.
	 */
	public int hashCode() {
		int h = Balance.class.hashCode();
		if (getValue() != null) {
			h += getValue().hashCode();
		}
		return h;
	}
}
