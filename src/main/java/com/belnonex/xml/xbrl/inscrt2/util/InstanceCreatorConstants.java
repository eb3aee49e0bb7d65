package com.belnonex.xml.xbrl.inscrt2.util;

import java.awt.Color;

/**
 * インスタンス作成画面の定数を定義します。
 *
 */
public class InstanceCreatorConstants {

    /**
     * item (値なし) に対するセルの背景色
     */
    public static final Color BGCOLOR_EMPTY = new Color(240, 240, 240);
    
    /**
     * item (値なし) に対するセルの文字色
     */
    public static final Color FGCOLOR_EMPTY = Color.black;
    
    /**
     * item (値入力可) に対するセルの背景色
     */
    public static final Color BGCOLOR_INPUTABLE = Color.white;
    
    /**
     * item (値入力可) に対するセルの文字色
     */
    public static final Color FGCOLOR_INPUTABLE = Color.gray;
    
    /**
     * item (値なし＋内容なし) に対するセルの背景色
     */
    public static final Color BGCOLOR_NIL = Color.white;
    
    /**
     * item (値なし＋内容なし) に対するセルの文字色
     */
    public static final Color FGCOLOR_NIL = new Color(180, 180, 180);
    
    /**
     * tuple用の背景色です。
     */
    public static final Color BGCOLOR_TUPLE = new Color(220, 220, 255);
    
    /**
     * tuple用の文字色です。
     */
    public static final Color FGCOLOR_TUPLE = Color.blue;
    
    /**
     * abstract用の背景色です。
     */
    public static final Color BGCOLOR_ABSTRACT = new Color(220, 255, 235);
    
    /**
     * abstract用の文字色です。
     */
    public static final Color FGCOLOR_ABSTRACT = Color.green.darker();
    
    /**
     * 期間型不一致の背景色です。
     */
    public static final Color BGCOLOR_UNMATCHED_PERIOD_TYPE = new Color(255, 255, 220);
    
    /**
     * 期間型不一致の文字色です。
     */
    public static final Color FGCOLOR_UNMATCHED_PERIOD_TYPE = Color.orange.darker();
    
    /**
     * 一致するコンテキストがない場合の背景色です。
     */
    public static final Color BGCOLOR_NO_CONTEXTS = new Color(255, 240, 240);
    
    /**
     * 一致するコンテキストがない場合の文字色です。
     */
    public static final Color FGCOLOR_NO_CONTEXTS = new Color(255, 160, 160);
    
    /**
     * コンテンツモデルに合わない場所にある場合の背景色です。
     */
    public static final Color BGCOLOR_UNMATCHED_CONTENT_MODEL = new Color(255, 240, 186);
    
    /**
     * コンテンツモデルに合わない場所にある場合の文字色です。
     */
    public static final Color FGCOLOR_UNMATCHED_CONTENT_MODEL = new Color(255, 120, 80);
    
    /**
     * 計算リンクベース値の文字色です。
     */
    public static final Color FGCOLOR_CALC_VALUE = new Color(50, 50, 150);
    
    /**
     * ネゲートされた数値の背景色です。
     */
    public static final Color BGCOLOR_NAGATED = Color.GRAY;
    
    /**
     * ネゲートされた数値の文字色です。
     */
    public static final Color FGCOLOR_NAGATED = new Color(255, 255, 255);
    
    /**
     * 小数点ベースの桁指定用の文字色です。
     */
    public static final Color FGCOLOR_DECIMAL_BASED_SCALE = Color.BLUE;
    
    /**
     * ネゲートされた数値で、小数点ベースの桁指定用の文字色です。
     */
    public static final Color FGCOLOR_DECIMAL_BASED_SCALE_NAGATED = new Color(220, 220, 255);
    
    /**
     * Namespace URI for ISO 4217 currency codes, used together with the prefix below.
     */
    public static final String URI_ISO4217 = "http://www.xbrl.org/2003/iso4217";
    
    public static final String PREFIX_ISO4217 = "iso4217";
    
    /**
     * Each row is a {namespace URI, local name} pair; both rows use the XBRL 2003 instance
     * namespace.
     */
    public static final String[][] PREDEFINED_MEASURES = {
        { "http://www.xbrl.org/2003/instance", "shares" },
        { "http://www.xbrl.org/2003/instance", "pure" },
    };
    
    /**
     * Header labels in order: context ID, period, identifier and its scheme, then segment and
     * scenario.
     */
    public static final String[] DEFAULT_CONTEXT_COLUMNS = {
        "Context ID",
        "Period",
        "Identifier",
        "Scheme",
        "Segment",
        "Scenario"
    };
    
    /**
     * Header labels for units: the unit ID followed by its content.
     */
    public static final String[] DEFAULT_UNIT_COLUMNS = {
        "Unit ID",
        "Content",
    };
    
    /**
     * プロダクト名です。JVM システムプロパティ "PRODUCT_NAME" で上書き可能です。
     */
    public static String PRODUCT_NAME;
    
    /**
     * ツールのバージョンです。
     */
    public static final String TOOL_VERSION = "103";
    
    /**
     * 著作権文言です。JVM システムプロパティ "COPYRIGHT" で上書き可能です。
     */
    public static String COPYRIGHT;
    
    /**
     * ネゲートラベルを使用して符号反転を行う機能のサポートの有無を表す定数です。
     * JVM システムプロパティとして SIGN_FLIP_BY_NEGATED_LABEL_ENABLED を指定して、
     * "true" または "yes" を指定すると、ネゲートラベルを使用した符号反転がサポートされるようになります。
     * このプロパティの値は、 <code>SIGN_FLIP_BY_NEGATED_LABEL_ENABLED = true </code> または
     * <code>SIGN_FLIP_BY_NEGATED_LABEL_ENABLED = yes </code> のどちらかとします。
     */
    public static final boolean SIGN_FLIP_BY_NAGATED_LABEL_ENABLED;
    
    static {
        if (System.getProperty("PRODUCT_NAME") != null) {
            PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
        } else {
            // With no PRODUCT_NAME property the name falls back to an empty string.
            PRODUCT_NAME = "";
        }
        
        if (System.getProperty("COPYRIGHT") != null) {
            COPYRIGHT = System.getProperty("COPYRIGHT");
        } else {
            COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Company, 2004-2013";
        }
        
        String s = System.getProperty("SIGN_FLIP_BY_NEGATED_LABEL_ENABLED");
        // equalsIgnoreCase makes the match case-insensitive, so "YES" or "True" also enable the
        // feature; an unset property gives null, which matches neither literal, so the feature is
        // off by default.
        SIGN_FLIP_BY_NAGATED_LABEL_ENABLED = "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s);
    }
    
}
