/*
 * Holds one concept (a top-level schema element) as a row of the "element" table. Schema-wide
 * values such as file, namespace and prefix come from a shared SchemaAnalysisLineItems, and type
 * and substitution-group values come from a ConceptTypeSubstitutionGroupLineItems. Both may be
 * shared with other rows. getElement combines the prefix or namespace with the local name to give
 * the displayed qualified name.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;

/**
 * Analysis line items of concept.
 */
public class ConceptAnalysisLineItems
	implements XBRLAnalyzerLineItems
{
static public final String name = "element";
static public final String[] columns = {
"SchemaSystemId","SchemaTargetNamespace","Element","ElementLabel","ElementPrefix","ElementURI","ElementName","ElementTypeURI","ElementTypeName","ElementSubstitutionGroupURI","ElementSubstitutionGroupName","ElementPeriodType","ElementBalance","ElementAbstract","ElementNillable"
};

SchemaAnalysisLineItems schemaItems;
ConceptTypeSubstitutionGroupLineItems typeSubstitutionGroup;
String elementName;
String elementId;
String elementPeriodType;
String elementBalance;
boolean elementAbstract;
boolean elementNillable;
/**
 * The empty default holds only for the no-argument constructor; the other constructor overwrites
 * it, and SchemaAnalyzer passes null until setElementLabel is called.
 */
String elementLabel = "";

	public ConceptAnalysisLineItems()
	{
	}
	
	/**
	 * Initializes specifying line items data.
	 */
	public ConceptAnalysisLineItems(
		SchemaAnalysisLineItems schemaItems,
		ConceptTypeSubstitutionGroupLineItems typeSubstitutionGroup,
		String elementName,
		String elementId,
		String elementLabel,
		String elementPeriodType,
		String elementBalance,
		boolean elementAbstract,
		boolean elementNillable
		)
	{
		this.schemaItems = schemaItems;
		this.typeSubstitutionGroup = typeSubstitutionGroup;
		this.elementName = elementName;
		this.elementId = elementId;
		this.elementLabel = elementLabel;
		// DOM returns "" for an absent attribute, so an empty period type or balance is stored as
		// null to mean "not given".
		if (elementPeriodType != null && elementPeriodType.length() == 0) elementPeriodType = null;
		this.elementPeriodType = elementPeriodType;
		if (elementBalance != null && elementBalance.length() == 0) elementBalance = null;
		this.elementBalance = elementBalance;
		this.elementAbstract = elementAbstract;
		this.elementNillable = elementNillable;
	}

	public String getSchemaSystemId()
	{
		if (schemaItems != null) return schemaItems.getFilename();
		return null;
	}

	public String getSchemaTargetNamespace()
	{
		if (schemaItems != null) return schemaItems.getTargetNamespace();
		return null;
	}

	/**
	 * A concept's namespace is always that of its declaring schema, so this returns the same value
	 * as getSchemaTargetNamespace.
	 */
	public String getElementURI()
	{
		if (schemaItems != null) return schemaItems.getTargetNamespace();
		return null;
	}

	public String getElementName()
	{
		return elementName;
	}

	public String getElementPrefix()
	{
		// Unlike the neighbouring getters, this does not check schemaItems for null, so it throws
		// when schemaItems is absent.
		return schemaItems.getPrefix();
	}

	public String getElement()
	{
		// With prefix "ex" and name "Cash" the result is "ex:Cash".
		String prefix = getElementPrefix(); // null if default namespace
		if (prefix != null && prefix.length() != 0)
		{
			StringBuffer buf = new StringBuffer(prefix);
			buf.append(':');
			buf.append(getElementName());
			return buf.toString();
		}
		return new StringBuffer().append("{").append(getElementURI()).append("}").append(getElementName()).toString();
	}

	public String getElementID()
	{
		return elementId;
	}

	/**
	 * Returns the label of the concept, as set through the constructor or setElementLabel.
	 */
	public String getElementLabel()
	{
		return elementLabel;
	}

	public void setElementLabel(String s)
	{
		elementLabel = s;
	}

	/**
	 * These four getters return null when no type/substitution-group holder was given.
	 */
	public String getElementTypeURI()
	{
		if (typeSubstitutionGroup != null) return typeSubstitutionGroup.getTypeURI();
		return null;
	}

	public String getElementTypeName()
	{
		if (typeSubstitutionGroup != null) return typeSubstitutionGroup.getTypeName();
		return null;
	}

	public String getElementSubstitutionGroupURI()
	{
		if (typeSubstitutionGroup != null) return typeSubstitutionGroup.getSubstitutionGroupURI();
		return null;
	}

	public String getElementSubstitutionGroupName()
	{
		if (typeSubstitutionGroup != null) return typeSubstitutionGroup.getSubstitutionGroupName();
		return null;
	}

	/**
	 * Returns the period type of the concept.
	 * @return the period type ("instant" or "duration").
	 */
	public String getElementPeriodType()
	{
		return elementPeriodType;
	}

	/**
	 * Returns the balance of the concept.
	 * @return the balance ("credit" or "debit").
	 */
	public String getElementBalance()
	{
		return elementBalance;
	}

	/**
	 * SchemaAnalyzer sets this true only when the attribute equals "true" ignoring case, so "1"
	 * reads as false.
	 */
	public boolean getElementAbstract()
	{
		return elementAbstract;
	}

	public boolean getElementNillable()
	{
		return elementNillable;
	}

	/**
	 * Returns the table name of concept.
	 * @return the table name.
	 */
	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the table header of concept.
	 * @return the table header.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}
}
