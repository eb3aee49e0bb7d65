/*
 * Holds a fact variable's evaluation result and derives views of it on demand: the sequence as a
 * fact array and as a list, facts grouped by location, facts partitioned per typed dimension, the
 * common parent, and whether tuples appear. Each view starts as null and is computed on its first
 * call, then kept for later calls. Every view is built from the array returned by
 * getResultSequenceAsUserElements. The fields are filled without any locking.
 * SyncronizedFactEvaluationResult overrides the lazy getters as synchronized methods. The
 * caching-disabled flag is fixed at construction and reported inversely through cachable.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** * 
 * FactEvaluationResult
 */
public class FactEvaluationResult extends EvaluationResult {

    /**
     * Null means not yet converted; it is filled once from the inherited result on the first call
     * of any getter that needs the facts.
     */
    private UserElement[] resultElements = null;
    private List<UserElement> resultElementList = null;
    private Map<InstanceElement, List<UserElement>> resultsPerLocation = null;
    private AspectInfo aspectInfo = null;
    private Map<ElementDecl, Map<Object, UserElement[]>> resultsPerTypedDimension = null;
    /**
     * Tri-state: null until hasCommonParents first runs, then TRUE or FALSE; commonParent is only
     * meaningful after that.
     */
    private Boolean commonParentsFlag = null;
    private InstanceElement commonParent = null;
    private Boolean tuplesFlag = null;
    /**
     * Shared empty map returned instead of a one-partition result, so callers get an empty map
     * when every fact has the same typed dimension value.
     */
    public final static Map<Object, UserElement[]> NO_PARTITIONED_MAP = new HashMap<Object, UserElement[]>();

    public FactEvaluationResult(boolean cachingDisabled) {
        this.cachingDisabled = cachingDisabled;
    }

    private final boolean cachingDisabled;

    public UserElement[] getResultSequenceAsUserElements() throws XPathException {
        if (resultElements == null) {
            resultElements = XPath2Utils.variant2facts(result);
        }
        return resultElements;
    }

    public List<UserElement> getResultSequenceAsUserElementList() throws XPathException {
        if (resultElementList == null) {
            // Arrays.asList wraps the cached array rather than copying it, so the list and the
            // array share the same storage.
            resultElementList = Arrays.asList(getResultSequenceAsUserElements());
        }
        return resultElementList;
    }

    public Map<InstanceElement, List<UserElement>> getResultsPerLocationAspect() throws XPathException {
        if (resultsPerLocation == null) {
            resultsPerLocation = FormulaUtils.getListMapByLocationAspect(getResultSequenceAsUserElements());
        }

        return resultsPerLocation;
    }

    public Map<Object, UserElement[]> getResultsPerTypedDimensionAspect(ElementDecl dim, FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {

        if (resultsPerTypedDimension == null) {
            resultsPerTypedDimension = new HashMap<ElementDecl, Map<Object, UserElement[]>>();
        }

        Map<Object, UserElement[]> partitions = resultsPerTypedDimension.get(dim);

        // Partitions are computed once per dimension and stored under that dimension. A map with
        // several keys is kept as is, while a map with exactly one key is replaced by
        // NO_PARTITIONED_MAP.
        if (partitions == null) {
            partitions = FormulaUtils.getArrayMapByTypedDimAspect(getResultSequenceAsUserElements(), dim, context);
            if (partitions.size() == 1) {
                // no need to further partition the result set since all the fact have
                // the same typed dim value
                partitions = NO_PARTITIONED_MAP;
            }
            resultsPerTypedDimension.put(dim, partitions);
        }

        return partitions;
    }

    public AspectInfo getAspectInfo() {
        return this.aspectInfo;
    }

    public void setAspectInfo(AspectInfo aspectInfo) {
        this.aspectInfo = aspectInfo;
    }

    public boolean hasCommonParents() throws XPathException {
        if (commonParentsFlag == null) {
            // A missing common parent is recorded as FALSE, so the search is not repeated when no
            // parent is shared.
            this.commonParent = FormulaUtils.getCommonParent(this.getResultSequenceAsUserElements());
            commonParentsFlag = this.commonParent != null ? Boolean.TRUE : Boolean.FALSE;

        }
        return commonParentsFlag;
    }

    public InstanceElement getCommonParents() throws XPathException {
        // Goes through hasCommonParents so that the common parent is computed before it is read.
        if (hasCommonParents()) {
            return this.commonParent;
        } else {
            return null;
        }
    }

    public boolean hasTuples() throws XPathException {
        if (tuplesFlag == null) {
            tuplesFlag = FormulaUtils.hasTuples(this.getResultSequenceAsUserElements()) ? Boolean.TRUE : Boolean.FALSE;
        }
        return tuplesFlag;
    }

    public boolean cachable() {
        return !this.cachingDisabled;
    }
}
