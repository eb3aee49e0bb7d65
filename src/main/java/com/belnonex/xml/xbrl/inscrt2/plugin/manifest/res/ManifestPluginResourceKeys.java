/*
 * Holds the lookup keys shared by both manifest plugin bundles, plus the base bundle name passed
 * to MessageCreator.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res;

public abstract class ManifestPluginResourceKeys {
	/**
	 * The fully qualified class name is the base name, so ResourceBundle finds
	 * ManifestPluginResource and its locale-suffixed siblings such as ManifestPluginResource_ja.
	 */
	public static final String RESOURCE_NAME = ManifestPluginResource.class.getName();

	public static final String labelLaunchIC = "manifestplugin.labelLaunchIC";

	public static final String labelOpenManifest = "manifestplugin.labelOpenManifest";
	public static final String labelManifest = "manifestplugin.labelManifest";

	public static final String labelTOC = "manifestplugin.labelTOC";
	public static final String labelInstanceFilename = "manifestplugin.labelInstanceFilename";
	public static final String labelInlineXBRLFiles = "manifestplugin.labelInlineXBRLFiles";
	public static final String labelTextBlock = "manifestplugin.labelTextBlock";
	public static final String labelDetails = "manifestplugin.labelDetails";

}
