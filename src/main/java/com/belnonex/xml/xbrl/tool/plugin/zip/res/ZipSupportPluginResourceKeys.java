/*
 * Holds the ZIP plugin's message keys and the bundle base name, which is the default resource
 * class's name, so ResourceBundle finds locale variants such as the _ja class by suffix.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip.res;

/**
 * 多言語対応を実現するためのキーの定義ファイル。
 */
public abstract class ZipSupportPluginResourceKeys {

    /** リソースバンドル名 */
    public static final String RESOURCE_NAME = ZipSupportPluginResource.class.getName();

    public static final String labelNowAnalyzing = "zipsupport.labelNowAnalyzing";
    public static final String menuArchive = "zipsupport.menuArchive";
    public static final String labelOutputDestination = "zipsupport.labelOutputDestination";
    public static final String labelCompleted = "zipsupport.labelCompleted";
}
