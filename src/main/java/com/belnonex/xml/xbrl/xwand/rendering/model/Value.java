/*
 * Value definition element of the table model that reports its kind as a numeric code.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering Table Model 中の 値定義要素を表すインターフェース.
 *
 */
public interface Value extends BaseAttrs {

    /**
     * Codes for getValueType. Codes 0 through 16 run without gaps, 17 to 19 are unassigned, and
     * filter name uses 20, so code that maps these codes should not assume a dense range.
     */
    public static final short TYPE_FACT                 = 0;
    public static final short TYPE_LABEL                = 1;
    public static final short TYPE_CONTEXT              = 2;
    public static final short TYPE_UNIT                 = 3;
    public static final short TYPE_COMPUTE              = 4;
    public static final short TYPE_STATIC               = 5;
    public static final short TYPE_FORMAT_TITLE         = 6;
    public static final short TYPE_PERIOD               = 7;
    public static final short TYPE_CONDITIONAL          = 8;
    public static final short TYPE_IMAGE                = 9;
    public static final short TYPE_AXIS                 = 10;
    public static final short TYPE_RANGE                = 11;
    public static final short TYPE_DIMENSION_LABEL      = 12;
    public static final short TYPE_COMPONENT            = 13;
    public static final short TYPE_HYPERLINK            = 14;
    public static final short TYPE_COUNTER              = 15;
    public static final short TYPE_DECORATED_VALUE      = 16;
    public static final short TYPE_FILTERNAME           = 20;
    
    public short getValueType();

}
