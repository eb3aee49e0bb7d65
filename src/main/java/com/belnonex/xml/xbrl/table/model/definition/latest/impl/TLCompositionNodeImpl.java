package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Corresponds to compositionNode of the table linkbase.
 */
public class TLCompositionNodeImpl extends AbstractClosedDefinitionNodeImpl implements TLCompositionNode {

	//-------------------------------------------------------
	//  Attributes
	//-------------------------------------------------------
	/** A list of child axes */
	List<PredefinedAxisInfo> childList = new ArrayList<PredefinedAxisInfo>();
	
	/**
	 * @param object anchor
	 * @param gnl GNL-generic link
	 * @throws GNLDataModelException If an error occurs
	 */
	public TLCompositionNodeImpl(XWDLinkObject object, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super(object, gnl, TLClosedDefinitionNodeType.COMPOSITION_NODE);
	}
	
	//-------------------------------------------------------
	//  Get layer size
	//-------------------------------------------------------
	@Override
	public int getLayerSize() {
		return(getLayerSizeTraverse(this));
	}
	/**
	 * Layer size of a node
	 * 
	 * @param n model
	 * 
	 * @return The size of a layer
	 */
	private int getLayerSizeTraverse(TLClosedDefinitionNode n) {
        // Only rule and composition nodes have child axes; any other closed node type counts as a
        // leaf with layer size 0.
        if(n.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)){
        	return(getLayerSizeTraverse2(((TLRuleNode)n).getChildAxes()));
        	
        }else if(n.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)){
        	return(getLayerSizeTraverse2(((TLCompositionNode)n).getChildAxes()));
        }
		return(0);
	}
	
	/**
	 * Layer size of a node
	 * 
	 * @param list List of link objects
	 * 
	 * @return The size of a layer
	 */
	private int getLayerSizeTraverse2(GNLLinkObjectList list) {
		// Result is one more than the deepest child layer size, or 0 for no children; e.g.
		// children with layer sizes 0 and 2 give 3. Each child computes its own size recursively
		// through getLayerSize.
		int max = 0;
		int length = list.size();
		for(int ii = 0 ; ii < length ; ii++){
			int size = ((TLClosedDefinitionNode)list.get(ii)).getLayerSize();
			if(max < size){
				max = size;
			}
		}
		if(list.size() > 0){
			max++;
		}
		return(max);
	}

	//-------------------------------------------------------
	//  Get the number of abstract descendants
	//-------------------------------------------------------
	@Override
	public int getAbstractDescendantNum() {
		return(getAbstractDescendantNumTraverse(this));
	}
	
	/**
	 * Counts the number of abstract descendants represented by a model
	 * 
	 * @param n model
	 * 
	 * @return The number of abstract descendants
	 */
	private int getAbstractDescendantNumTraverse(TLClosedDefinitionNode n) {
	       // Other closed node types have no child axes and contribute 0.
	       if(n.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)){
	        	return(getAbstractDescendantNumTraverse2(((TLRuleNode)n).getChildAxes()));
	        	
	        }else if(n.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)){
	        	return(getAbstractDescendantNumTraverse2(((TLCompositionNode)n).getChildAxes()));
	        }
		return(0);
	}
	
	/**
	 * Counts the number of abstract descendants in child axes
	 * 
	 * @param list List of link objects
	 * 
	 * @return The number of abstract descendants
	 */
	private int getAbstractDescendantNumTraverse2(GNLLinkObjectList list) {
		int num = 0;
		int length = list.size();
		for(int ii = 0 ; ii < length ; ii++){
			TLClosedDefinitionNode rn = (TLClosedDefinitionNode)list.get(ii);
			
			// A null isAbstract counts as not abstract. The child is counted first, then
			// everything below it, so two abstract children each with one abstract descendant give
			// 4.
			if(rn.isAbstract() != null && rn.isAbstract().booleanValue() == true){
				num++;
			}
			num += rn.getAbstractDescendantNum();
		}
		return(num);
	}


    //-------------------------------------------------------
	//  Child Axes and Filters
	//-------------------------------------------------------
	/**
	 * Add a new child axis to the composition node
	 * 
	 * The added child axis belongs to this composition node.
	 * This method is synchronized with a XWand linkbase object. 
	 * 
	 * @param linkbase XBRL Table linkbase containing child axes
	 * @param linkDecl XLink declaration
	 * @param childAxis Child axis which is a predefined node
	 * 
	 * @return Link model (including arcs and links)
	 * @throws GNLDataModelException If an error occurs
	 */
	@Override
	public TLDefinitionNodeSubtreeLinkModel addChildAxis(
		TLLinkbase          linkbase,
		TLLinkDecl          linkDecl,
		TLClosedDefinitionNode childAxis) throws GNLDataModelException
	{
		TLDefinitionNodeSubtreeLinkModel linkModel = null;

		try{
			Linkbase            xwLinkbase  = ((TLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl           xwLinkDecl  = ((TLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			ResourceAnchor      xwAnchord   = (ResourceAnchor)getXWandAnchor();
			ResourceAnchor      xwAnchorc   = (ResourceAnchor)((TLPredefinedNodeImpl)childAxis).getXWandAnchor();
			// Both ends of the arc resolve against the same link declaration, so the new relation
			// lives in that one extended link.
			UserRelationLink    urLinkd     = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xwLinkDecl, xwAnchord);
			UserRelationLink    urLinkc     = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xwLinkDecl, xwAnchorc);
			String              ns          = xwAnchord.getResourceAsElement().getNamespaceURI();
			
			String              arcroleURI  = "http://xbrl.org/arcrole/2014/definition-node-subtree";
			String              gene        = "http://xbrl.org/2008/generic";
			String              arcLocalName= "arc";

			// The arcrole follows the table namespace of this node's own resource element; any
			// namespace not in this list keeps the initial arcrole value.
			if(ns.equals("http://xbrl.org/PR/2013-12-18/table")){
				arcroleURI = "http://xbrl.org/arcrole/PR/2013-12-18/definition-node-subtree";
			
			}else if(ns.equals("http://xbrl.org/CR/2013-11-13/table")){
				arcroleURI = "http://xbrl.org/arcrole/CR/2013-11-13/definition-node-subtree";
			
			}else if(ns.equals("http://xbrl.org/PWD/2013-08-28/table")){
				arcroleURI = "http://xbrl.org/arcrole/PWD/2013-08-28/definition-node-subtree";
			
			}else if(ns.equals("http://xbrl.org/PWD/2013-05-17/table")){
				arcroleURI = "http://xbrl.org/arcrole/PWD/2013-05-17/definition-node-subtree";
			
			}else if(ns.equals("http://xbrl.org/PWD/2013-01-16/table")){
				arcroleURI = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-subtree";
			
			}else if(ns.equals("http://xbrl.org/2011/table")){
				arcroleURI = "http://xbrl.org/arcrole/2011/axis-subtree";
			}

			// Empty map, so the new arc carries no extra attributes.
			Hashtable<String,String> attMap = new Hashtable<String,String>();
		
			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(
					xwLinkbase.getOwnerTaxonomySet(),
					xwLinkbase,
					xwLinkDecl,
					urLinkd,
					urLinkc,
					gene,
					arcLocalName,
					arcroleURI,
					attMap);
			// The relation is created in the XWand linkbase before the child is recorded in
			// memory, so a failure here leaves childList unchanged.
			GNLLinkModel gnlLinkModel = ((TLTableLinkImpl)gnlGenericLink).createGNLLinkModel(relationLinkModel);
			childAxis.setOwnerAxis(this);
			this.addChildAxis(childAxis, (TLDefinitionNodeSubtreeLinkModel)gnlLinkModel);
			linkModel = (TLDefinitionNodeSubtreeLinkModel)gnlLinkModel;
			
		}catch(GNLDataModelException g){
    		// Keeps the original code and arguments and only attaches the formatted message.
    		int    cde  = g.code;
    		Object[] arg = g.arguments;
    		String msg = TLErrorMessageFormat.format(cde, arg );
    		throw new GNLDataModelException(cde, arg, msg, g);
			
		}catch(Exception e){
			// Any other failure, including a ClassCastException when linkbase, linkDecl or
			// childAxis is not the expected implementation class, is reported under this single
			// code with no arguments.
			int    cde  = 16389;
			Object[] arg=new Object[]{};
    		String   msg = TLErrorMessageFormat.format(cde, arg );
			throw new GNLDataModelException(cde, arg, msg, e);
		}

		return(linkModel);
	}

	/**
	 * Add a new child axis to the composition node
	 * 
	 * This method is not synchronized with a XWand linkbase object.
	 * 
	 * @param childAxis Predefined node to be added as a child axis
	 * @param model Link relation model associated with the child axis
	 * @throws GNLDataModelException If an error occurs
	 */
	public void addChildAxis(TLDefinitionNode childAxis, TLDefinitionNodeSubtreeLinkModel model) throws GNLDataModelException {
		// Appends without checking for duplicates; adding the same axis twice yields two entries,
		// and child order is insertion order.
		childAxis.setOwnerAxis(this);
		PredefinedAxisInfo info = new PredefinedAxisInfo(childAxis, model);
		childList.add(info);
	}
	
	/**
	 * Get a list of child axes
	 * 
	 * @return List (TLClosedDefinitionNode)
	 */
	@Override
	public GNLLinkObjectList getChildAxes() {
		// Built from childList on each call, in insertion order.
		return(getChildAxesList(childList));
	}

	/**
	 * Get a list of link models of the child axes
	 * 
	 * @param filter Link filter
	 * 
	 * @return List of link models
	 */
	@Override
	public GNLLinkModelList getChildAxisLinkModels(GNLLinkFilter filter) {
		return(getChildAxisLinkModelList(childList, filter));
	}
	
	/**
	 * Insert a child axis into the axes
	 * 
	 * @param src2 First axis passed to insertAxis
	 * @param src1 Second axis passed to insertAxis
	 * 
	 * @return Link model of the inserted axis
	 * @throws TableLinkbaseProcessException If an error occurs
	 */
	@Override
	public TLDefinitionNodeSubtreeLinkModel insertChildAxis(TLDefinitionNode src2, TLDefinitionNode src1) throws TableLinkbaseProcessException {
		// The arguments are handed on to insertAxis in the same order they arrive.
		return(insertAxis(childList, src2, src1));
	}

	/**
	 * Remove the specified child axis from the axes
	 * 
	 * @param childAxis The child axis to be removed
	 */
	@Override
	public void removeChildAxis(TLDefinitionNode childAxis) {
		removeAxis(childList, childAxis);
	}


	//-------------------------------------------------------
	//  Create XWand resource data
	//-------------------------------------------------------
	/**
	 * Return default resource element
	 * 
	 * @param xWandLinkbase Parent linkbase
	 * @param document Document
	 * 
	 * @return Element
	 */
	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document document) {
		// The first table namespace with a declared prefix in the linkbase decides the element;
		// the 2014 namespace takes priority over the PWD ones.
		if(xWandLinkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null){
			return(Utility.createElementNS(xWandLinkbase, document, "http://xbrl.org/2014/table",   "compositionNode"));

		}else if(xWandLinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null){
			return(Utility.createElementNS(xWandLinkbase, document, "http://xbrl.org/PWD/2013-05-17/table", "compositionNode"));
			
		}else if(xWandLinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table") != null){
			return(Utility.createElementNS(xWandLinkbase, document, "http://xbrl.org/PWD/2013-01-16/table", "compositionNode"));
		}
		// With none of the newer namespaces declared, the 2011 namespace is used, where this
		// element is named compositionAxis rather than compositionNode.
		return(Utility.createElementNS(xWandLinkbase, document, "http://xbrl.org/2011/table", "compositionAxis"));
	}

	//-------------------------------------------------------
	//  Parse the linkbase
	//-------------------------------------------------------
	/**
	 * Set parameter values using XWand data
	 * 
	 * @throws GNLDataModelException If an error occurs
	 */
	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		// A composition node reads no attributes of its own beyond those of the superclass.
		super.setLocalVariableFromAttribute();
	}

	//-------------------------------------------------------
	//  Other functions
	//-------------------------------------------------------
	@Override
	public boolean contains(TLDefinitionNode axis) {
		// Depth-first search by object identity, not equals. This node itself is not compared,
		// only its descendants.
		int length = childList.size();
		for(int ii = 0 ; ii < length ; ii++){
			PredefinedAxisInfo info = childList.get(ii);
			TLDefinitionNode tmpAxis = info.getAxis();
			// Matching entries are returned before their subtree is searched.
			if(axis == tmpAxis){
				return(true);
			}
			if(tmpAxis instanceof TLClosedDefinitionNode){
				TLClosedDefinitionNode cn = (TLClosedDefinitionNode)tmpAxis;
		        if(cn.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)){
		        	boolean contained = ((TLRuleNode)tmpAxis).contains(axis);
		        	if(contained == true){
		        		return(contained);
		        	}
		        	
		        }else if(cn.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)){
		        	boolean contained = ((TLCompositionNode)tmpAxis).contains(axis);
		        	if(contained == true){
		        		return(contained);
		        	}
		        }
				
			}else if(tmpAxis instanceof TLOpenDefinitionNode){
				TLOpenDefinitionNode op = (TLOpenDefinitionNode)tmpAxis;
				if(op.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)){
					boolean contained = ((TLAspectNode)tmpAxis).contains(axis);
			        if(contained == true){
			        	return(contained);
			        }
				}
			}
		}
		return(false);
	}

	/**
	 * Return the type of this node.
	 */
	@Override
    public NodeType getNodeType() {
        return(NodeType.COMPOSITION_NODE);
    }

}
