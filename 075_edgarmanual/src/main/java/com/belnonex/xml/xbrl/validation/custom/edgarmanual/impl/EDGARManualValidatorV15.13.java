package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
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
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV15 implements EDGARManualValidator {

	private static final HashSet allowedKeywords;

	private static final HashSet conceptNameSet;

	private List schemas = null;
	private List labelLinkbases = null;
	private List definitionLinkbases = null;
	private SQLXBRLQuery query = null;

	private ERXL erxlUtil;

	private String baseUri;

	private Set processedItems;

	private RelationLinkFilter relationFilter;
	private RelationLinkFilter defRelationFilter;
	private RelationLinkFilter dimensionRelationFilter;
	private ResourceLinkFilter documentationLabelFilter;

	/**
	 * Check 6.12.4
	 */
	private boolean validatePresentationLabels(PresentationLink link, Stack processedElems) {
		// processedElems holds only the anchors on the current path. Each one is popped after its
		// children, so an element reached by another branch is checked again, while a cycle stops
		// here.
		Object curAnchor = link.getAnchor(); 
		if (processedElems.contains(curAnchor)) {
			return true;
		} else {
			processedElems.push(curAnchor);
			boolean result = true;
			LinkModelList children = link.getChildModels(relationFilter, null, null);
			int i, n = children.size();
			for (i = 0; i < n; ++i) {
				RelationLinkModel child = (RelationLinkModel)children.get(i);
				PresentationArc parc = (PresentationArc)child.getLinkInformation().getArc();
				RelationLink childAnchor = child.getChildRelationLink();
				String preferredLabel = parc.getPreferredLabel();
				if (preferredLabel != null) {
					ElementDecl anchor = (ElementDecl)childAnchor.getAnchor();
					boolean found = false;
					// Only labels reached by a concept-label arc whose role equals the preferred
					// label are considered.
					LinkModelList llm = anchor.getResourceLinkModels((short) 4, documentationLabelFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
					int j, l = llm.size();
					for (j = 0; j < l; ++j) {
						String lang = ((ResourceLinkModel)llm.get(j)).getResource().getLanguage();
						// Any language starting with "en" counts, such as "en-US". A label with no
						// language never satisfies the check.
						if (lang != null && lang.startsWith("en")) {
							found = true;
							break;
						}
					}
					if (!found) {
						result = false;
						String anchorName = getQualifiedName((ElementDecl)childAnchor.getAnchor());
						reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, anchorName }), new Object[] { childAnchor.getAnchor(), preferredLabel }, 1);
					}
				}
				// Recursion continues into every child, including those without a preferredLabel,
				// so errors deeper in the tree are still found.
				if (!validatePresentationLabels((PresentationLink)childAnchor, processedElems)) {
					result = false;
				}
			}
			// Pop before returning so that sibling branches can visit this anchor again.
			processedElems.pop();
			return result;
		}
	}	
	
	/**
	 * Check 6.12.5
	 */
	private boolean checkDistinctPreferredLabels(Instance instance) {
		boolean result = true;
		// The bag of presentation rows minus one copy of each distinct row leaves one row for
		// every extra duplicate. For example, a tuple present three times yields two rows, so it
		// is reported twice. A unique tuple yields none.
		XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rs != null) {
			while (rs.next()) {
				result = false;
				Arc arc = (Arc)rs.getObject("preferredlabel");
				RelationLinkModel model = (RelationLinkModel)findLinkModel(arc);
				String xlinkrole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl element = (ElementDecl)model.getChildRelationLink().getAnchor();
				// The rows returned here become the related objects attached to this report.
				XBRLResultSet rs2 = buildWhereQuery("select preferredlabel from presentation", rs);
				List relsList = new ArrayList();
				while (rs2.next()) {
					relsList.add(findLinkModel((Arc)rs2.getObject("preferredlabel")));
				}
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { xlinkrole, getQualifiedName(parentElement), getQualifiedName(element) }), relsList.toArray(), 1);
			}
		}
		return result;
	}

	/**
	 * Check 6.13.1
	 */
	private boolean checkPresentationLinkbaseInclusion(Instance instance) {
		boolean result = true;
		// Without erxlUtil no linkbase is examined. At most one level-2 notice is issued when
		// baseUri is set, and the check always passes.
		if (erxlUtil == null) {
			if (baseUri != null) {
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbaseList = getLinkbasesByType(instance.getTaxonomySet(), (short) 1);
		int i, n = linkbaseList.size();
		for (i = 0; i < n; ++i) {
			Linkbase p = (Linkbase)linkbaseList.get(i);
			// A linkbase is reported only if it is not in definitionLinkbases, not excluded for
			// this instance, and its system id is unknown to erxlUtil.
			if (!(definitionLinkbases.contains(p)) && !isExcludedLinkbase(instance, p) && 
				(!erxlUtil.containsSystemId(p.getSystemId()))) {
				result = false;
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(p.getSystemId()) }), new Linkbase[] { p }, 1);
			}
		}
		return result;
	}
	
	/**
	 * Check 6.13.2
	 */
	private boolean checkFactRoleLocations(Instance instance) {
		// This rule cannot be tested automatically. It is reported at level 3 as a manual check,
		// and the check always passes.
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/**
	 * Check 6.13.3
	 */
	private boolean checkPresentationOrdering(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/**
	 * Check 6.13.4
	 */
	private boolean checkParentheticalFacts(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/**
	 * Check 6.14.3
	 */
	private boolean checkCalculationPeriodTypes(Instance instance) {
		boolean result = true;
		Linkbase linkbase;
		XLinkDeclList xlinkList;
		int linkbaseCount = labelLinkbases.size();
		for (int i = 0; i < linkbaseCount; ++i) {
			linkbase = (Linkbase)labelLinkbases.get(i);
			xlinkList = linkbase.getXLinkDecls();
			int j, m = xlinkList.size();
			for (j = 0; j < m; ++j) {
				XLinkDecl xlink = xlinkList.get(j);
				LinkInformationList lilist = xlink.getLinkInformationList();
				int k, n = lilist.size();
				for (k = 0; k < n; ++k) {
					LinkInformation li = lilist.get(k);
					// Only effective, non-prohibited summation-item arcs are compared.
					if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) || !isEffectiveLink(li) || "prohibited".equals(li.getArc().getUse())) {
						continue;
					}
					RelationLinkModel relModel = (RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl parent = (ElementDecl)relModel.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl)relModel.getChildRelationLink().getAnchor();
					// A parent with no period type is never reported. A child with none is
					// reported whenever the parent has one.
					if (parent.getPeriodType() != null && !parent.getPeriodType().equals(child.getPeriodType())) {
						result = false;
						String role = xlink.getRole();
						reportError("6.14.3", "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getQualifiedName(parent), getQualifiedName(child) }), new Object[] { relModel }, 1);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Check 6.14.4
	 */
	private boolean checkCalculationRelations(Instance instance, boolean relcycl, boolean relcont) {
		boolean result = true;
		Set elems = collectUserElementDecls(instance);
		Set rmodels = new HashSet();
		String roles[] = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		int i, n = roles.length;
		for (i = 0; i < n; ++i) {
			String role = roles[i];
			// Cycle detection runs for every role even when relcycl is false; only the report
			// depends on the flag.
			boolean cycleFound = detectCycles(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", rmodels, elems);
			if (relcycl) {
				if (cycleFound) {
					result = false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { role }), new Object[] { role }, 1);
				}
			}
			// rmodels is reset per role, so elements seen in one role's traversal do not carry
			// over to the next.
			rmodels.clear();
		}
		// Check 6.14.5
		if (relcont) {
			List arcs = collectRelationLinkModels(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			Set defRoles = new HashSet();
			int o, p, q, r, s;
			n = arcs.size();
			for (i = 0; i < n; ++i) {
				RelationLinkModel rm = (RelationLinkModel)arcs.get(i);
				ElementDecl source = (ElementDecl)rm.getParentRelationLink().getAnchor();
				ElementDecl target = (ElementDecl)rm.getChildRelationLink().getAnchor();
				// Only relationships whose source and target are both used in the instance are
				// tested.
				if (elems.contains(source) && elems.contains(target)) {
					// look for a presentation base set common to source and target
					LinkModelList parentModels = target.getParentRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					defRoles.clear();
					r = parentModels.size();
					for (o = 0; o < r; ++o) {
						String lrole = parentModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null) {
							defRoles.add(lrole);
						}
					}
					LinkModelList childModels = target.getChildRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					p = childModels.size();
					for (o = 0; o < p; ++o) {
						String lrole = childModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null) {
							defRoles.add(lrole);
						}
					}
					boolean sourceFound = false;
					// if there are any roles in common with source
					parentModels = source.getParentRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					q = parentModels.size();
					for (o = 0; o < q; ++o) {
						String lrole = parentModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null && defRoles.contains(lrole)) {
							sourceFound = true;
							break;
						}
					}
					// The source's child relationships are searched only if no shared role was
					// found among its parents.
					if (!sourceFound) {
						childModels = source.getChildRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						s = childModels.size();
						for (o = 0; o < s; ++o) {
							String lrole = childModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (lrole != null && defRoles.contains(lrole)) {
								sourceFound = true;
								break;
							}
						}
					}
					if (!sourceFound) {
						result = false;
						reportError("6.14.5", "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { rm.getLinkInformation().getOwnerXLinkDecl().getRole(), getQualifiedName(source), getQualifiedName(target) }), new Object[] { rm }, 1);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Any link type other than 1, 2 or 3 yields an empty list.
	 */
	private List collectRelationLinkModels(TaxonomySet tset, short linkType, String arcRole) {
		List result = new ArrayList();
		String roles[] = XWandUtils.getXLinkRoles(tset, linkType);
		// visitedItems is shared across all roles, so each arc appears at most once in the result.
		Set visitedItems = new HashSet();
		if (linkType == 1 || 
			linkType == 2 || 
			linkType == 3) {
			int i, n = roles.length;
			for (i = 0; i < n; ++i) {
				LinkList children = tset.getRootRelationLinks(linkType, defRelationFilter, roles[i], arcRole);
				int j, m = children.size();
				for (j = 0; j < m; ++j) {
					collectChildModels(result, (RelationLink)children.get(j), roles[i], new Stack(), visitedItems);
				}
			}
		}
		return result;
	}

	/**
	 * visitedLinks is the current path and stops cycles. visitedItems keeps an arc from being
	 * collected twice when reached by different branches.
	 */
	private void collectChildModels(List result, RelationLink link, String role, Stack visitedLinks, Set visitedItems) {
		if (visitedLinks.contains(link.getAnchor())) {
			return;
		}
		visitedLinks.push(link.getAnchor());
		LinkModelList models = link.getChildModels(defRelationFilter, role, null);
		int j, m = models.size();
		for (j = 0; j < m; ++j) {
			RelationLinkModel model = (RelationLinkModel)models.get(j);
			if (!visitedItems.contains(model.getLinkInformation())) {
				visitedItems.add(model.getLinkInformation());
				result.add(model);
				collectChildModels(result, model.getChildRelationLink(), role, visitedLinks, visitedItems);
			}
		}
		// Pop so that other branches may pass through this anchor again.
		visitedLinks.pop();
	}

	/**
	 * Collects the element declarations of all user elements in the instance
	 */
	private Set collectUserElementDecls(Instance instance) {
		final HashSet names = new HashSet();
		InstanceElementFilter filter = new InstanceElementFilter() {
			public boolean accept(InstanceElement elem) {
				if (elem instanceof UserElement) {
					names.add(((UserElement)elem).getElementDecl());
				}
				// Returning false keeps every element out of the filter's result. The decls are
				// gathered as a side effect, and the set removes repeats.
				return false;
			}
		};
		instance.getDescendantsAndSelf(filter);
		return names;
	}

	private boolean detectCycles(TaxonomySet tset, short linkType, String role, String arcRole, Set visitedRootModels, Set restrict) {
		LinkList roots = tset.getRootRelationLinks(linkType);
		int i, n = roots.size();
		boolean result = false;
		Stack path = new Stack();
		for (i = 0; i < n; ++i) {
			RelationLink root = (RelationLink)roots.get(i);
			LinkModelList models = root.getChildModels(defRelationFilter, role, arcRole);
			int j, m = models.size(); 
			for (j = 0; j < m; ++j) {
				// The path is cleared per top-level arc; each arc from a root starts a fresh path.
				path.clear();
				// Results are OR-ed rather than returned early, so every root is walked and
				// visitedRootModels is filled even after a cycle is found.
				result |= detectCycleFrom((RelationLinkModel)models.get(j), role, arcRole, visitedRootModels, restrict, path);
			}
		}
		return result;
	}

	private boolean detectCycleFrom(RelationLinkModel model, String role, String arcRole, Set visitedRootModels, Set restrict, Stack path) {
		// A cycle means this arc's child is already on the current path. The first arc's parent is
		// never pushed, so a loop A→B→A is caught one arc later, when B repeats.
		if (path.contains(model.getChildRelationLink().getAnchor())) {
			return true;
		}
		path.push(model.getChildRelationLink().getAnchor());
		ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a restrict set, an arc's ends are recorded only if both are in it. Without one,
		// every arc's ends are recorded.
		if (restrict != null) {
			if (restrict.contains(parent) && restrict.contains(child)) {
				visitedRootModels.add(parent);
				visitedRootModels.add(child);
			}
		} else {
			visitedRootModels.add(parent);
			visitedRootModels.add(child);
		}
		LinkModelList models = model.getChildRelationLink().getChildModels(defRelationFilter, role, arcRole);
		int j, m = models.size();
		boolean result = false;
		for (j = 0; j < m; ++j) {
			result |= detectCycleFrom((RelationLinkModel)models.get(j), role, arcRole, visitedRootModels, restrict, path);
		}
		path.pop();
		return result;
	}
	
	/**
	 * Check 6.15.1
	 */
	private boolean checkCalculationLinkbaseInclusion(Instance instance) {
		boolean result = true;
		if (erxlUtil == null) {
			if (baseUri != null) {
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbaseList = getLinkbasesByType(instance.getTaxonomySet(), (short) 2);
		int i, n = linkbaseList.size();
		for (i = 0; i < n; ++i) {
			Linkbase p = (Linkbase)linkbaseList.get(i);
			// Same rule as the presentation check, but the list consulted is labelLinkbases.
			if (!(labelLinkbases.contains(p)) && !isExcludedLinkbase(instance, p) && 
				(!erxlUtil.containsSystemId(p.getSystemId()))) {
				result = false;
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(p.getSystemId()) }), new Linkbase[] { p }, 1);
			}
		}
		return result;
	}

	/**
	 * Check 6.15.2
	 */
	private boolean checkTotalCalculations(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/**
	 * Check 6.15.3
	 */
	private boolean checkAlternateLineItems(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/**
	 * Check 6.15.4
	 */
	private boolean checkDuplicateCalculationTargets(Instance instance) {
		// Ordering by parent and element makes rows for the same pair adjacent, which the grouping
		// loop below depends on.
		XBRLResultSet rs = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
		boolean result = true;
		if (rs != null) {
			List roles = new ArrayList(5);
			ElementDecl parent = null;
			ElementDecl child = null;
			while (rs.next()) {
				ElementDecl parent2 = (ElementDecl)rs.getObject("parentelement");
				ElementDecl child2 = (ElementDecl)rs.getObject("element");
				String role = rs.getString("xlinkrole");
				// Pairs are compared by identity. On the first row parent and child are null, so
				// the else branch runs with an empty list and reports nothing.
				if (parent == parent2 && child == child2) {
					roles.add(role);
				} else {
					// Flush the finished pair. For rows (P,C,r1), (P,C,r2), (P,D,r1), reaching
					// (P,D) reports P→C with roles r1 and r2.
					if (roles.size() > 1) {
						result = false;
						reportDuplicateCalculationArcs(roles, parent, child);
					}
					parent = parent2;
					child = child2;
					roles.clear();
					roles.add(role);
				}
			}
			// The last group has no following row to trigger the flush, so it is checked here.
			if (roles.size() > 1) {
				result = false;
				reportDuplicateCalculationArcs(roles, parent, child);
			}
		}
		return result;
	}

	private void reportDuplicateCalculationArcs(List roles, ElementDecl parent, ElementDecl child) {
		RelationLinkModel[] models = new RelationLinkModel[roles.size()];
		StringBuffer sb = new StringBuffer();
		int i, n = roles.size();
		for (i = 0; i < n; ++i) {
			String role = (String)roles.get(i);
			// Builds a list such as 'r1', 'r2' for the message.
			if (i > 0) {
				sb.append(", ");
			}
			sb.append("'");
			sb.append(role);
			sb.append("'");
			LinkModelList lml = parent.getChildRelationLinkModels((short) 2, dimensionRelationFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			int j, m = lml.size();
			for (j = 0; j < m; ++j) {
				RelationLinkModel model = (RelationLinkModel)lml.get(j);
				if (model.getChildRelationLink().getAnchor() == child) {
					// If no summation arc to child is found for a role, that slot stays null in
					// the array passed to reportError.
					models[i] = model;
					break;
				}
			}
		}
		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", MessageCreator.createMessage("edgarManual.err6_15_4", new String[] { sb.toString(), getQualifiedName(parent), getQualifiedName(child) }), models, 1);
	}
}
