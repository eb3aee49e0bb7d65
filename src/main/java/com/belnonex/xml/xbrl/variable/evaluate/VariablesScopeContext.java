/*
 * Resolves variables and uncovered-aspect base facts across a chain of nested scopes, where each
 * scope wraps one VariableSetContext and points back to its enclosing scope. A name lookup checks
 * the single chained scope variable first, then this scope's variable map, then the enclosing
 * scope, so inner names hide outer ones. The chained variable becomes visible only once
 * setChainedValue has been called. Uncovered base-fact lookups ask this scope's variable set and
 * then the enclosing scope, and cache each answer, including a miss, per aspect type or per
 * dimension. The remaining VariableSetContext methods forward to the wrapped variable set.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder.VariableEvalState;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入れ子スコープにおけるコンテキストを管理するクラスです。
 */
 public class VariablesScopeContext implements VariableMap, VariableSetContext
 {
	/**
	 * Sentinel stored in the caches to record that a lookup found nothing, so a miss is not
	 * searched again; a plain null in a cache means the lookup has not run yet.
	 */
	private static final Object NULL_OBJECT = new Object();
	/**
	 * Enclosing scope; lookups that fail in this scope continue there.
	 */
	private final VariablesScopeContext preVscc;
	private final VariableSetContext vsc;
	/**
	 * Taken once from vsc.getVariableMap() in the public constructor and searched before the
	 * enclosing scope.
	 */
	private final VariableMap varMap;
	
	/**
	 * Evaluation context of this scope; inner scopes read it through getPreviousEvalContext.
	 */
	private EvaluationContext evalContext;
	
	/**
	 * String form of the chained variable's name, null until setChainedValue is called; while it
	 * is null, no name matches the scope variable.
	 */
	private String scopeVarQNameStr;
	private Variant scopeValue;
	
	/**
	 * Per-aspect cache indexed by aspect type, so aspectType must lie in 0 to ASPECT_TYPE_NUM - 1.
	 */
	private Object[] uncoveredBaseFacts = new Object[AspectInfo.ASPECT_TYPE_NUM];
	/**
	 * Cache for the dimension aspect, keyed by the dimension's toString(), with the empty string
	 * used when no dimension is given.
	 */
	private Map<String, Object> uncoveredDimBaseFacts = new HashMap<String, Object>();
		
	private VariablesScopeContext(VariablesScopeContext preVscc, VariableSetContext vsc, VariableMap varMap)
	{
		this.preVscc = preVscc;
		this.vsc = vsc;
		this.varMap = varMap;
	}
	
	public VariablesScopeContext(VariablesScopeContext preVscc, VariableSetContext vsc)
	{
		this(preVscc, vsc, vsc.getVariableMap());
	}
	
	public void setChainedValue(QName name, Variant value)
	{
		// Stored as a string so that lookups by either QName or Name can be compared through the
		// same qname2String form.
		scopeVarQNameStr = FLXWandUtils.qname2String(name.getNamespaceURI(), name.getLocalName());
		scopeValue = value;
	}
	
	public void setChainedEvalContext(EvaluationContext evalContext)
	{
		this.evalContext = evalContext;
	}
	
	/**
	 * Returns the eval state of the base fact for an uncovered aspect and computes it only once
	 * per scope: the first call for aspect 3 runs getUncoveredBaseFactImpl and stores its result,
	 * or NULL_OBJECT, in slot 3; later calls for aspect 3 return the stored value without
	 * searching.
	 */
	public VariableEvalState getUncoveredBaseFactContext(int aspectType, ElementDecl dimension)
	{
		// aspect type 8 is the dimension aspect, cached per dimension name
		boolean isDim = aspectType == 8;
		Object o = null;
		// A null dimension uses the empty-string key, so every dimension lookup without a
		// declaration shares one cache entry.
		String dimString = "";
		if (isDim){
			if (dimension != null){
				dimString = dimension.toString();
			}
			o = uncoveredDimBaseFacts.get(dimString);
		} else {
			o = uncoveredBaseFacts[aspectType];
		}
		if (o == null)
		{
			VariableEvalState vec = getUncoveredBaseFactImpl(aspectType, dimension);
			// A null result is replaced by the sentinel so that the miss is cached too.
			o = (vec != null) ? vec : NULL_OBJECT;
			if (isDim){
				uncoveredDimBaseFacts.put(dimString, o);
			} else {
				uncoveredBaseFacts[aspectType] = o;
			}
		}
		return (o == NULL_OBJECT) ? null : (VariableEvalState)o;
	}
	
	private VariableEvalState getUncoveredBaseFactImpl(int aspectType, ElementDecl dimension)
	{
		// The wrapped variable set answers first; element 1 of its result array holds the eval
		// state.
		Object[] result = vsc.getUncoveredReferenceFactContext(aspectType, dimension);
		if (result != null)
		{
			return (VariableEvalState)result[1];
		}
		if (preVscc != null)
		{
			// Goes through the enclosing scope's cached lookup, which can recurse further outward
			// until some scope answers.
			VariableEvalState vec = preVscc.getUncoveredBaseFactContext(aspectType, dimension);
			if (vec != null)
			{
				return vec;
			}
		}
		return null;
	}
	
	/**
	 * Collects the variable contexts of every scope in the chain, from the outermost scope to this
	 * one, in that order.
	 */
	public VariableEvalState[] getAllFactContext()
	{
		List<VariableEvalState> contList = new ArrayList<VariableEvalState>();
		setAllFactContext(contList, this);
		return contList.toArray(new VariableEvalState[contList.size()]);
	}
	
	private static void setAllFactContext(List<VariableEvalState> contList, VariablesScopeContext vscc)
	{
		VariablesScopeContext preVscc = vscc.getPreviousContext();
		if (preVscc != null)
		{
			// Recursing before adding puts the outer scope's contexts ahead of this scope's.
			setAllFactContext(contList, preVscc);
		}
		VariableEvalState[] cts = vscc.getVariableContexts();
		for (VariableEvalState ct : cts)
		{
			contList.add(ct);
		}
	}
	
	private VariablesScopeContext getPreviousContext()
	{
		return preVscc;
	}

	/**
	 * The chained variable is tested before the map, so it hides a map entry with the same name; a
	 * name not known here is passed on to the enclosing scope.
	 */
	public boolean contains(Name name)
	{
		if (isScopeVarName(name)){
			return true;
		}
		if (varMap.contains(name))
		{
			return true;
		}
		return preVscc.contains(name);
	}

	public Variant getValue(Name name, Item contextItem, ExprContext context)
		throws XPathException
	{
		if (isScopeVarName(name)){
			// Returns the chained value as it was set, even when that value is null.
			return scopeValue;
		}
		Variant v = varMap.getValue(name, contextItem, context);
		// A null from the map counts as not found, and the enclosing scope is asked instead.
		if (v != null)
		{
			return v;
		}
		return preVscc.getValue(name, contextItem, context);
	}

	public Variant getValue(QName name)
	{
		if (isScopeVarName(name)){
			return scopeValue;
		}
		Variant v = varMap.getValue(name);
		if (v != null)
		{
			return v;
		}
		return preVscc.getValue(name);
	}

	public boolean contains(QName name)
	{
		if (isScopeVarName(name)){
			return true;
		}
		if (varMap.contains(name))
		{
			return true;
		}
		return preVscc.contains(name);
	}

	public EVVariableResource getVariable(QName name){
		if (isScopeVarName(name)){
			// The chained scope variable has no variable resource, so null is returned and the
			// outer scopes are not searched.
			return null;
		} else if (varMap.contains(name)){
			// The test uses contains rather than a null check, so a map entry whose resource is
			// null still ends the search here.
			return varMap.getVariable(name);
		}
		return preVscc.getVariable(name);
	}

	/**
	 * This method and those below forward to the wrapped variable set without consulting enclosing
	 * scopes.
	 */
	public boolean isImplicitFiltering(){
		return vsc.isImplicitFiltering();
	}

	public int getAspectModelType(){
		return vsc.getAspectModelType();
	}

	public VariableMap getVariableMap(){
		return vsc.getVariableMap();
	}

	public AspectInfoSnap getAspectInfoSnap(EVVariableResource tupleVariable){
		return vsc.getAspectInfoSnap(tupleVariable);
	}

	public ElementDecl[] getUncoveredDimNames(FormulaEvalContext fec){
		return vsc.getUncoveredDimNames(fec);
	}

	public AspectValue[] getUncoveredAspectValues(FormulaEvalContext fec){
		return vsc.getUncoveredAspectValues(fec);
	}

	public UserElement getUncoveredReferenceFact(int aspectType, ElementDecl dimension){
		return vsc.getUncoveredReferenceFact(aspectType, dimension);
	}

	public Object[] getUncoveredReferenceFactContext(int aspectType, ElementDecl dimension){
		return vsc.getUncoveredReferenceFactContext(aspectType, dimension);
	}

	public ElementDecl[] getDimNames(FormulaEvalContext fec){
		return vsc.getDimNames(fec);
	}

	public boolean isUncoveredAspectExceptDimension(int aspectType){
		return vsc.isUncoveredAspectExceptDimension(aspectType);
	}

   public boolean hasFallbackValue(String variableId, String aspectValue){
	return vsc.hasFallbackValue(variableId, aspectValue);
   }
 
	public VariableEvalState[] getVariableContexts(){
		return vsc.getVariableContexts();
	}

	/**
	 * Two names match when their namespace and local name produce the same qname2String string.
	 */
	private boolean isScopeVarName(QName name){
		if (scopeVarQNameStr == null){
			return false;
		}
		String qNameStr = FLXWandUtils.qname2String(name.getNamespaceURI(), name.getLocalName());
		return FLXWandUtils.equals(qNameStr, scopeVarQNameStr);
	}

	private boolean isScopeVarName(Name name){
		if (scopeVarQNameStr == null){
			return false;
		}
		String qNameStr = FLXWandUtils.qname2String(name.getNamespace(), name.getLocalPart());
		return FLXWandUtils.equals(qNameStr, scopeVarQNameStr);
	}

	/**
	 * Returns null for the outermost scope, which has no enclosing scope.
	 */
	public EvaluationContext getPreviousEvalContext(){
		if (preVscc != null){
			return preVscc.getEvalContext();
		}
		return null;
	}

	public EvaluationContext getEvalContext(){
		return evalContext;
	}
	 
 }
