package com.belnonex.xml.xbrl.swing.file.filter;

import java.io.File;

/**
 * Excel (*.xls, *.xlsx) を選ぶファイルフィルタです。保存するファイルの拡張子は xls を補います。
 */
public class ExcelFileFilter extends GeneralFileFilter {

	private static final String[] SUFFIXES = { "xls", "xlsx" };

	public ExcelFileFilter() {
		super("Excel (*.xls, *.xlsx)", "xls");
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
