/*
 * Holds the string keys for history entries, grouped by link, label, reference and part. The
 * private constructor prevents instances.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

/**
 * ヒストリに関するキー定数群.
 * 
 */
public final class HistoryKeyConstants {
	private HistoryKeyConstants() {
		super();
	}
	
	//リンク関係
    public static final String HISTORY_LINK_ROLE = "link.role";
    //ラベル関連
	public static final String HISTORY_LABEL_LANG = "label.lang";
    public static final String HISTORY_LABEL_ROLE = "label.role";
    public static final String HISTORY_LABEL_TEXT = "label.text";
    //リファレンス関連
    public static final String HISTORY_REFERENCE_LANG = "reference.lang";
    public static final String HISTORY_REFERENCE_ROLE = "reference.role";
    //part関連
    public static final String HISTORY_PART_LOCALNAME = "part.localname";
    public static final String HISTORY_PART_VALUE = "part.value";
    /**
     * Despite the part grouping, these two values start with the reference prefix. They stay
     * distinct from the reference keys above by their suffixes.
     */
    public static final String HISTORY_PART_NAMESPACE = "reference.namespace";
    public static final String HISTORY_PART_CANDIDATES = "reference.partelement";
}
