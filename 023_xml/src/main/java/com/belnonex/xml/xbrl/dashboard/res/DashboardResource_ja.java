/*
 * Supplies the Japanese texts for the dashboard's menus, captions, dialog options and error
 * messages as a list resource bundle. Each row pairs a key with its display string, and
 * getContents hands the whole table to ListResourceBundle, which builds its key lookup from it
 * when the bundle is first queried. Code that asks ResourceBundle for one of these keys under a
 * Japanese locale gets the string from here.
 */
package com.belnonex.xml.xbrl.dashboard.res;

import java.util.ListResourceBundle;

/**
 * The _ja suffix on the class name is what lets ResourceBundle.getBundle pick this class for a
 * Japanese locale when given the base name without the suffix; a key not listed here is looked up
 * in the parent bundle for that base name, if one exists.
 */
public class DashboardResource_ja extends ListResourceBundle {

	
	/**
	 * Each row must be a two-element {key, value} pair with neither part null, since
	 * ListResourceBundle rejects a null key or value while loading. Keys follow the prefixes
	 * dashboard.menu for menu items, dashboard.label for captions and dashboard.err for validation
	 * messages, though a few keys use other names. A long message split over two source lines is
	 * still one row.
	 */
	static final Object[][] entries = {
		{"dashboard.menuOpenInstances", "インスタンスを開く"},
		{"dashboard.menuCopyWholeTable", "表全体をクリップボードにコピー"},
		{"dashboard.menuQuickReport", "クイックレポート"},
		{"dashboard.menuLabelDisplaySetting", "ラベル表示設定"},
		{"dashboard.menuShowValueDetail", "詳細情報を表示"},
		{"dashboard.menuShowValuesForEachInstance", "インスタンスごとに値を表示"},
		
		{"dashboard.labelTaxonomy", "タクソノミー"},
		{"dashboard.labelInstance", "インスタンス"},
		{"dashboard.labelFiles", "ファイル"},
		{"dashboard.labelDimension", "ディメンジョン"},
		
		{"dashboard.toolName", "インスタンス ダッシュボード"},
		{"dashboard.xwexplore.open", "インスタンスダッシュボードで開く"},
		{"dashboard.labelMergeTaxonomy", "タクソノミーを合成する"},
		{"dashboard.labelViewMode", "表示モード"},
		{"dashboard.labelDimensions", "ディメンジョン"},
		{"dashboard.labelPresentationLink", "表示リンク"},
		{"dashboard.menuExportToExcel", "Excel形式でエクスポート"},
		{"dashboard.labelNowProcessing", "処理中です..."},
		{"dashboard.pageList", "ページリスト"},
		{"dashboard.labelSearch", "検索"}, 
		{"dashboard.labelShowSearchField", "検索フィールドを表示"}, 
		{"dashboard.labelHideSearchField", "検索フィールドを隠す"}, 
		{"dashboard.labelName", "名前"},
		
		{"dashboard.labelAddFormulaSetting", "フォーミュラ設定の追加"},
		{"dashboard.labelEditFormulaSetting", "フォーミュラ設定の編集"},
		
		{"dashboard.mergeTaxonomiesOfEachInstance", "各インスタンスのタクソノミーを合成する"},
		{"dashboard.specifyViewTaxonomy", "比較表示用のタクソノミーを指定する"},
		{"dashboard.specifyFormula", "フォーミュラの適用結果を表示する"},
		{"dashboard.mergeInputInstances", "入力インスタンスの値と合成"},
		
		{"dashboard.formulaSetting", "フォーミュラ設定"},
		{"dashboard.noFormulaSetting", "(フォーミュラ設定がありません)"},
		
		{"dashboard.errSpecifyInstances", "インスタンスを指定してください"},
		{"dashboard.errSpecifyTaxonomy", "タクソノミーを指定してください"},
		{"dashboard.errNoFormulaSetting", "フォーミュラ設定が定義されていません"},
		{"dashboard.errSpecifyName", "名前を指定してください"},
		{"dashboard.errNameAlreadyUsed", "この名前は既に使用されています"},
		{"dashboard.menuCopyTable", "テーブル全体をコピー"},
		{"dashboard.menuOpenBrowser", "ブラウザを開く"},
		
		{"dashboard.labelConsolidatedAxis", "連結／個別"},
		{"dashboard.labelConsolidated", "連結"},
		{"dashboard.labelNonConsolidated", "個別"},
		{"dashboard.menuDuplicateThisWindow", "このウインドウを複製"},
		
		{"dashboard.labelFormulaParameter", "フォーミュラパラメータ値の入力"},
		{"dashboard.labelFormula", "フォーミュラ"},
		{"dashboard.labelTaxonomyIncludingFormula", "フォーミュラリンクベースを含むタクソノミー"},
		{"dashboard.labelFormulaOutTax", "出力タクソノミー"},
		{"dashboard.labelSameAsTaxonomyOfInstance", "入力インスタンスのタクソノミーを使用"},
		{"dashboard.menuEmptyRowsColumns", "空の行／列を表示しない"},
		
		{"dashboard.labelDrillDown", "ドリルダウン"},
		{"dashboard.labelSelectedItemInSeveralPages",
						"選択された項目は複数のページに出現しています。表示するページを選択してください。"},
		{"dashboard.labelTableLayoutWillBeChanged",
					"選択された項目を表示するため、テーブルのレイアウトが変更されます"},
		{"dashboard.labelSelectPage", "ページの選択"},
		{"dashboard.errSelectPage", "ページを選択してください"},
		
		
		{"dashboard.labelComputedValues", "計算された値"},
		{"dashboard.labelInputValues", "入力値"}
	};
	
	/**
	 * Returns the shared array itself, not a copy. ListResourceBundle reads it into its own lookup
	 * map once, so a change to entries after the first lookup is not seen by the bundle.
	 */
	protected Object[][] getContents(){
		return entries;
	}
	
	
}
