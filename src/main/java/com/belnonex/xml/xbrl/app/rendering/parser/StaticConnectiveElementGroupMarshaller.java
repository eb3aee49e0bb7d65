/*
 * Writes a connected element group as a "block" or a "group" element, depending on the group's
 * block flag, and carries its style attributes. The group's connective content goes into a
 * "connectiveContent" wrapper that comes first. Each child element is then appended after that
 * wrapper through marshalChildren, using whatever marshaller the manager finds for it.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConnectedElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StaticConnectiveElementGroupMarshaller implements StaticElementMarshaller {
	private static final String ELEM_BLOCK = "block";
	private static final String ELEM_GROUP = "group";
	private static final String ELEM_CONNECTIVE_CONTENT = "connectiveContent";
	
	StaticBlockParser blockMarshaller = new StaticBlockParser();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return (obj instanceof DynamicConnectedElementGroup);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager,
	 *      java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager, Object obj,
			boolean verbose) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();
		// <block> or <group>
		DynamicConnectedElementGroup group = (DynamicConnectedElementGroup) obj;
		Element groupElement;

		if (group.isBlock()) {
			groupElement = document.createElementNS(
					"http://www.belnonex.com/2007/xbrl/intermediate", ELEM_BLOCK);
		}
		else {
			groupElement = document.createElementNS(
					"http://www.belnonex.com/2007/xbrl/intermediate", ELEM_GROUP);
		}

		// The group element is attached before it is filled, so content written before a failure
		// stays in the parent.
		parent.appendChild(groupElement);
		
		ElementParserUtils.outputStyleAttribute(groupElement, group, verbose);

		// <connectiveContent>
		Element connectiveContent = document.createElementNS(
				"http://www.belnonex.com/2007/xbrl/intermediate", ELEM_CONNECTIVE_CONTENT);
		groupElement.appendChild(connectiveContent);

		// If no marshaller is found for the connective content, the wrapper is left empty instead
		// of failing; children are handled more strictly below.
		DynamicElement content = group.getConnectiveContent();
		StaticElementMarshaller marshaller = manager.getElementMarshaller(content);

		if (marshaller != null) {
			marshaller.marshal(connectiveContent, manager, content, verbose);
		}

		// Children go directly into the group element, after connectiveContent rather than inside
		// it.
		marshalChildren(groupElement, manager, group, verbose);
	}

	/**
	 * Appends each child, in index order, to the given parent; the first child with no registered
	 * marshaller throws, and the children written before it remain attached.
	 */
	public void marshalChildren(Node parent, StaticElementMarshallerManager manager,
			DynamicConnectedElementGroup group, boolean verbose) throws RenderingModelMarshalException {
		// add children
		for (int i = 0, l = group.getChildDynamicElementCount(); i < l; ++i) {
			DynamicElement element = group.getChildDynamicElement(i);
			StaticElementMarshaller marshaller = manager.getElementMarshaller(element);
			if (marshaller != null) {
				marshaller.marshal(parent, manager, element, verbose);
			}
			else {
				throw new RenderingModelMarshalException(
						"Failed to marshal : " + element);
			}
		}
	}

}
