/*
 * Keeps tool bar groups in registration order, ignoring null and groups already present, so each
 * group appears at most once; indexes run from 0 to getToolBarGroupCount()-1.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * ツールバーグループマネージャのデフォルト実装です。
 */
public class DefaultToolBarGroupManager implements ToolBarGroupManager {

	private List groups = new ArrayList();

	public void addToolBarGroup(ToolBarGroup group) {
		if (group != null && ! groups.contains(group))
			groups.add(group);
	}

	public void removeToolBarGroup(ToolBarGroup group) {
		groups.remove(group);
	}

	public int getToolBarGroupCount() {
		return groups.size();
	}

	public ToolBarGroup getToolBarGroup(int index) {
		return (ToolBarGroup) groups.get(index);
	}
}
