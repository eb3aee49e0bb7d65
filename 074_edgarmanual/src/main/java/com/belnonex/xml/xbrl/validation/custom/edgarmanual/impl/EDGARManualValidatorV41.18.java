package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * EDGAR Filer Manual v4.1 validator.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	private ERXL erxl;
	private List extensionPresentationLinkbaseList;
	private List extensionCalculationLinkbaseList;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private String erxlLoadFailedMessage;

	
	private boolean checkEM_6_13_1(Instance instance) {
		boolean validity = true;
		
		// If the standard list failed to load, the load failure is reported once and the check
		// passes. If there is no failure message either, the check passes silently.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			return true;
		}
		
		XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
		int len = list.size();
		
		for (int i = 0; i < len; i++) {
			Linkbase linkbase = (Linkbase)list.get(i);
			// A presentation linkbase is an error only if it is not an extension linkbase, not an
			// additional one, and its system id is not in the standard list.
			if (
				!extensionPresentationLinkbaseList.contains(linkbase) && 
				!isAdditionalLinkbase(instance, linkbase) && 
				!erxl.containsSystemId(linkbase.getSystemId()) 
				) {
				validity = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					new Linkbase[]{linkbase},
					1);
			}
		}
		return validity;
	}
	
	private boolean checkEM_6_13_2(Instance instance) {
		boolean validity = true;
		// This rule cannot be tested automatically. A request for manual checking is always
		// reported, and the check always passes.
		reportError(
			"6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}

	private boolean checkEM_6_13_3(Instance instance) {
		boolean validity = true;
		reportError(
			"6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}

	private boolean checkEM_6_13_4(Instance instance) {
		boolean validity = true;
		reportError(
			"6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}
	
	private boolean checkEM_6_14_3(Instance instance) {
		boolean allvalid = true;
		Linkbase linkbase;
		XLinkDeclList xlinkDecls;
		LinkInformationList linkInformations;
		XLinkDecl xlinkDecl;
		LinkInformation linkInformation;
		String role;	
		int i, j, k;
		int lenLinkbase;
		int lenXLinkDecl;
		int lenLinkInformation;
		RelationLinkModel relationLinkModel;
		ElementDecl parent, child;
		
		lenLinkbase = extensionCalculationLinkbaseList.size();
		for (i = 0; i < lenLinkbase; i++) {
			linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			xlinkDecls = linkbase.getXLinkDecls();
			lenXLinkDecl = xlinkDecls.size();
			for (j = 0; j < lenXLinkDecl; j++) {
				xlinkDecl = xlinkDecls.get(j);
				linkInformations = xlinkDecl.getLinkInformationList();
				lenLinkInformation = linkInformations.size();
				for (k = 0; k < lenLinkInformation; k++) {
					linkInformation = linkInformations.get(k);
					if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(linkInformation.getArc().getArcrole())) {
						if (isEffectualLinkInformation(linkInformation)) {
							// Prohibited arcs are skipped, but only after the effectual check.
							if ("prohibited".equals(linkInformation.getArc().getUse())) {
								continue;
							}
							relationLinkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();
							parent = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
							child = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
							// A source with no period type is never reported. A target with no
							// period type is reported when the source has one.
							if ((parent.getPeriodType()!=null) && !parent.getPeriodType().equals(child.getPeriodType())) {
								allvalid = false;
								role = xlinkDecl.getRole();
								reportError(
									"6.14.3",
									"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
									MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)}),
									new Object[]{relationLinkModel},
									1);
							}	
						}
					}
				}
			}
		}
		return allvalid;
	}

	private boolean checkEM_6_14_4__5(Instance i, boolean check_6_14_4, boolean check_6_14_5) {
		boolean allvalid = true;
		boolean result;
		ElementDecl parent, child;
		RelationLinkModel model;
		String[] roles;
		String role;
		List list;
		LinkModelList rel;
		Set elementDeclsUsed;
		Set elementDeclsInLink = new HashSet(); // ElementDecl.
		int j, k, len, siz;
		boolean skip;
		Set parentRoles = new HashSet();
		
		// Collect the element declarations used in the instance.
		
		elementDeclsUsed = getElementDeclsUsedInInstance(i);
		
		// 6.14.4 Make sure that there is no summation-item cycle in any calculation
		// extended link role, considering only relationships whose ends are both
		// used in the instance.
	
		roles = XWandUtils.getXLinkRoles(i.getTaxonomySet(), (short) 2);
		len = roles.length;
		for (int index = 0; index < len; index++) {
			role = roles[index];
			// The walk runs even when 6.14.4 is off. Its element set is cleared per role so roles
			// do not mix.
			result = getElementDeclsInRelationLink(
					i.getTaxonomySet(), 
					(short) 2, 
					role, 
					"http://www.xbrl.org/2003/arcrole/summation-item", 
					elementDeclsInLink, 
					elementDeclsUsed);
			if (check_6_14_4) {
				if (result) {
					allvalid = false;
					reportError(
						"6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role}),
						new Object[]{role},
						1);
				}
			}
			elementDeclsInLink.clear();
		}
		
		// 6.14.5: For every summation-item relationship whose ends are both used
		// in the instance, check that source and target share at least one
		// presentation extended link role.
	
		if (check_6_14_5) {	
			list = getRelationLinkModelList(
				i.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item");
			
			len = list.size();
			for (k = 0; k < len; k++) {
				model = (RelationLinkModel)list.get(k);
				parent = (ElementDecl)model.getParentRelationLink().getAnchor();
				child = (ElementDecl)model.getChildRelationLink().getAnchor();
				// Relationships are checked only if both ends are used by some element in the
				// instance.
				if (elementDeclsUsed.contains(parent) && elementDeclsUsed.contains(child)) {
					// Collect the presentation roles the target takes part in,
					// then look for one of them among the source's presentation roles.
					rel = child.getParentRelationLinkModels(
								(short) 1,
								relResolvingFilter,
								null, // any role.
								"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					parentRoles.clear();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) parentRoles.add(role);
					}
					rel = child.getChildRelationLinkModels(
							(short) 1,
							relResolvingFilter,
							null, // any role.
							"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) parentRoles.add(role);
					}
						
					skip = false;
					// The source matches if it shares any one of those roles, in either direction.
					// The second lookup runs only if the first finds none.
					rel = parent.getParentRelationLinkModels(
							(short) 1,
							relResolvingFilter,
							null, // any role.
							"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) {
							if (parentRoles.contains(role)) {
								skip = true;
								break;
							}
						}
					}						
					if (!skip) {
						rel = parent.getChildRelationLinkModels(
								(short) 1,
								relResolvingFilter,
								null, // any role.
								"http://www.xbrl.org/2003/arcrole/parent-child");
						siz = rel.size();
						for (j = 0; j < siz; j++) {
							role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (role!=null) {
								if (parentRoles.contains(role)) {
									skip = true;
									break;
								}
							}
						}						
					}
					if (!skip) {
						// No shared presentation role was found.
						// The calculation relationship itself is passed as the message argument.
						allvalid = false;
						reportError(
							"6.14.5",
							"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
							MessageCreator.createMessage(
								"edgarManual.err6_14_5", new String[]{
									model.getLinkInformation().getOwnerXLinkDecl().getRole(), 
									getElementDeclQName(parent), 
									getElementDeclQName(child)
								}),
							new Object[]{model},
							1);
					}
				}
			}	
		}
		return allvalid;
	}

	// For each XLink extended link role, collect all relationships with the given
	// arc role reachable from the root links. Add them to a list, and return.
	
	private List getRelationLinkModelList(TaxonomySet t, short linkName, String arcrole) {
		List ret = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(t, linkName);
		int i, j, siz;
		LinkList list;
		RelationLink r;
		HashSet elementDeclSet = new HashSet();
		// Only link names 1, 2 and 3 are walked. Any other value gives an empty list.
		if (
			(linkName!=1) &&
			(linkName!=2) &&
			(linkName!=3)
			) return ret;
		for (i = 0; i < roles.length; i++) {
			list = t.getRootRelationLinks(linkName, relResolvingFilter, roles[i], arcrole);
			siz = list.size();
			for (j = 0; j < siz; j++) {
				r = (RelationLink)list.get(j);
				// A fresh path stack is used for each root.
				getChildModelsRecursive(ret, r, roles[i], new Stack(), elementDeclSet);
			}
		}
		return ret;
	}

	private void getChildModelsRecursive(List result, RelationLink here, String xlinkRole, Stack t, Set elementDeclSet) {
		// Anchors on the current path stop the walk at a cycle. Popping at the end lets the same
		// anchor be reached again through another path.
		if (t.contains(here.getAnchor())) return;
		
		t.push(here.getAnchor());
		// The arc role is not filtered here. Only the root links were selected by arc role.
		LinkModelList range = here.getChildModels(relResolvingFilter, xlinkRole, /*arcRoleFilter=*/ null);
		RelationLinkModel rel;
		int k, siz;
		siz = range.size();
		for (k = 0; k < siz; k++) {
			rel = (RelationLinkModel)range.get(k);
			// The set holds link information objects and is shared across all roles and roots.
			// Each relationship is therefore added to the result at most once.
			if (!elementDeclSet.contains(rel.getLinkInformation())) {
				elementDeclSet.add(rel.getLinkInformation());
				result.add(rel);
				getChildModelsRecursive(
					result,
					(RelationLink)rel.getChildRelationLink(), 
					xlinkRole, 
					t, 
					elementDeclSet);
			}
		}
		t.pop();
	}
	
	private Set getElementDeclsUsedInInstance(Instance i) {
		final HashSet result = new HashSet();
		i.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement ie) {
				if (ie instanceof UserElement) {
					result.add(((UserElement)ie).getElementDecl());
				}
				// Always rejecting means nothing is returned. The filter is used only to collect
				// the declarations of user elements.
				return false;
			}
		});
		return result;
	}

	// Walks the relationships of the given role and arc role from the root links
	// and adds both ends of each relationship to "elementset" (only where both
	// ends are in "elementFilter", if one is given).
	// Returns true if a directed cycle is found.
	
	private boolean getElementDeclsInRelationLink(TaxonomySet t, short linkName, String roleFilter, String arcrole, Set elementset, Set elementFilter) {
		// All root links of the link name are taken. Role and arc role only restrict which of
		// their children are followed.
		LinkList rootRelationLinks = t.getRootRelationLinks(linkName);
		RelationLink rootRelationLink;
		LinkModelList range;
		RelationLinkModel rel;
		Stack stack = new Stack();		
		int i, j, siz1, siz2;
		boolean result = false;
		siz1 = rootRelationLinks.size();
		for (i = 0; i < siz1; i++) {
			rootRelationLink = (RelationLink)rootRelationLinks.get(i);
			range = rootRelationLink.getChildModels(relResolvingFilter, roleFilter, arcrole);
			siz2 = range.size();
			for (j = 0; j < siz2; j++) {
				rel = (RelationLinkModel)range.get(j);
				// The path is reset for each top-level relationship.
				stack.clear();
				// The results are OR-ed, so the walk continues after a cycle and still collects
				// every element.
				result |= getElementDeclsInRelationLinkSub(rel, roleFilter, arcrole, elementset, elementFilter, stack);
			}
		}
		return result;
	}

	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relationLinkModel, String roleFilter, String arcrole, Set elementset, Set elementFilter, Stack stack) {
		// A cycle is reported when a child is already on the current path. The starting source is
		// never pushed, so a loop back to it is found one step later, when its child recurs.
		if (stack.contains(relationLinkModel.getChildRelationLink().getAnchor())) {
			return true;
		}
		RelationLink relationLink;
		LinkModelList modelList;
		int i, siz;
		boolean findCycle = false;
		RelationLink child, parent;
		
		stack.push(relationLinkModel.getChildRelationLink().getAnchor());
		
		child = (RelationLink)relationLinkModel.getChildRelationLink();
		parent = (RelationLink)relationLinkModel.getParentRelationLink();
		// With a filter, both ends are added only when both are in it. With no filter, every
		// relationship adds both ends.
		if (elementFilter!=null) {
			if (elementFilter.contains((ElementDecl)parent.getAnchor()) && elementFilter.contains((ElementDecl)child.getAnchor())) {
				elementset.add((ElementDecl)parent.getAnchor());
				elementset.add((ElementDecl)child.getAnchor());
			}
		}
		else {
			elementset.add((ElementDecl)parent.getAnchor());
			elementset.add((ElementDecl)child.getAnchor());
		}
		
		relationLink = (RelationLink)relationLinkModel.getChildRelationLink();
		modelList = relationLink.getChildModels(relResolvingFilter, roleFilter, arcrole);
		siz = modelList.size();
		for (i = 0; i < siz; i++) {
			findCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)modelList.get(i), roleFilter, arcrole, elementset, elementFilter, stack);
		}
		stack.pop();
		return findCycle;
	}
	
	private boolean checkEM_6_15_1(Instance inst) {
		boolean validity = true;
		
		// If the standard list failed to load, the load failure is reported and the check passes,
		// as in 6.13.1.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			return true;
		}
		
		XBRLDocumentList list = getAllLinkbases(inst.getTaxonomySet(), (short) 2);
		int len = list.size();
		
		for (int i = 0; i < len; i++) {
			Linkbase linkbase = (Linkbase)list.get(i);
			// A calculation linkbase is an error only if it is not an extension linkbase, not an
			// additional one, and its system id is not in the standard list.
			if (
				!extensionCalculationLinkbaseList.contains(linkbase) && 
				!isAdditionalLinkbase(inst, linkbase) && 
				!erxl.containsSystemId(linkbase.getSystemId()) 
				) {
				validity = false;
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					new Linkbase[]{linkbase},
					1);
			}
		}
		return validity;
	}
	
	private boolean checkEM_6_15_2(Instance instance) {
		boolean validity = true;
		// This rule cannot be tested automatically. A request for manual checking is always
		// reported, and the check always passes.
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}

	private boolean checkEM_6_15_3(Instance instance) {
		boolean validity = true;
		reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}

	// Check that no calculation source has the same set of summation-item
	// targets in more than one role.
	
	private boolean checkEM_6_15_4(final Instance instance) {
		TaxonomySet t = instance.getTaxonomySet();
		LinkList rootRelationLinks = t.getRootCalculationLinks();
		Map result = new TreeMap();
		Set elementDeclSet = new HashSet();
		boolean valid = true;
		int i, siz;
		siz = rootRelationLinks.size();
		for (i = 0; i < siz; i++) {
			valid &= checkEM_6_15_4_sub((RelationLink)rootRelationLinks.get(i), result, elementDeclSet);
		}
		return valid;
	}
	
	/**
	 * Each calculation source is checked once: the visited set holds anchors, shared by every
	 * root, so a source reached from several roots or through a cycle is not checked again.
	 */
	private boolean checkEM_6_15_4_sub(final RelationLink relationLink, final Map result, final Set visitedRelationLinks) {
		ElementDecl anchor = (ElementDecl)relationLink.getAnchor();
		if (visitedRelationLinks.contains(anchor)) return true;
		visitedRelationLinks.add(anchor);
		int i, siz;
		boolean valid = true;
		RelationLinkModel m;
		RelationLink rl;
		String r;
		boolean differentRoles = false;
		Set filter;
		LinkModelList modelList = relationLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
		siz = modelList.size();
		String firstRole = null;
		for (i = 0; i < siz; i++) {
			m = (RelationLinkModel)modelList.get(i);
			rl = (RelationLink)m.getChildRelationLink();
			// Children are checked before this source fills the shared map. Each nested call may
			// clear and refill it, so filling it earlier would lose this source's entries.
			valid &= checkEM_6_15_4_sub(rl, result, visitedRelationLinks);
			r = m.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role counts as the standard link role, so it can still match an explicit
			// standard role.
			if (r==null) r = "http://www.xbrl.org/2003/role/link";
			if (firstRole==null) {
				firstRole = r;
			}
			else {
				if (!firstRole.equals(r)) {
					differentRoles = true;
				}
			}
		}
		// A source whose summation-item children all sit in one role cannot repeat a target set,
		// so the grouping below is skipped.
		if (!differentRoles) return valid;
		
		// Since there is more than one role for its children, 
		// find out if there exists some roles that are used by the same set of
		// children.
		
		result.clear();
		String role;
		for (i = 0; i < siz; i++) {
			m = (RelationLinkModel)modelList.get(i);
			role = m.getLinkInformation().getOwnerXLinkDecl().getRole();
			if (role==null) role = "http://www.xbrl.org/2003/role/link";
			filter = (Set)result.get(role);
			if (filter==null) {
				filter = new HashSet();
				result.put(role, filter);
			}
			filter.add(m.getChildRelationLink().getAnchor());
		}
		
		Set processedRole = new HashSet(result.size());
		List equals = new ArrayList(5);
		Map.Entry entry1, entry2;
		Iterator iterator1, iterator2;
		String role1, role2;
		iterator1 = result.entrySet().iterator();		
		while (iterator1.hasNext()) {
			entry1 = (Map.Entry)iterator1.next();
			role1 = (String)entry1.getKey();
			if (processedRole.contains(role1)) continue;
			processedRole.add(role1);
			filter = (Set)entry1.getValue();
			equals.clear();
			iterator2 = result.entrySet().iterator();
			while (iterator2.hasNext()) {
				entry2 = (Map.Entry)iterator2.next();
				role2 = (String)entry2.getKey();
				if (processedRole.contains(role2)) continue;
				// Set equality ignores order and counts. For example, targets {A, B} in role R1
				// and {B, A} in R2 give the group [R1, R2]. Targets {A} in R1 and {A, B} in R2
				// give no error.
				if (filter.equals((Set)entry2.getValue())) {
					// A role that joins a group is marked processed, so it never starts or joins
					// another group. Each group is reported once.
					processedRole.add(role2);
					if (equals.isEmpty()) equals.add(role1);
					equals.add(role2);
				}
			}
			if (!equals.isEmpty()) {
				reportError_6_15_4(equals, (ElementDecl)relationLink.getAnchor(), (Set)result.get(role1));
				valid = false;
			}
		}
		return valid;
	}
	
	// Builds the message listing the roles, and collects for each role the first
	// summation-item relationship from the parent to one of the shared targets
	// as message arguments.
	
	private void reportError_6_15_4(List roles, final ElementDecl parent, final Set child) {				
		List relations = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		int i, siz, j, siz2;
		LinkModelList modelList;
		RelationLinkModel m;
		siz = roles.size();
		String role;
		for (i = 0; i < siz; i++) {
			role = (String)roles.get(i);
			// For example, roles r1 and r2 give the text 'r1', 'r2'.
			if (i > 0) buffer.append(", ");
			buffer.append("'");
			buffer.append(role);
			buffer.append("'");
			modelList = parent.getChildRelationLinkModels(
				(short) 2, 
				relResolvingOrderingFilter, 
				role, 
				"http://www.xbrl.org/2003/arcrole/summation-item");
			siz2 = modelList.size();
			for (j = 0; j < siz2; j++) {
				m = (RelationLinkModel)modelList.get(j);
				// Only the first matching relationship in this role is kept, in the order given by
				// the ordering filter. A role with no match adds nothing, so the list can be
				// shorter than the role list.
				if (child.contains(m.getChildRelationLink().getAnchor())) {
					relations.add(m);
					break;
				}
			}
		}
		reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buffer.toString(), getElementDeclQName(parent)}),
			relations.toArray(),
			1);
	}

	private boolean checkEM_6_16_2(Instance i) {
		boolean allvalid = true;
		ElementDecl parent;
		XBRLResultSet result;
		Set reported, hasDefault;
		
		// This finds axes that have a dimension-domain relationship but no dimension-default one.
		// Only axes defined in the extension taxonomy are reported.
		result = executeQuery(
			"select distinct parentelement from definition where " + 
			"parentelement in " + 
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " + 
			"and not (parentelement in " + 
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
		// A null result skips this part without failing the check.
		if (result != null) {
			while (result.next()) {
				parent = (ElementDecl)result.getObject("parentelement");
				if (isAxisDefinedInExtendedTaxonomy(parent)) {
					allvalid = false;
					reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage(
							"edgarManual.err6_16_2", 
							new String[]{getElementDeclQName(parent)}),
						new Object[]{parent},
						1);
				}
			}
		}
		
		// These rows are not distinct, so an axis with several default arcs appears once per arc.
		result = executeQuery(
			"select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if (result != null) {
			reported = new HashSet();
			hasDefault = new HashSet();
			while (result.next()) {
				parent = (ElementDecl)result.getObject("parentelement");
				if (reported.contains(parent)) continue;
				if (!isAxisDefinedInExtendedTaxonomy(parent)) continue;
				// The second default of an axis triggers the report. The reported set stops a
				// third or later default from reporting it again.
				if (hasDefault.contains(parent)) {
					reported.add(parent);
					allvalid = false;
					reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage(
							"edgarManual.err6_16_2_multidefault", 
							new String[]{getElementDeclQName(parent)}),
						new Object[]{parent},
						1);
				}
				hasDefault.add(parent);
			}
		}
		
		return allvalid;
	}
}
