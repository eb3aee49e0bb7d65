/*
 * Holds the basic plugin's Japanese texts, which ResourceBundle selects for Japanese locales ahead
 * of the base bundle. Its rows use the same keys as the base class, one for one. A key missing
 * here would be looked up in the base bundle instead, so a new key needs a row in both classes.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res;

import java.util.ListResourceBundle;

/**
 * このクラスは、日本語環境用のリソースバンドルです。
 * 
 */
public class XWEBasicPluginResource_ja extends ListResourceBundle {
    
    /**
     * コンテントの定義です。
     */
    static final Object[][] contents = {
        { XWEBasicPluginResourceKeys.PANEL_OPEN_ZIP,         "ZIPされたタクソノミーを開く" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_ZIP_DESC,    "ZIP形式で圧縮されたタクソノミーを開きます" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_XMLSS,       "XMLSSをExcelで開く" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_XMLSS_DESC,  "XMLSS形式のファイルをExcelで開きます" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_XMLSS,       "XMLSSをタクソノミーに変換する" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_XMLSS_DESC,  "XMLSS形式のファイルをタクソノミーに変換します" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_TAXONOMY_TO_XMLSS,       "タクソノミーをXMLSSに変換する" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_TAXONOMY_TO_XMLSS_DESC,  "タクソノミーをXMLSS形式のファイルに変換します" },
        { XWEBasicPluginResourceKeys.PANEL_ZIP_CONTENT,       "ZIPの中身" },
        { XWEBasicPluginResourceKeys.PANEL_REMOVE_UNUSED_NS_DECL, "未使用の名前空間宣言を削除する" },
        { XWEBasicPluginResourceKeys.PANEL_REMOVE_UNUSED_NS_DECL_DESC,  "未使用の名前空間宣言を削除します" },
        { XWEBasicPluginResourceKeys.MSG_SAVE_NOT_SUPPORTED,      "ファイルの保存はサポートされていません。" },
        { XWEBasicPluginResourceKeys.MSG_TOO_MANY_ERRORS,         "エラーが多すぎます。" },
        { XWEBasicPluginResourceKeys.MSG_CONTAINS_UNSUPPORTED_ENCODING_IN_ZIP,"ZIPにサポートされていないエンコーディングが含まれています。"},
        { XWEBasicPluginResourceKeys.MSG_FAILED_TO_CONVERT_XMLSS,         "XMLSSの変換に失敗しました" },
        { XWEBasicPluginResourceKeys.MSG_FAILED_TO_CONVERT_TAXONOMY,      "タクソノミーの変換に失敗しました" },
        { XWEBasicPluginResourceKeys.MSG_CAN_REMOVE_NS_DECL,         "未使用の名前空間宣言を削除してもよろしいですか？" },
    };
    
    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // As in the base bundle, the array is handed over directly and read once to build the
        // lookup table. A duplicate key would silently keep only the later row.
        return contents;
    }
}
