/*
 * Holds the settings for mapping one XBRL item by its aspects: separate mappings for concept,
 * period start, period end, identifier and scheme, a list of dimension mappings, a condition
 * string and item attribute settings. Reading and writing values are handed to an
 * XBRLMapValueAccessor, which receives this object and reads these settings. Mapping modes work in
 * two directions over the same state, specialValueMappingModeMap and emptyValueMappingMode.
 * getValueMappingMode turns an incoming string into a mode. getEmptyMapValue and getMapValue go
 * the other way and look for the string key whose mode is "remove" or "nil".
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemMapValue;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AspectSingleItemLocation implements SingleMapLocation
{
	private SingleMapping conceptMapping;
	private SingleMapping periodStartMapping;
	private SingleMapping periodEndMapping;
	private SingleMapping identifierMapping;
	private SingleMapping schemeMapping;
	/**
	 * Dimension mappings are kept in the order they were added; getDimensionMapping reads them by
	 * that index.
	 */
	private List dimensionMappings = new ArrayList(5);
	/**
	 * Defaults to "normal" until setCondition replaces it.
	 */
	private String condition = "normal";

	private ItemAttributeSetting itemAttributeSetting = null;
	
	private String emptyValueMappingMode;
	/**
	 * Maps a trimmed value string to a mode name. getValueMappingMode looks it up by key, and
	 * findKeyForValue searches it by value.
	 */
	private Map specialValueMappingModeMap;

	/**
	 * Defaults to false, so duplicate facts are not allowed unless the setter enables them.
	 */
	private boolean duplicateFactAllowed = false;

	public AspectSingleItemLocation()
	{
		this.emptyValueMappingMode = "remove";
		this.specialValueMappingModeMap = new HashMap(1);
	}

	public String getDescription()
	{
		return "Aspect mapping";
	}
	
	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public ItemAttributeSetting getItemAttributeSetting()
	{
		return itemAttributeSetting;
	}

	public void setItemAttributeSetting(ItemAttributeSetting itemAttributeSetting)
	{
		this.itemAttributeSetting = itemAttributeSetting;
	}

	public MapValueList getValues(MapValueAccessor accessor, MappingContext context) throws MappingException
	{
		// The accessor is cast to XBRLMapValueAccessor, so passing any other accessor type fails
		// with a ClassCastException; setValues below does the same.
		return ((XBRLMapValueAccessor) accessor).getValues(this, context);
	}

	public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context)
			throws MappingException
	{
		((XBRLMapValueAccessor) accessor).setValues(this, values, context);
	}

	public boolean isSingleLocation()
	{
		return true;
	}

	public String getEmptyValueMappingMode()
	{
		return this.emptyValueMappingMode;
	}

	public void setEmptyValueMappingMode(String mode)
	{
		this.emptyValueMappingMode = mode;
	}

	public Map getSpecialValueMappingModeMap()
	{
		return specialValueMappingModeMap;
	}

	public void setSpecialValueModeMappingMap(Map map)
	{
		this.specialValueMappingModeMap = map;
	}

	/**
	 * A null or blank value gets emptyValueMappingMode. Otherwise the trimmed value is looked up,
	 * and a missing map or missing entry gives "asis". Example: with the map {"N/A" -> "nil"}, "
	 * N/A " trims to "N/A" and returns "nil", while "x" returns "asis".
	 */
	public String getValueMappingMode(String value)
	{
		if (value == null || value.trim().length() == 0)
			return this.emptyValueMappingMode;

		if ( specialValueMappingModeMap == null )
			return "asis"; 
		
		String mappingMode = (String) specialValueMappingModeMap.get(value.trim());
		if ( mappingMode == null ) {
			return "asis"; 
		}
		
		return mappingMode;
	}

	public MapValueList getEmptyMapValue()
	{
		// Finds the string that stands for a removed value. With the defaults (an empty map and an
		// empty mode of "remove") this yields "", so the result is a StringMapValue of "".
		String valueKey = findKeyForValue("remove");
		if (valueKey != null)
		{
			return new StringMapValue(valueKey);
		}

		return EmptyMapValueList.INSTANCE;
	}

	public MapValueList getMapValue(Item item)
	{
		// A nil item is written as the key whose mode is "nil", or as an empty list if no key has
		// that mode. A non-nil item is wrapped as it is.
		if (item.isNil())
		{
			String valueKey = findKeyForValue("nil");
			if (valueKey != null)
			{
				return new StringMapValue(valueKey);
			}

			return EmptyMapValueList.INSTANCE;
		}

		return new ItemMapValue(item);
	}

	/**
	 * Special keys are checked before the empty mode, so a key mapped to the mode wins over "".
	 * The map's iteration order decides which key is returned when several keys share the mode. An
	 * empty string is returned when only emptyValueMappingMode matches.
	 */
	private String findKeyForValue(String value)
	{
		Iterator it = specialValueMappingModeMap.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			String v = (String) specialValueMappingModeMap.get(key);

			if (value.equals(v))
				return key;
		}

		if (value.equals(emptyValueMappingMode))
			return "";

		return null;
	}

	public String toString()
	{
		return "Aspect Mapping";
	}

	public SingleMapping getConceptMapping()
	{
		return conceptMapping;
	}

	public void setConceptMapping(SingleMapping conceptMapping)
	{
		this.conceptMapping = conceptMapping;
	}

	public SingleMapping getPeriodStardMapping()
	{
		return periodStartMapping;
	}

	public void setPeriodStartMapping(SingleMapping periodStartMapping)
	{
		this.periodStartMapping = periodStartMapping;
	}

	public SingleMapping getPeriodEndMapping()
	{
		return periodEndMapping;
	}

	public void setPeriodEndMapping(SingleMapping periodEndMapping)
	{
		this.periodEndMapping = periodEndMapping;
	}

	public SingleMapping getIdentifierMapping()
	{
		return identifierMapping;
	}

	public void setIdentifierMapping(SingleMapping identifierMapping)
	{
		this.identifierMapping = identifierMapping;
	}

	public SingleMapping getSchemeMapping()
	{
		return schemeMapping;
	}

	public void setSchemeMapping(SingleMapping schemeMapping)
	{
		this.schemeMapping = schemeMapping;
	}

	public int getDimensionMappingCount()
	{
		return dimensionMappings.size();
	}

	/**
	 * The index must lie between 0 and getDimensionMappingCount() - 1; otherwise the list throws
	 * IndexOutOfBoundsException.
	 */
	public SingleMapping getDimensionMapping(int index)
	{
		return (SingleMapping) dimensionMappings.get(index);
	}

	public void addDimensionMapping(SingleMapping dimmap)
	{
		dimensionMappings.add(dimmap);
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach this object. Null
	 * becomes an empty list, which keeps getDimensionMappingCount at 0 instead of failing.
	 */
	public void setDimensionMappingList(List dimensionMappingList)
	{
		if (dimensionMappingList == null)
		{
			this.dimensionMappings = new ArrayList(0);
		}
		else
		{
			this.dimensionMappings = new ArrayList(dimensionMappingList);
		}
	}
	
	public boolean isDuplicateFactAllowed()
	{
		return duplicateFactAllowed;
	}

	public void setDuplicateFactAllowed(boolean duplicateFactAllowed)
	{
		this.duplicateFactAllowed = duplicateFactAllowed;
	}	
}
