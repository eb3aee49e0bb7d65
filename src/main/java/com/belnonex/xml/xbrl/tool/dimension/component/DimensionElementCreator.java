package com.belnonex.xml.xbrl.tool.dimension.component;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 次元のElementを作成するクラス
 */
public interface DimensionElementCreator
{
	/**
	 * 次元のElementを作成して返す。<br>
	 * Instance用の名前空間と要素の値を使用して作成する。
	 * 
	 * @param document
	 * @param namespace
	 * @param qname
	 * @param value
	 * @return
	 */
	Element createDimensionElement(Document document, String namespace, String qname, String value);
}
