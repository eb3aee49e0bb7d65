/*
 * Holds the English error message texts for a second message family, keyed by code strings, and
 * exposes them through ListResourceBundle so that ResourceBundle.getString resolves a code to its
 * sentence. With no locale suffix in its name, this class is the base bundle that
 * ResourceBundle.getBundle falls back to when no locale-specific variant of XBRLISResource
 * matches, and it becomes the parent of any such variant. Many messages describe two declaration
 * settings that cannot be combined, and a few carry {$1}$2 markers that are returned unfilled.
 * Codes here are independent of the other bundle, so "1001" names a different message in each.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * XBRL-ISの英文エラーメッセージリソースバンドル
 */
public final class XBRLISResource extends ListResourceBundle implements
        Serializable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -8623982912350081948L;

    /**
     * エラーメッセージ本体
     */
    static final Object[][] contents = {
            // --- フレームワークエラー
            { "0", "Internal error: $1" },
            // 属性宣言要素のfixed属性にdefault属性と重複設定出来ないことを表すメッセージ
            { "1001",
                    "default value cannot be set for an attribute declaration that has a fixed value." },
            // 属性宣言要素の出現がoptional以外ではdefault属性を設定出来ないことを表すメッセージ
            { "1002",
                    "default value cannot be set for an attribute declaration whose occurrence is not optional." },
            // 属性宣言要素のdefault属性にfixed属性と重複設定出来ないことを表すメッセージ
            { "1003",
                    "fixed value cannot be set for an attribute declaration that has a default value." },
            // 属性宣言要素のrefとform属性を重複設定出来ないことを表すメッセージ
            { "1004",
                    "form attribute value cannot be set for an attribute declaration element that has 'ref' attribute." },
            // 属性宣言要素のrefとname属性を重複設定出来ないことを表すメッセージ
            { "1005",
                    "name attribute value cannot be set for an attribute declaration element that has 'ref' attribute." },
            // 属性宣言要素のrefとname属性を重複設定出来ないことを表すメッセージ
            { "1006",
                    "ref attribute value cannot be set for an attribute declaration element that has 'name' attribute." },
            // 属性宣言要素のrefとsimpleType要素を重複設定出来ないことを表すメッセージ
            { "1007",
                    "ref attribute value cannot be set for an attribute declaration element that contains simple type declaration element." },
            // 属性宣言要素のrefとform属性を重複設定出来ないことを表すメッセージ
            { "1008",
                    "ref attribute value cannot be set for an attribute declaration element that has 'form' attribute." },
            // 属性宣言要素のrefとtype属性を重複設定出来ないことを表すメッセージ
            { "1009",
                    "ref attribute value cannot be set for an attribute declaration element that has 'type' attribute." },
            // 属性宣言要素とエレメント宣言要素のtype属性とsimpleType要素を重複設定出来ないことを表すメッセージ
            { "1010",
                    "type attribute value cannot be set for an element declaration element or an attribute declaration element that contains simple type declaration element." },
            // 属性宣言要素のtype属性とref属性を重複設定出来ないことを表すメッセージ
            { "1011",
                    "type attribute value cannot be set for an attribute declaration element that has 'ref' attribute." },
            // 属性宣言要素のdefault属性があるとき、use属性がoptionalでなければならないことを表すメッセージ
            { "1012",
                    "use attribute value has to be 'optional' for an attribute declaration element that has 'default' attribute." },
            // 属性宣言要素とエレメント宣言要素のtype属性と簡単型宣言要素を重複設定出来ないことを表すメッセージ
            { "1013",
                    "simple type declaration element cannot be set for an element declaration element or an attribute declaration element that has 'type' attribute." },
            // 属性宣言要素のref属性と簡単型宣言要素を重複設定出来ないことを表すメッセージ
            { "1014",
                    "simple type declaration element cannot be set for an attribute declaration element that has 'ref' attribute." },
            // エレメント宣言要素のtype属性と型宣言要素を重複設定出来ないことを表すメッセージ
            { "1015",
                    "type attribute value cannot be set for an element declaration element that contains type declaration element." },

            // balance属性を金額型以外に設定できないことを表すメッセージ
            { "1016",
                    "balance attribute can be set only to monetary element declaration." },

            { "1017",
                    "The tuple declaration {$1}$2 cannot have a type other than a complex type of complex content." },
            { "1018",
                    "the item declaration {$1}$2 cannot have a type other than an item type." },
            { "1019",
                    "The element declaration {$1}$2 cannot become a tuple declaration, because it has a type other than a complex type of complex content." },
            { "101a",
                    "The element declaration {$1}$2 cannot become an item declaration, because it has a type other than an item type." },
            // tupleタイプにperiodTypeとbalance属性があったことを示すエラー
            { "1020",
                    "periodType and balance attributes cannot appear on a tuple declaration." },
            // tupleタイプにabstract属性があったことを示すエラー
            { "1021",
                    "Tuples cannot be declared as abstract." },
            { "1030",
                    "Tuples cannot be declared as abstract." },
            { "1031",
                    "periodType attribute cannot appear on a tuple declaration." },
            { "1032",
                    "balance attribute cannot appear on a tuple declaration." },
            { "1033",
                    "balance attribute can be set only to monetary element declaration." },
            // 要素宣言のtype属性と型宣言要素を重複設定出来ないことを表すメッセージ
            { "1034",
                    "type declaration element cannot be set for an element declaration element that has 'type' attribute." },

            { "1037",
                    "type declaration element cannot be set for an element declaration element that has an anonymous simple type." },
            { "1038",
                    "type declaration element cannot be set for an element declaration element that has a content model." },
            {
                    "1040",
                    "Tuples that has nil attribute value 'true' is not permitted to have children." },
            {
                    "1041",
                    "Items that have nil attribute value 'true' cannot have a value." },
            {
                    "1042",
                    "precision attribute and decimals attributes are mutually exclusive." },
            {
                    "1043",
                    "nil attribute value was set to 'true' for an element that is not defined as nillable." },
            {
                    "1044",
                    "nil attribute cannot be set to 'true' because the item already has a value." },
            {
                    "1045",
                    "nil attribute cannot be set to 'true' because the tuple already has children." },
            {
                    "1046",
                    "nil attribute cannot be set to 'true' because the item already has a precision or decimals attribute." },
            {
                    "1047",
                    "Items that have nil attribute value 'true' cannot have a precision attribute." },
            {
                    "1048",
                    "Items that have nil attribute value 'true' cannot have a decimals attribute." },

            { "1049",
                    "No model group can be set to the type declaration that has a group reference." },
            { "1050",
                    "No group reference can be set to the type declaration that has a model group." }, };

    /**
     * Each row is a two-element array, code first and message second; the code must be a String
     * for getString lookups, and the message is a String so getString returns it without a
     * ClassCastException. Codes are matched exactly and are not numbers: "101a" sits beside "1019"
     * and "1020", and a gap such as "1022" through "1029" has no entry, so asking for "1025" falls
     * through to any parent bundle and otherwise ends in MissingResourceException. Different codes
     * may share a text, as "1021" and "1030" both return "Tuples cannot be declared as abstract."
     */
    public Object[][] getContents() {
        // Returns the static table itself, not a copy, so every instance of this bundle reads the
        // same rows. ListResourceBundle calls this when it first needs a message and copies the
        // pairs into its own map, adding each key in array order; a null code or message in any
        // row would make that step throw NullPointerException. For example, getString("1042")
        // yields "precision attribute and decimals attributes are mutually exclusive." with no
        // markers to fill, while "1017" returns text still containing {$1}$2.
        return contents;
    }
}
