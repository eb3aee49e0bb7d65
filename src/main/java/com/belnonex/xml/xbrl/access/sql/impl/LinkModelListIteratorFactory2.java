/*
 * Builds a per-link-type list of link models from a taxonomy set in the same way as
 * LinkModelListIteratorFactory. In the resolved parent-child walk, a system property chooses where
 * each parent model goes relative to its descendants. The constructor reads that property once and
 * fixes parentLinkOrder. update then builds a fresh list on each iterator request, and
 * getChildModelsRecursive uses parentLinkOrder to add each model before or after the models
 * beneath it. The unresolved scan and the resource-link path do not use the setting.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * リンクモデルのリストを生成します。
 * 親子関係を持つリンクの親リンクモデルの追加順序を
 * システムプロパティcom.fujitsu.xml.xbrl.access.sql.ParentLinkOrderにより設定できます。
 *
 */
public class LinkModelListIteratorFactory2 implements Iterable{
	
	/**
	 * Name of the system property that the constructor reads to set parentLinkOrder.
	 */
	private static final String PROP_NAME_PARENT_LINK_ORDER = "com.belnonex.xml.xbrl.access.sql.ParentLinkOrder";
	private static final String PROP_VALUE_PARENT_FIRST = "parentFirst";
	private static final String PROP_VALUE_PARENT_LAST = "parentLast";
	private static final String PROP_VALUE_ABSTRAT_PARENT_FIRST = "abstractParentFirst";				
	/**
	 * Internal codes for the three orders; parentLinkOrder only ever holds one of these three
	 * values.
	 */
	private static final int INTVALUE_PARENT_FIRST = 0;
	private static final int INTVALUE_PARENT_LAST = 1;
	private static final int INTVALUE_ABSTRACT_PARENT_FIRST = 2;				
	
	private TaxonomySet taxonomySet;
	private short linkType;
	private boolean resolved;
	private int parentLinkOrder = INTVALUE_PARENT_FIRST;
	
	public LinkModelListIteratorFactory2(TaxonomySet taxonomySet, short linkType, boolean resolved){
		this.taxonomySet = taxonomySet;
		this.linkType = linkType;
		this.resolved = resolved;
		
		// The property is read only here, so changing it later does not affect an existing
		// factory. An unset property, parentFirst or any unrecognised string all give parent
		// first. Only exact, case-sensitive matches of parentLast or abstractParentFirst change
		// the order.
		String parentOrder = System.getProperty(PROP_NAME_PARENT_LINK_ORDER);
		if(parentOrder != null){
			if(PROP_VALUE_PARENT_LAST.equals(parentOrder)){
				parentLinkOrder =  INTVALUE_PARENT_LAST;
				
			} else{
				if(PROP_VALUE_ABSTRAT_PARENT_FIRST.equals(parentOrder)){
					parentLinkOrder =  INTVALUE_ABSTRACT_PARENT_FIRST;
				} else{
					parentLinkOrder = INTVALUE_PARENT_FIRST;
				}
			}
		} else{
			parentLinkOrder = INTVALUE_PARENT_FIRST;
		}
		
	}
	
	/**
	 * Collects models by the unresolved three-pass scan or by the resolved walk. Only the order
	 * inside parent-child networks depends on parentLinkOrder. The unresolved passes have no
	 * duplicate check, so a model owning several arcs is added once per arc.
	 */
	private List update(){
		
		List linkModelList = new ArrayList();
		if(!resolved){
			XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
			for(int i = 0, isize = xmlSchemaList.size(); i < isize; i++){
				XMLSchema xsd = (XMLSchema)xmlSchemaList.get(i);
				XLinkDeclList xlinkDeclList = xsd.getXLinkDecls();
				for(int j = 0, jsize = xlinkDeclList.size(); j < jsize; j++){
					LinkInformationList linkInfoList = xlinkDeclList.get(j).getLinkInformationList();
					for(int k = 0, ksize = linkInfoList.size(); k < ksize; k++){
						LinkInformation info = linkInfoList.get(k);
						if(info.getArc().getArcType() == linkType){
							linkModelList.add(info.getOwnerLinkModel());
						}
					}
				}
			}
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			for(int i = 0, isize = linkbaseList.size(); i < isize; i++){
				Linkbase linkbase = (Linkbase)linkbaseList.get(i);
				XLinkDeclList xlinkDecllist = linkbase.getXLinkDecls();
				for(int j = 0, jsize = xlinkDecllist.size(); j < jsize; j++){
					LinkInformationList linkInfoList = xlinkDecllist.get(j).getLinkInformationList();
					for(int k = 0, ksize = linkInfoList.size(); k < ksize; k++){
						LinkInformation info = linkInfoList.get(k);
						linkModelList.add(info.getOwnerLinkModel());
					}
				}
			}
			// Linkbases requested with type 0 add only internal-kind declarations whose own link
			// type equals linkType.
			xmlSchemaList = taxonomySet.getAllLinkbases((short)0);
			for(int i = 0, isize = xmlSchemaList.size(); i < isize; i++){
				Linkbase xsd = (Linkbase)xmlSchemaList.get(i);
				XLinkDeclList xlinkDecllist = xsd.getXLinkDecls();
				for(int j = 0, jsize = xlinkDecllist.size(); j < jsize; j++){
					XLinkDecl xlinkDecl = xlinkDecllist.get(j);
					if(xlinkDecl instanceof XLinkDeclInt){
						if(((XLinkDeclInt)xlinkDecl).getLinkType() != linkType){
							continue;
						}
						
						LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
						for(int k = 0, ksize = linkInfoList.size(); k < ksize; k++){
							LinkInformation info = linkInfoList.get(k);
							linkModelList.add(info.getOwnerLinkModel());
						}
					}
				}
			}
		} else{
			// Shared across all roles and roots, so each LinkInformation is emitted at most once
			// in resolved mode.
			Set arcSet = new HashSet();
			// Types 1, 2 and 3 go through the ordered parent-child walk; every other type is read
			// per anchor from the resource link.
			if(linkType == 1 || linkType == 2 || linkType == 3){
				RelationLinkMap relationLinkMap = taxonomySet.getRelationLinkMap(linkType, RelationLink.FILTER_RESOLVING, null);
				List roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
				for(int i = 0, isize = roleList.size(); i < isize; i++){
					String role = (String)roleList.get(i);
					LinkList rootList = relationLinkMap.getRootRelationLinks(role);
					for(int j = 0, jsize = rootList.size(); j < jsize; j++){
						// A fresh path stack per root limits the cycle check to one descent;
						// arcSet handles repeats across descents.
						getChildModelsRecursive(relationLinkMap, linkModelList, (RelationLink)rootList.get(j), role, new Stack(), arcSet);
					}
				}
			} else{
				ResourceLink resourceLink = taxonomySet.getResourceLink(linkType);
				AnchorList anchorList = resourceLink.getAnchors();
				for(int i = 0, size = anchorList.size(); i < size; i++){
					LinkModelList linkModelList2 = resourceLink.getResourceModels(anchorList.get(i), ResourceLink.FILTER_RESOLVING, null, null, null, null);
					for(int j = 0, jsize = linkModelList2.size(); j < jsize; j++){
						linkModelList.add(linkModelList2.get(j));
					}
				}
			}
		}
		return linkModelList;
	}
	

	/**
	 * Walks one parent relation depth first and appends each unseen arc's model either before or
	 * after its descendants. Worked example: model A leads to element X, and X has child model C.
	 * Parent first yields A, C. Parent last yields C, A. Abstract parent first yields A, C if X is
	 * abstract and C, A if it is not.
	 */
	private void getChildModelsRecursive(RelationLinkMap relationLinkMap, List module, RelationLink parentRelation, String role, Stack parentNodes, Set arcSet){
		
		// An anchor already on the current path ends the descent, so cyclic networks terminate.
		if(parentNodes.contains(parentRelation.getAnchor())){
			return;
		}
		
		parentNodes.push(parentRelation.getAnchor());
		// Child models come from the relation itself with resolving and ordering applied, so
		// siblings are visited in that order.
		LinkModelList moduleList = parentRelation.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
		for(int i = 0, isize = moduleList.size(); i < isize; i++){
			RelationLinkModel moduleModel = (RelationLinkModel)moduleList.get(i);
			if(!arcSet.contains(moduleModel.getLinkInformation())){
				arcSet.add(moduleModel.getLinkInformation());
				
				// Becomes false only in the abstract-first mode when the child anchor is a
				// non-abstract ElementDecl. A child anchor that is not an ElementDecl keeps it
				// true, so that model is added before its children.
				boolean isLastParentToAdd = true;
				if(parentLinkOrder == INTVALUE_PARENT_FIRST){
					module.add(moduleModel);
					
				} else{
					// Parent last matches neither branch here, so its model is added after the
					// recursion instead.
					if(parentLinkOrder == INTVALUE_ABSTRACT_PARENT_FIRST){
						Anchor anchor = moduleModel.getChildRelationLink().getAnchor();
						if(anchor instanceof ElementDecl){
							isLastParentToAdd = ((ElementDecl)anchor).isAbstract();
						}
						if(isLastParentToAdd){
							module.add(moduleModel);
						}
					}
				}
				
				getChildModelsRecursive(relationLinkMap, module, moduleModel.getChildRelationLink(), role, parentNodes, arcSet);
				// Adds the model after its subtree for parent last, and for abstract-first when
				// the child element is concrete. In every other case the model was already added
				// above, so each model is added exactly once.
				if(parentLinkOrder == INTVALUE_PARENT_LAST || (!isLastParentToAdd && parentLinkOrder == INTVALUE_ABSTRACT_PARENT_FIRST)){
					module.add(moduleModel);
				}
			}
		}
		
		// Takes this anchor off the path so that sibling branches can reach it again.
		parentNodes.pop();
	}

	/**
	 * Rebuilds the list on every call; the returned iterator works on that fresh list only.
	 */
	public Iterator getIterator() {
		List linkModelList = update();
		return linkModelList.iterator();
		
	}

	/**
	 * Lets the factory drive a for-each loop; each loop triggers a full rebuild.
	 */
	public Iterator iterator() {
		return getIterator();
	}
}
