/*
 * Supplies Japanese message texts for the XPointer error keys through the standard ResourceBundle
 * mechanism, which picks this class for Japanese locales because of the _ja suffix.
 * ListResourceBundle calls getContents, takes each key/text pair from the shared table, and
 * answers getString lookups from them.
 */
package com.belnonex.xml.xpointer.util;

import java.util.ListResourceBundle;

/**
 * Java リソース バンドル
 */

public class XPointerResource_ja extends ListResourceBundle {


    /**
     * Each row is a key string followed by its message. Keys look hexadecimal ("100e", "200a"), so
     * callers must pass that exact string, since a code formatted in decimal would not match.
     * Texts containing %1 expect the caller to substitute one argument, because ResourceBundle
     * does not replace it. Key "0" holds the "error information not found" text.
     */
    static final Object[][] contents = {
        {"0",
          "エラー情報が見つかりません。"},
        {"1001",
          "%1 は未知のトークンです。"},
        {"1002",
          "未知のオペレータが記述されています。"},
        {"1003",
          "未知の軸が記述されています。"},
        {"1004",
          "対応するリテラル区切り文字がありません。"},
        {"1005",
          "式がありません。"},
        {"100e",
          "%1 は名前空間名（URI）と関連付けされていない名前空間接頭辞です。"},
        {"1011",
          "右オペランドが必要です。"},
        {"2001",
          "左オペランドが必要です。"},
        {"2002",
          "左オペランドを必要としない式に左オペランドが指定されています。"},
        {"2005",
          "() が必要です。"},
        {"2006",
          "( が必要です。"},
        {"2007",
          ") が必要です。"},
        {"2008",
          "カンマが必要です。"},
        {"2009",
          "未知のノードテストです。"},
        {"200a",
          "認識不能なDOMのノードが指定されています。"},
        {"200b",
          "属性ノードが指定できないところで選択されています。"},
        {"200c",
          "未知のロケーションタイプです。"},
        {"200d",
          "結果の型が要求されている型と一致しません。"},
        {"200e",
          "対応する ] がありません。"},
        {"2010",
          "不正なDOMのノードの型が設定されています。"},
        {"2013",
          "未知のスキーム名です。"},
        {"2014",
          "スキーマの本体がありません。"},
        {"2015",
          "エスケープ文字に続くものがありません。"},
        {"2016",
          "%1 は不正な文字です。"},
        {"2017",
          "適切な場所をアドレスできませんでした。"},
        {"2018",
          "XPointer宣言位置が定義されていません。"},
        {"2019",
          "origin()を解析できません。"},
        {"201a",
          "参照した変数が宣言されていません。: %1"},
        {"201b",
          "origin()の場合は、href属性に別文書のURIを指定できません。"},
        {"201e",
          "境界をオーバーして指定しました。"},
        {"2021",
          "インデックスオーバーフローが発生しました。"},
        {"2022",
          "終了位置を特定できませんでした。"},
        {"2024",
          "開始位置を特定できませんでした。"},
        {"2025",
          "引数の数が不足しています。"},
        {"2026",
          "レンジの開始ポイントの前に終了ポイントがあります。"},
        {"2028",
          "XPointerで解釈できないフラグメント識別子文字列です。"},
        {"2029",
          "該当するID属性を持つノードが存在しませんでした。"},
        {"202a",
          "指定した位置に子供ノードはありません。"},
        {"2041",
          "開始および終了ポイントのコンテナノードが同一ではありません。"},
        {"2042",
          "名前空間ノードが指定できないところで選択されています。"},
        {"3001",
          "Documentが指定されていません。"}
    };

    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents(){
        // Returns the shared static array itself, so every instance of this bundle sees the same
        // rows; ListResourceBundle reads them when it first builds its lookup table.
        return contents;
    }
}
