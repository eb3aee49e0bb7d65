/*
 * Prepares and drives the evaluation of one XBRL formula variable set. evalInitialize must run
 * first: it resolves the static resource information and creates the VariableBinder. It then tests
 * the preconditions that need no fact variable, collects the input instances that fact variables
 * read, and narrows each instance's facts through the group filters. Callers then loop on
 * hasMoreBoundVariableSets and nextVariableMap, which pull bindings from the binder until one
 * passes the remaining preconditions. Precondition results may be cached per evaluator or in the
 * evaluation context's shared ResultCacher. The fields below the static data hold the state of one
 * run, and evalInitialize resets them.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilter;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Internal data for evaluating variableSet resource
 */

public class VariableSetEvaluator {


  // Static data
  private final VariableSetResourceInformation resInfo;
  /**
   * Null when the one-argument constructor is used; it is passed unchanged to the VariableBinder
   * created in evalInitialize.
   */
  private final VariablesScopeContext vscc;    

  /**
   * Set back to true by each evalInitialize and cleared by nextVariableMap once a binding is
   * produced, or once the binder reports that the set counts as evaluated.
   */
  private boolean isNotDeemedToHaveBeenEvaluated = true;

  /**
   * True when a precondition that needs no fact variable tested false; hasMoreBoundVariableSets
   * and isNotDeemedToHaveBeenEvaluated then report false without asking the binder.
   */
  private boolean preconditionFaildForEver = false;
  
  // Resettable data for handling input instances

  private boolean referNonStdInputInstancesFromFactVars = false;
  /**
   * Holds the instances in first-seen order of the fact variables, each instance at most once,
   * because it is built from a LinkedHashSet.
   */
  private InputInstance[] referredInputInstancesFromFactVars = null;
  /**
   * With non-standard instances these are the head axes merged over all referred instances, and
   * this array is also reused for the with-default field below; otherwise both come from the
   * standard instance.
   */
  private ElementDecl[] dimHeadAxesInReferredInputInstancesFromFactVars = null;
  private ElementDecl[] dimHeadAxesWithDefaultInReferredInputInstancesFromFactVars = null;

  /**
   * Both maps are keyed by the instances collected in evalInitialize, so a lookup with any other
   * instance yields null.
   */
  private Map<InputInstance, UserElement[]> groupFilteredTargetFactsMap = null; // group filtered facts per input instance
  private Map<InputInstance, UserElement[]> groupFilteredTargetNonNilFactsMap = null; // group filtered non-nil facts per input instance
  /**
   * Left unchanged by evalInitialize when FactPartitionerByContext.create returns null.
   */
  private FactPartitionerByContext factPartitionerByContext = null;

  /**
   * Only ever set to true, by setGroupFilteredFacts, when some instance has tuples among its
   * group-filtered facts.
   */
  private boolean hasTupleInGroupFilteredTargetFacts = false;

  /**
   * Null rather than empty when no group explicit-dimension filter with one member resolves to a
   * declaration.
   */
  private Set<ElementDecl> groupFilteredExplicitDimensionNames = null;

  // for caching within the evaluation of variable set
  private HashMap cacheObjectMap = null;

  // Dynamic data

  private VariableBinder vb;

  /**
   * Created only when the resource information supplies a pseudo group filter resource;
   * setGroupFilteredFacts runs it before the ordinary group filters.
   */
  private PseudoCompositeFilter pseudoGroupFilter = null;

  // profiler
  private long preconditionProcessingTime = 0L;

  public VariableSetEvaluator(VariableSetResourceInformation vsresource) {
    this(vsresource, null);
  }

  public VariableSetEvaluator(VariableSetResourceInformation vsresource, VariablesScopeContext vscc) {
    this.resInfo = vsresource;
    this.vscc = vscc;
  }

  public boolean isImplicitFiltering(){
    return resInfo.isImplicitFiltering();
  }

  public EVVariableResource[] getVariableOrderedList(){
    return resInfo.getVariableOrderedList();
  }

  public int getAspectModelType() {
    return resInfo.getAspectModelType();
  }

  public String getAspectModel(){
    return resInfo.getAspectModel();
  }

  public FLVariableSet getVariableSet(){
    return resInfo.getVariableSet();
  }

  public Set<QName> getReferedGlobalParaNames() {
    return resInfo.getReferedGlobalParaNames();
  }

  public QName[] getLocalParaNames() {
    return resInfo.getLocalParaNames();
  }

  public EVFilterResource[] getGroupFilterResources() {
    return resInfo.getGroupFilterResources();
  }

  public EVVariableResource getEVVariableResource(FLVariable var){
    return resInfo.getEVVariableResource(var);
  }

  /**
   * Return the facts filtered by groupFilters under the specified instance.
   *
   * @param hasNilFacts true if the resulting array is allowed to have nil facts. Otherwise, the result has not nil facts.
   * @param instance in VariableSetEvaluator
   * @return the facts filtered by groupFilters
   */
  public UserElement[] getGroupFilteredTargetFacts(boolean hasNilFacts, InputInstance instance) {
    // Both arrays come from setGroupFilteredFacts; the non-nil array is either the shared
    // unfiltered one or a subset derived from the filtered facts.
    if (hasNilFacts) {
      return groupFilteredTargetFactsMap.get(instance);
    }
    return groupFilteredTargetNonNilFactsMap.get(instance);
  }

  public FactPartitionerByContext getFactPartitionerByContext(){
    return factPartitionerByContext;
  }

  public Set<ElementDecl> getGroupFilteredExplicitDimensionNames(){
    return groupFilteredExplicitDimensionNames;
  }

  public boolean referNonStdInputInstancesFromFactVars(){
    return referNonStdInputInstancesFromFactVars;
  }

  /**
   * Return the input instances referred by fact variables.
   * Standard input instance is included if it is used implicitely.
   */
  public InputInstance[] getReferredInputInstancesFromFactVars(){
    return referredInputInstancesFromFactVars;
  }

  public ElementDecl[] getDimHeadAxesInReferredInputInstancesFromFactVars(){
    return dimHeadAxesInReferredInputInstancesFromFactVars;
  }

  public ElementDecl[] getDimHeadAxesWithDefaultInReferredInputInstancesFromFactVars(){
    return dimHeadAxesWithDefaultInReferredInputInstancesFromFactVars;
  }

  public boolean hasTupleInGroupFilteredTargetFacts() {
    return hasTupleInGroupFilteredTargetFacts;
  }

  /**
   * The map is created lazily and is not synchronized; evaluate uses it for preconditions that are
   * not shared with other variable sets.
   */
  public Object getCachedObject(Object key) {
    if (cacheObjectMap == null) {
      return null;
    }
    return cacheObjectMap.get(key);
  }

  public void setCachedObject(Object key, Object value){
    if (cacheObjectMap == null) {
      cacheObjectMap = new HashMap();
    }
    cacheObjectMap.put(key, value);
  }

  public VariableSetResourceInformation getVariableSetResource() {
    return resInfo;
  }

  /**
   * Initialize before variable binding
   * @return true if variableSetResourceInfo is successfully initialized. Otherwise,
   *               it will return false because some resource is wrong.
   * @throws FormulaLinkEvaluateException if any resource for formula evaluation is wrong.
   */
  public boolean evalInitialize(FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {
    // Load errors are converted to FormulaLinkEvaluateException and, like evaluate errors, go to
    // the error reporter, so the caller only sees a false return.
    try {
      // FormulaLinkLoadException or FormulaLinkEvaluateException
      if (!resInfo.staticInitialize(evalContext.getStaticContext(), evalContext.getErrorReporter())) {
        return false;
      }

      final EVVariableResource[] vars = resInfo.getVariableOrderedList();

      final boolean implicitFiltering = resInfo.isImplicitFiltering();

      // A new binder is built on every initialization, so earlier binding progress is discarded.
      vb = new VariableBinder(vars, implicitFiltering, vscc);

      isNotDeemedToHaveBeenEvaluated = true;

      // Running this before any fact collection lets a false static precondition skip the group
      // filtering entirely; the early true return leaves the fact maps and dimension fields as
      // they were.
      preconditionFaildForEver = hasFalseStaticPrecondition(evalContext);

      if (preconditionFaildForEver) {
        return true;
      }

      groupFilteredTargetFactsMap = new HashMap();
      groupFilteredTargetNonNilFactsMap = new HashMap();

      // collect the input instances referred by fact variables
      Set /* InputInstance */inputInsts = new LinkedHashSet();
      {

        final int size = vars.length;
        for (int i = 0; i < size; i++) {
          // Only fact variables contribute instances; a variable limited to the standard instance
          // adds it implicitly, while one with instance references adds every InputInstance each
          // reference maps to.
          if (vars[i].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) { // fact variable

            if (vars[i].refOnlyStandardInputInstance()) {
              // implicitly standard input instance
              inputInsts.add(evalContext.getStdInputInstance());
            }
            else { // instance attribute is used
              final FLInstance[] insts = vars[i].getInstances();
              if (insts != null) {
                // only when instances is specified
                for (final FLInstance inst : insts) {
                  final InputInstance[] mins = evalContext.getInputInstances(inst);
                  for (final InputInstance min : mins) {
                    inputInsts.add(min);
                  }
                }
              }
            }
          }
        }
      }
      // Copies the set before removing the standard instance, so the ordered set used below still
      // contains it.
      Set nonStdInsts = new HashSet(inputInsts);
      nonStdInsts.remove(evalContext.getStdInputInstance());

      // For example, with fact variables on the standard instance and one named instance, the copy
      // keeps one entry and the multi-instance axis computation is used.
      referNonStdInputInstancesFromFactVars = (nonStdInsts.size() > 0);

      referredInputInstancesFromFactVars = (InputInstance[]) inputInsts.toArray(new InputInstance[inputInsts.size()]);

      if (referNonStdInputInstancesFromFactVars) {
        dimHeadAxesInReferredInputInstancesFromFactVars = FormulaUtils.getDimHeadAxesInInstancesForMulti(referredInputInstancesFromFactVars, evalContext.getHeadDimMapper());
        dimHeadAxesWithDefaultInReferredInputInstancesFromFactVars = dimHeadAxesInReferredInputInstancesFromFactVars;
      }
      else {
        dimHeadAxesInReferredInputInstancesFromFactVars = evalContext.getStdInputInstance().getDimAxesInInstance();
        dimHeadAxesWithDefaultInReferredInputInstancesFromFactVars = evalContext.getStdInputInstance().getDimAxesInInstanceWithDefault();
      }

      // Cleared before group filtering, which evaluates filters outside any particular fact
      // variable.
      evalContext.setEvaluatingFactVariable(null);

      final EVFilterResource[] groupFilters = resInfo.getGroupFilterResources();

      PseudoCompositeFilterResource pgfr = resInfo.getPseudoGroupFilterResource();

      if (pgfr != null) {
        pseudoGroupFilter = new PseudoCompositeFilter(pgfr);
      }
      // collect facts that satisfies groupFilters
      for (final Iterator it = inputInsts.iterator(); it.hasNext(); ) {
        final InputInstance inputInst = (InputInstance) it.next();
        // Each referred instance gets its own filtered arrays in the two maps; the pseudo group
        // filter must exist before this loop because setGroupFilteredFacts reads it.
        setGroupFilteredFacts(inputInst, groupFilters, evalContext);
      }

      // look for explicit dimension names of group explicit dimension filters with one member
      final QName[] explicitDimensionsByFilters = FormulaUtils.getExplicitDimensionByGroupExplicitDimensionFilterWithOneMember(groupFilters, evalContext.getStaticContext());
      final HeadDimMapper mapper = evalContext.getHeadDimMapper();
      final List groupFilteredExplicitDimensions = new ArrayList();
      for (final QName explicitDim : explicitDimensionsByFilters) {
        // QNames with a null namespace or local name are wildcards and cannot name a single
        // dimension, so they are skipped.
        if ((explicitDim.getNamespaceURI() != null) && (explicitDim.getLocalName() != null)) { // not for wildcard
          // look for the ElementDecl for explicitDim;
          ElementDecl groupFilteredExplicitDimensionname = null;
          // The declaration is taken from the first instance, in collection order, whose taxonomy
          // set defines it.
          for (final Iterator it = inputInsts.iterator(); it.hasNext(); ) {
            final InputInstance inputInst = (InputInstance) it.next();
            groupFilteredExplicitDimensionname = inputInst.getDimensionalTaxonomy().getTaxonomySet().getElementDecl(explicitDim.getNamespaceURI(), explicitDim.getLocalName());
            if (groupFilteredExplicitDimensionname != null) {
              break;
            }
          }

          // Mapping to the head axis lets dimensions from different instances be compared as one
          // declaration; without a mapper the declaration found is used as is.
          if (groupFilteredExplicitDimensionname != null && mapper != null) {
            groupFilteredExplicitDimensionname = mapper.getHeadAxisElementDecl(groupFilteredExplicitDimensionname);
          }

          if (groupFilteredExplicitDimensionname != null) { // found ElementDecl
            groupFilteredExplicitDimensions.add(groupFilteredExplicitDimensionname);
          }
        }
      }
      groupFilteredExplicitDimensionNames = null;
      if (groupFilteredExplicitDimensions.size() > 0) {
        groupFilteredExplicitDimensionNames = new HashSet(groupFilteredExplicitDimensions);
      }

      // for optimization
      final FactPartitionerByContext fpbc = FactPartitionerByContext.create(this, evalContext, true);
      if (fpbc != null) {
        factPartitionerByContext = fpbc;
      }
      return true;
    }
    catch (final FormulaLinkLoadException e) {
      final FormulaLinkEvaluateException ee = new FormulaLinkEvaluateException(e);
      evalContext.getErrorReporter().error(ee);
      return false;
    }
    catch (final FormulaLinkEvaluateException e) {
      evalContext.getErrorReporter().error(e);
      return false;
    }
  }

  private void setGroupFilteredFacts(InputInstance inputInst, EVFilterResource[] groupFilters, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {
    // When there are no facts or no group filters, these unfiltered arrays are stored directly.
    UserElement[] allFacts = inputInst.getTargetAllFacts();
    UserElement[] allNonNilFacts = inputInst.getTargetAllNonNilFacts();

    if (allFacts.length > 0 && groupFilters != null && groupFilters.length > 0) {
      // If no fact was nil, every filtered fact is non-nil too, so the filtered array can serve as
      // the non-nil array without a second scan.
      final boolean allFactsIsNonNil = (allFacts.length == allNonNilFacts.length);
      final int originSize = allFacts.length;

      Set usedFilters = null;

      if (pseudoGroupFilter != null) {
        // The pseudo filter filters the instance first, and its target filters are recorded so
        // that the loop below does not apply them again.
        allFacts = pseudoGroupFilter.firstFiltering(inputInst, null, evalContext);
        usedFilters = new HashSet();
        EVFilterResource[] targets = pseudoGroupFilter.getResource().getTargetFilters();
        for (int i = 0; i < targets.length; i++) {
          usedFilters.add(targets[i]);
        }
      }

      for (int i = 0, size = groupFilters.length; i < size; i++) {

        if (usedFilters != null && usedFilters.contains(groupFilters[i])) {
          continue;
        }
        // Each filter narrows the result of the previous one, so the order of groupFilters is the
        // order of application.
        allFacts = FilterBase.filtering(groupFilters[i], allFacts, null, evalContext);
      }
      final int filteredSize = allFacts.length;
      // The non-nil array is rebuilt only when the count changed. For example, 10 facts with 10
      // non-nil filtered to 4 reuse those 4; 10 facts with 8 non-nil filtered to 4 call
      // getNonNilFacts.
      if (originSize != filteredSize) {
        if (allFactsIsNonNil) {
          allNonNilFacts = allFacts;
        }
        else {
          allNonNilFacts = FLXWandUtils.getNonNilFacts(allFacts);
        }
      }
    }

    groupFilteredTargetFactsMap.put(inputInst, allFacts);
    groupFilteredTargetNonNilFactsMap.put(inputInst, allNonNilFacts);

    // The instance-level tuple check comes first, so facts are scanned only when the instance has
    // tuples.
    if (inputInst.hasTuples() && FormulaUtils.hasTuples(allFacts)) {
      hasTupleInGroupFilteredTargetFacts = true;
    }

  }

  /**
   * Initialize precondition by parsing its test expression.
   */
  public static void preconditionInitialize(FLPrecondition precondition, ParsedResourceInfo parsedResInfo, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException {

    ItemIteratorExpr test_expr = null;
    { // parsedResInfo.test_expr
      try {
        // A precondition without a test stores null, which evaluate later treats as passing.
        test_expr = (precondition.getTest() != null) ? FLResourceBase.parseExpr(precondition, precondition.getTest(), staticContext) : null;
      }
      catch (final XPathParseException e) {
        // The parse error is rethrown as a resource-specific error that carries the precondition
        // and its test text.
        throw FormulaUtils.createXPathErrorInFLResource(e, precondition, precondition.getTest(), null, null);
      }
    }
    // The parsed expression goes in slot 0 of infos, which evaluate reads back.
    parsedResInfo.infos = new Object[] { test_expr };
  }

  /**
   * Depends on vb, so evalInitialize must have run first.
   */
  public boolean hasMoreBoundVariableSets() {
    if (preconditionFaildForEver) {
      return false;
    }
    return vb.hasMoreBoundVariableSets();
  }

  public boolean isNotDeemedToHaveBeenEvaluated() {
    if (preconditionFaildForEver) {
      return false;
    }
    return isNotDeemedToHaveBeenEvaluated;
  }

  /**
   * Returns the next bound variable map which passes the preconditions.
   * Otherwise, returns null.
   * @param evalContext FormulaEvalContext to be used.
   */
  public VariableMap nextVariableMap(FormulaEvalContext evalContext) throws FormulaLinkEvaluateException, XPathException {

    // Read once per call rather than once per binding.
    final boolean showConsoleMessages = evalContext.getErrorReporter().isDebugHandler();

    // The XFF context of the evaluation context is disabled before any binding is drawn.
    evalContext.getXFFContext().disable();

    while (vb.hasMoreBoundVariableSets()) {

      final VariableMap varMap = vb.nextBoundVariableSet(evalContext);

      // A null map means either an error, which is rethrown as the checked type when possible and
      // otherwise wrapped as an internal error, or a binding that produced no variable set, in
      // which case the loop tries again.
      if (varMap == null) {

        final Throwable e = vb.getError();
        if (e != null) {
          if (e instanceof FormulaLinkEvaluateException) {
            throw (FormulaLinkEvaluateException) e;
          }
          else if (e instanceof XPathException) {
            throw (XPathException) e;
          }
          else {
            throw FormulaUtils.createInternalError(e);
          }
        }
        if (!vb.isNotDeemedToHaveBeenEvaluated()) {
          isNotDeemedToHaveBeenEvaluated = false;
        }
        continue;
      }
      isNotDeemedToHaveBeenEvaluated = false;

      // The bindings are installed in the context before the preconditions run, so their test
      // expressions can refer to the bound variables.
      evalContext.overrideVariableSet(varMap);

      if (showConsoleMessages) {
        evalContext.getErrorReporter().processingStatus(0, resInfo.getVariableSet());
      }

      {
        final FLPrecondition[] preconditions = resInfo.getPreconditionsWithFactGeneralVar();
        if (preconditions != null) {
          // A failing precondition drops only this binding; the loop continues with the binder's
          // next one.
          if (isPreconditionFailed(preconditions, evalContext)) {
            continue; // back to the while statement
          }
        }
      }

      // The cast assumes the binder returns VariableMapImpl instances; the aspect information is
      // captured while the context still holds this binding.
      final VariableSetContextImpl vsci = new VariableSetContextImpl((VariableMapImpl) varMap, resInfo, vb.getVariableContexts());
      vsci.snapAspectInfo(evalContext);

      return vsci;

    }
    // Reached only when the binder is exhausted, whether no binding existed or every binding
    // failed a precondition.
    return null;
  }

  /**
   * Evaluating precondition
   * @return true if a precondition condition exists and it determines false, not true
   */
  private boolean isPreconditionFailed(FLPrecondition[] preconditions, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {
    // Stops at the first precondition that tests false, so later ones are not evaluated.
    for (int i = 0; i < preconditions.length; i++) {
      if (!evaluate(preconditions[i], evalContext)) {
        return true;
      }
    }
    return false;
  }

  // @return true if the test expression is null, otherwise its boolean value
  private boolean evaluate(FLPrecondition precondition, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {

    final ParsedResourceInfo parsedResInfo = evalContext.getStaticContext().getParsedResourceInfo(precondition);

    // Slot 0 is the expression stored by preconditionInitialize.
    final ItemIteratorExpr test = (ItemIteratorExpr) parsedResInfo.infos[0]; // expression
    if (test == null) {
      return true;
    }
    try {
      BooleanValue cachedValue = null;

      // A cacheable precondition is evaluated at most once per cache: the ResultCacher when
      // several variable sets use it, otherwise this evaluator's own map; its later bindings reuse
      // the stored BooleanValue.
      if (resInfo.canCachePreconditon(precondition)) {
        // synchronize is needed when cacheData is shared

        boolean isEvaluated = evalContext.getStaticContext().isResourcesUsedInMultiVarSets(precondition);

        if (isEvaluated) {
          ResultCacher cacher = evalContext.getResultCacher();
          // Lock on the shared cacher so that the lookup and the store happen as one step and only
          // one caller computes the value.
          synchronized (cacher) {
            cachedValue = (BooleanValue) cacher.getCachedObjectPrecondition(precondition);
            if (cachedValue == null) {
              cachedValue = BooleanValue.valueOf(evaluateImpl(precondition, test, evalContext));
              cacher.setCachedObjectPrecondition(precondition, cachedValue);
            }
          }
        }
        else {
          // no synchronization is needed for getCachedObject() and setCachedObject()
          cachedValue = (BooleanValue) getCachedObject(precondition);
          if (cachedValue == null) {
            cachedValue = BooleanValue.valueOf(evaluateImpl(precondition, test, evalContext));
            setCachedObject(precondition, cachedValue);
          }
        }

        return cachedValue.booleanValue();
      }

      return evaluateImpl(precondition, test, evalContext);
    }
    catch (final XPathException e) {
      throw FormulaUtils.createXPathErrorInFLResource(e, precondition, precondition.getTest(), null, evalContext);
    }
  }

  private boolean evaluateImpl(FLPrecondition precondition, ItemIteratorExpr test, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException, XPathException {

    // The test runs against the root of the standard input instance's target instance, whichever
    // instances the fact variables use.
    final ItemIterator it = FLResourceBase.evalExpr(precondition, test, evalContext.getStdInputInstance().getTargetInstanceRoot(), evalContext);
    final ItemIteratorVariant itv = new ItemIteratorVariant(it);
    return itv.convertToBoolean(evalContext).booleanValue();
  }

  /**
   * Evaluating just the preconditions which do not depend on fact variables.
   */
  public boolean hasFalseStaticPrecondition(FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {

    // A failed static initialization returns false, so evalInitialize does not mark the
    // preconditions as failed forever; its own staticInitialize call has already returned false in
    // that case.
    try {
      if (!resInfo.staticInitialize(evalContext.getStaticContext(), evalContext.getErrorReporter())) {
        return false;
      }
    }
    catch (final FormulaLinkLoadException e) {
      throw new FormulaLinkEvaluateException(e);
    }

    final EVVariableResource[] vars = resInfo.getVariableOrderedList();

    // Initialize all precondition resources where needed
    {
      final FLPrecondition[] preconditions = resInfo.getPreconditions();
      for (int i = 0; i < preconditions.length; i++) {
        // All preconditions are prepared here, including those with fact-variable dependencies
        // that nextVariableMap tests later.
        evalContext.getStaticContext().initializeWhereNeeded(preconditions[i]);
      }
    }

    final FLVariableSet vs = resInfo.getVariableSet();

    EVVariableResource[] generalVars = null; // to test preconditions
    {
      final List general_vars_list = new ArrayList(vars.length);

      for (int i = 0, size = vars.length; i < size; i++) {
        // Only variables of the parameter type are bound here, so no fact variable is needed to
        // test these preconditions.
        if (vars[i].getVariableType() == EVVariableResource.VARIABLE_TYPE_PARAMETER) { // general variable
          general_vars_list.add(vars[i]);
        }
      }
      generalVars = (EVVariableResource[]) general_vars_list.toArray(new EVVariableResource[0]);
    }

    VariableMap vm = null;
    if (generalVars.length > 0) {
      final VariableBinder vb_for_general_vars = new VariableBinder(generalVars);
      // Only the first binding of these variables is taken and used to test the preconditions.
      vm = vb_for_general_vars.nextBoundVariableSet(evalContext);
      // A null binding is treated as an error; an XPath failure is reported against the variable
      // set rather than a single resource.
      if (vm == null) {
        final Throwable e = vb_for_general_vars.getError();
        if (e instanceof FormulaLinkEvaluateException) {
          throw (FormulaLinkEvaluateException) e;
        }
        else if (e instanceof XPathException) {
          throw FormulaUtils.createXPathErrorInFLResource(e, vs, null, null, evalContext);
        }
        else {
          throw FormulaUtils.createInternalError(e);
        }
      }
    }

    // test preconditions after binding general variables
    evalContext.overrideVariableSet(vm);

    // Only preconditions without fact-variable dependencies are tested here; a true result means
    // they can never pass for this variable set.
    final FLPrecondition[] preconditions = resInfo.getPreconditionsWithNoFactGeneralVar();
    if (preconditions != null) {
      if (isPreconditionFailed(preconditions, evalContext)) {
        return true;
      }
    }

    return false;
  }

  /**
   * simple profiling
   */
  public long getImplicitFilteringProcessingTime() {
    // Both timings come from the binder built in evalInitialize.
    return vb.getImplicitFilteringProcessingTime();
  }

  public long getFallbackProcessingTime() {
    return vb.getFallbackProcessingTime();
  }

  public long getPreconditionProcessingTime() {
    return preconditionProcessingTime;
  }

}
