/*
 * Holds EDGAR manual validation settings: a shared default set of section numbers, a default
 * taxonomy file list location and a per-instance standard schema manager. The static block fills
 * the shared set once, when the class loads. The constructor creates a
 * SimpleStandardSchemaManager, fills in the taxonomy location only if the inherited value is null,
 * and then resets the target sections to exactly the default set. getAllSections delegates to the
 * V43 keywords class, so the catalogue of known sections and the default target list are kept
 * apart.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

/**
 *
 * EDGARManualValidationOptionV47.java
 *
 * Version 47
 *
 */
public class EDGARManualValidationOptionV47 extends EDGARManualValidationOptionInternal {
    /** default taxonomy file list location */
    public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "https://www.sec.gov/info/edgar/edgartaxonomies.xml";

    private static final HashSet DEFAULT_SECTION_SET = new HashSet();
    static {
        // validation of check part by GUI
        DEFAULT_SECTION_SET.add("5.2.5");
        // Each sub-number from 0 to 14 must be listed separately, because membership is an exact
        // string match.
        DEFAULT_SECTION_SET.add("5.2.5.0");
        DEFAULT_SECTION_SET.add("5.2.5.1");
        DEFAULT_SECTION_SET.add("5.2.5.2");
        DEFAULT_SECTION_SET.add("5.2.5.3");
        DEFAULT_SECTION_SET.add("5.2.5.4");
        DEFAULT_SECTION_SET.add("5.2.5.5");
        DEFAULT_SECTION_SET.add("5.2.5.6");
        DEFAULT_SECTION_SET.add("5.2.5.7");
        DEFAULT_SECTION_SET.add("5.2.5.8");
        DEFAULT_SECTION_SET.add("5.2.5.9");
        DEFAULT_SECTION_SET.add("5.2.5.10");
        DEFAULT_SECTION_SET.add("5.2.5.11");
        DEFAULT_SECTION_SET.add("5.2.5.12");
        DEFAULT_SECTION_SET.add("5.2.5.13");
        DEFAULT_SECTION_SET.add("5.2.5.14");

        // document type
        DEFAULT_SECTION_SET.add("6.3.3");
        // 6.3.8 does not appear here, so it is not a default target.
        DEFAULT_SECTION_SET.add("6.3.4");
        DEFAULT_SECTION_SET.add("6.3.5");
        DEFAULT_SECTION_SET.add("6.3.6");
        DEFAULT_SECTION_SET.add("6.3.7");
        DEFAULT_SECTION_SET.add("6.3.9");
        DEFAULT_SECTION_SET.add("6.3.10");
        DEFAULT_SECTION_SET.add("6.3.11");

        // military
        DEFAULT_SECTION_SET.add("6.4.3");

        // top level
        DEFAULT_SECTION_SET.add("6.5.1");
        // Gaps such as 6.5.5, 6.5.6, 6.5.10 and 6.5.13 leave those sections out of the defaults.
        DEFAULT_SECTION_SET.add("6.5.2");
        DEFAULT_SECTION_SET.add("6.5.3");
        DEFAULT_SECTION_SET.add("6.5.4");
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
        DEFAULT_SECTION_SET.add("6.5.39");

        // contexts
        DEFAULT_SECTION_SET.add("6.7.1");
        // 6.7.5, 6.7.6 and 6.7.22 are missing from this run and are not targeted by default.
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

        // units
        DEFAULT_SECTION_SET.add("6.8.11");

        // presentation linkbase
        DEFAULT_SECTION_SET.add("6.9.1");
        DEFAULT_SECTION_SET.add("6.9.3");
        DEFAULT_SECTION_SET.add("6.9.4");
        DEFAULT_SECTION_SET.add("6.9.5");
        DEFAULT_SECTION_SET.add("6.9.6");
        DEFAULT_SECTION_SET.add("6.9.7");
        DEFAULT_SECTION_SET.add("6.9.9");

        // relationships
        DEFAULT_SECTION_SET.add("6.10.1");
        DEFAULT_SECTION_SET.add("6.10.2");
        DEFAULT_SECTION_SET.add("6.10.3");
        DEFAULT_SECTION_SET.add("6.10.4");
        DEFAULT_SECTION_SET.add("6.10.5");
        DEFAULT_SECTION_SET.add("6.10.6");
        DEFAULT_SECTION_SET.add("6.10.8");
        DEFAULT_SECTION_SET.add("6.10.9");

        // WARNINGS
        DEFAULT_SECTION_SET.add("6.11.5");

        // common elements
        DEFAULT_SECTION_SET.add("6.12.1");
        DEFAULT_SECTION_SET.add("6.12.2");
        DEFAULT_SECTION_SET.add("6.12.3");
        DEFAULT_SECTION_SET.add("6.12.5");
        DEFAULT_SECTION_SET.add("6.12.6");
        DEFAULT_SECTION_SET.add("6.12.7");
        DEFAULT_SECTION_SET.add("6.12.8");
        DEFAULT_SECTION_SET.add("6.12.9");

        // proper custom elements
        DEFAULT_SECTION_SET.add("6.14.1");
        DEFAULT_SECTION_SET.add("6.14.2");
        DEFAULT_SECTION_SET.add("6.14.3");
        DEFAULT_SECTION_SET.add("6.14.4");
        DEFAULT_SECTION_SET.add("6.14.5");

        // DEI element requirements
        DEFAULT_SECTION_SET.add("6.15.4");

        // rendering
        DEFAULT_SECTION_SET.add("6.16.1");
        DEFAULT_SECTION_SET.add("6.16.3");
        DEFAULT_SECTION_SET.add("6.16.4");
        DEFAULT_SECTION_SET.add("6.16.5");
        DEFAULT_SECTION_SET.add("6.16.6");
        DEFAULT_SECTION_SET.add("6.16.7");
        DEFAULT_SECTION_SET.add("6.16.8");
        DEFAULT_SECTION_SET.add("6.16.9");

        // standard label
        DEFAULT_SECTION_SET.add("6.18.1");
        DEFAULT_SECTION_SET.add("6.18.2");

        // duplicate
        DEFAULT_SECTION_SET.add("6.22");

        // referenced name matches
        DEFAULT_SECTION_SET.add("6.26.4");
        DEFAULT_SECTION_SET.add("6.26.5");
        DEFAULT_SECTION_SET.add("6.26.6");
        DEFAULT_SECTION_SET.add("6.26.7");
        DEFAULT_SECTION_SET.add("6.26.8");
        DEFAULT_SECTION_SET.add("6.26.9");
    }

    /**
     * Per-instance manager, created in the constructor and replaced only through its setter.
     */
    private StandardSchemaManager standardSchemaManager;

    /**
     * Constructor.
     * Generates an instance with default sections as target sections.
     */
    public EDGARManualValidationOptionV47() {
        // Created before resetTargetSections runs, so an override of that method can rely on the
        // manager being present.
        standardSchemaManager = new SimpleStandardSchemaManager();

        // Superclass construction has already happened, so a location stored there survives and
        // the default fills in only a null value.
        if (getTaxonomyFileListLocation() == null) {
            setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
        }
        // Dispatches to the most derived override of resetTargetSections. The static set is
        // already complete because class initialisation finishes before any construction.
        resetTargetSections();
    }

    /**
     * Resets target sections.
     */
    @Override
    public void resetTargetSections() {
        // Removing everything first means that after this method the targets equal the default set
        // alone, whatever was added before.
        this.removeAllTargetSections();
        Iterator iter = DEFAULT_SECTION_SET.iterator();
        while (iter.hasNext()) {
            // Every element is a String added in the static block, so this cast on the raw
            // iterator always succeeds.
            addTargetSection((String) iter.next());
        }
    }

    /**
     * Returns an instance of StandardSchemaManager.
     * Derived class can override this method in order to use its own standard schema manager.
     *
     * @return standard schema manager
     */
    public StandardSchemaManager getStandardSchemaManager() {
        // Returns the constructor's manager or whatever was last passed to the setter, including
        // null.
        return standardSchemaManager;
    }

    /**
     * Explicitly specifies a standard schema manager object to be used for validation.
     *
     * @param standardSchemaManager standard schema manager
     */
    public void setStandardSchemaManager(final StandardSchemaManager standardSchemaManager) {
        // Accepts any value, including null, without checking it.
        this.standardSchemaManager = standardSchemaManager;
    }

    /**
     * Gets a list of all sections handled by this validator.
     *
     * @return a list of all sections
     */
    @Override
    public EDGARManualValidationSectionInfo[] getAllSections() {
        // The section catalogue comes from the V43 keywords class, not from this class's default
        // set.
        return EDGARManualValidationKeywordsV43.getAllSections();
    }
}
