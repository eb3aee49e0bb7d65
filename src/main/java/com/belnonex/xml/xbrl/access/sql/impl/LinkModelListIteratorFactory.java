/*
 * Builds, on each request, a flat list of link models of one link type from a taxonomy set and
 * hands it out as an iterator. The constructor only stores the taxonomy set, the link type and the
 * resolved flag. iterator and getIterator both call update, which rebuilds the list from scratch
 * every time, so nothing is kept between iterations. When resolved is false the list is gathered
 * from the raw XLink declarations of schemas and linkbases. When it is true the list comes from
 * the resolved parent-child networks, walked depth first by getChildModelsRecursive, or from the
 * resolved resource link.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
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
 */
public class LinkModelListIteratorFactory implements Iterable{
	
	private TaxonomySet taxonomySet;
	private short linkType;
	/**
	 * Chooses in update between the raw declarations (false) and the resolved networks or resource
	 * link (true).
	 */
	private boolean resolved;
	
	public LinkModelListIteratorFactory(TaxonomySet taxonomySet, short linkType, boolean resolved){
		this.taxonomySet = taxonomySet;
		this.linkType = linkType;
		this.resolved = resolved;
	}
	
	/**
	 * Gathers the models in three passes when unresolved: schemas, then linkbases of this type,
	 * then linkbases of type 0. A model is added once per LinkInformation it owns and there is no
	 * duplicate check, so a model owning several arcs appears several times.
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
						// Schemas can carry links of any type, so each arc is filtered by its own
						// arc type.
						if(info.getArc().getArcType() == linkType){
							linkModelList.add(info.getOwnerLinkModel());
						}
					}
				}
			}
			// Linkbases fetched for this link type are taken whole, with no per-arc filter.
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
			// Linkbases requested with type 0 are scanned too. Only declarations of the internal
			// kind whose own link type matches are used, and all other declarations are skipped.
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
			// Holds every LinkInformation already emitted. It is shared by all roles and roots, so
			// in resolved mode each arc appears at most once in the result.
			Set arcSet = new HashSet();
			// Types 1, 2 and 3 are walked as parent-child networks; every other type is read as a
			// resource link.
			if(linkType == 1 || linkType == 2 || linkType == 3){
				RelationLinkMap relationLinkMap = taxonomySet.getRelationLinkMap(linkType, RelationLink.FILTER_RESOLVING, null);
				List roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
				for(int i = 0, isize = roleList.size(); i < isize; i++){
					String role = (String)roleList.get(i);
					LinkList rootList = relationLinkMap.getRootRelationLinks(role);
					for(int j = 0, jsize = rootList.size(); j < jsize; j++){
						// Each root starts with an empty path stack. The stack guards only against
						// cycles within one descent, while arcSet removes repeats across all
						// descents.
						getChildModelsRecursive(relationLinkMap, linkModelList, (RelationLink)rootList.get(j), role, new Stack(), arcSet);
					}
				}
			} else{
				// For each anchor, all of its resolving-filtered resource models are appended in
				// the order they are returned.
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
	 * Appends the child models of parentRelation in pre-order, so each model goes into module
	 * before the models beneath its child. Returning early when the anchor is already on the
	 * current path stops cycles: a path A to B to A ends at the second A. The push and the
	 * matching pop keep parentNodes equal to the current path, so an anchor reached through two
	 * separate branches is still visited.
	 */
	private void getChildModelsRecursive(RelationLinkMap relationLinkMap, List module, RelationLink parentRelation, String role, Stack parentNodes, Set arcSet){
		
		if(parentNodes.contains(parentRelation.getAnchor())){
			return;
		}
		
		parentNodes.push(parentRelation.getAnchor());
		LinkModelList moduleList = relationLinkMap.getChildModels(role, parentRelation);
		for(int i = 0, isize = moduleList.size(); i < isize; i++){
			RelationLinkModel moduleModel = (RelationLinkModel)moduleList.get(i);
			// An arc seen before is skipped together with its whole subtree.
			if(!arcSet.contains(moduleModel.getLinkInformation())){
				arcSet.add(moduleModel.getLinkInformation());
				module.add(moduleModel);
				getChildModelsRecursive(relationLinkMap, module, moduleModel.getChildRelationLink(), role, parentNodes, arcSet);
			}
		}
		
		parentNodes.pop();
	}

	/**
	 * Rebuilds the list on every call, so two iterations never share one walk, and removal through
	 * the iterator touches only the fresh list.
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
