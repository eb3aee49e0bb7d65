/*
 * Validates the content matched by a wildcard particle. While vm.validating is set, non-empty text
 * is reported with code 107 and every element or attribute is reported with code 111. The element
 * or attribute is still forwarded to a validator obtained from vmCache, so processing continues
 * into it. It reports the same fixed status and -1 buffer marker as a single-slot validator. It
 * finishes itself when an attribute or typed value follows.
 */
package com.belnonex.xml.schemacorpus;

final class WildcardValidator extends LeafValidator {

	WildcardValidator(int wildcardIndex, int startOffset,ComplexTypeValidator2 parent,boolean force) throws SchemaValidatorException {
		super(wildcardIndex, 4,parent);
	}
	
	/**
	 * Starting silently replaces the normal startChild for this validator.
	 */
	protected void startChild(int startOffset,AbstractSchemaValidator parent,boolean startAtEndTag) {
		super.startSilently(startOffset, parent, startAtEndTag);
	}
	
	int getStatus() {
		return 2;
	}

	int feedBuffer(ValueStore.IntBuffer buff) {
		buff.append2(-1);
		return 1;
	}

	void handleCharacters(char[] ch, int start, int length) throws SchemaValidatorException {
		// Zero-length text is never reported. The message carries the text itself.
		if (length!=0 && vm.validating)
			reportError(new SchemaValidatorException(107, new String[]{new String(ch, start, length)},corpus,-1), false);

	}
	
	protected int validateStartFull(int nodeId, String namespaceUri,
			String localName, String lexical, int valueID,
			NamespacePrefixMap map)
			throws SchemaValidatorException {
		// The report comes first. Afterwards the event is still handed on, not dropped.
		if (vm.validating)
			reportError(new SchemaValidatorException(111, new String[]{localName,namespaceUri},corpus,node), false);

		AbstractSchemaValidator validator=
			vmCache.obtain(nodeId,valueID,this,true);
		
		// A nodeId other than -1 means an attribute, which is forwarded through handleAttribute.
		// -1 means an element, forwarded through handleStartElement.
		return nodeId!=-1?
				validator.handleAttribute(nodeId,valueID,map):
				validator.handleStartElement(namespaceUri,localName,lexical, valueID,map);
	}
	

	protected void checkContent() throws SchemaValidatorException {
		finishChild();
	}

	
}
