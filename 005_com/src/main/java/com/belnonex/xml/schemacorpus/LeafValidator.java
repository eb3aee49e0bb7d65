/*
 * Forms the base for validators that sit under a ComplexTypeValidator2 parent. It routes
 * start-element and attribute events into one abstract validateStartFull, with an attribute
 * resolved to its namespace and local names through the nodes and names tables. Both a following
 * attribute and a typed value make the subclass run checkContent. Finished children are recycled
 * into vmCache, and end events are ignored.
 */
package com.belnonex.xml.schemacorpus;

abstract class LeafValidator extends AbstractSchemaValidator {

	protected LeafValidator(int node, int startOffset,ComplexTypeValidator2 parent) {
		super(node, startOffset,parent.vmCache);
	}

	/**
	 * The typeID argument becomes the valueID parameter of validateStartFull, and nodeId -1 marks
	 * an element rather than an attribute.
	 */
	final int handleStartElement(String namespaceUri, String local, String lexical, int typeID, NamespacePrefixMap map) throws SchemaValidatorException {
		return validateStartFull(-1, namespaceUri, local, lexical, typeID,map);
	}

	final int handleAttribute(int attrNameIndex,int valueID,NamespacePrefixMap map) throws SchemaValidatorException {
		// nodes[attrNameIndex+2] indexes the namespace and nodes[attrNameIndex+1] the local name.
		// The lexical form is null for attributes.
		return validateStartFull(attrNameIndex, names[nodes[attrNameIndex+2]], names[nodes[attrNameIndex+1]], null, valueID,map);
	}
	
	final void handleEndElement() {
	}

	final int handleAttributeName(String namespaceUri, String local, String lexical) throws SchemaValidatorException {
		return -1;
	}

	final void handleEndTag() throws SchemaValidatorException {
	}
	
	void handleChild(AbstractSchemaValidator child) throws SchemaValidatorException {
		vmCache.recycle(child);
	}
	
	/**
	 * The attribute name and value are ignored. Only the content check runs.
	 */
	final void handleStartAttribute(String local, String lexical, int valueID) throws SchemaValidatorException {
		checkContent();
	}
	
	final void handleValueWithType(int typeID, int valueID) throws SchemaValidatorException {
		checkContent();
	}
	
	protected abstract int validateStartFull(int nodeId,String namespaceUri,String local,String lexical,int valueID,NamespacePrefixMap map) throws SchemaValidatorException; 

	protected abstract void checkContent() throws SchemaValidatorException;
	
}
