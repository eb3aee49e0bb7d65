package com.belnonex.xml.xbrl.mapping.parse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * マッピング定義の一部分(オブジェクト1つ)とXML要素とを相互に変換するマーシャラです。
 */
public interface PartialMarshaler {

	/**
	 * オブジェクトを要素に変換します。
	 * @param manager 子の変換に使うマーシャラマネージャー
	 * @param document 要素を作るDocument
	 * @param object 変換するオブジェクト
	 * @param context 変換の文脈(親のオブジェクトなど)
	 * @return 作成した要素
	 */
	public Element marshal(PartialMarshalerManager manager, Document document, Object object, Object context);

	/**
	 * 要素からオブジェクトを作成します。
	 * @param manager 子の変換に使うマーシャラマネージャー
	 * @param element 変換する要素
	 * @param context 変換の文脈(親のオブジェクトなど)
	 * @return 作成したオブジェクト
	 * @exception MappingParseException 要素からオブジェクトを作れない場合
	 */
	public Object unmarshal(PartialMarshalerManager manager, Element element, Object context)
		throws MappingParseException;

	/**
	 * このマーシャラがオブジェクトを変換できるかを返します。
	 */
	public boolean isSupportedObject(PartialMarshalerManager manager, Object object);

	/**
	 * このマーシャラが要素を変換できるかを返します。
	 */
	public boolean isSupportedElement(PartialMarshalerManager manager, Element element);
}
