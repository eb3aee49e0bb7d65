/*
 * Represents one member of a typed dimension as a component that filters items and contexts by
 * context identity. The constructor keeps either a single context in targetContext or a set in
 * matchContexts and builds a NamedFilter that reads those fields on each call. It also derives the
 * sort key: a BigDecimal from the domain element's text when numeric, otherwise the name.
 * updateTargetItemInfo registers the filter under the category name, and addTargetContext can
 * later widen the accepted contexts, which an already-issued filter then sees.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * <code>TypedDomainMemberDimensionComponent</code>
 */
public class TypedDomainMemberDimensionComponent
implements NamedFilterDimensionComponent,
            EmptyEnabledDimensionComponent,
            ContextSetFilterDimensionComponent {

    /**
     * categoryName.
     *
     */
    private String categoryName;

    /**
     * matchContexts.
     *
     */
    private Set matchContexts;

    /**
     * targetContext.
     *
     */
    private Context targetContext;

    /**
     * filter.
     *
     */
    private NamedFilter filter;

    /**
     * name.
     *
     */
    private String name;

    /**
     * compareObject.
     *
     */
    private Comparable compareObject;

    /**
     * dimensionItem.
     *
     */
    private TypedDimensionItem dimensionItem;

    /**
     * domainElement.
     *
     */
    private Element domainElement;

    /**
     * constructor.
     *
     * @param categoryName categoryName
     * @param name name
     * @param dimensionItem dimensionItem
     * @param domainElement domainElement
     * @param matchContexts matchContexts
     * @param numeric numeric
     */
    public TypedDomainMemberDimensionComponent(
        String categoryName,
        String name,
        TypedDimensionItem dimensionItem,
        Element domainElement,
        Set matchContexts,
        boolean numeric) {

        this.categoryName = categoryName;
        this.name = name;
        this.dimensionItem = dimensionItem;
        this.domainElement = domainElement;
        // Exactly one context selects single-context mode, which the filter compares by identity;
        // a null, empty or larger set is stored as given and leaves targetContext null.
        if (matchContexts != null && matchContexts.size() == 1) {
            this.targetContext = (Context) matchContexts.iterator().next();
        } else {
            this.matchContexts = matchContexts;
        }

        // The anonymous filter reads the outer fields on every call, so later changes made by
        // addTargetContext affect it.
        this.filter = new NamedFilter() {
                public boolean accept(Object target, Object holder) {
                    // With neither a single context nor a set, nothing is accepted; an empty set
                    // also accepts nothing, through contains below.
                    if (TypedDomainMemberDimensionComponent.this.matchContexts == null &&
                        targetContext == null) {
                        return false;
                    }
                    // Items are judged by their context, so the filter serves items and contexts
                    // alike; any other object is compared as it is.
                    if (target instanceof Item) {
                        target = ((Item) target).getContext();
                    }
                    if (targetContext != null) {
                        return targetContext == target;
                    } else {
                        return TypedDomainMemberDimensionComponent.this.matchContexts.contains(target);
                    }
                }
                public String getName() {
                    return name;
                }
            };


        // Example: content " 12.50 " trims to BigDecimal 12.50; text that fails to parse, or any
        // exception while reading it, gives 0, as does a missing domain element.
        if (numeric) {
            if (domainElement != null) {
                String value = XMLUtils.getElementContent(domainElement);
                try {
                    this.compareObject = new java.math.BigDecimal(value.trim());
                } catch (Exception e) {
                    this.compareObject = new java.math.BigDecimal("0");
                }
            } else {
                this.compareObject = new java.math.BigDecimal("0");
            }
        } else {
            // Non-numeric members sort by their name as a String.
            this.compareObject = name;
        }
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponent#updateTargetItemInfo(com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo)
     */
    public void updateTargetItemInfo(TargetItemInfo info) {

        // The filter is placed in info's context-filter collection, keyed by categoryName.
        info.getContextFilter().put(this.categoryName, this.filter);
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponent#getHeaderObject()
     */
    public Object getHeaderObject() {
        return name;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponent#getComparableObject()
     */
    public Comparable getComparableObject() {
        return this.compareObject;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponent#isAbstract()
     */
    public boolean isAbstract() {
        return false;
    }

    /**
     * toString.
     *
     * @return toString
     */
    public String toString() {
        return "Typed Domain : " + this.name;
    }

    /**
     * dimensionItem.
     *
     * @return dimensionItem
     */
    public TypedDimensionItem getDimensionItem() {
        return this.dimensionItem;
    }

    /**
     * domainElement.
     *
     * @return domainElement
     */
    public Element getDomainElement() {
        return this.domainElement;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent#getNamedFilter()
     */
    public NamedFilter getNamedFilter() {
        return this.filter;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent#isEmpty()
     */
    public boolean isEmpty() {
        // Empty means no domain element was supplied, which also gives a numeric key of zero.
        return this.domainElement == null;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.component.ContextSetFilterDimensionComponent#isMatchedContextPresent()
     */
    public boolean isMatchedContextPresent() {
        // True in single-context mode or when the set holds at least one context.
        return this.targetContext != null ||
                (this.matchContexts != null &&
                !this.matchContexts.isEmpty());
    }

    public Object getObjectForEquality() {
        // Equality is judged on the domain element, not on the name or the contexts.
        return domainElement;
    }

    public void addTargetContext(Context context) {
        // The first addition in single-context mode switches to set mode, moving targetContext
        // into a new HashSet so it is not lost; when a set already exists, the context is simply
        // added to it.
        if (matchContexts == null) {
            matchContexts = new HashSet(5);
            if (targetContext != null) {
                matchContexts.add(targetContext);
                targetContext = null;
            }
        }
        matchContexts.add(context);
    }
}
