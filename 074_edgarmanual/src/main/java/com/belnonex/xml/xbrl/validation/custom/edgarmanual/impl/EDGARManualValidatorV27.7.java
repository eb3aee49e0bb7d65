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

public class EDGARManualValidatorV27 implements EDGARManualValidator {
	private EDGARManualDOMValidator domValidator;
	private EDGARManualValidationOption option;

	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	private Context requiredContext = null;

	/** This is type URI of	custom item type */
	private String usTypeURI = "";

	/** This is namespace URI of dei */
	private String usDeiURI = "";

	/** Dimensional view of the instance */
	private DimensionalInstance dimInstance = null;

	private ResourceLinkFilter resDoNothingFilter;

	/**
	 * validation of EDGAR Manual specification 6.5.21
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_21(Instance instance) {

		// With no Required Context there is nothing to check facts against, so rule 6.5.21 passes
		// without reading the document type.
		if (requiredContext == null)
			return true;

		// namespace URI of dei
		String uri = usDeiURI;
		boolean ok = true;
		//get document type name from DocumentType element in Instance.
		String doctype = getDocumentType(instance, requiredContext);
		// if document type is nil, skip check this spec.
		if(doctype == null)
			return true;

		// String.matches must match the whole value, so an amended type such as "10-K/A" runs none
		// of these checks, and "POS AM" must contain a single space.
		if (doctype.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")) {
			// Each sub check is run into b before it is combined, so every missing element is
			// reported. Writing ok = ok && check(...) would skip the remaining checks after the
			// first failure.
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityRegistrantName");
			ok = ok && b;
			b = checkEM_6_5_21_sub(instance, uri,
					"EntityCentralIndexKey");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT|20-F|40-F")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityCurrentReportingStatus");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityVoluntaryFilers");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"CurrentFiscalYearEndDate");
			ok = ok && b;
			b = checkEM_6_5_21_sub(instance, uri,
					"DocumentFiscalYearFocus");
			ok = ok && b;
			b = checkEM_6_5_21_sub(instance, uri,
					"DocumentFiscalPeriodFocus");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT|10-Q|10-QT|20-F|10|S-1|S-3|S-4|S-11|POS AM")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityFilerCategory");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT|20-F")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityWellKnownSeasonedIssuer");
			ok = ok && b;
		}

		if (doctype.matches("10-K|10-KT")) {
			boolean b = checkEM_6_5_21_sub(instance, uri,
					"EntityPublicFloat");
			ok = ok && b;
		}

		return ok;
	}

	/**
	 * 6.5.21に関するチェックの下請け。
	 * @param instance チェック対象のインスタンス。
	 * @param uri 名前空間URI。
	 * @param name ローカル名。
	 * @return RequiredContextを持つNon-NIL Factがちょうど1つ存在するときだけtrue。
	 */
	private boolean checkEM_6_5_21_sub(Instance instance, String uri, String name) {
		// target stays null when the taxonomy has no declaration for the name, and the error is
		// then reported without a target object.
		List facts = getUserElementOfRequiredContext(instance, uri, name);
		// get element decl of this name
		ElementDecl elem = instance.getTaxonomySet().getElementDecl(uri, name);
		Object[] target = null;
		if (elem != null) {
			target = new Object[1];
			target[0] = elem;
		}
		// if fact was not found
		if (facts.size() == 0) {
			reportError("6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
					new String[]{ name }),
					target, 1);
			return false;
		} else if (facts.size() > 1) {						// if there is multiple facts
			reportError("6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
					new String[]{ name }),
					target, 1);
			return false;
		} else {
			// A single nil fact gets the same "factmissing" message as an absent fact, because a
			// nil value does not count as the required non-empty fact.
			if(((Item)facts.get(0)).isNil()){									// if the fact was nil
				reportError("6.5.21",
						"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
						MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
						new String[]{ name }),
						target, 1);
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * validation of EDGAR Manual specification 6.5.22
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_22(Instance instance) {
		// This rule is only reported as information and never fails.
		reportError("6.5.22",
					"All other elements in the dei namespace are optional.",
					MessageCreator.createMessage("edgarManual.err6_5_22"),
					null,
					3);
		return true;
	}

	/**
	 * validation of EDGAR Manual specification 6.5.23
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_23(Instance instance) {
		// namespace URI of dei
		String uri = usDeiURI;

		boolean ok = true;
		InstanceElementList list = instance.getUserElementsByElementDecl(
				uri, "EntityCentralIndexKey");
		int size = list.size();
		for (int i = 0; i < size; i ++) {
			Item item = (Item)list.get(i);
			Context cx = item.getContext();
			// With no Required Context, every EntityCentralIndexKey fact is compared against the
			// identifier of its own context.
			if ((cx == requiredContext) || (requiredContext == null)) {
				// cx = null
				if (cx == null)
					continue;
				String ciks = item.getSpecifiedValue();		// CIK
				String cik = cx.getEntity().getIdentifier().getValue();
				// The comparison is exact, with no trimming or case folding. A nil fact gives a
				// null ciks, which never equals cik and is shown as "(nil)".
				if (! cik.equals(ciks)) {
					if (ciks == null)
						ciks = "(nil)";
					reportError("6.5.23",
							"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
							MessageCreator.createMessage("edgarManual.err6_5_23",
							new String[]{ ciks, cik }),
							new Item[]{ item }, 1);
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * validation of EDGAR Manual specification 6.5.24
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_24(Instance instance) {
		// get registrant name that corresponds to CIK.
		String officialName = option.getOfficialRegistrantName();
		// When no official name is available, an informational message is reported and the rule
		// passes.
		if(officialName == null) {
			// if could not get official registrant name, skip this check.
			reportError("6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
					null,
					3);
			return true;
		}

		// namespace URI of dei
		String uri = usDeiURI;

		boolean ok = true;
		InstanceElementList list = instance.getUserElementsByElementDecl(
				uri, "EntityRegistrantName");
		int size = list.size();
		for (int i = 0; i < size; i ++) {
			Item item = (Item)list.get(i);
			Context cx = item.getContext();
			// Only facts in the Required Context are checked. A nil name is skipped rather than
			// reported.
			if (cx == requiredContext) {
				String name = item.getSpecifiedValue();		// registrant name
				if (name == null) {
					continue;
				} else {
					// Both sides are upper-cased, so the prefix test ignores case. For example,
					// official "ABC CORP" accepts "Abc Corp Inc" but rejects "ABC Co".
					if (! name.toUpperCase().startsWith(officialName.toUpperCase())) {
						reportError("6.5.24",
								"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
								MessageCreator.createMessage("edgarManual.err6_5_24",
								new String[]{ name, officialName }),
								new Item[]{ item }, 1);
						ok = false;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * validation of EDGAR Manual specification 6.5.25
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_25(Instance instance) {
		InstanceElementList instanceElementList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				if ((element.getElementType() == 3)
						|| (element.getElementType() == 2)) {
					Item item3 = (Item)element;
					ElementDecl elementDecl3 = item3.getElementDecl();
					// USType Check
					if (isRestrictedItemType(elementDecl3, usTypeURI, "domainItemType")) return true;
					// Non-Numeric Check
					if (isRestrictedItemType(elementDecl3,
							"http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) return true;
				}
				return false;
			}
		});

		// The rule passes only when no fact has a domainItemType-derived type. Each offending fact
		// is still reported below.
		boolean ok = (instanceElementList.size() == 0) ? true : false;
		for (int i = 0; i < instanceElementList.size(); i ++ ) {
			Item item = (Item)instanceElementList.get(i);
			reportError("6.5.25",
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
					MessageCreator.createMessage("edgarManual.err6_5_25",	new String[]{ getElementDeclQName(item.getElementDecl()),
					(item.getContext() != null ? item.getContext().getId() : "null") }),
					new Item[] { item }, 1);
		}

		return ok;
	}

	/**
	 * validation of EDGAR Manual specification 6.5.26
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_26(Instance instance) {
		// namespace URI of dei
		String usUri = usDeiURI;
		boolean ok = true;
		//get document type name from DocumentType element in Instance.
		String doctype = getDocumentType(instance, requiredContext);
		// if document type is nil, skip check this spec.
		if(doctype == null)
			return true;

		// non-dimensional case
		if(dimInstance == null)
			return true;

		if (doctype.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")) {
			boolean b = checkEM_6_5_26_sub(instance, usUri,
					"EntityCommonStockSharesOutstanding");
			ok = ok && b;
		}

		return ok;
	}

	/**
	 * 6.5.26に関するチェックの下請け。
	 * @param instance チェック対象のインスタンス。
	 * @param uri 名前空間URI。
	 * @param name ローカル名。
	 * @return 有効なFactが見つからないとき、またはセグメントなしのFactが複数あるときfalse。
	 */
	private boolean checkEM_6_5_26_sub(Instance instance, String uri, String name) {
		InstanceElementList facts = instance.getUserElementsByElementDecl(uri, name);
		// get element decl of this name
		ElementDecl elem = instance.getTaxonomySet().getElementDecl(uri, name);
		Object[] target = null;
		if (elem != null) {
			target = new Object[1];
			target[0] = elem;
		}
		// if fact was not found
		if (facts.size() == 0) {
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
					null),
					target, 1);
			return false;
		} else {
			// This counts the no-segment fact (at most one, since a second one returns at once)
			// plus each fact whose only segment child is an explicit member of
			// StatementClassOfStockAxis. Facts with any other segment are ignored.
			int noSegmentFactCount = 0;
			boolean withoutSegmentFound = false;
			// The set keeps distinct member declarations, so a repeated class-of-stock member
			// collapses and the size check below finds it.
			Set explicitMembers = new HashSet(5);

			int size = facts.size();
			for (int i = 0; i < size; i++) {
				Item item = (Item)facts.get(i);
				// Nil facts and facts without a context are not counted toward either the
				// unsegmented or the class-of-stock case.
				if (item.isNil()) continue;
				Context context = item.getContext();
				if (context == null) continue;
				ContextSubElementList sgcl = dimInstance.getDimensionalContext(context).getSegmentElements();
				if (sgcl.size() == 0) {
					if (withoutSegmentFound) {
						reportError("6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
								MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
								target, 1);
						return false;
					} else {
						withoutSegmentFound = true;
						noSegmentFactCount++;
					}
				} else if (sgcl.size() == 1) {
					ContextSubElement cse = sgcl.get(0);
					if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
						ExplicitMemberElement eme = (ExplicitMemberElement)cse;
						// Only the local name of the dimension is compared, so the axis matches in
						// any namespace.
						if ("StatementClassOfStockAxis".equals(eme.getDimensionItemDecl().getName())) {
							explicitMembers.add(eme.getDomainMemberDecl());
							noSegmentFactCount++;
						}
					}
				}
			}
			// This is reached when every fact is nil, has no context, or carries a segment other
			// than a single class-of-stock member.
			if (noSegmentFactCount == 0)  {
				reportError("6.5.26",
						"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
						MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
						null),
						target, 1);
				return false;
			} else if ((noSegmentFactCount == 1) &&  (!withoutSegmentFound)){
						reportError("6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
								MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
								target, 1);
			} else if(noSegmentFactCount > 1) {
				// For example, an unsegmented fact plus classes A and B gives count 3 and set size
				// 2. Classes A, A gives count 2 and set size 1. Both are reported, and the result
				// stays true.
				if(explicitMembers.size() != noSegmentFactCount){
					reportError("6.5.26",
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
							target, 1);
				}
			}
			return true;
		}
	}

	/**
	 * validation of EDGAR Manual specifications 6.5.28 to 6.5.30 on the footnote link.
	 * @param instance
	 * @return validation result
	 */
	private boolean checkEM_6_5_28__31(Instance instance, boolean flg28,
			boolean flg29, boolean flg30, boolean flg31) {
		// When no rule flag is set, the footnote link is not walked at all.
		if (!(flg28 || flg29 || flg30 || flg31)) return true;
		boolean ok = true;
		FootnoteLink footnoteLink = instance.getFootnoteLink();

		AnchorList anchorList = footnoteLink.getAnchors();
		HashSet instanceLabels = new HashSet();
		HashSet labels = new HashSet();
		int acSize = anchorList.size();
		for (int j = 0; j < acSize; j ++) {

			LinkModelList linkModelList = footnoteLink.getResourceModels(
					anchorList.get(j), resDoNothingFilter, null, null, null, null);
			for (int i = 0, size = linkModelList.size(); i < size; i ++) {
				LinkModel lm = linkModelList.get(i);
				LinkInformation linkInf = lm.getLinkInformation();
				// get owner of this link information
				linkInf.getOwnerXLinkDecl();
				Arc arc = linkInf.getArc();
				Locator fromLoc = linkInf.getSrcLocator();
				Locator toLoc = linkInf.getDestLocator();
				String locs = fromLoc.getLabel() + " " + toLoc.getLabel();

				if (flg28) {		// 6.5.28
					/*
					 * The destination of each footnote arc must have the footnote role
					 * defined in the XBRL Specification 2.1.
					 */
					String role = toLoc.getRole();
					// in case of that role is nil or role does not match "http://www.xbrl.org/2003/role/footnote".
					if ((role == null) || (role != null && ! "http://www.xbrl.org/2003/role/footnote".equals(toLoc.getRole()))) {
						ok = false;
						String roleStr = (role == null) ? "(not specified)" : "'" + role + "'";
						StringBuffer sb28 = new StringBuffer();
						sb28.append("role : ").append(roleStr);
						sb28.append(", xlink:label : '").append(fromLoc.getLabel()).append("'");
						reportError("6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28",
								new String[]{"http://www.xbrl.org/2003/role/footnote", sb28.toString()}),
								new LinkModel[]{linkInf.getOwnerLinkModel()}, 1);
					}
				}


				if (flg29) {		// 6.5.29
					/*
					 * The xlink:role attribute of the source link:loc must be empty.
					 */
					if (fromLoc.getRole() != null) {
						ok = false;
						StringBuffer sb29 = new StringBuffer();
						sb29.append("role : '").append(fromLoc.getRole()).append("'");
						sb29.append(" xlink:label : '").append(fromLoc.getLabel()).append("'");
						reportError("6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29",
								new String[]{sb29.toString()}),
								new LinkModel[]{linkInf.getOwnerLinkModel()}, 1);
					}
				}

				if (flg30) {		// 6.5.30
					/*
					 * The value of the arcrole attribute must be either a defined arc role in the XBRL Specification
					 * or an arc role defined in a standard taxonomy schema.
					 */
					String arcrole = arc.getArcrole();
					// An arc without an arcrole, or one whose arcrole type cannot be found in the
					// taxonomy set, is not reported under 6.5.30.
					if (arcrole != null){
						ArcroleType art = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(),
								arc.getArcrole());
						if (art != null) {
							// Only arcroles declared in a schema that is not a standard taxonomy
							// are reported.
							if (!stdSchemaManager.isStandardTaxonomySystemId(art.getOwnerXMLSchema().getSystemId())){
								StringBuffer sb30 = new StringBuffer();
								sb30.append("arcrole : '").append(arcrole).append(" xlink:from :'");
								sb30.append(fromLoc.getLabel()).append("' xlink:to : '");
								sb30.append(toLoc.getLabel()).append("'");
								reportError("6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30",
										new String[]{sb30.toString()}),
										new LinkModel[]{linkInf.getOwnerLinkModel()}, 1);
							}
						}
					}
				}
			}
		}

		return ok;
	}

	/**
	 * 6.5.27のチェック。
	 * @param instance チェック対象のインスタンス。
	 * @return true:成功。
	 */
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement invalid[] = domValidator.getInvalidFootnoteLinkChildElement();
			// Every invalid child is reported before the result is decided. An empty array means
			// the rule passes.
			for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement invalid1 : invalid) {
				reportError("6.5.27",
							"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
							MessageCreator.createMessage("edgarManual.err6_5_27",
							new String[]{ invalid1.getXLinkRole(), invalid1.getElementName()}),
							new Object[]{ instance }, 1);
			}
			return (invalid.length == 0);
		} catch (IOException e) {
			reportError("6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						e.getMessage(),
						null, 1);
		} catch (SAXException s) {
			reportError("6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						s.getMessage(),
						null, 1);
		}
		return false;
	}

	/**
	 * 6.5.32のチェック。
	 * @param instance チェック対象のインスタンス。
	 * @return true:成功。
	 */
	private boolean checkEM_6_5_32(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalid = domValidator.getInvalidFootnoteLocHrefs();
			// Every href that does not start with "#" is reported. An empty array means the rule
			// passes.
			for (EDGARManualDOMValidator.InvalidFootnoteLocHref invalid1 : invalid) {
				reportError("6.5.32",
							"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
							MessageCreator.createMessage("edgarManual.err6_5_32",
							new String[]{ invalid1.getXLinkRole(), invalid1.getHref()}),
							new Object[]{ instance }, 1);
			}
			return invalid.length == 0;
		} catch (IOException e) {
			reportError("6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						e.getMessage(),
						null, 1);
		} catch (SAXException s) {
			reportError("6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						s.getMessage(),
						null, 1);
		}
		return false;
	}
}
