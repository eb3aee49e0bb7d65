/*
 * Location that reads and writes a named property of the mapping context rather than the data
 * itself. A read gives an empty list for a missing property and a one-element list otherwise; a
 * write takes effect only when write access is enabled, storing the first value or null.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;

public class PropertyValueMapLocation implements SingleMapLocation {
	/**
	 * One shared empty list is returned for every missing property.
	 */
	private static final MapValueList EMPTY_VALUE_LIST = new EmptyMapValueList();
	
	private String propertyName;
	private boolean writeEnabled;
	/**
	 * The defaults give an empty name and read-only access.
	 */
	public PropertyValueMapLocation() {
		this("");
	}
	public PropertyValueMapLocation(String name) {
		this(name, false);
	}
	public PropertyValueMapLocation(String name, boolean wflag) {
		super();
		propertyName = name;
		writeEnabled = wflag;
	}
	/**
	 * @return Returns the propertyName.
	 */
	public String getPropertyName() {
		return propertyName;
	}
	/**
	 * @param propertyName The propertyName to set.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/* inherit javadoc */
	public MapValueList getValues(MapValueAccessor accessor, MappingContext ctx) {
		MapValue obj = ctx.getProperty(propertyName);
		if (obj == null) {
			return EMPTY_VALUE_LIST;
		}
		return new SingleMapValueList(obj);
	}

	/* inherit javadoc */
	public void setValues(
		MapValueAccessor accessor,
		MapValueList values, MappingContext ctx) {
		if (writeEnabled) {
			// An empty list clears the property by storing null; with several values only the
			// first is kept, so three values store just the first.
			if (values.getValueCount() == 0) {
				ctx.setProperty(propertyName, null);
			} else {
				ctx.setProperty(propertyName, values.getFirstValue());
			}
		}
	}
	/**
	 * @return Returns the writeEnabled.
	 */
	public boolean isWriteEnabled() {
		return writeEnabled;
	}
	/**
	 * @param writeEnabled The writeEnabled to set.
	 */
	public void setWriteEnabled(boolean writeEnabled) {
		this.writeEnabled = writeEnabled;
	}
	/* inherit javadoc */
	public boolean isSingleLocation() {
		return true;
	}
	
	public String toString() {
		return "Property : " + propertyName;
	}
	
	/* inherit javadoc */
	public int hashCode() {
		return propertyName == null ? 0 : propertyName.hashCode();
	}
	
	/* inherit javadoc */
	public boolean equals(Object other) {
		if (!(other instanceof PropertyValueMapLocation)) {
			return false;
		}
		String otherName = ((PropertyValueMapLocation) other).propertyName;
		// Equality uses the name only, so locations that differ only in write access are equal.
		return propertyName == otherName
			|| (propertyName != null && propertyName.equals(otherName));
	}
}
