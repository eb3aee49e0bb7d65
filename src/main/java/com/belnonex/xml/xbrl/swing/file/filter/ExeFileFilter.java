/*
 * Builds a file filter for files ending in .exe.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * Executable (*.exe) を選ぶファイルフィルタです。
 */
public class ExeFileFilter extends GeneralFileFilter {

	public ExeFileFilter() {
		super("Executable (*.exe)", "exe");
	}
}
