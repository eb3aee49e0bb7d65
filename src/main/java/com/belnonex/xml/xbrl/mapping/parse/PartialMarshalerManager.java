package com.belnonex.xml.xbrl.mapping.parse;

import org.w3c.dom.Element;

/**
 * 部分マーシャラを束ね、オブジェクトや要素に合うマーシャラを選びます。
 */
public interface PartialMarshalerManager {

	/**
	 * 利用できるマーシャラの一覧を取得します。
	 */
	public PartialMarshaler[] getAvailableMarshalers();

	/**
	 * オブジェクトを変換できるマーシャラを取得します。
	 * @return マーシャラ。無い場合はnull
	 */
	public PartialMarshaler getMarshalerForObject(Object object);

	/**
	 * 要素を変換できるマーシャラを取得します。
	 * @return マーシャラ。無い場合はnull
	 */
	public PartialMarshaler getMarshalerForElement(Element domElement);
}
