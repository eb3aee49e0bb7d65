/*
 * Holds the Japanese texts for the same keys as TLResource. ResourceBundle.getBundle picks this
 * class when the requested or default locale is Japanese, and any key missing here is read from
 * TLResource as its parent. Keys 401 to 403 and 500 keep the English wording, and 211 keeps the
 * same (Dir)\ text as the base bundle.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.util.ListResourceBundle;

public class TLResource_ja extends ListResourceBundle {

    /**
     * Row order differs from TLResource (102 and 103 come before 201), which has no effect because
     * rows are looked up by key, not by position.
     */
    static final Object[][] messages = 
        {
                    { "101",     "Excelフォームの作成 (Table Linkbase)"},
                    { "102",     "Excelフォームの作成 (Open node対応)"},
                    { "103",     "Excelフォームの出力設定 (Open node対応)"},
                    
                    { "201",     "Excelフォームの出力設定"},
    
                    { "202",     "取消"},
                    { "203",     "了解"},
                    { "204",     "コンテキストの設定:"},
                    { "205",     "ユニットの設定:"},
                    { "206",     "出力先:"},
                    { "207",     "'期日'に'終了日'と同じ日付を設定する"},
                    { "208",     "通貨:"},
                    { "209",     "通貨を入力してください。:"},
                    { "210",     "詳細設定"},
                    { "211",     "(Dir)\\"},
                    { "212",     "マッピングファイル:" },
                    { "213",     "マニフェストファイル:" },
                    { "214",     "XBRLインスタンス:" },
                    { "215",     "Excelフォーム:" },
                    { "216",     "Excelフォームと定義ファイル" },

                    { "301",     "出力しました"},
                    { "302",     "出力すべきタクソノミーがありません。"},
                    { "303",     "Table Linkbaseが定義されていないため、Excelフォームは出力できません。"},

                    { "401",     "Status"},
                    { "402",     "Ready."},
                    { "403",     "Status:"},

                    { "500",     "Default Aspect"},
                    { "501",     "アスペクト情報の種別"},
                    { "502",     "アスペクトの値"},
                    { "503",     "項番"},
                    { "504",     "テーブルの名前です。リンクをクリックすると該当するシートに移動します。"},
                    { "505",     "テーブルの概要です。"},
                    { "506",     "提出のチェックです。提出する場合は、\"x\"を入力します。"}                    
        
        };

    /**
     * Returns the shared static array itself rather than a copy, as the base bundle does.
     */
    @Override
    protected Object[][] getContents() {
        return messages;
    }
}
