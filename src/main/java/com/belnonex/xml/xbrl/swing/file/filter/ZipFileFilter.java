/*
 * Builds a file filter for files ending in .zip.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * ZIP (*.zip) を選ぶファイルフィルタです。
 */
public class ZipFileFilter extends GeneralFileFilter {

	public ZipFileFilter() {
		super("ZIP (*.zip)", "zip");
	}
}
