/*
 * Turns a single mapping into one DOM element, whose name is given at construction, and reads it
 * back. On output, a fixed-value source location becomes a value attribute. Any other source
 * location is handed to a helper marshaler chosen by a private manager and nested as a child
 * element. A converter becomes a converter attribute. On input the reverse happens: the first
 * child element, if any, is parsed through the same manager; otherwise the value attribute becomes
 * a fixed-value location, and the converter attribute is kept as an id.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.parse.SingleSheetMapLocationMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.DefaultPartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.common.FixedValueMapLocationMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.common.PropertyValueMapLocationMarshaler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 写像におけるAspectの出力用のパーシャルマーシャラーです。
 *
 */
public class GeneralAspectMarshaler implements PartialMarshaler {
	/**
	 * 定数値を表す属性の名前
	 */
	public static final String ATTR_VALUE = "value";
	/**
	 * 適用するマップ値コンバータを表す属性の名前
	 */
	public static final String ATTR_CONVERTER = "converter";
	/**
	 * 出力対象のエレメントの名前
	 */
	private String elementName;
	
	/**
	 * マップ元のMapLocationを出力する補助マーシャラー群のマネージャです。
	 */
	private PartialMarshalerManager fromLocationMarshalerManager;
	
	/**
	 * 指定されたエレメント名のAspectマーシャラーを生成します。
	 * @param elementName Aspectを表すエレメントの名前
	 */
	public GeneralAspectMarshaler(String elementName) {
		this.elementName = elementName;
		
		// These helpers cover the source location kinds an aspect can hold: fixed values, property
		// values and single sheet locations. The manager built from them picks one by object when
		// writing and by element when reading.
		PartialMarshaler [] fromLocationMarshalers = new PartialMarshaler[] {
				new FixedValueMapLocationMarshaler(),
				new PropertyValueMapLocationMarshaler(),
				new SingleSheetMapLocationMarshaler(),
		};
		
		fromLocationMarshalerManager = new DefaultPartialMarshalerManager(fromLocationMarshalers);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Element marshal(PartialMarshalerManager parent, Document document,
			Object obj, Object context) {
		
		Element resultElement = document.createElement(elementName);
		SingleMapping singleMapping = (SingleMapping)obj;
		SingleMapLocation fromLocation = singleMapping.getMapLocation(true);
		// Fixed values are written inline as an attribute rather than as a child. This is why
		// unmarshal falls back to the value attribute when it finds no child element.
		if (fromLocation instanceof FixedValueMapLocation) {
			resultElement.setAttribute(ATTR_VALUE, ((FixedValueMapLocation)fromLocation).getFixedValue());
		} else {
			Element fromElement = fromLocationMarshalerManager.getMarshalerForObject(fromLocation).marshal(parent, document, fromLocation, context);
			// When the helper returns null, no child is appended and the aspect element carries
			// only its attributes.
			if (fromElement != null) {
				resultElement.appendChild(fromElement);
			}
		}
		MapValueConverter converter = singleMapping.getConverter();
		if (converter != null) {
			// Only the converter's name is written, and unmarshal reads it back as a converter id.
			// Nothing is written when the mapping has no converter.
			resultElement.setAttributeNS(null, ATTR_CONVERTER, converter.getName());
		}
		
		return resultElement;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object unmarshal(PartialMarshalerManager parent, Element element,
			Object context) throws MappingParseException {
		DefaultSingleMapping result = new DefaultSingleMapping();
		
		// DOM returns an empty string for a missing attribute, so an absent value and value=""
		// take the same branch.
		String value = element.getAttribute(ATTR_VALUE);
		if (value != null && value.length() > 0) {
			// A child element takes precedence over the value attribute. For example, value="10"
			// with a nested location child yields the child's location and the 10 is dropped,
			// while value="10" alone yields a fixed value of 10.
			Element fromElement = getFirstChildElement(element);
			if (fromElement != null) {
				PartialMarshaler fromLocationMarshaler = fromLocationMarshalerManager.getMarshalerForElement(fromElement);
				SingleMapLocation fromLocation = (SingleMapLocation)fromLocationMarshaler.unmarshal(parent, fromElement, context);
				result.setFromLocation(fromLocation);
			} else {
				FixedValueMapLocation fromLocation = new FixedValueMapLocation();
				fromLocation.setFixedValue(value);
				result.setFromLocation(fromLocation);
			}
		} else {
			Element fromElement = getFirstChildElement(element);
			if (fromElement != null) {
				PartialMarshaler fromLocationMarshaler = fromLocationMarshalerManager.getMarshalerForElement(fromElement);
				SingleMapLocation fromLocation = (SingleMapLocation)fromLocationMarshaler.unmarshal(parent, fromElement, context);
				result.setFromLocation(fromLocation);
			} else {
				// With neither a value nor a child, the source becomes a fixed value of the empty
				// string, so the result always has a source location.
				FixedValueMapLocation fromLocation = new FixedValueMapLocation();
				fromLocation.setFixedValue("");
				result.setFromLocation(fromLocation);
			}
		}
		
		String converter = element.getAttributeNS(null, ATTR_CONVERTER);
		if (converter != null && converter.length() > 0) {
			result.setConverterId(converter);
		}
		
		return result;
	}

	/**
	 * 渡されたエレメントの最初に見つけた子供エレメントを返します。
	 * @param element 最初の子供を見つける対象のエレメント
	 * @return 最初に見つけたエレメント。見つからなかった場合はnullが返ります。
	 */
	private Element getFirstChildElement(Element element) {
		// Scans the children in document order and returns the first element node, passing over
		// text and comment nodes such as indentation whitespace.
		NodeList children = element.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return (Element)node;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSupportedObject(PartialMarshalerManager parent, Object obj) {
		return (obj instanceof SingleMapping);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSupportedElement(PartialMarshalerManager parent, Element element) {
		return elementName.equals(element.getLocalName());
	}

}
