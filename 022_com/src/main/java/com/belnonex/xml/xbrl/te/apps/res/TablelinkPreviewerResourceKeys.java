/*
 * Holds the key strings shared by the English and Japanese preview bundles, plus the base bundle
 * name. RESOURCE_NAME is the fully qualified class name of TablelinkPreviewerResource, which is
 * the form ResourceBundle.getBundle expects for a class-based bundle. Each constant must appear,
 * spelled exactly the same, as a row key in the bundles. If a key is absent from both a locale
 * bundle and the base bundle, ResourceBundle.getString throws MissingResourceException.
 */
package com.belnonex.xml.xbrl.te.apps.res;

/**
 * TablelinkPreviewer Resource Keys. 
 */
public abstract class TablelinkPreviewerResourceKeys {

	/** リソース名*/
	public static final String RESOURCE_NAME = TablelinkPreviewerResource.class.getName();

	// テーブルプレビュー関連-------------------------
	/** メニュー(labelテーブルのプレビュー (Table Linkbase)) */
	public static final String labelMenu = "label.te.table.itemname";
	/** メインダイアログ(labelテーブルのプレビュー (Table Linkbase)) */
	public static final String labelMainDialog = "label.te.table.mainDialog";
	/** 共通(labelロール：) */
	public static final String labelRole = "label.te.table.role";
	/** 共通(label言語：) */
	public static final String labelLang = "label.te.table.lang";
	/** 表示言語／ロール切り替え部(label) */
	public static final String labelLabel = "label.te.table.labelCheck";
	/** 表示言語／ロール切り替え部(label) */
	public static final String labelLabelLangLole = "label.te.table.labelLabelLangLole";
	/** 表示ボタン部（label表示） */
	public static final String labelPreview = "label.te.table.preview";
	/** テーブル選択(labelTable：) */
	public static final String labelTable = "label.te.table.table";
	/** テーブル選択(labelZAxis：) */
	public static final String labelZAxis = "label.te.table.zAxis";
	/** テーブル選択(labelAspectType) */
	public static final String labelAspectType = "label.te.table.AspectType";
	/** テーブル選択(labelAxis) */
	public static final String labelAxis = "label.te.table.Axis";
	/** テーブル選択(labelValue) */
	public static final String labelValue = "label.te.table.Value";
	/** 表示テーブル(errNotSupportAxis) */
	public static final String errNotSupportAxis = "tableviewer.te.errNotSupportAxis";
	/** 表示テーブル(errNotDefineTablelink) */
	public static final String errNotDefineTablelink = "tableviewer.te.errNotDefineTablelink";
	/** 表示テーブル(errSpecifyBrowser) */
	public static final String errSpecifyBrowser = "tableviewer.te.errSpecifyBrowser";
	/** 表示テーブル(errNonSpecifiedValue) */
	public static final String errNonSpecifiedValue = "tableviewer.te.errNonSpecifiedValue";

	/**
	 * These period-type and start/end keys have no Javadoc. Both bundles map them to the same
	 * English words, so the displayed text does not change with locale.
	 */
	public static final String labelForever = "tableviewer.te.labelForever";	//forever
	public static final String labelInstant = "tableviewer.te.labelInstant";	//instant
	public static final String labelDuration = "tableviewer.te.labelDuration";	//duration
	/**
	 * Both bundles map this key to an empty string, so a lookup succeeds but shows no visible
	 * text.
	 */
	public static final String labelEmptyString = "tableviewer.te.labelEmptyString";	//空文字
	public static final String labelStart = "tableviewer.te.labelStart";	//start
	public static final String labelEnd = "tableviewer.te.labelEnd";	//end
	
	/** 表示テーブル(定義を表示する) */
	public static final String labelBtnOpenDataModel = "tableviewer.te.btn.openDataModelFrm";
	/** 表示テーブル(テーブルデータモデル) */
	public static final String labelTitleDataModelFrm = "tableviewer.te.btn.titleDataModelFrm";
	
	
}
