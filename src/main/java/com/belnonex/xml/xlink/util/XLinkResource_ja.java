/*
 * Supplies Japanese message text for the same hexadecimal error-code keys as XLinkResource.
 * ResourceBundle.getBundle chooses this class by its _ja suffix when MessageCreator's locale is
 * Japanese. Its keys match the base bundle's one for one, from "0" through "4003", so every
 * defined code resolves here too. A key added only to the base bundle would still be found through
 * the standard parent chain. A key added only here would be missing for other locales, and those
 * locales would get the "0" message.
 */
package com.belnonex.xml.xlink.util;

import java.util.ListResourceBundle;

/**
 * <p>XLink's resource class.</p>
 */

public class XLinkResource_ja extends ListResourceBundle {

    /**
    * Contents
    */
    static final
        Object[][] contents = { { "0", "エラー情報が見つかりません。" }, {
                                    "1001",
                                    "href属性がありません。" },
                                { "1002", "label属性の設定が誤っています。" },
                                    {
                                    "1003",
                                    "from属性の設定が誤っています。" },
                                { "1004", "to属性の設定が誤っています。" },
                                {
                                    "1005",
                                    "from属性およびto属性が同じであるarc型要素が複数設定されています。"
                                },
                                {
                                    "1006",
                                    "arc型要素のfrom属性に対応するlabel属性を持つ、locator型またはresource型要素がありません。"
                                },
                                {
                                    "1007",
                                    "arc型要素のto属性に対応するlabel属性を持つ、locator型またはresource型要素がありません。"
                        }, { "2001", "linkbaseのURIの値が誤っています。" },
                            { "2002", "Documentが指定されていません。" }, {
                            "2003",
                            "絶対URIが指定されていません。" },
                        { "2004", "解決できない相対URIが指定されています。" },
                        {
                            "3001",
                            "メッセージハンドラが設定されていません。"
                        }, { "3002", "DOMビルダの構築に失敗しました。" }, {
                                    "3003",
                                    "DOMビルダが設定されていません。" },
                                { "3004", "DOMの構築に失敗しました。" },
                        { "3005", "絶対URIが指定されていません。" },

                { "4001", "不明なactuate属性値です。" }, {
                                    "4002",
                                    "不明なshow属性値です。" },
                            { "4003", "代わりにDocument要素を選択します。" }

        };

    /**
    * <p>Return contents of this resource bundle.</p>
    * @return contents defined in this class
    */
    public Object[][] getContents() {
        // Returns the same static array on every call. The keys must stay Strings, because
        // ListResourceBundle builds its lookup from them.
        return contents;
    }

}
