/*
 * File-chooser filter that shows every directory, for navigation, and only files whose extension
 * from Ext.getExtension is exactly "xsd".
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*---------------------------------------------------------------------------------------------*
 * TaxonomyFileFilter: filter class for select *.xsd file
 *---------------------------------------------------------------------------------------------*/
public class TaxonomyFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String ext = Ext.getExtension(f);
		if (ext != null) {
			// A null extension or any other spelling, such as "XSD" or "xml", hides the file.
			if (ext.equals("xsd")) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	public String getDescription() {
		return "XML Schema File Only.";
	}

}
