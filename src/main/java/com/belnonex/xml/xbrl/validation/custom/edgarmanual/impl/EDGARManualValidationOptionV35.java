/*
 * Supplies validation settings for an EDGAR Filer Manual edition: a shared set of section numbers
 * to validate by default, a default taxonomy file list location and a replaceable
 * StandardSchemaManager. Construction first sets the taxonomy list location if the inherited
 * getter returns null, then resets the target sections from DEFAULT_SECTION_SET through the
 * inherited removeAllTargetSections and addTargetSection. getAllSections delegates to
 * EDGARManualValidationKeywordsV35 for the full catalogue. EDGARManualValidationOptionV36 extends
 * this class without overriding anything, so its instances get these same defaults, schema manager
 * and catalogue.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Settings for EDGAR Filer Manual validation engine.
 * Use this class (or subclass) for accessing APIs specific to EDGAR Filer Manual.
 *
 * <p>
 * This class covers up to EDGAR Filer Manual 35.
 * Use the class specific to EDGAR Filer Manual version that you want to validate.
 * </p>
 */
public class EDGARManualValidationOptionV35 extends EDGARManualValidationOptionInternal {
	// Sections validated by default
	private static final HashSet DEFAULT_SECTION_SET = new HashSet();
	static {
		// The static block runs once per class load, and the resulting set is shared by all
		// instances and by EDGARManualValidationOptionV36. Compared with the list in
		// EDGARManualValidationOptionV34, this one also adds "6.12.6" through "6.12.9" and
		// "6.26.4" through "6.26.9", and is otherwise the same. Missing numbers in a run, such as
		// "6.5.6", are simply not defaults.
		DEFAULT_SECTION_SET.add("6.3.3");
		DEFAULT_SECTION_SET.add("6.3.4");
		DEFAULT_SECTION_SET.add("6.3.5");
		DEFAULT_SECTION_SET.add("6.3.6");
		DEFAULT_SECTION_SET.add("6.3.7");
		DEFAULT_SECTION_SET.add("6.3.9");
		DEFAULT_SECTION_SET.add("6.3.10");
		DEFAULT_SECTION_SET.add("6.3.11");
		DEFAULT_SECTION_SET.add("6.4.3");
		DEFAULT_SECTION_SET.add("6.4.4");
		DEFAULT_SECTION_SET.add("6.5.1");
		DEFAULT_SECTION_SET.add("6.5.2");
		DEFAULT_SECTION_SET.add("6.5.3");
		DEFAULT_SECTION_SET.add("6.5.4");
		DEFAULT_SECTION_SET.add("6.5.5");
		DEFAULT_SECTION_SET.add("6.5.7");
		DEFAULT_SECTION_SET.add("6.5.8");
		DEFAULT_SECTION_SET.add("6.5.9");
		DEFAULT_SECTION_SET.add("6.5.11");
		DEFAULT_SECTION_SET.add("6.5.12");
		DEFAULT_SECTION_SET.add("6.5.14");
		DEFAULT_SECTION_SET.add("6.5.15");
		DEFAULT_SECTION_SET.add("6.5.16");
		DEFAULT_SECTION_SET.add("6.5.17");
		DEFAULT_SECTION_SET.add("6.5.19");
		DEFAULT_SECTION_SET.add("6.5.20");
		DEFAULT_SECTION_SET.add("6.5.21");
		DEFAULT_SECTION_SET.add("6.5.23");
		DEFAULT_SECTION_SET.add("6.5.24");
		DEFAULT_SECTION_SET.add("6.5.25");
		DEFAULT_SECTION_SET.add("6.5.26");
		DEFAULT_SECTION_SET.add("6.5.27");
		DEFAULT_SECTION_SET.add("6.5.28");
		DEFAULT_SECTION_SET.add("6.5.29");
		DEFAULT_SECTION_SET.add("6.5.30");
		DEFAULT_SECTION_SET.add("6.5.32");
		DEFAULT_SECTION_SET.add("6.5.33");
		DEFAULT_SECTION_SET.add("6.5.34");
		DEFAULT_SECTION_SET.add("6.5.35");
		DEFAULT_SECTION_SET.add("6.5.36");
		DEFAULT_SECTION_SET.add("6.5.37");
		DEFAULT_SECTION_SET.add("6.5.38");
		DEFAULT_SECTION_SET.add("6.7.1");
		DEFAULT_SECTION_SET.add("6.7.2");
		DEFAULT_SECTION_SET.add("6.7.3");
		DEFAULT_SECTION_SET.add("6.7.4");
		DEFAULT_SECTION_SET.add("6.7.7");
		DEFAULT_SECTION_SET.add("6.7.8");
		DEFAULT_SECTION_SET.add("6.7.9");
		DEFAULT_SECTION_SET.add("6.7.10");
		DEFAULT_SECTION_SET.add("6.7.11");
		DEFAULT_SECTION_SET.add("6.7.12");
		DEFAULT_SECTION_SET.add("6.7.13");
		DEFAULT_SECTION_SET.add("6.7.14");
		DEFAULT_SECTION_SET.add("6.7.15");
		DEFAULT_SECTION_SET.add("6.7.16");
		DEFAULT_SECTION_SET.add("6.7.17");
		DEFAULT_SECTION_SET.add("6.7.18");
		DEFAULT_SECTION_SET.add("6.7.19");
		DEFAULT_SECTION_SET.add("6.7.20");
		DEFAULT_SECTION_SET.add("6.7.21");
		DEFAULT_SECTION_SET.add("6.7.23");
		DEFAULT_SECTION_SET.add("6.7.24");
		DEFAULT_SECTION_SET.add("6.7.25");
		DEFAULT_SECTION_SET.add("6.7.26");
		DEFAULT_SECTION_SET.add("6.7.27");
		DEFAULT_SECTION_SET.add("6.7.28");
		DEFAULT_SECTION_SET.add("6.7.29");
		DEFAULT_SECTION_SET.add("6.7.30");
		DEFAULT_SECTION_SET.add("6.7.31");
		DEFAULT_SECTION_SET.add("6.7.32");
		DEFAULT_SECTION_SET.add("6.8.11");
		DEFAULT_SECTION_SET.add("6.9.1");
		DEFAULT_SECTION_SET.add("6.9.3");
		DEFAULT_SECTION_SET.add("6.9.4");
		DEFAULT_SECTION_SET.add("6.9.5");
		DEFAULT_SECTION_SET.add("6.9.6");
		DEFAULT_SECTION_SET.add("6.9.7");
		DEFAULT_SECTION_SET.add("6.9.9");
		DEFAULT_SECTION_SET.add("6.10.1");
		DEFAULT_SECTION_SET.add("6.10.2");
		DEFAULT_SECTION_SET.add("6.10.3");
		DEFAULT_SECTION_SET.add("6.10.4");
		DEFAULT_SECTION_SET.add("6.10.5");
		DEFAULT_SECTION_SET.add("6.10.6");
		DEFAULT_SECTION_SET.add("6.10.8");
		DEFAULT_SECTION_SET.add("6.10.9");
		DEFAULT_SECTION_SET.add("6.11.5");
		DEFAULT_SECTION_SET.add("6.12.1");
		DEFAULT_SECTION_SET.add("6.12.2");
		DEFAULT_SECTION_SET.add("6.12.3");
		DEFAULT_SECTION_SET.add("6.12.5");
		DEFAULT_SECTION_SET.add("6.12.6");
		DEFAULT_SECTION_SET.add("6.12.7");
		DEFAULT_SECTION_SET.add("6.12.8");
		DEFAULT_SECTION_SET.add("6.12.9");
		DEFAULT_SECTION_SET.add("6.14.1");
		DEFAULT_SECTION_SET.add("6.14.2");
		DEFAULT_SECTION_SET.add("6.14.3");
		DEFAULT_SECTION_SET.add("6.14.4");
		DEFAULT_SECTION_SET.add("6.14.5");
		DEFAULT_SECTION_SET.add("6.15.4");
		DEFAULT_SECTION_SET.add("6.16.1");
		DEFAULT_SECTION_SET.add("6.16.3");
		DEFAULT_SECTION_SET.add("6.16.4");
		DEFAULT_SECTION_SET.add("6.16.5");
		DEFAULT_SECTION_SET.add("6.16.6");
		DEFAULT_SECTION_SET.add("6.16.7");
		DEFAULT_SECTION_SET.add("6.16.8");
		DEFAULT_SECTION_SET.add("6.16.9");
		DEFAULT_SECTION_SET.add("6.18.1");
		DEFAULT_SECTION_SET.add("6.18.2");
		DEFAULT_SECTION_SET.add("6.22");
		DEFAULT_SECTION_SET.add("6.26.4");
		DEFAULT_SECTION_SET.add("6.26.5");
		DEFAULT_SECTION_SET.add("6.26.6");
		DEFAULT_SECTION_SET.add("6.26.7");
		DEFAULT_SECTION_SET.add("6.26.8");
		DEFAULT_SECTION_SET.add("6.26.9");
	}

	/**
	 * Default location of the list of taxonomy file locations.
	 */
	public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "https://www.sec.gov/info/edgar/edgartaxonomies.xml";

	/**
	 * This is created after the superclass constructor finishes but before the constructor body
	 * below, so it is non-null once construction completes. Replace it through
	 * setStandardSchemaManager.
	 */
	private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();

	/**
	 * Constructor.
	 */
	public EDGARManualValidationOptionV35() {
		// The default is applied only when no location is set at this point; an existing value is
		// left alone. Note that the default here uses https.
		if (getTaxonomyFileListLocation() == null) {
			setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
		}
		// Runs at the end of construction, so subclasses such as EDGARManualValidationOptionV36
		// also start from this class's default section set.
		resetTargetSections();
	}

	/**
	 * Resets target section settings to default sections.
	 */
	public void resetTargetSections() {
		// Clearing before adding means this method always restores the defaults instead of merging
		// them with sections a caller selected earlier.
		removeAllTargetSections();
		// The sections are added in whatever order the HashSet yields, which is unspecified. The
		// set contains only strings, so the raw Iterator's cast to String is sound.
		for (Iterator itr = DEFAULT_SECTION_SET.iterator(); itr.hasNext(); ) {
			String sec = (String)itr.next();
			addTargetSection(sec);
		}
	}

	/**
	 * Gets StandardSchemaManager object holding information of standard schemas used in validation.
	 *
	 * @return					the StandardSchemaManager object used in validation
	 */
	public StandardSchemaManager getStandardSchemaManager() {
		// Hands out the stored object itself, so a caller working with it shares the instance this
		// option object holds.
		return standardSchemaManager;
	}

	/**
	 * Sets StandardSchemaManager object used in validation.
	 *
	 * @param mgr				the StandardSchemaManager object
	 */
	public void setStandardSchemaManager(StandardSchemaManager mgr) {
		// The argument is stored unchecked. Passing null makes getStandardSchemaManager return
		// null.
		standardSchemaManager = mgr;
	}

	/**
	 * {@inheritDoc}
	 */
	public EDGARManualValidationSectionInfo[] getAllSections() {
		// The catalogue of all sections comes from EDGARManualValidationKeywordsV35, and
		// EDGARManualValidationOptionV36 inherits this method unchanged. It is separate from
		// DEFAULT_SECTION_SET, so the catalogue can list sections that are not validated by
		// default.
		return EDGARManualValidationKeywordsV35.getAllSections();
	}

}
