/*
 * Rendering rule resource that reports the kind of formatting or selection rule it is through a
 * numeric code.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering rule.
 *
 */
public interface Rule extends RenderingResource,BaseAttrs {
    
    /** #number-format */
    public static final short RULE_TYPE_NUMBER_FORMAT               = 0;
    /** #string-format */
    public static final short RULE_TYPE_STRING_FORMAT               = 1;
    /** #datetime-format */
    public static final short RULE_TYPE_DATETIME_FORMAT             = 2;
    /** #context-format */
    public static final short RULE_TYPE_CONTEXT_FORMAT              = 3;
    /** #unit-format */
    public static final short RULE_TYPE_UNIT_FORMAT                 = 4;
    /** #context-grouping */
    public static final short RULE_TYPE_CONTEXT_GROUPING            = 5;
    /** #label-selection-rule */
    public static final short RULE_TYPE_LABEL_SELECTION             = 6;
    /** #dimension-primary-item-selection */
    public static final short RULE_TYPE_DIMENSION_PRIMARY_ITEM_SELECTION = 7;
    
    /**
     * Compared against the RULE_TYPE_ constants above, which run from 0 through 7 with no gaps.
     */
    public short getRuleType();

}
