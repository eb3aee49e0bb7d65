/*
 * Validation options for the v24 manual. A static id set, shared across instances, decides which
 * sections are targeted by default. The constructor keeps an already-present taxonomy file list
 * location, or falls back to the default constant, and then calls resetTargetSections to load the
 * ids into the inherited target list. Each instance holds its own SchemaLocationChecker, which
 * callers may replace. getAllSections takes the full catalog from a separate keywords class,
 * independent of this set.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

/**
 * EDGARManual v24.0に準拠した検証のオプションクラス
 */
public class EDGARManualValidationOptionV24 extends EDGARManualValidationOptionInternal {
    /**
     * Fallback applied by the constructor only when no taxonomy file list location is set.
     */
    public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "http://www.sec.gov/info/edgar/edgartaxonomies.xml";

    /**
     * Raw HashSet filled once at class load and read by resetTargetSections. Repeated ids collapse
     * to one, and iteration order is unspecified, so targets are added in no set order.
     */
    private static final HashSet targetSectionIds = new HashSet();

    static {
        // Each entry is matched as an exact string. Numbers missing from the sequence are simply
        // not default targets.
        targetSectionIds.add("6.3.3");
        targetSectionIds.add("6.3.4");
        targetSectionIds.add("6.3.5");
        targetSectionIds.add("6.3.6");
        targetSectionIds.add("6.3.7");
        targetSectionIds.add("6.3.9");
        targetSectionIds.add("6.3.10");
        targetSectionIds.add("6.3.11");

        targetSectionIds.add("6.4.3");

        targetSectionIds.add("6.5.1");
        targetSectionIds.add("6.5.2");
        targetSectionIds.add("6.5.3");
        targetSectionIds.add("6.5.4");
        targetSectionIds.add("6.5.5");
        // 6.5.6, which the V17 and V18 lists include, is absent here. That leaves 105 ids in all,
        // against 106 for V18.
        targetSectionIds.add("6.5.7");
        targetSectionIds.add("6.5.8");
        targetSectionIds.add("6.5.9");
        targetSectionIds.add("6.5.10");
        targetSectionIds.add("6.5.11");
        targetSectionIds.add("6.5.12");
        targetSectionIds.add("6.5.14");
        targetSectionIds.add("6.5.15");
        targetSectionIds.add("6.5.16");
        targetSectionIds.add("6.5.17");
        targetSectionIds.add("6.5.19");
        targetSectionIds.add("6.5.20");
        targetSectionIds.add("6.5.21");
        targetSectionIds.add("6.5.23");
        targetSectionIds.add("6.5.24");
        targetSectionIds.add("6.5.25");
        targetSectionIds.add("6.5.26");
        targetSectionIds.add("6.5.27");
        targetSectionIds.add("6.5.28");
        targetSectionIds.add("6.5.29");
        targetSectionIds.add("6.5.30");
        targetSectionIds.add("6.5.32");
        targetSectionIds.add("6.5.33");
        targetSectionIds.add("6.5.34");
        targetSectionIds.add("6.5.35");
        targetSectionIds.add("6.5.36");

        targetSectionIds.add("6.7.1");
        targetSectionIds.add("6.7.2");
        targetSectionIds.add("6.7.3");
        targetSectionIds.add("6.7.4");
        targetSectionIds.add("6.7.7");
        targetSectionIds.add("6.7.8");
        targetSectionIds.add("6.7.9");
        targetSectionIds.add("6.7.10");
        targetSectionIds.add("6.7.11");
        targetSectionIds.add("6.7.12");
        targetSectionIds.add("6.7.13");
        targetSectionIds.add("6.7.14");
        targetSectionIds.add("6.7.15");
        targetSectionIds.add("6.7.16");
        targetSectionIds.add("6.7.17");
        targetSectionIds.add("6.7.18");
        targetSectionIds.add("6.7.19");
        targetSectionIds.add("6.7.20");
        targetSectionIds.add("6.7.21");
        targetSectionIds.add("6.7.23");
        targetSectionIds.add("6.7.24");
        targetSectionIds.add("6.7.25");
        targetSectionIds.add("6.7.26");
        targetSectionIds.add("6.7.27");
        targetSectionIds.add("6.7.28");
        targetSectionIds.add("6.7.29");
        targetSectionIds.add("6.7.30");

        targetSectionIds.add("6.8.5");
        targetSectionIds.add("6.8.11");

        targetSectionIds.add("6.9.1");
        targetSectionIds.add("6.9.3");
        targetSectionIds.add("6.9.4");
        targetSectionIds.add("6.9.5");
        targetSectionIds.add("6.9.6");
        targetSectionIds.add("6.9.7");
        targetSectionIds.add("6.9.9");

        targetSectionIds.add("6.10.1");
        targetSectionIds.add("6.10.2");
        targetSectionIds.add("6.10.3");
        targetSectionIds.add("6.10.4");
        targetSectionIds.add("6.10.5");
        targetSectionIds.add("6.10.6");
        targetSectionIds.add("6.10.8");

        targetSectionIds.add("6.11.5");

        targetSectionIds.add("6.12.1");
        targetSectionIds.add("6.12.2");
        targetSectionIds.add("6.12.3");
        targetSectionIds.add("6.12.5");

        targetSectionIds.add("6.14.1");
        targetSectionIds.add("6.14.2");
        targetSectionIds.add("6.14.3");
        targetSectionIds.add("6.14.4");
        targetSectionIds.add("6.14.5");

        targetSectionIds.add("6.15.4");

        targetSectionIds.add("6.16.1");
        targetSectionIds.add("6.16.3");
        targetSectionIds.add("6.16.4");
        targetSectionIds.add("6.16.5");
        targetSectionIds.add("6.16.6");
        targetSectionIds.add("6.16.7");
        targetSectionIds.add("6.16.8");
        targetSectionIds.add("6.16.9");

        targetSectionIds.add("6.18.1");
        targetSectionIds.add("6.18.2");

        // A two-level id, kept as a separate set entry from any three-level id beginning with the
        // same digits.
        targetSectionIds.add("6.22");
    }

    private SchemaLocationChecker standardSchemaManager = new DefaultSchemaLocationChecker();

    public EDGARManualValidationOptionV24() {
        // Only a null location is replaced, so a value already present at this point survives.
        if (getTaxonomyFileListLocation() == null) {
            setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
        }
        // Must come after the location step and is the last step, so new instances start with the
        // ids from the static set as their targets.
        resetTargetSections();
    }

    public void resetTargetSections() {
        // Removing everything first turns this into a restore. Targets a caller changed since
        // construction are replaced by the defaults rather than combined with them.
        removeAllTargetSections();
        for (Iterator it = targetSectionIds.iterator(); it.hasNext(); ) {
            // The cast cannot fail, since only String literals go into the set.
            String next = (String) it.next();
            addTargetSection(next);
        }
    }

    public SchemaLocationChecker getStandardSchemaManager() {
        return standardSchemaManager;
    }

    public void setStandardSchemaManager(SchemaLocationChecker standardSchemaManager) {
        // Changes the checker for this instance alone. No null check is made, so the getter
        // returns whatever value was last passed.
        this.standardSchemaManager = standardSchemaManager;
    }

    public EDGARManualValidationSectionInfo[] getAllSections() {
        // Delegates to the v24 keywords class. The catalog is therefore maintained apart from
        // targetSectionIds.
        return EDGARManualValidationKeywordsV24.getAllSections();
    }
}
