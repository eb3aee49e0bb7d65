/*
 * Supplies the Japanese text for the taxonomy diff tool's window, menus, table headers, tabs and
 * status messages as a ListResourceBundle keyed by code strings. When the base name DiffResource
 * is requested and the locale is Japanese, ResourceBundle.getBundle loads this class and answers
 * getString lookups from the static table below.
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

import java.util.ListResourceBundle;

/**
* 日本語リソースバンドルクラス
* 言語:日本語
*/
public class DiffResource_ja extends ListResourceBundle {
    /**
     * A public no-argument constructor is required because ResourceBundle.getBundle creates
     * class-based bundles reflectively.
     */
    public DiffResource_ja() {
        super();
    }

    /**
     * Returns the shared static table itself rather than a copy; ListResourceBundle reads it to
     * build its key lookup, and a null key or value there makes that lookup fail with a
     * NullPointerException.
     */
    protected Object[][] getContents() {
        return contents;
    }
    /**
     * Each row is a {key, value} pair grouped by key prefix: KEY0000xx product information,
     * KEY001xxx the title, KEY002xxx to KEY008xxx dialogs, buttons, combo box, menus, status
     * panel, table headers and tabs, and KEYM for messages, where the KEYM0000xx severity prefixes
     * end in a space so message text can follow directly.
     */
    static final Object[][] contents = {
        // 製品概要関係
        {"KEY000001",   "Interstage XWand V7.0L10"},
        {"KEY000002",   "1.0"},
        {"KEY000003",   "All Rights Reserved, COPYRIGHT(C) Example Corp, 2005"},

        // 製品名/タイトルキーワード
        {"KEY001001",   "タクソノミー差分ツール"},

        // ダイアログ関係
        {"KEY002001",   "バージョン情報"},
        {"KEY002002",   "名前空間 URI:"},
        {"KEY002003",   "検索:"},
        {"KEY002004",   "フィルタ:"},
        {"KEY003001",   "OK"},                                                      // ボタンなど
        {"KEY003002",   "Cancel"},
        {"KEY003003",   "前"},
        {"KEY003004",   "後"},
        {"KEY003005",   "両方"},
        {"KEY003006",   "開始"},
        {"KEY004001",   "name 属性"},                                               // コンボボックス
        {"KEY004002",   "id 属性"},
        {"KEY004003",   "ラベル"},
        {"KEY005001",   "ファイル"},                                                // メニュー
        {"KEY005002",   "終了"},
        {"KEY005003",   "ヘルプ"},
        {"KEY005004",   "バージョン情報"},
        {"KEY005005",   "表示"},
        {"KEY005006",   "From 要素の表示"},
        {"KEY005007",   "To 要素の表示"},
        {"KEY005008",   "タクソノミの比較"},
        {"KEY005009",   "ツール"},
        {"KEY005010",   "検索オプション"},
        {"KEY005011",   "レポート出力"},
        {"KEY006001",   "処理状態"},                                                //ステータスパネル

        // テーブルヘッダ
        {"KEY007001",   "全部"},
        {"KEY007002",   "一致するもの"},
        {"KEY007003",   "異なるもの"},
        {"KEY007004",   "内容が異なるもの"},
        {"KEY007005",   "前のみにあるもの"},
        {"KEY007006",   "後のみにあるもの"},
        {"KEY007007",   "一方のみにあるもの"},

        // タブ
        {"KEY008001",   "Schema"},
        {"KEY008002",   "DTS"},
        {"KEY008003",   "XBRL Details"},
        {"KEY008004",   "Other Attributes"},
        {"KEY008005",   "Documentation"},
        {"KEY008006",   "Message"},
        {"KEY008007",   "Summary"},

        // メッセージ
        {"KEYM009001",  "エラー"},
        {"KEYM009002",  "前のタクソノミを読み込んでいます: "},
        {"KEYM009003",  "後のタクソノミを読み込んでいます: "},
        {"KEYM009004",  "比較を開始します。"},
        {"KEYM009005",  "[開始] スキーマ差分"},
        {"KEYM009006",  "[終了] スキーマ差分"},
        {"KEYM009007",  "[停止] エラーを検出しました。"},
        {"KEYM009008",  "検索対象が見つかりませんでした。"},
        {"KEYM009009",  "メッセージ"},
        {"KEYM000001",  "[エラー] "},
        {"KEYM000002",  "[メッセージ] "},
        {"KEYM000003",  "[致命的エラー] "},
        {"KEYM000004",  "[警告] "}

    };
}
