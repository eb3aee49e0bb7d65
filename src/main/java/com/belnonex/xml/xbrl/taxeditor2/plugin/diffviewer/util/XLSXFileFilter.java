package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

/**
 * The diff viewer's file filter for the report type "Excel Workbook (*.xlsx)"; the chosen filter tells the viewer which
 * report to write.
 */
public class XLSXFileFilter extends GeneralFileFilter {

	public XLSXFileFilter() {
		super("Excel Workbook (*.xlsx)", "xlsx");
	}
}
