/*
 * Row describing one unit found in an instance document. The static name and columns give the
 * output table name and its three headers, which follow the getter order: system id, unit id,
 * content. The instance system id is fixed at construction, while the unit id and content stay
 * settable.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

import com.belnonex.xml.xbrl.util.URIUtils;

public class UnitAnalysisLineItems
{
	public static final String name = "unit";
	
	final public static String[] columns =
	{
		"InstanceSystemId",
		"UnitId",
		"UnitContent"
	};
	
	String instanceSystemId;
	String unitId;
	String unitContent;

	public UnitAnalysisLineItems(String instanceSystemId, String unitId)
	{
		// Delegates with a null content, so getUnitContent returns null until setUnitContent is
		// called.
		this(instanceSystemId,unitId,null);
	}

	public UnitAnalysisLineItems(String instanceSystemId, String unitId, String unitContent)
	{
		// The system id is stored in the unescaped form produced by URIUtils, so the getter never
		// returns the raw argument.
		this.instanceSystemId = URIUtils.getUnescapedSystemId(instanceSystemId);
		this.unitId = unitId;
		this.unitContent = unitContent;
	}

	public String getInstanceSystemId()
	{
		return instanceSystemId;
	}

	public String getUnitId()
	{
		return unitId;
	}

	public void setUnitId(String unitId)
	{
		this.unitId = unitId;
	}

	public String getUnitContent()
	{
		return unitContent;
	}

	public void setUnitContent(String unitContent)
	{
		this.unitContent = unitContent;
	}

	/**
	 * Returns the same literal as the static name field, so the two must be changed together.
	 */
	public String getTableName()
	{
		return "unit";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}
