/*
 * Wraps a non-null Context as a streaming context component. Entity, id, period and scenario reads
 * pass straight through to it, and getSrcContext hands back the wrapped object itself.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STContext;

public class STContextImpl implements STContext
{
	private Context   m_context;
	
	public STContextImpl(Context context)
	{
		// A null context is rejected here, so every getter below can dereference m_context without
		// a check.
		if (context == null)
			throw new NullPointerException();
		m_context = context;
	}
	
	@Override
	public short getComponentType()
	{
		// component type code of a context
		return 2; 
	}

	@Override
	public ContextEntity getEntity()
	{
		return m_context.getEntity();
	}

	@Override
	public String getId()
	{
		return m_context.getId();
	}

	@Override
	public Period getPeriod()
	{
		return m_context.getPeriod();
	}

	@Override
	public Scenario getScenario()
	{
		return m_context.getScenario();
	}

	@Override
	public boolean equalTo(Context context)
	{
		// This compares identity only, so a different Context object with the same id and content
		// still gives false.
		return m_context == context;
	}
	
	@Override
	public Context getSrcContext()
	{
		return m_context;
	}
}
