/*
 * Submenu with ID menu.file.recentfiles, labelled from the message key framework.recentFiles, that
 * starts with no children until entries are added.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「最近使ったファイル」メニュです。
 */
public class RecentFilesMenuInfo extends DefaultMenuInfo {

	public RecentFilesMenuInfo() {
		super("menu.file.recentfiles");
		setMenuString(MessageCreator.createMessage("framework.recentFiles"));
	}
}
