package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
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
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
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
import java.util.Set;

/**
 * This VariableSetEvaluator enumerates assignment of variables of 
 * variable set, then provides each combination as variable map.
 * <p>
 * Note: Actual enumeration is done in  VariableBinder. This class does
 * unified operations around VariableBinder.
 */
public class VariableSetEvaluator {
	private final VariableSetResourceInformation resInfo;
	
	// --- variables for current property
	private boolean isNotDeemedToHaveBeenEvaluated = true;
	/**
	 * Once set, hasMoreBoundVariableSets and isNotDeemedToHaveBeenEvaluated both return false.
	 */
	private boolean preconditionFaildForEver = false;
	
	private VariableBinder vb;
	private HashMap groupFilteredTargetFactsMap = null;
	private HashMap groupFilteredTargetNonNilFactsMap = null;
	private boolean hasTupleInGroupFilteredTargetFacts = false;
	/**
	 * Created lazily on first store. Keys are preconditions; values are BooleanValue results.
	 */
	private HashMap cacheObjectMap = null; // precodition -> BooleanValue 
	
	/**
	 * Constructs object.
	 */
	public VariableSetEvaluator(VariableSetResourceInformation resInfo) {
		this.resInfo = resInfo;
	}
	
	public boolean isImplicitFiltering() { 
		return resInfo.isImplicitFiltering();
	}
	
	public EVVariableResource[] getVariableOrderedList() { 
		return resInfo.getVariableOrderedList();
	}
	
	public int getAspectModelType() { return resInfo.getAspectModelType(); }
	public String getAspectModel() { return resInfo.getAspectModel(); }
	
	public FLVariableSet getVariableSet() { 
		return resInfo.getVariableSet();
	}
	
	public Set getReferedGlobalParaNames() {
		return resInfo.getReferedGlobalParaNames();
	}
	
	public QName[] getLocalParaNames() { 
		return resInfo.getLocalParaNames();
	}
	
	public EVFilterResource[] getGroupFilterResources() { 
		return resInfo.getGroupFilterResources();
	}
	
	public EVVariableResource getEVVariableResource(FLVariable flVar) { 
		return resInfo.getEVVariableResource(flVar);
	}
	
	public UserElement[] getGroupFilteredTargetFacts(boolean inclueNilFact, InputInstance inputInstance) {
		if (inclueNilFact) { 
			// Returns null for an instance not collected by evalInitialize. Before evalInitialize
			// both maps are still null.
			return (UserElement[]) groupFilteredTargetFactsMap.get(inputInstance);
		} else { 
			return (UserElement[]) groupFilteredTargetNonNilFactsMap.get(inputInstance);
		}
	}
	
	public boolean hasTupleInGroupFilteredTargetFacts() { 
		return hasTupleInGroupFilteredTargetFacts;
	}
	
	public Object getCachedObject(Object key) { 
		if (cacheObjectMap == null) { return null; }
		return cacheObjectMap.get(key);
	}
	
	public void setCachedObject(Object key, Object value) { 
		if (cacheObjectMap == null) { cacheObjectMap = new HashMap(); }
		cacheObjectMap.put(key, value);
	}

	public VariableSetResourceInformation getVariableSetResource() { return resInfo; }
	
	/**
	 * Initialization for evaluation of this class. Do required operations.
	 * @param context The evaluation context.
	 * @return false if error is detected, otherwise, true.
	 * @throws FormulaLinkEvaluateException is thrown when an error is detected.
	 */
	public boolean evalInitialize(FormulaEvalContext context) 
			throws FormulaLinkEvaluateException { 
		
		try { 
			if (!resInfo.staticInitialize(context.getStaticContext(), context.getErrorReporter())) {
				return false;
			}
			
			// construct variable binder which do loop operation
			EVVariableResource[] vars = resInfo.getVariableOrderedList();
			boolean isImplicitFiltering = resInfo.isImplicitFiltering();
			vb = new VariableBinder(vars, isImplicitFiltering);
			// Reset on each initialization so a new round starts as not evaluated.
			isNotDeemedToHaveBeenEvaluated = true;
			
			// The linked set drops an instance referenced by several variables, so its facts are
			// filtered only once, and keeps first-seen order for the loop below.
			HashSet inputInstances = new LinkedHashSet();
			for (int i = 0, n = vars.length; i < n; i++) { 
				// Only variables of type 0 contribute input instances to group filtering.
				if (vars[i].getVariableType() == 0) { 
					if (vars[i].refOnlyStandardInputInstance()) { 
						inputInstances.add(context.getStdInputInstance());
					} else { 
						FLInstance[] instances = vars[i].getInstances();
						if (instances != null) { 
							for (FLInstance instance : instances) { 
								InputInstance[] targetInstances = context.getInputInstances(instance);
								for (InputInstance in : targetInstances) { 
									inputInstances.add(in);
								}
							}
						}
					}
				}
			}
			groupFilteredTargetFactsMap = new HashMap();
			groupFilteredTargetNonNilFactsMap = new HashMap();

			// get group filtered Facts
			context.setEvaluatingFactVariable(null);
			
			EVFilterResource[] groupFilterResources = resInfo.getGroupFilterResources();
			FLVariableSet vset = resInfo.getVariableSet();
			// generate group filter memory variable set
			// and reset it 
			if (groupFilterResources != null && groupFilterResources.length > 0) {
				List l = new ArrayList(vars.length);
				for (int i = 0, n = vars.length; i < n; i++) { 
					if (vars[i].getVariableType() == 2) {
						l.add(vars[i]);
					}
				}
				EVVariableResource[] memoryVars = (EVVariableResource[])
						l.toArray(new EVVariableResource[0]);
				VariableMap vmap= null; 
				// generate variable set
				if (memoryVars.length > 0) {
					// This local binder shadows the field and binds only its first set. The field
					// binder for the main loop is not touched.
					VariableBinder vb = new VariableBinder(memoryVars);
					vmap = vb.nextBoundVariableSet(context);
					// Something is wrong.
					if (vmap == null) { // maybe error!
						Throwable errorCause = vb.getError();
						if (errorCause instanceof FormulaLinkEvaluateException) { 
							throw (FormulaLinkEvaluateException) errorCause;
						} else if (errorCause instanceof XPathException) { 
							throw FormulaUtils.createXPathErrorInFLResource(
									errorCause, vset, null, null, context);
						} else {
							throw FormulaUtils.createInternalError(errorCause);
						}
					}
				}
				// Called even when vmap is still null because there are no type 2 variables.
				context.overrideVariableSet(vmap);
			}
			// Must run after the override so group filters evaluate against the bound type 2
			// values.
			Iterator iter = inputInstances.iterator();
			while (iter.hasNext()) { 
				InputInstance inputInstance = (InputInstance) iter.next();
				setGroupFilteredFacts(inputInstance, groupFilterResources, context);
			}
			// set where conditions
			FLPrecondition[] preconditions = resInfo.getPreconditions();
			for (FLPrecondition precondition : preconditions) { 
				context.getStaticContext().initializeWhereNeeded(precondition);
			}
			return true;
		} catch (FormulaLinkLoadException e) {
			// Load errors are wrapped, reported and turned into a false return rather than thrown.
			FormulaLinkEvaluateException ee = new FormulaLinkEvaluateException(e);
			context.getErrorReporter().error(ee);
			return false;
		} catch (FormulaLinkEvaluateException e) {
			context.getErrorReporter().error(e);
			return false;
		}
	}
	
	private void setGroupFilteredFacts(InputInstance inputInstance, 
			EVFilterResource[] groupFilterResources,
			FormulaEvalContext context) 
			throws FormulaLinkEvaluateException { 

		UserElement[] factsIncludingNil = inputInstance.getTargetAllFacts();
		UserElement[] factsExcludingNil = inputInstance.getTargetAllNonNilFacts();
		// Nil presence is taken from the unfiltered arrays. If the instance has no nil facts, no
		// filtered subset can contain any, which lets the non-nil recount below be skipped.
		boolean hasNilFacts = factsIncludingNil.length != factsExcludingNil.length;
		
		if (groupFilterResources != null && groupFilterResources.length > 0) { 
			// do filtering
			int i;
			int length = factsIncludingNil.length;
			for (i = 0; i < groupFilterResources.length; i++) { 
				factsIncludingNil = FilterBase.filtering(
						groupFilterResources[i], factsIncludingNil, context);
			}
			
			// A length change is the only sign that filtering removed something. When nothing was
			// removed, the instance's own non-nil array is kept as is.
			if (length != factsIncludingNil.length) { 
				// when some facts are filtered.
				if (!hasNilFacts) { 
					// The original had no nils, so the filtered array is shared by both maps
					// instead of being copied.
					factsExcludingNil = factsIncludingNil;
				} else { 
					factsExcludingNil = FLXWandUtils.getNonNilFacts(factsIncludingNil);
				}
			}
		} 
		
		groupFilteredTargetFactsMap.put(inputInstance, factsIncludingNil);
		groupFilteredTargetNonNilFactsMap.put(inputInstance, factsExcludingNil);

		if (inputInstance.hasTuples() 
				&& FormulaUtils.hasTuples(factsIncludingNil)) { 
			// This flag is only ever set to true. It is true if any collected instance has tuples
			// among its filtered facts.
			hasTupleInGroupFilteredTargetFacts = true;
		}
	}
	
	/**
	 * Initializes context for the resource.
	 * @param flPrecondition Validation Target
	 * @param info The context information which is accessed by following 
	 *        evaluation operations. the implementations can use this storage 
	 *        to store information for evaluation.
	 * @param fle information required for expression context. 
	 * @throws FormulaLinkEvaluateException is thrown when an error is detected.
	 */
	public static void preconditionInitialize(FLPrecondition flPrecondition, 
			ParsedResourceInfo info, FormulaStaticContext fle) 
			throws FormulaLinkEvaluateException { 
		
		Object exprList = null;
		ItemIteratorExpr test = null;

		try { 
			// A missing test is stored as null, which evaluate treats as a precondition that
			// always holds.
			test = (flPrecondition.getTest() != null) ? 
					FLResourceBase.parseExpr(flPrecondition, 
							flPrecondition.getTest(), fle) : null;
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, flPrecondition, 
					flPrecondition.getTest(), null, null);
		}

		exprList = test;
		// Slot 0 holds the parsed test; evaluate reads it back from there.
		info.infos = new Object[]{exprList};
	}
	
	/**
	 * @return true, if preconditions have not failed for ever and more 
	 *         bound variable sets remain.
	 */
	public boolean hasMoreBoundVariableSets() { 
		if (preconditionFaildForEver) { return false; }
		return vb.hasMoreBoundVariableSets();
	}
	
	/**
	 * @return true, if resource is not deemed to have been evaluated. 
	 */
	public boolean isNotDeemedToHaveBeenEvaluated() { 
		if (preconditionFaildForEver) { return false; }
		return isNotDeemedToHaveBeenEvaluated;
	}

	/**
	 * Returns next VariableMap. returnes null when the resource has no more 
	 * variable set. Checks preconditions, and returns null at once, if a
	 * precondition without global variables fails.
	 * @param context The evaluation context.
	 * @return the next variable map. null, if no more maps.
	 * @throws FormulaLinkEvaluateException is thrown when an error is detected.
	 * @throws XPathException is thrown when an error is detected.
	 */
	public VariableMap nextVariableMap(FormulaEvalContext context)
			throws FormulaLinkEvaluateException, XPathException { 

		context.getXFFContext().disable();
		
		boolean hasGlobalVarInPrecondition = resInfo.hasOneOfPreconditionsHasGlobalVar();
		// Without global variables the precondition result cannot depend on the bound map. One
		// failure therefore ends the whole variable set.
		if (!hasGlobalVarInPrecondition) { 
			// If no global variable in preconditions, don't review preconditon again.
			if (isPreconditionFailed(context)) { 
				preconditionFaildForEver = true;
				return null;
			}
		}
		VariableMap nextVariableMap;
		while ( vb.hasMoreBoundVariableSets()) {
			nextVariableMap = vb.nextBoundVariableSet(context);
			// A null map with no error means the binder produced nothing this step.
			if (nextVariableMap == null) { // maybe error!
				Throwable errorCause = vb.getError();
				if (errorCause != null) {
					if (errorCause instanceof FormulaLinkEvaluateException) { 
						throw (FormulaLinkEvaluateException) errorCause;
					} else if (errorCause instanceof XPathException) { 
						throw (XPathException) errorCause;
					} else {
						throw FormulaUtils.createInternalError(errorCause);
					}
				} else {
					// Keep looping without clearing the flag while the binder is still not deemed
					// evaluated.
					if (vb.isNotDeemedToHaveBeenEvaluated()) {
						continue;
					}
				}
				isNotDeemedToHaveBeenEvaluated = false;
			} else { 
				// Cleared before the precondition check, so a map rejected by a precondition still
				// counts as evaluated.
				isNotDeemedToHaveBeenEvaluated = false;
				
				// The map must be installed first so the precondition sees the current bindings.
				context.overrideVariableSet(nextVariableMap);
				
				// review precondition
				if (hasGlobalVarInPrecondition && isPreconditionFailed(context)) { 
					continue;
				}
				// The cast assumes the binder always returns VariableMapImpl instances.
				VariableSetContextImpl vcscImpl = 
						new VariableSetContextImpl((VariableMapImpl) nextVariableMap, resInfo);
				
				// set Aspect Information to a Snapshot Context
				vcscImpl.snapAspectInfo(context);
				return vcscImpl;
			}
		}
		return null;
	}
	
	private boolean isPreconditionFailed(FormulaEvalContext context) 
			throws FormulaLinkEvaluateException { 
		FLPrecondition[] preconditions = resInfo.getPreconditions();
		for (FLPrecondition precondition : preconditions) { 
			if (!evaluate(precondition, context)) { 
				return true;
			}
		}
		return false;
	}
	
	private boolean evaluate(FLPrecondition flPrecondition, FormulaEvalContext context) 
			throws FormulaLinkEvaluateException { 

		// get parsed object
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(flPrecondition);
		ItemIteratorExpr test = (ItemIteratorExpr) info.infos[0]; // Expr 

		if (test == null) { return true; } // no test means the precondition holds
		
		try {
			BooleanValue value = null;
			boolean isCachable = resInfo.canCachePreconditon(flPrecondition);
			if (isCachable) { 
				// The lookup and the store share one synchronized block. Every access to the
				// shared cacher in this code computes a precondition at most once.
				if (context.getStaticContext().isResourcesUsedInMultiVarSets(flPrecondition)) { 
					ResultCacher cacher = context.getResultCacher();
					synchronized (cacher) {
						value = (BooleanValue) cacher.getCachedObject(flPrecondition);
						if (value == null) {
							boolean b = evaluateImpl(flPrecondition, test, context);
							value = new BooleanValue(b);
							// cache the result (shared per context)
							cacher.setCachedObject(flPrecondition, value);
						}
					}
				} else { 
					// With no current evaluator nothing is cached, and the test is evaluated on
					// every call.
					VariableSetEvaluator evaluator = context.getCurrentVariableSetEvaluator();
					if (evaluator != null) {
						value = (BooleanValue) evaluator.getCachedObject(flPrecondition);
					}
					if (value == null) {
						boolean b = evaluateImpl(flPrecondition, test, context);
						value = new BooleanValue(b);
						if (evaluator != null) { 
							// cache the result in the current evaluator
							evaluator.setCachedObject(flPrecondition, value);
						}
					}
				}
				return value.booleanValue();
			} else { 
				return evaluateImpl(flPrecondition, test, context);
			}
		} catch (XPathException e) { 
			throw FormulaUtils.createXPathErrorInFLResource(e, flPrecondition, 
					flPrecondition.getTest(), null, context);
		}
	}
	
	private boolean evaluateImpl(FLPrecondition flPrecondition, 
			ItemIteratorExpr testExpr, FormulaEvalContext context)  
				throws FormulaLinkEvaluateException, XPathException { 
		
		// get context node
		UserElement node = context.getStdInputInstance()
				.getTargetInstanceRoot();
		
		// evaluate XPath expression
		ItemIterator iter = FLResourceBase.evalExpr(flPrecondition, 
				testExpr, node, context);
		
		// convert result to BooleanValue
		ItemIteratorVariant iterv = new ItemIteratorVariant(iter);
		BooleanValue value = iterv.convertToBoolean(context);
		
		return value.booleanValue();
	}
}
