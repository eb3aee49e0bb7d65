/*
 * Collects link models of one arc type across several taxonomy sets, once, in the constructor, and
 * hands them out through getIterator. In the default mode it walks every schema and linkbase of
 * each set, skipping documents whose systemId was seen before, and takes the owner link model of
 * each link information. Schemas contribute only entries whose arc type matches. In linkbase-only
 * mode it first finds linkbases that appear in more than one set. It then gathers resource models
 * or walks relation trees from their roots, dropping duplicates per owning document.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * <code>MultipleTaxonomyLinkModelListIteratorFactory</code>.
 */
public class MultipleTaxonomyLinkModelListIteratorFactory {
	private TaxonomySet[] taxonomySets;
	private short arcType;
	private boolean linkbaseOnly;
	/**
	 * Built once by the constructor; every call to getIterator iterates this same list, so later
	 * changes to the taxonomy sets are not reflected.
	 */
	private List modelList;
	
	public MultipleTaxonomyLinkModelListIteratorFactory(TaxonomySet[] taxonomySets, short arcType, boolean linkbaseOnly) {
		this.taxonomySets = taxonomySets;
		this.arcType = arcType;
		this.linkbaseOnly = linkbaseOnly;
		
		// Runs in the constructor, so the three fields above must be assigned first.
		modelList = collectModels();
	}
	
	private List collectModels() {
		List list = new ArrayList();
		
		if (!linkbaseOnly) {
			// 集めたドキュメントの systemId
			Set collectedModels = new HashSet();
		
			for (int i = 0, setCount = taxonomySets.length; i < setCount; i++) {
				TaxonomySet taxonomySet = taxonomySets[i];

				// スキーマを集める
				XBRLDocumentList schemas = taxonomySet.getAllSchemas();
				for (int j = 0, schemaCount = schemas.size(); j < schemaCount; j++) {
					XMLSchema schema = (XMLSchema) schemas.get(j);
					// The visited set spans all taxonomy sets, so a schema reached from two sets
					// contributes its models only once.
					if (!collectedModels.contains(schema.getSystemId())) {
						collectedModels.add(schema.getSystemId());

						XLinkDeclList xLinkDecls = schema.getXLinkDecls();
						for (int k = 0, linkDeclCount = xLinkDecls.size(); k < linkDeclCount; k++) {
							LinkInformationList linkInformations = xLinkDecls.get(k).getLinkInformationList();
							for (int l = 0, linkInfoCount = linkInformations.size(); l < linkInfoCount; l++) {
								LinkInformation linkInformation = linkInformations.get(l);
								if (linkInformation.getArc().getArcType() == arcType) {
									list.add(linkInformation.getOwnerLinkModel());
								}
							}
						}
					}
				}

				// Linkbase を集める
				XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(arcType);
				for (int j = 0, linkbaseCount = linkbases.size(); j < linkbaseCount; j++) {
					Linkbase linkbase = (Linkbase) linkbases.get(j);
					if (!collectedModels.contains(linkbase.getSystemId())) {
						collectedModels.add(linkbase.getSystemId());

						XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
						for (int k = 0, linkDeclCount = xLinkDecls.size(); k < linkDeclCount; k++) {
							LinkInformationList linkInformations = xLinkDecls.get(k).getLinkInformationList();
							for (int l = 0, linkInfoCount = linkInformations.size(); l < linkInfoCount; l++) {
								// Unlike the schema loop, this one adds every link information of
								// the linkbase without comparing arc types.
								list.add(linkInformations.get(l).getOwnerLinkModel());
							}
						}
					}
				}
			}
		} else {
			// 複数のタクソノミセットに含まれる Linkbase を調べる
			Set moreThanTwoModels = new HashSet();
			Set collectedModels = new HashSet();
			
			for (int i = 0, setCount = taxonomySets.length; i < setCount; i++) {
				XBRLDocumentList linkbases = taxonomySets[i].getAllLinkbases(arcType);
				for (int j = 0, linkbaseCount = linkbases.size(); j < linkbaseCount; j++) {
					Linkbase linkbase = (Linkbase) linkbases.get(j);
					// A systemId enters moreThanTwoModels on its second sighting; for example, a
					// linkbase listed by set 0 and set 2 is added when set 2 is scanned.
					if (collectedModels.contains(linkbase.getSystemId())) {
						moreThanTwoModels.add(linkbase.getSystemId());
					} else {
						collectedModels.add(linkbase.getSystemId());
					}
				}
			}
			
			// Maps an owning document's systemId to the keys already added for it; one map is
			// shared by every taxonomy set and by the recursion below.
			Map documentModelsMap = new HashMap();
			
			for (int i = 0, setCount = taxonomySets.length; i < setCount; i++) {
				TaxonomySet taxonomySet = taxonomySets[i];
				
				String[] roleList = XWandUtils.getXLinkRoles(taxonomySet, arcType);

				// Arc types other than 1, 2 and 3 take resource models from the set's resource
				// link; those three walk relation links from their roots, one pass per link role.
				if ((arcType != 1) 
					&& (arcType != 2) 
					&& (arcType != 3)) {
					// resourceLink のモデルを集める
					ResourceLink link = taxonomySet.getResourceLink(arcType);
					AnchorList resources = link.getAnchors();
					for (int j = 0, resourceCount = resources.size(); j < resourceCount; j++) {
						LinkModelList resourceModels = link.getResourceModels(
							resources.get(j), ResourceLink.FILTER_RESOLVING, null, null, null, null);
						for (int k = 0, modelCount = resourceModels.size(); k < modelCount; k++) {
							LinkModel linkModel = resourceModels.get(k);
							LinkInformation linkInformation = linkModel.getLinkInformation();
							String systemId = linkInformation.getOwnerDocument().getSystemId();
							
							Set signatures = (Set) documentModelsMap.get(systemId);
							if (signatures == null) {
								signatures = new HashSet();
								documentModelsMap.put(systemId, signatures);
							}
							
							// For documents seen in several sets, the arc signature string is the
							// duplicate key, so the same arc reached through two sets is added
							// once; an arc that is not an ArcInt is added without any check.
							if (moreThanTwoModels.contains(systemId)) {
								Arc arc = linkModel.getLinkInformation().getArc();
								if (arc instanceof ArcInt) {
									String signature = ((ArcInt) arc).getSignature();
									if (!signatures.contains(signature)) {
										signatures.add(signature);
									} else {
										continue;
									}
								}
							} else {
								// For documents seen in only one set, the LinkInformation object
								// itself is the duplicate key.
								if (signatures.contains(linkModel.getLinkInformation())) {
									continue;
								} else {
									signatures.add(linkModel.getLinkInformation());
								}
							}

							list.add(resourceModels.get(k));
						}
					}
				} else {
					// リンクベース上の relationLink の root を取得
					for (int j = 0; j < roleList.length; j++) {
						String linkRole = roleList[j];
						LinkList linkList = taxonomySet.getRootRelationLinks(arcType, RelationLink.FILTER_RESOLVING, linkRole, null);
						for (int k = 0, linkCount = linkList.size(); k < linkCount; k++) {
							// Each root link gets an empty stack, so the cycle check in
							// collectRelationModels covers only the path below that root.
							Stack parentAnchors = new Stack();
							collectRelationModels(list, (RelationLink) linkList.get(k), linkRole, parentAnchors, moreThanTwoModels, documentModelsMap);
						}
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Depth-first, pre-order walk that adds each child model before descending into its child
	 * relation link. parentAnchors holds the anchors on the current path only, because each push
	 * is matched by the pop at the end. Duplicate checks work the same way as in the resource-link
	 * branch.
	 */
	private void collectRelationModels(List list, RelationLink parentLink, String linkRole, Stack parentAnchors, Set moreThanTwoModels, Map documentModelsMap) {
		// An anchor already on the current path means a cycle, so the walk stops here; the same
		// anchor reached through a different branch is still visited.
		if (parentAnchors.contains(parentLink.getAnchor())) {
			return;
		}
		
		parentAnchors.push(parentLink.getAnchor());
		LinkModelList childModels = parentLink.getChildModels(RelationLink.FILTER_RESOLVING, linkRole, null);
		for (int i = 0, modelCount = childModels.size(); i < modelCount; i++) {
			RelationLinkModel linkModel = (RelationLinkModel) childModels.get(i);
			LinkInformation linkInformation = linkModel.getLinkInformation();
			String systemId = linkInformation.getOwnerDocument().getSystemId();
			Set signatures = (Set) documentModelsMap.get(systemId);
			if (signatures == null) {
				signatures = new HashSet();
				documentModelsMap.put(systemId, signatures);
			}
			
			if (moreThanTwoModels.contains(systemId)) {
				Arc arc = linkModel.getLinkInformation().getArc();
				if (arc instanceof ArcInt) {
					String signature = ((ArcInt) arc).getSignature();
					if (!signatures.contains(signature)) {
						signatures.add(signature);
					} else {
						// A skipped duplicate is not descended into, so its whole subtree is left
						// out along with it.
						continue;
					}
				}
			} else {
				if (signatures.contains(linkModel.getLinkInformation())) {
					continue;
				} else {
					signatures.add(linkModel.getLinkInformation());
				}
			}
			
			list.add(linkModel);
			collectRelationModels(list, linkModel.getChildRelationLink(), linkRole, parentAnchors, moreThanTwoModels, documentModelsMap);
		}
		parentAnchors.pop();
	}
	
	/**
	 * Every iterator walks the same list, so removing through one iterator also changes what later
	 * iterators return.
	 */
	public Iterator getIterator() {
		return modelList.iterator();
	}
}
