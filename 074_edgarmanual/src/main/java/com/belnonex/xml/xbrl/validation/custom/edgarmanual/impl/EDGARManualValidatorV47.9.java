package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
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
import java.util.List;

/**
 * EDGAR Filer Manual validator.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
    /**
     * Every dei lookup below uses usDeiURI as the namespace, and rule 6.5.25 uses usTypeURI.
     */
    private String usTypeURI = "";
    private String usDeiURI = "";

    private EDGARManualValidationOption option;

    /** the required context */
    private Context requiredContext = null;

    /** dimensional instance */
    private DimensionalInstance dimInstance = null;

    /**
     * Chapter 6 - rule 6.5.20
     *
     * 6.5.20 For each required Document Information element, an instance must contain
     * a fact with that element and a contextRef attribute referring to its Required Context.
     */
    private boolean checkEM_6_5_20 (Instance instance) {
        // Without a Required Context the rule passes silently, since every lookup below matches
        // facts against it.
        if (requiredContext == null) return true;

        String dei_uri = usDeiURI;
        String myName;
        boolean result = true;

        // 6.5.20: DocumentType
        myName = "DocumentType";
        // The sub-check is called before "&& result", so short-circuiting never skips it. Each
        // missing or duplicated element gets its own error even after an earlier failure.
        result = checkEM_6_5_20_sub(instance, dei_uri, myName) && result;

        List items = getUserElementOfRequiredContext(instance, dei_uri, myName);
        // The DocumentType value is examined only when every check so far passed and exactly one
        // fact sits in the Required Context. The sub-check has already reported zero or several
        // facts.
        if (result && items.size() == 1) {
            Item item = (Item)items.get(0);
            FacetList facets = XWandUtils.getFacetList(item.getElementDecl());
            // Whether the declared type carries an enumeration facet decides which of the two
            // value checks below applies.
            boolean enum_exist = false;
            if (facets != null) {
                int count = facets.size();
                for (int i = 0; i < count; i++) {
                    // facet type 11: enumeration
                    if (facets.get(i).getFacetType() == 11) {
                        enum_exist = true;
                        break;
                    }
                }
            }
            // Without an enumeration facet, any value containing a lowercase ASCII letter is
            // rejected, except "Other" in any case. For example, "10-K" passes and "Annual" fails.
            if (enum_exist == false && "Other".equalsIgnoreCase(item.getSpecifiedValue()) == false && item.getSpecifiedValue().matches(".*[a-z].*")) {
                // edgarManual.err6_5_20_invaliddocumenttype
                reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact " +
                        "with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", new String[]{item.getSpecifiedValue()}),
                        new Object[]{item},
                        1);
                // Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks for this
                // instance.
                return false;
            } else if (enum_exist && item.getSpecifiedValue() == null) {
                // edgarManual.err6_5_20_invaliddocumenttype_noValue
                reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact " +
                        "with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue", new String[]{}),
                        new Object[]{item},
                        1);
                return false;
            }
        }

        // 6.5.20: DocumentPeriodEndDate
        myName = "DocumentPeriodEndDate";
        result = checkEM_6_5_20_sub(instance, dei_uri, myName) && result;
        // 6.5.20: AmendmentFlag
        myName = "AmendmentFlag";
        result = checkEM_6_5_20_sub(instance, dei_uri, myName) && result;

        // The AmendmentFlag facts are looked up again. The amendment logic runs only when exactly
        // one exists, whatever the sub-check above reported.
        items = getUserElementOfRequiredContext(instance, dei_uri, myName);
        if (items.size() == 1) {
            Item item = (Item)items.get(0);
            String value = item.getSpecifiedValue();
            // The comparison is exact and case-sensitive, so null, "TRUE" or any other value takes
            // the not-amended branch.
            if ("true".equals(value) == false) {
                myName = "AmendmentDescription";
                items = getUserElementOfRequiredContext(instance, dei_uri, myName);

                int count = items.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        Item item_a = (Item)items.get(i);
                        // checking xsi:nil == false
                        if (item_a.isNil() == false) {
                            // edgarManual.err6_5_20_unnecessaryfact
                            reportError("6.5.20",
                                    "For each required Document Information element, an instance must contain a fact " +
                                    "with that element and a contextRef attribute referring to its Required Context.",
                                    MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[]{}),
                                    new Object[]{item_a},
                                    1);
                            return result;
                        }
                    }
                }
            } else {
                // AmendmentFlag = "true"
                // AmendmentDescription is only required when "true".
                myName = "AmendmentDescription";
                // At this point items still holds the AmendmentFlag facts, not
                // AmendmentDescription facts.
                if (items.size() == 1) {
                    result = checkEM_6_5_20_sub(instance, dei_uri, myName) && result;
                }
            }
        }

        return result;
    }

    /**
     * Returns the facts of the given element that belong to the required context.
     * Non-numeric facts in a language other than English are skipped.
     */
    private List getUserElementOfRequiredContext(Instance instance, String namespace, String local_name) {
        InstanceElementList items = instance.getUserElementsByElementDecl(namespace, local_name);
        List result = new ArrayList(items.size());
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Item item = (Item)items.get(i);
            // element type 3: non-numeric item
            if (item.getElementType() == 3) {
                // exclude non-english language
                String lang = ((NonNumericItem)item).getLanguage();

                // A null language is kept as English. The test is case-sensitive, so "en" and
                // "en-US" are kept while "fr" and "EN-US" are skipped.
                if (lang != null && lang.startsWith("en") == false) {
                    continue;
                }
            }
            // Duration elements must carry the Required Context object itself, compared by
            // identity. Every other element is accepted from any context whose period type is 1
            // and whose entity and scenario equal those of the Required Context under s_equals.
            if ("duration".equals(item.getElementDecl().getPeriodType())) {
                // duration
                if (item.getContext() == requiredContext) {
                    result.add(item);
                }
            } else {
                Context ctx = item.getContext();
                if (ctx != null) {
                    ContextEntity entity = ctx.getEntity();
                    Period period = ctx.getPeriod();
                    Scenario scenario = ctx.getScenario();

                    // period type 1, same entity and scenario as the required context
                    if (period != null && period.getPeriodType() == 1 && entity != null &&
                            entity.s_equals(requiredContext.getEntity()) &&
                            (scenario == requiredContext.getScenario() || scenario.s_equals(requiredContext.getScenario()))) {
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Check if there's one an only one user element which satisfies certain conditions.
     */
    private boolean checkEM_6_5_20_sub(Instance instance, String namespace, String local_name) {
        // get user element of required context
        List items = getUserElementOfRequiredContext(instance, namespace, local_name);

        // get element decl for Problem
        ElementDecl elm = instance.getTaxonomySet().getElementDecl(namespace, local_name);
        // When the taxonomy has no declaration for the name, the error is still reported, but with
        // no object attached.
        Object[] elms;
        if (elm == null) {
            elms = null;
        } else {
            elms = new Object[]{ elm };
        }

        // Exactly one non-nil fact passes. No fact and a nil fact both give factmissing, and two
        // or more give multifacts.
        if (items.size() == 0) {
            // edgarManual.err6_5_20_factmissing
            reportError("6.5.20",
                    "For each required Document Information element, an instance must contain a fact " +
                    "with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{local_name}),
                    elms,
                    1);
            return false;
        } else if(items.size() > 1) {
            // mul facts
            // edgarManual.err6_5_20_multifacts
            reportError("6.5.20",
                    "For each required Document Information element, an instance must contain a fact " +
                    "with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", new String[]{local_name}),
                    elms,
                    1);
            return false;
        } else {
            Item item = (Item)items.get(0);
            if (item.isNil()) {
                // nil
                // edgarManual.err6_5_20_factmissing
                reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact " +
                        "with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{local_name}),
                        elms,
                        1);
                return false;
            }
        }
        return true;
    }

    /**
     * Chapter 6 - rule 6.5.21
     *
     * 6.5.21 An instance must contain one non-empty fact for each required Entity Information element,
     * each with a contextRef attribute referring to a Required Context.
     * The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.
     */
    private boolean checkEM_6_5_21 (Instance instance) {
        if (requiredContext == null) return true;

        String dei_uri = usDeiURI;
        String myName;
        boolean result = true;
        // When no DocumentType can be determined, the rule passes without reporting anything.
        String formName = getDocumentType(instance, requiredContext);
        if (formName == null) {
            return true;
        }

        /** list of form for this rule */
        if (formName.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A|8-K|F-1|F-3|F-10|497|485BPOS|8-K/A|F-1/A|F-3/A|F-10/A|K SDR|L SDR|Other")) {

            // 6.5.21: EntityRegistrantName
            myName = "EntityRegistrantName";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;

            // 6.5.21: EntityCentralIndexKey
            myName = "EntityCentralIndexKey";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;

        }

        // The groups are independent, so one form can require several of them. For example, "10-K"
        // requires every element checked in this method.
        if (formName.matches("10-K|10-KT|20-F|40-F|10-K/A|10-KT/A|20-F/A|40-F/A")) {
            // 6.5.21: EntityCurrentReportingStatus
            myName = "EntityCurrentReportingStatus";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;
        }

        if (formName.matches("10-K|10-KT|10-K/A|10-KT/A")) {
            // 6.5.21: EntityVoluntaryFilers
            myName = "EntityVoluntaryFilers";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;

            // 6.5.21: EntityPublicFloat
            myName = "EntityPublicFloat";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;
        }

        if (formName.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|K SDR|L SDR")) {
            // 6.5.21: CurrentFiscalYearEndDate
            myName = "CurrentFiscalYearEndDate";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;

            // 6.5.21: DocumentFiscalYearFocus
            myName = "DocumentFiscalYearFocus";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;

            // 6.5.21: DocumentFiscalPeriodFocus
            myName = "DocumentFiscalPeriodFocus";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;
        }

        if (formName.matches("10-K|10-KT|10-Q|10-QT|20-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A")) {
            // 6.5.21: EntityFilerCategory
            myName = "EntityFilerCategory";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;
        }

        if (formName.matches("10-K|10-KT|20-F|10-K/A|10-KT/A|20-F/A")) {
            // 6.5.21: EntityWellKnownSeasonedIssuer
            myName = "EntityWellKnownSeasonedIssuer";
            result = checkEM_6_5_21_sub(instance, dei_uri, myName) && result;
        }

        return result;
    }

    /**
     * This uses the same counting as the 6.5.20 sub-check (zero, nil, several), but reports under
     * 6.5.21.
     */
    private boolean checkEM_6_5_21_sub(Instance instance, String namespace, String local_name) {
        List items = getUserElementOfRequiredContext(instance, namespace, local_name);

        // get element decl for Problem
        ElementDecl elm = instance.getTaxonomySet().getElementDecl(namespace, local_name);
        Object[] elms;
        if (elm == null) {
            elms = null;
        } else {
            elms = new Object[]{ elm };
        }

        if (items.size() == 0) {
            // edgarManual.err6_5_21_factmissing
            reportError("6.5.21",
                    "An instance must contain one non-empty fact for each required Entity Information element, " +
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{local_name}),
                    elms,
                    1);
            return false;
        } else if(items.size() > 1) {
            // mul facts
            // edgarManual.err6_5_21_multifacts
            reportError("6.5.21",
                    "An instance must contain one non-empty fact for each required Entity Information element, " +
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{local_name}),
                    elms,
                    1);
            return false;
        } else {
            Item item = (Item)items.get(0);
            if (item.isNil()) {
                // nil
                // edgarManual.err6_5_21_factmissing
                reportError("6.5.21",
                        "An instance must contain one non-empty fact for each required Entity Information element, " +
                        "each with a contextRef attribute referring to a Required Context. " +
                        "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                        MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{local_name}),
                        elms,
                        1);
                return false;
            }
        }
        return true;
    }

    /**
     * Chapter 6 - rule 6.5.22
     *
     * 6.5.22 All other elements in the dei namespace are optional.
     *
     * Only an informational message is reported.
     */
    private boolean checkEM_6_5_22 (Instance instance) {
        // This rule only reports an informational level 3 message and always returns true.
        boolean result = true;

        // 6.5.22 All other elements in the dei namespace are optional.
        reportError("6.5.22",
                "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage("edgarManual.err6_5_22"),
                null,
                3);

        return result;
    }

    /**
     * Chapter 6 - rule 6.5.23
     *
     * 6.5.23 The contents of the dei:EntityCentralIndexKey fact in the Required Context
     * must equal the content of the xbrli:identifier element in that context.
     */
    private boolean checkEM_6_5_23 (Instance instance) {
        String dei_uri = usDeiURI;
        String myName = "EntityCentralIndexKey";
        boolean result = true;

        InstanceElementList items = instance.getUserElementsByElementDecl(dei_uri, myName);
        int count = items.size();

        for (int i = 0; i < count; i++) {
            Item item = (Item)items.get(i);
            Context ctx = item.getContext();
            // With a Required Context, only facts in that exact context are compared. Without one,
            // every fact that has a context is compared against its own identifier.
            if (ctx != requiredContext && requiredContext != null)
                continue;

            if (ctx != null) {
                String value = item.getSpecifiedValue();
                String cik = ctx.getEntity().getIdentifier().getValue();
                // The comparison is exact string equality with no trimming or zero padding, so
                // "0000012345" and "12345" differ.
                if (cik.equals(value) == false) {
                    // "(nil)" stands in for a missing value only in the message text.
                    if (value == null) {
                        value = "(nil)";
                    }
                    // edgarManual.err6_5_23
                    reportError("6.5.23",
                            "The contents of the dei:EntityCentralIndexKey fact in the Required Context " +
                            "must equal the content of the xbrli:identifier element in that context.",
                            MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{value, cik}),
                            new Item[]{item},
                            1);

                    result = false;
                }
            }
        }

        return result;
    }

    /**
     *
     * Chapter 6 - rule 6.5.24
     *
     * 6.5.24 The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content
     * must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context,
     * unless the xbrli:identifier value is 0000000000.
     */
    private boolean checkEM_6_5_24 (Instance instance) {
        String registrant_name = option.getOfficialRegistrantName();

        // An unknown official name makes the rule pass with a level 3 message instead of an error.
        if (registrant_name == null) {
            // official registrant name unknown
            // exit with a message

            // edgarManual.msg6_5_24_skip
            reportError("6.5.24",
                    "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content " +
                    "must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, " +
                    "unless the xbrli:identifier value is 0000000000.",
                    MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
                    null,
                    3);
            return true;
        }

        String dei_uri = usDeiURI;
        String myName = "EntityRegistrantName";
        boolean result = true;

        InstanceElementList items = instance.getUserElementsByElementDecl(dei_uri, myName);
        int count = items.size();

        for (int i = 0; i < count; i++) {
            Item item = (Item)items.get(i);
            // Only facts in the Required Context by identity are compared, and facts with no value
            // are skipped.
            if (item.getContext() != requiredContext) {
                continue;
            }
            if (item.getSpecifiedValue() == null) {
                // null
                continue;
            }

            String value = item.getSpecifiedValue();
            // This is a case-insensitive prefix test using the default locale's upper-casing. For
            // example, "abc co" passes against an official name of "ABC".
            if (value.toUpperCase().startsWith(registrant_name.toUpperCase()) == false) {
                // no error if cik = "0000000000"
                String cik = option.getCIKCode();

                // A CIK given in the option takes precedence. The context identifier is read only
                // when the option has none.
                if (cik != null) {
                    if (cik.equals("0000000000")) {
                        // don't make an error
                        continue;
                   }
                } else {
                    // get cik from context
                    cik = item.getContext().getEntity().getIdentifier().getValue();

                    if (cik != null && cik.equals("0000000000")) {
                        continue;
                    }
                }

                reportError("6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content " +
                        "must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, " +
                        "unless the xbrli:identifier value is 0000000000.",
                        MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{value, registrant_name}),
                        new Item[]{item},
                        1);
                result = false;
            }
        }

        return result;
    }

    /**
     * Chapter 6 - rule 6.5.25
     *
     * 6.5.25 Elements with a type attribute equal to or a restriction of "domainItemType"
     * in a standard taxonomy schema target namespace must not appear as facts in an instance.
     */
    private boolean checkEM_6_5_25 (Instance instance) {
        // All descendants are scanned, and both item types are kept when their type is a
        // restriction of domainItemType in the us-types namespace or in the DTR non-numeric
        // namespace.
        InstanceElementList items = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                // element types 3 and 2: non-numeric and numeric items
                if (element.getElementType() == 3 ||
                    element.getElementType() == 2) {

                    ElementDecl decl = ((Item)element).getElementDecl();
                    if (isRestrictedItemType(decl, usTypeURI, "domainItemType") ||
                        isRestrictedItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The result is false as soon as any such fact exists, and every one found is reported
        // individually.
        boolean result = items.size() == 0;
        int count = items.size();

        for (int i = 0; i < count; i++) {
            Item item = (Item)items.get(i);

            // error
            // edgarManual.err6_5_25
            reportError("6.5.25",
                "Elements with a type attribute equal to or a restriction of 'domainItemType' " +
                "in a standard taxonomy schema target namespace must not appear as facts in an instance.",
                MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{
                    getElementDeclQName(item.getElementDecl()),
                    item.getContext() != null ? item.getContext().getId() : "null"}),
                new Item[]{item},
                1);
        }

        return result;
    }

    /**
     *
     * Validate EDGAR rule 6.5.26
     *
     * Checks dei:EntityCommonStockSharesOutstanding for the periodic report forms.
     */
    private boolean checkEM_6_5_26 (Instance instance) {
        String dei_uri = usDeiURI;
        String myName;
        boolean result = true;
        String formName = getDocumentType(instance, requiredContext);
        if (formName == null) {
            return true;
        }

        // Without a dimensional instance the rule passes without reporting anything.
        if (dimInstance == null) {
            return true;
        }

        /** list of form for this rule */
        if (formName.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A")) {
            // 6.5.26: EntityCommonStockSharesOutstanding
            myName = "EntityCommonStockSharesOutstanding";
            result = checkEM_6_5_26_sub(instance, dei_uri, myName) && result;

        }

        return result;
    }

}
