/*
 * Holds one named group of contexts. The id is fixed at construction, and addContext appends to a
 * context list. getContexts returns that same list object, so callers see later additions.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

/**
 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup
 */
public final class ContextGroupImpl implements ContextGroup {
	private ContextListImpl m_contextList;
	private final String m_id;

	public ContextGroupImpl(String id) {
		m_contextList = new ContextListImpl();
		m_id = id;
	}

	public ContextList getContexts() {
		return m_contextList;
	}

	public void addContext(Context context) {
		m_contextList.add(context);
	}

	public String getId() {
		return m_id;
	}
}
