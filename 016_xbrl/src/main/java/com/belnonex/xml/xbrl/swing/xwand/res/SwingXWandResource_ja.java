/*
 * Supplies the Japanese user-interface text for the XWand Swing screens as a fixed table of key
 * and string pairs: table headers, panel titles, labels, buttons, prompts, error and status
 * messages, and the name-formatting dialog. The class holds no logic of its own.
 * `java.util.ResourceBundle` finds it through the `_ja` suffix on the bundle name when a Japanese
 * locale is requested, then asks it once for its table and answers later key lookups from that.
 * Several values contain `{0}` and doubled single quotes, which only become final text when the
 * caller passes them through `java.text.MessageFormat`.
 */
package com.belnonex.xml.xbrl.swing.xwand.res;

import java.util.ListResourceBundle;

/**
 * `ResourceBundle.getBundle` with the base name `SwingXWandResource` and a Japanese locale
 * resolves to this class because of the `_ja` suffix. A key absent from this table is looked up in
 * the parent bundle, if one exists. If neither has it, `getString` throws
 * `MissingResourceException`, so every key the screens use must appear here or in that parent.
 */
public class SwingXWandResource_ja extends ListResourceBundle {
	/**
	 * Each row is a two-element pair: a `String` key and its display text. `ListResourceBundle`
	 * copies all rows into its own lookup map, so row order and the comment groupings have no
	 * effect on lookup. A null key or value makes that copy throw `NullPointerException`. Values
	 * with `{0}` are `MessageFormat` patterns, where a doubled quote prints as one quote. For
	 * example, `getString("msg.attrRequired")` formatted with the argument `id` gives 属性'id'が必要です.
	 * Separate entries exist for a count of one (`overdueCountOne`) and for other counts
	 * (`overdueCount`), so whoever formats the message picks between them. Several values are
	 * plain symbols or "OK", repeated under different keys, so each dialog keeps its own key.
	 */
	static final Object[][] contents = {
		/*
		 * テーブルヘッダ
		 */
		{"tableHeader.language", "言語"}
		, {"tableHeader.role", "ロール"}
		, {"tableHeader.text", "テキスト"}
		, {"tableHeader.attrNname", "属性名"}
		, {"tableHeader.attrValue", "属性値"}
		
		/*
		 * 各パネルタイトル
		 */
		, {"panel.title.documentation", "ドキュメンテーション"}
		, {"panel.title.subGroup", "代替グループ"}
		, {"panel.title.basicAttr", "基本属性"}
		, {"panel.title.otherAttr", "その他の属性"}
		, {"panel.title.basicAttrSum", "属性(要約)"}
		, {"panel.title.contentModel", "内容モデル"}
		, {"panel.title.confirmation", "確認"}
		, {"panel.title.newRoleType", "roleTypeの新規作成"}
		, {"panel.title.editRoleType", "roleTypeの編集"}
		, {"panel.title.newRrcroleType", "arcroleTypeの新規作成"}
		, {"panel.title.editRrcroleType", "arcroleTypeの編集"}
		, {"panel.title.newDocumentation", "ドキュメンテーションの新規作成"}
		, {"panel.title.editDocumentation", "ドキュメンテーションの編集"}
		, {"panel.title.newUserAttr", "その他の属性の新規作成"}
		, {"panel.title.editUserAttr", "その他の属性の編集"}
		, {"panel.title.labelView", "ラベルのビュー"}
		, {"panel.title.qNameView", "修飾名のビュー"}
		, {"panel.title.newURIMap", "URIマップの新規作成"}
		, {"panel.title.editURIMap", "URIマップの編集"}
		, {"panel.title.newTaxPack", "タクソノミーパッケージの新規作成"}
		, {"panel.title.editTaxPack", "タクソノミーパッケージの編集"}
		, {"panel.title.newParameter", "パラメータの新規作成"}
		, {"panel.title.editParameter", "パラメータの編集"}
		, {"panel.title.newParameterSetting", "パラメータ設定の新規作成"}
		, {"panel.title.editParameterSetting", "パラメータ設定の編集"}
		, {"panel.title.labelColumn", "ラベルの列"}
		, {"panel.baseSchema", "ベーススキーマ"}
		, {"panel.title.partColumn", "リファレンスの列"}
		, {"panel.title.newGenericLabel", "Genericラベルの新規作成"}
		, {"panel.title.editGenericLabel", "Genericラベルの編集"}
		, {"panel.title.locator", "ロケータ"}
		, {"panel.title.arc", "アーク"}
		, {"panel.title.xlDecl", "拡張リンク宣言"}
		, {"panel.ltitle.inkbaseSysId", "リンクベース情報"}
		, {"panel.title.terminateConnection", "接続の切断"}
		, {"panel.arcptoc", "親リンクからこのリンクへのアーク"}
		, {"panel.locp", "親リンクのロケータ情報"}
		, {"panel.locc", "このリンクのロケータ情報"}
		, {"panel.linkp", "親リンク"}
		, {"panel.linkc", "このリンク"}
		, {"swing.panel.property", "プロパティ"}
		, {"panel.title.newUserXLinkDecl", "拡張リンク宣言の新規作成"}
		, {"panel.title.editUserXLinkDecl", "拡張リンク宣言の編集"}
		, {"panel.title.newUserResource", "ユーザ定義リソースの新規作成"}
		, {"panel.title.editUserResource", "ユーザ定義リソースの編集"}
		, {"panel.title.newUserArc", "ユーザ定義アークの新規作成"}
		, {"panel.title.editUserArc", "ユーザ定義アークの編集"}

		/*
		 * その他のUIラベル
		 */
		, {"label.defAttrName", "属性名"}
		, {"label.defElemName", "要素名"}
		, {"label.nsURI", "名前空間URI"}
		, {"label.localName", "ローカル名"}
		, {"label.attrValue", "属性値"}
		, {"label.taxonomy", "タクソノミー"}
		, {"label.schema", "スキーマ"}
		, {"label.baseSchema", "ベーススキーマ"}
		, {"label.linkbase", "リンクベース"}
		, {"label.instance", "インスタンス"}
		, {"label.presentation", "プレゼンテーション"}
		, {"label.calculation", "計算"}
		, {"label.definition", "定義"}
		, {"label.label", "ラベル"}
		, {"label.reference", "リファレンス"}
		, {"label.userLinkbase", "ユーザ定義"}
		, {"label.mixedLinkbase", "混合"}
		, {"label.prefix", "接頭辞"}
		, {"label.targetNamespace", "対象名前空間名"}
		, {"label.schemaPath", "スキーマパス"}
		, {"label.instancePath", "インスタンスパス"}
		, {"label.option", "オプション"}
		, {"label.searchTargets", "検索対象"}
		, {"label.direction", "方向"}
		, {"label.find", "検索"}
		, {"label.replace", "置換"}
		, {"label.replaceAll", "全て置換"}
		, {"label.word", "単語"}
		, {"label.caseSensitive", "大文字小文字を区別"}
		, {"label.forward", "次へ"}
		, {"label.backward", "戻る"}
		, {"label.findByName", "要素名で検索"}
		, {"label.findByLabel", "ラベルで検索"}
		, {"label.findByReference", "リファレンスで検索"}
		, {"label.qName", "修飾名"}
		, {"label.inverse", "逆"}
		, {"label.useUriMap", "URIマップを使用する"}
		, {"label.useTaxPack", "タクソノミーパッケージを使用する"}
		, {"label.userCache", "リモートから取得したファイルをローカルにキャッシュし、URIマップに登録する"}
		, {"label.select", "選択"}
		, {"label.selectAll", "全て選択"}
		, {"label.useStdLabel", "ラベルが見つからない場合に標準ラベルを表示する"}
		, {"label.fileSummary", "ファイル概要"}
		, {"label.baseSchemas", "ベーススキーマ"}
		, {"label.linkbaseRefs", "リンクベース参照"}
		, {"label.fileType", "ファイル種別"}
		, {"label.documentation", "説明"}
		, {"label.schemaRefs", "スキーマ参照"}
		, {"label.definedXLinkRoles", "定義されている拡張リンクロール"}
		, {"label.xmlSchema", "XMLスキーマ"}
		, {"label.instanceDocument", "インスタンス文書"}
		, {"label.folder", "フォルダ"}
		, {"label.baseFolder", "ベースフォルダ"}
		, {"label.file", "ファイル"}
		, {"label.fileName", "ファイル名"}
		, {"label.fileOrURL", "ファイルまたはURL"}
		, {"label.sort", "ソート"}
		, {"label.comment.targetNone", "対象未選択"}
		, {"label.comment.targetNodeDesc", "コメント対象が選択されていません。"}
		, {"xwand.swing.label.genericLabel", "Genericラベル"}
		, {"xwand.swing.label.candidates", "候補"}
		, {"xwand.swing.label.saveParameter", "パラメータを保存する"}
		, {"xwand.swing.label.maxSaveSize", "最大保存件数"}

		/*
		 * ボタンラベル
		 */
		, {"button.item", "項目"}
		, {"button.tuple", "タプル"}
		, {"button.none", "なし"}
		, {"button.other", "その他"}
		, {"button.edit", "編集"}
		, {"button.add", "追加"}
		, {"button.delete", "削除"}
		, {"button.editAnonymousType", "..."}
		, {"button.syncSchemaPath", "スキーマパスの同期"}
		, {"button.syncLinkbasePath", "リンクベースパスの同期"}
		, {"button.saveLinkbaseInSD", "スキーマと同じフォルダにリンクベースを保存する"}
		, {"button.loadBaseSchemaInSD", "スキーマと同じフォルダのベーススキーマを読み込む"}
		, {"button.editBaseSchemaPath", "ベーススキーマのパスの編集"}
		, {"button.calcel", "取り消し"}
		, {"button.close", "閉じる"}
		, {"button.changeEditabilityOfAllDocuments", "全ての文書を編集可能にする"}
		, {"button.mkdir", "フォルダの作成"}
		, {"button.syncFolders", "フォルダの同期"}
		, {"button.addPrefix", "接頭辞の追加"}

		, {"xwand.swing.button.save", "保存"}
		, {"xwand.swing.button.load", "読み込み"}

		/*
		 * その他
		 */
		, {"cbox.dirMap", "フォルダのマッピング情報を同時に登録する"}
		, {"swing_xwand.labelBeginning", "期首"}
		, {"swing_xwand.labelContextID", "コンテキストID"}
		, {"swing_xwand.labelType", "種別"}
		, {"swing_xwand.errInvalidChildItems", "子項目が不当です"}
		, {"swing_xwand.errMissingRequiredItems", "必要な項目が存在しません"}
		, {"swing_xwand.sorterElemName", "要素のラベルで並べ替え"}
		, {"swing_xwand.sorterElemNameDesc", "要素のラベルで並べ替え"}

		/*
		 * メッセージ
		 */
		, {"msg.inputPrefix", "接頭辞を入力して下さい"}
		, {"msg.inputSysId", "システム識別子を入力して下さい"}
		, {"msg.inputZipFile", "タクソノミーパッケージ(ZIP)ファイルを入力して下さい"}
		, {"msg.inputTargetNamespaceOrSysId", "対象名前空間名またはシステム識別子を入力して下さい"}
		, {"msg.inputTargetNamespace", "対象名前空間名を入力して下さい"}
		, {"msg.inputNamespace", "名前空間名を入力して下さい"}
		, {"msg.inputWord", "単語を入力して下さい"}
		, {"msg.inputId", "idを入力して下さい"}
		, {"msg.inputValue", "値を入力して下さい"}
		, {"msg.inputArcroleURI", "arcroleURIを入力して下さい"}
		, {"msg.inputRoleURI", "roleURIを入力して下さい"}
		, {"msg.inputText", "テキストを入力して下さい"}
		, {"msg.inputNumber", "数値を入力して下さい"}
		, {"msg.inputPositiveInteger", "正数値を入力して下さい"}
		, {"msg.inputLocalName", "ローカル名を入力して下さい"}
		, {"msg.inputAttrName", "属性名を入力して下さい"}
		, {"msg.inputAttrValue", "属性値を入力して下さい"}
		, {"msg.inputElemName", "要素名を入力して下さい"}
		, {"msg.checkUsedOn", "usedOnを選択して下さい"}
		, {"msg.invalidPrefix", "不正な接頭辞です"}
		, {"msg.invalidSysId", "不正なシステム識別子です"}
		, {"msg.invalidFile", "指定されたファイルは存在しないかファイルではありません"}
		, {"msg.invalidURI", "不正なURIです"}
		, {"msg.invalidId", "不正なidです"}
		, {"msg.invalidLocalName", "不正なローカル名です"}
		, {"msg.invalidAttrValue", "不正な属性値です"}
		, {"msg.invalidAttrName", "使用できない属性名です"}
		, {"msg.invalidElemName", "使用できない要素名です"}
		, {"msg.sameName", "同一の名前が存在します"}
		, {"msg.sameString", "同一の文字列が指定されています"}
		, {"msg.sameFileNameReplace", "ファイル名を変更して下さい"}
		, {"msg.sameTargetNamespaceReplace", "対象名前空間名を変更して下さい"}
		, {"msg.samePrefix", "同一の接頭辞が存在します"}
		, {"msg.fileNotFoundSpecifyAnother", "ファイル''{0}''を取得出来ません。\n代わりに読み込むファイルを指定して下さい。あるいは、HTTPプロキシの設定を見直して下さい。"}
		, {"msg.checkFindOption", "検索対象を一つ以上選択して下さい"}
		, {"msg.sameSysId", "リモートシステム識別子と同一のローカルシステム識別子を指定することは出来ません"}
		, {"msg.duplicateSysId", "同一のシステム識別子が既に存在します"}
		, {"msg.inputPartElement", "part要素を選択して下さい"}
		, {"msg.selectEditableSchema", "編集可能なスキーマを選択して下さい"}
		, {"msg.selectElementTarget", "要素を追加するスキーマ(Elem. Target)を選択して下さい"}
		, {"msg.selectTypeTarget", "型を追加するスキーマ(Type Target)を選択して下さい"}
		, {"msg.tryFindAgain", "最後まで到達しました。もう一度最初から検索しますか？"}
		, {"msg.terminateConnection", "接続を切断する場合は「取消」ボタンを押して下さい"}
		, {"msg.attrRequired", "属性''{0}''が必要です"}
		, {"msg.uriMapApplied", "以下のマッピングが適用されました: {0}"}
		, {"msg.hasWarnings", "いくつか警告があります"}
		, {"msg.cellHasMultipleValue", "このセルは複数の値を持っています。一つだけが表示されています。"}

		, {"xwand.swing.pane.historyName", "変更履歴"}
		, {"xwand.swing.pane.historyDesc", "変更履歴を表示します。"}
		, {"xwand.swing.msg.canDeleteItems", "項目を削除してもよろしいですか？"}

		, {"xwand.swing.pane.commentName", "変更要件"}
		, {"xwand.swing.pane.commentDesc", "変更要件を表示します。"}
		, {"xwand.swing.pane.basicInfo", "基本情報"}
		, {"xwand.swing.msg.inputTitle", "タイトルを入力して下さい"}
		, {"xwand.swing.msg.inputContent", "内容を入力して下さい"}
		, {"xwand.swing.msg.invalidDate", "日付の形式が不正です"}
		, {"xwand.swing.msg.inputIssuer", "報告者を入力して下さい"}
		, {"xwand.swing.msg.noAssigned", "担当者が指定されていません"}
		, {"xwand.swing.msg.inputAssigned", "担当者を入力して下さい"}
		, {"msg.comment.overdue", "変更要件の期限が過ぎています。"}
		, {"msg.comment.remainingTime", "変更要件の期限まで1週間を切っています。"}
		, {"msg.comment.overdueCount", "{0}件の変更要件について、期限が過ぎています。"}
		, {"msg.comment.remainingTimeCount", "{0}件の変更要件について、期限まで1週間を切っています。"}
		, {"msg.comment.overdueCountOne", "1件の変更要件について、期限が過ぎています。"}
		, {"msg.comment.remainingTimeCountOne", "1件の変更要件について、期限まで1週間を切っています。"}
		, {"msg.comment.unresolvedPointer", "不明: {0}"}
		, {"msg.comment.targetNotFound", "コメント先のコンポーネントが見つかりません。"}
		, {"hint.comment.inputContentHere", "コメントを追加する場合はここに入力して下さい。"}
		, {"hint.comment.dueDate", "2013-04-01 (例)"}

		, {"xwand.swing.msg.settingSaved", "設定ファイルが保存されました"}
		, {"xwand.swing.msg.settingLoaded", "設定ファイルが読み込まれました"}
		, {"xwand.msg.invalidSettingFile", "不正な設定ファイルです"}
		, {"msg.invalidTaxPackFile", "指定されたファイルはタクソノミーパッケージファイルではありません"}

		, {"xwand.swing.word.version", "バージョン"}
		, {"xwand.swing.word.tag", "タグ"}
		, {"xwand.swing.word.date", "日時"}
		, {"xwand.swing.word.author", "作成者"}
		, {"xwand.swing.word.comment", "コメント"}
		, {"xwand.swing.word.editing", "編集中"}
		, {"xwand.swing.word.settingFile", "設定ファイル"}
		, {"xwand.swing.word.zipFile", "ZIPファイル"}
		, {"xwand.swing.word.description", "説明"}
		, {"xwand.swing.word.sysId", "システム識別子"}

		, {"xwand.swing.labelPrefix", "接頭辞"}
		, {"xwand.swing.labelNamespaceURI", "名前空間URI"}
		, {"xwand.swing.labelLocalName", "ローカル名"}
		, {"xwand.swing.labelValue", "値"}
		, {"xwand.swing.errInvalidLocalName", "不当なローカル名です"}
		, {"xwand.swing.labelPaNone", "(なし)"}
		, {"xwand.swing.errAttrNameAlreadyUsed", "同じ属性名が既に使用されています"}
		, {"xwand.swing.errInputAttrValue", "属性値を入力してください"}
		, {"xwand.swing.labelTreeView", "ツリー表示"}
		, {"xwand.swing.labelTextView", "テキスト表示"}
		, {"xwand.swing.labelTile", "並べて表示"}
		, {"xwand.swing.labelCascade", "重ねて表示"}
		, {"xwand.swing.errInvalid", "不当な{0}です"}
		, {"xwand.swing.labelAddNode", "ノードの追加"}
		, {"xwand.swing.labelEditNode", "ノードの編集"}
		, {"xwand.swing.labelElement", "要素"}
		, {"xwand.swing.labelAttribute", "属性"}
		, {"xwand.swing.labelText", "テキスト"}
		, {"xwand.swing.labelNodeType", "ノード種別"}
		, {"xwand.swing.labelUseElements", "スキーマで定義されている要素を使用する"}
		, {"xwand.swing.labelUseAttributes", "スキーマで定義されている属性を使用する"}
		, {"xwand.swing.labelChooseElement", "要素を選択してください"}
		, {"xwand.swing.errInputText", "テキストを入力してください"}
		, {"xwand.swing.labelExtendedLinkRoleView", "拡張リンクロールのビュー"}
		, {"xwand.swing.labelExtendedLinkRoleViewRole", "ロール"}
		, {"xwand.swing.labelExtendedLinkRoleViewDefinition", "Definition"}
		, {"xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition", "ロール (Definition)"}
		, {"xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole", "Definition (ロール)"}
		, {"xwand.swing.labelExtendedLinkRoleViewUseGNL", "Definitionの代わりにGenericラベルを表示する"}
		, {"xwand.swing.labelResource", "リソース"}
		, {"xwand.swing.labelGNLLabelView", "Genericラベルのビュー"}
		, {"label.useSameLang", "ラベルのビューの言語と同様のラベルを使う"}
		, {"xwand.swing.frta.2005", "要素名整形設定"}
		, {"xwand.swing.frta.101", "略語の追加"}
		, {"xwand.swing.frta.102", "略語： "}
		, {"xwand.swing.frta.103", "オリジナル： "}
		, {"xwand.swing.frta.104", "OK"}
		, {"xwand.swing.frta.105", "キャンセル"}
		, {"xwand.swing.frta.201", "接続語の追加"}
		, {"xwand.swing.frta.202", "接続語"}
		, {"xwand.swing.frta.203", "OK"}
		, {"xwand.swing.frta.204", "キャンセル"}
		, {"xwand.swing.frta.301", "ナンバリング"}
		, {"xwand.swing.frta.302", "接頭辞追加"}
		, {"xwand.swing.frta.303", "接尾辞追加"}
		, {"xwand.swing.frta.304", "デフォルト"}
		, {"xwand.swing.frta.305", "全選択"}
		, {"xwand.swing.frta.306", "クリア"}
		, {"xwand.swing.frta.307", "英数字のみを利用"}
		, {"xwand.swing.frta.308", "すべての単語の先頭文字に大文字利用"}
		, {"xwand.swing.frta.309", "先頭のアンダースコア削除"}
		, {"xwand.swing.frta.310", "略語の利用"}
		, {"xwand.swing.frta.311", "256文字以下に制限"}
		, {"xwand.swing.frta.312", "不正な文字の事前検証"}
		, {"xwand.swing.frta.313", "接続語の省略"}
		, {"xwand.swing.frta.314", "第一文字の大文字利用"}
		, {"xwand.swing.frta.315", "LC3:"}
		, {"xwand.swing.frta.316", "高度な設定:"}
		, {"xwand.swing.frta.317", "名前衝突時の回避ルール："}
		, {"xwand.swing.frta.318", "接尾辞："}
		, {"xwand.swing.frta.319", "接頭辞："}
		, {"xwand.swing.frta.320", "値："}
		, {"xwand.swing.frta.321", "-"}
		, {"xwand.swing.frta.322", "+"}
		, {"xwand.swing.frta.323", "略語表："}
		, {"xwand.swing.frta.324", "接続語："}
		, {"xwand.swing.frta.401", "変換対象の文字列"}
		, {"xwand.swing.frta.402", "略語"}
		, {"xwand.swing.frta.1000", "空白を含めることはできません。"}
	};

	/**
	 * `ListResourceBundle` calls this on the first key lookup or key enumeration and builds its
	 * map from the result. Later lookups on the same bundle instance use that map without calling
	 * this again.
	 */
	protected Object[][] getContents() {
		// The shared static array is returned, so every instance of this bundle reads the same
		// rows. Any row added to `contents` becomes visible through `getString` and `getKeys` with
		// no change to this method.
		return (contents);
	}

}
