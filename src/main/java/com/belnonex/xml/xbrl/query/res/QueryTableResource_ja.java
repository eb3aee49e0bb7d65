/*
 * Supplies the Japanese text for the same 26 keys as QueryTableResource, in the same order, as a
 * ListResourceBundle. Its name is the base name plus _ja, so ResourceBundle.getBundle picks it for
 * a Japanese locale and uses QueryTableResource as its parent, where a key missing here would
 * resolve to the English text instead of failing.
 */
package com.belnonex.xml.xbrl.query.res;

import java.util.ListResourceBundle;

public class QueryTableResource_ja extends ListResourceBundle
{
    /**
     * Keys mirror the default bundle one for one; labelRegisteredQueries and labelRegisteredQuery
     * differ in English but map to the same Japanese text here. The warning entry keeps its \n, so
     * it still shows as two lines.
     */
    static final Object[][] contents = {
        { QueryTableResourceKeys.labelQueryTable, "クエリテーブル" },
        { QueryTableResourceKeys.labelQuery, "クエリ" },
        { QueryTableResourceKeys.labelExecute, "実行" },
        { QueryTableResourceKeys.labelRegister, "登録" },
        { QueryTableResourceKeys.labelCreateView, "ビューの作成" },
        { QueryTableResourceKeys.labelSettings, "設定" },
        { QueryTableResourceKeys.labelResult, "結果" },
        { QueryTableResourceKeys.labelRows, "行" },
        { QueryTableResourceKeys.labelTime, "時間" },
        { QueryTableResourceKeys.labelRegisteredQueries, "登録済みのクエリ" },
        { QueryTableResourceKeys.labelRegisteredViews, "登録済みのビュー" },
        { QueryTableResourceKeys.labelName, "名前" },
        { QueryTableResourceKeys.labelQueryStatement, "クエリ文" },
        { QueryTableResourceKeys.errInputName, "名前を入力してください" },
        { QueryTableResourceKeys.errInputStatement, "クエリ文を入力してください" },
        { QueryTableResourceKeys.errUsedName, "この名前は既に使用されています"},
        { QueryTableResourceKeys.errParseError, "解析エラー"},
        { QueryTableResourceKeys.errRuntimeError, "実行エラー"},
        { QueryTableResourceKeys.labelQueryTableContainsThisItem, "クエリ結果にこの項目が含まれています" },
        { QueryTableResourceKeys.labelRegisteredQuery, "登録済みのクエリ" },
        { QueryTableResourceKeys.errInvalidName, "この名前は使用できません" },
        { QueryTableResourceKeys.warningViewWillBeRemoved, "選択されたビューを削除すると、下記のビューは無効となります。\nこれらのビューも削除されます。"},
        { QueryTableResourceKeys.errNotAllowedToChangeViewName, "このビューは他のビューから参照されているため、名前を変更できません。"},
        { QueryTableResourceKeys.errNotAllowedToUseOtherView, "ビューのクエリ文ではビューを参照することはできません"},
        { QueryTableResourceKeys.labelSaveResults, "結果を保存"},
        { QueryTableResourceKeys.labelClearResults, "結果をクリア"},

    };
    protected Object[][] getContents() { return contents; }
}
