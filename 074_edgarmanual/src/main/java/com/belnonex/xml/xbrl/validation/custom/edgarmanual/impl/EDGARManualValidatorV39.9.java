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
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EDGAR Filer Manual validator.
 * 
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/** us-types namespace URI */
	private String usTypeURI = "";

	/** dei namespace URI */
	private String usDeiURI = "";

	private EDGARManualValidationOption option;

	/** Required context */
	private Context requiredContext = null;

	/** Dimensional view of the instance */
	private DimensionalInstance dimInstance = null;

	/**
	 * E[6.5.20] For each required Document Information element, an instance
	 * must contain a fact with that element and a contextRef attribute
	 * referring to its Required Context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		// With no Required Context there is nothing to resolve facts against, so the rule passes
		// without reporting anything.
		if (requiredContext == null)
			return true;

		String namespaceURI = usDeiURI;
		boolean ret;
		ret = true;
		String localName = "DocumentType";
		// Each required element is checked even after an earlier one fails, so every missing or
		// duplicated fact gets its own report.
		boolean ret1 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret1;
		{
			List list = getUserElementOfRequiredContext(instance, namespaceURI,
					localName);

			// A true result from the sub-check already means exactly one non-nil fact, so the
			// value inspection below only ever sees that single fact.
			if (ret1 && list.size() == 1) {
				Item item = (Item) list.get(0);
				// DocumentType with enumeration facet is also available.
				FacetList facetList = XWandUtils.getFacetList(item
						.getElementDecl());
				boolean hasEnumeration = false;
				if (facetList != null) {
					for (int i = 0, n = facetList.size(); i < n; i++) {
						// facet type 11: enumeration
						if (facetList.get(i).getFacetType() == 11) {
							hasEnumeration = true;
							break;
						}
					}
				}

				// Without an enumeration facet, a value counts as invalid when it contains any
				// lowercase letter and is not "Other" in any case. For example "10-K" and "other"
				// pass, but "10-k" is reported.
				if (!hasEnumeration
						&& !"Other".equalsIgnoreCase(item.getSpecifiedValue())
						&& item.getSpecifiedValue().matches(".*[a-z].*")) {
					reportError(
							"6.5.20" /* ruleID */,
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[] { item.getSpecifiedValue() }) /* message */,
							new Object[] { item } /* targets */,
							1 /* severity */);
					// Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks, so
					// those elements are not reported for this instance.
					return false;
				} else if (hasEnumeration && item.getSpecifiedValue() == null) {
					reportError(
							"6.5.20" /* ruleID */,
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
							MessageCreator
									.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue",
											new String[0]) /* message */,
							new Object[] { item } /* targets */,
							1 /* severity */);
					return false;
				}
			}
		}

		localName = "DocumentPeriodEndDate";
		boolean ret2 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret2;

		localName = "AmendmentFlag";
		boolean ret3 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret3;
		{
			List list = getUserElementOfRequiredContext(instance, namespaceURI,
					localName);
			// The amendment rules apply only when exactly one AmendmentFlag fact is found in the
			// Required Context. The comparison is case-sensitive, so "TRUE" takes the else branch.
			if (list.size() == 1) {
				if ("true".equals(((Item) list.get(0)).getSpecifiedValue())) {
					localName = "AmendmentDescription";
					if (list.size() == 1) {
						boolean ret4 = checkEM_6_5_20_sub(instance,
								namespaceURI, localName);
						ret = ret && ret4;
					}
				} else {
					list = getUserElementOfRequiredContext(instance,
							namespaceURI, "AmendmentDescription");
					// When the flag is not "true", a non-nil AmendmentDescription is reported at
					// most once, because of the break. This report does not change the returned
					// result.
					if (list.size() > 0) {
						for (int i = 0, n = list.size(); i < n; i++) {
							Item item = (Item) list.get(i);
							if (!item.isNil()) {
								reportError(
										"6.5.20" /* ruleID */,
										"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
										MessageCreator
												.createMessage("edgarManual.err6_5_20_unnecessaryfact",
														new String[0]) /* message */,
										new Object[] { item } /* targets */,
										1 /* severity */);
								break;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Returns all the {@link Item} in given <code>instance</code>
	 * which meet following conditions.
	 * 
	 * <ol>
	 * <li>The element declaration of the {@link Item} is the element
	 * declaration specified by given <code>uri</code> and
	 * <code>localName</code>, and</li>
	 * <li>the context of a duration {@link Item} is the Required Context, or
	 * the context of any other {@link Item} is an instant context with the
	 * entity and scenario of the Required Context.</li>
	 * </ol>
	 * 
	 * @param instance
	 * @param uri
	 * @param localName
	 * @return the list of the {@link Item}
	 */
	private List getUserElementOfRequiredContext(Instance instance, String uri,
			String localName) {
		// Callers must ensure requiredContext is non-null, because the entity comparison below
		// dereferences it.
		InstanceElementList instanceElements = instance
				.getUserElementsByElementDecl(uri, localName);
		List ret = new ArrayList(instanceElements.size());
		for (int i = 0, n = instanceElements.size(); i < n; i++) {
			Item currentItem = (Item) instanceElements.get(i);
			// element type 3: non-numeric item
			if (currentItem.getElementType() == 3) {
				// A null language is kept, as is any tag starting with "en". For example "en" and
				// "en-US" are kept, while "fr" is skipped.
				String value = ((NonNumericItem) currentItem).getLanguage();
				// English or unspecified language only
				if (value != null && !value.startsWith("en"))
					continue;
			}

			String periodType = currentItem.getElementDecl().getPeriodType();
			if ("duration".equals(periodType)) {
				// This is an identity comparison, so a duration fact in a different context with
				// the same content is not accepted.
				if (currentItem.getContext() == requiredContext)
					ret.add(currentItem);
				continue;
			}

			Context context = currentItem.getContext();
			if (context == null)
				continue;

			ContextEntity entity = context.getEntity();
			Period period = context.getPeriod();
			Scenario scen = context.getScenario();
			// period type 1: instant
			if (period == null || period.getPeriodType() != 1)
				continue;

			if (entity == null)
				continue;

			// An instant fact matches when its entity equals that of the Required Context and its
			// scenario is either the same object or equal by s_equals. Its instant date is not
			// compared.
			if (!(entity.s_equals(requiredContext.getEntity())
					&& (scen == requiredContext.getScenario() || scen
							.s_equals(requiredContext.getScenario()))))
				continue;

			ret.add(currentItem);
		}
		return ret;
	}

	private boolean checkEM_6_5_20_sub(Instance instance, String uri,
			String localName) {
		List items = getUserElementOfRequiredContext(instance, uri, localName);

		ElementDecl e = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		// Targets are null when the taxonomy set has no declaration for the element, and the error
		// is then reported without a target.
		Object[] targets = e == null ? null : new Object[] { e };
		if (items.size() == 0) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (items.size() > 1) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		// A nil fact is reported with the same "fact missing" message as an absent one, because
		// the rule requires a non-empty value.
		if (((Item) items.get(0)).isNil()) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}
		return true;
	}

	/**
	 * E[6.5.21] An instance must contain one non-empty fact for each required
	 * Entity Information element, each with a contextRef attribute referring to a Required
	 * Context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_21(Instance instance) {
		if (requiredContext == null)
			return true;

		String namespaceURI = usDeiURI;
		boolean ret = true;

		// With no DocumentType value, the rule cannot tell which elements are required, so it
		// passes.
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null)
			return true;

		// String.matches must match the whole value, so only these exact type names trigger the
		// checks. "10-K/A" or " 10-K" would match none of them.
		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")) {
			String localName = "EntityRegistrantName";
			boolean ret2 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret2;

			localName = "EntityCentralIndexKey";
			boolean ret3 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret3;
		}

		if (docType.matches("10-K|10-KT|20-F|40-F")) {
			String localName = "EntityCurrentReportingStatus";
			boolean ret4 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret4;
		}

		if (docType.matches("10-K|10-KT")) {
			String localName = "EntityVoluntaryFilers";
			boolean ret5 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret5;
		}

		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")) {
			String localName = "CurrentFiscalYearEndDate";
			boolean ret6 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret6;

			localName = "DocumentFiscalYearFocus";
			boolean ret7 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret7;

			localName = "DocumentFiscalPeriodFocus";
			boolean ret8 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret8;
		}

		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|10|S-1|S-3|S-4|S-11|POS AM")) {
			String localName = "EntityFilerCategory";
			boolean ret9 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret9;
		}

		if (docType.matches("10-K|10-KT|20-F")) {
			String localName = "EntityWellKnownSeasonedIssuer";
			boolean ret10 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret10;
		}

		if (docType.matches("10-K|10-KT")) {
			String localName = "EntityPublicFloat";
			boolean ret11 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret11;
		}

		return ret;
	}

	/**
	 * This applies the same one-fact, non-nil test as checkEM_6_5_20_sub, but reports under rule
	 * 6.5.21.
	 */
	private boolean checkEM_6_5_21_sub(Instance instance, String uri,
			String localName) {
		List items = getUserElementOfRequiredContext(instance, uri, localName);
		ElementDecl e = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		Object[] targets = e == null ? null : new Object[] { e };

		if (items.size() == 0) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (items.size() > 1) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (((Item) items.get(0)).isNil()) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}
		return true;
	}

	/**
	 * E[6.5.22] All other elements in the dei namespace are <code>optional</code>.
	 * 
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_22(Instance instance) {
		// nothing to check; only an informational message is reported
		reportError(
				"6.5.22" /* ruleID */,
				"All other elements in the dei namespace are optional." /* description */,
				MessageCreator.createMessage("edgarManual.err6_5_22") /* message */,
				null /* targets */, 3 /* severity */);
		return true;
	}

	/**
	 * E[6.5.23]
	 * The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal
	 * the content of the xbrli:identifier element in that context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_23(Instance instance) {
		String namespaceURI = usDeiURI;
		String localName = "EntityCentralIndexKey";
		boolean ret = true;

		InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI,
				localName);
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			Context context = item.getContext();
			// When there is no Required Context, facts in every non-null context are checked.
			// Otherwise only facts in the Required Context itself are checked.
			if (context != requiredContext && requiredContext != null)
				continue;
			if (context == null)
				continue;
			String value = item.getSpecifiedValue();
			String identity = context.getEntity().getIdentifier().getValue();
			// The comparison is exact text, so "0000012345" and "12345" are reported as different.
			if (!identity.equals(value)) {
				ret = false;
				// the value is null for a nil fact
				if (value == null)
					value = "(nil)";
				reportError(
						"6.5.23" /* ruleID */,
						"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context." /* description */,
						MessageCreator.createMessage("edgarManual.err6_5_23",
								new String[] { value, identity }) /* message */,
						new Item[] { item } /* targets */,
						1 /* severity */);

			}
		}
		return ret;
	}

	/**
	 * E[6.5.24]
	 * The official Registrant Name that corresponds to the CIK of the xbrli:identifier text
	 * content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the
	 * Required Context, unless the xbrli:identifier value is 0000000000.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_24(Instance instance) {

		// Without an official name to compare against, the rule is skipped with an informational
		// message and passes.
		String officialRegistrantName = option.getOfficialRegistrantName();
		if (officialRegistrantName == null) {
			reportError(
					"6.5.24" /* ruleID */,
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000." /* description */,
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip") /* message */,
					null /* targets */, 3 /* severity */);
			return true;
		}

		String namespaceURI = usDeiURI;
		String localName = "EntityRegistrantName";
		boolean ret = true;

		InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI,
				localName);
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			// Nil facts and facts outside the Required Context are not checked.
			if (item.getContext() != requiredContext
					|| item.getSpecifiedValue() == null)
				continue;

			String registrantName = item.getSpecifiedValue();

			// This is a case-insensitive prefix test. Official name "ABC Inc" accepts the fact
			// "abc inc. (Parent)" but rejects "The ABC Inc".
			if (!registrantName.toUpperCase().startsWith(
					officialRegistrantName.toUpperCase())) {
				// A CIK supplied through the option takes precedence over the instance identifier
				// when deciding the all-zero exemption.
				String cik = option.getCIKCode();
				if (cik != null) {
					if (cik.equals("0000000000"))
						continue;
				} else {
					String cikOfInstance = item.getContext().getEntity()
							.getIdentifier().getValue();

					if (cikOfInstance != null && cikOfInstance.equals("0000000000"))
						continue;
				}
				ret = false;
				reportError(
						"6.5.24" /* ruleID */,
						"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000." /* description */,
						MessageCreator.createMessage("edgarManual.err6_5_24",
								new String[] { registrantName,
										officialRegistrantName }) /* message */,
						new Item[] { item } /* targets */,
						1 /* severity */);
			}
		}
		return ret;
	}

	/**
	 * E[6.5.25]
	 * Elements with a type attribute equal to or a restriction of 'domainItemType' in a
	 * standard taxonomy schema target namespace must not appear as facts in an instance.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_25(Instance instance) {
		// Only numeric and non-numeric items are considered. Tuples and other elements are never
		// reported by this rule.
		InstanceElementFilter filter = new InstanceElementFilter() {
			public boolean accept(InstanceElement pElement) {
				// element types 3 and 2: non-numeric and numeric items
				if (pElement.getElementType() == 3
						|| pElement.getElementType() == 2) {

					Item item = (Item) pElement;
					ElementDecl ed = item.getElementDecl();
					// A type qualifies through either the us-types namespace or the DTR
					// non-numeric namespace, as decided by isRestrictedItemType.
					if (isRestrictedItemType(ed, usTypeURI, "domainItemType")
							|| isRestrictedItemType(ed,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"domainItemType")) {
						return true;
					}
				}
				return false;
			}
		};

		InstanceElementList list = instance.getDescendantsAndSelf(filter);
		// The result is true only when no such fact exists, and every offending fact is reported
		// individually.
		boolean ret = list.size() == 0;
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			reportError(
					"6.5.25" /* ruleID */,
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_25",
							new String[] { getElementDeclQName(item
									.getElementDecl()),
									item.getContext() != null ? item
											.getContext().getId() : "null" }) /* message */,
					new Item[] { item } /* targets */,
					1 /* severity */);
		}
		return ret;
	}

	/**
	 * E[6.5.26]
	 * An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or
	 * 40-F must have one non-empty dei:EntityCommonStockSharesOutstanding fact
	 * for each class of stock or other units of ownership outstanding.
	 * 
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_26(Instance instance) {
		String usDeiURI = this.usDeiURI;
		boolean ret = true;

		// The rule passes when the document type cannot be determined or there is no dimensional
		// view to read segments from.
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null)
			return true;

		if (dimInstance == null)
			return true;

		if (docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")) {
			String localName = "EntityCommonStockSharesOutstanding";
			boolean ret12 = checkEM_6_5_26_sub(instance, usDeiURI, localName);
			ret = ret && ret12;
		}

		return ret;
	}

	private boolean checkEM_6_5_26_sub(Instance instance, String uri,
			String localName) {
		// All facts of the element are collected regardless of context, unlike rules 6.5.20 and
		// 6.5.21.
		InstanceElementList items = instance.getUserElementsByElementDecl(uri,
				localName);

		ElementDecl ed = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		Object[] targets = ed == null ? null : new Object[] { ed };

		if (items.size() == 0) {
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		// nNonClassOfStock counts facts whose context has no segment. nClassOfStock counts those
		// plus facts whose context has exactly one explicit member on StatementClassOfStockAxis.
		// axisSet holds the distinct members seen on that axis.
		int nNonClassOfStock = 0;
		int nClassOfStock = 0;
		Set axisSet = new HashSet(5);
		for (int i = 0, n = items.size(); i < n; i++) {
			Item item = (Item) items.get(i);
			// Nil facts and facts without a context are not counted, so an instance with only nil
			// facts ends up reported as missing the fact.
			if (item.isNil()) {
				continue;
			}

			Context context = item.getContext();
			if (context == null)
				continue;
			ContextSubElementList explicitElements = dimInstance
					.getDimensionalContext(context).getSegmentElements();
			if (explicitElements.size() == 0) {
				// A second fact without a segment stops the rule at once and fails it.
				if (nNonClassOfStock >= 1) {
					reportError(
							"6.5.26" /* ruleID */,
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null) /* message */,
							targets /* targets */,
							1 /* severity */);
					return false;
				}
				nNonClassOfStock++;
				nClassOfStock++;
			} else if (explicitElements.size() == 1) {
				ContextSubElement element = explicitElements.get(0);
				if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					ExplicitMemberElement eme = (ExplicitMemberElement) element;

					if ("StatementClassOfStockAxis".equals(eme
							.getDimensionItemDecl().getName())) {
						axisSet.add(eme.getDomainMemberDecl());
						nClassOfStock++;
					}
				}
			}
		}

		// This is reached when no fact qualified, for example when all facts were nil or had other
		// dimensions.
		if (nClassOfStock == 0) {
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		} else if (nClassOfStock == 1 && nNonClassOfStock == 0) {
			// a single fact, and it has a class of stock segment
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null) /* message */,
					targets /* targets */,
					1 /* severity */);
		} else if (nClassOfStock > 1 && axisSet.size() != nClassOfStock) {
			// some facts share a class of stock member
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null) /* message */,
					targets /* targets */,
					1 /* severity */);
		}
		// The reports for one segmented fact and for mismatched counts above do not change this
		// result.
		return true;
	}

}
