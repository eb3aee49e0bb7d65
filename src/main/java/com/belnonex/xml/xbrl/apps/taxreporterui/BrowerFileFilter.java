package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*---------------------------------------------------------------------------------------------*
 * BrowerFileFilter: filter class for select the browser program (*.exe)
 *---------------------------------------------------------------------------------------------*/
public class BrowerFileFilter extends FileFilter {

	/**
	 * Directories are always accepted so the chooser can browse into them. Files are accepted only
	 * when the extension equals "exe".
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String ext = Ext.getExtension(f);
		return ext != null && ext.equals("exe");
	}

	public String getDescription() {
		return "Browser program (*.exe)";
	}
}
