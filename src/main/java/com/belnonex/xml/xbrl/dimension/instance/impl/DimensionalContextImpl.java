/*
 * Pairs a Context with the sub-element lists of its segment and scenario, and answers whether
 * either list holds a member of a given dimension. Both contains methods search the segment first,
 * then the scenario, through the shared findMember scan, which stops at the first match. The lists
 * are held by reference, not copied, and the setters replace them whole.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * A context with the child elements of its segment and scenario.
 */
public class DimensionalContextImpl implements DimensionalContext, Serializable
{
    private Context context;
    private ContextSubElementList segmentElements;
    private ContextSubElementList scenarioElements;

    /**
     * Neither list may be null, because findMember calls size() on it without a check.
     */
    public DimensionalContextImpl(Context context,
                                  ContextSubElementList segmentElements,
                                  ContextSubElementList scenarioElements)
    {
        this.context = context;
        this.segmentElements = segmentElements;
        this.scenarioElements = scenarioElements;
    }

    public Context getContext()
    {
        return context;
    }

    public ContextSubElementList getSegmentElements()
    {
        return segmentElements;
    }

    public void setSegmentElements(ContextSubElementList segmentElements)
    {
        this.segmentElements = segmentElements;
    }

    public ContextSubElementList getScenarioElements()
    {
        return scenarioElements;
    }

    public void setScenarioElements(ContextSubElementList scenarioElements)
    {
        this.scenarioElements = scenarioElements;
    }

    public boolean containsDimensionItemDecl(ElementDecl dimensionItemDecl)
    {
        // True if either list holds a typed or explicit member of this dimension, whatever its
        // value.
        return findMember(segmentElements, dimensionItemDecl, null) ||
               findMember(scenarioElements, dimensionItemDecl, null);
    }

    public boolean containsDomainMemberDecl(ElementDecl dimensionItemDecl,
                                            ElementDecl domainMemberDecl)
    {
        // Only explicit members can match, since a typed member carries no member declaration; a
        // null domainMemberDecl makes this behave like containsDimensionItemDecl.
        return findMember(segmentElements, dimensionItemDecl, domainMemberDecl) ||
               findMember(scenarioElements, dimensionItemDecl, domainMemberDecl);
    }

    /**
     * Declarations are compared by identity. With a null member any member
     * element of the dimension matches; otherwise only that explicit member.
     */
    private static boolean findMember(ContextSubElementList list,
                                      ElementDecl dimensionItemDecl,
                                      ElementDecl domainMemberDecl)
    {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            ContextSubElement cse = list.get(i);
            // Plain sub-elements and members of other dimensions are skipped; because of the
            // identity comparison, two distinct but equal declaration objects do not match.
            if (!(cse instanceof DomainMemberElement) ||
                ((DomainMemberElement)cse).getDimensionItemDecl() != dimensionItemDecl) {
                continue;
            }
            if (domainMemberDecl == null) {
                return true;
            }
            // The type is tested before the cast, so a typed member of the same dimension is
            // passed over instead of failing the cast. For example, with a typed member at index 0
            // and an explicit member at index 1 of one dimension, index 0 is skipped and index 1
            // is compared.
            if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER &&
                ((ExplicitMemberElement)cse).getDomainMemberDecl() == domainMemberDecl) {
                return true;
            }
        }
        return false;
    }

    public String toString()
    {
        // Prints only the context, not the sub-element lists; a null context prints "null".
        return String.valueOf(context);
    }
}
