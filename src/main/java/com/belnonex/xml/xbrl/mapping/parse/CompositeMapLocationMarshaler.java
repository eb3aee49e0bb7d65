package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultCompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompositeMapLocationMarshaler implements PartialMarshaler {

	
	public static final String ELEMENT = "compositeMapLocation";

	/**
	 * 変換対象として対応するオブジェクトか否かを取得する。
	 * @param manager パーシャルマーシャラマネージャ。
	 * @param object オブジェクト。
	 * @return 変換対象か否か。対応している場合には{@code true}。それ以外は{@code false}。
	 */
	public boolean isSupportedObject(PartialMarshalerManager manager, Object object){
		
		return ( object instanceof CompositeMapLocation );
	}
	
	/**
	 * 変換対象として対応する要素か否かを取得する。
	 * @param manager パーシャルマーシャラマネージャ。
	 * @param element DOMエレメント。
	 * @return 変換対象か否か。対応している場合には{@code true}。それ以外は{@code false}。
	 */
	public boolean isSupportedElement(PartialMarshalerManager manager, Element element){
		
		// Matches on the local name only, so the namespace is ignored. DOM returns a null local
		// name for elements built without namespace support, and such elements never match.
		return ELEMENT.equals(element.getLocalName()); 
	}
	
	/**
	 * 該当オブジェクトの値となるDOM要素を生成する。
	 * @param manager パーシャルマーシャラマネージャ。
	 * @param document DOM文書。
	 * @param object {@code null}でない値のオブジェクト。
	 * @param context 変換結果に依存する情報。無い場合には{@code null}。
	 * @return {@code null}でないDOM要素。
	 */
	public Element marshal(PartialMarshalerManager manager, Document document, Object object, Object context){
		
		// Built with createElement rather than createElementNS, so the element has no namespace.
		Element element = document.createElement(ELEMENT);
		CompositeMapLocation compositeMapLocation = (CompositeMapLocation)object;
		
		int childCount = compositeMapLocation.getChildCount();
		for(int i = 0 ; i < childCount ; i++){
			
			SingleMapLocation child = compositeMapLocation.getChild(i);
			// The same manager is passed down, so nested children are resolved from the same
			// registry. Child elements are appended in child index order.
			PartialMarshaler marshaler = manager.getMarshalerForObject(child);
			
			Element childElement = marshaler.marshal(manager, document, child, null);
			element.appendChild(childElement);
		}
		
		return element;
	}
	
	/**
	 * 該当DOM要素より変換した値を生成する。
	 * @param manager パーシャルマーシャラマネージャ。
	 * @param element DOM要素。
	 * @param context 変換結果に依存する情報。無い場合には{@code null}。
	 * @return 変換した値。
	 * @exception MappingParseException {@code element}から変換元の値を生成できない場合。 
	 */
	public Object unmarshal(PartialMarshalerManager manager, Element element, Object context) throws MappingParseException {
		
		DefaultCompositeMapLocation compositeMapLocation = new DefaultCompositeMapLocation();
		NodeList childNodes = element.getChildNodes();
		
		int length = childNodes.getLength();
		for(int i = 0; i < length; i++){
			
			// Only element nodes are unmarshaled; whitespace text and comment nodes between
			// children are skipped.
			Node childNode = childNodes.item(i);
			if( childNode.getNodeType() == Node.ELEMENT_NODE ){
				
				Element childElement = (Element)childNode;
				// The resolved marshaler must return a SingleMapLocation or null; any other type
				// fails the cast below with ClassCastException.
				PartialMarshaler marshaler = manager.getMarshalerForElement(childElement);
				if(marshaler == null){
					throw new MappingParseException("Unsupported element: " + childElement.getNodeName());
				}

				// 下位のMapLocationの解析
				SingleMapLocation mapLocation = (SingleMapLocation)marshaler.unmarshal(manager, childElement, null);
				// Null results are dropped, so the composite can end up with fewer children than
				// elements, or with none.
				if(mapLocation != null){
					compositeMapLocation.addChild(mapLocation);
				}
			}
		}
		
		return compositeMapLocation;
	}
}
