/*
 * Keeps context groups in two places: in insertion order for get and size, and in a map keyed by
 * group id for getContextGroupById. add writes to both, so the two views stay in step.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link ContextGroupList}.
 */
public final class ContextGroupListImpl implements ContextGroupList {
	private List m_groupList;
	private Map m_idToGroupMap;

	public ContextGroupListImpl() {
		m_groupList = new ArrayList();
		m_idToGroupMap = new HashMap();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList#get(int)
	 */
	public ContextGroup get(int index) {
		return (ContextGroup) m_groupList.get(index);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList#add(com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup)
	 */
	public void add(ContextGroup contextGroup) {
		m_groupList.add(contextGroup);
		// A second group with the same id stays in the list but replaces the first in the map, so
		// lookup by that id returns the later group.
		m_idToGroupMap.put(contextGroup.getId(), contextGroup);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList#size()
	 */
	public int size() {
		return m_groupList.size();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList#getContextGroupById(java.lang.String)
	 */
	public ContextGroup getContextGroupById(String id) {
		// Returns null for an id that was never added.
		return (ContextGroup) m_idToGroupMap.get(id);
	}
}
