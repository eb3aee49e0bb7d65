/*
 * Japanese resource bundle that maps string keys to UI text: button and menu labels, dialog
 * titles, field labels, link type names, and progress, completion and error messages. When
 * MessageCreator loads the base name CommonResource from this package under a Japanese default
 * locale, ResourceBundle.getBundle selects this class. Every value is later passed through
 * MessageFormat, even when there are no arguments, so {0} and {1} are argument slots and a doubled
 * '' prints as one apostrophe. Each key must be unique across all bundles registered with
 * MessageCreator, or registration throws.
 */
package com.belnonex.xml.xbrl.util.res;

import java.util.ListResourceBundle;

/**
 * 共通リソースデータ(日本語版)
 */
public class CommonResource_ja extends ListResourceBundle {

  //Localized Resource
  static final Object[][] contents = {
    { "common.buttonOK", "了解" },
    { "common.buttonCancel", "取消" },
    { "common.buttonNew", "新規" },
    { "common.buttonAdd", "追加" },
    { "common.buttonEdit", "編集" },
    { "common.buttonDelete", "削除" },
    { "common.buttonMove", "移動" },
    { "common.buttonClear", "クリア" },
    { "common.buttonDefault", "デフォルト" },
    { "common.buttonRef", "参照" },
    { "common.buttonClose", "閉じる" },
    { "common.menuFile", "ファイル" },
    { "common.menuNew", "新規作成" },
    { "common.menuOpen", "開く" },
    { "common.menuSave", "上書き保存" },
    { "common.menuSaveAs", "名前を付けて保存" },
    { "common.menuProperty", "プロパティ" },
    { "common.menuClose", "閉じる" },
    { "common.menuEdit", "編集" },
    { "common.menuSearch", "検索" },
    { "common.menuView", "表示" },
    { "common.menuTool", "ツール" },
    { "common.menuOption", "オプション" },
    { "common.menuHelp", "ヘルプ" },
    { "common.menuVersion", "バージョン情報" },
    { "common.menuCompare", "比較" },
    { "common.menuConvert", "変換" },
    { "common.menuCreate", "作成" },
    { "common.menuValidate", "検証" },
    { "common.confirmExit", "終了しますか？" },
    { "common.confirmOverride", "ファイルはすでに存在します。上書きしますか？" },
    { "common.dialogConfirm", "確認" },
    { "common.dialogInfo", "情報" },
    { "common.dialogWarning", "警告" },
    { "common.dialogError", "エラー" },
    { "common.labelURI", "名前空間 URI" },
    { "common.labelLocalName", "ローカル名" },
    { "common.labelValue", "値" },
    { "link.presentation", "プレゼンテーション" },
    { "link.calculation", "計算" },
    { "link.definition", "定義" },
    { "link.label", "ラベル" },
    { "link.reference", "リファレンス" },
    { "link.footnote", "脚注" },
    { "link.user", "ユーザ定義" },
    //処理完了時のメッセージ
    { "common.message.loadCompleted", "ロードが完了しました({0} ms)" },
    { "common.message.saveCompleted", "セーブが完了しました({0} ms)" },
    { "common.message.validationCompleted", "バリデーションが完了しました({0} ms)" },
    { "common.message.deserializeCompleted", "デシリアライズが完了しました({0} ms)" },
    { "common.message.serializeCompleted", "シリアライズが完了しました({0} ms)" },
    { "common.message.repairTaxonomyCompleted", "復元が完了しました({0} ms)" },
    { "common.message.keepTaxonomyCompleted", "自動保存が完了しました({0} ms)" },
    { "common.message.importCompleted", "インポートが完了しました({0} ms)" },
    { "common.message.exportCompleted", "エクスポートが完了しました({0} ms)" },
    { "common.message.finalizeCompleted", "ファイナライズが完了しました({0} ms)" },
    { "common.message.xbrlInsXsdAdded", "ベーススキーマ ''xbrl-instance.xsd'' をスキーマ ''{0}'' に追加しました。" },
    { "common.message.rootOnlyNotSaved", "要素 ''{1}'' に対する{0}リンクのルートは子を持たないため保存されませんでした。" },
    { "common.message.msgCompleted", "完了しました" },
    { "common.msgCanceled", "キャンセルされました" },
    { "common.menuWindow", "ウィンドウ" },
    { "common.menuExit", "終了" },
    { "common.errFatalError", "致命的エラー" },
    { "common.errUnknownHost", "不明なホスト''{0}''です。或いは、プロキシーの設定に問題があります。" },
    { "common.errJavaVersion", "Javaのバージョンは {0} です。\nこのプログラムを動作させるには、Java {1} 以降が必要です。" },
    { "common.errInvalidURI", "不正なURIです" },
    { "common.msgNowProcessing", "処理中です..." },
    { "common.msg.fileNotFound", "ファイル''{0}''を取得出来ません。" },
    { "common.msg.extracting", "展開しています。({0})" },
    { "common.msg.validating", "バリデーションを行っています。" },
    { "common.msg.removingLinkbases", "リンクベースを取り外しています。" },
    { "common.msg.removingSchemas", "スキーマを取り外しています。" },
    { "common.msg.removingSchemasLinkbases", "スキーマ及びリンクベースを取り外しています。" },
    { "common.msg.removingLinkbasesRemoved", "リンクベースの取り外しが完了しました({0} ms)" },
    { "common.msg.removingSchemasRemoved", "スキーマの取り外しが完了しました({0} ms)" },
    { "common.msg.removingSchemasLinkbasesRemoved", "スキーマ及びリンクベースの取り外しが完了しました({0} ms)" },
    { "common.err.cannotDetachLinkbase", "他のリンクベースから参照されているリンクベースを取り外すことができません: {0}" },
    { "common.err.cannotDetachLinkbases", "他の文書から参照されている可能性があるためリンクベースを取り外すことができません。" },
    { "common.err.cannotDetachSchemas", "他の文書から参照されている可能性があるためスキーマを取り外すことができません。" },
    { "common.err.cannotDetachSchemasLinkbases", "他の文書から参照されている可能性があるためスキーマ及びリンクベースを取り外すことができません。" },
    { "common.err.canNotOperateReadOnlyFileOrFolder", "読み取り専用のファイルまたはフォルダ''{0}''の操作はできません" },
    { "common.err.canNotCopyFolderToDescendant", "フォルダ''{0}''を子孫にコピーすることは出来ません。" },
    { "common.err.canNotMoveFolderToDescendant", "フォルダ''{0}''を子孫に移動することは出来ません。" },
  };

  /**
   * ListResourceBundle calls this lazily, on the first lookup or key enumeration, and builds its
   * key table from the rows. Each row must be a two-element pair of a String key and its value.
   * Placeholders are numbered per message, so rootOnlyNotSaved fills {0} with the link type and
   * {1} with the element name, even though {1} appears first.
   */
  protected Object[][] getContents() {
    // The static array itself is returned without a copy, so this bundle and code in the same
    // package share the one array object.
    return contents;
  }
}
