package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;

/**
 * This class represents the model of a concrete composition definition node
 */
//FIXME usage of in-scope namespace definition: add the methods in mapper
public interface TLCompositionNode extends TLClosedDefinitionNode
{
    /**
     * Local name of this concrete element
     */
    public static final String ELEMENT_LOCAL_NAME = "compositionNode";
    
    /**
     * Local name of this concrete element in PWD_2012
     */
    public final static String ELEMENT_LOCAL_NAME_PWD_2012 = "compositionAxis";
    
	/**
	 * Adds a filter definition node link model holding a linkDecl and this object as target objects.
	 * @param linkbase	The linkbase the link is added in
	 * @param linkDecl	The link declaration of the filterAxis link<br>
	 * @param childNode	The child definition node object
	 * @return The definition node-filter link mode object
	 * @exception GNLDataModelException Thrown if namespace URI is not set
	 */
	public TLDefinitionNodeSubtreeLinkModel addChildAxis(TLLinkbase linkbase, TLLinkDecl linkDecl, TLClosedDefinitionNode childNode) throws GNLDataModelException;
	
	/**
	 * Inserts a filter definition node link model holding a linkDecl and this object as target objects.
	 * If the link definition is already specifying the current node as the target, the binder will use the link model and set the onlyAxes value of this FilterAxis object.
	 * @param composition This composition axis definition node object
	 * @param childNode The child axis definition node object
	 * @return The definition node-filter link model class from which the binder can obtain the linkDecl and set the filter's value
	 * @throws TableLinkbaseProcessException Thrown when a linkDecl is not in the linkbase
	 */
	public TLDefinitionNodeSubtreeLinkModel insertChildAxis(TLDefinitionNode composition, TLDefinitionNode childNode) throws TableLinkbaseProcessException;
	
	/**
	 * Gets ordinate child axes belonging to a composition axis definition node
	 * If no children axes are associated to this composition axis, null is returned.
	 * @return List of ordinate child axes
	 */
	public GNLLinkObjectList getChildAxes();
	
	/**
	 * Gets the filter link models specifying this object as source.
	 * This method refers all of the link models of the table linkbase.
	 * @param linkFilter The link filter for the link models which will be retrieved
	 * @return The link model list specifying this renderer object
	 */
	public GNLLinkModelList getChildAxisLinkModels(GNLLinkFilter linkFilter);
	
	/**
	 * Removes an ordinate child axis of a table.
	 * @param childAxis The child axis object to be removed.
	 */
	public void removeChildAxis(TLDefinitionNode childAxis);	
	
	/**
	 * Returns true if this is the target or descendant axis nodes of this axis
	 * @param axis	The Axis object to be checked
	 * @return true if this is the target or descendant rule node of this axis
	 */
	public boolean contains(TLDefinitionNode axis);
}
