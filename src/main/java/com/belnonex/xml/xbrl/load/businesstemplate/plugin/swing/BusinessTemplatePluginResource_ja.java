/*
 * Japanese text for the plugin, chosen by ResourceBundle for a Japanese locale over the default
 * class. It uses the same key constants as the default bundle. The last three entries keep the
 * English wording.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing;

import java.util.ListResourceBundle;

public class BusinessTemplatePluginResource_ja extends ListResourceBundle {

    /**
     * Rows must cover the same keys as the default bundle; a missing key here would fall back to
     * the default text.
     */
    static final Object[][] contents = {
        {BusinessTemplatePluginResourceKeys.MENU_BT,"Business Templateの読み込み"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT, "Business Templateを読み込む"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT_DESC, "Business Templateを読み込んで、タクソノミーを出力します"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT_SELECTION, "Business Templateの選択"},
        {BusinessTemplatePluginResourceKeys.MSG_PROCESSING_BT, "Business Templateを処理しています。"},
        {BusinessTemplatePluginResourceKeys.MSG_PROCESSING_BT_COMP, "処理が終了しました。({0} ms)"},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_COMP , "出力しました"},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_FORMAT_ERR , "入力フォーマットが不適切です。\nBusinessTemplateを指定してください。"},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_INTERNAL_ERR , "内部エラーが発生しました。"},
        {BusinessTemplatePluginResourceKeys.MSG_FAILED_TO_PROCESS_BT, "Business Templateの処理に失敗しました。"},
        {BusinessTemplatePluginResourceKeys.MSG_TITLE_BT, "Status" },
        {BusinessTemplatePluginResourceKeys.MSG_STATUS_BT, "Status:" },
        {BusinessTemplatePluginResourceKeys.MSG_READY_BT, "Ready." }
    };

    protected Object[][] getContents() {
        return contents;
    }
}
