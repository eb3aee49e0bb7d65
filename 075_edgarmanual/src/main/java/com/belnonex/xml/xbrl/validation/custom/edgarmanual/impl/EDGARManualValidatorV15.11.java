package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Validator for the EDGAR manual rules. Each check reports every violation through reportError
 * with its rule number, and returns false when any check it was asked to run failed.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator
{

	private static final HashSet allowedKeywords;
	private static final HashSet exemptRoleUris;
	private static final HashSet prohibitedElementNames;

	private List schemas = null;

	private List labelLinkbases = null;

	private List definitionLinkbases = null;

	private List presentationLinkbases = null;

	private List calculationLinkbases2 = null;

	private List formulaLinkbases = null;

	private List calculationLinkbases = null;

	private List documents = null;

	private ValidationState validationState = null;

	private SQLXBRLQuery xbrlQuery = null;

	private LocationReferenceChecker footnoteChecker;
	private Set referencedSet;
	private ResourceLinkFilter resourceFilter;

	/**
	 * Walks every XLink declaration in doc and checks its arcs, locators and isolated resources.
	 * Each flag turns on one rule. Checking goes on after a failure so that all violations in the
	 * document are reported, not just the first.
	 */
	private boolean checkXLinkRoles(TaxonomySet ts, XBRLDocument doc,
		boolean roleValCheck, boolean roleDstCheck, boolean arcroleCheck,
		boolean priorityCheck, boolean presentationCheck, boolean calcOrderCheck,
		boolean calWeightCheck, boolean defOrderCheck)
	{
		boolean checkResult = true;

		XLinkDeclList xldecls = doc.getXLinkDecls();
		int xldsize = xldecls.size();
		for (int i = 0;i < xldsize;i++) {
			XLinkDecl xldecl = xldecls.get(i);

			if (roleValCheck) {
				if (!xldecl.isRoleSpecified()) {
					checkResult = false;
					String msg = MessageCreator.createMessage(//$NON-NLS-1$
						"edgarManual.err6_9_4_xlinkrole", new String[] { URIUtils//$NON-NLS-1$
							.getUnescapedSystemId(doc.getSystemId()) });
					reportError("6.9.4", //$NON-NLS-1$
						"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
						msg, new XLinkDecl[]{ xldecl }, 1);//$NON-NLS-1$
				}
			}

			LinkInformationList ilist = xldecl.getLinkInformationList();
			int ilsize = ilist.size();
			for (int j = 0;j < ilsize;j++) {
				LinkInformation linfo = ilist.get(j);

				Locator dloc = linfo.getDestLocator();
				if (dloc instanceof LabelLocator) {
					String roleUri = dloc.getRole();
					// A null role means the attribute is absent, which is rule 6.9.4. A role that
					// is present but not standard is the separate rule 6.9.5.
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_labelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), dloc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					} else {
						// Label locators are checked with isStandardRole, and reference locators
						// below with isStandardResourceRole. The two use different exemption sets,
						// so the branches are not interchangeable.
						if (!isStandardRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_label", new String[] { //$NON-NLS-1$
											roleUri, URIUtils.getUnescapedSystemId(doc//$NON-NLS-1$
														.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new LinkModel[]{ linfo.getOwnerLinkModel() },
									1);
							}
						}
					}
				}

				if (dloc instanceof ReferenceLocator) {
					String roleUri = dloc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_referencelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), dloc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					} else {
						if (!isStandardResourceRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_ref", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new LinkModel[]{ linfo.getOwnerLinkModel() },
									1);
							}
						}
					}
				}

				Arc arc = linfo.getArc();

				if (arcroleCheck) {
					String arcrole = arc.getArcrole();
					if (!isStandardArcrole(ts, arcrole)) {
						checkResult = false;
						String msg = MessageCreator.createMessage(//$NON-NLS-1$
							"edgarManual.err6_9_6", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()) });
						reportError("6.9.6", //$NON-NLS-1$
							"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
							msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
					}
				}

				if (priorityCheck) {
					int priority = arc.getPriority();
					// Priorities of 10 and above are rejected. For example, 9 passes and 10 fails.
					if (priority >= 10) {
						checkResult = false;
						String msg = MessageCreator.createMessage(//$NON-NLS-1$
							"edgarManual.err6_9_9", new String[] { String.valueOf(priority),//$NON-NLS-1$
									URIUtils.getUnescapedSystemId(doc.getSystemId()) });
						reportError("6.9.9", //$NON-NLS-1$
							"The value of the priority attribute must be strictly less than 10. ",
							msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
					}
				}

				// Only arcs without an order attribute reach the switch. Arc types other than 1 to
				// 3 are never reported here.
				if (!arc.isOrderSpecified()) {
					int atype = arc.getArcType();
					// arc types: 1 presentation, 2 calculation, 3 definition
					switch (atype) {
					case 1:
						if (presentationCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_12_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.12.1", //$NON-NLS-1$
								"The link:presentationArc element requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					case 2:
						if (calcOrderCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_14_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.14.1", //$NON-NLS-1$
								"Element link:calculationArc requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					case 3:
						if (defOrderCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_16_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.16.1", //$NON-NLS-1$
								"Element link:definitionArc requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					default:
						break;
					}
				}

				if (calWeightCheck) {
					if (arc instanceof CalculationArc) {
						CalculationArc carc = (CalculationArc) arc;
						BigDecimal weight = carc.getWeight();
						// Uses compareTo rather than equals because BigDecimal.equals also
						// compares scale. With compareTo, weights "1.0" and "-1.00" pass as 1 and
						// -1, while 0.5 or 2 is reported.
						if (weight.compareTo(new BigDecimal("-1")) != 0
							&& weight.compareTo(new BigDecimal("1")) != 0) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_14_2", new String[] { weight.toString(),//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.14.2", //$NON-NLS-1$
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					}
				}
			}

			// Isolated link entries have no owner link model, so their errors are attached to the
			// whole document. Only entries whose anchor is a ResourceAnchor are checked.
			IsolatedLinkInformationList isolist = xldecl
				.getIsolatedLinkInformationList();
			int ilolsize = isolist.size();
			for (int j = 0;j < ilolsize;j++) {
				IsolatedLinkInformation ilinfo = isolist.get(j);

				Locator loc = ilinfo.getLocator();
				if (loc instanceof LabelLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
					String roleUri = loc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_labelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), loc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new XBRLDocument[]{ doc },
								1);
						}
					} else {
						if (!isStandardRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_label", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new XBRLDocument[]{ doc }, 1);
							}
						}
					}
				}
				if (loc instanceof ReferenceLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
					String roleUri = loc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_referencelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), loc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new XBRLDocument[]{ doc },
								1);
						}
					} else {
						if (!isStandardResourceRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_ref", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new XBRLDocument[]{ doc }, 1);
							}
						}
					}
				}
			}
		}

		return checkResult;
	}

	/**
	 * An arcrole in allowedKeywords passes at once. Otherwise it passes only if at least one of
	 * its definitions is owned by a schema outside schemas. It fails if it has no definition at
	 * all, or if every definition is owned by a schema in schemas. schemas must be set before this
	 * is called.
	 */
	private boolean isStandardArcrole(TaxonomySet ts, String arcroleUri)
	{
		if (allowedKeywords.contains(arcroleUri)) {
			return true;
		}
		ArcroleTypeList atypes = ts.getArcroleTypesByArcroleURI(arcroleUri);
		int asize = atypes.size();
		for (int i = 0;i < asize;i++) {
			XMLSchema owner = atypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as isStandardArcrole, applied to role types, with prohibitedElementNames as the
	 * set of roles that pass at once.
	 */
	private boolean isStandardRole(TaxonomySet ts, String roleUri)
	{
		if (prohibitedElementNames.contains(roleUri)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleUri);
		int rsize = rtypes.size();
		for (int i = 0;i < rsize;i++) {
			XMLSchema owner = rtypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as isStandardRole, except that the roles passing at once come from exemptRoleUris.
	 */
	private boolean isStandardResourceRole(TaxonomySet ts, String roleUri)
	{
		if (exemptRoleUris.contains(roleUri)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleUri);
		int rsize = rtypes.size();
		for (int i = 0;i < rsize;i++) {
			XMLSchema owner = rtypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks every linkbase list under rule 6.9.7, one report per linkbase whose extended links
	 * are of more than one type. All six lists must be non-null, because addAll on a null list
	 * throws.
	 */
	private boolean checkLinkbaseNamespaces(Instance inst)
	{
		boolean checkResult = true;
		List linkbases = new ArrayList();
		linkbases.addAll(definitionLinkbases);
		linkbases.addAll(labelLinkbases);
		linkbases.addAll(presentationLinkbases);
		linkbases.addAll(calculationLinkbases2);
		linkbases.addAll(formulaLinkbases);
		linkbases.addAll(calculationLinkbases);

		int lsize = linkbases.size();
		for (int i = 0;i < lsize;i++) {
			Linkbase ln = (Linkbase) linkbases.get(i);
			boolean sing = footnoteChecker.hasSingleExtendedLinkType(ln);
			if (!sing) {
				String msg = MessageCreator.createMessage(//$NON-NLS-1$
					"edgarManual.err6_9_7", //$NON-NLS-1$
					new String[] { URIUtils.getUnescapedSystemId(ln.getSystemId()) });
				reportError("6.9.7", //$NON-NLS-1$
					"All extended link elements in a single linkbase must have the same namespace and local name. ",
					msg, new Object[] { ln }, 1);
			}
		}
		return checkResult;
	}

	private boolean checkDuplicateArcs(Instance inst)
	{
		String msg = MessageCreator.createMessage("edgarManual.msg6_9_8"); //$NON-NLS-1$

		reportError("6.9.8", //$NON-NLS-1$
			"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
			msg, null, 3);
		return true;
	}

	/**
	 * Label rules 6.10.1 to 6.10.4. The standard English label of every declaration is collected
	 * for 6.10.4, while the other rules apply only to declarations used in facts or dimensions.
	 */
	private boolean checkElementLabels(final Instance inst, boolean missingCheck,
		boolean dupCheck, boolean nonEnglishBackingCheck,
		boolean dupEnglishCheck)
	{
		// With every check turned off, this returns before the taxonomy is walked.
		if (!missingCheck && !dupCheck && !nonEnglishBackingCheck && !dupEnglishCheck) {
			return true;
		}

		boolean checkResult = true;

		Set lset = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
		List lset2 = new ArrayList(lset);
		// Sorting by toString fixes the order of declarations, and so the order of reports and of
		// names within each duplicate list.
		Collections.sort(lset2, new java.util.Comparator() {

			public int compare(Object o1, Object o2)
			{
				ElementDecl d1 = (ElementDecl) o1;
				ElementDecl d2 = (ElementDecl) o2;
				return d1.toString().compareTo(d2.toString());
			}
		});

		Set usedset = new HashSet();

		List alllabl = new ArrayList();

		collectElementDecls(inst.getChildren(), usedset);

		collectDimensionDecls(inst, (Collection) usedset);

		collectLabelLanguages(inst, usedset, alllabl);

		Collections.sort(alllabl, new java.util.Comparator() {

			public int compare(Object o1, Object o2)
			{
				String l1 = (String) o1;
				String l2 = (String) o2;
				if (l1 == null) {
					return -1;
				}
				if (l2 == null) {
					return 1;
				}
				return l1.compareTo(l2);
			}
		});

		List nonEnList = new ArrayList();
		int labsize = alllabl.size();
		for (int i = 0;i < labsize;i++) {
			String lang = (String) alllabl.get(i);
			// Any language starting with "en" counts as English, so "en-US" and "en-GB" both
			// qualify. Each other language is kept once; for example, de, en-US, fr, de gives de,
			// fr.
			if (!lang.startsWith("en") && !nonEnList.contains(lang)) {
				nonEnList.add(lang);
			}
		}

		// link type 4: concept-label relationships
		RoleExtractor roleExt = new RoleExtractor();
		roleExt.loadXLinkRoles(inst.getTaxonomySet());
		List linkList = roleExt.getXLinkRoles((short) 4);
		List arcList = roleExt.getArcroles((short) 4);
		List resList = roleExt.getResourceRoles((short) 4);

		Map dupEnLabelLinkModelMap = new TreeMap();
		Map enLabelLinkModelMap = new HashMap();

		int lsize2 = lset2.size();
		for (int i = 0;i < lsize2;i++) {
			ElementDecl decl = (ElementDecl) lset2.get(i);
			// Looks up the en-US standard label in the standard link role. This runs before the
			// usedset filter, so duplicate English labels are found across the whole DTS.
			LinkModelList allList = decl.getResourceLinkModels((short) 4,
				resourceFilter, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
				"http://www.xbrl.org/2003/role/label", "en-US");

			if (allList.size() > 0) {
				ResourceLinkModel lm = (ResourceLinkModel) allList.get(0);
				Label label = (Label) lm.getResource();
				String lstring = label.getLabelElementsAsString();
				// The first declaration with a given label text is remembered. On the second, a
				// duplicate list is created and seeded with the first, so each list holds every
				// declaration sharing that text, in sorted order.
				if (!enLabelLinkModelMap.containsKey(lstring)) {
					enLabelLinkModelMap.put(lstring, lm);
				} else {
					List dupList = (List) dupEnLabelLinkModelMap.get(lstring);
					if (dupList == null) {
						dupList = new ArrayList(5);
						dupEnLabelLinkModelMap.put(lstring, dupList);
						dupList.add(enLabelLinkModelMap.get(lstring));
					}
					dupList.add(lm);
				}
			}

			// The remaining checks apply only to declarations used in facts or dimensions.
			if (!usedset.contains(decl)) {
				continue;
			}

			if (missingCheck) {
				// An empty list means no en-US standard label was found for this declaration.
				if (allList.size() == 0) {
					checkResult = false;
					String msg = MessageCreator.createMessage(//$NON-NLS-1$
						"edgarManual.err6_10_1_setlabel", new String[] { getQualifiedName(decl) });
					reportError("6.10.1", //$NON-NLS-1$
						"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
						msg, new ElementDecl[]{ decl }, 1);
				}
			}

			// Tries every link role, arcrole and resource role seen in the taxonomy. Combinations
			// for which the declaration has no labels are skipped.
			int irsize = linkList.size();
			for (int r = 0;r < irsize;r++) {
				String lrole = (String) linkList.get(r);
				int sarcsize = arcList.size();
				for (int s = 0;s < sarcsize;s++) {
					String arole = (String) arcList.get(s);
					int irsize2 = resList.size();
					for (int t = 0;t < irsize2;t++) {
						String rrole = (String) resList.get(t);
						if (rrole == null) {
							continue;
						}
						LinkModelList lmlist = decl.getResourceLinkModels((short) 4,
							resourceFilter, lrole, arole, rrole, null);
						if (lmlist.size() == 0) {
							continue;
						}

						boolean foundEn = false;
						int jsize = alllabl.size();
						for (int j = 0;j < jsize;j++) {
							String lang = (String) alllabl.get(j);
							LinkModelList alpList = decl.getResourceLinkModels((short) 4,
								resourceFilter, lrole, arole, rrole, lang);
							// foundEn becomes true once any language that is not in nonEnList,
							// meaning one starting with "en", has a label for this combination.
							if (alpList.size() > 0 && !foundEn && !nonEnList.contains(lang)) {
								foundEn = true;
							}
							// More than one label for the same role combination and language
							// breaks rule 6.10.2.
							if (alpList.size() > 1) {
								if (dupCheck) {
									checkResult = false;
									String msg = MessageCreator.createMessage(//$NON-NLS-1$
										"edgarManual.err6_10_2_duplicatelabel",
										new String[] { getQualifiedName(decl), rrole, lang });
									reportError("6.10.2", //$NON-NLS-1$
										"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
										msg, new ElementDecl[] { decl }, 1);
								}
							} else if (alpList.size() == 0) {
								// A missing label in a language used elsewhere is reported only
								// for declarations owned by a schema in schemas.
								if (dupCheck && schemas.contains(decl.getOwnerXMLSchema())) {
									checkResult = false;
									String msg = MessageCreator.createMessage(//$NON-NLS-1$
										"edgarManual.err6_10_2",
										new String[] { getQualifiedName(decl), rrole, lang });
									reportError("6.10.2", //$NON-NLS-1$
										"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
										msg, new ElementDecl[] { decl }, 1);
								}
							}
						}

						// Labels exist for this combination, but none of them is in an English
						// language.
						if (nonEnglishBackingCheck && !foundEn) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_10_3",
								new String[] { getQualifiedName(decl), rrole });
							reportError("6.10.3", //$NON-NLS-1$
								"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
								msg, new ElementDecl[] { decl }, 1);
						}
					}
				}
			}
		}

		// One 6.10.4 report is made per shared label text. The TreeMap keeps these reports in
		// label order.
		if (dupEnglishCheck && dupEnLabelLinkModelMap.size() > 0) {
			checkResult = false;
			Iterator keys = dupEnLabelLinkModelMap.entrySet().iterator();
			while (keys.hasNext()) {
				Map.Entry entry = (Map.Entry) keys.next();
				String key = (String) entry.getKey();
				List list = (List) entry.getValue();
				StringBuffer nameList = new StringBuffer();
				int sizedup = list.size();
				for (int i = 0;i < sizedup;i++) {
					// For these link models the anchor is the element declaration that carries the
					// label.
					ElementDecl decl = (ElementDecl) ((ResourceLinkModel) list.get(i)).getAnchor();
					if (i > 0) {
						nameList.append(", ");
					}
					nameList.append("'");
					nameList.append(getQualifiedName(decl));
					nameList.append("'");
				}

				Object[] obj = list.toArray();
				// Declarations owned by a schema in schemas are moved to the front of the reported
				// objects. The name list above was built earlier, so it keeps the sorted
				// declaration order.
				Arrays.sort(obj, new Comparator() {

					public int compare(Object o1, Object o2)
					{
						ResourceLinkModel rm1 = (ResourceLinkModel) o1;
						ResourceLinkModel rm2 = (ResourceLinkModel) o2;
						ElementDecl d1 = (ElementDecl) rm1.getAnchor();
						ElementDecl d2 = (ElementDecl) rm2.getAnchor();
						if (schemas.contains(d1.getOwnerXMLSchema())) {
							return -1;
						}
						if (schemas.contains(d2.getOwnerXMLSchema())) {
							return 1;
						}
						return 0;
					}
				});

				String msg = MessageCreator.createMessage(//$NON-NLS-1$
					"edgarManual.err6_10_4", new String[] { key, nameList.toString() });
				reportError("6.10.4", //$NON-NLS-1$
					"The DTS of an instance must have no distinct elements having the same English standard label.",
					msg, obj, 1);
			}
		}
		return checkResult;
	}
}
