/*
 * Supplies the Japanese display text for the mapping editor's menus, labels, confirmation prompts
 * and error messages as a standard Java resource bundle. Each entry pairs a key under the
 * "mappingeditor." prefix with one string. ResourceBundle lookup selects this class for a Japanese
 * locale by its "_ja" suffix and reads the whole table through getContents. Any key not found here
 * is then searched for in the parent bundle chain, and getString throws MissingResourceException
 * if no bundle in that chain has it.
 */
package com.belnonex.xml.xbrl.mappingeditor.res;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle leaves this class one job, supplying the key/value table. The base
 * class builds its lookup from that table the first time a key is requested and answers later
 * lookups from the result.
 */
public class MappingEditorResource_ja extends ListResourceBundle {

	/**
	 * Each inner array is a two-element {key, value} pair. The key must be a String, and neither
	 * key nor value may be null, or the base class throws when it builds its lookup. Keys must
	 * match the caller's keys exactly, including the parenthesised "(Horizontal)" and "(Vertical)"
	 * suffixes, so renaming one here alone makes that lookup miss in this bundle. Distinct keys
	 * may share a value, as the two confirmation titles both do. Although the "メニュー" and "ラベル"
	 * comments divide the table, the err, msg and title keys sit among the labels, so a key's
	 * position says nothing about how it is used.
	 */
	static final Object[][] entries =
		new Object[][] {
		// メニュー
		{"mappingeditor.menuNewMapping", "新規マッピング"},
		{"mappingeditor.menuOpenMapping", "マッピングを開く"},
		{"mappingeditor.menuSave", "保存"},
		{"mappingeditor.menuSaveAs", "名前をつけて保存"},
		{"mappingeditor.menuConvertOldMappingDefinition", "古い形式のマッピング定義をコンバート"},
		{"mappingeditor.menuCreateMapping", "マッピングの作成"},
		{"mappingeditor.menuCreateMergeMapping", "結合マッピングの作成"},
		{"mappingeditor.menuCreatenewmapping", "新規マッピングの作成"}, 
		{"mappingeditor.menuCreateTupleMapping", "タプルマッピングの作成"}, 
		{"mappingeditor.menuAutoMapping", "自動マッピング"}, 
		{"mappingeditor.menuAutoMultipleMapping(Horizontal)", "自動複数マッピング(横方向)"},
		{"mappingeditor.menuAutoMultipleMapping(Vertical)", "自動複数マッピング(縦方向)"},
		{"mappingeditor.menuCreateFixedValueMapping", "固定値マッピングの作成"},
		{"mappingeditor.menuEditConverter", "コンバータの編集"},
		{"mappingeditor.menuEditFactAttributes", "値の属性の編集"},
		{"mappingeditor.menuEditFilter", "フィルターの編集"},
		{"mappingeditor.menuEditMapping", "マッピングの編集"},
		{"mappingeditor.menuMoveMapping", "マッピングの順序変更"},
		{"mappingeditor.menuEditTaxonomy", "タクソノミーの編集"},
		{"mappingeditor.menuEditTupleMapping", "タプルマッピングの編集"},
		{"mappingeditor.menuApplyMapping", "マッピングの適用"},
		{"mappingeditor.menuAddConverter", "コンバータの追加"},
		{"mappingeditor.menuAddFactAttributes", "値の属性の追加"},
		{"mappingeditor.menuAddFilter", "フィルターの追加"},
		{"mappingeditor.menuAddMapping", "マッピングの追加"},
		{"mappingeditor.menuAddTupleMapping", "タプルマッピングの追加"},
		{"mappingeditor.menuClearKeyCell", "キーとなるセルのクリア"},
		{"mappingeditor.menuClearKeyFilename", "キーとなるファイル名のクリア" },
		{"mappingeditor.menuSetKeyCell", "キーとなるセルの設定"},
		{"mappingeditor.menuSetKeyFilename", "キーとなるファイル名の設定"},
		{"mappingeditor.menuRemoveConverter", "コンバータの削除"},
		{"mappingeditor.menuRemoveFactAttributes", "値の属性の削除"},
		{"mappingeditor.menuRemoveFilter", "フィルターの削除"},
		{"mappingeditor.menuRemoveMapping", "マッピングの削除"},
		{"mappingeditor.menuRemoveTupleMapping", "タプルマッピングの削除"},
		{"mappingeditor.menuMoveMappedCells", "マップされたセルを移動"}, 
		{"mappingeditor.menuSelectSubtree", "サブツリーを選択"},
		{"mappingeditor.menuPrint","印刷"},
		{"mappingeditor.menuCreatePropertyMapping","プロパティマッピングの作成"},
		// ラベル
		{"mappingeditor.labelSheet", "シート"},
		{"mappingeditor.labelFilters", "フィルター"},
		{"mappingeditor.labelMappingList", "マッピング一覧"},
		{"mappingeditor.labelRepeatMappingList", "繰り返しマッピング一覧"},
		{"mappingeditor.labelFactAttributes", "値の属性"},
		{"mappingeditor.labelConverter", "コンバータ"},
		{"mappingeditor.labelConverterList", "コンバータ一覧"},
		{"mappingeditor.labelConverterType", "コンバータの種類"},
		{"mappingeditor.labelMappingTool", "シートマッピングデザイナ"},
		{"mappingeditor.labelFilter", "フィルター"},
		{"mappingeditor.labelFactAttribute", "値の属性"},
		{"mappingeditor.labelMappingFile", "マッピングファイル"},
		{"mappingeditor.labelXBRLInstance", "XBRLインスタンス"},
		{"mappingeditor.labelNone", "(なし)"},
		{"mappingeditor.labelDefault", "(デフォルト)"},
		{"mappingeditor.labelAdd", "追加"},
		{"mappingeditor.labelEdit", "編集"},
		{"mappingeditor.labelRemove", "削除"},
		{"mappingeditor.labelUnit", "単位"},
		{"mappingeditor.labelDecimalsAuto", "Decimals(自動)"},
		{"mappingeditor.labelDecimalsFixed", "Decimals(固定)"},
		{"mappingeditor.labelPrecisionFixed", "Precision(固定)"},
		{"mappingeditor.errInvalidValue", "不正な値です"},		
		{"mappingeditor.labelCell", "セル"},
		{"mappingeditor.labelMove", "移動"},
		{"mappingeditor.labelItem", "項目"},
		{"mappingeditor.labelSelectRegion", "範囲の選択"},
		{"mappingeditor.labelSelect", "選択"},
		{"mappingeditor.labelLabelRegion", "ラベルの範囲"},
		{"mappingeditor.labelValueRegion", "値の範囲"},
		{"mappingeditor.labelSelectTargetRegion", "対象となる範囲を選択してください"},
		{"mappingeditor.labelFilename", "ファイル名"},
		{"mappingeditor.labelMultiply", "乗算"},
		{"mappingeditor.labelRatio", "倍率"},
		{"mappingeditor.labelDate", "日付"},
		{"mappingeditor.labelDateFormat", "日付フォーマット"},
		{"mappingeditor.labelDelimiter", "区切り文字"},
		{"mappingeditor.labelYearOffset", "年のオフセット"},
		{"mappingeditor.labelValueMap", "値マップ"},
		{"mappingeditor.labelIn", "入力"},
		{"mappingeditor.labelOut", "出力"},
		{"mappingeditor.labelYear", "年"},
		{"mappingeditor.labelMonth", "月"},
		{"mappingeditor.labelDay", "日"},
		{"mappingeditor.labelAuto", "自動"},
		{"mappingeditor.labelMixed", "(混合)"},
		{"mappingeditor.errInvalidCell", "不当なセルです"},
		{"mappingeditor.labelOneTupleRegion", "1タプルの範囲"},
		{"mappingeditor.labelAllTupleRegion", "全タプルの範囲"},
		{"mappingeditor.labelAllowRegionExtension", "範囲の拡張を許す"},
		{"mappingeditor.labelSelectLocation", "位置の選択"},
		{"mappingeditor.labelCellValue", "セルの値"},
		{"mappingeditor.labelLocation", "位置"},
		{"mappingeditor.labelNamespaceURI", "名前空間URI"},
		{"mappingeditor.labelName", "名前"},
		{"mappingeditor.labelElementInformation", "要素情報"},
		{"mappingeditor.labelTuple", "タプル"},
		{"mappingeditor.labelStartIndex", "開始インデックス"},
		{"mappingeditor.labelUseCurrentData", "現在のデータを使用する"},
		{"mappingeditor.labelLoadAnotherdata", "別のデータを読み込む"},
		{"mappingeditor.labelReverseMapping", "逆マッピング"},
		{"mappingeditor.labelValue", "値"},
		{"mappingeditor.labelMapping", "マッピング"},
		{"mappingeditor.labelSaveMappingFile", "マッピングファイルを保存"},
		{"mappingeditor.labelConfirmExit", "マッピング定義は変更後保存されていません。\n終了してよろしいですか？"},
		{"mappingeditor.labelRowOffset", "行オフセット"},
		{"mappingeditor.labelColumnOffset", "列オフセット"},
		{"mappingeditor.labelKeyFilename", "キーとなるファイル名"},
		{"mappingeditor.labelLoadingSheet", "シートのロード中"},
		{"mappingeditor.labelParenthesisInstance", "(インスタンス)"},
		{"mappingeditor.errInputValue", "値を入力してください"},
		{"mappingeditor.labelProperty", "プロパティ"},
		{"mappingeditor.labelPropertyName","プロパティ名"},
		{"mappingeditor.labelPropertySetting","プロパティの設定"},
		{"mappingeditor.errInputPropertyName","プロパティ名を入力してください"},
		{"mappingeditor.msgMappingCompleted","マッピングが完了しました"},
		{"mappingeditor.labelEmptyValueProcessingMode","空文字の処理モード"},
		{"mappingeditor.labelSpecialValue","特別な処理をする値"},
		{"mappingeditor.labelProcessingMode","処理モード"},
		{"mappingeditor.labelProcessingModeAsIs","空文字を項目に設定"},
		{"mappingeditor.labelProcessingModeIgnore","無視"},
		{"mappingeditor.labelProcessingModeRemove","項目を削除"},
		{"mappingeditor.labelProcessingModeNil","項目にNilを設定"},
		{"mappingeditor.errLoadMapping","マッピングファイルの読み込みに失敗しました"},
		{"mappingeditor.msgNotMatchedFiltersFound", "どのコンテキストにもマッチしないフィルタがあります。削除しますか？\n\n削除した場合、これらのフィルタを設定していたマッピングは、\nフィルタが未設定の状態になります。"},
		{"mappingeditor.msgNotMatchedContextsFound", "どのフィルタにもマッチしないコンテキストがあります。\nこれらのコンテキストにマッチするフィルタを生成しますか？"},
		{"mappingeditor.titleNotMatchedFiltersFound", "確認"},
		{"mappingeditor.titleNotMatchedContextsFound", "確認"},
		{"mappingeditor.msgFiltersOverflow", "多数のフィルタが定義されています。\nフィルタの更新に時間がかかることが考えられます。\nフィルタの更新を実施しますか？"},
		{"mappingeditor.labelDimension", "Dimension"},
		{"mappingeditor.labelNotSpecified", "指定なし"},
		{"mappingeditor.labelSelectionSomething", "{0}の選択"},
		{"mappingeditor.errNotSelected", "{0}が選択されていません"},
		{"mappingeditor.errSelectOne", "{0} を１つ選択してください"},
		{"mappingeditor.labelFixed", "固定"},
		{"mappingeditor.labelConcept", "コンセプト"},
		{"mappingeditor.labelPeriodStart", "開始日"},
		{"mappingeditor.labelPeriodEnd", "終了日"},
		{"mappingeditor.labelIdentifier", "識別子"},
		{"mappingeditor.labelScheme", "スキーム"},
		{"mappingeditor.labelPeriod", "ピリオド"},
		{"mappingeditor.labelEntity", "エンティティ"},
		{"mappingeditor.labelDefaultAspects", "デフォルトアスペクト設定"},
		{"mappingeditor.labelDuplicateFactCreation", "重複ファクト"},
		{"mappingeditor.labelAllow", "許可する"},
		{"mappingeditor.labelDisallow", "許可しない"}
	};

	/**
	 * ListResourceBundle calls this method itself while building its lookup. Callers read single
	 * strings through getString or getObject and do not use this method directly.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the static table itself rather than a copy, so every instance of this bundle
		// reads the same array. Values holding "{0}" expect the caller to fill that slot with one
		// argument, for example errNotSelected with "シート" reads "シートが選択されていません". Values containing
		// "\n" break the text across lines, for example labelConfirmExit gives two lines: the
		// unsaved-changes notice and then the question.
		return entries;
	}
}
