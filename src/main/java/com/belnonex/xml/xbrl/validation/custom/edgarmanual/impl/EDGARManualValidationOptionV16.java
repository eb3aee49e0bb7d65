/*
 * Sets up the default options for one set of manual validation rules: a class-wide set of section
 * IDs switched on by default, a default taxonomy file list location and a replaceable schema
 * manager. The ID set is filled once by a static block when the class loads. The constructor keeps
 * any taxonomy location the superclass already set and then calls resetTargetSections to copy the
 * ID set into the inherited target-section list. Calling resetTargetSections later clears the
 * target sections and restores those same defaults.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;

public class EDGARManualValidationOptionV16 extends EDGARManualValidationOptionInternal {
	/**
	 * This raw set is shared by every instance and modified only in the static block below. It
	 * ends up with 104 entries because no ID is added twice. It is declared before that block, so
	 * it is created before the adds run.
	 */
	private static final HashSet DEFAULT_SECTION_SET = new HashSet();
	/**
	 * Each instance creates its own SimpleStandardSchemaManager. The setter can swap it out, and
	 * null is not rejected.
	 */
	private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();

	public EDGARManualValidationOptionV16() {
		super();
		// The default location is used only when the superclass constructor left it null, so a
		// value set there is kept. Reading the constant before its declaration works because a
		// static final String with a literal value is a compile-time constant.
		if (this.getTaxonomyFileListLocation() == null) {
			this.setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
		}
		// This runs after the location step, so a fresh instance starts with exactly the default
		// IDs as its target sections.
		resetTargetSections();
	}

	public void resetTargetSections() {
		removeAllTargetSections();
		// The unchecked cast is sound because only string literals are stored in the set. HashSet
		// iteration order is unspecified, so the IDs are added back in no fixed order.
		for (String sectionID: (HashSet<String>) DEFAULT_SECTION_SET) {
			addTargetSection(sectionID);
		}
	}

	public StandardSchemaManager getStandardSchemaManager() {
		return standardSchemaManager;
	}

	public void setStandardSchemaManager(StandardSchemaManager standardSchemaManager) {
		this.standardSchemaManager = standardSchemaManager;
	}

	/**
	 * This hands back every section the keywords class lists, whatever sections are targeted,
	 * without reading instance state.
	 */
	public EDGARManualValidationSectionInfo[] getAllSections() {
		return EDGARManualValidationKeywordsV16.getAllSections();
	}

	public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "http://www.sec.gov/info/edgar/edgartaxonomies.xml";
	static {
		DEFAULT_SECTION_SET.add("6.3.3");
		DEFAULT_SECTION_SET.add("6.3.4");
		DEFAULT_SECTION_SET.add("6.3.5");
		DEFAULT_SECTION_SET.add("6.3.6");
		DEFAULT_SECTION_SET.add("6.3.7");
		DEFAULT_SECTION_SET.add("6.3.9");
		DEFAULT_SECTION_SET.add("6.3.10");
		DEFAULT_SECTION_SET.add("6.3.11");
		DEFAULT_SECTION_SET.add("6.4.3");
		DEFAULT_SECTION_SET.add("6.5.1");
		DEFAULT_SECTION_SET.add("6.5.2");
		DEFAULT_SECTION_SET.add("6.5.3");
		DEFAULT_SECTION_SET.add("6.5.4");
		DEFAULT_SECTION_SET.add("6.5.5");
		DEFAULT_SECTION_SET.add("6.5.6");
		DEFAULT_SECTION_SET.add("6.5.7");
		DEFAULT_SECTION_SET.add("6.5.8");
		DEFAULT_SECTION_SET.add("6.5.9");
		DEFAULT_SECTION_SET.add("6.5.10");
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
		DEFAULT_SECTION_SET.add("6.7.22");
		DEFAULT_SECTION_SET.add("6.7.23");
		DEFAULT_SECTION_SET.add("6.7.24");
		DEFAULT_SECTION_SET.add("6.7.25");
		DEFAULT_SECTION_SET.add("6.7.26");
		DEFAULT_SECTION_SET.add("6.7.27");
		DEFAULT_SECTION_SET.add("6.7.28");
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
		DEFAULT_SECTION_SET.add("6.11.5");
		DEFAULT_SECTION_SET.add("6.12.1");
		DEFAULT_SECTION_SET.add("6.12.2");
		DEFAULT_SECTION_SET.add("6.12.3");
		DEFAULT_SECTION_SET.add("6.12.4");
		DEFAULT_SECTION_SET.add("6.12.5");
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
	};

}
