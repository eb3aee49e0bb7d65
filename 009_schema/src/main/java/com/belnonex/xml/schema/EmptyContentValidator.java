package com.belnonex.xml.schema;

/**
 * This class defines the constraints on element content conformance.
 */
final class EmptyContentValidator extends LeafValidator {
	
	/**
	 * Constructor
	 * @param index Index to the node from which childhood is derived.
	 * @param nodeType Not used.
	 * @param parent The validator whose factory is shared.
	 * @param fixed Not used.
	 */
	EmptyContentValidator(int index, int nodeType, ComplexTypeValidator parent, boolean fixed)
	                                                                                         throws SchemaValidatorException {
		// The kind is always 4, whatever nodeType was passed.
		super(index, 4, parent);
	}
	
	/**
	 * Initiates validation without registering with the VM.
	 * @param index Index to the node from which childhood is derived.
	 * @param parent The parent of this validator.
	 * @param fixed Set to true if the item is predicted.
	 */
	protected void initialize(int index, ValidatorContext parent, boolean fixed) {
		// bind is used instead of initialize, so this validator is never registered with the VM.
		super.bind(index, parent, fixed);
	}
	
	/**
	 * Gets the state of the validator.
	 * @return The pointer to a state.
	 */
	int getState() {
		// Always 2, the code used for a one-entry state list.
		return 2;
	}
	
	/**
	 * Writes the state to an integer buffer.
	 * @return The number of integers written to the pool.
	 */
	int writeTo(ConstantPool.IntBuffer buffer) {
		// This is only the -1 marker, because the terminal state is never reached.
		buffer.add(-1);
		return 1;
	}
	
	
	/**
	 * Validate the text passed to the parser.
	 * @param buffer A character array.
	 * @param offset The start index of the character array.
	 * @param length The length of the string in the array.
	 */
	void validateText(char[] buffer, int offset, int length)
	                                                        throws SchemaValidatorException {
		// Any non-empty text is reported, including whitespace.
		if (length != 0 && vm.reportingErrors) {
			reportError(new SchemaValidatorException(107,
			                                         new String[] {new String(buffer, offset, length)},
			                                         corpus,
			                                         -1),
			            /*fatal*/false);
		}
	}
	
	/**
	 * Reports any child as unexpected and hands it on to another validator.
	 */
	protected int validateNested(int node,
	                             String namespace, 
	                             String localName, 
	                             String rawName, 
	                             int offset, 
	                             NamespacePrefixMap contextMap)
	                                                           throws SchemaValidatorException {
		
		// Empty content accepts no children.
		if (vm.reportingErrors) {
			// With no group to cite, the error points at this validator's own node.
			reportError(new SchemaValidatorException(111,
			                                         new String[] {localName, namespace},
			                                         corpus,
			                                         this.node),
			            /*fatal*/false);
		}
		
		// Hand the event on to a lenient validator.
		ValidatorContext skip =  vmCache.createValidator(node, offset, this, true);
		// node is -1 on the name path. The lenient validator receives it as it is.
		return node != -1 ?
		       skip.validateNode(node, offset, contextMap)
		     : skip.validateElement(namespace, localName, rawName, offset, contextMap);
	}
	
	/**
	 * Called when it is time to decide whether any more children will be accepted for this element.
	 */
	protected void checkEnd()
	                          throws SchemaValidatorException {
		// Empty content has no minimum to check, so this validator simply finishes.
		finishGroup();
	}
	
}
