package com.belnonex.xml.xbrl.xwand.common;

import org.w3c.dom.DocumentFragment;

/**
 * TitleHolder に格納される タイトルを表すインターフェイスです。
 */
public interface Title
{
	/**
	 * タイトル要素の名前空間を取得します。
	 * @return タイトル要素の名前空間を返します。
	 */
	public String getNamespaceURI();

	/**
	 * タイトル要素のローカル名を取得します。
	 * @return タイトル要素のローカル名を返します。
	 */
	public String getLocalName();

	/**
	 * タイトル要素の名前を設定します。
	 * @param namespaceURI タイトル要素の名前空間
	 * @param localName タイトル要素のローカル名
	 */
	public void setName( String namespaceURI, String localName );

	/**
	 * タイトルの言語を取得します。
	 * @return タイトルの言語を表す xml:lang 属性値を返します。
	 * 属性値が無い場合は null が返ります。
	 */
	public String getLanguage();

	/**
	 * タイトルの言語を表す xml:lang 属性値を設定します。
	 * @param language タイトルの言語を表す xml:lang 属性値
	 */
	public void setLanguage( String language );

	/**
	 * タイトル要素の子要素を DocumentFragment として取得します。
	 * @return タイトル要素の子要素の DocumentFragment を返します。
	 */
	public DocumentFragment getTitleElements();

	/**
	 * タイトル要素の子要素を DocumentFragment として設定します。
	 * @param titleElements タイトル要素の子要素の DocumentFragment
	 */
	public void setTitleElements( DocumentFragment titleElements );

	/**
	 * タイトル要素の子要素を 文字列として取得します。
	 * @return タイトル要素の子要素の DocumentFragment を文字列変換して返します。
	 */
	public String getTitleElementsAsString();

	/**
	 * タイトル要素の子要素を 文字列として設定します。
	 * @param titleElementsAsString タイトル要素の子要素の文字列表現
	 */
	public void setTitleElementsAsString( String titleElementsAsString );

}
