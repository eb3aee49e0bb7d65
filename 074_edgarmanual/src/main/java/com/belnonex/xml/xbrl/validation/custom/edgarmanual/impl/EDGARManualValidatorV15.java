package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * This class implements the interface
 * com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator.
 * <br/>
 * This validator provides function for checking that XBRL instances for XBRL filing
 * are based on US EDGAR filing rules which are written in the EDGAR Filer Manual.<br/>
 * <br/>
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

    /**
     *  Default implementation of EDGARManualValidationHandler interface.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /** 
         * Output message.
         */
        private void msgOut( String msg ) {
            // use stderr
            System.err.println( msg );
        }

        /** 
         * Fatal error reported.
         */
        public void fatalError(EDGARManualValidationException exception) {
            msgOut( "[Fatal Error] " + exception.getMessage() );
        }

        /** 
         * Error reported.
         */
        public void error(EDGARManualValidationException exception) {
            msgOut( "[Error] " + exception.getMessage() );            
        }

        /** 
         * Warning reported.
         */
        public void warning(EDGARManualValidationException exception) {
            msgOut( "[Warning] " + exception.getMessage() );                        
        }

        /** 
         * Message reported.
         */
        public void message(EDGARManualValidationException exception) {
            msgOut( "[Message] " + exception.getMessage() );                        
        }
    } 


    private static final String VERSION = "15";
    /**
     * These match any http URI with a "/dei/" or "/us-types/" path segment, whatever the host. An
     * https URI does not match.
     */
    private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
    private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
    private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
    private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
    private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
    private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";
    private static final String ELM_HYPERCUBEITEM = "hypercubeItem";
    private static final String ELM_DIMENSIONITEM = "dimensionItem";
    private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME = "EntityRegistrantName";
    private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY = "EntityCentralIndexKey";
    private static final String DEI_LOCAL_DOCUMENT_TYPE = "DocumentType";
    private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE = "DocumentPeriodEndDate";
    private static final String DEI_LOCAL_AMENDMENT_FLAG = "AmendmentFlag";
    private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION = "AmendmentDescription";
    private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE = "CurrentFiscalYearEndDate";
    private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER = "EntityWellKnownSeasonedIssuer";
    private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS = "EntityVoluntaryFilers";
    private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS = "EntityCurrentReportingStatus";
    private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY = "EntityFilerCategory";
    private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT = "EntityPublicFloat";
    private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING = "EntityCommonStockSharesOutstanding";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS = "DocumentFiscalYearFocus";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS = "DocumentFiscalPeriodFocus";
    /**
     * Context identifiers must use exactly this scheme string to qualify as the required context.
     */
    private static final String SCHEME = "http://www.sec.gov/CIK";

    private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";

    private static final HashSet standardArcroleBag;

    private static final HashSet standardReferenceRoleBag;

    private static final HashSet standardLabelRoleBag;
    
    private static final HashSet uriBag;

    /**
     * The DEI local names collected in this set.
     */
    private static final HashSet singleFactDeiNameSet;

    static {
        // Registered once at class load, so message keys resolve before any validator is created.
        MessageCreator.addResourceBundle( EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV15.class.getClassLoader() );

        standardArcroleBag = new HashSet();
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/all");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-reference");

        standardReferenceRoleBag = new HashSet();
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/commentaryRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/definitionRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/disclosureRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/exampleRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/measurementRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/presentationRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/reference");
        standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        standardLabelRoleBag = new HashSet();
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/definitionGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/documentation");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/exampleGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/label");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/measurementGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/periodEndLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/periodStartLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/presentationGuidance");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/terseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/totalLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/verboseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        uriBag = new HashSet();
        uriBag.add("http://www.xbrl.org/2003/instance");
        uriBag.add("http://www.xbrl.org/2003/linkbase");
        uriBag.add("http://www.w3.org/2001/XMLSchema");
        uriBag.add("http://www.xbrl.org/2003/XLink");
        uriBag.add("http://www.w3.org/1999/xlink");
        uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
        uriBag.add("http://www.xbrl.org/2004/ref");
        uriBag.add("http://www.xbrl.org/2006/ref");
        uriBag.add("http://xbrl.org/2005/xbrldt");
        uriBag.add("http://xbrl.org/2006/xbrldi");

        singleFactDeiNameSet = new HashSet();
        singleFactDeiNameSet.add("DocumentType");
        singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
        singleFactDeiNameSet.add("EntityCentralIndexKey");
        singleFactDeiNameSet.add("EntityCurrentReportingStatus");
        singleFactDeiNameSet.add("EntityFilerCategory");
        singleFactDeiNameSet.add("EntityRegistrantName");
        singleFactDeiNameSet.add("EntityVoluntaryFilers");
        singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");
    }

    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;

    private List extensionLabelLinkbaseList = null;

    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private List linkroleForBSorPL = null;
    private String usTypeURI = "";
    private String usDeiURI = "";

    /**
     * Until a handler is set, all reports are printed to standard error.
     */
    private EDGARManualValidationHandler handler = new DefaultValidationHandler();
    private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;

    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;

    private DimensionalInstance dimInstance = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;

    private Set ignoreXBRLDocuments;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    private List dimWarningList = new ArrayList();

    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * simpleStdSchemaManager is kept separately so initialize can restore it at the start of every
     * run.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /** 
     * Constructor method for creating EDGARManualValidatorV15 object
     * with default validation option. 
     */
    public EDGARManualValidatorV15() {
        // Delegates to the option constructor with a fresh default option.
        this( new EDGARManualValidationOptionV15() );
    }

    /** 
     * Creates an EDGARManualValidatorV15 object with the given validation option.
     * A null option falls back to the default validation option.
     */
    public EDGARManualValidatorV15( EDGARManualValidationOptionV15 option ) {
        this.option = option;
        if( this.option == null ) this.option = new EDGARManualValidationOptionV15();
    }

    /** 
     * Output reporting messages based on error severity.
     * The output code is common in methods of this class.
     */
    private void reportError( String messageKey, String ruleId, String location, Object[] args, int level ) {

        EDGARManualValidationException e = new EDGARManualValidationException(
                messageKey, ruleId, location, args, level );
        // Level 1 goes to error and level 2 to warning. Every other value, including 0 and
        // negatives, goes to message, so this method never calls fatalError.
        switch( level ) {
        case 1:
            handler.error( e );
            break;
        case 2:
            handler.warning( e );
            break;
        default:
            handler.message( e );
        }
    }

    /** 
     * Return the current validation option that is set previously
     * when using the method of setValidationOption(..).
     */
    public EDGARManualValidationOption getValidationOption() {
        return option;
    }

    /**
     * Specify the validation option in this class. When sending null 
     * param, throw NullPointerException.
     */
    public void setValidationOption( EDGARManualValidationOption option ) {
        if( option == null ) throw new NullPointerException();
        this.option = option;
    }

    /**
     * Set the handler that receives errors, warnings and messages
     * reported during validation. A null handler restores the default handler.
     */
    public void setValidationHandler( EDGARManualValidationHandler handler ) {
        if( handler != null ) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }

    /**
     * Return the current validation handler. Never returns null.
     */
    public EDGARManualValidationHandler getValidationHandler() {
        return handler;
    }

    /**
     * Rebuilds all per-instance state and must run before any check. Order matters: the ignore set
     * comes before the filters, and the schema manager before the DOM validator.
     */
    private void initialize( Instance instance, Set ignoreDocuments ) {        
        if( ignoreDocuments != null ) {
            // The caller's set is copied, so later changes to it do not affect the filters of this
            // run.
            this.ignoreXBRLDocuments = new HashSet( ignoreDocuments );
        } else {
            // An empty set rather than null, so the filters always receive a set.
            this.ignoreXBRLDocuments = new HashSet( 0 );
        }

        instanceUtil = new InstanceAccessUtility( instance );
        // Cleared so that warnings from a previously validated instance do not carry over when the
        // validator is reused.
        dimWarningList.clear();

        dimInstance = getDimensionalInstance( instance );
        query = new SQLXBRLQuery( instance );

        // load the taxonomy file list, if one is configured
        stdSchemaManager = simpleStdSchemaManager;
        String taxonomyFileListLocation = option.getTaxonomyFileListLocation();
        // The parsed list and the failure text are reset each run, so a previous result cannot
        // leak into this one.
        erxl = null;
        erxlLoadFailedMessage = null;

        if( taxonomyFileListLocation != null ) {
            Source source = null;
            if( entityResolver != null ) {
                // The resolver is tried first. The plain location is opened directly when there is
                // no resolver or the resolver returns null.
                source = entityResolver.resolveInputEntity( null, taxonomyFileListLocation );
            }
            if( source == null ) {
                source = new StreamSource( taxonomyFileListLocation );
            }
            try {
                erxl = ERXL.parse( source );
                // The manager is replaced only after the parse succeeds, so a parse error leaves
                // the simple manager in place.
                stdSchemaManager = new ERXLStandardSchemaManager( erxl );
            } catch( Exception e ) {
                String message = e.getMessage();
                // An unknown host gets its own localized message wrapping the host text from the
                // exception.
                if( e instanceof UnknownHostException ) {
                    message = MessageCreator.createMessage( "common.errUnknownHost",
                            new String[] { e.getMessage() } );
                } else if( e instanceof FileNotFoundException ) {
                    // fixException may throw a replacement exception whose message is used
                    // instead. If it returns normally, the original message is kept.
                    try {
                        URIUtils.fixException( (FileNotFoundException)e );
                    } catch( FileNotFoundException e1 ) {
                        message = e1.getMessage();
                    }
                } 

                // The stored text is the localized warning, then " : ", the configured location, a
                // space and the cause. For example "<warning> : taxonomies.xml <cause>".
                erxlLoadFailedMessage = MessageCreator.createMessage(
                        "edgarManual.warnFailedToLoadTaxonomyFileList" ) + 
                        " : " + taxonomyFileListLocation + " " + message;
            }
        }

        extensionSchemaList = createExtensionScehma( instance );
        extensionCalculationLinkbaseList = createExtensionLinkbases( (short)2, instance );
        extensionPresentationLinkbaseList = createExtensionLinkbases( (short)1, instance );
        extensionDefinitionLinkbaseList = createExtensionLinkbases( (short)3, instance );

        extensionLabelLinkbaseList = createExtensionLinkbases( (short)4, instance );

        extensionReferenceLinkbaseList = createExtensionLinkbases( (short)5, instance );
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases( (short)0, instance );

        // create linkrole refering statement of balance sheet and income statement.
        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet taxonomySet = instance.getTaxonomySet();
        List roles = XWandUtils.getXLinkRolesAsList( taxonomySet, (short)1 );
        final int ROLE_SIZE = roles.size();
        for( int i = 0; i < ROLE_SIZE; i++ ) {
            String title = (String)roles.get( i );
            Definition definition = XWandUtils.getDefinition( taxonomySet, title );
            if( definition != null ) {
                String str = definition.getValue();
                // The definition text is lowercased and each run of whitespace becomes one space,
                // and a match anywhere in the text is enough. So "Consolidated Statement of\n
                // Financial   Position" matches, while "Statement of Operations" does not.
                if( str != null && str.toLowerCase().replaceAll( "\\s+", " " ).
                        matches( ".*(income|balance|financial position).*" ) ) {
                    linkroleForBSorPL.add( title );
                }
            }
        }

        // set namespace related to US taxonomy
        XBRLDocumentList allXSD = 
            instance.getTaxonomySet().getAllSchemas();
        final int TOTAL_SIZE = allXSD.size();
        // If several schemas match a pattern, the last one in list order sets the URI. Because of
        // the else-if, a namespace that matches the us-types check is never also tested as dei.
        for( int count = 0; count < TOTAL_SIZE; count++ ){
            XMLSchema xmlSchema = (XMLSchema)allXSD.get( count );
            String targetNamespaceURI = xmlSchema.getTargetNamespace();
            if ( targetNamespaceURI != null ) {
                if ( isUsTypeURI( targetNamespaceURI ) ) {
                    usTypeURI =targetNamespaceURI;
                } else if ( isUsDeiURI( targetNamespaceURI ) ) {
                    usDeiURI =targetNamespaceURI;
                }
            }
        }

        // context for required contexts
        requiredContext = null;
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();

        // The configured period is used only when both start and end are set. Otherwise the
        // required context is chosen by getRequiredContext.
        if( reportingPeriodStart != null && reportingPeriodEnd != null ) {
            ContextList contexts = instance.getContexts();
            int size = contexts.size();
            for( int i = 0; i < size; i++ ) {
                Context context = contexts.get( i );
                // With no CIK option set, any identifier value is accepted, but the scheme must
                // always equal SCHEME exactly.
                if( ( option.getCIKCode() == null || option.getCIKCode().equals( context.getEntity().getIdentifier().getValue() ) )
                        && SCHEME.equals( context.getEntity().getIdentifier().getScheme() ) ) {
                    Period period = context.getPeriod();
                    // 3: duration period
                    if( period.getPeriodType() == 3 ) {
                        Duration duration = (Duration)period;
                        String startDate = duration.getStartDate();
                        String endDate = duration.getEndDate();

                        // Dates are compared as raw strings, so "2009-12-31" and
                        // "2009-12-31T00:00:00" do not match even if they mean the same day. The
                        // context must also carry no segment and no scenario content; an element
                        // that is present but has no child counts as empty. The first such context
                        // in document order wins, and if none matches, requiredContext stays null.
                        if( reportingPeriodStart.equals( startDate ) &&
                                reportingPeriodEnd.equals( endDate ) && 
                                ( context.getEntity().getSegment() == null || 
                                  context.getEntity().getSegment().getSegmentElements().getFirstChild() == null ) && 
                                  ( context.getScenario() == null || 
                                    context.getScenario().getScenarioElements().getFirstChild() == null ) ) {
                            requiredContext = context;
                            break;
                        }
                    }
                }
            }

        } else {
            requiredContext = getRequiredContext( instance );
        }

        // initialize document validator
        domValidator = new EDGARManualDOMValidator( instance );
        domValidator.setEntityResolver( entityResolver );
        domValidator.setStandardSchemaManager( stdSchemaManager );

        // initialize filters

        relDoNothingFilter = new RelationLinkFilterImpl( ignoreXBRLDocuments, 
                RelationLink.FILTER_DO_NOTHING );
        relResolvingFilter = new RelationLinkFilterImpl( ignoreXBRLDocuments, 
                RelationLink.FILTER_RESOLVING );
        relResolvingOrderingFilter = new RelationLinkFilterImpl( ignoreXBRLDocuments, 
                RelationLink.FILTER_RESOLVING_AND_ORDERING );
        resDoNothingFilter = new ResourceLinkFilterImpl( ignoreXBRLDocuments, 
                ResourceLink.FILTER_DO_NOTHING );
        resResolvingFilter = new ResourceLinkFilterImpl( ignoreXBRLDocuments, 
                ResourceLink.FILTER_RESOLVING );
        resResolvingOrderingFilter = new ResourceLinkFilterImpl( ignoreXBRLDocuments, 
                ResourceLink.FILTER_RESOLVING_AND_ORDERING );
    }

    /**
     * Returns a new list on each call, filled from every schema in the taxonomy set.
     */
    private List createExtensionScehma( Instance instance ) {
        List list = new ArrayList();
        createExtensionSchemaSub( instance.getTaxonomySet().getAllSchemas(), list );
        return list;
    }
}
