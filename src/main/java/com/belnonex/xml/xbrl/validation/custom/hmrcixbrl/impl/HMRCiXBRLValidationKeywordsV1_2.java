/*
 * Holds the section numbers and titles that errors are filed under, a table tying each error code
 * to one section and one title, and a map from namespace prefix to namespace URI.
 * getSectionContent finds a table row by code string. The helper's reportError and
 * reportSkipMessage take elements 1 and 2 of that row as section and title when the row has
 * exactly three elements, and leave both null otherwise.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import java.util.HashMap;

/**
 * This abstract class HMRCiXBRLValidationKeywordsV1_2 is keywords && constatns of the HMRC spec 1.2
 */
abstract class HMRCiXBRLValidationKeywordsV1_2 {

	/**
	 * Section numbers are strings so they can sit in contents rows and be cast back to String by
	 * the helper. Several codes share one section; for example, 20201 and 10301 both file under
	 * 3.1.
	 */
	public static final String HSG_SECTION_2 = "2";
	public static final String HSG_SECTION_3_1 = "3.1";
	public static final String HSG_SECTION_3_2 = "3.2";
	public static final String HSG_SECTION_3_3 = "3.3";
	public static final String HSG_SECTION_3_4 = "3.4";
	public static final String HSG_SECTION_3_5 = "3.5";
	public static final String HSG_SECTION_3_6 = "3.6";
	public static final String HSG_SECTION_3_8 = "3.8";
	public static final String HSG_SECTION_3_10 = "3.10";
	public static final String HSG_SECTION_4_1 = "4.1";
	public static final String HSG_SECTION_4_2_1 = "4.2.1";
	public static final String HSG_SECTION_4_3 = "4.3";
	public static final String HSG_SECTION_4_4 = "4.4";
	public static final String HSG_SECTION_4_5 = "4.5";
	public static final String HSG_SECTION_4_6 = "4.6";
	public static final String HSG_SECTION_5_2 = "5.2";
	public static final String HSG_SECTION_5_3 = "5.3";

    /**
     * Titles pair with the section constants above by name suffix. Every row in contents takes its
     * section and title from the same suffix, so renumbering a section means checking its title
     * too.
     */
    public static final String HSG_TITLE_2      = "Conformance with the Inline XBRL Specification";
    public static final String HSG_TITLE_3_1    = "Multiple input documents";
    public static final String HSG_TITLE_3_2    = "Single output document";
    public static final String HSG_TITLE_3_3    = "XHTML vs HTML";
    public static final String HSG_TITLE_3_4    = "Document Encoding & Use Of \"non-standard\" Characters";
    public static final String HSG_TITLE_3_5    = "Java Applets, JavaScript";
    public static final String HSG_TITLE_3_6    = "CSS styling";
    public static final String HSG_TITLE_3_8    = "Images, logos, etc";
    public static final String HSG_TITLE_3_10   = "HTML <title> Element";
    public static final String HSG_TITLE_4_1    = "Transformation rules";
    public static final String HSG_TITLE_4_2_1  = "De-duplication";
    public static final String HSG_TITLE_4_3    = "Escaped HTML in non-numeric data";
    public static final String HSG_TITLE_4_4    = "Number Signs";
    public static final String HSG_TITLE_4_5    = "Scaling and Precision";
    public static final String HSG_TITLE_4_6    = "Percentages";
    public static final String HSG_TITLE_5_2    = "Entity Identifier Scheme for HMRC submissions";
    public static final String HSG_TITLE_5_3    = "Document Creator Information";


	/**
	 * Each row is {code as string, section, title}. A row must keep exactly three elements, since
	 * the helper ignores rows of any other length and reports a null section and title. Lookups
	 * compare whole strings, so a new code must be written as String.valueOf(n) with no padding.
	 * If a code appears twice, only its first row is ever found.
	 */
	static final Object[][] contents = {
		{String.valueOf(50101),    HSG_SECTION_2,          HSG_TITLE_2},
		{String.valueOf(20201),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(10301),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20302),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20303),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20304),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20305),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20306),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20307),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(10401),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20501),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(20601),    HSG_SECTION_3_1,        HSG_TITLE_3_1},
		{String.valueOf(10801),    HSG_SECTION_3_2,        HSG_TITLE_3_2},
		{String.valueOf(50901),    HSG_SECTION_3_3,        HSG_TITLE_3_3},
		{String.valueOf(21201),    HSG_SECTION_3_3,        HSG_TITLE_3_3},
		{String.valueOf(11401),    HSG_SECTION_3_4,        HSG_TITLE_3_4},
		{String.valueOf(21501),    HSG_SECTION_3_4,        HSG_TITLE_3_4},
		{String.valueOf(11901),    HSG_SECTION_3_5,        HSG_TITLE_3_5},
		{String.valueOf(12001),    HSG_SECTION_3_6,        HSG_TITLE_3_6},
		{String.valueOf(22201),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(12301),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(12401),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(12501),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(12601),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(22701),    HSG_SECTION_3_8,        HSG_TITLE_3_8},
		{String.valueOf(22901),    HSG_SECTION_3_10,       HSG_TITLE_3_10},
		{String.valueOf(32902),    HSG_SECTION_3_10,       HSG_TITLE_3_10},
		{String.valueOf(23001),    HSG_SECTION_4_1,        HSG_TITLE_4_1},
		{String.valueOf(23201),    HSG_SECTION_4_2_1,      HSG_TITLE_4_2_1},
		{String.valueOf(23501),    HSG_SECTION_4_3,        HSG_TITLE_4_3},
		{String.valueOf(33701),    HSG_SECTION_4_4,        HSG_TITLE_4_4},
		{String.valueOf(23901),    HSG_SECTION_4_6,        HSG_TITLE_4_6},
		{String.valueOf(14301),    HSG_SECTION_5_2,        HSG_TITLE_5_2},
		{String.valueOf(14401),    HSG_SECTION_5_2,        HSG_TITLE_5_2},
		{String.valueOf(24601),    HSG_SECTION_5_3,        HSG_TITLE_5_3},
		{String.valueOf(24602),    HSG_SECTION_5_3,        HSG_TITLE_5_3},
		{String.valueOf(24603),    HSG_SECTION_5_3,        HSG_TITLE_5_3},
		{String.valueOf(24604),    HSG_SECTION_5_3,        HSG_TITLE_5_3},
		{String.valueOf(24605),    HSG_SECTION_5_3,        HSG_TITLE_5_3},
		{String.valueOf(34701),    HSG_SECTION_5_3,        HSG_TITLE_5_3}
	};

	/**
	 * Filled once by the static block when the class is initialised. The default-namespace key
	 * maps to the XHTML namespace, and the xmlns key maps to the namespace reserved for namespace
	 * declarations. It is a raw HashMap, so values read from it must be cast to String.
	 */
	public static final HashMap namespaceMap = new HashMap();
	static {
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_DEFAULT_NS,        "http://www.w3.org/1999/xhtml");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_INLINE_XBRL,        "http://www.xbrl.org/2008/inlineXBRL");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_XBRL_LINK,        "http://www.xbrl.org/2003/linkbase");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_XBRL_INSTANCE,    "http://www.xbrl.org/2003/instance");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_XBRL_XLINK,        "http://www.xbrl.org/2003/XLink");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_XLINK,          "http://www.w3.org/1999/xlink");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_XML_NS,			"http://www.w3.org/XML/1998/namespace");
		namespaceMap.put(HMRCiXBRLConstants.XMLNS_ATTRIBUTE,        "http://www.w3.org/2000/xmlns/");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_SCHEMA_INSTANCE,    "http://www.w3.org/2001/XMLSchema-instance");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_INLINE_XBRL_TRANS,	"http://www.xbrl.org/inlineXBRL/transformation/2010-04-20");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_UK_TYPES,        	"http://www.xbrl.org/uk/all/types/2009-09-01");
		namespaceMap.put(HMRCiXBRLConstants.PREFIX_UK_BUSINESS,        	"http://www.xbrl.org/uk/cd/business/2009-09-01");
	}

	/**
	 *
	 * Get the section content object content.
	 * Must be String[]{error id, section number, title}
	 *
	 * @param error code.
	 * @return Object[]
	 */
	protected static Object[] getSectionContent( String key ) {
	    // Stays null when no row matches, and callers take that as having no section or title.
	    Object[] ret = null;
	    int n = contents.length;
	    // Scans in table order and stops at the first row whose code equals key.
	    for (int i = 0; i < n; i++) {
	        String entry = (String)contents[i][0];
	        // equals is called on the table entry, so a null key matches nothing and returns null
	        // rather than throwing. For example, key "23201" returns the row with section "4.2.1"
	        // and title "De-duplication", while key "023201" matches nothing.
	        if (null != entry && entry.equals(key)) {
	            ret = contents[i];
	            break;
	        }
	    }
	    // Returns the table's own row array, not a copy, so a caller that writes into it changes
	    // later lookups.
	    return ret;
	}

}
