/*
 * Unit format rule with a type code, a general measure string, a namespace and local name pair for
 * a single measure, and a pattern.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering unit-format-rule.
 *
 */
public interface UnitFormatRule extends Rule {

    /** #type --- (single) */
    public static final short TYPE_SINGLE  = 0;
    /** #type --- (general) */
    public static final short TYPE_GENERAL = 1;

    /**
     * Compared with TYPE_SINGLE or TYPE_GENERAL.
     */
    public short getType();
    
    public String getGeneralMeasure();
    
    public String getSingleMeasureNamespace();
    
    public String getSingleMeasureLocal();
    
    public String getPattern();
}
