package com.belnonex.xml.schemacorpus;

/**
 * Validates one elementDecl node. All content is handled by the type validator taken from the
 * cache; this object only hands events over and finishes when that validator returns.
 */
final class ElementValidator extends AbstractSchemaValidator
{
	private ComplexTypeValidator2 typeValidator;

	/*
	 * Creates a schema validator object for the elementDecl node.
	 * The cache is taken from the parent.
	 * 
	 * @param node  the elementDecl node
	 * @param type  passed on to the base class and to the type validator
	 * @param dType  the type to validate with; -1 uses the type of the element
	 * @param parent  the schema validator to which this is attached
	 * @param trusted  passed on to the base class and to the type validator
	 * @throws SchemaValidatorException
	 */
	ElementValidator(int node, int type, int dType, AbstractSchemaValidator parent, boolean trusted) 
			throws SchemaValidatorException
	{
		super(node, 1, parent.vmCache);
		initialize(type, dType, parent, trusted);
	}

	void initialize(int type, int dType, AbstractSchemaValidator parent, boolean trusted) 
			throws SchemaValidatorException
	{
		super.startChild(type, parent, trusted);
		int actualType = corpus.getTypeOfElem(node);
		// A dType other than -1 replaces the declared type of the element.
		if (dType != -1)
			actualType = dType;
		
		// flag 0x10 of the element node marks an abstract element
		if (vm.validatingStructure && (nodes[node+5] & 0x10) != 0) {
			reportError(new SchemaValidatorException(
						122,
						new String[]{corpus.getNameOfElem(node), corpus.getTargetNamespaceNameOfElem(node)},
							corpus, node), false);
		}
		// The type validator is taken after startChild, with this object as its parent, so
		// handleChild here receives it back when it completes.
		typeValidator = vmCache.getTypeValidator(actualType, type, this, trusted);
	}

	int getStatus()
	{
		return typeValidator.getStatus();
	}

	int feedBuffer(Buffers.IntBuffer buffer)
	{
		return typeValidator.feedBuffer(buffer);
	}

	int handleStartElement(String ns, String localname, String qname, int depth, NamespacePrefixMap nsMap) 
			throws SchemaValidatorException
	{
		typeValidator.setPrefixMap(nsMap);
		// From this point the type validator receives the events. The element's own node is
		// returned to the caller.
		vm.pushValidator(typeValidator);
		return node;
	}

	int handleAttribute(int attr, int depth, NamespacePrefixMap nsMap) throws SchemaValidatorException
	{
		typeValidator.setPrefixMap(nsMap);
		vm.pushValidator(typeValidator);
		return node;
	}

	void handleEndElement()
	{
		// nothing to do
	}

	int handleAttributeName(String ns, String localname, String name) throws SchemaValidatorException
	{
		return -1;
	}

	void handleEndTag() throws SchemaValidatorException
	{
	}

	void handleCharacters(char[] buf, int offset, int length) throws SchemaValidatorException
	{
	}

	void handleChild(AbstractSchemaValidator validator) throws SchemaValidatorException
	{
		// The finished type validator goes back to the cache before this element finishes, so the
		// cache slot can be reused.
		vmCache.release(validator);
		completeChild();
	}

	void handleStartAttribute(String ns, String localname, int depth) throws SchemaValidatorException
	{
		// An end event that reaches this validator directly finishes the element.
		completeChild();
	}

	void handleValueWithType(int dType, int depth) throws SchemaValidatorException
	{
		completeChild();
	}
	
	private void completeChild() throws SchemaValidatorException
	{
		finishChild();
	}

}
