package com.belnonex.xml.xbrl.swing.file.filter;

import java.io.File;

/**
 * XBRL Instance (*.xbrl, *.xml) を選ぶファイルフィルタです。保存するファイルの拡張子は xbrl を補います。
 */
public class InstanceFileFilter extends GeneralFileFilter {

	private static final String[] SUFFIXES = { "xbrl", "xml" };

	public InstanceFileFilter() {
		super("XBRL Instance (*.xbrl, *.xml)", "xbrl");
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < SUFFIXES.length; i++) {
			if (name.endsWith("." + SUFFIXES[i]))
				return true;
		}
		return false;
	}
}
