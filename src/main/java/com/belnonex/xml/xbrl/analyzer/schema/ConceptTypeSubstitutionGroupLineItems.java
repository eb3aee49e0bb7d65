/*
 * Holds the namespace URI and local name of a concept's data type and of its substitution group.
 * Instances can be built from two QNames or from four plain strings, and SchemaAnalyzer shares one
 * fixed instance among all concepts of monetary item type in the item group.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Items for <code>Concept.datatype</code>, <code>Concept.substitution-group</code>.
 */
public class ConceptTypeSubstitutionGroupLineItems
{

String typeURI;
String typeName;
String substitutionGroupURI;
String substitutionGroupName;

	public ConceptTypeSubstitutionGroupLineItems(
		QName datatype,
		QName substitutionGroup
		)
	{
		// A null QName leaves its URI and name fields null, which the concept getters pass through
		// as null.
		if (datatype != null)
		{
			this.typeURI = datatype.getNamespaceURI();
			this.typeName = datatype.getLocalName();
		}
		if (substitutionGroup != null)
		{
			this.substitutionGroupURI = substitutionGroup.getNamespaceURI();
			this.substitutionGroupName = substitutionGroup.getLocalName();
		}
	}

	public ConceptTypeSubstitutionGroupLineItems(
		String typeURI,
		String typeName,
		String substitutionGroupURI,
		String substitutionGroupName
		)
	{
		this.typeName = typeName;
		this.typeURI = typeURI;
		this.substitutionGroupName = substitutionGroupName;
		this.substitutionGroupURI = substitutionGroupURI;
	}

	public String getTypeURI()
	{
		return typeURI;
	}

	/**
	 * Because one instance may back many concepts, each setter changes the value reported by every
	 * ConceptAnalysisLineItems that refers to it.
	 */
	public void setTypeURI(String typeURI)
	{
		this.typeURI = typeURI;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getSubstitutionGroupURI()
	{
		return substitutionGroupURI;
	}

	public void setSubstitutionGroupURI(String substitutionGroupURI)
	{
		this.substitutionGroupURI = substitutionGroupURI;
	}

	public String getSubstitutionGroupName()
	{
		return substitutionGroupName;
	}

	public void setSubstitutionGroupName(String substitutionGroupName)
	{
		this.substitutionGroupName = substitutionGroupName;
	}
}
