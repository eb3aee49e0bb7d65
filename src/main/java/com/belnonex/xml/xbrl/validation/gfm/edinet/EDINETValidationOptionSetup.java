/*
 * Fills a GFMValidationOption with EDINET settings: an identifier pattern, a quoted scheme
 * pattern, Japanese as the default language, a standard-taxonomy manager keyed on EDINET and IFRS
 * URL prefixes, and a fixed list of target sections that replaces any earlier ones. Settings it
 * does not touch, such as the filename pattern, reporting period, encoding, size limits, document
 * recognizer and text-block validator, keep whatever values the option already holds.
 */
package com.belnonex.xml.xbrl.validation.gfm.edinet;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.StandardTaxonomyManager;

public class EDINETValidationOptionSetup {
    
    /**
     * These prefixes are matched by startsWith against both system IDs and namespaces, so any URI
     * under them counts as standard.
     */
    private static final String EDINET_FS_URL_PREFIX = "http://disclosure.edinet-fsa.go.jp/";
    
    private static final String IFRS_URL_PREFIX = "http://xbrl.ifrs.org/";
    
    private static final String IFRS_URL_PREFIX2 = "http://xbrl.iasb.org/";
    
    /**
     * Without a trailing slash, unlike the prefixes above, because it is used as the literal
     * scheme value.
     */
    private static final String EDINET_SCHEME = "http://disclosure.edinet-fsa.go.jp";
    
    /**
     * Order here does not matter: the option stores sections in a set and getTargetSections sorts
     * them numerically.
     */
    private static final String[] TARGET_SECTIONS = {
                                            "1.1.3",
                                            "1.1.5",
                                            "1.1.6",
                                            "1.1.7",
                                            "1.2.1",
                                            "1.2.2",
                                            "1.2.3",
                                            "1.2.4",
                                            "1.2.5",
                                            "1.2.7",
                                            "1.2.8",
                                            "1.2.9",
                                            "1.2.10",
                                            "1.2.13",
                                            "1.2.14",
                                            "1.2.16",
                                            "1.2.22",
                                            "1.2.25",
                                            "1.2.26",
                                            "1.2.27",
                                            "1.2.28",
                                            "1.2.29",
                                            "1.2.30",
                                            "1.2.31",
                                            "1.3.1",
                                            "1.3.2",
                                            "1.3.8",
                                            "1.3.10", 
                                            "1.3.11",
                                            "1.3.13",
                                            "1.3.16",
                                            "1.3.17",
                                            "1.3.18", 
                                            "1.3.19",
                                            "1.3.20", 
                                            "1.3.21",
                                            "1.3.22", 
                                            "1.3.23",
                                            "1.3.25",
                                            "1.3.26",
                                            "1.3.28",
                                            "1.3.29",
                                            "1.3.30",
                                            "1.3.31", 
                                            "1.4.4", 
                                            "1.4.6",
                                            "1.4.7",
                                            "1.4.8", 
                                            "1.5.1", 
                                            "1.5.2",
                                            "1.5.3",
                                            "1.5.5",
                                            "1.5.6", 
                                            "1.5.7",
                                            "1.5.8",
                                            "1.5.10", 
                                            "1.6.1",
                                            "1.6.2",
                                            "1.6.5",
                                            "1.7.1",
                                            "1.7.2",
                                            "1.7.3",
                                            "1.7.4",
                                            "1.7.5",
                                            "1.7.6",
                                            "1.8.1",
                                            "1.8.3",
                                            "1.8.4",
                                            "1.8.5",
                                            "1.8.9",
                                            "1.8.10", 
                                            "1.8.11",
                                            "1.9.1",
                                            "1.10.1",
                                            "1.10.2",
                                            "1.10.3",
                                            "1.10.4",
                                            "1.10.12",
                                            "1.10.14",
                                            "2.3.5",
                                            "2.5.1",
                                            "2.6.1",
                                            "2.8.1",};

    
    /**
     * Works on any GFMValidationOption subclass, and a null option fails with NullPointerException
     * on the first call.
     */
    public static void setupValidationOption(GFMValidationOption option) {

        // Accepts one uppercase letter, five digits, a hyphen and three digits, such as
        // "A12345-000".
        option.setIdentifierPattern("[A-Z]\\d{5}-\\d{3}");

        // The \Q and \E markers quote the whole scheme, so its dots and colon are matched
        // literally rather than as regex syntax.
        option.setSchemePattern("\\Q" + EDINET_SCHEME + "\\E");

        option.setDefaultLanguage("ja");
        
        // Replaces any manager the option held before.
        option.setStandardTaxonomyManager(new EDINETStandardTaxonomyManager());
        
        // Clearing first makes this a replacement, so sections from an earlier setup or from
        // resetTargetSections do not survive alongside this list.
        option.removeAllTargetSections();
        for (int i = 0, len = TARGET_SECTIONS.length; i < len; i++) {
            option.addTargetSection(TARGET_SECTIONS[i]);
        }
    }

    /**
     * Gives the same prefix test for system IDs and target namespaces, and null yields false for
     * both.
     */
    private static final class EDINETStandardTaxonomyManager implements StandardTaxonomyManager {

        public boolean isStandardTaxonomySystemId(String systemId) {
            return (systemId != null
                    && (systemId.startsWith(EDINET_FS_URL_PREFIX)
                        || systemId.startsWith(IFRS_URL_PREFIX)
                        || systemId.startsWith(IFRS_URL_PREFIX2)));
        }

        public boolean isStandardTaxonomyTargetNamespace(String namespace) {
            return (namespace != null
                    && (namespace.startsWith(EDINET_FS_URL_PREFIX)
                        || namespace.startsWith(IFRS_URL_PREFIX)
                        || namespace.startsWith(IFRS_URL_PREFIX2)));
        }
        
        /**
         * Returns false for every system ID, including ones under the standard prefixes.
         */
        public boolean isAllowedSystemIdToBeIncludedInDTS(String systemId) {
            return false;
        }
    }
}
