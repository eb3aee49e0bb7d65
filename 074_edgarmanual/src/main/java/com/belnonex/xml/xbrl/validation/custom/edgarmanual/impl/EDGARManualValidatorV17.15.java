package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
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
 * EDGAR Filer Manual checks for sections 6.14 to 6.16. The last argument of reportError is 1 for
 * detected violations, 2 for a failure to load the standard-taxonomy list, and 3 for rules that
 * need a manual check.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

	/**
	 * The checks call contains on both extension lists, so these must be set before 6.15.1, 6.16.2
	 * or 6.16.3 runs.
	 */
	private List extensionCalculationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	/**
	 * Spliced directly into the 6.16.3 query as one of the two accepted type namespaces.
	 */
	private String usTypeURI = "";
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;

	/**
	 * Runs the 6.14.4 cycle check and the 6.14.5 presentation check and returns false if either
	 * one reports. Cycle detection always runs, but it is only reported when bReportCycle is set.
	 */
	private boolean checkEM_6_14_4__5(final Instance instance, final boolean bReportCycle, final boolean bReportEM695) {
		boolean ret = true;

		// Declarations that have facts in the instance. Both checks below look only at
		// relationships whose two ends are in this set.
		final Set setElementDecl = this.getElementDeclsUsedInInstance(instance);
		final Set setTemp = new HashSet();
		final String[] aExtendedRoles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);

		// 6.14.4
		for (final String role : aExtendedRoles) {
			// Check if there are cycles within each base set.
			final boolean bCycle = this.getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", setTemp, setElementDecl);
			if (bReportCycle && bCycle) {
				ret = false;
				this.reportError(
					"6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4", new String[] {role}),
					new Object[] { role },
					1);
			}
			// setTemp only gathers visited pairs while a traversal runs, so it is emptied before
			// each role.
			setTemp.clear();
		}

		// 6.14.5
		if (bReportEM695) {
			final List relationLinkModelList = this.getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

			final Set setParentRole = new HashSet();
			final int nModels = relationLinkModelList.size();
			for (int i = 0; i < nModels; i++) {
				final RelationLinkModel model = (RelationLinkModel)relationLinkModelList.get(i);
				final ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
				final ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();

				// 6.14.5 applies only when both the source and the target of the calculation arc
				// have facts.
				if (!setElementDecl.contains(parent) || !setElementDecl.contains(child)) {
					continue;
				}

				// Check 6.14.5
				// - extract extended link roles of presentation arcs into child
				final LinkModelList listParent = child.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				// The set is reused for every model, so it must be emptied here. Otherwise roles
				// from an earlier child would produce false matches.
				setParentRole.clear();
				final int nParent = listParent.size();
				for (int j = 0; j < nParent; j++) {
					final String roleParent = ((LinkModel)listParent.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleParent != null) {
						setParentRole.add(roleParent);
					}
				}
				// - extract extended link roles of presentation arcs out of child
				final LinkModelList listChild = child.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				final int nChild = listChild.size();
				for (int j = 0; j < nChild; j++) {
					final String roleChild = ((LinkModel)listChild.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleChild != null) {
						setParentRole.add(roleChild);
					}
				}
				// - check these extended link roles against those of parent
				boolean bMatched = false;
				// - presentation arcs into parent
				final LinkModelList listParentParent = parent.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				final int nParentParent = listParentParent.size();
				for (int j = 0; j < nParentParent; j++) {
					final String roleParentParent = ((LinkModel)listParentParent.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleParentParent != null && setParentRole.contains(roleParentParent)) {
						bMatched = true;
						break;
					}
				}
				// Arcs out of the parent are searched only when no arc into the parent shares a
				// role with the child.
				if (!bMatched) {
					// - presentation arcs out of parent
					final LinkModelList listParentChild = parent.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					final int nParentChild = listParentChild.size();
					for (int j = 0; j < nParentChild; j++) {
						final String roleParentChild = ((LinkModel)listParentChild.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (roleParentChild != null && setParentRole.contains(roleParentChild)) {
							bMatched = true;
							break;
						}
					}
				}
				if (!bMatched) {
					ret = false;
					this.reportError(
						"6.14.5",
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, " +
						"then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) " +
						"must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
						MessageCreator.createMessage("edgarManual.err6_14_5", new String[] {
							model.getLinkInformation().getOwnerXLinkDecl().getRole(),
							this.getElementDeclQName(parent),
							this.getElementDeclQName(child)
						}),
						new Object[] { model },
						1);
				}
			}
		}

		return ret;
	}

	/*
	 * Lists the relation link models reachable from the roots of each extended
	 * link role of the given link type, taking each link information only once.
	 */
	private List getRelationLinkModelList(final TaxonomySet taxonomySet, final short linkType, final String arcrole) {
		final ArrayList supplyUp = new ArrayList();
		final String[] roleList = XWandUtils.getXLinkRoles(taxonomySet, linkType);
		// Shared across all roles and roots, so each link information is listed once even when
		// several paths reach it.
		final HashSet shortCircuit = new HashSet();
		// Any other link type returns an empty list.
		if (linkType == 1 || linkType == 2 || linkType == 3) {
			for (final String role : roleList) {
				final LinkList roots = taxonomySet.getRootRelationLinks(linkType, this.relResolvingFilter, role, arcrole);
				final int nRoot = roots.size();
				for (int i = 0; i < nRoot; i++) {
					// Each root starts with a fresh path stack. Only the shortCircuit set carries
					// over between roots.
					this.getChildModelsRecursive(supplyUp, (RelationLink)roots.get(i), role, new Stack(), shortCircuit);
				}
			}
		}
		return supplyUp;
	}

	private void getChildModelsRecursive(final List supplyUp, final RelationLink current, final String role, final Stack noCycle, final Set contained) {
		// noCycle holds the anchors on the current path. Reaching one again stops the descent
		// instead of recursing forever. It returns before pushing, so push and pop stay paired.
		if (noCycle.contains(current.getAnchor()))
			return;
		noCycle.push(current.getAnchor());
		final LinkModelList childModels = current.getChildModels(this.relResolvingFilter, role, null);
		final int nChildModels = childModels.size();
		for (int i = 0; i < nChildModels; i++) {
			final RelationLinkModel linkChild = (RelationLinkModel)childModels.get(i);
			// A link information that is already listed is skipped together with its subtree.
			if (!contained.contains(linkChild.getLinkInformation())) {
				contained.add(linkChild.getLinkInformation());
			} else {
				continue;
			}
			supplyUp.add(linkChild);
			this.getChildModelsRecursive(supplyUp, linkChild.getChildRelationLink(), role, noCycle, contained);
		}
		noCycle.pop();
	}

	private Set getElementDeclsUsedInInstance(final Instance instance) {
		final HashSet result = new HashSet();
		// The filter only collects declarations. Only the set built inside it is used, not the
		// filter's own return value.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(final InstanceElement e) {
				if (e instanceof UserElement) {
					result.add(((UserElement)e).getElementDecl());
				}
				return false;
			}

		});
		return result;
	}

	/**
	 * @param role
	 *            If a null is passed, no restriction is applied (all extended links are traversed).
	 * @param arcrole
	 *            If a null is passed, no restriction is applied (all arcs are traversed).
	 * @param visitedItem
	 *            The target set to which visited items are added.
	 * @param limiterSet
	 *            If not null, only pairs whose both ends are in this set are added.
	 * @return true if a cycle is detected
	 */
	private boolean getElementDeclsInRelationLink(final TaxonomySet taxonomySet, final short linkType, final String role, final String arcrole, final Set visitedItem, final Set limiterSet) {
		// Roots are fetched for every role and arcrole. The role and arcrole restrictions apply
		// only to the child models below.
		final LinkList roots = taxonomySet.getRootRelationLinks(linkType);
		final Stack noCycle = new Stack();
		boolean bCycle = false;
		final int nRoots = roots.size();
		for (int i = 0; i < nRoots; i++) {
			final LinkModelList models = ((RelationLink)roots.get(i)).getChildModels(this.relResolvingFilter, role, arcrole);
			final int nModels = models.size();
			for (int j = 0; j < nModels; j++) {
				// Each top-level model starts a new path, so cycles are judged per path and not
				// across siblings.
				noCycle.clear();
				// The |= keeps the traversal going after a cycle, so visitedItem still receives
				// every qualifying pair.
				bCycle |= this.getElementDeclsInRelationLinkSub((RelationLinkModel)models.get(j), role, arcrole, visitedItem, limiterSet, noCycle);
			}
		}
		return bCycle;
	}

	private boolean getElementDeclsInRelationLinkSub(final RelationLinkModel model, final String role, final String arcrole, final Set visitedItem, final Set limiterSet, final Stack noCycle) {
		// The root's own anchor is never pushed. For A->B->A->B, the cycle is found when B comes
		// up a second time.
		if (noCycle.contains(model.getChildRelationLink().getAnchor())) {
			// cycle detected
			return true;
		}
		noCycle.push(model.getChildRelationLink().getAnchor());

		final ElementDecl decl = (ElementDecl)model.getChildRelationLink().getAnchor();
		final ElementDecl declParent = (ElementDecl)model.getParentRelationLink().getAnchor();
		if (limiterSet != null) {
			if (limiterSet.contains(declParent) && limiterSet.contains(decl)) {
				visitedItem.add(declParent);
				visitedItem.add(decl);
			}
		} else {
			visitedItem.add(declParent);
			visitedItem.add(decl);
		}

		final LinkModelList models = model.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
		boolean bCycle = false;
		final int nModels = models.size();
		for (int i = 0; i < nModels; i++) {
			bCycle |= this.getElementDeclsInRelationLinkSub((RelationLinkModel)models.get(i), role, arcrole, visitedItem, limiterSet, noCycle);
		}

		// Popped even when a cycle was found below, so the stack always matches the current path.
		noCycle.pop();
		return bCycle;
	}

	private boolean checkEM_6_15_1(final Instance instance) {
		boolean bValid = true;

		// Without a standard-taxonomy list, the load failure is reported with level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
			return bValid;
		}

		final XBRLDocumentList calculationlinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		final int nCalcLb = calculationlinkbaseList.size();
		for (int i = 0; i < nCalcLb; i++) {
			final Linkbase linkbase = (Linkbase)calculationlinkbaseList.get(i);

			// Extension and additional linkbases are exempt. Every other calculation linkbase must
			// appear in the erxl list.
			if (this.extensionCalculationLinkbaseList.contains(linkbase) || this.isAdditionalLinkbase(instance, linkbase)) {
				continue;
			}

			// Look for the calculation linkbase in the standard taxonomy list
			final String systemId = linkbase.getSystemId();
			if (!this.erxl.containsSystemId(systemId)) {
				bValid = false;
				this.reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(systemId) }),
					new Linkbase[] { linkbase },
					1);
			}
		}

		return bValid;
	}

	private boolean checkEM_6_15_2(final Instance instance) {
		// Always reports a manual-check note with level 3 and always returns true.
		boolean bValid = true;

		// Not tested automatically; reported for manual check.

		this.reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, "
				+ "and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from "
				+ "the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return bValid;
	}

	private boolean checkEM_6_15_3(final Instance instance) {
		// Always reports a manual-check note with level 3 and always returns true.
		boolean bValid = true;

		// Not tested automatically; reported for manual check.

		this.reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, "
				+ "then the XBRL instance document for that footnote must have calculation relationships for the original and alternate "
				+ "line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return bValid;
	}

	private boolean checkEM_6_15_4(final Instance instance) {
		boolean bValid = true;

		// Ordering by parent and child places all rows for one calculation pair next to each
		// other, which the grouping below depends on.
		final String sql = "select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element";
		final XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			final List roles = new ArrayList(5);
			ElementDecl lastParentElement = null;
			ElementDecl lastElement = null;
			while (result.next()) {
				final ElementDecl parentelement = (ElementDecl)result.getObject("parentelement");
				final ElementDecl element = (ElementDecl)result.getObject("element");
				final String role = result.getString("xlinkrole");

				// Groups rows by declaration identity. For rows (r1,A,B), (r2,A,B), (r1,A,C), the
				// pair A,B is reported with roles r1 and r2.
				if (lastParentElement == parentelement && lastElement == element) {
					roles.add(role);
				} else {
					// On the first row no group exists yet and roles is empty, so nothing is
					// reported.
					if (roles.size() > 1) {
						bValid = false;
						this.reportError_6_15_4(roles, lastParentElement, lastElement);
					}
					lastParentElement = parentelement;
					lastElement = element;
					roles.clear();
					roles.add(role);
				}
			}
			// Flushes the last group, which has no following row to trigger the check.
			if (roles.size() > 1) {
				bValid = false;
				this.reportError_6_15_4(roles, lastParentElement, lastElement);
			}
		}

		return bValid;
	}

	private void reportError_6_15_4(final List roles, final ElementDecl parentElement, final ElementDecl element) {

		// models[i] matches roles[i]. An entry stays null if no summation-item arc from
		// parentElement to element is found in that role.
		final RelationLinkModel[] models = new RelationLinkModel[roles.size()];
		final StringBuffer roleBuf = new StringBuffer();

		final int n = roles.size();
		for (int i = 0; i < n; i++) {
			final String role = (String)roles.get(i);
			if (i > 0) {
				roleBuf.append(", ");
			}
			roleBuf.append("'");
			roleBuf.append(role);
			roleBuf.append("'");

			final LinkModelList list = parentElement.getChildRelationLinkModels((short) 2, this.relResolvingOrderingFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

			final int nList = list.size();
			for (int j = 0; j < nList; j++) {
				final RelationLinkModel model = (RelationLinkModel)list.get(j);
				if (model.getChildRelationLink().getAnchor() == element) {
					models[i] = model;
					break;
				}
			}
		}
		this.reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4", new String[] {
				roleBuf.toString(),
				this.getElementDeclQName(parentElement),
				this.getElementDeclQName(element)
			}),
			models,
			1);
	}

	private boolean checkEM_6_16_2(final Instance instance) {
		boolean bValid = true;

		// Axes with a dimension-domain but no dimension-default relationship
		String sql = "select distinct parentelement from definition where parentelement in "
			+ " (select parentelement from definition where arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-domain"
			+ "') and not (parentelement in "
			+ " (select parentelement from definition where arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-default"
			+ "'))";
		XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			while (result.next()) {
				final ElementDecl parentelement = (ElementDecl)result.getObject("parentelement");
				if (this.isAxisDefinedInExtendedTaxonomy(parentelement)) {
					bValid = false;
					this.reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[] { this.getElementDeclQName(parentelement) }),
						new Object[] { parentelement },
						1);
				}
			}
		}

		// Axes with more than one dimension-default relationship
		sql = "select parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-default" + "'";
		result = this.executeQuery(sql);
		if (result != null) {
			// setRoot records each axis seen once. The second default arc reports the axis and
			// adds it to setDuplicateRoot, so a third or later arc does not report it again.
			final Set setDuplicateRoot = new HashSet();
			final Set setRoot = new HashSet();
			while (result.next()) {
				final ElementDecl root = (ElementDecl)result.getObject("parentelement");

				if (setDuplicateRoot.contains(root)) {
					continue;
				} else if (!this.isAxisDefinedInExtendedTaxonomy(root)) {
					continue;
				} else if (setRoot.contains(root)) {
					setDuplicateRoot.add(root);
					bValid = false;
					this.reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] { this.getElementDeclQName(root) }),
						new Object[] { root },
						1);
				}
				setRoot.add(root);
			}
		}

		return bValid;
	}

	/**
	 * True when any dimension-domain arc from the element comes from an extension definition
	 * linkbase. Dimension-default arcs are consulted only when no such domain arc exists.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(final ElementDecl elementDecl) {
		boolean result = false;
		final LinkModelList childRelationLinkModelList = elementDecl.getChildRelationLinkModels((short) 3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		final int nOut = childRelationLinkModelList.size();
		for (int i = 0; i < nOut; i++) {
			final LinkModel model = childRelationLinkModelList.get(i);
			final XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
			if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
				result = true;
				break;
			}
		}
		if (!result) {
			// when no dimension-domain, search dimension-default arc
			final LinkModelList defaultRelationLinkModelList = elementDecl.getChildRelationLinkModels((short) 3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
			final int nDefault = defaultRelationLinkModelList.size();
			for (int i = 0; i < nDefault; i++) {
				final LinkModel model = defaultRelationLinkModelList.get(i);
				final XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
				if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	private boolean checkEM_6_16_3(final Instance instance) {
		boolean bValid = true;

		// Selects dimension-domain and dimension-default arcs whose target type fails the rule. A
		// target passes only when its type name is domainItemType and its namespace is usTypeURI
		// or the non-numeric namespace.
		final String sql = "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where "
			+ "(arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-domain"
			+ "' "
			+ "or arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-default"
			+ "') "
			+ " and ((elementtypeuri != \\"
			+ this.usTypeURI
			+ "\\ "
			+ "and elementtypeuri !=\\"
			+ "http://www.xbrl.org/dtr/type/non-numeric"
			+ "\\)"
			+ " or elementtypename != 'domainItemType')";
		final XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			while (result.next()) {
				bValid = false;
				final XBRLDocument linkbase = (XBRLDocument)result.getObject("linkbasesystemid");
				// Only arcs from extension definition linkbases are reported.
				if (!this.extensionDefinitionLinkbaseList.contains(linkbase))
					continue;

				final ElementDecl element = (ElementDecl)result.getObject("element");
				final String role = result.getString("xlinkrole");
				final String arcrole = result.getString("arcrole");
				final LinkModel model = this.getLinkModelFromArc((Arc)result.getObject("arcrole"));
				this.reportError(
					"6.16.3",
					"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a Domain or Member.",
					MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {
						role,
						arcrole,
						this.getElementDeclQName(element)
					}),
					new Object[] { model },
					1);
			}
		}

		return bValid;
	}
}
