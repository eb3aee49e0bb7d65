package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

/**
 * Resource ID for Messages.
 */
public class DPMResourceID {
    /** Strings for "schemas" */
    public static final int possSCHM = 101;

    /** Strings for "linkbases" */
    public static final int possLKBS = 102;

    /** Strings for "dts" */
    public static final int possDTS = 103;

    /** Strings for "data types" */
    public static final int possDT = 104;

    /** Strings for "concepts" */
    public static final int possCOS = 105;

    /** Strings for "dimension" */
    public static final int possDIM = 106;

    /** Strings for "label" */
    public static final int possLAB = 107;

    /** Strings for "presentation" */
    public static final int possPRE = 108;

    /** Strings for "calculation" */
    public static final int possCAL = 109;

    /** Strings for "reference" */
    public static final int possREF = 110;

    /** Strings for "Output Sheet Selection:" */
    public static final int possOSSel = 111;

    // Report Data Point Model
    public static final int menuDataPointModel = 206;

    /**
     * Key "207" in DPMResource and DPMResource_ja; change all three together.
     */
    public static final int menuReportDPM = 207;

    /**
     * Key "208" in DPMResource and DPMResource_ja; change all three together.
     */
    public static final int menuReportDPMTemplate = 208;
}
