/*
 * Parses block and group elements into dynamic element groups and writes such groups back out as
 * block or group elements. Parsing keeps trimmed text as inline items, sends child elements to the
 * manager's parsers, merges any returned style map into the manager's, and turns a
 * connectiveContent child into the connected element of a DynamicConnectedElementGroup.
 * Marshalling chooses the element name from the group's block flag and delegates each child to the
 * manager.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.AbstractDynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConnectedElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticBlockParser implements StaticElementParser, StaticElementMarshaller {

	private static final String ELEM_BLOCK = "block";
	private static final String ELEM_GROUP = "group";
	private static final String ELEM_CONNECTIVE_CONTENT = "connectiveContent";
	
	/**
	 * This block flag applies when the parsed element's local name is neither block nor group, as
	 * for a nested connectiveContent.
	 */
	private boolean isBlock = true;

	public StaticBlockParser(){
		super();
	}
	
	public StaticBlockParser(boolean inIsBlock){
		super();
		isBlock = inIsBlock;
	}
	
	public Object parseElement(StaticElementParserManager manager, Element elem) throws RenderingModelMarshalException {
		NodeList children = elem.getChildNodes();
		List list = new ArrayList(children.getLength());
		
		DynamicElement connectedDynamicElement = null;
		for(int i=0, len=children.getLength(); i<len; i++){
			Node node = children.item(i);
			
			switch(node.getNodeType()){
			// Only plain text children are kept, and they are trimmed, so ' 10 ' becomes '10' and
			// whitespace-only indentation adds nothing; CDATA, comments and other node types are
			// ignored.
			case Node.TEXT_NODE:
				String text = node.getNodeValue();
				if(text!=null){
					text = text.trim();
					if(text.length()>0){
						list.add(new StaticInlineImpl(text));
					}
				}
				break;
			case Node.ELEMENT_NODE:
				Element childElem = (Element)node;
				
				if(ELEM_CONNECTIVE_CONTENT.equals(node.getLocalName())){
					// The nested element is parsed by this same method, which returns an
					// AbstractDynamicElementGroup, so the cast holds. An empty result leaves any
					// earlier connected element in place, and a later connectiveContent replaces
					// an earlier one.
					AbstractDynamicElementGroup group = (AbstractDynamicElementGroup)parseElement(manager, (Element)node);
					if(group.getChildDynamicElementCount()>0){
						// A single child is used directly; several are kept as one group marked
						// inline.
						if(group.getChildCount()==1){
							connectedDynamicElement = group.getChildDynamicElement(0);
						}else{
							group.setBlock(false);
							connectedDynamicElement = group;
						}
					}
					
					break;
				}
				
				StaticElementParser manager_parser = manager.getElementParser(childElem);
				// An unknown child element fails the whole parse.
				if(manager_parser==null){
					throw new RenderingModelMarshalException("Invalid element : "+node.getNodeName());
				}
				Object object = manager_parser.parseElement(manager, childElem);
				// A result may be a dynamic element, which is kept in order, or a Map of styles,
				// which is merged into the manager's style map. A null result is dropped, and any
				// other type is rejected.
				if(object instanceof DynamicElement){
					list.add((DynamicElement)object);
				}else if(object instanceof Map){
					Map styleMap = (Map)object;
					manager.getStyleMap().putAll(styleMap);
				}else if(object!=null){
					throw new RenderingModelMarshalException("Illegal element : "+node.getNodeName());
				}

				break;
			}
		}

		AbstractDynamicElementGroup group;
		if(connectedDynamicElement==null){
			group = new DynamicElementGroup();
		}else{
			group = new DynamicConnectedElementGroup(connectedDynamicElement);
		}
		
		for(int i=0, len=list.size(); i<len; i++){
			DynamicElement element_i = (DynamicElement)list.get(i);
			group.addChild(element_i);
		}
		
		// The element's own name overrides the constructor flag.
		if(ELEM_BLOCK.equals(elem.getLocalName())){
			group.setBlock(true);
		}else if(ELEM_GROUP.equals(elem.getLocalName())){
			group.setBlock(false);
		}else{
			group.setBlock(isBlock);
		}

		// Style attributes are attached last; this does nothing when the manager has no style map.
		ElementParserUtils.parseStyleAttribute(manager, elem, group);
		return group;
	}

	/**
	 * connectiveContent is not claimed here; it is parsed only as a child of a block or group.
	 */
	public boolean isSupportedElement(Element elem) {
		return ( ELEM_BLOCK.equals(elem.getLocalName())
			  || ELEM_GROUP.equals(elem.getLocalName()) );
	}

	public boolean isSupportedObject(Object obj) {
		return obj instanceof DynamicElementGroup;
	}
	
	public void marshal(Node node, StaticElementMarshallerManager manager, Object object, boolean isOutputStyleAttribute) throws RenderingModelMarshalException {
		Document doc = node.getOwnerDocument();
		
		DynamicElementGroup dynamicGroup = (DynamicElementGroup)object;
		
		Element elem;
		// Mirrors parsing: the block flag picks between block and group in the intermediate
		// namespace.
		if(dynamicGroup.isBlock()){
			elem = doc.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate", ELEM_BLOCK);
		}else{
			elem = doc.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate", ELEM_GROUP);
		}
		
		node.appendChild(elem);
		ElementParserUtils.outputStyleAttribute(elem, dynamicGroup, isOutputStyleAttribute);
		
		marshalChildren(elem, manager, dynamicGroup, isOutputStyleAttribute);
	}

	
	/**
	 * Marshals each dynamic child into node, in order, through the manager. The first child
	 * without a marshaller aborts with an exception, leaving earlier children already written.
	 */
	public void marshalChildren(Node node, StaticElementMarshallerManager manager, AbstractDynamicElementGroup dynamicGroup, boolean isOutputStyleAttribute) throws RenderingModelMarshalException {
		for(int i=0, len_i=dynamicGroup.getChildDynamicElementCount(); i<len_i; i++){
			DynamicElement dynamicChild = dynamicGroup.getChildDynamicElement(i);
			StaticElementMarshaller marshaller = manager.getElementMarshaller(dynamicChild);
			
			if(marshaller==null){
				throw new RenderingModelMarshalException("Failed to marshal : "+dynamicChild);
			}
			
			marshaller.marshal(node, manager, dynamicChild, isOutputStyleAttribute);
		}
	}
}
