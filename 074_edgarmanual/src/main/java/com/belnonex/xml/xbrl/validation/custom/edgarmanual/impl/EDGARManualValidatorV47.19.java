package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is an implementation of EDGAR Filer Manual Version 47 Validation.
 * 
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
	
	/**
	 * These lists must be assigned before any check runs, because the checks call contains and
	 * size on them without a null test.
	 */
	private List extensionSchemaList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	/**
	 * Spliced into the 6.16.3 query as one of the accepted type namespaces for domain members.
	 */
	private String usTypeURI = "";
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	
	/**
	 * Holds XBRLDimensionException entries that 6.16.9 reads; an empty list means that check
	 * passes.
	 */
	private List dimWarningList = new ArrayList();
	/**
	 * When null, 6.16.4 and 6.16.7 return true without checking anything.
	 */
	private DimensionalInstance dimInstance = null;

	/**
	 * True when the axis is the source of a dimension-domain or dimension-default relationship
	 * held in a company extension definition linkbase. Domain relationships are searched first,
	 * and defaults only if none is found.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
		boolean result = false;
		LinkModelList lmList = axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		int count = lmList.size();
		for (int i = 0; i < count; i++) {
			LinkModel linkModel = lmList.get(i);
			XBRLDocument owner = linkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(owner)) {
				result = true;
				break;
			}
		}
		if (result == true) {
			return result;
		}
		lmList = axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
		count = lmList.size();
		for (int i = 0; i < count; i++) {
			LinkModel linkModel = lmList.get(i);
			XBRLDocument owner = linkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(owner)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * checks EM_6_16_3.
	 * 
	 * @return true：すべてのdimension-domain,dimension-defaultがdomainMemberを対象としている/false：ひとつでも違反が存在する
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean result = true;
		// Matches dimension-domain and dimension-default arcs whose target is not a domainItemType
		// from one of the two accepted type namespaces.
		XBRLResultSet rs =
			executeQuery(
				"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
					+ " and ((elementtypeuri != \\"
					+ usTypeURI
					+ "\\ and elementtypeuri !=\\"
					+ "http://www.xbrl.org/dtr/type/non-numeric"
					+ "\\)"
					+ " or elementtypename != 'domainItemType')");
		if (rs != null) {
			while (rs.next()) {
				result = false;
				XBRLDocument owner = (XBRLDocument) rs.getObject("linkbasesystemid");
				// Rows held outside the company extension definition linkbases are not reported.
				if (extensionDefinitionLinkbaseList.contains(owner) == false) {
					continue;
				}
				ElementDecl axis = (ElementDecl) rs.getObject("element");

				String linkrole = rs.getString("xlinkrole");
				String arcrole = rs.getString("arcrole");
				// Reading the arcrole column as an object yields the Arc itself, while getString
				// above gives its role URI.
				LinkModel linkModel = getLinkModelFromArc((Arc) rs.getObject("arcrole"));
				String localizedMessage = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.";
				String dispName1 = linkrole;
				String dispName2 = arcrole;
				String dispName3 = getElementDeclQName(axis);
				String displayMessage =
					MessageCreator.createMessage(
						"edgarManual.err6_16_3",
						new String[]{dispName1, dispName2, dispName3});
				reportError(
					"6.16.3",
					localizedMessage,
					displayMessage,
					new Object[]{ linkModel,},
					1);
			}
		}
		return result;

	}

	/**
	 * checks EM_6_16_4.
	 * 
	 * @return true：DRSに循環関係はない/false：一つでも循環関係が存在する
	 */
	private boolean checkEM_6_16_4(Instance instance) {
		if (dimInstance == null) {
			// 次元インスタンスがない場合はスキップ
			return true;
		}
		boolean result = true;
		Set ancestors = new HashSet();
		DimensionalTaxonomy dTxm = dimInstance.getDimensionalTaxonomy();

		// An error is reported against the root's link role, not against the place where the
		// repeat was found.
		PrimaryItemList rootPties = dTxm.getRootPrimaryItems();
		int countPties = rootPties.size();
		for (int i = 0; i < countPties; i++) {
			PrimaryItem aPrimaryItem = (PrimaryItem) rootPties.get(i);
			boolean analyseResult = checkEM_6_16_4_sub(aPrimaryItem, ancestors);
			if (analyseResult == false) {
				String localizedMessage = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
				String dispName1 = aPrimaryItem.getXLinkRole();
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_4",new String[] { dispName1 });
				reportError(
					"6.16.4",
					localizedMessage,
					displayMessage,
					new Object[] { aPrimaryItem.getXLinkRole() },
					1);
			}

			// Each root primary item gets a fresh visited set, so an element shared by two
			// separate root trees does not count as a cycle.
			ancestors.clear();
			result = result & analyseResult;
		}
		DimensionItemList dimItemList = dTxm.getDimensionItemSet().getExplicitDimensionItems();
		int countDims = dimItemList.size();
		for (int i = 0; i < countDims; i++) {
			DimensionDomainRelationshipList ddrList =
				((ExplicitDimensionItem) dimItemList.get(i)).getDimensionDomainRelationships();
			int countDDRs = ddrList.size();
			for (int j = 0; j < countDDRs; j++) {
				DomainMember dom = ddrList.get(j).getDomainMember();
				boolean analyseResult = checkEM_6_16_4_sub(dom, ancestors);
				
				if (analyseResult == false) {
					String localizedMessage = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
					String dispName1 = dom.getXLinkRole();
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_4",new String[] { dispName1 });
					reportError(
						"6.16.4",
						localizedMessage,
						displayMessage,
						new Object[] { dom.getXLinkRole() },
						1);
				}
				result = result & analyseResult;
			}
			// Cleared per dimension, not per domain. All domains of one dimension share the
			// visited set, so a member reached through two dimension-domain relationships of the
			// same axis is flagged.
			ancestors.clear();
		}
		return result;
	}

	/**
	 * Walks the domain-member tree and returns false as soon as an element is reached a second
	 * time. Elements stay in ancestors after their subtree is done, so this is a visited set
	 * rather than a path. A diamond, where two parents share one child, therefore fails just like
	 * a loop, which is what the undirected-cycle rule asks for. A revisit returns before
	 * recursing, so a looped graph still terminates.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember dom, Set ancestors) {
		if (ancestors.contains(dom.getElementDecl()) == true) {
			return false;
		}
		ancestors.add(dom.getElementDecl());
		DomainMemberList dmList = dom.getChildren();
		boolean result = true;
		for (int i = 0, count = dmList.size(); i < count; i++) {
			boolean analyseResult = checkEM_6_16_4_sub(dmList.get(i), ancestors);
			result = result & analyseResult;
		}
		return result;
	}

	/**
	 * checks EM_6_16_5.
	 * 
	 * @return true：すべてのall関係においてsourceのユニーク性が担保されている/false：一つでも同一sourceに対してall関係が存在する
	 */
	private boolean checkEM_6_16_5(Instance instance) {
		boolean result = true;
		XBRLResultSet rs =
			executeQuery(
				"select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
					+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
					+ "order by xlinkrole, parentelement");
		if (rs != null) {
			Set s = new HashSet();
			while (rs.next()) {
				result = false;
				String linkRole = rs.getString("xlinkrole");
				ElementDecl element = (ElementDecl) rs.getObject("parentelement");
				// The key groups rows by link role and source element instance, so a second
				// surplus row for the same pair is not reported again.
				String key = linkRole + " " + System.identityHashCode(element);
				if (s.contains(key) == false) {
					s.add(key);
					String localizedmessage = "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.";
					String dispName1 = linkRole;
					String dispName2 = getElementDeclQName(element);
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_5",new String[]{dispName1, dispName2});
					reportError(
						"6.16.5",
						localizedmessage,
						displayMessage,
						new Object[]{linkRole, element},
						1);
				}
			}
		}
		return result;
	}

	/**
	 * checks EM_6_16_6.
	 * 
	 * @return true：すべてのnotAllが{xbrldt}closed="false"を持つ/false：closed="false"以外のnotAllが存在する
	 */
	private boolean checkEM_6_16_6(Instance instance) {
		boolean result = true;
		XBRLResultSet rs =
			executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		if (rs != null) {
			while (rs.next()) {
				Arc arc = (Arc) rs.getObject("arcrole");
				RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);

				String closedAttrValue =
					arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
				// A missing closed attribute yields null, which also fails here; only the exact
				// string "false" passes.
				if ("false".equals(closedAttrValue) == false) {
					result = false;
					String linkrole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl source = (ElementDecl) rlm.getParentRelationLink().getAnchor();
					ElementDecl target = (ElementDecl) rlm.getChildRelationLink().getAnchor();
					String localizedMessage = "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.";
					String dispName1 = linkrole;
					String dispName2 = getElementDeclQName(source);
					String dispName3 = getElementDeclQName(target);
					String displayMessage =	MessageCreator.createMessage("edgarManual.err6_16_6",new String[]{dispName1, dispName2, dispName3});
					reportError(
						"6.16.6",
						localizedMessage,
						displayMessage,
						new Object[]{rlm},
						1);
				}
			}
		}
		return result;
	}

	/**
	 * checks EM_6_16_7.
	 * 
	 * @return true：ネガティブテーブルの軸がすべて同じリンクロールのポジティブテーブルに現れる/false：現れない軸が存在する
	 */
	private boolean checkEM_6_16_7(Instance instance) {
		if (dimInstance == null) {
			// 次元インスタンスがない場合はスキップ
			return true;
		}
		boolean result = true;
		List all = new ArrayList();
		List notAll = new ArrayList();

		for (String linkrole : 
				XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList rootPties =	dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkrole);
			int countPties = rootPties.size();
			for (int i = 0; i < countPties; i++) {
				// Both lists are reused for every root primary item and must be emptied first.
				// Otherwise axes from one tree would satisfy or fail another.
				all.clear();
				notAll.clear();
				PrimaryItem aPrimaryItem = (PrimaryItem) rootPties.get(i);
				getAxisList(aPrimaryItem, all, notAll);
				
				// notAllの軸のうちallに現れないものを残す
				notAll.removeAll(all);
			
				if (notAll.isEmpty() == false) {
					result = false;
					
					for (int indxAlWork = 0, countAlWorks = notAll.size(); indxAlWork < countAlWorks; indxAlWork++) {
						ElementDecl decl = (ElementDecl) notAll.get(indxAlWork);
						String localizedMessage = "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
						String dispName1 = linkrole;
						String dispName2 = getElementDeclQName(decl);
						String displayMessage =	MessageCreator.createMessage("edgarManual.err6_16_7",new String[]{dispName1, dispName2});
						reportError(
							"6.16.7",
							localizedMessage,
							displayMessage,
							new Object[]{linkrole,decl},
							1);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Collects, over pti and all its descendant primary items, the axes of ALL hypercubes into all
	 * and those of the other hypercubes into notAll. The contains test keeps each list free of
	 * duplicates, so every axis is reported at most once per root.
	 */
	private void getAxisList(PrimaryItem pti, List all, List notAll) {
		HasHypercubeRelationshipList hhrList = pti.getHasHypercubeRelationships();
		int size = hhrList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				HasHypercubeRelationship hhr = hhrList.get(i);
				List addTo;
				if (hhr.getType() == HasHypercubeRelationshipType.ALL) {
					addTo = all;
				} else {
					addTo = notAll;
				}
				HypercubeDimensionRelationshipList hdrList = hhr.getHypercube().getHypercubeDimensionRelationships();
				for (int j = 0, countHDRList = hdrList.size(); j < countHDRList; j++) {
					ElementDecl axis = hdrList.get(j).getDimensionItem().getElementDecl();
					if (addTo.contains(axis) == false) {
						addTo.add(axis);
					}
				}
			}
		}

		PrimaryItemList childPties = pti.getChildPrimaryItems();
		int count = childPties.size();
		for (int i = 0; i < count; i++) {
			getAxisList((PrimaryItem) childPties.get(i), all, notAll);
		}
	}

	/**
	 * checks EM_6_16_8.
	 * 
	 * @return true：notAllのtargetがallのtargetでもある場合なし/false：存在する
	 */
	private boolean checkEM_6_16_8(Instance instance) {
		boolean result = true;
		for (String linkrole : 
				XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList links = instance.getTaxonomySet().getRootRelationLinks((short) 3, linkrole, "http://xbrl.org/int/dim/arcrole/notAll");
			int indxLinks = 0;
			int countLinks = links.size();
			for (; indxLinks < countLinks; indxLinks++) {
				RelationLink rootLink = (RelationLink) links.get(indxLinks);
				LinkModelList lmList = rootLink.getChildModels(relResolvingOrderingFilter, linkrole, "http://xbrl.org/int/dim/arcrole/notAll");
				int indxLMList = 0;
				int countLMList = lmList.size();
				for (; indxLMList < countLMList; indxLMList++) {
					RelationLink nextLink =	((RelationLinkModel) lmList.get(indxLMList)).getChildRelationLink();
					// Any all relationship in the same role that ends at this notAll target is
					// enough for an error. A target reached by several notAll arcs is reported
					// once per arc.
					LinkModelList allList = nextLink.getParentModels(relResolvingOrderingFilter, linkrole, "http://xbrl.org/int/dim/arcrole/all");
					if (allList.size() > 0) {
						ElementDecl target = (ElementDecl) nextLink.getAnchor();
						result = false;
						String localizedMessage = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.";
						String dispName1 = linkrole;
						String dispName2 = getElementDeclQName(target);
						String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_8",new String[]{dispName1, dispName2});
						reportError(
							"6.16.8",
							localizedMessage,
							displayMessage,
							new Object[]{linkrole,target},
							1);
					}
				}
			}
		}

		return result;
	}

	/**
	 * checks EM_6_16_9.
	 * 
	 * @return true：targetRoleで参照されるリンクロールを持つリレーションシップがあり、そのリレーションシップからの定義リレーションシップがimplicitフィルタリングを介して継続しているか/false：それ以外
	 */
	private boolean checkEM_6_16_9(Instance instance) {
		boolean result = true;
		if (dimWarningList == null || dimWarningList.size() == 0){
			return true;
		}
		result = false;
		int count = dimWarningList.size();
		for (int i=0; i < count; i++) {
			// Each warning carries its source objects in a fixed order: target role, source role,
			// parent element, and the element not found. The casts below depend on that order.
			XBRLDimensionException e = (XBRLDimensionException)dimWarningList.get(i);
			String targetRole = (String)e.getSourceObjects()[0];
			String sourceRole = (String)e.getSourceObjects()[1];
			ElementDecl parent = (ElementDecl)e.getSourceObjects()[2];
			ElementDecl notFound = (ElementDecl)e.getSourceObjects()[3];
			LinkModelList lmList = parent.getChildRelationLinkModels((short) 3, relResolvingFilter, sourceRole, null);
			Object[] o = null;
			int count2 = lmList.size();
			// There is no break, so if several arcs from parent carry the target role, the last
			// one is attached to the report. When none matches, o stays null and the error is
			// reported without a link object.
			for (int j=0; j < count2; j++) {
				LinkModel lm = lmList.get(j);
				UserAttrList userAttrs = lm.getLinkInformation().getArc().getUserAttrs();
				if (userAttrs != null){
					if (targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))){ 
						o = new Object[]{lm};  
					}
				}
			}
			String localizedMessage = "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).";
			String dispName1 = targetRole;
			String dispName2 = sourceRole;
			String dispName3 = getElementDeclQName(parent);
			String dispName4 = getElementDeclQName(notFound);
			String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_9",new String[]{dispName1, dispName2, dispName3, dispName4});
			
			reportError(
				"6.16.9",
				localizedMessage,
				displayMessage,
				o,
				1);
		}
		return result;
	}

	/**
	 * checks EM_6_17_1.
	 * 
	 * @return true：ERXLに含まれない標準タクソノミの定義リンクベースがDTSに含まれない/false：含まれる
	 */
	private boolean checkEM_6_17_1(Instance instance) {
		// Without an ERXL the check cannot run. A load failure, if recorded, is reported at level
		// 2 instead of 1, and the check counts as passed.
		if (erxl == null) {
			if(erxlLoadFailedMessage !=null){
				reportError(
					"6.17.1",
					"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}

			// Warningとする
			return true;
		}
		boolean result = true;
		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		for (int i = 0, count = linkbases.size(); i < count; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			// 拡張タクソノミか追加リンクベースにある場合、ERXLに含まれる場合はOK
			if	((extensionDefinitionLinkbaseList.contains(linkbase) == false)
			&& (isAdditionalLinkbase(instance, linkbase) == false)		
			&& (erxl.containsSystemId(linkbase.getSystemId()) == false)){
				// いずれにも該当しない場合はエラー
				result = false;
				String localizedMessage = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				String dispName1 = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_17_1",new String[]{dispName1});
				reportError(
					"6.17.1",
					localizedMessage,
					displayMessage,
					new Linkbase[]{linkbase},
					1);
			}
		}
		return result;
	}	

	/**
	 * checks EM_6_18_1.
	 * 
	 * @return true：会社固有の名前空間を含むスキーマの要素にreferenceが存在しない/false：存在する
	 */
	private boolean checkEM_6_18_1(Instance instance) {
		boolean result = true;
		for (int i = 0, comp = extensionSchemaList.size(); i < comp; i++) {
			ElementDeclList es = ((XMLSchema) extensionSchemaList.get(i)).getElementDecls();
			for (int j = 0, count = es.size(); j < count; j++) {
				ElementDecl ed = es.get(j);
				// Any reference link model on an extension element fails that element. Each
				// element is reported once, however many references it has.
				if (ed.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
					result = false;
					String localizedMessage = "An element that has a company specific namespace must not have a reference.";
					String dispName1 = getElementDeclQName(ed);
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_18_1",new String[]{dispName1});
					reportError(
						"6.18.1",
						localizedMessage,
						displayMessage,
						new Object[]{ed},
						1);
				}
			}
		}
		return result;
	}

	/**
	 * checks EM_6_18_2.
	 * 
	 * @return true：会社拡張のreference要素関係において標準業界スキーマ要素についてのリソースが存在しない/false：存在する
	 */
	private boolean checkEM_6_18_2(Instance instance) {
		boolean result = true;
		Set processed = new HashSet();
		for (int i = 0, referenceLinkbases = extensionReferenceLinkbaseList.size(); i < referenceLinkbases; i++) {
			Linkbase lb = (Linkbase) extensionReferenceLinkbaseList.get(i);
			XLinkDeclList xlinks = lb.getXLinkDecls();
			for (int j = 0, xlinksSize = xlinks.size(); j < xlinksSize; j++) {
				LinkInformationList lis = xlinks.get(j).getLinkInformationList();
				for (int k = 0, lisSize = lis.size(); k < lisSize; k++) {
					// Link information without an owning link model is skipped.
					ResourceLinkModel rlm = (ResourceLinkModel) lis.get(k).getOwnerLinkModel();
					if (rlm != null) {
						Anchor anc = rlm.getAnchor();
						// Only anchors of type 1 are treated as element declarations; all other
						// anchors are ignored.
						if(anc.getAnchorType() == 1){
							ElementDecl ed = (ElementDecl) anc;
							XMLSchema schema = ed.getOwnerXMLSchema();
							// The processed set makes each standard element report once, even when
							// several extension reference linkbases point at it.
							if (((extensionSchemaList.contains(schema) == false)) && (processed.contains(ed) == false)) {
								processed.add(ed);
								result = false;
								String localizedMessage = "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.";
								String dispName1 = getElementDeclQName(ed);
								String displayMessage = MessageCreator.createMessage("edgarManual.err6_18_2",new String[]{dispName1});
								reportError(
									"6.18.2",
									localizedMessage,
									displayMessage,
									new Object[]{ed,},
									1);
							}
						}
					}
				}
			}
		}
		return result;
	}	
	
	/**
	 * checks EM_6_19_1.
	 * 
	 * @return true：ERXLに含まれない標準タクソノミの参照リンクベースがDTSに含まれない/false：含まれる
	 */
	private boolean checkEM_6_19_1(Instance instance) {
		// Same rule as 6.17.1, applied to linkbases of type 5 and to the extension reference
		// linkbases.
		if (erxl == null) {
			if(erxlLoadFailedMessage !=null){
				reportError(
					"6.19.1",
					"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			// Warningとする
			return true;
		}
		boolean result = true;
		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		for (int i = 0, count = linkbases.size(); i < count; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			// 拡張タクソノミか追加リンクベースにある場合、ERXLに含まれる場合はOK
			if ((extensionReferenceLinkbaseList.contains(linkbase) == false)
				&& (isAdditionalLinkbase(instance, linkbase) == false)
				&& (erxl.containsSystemId(linkbase.getSystemId()) == false)) {
				// いずれにも該当しない場合はエラー
				result = false;
				String localizedMessage = "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				String dispName1 = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_19_1",new String[]{dispName1});
				reportError(
					"6.19.1",
					localizedMessage,
					displayMessage,
					new Linkbase[]{linkbase},
					1);
			}
		}
		return result;
	}
}
