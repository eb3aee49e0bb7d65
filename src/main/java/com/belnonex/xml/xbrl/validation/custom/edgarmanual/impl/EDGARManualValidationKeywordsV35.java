/*
 * Holds the EDGAR Filer Manual section table as three parallel sets of public static String
 * constants (keys, titles and validation approaches), plus two U.S. GAAP taxonomy URI prefixes,
 * and turns that table into sorted EDGARManualValidationSectionInfo records on request. The three
 * sets are joined only by field names: EM_KEY_x goes with EM_TITLE_x and EM_APPROACH_x through the
 * shared suffix x. getAllSections scans the public fields by reflection and starts one record for
 * each key field. It fetches the matching title and approach by building their names from the
 * suffix, derives the dotted section number from that suffix, then sorts the records and returns a
 * new array. Nothing in the class keeps state between calls, and because the class is abstract and
 * package-private it is reached only from its own package, through the constants, the static
 * method or a subclass declared there.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * class containing constants for the EDGAR Filer Manual validation sections (key, title and validation approach
 * of each section) and the URI prefixes of the U.S. GAAP taxonomies.
 */
abstract class EDGARManualValidationKeywordsV35 {

    /**
     * Section keys. Each key's suffix ties it to one EM_TITLE_ and one EM_APPROACH_ constant
     * below, and getAllSections derives the key string from the field name, not from this value. A
     * section appears in getAllSections only if all three constants are declared here.
     */
    public static final String EM_KEY_6_3_1  = "6.3.1";
    /**
     * The 6.3 group runs from 6_3_1 to 6_3_11 with no gap, eleven sections, and each has a title
     * and an approach further down under the same suffix. A key added to this run without both
     * partners makes every getAllSections call fail, not just the one entry.
     */
    public static final String EM_KEY_6_3_2  = "6.3.2";
    /**
     * As a static final String set to a literal, this is a compile-time constant, so the Java
     * compiler copies the text into every class that names EM_KEY_6_3_3. After an edit those
     * classes need recompiling to see the new value. getAllSections does not read key values at
     * all.
     */
    public static final String EM_KEY_6_3_3  = "6.3.3";
    public static final String EM_KEY_6_3_4  = "6.3.4";
    public static final String EM_KEY_6_3_5  = "6.3.5";
    public static final String EM_KEY_6_3_6  = "6.3.6";
    public static final String EM_KEY_6_3_7  = "6.3.7";
    public static final String EM_KEY_6_3_8  = "6.3.8";
    public static final String EM_KEY_6_3_9  = "6.3.9";
    /**
     * The suffix 6_3_10 becomes "6.3.10". Whether it lands after "6.3.9" or between "6.3.1" and
     * "6.3.2" depends on how EDGARManualValidationSectionInfo compares entries, because a plain
     * string comparison puts "6.3.10" before "6.3.2".
     */
    public static final String EM_KEY_6_3_10 = "6.3.10";
    public static final String EM_KEY_6_3_11 = "6.3.11";
    /**
     * The 6.4 group has four keys. 6_4_1 belongs to a reserved section, yet it still needs its own
     * title and approach fields, since getAllSections treats it like any other entry and reports
     * it in the result.
     */
    public static final String EM_KEY_6_4_1  = "6.4.1";
    public static final String EM_KEY_6_4_2  = "6.4.2";
    public static final String EM_KEY_6_4_3  = "6.4.3";
    public static final String EM_KEY_6_4_4  = "6.4.4";
    /**
     * The 6.5 group runs from 6_5_1 to 6_5_38 without gaps. Its reserved entries are 6, 10, 18 and
     * 31, and every one of the 38 keys has a title and an approach under the same suffix.
     */
    public static final String EM_KEY_6_5_1  = "6.5.1";
    public static final String EM_KEY_6_5_2  = "6.5.2";
    public static final String EM_KEY_6_5_3  = "6.5.3";
    public static final String EM_KEY_6_5_4  = "6.5.4";
    public static final String EM_KEY_6_5_5  = "6.5.5";
    /**
     * 6.5.6 is reserved. Deleting only this key drops 6.5.6 from the result and leaves its title
     * and approach unused. Deleting only its title or only its approach instead makes every
     * getAllSections call throw.
     */
    public static final String EM_KEY_6_5_6  = "6.5.6";
    public static final String EM_KEY_6_5_7  = "6.5.7";
    public static final String EM_KEY_6_5_8  = "6.5.8";
    public static final String EM_KEY_6_5_9  = "6.5.9";
    /**
     * Reserved like 6.5.6, so the same rule applies: keep all three fields or remove all three
     * together.
     */
    public static final String EM_KEY_6_5_10 = "6.5.10";
    public static final String EM_KEY_6_5_11 = "6.5.11";
    public static final String EM_KEY_6_5_12 = "6.5.12";
    public static final String EM_KEY_6_5_13 = "6.5.13";
    public static final String EM_KEY_6_5_14 = "6.5.14";
    public static final String EM_KEY_6_5_15 = "6.5.15";
    public static final String EM_KEY_6_5_16 = "6.5.16";
    public static final String EM_KEY_6_5_17 = "6.5.17";
    /**
     * Another reserved 6.5 entry. Its key still yields "6.5.18" in the returned array, paired with
     * the "Reserved." title and the "-" approach.
     */
    public static final String EM_KEY_6_5_18 = "6.5.18";
    public static final String EM_KEY_6_5_19 = "6.5.19";
    public static final String EM_KEY_6_5_20 = "6.5.20";
    public static final String EM_KEY_6_5_21 = "6.5.21";
    public static final String EM_KEY_6_5_22 = "6.5.22";
    public static final String EM_KEY_6_5_23 = "6.5.23";
    public static final String EM_KEY_6_5_24 = "6.5.24";
    public static final String EM_KEY_6_5_25 = "6.5.25";
    public static final String EM_KEY_6_5_26 = "6.5.26";
    public static final String EM_KEY_6_5_27 = "6.5.27";
    public static final String EM_KEY_6_5_28 = "6.5.28";
    public static final String EM_KEY_6_5_29 = "6.5.29";
    public static final String EM_KEY_6_5_30 = "6.5.30";
    /**
     * Reserved, like the other entries whose title is "Reserved."; the field must stay public for
     * getFields to find it.
     */
    public static final String EM_KEY_6_5_31 = "6.5.31";
    public static final String EM_KEY_6_5_32 = "6.5.32";
    public static final String EM_KEY_6_5_33 = "6.5.33";
    public static final String EM_KEY_6_5_34 = "6.5.34";
    public static final String EM_KEY_6_5_35 = "6.5.35";
    public static final String EM_KEY_6_5_36 = "6.5.36";
    public static final String EM_KEY_6_5_37 = "6.5.37";
    /**
     * Last of the 6.5 keys. A new 6.5 section would take the suffix 6_5_39 and need matching
     * EM_TITLE_6_5_39 and EM_APPROACH_6_5_39 fields, all public static, before getAllSections
     * picks it up.
     */
    public static final String EM_KEY_6_5_38 = "6.5.38";
    /**
     * The 6.6 group has forty keys, 6_6_1 to 6_6_40. Every entry except the reserved 21 and 38
     * carries the Manual approach.
     */
    public static final String EM_KEY_6_6_1  = "6.6.1";
    public static final String EM_KEY_6_6_2  = "6.6.2";
    public static final String EM_KEY_6_6_3  = "6.6.3";
    public static final String EM_KEY_6_6_4  = "6.6.4";
    public static final String EM_KEY_6_6_5  = "6.6.5";
    public static final String EM_KEY_6_6_6  = "6.6.6";
    public static final String EM_KEY_6_6_7  = "6.6.7";
    public static final String EM_KEY_6_6_8  = "6.6.8";
    public static final String EM_KEY_6_6_9  = "6.6.9";
    public static final String EM_KEY_6_6_10 = "6.6.10";
    public static final String EM_KEY_6_6_11 = "6.6.11";
    public static final String EM_KEY_6_6_12 = "6.6.12";
    public static final String EM_KEY_6_6_13 = "6.6.13";
    public static final String EM_KEY_6_6_14 = "6.6.14";
    public static final String EM_KEY_6_6_15 = "6.6.15";
    public static final String EM_KEY_6_6_16 = "6.6.16";
    public static final String EM_KEY_6_6_17 = "6.6.17";
    public static final String EM_KEY_6_6_18 = "6.6.18";
    public static final String EM_KEY_6_6_19 = "6.6.19";
    public static final String EM_KEY_6_6_20 = "6.6.20";
    /**
     * Reserved entry inside the 6.6 group; the numbering runs on to 6_6_22 rather than closing the
     * gap, so section numbers in the result keep their place.
     */
    public static final String EM_KEY_6_6_21 = "6.6.21";
    public static final String EM_KEY_6_6_22 = "6.6.22";
    public static final String EM_KEY_6_6_23 = "6.6.23";
    public static final String EM_KEY_6_6_24 = "6.6.24";
    public static final String EM_KEY_6_6_25 = "6.6.25";
    public static final String EM_KEY_6_6_26 = "6.6.26";
    public static final String EM_KEY_6_6_27 = "6.6.27";
    public static final String EM_KEY_6_6_28 = "6.6.28";
    public static final String EM_KEY_6_6_29 = "6.6.29";
    public static final String EM_KEY_6_6_30 = "6.6.30";
    public static final String EM_KEY_6_6_31 = "6.6.31";
    public static final String EM_KEY_6_6_32 = "6.6.32";
    public static final String EM_KEY_6_6_33 = "6.6.33";
    public static final String EM_KEY_6_6_34 = "6.6.34";
    public static final String EM_KEY_6_6_35 = "6.6.35";
    public static final String EM_KEY_6_6_36 = "6.6.36";
    public static final String EM_KEY_6_6_37 = "6.6.37";
    /**
     * Second reserved entry of the 6.6 group, paired with "Reserved." and "-" under the same
     * suffix.
     */
    public static final String EM_KEY_6_6_38 = "6.6.38";
    public static final String EM_KEY_6_6_39 = "6.6.39";
    /**
     * Closes the 6.6 group. With a two-digit last segment, the replace of every underscore gives
     * "6.6.40" without any special handling.
     */
    public static final String EM_KEY_6_6_40 = "6.6.40";
    /**
     * The 6.7 group runs from 6_7_1 to 6_7_32. Its single reserved entry is 6_7_22, and its
     * approaches mix Auto, Manual and the one Semi-Auto.
     */
    public static final String EM_KEY_6_7_1  = "6.7.1";
    public static final String EM_KEY_6_7_2  = "6.7.2";
    public static final String EM_KEY_6_7_3  = "6.7.3";
    public static final String EM_KEY_6_7_4  = "6.7.4";
    public static final String EM_KEY_6_7_5  = "6.7.5";
    public static final String EM_KEY_6_7_6  = "6.7.6";
    public static final String EM_KEY_6_7_7  = "6.7.7";
    public static final String EM_KEY_6_7_8  = "6.7.8";
    public static final String EM_KEY_6_7_9  = "6.7.9";
    public static final String EM_KEY_6_7_10 = "6.7.10";
    public static final String EM_KEY_6_7_11 = "6.7.11";
    /**
     * Section 6.7.12 is the entry whose approach is Semi-Auto. Its key is an ordinary EM_KEY_
     * field, so nothing in getAllSections treats it differently.
     */
    public static final String EM_KEY_6_7_12 = "6.7.12";
    public static final String EM_KEY_6_7_13 = "6.7.13";
    public static final String EM_KEY_6_7_14 = "6.7.14";
    public static final String EM_KEY_6_7_15 = "6.7.15";
    public static final String EM_KEY_6_7_16 = "6.7.16";
    public static final String EM_KEY_6_7_17 = "6.7.17";
    public static final String EM_KEY_6_7_18 = "6.7.18";
    public static final String EM_KEY_6_7_19 = "6.7.19";
    public static final String EM_KEY_6_7_20 = "6.7.20";
    public static final String EM_KEY_6_7_21 = "6.7.21";
    /**
     * The reserved entry of the 6.7 group.
     */
    public static final String EM_KEY_6_7_22 = "6.7.22";
    public static final String EM_KEY_6_7_23 = "6.7.23";
    public static final String EM_KEY_6_7_24 = "6.7.24";
    public static final String EM_KEY_6_7_25 = "6.7.25";
    public static final String EM_KEY_6_7_26 = "6.7.26";
    public static final String EM_KEY_6_7_27 = "6.7.27";
    public static final String EM_KEY_6_7_28 = "6.7.28";
    public static final String EM_KEY_6_7_29 = "6.7.29";
    public static final String EM_KEY_6_7_30 = "6.7.30";
    public static final String EM_KEY_6_7_31 = "6.7.31";
    public static final String EM_KEY_6_7_32 = "6.7.32";
    /**
     * The 6.8 group runs from 6_8_1 to 6_8_23 and has four reserved entries: 2, 5, 7 and 22.
     */
    public static final String EM_KEY_6_8_1  = "6.8.1";
    /**
     * Reserved; reported as "6.8.2" with the "Reserved." title.
     */
    public static final String EM_KEY_6_8_2  = "6.8.2";
    public static final String EM_KEY_6_8_3  = "6.8.3";
    public static final String EM_KEY_6_8_4  = "6.8.4";
    /**
     * Reserved, like 6.8.2 and 6.8.7.
     */
    public static final String EM_KEY_6_8_5  = "6.8.5";
    public static final String EM_KEY_6_8_6  = "6.8.6";
    /**
     * Reserved; the key, title and approach for 6_8_7 all exist so the lookups succeed.
     */
    public static final String EM_KEY_6_8_7  = "6.8.7";
    public static final String EM_KEY_6_8_8  = "6.8.8";
    public static final String EM_KEY_6_8_9  = "6.8.9";
    public static final String EM_KEY_6_8_10 = "6.8.10";
    public static final String EM_KEY_6_8_11 = "6.8.11";
    public static final String EM_KEY_6_8_12 = "6.8.12";
    public static final String EM_KEY_6_8_13 = "6.8.13";
    public static final String EM_KEY_6_8_14 = "6.8.14";
    public static final String EM_KEY_6_8_15 = "6.8.15";
    public static final String EM_KEY_6_8_16 = "6.8.16";
    public static final String EM_KEY_6_8_17 = "6.8.17";
    public static final String EM_KEY_6_8_18 = "6.8.18";
    public static final String EM_KEY_6_8_19 = "6.8.19";
    public static final String EM_KEY_6_8_20 = "6.8.20";
    public static final String EM_KEY_6_8_21 = "6.8.21";
    /**
     * Last reserved entry of the 6.8 group; 6_8_23 after it is an active section again.
     */
    public static final String EM_KEY_6_8_22 = "6.8.22";
    public static final String EM_KEY_6_8_23 = "6.8.23";
    /**
     * The 6.9 group has nine keys, 6_9_1 to 6_9_9, none of them reserved.
     */
    public static final String EM_KEY_6_9_1  = "6.9.1";
    public static final String EM_KEY_6_9_2  = "6.9.2";
    public static final String EM_KEY_6_9_3  = "6.9.3";
    public static final String EM_KEY_6_9_4  = "6.9.4";
    public static final String EM_KEY_6_9_5  = "6.9.5";
    public static final String EM_KEY_6_9_6  = "6.9.6";
    public static final String EM_KEY_6_9_7  = "6.9.7";
    public static final String EM_KEY_6_9_8  = "6.9.8";
    public static final String EM_KEY_6_9_9  = "6.9.9";
    /**
     * The middle segment now has two digits, and the suffix 6_10_1 becomes "6.10.1". Under plain
     * string comparison "6.10.1" would sort before "6.3.1", so the final order of these entries
     * rests on EDGARManualValidationSectionInfo's comparison, not on declaration order.
     */
    public static final String EM_KEY_6_10_1 = "6.10.1";
    public static final String EM_KEY_6_10_2 = "6.10.2";
    public static final String EM_KEY_6_10_3 = "6.10.3";
    public static final String EM_KEY_6_10_4 = "6.10.4";
    public static final String EM_KEY_6_10_5 = "6.10.5";
    public static final String EM_KEY_6_10_6 = "6.10.6";
    /**
     * Reserved entry of the 6.10 group.
     */
    public static final String EM_KEY_6_10_7 = "6.10.7";
    public static final String EM_KEY_6_10_8 = "6.10.8";
    public static final String EM_KEY_6_10_9 = "6.10.9";
    /**
     * The 6.11 group has nine keys, 6_11_1 to 6_11_9, all active sections.
     */
    public static final String EM_KEY_6_11_1 = "6.11.1";
    public static final String EM_KEY_6_11_2 = "6.11.2";
    public static final String EM_KEY_6_11_3 = "6.11.3";
    public static final String EM_KEY_6_11_4 = "6.11.4";
    public static final String EM_KEY_6_11_5 = "6.11.5";
    public static final String EM_KEY_6_11_6 = "6.11.6";
    public static final String EM_KEY_6_11_7 = "6.11.7";
    public static final String EM_KEY_6_11_8 = "6.11.8";
    public static final String EM_KEY_6_11_9 = "6.11.9";
    /**
     * The 6.12 group has nine keys; 6_12_4 is the reserved one.
     */
    public static final String EM_KEY_6_12_1 = "6.12.1";
    public static final String EM_KEY_6_12_2 = "6.12.2";
    public static final String EM_KEY_6_12_3 = "6.12.3";
    /**
     * Reserved; it still counts as one entry in the array that getAllSections returns.
     */
    public static final String EM_KEY_6_12_4 = "6.12.4";
    public static final String EM_KEY_6_12_5 = "6.12.5";
    public static final String EM_KEY_6_12_6 = "6.12.6";
    public static final String EM_KEY_6_12_7 = "6.12.7";
    public static final String EM_KEY_6_12_8 = "6.12.8";
    public static final String EM_KEY_6_12_9 = "6.12.9";
    /**
     * The 6.13 group has four keys, all active and all Manual in the approach table.
     */
    public static final String EM_KEY_6_13_1 = "6.13.1";
    public static final String EM_KEY_6_13_2 = "6.13.2";
    public static final String EM_KEY_6_13_3 = "6.13.3";
    public static final String EM_KEY_6_13_4 = "6.13.4";
    /**
     * The 6.14 group has five keys, every one of them Auto.
     */
    public static final String EM_KEY_6_14_1 = "6.14.1";
    public static final String EM_KEY_6_14_2 = "6.14.2";
    public static final String EM_KEY_6_14_3 = "6.14.3";
    public static final String EM_KEY_6_14_4 = "6.14.4";
    public static final String EM_KEY_6_14_5 = "6.14.5";
    /**
     * The 6.15 group has four keys; only the last is Auto.
     */
    public static final String EM_KEY_6_15_1 = "6.15.1";
    public static final String EM_KEY_6_15_2 = "6.15.2";
    public static final String EM_KEY_6_15_3 = "6.15.3";
    public static final String EM_KEY_6_15_4 = "6.15.4";
    /**
     * The 6.16 group has nine keys, with 6_16_2 reserved. For example, the suffix 6_16_2 gives the
     * entry ("6.16.2", "Reserved.", "-").
     */
    public static final String EM_KEY_6_16_1 = "6.16.1";
    /**
     * Reserved entry of the 6.16 group.
     */
    public static final String EM_KEY_6_16_2 = "6.16.2";
    public static final String EM_KEY_6_16_3 = "6.16.3";
    public static final String EM_KEY_6_16_4 = "6.16.4";
    public static final String EM_KEY_6_16_5 = "6.16.5";
    public static final String EM_KEY_6_16_6 = "6.16.6";
    public static final String EM_KEY_6_16_7 = "6.16.7";
    public static final String EM_KEY_6_16_8 = "6.16.8";
    public static final String EM_KEY_6_16_9 = "6.16.9";
    /**
     * A group with a single key; its title and approach also stand alone under 6_17_1.
     */
    public static final String EM_KEY_6_17_1 = "6.17.1";
    /**
     * The 6.18 group holds two keys, 6_18_1 and 6_18_2, both Auto.
     */
    public static final String EM_KEY_6_18_1 = "6.18.1";
    public static final String EM_KEY_6_18_2 = "6.18.2";
    /**
     * Last three-level key before the two-level 6_22. No key is declared for 6.20 or 6.21, so
     * getAllSections reports nothing under those numbers.
     */
    public static final String EM_KEY_6_19_1 = "6.19.1";
    /**
     * A two-level key is valid. Its suffix "6_22" maps to "6.22" just like the three-level keys,
     * and it still needs EM_TITLE_6_22 and EM_APPROACH_6_22.
     */
    public static final String EM_KEY_6_22   = "6.22";
    /**
     * The 6.26 keys start at 6_26_4. No fields exist for 6.23 to 6.25 or for 6.26.1 to 6.26.3, so
     * no entries are produced for them.
     */
    public static final String EM_KEY_6_26_4 = "6.26.4";
    public static final String EM_KEY_6_26_5 = "6.26.5";
    public static final String EM_KEY_6_26_6 = "6.26.6";
    public static final String EM_KEY_6_26_7 = "6.26.7";
    public static final String EM_KEY_6_26_8 = "6.26.8";
    /**
     * Last key. The key block alone decides which sections exist in the result, since titles and
     * approaches are reached only through a key.
     */
    public static final String EM_KEY_6_26_9 = "6.26.9";

    /**
     * Section titles, looked up by name as "EM_TITLE_" plus the key suffix. The text is passed
     * through as is, including any trailing spaces, so editing wording changes what consumers of
     * the section info receive.
     */
    public static final String EM_TITLE_6_3_1  = "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.";
    /**
     * A title too long for one line can be split with + between literals; concatenated literals
     * still form a compile-time constant, and Field.get returns the joined text.
     */
    public static final String EM_TITLE_6_3_2  = "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.";
    /**
     * The braces and square brackets are literal characters of the value. Nothing in this class
     * fills them in or treats them as placeholders.
     */
    public static final String EM_TITLE_6_3_3  = "XBRL document names must match {base}-{date}[_{suffix}].{extension}.";
    public static final String EM_TITLE_6_3_4  = "An XBRL document must not contain HTML character name references.";
    public static final String EM_TITLE_6_3_5  = "The ampersand character must begin a valid XML predefined entity or numeric character reference. ";
    /**
     * The \" sequences are Java escapes, so the stored title holds the quote characters themselves
     * around the sharp sign, with no backslashes.
     */
    public static final String EM_TITLE_6_3_6  = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
    public static final String EM_TITLE_6_3_7  = "XBRL document names are case sensitive. ";
    /**
     * Names several attachment types as plain text. Nothing in this class parses titles, so the
     * wording can change without affecting getAllSections.
     */
    public static final String EM_TITLE_6_3_8  = "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.";
    public static final String EM_TITLE_6_3_9  = "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.";
    /**
     * Section 6.3.10 in the result; see the 6_3_10 key for how its position depends on the
     * comparison used in the sort.
     */
    public static final String EM_TITLE_6_3_10 = "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.";
    public static final String EM_TITLE_6_3_11 = "Attribute xml:base must not appear in any Interactive Data document.";
    /**
     * "Reserved." titles are kept so that the key, title and approach sets stay in step. Each such
     * section is paired with the "-" approach below.
     */
    public static final String EM_TITLE_6_4_1  = "Reserved.";
    /**
     * Titles of reserved neighbours do not affect this one, since each title is fetched by its own
     * exact suffix.
     */
    public static final String EM_TITLE_6_4_2  = "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.";
    public static final String EM_TITLE_6_4_3  = "The XBRL instance documents in a submission must be XBRL 2.1 valid.";
    /**
     * Mentions attachment types with a space in their names, as plain text only.
     */
    public static final String EM_TITLE_6_4_4  = "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.";
    /**
     * The URI inside this title is wording only. It has no link to the USGAAP_ prefix constants,
     * which getAllSections ignores.
     */
    public static final String EM_TITLE_6_5_1  = "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.";
    public static final String EM_TITLE_6_5_2  = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
    public static final String EM_TITLE_6_5_3  = "All xbrli:identifier elements in an instance must have identical content.";
    public static final String EM_TITLE_6_5_4  = "The xbrli:scenario element must not appear in any xbrli:context.";
    public static final String EM_TITLE_6_5_5  = "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.";
    /**
     * The "Reserved." title for 6.5.6. With the key EM_KEY_6_5_6 kept, the section still shows up
     * in the returned array.
     */
    public static final String EM_TITLE_6_5_6  = "Reserved.";
    public static final String EM_TITLE_6_5_7  = "An instance must not contain duplicate xbrli:context elements.";
    public static final String EM_TITLE_6_5_8  = "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.";
    /**
     * The 24-hour figure lives only in this text; no code in this class measures context
     * durations.
     */
    public static final String EM_TITLE_6_5_9  = "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.";
    public static final String EM_TITLE_6_5_10 = "Reserved.";
    public static final String EM_TITLE_6_5_11 = "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.";
    /**
     * One long literal on a single line. The section it describes is reported with the Auto
     * approach.
     */
    public static final String EM_TITLE_6_5_12 = "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.";
    public static final String EM_TITLE_6_5_13 = "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.";
    public static final String EM_TITLE_6_5_14 = "An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".";
    /**
     * The escaped quotes surround "<", "/>" and ">" as quoted text in the value, and the
     * backslashes do not appear in the stored string.
     */
    public static final String EM_TITLE_6_5_15 = "If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.";
    /**
     * The reference to 5.2.2 is plain text. This class declares no key for any 5.x section, so
     * that section cannot be looked up through getAllSections.
     */
    public static final String EM_TITLE_6_5_16 = "Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.";
    public static final String EM_TITLE_6_5_17 = "The xbrli:xbrl element must not have any facts with the precision attribute.";
    public static final String EM_TITLE_6_5_18 = "Reserved.";
    public static final String EM_TITLE_6_5_19 = "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.";
    /**
     * Approach Auto; the title names no numbers, so there is nothing in it that code here could
     * check.
     */
    public static final String EM_TITLE_6_5_20 = "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.";
    public static final String EM_TITLE_6_5_21 = "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.";
    public static final String EM_TITLE_6_5_22 = "All other elements in the dei namespace are optional.";
    public static final String EM_TITLE_6_5_23 = "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.";
    /**
     * The case-insensitive prefix rule is description only; no comparison of names takes place in
     * this class.
     */
    public static final String EM_TITLE_6_5_24 = "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.";
    public static final String EM_TITLE_6_5_25 = "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.";
    public static final String EM_TITLE_6_5_26 = "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.";
    public static final String EM_TITLE_6_5_27 = "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.";
    /**
     * One of several titles that refer to XBRL 2.1 by name; each is stored separately, so changing
     * that wording means editing every such title.
     */
    public static final String EM_TITLE_6_5_28 = "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.";
    public static final String EM_TITLE_6_5_29 = "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ";
    public static final String EM_TITLE_6_5_30 = "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.";
    public static final String EM_TITLE_6_5_31 = "Reserved.";
    /**
     * The escaped quotes make the stored title contain "#" with real double quotes.
     */
    public static final String EM_TITLE_6_5_32 = "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".";
    public static final String EM_TITLE_6_5_33 = "Every nonempty link:footnote element must be linked to at least one fact.";
    /**
     * Refers to 5.2.2 like the 6.5.16 title does; both references are text only and resolve to
     * nothing in the section table.
     */
    public static final String EM_TITLE_6_5_34 = "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.";
    /**
     * "UTR" with escaped quotes is stored with plain double quotes. The registry it names is not
     * consulted by this class.
     */
    public static final String EM_TITLE_6_5_35 = "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
    /**
     * The 200-byte limit appears only in the text; no length check lives in this class.
     */
    public static final String EM_TITLE_6_5_36 = "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.";
    public static final String EM_TITLE_6_5_37 = "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.";
    /**
     * Last 6.5 title; its key and approach share the suffix 6_5_38.
     */
    public static final String EM_TITLE_6_5_38 = "Do not use element xbrli:forever in contexts.";
    /**
     * First 6.6 title. Every active 6.6 title pairs with a Manual approach.
     */
    public static final String EM_TITLE_6_6_1  = "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.";
    public static final String EM_TITLE_6_6_2  = "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.";
    public static final String EM_TITLE_6_6_3  = "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.";
    public static final String EM_TITLE_6_6_4  = "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.";
    public static final String EM_TITLE_6_6_5  = "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.";
    public static final String EM_TITLE_6_6_6  = "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.";
    public static final String EM_TITLE_6_6_7  = "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.";
    public static final String EM_TITLE_6_6_8  = "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.";
    public static final String EM_TITLE_6_6_9  = "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.";
    public static final String EM_TITLE_6_6_10 = "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.";
    public static final String EM_TITLE_6_6_11 = "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.";
    public static final String EM_TITLE_6_6_12 = "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_13 = "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ";
    public static final String EM_TITLE_6_6_14 = "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
    /**
     * The escaped quotes in xsi:nil=\"true\" and around "zero" are stored as plain double quotes.
     */
    public static final String EM_TITLE_6_6_15 = "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.";
    /**
     * Long title kept on one line; a reference to another regulation inside it is wording only.
     */
    public static final String EM_TITLE_6_6_16 = "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.";
    public static final String EM_TITLE_6_6_17 = "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_18 = "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.";
    /**
     * "level 2" here, "level 3" in 6.6.20 and "level 4" in 6.6.22 are quoted words inside separate
     * titles. Nothing in code links the three entries.
     */
    public static final String EM_TITLE_6_6_19 = "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, if the DocumentType requires \"level 2\" tagging.";
    public static final String EM_TITLE_6_6_20 = "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.";
    /**
     * The reserved title between the level 3 and level 4 titles; numbering continues at 6.6.22.
     */
    public static final String EM_TITLE_6_6_21 = "Reserved.";
    public static final String EM_TITLE_6_6_22 = "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.";
    public static final String EM_TITLE_6_6_23 = "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.";
    public static final String EM_TITLE_6_6_24 = "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_25 = "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_26 = "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.";
    public static final String EM_TITLE_6_6_27 = "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.";
    public static final String EM_TITLE_6_6_28 = "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.";
    /**
     * Describes an order of precedence in words only; this class does not rank or select elements.
     */
    public static final String EM_TITLE_6_6_29 = "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.";
    public static final String EM_TITLE_6_6_30 = "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.";
    public static final String EM_TITLE_6_6_31 = "The content of a numeric fact never has a scale factor.";
    public static final String EM_TITLE_6_6_32 = "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_33 = "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.";
    public static final String EM_TITLE_6_6_34 = "Do not define or use units that imply a scale factor on a currency.";
    public static final String EM_TITLE_6_6_35 = "Each unit must appear with only one implicit power-of-ten scale factor per instance.";
    public static final String EM_TITLE_6_6_36 = "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.";
    public static final String EM_TITLE_6_6_37 = "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.";
    /**
     * Reserved title of the 6.6 group, with the "-" approach under the same suffix.
     */
    public static final String EM_TITLE_6_6_38 = "Reserved.";
    public static final String EM_TITLE_6_6_39 = "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.";
    public static final String EM_TITLE_6_6_40 = "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.";
    /**
     * First 6.7 title; most 6.7 sections are marked Auto in the approach table.
     */
    public static final String EM_TITLE_6_7_1  = "The xsd:schema must not have an xsd:include element.";
    public static final String EM_TITLE_6_7_2  = "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.";
    public static final String EM_TITLE_6_7_3  = "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.";
    /**
     * {authority} and {versionDate} recur as literal brace text in 6.7.5, 6.7.6 and 6.8.1; none of
     * them is substituted anywhere in this class.
     */
    public static final String EM_TITLE_6_7_4  = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
    public static final String EM_TITLE_6_7_5  = "The targetNamespace attribute must be a valid URI with an {authority} that is either a domain name controlled by the publisher of the schema, a domain name controlled by the registrant, or if neither exists, then a mnemonic name for the registrant such as its ticker symbol.";
    public static final String EM_TITLE_6_7_6  = "The targetNamespace attribute must be a valid URI with a {versionDate} that identifies the release date of the schema.";
    public static final String EM_TITLE_6_7_7  = "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.";
    public static final String EM_TITLE_6_7_8  = "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.";
    /**
     * {scheme} and {authority} are literal text, and this value also ends with a space that
     * getAllSections passes on.
     */
    public static final String EM_TITLE_6_7_9  = "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ";
    public static final String EM_TITLE_6_7_10 = "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.";
    public static final String EM_TITLE_6_7_11 = "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.";
    /**
     * The title for the one Semi-Auto section; it is as long as titles get here and still a single
     * literal.
     */
    public static final String EM_TITLE_6_7_12 = "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ";
    public static final String EM_TITLE_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.";
    public static final String EM_TITLE_6_7_14 = "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.";
    public static final String EM_TITLE_6_7_15 = "A link:arcroleType element must have a nonempty link:definition.";
    public static final String EM_TITLE_6_7_16 = "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.";
    public static final String EM_TITLE_6_7_17 = "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.";
    public static final String EM_TITLE_6_7_18 = "The nillable attribute value of an xsd:element must equal 'true'.";
    public static final String EM_TITLE_6_7_19 = "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.";
    public static final String EM_TITLE_6_7_20 = "An xsd:element must not have an xbrldt:typedDomainRef attribute.";
    public static final String EM_TITLE_6_7_21 = "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.";
    /**
     * Reserved title of the 6.7 group.
     */
    public static final String EM_TITLE_6_7_22 = "Reserved.";
    public static final String EM_TITLE_6_7_23 = "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ";
    public static final String EM_TITLE_6_7_24 = "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.";
    public static final String EM_TITLE_6_7_25 = "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.";
    public static final String EM_TITLE_6_7_26 = "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.";
    public static final String EM_TITLE_6_7_27 = "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.";
    public static final String EM_TITLE_6_7_28 = "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.";
    /**
     * The 200-byte figure is text only, as it is in 6.5.36.
     */
    public static final String EM_TITLE_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";
    /**
     * The 255-byte figure is text only; nothing here measures UTF-8 lengths.
     */
    public static final String EM_TITLE_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
    public static final String EM_TITLE_6_7_31 = "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.";
    public static final String EM_TITLE_6_7_32 = "An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.";
    /**
     * Uses the {versionDate} placeholder wording from 6.7.4 as literal text.
     */
    public static final String EM_TITLE_6_8_1  = "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
    /**
     * Reserved title, the first of four in the 6.8 group.
     */
    public static final String EM_TITLE_6_8_2  = "Reserved.";
    public static final String EM_TITLE_6_8_3  = "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.";
    public static final String EM_TITLE_6_8_4  = "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ";
    public static final String EM_TITLE_6_8_5  = "Reserved.";
    /**
     * The quotes around 'domainItem Type' are single quotes, which need no escaping inside a Java
     * string.
     */
    public static final String EM_TITLE_6_8_6  = "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.";
    public static final String EM_TITLE_6_8_7  = "Reserved.";
    public static final String EM_TITLE_6_8_8  = "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
    public static final String EM_TITLE_6_8_9  = "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.";
    public static final String EM_TITLE_6_8_10 = "Do not declare different elements for different values of the same underlying line item.";
    /**
     * Section 6.8.11, the only Auto entry of the 6.8 group in the approach table.
     */
    public static final String EM_TITLE_6_8_11 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";
    public static final String EM_TITLE_6_8_12 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
    public static final String EM_TITLE_6_8_13 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.";
    public static final String EM_TITLE_6_8_14 = "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.";
    /**
     * Mentions a numbered currency standard as text only.
     */
    public static final String EM_TITLE_6_8_15 = "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.";
    public static final String EM_TITLE_6_8_16 = "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.";
    public static final String EM_TITLE_6_8_17 = "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.";
    public static final String EM_TITLE_6_8_18 = "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.";
    public static final String EM_TITLE_6_8_19 = "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.";
    public static final String EM_TITLE_6_8_20 = "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.";
    public static final String EM_TITLE_6_8_21 = "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.";
    /**
     * Last reserved title of the 6.8 group.
     */
    public static final String EM_TITLE_6_8_22 = "Reserved.";
    public static final String EM_TITLE_6_8_23 = "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.";
    /**
     * First 6.9 title; its approach is Other.
     */
    public static final String EM_TITLE_6_9_1  = "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
    /**
     * The escaped quotes around optional are stored as plain double quotes.
     */
    public static final String EM_TITLE_6_9_2  = "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.";
    public static final String EM_TITLE_6_9_3  = "A link:linkbase in a submission must have no ineffectual relationships.";
    public static final String EM_TITLE_6_9_4  = "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.";
    public static final String EM_TITLE_6_9_5  = "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ";
    public static final String EM_TITLE_6_9_6  = "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.";
    public static final String EM_TITLE_6_9_7  = "All extended link elements in a single linkbase must have the same namespace and local name. ";
    public static final String EM_TITLE_6_9_8  = "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.";
    /**
     * The limit of 10 appears only as text; no code here compares priorities.
     */
    public static final String EM_TITLE_6_9_9  = "The value of the priority attribute must be strictly less than 10. ";
    /**
     * First 6.10 title. The rules here are stated in terms of language codes, but only as wording.
     */
    public static final String EM_TITLE_6_10_1 = "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.";
    public static final String EM_TITLE_6_10_2 = "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.";
    public static final String EM_TITLE_6_10_3 = "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".";
    public static final String EM_TITLE_6_10_4 = "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").";
    public static final String EM_TITLE_6_10_5 = "A label linkbase must not have a definition for an element defined in a standard taxonomy.";
    /**
     * Contains the 511-character figure and a label role URI as plain text; both are part of the
     * string only.
     */
    public static final String EM_TITLE_6_10_6 = "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
    /**
     * Reserved title of the 6.10 group.
     */
    public static final String EM_TITLE_6_10_7 = "Reserved.";
    public static final String EM_TITLE_6_10_8 = "The text of link:label must not have leading or trailing XML whitespace.";
    public static final String EM_TITLE_6_10_9 = "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.";
    /**
     * First 6.11 title; most 6.11 sections pair with Manual approaches.
     */
    public static final String EM_TITLE_6_11_1 = "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ";
    public static final String EM_TITLE_6_11_2 = "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.";
    public static final String EM_TITLE_6_11_3 = "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ";
    public static final String EM_TITLE_6_11_4 = "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ";
    /**
     * Section 6.11.5, the one Auto entry in the 6.11 group.
     */
    public static final String EM_TITLE_6_11_5 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.";
    public static final String EM_TITLE_6_11_6 = "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.";
    public static final String EM_TITLE_6_11_7 = "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.";
    public static final String EM_TITLE_6_11_8 = "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.";
    public static final String EM_TITLE_6_11_9 = "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    /**
     * First 6.12 title. All active 6.12 sections are Auto.
     */
    public static final String EM_TITLE_6_12_1 = "The link:presentationArc element requires an order attribute.";
    public static final String EM_TITLE_6_12_2 = "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ";
    public static final String EM_TITLE_6_12_3 = "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ";
    /**
     * Reserved title of the 6.12 group.
     */
    public static final String EM_TITLE_6_12_4 = "Reserved.";
    public static final String EM_TITLE_6_12_5 = "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.";
    public static final String EM_TITLE_6_12_6 = "Each presentation base set should have only one root element.";
    public static final String EM_TITLE_6_12_7 = "A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.";
    public static final String EM_TITLE_6_12_8 = "Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.";
    public static final String EM_TITLE_6_12_9 = "A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.";
    /**
     * First 6.13 title; every 6.13 section is Manual.
     */
    public static final String EM_TITLE_6_13_1 = "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    public static final String EM_TITLE_6_13_2 = "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ";
    public static final String EM_TITLE_6_13_3 = "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ";
    public static final String EM_TITLE_6_13_4 = "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ";
    /**
     * First 6.14 title; every 6.14 section is Auto.
     */
    public static final String EM_TITLE_6_14_1 = "Element link:calculationArc requires an order attribute.";
    /**
     * The weights 1 and -1 are text only.
     */
    public static final String EM_TITLE_6_14_2 = "Element link:calculationArc requires a weight attribute value equal to 1 or -1.";
    public static final String EM_TITLE_6_14_3 = "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.";
    /**
     * The arc role URI is part of the title string, and getAllSections treats it as opaque text.
     */
    public static final String EM_TITLE_6_14_4 = "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.";
    /**
     * The title text refers to another section by number, 6.12.3, which has its own key, title and
     * approach here. Keep the reference in step if section numbers change.
     */
    public static final String EM_TITLE_6_14_5 = "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.";
    /**
     * First 6.15 title. Sections 6.15.1 to 6.15.3 are Manual and 6.15.4 is Auto.
     */
    public static final String EM_TITLE_6_15_1 = "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    public static final String EM_TITLE_6_15_2 = "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ";
    public static final String EM_TITLE_6_15_3 = "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.";
    public static final String EM_TITLE_6_15_4 = "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.";
    public static final String EM_TITLE_6_16_1 = "Element link:definitionArc requires an order attribute.";
    /**
     * Reserved title of the 6.16 group.
     */
    public static final String EM_TITLE_6_16_2 = "Reserved.";
    /**
     * The dimension arc role URIs are part of the text; no code here resolves them.
     */
    public static final String EM_TITLE_6_16_3 = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.";
    public static final String EM_TITLE_6_16_4 = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
    /**
     * The single quotes around the arc role URI need no escaping in a Java string.
     */
    public static final String EM_TITLE_6_16_5 = "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.";
    public static final String EM_TITLE_6_16_6 = "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.";
    public static final String EM_TITLE_6_16_7 = "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
    public static final String EM_TITLE_6_16_8 = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.";
    public static final String EM_TITLE_6_16_9 = "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).";
    /**
     * A single-key group; its title, key and approach share the suffix 6_17_1.
     */
    public static final String EM_TITLE_6_17_1 = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    public static final String EM_TITLE_6_18_1 = "An element that has a company specific namespace must not have a reference.";
    /**
     * Second 6.18 title; both 6.18 sections are Auto.
     */
    public static final String EM_TITLE_6_18_2 = "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.";
    /**
     * A single-key group marked Manual.
     */
    public static final String EM_TITLE_6_19_1 = "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.";
    /**
     * The only title that is a heading rather than a sentence ending in a period. Together with
     * key 6_22 it forms the one two-level section.
     */
    public static final String EM_TITLE_6_22   = "Supported Versions of XBRL Standard Taxonomies";
    /**
     * First of six 6.26 titles, all paired with Auto approaches.
     */
    public static final String EM_TITLE_6_26_4 = "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.";
    public static final String EM_TITLE_6_26_5 = "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.";
    public static final String EM_TITLE_6_26_6 = "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.";
    public static final String EM_TITLE_6_26_7 = "A Bar Chart should select at least one Annual Return fact.";
    /**
     * The word twenty is text only; no count check lives here.
     */
    public static final String EM_TITLE_6_26_8 = "A Bar Chart must select no more than twenty Annual Return facts.";
    /**
     * '{Elements}' sits in single quotes and braces, both literal characters of the value.
     */
    public static final String EM_TITLE_6_26_9 = "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.";

    /**
     * Validation approach per section, looked up by name as "EM_APPROACH_" plus the key suffix.
     * The values used are "Auto", "Manual", "Semi-Auto", "Other", and "-" for sections whose title
     * is "Reserved."
     */
    public static final String EM_APPROACH_6_3_1  = "Manual";
    /**
     * Each approach is its own literal rather than a reference to a shared constant, so renaming
     * an approach value means editing every line that carries it.
     */
    public static final String EM_APPROACH_6_3_2  = "Manual";
    public static final String EM_APPROACH_6_3_3  = "Auto";
    /**
     * The first Other value. Only 6.3.4, 6.3.5, 6.3.7, 6.4.3 and 6.9.1 use it.
     */
    public static final String EM_APPROACH_6_3_4  = "Other";
    public static final String EM_APPROACH_6_3_5  = "Other";
    public static final String EM_APPROACH_6_3_6  = "Auto";
    public static final String EM_APPROACH_6_3_7  = "Other";
    public static final String EM_APPROACH_6_3_8  = "Manual";
    /**
     * The approach is fetched by the suffix 6_3_9. For that key, getAllSections pairs this value
     * with the 6.3.9 title.
     */
    public static final String EM_APPROACH_6_3_9  = "Auto";
    public static final String EM_APPROACH_6_3_10 = "Auto";
    public static final String EM_APPROACH_6_3_11 = "Auto";
    /**
     * "-" accompanies the "Reserved." title of the same section. The same pairing holds for every
     * reserved entry in this table.
     */
    public static final String EM_APPROACH_6_4_1  = "-";
    public static final String EM_APPROACH_6_4_2  = "Manual";
    /**
     * One of the five Other entries.
     */
    public static final String EM_APPROACH_6_4_3  = "Other";
    public static final String EM_APPROACH_6_4_4  = "Manual";
    /**
     * The 6.5 approaches are Auto except for the reserved "-" entries and the Manual entries at
     * 6.5.13 and 6.5.22.
     */
    public static final String EM_APPROACH_6_5_1  = "Auto";
    public static final String EM_APPROACH_6_5_2  = "Auto";
    public static final String EM_APPROACH_6_5_3  = "Auto";
    public static final String EM_APPROACH_6_5_4  = "Auto";
    public static final String EM_APPROACH_6_5_5  = "Auto";
    /**
     * The "-" for reserved 6.5.6.
     */
    public static final String EM_APPROACH_6_5_6  = "-";
    public static final String EM_APPROACH_6_5_7  = "Auto";
    public static final String EM_APPROACH_6_5_8  = "Auto";
    public static final String EM_APPROACH_6_5_9  = "Auto";
    public static final String EM_APPROACH_6_5_10 = "-";
    public static final String EM_APPROACH_6_5_11 = "Auto";
    public static final String EM_APPROACH_6_5_12 = "Auto";
    /**
     * One of the two Manual entries in the 6.5 group.
     */
    public static final String EM_APPROACH_6_5_13 = "Manual";
    public static final String EM_APPROACH_6_5_14 = "Auto";
    public static final String EM_APPROACH_6_5_15 = "Auto";
    public static final String EM_APPROACH_6_5_16 = "Auto";
    public static final String EM_APPROACH_6_5_17 = "Auto";
    public static final String EM_APPROACH_6_5_18 = "-";
    public static final String EM_APPROACH_6_5_19 = "Auto";
    public static final String EM_APPROACH_6_5_20 = "Auto";
    public static final String EM_APPROACH_6_5_21 = "Auto";
    /**
     * The second Manual entry of the 6.5 group.
     */
    public static final String EM_APPROACH_6_5_22 = "Manual";
    public static final String EM_APPROACH_6_5_23 = "Auto";
    public static final String EM_APPROACH_6_5_24 = "Auto";
    public static final String EM_APPROACH_6_5_25 = "Auto";
    public static final String EM_APPROACH_6_5_26 = "Auto";
    public static final String EM_APPROACH_6_5_27 = "Auto";
    public static final String EM_APPROACH_6_5_28 = "Auto";
    public static final String EM_APPROACH_6_5_29 = "Auto";
    public static final String EM_APPROACH_6_5_30 = "Auto";
    /**
     * The "-" for reserved 6.5.31.
     */
    public static final String EM_APPROACH_6_5_31 = "-";
    public static final String EM_APPROACH_6_5_32 = "Auto";
    public static final String EM_APPROACH_6_5_33 = "Auto";
    public static final String EM_APPROACH_6_5_34 = "Auto";
    public static final String EM_APPROACH_6_5_35 = "Auto";
    public static final String EM_APPROACH_6_5_36 = "Auto";
    public static final String EM_APPROACH_6_5_37 = "Auto";
    public static final String EM_APPROACH_6_5_38 = "Auto";
    /**
     * Every non-reserved 6.6 section is Manual: forty keys, with two "-" entries among them.
     */
    public static final String EM_APPROACH_6_6_1  = "Manual";
    public static final String EM_APPROACH_6_6_2  = "Manual";
    public static final String EM_APPROACH_6_6_3  = "Manual";
    public static final String EM_APPROACH_6_6_4  = "Manual";
    public static final String EM_APPROACH_6_6_5  = "Manual";
    public static final String EM_APPROACH_6_6_6  = "Manual";
    public static final String EM_APPROACH_6_6_7  = "Manual";
    public static final String EM_APPROACH_6_6_8  = "Manual";
    public static final String EM_APPROACH_6_6_9  = "Manual";
    public static final String EM_APPROACH_6_6_10 = "Manual";
    public static final String EM_APPROACH_6_6_11 = "Manual";
    public static final String EM_APPROACH_6_6_12 = "Manual";
    public static final String EM_APPROACH_6_6_13 = "Manual";
    public static final String EM_APPROACH_6_6_14 = "Manual";
    public static final String EM_APPROACH_6_6_15 = "Manual";
    public static final String EM_APPROACH_6_6_16 = "Manual";
    public static final String EM_APPROACH_6_6_17 = "Manual";
    public static final String EM_APPROACH_6_6_18 = "Manual";
    public static final String EM_APPROACH_6_6_19 = "Manual";
    public static final String EM_APPROACH_6_6_20 = "Manual";
    /**
     * The "-" for reserved 6.6.21.
     */
    public static final String EM_APPROACH_6_6_21 = "-";
    public static final String EM_APPROACH_6_6_22 = "Manual";
    public static final String EM_APPROACH_6_6_23 = "Manual";
    public static final String EM_APPROACH_6_6_24 = "Manual";
    public static final String EM_APPROACH_6_6_25 = "Manual";
    public static final String EM_APPROACH_6_6_26 = "Manual";
    public static final String EM_APPROACH_6_6_27 = "Manual";
    public static final String EM_APPROACH_6_6_28 = "Manual";
    public static final String EM_APPROACH_6_6_29 = "Manual";
    public static final String EM_APPROACH_6_6_30 = "Manual";
    public static final String EM_APPROACH_6_6_31 = "Manual";
    public static final String EM_APPROACH_6_6_32 = "Manual";
    public static final String EM_APPROACH_6_6_33 = "Manual";
    public static final String EM_APPROACH_6_6_34 = "Manual";
    public static final String EM_APPROACH_6_6_35 = "Manual";
    public static final String EM_APPROACH_6_6_36 = "Manual";
    public static final String EM_APPROACH_6_6_37 = "Manual";
    /**
     * The "-" for reserved 6.6.38.
     */
    public static final String EM_APPROACH_6_6_38 = "-";
    public static final String EM_APPROACH_6_6_39 = "Manual";
    public static final String EM_APPROACH_6_6_40 = "Manual";
    /**
     * The 6.7 approaches are Auto apart from 6.7.5 and 6.7.6 (Manual), 6.7.12 (Semi-Auto) and the
     * reserved 6.7.22.
     */
    public static final String EM_APPROACH_6_7_1  = "Auto";
    public static final String EM_APPROACH_6_7_2  = "Auto";
    public static final String EM_APPROACH_6_7_3  = "Auto";
    public static final String EM_APPROACH_6_7_4  = "Auto";
    /**
     * One of the two Manual entries of the 6.7 group.
     */
    public static final String EM_APPROACH_6_7_5  = "Manual";
    public static final String EM_APPROACH_6_7_6  = "Manual";
    public static final String EM_APPROACH_6_7_7  = "Auto";
    public static final String EM_APPROACH_6_7_8  = "Auto";
    public static final String EM_APPROACH_6_7_9  = "Auto";
    public static final String EM_APPROACH_6_7_10 = "Auto";
    public static final String EM_APPROACH_6_7_11 = "Auto";
    /**
     * The only "Semi-Auto" entry. Approach strings are compared nowhere in this class, so a new
     * spelling is accepted here without complaint.
     */
    public static final String EM_APPROACH_6_7_12 = "Semi-Auto";
    public static final String EM_APPROACH_6_7_13 = "Auto";
    public static final String EM_APPROACH_6_7_14 = "Auto";
    public static final String EM_APPROACH_6_7_15 = "Auto";
    public static final String EM_APPROACH_6_7_16 = "Auto";
    public static final String EM_APPROACH_6_7_17 = "Auto";
    public static final String EM_APPROACH_6_7_18 = "Auto";
    public static final String EM_APPROACH_6_7_19 = "Auto";
    public static final String EM_APPROACH_6_7_20 = "Auto";
    public static final String EM_APPROACH_6_7_21 = "Auto";
    /**
     * The "-" for reserved 6.7.22.
     */
    public static final String EM_APPROACH_6_7_22 = "-";
    public static final String EM_APPROACH_6_7_23 = "Auto";
    public static final String EM_APPROACH_6_7_24 = "Auto";
    public static final String EM_APPROACH_6_7_25 = "Auto";
    public static final String EM_APPROACH_6_7_26 = "Auto";
    public static final String EM_APPROACH_6_7_27 = "Auto";
    public static final String EM_APPROACH_6_7_28 = "Auto";
    public static final String EM_APPROACH_6_7_29 = "Auto";
    public static final String EM_APPROACH_6_7_30 = "Auto";
    public static final String EM_APPROACH_6_7_31 = "Auto";
    public static final String EM_APPROACH_6_7_32 = "Auto";
    /**
     * The 6.8 group is mostly Manual; 6.8.11 is its only Auto entry, and four entries are
     * reserved.
     */
    public static final String EM_APPROACH_6_8_1  = "Manual";
    /**
     * The "-" for reserved 6.8.2.
     */
    public static final String EM_APPROACH_6_8_2  = "-";
    public static final String EM_APPROACH_6_8_3  = "Manual";
    public static final String EM_APPROACH_6_8_4  = "Manual";
    /**
     * The "-" for reserved 6.8.5.
     */
    public static final String EM_APPROACH_6_8_5  = "-";
    public static final String EM_APPROACH_6_8_6  = "Manual";
    /**
     * The "-" for reserved 6.8.7.
     */
    public static final String EM_APPROACH_6_8_7  = "-";
    public static final String EM_APPROACH_6_8_8  = "Manual";
    public static final String EM_APPROACH_6_8_9  = "Manual";
    public static final String EM_APPROACH_6_8_10 = "Manual";
    /**
     * The one Auto entry of the 6.8 group.
     */
    public static final String EM_APPROACH_6_8_11 = "Auto";
    public static final String EM_APPROACH_6_8_12 = "Manual";
    public static final String EM_APPROACH_6_8_13 = "Manual";
    public static final String EM_APPROACH_6_8_14 = "Manual";
    public static final String EM_APPROACH_6_8_15 = "Manual";
    public static final String EM_APPROACH_6_8_16 = "Manual";
    public static final String EM_APPROACH_6_8_17 = "Manual";
    public static final String EM_APPROACH_6_8_18 = "Manual";
    public static final String EM_APPROACH_6_8_19 = "Manual";
    public static final String EM_APPROACH_6_8_20 = "Manual";
    public static final String EM_APPROACH_6_8_21 = "Manual";
    /**
     * The "-" for reserved 6.8.22.
     */
    public static final String EM_APPROACH_6_8_22 = "-";
    public static final String EM_APPROACH_6_8_23 = "Manual";
    /**
     * The 6.9 group mixes three approaches: Other for 6.9.1, Manual for 6.9.2 and 6.9.8, and Auto
     * for the rest.
     */
    public static final String EM_APPROACH_6_9_1  = "Other";
    public static final String EM_APPROACH_6_9_2  = "Manual";
    public static final String EM_APPROACH_6_9_3  = "Auto";
    public static final String EM_APPROACH_6_9_4  = "Auto";
    public static final String EM_APPROACH_6_9_5  = "Auto";
    public static final String EM_APPROACH_6_9_6  = "Auto";
    public static final String EM_APPROACH_6_9_7  = "Auto";
    /**
     * Manual, between two runs of Auto.
     */
    public static final String EM_APPROACH_6_9_8  = "Manual";
    /**
     * For suffix 6_9_9, getAllSections yields ("6.9.9", the priority title, "Auto").
     */
    public static final String EM_APPROACH_6_9_9  = "Auto";
    /**
     * The 6.10 group is Auto throughout, except reserved 6.10.7.
     */
    public static final String EM_APPROACH_6_10_1 = "Auto";
    public static final String EM_APPROACH_6_10_2 = "Auto";
    public static final String EM_APPROACH_6_10_3 = "Auto";
    public static final String EM_APPROACH_6_10_4 = "Auto";
    public static final String EM_APPROACH_6_10_5 = "Auto";
    public static final String EM_APPROACH_6_10_6 = "Auto";
    /**
     * The "-" for reserved 6.10.7.
     */
    public static final String EM_APPROACH_6_10_7 = "-";
    public static final String EM_APPROACH_6_10_8 = "Auto";
    public static final String EM_APPROACH_6_10_9 = "Auto";
    /**
     * The 6.11 group is Manual except 6.11.5.
     */
    public static final String EM_APPROACH_6_11_1 = "Manual";
    public static final String EM_APPROACH_6_11_2 = "Manual";
    public static final String EM_APPROACH_6_11_3 = "Manual";
    public static final String EM_APPROACH_6_11_4 = "Manual";
    /**
     * The one Auto entry of the 6.11 group.
     */
    public static final String EM_APPROACH_6_11_5 = "Auto";
    public static final String EM_APPROACH_6_11_6 = "Manual";
    public static final String EM_APPROACH_6_11_7 = "Manual";
    public static final String EM_APPROACH_6_11_8 = "Manual";
    public static final String EM_APPROACH_6_11_9 = "Manual";
    /**
     * The 6.12 group is Auto except reserved 6.12.4.
     */
    public static final String EM_APPROACH_6_12_1 = "Auto";
    public static final String EM_APPROACH_6_12_2 = "Auto";
    public static final String EM_APPROACH_6_12_3 = "Auto";
    /**
     * The "-" for reserved 6.12.4.
     */
    public static final String EM_APPROACH_6_12_4 = "-";
    public static final String EM_APPROACH_6_12_5 = "Auto";
    public static final String EM_APPROACH_6_12_6 = "Auto";
    public static final String EM_APPROACH_6_12_7 = "Auto";
    public static final String EM_APPROACH_6_12_8 = "Auto";
    public static final String EM_APPROACH_6_12_9 = "Auto";
    /**
     * All four 6.13 entries are Manual.
     */
    public static final String EM_APPROACH_6_13_1 = "Manual";
    public static final String EM_APPROACH_6_13_2 = "Manual";
    public static final String EM_APPROACH_6_13_3 = "Manual";
    public static final String EM_APPROACH_6_13_4 = "Manual";
    /**
     * All five 6.14 entries are Auto.
     */
    public static final String EM_APPROACH_6_14_1 = "Auto";
    public static final String EM_APPROACH_6_14_2 = "Auto";
    public static final String EM_APPROACH_6_14_3 = "Auto";
    public static final String EM_APPROACH_6_14_4 = "Auto";
    public static final String EM_APPROACH_6_14_5 = "Auto";
    /**
     * The 6.15 group is Manual for entries 1 to 3 and Auto for 4.
     */
    public static final String EM_APPROACH_6_15_1 = "Manual";
    public static final String EM_APPROACH_6_15_2 = "Manual";
    public static final String EM_APPROACH_6_15_3 = "Manual";
    /**
     * The one Auto entry of the 6.15 group.
     */
    public static final String EM_APPROACH_6_15_4 = "Auto";
    /**
     * The 6.16 group is Auto except reserved 6.16.2.
     */
    public static final String EM_APPROACH_6_16_1 = "Auto";
    /**
     * The "-" for reserved 6.16.2.
     */
    public static final String EM_APPROACH_6_16_2 = "-";
    public static final String EM_APPROACH_6_16_3 = "Auto";
    public static final String EM_APPROACH_6_16_4 = "Auto";
    public static final String EM_APPROACH_6_16_5 = "Auto";
    public static final String EM_APPROACH_6_16_6 = "Auto";
    public static final String EM_APPROACH_6_16_7 = "Auto";
    public static final String EM_APPROACH_6_16_8 = "Auto";
    public static final String EM_APPROACH_6_16_9 = "Auto";
    /**
     * Single entry for group 6.17.
     */
    public static final String EM_APPROACH_6_17_1 = "Manual";
    public static final String EM_APPROACH_6_18_1 = "Auto";
    public static final String EM_APPROACH_6_18_2 = "Auto";
    /**
     * Single entry for group 6.19.
     */
    public static final String EM_APPROACH_6_19_1 = "Manual";
    /**
     * The two-level entry. getAllSections finds this field from EM_KEY_6_22 by the suffix 6_22, so
     * all three names must keep exactly that suffix.
     */
    public static final String EM_APPROACH_6_22   = "Auto";
    /**
     * All six 6.26 entries are Auto.
     */
    public static final String EM_APPROACH_6_26_4 = "Auto";
    public static final String EM_APPROACH_6_26_5 = "Auto";
    public static final String EM_APPROACH_6_26_6 = "Auto";
    public static final String EM_APPROACH_6_26_7 = "Auto";
    public static final String EM_APPROACH_6_26_8 = "Auto";
    /**
     * Last approach. Like every section constant here, it must stay public static for getFields
     * and Field.get(null) to reach it.
     */
    public static final String EM_APPROACH_6_26_9 = "Auto";

    /**
     * Not a section constant. Its name lacks the EM_KEY_ prefix, so getAllSections skips it.
     */
    public static final String USGAAP_2008_URI_PREFIX = "http://xbrl.us/";

    /**
     * Also outside the section table and ignored by getAllSections for the same reason.
     */
    public static final String USGAAP_2005_URI_PREFIX = "http://www.xbrl.org/us/";

    // builds the section list from the EM_KEY_/EM_TITLE_/EM_APPROACH_ constants via reflection
    public static EDGARManualValidationSectionInfo[] getAllSections()
    {
        // One entry per EM_KEY_ field. If no key fields exist, the list stays empty and an empty
        // array is returned.
        List<EDGARManualValidationSectionInfo> 
                list = new ArrayList<EDGARManualValidationSectionInfo>();
        // The class literal is fixed, so constants declared in a subclass are never collected,
        // even when getAllSections is called through that subclass. New sections have to be added
        // in this class.
        Class<?> cls = EDGARManualValidationKeywordsV35.class;
        // getFields sees only public fields, including public fields inherited from supertypes. A
        // section constant made private, protected or package-private therefore drops out of the
        // result silently, or, if it is a title or approach, makes the matching lookup fail.
        Field[]  fields = cls.getFields();
        // Everything that can fail sits inside this try, from the lookups to the array copy. A
        // reflective failure on any entry discards the list built so far, and the caller gets a
        // RuntimeException rather than a shorter array.
        try 
        {
            // Visits all 653 public fields: 217 keys, 217 titles, 217 approaches and the two
            // prefixes. Only the 217 key fields do work, each with two named lookups, so the
            // result holds 217 entries.
            for( Field field : fields)
            {
                // Only EM_KEY_ fields start a section entry. Titles, approaches and the USGAAP_
                // prefixes are reached only through a key or not at all, so an EM_TITLE_ or
                // EM_APPROACH_ field without a matching EM_KEY_ is ignored.
                if ( field.getName().startsWith("EM_KEY_") )
                {
                    // Strips the prefix to leave the suffix, e.g. "6_26_4". The two lookups below
                    // build their field names from it.
                    String name = 
                        field.getName().substring("EM_KEY_".length());
                    // Every EM_KEY_ suffix needs both an EM_TITLE_ and an EM_APPROACH_ field with
                    // exactly the same suffix, including underscores. If either is absent,
                    // getField throws NoSuchFieldException, and the catch below turns it into a
                    // RuntimeException, so one bad entry fails the whole call instead of being
                    // skipped.
                    Field field2 = cls.getField("EM_TITLE_"+name);
                    // Built from the same suffix as the title lookup and run after it, so if both
                    // fields are absent the exception comes from the title lookup. With suffix
                    // 6_9_9, the names searched are EM_TITLE_6_9_9 and EM_APPROACH_6_9_9.
                    Field field3 = cls.getField("EM_APPROACH_"+name);
                    if ( field2 == null || field3 == null )
                    {
                        throw new RuntimeException(
                              "Internal error : Invalid section definition : "+name);
                    }
                    // The section key comes from the field name, with every '_' turned into '.',
                    // so EM_KEY_6_5_12 yields "6.5.12". The constant's own value is never read
                    // here. Keep each EM_KEY_ value equal to its name suffix, because renaming a
                    // field changes the key this method reports even if the string value stays the
                    // same. Passing null to get works only because the fields are static, and the
                    // cast needs each title and approach constant to be a String.
                    list.add( new EDGARManualValidationSectionInfo(
                          name.replace('_','.'),
                          (String)field2.get(null),(String)field3.get(null)));
                } // end of if
            } // end of for( field : fields )
            // Class.getFields returns fields in no defined order, so this sort is what gives the
            // result a stable order. It uses the natural ordering of
            // EDGARManualValidationSectionInfo, which therefore must be Comparable, or the sort
            // throws ClassCastException.
            Collections.sort(list);
            // A new array is built on every call, along with a fresh reflective scan, so a caller
            // can change the returned array without affecting later calls. Callers that need it
            // often may want to keep the result.
            return
                    list.toArray(new EDGARManualValidationSectionInfo[list.size()]);
        } // end of try
        catch (SecurityException e) 
        {
            // SecurityException can come from getFields or getField when reflective access is
            // refused. It is rethrown unchecked with the original as cause.
            throw new RuntimeException("Internal error : SecurityException",e);
        }
        catch (NoSuchFieldException e) 
        {
            // Reached when an EM_KEY_ has no public EM_TITLE_ or EM_APPROACH_ field with the same
            // suffix.
            throw new RuntimeException("Internal error : NoSuchFieldException",e);
        }
        catch (IllegalArgumentException e) 
        {
            // Wrapped like the other reflection failures, so callers only ever see a
            // RuntimeException whose cause is the original.
            throw new RuntimeException("Internal error : IllegalArgumentException",e);
        }
        catch (IllegalAccessException e) 
        {
            // Raised by Field.get if a matching field cannot be read reflectively. Being public
            // keeps these constants readable.
            throw new RuntimeException("Internal error : IllegalAccessException",e);
        }
    }
} // end of class EDGARManualValidationKeywordsV35
