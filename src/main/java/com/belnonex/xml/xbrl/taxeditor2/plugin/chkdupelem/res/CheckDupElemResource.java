/*
 * Holds the default English strings for the duplicate-element check, with each key taken from
 * CheckDupElemResourceKeys. ResourceBundle loads this class under RESOURCE_NAME and uses it when
 * no locale-specific bundle such as the Japanese one matches. It is also the parent of that
 * bundle, so a key missing there is looked up here.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res;

import java.util.ListResourceBundle;

/**
 * リソースバンドルのデフォルトのクラスです。
 * 
 */
public final class CheckDupElemResource extends ListResourceBundle {
	/**
	 * Each row is a two-element array of key and display text, and a key repeated in two rows
	 * would leave only one of its texts. The MSG_CHECK_COMP text holds the placeholder {0} for a
	 * value supplied by the caller, so 250 would give "Check completed(250 ms)".
	 */
	static final Object[][] contents = {
			{
					CheckDupElemResourceKeys.MENU_CHECK_DUP_ELEM,
					"Check Duplicated Elements"
			},
			{
					CheckDupElemResourceKeys.LABEL_BASIC_SETTING,
					"Basic Setting"
			},
			{
					CheckDupElemResourceKeys.LABEL_ADVANCED_SETTING,
					"Advanced Setting"
			},
			{
					CheckDupElemResourceKeys.LABEL_LABEL_ROLE,
					"Target label role"
			},
			{
					CheckDupElemResourceKeys.LABEL_CONCORDANCE_RATE_OF_LABELS,
					"Concordance rate of strings (%)"
			},
			{
					CheckDupElemResourceKeys.LABEL_NUMBER_OF_DIFFERENT_CHARACTERS,
					"The number of different characters"
			},
			{
					CheckDupElemResourceKeys.LABEL_CHECK_ELEMENTS_IN_THE_SAME_SCHEMA,
					"Detect duplications also in the same schema"
			},
			{
					CheckDupElemResourceKeys.LABEL_SAME_XLINK_ROLE,
					"Take into account the difference of extended link roles of labels"
			},
			{
					CheckDupElemResourceKeys.LABEL_DELETE_NUMBER,
					"Ignore numbers and delimiters"
			},
			{
					CheckDupElemResourceKeys.LABEL_IGNORE_CASE,
					"Ignore case"
			},
			{
					CheckDupElemResourceKeys.LABEL_USE_EDITOR_VIEW,
					"Use the editor view setting to display elements"
			},
			{
					CheckDupElemResourceKeys.LABEL_TARGET,
					"Comparison target"
			},
			{
					CheckDupElemResourceKeys.LABEL_ELEM_NAME,
					"Element name"
			},
			{
					CheckDupElemResourceKeys.LABEL_LABEL,
					"Label"
			},
			{
					CheckDupElemResourceKeys.BUTTON_NEXT_DIFF,
					"Show next difference"
			},
			{
					CheckDupElemResourceKeys.BUTTON_PREV_DIFF,
					"Show previous difference"
			},
			{
					CheckDupElemResourceKeys.MSG_CHECKING,
					"Checking elements"
			},
			{
					CheckDupElemResourceKeys.MSG_CHECK_COMP,
					"Check completed({0} ms)"
			},
			{
					CheckDupElemResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,
					"Failed to process the taxonomy"
			},
			{
					CheckDupElemResourceKeys.MSG_INPUT_CONCORDANCE_RATE,
					"Input an integer number from 0 to 100"
			},
			{
					CheckDupElemResourceKeys.MSG_INPUT_NUMBER_OF_CHARACTERS,
					"Input an non-negative integer number"
			}
	};

	/**
	 * Returns the static array itself rather than a copy, and ListResourceBundle builds its key
	 * lookup from it.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
