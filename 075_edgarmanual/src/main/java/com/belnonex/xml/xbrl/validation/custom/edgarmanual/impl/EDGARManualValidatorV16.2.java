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

/**
 * Validates an instance against numbered sections. Each check runs only when the validation option
 * selects its section number.
 */
public class EDGARManualValidatorV16
        implements EDGARManualValidator {
    private static final HashSet ignoredExtensions;
    private static final HashSet ignoredFileExtensions;
    private static final HashSet ignoredValues;
    private static final HashSet invalidFileExtensions;
    private static final HashSet validExtensions;
    private static final HashSet validFileExtensions;
    private List schemas = null;
    private List calculationLinkbases = null;
    private List labelLinkbases = null;
    private List calculationLinkbases2 = null;
    private List referenceLinkbases = null;
    private List errorList = null;
    private List balanceSheetItems = null;

    private String documentName = "";

    private String currentSection = "";
    private boolean failOnError;
    private EDGARManualValidationHandler validationHandler =
            new DefaultValidationHandler();
    private EDGARManualValidationOption validationOption;
    private InstanceIndex contextUnitChecker = null;
    private SQLXBRLQuery xbrlQuery = null;
    private Context context = null;

    private LocationReferenceChecker footnoteLinkChecker;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;

    private String baseUri;
    private Set ignoredDocuments;
    private RelationLinkFilter linkFilter;
    private RelationLinkFilter arcFilter;
    private RelationLinkFilter arcFilter2;
    private ResourceLinkFilter resourceFilter;
    private ResourceLinkFilter labelFilter;
    private ResourceLinkFilter linkFilter2;
    private List collectedInstances = new ArrayList();
    private SchemaLocationChecker defaultFilter = new DefaultSchemaLocationChecker();
    /**
     * Starts as the same object as the default filter. The schema and linkbase collectors always
     * read this field, never the default directly.
     */
    private SchemaLocationChecker activeFilter = this.defaultFilter;

    // Adds every schema that is neither ignored nor a standard schema at its standard location.
    private void collectUnignoredSchemas(XBRLDocumentList documents, List result) {
        int size = documents.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) documents.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // A missing target namespace is treated as the empty string, so the namespace checks
            // below never receive null.
            if (targetNamespace == null) {
                targetNamespace = "";
            }
            String systemId = schema.getSystemId();
            // A schema is skipped when its namespace is ignored, when it is one of the ignored
            // documents, or when both its namespace and its location are standard. A standard
            // namespace loaded from a non-standard location is still kept, so a copy of a standard
            // schema is treated like company content.
            if (!isIgnoredNamespace(targetNamespace) && !this.ignoredDocuments.contains(schema)
                    && (!this.activeFilter.isStandardNamespace(targetNamespace)
                    || !this.activeFilter.isStandardLocation(systemId))) {
                result.add(schema);
            }
        }
    }

    // Returns the non-standard linkbases of the given type that a supported schema refers to.
    private List findReferencedLinkbases(short linkbaseType, Instance instance) {
        // The result is never null. It is empty when no non-standard, non-ignored linkbase of this
        // type is referenced by a supported schema.
        ArrayList list = new ArrayList();
        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        // Takes the filter once, so every linkbase in this call is judged by the same checker.
        SchemaLocationChecker filter = this.activeFilter;
        int size = allLinkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) allLinkbases.get(i);
            // Only the location is tested here, not the namespace. Any linkbase at a standard
            // location is dropped, and so is any linkbase in the ignored set, before the schema
            // search runs.
            if (!filter.isStandardLocation(linkbase.getSystemId()) && !this.ignoredDocuments.contains(linkbase)) {
                int schemaCount = supportedSchemas.size();
                for (int n = 0; n < schemaCount; n++) {
                    // The loop breaks at the first schema that references this linkbase. Without
                    // the break, a linkbase referenced by several supported schemas would be added
                    // once per schema.
                    if (((XMLSchema) supportedSchemas.get(n)).getLinkbaseRefProps(linkbase) != null) {
                        list.add(linkbase);
                        break;
                    }
                }
            }
        }
        return list;
    }

    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }

    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }

    /**
     * Validates with no ignored documents. A new empty set is made on each call.
     */
    public void validate(Instance instance) {
        validate(instance, new HashSet(0));
    }

    /**
     * Runs every section the validation option selects against this instance. The given documents
     * are left out of the schema and linkbase collection.
     */
    public void validate(Instance instance, Set ignoredDocuments) {
        // Both argument checks run before initialize. A rejected call therefore fails before any
        // validator state is set up.
        if (instance == null) {
            throw new NullPointerException();
        }
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        }

        // Must run before any section check. Every check below reads the option, handler and
        // helper fields this validator holds.
        initialize(instance, ignoredDocuments);

        // In this method only the supported-versions check adds to this list. If section 6.22 is
        // not selected, the list stays empty and all other selected sections run.
        List errors = new ArrayList(5);

        // The version check comes first because its result decides whether the rest of the
        // sections run.
        if (this.validationOption.isTargetSection("6.22")) {
            checkSupportedVersions(instance, errors);
        }

        // The remaining sections are checked only when the version check found nothing.
        if (errors.isEmpty()) {
            if (this.validationOption.isTargetSection("6.3.1"))
                checkDocumentTypes(instance);
            if (this.validationOption.isTargetSection("6.3.2"))
                checkInstanceAttachment(instance);
            if (this.validationOption.isTargetSection("6.3.3"))
                validateDocumentNames(instance);
            if (this.validationOption.isTargetSection("6.3.4"))
                checkHtmlCharacterReferences(instance);
            if (this.validationOption.isTargetSection("6.3.5"))
                checkAmpersandEntities(instance);
            if (this.validationOption.isTargetSection("6.3.6"))
                checkLocationReferences(instance);
            if (this.validationOption.isTargetSection("6.3.7"))
                checkDocumentNameCase(instance);
            if (this.validationOption.isTargetSection("6.3.8"))
                checkSubmissionInstanceCount(instance);
            if (this.validationOption.isTargetSection("6.3.9"))
                checkStandardTaxonomy(instance);
            if (this.validationOption.isTargetSection("6.3.10"))
                checkCompanyExtensionSchema(instance);
            if (this.validationOption.isTargetSection("6.3.11"))
                checkXmlBaseAttribute(instance);
            if (this.validationOption.isTargetSection("6.4.1"))
                checkOnlyXbrlDocuments(instance);
            if (this.validationOption.isTargetSection("6.4.2"))
                checkTruncationNotice(instance);
            if (this.validationOption.isTargetSection("6.4.3"))
                checkXbrl21Validity(instance);
            if (this.validationOption.isTargetSection("6.5.1"))
                checkCikScheme(instance);
            if (this.validationOption.isTargetSection("6.5.2"))
                checkIdentifierCik(instance);
            if (this.validationOption.isTargetSection("6.5.3"))
                checkIdentifierConsistency(instance);
            if (this.validationOption.isTargetSection("6.5.4"))
                checkScenarioAbsent(instance);
            if (this.validationOption.isTargetSection("6.5.5"))
                checkSegmentContent(instance);
            if (this.validationOption.isTargetSection("6.5.6"))
                checkExplicitMemberQName(instance);
            if (this.validationOption.isTargetSection("6.5.7"))
                checkDuplicateContexts(instance);
            if (this.validationOption.isTargetSection("6.5.8"))
                checkContextsReferenced(instance);
            // This check and the other grouped calls below take one flag per section and run even
            // when every flag is false. Each flag only says whether its section is selected.
            checkPeriodConflicts(instance, this.validationOption.isTargetSection("6.5.9"),
                    this.validationOption.isTargetSection("6.5.10"));
            if (this.validationOption.isTargetSection("6.5.11"))
                checkDuplicateUnits(instance);
            if (this.validationOption.isTargetSection("6.5.12"))
                checkDuplicateFacts(instance);
            if (this.validationOption.isTargetSection("6.5.13"))
                checkDefaultLanguage(instance);
            if (this.validationOption.isTargetSection("6.5.14"))
                checkNonEnglishFacts(instance);
            checkTextBlockMarkup(instance,
                    this.validationOption.isTargetSection("6.5.15"),
                    this.validationOption.isTargetSection("6.5.16"));
            if (this.validationOption.isTargetSection("6.5.17"))
                checkChildFacts(instance);
            if (this.validationOption.isTargetSection("6.5.18"))
                checkRule6518(instance);
            if (this.validationOption.isTargetSection("6.5.19"))
                checkRequiredContext(instance);
            if (this.validationOption.isTargetSection("6.5.20"))
                checkDocumentInfo(instance);
            if (this.validationOption.isTargetSection("6.5.21"))
                checkEntityInfoByDocType(instance);
            if (this.validationOption.isTargetSection("6.5.22"))
                checkOptionalDeiElements(instance);
            if (this.validationOption.isTargetSection("6.5.23"))
                checkCentralIndexKey(instance);
            if (this.validationOption.isTargetSection("6.5.24"))
                checkRegistrantName(instance);
            if (this.validationOption.isTargetSection("6.5.25"))
                checkNoDomainItemFacts(instance);
            if (this.validationOption.isTargetSection("6.5.26"))
                checkCommonStockSharesOutstanding(instance);
            // This call covers sections 6.5.28 to 6.5.31 and runs before the 6.5.27 check, so
            // checks do not run in section-number order.
            checkFootnoteLinkAttributes(instance,
                    this.validationOption.isTargetSection("6.5.28"),
                    this.validationOption.isTargetSection("6.5.29"),
                    this.validationOption.isTargetSection("6.5.30"),
                    this.validationOption.isTargetSection("6.5.31"));
            if (this.validationOption.isTargetSection("6.5.27"))
                checkFootnoteLinkChildren(instance);
            if (this.validationOption.isTargetSection("6.5.32"))
                checkFootnoteLocHrefs(instance);
            if (this.validationOption.isTargetSection("6.5.33"))
                checkUnconnectedFootnotes(instance);
            if (this.validationOption.isTargetSection("6.5.34"))
                validateFootnotesAgainstDtd(instance);
            if (this.validationOption.isTargetSection("6.5.35"))
                checkUnitConsistency(instance);
            if (this.validationOption.isTargetSection("6.6.1"))
                checkNonNumericFiscalYearFacts(instance);
            if (this.validationOption.isTargetSection("6.6.2"))
                checkYearToDateFacts(instance);
            if (this.validationOption.isTargetSection("6.6.3"))
                checkRegistrantContexts(instance);
            if (this.validationOption.isTargetSection("6.6.4"))
                checkConsolidatingInstance(instance);
            if (this.validationOption.isTargetSection("6.6.5"))
                checkOtherEntityContexts(instance);
            if (this.validationOption.isTargetSection("6.6.6"))
                checkSubsidiaryContexts(instance);
            if (this.validationOption.isTargetSection("6.6.7"))
                checkParentCompanyContexts(instance);
            if (this.validationOption.isTargetSection("6.6.8"))
                checkEliminationContexts(instance);
            if (this.validationOption.isTargetSection("6.6.9"))
                checkAllStockClassFacts(instance);
            if (this.validationOption.isTargetSection("6.6.10"))
                checkStockClassDistinction(instance);
            if (this.validationOption.isTargetSection("6.6.11"))
                checkMultipleReportScenarios(instance);
            if (this.validationOption.isTargetSection("6.6.12"))
                checkLineItemFacts(instance);
            if (this.validationOption.isTargetSection("6.6.13"))
                checkLineItemPeriods(instance);
            if (this.validationOption.isTargetSection("6.6.14"))
                checkParentheticalAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.15"))
                checkNilUsage(instance);
            if (this.validationOption.isTargetSection("6.6.16"))
                checkFootnoteCompleteness(instance);
            if (this.validationOption.isTargetSection("6.6.17"))
                checkFactsInDocument(instance);
            if (this.validationOption.isTargetSection("6.6.18"))
                checkPageHeadersFooters(instance);
            if (this.validationOption.isTargetSection("6.6.19"))
                checkAccountingPolicies(instance);
            if (this.validationOption.isTargetSection("6.6.20"))
                checkFootnoteTables(instance);
            if (this.validationOption.isTargetSection("6.6.21"))
                checkReservedRule(instance);
            if (this.validationOption.isTargetSection("6.6.22"))
                checkInstanceLevelFacts(instance);
            if (this.validationOption.isTargetSection("6.6.23"))
                checkPeriodTypeAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.24"))
                checkDefinitionScope(instance);
            if (this.validationOption.isTargetSection("6.6.25"))
                checkExcludedMaterialAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.26"))
                checkNarrowestDefinition(instance);
            if (this.validationOption.isTargetSection("6.6.27"))
                checkMostSpecificType(instance);
            if (this.validationOption.isTargetSection("6.6.28"))
                checkMostSpecificReference(instance);
            if (this.validationOption.isTargetSection("6.6.29"))
                checkElementPrecedence(instance);
            if (this.validationOption.isTargetSection("6.6.30"))
                checkBalanceSign(instance);
            if (this.validationOption.isTargetSection("6.6.31"))
                checkNoScaleFactor(instance);
            if (this.validationOption.isTargetSection("6.6.32"))
                checkDecimalsAccuracy(instance);
            if (this.validationOption.isTargetSection("6.6.33"))
                checkNoInventedDigits(instance);
            if (this.validationOption.isTargetSection("6.6.34"))
                checkCurrencyUnitScale(instance);
            if (this.validationOption.isTargetSection("6.6.35"))
                checkUnitScaleOncePerInstance(instance);
            if (this.validationOption.isTargetSection("6.6.36"))
                checkDateStringIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.37"))
                checkDurationIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.38"))
                checkPeriodIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.39"))
                checkFootnoteLinkText(instance);
            if (this.validationOption.isTargetSection("6.6.40"))
                checkDistinctFootnotes(instance);
            if (this.validationOption.isTargetSection("6.7.1"))
                checkSchemaNoInclude(instance);
            if (this.validationOption.isTargetSection("6.7.2"))
                checkImportStandardLocations(instance);
            if (this.validationOption.isTargetSection("6.7.3"))
                checkTargetNamespaceAuthority(instance);
            // Sections 6.8.5, 6.8.11 and 6.11.5 are decided only through this call. Those numbers
            // have no separate check further down.
            validateSchemaRules(instance,
                    this.validationOption.isTargetSection("6.7.4"),
                    this.validationOption.isTargetSection("6.7.7"),
                    this.validationOption.isTargetSection("6.7.8"),
                    this.validationOption.isTargetSection("6.7.9"),
                    this.validationOption.isTargetSection("6.7.11"),
                    this.validationOption.isTargetSection("6.7.12"),
                    this.validationOption.isTargetSection("6.7.13"),
                    this.validationOption.isTargetSection("6.7.15"),
                    this.validationOption.isTargetSection("6.7.16"),
                    this.validationOption.isTargetSection("6.7.17"),
                    this.validationOption.isTargetSection("6.7.18"),
                    this.validationOption.isTargetSection("6.7.19"),
                    this.validationOption.isTargetSection("6.7.20"),
                    this.validationOption.isTargetSection("6.7.21"),
                    this.validationOption.isTargetSection("6.7.22"),
                    this.validationOption.isTargetSection("6.7.23"),
                    this.validationOption.isTargetSection("6.7.24"),
                    this.validationOption.isTargetSection("6.7.25"),
                    this.validationOption.isTargetSection("6.7.26"),
                    this.validationOption.isTargetSection("6.7.27"),
                    this.validationOption.isTargetSection("6.7.28"),
                    this.validationOption.isTargetSection("6.8.5"),
                    this.validationOption.isTargetSection("6.8.11"),
                    this.validationOption.isTargetSection("6.11.5"));
            if (this.validationOption.isTargetSection("6.7.5"))
                checkRule675(instance);
            if (this.validationOption.isTargetSection("6.7.6"))
                checkRule676(instance);
            checkDuplicateRolesAndArcroles(instance,
                    this.validationOption.isTargetSection("6.7.10"),
                    this.validationOption.isTargetSection("6.7.14"));
            if (this.validationOption.isTargetSection("6.8.1"))
                checkSchemaVersionDate(instance);
            if (this.validationOption.isTargetSection("6.8.2"))
                checkLinkbaseRefs(instance);
            if (this.validationOption.isTargetSection("6.8.3"))
                checkStandardRoleDefinitions(instance);
            if (this.validationOption.isTargetSection("6.8.4"))
                checkStandardLabelPreference(instance);
            if (this.validationOption.isTargetSection("6.8.6"))
                checkCompanySpecificNames(instance);
            if (this.validationOption.isTargetSection("6.8.7"))
                checkNameConsistency(instance);
            if (this.validationOption.isTargetSection("6.8.8"))
                checkAbstractElementUse(instance);
            if (this.validationOption.isTargetSection("6.8.9"))
                checkMonetaryTypeUse(instance);
            if (this.validationOption.isTargetSection("6.8.10"))
                checkDistinctElements(instance);
            if (this.validationOption.isTargetSection("6.8.12"))
                checkInstantPeriodType(instance);
            if (this.validationOption.isTargetSection("6.8.13"))
                checkAdjustmentPeriodType(instance);
            if (this.validationOption.isTargetSection("6.8.14"))
                checkPercentRatio(instance);
            if (this.validationOption.isTargetSection("6.8.15"))
                checkPureRatio(instance);
            if (this.validationOption.isTargetSection("6.8.16"))
                checkDateItemType(instance);
            if (this.validationOption.isTargetSection("6.8.17"))
                checkStringItemType(instance);
            if (this.validationOption.isTargetSection("6.8.18"))
                checkDomainItemType(instance);
            if (this.validationOption.isTargetSection("6.8.19"))
                checkTotalDomainMember(instance);
            if (this.validationOption.isTargetSection("6.8.20"))
                checkDimensionSubstitution(instance);
            if (this.validationOption.isTargetSection("6.8.21"))
                checkHypercubeSubstitution(instance);
            if (this.validationOption.isTargetSection("6.8.22"))
                checkRule6822(instance);
            if (this.validationOption.isTargetSection("6.8.23"))
                checkTextBlockItemType(instance);
            if (this.validationOption.isTargetSection("6.9.1"))
                checkXLinkValidity(instance);
            if (this.validationOption.isTargetSection("6.9.2"))
                checkEffectiveRelationships(instance);
            if (this.validationOption.isTargetSection("6.9.3"))
                checkIneffectualRelationships(instance);
            // Sections 6.12.1, 6.14.1, 6.14.2 and 6.16.1 are decided only through this call, not
            // in their own numbered blocks.
            validateRelationshipRules(instance,
                    this.validationOption.isTargetSection("6.9.4"),
                    this.validationOption.isTargetSection("6.9.5"),
                    this.validationOption.isTargetSection("6.9.6"),
                    this.validationOption.isTargetSection("6.9.9"),
                    this.validationOption.isTargetSection("6.12.1"),
                    this.validationOption.isTargetSection("6.14.1"),
                    this.validationOption.isTargetSection("6.14.2"),
                    this.validationOption.isTargetSection("6.16.1"));
            if (this.validationOption.isTargetSection("6.9.7"))
                checkLinkbaseConsistency(instance);
            if (this.validationOption.isTargetSection("6.9.8"))
                checkDuplicateArcs(instance);
            checkElementLabels(instance,
                    this.validationOption.isTargetSection("6.10.1"),
                    this.validationOption.isTargetSection("6.10.2"),
                    this.validationOption.isTargetSection("6.10.3"),
                    this.validationOption.isTargetSection("6.10.4"));
            if (this.validationOption.isTargetSection("6.10.5"))
                checkLinkbases(instance);
            checkLabelText(instance,
                    this.validationOption.isTargetSection("6.10.6"),
                    this.validationOption.isTargetSection("6.10.7"),
                    this.validationOption.isTargetSection("6.10.8"));
            if (this.validationOption.isTargetSection("6.11.1"))
                checkLineItemLabels(instance);
            if (this.validationOption.isTargetSection("6.11.2"))
                checkParentheticalLabels(instance);
            if (this.validationOption.isTargetSection("6.11.3"))
                checkNumericLabelUnits(instance);
            if (this.validationOption.isTargetSection("6.11.4"))
                checkTotalLabels(instance);
            if (this.validationOption.isTargetSection("6.11.6"))
                checkNegatingLabels(instance);
            if (this.validationOption.isTargetSection("6.11.7"))
                checkPeriodLabels(instance);
            if (this.validationOption.isTargetSection("6.11.8"))
                checkTerseVerboseLabels(instance);
            if (this.validationOption.isTargetSection("6.11.9"))
                checkStandardLabelLinkbases(instance);
            if (this.validationOption.isTargetSection("6.12.2"))
                checkPresentationOrder(instance);
            if (this.validationOption.isTargetSection("6.12.3"))
                checkElementsInPresentation(instance);
            if (this.validationOption.isTargetSection("6.12.4"))
                checkRootPresentationLinks(instance);
            if (this.validationOption.isTargetSection("6.12.5"))
                checkDistinctPreferredLabels(instance);
            if (this.validationOption.isTargetSection("6.13.1"))
                checkPresentationLinkbases(instance);
            if (this.validationOption.isTargetSection("6.13.2"))
                checkFactPresentationLocations(instance);
            if (this.validationOption.isTargetSection("6.13.3"))
                checkPresentationOrdering(instance);
            if (this.validationOption.isTargetSection("6.13.4"))
                checkParentheticalPresentation(instance);
            if (this.validationOption.isTargetSection("6.14.3"))
                checkCalculationPeriodTypes(instance);
            // Unlike the other grouped calls, this one is guarded. It is called only when at least
            // one of its two sections is selected.
            if ((this.validationOption.isTargetSection("6.14.4")) ||
                    (this.validationOption.isTargetSection("6.14.5")))
                checkCalculationRelationships(instance,
                        this.validationOption.isTargetSection("6.14.4"),
                        this.validationOption.isTargetSection("6.14.5"));
            if (this.validationOption.isTargetSection("6.15.1"))
                checkCalculationLinkbases(instance);
            if (this.validationOption.isTargetSection("6.15.2"))
                checkTotalCalculations(instance);
            if (this.validationOption.isTargetSection("6.15.3"))
                checkAlternateCalculations(instance);
            if (this.validationOption.isTargetSection("6.15.4"))
                checkDuplicateCalculationTargets(instance);
            if (this.validationOption.isTargetSection("6.16.3"))
                checkDomainArcTargets(instance);
            if (this.validationOption.isTargetSection("6.16.4"))
                checkDirectedCycles(instance);

            if (this.validationOption.isTargetSection("6.16.5"))
                checkUniqueAllArcs(instance);
            if (this.validationOption.isTargetSection("6.16.6"))
                checkNotAllClosed(instance);
            if (this.validationOption.isTargetSection("6.16.7"))
                checkNegativeAxesInPositive(instance);
            if (this.validationOption.isTargetSection("6.16.8"))
                checkNotAllTargets(instance);
            if (this.validationOption.isTargetSection("6.16.9"))
                checkTargetRoleConsecutive(instance);
            if (this.validationOption.isTargetSection("6.17.1"))
                checkDefinitionLinkbases(instance);
            if (this.validationOption.isTargetSection("6.18.1"))
                checkCompanyElementReferences(instance);
            if (this.validationOption.isTargetSection("6.18.2"))
                checkReferenceLinkbaseOverrides(instance);
            if (this.validationOption.isTargetSection("6.19.1"))
                checkReferenceLinkbases(instance);
        }

        // Runs whether or not the version check stopped the other sections. It is skipped only if
        // a check throws, in which case the cache keeps this run's entries.
        this.footnoteLinkChecker.clearCache();
    }

    /**
     * Does not inspect the instance. It only reports that section 6.3.1 is not checked by content,
     * and always returns true; validate ignores the result.
     */
    private boolean checkDocumentTypes(Instance instance) {
        this.reportMessage(
                "6.3.1",
                "Use EDGARLink Online and EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }

    /**
     * Like the 6.3.1 check, this only reports the not-content-validated notice for section 6.3.2
     * and always returns true.
     */
    private boolean checkInstanceAttachment(Instance instance) {
        this.reportMessage(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }
}
