/*
 * Builds one group per context and one group per unit of an instance, in list order, and each
 * group holds just that one member. An empty list gives an empty group list.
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
 * インスタンス文書のコンテキストやUnitごとに1つのグループを作成する。
 */
public final class DefaultGroupListResolver implements GroupListResolver {

	/**
	 * 各コンテキストをそれぞれ1つのグループとする。
	 * グループ名はコンテキストのIDで、IDがない場合は"con_"と連番を用いる。
	 */
	public ContextGroupList resolveContextGroups(Instance inst) {
		ContextGroupListImpl groups = new ContextGroupListImpl();
		ContextList cl = inst.getContexts();
		for (int i = 0, size = cl.size(); i < size; i++) {
			Context ctx = cl.get(i);
			// The fallback name uses the 1-based list position. For example, the third context
			// with no id becomes "con_3", even if earlier contexts have ids. Ids are used as
			// given, so duplicate ids give groups with the same name.
			String id = null != ctx.getId() ? ctx.getId() : "con_" + (i + 1);
			ContextGroupImpl group = new ContextGroupImpl(id);
			group.addContext(ctx);
			groups.add(group);
		}
		return groups;
	}

	/**
	 * 各Unitをそれぞれ1つのグループとする。
	 * グループ名はUnitのIDで、IDがない場合は"uni_"と連番を用いる。
	 */
	public UnitGroupList resolveUnitGroups(Instance inst) {
		UnitGroupListImpl groups = new UnitGroupListImpl();
		UnitList ul = inst.getUnits();
		for (int i = 0, size = ul.size(); i < size; i++) {
			Unit u = ul.get(i);
			// Numbered as for contexts: the second unit with no id becomes "uni_2".
			String id = null != u.getId() ? u.getId() : "uni_" + (i + 1);
			UnitGroupImpl group = new UnitGroupImpl(id);
			group.addUnit(u);
			groups.add(group);
		}
		return groups;
	}
}
