package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Checks the EDGAR Manual 6.5 rules on an instance; each check reports every violation through
 * reportError and returns false only on the cases it treats as failures.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
	private String usTypeURI = "";
	private String usDeiURI = "";
	private EDGARManualValidationOption option;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;
	private DimensionalInstance dimInstance = null;
	private ResourceLinkFilter resDoNothingFilter;
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	// Entity Information
	private boolean checkEM_6_5_21(Instance instance) {

		// Without a Required Context no fact can be tied to it, so the entity information rules
		// pass.
		if (requiredContext == null) {
			return true;
		}

		String usDeiURI = this.usDeiURI;
		boolean result = true;
		boolean tmpResult;
		String docType = getDocumentType(instance, requiredContext);
		// An unknown document type requires no elements.
		if (docType == null) {
			return true;
		}

		// String.matches needs the whole value to match, so "10" accepts only exactly "10" and
		// never "10-K" or "10-Q".
		if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityRegistrantName");
			// The sub-check runs before the && so every required element is checked and reported
			// even after an earlier one has failed.
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityCentralIndexKey");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|20-F|40-F")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityCurrentReportingStatus");
			result = result && tmpResult;
		}

		if (docType.matches("10-K")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityVoluntaryFilers");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "CurrentFiscalYearEndDate");
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "DocumentFiscalYearFocus");
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "DocumentFiscalPeriodFocus");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityFilerCategory");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|20-F")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityWellKnownSeasonedIssuer");
			result = result && tmpResult;
		}

		if (docType.matches("10-K")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityPublicFloat");
			result = result && tmpResult;
		}

		return result;
	}

	/**
	 * Exactly one non-nil fact must exist in the Required Context: none or a nil one gives
	 * "factmissing", two or more give "multifacts". ed_list stays null when the taxonomy set has
	 * no declaration for the element.
	 */
	private boolean checkEM_6_5_21_sub(Instance instance, String deiNamespace, String elementName) {
		ElementDecl ed;
		List list = getUserElementOfRequiredContext(instance, deiNamespace, elementName);
		ed = instance.getTaxonomySet().getElementDecl(deiNamespace, elementName);
		Object[] ed_list = null;
		if (ed != null) {
			ed_list = new Object[] { ed };
		}
		if (list.size() == 0) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { elementName }),
					ed_list, 1);
			return false;
		} else if (list.size() > 1) {
			reportError("6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[] { elementName }),
					ed_list, 1);
			return false;
		} else if ((((Item) list.get(0)).isNil())) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { elementName }),
					ed_list, 1);
			return false;
		}
		return true;
	}

	private boolean checkEM_6_5_22(Instance instance) {
		// This rule is reported on every call and never fails the validation.
		reportError("6.5.22", "All other elements in the dei namespace are optional.",
				MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
		return true;
	}

	private boolean checkEM_6_5_23(Instance instance) {
		String dein = usDeiURI;
		String elementName = "EntityCentralIndexKey";
		boolean result = true;
		Context context;
		InstanceElementList list = instance.getUserElementsByElementDecl(dein, elementName);
		int count = list.size();
		Item ite;
		for (int i = 0; i < count; i++) {
			ite = (Item) list.get(i);
			context = ite.getContext();
			// Contexts are compared by identity; when there is no Required Context, every
			// EntityCentralIndexKey fact is compared with its own context.
			if (context == requiredContext || requiredContext == null) {
				if (context != null) {
					String s1 = ite.getSpecifiedValue();
					String vPart = context.getEntity().getIdentifier().getValue();

					// The match is exact and case-sensitive, so "0000123456" and "123456" differ;
					// a nil fact (null value) never matches.
					if (!vPart.equals(s1)) {
						if (s1 == null) {
							// The placeholder is only for the message text.
							s1 = "(nil)";
						}
						reportError(
								"6.5.23",
								"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
								MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { s1, vPart }),
								new Item[] { ite }, 1);
						result = false;
					}
				}
			}
		}
		return result;
	}

	private boolean checkEM_6_5_24(Instance instance) {
		String off = option.getOfficialRegistrantName();
		// Without an official name to compare against, the rule is skipped with a notice and
		// passes.
		if (off == null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
			return true;
		}

		String dein = usDeiURI;
		String elementName = "EntityRegistrantName";
		boolean result = true;
		InstanceElementList list = instance.getUserElementsByElementDecl(dein, elementName);
		int count = list.size();
		Item ite;
		for (int i = 0; i < count; i++) {
			ite = (Item) list.get(i);
			// If requiredContext is null, only facts with no context match here.
			if (ite.getContext() == requiredContext) {
				if (ite.getSpecifiedValue() != null) {
					String s1 = ite.getSpecifiedValue();
					// Case-insensitive prefix: an official name "Example Co" accepts "EXAMPLE CO
					// INC" but not "The Example Co".
					if (!s1.toUpperCase().startsWith(off.toUpperCase())) {
						reportError(
								"6.5.24",
								"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
								MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { s1, off }),
								new Item[] { ite }, 1);

						result = false;
					}
				}
			}
		}
		return result;
	}

	private boolean checkEM_6_5_25(Instance instance) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				// Only element types 2 and 3 are cast to Item; other kinds are never reported.
				if (element.getElementType() == 3
						|| element.getElementType() == 2) {
					ElementDecl ed = ((Item) element).getElementDecl();
					// Restrictions count too, in either the us-types namespace or the DTR
					// non-numeric namespace.
					if (isRestrictedItemType(ed, usTypeURI, "domainItemType")
							|| isRestrictedItemType(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
						return true;
					}
				}
				return false;
			}
		});
		// Fails when any such fact exists; each one is reported separately.
		boolean result = (list.size() == 0);
		int count = list.size();
		Item i;
		for (int t = 0; t < count; t++) {
			i = (Item) list.get(t);
			reportError(
					"6.5.25",
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
					MessageCreator.createMessage("edgarManual.err6_5_25",
							new String[] { getElementDeclQName(i.getElementDecl()),
									(i.getContext() != null) ? i.getContext().getId() : "null" }), new Item[] { i }, 1);
		}
		return result;
	}

	private boolean checkEM_6_5_26(Instance instance) {
		boolean result = true;
		String dein = usDeiURI;
		boolean causeError;
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null) {
			return true;
		}
		// Segments cannot be read without the dimensional view, so the rule passes.
		if (dimInstance == null) {
			return true;
		}
		if (docType.matches("10-K|10-Q|20-F|40-F")) {
			causeError = checkEM_6_5_26_sub(instance, dein, "EntityCommonStockSharesOutstanding");
			result = result && causeError;
		}
		return result;
	}

	/**
	 * Counts the non-nil facts: a fact with no segment is the single class-less fact, and only one
	 * is allowed. A fact whose segment is exactly one explicit member on StatementClassOfStockAxis
	 * is counted and its member collected. Any other segment is not counted.
	 */
	private boolean checkEM_6_5_26_sub(Instance instance, String deiNamespace, String elementName) {
		InstanceElementList list = instance.getUserElementsByElementDecl(deiNamespace, elementName);
		ElementDecl ed = instance.getTaxonomySet().getElementDecl(deiNamespace, elementName);
		Object[] ed_list = null;
		if (ed != null) {
			ed_list = new Object[] { ed };
		}
		if (list.size() == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ed_list, 1);
			return false;
		}

		Item i;
		ContextSubElementList subList;
		ContextSubElement subElem;
		ExplicitMemberElement expMem;

		int count = 0;
		boolean nonClassOfStock = false;
		Set uniqueMember = new HashSet(5);

		for (int k = 0, s = list.size(); k < s; k++) {
			i = (Item) list.get(k);
			if (i.isNil()) {
				continue;
			}

			Context cxt = i.getContext();
			if (cxt != null) {
				subList = dimInstance.getDimensionalContext(cxt).getSegmentElements();
				if (subList.size() == 0) {
					// NON CLASS OF STOCK SEGMENT
					if (nonClassOfStock) {
						reportError(
								"6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ed_list, 1);
						// A second fact without a segment ends the check at once.
						return false;
					} else {
						nonClassOfStock = true;
						count++;
					}
				} else if (subList.size() == 1) {
					subElem = subList.get(0);
					if (subElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {

						expMem = (ExplicitMemberElement) subElem;
						if ("StatementClassOfStockAxis".equals(expMem.getDimensionItemDecl().getName())) {
							uniqueMember.add(expMem.getDomainMemberDecl());
							count++;
						}
					}
				}
			}
		}
		// Every fact was nil, had no context or had a segment that does not count.
		if (count == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ed_list, 1);
			return false;
		}

		else if (count == 1 && !nonClassOfStock) {
			// A single class-of-stock fact with no class-less fact is reported here.
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), ed_list, 1);
		} else if (count > 1 && uniqueMember.size() != count) {
			// The class-less fact adds to count but not to uniqueMember. Example: one class-less
			// fact plus facts for members A and B gives count 3 and set size 2. Two facts for A
			// give count 2 and size 1.
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
					ed_list, 1);
		}

		// Only the missing-fact and duplicate class-less cases return false; the two reports above
		// leave the result true.
		return true;
	}

	// Footnote Links
	private boolean checkEM_6_5_28__31(Instance instance, boolean b6_5_28, boolean b6_5_29, boolean b6_5_30, boolean b6_5_31) {
		// When every flag is false, the footnote link is not read at all.
		if (!b6_5_28 && !b6_5_29 && !b6_5_30 && !b6_5_31) {
			return true;
		}

		boolean result = true;
		FootnoteLink fl = instance.getFootnoteLink();
		AnchorList anchors = fl.getAnchors();
		LinkModelList list;
		LinkModel model;
		Arc arc;
		int mCount;

		// アンカーループ
		for (int r = 0, o = anchors.size(); r < o; r++) {
			// Each anchor can lead to several footnote resources, and each one is checked on its
			// own.
			list = fl.getResourceModels(anchors.get(r), resDoNothingFilter, null, null, null, null);
			mCount = list.size();
			// リソースループ
			for (int t = 0; t < mCount; t++) {
				model = list.get(t);
				LinkInformation li = model.getLinkInformation();

				arc = li.getArc();
				Locator src = li.getSrcLocator();
				Locator dest = li.getDestLocator();

				if (b6_5_28) {
					String role = dest.getRole();
					// A missing role is a violation as well as a role other than the standard
					// footnote role.
					if (role == null || (role != null && !"http://www.xbrl.org/2003/role/footnote".equals(dest.getRole()))) {
                        result = false;
						String errorMsg;
						if (role == null) {
							errorMsg = "(not specified)";
						} else {
							errorMsg = "'" + role + "'"; //$NON-NLS-1$
						}
						String appendixMsg;
						appendixMsg = "role : " + errorMsg + ", xlink:label : '" + src.getLabel() + "'";
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] { "http://www.xbrl.org/2003/role/footnote", appendixMsg }),
								new LinkModel[] { li.getOwnerLinkModel() },1);
					}
				}

					// Checking for 6.5.29
					if(b6_5_29) {
					// Any role on the locator is reported, whatever its value.
					if (src.getRole() != null) {
                        result = false;
						String appendixMsg;
						appendixMsg = "role : '" + src.getRole() + "' xlink:label : '" + src.getLabel() + "'";
						reportError(
								"6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { appendixMsg }),
								new LinkModel[] { li.getOwnerLinkModel() },1);
					}
					}
				// Checking for 6.5.30
				if(b6_5_30) {
					String dtsArcrole = arc.getArcrole();
					// An absent arcrole, or one that resolves to no arcroleType, is not reported.
					// Only arcroles declared in a schema outside the standard set are reported.
					if (dtsArcrole != null) {
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if (arcroleType != null) {
							String systemid = arcroleType.getOwnerXMLSchema().getSystemId();
							if (!stdSchemaManager.isStandardTaxonomySystemId(systemid)) {
								String appendixMsg;
								appendixMsg = "arcrole : '" + dtsArcrole + " xlink:from :'" + src.getLabel()
										+ "' xlink:to : '" + dest.getLabel() + "'";
								// This report does not change the returned result, unlike 6.5.28
								// and 6.5.29.
								reportError(
										"6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { appendixMsg }),
										new LinkModel[] { li.getOwnerLinkModel() },1);
							}
						}
					}
				}
			} // End of resource loop
		} // End of anchor loop
		return result;
	}

	// Footnote Links
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			// The DOM validator reads the document again. An IOException or SAXException there
			// becomes a single report and a failure.
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] err = this.domValidator.getInvalidFootnoteLinkChildElement();
			for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement err1 : err) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27",
								new String[] { err1.getXLinkRole(), err1.getElementName() }), new Object[] { instance }, 1);
			}
			// Passes only when no footnoteLink has an invalid child.
			return err.length == 0;
		} catch (IOException e) {
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		}
	}

}
