/*
 * Supplies the default (English) texts for the Table Linkbase preview as a ListResourceBundle.
 * Each row pairs a key constant from TablelinkPreviewerResourceKeys with its display string. The
 * keys must match the strings the preview plugin passes to MessageCreator.createMessage. Standard
 * ResourceBundle lookup treats this class as the base bundle, so any key missing from a locale
 * bundle such as the _ja one falls back to the text here.
 */
package com.belnonex.xml.xbrl.te.apps.res;

import java.util.ListResourceBundle;

/**
 * Resource file for English.
 */
public class TablelinkPreviewerResource extends ListResourceBundle {
	
	/**
	 * 1レコードとつき、キーと値がアサインされ、<Key, Value>のようにマッピングされる
	 * 二次元配列内のkeyと同じ値を、キーとしたResourcebundleのgetString()メソッド
	 * を使用する事で、二次元配列内の値にアクセスする事ができる。
	 */	 
	static final Object[][] contents =  {
			//メニュー
			{TablelinkPreviewerResourceKeys.labelMenu, "Preview Table (Table Linkbase)"},//テーブルのプレビュー (Table Linkbase)
			//ダイアログタイトル
			{TablelinkPreviewerResourceKeys.labelMainDialog, "Preview Table (Table Linkbase)"},//テーブルのプレビュー (Table Linkbase)
			//共通
			{TablelinkPreviewerResourceKeys.labelRole, "role:"},//ロール：
			{TablelinkPreviewerResourceKeys.labelLang, "lang:"},//言語：
			//表示言語／ロール切り替え部____________________
			{TablelinkPreviewerResourceKeys.labelLabel, "Label:"},//ラベル：
			{TablelinkPreviewerResourceKeys.labelLabelLangLole, "Label Language & Role"},//表示ラベル言語／ロール切り替え部
			//表示ボタン部__________________
			{TablelinkPreviewerResourceKeys.labelPreview, "Preview"},//表示
			//テーブル選択_________________________________
			{TablelinkPreviewerResourceKeys.labelTable, "Table:"},//テーブル：
			{TablelinkPreviewerResourceKeys.labelZAxis, "zAxis:"},//z軸：
			{TablelinkPreviewerResourceKeys.labelAspectType, "aspect type"},//アスペクトタイプ
			{TablelinkPreviewerResourceKeys.labelAxis, "axis"},//軸
			{TablelinkPreviewerResourceKeys.labelValue, "value"},//値
			//error_________________

			{TablelinkPreviewerResourceKeys.errNotSupportAxis, "Failed to preview Table."},//表示に失敗しました。
			{TablelinkPreviewerResourceKeys.errNotDefineTablelink, "Preview is unavailable because Table Linkbase is not defined."},//Table Linkbaseが定義されていないため、表示できません
			{TablelinkPreviewerResourceKeys.errSpecifyBrowser, "Please specify the browser ([Tool]-[Option])"},//ブラウザを設定してください(「ツール」-「オプション」)
			{TablelinkPreviewerResourceKeys.errNonSpecifiedValue, "no specified"},//（指定なし）
			{TablelinkPreviewerResourceKeys.labelForever, "forever"},//forever
			{TablelinkPreviewerResourceKeys.labelInstant, "instant"},//instant
			{TablelinkPreviewerResourceKeys.labelDuration, "duration"},//duration
			{TablelinkPreviewerResourceKeys.labelEmptyString, ""},//空文字
			{TablelinkPreviewerResourceKeys.labelStart, "start"},//start
			{TablelinkPreviewerResourceKeys.labelEnd, "end"},//end
			{TablelinkPreviewerResourceKeys.labelBtnOpenDataModel, "View Definition"},
			{TablelinkPreviewerResourceKeys.labelTitleDataModelFrm, "Table Data Model"}
	};

	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself rather than a copy. ListResourceBundle reads it
		// into its lookup map the first time a key is requested. A null key or value in any row
		// makes that load throw NullPointerException.
		return contents;
	}
	
}
