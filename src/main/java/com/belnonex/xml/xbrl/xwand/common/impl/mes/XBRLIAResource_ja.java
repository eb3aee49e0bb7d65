/*
 * Supplies Japanese text for error messages, keyed by short code strings, through the standard
 * ListResourceBundle mechanism: getContents hands over the static key/value table, and the bundle
 * machinery builds a lookup map from it the first time a message is requested. The _ja suffix
 * makes ResourceBundle.getBundle choose this class for Japanese locales of the base name
 * XBRLIAResource. Messages carry markers such as $1 or {$1}$2, which the bundle itself returns
 * unchanged without substituting any values.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * XBRLIAエラーメッセージリソース（日本語）
 */
public final class XBRLIAResource_ja extends ListResourceBundle implements
        Serializable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -5328007490511902204L;

    /**
     * エラーメッセージ本体
     */
    static final Object[][] contents = {
            // --- フレームワークエラー
            { "0",
                    "内部エラーです：$1" },
            { "1001",
                    "指定されたusedOn要素の値'$1'は規定された値ではありません。" },
            { "1002",
                    "指定されたprocessContents属性の値'$1'は規定された値ではありません。'lax', 'skip', 或いは'strict'が指定可能です。" },
            { "1004",
                    "指定されたarcrole属性値'$1'はアーク'$2'に対して使用出来ません。" },
            { "1005",
                    "指定されたarcrole属性の値'$1'はアーク'$2'に対して規定された値ではありません。" },
            { "1006",
                    "指定されたactuate属性の値'$1'は規定された値ではありません。'onLoad', 'onRequest', 'other', 或いは'none'が指定可能です。" },
            { "1007",
                    "指定されたshow属性の値'$1'は規定された値ではありません。'new', 'replace', 'embed', 'other', 或いは'none'が指定可能です。" },
            { "1008",
                    "指定されたuse属性の値'$1'は規定された値ではありません。'optional'或いは'prohibited'が指定可能です。" },
            { "1009",
                    "指定されたorder属性の値'$1'は規定された値ではありません。実数が指定可能です。" },
            { "1010",
                    "指定されたcyclesAllowed属性の値'$1'は規定された値ではありません。'any', 'undirected', 或いは'none'が指定可能です。" },
            { "1011",
                    "指定されたform属性の値'$1'は規定された値ではありません。'qualified'或いは'unqualified'が指定可能です。" },
            { "1037",
                    "指定された名前'{$1}$2'は要素'{$3}$4'の属性に使用出来ません。" },
            { "103a",
                    "指定された名前'{$1}$2'は要素'{$3}$4'の値に使用出来ません。" },
            { "1013",
                    "weight属性値に0を設定することは出来ません。" },
            { "1014",
                    "指定されたperiodType属性の値'$1'は規定された値ではありません。'instant'或いは'duration'が指定可能です。" },
            { "1015",
                    "指定されたbalance属性の値'$1'は規定された値ではありません。'debit'或いは'credit'が指定可能です。" },
            { "1016",
                    "指定された名前空間'$1'は使用出来ません。" },
            { "1017",
                    "指定されたrole属性値'$1'はロケータ'$2'に対して使用出来ません。" },
            { "1035",
                    "指定されたrole属性の値'$1'はロケータ'$2'に対して規定された値ではありません。" },
            { "1018",
                    "分母に0を設定することは出来ません。" },
            { "1019",
                    "指定されたprecision属性の値'$1'は規定された値ではありません。非負整数或いは'INF'が指定可能です。" },
            { "1020",
                    "指定されたdecimals属性の値'$1'は規定された値ではありません。整数或いは'INF'が指定可能です。" },
            { "1021",
                    "指定されたminOccurs属性の値'$1'は規定された値ではありません。非負整数が指定可能です。" },
            { "1022",
                    "指定されたmaxOccurs属性の値'$1'は規定された値ではありません。非負整数或いは'unbounded'が指定可能です。" },
            { "1023",
                    "指定されたminOccurs属性の値'$1'は規定された値ではありません。allモデルグループに対するminOccurs属性の値は0或いは1でなければなりません。" },
            { "1024",
                    "指定されたmaxOccurs属性の値'$1'は規定された値ではありません。allモデルグループに対するmaxOccurs属性の値は1でなければなりません。" },
            { "1033",
                    "指定されたblock属性の値'$1'は規定された値ではありません。" },
            { "1034",
                    "指定されたfinal属性の値'$1'は規定された値ではありません。" },
            { "1025",
                    "指定されたrole属性値'$1'はroleType要素で宣言されていません。" },
            { "1026",
                    "指定されたrole属性値'$1'はラベルリソースに用いることが出来るrole属性値ではありません。" },
            { "1027",
                    "role属性値は空文字列であってはいけません。" },
            { "1030",
                    "指定されたリンクの型'$1'は規定された値ではありません。" },
            { "1031",
                    "指定された名前空間接頭辞'$1'は使用出来ません。" },
            { "1032",
                    "指定されたrole属性値'$1'は拡張リンク宣言'$2'に対して使用出来ません。" },
            { "1036",
                    "指定されたrole属性の値'$1'は拡張リンク宣言'$2'に対して規定された値ではありません。" },
            { "103b",
                    "指定された要素の型'$1'は規定された値ではありません。" },
            { "103c",
                    "指定された名前'{$1}$2'はXBRL標準の名前空間に所属するためユーザ定義の拡張リンク宣言に使用できません。" } };

    /**
     * Lookup treats keys as exact strings, so codes such as "103a" and "1037" are separate
     * entries, and their order in the table has no effect on which message is found. A key absent
     * from the table, for example "1012" or "1003", is not answered here; ResourceBundle then
     * tries the parent bundle and throws MissingResourceException if none has it.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy; ListResourceBundle rejects a
        // null key or value with NullPointerException when it builds its map, so every row must
        // hold two non-null entries.
        return contents;
    }
}
