/*
 * File-chooser filter that shows every directory, for navigation, and only files whose extension
 * from Ext.getExtension is exactly "xsl".
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*---------------------------------------------------------------------------------------------*
 * StyleSheetFileFilter: filter class for select *.xsl file
 *---------------------------------------------------------------------------------------------*/
public class StyleSheetFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String ext = Ext.getExtension(f);
		if (ext != null) {
			// A null extension or any other spelling, such as "XSL" or "xslt", hides the file.
			if (ext.equals("xsl")) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	public String getDescription() {
		return "Style Sheet Only.";
	}

}
