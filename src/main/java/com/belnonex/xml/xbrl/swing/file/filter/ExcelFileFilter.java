package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * Excel (*.xls, *.xlsx) を選ぶファイルフィルタです。保存するファイルの拡張子は xls を補います。
 */
public class ExcelFileFilter extends GeneralFileFilter {

	public ExcelFileFilter() {
		super("Excel (*.xls, *.xlsx)", new String[] { "xls", "xlsx" });
	}
}
