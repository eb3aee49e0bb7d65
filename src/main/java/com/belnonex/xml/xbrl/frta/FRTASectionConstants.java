package com.belnonex.xml.xbrl.frta;

/**
 * FRTA の検査対象セクションを表す定数の集まりです。
 * <p>
 * FRTA の各セクションに関する指定値は以下の通りです。
 * <ul>
 * <li><b>セクション 2.1.4</b> : {@link FRTASectionConstants#SECTION_2_1_4}
 * <li><b>セクション 2.1.5</b> : {@link FRTASectionConstants#SECTION_2_1_5}
 * <li><b>セクション 2.1.6</b> : {@link FRTASectionConstants#SECTION_2_1_6}
 * <li><b>セクション 2.1.8</b> : {@link FRTASectionConstants#SECTION_2_1_8}
 * <li><b>セクション 2.1.9</b> : {@link FRTASectionConstants#SECTION_2_1_9}
 * <li><b>セクション 2.1.10</b> : {@link FRTASectionConstants#SECTION_2_1_10}
 * <li><b>セクション 2.1.11</b> : {@link FRTASectionConstants#SECTION_2_1_11}
 * <li><b>セクション 2.1.12</b> : {@link FRTASectionConstants#SECTION_2_1_12}
 * <li><b>セクション 2.1.18</b> : {@link FRTASectionConstants#SECTION_2_1_18}
 * <li><b>セクション 2.1.21</b> : {@link FRTASectionConstants#SECTION_2_1_21}
 * <li><b>セクション 2.1.22</b> : {@link FRTASectionConstants#SECTION_2_1_22}
 * <li><b>セクション 2.3.6</b> : {@link FRTASectionConstants#SECTION_2_3_6}
 * <li><b>セクション 2.3.7</b> : {@link FRTASectionConstants#SECTION_2_3_7}
 * <li><b>セクション 2.3.9</b> : {@link FRTASectionConstants#SECTION_2_3_9}
 * <li><b>セクション 3.1.1</b> : {@link FRTASectionConstants#SECTION_3_1_1}
 * <li><b>セクション 3.1.2</b> : {@link FRTASectionConstants#SECTION_3_1_2}
 * <li><b>セクション 3.1.3</b> : {@link FRTASectionConstants#SECTION_3_1_3}
 * <li><b>セクション 3.1.5</b> : {@link FRTASectionConstants#SECTION_3_1_5}
 * <li><b>セクション 3.1.7</b> : {@link FRTASectionConstants#SECTION_3_1_7}
 * <li><b>セクション 3.1.8</b> : {@link FRTASectionConstants#SECTION_3_1_8}
 * <li><b>セクション 3.1.10</b> : {@link FRTASectionConstants#SECTION_3_1_10}
 * <li><b>セクション 3.1.11</b> : {@link FRTASectionConstants#SECTION_3_1_11}
 * <li><b>セクション 3.1.12</b> : {@link FRTASectionConstants#SECTION_3_1_12}
 * <li><b>セクション 3.1.13</b> : {@link FRTASectionConstants#SECTION_3_1_13}
 * <li><b>セクション 3.1.14</b> : {@link FRTASectionConstants#SECTION_3_1_14}
 * <li><b>セクション 3.2.3</b> : {@link FRTASectionConstants#SECTION_3_2_3}
 * <li><b>セクション 3.2.4</b> : {@link FRTASectionConstants#SECTION_3_2_4}
 * <li><b>セクション 3.2.6</b> : {@link FRTASectionConstants#SECTION_3_2_6}
 * <li><b>セクション 3.3.5</b> : {@link FRTASectionConstants#SECTION_3_3_5}
 * <li><b>セクション 3.3.6</b> : {@link FRTASectionConstants#SECTION_3_3_6}
 * <li><b>セクション 4.2.1</b> : {@link FRTASectionConstants#SECTION_4_2_1}
 * <li><b>セクション 4.2.2</b> : {@link FRTASectionConstants#SECTION_4_2_2}
 * <li><b>セクション 4.2.3</b> : {@link FRTASectionConstants#SECTION_4_2_3}
 * <li><b>セクション 4.2.4</b> : {@link FRTASectionConstants#SECTION_4_2_4}
 * <li><b>セクション 4.2.5</b> : {@link FRTASectionConstants#SECTION_4_2_5}
 * <li><b>セクション 4.2.6</b> : {@link FRTASectionConstants#SECTION_4_2_6}
 * <li><b>セクション 4.2.7</b> : {@link FRTASectionConstants#SECTION_4_2_7}
 * <li><b>セクション 4.2.11</b> : {@link FRTASectionConstants#SECTION_4_2_11}
 * <li><b>セクション 4.3.1</b> : {@link FRTASectionConstants#SECTION_4_3_1}
 * <li><b>セクション 4.3.2</b> : {@link FRTASectionConstants#SECTION_4_3_2}
 * <li><b>セクション 4.3.4</b> : {@link FRTASectionConstants#SECTION_4_3_4}
 * <li><b>セクション 5.1.6</b> : {@link FRTASectionConstants#SECTION_5_1_6}
 * <li><b>セクション 5.1.7</b> : {@link FRTASectionConstants#SECTION_5_1_7}
 * <li><b>セクション 5.1.9</b> : {@link FRTASectionConstants#SECTION_5_1_9}
 * </ul>
 * </p>
 * 
 */
public class FRTASectionConstants {

    /**
     * The private constructor stops instantiation, so the class only holds constants. The values
     * are plain section numbers such as "2.1.4". FRTAOption compares names against them with
     * equals, so addTargetSection, isTargetSection and removeTargetSection accept exactly these
     * strings and nothing else. These are compile-time constant strings, so the compiler copies
     * them into the classes that use them. Changing a value means recompiling those classes.
     */
    private FRTASectionConstants() {
    }

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.4 を表す文字列値です。
     */
    public static final String SECTION_2_1_4 = "2.1.4";
    
    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.5 を表す文字列値です。
     */
    public static final String SECTION_2_1_5 = "2.1.5";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.6 を表す文字列値です。
     */
    public static final String SECTION_2_1_6 = "2.1.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.8 を表す文字列値です。
     */
    public static final String SECTION_2_1_8 = "2.1.8";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.9 を表す文字列値です。
     */
    public static final String SECTION_2_1_9 = "2.1.9";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.10 を表す文字列値です。
     */
    public static final String SECTION_2_1_10 = "2.1.10";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.11 を表す文字列値です。
     */
    public static final String SECTION_2_1_11 = "2.1.11";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.12 を表す文字列値です。
     */
    public static final String SECTION_2_1_12 = "2.1.12";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.18 を表す文字列値です。
     */
    public static final String SECTION_2_1_18 = "2.1.18";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.21 を表す文字列値です。
     */
    public static final String SECTION_2_1_21 = "2.1.21";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.1.22 を表す文字列値です。
     */
    public static final String SECTION_2_1_22 = "2.1.22";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.3.6 を表す文字列値です。
     */
    public static final String SECTION_2_3_6 = "2.3.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.3.7 を表す文字列値です。
     */
    public static final String SECTION_2_3_7 = "2.3.7";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 2.3.9 を表す文字列値です。
     */
    public static final String SECTION_2_3_9 = "2.3.9";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.1 を表す文字列値です。
     */
    public static final String SECTION_3_1_1 = "3.1.1";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.2 を表す文字列値です。
     */
    public static final String SECTION_3_1_2 = "3.1.2";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.3 を表す文字列値です。
     */
    public static final String SECTION_3_1_3 = "3.1.3";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.5 を表す文字列値です。
     */
    public static final String SECTION_3_1_5 = "3.1.5";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.7 を表す文字列値です。
     */
    public static final String SECTION_3_1_7 = "3.1.7";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.8 を表す文字列値です。
     */
    public static final String SECTION_3_1_8 = "3.1.8";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.10 を表す文字列値です。
     */
    public static final String SECTION_3_1_10 = "3.1.10";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.11 を表す文字列値です。
     */
    public static final String SECTION_3_1_11 = "3.1.11";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.12 を表す文字列値です。
     */
    public static final String SECTION_3_1_12 = "3.1.12";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.13 を表す文字列値です。
     */
    public static final String SECTION_3_1_13 = "3.1.13";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.1.14 を表す文字列値です。
     */
    public static final String SECTION_3_1_14 = "3.1.14";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.2.3 を表す文字列値です。
     */
    public static final String SECTION_3_2_3 = "3.2.3";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.2.4 を表す文字列値です。
     */
    public static final String SECTION_3_2_4 = "3.2.4";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.2.6 を表す文字列値です。
     */
    public static final String SECTION_3_2_6 = "3.2.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.3.5 を表す文字列値です。
     */
    public static final String SECTION_3_3_5 = "3.3.5";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 3.3.6 を表す文字列値です。
     */
    public static final String SECTION_3_3_6 = "3.3.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.1 を表す文字列値です。
     */
    public static final String SECTION_4_2_1 = "4.2.1";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.2 を表す文字列値です。
     */
    public static final String SECTION_4_2_2 = "4.2.2";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.3 を表す文字列値です。
     */
    public static final String SECTION_4_2_3 = "4.2.3";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.4 を表す文字列値です。
     */
    public static final String SECTION_4_2_4 = "4.2.4";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.5 を表す文字列値です。
     */
    public static final String SECTION_4_2_5 = "4.2.5";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.6 を表す文字列値です。
     */
    public static final String SECTION_4_2_6 = "4.2.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.7 を表す文字列値です。
     */
    public static final String SECTION_4_2_7 = "4.2.7";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.2.11 を表す文字列値です。
     */
    public static final String SECTION_4_2_11 = "4.2.11";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.3.1 を表す文字列値です。
     */
    public static final String SECTION_4_3_1 = "4.3.1";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.3.2 を表す文字列値です。
     */
    public static final String SECTION_4_3_2 = "4.3.2";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 4.3.4 を表す文字列値です。
     */
    public static final String SECTION_4_3_4 = "4.3.4";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 5.1.6 を表す文字列値です。
     */
    public static final String SECTION_5_1_6 = "5.1.6";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 5.1.7 を表す文字列値です。
     */
    public static final String SECTION_5_1_7 = "5.1.7";

    /**
     * ファイナンシャル・レポーティング・ガイドライン要件セクション 5.1.9 を表す文字列値です。
     */
    public static final String SECTION_5_1_9 = "5.1.9";

}
