package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorErrorHandler;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.XMLSchemaPool;

import javax.xml.transform.Transformer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Validates one instance document as its SAX events arrive. Its lifecycle rule: if the taxonomy
 * set has no validator or no schema corpus, the constructor returns early, enabled stays false,
 * and every public method becomes a no-op or returns null/false.
 */
public final class SAXProcValidator implements XBRLNamespaceURIs, XBRLWords {

	//-- Fields
	
	// A cache of SchemaVM(s).
	private SchemaVMCache schemaVMCache;
	
	// A SchemaCompiler object.
	private SchemaCompiler schemaCompiler;
	
	// A schema pool to locate schema documents indicated by xsi:schemaLocation.
	private XMLSchemaPool schemaPool;
	
	// Basic information necessary for validations.
	private XBRLValidator validator;
	
	// Implementation of TaxonomySet interface.
	private TaxonomySetImpl taxonomySet;
	
	// An error handler.
	private ErrorHandlerWrapper errorHandler;
	
	// A schema interpreter for validations of the current element.
	private SchemaVM schemaVM;
	
	// A PrefixMap to resolve QNames.
	private PrefixMap prefixMap;
	
	// A temporal PrefixMap for pending prefix mappings.
	private PrefixMap pendingPrefixMap;
	
	// If true, the object is enabled to process.
	private boolean enabled;
	
	//-- Constructors
	
	/**
	 * Constructor.
	 * @param processor A XBRLProcessor object to process the instance.
	 * @param taxonomySet A TaxonomySet object related to the instance.
	 * @param xBase An absolute URI of the document (or null to specify an absolute URI is unknown).
	 * @throws NullPointerException if processor or taxonomySet is null.
	 */
	public SAXProcValidator(XBRLProcessor processor, TaxonomySet taxonomySet, String xBase) {
		// The cast below also throws ClassCastException when taxonomySet is not a TaxonomySetImpl.
		if ( processor == null || taxonomySet == null )
			throw new NullPointerException();
		
		TaxonomySetImpl taxonomySetImpl = (TaxonomySetImpl) taxonomySet;
		
		// Copies validator, raw schema corpus fields.
		XBRLValidator validator = taxonomySetImpl.getValidator();
		SchemaCorpus rawSchemaCorpus = taxonomySetImpl.getSchemaCorpus();
		
		// This early return leaves every field null and enabled false. Nothing else may touch
		// those fields unless isEnabled() is true.
		if ( validator == null || rawSchemaCorpus == null )
			return;	// Validation is not required.
		
		XBRLErrorHandler errorHandler = processor.getErrorHandler();
		XBRLEntityResolver entityResolver = processor.getEntityResolver();
		Transformer transformer = processor.getTransformer();
		String specVersion = validator.getSpecVersion();
		
		// A compiler or pool already held by the validator is reused as is. Only missing ones are
		// built here.
		SchemaCompiler schemaCompiler = validator.getSchemaCompiler();
		XMLSchemaPool schemaPool = validator.getSchemaPool();
		
		// Instantiates a SchemaComiler if null.
		if ( schemaCompiler == null ) {
			schemaCompiler = new SchemaCompiler();
			schemaCompiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errorHandler));
		}
		
		// Instantiates a XMLSchemaPool if null.
		if ( schemaPool == null ) {
			// Makes the cache object.
			DocumentCache documentCache = new DocumentCache(transformer);
			// Wraps entityResolver.
			EntityResolverWrapper entityResolverWrapper = new EntityResolverWrapper(entityResolver, documentCache, specVersion);
			// The taxonomy set's pool, if any, is copied into a new pool rather than shared. In
			// both branches the entity resolver is set to the wrapper afterwards.
			schemaPool = taxonomySetImpl.getSchemaPool();
			if ( schemaPool != null )
				schemaPool = new XMLSchemaPool(schemaPool);
			else
				schemaPool = new XMLSchemaPool(entityResolverWrapper);
			schemaPool.setEntityResolver(entityResolverWrapper);
		}
		
		// The VM cache is built from the raw corpus. Element and attribute lookups elsewhere go
		// through the validator's user corpus instead.
		this.schemaVMCache = new SchemaVMCache(rawSchemaCorpus);
		this.schemaCompiler = schemaCompiler;
		this.schemaPool = schemaPool;
		this.validator = validator;
		this.taxonomySet = taxonomySetImpl;
		this.errorHandler = new ErrorHandlerWrapper(errorHandler);
		this.schemaVM = null;
		this.prefixMap = new PrefixMap();
		this.pendingPrefixMap = new PrefixMap();
		this.enabled = true;
		// This runs after the wrapper exists so that errors from the first event already carry the
		// document URI.
		this.errorHandler.setXBase(xBase);
	}
	
	//-- Public methods.
	
	/**
	 * Updates the schema corpus contained in the validator based on specified namespace constraints.
	 * @param attributes Attributes that includes xsi:schemaLocation attribute.
	 * @return true if the schema corpus is updated by the namespace constraints.
	 * @throws NullPointerException if attributes is null.
	 */
	public boolean updateSchemaCorpus(Attributes attributes) {
		// Reads only the xsi:schemaLocation attribute. A missing attribute gives null, which the
		// overload treats as nothing to do.
		return updateSchemaCorpus(attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"));
	}
	
	/**
	 * Updates the schema corpus contained in the validator based on specified namespace constraints.
	 * @param schemaLocation value of xsi:schemaLocation.
	 * @return true if the schema corpus is freshly updated; false otherwise.
	 */
	public boolean updateSchemaCorpus(String schemaLocation) {
		if ( ! isEnabled() )
			return false;
		
		// Null or empty values, a disabled object, a null user corpus, or a null result from the
		// update all give false.
		if ( isEmptyString(schemaLocation) )
			return false;
		
		// Splits SchemaLocation into two arrays (namespace, location).
		String[] strings = Utils.split(schemaLocation);
		// Tokens are taken in namespace/location pairs. An odd trailing token is dropped; for
		// example, 5 tokens give 2 pairs.
		String[] namespaces = new String[strings.length / 2];
		String[] locations = new String[strings.length / 2];
		int n = namespaces.length;
		
		for ( int i = 0; i < n; i++ ) {
			namespaces[i] = strings[i * 2];
			locations[i] = strings[i * 2 + 1];
		}
		
		SchemaCompiler schemaCompiler = getSchemaCompiler();
		XMLSchemaPool schemaPool = getSchemaPool();
		SchemaCorpus userSchemaCorpus = getUserSchemaCorpus();
		String specVersion = getSpecVersion2();
		
		if ( userSchemaCorpus != null ) {
			SchemaCorpus newSchemaCorpus = XMLSchemaUtils.updateSchemaCorpus(namespaces, locations, errorHandler.getXBase(), schemaCompiler, schemaPool, userSchemaCorpus, specVersion);
			if ( newSchemaCorpus != null ) {
				// This runs only when the update produced a new corpus. It swaps the corpus and
				// also clears schemaVM, so the next element picks a VM from the new cache.
				replaceSchemaCorpus(newSchemaCorpus);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the default value to be set to the element.
	 * @param namespaceURI the namespaceURI of the element
	 * @param localName the localName of the element
	 * @return the default value, or null when no default value is applicable.
	 */
	public String getDefaultElementValue(String namespaceURI, String localName) {
		if ( schemaVM == null )
			return null;
		
		int element = schemaVM.getCurrentElement();
		
		SchemaCorpus corpus = getUserSchemaCorpus();
		// A default is given only when the VM's current element passes the node-type check and has
		// exactly the given local name and namespace. Otherwise the element is not the one being
		// asked about.
		if ( element == -1 || corpus.getNodeType(element) != 513 || ! Utils.equals(localName, corpus.getNameOfElem(element)) || ! Utils.equals(namespaceURI, corpus.getTargetNamespaceNameOfElem(element)) )
			return null;
		
		return getElementDefaultValue(element);
	}
	
	/**
	 * Returns the Attributes to be set to the element.
	 * @param namespaceURI the namespaceURI of the element
	 * @param localName the localName of the element
	 * @param attributes the Attributes of the element   
	 * @return the default Attributes, or null when no default value is applicable
	 */
	public Attributes getDefaultAttributes(String namespaceURI, String localName, Attributes attributes) {
		if ( schemaVM == null )
			return null;
		
		int element = schemaVM.getCurrentElement();
		
		SchemaCorpus corpus = getUserSchemaCorpus();
		if ( element == -1 || corpus.getNodeType(element) != 513 || ! Utils.equals(localName, corpus.getNameOfElem(element)) || ! Utils.equals(namespaceURI, corpus.getTargetNamespaceNameOfElem(element)) )
			return null;
		
		return buildDefaultAttributes(element, attributes);
	}
	
	/**
	 * Returns true if the element is the one whose value has a QName.
	 * @param namespaceURI the namespaceURI of the element
	 * @param localName the localName of the element
	 * @return true if the element is the the one whose value has a QName.
	 */
	public boolean isQNameElement(String namespaceURI, String localName) {
		if ( schemaVM == null )
			return false;
		
		int element = schemaVM.getCurrentElement();
		
		SchemaCorpus corpus = getUserSchemaCorpus();
		if ( element == -1 || corpus.getNodeType(element) != 513 || ! Utils.equals(localName, corpus.getNameOfElem(element)) || ! Utils.equals(namespaceURI, corpus.getTargetNamespaceNameOfElem(element)) )
			return false;
		
		return hasQNameType(element);
	}
	
	/**
	 * Returns the Attributes to be set to the element.
	 * @param namespaceURI the namespaceURI of the element
	 * @param localName the localName of the element
	 * @param attributes the Attributes of the element   
	 * @return the QName Attributes, or null when no QName is applicable
	 */
	public Attributes getQNameAttributes(String namespaceURI, String localName, Attributes attributes) {
		if ( schemaVM == null )
			return null;
		
		int element = schemaVM.getCurrentElement();
		
		SchemaCorpus corpus = getUserSchemaCorpus();
		// Unlike the other lookups, a name mismatch does not return null here. It only limits the
		// search to namespace-level declarations (see buildQNameAttributes).
		if ( element == -1 || corpus.getNodeType(element) != 513 )
			return null;
		
		boolean isCurrentElement = Utils.equals(localName, corpus.getNameOfElem(element)) && Utils.equals(namespaceURI, corpus.getTargetNamespaceNameOfElem(element));
		return buildQNameAttributes(element, attributes, isCurrentElement);
	}
	
	/**
	 * Sets a locator.
	 * @param locator a locator.
	 */
	public void setDocumentLocator(Locator locator) {
		if ( ! isEnabled() )
			return;
		
		errorHandler.setLocator(locator);
	}
	
	/**
	 * Buffers namespace declaration for later use.
	 * @param prefix prefix
	 * @param uri namespace URI
	 * @throws SAXException if a problem occurs.
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		if ( ! isEnabled() )
			return;
		
		// Every declaration goes to both maps. prefixMap tracks what is in scope; pendingPrefixMap
		// holds what is new since the last validated element.
		prefixMap.push(prefix, uri);
		pendingPrefixMap.push(prefix, uri);
	}
	
	/**
	 * Removes buffered namespace declaration
	 * @param prefix prefix
	 * @throws SAXException if a problem occurs.
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
		if ( ! isEnabled() )
			return;
		
		// Only prefixMap is popped. Pending entries are cleared when they are handed to the VM in
		// processStartElement.
		prefixMap.pop(prefix);
	}
	
	/**
	 * Validates the start of an element.
	 * @param namespaceURI namespace URI
	 * @param localName local name
	 * @param qName qualified name
	 * @param attributes attribute list
	 * @throws SAXException if a problem occurs.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
		// Elements without a namespace or local name are skipped entirely. endElement applies the
		// same test, so start and end events still reach the VM in pairs.
		if ( ! isEnabled() || isEmptyString(namespaceURI) || isEmptyString(localName) )
			return;
		
		try {
			processStartElement(namespaceURI, localName, qName, attributes);
		} catch (SchemaValidatorException e) {
			// Validator errors are wrapped with location information.
			// XBRLProcessorRuntimeException is the tunnel used by ErrorHandlerWrapper and is
			// unwrapped back to the checked exception here.
			throw new SAXException(errorHandler.createException(e));	// Fatal.
		} catch (XBRLProcessorRuntimeException e) {
			throw new SAXException(e.getXBRLProcessorException());	// Fatal.
		}
	}
	
	/**
	 * Core process of startElement method.
	 * @param namespaceURI namespace URI
	 * @param localName local name
	 * @param qName qualified name
	 * @param attributes attribute list
	 * @throws SchemaValidatorException if a problem occurs.
	 * @throws XBRLProcessorRuntimeException if a problem occurs.
	 */
	private void processStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SchemaValidatorException {
		String nullSafeNamespaceURI = Utils.nullify(namespaceURI);
		String nullSafeLocalName = Utils.nullify(localName);
		
		// Sets element names to the error handler for error reporting.
		errorHandler.setElementNames(nullSafeNamespaceURI, nullSafeLocalName);
		
		// Instantiates SchemaVM if necessary.
		if ( schemaVM == null )
			schemaVM = getSchemaVM2(nullSafeNamespaceURI, nullSafeLocalName);
		
		if ( schemaVM == null )
			return;
		
		// Fetches type of thie element if specified by xsi:type attribute.
		String typeName = attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "type");
		// An empty xsi:type is treated as if the attribute were absent.
		if ( typeName != null && typeName.length() == 0 )
			typeName = null;
		
		// Pending declarations are handed over and cleared only here. If an element returns before
		// this point, they carry forward to the next element that gets here.
		String[] prefixes = pendingPrefixMap.toArray();
		if ( prefixes.length > 0 )
			pendingPrefixMap.clear();
		
		// Performs validation for the start of element.
		schemaVM.startElement(nullSafeNamespaceURI, nullSafeLocalName, typeName, prefixes);
		
		// Process attributes
		schemaVM.startAttributes();
		
		int n = attributes.getLength();
		String attrNamespaceURI, attrLocalName;
		for ( int i = 0; i < n; i++ ) {
			attrNamespaceURI = Utils.nullify(attributes.getURI(i));
			attrLocalName = Utils.nullify(attributes.getLocalName(i));
			
			// When the parser supplies neither URI nor local name, the qualified name is used as
			// the local name.
			if ( attrNamespaceURI == null && attrLocalName == null )	// Falls back to the qualified name for attributes without namespace support.
				attrLocalName = Utils.nullify(attributes.getQName(i));
			
			// Sets current attibute info to the error handler for error reporting.
			errorHandler.setElementNames(attrNamespaceURI, attrLocalName);
			
			// Retrieves the attribute value.
			String attrValue = attributes.getValue(i);
			
			// Skips namespace declaration attribute.
			if ( XBRLStringManager.isXmlnsNsURI(attrNamespaceURI) )
				continue;
			
			schemaVM.attribute(attrNamespaceURI, attrLocalName, attrValue);
		}
		
		// Sets current elem info to the error handler for error reporting.
		errorHandler.setElementNames(nullSafeNamespaceURI, nullSafeLocalName);
		
		schemaVM.endAttributes();
	}
	
	/**
	 * Executes applicable processes at the end of the element.
	 * @param namespaceURI namespace URI
	 * @param localName local name
	 * @param qName qualified name
	 * @throws SAXException if a problem occurs.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if ( ! isEnabled() || isEmptyString(namespaceURI) || isEmptyString(localName) )
			return;
		
		try {
			processEndElement(namespaceURI, localName, qName);
		} catch (SchemaValidatorException e) {
			throw new SAXException(errorHandler.createException(e));
		} catch (XBRLProcessorRuntimeException e) {
			throw new SAXException(e.getXBRLProcessorException());
		}
	}
	
	/**
	 * Core process of endElement method.
	 * @param namespaceURI namespace URI
	 * @param localName local name
	 * @param qName qualified name
	 * @throws SchemaValidatorException if a problem occurs.
	 */
	private void processEndElement(String namespaceURI, String localName, String qName) throws SchemaValidatorException {
		String nullSafeNamespaceURI = Utils.nullify(namespaceURI);
		String nullSafeLocalName = Utils.nullify(localName);
		
		// Sets element names to the error handler for error reporting.
		errorHandler.setElementNames(nullSafeNamespaceURI, nullSafeLocalName);
		
		// Ends the current element.
		if ( schemaVM != null )
			schemaVM.endElement(nullSafeNamespaceURI, nullSafeLocalName);
	}
	
	/**
	 * Throws NullPointerException for a null string.
	 */
	public void characters(String s) throws SAXException {
		char[] ch = s.toCharArray();
		characters(ch, 0, ch.length);
	}
	
	/**
	 * Passes character contents to the validation.
	 * @param ch array of characters
	 * @param start start index
	 * @param length number of characters
	 * @throws SAXException if a problem occurs.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		if ( ! isEnabled() )
			return;
		
		try {
			processCharacters(ch, start, length);
		} catch (SchemaValidatorException e) {
			throw new SAXException(errorHandler.createException(e));
		} catch (XBRLProcessorRuntimeException e) {
			throw new SAXException(e.getXBRLProcessorException());
		}
	}
	
	/**
	 * Core process of characters method.
	 * @param ch array of characters
	 * @param start start index
	 * @param length number of characters
	 * @throws SchemaValidatorException if a problem occurs.
	 */
	private void processCharacters(char[] ch, int start, int length) throws SchemaValidatorException {
		if ( schemaVM != null )
			schemaVM.characters(ch, start, length);
	}
	
	//-- Private methods
	
	/**
	 * Returns the default value of the element if any.
	 * @param element the element
	 * @return the default value if any, null otherwise.
	 */
	private String getElementDefaultValue(int element) {
		SchemaCorpus corpus = getUserSchemaCorpus();
		
		// Returns null when the element is in XBRL global specification namespace.
		String targetNamespaceName = corpus.getTargetNamespaceNameOfElem(element);
		
		// No default is supplied for elements declared in the XML Schema, ignorable XBRL or XHTML
		// namespaces.
		if ( XBRLStringManager.isXmlSchemaNsURI(targetNamespaceName)
		  || XBRLStringManager.isXbrlIgnorableNsURI(targetNamespaceName)
		  || XBRLStringManager.isXhtmlNsURI(targetNamespaceName) )
			return null;
		
		// A constraint of 0 means no value to supply, so null is returned.
		if ( corpus.getConstraintOfElem(element) == 0 )
			return null;
		
		return corpus.getConstraintLexicalValueOfElem(element);
	}
	
	/**
	 * Builds default Attributes of the element if any.
	 * @param element the element.
	 * @param attributes Attributes of the element.
	 * @return default Attributes if any, null otherwise.
	 */
	private Attributes buildDefaultAttributes(int element, Attributes attributes) {
		SchemaCorpus corpus = getUserSchemaCorpus();
		
		AttributesImpl rv = null;
		
		// Process attribute uses.
		int n = corpus.getAttrUseCountOfElem(element);
		
		for ( int i = 0; i < n; i++ ) {
			// Fetches attribute use, and get attribute declaration related to the attribute use.
			int attrUse = corpus.getAttrUseOfElem(element, i);
			int attr = corpus.getAttrOfAttrUse(attrUse);
			
			// Skips the attribute use when neither it nor its declaration has constraint information.
			of: {
				boolean withAttrUseConstraint = (corpus.getConstraintOfAttrUse(attrUse) != 0);
				boolean withAttrConstraint = (corpus.getConstraintOfAttr(attr) != 0);
				if ( ! withAttrUseConstraint && ! withAttrConstraint )
					break of;
				
				// Builds the QName unless the attribute already exists in attributes.
				QNameEx qName = buildAttributeQName(attr, attributes);
				if ( qName == null )
					break of;
				
				// Determines the attribute's default value.
				String simpleValue = null;
				
				// The attribute use's own constraint takes priority. The declaration's constraint
				// is used only when the use has none.
				if ( withAttrUseConstraint ) {
					// attributeUse has constraint information: ignore attribute declaration constraint information.
					simpleValue = corpus.getConstraintLexicalValueOfAttrUse(attrUse);
				} else if ( withAttrConstraint ) {
					// attributeUse has no constraint information: use attribute declaration constraint information.
					simpleValue = corpus.getConstraintLexicalValueOfAttr(attr);
				}
				
				// Adds attribute to rv.
				if ( simpleValue != null ) {
					// The result is created lazily, so a caller gets null rather than an empty
					// list when no default applies.
					if ( rv == null )
						rv = new AttributesImpl();
					
					rv.setAttribute(qName.getNamespaceURI(), qName.getLocalName(), qName.getQName(), simpleValue);
				}
			}
		}
		
		return rv;
	}
	
	/**
	 * Builds default attribute's QName.
	 * @param attr Attribute declaration of the attribute.
	 * @param attributes Attributes with no default Attribute. 
	 * @return default attribute's QName if qName is applicable; null otherwise.
	 */
	private QNameEx buildAttributeQName(int attr, Attributes attributes) {
		SchemaCorpus corpus = getUserSchemaCorpus();
		
		String namespaceURI = corpus.getTargetNamespaceNameOfAttr(attr);
		String localName = corpus.getNameOfAttr(attr);
		
		// Qualified attributes get the prefix currently in scope for their namespace. For example,
		// namespace bound to "ex" and local name "unit" gives "ex:unit". With no prefix, or an
		// empty one, the bare local name is used.
		if ( namespaceURI != null ) {
			if ( attributes.getIndex(namespaceURI, localName) < 0 ) {
				String prefix = prefixMap.getPrefix(namespaceURI);
				String qName = isEmptyString(prefix) ? localName : (prefix + ":" + localName);
				return new QNameEx(namespaceURI, localName, qName);
			}
		} else {
			// Unqualified attributes are looked up by qualified name, using the SAX
			// getIndex(String) form.
			if ( attributes.getIndex(localName) < 0 )
				return new QNameEx("", localName, localName);
		}
		
		return null;
	}
	
	/**
	 * Returns true is the element has a QName type.
	 * @param element the element
	 * @return true is the element has a QName type. 
	 */
	private boolean hasQNameType(int element) {
		SchemaCorpus schemaCorpus = getUserSchemaCorpus();
		return isQNameAtomicType(schemaCorpus, schemaCorpus.getSimpleTypeOfElem(element));
	}
	
	/**
	 * Builds QName-typed Attributes of the element if any.
	 * @param element the element.
	 * @param attributes Attributes of the element.
	 * @param isCurrentElement true if the element represents the current element.
	 * @return QName Attributes if any, null otherwise.
	 */
	private Attributes buildQNameAttributes(int element, Attributes attributes, boolean isCurrentElement) {
		SchemaCorpus corpus = getUserSchemaCorpus();
		
		AttributesImpl rv = null;
		
		// Process attributes.
		int n = attributes.getLength();
		
		for ( int i = 0; i < n; i++ ) {
			// Fetch namespace URI and name of the attribute.
			String attrNamespaceURI = Utils.nullify(attributes.getURI(i));
			String attrLocalName = Utils.nullify(attributes.getLocalName(i));
			
			// Fetches attribute use, and get attribute declaration related to the attribute use.
			int attrUseOrAttr = isCurrentElement ? corpus.getAttrUseOrAttrOfElem(element, attrNamespaceURI, attrLocalName) : -1;
			if ( attrUseOrAttr == -1 && attrNamespaceURI != null ) {
				// If the attribute belongs to a schema of prefixed namespace, adopt the attribute declaration.
				int schema = corpus.getSchemaOfNode(element);
				if ( schema != -1 ) {
					int namespace = corpus.getNamespaceOfSchema(schema, attrNamespaceURI);
					if ( namespace != -1 ) {
						attrUseOrAttr = corpus.getAttrOfNamespace(namespace, attrLocalName);
					}
				}
			}
			
			int attr = -1;
			
			// Fetch attribute declaration independent of attribute use.
			if ( attrUseOrAttr != -1 ) {
				// An attribute use is mapped to its declaration, and a declaration is used
				// directly. Any other node type is ignored.
				switch (corpus.getNodeType(attrUseOrAttr)) {
				case 6:
					attr = corpus.getAttrOfAttrUse(attrUseOrAttr);
					break;
				case 514:
					attr = attrUseOrAttr;
					break;
				default: ;
				}
			}
			
			if ( attr != -1 ) {
				// In case of QName type.
				int type = corpus.getTypeOfAttr(attr);
				
				if ( isQNameAtomicType(corpus, type) ) {
					// Collects the QName-typed attribute.
					if ( rv == null )
						rv = new AttributesImpl();
					
					// The attribute is copied from the original list with its raw values, not the
					// nullified names used for lookup.
					rv.setAttribute(attributes.getURI(i), attributes.getLocalName(i), attributes.getQName(i), attributes.getValue(i));
				}
			}
		}
		
		return rv;
	}
	
	/**
	 * Returns true when specified type is a QName type.
	 * @param corpus schema corpus.
	 * @param type id of the schema node which implements SimpleTypeBinding.
	 * @return true when specified type is a QName type.
	 */
	private boolean isQNameAtomicType(SchemaCorpus corpus, int type) {
		// Both lookups return -1 when nothing is found, which gives false rather than an error.
		if ( type == -1 || corpus.getVarietyOfSimpleType(type) != 2 )
			return false;
		
		// type is Atomic simpleType.
		int primitiveType = corpus.getPrimitiveTypeOfAtomicSimpleType(type);
		if ( primitiveType == -1 || corpus.getSerialOfType(primitiveType) != 19 )
			return false;
		
		return true;
	}
	
	/**
	 * Returns true when the object is ready to process.
	 * @return true when the object is ready to process.
	 */
	private boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Returns true when the object is configured.
	 * @return true when the object is configured.
	 */
	private boolean isConfigured() {
		return schemaVMCache != null && schemaCompiler != null && schemaPool != null && validator != null && taxonomySet != null;
	}
	
	/**
	 * Returns a schema corpus contained by the validator.
	 * @return a schema corpus contained by the validator.
	 */
	private SchemaCorpus getUserSchemaCorpus() {
		return getValidator().getUsrSchemaCorpus();
	}
	
	/**
	 * Replaces a schema corpus contained by the validator with the specified one.
	 * @param newSchemaCorpus a new SchemaCorpus object to be set.
	 */
	private void replaceSchemaCorpus(SchemaCorpus newSchemaCorpus) {
		// Resets schemaVMCache to reflect the new schema corpus.
		schemaVMCache = new SchemaVMCache(newSchemaCorpus);
		// Clearing the VM forces the next startElement to take one from the new cache.
		schemaVM = null;
		
		// Resets validator to reflect the new schema corpus.
		XBRLValidator oldValidator = getValidator();
		XBRLValidator newValidator = new XBRLValidator(oldValidator, newSchemaCorpus, null);
		// The field and the taxonomy set are updated together, so later corpus lookups here and in
		// the taxonomy set both see the new corpus.
		setValidator(newValidator);
		
		// re-Enables.
		this.enabled = isConfigured();
	}
	
	/**
	 * Returns a SchemaVM cache.
	 * @return a SchemaVM cache.
	 */
	private SchemaVMCache getSchemaVMCache() {
		return this.schemaVMCache;
	}
	
	/**
	 * Returns a SchemaCompiler contained by the object.
	 * @return a SchemaCompiler contained by the object.
	 */
	private SchemaCompiler getSchemaCompiler() {
		return this.schemaCompiler;
	}
	
	/**
	 * Returns a schema pool.
	 * @return a schema pool.
	 */
	private XMLSchemaPool getSchemaPool() {
		return this.schemaPool;
	}
	
	/**
	 * Returns a validator contained by the object.
	 * @return a validator contained by the object.
	 */
	private XBRLValidator getValidator() {
		return this.validator;
	}
	
	/**
	 * Sets a validator to the object.
	 * @param validator a validator to be set.
	 */
	private void setValidator(XBRLValidator validator) {
		this.validator = validator;
		// getUserSchemaCorpus reads this.validator, so the field must be assigned before anything
		// else uses the new corpus.
		taxonomySet.setValidator(validator);
	}
	
	/**
	 * Returns a SpecVersion.
	 * @return a SpecVersion.
	 */
	private String getSpecVersion2() {
		return getValidator().getSpecVersion();
	}
	
	/**
	 * Returns a SchemaVM for specified element.
	 * @param namespaceName namespace URI of the element.
	 * @param localName local name of the element.
	 */
	private SchemaVM getSchemaVM2(String namespaceName, String localName) {
		if ( isEmptyString(namespaceName) || isEmptyString(localName) )
			return null;
		
		SchemaVM rv = getSchemaVMCache().getSchemaVM(namespaceName, localName);
		if ( rv != null ) {
			// The cached VM is reset and re-bound to this object's error handler before use, so it
			// starts clean for this subtree.
			rv.reset();
			rv.setValidatingSubtree(true);
			rv.setErrorHandler(errorHandler);
		}
		
		return rv;
	}
	
	/**
	 * Returns true if str is null or has length 0.
	 * @param s a string.
	 * @return true if s is null or has size 0. 
	 */
	private boolean isEmptyString(String s) {
		return SAXProcUtils.isEmpty(s);
	}
	
	//-- Inner classes
	
	/**
	 * Runtime exception for XBRLProcessorException.
	 */
	private static class XBRLProcessorRuntimeException extends RuntimeException {
		
		private static final long serialVersionUID = -6109829977139175528L;
		
		private final XBRLProcessorException m_exception;
		
		public XBRLProcessorRuntimeException(XBRLProcessorException exception) {
			m_exception = exception;
		}
		
		public XBRLProcessorException getXBRLProcessorException() {
			return m_exception;
		}
	}
	
	/**
	 * Error handler wrapper.
	 */
	private static class ErrorHandlerWrapper implements SchemaValidatorErrorHandler {
		
		// The wrapped error handler.
		private final XBRLErrorHandler errorHandler;
		
		// The locator.
		private Locator locator;
		
		// The document URI.
		private String xBase;
		
		// The namespace URI and local name of the element.
		private String namespace;
		private String elementName;
		
		public ErrorHandlerWrapper(XBRLErrorHandler errorHandler) {
			if (errorHandler == null)
				throw new NullPointerException();
			this.errorHandler = errorHandler;
		}
		
		// Implementation for public methods.
		
		/**
		 * Sets a locator.
		 * @param locator locator to be set.
		 */
		public void setLocator(Locator locator) {
			this.locator = locator;
		}
		
		/**
		 * Gets an absolute URI of the document (or null to specify an absolute URI is unknown).
		 * @return an absolute URI of the document (or null to specify an absolute URI is unknown).
		 */
		public String getXBase() {
			return this.xBase;
		}
		
		/**
		 * Sets an absolute URI of the document (or null to specify an absolute URI is unknown).
		 * @param xBase an absolute URI of the document (or null to specify an absolute URI is unknown).
		 */
		public void setXBase(String xBase) {
			this.xBase = xBase;
		}
		
		/**
		 * Sets a current location.
		 * @param namespace namespace URI of the element.
		 * @param localName local name of the element.
		 */
		public void setElementNames(String namespace, String localName) {
			this.namespace = namespace;
			this.elementName = localName;
		}
		
		/**
		 * The handler interface allows only SchemaValidatorException to be thrown, so the checked
		 * XBRLProcessorException is carried in a runtime exception. startElement, endElement and
		 * characters unwrap it.
		 */
		public void error(SchemaValidatorException exception) throws SchemaValidatorException {
			try {
				report(exception, false);
			} catch ( XBRLProcessorException e ) {
				throw new XBRLProcessorRuntimeException(e);
			}
		}
		
		public void fatalError(SchemaValidatorException exception) throws SchemaValidatorException {
			try {
				report(exception, true);
			} catch ( XBRLProcessorException e ) {
				throw new XBRLProcessorRuntimeException(e);
			}
		}
		
		private void report(SchemaValidatorException exception, boolean fatal) throws XBRLProcessorException {
			XBRLProcessorException xbrlProcessorException = createException(exception);
			if ( fatal )
				errorHandler.fatalError(xbrlProcessorException);
			else
				errorHandler.error(xbrlProcessorException);
		}
		
		/**
		 * Creates and returns an XBRLProcessorException based on the specified exception, location information, and XBase (an absolute URI of the document).
		 * @param exception an exception.
		 * @return an XBRLProcessorException based on the specified exception, location information, and XBase.
		 */
		public XBRLProcessorException createException(SchemaValidatorException exception) {
			// Creates a new XBRLProcessorException object to be ruturned.
			String msgProperties[] = new String[] { Utils.getNonNullString(namespace), elementName, exception.getMessage() };	// Namespace, ElementName, Description.
			Object aThrowables[] = new Object[] { exception, null };
			String messageLID = null;
			String xBase = this.xBase;
			// Without a locator, line and column are reported as -1.
			int lineNumber = locator != null ? locator.getLineNumber() : -1;
			int columnNumber = locator != null ? locator.getColumnNumber() : -1;
			return new XBRLProcessorException(36864, msgProperties, aThrowables, messageLID, xBase, lineNumber, columnNumber);
		}
		
	}
	
}
