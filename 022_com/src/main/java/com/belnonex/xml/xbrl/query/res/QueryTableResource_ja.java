/*
 * Gives the Japanese texts for the same keys as QueryTableResource. The _ja suffix in the class
 * name lets ResourceBundle.getBundle pick this class for Japanese locales, with the default bundle
 * as its parent.
 */
package com.belnonex.xml.xbrl.query.res;

import java.util.ListResourceBundle;

/**
 * 日本語リソースバンドル。
 */
public class QueryTableResource_ja extends ListResourceBundle {

    /**
     * Must list the same keys as the default bundle to be fully translated, since any key left out
     * here still resolves, but to the English text from the parent. The multi-line warning keeps
     * its embedded line break, as in the default bundle.
     */
    static final Object[][] contents = {
        // LOCALIZE THIS
        {QueryTableResourceKeys.labelQueryTable, "クエリテーブル"},
        {QueryTableResourceKeys.labelQuery, "クエリ"},
        {QueryTableResourceKeys.labelExecute, "実行"},
        {QueryTableResourceKeys.labelRegister, "登録"},
        {QueryTableResourceKeys.labelCreateView, "ビューの作成"},
        {QueryTableResourceKeys.labelSettings, "設定"},
        {QueryTableResourceKeys.labelResult, "結果"},
        {QueryTableResourceKeys.labelRows, "行"},
        {QueryTableResourceKeys.labelTime, "時間"},
        {QueryTableResourceKeys.labelRegisteredQueries, "登録済みのクエリ"},
        {QueryTableResourceKeys.labelRegisteredViews, "登録済みのビュー"},
        {QueryTableResourceKeys.labelName, "名前"},
        {QueryTableResourceKeys.labelQueryStatement, "クエリ文"},
        {QueryTableResourceKeys.errInputName, "名前を入力してください"},
        {QueryTableResourceKeys.errInputStatement, "クエリ文を入力してください"},
        {QueryTableResourceKeys.errUsedName, "この名前は既に使用されています"},
        {QueryTableResourceKeys.errParseError, "解析エラー"},
        {QueryTableResourceKeys.errRuntimeError, "実行エラー"},
        {QueryTableResourceKeys.labelQueryTableContainsThisItem,
                "クエリ結果にこの項目が含まれています"},
        {QueryTableResourceKeys.labelRegisteredQuery, "登録済みのクエリ"},
        {QueryTableResourceKeys.errInvalidName, "この名前は使用できません"},
        {QueryTableResourceKeys.warningViewWillBeRemoved,
                "選択されたビューを削除すると、下記のビューは無効となります。\n" +
                   "これらのビューも削除されます。"},
        {QueryTableResourceKeys.errNotAllowedToChangeViewName,
                "このビューは他のビューから参照されているため、名前を変更できません。"},
        {QueryTableResourceKeys.errNotAllowedToUseOtherView,
                "ビューのクエリ文ではビューを参照することはできません"},
        {QueryTableResourceKeys.labelSaveResults, "結果を保存"},
        {QueryTableResourceKeys.labelClearResults, "結果をクリア"}
    };

    /**
     * Returns the shared table unchanged, the same way as the default bundle.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
