/*
 * Japanese variant of the reporter message bundle. ResourceBundle.getBundle selects it when the
 * default locale's language is Japanese, with the base bundle as its parent.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter.res;

import java.util.ListResourceBundle;

public class HTMLReporterResource_ja extends ListResourceBundle {
     /**
      * Defines the same five keys as the base bundle; a key missing here would fall back to the
      * base bundle's English text.
      */
     static final Object[][] contents = { {"htmlReporter.ERROR_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND"
                                      ,"指定されたインスタンスに対応するインスタンス情報が、表示情報ファイルに定義されていません。"}
                                      ,{"htmlReporter.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER"
                                      ,"出力フォルダの作成に失敗しました。"}
                                      ,{"htmlReporter.ERROR_FAILED_TO_OPEN_BROWSER"
                                      ,"ブラウザの起動に失敗しました。"}
                                      ,{"htmlReporter.ERROR_REPORTDEF_CONFIG_ERROR"
                                      ,"HTML変換定義体の設定環境エラーです"}
                                      ,{"htmlReporter.ERROR_INTERNAL_ERROR"
                                      ,"内部エラーです。"} };

    protected Object[][] getContents() {
        return contents;
    }
}
