package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;

/**
 * Implementation of the {@link SingleMapLocation} interface
 * which retrieves a value from a mapping property in the
 * {@link MappingContext}. 
 *
 */
public class PropertyValueMapLocation implements SingleMapLocation
{
	/**
	 * One shared empty list, returned whenever the property is absent.
	 */
	private static final MapValueList emptyValues = new EmptyMapValueList();
	private String propertyName;
	/**
	 * Set to false by the constructors that take no flag.
	 */
	private boolean writeEnabled;
	
	/**
	 * Creates a PropertyValueMapLocation which retrieves a property
	 * with an empty name.
	 * The new instance will be read-only.
	 */
	public PropertyValueMapLocation() {
		this("");
	}
	
	/**
	 * Creates a PropertyValueMapLocation which retrieves a property
	 * with the specified name from the MappingContext.
	 * The new instance will be read-only.
	 * @param propertyName The name of the mapping property to retrieve
	 * from the MappingContext.
	 */
	public PropertyValueMapLocation(String propertyName) {
		this(propertyName, false);
	}

	/**
	 * Creates a PropertyValueMapLocation which retrieves a property
	 * with the specified name from the MappingContext.
	 * @param propertyName The name of the mapping property to retrieve
	 * from the MappingContext.
	 * @param writeEnabled A flag indicating whether or not this instance
	 * should allow writing to the MappingContext.
	 */
	public PropertyValueMapLocation(String propertyName, boolean writeEnabled) {
		super();
		this.propertyName = propertyName;
		this.writeEnabled = writeEnabled;
	}

	/**
	 * Returns the name of the mapping property to retrieve from
	 * the MappingContext.
	 * @return The name of the mapping property.
	 */
	public String getPropertyName() {
		return propertyName;
	}
	
	/**
	 * Sets the name of the mapping property to retrieve from the
	 * MappingContext.
	 * @param propertyName The new name for the mapping property
	 * retrieved by this instance.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public MapValueList getValues(MapValueAccessor accessor,
			MappingContext context)
	{
		// A missing property yields the shared empty list rather than null, so callers can always
		// call getValueCount.
		MapValue propertyValue = context.getProperty(propertyName);
		return propertyValue == null ? emptyValues : new SingleMapValueList(propertyValue);
	}

	public void setValues(MapValueAccessor accessor, MapValueList values,
			MappingContext context)
	{
		// Read-only instances ignore writes without error. An empty list clears the property by
		// storing null. Otherwise only the first value is stored and the rest are dropped, so
		// three values store just the first.
		if(writeEnabled)
			if(values.getValueCount() == 0)
				context.setProperty(propertyName, null);
			else
				context.setProperty(propertyName, values.getFirstValue());
	}
	
	/**
	 * Returns a flag indicating whether or not this instance
	 * can write to the mapping context.
	 * @return A flag indicating whether or not this instance
	 * should allow writing to the MappingContext.
	 */
	public boolean isWriteEnabled() {
		return writeEnabled;
	}

	/**
	 * Sets whether or not this instance can write to the
	 * mapping context.
	 * @param writeEnabled The new flag indicating whether or not
	 * this instance should allow writing to the MappingContext.
	 */
	public void setWriteEnabled(boolean writeEnabled) {
		this.writeEnabled = writeEnabled;
	}

	public boolean isSingleLocation()
	{
		return true;
	}
	
	public String toString() {
		return "Property : " + propertyName;
	}


	/**
	 * Only the property name is compared. writeEnabled is left out, so a read-only and a writable
	 * location on the same name are equal and hash alike.
	 */
	public int hashCode() {
		return propertyName == null ? 0 : propertyName.hashCode();
	}
	
	public boolean equals(Object o) {
		if(!(o instanceof PropertyValueMapLocation))
			return false;
		String otherName= ((PropertyValueMapLocation)o).propertyName;
		return this.propertyName == otherName || (this.propertyName != null && this.propertyName.equals(otherName));
	}
	
}
