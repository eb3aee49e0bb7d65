/*
 * Keeps every V18 default and setting, changing only getAllSections to report the V23 catalogue.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV23 extends EDGARManualValidationOptionV18 {

	public EDGARManualValidationSectionInfo[] getAllSections() {
		return EDGARManualValidationKeywordsV23.getAllSections();
	}
}
