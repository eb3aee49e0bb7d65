/*
 * Holds the Japanese text for the same keys, listed in the same order as the English base bundle.
 * ResourceBundle picks this class for Japanese locales because its name is the base name plus the
 * _ja suffix. Any key missing here falls back to the base bundle's English text. Translations must
 * keep the \n line breaks and the ''{0}'' placeholder, so that callers passing an argument to
 * labelDoYouWantToShowAllCells still get it inserted.
 */
package com.belnonex.xml.xbrl.integratedview.res;

import java.util.ListResourceBundle;

/**
 * The class name must stay exactly the base bundle name followed by _ja and sit in the same
 * package, or ResourceBundle will not find it for Japanese locales.
 */
public class IntegratedViewResource_ja extends ListResourceBundle {

    /*
     * The content of this ResourceBundle
     */
    static final Object[][] contents = {
        {
            IntegratedViewResourceKeys.labelTable,
            "テーブル"
        },
        {
        	IntegratedViewResourceKeys.menuViewPrefix,
            "接頭辞の表示"
        },
        {
        	IntegratedViewResourceKeys.menuXBRLValidation,
            "XBRL2.1 バリデーション"
        },
        {
        	IntegratedViewResourceKeys.labelNoTitle,
            "(タイトルなし)"
        },
        {
        	IntegratedViewResourceKeys.labelPageList,
            "ページリスト"
        },
        {
        	IntegratedViewResourceKeys.errorFailedToRestorePageList,
            "ページリストの復元に失敗しました。\nインスタンスまたはタクソノミーが変更された可能性があります。"
        },
        {
        	IntegratedViewResourceKeys.errorCannotAddPage,
            "ページを追加できません"
        },
        {
        	IntegratedViewResourceKeys.labelSearch,
            "検索"
        },
        {
        	IntegratedViewResourceKeys.labelShowSearchField,
            "検索フィールドを表示"
        },
        {
        	IntegratedViewResourceKeys.labelHideSearchField,
            "検索フィールドを隠す"
        },
        {
        	IntegratedViewResourceKeys.menuCopyTable,
            "テーブル全体をコピー"
        },
        {
        	IntegratedViewResourceKeys.labelSelectedItemInSeveralPages,
            "選択された項目は複数のページに出現しています。表示するページを選択してください。"
        },
        {
        	IntegratedViewResourceKeys.labelTableLayoutWillBeChanged,
            "選択された項目を表示するため、テーブルのレイアウトが変更されます"
        },
        {
        	IntegratedViewResourceKeys.labelDoYouWantToShowAllCells,
            "選択された項目を表示するには、メニュー ''{0}'' をオフにする必要があります。\nよろしいですか？"
        },
        {
        	IntegratedViewResourceKeys.labelSelectPage,
            "ページの選択"
        },
        {
        	IntegratedViewResourceKeys.errSelectPage,
            "ページを選択してください"
        },
        {
        	IntegratedViewResourceKeys.labelNoValue,
            "[値なし]"
        },
        {
        	IntegratedViewResourceKeys.menuOpenBrowser,
            "ブラウザを開く"
        },
        {
        	IntegratedViewResourceKeys.menuLoadAdditionalSchemaLinkbase,
            "スキーマ/リンクベースの追加読み込み"
        },
        {
        	IntegratedViewResourceKeys.labelRegisteredFiles,
            "登録済みのファイル"
        },
        {
        	IntegratedViewResourceKeys.labelEditRegisteredFiles,
            "登録済みファイルの編集"
        },
        {
        	IntegratedViewResourceKeys.labelNoRegisteredFile,
            "ファイルが登録されていません"
        },
        {
        	IntegratedViewResourceKeys.errNoFileSelected,
            "ファイルが選択されていません"
        },
        {
        	IntegratedViewResourceKeys.labelFilesToBeLoaded,
            "読み込むファイル"
        },
        {
        	IntegratedViewResourceKeys.labelSpecifyFilesDirectly,
            "ファイルを直接指定する"
        },
        {
        	IntegratedViewResourceKeys.menuReportAllPages,
            "全ページをレポート"
        },
        {
        	IntegratedViewResourceKeys.menuReportCurrentPage,
            "現在のページをレポート"
        },
        {
        	IntegratedViewResourceKeys.menuShowAllDimensionMembers,
            "プレゼンテーションリンクのページに全ての関連する値を表示"
        },
        {
        	IntegratedViewResourceKeys.labelAdditionalInfo,
            "付加情報"
        },
    };

    /* (Javadoc is inherited).
     */
    protected Object[][] getContents() {
        // Returns the shared static array unchanged, just like the base bundle. Null keys or
        // values fail when the lookup table is built, and a later duplicate key replaces an
        // earlier one.
        return contents;
    }
}
