/*
 * Tool bar group with the fixed ID toolbar.file and the literal, untranslated name File.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;

/**
 * 標準の「ファイル」ツールバーグループです。
 */
public class FileToolBarGroup extends DefaultToolBarGroup {

	public FileToolBarGroup() {
		super("toolbar.file");
		setName("File");
	}
}
