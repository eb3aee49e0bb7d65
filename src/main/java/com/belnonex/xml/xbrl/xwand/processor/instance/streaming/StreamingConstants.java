package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

/**
 * This interface declares the constants used in Streaming Section.
 */
public interface StreamingConstants
{
    /**
     * The title string of the streaming specification.
     */
    public final static String SPEC_TITLE = "XBRL Streaming Extensions Module";
    /**
     * The version string of the streaming specification.
     */
    public final static String SPEC_VERSION = "1.0";
    /**
     * The description of the streaming specification.
     */
    public final static String SPEC_DESC =
        "This document defines the requirements for an extension to enable "
            + "efficient streaming of XBRL v2.1 instance documents.";

    /**
     * The processing instruction target name. 
     */
    public final static String PI_TARGET_NAME = "xbrl-streamable-instance";

    /**
     * The version attribute name.
     */
    public final static String W_VERSION = "version";

    /**
     * The contextBuffer attribute name.
     */
    public final static String W_CONTEXT_BUFFER = "contextBuffer";

    /**
     * The unitBuffer attribute name.
     */
    public final static String W_UNIT_BUFFER = "unitBuffer";

    /**
     * The locatorBuffer attribute name.
     */
    public final static String W_LOCATOR_BUFFER = "locatorBuffer";

    /**
     * The footnoteResourceBuffer attribute name.
     */
    public final static String W_RESOURCE_BUFFER = "footnoteResourceBuffer";

    /**
     * The footnoteRelationshipBuffer attribute name.
     */
    public final static String W_ARC_BUFFER = "footnoteRelationshipBuffer";

    /**
     * The INF string.
     */
    public final static String W_INF = "INF"; 
}
