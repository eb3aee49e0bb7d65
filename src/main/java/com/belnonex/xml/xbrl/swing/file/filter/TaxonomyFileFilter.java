/*
 * Builds a file filter for .xsd files, described as an XBRL taxonomy.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * XBRL Taxonomy (*.xsd) を選ぶファイルフィルタです。
 */
public class TaxonomyFileFilter extends GeneralFileFilter {

	public TaxonomyFileFilter() {
		super("XBRL Taxonomy (*.xsd)", "xsd");
	}
}
