/*
 * Japanese-locale bundle for the same key; ResourceBundle prefers it for Japanese locales and
 * falls back to FormulaSupportResource for any missing key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res;

import java.util.ListResourceBundle;

//----------------------------------------------------------------------------
// TaxonomyEditor
//----------------------------------------------------------------------------
public class FormulaSupportResource_ja extends ListResourceBundle {
	/**
	 * The value is written as Unicode escapes so the source stays ASCII.
	 */
	static final Object[][] contents = { //
			{ FormulaSupportResourceKeys.MENU_IMPORT, "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u7528\u30B9\u30AD\u30FC\u30DE" }, }; //$NON-NLS-1$

	public FormulaSupportResource_ja() {

	}

	protected Object[][] getContents() {
		return contents;
	}
}
