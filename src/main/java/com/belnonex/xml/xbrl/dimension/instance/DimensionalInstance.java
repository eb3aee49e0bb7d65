package com.belnonex.xml.xbrl.dimension.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionDataException;
import com.belnonex.xml.xbrl.dimension.instance.impl.DomainMemberElementResolver;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

/**
 * XBRL Dimensions model of an instance: its contexts seen with their
 * dimension members, against a {@link DimensionalTaxonomy}.
 */
public interface DimensionalInstance {

    /**
     * @return the dimensional taxonomy of the instance's taxonomy set
     */
    public DimensionalTaxonomy getDimensionalTaxonomy();

    /**
     * @return the instance
     */
    public Instance getInstance();

    /**
     * Rebuilds the dimensional contexts from the instance.
     */
    public void update();

    /**
     * @param context a context of the instance
     * @return its dimensional context, or null if it is not a context of the instance
     */
    public DimensionalContext getDimensionalContext(Context context);

    /**
     * Same as getDimensionalContext, without checking that the context belongs to the instance.
     * @param context a context
     * @return its dimensional context
     */
    public DimensionalContext getDimensionalContextWithoutCheck(Context context);

    /**
     * @return every dimensional context, in instance order
     */
    public DimensionalContextList getDimensionalContexts();

    /**
     * @param elementDecl a dimension
     * @param dimension a member of it
     * @return the contexts with that member
     */
    public DimensionalContextList getDimensionalContexts(ElementDecl elementDecl, ElementDecl dimension);

    /**
     * @param elementDecl a dimension
     * @return the contexts with a member of it
     */
    public DimensionalContextList getDimensionalContexts(ElementDecl elementDecl);

    /**
     * @param filter a filter; null selects all
     * @return the contexts the filter accepts
     */
    public DimensionalContextList getDimensionalContexts(DimensionalContextFilter filter);

    /**
     * Adds the context to the instance.
     * @param context a dimensional context
     */
    public void addDimensionalContext(DimensionalContext context);

    /**
     * Inserts the context into the instance before position.
     * @param context a dimensional context
     * @param position a dimensional context of the instance
     */
    public void insertDimensionalContext(DimensionalContext context, DimensionalContext position)
        throws XBRLDimensionDataException;

    /**
     * @param dimensionalContext a context to be removed
     * @return true iff it was removed
     */
    public boolean removeDimensionalContext(DimensionalContext dimensionalContext);

    /**
     * @param element an element
     * @return it as a plain sub-element
     */
    public ContextSubElement createContextSubElement(Element element);

    /**
     * Creates a context, not yet added to the instance.
     */
    public DimensionalContext createDimensionalContext(String id, Identifier identifier, Period period,
        ContextSubElement[] segmentElements, ContextSubElement[] scenarioElements);

    /**
     * Creates a context for every combination of members the primary item's hypercubes allow.
     */
    public DimensionalContextList createDimensionalContexts(String baseId, Identifier identifier,
        Period period, PrimaryItem primaryItem, DomainMemberElementResolver resolver);

    /**
     * Creates a context for every combination of members the primary item's hypercubes allow.
     */
    public DimensionalContextList createDimensionalContexts(String baseId, Identifier identifier,
        Period period, PrimaryItem primaryItem);

    /**
     * @return a new xbrldi:explicitMember element
     */
    public ExplicitMemberElement createExplicitDimensionElement(ElementDecl dimensionDecl,
        ElementDecl domainMemberDecl);

    /**
     * @return a new xbrldi:typedMember element
     */
    public TypedMemberElement createTypedDimensionElement(ElementDecl dimensionDecl,
        Element typedDomainElement);
}
