package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xpath2.dm.XPathException;

/** * 
 * Variable resource evaluator abstract class.
 */
public abstract class EVVariableResource {
    /**
     * Codes returned by getVariableType to tell fact variables, general variables and parameters
     * apart.
     */
    public static final short VARIABLE_TYPE_FACT = 0;

    public static final short VARIABLE_TYPE_GENERAL = 1;

    public static final short VARIABLE_TYPE_PARAMETER = 2;

    /** no need of caching */
    public static final short CACHE_NONE = 0;

    /** cache can be used by fact variable with multi-aspect model */
    public static final short CACHE_FOR_MULTI = 1;

    /** cache can be used by fact variable with uni-aspect model */
    public static final short CACHE_FOR_UNI = 2;

    /** cache can be used by fact variable for any aspect model */
    public static final short CACHE_FOR_UNI_OR_MULTI = 3;

    /**
     * Bind type codes; bindType starts as BIND_TYPE_SEQUENCE and subclasses may change it.
     */
    public static final short BIND_TYPE_SEQUENCE = 1;

    public static final short BIND_TYPE_INDIVIDUAL = 2;

    public static final short BIND_TYPE_ANYONE = 3;

    private final QName variableName;
    /** referenced variable names */
    protected QName[] refVarQNames = null;

    /** referenced custom function names */
    protected QName[] refFuncQNames = null;

    /** referenced instances */
    protected FLInstance[] instances = null;

    /** <code>true</code> if only standard instance will reference. */
    protected boolean refOnlyStandardInstance = true;

    /**
     * <code>true</code> if the variable resource is bound as evaluation result
     * sequence.
     */
    protected boolean bindAsSequence = true;

    /** binding type */
    protected int bindType = BIND_TYPE_SEQUENCE;

    /** can cache result setting */
    protected int canCacheResultForResource = 0;

    /**
     * Static factory method for EVVariableResource.
     * 
     * @param variable
     *            variable resource.
     * @param instance
     *            the input instance.
     * @return EVVariableResource
     */
    public static EVVariableResource create(FLVariableSetLinkModel variable,
            String instance) {
        EVVariableResource resource = null;
        // The destination link object must be an FLResource, or this cast throws
        // ClassCastException.
        FLResource object = (FLResource) variable.getDestinationLinkObject();
        QName varName = variable.getName();

        // Resource type 1 covers both fact and general variables, told apart by instanceof. Type 9
        // builds an instance evaluator. Every other code is cast to FLParameter, so an unexpected
        // type fails here with ClassCastException.
        switch (object.getFormulaResourceType()) {
        case 1:
            if (object instanceof FLFactVariable)
                resource = new EVFLFactVariable((FLFactVariable) object,
                        varName, instance);
            else
                resource = new EVFLGeneralVariable((FLGeneralVariable) object,
                        varName);
            break;

        case 9:
            resource = new EVFLInstance((FLInstance) object, varName);
            break;

        default:
            resource = new EVFLParameter((FLParameter) object, varName);
        }

        return resource;
    }

    /**
     * Tells whether caching is possible or not for multi-aspect model.
     * 
     * @return <code>true</code> if the caching is possible.
     */
    public boolean canCacheForMulti() {
        // Also true for CACHE_FOR_UNI_OR_MULTI, which evaluate narrows to MULTI or UNI on its
        // first call.
        return ((this.canCacheResultForResource == CACHE_FOR_MULTI) || (this.canCacheResultForResource == CACHE_FOR_UNI_OR_MULTI));
    }

    /**
     * Tells whether caching is possible.
     * 
     * @return <code>true</code> if the caching is possible.
     */
    public boolean canCache() {
        return ((this.canCacheResultForResource != CACHE_NONE));
    }

    /**
     * Returns variable type.
     * 
     * @return variable type.
     */
    public abstract short getVariableType();

    /**
     * Returns variable, instance or parameter.
     * 
     * @return resource
     */
    public abstract FLResource getIncludedVariable();

    /**
     * Protected constructor.
     */
    protected EVVariableResource(QName varName) {
        this.variableName = varName;
    }

    /**
     * Returns referenced variable QNames of the variable ({@link #variableName}).
     * May be null.
     * 
     * @return referenced QNames.
     */
    public QName[] getRefVarQNames() {
        return refVarQNames;
    }

    /**
     * Returns referenced custom function QNames of the variable
     * ({@link #variableName}). May be null.
     * 
     * @return referenced QNames.
     */
    public QName[] getRefFuncQNames() {
        return refFuncQNames;
    }

    /**
     * Order matters: setCacheSetting reads refVarQNames, so the reference names must be collected
     * first.
     */
    public void initialize(boolean usesEnvironmentalVariable,
            FormulaStaticContext staticContext) {
        setVariableRefQname(staticContext);
        setCacheSetting(usesEnvironmentalVariable, staticContext);
    }

    /**
     * Sets {@link #refVarQNames} and {@link #refFuncQNames}.
     * 
     * @param ctx
     *            static context.
     */
    protected void setVariableRefQname(FormulaStaticContext ctx) {
        ExprQNameSinker res = ctx
                .getExprQNameSinker(getIncludedVariable());
        // With no sinker both arrays stay as they were (null at first), which setCacheSetting
        // treats as "references nothing".
        if (res != null) {
            refVarQNames = res.getGlobalVariableQNames();
            refFuncQNames = res.getCustomFunctionQNames();
        }
    }

    /**
     * Sets
     * {@link EVVariableResource#canCacheResultForResource} field.
     * 
     * @param usesEnvironmentalVariable
     *            passed on to {@link #initCacheResultSettingImpl}.
     * @param staticContext the static context
     */
    private void setCacheSetting(boolean usesEnvironmentalVariable, FormulaStaticContext staticContext) {

        // check if the resource references any other global variable
        boolean canCacheForOnlyUni = ((this.refVarQNames != null) && (this.refVarQNames.length > 0));

        // Reset first so a second initialize does not keep an old setting. A resource referencing
        // other global variables starts at CACHE_NONE; one referencing none may be cached for any
        // aspect model. The subclass hook runs last and may override this.
        this.canCacheResultForResource = CACHE_NONE;
        if (!canCacheForOnlyUni) {
            this.canCacheResultForResource = CACHE_FOR_UNI_OR_MULTI;
        }

        // do precomputation specific to the resource type
        initCacheResultSettingImpl(usesEnvironmentalVariable, staticContext);
    }

    /**
     * Initialize the canCacheForResult setting
     * 
     * @param usesEnvironmentalVariable
     *            flag passed from {@link #initialize}.
     * @param staticContext the static context
     */
    protected abstract void initCacheResultSettingImpl(
            boolean usesEnvironmentalVariable, FormulaStaticContext staticContext);

    /**
     * Returns the aspect info for the variable set. Returns null by default.
     * 
     * @return aspect info.
     */
    public AspectInfo getAspectInfo() {
        return null;
    }

    /**
     * Returns referenced instances.
     * 
     * @return instances.
     */
    public FLInstance[] getInstances() {
        return instances;
    }

    /**
     * Returns <code>true</code> if only standard input instance referenced.
     * 
     * @return <code>true</code> if only standard input instance referenced.
     */
    public boolean refOnlyStandardInputInstance() {
        return refOnlyStandardInstance;
    }

    /**
     * Returns fallback value. Returns null by default.
     * 
     * @return fallback value.
     */
    public String getFallback() {
        return null;
    }

    /**
     * Returns bind type.
     * 
     * @return bind type.
     */
    public int getBindType() {
        return bindType;
    }

    /**
     * Returns variable name.
     * 
     * @return variable name.
     */
    public QName getName() {
        return variableName;
    }

    /**
     * Returns bind sequence.
     * 
     * @return the bindAsSequence.
     */
    public boolean isBindAsSequence() {
        return bindAsSequence;
    }

    /**
     * Evaluates the resource. This method invokes evaluateImpl after checking
     * cache presence. If the result is cached, the method just regenerate
     * evaluation result from the cache.
     * 
     * @param context
     *            formula evaluation context
     * @return evaluation result.
     * @throws FormulaLinkException
     *             exception.
     * @throws XPathException
     *             exception.
     */
    protected EvaluationResult evaluate(FormulaEvalContext context)
            throws XPathException, FormulaLinkException {
        FLResource resource = getIncludedVariable();
        ResultCacher cacher = null;

        if (canCacheResultForResource != CACHE_NONE) {

            // The choice is made once and written back to the field, so later calls skip the
            // static-context lookup and keep MULTI or UNI.
            if (canCacheResultForResource == CACHE_FOR_UNI_OR_MULTI) {
                // determine if its multi or uni
                boolean usedInMulti = context.getStaticContext()
                        .isResourcesUsedInMultiVarSets(resource);
                canCacheResultForResource = usedInMulti ? CACHE_FOR_MULTI
                        : CACHE_FOR_UNI;
            }
            // The context may have no cacher; then the result is computed directly, below.
            cacher = context.getResultCacher();
        }

        if (cacher != null) {
            boolean multiFlag = (canCacheResultForResource == CACHE_FOR_MULTI);

            // The multi-model cache is shared across variable sets. ResultCacher's map is not
            // synchronized, so lookup, fill and read happen under its lock. The lock is held while
            // the result is computed, so each resource is evaluated once and other threads wait.
            if (multiFlag) {
                Object cache;
                EvaluationResult result;
                synchronized (cacher) {
                    cache = cacher.getCachedObject(resource);
                    if (cache == null) {
                        cache = makeEvaluateCacheInfo(multiFlag, context);
                        cacher.setCachedObject(resource, cache);
                    }
                    result = getEvaluationResultFromCache(cache, multiFlag, context);
                }
                return result;
            } else {

                // The uni-model cache lives in the current variable set evaluator and is not
                // locked. With no evaluator, the result is computed on every call and never
                // stored.
                Object cache = null;
                VariableSetEvaluator vseval = context
                        .getCurrentVariableSetEvaluator();

                if (vseval != null) {
                    cache = vseval.getCachedObject(resource);
                }

                if (cache == null) {
                    cache = makeEvaluateCacheInfo(multiFlag, context);
                    if (vseval != null) {
                        vseval.setCachedObject(resource, cache);
                    }
                }

                return getEvaluationResultFromCache(cache, multiFlag, context);
            }

        } else {
            // Not cacheable: every call evaluates afresh.
            return evaluateImpl(context);
        }
    }

    /**
     * Evaluates the resource.
     * 
     * @param context
     *            formula evaluation context
     * @return evaluation result
     * @throws XPathException
     *             exception.
     * @throws FormulaLinkException
     *             exception.
     */
    protected abstract EvaluationResult evaluateImpl(FormulaEvalContext context)
            throws FormulaLinkException, XPathException;

    /**
     * Make new cache object
     * 
     * @param multiFlag
     *            caching for multi aspect model
     * @param context
     *            formula evaluation context
     * @return new cache object
     * @throws FormulaLinkException
     *             exception.
     * @throws XPathException
     *             exception.
     */
    protected Object makeEvaluateCacheInfo(boolean multiFlag,
            FormulaEvalContext context) throws XPathException,
            FormulaLinkException {
        // By default the cache entry is the evaluation result itself. A subclass that stores
        // anything else must also override getEvaluationResultFromCache.
        return evaluateImpl(context);
    }

    /**
     * Regenerate evaluation result from existing cache
     * 
     * @param info
     *            cache information
     * @param multiFlag
     *            caching for multi aspect model
     * @param context
     *            formula evaluation context
     * @return evaluation result
     * @throws FormulaLinkException
     *             exception.
     * @throws XPathException
     *             exception.
     */
    protected EvaluationResult getEvaluationResultFromCache(Object info,
            boolean multiFlag, FormulaEvalContext context)
            throws XPathException, FormulaLinkException {
        // This cast relies on info having been made by the default makeEvaluateCacheInfo.
        return (EvaluationResult) info;
    }
}
