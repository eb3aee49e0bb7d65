package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import org.xml.sax.SAXException;

public class XBRLProcessor {
	/**
	 * Both test modes are read once when the class loads and are on only for the exact value
	 * "yes". Changing the property later has no effect.
	 */
	private static final boolean appendTestMode = "yes"
			.equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.appendTestMode"));
	private static final boolean cloneTestMode = "yes"
			.equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));
	private DocumentBuilder documentBuilder;
	private Transformer transformer;
	private XBRLErrorHandler errorHandler;
	private final DefaultEntityResolver entityResolver;
	private TaxonomySetResolver taxonomySetResolver;
	private QNameResolver qNameResolver;
	private LocationHandler locationHandler;
	private HashSet skipSchemaUriSet;
	private boolean active;
	private boolean xmlBase;
	private boolean messagesEnabled;
	private XBRLDataProperties dataProperties;
	private XMLSchemaProcessor schemaProcessor;
	private PresentationLinkProcessor presentationLinkProcessor;
	private CalculationLinkProcessor calculationLinkProcessor;
	private DefinitionLinkProcessor definitionLinkProcessor;
	private LabelLinkProcessor labelLinkProcessor;
	private ReferenceLinkProcessor referenceLinkProcessor;
	private UserRelationLinkProcessor userRelationLinkProcessor;
	private ArrayList processorList;
	private XMLSchemaMaker schemaMaker;
	private LinkbaseMaker linkbaseMaker;
	private InstanceProcessor instanceProcessor;
	private InstanceMaker instanceMaker;
	private TaxonomySetImporter taxonomySetImporter;
	private DOMResource domResource;
	private Instance instance;
	private LRRBinder lrrBinder;
	private ExtEnumerationValidator extEnumerationValidator;
	private boolean extEnumerationEnabled;
	private int maxThreadCount;
	/**
	 * This date is handed to the entity resolver wrapper given to the LRR binder.
	 */
	private String defaultVersionDate = "2006-12-18";
	private boolean appendLinksEnabled;
	private boolean checkEnabled;
	private String versionDate;
	private boolean optionEnabled;

	// "latest" leaves the LRR version date unset
	private void setLrrVersionDate(String date) {
		if ("latest".equals(date)) {
			lrrBinder.setVersionDate(null);
		} else {
			lrrBinder.setVersionDate(date);
		}
	}

	private void setLooseMode(boolean enabled) {
		schemaProcessor.setLooseMode(enabled);
		presentationLinkProcessor.setLooseMode(enabled);
		calculationLinkProcessor.setLooseMode(enabled);
		definitionLinkProcessor.setLooseMode(enabled);
		labelLinkProcessor.setLooseMode(enabled);
		referenceLinkProcessor.setLooseMode(enabled);
		userRelationLinkProcessor.setLooseMode(enabled);
		instanceProcessor.setLooseMode(enabled);
	}

	private void applyDocumentBuilder(DocumentBuilder documentBuilder) {
		this.documentBuilder = documentBuilder;
		schemaProcessor.setDocumentBuilder(this.documentBuilder);
		presentationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		calculationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		definitionLinkProcessor.setDocumentBuilder(this.documentBuilder);
		labelLinkProcessor.setDocumentBuilder(this.documentBuilder);
		referenceLinkProcessor.setDocumentBuilder(this.documentBuilder);
		userRelationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		instanceProcessor.setDocumentBuilder(this.documentBuilder);
		schemaMaker.setDocumentBuilder(this.documentBuilder);
		linkbaseMaker.setDocumentBuilder(this.documentBuilder);
		instanceMaker.setDocumentBuilder(this.documentBuilder);
		// lrrBinder may be absent, in which case only the other components receive the builder.
		if (lrrBinder != null) {
			lrrBinder.setDocumentBuilder(this.documentBuilder);
		}
	}

	private void applyTransformer(Transformer transformer) {
		this.transformer = transformer;
		schemaProcessor.setTransformer(this.transformer);
		presentationLinkProcessor.setTransformer(this.transformer);
		calculationLinkProcessor.setTransformer(this.transformer);
		definitionLinkProcessor.setTransformer(this.transformer);
		labelLinkProcessor.setTransformer(this.transformer);
		referenceLinkProcessor.setTransformer(this.transformer);
		userRelationLinkProcessor.setTransformer(this.transformer);
		instanceProcessor.setTransformer(this.transformer);
		schemaMaker.setTransformer(this.transformer);
		linkbaseMaker.setTransformer(this.transformer);
		instanceMaker.setTransformer(this.transformer);
	}

	// the built-in skipped schema URIs always come first
	private void setSkipSchemaUris(Set uris) {
		// Clearing first makes sure URIs from an earlier call do not linger. uris must not be
		// null, since addAll on null throws.
		skipSchemaUriSet.clear();
		for (int i = 0; i < XBRLWords.SKIP_SCHEMA_URIS.length; i++) {
			skipSchemaUriSet.add(XBRLWords.SKIP_SCHEMA_URIS[i]);
		}
		skipSchemaUriSet.addAll(uris);
	}

	private void setProcessUserLinkbaseEnabled(boolean enabled) {
		presentationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		calculationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		definitionLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		labelLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		referenceLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		userRelationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
	}

	private void setAppendLinksEnabled(boolean appendLinksEnabled) {
		this.appendLinksEnabled = appendLinksEnabled;
		schemaProcessor.setAppendLinksEnabled(appendLinksEnabled);
		presentationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		calculationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		definitionLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		labelLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		referenceLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		userRelationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		instanceProcessor.setAppendLinksEnabled(appendLinksEnabled);
	}

	private void setCheckConsistencyEnabled(boolean enabled) {
		instanceProcessor.setCheckConsistencyEnabled(enabled);
		instanceMaker.setCheckConsistencyEnabled(enabled);
	}

	private void setCheckCalculationEnabled(boolean enabled) {
		instanceProcessor.setCheckCalculationEnabled(enabled);
		instanceMaker.setCheckCalculationEnabled(enabled);
	}

	private void setCheckCycles(boolean enabled) {
		presentationLinkProcessor.setCheckCycles(enabled);
		calculationLinkProcessor.setCheckCycles(enabled);
		definitionLinkProcessor.setCheckCycles(enabled);
		userRelationLinkProcessor.setCheckCycles(enabled);
		schemaMaker.setCheckCycles(enabled);
		linkbaseMaker.setCheckCycles(enabled);
	}

	private void setSchemaValidationEnabled(boolean enabled) {
		schemaProcessor.setSchemaValidationEnabled(enabled);
		instanceProcessor.setSchemaValidationEnabled(enabled);
	}

	private void setXMLBase(boolean enabled) {
		xmlBase = enabled;
		schemaProcessor.setXMLBase(enabled);
		presentationLinkProcessor.setXMLBase(enabled);
		calculationLinkProcessor.setXMLBase(enabled);
		definitionLinkProcessor.setXMLBase(enabled);
		labelLinkProcessor.setXMLBase(enabled);
		referenceLinkProcessor.setXMLBase(enabled);
		userRelationLinkProcessor.setXMLBase(enabled);
		instanceProcessor.setXMLBase(enabled);
		schemaMaker.setXMLBase(enabled);
		linkbaseMaker.setXMLBase(enabled);
		instanceMaker.setXMLBase(enabled);
	}

	private void setValidateTupleEnabled(boolean enabled) {
		instanceProcessor.setValidateTupleEnabled(enabled);
		instanceMaker.setValidateTupleEnabled(enabled);
	}

	private void setComments(List comments) {
		schemaMaker.setComments(comments);
		linkbaseMaker.setComments(comments);
		instanceMaker.setComments(comments);
	}

	private void setOutputRelativePath(boolean enabled) {
		schemaMaker.setOutputRelativePath(enabled);
		linkbaseMaker.setOutputRelativePath(enabled);
		instanceMaker.setOutputRelativePath(enabled);
	}

	private void setOutputVerboseXML(boolean enabled) {
		schemaMaker.setOutputVerboseXML(enabled);
		linkbaseMaker.setOutputVerboseXML(enabled);
		instanceMaker.setOutputVerboseXML(enabled);
	}

	private void setContributingItemType(short type) {
		// Each calculation setting is applied to both the instance processor and the instance
		// maker, so checks while reading and while writing agree.
		instanceProcessor.getCalculationOption().setContributingItemType(type);
		instanceMaker.getCalculationOption().setContributingItemType(type);
	}

	private void setIncompleteCalculationIgnored(boolean ignored) {
		instanceProcessor.getCalculationOption().setIncompleteCalculationIgnored(ignored);
		instanceMaker.getCalculationOption().setIncompleteCalculationIgnored(ignored);
	}

	private void setComputationErrorAllowed(boolean allowed) {
		instanceProcessor.getCalculationOption().setComputationErrorAllowed(allowed);
		instanceMaker.getCalculationOption().setComputationErrorAllowed(allowed);
	}

	private void setRoundingMode(short mode) {
		instanceProcessor.getCalculationOption().setRoundingMode(mode);
		instanceMaker.getCalculationOption().setRoundingMode(mode);
	}

	private void setCalculationOption(CalculationOption option) {
		// The instance processor and the instance maker both receive the same option object.
		instanceProcessor.setCalculationOption(option);
		instanceMaker.setCalculationOption(option);
	}

	private void setIdAttrDeclCheckEnabled(boolean enabled) {
		schemaProcessor.setIdAttrDeclCheckEnabled(enabled);
		schemaMaker.setIdAttrDeclCheckEnabled(enabled);
	}

	private void setDuplicationCheckEnabled(boolean enabled) {
		instanceProcessor.setDuplicationCheckEnabled(enabled);
		instanceMaker.setDuplicationCheckEnabled(enabled);
	}

	private void setXLinkElementOrder(short order) {
		schemaMaker.setXLinkElementOrder(order);
		linkbaseMaker.setXLinkElementOrder(order);
		instanceMaker.setXLinkElementOrder(order);
	}

	private void setEmbedCopyrightEnabled(boolean enabled) {
		schemaMaker.setEmbedCopyrightEnabled(enabled);
		linkbaseMaker.setEmbedCopyrightEnabled(enabled);
		instanceMaker.setEmbedCopyrightEnabled(enabled);
	}

	private void setReportMessage(boolean enabled) {
		messagesEnabled = enabled;
		schemaProcessor.setReportMessage(enabled);
		presentationLinkProcessor.setReportMessage(enabled);
		calculationLinkProcessor.setReportMessage(enabled);
		definitionLinkProcessor.setReportMessage(enabled);
		labelLinkProcessor.setReportMessage(enabled);
		referenceLinkProcessor.setReportMessage(enabled);
		userRelationLinkProcessor.setReportMessage(enabled);
		instanceProcessor.setReportMessage(enabled);
		schemaMaker.setReportMessage(enabled);
		linkbaseMaker.setReportMessage(enabled);
		instanceMaker.setReportMessage(enabled);
	}

	private void setReportCalculationErrorAsWarning(boolean enabled) {
		instanceProcessor.setReportCalculationErrorAsWarning(enabled);
		instanceMaker.setReportCalculationErrorAsWarning(enabled);
	}

	private void setOmitDefaultAttribute(boolean enabled) {
		schemaMaker.setOmitDefaultAttribute(enabled);
		linkbaseMaker.setOmitDefaultAttribute(enabled);
		instanceMaker.setOmitDefaultAttribute(enabled);
	}

	private void setMaxThreadCount(int count) {
		// The thread limit affects instance processing only.
		instanceProcessor.setMaxThreadCount(count);
	}

	private void reportPropertyError(String name, Object value) throws XBRLProcessorException {
		String[] names = {name};
		Object[] values = {value};
		// Whether reporting stops processing depends on the error handler, which may throw.
		errorHandler.error(new XBRLProcessorException(12577, names, values));
	}

	private void reportPropertyValueError(String name, Object value) throws XBRLProcessorException {
		String[] names = {name};
		Object[] values = {value};
		errorHandler.error(new XBRLProcessorException(12578, names, values));
	}

	/**
	 * @return the parser
	 */
	public synchronized DocumentBuilder getParser() {
		return documentBuilder;
	}

	/**
	 * @param documentBuilder the parser to set
	 */
	public synchronized void setParser(DocumentBuilder documentBuilder) {
		// A null argument installs a newly created builder, so the field is not left null by this
		// call.
		if (documentBuilder == null) {
			documentBuilder = createDocumentBuilder();
		}
		applyDocumentBuilder(documentBuilder);
	}

	/**
	 * @return the transformer
	 */
	public synchronized Transformer getTransformer() {
		return transformer;
	}

	/**
	 * @param transformer the transformer to set
	 */
	public synchronized void setTransformer(Transformer transformer) {
		// A null argument installs a newly created transformer in its place.
		if (transformer == null) {
			transformer = createTransformer();
		}
		applyTransformer(transformer);
	}

	/**
	 * Sets an output property.  Specified names and values are used as is.
	 * 
	 * @param name the property name
	 * @param value the property value
	 */
	public void setOutputProperty(String name, String value) {
		synchronized (transformer) {
			transformer.setOutputProperty(name, value);
		}
	}

	/**
	 * @return the errorHandler
	 */
	public synchronized XBRLErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * @param errorHandler the errorHandler to set
	 */
	public synchronized void setErrorHandler(XBRLErrorHandler errorHandler) {
		// A null argument falls back to a DefaultErrorHandler. Every processor, maker and the
		// importer share this one handler instance.
		this.errorHandler = errorHandler != null ?
				errorHandler : new DefaultErrorHandler();
		
		schemaProcessor.setErrorHandler(this.errorHandler);
		presentationLinkProcessor.setErrorHandler(this.errorHandler);
		calculationLinkProcessor.setErrorHandler(this.errorHandler);
		definitionLinkProcessor.setErrorHandler(this.errorHandler);
		labelLinkProcessor.setErrorHandler(this.errorHandler);
		referenceLinkProcessor.setErrorHandler(this.errorHandler);
		userRelationLinkProcessor.setErrorHandler(this.errorHandler);
		
		instanceProcessor.setErrorHandler(this.errorHandler);
		schemaMaker.setErrorHandler(this.errorHandler);
		linkbaseMaker.setErrorHandler(this.errorHandler);
		instanceMaker.setErrorHandler(this.errorHandler);
		taxonomySetImporter.setErrorHandler(this.errorHandler);
	}

	/**
	 * Returns the entity resolver set by the user, or the default one
	 * if none is set.
	 * 
	 * @return the entityResolver
	 */
	public synchronized XBRLEntityResolver getEntityResolver() {
		// The resolver set by the user wins. Otherwise the default wrapper itself is returned.
		XBRLEntityResolver entityResolver = this.entityResolver.getEntityResolver();
		
		if (entityResolver != null) {
			return entityResolver;
		}
		return this.entityResolver;
	}

	/**
	 * Sets the entity resolver.
	 * 
	 * @param entityResolver the entityResolver to set
	 */
	public synchronized void setEntityResolver(XBRLEntityResolver entityResolver) {
		// The user's resolver is stored inside the default wrapper, and the wrapper is what is
		// forwarded below. Resolution therefore goes through the wrapper whether or not a user
		// resolver is set.
		this.entityResolver.setEntityResolver(entityResolver);
		
		schemaProcessor.setEntityResolver(this.entityResolver);
		presentationLinkProcessor.setEntityResolver(this.entityResolver);
		calculationLinkProcessor.setEntityResolver(this.entityResolver);
		definitionLinkProcessor.setEntityResolver(this.entityResolver);
		labelLinkProcessor.setEntityResolver(this.entityResolver);
		referenceLinkProcessor.setEntityResolver(this.entityResolver);
		userRelationLinkProcessor.setEntityResolver(this.entityResolver);
		
		instanceProcessor.setEntityResolver(this.entityResolver);
		schemaMaker.setEntityResolver(this.entityResolver);
		linkbaseMaker.setEntityResolver(this.entityResolver);
		instanceMaker.setEntityResolver(this.entityResolver);
		
		if (lrrBinder != null) {
			// The LRR binder gets its own wrapper around the same resolver, carrying
			// defaultVersionDate.
			lrrBinder.setEntityResolver(new EntityResolverWrapper(this.entityResolver, null, defaultVersionDate));
		}
	}

	/**
	 * @return the taxonomySetResolver
	 */
	public synchronized TaxonomySetResolver getTaxonomySetResolver() {
		return taxonomySetResolver;
	}

	/**
	 * @param taxonomySetResolver the taxonomySetResolver to set
	 */
	public synchronized void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver) {
		// A null argument falls back to a DefaultTaxonomySetResolver. Only the schema processor is
		// given it.
		this.taxonomySetResolver = taxonomySetResolver != null ?
				taxonomySetResolver : new DefaultTaxonomySetResolver();
		
		schemaProcessor.setTaxonomySetResolver(this.taxonomySetResolver);
	}

	/**
	 * @return the qNameResolver
	 */
	public synchronized QNameResolver getQNameResolver() {
		return qNameResolver;
	}

	/**
	 * @param qNameResolver the qNameResolver to set
	 */
	public synchronized void setQNameResolver(QNameResolver qNameResolver) {
		// A null value is stored and forwarded as is.
		this.qNameResolver = qNameResolver;
		
		schemaProcessor.setQNameResolver(this.qNameResolver);
		presentationLinkProcessor.setQNameResolver(this.qNameResolver);
		calculationLinkProcessor.setQNameResolver(this.qNameResolver);
		definitionLinkProcessor.setQNameResolver(this.qNameResolver);
		labelLinkProcessor.setQNameResolver(this.qNameResolver);
		referenceLinkProcessor.setQNameResolver(this.qNameResolver);
		userRelationLinkProcessor.setQNameResolver(this.qNameResolver);

		instanceProcessor.setQNameResolver(this.qNameResolver);
	}

	/**
	 * Returns the location handler.
	 * 
	 * @return a location handler
	 */
	public synchronized LocationHandler getLocationHandler() {
		return locationHandler;
	}

	/**
	 * Sets the location handler.
	 * 
	 * @param locationHandler a location handler
	 */
	public synchronized void setLocationHandler(LocationHandler locationHandler) {
		this.locationHandler = locationHandler;
	}

	/**
	 * Returns a new empty taxonomy set.
	 * 
	 * @return a taxonomy
	 */
	public TaxonomySet newTaxonomySet() {
		// The empty set gets a validator built with no base validator and no schema corpus, plus
		// its own properties object made from the current ones.
		XBRLValidator validator = this.createValidatorForCorpus(
				(XBRLValidator) null,
				(SchemaCorpus) null
			);
		return new TaxonomySetWrapper(validator, new XBRLDataProperties(dataProperties));
	}

	/**
	 * Loads a new taxonomy set from the specified source.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, source)</code>.
	 *
	 * @see #appendTaxonomySet(TaxonomySet, Source)
	 *
	 * @param source a taxonomy document
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source source) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(null, source);
	}

	/**
	 * Loads a new taxonomy set from specified sources.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, sources)</code>.
	 *
	 * @see #appendTaxonomySet(TaxonomySet, Source[])
	 *
	 * @param sources taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source[] sources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(null, sources);
	}

	/**
	 * Loads a new taxonomy set from specified sources.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, importChain, schemaSources)</code>.
	 * 
	 * @param importChain taxonomy documents
	 * @param schemaSources further taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source[] importChain, Source[] schemaSources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(null, importChain, schemaSources);
	}

	private TaxonomySet createTaxonomySet(DOMResource[] importChain, DOMResource[] schemas, DocumentCache cache, Set schemaSystemIds) throws IOException, SAXException, XBRLProcessorException {
		// Building from scratch always starts with no base set and passes true as the unvalidated
		// flag.
		return loadTaxonomySetImpl(null, importChain, schemas, true, cache, schemaSystemIds);
	}

	private TaxonomySetImpl createTaxonomySetWrapper(TaxonomySet taxonomySet, XBRLValidator validator, XBRLDataProperties dataProperties) {
		return new TaxonomySetWrapper(taxonomySet, validator, dataProperties);
	}

	/**
	 * Loads a taxonomy document and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, new Source[] {taxonomySource})</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySource a taxonomy document
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source taxonomySource) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, new Source[] {taxonomySource});
	}

	/**
	 * Loads a taxonomy document and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, new Source[] {taxonomySource}, flag)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySource a taxonomy document
	 * @param flag passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source taxonomySource, boolean flag) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, new Source[] {taxonomySource}, flag);
	}

	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, new Source[0])</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, new Source[0]);
	}

	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, new Source[0], flag)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param flag passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, boolean flag) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, new Source[0], flag);
	}

	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, newSources, true)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param newSources new taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, newSources, true);
	}

	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  The schema compiler and pool of the resulting
	 * validator are released afterwards.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param newSources new taxonomy documents
	 * @param unvalidated passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public synchronized TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources, boolean unvalidated) throws IOException, SAXException, XBRLProcessorException {
		// Both arrays must be non-null, and their entries line up by index with the sources. The
		// overloads pass an empty array when there are no new sources.
		String[] taxonomySystemIds = new String[taxonomySources.length];
		String[] newSystemIds = new String[newSources.length];
		for (int i = 0; i < taxonomySources.length; ++i ) {
			taxonomySystemIds[i] = Utils.fixFileURL(taxonomySources[i].getSystemId());
		}
		for (int i = 0; i < newSources.length; ++i ) {
			newSystemIds[i] = Utils.fixFileURL(newSources[i].getSystemId());
		}
		TaxonomySetImpl taxonomyWrapper = null;
		try {
			taxonomyWrapper = (TaxonomySetImpl) loadTaxonomySources(taxonomySet, taxonomySources, newSources, taxonomySystemIds, newSystemIds, unvalidated);
		} finally {
			XBRLValidator validator = XBRLUtils.getValidator(taxonomyWrapper);
			if (validator != null) {
				validator.setSchemaCompiler(null);
				validator.setSchemaPool(null);
			}
		}
		return taxonomyWrapper;
	}

	private TaxonomySet loadTaxonomySources(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources, String[] taxonomySystemIds, String[] newSystemIds, boolean unvalidated) throws IOException, SAXException, XBRLProcessorException {
		DOMResource[] importChain = new DOMResource[taxonomySources.length];
		DOMResource[] schemaSources = new DOMResource[newSources.length];
		// Each load call gets its own cache, built on the transformer current at that time.
		DocumentCache cache = new DocumentCache(transformer);
		Set docSysIdSet = new HashSet();
		
		if (messagesEnabled) {
			// Progress messages are sent only while messages are enabled. System IDs are attached
			// as arguments and as the location.
			errorHandler.message(new XBRLProcessorException(4096, null, null));
		}
		
		for (int i = 0; i < taxonomySources.length; ++i) {
			
			Source docToLoad = taxonomySources[i];
			String sysId = taxonomySystemIds[i];
			
			boolean foundInCache = false;
			// A cached copy of the document takes the place of the given source.
			Source newDoc = (cache != null) ? cache.get(null, sysId) : null;
			if (newDoc != null) {
				foundInCache = true;
			}
			if (newDoc == null) {
				newDoc = docToLoad;
			}
			
			if (messagesEnabled) {
				errorHandler.message(new XBRLProcessorException(
						4098,
						new String[0],
						new Object[] {sysId},
						null,
						sysId,
						-1,
						-1
					));
			}
			
			// Only the first occurrence of a system ID is stored, and sources without an ID are
			// never cached. The document is then read back so the DOM below is built from the
			// cached copy.
			if (!foundInCache && cache != null && sysId != null && !cache.contains(null, sysId)) {
				cache.put(null, sysId, newDoc);
				newDoc = cache.get(null, sysId);
			}
			
			importChain[i] = XBRLUtils.getDOMResource(
					documentBuilder,
					transformer,
					newDoc,
					sysId == null,
					errorHandler
				);
			// The system ID is replaced by its fixed form so that later lookups and docSysIdSet
			// use the same spelling.
			importChain[i].setSystemId(sysId);
			// docSysIdSet holds the escaped absolute URI of every document given directly to this
			// load. Later stages receive it through loadTaxonomySetImpl.
			docSysIdSet.add(Utils.toEscapedAbsoluteURIString(importChain[i].getSystemId()));
		}
		
		for (int i = 0; i < newSources.length; ++i) {
			
			Source docToLoad = newSources[i];
			String sysId = newSystemIds[i];
			
			// these sources are never taken from the cache
			boolean foundInCache = false;
			Source newDoc = null;
			
			if (newDoc != null) {
				foundInCache = true;
			}
			if (newDoc == null) {
				newDoc = docToLoad;
			}
			
			if (messagesEnabled) {
				errorHandler.message(new XBRLProcessorException(
						4099,
						new String[0],
						new Object[] {sysId},
						null,
						sysId,
						-1,
						-1
					));
			}
			
			schemaSources[i] = XBRLUtils.getDOMResource(
					documentBuilder,
					transformer,
					newDoc,
					sysId == null,
					errorHandler
				);
			schemaSources[i].setSystemId(sysId);
			docSysIdSet.add(Utils.toEscapedAbsoluteURIString(schemaSources[i].getSystemId()));
		}
		
		return loadTaxonomySetImpl((TaxonomySetImpl) taxonomySet, importChain, schemaSources, unvalidated, cache, docSysIdSet);
	}

	private TaxonomySet loadTaxonomySetImpl(TaxonomySetImpl taxonomySet, DOMResource[] importChain, DOMResource[] schemaSources, boolean unvalidated, DocumentCache cache, Set docSysIdSet) throws IOException, SAXException, XBRLProcessorException {

		// With no base set, the import chain is first loaded on its own and then used as the base,
		// so an ordinary load goes through the append path.
		if (taxonomySet == null && appendTestMode) {
			System.err.println("***** APPEND TEST MODE *****");
			taxonomySet = loadImportedSchemas(importChain);
		}

		TaxonomySetImpl newTaxonomySet = null;

		try {
			initExternalValidators((short)0);
			newTaxonomySet = buildTaxonomySet(taxonomySet, importChain, unvalidated, cache);
			// The loading flag is raised once the set exists and is lowered again in the finally
			// block below.
			newTaxonomySet.setLoading(true);
			newTaxonomySet.setMerged("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/merge-included-schema")));
			ProcessInformation info = new ProcessInformation();
			// The info object is seeded with the new set only when appending to an existing set.
			if (taxonomySet != null) {
				info.addInformation(newTaxonomySet);
			}
			Stack importStack = new Stack();

			// Import chain schemas are processed first, then the extra sources, then instance
			// data, and finally the documents those refer to. All stages share the same info,
			// import stack, cache and system ID set.
			this.processSchemaResources(newTaxonomySet, importChain, info, importStack, cache, docSysIdSet);
			this.processLinkbaseResources(newTaxonomySet, schemaSources, info, importStack, cache, docSysIdSet);
			this.loadInstance2(newTaxonomySet, info, importStack, cache, docSysIdSet);
			this.loadReferencedDocuments(newTaxonomySet, info, importStack, cache, docSysIdSet);

			Object pending = null;

			// The cache is cleared only after all documents, including referenced ones, have been
			// gathered, and before the schemas are processed.
			cache.clear();

			processDocumentSchemas(newTaxonomySet, info, docSysIdSet);
			// After schema processing, the schema map entries are merged into the linkbase map, so
			// linkbase lookups also find schema documents.
			info.docToLinkbaseMap.putAll(info.docToSchemaMap);

			schemaProcessor.embedReferencedElementDecls(newTaxonomySet, info.elemRefToElemDeclIdMap, info.elemRefToElemRefElemMap, info.elemDeclMap);
			schemaProcessor.checkTupleContent(newTaxonomySet);

			// documents that could not be loaded cause a reload from scratch
			try {
				dispatchFinalization(newTaxonomySet, info);
				// If some documents could not be loaded, the partial set is dropped. The
				// processors are cleared and the validator's compiler and pool are released before
				// the whole load restarts with the list of missing system IDs. The same cache and
				// docSysIdSet are handed on.
				if (info.notLoadedDocSysIdList.size() > 0) {
					String[] notLoadedDocSysIdArray = new String[info.notLoadedDocSysIdList.size()];
					info.notLoadedDocSysIdList.toArray(notLoadedDocSysIdArray);
					XBRLValidator validator = newTaxonomySet.getValidator();
					clearProcessors();
					newTaxonomySet = null;
					Object discarded = null;
					if (validator != null) {
						validator.setSchemaCompiler(null);
						validator.setSchemaPool(null);
					}
					// Returning from inside the try still runs the finally block. newTaxonomySet
					// is already null there, so the loading flag is not touched.
					return loadTaxonomySetWithMissing(importChain, schemaSources, notLoadedDocSysIdArray, cache, docSysIdSet);
				}
			} catch (XMLDocumentNotLoadedException e) {
				// A document that fails during finalization takes the same restart path as above,
				// with its single system ID as the missing list.
				String[] notLoadedDocSysIdArray = {e.getSystemId()};
				XBRLValidator validator = newTaxonomySet.getValidator();
				clearProcessors();
				newTaxonomySet = null;
				Object discarded = null;
				if (validator != null) {
					validator.setSchemaCompiler(null);
					validator.setSchemaPool(null);
				}
				return loadTaxonomySetWithMissing(importChain, schemaSources, notLoadedDocSysIdArray, cache, docSysIdSet);
			}

			processLinkbaseDocuments(newTaxonomySet, info, docSysIdSet);

			runPostProcessing(newTaxonomySet, info);

			runLrrOnTaxonomySet(newTaxonomySet);

			validateTaxonomySetExternally(newTaxonomySet);
		} catch (XBRLDataException e) {
			reportError(e, null);
		} catch (IllegalArgumentException e) {
			reportError(e, null);
		} catch (IllegalStateException e) {
			reportError(e, null);
		} finally {
			// This runs on every exit, including the restart returns, so no processor state or DOM
			// resource carries over into the next load.
			clearProcessors();
			domResource = null;
			if (newTaxonomySet != null) {
				newTaxonomySet.setLoading(false);
			}
		}

		// `&&` binds tighter than `||`, so this fails when the set is null, or when it has no
		// primary schemas and cannot stand on primary linkbases instead. Linkbases count only
		// while appending links is enabled.
		if (newTaxonomySet == null || (newTaxonomySet.getPrimarySchemas().size() == 0) &&
				(!appendLinksEnabled || !hasPrimaryLinkbases(newTaxonomySet))) {
			fatalError(new XBRLProcessorException(12593, null, null));
		}

		// A freshly loaded set starts out unmodified.
		newTaxonomySet.setModified(false);

		// The result is rewrapped with the same validator and its own properties object. The
		// current instance, if any, is rebound to the wrapper.
		if (cloneTestMode) {
			System.err.println("***** CLONE TEST MODE *****");
			newTaxonomySet = createTaxonomySetWrapper(newTaxonomySet, newTaxonomySet.getValidator(), new XBRLDataProperties(dataProperties));
			newTaxonomySet.setModified(false);
			if (instance != null) {
				((InstanceImpl) instance).setTaxonomySet(newTaxonomySet);
			}
		}

		return newTaxonomySet;
	}
}
