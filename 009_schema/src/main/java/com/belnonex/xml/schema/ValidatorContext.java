package com.belnonex.xml.schema;

import java.util.Map;

/**
 * The superclass of the context-based validation machine.
 */
abstract class ValidatorContext {
	
	protected final SchemaVMCache vmCache;
	
	// A shared reference to the schema corpus's node list.
	protected final int[] nodes;
	
	// A shared reference to the schema corpus's raw name list.
	protected final String[] names;
	
	// A shared reference to the schema corpus.
	protected final SchemaCorpus corpus;
	
	// A shared reference to the structures used to resolve namespaces to namespace indexes.
	private final Map[] prefixMaps;
	
	// The serial number of the schema in effect.
	protected int schemaSerial;
	
	// The member of the nodes[] corresponding with the node that led to the creation of this validator.
	int node;
	
	// The offset this validator was bound with.
	protected int cursor;
	
	// A pointer to the next state to be processed in the VM pool.
	protected int hint;
	
	// The reference to the parent validator.
	protected ValidatorContext parent;
	
	// The reference to the parent VM pool.
	protected SchemaVM vm;
	
	// A flag that signifies whether the element was entered through inclusion.
	protected boolean inline;
	
	// An index to a the state that defines the phase of the automaton's lifecycle.
	protected int pending;

	// A schema component type code.
	protected int kind;
	
	/**
	 * Constructor
	 * @param kind A schema component type code that defines the object class that holds the child automaton list
	 * @param vmCache Reference to the machine's contents factory.
	 */
	ValidatorContext(int kind, SchemaVMCache vmCache) {
		super();
		this.kind = kind;
		this.vmCache = vmCache;
		this.corpus = vmCache.getCorpus();
		// These arrays are shared with the corpus, not copied. Writes through them change the
		// corpus.
		this.nodes = corpus.m_nodes;
		this.names = corpus.m_names;
		this.prefixMaps = vmCache.getNamespaceMaps();
	}
	
	/**
	 * Constructor
	 * @param node Index to the node from which childhood is derived.
	 * @param kind A schema component type code that defines the object class that holds the child automaton list
	 * @param vmCache Reference to the machine's contents factory.
	 */
	ValidatorContext(int node, int kind, SchemaVMCache vmCache) {
		this.kind = kind;
		this.vmCache = vmCache;
		this.corpus = vmCache.getCorpus();
		this.nodes = corpus.m_nodes;
		this.names = corpus.m_names;
		this.node =  node;
		// This serial comes from the node's own schema. bindNode may later replace it with the
		// VM's serial.
		schemaSerial =  corpus.getSerialOfSchema(corpus.getSchemaOfNode(this.node));
		this.prefixMaps = vmCache.getNamespaceMaps();
	}
	
	/**
	 * Initializes the validator.
	 * @param node Index to the node from which childhood is derived.
	 * @param offset The initial entry point.
	 */
	protected void initialize(int node, int offset) {
		// This is a root entry with no parent and hint 0. With no VM attached, bindNode takes the
		// serial from the node's schema.
		parent = null;
		bindNode(node, offset, 0);
	}
	
	/**
	 * Enters the VM engine.
	 * @param node Index to the node from which childhood is derived.
	 * @param offset Index to node property value that has a index within the corpus node list.
	 * @param hint Not used; the hint is taken from the VM.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 * @throws SchemaValidatorException The node is invalid.
	 */
	void enter(int node, int offset, int hint, ValidatorContext parent, boolean fixed)
	                                                                                 throws SchemaValidatorException {
		
		// Back-fill the parent descriptor.
		this.parent = parent;
		
		// Copy the hidden fields.
		this.vm = parent.vm;
		
		// Specify the terminal state.
		this.inline = fixed;
		
		// Derive a node descriptor from descendant information.
		bindNode(node, offset, vm.getHint());
		
		// Save the applicant for later confirmation.
		vm.register(this);
	}
	
	/**
	 * Binds the node, the offset and the hint.
	 * @param node Index to the node from which childhood is derived.
	 * @param offset Index to node property value that has a index within the corpus node list.
	 * @param hint A virtual head.
	 */
	private void bindNode(int node, int offset, int hint) {
		// pending is -1 until a subclass computes a state.
		pending = -1;
		this.node = node;
		this.cursor = offset;
		this.hint = hint;
		schemaSerial = vm != null ? vm.schemaSerial: corpus.getSerialOfSchema(corpus.getSchemaOfNode(node));
	}
	
	/**
	 * Initializes the validator with a node as the context and registers it with the VM.
	 * @param node The offset to bind.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 */
	protected void initialize(int node, ValidatorContext parent, boolean fixed) {
		// Same as bind, except that the validator is also registered with the VM.
		bindImpl(node, parent, fixed, true);
	}
	
	/**
	 * Binds the validator with a node as the context without registering it with the VM.
	 * @param node The offset to bind.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 */
	protected void bind(int node, ValidatorContext parent, boolean fixed) {
		bindImpl(node, parent, fixed, false);
	}
	
	/**
	 * Binds the validator to its parent and optionally registers it with the VM.
	 * @param node The offset to bind.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 * @param addToList Set to true to register the validator with the VM.
	 */
	private void bindImpl(int node, ValidatorContext parent, boolean fixed, boolean addToList) {
		
		// Inherit the state of the parent.
		this.parent = parent;
		this.vm = parent.vm;
		this.inline = fixed;
		
		// Write the binding.
		pending = -1;
		// The node argument is stored in cursor. The node field and schemaSerial keep their
		// earlier values.
		this.cursor = node;
		// parent must have a VM, since the hint is taken from it.
		this.hint = vm.getHint();
		
		// Add to the confirmation queue.
		if (addToList) {
			vm.register(this);
		}
		
	}
	
	/**
	 * Pops this validator from the VM and notifies the parent.
	 */
	protected void finishGroup()
	        throws SchemaValidatorException {
		// The pop comes before the parent is notified, because childDone may release this
		// validator back to the cache.
		vm.pop();
		parent.childDone(this);
	}
	
	/**
	 * Gets the state of the validator.
	 * This method can be over-ridden by subclasses to improve performance.
	 * @return The pointer to a state.
	 */
	abstract int getState();
	
	
	/**
	 * Writes the state to an integer buffer.
	 * @return The number of integers written to the pool.
	 */
	abstract int writeTo(ConstantPool.IntBuffer buffer);
	
	/**
	 * Validate the element passed to the parser.
	 * @param namespace Namespace URI of the node.
	 * @param localName Local name of the node.
	 * @param rawName Qualified name of the node.
	 * @param offset The tail end of the state list.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	abstract int validateElement(String namespace, String localName, String rawName, int offset, NamespacePrefixMap contextMap)
	                                                                                        throws SchemaValidatorException;
	
	/**
	 * Validate the node passed to the parser.
	 * @param node Index to the node from which childhood is derived.
	 * @param offset The tail end of the state list.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	abstract int validateNode(int node, int offset, NamespacePrefixMap contextMap)
	                                                                              throws SchemaValidatorException;
	
	/**
	 * Called when it is time to decide whether any more attributes will be accepted for this element.
	 */
	abstract void onStart();
	
	/**
	 * Called when element attributes are to be checked.
	 */
	abstract void checkAttributesComplete()
	                                       throws SchemaValidatorException;
	
	/**
	 * Validate the attribute passed to the parser.
	 * @param namespace Namespace URI of the attribute.
	 * @param qualifiedName Local name of the attribute.
	 * @param value Value of the attribute.
	 * @return The new depth offset of this component in the head descriptor.
	 */
	abstract int validateAttribute(String namespace, String qualifiedName, String value)
	                                                                                   throws SchemaValidatorException;
	
	/**
	 * Validate the text passed to the parser.
	 * @param buffer A character array.
	 * @param offset The start index of the character array.
	 * @param length The length of the string in the array.
	 */
	abstract void validateText(char[] buffer, int offset, int length)
	                                                                 throws SchemaValidatorException;
	
	/**
	 * Called when a child has been completed.
	 */
	abstract void childDone(ValidatorContext child)
	                               throws SchemaValidatorException;
	
	/**
	 * Called when ancestor that is more than one level closer to the root sends an start ancestor event.
	 */
	abstract void forwardStart(String namespace, String localName, int offset)
	                     throws SchemaValidatorException;
	
	/**
	 * Called when an ancestor that is more than one level closer to the root sends an end ancestor event.
	 */
	abstract void forwardEnd(int node, int offset)
	                    throws SchemaValidatorException;
	
	/**
	 * Determines whether the string is white space or not.
	 * @param buffer Character buffer housing potentially meaningful characters.
	 * @param offset Offset of the start of the string.
	 * @param length Number of characters in the string.
	 * @return True if the string is whitespace.
	 */
	protected static final boolean isWhitespace(char[] buffer, int offset, int length) {
		// Only space, line feed, tab and carriage return count as whitespace. A length of 0 counts
		// as whitespace.
		for (int i = 0; i < length; i++) {
			switch(buffer[offset + i]) {
				case ' ':
				case '\n':
				case '\t':
				case '\r':
					continue;
				default:
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Reports an error to the error handler.
	 * @param error An XML Schema exception representing the error to report.
	 * @param fatal Set this to <code>true</code> to cause the validator to terminate.
	 */
	protected final void reportError(SchemaValidatorException error, boolean fatal)
	                                                                               throws SchemaValidatorException {
		// With no handler, non-fatal errors are dropped and fatal ones are thrown.
		SchemaValidatorErrorHandler errorHandler = vm.getErrorHandler();
		if (errorHandler != null) {
			// The paths are set before the handler sees the error.
			error.setContextSchemaPath(vm.getSchemaPath());
			error.setContextInstancePath(vm.getInstancePath());
			try {
				if (fatal) {
					errorHandler.fatalError(error);
				} else {
					errorHandler.error(error);
				}
			} catch (SchemaValidatorException e) {
				// If the handler throws a different exception, it is attached as the cause. The
				// original error is always what gets thrown.
				if (e != error) {
					error.setException(e);
				}
				throw error;
			}
		}
		if (fatal) {
			throw error;
		}
	}
	
	/**
	 * Get an easy to read description of a schema component.
	 * @param index A schema component index.
	 * @return The descriptor.
	 */
	protected String describe(int index) {
		
		String result =  "";
		// Unknown node types, and groups whose compositor is outside 0..2, give an empty string.
		switch (corpus.getNodeType(index)) {
			
			case 513:
				result = "Element\"" + corpus.getNameOfElem(index) + '\"';
				break;
			case 514:
				result = "Attribute\"" + corpus.getNameOfAttr(index) + '\"';
				break;
			case 4:
				switch (corpus.getCompositorOfGroup(index)) {
					case 0:
						result = "ALL-group";
						break;
					case 1:
						result = "CHOICE-group";
						break;
					case 2:
						result = "SEQUENCE-group";
						break;
				}
		}
		return result;
	}
	
	/**
	 * Finds a matching substance.
	 * @param particleCount The number of particles from which to find a match.
	 * @param particleListStart The the index to the first member of a group's particle list.
	 * @param node Index to the node from which childhood is derived.
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @return The index to a suitable group member.
	 */
	protected int findMatch(int particleCount, int particleListStart,
	                        int node, String namespace, String localName) {
		// The first particle in list order that matches wins.
		for (int i = 0; i < particleCount; i++) {
			int particle =  corpus.getTermOfParticle(nodes[particleListStart + i]);
			int match = matchParticle(particle, node, namespace, localName);
			if (match != -1) {
				return match;
			}
		}
		return -1;
	}
	
	/**
	 * Finds a matching substance, returning an index and an offset to the result.
	 * @param size The number of members of a group's particle list.
	 * @param first The the index to the first member of a group's particle list.
	 * @param elemCount The start of the values packed with a match.
	 * @param node Index to the node from which childhood is derived.
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @return The packed value and the matched index; -1 if no match is found.
	 */
	protected final long findMatchAt(int size, int first, int elemCount,
	                                      int node, String namespace, String localName) {
		// The corpus node list itself serves as the map here.
		return findMatchAt(size, first, nodes, elemCount, node, namespace, localName);
	}
	
	/**
	 * Finds a matching substance, returning an index and an offset to the result.
	 * @param size The number of members of a group's particle list.
	 * @param first The the index to the first member of a group's particle list.
	 * @param map An array of indices that map elements to the terminal positions.
	 * @param elemCount The start of the values packed with a match.
	 * @param node Index to the node from which childhood is derived.
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @return The packed value and the matched index; -1 if no match is found.
	 */
	protected final long findMatchAt(int size, int first, int[] map, int elemCount,
	                                      int node, String namespace, String localName) {
		for (int i = 0; i < size; i++) {
			int offset = map[first + i];
			// Slots holding -1 are empty and skipped.
			if (offset != -1) {
				// Offset 5 of a map entry holds the term that is matched.
				int matched = matchParticle(nodes[offset + 5], node, namespace, localName);
				if (matched != -1) {
					// The high half holds the value paired with slot i. The low half holds the
					// matched index.
					return pack(nodes[elemCount + i], matched);
				}
			}
		}
		return -1;
	}
	
	/**
	 * Compares a node to a particle's substance.
	 * @param index Index to the candidate schema component.
	 * @param node Index to the node from which childhood is derived
	 * @param namespace Namespace URI of the attribute.
	 * @param localName Local name of the attribute.
	 * @return Index to the declarative of the particle.
	 */
	protected int matchParticle(int index, int node, String namespace, String localName) {
		
		switch (nodes[index]) {    // Compare the two nodes.
			
			case 5:
				// Type 5 is tested with matchWildcard. On the node path, the namespace comes from
				// the node's entry and overrides the argument.
				if (node != -1) {
					namespace = names[nodes[node + 2]];
				}
				return corpus.matchWildcard(index, namespace)? index: -1;
				
			case 513:
				if (node != -1) {   // Compare the nodes point by point?
					
					// A different element index matches only if this one is global and the node
					// may substitute for it. The substituting node is returned.
					if (index != node) {   // Special case of the global element reference?
						if (corpus.isGlobalElement(index) && corpus.isSubstitutableElemByAnother(index, node)) {
							return node;
						}
					} else {
						return index;
					}
				} else {
					String nsURIOfRaw = names[nodes[index + 2]];
					// Both the local name and the namespace must match. A null namespace matches
					// only an entry whose namespace is null.
					if (localName.equals(names[nodes[index + 1]])
					        && (namespace == null && nsURIOfRaw == null
					        || (namespace != null && namespace.equals(nsURIOfRaw)))) {
						return index;
					} else if (corpus.isGlobalElement(index)) {
						int elem = findElement(namespace, localName);
						if (corpus.isSubstitutableElemByAnother(index, elem)) {
							return elem;
						}
					}
				}
				break;
				
			case 514:
				if (node != -1) {   // Compare the nodes point by point?
						// Attributes match by name only. The node path never matches.
						return -1;
				} else {
					String nsURIOfRaw = names[nodes[index + 2]];
					
					// Set a flag if the attribute indices are the same.
					if (localName.equals(names[nodes[index + 1]])
					        && (namespace == null && nsURIOfRaw == null
					        || (namespace != null && namespace.equals(nsURIOfRaw)))) {
						return index;
					}
				}
				break;
		}
		return -1;
	}
	
	/**
	 * Checks whether there is a suitable element within those already registered.
	 *
	 * @param namespace The URI of the namespace to which the element belongs.
	 * @param localName The local name of the element to find.
	 * @return The element in effect at the current level or <code>-1</code>.
	 */
	protected final int findElement(String namespace, String localName) {
		return findElementIn(namespace, localName, -1);
	}
	
	/**
	 * Checks whether there is a suitable element within those already registered.
	 *
	 * @param namespace The URI of the namespace to which the element belongs.
	 * @param localName The local name of the element to find.
	 * @param schema A code for the context grammar.
	 * @return The element in effect at the current level or <code>-1</code>.
	 */
	protected final int findElementIn(String namespace, String localName, int schema) {
		
		int elem;
		Integer ns;
		
		// Try the document's schema.
		if (schema >= 0) {
			// A schema of -1 means no context grammar, so this step is skipped.
			if ((elem = corpus.getElemOfSchema(corpus.getSchema(schema), namespace, localName)) != -1) {
				return elem;
			}
		}
		
		// Try the namespace mapped for this schema.
		int m = corpus.getSchemaCount();
		// prefixMaps is indexed by schema. The last map is used when no schema is given. Values
		// are namespace indexes.
		if ((ns = (Integer)prefixMaps[schema != -1? schema: m - 1].get(namespace)) != null) {
			if ((elem = corpus.getElemOfNamespace(ns.intValue(), localName)) != -1) {
				return elem;
			}
		}

		// Try the most recently registered schemas.
		for (int i = m - 1; i >= 0; i--) {
			// The newest schema is searched first. The schema already tried above is skipped.
			if (i != schema) {
				if ((elem = corpus.getElemOfSchema(corpus.getSchema(i), namespace, localName)) != -1) {
					return elem;
				}
			}
		}

		return -1;
	}
	
	/**
	 * Resolves a QName to a type index.
	 * @param qName The QName.
	 * @param contextMap A map representing all namespace prefix-to-URI bindings in scope.
	 * @return The index of a type, or -1.
	 */
	protected final int resolveQName(String qName, NamespacePrefixMap contextMap) {
		if (qName != null) {
			SimpleTypeValidator v = corpus.getSimpleTypeValidator();
			int qnameType = corpus.getTypeOfSchema(corpus.getSchema(), 19);
			SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
			
			// Parse the value as a QName.
			try {
				// A value that does not parse as a QName resolves to -1 instead of raising an
				// error.
				v.validate(qName, qnameType, info, contextMap);
			} catch (SchemaValidatorException e) {
				return -1;
			}
			QName qname = (QName)((AtomicTypedValue)info.getTypedValue()).getValue();
			
			// Search the most recently registered schemas first.
			for (int i = corpus.getSchemaCount() - 1; i >= 0; i--) {
				int type = corpus.getTypeOfSchema(corpus.getSchema(i), qname.getNamespace(), qname.getLocalPart());
				if (type != -1) {
					return type;
				}
			}
			
		}
		return -1;
	}
	
	/**
	 * Asks the VM whether it is done.
	 * @return The VM's answer.
	 */
	protected final boolean isDone() {
		return vm.isDone();
	}
	
	/**
	 * Packs two ints into a long.
	 * @param x The int stored in the high half.
	 * @param y The int added to the low half.
	 * @return The packed value.
	 */
	private static long pack(int x, int y) {
		// y must not be negative for high to return x. pack(3, 7) gives 3·2^32 + 7, while pack(3,
		// -1) would give a high half of 2.
		return ((long)x << 32) + y;
	}
	
	/**
	 * Gets the head int of the combined long.
	 * @param value A long produced by the <code>pack</code> method.
	 * @return The first int of the combined long.
	 */
	protected static final int high(long value) {
		// The arithmetic shift keeps the sign, so a negative x comes back intact.
		return (int)(value >> 32);
	}
	
	/**
	 * Gets the low int of the combined long.
	 * @param value A long produced by the <code>pack</code> method.
	 * @return The low int of the combined long.
	 */
	protected static final int low(long value) {
		// For pack(-1, 7), the remainder is the value itself, and the int cast keeps its low 32
		// bits, giving 7.
		return (int)(value % 0x100000000L);
	}
	
}
