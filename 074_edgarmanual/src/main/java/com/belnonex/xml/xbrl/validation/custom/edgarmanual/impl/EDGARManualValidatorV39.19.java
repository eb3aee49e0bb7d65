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

public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/**
	 * The extension lists must be filled before any check runs, because the checks call size() and
	 * contains() on them without a null test. Membership is decided by the list's own equality on
	 * the schema and linkbase objects.
	 */
	private List extensionSchemaList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private String usTypeURI = "";

	/**
	 * Null means no dimensional model is available, and checks 6.16.4 and 6.16.7 then pass without
	 * looking at anything.
	 */
	private DimensionalInstance dimInstance = null;

	private ERXL erxl;
	private String erxlLoadFailedMessage;

	// resolving link filter.
	private RelationLinkFilter relResolvingFilter;
	// resolving link and full ordering filter.
	private RelationLinkFilter relResolvingOrderingFilter;
	// do nothing link filter.
	private ResourceLinkFilter resDoNothingFilter;

	/**
	 * Each entry's getSourceObjects() is read positionally by checkEM_6_16_9 as targetRole,
	 * xlinkRole, source and target, so entries must keep that order.
	 */
	private List dimWarningList = new ArrayList();

	/**
	 * Dimension-default arcs are looked at only when no dimension-domain arc from this element
	 * sits in an extension definition linkbase. The first match in either pass decides true.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl elementDecl) {
		boolean result = false;

		LinkModelList modelList = elementDecl.getChildRelationLinkModels(
				(short) 3, this.relResolvingFilter, null,
				"http://xbrl.org/int/dim/arcrole/dimension-domain");
		int num = modelList.size();

		for (int i = 0; i < num; i++) {
			XBRLDocument document = modelList.get(i).getLinkInformation()
					.getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(document)) {
				result = true;
				break;
			}
		}
		if (result == false) {
			modelList = elementDecl.getChildRelationLinkModels(
					(short) 3, this.relResolvingFilter, null,
					"http://xbrl.org/int/dim/arcrole/dimension-default");
			num = modelList.size();
			for (int i = 0; i < num; i++) {
				XBRLDocument document = modelList.get(i).getLinkInformation()
						.getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(document)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// EDGARManual
	// V6.16.3 The target of an effective dimension-domain or dimension-default
	// relationship must be a domain member.
	private boolean checkEM_6_16_3(Instance instance) {
		boolean result = true;
		// Rows are arcs whose target does not have type domainItemType in one of the two accepted
		// type URIs. A null result set is treated as no violations.
		XBRLResultSet resultSet = executeQuery(
				"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition "
						+ "where (arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-domain"
						+ "' or arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-default"
						+ "') "
						+ " and ((elementtypeuri != \\" + usTypeURI
						+ "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric"
						+ "\\)" + " or elementtypename != 'domainItemType')");
		if (resultSet != null) {
			while (resultSet.next()) {
				result = false;
				XBRLDocument linkbasePlainDocument = (XBRLDocument) resultSet
						.getObject("linkbasesystemid");
				// Only arcs owned by an extension definition linkbase are reported, but any row
				// still makes the result false.
				if (!extensionDefinitionLinkbaseList
						.contains(linkbasePlainDocument)) {
					continue;
				}
				ElementDecl targetdecl = (ElementDecl) resultSet
						.getObject("element");
				String xlinkRole = resultSet.getString("xlinkrole");
				String arcRole = resultSet.getString("arcrole");

				// The same "arcrole" column is read as the role text above and as the Arc object
				// here.
				Arc arc = (Arc) resultSet.getObject("arcrole");

				LinkModel model = this.getLinkModelFromArc(arc);
				this
						.reportError(
								"6.16.3",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_3",
												new String[] { xlinkRole,
														arcRole,
														this
																.getElementDeclQName(targetdecl) }),
								new Object[] { model }, 1);
			}

		}
		return result;
	}

	// V6.16.4 Dimensional relationships must not produce undirected cycles.
	private boolean checkEM_6_16_4(Instance instance) {
		if (this.dimInstance == null)
			return true;
		boolean result = true;

		DimensionalTaxonomy dt = this.dimInstance.getDimensionalTaxonomy();
		// The visited set is cleared after every root primary item in the first pass, but only
		// after each whole dimension in the second. Domain members reached from two domains of one
		// dimension therefore count as a repeat.
		Set checkedDomainMembers = new HashSet();

		// 1) for each root primary item, search everything under it.

		PrimaryItemList pl = dt.getRootPrimaryItems();
		int num = pl.size();
		for (int i = 0; i < num; i++) {
			PrimaryItem item = pl.get(i);
			boolean r = checkEM_6_16_4_sub(item, checkedDomainMembers);
			// error message contains role ID of a primary item.
			if (r == false) {
				this
						.reportError(
								"6.16.4",
								"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_4",
												new String[] { item
														.getXLinkRole() }),
								new Object[] { item.getXLinkRole() },
								1);
			}
			// Clearing before the next root keeps members shared by separate roots from being
			// reported as cycles.
			checkedDomainMembers.clear();
			result &= r;
		}
		// 2) for each root domain member, search everything under it.
		DimensionItemList eaList = dt.getDimensionItemSet()
				.getExplicitDimensionItems();
		int elsize = eaList.size();
		for (int j = 0; j < elsize; j++) {
			DimensionDomainRelationshipList declList = ((ExplicitDimensionItem) eaList
					.get(j)).getDimensionDomainRelationships();
			int defsize = declList.size();
			for (int i = 0; i < defsize; i++) {
				DomainMember member = declList.get(i).getDomainMember();
				boolean r = checkEM_6_16_4_sub(member, checkedDomainMembers);
				// error message contains role ID of a domain member.
				if (r == false) {
					this
							.reportError(
									"6.16.4",
									"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_4",
													new String[] { member
															.getXLinkRole() }),
									new Object[] { member.getXLinkRole() },
									1);
				}

				result &= r;
			}
			checkedDomainMembers.clear();
		}
		return result;
	}

	/**
	 * Visited members are never removed on the way back up, so reaching any member twice from one
	 * root fails. This catches undirected cycles as well as directed ones. Example: A->B, A->C,
	 * B->D, C->D fails when D is reached the second time.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember dm, Set checkedDomainMembers) {
		// if dm is already checked -> cyclic relationships.
		// return false.
		if (checkedDomainMembers.contains(dm.getElementDecl())) {
			return false;
		}
		// checking done. append dm to the list.
		checkedDomainMembers.add(dm.getElementDecl());

		// recursion for children.
		DomainMemberList dml = dm.getChildren();
		boolean result = true;
		int num = dml.size();
		for (int i = 0; i < num; i++) {
			DomainMember d = dml.get(i);
			// The &= keeps recursing after a failure, so every member under this root is still
			// marked visited.
			result &= this.checkEM_6_16_4_sub(d, checkedDomainMembers);
		}
		return result;
	}

	// V6.16.5 If there is one effective all relationship at one source with one
	// linkbase role,
	// there must not be any more relationships at the same source for the same
	// role.
	private boolean checkEM_6_16_5(Instance instance) {
		boolean result = true;
		// "except all" removes one copy of each distinct role and source pair, so only surplus all
		// arcs remain. Example: three all arcs from one source in one role leave two rows, and
		// that pair is reported once.
		XBRLResultSet resultSet = executeQuery(
				"select xlinkrole, parentelement from definition where arcrole = '"
						+ "http://xbrl.org/int/dim/arcrole/all"
						+ "'"
						+ "except "
						+ "all select distinct xlinkrole, parentelement from definition where arcrole = '"
						+ "http://xbrl.org/int/dim/arcrole/all" + "'"
						+ "order by xlinkrole, parentelement");
		if (resultSet != null) {
			Set checkedParentRole = new HashSet();
			while (resultSet.next()) {
				result = false;
				String xlinkRole = resultSet.getString("xlinkrole");
				ElementDecl source = (ElementDecl) resultSet
						.getObject("parentelement");
				// The key pairs the role text with the declaration's identity hash, so each role
				// and source pair is reported once however many rows it has.
				String roleAndSource = xlinkRole + " "
						+ System.identityHashCode(source);
				if (checkedParentRole.contains(roleAndSource)) {
					continue;
				} else {
					checkedParentRole.add(roleAndSource);

					this
							.reportError(
									"6.16.5",
									"The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_5",
													new String[] {
															xlinkRole,
															this
																	.getElementDeclQName(source) }),
									new Object[] { xlinkRole, source },
									1);
				}
			}
		}
		return result;
	}

	// V6.16.6 The effective link:definitionArcs with arcrole
	// "http://xbrl.org/int/dim/arcrole/notAll"
	// must have "false" value for xbrldt:closed property.
	private boolean checkEM_6_16_6(Instance instance) {
		// the closed value is read directly from the arc's user attributes.
		boolean result = true;
		XBRLResultSet resultSet = executeQuery("select arcrole from definition"
				+ " where arcrole = '" + "http://xbrl.org/int/dim/arcrole/notAll" + "'");
		if (resultSet != null) {
			while (resultSet.next()) {
				Arc arc = (Arc) resultSet.getObject("arcrole");
				RelationLinkModel model = (RelationLinkModel) this
						.getLinkModelFromArc(arc);
				// Any value other than the exact string "false", including an absent attribute, is
				// an error.
				UserAttrList ual = arc.getUserAttrs();

				String closed = ual.getValue("http://xbrl.org/2005/xbrldt",
						"closed");
				if (!"false".equals(closed)) {
					result = false;

					String role = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parent = (ElementDecl) model
							.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl) model
							.getChildRelationLink().getAnchor();

					this
							.reportError(
									"6.16.6",
									"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_6",
													new String[] {
															role,
															this
																	.getElementDeclQName(parent),
															this
																	.getElementDeclQName(child) }),
									new Object[] { model },
									1);
				}
			}
		}
		return result;
	}

	// V6.16.7 An axis of a negative (notAll) table must also appear in a
	// positive (all) table under the same root primary item and xlink:role.
	private boolean checkEM_6_16_7(Instance instance) {
		if (this.dimInstance == null)
			return true;

		List allAxes = new ArrayList();
		List notAllAxes = new ArrayList();

		boolean result = true;
		for (String roleString : XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
				(short) 3)) {

			PrimaryItemList pl = this.dimInstance.getDimensionalTaxonomy()
					.getRootPrimaryItems(roleString);

			int num = pl.size();
			for (int pni = 0; pni < num; pni++) {
				PrimaryItem item = pl.get(pni);

				// The axis lists are reset for every root primary item, so axes are compared only
				// within one root's tree in one role.
				allAxes.clear();
				notAllAxes.clear();

				this.getAxisList(item, allAxes, notAllAxes);

				// notAllAxes - allAxes
				notAllAxes.removeAll(allAxes);
				if (notAllAxes.isEmpty() == false) {
					// this is an error.
					int n2 = notAllAxes.size();
					for (int j = 0; j < n2; j++) {
						ElementDecl axisDecl = (ElementDecl) notAllAxes.get(j);
						this
								.reportError(
										"6.16.7",
										"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
										MessageCreator
												.createMessage(
														"edgarManual.err6_16_7",
														new String[] {
																roleString,
																this
																		.getElementDeclQName(axisDecl) }),
										new Object[] { roleString, axisDecl },
										1);

					}
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * This walks the item and all its descendant primary items, adding each hypercube's axes once.
	 * Any relationship type other than ALL is collected as notAll.
	 */
	private void getAxisList(PrimaryItem item, List allAxes, List notAllAxes) {
		HasHypercubeRelationshipList hl = item.getHasHypercubeRelationships();
		if (hl.size() > 0) {
			int num = hl.size();
			for (int i = 0; i < num; i++) {
				HasHypercubeRelationship h = hl.get(i);
				List axisList = null;
				if (h.getType() == HasHypercubeRelationshipType.ALL) {
					axisList = allAxes;
				} else {
					axisList = notAllAxes;
				}
				HypercubeDimensionRelationshipList hcl = h.getHypercube()
						.getHypercubeDimensionRelationships();
				int hcn = hcl.size();
				for (int j = 0; j < hcn; j++) {
					ElementDecl axis = hcl.get(j).getDimensionItem().getElementDecl();
					if (axisList.contains(axis) == false) {
						axisList.add(axis);
					}
				}
			}
		}
		PrimaryItemList pl = item.getChildPrimaryItems();
		int num = pl.size();
		for (int i = 0; i < num; i++) {
			PrimaryItem child = pl.get(i);
			this.getAxisList(child, allAxes, notAllAxes);
		}
	}

	// V6.16.8 The target of an effective notAll relationship must not be the
	// target of an effective all relationship with the same xlink:role.
	private boolean checkEM_6_16_8(Instance instance) {
		boolean result = true;
		for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
				(short) 3)) {
			LinkList rootRelationLinks = instance.getTaxonomySet()
					.getRootRelationLinks((short) 3, xlinkRole,
							"http://xbrl.org/int/dim/arcrole/notAll");
			int num = rootRelationLinks.size();
			for (int j = 0; j < num; j++) {
				RelationLink notall = (RelationLink) rootRelationLinks.get(j);

				// notAll arc outgoing consecutive relations...
				LinkModelList childList = notall.getChildModels(this.relResolvingOrderingFilter,
						xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				int clnum = childList.size();
				for (int c = 0; c < clnum; c++) {
					RelationLinkModel model = (RelationLinkModel) childList
							.get(c);
					RelationLink r = model.getChildRelationLink();
					// 'all' arcs incoming
					if (r.getParentModels(
							this.relResolvingOrderingFilter, xlinkRole,
							"http://xbrl.org/int/dim/arcrole/all").size() > 0) {
						// the notAll target is also an all target.
						// error.
						ElementDecl elementDecl = (ElementDecl) r.getAnchor();
						result = false;
						this
								.reportError(
										"6.16.8",
										"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
										MessageCreator
												.createMessage(
														"edgarManual.err6_16_8",
														new String[] {
																xlinkRole,
																this
																		.getElementDeclQName(elementDecl) }),
										new Object[] { xlinkRole, elementDecl },
										1);
					}
				}
			}
		}
		return result;
	}

	// EDGARManual
	// V6.16.9 if @xbrldt:targetRole of an effective definition relationship is
	// not empty,
	// then that relationship should have at least one effective consecutive
	// relationship.
	// Refer to dimWarningList.
	private boolean checkEM_6_16_9(Instance instance) {
		// Any queued warning makes the result false. No taxonomy lookups are done beyond finding
		// the arc to attach to the message.
		if (this.dimWarningList == null || this.dimWarningList.size() == 0) {
			return true;
		}
		boolean result = false;
		int numWarning = this.dimWarningList.size();
		for (int i = 0; i < numWarning; i++) {
			XBRLDimensionException dimException = (XBRLDimensionException) this.dimWarningList
					.get(i);
			String targetRole = (String) dimException.getSourceObjects()[0];
			String xlinkRole = (String) dimException.getSourceObjects()[1];
			ElementDecl source = (ElementDecl) dimException.getSourceObjects()[2];
			ElementDecl target = (ElementDecl) dimException.getSourceObjects()[3];

			LinkModelList definitionRelations = source
					.getChildRelationLinkModels((short) 3,
							this.relResolvingFilter, xlinkRole, null);
			Object outObjects[] = null;
			int relNum = definitionRelations.size();
			// If several arcs carry the same targetRole, the last one found is attached. If none
			// match, the error is reported with a null object array.
			for (int j = 0; j < relNum; j++) {
				LinkModel lm = definitionRelations.get(j);
				Arc relArc = lm.getLinkInformation().getArc();
				UserAttrList ual = relArc.getUserAttrs();
				if (ual != null) {
					String xbrlDTTargetRole = ual.getValue(
							"http://xbrl.org/2005/xbrldt", "targetRole");
					// The comparison is called on targetRole, so the first source object must be
					// non-null.
					if (targetRole.equals(xbrlDTTargetRole)) {
						outObjects = new Object[] { lm };
					}
				}
			}
			this
					.reportError(
							"6.16.9",
							"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
							MessageCreator
									.createMessage(
											"edgarManual.err6_16_9",
											new String[] {
													targetRole,
													xlinkRole,
													this
															.getElementDeclQName(source),
													this
															.getElementDeclQName(target) }),
							outObjects, 1);

		}
		return result;
	}

	// EDGAR dimension
	// V6.17.1 A definition linkbase of a standard taxonomy should not be
	// included in the DTS of an instance unless the ERXL lists it.
	private boolean checkEM_6_17_1(Instance instance) {
		boolean result = true;

		// A missing ERXL skips the whole check and passes. Its load failure message, if any, is
		// reported with level 2 in place of per-linkbase errors.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						this.erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList allLinkbases = this.getAllLinkbases(instance
				.getTaxonomySet(), (short) 3);
		int num = allLinkbases.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) allLinkbases.get(i);

			// Extension linkbases and linkbases under additionally added schemaRefs are exempt.
			// Only the remaining linkbases are checked against the ERXL by system ID.
			if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
				// linkbase included in the resources set below link:schemaRef.
				// check next.
				continue;
			} else if (this.isAdditionalLinkbase(instance, linkbase)) {
				// linkbase included in the resources set below additionally
				// added
				// link:schemaRef.
				// check next.
				continue;
			}

			// if contains linkbase system ID, ignore it.
			if (this.erxl.containsSystemId(linkbase.getSystemId())) {
				continue;
			}

			// not contains. error.
			result = false;

			this
					.reportError(
							"6.17.1",
							"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_17_1",
											new String[] { URIUtils
													.getUnescapedSystemId(linkbase
															.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);

		}
		return result;
	}

	// V6.18.1 The element in the extended taxonomy must not have a reference.
	private boolean checkEM_6_18_1(Instance instance) {
		boolean result = true;
		int num1 = this.extensionSchemaList.size();
		for (int i = 0; i < num1; i++) {
			XMLSchema schema = (XMLSchema) this.extensionSchemaList.get(i);

			ElementDeclList decls = schema.getElementDecls();
			int num2 = decls.size();
			for (int j = 0; j < num2; j++) {
				ElementDecl decl = decls.get(j);
				// Any resource link of this kind attached to an extension element counts, whatever
				// its role or arcrole.
				if (decl.getResourceLinkModels(
								(short) 5, this.resDoNothingFilter,
								null, null).size() > 0) {
					result = false;
					this
							.reportError(
									"6.18.1",
									"An element that has a company specific namespace must not have a reference.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_18_1",
													new String[] { this
															.getElementDeclQName(decl) }),
									new Object[] { decl },
									1);
				}
			}
		}
		return result;
	}

	// V6.18.2 The extended reference linkbase must not make change to
	// references of any element declared in a standard taxonomy schema.
	private boolean checkEM_6_18_2(Instance instance) {
		boolean result = true;

		// keeps already reported elements.
		Set checkedElements = new HashSet();
		// Each standard-taxonomy element is reported at most once, even when many extension
		// references point to it. Elements declared in extension schemas are always allowed.
		int num = this.extensionReferenceLinkbaseList.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) this.extensionReferenceLinkbaseList
					.get(i);
			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int xnum = xlinkList.size();
			for (int j = 0; j < xnum; j++) {
				LinkInformationList liList = xlinkList.get(j).getLinkInformationList();
				int linfonum = liList.size();

				for (int k = 0; k < linfonum; k++) {
					ResourceLinkModel model = (ResourceLinkModel) liList.get(k)
							.getOwnerLinkModel();
					// Link information with no owning model is skipped.
					if (model != null) {
						Anchor anchor = model.getAnchor();
						// anchor type 1: element declaration.
						if (anchor.getAnchorType() == 1) {
							ElementDecl elementDecl = (ElementDecl) anchor;
							if (this.extensionSchemaList.contains(elementDecl
									.getOwnerXMLSchema())) {
								// do nothing.
							} else if (checkedElements.contains(elementDecl)) {
								// do nothing. already checked.
							} else {
								checkedElements.add(elementDecl);
								result = false;
								this
										.reportError(
												"6.18.2",
												"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_18_2",
																new String[] { this
																		.getElementDeclQName(elementDecl) }),
												new Object[] { elementDecl },
												1);
							}
						}
					}
				}
			}

		}

		return result;
	}

	// EDGAR Reference
	// V6.19.1 A reference linkbase of a standard taxonomy should not be
	// included in the DTS of an instance unless the ERXL lists it.
	private boolean checkEM_6_19_1(Instance instance) {
		boolean result = true;

		// This follows the same ERXL rules as checkEM_6_17_1, applied to the link kind that
		// checkEM_6_18_1 reads, and measured against the extension reference linkbases.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						this.erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		XBRLDocumentList allLinkbases = this.getAllLinkbases(instance
				.getTaxonomySet(), (short) 5);
		int num = allLinkbases.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) allLinkbases.get(i);

			if (this.extensionReferenceLinkbaseList.contains(linkbase)) {
				// linkbase included in the resources set below link:schemaRef.
				// check next.
				continue;
			} else if (this.isAdditionalLinkbase(instance, linkbase)) {
				// linkbase included in the resources set below additionally
				// added
				// link:schemaRef.
				// check next.
				continue;
			}

			// check if it's included in ERXL.
			if (this.erxl.containsSystemId(linkbase.getSystemId())) {
				continue;
			}

			// not included.
			result = false;

			this
					.reportError(
							"6.19.1",
							"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_19_1",
											new String[] { URIUtils
													.getUnescapedSystemId(linkbase
															.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);
		}
		return result;
	}

}
