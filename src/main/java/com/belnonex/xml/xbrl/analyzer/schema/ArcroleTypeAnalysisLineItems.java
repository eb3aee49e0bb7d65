/*
 * Holds one arcroleType definition read from a taxonomy schema as a row of the "arcroletype"
 * table. The first two columns come from the shared SchemaAnalysisLineItems of the schema that
 * declared it, and the rest come from fields set once in the constructor.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;

/**
 * Analysis line items of arcroleType.
 */
public class ArcroleTypeAnalysisLineItems
	implements XBRLAnalyzerLineItems
{
static public final String name = "arcroletype";
/**
 * Header order matches the getters from getSchemaSystemId to getArcroleDefinition; getID has no
 * column here.
 */
static public final String[] columns = {
"SchemaSystemId","SchemaTargetNamespace","ArcroleURI","ArcroleUsedOn","CyclesAllowed","ArcroleDefinition"
};

SchemaAnalysisLineItems schemaItems;
String arcroleId;
String arcroleUri;
String cyclesAllowed;
String arcroleDefinition;
/**
 * When built by SchemaAnalyzer, this holds the text of every usedOn child joined by commas, so
 * usedOn texts "a" and "b" give "a,b".
 */
String arcroleUsedOn;

	public ArcroleTypeAnalysisLineItems()
	{
	}
	
	/**
	 * The strings are kept as values, so later overwrites of the analyzer's reused attribute array
	 * do not change them.
	 */
	public ArcroleTypeAnalysisLineItems(
		SchemaAnalysisLineItems schemaItems,
		String arcroleId,
		String arcroleUri,
		String cyclesAllowed,
		String arcroleDefinition,
		String arcroleUsedOn
		)
	{
		this.schemaItems = schemaItems;
		this.arcroleId = arcroleId;
		this.arcroleUri = arcroleUri;
		this.cyclesAllowed = cyclesAllowed;
		this.arcroleDefinition = arcroleDefinition;
		this.arcroleUsedOn = arcroleUsedOn;
	}

	/**
	 * Needs schemaItems to be set; after the no-argument constructor it is null and this call
	 * throws NullPointerException.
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
		return arcroleId;
	}

	public String getArcroleURI()
	{
		return arcroleUri;
	}

	public String getCyclesAllowed()
	{
		return cyclesAllowed;
	}

	public String getArcroleDefinition()
	{
		return arcroleDefinition;
	}

	public String getArcroleUsedOn()
	{
		return arcroleUsedOn;
	}

	/**
	 * Returns the table name of arcroleType.
	 * @return the table name.
	 */
	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the table header of arcroleType.
	 * @return the table header.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}
}
