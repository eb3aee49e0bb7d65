/*
 * Location that reads a fixed string and discards writes, so it can feed a constant into a mapping
 * as a source. Equality and hash code follow the string, null included.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;

public class FixedValueMapLocation implements SingleMapLocation {
	private String fixedValue;
	public FixedValueMapLocation() {
		// The no-argument form starts with an empty string rather than null.
		this("");
	}
	public FixedValueMapLocation(String val) {
		super();
		fixedValue = val;
	}
	/**
	 * @return Returns the fixedValue.
	 */
	public String getFixedValue() {
		return fixedValue;
	}
	/**
	 * @param fixedValue The fixedValue to set.
	 */
	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}
	/* inherit javadoc */
	public MapValueList getValues(MapValueAccessor accessor, MappingContext ctx) {
		// The StringMapValue is returned directly as the list, and a new instance is made on every
		// read.
		return new StringMapValue(fixedValue);
	}

	/* inherit javadoc */
	public void setValues(
		MapValueAccessor accessor,
		MapValueList values, MappingContext ctx) {}

	/* inherit javadoc */
	public boolean isSingleLocation() {
		return true;
	}
	
	public String toString() {
		return "Fixed: " + fixedValue;
	}
	
	/* inherit javadoc */
	public int hashCode() {
		return fixedValue == null ? 0 : fixedValue.hashCode();
	}
	
	/* inherit javadoc */
	public boolean equals(Object other) {
		if (!(other instanceof FixedValueMapLocation)) {
			return false;
		}
		String otherValue = ((FixedValueMapLocation) other).fixedValue;
		// The == test covers the case where both are null; for example, two locations holding null
		// are equal and both hash to 0.
		return fixedValue == otherValue
			|| (fixedValue != null && fixedValue.equals(otherValue));
	}
}
