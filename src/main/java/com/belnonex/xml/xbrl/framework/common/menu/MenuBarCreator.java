/*
 * Declares a builder that turns collected menu providers into a Swing JMenuBar, with clear and
 * dispose for reset and release.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;

import javax.swing.JMenuBar;

/**
 * メニュプロバイダからメニュバーを作ります。
 */
public interface MenuBarCreator {

	void addMenuProvider(MenuProvider provider);

	void clear();

	JMenuBar createJMenuBar();

	void setVisibilityManager(VisibilityManager visibilityManager);

	void dispose();
}
