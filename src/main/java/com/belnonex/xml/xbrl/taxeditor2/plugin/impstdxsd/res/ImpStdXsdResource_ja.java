/*
 * Supplies the Japanese messages for the plugin under the same keys as the default bundle.
 * ResourceBundle picks it for a Japanese locale because of the _ja suffix on the base name built
 * in ImpStdXsdResourceKeys.RESOURCE_NAME.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res;

import java.util.ListResourceBundle;

/**
 * ImpStdXsdプラグインの日本語リソースバンドル
 */
public class ImpStdXsdResource_ja extends ListResourceBundle
{
    /**
     * Rows mirror the default bundle key for key. A key left out here falls back to the English
     * text, and MSG_IMPORT_COMP must keep its {0} placeholder for the elapsed milliseconds.
     */
    static final Object[][] contents = {
        { ImpStdXsdResourceKeys.MENU_IMPORT,
            "XBRL標準スキーマのインポート" },// ウィザードメニュー
        { ImpStdXsdResourceKeys.MENU_REF_2004,
            "リファレンス Part スキーマ 2004年版" },
        { ImpStdXsdResourceKeys.MENU_REF_2006,
            "リファレンス Part スキーマ 2006年版" },
        { ImpStdXsdResourceKeys.MENU_DIM,
            "XBRL Dimension スキーマ" },
        { ImpStdXsdResourceKeys.MENU_NUMERIC,
            "数値型スキーマ" },
        { ImpStdXsdResourceKeys.MENU_NON_NUMERIC,
            "非数値型スキーマ" },
        { ImpStdXsdResourceKeys.MENU_IMPORT_GNL,
            "Genericラベル/リファレンススキーマ" },// GNL
        { ImpStdXsdResourceKeys.MSG_IMPORTING,
            "タクソノミーのインポートを行っています" },// タスククラスのメッセージ
        { ImpStdXsdResourceKeys.MSG_IMPORT_COMP,
            "タクソノミーのインポートが完了しました({0} ms)" }, // 処理時間
    };

    // ここまで定義 ////////////////////////////////////////////////////////

    protected Object[][] getContents()
    {
        // Returns the static array as is, the same way the default bundle does.
        return contents;
    }
}
