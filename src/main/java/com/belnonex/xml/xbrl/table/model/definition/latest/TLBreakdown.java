package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;

/**
 * This class represents the model of a concrete breakdown object
 */
public interface TLBreakdown extends GNLResource
{
    /**
     * Namespace prefix of this element
     */
    public static final String ELEMENT_PREFIX = "table";
    
	/**
	 * Namespace URI of this element
	 */
	public static final String NAMESPACE_URI = TLDefinitionNode.NAMESPACE_URI;

	/**
	 * Alternate table namespace for the breakdown element. It aliases the TLDefinitionNode field
	 * by reference, so breakdowns and definition nodes are matched against exactly the same URI
	 * strings. Editing the string in TLDefinitionNode updates both. TLDefinitionNode also defines
	 * NAMESPACE_URI_PWD_2013_01_16 and NAMESPACE_URI_PWD_2012, but this interface has no alias for
	 * them. Code that checks only the constants listed here will not accept a breakdown in either
	 * of those two namespaces.
	 */
	public static final String NAMESPACE_URI_PR_2013_12_18 = TLDefinitionNode.NAMESPACE_URI_PR_2013_12_18;

	/**
	 * Alias of the TLDefinitionNode field of the same name. Keep it in step with the other aliases
	 * here and in TLAspectNodeChildElement.
	 */
	public static final String NAMESPACE_URI_CR_2013_11_13 = TLDefinitionNode.NAMESPACE_URI_CR_2013_11_13;

	/**
	 * Alias of the TLDefinitionNode field of the same name. Keep it in step with the other aliases
	 * here and in TLAspectNodeChildElement.
	 */
	public static final String NAMESPACE_URI_PWD_2013_08_28 = TLDefinitionNode.NAMESPACE_URI_PWD_2013_08_28;

    /**
     * Last alias defined here. Any further namespace must be added to TLDefinitionNode first and
     * then aliased here.
     */
    public static final String NAMESPACE_URI_PWD_2013_05_17 = TLDefinitionNode.NAMESPACE_URI_PWD_2013_05_17;

	/**
	 * Local name of this concrete element
	 */
	public static final String ELEMENT_LOCAL_NAME = "breakdown";	
	
	/**
	 * Local name of 'parentChildOrder' attribute
	 */
	public static final String LOCAL_NAME_PARENT_CHILD_ORDER_ATTRIBUTE = "parentChildOrder";
	
	/**
	 * Adds a breakdown tree link model for the root table definition node.
	 * The same root table definition node can't be added in the same linkbase.
	 * @param linkbase	The linkbase the link is added in
	 * @param linkDecl	The link declaration of the tree link
	 * @param root The node connected to 'rootAxis' relationship. 
	 * @return The breakdown tree link model
	 * @exception GNLDataModelException Thrown if namespace URI is not set
	 */
	public TLBreakdownTreeLinkModel addRootNode(TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode root) throws GNLDataModelException;
	
	/**
	 * Inserts a breakdown tree link model for the root table definition node.
	 * The link definition of the tree link will be found in the linknase already existing.
	 * If the link definition is already specifying the current node as the target, the binder will use
	 * the link model and set the new parent child order value of this breakdown object. Specified values
	 * that don't conform to the constraints of table definition in XBRL Table 1.0 specificationneed to raise an exception.
	 * The same root table definition node can't be added in the same linkbase.  
	 * @param linkbase	The definition node the root node is inserted before
	 * @param root The node connected to 'rootAxis' relationship.
	 * @return The breakdown tree link model
	 * @throws TableLinkbaseProcessException Thrown when a linkDecl is not in the linkbase
	 */
	public TLBreakdownTreeLinkModel insertRootAxis(TLDefinitionNode linkbase, TLDefinitionNode root) throws TableLinkbaseProcessException;
	
	/**
	 * Returns a list of this breakdown's nodes.
	 * The corresponding linkModels can be acquired by getLinkModels method defined in TLBreakdown.
	 * @return Array of this breakdown's nodes
	 */
	public GNLLinkObjectList getRootNodes();
	
	/**
	 * Returns the list of linkModels
	 * @param linkFilter linkModel filter
	 * @return The list of linkModels
	 */
	public GNLLinkModelList getRootNodeLinkModels(GNLLinkFilter linkFilter);
	
	/**
	 * Sets the parentchild order attribute
	 * @param order The order value
	 */
	public void setParentChildOrder(TLParentChildOrder order);
	
	/**
	 * Gets the parentchild order attribute
	 * @return The order value
	 */
	public TLParentChildOrder getParentChildOrder();
	
	/**
	 * Removes a root node object in the relationship element with 'rootAxis'
	 * related linkModels of the removed object are not automatically relcaleted.
	 * @param root The root node object
	 */
	public void removeRootNode(TLDefinitionNode root);
	
	/**
	 * Removes all root node objects with minimal downward tree traversals.
	 */
	public void removeAllRootNodes();
	
	/**
	 * Returns breakdown owner tables objects, or null if not found.
	 * This method returns a GNLLinkObjectList object used in the GNL modeling context.
	 * @return Array of concept tables
	 */
	public GNLLinkObjectList getParentTables();
	
	/**
	 * Returns the list of breakdown-table link models.
	 * @param linkFilter The linkModel filter for retrieving an arc method
	 * @return breakdown-table link model list
	 */
	public GNLLinkModelList getTableBreakdownLinkModels(GNLLinkFilter linkFilter);
	
	/**
	 * Returns the breakdown-table link model.
	 * @param table The table which is specified by link model as a source of 'breakdown' relationship
	 * @return The breakdown table link model which has this as a target object.
	 */
	public GNLLinkModel getTableBreakdownLinkModel(TLTable table);
}
