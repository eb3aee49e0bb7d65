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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validates XBRL instances, taxonomies, and linkbases against the requirements
 * of the EDGAR Filer Manual.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

    private static final HashSet arcroleUris;
    private static final HashSet exemptRoleURIs;
    private static final HashSet allowedNames;
    private static final HashSet excludedNamespaces;
    private static final HashSet deiElementNames;
    private static final HashSet currencyCodes;

    private List schemas = null;
    private List definitionArcs = null;
    private List labelLinkbases = null;
    private List referenceLinkbases = null;
    private List presentationLinkbases = null;
    private List definitionLinkbases = null;
    private List items = null;
    private List arcroles = null;
    private String primaryNamespace = "";
    private String deiNamespace = "";
    private boolean hasUtr;
    /**
     * A default handler is in place, so reporting works without a handler being set.
     */
    private EDGARManualValidationHandler validationHandler =
            new DefaultValidationHandler();

    private EDGARManualValidationOption validationOption;

    private ValidationState validationContext = null;
    private SQLXBRLQuery query = null;
    private Context context = null;

    private LocationReferenceChecker footnoteValidator;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;

    private String instanceSystemId;

    private Set excludedDocuments;
    private RelationLinkFilter noOpRelationFilter;
    private RelationLinkFilter childRelationFilter;
    private RelationLinkFilter relationFilter;
    private ResourceLinkFilter resourceFilter;
    private ResourceLinkFilter labelFilter;

    /**
     * Per-instance list of reported issues. It is created once with the validator, not per
     * validate call.
     */
    private List collectedIssues = new ArrayList();

    private SchemaLocationChecker baseNamespaceFilter = new DefaultSchemaLocationChecker();
    /**
     * Starts as the base checker. addFilteredSchemas and collectLinkbases always consult this
     * field, not the base one.
     */
    private SchemaLocationChecker activeNamespaceFilter = baseNamespaceFilter;

    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    private boolean checkEnabled = true;

    /**
     * Built from the class-wide currency set, which the static initializer must have filled before
     * any instance is created.
     */
    private UnitTypeRegistryManager unitTypeRegistry = new UnitTypeRegistryManagerV18(
            currencyCodes);

    /**
     * SimpleDateFormat keeps mutable parsing state. Because these formats are instance fields, one
     * validator instance must not run validations on several threads at once.
     */
    private DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List collectSchemas(Instance instance) {
        ArrayList schemaList = new ArrayList();

        addFilteredSchemas(instance.getTaxonomySet().getAllSchemas(), schemaList);

        return schemaList;

    }

    private void addFilteredSchemas(XBRLDocumentList schemaList,
            List destinationList) {

        // Schemas are appended in the order the taxonomy set returns them, and nothing is removed
        // from the destination list.
        for (int i = 0, l = schemaList.size(); i < l; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            String schemaNamespace = schema.getTargetNamespace();
            // A schema without a target namespace is treated as having the empty namespace, so the
            // namespace checks below always receive a non-null string.
            if (schemaNamespace == null) {
                schemaNamespace = "";
            }
            String schemaLocation = schema.getSystemId();

            // A schema is skipped when its namespace is excluded, when it is in the excluded
            // document set, or when it is under the xbrl.us location check. It is also skipped
            // when both its namespace and its location are standard. A standard namespace served
            // from a non-standard location is kept and validated.
            if (isExcludedNamespace(schemaNamespace)
                    || excludedDocuments.contains(schema)
                    || (activeNamespaceFilter.isStandardNamespace(schemaNamespace) && activeNamespaceFilter.isStandardLocation(schemaLocation))
                    || isXbrlUsNamespace(schemaLocation)) {
                // skip excluded and standard schemas
            } else {
                destinationList.add(schema);
            }
        }
    }

    private List collectLinkbases(short linkbaseType, Instance instance) {
        ArrayList list = new ArrayList();
        List allSchemas = getSupportedSchemas(instance);
        XBRLDocumentList allLinkbases = instance.getTaxonomySet()
                .getAllLinkbases(linkbaseType);

        SchemaLocationChecker checker = this.activeNamespaceFilter;

        // Cost is the number of linkbases times the number of supported schemas, since each
        // remaining linkbase may scan every schema.
        for (int i = 0, linkbaseCount = allLinkbases.size(); i < linkbaseCount; i++) {
            Linkbase linkbase = (Linkbase) allLinkbases.get(i);
            String linkbaseUri = linkbase.getSystemId();

            // Linkbases are filtered by location only, since they carry no target namespace.
            // Excluded documents and xbrl.us locations are skipped as well.
            if (checker.isStandardLocation(linkbaseUri)
                    || excludedDocuments.contains(linkbase)
                    || isXbrlUsNamespace(linkbaseUri))
                continue;

            // scan all of the supported schemas for a reference to this linkbase
            for (int j = 0, schemaCount = allSchemas.size(); j < schemaCount; j++) {
                // A linkbase is kept only if at least one supported schema refers to it. A
                // linkbase reached only through skipped schemas is dropped.
                XMLSchema schema = (XMLSchema) allSchemas.get(j);
                Object refProp = schema.getLinkbaseRefProps(linkbase);

                if (refProp != null) {
                    list.add(linkbase);
                    // Stop at the first referring schema so that a linkbase named by several
                    // schemas is added once.
                    break;
                }
            }
        }
        return list;
    }

    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setEntityResolver(XBRLEntityResolver value) {
        entityResolver = value;
    }

    public void validate(Instance instance) {
        // No documents are excluded. The empty set is created per call, so earlier calls leave
        // nothing behind.
        validate(instance, new HashSet(0));
    }

    /**
     * <p>
     * Validates the specified instance document against the sections of the
     * EDGAR Filer Manual selected in the validation option.
     * </p>
     * @param instance the instance to validate.
     * @param excludes documents to leave out of the validation.
     */
    public void validate(Instance instance, Set excludes) {
        // A null instance fails at once, before any state is initialized.
        if (instance == null) {
            throw new NullPointerException();
        }

        // The system ID is required up front; a null value is rejected here rather than surfacing
        // later inside a check.
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException(
                    "instance system ID is null");
        }

        // Must run before any check: the exclusion set and namespace filters that
        // addFilteredSchemas and collectLinkbases read are prepared here. Running a check before
        // it would read stale or null state.
        initialize(instance, excludes);

        // Filled only by the 6.22 check; if that section is not selected the list stays empty and
        // every other selected section runs.
        List unsupportedVersions = new ArrayList(5);

        if (this.validationOption.isTargetSection("6.22")) {
            checkSupportedVersions(instance, unsupportedVersions);
        }

        // Any unsupported version found under 6.22 skips every other section, because the later
        // checks assume a supported specification version.
        if (unsupportedVersions.isEmpty()) {
            if (this.validationOption.isTargetSection("6.3.1")) {
                checkDocumentTypeTemplates(instance);
            }
            if (this.validationOption.isTargetSection("6.3.2")) {
                checkAttachedDocumentTypes(instance);
            }
            if (this.validationOption.isTargetSection("6.3.3")) {
                checkSubmissionHeaders(instance);
            }
            if (this.validationOption.isTargetSection("6.3.4")) {
                checkFileNames(instance);
            }
            if (this.validationOption.isTargetSection("6.3.5")) {
                checkExhibitNumbers(instance);
            }
            if (this.validationOption.isTargetSection("6.3.6")) {
                checkFilerIdentifiers(instance);
            }
            if (this.validationOption.isTargetSection("6.3.7")) {
                checkSchemaReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.3.8")) {
                checkSignatures(instance);
            }
            if (this.validationOption.isTargetSection("6.3.9")) {
                checkDocumentEntityInformation(instance);
            }
            if (this.validationOption.isTargetSection("6.3.10")) {
                checkDocumentPeriodDates(instance);
            }
            if (this.validationOption.isTargetSection("6.3.11")) {
                checkAmendmentFlags(instance);
            }
            if (this.validationOption.isTargetSection("6.4.1")) {
                checkContextPeriods(instance);
            }
            if (this.validationOption.isTargetSection("6.4.2")) {
                checkEntityCommonNames(instance);
            }
            if (this.validationOption.isTargetSection("6.4.3")) {
                checkDimensionContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.1")) {
                checkUnitDefinitions(instance);
            }
            if (this.validationOption.isTargetSection("6.5.2")) {
                checkUnitMeasureNamespaces(instance);
            }
            if (this.validationOption.isTargetSection("6.5.3")) {
                checkMonetaryUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.5.4")) {
                checkDecimalsValues(instance);
            }
            if (this.validationOption.isTargetSection("6.5.5")) {
                checkPrecisionValues(instance);
            }
            if (this.validationOption.isTargetSection("6.5.6")) {
                checkDuplicateFactsByContext(instance);
            }
            if (this.validationOption.isTargetSection("6.5.7")) {
                checkDuplicateContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.8")) {
                checkUnusedContexts(instance);
            }
            // Called even when neither 6.5.9 nor 6.5.10 is selected. The two flags are passed in
            // so one pass can serve both sections and report only the enabled ones.
            checkPeriodConflicts(instance, this.validationOption.isTargetSection("6.5.9"), this.validationOption.isTargetSection("6.5.10"));
            if (this.validationOption.isTargetSection("6.5.11")) {
                checkDuplicateUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.5.12")) {
                checkDuplicateFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.13")) {
                checkDefaultLang(instance);
            }
            if (this.validationOption.isTargetSection("6.5.14")) {
                checkNonEnglishFacts(instance);
            }
            // Like the other grouped calls, this runs whatever the selection is and decides per
            // flag which of 6.5.15 and 6.5.16 to report.
            validateTextBlocks(instance, this.validationOption.isTargetSection("6.5.15"), this.validationOption.isTargetSection("6.5.16"));
            if (this.validationOption.isTargetSection("6.5.17")) {
                validateChildren(instance);
            }
            if (this.validationOption.isTargetSection("6.5.18")) {
                checkFootnoteFactsReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.5.19")) {
                checkRequiredContext(instance);
            }
            if (this.validationOption.isTargetSection("6.5.20")) {
                validateDocumentInformation(instance);
            }
            if (this.validationOption.isTargetSection("6.5.21")) {
                validateRequiredElementsByDocumentType(instance);
            }
            if (this.validationOption.isTargetSection("6.5.22")) {
                checkOptionalDeiElements(instance);
            }
            if (this.validationOption.isTargetSection("6.5.23")) {
                checkCentralIndexKey(instance);
            }
            if (this.validationOption.isTargetSection("6.5.24")) {
                checkRegistrantName(instance);
            }
            if (this.validationOption.isTargetSection("6.5.25")) {
                checkNoDomainItemFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.26")) {
                checkDocumentTypeShares(instance);
            }
            // Covers 6.5.28 to 6.5.31 and runs before 6.5.27, so issues are not reported in
            // section-number order here.
            checkFootnoteLinks(instance, this.validationOption.isTargetSection("6.5.28"), this.validationOption.isTargetSection("6.5.29"), this.validationOption.isTargetSection("6.5.30")
                    , this.validationOption.isTargetSection("6.5.31") );
            // Placed after the grouped footnote-link call; keep it after that call if the order of
            // reported issues matters.
            if (this.validationOption.isTargetSection("6.5.27")) {
                checkFootnoteLinkChildren(instance);
            }
            if (this.validationOption.isTargetSection("6.5.32")) {
                checkFootnoteLocHrefs(instance);
            }
            if (this.validationOption.isTargetSection("6.5.33")) {
                checkUnconnectedFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.5.34")) {
                 validateFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.5.35")) {
                validateUnitRefs(instance);
            }
            if (this.validationOption.isTargetSection("6.5.36")) {
                validateUnitMeasures(instance);
            }
            if (this.validationOption.isTargetSection("6.6.1")) {
                checkTextFactContextRef(instance);
            }
            if (this.validationOption.isTargetSection("6.6.2")) {
                checkYtdTextFactContextRef(instance);
            }
            if (this.validationOption.isTargetSection("6.6.3")) {
                checkRegistrantFactContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.4")) {
                checkConsolidatingInstance(instance);
            }
            if (this.validationOption.isTargetSection("6.6.5")) {
                checkOtherEntityContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.6")) {
                checkSubsidiaryContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.7")) {
                checkParentCompanyContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.8")) {
                checkEliminationContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.9")) {
                checkAllStockClassContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.10")) {
                checkStockClassContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.11")) {
                checkScenarioAxisContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.12")) {
                checkLineItemFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.13")) {
                checkLineItemElementConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.6.14")) {
                checkParentheticalFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.15")) {
                checkNilFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.16")) {
                checkFootnoteBlocks(instance);
            }
            if (this.validationOption.isTargetSection("6.6.17")) {
                checkFactsAppearInDocument(instance);
            }
            if (this.validationOption.isTargetSection("6.6.18")) {
                checkPageHeadersFooters(instance);
            }
            if (this.validationOption.isTargetSection("6.6.19")) {
                checkAccountingPolicyFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.20")) {
                checkFootnoteTableFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.21")) {
                checkReserved(instance);
            }
            if (this.validationOption.isTargetSection("6.6.22")) {
                checkFootnoteAmountFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.23")) {
                checkPeriodTypeAttribute(instance);
            }
            if (this.validationOption.isTargetSection("6.6.24")) {
                checkDefinitionScope(instance);
            }
            if (this.validationOption.isTargetSection("6.6.25")) {
                checkDefinitionExclusions(instance);
            }
            if (this.validationOption.isTargetSection("6.6.26")) {
                checkNarrowestElementChoice(instance);
            }
            if (this.validationOption.isTargetSection("6.6.27")) {
                checkSpecificTypeChoice(instance);
            }
            if (this.validationOption.isTargetSection("6.6.28")) {
                checkMostSpecificReference(instance);
            }
            if (this.validationOption.isTargetSection("6.6.29")) {
                checkElementChoicePrecedence(instance);
            }
            if (this.validationOption.isTargetSection("6.6.30")) {
                checkBalanceSign(instance);
            }
            if (this.validationOption.isTargetSection("6.6.31")) {
                checkNoScaleFactor(instance);
            }
            if (this.validationOption.isTargetSection("6.6.32")) {
                checkDecimalsAccuracy(instance);
            }
            if (this.validationOption.isTargetSection("6.6.33")) {
                checkCalculationDigits(instance);
            }
            if (this.validationOption.isTargetSection("6.6.34")) {
                checkCurrencyUnitScale(instance);
            }
            if (this.validationOption.isTargetSection("6.6.35")) {
                checkUnitScaleOnce(instance);
            }
            if (this.validationOption.isTargetSection("6.6.36")) {
               checkDateFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.37")) {
                checkDurationFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.38")) {
                checkPeriodFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.39")) {
                checkFootnoteLinks(instance);
            }
            if (this.validationOption.isTargetSection("6.6.40")) {
                checkDistinctFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.7.1")) {
                checkNoSchemaInclude(instance);
            }
            if (this.validationOption.isTargetSection("6.7.2")) {
                checkImportLocations(instance);
            }
            if (this.validationOption.isTargetSection("6.7.3")) {
                checkTargetNamespaceAuthority(instance);
            }
            // One pass over the schemas serves all these sections, including 6.8.5, 6.8.11 and
            // 6.11.5. Those sections have no separate call below, so dropping a flag here silently
            // disables that section.
            runSchemaChecks(
                    instance,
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
                    this.validationOption.isTargetSection("6.7.29"),
                    this.validationOption.isTargetSection("6.7.30"),
                    this.validationOption.isTargetSection("6.8.5"),
                    this.validationOption.isTargetSection("6.8.11"),
                    this.validationOption.isTargetSection("6.11.5"));
            // 6.7.5 and 6.7.6 run after the grouped schema pass even though their numbers fall
            // inside its range.
            if (this.validationOption.isTargetSection("6.7.5")) {
                checkSchemaVersion(instance);
            }
            if (this.validationOption.isTargetSection("6.7.6")) {
                checkLinkbaseRefs(instance);
            }
            // Runs unconditionally. It reports 6.7.10 and 6.7.14 only when their flags are true.
            checkDuplicateRoleTypes(instance, this.validationOption.isTargetSection("6.7.10"), this.validationOption.isTargetSection("6.7.14"));
            if (this.validationOption.isTargetSection("6.8.1")) {
                checkArcRoleTypes(instance);
            }
            if (this.validationOption.isTargetSection("6.8.2")) {
                checkElementDeclarations(instance);
            }
            if (this.validationOption.isTargetSection("6.8.3")) {
                checkElementNameRules(instance);
            }
            if (this.validationOption.isTargetSection("6.8.4")) {
                checkStandardLabels(instance);
            }
            if (this.validationOption.isTargetSection("6.8.6")) {
                checkCompanySpecificNames(instance);
            }
            if (this.validationOption.isTargetSection("6.8.7")) {
                checkNameConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.8.8")) {
                checkAbstractElements(instance);
            }
            if (this.validationOption.isTargetSection("6.8.9")) {
                checkMonetaryItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.10")) {
                checkDistinctElements(instance);
            }
            if (this.validationOption.isTargetSection("6.8.12")) {
                checkMonetaryPeriodType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.13")) {
                checkAdjustmentPeriodType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.14")) {
                checkPercentItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.15")) {
                checkPureItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.16")) {
                checkDateItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.17")) {
                checkStringItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.18")) {
                checkDomainMembers(instance);
            }
            if (this.validationOption.isTargetSection("6.8.19")) {
                checkTotalDomainMember(instance);
            }
            if (this.validationOption.isTargetSection("6.8.20")) {
                checkDimensionItem(instance);
            }
            if (this.validationOption.isTargetSection("6.8.21")) {
                checkHypercubeItem(instance);
            }
            if (this.validationOption.isTargetSection("6.8.22")) {
                alwaysValid(instance);
            }
            if (this.validationOption.isTargetSection("6.8.23")) {
                checkTextBlockItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.9.1")) {
                checkLinkbaseXLink(instance);
            }
            if (this.validationOption.isTargetSection("6.9.2")) {
                checkDocumentTypeFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.9.3")) {
                checkIneffectualRelationships(instance);
            }
            // The grouped linkbase pass also covers 6.12.1, 6.14.1, 6.14.2 and 6.16.1, which have
            // no separate call elsewhere.
            runLinkbaseChecks(
                    instance,
                    this.validationOption.isTargetSection("6.9.4"),
                    this.validationOption.isTargetSection("6.9.5"),
                    this.validationOption.isTargetSection("6.9.6"),
                    this.validationOption.isTargetSection("6.9.9"),
                    this.validationOption.isTargetSection("6.12.1"),
                    this.validationOption.isTargetSection("6.14.1"),
                    this.validationOption.isTargetSection("6.14.2"),
                    this.validationOption.isTargetSection("6.16.1"));
            if (this.validationOption.isTargetSection("6.9.7")) {
                checkLinkbaseConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.9.8")) {
                reportDuplicateRelationships(instance);
            }
            // Sections 6.10.1 to 6.10.4 are checked in one pass over labels, whichever of them are
            // selected.
            checkElementLabels(
                    instance,
                    this.validationOption.isTargetSection("6.10.1"),
                    this.validationOption.isTargetSection("6.10.2"),
                    this.validationOption.isTargetSection("6.10.3"),
                    this.validationOption.isTargetSection("6.10.4"));
            if (this.validationOption.isTargetSection("6.10.5")) {
                checkLinkbaseDefinitions(instance);
            }
            // Sections 6.10.6 to 6.10.8 are checked in one call and filtered by their flags.
            checkLabelText(instance, this.validationOption.isTargetSection("6.10.6"), this.validationOption.isTargetSection("6.10.7"), this.validationOption.isTargetSection("6.10.8"));
            if (this.validationOption.isTargetSection("6.11.1")) {
                checkLineItemLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.2")) {
                checkParentheticalLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.3")) {
                checkNumericLabelUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.11.4")) {
                checkTotalLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.6")) {
                checkNegatingLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.7")) {
                checkPeriodLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.8")) {
                checkTerseVerboseLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.9")) {
                checkStandardLabelLinkbasesAbsent(instance);
            }
            if (this.validationOption.isTargetSection("6.12.2")) {
                checkPresentationOrderDistinct(instance);
            }
            if (this.validationOption.isTargetSection("6.12.3")) {
                checkElementsInPresentation(instance);
            }
            if (this.validationOption.isTargetSection("6.12.4")) {
                checkNotApplicable(instance);
            }
            if (this.validationOption.isTargetSection("6.12.5")) {
                checkPreferredLabelsDistinct(instance);
            }
            if (this.validationOption.isTargetSection("6.13.1")) {
                checkStandardPresentationLinkbases(instance);
            }
            if (this.validationOption.isTargetSection("6.13.2")) {
                checkFactPresentationRelationship(instance);
            }
            if (this.validationOption.isTargetSection("6.13.3")) {
                checkPresentationOrdering(instance);
            }
            if (this.validationOption.isTargetSection("6.13.4")) {
                checkParentheticalTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.14.3")) {
                checkCalcPeriodTypes(instance);
            }
            // One call serves both sections and is skipped only when neither is selected. Each
            // flag then limits what that call reports.
            if (this.validationOption.isTargetSection("6.14.4") || this.validationOption.isTargetSection("6.14.5")) {
                checkCalculationRelations(instance, this.validationOption.isTargetSection("6.14.4"), this.validationOption.isTargetSection("6.14.5") );
            }
            if (this.validationOption.isTargetSection("6.15.1")) {
                checkCalcLinkbaseInclusion(instance);
            }
            if (this.validationOption.isTargetSection("6.15.2")) {
                checkTotalsCalculation(instance);
            }
            if (this.validationOption.isTargetSection("6.15.3")) {
                checkAlternateLineItems(instance);
            }
            if (this.validationOption.isTargetSection("6.15.4")) {
                 checkCalculationBaseSets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.3")) {
                checkDimensionDomainTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.4")) {
                validateDomainCycles(instance);
            }
            if (this.validationOption.isTargetSection("6.16.5")) {
                checkUniqueAllArcs(instance);
            }
            if (this.validationOption.isTargetSection("6.16.6")) {
                checkNotAllClosed(instance);
            }
            if (this.validationOption.isTargetSection("6.16.7")) {
                checkNegativeTableAxes(instance);
            }
            if (this.validationOption.isTargetSection("6.16.8")) {
                checkNotAllTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.9")) {
                checkTargetRoleConsecutive(instance);
            }
            if (this.validationOption.isTargetSection("6.17.1")) {
                checkDefinitionLinkbases(instance);
            }
            if (this.validationOption.isTargetSection("6.18.1")) {
                checkCompanyElementReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.18.2")) {
                checkReferenceLinkbaseElements(instance);
            }
            if (this.validationOption.isTargetSection("6.19.1")) {
                checkReferenceLinkbases(instance);
            }
        }

        // Runs whether or not the section checks ran, so no cache entries carry over into the next
        // validate call on this instance.
        footnoteValidator.clearCache();

    }

    /**
     * Section 6.3.1 cannot be checked from the content; reports a notice.
     */
    private boolean checkDocumentTypeTemplates(Instance instance) {
        // The content of a filing cannot show whether this section was met, so a fixed notice is
        // reported with severity 3 instead of a pass or fail result.
        reportIssue(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        // Always returns true; the notice is the only outcome of this check.
        return true;
    }

    /**
     * Section 6.3.2 cannot be checked from the content; reports a notice.
     */
    private boolean checkAttachedDocumentTypes(Instance instance) {
        // Like 6.3.1, this section is about how documents are attached to a submission, which the
        // instance content cannot show; a fixed notice is reported instead.
        reportIssue(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        return true;
    }

}
