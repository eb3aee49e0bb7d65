package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Checks the label and presentation rules of EDGAR manual sections 6.10 to 6.13. The extension
 * linkbase lists and filters must be set before any check runs. erxl may be null, in which case
 * the standard-linkbase rules report only the stored load failure message.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

    /**
     * the extension presentation linkbase list.
     */
	private List extensionPresentationLinkbaseList = null;
    /**
     * the extension label linkbase list.
     */
	private List extensionLabelLinkbaseList = null;
    /**
     * the erxl object.
     */
	private ERXL erxl;
    /**
     * the erxl load failed message.
     */
	private String erxlLoadFailedMessage;
    /**
     * the RelationLinkModel do nothing filter.
     */
	private RelationLinkFilter relDoNothingFilter;
    /**
     * the ResourceLinkModel filter  without ordering.
     */
	private ResourceLinkFilter resResolvingFilter;
    /**
     * the ResourceLinkModel filter with ordering.
     */
	private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * Checks EDGAR manual rules 6.10.6 and 6.10.8
     * 
     * @param instance the instance
     * @param is_10_6 execute 6.10.6 check
     * @param is_10_7 6.10.7 flag (only prevents the early return)
     * @param is_10_8 execute 6.10.8 check
     * @return check result
     */
	private boolean checkEM_6_10_6__8(Instance instance, boolean is_10_6, boolean is_10_7, boolean is_10_8) {
		// is_10_7 has no check of its own. It only keeps the loop running when it is the sole flag
		// set.
		if (!is_10_6 && !is_10_7 && !is_10_8 ) {
            return true;
        }
		boolean ret =true;

		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchors = labelLink.getAnchors();
		for (int i=0, size=anchors.size(); i<size; i++) {
			LinkModelList labelLinks = labelLink.getResourceModels(anchors.get(i), this.resResolvingOrderingFilter,
					null, null, null, null);
			for (int j=0, size2=labelLinks.size(); j<size2; j++) {
				ResourceLinkModel resourceLink = (ResourceLinkModel)labelLinks.get(j);
				LinkInformation li = resourceLink.getLinkInformation();
				// Only labels whose owner document is in the extension label list are checked.
				// That list must be set before this runs.
				if (extensionLabelLinkbaseList.contains(li.getOwnerDocument())) {
					Label label = (Label)resourceLink.getResource();
					String labelStr = label.getLabelElementsAsString();
					// Null or empty labels are skipped by every rule here. This is what makes
					// charAt(0) and charAt(length - 1) below always valid.
					if (labelStr == null || labelStr.length() <= 0) {
                        continue;
                    }
					// Only the destination locator's role decides the exemption. Labels with the
					// documentation role skip 6.10.6 but still get the 6.10.8 whitespace checks.
					if (!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && is_10_6) {
						// The limit counts characters after getLabelElementsAsString. A
						// 510-character label passes, and 511 fails.
						if (labelStr.length() >= 511) {
							ret = false;
							reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
									MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel()}, 1);
						} else {
							boolean special = false;
							// check special
							for (int k=0, len=labelStr.length(); k<len; k++) {
								char ch = labelStr.charAt(k);
								// Any character above 127 is treated like '<', so every non-ASCII
								// character fails. A label can report both this error and the
								// consecutive-space error.
								if (ch == '<' || ch > 127) {
									special = true;
									break;
								}
							}
							if (special) {
								ret = false;
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { labelStr }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
							}
							// check consecutive spaces
							if (labelStr.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
								// Tab, CR and LF are first turned into spaces, so "A\r\nB" becomes
								// "A  B" and matches. The break that follows leaves the rest of
								// this anchor's labels unchecked, and also skips the 6.10.8 checks
								// for this label.
								ret = false;
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { labelStr }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
								// stops checking the remaining labels of this anchor
								break;
							}
						}
					}
					if (is_10_8) {
						// Both ends are tested separately, so a label such as " A " produces two
						// 6.10.8 reports.
						char ch = labelStr.charAt(0);
						if (ch == '\t' || ch == '\r' || ch == '\n' || ch == ' ') { //  space,  tab, carriage return and line feed
							ret = false;
							reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
									MessageCreator.createMessage("edgarManual.err6_10_8_pred",new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel() }, 1);
						}
						ch = labelStr.charAt(labelStr.length() - 1);
						if (ch == '\t' || ch == '\r' || ch == '\n' || ch == ' ') { //  space,  tab, carriage return and line feed
							ret = false;
							reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
									MessageCreator.createMessage("edgarManual.err6_10_8_follow",new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel() }, 1);
						}
					}
				}
			}
		}

		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.11.1
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_1(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		// This only issues a manual-check notice and never fails the result. The other NOT
		// TESTABLE rules behave the same way.
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_2(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.2", "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_3(Instance instance) {
		// NOT TESTABLE WITHOUT QUERY (query can help)
		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_4(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.5
     * 
     * @param elementDecl the elementDecl
     * @return check result
     */
	private boolean checkEM_6_11_5(ElementDecl elementDecl) {
		boolean ret = true;
		// Only monetary items without a balance attribute are checked. All other declarations
		// pass.
		if (elementDecl.isMonetaryItemDecl()) {
			/*
			An xsd:element with a type attribute equal to "xbrli:monetaryItemType" that does not have an
			xbrli:balance attribute must have a definition that disambiguates its sign.
			Description: we test that there is a standard label role 'documentation' attached to the element.
			*/
			if (elementDecl.getBalance() == null) {
				LinkModelList documentations = elementDecl.getResourceLinkModels((short) 4,
						this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/documentation", null);
				// Any documentation-role label linked by concept-label satisfies the rule,
				// whatever its language.
				if (documentations.size() == 0) {
					ret = false;
					reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
							MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(elementDecl)}), new ElementDecl[] { elementDecl }, 1);
				}
			}
		}
		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.11.6
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_6(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.7
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_7(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.8
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_8(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.11.9
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_9(Instance instance) {
		if (erxl != null) {
			XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
			for (int i=0, size=linkbases.size(); i<size; i++) {
				Linkbase linkbase = (Linkbase)linkbases.get(i);
				// A label linkbase is reported only when it is not an extension linkbase, not an
				// additional linkbase, and not listed by the ERXL.
				if (!this.extensionLabelLinkbaseList.contains(linkbase)) {
					// The linkbase is not an extension linkbase.
					if (!isAdditionalLinkbase(instance,linkbase)) {
						// The linkbase is not an additional linkbase.
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
									MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
									new Object[] {linkbase}, 1);
						}
					}
				}
			}
		} else {
			// If the ERXL is missing and no load message was stored, the rule is silently skipped.
			if (this.erxlLoadFailedMessage != null) {
				reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
		}

		// This always returns true, so 6.11.9 findings never fail the overall result. This differs
		// from 6.13.1.
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.12.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_2(Instance instance) {
		boolean ret = true;

		// "except all" against the distinct rows leaves only the surplus copies. For example,
		// three arcs with the same role, parent and order give two rows, and a unique arc gives
		// none.
		XBRLResultSet results = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, "
						+ "parentelement, linkorder from presentation");
		if (results != null) {
			Set reportedSets = new HashSet();
			while (results.next()) {
				ret = false;
				Arc linkorder = (Arc)results.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(linkorder);
				String xlinkrole = linkorder.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				double linkorderValue = linkorder.getOrder();
				// This re-queries the arcs using the current row as the condition, so arclinks
				// gathers the arcs of that duplicate group for the report.
				XBRLResultSet rs = executeQueryWithWhere("select linkorder from presentation", results);
				List arclinks = new ArrayList();
				boolean found = false;
				while (rs.next()) {
					LinkModel rlm2 = getLinkModelFromArc((Arc)rs.getObject("linkorder"));
					arclinks.add(rlm2);
					// Every arc of a reported group goes into reportedSets, so the group's second
					// surplus row finds a member here and is not reported again. ret has already
					// been set to false regardless.
					if (reportedSets.contains(rlm2)) {
						found = true;
						break;
					}
					reportedSets.add(rlm2);
				}
				if (!found) {
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
								MessageCreator.createMessage("edgarManual.err6_12_2", new String[] {xlinkrole,getElementDeclQName(parentElement),String.valueOf(linkorderValue)}),
								arclinks.toArray(), 1);
				}
			}
		}
		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.12.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_3(Instance instance) {
		boolean ret = true;

		Set elementDeclSet = new HashSet();
		// The set starts with elements used in the instance and those its dimensions refer to.
		// Every element that appears as either parent or child in a presentation relationship is
		// then removed.
		analyze_instance_tree(instance.getChildren(), elementDeclSet);
		// analyze elements the dimensions refer.
		analyze_dimension( instance ,elementDeclSet);

		XBRLResultSet results = executeQuery("select distinct parentelement, element from presentation");
		// If the query returns null, nothing is removed or reported and the check passes.
		if (results != null) {
			while (results.next()) {
				ElementDecl elementDecl = (ElementDecl)results.getObject("element");
				elementDeclSet.remove(elementDecl);
				elementDecl = (ElementDecl)results.getObject("parentelement");
				elementDeclSet.remove(elementDecl);
			}
			if (!elementDeclSet.isEmpty()) {
				ret = false;
				// The remaining elements are copied to a list so their reports can be sorted. The
				// set itself has no order.
				List list = new ArrayList(elementDeclSet);
				// Sort on item id.
				Collections.sort(list, new Comparator() {
					public int compare(Object o1, Object o2) {
						String id1 = ((ElementDecl)o1).getId();
						String id2 = ((ElementDecl)o2).getId();
						// Elements without an id sort first. Otherwise the order is by id string,
						// so reports come out in a stable order.
						if( id1 == null ){
							return -1;
						}
						if( id2 == null ){
							return 1;
						}
						return id1.compareTo(id2);
					}
				});
				for (int i=0, size=list.size(); i<size; i++) {
					ElementDecl elementDecl = (ElementDecl)list.get(i);
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage("edgarManual.err6_12_3", new String[] {getElementDeclQName(elementDecl)}), new Object[] {elementDecl}, 1);
				}
			}
		}

		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.12.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_4(Instance instance) {
		/*
		 If an element used in an instance is the target in the instance DTS of an effective presentation
		 relationship having a nonempty preferredLabel attribute, then the element must have an English label with a
		 value of the xlink:role attribute equal to the preferredLabel attribute.
		 Description:Recursively check all push-down presentation arcs from roots of taxonomy set.
		 */
		// Find root PresentationLinks of taxonomy set.
		boolean ret = true;
		LinkList rootLinks = instance.getTaxonomySet().getRootPresentationLinks();
		for (int i=0, size=rootLinks.size(); i<size; i++) {
			// Each root gets a fresh stack, so cycle detection never carries over between roots.
			if (!checkEM_6_12_4_sub((PresentationLink)rootLinks.get(i),new Stack())) {
				ret = false;
			}
		}
		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.12.4
     * 
     * @param pl the presentation link
     * @param stack the stack
     * @return check result
     */
	private boolean checkEM_6_12_4_sub(PresentationLink pl, Stack stack) {
		// if the anchor(element) has been checked, just return. (avoiding recursive)
		if (stack.contains(pl.getAnchor())) {
			return true;
		} else {
			// The anchor stays on the stack only while its subtree is walked and is popped at the
			// end. So only cycles along the current path are cut, and an element reached through
			// another branch is checked again.
			stack.push(pl.getAnchor());
		}
		boolean ret = true;
		LinkModelList models = pl.getChildModels(this.relDoNothingFilter, null, null);
		for (int i=0, size=models.size(); i<size; i++) {
			RelationLinkModel rlm = (RelationLinkModel)models.get(i);
			PresentationArc pa = (PresentationArc)rlm.getLinkInformation().getArc();
			// Recursion into the child happens whether or not the arc has a preferredLabel.
			RelationLink rl = rlm.getChildRelationLink();
			String preferredLabel = pa.getPreferredLabel();
			if (preferredLabel != null) {
				boolean check = false;
				// check if Resolved Anchor have an English label with a
				// value of the xlink:role attribute equal to the preferredLabel.
				LinkModelList labelResources = ((ElementDecl)rl.getAnchor()).getResourceLinkModels((short) 4,
						this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
				for (int j=0, size2=labelResources.size(); j<size2; j++) {
					ResourceLinkModel resource = (ResourceLinkModel)labelResources.get(j);
					String lang = resource.getResource().getLanguage();
					// Any language starting with "en", such as "en" or "en-US", counts as English.
					// One English label with the role is enough.
					if (lang != null && lang.startsWith("en")) {
						// Found label with English.
						check = true;
						break;
					}
				}
				if (!check) {
					ret = false;
					String qname = getElementDeclQName((ElementDecl)rl.getAnchor());
					reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
							MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, qname }), new Object[] { rl.getAnchor(), preferredLabel }, 1);
				}
			}
			// check next level of presentation tree.
			if (!checkEM_6_12_4_sub((PresentationLink)rl,stack)) {
				ret = false;
			}
		}
		// This pops the anchor pushed above. The early return does not push, so it must not pop.
		stack.pop();
		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.12.5
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_5(Instance instance) {
		/*
		 If an element used in an instance is the target in the instance DTS of more than one effective
		 presentation relationship in a base set with the same source element, then the presentation relationships must
		 have distinct values of the preferredLabel attribute.
		 */
		boolean ret = true;
		// Only elements that appear in facts are checked. As in 6.12.2, each result row is a
		// surplus duplicate of role, parent, element and preferredLabel.
		XBRLResultSet results = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in "
						+ "(select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (results != null) {
			while (results.next()) {
				ret = false;
				Arc preferredLabel = (Arc)results.getObject("preferredlabel");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(preferredLabel);
				String xlinkrole = preferredLabel.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl element = (ElementDecl)rlm.getChildRelationLink().getAnchor();
				XBRLResultSet rs = executeQueryWithWhere("select preferredlabel from presentation", results);
				List arclinks = new ArrayList();
				while (rs.next()) {
					LinkModel rlm2 = getLinkModelFromArc((Arc)rs.getObject("preferredlabel"));
					arclinks.add(rlm2);
				}
				// Unlike 6.12.2, there is no de-duplication here. A group of three identical arcs
				// yields two rows and so two identical reports.
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
							MessageCreator.createMessage("edgarManual.err6_12_5", new String[] {xlinkrole,getElementDeclQName(parentElement),getElementDeclQName(element)}),
							arclinks.toArray(), 1);
			}
		}
		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.13.1
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ret = true;
		if (erxl != null) {
			XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
			for (int i=0, size=linkbases.size(); i<size; i++) {
				Linkbase linkbase = (Linkbase)linkbases.get(i);
				if (!this.extensionPresentationLinkbaseList.contains(linkbase)) {
					// The linkbase is not an extension linkbase.
					if (!isAdditionalLinkbase(instance,linkbase)) {
						// The linkbase is not an additional linkbase.
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							// Unlike 6.11.9, a standard presentation linkbase found here fails the
							// check.
							ret = false;
								reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
										MessageCreator.createMessage("edgarManual.err6_13_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
										new Linkbase[] {linkbase}, 1);
						}
					}
				}
			}
		} else {
			if (this.erxlLoadFailedMessage != null) {
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
		}

		return ret;
	}

    /**
     * Checks EDGAR manual rule 6.13.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_2(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.13.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_3(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

    /**
     * Checks EDGAR manual rule 6.13.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_4(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

}
