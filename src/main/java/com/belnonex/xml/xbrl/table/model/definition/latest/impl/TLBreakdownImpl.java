/*
 * Models a table-linkbase breakdown resource and the root definition nodes it reaches through
 * breakdown-tree arcs. Each root is kept as a RootNodeInfo in rootNodeList, which is filled either
 * by addRootNode (which also builds the arc in the underlying linkbase) or by the addChild
 * callback. getRootNodes then returns those roots sorted. The parentChildOrder attribute is read
 * in setLocalVariableFromAttribute and written back when a breakdown element is built. That
 * element's namespace is chosen from whichever table namespace prefix the target linkbase
 * declares. Parent tables and their arcs are found by filtering the parent link models down to
 * table-breakdown arcs.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.RootNodeInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.RootNodeInfoComparator;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TLBreakdownImpl extends TLResourceImpl implements TLBreakdown {

	/**
	 * Pairs each root definition node with its breakdown-tree arc and this breakdown. Entries stay
	 * in insertion order and are sorted only on read, and adding the same node twice is not
	 * checked.
	 */
	private java.util.List<RootNodeInfo> rootNodeList;

	/**
	 * Null when the attribute was absent or held an unrecognised value. Only PARENT_FIRST and
	 * CHILDREN_FIRST are written back to an element.
	 */
	private TLParentChildOrder parentChildOrder;

	/**
	 * The field has no initializer, so a list already created while the superclass constructor ran
	 * is kept, and an empty list is made only when none exists yet.
	 */
	public TLBreakdownImpl(XWDLinkObject xWandLinkObject, GNLGenericLinkImpl tableLink) throws GNLDataModelException {
		super(xWandLinkObject, tableLink);
		if (rootNodeList == null) {
			rootNodeList = new java.util.ArrayList<RootNodeInfo>();
		}
	}

	/**
	 * Adds a breakdownTree arc between this breakdown and node, and returns it as a GNLLinkModel
	 * object.
	 * 
	 * 
	 * @param linkbase The linkbase which includes the breakdownTree arc to be created.
	 * @param linkDecl The linkDecl which defines a breakdownTree arc to be created.
	 * @param node The TLDefinitionNode object that is the target of the breakdownTree arc.
	 * @return The created breakdownTree arc as a GNLLinkModel object.
	 * @exception GNLDataModelException
	 */
	public TLBreakdownTreeLinkModel addRootNode(TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode node)
			throws GNLDataModelException {
		((CommonResourceGeneratorImpl) gnlGenericLink).addChild(this, node);
		// The child is attached in the generic link model before any arc is built. From here on,
		// every failure is rethrown as GNLDataModelException.
		try {
			Linkbase xwandLinkbase = ((TLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((TLLinkDeclImpl) linkDecl).getXWandXLinkDecl();
			// These casts assume the breakdown and the node carry resource anchors; a
			// ClassCastException is caught by the generic handler below.
			ResourceAnchor fromAnchor = (ResourceAnchor) getXWandAnchor();
			ResourceAnchor toAnchor = (ResourceAnchor) ((TLDefinitionNodeImpl) node).getXWandAnchor();
			// Both ends are looked up under the same link declaration, so the arc joins two
			// relation links of one declared link type.
			UserRelationLink userRelationLink = ((TLTableLinkImpl) gnlGenericLink).getUserRelationLink(xwandXLinkDecl,
					fromAnchor);
			UserRelationLink userRelationLinkTo = ((TLTableLinkImpl) gnlGenericLink).getUserRelationLink(xwandXLinkDecl,
					toAnchor);			
			// The breakdown element's own namespace picks the arc vocabulary. The default
			// namespace and arcrole are replaced by the matching PWD pair only when the element is
			// in that PWD namespace; any other namespace keeps the default.
			String namespace = fromAnchor.getResourceAsElement().getNamespaceURI();
			String namespaceURI = "http://xbrl.org/2014/table";
			String arcLocalName = "breakdownTreeArc";
			String arcRole = "http://xbrl.org/arcrole/2014/breakdown-tree";
			if(namespace.equals("http://xbrl.org/PWD/2013-05-17/table")) {
				namespaceURI = "http://xbrl.org/PWD/2013-05-17/table";
				arcRole = "http://xbrl.org/arcrole/PWD/2013-05-17/breakdown-tree";
			}
			// An empty table, so the new arc carries no extra user attributes.
			Hashtable userAttrTable = new Hashtable();
			RelationLinkModel xwdLinkModel = Utility.createRelationLinkModel(
					xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandXLinkDecl,
					userRelationLink, userRelationLinkTo, namespaceURI, arcLocalName, arcRole,
					userAttrTable);
			// The cast assumes the link builds a breakdown-tree model for this arcrole; any other
			// type throws here and is reported with the fixed error code below.
			GNLLinkModel gnlLinkModel = ((TLTableLinkImpl) gnlGenericLink).createGNLLinkModel(xwdLinkModel);
			// The arc is also recorded locally, so getRootNodes sees the new root without
			// rereading the linkbase.
			this.addRootNode(node, (TLBreakdownTreeLinkModel) gnlLinkModel);
			return (TLBreakdownTreeLinkModel) gnlLinkModel;
		} catch (GNLDataModelException sre) {
			// The error is rebuilt with its original code and arguments plus a formatted message,
			// keeping the first exception as the cause.
			int errorCode = sre.code;
			Object[] arguments = sre.arguments;
			String errMsg = TLErrorMessageFormat.format(errorCode, arguments);
			throw new GNLDataModelException(errorCode, arguments, errMsg, sre);
		} catch (Exception e) {
			// Any other failure maps to one fixed error code with no arguments; the original
			// exception is kept as the cause.
			int errorCode = 16389;
			Object[] arguments = {};
			String errMsg = TLErrorMessageFormat.format(errorCode, arguments);
			throw new GNLDataModelException(errorCode, arguments, errMsg, e);
		}
	}
	
	/**
	 * Records the pair in memory only and creates no arc. The linkbase-writing overload and
	 * addChild both end here.
	 */
	public void addRootNode(TLDefinitionNode node, TLBreakdownTreeLinkModel linkModel) {
		RootNodeInfo info = new RootNodeInfo(node, linkModel, this);
		rootNodeList.add(info);
	}

	public int getLayerSize() {
		return 0;
	}

	public GNLLinkObjectList getRootNodes() {
		return getChildAxesList(rootNodeList);
	}

	/**
	 * Only breakdown-tree arcs survive the filter; any other child arc type is dropped from the
	 * result.
	 */
	public GNLLinkModelList getRootNodeLinkModels(GNLLinkFilter linkFilter) {		
		GNLLinkModelList linkModels = getChildLinkModels(linkFilter, null, null, true);
		GNLLinkModelListImpl resultList = new GNLLinkModelListImpl();
		int size = linkModels.size();
		for(int i=0; i<size; ++i) {
			GNLLinkModel linkModel = linkModels.get(i);
			if(linkModel instanceof TLBreakdownTreeLinkModel) {
				resultList.add(linkModel);
			}
		}
		return resultList;
	}

	/**
	 * The entries are copied and the copy is sorted, so rootNodeList keeps its insertion order.
	 * For example, if A then B were added and the comparator ranks B first, the result is [B, A].
	 */
	protected GNLLinkObjectList getChildAxesList(List<RootNodeInfo> childInfoList) {
		RootNodeInfo[] definitionNodes = new RootNodeInfo[childInfoList.size()];
		int size = childInfoList.size();
		for (int i = 0; i < size; ++i) {
			definitionNodes[i] = childInfoList.get(i);
		}
		java.util.Arrays.sort(definitionNodes, new RootNodeInfoComparator());
		GNLLinkObjectListImpl definitionNodeList = new GNLLinkObjectListImpl();
		int len = definitionNodes.length;
		for (int i = 0; i < len; ++i) {
			definitionNodeList.add(definitionNodes[i].getNode());
		}
		return definitionNodeList;
	}

	public TLBreakdownTreeLinkModel insertRootAxis(TLDefinitionNode childNode, TLDefinitionNode node)
			throws TableLinkbaseProcessException {
		int size = rootNodeList.size();
		for (int i = 0; i < size; ++i) {
			RootNodeInfo info = rootNodeList.get(i);
			if (info.getNode() == node) {

			}
		}
		return null;
	}

	/**
	 * The arc is removed through the generic link first, then every entry holding this exact node
	 * (by identity) is dropped. The loop runs backwards so removals don't shift unvisited entries:
	 * with size 3 and matches at 0 and 2, it removes 2, keeps 1 and removes 0.
	 */
	public void removeRootNode(TLDefinitionNode node) {
		((CommonResourceGeneratorImpl) gnlGenericLink).removeArcAndChildWhenIsolated(this, node);		
		int size = rootNodeList.size();
		for (int i = size - 1; i >= 0; --i) {
			RootNodeInfo info = rootNodeList.get(i);
 			if (info.getNode() == node) {
 				rootNodeList.remove(i);
			}
		}
	}

	/**
	 * Clears only the in-memory list; no call is made to the generic link here.
	 */
	public void removeAllRootNodes() {
		rootNodeList.clear();
	}

	/**
	 * Checks a fixed list of table namespaces in order and uses the first one the linkbase has a
	 * prefix for. If none is declared, the last namespace is used. No attributes are set on the
	 * new element.
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLinkbase, Document document) {
		if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
			return Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/2014/table", "breakdown");
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/PR/2013-12-18/table") != null) {
			return Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PR/2013-12-18/table",
					"breakdown");
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/CR/2013-11-13/table") != null) {
			return Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/CR/2013-11-13/table",
					"breakdown");
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-08-28/table") != null) {
			return Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PWD/2013-08-28/table",
					"breakdown");
		} else {
			return Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PWD/2013-05-17/table",
					"breakdown");
		}
	}

	public void setResourceElement(Linkbase xwandLinkbase, Document document, Element ele) {
		setResourceElementAttribute(ele);
	}

	/**
	 * EMPTY and null both leave the attribute off, so an empty value read from a source element is
	 * not written out again.
	 */
	protected void setResourceElementAttribute(Element ele) {
		if (parentChildOrder != null) {
			if (parentChildOrder.equals(TLParentChildOrder.PARENT_FIRST)) {
				ele.setAttributeNS(null, "parentChildOrder", "parent-first");
			} else if (parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				ele.setAttributeNS(null, "parentChildOrder", "children-first");
			}
		}
	}

	/**
	 * Chooses the namespace in the same order as getDefaultResourceElement, then copies this
	 * breakdown's attributes onto the new element.
	 */
	public Element getCurrentResourceElement(Linkbase xwandLinkbase, Document document) {

		if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
			Element ele = Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/2014/table", "breakdown");
			setResourceElement(xwandLinkbase, document, ele);
			return ele;
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/PR/2013-12-18/table") != null) {
			Element ele = Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PR/2013-12-18/table",
					"breakdown");
			setResourceElement(xwandLinkbase, document, ele);
			return ele;
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/CR/2013-11-13/table") != null) {
			Element ele = Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/CR/2013-11-13/table",
					"breakdown");
			setResourceElement(xwandLinkbase, document, ele);
			return ele;
		} else if (xwandLinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-08-28/table") != null) {
			Element ele = Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PWD/2013-08-28/table",
					"breakdown");
			setResourceElement(xwandLinkbase, document, ele);
			return ele;
		} else {
			Element ele = Utility.createElementNS(xwandLinkbase, document, "http://xbrl.org/PWD/2013-05-17/table",
					"breakdown");
			setResourceElement(xwandLinkbase, document, ele);
			setResourceElement(xwandLinkbase, document, ele);
			return ele;
		}
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		getXWandLinkbase();
		Utility.getChildElementNodeList(getChildNodes());
	}

	/**
	 * The superclass attributes are set first, then each user attribute is matched by local name.
	 * For example, "parent-first" maps to PARENT_FIRST, "" maps to EMPTY, and any other text
	 * stores null, replacing an earlier value.
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		super.setLocalVariableFromAttribute();
		UserAttrList userAttrList = getXWandUserAttrList();
		int length = userAttrList.getLength();
		for (int i = 0; i < length; ++i) {
			String qName = userAttrList.getLocalName(i);
			String value = userAttrList.getValue(i);
			if (qName.equals("parentChildOrder")) {
				// This local shadows the field; the value only takes effect through the setter
				// call below.
				TLParentChildOrder parentChildOrder = null;
				if (value.equals("parent-first")) {
					parentChildOrder = TLParentChildOrder.PARENT_FIRST;
				} else if (value.equals("children-first")) {
					parentChildOrder = TLParentChildOrder.CHILDREN_FIRST;
				} else if (value.equals("")) {
					parentChildOrder = TLParentChildOrder.EMPTY;
				}
				setParentChildOrder(parentChildOrder);
			}
		}

	}

	public void setParentChildOrder(TLParentChildOrder parentChildOrder) {
		this.parentChildOrder = parentChildOrder;
	}

	public TLParentChildOrder getParentChildOrder() {
		return parentChildOrder;
	}
	
	/**
	 * Uses the resolving-and-ordering filter, keeps only table-breakdown arcs and returns each
	 * arc's source, which is the table that owns this breakdown.
	 */
	public GNLLinkObjectList getParentTables() {
		GNLLinkModelList linkModelList = getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, null, true);
		GNLLinkObjectListImpl resultList = new GNLLinkObjectListImpl();
		int size = linkModelList.size();
		for(int i=0; i<size; ++i) {
			GNLLinkModel linkModel = linkModelList.get(i);
			if(linkModel instanceof TLTableBreakdownLinkModel) {
				GNLLinkObject linkObject = linkModel.getSourceLinkObject();
				resultList.add(linkObject);
			}			
		}
		return resultList;
	}

	/**
	 * Same filtering as getParentTables but with the caller's filter, and it returns the arcs
	 * themselves instead of their sources.
	 */
	public GNLLinkModelList getTableBreakdownLinkModels(GNLLinkFilter linkFilter) {
		GNLLinkModelList linkModels = getParentsLinkModels(linkFilter, null, null, true);
		GNLLinkModelListImpl resultList = new GNLLinkModelListImpl();
		int size = linkModels.size();
		for(int i=0; i<size; ++i) {
			GNLLinkModel linkModel = linkModels.get(i);
			if(linkModel instanceof TLTableBreakdownLinkModel) {
				resultList.add(linkModel);
			}			
		}
		return resultList;
	}
	
	/**
	 * The axes are tried in the order X, Y, Z and the first match wins. A breakdown attached on
	 * both X and Y therefore yields its X arc; null means the table does not link to it.
	 */
	public GNLLinkModel getTableBreakdownLinkModel(TLTable table) {
		GNLLinkModel linkModel = getTableBreakdownLinkModel(table, TLAxisType.X);
		if(linkModel == null) {
			linkModel = getTableBreakdownLinkModel(table, TLAxisType.Y);
		}
		if(linkModel == null) {
			linkModel = getTableBreakdownLinkModel(table, TLAxisType.Z);
		}
		return linkModel;
	}
	
	/**
	 * Destinations are compared by identity, so only an arc that ends at this exact object
	 * matches.
	 */
	private GNLLinkModel getTableBreakdownLinkModel(TLTable table, TLAxisType axisType) {
		GNLLinkModelList linkModelList = table.getBreakdownLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, axisType);
		int size = linkModelList.size();
		for(int i=0; i<size; ++i) {
			GNLLinkModel linkModel = linkModelList.get(i);
			GNLLinkObject destLinkObject = linkModel.getDestinationLinkObject();
			if(destLinkObject == this) {
				return linkModel;
			}
		}
		return null;
	}
	
	/**
	 * Only a definition node paired with a breakdown-tree arc is recorded; any other combination
	 * is ignored without error.
	 */
	public void addChild(GNLResource childLinkObject, GNLLinkModel linkModel) {
		if (childLinkObject instanceof TLDefinitionNode && linkModel instanceof TLBreakdownTreeLinkModel) {
			TLDefinitionNode node = (TLDefinitionNode) childLinkObject;
			TLBreakdownTreeLinkModel ttrLinkModel = (TLBreakdownTreeLinkModel) linkModel;
			addRootNode(node, ttrLinkModel);
		}
	}

}
