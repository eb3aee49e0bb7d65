package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLFilterNodeFilterLinkModel;

/**
 * This class represents the model of a concrete filter node
 */
public interface TLFilterNode extends TLDefinitionNode
{
    /**
     * Local name of this concrete element
     */
    public static final String ELEMENT_LOCAL_NAME = "filterNode";
    
    /**
     * Local name of this concrete element in PWD_2012
     */
    public static final String ELEMENT_LOCAL_NAME_PWD_2012 = "filterAxis";
    
	/**
	 * Adds a filter definition node link model holding a linkDecl and this object as target objects.
	 * @param linkbase	The linkbase the link is added in
	 * @param linkDecl	The linkDecl of the filterNode link
	 * @param filter	The filter object
	 * @param complement    Whether the filter's complement is specified
	 * @param cover This attribute applies only when the filter is a concept filter, and a QName-valued filter is the descendant.
	 * @return The definition node-filter link model object
	 * @exception GNLDataModelException Thrown if namespace URI is not set
	 */
	public TLFilterNodeFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter, BooleanValue complement, BooleanValue cover) throws GNLDataModelException;

	/**
	 * Returns a list of this definition node's filter objects.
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
	 * Removes a filter object attached to this definition node.
	 * @param filter A fiter object in 'http://xbrl.org/2014/filter' namespace
	 */
	public void removeFilter(FLFilter filter);

	/**
	 * Removes all filter objects attached to this definition, if any.
	 */
	public void removeAllFilters();
}
