/*
 * Names a dimension by namespace and local name for use as a single map location. It carries
 * identity only: both value methods throw UnsupportedOperationException, so code that holds one
 * must read getNamespace and getLocalName rather than asking an accessor for its values.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

public class DimensionLocation implements SingleMapLocation
{
	private String namespace;
	private String localName;
	
	public DimensionLocation(String namespace, String localName)
	{
		this.namespace = namespace;
		this.localName = localName;
	}
	public String getNamespace()
	{
		return namespace;
	}
	public String getLocalName()
	{
		return localName;
	}

	public MapValueList getValues(MapValueAccessor accessor, MappingContext context) throws MappingException
	{
		throw new UnsupportedOperationException("Unsupported operation");
	}

	public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context) throws MappingException
	{
		throw new UnsupportedOperationException("Unsupported operation");
	}

	public boolean isSingleLocation()
	{
		return true;
	}

}
