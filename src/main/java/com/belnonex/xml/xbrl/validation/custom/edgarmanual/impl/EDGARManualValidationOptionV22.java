/*
 * Keeps every V18 default and setting, changing only getAllSections to report the V22 catalogue.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV22 extends EDGARManualValidationOptionV18 {

	public EDGARManualValidationSectionInfo[] getAllSections() {
		return EDGARManualValidationKeywordsV22.getAllSections();
	}
}
