package com.belnonex.xml.schemacorpus;

import java.util.Stack;

/**
 * <code>SchemaVM</code> is a schema-validation VM class.
 */
public final class SchemaVM extends AbstractSchemaValidator
{
	private final int elementNode;
	private final int instanceNamespace;
	private final int nilAttribute;
	boolean validatingStructure;
	boolean validatingSubtree;
	boolean validating;
	private boolean inProgress;
	protected SchemaValidatorErrorHandler m_errorHandler;
	private AbstractSchemaValidator currentValidator;
	private int depth;
	private final Stack validatorStack;
	/**
	 * Initial text capacity. ensureBufferCapacity doubles it as needed.
	 */
	private final int bufferSize = 256;
	private char[] textBuffer;
	private int textLength;
	private final NamespaceMapCache stateTracker;
	private final Stack namespaceStack;
	
	/**
	 * Creates a <code>SchemaVM</code> object rooted in an elementDecl node specified.
	 * No error handler is set. Instances are created through the
	 * <code>SchemaVMCache</code>.
	 * @param elementNode is an elementDecl node to which this schema validator is attached.
	 * @param parent is a schema-VM cache holding this validator instance.
	 */
	SchemaVM(int elementNode, SchemaVMCache parent)
	{
		super(0, parent);
		validatorStack = new Stack();
		textBuffer = new char[bufferSize];
		stateTracker = new NamespaceMapCache();
		namespaceStack = new Stack();
		this.elementNode = elementNode;
		int schema = corpus.getSchemaOfNode(elementNode);
		// The instance namespace and its nil attribute are looked up in the schema of the root
		// declaration.
		instanceNamespace =
			corpus.getNamespaceOfSchema(schema,
				"http://www.w3.org/2001/XMLSchema-instance");
		nilAttribute =
			corpus.getAttrOfNamespace(instanceNamespace,
				"nil");
		// The root validator is its own VM. This is set before initialize, which runs start and
		// reset.
		vm = this;
		initialize();
	}

	/**
	 * Restores the default flags and drops any error handler. The cache calls this every time it
	 * hands out a reused VM.
	 */
	void initialize()
	{
		super.start(corpus.getSchemaOfNode(elementNode), 0);
		validatingStructure = true;
		validatingSubtree = true;
		validating = true;
		inProgress = false;
		m_errorHandler = null;
		reset();
	}

	private void clearStacks()
	{
		validatorStack.clear();
		stateTracker.reset();
		namespaceStack.clear();
	}
	
	/**
	 * Initializes the validator state in order to start new tree validation.
	 */
	public void reset()
	{
		clearStacks();
		lastIndex = 0;
		currentValidator = null;
		// The VM stays at the bottom of the validator stack. popValidator peeks after popping, so
		// the bottom entry must never be popped.
		pushValidator(this);
		depth = 0;
		// Every start element pushes a map in bindNamespaces and every end element pops one. The
		// root map stays at the bottom.
		namespaceStack.push(stateTracker.getRootMap());
		textLength = 0;
	}

	/**
	 * Sets whether structure errors are reported. A default value is <code>true</code>.
	 */
	public void setValidatingStructure(boolean setting)
	{
		validatingStructure = setting; 
	}

	public void setValidatingSubtree(boolean setting)
	{
		validatingSubtree = setting; 
	}

	/**
	 * Initializes the validator state to start new tree validation.
	 */
	public void startDocument()
	{
		reset();
		// lastIndex runs 1 at document start, 3 once the root element is handed back in
		// handleChild, and 4 at endDocument. getStatus reports 2 only for 3 and 4.
		lastIndex = 1;
	}

	/**
	 * Returns an evaluation on the current state, combining the statuses of
	 * the validators up to the enclosing element.
	 */
	public int getAcceptance()
	{
		// Combines statuses from the current validator up to the nearest element validator (index
		// 1). Any 0 gives 0; otherwise the result is 2 only if every status was 2, else 1.
		int nUse = 2;
		
		if (currentValidator.index != 0) {
			AbstractSchemaValidator validator = currentValidator;
			while (nUse != 0) {
				switch (validator.getStatus()) {
				case 0:
					nUse = 0;
					break;
				case 1:
					nUse = 1;
					break;
				case 2:
					nUse = nUse == 2 ? 2 : 1;
					break;
				default:
					break;
				}
				if (validator.index == 1)
					break;
				validator = validator.parent;
			}
		} else {
			nUse = getStatus();
		}
		return nUse;
	}

	/**
	 * Returns the node index of the innermost element being validated,
	 * or -1 if there is none.
	 */
	public int getCurrentElement()
	{
		AbstractSchemaValidator validator = currentValidator;
		while (validator != null) {
			// Stops at the nearest element validator. Returns -1 when the walk reaches the top
			// without finding one.
			if (validator.index == 1)
				break;
			validator = validator.parent;
		}
		return validator == null ? -1 : validator.node;
	}

	/**
	 * Stores the particles that may appear next into the buffer and
	 * returns the number of stored entries.
	 */
	public int getNextSubstanceParticles(Buffers.IntBuffer buffer)
	{
		return currentValidator.feedBuffer(buffer);
	}

	/**
	 * Delegates validation for a start tag and returns the resulting node.
	 */
	public int startElement(String ns, String localname, String qname) throws SchemaValidatorException
	{
		return startElement(ns, localname, qname, (String[])null);
	}

	/**
	 * Delegates validation for a start tag with context namespaces
	 * and returns the resulting node. The namespace array holds
	 * prefix and namespace name pairs.
	 */
	public int startElement(String ns, String localname, String qname, String[] context) throws SchemaValidatorException
	{
		// Buffered text belongs to the enclosing element, so it is flushed before the new element
		// changes the current validator. depth rises before delegation, so the child sees its own
		// depth.
		if (textLength > 0)
			flushCharacters();
		depth++;
		return currentValidator.handleStartElement(ns, localname, qname, depth, bindNamespaces(context));
	}

	/**
	 * Delegates validation for a start tag given by an element node
	 * and returns the resulting node.
	 */
	public int startElement(int attr) throws SchemaValidatorException
	{
		return startElement(attr, (String[])null);
	}
	
	/**
	 * Delegates validation for a start tag given by an element node
	 * with context namespaces, and returns the resulting node.
	 */
	public int startElement(int attr, String[] context) throws SchemaValidatorException
	{
		if (textLength > 0)
			flushCharacters();
		depth++;
		return currentValidator.handleAttribute(attr, depth, bindNamespaces(context));
	}

	public void startAttributes()
	{
		currentValidator.handleEndElement();
	}

	/**
	 * Delegates an attribute to validate.
	 */
	public void attribute(String ns, String localname, String qName) throws SchemaValidatorException
	{
		currentValidator.handleAttributeName(ns, localname, qName);
	}

	/**
	* Delegates the end of an attribute list.
	*/
	public void endAttributes() throws SchemaValidatorException
	{
		currentValidator.handleEndTag();
	}

	/**
	 * Buffers characters to validate.
	 * @param value string including any characters.
	 */
	public void characters(String value)
	{
		int length;
		// Null and empty strings are ignored.
		if (value != null && (length = value.length()) > 0) {
			ensureBufferCapacity(length);
			for (int i = 0; i < length; i++)
				textBuffer[textLength++] = value.charAt(i);
		}
	}

	/**
	 * Copies the passed-in characters into a local buffer to validate later.
	 * @param value the character array.
	 * @param offset starting point of the array from which characters are passed in.
	 * @param length number of characters to process.
	 */
	public void characters(char[] value, int offset, int length)
	{
		if (length > 0) {
			ensureBufferCapacity(length);
			for (int i = 0; i < length; i++)
				textBuffer[textLength++] = value[offset + i];
		}
	}

	/**
	 * Delegates the end of an element tagged by a name.
	 * This flushes all buffered character data.
	 * @param ns namespace name of the element.
	 * @param localname local name of the element.
	 */
	public void endElement(String ns, String localname) throws SchemaValidatorException
	{
		if (textLength > 0)
			flushCharacters();
		// The end of an element reaches the current validator through handleStartAttribute.
		currentValidator.handleStartAttribute(ns, localname, depth);
		// Balances the push done by bindNamespaces for the matching start element.
		namespaceStack.pop();
		depth--;
	}

	/**
	 * Delegates the end of an element tagged by a node index.
	 * This flushes all buffered character data.
	 * @param dataType node index of the element.
	 */
	public void endElement(int dataType) throws SchemaValidatorException
	{
		if (textLength > 0)
			flushCharacters();
		currentValidator.handleValueWithType(dataType, depth);
		namespaceStack.pop();
		depth--;
	}

	/**
	 * Delegates the last process.
	 */
	public void endDocument() throws SchemaValidatorException
	{
		if (textLength > 0)
			flushCharacters();
		// Moves to 4 only if the root element has already ended.
		if (lastIndex == 3)
			lastIndex = 4;
	}

	SchemaValidatorErrorHandler getErrorHandler()
	{
		return m_errorHandler;
	}

	/**
	 *  Sets the handler notified of detected schema violations.
	 */
	public void setErrorHandler(SchemaValidatorErrorHandler errorHandler)
	{
		m_errorHandler = errorHandler; 
	}

	int getNamespace()
	{
		return instanceNamespace;
	}

	int getNilAttribute()
	{
		return nilAttribute;
	}

	/**
	 * Returns the elementDecl node supplied initially.
	 */
	int getElement()
	{
		return elementNode;
	}

	SchemaCorpus getCorpus()
	{
		return corpus;
	}

	final boolean isInProgress()
	{
		return inProgress; 
	}

	private void flushCharacters() throws SchemaValidatorException
	{
		try {
			currentValidator.handleCharacters(textBuffer, 0, textLength);
		} finally {
			// The buffer is emptied even when the handler throws, so the same text is never
			// delivered twice.
			textLength = 0;
		}
	}
	
	/**
	 * Bindings are prefix and namespace pairs; a trailing unpaired entry is ignored. A null prefix
	 * is skipped. An empty prefix sets the default namespace, or removes it when the namespace is
	 * null. Each bind returns the map used for the next pair.
	 */
	private NamespacePrefixMap bindNamespaces(String[] bindings)
	{
		AbstractNamespacePrefixMap pushedMap = (AbstractNamespacePrefixMap)namespaceStack.peek();
		if (bindings != null) {
			for (int i = 0; i < bindings.length / 2; i++) {
				String prefix = bindings[2 * i];
				if (prefix != null) {
					String namespace = bindings[2 * i + 1];
					if (prefix.length() == 0) {
						// default prefix
						pushedMap = namespace != null
								? (AbstractNamespacePrefixMap)pushedMap.bindDefault(namespace)
								: (AbstractNamespacePrefixMap)pushedMap.unbindDefault();
					} else
						pushedMap = (AbstractNamespacePrefixMap)pushedMap.bind(prefix, namespace);
				}
			}
		}
		namespaceStack.push(pushedMap);
		return pushedMap;
	}

	/**
	 * Returns the status of the validator derived from its state.
	 */
	int getStatus()
	{
		int status = 0;
		switch (lastIndex) {
		case 0:
		case 1:
			status = 0;
			break;
		case 3:
		case 4:
			status = 2;
			break;
		default:
			break;
		}
		return status;
	}

	final int feedBuffer(Buffers.IntBuffer buffer)
	{
		return 0;
	}
	
	int handleStartElement(String ns, String localname, String qname, int depth, NamespacePrefixMap nsMap) 
			throws SchemaValidatorException
	{
		// Slots +2 and +1 of the root declaration hold the namespace and local name that the start
		// element is compared with.
		String typeNamespace = names[nodes[elementNode+2]];
		String typeLocalname = names[nodes[elementNode+1]];
		int actualType;
		if ((actualType = findQNameType(qname, nsMap)) != -1) {
		}
		int actualElement = -1;
		AbstractSchemaValidator element = null;
		// A null namespace matches only a declaration whose namespace is also null.
		boolean nillable = ns == null;
		if (localname.equals(typeLocalname) 
				&& (nillable && typeNamespace == null 
					|| (!nillable && ns.equals(typeNamespace)))) {
			element = vmCache.getElementValidator(elementNode, depth, actualType, this, false);
			actualElement = elementNode;
		} else {
			// a start element not matching the root element could be a substitute
			if (SchemaCorpus._isGlobalElement(elementNode, nodes)) {
				actualElement = findElementDecl(ns, localname);
				if (corpus.isSubstitutableElemByAnother(elementNode, actualElement)) {
					element = vmCache.getElementValidator(actualElement, depth, actualType, this, false);
				}
			}
			if (element == null) {
				if (validatingStructure) {
					reportError(new SchemaValidatorException(
							111,
								new String[]{localname, ns}, corpus, elementNode), false);
				}
				// A validator is still created for an unmatched element so that its content is
				// consumed. actualElement may be -1 here.
				element = vmCache.getPooledValidator(actualElement, depth, this, true);
			}
		}
		// A known declaration is passed by node; otherwise by name.
		return actualElement != -1 
							? element.handleAttribute(actualElement, depth, nsMap) 
							: element.handleStartElement(ns, localname, qname, depth, nsMap);
	}

	int handleAttribute(int attr, int depth, NamespacePrefixMap nsMap) throws SchemaValidatorException
	{
		AbstractSchemaValidator element;
		if (attr != elementNode && !corpus.isSubstitutableElemByAnother(elementNode, attr)) {
			String namespace = names[nodes[attr+2]];
			String localname = names[nodes[attr+1]];
			if (validatingStructure) {
				reportError(new SchemaValidatorException(
						111,
								new String[]{localname, namespace}, corpus, elementNode), false);
			}
			element = vmCache.getPooledValidator(attr, depth, this, true);
		} else
			element = vmCache.getElementValidator(attr, depth, -1, this, false);
		return element.handleAttribute(attr, depth, nsMap);
	}

	void handleEndElement()
	{
		currentValidator.handleEndElement();
	}

	int handleAttributeName(String ns, String localname, String qName) throws SchemaValidatorException
	{
		return currentValidator.handleAttributeName(ns, localname, qName);
	}

	void handleEndTag() throws SchemaValidatorException
	{
		currentValidator.handleEndTag();
	}

	void handleCharacters(char[] buf, int offset, int length) throws SchemaValidatorException
	{
		if (validatingStructure && length > 0 && !isWhitespaceOnly(buf, offset, length)) {
			reportError(new SchemaValidatorException(
					105,
						new String[]{new String(buf, offset, length)}, corpus, -1), false);
		}
	}

	void handleChild(AbstractSchemaValidator validator) throws SchemaValidatorException
	{
		if (validator.ordered) {
			String namespace =
				corpus.getTargetNamespaceNameOfElem(elementNode);
			String localname = corpus.getNameOfElem(elementNode);
			reportError(
				new SchemaValidatorException(
					120,
					new String[] { localname, namespace },
					corpus,
					elementNode),
				false);
		}
		// Marks the root element as finished before the validator goes back to the cache.
		lastIndex = 3;
		vmCache.release(validator);
	}

	void handleStartAttribute(String ns, String localname, int depth) throws SchemaValidatorException
	{
		// An end event that reaches the VM itself means no element is open.
		reportError(new SchemaValidatorException(
				1101,
					new String[]{localname, ns}, corpus, -1), true);
	}

	void handleValueWithType(int dataType, int depth) throws SchemaValidatorException
	{
		handleStartAttribute(names[nodes[dataType+2]],
					names[nodes[dataType+1]], depth);
	}

	void pushValidator(AbstractSchemaValidator validator)
	{
		validatorStack.push(validator);
		currentValidator = validator;
	}

	AbstractSchemaValidator popValidator()
	{
		validatorStack.pop();
		// Requires the VM to remain below; java.util.Stack.peek throws EmptyStackException on an
		// empty stack.
		currentValidator = (AbstractSchemaValidator)validatorStack.peek();
		return currentValidator;
	}

	AbstractSchemaValidator getCurrentValidator()
	{
		return currentValidator;
	}

	/**
	 * Returns the number of validators on the stack.
	 */
	int getDepth()
	{
		return validatorStack.size( );
	}

	/**
	 * Returns the nodes of the validators on the stack above the VM itself.
	 */
	int[] getElementPath()
	{
		int size;
		// Skips the VM at the bottom. Example: a stack of VM, element and type validators yields
		// two nodes.
		int[] path = new int[size = validatorStack.size() - 1];
		for (int i = 0; i < size; i++) {
			path[i] = ((AbstractSchemaValidator)validatorStack.get(i + 1)).node;
		}
		return path;
	}

	/**
	 * Returns an empty array.
	 */
	int[] getAncestors( )
	{
		return new int[0];
	}
	
	private void ensureBufferCapacity(int size)
	{
		if (textLength + size > textBuffer.length) {
			// double the size until the text fits
			int expandedSize = textBuffer.length;
			while (textLength + size > expandedSize)
				expandedSize = expandedSize * 2;
			char[] buffer = new char[expandedSize];
			System.arraycopy(textBuffer, 0, buffer, 0, textLength);
			textBuffer = buffer;
		}
	}
	
}
