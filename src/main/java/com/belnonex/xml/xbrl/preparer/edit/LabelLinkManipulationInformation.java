package com.belnonex.xml.xbrl.preparer.edit;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ラベルを操作するための情報。
 */
public class LabelLinkManipulationInformation {
	/**
	 * A plain holder. Every field starts null, and the setters accept any value, including null.
	 */
	private String xLinkRole;
	private String language;
	private String labelRole;
	private String label;
	
	/**
	 * The element this label belongs to. It is held as given, so edits to it show through.
	 */
	private ElementDecl elementDecl;

	/**
	 * 対応する要素を取得する。
	 * 
	 * @return ラベルに対応する要素宣言
	 */
	public ElementDecl getElementDecl() {
		return this.elementDecl;
	}
	/**
	 * 対応する要素を設定する。
	 * 
	 * @param elementDecl ラベルに対応する要素宣言
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}
	/**
	 * ラベル文字列を取得する。
	 * 
	 * @return ラベル文字列
	 */
	public String getLabel() {
		return this.label;
	}
	/**
	 * ラベル文字列を設定する。
	 * 
	 * @param label ラベル文字列
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * ラベルロールを取得する。
	 * 
	 * @return ラベルロール
	 */
	public String getLabelRole() {
		return this.labelRole;
	}
	/**
	 * ラベルロールを設定する。
	 * 
	 * @param labelRole ラベルロール
	 */
	public void setLabelRole(String labelRole) {
		this.labelRole = labelRole;
	}
	/**
	 * 言語を取得する。
	 * 
	 * @return 言語
	 */
	public String getLanguage() {
		return this.language;
	}
	/**
	 * 言語を設定する。
	 * 
	 * @param language 言語
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * XLINKロールを取得する。
	 * 
	 * @return XLINKロール
	 */
	public String getXLinkRole() {
		return this.xLinkRole;
	}
	/**
	 * XLINKロールを設定する。
	 * 
	 * @param xLinkRole XLINKロール
	 */
	public void setXLinkRole(String xLinkRole) {
		this.xLinkRole = xLinkRole;
	}
}
