/*
 * Validates a single slot that takes exactly one element or attribute event. It then reports a
 * fixed status and feeds one -1 marker into a value buffer. Its work runs through enter, which the
 * constructor and reinitialize both call. enter resets lastIndex so the validator can be reused
 * after recycling. A start-element or attribute event claims the slot once and returns node. A
 * later start-attribute or typed-value event whose number matches position ends the child. The
 * character, end and child handlers do nothing.
 */
package com.belnonex.xml.schemacorpus;

final class ElementValidator2 extends AbstractSchemaValidator {
	
	ElementValidator2(int node, int typeID,AbstractSchemaValidator parent,
			boolean recover) throws SchemaValidatorException {
		// The index passed to the superclass is 7 when recover is set and 6 otherwise.
		// reinitialize applies the same choice again.
		super((recover)?7:6, parent.vmCache);
		enter(node, typeID, -1, parent, recover);
	}
	
	void reinitialize(int node, int typeID,AbstractSchemaValidator parent,
			boolean recover) throws SchemaValidatorException {
		// enter runs before index is reassigned. The enter call therefore sees the index left by
		// the previous use of this recycled instance.
		enter(node, typeID, -1, parent, recover);
		super.index=(recover)?7:6;
	}

	void enter(int node, int typeID, int startIndex,AbstractSchemaValidator parent,
			boolean recover) throws SchemaValidatorException {
		super.enter(node,typeID, startIndex, parent, recover);
		// This reset is what lets a reused instance accept one more event. Without it, consumeOnce
		// would keep returning -1 after the first use.
		lastIndex=0;
	}
	
	
	
	int getStatus() {
		return 2;
	}
	

	/**
	 * Appends one -1 and returns 1, the number of ints it added. An empty buffer becomes [-1] with
	 * length 1.
	 */
	final int feedBuffer(ValueStore.IntBuffer buff) {
		buff.append2(-1);
		return 1;
	}
	
	int handleStartElement(String namespaceUri, String local, String lexical,int valueID, NamespacePrefixMap map) throws SchemaValidatorException {
		return consumeOnce(valueID);
	}
	
	/**
	 * Attributes and start elements share the single slot in consumeOnce. An attribute seen first
	 * makes a following start element return -1.
	 */
	int handleAttribute(int attrNameIndex,int valueID,NamespacePrefixMap map)	throws SchemaValidatorException {
		return consumeOnce(valueID);
	}
	
	// Accepts exactly one element; later calls return -1.
	private int consumeOnce(int valueID) {
		switch(lastIndex) {
			case 0:
				super.lastIndex=1;
				return node;
			default:
				return -1;
		}
	}

	void handleEndElement() {
	}

	int handleAttributeName(String namespaceUri, String local, String lexical) {
		return -1;
	}

	void handleEndTag() {
	}
	
	void handleCharacters(char[] ch,int start,int length) {
	}
	
	void handleChild(AbstractSchemaValidator child) {
	}
	
	void handleStartAttribute(String local, String lexical, int typeID) throws SchemaValidatorException {
		checkEndElement(typeID);
	}
	
	void handleValueWithType(int typeID, int valueID) throws SchemaValidatorException {
		checkEndElement(valueID);
	}
	
	/**
	 * handleStartAttribute passes its typeID and handleValueWithType passes its valueID here. In
	 * both cases the child ends only when that number equals position.
	 */
	private void checkEndElement(int valueID) throws SchemaValidatorException {
		if (position==valueID) finishChild();
	}
}
