package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;

/**
 * This class represents the model of a concrete aspect node
 */
public interface TLAspectNode extends TLOpenDefinitionNode
{
    /**
     * Local name of this concrete element
     */
    public static final String ELEMENT_LOCAL_NAME = "aspectNode";
	
    /**
     * Adds a link model holding a GNLLinkDecl object and this object as target objects.
     * @param linkbase	The linkbase the link is added in
     * @param linkDecl	The linkdecl of the link
     * @param filter The filter object
     * @param resource Indicate that value is a filter resource
     * @exception GNLDataModelException Thrown if namespace URI is not set
     */
    public TLAspectNodeFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter, boolean resource) throws GNLDataModelException;

	/**
	 * Adds a link model holding a linkDecl and this object as target objects with the aspect model.
	 * @param linkbase	The linkbase the link is added in
	 * @param linkDecl	The linkdecl of the link
	 * @param filter The filter object
	 * @param complement    Whether the complement of the aspect as target is specified
	 * @param cover This attribute applies only when the at least one input attribute of the aspect is a QName-valued aspect.
	 * @exception GNLDataModelException Thrown if namespace URI is not set
	 */
	public TLAspectNodeFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter, BooleanValue complement, BooleanValue cover) throws GNLDataModelException;

    /**
     * Returns a list of this aspect node's filter objects.
     * @return Array of filter objects
     */
    public GNLLinkObjectList getFilters();

    /**
     * Gets the filter link models specifying this object as source.
     * This method refers all of the link models of the table linkbase.
     * @param linkFilter The link filter for the link models which will be retrieved
     * @param link local name of the link which is selected of linkbase. 
     * @return The link model list specifying this filter object as source
     */
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter linkFilter, String link);

    /**
     * Removes a filter object attached to this aspect node.
     * @param filter A fiter object in 'http://xbrl.org/2014/filter' namespace
     */
    public void removeFilter(FLFilter filter);

    /**
     * Removes all filter objects attached to this aspect, if any.
     */
    public void removeAllFilters();

    /**
     * Gets this aspect node's table:aspectNode child element model.
     * @return An aspect node child element model. 
     */
    public TLAspectNodeChildElement getChildElement();

    /**
     * Sets a aspect node family childElement suc as tablE:aspect node child element.
     * @param aspectNodeChildElement the table:aspectNodeChildElement
     */
    public void setChildElement(TLAspectNodeChildElement aspectNodeChildElement);

    /**
     * Returns true if this is the target or descendant axis nodes of this axis
     * @param axis	The Axis object to be checked
     * @return Returns true if this is the target or descendant axis nodes of this axis
     */
    public boolean contains(TLDefinitionNode axis);

    /**
     * Gets child axes belonging to this composition axis
     * @return The list of child axes
     */
    public GNLLinkObjectList getChildAxes();

    /**
     * Removes an ordinate child axis of a table.
     * @param childAxis The child axis object to be removed.
     */
    public void removeChildAxis(TLDefinitionNode childAxis);
	
    /**
     * Returns the list of link models specifying the child aspect nodes of the model
     * @param linkFilter The link filter for the link model which will be retrieved
     * @return The list of link models specifying the child aspect nodes
     */
	public GNLLinkModelList getChildAxisLinkModels(GNLLinkFilter linkFilter);
}
