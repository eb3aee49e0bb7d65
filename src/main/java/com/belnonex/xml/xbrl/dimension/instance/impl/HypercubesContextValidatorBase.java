/*
 * Validates an item's dimensional context against every hypercube linked to its primary item
 * through has-hypercube relationships. The constructor turns each relationship, in list order,
 * into a HypercubeContextValidator carrying that hypercube, its segment-or-scenario target and its
 * closed flag. validate splits the context into its segment and scenario sub-element lists and
 * hands both to a subclass's validateInternal, which decides how the per-hypercube results
 * combine.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public abstract class HypercubesContextValidatorBase
    implements ContextValidator
{
    /**
     * One static list shared by every instance and subclass, so any element added to it would be
     * seen by all of them.
     */
    protected static final List EMPTY_LIST = new ArrayList(0);

    //  hypercube 毎の HypercubeContextValidator.
    protected List hypercubeValidators;
    protected HasHypercubeRelationshipList hypercubeRefList;

    public HypercubesContextValidatorBase(HasHypercubeRelationshipList el)
    {
        this.hypercubeRefList = el;
        hypercubeValidators = createHypercubeValidators();
    }

    /**
     *	constructor で一度呼ばれるだけなので、
     *	処理効率の観点からはそれほど重視しない。
     */
    private List createHypercubeValidators()
    {
        // An empty relationship list yields an empty validator list rather than an error.
        int num = hypercubeRefList.size();
        List validators = new ArrayList(num);
        for (int i = 0; i < num; i++)
        {
            HasHypercubeRelationship ref = hypercubeRefList.get(i);
            ContextElementType contextElement = ref.getContextElement();
            Hypercube hypercube = ref.getHypercube();
            validators.add(new HypercubeContextValidator(hypercube,
                  contextElement, ref.isClosed()));
        }
        return validators;
    }

    /**
     * context(primary item 等の context 属性指定先)に対する hypercube の検証を行う.
     */
    public void validate(com.belnonex.xml.xbrl.xwand.instance.Item item,
          DimensionalContext dContext)
          throws XBRLDimensionException
    {
        // Passes a null ErrorInfo; the per-hypercube validators then throw on a failed match
        // instead of recording it.
        validate(item, dContext, null);
    }
   
    /**
     * context(primary item 等の context 属性指定先)に対する hypercube の検証を行う.
     */
    public void validate(com.belnonex.xml.xbrl.xwand.instance.Item item,
          DimensionalContext dContext, ErrorInfo errorInfo)
          throws XBRLDimensionException
    {
        // Both lists are fetched up front because a hypercube may target either segment or
        // scenario and the subclass picks the one each validator needs.
        ContextSubElementList segmentElements
            = dContext.getSegmentElements();
        ContextSubElementList scenarioElements
            = dContext.getScenarioElements();
        validateInternal(item, dContext, segmentElements, scenarioElements, errorInfo);
    }
   
    /**
     *  実際の検証処理. 
     */
    protected abstract void validateInternal(
        com.belnonex.xml.xbrl.xwand.instance.Item item,
        DimensionalContext dContext, List seg, List sce)
        throws XBRLDimensionException;

    /**
     * This ErrorInfo variant is the one validate dispatches to; errorInfo may be null.
     */
    protected abstract void validateInternal(
        com.belnonex.xml.xbrl.xwand.instance.Item item,
        DimensionalContext dContext, ContextSubElementList seg,
        ContextSubElementList sce, ErrorInfo errorInfo)
        throws XBRLDimensionException;

}
