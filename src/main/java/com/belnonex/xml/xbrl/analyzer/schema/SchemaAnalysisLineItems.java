/*
 * Holds the values shared by every line item taken from one schema: its file location, target
 * namespace and namespace prefix.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.util.URIUtils;

/**
 * Items for <code>Concept.schema</code>.
 * @see ConceptAnalysisLineItems
 */
public class SchemaAnalysisLineItems
{

private String filename;
private String targetNamespace;
private String prefix;

	public SchemaAnalysisLineItems(
		String filename,
		String targetNamespace,
		String prefix
		)
	{
		// Only the constructor unescapes the system id; setFilename stores its argument as given.
		this.filename = URIUtils.getUnescapedSystemId(filename);
		this.targetNamespace = targetNamespace;
		this.prefix = prefix;
	}

	public String getFilename()
	{
		return filename;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace)
	{
		this.targetNamespace = targetNamespace;
	}

	public String getPrefix()
	{
		// Null when no "xmlns:" declaration on the schema root maps to the target namespace.
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}
}
