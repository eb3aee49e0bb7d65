/*
 * Japanese message table for the ZIP plugin; ResourceBundle chooses it for the ja locale through
 * the _ja suffix on the base name, so it keeps the default table's keys.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip.res;

import java.util.ListResourceBundle;

/**
 * 多言語対応するための定義ファイル。(日本語)
 */
public class ZipSupportPluginResource_ja extends ListResourceBundle {
    static final Object[][] contents = {
        {ZipSupportPluginResourceKeys.labelNowAnalyzing, "解析中です..."},
        {ZipSupportPluginResourceKeys.menuArchive, "ZIP形式でアーカイブ"},
        {ZipSupportPluginResourceKeys.labelOutputDestination, "出力先"},
        {ZipSupportPluginResourceKeys.labelCompleted, "完了しました"}
    };

    protected Object[][] getContents() {
        return contents;
    }
}
