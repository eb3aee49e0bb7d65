/*
 * Supplies the Japanese display strings for the Swing user interface by mapping string keys to
 * text in one static two-column table, which getContents hands to the ListResourceBundle
 * machinery. ResourceBundle.getBundle picks this class when the requested locale is Japanese, by
 * matching the _ja suffix against the bundle's base name. Keys not found here fall through to a
 * parent bundle, if one exists. ListResourceBundle looks keys up in a hash map that it builds from
 * the table on first access, so the order and grouping of rows has no effect on results. The keys
 * cover menus, proxy and connection settings, file and folder validation errors, update checking,
 * date entry, filtering and tree selection.
 */
package com.belnonex.xml.xbrl.swing.res;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it needs only getContents: the inherited handleGetObject and
 * getKeys read the map built from that method's result. Because getString casts the stored Object
 * to String, every value here must stay a String for callers that use getString.
 */
public class SwingCommonResource_ja extends ListResourceBundle {

    /**
     * Each row must be exactly a key followed by a value, both non-null, because
     * ListResourceBundle reads positions 0 and 1 of every row and throws NullPointerException on a
     * null while building its map. If two rows shared a key, the later row would silently replace
     * the earlier one in that map. The swing. and label. prefixes are only part of each full key
     * string; lookup matches the whole string exactly. All values are Japanese text except the
     * bracketed error-level tags, which are English.
     */
    static final Object[][] resourceTable = {
            {"swing.menuCut", "切り取り"},
            {"swing.menuCopy", "コピー"},
            {"swing.menuPaste", "貼り付け"},
            {"swing.labelProxyHost", "プロキシホスト"},
            {"swing.labelProxyPort", "プロキシポート"},
            {"swing.labelUseProxy", "プロキシサーバを利用する"},
            {"swing.labelNonProxyHost", "次で始まるホストにはプロキシを利用しない"},
            {"swing.labelNonProxyHostExample", "例: "},
            {"swing.labelNonProxyHostTips", "それぞれのホストを「|」で区切ります"},
            {"swing.labelTimeout", "タイムアウト(ミリ秒)"},
            {"swing.labelUseConDialog", "HTTP接続時にダイアログを表示する"},
            {"swing.labelUserName", "ユーザ名"},
            {"swing.labelPassword", "パスワード"},
            {"swing.labelAuth", "認証"},
            {"swing.labelConnecting", "''{0}'' に接続しています"},
            {"swing.labelBrowserLoc", "パス :"},
            {"swing.labelBrowserArgs", "引数 :"},
            {"swing.labelStatus", "状態 :"},
            {"swing.labelCanceled", "キャンセルされました"},
            {"swing.labelFinished", "終了しました"},
            {"swing.labelFailed", "失敗しました"},
            {"swing.labelStarted", "開始しました"},
            {"swing.labelEditorView", "エディタの表示形式"},
            {"swing.labelElemNameView", "要素名"},
            {"swing.labelLabelView", "ラベル"},
            {"swing.labelQNameAndLabelView", "修飾名 (ラベル)"},
            {"swing.labelLabelAndQNameView", "ラベル (修飾名)"},
            {"swing.labelLabelLang", "言語"},
            {"swing.labelLabelLinkRole", "ラベルリンクのロール"},
            {"swing.labelLabelRole", "ラベルのロール"},
            {"swing.labelTotalLabelRole", "トータルラベルのロール"},
            {"swing.labelRefPart", "Part要素"},
            {"swing.labelRefLinkRole", "リファレンスリンクのロール"},
            {"swing.labelRefRole", "リファレンスのロール"},

            {"label.encoding", "エンコーディング"},
            {"label.outputIndent", "インデント"},
            {"label.indentAmount", "インデント単位"},
            {"label.relativePath", "相対パスで出力"},
            {"label.verboseXML", "短縮形のXMLを出力"},
            {"label.fixStdXsdPath", "XBRL標準スキーマのパスを自動的に修正する"},
            {"label.removeEmptyXLinkDecl", "リンクを持たない拡張リンク宣言(link:presentationLinkなど)を削除する"},
            {"label.removeUnusedRoleRef", "未使用のroleRef及びarcroleRefを削除する"},
            {"label.omitDefaultAttribute", "デフォルト値と同じ値を持つを属性を出力しない"},
            {"label.xlElemOrder", "XLink要素の順番"},
            {"label.comment", "コメント"},
            
            {"swing.label.brokenLink", "リンク切れ" },
            {"swing.label.outOfProject", "プロジェクト外" },
            {"swing.label.remoteFile", "外部ファイル" },
            {"swing.label.remoteFileMapped", "URIマップ済み外部ファイル" },

                            {"swing.cbUseBrowser", "ブラウザアプリケーションを使用する"},
                            {"swing.errInvalidProxyHost", "プロキシホストを正しく指定してください"},
                            {"swing.errInvalidProxyPort", "プロキシポートを正しく指定してください"},
                            {"swing.errInvalidTimeout", "タイムアウトを正しく指定してください(未指定または0以上の整数)"},
                            {"swing.errInvalidBrowserPath", "ブラウザのパスを正しく指定してください"},
                            {"swing.errInvalidUserName", "ユーザ名を正しく指定してください"},
                            {"swing.errInvalidPassword", "パスワードを正しく指定してください"},
                            {"swing.errFailedToOpenBrowser", "ブラウザの起動に失敗しました"},

                            {"swing.labelErrorMsg", "エラーメッセージ"},
                            {"swing.msgNotFound", "見つかりませんでした"},
                            {"swing.labelSearchForward", "前方に検索"},
                            {"swing.labelSearchBackward", "後方に検索"},
                            {"swing.labelSearchDialog", "検索ダイアログを表示"},

                            {"swing.menuExpand", "ツリーを開く"},
                            {"swing.menuCollapse", "ツリーを閉じる"},
                            {"swing.labelBack", "< 戻る"},
                            {"swing.labelNext", "次へ >"},
                            {"swing.labelFinish", "完了"},

                            {"swing.errNotAbsolutePath", "絶対パスを入力してください"},
                            {"swing.errFolderNotFound", "フォルダ ''{0}'' が見つかりません"},
                            {"swing.errInvalidFilename", "不当なファイル名です"},
                            {"swing.errSpecifyFolder", "フォルダを指定して下さい"},
                            {"swing.errFolderNotFound2", "フォルダが見つかりません"},
                            {"swing.errFileNotFound", "ファイルが見つかりません"},
                            {"swing.errInvalidURL", "不当なURLです"},
                            {"swing.errInvalidFolder", "不当なフォルダ名です"},
                            {"swing.errInputFolder", "フォルダを指定してください"},
                            {"swing.errInputFile", "ファイルを指定してください"},
                            {"swing.errInputURL", "URLを指定してください"},
                            {"swing.errInputFileOrURL", "ファイルまたはURLを指定してください"},
                            {"swing.errFileIsSpecified", "ファイルが指定されています"},
                            {"swing.errFolderIsSpecified", "フォルダが指定されています"},

                            {"swing.labelVersionInfo", "バージョン情報"},

                            {"swing.labelReuseConfig", "前バージョンの設定ファイルをインポートする場合は、、前バージョンがインストールされているフォルダを指定してください"},
                            {"swing.errConfigFileNotFound", "コンフィグファイルが見つかりません"},
                            {"swing.errFailedToLoadConfigFile", "コンフィグファイルの読み込みに失敗しました"},

                            {"swing.labelConfigFileSetting", "コンフィグファイル"},

                            {"swing.labelToolInit", "ツールの初期化"},
                            {"swing.labelUpdateSetting", "ツールの更新情報"},
                            {"swing.labelProxy", "プロキシ"},

                            {"swing.labelCopyURL", "URLをクリップボードにコピー"},
                            {"swing.labelOpenURL", "URLを開く"},
                            {"swing.labelToolName", "ツール名"},
                            {"swing.labelVersion", "バージョン"},
                            {"swing.labelDate", "日付"},
                            {"swing.labelRemarks", "補足"},
                            {"swing.labelURL", "URL"},
                            {"swing.labelCheckUpdateAuto", "ツールの更新情報を自動的にチェックする"},
                            {"swing.labelNoNeedToUpdate", "更新の必要はありません"},
                            {"swing.errGetUpdateInfo", "更新情報の取得に失敗しました"},
                            {"swing.labelLatestVersionAvailable", "最新版がダウンロードできます"},

                            {"swing.labelMaximize", "最大化"},
                            {"swing.labelRestore", "元に戻す"},


                            {"swing.labelYear", "年"},
                            {"swing.labelMonth", "月"},
                            {"swing.labelDay", "日"},
                            {"swing.labelHour", "時"},
                            {"swing.labelMinute", "分"},
                            {"swing.labelSecond", "秒"},

                            {"swing.labelInputDate", "日付の入力"},
                            {"swing.labelInputDateTime", "日付と時刻の入力"},
                            {"swing.labelInputTime", "時刻の入力"},
                            {"swing.labelInputGYearMonth", "年月の入力"},
                            {"swing.labe;InputGYear", "年の入力"},
                            {"swing.labelInputGMonthDay", "月日の入力"},
                            {"swing.labelInputGMonth", "月の入力"},
                            {"swing.labelInputGDay", "日の入力"},

                            {"swing.labelShowEditDialog", "編集ダイアログを表示"},


                            {"swing.labelPartialMatch", "部分一致"},
                            {"swing.labelCaseInsensitive", "大文字小文字を区別しない"},

                            {"swing.labelAddFile", "ファイルの追加"},
                            {"swing.labelAddFolder", "フォルダの追加"},
                            {"swing.labelAddHTTPPath", "HTTPパスの追加"},
                            {"swing.labelFolder", "フォルダ"},
                            {"swing.labelOpen", "開く"},
                            {"swing.labelClose", "閉じる"},

                            {"swing.errFailedToCreateFolder", "フォルダの作成に失敗しました"},
                            {"swing.msgAskCreateFolder", "フォルダが存在しません。作成しますか？"},
                            {"swing.errAlreadyRegistered", "このファイルまたはURLはすでに登録されています"},
                            {"swing.labelAlreadyLoaded", "読み込み済み"},
                            {"swing.labelFindingFiles", "ファイルを探しています..."},
                            {"swing.warningMoreFilesCannotBeAdded", "{0}ファイルが選択されています。これ以上ファイルを追加することはできません。"},

                            {"swing.errInvalidRegexGroupRef", "置換文字列が参照している正規表現グループが、パターン内に存在しません。"},

                            {"swing.labelInformation", "お知らせ"},


                            {"swing.labelItem", "項目"},
                            {"swing.labelItemSelection", "項目の選択"},
                            {"swing.msgDisplayItemSelectionDialog", "左側のリストに対する項目選択ダイアログを表示します"},
                            {"swing.msgChooseItem", "項目を選択してください"},

                            {"swing.labelAllValues", "(全て)"},
                            {"swing.labelEmpty", "(値なし)"},
                            {"swing.labelKeyword", "キーワードでフィルター"},
                            {"swing.labelValueList", "値でフィルター"},
                            {"swing.labelFilter", "フィルター"},
                            {"swing.labelClearFilter", "フィルターのクリア"},
                            {"swing.msgFoundMoreThanOne", "複数見つかりました"},

                            {"swing.errLevelMessage", "[MESSAGE]"},
                            {"swing.errLevelWarning", "[WARNING]"},
                            {"swing.errLevelError", "[ERROR]"},
                            {"swing.errLevelFatalError", "[FATAL ERROR]"},
                            {"swing.errLevelInconsistency", "[INCONSISTENCY]"},

                                                        {"swing.labelSelectAll", "全て選択"},
                                                        {"swing.labelDeselectAll", "全て非選択"},
                                                        {"swing.labelSelectSubtree", "サブツリーを選択"},
                                                        {"swing.labelDeselectSubtree", "サブツリーを非選択"},
                                                        
                                                        {"swing.labelUseSystemProxySettings", "システムのプロキシ設定を使用する"},
                                                        {"swing.labelSpecifyProxySettingsManually", "手動でプロキシを設定する"},
                    						{"swing.labelDoNotUseProxy", "プロキシを使用しない"}
    };

    /**
     * Returns the static table itself, not a copy. ListResourceBundle calls this only once per
     * bundle instance, lazily, on the first key lookup or key enumeration, and then keeps the map
     * it built. A bundle that has already loaded therefore never sees later writes into the array.
     */
    protected Object[][] getContents() {
        return resourceTable;
    }

}
