/*
 * Supplies the Japanese text for the explorer's user interface: pane titles, tool names with their
 * descriptions, option labels, menu entries, field labels and dialog messages. Each entry pairs a
 * dotted key with a string, and the key's second segment groups it as pane, panel, option, menu,
 * label or msg. The ResourceBundle machinery reads the table through getContents, and callers
 * fetch a string by key. Several messages carry numbered placeholders such as {0} and {1}, so
 * callers must format them with matching arguments before display. Some messages also embed line
 * breaks so that they show as several lines.
 */
package com.belnonex.xml.xbrl.xwexplorer.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class through its _ja suffix when the requested locale is
 * Japanese. Any key not found here is looked up in the parent bundle, which is the one with the
 * same base name and no suffix. Every value in the table is a String, so getString can return each
 * entry without a ClassCastException. Because lookups go by key, a new entry only needs a unique
 * key; its position in the array does not matter. A key added in another locale's bundle but not
 * here falls back to that parent bundle's text.
 */
public class XWandExplorerResource_ja extends ListResourceBundle {
	/**
	 * Each row is a two-element pair of key and value, and ListResourceBundle throws a
	 * NullPointerException if either element is null. If a key appears twice, the later row
	 * replaces the earlier one in the lookup map. A doubled apostrophe, as in ''{0}'', gives one
	 * literal apostrophe when the string goes through java.text.MessageFormat, which also fills
	 * {0}, {1} and {2} from the argument array by index. For example, tooManyTaxonomies with the
	 * argument 1200 reads as the warning with 1200 inside the parentheses, then a line break, then
	 * the question.
	 */
	static final Object[][] contents = {
		{"xwexplorer.pane.taxonomyTitle", "DTS"},
		{"xwexplorer.pane.folderTitle", "フォルダ構造"},
		{"xwexplorer.pane.instanceTitle", "インスタンス文書"},
		{"xwexplorer.pane.subTitle", "同名のDTS"},
		{"xwexplorer.pane.projectsTitle", "プロジェクト"},
		{"xwexplorer.pane.referenceTitle", "参照元"},
		{"xwexplorer.pane.searchTitle", "検索"},
		{"xwexplorer.panel.desc.taxonomy", "DTSを表示します。"},
		{"xwexplorer.panel.desc.folder", "フォルダの構造を表示します。"},
		{"xwexplorer.panel.desc.instance", "インスタンス文書を表示します。"},
		{"xwexplorer.panel.desc.sub", "同一の名前空間名を持つDTSを表示します。"},
		{"xwexplorer.panel.desc.projects", "プロジェクトを表示します。"},
		{"xwexplorer.panel.desc.reference", "選択された文書を参照している文書を表示します。"},
		{"xwexplorer.panel.desc.search", "文書を検索して表示します。"},
		{"xwexplorer.panel.chooseFolder", "フォルダの選択"},
		{"xwexplorer.panel.chooseRssFile", "RSSファイルの選択"},
		{"xwexplorer.panel.diffSource", "比較元"},
		{"xwexplorer.panel.diffTarget", "比較先"},
		{"xwexplorer.panel.selectTool", "操作を選択して下さい"},
		{"xwexplorer.panel.selectTarget", "対象を選択して下さい"},
		{"xwexplorer.panel.openTaxonomy", "タクソノミーをTEで開く"},
		{"xwexplorer.panel.openTaxonomyDesc", "タクソノミーエディタでタクソノミーを開きます"},
		{"xwexplorer.panel.openInstance", "インスタンスをICで開く"},
		{"xwexplorer.panel.openInstanceDesc", "インスタンスクリエータでインスタンスを開きます"},
		{"xwexplorer.panel.openFolder", "フォルダを開く"},
		{"xwexplorer.panel.openFolderDesc", "ファイルエクスプローラでフォルダを開きます"},
		{"xwexplorer.panel.openFile", "ファイルをシステムツールで開く"},
		{"xwexplorer.panel.openFileDesc", "システムツールでファイルを開きます"},
		{"xwexplorer.panel.diffTaxonomy", "タクソノミーを比較する"},
		{"xwexplorer.panel.diffTaxonomyDesc", "タクソノミーを比較して結果を表示します"},
		{"xwexplorer.panel.diffTaxonomyReport", "タクソノミーの差分をレポートする"},
		{"xwexplorer.panel.diffTaxonomyReportDesc", "タクソノミーを比較して差分をレポートします"},
		{"xwexplorer.panel.diffAllTaxonomy", "タクソノミーを全て比較・レポートする"},
		{"xwexplorer.panel.diffAllTaxonomyDesc", "同一の名前空間のタクソノミーを全て比較・レポートします"},
		{"xwexplorer.panel.diffInstance", "インスタンスを比較する"},
		{"xwexplorer.panel.diffInstanceDesc", "インスタンスを比較して結果を表示します"},
		{"xwexplorer.panel.diffInstanceReport", "インスタンスの差分をレポートする"},
		{"xwexplorer.panel.diffInstanceReportDesc", "インスタンスを比較して差分をレポートします"},
		{"xwexplorer.panel.viewText", "テキストを閲覧する"},
		{"xwexplorer.panel.viewTextDesc", "テキストビューアでファイルを閲覧します"},
		{"xwexplorer.panel.createExtendedTaxonomy", "拡張タクソノミーを作成する"},
		{"xwexplorer.panel.createExtendedTaxonomyDesc", "選択された文書をインポートする拡張タクソノミーを作成します"},
		{"xwexplorer.panel.createInstance", "インスタンスを作成する"},
		{"xwexplorer.panel.createInstanceDesc", "選択された文書をインポートするインスタンスを作成します"},
		{"xwexplorer.panel.createAndOpenExtendedTaxonomy", "拡張タクソノミーを作成し、開く"},
		{"xwexplorer.panel.createAndOpenExtendedTaxonomyDesc",
			"選択された文書をインポートする拡張タクソノミーを作成し、タクソノミーエディタで開きます"},
		{"xwexplorer.panel.createAndOpenInstance", "インスタンスを作成し、開く"},
		{"xwexplorer.panel.createAndOpenInstanceDesc",
			"選択された文書をインポートするインスタンスを作成し、インスタンスクリエータで開きます"},
		{"xwexplorer.panel.fixLinks", "XBRLファイルのリンク切れを修復する"},
		{"xwexplorer.panel.fixLinksDesc", "XBRLファイルのリンク切れを検出し修復します"},
		{"xwexplorer.panel.searchDocument", "文書を検索する"},
		{"xwexplorer.panel.searchDocumentDesc", "文書を検索して選択します"},
		{"xwexplorer.panel.newTaxonomy", "新規タクソノミーの作成"},
		{"xwexplorer.panel.newTaxonomyDesc", "新規タクソノミーを作成します"},
		{"xwexplorer.panel.makeFolder", "フォルダの作成"},
		{"xwexplorer.panel.makeFolderDesc", "フォルダを作成します"},
		{"xwexplorer.panel.createFolder", "フォルダの作成"},
		{"xwexplorer.panel.createFolderDesc", "フォルダを作成します"},
		{"xwexplorer.panel.removeFiles", "ファイルの削除"},
		{"xwexplorer.panel.removeFilesDesc", "ファイルを削除します"},
		{"xwexplorer.panel.editTargetNamespace", "対象名前空間名の編集"},
		{"xwexplorer.panel.editTargetNamespaceDesc", "対象名前空間名を編集します"},
		{"xwexplorer.panel.editDescription", "説明の編集"},
		{"xwexplorer.panel.editDescriptionDesc", "説明を編集します"},
		{"xwexplorer.panel.renameFile", "ファイル名の変更"},
		{"xwexplorer.panel.renameFileDesc", "ファイル名を変更します"},
		{"xwexplorer.panel.changeReference", "参照の変更"},
		{"xwexplorer.panel.changeReferenceDesc", "このファイルに対する参照パスを変更します"},
		{"xwexplorer.panel.renameFiles", "ファイル名(複数)の変更"},
		{"xwexplorer.panel.renameFilesDesc", "選択されたフォルダ配下の複数のファイルのファイル名を変更します"},
		{"xwexplorer.panel.editTargetNamespaces", "対象名前空間名(複数)の編集"},
		{"xwexplorer.panel.editTargetNamespacesDesc",
			"選択されたフォルダ配下の複数のスキーマの対象名前空間名を編集します"},
		{"xwexplorer.option.explorer.name", "エクスプローラ"},
		{"xwexplorer.option.explorer.desc", "エクスプローラ設定"},
		{"xwexplorer.option.explorer.load", "読み込み"},
		{"xwexplorer.option.explorer.loadOtherFiles", "スキーマ以外のファイルも読み込む"},
		{"xwexplorer.option.explorer.processLocatorReferences",
			"ファイル読み込み時にロケータによる参照も処理する(処理に時間がかかるようになります)"},
		{"xwexplorer.option.explorer.loadRemoteFiles", "リモートファイルを読み込む(処理に時間がかかるようになります)"},
		{"xwexplorer.option.explorer.tool.enabled", "「{0}」に対する有効な操作"},
		{"xwexplorer.menu.explorer", "エクスプローラ"},
		{"xwexplorer.menu.launchExplorer", "エクスプローラの起動"},
		{"xwexplorer.menu.searchFiles", "検索フォルダを指定してエクスプローラを起動"},
		{"xwexplorer.menu.addSearchFolder", "検索フォルダの追加"},
		{"xwexplorer.menu.addRssFile", "RSSファイルの追加"},
		{"xwexplorer.menu.addAnyFile", "{0}の追加"},
		{"xwexplorer.menu.updateFiles", "ファイルの更新(再読込)"},
		{"xwexplorer.menu.removeFromView", "ビューから削除する"},
		{"xwexplorer.menu.restoreView", "ビューを復元する"},
		{"xwexplorer.menu.removeLinkbasesFromView", "全てのリンクベースをビューから削除する"},
		{"xwexplorer.menu.addProject", "プロジェクトの追加"},
		{"xwexplorer.menu.selectDocument", "文書の選択"},
		{"xwexplorer.menu.removeBackupFolder", "バックアップフォルダの削除"},
		{"xwexplorer.menu.searchInstance", "インスタンス文書の検索"},
		{"xwexplorer.label.explorerTitle", "エクスプローラ"},
		{"xwexplorer.label.unknown", "不明"},
		{"xwexplorer.label.outputFolder", "出力フォルダ"},
		{"xwexplorer.label.fileType", "ファイル種別"},
		{"xwexplorer.label.moveFiles", "ファイルの移動"},
		{"xwexplorer.label.copyFiles", "ファイルのコピー"},
		{"xwexplorer.label.addProject", "プロジェクトの追加"},
		{"xwexplorer.label.editProject", "プロジェクトの編集"},
		{"xwexplorer.label.taxonomySchema", "スキーマ"},
		{"xwexplorer.label.xbrlFiles", "XBRLファイル"},
		{"xwexplorer.label.xmlFiles", "XMLファイル"},
		{"xwexplorer.label.fixLinks", "XBRLファイルのリンク切れの修復"},
		{"xwexplorer.label.nonExistentFile", "存在しないファイル"},
		{"xwexplorer.label.chooseAnotherFileToFixLink", "代わりのファイルの選択"},
		{"xwexplorer.label.changeReferences", "参照の変更"},
		{"xwexplorer.label.searchByDocumentName", "文書の名前で検索"},
		{"xwexplorer.label.searchByDocumentDesc", "文書の説明で検索"},
		{"xwexplorer.label.searchByElemName", "要素の名前で検索"},
		{"xwexplorer.label.searchByElemLabel", "要素のラベルで検索"},
		{"xwexplorer.label.searchByElemRef", "要素のリファレンスで検索"},
		{"xwexplorer.label.searchByItemName", "項目の名前で検索"},
		{"xwexplorer.label.searchByItemLabel", "項目のラベルで検索"},
		{"xwexplorer.label.searchByItemRef", "項目のリファレンスで検索"},
		{"xwexplorer.label.searchByItemValue", "項目の値で検索"},
		{"xwexplorer.label.searchInvert", "条件に当てはまらない文書を検索する"},
		{"xwexplorer.label.modify", "変更"},
		{"xwexplorer.label.preProcessing", "開始処理"},
		{"xwexplorer.label.postProcessing", "終了処理"},
		{"xwexplorer.label.searchFolder", "検索フォルダ"},
		{"xwexplorer.label.rssFile", "RSSファイル"},
		{"xwexplorer.msg.selectItem", "項目を1つ指定して下さい"},
		{"xwexplorer.msg.noXbrlFiles", "XBRLファイルは見つかりませんでした。"},
		{"xwexplorer.msg.addFolder", "以下のフォルダを検索対象に追加しますか？\n{0}"},
		{"xwexplorer.msg.selectSchema", "スキーマを選択して下さい"},
		{"xwexplorer.msg.failedToSearchFiles", "ファイルの検索に失敗しました"},
		{"xwexplorer.msg.canDeleteFiles", "ファイルを削除してもよろしいですか？"},
		{"xwexplorer.msg.changeReference", "参照を更新しますか？"},
		{"xwexplorer.msg.canDeleteProjects", "プロジェクトを削除してもよろしいですか？"},
		{"xwexplorer.msg.canNotOperateFileOrFolder", "ファイルまたはフォルダ''{0}''の操作ができません"},
		{"xwexplorer.msg.canNotOperateReadOnlyFileOrFolder",
			"読み取り専用のファイルまたはフォルダ''{0}''の操作はできません"},
		{"xwexplorer.msg.canNotCreateFileOrFolder", "ファイルまたはフォルダ''{0}''の作成ができません"},
		{"xwexplorer.msg.canNotDeleteFileOrFolder", "ファイルまたはフォルダ''{0}''の削除ができません"},
		{"xwexplorer.msg.fileOrFolderExists", "ファイルまたはフォルダ''{0}''は既に存在します"},
		{"xwexplorer.msg.projectExists", "プロジェクトは既に存在します"},
		{"xwexplorer.msg.changingReferences", "参照を更新しています。"},
		{"xwexplorer.msg.changingReferencesComp", "参照の更新が終了しました。({0} ms)"},
		{"xwexplorer.msg.editingFiles", "ファイルを更新しています。"},
		{"xwexplorer.msg.editingFilesComp", "ファイルの更新が終了しました。({0} ms)"},
		{"xwexplorer.msg.failedToChangeReferences", "参照の更新に失敗しました。"},
		{"xwexplorer.msg.failedToEditFiles", "ファイルの更新に失敗しました。"},
		{"xwexplorer.msg.fileModified", "ファイルを修正しました: {0}"},
		{"xwexplorer.msg.linksNotFixed", "修復が必要なファイル或いは修復が可能なファイルはありませんでした。"},
		{"xwexplorer.msg.noCandidateFound",
			"XBRLファイルのリンク切れが検出されましたが、\n"
				+ "代わりになるファイルが見つかりませんでした。\n"
				+ "ドラッグ＆ドロップでリンクの手動修復を行って下さい。\n"
				+ " \n"
				+ "[存在しないファイル]\n"
				+ "{0}"},
		{"xwexplorer.msg.alternativeAutomaticallyChosen",
			"XBRLファイルのリンク切れが検出されました。\n"
				+ "以下のファイルを代わりに使用しますが、よろしいですか？\n"
				+ " \n"
				+ "[存在しないファイル]\n"
				+ "{0}\n"
				+ " \n"
				+ "[代わりのファイル]\n"
				+ "{1}"},
		{"xwexplorer.msg.chooseAlternative",
			"XBRLファイルのリンク切れが検出されました。\n"
				+ "代わりに使用するファイルを選択して下さい。\n"
				+ " \n"
				+ "[存在しないファイル]\n"
				+ "{0}\n"
				+ " \n"
				+ "[代わりのファイル]"},
		{"xwexplorer.msg.searchDocument", "文書を検索しています。"},
		{"xwexplorer.msg.searchDocumentResult", "{0}個の文書が見つかりました。"},
		{"xwexplorer.msg.searchDocumentComp", "文書の検索が終了しました。({0} ms)"},
		{"xwexplorer.msg.onlyPartOfReferencesDisplayed", "一部の参照元のみを表示しています"},
		{"xwexplorer.msg.enableSearchOption", "オプション\"{0}＞{2}...\"を有効にして下さい"},
		{"xwexplorer.msg.outOfProject",
			"参照されているファイルがプロジェクト外のフォルダに配置されています。そのフォルダをプロジェクト"
				+ "に追加するか、「参照元」に表示されているファイルを修正して下さい。"},
		{"xwexplorer.msg.brokenLink",
			"参照されているファイルが存在しません。「参照元」に表示されているファイルを修正して下さい。"},
		{"xwexplorer.msg.folderNotFound", "フォルダが見つかりません。"},
		{"xwexplorer.msg.canNotCopyFolderToDescendant", "フォルダ''{0}''を子孫にコピーすることは出来ません。"},
		{"xwexplorer.msg.canNotMoveFolderToDescendant", "フォルダ''{0}''を子孫に移動することは出来ません。"},
		{"xwexplorer.msg.canNotRefSameNsSchemas", "同一の名前空間名''{0}''を持つ複数のスキーマを参照することは出来ません。"},
		{"xwexplorer.msg.duplicateDocuments", "文書''{0}''が複数選択されているため一つだけ使用します。"},
		{"xwexplorer.msg.removeBackupFolder", "バックアップフォルダ''{0}''を削除してもよろしいですか？"},
		{"xwexplorer.msg.backupFolderRemoved", "バックアップフォルダが削除されました。"},
		{"xwexplorer.msg.backupFolderNotRemoved", "バックアップフォルダの削除に失敗しました。"},
		{"xwexplorer.msg.backupFolderNotExist", "バックアップフォルダは存在しません。"},
		{"xwexplorer.msg.loadingProjectData", "プロジェクトデータを読み込んでいます"},
		{"xwexplorer.msg.savingProjectData", "プロジェクトデータを保存しています"},
		{"xwexplorer.msg.loadingProjectDataComp", "読み込みが終了しました。({0} ms)"},
		{"xwexplorer.msg.updateFiles", "プロジェクト内のファイルが変更されています。ファイルの更新を実行しますか？"},
		{"xwexplorer.msg.enableLoadRemoteFiles",
		    "リモートファイルの読み込みが無効になっています。正確な解析を行うためにオプションを有効にしますか？"},
		{"xwexplorer.msg.enableUriMapCache",
			"URIマップのキャッシュの設定が無効になっています。読み込みを高速にするためにオプションを有効にしますか？"},
		{"xwexplorer.msg.tooManyTaxonomies",
			"表示されるタクソノミー({0})が多すぎます。表示には時間がかかる可能性があります。\n"
				+ "タクソノミーの表示を継続しますか？"}
	};

	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
	 * HashMap. Lookups after that use the map, so changing the array afterwards has no effect on a
	 * bundle that is already loaded. The method returns the shared static array itself and does
	 * not make a copy.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
