/*
 * Streams SAX events from one instance document through a schema validator built from the taxonomy
 * set's validator and schema corpus. The constructor gathers the compiler, schema pool and
 * validator. If the validator or corpus is missing it stops early, and every later call then does
 * nothing. updateSchemaCorpus reads xsi:schemaLocation pairs and may swap in a larger user corpus,
 * a new SchemaVMCache and a new validator, which is also written back into the taxonomy set. The
 * element, attribute and character events feed a SchemaVM that is picked up lazily. Its errors
 * pass through ErrorHandlerWrapper to the processor's handler, and the query methods read the VM's
 * current element declaration.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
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
 * Each instance keeps per-document state (system id, prefix stacks, current VM), so one instance
 * serves one document's event stream.
 */
public final class SAXProcValidator
implements XBRLNamespaceURIs, XBRLWords{
	
	//===========================================================================
	// fields
	//===========================================================================
	
	private SchemaVMCache m_schemaVMCache;
	/**
	 * The validator's own compiler, or a new one when the validator has none.
	 */
	private SchemaCompiler m_compiler;
	/**
	 * The validator's own pool, or one built in the constructor around the processor's entity
	 * resolver.
	 */
	private XMLSchemaPool m_schemaPool;
	/**
	 * Replaced whenever the corpus is updated; getSchemaCorpus and getSpecVersion always read
	 * through this field.
	 */
	private XBRLValidator m_validator;
	/**
	 * The constructor casts the given TaxonomySet to this type, so any other implementation fails
	 * the cast.
	 */
	private TaxonomySetImpl m_taxonomySet;
	/**
	 * Remembers the locator, system id and current node name so that validator errors can carry a
	 * position and a name.
	 */
	private ErrorHandlerWrapper m_errHandler;
	
	/**
	 * Stays null until an element name has a VM in the cache, and is reset to null when the corpus
	 * is replaced.
	 */
	private SchemaVM m_schemaVM;
	/**
	 * In-scope prefix bindings, pushed and popped with the SAX prefix events; used to build
	 * prefixed names for defaulted attributes.
	 */
	private PrefixMap m_prefixMap;
	/**
	 * Holds only the bindings declared since the last validated element start; it is handed to the
	 * VM and cleared, never popped.
	 */
	private PrefixMap m_prefixMapTmp;
	
	/**
	 * Stays false unless the constructor runs to the end; it is recomputed after every corpus
	 * swap.
	 */
	private boolean m_available;
	
	//===========================================================================
	// constructors
	//===========================================================================
	
	public SAXProcValidator(
	XBRLProcessor proc,
	TaxonomySet taxonomySet,
	String fileURI){
		
		// fileURI may be null; it is only stored as the system id.
		if(proc == null || taxonomySet == null){
			throw new NullPointerException();
		}
		
		// fields of taxonomy set
		TaxonomySetImpl taxoSet = 
		(TaxonomySetImpl)taxonomySet;
		XBRLValidator validator = 
		taxoSet.getValidator();
		SchemaCorpus taxoCorpus = 
		taxoSet.getSchemaCorpus();
		// Returning here leaves m_available false and m_errHandler null, so the SAX methods ignore
		// input and updateSchemaCorpus returns false.
		if(validator == null || taxoCorpus == null){
			return;
		}
		
		// for error handler
		XBRLErrorHandler errHandler =
		proc.getErrorHandler();
		
		// for entity resolver
		XBRLEntityResolver resolver = 
		proc.getEntityResolver();
		
		// transformer
		Transformer transformer = 
		proc.getTransformer();
		
		// spec version
		String specVersion = 
		validator.getSpecVersion();
		
		// schema compiler & schema pool (of validator)
		SchemaCompiler compiler = 
		validator.getSchemaCompiler();
		XMLSchemaPool schemaPool = 
		validator.getSchemaPool();
		
		// schema compiler & schema pool (created if the validator has none)
		if(compiler == null){
			// for compiling schema
			compiler = new SchemaCompiler();
			// Schema compile errors are routed to the processor's error handler.
			compiler.setCompilerErrorHandler(
			new DefaultCompilerErrorHandler(errHandler));
		}
		// A missing pool is either copied from the taxonomy set's pool or built on the resolver
		// wrapper; in both cases its entity resolver is then set to the wrapper.
		if(schemaPool == null){
			DocumentCache docCache = 
			new DocumentCache(transformer);
			EntityResolverWrapper resolverWrapper = 
			new EntityResolverWrapper(resolver, docCache, specVersion);
			XMLSchemaPool schemaPoolRef = 
			taxoSet.getSchemaPool();
			schemaPool = 
			(schemaPoolRef != null) ? new XMLSchemaPool(schemaPoolRef) : new XMLSchemaPool(resolverWrapper);
			schemaPool.setEntityResolver(resolverWrapper);
		}
		
		// schema-vm cache (usr schema corpus)
		SchemaVMCache schemaVMCache = 
		new SchemaVMCache(taxoCorpus);
		
		// fields of cache
		m_schemaVMCache = schemaVMCache;
		// These cache fields must all be non-null for isAvailable_int to pass after a later corpus
		// swap.
		m_compiler = compiler;
		m_schemaPool = schemaPool;
		m_validator = validator;
		m_taxonomySet = taxoSet;
		
		// fields of validator
		m_errHandler = 
		new ErrorHandlerWrapper(errHandler);
		// The VM is chosen lazily from the first element that the cache has a declaration for.
		m_schemaVM = null;
		m_prefixMap = new PrefixMap();
		m_prefixMapTmp = new PrefixMap();
		m_available = true;
		
		// other parameters
		m_errHandler.setSystemId(fileURI);
	}
	
	//===========================================================================
	// public methods
	//===========================================================================
	
	// returns true if usr corpus is changed.
	// @param attrs -- attributes of root element
	public boolean updateSchemaCorpus(Attributes attrs){
		// Looks the attribute up by the XML Schema instance namespace; an absent attribute gives
		// null, which the string overload treats as empty.
		String schemaLocation = 
		attrs.getValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		
		return updateSchemaCorpus(schemaLocation);
	}
	
	// returns true if usr corpus is changed.
	// @param s -- value of xsi:schemaLocation (namespaceName schemaLocation)*
	public boolean updateSchemaCorpus(String s){
		// Unavailable or empty input leaves the corpus untouched and reports no change.
		if(isAvailable() == false){
			return false;
		}
		if(isEmpty(s)){
			return false;
		}
		
		// namespaces and locations
		String[] values = Utils.split(s);
		// Tokens are read in pairs, so an odd trailing token is dropped: if Utils.split yields
		// three tokens, n is 1 and only the first pair is used.
		int n = (values.length)/2;
		String[] namespaces = new String[n];
		String[] locations = new String[n];
		for(int i = 0; i < n; i++){
			namespaces[i] = values[2*i];
			locations[i] = values[2*i + 1];
		}
		
		// The lock from XBRLUtils serializes corpus updates for this taxonomy set, since
		// setValidator writes into the shared set; with no lock the update runs unsynchronized.
		Object obj = XBRLUtils.getValidatorLockSax(m_taxonomySet);
		if(obj != null){
			synchronized(obj){
				return updateSchemaCorpus_sub(namespaces, locations);
			}
		}else{
			return updateSchemaCorpus_sub(namespaces, locations);
		}
	}
	
	// returns true if usr corpus is changed.
	// @param namespaces -- namespaceName
	// @param locations -- schemaLocation
	private boolean updateSchemaCorpus_sub(String[] namespaces, String[] locations){
		// members of cache
		SchemaCompiler compiler = getSchemaCompiler();
		XMLSchemaPool schemaPool = getSchemaPool();
		// The taxonomy set's corpus is the base, and m_taxonomySet is set whenever the instance is
		// available; the validator's user corpus is the fallback.
		SchemaCorpus usrCorpus = 
		(m_taxonomySet != null) ? m_taxonomySet.getSchemaCorpus() : getSchemaCorpus();
		
		// spec version
		String specVersion = getSpecVersion();
		
		if(usrCorpus != null){
			// Returns a new corpus or null; the document URI stored at construction is passed
			// along with the compiler and pool.
			SchemaCorpus newUsrCorpus = 
			XMLSchemaUtils.updateSchemaCorpus(
			namespaces,
			locations,
			m_errHandler.getSystemId(),
			compiler,
			schemaPool,
			usrCorpus,
			specVersion);
			
			// success
			if(newUsrCorpus != null){
				// Adopting the new corpus rebuilds the VM cache and validator, so the next
				// startElement picks a VM from the new corpus.
				setSchemaCorpus(newUsrCorpus);
				return true;
			}
			
			// failure
			else{
				// user schema corpus had been already updated
				if(
				getSchemaCorpus() != usrCorpus &&
				XMLSchemaUtils.containsSchemas(getSchemaCorpus(), namespaces) == false &&
				XMLSchemaUtils.containsSchemas(usrCorpus, namespaces)){
					
					// If the current corpus is not the base, lacks the requested namespaces, and
					// the base has them, the code reverts to the base; this counts as a change and
					// returns true.
					setSchemaCorpus(usrCorpus);
					return true;
				}else{
					return false;
				}
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the element's value-constraint lexical value only when the VM's current declaration
	 * has node type 513 and the same local name and target namespace as given.
	 */
	public String getDefaultElementValue(String namespaceURI, String localName){
		if(m_schemaVM == null){
			return null;
		}
		
		int declElem = m_schemaVM.getCurrentElement();
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// element
		if(
		declElem != -1 &&
		schemaCorpus.getNodeType(declElem) == 513 &&
		Utils.equals(localName, schemaCorpus.getNameOfElem(declElem)) &&
		Utils.equals(namespaceURI, schemaCorpus.getTargetNamespaceNameOfElem(declElem))){
			
			return getDefaultElementValue(declElem);
		}
		// not found
		else{
			return null;
		}
	}
	
	/**
	 * Returns only the attributes with default constraints that are absent from attributes, or
	 * null when no declaration matches or none apply.
	 */
	public Attributes getDefaultAttributes(String namespaceURI, String localName, Attributes attributes){
		if(m_schemaVM == null){
			return null;
		}
		
		int declElem = m_schemaVM.getCurrentElement();
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// element
		if(
		declElem != -1 &&
		schemaCorpus.getNodeType(declElem) == 513 &&
		Utils.equals(localName, schemaCorpus.getNameOfElem(declElem)) &&
		Utils.equals(namespaceURI, schemaCorpus.getTargetNamespaceNameOfElem(declElem))){
			
			return getDefaultAttrValues(declElem, attributes);
		}
		// not found
		else{
			return null;
		}
	}
	
	/**
	 * Uses the same current-declaration match as the default lookups, then checks whether the
	 * element's simple type is QName.
	 */
	public boolean isQNameElement(String namespaceURI, String localName){
		if(m_schemaVM == null){
			return false;
		}
		
		int declElem = m_schemaVM.getCurrentElement();
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// element
		if(
		declElem != -1 &&
		schemaCorpus.getNodeType(declElem) == 513 &&
		Utils.equals(localName, schemaCorpus.getNameOfElem(declElem)) &&
		Utils.equals(namespaceURI, schemaCorpus.getTargetNamespaceNameOfElem(declElem))){
			
			return isQNameElement(declElem);
		}
		// not found
		else{
			return false;
		}
	}
	
	/**
	 * Only the node type must match here; a name mismatch does not return null but only stops the
	 * element's own attribute uses from being consulted.
	 */
	public Attributes getQNameAttributes(String namespaceURI, String localName, Attributes attributes){
		if(m_schemaVM == null){
			return null;
		}
		
		int declElem = m_schemaVM.getCurrentElement();
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// element
		if(
		declElem != -1 &&
		schemaCorpus.getNodeType(declElem) == 513){
			
			boolean isContained = 
			Utils.equals(localName, schemaCorpus.getNameOfElem(declElem)) &&
			Utils.equals(namespaceURI, schemaCorpus.getTargetNamespaceNameOfElem(declElem));
			
			return getQNameAttributes(declElem, attributes, isContained);
		}
		// not found
		else{
			return null;
		}
	}
	
	//===========================================================================
	// SAX events
	//===========================================================================
	
	public void setDocumentLocator(Locator locator){
		if(isAvailable() == false){
			return;
		}
		
		// The locator supplies the line and column in later error reports.
		m_errHandler.setDocumentLocator(locator);
	}
	
	public void startPrefixMapping(String prefix, String uri) throws SAXException{
		if(isAvailable() == false){
			return;
		}
		
		// The binding goes on both maps: the lasting stack for prefix lookup and the pending list
		// for the next element.
		m_prefixMap.push(prefix, uri);
		m_prefixMapTmp.push(prefix, uri);
	}
	
	public void endPrefixMapping(String prefix) throws SAXException{
		if(isAvailable() == false){
			return;
		}
		
		// Only the lasting stack is popped; the pending list was already cleared when it was
		// passed to the VM.
		m_prefixMap.pop(prefix);
	}
	
	public void startElement(
	String namespaceURI,
	String localName,
	String qName,
	Attributes attributes) throws SAXException{
		
		// for validating
		if(isAvailable() == false){
			return;
		}
		// Elements with an empty namespace or local name are skipped entirely; endElement applies
		// the same test, so the VM sees balanced start and end calls.
		if(isEmpty(namespaceURI) || isEmpty(localName)){
			return;
		}
		
		// validate
		try{
			// Validator exceptions become SAXExceptions carrying the current name and position,
			// and processor exceptions tunnelled out of ErrorHandlerWrapper are unwrapped first.
			startElement_int(namespaceURI, localName, qName, attributes);
		}
		catch(SchemaValidatorException e){
			throw new SAXException(m_errHandler.createException(e));
		}
		catch(XBRLProcessorRuntimeException e){
			throw new SAXException(e.getXBRLProcessorException());
		}
	}
	
	private void startElement_int(
	String namespaceURI,
	String localName,
	String qName,
	Attributes attributes) throws SchemaValidatorException{
		
		namespaceURI = Utils.nullify(namespaceURI);
		localName = Utils.nullify(localName);
		
		// The name is set before the VM lookup and start call, so errors raised there name this
		// element.
		m_errHandler.setName(namespaceURI, localName);
		// Validation begins at the first element name the cache has a VM for; earlier elements are
		// retried one by one, and their events are not validated.
		if(m_schemaVM == null){
			m_schemaVM = getSchemaVM(namespaceURI, localName);
		}
		
		if(m_schemaVM != null){
			String xsiType = attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "type");
			// An empty xsi:type is treated as if the attribute were absent.
			if(xsiType != null && xsiType.length() == 0){
				xsiType = null;
			}
			
			// prefix mappping
			String[] prefixInfo = m_prefixMapTmp.toArray();
			// The pending list is cleared after copying, so the next element receives only its own
			// new bindings.
			if(prefixInfo.length > 0){
				m_prefixMapTmp.clear();
			}
			
			// for validating
			m_schemaVM.startElement(namespaceURI, localName, xsiType, prefixInfo);
			m_schemaVM.startAttributes();
			{
				int length = attributes.getLength();
				for(int i = 0; i < length; i++){
					String nsURI = Utils.nullify(attributes.getURI(i));
					String locName = Utils.nullify(attributes.getLocalName(i));
					// When the attribute has neither a URI nor a local name, its raw qualified
					// name is used as the local name.
					if(nsURI == null && locName == null){
						locName = Utils.nullify(attributes.getQName(i));
					}
					// Each attribute's name is set in turn, so an attribute error names the
					// attribute; the element name is restored after the loop.
					m_errHandler.setName(nsURI, locName);
					
					String attrValue = attributes.getValue(i);
					// Namespace declaration attributes are not validated as attributes; their
					// bindings reach the VM through prefixInfo instead.
					if(XBRLStringManager.isXmlnsNsURI(nsURI) == false){
						m_schemaVM.attribute(nsURI, locName, attrValue);
					}
				}
				m_errHandler.setName(namespaceURI, localName);
			}
			m_schemaVM.endAttributes();
		}
	}
	
	public void endElement(
	String namespaceURI,
	String localName,
	String qName) throws SAXException{
		
		// for validating
		if(isAvailable() == false){
			return;
		}
		// This matches the skip in startElement, keeping the VM's element nesting balanced.
		if(isEmpty(namespaceURI) || isEmpty(localName)){
			return;
		}
		
		// validate
		try{
			endElement_int(namespaceURI, localName, qName);
		}
		catch(SchemaValidatorException e){
			throw new SAXException(m_errHandler.createException(e));
		}catch(XBRLProcessorRuntimeException e){
			throw new SAXException(e.getXBRLProcessorException());
		}
	}
	
	private void endElement_int(
	String namespaceURI,
	String localName,
	String qName) throws SchemaValidatorException{
		
		namespaceURI = Utils.nullify(namespaceURI);
		localName = Utils.nullify(localName);
		
		m_errHandler.setName(namespaceURI, localName);
		if(m_schemaVM != null){
			m_schemaVM.endElement(namespaceURI, localName);
		}
	}
	
	public void characters(String text) throws SAXException{
		// Converts the string to an array and delegates, so both overloads share the availability
		// check and exception mapping.
		char[] ch = text.toCharArray();
		int start = 0;
		int len = text.length();
		
		characters(ch, start, len);
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException{
		// for validating
		if(isAvailable() == false){
			return;
		}
		
		// validate
		try{
			characters_int(ch, start, length);
		}
		catch(SchemaValidatorException e){
			throw new SAXException(m_errHandler.createException(e));
		}
		catch(XBRLProcessorRuntimeException e){
			throw new SAXException(e.getXBRLProcessorException());
		}
	}
	
	private void characters_int(char[] ch, int start, int length) throws SchemaValidatorException{
		// Text that arrives before a VM is chosen is dropped.
		if(m_schemaVM != null){
			m_schemaVM.characters(ch, start, length);
		}
	}
	
	private String getDefaultElementValue(int declElem){
		// members of cache
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// no default for elements of XML Schema, ignorable XBRL and XHTML namespaces
		String targetNamespaceName = 
		schemaCorpus.getTargetNamespaceNameOfElem(declElem);
		if(
		XBRLStringManager.isXmlSchemaNsURI(targetNamespaceName) ||
		XBRLStringManager.isXbrlIgnorableNsURI(targetNamespaceName) ||
		XBRLStringManager.isXhtmlNsURI(targetNamespaceName)){
			
			return null;
		}
		
		// value constraint of element
		int valueConstraintType = 
		schemaCorpus.getConstraintOfElem(declElem);
		String value = null;
		// The lexical value is read only when the constraint type is nonzero; otherwise the result
		// stays null.
		if(valueConstraintType != 0){
			value = schemaCorpus.getConstraintLexicalValueOfElem(declElem);
		}
		
		return value;
	}
	
	/**
	 * Walks the element's attribute uses in order and collects a default for each one missing from
	 * attributes; the AttributesImpl is created only on the first hit, so the result is null when
	 * nothing applies.
	 */
	private Attributes getDefaultAttrValues(int declElem, Attributes attributes){
		// members of cache
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// attribute declarations
		AttributesImpl attrs = null;
		int n = schemaCorpus.getAttrUseCountOfElem(declElem);
		for(int i = 0; i < n; i++){
			int attrUse = schemaCorpus.getAttrUseOfElem(declElem, i);
			int attr = schemaCorpus.getAttrOfAttrUse(attrUse);
			
			// default value constraint
			boolean hasDefault = false;
			String value = null;
			
			// has default value constraint of attr use
			hasDefault = 
			(schemaCorpus.getConstraintOfAttrUse(attrUse) != 0);
			if(hasDefault){
				QNameEx qName = getDefaultAttrValueRequired(attr, attributes);
				if(qName != null){
					value = schemaCorpus.getConstraintLexicalValueOfAttrUse(attrUse);
					if(value != null){
						if(attrs == null){
							attrs = new AttributesImpl();
						}
						attrs.setAttribute(qName.getNamespaceURI(), qName.getLocalName(), qName.getQName(), value);
					}
				}
				// A constraint on the attribute use takes precedence: the declaration's own
				// constraint is skipped even when the attribute is already present.
				continue;
			}
			
			// has default value constraint of attr
			hasDefault = 
			(schemaCorpus.getConstraintOfAttr(attr) != 0);
			if(hasDefault){
				QNameEx qName = getDefaultAttrValueRequired(attr, attributes);
				if(qName != null){
					value = schemaCorpus.getConstraintLexicalValueOfAttr(attr);
					if(value != null){
						if(attrs == null){
							attrs = new AttributesImpl();
						}
						attrs.setAttribute(qName.getNamespaceURI(), qName.getLocalName(), qName.getQName(), value);
					}
				}
				continue;
			}
		}
		
		return attrs;
	}
	
	/**
	 * Returns null when the attribute already appears in attributes; otherwise builds its name,
	 * e.g. target namespace bound to prefix ex with local name unit gives ex:unit, and an unbound
	 * namespace gives just unit.
	 */
	private QNameEx getDefaultAttrValueRequired(int attr, Attributes attributes){
		// members of cache
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		String targatNsURI = 
		schemaCorpus.getTargetNamespaceNameOfAttr(attr);
		String locName = 
		schemaCorpus.getNameOfAttr(attr);
		
		QNameEx qName = null;
		if(targatNsURI != null){
			// A namespaced attribute is looked up by URI and local name, and its prefix comes from
			// the in-scope stack.
			if(attributes.getIndex(targatNsURI, locName) < 0){
				String prefix = 
				m_prefixMap.getPrefix(targatNsURI);
				String qNameStr = 
				(isEmpty(prefix) == false) ? prefix + ":" + locName : locName;
				
				qName = new QNameEx(targatNsURI, locName, qNameStr);
			}
		}else{
			// An attribute with no target namespace is looked up by qualified name and given an
			// empty namespace URI.
			if(attributes.getIndex(locName) < 0){
				qName = new QNameEx("", locName, locName);
			}
		}
		
		return qName;
	}
	
	/**
	 * A typeDecl of -1 from the corpus makes isQNameType return false.
	 */
	private boolean isQNameElement(int declElem){
		// members of cache
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		// type
		int typeDecl = schemaCorpus.getSimpleTypeOfElem(declElem);
		
		return isQNameType(schemaCorpus, typeDecl);
	}
	
	/**
	 * Finds which of the given attributes are declared with a QName type; each is copied unchanged
	 * with its original URI, local name, qName and value.
	 */
	private Attributes getQNameAttributes(int declElem, Attributes attributes, boolean isContained){
		// members of cache
		SchemaCorpus schemaCorpus = getSchemaCorpus();
		
		AttributesImpl qNameAttrs = null;
		// for each attribute
		int n = attributes.getLength();
		for(int i = 0; i < n; i++){
			String nsURI = Utils.nullify(attributes.getURI(i));
			String locName = Utils.nullify(attributes.getLocalName(i));
			
			// attr use or attr of element
			int attrUseOrAttr = (isContained == true) ? schemaCorpus.getAttrUseOrAttrOfElem(declElem, nsURI, locName) : -1;
			// Only namespaced attributes can fall back to the global attributes of their namespace
			// within the schema that holds the element declaration; unqualified ones without a use
			// are skipped.
			if(attrUseOrAttr == -1 && nsURI != null){
				int schema = schemaCorpus.getSchemaOfNode(declElem);
				if(schema != -1){
					// namespace in the schema where element declaration is contained
					int namespace = schemaCorpus.getNamespaceOfSchema(
					schema, nsURI);
					// attr of namespace
					if(namespace != -1){
						attrUseOrAttr = 
						schemaCorpus.getAttrOfNamespace(namespace, locName);
					}
				}
			}
			if(attrUseOrAttr == -1){
				continue;
			}
			
			// attr (node type 6: attribute use, 514: attribute)
			int attr = -1;
			// Node types other than the two handled below are skipped.
			int nodeType = schemaCorpus.getNodeType(attrUseOrAttr);
			if(nodeType == 6){
				attr = schemaCorpus.getAttrOfAttrUse(attrUseOrAttr);
			}
			else if(nodeType == 514){
				attr = attrUseOrAttr;
			}
			else{
				continue;
			}
			if(attr == -1){
				continue;
			}
			
			// type of attr
			int typeDecl = schemaCorpus.getTypeOfAttr(attr);
			if(isQNameType(schemaCorpus, typeDecl)){
				if(qNameAttrs == null){
					qNameAttrs = new AttributesImpl();
				}
				qNameAttrs.setAttribute(
				attributes.getURI(i),
				attributes.getLocalName(i),
				attributes.getQName(i),
				attributes.getValue(i));
			}
		}
		
		return qNameAttrs;
	}
	
	/**
	 * Returns true only for variety 2 whose primitive type has serial 19; any other variety, or a
	 * missing primitive type, returns false.
	 */
	private boolean isQNameType(SchemaCorpus corpus, int typeDecl){
		// not found
		if(typeDecl == -1){
			return false;
		}
		
		// builtin type of atomic simple type (serial 19: QName)
		int variety = corpus.getVarietyOfSimpleType(typeDecl);
		if(variety == 2){
			int builtinType = corpus.getPrimitiveTypeOfAtomicSimpleType(typeDecl);
			if(builtinType != -1){
				int serial = corpus.getSerialOfType(builtinType);
				if(serial == 19){
					return true;
				}
			}
		}
		
		return false;
	}
	
	//===========================================================================
	// private
	//===========================================================================
	
	private boolean isAvailable(){
		// Reads the flag only; the constructor sets it, and each corpus swap recomputes it.
		return m_available;
	}
	
	/**
	 * Requires all five cache fields to be non-null; it is used only after a corpus swap.
	 */
	private boolean isAvailable_int(){
		if(
		m_schemaVMCache == null ||
		m_compiler == null ||
		m_schemaPool == null ||
		m_validator == null ||
		m_taxonomySet == null){
			
			return false;
		}
		
		return true;
	}
	
	private SchemaCorpus getSchemaCorpus(){
		// Reads from the current validator, so after setSchemaCorpus it returns the new corpus.
		return getValidator().getUsrSchemaCorpus();
	}
	
	private void setSchemaCorpus(SchemaCorpus newUsrCorpus){
		// The old VM belongs to the old corpus, so it is dropped; the next startElement fetches
		// one from the new cache.
		m_schemaVMCache = new SchemaVMCache(newUsrCorpus);
		m_schemaVM = null;
		
		XBRLValidator oldValidator = getValidator();
		// The new validator is derived from the old one with the new corpus.
		XBRLValidator validator = 
		new XBRLValidator(oldValidator, newUsrCorpus, null);
		setValidator(validator);
		
		m_available = isAvailable_int();
	}
	
	private SchemaVMCache getSchemaVMCache(){
		return m_schemaVMCache;
	}
	
	private SchemaCompiler getSchemaCompiler(){
		return m_compiler;
	}
	
	private XMLSchemaPool getSchemaPool(){
		return m_schemaPool;
	}
	
	private XBRLValidator getValidator(){
		return m_validator;
	}
	
	/**
	 * Writing back to the taxonomy set shares the updated validator with other users of the set,
	 * which is why updates run under the lock.
	 */
	private void setValidator(XBRLValidator validator){
		m_validator = validator;
		
		if(m_taxonomySet != null){
			m_taxonomySet.setValidator(validator);
		}
	}
	
	private String getSpecVersion(){
		XBRLValidator validator = getValidator();
		String specVersion = validator.getSpecVersion();
		
		return specVersion;
	}
	
	private SchemaVM getSchemaVM(String namespaceURI, String localName){
		// validate
		if(isEmpty(namespaceURI) || isEmpty(localName)){
			return null;
		}
		
		// The VM is looked up by the element name and then reset, set to validate the subtree, and
		// wired to the wrapper so its errors carry this document's position.
		SchemaVM schemaVM = getSchemaVMCache().getSchemaVM(namespaceURI, localName);
		if(schemaVM != null){
			// configuration of SchemaVM
			schemaVM.reset();
			schemaVM.setValidatingSubtree(true);
			schemaVM.setErrorHandler(m_errHandler);
		}
		return schemaVM;
	}
	
	private boolean isEmpty(String value){
		return SAXProcUtils.isEmpty(value);
	}
	
	//===========================================================================
	// inner classes
	//===========================================================================

	private static class XBRLProcessorRuntimeException extends RuntimeException{
		
		//=======================================================================
		// fields
		//=======================================================================

		private static final long serialVersionUID = -6109829977139175528L;

		/**
		 * Carries the processor's checked exception out through VM callbacks, which only declare
		 * SchemaValidatorException.
		 */
		private final XBRLProcessorException m_exception;
		
		//=======================================================================
		// constructors
		//=======================================================================

		public XBRLProcessorRuntimeException(XBRLProcessorException e){
			m_exception = e;
		}

		//=======================================================================
		// public methods
		//=======================================================================

		public XBRLProcessorException getXBRLProcessorException(){
			return m_exception;
		}

	}

	/**
	 * Adapts the validator's error callbacks to the processor's handler, adding the current node
	 * name, system id and locator position to each report.
	 */
	private static class ErrorHandlerWrapper
	implements SchemaValidatorErrorHandler{
		
		//=====================================================================
		// fields
		//=====================================================================
		
		private final XBRLErrorHandler m_errHandler;
		
		private Locator m_loc;
		private String m_sysId;
		private String m_namespaceURI;
		private String m_localName;
		
		//=====================================================================
		// constructors
		//=====================================================================
		
		public ErrorHandlerWrapper(XBRLErrorHandler errHandler){
			// A null handler fails here, at construction, rather than on the first reported error.
			if(errHandler == null){
				throw new NullPointerException();
			}
			m_errHandler = errHandler;
		}
		
		//=====================================================================
		// public methods
		//=====================================================================
		
		public void setDocumentLocator(Locator locator){
			m_loc = locator;
		}

		public String getSystemId(){
			return m_sysId;
		}
		
		public void setSystemId(String sysId){
			m_sysId = sysId;
		}
		
		public void setName(String namespaceURI, String localName){
			m_namespaceURI = namespaceURI;
			m_localName = localName;
		}
		
		/**
		 * If the processor's handler returns normally, validation continues; if it throws, the
		 * exception travels unchecked to the SAX method, which unwraps it.
		 */
		public void error(SchemaValidatorException e) throws SchemaValidatorException{
			try{
				reportError(e, false);
			}
			catch(XBRLProcessorException ex){
				throw new XBRLProcessorRuntimeException(ex); 
			}
		}
		
		public void fatalError(SchemaValidatorException e) throws SchemaValidatorException{
			try{
				reportError(e, true);
			}
			catch(XBRLProcessorException ex){
				throw new XBRLProcessorRuntimeException(ex); 
			}
		}
		
		private void reportError(SchemaValidatorException e, boolean isFatal) throws XBRLProcessorException{
			// create exception
			XBRLProcessorException ex = createException(e);

			// call error handler
			if(isFatal){
				m_errHandler.fatalError(ex);
			}
			else{
				m_errHandler.error(ex);
			}
		}
		
		/**
		 * The message arguments are the namespace (never null), the local name and the validator's
		 * message; the original exception goes in opts[0].
		 */
		public XBRLProcessorException createException(SchemaValidatorException e){
			// arguments
			String namespaceURI = Utils.getNonNullString(m_namespaceURI);
			String localName = m_localName;
			String functionName = null;
			String systemId = m_sysId;
			// Without a locator, line and column are both -1.
			int lineNumber = (m_loc != null) ? m_loc.getLineNumber() : -1;
			int columnNumber = (m_loc != null) ? m_loc.getColumnNumber() : -1;
			String[] args = new String[3];
			Object[] opts = new Object[2];
			
			// arguments of message
			args[0] = namespaceURI;
			args[1] = localName;
			args[2] = e.getMessage();
			// cause
			opts[0] = e;
			// embedded
			opts[1] = null;
			
			// exception
			XBRLProcessorException ex = new XBRLProcessorException(
			36864,
			args,
			opts,
			functionName,
			systemId,
			lineNumber,
			columnNumber);
			return ex;
		}
		
	}

}
