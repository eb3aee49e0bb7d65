package com.belnonex.xml.xsc;

/**
 * An atomic value of a simple type: the Java value for its primitive type (String, Boolean,
 * XSDecimal, Float, Double, byte[] or QName; the normalized lexical form for the others).
 */
public final class AtomicTypedValue extends TypedValue
{
	private final Object m_value;

	AtomicTypedValue(SchemaCorpus schemaCorpus, int type, Object value)
	{
		super(schemaCorpus);
		setType(type);
		m_value = value;
	}

	public boolean isList()
	{
		return false;
	}

	public Object getValue()
	{
		return m_value;
	}

	public boolean equals(Object obj)
	{
		if (!super.equals(obj) || !(obj instanceof AtomicTypedValue))
			return false;
		Object v = ((AtomicTypedValue)obj).m_value;
		if (m_value instanceof byte[] && v instanceof byte[])
			return java.util.Arrays.equals((byte[])m_value, (byte[])v);
		return m_value == null ? v == null : m_value.equals(v);
	}

	public int hashCode()
	{
		if (m_value instanceof byte[])
			return java.util.Arrays.hashCode((byte[])m_value);
		return m_value != null ? m_value.hashCode() : 0;
	}
}
