/*
 * Describes one manual section by its dotted number, its text and its checking approach, and
 * orders and compares sections by number alone. Comparison zero-pads each dot-separated part to
 * two digits and compares the joined strings, so numeric order holds for parts below 100.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.StringTokenizer;

/**
 *
 * EDGARManualValidationSectionInfo.java
 *
 */
public class EDGARManualValidationSectionInfo implements Comparable {
    public static final String AUTO = "Auto";
    public static final String SEMI_AUTO = "Semi-Auto";
    public static final String MANUAL = "Manual";
    public static final String OTHER = "Other";

    public static final String RESERVED = "-";

    private String section;
    private String text;
    private String approach;

    public EDGARManualValidationSectionInfo(String section, String text, String approach) {
        super();

        this.section = section;
        this.text = text;
        this.approach = approach;
    }

    public String getSection() {
        return section;
    }
    public String getText() {
        return text;
    }
    public String getApproach() {
        return approach;
    }
    @Override
    public int hashCode() {
        // Hashes only the section number, in step with equals, which also looks only at the
        // section.
        return section.hashCode();
    }
    public boolean isAuto() {
        // Semi-automatic sections count as automatic here, and Manual, Other or any other approach
        // returns false.
        return (EDGARManualValidationSectionInfo.AUTO.equals(approach)
            || EDGARManualValidationSectionInfo.SEMI_AUTO.equals(approach));
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EDGARManualValidationSectionInfo)) {
            return false;
        }
        // Text and approach are ignored, so two infos with the same section number but different
        // text are equal.
        return compareTo(obj) == 0;
    }
    @Override
    public int compareTo(Object obj) {
        EDGARManualValidationSectionInfo sectionInfo
            = (EDGARManualValidationSectionInfo) obj;
        return compareSection(section, sectionInfo.getSection());
    }

    /*
     * private methods
     */
    private int compareSection(String section1, String section2) {
        return getSectionStringForCompare(section1)
                .compareTo(getSectionStringForCompare(section2));
    }
    /**
     * For example, "6.9.9" becomes "060909" and "6.10.1" becomes "061001", so "6.10.1" sorts after
     * "6.9.9". Without padding, the string compare would put it first.
     */
    private String getSectionStringForCompare(String section) {
        StringBuffer buf = new StringBuffer();

        StringTokenizer st = new StringTokenizer(section, ".");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Only one-digit parts are padded, so a part of three or more digits is kept as it is.
            if (token.length() < 2) {
                token = "0" + token;
            }
            buf.append(token);
        }

        return buf.toString();
    }
}
