/*
 * Holds the bundle base name and the message keys that both bundles and the reference tasks share.
 * The class is abstract and holds only string constants. Each key is a full dotted string under
 * the plugin's package path, so it stays distinct from keys in other bundles registered with
 * MessageCreator.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res;

public abstract class OptimizeResourceResourceKeys {

    /**
     * Built from this class's package, giving
     * "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res.OptimizeResourceResource". The bundle
     * classes must stay in the same package as this class, or loading fails.
     */
    public static final String RESOURCE_NAME
    	= OptimizeResourceResourceKeys.class.getPackage().getName() + ".OptimizeResourceResource";

    /**
     * Each key value is the lookup string in both bundle arrays, so changing a value here needs no
     * edit to those arrays, but the strings themselves must stay unique.
     */
    public static final String MENU_INTEGRATE_REFERENCE
        = "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.integrateReference";
    public static final String MENU_INTEGRATE_REFERENCE_DESC
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.integrateReferenceDesc";
    public static final String MENU_DIVIDE_REFERENCE
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.divideReference";
    public static final String MENU_DIVIDE_REFERENCE_DESC
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.divideReferenceDesc";
    public static final String MSG_OPTIMIZING
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizing";
    /**
     * Text under this key carries a {0} placeholder for the elapsed milliseconds.
     */
    public static final String MSG_OPTIMIZE_COMP
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizecomp";
    public static final String MSG_OPTIMIZE_RESOURCE
    	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimieResource";
    public static final String MSG_OPTIMIZE_NO_RESOURCE
	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizeNoResource";
    public static final String MSG_FAILED_TO_PROCESS_TAXONOMY
    	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.failedToProcessTaxonomy";
    /**
     * Text under this key holds line breaks, so it is meant for a multi-line confirmation message.
     */
    public static final String MSG_INTEGRATE_REFERENCE_CONF
 	= "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.integrateReferenceConf";

}
