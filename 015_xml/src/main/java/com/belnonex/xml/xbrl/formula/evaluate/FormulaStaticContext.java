/*
 * Holds the data that evaluation of one FLFormulaLink computes once, and caches the objects it
 * builds lazily for that link's resources. The constructor gathers parameters, formulae,
 * instances, link roles, the assertion-to-instance mapping and custom functions, but only when a
 * link is given; with null, every array stays empty. Evaluation code then asks for parsed resource
 * info, filter resources, variable-set info, base URIs and resource-information objects. Each is
 * built on first request and reused for the same key. Most lazy caches lock on the map itself,
 * while the name sets, equality definitions and analysis results are plain maps filled through
 * setters.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.Chaining;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLFactVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLGeneralVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormulaStaticContext
{
	private final FLFormulaLink formulaLink;

	/**
	 * The name arrays start empty and are replaced by setParameterInfo, so getters never return
	 * null, even when there is no formula link.
	 */
	private QName[] definedParameterAndInstanceNames = new QName[0];
	private QName[] definedInstanceNames = new QName[0];
	private QName[] definedParameterNames = new QName[0];
	/**
	 * Roles of every link declaration across all linkbases, without duplicates and in first-seen
	 * order.
	 */
	private String[] allLinkroles = new String[0];
	private FLFormula[] allFormulae = new FLFormula[0];
	private FLFormula[] formulaeNotUnderAssertion = new FLFormula[0];
	private FLFormula[] formulaeUnderAssertion = new FLFormula[0];
	private FLParameter[] parameters = new FLParameter[0];
	private FLInstance[] instances = new FLInstance[0];
	/**
	 * Keyed only by assertions that some instance links to; each value comes from
	 * FormulaUtils.getAssertionInstances.
	 */
	private Map<FLAssertion,FLInstance[]> assertionInstancesMap = new HashMap<FLAssertion, FLInstance[]>();

	/**
	 * Created with this context before initialize runs, so the Chaining constructor sees the empty
	 * defaults.
	 */
	private final Chaining chaining;

	/**
	 * Keyed by function QName and filled once at construction; when two functions share a name,
	 * the later one in the array replaces the earlier.
	 */
	private HashMap<QName,FLFunction> customFunctions = new HashMap<>();

	/**
	 * Holds only results recorded through setStaticAnalysisResult; a missing entry reads as null,
	 * not false.
	 */
	private Map<GNLResource, BooleanValue> staticAnalysisResults = new HashMap<>();

	private HashMap<QName,FLEqualityDefinition> equalityDefinitions = new HashMap<>();

	private Set<QName> mustGlobalVarNames = new HashSet<>();

	/**
	 * Stays null until setInitializedGlobalParameterResources is called.
	 */
	private EVVariableResource[] initializedGlobalParameterResources = null;

	private Set<FLResource> resourcesInMultiVarSets = new HashSet<FLResource>();

	private SchemaCorpus schemaCorpus;

	private EVVariableResource[] initializedGlobalInstanceResources = null;


	/**
	 * Keyed by the requested function name, including the null key used during initialize.
	 */
	private HashMap functionsDefinedCache = new HashMap();

	/**
	 * Stores only URIs that were built successfully, so a resource whose URI fails is recomputed
	 * on every call.
	 */
	private HashMap baseURIs = new HashMap();

	private HashMap exprQNameSinkers = new HashMap();		//Map<Object, ExrQNameSinker>

	private HashMap variableSetResources = new HashMap();	//Map<FLVariableSet, VariableSetResourceInformation>

	private HashMap filterResources = new HashMap();		//Map<FLResource, EVFilterResource[]>

	private HashMap resourceInfos = new HashMap();

	/**
	 * Emptied by clearAllParsedResourceInfo, which makes initializeWhereNeeded rebuild entries.
	 */
	private HashMap parsedResourceInfos = new HashMap();

	private ExprNamePrefixLinkbaseMap exprNamePrefixLinkbaseMap = new ExprNamePrefixLinkbaseMap();

	private Map<FLResource, Set<QName>> usedGlobalVarNames = new HashMap<FLResource, Set<QName>>();

	public FormulaStaticContext(FLFormulaLink formulaLink)
	{
		this.formulaLink = formulaLink;

		// Built before the null check, so getChainig returns an object even when formulaLink is
		// null.
		chaining = new Chaining(this);

		if (this.formulaLink != null)
		{
			initialize();
		}
	}

	private void initialize()
	{
		parameters = FormulaUtils.getParameters(this.formulaLink);
		allFormulae = FormulaUtils.getFormulae(this.formulaLink, true);
		formulaeNotUnderAssertion = FormulaUtils.getFormulae(this.formulaLink, false);
		formulaeUnderAssertion = FormulaUtils.getFormulaeUnderAssertion(this.formulaLink);
		this.instances = FormulaUtils.getInstances(this.formulaLink);

		// Links
		Set<String> links = new LinkedHashSet<String>();
		GNLLinkbaseList linkbases = this.formulaLink.getAllLinkbases();
		int linkbasesSize = linkbases.size();
		for (int i = 0; i < linkbasesSize; i++)
		{
			GNLLinkDeclList linkdecls = linkbases.get(i).getLinkDecls();
			int linkdeclsSize = linkdecls.size();
			for (int j = 0; j < linkdeclsSize; j++)
			{
				links.add(linkdecls.get(j).getRole());
			}
		}
		// When no link declaration has a role, the field keeps its empty default array.
		if (links.size() != 0)
		{
			allLinkroles = (String[])links.toArray(new String[0]);
		}

		// Runs after parameters and instances are read above, because it derives the name arrays
		// from them.
		setParameterInfo(parameters,instances);

		// Maps each instance to its assertions; instances without any assertion are left out.
		HashMap instanceAssertionsMap = new HashMap();
		int size = instances.length;
		for(int i = 0;i < size;i++)
		{
			FLInstance flInstance = instances[i];
			FLResource[] flAssertions = FormulaUtils.getInstanceAssertions(flInstance);
			if (flAssertions != null && flAssertions.length > 0)
			{
				instanceAssertionsMap.put(flInstance,flAssertions);
			}
		}

		// Map each assertion to its instances
		Iterator iterator = instanceAssertionsMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			FLResource[] assertions = (FLResource[])entry.getValue();
			// An assertion reachable from several instances hits the containsKey check, so
			// getAssertionInstances runs once per assertion. Resources that are not FLAssertion
			// are skipped.
			for(FLResource assertion : assertions){
				if (assertion instanceof FLAssertion){
					FLAssertion flAssertion = (FLAssertion) assertion;
					if (assertionInstancesMap.containsKey(flAssertion) == false){
						FLInstance[] instanceArray = FormulaUtils.getAssertionInstances(flAssertion);
						assertionInstancesMap.put(flAssertion, instanceArray);
					}
				}
			}
		}

		// A null name is passed here, and the result is cached under the null key in
		// functionsDefinedCache.
		FLFunction[] flFunctions = getFunctionsDefined(null);
		int flFunctionsSize = flFunctions.length;
		for(int i = 0;i < flFunctionsSize;i++)
		{
			customFunctions.put(flFunctions[i].getName(),flFunctions[i]);
		}
	}

	public FLFormulaLink getFormulaLink()
	{
		return this.formulaLink;
	}

	public String[] getAllLinkrolesInFormulaLinkbase()
	{
		return allLinkroles;
    }

	/**
	 * Returns a new empty array without a link. Otherwise it caches whatever FormulaUtils.getFuncs
	 * returns for the name, so later callers share the same array object. Only a null entry counts
	 * as a miss, so an empty result is cached too.
	 */
	public FLFunction[] getFunctionsDefined(String functionName)
	{
		if(formulaLink == null)
			return new FLFunction[0];

		synchronized(functionsDefinedCache){
			FLFunction[] flFunctions = (FLFunction[])functionsDefinedCache.get(functionName);
			if(flFunctions != null)
				return flFunctions;

			flFunctions = FormulaUtils.getFuncs(formulaLink, functionName);
			functionsDefinedCache.put(functionName, flFunctions);

			return flFunctions;
		}
	}

	/**
	 * Looks up the map built at construction; gives null for an unknown name or when the link was
	 * null.
	 */
	public FLFunction getCustomFunction(QName fname)
	{
		return (FLFunction)customFunctions.get(fname);
	}

	protected void setStaticAnalysisResult(GNLResource resource,boolean result)
	{
		staticAnalysisResults.put(resource, BooleanValue.valueOf(result));
	}

	public BooleanValue getStaticAnalysisResult(GNLResource resource)
	{
		return (BooleanValue)staticAnalysisResults.get(resource);
	}

	protected ExprNamePrefixLinkbaseMap getExprNamePrefixLinkbaseMap()
	{
		return exprNamePrefixLinkbaseMap;
	}

	/**
	 * Starts from the owning linkbase's system id. It then resolves, in order, the linkbase base,
	 * the link declaration's xml:base and the resource's xml:base, each against the result so far,
	 * so the innermost base is applied last. Successful results are cached per resource.
	 */
	protected URI getBaseURI(GNLResource resource)
	{
		synchronized(baseURIs){
			URI baseURI4UserResource = (URI)baseURIs.get(resource);
			if(baseURI4UserResource == null)
			{
				String baseUriStr = resource.getOwnerLinkbase().getSystemId();	//linkbase path

				String s = resource.getBaseURI_Linkbase();
				if(s != null){
					baseUriStr = URIUtils.toAbsoluteURIString(baseUriStr, s);
				}

				s = resource.getBaseURI_UserXLinkDecl();	//user linkdecl baseuri(xml:base)
				if(s != null)
					baseUriStr = URIUtils.toAbsoluteURIString(baseUriStr, s);
				s = resource.getBaseURI_UserResource();		//user resource baseuri(xml:base)
				if(s != null)
					baseUriStr = URIUtils.toAbsoluteURIString(baseUriStr, s);

				// A null string leaves the result null, and nothing is cached.
				if(baseUriStr != null)
				{
					try
					{
						baseURI4UserResource = new URI(baseUriStr);
					}
					catch(URISyntaxException ex)
					{
						// retry with an escaped form; on failure the result stays null
						try{
							baseUriStr = URIUtils.toEscapedAbsoluteURIString(baseUriStr);
							baseURI4UserResource = new URI(baseUriStr);
						}catch(Exception e){
						}
					}
				}

				if(baseURI4UserResource != null)
					baseURIs.put(resource, baseURI4UserResource);
			}

			return baseURI4UserResource;
		}
	}

	public void setSchemaCorpus(SchemaCorpus schemaCorpus)
	{
		this.schemaCorpus = schemaCorpus;
	}

	public SchemaCorpus getSchemaCorpus()
	{
		return this.schemaCorpus;
	}

	/**
	 * Gives one sinker per parent key, created on first request and reused afterwards.
	 */
	public ExprQNameSinker getExprQNameSinker(Object parent)
	{
		synchronized(exprQNameSinkers){
			ExprQNameSinker exprQNameSinker = (ExprQNameSinker)exprQNameSinkers.get(parent);
			if(exprQNameSinker == null)
			{
				exprQNameSinker = new ExprQNameSinker();
				exprQNameSinkers.put(parent, exprQNameSinker);
			}

			return exprQNameSinker;
		}
	}

	public void clearAllParsedResourceInfo()
	{
		synchronized(parsedResourceInfos){
			parsedResourceInfos.clear();
		}
	}

	public ParsedResourceInfo getParsedResourceInfo(FLResource resource)
	{
		synchronized(parsedResourceInfos){
			return (ParsedResourceInfo)parsedResourceInfos.get(resource);
		}
	}

	/**
	 * Builds and caches one ParsedResourceInfo per resource, entirely under the cache lock. The
	 * init methods receive this context and may call back into it; Java monitors are reentrant, so
	 * a nested call on the same thread does not block. If an init method throws, nothing is stored
	 * and the next call tries again.
	 */
	public ParsedResourceInfo initializeWhereNeeded(FLResource resource) throws FormulaLinkEvaluateException
	{
		synchronized(parsedResourceInfos){
			ParsedResourceInfo parsedResourceInfo = (ParsedResourceInfo)parsedResourceInfos.get(resource);
			if(parsedResourceInfo != null)
			{
				return parsedResourceInfo;
			}

			parsedResourceInfo = new ParsedResourceInfo();

			// Dispatch codes used: 0 is a filter; 1 is a variable (subtype 0 fact, 1 general); 2
			// is a function; 3 is a precondition; 4 and 9 are parameters; 5 is a variable set; 6
			// is a consistency assertion; 8 is an equality definition; 10 is a custom function
			// implementation. Any other code throws a RuntimeException.
			switch(resource.getFormulaResourceType())
			{
				case (short)0:
					FilterBase.initialize((FLFilter)resource, parsedResourceInfo, this);
					break;

				case 1:
					// A variable subtype other than 0 or 1 runs no initializer, but the empty info
					// object is still cached.
					switch(((FLVariable)resource).getVariableType()){
						case 0:
							EVFLFactVariable.initialize((FLFactVariable)resource, parsedResourceInfo, this);
							break;

						case 1:
							EVFLGeneralVariable.initialize((FLGeneralVariable)resource, parsedResourceInfo, this);
							break;
					}

					break;

				case 2:
					CustomFunctionWrapper.initialize((FLFunction)resource, parsedResourceInfo, this);
					break;

				case 3:
					VariableSetEvaluator.preconditionInitialize((FLPrecondition)resource, parsedResourceInfo, this);
					break;

				case 4:
				case 9:
					EVFLParameter.initialize((FLParameter)resource, parsedResourceInfo, this);
					break;

				case 5:
					FLVariableSet varset = (FLVariableSet)resource;
					// Variable-set type 0 is a formula and type 1 an assertion (0 existence, 1
					// value). Other values leave the info empty but cached.
					switch(varset.getVariableSetType())
					{
						case 0:
							EVFLFormula.initialize((FLFormula)resource, parsedResourceInfo, this);
							break;

						case 1:
							FLVariableSetAssertion vsAssertion = (FLVariableSetAssertion) varset;
							switch(vsAssertion.getVariableSetAssertionType()){
								case 0:
									EVFLExistenceAssertion.initialize((FLExistenceAssertion) resource, parsedResourceInfo, this);
									break;

								case 1:
									EVFLValueAssertion.initialize((FLValueAssertion) resource, parsedResourceInfo, this);
									break;
							}

							break;
					}

					break;

				case 6:
					EVFLConsistencyAssertion.initialize((FLConsistencyAssertion)resource, parsedResourceInfo, this);
					break;

				case 8:
					EVFLEqualityDefinition.initialize((FLEqualityDefinition)resource, parsedResourceInfo, this);
					break;

				case 10:
					CustomFunctionImplementationWrapper.initialize((FLCustomFunctionImplementation)resource, parsedResourceInfo, this);
					break;

				default:
					throw new RuntimeException("initialize error.");
			}

			// Stored only after initialization completes, so a failed initialization leaves no
			// entry.
			parsedResourceInfos.put(resource,parsedResourceInfo);

			return parsedResourceInfo;
		}
	}

	/**
	 * Creates one VariableSetResourceInformation per variable set on first request.
	 */
	public VariableSetResourceInformation getVariableSetResource(FLVariableSet evaluationVariableSet)
	{
		synchronized(variableSetResources){
			VariableSetResourceInformation cctx = (VariableSetResourceInformation)variableSetResources.get(evaluationVariableSet);
			if(cctx == null)
			{
				cctx = new VariableSetResourceInformation(evaluationVariableSet);
				variableSetResources.put(evaluationVariableSet, cctx);
			}

			return cctx;
		}
	}

	/**
	 * When nothing is stored, a fresh empty set is returned but not kept. Adding to it changes
	 * nothing here unless it is passed to setUsedGlobalVarNameSet.
	 */
	public Set<QName> getUsedGlobalVarNameSet(FLResource resource)
	{
		Set<QName> usedNames = usedGlobalVarNames.get(resource);
		if(usedNames == null)
			usedNames = new HashSet<QName>();

		return usedNames;
	}

	public void setUsedGlobalVarNameSet(FLResource resource, Set<QName> usedSet)
	{
		usedGlobalVarNames.put(resource, usedSet);
	}

	public boolean containsMustGlobalVarName(QName name)
	{
		if(mustGlobalVarNames.contains(name))
			return true;
		else
			return false;
	}

	public boolean hasMustGlobalVars()
	{
		if(mustGlobalVarNames.size() > 0)
			return true;

		return false;
	}

	public void addAllMustGlobalVarNameSet(Collection<QName> set)
	{
		mustGlobalVarNames.addAll(set);
	}

	/**
	 * A null array throws NullPointerException at names.length.
	 */
	public void addMustGlobalVarNameSet(QName[] names)
	{
		int size = names.length;
		for(int i = 0;i < size;i++)
		{
			mustGlobalVarNames.add(names[i]);
		}
	}

	/**
	 * Caches per variable the filter resources built from its FILTER_RESOLVING_AND_ORDERING filter
	 * link models. This map is shared with variable-set and boolean-filter entries, which are told
	 * apart only by their key objects.
	 */
	public EVFilterResource[] getFilterResources(FLFactVariable ownerVariable)
	{
		synchronized(filterResources){
			EVFilterResource[] filterCtxts = (EVFilterResource[])filterResources.get(ownerVariable);
			if(filterCtxts != null)
				return filterCtxts;

			GNLLinkModelList models = ownerVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			filterCtxts = FormulaUtils.getFilterResources(models);

			filterResources.put(ownerVariable, filterCtxts);

			return filterCtxts;
		}
	}

	/**
	 * Replaces any cached entry, so later getFilterResources calls for this variable return the
	 * given array.
	 */
	public void setFilterResources(FLFactVariable ownerVariable, EVFilterResource[] filterCtxts)
	{
		synchronized(filterResources){
			filterResources.put(ownerVariable, filterCtxts);
		}
	}

	public EVFilterResource[] getFilterResources(FLVariableSet variableSet)
	{
		synchronized(filterResources){
			EVFilterResource[] filterCtxts = (EVFilterResource[])filterResources.get(variableSet);
			if(filterCtxts != null)
				return filterCtxts;

			GNLLinkModelList models = variableSet.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			int flSize = models.size();
			// Wraps each link model in an EVFilterResource in model order. An empty model list
			// yields an empty array, which is cached.
			filterCtxts = new EVFilterResource[flSize];
			for(int i = 0;i < flSize;i++)
			{
				FLVariableSetFilterLinkModel linkModel = (FLVariableSetFilterLinkModel)models.get(i);
				filterCtxts[i] = new EVFilterResource(linkModel);
			}

			filterResources.put(variableSet, filterCtxts);

			return filterCtxts;
		}
	}

	/**
	 * Same caching as for fact variables, but it reads the boolean filter's sub-filter link
	 * models.
	 */
	public EVFilterResource[] getSubFilterResources(FLBooleanFilter fBF)
	{
		synchronized(filterResources){
			EVFilterResource[] filterCtxts = (EVFilterResource[])filterResources.get(fBF);
			if(filterCtxts != null)
				return filterCtxts;

			GNLLinkModelList models = fBF.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			filterCtxts = FormulaUtils.getFilterResources(models);

			filterResources.put(fBF, filterCtxts);

			return filterCtxts;
		}
	}

	public void setEqualityDefinition(QName concept_QName, FLEqualityDefinition equalityDefinition)
	{
		equalityDefinitions.put(concept_QName, equalityDefinition);
	}

	public FLEqualityDefinition getEqualityDefinition(QName concept_QName)
	{
		// Returns null for an empty map, the same as the lookup below would.
		if(equalityDefinitions.size() == 0)
			return null;

		else
			return (FLEqualityDefinition)equalityDefinitions.get(concept_QName);

	}

	public boolean hasEqualityDefinition()
	{
		if(equalityDefinitions.size() > 0)
			return true;
		else
			return false;
	}

	public AssertionSetResourceInformation getAssertionSetResourceInformation(FLAssertionSet assertionSet)
	{
		// The cast holds because createResourceInformation builds an AssertionSetContextImpl for
		// an FLAssertionSet.
		return (AssertionSetResourceInformation)createResourceInformation(assertionSet);
	}


	public ResourceInformationImpl makeAssertionResourceInfo(FLResource assertion)
	{
		return createResourceInformation(assertion);
	}

	public ResourceInformation makeVariableSetResourceInfo(FLVariableSet flResource)
	{
		return createResourceInformation(flResource);
	}

	public ResourceInformation makeVariableResourceInfo(FLResource flResource)
	{
		return createResourceInformation(flResource);
	}

	public FormulaResourceInformationImpl makeFormulaResourceInfo(FLFormula formula)
	{
		return (FormulaResourceInformationImpl)createResourceInformation(formula);
	}

	/**
	 * Returns one cached information object per resource. The first matching instanceof test picks
	 * the class, so the assertion and formula checks come before the broader variable checks. An
	 * unmatched type returns null and caches nothing.
	 */
	private ResourceInformationImpl createResourceInformation(FLResource flResource)
	{
		synchronized(resourceInfos){
			ResourceInformationImpl resourceInfo = (ResourceInformationImpl)resourceInfos.get(flResource);
			if(resourceInfo != null)
				return resourceInfo;

			if(flResource instanceof FLExistenceAssertion)
			{
				resourceInfo = new ExistenceAssertionResourceInformationImpl((FLExistenceAssertion)flResource);
			}
			else if(flResource instanceof FLValueAssertion)
			{
				resourceInfo = new ValueAssertionResourceInformationImpl((FLValueAssertion)flResource);
			}
			else if(flResource instanceof FLConsistencyAssertion)
			{
				resourceInfo = new ConsistencyAssertionResourceInformationImpl((FLConsistencyAssertion)flResource);
			}
			else if(flResource instanceof FLFormula)
			{
				resourceInfo = new FormulaResourceInformationImpl((FLFormula)flResource);
			}
			else if(flResource instanceof FLFactVariable)
			{
				resourceInfo = new FactVariableResourceInformationImpl((FLFactVariable)flResource);
			}
			else if(flResource instanceof FLGeneralVariable)
			{
				resourceInfo = new GeneralVariableResourceInformationImpl((FLGeneralVariable) flResource);
			}
			else if(flResource instanceof FLInstance)
			{
				resourceInfo = new InstanceResourceInformationImpl((FLInstance)flResource);
			}
			else if(flResource instanceof FLParameter)
			{
				resourceInfo = new ParameterResourceInformationImpl((FLParameter)flResource);
			}
			else if(flResource instanceof FLAssertionSet)
			{
				resourceInfo = new AssertionSetContextImpl((FLAssertionSet)flResource);
			}
			else
			{
				return null;
			}

			resourceInfos.put(flResource,resourceInfo);

			return resourceInfo;
		}
	}

	public QName[] getDefinedParameterAndInstanceNames()
	{
		return definedParameterAndInstanceNames;
	}

	public QName[] getDefinedInstanceNames()
	{
		return definedInstanceNames;
	}

	public QName[] getDefinedParameterNames()
	{
		return definedParameterNames;
	}

	public void setDefinedParameterNames(QName[] names)
	{
		definedParameterNames = names;
	}

	/**
	 * Builds three name arrays from sets, so their order follows HashSet iteration rather than
	 * declaration order.
	 */
	public void setParameterInfo(FLParameter[] flParameters, FLInstance[] flInstances)
	{
	    Set<QName> definedParameterAndInstanceNamesSet = new HashSet<QName>();

	    // instance names, including the standard input and output instances
	    Set<QName> definedInstanceNamesSet = new HashSet<QName>();
	    if(flInstances != null){
	        for(FLInstance flInstance : flInstances){
	            definedInstanceNamesSet.add(flInstance.getName());
	        }
	    }
	    // Added even when flInstances is null or empty, so definedInstanceNames always holds both
	    // standard instance names.
	    definedInstanceNamesSet.add(InstanceResource.STANDARD_INPUT_INSTANCE_QNAME);
	    definedInstanceNamesSet.add(InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME);
	    definedInstanceNames = definedInstanceNamesSet.toArray(new QName[0]);

	    //Set parameters + instances
	    definedParameterAndInstanceNamesSet.addAll(definedInstanceNamesSet);

	    Set<QName> definedParametersSet = new HashSet<QName>();
	    if(flParameters != null){
	        for(FLParameter flParameter : flParameters){
	          definedParametersSet.add(flParameter.getName());
	        }
	    }
	    definedParameterNames = definedParametersSet.toArray(new QName[0]);

	    // A name used by both a parameter and an instance appears once in the combined array.
	    definedParameterAndInstanceNamesSet.addAll(definedParametersSet);
	    definedParameterAndInstanceNames = definedParameterAndInstanceNamesSet.toArray(new QName[0]);
	}

	public FLFormula[] getAllFormulae()
	{
		return allFormulae;
	}

	public FLFormula[] getFormulaeNotUnderAssertion()
	{
		return this.formulaeNotUnderAssertion;
	}

	public FLFormula[] getFormulaeUnderAssertion()
	{
		return this.formulaeUnderAssertion;
	}

	public FLParameter[] getParameters()
	{
		return this.parameters;
	}

	public EVVariableResource[] getInitializedGlobalParameterResources()
	{
		return initializedGlobalParameterResources;
	}

	public void setInitializedGlobalParameterResources(EVVariableResource[] arrayList)
	{
		initializedGlobalParameterResources = arrayList;
	}

	/**
	 * Null until setInitializedGlobalInstanceResources is called.
	 */
	public EVVariableResource[] getInitializedGlobalInstanceResources()
	{
		return initializedGlobalInstanceResources;
	}

	public void setInitializedGlobalInstanceResources(EVVariableResource[] arrayList)
	{
		initializedGlobalInstanceResources =arrayList;
	}


	public Chaining getChainig()
	{
		return chaining;
	}

	public FLInstance[] getAllInstanceResources()
	{
		return this.instances;
	}

	/**
	 * Returns one instance array per mapped assertion, in HashMap value order.
	 */
	public FLInstance[][] getAssertionInstances()
	{
		List assertioninstanceList = new ArrayList(assertionInstancesMap.values());
		return (FLInstance[][])assertioninstanceList.toArray(new FLInstance[0][]);
	}

	public FLInstance[] getAssertionInstances(FLAssertion assertion)
	{
		// Gives null for an assertion that no instance links to.
		return (FLInstance[])assertionInstancesMap.get(assertion);
	}

	public void setResourcesInMultiVarSets(Set<FLResource> set)
	{
	    // Replaces the set outright; a null set makes isResourcesUsedInMultiVarSets throw a
	    // NullPointerException.
	    resourcesInMultiVarSets = set;
	}

	public boolean isResourcesUsedInMultiVarSets(FLResource resource)
	{
	    return resourcesInMultiVarSets.contains(resource);
	}

	/**
	 * The body is empty, so calling it does nothing.
	 */
	public void debugPrintResourcesInMultiVarSets()
	{
	}

}
