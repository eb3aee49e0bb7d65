package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV14 implements EDGARManualValidator {
	private static final HashSet knownNames;

	private List schemas = null;
	private List calculationLinkbases2 = null;

	private ValidationState cachedState = null;
	private SQLXBRLQuery query = null;
	private DimensionalInstance dimensionalInstance = null;

	private ERXL erxl;
	private String warningMessage;

	private Set elementSet;

	private ResourceLinkFilter documentationLabelFilter;
	private ResourceLinkFilter labelFilter;

	/**
	 * Gathers the declarations of all items and tuples below the list into set, recursing into
	 * tuple children so nested items are included. The contains test keeps duplicates out even
	 * when set is a List.
	 */
	private void collectElementDecls(InstanceElementList list, Collection set) {
		int l = list.size();

		for (int i = 0; i < l; i++) {
			InstanceElement ie = list.get(i);

			switch (ie.getElementType()) {
				case 2: {
					NumericItem item = (NumericItem) ie;
					ElementDecl decl = item.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					break;
				}
				case 3: {
					NonNumericItem item = (NonNumericItem) ie;
					ElementDecl decl = item.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					break;
				}
				case 4: {
					Tuple t = (Tuple) ie;
					ElementDecl decl = t.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					collectElementDecls(ie.getChildren(), set);
					break;
				}
				// Elements of any other kind add nothing themselves, but their children are still
				// searched.
				default: {
					collectElementDecls(ie.getChildren(), set);
				}
			}
		}
	}

	/**
	 * Adds the dimension declarations used in segment and scenario members. Explicit members also
	 * add their domain member; typed members add only the dimension. Nothing is added when no
	 * dimensional instance is set.
	 */
	private void collectDimensionDecls(Instance instance, Collection set) {
		if (dimensionalInstance == null) {
			return;
		}

		DimensionalContextList dcl = dimensionalInstance.getDimensionalContexts();
		int size = dcl.size();

		for (int i = 0; i < size; i++) {
			DimensionalContext dc = dcl.get(i);
			ExplicitMemberElement eme = null;
			TypedMemberElement tme = null;
			ElementDecl decl = null;

			ContextSubElementList csl = dc.getSegmentElements();
			int segmentSize = csl.size();

			for (int j = 0; j < segmentSize; j++) {
				ContextSubElement cse = csl.get(j);
				ContextSubElementType cselementType = cse.getType();

				if (cselementType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					eme = (ExplicitMemberElement) cse;
					decl = eme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}

					decl = eme.getDomainMemberDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else if (cselementType.equals(ContextSubElementType.TYPED_MEMBER)) {
					tme = (TypedMemberElement) cse;
					decl = tme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else { // other sub-elements are ignored
					;
				}
			}

			csl = dc.getScenarioElements();
			int scenarioSize = csl.size();

			for (int j = 0; j < scenarioSize; j++) {
				ContextSubElement cse = csl.get(j);
				ContextSubElementType cselementType = cse.getType();

				if (cselementType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					eme = (ExplicitMemberElement) cse;
					decl = eme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}

					decl = eme.getDomainMemberDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else if (cselementType.equals(ContextSubElementType.TYPED_MEMBER)) {
					tme = (TypedMemberElement) cse;
					decl = tme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else { // other sub-elements are ignored
					;
				}
			}
		}
	}

	/**
	 * Appends to list each distinct xml:lang of the labels of the given declarations, in the order
	 * first met.
	 */
	private void collectLabelLanguages(Instance instance, Collection set, List list) {
		LabelLink ll = instance.getTaxonomySet().getLabelLink();

		for (Iterator i = set.iterator(); i.hasNext();) {
			ElementDecl decl = (ElementDecl) i.next();
			LinkModelList llml = ll.getResourceModels(decl, labelFilter, null, null, null, null);
			int size = llml.size();

			for (int j = 0; j < size; j++) {
				ResourceLinkModel rlm = (ResourceLinkModel) llml.get(j);
				Label label = (Label) rlm.getResource();
				String xmlLang = label.getLanguage();

				if (!list.contains(xmlLang)) {
					list.add(xmlLang);
				}
			}
		}
	}

	/**
	 * Checks every label linkbase for definitions of elements defined in a
	 * standard taxonomy.
	 */
	private boolean validateLabelLinkbases(Instance instance) {
		boolean ret = true;
		// Every linkbase is checked even after a failure, so all offending linkbases are reported.
		List list = getLinkbasesForType((short) 4, instance);

		for (int i = 0, ii = list.size(); i < ii; i++) {
			Linkbase labelLinkbase = (Linkbase) list.get(i);

			if (!(checkLinkbaseDocumentationDefinitions(labelLinkbase, instance))) {
				ret = false;
			}
		}

		return ret;
	}

	/*
	 * A label linkbase must not have a definition for an element defined in a
	 * standard taxonomy.
	 */
	private boolean checkLinkbaseDocumentationDefinitions(Linkbase l, Instance instance) {
		boolean ret = true;
		XLinkDeclList xdl = l.getXLinkDecls();

		for (int i = 0, ii = xdl.size(); i < ii; i++) {
			LinkInformationList lil = xdl.get(i).getLinkInformationList();

			for (int j = 0, jj = lil.size(); j < jj; j++) {
				LinkInformation li = lil.get(j);
				String destRole = li.getDestLocator().getRole();

				if ("http://www.xbrl.org/2003/role/documentation".equals(destRole)) {
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();

					// Only sources that resolve to an element declaration are checked; other
					// anchors are ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl decl = (ElementDecl) anchor;

						// An element whose schema isSupportedSchema rejects has a documentation
						// label defined here, which 6.10.5 forbids.
						if (!(isSupportedSchema(decl.getOwnerXMLSchema(), instance))) {
							String qName = getQualifiedName(decl);

							String id = "6.10.5";
							String deftr =
									"A label linkbase must not have a definition for an element defined in a standard taxonomy.";
							String msgId = "edgarManual.err6_10_5";
							String msgArgs[] = {qName, URIUtils.getUnescapedSystemId(l.getSystemId())};
							String errMsg = MessageCreator.createMessage(msgId, msgArgs);
							reportMessage(id, deftr, errMsg, new Linkbase[] { l }, 1);
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Each flag enables one group of checks: xml the 6.10.6 text rules, additional the 6.10.8
	 * whitespace rules. With all three off nothing is read and the check passes.
	 */
	private boolean checkLabelText(Instance ins, boolean xml, boolean compatibility, boolean additional) {
		if (!xml && !compatibility && !additional) {
			return true;
		}

		boolean ret = true;
		LabelLink ll = ins.getTaxonomySet().getLabelLink();
		AnchorList al = ll.getAnchors();
		int l = al.size();

		for (int i = 0; i < l; i++) {
			Anchor anchor = al.get(i);
			LinkModelList llml = ll.getResourceModels(anchor, labelFilter, null, null, null, null);
			int m = llml.size();

			for (int j = 0; j < m; j++) {
				ResourceLinkModel rlm = (ResourceLinkModel) llml.get(j);
				LinkInformation li = rlm.getLinkInformation();

				// Only labels whose owner document is in calculationLinkbases2 are checked; labels
				// from any other document are never examined here.
				if (this.calculationLinkbases2.contains(li.getOwnerDocument())) {
					Label l2 = (Label) rlm.getResource();
					String text = l2.getLabelElementsAsString();

					// Null and empty texts are skipped, which also keeps the charAt(0) and
					// charAt(length - 1) below from failing on an empty string.
					if (text != null && text.length() > 0) {
						String role = li.getDestLocator().getRole();

						// Documentation-role labels are exempt from the 6.10.6 rules but still go
						// through the 6.10.8 whitespace checks when additional is set.
						if (!("http://www.xbrl.org/2003/role/documentation".equals(role)) && xml) {
							// Length is counted in UTF-16 units, so a text of exactly 511
							// characters is already reported as too long.
							if (text.length() < 511) {
								int k = text.length();

								// The loop stops at the first offending character, so a label gets
								// at most one special-character report however many such
								// characters it holds.
								for (int ii = 0; ii < k; ii++) {
									char c = text.charAt(ii);

									// check for '<' or non-ASCII characters
									if (c == 60 || c > 127) {
										ret = false;

										String id = "6.10.6";
										String deftr =
												"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
										String msgId = "edgarManual.err6_10_6_specialchar";
										String msgArgs[] = {text};
										String errMsg = MessageCreator.createMessage(msgId, msgArgs);
										reportMessage(id, deftr, errMsg,
												new LinkModel[] { li.getOwnerLinkModel() },
												1);

										break;
									}
								}

								// CR, LF and tab are mapped to spaces first, so "a\t b" and
								// "a\r\n" both count as consecutive whitespace, not only two
								// literal spaces.
								if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
									ret = false;

									String id = "6.10.6";
									String deftr =
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
									String msgId = "edgarManual.err6_10_6_consecutivespaces";
									String msgArgs[] = {text};
									String errMsg = MessageCreator.createMessage(msgId, msgArgs);
									reportMessage(id, deftr, errMsg,
											new LinkModel[] { li.getOwnerLinkModel() },
											1);

									break;
								}
							} else {
								ret = false;

								String id = "6.10.6";
								String deftr =
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
								String msgId = "edgarManual.err6_10_6_toolong";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}
						}

						if (additional) {
							char c = text.charAt(0);

							// check leading whitespace
							if (c == 9 || c == 10 || c == 13 || c == ' ') {
								ret = false;

								String id = "6.10.8";
								String deftr = "The text of link:label must not have leading or trailing XML whitespace.";
								String msgId = "edgarManual.err6_10_8_pred";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}

							c = text.charAt(text.length() - 1);

							// check trailing whitespace
							if (c == 9 || c == 10 || c == 13 || c == ' ') {
								ret = false;

								String id = "6.10.8";
								String deftr = "The text of link:label must not have leading or trailing XML whitespace.";
								String msgId = "edgarManual.err6_10_8_follow";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
			}
		}

		return ret;
	}

	private boolean checkLineItemLabel(Instance ins) {
		String id = "6.11.1";
		String deftr =
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		// Rules that cannot be tested automatically only post a note at level 3 and always return
		// true, so they never fail validation. The same holds for the other not-testable checks
		// below.
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkParentheticalLabel(Instance ins) {
		String id = "6.11.2";
		String deftr =
				"Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkNumericItemLabelUnits(Instance ins) {
		String id = "6.11.3";
		String deftr =
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ";
		String msgId = "edgarManual.msgNotTestableQueryCanHelp";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkTotalLabel(Instance ins) {
		String id = "6.11.4";
		String deftr =
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkMonetaryItemSignDefinition(ElementDecl decl) {
		boolean ret = false;

		// Only monetary items without a balance attribute need a documentation label to fix their
		// sign. Monetary items with a balance are never reported.
		if (decl.isMonetaryItemDecl() && decl.getBalance() == null) {
			LinkModelList roles = decl.getResourceLinkModels((short) 4, documentationLabelFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);

			if (roles.size() == 0) {
				String id = "6.11.5";
				String deftr =
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.";
				String msgId = "edgarManual.err6_11_5";
				String msgArgs[] = {getQualifiedName(decl)};
				String errMsg = MessageCreator.createMessage(msgId, msgArgs);
				reportMessage(id, deftr, errMsg, new ElementDecl[] { decl }, 1);

				ret = false;
			}
		}

		return ret;
	}

	private boolean checkNegatingLabel(Instance ins) {
		String id = "6.11.6";
		String deftr =
				"Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkPeriodTypeLabel(Instance ins) {
		String id = "6.11.7";
		String deftr =
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	private boolean checkTerseVerboseLabels(Instance ins) {
		String id = "6.11.8";
		String deftr =
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}

	/**
	 * This rule verifies that any standard taxonomy label linkbase does not appear to be included in the DTS
	 */
	private boolean checkStandardLabelLinkbases(Instance instance) {

		// With erxl available each label linkbase is tested. Without it, only the stored warning,
		// if any, is posted once at level 2.
		if (erxl != null) {
			XBRLDocumentList labelLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 4);

			for (int i = 0, ii = labelLinkbases.size(); i < ii; i++) {
				Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);

				// A linkbase is reported only when it is not in calculationLinkbases2, not
				// supported for this instance, and its system id is not listed by erxl.
				if (!(this.calculationLinkbases2.contains(labelLinkbase))) {
					if (!(isSupportedLinkbase(instance, labelLinkbase))) {
						if (!(erxl.containsSystemId(labelLinkbase.getSystemId()))) {
							String id = "6.11.9";
							String deftr =
									"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";
							String msgId = "edgarManual.warning6_11_1";
							String args[] = {URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())};
							String errMsg = MessageCreator.createMessage(msgId, args);

							reportMessage(id, deftr, errMsg,
									new Object[] { labelLinkbase },
									1
							);
						}
					}
				}
			}
		} else if (warningMessage != null) {
			String id = "6.11.9";
			String deftr = "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";

			reportMessage(id, deftr, warningMessage, null, 2);
		}

		// This rule only warns, so it never fails validation.
		return true;
	}

	private boolean checkPresentationOrderDistinct(Instance ins) {
		boolean res = true;
		String sql;
		// EXCEPT ALL removes one copy of each distinct row, so only surplus copies remain. A
		// triple that occurs three times leaves two rows, and a unique triple leaves none.
		sql = "select xlinkrole, parentelement, linkorder from presentation " +
				"except all select distinct xlinkrole, parentelement, linkorder from presentation";

		XBRLResultSet rs = executeQuery(sql);

		if (rs != null) {
			// Shared across all surplus rows, so a group of arcs with the same role, parent and
			// order is reported once. Later rows of the same group meet an already-seen link model
			// and set exists.
			Set linkModelSet = new HashSet();
			while (rs.next()) {
				res = false;

				// The linkorder column yields the Arc object itself, from which the role, parent
				// element and order value for the message are read.
				Arc arc = (Arc) rs.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel) getLinkModelForArc(arc);
				String linkRole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl e1 = (ElementDecl) rlm.getParentRelationLink().getAnchor();
				double linkOrder = arc.getOrder();

				// The link models collected here become the objects attached to the 6.12.2 report.
				XBRLResultSet rs2 = buildWhereQuery("select linkorder from presentation", rs);

				List al = new ArrayList();
				boolean exists = false;

				while (rs2.next()) {
					Arc arc2 = (Arc) rs2.getObject("linkorder");
					LinkModel lm = getLinkModelForArc(arc2);
					al.add(lm);
					if (linkModelSet.contains(lm)) {
						exists = true;
						break;
					} else {
						linkModelSet.add(lm);
					}
				}

				if (!(exists)) {
					String id = "6.12.2";
					String deftr =
							"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ";
					String msgId = "edgarManual.err6_12_2";
					String[] options = {linkRole, getQualifiedName(e1), String.valueOf(linkOrder)};
					String message = MessageCreator.createMessage(msgId, options);
					reportMessage(id, deftr, message, al.toArray(), 1);
				}
			}
		}

		return res;
	}

	private boolean checkElementsInPresentation(Instance ins) {

		boolean ret = true;
		Collection instanceElements = new HashSet();
		// Both reported items and the dimensions and members used in contexts must appear in
		// presentation, so both sources go into one set.
		collectElementDecls(ins.getChildren(), instanceElements);
		collectDimensionDecls(ins, instanceElements);
		String sql = "select distinct parentelement, element from presentation";
		XBRLResultSet rs = executeQuery(sql);

		// Without a query result the check is treated as passed rather than reporting every
		// element.
		if (rs == null) {
			return true;
		}

		// An element counts as presented whether it is the parent or the child of a relationship,
		// so both columns are removed.
		while (rs.next()) {
			instanceElements.remove((ElementDecl) rs.getObject("element"));
			instanceElements.remove((ElementDecl) rs.getObject("parentelement"));
		}

		if (!(instanceElements.isEmpty())) {
			ret = false;
			String id = "6.12.3";
			String deftr =
					"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ";
			String msgId = "edgarManual.err6_12_3";
			List errorList = new ArrayList(instanceElements);
			// Sorting by id gives a stable report order. Elements without an id are placed first.
			Collections.sort(errorList, new Comparator() {
				public int compare(Object o1, Object o2) {
					ElementDecl elem1 = (ElementDecl) o1;
					ElementDecl elem2 = (ElementDecl) o2;
					String id1 = elem1.getId();
					String id2 = elem2.getId();

					if (id1 == null) {
						return -1;
					} else if (id2 == null) {
						return 1;
					}

					return id1.compareTo(id2);
				}
			});

			// One message per unpresented element, each pointing at its own declaration.
			for (int i = 0, ii = errorList.size(); i < ii; i++) {
				ElementDecl decl = (ElementDecl) errorList.get(i);
				String[] options = {getQualifiedName(decl)};
				String message = MessageCreator.createMessage(msgId, options);
				reportMessage(id, deftr, message, new Object[] { decl }, 1);
			}
		}

		return ret;
	}

	private boolean checkRootPresentationLinks(Instance ins) {
		boolean ret = true;
		LinkList rootPlinkList = ins.getTaxonomySet().getRootPresentationLinks();

		int l = rootPlinkList.size();

		// All roots are checked even after one fails, so every failing link is reported in one
		// run.
		for (int i = 0; i < l; i++) {
			PresentationLink right = (PresentationLink) rootPlinkList.get(i);
			// Each root link starts with a fresh Stack, so the path tracked for one root never
			// carries into the next.
			if (!(checkPresentationLinks(right, new Stack()))) {
				ret = false;
			}
		}
		return ret;
	}
}
