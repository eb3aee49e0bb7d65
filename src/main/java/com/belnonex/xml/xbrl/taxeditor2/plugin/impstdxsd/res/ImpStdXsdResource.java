/*
 * Holds the default-locale (English) messages for the standard-schema import plugin, as key/text
 * pairs keyed by ImpStdXsdResourceKeys constants. ResourceBundle falls back to this class when no
 * locale-suffixed variant such as ImpStdXsdResource_ja matches.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res;

import java.util.ListResourceBundle;

/**
 * ImpStdXsdプラグインのデフォルトのリソースバンドル
 */
public class ImpStdXsdResource extends ListResourceBundle
{
    /**
     * Each row is {key, text}, and every key here also needs a row in ImpStdXsdResource_ja.
     * MSG_IMPORT_COMP's {0} receives the elapsed milliseconds: with 250 the text becomes "Import
     * completed(250 ms)".
     */
    static final Object[][] contents = {
        { ImpStdXsdResourceKeys.MENU_IMPORT,
            "Import an XBRL normative schema" },// ウィザードメニュー
        { ImpStdXsdResourceKeys.MENU_REF_2004,
            "Reference Part Schema 2004" },
        { ImpStdXsdResourceKeys.MENU_REF_2006,
            "Reference Part Schema 2006" },
        { ImpStdXsdResourceKeys.MENU_DIM,
            "XBRL Dimension Schema" },
        { ImpStdXsdResourceKeys.MENU_NUMERIC,
            "Numeric Type Schema" },
        { ImpStdXsdResourceKeys.MENU_NON_NUMERIC,
            "Non-numeric Type Schema" },
        { ImpStdXsdResourceKeys.MENU_IMPORT_GNL,
            "Generic Label/Reference Schemas" },// GNL
        { ImpStdXsdResourceKeys.MSG_IMPORTING,
            "Importing Taxonomies" },// タスククラスのメッセージ
        { ImpStdXsdResourceKeys.MSG_IMPORT_COMP,
            "Import completed({0} ms)" }, // 引数は処理に要した時間(ミリ秒)
    };

    // ここまで定義 ////////////////////////////////////////////////////////

    protected Object[][] getContents()
    {
        // Hands back the shared static array, so ListResourceBundle reads the same rows on every
        // call.
        return contents;
    }

}
