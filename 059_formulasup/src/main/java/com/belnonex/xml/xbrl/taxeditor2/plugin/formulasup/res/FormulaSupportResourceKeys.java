package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res;

/**
 * The resource keys for the FormulaSupport plug-in.
 */
public abstract class FormulaSupportResourceKeys {

	/**
	 * Resolves to com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res.FormulaSupportResource, in
	 * this class's package.
	 */
	public static final String RESOURCE_NAME = FormulaSupportResourceKeys.class.getPackage().getName() + ".FormulaSupportResource";
	public static final String MENU_IMPORT = "com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.menu.import";
}
