package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each checkEM_ method covers one rule of the EDGAR manual and reports through reportError. The
 * last argument is 1 for violations found in the DTS or instance, 2 when the ERXL could not be
 * loaded, and 3 for rules that software cannot decide and must be checked manually.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator
{
	/**
	 * Label roles that imply the label applies to numeric values.
	 */
	private static final Set numericLabelRoleBag;

	/**
	 * Extension label linkbase.
	 */
	private List extensionLabelLinkbaseList = null;

	/**
	 * ERXL database.
	 */
	private ERXL erxl;

	/**
	 * Message reported by the 6.11.9 check when the ERXL is not available.
	 */
	private String erxlLoadFailedMessage;

	/**
	 * A filter for resolving resource arcs.
	 */
	private ResourceLinkFilter resResolvingFilter;

	/**
	 * EDGAR 6.10.9 subroutine. 
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_10_9_sub(Linkbase linkbase, Instance instance) {
		boolean result = true;
		XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
		int size = xlinkDeclList.size();
		for (int i = 0; i < size; i++) {
			LinkInformationList linkInformationList = xlinkDeclList.get(i).getLinkInformationList();
			int infoSize = linkInformationList.size();
			for (int j = 0; j < infoSize; j++) {
				LinkInformation linkInformation = linkInformationList.get(j);
				Locator srcLocator = linkInformation.getSrcLocator();
				Locator destLocator = linkInformation.getDestLocator();
				String destRole = destLocator.getRole();
				// Only labels whose role is in numericLabelRoleBag matter. The source locator is
				// the concept and the destination is the label resource.
				if (numericLabelRoleBag.contains(destRole)) {
					Anchor anchor = srcLocator.getReferencedAnchor();
					// Anchors that are not element declarations are skipped.
					if (anchor instanceof ElementDecl) {
						ElementDecl ed = (ElementDecl)anchor;
						if (!(ed.isNumericItemDecl())) {
							// the non-numeric concept has a numeric label
							String qName = getElementDeclQName(ed);
							String message = MessageCreator.createMessage(
									"edgarManual.err6_10_9",
									new String[] {qName, destRole,
									URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
							// One report is made per offending label link, so a concept with two
							// numeric labels is reported twice.
							reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
									message, new Object[] {linkInformation.getOwnerLinkModel()}, 1);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * EDGAR 6.11.1 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_1(Instance instance) {
		boolean err = true;

		// needs to be checked manually
		reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.2 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_2(Instance instance) {
		boolean err = true;

		// needs to be checked manually
		reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.3 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_3(Instance instance) {
		boolean err = true;

		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements " +
				"and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.4 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_4(Instance instance) {
		boolean err = true;

		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.5 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_5(ElementDecl ed) {
		boolean err = false;

		// we need to check two-condition here:
		// 1. xbrli:monetaryItemType that does not have an xbrli:balance attribute
		// 2. Definition to disambiguate a sign is missing
		if (ed.isMonetaryItemDecl() && ed.getBalance() == null){
			// The element fails 6.11.5 when no concept-label resource with the documentation role
			// is found, because then there is no definition to disambiguate its sign.
			if(ed.getResourceLinkModels(
					(short)4,
					resResolvingFilter, null,
					"http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/documentation", null).size() == 0){ // no resources found

				err = false;

				// report error
				String qName = getElementDeclQName(ed);
				String message = MessageCreator.createMessage(
						"edgarManual.err6_11_5",
						new String[] {qName});
				reportError("6.11.5",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute" +
						" must have a definition that disambiguates its sign.",
						message, new ElementDecl[] {ed}, 1);

			}
		}

		return err;
	}

	/**
	 * EDGAR 6.11.6 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_6(Instance instance) {
		boolean err = true;
		// needs to be checked manually
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.7 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_7(Instance instance) {
		boolean err = true;

		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, " +
				"assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.8 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_8(Instance instance) {
		boolean err = true;

		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels " +
				"depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}

	/**
	 * EDGAR 6.11.9 validation for instance.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_9(Instance instance) {
		boolean err = true;

		// check if DTS contains label linkbase from standard taxonomies
		if (erxl != null) {
			XBRLDocumentList labLinkbases = getAllLinkbases(
					instance.getTaxonomySet(), (short)4);
			int lbSize = labLinkbases.size();
			for (int i = 0; i < lbSize; i++) {
				Linkbase linkbase = (Linkbase)labLinkbases.get(i);
				// A label linkbase is reported only when it is not an extension, not an additional
				// linkbase and not listed in the ERXL. extensionLabelLinkbaseList is used without
				// a null check, so it must be set whenever erxl is.
				if (//linkbase is not an extension label linkbase
						!extensionLabelLinkbaseList.contains(linkbase)
				//linkbase which is not in additional linkbase list 
				&&	!isAdditionalLinkbase(instance, linkbase)
				// linkbase is not erxl
				&&	!(erxl.containsSystemId(linkbase.getSystemId()))
				) {
					reportError("6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage(
									"edgarManual.warning6_11_1",
									new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Object[] {linkbase}, 1);
				}
			}
		} else if (erxlLoadFailedMessage != null) {
			reportError("6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
		}

		return err;
	}

	/**
	 * EDGAR 6.12.2 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_2(Instance instance) {
		boolean result = true;
		// The first select minus its distinct form under except all leaves only the surplus
		// copies. Three arcs sharing role, parent and order give 3 rows minus 1 distinct row, so 2
		// rows come back. A group of n clashing arcs therefore appears n-1 times in this loop.
		XBRLResultSet firstResultSet = executeQuery(
				"select xlinkrole, parentelement, linkorder from presentation " +
				"except all " +
				"select distinct xlinkrole, parentelement, linkorder from presentation");
		if (firstResultSet != null) {
			Set orderWithElmBag = new HashSet();

			while (firstResultSet.next()) {
				result = false;

				Arc arc = (Arc)firstResultSet.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				double order = arc.getOrder();

				XBRLResultSet rsets = executeQueryWithWhere(
						"select linkorder from presentation",
						firstResultSet);
				// report
				List arcList = new ArrayList();
				// check whether there is duplicate..
				boolean duplicate = false;
				while (rsets.next()) {
					arc = (Arc)rsets.getObject("linkorder");
					LinkModel lm = getLinkModelFromArc(arc);

					arcList.add(lm);

					// The arcs fetched for one row go into orderWithElmBag. When a later row of
					// the same group brings back an arc already in the bag, that group has been
					// reported and is skipped. Without the bag, a group of three arcs would be
					// reported twice.
					if (orderWithElmBag.contains(lm)) {
						// already detected
						duplicate = true;
						break;
					} else {
						orderWithElmBag.add(lm);
					}
				}

				if (!duplicate) {
					String qName = getElementDeclQName(parentElm);
					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_2",
							new String[] {role, qName, String.valueOf(order)});
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
							message, arcList.toArray(), 1);
				}
			}
		}
		return result;
	}

	/**
	 * EDGAR 6.12.3 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_3(final Instance instance) {
		boolean result = true;

		// get all the element declarations from instance tree
		Set allElms = new HashSet();
		// Elements are collected from both the instance tree and its dimensions. Every element
		// that appears as a parent or a child in any presentation relationship is then removed,
		// and whatever remains is reported.
		analyze_instance_tree(instance.getChildren(), allElms);
		analyze_dimension(instance, allElms);

		// remove all the elements participating in a relationship.. 
		XBRLResultSet firstResultSet = executeQuery(
				"select distinct parentelement, element " +
				"from presentation");
		// If the query yields no result set, nothing is removed or reported and the check passes.
		if (firstResultSet != null) {
			while (firstResultSet.next()) {
				// remove element in relationship from set
				ElementDecl ed = (ElementDecl)firstResultSet.getObject("element");
				allElms.remove(ed);

				// remove parent element in relationship from set
				ed = (ElementDecl)firstResultSet.getObject("parentelement");
				allElms.remove(ed);
			}
			if (!allElms.isEmpty()) {
				// some errors detected
				result = false;

				// sort elements to have predictable ordering
				List elements = new ArrayList(allElms);
				// Elements without an id sort first and the rest by id, so reports come out in a
				// repeatable order.
				Collections.sort(elements, new Comparator() {
					public int compare(Object arg1, Object arg2) {
						ElementDecl def1 = (ElementDecl)arg1;
						ElementDecl def2 = (ElementDecl)arg2;
						String id1 = def1.getId();
						String id2 = def2.getId();
						if (id1 == null) {
							return -1;
						}
						if (id2 == null) {
							return 1;
						}
						return id1.compareTo(id2);
					}
				});
				
				int elmSize = elements.size();
				for (int i = 0; i < elmSize; i++) {
					ElementDecl ed = (ElementDecl)elements.get(i);
					String qName = getElementDeclQName(ed);

					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_3",
							new String[] {qName});
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							message, new Object[] {ed}, 1);
				}

			}
		}
		return result;
	}

	/**
	 * EDGAR 6.12.4 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_4(Instance instance) {
		// Unlike the 6.11 manual rules, this one emits no reminder at all.
		boolean result = true;
		// not testable by software
		return result;
	}

	/**
	 * EDGAR 6.12.5 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_5(final Instance instance) {
		boolean result = true;

		// This uses the same except all trick as 6.12.2, restricted to targets that occur in
		// facts. There is no bag here, so a group of three arcs with the same preferredLabel
		// yields two reports.
		XBRLResultSet firstResultSet = executeQuery(
				"select xlinkrole, parentelement, element, preferredlabel " +
				"from presentation " +
				"where element in (select distinct element from fact) " +
				"except all " +
				"select distinct xlinkrole, parentelement, element, preferredlabel " +
				"from presentation");
		if (firstResultSet != null) {
			while (firstResultSet.next()) {
				result = false;

				Arc arc = (Arc)firstResultSet.getObject("preferredlabel");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl childElm = (ElementDecl)rlm.getChildRelationLink().getAnchor();

				// report
				XBRLResultSet rset =
					executeQueryWithWhere(
							"select preferredlabel from presentation",
							firstResultSet);
				List arcList = new ArrayList();
				while (rset.next()) {
					arcList.add(getLinkModelFromArc((Arc)rset.getObject("preferredlabel")));
				}
				String message = MessageCreator.createMessage(
						"edgarManual.err6_12_5",
						new String[] {role, getElementDeclQName(parentElm), getElementDeclQName(childElm)});
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, " +
						"then the presentation relationships must have distinct values of the preferredLabel attribute.",
						message, arcList.toArray(), 1);
			}
		}
		return result;
	}

	/**
	 * EDGAR 6.12.6
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_6(Instance instance) {
		boolean result = true;
		// The roots are cast to PresentationLink, so map kind (short)1 must yield presentation
		// relationships. The same holds in 6.12.8 and 6.12.9.
		RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
		Enumeration enm = relationLinkMap.getRoles();
		while(enm.hasMoreElements()){
			String role = (String)enm.nextElement();
			LinkList roots = relationLinkMap.getRootRelationLinks(role);

			int count = 0;
			ArrayList list = new ArrayList();
			// a root item counts only if it has at least one child that is not prohibited
			int rootsize = roots.size();
			for(int i=0;i<rootsize;i++){
				PresentationLink pl = (PresentationLink)roots.get(i);
				ElementDecl ed = (ElementDecl)pl.getAnchor();
				// Only item roots that are not domain members are counted. A root whose children
				// are all prohibited is uncounted again at 490, but it stays in list.
				if("item".equals(ed.getSubstitutionGroupLocalName()) && !"domainItemType".equals(ed.getTypeLocalName())){
					count++;
					list.add(ed);
					LinkModelList children = pl.getChildModels(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
					// check if it contain at least one non-prohibit child
					int nonProhibitCount = 0;
					int chsize = children.size();
					for(int j=0;j<chsize;j++){
						RelationLinkModel rlm = (RelationLinkModel)children.get(j);
						Arc arc = rlm.getLinkInformation().getArc();
						if(!"prohibited".equals(arc.getUse())){
							// non-prohibited arc
							nonProhibitCount++;
						}
					}
					if(nonProhibitCount == 0){
						count--;
					}
				}
			}

			// report when more than one root remains
			if(count > 1){
				reportError("6.12.6",
						"Each presentation base set should have only one root element.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_6", new String[]{role}),
						new Object[]{list}, 1);
			}
		}
		return result;
	}

	/**
	 * EDGAR 6.12.7 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_7(Instance instance) {
		boolean result = true;
		XBRLResultSet rt = executeQuery(
				"select xlinkrole, parentelement, element, preferredlabel " +
		"from presentation");
		if (rt != null) {
			while(rt.next()){
				PresentationArc arc = (PresentationArc)rt.getObject("preferredlabel");
				String preferredLabelRole = arc.getPreferredLabel();
				// Arcs without a preferredLabel cannot break 6.12.7.
				if(preferredLabelRole == null){
					continue;
				}
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				ElementDecl ed1 = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl ed2 = (ElementDecl)rlm.getChildRelationLink().getAnchor();
				String periodType = ed2.getPeriodType();
				ArrayList list = new ArrayList();
				if(periodType == "duration"){	
					// Matching is on the lowercased role, so ".../role/periodStartLabel" becomes
					// ".../role/periodstartlabel" and matches.
					String t = preferredLabelRole.toLowerCase();
					// if this is the case, then report since period end label or
					// period start label is for instant value..
					if(!(t.contains("periodstartlabel") ||
							t.contains("periodendlabel"))){
						continue;
					}
					result = false;
					// got child decl of xlink:arc
					String role = arc.getOwnerXLinkDecl().getRole();
					list.add(rlm);
					// The message carries local names, not the QNames used by the other checks.
					reportError("6.12.7",
							"A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' " +
							"should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
							MessageCreator.createMessage(
									"edgarManual.err6_12_7",
									new String[]{role, ed1.getName(),
											ed2.getName(), t}),
									new Object[]{list}, 1);
				}
			}
		}
		return result;
	}

	/**
	 * EDGAR 6.12.8 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_8(Instance instance) {
		// get roots and check all the children containing domainItemType.
		RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
		Enumeration enm = relationLinkMap.getRoles();
		int count = 0;
		while(enm.hasMoreElements()){
			String roleUri = (String)enm.nextElement();
			LinkList roots = relationLinkMap.getRootRelationLinks(roleUri);
			int size = roots.size();
			for(int i=0;i<size;i++){
				PresentationLink roleLink = (PresentationLink)roots.get(i);
				// A role fails only when one of its roots is itself an axis without a
				// domainItemType child. Deeper failures are reported without counting here.
				boolean result = validatePresentationLinkDimensionItem(
						roleLink.getChildModels(
								PresentationLink.FILTER_RESOLVING_AND_ORDERING,
								roleUri, null),
								roleLink, roleUri, null, new ArrayList());
				if(!result){
					count++;
				}

			}
		}
		if(count>0){
			return false;
		}
		return true;
	}

	/**
	 * Checks that every explicit axis in the presentation tree below parentLink
	 * has at least one domainItemType child, and reports the axes that have none.
	 *
	 * @return false if the axis at parentLink has no domainItemType child; true otherwise
	 */
	 private boolean validatePresentationLinkDimensionItem(LinkModelList rlms, PresentationLink parentLink, String role, PresentationLink agrandLink, List<ElementDecl> agrands){
	        ArrayList list = new ArrayList();
	        boolean result = true;
	        
	        ElementDecl ed = (ElementDecl)parentLink.getAnchor();
	        ArrayList check = new ArrayList();
	        // elements on the current path, used to stop at cycles
	        List contained = (ArrayList)((ArrayList)agrands).clone();
	        contained.add(ed);
	        if("dimensionItem".equals(ed.getSubstitutionGroupLocalName())){
	            UserAttrList userAttrs = ed.getUserAttrs();
	            // typed dimensions are not checked
	            boolean check3 = true;
	            // An axis carrying xbrldt:typedDomainRef is a typed dimension and has no domain
	            // members to look for, so it is skipped.
	            if(userAttrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){
	                check3 = false;
	            }
	            
	            if (check3)
	            {
	                String eLabel = ed.getName();
	                // dimension item contain only domainItemType
	                int cnt = 0;
	                int rlSize = rlms.size();
	                for(int i = 0; i<rlSize; i++){
	                    ElementDecl elm = (ElementDecl)((RelationLinkModel)rlms.get(i)).getChildRelationLink().getAnchor();
	                    if("domainItemType".equals(elm.getTypeLocalName())){
	                        cnt++;
	                    }
	                }
	                if(cnt == 0){
	                    result = false;
	                    // report
	                    if(agrandLink != null){
	                        RelationLinkModel rlm;
	                        LinkModelList l = agrandLink.getChildModels(
	                                PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
	                        int sizel = l.size();
	                        for(int j=0;j<sizel;j++){
	                            rlm = (RelationLinkModel)l.get(j);
	                            if(rlm.getChildRelationLink() == parentLink){
	                                list.add(rlm);
	                            }
	                        }
	                    }else{
	                        list.add((ElementDecl)parentLink.getAnchor());
	                    }
	                    
	                    String message = MessageCreator.createMessage(
	                            "edgarManual.err6_12_8",
	                            new String[] {role, eLabel});
	                    reportError("6.12.8", "Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
	                            message, new Object[] {list}, 1);
	                }
	            }
	        }
	        
	        int size = rlms.size();
	        for(int i=0;i<size;i++){
	            RelationLinkModel rlm = (RelationLinkModel)rlms.get(i);
	            RelationLinkModel rlm2 = rlm;
	            PresentationLink link = (PresentationLink)rlm2.getChildRelationLink();
	            ElementDecl links = (ElementDecl)link.getAnchor();
	            // An element already on the current path is not descended into, so cyclic
	            // presentation trees end. The same element under a different branch is still
	            // visited.
	            if(contained.contains(links)){
	                continue;
	            }else{
	                // The recursive result is ignored. Axes deeper in the tree are reported, but
	                // only the node passed in decides this method's return value.
	                validatePresentationLinkDimensionItem(link.getChildModels(
	                    PresentationLink.FILTER_RESOLVING_AND_ORDERING,
	                    role, null), link, role, parentLink, contained);
	            }
	        }
	        return result;
	    }

	/**
	 * EDGAR 6.12.9 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_9(final Instance instance) {
		boolean result = true;

		UnitList unitElements = instance.getUnits();
		// An instance without units has nothing to order, so the check passes.
		if(unitElements.size() == 0){
			// no unit
			return true;
		}
		// collect unit - id
		ArrayList unitContents = new ArrayList();
		int size = unitElements.size(); 
		for(int i = 0; i< size; i++){
			unitContents.add(unitElements.get(i).getId());
		}

		if(unitContents.size() > 0){
			// get taxonomy root
			RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
			Enumeration enm = relationLinkMap.getRoles();
			ElementDecl ed = null;
			// for each root of presentation relationship, check the applied units.
			while(enm.hasMoreElements()){
				String roleUri = (String)enm.nextElement();
				LinkList roots = relationLinkMap.getRootRelationLinks(roleUri);

				// A result of 0 or 1 ends the whole check on the first role that decides it. A
				// result of 2 moves on to the next role, and the top level gets a null parent
				// element.
				int valueCheck = validateUnitId(roots, roleUri, unitContents, ed, new ArrayList());
				if(valueCheck == 0){
					return true;
				}else if(valueCheck == 1){
					return false;
				}
			}

		}
		return result;
	}

	/**
	 * Validate presentation tree in each role to check if it contains required unit.
	 *
	 * @return 0: OK, 1: NG, 2: PROCESS CONTINUE
	 */
	private int validateUnitId(LinkList roots, String role, ArrayList units, ElementDecl parentElement, List<ElementDecl> parentList){
		int result = 2;
		ArrayList list = new ArrayList();
		ArrayList units2 = (ArrayList)units.clone();
		int counter = 0;

		int size = roots.size();
		for(int i = 0;i<size;i++){
			PresentationLink pl = (PresentationLink)roots.get(i);
			ElementDecl element = (ElementDecl)pl.getAnchor();
			String eName = element.getName();
			// Unit ids are matched against element local names. A unit with id "USD" counts as
			// found when a node named "USD" sits at this level, and each id is removed once.
			if(units2.contains(eName)){
				units2.remove(eName);
				counter++;
			}
		}

		// if resultant size < unit size, it means unit is found.
		if(units2.size()< units.size()){
			if(units2.size() == 0){
				return 0;
			}else{
				// all of element be checked && still not pass
				if(counter == size){
					// Each id is prefixed with a comma and substring(1) drops the first one. For
					// example, ",shares,EUR" becomes "shares,EUR".
					String queue = "";
					int usize = units2.size();
					for(int i = 0;i<usize;i++){
						queue += "," + units2.get(i);
					}
					// report.
					LinkModel lm = parentElement.getParentRelationLinkModels(
							(short)1,
							null, role, "http://www.xbrl.org/2003/arcrole/parent-child").get(0);
					if(lm != null){
						list.add(lm);
					}
					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_9",
							new String[] {role, parentElement.getName(), queue.substring(1)});
					reportError("6.12.9", "A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
							message, new Object[] {list}, 1);

					return 1;
				}
			}
		}else{
			// no change, iterate to its children
			LinkList children = null;
			ArrayList list3 = new ArrayList();
			// The children are only searched when nothing matched at this level. contained grows
			// across siblings, so an element visited under an earlier sibling is not entered
			// again.
			List contained = (ArrayList)((ArrayList)parentList).clone();

			int sizec = roots.size();
			for(int s=0;s<sizec;s++){
				PresentationLink child = (PresentationLink)roots.get(s);
				ElementDecl el = (ElementDecl)child.getAnchor();
				if(contained.contains(el)){
					continue;
				}else{
					contained.add(el);
				}
				children= child.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
				int returns = 0;
				if(children.size()>0){
					// The original units list is passed down, since units2 equals it on this
					// branch.
					returns = validateUnitId(children, role, units, el, contained);
					// if it is identified, just return immediately. also error
					if(returns == 0 || returns == 1){
						return returns;
					}
				}
			}
		}
		return result;
	}

}
