/*
 * Extends the general aspect handling to the element named other by default, adding the target
 * side of the mapping as namespaceURI and localName attributes. Writing first builds the element
 * with the inherited source and converter handling, then adds the two attributes from the target
 * location. Reading first restores the source and converter through the superclass, then builds
 * the target location from the same two attributes.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.OtherAttributeLocation;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * isItemAttributeLocation == false のAspect用パーシャルマーシャラーです。
 *
 */
public class OtherAttributeAspectMarshaler extends GeneralAspectMarshaler {
	/**
	 * Namespaceを表す属性の名前
	 */
	public static final String ATTR_NAMESPACE = "namespaceURI";
	/**
	 * localnameを表す属性の名前
	 */
	public static final String ATTR_LOCALNAME = "localName";
	/**
	 * Attributeを表すエレメントの名前
	 */
	public static final String ELEM_NAME = "other";
	/**
	 * 適用するマップ値コンバータを表す属性の名前
	 */
	public static final String ATTR_CONV = "converter";
	
	/**
	 * コンストラクタ
	 */
	public OtherAttributeAspectMarshaler() {
		super(ELEM_NAME);
	}
	
	/**
	 * コンストラクタ
	 * @param elementName 用いるエレメントの名前
	 */
	public OtherAttributeAspectMarshaler(String elementName) {
		super(elementName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element marshal(PartialMarshalerManager parent, Document document, Object obj, Object context) {
		Element resultElement = super.marshal(parent, document, obj, context);
		SingleMapping singleMapping = (SingleMapping)obj;
		// The target location is fetched with false and cast, so a mapping whose target is not an
		// OtherAttributeLocation fails here with a ClassCastException.
		OtherAttributeLocation loc = (OtherAttributeLocation)singleMapping.getMapLocation(false);
		
		resultElement.setAttributeNS(null, ATTR_NAMESPACE, loc.getNamespace());
		resultElement.setAttributeNS(null, ATTR_LOCALNAME, loc.getLocalname());
		
		return resultElement;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object unmarshal(PartialMarshalerManager parent, Element element, Object context) throws MappingParseException {
		getFirstChildElement(element);
		// The superclass builds the mapping with its source location and converter id; this method
		// then adds only the target.
		DefaultSingleMapping result = (DefaultSingleMapping)super.unmarshal(parent, element, context);
		
		String namespace = element.getAttributeNS(null, ATTR_NAMESPACE);
		String loclname = element.getAttributeNS(null, ATTR_LOCALNAME);
		OtherAttributeLocation other = new OtherAttributeLocation(namespace, loclname);
		// The converter attribute is read a second time here and stored on the target location.
		// The superclass has already stored it on the mapping.
		other.setConverterId(element.getAttributeNS(null, ATTR_CONV));
		result.setToLocation(other);
		
		return result;
	}
	
	/**
	 * 渡されたエレメントの最初に見つけた子供エレメントを返します。
	 * @param element 最初の子供エレメントを見つける対象のエレメント
	 * @return 最初に見つけたエレメント。見つからなかった場合はnullが返ります。
	 */
	private Element getFirstChildElement(Element element) {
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
	@Override
	public boolean isSupportedObject(PartialMarshalerManager parent, Object obj) {
		return (obj instanceof SingleMapping);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSupportedElement(PartialMarshalerManager parent, Element element) {
		return ELEM_NAME.equals(element.getLocalName());
	}
}
