/*
 * Supplies the base-locale text for the formula-support menu key through the standard
 * ListResourceBundle lookup.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res;

import java.util.ListResourceBundle;

//----------------------------------------------------------------------------
// TaxonomyEditor
//----------------------------------------------------------------------------
public class FormulaSupportResource extends ListResourceBundle {
	/**
	 * Each row pairs a key with its display text, and getContents hands this same array to
	 * ResourceBundle.
	 */
	static final Object[][] contents = { //
			{ FormulaSupportResourceKeys.MENU_IMPORT, "Formula Schemas" }, }; //$NON-NLS-1$

	public FormulaSupportResource() {

	}

	protected Object[][] getContents() {
		return contents;
	}
}
