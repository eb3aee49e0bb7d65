/*
 * Holds the EDGAR manual validation options behind the V17 rules. On construction it supplies a
 * default taxonomy file list location when none is set, and it loads a fixed set of section
 * identifiers as the target sections. That set is built once when the class loads and is read
 * again by resetTargetSections, which the constructor calls and callers can call to restore the
 * defaults. Each instance also owns a StandardSchemaManager, and getAllSections reports the
 * catalogue from EDGARManualValidationKeywordsV17, which is separate from the default target set.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

public class EDGARManualValidationOptionV17 extends
		EDGARManualValidationOptionInternal {

	/**
	 * The constructor applies this value only when the inherited location is still null.
	 */
	public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "http://www.sec.gov/info/edgar/edgartaxonomies.xml";

	/**
	 * Filled only by the static block below and not changed elsewhere in this class, so every
	 * instance starts from the same defaults; as a HashSet it keeps each identifier once and has
	 * no defined iteration order.
	 */
	private static final HashSet DEFAULT_SECTION_SET = new HashSet();

	static {
		// Entries are plain strings, so "6.5.1" and "6.5.10" are unrelated keys; an identifier
		// absent from this list is simply not a default target.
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
	 * The superclass constructor and field initializers have already run, so a location set there
	 * is kept and only a null location gets the default.
	 */
	public EDGARManualValidationOptionV17() {
		if (getTaxonomyFileListLocation() == null) {
			setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
		}
		// resetTargetSections is public and can be overridden, so a subclass version runs here
		// before that subclass's own constructor body.
		resetTargetSections();
	}

	/**
	 * Clears every current target section first, so sections a caller added or removed are
	 * discarded rather than merged and the result is exactly the default set; the order of the
	 * addTargetSection calls follows HashSet iteration and is not fixed.
	 */
	public void resetTargetSections() {
		removeAllTargetSections();
		for (Iterator i = DEFAULT_SECTION_SET.iterator(); i.hasNext();) {
			addTargetSection((String) i.next());
		}
	}

	/**
	 * Created per instance, so two option objects share a manager only when the same one is passed
	 * to the setter.
	 */
	private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();

	public StandardSchemaManager getStandardSchemaManager() {
		return standardSchemaManager;
	}

	/**
	 * Stores the reference as given, with no null check, and getStandardSchemaManager returns
	 * exactly that object.
	 */
	public void setStandardSchemaManager(StandardSchemaManager standardSchemaManager) {
		this.standardSchemaManager = standardSchemaManager;
	}

	/**
	 * Delegates to a static method, so the result does not depend on this instance's target
	 * sections or schema manager.
	 */
	public EDGARManualValidationSectionInfo[] getAllSections() {
		return EDGARManualValidationKeywordsV17.getAllSections();
	}

}
