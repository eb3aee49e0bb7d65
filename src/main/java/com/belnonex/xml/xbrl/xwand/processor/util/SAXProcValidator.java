/*
 * Validates an XML fragment against a taxonomy set's schema corpus by feeding SAX events into a
 * SchemaVM. The constructor takes the validator and corpus from the taxonomy set, and if either is
 * missing it leaves the object unavailable so every event method does nothing. The first element
 * whose namespace and local name find a VM in the cache fixes m_schemaVM, and later attributes,
 * text and end tags go to that VM. Validation errors pass through ErrorHandlerWrapper to the
 * processor's XBRLErrorHandler; an XBRLProcessorException thrown there travels back as an
 * unchecked carrier and is rethrown as SAXException. updateSchemaCorpus swaps in a grown corpus, a
 * new validator and a new VM cache, and drops the current VM.
 */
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

public final class SAXProcValidator implements XBRLNamespaceURIs, XBRLWords{
	// Any private member might be modified in updateSchemaCorpus()
	private SchemaVMCache m_schemaVMCache;
	private SchemaCompiler m_compiler;
	private XMLSchemaPool m_schemaPool;
	private XBRLValidator m_validator;
	/**
	 * Each replacement validator is also pushed into this taxonomy set, so the set and this object
	 * stay in step.
	 */
	private TaxonomySetImpl m_taxonomySet;
	private ErrorHandlerWrapper m_errHandler;
	private SchemaVM m_schemaVM;
	/**
	 * Holds every in-scope prefix binding (pushed and popped with the SAX events); used to build
	 * qnames for defaulted attributes.
	 */
	private PrefixMap m_prefixMap;
	/**
	 * Collects only the bindings declared since they were last handed to a VM; drained in
	 * startElement_int, never popped, and it keeps growing while no VM has been chosen.
	 */
	private PrefixMap m_prefixMapTmp;
	/**
	 * False when the constructor returned early; afterwards recomputed only in setSchemaCorpus.
	 */
	private boolean m_available;


	/**
	 * org must be a TaxonomySetImpl, or the cast throws ClassCastException. If the validator or
	 * corpus is null, the method returns with all fields null and m_available false.
	 */
	public SAXProcValidator(XBRLProcessor proc, TaxonomySet org, String systemId){
		if((proc == null) || (org == null)){
			throw new NullPointerException();
		}

		TaxonomySetImpl taxonomySet = (TaxonomySetImpl)org;
		XBRLValidator validator = taxonomySet.getValidator();
		SchemaCorpus corpus = taxonomySet.getSchemaCorpus();
		if((validator == null) || (corpus == null)){
			// stays unavailable
			return;
		}
		XBRLErrorHandler errHandler = proc.getErrorHandler();
		XBRLEntityResolver entityResolver = proc.getEntityResolver();
		Transformer trans = proc.getTransformer();
		String specVersion = validator.getSpecVersion();
		SchemaCompiler compiler = validator.getSchemaCompiler();
		XMLSchemaPool schemaPool = validator.getSchemaPool();
		// Reuses the validator's compiler; otherwise a fresh compiler reports to the processor's
		// error handler.
		if(compiler == null){
			compiler = new SchemaCompiler();
			DefaultCompilerErrorHandler compErrHandler = new DefaultCompilerErrorHandler(errHandler);
			compiler.setCompilerErrorHandler(compErrHandler);
		}
		// Without a validator pool, a pool is built as a copy of the taxonomy set's pool if one
		// exists, or from the entity resolver wrapper otherwise. In both cases that wrapper
		// becomes the pool's resolver.
		if(schemaPool == null){
			DocumentCache docCache = new DocumentCache(trans);
			EntityResolverWrapper entityResolverWrapper = new EntityResolverWrapper(entityResolver, docCache, specVersion);
			XMLSchemaPool schemaPoolOfTaxSet = taxonomySet.getSchemaPool();
			if(schemaPoolOfTaxSet != null){
				schemaPool = new XMLSchemaPool(schemaPoolOfTaxSet);
			}
			else{
				schemaPool = new XMLSchemaPool(entityResolverWrapper);
			}
			schemaPool.setEntityResolver(entityResolverWrapper);
		}

		m_schemaVMCache = new SchemaVMCache(corpus);
		m_compiler = compiler;
		m_schemaPool = schemaPool;
		m_validator = validator;
		m_taxonomySet = taxonomySet;
		m_errHandler = new ErrorHandlerWrapper(errHandler);
		m_schemaVM = null;
		m_prefixMap = new PrefixMap();
		m_prefixMapTmp = new PrefixMap();
		m_available = true;
		// This system id is the document path in error reports and the base passed to
		// XMLSchemaUtils.updateSchemaCorpus.
		m_errHandler.setSystemId(systemId);
		return;
	}


	/**
	 * A missing xsi:schemaLocation gives null, which the overload turns into false.
	 */
	public boolean updateSchemaCorpus(Attributes attrs){
		String schemaLoc = attrs.getValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		return updateSchemaCorpus(schemaLoc);
	}


	/**
	 * Returns true only when a new corpus was produced and installed.
	 */
	public boolean updateSchemaCorpus(String schemaLoc){
		if(!isAvailable()){
			return false;
		}
		if(isEmpty(schemaLoc)){
			return false;
		}

		boolean updated = false;

		String[] arr = Utils.split(schemaLoc);
		// Tokens pair up as namespace then location. For "ns1 a.xsd ns2 b.xsd", four tokens give
		// len 2, namespaces {ns1, ns2} and locations {a.xsd, b.xsd}. With three tokens, len is 1
		// and the third token is ignored.
		final int len = arr.length / 2;
		String[] importNamespaces = new String[len];
		String[] schemaLocations = new String[len];
		for(int i = 0; i < len; i++){
			importNamespaces[i] = arr[2 * i];
			schemaLocations[i] = arr[2 * i + 1];
		}

		final SchemaCompiler schemaCompiler = getSchemaCompiler();
		final XMLSchemaPool schemaPool = getSchemaPool();
		final SchemaCorpus oldCorpus = getSchemaCorpus();
		final String specVersion = getSpecVersion();

		// oldCorpus comes from the validator's user corpus; when it is null nothing is loaded.
		if(oldCorpus != null){
			final String systemId = m_errHandler.getSystemId();
			SchemaCorpus newCorpus = null;
			newCorpus = XMLSchemaUtils.updateSchemaCorpus(
				importNamespaces,
				schemaLocations,
				systemId,
				schemaCompiler,
				schemaPool,
				oldCorpus,
				specVersion
			);
			// A null result means nothing changed. Otherwise setSchemaCorpus also discards the
			// current VM, so the next startElement picks a VM from the new corpus.
			if(newCorpus != null){
				setSchemaCorpus(newCorpus);
				updated = true;
			}
		}

		return updated;
	}


	/**
	 * Returns null if no VM has started, if the VM has no current element (-1), or if that node's
	 * type is not 513; otherwise the element's constraint value.
	 */
	public String getDefaultElementValue(){
		if(m_schemaVM == null){
			// means that 'start element' wasn't detected
			return null;
		}

		int idx = m_schemaVM.getCurrentElement();
		SchemaCorpus corpus = getSchemaCorpus();
		if(idx == -1){
			return null;
		}
		else{
			int type = corpus.getNodeType(idx);
			if(type == 513){
				return getDefaultElementValue(idx);
			}
		}
		return null;
	}


	/**
	 * Same gating as getDefaultElementValue, then builds the missing attributes that have a
	 * constraint value.
	 */
	public Attributes getDefaultAttributes(Attributes src){
		if(m_schemaVM == null){
			// means that 'start element' wasn't detected
			return null;
		}

		int idx = m_schemaVM.getCurrentElement();
		SchemaCorpus corpus = getSchemaCorpus();
		if(idx == -1){
			return null;
		}
		else{
			int type = corpus.getNodeType(idx);
			if(type == 513){
				return getDefaultAttrValues(idx, src);
			}
		}
		return null;
	}


	/**
	 * Same gating: false unless the current node's type is 513 and its simple type is QName-based.
	 */
	public boolean isQNameElement(){
		if(m_schemaVM == null){
			// means that 'start element' wasn't detected
			return false;
		}

		int idx = m_schemaVM.getCurrentElement();
		SchemaCorpus corpus = getSchemaCorpus();
		if(idx == -1){
			return false;
		}
		else{
			int type = corpus.getNodeType(idx);
			if(type == 513){
				return isQNameElement(idx);
			}
		}
		return false;
	}


	/**
	 * Same gating; returns the subset of src whose declarations have QName-based types, or null.
	 */
	public Attributes getQNameAttributes(Attributes src){
		if(m_schemaVM == null){
			// means that 'start element' wasn't detected
			return null;
		}

		int idx = m_schemaVM.getCurrentElement();
		SchemaCorpus corpus = getSchemaCorpus();
		if(idx == -1){
			return null;
		}
		else{
			int type = corpus.getNodeType(idx);
			if(type == 513){
				return getQNameAttributes(idx, src);
			}
		}
		return null;
	}


	/**
	 * The locator supplies line and column numbers for error reports.
	 */
	public void setDocumentLocator(Locator loc){
		if(!isAvailable()){
			return;
		}

		m_errHandler.setDocumentLocator(loc);
		return;
	}


	/**
	 * Each binding goes to both maps: the full scope map, and the pending map handed to the VM at
	 * the next element.
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException{
		if(!isAvailable()){
			return;
		}

		m_prefixMap.push(prefix, uri);
		m_prefixMapTmp.push(prefix, uri);
		return;
	}


	public void endPrefixMapping(String prefix) throws SAXException{
		if(!isAvailable()){
			return;
		}

		// Only the scope map is popped; the pending map is emptied in startElement_int instead.
		m_prefixMap.pop(prefix);
		return;
	}


	public void startElement(String uri, String lname, String qname, Attributes attrs) throws SAXException{
		if(!isAvailable()){
			return;
		}

		// Elements with an empty namespace or local name are skipped entirely and never select or
		// reach the VM.
		if(isEmpty(uri) || isEmpty(lname)){
			return;
		}
		try{
			startElement_int(uri, lname, qname, attrs);
		}
		catch(SchemaValidatorException scEx){
			SAXException ex = new SAXException(m_errHandler.createException(scEx));
			throw ex;
		}
		catch(XBRLProcessorRuntimeException ex){
			throw new SAXException(ex.getXBRLProcessorException());
		}
		return;
	}


	private void startElement_int(
		String uri,
		String lname,
		String qname,
		Attributes attrs
	) throws SchemaValidatorException{
		uri = Utils.nullify(uri);
		lname = Utils.nullify(lname);
		m_errHandler.setName(uri, lname);

		// The VM is chosen once and reused for later elements. If the cache lookup returns null,
		// m_schemaVM stays null and the next element tries again.
		SchemaVM schemaVM = m_schemaVM;
		if(schemaVM == null){
			schemaVM = getSchemaVM(uri, lname);
		}
		m_schemaVM = schemaVM;

		if(schemaVM != null){
			final String attrName = "type";
			String attrType = attrs.getValue("http://www.w3.org/2001/XMLSchema-instance", attrName);
			// An empty xsi:type is treated as absent.
			attrType = (attrType != null && attrType.length() == 0) ? null : attrType;
			String[] prefixMap = m_prefixMapTmp.toArray();
			// Pending bindings are cleared after being copied, so each declaration reaches the VM
			// only once.
			if(prefixMap.length > 0){
				m_prefixMapTmp.clear();
			}
			schemaVM.startElement(uri, lname, attrType, prefixMap);

			schemaVM.startAttributes();

			for(int i = 0, len = attrs.getLength(); i < len; i++){
				String attrURI = attrs.getURI(i);
				String attrLName = attrs.getLocalName(i);
				attrURI = Utils.nullify(attrURI);
				attrLName = Utils.nullify(attrLName);

				// When the parser gives neither namespace nor local name, the qname is used as the
				// local name.
				if((attrURI == null) && (attrLName == null)){
					// if parser doesn't support namespace
					String attrQName = attrs.getQName(i);
					attrQName = Utils.nullify(attrQName);
					attrLName = attrQName;
				}

				// Sets the name so errors raised while checking this attribute name it; it is set
				// back to the element's name before endAttributes.
				m_errHandler.setName(attrURI, attrLName);

				String value = attrs.getValue(i);

				boolean isXmlnsAttr = XBRLStringManager.isXmlnsNsURI(attrURI);
				// Namespace declarations are not validated as attributes; they reach the VM
				// through the prefix array.
				if(!isXmlnsAttr){
					schemaVM.attribute(attrURI, attrLName, value);
				}
			}

			m_errHandler.setName(uri, lname);

			schemaVM.endAttributes();
		}
		return;
	}


	public void endElement(String uri, String lname, String qname) throws SAXException{
		if(!isAvailable()){
			return;
		}

		if(isEmpty(uri) || isEmpty(lname)){
			return;
		}
		try{
			endElement_int(uri, lname, qname);
		}
		catch(SchemaValidatorException scEx){
			SAXException ex = new SAXException(m_errHandler.createException(scEx));
			throw ex;
		}
		catch(XBRLProcessorRuntimeException ex){
			throw new SAXException(ex.getXBRLProcessorException());
		}
		return;
	}


	private void endElement_int(String uri, String lname, String qname) throws SchemaValidatorException{
		uri = Utils.nullify(uri);
		lname = Utils.nullify(lname);

		m_errHandler.setName(uri, lname);

		SchemaVM schemaVM = m_schemaVM;

		// The VM is not released when its element ends, so later siblings go to the same VM.
		if(schemaVM != null){
			schemaVM.endElement(uri, lname);
		}
		return;
	}


	public void characters(String chars) throws SAXException{
		char[] cha = chars.toCharArray();
		int start = 0;
		int length = chars.length();
		characters(cha, start, length);
		return;
	}


	/**
	 * Text is not filtered, and it reaches the VM only after one has been chosen.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException{
		if(!isAvailable()){
			return;
		}

		try{
			characters_int(ch, start, length);
		}
		catch(SchemaValidatorException scEx){
			SAXException ex = new SAXException(m_errHandler.createException(scEx));
			throw ex;
		}
		catch(XBRLProcessorRuntimeException ex){
			throw new SAXException(ex.getXBRLProcessorException());
		}
		return;
	}


	private void characters_int(char[] ch, int start, int length) throws SchemaValidatorException{
		SchemaVM schemaVM = m_schemaVM;

		if(schemaVM != null){
			schemaVM.characters(ch, start, length);
		}
		return;
	}


	private String getDefaultElementValue(int elemIdx){
		SchemaCorpus corpus = getSchemaCorpus();
		String ns =	corpus.getTargetNamespaceNameOfElem(elemIdx);
		// Elements in the XML Schema, XBRL-ignorable or XHTML namespaces get no default; otherwise
		// a nonzero constraint yields its lexical value.
		if(
			XBRLStringManager.isXmlSchemaNsURI(ns) ||
			XBRLStringManager.isXbrlIgnorableNsURI(ns) ||
			XBRLStringManager.isXhtmlNsURI(ns)
		){
			return null;
		}
		int constraint = corpus.getConstraintOfElem(elemIdx);
		if(constraint != 0){
			return corpus.getConstraintLexicalValueOfElem(elemIdx);
		}

		return null;
	}


	/**
	 * For each attribute use, the attribute gets a value when the use or its declaration has a
	 * nonzero constraint and the attribute is missing from att. The use's value wins over the
	 * declaration's. Returns null if nothing was added.
	 */
	private Attributes getDefaultAttrValues(int elemIdx, Attributes att){
		SchemaCorpus corpus = getSchemaCorpus();
		int num = corpus.getAttrUseCountOfElem(elemIdx);
		AttributesImpl defAtt = null;
		for(int i = 0; i < num; i++){
			int attrUseIdx = corpus.getAttrUseOfElem(elemIdx, i);

			int attrIdx = corpus.getAttrOfAttrUse(attrUseIdx);

			int constAU = corpus.getConstraintOfAttrUse(attrUseIdx);
			boolean constrRequiredAU = (constAU != 0);

			int constA = corpus.getConstraintOfAttr(attrIdx);
			boolean constrRequiredA = (constA != 0);

			if(constrRequiredAU || constrRequiredA){
				QNameEx defAttrValueReq = getDefaultAttrValueRequired(attrIdx, att);
				if(defAttrValueReq != null){
					String defVal = null;
					if(constrRequiredAU){
						defVal = corpus.getConstraintLexicalValueOfAttrUse(attrUseIdx);
					}
					else if(constrRequiredA){
						defVal = corpus.getConstraintLexicalValueOfAttr(attrIdx);
					}
					if(defVal != null){
						if(defAtt == null){
							defAtt = new AttributesImpl();
						}
						String ns = defAttrValueReq.getNamespaceURI();
						String lname = defAttrValueReq.getLocalName();
						String qname = defAttrValueReq.getQName();
						defAtt.setAttribute(ns, lname, qname, defVal);
					}
				}
			}
		}
		return defAtt;
	}


	private QNameEx getDefaultAttrValueRequired(int attrIdx, Attributes att){
		SchemaCorpus corpus = getSchemaCorpus();
		String ns = corpus.getTargetNamespaceNameOfAttr(attrIdx);
		String name = corpus.getNameOfAttr(attrIdx);

		if(ns != null){
			int i = att.getIndex(ns, name);
			if(i < 0){
				String prefix = m_prefixMap.getPrefix(ns);
				String qname = isEmpty(prefix) ? name : prefix + ":" + name;
				return new QNameEx(ns, name, qname);
			}
		}
		else{
			int i = att.getIndex(name);
			if(i < 0){
				return new QNameEx("", name, name);
			}
		}

		return null;
	}


	private boolean isQNameElement(int elemIdx){
		SchemaCorpus corpus = getSchemaCorpus();
		int typeIdx = corpus.getSimpleTypeOfElem(elemIdx);
		return isQNameType(corpus, typeIdx);
	}


	/**
	 * Each attribute is first looked up among the element's declarations. If none matches and it
	 * has a namespace, the global attribute of that namespace is found through the element's
	 * schema. Node type 6 resolves through its attribute, type 514 is used directly, and any other
	 * type is skipped. The original src values are copied unchanged.
	 */
	private Attributes getQNameAttributes(int elemIdx, Attributes src){
		SchemaCorpus corpus = getSchemaCorpus();
		AttributesImpl qnameAtts = null;
		for(int i = 0, len = src.getLength(); i < len; i++){
			String uri = src.getURI(i);
			String lname = src.getLocalName(i);
			uri = Utils.nullify(uri);
			lname = Utils.nullify(lname);
			int declIdx = corpus.getAttrUseOrAttrOfElem(elemIdx, uri, lname);

			if((declIdx == -1) && (uri != null)){
				// look up a global attribute declaration in the attribute's namespace
				int nsSchemaIdx = corpus.getSchemaOfNode(elemIdx);
				if(nsSchemaIdx != -1){
					int ns = corpus.getNamespaceOfSchema(nsSchemaIdx, uri);
					if(ns != -1){
						declIdx = corpus.getAttrOfNamespace(ns, lname);
					}
				}
			}

			if(declIdx != -1){
				int typeIdx = -1;
				int nodeType = corpus.getNodeType(declIdx);
				if(nodeType == 6){
					int attrIdx = corpus.getAttrOfAttrUse(declIdx);
					typeIdx = corpus.getTypeOfAttr(attrIdx);
				}
				else if(nodeType == 514){
					typeIdx = corpus.getTypeOfAttr(declIdx);
				}

				if((typeIdx != -1) && isQNameType(corpus, typeIdx)){
					if(qnameAtts == null){
						qnameAtts = new AttributesImpl();
					}
					qnameAtts.setAttribute(
						src.getURI(i),
						src.getLocalName(i),
						src.getQName(i),
						src.getValue(i)
					);
				}
			}
		}

		return qnameAtts;
	}


	/**
	 * True only when the variety is 2 and the primitive type's serial equals TYPE_QNAME; a -1 at
	 * either lookup gives false.
	 */
	private boolean isQNameType(SchemaCorpus corpus, int typeIdx){
		if((typeIdx != -1) && (corpus.getVarietyOfSimpleType(typeIdx) == 2)){
			final int TYPE_QNAME = 19;
			int primTypeIdx = corpus.getPrimitiveTypeOfAtomicSimpleType(typeIdx);
			if((primTypeIdx != -1) && (corpus.getSerialOfType(primTypeIdx) == TYPE_QNAME)){
				return true;
			}
		}
		return false;
	}


	/**
	 * [m_available has to be updated whenever  m_schemaVMCache, m_compiler
	 * m_schemaPool, m_validator or m_taxonomySet are changed.]
	 */
	private boolean isAvailable(){
		return m_available;
	}


	/**
	 * Only the five fields listed are checked; m_schemaVM and m_errHandler are not checked.
	 */
	private boolean isAvailable_int(){
		return (m_schemaVMCache != null) &&
			(m_compiler != null) &&
			(m_schemaPool != null) &&
			(m_validator != null) &&
			(m_taxonomySet != null);
	}


	/**
	 * Always reads through the current validator, so it returns the new corpus after
	 * setSchemaCorpus.
	 */
	private SchemaCorpus getSchemaCorpus(){
		XBRLValidator validator = getValidator();
		SchemaCorpus corpus = validator.getUsrSchemaCorpus();
		return corpus;
	}


	/**
	 * The VM is dropped together with the cache so that no VM from the old corpus survives. The
	 * new validator is derived from the old one and also set on the taxonomy set.
	 */
	private void setSchemaCorpus(SchemaCorpus corpus){
		m_schemaVMCache = new SchemaVMCache(corpus);
		m_schemaVM = null;

		XBRLValidator oldValidator = getValidator();
		XBRLValidator newValidator = new XBRLValidator(oldValidator, corpus, null);
		setValidator(newValidator);

		m_available = isAvailable_int();
		return;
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


	private void setValidator(XBRLValidator validator){
		m_validator = validator;
		m_taxonomySet.setValidator(m_validator);
		return;
	}



	private String getSpecVersion(){
		XBRLValidator validator = getValidator();
		return validator.getSpecVersion();
	}


	/**
	 * Returns null for empty names or when the cache has no VM for them. A VM that is found is
	 * reset, set to validate a subtree and given the error handler before use.
	 */
	private SchemaVM getSchemaVM(String uri, String lname){
		if(isEmpty(uri) || isEmpty(lname)){
			return null;
		}
		final SchemaVMCache cache = getSchemaVMCache();
		SchemaVM schemaVM = cache.getSchemaVM(uri, lname);
		if(schemaVM != null){
			schemaVM.reset();
			schemaVM.setValidatingSubtree(true);
			schemaVM.setErrorHandler(m_errHandler);
		}
		return schemaVM;
	}

	private boolean isEmpty(String str){
		return SAXProcUtils.isEmpty(str);
	}




	/**
	 * Adds the current name, locator and system id to schema errors before passing them to the
	 * XBRLErrorHandler.
	 */
	private static class ErrorHandlerWrapper implements SchemaValidatorErrorHandler{
		private final XBRLErrorHandler m_errHandler;
		private Locator m_loc;
		private String m_sysId;
		private String m_namespaceURI;
		private String m_localName;

		public ErrorHandlerWrapper(XBRLErrorHandler errHandler){
			if(errHandler == null){
				throw new NullPointerException();
			}
			m_errHandler = errHandler;
		}

		public void setDocumentLocator(Locator loc){
			m_loc = loc;
			return;
		}


		public String getSystemId(){
			return m_sysId;
		}


		public void setSystemId(String id){
			m_sysId = id;
			return;
		}


		public void setName(String namespaceURI, String localName){
			m_namespaceURI = namespaceURI;
			m_localName = localName;
			return;
		}


		/**
		 * If the XBRLErrorHandler returns normally, validation continues; if it throws, the
		 * wrapped exception stops the VM.
		 */
		public void error(SchemaValidatorException msg) throws SchemaValidatorException{
			try{
				reportError(msg, false);
			}
			catch(XBRLProcessorException ex){
				// Stops the processing
				throw new XBRLProcessorRuntimeException(ex);
			}
			return;
		}


		public void fatalError(SchemaValidatorException msg) throws SchemaValidatorException{
			try{
				reportError(msg, true);
			}
			catch(XBRLProcessorException ex){
				// Stops the processing
				throw new XBRLProcessorRuntimeException(ex);
			}
			return;
		}


		private void reportError(
			SchemaValidatorException e,
			boolean isFatal
		) throws XBRLProcessorException{
			XBRLProcessorException xpEx = createException(e);
			if(isFatal){
				m_errHandler.fatalError(xpEx);
			}
			else{
				m_errHandler.error(xpEx);
			}
			return;
		}


		/**
		 * The message arguments are the namespace (made non-null), the local name and the VM
		 * message. Line and column are -1 without a locator, and the schema id is null.
		 */
		public XBRLProcessorException createException(SchemaValidatorException ex){
			String name = Utils.getNonNullString(m_namespaceURI);
			String lname = m_localName;
			String errorMsg = ex.getMessage();
			String docPath = m_sysId;
			String schemaId = null;
			int lineNum = (m_loc != null) ? m_loc.getLineNumber() : -1;
			int colNum  = (m_loc != null) ? m_loc.getColumnNumber() : -1;
			String[] arg = {name, lname, errorMsg};
			Throwable cause = ex;
			XBRLProcessorException xpEx =
			new XBRLProcessorException(
				XBRLProcessorException.ERROR_SCHEMA_VALIDATION_ERROR,
				arg,
				new Object[]{cause, null},
				schemaId,
				docPath,
				lineNum,
				colNum
			);
			return xpEx;
		}
	}




	/**
	 * An unchecked wrapper that lets an XBRLProcessorException pass through SchemaVM calls, which
	 * only declare SchemaValidatorException.
	 */
	private static class XBRLProcessorRuntimeException extends RuntimeException{
		private static final long serialVersionUID = -6109829977139175528L;
		private final XBRLProcessorException m_exception;

		public XBRLProcessorRuntimeException(XBRLProcessorException ex){
			m_exception = ex;
		}

		public XBRLProcessorException getXBRLProcessorException(){
			return m_exception;
		}
	}
}
