/*
 * Checks one segment or scenario of a context against a single hypercube by holding one member
 * validator per dimension of that hypercube. The constructor reads the hypercube's dimension
 * relationships once and builds a typed or explicit validator for each dimension item, in
 * relationship order. Every matching method then walks that fixed list, asking each validator for
 * the context sub-element it matches, and collects or counts the results. When the hypercube is
 * closed, having more context elements than matches means some dimension is not covered, which is
 * either thrown or recorded in an ErrorInfo. getExtraElements and getMissingElements report, from
 * the two opposite sides, dimension members outside the hypercube and hypercube dimensions that
 * found no member.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * context 用 0..* の elementValidator を保持し、
 * 各種機能を持つクラス.
 */

public class HypercubeContextValidator
{
    private Hypercube hypercube;
    //  特定の  context(scenario/segment) に対する確認.
    private List elementValidators;
    //  scenario か segment か判断するためのフラグ. 
    //  （同じ hypercube が scenario にも segment にも存在する場合)
    private ContextElementType contextElementType;
    //  instance element の dimension の追加の可否
    private boolean closed;

    public HypercubeContextValidator(Hypercube hypercube,
        ContextElementType contextElementType, boolean closed)
    {
        this.hypercube = hypercube;
        this.contextElementType = contextElementType;
        this.closed = closed;
        // Built once here and shared read-only by every matching method, so all later results
        // follow the hypercube's dimension order at construction time.
        this.elementValidators = createElementValidators(contextElementType);
    }

    private List createElementValidators(ContextElementType contextElementType)
    {
        HypercubeDimensionRelationshipList list  
            = hypercube.getHypercubeDimensionRelationships();
        final int num = list.size();
        List validators = new ArrayList(num);
        for (int i= 0; i < num; i++)
        {
            DimensionItem item = list.get(i).getDimensionItem();
            // Relationships without a dimension item get no validator, so the validator count can
            // be lower than the relationship count.
            if (item == null)
            {
                continue;
            }
            
            // Any item that is not TYPED is handled as explicit and cast accordingly.
            if (item.getType() ==DimensionItemType.TYPED)
            {
                TypedDimensionItem tItem = (TypedDimensionItem)item;
                validators.add(new TypedMemberElementValidator(tItem));
            }
            else
            {
                ExplicitDimensionItem eItem
                    = (ExplicitDimensionItem)item;
                validators.add(new ExplicitMemberElementValidator(eItem));
            }
        }
        return validators;
    }

    /**
     *  このインスタンスに設定された hypercube に対する
     *      DomainMemberElement のリストを返す。
     *  closed で、一致しない要素が残る場合は例外を投げる。
     */
    public List getMatchedElements(Item item,
        DimensionalContext context, List elements)
        throws XBRLDimensionException
    {
        //  キャッシュ可能。
        List retList = new ArrayList(elementValidators.size());
        final int num = elementValidators.size();
        for (int i= 0; i < num; i++)
        {
            // Each validator yields at most one matched member; this List overload passes no
            // ErrorInfo down, so a validator that cannot match may throw out of this loop instead
            // of returning null.
            ElementValidator ev = (ElementValidator)elementValidators.get(i);
            DomainMemberElement ele
                = ev.getMatchedElement(item, context, elements, contextElementType);
            if (ele != null)
            {
                retList.add(ele);
            }
            //  ele == null も返し、後で確認してもいいが......。
        }

        if (closed)
        {
            // Compares counts only: for example, 3 segment elements with 2 matches gives 3 > 2,
            // meaning one element belongs to no dimension of this closed hypercube.
            if (elements.size() > retList.size())
            {
                throw DimensionalInstanceUtils
                    .createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(item,
                    context.getContext());
            }
        }
        return retList;
    }

    public int getMatchedElementCount(Item item,
        DimensionalContext context,
        ContextSubElementList elements, ErrorInfo errorInfo)
        throws XBRLDimensionException
    {
        int retCount = 0;
        final int num = elementValidators.size();
        for (int i= 0; i < num; i++)
        {
            ElementValidator ev = (ElementValidator)elementValidators.get(i);
            DomainMemberElement ele = ev.getMatchedElement(item,
                 context, elements, errorInfo);
            // Stops at the first validator that records an error and returns the count so far; if
            // the passed ErrorInfo already holds an error on entry, this returns after the first
            // validator.
            if (errorInfo != null)
            {
                if (errorInfo.hasError())
                {
                    //  DIe error
                    return retCount;
                }
            }
            if (ele != null)
            {
                retCount++;
            }
        }

        if (closed)
        {
            if (elements.size() > retCount)
            {
                // With an ErrorInfo the closed-hypercube violation is recorded, with the whole
                // element list as the extra dimensions, and the count is still returned; without
                // one it is thrown.
                if (errorInfo != null)
                {
                    errorInfo.setError(258);
                    errorInfo.getErrorDimensionInfo().setExtraDimensions(elements);
                }
                else
                {
                    throw DimensionalInstanceUtils
                        .createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(item,
                        context.getContext());
                }
            }
        }
        

        return retCount;
    }

    public ContextElementType getContextElementType()
    {
        return contextElementType;
    }

    public Hypercube getHypercube()
    {
        return hypercube;
    }

    /**
     * Unlike the List overload, no closed check is made here; validator failures are recorded in
     * errorInfo when it is non-null.
     */
    public DomainMemberElement[] getMatchedElements(Item item,
        DimensionalContext dContext, ContextSubElementList subElements,
        ErrorInfo errorInfo) throws XBRLDimensionException
    {
        //  キャッシュ可能。
        List retList = new ArrayList();
        final int num = elementValidators.size();
        for (int i= 0; i < num; i++)
        {
            ElementValidator ev = (ElementValidator)elementValidators.get(i);
            DomainMemberElement ele =
                ev.getMatchedElement(item, dContext, subElements, errorInfo);
            if (ele != null)
            {
                retList.add(ele);
            }
            //  ele == null も返し、後で確認してもいいが......。
        }

        return (DomainMemberElement[])retList.toArray(
            new DomainMemberElement[retList.size()]);
    }

    /**
     *	すべての DomainMemberElement を
     *	各 ElementValidator が検証した後に、
     *	まだ未使用の ContextSubElement を返す。
     */
    public DomainMemberElement[] getExtraElements(ContextSubElementList subElements)
    {
        // Holds the dimension declarations this hypercube covers; HashSet membership uses
        // ElementDecl's equals and hashCode.
        Set set = new HashSet();
        final int num0 = elementValidators.size();
        for (int i = 0; i < num0; i++)
        {
            ElementValidator validator = (ElementValidator)elementValidators.get(i);
            ElementDecl ele = validator.getTargetDimensionItem().getElementDecl();
            set.add(ele);
        }

        List retList = new ArrayList();

        final int csNum = subElements.size();
        for (int i = 0; i < csNum; i++)
        {
            ContextSubElement sub = subElements.get(i);
            // Entries of type OTHER are skipped; every other sub-element is taken to be a
            // dimension member. Example: hypercube dimensions A and B, context members A and C
            // plus one OTHER entry gives [C].
            if (sub.getType() != ContextSubElementType.OTHER)
            {
                DomainMemberElement domainMember = (DomainMemberElement)sub;
                ElementDecl rectDecl = domainMember.getDimensionItemDecl();
                if (! set.contains(rectDecl))
                {
                    retList.add(domainMember);
                }
            }
        }
        return (DomainMemberElement[])retList.
                toArray(new DomainMemberElement[retList.size()]);

    }

    /**
     *  一致する要素が見つからなかった dimension item を返す。
     */
    public DimensionItem[] getMissingElements(Item item,
        DimensionalContext dContext, ContextSubElementList subElements)
        throws XBRLDimensionException
    {
        //  キャッシュ可能。
        List retList = new ArrayList();
        final int num = elementValidators.size();
        for (int i= 0; i < num; i++)
        {
            ElementValidator ev = (ElementValidator)elementValidators.get(i);
            // A fresh ErrorInfo per validator keeps one dimension's failure from affecting the
            // next, and being non-null makes the validator record the failure rather than throw.
            ErrorInfo errorInfo = new ErrorInfo();
            ev.getMatchedElement(item, dContext, subElements, errorInfo); 
            if (errorInfo.hasError())
            {
                //  missing dimension
                if (errorInfo.getErrorDimensionInfo().getReason() == 3)
                {
                    // Only failures whose reason equals the code checked above are collected;
                    // other recorded errors are ignored.
                    retList.add(ev.getTargetDimensionItem());
                }
            }
        }

        return (DimensionItem[])retList.toArray(
            new DimensionItem[retList.size()]);
    }   
}
