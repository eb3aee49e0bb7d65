/*
 * Holds the per-evaluation state for running a formula linkbase over XBRL instances, and acts at
 * once as the XPath 2 context, error handler, node resolver and expression result cache. The
 * static create factory builds every input, output and temporary output wrapper from the source
 * instance, the target and the instance parameters, merges their schema corpora, and hands them to
 * the constructor. The constructor indexes those wrappers by xwand instance and by instance
 * resource. During evaluation, variable lookups fall through override variables or the base
 * variable set, then global instances, then global parameters. XPath errors are kept until
 * clearXPathExpr, which also empties the per-expression cache; duplicate makes a sibling context
 * sharing the same instances, reporters and result cacher.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputAspectConditionTablePerVarSet;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputTablePerVarSet;
import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionalTaxonomyInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.StandardInputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.StandardOutputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.TempOutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.variable.evaluate.ResultCacher;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.sax.LoadContext;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprResultCache;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The constructor registers the context as its own error handler and node resolver.
 * isExprCacheResult returns true unconditionally, which turns on the expression result cache
 * implemented below.
 */
public class FormulaEvalContext extends XBRLFunctionExprContext 
					implements ExprErrorHandler, NodeResolver, ExprResultCache {

	/**
	 * Shared placeholder that resolves nothing. The resolver field holds it instead of null, and
	 * getFormulaLinkEntityResolver maps it back to null so callers can tell that no resolver was
	 * set.
	 */
	private static final FormulaLinkEntityResolver 
			DEFAULT_ENTITY_RESOLVER 
				= new 	EmptyFormulaLinkEntityResolverImpl();
	private final FormulaStaticContext staticContext;
	private XMLProcessor xmlProc;
	private Document doc;
	private final ErrorReporter errorReporter;
	private final EvaluateResultReporter resultReporter;
	private final FilterChecker filterChecker;
	private CustomFunctions customFuncs = null;
	private DocumentBuilder builder = null;
	private EntityResolverWrapper schemaResolver = null;
	/**
	 * Linkroles rejected by the filter in create; null means no linkrole is skipped.
	 */
	private Set<String> skippedLinkroles = null;
	private Properties properties = null;
	private FormulaLinkParameterList parameters;
	/**
	 * Never null, because setFormulaLinkEntityResolver swaps null for the placeholder.
	 */
	private FormulaLinkEntityResolver resolver = DEFAULT_ENTITY_RESOLVER;
	/**
	 * Cleared whenever the static context declares at least one instance resource. While true,
	 * only the standard input instance is consulted for contexts and typed domains.
	 */
	private boolean singleInstanceMode = true;
	
	/**
	 * Starts as the corpus built in create. It is replaced by a merged corpus each time
	 * resolveDocument compiles schemas referenced by a loaded document.
	 */
	private SchemaCorpus unitedCorpus = null;
	
	private InputInstance stdInputInstance = null;
	private OutputInstance stdOutputInstance = null;
	/**
	 * Maps each underlying xwand instance to its wrapper, and input, output and temporary output
	 * wrappers all share this map. A later put for the same Instance replaces the earlier one,
	 * except for the standard output, which only fills a free slot.
	 */
	private Map<Instance, InputInstance> xwandInstMap 
				= new HashMap<Instance, InputInstance>();
	
	/**
	 * Holds, per instance resource, the wrappers that FormulaUtils.getInputInstances selects from
	 * instEntities. A resource for which it returns null gets no entry.
	 */
	private Map<FLInstance, InputInstance[]> flInstMap
				= new HashMap<FLInstance, InputInstance[]>();

	/**
	 * Ordered as std input, non-std inputs, std output, non-std outputs; this order decides which
	 * instance wins in getTypedDomainQName.
	 */
	private InputInstance []instEntities;
	
	/**
	 * Temporary output per instance resource; the null key holds a temporary output that has no
	 * target resource.
	 */
	private Map<FLInstance, TempOutputInstance> flInstToTemporaryMap
				= new HashMap<FLInstance, TempOutputInstance>();
	
	private TempOutputInstance stdTempOutputInstance = null;
	private TempOutputInstance []tempOutputInstances = null;
	
	/**
	 * Created lazily on the first setConsistencyFormulaOutput call, keyed by formula and then by
	 * derived output instance.
	 */
	private Map<FLFormula, Map<OutputInstance, ConsistencyFormulaOutput>> 
					consistencyFormulaOutputMap = null;

	/**
	 * Null when create found only the standard input and output; in that case multiDtsDimAxes
	 * comes from the standard input's own DTS.
	 */
	private HeadDimMapper multiInstHeadDimMapper = null;
	private ElementDecl[] multiDtsDimAxes = null;
	
	// Used by resolveDocument for documents loaded with their schemaLocation
	private HashMap uriDocMap = new HashMap();	
	private XMLSchemaPool schemaPool = null;
	
	private SchemaCompiler compiler;
	private SchemaCompilerErrorHandlerImpl compileErrorHandler;
	/**
	 * Cause of the last failed resolveDocument call, which error() attaches to a later XPath
	 * error.
	 */
	private Exception docFuncExprError = null;

	private boolean validationOnly = false;
	private boolean isUnderValidation = false;

	private VariableSetEvaluator currentVarSetEvaluator = null;
	private FLFactVariable currentFactVariable = null;
	
	/**
	 * When set, replaces the base variable set as the first lookup in getVariableValue; the global
	 * maps are still consulted after it.
	 */
	private VariableSet overrideVariables;
	private XPathExprException xpathExprError;
	private XBRLFunctionFormulaExprContextImpl xffContext = null;
	/**
	 * Reused buffer handed out by getNewWorkArrayList.
	 */
	private ArrayList<UserElement> workArrayList = null;
	/**
	 * Survives clearXPathExpr; only clearResultCacher replaces it, and contexts made by duplicate
	 * share the same object.
	 */
	private ResultCacher resultCacherInstanceLife;
	
	/**
	 * Kept only so that duplicate can rebuild a context over the same instances.
	 */
	private final InputInstance nonStdInputInstances[];
	private final OutputInstance nonStdOutputInstances[];
	private final TempOutputInstance nonStdTempOutputInstances[];

	private VariableMap globalInstances;
	private VariableMap globalParams;
	/**
	 * Lets callers switch off the global parameter fallback in getVariableValue without dropping
	 * globalParams.
	 */
	private boolean useGlobalParameters = true;
	/**
	 * Keyed by expression; each value is a flat list that alternates context item and cloneable
	 * iterator.
	 */
	private final HashMap resultCache = new HashMap();
	
	/**
	 * Input table per xwand instance, stored by setInputTable.
	 */
	private Map<Instance, InputTablePerVarSet> inputTablePerVarSet = 
											new HashMap<Instance, InputTablePerVarSet>();

	/**
	 * Receives the wrappers built by create. stdInputInstance must be non-null: its data model
	 * manager goes to the superclass, and initMultiInstances reads its head dimension data. Null
	 * reporters and a null filter checker are replaced by defaults built around the chosen error
	 * reporter.
	 */
	public FormulaEvalContext(VariableSet variables, 
			InputInstance stdInputInstance,
			InputInstance[] nonStdInputInstances,
			OutputInstance stdOutputInstance,
			OutputInstance[] nonStdOutputInstances,
			TempOutputInstance stdTempOutputInstance,
			TempOutputInstance[] nonStdTempOutputInstances,
			XBRLFunctionFormulaExprContextImpl xffContext,
			SchemaCorpus unitedCorpus,
			FormulaStaticContext staticContext, 
			ErrorReporter errorReporter,
			EvaluateResultReporter resultReporter,
			FilterChecker filterChecker) 
				throws XPathParseException {
		
		super(variables, unitedCorpus, 
				stdInputInstance.getXPath2DataModelManager());
		
		
		this.xffContext = xffContext;
		// The function context is pointed back at this context first, and only then passed to
		// updateXFFFunction.
		if (xffContext != null) {
			xffContext.setFormulaEvalContext(this);
			updateXFFFunction(xffContext);
		}
		setErrorHandler(this);
		this.staticContext = staticContext;
		setNodeResolver(this);
		this.errorReporter = errorReporter != null?
				errorReporter:new ErrorReporter(null);
		this.resultReporter = resultReporter != null?
				resultReporter:new EvaluateResultReporter(null, this.errorReporter);
		this.filterChecker = filterChecker != null?
				filterChecker: new FilterChecker(null, this.errorReporter);
		// A static context bound to another corpus has its parsed resource info dropped and is
		// rebound to the united corpus.
		if(staticContext.getSchemaCorpus() != unitedCorpus) {
			staticContext.clearAllParsedResourceInfo();
			staticContext.setSchemaCorpus(unitedCorpus);
		}
		this.unitedCorpus = unitedCorpus;
		FLInstance[] flInstances = staticContext.getAllInstanceResources();
		if (flInstances != null && flInstances.length > 0) {
			this.singleInstanceMode = false;
		}
		initMultiInstances(stdInputInstance, nonStdInputInstances,
				stdOutputInstance, nonStdOutputInstances,
				stdTempOutputInstance, nonStdTempOutputInstances,
				staticContext);
		// Each new context starts with its own cacher; duplicate overwrites it with the parent's
		// cacher afterwards.
		this.resultCacherInstanceLife = new ResultCacher();
		
		this.nonStdInputInstances = nonStdInputInstances;
		this.nonStdOutputInstances = nonStdOutputInstances;
		this.nonStdTempOutputInstances = nonStdTempOutputInstances;

	}
	
	/**
	 * Indexes the wrappers into xwandInstMap, instEntities and flInstMap, then sets up the
	 * temporary outputs and picks the dimension axes. It must run before any lookup method is
	 * used.
	 */
	private void initMultiInstances( 
			InputInstance stdInputInstance,
			InputInstance[] nonStdInputInstances,
			OutputInstance stdOutputInstance, 
			OutputInstance[] nonStdOutputInstances,
			TempOutputInstance stdTempOutputInstance, 
			TempOutputInstance[] nonStdTempOutputInstances, 
			FormulaStaticContext staticContext) {
		
		this.stdInputInstance = stdInputInstance;
		this.stdOutputInstance = stdOutputInstance;
		ArrayList<InputInstance> al = new ArrayList<InputInstance>();
		
		// xwandInstMap holds InputInstance and OutputInstance at the same time.
		if (stdInputInstance != null) {
			xwandInstMap.put(stdInputInstance.getTargetInstance(), stdInputInstance);
			al.add(stdInputInstance);
		}
		
		if (nonStdInputInstances != null) {
			int len = nonStdInputInstances.length;
			for (int i = 0; i < len; i++) {
				xwandInstMap.put(nonStdInputInstances[i]
						.getTargetInstance(), nonStdInputInstances[i]);
				al.add(nonStdInputInstances[i]);
			}
		}
		ArrayList<OutputInstance> alo = new ArrayList<OutputInstance>();
		if (stdOutputInstance != null) {
			Instance tinst = stdOutputInstance.getTargetInstance();
			// The standard output only claims its Instance if no input wrapper already owns it. So
			// if one Instance is both source and target, it keeps resolving to the input wrapper.
			if (!xwandInstMap.containsKey(tinst)) {
				xwandInstMap.put(tinst, stdOutputInstance);
			}
			al.add(stdOutputInstance);
			alo.add(stdOutputInstance);
		}
		
		if (nonStdOutputInstances != null) {
			int len = nonStdOutputInstances.length;
			for (int i = 0; i < len; i++) {
				// Non-std outputs overwrite any existing entry for their Instance.
				xwandInstMap.put(nonStdOutputInstances[i]
						.getTargetInstance(), nonStdOutputInstances[i]);
				al.add(nonStdOutputInstances[i]);
				alo.add(nonStdOutputInstances[i]);
			}
		}
		
		// Outputs are included as input wrappers, so multi-instance scans such as
		// getTypedDomainQName also visit them.
		this.instEntities = al.toArray(new InputInstance[al.size()]);
		
		FLInstance[] flInstances = staticContext.getAllInstanceResources();
		if (flInstances != null && flInstances.length > 0) {
			this.singleInstanceMode = false;
			for (final FLInstance flInst : flInstances) {
				InputInstance[] insts = FormulaUtils.getInputInstances(
						this.instEntities, flInst);
				if (insts != null) {
					flInstMap.put(flInst, insts);
				}
			}
		}
		
		// Temporary outputs are indexed last, so they overwrite any xwandInstMap entry for the
		// same Instance.
		this.setTempOutputInstances(stdTempOutputInstance
				, nonStdTempOutputInstances, staticContext);

		// With a shared head mapper, its head declarations serve as the dimension axes; without
		// one, the standard input's own DTS axes are used.
		multiInstHeadDimMapper = stdInputInstance.getHeadDimMapper();
		multiDtsDimAxes = multiInstHeadDimMapper == null 
				? stdInputInstance.getDimAxesInDTS()
						:multiInstHeadDimMapper.getHeadDimDecls();
	}
	
	/**
	 * The Method returns true if target instancedocument is only single.
	 */
	public boolean singleInstanceMode() {
		return singleInstanceMode;
	}
		
	public XBRLFunctionFormulaExprContextImpl getXFFContext() {
		return this.xffContext;
	}
	
	/**
	 * Looks in the superclass extensions first, then in the custom functions set by
	 * setCustomFunctionMapper. Returns null when neither knows the namespace.
	 */
	public ExtensionContext getExtensionContext(String uri){
		ExtensionContext ctx =  super.getExtensionContext(uri);
		if(ctx != null)
			return ctx;
		
		if(customFuncs != null) {
			ctx = customFuncs.getCustomFunctions(uri);
			if(ctx != null)
				return ctx;
		}
		
		return null;
	}

	
	/**
	 * Resolution order is override variables (when set) or else the base variable set, then global
	 * instance variables, then global parameters if they are enabled. The first non-null value
	 * wins; with globals disabled and nothing found, the result is null.
	 */
	public Variant getVariableValue(Name name, Item context)
			throws XPathException {
		Variant value = (overrideVariables != null)?
				overrideVariables.getValue(name, context, this):
					super.getVariableValue(name, context);
		if(value != null)
			return value;
		
		if(globalInstances != null) {
			value = globalInstances.getValue(name, context, this);
			if(value != null) {
				return value;
			}					
		}
		
		if(useGlobalParameters && globalParams != null) {
			return globalParams.getValue(name, context, this);
		}
		return null;
	}
	
	public VariableMap getGlobalInstanceVariableMap() {
		return this.globalInstances;
	}
	
	public void setGlobalInstanceVariableMap(VariableMap globalInstances) {
		this.globalInstances = globalInstances;
	}

	public VariableMap getGlobalParameterMap() {
		return this.globalParams;	
	}
	
	public void setGlobalParameterMap(VariableMap globalParams) {
		this.globalParams = globalParams;
	}

	public void enableGlobalParameters() {
		this.useGlobalParameters = true;
	}
	
	public void disableGlobalParameters() {
		this.useGlobalParameters = false;
	}
	
	/**
	 * Throws NullPointerException until setCurrentVariableSetEvaluator has been called with a
	 * non-null evaluator.
	 */
	public FLVariableSet getCurrentVariableSet() {
		return this.currentVarSetEvaluator.getVariableSet();
	}
	
	public void setCurrentVariableSetEvaluator(VariableSetEvaluator evaluator) {
		this.currentVarSetEvaluator = evaluator;
	}
	
	public VariableSetEvaluator getCurrentVariableSetEvaluator() {
		return this.currentVarSetEvaluator;
	}
	
	public void setEvaluatingFactVariable(FLFactVariable factVar) {
		this.currentFactVariable = factVar;
	}
	
	public FLFactVariable getEvaluatingFactVarialbe() {
		return this.currentFactVariable;
	}

	public void setUnderValidation(boolean underValidation) {
		this.isUnderValidation = underValidation;
	}

	public boolean isUnderValidation() {
		return isUnderValidation;
	}
	
	public void overrideVariableSet(VariableMap varsets) {
		this.overrideVariables = varsets;
	}
	
	public VariableMap getCurrentOverrideVariableSet() {
		// The cast holds because overrideVariables is only ever assigned through
		// overrideVariableSet, which takes a VariableMap.
		return (VariableMap)this.overrideVariables;
	}

	
	public SchemaCorpus getSchemaCorpus(){
		return unitedCorpus;
	}
	
	public void setXMLProcessor(XMLProcessor xmlProc) {
		this.xmlProc = xmlProc;
	}
	
	/**
	 * Creates a default processor on first use if none was set.
	 */
	public XMLProcessor getXMLProcessor() {
		if(xmlProc == null)
			xmlProc = XPath2Utils.createXMLProcessor();
		return xmlProc;
	}
	
	/**
	 * Installs a fresh error handler on each new compiler. Its errors can then be reported by
	 * reportSchemaCompilerErrors and cleared by clearXPathExpr.
	 */
	public void setSchemaCompiler(SchemaCompiler compiler) {
		this.compiler = compiler;
		if(this.compiler != null) {
			this.compileErrorHandler = new SchemaCompilerErrorHandlerImpl();
			this.compiler.setCompilerErrorHandler(compileErrorHandler);
		}
	}

	public SchemaCompiler getSchemaCompiler() {
		// Lazily creates a compiler; going through setSchemaCompiler also installs the error
		// handler.
		if(this.compiler == null) {
			setSchemaCompiler(new SchemaCompiler());
		}
		return this.compiler;
	}

	private void clearDocCompilerExceptions() {
		if(this.compileErrorHandler != null) {
			this.compileErrorHandler.clearDocCompilerExceptions();
		}
	}
	
	/**
	 * Does nothing if no compiler has been created yet.
	 */
	public void reportSchemaCompilerErrors(GNLResource resource) 
										throws FormulaLinkEvaluateException{
		if(compileErrorHandler != null) {
			compileErrorHandler.reportSchemaCompilerErrors(resource, errorReporter);
		}
	}

	/**
	 * Only the first error is kept until clearXPathExpr. If a document load failed earlier and
	 * this error's code is 46, the error is wrapped together with that load failure so the report
	 * carries the underlying cause.
	 */
	public void error(XPathExprException e) {
		if(xpathExprError == null){
			xpathExprError = e;
			// Wrap the error with the cause recorded while loading a document
			if(docFuncExprError != null 
					&& xpathExprError.getCode() == 46){
				xpathExprError = new XPathExprDocException(e, docFuncExprError);
			}
		}
	}

	public XPathExprException getXPathExprError(){
		return xpathExprError;
	}
	
	/**
	 * Resets all per-expression state: the error, the expression cache, the compiler exceptions
	 * and the document load failure. The document cache and the instance-life result cacher are
	 * not reset.
	 */
	public void clearXPathExpr(){
		xpathExprError = null;
		clearCachedResult();
		clearDocCompilerExceptions();
		docFuncExprError = null;
	}
	
	public void setDocument(Document doc) {
		this.doc = doc;
	}

	/**
	 * Creates an empty DOM document on first use.
	 */
	public Document getDocument() {
		if(this.doc == null) {
			this.doc = XMLUtils.newDocument();
		}
		return this.doc;
	}
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return this.properties;
	}

	/**
	 * Null restores the placeholder that resolves nothing.
	 */
	public void setFormulaLinkEntityResolver(FormulaLinkEntityResolver resolver){
		if(resolver == null) {
			this.resolver = DEFAULT_ENTITY_RESOLVER;
		} else {
			this.resolver = resolver;
		}
	}
	
	/**
	 * Returns null rather than the placeholder. A copy made through the setter, as in duplicate,
	 * therefore ends up with the placeholder again.
	 */
	public FormulaLinkEntityResolver getFormulaLinkEntityResolver(){
		return (this.resolver == DEFAULT_ENTITY_RESOLVER)?null:this.resolver;
	}

	public void setValidationOnly(boolean validationOnly) {
		this.validationOnly = validationOnly;
	}
	
	public boolean isValidationOnly() {
		return this.validationOnly;
	}
	
	
	public ErrorReporter getErrorReporter() {
		return this.errorReporter;
	}
	
	public EvaluateResultReporter getResultReporter(){
		return this.resultReporter;
	}

	public FormulaLinkParameterList getFormulaLinkParameterList() {
		return parameters;
	}

	public void setFormulaLinkParameterList(FormulaLinkParameterList parameters) {
		this.parameters = parameters;
	}
	

	public FilterChecker getFormulaLinkFilterChecker() {
		return this.filterChecker;
	}
	
	public void setSkippedLinkroles(Set<String> linkroleSet) {
		this.skippedLinkroles = linkroleSet;
	}

	public Set<String> getSkippedLinkroles() {
		return this.skippedLinkroles;
	}

	public void setCustomFunctionMapper(CustomFunctions customFuncs)
	{
		this.customFuncs = customFuncs;
	}
	
	/**
	 * Loads an XML document for document functions and caches it by URI. The resolver may redirect
	 * the URI: a resolved Source with no system id gets the requested URI, otherwise the URI
	 * becomes its system id. That system id is then the cache key and the base for relative schema
	 * locations. Failures are recorded in docFuncExprError and answered with null.
	 */
	public RootNode resolveDocument(String uri){
		if(uri == null)
			return null;
		RootNode doc = (RootNode)uriDocMap.get(uri);
		if (doc != null) {
			return doc;
		}
		
		try {
			String absoluteURI = null;
			Source source = null;
			if(resolver != null) {
				source = resolver.resolveEntity(uri);
				if(source != null) {
					if(source.getSystemId() == null) {
						source.setSystemId(uri);
					} else {
						uri = source.getSystemId();
					}
				}
			}
			
			// The document builder is created once and reused; it resolves entities through a
			// wrapper around the resolver current at that moment.
			if(builder == null) {
				builder = XMLUtils.createDocumentBuilder();
				if(schemaResolver == null) {
					schemaResolver = new EntityResolverWrapper(resolver, null
							, "2006-12-18");
				}				
				builder.setEntityResolver(schemaResolver);
			}
			
			Document document;
			// Without a resolved Source the URI is parsed directly. A Source that cannot be turned
			// into an InputSource ends the call with null and records no error.
			if (source == null) {
				document = builder.parse(uri);
			} else {
				InputSource inputSource = XMLUtils.sourceToInputSource(source);
				if (inputSource == null) {
					return null;
				}
				document = builder.parse(inputSource);
			}

			SchemaCorpus sc = null;
			String[] schemaSystemIds 
					= FLXWandUtils.getSchemaLocationDeclaration(document);
			// Compile the schemas located in the document and add them to the united corpus.
			if (schemaSystemIds.length > 0) {
				// Each schemaLocation is made absolute against the document URI, then looked up in
				// the instance DTS files, through the resolver, and in XBRLFilesNC, in that order.
				// If all three miss, the absolute URI itself is used.
				InputSource[] schemaSources 
							= new InputSource[schemaSystemIds.length];
				
				for(int i = 0, len = schemaSystemIds.length; i < len; i++) {
					absoluteURI = URIUtils.toAbsoluteURIString(uri
							, schemaSystemIds[i]);
					Source schema = null;
					// look for instance dts
					schema = XBRLFiles.getSchemaSource(null, absoluteURI);
					// look for taxonomy schema
					if(schema == null && resolver != null) {
						schema = resolver.resolveEntity(absoluteURI);
						if(schema != null && schema.getSystemId() == null) {
							schema.setSystemId(absoluteURI);
						}
					}
					// look for formula schema
					if (schema == null) {
						schema = XBRLFilesNC.getSchemaSource(null, absoluteURI);
					}
					if(schema == null) {
						schemaSources[i] = new InputSource(absoluteURI);
					} else {
						InputSource schemaSource = XMLUtils.sourceToInputSource(schema);
						if (schemaSource == null) {
							return null;
						}
						schemaSources[i] = schemaSource;
					}
				}
				// A schema pool is built once from the resolver wrapper and reused for later
				// documents. The compiled schemas are appended to the united corpus, so every
				// later use of this context includes them. A compile failure returns null without
				// recording a cause.
				try {
					SchemaCompiler compiler;
					if (resolver != null && schemaPool == null) {
						if(schemaResolver == null) {
							schemaResolver = new EntityResolverWrapper(resolver, null
									, "2006-12-18");
						}		
						schemaPool = new XMLSchemaPool(schemaResolver);
					}
					compiler = getSchemaCompiler();
					sc = (schemaPool == null) ? compiler.compile(schemaSources)
									: compiler.compile(schemaSources, schemaPool);
					SchemaTranscriber transcriber 
									= new SchemaTranscriber(this.unitedCorpus);
					transcriber.append(sc);
					this.unitedCorpus = transcriber.toSchemaCorpus();
				} catch (SchemaCompilerException ex) {
					return null;
				}
			}
			
			// The parsed DOM is loaded again into the XPath data model. When schemas were
			// compiled, the builder is given the united corpus.
			InputSource inputSource = XMLUtils.sourceToInputSource(new DOMSource(document));
			if(inputSource == null) {
				inputSource = new InputSource(uri);
			}
			LoadContext docID = null;
			
			XMLProcessor xmlProcessor = this.getXMLProcessor();
			if(sc == null) {
				doc = (RootNode)xmlProcessor.load(inputSource);
			} else {
				doc = (RootNode)xmlProcessor.load(inputSource,
						xmlProcessor.createXDMBuilder(docID
								, this.unitedCorpus));
			}

			// The document is cached under the possibly redirected URI.
			uriDocMap.put(uri, doc);
			return doc;
		} catch(IOException e) {
			docFuncExprError = e;
		} catch(XPathException e) {
			docFuncExprError = e;
		} catch(SAXException e) {
			docFuncExprError = e;
		}
		return null;
	}
	
	public FormulaStaticContext getStaticContext() {
		return this.staticContext;
	}

	/**
	 * Always true, which turns on the cache methods below.
	 */
	public boolean isExprCacheResult() {
		return true;
	}

	// The cache list holds context item and cached iterator pairs.
	public ItemIterator getCachedResult(Item context, ItemIteratorExpr expr) {
		ArrayList objs;
		if ((objs=(ArrayList)resultCache.get(expr)) != null) {
			// Entries are read in pairs: the i++ inside the test moves i onto the iterator that
			// follows its context. Example with list [c0, it0, c1, it1] and context c1: i=0
			// compares c0 and moves to 1, the loop step moves to 2, c1 matches, i becomes 3 and a
			// clone of it1 is returned. Contexts are compared by identity, not equals.
			for (int i=0, len=objs.size(); i<len; i++) {
				if (context == (Item)objs.get(i++)) {
					// A clone is returned, so the cached iterator itself is never handed to the
					// caller.
					return (((CloneableItemIterator)objs.get(i)).makeClone());
				}
			}
		}
		return null;
	}
	
	/**
	 * Appends a context and iterator pair without checking for an earlier entry. A repeated
	 * context adds a second pair, and lookups keep returning the first one. The iterator is
	 * wrapped once as cloneable, and the caller receives a clone of it.
	 */
	public ItemIterator cacheResult(Item context, ItemIteratorExpr expr, ItemIterator iter) {
		ArrayList objs;
		if ((objs=(ArrayList)resultCache.get(expr)) == null) {
			objs = new ArrayList();
			resultCache.put(expr, objs);
		}
		CloneableItemIterator cache = CloneableItemIterator.ensureCloneable(iter);
		objs.add(context);
		objs.add(cache);
		return (cache.makeClone());
	}
	
	private void clearCachedResult() {
		resultCache.clear();
	}
	
	public ResultCacher getResultCacher() {
		return this.resultCacherInstanceLife;
	}

	/**
	 * Starts a new cacher; contexts made earlier by duplicate keep pointing at the old one.
	 */
	public void clearResultCacher() {
		this.resultCacherInstanceLife = new ResultCacher();
	}

	public HeadDimMapper getHeadDimMapper() {
		return this.multiInstHeadDimMapper;
	}
	
	public ElementDecl[] getDimHeadAxesInDTSs() {
		return this.multiDtsDimAxes;
	}
	
	/**
	 * In single-instance mode only the standard input is asked. Otherwise instEntities is scanned
	 * in its fixed order and the first non-null answer wins; the result is null if no instance
	 * knows the declaration.
	 */
	public QName getTypedDomainQName(ElementDecl decl) {
		QName typedQname = null;
		
		if(singleInstanceMode) {
			typedQname = stdInputInstance.getTypedDomainQName(decl);
		} else {
			int len = instEntities.length; 
			for(int i = 0; i < len; i++) {
				typedQname = instEntities[i].getTypedDomainQName(decl);
				if(typedQname != null) {
					return typedQname;
				}
			}
		}
		return typedQname;
	}

	public InputInstance getInputInstance(Instance instance) {
		return xwandInstMap.get(instance);		
	}
	
	public InputInstance getStdInputInstance(){
		return this.stdInputInstance;
	}

	public OutputInstance getStdOutputInstance() {
		return this.stdOutputInstance;
	}
	
	public TempOutputInstance getStdTempOutputInstance(){
		return this.stdTempOutputInstance;
	}
	
	/**
	 * Indexes the temporary outputs into xwandInstMap and flInstToTemporaryMap. Each declared
	 * instance resource is mapped to the temporary output whose target resource is that same
	 * object; if several match, the last in array order wins.
	 */
	private void setTempOutputInstances(TempOutputInstance 
			stdTempOutputInstance, TempOutputInstance[] 
			 nonStdTempOutputInstances, FormulaStaticContext staticContext){
		
		List<TempOutputInstance> list = new ArrayList<TempOutputInstance>();
	
		if(stdTempOutputInstance != null){
			this.stdTempOutputInstance = stdTempOutputInstance;
			this.xwandInstMap.put(this.stdTempOutputInstance.getTargetInstance(),
					this.stdTempOutputInstance);
			list.add(this.stdTempOutputInstance);
		}
		
		if(nonStdTempOutputInstances != null){
			for (TempOutputInstance inst : nonStdTempOutputInstances) {
				this.xwandInstMap.put(inst.getTargetInstance(),inst);
				list.add(inst);
			}
		}
		tempOutputInstances = list.toArray(
				new TempOutputInstance[list.size()]);

		FLInstance[] flInstances = staticContext.getAllInstanceResources();
		if (flInstances != null && flInstances.length > 0) {
			for(FLInstance flInst : flInstances) {
				for(int i = 0 ,len = tempOutputInstances.length; i < len; i++) {
					if(tempOutputInstances[i].getTargetInstnaceResource() == flInst) {
						flInstToTemporaryMap.put(flInst, tempOutputInstances[i]);
					}
				}
			}
		}
		
		// Temporary outputs without a target resource are filed under the null key, again with the
		// last one winning.
		for(int i = 0 ,len = tempOutputInstances.length; i < len; i++) {
			if(tempOutputInstances[i].getTargetInstnaceResource() == null) 	{
				flInstToTemporaryMap.put(null, tempOutputInstances[i]);
			}
		}
	}
	
	
	/**
	 * Returns an empty array, never null, for an unknown resource.
	 */
	public InputInstance[] getInputInstances(FLInstance flInst)
				throws FormulaLinkEvaluateException{
		InputInstance []ret = flInstMap.get(flInst);
		
		if(ret != null) {
			return ret;
		} 
			
		return new InputInstance[0];
	}
	
	/**
	 * Throws error 1001 instead of returning null when no temporary output exists for the
	 * resource.
	 */
	public TempOutputInstance getTempOutputInstance(FLInstance flInst) 
			throws FormulaLinkEvaluateException{
		TempOutputInstance ret = flInstToTemporaryMap.get(flInst);
		if (ret != null) {
			return ret;
		} 
		throw new FormulaLinkEvaluateException(1001, 
					new Object[]{"Not found output instance for consistency-assertion"}, null);
	}
	
	public InputInstance[] getInputInstances() {
		return this.instEntities;
	}

	/**
	 * Stores the result under its derived output instance; a second result for the same formula
	 * and output replaces the first.
	 */
	public void setConsistencyFormulaOutput(FLFormula formula, 
			ConsistencyFormulaOutput result) {
		if (consistencyFormulaOutputMap == null) {
			consistencyFormulaOutputMap 
			= new HashMap<FLFormula, Map<OutputInstance, ConsistencyFormulaOutput>>();
		}
		Map<OutputInstance, ConsistencyFormulaOutput> formulaOutputMap 
			= consistencyFormulaOutputMap.get(formula);
		if (formulaOutputMap == null) {
			formulaOutputMap 
				= new HashMap<OutputInstance, ConsistencyFormulaOutput>();
			consistencyFormulaOutputMap.put(formula, formulaOutputMap);
		}
		formulaOutputMap.put(result.getDerivedOutputInstance(), result);
	}
	
	/**
	 * Returns null when nothing was stored for the formula or for the output instance.
	 */
	public ConsistencyFormulaOutput getConsistencyFormulaOutput(
			FLFormula formula, OutputInstance derivedOutputInstance) {
		if (consistencyFormulaOutputMap == null) {
			return null;
		}
		Map<OutputInstance, ConsistencyFormulaOutput> formulaOutputMap 
				= consistencyFormulaOutputMap.get(formula);
		if (formulaOutputMap == null) {
			return null;
		}
		return formulaOutputMap.get(derivedOutputInstance);
	}
	
	public XPath2DataModelManager getStdInputXPath2DataModelManager() {
		return this.stdInputInstance.getXPath2DataModelManager();
	}
	
	// XPath2DataModelManager per Input-Instance 
	public XPath2DataModelManager getXPath2DataModelManager(InstanceElement node)
					throws FormulaLinkEvaluateException {
		// Uses the wrapper that owns the node's Instance. A node from an instance not passed to
		// this context raises error 1001 with the MULINS_NotFound message.
		InputInstance inst = this.getInputInstance(node.getOwnerInstance());
		if (inst != null) {
			return inst.getXPath2DataModelManager();
		}
		String msg = MessageCreator.getMessage("MULINS_NotFound");
		throw new FormulaLinkEvaluateException(1001, 
				new Object[]{msg});
	}
	
	/**
	 * Single-instance mode skips the map lookup and assumes the context belongs to the standard
	 * input.
	 */
	public ContextInfo getContextInfo(Context context)
			throws FormulaLinkEvaluateException {
		if(singleInstanceMode) {
			return stdInputInstance.getContextInfo(context);
		} else {
			return getContextInfoAll(context);
		}
	}

	public ContextInfo getContextInfoAll(Context context)
			throws FormulaLinkEvaluateException {
		// Look up the InputInstance that owns the context
		InputInstance inst = this.getInputInstance(context.getOwnerInstance());
		if (inst != null) {
			return inst.getContextInfo(context);
		}
		String msg = MessageCreator.getMessage("MULINS_NotFound");
		throw new FormulaLinkEvaluateException(1001, 
				new Object[]{msg});
	}
	
	// Shared work buffer, cleared on every call
	public ArrayList<UserElement> getNewWorkArrayList() {
		if (workArrayList == null) {
			// Sized on first use to a quarter of the standard input's facts, at least 10: 100
			// facts give 25, while 20 facts give 5, which is raised to 10. The same list is
			// cleared and returned on every call, so a caller must finish with it before the next
			// call.
			int initSize = this.getStdInputInstance().getTargetAllFacts().length / 4;
			if (initSize < 10) {
				initSize = 10;
			}
			workArrayList = new ArrayList<UserElement>(initSize);
		}
		workArrayList.clear();
		return workArrayList;
	}
	
	
	/**
	 * Builds a sibling context over the same instance wrappers, united corpus, static context,
	 * reporters and filter checker, with a fresh variable map and function context. Parameters,
	 * resolver, properties, skipped linkroles and the result cacher carry over; global maps,
	 * override variables, cached documents and the expression cache do not. customFuncs must
	 * already be set, because its resolver is passed to the new CustomFunctions bound to the
	 * clone.
	 */
	public synchronized  FormulaEvalContext duplicate() 
			throws FormulaLinkEvaluateException {
		FormulaEvalContext clone = null;
		
		try {
			XBRLFunctionFormulaExprContextImpl functionContext 
				= new XBRLFunctionFormulaExprContextImpl();
			VariableMapImpl varSet = new VariableMapImpl();
			clone =
				new FormulaEvalContext(varSet, this.stdInputInstance, 
						this.nonStdInputInstances, this.stdOutputInstance, 
						this.nonStdOutputInstances, this.stdTempOutputInstance, 
						this.nonStdTempOutputInstances, functionContext, this.unitedCorpus,
						this.staticContext, this.errorReporter, this.resultReporter, 
						this.filterChecker);
			clone.setFormulaLinkParameterList(this.getFormulaLinkParameterList());
			clone.setFormulaLinkEntityResolver(this.getFormulaLinkEntityResolver());
			clone.setProperties(this.properties);
			// The same result cacher is shared with the duplicate.
			clone.resultCacherInstanceLife = this.resultCacherInstanceLife;
			
			CustomFunctions customFuncs 
						= new CustomFunctions(this.staticContext
								.getFormulaLink(), this.errorReporter, 
								this.customFuncs.getCustomFunctionResolver(), clone);
			clone.setCustomFunctionMapper(customFuncs);
			clone.setSkippedLinkroles(this.getSkippedLinkroles());
		} catch (XPathParseException e) {
			throw FormulaUtils.createInternalError(e);
		}
		return clone;
	}
	
	/**
	 * Convenience form that uses silent processors and no multithreading. It also gives the
	 * context a new Properties, which the longer forms leave unset.
	 */
	public static FormulaEvalContext create(
			Instance source,
			DimensionalInstance dimInstance,
			Instance target,
			FormulaLinkFilter filter,
			FormulaLinkParameterList params,
			FormulaStaticContext staticContext,
			FormulaLinkResultHandler resultHandler,
			ErrorReporter errorReporter) 
					throws FormulaLinkEvaluateException, XBRLProcessorException {

		FormulaEvalContext context = FormulaEvalContext.create(
				source, dimInstance, target, filter, params, null, null, 
				staticContext, 
				resultHandler, errorReporter, false, false);
		context.setProperties(new Properties());
		
		return context;
	}
	
	/**
	 * Same as the full form with multithreading disabled; properties are left unset.
	 */
	public static FormulaEvalContext create(
			Instance source,
			DimensionalInstance dimInstance,
			Instance target,
			FormulaLinkFilter filter,
			FormulaLinkParameterList params,
			XBRLProcessor xwandProcessor,
			XBRLDimensionProcessor dimProcessor,
			FormulaStaticContext staticContext,
			FormulaLinkResultHandler resultHandler,
			ErrorReporter errorReporter,
			boolean singleValidationMode  ) 
					throws FormulaLinkEvaluateException, XBRLProcessorException {
		return create(source, dimInstance, target, filter, params, xwandProcessor, dimProcessor, 
				staticContext, resultHandler, errorReporter, singleValidationMode, false);
	}

	/**
	 * Builds every wrapper the constructor needs. Instance parameters become input resources,
	 * taxonomy-set parameters become output resources, and the chaining's remaining non-standard
	 * outputs get outputs on the target taxonomy set. The schema corpora of all involved taxonomy
	 * sets are merged into one united corpus shared by every wrapper. Inputs are grouped per xwand
	 * Instance, with the source always becoming the standard input, and the filter then decides
	 * which formula linkroles to skip.
	 */
	public static FormulaEvalContext create(
			Instance source,
			DimensionalInstance dimInstance,
			Instance target,
			FormulaLinkFilter filter,
			FormulaLinkParameterList params,
			XBRLProcessor xwandProcessor,
			XBRLDimensionProcessor dimProcessor,
			FormulaStaticContext staticContext,
			FormulaLinkResultHandler resultHandler,
			ErrorReporter errorReporter,
			boolean singleValidationMode,
			boolean enableMultiThreading) 
					throws FormulaLinkEvaluateException, XBRLProcessorException {
		// Null processors are replaced by silent ones.
		if(xwandProcessor == null){
			 xwandProcessor = FLXWandUtils.createSilentXBRLProcessor();
		}
		if(dimProcessor == null){
			dimProcessor = FLXWandUtils.createSilentDimensionProcessor();
		}
		FormulaEvalContext context =null; 
		try {
			SchemaCorpus combinedSchemaCorpus = ((TaxonomySetImpl)source 
					.getTaxonomySet()).getSchemaCorpus();
			Set<SchemaCorpus> schemaCorpusSet = new HashSet<SchemaCorpus>();
			schemaCorpusSet.add(combinedSchemaCorpus);
			
			// Without a target, a new instance over the source taxonomy set is created and given
			// the source's namespace prefixes.
			if(target == null){
				target = xwandProcessor.newInstance(source.getTaxonomySet());
				FLXWandUtils.addNamespacePrefix(source, target);
			}
			TaxonomySet targetTaxonomySet = target.getTaxonomySet();
			// The target's corpus is merged only when its taxonomy set differs from the source's
			// and the static context declares instance resources.
			if(source.getTaxonomySet() != targetTaxonomySet) {
				FLInstance []targetInstResources 
					= staticContext.getAllInstanceResources();
				if(targetInstResources != null 
						&& targetInstResources.length > 0) {
					SchemaCorpus sc = ((TaxonomySetImpl)targetTaxonomySet).getSchemaCorpus();
					schemaCorpusSet.add(sc);
				}
			}
			
			DimensionalTaxonomy taxonomy = null;
			// The dimensional taxonomy of dimInstance is reused only when source and target share
			// a taxonomy set; otherwise one is built for the target's taxonomy set.
			if(source.getTaxonomySet() == targetTaxonomySet && dimInstance != null) {
				taxonomy = dimInstance.getDimensionalTaxonomy();
			}

			if(taxonomy == null) {
				taxonomy = dimProcessor.createDimensionalTaxonomy(targetTaxonomySet);
			}

			List<InputInstanceResource> inputInstances = new ArrayList<InputInstanceResource>();
			List<OutputInstanceResource> outPutInstances = new ArrayList<OutputInstanceResource>();
			FLInstance[] instResources = staticContext.getAllInstanceResources();
			
			Set<FLInstance> writedOutputInstance = new HashSet<FLInstance>();
			// By this loop, InputInstance and OutputInstance will be selected.
			if(params != null) {
				int len = params.getLength();				
				for(int i = 0; i < len; i++) {
					FLInstance flInstance = FormulaUtils.getInstanceResource(
							params.getNamespaceURI(i), 
							params.getLocalName(i), instResources);
					// A parameter counts as supplied as soon as its name matches an instance
					// resource, even if its value is later skipped. Being supplied suppresses that
					// resource's default output in the chaining loop below.
					if(flInstance != null){
						writedOutputInstance.add(flInstance);
						Object value = params.getValue(i);
						
						// Instance arrays are compacted: {a, null, b} becomes [a, b], {null, c}
						// becomes c, and an all-null array becomes null and is skipped.
						if(value instanceof Instance[]){
							List<Instance> nonNullList = new ArrayList<Instance>();
							Instance[] bucket = (Instance[])value;
							for(int j = 0, lenj = bucket.length; j < lenj; j++){
								if(bucket[j] != null)
									nonNullList.add(bucket[j]);
							}
							if(nonNullList.size() == 0)	// All element is null.
								value = null;
							else if(nonNullList.size() == 1)	// One element only. Copy to scalar.
								value = nonNullList.get(0);
							else 
								// Copy to first generated array.
								value = nonNullList.toArray(new Instance[nonNullList.size()]);
						}
						if(value == null){
							continue;
						} 
						// Instances feed inputs. A TaxonomySet makes the resource both an input
						// and an output. Values of any other type are ignored.
						if(value instanceof Instance || value instanceof Instance[]) {
							InputInstanceResource inputInstanceResource 
										= new InputInstanceResource(flInstance, value);
							inputInstances.add(inputInstanceResource);
						} else if(value instanceof TaxonomySet) {
							OutputInstanceResource inst 
									= new OutputInstanceResource(flInstance, (TaxonomySet)value);
							inputInstances.add(inst);
							outPutInstances.add(inst);
						}
					}
				}
			}
			
			// Every non-standard output resource of the chaining that was not given as a parameter
			// writes a new instance on the target taxonomy set.
			for (FLInstance flInst: staticContext.getChainig().getNonStdOutputResources()) {
				if (writedOutputInstance.contains(flInst)) {
					continue;
				}
				OutputInstanceResource outputInstRes_ = 
					new OutputInstanceResource(flInst, targetTaxonomySet);
				outPutInstances.add(outputInstRes_);
			}
			OutputInstanceResource outputInstanceResource[] = 
				outPutInstances.toArray(new OutputInstanceResource[outPutInstances.size()]);
			InputInstanceResource[] flInstances = 
				inputInstances.toArray(new InputInstanceResource[inputInstances.size()]);
			for(int i = 0, len = flInstances.length; i < len; i++) {
				Instance[] instString = null;

				// Collect the schema corpus of every taxonomy set and input instance.
				if(flInstances[i] instanceof OutputInstanceResource) {
					TaxonomySet taxo = ((OutputInstanceResource)flInstances[i]).getTaxonomySet();
					if (taxo != null) {
						SchemaCorpus sc = ((TaxonomySetImpl)taxo).getSchemaCorpus();
						schemaCorpusSet.add(sc);
					}
				} else {
					instString = flInstances[i].getInstances();
					
					if(instString != null) { 
						int instStringLen = instString.length;
						for (int j = 0; j < instStringLen; j++) {
							SchemaCorpus sc = ((TaxonomySetImpl)instString[j].getTaxonomySet()).getSchemaCorpus();
							schemaCorpusSet.add(sc);
						}
					} else {
						DimensionalInstance[] dimInstString = flInstances[i].getDimensionalInstances();
						if(dimInstString != null) { 
							int dimInstStringLen = dimInstString.length;
							for (int j = 0; j < dimInstStringLen; j++) {
								SchemaCorpus sc 
									= (((TaxonomySetImpl)dimInstString[j].getInstance()
											.getTaxonomySet())).getSchemaCorpus();
								schemaCorpusSet.add(sc);
							}
						} 
					}
				}
			}

			SchemaCorpus unitedCorpus = combinedSchemaCorpus;
			// Transcription is skipped when only the source corpus is involved; otherwise every
			// other corpus is appended to the source corpus.
			if(schemaCorpusSet.size() > 1) {
		        SchemaTranscriber transcriber = new SchemaTranscriber(combinedSchemaCorpus);
		        for (SchemaCorpus sc : schemaCorpusSet) {
		        	if(combinedSchemaCorpus == sc) {
		        		continue;
		        	}
		            transcriber.append(sc);
		        }
		        unitedCorpus = transcriber.toSchemaCorpus();
			}
			
			// Shared across all wrappers, so each dimensional taxonomy gets a single
			// DimensionalTaxonomyInfo.
			HashMap<DimensionalTaxonomy, DimensionalTaxonomyInfo> dtsInfoCanche = new HashMap<DimensionalTaxonomy, DimensionalTaxonomyInfo>();
			Map<TaxonomySet, DimensionalTaxonomy> taxonomySetDimensionalTaxonomyMap 
									= new HashMap<TaxonomySet, DimensionalTaxonomy>();
			
			OutputInstance stdOutputInstance = null;
			OutputInstance outputInstance[] = null;
			FLInstance xwandInstRes = staticContext.getChainig().getStdOutputResource();
			// The standard output wraps the target with the chaining's standard output resource.
			// It also registers the target's taxonomy set, so output resources on the same set
			// reuse its dimensional taxonomy.
			if(target != null) {
				DimensionalTaxonomyInfo dtsInfo = getDTSInfo(taxonomy, dtsInfoCanche);

				stdOutputInstance = new OutputInstance(target, taxonomy, unitedCorpus,
						new StandardOutputInstanceResource(targetTaxonomySet, xwandInstRes), 
						dtsInfo, singleValidationMode);
				if (!taxonomySetDimensionalTaxonomyMap.containsKey(targetTaxonomySet)) {
					taxonomySetDimensionalTaxonomyMap.put(targetTaxonomySet, taxonomy);
				}
			}
			List<OutputInstance> outputList = new ArrayList<OutputInstance>();
			for(int i = 0, len = outputInstanceResource.length; i < len; i++){
				OutputInstanceResource resource = outputInstanceResource[i];
				DimensionalTaxonomy tmpTaxonomy = resource.getDimensionalTaxonomy();
				TaxonomySet tmpTaxonomySet = resource.getTaxonomySet();
				// Each output resource writes a fresh instance. Its dimensional taxonomy comes
				// from the resource, else from the per-taxonomy-set map, else it is built and
				// remembered in that map.
				Instance tmpTarget = xwandProcessor.newInstance(tmpTaxonomySet);
				if(tmpTaxonomy == null) {
					tmpTaxonomy = taxonomySetDimensionalTaxonomyMap.get(tmpTaxonomySet);
				}
				if(tmpTaxonomy == null) {
					tmpTaxonomy =  dimProcessor.createDimensionalTaxonomy(tmpTaxonomySet);
					taxonomySetDimensionalTaxonomyMap.put(tmpTaxonomySet, tmpTaxonomy);
				}
				// Outputs on the source taxonomy set take the source's namespace prefixes; all
				// others go through copyNamespacePrefix.
				if(tmpTarget.getTaxonomySet() == source.getTaxonomySet()) {
					FLXWandUtils.addNamespacePrefix(source, tmpTarget);
				} else {
					FLXWandUtils.copyNamespacePrefix(tmpTarget);
				}
				DimensionalTaxonomyInfo dtsInfo = getDTSInfo(tmpTaxonomy, dtsInfoCanche);
				outputList.add(new OutputInstance(tmpTarget, tmpTaxonomy, unitedCorpus, resource, dtsInfo, singleValidationMode));
			} 
			
			if(outputList.size() > 0) {
				outputInstance = outputList.toArray(new OutputInstance[outputList.size()]);
			}
			
			InputInstance stdInputInstance = null;
			InputInstance inputInstance[] = null;

			// Insertion order is kept. The source is inserted first with the standard input
			// resource, so its wrapper is the first one built.
			Map<Instance, List<InputInstanceResource>> instancesInputInstanceResourceMap 
						= new LinkedHashMap<Instance, List<InputInstanceResource>>();
			Map<Instance, DimensionalInstance> instancesDimensionalInstanceMap 
						= new HashMap<Instance, DimensionalInstance>();
		
			List<InputInstanceResource> rootList = new ArrayList<InputInstanceResource>();
			xwandInstRes = staticContext.getChainig().getStdInputResource();
			rootList.add(new StandardInputInstanceResource(source, xwandInstRes));
			instancesInputInstanceResourceMap.put(source, rootList);
			if(dimInstance != null)
				instancesDimensionalInstanceMap.put(source, dimInstance);
			
			for(int i = 0, len = flInstances.length; i < len; i++) {
				if(flInstances[i] instanceof OutputInstanceResource)
					continue;
						
				InputInstanceResource inputInstanceResource = flInstances[i];
				Instance[] instString 
						= inputInstanceResource.getInstances();
				// An Instance used by several resources gets a single wrapper carrying all of
				// them. Dimensional instances are also remembered so the wrapper can reuse their
				// dimensional taxonomy.
				if(instString != null) {
					int instStringLen = instString.length;
					for (int j = 0; j < instStringLen; j++) {
						Instance inst = instString[j];
						List<InputInstanceResource> list = instancesInputInstanceResourceMap.get(inst);
						if(list == null){
							list = new ArrayList<InputInstanceResource>();
							instancesInputInstanceResourceMap.put(inst, list);
						}
						list.add(flInstances[i]);
					}
				} else {
					DimensionalInstance[] dimInstString 
								= inputInstanceResource.getDimensionalInstances();
					if(dimInstString != null) {
						int dimInstStringLen = dimInstString.length;
						for (int j = 0; j < dimInstStringLen; j++) {
							Instance inst = dimInstString[j].getInstance();
							List<InputInstanceResource> list 
									= instancesInputInstanceResourceMap.get(inst);
							if(list == null){
								list = new ArrayList<InputInstanceResource>();
								instancesInputInstanceResourceMap.put(inst, list);
							}
							list.add(flInstances[i]);
							instancesDimensionalInstanceMap.put(inst, dimInstString[j]);
						}
					}
				}
			} 
			List<InputInstance> inputList = new ArrayList<InputInstance>();
			for(Map.Entry<Instance, List<InputInstanceResource>> entry :
					instancesInputInstanceResourceMap.entrySet()) {
				Instance inst = entry.getKey();
				DimensionalInstance dimInst = instancesDimensionalInstanceMap.get(inst);
				List<InputInstanceResource> list = entry.getValue();
				InputInstanceResource[] resourceObjects 
							= list.size() > 0?list.toArray(new InputInstanceResource[list.size()])
									:null;
				InputInstance newInst = null;
				// A dimensional instance supplies its own taxonomy; otherwise the taxonomy is
				// taken from, or added to, the per-taxonomy-set map.
				if(dimInst != null) {
					
					DimensionalTaxonomyInfo dtsInfo =
								getDTSInfo(dimInst.getDimensionalTaxonomy(), dtsInfoCanche);
					newInst = new InputInstance(dimInst, unitedCorpus, resourceObjects, dtsInfo, singleValidationMode);
					
				} else {
					TaxonomySet tmpTaxonomySet = inst.getTaxonomySet();
					DimensionalTaxonomy dimTaxonomy = taxonomySetDimensionalTaxonomyMap.get(tmpTaxonomySet);
					if(dimTaxonomy == null) {
						dimTaxonomy = dimProcessor.createDimensionalTaxonomy(tmpTaxonomySet);
						taxonomySetDimensionalTaxonomyMap.put(tmpTaxonomySet, dimTaxonomy);
					}
					
					DimensionalTaxonomyInfo dtsInfo = getDTSInfo(dimTaxonomy, dtsInfoCanche);
					newInst = new InputInstance(inst, dimTaxonomy, unitedCorpus, resourceObjects, dtsInfo, singleValidationMode);
				}
			
				// The source is always a key, so stdInputInstance is always set when this loop
				// ends.
				if (inst == source) {
					stdInputInstance = newInst;
				} else {
					inputList.add(newInst);
				}
			}
			
			if(inputList.size() > 0) {
				inputInstance = inputList.toArray(new InputInstance[inputList.size()]);
			}
			
			HeadDimMapper multiInstHeadDimMapper = null;
			// instCount ends non-zero only when non-standard inputs or outputs exist, and after
			// the loops it serves only as a flag. With only source and target it stays 0, no head
			// mapper is made, and every wrapper gets null.
			int instCount = 0;
			List<InputInstance> allInstList = new ArrayList<InputInstance>();
			if (stdInputInstance != null) {
				allInstList.add(stdInputInstance);
			}
			if (stdOutputInstance != null) {
				allInstList.add(stdOutputInstance);
			}
			if (inputInstance != null) {
				instCount = inputInstance.length;
				for (int i = 0; i < instCount; i++) {
					allInstList.add(inputInstance[i]);
				}
				instCount = 1;
			}
			if (outputInstance != null) {
				instCount = outputInstance.length;
				for (int i = 0; i < instCount; i++) {
					allInstList.add(outputInstance[i]);
				}
				instCount = 1;
			}
			
			// A head dimension mapper is only needed with more than one instance.
			if (instCount != 0) {
				// The mapper collects the dimension axes of every wrapper's DTS, and each wrapper
				// is then handed that same mapper.
				multiInstHeadDimMapper = new HeadDimMapper();
				int asize = allInstList.size();
				for (int i = 0; i < asize; i++) {
					InputInstance inst = allInstList.get(i);
					ElementDecl[] dims = inst.getDimAxesInDTS();
					if (dims != null) {
						multiInstHeadDimMapper.addDimDecls(dims);
					}
				} 
			}
			// Set regardless of multi-/single-instances.
			int len = allInstList.size();
			for (int i=0; i<len; i++) {
				InputInstance inst = allInstList.get(i);
				inst.setHeadDimensionInfo(multiInstHeadDimMapper);
			}
			boolean useMultiThread = enableMultiThreading;
			// Only input wrappers get the multithreading flag and are fixed as inputs; output
			// wrappers are left unchanged.
			stdInputInstance.setMultiThreadingEnabled(useMultiThread);
			if (inputInstance != null) {
				int inLen = inputInstance.length;
				for (int i=0; i<inLen; i++) {
					inputInstance[i].setMultiThreadingEnabled(useMultiThread);
				}
			}
			stdInputInstance.fixedAsInput(errorReporter);
			if (inputInstance != null) {
				int inLen = inputInstance.length;
				for (int i=0; i<inLen; i++) {
					inputInstance[i].fixedAsInput(errorReporter);
				}
			}
	
			// No non-standard temporary outputs are created here. The single temporary output is a
			// fresh instance on the standard input's taxonomy set, tied to the chaining's standard
			// input resource.
			TempOutputInstance[] nonStdTempOutputInstances = null;
			Instance tmpInstance = 
				xwandProcessor.newInstance(stdInputInstance.getTargetInstance().getTaxonomySet());
			FLXWandUtils.addNamespacePrefix(source, tmpInstance);
			DimensionalTaxonomy tmpDimensionalTaxonomy 
					= stdInputInstance.getDimensionalTaxonomy();
			FLInstance tempInstRes = staticContext.getChainig().getStdInputResource();
			DimensionalTaxonomyInfo dtsInfo =
				getDTSInfo(tmpDimensionalTaxonomy, dtsInfoCanche);
			TempOutputInstance stdTempOutputInstance 
					= new TempOutputInstance(tempInstRes, tmpInstance, 
							tmpDimensionalTaxonomy, unitedCorpus, dtsInfo, singleValidationMode);
	
			XBRLFunctionFormulaExprContextImpl functionContext 
					= new XBRLFunctionFormulaExprContextImpl();
			VariableMapImpl varSet = new VariableMapImpl();
			
			// The result reporter and filter checker wrap the caller's result handler and filter.
			context = new FormulaEvalContext(varSet, stdInputInstance, 
					inputInstance, stdOutputInstance, outputInstance, 
					stdTempOutputInstance, nonStdTempOutputInstances, 
					functionContext, unitedCorpus, staticContext, 
					errorReporter, new EvaluateResultReporter(resultHandler, errorReporter),
					new FilterChecker(filter, errorReporter));
			context.setFormulaLinkParameterList(params);
		} catch (XPathParseException e) {
			throw FormulaUtils.createInternalError(e);
		} catch(XBRLDimensionException e) {
			throw FormulaUtils.createInternalError(e);
		}
		
		String[] linkroles = staticContext.getAllLinkrolesInFormulaLinkbase();
		FilterChecker checker = context.getFormulaLinkFilterChecker(); 
		// Linkroles the filter rejects are skipped. With no filter, no linkroles or none rejected,
		// the set stays null.
		context.setSkippedLinkroles(null);
		if(filter != null 
				&& linkroles != null){
			Set<String> skippedLinkroles = new HashSet<String>();
			int len = linkroles.length;
			for(int i = 0; i < len; i++) {
				if(!checker.acceptXLinkRole(linkroles[i])) {
					skippedLinkroles.add(linkroles[i]);
				}
			}
			if(skippedLinkroles.size() > 0) {
				context.setSkippedLinkroles(skippedLinkroles);
			}
		}
	
		return context;
	}	

	/**
	 * Memoizes one info object per dimensional taxonomy; with a null map, a new one is made on
	 * every call.
	 */
	private static DimensionalTaxonomyInfo getDTSInfo(
			DimensionalTaxonomy taxonomy, 
			Map<DimensionalTaxonomy, DimensionalTaxonomyInfo> dtsInfoCanche) {
		DimensionalTaxonomyInfo infoHandler = null;
		if( dtsInfoCanche != null ) {
			infoHandler = dtsInfoCanche.get(taxonomy);
		}
			
		if(infoHandler == null) {
			infoHandler = new DimensionalTaxonomyInfo(taxonomy);
			if(dtsInfoCanche != null) {
				dtsInfoCanche.put(taxonomy, infoHandler);
			}
		}
		return infoHandler;
	}
	
	public InputAspectConditionTablePerVarSet getInputAspectConditionTable() {
		// Requires setProperties to have been called. The table comes from the static context only
		// when the group filtering optimization is on; otherwise the result is null.
		if (this.getProperties().optimizeGroupFiltering()
			)  	{
			return this.staticContext.getInputAspectConditionTable();
		} 
		return null;
	}
	
	/**
	 * Tables are keyed by the wrapper's xwand Instance, so wrappers over the same Instance share
	 * one entry.
	 */
	public InputTablePerVarSet getInputTable(InputInstance inputInstance) {
		return this.inputTablePerVarSet.get(inputInstance.getTargetInstance());
	}

	public void setInputTable(InputInstance inputInstance, 
			InputTablePerVarSet inputTable) {
		this.inputTablePerVarSet
				.put(inputInstance.getTargetInstance(), inputTable);
	}
	
	/**
	 * Resolves nothing, so resolveDocument parses requested URIs directly and finds schemas only
	 * through the built-in file lookups.
	 */
	public static class EmptyFormulaLinkEntityResolverImpl 
			implements FormulaLinkEntityResolver {
	
		public Source resolveEntity(String systemId) {
			return null;
		}
	}
}
