/*
 * Supplies the Japanese texts for the Table Linkbase preview, keyed by the same
 * TablelinkPreviewerResourceKeys constants as the English bundle. ResourceBundle picks this class
 * for Japanese locales by its _ja suffix. It falls back to the base TablelinkPreviewerResource for
 * any key not listed here. A few rows, such as errNonSpecifiedValue and the period words, carry
 * the same English text as the base bundle.
 */
package com.belnonex.xml.xbrl.te.apps.res;

import java.util.ListResourceBundle;

/**
 * Resource file for Japanese.
 */
public class TablelinkPreviewerResource_ja extends ListResourceBundle {
	
	/**
	 * 1レコードとつき、キーと値がアサインされ、<Key, Value>のようにマッピングされる
	 * 二次元配列内のkeyと同じ値を、キーとしたResourcebundleのgetString()メソッド
	 * を使用する事で、二次元配列内の値にアクセスする事ができる。
	 */	 
	static final Object[][] contents =  {
			//メニュー
			{TablelinkPreviewerResourceKeys.labelMenu, "テーブルのプレビュー (Table Linkbase)"},
			//ダイアログタイトル
			{TablelinkPreviewerResourceKeys.labelMainDialog, "テーブルのプレビュー (Table Linkbase)"},
			//共通
			{TablelinkPreviewerResourceKeys.labelRole, "ロール:"},	//ロール：
			{TablelinkPreviewerResourceKeys.labelLang, "言語:"},	//言語：
			//表示言語／ロール切り替え部____________________
			{TablelinkPreviewerResourceKeys.labelLabel, "ラベル:"},//ラベル：
			{TablelinkPreviewerResourceKeys.labelLabelLangLole, "ラベルの言語およびロール"},//表示ラベル言語／ロール切り替え部
			//表示ボタン部__________________
			{TablelinkPreviewerResourceKeys.labelPreview, "表示"},//表示
			//テーブル選択_________________________________
			{TablelinkPreviewerResourceKeys.labelTable, "テーブル:"},//テーブル：
			{TablelinkPreviewerResourceKeys.labelZAxis, "z軸:"},//z軸：
			{TablelinkPreviewerResourceKeys.labelAspectType, "アスペクトタイプ"},//アスペクトタイプ
			{TablelinkPreviewerResourceKeys.labelAxis, "軸:"},//軸
			{TablelinkPreviewerResourceKeys.labelValue, "値:"},//値：
			//error_________________

			{TablelinkPreviewerResourceKeys.errNotSupportAxis, "Tableのプレビューに失敗しました"},//表示に失敗しました。
			{TablelinkPreviewerResourceKeys.errNotDefineTablelink, "Table Linkbaseが定義されていないため、表示できません"},//Table Linkbaseが定義されていないため、表示できません
			{TablelinkPreviewerResourceKeys.errSpecifyBrowser, "ブラウザを設定してください(「ツール」-「オプション」)"},//ブラウザを設定してください(「ツール」-「オプション」)
			{TablelinkPreviewerResourceKeys.errNonSpecifiedValue, "no specified"},//（指定なし）
			{TablelinkPreviewerResourceKeys.labelForever, "forever"},//forever
			{TablelinkPreviewerResourceKeys.labelInstant, "instant"},//instant
			{TablelinkPreviewerResourceKeys.labelDuration, "duration"},//duration
			{TablelinkPreviewerResourceKeys.labelEmptyString, ""},//空文字
			{TablelinkPreviewerResourceKeys.labelStart, "start"},//start
			{TablelinkPreviewerResourceKeys.labelEnd, "end"},//end
			{TablelinkPreviewerResourceKeys.labelBtnOpenDataModel, "定義を表示"},
			{TablelinkPreviewerResourceKeys.labelTitleDataModelFrm, "テーブルデータモデル"}
	};

	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the static array directly. ListResourceBundle builds its map from it on first
		// lookup. To add a key, add a matching row here and in the English bundle so both locales
		// resolve it.
		return contents;
	}
	
}
