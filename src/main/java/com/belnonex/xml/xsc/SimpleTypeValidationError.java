/*
 * Mutable record of one simple-type validation error: a code, message texts, the owning
 * SchemaCorpus and a schema node. setValues fills all four fields and the getters read them back,
 * and a code of -1 means no error.
 */
package com.belnonex.xml.xsc;

final class SimpleTypeValidationError
{
	private int m_code;
	private String[] m_texts;
	private SchemaCorpus m_schema;
	public int          m_node;

	// Constructor
	public SimpleTypeValidationError()
	{
		// Code -1 is the no-error state that isError tests for.
		m_code = -1;
	}

	public boolean isError()
	{
		return (m_code != -1);
	}

	public void setValues(int code, String [] texts, SchemaCorpus schema, int node)
	{
		m_code   = code;
		m_texts  = texts;
		m_schema = schema;
		m_node   = node;
	}

	public void setSchemaCorpus(SchemaCorpus schema)
	{
		m_schema = schema;
	}

	public void setSchemaNode(int node)
	{
		m_node = node;
	}

	public int getCode()
	{
		return m_code;
	}

	public String[] getTexts()
	{
		return m_texts;
	}

	public SchemaCorpus getSchemaCorpus()
	{
		return m_schema;
	}

	public int getSchemaNode()
	{
		return m_node;
	}
}
