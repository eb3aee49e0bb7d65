/*
 * Base class for filters that match one string part of a context, such as an ID, identifier or
 * scheme. It holds an id, a name and a value. Setting a non-null value rewrites the name to
 * getBaseName() + " : " + value, and subclasses compare values through equalsValue in their
 * s_equals.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class AbstractContextStringPartFilter implements Filter
{
    private String id;
	private String name;
    private String value;

    public AbstractContextStringPartFilter(String id, String name, String value)
	{
        this.id = id;
		this.name = name;
		// With a non-null value, this call replaces the name just stored. It also calls the
		// abstract getBaseName during construction, so that method must not rely on subclass
		// fields.
		setValue(value);
	}

	//----------------------------------------------
	// Methods implements interface "Filter"
	//----------------------------------------------

	public String getName()
	{
		return name;
	}	
	
	//----------------------------------------------
	// Properties(read/write)
	//----------------------------------------------

	public String getValue()
	{
		return value;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
		// A null value leaves the current name untouched; for example, a no-argument
		// ContextIdFilter keeps the name "Context ID".
		if (value != null)
		{
			setName(getBaseName() + " : " + value);
		}
	}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	//----------------------------------------------
	// Protected methods
	//----------------------------------------------
	
	protected abstract String getBaseName();
	/**
	 * A null-safe comparison: two null values are equal, and a null value never equals a non-null
	 * one.
	 */
	protected boolean equalsValue(AbstractContextStringPartFilter filter)
	{
		if ( value == null ) {
			return (filter.getValue() == null);
		}
		
		return value.equals(filter.getValue());
	}
}
