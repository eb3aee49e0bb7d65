/*
 * Rewrites XBRL linkbase relationships in place on XWand taxonomy objects, so that one target
 * concept takes over the links of a list of replaced concepts. For presentation, calculation and
 * definition links, replaceElementDeclsForRelationLink first records one existing locator of the
 * target per extended link. It then moves each replaced concept's child and parent arcs onto the
 * target, and drops arcs that would duplicate an existing arc or point at the target itself. The
 * private helpers supply duplicate detection, new locators per linkbase type and unique xlink
 * labels. replaceElementDeclsForResourceLink does the same for label or reference resources. In
 * both methods, relationships in untouched documents are skipped with a warning, and arcs with the
 * merge arcrole or a statusRef destination role are kept as they are unless includeAll is set.
 */
package com.belnonex.xml.xbrl.merge.common;

import com.belnonex.xml.xbrl.merge.DTSMergeSupportErrorMessageEventHandler;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportException;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

	/**************************************************************************
	 * Merge Common Operatorの基底クラス.
	 * <p>
	 * 主にXWand APIの呼び出しを集約する。
	 **************************************************************************/
	public abstract class MergeCommonOperator 	{

		/**************************************************************************
		 * Relation Link（Presentation、Calculation、Definition）の関係について、
		 * 指定した要素宣言を別途指定した要素宣言に置き換える処理を実行する.
		 *
		 * @param elementDecl	置き換え対象となる要素宣言
		 * @param elementDecls	要素定宣言に替わる要素定宣言配列
		 * @param untouchedDocuments 変更を加えてはいけないドキュメントの集合.
		 * 							 この指定はnullでも構わない
		 * @param taxonomySet Merge対象を含む全Taxonomy
		 * @param linkbaseType	変更を行うリレーションシップのタイプ（Linkbase種別）
		 * @param includeAll	trueの場合、MergeArcroleを持つリレーションシップも
		 * 						置き換えの対象とする
		 * @param frameworkProperties     FrameworkのXBRLタクソノミーに関するプロパティ情報
		 * @param eventHandler エラーメッセージイベントハンドラ
		 **************************************************************************/
		public static final void replaceElementDeclsForRelationLink(
			ElementDecl 					elementDecl, 
			ArrayList						elementDecls,
			HashSet							untouchedDocuments,
			TaxonomySet 					taxonomySet,
			short 							linkbaseType,
			boolean 						includeAll,
			FrameworkProperties	 			frameworkProperties,
			DTSMergeSupportErrorMessageEventHandler	eventHandler)	{

			// Maps each XLinkDecl (extended link) to the target's locator that serves as the end
			// point of new arcs in that link. The first locator found for a link wins; later ones
			// are created only on demand.
			Hashtable locatorByLinkDecl = new Hashtable();
			// When the target has no relation link yet, one is created below for the linkbase
			// type. The locator map then stays empty, so every moved arc gets a new locator.
			Object anchorLink = taxonomySet.getRelationLinkByAnchor(
				linkbaseType, elementDecl, RelationLink.FILTER_DO_NOTHING, null, null);

			if (anchorLink == null) {
				// Values 1, 2 and 3 select presentation, calculation and definition links. Any
				// other value reports an error and returns before anything has been changed.
				switch (linkbaseType) 	{
					case 1 :
						anchorLink = taxonomySet.createPresentationLink(elementDecl);
						break;
					case 2 :
						anchorLink = taxonomySet.createCalculationLink(elementDecl);
						break;
					case 3 :
						anchorLink = taxonomySet.createDefinitionLink(elementDecl);
						break;
					default :
						eventHandler.error(
							new DTSMergeSupportException("Unexpected/Unknown Linkbase Type is specified. "
									+ "Skip the replacement process for the Link type."));
						return;
				}
			} else {
				LinkModelList childModels = ((RelationLink) anchorLink
											).getChildModels(
													RelationLink.FILTER_DO_NOTHING,
													null,
													null);

				// Collects the target's source locators from its outgoing arcs, so that moved
				// child arcs can start from a locator the target already has in that link.
				for (int i = 0; i < childModels.size(); i ++) {
					LinkInformation linkInformation = 
						((RelationLinkModel) childModels.get(i)
												).getLinkInformation();
					if (untouchedDocuments == null
							|| !untouchedDocuments.contains(linkInformation.getOwnerDocument()))
					{

						// This test recurs below. If includeAll is true or frameworkProperties is
						// null, every arc passes; otherwise an arc whose arcrole equals the merge
						// arcrole is left alone.
						if (includeAll
								|| frameworkProperties == null
								|| !frameworkProperties.getMergeArcrole().equals(
															linkInformation.getArc().getArcrole()))
						{	
							Locator locator = linkInformation.getSrcLocator();
							XLinkDecl xlinkDecl  = linkInformation.getOwnerXLinkDecl();
	
							if (!locatorByLinkDecl.containsKey(xlinkDecl)) {
								locatorByLinkDecl.put(xlinkDecl, locator);
							}
						}
					}
				}

				// Incoming arcs supply the target's destination locators, used as end points when
				// parent arcs are moved. A link already mapped in the child pass keeps its first
				// locator.
				LinkModelList parentModels = ((RelationLink) anchorLink
												).getParentModels(
														RelationLink.FILTER_DO_NOTHING,
														null,
														null);

				for (int i = 0; i < parentModels.size(); i ++) {
					LinkInformation linkInformation = ((RelationLinkModel) parentModels.get(i)).getLinkInformation();
					if (untouchedDocuments == null
							|| !untouchedDocuments.contains(linkInformation.getOwnerDocument()))
					{

						if (includeAll
								|| frameworkProperties == null
								|| !frameworkProperties.getMergeArcrole().equals(
															linkInformation.getArc().getArcrole()))
						{
							Locator locator =  linkInformation.getDestLocator();
							XLinkDecl xlinkDecl  = linkInformation.getOwnerXLinkDecl();
	
							if (!locatorByLinkDecl.containsKey(xlinkDecl))	{
								locatorByLinkDecl.put(xlinkDecl, locator);
							}
						}
					}
				}
			}

			// Replaced concepts are handled in list order. locatorByLinkDecl carries over between
			// them, so a locator created for one concept is reused for the next.
			for (int i = 0; i < elementDecls.size(); i ++) {
				Object relationLink = taxonomySet.getRelationLinkByAnchor(
					linkbaseType, (ElementDecl) elementDecls.get(i), 
					RelationLink.FILTER_DO_NOTHING, null, null);
				// When the replaced concept's link is a root, the target's link is inserted
				// through insertRootRelationLink before the replaced link is removed. The target's
				// link thus becomes a root in its place.
				if (taxonomySet.getRootRelationLinks(
											linkbaseType).contains((RelationLink) relationLink)) 	{
					taxonomySet.insertRootRelationLink(
						linkbaseType,
						(RelationLink) anchorLink, 
						(RelationLink) relationLink);
					taxonomySet.removeRootRelationLink(
										linkbaseType, 
										(RelationLink) relationLink);
				}
				
				if (relationLink != null) {
					LinkModelList childModels = ((RelationLink) relationLink
												).getChildModels(
														RelationLink.FILTER_DO_NOTHING,
														null,
														null);

					// Walks from the end, so that if removing link information shrinks this list,
					// the indices still to be visited stay valid.
					for (int j = childModels.size() - 1; j >= 0; j --) 	{
						RelationLinkModel relationLinkModel = (RelationLinkModel) childModels.get(j);
						RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
						LinkInformation linkInformation = 
							relationLinkModel.getLinkInformation();
						// The warning names only the file: the part after the last slash. For
						// example, a system id ending in a/b/lab.xml gives lab.xml; with no slash,
						// lastIndexOf returns -1 and the whole id is kept.
						if (untouchedDocuments != null
								&& untouchedDocuments.contains(linkInformation.getOwnerDocument()))
						{
							String sysid = linkInformation.getOwnerDocument().getSystemId();
							eventHandler.warning(new DTSMergeSupportException(
									"Skip replacing concepts for the linkbase specified as not to change. " 
										+ "Linkbase Sysid: "
										+ sysid.substring(sysid.lastIndexOf(("/")) +1)));
							continue;
						}
						
						if (includeAll
								|| frameworkProperties == null
								|| !frameworkProperties.getMergeArcrole().equals(
															linkInformation.getArc().getArcrole()))
						{
							XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
							Arc arc = linkInformation.getArc();
							Locator srcLocator = linkInformation.getSrcLocator();
							Locator destLocator = linkInformation.getDestLocator();
							
							// The arc is deleted rather than moved in two cases: its child is the
							// target itself, which would make the target its own child, or the
							// target already has an equivalent arc to the same child concept.
							if (elementDecl == childRelationLink.getAnchor() 	|| 
								hasEquivalentLinkModel(
													(RelationLink) anchorLink, 
													relationLinkModel, 
													untouchedDocuments, 
													true)) {
								((RelationLink) relationLink).removeLinkInformation(childRelationLink, linkInformation);
								// The parent-child entry is removed only when its last link
								// information is gone, because two concepts can be joined by arcs
								// in several links.
								if (((RelationLink) relationLink).getLinkInformationList(childRelationLink).size() == 0) {
									((RelationLink) relationLink).removeChild(childRelationLink);
								}
								// Also removes the arc from the XLinkDecl, so that the linkbase
								// document and the relation model stay in step.
								xlinkDecl.removeLinkInformation(linkInformation);
							} else {
								// A new locator is needed when the link has no target locator yet,
								// or when the anchor already has an arc from that locator's label
								// to this destination label. The new locator gets a label built
								// from the target's id and made unique within the link.
								Locator locator = (Locator) locatorByLinkDecl.get(xlinkDecl);
								if (locator == null || hasLinkBetweenLabels(
																(RelationLink) anchorLink, 
																xlinkDecl, 
																locator.getLabel(), 
																destLocator.getLabel(), 
																true)) {
									locator = createLocatorForLinkbaseType(linkbaseType, xlinkDecl, eventHandler);
									if (locator == null) {
										// A null locator means an unknown linkbase type, which has
										// already been reported. The method returns at once, and
										// the arcs moved so far stay moved.
										return;
									}
									locator.setLabel(
										generateUniqueLabel(xlinkDecl, elementDecl.getId()));
									locatorByLinkDecl.put(xlinkDecl, locator);
								}
								// The new link information is built from the old arc and the old
								// destination locator, with the target's locator as the source.
								LinkInformation li = xlinkDecl.createLinkInformation(locator, destLocator, arc);
								xlinkDecl.addLinkInformation(li);
								// addChild runs only when the anchor has no link information to
								// this child yet, so a child already reached through another arc
								// is not added twice. The new arc is attached before the old one
								// is detached.
								if (((RelationLink) anchorLink).getLinkInformationList(childRelationLink).size() == 0) {
									((RelationLink) anchorLink).addChild(childRelationLink);
								}
								((RelationLink) anchorLink).addLinkInformation(childRelationLink, li);
								((RelationLink) relationLink).removeLinkInformation(childRelationLink, linkInformation);
								if (((RelationLink) relationLink).getLinkInformationList(childRelationLink).size() == 0) {
									((RelationLink) relationLink).removeChild(childRelationLink);
								}
								xlinkDecl.removeLinkInformation(linkInformation);
							}
						}
					}
					
					LinkModelList parentModels = ((RelationLink) relationLink
												).getParentModels(
														RelationLink.FILTER_DO_NOTHING,
														null,
														null);

					// Mirrors the child pass for incoming arcs, pointing the replaced concept's
					// parents at the target instead. This loop also runs backwards.
					for (int j = parentModels.size() - 1; j >= 0; j --) {
						RelationLinkModel relationLinkModel = (RelationLinkModel) parentModels.get(j);
						RelationLink parentRelationLink = relationLinkModel.getParentRelationLink();
						LinkInformation linkInformation = 
							relationLinkModel.getLinkInformation();

						if (untouchedDocuments != null
								&& untouchedDocuments.contains(linkInformation.getOwnerDocument()))
						{
							String sysid = linkInformation.getOwnerDocument().getSystemId();
							eventHandler.warning(new DTSMergeSupportException(
									"Skip replacing concepts for the linkbase specified as not to change. " 
										+ "Linkbase Sysid: "
										+ sysid.substring(sysid.lastIndexOf(("/")) +1)));
							continue;
						}

						if (includeAll
								|| frameworkProperties == null
								|| !frameworkProperties.getMergeArcrole().equals(
															linkInformation.getArc().getArcrole()))
						{
							XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
							Arc arc = linkInformation.getArc();
							Locator srcLocator = linkInformation.getSrcLocator();
							Locator destLocator = linkInformation.getDestLocator();
							
							// The arc is dropped rather than moved when the parent is the target
							// itself, or when the target already has an equivalent arc from the
							// same parent concept.
							if (elementDecl == parentRelationLink.getAnchor() 	|| 
								hasEquivalentLinkModel(
													(RelationLink) anchorLink, 
													relationLinkModel, 
													untouchedDocuments, 
													false)) {
								
								parentRelationLink.removeLinkInformation(
																(RelationLink) relationLink, 
																linkInformation);
								if (parentRelationLink.getLinkInformationList(
																(RelationLink) relationLink).size() == 0) {
									parentRelationLink.removeChild(
																(RelationLink) relationLink);
								}
								xlinkDecl.removeLinkInformation(linkInformation);
							} else {
								Locator locator = (Locator) locatorByLinkDecl.get(xlinkDecl);
								// Here the target's locator is the destination, so the duplicate
								// check looks among the target's parent models for an arc from
								// this parent's source label to that locator's label.
								if (locator == null || hasLinkBetweenLabels(
																(RelationLink) anchorLink, 
																xlinkDecl, 
																srcLocator.getLabel(), 
																locator.getLabel(), 
																false)) {
									locator = createLocatorForLinkbaseType(linkbaseType, xlinkDecl, eventHandler);
									if (locator == null) {
										return;
									}
									locator.setLabel(
										generateUniqueLabel(xlinkDecl, elementDecl.getId()));
									locatorByLinkDecl.put(xlinkDecl, locator);
								}
								// Keeps the same source locator and arc, and uses the target's
								// locator as the new destination.
								LinkInformation li = xlinkDecl.createLinkInformation(srcLocator, locator, arc);
								xlinkDecl.addLinkInformation(li);
								if (parentRelationLink.getLinkInformationList((RelationLink) anchorLink).size() == 0) {
									parentRelationLink.addChild((RelationLink) anchorLink);
								}
								parentRelationLink.addLinkInformation((RelationLink) anchorLink, li);
								parentRelationLink.removeLinkInformation(
																(RelationLink) relationLink, 
																linkInformation);
								if (parentRelationLink.getLinkInformationList(
																(RelationLink) relationLink).size() == 0) {
									parentRelationLink.removeChild(
																(RelationLink) relationLink);
								}
								xlinkDecl.removeLinkInformation(linkInformation);
							}
						}
					}
				}
			}
		}

		/**************************************************************************
		 * xlink:labelの一意性を確保するためのLabel作成処理.
		 *
		 * @param xlinkDecl XLinkDeclクラスを示す
		 * @param currentLabel 元となるlabel情報
		 * @return xlinkDecl内でまだ使われていないlabel情報。使われている場合は
		 *         元のlabelの末尾に連番を付けたものとなる。
		 *
		 **************************************************************************/
		private static String generateUniqueLabel(
									XLinkDecl xlinkDecl, 
									String 	 currentLabel) 	{
			// Tries the base label, then base plus 1, base plus 2 and so on, until no locator in
			// the link uses the label. For example, with id X, when X and X1 are both taken, it
			// returns X2. The loop ends only when a free label is found.
			String tmpLabel = currentLabel;
			for (int i = 1; ; i ++) {
				Locator locator = xlinkDecl.getLocatorByLabel(tmpLabel);
				if (locator == null) {
					break;
				}
				tmpLabel = currentLabel + i;
			}
			return tmpLabel;
		}
		
		/**
		 * Reports whether the relation link already has a child model (when forChild is true) or a
		 * parent model, in the XLinkDecl's role, whose arc runs between exactly these xlink
		 * labels. The labels are compared as strings, not by concept.
		 */
		private static final boolean hasLinkBetweenLabels(
			RelationLink relationLink,
			XLinkDecl xlinkDecl, 
			String srcLabel, 
			String destLabel, 
			boolean forChild) 	{
			
			LinkModelList linkModelList = null;
			
			if (forChild) {
				linkModelList = relationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, xlinkDecl.getRole(), null);
			} else {
				linkModelList = relationLink.getParentModels(RelationLink.FILTER_DO_NOTHING, xlinkDecl.getRole(), null);
				
			}
			
			for (int i = 0; i < linkModelList.size(); i ++) {
				LinkInformation linkInformation = 
					((RelationLinkModel) linkModelList.get(i)).getLinkInformation();
				Locator srcLocator = linkInformation.getSrcLocator();
				Locator destLocator = linkInformation.getDestLocator();
				if (srcLocator.getLabel().equals(srcLabel)
					&& destLocator.getLabel().equals(destLabel)) {
					return true;
				}
			}
			
			return false;
		}
		
		/**
		 * Searches the relation link's child or parent models, filtered by the model's role and
		 * arcrole, for one whose far end has the same anchor concept and whose link information
		 * isEquivalent to the model's. A match counts only when the model's own document is not in
		 * the untouchable set; a null set admits every document.
		 */
		private static final boolean hasEquivalentLinkModel(
			RelationLink relationLink,
			RelationLinkModel relationLinkModel,
			HashSet untouchableDocuments,
			boolean forChild) 	{
			LinkInformation linkInformation = 
				relationLinkModel.getLinkInformation();
			XLinkDecl xlinkDecl = 
								linkInformation.getOwnerXLinkDecl();
			LinkModelList linkModelList = null;
			String role = xlinkDecl.getRole();
			String arcrole = linkInformation.getArc().getArcrole();
			Object searchLinkModel = null;
			RelationLink searchBaseRelationLink = null;
			
			if (forChild) {
				linkModelList = relationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, role, arcrole);
				searchLinkModel = relationLinkModel;
				searchBaseRelationLink = ((RelationLinkModel) searchLinkModel).getChildRelationLink();
			} else {
				linkModelList = relationLink.getParentModels(RelationLink.FILTER_DO_NOTHING, role, arcrole);
				searchLinkModel = relationLinkModel;
				searchBaseRelationLink = ((RelationLinkModel) searchLinkModel).getParentRelationLink();
			}
				
			for (int i = 0; i < linkModelList.size(); i ++) {
				RelationLinkModel rlModel = (RelationLinkModel) linkModelList.get(i);
				RelationLink searchTargetRelationLink = null;
				
				if (forChild) {
					searchTargetRelationLink = rlModel.getChildRelationLink();
				} else {
					searchTargetRelationLink = rlModel.getParentRelationLink();
				}

				// Models with no relation link at the compared end are skipped, not matched.
				if (searchBaseRelationLink != null
					&& searchTargetRelationLink != null) {
					if (searchBaseRelationLink.getAnchor() == searchTargetRelationLink.getAnchor()
						&& linkInformation.isEquivalent(rlModel.getLinkInformation())) {
						if (untouchableDocuments == null
							|| !untouchableDocuments.contains(xlinkDecl.getOwnerDocument())) {
							return true;
						}
					}
				}
			}
			
			return false;
		}

		/**
		 * Maps 1, 2 and 3 to presentation, calculation and definition locators in the given link.
		 * Any other type is reported through eventHandler and yields null, which the callers treat
		 * as a signal to stop.
		 */
		private static final Locator createLocatorForLinkbaseType(
							short linkbaseType,
							XLinkDecl xlinkDecl,
							DTSMergeSupportErrorMessageEventHandler eventHandler)	{
			switch (linkbaseType) {
				case 1 :
					return xlinkDecl.createPresentationLocator();
				case 2 :
					return xlinkDecl.createCalculationLocator();
				case 3 :
					return xlinkDecl.createDefinitionLocator();
				default :
					eventHandler.error(
					new DTSMergeSupportException("Unexpected/Unknown Linkbase Type is specified. "
							+ "Skip creating specified locator."));
					return null;
			}
		}
		
		
	/**************************************************************************
	 * Reference,ラベルなどをたどるための複雑な関係について、
	 * 指定した要素宣言を
	 * 別途指定した要素宣言に置き換える処理を実行する.
	 *
	 * @param elementDecl	置き換え対象となる要素宣言
	 * @param elementDecls	要素定宣言に替わる要素定宣言配列
	 * @param untouchedDocuments 変更を加えてはいけないドキュメントの集合.
	 * 							 この指定はnullでも構わない
	 * @param resourceLink	変更を行う Resource Linkオブジェクト
	 * @param linkbaseType	変更を行うリレーションシップのタイプ（Linkbase種別）
	 * @param includeAll	trueの場合、statusRefのroleを持つリソースへの
	 * 						リレーションシップも置き換えの対象とする
	 * @param eventHandler エラーメッセージイベントハンドラ
	 **************************************************************************/
		public static final void replaceElementDeclsForResourceLink(
			ElementDecl 					elementDecl,
			ArrayList						elementDecls,
			HashSet							untouchedDocuments,
			ResourceLink 					resourceLink,
			short 							linkbaseType,
			boolean 						includeAll,
			DTSMergeSupportErrorMessageEventHandler	eventHandler)	{

			// Holds at most one source locator of elementDecl per extended link, reused for every
			// arc moved into that link.
			Hashtable locatorByLinkDecl = new Hashtable();
			TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema(
												).getOwnerTaxonomySet();
			String taxonomyNS = elementDecl.getOwnerXMLSchema(
								).getTargetNamespace();

			// The first pass collects the target's existing source locators from its current
			// resource arcs. It applies the same untouched-document and statusRef filters as the
			// move pass below.
			LinkModelList resourceModels = resourceLink.getResourceModels(
														elementDecl,
														ResourceLink.FILTER_DO_NOTHING,
														null,
														null);

			for (int i = 0; i < resourceModels.size(); i ++) 	{
				LinkInformation linkInformation = ((ResourceLinkModel) resourceModels.get(i)).getLinkInformation();
				if (untouchedDocuments != null
						&& untouchedDocuments.contains(linkInformation.getOwnerDocument()))
				{
					String sysid = linkInformation.getOwnerDocument().getSystemId();
					eventHandler.warning(new DTSMergeSupportException(
							"Skip replacing concepts for the linkbase specified as not to change. " 
								+ "Linkbase Sysid: "
								+ sysid.substring(sysid.lastIndexOf(("/")) +1)));
					continue;
				}
				
				// Arcs whose destination locator role equals the statusRef role are left out
				// unless includeAll is true. Because the literal comes first, a null role counts
				// as not statusRef and the arc is included.
				if (includeAll
						|| !"http://www.xbrl.org/development/2007/statusRef".equals(
												linkInformation.getDestLocator().getRole())) 
				{
					Locator locator = linkInformation.getSrcLocator();
					XLinkDecl xlinkDecl  = linkInformation.getOwnerXLinkDecl();

					if (!locatorByLinkDecl.containsKey(xlinkDecl))	{
						locatorByLinkDecl.put(xlinkDecl, locator);
					}
				}
			}

			for (int i = 0; i < elementDecls.size(); i ++) 	{
				Object object = elementDecls.get(i);
				resourceModels = resourceLink.getResourceModels(
											(ElementDecl) object, 
											ResourceLink.FILTER_DO_NOTHING, 
											null, 
											null);
				// Walks backwards for the same reason as in the relation pass: removals may shrink
				// the list being walked.
				for (int j = resourceModels.size() - 1; j >= 0; j --) 	{
					ResourceLinkModel resourceLinkModel = (ResourceLinkModel) resourceModels.get(j);
					Resource resource = resourceLinkModel.getResource();
					LinkInformation linkInformation = resourceLinkModel.getLinkInformation();

					if (untouchedDocuments != null
							&& untouchedDocuments.contains(linkInformation.getOwnerDocument()))
					{
						String sysid = linkInformation.getOwnerDocument().getSystemId();
						eventHandler.warning(new DTSMergeSupportException(
								"Skip replacing concepts for the linkbase specified as not to change. " 
									+ "Linkbase Sysid: "
									+ sysid.substring(sysid.lastIndexOf(("/")) +1)));
						continue;
					}
					
					
					if (includeAll
							|| !"http://www.xbrl.org/development/2007/statusRef".equals(
									linkInformation.getDestLocator().getRole())) 
					{
						XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
						Locator srcLocator =  linkInformation.getSrcLocator();
						Locator destLocator = linkInformation.getDestLocator();
						Arc arc = linkInformation.getArc();

						Locator locator = (Locator) locatorByLinkDecl.get(xlinkDecl);

						// Without a recorded locator, the link gets a new one: type 5 yields a
						// reference locator and every other type a label locator. The new locator
						// is labelled with the target's id.
						if (locator == null) 	{
							// linkbase type 5 is a reference link
							if(linkbaseType == 5) {
								locator = xlinkDecl.createReferenceLocator();
							}else {
								locator = xlinkDecl.createLabelLocator();
							}
							locator.setLabel(elementDecl.getId());
							locatorByLinkDecl.put(xlinkDecl, locator);
						}
						LinkInformation tmpLinkInformation = 
										xlinkDecl.createLinkInformation(
												locator, destLocator, arc);
						xlinkDecl.addLinkInformation(tmpLinkInformation);
						// The double negation means the resource is attached to the target only
						// when no link information joins them yet. Likewise, the old pairing below
						// is dropped only once its last link information has been removed.
						if (!(resourceLink.getLinkInformationList(
											elementDecl, resource).size() != 0)) {
							resourceLink.addResource(elementDecl, resource);
						}
						resourceLink.addLinkInformation(
											elementDecl, resource, tmpLinkInformation);
						resourceLink.removeLinkInformation(
											(ElementDecl) object, resource, linkInformation);
						if (!(resourceLink.getLinkInformationList(
												(ElementDecl) object, 
														resource).size() != 0)) 	{
							resourceLink.removeResource((ElementDecl) object, resource);
						}
						xlinkDecl.removeLinkInformation(linkInformation);
					}
				}
			}
		}
	}
