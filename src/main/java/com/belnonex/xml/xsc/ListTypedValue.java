package com.belnonex.xml.xsc;

import java.util.ArrayList;

/**
 * The atomic values of a simple type value, in order. A value of an atomic type is held as a
 * ListTypedValue that is not a list and has one atomic value.
 */
public final class ListTypedValue extends TypedValue
{
	private final ArrayList m_values = new ArrayList();
	private final boolean m_isList;

	ListTypedValue(SchemaCorpus schemaCorpus, int type, boolean isList)
	{
		super(schemaCorpus);
		setType(type);
		m_isList = isList;
	}

	public boolean isList()
	{
		return m_isList;
	}

	public void add(AtomicTypedValue value)
	{
		m_values.add(value);
	}

	public boolean contains(AtomicTypedValue value)
	{
		return m_values.contains(value);
	}

	public int getAtomicValueCount()
	{
		return m_values.size();
	}

	public AtomicTypedValue getAtomicValue(int i)
	{
		return (AtomicTypedValue)m_values.get(i);
	}
}
