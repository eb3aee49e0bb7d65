package com.belnonex.xml.xbrl.dimension.instance;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A context seen with its dimension members.
 */
public interface DimensionalContext {

    /**
     * @return the context
     */
    public Context getContext();

    /**
     * @return the child elements of the segment
     */
    public ContextSubElementList getSegmentElements();

    /**
     * @return the child elements of the scenario
     */
    public ContextSubElementList getScenarioElements();

    /**
     * @param dimensionItemDecl element declaration of a dimension
     * @return true if the segment or the scenario has a member of the dimension
     */
    public boolean containsDimensionItemDecl(ElementDecl dimensionItemDecl);

    /**
     * @param dimensionItemDecl element declaration of a dimension
     * @param domainMemberDecl element declaration of a member
     * @return true if the segment or the scenario has that explicit member of the dimension
     */
    public boolean containsDomainMemberDecl(ElementDecl dimensionItemDecl, ElementDecl domainMemberDecl);
}
