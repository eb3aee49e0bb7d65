package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

/**
 * The diff viewer's file filter for the report type "Versioning Report (*.xml)"; the chosen filter tells the viewer which
 * report to write.
 */
public class VersioningFileFilter extends GeneralFileFilter {

	public VersioningFileFilter() {
		super("Versioning Report (*.xml)", "xml");
	}
}
