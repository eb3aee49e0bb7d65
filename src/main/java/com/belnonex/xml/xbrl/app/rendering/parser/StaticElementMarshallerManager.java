package com.belnonex.xml.xbrl.app.rendering.parser;

/**
 * This is an interface definition for a class that manages serialization for each static element classes. 
 */
public interface StaticElementMarshallerManager {

	/**
	 * Returns marshaller instance that can serialize given object.
	 * @param obj object to serialize.
	 * @return StaticElementMarshaller instance that can serialize given object. 
	 */
	public StaticElementMarshaller getElementMarshaller(Object obj);
}
