package com.belnonex.xml.xbrl.inscrt2.edgar.res;

/**
 * メッセージリソースのキー定義。
 */
public final class EDGAREditResourceKeys {
	
	/** ResourceBundleのクラス名(パッケージ名付き)。*/
	public static final String RESOURCE_NAME = EDGAREditResource.class.getName();
	
	/** リソース項目:ラベル(HTMLとして貼り付け)。*/
	public static final String labelPasteAsHTML = "edgaredit.labelPasteAsHTML";
	/** リソース項目:ラベル(内容を修正)。*/
	public static final String labelCorrectContent = "edgaredit.labelCorrectContent";
	/** リソース項目:ラベル(全て選択)。*/
	public static final String labelSelectAll = "edgaredit.labelSelectAll";
	/** リソース項目:ラベル(クリア)。*/
	public static final String labelClear = "edgaredit.labelClear";
	
	/** リソース項目:メニュー(テキストブロック)。*/
	public static final String menuTextBlock = "edgaredit.menuTextBlock";
	/** リソース項目:メニュー(テキストブロックの編集)。*/
	public static final String menuEditTextBlock = "edgaredit.menuEditTextBlock";
	/** リソース項目:メニュー(ブラウザを開く)。*/
	public static final String menuOpenBrowser = "edgaredit.menuOpenBrowser";
	
	/** リソース項目:ラベル(エラー)。*/
	public static final String labelError = "edgaredit.labelError";

	/** リソース項目:ラベル(自動的に修正することのできないエラーがあります)。*/
	public static final String labelCorrectManually = "edgaredit.labelCorrectManually";
}
