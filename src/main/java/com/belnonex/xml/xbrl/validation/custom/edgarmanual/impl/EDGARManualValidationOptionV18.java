/*
 * Holds the EDGAR manual validation options behind the V18 rules, and it is the base that the V21,
 * V22 and V23 option classes extend. The constructor keeps any taxonomy file list location that is
 * already set and otherwise uses the default. It then replaces the target sections with a static
 * set of identifiers that is built once when the class loads. Each instance owns its own
 * StandardSchemaManager, and getAllSections reports the V18 keyword catalogue, which subclasses
 * replace.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

public class EDGARManualValidationOptionV18 extends EDGARManualValidationOptionInternal {

	/**
	 * Used by the constructor only when getTaxonomyFileListLocation still returns null after
	 * superclass construction.
	 */
	public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "http://www.sec.gov/info/edgar/edgartaxonomies.xml";
	
	/**
	 * Static and filled once, so every instance, including those of the V21, V22 and V23
	 * subclasses, shares these defaults; it is read only through resetTargetSections.
	 */
	private static final HashSet DEFAULT_SECTION_SET = new HashSet();
	static {
		// Unlike EDGARManualValidationOptionV17's set, this one also holds "6.5.36", "6.7.29" and
		// "6.7.30"; each entry is an exact string key.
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
		DEFAULT_SECTION_SET.add("6.5.36");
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
	}
	
	/**
	 * Field initializers run before this body, so standardSchemaManager is already set when
	 * resetTargetSections is called.
	 */
	public EDGARManualValidationOptionV18() {
		if (this.getTaxonomyFileListLocation() == null) {
			this.setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
		}
		// Subclasses inherit this call without overriding it, so they start with the same target
		// sections as this class.
		resetTargetSections();
	}

	/**
	 * Removes every target section and then adds each default again, so the outcome is the same
	 * whatever was selected before; iteration order is that of the HashSet, so sections are not
	 * added in listed order.
	 */
	public void resetTargetSections() {
		removeAllTargetSections();
		for (Iterator i = DEFAULT_SECTION_SET.iterator(); i.hasNext();) {
			addTargetSection((String) i.next());
		}
	}

	/**
	 * Each option object gets its own SimpleStandardSchemaManager unless a caller swaps it in
	 * through the setter.
	 */
	private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();

	public StandardSchemaManager getStandardSchemaManager() {
		return standardSchemaManager;
	}

	/**
	 * Replaces the manager reference without copying it or checking for null, so the caller's
	 * object is used directly.
	 */
	public void setStandardSchemaManager(
			StandardSchemaManager standardSchemaManager) {
		this.standardSchemaManager = standardSchemaManager;
	}

	/**
	 * Subclasses override only this method, so the default target sections stay the same while the
	 * reported catalogue changes.
	 */
	public EDGARManualValidationSectionInfo[] getAllSections() {
		return EDGARManualValidationKeywordsV18.getAllSections();
	}

}
