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
 * Each checkEM method returns false when its rule is broken. Errors are reported at level 1, and
 * ERXL load failures at level 2.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator
{
	/** Extension Taxonomy Schemaのリスト */
	private List extensionSchemaList = null;

	/** Extension Definitionリンクベースのリスト */
	private List extensionDefinitionLinkbaseList = null;

	/** Extension Referenceリンクベースのリスト */
	private List extensionReferenceLinkbaseList = null;

	/** USタイプのElementDeclのURI */
	private String usTypeURI = "";
	
	/** DimensionalInstanceにアクセスするためのフィールド */
	private DimensionalInstance dimInstance = null;

	/**
	 * A null value means ERXL is not available. The checks for 6.17.1 and 6.19.1 then fall back to
	 * reporting erxlLoadFailedMessage.
	 */
	private ERXL erxl;
	
	private String erxlLoadFailedMessage;
	
	
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter; 
	
	/**
	 * This holds XBRLDimensionException objects read by checkEM_6_16_9. Each one must carry four
	 * source objects: target role, role, source ElementDecl and target ElementDecl.
	 */
	private List dimWarningList = new ArrayList();
	
	
	/**
	 * 与えられたElementDeclからdimension-domainアーク及びdimension-defaultアークを辿り、
	 * そのアークの出現するリンクベースが拡張Definitionリンクベースであればtrueを返す。
	 *
	 * @param elemDecl 呼び出し元のElementDecl.
	 * @return 与えられたElementDeclからのdimension-domainアークまたはdimension-defaultアークの出現する
	 * リンクベースが拡張Definitionリンクベースであればtrueを返す,
	 * そうでなければfalseを返す.
	 */

	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl elemDecl) {
		// Dimension-domain arcs are checked first. Dimension-default arcs are looked at only when
		// no domain arc lies in an extension definition linkbase.
		boolean flag = false;

		LinkModelList lml = elemDecl.getChildRelationLinkModels((short) 3,
		                                                        relResolvingFilter,
		                                                        null,
		                                                        "http://xbrl.org/int/dim/arcrole/dimension-domain");

		int n1 = lml.size();
		for (int i = 0; i < n1; i++) {
			LinkModel relLinkModel = lml.get(i);
			XBRLDocument xbrldocument = relLinkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(xbrldocument)) {
				flag = true;
				break;
			}
		}

		if (!flag) {
			lml = elemDecl.getChildRelationLinkModels((short) 3,
			                                          relResolvingFilter,
			                                          null,
			                                          "http://xbrl.org/int/dim/arcrole/dimension-default");

			n1 = lml.size();
			for (int i = 0; i < n1; i++) {
				LinkModel relLinkModel = lml.get(i);
				XBRLDocument xbrldocument = relLinkModel.getLinkInformation().getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(xbrldocument))
					return true;
			}
		}
		return flag;
	}

	// 6.16.3
	private boolean checkEM_6_16_3(Instance instance)
	{
		boolean flag = true;

		// 作業用オブジェクト
		XBRLResultSet xbrlResultSet = null;

		// 6.16.3 targets err
		xbrlResultSet = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where " +
		                             "(arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' " +
		                             "or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
		                             " and ((elementtypeuri " + "!= \\" + usTypeURI + "\\ " + "and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
		                             " or elementtypename " + "!= 'domainItemType')");
		if (xbrlResultSet != null) {
			while (xbrlResultSet.next()) {
				// The flag turns false for every matching row. This includes rows from
				// non-extension linkbases, which are skipped just below and never reported.
				flag = false;

				XBRLDocument xbrldocument = (XBRLDocument) xbrlResultSet.getObject("linkbasesystemid");
				if (!extensionDefinitionLinkbaseList.contains(xbrldocument))
					continue;

				ElementDecl elemDecl = (ElementDecl) xbrlResultSet.getObject("element");

				String xlinkRole = xbrlResultSet.getString("xlinkrole");
				String arcrole = xbrlResultSet.getString("arcrole");
				// The same "arcrole" column gives the role string above and the Arc object here.
				Arc arc = (Arc) xbrlResultSet.getObject("arcrole");
				LinkModel linkModel = getLinkModelFromArc(arc);

				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_3",
				                                              new String[] { xlinkRole, arcrole, getElementDeclQName(elemDecl) });

				reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.", warnMsg, new Object[] { linkModel }, 1);
			}
		}

		return flag;
	}

	// 6.16.4
	private boolean checkEM_6_16_4(Instance instance)
	{

		// Without a dimensional instance this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}

		boolean flag = true;

		DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy();

		Set set = new HashSet();



		// Primary Items
		PrimaryItemList piList = dimTaxonomy.getRootPrimaryItems();
		int n = piList.size();
		for (int i = 0; i < n; i++) {
			PrimaryItem pi = piList.get(i);
			boolean b = this.checkEM_6_16_4_sub(pi, set);
			if (!b) {
				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_4",
						new String[] {pi.getXLinkRole() });

				this.reportError("6.16.4",
						"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
						warnMsg, new Object[] {pi.getXLinkRole()}, 1);
			}

			// The set is cleared after each root primary item, so an element may appear once under
			// every root without being reported.
			set.clear();
			flag = flag & b;
		}


		// ExplicitDimensionメンバ
		DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int n1 = dimItemList.size();
		for (int i = 0; i < n1; i++) {

			ExplicitDimensionItem edi = (ExplicitDimensionItem)dimItemList.get(i);

			// Domainメンバ.
			DimensionDomainRelationshipList ddrList = edi.getDimensionDomainRelationships();
			int n2 = ddrList.size();
			for (int j = 0; j < n2; j++) {
				DomainMember domMember = ddrList.get(j).getDomainMember();

				boolean b = this.checkEM_6_16_4_sub(domMember, set);
				if (!b) {
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_4",
							new String[] {domMember.getXLinkRole() });

					this.reportError("6.16.4",
							"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							warnMsg, new Object[] {domMember.getXLinkRole()}, 1);
				}

				flag = flag & b;

			}


			// The visited set is cleared per explicit dimension, not per domain. The same member
			// reached from two domains of one dimension therefore fails the check.
			set.clear();

		}

		return flag;

	}

	/**
	 * This walks the domain members depth-first and records each ElementDecl in the shared set. It
	 * returns false if any element is met twice.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember domMember, Set set) {

		// Any element reached a second time counts as a failure, whether through a true cycle or
		// two paths meeting at one member, since the set is shared across the whole walk.
		if (set.contains(domMember.getElementDecl())) {
			return false;
		}

		set.add(domMember.getElementDecl());
		DomainMemberList domMemList = domMember.getChildren();

		boolean flag = true;
		int n = domMemList.size();
		for (int i = 0; i < n; i++) {
			DomainMember dm = domMemList.get(i);
			// The non-short-circuit & keeps the recursion running into every child after a revisit
			// is found, so the whole subtree is still marked as seen.
			flag = flag & checkEM_6_16_4_sub(dm, set);
		}

		return flag;
	}


	// 6.16.5
	private boolean checkEM_6_16_5(Instance instance)
	{
		boolean flag = true;

		// 作業用オブジェクト
		XBRLResultSet xbrlResultSet = null;

		// 6.16.5 all err
		xbrlResultSet = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" + "except " + "all select distinct xlinkrole, parentelement from definition" + " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
		                             "order by xlinkrole, parentelement");
		if (xbrlResultSet != null) {
			Set set = new HashSet();
			while (xbrlResultSet.next()) {
				flag = false;

				String xlinkRole = xbrlResultSet.getString("xlinkrole");
				ElementDecl elemDecl = (ElementDecl) xbrlResultSet.getObject("parentelement");

				// The query keeps only the extra 'all' rows beyond the first for each role and
				// source element. With three such arcs, "except all" a distinct copy leaves two
				// rows, and this key turns them into a single report.
				String cacheKey = xlinkRole + " " + System.identityHashCode(elemDecl);
				if (set.contains(cacheKey))
					continue;

				set.add(cacheKey);

				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_5",
				                                              new String[] { xlinkRole, getElementDeclQName(elemDecl) });

				reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", warnMsg, new Object[] { xlinkRole, elemDecl }, 1);
			}
		}

		return flag;
	}

	// 6.16.6
	private boolean checkEM_6_16_6(Instance instance)
	{
		boolean flag = true;

		XBRLResultSet resultset = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		if (resultset != null) {
			while (resultset.next()) {
				Arc arc = (Arc) resultset.getObject("arcrole");
				RelationLinkModel relModel = (RelationLinkModel) getLinkModelFromArc(arc);

				String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");

				// A missing closed attribute gives null, so it is reported the same way as "true".
				if (!"false".equals(closed)) {
					flag = false;

					String targetRole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl elemDecl1 = (ElementDecl)relModel.getParentRelationLink().getAnchor();
					ElementDecl elemDecl2 = (ElementDecl)relModel.getChildRelationLink().getAnchor();
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_6",
							                                      new String[] { targetRole, getElementDeclQName(elemDecl1), getElementDeclQName(elemDecl2) });

					reportError("6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							warnMsg,
							new Object[] {relModel}, 1);
				}
			}
		}

		return flag;
	}


	// 6.16.7
	private boolean checkEM_6_16_7(Instance instance) {

		// Without a dimensional instance this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}


		boolean flag = true;

		List list1 = new ArrayList();
		List list2 = new ArrayList();

		// 使用されている全てのdefinitionLinkのroleを循環.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {

			// 該当roleのPrimaryItemを取得.
			PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
			int size2 = piList.size();
			for (int j = 0; j < size2; j++) {
				PrimaryItem pi = piList.get(j);

				// Axes are compared per root primary item tree, not across the whole role.
				list1.clear();
				list2.clear();

				// list1にnotAll側、list2にall側のdimensionを集める.
				getAxisList(pi, list2, list1);

				// What is left are negative-table axes that no positive table under the same root
				// primary item uses. With notAll {A, B} and all {B}, only A is reported.
				list1.removeAll(list2);

				if (!list1.isEmpty()) {

					int size3 = list1.size();
					for (int k = 0; k < size3; k++) {
						ElementDecl dimItem = (ElementDecl)list1.get(k);
						String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_7",
								new String[] {role, getElementDeclQName(dimItem) });

						reportError("6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								warnMsg,
								new Object[] {role, dimItem}, 1);
					}

					flag = false;
				}
			}
		}


		return flag;
	}

	/**
	 * This collects the dimension ElementDecls of pi and its descendants without duplicates. Axes
	 * from 'all' hypercubes go into list1 and all others into list2.
	 */
	private void getAxisList(PrimaryItem pi,
                           List list1,
                           List list2) {

		// list1 .... allアークで参照されるdimension集合.
		// list2 .... それ以外(notAll)のアークで参照されるdimension集合.

		HasHypercubeRelationshipList hhrList = pi.getHasHypercubeRelationships();
		if (hhrList.size() > 0) {

			int size1 = hhrList.size();
			for (int i1 = 0; i1 < size1; i1++) {
				HasHypercubeRelationship hhr = hhrList.get(i1);

				// Every relationship type other than ALL is collected as negative.
				List useList = hhr.getType() == HasHypercubeRelationshipType.ALL ? list1 : list2;

		        HypercubeDimensionRelationshipList hdrList = hhr.getHypercube().getHypercubeDimensionRelationships();
				int size2 = hdrList.size();
				for (int i2 = 0; i2 < size2; i2++) {
					ElementDecl elemDecl = hdrList.get(i2).getDimensionItem().getElementDecl();

					if (!useList.contains(elemDecl)) {
							useList.add(elemDecl);
					}
		        }
			}
		}


		// Child primary items add to the same two lists, so a root collects the axes of its whole
		// subtree.
		PrimaryItemList piList = pi.getChildPrimaryItems();
		int size3 = piList.size();
		for (int i = 0; i < size3; i++) {
			getAxisList(piList.get(i),
					    list1,
					    list2);
		}
	}


	// 6.16.8
	private boolean checkEM_6_16_8(Instance instance) {

		boolean flag = true;

		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {

			LinkList targetRLs = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");

			int size2 = targetRLs.size();
			for (int j = 0; j < size2; j++) {
				RelationLink rl = (RelationLink)targetRLs.get(j);

				LinkModelList lml = rl.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");

				int size3 = lml.size();
				for (int k = 0; k < size3; k++) {

					RelationLinkModel relModel = (RelationLinkModel)lml.get(k);
					RelationLink targetRL = relModel.getChildRelationLink();

					// Any 'all' relationship into the same target within this role is a conflict.
					LinkModelList checkList = targetRL.getParentModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/all");
					if (checkList.size() > 0) {


						ElementDecl elemDecl = (ElementDecl) targetRL.getAnchor();


						flag = false;
						String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_8",
								new String[] {role, getElementDeclQName(elemDecl) });

						reportError("6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								warnMsg,
								new Object[] {role, elemDecl}, 1);

					}
				}
			}
		}

		return flag;
	}


	// 6.16.9
	private boolean checkEM_6_16_9(Instance instance) {

		// The check passes when dimension processing gave no warnings.
		if (dimWarningList == null || dimWarningList.size() == 0) {
			return true;
		}


		// At this point the list is non-empty, so the result is false from the start.
		boolean flag = false;

		int size1 = dimWarningList.size();
		for (int i = 0; i < size1; i++) {

			// エラー情報を取得.
			XBRLDimensionException dmExcep = (XBRLDimensionException)dimWarningList.get(i);

			// 各ターゲットRoleを取得.
			String targetRole = (String)dmExcep.getSourceObjects()[0];
			// The source objects are read by position: target role, role, source element, target
			// element.
			String role = (String)dmExcep.getSourceObjects()[1];
			ElementDecl elemDecl1 = (ElementDecl)dmExcep.getSourceObjects()[2];
			ElementDecl elemDecl2 = (ElementDecl)dmExcep.getSourceObjects()[3];


			// 該当するdefinition linkを取得.
			LinkModelList lml = elemDecl1.getChildRelationLinkModels((short) 3,
					                                                 relResolvingFilter,
					                                                 role,
					                                                 null);

			LinkModel lm = null;

			int size2 = lml.size();
			for (int j = 0; j < size2; j++) {

				LinkModel tempLM = lml.get(j);

				UserAttrList linkUserAttrs = tempLM.getLinkInformation().getArc().getUserAttrs();
	        	if (linkUserAttrs != null) {
	        		String targetRoleVal = linkUserAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
	        		// There is no break, so when several arcs carry this targetRole the last one
	        		// is used. If none matches, the report goes out with no location objects.
	        		if (targetRole.equals(targetRoleVal)) {
	        			lm = tempLM;
	        		}
	        	}
			}


			// エラーレポート.
			String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_9",
					new String[] {targetRole, role, getElementDeclQName(elemDecl1), getElementDeclQName(elemDecl2) });

			reportError("6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					warnMsg,
					lm != null ? new Object[] {lm} : null, 1);
		}

		return flag;
	}


	// 6.17.1
	private boolean checkEM_6_17_1(Instance instance)
	{
		// ERXLのロード処理に失敗した場合
		boolean flag = true;
		// When ERXL could not be loaded, the load failure is reported at level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
			            2);
			}

			return flag;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		int n = linkbases.size();
		for (int i = 0; i < n; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);

			// A linkbase is reported only when all three tests hold: it is not an extension, not
			// an additional linkbase, and ERXL does not list its system ID.
			if (!extensionDefinitionLinkbaseList.contains(linkbase) &&
				!isAdditionalLinkbase(instance, linkbase) &&
				!erxl.containsSystemId(linkbase.getSystemId())) {
				flag = false;
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1",
												   new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
				            								   new Linkbase[]{linkbase},1);
			}
		}

		return flag;
	}


	// 6.18.1
	private boolean checkEM_6_18_1(Instance instance)
	{

		boolean flag = true;

		int n1 = extensionSchemaList.size();
		for (int i = 0; i < n1; i++) {

			XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
			ElementDeclList elemDeclList = xmlSchema.getElementDecls();
			int n2 = elemDeclList.size();
			for (int j = 0; j < n2; j++) {

				ElementDecl elemDecl = elemDeclList.get(j);

				// Any such resource link on an element of an extension schema is an error,
				// whatever its content.
				if (elemDecl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {

					flag = false;
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_18_1",
							                                      new String[] { getElementDeclQName(elemDecl) });

					reportError("6.18.1",
							    "An element that has a company specific namespace must not have a reference.",
							    warnMsg,
							    new Object[] {elemDecl}, 1);
				}
			}
		}

		return flag;
	}


	// 6.18.2
	private boolean checkEM_6_18_2(Instance instance)
	{
		boolean flag = true;

		// Each standard element is reported once, even when many references point at it.
		Set errKeys = new HashSet();

		int n1 = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < n1; i++) {

			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
			int n2 = xlinkDeclList.size();
			for (int j = 0; j < n2; j++) {

				LinkInformationList linkInfoList = xlinkDeclList.get(j).getLinkInformationList();
				int n3 = linkInfoList.size();
				for (int k = 0; k < n3; k++) {

					// Link information with no owning model is skipped.
					ResourceLinkModel rlm = (ResourceLinkModel)linkInfoList.get(k).getOwnerLinkModel();

					if (rlm != null) {
						Anchor anchor = rlm.getAnchor();

						// アンカーがElementDeclの場合
						if (anchor.getAnchorType() == 1) {

							// The cast relies on the anchor type test above.
							ElementDecl elemDecl = (ElementDecl)anchor;

							// Elements declared in the extension schemas are allowed here. Only
							// elements from other schemas are reported.
							if (!extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {

								if (!errKeys.contains(elemDecl)) {
									errKeys.add(elemDecl);

									flag = false;

									String warnMsg = MessageCreator.createMessage("edgarManual.err6_18_2",
											                                      new String[] { getElementDeclQName(elemDecl) });


									reportError("6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											warnMsg,
											new Object[] {elemDecl},1);
								}
							}
						}

					}
				}
			}
		}

		return flag;
	}


	// 6.19.1
	private boolean checkEM_6_19_1(Instance instance)
	{

		boolean flag = true;
		// When ERXL could not be loaded, the load failure is reported at level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,  2);
			}

			return flag;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		int n = linkbases.size();
		for (int i = 0; i < n; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);

			// A linkbase is reported only when all three tests hold: it is not an extension, not
			// an additional linkbase, and ERXL does not list its system ID.
			if (!extensionReferenceLinkbaseList.contains(linkbase) &&
				!isAdditionalLinkbase(instance, linkbase) &&
				!erxl.containsSystemId(linkbase.getSystemId())) {
				flag = false;
				reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							   MessageCreator.createMessage("edgarManual.err6_19_1",
													   new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					            new Linkbase[]{linkbase},1);
			}
		}

		return flag;
	}


}
