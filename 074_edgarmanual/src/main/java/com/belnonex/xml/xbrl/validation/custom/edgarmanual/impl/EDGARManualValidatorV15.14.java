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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Validator for EDGAR Filer Manual rules. The extension linkbase lists, filters and ERXL state
 * start out null or empty, and every check reads them, so they must be set before any check runs.
 * reportError's last argument is 1 for rule violations, 2 for the ERXL load failure and 3 for
 * rules that need a manual check.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
	
	// extension linkbases
	private List extensionCalculationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private String usTypeURI = "";
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	// filters
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	
	/**
	 * Checks EM Rule 6.14.3: "The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute."
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		boolean valid = true;
		// extensionCalculationLinkbaseList starts out null and must be filled before this check
		// runs.
		int size = extensionCalculationLinkbaseList.size();
		for (int i=0; i<size; i++) {
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
			int sizeXL = xLinkDecls.size();
			for (int k=0; k<sizeXL; k++) {
				XLinkDecl xLinkDecl = xLinkDecls.get(k);
				LinkInformationList linkInformations = xLinkDecl.getLinkInformationList();
				int size2 = linkInformations.size();
				for (int j=0; j<size2; j++) {
					LinkInformation info = linkInformations.get(j);
					Arc arc = info.getArc();
					if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(arc.getArcrole())) continue;
					// Arcs rejected by isEffectualLinkInformation, and prohibiting arcs, are
					// skipped before any period types are read.
					if (!isEffectualLinkInformation(info)) continue;
					if ("prohibited".equals(arc.getUse())) continue;
					RelationLinkModel relationModel = (RelationLinkModel)info.getOwnerLinkModel();
					ElementDecl source = (ElementDecl)relationModel.getParentRelationLink().getAnchor();
					ElementDecl target = (ElementDecl)relationModel.getChildRelationLink().getAnchor();
					// The comparison happens only when the source declares a periodType. A source
					// without one passes whatever the target has. A target without one, paired
					// with a source that has one, is reported.
					if (source.getPeriodType()!=null && !source.getPeriodType().equals(target.getPeriodType())) {
						valid = false;
						String linkRole = xLinkDecl.getRole();
						String[] args = new String[3];
						args[0] = linkRole;
						args[1] = getElementDeclQName(source);
						args[2] = getElementDeclQName(target);						
						reportError(
							"6.14.3",
							"The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.",
							MessageCreator.createMessage("edgarManual.err6_14_3", args),
							new Object[]{relationModel},
							1
						);
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * Checks EM Rules 6.14.4, 6.14.5:<br>
	 * 6.14.4: "There must be no directed cycles in effective relationships having 
	 * Arcrole 'http://www.xbrl.org/2003/role/summation-item'."<br>
	 * 6.14.5: "If an instance contains nonempty facts for the source and target of an effective calculation 
	 * relationship, then at least one effective presentation relationship that the source and target appear in 
	 * (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any 
	 * other elements that share a single extended link."
	 */
  private boolean checkEM_6_14_4__5(Instance instance, boolean check644, boolean check645) {
  	boolean valid = true;
  	Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
  	// check the relationships in every relationship link in the taxonomy set
	  Set elementDeclsInRelationLink = new HashSet();
  	String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
  	for (String role : roles) {
  		boolean hasCycle = getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2,
  				role, "http://www.xbrl.org/2003/arcrole/summation-item", elementDeclsInRelationLink, elementDeclsUsedInInstance);
  		// The cycle search runs for every role even when only 6.14.5 is requested. Only the report
  		// depends on check644.
  		if (check644 && hasCycle) {
  			valid = false;
  			String[] args = new String[]{role};
  			reportError(
    			"6.14.4",
    			"There must be no directed cycles in effective relationships having arc role " + 
					"http://www.xbrl.org/2003/role/summation-item",
    			MessageCreator.createMessage("edgarManual.err6_14_4", args),
					new Object[] { role },
    			1
    		);
  		}
  		// The set is reused for each role and emptied here, so one role's members do not carry
  		// into the next.
  		elementDeclsInRelationLink.clear();
  	}
  	if (check645) {
  		List list = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, 
  				"http://www.xbrl.org/2003/arcrole/summation-item");
  		// a (work) set for storing link role values
  		Set roleSet = new HashSet();
			int size = list.size();
			for (int i=0; i<size; i++) {
				RelationLinkModel model = (RelationLinkModel)list.get(i); 
				ElementDecl source = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl target = (ElementDecl)model.getChildRelationLink().getAnchor();
				// A pair is skipped unless both declarations back at least one UserElement in the
				// instance. The element's value is not examined.
				if (!elementDeclsUsedInInstance.contains(source) || !elementDeclsUsedInInstance.contains(target)) continue;
				boolean presentationFound = false;
				// 0. (work) collect link role values of the relationship to the target
				LinkModelList toParents = target.getParentRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				// roleSet holds the role of every presentation link the target takes part in, as
				// parent or as child. The source then passes if it appears in any of those roles,
				// in either direction. Matching is by role value alone.
				roleSet.clear();
				int count = toParents.size();
				for (int j=0; j<count; j++) {
					String itRole = toParents.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					// Links without a role are never added, so they can never satisfy the check.
					if (itRole!=null) roleSet.add(itRole);
				}
				LinkModelList toChilds = target.getChildRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				count = toChilds.size();
				for (int j=0; j<count; j++) {
					String itRole = toChilds.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (itRole!=null) roleSet.add(itRole);
				}
				// 1.A. check an effective presentation relationship between the source and the target
				LinkModelList fromParents = source.getParentRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				count = fromParents.size();
				for (int j=0; j<count; j++) {
					String itRole = fromParents.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (itRole!=null && roleSet.contains(itRole)) {
						presentationFound = true;
						break;
					}
				}
				// 1.B. check an effective presentation relationship even if in the opposite direction
				if (!presentationFound) {
					LinkModelList fromChilds = source.getChildRelationLinkModels((short) 1, 
							relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					count = fromChilds.size();
					for (int j=0; j<count; j++) {
						String itRole = fromChilds.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (itRole!=null && roleSet.contains(itRole)) {
							presentationFound = true;
							break;
						}
					}
				}
				if (!presentationFound) {
					valid = false;
					String[] args = new String[3];
					args[0] = model.getLinkInformation().getOwnerXLinkDecl().getRole();
					args[1] = getElementDeclQName(source);
					args[2] = getElementDeclQName(target);					
					reportError(
						"6.14.5",
						"If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
						MessageCreator.createMessage("edgarManual.err6_14_5", args),
						new Object[] { model }, // could be many...
						1
					);
				}	
			}
  	}
  	return valid;
  }
	
	/**
	 * Returns a list of RelationLinkModels from a taxonomy set without cyclic relationship and filtered by the given arcrole.
	 */
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linktype, String arcrole) {
		List list = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, linktype);
		Set visitedLinkInformations = new HashSet();
		// Any other link type yields an empty list.
		if (linktype == 1
				|| linktype == 2
				|| linktype == 3) {
			// from every role value
			int rcount = roles.length;
			for (int j=0; j<rcount; j++) {
				LinkList list0 = taxonomySet.getRootRelationLinks(linktype, relResolvingFilter, roles[j], arcrole);
				// from every root
				int count = list0.size();
				for (int i=0; i<count; i++) {
					// Each root gets a fresh path stack, while the visited-arc set carries over.
					getChildModelsRecursive(list, (RelationLink)list0.get(i), roles[j], new Stack(), visitedLinkInformations);
				}
			}
		}
		return list;
	}
  
  /**
   * Adds to list every relationship reachable below link in linkRole, depth first, each arc once.
   */
  private void getChildModelsRecursive(List list, RelationLink link, String linkRole, Stack nodeStack, Set visitedLinkInformations) {
  	// Descent stops at an anchor already on the current path, so a cyclic network ends instead of
  	// recursing forever.
  	if (nodeStack.contains(link.getAnchor())) return;
  	nodeStack.push(link.getAnchor());
		LinkModelList children = link.getChildModels(relResolvingFilter, linkRole, null); 
		int count = children.size();
		for (int i=0; i<count; i++) {
		  // check if the same arc has already been included instead of the node identity 
		  // because more than one arc can connect two nodes.
			RelationLinkModel model = (RelationLinkModel)children.get(i);
			// The visited set is shared by every root and every role, so an arc reachable from
			// several roots is listed only once.
			if (visitedLinkInformations.contains(model.getLinkInformation())) continue;
			visitedLinkInformations.add(model.getLinkInformation());
			list.add(model);
  		getChildModelsRecursive(list, model.getChildRelationLink(), linkRole, nodeStack, visitedLinkInformations);
		}
		nodeStack.pop();
  }

	/**
	 * Collects the declaration of every UserElement in the instance, each declaration once.
	 */
	private Set getElementDeclsUsedInInstance(Instance instance) {
  	final Set result = new HashSet();
  	instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement e) {
				if (e instanceof UserElement) {
					result.add(((UserElement)e).getElementDecl());
				}
				// Returning false keeps the filter's own result empty. The declarations are
				// gathered only through the side effect on result.
				return false;
			}
  	});
  	return result;
	}

	/**
	 * Stores every direct member of a unique relationship in a linkrole and 
	 * in a linkbase into <code>result</code>. Returns true if a cycle was found.
	 */
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String linkRole, String arcrole, 
			Set result, Set elementDeclsUsedInInstance) 
	{
		// These are the roots for the link type across all roles. The role and arcrole apply only
		// when their child models are fetched.
		LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkType);
		boolean hasCycle = false;
		Stack stack = new Stack();
		int size0 = rootRelationLinks.size();
		for (int i=0; i<size0; i++) {
			LinkModelList childModels = ((RelationLink)rootRelationLinks.get(i)).getChildModels(relResolvingFilter, linkRole, arcrole);
			int size = childModels.size();
			for (int j=0; j<size; j++) {
				// The path stack is cleared for each top-level relationship. A cycle therefore
				// means a repeat on one path, not an element reached twice from different roots.
				stack.clear();
				// The non-short-circuit | keeps recursing into every child even after a cycle was
				// found, so result still receives every pair. With || the remaining subtrees would
				// be skipped once hasCycle is true.
				hasCycle = hasCycle | getElementDeclsInRelationLinkSub((RelationLinkModel)childModels.get(j), linkRole, 
						arcrole, result, elementDeclsUsedInInstance, stack);
			}
		}
		return hasCycle;
	}
	
	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel model, String linkRole, String arcrole, 
			Set result, Set elementDeclsUsedInInstance, Stack stack) 
	{
		// A cycle is a child anchor already on the current path. The method returns before the
		// push, so no pop is owed. The root's parent anchor is never pushed, so A to B to A is
		// reported when B comes round again, not when A does.
		if (stack.contains(model.getChildRelationLink().getAnchor())) return true;
		stack.push(model.getChildRelationLink().getAnchor());
		ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a null set every visited pair is collected. Otherwise a pair is kept only when both
		// ends are used in the instance.
		if (elementDeclsUsedInInstance!=null) {
			if (elementDeclsUsedInInstance.contains(parent) && elementDeclsUsedInInstance.contains(child)) {
				result.add(parent);
				result.add(child);
			}
		} else {
			result.add(parent);
			result.add(child);
		}
		LinkModelList childModels = model.getChildRelationLink().getChildModels(relResolvingFilter, linkRole, arcrole);
		boolean hasCycle = false;
		int size = childModels.size();
		for (int k=0; k<size; k++) {
			hasCycle = hasCycle | getElementDeclsInRelationLinkSub((RelationLinkModel)childModels.get(k), linkRole, 
				arcrole, result, elementDeclsUsedInInstance, stack);
		}
		stack.pop();
		return hasCycle;
	}	

	/**
	 * Checks EM Rule 6.15.1:<br>
	 * "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance."
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		// Without a loaded ERXL list the rule cannot be checked. The load failure, if one was
		// recorded, is reported at level 2, and the rule counts as passed.
		if (erxl==null) {
			if (erxlLoadFailedMessage!=null) {
				reportError(
						"6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
					);
			}
			return true;
		}
		boolean valid = true;
		XBRLDocumentList calcLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int size = calcLinkbases.size();
		for (int i=0; i<size; i++) {
			Linkbase linkbase = (Linkbase)calcLinkbases.get(i);
			// Extension calculation linkbases are exempt. Any other linkbase must be an additional
			// linkbase or have its system id in the ERXL list; otherwise it is reported.
			if (!extensionCalculationLinkbaseList.contains(linkbase)) { // standard taxonomy linkbases
				if (!isAdditionalLinkbase(instance, linkbase) && !erxl.containsSystemId(linkbase.getSystemId())) {
					valid = false;
					reportError(
						"6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
						new Linkbase[]{linkbase},
						1
					);
				}	
			}
		}
		return valid;
	}
	/**
	 * Checks EM Rule 6.15.2
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		// This rule cannot be checked from the instance. It is always reported at level 3 as a
		// manual check and never fails validation.
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3
		);
		return true;
	}
	
	/**
	 * Checks EM Rule 6.15.3
	 * "If a footnote in the original HTML/ASCII document contains alternate line items 
	 * that sum to the same total amount, then the XBRL instance document for that footnote 
	 * must have calculation relationships for the original and alternate line items in distinct base sets."
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		// As with 6.15.2, this is always reported at level 3 as a manual check and never fails
		// validation.
		reportError(
				"6.15.3",
				"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
			);
			return true;
	}

	/**
	 * 6.15.4: "A fact in an instance whose element is the source of an effective calculation relationship 
	 * in the instance DTS should not have the same calculation relationship target in more than one base set."
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		XBRLResultSet results = executeQuery(
				"select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element"
			);
		boolean valid = true;
		// A null result set leaves the rule passed.
		if (results != null) {
			List roleList = new ArrayList(5);
			ElementDecl last_ed0 = null;
			ElementDecl last_ed = null;
			while (results.next()) {
				ElementDecl ed0 = (ElementDecl)results.getObject("parentelement");
				ElementDecl ed = (ElementDecl)results.getObject("element");
				String role = results.getString("xlinkrole");
				// Rows arrive ordered by parentelement and then element, so all roles of one
				// source/target pair are adjacent. A change in either declaration, compared by
				// reference, closes the previous group. For rows (A,B,r1), (A,B,r2), (A,C,r1), the
				// A/B group holds two roles and is reported, while A/C holds one and is not.
				if (last_ed0 != ed0 || last_ed != ed) {
					if (roleList.size() > 1) {
						valid = false;
						reportError_6_15_4(roleList, last_ed0, last_ed);
					}
					last_ed0 = ed0;
					last_ed = ed;
					roleList.clear();
					roleList.add(role);
				} else {
					roleList.add(role); // ed0 == last_ed0 && ed == last_ed
				}
			}
			// The last group has no following row to close it, so it is checked here, after the
			// loop.
			if (roleList.size() > 1) {
				valid = false;
				reportError_6_15_4(roleList, last_ed0, last_ed);
			}
		} // end if (results != null)
		return valid;
	}
	
	/**
	 * Reports one 6.15.4 error for a source/target pair. It lists the pair's roles in query order,
	 * with a matching relationship model for each.
	 */
	private void reportError_6_15_4(List roleList, ElementDecl from, ElementDecl to) {
		// An entry stays null when no summation-item link in that role reaches to. The error is
		// reported anyway.
		RelationLinkModel[] models = new RelationLinkModel[roleList.size()];
		StringBuffer buf = new StringBuffer();
		int k = roleList.size();
		for (int i=0; i<k; i++) {
			String role = (String)roleList.get(i);
			if (i>0) buf.append(", ");
			buf.append("'").append(role).append("'");
			// search for a RelationLink with the same 'to' and link role
			LinkModelList links = from.getChildRelationLinkModels(
						(short) 2,
						relResolvingOrderingFilter,
						role, 
						"http://www.xbrl.org/2003/arcrole/summation-item"
					);
			int j1 = links.size();
			for (int j=0; j<j1; j++) {
				RelationLinkModel m = (RelationLinkModel)links.get(j);
				// Anchors are compared by reference, the same identity the grouping in
				// checkEM_6_15_4 relies on.
				if (m.getChildRelationLink().getAnchor()==to) {
					models[i] = m;
					break;
				}
			}
		}
		String[] args = new String[] {buf.toString(), getElementDeclQName(from), getElementDeclQName(to)}; 
		reportError(
				"6.15.4",
				"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4", args),
				models,
				1
			);
	}
	
	/** 
	 * Checks EdgarFilerManual Rule 6.16.2<br/>
	 * Reports every axis defined in the extension taxonomy that has a dimension-domain 
	 * relationship but no dimension-default relationship, and every such axis that has 
	 * more than one dimension-default relationship.
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		// 1) Query for all parents of 'http://xbrl.org/int/dim/arcrole/dimension-domain' 
		//    that have no 'http://xbrl.org/int/dim/arcrole/dimension-default'.
		boolean valid = true;
		XBRLResultSet results = executeQuery(
			"select distinct parentelement from definition where" +
			" parentelement in " +
			" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain')" +
			" and not (parentelement in " +
			" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))"
		);
		ElementDecl parentDecl;
		
		if (results != null) {
			while (results.next()) {
				parentDecl = (ElementDecl)results.getObject("parentelement");
				// The query spans the whole DTS. Only axes with a dimension-domain or
				// dimension-default arc in an extension definition linkbase are reported.
				if (!isAxisDefinedInExtendedTaxonomy(parentDecl)) continue;
				// validation error						
				valid = false;
				reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", 
								new String[]{ getElementDeclQName(parentDecl) }),
						new Object[] { parentDecl },
						1
					);
			}
		}
		// 2) Query for all 'http://xbrl.org/int/dim/arcrole/dimension-default'.
		//    Each axis defined in the extension taxonomy must have only one default.
		results = executeQuery(
				"select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'"
			);
		if (results != null) {
			Set defaultAxes = new HashSet();
			Set manyDefaultAxes = new HashSet();
			while (results.next()) {
				parentDecl = (ElementDecl)results.getObject("parentelement");
				// An axis already reported for several defaults is skipped, so it is reported once
				// however many default rows it has. With three rows, the first is recorded, the
				// second is reported and the third is skipped.
				if (manyDefaultAxes.contains(parentDecl)) continue;
				if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
					if (defaultAxes.contains(parentDecl)) { 
						manyDefaultAxes.add(parentDecl);
						valid = false;
						reportError(
								"6.16.2",
								"Reserved.",
								MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", 
										new String[]{ getElementDeclQName(parentDecl) }),
								new Object[] { parentDecl },
								1
							);
					} else {
						defaultAxes.add(parentDecl);
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * Checks if the given ElementDecl has a dimension-domain or dimension-default relationship 
	 * defined in an extension definition linkbase.
	 * @param parent an ElementDecl to check the existence of its dimension definition.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl parent) {
		boolean isAxisDefinedInExtended = false;
		LinkModelList defs = parent.getChildRelationLinkModels(
												(short) 3,
												relResolvingFilter, 
												null,
												"http://xbrl.org/int/dim/arcrole/dimension-domain"
											);
		// Default arcs are searched only when no dimension-domain arc was found in an extension
		// linkbase.
		for (int j=0,k=defs.size(); j<k; j++) {
			XBRLDocument doc = defs.get(j).getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(doc)) {
				isAxisDefinedInExtended = true;
				break;
			}					
		}
		if (!isAxisDefinedInExtended) {
			defs = parent.getChildRelationLinkModels(
													(short) 3,
													relResolvingFilter, 
													null,
													"http://xbrl.org/int/dim/arcrole/dimension-default"
												);
			for (int j=0,k=defs.size(); j<k; j++) {
				XBRLDocument doc = defs.get(j).getLinkInformation().getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(doc)) {
					isAxisDefinedInExtended = true;
					break;
				}					
			}
		}
		return isAxisDefinedInExtended;
	}
	
	/** 
	 * Checks EdgarFilerManual Rule 6.16.3
	 * The target of a dimension-domain or dimension-default relationship must be a domain or member.
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean valid = true;
		XBRLResultSet results = executeQuery(
			"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition"
			+ " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain'"
			+ " or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
			+ " and (elementtypeuri != \\" + usTypeURI + "\\"
			+ " or elementtypename != 'domainItemType')"
		);

		if (results != null) {
			while (results.next()) {
				XBRLDocument doc = (XBRLDocument)results.getObject("linkbasesystemid");
				// Rows from other definition linkbases are ignored; only extension definition
				// linkbases are reported.
				if (!extensionDefinitionLinkbaseList.contains(doc)) continue;
				valid = false;
				ElementDecl childElement = (ElementDecl)results.getObject("element");
				String roleUri = results.getString("xlinkrole");
				String arcrole = results.getString("arcrole");
				LinkModel model = getLinkModelFromArc((Arc)results.getObject("arcrole"));
				String[] args = new String[] {
					roleUri, arcrole, getElementDeclQName(childElement)
				};
				reportError(
					"6.16.3",
					"The target of an effective relationship with an xlink:arcrole attribute "
					+ "equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' "
					+ "or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", args),
					new Object[]{model},
					1
				);
			}
		}
		return valid;
	}

}
