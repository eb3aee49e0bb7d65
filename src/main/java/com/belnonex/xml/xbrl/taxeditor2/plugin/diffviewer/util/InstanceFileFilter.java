package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

/**
 * The diff viewer's file filter for the report type "Difference Instance (*.xml)"; the chosen filter tells the viewer which
 * report to write.
 */
public class InstanceFileFilter extends GeneralFileFilter {

	public InstanceFileFilter() {
		super("Difference Instance (*.xml)", "xml");
	}
}
