/*
 * Supplies the Japanese texts for mapping-process messages, looked up by numeric string codes
 * through the standard ListResourceBundle mechanism. Texts keep $1 and $2 as literal markers, and
 * codes are grouped by leading digit: 0 for internal errors, 1xxx for progress and group listings,
 * 2xxx and 3xxx for mapping, CSV and definition problems.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/*******************************************************************************
 * Mapping process messages (Japanese)
 */
public class MappingProcessorResource_ja extends ListResourceBundle {
    /**
     * Each row pairs a String key with a String text, so ListResourceBundle accepts the keys and
     * getString can read every entry.
     */
    private static final Object[][] contents = {
        {"0",
            "内部エラー: $1"}
        ,
        {"1001",
            "インスタンスを変換しています。"}
        ,
        {"1002",
            "CSVを読み込んでいます。"}
        ,
        {"1003",
            "CSVを書き込んでいます。"}
        ,
        {"1301",
            "コンテキストグループ: $1 = {$2}"}
        ,
        {"1302",
            "単位グループ: $1 = {$2}"}
        ,
        {"2001",
            "入力要素'$1'に対して有効なマップが設定されていません。"}
        ,
        {"2002",
            "変換されたデータに出力する項目が含まれません。"}
        ,
        {"2003",
            "項目或いはタプル'$1'のxsi:nil属性が'true'であるため、値或いはその一部が出力されませんでした。"}
        ,
        {"3001",
            "出力必須要素'$1'に対応する出力がありません。"}
        ,
        {"3002",
            "skipElement要素またはrequiredElement要素で指定された要素'$1'が存在しません。"}
        ,
        {"3003",
            "skipElement要素またはrequiredElement要素にelementURI属性またはelementName属性が存在しません。"}
        ,
        {"3004",
            "項目或いはタプル'$1'にエラーがあるため、値或いはその一部が出力されませんでした。"}
        ,
        {"3005",
            "コンテキスト'$1'にエラーがあるため、値或いはその一部が出力されませんでした。"}
        ,
        {"3006",
            "単位'$1'にエラーがあるため、値或いはその一部が出力されませんでした。"}
        ,
        {"3101",
            "定義ファイル(CSV)の書式に問題があります。"}
        ,
        {"3102",
            "要素の作成に失敗しました: $1"}
        ,
        {"3201",
            "CSVの書式に問題があります: $1"}
        ,
        {"3202",
            "CSVで参照されているクラスが見つかりません: $1"}
        ,
        {"3203",
            "CSVで参照されているメソッドが見つかりません: $1"}
        ,
        {"3204",
            "CSVで参照されているクラスはインタフェース'com.belnonex.xml.xbrl.dm.ins2csv.column.Column'を実装していません: $1"}
        ,
        {"3301",
            "グループ定義の書式に問題があります: $1"}
    };

    /**
     * ListResourceBundle calls this when it first needs a key and builds its own lookup table from
     * the rows.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself, not a copy.
        return contents;
    }
}
