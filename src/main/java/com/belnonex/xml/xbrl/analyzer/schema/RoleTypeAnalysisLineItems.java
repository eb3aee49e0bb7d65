/*
 * Holds one roleType definition read from a taxonomy schema as a row of the "roletype" table. The
 * schema file and namespace columns are read through the shared SchemaAnalysisLineItems, and the
 * rest come from fields fixed in the constructor.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;

/**
 * Analysis line items of roleType.
 */
public class RoleTypeAnalysisLineItems
	implements XBRLAnalyzerLineItems
{
static public final String name = "roletype";
static public final String[] columns = {
"SchemaSystemId","SchemaTargetNamespace","RoleURI","RoleUsedOn","RoleDefinition"
};

SchemaAnalysisLineItems schemaItems;
String roleId;
String roleURI;
String roleDefinition;
/**
 * When built by SchemaAnalyzer, this is every usedOn text joined by commas, or "" when there are
 * none.
 */
String roleUsedOn;

	public RoleTypeAnalysisLineItems(
		SchemaAnalysisLineItems schemaItems,
		String roleId,
		String roleURI,
		String roleDefinition,
		String roleUsedOn
		)
	{
		this.schemaItems = schemaItems;
		this.roleId = roleId;
		this.roleURI = roleURI;
		this.roleDefinition = roleDefinition;
		this.roleUsedOn = roleUsedOn;
	}

	/**
	 * schemaItems is dereferenced without a check, so a null passed to the constructor surfaces
	 * here as NullPointerException.
	 */
	public String getSchemaSystemId()
	{
		return schemaItems.getFilename();
	}

	public String getSchemaTargetNamespace()
	{
		return schemaItems.getTargetNamespace();
	}

	public String getID()
	{
		return roleId;
	}

	public String getRoleURI()
	{
		return roleURI;
	}

	public String getRoleDefinition()
	{
		return roleDefinition;
	}

	public String getRoleUsedOn()
	{
		return roleUsedOn;
	}

	/**
	 * Returns the table name of roleType.
	 * @return the table name.
	 */
	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the table header of roleType.
	 * @return the table header.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}
}
