/*
 * Declares a builder that turns tool bar groups into one AWT component, with a large or small icon
 * switch and a visibility manager.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;

import java.awt.Component;

/**
 * ツールバーグループからツールバーを作ります。
 */
public interface ToolBarCreator {

	void addToolBarGroup(ToolBarGroup group);

	void clear();

	Component getToolBar();

	boolean isUseLargeIcon();

	void setUseLargeIcon(boolean useLargeIcon);

	void setVisibilityManager(VisibilityManager visibilityManager);

	void dispose();
}
