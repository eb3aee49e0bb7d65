/*
 * Holds the bundle base name and the menu key shared by both resource bundles and the menu item.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res;

//----------------------------------------------------------------------------
// TaxonomyEditor
//----------------------------------------------------------------------------
public abstract class FormulaSupportResourceKeys {
	/**
	 * Derived from this class's package, so the bundle classes must stay in the same package as
	 * this class.
	 */
	public static final String RESOURCE_NAME = //
			FormulaSupportResourceKeys.class.getPackage().getName() + ".FormulaSupportResource"; //$NON-NLS-1$

	public static final String MENU_IMPORT = "com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.menu.import"; //$NON-NLS-1$
}
