/*
 * Builds a file filter for .xml files, described as an XBRL linkbase.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * XBRL Linkbase (*.xml) を選ぶファイルフィルタです。
 */
public class LinkbaseFileFilter extends GeneralFileFilter {

	public LinkbaseFileFilter() {
		super("XBRL Linkbase (*.xml)", "xml");
	}
}
