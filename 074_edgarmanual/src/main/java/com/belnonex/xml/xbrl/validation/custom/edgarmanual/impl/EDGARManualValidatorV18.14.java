package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Runs the EDGAR Manual rule checks on an instance. The last reportError argument is 1 for a rule
 * violation, 2 when ERXL failed to load so the check could not run, and 3 for rules that must be
 * checked by hand.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

	/********************************************************************************************
	* base-line data members
	********************************************************************************************/
	/** List of extension calculation linkbases */
	private List extensionCalculationLinkbaseList = null;
	/** List of extension presentation linkbases */
	private List extensionPresentationLinkbaseList = null;
	/** List of extension label linkbases */
	private List extensionLabelLinkbaseList = null;

	/********************************************************************************************
	* validation status holders
	********************************************************************************************/
	/** object holding ERXL document */
	private ERXL erxl;
	/** Error message for ERXL */
	private String erxlLoadFailedMessage;

	/********************************************************************************************
	* relation link & resource link filters to resolve catalogs
	********************************************************************************************/
	private RelationLinkFilter relResolvingFilter;
	private ResourceLinkFilter resResolvingFilter;


	/********************************************************************************************
	* EDGAR Manual chapter 6 (EM C6)
	********************************************************************************************/

	/********************************************************************************************
	** 6.11.2 to 6.11.4
	********************************************************************************************/

	/** 6.11.2
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_2(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.11.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_3(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

		// no error
		return true;
	}

	/** 6.11.4
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_4(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/********************************************************************************************
	** 6.11.5
	********************************************************************************************/

	/** 6.11.5
	 @param decl An elementDecl
	 @return false; this check never returns true
	*/
	private boolean checkEM_6_11_5(ElementDecl decl) {

		boolean result = false;

		// monetary item without a balance attribute
		if (decl.isMonetaryItemDecl() && decl.getBalance() == null) {

			// no documentation label found
			if (decl.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {

				result = false;

				// Reported only when the decl is monetary, has no balance attribute and has no
				// label in the documentation role. Labels in other roles do not count.
				reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(decl) }), new ElementDecl[] { decl }, 1);
			}
		}

		// result
		return result;
	}


	/********************************************************************************************
	** 6.11.6 to 6.11.9
	********************************************************************************************/

	/** 6.11.6
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_6(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.11.7
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_7(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.11.8
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_8(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.11.9
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_9(Instance instance) {

		// check erxl
		if (erxl != null) {

			// Get all labellinkbases
			XBRLDocumentList labellinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);

			// linkbase list
			int len = labellinkbases.size();
			// extensionLabelLinkbaseList must be set before this runs whenever erxl is non-null.
			// Violations are reported at level 1 but do not change the return value, so this rule
			// always returns true.
			for (int i = 0; i < len; i++) {

				// Get systemId of linkbase
				Linkbase linkbase = (Linkbase) labellinkbases.get(i);

				// ignore extension linkbase & additional linkbase
				if (!(extensionLabelLinkbaseList.contains(linkbase) || isAdditionalLinkbase(instance, linkbase))) {

					// ignore linkbases in ERXL
					if (!erxl.containsSystemId(linkbase.getSystemId())) {

						// error
						reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Object[] { linkbase }, 1);
					}
				}
			}

		} else if (erxlLoadFailedMessage != null) {

			// report warning - can not check whether the extension label linkbase is submitted or not.
			reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
		}

		// no error
		return true;
	}


	/********************************************************************************************
	** 6.12.2
	********************************************************************************************/
	private boolean checkEM_6_12_2(Instance instance) {

		boolean result = true;

		// get data for checking 6.12.2
		XBRLResultSet rset = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
		// A null result set means nothing is checked and the rule passes.
		if (rset != null) {

			// Kept across all rows so that a group with three or more arcs is reported once. Its
			// later leftover rows find their link models here and are skipped.
			Set keys = new HashSet();
			while (rset.next()) {

				// error
				result = false;

				// report the error
				Arc order = (Arc) rset.getObject("linkorder");
				RelationLinkModel presentation = (RelationLinkModel) getLinkModelFromArc(order);
				String role = order.getOwnerXLinkDecl().getRole();
				ElementDecl src = (ElementDecl) presentation.getParentRelationLink().getAnchor();
				double ordervalue = order.getOrder();

				// get all elements with the same key
				XBRLResultSet rs0 = executeQueryWithWhere("select linkorder from presentation", rset);

				// collect linkmodels with the same key
				List bad_linkmodels = new ArrayList();
				boolean bFoundDuplicate = false;
				while (rs0.next()) {

					// get the linkmodel
					LinkModel lm = getLinkModelFromArc((Arc) rs0.getObject("linkorder"));

					// add the linkmodel
					bad_linkmodels.add(lm);

					// check the existence of a linkmodel that has the same key
					if (keys.contains(lm)) {
						// This group was already reported from an earlier leftover row. The partly
						// filled bad_linkmodels list is dropped.
						bFoundDuplicate = true;
						break;
					}

					// mark the linkmodel
					keys.add(lm);
				}

				// Reached only for the first leftover row of each group. result is still set to
				// false for every row.
				if (bFoundDuplicate == false) {

					// report error
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(src), String.valueOf(ordervalue) }), bad_linkmodels.toArray(), 1);
				}
			}
		}

		// result
		return result;
	}


	/********************************************************************************************
	** 6.12.3
	********************************************************************************************/
	private boolean checkEM_6_12_3(Instance instance) {

		boolean result = true;

		// get all elementdecl's in the instance
		Set allUsedElementDecls = new HashSet();
		// Collects the decls of all instance elements and their dimensions. Every decl that
		// appears in a presentation arc is then removed, and whatever remains has no presentation
		// relationship.
		analyze_instance_tree(instance.getChildren(), allUsedElementDecls);
		analyze_dimension(instance, allUsedElementDecls);

		// get data for checking 6.12.3
		XBRLResultSet rset = executeQuery("select distinct parentelement, element from presentation");
		// If the query yields no result set, no decl is reported even when some are unused.
		if (rset != null) {

			// remove appeared elementdecl
			while (rset.next()) {
				// Both ends of an arc count as participating, so a decl used only as a parent is
				// not reported.
				allUsedElementDecls.remove((ElementDecl) rset.getObject("element"));
				allUsedElementDecls.remove((ElementDecl) rset.getObject("parentelement"));
			}

			// error exists if Set is not empty
			if (!allUsedElementDecls.isEmpty()) {

				// error
				result = false;

				// report all unused element decls
				List lst = new ArrayList(allUsedElementDecls);

				// sort ElementDecl by ID
				Collections.sort(lst, new Comparator() {
					// Sorting by id makes the report order independent of HashSet iteration for
					// decls that have ids. Decls with a null id are put first.
					public int compare(Object o1, Object o2) {

						ElementDecl decl1 = (ElementDecl) o1;
						ElementDecl decl2 = (ElementDecl) o2;

						String id1 = decl1.getId();
						String id2 = decl2.getId();
						if (id1 == null) {
							return -1;
						} else if (id2 == null) {
							return 1;
						} else {
							return id1.compareTo(id2);
						}
					}
				});

				// start to report
				int len = lst.size();
				for (int i = 0; i < len; i++) {

					// get the element
					ElementDecl decl = (ElementDecl) lst.get(i);
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(decl) }), new Object[] { decl }, 1);
				}
			}
		}

		// result
		return result;
	}


	/********************************************************************************************
	** 6.12.4
	********************************************************************************************/
	private boolean checkEM_6_12_4(Instance instance) {

		// nothing to do
		return true;
	}


	/********************************************************************************************
	** 6.12.5
	********************************************************************************************/
	private boolean checkEM_6_12_5(Instance instance) {

		boolean result = true;

		// get data for checking 6.12.5
		XBRLResultSet rset = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rset != null) {

			// No de-duplication is done here, so a key used three times produces two reports of
			// the same group.
			while (rset.next()) {

				// error
				result = false;

				// report the error
				Arc order = (Arc) rset.getObject("preferredlabel");
				RelationLinkModel presentation = (RelationLinkModel) getLinkModelFromArc(order);
				String role = order.getOwnerXLinkDecl().getRole();
				ElementDecl src = (ElementDecl) presentation.getParentRelationLink().getAnchor();
				ElementDecl tgt = (ElementDecl) presentation.getChildRelationLink().getAnchor();

				// get all elements with the same key
				XBRLResultSet rs0 = executeQueryWithWhere("select preferredlabel from presentation", rset);

				// collect linkmodels with the same key
				List bad_linkmodels = new ArrayList();
				while (rs0.next()) {

					// add the linkmodel
					bad_linkmodels.add(getLinkModelFromArc((Arc) rs0.getObject("preferredlabel")));
				}

				// report error
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(src), getElementDeclQName(tgt) }), bad_linkmodels.toArray(), 1);
			}
		}

		// result
		return result;
	}


	/********************************************************************************************
	** 6.13.1, 6.14.3, 6.14.4+5
	********************************************************************************************/

	/** 6.13.1
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_1(Instance instance) {

		boolean result = true;

		// check erxl
		if (erxl == null) {

			if (erxlLoadFailedMessage != null) {

				// report warning - can not check whether the extension presentation linkbase is submitted or not.
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		// Get all presentation linkbases
		XBRLDocumentList presentationlinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 1);

		// linkbase list
		int len = presentationlinkbases.size();
		// Extension and additional linkbases are exempt, and so are standard ones listed in ERXL.
		// Any other presentation linkbase in the DTS fails the rule.
		for (int i = 0; i < len; i++) {

			// Get systemId of linkbase
			Linkbase linkbase = (Linkbase) presentationlinkbases.get(i);

			// ignore extension linkbase & additional linkbase
			if (!(extensionPresentationLinkbaseList.contains(linkbase) || isAdditionalLinkbase(instance, linkbase))) {

				// ignore linkbases in ERXL
				if (!erxl.containsSystemId(linkbase.getSystemId())) {

					// error
					result = false;
					reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] { linkbase }, 1);
				}
			}
		}

		// result
		return result;
	}

	/** 6.13.2
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_2(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.13.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_3(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.13.4
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_4(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}

	/** 6.14.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_14_3(Instance instance) {

		boolean result = true;

		// check the extension calculation linkbase
		int len = extensionCalculationLinkbaseList.size();
		// Only extension calculation linkbases are examined. Arcs in standard taxonomy linkbases
		// are never checked for periodType.
		for (int i = 0; i < len; i++) {

			// get the linkbase
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);

			// XLinkDeclList
			XLinkDeclList xlinkdecls = linkbase.getXLinkDecls();
			int len0 = xlinkdecls.size();
			for (int j = 0; j < len0; j++) {

				// check each extended link
				XLinkDecl decl = xlinkdecls.get(j);
				LinkInformationList information = decl.getLinkInformationList();
				int len1 = information.size();
				for (int k = 0; k < len1; k++) {

					// check arc
					LinkInformation info = information.get(k);
					// Only summation-item arcs that are effective and not prohibited are compared.
					if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {

						// ignore ineffective arc
						if (this.isEffectualLinkInformation(info)) {

							// ignore prohibited calculation
							if ("prohibited".equals(info.getArc().getUse()) == false) {

								// get parent & children decls
								RelationLinkModel calculation = (RelationLinkModel) info.getOwnerLinkModel();
								ElementDecl parent = (ElementDecl) calculation.getParentRelationLink().getAnchor();
								ElementDecl child = (ElementDecl) calculation.getChildRelationLink().getAnchor();

								// check the values of the xbrli:periodType attribute of concepts
								if (parent.getPeriodType() != null && parent.getPeriodType().equals(child.getPeriodType()) == false) {

									// error
									result = false;

									// get the role of the extended link
									String role = decl.getRole();

									// report the error
									reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parent), getElementDeclQName(child) }), new Object[] { calculation }, 1);
								}
							}
						}
					}
				}
			}

		}

		// result
		return result;
	}

	/** 6.14.4 and 6.14.5
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_14_4__5(Instance instance, boolean check_6_14_4, boolean check_6_14_5) {

		boolean result = true;

		// Used by both the cycle check and 6.14.5 to limit them to decls that occur in the
		// instance.
		Set used_elements = this.getElementDeclsUsedInInstance(instance);

		// set for cycle check
		Set elementdeclsInCalculationLinkbases = new HashSet();

		// get all summation-item links; the cycle check runs for every role, errors are reported only for 6.14.4
		String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		// The collected decl set is cleared after each role, so a cycle is detected only within a
		// single extended link role.
		for (int i = 0; i < roles.length; i++) {

			// get elementdecls of calculation arcs
			boolean cycleFound = this.getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, roles[i], "http://www.xbrl.org/2003/arcrole/summation-item", elementdeclsInCalculationLinkbases, used_elements);
			if (check_6_14_4 && cycleFound) {

				// error
				result = false;

				// report error
				reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { roles[i] }), new Object[] { roles[i] }, 1);
			}

			// erase current data
			elementdeclsInCalculationLinkbases.clear();
		}

		// check 6.14.5
		if (check_6_14_5) {

			// get all summation-item links
			List calculationLinks = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

			// Set of presentation roles of the child
			Set cal_decls = new HashSet();

			// get child element decls from links
			int len = calculationLinks.size();
			// A calculation arc is checked only when both its parent and its child occur in the
			// instance. Arcs with an unused end never fail 6.14.5.
			for (int i = 0; i < len; i++) {

				// get the calculation link
				RelationLinkModel calculationLinkModel = (RelationLinkModel) calculationLinks.get(i);
				ElementDecl parent = (ElementDecl) calculationLinkModel.getParentRelationLink().getAnchor();
				ElementDecl child = (ElementDecl) calculationLinkModel.getChildRelationLink().getAnchor();

				// check whether these elements are used in the instance
				if (used_elements.contains(parent) && used_elements.contains(child)) {

					// get presentation links from the child
					LinkModelList presentations = child.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

					// collect all roles of child
					cal_decls.clear();
					// Gathers every presentation role in which the child is either a parent or a
					// child. Null roles are ignored.
					int len0 = presentations.size();
					for (int j = 0; j < len0; j++) {
						String presentationRole = presentations.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null) {
							cal_decls.add(presentationRole);
						}
					}
					presentations = child.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					len0 = presentations.size();
					for (int j = 0; j < len0; j++) {
						String presentationRole = (presentations.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null) {
							cal_decls.add(presentationRole);
						}
					}

					// check common role between parent and cal_decls
					boolean bFound = false;
					// The rule passes if the parent appears, on either side of a presentation arc,
					// in any role already collected for the child. Its child-side arcs are read
					// only when its parent-side arcs give no match.
					presentations = parent.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					len0 = presentations.size();
					for (int j = 0; j < len0; j++) {

						// check whether this role exists in the child
						String presentationRole = presentations.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null && cal_decls.contains(presentationRole)) {

							// found the relation
							bFound = true;
							break;
						}
					}
					if (!bFound) {
						presentations = parent.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						len0 = presentations.size();
						for (int j = 0; j < len0; j++) {

							// check whether this role exists in the child
							String presentationRole = (presentations.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (presentationRole != null && cal_decls.contains(presentationRole)) {

								// found the relation
								bFound = true;
								break;
							}
						}
					}

					// report error
					if (!bFound) {

						// error
						result = false;

						// report error
						reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { calculationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parent), getElementDeclQName(child) }), new Object[] { calculationLinkModel }, 1);
					}
				}
			}
		}

		// result
		return result;
	}

	/** Returns the list of relationLinkModels included in the taxonomy set.
	 @param taxonomySet TaxonomySet.
	 @param linkType Link type defined in TaxonomySet.
	 @param arcrole arcrole.
	 @return Returns the list of relationLinkModels.
	*/
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linkType, String arcrole) {

		// visitedInformation is shared across all roles, so each LinkInformation adds at most one
		// model to the list even when several root paths reach it.
		ArrayList relationList = new ArrayList();

		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, linkType);
		Set visitedInformation = new HashSet();

		// only link types 1 to 3 are traversed
		if (linkType == 1 || linkType == 2 || linkType == 3) {

			for (int i = 0, len0 = roles.length; i < len0; i++) {

				LinkList rootlinks = taxonomySet.getRootRelationLinks(linkType, relResolvingFilter, roles[i], arcrole);
				for (int j = 0, len1 = rootlinks.size(); j < len1; j++) {
					getChildModelsRecursive(relationList, (RelationLink) rootlinks.get(j), roles[i], new Stack(), visitedInformation);
				}
			}
		}

		return relationList;
	}

	/** Analyzes real arcs in a hierarchy.
	 */
	private void getChildModelsRecursive(List result, RelationLink link, String role, Stack stack, Set visitedInformation) {

		// if a loop is found, end the process.
		if (stack.contains(link.getAnchor())) {
			// The stack holds the anchors on the current path. Meeting one again means a cycle,
			// and stopping here prevents endless recursion.
			return;
		}

		// push into stack
		stack.push(link.getAnchor());

		// analyze child arcs
		LinkModelList children = link.getChildModels(relResolvingFilter, role, null);
		for (int i = 0, len = children.size(); i < len; i++) {
			RelationLinkModel model = (RelationLinkModel) children.get(i);

			// get information
			if (!visitedInformation.contains(model.getLinkInformation())) {

				// add current information into visitedInformation
				visitedInformation.add(model.getLinkInformation());
				result.add(model);
				// Recursion depth equals the length of the current path. The push above is matched
				// by the pop below on every return after it.
				getChildModelsRecursive(result, model.getChildRelationLink(), role, stack, visitedInformation);
			}
		}

		// pop from stack
		stack.pop();
	}

	private Set getElementDeclsUsedInInstance(Instance instance) {

		final Set result = new HashSet();
		// The decls are collected as a side effect of the filter. The filter rejects every
		// element, so the call's own return value is not needed.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement element) {

				// Only UserElement nodes are turned into decls. Other instance elements add
				// nothing.
				if (element instanceof UserElement) {
					result.add(((UserElement) element).getElementDecl());
				}

				// dummy return - not used
				return false;
			}
		});

		return result;
	}

}
