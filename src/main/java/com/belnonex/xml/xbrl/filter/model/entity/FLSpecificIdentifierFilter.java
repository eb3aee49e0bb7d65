/*
 * Specific filter carrying both a scheme and an identifier value, adding the element name and the
 * value accessors.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLSpecificIdentifierFilter extends FLSpecificFilter 
{
	public static final String ELEMENT_LOCAL_NAME = "specificIdentifier";
	public static final String ATTRIBUTE_VALUE_LOCAL_NAME = "value";

	public String getValue();
	public void setValue(String value);	
	public boolean isValueSpecified();
	public void unsetValue();
	
}
