package com.belnonex.xml.xsc;

/**
 * Representation of typed values. Values of instances of this class represent values of simple types in XML Schemas.
 * 
 * <p>Instance of this class has a type and is owned by a SchemaCorpus object.
 */
public abstract class TypedValue
{
	private final SchemaCorpus m_corpus;
	protected int m_type;
	
  TypedValue(SchemaCorpus schemaCorpus)
  {
    m_corpus = schemaCorpus;
    // -1 marks a value whose type has not been set.
    m_type = -1;
  }

  /**
   * Get whether or not this value is a list.
   * 
   * @return true if this TypedValue is a list value or false if this TypedValue is an atomic value.
   */
  public abstract boolean isList();
  
  /**
   * Get the SchemaCorpus of this TypedValue.
   * 
   * @return the SchemaCorpus instance held by this TypedValue.
   */
	public final SchemaCorpus getSchemaCorpus()
	{
		return m_corpus;
	}
	
	void setType(int type)
	{
		m_type = type;
	}

	/**
	 * Get the type of this TypedValue.
	 * 
	 * @return the type of this TypedValue, or -1 if no type has been set yet.
	 */
	public int getType()
	{
		return m_type;
	}

	/**
	 * Equality compares only corpus identity and the type number.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || ! (obj instanceof TypedValue))
			return false;
		TypedValue v = (TypedValue)obj;
		return (m_corpus == v.m_corpus) && (m_type == v.m_type);
	}

	public int hashCode()
	{
		return super.hashCode();
	}
}
