/*
 * Builds a fixed, read-only registry of validation sections from this class's own public String
 * constants. Each GM_KEY_ constant is paired with the GM_DESC_ and GM_APPROACH_ constants that
 * share its name suffix. A static initializer finds these fields by reflection, wraps each triple
 * in a GFMValidationSectionInfo, and stores it in a list that is then sorted and in a map keyed by
 * section. getAllSections, getSupportedSections and getSection only read those two collections
 * afterwards. A suffix missing either partner constant stops the class from initializing, so the
 * three constant families must be edited together.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class has only static members and is declared abstract, so it cannot itself be instantiated
 * and callers use it through its static methods. The registry is built from
 * GFMValidationKeywordsImpl.class only, so GM_KEY_ constants declared in a subclass are never
 * scanned. Every constant here is a compile-time String constant, so the Java compiler copies its
 * value into each class that references it. Those classes must be recompiled after a value here
 * changes.
 */
public abstract class GFMValidationKeywordsImpl {

    //Section keys
    public static final String GM_KEY_1_1_1 = "1.1.1";
    /**
     * Registration is driven by the field name of each GM_KEY_ constant, not by its value. The
     * static block takes the name suffix, for example 1_1_2 from GM_KEY_1_1_2, and turns
     * underscores into dots. It never reads the string assigned here, so editing a value without
     * renaming the field changes only what callers pass to getSection, not which section is
     * registered.
     */
    public static final String GM_KEY_1_1_2 = "1.1.2";
    public static final String GM_KEY_1_1_3 = "1.1.3";
    public static final String GM_KEY_1_1_4 = "1.1.4";
    public static final String GM_KEY_1_1_5 = "1.1.5";
    public static final String GM_KEY_1_1_6 = "1.1.6";
    public static final String GM_KEY_1_1_7 = "1.1.7";
    public static final String GM_KEY_1_1_8 = "1.1.8";

    /**
     * Name suffixes here reach two-digit parts, such as 1_2_10. The underscore-to-dot conversion
     * in getSectionImpl handles any number of digits and turns it into 1.2.10. The partner
     * lookups, GM_DESC_1_2_10 and GM_APPROACH_1_2_10, use the underscore form unchanged, so the
     * spelling of the suffix must match exactly across all three fields.
     */
    public static final String GM_KEY_1_2_1 = "1.2.1";
    public static final String GM_KEY_1_2_2 = "1.2.2";
    public static final String GM_KEY_1_2_3 = "1.2.3";
    public static final String GM_KEY_1_2_4 = "1.2.4";
    public static final String GM_KEY_1_2_5 = "1.2.5";
    public static final String GM_KEY_1_2_6 = "1.2.6";
    public static final String GM_KEY_1_2_7 = "1.2.7";
    public static final String GM_KEY_1_2_8 = "1.2.8";
    public static final String GM_KEY_1_2_9 = "1.2.9";
    public static final String GM_KEY_1_2_10= "1.2.10";
    public static final String GM_KEY_1_2_11= "1.2.11";
    public static final String GM_KEY_1_2_12= "1.2.12";
    public static final String GM_KEY_1_2_13= "1.2.13";
    public static final String GM_KEY_1_2_14= "1.2.14";
    public static final String GM_KEY_1_2_15= "1.2.15";
    public static final String GM_KEY_1_2_16= "1.2.16";
    public static final String GM_KEY_1_2_17= "1.2.17";
    public static final String GM_KEY_1_2_18= "1.2.18";
    public static final String GM_KEY_1_2_19= "1.2.19";
    public static final String GM_KEY_1_2_20= "1.2.20";
    public static final String GM_KEY_1_2_21= "1.2.21";
    public static final String GM_KEY_1_2_22= "1.2.22";
    public static final String GM_KEY_1_2_23= "1.2.23";
    public static final String GM_KEY_1_2_24= "1.2.24";
    public static final String GM_KEY_1_2_25= "1.2.25";
    public static final String GM_KEY_1_2_26= "1.2.26";
    public static final String GM_KEY_1_2_27= "1.2.27";
    public static final String GM_KEY_1_2_28= "1.2.28";
    public static final String GM_KEY_1_2_29= "1.2.29";
    public static final String GM_KEY_1_2_30= "1.2.30";
    public static final String GM_KEY_1_2_31= "1.2.31";

    /**
     * Any key added to this block needs a GM_DESC_ and a GM_APPROACH_ partner with the same
     * suffix, and both must be public. getField sees only public members, so a missing or
     * non-public partner raises NoSuchFieldException. getSectionImpl rethrows that as a
     * RuntimeException while the class is still initializing.
     */
    public static final String GM_KEY_1_3_1 = "1.3.1";
    public static final String GM_KEY_1_3_2 = "1.3.2";
    public static final String GM_KEY_1_3_3 = "1.3.3";
    public static final String GM_KEY_1_3_4 = "1.3.4";
    public static final String GM_KEY_1_3_5 = "1.3.5";
    public static final String GM_KEY_1_3_6 = "1.3.6";
    public static final String GM_KEY_1_3_7 = "1.3.7";
    public static final String GM_KEY_1_3_8 = "1.3.8";
    public static final String GM_KEY_1_3_9 = "1.3.9";
    public static final String GM_KEY_1_3_10= "1.3.10";
    public static final String GM_KEY_1_3_11= "1.3.11";
    public static final String GM_KEY_1_3_12= "1.3.12";
    public static final String GM_KEY_1_3_13= "1.3.13";
    public static final String GM_KEY_1_3_14= "1.3.14";
    public static final String GM_KEY_1_3_15= "1.3.15";
    public static final String GM_KEY_1_3_16= "1.3.16";
    public static final String GM_KEY_1_3_17= "1.3.17";
    public static final String GM_KEY_1_3_18= "1.3.18";
    public static final String GM_KEY_1_3_19= "1.3.19";
    public static final String GM_KEY_1_3_20= "1.3.20";
    public static final String GM_KEY_1_3_21= "1.3.21";
    public static final String GM_KEY_1_3_22= "1.3.22";
    public static final String GM_KEY_1_3_23= "1.3.23";
    public static final String GM_KEY_1_3_24= "1.3.24";
    public static final String GM_KEY_1_3_25= "1.3.25";
    public static final String GM_KEY_1_3_26= "1.3.26";
    public static final String GM_KEY_1_3_27= "1.3.27";
    public static final String GM_KEY_1_3_28= "1.3.28";
    public static final String GM_KEY_1_3_29= "1.3.29";
    public static final String GM_KEY_1_3_30= "1.3.30";
    public static final String GM_KEY_1_3_31= "1.3.31";
    public static final String GM_KEY_1_3_32= "1.3.32";
    public static final String GM_KEY_1_3_33= "1.3.33";

    /**
     * Keys in this block become dotted sections, for example 1.4.8 from GM_KEY_1_4_8. The static
     * block makes exactly one SECTION_LIST add and one SECTION_MAP put per key field, so each of
     * these eight keys produces one registry entry.
     */
    public static final String GM_KEY_1_4_1 = "1.4.1";
    public static final String GM_KEY_1_4_2 = "1.4.2";
    public static final String GM_KEY_1_4_3 = "1.4.3";
    public static final String GM_KEY_1_4_4 = "1.4.4";
    public static final String GM_KEY_1_4_5 = "1.4.5";
    public static final String GM_KEY_1_4_6 = "1.4.6";
    public static final String GM_KEY_1_4_7 = "1.4.7";
    public static final String GM_KEY_1_4_8 = "1.4.8";

    /**
     * The suffix is cut off at the fixed length of the GM_KEY_ prefix, seven characters, so
     * GM_KEY_1_5_10 yields 1_5_10. The prefix test is a case-sensitive startsWith. A field spelled
     * Gm_Key_1_5_10 would therefore be skipped without any error, and its section would be absent
     * from every result.
     */
    public static final String GM_KEY_1_5_1 = "1.5.1";
    public static final String GM_KEY_1_5_2 = "1.5.2";
    public static final String GM_KEY_1_5_3 = "1.5.3";
    public static final String GM_KEY_1_5_4 = "1.5.4";
    public static final String GM_KEY_1_5_5 = "1.5.5";
    public static final String GM_KEY_1_5_6 = "1.5.6";
    public static final String GM_KEY_1_5_7 = "1.5.7";
    public static final String GM_KEY_1_5_8 = "1.5.8";
    public static final String GM_KEY_1_5_9 = "1.5.9";
    public static final String GM_KEY_1_5_10 = "1.5.10";


    /**
     * All five 1.6 keys are registered the same way. Their approaches decide only whether
     * getSupportedSections returns them. getAllSections and getSection return registered entries
     * regardless of approach.
     */
    public static final String GM_KEY_1_6_1 = "1.6.1";
    public static final String GM_KEY_1_6_2 = "1.6.2";
    public static final String GM_KEY_1_6_3 = "1.6.3";
    public static final String GM_KEY_1_6_4 = "1.6.4";
    public static final String GM_KEY_1_6_5 = "1.6.5";


    /**
     * The scan starts from GM_KEY_ names and fetches partners by name. Deleting a key constant
     * here without its partners therefore does not break loading: the orphaned GM_DESC_ and
     * GM_APPROACH_ constants are simply never read. The reverse, a key without partners, does
     * break loading.
     */
    public static final String GM_KEY_1_7_1 = "1.7.1";
    public static final String GM_KEY_1_7_2 = "1.7.2";
    public static final String GM_KEY_1_7_3 = "1.7.3";
    public static final String GM_KEY_1_7_4 = "1.7.4";
    public static final String GM_KEY_1_7_5 = "1.7.5";
    public static final String GM_KEY_1_7_6= "1.7.6";


    /**
     * The reflection API does not specify the order in which getFields returns fields. Where this
     * block sits in the source therefore has no effect on the position of its sections. The
     * Collections.sort call at the end of the static block alone fixes the order seen by
     * getAllSections and getSupportedSections.
     */
    public static final String GM_KEY_1_8_1 = "1.8.1";
    public static final String GM_KEY_1_8_2 = "1.8.2";
    public static final String GM_KEY_1_8_3 = "1.8.3";
    public static final String GM_KEY_1_8_4 = "1.8.4";
    public static final String GM_KEY_1_8_5 = "1.8.5";
    public static final String GM_KEY_1_8_6 = "1.8.6";
    public static final String GM_KEY_1_8_7 = "1.8.7";
    public static final String GM_KEY_1_8_8 = "1.8.8";
    public static final String GM_KEY_1_8_9 = "1.8.9";
    public static final String GM_KEY_1_8_10 = "1.8.10";
    public static final String GM_KEY_1_8_11 = "1.8.11";


    /**
     * A key that is alone in its section, such as GM_KEY_1_9_1, still needs both partners.
     * getSectionImpl supplies no default description or approach, so a missing partner fails
     * initialization just as it does in larger blocks.
     */
    public static final String GM_KEY_1_9_1 = "1.9.1";

    /**
     * These keys add a two-digit third part, 1.10.10 through 1.10.16, and a two-digit second part.
     * Where 1.10.x lands relative to 1.2.x or 1.9.x after sorting depends on the compareTo of
     * GFMValidationSectionInfo. The static block sorts by natural ordering and applies no ordering
     * of its own.
     */
    public static final String GM_KEY_1_10_1= "1.10.1";
    public static final String GM_KEY_1_10_2= "1.10.2";
    public static final String GM_KEY_1_10_3= "1.10.3";
    public static final String GM_KEY_1_10_4= "1.10.4";
    public static final String GM_KEY_1_10_5= "1.10.5";
    public static final String GM_KEY_1_10_6= "1.10.6";
    public static final String GM_KEY_1_10_7= "1.10.7";
    public static final String GM_KEY_1_10_8= "1.10.8";
    public static final String GM_KEY_1_10_9= "1.10.9";
    public static final String GM_KEY_1_10_10= "1.10.10";
    public static final String GM_KEY_1_10_11= "1.10.11";
    public static final String GM_KEY_1_10_12= "1.10.12";
    public static final String GM_KEY_1_10_13= "1.10.13";
    public static final String GM_KEY_1_10_14= "1.10.14";
    public static final String GM_KEY_1_10_15= "1.10.15";
    public static final String GM_KEY_1_10_16= "1.10.16";


    /**
     * Section 2 keys follow the same naming pattern. GM_KEY_2_1_1 produces section 2.1.1 with
     * approach Other, so it appears in getAllSections but not in getSupportedSections.
     */
    public static final String GM_KEY_2_1_1 = "2.1.1";

    /**
     * Each of the thirty 2.2 keys is paired below with a Manual approach. None of them passes the
     * Auto-or-Partial filter in getSupportedSections, although each is still present in
     * getAllSections and can be found with getSection.
     */
    public static final String GM_KEY_2_2_1 = "2.2.1";
    public static final String GM_KEY_2_2_2 = "2.2.2";
    public static final String GM_KEY_2_2_3 = "2.2.3";
    public static final String GM_KEY_2_2_4 = "2.2.4";
    public static final String GM_KEY_2_2_5 = "2.2.5";
    public static final String GM_KEY_2_2_6 = "2.2.6";
    public static final String GM_KEY_2_2_7 = "2.2.7";
    public static final String GM_KEY_2_2_8 = "2.2.8";
    public static final String GM_KEY_2_2_9 = "2.2.9";
    public static final String GM_KEY_2_2_10 = "2.2.10";
    public static final String GM_KEY_2_2_11 = "2.2.11";
    public static final String GM_KEY_2_2_12 = "2.2.12";
    public static final String GM_KEY_2_2_13 = "2.2.13";
    public static final String GM_KEY_2_2_14 = "2.2.14";
    public static final String GM_KEY_2_2_15 = "2.2.15";
    public static final String GM_KEY_2_2_16 = "2.2.16";
    public static final String GM_KEY_2_2_17= "2.2.17";
    public static final String GM_KEY_2_2_18= "2.2.18";
    public static final String GM_KEY_2_2_19= "2.2.19";
    public static final String GM_KEY_2_2_20= "2.2.20";
    public static final String GM_KEY_2_2_21= "2.2.21";
    public static final String GM_KEY_2_2_22= "2.2.22";
    public static final String GM_KEY_2_2_23= "2.2.23";
    public static final String GM_KEY_2_2_24= "2.2.24";
    public static final String GM_KEY_2_2_25= "2.2.25";
    public static final String GM_KEY_2_2_26= "2.2.26";
    public static final String GM_KEY_2_2_27= "2.2.27";
    public static final String GM_KEY_2_2_28= "2.2.28";
    public static final String GM_KEY_2_2_29 = "2.2.29";
    public static final String GM_KEY_2_2_30 = "2.2.30";

    /**
     * Of the 2.3 keys, only 2.3.5, with approach Partial, and 2.3.22, with approach Auto, pass the
     * getSupportedSections filter. Every other 2.3 key is paired with Manual and is left out.
     */
    public static final String GM_KEY_2_3_1 = "2.3.1";
    public static final String GM_KEY_2_3_2 = "2.3.2";
    public static final String GM_KEY_2_3_3 = "2.3.3";
    public static final String GM_KEY_2_3_4 = "2.3.4";
    public static final String GM_KEY_2_3_5 = "2.3.5";
    public static final String GM_KEY_2_3_6 = "2.3.6";
    public static final String GM_KEY_2_3_7 = "2.3.7";
    public static final String GM_KEY_2_3_8 = "2.3.8";
    public static final String GM_KEY_2_3_9 = "2.3.9";
    public static final String GM_KEY_2_3_10 = "2.3.10";
    public static final String GM_KEY_2_3_11 = "2.3.11";
    public static final String GM_KEY_2_3_12 = "2.3.12";
    public static final String GM_KEY_2_3_13 = "2.3.13";
    public static final String GM_KEY_2_3_14 = "2.3.14";
    public static final String GM_KEY_2_3_15 = "2.3.15";
    public static final String GM_KEY_2_3_16 = "2.3.16";
    public static final String GM_KEY_2_3_17 = "2.3.17";
    public static final String GM_KEY_2_3_18 = "2.3.18";
    public static final String GM_KEY_2_3_19 = "2.3.19";
    public static final String GM_KEY_2_3_20 = "2.3.20";
    public static final String GM_KEY_2_3_21 = "2.3.21";
    public static final String GM_KEY_2_3_22 = "2.3.22";
    public static final String GM_KEY_2_3_23 = "2.3.23";


    /**
     * In section 2.4, keys 2.4.4 and 2.4.8 carry Auto and are the only ones reported as supported.
     * The remaining six are Manual.
     */
    public static final String GM_KEY_2_4_1 = "2.4.1";
    public static final String GM_KEY_2_4_2 = "2.4.2";
    public static final String GM_KEY_2_4_3 = "2.4.3";
    public static final String GM_KEY_2_4_4 = "2.4.4";
    public static final String GM_KEY_2_4_5 = "2.4.5";
    public static final String GM_KEY_2_4_6 = "2.4.6";
    public static final String GM_KEY_2_4_7 = "2.4.7";
    public static final String GM_KEY_2_4_8 = "2.4.8";


    /**
     * Sections 2.5 and 2.6 have the same pattern: the first key is Auto and the other three are
     * Manual. getSupportedSections therefore keeps only 2.5.1 and 2.6.1 from these two blocks.
     */
    public static final String GM_KEY_2_5_1 = "2.5.1";
    public static final String GM_KEY_2_5_2 = "2.5.2";
    public static final String GM_KEY_2_5_3 = "2.5.3";
    public static final String GM_KEY_2_5_4 = "2.5.4";


    public static final String GM_KEY_2_6_1 = "2.6.1";
    public static final String GM_KEY_2_6_2 = "2.6.2";
    public static final String GM_KEY_2_6_3 = "2.6.3";
    public static final String GM_KEY_2_6_4 = "2.6.4";


    /**
     * 2.7.1 and 2.8.1 each form a one-key section, and both are paired with Auto approaches, so
     * both are reported as supported.
     */
    public static final String GM_KEY_2_7_1 = "2.7.1";

    public static final String GM_KEY_2_8_1 = "2.8.1";

    /**
     * Of 2.9.1 through 2.9.10, only 2.9.6 has an Auto approach. It is the only one of these ten
     * returned by getSupportedSections.
     */
    public static final String GM_KEY_2_9_1 = "2.9.1";
    public static final String GM_KEY_2_9_2 = "2.9.2";
    public static final String GM_KEY_2_9_3 = "2.9.3";
    public static final String GM_KEY_2_9_4 = "2.9.4";
    public static final String GM_KEY_2_9_5 = "2.9.5";
    public static final String GM_KEY_2_9_6 = "2.9.6";
    public static final String GM_KEY_2_9_7 = "2.9.7";
    public static final String GM_KEY_2_9_8 = "2.9.8";
    public static final String GM_KEY_2_9_9 = "2.9.9";
    public static final String GM_KEY_2_9_10 = "2.9.10";

    /**
     * 3.1.1 is paired with the approach - and 3.2.1 and 3.2.2 with Manual. No section 3 key
     * reaches getSupportedSections, though all three are registered.
     */
    public static final String GM_KEY_3_1_1 = "3.1.1";

    public static final String GM_KEY_3_2_1 = "3.2.1";
    public static final String GM_KEY_3_2_2 = "3.2.2";


    //Approach Definition
    public static final String GM_APPROACH_1_1_1= "Auto";
    /**
     * getSupportedSections matches approach values with exact, case-sensitive equals and keeps
     * only Auto and Partial. Other, Manual, -, or a variant spelling such as auto all mark a
     * section unsupported. So 1.1.2 here and 1.1.4 below, both Other, are left out, while 1.1.1
     * and 1.1.3 are kept.
     */
    public static final String GM_APPROACH_1_1_2= "Other";
    public static final String GM_APPROACH_1_1_3= "Auto";
    public static final String GM_APPROACH_1_1_4= "Other";
    public static final String GM_APPROACH_1_1_5= "Auto";
    public static final String GM_APPROACH_1_1_6= "Auto";
    public static final String GM_APPROACH_1_1_7= "Auto";
    public static final String GM_APPROACH_1_1_8= "Auto";

    /**
     * In section 1.2, entries 1.2.6, 1.2.12 and 1.2.17 are Other and the rest are Auto.
     * getSectionImpl reads each value with Field.get(null), which needs no instance because the
     * fields are static, and casts the result to String.
     */
    public static final String GM_APPROACH_1_2_1= "Auto";
    public static final String GM_APPROACH_1_2_2= "Auto";
    public static final String GM_APPROACH_1_2_3= "Auto";
    public static final String GM_APPROACH_1_2_4= "Auto";
    public static final String GM_APPROACH_1_2_5= "Auto";
    public static final String GM_APPROACH_1_2_6= "Other";
    public static final String GM_APPROACH_1_2_7= "Auto";
    public static final String GM_APPROACH_1_2_8= "Auto";
    public static final String GM_APPROACH_1_2_9= "Auto";
    public static final String GM_APPROACH_1_2_10= "Auto";
    public static final String GM_APPROACH_1_2_11= "Auto";
    public static final String GM_APPROACH_1_2_12= "Other";
    public static final String GM_APPROACH_1_2_13= "Auto";
    public static final String GM_APPROACH_1_2_14= "Auto";
    public static final String GM_APPROACH_1_2_15= "Auto";
    public static final String GM_APPROACH_1_2_16= "Auto";
    public static final String GM_APPROACH_1_2_17= "Other";
    public static final String GM_APPROACH_1_2_18= "Auto";
    public static final String GM_APPROACH_1_2_19= "Auto";
    public static final String GM_APPROACH_1_2_20= "Auto";
    public static final String GM_APPROACH_1_2_21= "Auto";
    public static final String GM_APPROACH_1_2_22= "Auto";
    public static final String GM_APPROACH_1_2_23= "Auto";
    public static final String GM_APPROACH_1_2_24= "Auto";
    public static final String GM_APPROACH_1_2_25= "Auto";
    public static final String GM_APPROACH_1_2_26= "Auto";
    public static final String GM_APPROACH_1_2_27= "Auto";
    public static final String GM_APPROACH_1_2_28= "Auto";
    public static final String GM_APPROACH_1_2_29= "Auto";
    public static final String GM_APPROACH_1_2_30= "Auto";
    public static final String GM_APPROACH_1_2_31= "Auto";

    /**
     * Tracing section 1.3 through the filter: 1.3.5, 1.3.6 and 1.3.14 are Manual and 1.3.24 is -,
     * so all four are dropped. 1.3.12 is Partial and, like the Auto entries, is kept by
     * getSupportedSections.
     */
    public static final String GM_APPROACH_1_3_1= "Auto";
    public static final String GM_APPROACH_1_3_2= "Auto";
    public static final String GM_APPROACH_1_3_3= "Auto";
    public static final String GM_APPROACH_1_3_4= "Auto";
    public static final String GM_APPROACH_1_3_5= "Manual";
    public static final String GM_APPROACH_1_3_6= "Manual";
    public static final String GM_APPROACH_1_3_7= "Auto";
    public static final String GM_APPROACH_1_3_8= "Auto";
    public static final String GM_APPROACH_1_3_9= "Auto";
    public static final String GM_APPROACH_1_3_10= "Auto";
    public static final String GM_APPROACH_1_3_11= "Auto";
    public static final String GM_APPROACH_1_3_12= "Partial";
    public static final String GM_APPROACH_1_3_13= "Auto";
    public static final String GM_APPROACH_1_3_14= "Manual";
    public static final String GM_APPROACH_1_3_15= "Auto";
    public static final String GM_APPROACH_1_3_16= "Auto";
    public static final String GM_APPROACH_1_3_17= "Auto";
    public static final String GM_APPROACH_1_3_18= "Auto";
    public static final String GM_APPROACH_1_3_19= "Auto";
    public static final String GM_APPROACH_1_3_20= "Auto";
    public static final String GM_APPROACH_1_3_21= "Auto";
    public static final String GM_APPROACH_1_3_22= "Auto";
    public static final String GM_APPROACH_1_3_23= "Auto";
    public static final String GM_APPROACH_1_3_24= "-";
    public static final String GM_APPROACH_1_3_25= "Auto";
    public static final String GM_APPROACH_1_3_26= "Auto";
    public static final String GM_APPROACH_1_3_27= "Auto";
    public static final String GM_APPROACH_1_3_28= "Auto";
    public static final String GM_APPROACH_1_3_29= "Auto";
    public static final String GM_APPROACH_1_3_30= "Auto";
    public static final String GM_APPROACH_1_3_31= "Auto";
    public static final String GM_APPROACH_1_3_32= "Auto";
    public static final String GM_APPROACH_1_3_33= "Auto";

    /**
     * 1.4.1 and 1.4.2 carry Other and so are unsupported. 1.4.3 through 1.4.8 are Auto and
     * supported.
     */
    public static final String GM_APPROACH_1_4_1= "Other";
    public static final String GM_APPROACH_1_4_2= "Other";
    public static final String GM_APPROACH_1_4_3= "Auto";
    public static final String GM_APPROACH_1_4_4= "Auto";
    public static final String GM_APPROACH_1_4_5= "Auto";
    public static final String GM_APPROACH_1_4_6= "Auto";
    public static final String GM_APPROACH_1_4_7= "Auto";
    public static final String GM_APPROACH_1_4_8= "Auto";

    /**
     * Every 1.5 approach is Auto, so all ten 1.5 sections are returned by getSupportedSections, in
     * the sorted list order.
     */
    public static final String GM_APPROACH_1_5_1= "Auto";
    public static final String GM_APPROACH_1_5_2= "Auto";
    public static final String GM_APPROACH_1_5_3= "Auto";
    public static final String GM_APPROACH_1_5_4= "Auto";
    public static final String GM_APPROACH_1_5_5= "Auto";
    public static final String GM_APPROACH_1_5_6= "Auto";
    public static final String GM_APPROACH_1_5_7= "Auto";
    public static final String GM_APPROACH_1_5_8= "Auto";
    public static final String GM_APPROACH_1_5_9= "Auto";
    public static final String GM_APPROACH_1_5_10="Auto";


    public static final String GM_APPROACH_1_6_1= "Auto";
    public static final String GM_APPROACH_1_6_2= "Auto";
    public static final String GM_APPROACH_1_6_3= "Auto";
    /**
     * The value - is neither Auto nor Partial. Section 1.6.4 is therefore registered but reported
     * as unsupported, while getSection still returns its entry.
     */
    public static final String GM_APPROACH_1_6_4= "-";
    public static final String GM_APPROACH_1_6_5= "Auto";


    /**
     * Sections 1.7.1 through 1.7.6 here and 1.8.1 through 1.8.11 below are all Auto, so every
     * entry in both blocks counts as supported.
     */
    public static final String GM_APPROACH_1_7_1= "Auto";
    public static final String GM_APPROACH_1_7_2= "Auto";
    public static final String GM_APPROACH_1_7_3= "Auto";
    public static final String GM_APPROACH_1_7_4= "Auto";
    public static final String GM_APPROACH_1_7_5= "Auto";
    public static final String GM_APPROACH_1_7_6= "Auto";


    public static final String GM_APPROACH_1_8_1= "Auto";
    public static final String GM_APPROACH_1_8_2= "Auto";
    public static final String GM_APPROACH_1_8_3= "Auto";
    public static final String GM_APPROACH_1_8_4= "Auto";
    public static final String GM_APPROACH_1_8_5= "Auto";
    public static final String GM_APPROACH_1_8_6= "Auto";
    public static final String GM_APPROACH_1_8_7= "Auto";
    public static final String GM_APPROACH_1_8_8= "Auto";
    public static final String GM_APPROACH_1_8_9= "Auto";
    public static final String GM_APPROACH_1_8_10= "Auto";
    public static final String GM_APPROACH_1_8_11= "Auto";


    public static final String GM_APPROACH_1_9_1= "Auto";

    /**
     * For section 1.10, entry 1.10.5 is Partial and is kept. Entries 1.10.9, 1.10.11, 1.10.13,
     * 1.10.15 and 1.10.16 are Other and are dropped. The remaining ones are Auto and are kept.
     */
    public static final String GM_APPROACH_1_10_1= "Auto";
    public static final String GM_APPROACH_1_10_2= "Auto";
    public static final String GM_APPROACH_1_10_3= "Auto";
    public static final String GM_APPROACH_1_10_4= "Auto";
    public static final String GM_APPROACH_1_10_5= "Partial";
    public static final String GM_APPROACH_1_10_6= "Auto";
    public static final String GM_APPROACH_1_10_7= "Auto";
    public static final String GM_APPROACH_1_10_8= "Auto";
    public static final String GM_APPROACH_1_10_9= "Other";
    public static final String GM_APPROACH_1_10_10= "Auto";
    public static final String GM_APPROACH_1_10_11= "Other";
    public static final String GM_APPROACH_1_10_12= "Auto";
    public static final String GM_APPROACH_1_10_13= "Other";
    public static final String GM_APPROACH_1_10_14= "Auto";
    public static final String GM_APPROACH_1_10_15= "Other";
    public static final String GM_APPROACH_1_10_16= "Other";


    /**
     * 2.1.1 is Other, so it is excluded from getSupportedSections like the Manual entries that
     * follow.
     */
    public static final String GM_APPROACH_2_1_1= "Other";

    /**
     * Every 2.2 entry from here to 2.2.30 is Manual. Changing any one of them to Auto or Partial
     * is enough to make that section appear in getSupportedSections; no other code needs to
     * change.
     */
    public static final String GM_APPROACH_2_2_1= "Manual";
    public static final String GM_APPROACH_2_2_2= "Manual";
    public static final String GM_APPROACH_2_2_3= "Manual";
    public static final String GM_APPROACH_2_2_4= "Manual";
    public static final String GM_APPROACH_2_2_5= "Manual";
    public static final String GM_APPROACH_2_2_6= "Manual";
    public static final String GM_APPROACH_2_2_7= "Manual";
    public static final String GM_APPROACH_2_2_8= "Manual";
    public static final String GM_APPROACH_2_2_9= "Manual";
    public static final String GM_APPROACH_2_2_10="Manual";
    public static final String GM_APPROACH_2_2_11="Manual";
    public static final String GM_APPROACH_2_2_12="Manual";
    public static final String GM_APPROACH_2_2_13="Manual";
    public static final String GM_APPROACH_2_2_14="Manual";
    public static final String GM_APPROACH_2_2_15="Manual";
    public static final String GM_APPROACH_2_2_16="Manual";
    public static final String GM_APPROACH_2_2_17= "Manual";
    public static final String GM_APPROACH_2_2_18= "Manual";
    public static final String GM_APPROACH_2_2_19= "Manual";
    public static final String GM_APPROACH_2_2_20= "Manual";
    public static final String GM_APPROACH_2_2_21= "Manual";
    public static final String GM_APPROACH_2_2_22= "Manual";
    public static final String GM_APPROACH_2_2_23= "Manual";
    public static final String GM_APPROACH_2_2_24= "Manual";
    public static final String GM_APPROACH_2_2_25= "Manual";
    public static final String GM_APPROACH_2_2_26= "Manual";
    public static final String GM_APPROACH_2_2_27= "Manual";
    public static final String GM_APPROACH_2_2_28= "Manual";
    public static final String GM_APPROACH_2_2_29= "Manual";
    public static final String GM_APPROACH_2_2_30= "Manual";

    public static final String GM_APPROACH_2_3_1= "Manual";
    public static final String GM_APPROACH_2_3_2= "Manual";
    public static final String GM_APPROACH_2_3_3= "Manual";
    public static final String GM_APPROACH_2_3_4= "Manual";
    public static final String GM_APPROACH_2_3_5= "Partial";
    public static final String GM_APPROACH_2_3_6= "Manual";
    public static final String GM_APPROACH_2_3_7= "Manual";
    public static final String GM_APPROACH_2_3_8= "Manual";
    public static final String GM_APPROACH_2_3_9= "Manual";
    public static final String GM_APPROACH_2_3_10= "Manual";
    public static final String GM_APPROACH_2_3_11= "Manual";
    public static final String GM_APPROACH_2_3_12= "Manual";
    public static final String GM_APPROACH_2_3_13= "Manual";
    public static final String GM_APPROACH_2_3_14= "Manual";
    public static final String GM_APPROACH_2_3_15= "Manual";
    public static final String GM_APPROACH_2_3_16= "Manual";
    public static final String GM_APPROACH_2_3_17="Manual";
    public static final String GM_APPROACH_2_3_18="Manual";
    public static final String GM_APPROACH_2_3_19= "Manual";
    public static final String GM_APPROACH_2_3_20= "Manual";
    public static final String GM_APPROACH_2_3_21= "Manual";
    public static final String GM_APPROACH_2_3_22= "Auto";
    public static final String GM_APPROACH_2_3_23= "Manual";


    public static final String GM_APPROACH_2_4_1= "Manual";
    public static final String GM_APPROACH_2_4_2= "Manual";
    public static final String GM_APPROACH_2_4_3= "Manual";
    public static final String GM_APPROACH_2_4_4= "Auto";
    public static final String GM_APPROACH_2_4_5= "Manual";
    public static final String GM_APPROACH_2_4_6= "Manual";
    public static final String GM_APPROACH_2_4_7= "Manual";
    public static final String GM_APPROACH_2_4_8= "Auto";


    public static final String GM_APPROACH_2_5_1= "Auto";
    public static final String GM_APPROACH_2_5_2= "Manual";
    public static final String GM_APPROACH_2_5_3= "Manual";
    public static final String GM_APPROACH_2_5_4= "Manual";


    public static final String GM_APPROACH_2_6_1= "Auto";
    public static final String GM_APPROACH_2_6_2= "Manual";
    public static final String GM_APPROACH_2_6_3= "Manual";
    public static final String GM_APPROACH_2_6_4= "Manual";


    public static final String GM_APPROACH_2_7_1= "Auto";
    public static final String GM_APPROACH_2_8_1= "Auto";
    public static final String GM_APPROACH_2_9_1= "Manual";
    public static final String GM_APPROACH_2_9_2= "Manual";
    public static final String GM_APPROACH_2_9_3= "Manual";
    public static final String GM_APPROACH_2_9_4= "Manual";
    public static final String GM_APPROACH_2_9_5= "Manual";
    public static final String GM_APPROACH_2_9_6= "Auto";
    public static final String GM_APPROACH_2_9_7= "Manual";
    public static final String GM_APPROACH_2_9_8= "Manual";
    public static final String GM_APPROACH_2_9_9= "Manual";
    public static final String GM_APPROACH_2_9_10= "Manual";


    /**
     * An approach of - marks 3.1.1 the same way as 1.3.24 and 1.6.4: it is registered, returned by
     * getAllSections, and skipped by getSupportedSections.
     */
    public static final String GM_APPROACH_3_1_1= "-";

    public static final String GM_APPROACH_3_2_1= "Manual";
    public static final String GM_APPROACH_3_2_2= "Manual";


    //Section Description
    public static final String GM_DESC_1_1_1= "XBRL document names must be unique in the disclosure system";
    /**
     * Each description is read by getSectionImpl through the GM_DESC_ field with the same suffix
     * and passed as the third constructor argument of GFMValidationSectionInfo. This class carries
     * the text unchanged, with no trimming, parsing or formatting.
     */
    public static final String GM_DESC_1_1_2= "The ampersand character must begin a valid XML predefined entity or numeric character reference.";
    /**
     * Embedded double quotes are written as escape sequences, so the runtime string contains plain
     * quote characters around the sharp sign. An unescaped quote here would end the literal and
     * fail compilation.
     */
    public static final String GM_DESC_1_1_3= "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
    public static final String GM_DESC_1_1_4= "XBRL document names are case sensitive.";
    public static final String GM_DESC_1_1_5= "Filers must use one of the taxonomies as specified in the disclosure system as their standard taxonomy.";
    public static final String GM_DESC_1_1_6= "A filing must contain at least one filer extension schema.";
    public static final String GM_DESC_1_1_7= "Attribute xml:base must not appear in any filing document.";
    /**
     * Some descriptions, this one included, contain non-ASCII characters such as typographic
     * hyphens and quotes. The compiler must read this source in the encoding it was saved in;
     * otherwise these characters change in the compiled strings.
     */
    public static final String GM_DESC_1_1_8= "Encoding of all XBRL documents must be \"UTF‐8\".";

    /**
     * Descriptions are free text and are never interpreted. Rewording a sentence changes only the
     * text held for that section, not whether it is registered or whether it counts as supported.
     */
    public static final String GM_DESC_1_2_1= "The scheme attribute of the xbrli:identifier element must follow the pattern recognised in the disclosure system.";
    public static final String GM_DESC_1_2_2= "An xbrli:identifier element must have a number or identifier recognised in the disclosure system as its content.";
    public static final String GM_DESC_1_2_3= "All xbrli:identifier elements in an instance must have identical content.";
    public static final String GM_DESC_1_2_4= "One of xbrli:scenario or xbrli:segment element must not appear in any xbrli:context.";
    public static final String GM_DESC_1_2_5= "If an xbrli:segment or xbrli:scenario element appears in a context, then its children must be one or more xbrldi:explicitMember elements.";
    public static final String GM_DESC_1_2_6= "The content of xbrldi:explicitMember and xbrldi:measure is a QName.";
    public static final String GM_DESC_1_2_7= "An instance must not contain duplicate xbrli:context elements.";
    public static final String GM_DESC_1_2_8= "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.";
    public static final String GM_DESC_1_2_9= "The same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.";
    public static final String GM_DESC_1_2_10= "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.";
    public static final String GM_DESC_1_2_11= "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.";
    public static final String GM_DESC_1_2_12= "The default value of the xml:lang attribute on non‐numeric facts and on link:footnote is equal to default language.";
    public static final String GM_DESC_1_2_13= "An instance having a fact with non‐nil content and the xml:lang attribute of value different than default language must also contain a fact using the same element and all other attributes with an xml:lang attribute that represents the default language.";
    public static final String GM_DESC_1_2_14= "If the un-escaped content of a fact with base type equal to or derived from nonnum:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.";
    public static final String GM_DESC_1_2_15= "Facts whose base type is equal to or derived from nonnum:textBlockItemType whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in DTD or schema recognised in the disclosure system.";
    public static final String GM_DESC_1_2_16= "The xbrli:xbrl element must not have any facts with the precision attribute.";
    public static final String GM_DESC_1_2_17= "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.";
    public static final String GM_DESC_1_2_18= "An instance covering a reporting period must contain a required context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.";
    public static final String GM_DESC_1_2_19= "A link:footnoteLink element must have no children other than link:loc, link:footnote, andlink:footnoteArc.";
    public static final String GM_DESC_1_2_20= "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.";
    public static final String GM_DESC_1_2_21= "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1.";
    public static final String GM_DESC_1_2_22= "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or declared in a standard taxonomy schema.";
    public static final String GM_DESC_1_2_23= "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".";
    public static final String GM_DESC_1_2_24= "Every nonempty link:footnote element must be linked to at least one fact.";
    public static final String GM_DESC_1_2_25= "Dates in period element of the context must comply with yyyy‐mm‐dd format. No time is allowed in the value for dates.";
    public static final String GM_DESC_1_2_26= "Non significant digits for values for numeric facts MUST be equal to \"0\".";
    public static final String GM_DESC_1_2_27= "An instance document must not contain unused units.";
    public static final String GM_DESC_1_2_28= "Instance document must use the same namespace prefixes as used in the XBRL schemas or conformance suite instances together with the recommended default namespace prefix for all namespaces.";
    public static final String GM_DESC_1_2_29= "If a standard numeric data type registry namespace is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
    public static final String GM_DESC_1_2_30= "A context must not contain the xbrli:forever element.";
    public static final String GM_DESC_1_2_31= "The local name part of the content of xbrli:measure in UTF 8 must not exceed 200 bytes in length.";


    /**
     * Section 1.3 descriptions are matched to their keys by suffix alone. Moving or reordering
     * these lines has no effect, but renaming one to a suffix without a matching GM_KEY_ leaves it
     * unused, and the original key then fails to load.
     */
    public static final String GM_DESC_1_3_1= "The xsd:schema must not have an xsd:include element.";
    public static final String GM_DESC_1_3_2= "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.";
    public static final String GM_DESC_1_3_3= "The xsd:schema targetNamespace attribute must not equal the targetNamespace attribute of any standard taxonomy schema.";
    public static final String GM_DESC_1_3_4= "The targetNamespace attribute must match http://{authority}/{versionDate}";
    public static final String GM_DESC_1_3_5= "The targetNamespace attribute must be a valid URI with an {authority} that is either a domain name controlled by the publisher of the schema, a domain name controlled by the filer, or if neither exists, then a mnemonic name for the filer such as its ticker symbol.";
    public static final String GM_DESC_1_3_6= "The targetNamespace attribute must be a valid URI with a {versionDate} in an ISO 8601 format that identifies the release date of the schema.";
    public static final String GM_DESC_1_3_7= "Element xsd:schema must bind a non‐empty recommended namespace prefix for the targetNamespace attribute that does not contain the underscore character.";
    public static final String GM_DESC_1_3_8= "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.";
    public static final String GM_DESC_1_3_9= "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute.";
    public static final String GM_DESC_1_3_10= "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.";
    public static final String GM_DESC_1_3_11= "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.";
    public static final String GM_DESC_1_3_12= "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section and the level of facts in the instance that a presentation arc in the base set of that role would display.";
    public static final String GM_DESC_1_3_13= "The link:definition must not have leading or trailing whitespace or newlines.";
    public static final String GM_DESC_1_3_14= "A link:roleType element must contain a link:definition child element whose content will sort alphanumerically into the order that statements and notes to financial statements appear in the financial statements.";
    public static final String GM_DESC_1_3_15= "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.";
    public static final String GM_DESC_1_3_16= "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.";
    public static final String GM_DESC_1_3_17= "A link:arcroleType element must have a nonempty link:definition.";
    public static final String GM_DESC_1_3_18= "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.";
    public static final String GM_DESC_1_3_19= "The id attribute of an xsd:element must consist of the recommended namespace prefix of the element namespace, followed by one underscore, followed by its name attribute.";
    public static final String GM_DESC_1_3_20= "The nillable attribute value of an xsd:element must equal \"true\".";
    public static final String GM_DESC_1_3_21= "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head \"xbrli:tuple\" to represent financial statements.";
    public static final String GM_DESC_1_3_22= "An xsd:element must not have an xbrldt:typedDomainRef attribute.";
    public static final String GM_DESC_1_3_23= "If the abstract attribute of xsd:element is \"true\", then the xbrli:periodType attribute must be duration.";
    /**
     * 1.3.24 has placeholder text and approach -. It is still registered, because registration
     * needs only the three fields to exist, whatever they contain.
     */
    public static final String GM_DESC_1_3_24= "Depracated.";
    public static final String GM_DESC_1_3_25= "The xsd:element substitutionGroup attribute must equal \"xbrldt:dimensionItem\" if and only if the name attribute ends with \"Axis\".";
    public static final String GM_DESC_1_3_26= "The xsd:element name attribute must ends with \"Table\" if and only if substitutionGroup attribute equals \"xbrldt:hypercubeItem\".";
    public static final String GM_DESC_1_3_27= "If the xsd:element substitutionGroup attribute is not equal to \"xbrldt:dimensionItem\" or equal to xbrldt:hypercubeItem then it must equal \"xbrli:item\" to represent line item from financial statements.";
    public static final String GM_DESC_1_3_28= "If xsd:element name attribute ends with \"LineItems\" then the abstract attribute must equal \"true\".";
    public static final String GM_DESC_1_3_29= "The xsd:element name attribute must end with \"Domain\" or \"Member\" if and only if the type attribute equals \"nonnum:domainItemType\".";
    public static final String GM_DESC_1_3_30= "If xsd:element type attribute equals \"nonnum:domainItemType\" then the xbrli:periodType attribute must equal \"duration\".";
    public static final String GM_DESC_1_3_31= "If xsd:element type attribute equals \"nonnum:domainItemType\" then the abstract attribute must equal to \"true\".";
    public static final String GM_DESC_1_3_32= "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";
    public static final String GM_DESC_1_3_33= "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";


    /**
     * The 1.4 descriptions follow the same suffix pairing. GM_DESC_1_4_8 is reached only through
     * the lookup built from GM_KEY_1_4_8, never directly by this class.
     */
    public static final String GM_DESC_1_4_1= "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
    public static final String GM_DESC_1_4_2= "An effective arc exists between a target and source element when there is an element with an xlink:type attribute of \"arc\" and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent arc in its base set.";
    public static final String GM_DESC_1_4_3= "A link:linkbase in a filing must have no ineffectual arcs.";
    public static final String GM_DESC_1_4_4= "The xlink:role attribute of an element with a type=\"extended\" attribute or a type=\"resource\" attribute must be present and must not be empty.";
    public static final String GM_DESC_1_4_5= "The xlink:role attribute of an element with an xlink:type attribute of \"resource\" must be present and must be defined in XBRL 2.1 or a standard taxonomy or in a file recognised in the disclosure system.";
    public static final String GM_DESC_1_4_6= "The text preceding a sharp sign \"#\" in an xlink:href attribute of link:arcroleRef must be a standard taxonomy or in a file recognised in the disclosure system.";
    public static final String GM_DESC_1_4_7= "All extended link elements in a single linkbase must have the same namespace and local name.";
    public static final String GM_DESC_1_4_8= "The value of the priority attribute must be strictly less than 10.";


    /**
     * Curly quotes in the 1.5 texts are part of the string value and reach
     * GFMValidationSectionInfo as written, under the same encoding caveat as the other non-ASCII
     * text here.
     */
    public static final String GM_DESC_1_5_1= "An element used in a fact or xbrldi:explicitMember in an instance must have a default language standard label in the DTS of that instance.";
    public static final String GM_DESC_1_5_2= "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.";
    public static final String GM_DESC_1_5_3= "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute reflects default language, then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute reflecting the default language.";
    public static final String GM_DESC_1_5_4= "The DTS of an instance must have no distinct elements having the same default language standard label.";
    public static final String GM_DESC_1_5_5= "A label linkbase must not have a documentation label for an element defined in a standard taxonomy.";
    public static final String GM_DESC_1_5_6= "The text of link:label must be a string of fewer than 511 characters unless its xlink:role attribute is ‘http://www.xbrl.org/2003/label/documentation’.";
    public static final String GM_DESC_1_5_7= "The text of link:label must not have any consecutive whitespace characters and no occurrences of ‘<’ unless its xlink:role attribute is ‘http://www.xbrl.org/2003/label/documentation’.";
    public static final String GM_DESC_1_5_8= "The text of link:label must not have leading or trailing whitespace.";
    public static final String GM_DESC_1_5_9= "Each element in namespaces other than standard namespaces must have a label in default language and role “http://www.xbrl.org/2003/label/documentation” in the instance DTS.";
    public static final String GM_DESC_1_5_10= "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.";

    public static final String GM_DESC_1_6_1= "The link:presentationArc element requires an order attribute.";
    public static final String GM_DESC_1_6_2= "All effective presentation arcs in the same base set with the same source element must have distinct values of the order attribute.";
    public static final String GM_DESC_1_6_3= "An element used in an instance must participate in at least one effective presentation arc in the DTS of that instance.";
    /**
     * 1.6.4 has placeholder text and approach -, so its entry exists but is reported as
     * unsupported.
     */
    public static final String GM_DESC_1_6_4= "Deprecated.";
    public static final String GM_DESC_1_6_5= "If element used in an instance is the target in the instance DTS of more than one effective presentation arc in a base set with the same source element, then the presentation arcs must have distinct values of the preferredLabel attribute.";

    public static final String GM_DESC_1_7_1= "Element link:calculationArc requires an order attribute.";
    public static final String GM_DESC_1_7_2= "Element link:calculationArc requires a weight attribute value equal to 1 or ‐1.";
    public static final String GM_DESC_1_7_3= "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.";
    public static final String GM_DESC_1_7_4= "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation‐item.";
    public static final String GM_DESC_1_7_5= "If an instance contains non‐empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.";
    public static final String GM_DESC_1_7_6= "All effective definition arcs in the same base set with the same source element must have distinct values of the order attribute";

    public static final String GM_DESC_1_8_1= "Element link:definitionArc requires an order attribute.";
    public static final String GM_DESC_1_8_2= "The DTS of an instance must contain at most one effective arc with an xlink:arcrole attribute equal to \"http://xbrl.org/int/dim/arcrole/dimension‐default\" for each axis source element.";
    public static final String GM_DESC_1_8_3= "The target of an effective arc with an xlink:arcrole attribute equal to http://xbrl.org/int/dim/arcrole/dimension‐domain or \"http://xbrl.org/int/arcrole/dimensiondefault\" must be of type nonnum:domainItemType.";
    public static final String GM_DESC_1_8_4= "The xlink:arcrole attributes http://xbrl.org/int/dim/arcrole/domain-member and http://xbrl.org/int/dim/arcrole/dimension-domain must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
    public static final String GM_DESC_1_8_5= "The DTS of an instance must contain in each base set, for each source element, at most one effective arc with an xlink:arcrole attribute equal to \"http://xbrl.org/int/dim/arcrole/all\".";
    public static final String GM_DESC_1_8_6= "An effective arc with an xlink:arcrole attribute equal to \"http://xbrl.org/int/dim/arcrole/notAll\" must have an xbrldt:closed attribute equal to \"false\".";
    public static final String GM_DESC_1_8_7= "An axis element of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
    public static final String GM_DESC_1_8_8= "The target of an effective relationship with an xlink:arcrole attribute equal to ‘http://xbrl.org/int/dim/arcrole/notAll’ must not be the target of an effective arc with an xlink:arcrole attribute equal to ‘http://xbrl.org/int/dim/arcrole/all’ in link:definitionLink elements having equal values of xlink:role.";
    public static final String GM_DESC_1_8_9= "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions 1.0 specification).";
    public static final String GM_DESC_1_8_10= "All effective definition arcs in the same base set with the same source element must have distinct values of the order attribute.";
    public static final String GM_DESC_1_8_11= "The xlink:arcrole with any definition arcroles other than ‘http://xbrl.org/int/dim/arcrole/dimension-domain’ or ‘http://xbrl.org/int/dim/arcrole/domain-member’ must not have attribute xbrldt:usable =\"false\"";

    public static final String GM_DESC_1_9_1= "An element that has a company specific namespace must not have a reference.";

    public static final String GM_DESC_1_10_1= "An inline XBRL instance must be valid XHTML v1.1";
    public static final String GM_DESC_1_10_2= "ID values must be unique within the Inline XBRL document set.";
    public static final String GM_DESC_1_10_3= "The Inline XBRL document must contain all necessary namespace declarations including those for QName values of attributes. These namespace declarations must be on the root html element.";
    public static final String GM_DESC_1_10_4= "The document encoding must be set in both the XML document declaration and the HTML meta element for content type";
    public static final String GM_DESC_1_10_5= "Inline XBRL documents must not contain executable code either in the HTML script element or elsewhere within the file.";
    public static final String GM_DESC_1_10_6= "Where a single Inline XBRL document is filed the CSS must be embedded within the Inline XBRL document";
    public static final String GM_DESC_1_10_7= "Where a single Inline XBRL document is filed and the images are 32 KB or smaller the document size images must be embedded within the Inline XBRL document.";
    public static final String GM_DESC_1_10_8= "Where an Inline XBRL document set is filed or a number of large images or other external files are referenced then the document set must be contained within one folder (or archive) without child folders and all links/URIs within the set must be relative.";
    public static final String GM_DESC_1_10_9= "One (and only one) of the Inline XBRL documents must be nominated as the entry point.";
    /**
     * This text cites other section numbers, but nothing in this class links sections to one
     * another. The numbers are plain text and create no lookup or ordering dependency.
     */
    public static final String GM_DESC_1_10_10= "Where an Inline XBRL instance is larger than 5MB in size it must be split into a filing of multiple Inline XBRL instances obeying rules 1.10.8, 1.10.9 and 1.10.10.";
    public static final String GM_DESC_1_10_11= "When splitting an Inline XBRL document facts of nonnum:textBlockItemType must not be split between documents in the document set.";
    public static final String GM_DESC_1_10_12= "Only one target XBRL document must be set for an Inline XBRL document set.";
    public static final String GM_DESC_1_10_13= "A fact is defined to have a footnote if it has an footnoteRefs attribute containing at least one value and an ix:footnote with a corresponding footnoteID for each ref value in the same IXDS.";
    public static final String GM_DESC_1_10_14= "Every nonempty ix:footnote element must be linked to at least one fact.";
    public static final String GM_DESC_1_10_15= "For footnote roles not supported by Inline XBRL the footnote arcs should be enclosed within an XHTML div item with the style display:none.";
    public static final String GM_DESC_1_10_16= "A negative sign must be indicated using the sign attribute for numeric facts.";

    /**
     * From here on, section 2 and 3 descriptions are paired exactly like section 1. The first
     * digit of a suffix gets no special handling beyond the sort.
     */
    public static final String GM_DESC_2_1_1= "The XBRL instance documents in a filing must be XBRL 2.1 and XBRL Dimensions 1.0 valid.";

    public static final String GM_DESC_2_2_1= "In an instance reporting a fiscal year, non‐numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.";
    public static final String GM_DESC_2_2_2= "In an instance reporting a fiscal year‐to‐date, the non‐numeric facts containing text about any portion of the year‐to‐date or prior year must have a contextRef attribute to an xbrli:context representing the year‐to‐date.";
    public static final String GM_DESC_2_2_3= "An instance must contain a fact for each combination of line item and period that appears in the primary financial statements.";
    public static final String GM_DESC_2_2_4= "The facts representing a line item that appears in the primary financial statements must use the same element in different periods.";
    public static final String GM_DESC_2_2_5= "An instance must contain a fact for each amount disclosed parenthetically in line items that appears in the primary financial statements.";
    public static final String GM_DESC_2_2_6= "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.";
    public static final String GM_DESC_2_2_7= "An instance must contain facts containing each complete note to the financial statements and each required disclosure of the financial statements, as a single block of text.";
    public static final String GM_DESC_2_2_8= "An instance must not contain facts that do not appear in the financial statements with the exception of information which does not constitute the financial statements.";
    public static final String GM_DESC_2_2_9= "Page headers and footers appearing in an financial statements must not appear in any of the facts or link:footnote elements of an instance.";
    public static final String GM_DESC_2_2_10= "For each significant accounting policy within the accounting policies note, an instance must contain a fact containing the policy as a block of text.";
    public static final String GM_DESC_2_2_11= "An instance must contain each table within each note to the financial statements as a separate fact block of text.";
    public static final String GM_DESC_2_2_12= "An instance must contain each monetary value, percentage, and number required to be disclosed by relevant regulations in each note to the financial statements, as a fact.";
    public static final String GM_DESC_2_2_13= "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.";
    public static final String GM_DESC_2_2_14= "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the financial statements.";
    public static final String GM_DESC_2_2_15= "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the financial statements.";
    public static final String GM_DESC_2_2_16= "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.";
    public static final String GM_DESC_2_2_17= "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.";
    public static final String GM_DESC_2_2_18= "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.";
    public static final String GM_DESC_2_2_19= "When choosing the most appropriate element for facts in one or more periods, the element’s xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element’s documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.";
    public static final String GM_DESC_2_2_20= "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.";
    public static final String GM_DESC_2_2_21= "The content of a numeric fact never has a scale factor.";
    public static final String GM_DESC_2_2_22= "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the financial statements.";
    public static final String GM_DESC_2_2_23= "Do not resolve calculation inconsistencies by inserting digits that do not appear in the financial statements.";
    public static final String GM_DESC_2_2_24= "Do not define or use units that imply a scale factor on a currency.";
    public static final String GM_DESC_2_2_25= "Each unit must appear with only one implicit scale factor per instance.";
    public static final String GM_DESC_2_2_26= "Text that is shown in the financial statements at the bottom of a page or at the bottom of a table preceded by a superscript must appear in the instance as the text of a link:footnote element.";
    public static final String GM_DESC_2_2_27= "Distinct texts that are shown in the financial statements at the bottom of a page or at the bottom of a table preceded by distinct superscripts must appear in the instance as the text of distinct link:footnote elements.";
    public static final String GM_DESC_2_2_28= "Instant context period value must not equal to any duration contexts start date value.";
    public static final String GM_DESC_2_2_29= "An instance must contain a fact for each amount disclosed in text that is shown in the financial statements at the bottom of a page or at the bottom of a table preceded by a superscript.";
    public static final String GM_DESC_2_2_30= "If a footnote appears multiple times in a filing with an identical value then that footnote value must appear as one footnote in the final instance referenced from multiple items (rather than many identical footnotes).";

    /**
     * Long descriptions such as those in section 2.3 are single string literals. Their length has
     * no effect on registration or lookup.
     */
    public static final String GM_DESC_2_3_1= "A schema that changes any xsd:element or type declarations or changes any arcs in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
    public static final String GM_DESC_2_3_2= "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the filing to be valid.";
    public static final String GM_DESC_2_3_3= "Do not define link:arcroleType (or link:roleType for a resource‐type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy or in the schema recognised in the disclosure system.";
    public static final String GM_DESC_2_3_4= "Wherever possible, filers should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema.";
    public static final String GM_DESC_2_3_5= "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.";
    public static final String GM_DESC_2_3_6= "Do not include filer-specific or period-specific information in an xsd:element name attribute unless they represent members specific for the entity.";
    public static final String GM_DESC_2_3_7= "An xsd:element name attribute should be consistent with its standard label and follow a style similar style to the convention used in standard taxonomies.";
    public static final String GM_DESC_2_3_8= "Declare an xsd:element with an abstract attribute equal to \"true\" if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
    public static final String GM_DESC_2_3_9= "Declare an xsd:element with a type attribute equal to \"xbrli:monetaryItemType\" if the standard taxonomy schema contains only monetary type elements that, in the judgment of the filer, are too broadly defined for a given line item.";
    public static final String GM_DESC_2_3_10= "Do not declare different elements for different values of the same underlying line item.";
    public static final String GM_DESC_2_3_11= "An xsd:element with a type attribute equal to \"xbrli:monetaryItemType\" must have an xbrli:balance attribute if it appears on a statement of financial position.";
    public static final String GM_DESC_2_3_12= "An xsd:element with a type attribute equal to \"xbrli:monetaryItemType\" has an xbrli:periodType attribute equal to \"instant\" if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
    public static final String GM_DESC_2_3_13= "An xsd:element with a type attribute equal to \"xbrli:monetaryItemType\" that represents an adjustment must have a xbrli:periodType attribute equal to \"duration\".";
    public static final String GM_DESC_2_3_14= "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to \"num:percentItemType\" even though its value is not scaled by 100.";
    public static final String GM_DESC_2_3_15= "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.";
    public static final String GM_DESC_2_3_16= "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to \"xbri:dateItemType\" is appropriate, declare an xsd:element with a type attribute equal to xbrli:dateItemType.";
    public static final String GM_DESC_2_3_17= "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to \"xbrli:stringItemType\" is appropriate, then declare an xsd:element with a type attribute equal to \"xbrli:stringItemType\".";
    public static final String GM_DESC_2_3_18= "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of \"xbrldi:explicitMember\", then declare an xsd:element with a type attribute equal to \"nonnum:domainItemType\".";
    public static final String GM_DESC_2_3_19= "Do not declare an xsd:element with a type attribute equal to \"nonnum:domainItemType\" as an explicit \"total\" domain member for existing axes.";
    public static final String GM_DESC_2_3_20= "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to xbrldt:dimensionItem if a standard taxonomy schema contains no axis element for a reporting axis appearing in the financial statements.";
    public static final String GM_DESC_2_3_21= "Declare an xsd:element with a substitutionGroup attribute equal to \"xbrldt:hypercubeItem\" if a standard taxonomy schema contains no table elements appropriate to the reporting axis needed.";
    public static final String GM_DESC_2_3_22= "If an xsd:element is declared with a substitutionGroup attribute equal to \"xbrldt:hypercubeItem\" then an xsd:element with a type attribute equal to \"nonnum:textBlockItemType\" must also be declared, to be used for the fact that will contain the entire text of that table.";
    public static final String GM_DESC_2_3_23= "The name attribute corresponds to the standard label for the element in default language. A label should be a natural language expression that is meaningful to users of the schema.";


    public static final String GM_DESC_2_4_1= "Assign a label of an element used in an instance the same text as the corresponding line item in the financial statements.";
    public static final String GM_DESC_2_4_2= "Assign a label of a parenthetical element the same text as the corresponding text in the financial statements.";
    public static final String GM_DESC_2_4_3= "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items.";
    public static final String GM_DESC_2_4_4= "An xsd:element with a type attribute equal to \"xbrli:monetaryItemType\" that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.";
    public static final String GM_DESC_2_4_5= "Assign a \"negated\" label from http://www.xbrl.org/lrr/role/negated‐2009‐12‐16.xsd to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the financial statements.";
    public static final String GM_DESC_2_4_6= "If an xsd:element with an xbrli:periodType attribute equal to \"instant\" could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.";
    public static final String GM_DESC_2_4_7= "Assign an xsd:element different label roles if the same element will appear with different labels depending on the presentation arcs that have it as a target.";
    public static final String GM_DESC_2_4_8= "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";


    public static final String GM_DESC_2_5_1= "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    public static final String GM_DESC_2_5_2= "The element of every fact in an instance must participate in an effective presentation arc in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the financial statements.";
    public static final String GM_DESC_2_5_3= "Organize the effective presentation arcs in a base set using the ordering and indentation of the facts in the financial statements.";
    public static final String GM_DESC_2_5_4= "All elements of facts corresponding to parentheticals in the financial statements must be the targets only of effective presentation arcs in one base set and all having the same source abstract element.";


    public static final String GM_DESC_2_6_1= "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    public static final String GM_DESC_2_6_2= "If the financial statements shows two or more line items along with their net or total during or at the end of the required context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation arc from the total element to each of the contributing line items.";
    public static final String GM_DESC_2_6_3= "Notes to financial statements that contain alternative line items in the financial statements that separately sum to the same total amount must result in calculation arcs in distinct base sets.";
    public static final String GM_DESC_2_6_4= "A fact in an instance whose element is the source of an effective calculation arc in the instance DTS should not have the same calculation arc target in more than one base set.";


    public static final String GM_DESC_2_7_1= "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";

    public static final String GM_DESC_2_8_1= "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.";

    public static final String GM_DESC_2_9_1= "The XHTML title element must contain a meaningful description and title for the Inline XBRL document.";
    public static final String GM_DESC_2_9_2= "The ix:scale attribute must be used at an appropriate level for the accuracy of the figure being reported.";
    public static final String GM_DESC_2_9_3= "The ix:scale attribute must be used to transform the common presentation methods for percentages to the expected XBRL pure, decimal and percentage item types.";
    public static final String GM_DESC_2_9_4= "Every occurrence of a fact in an Inline XBRL document must be tagged whether it is declared in a table or embedded within a text paragraph or footnote.";
    public static final String GM_DESC_2_9_5= "Nested tagging must be used to tag facts embedded within other statements. In Inline XBRL this can only occur within ix:nonNumeric and ix:footnote.";
    public static final String GM_DESC_2_9_6= "The ix:format attribute must contain the name of one of the formats described in the Inline XBRL Transformation Rules Registry or any extensions defined for filings in this disclosure system.";
    public static final String GM_DESC_2_9_7= "The ix:hidden section of an Inline XBRL document must not be used to hide tagged items from the document reader.";
    public static final String GM_DESC_2_9_8= "CSS or HTML styling must not be used to hide facts (tagged or otherwise) from the reader of the document.";
    public static final String GM_DESC_2_9_9= "The ix:exclude element must not be used to hide all or part of a non-numeric fact which is required to be tagged from the XBRL processing.";
    public static final String GM_DESC_2_9_10= "Data usually displayed in a tabular format must use the XHTML elements provided for the formatting of tables (table, th, tr, td etc.).";


    /**
     * 3.1.1 has placeholder text and approach -, yet getAllSections returns it like any other
     * entry.
     */
    public static final String GM_DESC_3_1_1= "Reserved";

    /**
     * The last two descriptions close the set. Each of them, like every GM_DESC_ above, must stay
     * public static so that getField can find it during initialization.
     */
    public static final String GM_DESC_3_2_1= "For each required DEI element, an instance must contain a fact with that element and a contextRef attribute referring to its required context.";
    public static final String GM_DESC_3_2_2= "The content of the fact provided for the DEI element “Filer identifier” in the required context must equal the content of the xbrli:identifier element in that context.";


    /**
     * SECTION_LIST holds one GFMValidationSectionInfo per GM_KEY_ field. It is sorted once at the
     * end of the static block and is only read after that. It is declared before the static block
     * because static initializers run in source order; if it were declared after the block, it
     * would still be null when the block adds to it.
     */
    private static final List SECTION_LIST = new ArrayList      ();
    /**
     * SECTION_MAP maps each entry's getSection value to that entry. It holds the same instances as
     * SECTION_LIST. A lookup for any unregistered key returns null through HashMap.get.
     */
    private static final Map  SECTION_MAP  = new HashMap        ();

    static{
        GFMValidationSectionInfo sectionInfo = null;
        // getFields returns only public fields, including any inherited public ones, in no
        // specified order. That is why the list is sorted afterwards, and why a constant that is
        // not public is invisible to the scan.
        Field[] fields = GFMValidationKeywordsImpl.class.getFields();
        for( int i = 0; i < fields.length; i++ ){

            //Add only section keys.
            if(fields[i].getName().startsWith("GM_KEY_")){
                // The prefix is stripped by its length: GM_KEY_1_2_10 becomes 1_2_10, and
                // getSectionImpl uses that suffix to read GM_DESC_1_2_10 and GM_APPROACH_1_2_10.
                // Any exception thrown here escapes the static block, so the first use of the
                // class fails with ExceptionInInitializerError and every later use with
                // NoClassDefFoundError.
                sectionInfo = getSectionImpl(fields[i].getName().substring("GM_KEY_".length()));
                // The list and the map receive the same instance. The map's key comes from the
                // entry's own getSection, so callers must look sections up in whatever form that
                // method returns.
                SECTION_LIST.add(sectionInfo);
                SECTION_MAP.put(sectionInfo.getSection(), sectionInfo);
            }
        }
        // Sorting uses the natural ordering of GFMValidationSectionInfo, so its instances must be
        // Comparable; otherwise Collections.sort throws ClassCastException and initialization
        // fails. It runs after every add, so both array-returning methods see entries in this
        // final order.
        Collections.sort(SECTION_LIST);
    }


    /**
     * SECTION_LIST is copied into a new array of exactly its size. Callers may reorder or
     * overwrite the array without affecting the registry, but the elements are the same instances
     * the registry holds. Like the other public methods, it locks on the class object.
     */
    synchronized public static GFMValidationSectionInfo[] getAllSections(){
        return (GFMValidationSectionInfo[]) SECTION_LIST.toArray( new GFMValidationSectionInfo[SECTION_LIST.size()] );
    }


    /**
     * Walks the sorted list and keeps each entry whose approach is Auto or Partial, so the result
     * keeps the list order. For example, 1.3.11 (Auto) is kept, 1.3.12 (Partial) is kept and
     * 1.3.14 (Manual) is skipped. When nothing matches, the result is an empty array, never null.
     */
    synchronized public static GFMValidationSectionInfo[] getSupportedSections( ){

        List lst = new ArrayList();
        for( int i = 0; i < SECTION_LIST.size(); i++ ){
            GFMValidationSectionInfo info = (GFMValidationSectionInfo)SECTION_LIST.get(i);
            // With the literal on the left of equals, an entry whose getApproach returns null is
            // skipped instead of throwing NullPointerException.
            if( "Auto".equals( info.getApproach() ) || "Partial".equals( info.getApproach() )){
                lst.add(info);
            }
        }
        // The array passed in has exactly lst.size() slots, so toArray fills it and returns it,
        // producing a fresh array on each call.
        return (GFMValidationSectionInfo[]) lst.toArray( new GFMValidationSectionInfo[lst.size()]);
    }


    /**
     * Looks up the exact string passed in. The entry built from GM_KEY_1_2_10 is constructed with
     * 1.2.10, so a caller passing 1_2_10 or a value with extra spaces gets null. A null key also
     * yields null, because HashMap accepts null keys.
     */
    synchronized public static GFMValidationSectionInfo getSection( String key ){
        return (GFMValidationSectionInfo)SECTION_MAP.get(key);
    }


    /**
     * Takes the underscore suffix of a key field and builds its entry from the two same-suffix
     * partner constants. Each checked reflection exception is rethrown as a RuntimeException that
     * keeps the original as its cause, so the static block only has to deal with one unchecked
     * type.
     */
    private static GFMValidationSectionInfo getSectionImpl( String keyImpl ){
        try{
            // getField searches the public fields of this class and its supertypes by exact name.
            // The GM_DESC_ value found here becomes the third constructor argument.
            Field titleField    = GFMValidationKeywordsImpl.class.getField("GM_DESC_" + keyImpl);
            if(titleField == null){
                throw new RuntimeException("Internal error : Invalid title definition : " + keyImpl );
            }

            // The GM_APPROACH_ value found here becomes the second constructor argument. It is the
            // value getSupportedSections later compares against Auto and Partial.
            Field relianceField = GFMValidationKeywordsImpl.class.getField("GM_APPROACH_" + keyImpl);
            if(relianceField == null){
                    throw new RuntimeException("Internal error : Invalid section definition : " + keyImpl );
            }
            // replace changes every underscore, so 1_10_16 becomes 1.10.16. Field.get(null) reads
            // the static values. The String casts would throw ClassCastException, which none of
            // the catch blocks below handle, if a partner field held a different type.
            return new GFMValidationSectionInfo(keyImpl.replace('_', '.'), (String)relianceField.get(null), (String)titleField.get(null));
        }
        catch( SecurityException ex ){
            // getField can throw SecurityException when a security manager denies reflective
            // access to the class's members.
            throw new RuntimeException("Internal error : SecurityException", ex);
        }
        catch( NoSuchFieldException ex ){
            // Raised when either partner constant is absent or not public, for example a
            // GM_KEY_4_1_1 added without a GM_DESC_4_1_1. The message here names only the
            // exception type, so the wrapped cause carries the detail.
            throw new RuntimeException("Internal error : NoSuchFieldException", ex);
        }
        catch( IllegalArgumentException ex ){
            // Field.get documents IllegalArgumentException for a receiver of the wrong type. Like
            // the other reflection failures, it is wrapped so that the static block sees a single
            // unchecked type.
            throw new RuntimeException("Internal error : IllegalArgumentException", ex);
        }
        catch( IllegalAccessException ex ){
            // IllegalAccessException comes from Field.get when the field cannot be accessed. It is
            // wrapped the same way, with the original kept as the cause.
            throw new RuntimeException( "Internal error : IllegalAccessException", ex );
        }
    }

}
