package com.belnonex.xml.xbrl.swing.file.filter;

import java.io.File;

/**
 * Inline XBRL (*.html, *.htm, *.xhtml) を選ぶファイルフィルタです。保存するファイルの拡張子は html を補います。
 */
public class InlineXBRLFileFilter extends GeneralFileFilter {

	private static final String[] SUFFIXES = { "html", "htm", "xhtml" };

	public InlineXBRLFileFilter() {
		super("Inline XBRL (*.html, *.htm, *.xhtml)", "html");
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
