/*
 * Stores unit groups twice: in an ordered list that backs get and size, and in a map from group id
 * that backs getUnitGroupById. add writes to both.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link UnitGroupList}.
 */
public final class UnitGroupListImpl implements UnitGroupList {
	private List m_groupList;
	private Map m_idToGroupMap;

	public UnitGroupListImpl() {
		m_groupList = new ArrayList();
		m_idToGroupMap = new HashMap();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList#get(int)
	 */
	public UnitGroup get(int index) {
		return (UnitGroup) m_groupList.get(index);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList#add(com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup)
	 */
	public void add(UnitGroup unitGroup) {
		m_groupList.add(unitGroup);
		// When two groups share an id, both remain reachable by index, but the map keeps only the
		// one added last.
		m_idToGroupMap.put(unitGroup.getId(), unitGroup);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList#size()
	 */
	public int size() {
		return m_groupList.size();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList#getUnitGroupById(java.lang.String)
	 */
	public UnitGroup getUnitGroupById(String id) {
		// Yields null when no group was added under this id.
		return (UnitGroup) m_idToGroupMap.get(id);
	}
}
