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
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EDGAR Manual validator.
 * <p>
 * Runs the EDGAR Manual rule checks selected by the validation option.
 * </p>
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

	private static final HashSet allowedKeywords;
	private static final HashSet exemptRoleUris;
	private static final HashSet conceptNameSet;
	private static final HashSet elementNameSet;
	private static final HashSet deiElementNames;

	private List schemas = null;
	private List labelLinkbases = null;
	private List definitionLinkbases = null;
	private List calculationLinkbases2 = null;
	private List formulaLinkbases = null;
	private List calculationLinkbases = null;
	private List documents = null;
	private String lastErrorText = "";
	private String currentRule = "";
	/**
	 * Starts with a default handler, so reporting has a target before anything replaces it.
	 */
	private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
	private EDGARManualValidationOption validationOption;
	private ValidationState validationState = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private LocationReferenceChecker footnoteChecker;
	private XBRLEntityResolver entityResolver;
	private DimensionalInstance dimensionalInstance = null;
	private ERXL erxlUtil;
	private String baseUri;
	private Set processedItems;
	private RelationLinkFilter relationFilter;
	private RelationLinkFilter defRelationFilter;
	private RelationLinkFilter dimensionRelationFilter;
	private ResourceLinkFilter noResolveResourceFilter;
	private ResourceLinkFilter documentationLabelFilter;
	private ResourceLinkFilter footnoteResourceFilter;
	private List cachedItems = new ArrayList();
	private DocumentFilter defaultRuleSet = new NoOpDocumentFilter();
	/**
	 * Starts as the same no-op filter held in defaultRuleSet.
	 */
	private DocumentFilter ruleSet = defaultRuleSet;
	static Class classCache;

	/**
	 * Validates the instance against the sections the validation option selects. A null instance
	 * throws NullPointerException. An instance whose system ID is null throws
	 * IllegalArgumentException. Nothing is returned; findings go out through reportError.
	 */
	public void validate(Instance instance, Set processedItems) {
		// Both argument checks come before initialize, so a rejected instance never reaches it.
		if (instance == null) throw new NullPointerException();
		if (instance.getSystemId() == null) throw new IllegalArgumentException("instance system ID is null");
		// Runs on every call, before any section check, with this call's instance and
		// processedItems.
		initialize(instance, processedItems);
		// The initial capacity is only a size hint. The list is filled only by the 6.22 check and
		// is read only by the gate below.
		List extResults = new ArrayList(5);
		
		if (validationOption.isTargetSection("6.22"))
		checkSupportedVersions(instance, extResults);
		// Every remaining check runs only while extResults is still empty. Only
		// checkSupportedVersions adds to it, so when 6.22 is selected and reports anything, none
		// of the other sections are checked. When 6.22 is not selected, the list stays empty and
		// every selected section runs.
		if (extResults.isEmpty()){
		if (validationOption.isTargetSection("6.3.1"))
			checkTemplateAttachment(instance);
		if (validationOption.isTargetSection("6.3.2"))
			checkExhibitDocumentTypes(instance);
		if (validationOption.isTargetSection("6.3.3"))
			validateDocumentNames(instance);
		if (validationOption.isTargetSection("6.3.4"))
			checkHtmlEntityReferences(instance);
		if (validationOption.isTargetSection("6.3.5"))
			checkAmpersandEntities(instance);
		if (validationOption.isTargetSection("6.3.6"))
			checkLocationReferences(instance);
		if (validationOption.isTargetSection("6.3.7"))
			checkCaseSensitiveNames(instance);
		if (validationOption.isTargetSection("6.3.8"))
			checkSingleInstanceSubmission(instance);
		if (validationOption.isTargetSection("6.3.9"))
			checkStandardTaxonomy(instance);
		if (validationOption.isTargetSection("6.3.10"))
			checkCompanySchemaPresent(instance);
		if (validationOption.isTargetSection("6.3.11"))
			checkNoXmlBase(instance);
		if (validationOption.isTargetSection("6.4.1"))
			checkNotOnlyXbrlDocuments(instance);
		if (validationOption.isTargetSection("6.4.2"))
			checkTruncationNotice(instance);
		if (validationOption.isTargetSection("6.4.3"))
			checkXbrl21Validity(instance);
		if (validationOption.isTargetSection("6.5.1"))
			checkCikScheme(instance);
		if (validationOption.isTargetSection("6.5.2"))
			checkCikContent(instance);
		if (validationOption.isTargetSection("6.5.3"))
			checkIdenticalIdentifiers(instance);
		if (validationOption.isTargetSection("6.5.4"))
			checkNoScenario(instance);
		if (validationOption.isTargetSection("6.5.5"))
			checkSegmentChildren(instance);
		if (validationOption.isTargetSection("6.5.6"))
			checkQNameContent(instance);
		if (validationOption.isTargetSection("6.5.7"))
			checkDuplicateContexts(instance);
		if (validationOption.isTargetSection("6.5.8"))
			checkUnreferencedContexts(instance);
		// Sections 6.5.9 and 6.5.10 share one call that is made even when neither is selected; the
		// two flags carry the selection.
		checkSections6_5_9And10(instance, validationOption.isTargetSection("6.5.9"), validationOption.isTargetSection("6.5.10"));
		if (validationOption.isTargetSection("6.5.11"))
			checkDuplicateUnits(instance);
		if (validationOption.isTargetSection("6.5.12"))
			checkDuplicateFacts(instance);
		if (validationOption.isTargetSection("6.5.13"))
			checkDefaultLang(instance);
		if (validationOption.isTargetSection("6.5.14"))
			checkFactLanguageEnglish(instance);
		// Sections 6.5.15 and 6.5.16 share one call that is made unconditionally; the flags carry
		// the selection.
		validateTextBlockContent(instance, validationOption.isTargetSection("6.5.15"), validationOption.isTargetSection("6.5.16"));
		if (validationOption.isTargetSection("6.5.17"))
			validateInstanceChildren(instance);
		if (validationOption.isTargetSection("6.5.18"))
			checkSection6_5_18(instance);
		if (validationOption.isTargetSection("6.5.19"))
			checkRequiredContext(instance);
		if (validationOption.isTargetSection("6.5.20"))
			checkDocumentInformation(instance);
		if (validationOption.isTargetSection("6.5.21"))
			checkEntityInformation(instance);
		if (validationOption.isTargetSection("6.5.22"))
			checkOptionalDeiElements(instance);
		if (validationOption.isTargetSection("6.5.23"))
			checkEntityCentralIndexKey(instance);
		if (validationOption.isTargetSection("6.5.24"))
			checkRegistrantName(instance);
		if (validationOption.isTargetSection("6.5.25"))
			checkDomainItemFacts(instance);
		if (validationOption.isTargetSection("6.5.26"))
			checkStockSharesFacts(instance);
		// Sections 6.5.28 to 6.5.31 share one call, which is made even when none of them is
		// selected; the selection is passed in as flags rather than tested here. This call comes
		// before the 6.5.27 check on the next line, so the order does not follow the section
		// numbers.
		checkFootnoteLinkRoles(instance, validationOption.isTargetSection("6.5.28"), validationOption.isTargetSection("6.5.29"), validationOption.isTargetSection("6.5.30"), validationOption.isTargetSection("6.5.31"));
		if (validationOption.isTargetSection("6.5.27"))
			checkFootnoteLinkChildren(instance);
		if (validationOption.isTargetSection("6.5.32"))
			checkFootnoteLocHrefs(instance);
		if (validationOption.isTargetSection("6.5.33"))
			checkUnconnectedFootnotes(instance);
		if (validationOption.isTargetSection("6.5.34"))
			checkFootnoteEntities(instance);
		if (validationOption.isTargetSection("6.6.1"))
			checkSection6_6_1(instance);
		if (validationOption.isTargetSection("6.6.2"))
			checkSection6_6_2(instance);
		if (validationOption.isTargetSection("6.6.3"))
			checkSection6_6_3(instance);
		if (validationOption.isTargetSection("6.6.4"))
			checkSection6_6_4(instance);
		if (validationOption.isTargetSection("6.6.5"))
			checkSection6_6_5(instance);
		if (validationOption.isTargetSection("6.6.6"))
			checkSection6_6_6(instance);
		if (validationOption.isTargetSection("6.6.7"))
			checkSection6_6_7(instance);
		if (validationOption.isTargetSection("6.6.8"))
			checkSection6_6_8(instance);
		if (validationOption.isTargetSection("6.6.9"))
			checkSection6_6_9(instance);
		if (validationOption.isTargetSection("6.6.10"))
			checkSection6_6_10(instance);
		if (validationOption.isTargetSection("6.6.11"))
			checkSection6_6_11(instance);
		if (validationOption.isTargetSection("6.6.12"))
			checkSection6_6_12(instance);
		if (validationOption.isTargetSection("6.6.13"))
			checkSection6_6_13(instance);
		if (validationOption.isTargetSection("6.6.14"))
			checkSection6_6_14(instance);
		if (validationOption.isTargetSection("6.6.15"))
			checkSection6_6_15(instance);
		if (validationOption.isTargetSection("6.6.16"))
			checkSection6_6_16(instance);
		if (validationOption.isTargetSection("6.6.17"))
			checkSection6_6_17(instance);
		if (validationOption.isTargetSection("6.6.18"))
			checkSection6_6_18(instance);
		if (validationOption.isTargetSection("6.6.19"))
			checkSection6_6_19(instance);
		if (validationOption.isTargetSection("6.6.20"))
			checkSection6_6_20(instance);
		if (validationOption.isTargetSection("6.6.21"))
			checkSection6_6_21(instance);
		if (validationOption.isTargetSection("6.6.22"))
			checkSection6_6_22(instance);
		if (validationOption.isTargetSection("6.6.23"))
			checkSection6_6_23(instance);
		if (validationOption.isTargetSection("6.6.24"))
			checkSection6_6_24(instance);
		if (validationOption.isTargetSection("6.6.25"))
			checkSection6_6_25(instance);
		if (validationOption.isTargetSection("6.6.26"))
			checkSection6_6_26(instance);
		if (validationOption.isTargetSection("6.6.27"))
			checkSection6_6_27(instance);
		if (validationOption.isTargetSection("6.6.28"))
			checkSection6_6_28(instance);
		if (validationOption.isTargetSection("6.6.29"))
			checkSection6_6_29(instance);
		if (validationOption.isTargetSection("6.6.30"))
			checkSection6_6_30(instance);
		if (validationOption.isTargetSection("6.6.31"))
			checkSection6_6_31(instance);
		if (validationOption.isTargetSection("6.6.32"))
			checkSection6_6_32(instance);
		if (validationOption.isTargetSection("6.6.33"))
			checkSection6_6_33(instance);
		if (validationOption.isTargetSection("6.6.34"))
			checkSection6_6_34(instance);
		if (validationOption.isTargetSection("6.6.35"))
			checkSection6_6_35(instance);
		if (validationOption.isTargetSection("6.6.36"))
			checkSection6_6_36(instance);
		if (validationOption.isTargetSection("6.6.37"))
			checkSection6_6_37(instance);
		if (validationOption.isTargetSection("6.6.38"))
			checkSection6_6_38(instance);
		if (validationOption.isTargetSection("6.6.39"))
			checkSection6_6_39(instance);
		if (validationOption.isTargetSection("6.6.40"))
			checkSection6_6_40(instance);
		if (validationOption.isTargetSection("6.7.1"))
			checkSection6_7_1(instance);
		if (validationOption.isTargetSection("6.7.2"))
			checkSection6_7_2(instance);
		if (validationOption.isTargetSection("6.7.3"))
			checkSection6_7_3(instance);
		// Besides the 6.7.x sections, this call carries the flags for 6.8.5, 6.8.11 and 6.11.5,
		// which have no check of their own in this method. It is made unconditionally and runs
		// before 6.7.5 and 6.7.6.
		checkSchemaSections(instance, validationOption.isTargetSection("6.7.4"),
			validationOption.isTargetSection("6.7.7"),
			validationOption.isTargetSection("6.7.8"),
			validationOption.isTargetSection("6.7.9"),
			validationOption.isTargetSection("6.7.11"),
			validationOption.isTargetSection("6.7.12"),
			validationOption.isTargetSection("6.7.13"),
			validationOption.isTargetSection("6.7.15"),
			validationOption.isTargetSection("6.7.16"),
			validationOption.isTargetSection("6.7.17"),
			validationOption.isTargetSection("6.7.18"),
			validationOption.isTargetSection("6.7.19"),
			validationOption.isTargetSection("6.7.20"),
			validationOption.isTargetSection("6.7.21"),
			validationOption.isTargetSection("6.7.22"),
			validationOption.isTargetSection("6.7.23"),
			validationOption.isTargetSection("6.7.24"),
			validationOption.isTargetSection("6.7.25"),
			validationOption.isTargetSection("6.7.26"),
			validationOption.isTargetSection("6.7.27"),
			validationOption.isTargetSection("6.7.28"),
			validationOption.isTargetSection("6.8.5"),
			validationOption.isTargetSection("6.8.11"),
			validationOption.isTargetSection("6.11.5"));
		if (validationOption.isTargetSection("6.7.5"))
			checkSection6_7_5(instance);
		if (validationOption.isTargetSection("6.7.6"))
			checkSection6_7_6(instance);
		// Sections 6.7.10 and 6.7.14 share one call that is made unconditionally, after 6.7.5 and
		// 6.7.6.
		checkDuplicateRoles(instance, validationOption.isTargetSection("6.7.10"), validationOption.isTargetSection("6.7.14"));
		if (validationOption.isTargetSection("6.8.1"))
			checkVersionedNamespace(instance);
		if (validationOption.isTargetSection("6.8.2"))
			checkLinkbaseRefs(instance);
		if (validationOption.isTargetSection("6.8.3"))
			checkArcroleTypes(instance);
		if (validationOption.isTargetSection("6.8.4"))
			checkStandardLabels(instance);
		if (validationOption.isTargetSection("6.8.6"))
			checkCompanySpecificNames(instance);
		if (validationOption.isTargetSection("6.8.7"))
			checkNameLabelConsistency(instance);
		if (validationOption.isTargetSection("6.8.8"))
			checkAbstractElements(instance);
		if (validationOption.isTargetSection("6.8.9"))
			checkMonetaryTypeUse(instance);
		if (validationOption.isTargetSection("6.8.10"))
			checkDistinctLineItems(instance);
		if (validationOption.isTargetSection("6.8.12"))
			checkInstantPeriodType(instance);
		if (validationOption.isTargetSection("6.8.13"))
			checkAdjustmentPeriodType(instance);
		if (validationOption.isTargetSection("6.8.14"))
			checkPercentItemType(instance);
		if (validationOption.isTargetSection("6.8.15"))
			checkPureItemType(instance);
		if (validationOption.isTargetSection("6.8.16"))
			checkDateItemType(instance);
		if (validationOption.isTargetSection("6.8.17"))
			checkStringItemType(instance);
		if (validationOption.isTargetSection("6.8.18"))
			checkDomainItemType(instance);
		if (validationOption.isTargetSection("6.8.19"))
			checkTotalDomainMember(instance);
		if (validationOption.isTargetSection("6.8.20"))
			checkDimensionItem(instance);
		if (validationOption.isTargetSection("6.8.21"))
			checkHypercubeItem(instance);
		if (validationOption.isTargetSection("6.8.22"))
			checkAlwaysValid(instance);
		if (validationOption.isTargetSection("6.8.23"))
			checkTextBlockItemType(instance);
		if (validationOption.isTargetSection("6.9.1"))
			checkSection6_9_1(instance);
		if (validationOption.isTargetSection("6.9.2"))
			checkSection6_9_2(instance);
		if (validationOption.isTargetSection("6.9.3"))
			checkSection6_9_3(instance);
		// Also carries the flags for 6.12.1, 6.14.1, 6.14.2 and 6.16.1; no other call in this
		// method is given those sections. It is made even when none of its sections is selected.
		validateLinkbases(instance,
			validationOption.isTargetSection("6.9.4"),
			validationOption.isTargetSection("6.9.5"),
			validationOption.isTargetSection("6.9.6"),
			validationOption.isTargetSection("6.9.9"),
			validationOption.isTargetSection("6.12.1"),
			validationOption.isTargetSection("6.14.1"),
			validationOption.isTargetSection("6.14.2"),
			validationOption.isTargetSection("6.16.1"));
		if (validationOption.isTargetSection("6.9.7"))
			checkLinkbaseNamespaces(instance);
		if (validationOption.isTargetSection("6.9.8"))
			checkDuplicateArcs(instance);
		// Sections 6.10.1 to 6.10.4 share one call that is made unconditionally, before the
		// separate 6.10.5 check.
		checkElementLabels(instance,
			validationOption.isTargetSection("6.10.1"),
			validationOption.isTargetSection("6.10.2"),
			validationOption.isTargetSection("6.10.3"),
			validationOption.isTargetSection("6.10.4"));
		if (validationOption.isTargetSection("6.10.5"))
			validateLabelLinkbases(instance);
		// Sections 6.10.6 to 6.10.8 share one call that is made unconditionally.
		checkLabelText(instance,
			validationOption.isTargetSection("6.10.6"),
			validationOption.isTargetSection("6.10.7"),
			validationOption.isTargetSection("6.10.8"));
		if (validationOption.isTargetSection("6.11.1"))
			checkLineItemLabels(instance);
		if (validationOption.isTargetSection("6.11.2"))
			checkParentheticalLabels(instance);
		if (validationOption.isTargetSection("6.11.3"))
			checkNumericLabelSuffix(instance);
		if (validationOption.isTargetSection("6.11.4"))
			checkTotalLabels(instance);
		if (validationOption.isTargetSection("6.11.6"))
			checkNegatingLabels(instance);
		if (validationOption.isTargetSection("6.11.7"))
			checkPeriodTypeLabels(instance);
		if (validationOption.isTargetSection("6.11.8"))
			checkTerseVerboseLabels(instance);
		if (validationOption.isTargetSection("6.11.9"))
			checkStandardLabelLinkbases(instance);
		if (validationOption.isTargetSection("6.12.2"))
			checkPresentationOrderDistinct(instance);
		if (validationOption.isTargetSection("6.12.3"))
			checkElementsInPresentation(instance);
		if (validationOption.isTargetSection("6.12.4"))
			checkRootPresentationLinks(instance);
		if (validationOption.isTargetSection("6.12.5"))
			checkDistinctPreferredLabels(instance);
		if (validationOption.isTargetSection("6.13.1"))
			checkPresentationLinkbaseInclusion(instance);
		if (validationOption.isTargetSection("6.13.2"))
			checkFactRoleLocations(instance);
		if (validationOption.isTargetSection("6.13.3"))
			checkPresentationOrdering(instance);
		if (validationOption.isTargetSection("6.13.4"))
			checkParentheticalFacts(instance);
		if (validationOption.isTargetSection("6.14.3"))
			checkCalculationPeriodTypes(instance);
		// Unlike the other combined calls, this one is skipped unless 6.14.4 or 6.14.5 is
		// selected, and both flags are still passed in.
		if ((validationOption.isTargetSection("6.14.4") || validationOption.isTargetSection("6.14.5")))
		checkCalculationRelations(instance, validationOption.isTargetSection("6.14.4"), validationOption.isTargetSection("6.14.5"));
		if (validationOption.isTargetSection("6.15.1"))
			checkCalculationLinkbaseInclusion(instance);
		if (validationOption.isTargetSection("6.15.2"))
			checkTotalCalculations(instance);
		if (validationOption.isTargetSection("6.15.3"))
			checkAlternateLineItems(instance);
		if (validationOption.isTargetSection("6.15.4"))
			checkDuplicateCalculationTargets(instance);
		if (validationOption.isTargetSection("6.16.3"))
			checkDomainArcTargets(instance);
		if (validationOption.isTargetSection("6.16.4"))
			checkDomainMemberCycles(instance);
		if (validationOption.isTargetSection("6.16.5"))
			checkSingleAllPerSource(instance);
		if (validationOption.isTargetSection("6.16.6"))
			checkNotAllClosed(instance);
		if (validationOption.isTargetSection("6.16.7"))
			checkNegativeTableAxes(instance);
		if (validationOption.isTargetSection("6.16.8"))
			checkNotAllTargets(instance);
		if (validationOption.isTargetSection("6.16.9"))
			checkTargetRoleConsecutive(instance);
		if (validationOption.isTargetSection("6.17.1"))
			checkStandardDefinitionLinkbases(instance);
		if (validationOption.isTargetSection("6.18.1"))
			checkCompanyElementReferences(instance);
		if (validationOption.isTargetSection("6.18.2"))
			checkStandardElementReferenceChanges(instance);
		if (validationOption.isTargetSection("6.19.1"))
			checkStandardReferenceLinkbases(instance);
		}
		// Reached on both paths, whether the gated checks ran or were skipped after a 6.22 result,
		// so the footnote checker's cache is cleared once at the end of every call that gets past
		// the argument checks.
		footnoteChecker.clearCache();

	}

	/**
	 * This rule cannot be checked from the instance content. Whenever the section is selected, the
	 * method reports it with a fixed message, a null fourth argument and the value 3 as the last
	 * argument, and it always returns true.
	 */
	private boolean checkTemplateAttachment(Instance instance) {
		// Not checked from the content; only reported
		reportError("6.3.1", "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	/**
	 * Same pattern as 6.3.1: the rule is reported, not checked, each time the section is selected,
	 * and the method always returns true.
	 */
	private boolean checkExhibitDocumentTypes(Instance instance) {
		// Not checked from the content; only reported
		reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

}
