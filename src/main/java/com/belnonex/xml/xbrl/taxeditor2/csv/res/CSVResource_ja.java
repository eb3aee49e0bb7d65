/*
 * Supplies the Japanese text for importing and exporting taxonomy data as CSV: dialog titles,
 * button and checkbox captions, column headers and descriptions, validation errors and progress
 * messages. The static initializer fills one shared two-column table of key and text. getContents
 * hands that table to ListResourceBundle, which turns it into the lookup behind getString and
 * getObject. Under the ResourceBundle naming convention, the _ja suffix makes getBundle pick this
 * class for a Japanese locale when the base name is CSVResource. Callers find text only by key, so
 * a key renamed here must be renamed at every lookup, or that lookup falls back to another bundle
 * or throws MissingResourceException.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv.res;

import java.util.ListResourceBundle;

/**
 * CSVの読み込み、書き出しに関するリソースクラス
 */
public class CSVResource_ja extends ListResourceBundle {

    /**
     * コンテンツ
     */
    static final Object[][] contents;

    static {
        // Each row must be a two-element array with a String key first and a non-null value
        // second, because ListResourceBundle casts the key to String and rejects a null key or
        // value with NullPointerException; if a key appeared twice, the later row would replace
        // the earlier one in the lookup. Placeholders follow java.text.MessageFormat syntax, where
        // '' prints one apostrophe: formatting RBKEY_MESSAGE_ELEMENT_NOT_EXIST with Assets yields
        // 指定された要素 'Assets' は存在しません。, and formatting RBKEY_MESSAGE_COLUMN_DUPLICATION with name, 3
        // and 7 yields 列「name」が重複しています。(列番号=3, 7). The \n in the start messages splits each one
        // onto two lines.
        contents = new Object[][] {
                //--------------------------------------------------------------
                // CSVインポート、エクスポート関連
                //--------------------------------------------------------------
                // タイトル：CSVフォルダ名
                {"RBKEY_TITLE_CSV_DIRECTORY", "CSVフォルダ名"},
                
                // タイトル：CSVファイル名
                {"RBKEY_TITLE_CSV_FILENAME", "CSVファイル名"},
                
                // タイトル：CSV形式の編集ダイアログ
                {"RBKEY_TITLE_CSV_FORMAT_DIALOG", "CSV形式の編集"},
                
                // 「参照」ボタン
                {"RBKEY_ACT_CSV_DIRECTORY_REFERENCE", "..."},

                // 「CSV形式の編集」ボタン
                {"RBKEY_ACT_CSV_FORMAT", "CSV形式の編集"},

                // 「同期」ボタン
                {"RBKEY_ACT_SYNC", "同期"},
            
                // メッセージ：CSVフォルダ名が入力されていません。
                {"RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN", "CSVフォルダ名を入力してください。"},
            
                // メッセージ：CSVフォルダが存在しません。
                {"RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST", "指定されたCSVフォルダは存在しません。"},
            
                // メッセージ：CSVファイル名が入力されていません。
                {"RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN", "{0}のCSVファイル名を入力してください。"},
            
                // ラベル：XMLスキーマ
                {"RBKEY_TITLE_CSVTYPE_XS", "XMLスキーマ"},
            
                // ラベル：プレゼンテーション リンク
                {"RBKEY_TITLE_CSVTYPE_PL", "プレゼンテーション リンク"},

                // ラベル：計算 リンク
                {"RBKEY_TITLE_CSVTYPE_CL", "計算 リンク"},
            
                // ラベル：定義 リンク
                {"RBKEY_TITLE_CSVTYPE_DL", "定義 リンク"},
            
                // ラベル：ラベル リンク
                {"RBKEY_TITLE_CSVTYPE_LL", "ラベル リンク"},
            
                // ラベル：リファレンス リンク
                {"RBKEY_TITLE_CSVTYPE_RL", "リファレンス リンク"},
            
                // コラム名：アークのweight属性
                {"RBKEY_DECL_ARC_WEIGHT", "アークのweight属性"},
            
                // コラム名：アークのpreferredLabel属性
                {"RBKEY_DECL_ARC_PREF_LABEL", "アークのpreferredLabel属性"},
            
                // コラム名：アークのxbrldt:contextElement属性
                {"RBKEY_DECL_ARC_CONTEXT_ELEMENT", "アークのxbrldt:contextElement属性"},
            
                // コラム名：アークのxbrldt:closed属性
                {"RBKEY_DECL_ARC_CLOSED", "アークのxbrldt:closed属性"},
            
                // コラム名：アークのxbrldt:usable属性
                {"RBKEY_DECL_ARC_USABLE", "アークのxbrldt:usable属性"},

                // コラム名：アークのxbrldt:targetRole属性
                {"RBKEY_DECL_ARC_TARGET_ROLE", "アークのxbrldt:targetRole属性"},
            
                // 説明文：拡張リンクロール
                {"DESC_EXTENDED_LINK_ROLE", "拡張リンクロール"},

                // 説明文：要素の名前空間URI
                {"DESC_ELEMENT_NAMESPACE", "要素の名前空間URI"},
            
                // 説明文：要素のname属性
                {"DESC_ELEMENT_NAME", "要素のname属性"},

                // 説明文：親ロケータのrole属性
                {"DESC_PARENT_LOCATOR_ROLE", "親ロケータのrole属性"},
            
                // 説明文：親ロケータのtitle属性
                {"DESC_PARENT_LOCATOR_TITLE", "親ロケータのtitle属性"},
            
                // 説明文：親ロケータのlabel属性
                {"DESC_PARENT_LOCATOR_LABEL", "親ロケータのlabel属性"},
            
                // 説明文：親ロケータのid属性
                {"DESC_PARENT_LOCATOR_ID", "親ロケータのid属性"},
            
                // 説明文：ロケータのrole属性
                {"DESC_LOCATOR_ROLE", "ロケータのrole属性"},
            
                // 説明文：ロケータのtitle属性
                {"DESC_LOCATOR_TITLE", "ロケータのtitle属性"},
            
                // 説明文：ロケータのlabel属性
                {"DESC_LOCATOR_LABEL", "ロケータのlabel属性"},
            
                // 説明文：ロケータのid属性
                {"DESC_LOCATOR_ID", "ロケータのid属性"},

                // 説明文：アークのarcrole属性
                {"DESC_ARC_ROLE", "アークのarcrole属性"},
            
                // 説明文：アークのtitle属性
                {"DESC_ARC_TITLE", "アークのtitle属性"},
            
                // 説明文：アークのuse属性
                {"DESC_ARC_USE", "アークのuse属性"},
            
                // 説明文：アークのactuate属性
                {"DESC_ARC_ACTUATE", "アークのactuate属性"},
            
                // 説明文：アークのshow属性
                {"DESC_ARC_SHOW", "アークのshow属性"},
            
                // 説明文：アークのpriority属性
                {"DESC_ARC_PRIORITY", "アークのpriority属性"},
            
                // 説明文：ラベルのlang属性
                {"DESC_LABEL_LANG", "ラベルのlang属性"},
            
                // 説明文：ラベルの値
                {"DESC_LABEL_VALUE", "ラベルの値"},
            
                // 説明文：アークのorder属性
                {"DESC_ARC_ORDER", "アークのorder属性"},
            
                // 説明文：リンクベースのシステム識別子
                {"DESC_LINKBASE_SYSTEM_ID", "リンクベースのシステム識別子"},

                // 説明文：親要素の名前空間URI
                {"DESC_PARENT_ELEMENT_NAMESPACE", "親要素の名前空間URI"},
            
                // 説明文：親要素のname属性
                {"DESC_PARENT_ELEMENT_NAME", "親要素のname属性"},

                // 説明文：リファレンスの識別子
                {"DESC_REFERENCE_IDENTIFIER", "リファレンスの識別子"},
            
                // 説明文：リファレンスのlang属性
                {"DESC_REFERENCE_LANG", "リファレンスのlang属性"},
            
                // 説明文：part要素の名前空間URI
                {"DESC_PART_NAMESPACE", "part要素の名前空間URI"},
            
                // 説明文：part要素のローカル名
                {"DESC_PART_LOCALNAME", "part要素のローカル名"},
            
                // 説明文：part要素の値
                {"DESC_PART_VALUE", "part要素の値"},
            
                // 説明文：要素のid属性
                {"DESC_ELEMENT_ID", "要素のid属性"},
            
                // 説明文：代替グループの名前空間URI
                {"DESC_SUBSTITUTIONGROUP_NAMESPACE", "代替グループの名前空間URI"},

                // 説明文：代替グループのローカル名
                {"DESC_SUBSTITUTIONGROUP_LOCALNAME", "代替グループのローカル名"},
            
                // 説明文：型の名前空間URI
                {"DESC_TYPE_NAMESPACE", "型の名前空間URI"},

                // 説明文：型のローカル名
                {"DESC_TYPE_LOCALNAME", "型のローカル名"},
            
                // 説明文：要素のabstract属性
                {"DESC_ABSTRACT", "要素のabstract属性"},
            
                // 説明文：要素のnillable属性
                {"DESC_NILLABLE", "要素のnillable属性"},
            
                // 説明文：要素のbalance属性
                {"DESC_BALANCE", "要素のbalance属性"},
            
                // 説明文：要素のperiodType属性
                {"DESC_PERIOD_TYPE", "要素のperiodType属性"},
            
                // 説明文：要素のドキュメンテーション
                {"DESC_DOCUMENTATION", "要素のドキュメンテーション"},
            
                // 説明文：スキーマのシステム識別子
                {"DESC_XML_SCHEMA_SYSTEM_ID", "スキーマのシステム識別子"},
            
                // 説明文：要素のxbrldt:typedDomainRef属性
                {"DESC_TYPED_DOMAIN_REF" , "要素のxbrldt:typedDomainRef属性"},
            
                // ラベル：「CSVの種類：」
                {"RBKEY_LBL_CSVTYPES", "CSVの種類："},

                // タイトル：「選択リスト」
                {"RBKEY_LBL_NON_EXPORT_COLUMNS", "選択リスト"},

                // タイトル：「出力情報リスト」
                {"RBKEY_LBL_EXPORT_COLUMNS", "出力情報リスト"},
            
                // メッセージ：CSVファイルが指定されていません。
                {"RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", "「{0}」CSVファイルが指定されていません。"},
            
                // メッセージ：CSVファイルが存在しません。
                {"RBKEY_MESSAGE_CSV_FILE_NOT_EXIST", "「{0}」CSVファイルは存在しません。"},

                // 「参照」ボタン
                {"RBKEY_ACT_CSV_FILE_REFERENCE", "..."},
                
                // 「同じ情報が存在する場合、情報を上書きする。」チェックボックス
                {"RBKEY_ACT_CSV_OVERRIDE", "同じ情報が存在する場合、情報を上書きする。"},
            
                // メッセージ：必須列が存在しません。
                {"RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST", "必須列「{0}」が存在しません。"},
            
                // メッセージ：列名が重複しています。
                {"RBKEY_MESSAGE_COLUMN_DUPLICATION", "列「{0}」が重複しています。(列番号={1}, {2})"},
            
                // 計算リンク
                {"RBKEY_TITLE_CL", "計算リンク"},

                // 定義リンク
                {"RBKEY_TITLE_DL", "定義リンク"},

                // ラベルリンク
                {"RBKEY_TITLE_LL", "ラベルリンク"},

                // プレゼンテーションリンク
                {"RBKEY_TITLE_PL", "プレゼンテーションリンク"},

                // リファレンスリンク
                {"RBKEY_TITLE_RL", "リファレンスリンク"},
                
                // XMLスキーマ
                {"RBKEY_TITLE_XS", "XMLスキーマ"},
                
                //--------------------------------------------------------------
                // CSVインポート整合性検証結果
                //--------------------------------------------------------------
                 
                // 「''{0}''の値が指定されていません。(行番号={1})」
                {"RBKEY_MESSAGE_VALUE_NOT_FILLED_IN", "''{0}''の値が指定されていません。(行番号={1})"},
                
                // 「''{0}''に対して不正な値が指定されています。(行番号={1}, 値={2})」
                {"RBKEY_MESSAGE_INVALID_VALUE", "''{0}''に対して不正な値が指定されています。(行番号={1}, 値={2})"},
                
                // 「指定されたスキーマ ''{0}'' は存在しません。」
                {"RBKEY_MESSAGE_TAXONOMY_NOT_EXIST", "指定されたスキーマ ''{0}'' は存在しません。"},
                
                // 「指定された要素 ''{0}'' は存在しません。」
                {"RBKEY_MESSAGE_ELEMENT_NOT_EXIST", "指定された要素 ''{0}'' は存在しません。"},
                
                // 「既に同じリンクが存在しています。 (''{1}''->''{2}'')」
                {"RBKEY_MESSAGE_SAME_LINK_EXIST", "既に同じリンクが存在しています。 (''{1}''->''{2}'')"},
                
                // 「指定された値は、編集中のタクソノミーのターゲット名前空間URIと異なっています。」
                {"RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE", "指定された値は、編集中のタクソノミーのターゲット名前空間URIと異なっています。"},
                
                // 「要素名が重複しています。」
                {"RBKEY_MESSAGE_SAME_ELEMENT_NAME_EXIST", "要素名が重複しています。"},
                
                // 「ID属性値が重複しています。」
                {"RBKEY_MESSAGE_SAME_ELEMENT_ID_EXIST", "ID属性値が重複しています。"},
                
                //--------------------------------------------------------------
                // CSVエクスポート・インポートダイアログ
                //--------------------------------------------------------------
                
                // 確認
                {"RBKEY_TITLE_CHANGE_CONFIRM_DIALOG", "確認"},
                
                // 「指定された値は、タクソノミーのターゲット名前空間URIと異なっています。\nタクソノミーのターゲット名前空間URIを変更してもよろしいですか？」
                {"RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG", "指定された値は、タクソノミーのターゲット名前空間URIと異なっています。\nタクソノミーのターゲット名前空間URIを変更してもよろしいですか？"},
                
              //--------------------------------------------------------------
                // CSV出力、取込関連
                //--------------------------------------------------------------

                // メッセージ：CSVエクスポート開始
                {"RBKEY_MESSAGE_START_EXPORT", "***** 「{0}」CSVファイルのエクスポート開始 *****\nCSVファイル:={1}"},

                // メッセージ：CSVエクスポート終了
                {"RBKEY_MESSAGE_END_EXPORT", "***** 「{0}」CSVファイルのエクスポート完了 *****"},

                // メッセージ：CSVインポート開始
                {"RBKEY_MESSAGE_START_IMPORT", "***** 「{0}」CSVファイルのインポート開始 *****\nCSVファイル:={1}"},

                // メッセージ：CSVインポート終了
                {"RBKEY_MESSAGE_END_IMPORT", "***** 「{0}」CSVファイルのインポート完了 *****"},
                
                // メッセージ：（行番号={0}）
                {"RBKEY_MESSAGE_ROW", "    (行番号={0})"},

                // メッセージ：（行番号={0}）、（列番号={1}）、（列名={2}）、（列値={3}）
                {"RBKEY_MESSAGE_ROW_COL", "    (行番号={0}), (列番号={1}), (列名={2}), (列値={3})"},

                // メッセージ：項目が残っていません
                {"RBKEY_MESSAGE_NO_ITEMS", "項目が残っていません"},

                // メッセージ：要素宣言にIDが指定されていません。
                {"RBKEY_MESSAGE_ELEMENT_DECL_HAS_NO_ID", "要素宣言 ''{0}'' にid属性値が指定されていません"},

                // メッセージ：要素宣言の更新
                {"RBKEY_MESSAGE_ELEMENT_DECL_UPDATED", "要素宣言 ''{0}'' の情報を更新しました"},

                // メッセージ：要素宣言に対する関係性の更新
                {"RBKEY_MESSAGE_RELATION_LINK_UPDATED", "要素宣言 ''{0}'' 及び ''{1}'' を結ぶ関係性リンクの情報を更新しました"},
                
                // メッセージ：ラベルリンクの更新
                {"RBKEY_MESSAGE_LABEL_LINK_UPDATED", "要素宣言 ''{0}'' に対するラベル ''{1}'' の情報を更新しました"},

                // メッセージ：リファレンスの更新
                {"RBKEY_MESSAGE_REFERENCE_LINK_UPDATED", "要素宣言 ''{0}'' に対するリファレンスの情報を更新しました"},
            
                // メッセージ：ルートになるリンクは既に存在しています
                {"RBKEY_MESSAGE_ROOT_ALREADY_EXISTS", "ルートになるリンクは既に存在しています"},

            
        };
    }

    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // Returns the static array itself rather than a copy, so every instance of this bundle
        // reads the same rows. ListResourceBundle calls this method when it first builds its key
        // lookup, and the static initializer has finished by then, since it runs when the class is
        // initialized, before any instance exists. Every value in the table is a String, so
        // getString can return any key here without a ClassCastException.
        return contents;
    }

}
