package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res;

public class TEToICPluginResourceKeys {

	public TEToICPluginResourceKeys() {
	}

	/**
	 * Bundle base name from this package, e.g. "com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res"
	 * + ".TEToICPluginResource"; renaming or moving the bundle class must keep this in step.
	 */
	public static final String RESOURCE_NAME = new StringBuffer().append(TEToICPluginResourceKeys.class.getPackage().getName()).append(".TEToICPluginResource").toString();
	public static final String MENU_NEW_INSTANCE = "taxeditor2.plugin.tetoic.menu.newInstance";
	public static final String MSG_TAXONOMY_HAS_ERRORS = "taxeditor2.plugin.tetoic.msg.taxonomyHasErrors";
}
