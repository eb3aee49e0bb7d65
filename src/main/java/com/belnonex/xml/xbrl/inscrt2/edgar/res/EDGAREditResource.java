/*
 * Supplies the English texts for the edit feature's labels, menus and error messages as a
 * ListResourceBundle, keyed by the EDGAREditResourceKeys constants; ResourceBundle lookup falls
 * back to this base bundle when no locale-specific bundle matches.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.res;

import java.util.ListResourceBundle;

/**
 * 英語メッセージリソース。
 */
public class EDGAREditResource extends ListResourceBundle {
	/**
	 * Each row pairs a key with its text; the labelCorrectManually entry embeds a newline, which
	 * splits that message into two lines.
	 */
	static final Object[][] contents = new Object[][] {
			// ラベル
			{EDGAREditResourceKeys.labelPasteAsHTML, "Paste as HTML"},
			{EDGAREditResourceKeys.labelCorrectContent, "Correct Content"},
			{EDGAREditResourceKeys.labelSelectAll, "Select All"},
			{EDGAREditResourceKeys.labelClear, "Clear"},
			
			{EDGAREditResourceKeys.menuTextBlock, "Text Block"},
			{EDGAREditResourceKeys.menuEditTextBlock, "Edit Text Block"},
			{EDGAREditResourceKeys.menuOpenBrowser, "Open Browser"},
			{EDGAREditResourceKeys.labelError, "Error"},
			{EDGAREditResourceKeys.labelCorrectManually, ""
						+ "There are some errors that cannot be corrected automatically.\n"
						+ "Please correct them manually."},
	};

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
