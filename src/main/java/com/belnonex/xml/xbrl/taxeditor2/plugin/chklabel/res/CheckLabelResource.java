/*
 * Supplies the English default texts for the label-check plugin as a ListResourceBundle, a table
 * of key and message-pattern pairs whose keys are the strings in CheckLabelResourceKeys.
 * ResourceBundle falls back to this class when no locale-specific subclass matches. For a Japanese
 * locale it picks CheckLabelResource_ja, and any key missing there is taken from this class.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res;

import java.util.ListResourceBundle;

/**
 * ラベルチェック機能プラグインの英語リソースです。<br>
 *
 */
public class CheckLabelResource extends ListResourceBundle {
	/**
	 * Each row is {key, pattern}. In MessageFormat syntax, {n} is argument position n and '' gives
	 * one literal quote, so element=''{0}'' with the argument Cash reads element='Cash'. The
	 * verbose-label row takes a fourth argument, {3}, for the standard label.
	 */
	static final Object[][] contents = { 
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu.checkLabel" , "Check Labels"},
		
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checking" , "Checking labels"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checkcomp" , "Check completed({0} ms)"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.failedToProcessTaxonomy" , "Failed to process taxonomy"},
		
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabel" , "No labels are set for the element which is referenced from presentation links: element=''{0}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabelForLang" , "No labels are set for the element which is referenced from presentation links: element=''{0}'', language=''{1}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.emptyLabel" , "The label is set to the empty string: element=''{0}'', language=''{1}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.labelHasLeadingOrTrailingSpace" , "The label has leading or trailing white spaces: element=''{0}'', language=''{1}'', label=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.standardNotContainedInVerbose" , "The words of the standard label are not contained in the verbose label: element=''{0}'', language=''{1}'', verbose label=''{2}'', standard label=''{3}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.nonEnglishCharContained" , "Non-English characters are contained in the label: element=''{0}'', language=''{1}'', label=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.upperAndLowerCaseMixed" , "Both upper and lower cases are irregularly contained in the label: element=''{0}'', language=''{1}'', label=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noJapaneseCharContained" , "No Japanese characters are contained in the label: element=''{0}'', language=''{1}'', label=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.sameLabel" , "Another label with the same content is already defined for the element: element=''{0}'', language=''{1}'', label=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.duplicateLabel" , "Another label with the same language is already defined for the element: element=''{0}'', language=''{1}'', label=''{2}''"},
	};

	/**
	 * キーと値の組を返します。
	 * @return キーと値の組
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array; ListResourceBundle reads it to build its lookup table
		// on first access.
		return contents;
	}
}
