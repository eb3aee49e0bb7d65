/*
 * Writes an item location as an itemMapLocation element and reads it back. The element carries the
 * item's namespace, name and context condition as attributes, plus the filter id and fact
 * attribute setting id when they are present. It also nests one specialValueMappingMode child per
 * value mode. When reading, the context must be the map data information, because the two ids are
 * resolved against its registries to rebuild the referenced objects.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SingleItemLocationの出力用パーシャルマーシャラーです。
 *
 */
public class SingleItemLocationMarshaler implements PartialMarshaler {
	/**
	 * 自身で出力するエレメントの名前
	 */
	public static final String ELEMENT = "itemMapLocation";
	/**
	 * 名前空間を表す属性の名前
	 */
	public static final String ATTR_NAMESPACE = "namespaceURI";
	/**
	 * ローカル名を表す属性の名前
	 */
	public static final String ATTR_NAME = "name";
	/**
	 * Filterを特定する属性の名前
	 */
	public static final String ATTR_FILTER = "contextFilter";
	/**
	 * 文脈条件式の出力用属性名
	 */
	public static final String ATTR_CONTEXT_CONDITION = "contextCondition";
	/**
	 * ItemAttributeSettingを指定する属性の名前
	 */
	public static final String ATTR_FACT_ATTRIBUTES = "factAttributes";
	/**
	 * 特殊値用の値モードを表すエレメントの名前
	 */
	public static final String ELEM_SPECIAL_VALUE_MAPPING_MODE = "specialValueMappingMode";
	/**
	 * 特殊値の値をあらわす属性の名前
	 */
	public static final String ATTR_VALUE = "value";
	/**
	 * 値モードを表す属性の名前
	 */
	public static final String ATTR_MODE = "mode";
	
	/**
	 * コンストラクタ
	 */
	public SingleItemLocationMarshaler() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Element marshal(PartialMarshalerManager parent, Document document,
			Object obj, Object context) {
		Element resultElement = document.createElement(ELEMENT);
		SingleItemLocation location = (SingleItemLocation)obj;
		XBRLMapDataInformation mapData = (XBRLMapDataInformation)context;
		
		resultElement.setAttribute(ATTR_NAMESPACE, location.getElementNamespaceURI());
		resultElement.setAttribute(ATTR_NAME, location.getElementName());
		resultElement.setAttribute(ATTR_CONTEXT_CONDITION, location.getCondition());
		Filter filter = location.getFilter();
		// The filter and the item attribute setting are written by id only; unmarshal turns the
		// ids back into objects through the map data's registries.
		if (filter != null) {
			resultElement.setAttribute(ATTR_FILTER, filter.getId());
		}
		ItemAttributeSetting itemAttributeSetting = location.getItemAttributeSetting();
		if (itemAttributeSetting != null) {
			resultElement.setAttribute(ATTR_FACT_ATTRIBUTES, itemAttributeSetting.getId());
		}
		
		// The empty-value mode is always written first, as a child whose value is the empty
		// string. Unmarshal recognizes it by that empty value.
		outputSpecialValueMappingMode(resultElement, "", location.getEmptyValueMappingMode());
		Map<String, String> specialValueMappingModeMap = location.getSpecialValueMappingModeMap();
		if (specialValueMappingModeMap != null) {
			// Each map entry becomes its own child, in the order the map's key set iterates. For
			// example, an entry mapping "-" to a mode yields value="-" together with that mode.
			for (String value : specialValueMappingModeMap.keySet()) {
				String mode = specialValueMappingModeMap.get(value);
				outputSpecialValueMappingMode(resultElement, value, mode);
			}
		}
		
		return resultElement;
	}
	
	/**
	 * 特殊値モードを出力します。
	 * @param parent 親となるエレメント
	 * @param value 値条件
	 * @param mode 値モード
	 */
	private void outputSpecialValueMappingMode(Element parent, String value, String mode) {
		// The child is created through the parent's owner document, so it belongs to the same
		// document as the parent it is appended to.
		Element specValElem = parent.getOwnerDocument().createElement(ELEM_SPECIAL_VALUE_MAPPING_MODE);
		parent.appendChild(specValElem);
		specValElem.setAttribute(ATTR_VALUE, value);
		specValElem.setAttribute(ATTR_MODE, mode);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object unmarshal(PartialMarshalerManager parent, Element element,
			Object context) {
		XBRLMapDataInformation mapData = (XBRLMapDataInformation)context;
		
		String namespace = element.getAttribute(ATTR_NAMESPACE);
		String name = element.getAttribute(ATTR_NAME);
		String condition = element.getAttribute(ATTR_CONTEXT_CONDITION);
		String filterId =  element.getAttribute(ATTR_FILTER);
		String itemAttrSettingId = element.getAttribute(ATTR_FACT_ATTRIBUTES);
		// Missing attributes come back as empty strings and are passed to these lookups as ids.
		Filter filter = mapData.getFilters().getFilterById(filterId);
		ItemAttributeSetting itemAttributeSetting = mapData.getItemAttributeSettings().getItemAttributeSettingById(itemAttrSettingId);
		SingleItemLocation result = new SingleItemLocation(namespace, name, filter, itemAttributeSetting);
		result.setCondition(condition);
		NodeList children = element.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i++) {
			Node node = children.item(i);
			// Whitespace text and other non-element nodes between the children are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element)node;
			if (ELEM_SPECIAL_VALUE_MAPPING_MODE.equals(childElement.getLocalName())) {
				String value = childElement.getAttribute(ATTR_VALUE);
				String mode = childElement.getAttribute(ATTR_MODE);
				// An empty value marks the empty-value mode, mirroring marshal; any other value is
				// a key in the special value map. So value="" mode="A" sets the empty-value mode,
				// and value="-" mode="B" adds the entry "-" to "B".
				if (value.length() == 0) {
					result.setEmptyValueMappingMode(mode);
				} else {
					Map<String, String> specialValueMappingModeMap = result.getSpecialValueMappingModeMap();
					// The map is created with capacity 1 on the first non-empty value. Later
					// entries are added to whatever map the location then returns.
					if (specialValueMappingModeMap == null) {
						specialValueMappingModeMap = new HashMap<String, String>(1);
						result.setSpecialValueModeMappingMap(specialValueMappingModeMap);
					}
					specialValueMappingModeMap.put(value, mode);
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSupportedObject(PartialMarshalerManager parent, Object obj) {
		return (obj instanceof SingleItemLocation);
	}

	/**
	 * {@inheritDoc}<br/>
	 * エレメント名が処理対象の名前と等しい場合に本クラスで処理可能としています。<br>
	 */
	public boolean isSupportedElement(PartialMarshalerManager parent,
			Element element) {
		return ELEMENT.equals(element.getLocalName());
	}

}
