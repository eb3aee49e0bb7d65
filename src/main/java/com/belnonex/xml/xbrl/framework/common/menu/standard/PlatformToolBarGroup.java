/*
 * Tool bar group with the fixed ID toolbar.platform and the literal, untranslated name Platform.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;

/**
 * 標準の「プラットフォーム」ツールバーグループです。
 */
public class PlatformToolBarGroup extends DefaultToolBarGroup {

	public PlatformToolBarGroup() {
		super("toolbar.platform");
		setName("Platform");
	}
}
