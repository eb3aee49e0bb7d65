/*
 * Represents one member of an explicit dimension's domain, or no member at all, as a dimension
 * component, and selects items whose context is one of the contexts bound to that member. The
 * constructor keeps a single bound context in targetContext and any other set in matchContexts.
 * The anonymous NamedFilter reads whichever of the two is set each time it runs, and
 * addTargetContext can later switch from the single-context form to the set form.
 * updateTargetItemInfo hands this filter to the target info under the category name. A null member
 * declaration stands for the localized "none" label, which the header, sort and equality methods
 * all fall back to.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

/**
 *DimensionComponent for explicit dimension
 */
public class ExplicitDomainMemberDimensionComponent implements NamedFilterDimensionComponent,EmptyEnabledDimensionComponent,ContextSetFilterDimensionComponent
{
    /**
     * Localized label used in place of a member when memberElementDecl is null; the resource
     * bundle must be registered before the message is created, hence the order of the two calls in
     * the static block.
     */
    private static final String NONE;
    static 
    {
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,DimensionToolResourceKeys.class.getClassLoader());
        NONE = MessageCreator.createMessage("dimensiontool.labelNone");
    }
    private String categoryName;
    private ExplicitDimensionItem dimensionItem;
    private ElementDecl memberElementDecl;
    /**
     * Only stored and returned through setAbstract and isAbstract; nothing else in this class
     * reads it.
     */
    private boolean isAbstract=false;
    private Context targetContext;
    private Set matchContexts;
    private NamedFilter filter;
    private String labelRole;

    /**
     * @param dimensionItem Explicit dimension item which this member belongs to 
     * @param memberElementDecl Domain link element declaration
     * @param matchContext Filter match context. Can be null.
     */
    public ExplicitDomainMemberDimensionComponent(String categoryName, ExplicitDimensionItem dimensionItem, ElementDecl memberElementDecl, Set matchContext)
    {
        this.categoryName = categoryName;
        this.dimensionItem = dimensionItem;
        this.memberElementDecl = memberElementDecl;
        // A set of exactly one context is unwrapped so the filter can compare by identity; a null,
        // empty or larger set is kept as given, not copied, so later addTargetContext calls add
        // into the caller's set.
        if(matchContext != null && matchContext.size() == 1)
            targetContext = (Context)matchContext.iterator().next();
        else 
            matchContexts = matchContext;

        filter = new NamedFilter()
        {
            public boolean accept(Object linkObjectA, Object linkObjectB)
            {
                if(matchContexts == null && targetContext == null) return false; // prohibited
                Object target = linkObjectA;
                // Items are judged by their context, so both contexts and items can be passed as
                // linkObjectA; linkObjectB is not used.
                if(target instanceof Item) target = ((Item)target).getContext();
                if(targetContext != null)
                {
                    // The single target is matched by reference, whereas the set path relies on
                    // Context equality through contains.
                    return targetContext == target;
                }
                else
                {
                    return matchContexts.contains(target);
                }
            }

            public String getName()
            {
                if(memberElementDecl != null)
                    return memberElementDecl.getName();
                else
                    return NONE;
            }

        };
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        targetItemInfo.getContextFilter().put(categoryName,filter);
    }

    public Object getHeaderObject()
    {
        if(memberElementDecl != null)
            return this;
        else
            return NONE;
    }

    public Comparable getComparableObject()
    {
        if(memberElementDecl != null)
            return memberElementDecl.getName();
        else
            return NONE;
    }

    /**
     * Every component without a member returns the same NONE string here, so all such components
     * compare equal to each other.
     */
    public Object getObjectForEquality()
    {
        if(memberElementDecl != null)
            return memberElementDecl;
        else
            return NONE;
    }


    public boolean isAbstract()
    {
        return isAbstract;
    }

    public void setAbstract(boolean b)
    {
        isAbstract = b;
    }

    public String toString()
    {
        return "Domain : " + memberElementDecl;
    }

    /**
     * @return dimension item holding this member.
     */
    public ExplicitDimensionItem getDimensionItem()
    {
        return dimensionItem;
    }

    /**
     * @return Domain link element declaration. Can be null.
     */
    public ElementDecl getMemberElementDecl()
    {
        return memberElementDecl;
    }

    public NamedFilter getNamedFilter()
    {
        return filter;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    /**
     * @return null if dimension uses default role for label
     */
    public String getLabelRole()
    {
        return labelRole;
    }

    public void setLabelRole(String role)
    {
        labelRole = role;
    }

    public boolean isEmpty()
    {
        return memberElementDecl == null || dimensionItem.getDefaultDomainMemberDecl() == memberElementDecl; // "NONE" or default value.
    }

    public boolean isMatchedContextPresent()
    {
        return targetContext != null || (matchContexts != null && !matchContexts.isEmpty());
    }

    public void addTargetContext(Context context)
    {
        // On first use the single target is moved into a new set and cleared, so the filter takes
        // the set path and keeps accepting the old target alongside the new one.
        if(matchContexts == null)
        {
            matchContexts = new HashSet(5);
            if(targetContext != null) 
            {
                matchContexts.add(targetContext);
                targetContext = null;
            }
        }
        matchContexts.add(context);
    }


}
