/*
 * Public dotted names for the 28 FRIS sections FRISOption knows, for passing to addTargetSection,
 * isTargetSection and removeTargetSection. Each string equals the name at the same-named index in
 * FRISOption's name table, which matters because those methods match by exact equality. For
 * example SECTION_2_1_10, "2.1.10", finds index 8, while any other spelling would make
 * addTargetSection throw IllegalArgumentException. Unlike FRISOption's protected int constants of
 * the same names, these are the strings themselves.
 */
package com.belnonex.xml.xbrl.fris;

/**
 * FRIS要件・推奨・Summary記述帰還の項番号を定数として保持しているクラスです。<br>
 * ＜使用例＞<br>
 * {@link FRISOption#addTargetSection(String)}などによって対象項目を指定する際に使用します。<br>
 * <code>
 * FRISOption opt = new FRISOption(); <br>
 * opt.addTargetSection(FRISSectionConstants.SECTION_2_1_10);
 * </code>
 *
 */
public class FRISSectionConstants {

    public static final String SECTION_2_1_2 = "2.1.2";

    public static final String SECTION_2_1_3 = "2.1.3";

    public static final String SECTION_2_1_4 = "2.1.4";

    public static final String SECTION_2_1_5 = "2.1.5";

    public static final String SECTION_2_1_6 = "2.1.6";

    public static final String SECTION_2_1_7 = "2.1.7";

    public static final String SECTION_2_1_8 = "2.1.8";

    public static final String SECTION_2_1_9 = "2.1.9";

    public static final String SECTION_2_1_10 = "2.1.10";

    public static final String SECTION_2_1_11 = "2.1.11";

    public static final String SECTION_2_4_1 = "2.4.1";

    public static final String SECTION_2_4_2 = "2.4.2";

    public static final String SECTION_2_7_1 = "2.7.1";

    public static final String SECTION_2_7_2 = "2.7.2";

    public static final String SECTION_2_8_1 = "2.8.1";

    public static final String SECTION_2_8_2 = "2.8.2";

    public static final String SECTION_2_8_3 = "2.8.3";

    public static final String SECTION_2_8_4 = "2.8.4";

    public static final String SECTION_2_8_5 = "2.8.5";

    public static final String SECTION_2_8_10 = "2.8.10";

    public static final String SECTION_2_8_11 = "2.8.11";

    public static final String SECTION_2_9_1 = "2.9.1";

    public static final String SECTION_2_9_2 = "2.9.2";

    public static final String SECTION_2_9_3 = "2.9.3";

    public static final String SECTION_2_9_4 = "2.9.4";

    public static final String SECTION_2_9_5 = "2.9.5";

    public static final String SECTION_2_9_7 = "2.9.7";

    public static final String SECTION_2_9_8 = "2.9.8";

    /** Do not instantiate. */
    private FRISSectionConstants() {
        // Nothing to do.
    }


}
