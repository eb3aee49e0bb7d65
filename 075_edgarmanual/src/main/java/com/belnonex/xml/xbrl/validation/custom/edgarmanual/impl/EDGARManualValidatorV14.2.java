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
 * Runs the EDGAR manual checks, each keyed by a section string such as "6.3.1". A check runs only
 * when the options mark its section as a target.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator
{

  private static final HashSet knownNames;

  private static final HashSet exemptRoleUris;

  private static final HashSet allowedTypes;

  private static final HashSet excludedNamespaces;

  private static final HashSet exclusiveSet;

  private List                schemas            = null;

  private List                calculationLinkbases = null;

  private List                labelLinkbases       = null;

  private List                calculationLinkbases2 = null;

  private List                referenceLinkbases   = null;

  private List                schemaLinkbases      = null;

  private List                balanceCheckElements = null;

  private String              usTypesNamespace     = "http://xbrl.us/us-types/";
  private String              deiNamespace         = "http://xbrl.us/dei/";

  /**
   * Each validator starts with its own default handler, so reporting works even if no handler is
   * ever supplied.
   */
  private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler( );

  /**
   * validate reads this with no null check, so it must be set before validate is called or the
   * first section lookup throws.
   */
  private EDGARManualValidationOption options;

  private ValidationState             cachedState     = null;

  private SQLXBRLQuery                query           = null;
  private Context                     context         = null;

  /**
   * Dereferenced at the end of every validate call, so it must be set before validate even when no
   * section is targeted.
   */
  private LocationReferenceChecker    footnoteChecker;

  private XBRLEntityResolver          entityResolver;

  private DimensionalInstance         dimensionalInstance = null;

  private ERXL                        erxl;

  private String                      warningMessage;

  private Set                         elementSet;

  private RelationLinkFilter          domainFilter;

  private RelationLinkFilter          parentChildFilter;

  private RelationLinkFilter          notAllFilter;

  private ResourceLinkFilter          referenceFilter;

  private ResourceLinkFilter          documentationLabelFilter;

  private ResourceLinkFilter          labelFilter;

  /**
   * Starts as an empty list, never null, so it can be appended to without a prior check.
   */
  private List                        dimensionErrors     = new ArrayList( );

  private SchemaLocationChecker       defaultRule         = new DefaultSchemaLocationChecker( );

  /**
   * Starts as the very same object as defaultRule, so until it is reassigned the two fields name
   * one checker.
   */
  private SchemaLocationChecker       activeRuleSet       = defaultRule;

  static Class                        cachedClass;


  /*
   * Runs the document set checks and, if no version problem was found,
   * every section check selected in the options.
   */
  public void validate(Instance instance, Set instanceSet) {

    // argument check
    if ( instance == null ) {
      // Thrown without a message, before any check or option lookup runs.
      throw new NullPointerException( );
    }
    // A missing system ID is rejected up front, so no check ever starts on such an instance.
    if ( instance.getSystemId( ) == null ) {
      throw new IllegalArgumentException( "instance system ID is null" );
    }

    // Runs before the version check and is not gated by any section, so document set problems are
    // reported even when every later check is skipped.
    validateDocumentSet( instance, instanceSet );

    // The capacity of 5 is only a starting size; the list grows as needed.
    List versions = new ArrayList( 5 );
    // The list is filled only when 6.22 is targeted. Otherwise it stays empty and the gate below
    // always lets the section checks run.
    if ( options.isTargetSection( "6.22" ) ) {
      validateVersions( instance, versions );
    }

    // Any version problem skips every section check below. Only the document set pass above and
    // the cache clear at the end still run.
    if ( versions.isEmpty( ) ) {

      if ( options.isTargetSection( "6.3.1" ) ) {
        checkDocumentTypes( instance );
      }
      if ( options.isTargetSection( "6.3.2" ) ) {
        checkAttachmentDocumentTypes( instance );
      }
      if ( options.isTargetSection( "6.3.3" ) ) {
        checkDocumentNames( instance );
      }
      if ( options.isTargetSection( "6.3.4" ) ) {
        checkHtmlCharacterReferences( instance );
      }
      if ( options.isTargetSection( "6.3.5" ) ) {
        checkAmpersandReferences( instance );
      }
      if ( options.isTargetSection( "6.3.6" ) ) {
        checkUriReferences( instance );
      }
      if ( options.isTargetSection( "6.3.7" ) ) {
        checkCaseSensitiveNames( instance );
      }
      if ( options.isTargetSection( "6.3.8" ) ) {
        checkSingleInstanceDocument( instance );
      }
      if ( options.isTargetSection( "6.3.9" ) ) {
        checkStandardTaxonomy( instance );
      }
      if ( options.isTargetSection( "6.3.10" ) ) {
        checkSchemaPresent( instance );
      }
      if ( options.isTargetSection( "6.3.11" ) ) {
        checkXmlBaseAttribute( instance );
      }

      if ( options.isTargetSection( "6.4.1" ) ) {
        checkOnlyXbrlDocuments( instance );
      }
      if ( options.isTargetSection( "6.4.2" ) ) {
        checkSubmissionTruncation( instance );
      }
      if ( options.isTargetSection( "6.4.3" ) ) {
        checkXbrl21Validity( instance );
      }

      if ( options.isTargetSection( "6.5.1" ) ) {
        checkIdentifierScheme( instance );
      }
      if ( options.isTargetSection( "6.5.2" ) ) {
        checkIdentifierCik( instance );
      }
      if ( options.isTargetSection( "6.5.3" ) ) {
        checkIdentifierConsistency( instance );
      }
      if ( options.isTargetSection( "6.5.4" ) ) {
        checkNoScenario( instance );
      }
      if ( options.isTargetSection( "6.5.5" ) ) {
        checkSegmentChildren( instance );
      }
      if ( options.isTargetSection( "6.5.6" ) ) {
        checkExplicitMemberQName( instance );
      }
      if ( options.isTargetSection( "6.5.7" ) ) {
        checkDuplicateContexts( instance );
      }
      if ( options.isTargetSection( "6.5.8" ) ) {
        checkContextReferences( instance );
      }
      // Called even when neither 6.5.9 nor 6.5.10 is targeted. The two sections share one pass, so
      // their flags are handed over rather than guarded here.
      checkPeriodConflicts( instance, options.isTargetSection( "6.5.9" ), options
          .isTargetSection( "6.5.10" ) );
      if ( options.isTargetSection( "6.5.11" ) ) {
        checkDuplicateUnits( instance );
      }
      if ( options.isTargetSection( "6.5.12" ) ) {
        checkDuplicateFacts( instance );
      }
      if ( options.isTargetSection( "6.5.13" ) ) {
        checkDefaultLanguage( instance );
      }
      if ( options.isTargetSection( "6.5.14" ) ) {
        checkFactLanguages( instance );
      }
      // As above, 6.5.15 and 6.5.16 share one call, which runs whatever their flags are.
      validateTextBlocks( instance, options.isTargetSection( "6.5.15" ), options
          .isTargetSection( "6.5.16" ) );
      if ( options.isTargetSection( "6.5.17" ) ) {
        checkChildFacts( instance );
      }
      if ( options.isTargetSection( "6.5.18" ) ) {
        checkRequiredFacts( instance );
      }
      if ( options.isTargetSection( "6.5.19" ) ) {
        checkRequiredContext( instance );
      }
      if ( options.isTargetSection( "6.5.20" ) ) {
        checkDocumentInfo( instance );
      }
      if ( options.isTargetSection( "6.5.21" ) ) {
        checkEntityInfo( instance );
      }

      if ( options.isTargetSection( "6.5.22" ) ) {
        checkOptionalDei( instance );
      }
      if ( options.isTargetSection( "6.5.23" ) ) {
        checkEntityCentralIndexKey( instance );
      }
      if ( options.isTargetSection( "6.5.24" ) ) {
        checkRegistrantName( instance );
      }
      if ( options.isTargetSection( "6.5.25" ) ) {
        checkDomainItemFacts( instance );
      }
      if ( options.isTargetSection( "6.5.26" ) ) {
        checkCommonStockSharesRequired( instance );
      }

      // Sections 6.5.28 to 6.5.31 share one call, which runs before 6.5.27. The order here follows
      // the calls, not the section numbers.
      checkFootnoteRolesAndArcs(
          instance,
          options.isTargetSection( "6.5.28" ),
          options.isTargetSection( "6.5.29" ),
          options.isTargetSection( "6.5.30" ),
          options.isTargetSection( "6.5.31" ) );

      if ( options.isTargetSection( "6.5.27" ) ) {
        checkFootnoteLinkChildren( instance );
      }
      if ( options.isTargetSection( "6.5.32" ) ) {
        checkFootnoteLocHrefs( instance );
      }
      if ( options.isTargetSection( "6.5.33" ) ) {
        checkUnconnectedFootnotes( instance );
      }
      if ( options.isTargetSection( "6.5.34" ) ) {
        checkFootnoteEntities( instance );
      }

      if ( options.isTargetSection( "6.6.1" ) ) {
        checkFiscalYearContextRef( instance );
      }
      if ( options.isTargetSection( "6.6.2" ) ) {
        checkYearToDateContextRef( instance );
      }
      if ( options.isTargetSection( "6.6.3" ) ) {
        checkRegistrantDefaultEntity( instance );
      }
      if ( options.isTargetSection( "6.6.4" ) ) {
        checkConsolidatingInstance( instance );
      }
      if ( options.isTargetSection( "6.6.5" ) ) {
        checkEntityExplicitMembers( instance );
      }
      if ( options.isTargetSection( "6.6.6" ) ) {
        checkSubsidiaryContexts( instance );
      }
      if ( options.isTargetSection( "6.6.7" ) ) {
        checkParentCompanyContext( instance );
      }
      if ( options.isTargetSection( "6.6.8" ) ) {
        checkEliminationsContext( instance );
      }
      if ( options.isTargetSection( "6.6.9" ) ) {
        checkAllStockClassContext( instance );
      }
      if ( options.isTargetSection( "6.6.10" ) ) {
        checkStockClassDistinction( instance );
      }
      if ( options.isTargetSection( "6.6.11" ) ) {
        checkReportingAssumptions( instance );
      }
      if ( options.isTargetSection( "6.6.12" ) ) {
        checkLineItemPeriodFacts( instance );
      }
      if ( options.isTargetSection( "6.6.13" ) ) {
        checkLineItemElementConsistency( instance );
      }
      if ( options.isTargetSection( "6.6.14" ) ) {
        checkParentheticalAmounts( instance );
      }
      if ( options.isTargetSection( "6.6.15" ) ) {
        checkNilUsage( instance );
      }
      if ( options.isTargetSection( "6.6.16" ) ) {
        checkFootnoteBlocks( instance );
      }
      if ( options.isTargetSection( "6.6.17" ) ) {
        checkNoExtraFacts( instance );
      }
      if ( options.isTargetSection( "6.6.18" ) ) {
        checkPageHeaderFooter( instance );
      }
      if ( options.isTargetSection( "6.6.19" ) ) {
        checkAccountingPolicyFacts( instance );
      }
      if ( options.isTargetSection( "6.6.20" ) ) {
        checkFootnoteTables( instance );
      }
      if ( options.isTargetSection( "6.6.21" ) ) {
        checkExampleTable( instance );
      }
      if ( options.isTargetSection( "6.6.22" ) ) {
        checkFootnoteAmounts( instance );
      }
      if ( options.isTargetSection( "6.6.23" ) ) {
        checkPeriodTypeAttribute( instance );
      }
      if ( options.isTargetSection( "6.6.24" ) ) {
        checkDefinitionScope( instance );
      }
      if ( options.isTargetSection( "6.6.25" ) ) {
        checkDefinitionExclusion( instance );
      }
      if ( options.isTargetSection( "6.6.26" ) ) {
        checkNarrowestDefinition( instance );
      }
      if ( options.isTargetSection( "6.6.27" ) ) {
        checkMostSpecificType( instance );
      }
      if ( options.isTargetSection( "6.6.28" ) ) {
        checkMostSpecificReference( instance );
      }
      if ( options.isTargetSection( "6.6.29" ) ) {
        checkElementPrecedence( instance );
      }
      if ( options.isTargetSection( "6.6.30" ) ) {
        checkBalanceSign( instance );
      }
      if ( options.isTargetSection( "6.6.31" ) ) {
        checkScaleFactor( instance );
      }
      if ( options.isTargetSection( "6.6.32" ) ) {
        checkDecimalsAccuracy( instance );
      }
      if ( options.isTargetSection( "6.6.33" ) ) {
        checkCalculationInsertion( instance );
      }

      if ( options.isTargetSection( "6.6.34" ) ) {
        checkCurrencyUnitScale( instance );
      }
      if ( options.isTargetSection( "6.6.35" ) ) {
        checkUnitScaleOncePerInstance( instance );
      }
      if ( options.isTargetSection( "6.6.36" ) ) {
        checkDateStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.37" ) ) {
        checkDurationStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.38" ) ) {
        checkPeriodStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.39" ) ) {
        checkFootnoteSuperscriptText( instance );
      }
      if ( options.isTargetSection( "6.6.40" ) ) {
        checkDistinctFootnotes( instance );
      }

      if ( options.isTargetSection( "6.7.1" ) ) {
        checkSchemaIncludes( instance );
      }
      if ( options.isTargetSection( "6.7.2" ) ) {
        validateImportSchemaLocations( instance );
      }
      if ( options.isTargetSection( "6.7.3" ) ) {
        validateTargetNamespaces( instance );
      }

      // This call is the only place in this method where these sections are read, including 6.8.5,
      // 6.8.11 and 6.11.5. A section dropped from this list is never checked.
      validateSchemas( instance,
          options.isTargetSection( "6.7.4" ),
          options.isTargetSection( "6.7.7" ),
          options.isTargetSection( "6.7.8" ),
          options.isTargetSection( "6.7.9" ),
          options.isTargetSection( "6.7.11" ),
          options.isTargetSection( "6.7.12" ),
          options.isTargetSection( "6.7.13" ),
          options.isTargetSection( "6.7.15" ),
          options.isTargetSection( "6.7.16" ),
          options.isTargetSection( "6.7.17" ),
          options.isTargetSection( "6.7.18" ),
          options.isTargetSection( "6.7.19" ),
          options.isTargetSection( "6.7.20" ),
          options.isTargetSection( "6.7.21" ),
          options.isTargetSection( "6.7.22" ),
          options.isTargetSection( "6.7.23" ),
          options.isTargetSection( "6.7.24" ),
          options.isTargetSection( "6.7.25" ),
          options.isTargetSection( "6.7.26" ),
          options.isTargetSection( "6.7.27" ),
          options.isTargetSection( "6.7.28" ),
          options.isTargetSection( "6.8.5" ),
          options.isTargetSection( "6.8.11" ),
          options.isTargetSection( "6.11.5" ) );

      // 6.7.5 and 6.7.6 run after the grouped schema pass above, not in numeric order.
      if ( options.isTargetSection( "6.7.5" ) ) {
        checkReservedRule( instance );
      }
      if ( options.isTargetSection( "6.7.6" ) ) {
        checkDeprecatedRule( instance );
      }
      // 6.7.10 and 6.7.14 share one call, which runs even when both flags are false.
      checkDuplicateRoleTypes(
          instance,
          options.isTargetSection( "6.7.10" ),
          options.isTargetSection( "6.7.14" ) );

      if ( options.isTargetSection( "6.8.1" ) ) {
        checkSchemaVersionDate( instance );
      }
      if ( options.isTargetSection( "6.8.2" ) ) {
        checkRequiredLinkbaseRefs( instance );
      }
      if ( options.isTargetSection( "6.8.3" ) ) {
        checkArcroleTypeDuplicates( instance );
      }
      if ( options.isTargetSection( "6.8.4" ) ) {
        checkStandardLabelPreference( instance );
      }
      if ( options.isTargetSection( "6.8.6" ) ) {
        checkNoCompanySpecificNames( instance );
      }
      if ( options.isTargetSection( "6.8.7" ) ) {
        checkNameMatchesLabel( instance );
      }
      if ( options.isTargetSection( "6.8.8" ) ) {
        checkAbstractElementDeclared( instance );
      }

      if ( options.isTargetSection( "6.8.9" ) ) {
        checkMonetaryItemTypeUse( instance );
      }
      if ( options.isTargetSection( "6.8.10" ) ) {
        checkNoDuplicateLineItemElements( instance );
      }
      if ( options.isTargetSection( "6.8.12" ) ) {
        checkInstantPeriodType( instance );
      }
      if ( options.isTargetSection( "6.8.13" ) ) {
        checkAdjustmentPeriodType( instance );
      }
      if ( options.isTargetSection( "6.8.14" ) ) {
        checkPercentItemType( instance );
      }
      if ( options.isTargetSection( "6.8.15" ) ) {
        checkPureItemType( instance );
      }
      if ( options.isTargetSection( "6.8.16" ) ) {
        checkDateItemType( instance );
      }
      if ( options.isTargetSection( "6.8.17" ) ) {
        checkStringItemType( instance );
      }
      if ( options.isTargetSection( "6.8.18" ) ) {
        checkDomainItemType( instance );
      }
      if ( options.isTargetSection( "6.8.19" ) ) {
        checkNoTotalDomainMember( instance );
      }

      if ( options.isTargetSection( "6.8.20" ) ) {
        checkDimensionItemSubstitution( instance );
      }
      if ( options.isTargetSection( "6.8.21" ) ) {
        checkHypercubeItemSubstitution( instance );
      }
      if ( options.isTargetSection( "6.8.22" ) ) {
        checkTextBlockForHypercube( instance );
      }

      if ( options.isTargetSection( "6.8.23" ) ) {
        checkTextBlockItemType( instance );
      }

      if ( options.isTargetSection( "6.9.1" ) ) {
        checkLinkbaseXLinkValid( instance );
      }
      if ( options.isTargetSection( "6.9.2" ) ) {
        checkEffectiveRelationships( instance );
      }
      if ( options.isTargetSection( "6.9.3" ) ) {
        checkIneffectualRelationships( instance );
      }

      // The only call that reads 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. It runs
      // regardless of their flags.
      checkAllLinkbases( instance, options.isTargetSection( "6.9.4" ), options
          .isTargetSection( "6.9.5" ), options.isTargetSection( "6.9.6" ), options
          .isTargetSection( "6.9.9" ), options.isTargetSection( "6.12.1" ), options
          .isTargetSection( "6.14.1" ), options.isTargetSection( "6.14.2" ), options
          .isTargetSection( "6.16.1" ) );

      if ( options.isTargetSection( "6.9.7" ) ) {
        checkExtendedLinkConsistency( instance );
      }
      if ( options.isTargetSection( "6.9.8" ) ) {
        reportDuplicateArcs( instance );
      }

      /*
       * for check 6.10.1,6.10.2,6.10.3,6.10.4
       */
      checkLabels( instance, options.isTargetSection( "6.10.1" ), options
          .isTargetSection( "6.10.2" ), options.isTargetSection( "6.10.3" ), options
          .isTargetSection( "6.10.4" ) );
      if ( options.isTargetSection( "6.10.5" ) ) {
        validateLabelLinkbases( instance );
      }
      // 6.10.6 to 6.10.8 share one call, which runs even when all three flags are false.
      checkLabelText( instance, options.isTargetSection( "6.10.6" ), options
          .isTargetSection( "6.10.7" ), options.isTargetSection( "6.10.8" ) );

      if ( options.isTargetSection( "6.11.1" ) ) {
        checkLineItemLabel( instance );
      }
      if ( options.isTargetSection( "6.11.2" ) ) {
        checkParentheticalLabel( instance );
      }
      if ( options.isTargetSection( "6.11.3" ) ) {
        checkNumericItemLabelUnits( instance );
      }
      if ( options.isTargetSection( "6.11.4" ) ) {
        checkTotalLabel( instance );
      }
      if ( options.isTargetSection( "6.11.6" ) ) {
        checkNegatingLabel( instance );
      }
      if ( options.isTargetSection( "6.11.7" ) ) {
        checkPeriodTypeLabel( instance );
      }
      if ( options.isTargetSection( "6.11.8" ) ) {
        checkTerseVerboseLabels( instance );
      }
      if ( options.isTargetSection( "6.11.9" ) ) {
        checkStandardLabelLinkbases( instance );
      }

      // 6.12.2 6.12.3 6.12.4 6.12.5
      if ( options.isTargetSection( "6.12.2" ) ) {
        checkPresentationOrderDistinct( instance );
      }
      if ( options.isTargetSection( "6.12.3" ) ) {
        checkElementsInPresentation( instance );
      }
      if ( options.isTargetSection( "6.12.4" ) ) {
        checkRootPresentationLinks( instance );
      }
      if ( options.isTargetSection( "6.12.5" ) ) {
        checkDistinctPreferredLabels( instance );
      }

      // for checking 6.13.1,6.13.2,6.13.3,6.13.4
      if ( options.isTargetSection( "6.13.1" ) ) {
        checkPresentationLinkbases( instance );
      }
      if ( options.isTargetSection( "6.13.2" ) ) {
        checkFactPresentationLocations( instance );
      }
      if ( options.isTargetSection( "6.13.3" ) ) {
        checkPresentationOrdering( instance );
      }
      if ( options.isTargetSection( "6.13.4" ) ) {
        checkParentheticalPresentation( instance );
      }

      if ( options.isTargetSection( "6.14.3" ) ) {
        checkCalculationPeriodTypes( instance );
      }

      // Unlike the other grouped calls, this one is skipped unless at least one of its two
      // sections is targeted.
      if ( options.isTargetSection( "6.14.4" ) || options.isTargetSection( "6.14.5" ) ) {
        checkCalculationRelationships( instance, options.isTargetSection( "6.14.4" ), options
            .isTargetSection( "6.14.5" ) );
      }
      if ( options.isTargetSection( "6.15.1" ) ) {
        checkCalculationLinkbases( instance );
      }
      if ( options.isTargetSection( "6.15.2" ) ) {
        checkCalculationTotals( instance );
      }
      if ( options.isTargetSection( "6.15.3" ) ) {
        checkAlternateCalculations( instance );
      }
      if ( options.isTargetSection( "6.15.4" ) ) {
        checkDuplicateCalculationTargets( instance );
      }

      if ( options.isTargetSection( "6.16.3" ) ) {
        checkDomainTargets( instance );
      }
      if ( options.isTargetSection( "6.16.4" ) ) {
        checkDomainMemberCycles( instance );
      }
      if ( options.isTargetSection( "6.16.5" ) ) {
        checkSingleAllArcPerSource( instance );
      }
      if ( options.isTargetSection( "6.16.6" ) ) {
        checkNegativeAxes( instance );
      }
      if ( options.isTargetSection( "6.16.7" ) ) {
        checkNotAllTargets( instance );
      }
      if ( options.isTargetSection( "6.16.8" ) ) {
        checkNotAllClosed( instance );
      }
      if ( options.isTargetSection( "6.16.9" ) ) {
        checkTargetRoleConsecutive( instance );
      }

      if ( options.isTargetSection( "6.17.1" ) ) {
        checkStandardDefinitionLinkbases( instance );
      }

      if ( options.isTargetSection( "6.18.1" ) ) {
        checkCompanyElementReferences( instance );
      }
      if ( options.isTargetSection( "6.18.2" ) ) {
        checkExtensionReferenceLinkbases( instance );
      }

      if ( options.isTargetSection( "6.19.1" ) ) {
        checkStandardReferenceLinkbases( instance );
      }
    }
    // Runs whether or not the section checks ran, so nothing cached while checking this instance
    // stays for the next call. It is not in a finally block, so an exception from any check leaves
    // the cache as it was.
    footnoteChecker.clearCache( );
  }


  /**
   * Never reads the instance. It only reports a fixed notice for 6.3.1 under the
   * mesNotContentValidation message key, with no location object, and always returns true.
   */
  private boolean checkDocumentTypes(Instance instance) {
    reportMessage(
        "6.3.1",
        "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
        MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
        null,
        3 );
    return true;
  }


  /**
   * Same as 6.3.1. It reports a fixed notice for 6.3.2 without reading the instance and always
   * returns true.
   */
  private boolean checkAttachmentDocumentTypes(Instance instance) {
    reportMessage(
        "6.3.2",
        "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
        MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
        null,
        3 );
    return true;
  }

}
