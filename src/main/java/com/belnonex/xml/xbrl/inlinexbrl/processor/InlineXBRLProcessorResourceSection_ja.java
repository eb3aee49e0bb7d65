/*
 * Maps numeric message codes, held as strings, to the Inline XBRL specification section each one
 * cites, for the Japanese locale, through the standard ListResourceBundle lookup. Every 1000s,
 * 3000s and 5000s code names a Part0 or Part1 section. Code 0, code 6001, every 7000s code and ten
 * of the sixteen 4000s codes instead hold Japanese text saying no section applies, because the
 * entry is an internal error, a fatal error, a message or an illegal error. The public
 * ID_NOT_UNIQUE constants carry section strings of the same form but are not keys in the table, so
 * they are read directly rather than looked up; the context and unit constants share Section
 * 12.1.2.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * 日本語Resourceバンドルで、section複数桁バージョン
 *
 * @see    ResourceBundle
 */
public final class InlineXBRLProcessorResourceSection_ja
extends ListResourceBundle
implements Serializable {

    /**
     * Fixes the serialization identity, so a stream written by this class reads back as long as
     * the UID matches. The table in contents is static and is never written. ListResourceBundle
     * itself is not Serializable, so its cached lookup map is not written either, and it is
     * rebuilt from getContents on the first lookup after reading.
     */
    private static final long serialVersionUID = -1725112687156261997L;

    /** ID_NOT_UNIQUE_FOOTNOTE定数 */
    public static final String ID_NOT_UNIQUE_FOOTNOTE    = "Inline XBRL Part1. Section 5.1.2";
    /** ID_NOT_UNIQUE_FRACTION定数 */
    public static final String ID_NOT_UNIQUE_FRACTION    = "Inline XBRL Part1. Section 6.1.2";
    /** ID_NOT_UNIQUE_NONFRACTION定数 */
    public static final String ID_NOT_UNIQUE_NONFRACTION = "Inline XBRL Part1. Section 9.1.2";
    /** ID_NOT_UNIQUE_NONNUMERIC定数 */
    public static final String ID_NOT_UNIQUE_NONNUMERIC  = "Inline XBRL Part1. Section 10.1.2";
    /** ID_NOT_UNIQUE_REFERENCES定数 */
    public static final String ID_NOT_UNIQUE_REFERENCES  = "Inline XBRL Part1. Section 11.1.2";
    /** ID_NOT_UNIQUE_CONTEXT定数 */
    public static final String ID_NOT_UNIQUE_CONTEXT     = "Inline XBRL Part1. Section 12.1.2";
    /** ID_NOT_UNIQUE_UNIT定数 */
    public static final String ID_NOT_UNIQUE_UNIT        = "Inline XBRL Part1. Section 12.1.2";
    /** ID_NOT_UNIQUE_TUPLE定数 */
    public static final String ID_NOT_UNIQUE_TUPLE       = "Inline XBRL Part1. Section 13.1.2";

    /**
     * contents変数
     */
    static final Object[][] contents = {
          {"0",    "Internalエラーのため、対応するセクションはありません。"}
        , {"1002", "Inline XBRL Part1. Section 7.1.2"}
        , {"1003", "Inline XBRL Part0. Section 3.5.1"}
        , {"1004", "Inline XBRL Part0. Section 7.2"}
        , {"1005", "Inline XBRL Part1. Section 3.3.1"}
        , {"1006", "Inline XBRL Part0. Section 5.2"}
        , {"1007", "Inline XBRL Part0. Section 5.3"}
        , {"1008", "Inline XBRL Part1. Section 3.2"}
        , {"3006", "Inline XBRL Part1. Section 3.3.1"}
        , {"3007", "Inline XBRL Part1. Section 4.1.1"}
        , {"3008", "Inline XBRL Part1. Section 5.1.1"}
        , {"3009", "Inline XBRL Part1. Section 5.1.2"}
        , {"3011", "Inline XBRL Part1. Section 5.1.2"}
        , {"3012", "Inline XBRL Part1. Section 6.1.1"}
        , {"3013", "Inline XBRL Part1. Section 6.1.1"}
        , {"3014", "Inline XBRL Part1. Section 6.1.1"}
        , {"3015", "Inline XBRL Part1. Section 6.1.1"}
        , {"3016", "Inline XBRL Part1. Section 6.1.1"}
        , {"3017", "Inline XBRL Part1. Section 6.1.1"}
        , {"3019", "Inline XBRL Part1. Section 6.1.2"}
        , {"3020", "Inline XBRL Part1. Section 6.1.2"}
        , {"3021", "Inline XBRL Part1. Section 6.1.2"}
        , {"3022", "Inline XBRL Part1. Section 6.1.2"}
        , {"3023", "Inline XBRL Part1. Section 6.1.2"}
        , {"3024", "Inline XBRL Part1. Section 6.1.2"}
        , {"3025", "Inline XBRL Part1. Section 6.1.2"}
        , {"3026", "Inline XBRL Part1. Section 6.1.2"}
        , {"3027", "Inline XBRL Part1. Section 6.1.2"}
        , {"3028", "Inline XBRL Part0. Section 2.4"}
        , {"3029", "Inline XBRL Part1. Section 6.1.2"}
        , {"3030", "Inline XBRL Part1. Section 7.1.1"}
        , {"3031", "Inline XBRL Part1. Section 7.1.1"}
        , {"3032", "Inline XBRL Part1. Section 7.1.1"}
        , {"3034", "Inline XBRL Part1. Section 8.1.1"}
        , {"3035", "Inline XBRL Part1. Section 9.1.1"}
        , {"3036", "Inline XBRL Part1. Section 9.1.1"}
        , {"3037", "Inline XBRL Part1. Section 9.1.1"}
        , {"3038", "Inline XBRL Part1. Section 9.1.1"}
        , {"3039", "Inline XBRL Part1. Section 9.1.1"}
        , {"3040", "Inline XBRL Part1. Section 9.1.2"}
        , {"3041", "Inline XBRL Part1. Section 9.1.2"}
        , {"3042", "Inline XBRL Part1. Section 9.1.2"}
        , {"3043", "Inline XBRL Part1. Section 9.1.2"}
        , {"3044", "Inline XBRL Part1. Section 9.1.2"}
        , {"3045", "Inline XBRL Part1. Section 9.1.2"}
        , {"3046", "Inline XBRL Part1. Section 9.1.2"}
        , {"3047", "Inline XBRL Part1. Section 10.1.1"}
        , {"3048", "Inline XBRL Part1. Section 10.1.1"}
        , {"3049", "Inline XBRL Part1. Section 10.1.2"}
        , {"3050", "Inline XBRL Part1. Section 10.1.2"}
        , {"3051", "Inline XBRL Part1. Section 10.1.2"}
        , {"3052", "Inline XBRL Part1. Section 10.1.2"}
        , {"3053", "Inline XBRL Part1. Section 10.1.2"}
        , {"3054", "Inline XBRL Part1. Section 11.1.1"}
        , {"3055", "Inline XBRL Part1. Section 11.1.1"}
        , {"3056", "Inline XBRL Part1. Section 11.1.2"}
        , {"3060", "Inline XBRL Part1. Section 12.1.1"}
        , {"3061", "Inline XBRL Part1. Section 13.1.1"}
        , {"3062", "Inline XBRL Part1. Section 13.1.1"}
        , {"3063", "Inline XBRL Part1. Section 13.1.1"}
        , {"3064", "Inline XBRL Part1. Section 13.1.1"}
        , {"3065", "Inline XBRL Part1. Section 13.1.2"}
        , {"3066", "Inline XBRL Part1. Section 13.1.2"}
        , {"3067", "Inline XBRL Part1. Section 13.1.2"}
        , {"3068", "Inline XBRL Part1. Section 13.1.2"}
        , {"3070", "Inline XBRL Part1. Section 13.1.2"}
        , {"3071", "Inline XBRL Part1. Section 13.1.2"}
        , {"3072", "Inline XBRL Part1. Section 13.1.2"}
        , {"3073", "Inline XBRL Part0. Section 3.5.2"}
        , {"3076", "Inline XBRL Part0. Seciton 5.7"}
        , {"3077", "Inline XBRL Part1. Section 3.2"}
        , {"3078", "Inline XBRL Part1. Section 6.1.1"}
        , {"3079", "Inline XBRL Part1. Section 6.1.1"}
        , {"3080", "Inline XBRL Part1. Section 9.1.2"}
        , {"3081", "Inline XBRL Part1. Section 6.1.2"}
        , {"3082", "Inline XBRL Part1. Section 6.1.2"}
        , {"4001", "Inline XBRL Part1. Section 3.3.1"}
        , {"4002", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4003", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4004", "Inline XBRL Part1. Section 3.3.1"}
        , {"4005", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4006", "Inline XBRL Part1. Section 12.1.2"}
        , {"4007", "Inline XBRL Part1. Section 11.1.2"}
        , {"4008", "Inline XBRL Part1. Section 3.2"}
        , {"4009", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4010", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4011", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4012", "Inline XBRL Part1. Section 7.1.3"}
        , {"4013", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4014", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4015", "Fatalエラーのため、対応するセクションはありません。"}
        , {"4016", "Fatalエラーのため、対応するセクションはありません。"}
        , {"5001", "Inline XBRL Part0. Section 5.2"}
        , {"5002", "Inline XBRL Part1. Section 13.1.2"}
        , {"6001", "メッセージのため、対応するセクションはありません。"}
        , {"7001", "Illegal Errorのため、対応するセクションはありません。"}
        , {"7002", "Illegal Errorのため、対応するセクションはありません。"}
        , {"7003", "Illegal Errorのため、対応するセクションはありません。"}
        , {"7004", "Illegal Errorのため、対応するセクションはありません。"}
    };

    /**
     * メッセージリソースを返します。
     *
     * @return メッセージリソース
     */
    public Object[][] getContents() {
        // Returns the static table itself, not a copy, so all instances share one array.
        // ListResourceBundle reads it on the first lookup and copies each pair into its own map,
        // so each row must be a non-null String key followed by a non-null value, and a repeated
        // key would leave only its last row visible. For example getString("3009") yields "Inline
        // XBRL Part1. Section 5.1.2". By contrast "3010", which has no row, falls through to any
        // parent bundle and, if none has it, raises MissingResourceException.
        return contents;
    }

}
//end of InlineXBRLProcessorResourceSection_ja.java
