/*
 * Describes one requirement of the Extensible Enumerations specification for validation reports;
 * title and version come from the shared constants, so callers give only the section number,
 * section title, requirement text and level.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * Holds an external spec description for extensible enumerations.
 *
 */
public class ExtEnumerationSpecDescription extends ExternalSpecDescriptionImpl {

    /**
     * Each report method in the validator passes level 1 here.
     */
    public ExtEnumerationSpecDescription(
        String sectionNumber,
        String sectionTitle,
        String requirement,
        short level) {
        super(
            ExtEnumerationConstants.SPEC_TITLE,
            ExtEnumerationConstants.SPEC_VERSION,
            sectionNumber,
            sectionTitle,
            requirement,
            level);
    }

}

// end of ExtEnumerationSpecDescription.java
