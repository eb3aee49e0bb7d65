/*
 * Builds one group per context and one group per unit, in the instance's list order. Each group
 * holds exactly that one member and is named after it. Elements without an id get a positional
 * name, and an instance with no contexts or units yields an empty group list.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

/**
 * <code>DefaultGroupListResolver</code> is a {@link GroupListResolver}
 * implementation that resolves {@link ContextGroupList} and {@link UnitGroupList}
 * by putting each context and each unit into a group of its own.
 */
public final class DefaultGroupListResolver implements GroupListResolver {
	/**
	 * No-arg constructor.
	 */
	public DefaultGroupListResolver() {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver#resolveContextGroups(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public ContextGroupList resolveContextGroups(Instance instance) {
		ContextGroupListImpl rt = new ContextGroupListImpl();

		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = contextList.get(i);
			// Positions are one-based, so a third context with a null id becomes group "con_3". If
			// a context id repeats or equals such a generated name, getContextGroupById returns
			// only the later group.
			String id = context.getId() != null ? context.getId() : "con_" + (i + 1);
			ContextGroupImpl contextGroup = new ContextGroupImpl(id);
			contextGroup.addContext(context);
			rt.add(contextGroup);
		}
		return rt;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver#resolveUnitGroups(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public UnitGroupList resolveUnitGroups(Instance instance) {
		UnitGroupListImpl rt = new UnitGroupListImpl();

		UnitList unitList = instance.getUnits();
		int size = unitList.size();
		for (int i = 0; i < size; i++) {
			Unit unit = unitList.get(i);
			// Units follow the same naming rule, so a first unit without an id becomes "uni_1".
			String id = unit.getId() != null ? unit.getId() : "uni_" + (i + 1);
			UnitGroupImpl contextGroup = new UnitGroupImpl(id);
			contextGroup.addUnit(unit);
			rt.add(contextGroup);
		}
		return rt;
	}
}
