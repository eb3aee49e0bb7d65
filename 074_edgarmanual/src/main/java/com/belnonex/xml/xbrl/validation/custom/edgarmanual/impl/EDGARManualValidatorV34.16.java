package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * EDGAR Manualのバリデーション実装クラス
 */

public class EDGARManualValidatorV34 implements EDGARManualValidator {
	/**
	 * These lists start null, and the checks use them without null tests, so they must be filled
	 * before any check runs.
	 */
	private List extensionSchemaList = null;
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	private Set ignoreXBRLDocuments;
	private DimensionalInstance dimInstance = null;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	private List dimWarningList = new ArrayList();

	
	/**
	 * EM 6.16.6 XBRL Dimensions - Closed Relationships
	 * An effective relationship with an xlink:arcrole attribute equal to 
	 * 'http://xbrl.org/int/dim/arcrole/notAll' must have ‘false’ replacing the default of ‘true’ for the xbrldt:closed xml attribute.
	 * 
	 * Version 3.4での確認内容
	 * xlink:arcrole='http://xbrl.org/int/dim/arcrole/notAll' のarcのxbrldt:closed属性を確認する。
	 * xbrldt:closed="false"でない場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_6(final Instance instance) {
		boolean noError = true;

		XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		// A null result set is treated as having no notAll arcs, and the check passes.
		if (rs != null) {
			while (rs.next()) {
				final Arc arc = (Arc) rs.getObject("arcrole");
				final RelationLinkModel relationLinkModel = (RelationLinkModel) getLinkModelFromArc(arc);

				final String attr = arc.getUserAttrs().getValue(
						"http://xbrl.org/2005/xbrldt", "closed");
				// A missing xbrldt:closed attribute gives null, which also fails this test, so
				// both a missing value and "true" are reported.
				if (!"false".equals(attr)) {
					noError = false;
					String roleURI = arc.getOwnerXLinkDecl().getRole();
					// Both ends of the relationship are cast to ElementDecl. An anchor of any
					// other kind throws ClassCastException.
					ElementDecl elementDecl = (ElementDecl) relationLinkModel.getParentRelationLink().getAnchor();
					ElementDecl concept = (ElementDecl) relationLinkModel.getChildRelationLink().getAnchor();				
					reportError(
							"6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							MessageCreator.createMessage("edgarManual.err6_16_6",
							new String[] {roleURI,getElementDeclQName(elementDecl),getElementDeclQName(concept) }),
							new Object[] {relationLinkModel},
							1);
				}
			}
		}
		return noError;
	}
	/**
	 * EM 6.16.7 XBRL Dimensions - Negative Tables
	 * An axis of a negative table must also appear in a positive table in the same authored
	 * DTS on a linkrole (URI).XBRL Dimensions representation of integrated line items
	 *
	 * Version 3.4での確認内容
	 * definitionLinkのrole毎、ルートのprimaryItem毎に、その配下の
	 * hypercube-notAllのhypercubeのdimensionが、hypercube-allのhypercubeの
	 * dimensionに含まれていない場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_7(final Instance instance) {
		// Without dimensional information the rule counts as passed, not failed.
		if(dimInstance == null) return true;// dimension情報がない場合は確認しない
		boolean noError = true;

		List<ElementDecl> allAxisList = new ArrayList<ElementDecl>();
		List<ElementDecl> axisList = new ArrayList<ElementDecl>();
		
		// Type 3 is the definition linkbase type, as the type order in checkEM_6_22 shows.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
			int piListSize = piList.size();
			for (int i = 0; i < piListSize; i++) {
				// Both lists are reset for each root primary item. Axes are matched only within
				// one root's tree on one role, never across roots or roles.
				allAxisList.clear();
				axisList.clear();
				// getAxisList's second parameter collects the ALL axes and its third the notAll
				// axes. So axisList gets the positive-table axes here and allAxisList the negative
				// ones. removeAll then leaves only the notAll axes that no all hypercube under
				// this root uses.
				getAxisList(piList.get(i), axisList, allAxisList);
				allAxisList.removeAll(axisList);
				if (!allAxisList.isEmpty()) {
					int listSize = allAxisList.size();
					for (int j = 0; j < listSize; j++) {
						ElementDecl elementDecl = (ElementDecl)allAxisList.get(j);
						reportError(
								"6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_7",
												new String[] { role,getElementDeclQName(elementDecl)}),
								new Object[] { role,elementDecl},
								1);
					}
					// This is set once per root, after all of that root's unmatched axes are
					// reported, so one root can produce several errors.
					noError = false;
				}
			}
		}
		return noError;
	}
    
	/**
	 * primaryItemとその子孫から、hypercube-allのdimensionリストと
	 * hypercube-notAllのdimensionリストを作成するための再帰メソッド
	 * 
	 * @param primaryItem
	 * @param allList
	 * @param notAllList
	 */
	private void getAxisList(PrimaryItem primaryItem, List allList, List notAllList) {
		HasHypercubeRelationshipList hcList = primaryItem.getHasHypercubeRelationships();
		if (hcList.size() > 0) {
			HasHypercubeRelationship hcRel;
			List targetList;
			HypercubeDimensionRelationshipList hdList;
			ElementDecl elementDecl;
			int hcSize = hcList.size();
			for (int i = 0; i < hcSize; i++) {
				hcRel = hcList.get(i);
				// Any relationship type other than ALL is collected as notAll.
				targetList = hcRel.getType() == HasHypercubeRelationshipType.ALL ? allList : notAllList;
				hdList = hcRel.getHypercube().getHypercubeDimensionRelationships();
				int hdSize = hdList.size();
				for (int j = 0; j < hdSize; j++) {
					elementDecl = hdList.get(j).getDimensionItem().getElementDecl();
					// Keeps each axis once per list. Without it, an axis shared by two notAll
					// hypercubes or two descendants would be reported twice by the caller.
					if (!targetList.contains(elementDecl)) {
						targetList.add(elementDecl);
					}
				}
			}
		}
		// Descendants add to the same lists, so a root's result covers its whole subtree.
		PrimaryItemList cpList = primaryItem.getChildPrimaryItems();
		int size = cpList.size();
		for (int i = 0; i < size; i++) {
			getAxisList(cpList.get(i), allList, notAllList);
		}
	}
	
	/**
	 * EM 6.16.8 XBRL Dimensions - Provisions
	 * The target of an effective definition relationship with an xlink:arcrole attribute equal to
	 * 'http://xbrl.org/int/dim/arcrole/notAll' must not be
	 * the target of an effective definition relationship with an xlink:arcrole attribute equal to
	 * 'http://xbrl.org/int/dim/arcrole/all' within a definition linkbase.
	 *
	 * Version 3.4での確認内容
	 * 同じroleにおいて、"http://xbrl.org/int/dim/arcrole/notAll"のターゲットが"http://xbrl.org/int/dim/arcrole/all"のターゲットでもある場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_8(final Instance instance) {
		boolean noError = true;

		// すべてのロールについて各ロールのルート関係を取得する
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList rootRelationlinkList = instance.getTaxonomySet().getRootRelationLinks((short)3, role ,"http://xbrl.org/int/dim/arcrole/notAll");
	        int rootlinkListSize = rootRelationlinkList.size();

			for(int z=0; z < rootlinkListSize; z++) {
				RelationLink rootRelLink = (RelationLink)rootRelationlinkList.get(z);
				RelationLink childRelLink = null;
				// Only the targets of root notAll relationships are checked.
				LinkModelList childModels = rootRelLink.getChildModels(relResolvingOrderingFilter,role,"http://xbrl.org/int/dim/arcrole/notAll");
                int modelcount = childModels.size();
		        for(int j=0; j < modelcount; j++) {
					childRelLink = ((RelationLinkModel)childModels.get(j)).getChildRelationLink();

					// NOTALLの子関係に対してallがあるか調べる
			        LinkModelList parentModels = childRelLink.getParentModels(relResolvingOrderingFilter,role,"http://xbrl.org/int/dim/arcrole/all");

					// NOTALLの子関係にALLの関係があればエラーとする
			        if(parentModels.size() > 0) {
						ElementDecl childElementDecl = (ElementDecl) childRelLink.getAnchor();
						noError = false;
						reportError(
								"6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_8",
												new String[] { role,getElementDeclQName(childElementDecl)}),
								new Object[] { role,childElementDecl},
								1);
			        }
				}
			}
		}
		return noError;
	}
	

	/**
	 * EM 6.16.9 XBRL Dimensions - Targetted Relationships
	 * If the value of attribute xbrldt:targetRole is not empty of a definition relationship,
	 * then that relationship must have at least one effective successive definition relationship
	 * as defined by the XBRL Dimensions specification.
	 *
	 * Version 3.4での確認内容
	 * static dimension確認のwarningリストにあるものを指摘する。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_9(final Instance instance) {
		if(null == dimWarningList || 0 == dimWarningList.size() ) return true;
		// Reaching this line means at least one warning exists, and every warning is reported, so
		// the result is always false.
		boolean noError = false;
		XBRLDimensionException dx;
		String targetRole;
		String link1;
		ElementDecl e1;
		ElementDecl e2;
		LinkModelList link1_models;
		int models_size;
		LinkModel rlinkModel;
		Arc arc_link;

		int size = dimWarningList.size();
		for(int i=0 ; i<size; i++) {
			dx = (XBRLDimensionException)dimWarningList.get(i);
			// The source objects must be in the order targetRole, link role, source element,
			// target element. Any other layout fails these casts.
			targetRole = (String) dx.getSourceObjects()[0]; //role
			link1 = (String) dx.getSourceObjects()[1]; //roleリンク先
			e1 = (ElementDecl) dx.getSourceObjects()[2];
			e2 = (ElementDecl) dx.getSourceObjects()[3];
			link1_models = e1.getChildRelationLinkModels((short)3,relResolvingFilter,link1,null);
			arc_link = null;
			Object[] targetObj = null;
			models_size = link1_models.size();
			// There is no break: if several arcs carry the same targetRole, the last one wins. If
			// none match, targetObj stays null and the error is reported without an object.
			for(int j=0; j<models_size; j++) {
				rlinkModel = link1_models.get(j);
				arc_link = rlinkModel.getLinkInformation().getArc();
				UserAttrList userAttrList = arc_link.getUserAttrs();
				if (userAttrList != null) {
					String userAttrValue = userAttrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
					if( targetRole.equals(userAttrValue)) {
						targetObj = new Object[] {rlinkModel};
					}
				}
			}

			reportError(
					"6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator
							.createMessage(
									"edgarManual.err6_16_9",
									new String[] { targetRole,link1,getElementDeclQName(e1),getElementDeclQName(e2)}),
					targetObj,
					1);
		}
		return noError;
	}

	/**
	 * EM 6.17.1 Definition Linkbases not Required on Filings
	 * Standard taxonomy definition linkbases should not be included in filings.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_17_1(final Instance instance) {
		boolean noError = true;

		// A missing ERXL does not fail this rule. A level-2 notice is reported only when loading
		// failed, and the method returns true.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null,
						2);
			}
			return true;
		}

		// This also includes unspecified linkbases whose first typed arc is a definition arc.
		XBRLDocumentList xdlist = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			Linkbase linkbase = (Linkbase)xdlist.get(i);
			// A linkbase is reported only if it is not an extension, not an additional linkbase,
			// and its system ID is unknown to the ERXL.
			if (!extensionDefinitionLinkbaseList.contains(linkbase)) {
				if (!isAdditionalLinkbase(instance, linkbase)) {
					// check filename
					if (!erxl.containsSystemId(linkbase.getSystemId())) {
						noError = false;
						reportError("6.17.1",
								"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator
										.createMessage("edgarManual.err6_17_1", new String[] {URIUtils
												.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] {linkbase},
								1);

					}
				}
			}
		}

		return noError;
	}

	/**
	 * EM 6.18.1 No References on Company Specific Elements
	 * A company network extension element should not have a reference.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_18_1(final Instance instance) {
		boolean noError = true;

		int extensionSchemaListSize = extensionSchemaList.size();
		for (int i = 0; i < extensionSchemaListSize; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			ElementDeclList edList = schema.getElementDecls();
			int edListSize = edList.size();
			for (int j = 0; j < edListSize; j++) {
				ElementDecl elementDecl = (ElementDecl)edList.get(j);
				// Type 5 is the reference linkbase type. Any reference link on an extension
				// element fails, with one error per element.
				LinkModelList mappedModels = elementDecl.getResourceLinkModels(
                                        (short) 5,
                                        resDoNothingFilter, null, null);

				if (mappedModels.size() > 0) {
					noError = false;
					reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", MessageCreator
							.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDecl) }), new Object[] {elementDecl},
							1);
				}
			}
		}

		return noError;
	}

	/**
	 * EM 6.18.2 Reference Linkbases must not modify references for non-company elements.
	 * A company reference linkbase must not add, remove, or change
	 * references for any element declared in a standard schema.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_18_2(final Instance instance) {
		boolean noError = true;

		// Ensures each element is reported once, even when it is referenced from many resources or
		// linkbases.
		Set errors = new HashSet();

		int extensionReferenceLinkbaseListSize = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < extensionReferenceLinkbaseListSize; i++) {
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int xlinkListSize = xlinkList.size();
			for(int j=0; j < xlinkListSize; j++) {
				LinkInformationList linkInformationList = xlinkList.get(j).getLinkInformationList();
		        int linkInformationListSize = linkInformationList.size();
				for(int k=0; k < linkInformationListSize; k++) {
					ResourceLinkModel rlModel = (ResourceLinkModel)linkInformationList.get(k).getOwnerLinkModel();

					if(rlModel != null) {
						Anchor anchor = rlModel.getAnchor();

						// 要素をアンカーとするものだけを対象とする
						if(anchor.getAnchorType() == 1) {
							ElementDecl ed = (ElementDecl)anchor; // This cast is valid.
							// Only elements declared outside the extension schemas fail.
							if (!extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
								if (!errors.contains(ed)) {
									errors.add(ed);
									noError = false;
									reportError(
											"6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage(
													"edgarManual.err6_18_2",
													new String[] {getElementDeclQName(ed) }),
													new Object[] {ed},
													1);
								}
							}
						}
					}
				}
			}
		}

		return noError;
	}

	/**
	 * EM 6.19.1 No Reference Linkbases on Filings
	 * Standard taxonomy reference linkbases should not be included in filings.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_19_1(final Instance instance) {
		boolean noError = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.19.1",
					"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null,
					2);
			}
			return true;
		}

		// Type 5 covers reference linkbases, plus unspecified ones whose first typed arc is a
		// reference arc.
		XBRLDocumentList xdlist = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			Linkbase linkbase = (Linkbase)xdlist.get(i);
			if (!extensionReferenceLinkbaseList.contains(linkbase)) {
				if (!isAdditionalLinkbase(instance, linkbase)) {
					// check filename
					if (!erxl.containsSystemId(linkbase.getSystemId())) {
						noError = false;
						reportError("6.19.1",
								"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator
										.createMessage("edgarManual.err6_19_1", new String[] {URIUtils
												.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] {linkbase},
								1);
					}
				}
			}
		}
		return noError;
	}

	/**
	 * 指定された type の全てのlinkbaseに、arcの種類が type と一致する
	 * unspecifiedのlinkbaseを加えたXBRLDocumentListを返す。
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet tset, short type) {
		XBRLDocumentList resultList = tset.getAllLinkbases(type);
		XBRLDocumentList unspecifiedList = tset.getAllLinkbases((short) 0);
		// With no unspecified linkbases, the typed list is returned unchanged.
		if (unspecifiedList.size() == 0) {
			return resultList;
		}
	    int resultListSize = resultList.size();
	    int unspecifiedListSize = unspecifiedList.size();
		// Capacity is sized for the case where every unspecified linkbase matches.
		XBRLDocumentListImpl result = new XBRLDocumentListImpl(resultListSize + unspecifiedListSize);
		for(int i=0; i < resultListSize; i++) {
			result.add(resultList.get(i));
		}
		for(int i=0; i < unspecifiedListSize; i++) {
			XBRLDocument doc = unspecifiedList.get(i);
			// An unspecified linkbase is classified by its first typed arc, so a document with
			// mixed arcs counts only toward that arc's type.
			short linkType = getLinkType(doc);
			if (linkType == type) {
				result.add(doc);
			}
		}
		return result;
	}

	/**
	 * 文書内で最初に見つかったunspecifiedでないarcの種類を返す。見つからなければ0を返す。
	 */
	private short getLinkType(XBRLDocument doc) {
		XLinkDeclList linkList = doc.getXLinkDecls();
		int linkListSize = linkList.size();
		for(int i=0; i < linkListSize; i++) {
			LinkInformationList linkInfoList = linkList.get(i).getLinkInformationList();
	        int linkInfoListSize = linkInfoList.size();
			for(int j=0; j < linkInfoListSize; j++) {
				Arc arc = linkInfoList.get(j).getArc();
				// Null arcs and type-0 arcs are skipped. A document with no typed arc yields 0.
				if(arc != null && (arc.getArcType() != 0)) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}


	/**
	 * Supported Versions of XBRL Standard Taxonomies
	 */
	private boolean checkEM_6_22(Instance instance, List failedTaxonomies) {
		boolean noError = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null,
						2);
			}
			return true;
		}
		// First, check standard taxonomy files are supported or not.
		Map resultsForUsedFiles = new TreeMap();
		Map resultsForUnusedFiles = new TreeMap();
		Map resultsForUsedFilesInReverseSubmissions = new TreeMap();
		Map resultsForUnusedFilesInReverseSubmissions = new TreeMap();
		XBRLDocumentList xdlist = instance.getTaxonomySet().getAllSchemas();
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			XMLSchema schema = (XMLSchema)xdlist.get(i);
			if (!extensionSchemaList.contains(schema)) {
				if (!ignoreXBRLDocuments.contains(schema)) {
					if (!erxl.containsSystemId(schema.getSystemId())) {
						noError = false;
						reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage(
								"edgarManual.err6_22_notsupportedfile", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()) }),
								new XMLSchema[] {schema}, 1);
					}
				}
			}
			// This sits outside the support checks, so it also runs for extension schemas and
			// ignored schemas.
			ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());

			Map styleToPrefixForCurrentDocument = new TreeMap();
			Map prefixToStyleForCurrentDocument = new TreeMap();
			
			int itemsSize = items.size();
			for (int j = 0; j < itemsSize; j++) {
				// Schemas pass true and feed both maps. Linkbases pass false below and merge only
				// the style-to-prefix map.
				MakeTempMap((ERXLItem)items.get(j), styleToPrefixForCurrentDocument, prefixToStyleForCurrentDocument, true);
			}

			MakeMap(styleToPrefixForCurrentDocument, resultsForUsedFiles, resultsForUsedFilesInReverseSubmissions);
			// Only schemas contribute to the unused-file maps.
			MakeMap(prefixToStyleForCurrentDocument, resultsForUnusedFiles, resultsForUnusedFilesInReverseSubmissions);
		}

		// This array runs parallel to categorizedLinkbaseList: 1 presentation, 2 calculation, 3
		// definition, 4 label, 5 reference, 0 unspecified. Reordering one array without the other
		// compares linkbases against the wrong extension list.
		short[] types = new short[] { 1, 2, 3, 4, 5, 0 };
		List[] categorizedLinkbaseList = new List[] { extensionPresentationLinkbaseList,
			extensionCalculationLinkbaseList, extensionDefinitionLinkbaseList,
			extensionLabelLinkbaseList, extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList };

		for (int i = 0, size = types.length; i < size; i++) {
			short type = types[i];
			List categorizedList = categorizedLinkbaseList[i];
			xdlist = instance.getTaxonomySet().getAllLinkbases(type);
			int xdlistListSize = xdlist.size();
			for (int j = 0; j < xdlistListSize; j++) {
				Linkbase linkbase = (Linkbase)xdlist.get(j);
				if (!categorizedList.contains(linkbase)) {
					// Unlike the schema loop above, linkbases are excused by isAdditionalLinkbase
					// instead of ignoreXBRLDocuments.
					if (!isAdditionalLinkbase(instance, linkbase)) {
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							noError = false;
							reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage(
									"edgarManual.err6_22_notsupportedfile", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
									new Object[] {linkbase}, 1);
						}
					}
				}
				ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());

				Map styleToPrefixForCurrentDocument = new TreeMap();
				Map prefixToStyleForCurrentDocument = new TreeMap();

				int itemsSize = items.size();
				for (int k = 0; k < itemsSize; k++) {
					MakeTempMap((ERXLItem)items.get(k), styleToPrefixForCurrentDocument, prefixToStyleForCurrentDocument, false);
				}

				MakeMap(styleToPrefixForCurrentDocument, resultsForUsedFiles, resultsForUsedFilesInReverseSubmissions);
			}
		}


		Iterator it = resultsForUsedFiles.keySet().iterator();
		while (it.hasNext()) {
			String style = (String)it.next();
			List prefixesList = (List)resultsForUsedFiles.get(style);
			// A style whose merged prefix list ended up empty fails, and its name is appended to
			// the caller's failedTaxonomies list.
			if (prefixesList.size() == 0) {
				noError = false;
				failedTaxonomies.add(style);

				StringBuffer prefixListBuffer = new StringBuffer();
				// This relies on MakeMap having added the same style to the reverse-submission
				// map. A missing entry throws NullPointerException.
				List prefixListInReverseSubmissions = (List)resultsForUsedFilesInReverseSubmissions.get(style);
				int prefixListInReverseSubmissionsSize = prefixListInReverseSubmissions.size();
				for (int i = 0; i < prefixListInReverseSubmissionsSize; i++) {
					String prefix = (String)prefixListInReverseSubmissions.get(i);
					// Joins the prefixes with ", ". For example, ["a", "b"] gives "a, b".
					if (i > 0) {
						prefixListBuffer.append(", ");
					}
					prefixListBuffer.append(prefix);
				}
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[] { style, prefixListBuffer.toString() }),
						null, 1);
			}
		}

		it = resultsForUnusedFiles.keySet().iterator();
		while (it.hasNext()) {
			String style = (String)it.next();
			List prefixesList = (List)resultsForUnusedFiles.get(style);
			if (prefixesList.size() == 0) {
				noError = false;
				// A style that fails in both maps is added to failedTaxonomies twice.
				failedTaxonomies.add(style);

				StringBuffer prefixListBuffer = new StringBuffer();
				List prefixListInReverseSubmissions = (List)resultsForUnusedFilesInReverseSubmissions.get(style);
				int prefixListInReverseSubmissionsSize = prefixListInReverseSubmissions.size();
				for (int i = 0; i < prefixListInReverseSubmissionsSize; i++) {
					String prefix = (String)prefixListInReverseSubmissions.get(i);
					if (i > 0) {
						prefixListBuffer.append(", ");
					}
					prefixListBuffer.append(prefix);
				}
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix", new String[] { style, prefixListBuffer.toString() }),
						null, 1);
			}
		}
		return noError;
	}

}
