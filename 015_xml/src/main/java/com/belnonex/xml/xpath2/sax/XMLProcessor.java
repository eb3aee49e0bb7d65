package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapWrapper;
import com.belnonex.xml.xpath2.util.SaxOnDom;
import com.belnonex.xml.xsc.QNamePool;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorErrorHandler;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.VanillaSchema;

import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * Loads XML data into an in-memory tree rooted at a Document Node item,
 * together with the other Node items derived from it.
 */

public class XMLProcessor {
	
	private final XMLReader reader;
	private ErrorHandler errorHandler;
	private EntityResolver entityResolver;
	private SchemaValidatorErrorHandler schemaErrorHandler;
	private boolean validatingStructure;
	
	/**
	 * To create an XMLProcessor on top of the given SAX reader, with
	 * namespace processing enabled.  If the reader does not support this,
	 * no reader is used.
	 */
	
	public XMLProcessor(XMLReader reader) {
		// Both features must be accepted. The builder reads namespace URIs, local names and prefix
		// mappings from these callbacks. If either is refused, the reader stays null and the other
		// fields keep their Java defaults.
		try {
			reader.setFeature("http://xml.org/sax/features/namespaces", true);
			reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		} catch(SAXException se) {
			this.reader = null;
			return;
		}
		this.reader = reader;
		this.errorHandler = null;
		this.entityResolver = null;
		this.schemaErrorHandler = null;
		this.validatingStructure = false;
	}
	
	/**
	 * To set the error handler to be used by the loading parser.
	 * @param errorHandler - the error handler
	 */
	
	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	/**
	 * To set the entity resolver to be used by the loading parser.
	 * @param entityResolver - the entity resolver
	 */
	
	public void setEntityResolver(EntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}
	
	/**
	 * To load (parse) an XML document into memory and return a reference to
	 * the root Node of the tree that is built.
	 * @param input - the InputSource that is to provide the XML to be parsed
	 *                and loaded
	 * @return a reference to the root Node of the returned tree.
	 * @throws IOException - if an IO error occurs obtaining input data via the
	 *                       InputSource
	 * @throws XPathException - in response to a parsing error or an error
	 *                reported from the processing of the (optional) specified
	 *                schema or schemas
	 */
	
	public Node load(
		InputSource input
	) throws IOException, XPathException {
		// -1 is passed on to the document node as its options.
		return this.load(input, -1);
	}
	
	/**
	 * To load (parse) an XML document into memory and return a reference to
	 * the root Node of the tree that is built.
	 * @param input - the InputSource that is to provide the XML to be parsed
	 *                and loaded
	 * @param who_to_ignore - a value passed on to the built document node
	 * @return a reference to the root Node of the returned tree.
	 * @throws IOException - if an IO error occurs obtaining input data via the
	 *                       InputSource
	 * @throws XPathException - in response to a parsing error or an error
	 *                reported from the processing of the (optional) specified
	 *                schema or schemas
	 */
	
	public Node load(
		InputSource input,
		int who_to_ignore
	) throws IOException, XPathException {
		// The default builder uses the vanilla schema corpus and the default load context, which
		// keeps comments and processing instructions.
		SchemaCorpus schemaCorpus =
			VanillaSchema.getSchemaCorpus();
		
		return this.load(
			input,
			who_to_ignore,
			this.createXDMBuilder(
				null,
				schemaCorpus
			)
		);
	}
	
	/**
	 * To load (parse) an XML document into memory and return a reference to
	 * the root Node of the tree that is built, building it with a specific
	 * XDMBuilder.
	 * @param builder - the XDMBuilder to be used
	 * @param input - the InputSource that is to provide the XML to be parsed
	 *                and loaded - may be null
	 * @return a reference to the root Node of the returned tree.
	 * @throws IOException - if an IO error occurs obtaining input data via the
	 *                       InputSource
	 * @throws XPathException - in response to a parsing error or an error
	 *                reported from the processing of the (optional) specified
	 *                schema or schemas
	 */
	
	public Node load(
		InputSource input,
		XDMBuilder builder
	) throws IOException, XPathException {
		return this.load(
			input,
			-1,
			builder
		);
	}
	
	/**
	 * To load (parse) an XML document into memory and return a reference to
	 * the root Node of the tree that is built, building it with a specific
	 * XDMBuilder.
	 * @param builder - the XDMBuilder to be used
	 * @param input - the InputSource that is to provide the XML to be parsed
	 *                and loaded - may be null
	 * @param who_to_ignore - a value passed on to the built document node
	 * @return a reference to the root Node of the returned tree.
	 * @throws IOException - if an IO error occurs obtaining input data via the
	 *                       InputSource
	 * @throws XPathException - in response to a parsing error or an error
	 *                reported from the processing of the (optional) specified
	 *                schema or schemas
	 */
	
	public Node load(
		InputSource input,
		int who_to_ignore,
		XDMBuilder builder
	) throws IOException, XPathException {
		try {
			// A null input skips parsing and yields a bare document node. The input's system id
			// becomes the base URI.
			return
				builder.build(
					input,
					this.reader,
					null,
					(input != null) ? input.getSystemId() : null,
					who_to_ignore
				);
		} catch(SAXException se) {
			// Every SAXException leaves as an XPathException. Parse errors become SAXPARSE_ERROR,
			// and a wrapped XPathException is rethrown unchanged. Any other wrapped exception
			// becomes UNKNOWN_ERROR, and the rest become SAX_ERROR.
			Exception e;
			// Checked first, so a SAXParseException that carries a nested exception still maps to
			// SAXPARSE_ERROR.
			if (se instanceof SAXParseException) {
				e = new XPathXMLProcessorException(
					XPathXMLProcessorException.SAXPARSE_ERROR,
					new String[] { se.getMessage() },
					null,
					null
				);
			} else if ((e = se.getException()) != null) {
				if (e instanceof XPathException)
					e = (XPathException)se.getException();
				 else
					e =	new XPathXMLProcessorException(
						XPathXMLProcessorException.UNKNOWN_ERROR,
						new String[] { e.getMessage() },
						null,
						null
					);
			} else {
				e =	new XPathXMLProcessorException(
					XPathXMLProcessorException.SAX_ERROR,
					new String[] { se.getMessage() },
					null,
					null
				);
			}
			throw (XPathException)e;
		}
	}
	
	/**
	 * To build the subtree off a given Node, providing an iterator over the
	 * children of the root element of what is built.
	 * @param node - the Node to build the underlying tree for
	 * @param children - the document fragment to be traversed
	 * @param builder - the XDMBuilder to be used to build the tree
	 * @return an iterator over the children of the root element of the built
	 *         tree (empty if there is none), or null if node is null
	 * @throws XPathException - if one occurs
	 */
	
	public SafeItemIterator load(
		Node node,
		DocumentFragment children,
		XDMBuilder builder
	) throws XPathException {
		if (node != null) {
			SaxOnDom saxOnDom = new SaxOnDom();
			RootNode root;
			try {
				root =
					builder.build(
						node,
						children,
						saxOnDom
					);
				if (root != null) {
					Node rootElem = root.getRootElem();
					if (rootElem != null)
						return rootElem.getChildren();
				}
				// A missing document or root element gives an iterator that is empty at once.
				// Callers get null only when node is null.
				return
					new SafeItemIterator() {
						public Item next() {
							return null;
						}
					};
			} catch(SAXException se) {
				// There is no SAXPARSE_ERROR case here. A SAXParseException is mapped by its
				// nested exception, like any other SAXException.
				Exception e;
				if ((e = se.getException()) != null) {
					if (e instanceof XPathException)
						e = (XPathException)se.getException();
					 else
						e =	new XPathXMLProcessorException(
							XPathXMLProcessorException.UNKNOWN_ERROR,
							new String[] { e.getMessage() },
							null,
							null
						);
				} else {
					e =	new XPathXMLProcessorException(
						XPathXMLProcessorException.SAX_ERROR,
						new String[] { se.getMessage() },
						null,
						null
					);
				}
				throw (XPathException)e;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * To create an XDMBuilder for the given load context and SchemaCorpus.
	 * @param loadContext - the load context, or null for the default one
	 * @param schemaCorpus - the SchemaCorpus, or null for the vanilla one
	 * @return the new XDMBuilder
	 */
	
	public XDMBuilder createXDMBuilder(
		LoadContext loadContext,
		SchemaCorpus schemaCorpus
	) {
		return new XDMBuilder(loadContext, schemaCorpus);
	}
	
	/**
	 * Used to parse XML data into XDM.
	 */
	
	public class XDMBuilder
		implements
			ContentHandler,
			LexicalHandler,
			DTDHandler {
			
		private final SchemaCorpus          schemaCorpus;
		private final SchemaVMCache         vmCache;
		private final LoadContext           loadContext;
		private final boolean               includeProcessingInstructions;
		private final boolean               includeComments;
		private final HashMap               textPool;
		private final QNamePool             qNamePool;
		private final Stack                 prefixMapStack;
		private       Locator               locator;
		private       char[]                textBuffer;
		private       int                   textLength;
		private       SchemaVM              schemaVM;
		private       q                     rootElement;
		private       int                   nextId;
		private       int                   rootSchemaNode;
		private       Node                  contextNode;
		private       String                baseUri;
		private       int                   options;
		private       d                     rootNode;
		private       h                     parentNode;
		private       NamespacePrefixMap    prefixMap;
		private       int                   pendingNamespaces;
		private       String[]              namespaceNames;
		
		private XDMBuilder(
			LoadContext loadContext,
			SchemaCorpus schemaCorpus
		) {
			this.schemaCorpus = (schemaCorpus != null) ? schemaCorpus
				: VanillaSchema.getSchemaCorpus();
			vmCache = new SchemaVMCache(
				this.schemaCorpus
			);
			this.loadContext =
				(loadContext != null) ? loadContext
					: new DefaultLoadContext();
			this.includeProcessingInstructions =
				this.loadContext.getIncludeProcessingInstructions();
			this.includeComments = this.loadContext.getIncludeComments();
			this.textPool = new HashMap();
			this.qNamePool = new QNamePool();
			this.prefixMapStack = new Stack();
			// Used until the parser calls setDocumentLocator, so nodes built without a parser, as
			// in a DOM traversal, still receive a locator.
			this.locator = new NullLocator();
			// Initial capacities are 1024 chars of pending text and 16 prefix/URI pairs. Both grow
			// on demand.
			this.textBuffer = new char[1024];
			this.namespaceNames = new String[32];
		}
		
		/**
		 * Called from startDocument, so one builder can serve several loads. textPool and
		 * qNamePool are not cleared here; they persist until clearTextPool or clearQNamePool is
		 * called.
		 */
		void reset() {
			this.textLength = 0;
			this.schemaVM = null;
			this.prefixMapStack.clear();
			this.rootElement = null;
			/* Node ids start at 1.
			*/
			this.nextId = 1;
			// 0 means the root element has not been seen yet. -1 means it has been seen but no
			// schema matched it. Any other value is the schema node validation started from.
			this.rootSchemaNode = 0;
			this.pendingNamespaces = 0;
		}
		
		public void clearQNamePool() {
			this.qNamePool.clear();
		}
		
		public void clearTextPool() {
			this.textPool.clear();
		}
		
		Node build(
			InputSource input,
			XMLReader reader,
			Node contextNode,
			String baseUri,
			int options
		) throws SAXException, IOException {
			this.contextNode = contextNode;
			this.baseUri =
				(baseUri != null) ? baseUri
					: (this.contextNode != null) ?
						contextNode.getRoot().getSystemId()
						: null;
			this.options = options;
			// The handlers are set on every call because the reader belongs to the processor, not
			// to this builder. A reader that does not recognise the lexical-handler property
			// throws a SAXException here, which load reports as SAX_ERROR.
			if (input != null) {
				reader.setContentHandler(this);
				reader.setDTDHandler(this);
				reader.setProperty(
					"http://xml.org/sax/properties/lexical-handler",
					this
				);
				reader.setErrorHandler(XMLProcessor.this.errorHandler);
				reader.setEntityResolver(XMLProcessor.this.entityResolver);
				reader.parse(input);
			} else {
				this.startDocument();
			}
			return this.rootNode;
		}
		
		RootNode build(
			Node node,
			DocumentFragment children,
			SaxOnDom saxOnDom
		) throws XPathException, SAXException {
			this.contextNode = node;
			this.baseUri = node.getRoot().getSystemId();
			// Options are always -1 for a fragment build.
			this.options = -1;
			saxOnDom.setContentHandler(this);
			saxOnDom.setTextPool(this.textPool);
			saxOnDom.traverseDocumentFragment(
				node,
				children
			);
			return this.rootNode;
		}
		
		public void startDocument() {
			/* Reset the builder state and create the document node.
			*/
			this.reset();
			// This empty prefix map sits at the bottom of the stack, below every map pushed by
			// startPrefixMapping.
			this.prefixMap =
				this.loadContext.getNameTable().getEmptyNamespacePrefixMap();
			this.prefixMapStack.push(this.prefixMap);
			// The document node takes id 1, so the first element gets id 2.
			this.parentNode =
				this.rootNode = new d(
					this.baseUri,
					this.options,
					this.nextId++,
					this.prefixMap,
					this.schemaCorpus
				);
		}
		
		public void endDocument() throws SAXException {
			try {
				if (this.schemaVM != null)
					this.schemaVM.endDocument();
				// Only when building under a context node are the root element and the document
				// node passed on to it and to its root.
				if (this.contextNode != null && this.rootElement != null) {
					/* Connect the built tree to the context node.
					*/
					this.rootElement.setNodeRef_int(this.contextNode);
					this.rootNode.setNodeRef_int(this.contextNode.getRoot());
				}
			} catch(SchemaValidatorException sve) {
				throw new SAXException(sve);
			}
		}
		
		public void setDocumentLocator(Locator locator) {
			this.locator = locator;
		}
		
		public void startElement(
			String namespaceUri,
			String localName,
			String qName,
			Attributes atts
		) throws SAXException {
			// Text gathered before this start tag belongs to the parent, so it must be flushed
			// while parentNode still points there.
			this.flushText();
			
			// SAX gives empty strings for no namespace or no local name. The schema lookups below
			// receive null instead.
			String uri = (namespaceUri.length() != 0) ? namespaceUri : null;
			String name = (localName.length() != 0) ? localName : null;
			int schemaNode = -1;
			
			try {
				// Runs once per document, at the first element. The flag is set to -1 before the
				// lookup, so a failed lookup is not repeated for later elements.
				if (this.rootSchemaNode == 0) {
					/* This is the root element: find the SchemaVM to
					   validate the document with.  Mark this section as
					   executed once.
					*/
					this.rootSchemaNode = -1;
					SchemaCorpus theSchemaCorpus = this.rootNode.getSchemaCorpus();
					/* Use the schema node of the context node if it has
					   one.
					*/
					if (
						this.contextNode != null
						&&
						this.contextNode.getType() == 0
						&&
						(schemaNode = this.contextNode.getSchemaNode()) != -1
					) {
						schemaVM = vmCache.getSchemaVMBroadly(schemaNode);
					} else {
						/* Otherwise look for a schema declaring this
						   element in the given namespace.
						*/
						int schemaId;
						// Schemas are tried in corpus order, and ids of -1 are skipped. The first
						// schema that declares this name in this namespace wins.
						int schemaCount = theSchemaCorpus.getSchemaCount();
						for(int i = 0; i < schemaCount; ++i) {
							if (
								(schemaId =
									theSchemaCorpus.getSchema(
										i
									)) != -1
							) {
								int namespaceId =
									theSchemaCorpus.getNamespaceOfSchema(
										schemaId,
										uri
									);
								if (namespaceId != -1) {
									if (
										(schemaNode =
											theSchemaCorpus.getElemOfNamespace(
												namespaceId,
												name
											)) != -1
									) {
										/* Break out since found.
										*/
										schemaVM =
											vmCache.getSchemaVM(
												schemaNode
											);
										break;
									}
								}
							}
						}
					}
					// Validation is started explicitly at the root with the schema node found. The
					// namespace declarations collected for the root are passed along.
					if (schemaNode != -1) {
						schemaVM.setErrorHandler(XMLProcessor.this.schemaErrorHandler);
						schemaVM.setValidatingStructure(XMLProcessor.this.validatingStructure);
						/* Start validation at the root element.
						*/
						schemaVM.startDocument();
						schemaVM.startElement(
							schemaNode,
							this.namespaceNames,
							this.pendingNamespaces
						);
						this.rootSchemaNode = schemaNode;
					}
				}
				
				// For each element after the root, the running validator supplies the schema node.
				// A node of type 5 is not attached to the built element.
				if (this.schemaVM != null && schemaNode == -1) {
					schemaNode =
						this.schemaVM.startElement(
							uri,
							name,
							null,
							this.namespaceNames,
							this.pendingNamespaces
						);
					if (
						schemaNode != -1
						&&
						this.schemaCorpus.getNodeType(
							schemaNode
						) == 5
					) {
						schemaNode = -1;
					}
				}
			} catch(SchemaValidatorException sve) {
				throw new SAXException(sve);
			}
			
			q qToElem;
			
			try {
				qToElem =
					new q(
						qName,
						atts,
						this.locator,
						this.nextId++,
						this.parentNode,
						schemaNode,
						this.prefixMap,
						this.qNamePool
					);
			} catch(XPathException sve) {
				throw new SAXException(sve);
			}
			
			// Only a direct child of the document node becomes rootElement. If there are several,
			// the last one wins.
			if (this.parentNode == this.rootNode)
				this.rootElement = qToElem;
			// One id is skipped per attribute after the element's own id. An element given id 5
			// with 3 attributes makes the next node id 9.
			this.nextId += atts.getLength();
			this.parentNode = qToElem;
			// Declarations collected by startPrefixMapping apply only to the element that follows
			// them.
			this.pendingNamespaces = 0;
		}
		
		public void characters(char[] data, int start, int length) {
			// Chunks are appended until the next flush. The buffer doubles until the text fits:
			// with 1024 chars holding 1000, adding 3000 more grows it to 4096.
			int needed = this.textLength + length;
			if (needed > this.textBuffer.length) {
				int size = this.textBuffer.length << 1;
				while(needed > size)
					size <<= 1;
				char[] old = this.textBuffer;
				this.textBuffer = new char[size];
				if (this.textLength > 0)
					System.arraycopy(
						old,
						0,
						this.textBuffer,
						0,
						this.textLength
					);
			}
			
			while(length-- > 0)
				this.textBuffer[this.textLength++] = data[start++];
		}

		/**
		 * Kept as ordinary text. flushText decides by schema content class whether it survives.
		 */
		public void ignorableWhitespace(char[] data, int start, int length) {
			this.characters(data, start, length);
		}
		
		public void endElement(
			String namespaceUri,
			String localName,
			String qName
		) throws SAXException {
			// Flushing must come before popping, so the text goes to the element being closed and
			// reaches the validator before that element's end.
			this.flushText();
			try {
				if (this.schemaVM != null)
					this.schemaVM.endElement(
						this.parentNode.getSchemaNode()
					);
			} catch(SchemaValidatorException sve) {
				throw new SAXException(sve);
			}
			this.parentNode =
				(h)this.parentNode.getParent();
		}
		
		public void processingInstruction(
			String target,
			String data
		) {
			if (target == null) {
				/* a null target is handled as a comment
				 */
				this.addComment(data);
			} else if (this.includeProcessingInstructions) {
				// Nothing is flushed when the instruction is excluded, so text on both sides joins
				// into one text node. The same holds for excluded comments.
				this.flushText();
				new u(
					target,
					data,
					this.locator,
					this.nextId++,
					this.parentNode
				);
			}
		}
		
		private void addNamespace(String prefix, String uri) {
			// Entries are stored in pairs, prefix at 2i and URI at 2i+1. The array grows by 16
			// slots when full, so the 17th declaration lands at index 32 and grows it from 32 to
			// 48.
			int index = 2 * this.pendingNamespaces++;
			if (this.namespaceNames.length < index + 2) {
				String[] old = this.namespaceNames;
				this.namespaceNames = new String[old.length + 16];
				System.arraycopy(old, 0, this.namespaceNames, 0, old.length);
			}
			this.namespaceNames[index] = prefix;
			this.namespaceNames[index + 1] = uri;
		}
		
		public void startPrefixMapping(
			String prefix,
			String uri
		) throws SAXException {
			// Exactly one push per mapping keeps the stack balanced with endPrefixMapping, which
			// SAX calls once for each startPrefixMapping.
			this.prefixMapStack.push(this.prefixMap);
			// The default namespace is recorded with an empty prefix. Undeclaring it records a
			// null URI.
			if (prefix.length() == 0) {
				if (uri.length() == 0) {
					/* An empty URI undeclares the default namespace.
					 */
					this.prefixMap = this.prefixMap.unbindDefault();
					this.addNamespace("", null);
				} else {
					this.prefixMap = this.prefixMap.bindDefault(uri);
					this.addNamespace("", uri);
				}
			} else {
				this.prefixMap = this.prefixMap.bind(prefix, uri);
				this.addNamespace(prefix, uri);
			}
		}
		
		public void endPrefixMapping(
			String prefix
		) throws SAXException {
			this.prefixMap = (NamespacePrefixMap)this.prefixMapStack.pop();
		}
		
		public void skippedEntity(String name) throws SAXException {
			/* Ignored when building the tree.
			 */
		}

		private void addComment(String data) {
			if (this.includeComments) {
				this.flushText();
				new g(
					data,
					this.nextId++,
					this.parentNode
				);
			}
		}
		
		public void comment(
			char[] data,
			int start,
			int length
		) throws SAXException {
			this.addComment(new String(data, start, length));
		}
		
		public void startCDATA() throws SAXException {
		}
		
		public void endCDATA() throws SAXException {
		}
		
		public void startEntity(String name) throws SAXException {
			/* Ignored when building the tree.
			 */
		}
		
		public void endEntity(String name) throws SAXException {
			/* Ignored when building the tree.
			 */
		}
		
		public void startDTD(
			String name,
			String publicId,
			String systemId
		) throws SAXException {
			/* Ignored when building the tree.
			 */
		}
		
		public void endDTD() throws SAXException {
			/* Ignored when building the tree.
			 */
		}
		
		public void unparsedEntityDecl(
			String name,
			String publicId,
			String systemId,
			String notation
		) {
			// Only the name and system id are kept. The public id and notation are dropped.
			this.rootNode.c.put(
				name,
				systemId
			);
		}
		
		public void notationDecl(
			String name,
			String publicId,
			String systemId
		) {
			/* Ignored when building the tree.
			 */
		}
		
		/**
		 * Called before every node that ends a run of text, so consecutive character chunks form
		 * one text node. The validator receives the pending text even when it is empty.
		 */
		private final void flushText() {
			if (this.schemaVM != null)
				this.schemaVM.characters(
					this.textBuffer,
					0,
					this.textLength
				);
			int schemaNode = this.parentNode.getSchemaNode();
			e typedValues = null;
			if (schemaNode != -1) {
				SchemaCorpus sc = this.rootNode.getSchemaCorpus();
				switch(
					sc.getContentClassOfElem(schemaNode)
				) {
					// For content classes 0 and 3, text made only of space, tab, LF and CR is
					// dropped. Any other text is kept unchanged.
					case 0:
					case 3:
						{
							/* Only keep text that is not just whitespace.
							*/
							boolean ignorableWs = true;
							for(
								int i = 0;
								i < this.textLength && ignorableWs;
								++i
							) {
								switch(this.textBuffer[i]) {
									case 0x20: case 0x9: case 0xa: case 0xd:
										break;
									default:
										ignorableWs = false;
										break;
								}
							}
							if (!ignorableWs) {
								new s(
									this.textBuffer,
									0,
									this.textLength,
									this.nextId++,
									this.parentNode,
									this.textPool
								);
							}
						}
						break;
					
					// Content class 1 validates the text against the element's simple type, and
					// the returned string replaces it. If validation fails, the raw text is kept
					// and, when it is not empty, a c of the parent replaces the validator's typed
					// value.
					case 1:
						{
							int type =
								sc.getSimpleTypeOfElem(
									schemaNode
								);
							SimpleTypeValidationInfo stvi =
								new SimpleTypeValidationInfo();
							String ws =
								new String(
									this.textBuffer,
									0,
									this.textLength
								);
							boolean validated = true;
							try {
								ws =
									sc.getSimpleTypeValidator().validate(
										ws,
										type,
										stvi,
										new NamespacePrefixMapWrapper(this.prefixMap),
										this.qNamePool
									);
							} catch(SchemaValidatorException sve) {
								validated = false;
							}
							// An empty result adds no text node, yet the parent's typed values are
							// still replaced.
							if (ws.length() > 0)
								new s(
									ws,
									this.nextId++,
									this.parentNode,
									this.textPool
								);
							typedValues = new e(1);
							if (validated)
								typedValues.a(
									stvi.getTypedValue()
								);
							else if (ws.length() > 0)
								typedValues.a(
									new c(
										this.parentNode
									)
								);
						}
						break;
					
					// Content class 2 keeps all text, whitespace included. With no text, the typed
					// values are left as they were.
					case 2:
						if (this.textLength > 0) {							
							new s(
								this.textBuffer,
								0,
								this.textLength,
								this.nextId++,
								this.parentNode,
								this.textPool
							);
							typedValues = new e(1);
							typedValues.a(
								new c(
									this.parentNode
								)
							);
						}
						break;
					
					default:
						break;
				}
			} else {
				// Without a schema node, typed values are set only at an element's first flush,
				// even when that flush has no text. Later flushes add text nodes but no
				// typed-value entries.
				if (this.parentNode.getTypedValues_int() == null)
					typedValues = new e(1);
				if (this.textLength > 0) {
					new s(
						this.textBuffer,
						0,
						this.textLength,
						this.nextId++,
						this.parentNode,
						this.textPool
					);
					if (typedValues != null)
						typedValues.a(
							new c(
								this.parentNode
							)
						);
				}
			}
			if (typedValues != null)
				this.parentNode.setTypedValues_int(typedValues);
			this.textLength = 0;
		}
		
	}
	
	/**
	 * Used when no load context is given. It keeps comments and processing instructions and has a
	 * name table of its own.
	 */
	private static class DefaultLoadContext extends LoadContext {
		
		private DefaultLoadContext() { }
		
		public boolean getIncludeComments() { return true; }
		
		public boolean getIncludeProcessingInstructions() { return true; }
		
	}
	
	private static class NullLocator implements Locator {
		
		private NullLocator() { }
		
		public String getPublicId() { return null; }
		
		public String getSystemId() { return null; }
		
		public int getLineNumber() { return -1; }
		
		/**
		 * -1 reports an unknown line and column, as the SAX Locator contract defines.
		 */
		public int getColumnNumber() { return -1; }
		
	}
	
}
