package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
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
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import org.xml.sax.SAXException;

/**
 * Holds one processor or maker per document kind and forwards each setting to those that use it.
 * Public accessors lock on this object; the private setters do no locking of their own.
 */
public class XBRLProcessor {
  private DocumentBuilder parser;
  private Transformer transformer;
  private XBRLErrorHandler errHandler;
  /**
   * Final, so one wrapper instance serves every component for the life of this processor.
   */
  private final DefaultEntityResolver entResolver;
  private TaxonomySetResolver taxSetResolver;
  private QNameResolver qNameResolver;
  private LocationHandler locHandler;
  private HashSet skipSchemaURISet;
  private boolean xmlbase;
  
  private boolean m_reportMessage;
  
  private XBRLDataProperties m_xdProps;
  
  private XMLSchemaProcessor xsProc;
  private PresentationLinkProcessor plProc;
  private CalculationLinkProcessor clProc;
  private DefinitionLinkProcessor dlProc;
  private LabelLinkProcessor llProc;
  private ReferenceLinkProcessor rlProc;
  private UserRelationLinkProcessor ulProc;
  private XMLSchemaMaker xsMaker;
  private LinkbaseMaker lbMaker;
  private InstanceProcessor insProc;
  private InstanceMaker insMaker;
  private TaxonomySetImporter m_taxImporter;
  private LRRBinder m_lrrBinder;
  
  /**
   * The spec version given to the entity resolver wrapper built for the LRR binder.
   */
  private String m_specVersion = "2006-12-18";
  
  private boolean m_appendUserLinks;
  
  /**
   * The word "latest" is passed to the binder as null. Any other string, null included, is passed
   * unchanged as the version date.
   */
  private void setLrrVersionDate(String versionDate) {
    if ("latest".equals(versionDate))
      m_lrrBinder.setVersionDate((String)null);
    else
      m_lrrBinder.setVersionDate(versionDate);
  }
  
  /**
   * Loose mode reaches the processors only; the makers do not receive it.
   */
  private void setLooseMode(boolean value) {
    xsProc.setLooseMode(value);
    plProc.setLooseMode(value);
    clProc.setLooseMode(value);
    dlProc.setLooseMode(value);
    llProc.setLooseMode(value);
    rlProc.setLooseMode(value);
    ulProc.setLooseMode(value);
    insProc.setLooseMode(value);
  }
  
  /**
   * Every processor and maker shares this one builder. The LRR binder receives it only when the
   * binder exists.
   */
  private void setDocumentBuilder_int(DocumentBuilder parser) {
    this.parser = parser;
    xsProc.setDocumentBuilder(this.parser);
    plProc.setDocumentBuilder(this.parser);
    clProc.setDocumentBuilder(this.parser);
    dlProc.setDocumentBuilder(this.parser);
    llProc.setDocumentBuilder(this.parser);
    rlProc.setDocumentBuilder(this.parser);
    ulProc.setDocumentBuilder(this.parser);
    insProc.setDocumentBuilder(this.parser);
    xsMaker.setDocumentBuilder(this.parser);
    lbMaker.setDocumentBuilder(this.parser);
    insMaker.setDocumentBuilder(this.parser);
    if (m_lrrBinder!=null)
      m_lrrBinder.setDocumentBuilder(this.parser);
  }
  
  /**
   * The transformer goes to every processor and maker, but not to the LRR binder.
   */
  private void setTransformer_int(Transformer t) {
    transformer = t;
    xsProc.setTransformer(transformer);
    plProc.setTransformer(transformer);
    clProc.setTransformer(transformer);
    dlProc.setTransformer(transformer);
    llProc.setTransformer(transformer);
    rlProc.setTransformer(transformer);
    ulProc.setTransformer(transformer);
    insProc.setTransformer(transformer);
    xsMaker.setTransformer(transformer);
    lbMaker.setTransformer(transformer);
    insMaker.setTransformer(transformer);
  }
  
  /**
   * Rebuilds the set from scratch. The built-in `XBRLWords.SKIP_SCHEMA_URIS` are always present,
   * and the caller's URIs are added on top. Duplicates collapse because this is a set. A null
   * `uriSet` fails in `addAll` after the set has already been cleared and reseeded.
   */
  private void setSkipSchemaURISet(Set uriSet) {
    skipSchemaURISet.clear();
    for (int i=0; i<XBRLWords.SKIP_SCHEMA_URIS.length; i++)
      skipSchemaURISet.add(XBRLWords.SKIP_SCHEMA_URIS[i]);
      
    skipSchemaURISet.addAll(uriSet);
  }
  
  /**
   * Reaches the link processors but neither the schema processor nor the instance processor.
   */
  private void setProcessUserLinkbaseEnabled(boolean enabled) {
    plProc.setProcessUserLinkbaseEnabled(enabled);
    clProc.setProcessUserLinkbaseEnabled(enabled);
    dlProc.setProcessUserLinkbaseEnabled(enabled);
    llProc.setProcessUserLinkbaseEnabled(enabled);
    rlProc.setProcessUserLinkbaseEnabled(enabled);
    ulProc.setProcessUserLinkbaseEnabled(enabled);
  }
  
  /**
   * Also recorded in `m_appendUserLinks` as well as pushed to each processor.
   */
  private void setAppendLinksEnabled(boolean enabled) {
    m_appendUserLinks = enabled;

    xsProc.setAppendLinksEnabled(enabled);
    plProc.setAppendLinksEnabled(enabled);
    clProc.setAppendLinksEnabled(enabled);
    dlProc.setAppendLinksEnabled(enabled);
    llProc.setAppendLinksEnabled(enabled);
    rlProc.setAppendLinksEnabled(enabled);
    ulProc.setAppendLinksEnabled(enabled);
    insProc.setAppendLinksEnabled(enabled);
  }
  
  /**
   * Consistency, calculation, tuple and duplication checks affect only instance processing and
   * instance making.
   */
  private void setCheckConsistencyEnabled(boolean enabled) {
    insProc.setCheckConsistencyEnabled(enabled);
    insMaker.setCheckConsistencyEnabled(enabled);
  }
  
  private void setCheckCalculationEnabled(boolean enabled) {
    insProc.setCheckCalculationEnabled(enabled);
    insMaker.setCheckCalculationEnabled(enabled);
  }
  
  /**
   * Cycle checks cover the relation link processors and both schema and linkbase makers; label and
   * reference processors are left out.
   */
  private void setCheckCycles(boolean enabled) {
    plProc.setCheckCycles(enabled);
    clProc.setCheckCycles(enabled);
    dlProc.setCheckCycles(enabled);
    ulProc.setCheckCycles(enabled);
    xsMaker.setCheckCycles(enabled);
    lbMaker.setCheckCycles(enabled);
  }
  
  private void setSchemaValidationEnabled(boolean enabled) {
    xsProc.setSchemaValidationEnabled(enabled);
    insProc.setSchemaValidationEnabled(enabled);
  }
  
  /**
   * Also recorded in `xmlbase`, then given to every processor and maker.
   */
  private void setXMLBase(boolean xmlbase) {
    this.xmlbase = xmlbase;
    xsProc.setXMLBase(xmlbase);
    plProc.setXMLBase(xmlbase);
    clProc.setXMLBase(xmlbase);
    dlProc.setXMLBase(xmlbase);
    llProc.setXMLBase(xmlbase);
    rlProc.setXMLBase(xmlbase);
    ulProc.setXMLBase(xmlbase);
    insProc.setXMLBase(xmlbase);
    xsMaker.setXMLBase(xmlbase);
    lbMaker.setXMLBase(xmlbase);
    insMaker.setXMLBase(xmlbase);
  }
  
  private void setValidateTupleEnabled(boolean enabled) {
    insProc.setValidateTupleEnabled(enabled);
    insMaker.setValidateTupleEnabled(enabled);
  }
  
  private void setComments(List comments) {
    xsMaker.setComments(comments);
    lbMaker.setComments(comments);
    insMaker.setComments(comments);
  }
  
  private void setOutputRelativePath(boolean outputRelPath) {
    xsMaker.setOutputRelativePath(outputRelPath);
    lbMaker.setOutputRelativePath(outputRelPath);
    insMaker.setOutputRelativePath(outputRelPath);
  }
  
  private void setOutputVerboseXML(boolean verbose) {
    xsMaker.setOutputVerboseXML(verbose);
    lbMaker.setOutputVerboseXML(verbose);
    insMaker.setOutputVerboseXML(verbose);
  }
  
  /**
   * Changes the option object each of the two components currently returns. Both components get
   * the same value.
   */
  private void setContributingItemType(short itemType) {
    insProc.getCalculationOption().setContributingItemType(itemType);
    insMaker.getCalculationOption().setContributingItemType(itemType);
  }
  
  private void setIncompleteCalculationIgnored(boolean ignored) {
    insProc.getCalculationOption().setIncompleteCalculationIgnored(ignored);
    insMaker.getCalculationOption().setIncompleteCalculationIgnored(ignored);
  }
  
  private void setComputationErrorAllowed(boolean allowed) {
    insProc.getCalculationOption().setComputationErrorAllowed(allowed);
    insMaker.getCalculationOption().setComputationErrorAllowed(allowed);
  }
  
  private void setRoundingMode(short mode) {
    insProc.getCalculationOption().setRoundingMode(mode);
    insMaker.getCalculationOption().setRoundingMode(mode);
  }
  
  /**
   * The same option object is handed to both the instance processor and the instance maker.
   */
  private void setCalculationOption(CalculationOption option) {
    insProc.setCalculationOption(option);
    insMaker.setCalculationOption(option);
  }
  
  private void setIdAttrDeclCheckEnabled(boolean enabled) {
    xsProc.setIdAttrDeclCheckEnabled(enabled);
    xsMaker.setIdAttrDeclCheckEnabled(enabled);
  }
  
  private void setDuplicationCheckEnabled(boolean enabled) {
    insProc.setDuplicationCheckEnabled(enabled);
    insMaker.setDuplicationCheckEnabled(enabled);
  }

  private void setXLinkElementOrder(short order) {
    xsMaker.setXLinkElementOrder(order);
    lbMaker.setXLinkElementOrder(order);
    insMaker.setXLinkElementOrder(order);
  }
  
  private void setEmbedCopyrightEnabled(boolean enabled) {
    xsMaker.setEmbedCopyrightEnabled(enabled);
    lbMaker.setEmbedCopyrightEnabled(enabled);
    insMaker.setEmbedCopyrightEnabled(enabled);
  }
  
  /**
   * Also recorded in `m_reportMessage` besides reaching every component.
   */
  private void setReportMessage(boolean enabled) {
    m_reportMessage = enabled;
    xsProc.setReportMessage(enabled);
    plProc.setReportMessage(enabled);
    clProc.setReportMessage(enabled);
    dlProc.setReportMessage(enabled);
    llProc.setReportMessage(enabled);
    rlProc.setReportMessage(enabled);
    ulProc.setReportMessage(enabled);
    insProc.setReportMessage(enabled);
    xsMaker.setReportMessage(enabled);
    lbMaker.setReportMessage(enabled);
    insMaker.setReportMessage(enabled);
  }
  
  private void setReportCalculationErrorAsWarning(boolean flag) {
    insProc.setReportCalculationErrorAsWarning(flag);
    insMaker.setReportCalculationErrorAsWarning(flag);
  }
  
  private void setOmitDefaultAttribute(boolean flag) {
    xsMaker.setOmitDefaultAttribute(flag);
    lbMaker.setOmitDefaultAttribute(flag);
    insMaker.setOmitDefaultAttribute(flag);
  }
  
  /**
   * Only the instance processor takes a thread count.
   */
  private void setMaxThreadCount(int max) {
    insProc.setMaxThreadCount(max);
  }
  
  /**
   * Wraps the property name and value in one-element arrays for the message. Whether this call
   * returns or throws depends on the installed error handler.
   */
  private void reportError_ERROR_INVALID_PROPERTY_VALUE(String propName, Object value) throws XBRLProcessorException {
    String[] propNames = { propName };
    Object[] values = { value };
    errHandler.error(new XBRLProcessorException(12577, propNames, values));
  }
  
  /**
   * Same packing as above under a different error code. Whether control returns depends on the
   * error handler.
   */
  private void reportError_ERROR_PARSER_MUST_BE_NAMESPACE_AWARE(String propName, Object value) throws XBRLProcessorException {
    String[] propNames = { propName };
    Object[] values = { value };
    errHandler.error(new XBRLProcessorException(12578, propNames, values));
  }
  
  /**
   * Gets <code>DocumentBuilder</code> object which is used 
   * to parse XML schemas and linkbases.
   */
  public synchronized DocumentBuilder getParser() { return parser; }
  
  /**
   * Sets <code>DocumentBuilder</code> object which is used 
   * to parse XML schemas and linkbases.
   * If <code>null</code> is specified, a new <code>DocumentBuilder</code> is created.
   */
  public synchronized void setParser(DocumentBuilder parser) { 
    // A null argument is replaced by a new builder, so the components never receive a null parser.
    if (parser==null)
      parser = newDocumentBuilder();
    
    setDocumentBuilder_int(parser);
  }

  /**
   * Gets <code>Transformer</code> object which is used 
   * to transform DOM to XMLs.
   */
  public synchronized Transformer getTransformer() { return transformer; }
  
  /**
   * Sets <code>Transformer</code> object which is used 
   * to transform DOM to XMLs.
   * If <code>null</code> is specified, a new <code>Transformer</code> is created.
   */
  public synchronized void setTransformer(Transformer t) {
    // A null argument is replaced by a new transformer, so `setOutputProperty` always has a
    // non-null object to lock on.
    if (t == null)
      t = newTransformer();    
    
    setTransformer_int(t);
  }

  /**
   * Sets the output property for the transformation.
   * 
   * @param name the name of the property.
   * @param value the value of the property.
   * @see javax.xml.transform.Transformer#setOutputProperty(String, String)
   */
  public void setOutputProperty(String name, String value) {
    // Locks on the shared `Transformer`, not on this processor, because every processor and maker
    // holds that same instance. The field is read without holding this object's lock.
    synchronized(transformer) {
      transformer.setOutputProperty(name, value);
    }
  }
  
  /**
   * Gets error handler of this instance.
   */
  public synchronized XBRLErrorHandler getErrorHandler() { return errHandler; }
  
  /**
   * Sets error handler to this instance.
   * If <code>null</code> is specified, the default error handler is set. 
   */
  public synchronized void setErrorHandler(XBRLErrorHandler errHandler) { 
    // A null argument falls back to a `DefaultErrorHandler`, so `errHandler` is never left null by
    // this setter. The handler also goes to the taxonomy importer, which receives no other setting
    // in this class.
    this.errHandler = (errHandler == null)? new DefaultErrorHandler(): errHandler;
    xsProc.setErrorHandler(this.errHandler);
    plProc.setErrorHandler(this.errHandler);
    clProc.setErrorHandler(this.errHandler);
    dlProc.setErrorHandler(this.errHandler);
    llProc.setErrorHandler(this.errHandler);
    rlProc.setErrorHandler(this.errHandler);
    ulProc.setErrorHandler(this.errHandler);
    insProc.setErrorHandler(this.errHandler);
    xsMaker.setErrorHandler(this.errHandler);
    lbMaker.setErrorHandler(this.errHandler);
    insMaker.setErrorHandler(this.errHandler);
    m_taxImporter.setErrorHandler(this.errHandler);
  }
  
  /**
   * Gets entity resolver of this instance.
   */
  public synchronized XBRLEntityResolver getEntityResolver() { 
    // Returns the user-supplied resolver when one is set. Otherwise it returns the default wrapper
    // itself, so this getter never returns null.
    XBRLEntityResolver resolver = entResolver.getEntityResolver(); 
    return resolver != null? resolver: entResolver;
  }
  
  /**
   * Sets entity resolver to this instance.
   * If <code>null</code> is specified, the default entity resolver is set. 
   */
  public synchronized void setEntityResolver(XBRLEntityResolver resolver) { 
    // `entResolver` is final, so every component always receives the same wrapper object. Only the
    // user resolver stored inside it changes, and null is passed through to it. The LRR binder
    // instead gets a new `EntityResolverWrapper` with no document cache and the current
    // `m_specVersion`.
    entResolver.setEntityResolver(resolver);
    xsProc.setEntityResolver(entResolver);
    plProc.setEntityResolver(entResolver);
    clProc.setEntityResolver(entResolver);
    dlProc.setEntityResolver(entResolver);
    llProc.setEntityResolver(entResolver);
    rlProc.setEntityResolver(entResolver);
    ulProc.setEntityResolver(entResolver);
    insProc.setEntityResolver(entResolver);
    xsMaker.setEntityResolver(entResolver);
    lbMaker.setEntityResolver(entResolver);
    insMaker.setEntityResolver(entResolver);
    if (m_lrrBinder!=null)
      m_lrrBinder.setEntityResolver(new EntityResolverWrapper(entResolver, (DocumentCache)null, m_specVersion));
  }

  /**
   * Gets taxonomy set resolver of this instance.
   */
  public synchronized TaxonomySetResolver getTaxonomySetResolver() { 
    return taxSetResolver; 
  }
  
  /**
   * Sets taxonomy resolver to this instance.
   * If <code>null</code> is specified, the default taxonomy set resolver is set. 
   */
  public synchronized void setTaxonomySetResolver(TaxonomySetResolver resolver) { 
    // A null argument falls back to a `DefaultTaxonomySetResolver`. Only the schema processor
    // receives this resolver.
    this.taxSetResolver = (resolver == null)? new DefaultTaxonomySetResolver(): resolver;
    xsProc.setTaxonomySetResolver(taxSetResolver);
  }
  
  /**
   * Gets QName resolver of this instance.
   */
  public synchronized QNameResolver getQNameResolver() {
    return qNameResolver;
  }
  
  /**
   * Sets QName resolver to this instance.
   */
  public synchronized void setQNameResolver(QNameResolver qNameResolver) {
    // Unlike the error handler and taxonomy resolver, null is stored and passed on as is. Only the
    // processors receive it, not the makers.
    this.qNameResolver = qNameResolver;
    xsProc.setQNameResolver(this.qNameResolver);
    plProc.setQNameResolver(this.qNameResolver);
    clProc.setQNameResolver(this.qNameResolver);
    dlProc.setQNameResolver(this.qNameResolver);
    llProc.setQNameResolver(this.qNameResolver);
    rlProc.setQNameResolver(this.qNameResolver);
    ulProc.setQNameResolver(this.qNameResolver);
    insProc.setQNameResolver(this.qNameResolver);
  }
  
  /**
   * Gets location handler of this instance.
   */
  public synchronized LocationHandler getLocationHandler() { 
    return locHandler; 
  }
  
  /**
   * Sets location handler to this instance.
   */
  public synchronized void setLocationHandler(LocationHandler locHandler) { 
    // Kept only in this field; no component is given the handler here.
    this.locHandler = locHandler; 
  }
  
  /**
   * Creates a new <code>TaxonomySet</code> object. 
   * 
   * @return new <code>TaxonomySet</code> object.
   */
  public TaxonomySet newTaxonomySet() {
    // The validator is built with no base validator and no schema corpus. The result gets its own
    // `XBRLDataProperties` constructed from `m_xdProps`.
    XBRLValidator validator = createValidator((XBRLValidator)null, (SchemaCorpus)null);
    return new TaxonomySetWrapper(validator, new XBRLDataProperties(m_xdProps));
  }
  
  /**
   * Loads an XML schema and all the linkbases which are reachable by <code>import</code> or 
   * <code>include</code> elements, and export it to <code>TaxonomySet</code> object.
   * Also, link relationships specified in each linkbase are loaded.
   * If there exists invalid documents, the process is continued after reporting an error
   * for the detected error.
   * If an I/O error occurs during the process, then the processing on the document is terminated. 
   * 
   * @param schemaSource XML schema source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet loadTaxonomySet(Source schemaSource) throws IOException, SAXException, XBRLProcessorException {
    // A null taxonomy set makes the append path create a new one.
    return appendTaxonomySet((TaxonomySet)null, schemaSource);
  }
  
  /**
   * Loads an XML schema and all linkbases which are reachable by <code>import</code> or 
   * <code>include</code> elements, and export it to <code>TaxonomySet</code> object.
   * Also, link relationships specified in each linkbase are loaded.
   * If there exists invalid documents, the process is fail but not terminated. 
   * If an I/O error occurs during the process, then the processing on the document is terminated. 
   * 
   * @param schemaSources list of XML schema source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet loadTaxonomySet(Source[] schemaSources) throws IOException, SAXException, XBRLProcessorException {
    return appendTaxonomySet((TaxonomySet)null, schemaSources);
  }
  
  /**
   * Loads an XML schema and all linkbases which are reachable by <code>import</code> or 
   * <code>include</code> elements, and export it to <code>TaxonomySet</code> object.
   * Also, link relationships specified in each linkbase are loaded.
   * If there exists invalid documents, the process is fail but not terminated. 
   * If an I/O error occurs during the process, then the processing on the document is terminated. 
   * 
   * @param schemaSources list of XML schema source.
   * @param linkbaseSources list of linkbase source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet loadTaxonomySet(Source[] schemaSources, Source[] linkbaseSources) 
    throws IOException, SAXException, XBRLProcessorException {
    return appendTaxonomySet((TaxonomySet)null, schemaSources, linkbaseSources);
  }
  
  /**
   * Loads already parsed schemas and linkbases into a new taxonomy set.
   */
  private TaxonomySet loadTaxonomySet(DOMResource[] schemas,
                                      DOMResource[] linkbases,
                                      DocumentCache docCache, 
                                      Set skipSchemaFileSet) 
    throws IOException, SAXException, XBRLProcessorException {
    // Validation is always on for already-parsed resources, and the new set starts from null.
    return appendTaxonomySet((TaxonomySetImpl)null, 
                             schemas, linkbases, true,
                             docCache, skipSchemaFileSet);
  }
  
  /**
   * Wraps the given taxonomy set with the given validator and properties.
   */
  private TaxonomySetImpl cloneTaxonomySet(TaxonomySet taxSet, 
                                           XBRLValidator validator,
                                           XBRLDataProperties xdProps) {
    return new TaxonomySetWrapper(taxSet, validator, xdProps);
  }

  
  /**
   * Appends a schema and all linkbases which are reachable by <code>import</code> or <code>include</code>
   * directives to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> is <code>null</code>,
   * a new <code>TaxonomySet</code> is created.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSource XML schema source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source schemaSource)
    throws IOException, SAXException, XBRLProcessorException {
    // A single source is wrapped in a one-element array so the array overloads handle it.
    Source[] schemaArray = new Source[] { schemaSource };
    return appendTaxonomySet(taxonomySet, schemaArray);
  }
  
  /**
   * Appends a schema and all linkbases which are reachable by <code>import</code> or <code>include</code>
   * directives to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> is <code>null</code>,
   * a new <code>TaxonomySet</code> is created.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSource XML schema source.
   * @param validate if <code>true</code>, specified schema and linkbases are validated
   * based on the recommendation.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source schemaSource, boolean validate)
    throws IOException, SAXException, XBRLProcessorException {
    Source[] schemaArray = new Source[] { schemaSource };
    return appendTaxonomySet(taxonomySet, schemaArray, validate);
  }
  
  /**
   * Appends specified XML schemas and linkbases to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> object is <code>null</code>, 
   * a new <code>TaxonomySet</code> is created.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSources list of XML schema source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] schemaSources) 
    throws IOException, SAXException, XBRLProcessorException {
    // Passes an empty array rather than null, because the full overload reads
    // `linkbaseSources.length`.
    return appendTaxonomySet(taxonomySet, schemaSources, new Source[0]);
  }
  
  /**
   * Appends specified XML schemas to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> object is <code>null</code>, 
   * a new <code>TaxonomySet</code> is created.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSources list of XML schema source.
   * @param validate if <code>true</code>, specified schemas are validated
   * based on the recommendation.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, 
                                       Source[] schemaSources, 
                                       boolean validate) 
    throws IOException, SAXException, XBRLProcessorException {
    // Again an empty linkbase array, so the length read below never sees null.
    return appendTaxonomySet(taxonomySet, schemaSources, new Source[0], validate);
  }
  
  /**
   * Appends specified XML schemas and linkbases to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> object is <code>null</code>, 
   * a new <code>TaxonomySet</code> is created.
   * Specified schemas and linkbases are validated according to the recommendation.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSources list of XML schema source.
   * @param linkbaseSources list of linkbase source.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] schemaSources, Source[] linkbaseSources) 
    throws IOException, SAXException, XBRLProcessorException {
    // Validation is on by default for this overload.
    return appendTaxonomySet(taxonomySet, schemaSources, linkbaseSources, true);
  }
  
  /**
   * Appends specified XML schemas and linkbases to <code>TaxonomySet</code> object, and export it.
   * If specified <code>TaxonomySet</code> object is <code>null</code>, 
   * a new <code>TaxonomySet</code> is created.
   * 
   * @param taxonomySet <code>TaxonomySet</code> object that exports this taxonomy set.
   * @param schemaSources list of XML schema source.
   * @param linkbaseSources list of linkbase source.
   * @param validate if <code>true</code>, specified schemas and linkbases are validated
   * based on the recommendation.
   * @return <code>TaxonomySet</code> object.
   * @throws IOException if I/O error occurs.
   * @throws SAXException if fatal error occurs.
   * @throws XBRLProcessorException if fatal error occurs.
   */
  public synchronized TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, 
                                                    Source[] schemaSources, 
                                                    Source[] linkbaseSources, 
                                                    boolean validate) 
    throws IOException, SAXException, XBRLProcessorException {
    // Fills one URI per source, by index, before the lock-held work below. A null array or null
    // element fails here with a NullPointerException, because `length` and `getSystemId()` are
    // read directly.
    String[] schemaURIs = new String[schemaSources.length];
    String[] linkbaseURIs = new String[linkbaseSources.length];
    
    int i;
    for (i=0; i<schemaSources.length; i++)
      schemaURIs[i] = Utils.fixFileURL(schemaSources[i].getSystemId());
    
    for (i=0; i<linkbaseSources.length; i++)
      linkbaseURIs[i] = Utils.fixFileURL(linkbaseSources[i].getSystemId());
    
    // Stays null if the inner call throws, and the finally block below still runs in that case.
    // The cleanup therefore has to cope with a null taxonomy set.
    TaxonomySetImpl retVal = null;
    try {
      // The cast relies on this overload returning a `TaxonomySetImpl`. A different implementation
      // would fail here with a `ClassCastException`.
      retVal = (TaxonomySetImpl)appendTaxonomySet(taxonomySet, 
                                                  schemaSources, linkbaseSources, 
                                                  schemaURIs, linkbaseURIs, 
                                                  validate);
    } finally {
      // release the schema compiler and pool held by the validator
      XBRLValidator validator = XBRLUtils.getValidator(retVal);
      // The null check keeps the cleanup from failing when no validator is reachable from the
      // result.
      if (validator != null) {
        validator.setSchemaCompiler((SchemaCompiler)null);
        validator.setSchemaPool((XMLSchemaPool)null);
      }
    }
    
    return retVal;
  }
  
}
