package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;

/**
 * Implementation of the {@link SingleMapLocation} interface
 * which always returns a fixed value during translation.
 *
 */
public class FixedValueMapLocation implements SingleMapLocation
{
	private String fixedValue;

	/**
	 * Creates a FixedValueMapLocation which yields an empty string.
	 */
	public FixedValueMapLocation() {
		this("");
	}

	/**
	 * Creates a FixedValueMapLocation which yields the specified value.
	 * @param value The value that this MapLocation yields.
	 */
	public FixedValueMapLocation(String value) {
		super();
		this.fixedValue = value;
	}

	/**
	 * Returns the fixed value of this location.
	 * @return The fixed value of this.
	 */
	public String getFixedValue() {
		return fixedValue;
	}

	/**
	 * Sets the fixed value of this location.
	 * @param fixedValue The new fixed value for this.
	 */
	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}

	public MapValueList getValues(MapValueAccessor accessor,
			MappingContext context)
	{
		// Each call returns a new StringMapValue, which serves as its own one-element list.
		return new StringMapValue(fixedValue);
	}

	/**
	 * Writes are ignored, so as a target this location discards every value.
	 */
	public void setValues(MapValueAccessor accessor, MapValueList values,
			MappingContext context)
	{
	}

	public boolean isSingleLocation()
	{
		return true;
	}

	public String toString() {
		return "Fixed: " + fixedValue;
	}
	
	/**
	 * Only the fixed value is compared, and null matches null, so two locations with the same text
	 * are equal and hash alike.
	 */
	public int hashCode() {
		return fixedValue == null ? 0 : fixedValue.hashCode();
	}
	
	public boolean equals(Object o) {
		if(!(o instanceof FixedValueMapLocation))
			return false;
		String otherValue = ((FixedValueMapLocation)o).fixedValue;
		return this.fixedValue == otherValue || (this.fixedValue != null && this.fixedValue.equals(otherValue));
	}
}
