/*
 * File-chooser filter that shows every directory, so the user can navigate, and only files whose
 * extension from Ext.getExtension is exactly "htm".
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*---------------------------------------------------------------------------------------------*
 * HTMLFileFilter: filter class for select *.htm file
 *---------------------------------------------------------------------------------------------*/
public class HTMLFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String ext = Ext.getExtension(f);
		if (ext != null) {
			// The comparison is case-sensitive, so an extension of "HTM" or "html" hides the file.
			if (ext.equals("htm")) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	public String getDescription() {
		return "HTML Only.";
	}

}
