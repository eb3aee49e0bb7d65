/*
 * Gives callers named constants for message and label keys, plus RESOURCE_NAME, the runtime name
 * of the GFMResource class, so code can refer to a text by a field rather than by a literal. The
 * class has no methods and no instance state, only static final String fields. Every keyed field
 * is a constant variable, so reading one does not trigger initialization of GFMResourceKeys.
 * Reading RESOURCE_NAME does trigger it, and the class literal behind that field loads GFMResource
 * without running that class's static initializer. The err keys come first, ordered by their
 * underscore-separated section numbers, followed by label, message and menu keys.
 */
package com.belnonex.xml.xbrl.validation.gfm.res;

/**
 * Holds only string constants. Being abstract, it cannot be created with new.
 */
public abstract class GFMResourceKeys
{
    /**
     * RESOURCE_NAME becomes the bundle class's fully qualified name. If the class cannot be found,
     * the error ends initialization of GFMResourceKeys, and every later use of the class fails
     * too.
     */
    public final static String RESOURCE_NAME = 
        GFMResource.class.getName();

    
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it.
     * After a value is edited, callers must be recompiled or they keep the old string. Any lookup
     * goes by the value, not the field name, and every value carries the "gfm." prefix.
     */
    public final static String err1_1_1_format_cal = "gfm.err1_1_1_format_cal";
    /**
     * The err1_1_1_format_ keys share one stem and differ only by a trailing suffix. Nothing here
     * builds a key from a stem at run time, so a caller needing one of these must name its field.
     */
    public final static String err1_1_1_format_def = "gfm.err1_1_1_format_def";
    /**
     * Because each value is a constant expression, these fields can serve as case labels in a
     * switch on a String or as annotation values. RESOURCE_NAME is computed during class
     * initialization and allows neither use.
     */
    public final static String err1_1_1_format_ins = "gfm.err1_1_1_format_ins";
    public final static String err1_1_1_format_lab = "gfm.err1_1_1_format_lab";
    public final static String err1_1_1_format_pre = "gfm.err1_1_1_format_pre";
    public final static String err1_1_1_format_ref = "gfm.err1_1_1_format_ref";
    public final static String err1_1_1_format_sch = "gfm.err1_1_1_format_sch";
    public final static String err1_1_1_format_inline = "gfm.err1_1_1_format_inline";
    /**
     * Numbers in a section can skip, as 1_1_1, 1_1_3 and 1_1_5 do here, so there is no field for
     * 1_1_2 or 1_1_4.
     */
    public final static String err1_1_3 = "gfm.err1_1_3";
    public final static String err1_1_5 = "gfm.err1_1_5";
    public final static String err1_1_6 = "gfm.err1_1_6";
    public final static String err1_1_7 = "gfm.err1_1_7";
    public final static String err1_1_8 = "gfm.err1_1_8";
    public final static String err1_2_1 = "gfm.err1_2_1";
    public final static String err1_2_2 = "gfm.err1_2_2";
    public final static String err1_2_3 = "gfm.err1_2_3";
    /**
     * A _detail key is its own string beside the base key, so err1_2_3 and err1_2_3_detail are
     * looked up separately and neither is derived from the other.
     */
    public final static String err1_2_3_detail = "gfm.err1_2_3_detail";
    public final static String err1_2_4 = "gfm.err1_2_4";
    public final static String err1_2_5 = "gfm.err1_2_5";
    public final static String err1_2_7 = "gfm.err1_2_7";
    public final static String err1_2_7_detail = "gfm.err1_2_7_detail";
    public final static String err1_2_8 = "gfm.err1_2_8";
    public final static String err1_2_9 = "gfm.err1_2_9";
    /**
     * err1_2_9 has two detail keys, numbered 1 and 2, instead of a single _detail key.
     */
    public final static String err1_2_9_detail1 = "gfm.err1_2_9_detail1";
    public final static String err1_2_9_detail2 = "gfm.err1_2_9_detail2";
    public final static String err1_2_10 = "gfm.err1_2_10";
    public final static String err1_2_10_detail = "gfm.err1_2_10_detail";
    public final static String err1_2_11 = "gfm.err1_2_11";
    public final static String err1_2_11_defaultlang = "gfm.err1_2_11_defaultlang";
    public final static String err1_2_13 = "gfm.err1_2_13";
    public final static String err1_2_14 = "gfm.err1_2_14";
    /**
     * The four err1_2_15 keys each carry a word suffix, and no field is named err1_2_15 alone,
     * unlike err1_2_3, which has both a bare and a suffixed form.
     */
    public final static String err1_2_15_invalidtagattr = "gfm.err1_2_15_invalidtagattr";
    public final static String err1_2_15_invalidhrefattr = "gfm.err1_2_15_invalidhrefattr";
    public final static String err1_2_15_invalidsrcattr = "gfm.err1_2_15_invalidsrcattr";
    public final static String err1_2_15_undefinedEntity = "gfm.err1_2_15_undefinedEntity";
    public final static String err1_2_16 = "gfm.err1_2_16";
    public final static String err1_2_18 = "gfm.err1_2_18";
    public final static String err1_2_19 = "gfm.err1_2_19";
    public final static String err1_2_20 = "gfm.err1_2_20";
    public final static String err1_2_21 = "gfm.err1_2_21";
    public final static String err1_2_22 = "gfm.err1_2_22";
    public final static String err1_2_23 = "gfm.err1_2_23";
    public final static String err1_2_24 = "gfm.err1_2_24";
    public final static String err1_2_24_detail = "gfm.err1_2_24_detail";
    public final static String err1_2_25 = "gfm.err1_2_25";
    public final static String err1_2_26 = "gfm.err1_2_26";
    public final static String err1_2_27 = "gfm.err1_2_27";
    public final static String err1_2_28 = "gfm.err1_2_28";
    public final static String err1_2_29 = "gfm.err1_2_29";
    public final static String err1_2_30 = "gfm.err1_2_30";
    public final static String err1_2_31 = "gfm.err1_2_31";
    /**
     * Section 1_3 runs from 1_3_1 to 1_3_33, with no fields for 1_3_5 or 1_3_6.
     */
    public final static String err1_3_1 = "gfm.err1_3_1";
    public final static String err1_3_2 = "gfm.err1_3_2";
    public final static String err1_3_3 = "gfm.err1_3_3";
    public final static String err1_3_4 = "gfm.err1_3_4";
    public final static String err1_3_7 = "gfm.err1_3_7";
    public final static String err1_3_8 = "gfm.err1_3_8";
    public final static String err1_3_9 = "gfm.err1_3_9";
    /**
     * A trailing _2, as here and in err1_3_15_2, marks a second key for the same number, and it is
     * a separate string from the bare key.
     */
    public final static String err1_3_9_2 = "gfm.err1_3_9_2";
    public final static String err1_3_10 = "gfm.err1_3_10";
    public final static String err1_3_10_detail = "gfm.err1_3_10_detail";
    public final static String err1_3_11 = "gfm.err1_3_11";
    /**
     * No field is named err1_3_12, err1_3_13 or err1_3_14, because those numbers appear in field
     * names only with word suffixes.
     */
    public final static String err1_3_12_defmissing = "gfm.err1_3_12_defmissing";
    public final static String err1_3_12_manualcheck = "gfm.err1_3_12_manualcheck";
    public final static String err1_3_13_whitespace = "gfm.err1_3_13_whitespace";
    public final static String err1_3_14_nodashordigit = "gfm.err1_3_14_nodashordigit";
    public final static String err1_3_15 = "gfm.err1_3_15";
    public final static String err1_3_15_2 = "gfm.err1_3_15_2";
    /**
     * The field names say 16 but the values say 14. A caller using err1_3_16 gets the string
     * "gfm.err1_3_14", not a key numbered 16.
     */
    public final static String err1_3_16 = "gfm.err1_3_14";
    /**
     * Together with err1_3_16 above, this pair yields gfm.err1_3_14 and gfm.err1_3_14_detail,
     * which differ from the value of err1_3_14_nodashordigit, so the three strings do not collide.
     */
    public final static String err1_3_16_detail = "gfm.err1_3_14_detail";
    public final static String err1_3_17 = "gfm.err1_3_17";
    public final static String err1_3_18 = "gfm.err1_3_18";
    public final static String err1_3_18_detail = "gfm.err1_3_18_detail";
    public final static String err1_3_19 = "gfm.err1_3_19";
    public final static String err1_3_20 = "gfm.err1_3_20";
    public final static String err1_3_21 = "gfm.err1_3_21";
    public final static String err1_3_22 = "gfm.err1_3_22";
    public final static String err1_3_23 = "gfm.err1_3_23";
    public final static String err1_3_24 = "gfm.err1_3_24";
    public final static String err1_3_25 = "gfm.err1_3_25";
    public final static String err1_3_26 = "gfm.err1_3_26";
    public final static String err1_3_27 = "gfm.err1_3_27";
    public final static String err1_3_28 = "gfm.err1_3_28";
    public final static String err1_3_29 = "gfm.err1_3_29";
    /**
     * err1_3_29 has both a bare key and an _invalidtype variant, and these are two separate
     * strings.
     */
    public final static String err1_3_29_invalidtype = "gfm.err1_3_29_invalidtype";
    public final static String err1_3_30 = "gfm.err1_3_30";
    public final static String err1_3_31 = "gfm.err1_3_31";
    public final static String err1_3_32 = "gfm.err1_3_32";
    public final static String err1_3_33 = "gfm.err1_3_33";
    /**
     * Section 1_4 starts at 1_4_3, and no fields exist for 1_4_1 or 1_4_2.
     */
    public final static String err1_4_3 = "gfm.err1_4_3";
    /**
     * err1_4_4 exists only as three role-suffixed keys, and err1_4_5 exists only as its _label and
     * _ref forms.
     */
    public final static String err1_4_4_labelrole = "gfm.err1_4_4_labelrole";
    public final static String err1_4_4_referencerole = "gfm.err1_4_4_referencelrole";
    public final static String err1_4_4_xlinkrole = "gfm.err1_4_4_xlinkrole";
    public final static String err1_4_5_label = "gfm.err1_4_5_label";
    /**
     * The value is numbered 1_5_5 while the field is numbered 1_4_5.
     */
    public final static String err1_4_5_ref = "gfm.err1_5_5_ref";
    public final static String err1_4_6 = "gfm.err1_4_6";
    public final static String err1_4_7 = "gfm.err1_4_7";
    public final static String err1_4_8 = "gfm.err1_4_8";
    /**
     * Section 1_5 opens with err1_5_1_setlabel alone, then gives err1_5_2 in both a bare form and
     * a _duplicatelabel form.
     */
    public final static String err1_5_1_setlabel = "gfm.err1_5_1_setlabel";
    public final static String err1_5_2 = "gfm.err1_5_2";
    public final static String err1_5_2_duplicatelabel = "gfm.err1_5_2_duplicatelabel";
    public final static String err1_5_3 = "gfm.err1_5_3";
    public final static String err1_5_4 = "gfm.err1_5_4";
    public final static String err1_5_5 = "gfm.err1_5_5";
    /**
     * These two fields say 1_5_7 and their values say 1_5_6. They sit beside err1_5_6_toolong,
     * whose field and value both say 1_5_6.
     */
    public final static String err1_5_7_consecutivespaces = "gfm.err1_5_6_consecutivespaces";
    public final static String err1_5_7_specialchar = "gfm.err1_5_6_specialchar";
    public final static String err1_5_6_toolong = "gfm.err1_5_6_toolong";
    /**
     * err1_5_8 exists only as the _follow and _pred pair, with no bare key.
     */
    public final static String err1_5_8_follow = "gfm.err1_5_8_follow";
    public final static String err1_5_8_pred = "gfm.err1_5_8_pred";
    public final static String err1_5_9 = "gfm.err1_5_9";
    public final static String err1_5_10 = "gfm.err1_5_10";
    /**
     * Sections 1_6 and 1_7 run without gaps, from 1 to 5 and from 1 to 6.
     */
    public final static String err1_6_1 = "gfm.err1_6_1";
    public final static String err1_6_2 = "gfm.err1_6_2";
    public final static String err1_6_3 = "gfm.err1_6_3";
    public final static String err1_6_4 = "gfm.err1_6_4";
    public final static String err1_6_5 = "gfm.err1_6_5";
    public final static String err1_7_1 = "gfm.err1_7_1";
    public final static String err1_7_2 = "gfm.err1_7_2";
    public final static String err1_7_3 = "gfm.err1_7_3";
    public final static String err1_7_4 = "gfm.err1_7_4";
    public final static String err1_7_5 = "gfm.err1_7_5";
    public final static String err1_7_6 = "gfm.err1_7_6";
    /**
     * Section 1_8 runs from 1 to 11 with no gaps, plus a _multidefault variant of err1_8_2.
     */
    public final static String err1_8_1 = "gfm.err1_8_1";
    public final static String err1_8_2 = "gfm.err1_8_2";
    public final static String err1_8_2_multidefault = "gfm.err1_8_2_multidefault";
    public final static String err1_8_3 = "gfm.err1_8_3";
    public final static String err1_8_4 = "gfm.err1_8_4";
    public final static String err1_8_5 = "gfm.err1_8_5";
    public final static String err1_8_6 = "gfm.err1_8_6";
    public final static String err1_8_7 = "gfm.err1_8_7";
    public final static String err1_8_8 = "gfm.err1_8_8";
    public final static String err1_8_9 = "gfm.err1_8_9";
    public final static String err1_8_10 = "gfm.err1_8_10";
    public final static String err1_8_11 = "gfm.err1_8_11";
    /**
     * Section 1_9 has a single key.
     */
    public final static String err1_9_1 = "gfm.err1_9_1";
    /**
     * Section 1_10 runs from 1 to 16. Keys 1_10_4, 1_10_5 and 1_10_8 add a _2 key, and 1_10_8 also
     * adds a _3 key.
     */
    public final static String err1_10_1 = "gfm.err1_10_1";
    public final static String err1_10_2 = "gfm.err1_10_2";
    public final static String err1_10_3 = "gfm.err1_10_3";
    public final static String err1_10_4 = "gfm.err1_10_4";
    public final static String err1_10_4_2 = "gfm.err1_10_4_2";
    public final static String err1_10_5 = "gfm.err1_10_5";
    public final static String err1_10_5_2 = "gfm.err1_10_5_2";
    public final static String err1_10_6 = "gfm.err1_10_6";
    public final static String err1_10_7 = "gfm.err1_10_7";
    public final static String err1_10_8 = "gfm.err1_10_8";
    public final static String err1_10_8_2 = "gfm.err1_10_8_2";
    public final static String err1_10_8_3 = "gfm.err1_10_8_3";
    public final static String err1_10_9 = "gfm.err1_10_9";
    public final static String err1_10_10 = "gfm.err1_10_10";
    public final static String err1_10_11 = "gfm.err1_10_11";
    public final static String err1_10_12 = "gfm.err1_10_12";
    public final static String err1_10_13 = "gfm.err1_10_13";
    public final static String err1_10_14 = "gfm.err1_10_14";
    public final static String err1_10_15 = "gfm.err1_10_15";
    public final static String err1_10_16 = "gfm.err1_10_16";
    /**
     * Section 2 keys are sparse: only 2_3_5, 2_3_22, 2_4_4, 2_5_1, 2_6_4 and 2_9_6 have fields.
     */
    public final static String err2_3_5 = "gfm.err2_3_5";
    public final static String err2_3_22 = "gfm.err2_3_22";
    /**
     * The field says 2_4_4 while its value says 2_4_5.
     */
    public final static String err2_4_4 = "gfm.err2_4_5";
    public final static String err2_5_1 = "gfm.err2_5_1";
    public final static String err2_6_4 = "gfm.err2_6_4";
    public final static String err2_9_6 = "gfm.err2_9_6";
    /**
     * The key numbers in the next three values are one higher than the field names. err_LC3_2 maps
     * to "gfm.err_LC3_3", and so on up to err_LC3_4, which maps to "gfm.err_LC3_5". Only err_LC3_6
     * has the same number in its name and value.
     */
    public final static String err_LC3_2 = "gfm.err_LC3_3";
    public final static String err_LC3_3 = "gfm.err_LC3_4";
    public final static String err_LC3_4 = "gfm.err_LC3_5";
    public final static String err_LC3_6 = "gfm.err_LC3_6";
    /**
     * From here the fields are no longer numbered err keys. Each name matches the word after the
     * prefix in its value; for example, labelElement gives gfm.labelElement.
     */
    public final static String labelElement = "gfm.labelElement";
    public final static String labelContextID = "gfm.labelContextID";
    public final static String labelUnitID = "gfm.labelUnitID";
    public final static String labelLanguage = "gfm.labelLanguage";
    public final static String labelValues = "gfm.labelValues";
    public final static String labelRole = "gfm.labelRole";
    public final static String labelFootnote = "gfm.labelFootnote";
    /**
     * Two keys use the mes prefix and the following six use msg. The values keep each spelling, so
     * a lookup must use the exact field.
     */
    public final static String mesDoneByXMLValidation = "gfm.mesDoneByXMLValidation";
    public final static String mesNotContentValidation = "gfm.mesNotContentValidation";
    public final static String msgDoneByDimensionValidation = "gfm.msgDoneByDimensionValidation";
    public final static String msgDoneByXBRLValidation = "gfm.msgDoneByXBRLValidation";
    public final static String msgDoneByXLinkProcessor = "gfm.msgDoneByXLinkProcessor";
    /**
     * The three msgNotTestable keys are distinct strings, and the caller decides which one a check
     * reports.
     */
    public final static String msgNotTestableCheckManually = "gfm.msgNotTestableCheckManually";
    public final static String msgNotTestableCheckNumericItems = "gfm.msgNotTestableCheckNumericItems";
    public final static String msgNotTestableQueryCanHelp = "gfm.msgNotTestableQueryCanHelp";
    /**
     * Spaces pad these declarations so the equals signs line up. The padding is whitespace only
     * and changes no value.
     */
    public final static String  labelReportingPeriod          = "gfm.labelReportingPeriod";
    public final static String  labelStartDate                = "gfm.labelStartDate";
    public final static String  labelEndDate                  = "gfm.labelEndDate";
    public final static String  labelIdentifier               = "gfm.labelIdentifier";
    /**
     * errInvalidDate and errSpecifyDate carry no section number, so they do not follow the
     * numbered err pattern above.
     */
    public final static String  errInvalidDate                = "gfm.errInvalidDate";
    public final static String  errSpecifyDate                = "gfm.errSpecifyDate";
    public final static String  labelOutputDestination        = "gfm.labelOutputDestination";
    public final static String  labelSpecifyDocumentInformation = "gfm.labelSpecifyDocumentInformation";
    public final static String  labelSection                  = "gfm.labelSection";
    public final static String  labelRule                     = "gfm.labelRule";
    public final static String  labelPane                     = "gfm.labelPane";
    public final static String  labelPaneDesc                 = "gfm.labelPaneDesc";
    /**
     * menuValidation and menuSaveValidationResult are the only menu keys.
     */
    public final static String  menuValidation                = "gfm.menuValidation";
    public final static String  menuSaveValidationResult      = "gfm.menuSaveValidationResult";
    /**
     * The closing four keys form two pairs, select and deselect, each with an all form and a
     * single form.
     */
    public final static String  labelSelectAll                = "gfm.labelSelectAll";
    public final static String  labelDeselectAll              = "gfm.labelDeselectAll";
    public final static String  labelSelect                   = "gfm.labelSelect";
    public final static String  labelDeselect                 = "gfm.labelDeselect";
    
}
