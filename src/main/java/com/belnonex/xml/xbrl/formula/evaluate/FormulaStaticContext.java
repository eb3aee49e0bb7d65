package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputAspectConditionTablePerVarSet;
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
import com.belnonex.xml.xbrl.formula.model.FLTuple;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a class set the information of a formula link to be evaluated.
 * 
 */
public class FormulaStaticContext {
    // formula link
    private final FLFormulaLink flink;

    // information of a formula link
    // the names of the parameters and instances
    private QName[] definedParameterAndInstanceNames = new QName[0];
    private QName[] definedInstanceNames = new QName[0];
    private QName[] definedParameterNames = new QName[0];

    // all linkroles
    private String[] linkroles = new String[0];
    // structure
    private FLFormula[] allTopFormulae = new FLFormula[0];
    private FLResource[] allAssertions = new FLResource[0];
    private FLFormula[] flFormulaeNotUnderAssertions = new FLFormula[0];
    private FLFormula[] flFormulaeUnderAssertions = new FLFormula[0];
    private FLParameter[] allParameters = new FLParameter[0];
    private FLTuple[] allTopTuples = new FLTuple[0];
    private boolean hasVariablesScopedVarSets = false;
    private FLInstance[] flAllInstances = new FLInstance[0];
    /**
     * Only assertions reached from instances that list assertions become keys here.
     */
    private Map<FLAssertion, FLInstance[]> assertionInstancesMap = new HashMap<FLAssertion, FLInstance[]>();

    // instance processing
    private final Chaining chaining;

    // function
    // key:a name of a function
    // value:a corresponding function resource
    private Map<QName, FLFunction> resourceFuncMap = new HashMap<QName, FLFunction>();

    // static analysis result per resource
    private Map<GNLResource, BooleanValue> staticAnalysisResult =
            new LinkedHashMap<GNLResource, BooleanValue>();

    // key:a qname of one aspect(Typed dimension QName), value:aspect test
    // informations equality definition
    private Map<QName, FLEqualityDefinition> typedDomainToTypedDimensionAspectTestMap =
            new HashMap<QName, FLEqualityDefinition>();

    // names of global variables that must be available
    private Set<QName> mustGlobalVarNameMap = new HashSet<QName>();
    /**
     * This stays null until set, which tells an uninitialized state apart from an empty set of
     * resources.
     */
    private EVVariableResource[] allParameterResources = null;
    private Set<FLResource> resourcesUsedInMultiRules = new HashSet<FLResource>();

    // schema corpus
    private SchemaCorpus corpus;
    private EVVariableResource[] allInstanceResources = null;

    // key : variable set name, value : accessible functions
    private Map<String, FLFunction[]> resourceAccessibleFuncQNamesMap =
            new HashMap<String, FLFunction[]>();

    // the base uri of each resource
    private Map<GNLResource, URI> baseURIMap = new HashMap<GNLResource, URI>();
    private Map<Object, ExprQNameSinker> exprQNameSinkerMap =
            new HashMap<Object, ExprQNameSinker>();

    // each resource information
    private Map<FLVariableSet, VariableSetResourceInformation> variableSetInfoMap =
            new HashMap<FLVariableSet, VariableSetResourceInformation>();
    // the resource information of a filter
    private Map<Object, EVFilterResource[]> filterInfoMap =
            new HashMap<Object, EVFilterResource[]>();
    private Map<FLResource, ResourceInformationImpl> resourceMap =
            new HashMap<FLResource, ResourceInformationImpl>();
    /**
     * Entries stay until clearAllParsedResourceInfo is called.
     */
    private Map<FLResource, ParsedResourceInfo> parsedInfoMap =
            new HashMap<FLResource, ParsedResourceInfo>();

    private ExprNamePrefixLinkbaseMap exprNamePrefixManager =
            new ExprNamePrefixLinkbaseMap();

    // the global variable names used in each resource
    private Map<FLResource, Set<QName>> usedGlobalVarNameMap =
            new HashMap<FLResource, Set<QName>>();

    // input aspect condition table per variableset
    private InputAspectConditionTablePerVarSet inputAspectConditionTable = null;

    //
    // constructor
    //

    /**
     * a constructor.
     * 
     * @param flink a formula link
     */
    public FormulaStaticContext(FLFormulaLink flink) {
        this.flink = flink;
        // The chaining is built before setFLinkInfo runs. It receives this context while the
        // structure arrays still hold their empty defaults.
        this.chaining = new Chaining(this);

        // With a null link, every structure array stays zero-length and getFunctionsDefined
        // returns an empty array.
        if (this.flink != null) {
            // get the information needed for linkbase of variableset
            setFLinkInfo();
        }
    }

    /**
     * This method gets the information of a formula resource.
     */
    private void setFLinkInfo() {
        // the information of a formula resource
        this.allParameters = FormulaUtils.getParameters(flink);
        this.allTopFormulae = FormulaUtils.getFormulaeIsolateOrUnderAssertion(flink);
        this.allAssertions = FormulaUtils.getAssertions(flink);
        this.flFormulaeNotUnderAssertions = FormulaUtils.getFormulaeIsolate(flink);
        this.flFormulaeUnderAssertions = FormulaUtils.getFormulaeUnderAssertion(flink);
        this.hasVariablesScopedVarSets =
                hasVariablesScopes(this.allTopFormulae, this.allTopTuples, this.allAssertions);
        // flAllInstances must be set before setParameterInfo and the assertion scan below read it.
        this.flAllInstances = FormulaUtils.getInstances(flink);

        // the role of linkbase
        Set<String> linkbaseRoleSet = new LinkedHashSet<String>();
        GNLLinkbaseList linkbaseList = this.flink.getAllLinkbases();
        int i, size = linkbaseList.size();
        for (i = 0; i < size; i++) {
            GNLLinkDeclList linkDefs = linkbaseList.get(i).getLinkDecls();
            for (int j = 0, size1 = linkDefs.size(); j < size1; j++) {
                linkbaseRoleSet.add(linkDefs.get(j).getRole());
            }
        }
        // The LinkedHashSet drops repeated roles and keeps first-seen order, so roles r1, r2, r1
        // across two linkbases give [r1, r2]. With no link declarations, the zero-length default
        // stays.
        if (linkbaseRoleSet.size() != 0) {
            String[] linkRoles = new String[0];
            this.linkroles = linkbaseRoleSet.toArray(linkRoles);
        }

        setParameterInfo(this.allParameters, this.flAllInstances);

        Map<FLInstance, FLResource[]> instanceAssertionMap =
                new HashMap<FLInstance, FLResource[]>();
        for (int x = 0, y = flAllInstances.length; x < y; x++) {
            FLInstance instance = flAllInstances[x];
            FLResource[] as = FormulaUtils.getInstanceAssertions(instance);
            // Instances with no assertions are left out, so assertionInstancesMap only holds
            // assertions reached from some instance.
            if (as != null && as.length > 0) {
                instanceAssertionMap.put(instance, as);
            }
        }

        // when the instance uses assertion, calculate all instances used
        // under the assertion
        Iterator<Map.Entry<FLInstance, FLResource[]>> entries =
                instanceAssertionMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<FLInstance, FLResource[]> entry = entries.next();
            FLResource[] set = entry.getValue();
            for (int j = 0, cnt = set.length; j < cnt; j++) {
                // Entries that are not FLAssertion are skipped. An assertion shared by several
                // instances has its instances looked up once, the first time it is seen.
                if (set[j] instanceof FLAssertion) {
                    FLAssertion flas = (FLAssertion) set[j];
                    if (!assertionInstancesMap.containsKey(flas)) {
                        FLInstance[] instances = FormulaUtils.getAssertionInstances(flas);
                        assertionInstancesMap.put(flas, instances);
                    }
                }
            }
        }

        // get the functions defined in the linkbase
        FLFunction[] flFuncs = getFunctionsDefined(null);
        for (int i1 = 0, j = flFuncs.length; i1 < j; i1++) {
            // When two functions share a name, the later one in the array replaces the earlier one
            // in the map.
            resourceFuncMap.put(flFuncs[i1].getName(), flFuncs[i1]);
        }
    }

    // General

    /**
     * This method gets a formula link .
     * 
     * @return FLFormulaLink a formula link
     */
    public FLFormulaLink getFormulaLink() {
        return flink;
    }

    /**
     * This method gets linkroles of formula linkbase.
     * 
     * @return String[] linkroles
     */
    public String[] getAllLinkrolesInFormulaLinkbase() {
        // This returns the stored array itself, so callers must not change it.
        return this.linkroles;
    }

    /**
     * This method returns true if there are variables-scoped variable sets.
     * 
     * @return boolean variables-scoped variable sets exist
     */
    public boolean hasVariablesScoped() {
        return this.hasVariablesScopedVarSets;
    }

    /**
     * This method gets the array of functions accessible from a variableset
     * with the given name.
     * 
     * @param vsName a variable set name
     * @return FLFunction[] functions
     */
    public FLFunction[] getFunctionsDefined(String vsName) {
        if (flink == null) {
            return new FLFunction[0];
        }

        // The null key is allowed in this map and holds the functions of the whole link, as used
        // by setFLinkInfo. The cached array is shared between all callers, so it must not be
        // changed.
        synchronized (resourceAccessibleFuncQNamesMap) {
            FLFunction[] flFuncs = resourceAccessibleFuncQNamesMap.get(vsName);
            if (flFuncs != null) {
                return flFuncs;
            }
            flFuncs = FormulaUtils.getFuncs(flink, vsName);
            resourceAccessibleFuncQNamesMap.put(vsName, flFuncs);
            return flFuncs;
        }
    }

    /**
     * This method gets a user-defined function.
     * 
     * @param name a function name
     * @return FLFunction function
     */
    public FLFunction getCustomFunction(QName name) {
        return resourceFuncMap.get(name);
    }

    // to set/get the static analysis result of resources in formula link
    /**
     * This method sets a result of the static check of a resource. A valid
     * result does not overwrite an already recorded result.
     * 
     * @param resource a GNLResource
     * @param isValid a boolean value
     */
    protected void setStaticAnalysisResult(GNLResource resource, boolean isValid) {
        // A false result is always stored and replaces any earlier value, but a true result is
        // only stored when nothing is recorded yet, so one failed check keeps the resource
        // invalid. For example, false then true ends as false, and true then false also ends as
        // false.
        if (isValid && staticAnalysisResult.containsKey(resource)) {
            return;
        }

        // The map is a LinkedHashMap, so replacing a value keeps the resource at the position of
        // its first record. getAvailableVariableSets therefore lists variable sets in first-record
        // order.
        staticAnalysisResult.put(resource, BooleanValue.valueOf(isValid));
    }

    /**
     * This method returns whether the resource is valid statically.
     * 
     * @param resource a GNLResource
     * @return boolean valid statically
     */
    public boolean isValidStatically(GNLResource resource) {
        BooleanValue b = staticAnalysisResult.get(resource);
        return b != null && b.booleanValue();
    }

    // EXPRNAME PREFIX MANAGER
    /**
     * This method gets the ExprName prefix mapping per linkbase.
     * 
     * @return ExprNamePrefixLinkbaseMap Expression Name Prefix mapping
     */
    protected ExprNamePrefixLinkbaseMap getExprNamePrefixLinkbaseMap() {
        return exprNamePrefixManager;
    }

    /**
     * This method gets a URI of a base of this element.
     * <p>
     * The URI is resolved from the system id of the linkbase, the base URI of
     * the linkbase, the base URI of the user-defined link declaration and the
     * base URI of the resource.
     * </p>
     * 
     * @param resource a gnlresource
     * @return URI a uri
     */
    protected URI getBaseURI(GNLResource resource) {
        synchronized (baseURIMap) {
            URI uri = baseURIMap.get(resource);
            if (uri == null) {
                // Each base is resolved against the one before it, in this order: linkbase system
                // id, linkbase base URI, link declaration base URI, resource base URI. A later
                // relative base refines an earlier one, and a null step is skipped.
                String base = resource.getOwnerLinkbase().getSystemId();
                String gl = resource.getBaseURI_Linkbase();
                if (gl != null) {
                    base = URIUtils.toAbsoluteURIString(base, gl);
                }
                String xd = resource.getBaseURI_UserXLinkDecl();
                if (xd != null) {
                    base = URIUtils.toAbsoluteURIString(base, xd);
                }
                String dr = resource.getBaseURI_UserResource();
                if (dr != null) {
                    base = URIUtils.toAbsoluteURIString(base, dr);
                }

                if (base != null) {
                    try {
                        uri = new URI(base);
                    } catch (URISyntaxException e) {
                        // If the resolved string is not a valid URI, a second attempt uses its
                        // escaped form. If that also fails, the result stays null.
                        try {
                            uri = new URI(URIUtils.toEscapedAbsoluteURIString(base));
                        } catch (Exception e1) {
                            // nothing to do
                        }
                    }
                }

                // A null URI is never cached, so a resource without a usable base is resolved
                // again on every call.
                if (uri != null) {
                    baseURIMap.put(resource, uri);
                }
            }
            return uri;
        }
    }

    // SCHEMACORPUS
    /**
     * This method sets a schemacorpus.
     * 
     * @param corpus a schemacorpus
     */
    public void setSchemaCorpus(SchemaCorpus corpus) {
        this.corpus = corpus;
    }

    /**
     * This method gets a schemacorpus set by the set method.
     * 
     * @return SchemaCorpus a schemacorpus
     */
    public SchemaCorpus getSchemaCorpus() {
        return this.corpus;
    }

    // ExprQNameSinker
    /**
     * This method gets the ExprQNameSinker for the given object, creating one
     * if there is none.
     * 
     * @param o the owner object
     * @return ExprQNameSinker names Stored
     */
    public ExprQNameSinker getExprQNameSinker(Object o) {
        synchronized (exprQNameSinkerMap) {
            ExprQNameSinker qs = exprQNameSinkerMap.get(o);
            // Each key object gets one sinker for the life of this context, matched by the key's
            // equals.
            if (qs == null) {
                qs = new ExprQNameSinker();
                exprQNameSinkerMap.put(o, qs);
            }
            return qs;
        }
    }

    // ParsedResourceInfo
    /**
     * This method clears the information parsed of all resources in formula link
     */
    public void clearAllParsedResourceInfo() {
        synchronized (parsedInfoMap) {
            // After clearing, the next initializeWhereNeeded call parses each resource again.
            // Resource information, filter resources and the other caches are kept.
            parsedInfoMap.clear();
        }
    }

    /**
     * This method gets the information parsed of the resource in formula link
     * 
     * @param resource a GNLResource
     * @return ParsedResourceInfo a parsed information
     */
    public ParsedResourceInfo getParsedResourceInfo(FLResource resource) {
        synchronized (parsedInfoMap) {
            return parsedInfoMap.get(resource);
        }
    }

    /**
     * This method initializes a resource when necessary.
     * 
     * <p>
     * This initializes filters, variables, functions, preconditions,
     * parameters, instances, formulas, assertions, tuples, consistency
     * assertions, equality definitions and function implementations.
     * </p>
     * 
     * @param resource a gnlresource
     * @return ParsedResourceInfo a initialized result of a resource
     * @throws FormulaLinkEvaluateException
     */
    public ParsedResourceInfo initializeWhereNeeded(FLResource resource)
            throws FormulaLinkEvaluateException {
        // The lookup, the initialization and the caching all run under the parsedInfoMap lock, so
        // each resource is parsed at most once between clears. An initializer that calls back into
        // this method on the same thread re-enters the lock, while other threads wait.
        synchronized (parsedInfoMap) {
            ParsedResourceInfo pri = parsedInfoMap.get(resource);
            if (pri != null) {
                return pri;
            }
            pri = new ParsedResourceInfo();
            // The type codes come from getFormulaResourceType. An unknown outer code throws before
            // anything is cached, so a later call tries again.
            switch (resource.getFormulaResourceType()) {
                case FLResource.FORMULA_RESOURCE_TYPE_FILTER:
                    // filter
                    FilterBase.initialize((FLFilter) resource, pri, this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_VARIABLE:
                {
                    FLVariable fv = (FLVariable) resource;
                    // A variable type matching neither case leaves the ParsedResourceInfo
                    // untouched, and that empty result is still cached below.
                    switch (fv.getVariableType()) {
                        case FLVariable.VARIABLE_TYPE_FACT_VARIABLE:
                            // fact variable
                            EVFLFactVariable.initialize((FLFactVariable) fv, pri, this);
                            break;
                        case FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE:
                            // general variable
                            EVFLGeneralVariable.initialize((FLGeneralVariable) fv, pri, this);
                            break;
                    }
                    break;
                }
                case FLResource.FORMULA_RESOURCE_TYPE_PARAMETER:
                case FLResource.FORMULA_RESOURCE_TYPE_INSTANCE:
                    // parameter/instance
                    EVFLParameter.initialize((FLParameter) resource, pri, this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET:
                    // As with variable types, an unmatched variable set type or assertion type
                    // caches an empty result.
                    switch (((FLVariableSet) resource).getVariableSetType()) {
                        case FLVariableSet.VARIABLESET_TYPE_FORMULA:
                            // formula
                            EVFLFormula.initialize((FLFormula) resource, pri, this);
                            break;
                        case FLVariableSet.VARIABLESET_TYPE_TUPLE:
                            // tuple
                            EVFLTuple.initialize((FLTuple) resource, pri, this);
                            break;
                        case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
                            // assertion
                            FLVariableSetAssertion va = (FLVariableSetAssertion) resource;
                            switch (va.getVariableSetAssertionType()) {
                                case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_VALUE:
                                    // value assertion
                                    EVFLValueAssertion.initialize((FLValueAssertion) resource, pri,
                                            this);
                                    break;
                                case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE:
                                    // existence assertion
                                    EVFLExistenceAssertion.initialize((FLExistenceAssertion) resource,
                                            pri, this);
                                    break;
                            }
                            break;
                    }
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_ASSERTION:
                    // consistency assertion
                    EVFLConsistencyAssertion.initialize((FLConsistencyAssertion) resource, pri,
                            this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_FUNCTION:
                    // custom(or common) function
                    CustomFunctionWrapper.initialize((FLFunction) resource, pri, this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_PRECONDITION:
                    // precondition
                    VariableSetEvaluator.preconditionInitialize((FLPrecondition) resource, pri, this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_CUSTOM_FUNCTION_IMPLEMENTATION:
                    // function implementation
                    CustomFunctionImplementationWrapper.initialize((FLCustomFunctionImplementation) resource, pri, this);
                    break;
                case FLResource.FORMULA_RESOURCE_TYPE_EQUALITY_DEFINITION:
                    // equality definition
                    EVFLEqualityDefinition.initialize((FLEqualityDefinition) resource, pri, this);
                    break;
                default:
                    throw new RuntimeException("initialize error.");
            }
            // The result is cached only after the initializer returns normally. If the initializer
            // throws, nothing is stored and the next call parses again.
            parsedInfoMap.put(resource, pri);
            return pri;
        }
    }

    //
    // variable resource information per variableset
    //
    /**
     * This method gets the resource information of a variableset, creating it
     * if there is none.
     * 
     * @param fVariableSet a variable set
     * @return VariableSetResourceInformation resource information
     */
    public VariableSetResourceInformation getVariableSetResource(FLVariableSet fVariableSet) {
        synchronized (variableSetInfoMap) {
            VariableSetResourceInformation v = variableSetInfoMap.get(fVariableSet);
            if (v == null) {
                // Each variable set gets one information object, created on first request and
                // reused afterwards.
                v = new VariableSetResourceInformation(fVariableSet);
                variableSetInfoMap.put(fVariableSet, v);
            }
            return v;
        }
    }

    //
    // global variable name list (parameter, instance) per resource
    //
    /**
     * This method gets the names of global variables used in a resource. An
     * empty set is returned when none is registered.
     * 
     * @param resource a gnlresource
     * @return Set Used global variable name
     */
    public Set<QName> getUsedGlobalVarNameSet(FLResource resource) {
        // When nothing is registered, a new empty set is returned, and adding to it registers
        // nothing. A registered set is returned as is, so changes to it show up in later lookups.
        Set<QName> set = usedGlobalVarNameMap.get(resource);
        if (set == null) {
            set = new HashSet<QName>();
        }
        return set;
    }

    /**
     * This method sets the names of global variables used in a resource.
     * 
     * @param resource a gnlresource
     * @param set global variable name set
     */
    public void setUsedGlobalVarNameSet(FLResource resource, Set<QName> set) {
        usedGlobalVarNameMap.put(resource, set);
    }

    /**
     * This method gets the names of global variables used in all resources.
     * 
     * @return Set variable name set
     */
    public Set<QName> getUsedGlobalVarNameSet() {
        // This builds a fresh union, so a name used by several resources appears once and the
        // stored sets are left untouched.
        Set<QName> resultSet = new HashSet<QName>();
        Collection<Set<QName>> collection = usedGlobalVarNameMap.values();
        Iterator<Set<QName>> iterator1 = collection.iterator();
        while (iterator1.hasNext()) {
            Set<QName> set = iterator1.next();
            resultSet.addAll(set);
        }
        return resultSet;
    }

    // global variables that must be available
    /**
     * This method checks if the name is registered as a must global variable
     * name.
     * 
     * @param qname a qname of parameter
     * @return boolean registered
     */
    public boolean containsMustGlobalVarName(QName qname) {
        return mustGlobalVarNameMap.contains(qname);
    }

    /**
     * This method returns whether any must global variable name is registered.
     * 
     * @return boolean registered names exist
     */
    public boolean hasMustGlobalVars() {
        return mustGlobalVarNameMap.size() > 0;
    }

    /**
     * This method adds must global variable names.
     * 
     * @param col qnames of variables
     */
    public void addAllMustGlobalVarNameSet(Collection<QName> col) {
        mustGlobalVarNameMap.addAll(col);
    }

    /**
     * This method adds must global variable names.
     * 
     * @param names a qname list of variables
     */
    public void addMustGlobalVarNameSet(QName[] names) {
        // A null array throws NullPointerException, and repeated names collapse into one entry.
        for (int i = 0, j = names.length; i < j; i++) {
            this.mustGlobalVarNameMap.add(names[i]);
        }
    }

    //
    // filter resources
    //
    /**
     * This method gets the filter resources of a fact variable, creating and
     * caching them if there are none.
     * 
     * @param fVariable a variable defined in this formula
     * @return EVFilterResource[] filter resources
     */
    public EVFilterResource[] getFilterResources(FLFactVariable fVariable) {
        synchronized (filterInfoMap) {
            // The fact variable, variable set and boolean filter lookups share filterInfoMap,
            // keyed by the resource object itself. An empty array is non-null, so it is cached and
            // returned like any other.
            EVFilterResource[] filterResources = filterInfoMap.get(fVariable);
            if (filterResources != null) {
                return filterResources;
            }
            filterResources = FormulaUtils.getFilterResources(
                    fVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
                            null));
            filterInfoMap.put(fVariable, filterResources);
            return filterResources;
        }
    }

    /**
     * This method sets the filter resources of a fact variable.
     * 
     * @param flfv a fact variable containing filters
     * @param fResources the filter resources of the fact variable
     */
    public void setFilterResources(FLFactVariable flfv, EVFilterResource[] fResources) {
        synchronized (filterInfoMap) {
            // This replaces whatever the getters cached, and later lookups for this variable
            // return the given array.
            filterInfoMap.put(flfv, fResources);
        }
    }

    /**
     * This method gets the filter resources of a variable set.
     * 
     * @param flvs FLVariableSet
     * @return EVFilterResource[] filter resources
     */
    public EVFilterResource[] getFilterResources(FLVariableSet flvs) {
        synchronized (filterInfoMap) {
            EVFilterResource[] filterResources = filterInfoMap.get(flvs);
            if (filterResources != null) {
                return filterResources;
            }
            GNLLinkModelList list =
                    flvs.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
            // One EVFilterResource is built per filter link model, in the order given by
            // FILTER_RESOLVING_AND_ORDERING.
            filterResources = new EVFilterResource[list.size()];
            for (int i = 0, j = list.size(); i < j; i++) {
                FLVariableSetFilterLinkModel lm = (FLVariableSetFilterLinkModel) list.get(i);
                filterResources[i] = new EVFilterResource(lm);
            }
            filterInfoMap.put(flvs, filterResources);
            return filterResources;
        }
    }

    // information per boolean filter
    public EVFilterResource[] getSubFilterResources(FLBooleanFilter bf) {
        synchronized (filterInfoMap) {
            EVFilterResource[] filterResources = filterInfoMap.get(bf);
            if (filterResources != null) {
                return filterResources;
            }
            filterResources = FormulaUtils.getFilterResources(
                    bf.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null));
            filterInfoMap.put(bf, filterResources);
            return filterResources;
        }
    }

    //
    // equality definition information
    //
    /**
     * This method sets the equality definition for a typed domain.
     * 
     * @param domain a typed domain qname
     * @param def an equality definition
     */
    public void setEqualityDefinition(QName domain, FLEqualityDefinition def) {
        // A later definition for the same domain replaces the earlier one.
        typedDomainToTypedDimensionAspectTestMap.put(domain, def);
    }

    /**
     * This method gets the equality definition for a typed domain.
     * 
     * @param domain a typed domain qname
     * @return FLEqualityDefinition
     */
    public FLEqualityDefinition getEqualityDefinition(QName domain) {
        // The size check only shortcuts the empty case; the result is the same as the plain
        // lookup.
        if (typedDomainToTypedDimensionAspectTestMap.size() == 0) {
            return null;
        }
        return typedDomainToTypedDimensionAspectTestMap.get(domain);
    }

    /**
     * This method judges if there is an equality definition.
     * 
     * @return has equality definition
     */
    public boolean hasEqualityDefinition() {
        return (typedDomainToTypedDimensionAspectTestMap.size() > 0);
    }

    // Resource information per assertion
    /**
     * This method gets resourceinformation of assertion set.
     * 
     * @param flas assertion set
     * @return AssertionSetResourceInformation resource information
     */
    public AssertionSetResourceInformation getAssertionSetResourceInformation(FLAssertionSet flas) {
        // The cast relies on makeResourceInfo building AssertionSetContextImpl for an
        // FLAssertionSet.
        return (AssertionSetResourceInformation) makeResourceInfo(flas);
    }

    //
    // Resource information per variableset
    //

    /**
     * This method gets resource information of assertion resource
     * 
     * <p>
     * existenceassertion, valueassertion, consistencyassertion
     * </p>
     * 
     * @param flas target resource
     * @return ResourceInformationImpl resource information
     */
    public ResourceInformationImpl makeAssertionResourceInfo(FLResource flas) {
        return makeResourceInfo(flas);
    }

    /**
     * This method gets resource information of a variable set.
     * 
     * @param flvs a variable set
     * @return ResourceInformation resource information
     */
    public ResourceInformation makeVariableSetResourceInfo(FLVariableSet flvs) {
        return makeResourceInfo(flvs);
    }

    /**
     * This method gets resource information of a variable resource.
     * 
     * @param flvs a variable resource
     * @return ResourceInformation resource information
     */
    public ResourceInformation makeVariableResourceInfo(FLResource flvs) {
        return makeResourceInfo(flvs);
    }

    /**
     * This method gets resource information of formula resource.
     * 
     * @param flf target formula
     * @return FormulaResourceInformationImpl resource information
     */
    public FormulaResourceInformationImpl makeFormulaResourceInfo(FLFormula flf) {
        return (FormulaResourceInformationImpl) makeResourceInfo(flf);
    }

    /**
     * This method gets resource information of a resource, creating it if
     * there is none. Unsupported resource types return null.
     * 
     * @param resource a resource
     * @return ResourceInformationImpl resource information
     */
    public ResourceInformationImpl makeResourceInfo(FLResource resource) {
        synchronized (resourceMap) {
            ResourceInformationImpl vrsc = resourceMap.get(resource);
            if (vrsc != null) {
                return vrsc;
            }
            // The first matching type wins, so a subtype test has to stay above any test for its
            // supertype. For example, a resource that is both an instance and a parameter is
            // caught by the FLInstance branch before the FLParameter one.
            if (resource instanceof FLExistenceAssertion) {
                vrsc = new ExistenceAssertionResourceInformationImpl(
                        (FLExistenceAssertion) resource);
            } else if (resource instanceof FLValueAssertion) {
                vrsc = new ValueAssertionResourceInformationImpl((FLValueAssertion) resource);
            } else if (resource instanceof FLConsistencyAssertion) {
                vrsc = new ConsistencyAssertionResourceInformationImpl(
                        (FLConsistencyAssertion) resource);
            } else if (resource instanceof FLFormula) {
                vrsc = new FormulaResourceInformationImpl((FLFormula) resource);
            } else if (resource instanceof FLFactVariable) {
                vrsc = new FactVariableResourceInformationImpl((FLFactVariable) resource);
            } else if (resource instanceof FLGeneralVariable) {
                vrsc = new GeneralVariableResourceInformationImpl((FLGeneralVariable) resource);
            } else if (resource instanceof FLInstance) {
                vrsc = new InstanceResourceInformationImpl((FLInstance) resource);
            } else if (resource instanceof FLParameter) {
                vrsc = new ParameterResourceInformationImpl((FLParameter) resource);
            } else if (resource instanceof FLAssertionSet) {
                vrsc = new AssertionSetContextImpl((FLAssertionSet) resource);
            } else if (resource instanceof FLTuple) {
                vrsc = new FormulaTupleResourceInformationImpl((FLTuple) resource);
            } else {
                // Other resource types get null, and nothing is cached for them, so every call for
                // such a resource returns null.
                return null;
            }
            resourceMap.put(resource, vrsc);
            return vrsc;
        }
    }

    // FormulaLink parameter name
    /**
     * This method gets names of parameters and instances of formula link.
     * 
     * @return QName parameter and instance
     */
    public QName[] getDefinedParameterAndInstanceNames() {
        return this.definedParameterAndInstanceNames;
    }

    /**
     * This method gets names of instances of formula link.
     * 
     * @return QName instance
     */
    public QName[] getDefinedInstanceNames() {
        return this.definedInstanceNames;
    }

    /**
     * This method gets name of parameter of formula link.
     * 
     * @return QName parameter
     */
    public QName[] getDefinedParameterNames() {
        return this.definedParameterNames;
    }

    /**
     * This method sets name of parameter of formula link.
     * 
     * @param parameterNames name of parameter
     */
    public void setDefinedParameterNames(QName[] parameterNames) {
        // Only the parameter list is replaced. definedParameterAndInstanceNames keeps the value
        // set by setParameterInfo.
        this.definedParameterNames = parameterNames;
    }

    /**
     * This method sets paramter informations
     * 
     * @param parameters parameters
     * @param instances instances
     */
    public void setParameterInfo(FLParameter[] parameters, FLInstance[] instances) {
        Set<QName> all = new HashSet<QName>();
        Set<QName> instanceNames = new HashSet<QName>();
        if (instances != null) {
            for (FLInstance instance : instances) {
                instanceNames.add(instance.getName());
            }
        }
        // The standard input and output instance names are always included, even when no instance
        // is declared.
        instanceNames.add(InstanceResource.STANDARD_INPUT_INSTANCE_QNAME);
        instanceNames.add(InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME);
        this.definedInstanceNames = instanceNames.toArray(new QName[0]);
        all.addAll(instanceNames);

        Set<QName> parameterNames = new HashSet<QName>();
        if (parameters != null) {
            for (FLParameter parameter : parameters) {
                parameterNames.add(parameter.getName());
            }
        }
        this.definedParameterNames = parameterNames.toArray(new QName[0]);
        all.addAll(parameterNames);
        // For example, instances a and b with parameter p give four instance names (a, b and the
        // two standard names), one parameter name, and five names combined. A name that is both a
        // parameter and an instance appears once in the combined array. Array order follows
        // HashSet iteration, not declaration order.
        this.definedParameterAndInstanceNames = all.toArray(new QName[0]);
    }

    // Structure
    /**
     * This method gets top level formulas in a formula linkbase.
     * 
     * @return FLFormula[] all top formula
     */
    public FLFormula[] getAllTopFormulae() {
        return this.allTopFormulae;
    }

    /**
     * This method gets top level tuples in formula linkbase.
     * 
     * @return FLTuple[] all top tuple
     */
    public FLTuple[] getAllTopTuples() {
        return this.allTopTuples;
    }

    /**
     * This method gets a list of all assertions.
     * 
     * @return FLResource[] all the instances of assertion
     */
    public FLResource[] getAllAssertions() {
        return this.allAssertions;
    }

    /**
     * This method gets a list of formulas not belonging to an assertion.
     * 
     * @return FLFormula[] formula without assertion
     */
    public FLFormula[] getFormulaeNotUnderAssertion() {
        return this.flFormulaeNotUnderAssertions;
    }

    /**
     * This method gets a list of formulas belonging to an assertion.
     * 
     * @return FLFormula[] formula under assertion
     */
    public FLFormula[] getFormulaeUnderAssertion() {
        return this.flFormulaeUnderAssertions;
    }

    /**
     * This method gets a list of parameter elements contained in formula linkbase.
     *
     * @return FLParameter[] parameter without instance
     */
    public FLParameter[] getParameters() {
        return allParameters;
    }

    /**
     * This method gets the initialized global parameters.
     * 
     * @return EVVariableResource[] a global parameter
     */
    public EVVariableResource[] getInitializedGlobalParameterResources() {
        return this.allParameterResources;
    }

    public void setInitializedGlobalParameterResources(EVVariableResource[] pvs) {
        this.allParameterResources = pvs;
    }

    public EVVariableResource[] getInitializedGlobalInstanceResources() {
        return this.allInstanceResources;
    }

    public void setInitializedGlobalInstanceResources(EVVariableResource[] pvs) {
        this.allInstanceResources = pvs;
    }

    // about instance

    /**
     * This method gets the Chaining
     * 
     * @return Chaining chaining
     */
    public Chaining getChainig() {
        return chaining;
    }

    /**
     * This method returns the instances in formula linkbase.
     * 
     * @return FLInstance[] instance
     */
    public FLInstance[] getAllInstanceResources() {
        return this.flAllInstances;
    }

    /**
     * This method gets the arrays of instances of all assertions.
     * 
     * <p>
     * An instance may appear in more than one array.
     * </p>
     * 
     * @return FLInstance[][] assertion instance
     */
    public FLInstance[][] getAssertionInstances() {
        // The arrays come out in HashMap order, so their order is not stable. The inner arrays are
        // the stored ones, not copies.
        return (new ArrayList<FLInstance[]>(assertionInstancesMap.values())).toArray(new FLInstance[0][]);
    }

    /**
     * This method gets the instances of an assertion.
     * 
     * @param assertion an assertion
     * @return FLInstance[] assertion instance
     */
    public FLInstance[] getAssertionInstances(FLAssertion assertion) {
        // This returns null for an assertion that setFLinkInfo did not reach through any instance.
        return assertionInstancesMap.get(assertion);
    }

    // multi resource
    /**
     * This method sets the resources used in multiple variable sets.
     * 
     * @param multiResources resources used in multiple variable sets
     */
    public void setResourcesInMultiVarSets(Set<FLResource> multiResources) {
        // The given set itself is kept, so later changes made by the caller show up in lookups.
        this.resourcesUsedInMultiRules = multiResources;
    }

    /**
     * This method returns if a resource is used in multiple variable sets.
     * 
     * @param resource resource to check
     * @return boolean resource being used
     */
    public boolean isResourcesUsedInMultiVarSets(FLResource resource) {
        // Until setResourcesInMultiVarSets is called, the default empty set answers false for
        // every resource.
        return this.resourcesUsedInMultiRules.contains(resource);
    }

    /**
     * Debug hook; does nothing.
     */
    public void debugPrintResourcesInMultiVarSets() {
    }

    // assertion
    /**
     * This method gets the variable sets that are valid statically.
     * 
     * @return FLVariableSet[] available variable sets
     */
    public FLVariableSet[] getAvailableVariableSets() {
        List<FLVariableSet> al = new ArrayList<FLVariableSet>();
        Iterator<Map.Entry<GNLResource, BooleanValue>> iMap =
                staticAnalysisResult.entrySet().iterator();
        while (iMap.hasNext()) {
            Map.Entry<GNLResource, BooleanValue> element =
                    iMap.next();
            GNLResource resource = element.getKey();
            // Only variable sets recorded as valid are returned; other resources and invalid sets
            // are ignored.
            if (resource instanceof FLVariableSet) {
                BooleanValue b = element.getValue();
                if (b != null && b.booleanValue()) {
                    al.add((FLVariableSet) resource);
                }
            }
        }
        return al.toArray(new FLVariableSet[al.size()]);
    }

    // variables-scoped variable sets
    private static boolean hasVariablesScopes(FLFormula[] flfm, FLTuple[] flTuple,
                                              FLResource[] flAsste) {
        Set<FLVariableSet> removeName = new LinkedHashSet<FLVariableSet>();
        Set<FLVariableSet> needVarNameMapA = new LinkedHashSet<FLVariableSet>();
        Set<FLVariableSet> needVarNameMapB = new LinkedHashSet<FLVariableSet>();
        List<FLResource> assResource = new ArrayList<FLResource>();

        FLResource[][] data = new FLResource[][]{flfm, flTuple, flAsste};
        for (int i = 0, j = data.length; i < j; i++) {
            FLResource[] resource = data[i];
            // A null array in any of the three positions is skipped.
            if (resource != null) {
                for (int x = 0, y = resource.length; x < y; x++) {
                    // Only variable sets are examined. The three collections are shared across
                    // every setScopedVarSet call, so the answer is true as soon as any of them has
                    // collected a name.
                    if (resource[x] instanceof FLVariableSet) {
                        FormulaUtils.setScopedVarSet((FLVariableSet) resource[x], removeName,
                                needVarNameMapA, needVarNameMapB);
                        if (removeName.size() > 0 || needVarNameMapA.size() > 0
                                || needVarNameMapB.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method initializes the input aspect condition table for the
     * available variable sets.
     */
    public void initInputAspectConditionTable() {
        // The table is built from the static analysis results at the time of the call. Results
        // recorded later are not reflected until this method runs again, and before the first call
        // getInputAspectConditionTable returns null.
        FLVariableSet[] availableVariableSets = getAvailableVariableSets();
        List<VariableSetResourceInformation> varSetRes =
                new ArrayList<VariableSetResourceInformation>();
        for (FLVariableSet varSet : availableVariableSets) {
            // This also creates resource information for any variable set that has none yet.
            varSetRes.add(getVariableSetResource(varSet));
        }
        VariableSetResourceInformation[] vsrs =
                varSetRes.toArray(new VariableSetResourceInformation[varSetRes.size()]);

        inputAspectConditionTable = new InputAspectConditionTablePerVarSet(vsrs, this);
    }

    /**
     * This method gets InputAspectConditionTablePerVarSet.
     * 
     * @return InputAspectConditionTablePerVarSet
     */
    public InputAspectConditionTablePerVarSet getInputAspectConditionTable() {
        return inputAspectConditionTable;
    }
}
