package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV17 implements EDGARManualValidator {
    private static final HashSet arcroles;
    private static final HashSet excludedRoleURIs;
    private static final HashSet knownElementNames;
    private static final HashSet ignoredElements;
    private static final HashSet deiElementNames;
    private static final HashSet allowedRoles;
    private List extensionSchemas = null;
    private List presentationLinkbases = null;
    private List calculationLinkbases = null;
    private List definitionLinkbases = null;
    private List labelLinkbases = null;
    private List referenceLinkbases = null;
    private List extensionElements = null;
    private String identifierScheme = "";
    private String identifierValue = "";
    private boolean customValidation;
    /**
     * The handler starts as a default instance rather than null.
     */
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
    private EDGARManualValidationOption validationOption;
    private ValidationState validationState = null;
    private SQLXBRLQuery sqlQuery = null;
    private Context context = null;
    private LocationReferenceChecker lrc;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String documentLanguage;
    private Set elementSet;
    private RelationLinkFilter linkbaseRelationFilter;
    private RelationLinkFilter definitionFilter;
    private RelationLinkFilter arcFilter;
    private ResourceLinkFilter linkbaseResourceFilter;
    private ResourceLinkFilter resolvingResourceFilter;
    private ResourceLinkFilter instanceResourceFilter;
    private List collectedItems = new ArrayList<>();
    private SchemaLocationChecker defaultAccessor = new DefaultSchemaLocationChecker();
    /**
     * This must stay declared after defaultAccessor, because a field initializer cannot read a
     * field declared below it. Both start as the same object, so until activeAccessor is replaced,
     * the standard namespace and location tests use the default checker.
     */
    private SchemaLocationChecker activeAccessor = defaultAccessor;
    static Class loadedClass;

    /**
     * Appends to result every schema in documents that is outside the ignored namespaces, not in
     * elementSet, and not standard by both namespace and location. Document order is kept, and
     * result is only added to, never cleared.
     */
    private void collectSchemas(XBRLDocumentList documents, List result) {
        int size = documents.size();

        for (int counter = 0; counter < size; counter++) {
            // Every entry must be an XMLSchema. Anything else fails here with a
            // ClassCastException.
            XMLSchema schema = (XMLSchema) documents.get(counter);
            String namespace = schema.getTargetNamespace();

            // A schema with no target namespace is treated as the empty namespace, so the
            // namespace tests below never receive null.
            if (namespace == null) {
                namespace = "";
            }

            // The system ID is passed on to the location test exactly as returned.
            String systemId = schema.getSystemId();

            if (isIgnoredNamespace(namespace)) {
                continue;
            }

            // Documents listed in elementSet are left out here, the same rule
            // findReferencedLinkbases applies to linkbases.
            if (elementSet.contains(schema)) {
                continue;
            }

            // skip schemas that are standard both by namespace and by location
            if (activeAccessor.isStandardNamespace(namespace) && activeAccessor.isStandardLocation(systemId)) {
                continue;
            }

            // A schema in a standard namespace at a non-standard location is kept, and so is the
            // reverse, because the skip above needs both tests to pass.
            result.add(schema);
        }
    }

    /**
     * Returns the linkbases of linkbaseType that are not at a standard location, are not in
     * elementSet, and are referenced by at least one schema from getStandardSchemas. Each linkbase
     * appears once, in the order the taxonomy set lists them. When nothing qualifies, the result
     * is an empty list, never null.
     */
    private List findReferencedLinkbases(short linkbaseType, Instance instance) {
        ArrayList list = new ArrayList();
        List schemas = getStandardSchemas(instance);
        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        // activeAccessor is read once, so every linkbase in this call is judged by the same
        // checker.
        SchemaLocationChecker accessor = activeAccessor;
        int size = linkbases.size();

        next_linkbase:
        for (int counter = 0; counter < size; counter++) {
            Linkbase linkbase = (Linkbase) linkbases.get(counter);

            // Unlike schemas, linkbases are skipped on their location alone.
            if (accessor.isStandardLocation(linkbase.getSystemId())) {
                continue;
            }

            if (elementSet.contains(linkbase)) {
                continue;
            }

            int schemaCount = schemas.size();

            for (int schemaCounter = 0; schemaCounter < schemaCount; schemaCounter++) {
                XMLSchema schema = (XMLSchema) schemas.get(schemaCounter);

                // A non-null result means this schema has a linkbaseRef to the linkbase.
                if (schema.getLinkbaseRefProps(linkbase) != null) {
                    list.add(linkbase);
                    // Once a schema refers to the linkbase, the loop moves on to the next
                    // linkbase. A linkbase referenced from several schemas is therefore added only
                    // once.
                    continue next_linkbase;
                }
            }
        }

        return list;
    }

    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * Validates with nothing excluded. The empty set means no schema or linkbase is skipped for
     * being listed, and its capacity is 0 because nothing is added to it here.
     */
    public void validate(Instance instance) {
        validate(instance, new HashSet(0));
    }

    /**
     * elementSet is handed to initialize. Documents in the elementSet field are skipped by
     * collectSchemas and findReferencedLinkbases.
     */
    public void validate(Instance instance, Set elementSet) {
        // Both argument checks run before initialize, so a rejected call leaves the state of the
        // previous run untouched.
        if (instance == null) {
            throw new NullPointerException();
        } // if

        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        } // if

        // Every section check below runs after this, on the state it sets.
        initialize(instance, elementSet);

        // Only validateStandardVersions adds to this list. When 6.22 is not targeted the list
        // stays empty, and every other section below runs.
        List incompleteDetailedSections = new ArrayList(5);

        if (validationOption.isTargetSection("6.22")) {
            validateStandardVersions(instance, incompleteDetailedSections);
        }

        // the remaining sections run only when the 6.22 check found nothing
        if (incompleteDetailedSections.isEmpty()) {
            if (validationOption.isTargetSection("6.3.1")) {
                checkSubmissionTemplates(instance);
            }

            if (validationOption.isTargetSection("6.3.2")) {
                checkAttachmentDocumentTypes(instance);
            }

            if (validationOption.isTargetSection("6.3.3")) {
                checkDocumentNames(instance);
            }

            if (validationOption.isTargetSection("6.3.4")) {
                checkHtmlEntityReferences(instance);
            }

            if (validationOption.isTargetSection("6.3.5")) {
                checkAmpersandUsage(instance);
            }

            if (validationOption.isTargetSection("6.3.6")) {
                checkLocationReferences(instance);
            }

            if (validationOption.isTargetSection("6.3.7")) {
                checkNameCase(instance);
            }

            if (validationOption.isTargetSection("6.3.8")) {
                checkSingleInstance(instance);
            }

            if (validationOption.isTargetSection("6.3.9")) {
                checkStandardTaxonomy(instance);
            }

            if (validationOption.isTargetSection("6.3.10")) {
                checkSchemaPresence(instance);
            }

            if (validationOption.isTargetSection("6.3.11")) {
                checkXmlBaseAttributes(instance);
            }

            if (validationOption.isTargetSection("6.4.1")) {
                checkNotOnlyXbrl(instance);
            }

            if (validationOption.isTargetSection("6.4.2")) {
                checkTruncationNotice(instance);
            }

            if (validationOption.isTargetSection("6.4.3")) {
                checkXbrl21Validity(instance);
            }

            if (validationOption.isTargetSection("6.5.1")) {
                checkIdentifierScheme(instance);
            }

            if (validationOption.isTargetSection("6.5.2")) {
                checkIdentifierCik(instance);
            }

            if (validationOption.isTargetSection("6.5.3")) {
                checkIdentifierConsistency(instance);
            }

            if (validationOption.isTargetSection("6.5.4")) {
                checkNoScenario(instance);
            }

            if (validationOption.isTargetSection("6.5.5")) {
                checkSegmentChildren(instance);
            }

            if (validationOption.isTargetSection("6.5.6")) {
                checkExplicitMemberQName(instance);
            }

            if (validationOption.isTargetSection("6.5.7")) {
                checkDuplicateContexts(instance);
            }

            if (validationOption.isTargetSection("6.5.8")) {
                checkContextsUsed(instance);
            }

            // This combined check is called whatever the options say, unlike the guarded ones
            // around it. Each flag tells it whether one of its sections is targeted, and all of
            // them can be false.
            checkPeriodDates(instance, validationOption.isTargetSection("6.5.9"), validationOption.isTargetSection("6.5.10"));

            if (validationOption.isTargetSection("6.5.11")) {
                checkDuplicateUnits(instance);
            }

            if (validationOption.isTargetSection("6.5.12")) {
                checkDuplicateFacts(instance);
            }

            if (validationOption.isTargetSection("6.5.13")) {
                checkDefaultLang(instance);
            }

            if (validationOption.isTargetSection("6.5.14")) {
                checkNonEnglishLang(instance);
            }

            // This is another combined check that is always called. The flags choose between
            // 6.5.15 and 6.5.16.
            validateTextBlocks(instance, validationOption.isTargetSection("6.5.15"), validationOption.isTargetSection("6.5.16"));

            if (validationOption.isTargetSection("6.5.17")) {
                checkChildFactPrecision(instance);
            }

            if (validationOption.isTargetSection("6.5.18")) {
                checkContextDimensions(instance);
            }

            if (validationOption.isTargetSection("6.5.19")) {
                checkRequiredContext(instance);
            }

            if (validationOption.isTargetSection("6.5.20")) {
                checkDocumentInformation(instance);
            }

            if (validationOption.isTargetSection("6.5.21")) {
                checkRequiredDocumentInfo(instance);
            }

            if (validationOption.isTargetSection("6.5.22")) {
                reportOptionalDeiElements(instance);
            }

            if (validationOption.isTargetSection("6.5.23")) {
                checkEntityCentralIndexKey(instance);
            }

            if (validationOption.isTargetSection("6.5.24")) {
                checkEntityRegistrantName(instance);
            }

            if (validationOption.isTargetSection("6.5.25")) {
                checkNoDomainItemFacts(instance);
            }

            if (validationOption.isTargetSection("6.5.26")) {
                checkDocumentTypeShares(instance);
            }

            // This runs before 6.5.27 even though that section number is lower, so the order here
            // does not strictly follow the section numbers.
            checkFootnoteLinks(instance, validationOption.isTargetSection("6.5.28"), validationOption.isTargetSection("6.5.29"), validationOption.isTargetSection("6.5.30"), validationOption.isTargetSection("6.5.31"));

            if (validationOption.isTargetSection("6.5.27")) {
                checkFootnoteLinkAttributes(instance);
            }

            if (validationOption.isTargetSection("6.5.32")) {
                checkFootnoteLinkChildren(instance);
            }

            if (validationOption.isTargetSection("6.5.33")) {
                checkFootnoteLocHrefs(instance);
            }

            if (validationOption.isTargetSection("6.5.34")) {
                checkUnconnectedFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.5.35")) {
                validateFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.6.1")) {
                checkFiscalYearText(instance);
            }

            if (validationOption.isTargetSection("6.6.2")) {
                checkYearToDateText(instance);
            }

            if (validationOption.isTargetSection("6.6.3")) {
                checkDefaultLegalEntity(instance);
            }

            if (validationOption.isTargetSection("6.6.4")) {
                checkConsolidatingInstance(instance);
            }

            if (validationOption.isTargetSection("6.6.5")) {
                checkOtherEntityContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.6")) {
                checkSubsidiaryContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.7")) {
                checkParentCompanyContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.8")) {
                checkEliminationContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.9")) {
                checkAllStockClassContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.10")) {
                checkStockClassFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.11")) {
                checkScenarioAxis(instance);
            }

            if (validationOption.isTargetSection("6.6.12")) {
                checkLineItemPeriods(instance);
            }

            if (validationOption.isTargetSection("6.6.13")) {
                checkSameElementAcrossPeriods(instance);
            }

            if (validationOption.isTargetSection("6.6.14")) {
                checkParentheticalFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.15")) {
                checkNilUsage(instance);
            }

            if (validationOption.isTargetSection("6.6.16")) {
                checkFootnoteBlocks(instance);
            }

            if (validationOption.isTargetSection("6.6.17")) {
                checkNoExtraFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.18")) {
                checkPageHeaders(instance);
            }

            if (validationOption.isTargetSection("6.6.19")) {
                checkAccountingPolicies(instance);
            }

            if (validationOption.isTargetSection("6.6.20")) {
                checkFootnoteTables(instance);
            }

            if (validationOption.isTargetSection("6.6.21")) {
                checkReserved(instance);
            }

            if (validationOption.isTargetSection("6.6.22")) {
                checkMonetaryValues(instance);
            }

            if (validationOption.isTargetSection("6.6.23")) {
                checkPeriodType(instance);
            }

            if (validationOption.isTargetSection("6.6.24")) {
                checkDefinitionScope(instance);
            }

            if (validationOption.isTargetSection("6.6.25")) {
                checkExcludedAmounts(instance);
            }

            if (validationOption.isTargetSection("6.6.26")) {
                checkNarrowestDefinition(instance);
            }

            if (validationOption.isTargetSection("6.6.27")) {
                checkMostSpecificType(instance);
            }

            if (validationOption.isTargetSection("6.6.28")) {
                checkMostSpecificReference(instance);
            }

            if (validationOption.isTargetSection("6.6.29")) {
                checkElementPrecedence(instance);
            }

            if (validationOption.isTargetSection("6.6.30")) {
                checkBalanceSign(instance);
            }

            if (validationOption.isTargetSection("6.6.31")) {
                checkNoScaleFactor(instance);
            }

            if (validationOption.isTargetSection("6.6.32")) {
                checkDecimalsAccuracy(instance);
            }

            if (validationOption.isTargetSection("6.6.33")) {
                checkCalculationDigits(instance);
            }

            if (validationOption.isTargetSection("6.6.34")) {
                checkCurrencyUnitScale(instance);
            }

            if (validationOption.isTargetSection("6.6.35")) {
                checkUnitScaleFactor(instance);
            }

            if (validationOption.isTargetSection("6.6.36")) {
                checkDateStringFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.37")) {
                checkDurationFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.38")) {
                checkPeriodFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.39")) {
                checkFootnoteLink(instance);
            }

            if (validationOption.isTargetSection("6.6.40")) {
                checkDistinctFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.7.1")) {
                checkNoIncludeElements(instance);
            }

            if (validationOption.isTargetSection("6.7.2")) {
                checkImportLocations(instance);
            }

            if (validationOption.isTargetSection("6.7.3")) {
                checkTargetNamespaceAuthority(instance);
            }

            // Besides the 6.7 sections, this call also takes the flags for 6.8.5, 6.8.11 and
            // 6.11.5, which have no check of their own below. The flags are positional, so their
            // order must match the parameters of checkLinkbaseRules.
            checkLinkbaseRules(instance, validationOption.isTargetSection("6.7.4"), validationOption.isTargetSection("6.7.7"), validationOption.isTargetSection("6.7.8"), validationOption.isTargetSection("6.7.9"), validationOption.isTargetSection("6.7.11"), validationOption.isTargetSection("6.7.12"), validationOption.isTargetSection("6.7.13"), validationOption.isTargetSection("6.7.15"), validationOption.isTargetSection("6.7.16"), validationOption.isTargetSection("6.7.17"), validationOption.isTargetSection("6.7.18"), validationOption.isTargetSection("6.7.19"), validationOption.isTargetSection("6.7.20"), validationOption.isTargetSection("6.7.21"), validationOption.isTargetSection("6.7.22"), validationOption.isTargetSection("6.7.23"), validationOption.isTargetSection("6.7.24"), validationOption.isTargetSection("6.7.25"), validationOption.isTargetSection("6.7.26"), validationOption.isTargetSection("6.7.27"), validationOption.isTargetSection("6.7.28"), validationOption.isTargetSection("6.8.5"), validationOption.isTargetSection("6.8.11"), validationOption.isTargetSection("6.11.5"));

            // 6.7.5 and 6.7.6 run after the combined 6.7 call, not in numeric order with it.
            if (validationOption.isTargetSection("6.7.5")) {
                checkNeverApplies(instance);
            }

            if (validationOption.isTargetSection("6.7.6")) {
                checkNeverPasses(instance);
            }

            // This is always called. The flags choose between 6.7.10 and 6.7.14.
            checkDuplicateRoleTypes(instance, validationOption.isTargetSection("6.7.10"), validationOption.isTargetSection("6.7.14"));

            if (validationOption.isTargetSection("6.8.1")) {
                checkSchemaVersionDate(instance);
            }

            if (validationOption.isTargetSection("6.8.2")) {
                checkLinkbaseRefs(instance);
            }

            if (validationOption.isTargetSection("6.8.3")) {
                checkStandardRoleDefinitions(instance);
            }

            if (validationOption.isTargetSection("6.8.4")) {
                checkStandardLabelPreference(instance);
            }

            if (validationOption.isTargetSection("6.8.6")) {
                checkCompanySpecificElementNames(instance);
            }

            if (validationOption.isTargetSection("6.8.7")) {
                checkElementNameMatchesLabel(instance);
            }

            if (validationOption.isTargetSection("6.8.8")) {
                checkAbstractElementUsage(instance);
            }

            if (validationOption.isTargetSection("6.8.9")) {
                checkBroadMonetaryItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.10")) {
                checkDistinctElementsForLineItem(instance);
            }

            if (validationOption.isTargetSection("6.8.12")) {
                checkMonetaryPeriodTypeInstant(instance);
            }

            if (validationOption.isTargetSection("6.8.13")) {
                checkAdjustmentPeriodType(instance);
            }

            if (validationOption.isTargetSection("6.8.14")) {
                checkRatioPercentItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.15")) {
                checkRatioPureItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.16")) {
                checkDateItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.17")) {
                checkStringItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.18")) {
                checkDomainItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.19")) {
                checkTotalDomainMember(instance);
            }

            if (validationOption.isTargetSection("6.8.20")) {
                checkDimensionSubstitutionGroup(instance);
            }

            if (validationOption.isTargetSection("6.8.21")) {
                checkHypercubeSubstitutionGroup(instance);
            }

            if (validationOption.isTargetSection("6.8.22")) {
                checkPlaceholderRule6822(instance);
            }

            if (validationOption.isTargetSection("6.8.23")) {
                checkTextBlockItemType(instance);
            }

            if (validationOption.isTargetSection("6.9.1")) {
                checkLinkbaseXLinkValidity(instance);
            }

            if (validationOption.isTargetSection("6.9.2")) {
                checkEffectiveRelationshipPriority(instance);
            }

            if (validationOption.isTargetSection("6.9.3")) {
                checkNoIneffectualRelationships(instance);
            }

            // Besides the 6.9 sections, this call also carries 6.12.1, 6.14.1, 6.14.2 and 6.16.1.
            // Their flags are positional as well.
            checkRelationshipRules(instance, validationOption.isTargetSection("6.9.4"), validationOption.isTargetSection("6.9.5"), validationOption.isTargetSection("6.9.6"), validationOption.isTargetSection("6.9.9"), validationOption.isTargetSection("6.12.1"), validationOption.isTargetSection("6.14.1"), validationOption.isTargetSection("6.14.2"), validationOption.isTargetSection("6.16.1"));

            if (validationOption.isTargetSection("6.9.7")) {
                checkExtendedLinkConsistency(instance);
            }

            if (validationOption.isTargetSection("6.9.8")) {
                checkDuplicateRelationships(instance);
            }

            // This is always called, with one flag for each of 6.10.1 to 6.10.4.
            checkLabels(instance, validationOption.isTargetSection("6.10.1"), validationOption.isTargetSection("6.10.2"), validationOption.isTargetSection("6.10.3"), validationOption.isTargetSection("6.10.4"));

            if (validationOption.isTargetSection("6.10.5")) {
                checkLinkbases(instance);
            }

            // This is always called, with one flag for each of 6.10.6 to 6.10.8.
            checkLabelText(instance, validationOption.isTargetSection("6.10.6"), validationOption.isTargetSection("6.10.7"), validationOption.isTargetSection("6.10.8"));

            if (validationOption.isTargetSection("6.11.1")) {
                checkItemLabelText(instance);
            }

            if (validationOption.isTargetSection("6.11.2")) {
                checkParentheticalLabel(instance);
            }

            if (validationOption.isTargetSection("6.11.3")) {
                checkNumericLabelSuffix(instance);
            }

            if (validationOption.isTargetSection("6.11.4")) {
                checkTotalLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.6")) {
                checkNegatingLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.7")) {
                checkPeriodStartEndManually(instance);
            }

            if (validationOption.isTargetSection("6.11.8")) {
                checkTerseVerboseLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.9")) {
                checkLabelLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.12.2")) {
                checkPresentationOrderDistinct(instance);
            }

            if (validationOption.isTargetSection("6.12.3")) {
                checkPresentedElementsUsed(instance);
            }

            if (validationOption.isTargetSection("6.12.4")) {
                checkReservedRule(instance);
            }

            if (validationOption.isTargetSection("6.12.5")) {
                checkPreferredLabelDistinct(instance);
            }

            if (validationOption.isTargetSection("6.13.1")) {
                checkPresentationLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.13.2")) {
                checkFactPresentationManually(instance);
            }

            if (validationOption.isTargetSection("6.13.3")) {
                checkPresentationOrderingManually(instance);
            }

            if (validationOption.isTargetSection("6.13.4")) {
                checkParentheticalManually(instance);
            }

            if (validationOption.isTargetSection("6.14.3")) {
                checkCalculationPeriodTypes(instance);
            }

            // Unlike the other combined checks, this one is skipped entirely when neither 6.14.4
            // nor 6.14.5 is targeted. The two flags still tell it which of them to apply.
            if (validationOption.isTargetSection("6.14.4") || validationOption.isTargetSection("6.14.5")) {
                checkCalculationRules(instance, validationOption.isTargetSection("6.14.4"), validationOption.isTargetSection("6.14.5"));
            }

            if (validationOption.isTargetSection("6.15.1")) {
                checkCalculationLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.15.2")) {
                checkCalculationTotals(instance);
            }

            if (validationOption.isTargetSection("6.15.3")) {
                checkAlternateLineItems(instance);
            }

            if (validationOption.isTargetSection("6.15.4")) {
                checkDuplicateCalculationArcs(instance);
            }

            if (validationOption.isTargetSection("6.16.3")) {
                checkDimensionDomainTargets(instance);
            }

            if (validationOption.isTargetSection("6.16.4")) {
                checkUndirectedCycles(instance);
            }

            if (validationOption.isTargetSection("6.16.5")) {
                checkUniqueAllArcs(instance);
            }

            if (validationOption.isTargetSection("6.16.6")) {
                checkNotAllClosed(instance);
            }

            if (validationOption.isTargetSection("6.16.7")) {
                checkNegativeAxesInPositive(instance);
            }

            if (validationOption.isTargetSection("6.16.8")) {
                checkNotAllTargets(instance);
            }

            if (validationOption.isTargetSection("6.16.9")) {
                checkTargetRoleConsecutive(instance);
            }

            if (validationOption.isTargetSection("6.17.1")) {
                checkStandardLinkbaseInclusion(instance);
            }

            if (validationOption.isTargetSection("6.18.1")) {
                checkCompanyElementReferences(instance);
            }

            if (validationOption.isTargetSection("6.18.2")) {
                checkStandardElementReferenceChanges(instance);
            }

            if (validationOption.isTargetSection("6.19.1")) {
                validateReferenceLinkbases(instance);
            }
        }

        // This runs after the sections whether or not the 6.22 result stopped them. It is not
        // reached if a check throws.
        lrc.clearCache();
    }

    /**
     * The message key marks 6.3.1 as not checked by content, so this section only reports a
     * notice. It always returns true.
     */
    private boolean checkSubmissionTemplates(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // The null argument and the level 3 here match the 6.3.2 notice.
        reportMessage("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.", message, null, 3);

        return true;
    }

    /**
     * This follows the same pattern as checkSubmissionTemplates, for section 6.3.2: a fixed
     * notice, always returning true.
     */
    private boolean checkAttachmentDocumentTypes(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        reportMessage("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", message, null, 3);

        return true;
    }
}
