/*
 * Default English message table for the ZIP plugin, pairing each key from the keys class with its
 * display text; ResourceBundle falls back to it when no locale-specific bundle matches.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip.res;

import java.util.ListResourceBundle;

/**
 * 多言語対応するための定義ファイル。
 */
public class ZipSupportPluginResource extends ListResourceBundle {
    static final Object[][] contents = {
        {ZipSupportPluginResourceKeys.labelNowAnalyzing, "Now analyzing..."},
        {ZipSupportPluginResourceKeys.menuArchive, "Archive in ZIP Format"},
        {ZipSupportPluginResourceKeys.labelOutputDestination, "Output Destination"},
        {ZipSupportPluginResourceKeys.labelCompleted, "Completed"}
    };

    protected Object[][] getContents() {
        return contents;
    }
}
