/*
 * Writes tuple repeat information as a tupleMappingInformation element, with the item's namespace,
 * local name and start index as attributes, and rebuilds the information from those attributes.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TupleRepeatMappingInformationを出力するパーシャルマーシャラーです。
 *
 */
public class TupleRepeatMappingInformationMarshaler implements PartialMarshaler {
	/**
	 * 反復要素情報を表すエレメントの名前
	 */
	public static final String ELEMENT = "tupleMappingInformation";
	/**
	 * Itemの名前空間を表す属性の名前
	 */
	public static final String ATTR_NAMESPACE = "namespaceURI";
	/**
	 * Itemのローカル名を表す属性の名前
	 */
	public static final String ATTR_NAME = "name";
	/**
	 * 開始の要素インデックスを表す属性の名前
	 */
	public static final String ATTR_START_INDEX = "startIndex";
	
	/**
	 * コンストラクタ
	 */
	public TupleRepeatMappingInformationMarshaler() {
	}

	/**
	 * {@inheritDoc}
	 */
	public Element marshal(PartialMarshalerManager parent, Document document,
			Object obj, Object context) {
		Element resultElement = document.createElement(ELEMENT);
		TupleRepeatMappingInformation information = (TupleRepeatMappingInformation)obj;
		
		resultElement.setAttribute(ATTR_NAMESPACE, information.getElementNamespaceURI());
		resultElement.setAttribute(ATTR_NAME, information.getElementName());
		// The int start index is written as its decimal string, for example 2 becomes "2", which
		// unmarshal parses back.
		resultElement.setAttribute(ATTR_START_INDEX, String.valueOf(information.getStartIndex()));
		
		return resultElement;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object unmarshal(PartialMarshalerManager parent, Element element,
			Object context) {
		String namespaceURI = element.getAttribute(ATTR_NAMESPACE);
		String name = element.getAttribute(ATTR_NAME);
		String startIndexAttr = element.getAttribute(ATTR_START_INDEX);
		// The default of 0 stands whenever the attribute is missing or is not a decimal integer.
		// "3" gives 3, while a missing attribute (read as an empty string) or "abc" throws
		// NumberFormatException inside the try and leaves 0.
		int startIndex = 0;
		try {
			startIndex = Integer.parseInt(startIndexAttr);
		} catch (NumberFormatException ignore) {
			// 数値として解釈できない場合は0のまま
		}
		// The namespace and name are passed on exactly as read, so they are empty strings when
		// their attributes are absent.
		return new TupleRepeatMappingInformation(namespaceURI, name, startIndex);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isSupportedObject(PartialMarshalerManager parent, Object obj) {
		return (obj instanceof TupleRepeatMappingInformation);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSupportedElement(PartialMarshalerManager parent,
			Element element) {
		return ELEMENT.equals(element.getLocalName());
	}

}
