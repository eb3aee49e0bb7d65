package com.belnonex.xml.xbrl.app.rendering.parser;

import org.w3c.dom.Node;

/**
 * This is an interface definition for a class that manages serialization of static element class to DOM nodes. 
 */
public interface StaticElementMarshaller {

	/**
	 * Writes obj as DOM under parent. obj should be an object this marshaller's isSupportedObject
	 * accepted. verbose is passed on to nested marshalling.
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager, Object obj, boolean verbose) throws RenderingModelMarshalException;

	/**
	 * Determines if this handles given object or not.
	 * @param obj master data
	 * @return <code>true</code> if this handles the given master data.
	 */
	public boolean isSupportedObject(Object obj);
}
