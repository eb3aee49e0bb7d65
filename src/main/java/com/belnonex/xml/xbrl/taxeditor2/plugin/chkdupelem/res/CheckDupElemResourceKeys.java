/*
 * Defines the bundle base name and the string keys shared by the English and Japanese bundles. The
 * class is abstract and has only constants, so it is never instantiated and serves as a single
 * place for these names. Both bundles refer to these constants rather than repeating the literals,
 * so the value of a key can change without breaking lookup, as long as every caller also uses the
 * constant. Each key is the plugin package path followed by a group (menu, label, button or msg)
 * and a short name.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res;

/**
 * リソースバンドルのキーです。
 * 
 */
public abstract class CheckDupElemResourceKeys {

	/**
	 * This must equal the fully qualified class name of the default bundle, because it is used as
	 * the bundle base name. For example, it yields
	 * "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res.CheckDupElemResource". Moving or
	 * renaming that class without keeping this in step would make bundle lookup fail.
	 */
	public static final String RESOURCE_NAME = CheckDupElemResourceKeys.class
			.getPackage().getName()
			+ ".CheckDupElemResource";
	/**
	 * Key for the menu entry text; the label keys that follow name the settings and comparison
	 * targets in the check dialog.
	 */
	public static final String MENU_CHECK_DUP_ELEM = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.checkDupElem";
	public static final String LABEL_BASIC_SETTING = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.basicSetting";
	public static final String LABEL_ADVANCED_SETTING = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.advancedSetting";
	public static final String LABEL_LABEL_ROLE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.labelRole";
	public static final String LABEL_CONCORDANCE_RATE_OF_LABELS = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.concordanceRateOfLabels";
	public static final String LABEL_NUMBER_OF_DIFFERENT_CHARACTERS = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.numberOfDifferentCharacters";
	public static final String LABEL_CHECK_ELEMENTS_IN_THE_SAME_SCHEMA = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.checkElementsInTheSameSchema";
	public static final String LABEL_SAME_XLINK_ROLE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.sameXLinkRole";
	public static final String LABEL_DELETE_NUMBER = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.deleteNumber";
	public static final String LABEL_IGNORE_CASE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.ignoreCase";
	public static final String LABEL_USE_EDITOR_VIEW = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.userEditorView";
	public static final String LABEL_TARGET = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.target";
	public static final String LABEL_ELEM_NAME = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.elemName";
	public static final String LABEL_LABEL = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.label";
	/**
	 * Keys for the two buttons that step forward and back through the differences found.
	 */
	public static final String BUTTON_NEXT_DIFF = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.button.nextDiff";
	public static final String BUTTON_PREV_DIFF = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.button.prevDiff";
	/**
	 * Key for the message shown while the check runs.
	 */
	public static final String MSG_CHECKING = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.checking";
	/**
	 * Its texts in both bundles contain {0}, so the caller must format the string with one
	 * argument or the placeholder shows as is.
	 */
	public static final String MSG_CHECK_COMP = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.checkComp";
	public static final String MSG_FAILED_TO_PROCESS_TAXONOMY = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.failedToProcessTaxonomy";
	/**
	 * Texts for these two keys describe the accepted inputs: an integer from 0 to 100 for the
	 * rate, and a non-negative integer for the character count.
	 */
	public static final String MSG_INPUT_CONCORDANCE_RATE = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.inputConcordanceRate";
	public static final String MSG_INPUT_NUMBER_OF_CHARACTERS = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.inputNumberOfCharacters";

}
