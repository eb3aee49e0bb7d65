/*
 * Declares an indexed registry of tool bar groups with add and remove.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * ツールバーグループを管理します。
 */
public interface ToolBarGroupManager {

	void addToolBarGroup(ToolBarGroup group);

	void removeToolBarGroup(ToolBarGroup group);

	int getToolBarGroupCount();

	ToolBarGroup getToolBarGroup(int index);
}
