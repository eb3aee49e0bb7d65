/*
 * Holds the bundle base name and the message keys for the label-check plugin, so callers and both
 * bundle classes spell each key the same way. RESOURCE_NAME is a blank final that is computed
 * once, in the static initializer, from this class's package. The other constants are compile-time
 * strings. The class is abstract and has only static members. Each key must match a row in
 * CheckLabelResource and CheckLabelResource_ja exactly, because ResourceBundle.getString throws
 * MissingResourceException for a key found in neither class.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res;

/**
 *  ラベルチェック機能プラグインのリソースキーを集めたクラスです。<br>
 *  リソースを操作するときはこのクラスを通じてリソースのキーを指定します。<br>
 *
 */
public abstract class CheckLabelResourceKeys {
	/**	リソースの名前 */
	public static final String RESOURCE_NAME;
	
	static {
    	// The name is derived from this class's package. For example, it gives
    	// com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res.CheckLabelResource, and
    	// ResourceBundle appends _ja for the Japanese locale.
    	String className = CheckLabelResourceKeys.class.getPackage().getName();
    	// Deriving the name from the package keeps RESOURCE_NAME correct after a package rename,
    	// as long as the bundle classes move along with this class.
    	RESOURCE_NAME = new StringBuffer(className).append(".CheckLabelResource").toString();
	}
	
	/** メニューのラベル文字列 */
	public static final String MENU_CHECK_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu.checkLabel";
	
	/** 実行中メッセージ */
	public static final String MSG_CHECKING = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checking";
	/** 実行完了メッセージ */
	public static final String MSG_CHECK_COMP = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checkcomp";
	
	/** タクソノミ処理失敗メッセージ */
	public static final String MSG_FAILED_TO_PROCESS_TAXONOMY = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.failedToProcessTaxonomy";
	
	/** ラベルチェック未設定エラーメッセージ */
	public static final String MSG_NO_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabel";
	/** ラベルチェック未設定(言語)エラーメッセージ */
	public static final String MSG_NO_LABEL_FOR_LANG = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabelForLang";
	/** ラベルチェック空文字設定エラーメッセージ */
	public static final String MSG_EMPTY_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.emptyLabel";
	/** ラベルチェック前後空白エラーメッセージ */
	public static final String MSG_LABEL_HAS_LEADING_OR_TRAILING_SPACE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.labelHasLeadingOrTrailingSpace";
	/** ラベルチェック詳細不包含エラーメッセージ */
	public static final String MSG_STANDARD_NOT_CONTAINED_IN_VERBOSE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.standardNotContainedInVerbose";
	/** ラベルチェック非英語包含エラーメッセージ */
	public static final String MSG_NON_ENGLISH_CHAR_CONTAINED = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.nonEnglishCharContained";
	/** ラベルチェック大文字小文字不定エラーメッセージ */
	public static final String MSG_UPPER_AND_LOWER_CASE_MIXED = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.upperAndLowerCaseMixed";
	/** ラベルチェック日本語未設定エラーメッセージ */
	public static final String MSG_NO_JAPANESE_CHAR_CONTAINED = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noJapaneseCharContained";
	/** ラベルチェック同内容エラーメッセージ */
	public static final String MSG_SAME_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.sameLabel";
	/** ラベルチェック同言語エラーメッセージ */
	public static final String MSG_DUPLICATE_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.duplicateLabel";
}
