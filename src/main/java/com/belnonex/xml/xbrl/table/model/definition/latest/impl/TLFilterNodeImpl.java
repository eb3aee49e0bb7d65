/*
 * Models a filter node of a table definition linkbase and records which filters are attached to
 * it. The first addFilter builds a new arc in the underlying linkbase from this node's resource to
 * the filter's resource. It wraps that arc as a link model and appends a FilterInfo, pairing the
 * filter with the link model, to filterList. The second addFilter only records a pair that was
 * built elsewhere. getFilters, getFilterInfos and the two remove methods all read or change that
 * same filterList, while getFilterLinkModels reads the link's child link models instead. The
 * resource-element builders pick the element's namespace and local name from the table namespaces
 * the linkbase declares.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLFilterNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * フィルターノード“<tl:filterNode>”の拡張関数インターフェース
 * [インターフェース仕様]
 * <ol>
 *   <li>FLFilterとの関係(TLFilterNodeFilterLinkModel)を追加する事ができる。</li>
 *   <li>追加されたFLFilterのリストを取り出す事ができる。</li>
 * </ol>
 */
public class TLFilterNodeImpl extends TLOpenDefinitionNodeImpl implements TLFilterNode {
	/**
	 * Filters attached so far, in insertion order, each paired with the link model that joins it
	 * to this node; getFilterInfos hands out this list itself, so a caller's changes to it show up
	 * here.
	 */
	List<FilterInfo> filterList = new ArrayList<>();

	public TLFilterNodeImpl(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// Fixes the open-node subtype to FILTER_NODE for every instance of this class.
		super(linkObject, genericLink, TLOpenDefinitionNodeType.FILTER_NODE);
	}

	/**
	 * Casts each argument to its Impl class to reach the underlying linkbase, link declaration and
	 * anchors, so an argument of another implementation fails with a ClassCastException, which the
	 * second catch rewraps. On success the new link model is both returned and recorded in
	 * filterList.
	 */
	public TLFilterNodeFilterLinkModel addFilter(TLLinkbase tableLinkbase,
												 TLLinkDecl filterNodeFilterXLinkDecl,
												 FLFilter filter,
												 BooleanValue complement,
												 BooleanValue cover)
	throws GNLDataModelException {
		try {
			Linkbase xWandLinkbase = ((TLLinkbaseImpl)tableLinkbase).getXWandLinkbase();
			XLinkDecl xWandXLinkDecl = ((TLLinkDeclImpl)filterNodeFilterXLinkDecl).getXWandXLinkDecl();
			ResourceAnchor fromAnchor = (ResourceAnchor)getXWandAnchor();
			ResourceAnchor toAnchor = (ResourceAnchor)((GNLResourceImpl)filter).getXWandAnchor();
			// Both ends of the arc are resolved through the same link declaration, one from this
			// node's anchor and one from the filter's anchor.
			UserRelationLink fromUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, fromAnchor);
			UserRelationLink toUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, toAnchor);

			String arcNamespace;
			String arcLocalName;
			String arcroleUri;

			// The arc vocabulary follows the namespace of this node's own element, not the
			// filter's: the three newer table namespaces share one arc name and arcrole, and any
			// other namespace gets the older axisFilterArc with the axis-filter arcrole.
			String targetNamespace = fromAnchor.getResourceAsElement().getNamespaceURI();
			if (targetNamespace.equals("http://xbrl.org/2014/table") ||
				targetNamespace.equals("http://xbrl.org/PWD/2013-05-17/table") ||
				targetNamespace.equals("http://xbrl.org/PWD/2013-01-16/table")) {
				arcNamespace = "http://xbrl.org/2014/table";
				arcLocalName = "filterNodeFilterArc";
				arcroleUri =  "http://xbrl.org/arcrole/PWD/2013-01-16/filter-node-filter";
			}
			else {
				arcNamespace = "http://xbrl.org/2011/table";
				arcLocalName = "axisFilterArc";
				arcroleUri =  "http://xbrl.org/arcrole/2011/axis-filter";
			}

			// complement and cover become unqualified arc attributes holding "true" or "false"; a
			// null BooleanValue argument throws here and is rewrapped by the second catch.
			Map userAttrMap = new Hashtable<>();
			userAttrMap.put(new QNameValue(null,"complement"), String.valueOf(complement.booleanValue()));
			userAttrMap.put(new QNameValue(null,"cover"), String.valueOf(cover.booleanValue()));

			RelationLinkModel linkModel = Utility.createRelationLinkModel(xWandLinkbase.getOwnerTaxonomySet(),
				xWandLinkbase,
				xWandXLinkDecl,
				fromUserRelationLink,
				toUserRelationLink,
				arcNamespace,
				arcLocalName,
				arcroleUri,
				userAttrMap
				);
			GNLLinkModel gnlLinkModel = ((TLTableLinkImpl)gnlGenericLink).createGNLLinkModel(linkModel);
			// The FilterInfo is appended only after the link model has been created, so a failure
			// in any earlier step leaves filterList unchanged.
			FilterInfo filterInfo = new FilterInfo(filter, gnlLinkModel);
			filterList.add(filterInfo);
			return (TLFilterNodeFilterLinkModel)gnlLinkModel;
		} catch (GNLDataModelException gnle) {
			// A data-model error keeps its code and arguments, gains a formatted message and is
			// rethrown with the original exception as its cause.
			int errorCode = gnle.code;
			Object[] errorArgs = gnle.arguments;
			String message = FLErrorMessageFormat.format(errorCode, errorArgs);
			throw new GNLDataModelException(errorCode, errorArgs, message, gnle);
		} catch (Exception ex) {
			// Any other exception is reported under one fixed error code with an empty argument
			// array, keeping the original exception as the cause.
			int errorCode = 16389;
			Object[] errorArgs = new Object[] {};
			String message = FLErrorMessageFormat.format(errorCode, errorArgs);
			throw new GNLDataModelException(errorCode, errorArgs, message, ex);
		}
	}

	/**
	 * Records a filter together with an existing link model without touching the linkbase; there
	 * is no duplicate check, so the same filter can be recorded twice.
	 */
	public void addFilter(FLFilter filter, TLFilterNodeFilterLinkModel filterNodeFilterLinkModel) throws GNLDataModelException {
		FilterInfo filterInfo = new FilterInfo(filter, filterNodeFilterLinkModel);
		filterList.add(filterInfo);
	}

	/**
	 * Works from the link's child models rather than from filterList, keeping only the
	 * TLFilterNodeFilterLinkModel instances, in their original order.
	 */
	public GNLLinkModelList getFilterLinkModels(GNLLinkFilter linkFilter, String query) {
		GNLLinkModelList linkModelList = getChildLinkModels(linkFilter, null, null, true);
		GNLLinkModelListImpl filterLinkModelList = new GNLLinkModelListImpl();
		int i=0;
		int len = linkModelList.size();
		for (i=0; i<len; i++) {
			GNLLinkModel linkModel = linkModelList.get(i);
			if (linkModel instanceof TLFilterNodeFilterLinkModel) {
				filterLinkModelList.add(linkModel);
			}
		}

		return filterLinkModelList;
	}

	/**
	 * FLFilterのリストを返す
	 * @return FLFilterのGNLObjectList
	 */
	public GNLLinkObjectList getFilters() {
		// Copies only the filter half of each FilterInfo, in filterList order, into a new list, so
		// changing the result does not change this node.
		GNLLinkObjectListImpl filterlist = new GNLLinkObjectListImpl();
		int i = 0;
		int len = filterList.size();
		for (i=0; i<len; i++) {
			FilterInfo filterInfo = filterList.get(i);
			filterlist.add(filterInfo.getFilter());
		}
		return filterlist;
	}

	public List<FilterInfo> getFilterInfos() {
		return filterList;
	}

	public void removeAllFilters() {
		filterList.clear();
	}

	/**
	 * Removes only the first entry whose filter is the same object (compared with ==, not equals);
	 * later duplicates stay, and a filter that is not present is ignored. The loop breaks right
	 * after the removal, so it never indexes past the end of the shrunken list.
	 */
	public void removeFilter(FLFilter filter) {
		int i=0;
		int len=filterList.size();
		for (i=0; i<len; i++) {
			FilterInfo filterInfo = filterList.get(i);
			if (filterInfo.getFilter() == filter) {
				filterList.remove(filterInfo);
				break;
			}
		}
	}

	/**
		linkbaseで宣言されている名前空間に応じた要素をdocumentに作成する。
		@param linkbase 用いるlinkbase
		@param document domのdocument
		@return 作成されたelement
	*/
	public static Element getDefaultResourceElement(Linkbase linkbase, Document document) {
		// Checks whether the linkbase has a prefix for each table namespace, newest first, so a
		// linkbase that declares several namespaces gets the first match. With none of the three
		// declared, it falls back to a filterAxis element in the older namespace. The element
		// comes back without this node's data; getCurrentResourceElement is the variant that fills
		// it in.
		if (linkbase.getNamespacePrefix( "http://xbrl.org/2014/table" ) != null) {
			return Utility.createElementNS(linkbase, document, "http://xbrl.org/2014/table", "filterNode");
		}
		else if (linkbase.getNamespacePrefix( "http://xbrl.org/PWD/2013-05-17/table" ) != null) {
			return Utility.createElementNS(linkbase, document, "http://xbrl.org/PWD/2013-05-17/table", "filterNode");
		}
		else if (linkbase.getNamespacePrefix( "http://xbrl.org/PWD/2013-01-16/table" ) != null) {
			return Utility.createElementNS(linkbase, document, "http://xbrl.org/PWD/2013-01-16/table", "filterNode");
		}
		else {
			return Utility.createElementNS(linkbase, document, "http://xbrl.org/2011/table", "filterAxis");
		}
	}


	/**
	 * Makes the same namespace choice as getDefaultResourceElement, then has setResourceElement
	 * write this node's state onto the new element before returning it.
	 */
	public Element getCurrentResourceElement(Linkbase linkbase, Document document) {
		if (linkbase.getNamespacePrefix( "http://xbrl.org/2014/table" ) != null) {
			Element element = Utility.createElementNS(linkbase, document, "http://xbrl.org/2014/table", "filterNode");
			setResourceElement(linkbase, document, element);
			return element;
		}
		else if (linkbase.getNamespacePrefix( "http://xbrl.org/PWD/2013-05-17/table" ) != null) {
			Element element = Utility.createElementNS(linkbase, document, "http://xbrl.org/PWD/2013-05-17/table", "filterNode");
			setResourceElement(linkbase, document, element);
			return element;
		}
		else if (linkbase.getNamespacePrefix( "http://xbrl.org/PWD/2013-01-16/table" ) != null) {
			Element element = Utility.createElementNS(linkbase, document, "http://xbrl.org/PWD/2013-01-16/table", "filterNode");
			setResourceElement(linkbase, document, element);
			return element;
		}
		else {
			Element element = Utility.createElementNS(linkbase, document, "http://xbrl.org/2011/table", "filterAxis");
			setResourceElement(linkbase, document, element);
			return element;
		}
	}


	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		// Adds no attribute parsing of its own; complement and cover are written onto the arc by
		// addFilter, not onto this element.
		super.setLocalVariableFromAttribute();
	}

	@Override
	public NodeType getNodeType() {
		return NodeType.FILTER_NODE;
	}

}
