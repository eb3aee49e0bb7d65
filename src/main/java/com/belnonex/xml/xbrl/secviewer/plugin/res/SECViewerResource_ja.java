/*
 * Provides the Japanese texts for the same four keys, used when the requested locale is Japanese.
 */
package com.belnonex.xml.xbrl.secviewer.plugin.res;

import java.util.ListResourceBundle;

/**
 * Resource class
 * 
 */
public class SECViewerResource_ja extends ListResourceBundle {

    static final Object[][] contents = {

        //  for menu  definition
        {SECViewerResourceKeys.menuReport, "SECプレビュー"},

        {SECViewerResourceKeys.labelOutputFolder, "出力フォルダ"},
        {SECViewerResourceKeys.errFailToCreateFolder, "出力フォルダの作成に失敗しました"},
        {SECViewerResourceKeys.errEmptyErrorMessage,   "レポートの作成に失敗しました"},

    };

    /*
     * (non Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // A key missing from this array would be looked up in the default SECViewerResource
        // through the bundle's parent chain.
        return contents;
    }
}
