package com.belnonex.xml.schema;

/**
 * The class that defines the constraints on element content conformance.
 */
abstract class LeafValidator extends ValidatorContext {
	
	/**
	 * Constructor
	 * @param index Index to the node from which childhood is derived.
	 * @param nodeType A schema component type code.
	 * @param parent The validator whose factory is shared.
	 */
	protected LeafValidator(int index, int nodeType, ComplexTypeValidator parent) {
		// The parent's cache is shared, so this validator works on the same corpus and node list.
		super(index, nodeType, parent.vmCache);
	}
	
	/**
	 * Validate the element passed to the parser.
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @param rawName Qualified name of the node.
	 * @param offset The tail end of the state list.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	final int validateElement(String namespace,
	                          String localName,
	                          String rawName,
	                          int offset,
	                          NamespacePrefixMap contextMap)
	                                                        throws SchemaValidatorException {
		// -1 tells validateNested that the element is matched by name, not by node index.
		return validateNested(-1, namespace, localName, rawName, offset, contextMap);
	}
	
	/**
	 * Validate the node passed to the parser.
	 * @param node Index to the node from which childhood is derived.
	 * @param offset The tail end of the state list.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	final int validateNode(int node, int offset, NamespacePrefixMap contextMap)
	                                                                           throws SchemaValidatorException {
		// In a node entry, offset 2 holds the namespace name index and offset 1 holds the local
		// name index. On this path there is no raw name.
		return validateNested(node, names[nodes[node + 2]], names[nodes[node + 1]], null, offset, contextMap);
	}
	
	/**
	 * Checks the supplied attributes.
	 */
	final void onStart() {
	}
	
	/**
	 * Validate the attribute passed to the parser.
	 * @param namespace Namespace URI of the attribute.
	 * @param name Local name of the attribute.
	 * @param value Value of the attribute.
	 * @return Always -1.
	 */
	final int validateAttribute(String namespace, String name, String value)
	                   throws SchemaValidatorException {
		// Not applicable.
		return -1;
	}
	
	/**
	 * Called when element attributes are to be checked.
	 */
	final void checkAttributesComplete()
	                                       throws SchemaValidatorException {
	}
	
	/**
	 * Called when a child has been completed.
	 */
	void childDone(ValidatorContext child)
	                             throws SchemaValidatorException {
		// finishGroup calls this after the VM pop. The finished child goes back to the cache for
		// reuse.
		vmCache.release(child);
	}
	
	/**
	 * Called when ancestor that is more than one level closer to the root sends an start ancestor event.
	 * This method considers a call from any ancestor to be a normal termination, if appropriate.
	 */
	final void forwardStart(String namespace, String localName, int index)
	                                                                    throws SchemaValidatorException {
		// Any start event from a further ancestor ends this validator. The arguments are ignored.
		checkEnd();
	}
	
	/**
	 * Called when an ancestor that is more than one level closer to the root sends an end ancestor event.
	 * This method considers a call from any ancestor to be a normal termination, if appropriate.
	 */
	final void forwardEnd(int index, int inlineIndex)
	                     throws SchemaValidatorException {
		// Any end event from a further ancestor also ends this validator.
		checkEnd();
	}
	
	/**
	 * Validate the node or element passed to the parser.
	 * @param node Index to the node, or -1 if the element is matched by name.
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @param qualifiedName Qualified name of the node or element.
	 * @param index The tail end of the state list.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	protected abstract int validateNested(int node,
	                                      String namespace,
	                                      String localName,
	                                      String qualifiedName,
	                                      int index,
	                                      NamespacePrefixMap contextMap)
	                                                                    throws SchemaValidatorException;
	
	/**
	 * Called when it is time to decide whether any more children will be accepted for this element.
	 */
	protected abstract void checkEnd()
	                          throws SchemaValidatorException;
	
}
