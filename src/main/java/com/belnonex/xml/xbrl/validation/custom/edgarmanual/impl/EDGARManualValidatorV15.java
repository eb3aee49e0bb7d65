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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.util.Hashtable;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import java.math.BigDecimal;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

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
                    if( period.getPeriodType() == Period.PERIOD_TYPE_DURATION ) {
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


	/**
	 * Creates extension schema list using specified list.
	 * 
	 * @param xbrlDocList Specific list
	 * @param dest Extension schema list
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xbrlDocList,
			List dest)
	{
		// Appends to dest without clearing it; every entry in xbrlDocList is cast to XMLSchema, so
		// the list must hold only schemas.
		int len = xbrlDocList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema schema = (XMLSchema) xbrlDocList.get(i);
			// A schema without a target namespace is given an empty string so the namespace
			// lookups below receive a non-null value.
			String targetNS = schema.getTargetNamespace();
			if (targetNS == null)
			{
				targetNS = "";
			}
			String systemId = schema.getSystemId();
			// Schemas under a public XBRL URI or in the caller's ignored set are never collected,
			// whatever the standard manager says.
			if (!isXBRLPublicURI(targetNS) && !ignoreXBRLDocuments.contains(schema))
			{
				// A schema counts as standard only when both its target namespace and its system
				// ID are standard; a schema in a standard namespace but loaded from another system
				// ID is still collected as an extension.
				if (!stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS) || !stdSchemaManager.isStandardTaxonomySystemId(systemId))
				{
					dest.add(schema);
				}
			}
		}
	}


	/**
	 * Creates extension linkbase array from the specified XBRL instance.
	 * 
	 * @param linkbaseType
	 *            Linkbase type
	 * @param instance
	 *            XBRL instance
	 * @return Extension linkbase List
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance)
	{
		ArrayList dest = new ArrayList();
		// When the instance has no extension schemas, the inner loop never matches and the result
		// is empty.
		List extSchemaList = getExtensionSchemas(instance);
		XBRLDocumentList allLinkbases = instance.getTaxonomySet()
				.getAllLinkbases(linkbaseType);
		StandardSchemaManager taxSet = stdSchemaManager;
		// Linkbases of the given type are taken from the whole taxonomy set of the instance, not
		// just from extension schemas.
		int len = allLinkbases.size();
		for (int i = 0; i < len; i++)
		{
			Linkbase ln = (Linkbase) allLinkbases.get(i);
			// Unlike schemas, linkbases are judged as standard by system ID alone, and one that is
			// not standard is kept only if some extension schema refers to it.
			if (!taxSet.isStandardTaxonomySystemId(ln.getSystemId())
					&& !ignoreXBRLDocuments.contains(ln))
			{
				int extSchLen = extSchemaList.size();
				for (int j = 0; j < extSchLen; j++)
				{
					XMLSchema ext = (XMLSchema) extSchemaList.get(j);
					// A non-null result is taken to mean this extension schema refers to ln; the
					// break adds each linkbase once even when several extension schemas refer to
					// it.
					if (ext.getLinkbaseRefProps(ln) != null)
					{
						dest.add(ln);
						break;
					}
				}
			}
		}

		return dest;
	}

	
	/**
	 * Returns current EntityResolver.
	 * 
	 * @return Current entity resolver
	 */
	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}


	/**
	 * Sets EntityResolver.
	 * 
	 * @param resolver Resolver being set
	 */
	public void setEntityResolver(XBRLEntityResolver resolver)
	{
		this.entityResolver = resolver;
	}


	/** 
	 * Validation from a Source is not supported; does nothing.
	 *
	 * @param source XBRL instance with which validates
	 */
	public void validate(Source source)
	{
	}


	/** 
	 * Validation from a Source is not supported; does nothing.
	 *
	 * @param source XBRL instance with which validates
	 * @param ignoredDocuments XBRL documents on which EDGAR validation is to be skipped
	 */
	public void validate(Source source, Set ignoredDocuments)
	{
	}



	public void validate(Instance instance)
	{
		// An empty set means no document is exempt from the checks.
		validate(instance, new HashSet(0));
	}


	public void validate(Instance instance, Set ignoredDocuments)
	{
		// A null instance fails at once, before initialize, with a NullPointerException carrying
		// no message.
		if (instance == null)
		{
			throw new NullPointerException();
		}
		else if (instance.getSystemId() == null)
		{
			throw new IllegalArgumentException("instance system ID is null");
		}
		
		// Must come before any check: it receives the ignored-document set and the instance, and
		// the checks below read option.
		initialize(instance, ignoredDocuments);
		List errorList = new ArrayList(5);
		if (option.isTargetSection("6.22"))
		{
			checkEM_6_22(instance, errorList);
		}
		// Only the 6.22 check writes to errorList, so any error it finds skips every later
		// section, while the cache below is still cleared.
		if (errorList.isEmpty())
		{
			if (option.isTargetSection("6.3.1"))
			{
				checkEM_6_3_1(instance);
			}
			if (option.isTargetSection("6.3.2"))
			{
				checkEM_6_3_2(instance);
			}
			if (option.isTargetSection("6.3.3"))
			{
				checkEM_6_3_3(instance);
			}
			if (option.isTargetSection("6.3.4"))
			{
				checkEM_6_3_4(instance);
			}
			if (option.isTargetSection("6.3.5"))
			{
				checkEM_6_3_5(instance);
			}
			if (option.isTargetSection("6.3.6"))
			{
				checkEM_6_3_6(instance);
			}
			if (option.isTargetSection("6.3.7"))
			{
				checkEM_6_3_7(instance);
			}
			if (option.isTargetSection("6.3.8"))
			{
				checkEM_6_3_8(instance);
			}
			if (option.isTargetSection("6.3.9"))
			{
				checkEM_6_3_9(instance);
			}
			if (option.isTargetSection("6.3.10"))
			{
				checkEM_6_3_10(instance);
			}
			if (option.isTargetSection("6.3.11"))
			{
				checkEM_6_3_11(instance);
			}
			if (option.isTargetSection("6.4.1"))
			{
				checkEM_6_4_1(instance);
			}
			if (option.isTargetSection("6.4.2"))
			{
				checkEM_6_4_2(instance);
			}
			if (option.isTargetSection("6.4.3"))
			{
				checkEM_6_4_3(instance);
			}
			if (option.isTargetSection("6.5.1"))
			{
				checkEM_6_5_1(instance);
			}
			if (option.isTargetSection("6.5.2"))
			{
				checkEM_6_5_2(instance);
			}
			if (option.isTargetSection("6.5.3"))
			{
				checkEM_6_5_3(instance);
			}
			if (option.isTargetSection("6.5.4"))
			{
				checkEM_6_5_4(instance);
			}
			if (option.isTargetSection("6.5.5"))
			{
				checkEM_6_5_5(instance);
			}
			if (option.isTargetSection("6.5.6"))
			{
				checkEM_6_5_6(instance);
			}
			if (option.isTargetSection("6.5.7"))
			{
				checkEM_6_5_7(instance);
			}
			if (option.isTargetSection("6.5.8"))
			{
				checkEM_6_5_8(instance);
			}

			// Combined checks are called without a guard and take one flag per section, so a
			// single shared pass can serve several sections; each flag decides whether its own
			// section is checked.
			checkEM_6_5_9_and_6_5_10(instance,
					option.isTargetSection("6.5.9"), option.isTargetSection("6.5.10"));
			if (option.isTargetSection("6.5.11"))
			{
				checkEM_6_5_11(instance);
			}
			if (option.isTargetSection("6.5.12"))
			{
				checkEM_6_5_12(instance);
			}
			if (option.isTargetSection("6.5.13"))
			{
				checkEM_6_5_13(instance);
			}
			if (option.isTargetSection("6.5.14"))
			{
				checkEM_6_5_14(instance);
			}
			checkEM_6_5_15__16(instance, option
					.isTargetSection("6.5.15"), option.isTargetSection("6.5.16"));
			if (option.isTargetSection("6.5.17"))
			{
				checkEM_6_5_17(instance);
			}
			if (option.isTargetSection("6.5.18"))
			{
				checkEM_6_5_18(instance);
			}
			if (option.isTargetSection("6.5.19"))
			{
				checkEM_6_5_19(instance);
			}
			if (option.isTargetSection("6.5.20"))
			{
				checkEM_6_5_20(instance);
			}
			if (option.isTargetSection("6.5.21"))
			{
				checkEM_6_5_21(instance);
			}
			if (option.isTargetSection("6.5.22"))
			{
				checkEM_6_5_22(instance);
			}
			if (option.isTargetSection("6.5.23"))
			{
				checkEM_6_5_23(instance);
			}
			if (option.isTargetSection("6.5.24"))
			{
				checkEM_6_5_24(instance);
			}
			if (option.isTargetSection("6.5.25"))
			{
				checkEM_6_5_25(instance);
			}
			if (option.isTargetSection("6.5.26"))
			{
				checkEM_6_5_26(instance);
			}

			checkEM_6_5_28__31(instance, option
					.isTargetSection("6.5.28"), option.isTargetSection("6.5.29"),
					option.isTargetSection("6.5.30"), option.isTargetSection("6.5.31"));

			// Called after the 6.5.28 to 6.5.31 pass rather than in section-number order.
			if (option.isTargetSection("6.5.27"))
			{
				checkEM_6_5_27(instance);
			}
			
			if (option.isTargetSection("6.5.32"))
			{
				checkEM_6_5_32(instance);
			}
			if (option.isTargetSection("6.5.33"))
			{
				checkEM_6_5_33(instance);
			}
			if (option.isTargetSection("6.5.34"))
			{
				checkEM_6_5_34(instance);
			}
			
			if (option.isTargetSection("6.6.1"))
			{
				checkEM_6_6_1(instance);
			}
			if (option.isTargetSection("6.6.2"))
			{
				checkEM_6_6_2(instance);
			}
			if (option.isTargetSection("6.6.3"))
			{
				checkEM_6_6_3(instance);
			}
			if (option.isTargetSection("6.6.4"))
			{
				checkEM_6_6_4(instance);
			}
			if (option.isTargetSection("6.6.5"))
			{
				checkEM_6_6_5(instance);
			}
			if (option.isTargetSection("6.6.6"))
			{
				checkEM_6_6_6(instance);
			}
			if (option.isTargetSection("6.6.7"))
			{
				checkEM_6_6_7(instance);
			}
			if (option.isTargetSection("6.6.8"))
			{
				checkEM_6_6_8(instance);
			}
			if (option.isTargetSection("6.6.9"))
			{
				checkEM_6_6_9(instance);
			}
			if (option.isTargetSection("6.6.10"))
			{
				checkEM_6_6_10(instance);
			}

			if (option.isTargetSection("6.6.11"))
			{
				checkEM_6_6_11(instance);
			}
			if (option.isTargetSection("6.6.12"))
			{
				checkEM_6_6_12(instance);
			}
			if (option.isTargetSection("6.6.13"))
			{
				checkEM_6_6_13(instance);
			}
			if (option.isTargetSection("6.6.14"))
			{
				checkEM_6_6_14(instance);
			}
			if (option.isTargetSection("6.6.15"))
			{
				checkEM_6_6_15(instance);
			}
			if (option.isTargetSection("6.6.16"))
			{
				checkEM_6_6_16(instance);
			}
			if (option.isTargetSection("6.6.17"))
			{
				checkEM_6_6_17(instance);
			}
			if (option.isTargetSection("6.6.18"))
			{
				checkEM_6_6_18(instance);
			}
			if (option.isTargetSection("6.6.19"))
			{
				checkEM_6_6_19(instance);
			}
			if (option.isTargetSection("6.6.20"))
			{
				checkEM_6_6_20(instance);
			}
			if (option.isTargetSection("6.6.21"))
			{
				checkEM_6_6_21(instance);
			}
			if (option.isTargetSection("6.6.22"))
			{
				checkEM_6_6_22(instance);
			}
			if (option.isTargetSection("6.6.23"))
			{
				checkEM_6_6_23(instance);
			}
			if (option.isTargetSection("6.6.24"))
			{
				checkEM_6_6_24(instance);
			}
			if (option.isTargetSection("6.6.25"))
			{
				checkEM_6_6_25(instance);
			}
			if (option.isTargetSection("6.6.26"))
			{
				checkEM_6_6_26(instance);
			}
			if (option.isTargetSection("6.6.27"))
			{
				checkEM_6_6_27(instance);
			}
			if (option.isTargetSection("6.6.28"))
			{
				checkEM_6_6_28(instance);
			}
			if (option.isTargetSection("6.6.29"))
			{
				checkEM_6_6_29(instance);
			}
			if (option.isTargetSection("6.6.30"))
			{
				checkEM_6_6_30(instance);
			}

			if (option.isTargetSection("6.6.31"))
			{
				checkEM_6_6_31(instance);
			}
			if (option.isTargetSection("6.6.32"))
			{
				checkEM_6_6_32(instance);
			}

			if (option.isTargetSection("6.6.33"))
			{
				checkEM_6_6_33(instance);
			}
			if (option.isTargetSection("6.6.34"))
			{
				checkEM_6_6_34(instance);
			}
			if (option.isTargetSection("6.6.35"))
			{
				checkEM_6_6_35(instance);
			}
			if (option.isTargetSection("6.6.36"))
			{
				checkEM_6_6_36(instance);
			}
			if (option.isTargetSection("6.6.37"))
			{
				checkEM_6_6_37(instance);
			}
			if (option.isTargetSection("6.6.38"))
			{
				checkEM_6_6_38(instance);
			}
			if (option.isTargetSection("6.6.39"))
			{
				checkEM_6_6_39(instance);
			}
			if (option.isTargetSection("6.6.40"))
			{
				checkEM_6_6_40(instance);
			}

			if (option.isTargetSection("6.7.1"))
			{
				checkEM_6_7_1(instance);
			}
			if (option.isTargetSection("6.7.2"))
			{
				checkEM_6_7_2(instance);
			}
			if (option.isTargetSection("6.7.3"))
			{
				checkEM_6_7_3(instance);
			}

			// Sections 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.28, 6.8.5, 6.8.11
			// and 6.11.5 are handled only here, which is why they have no guarded call of their
			// own below.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
					instance, option.isTargetSection("6.7.4"), option
							.isTargetSection("6.7.7"), option
							.isTargetSection("6.7.8"), option.isTargetSection("6.7.9"), option
							.isTargetSection("6.7.11"), option
							.isTargetSection("6.7.12"), option
							.isTargetSection("6.7.13"), option
							.isTargetSection("6.7.15"), option
							.isTargetSection("6.7.16"), option
							.isTargetSection("6.7.17"), option
							.isTargetSection("6.7.18"), option
							.isTargetSection("6.7.19"), option
							.isTargetSection("6.7.20"), option
							.isTargetSection("6.7.21"), option
							.isTargetSection("6.7.22"), option
							.isTargetSection("6.7.23"), option
							.isTargetSection("6.7.24"), option
							.isTargetSection("6.7.25"), option
							.isTargetSection("6.7.26"), option
							.isTargetSection("6.7.27"), option
							.isTargetSection("6.7.28"), option.isTargetSection("6.8.5"), option.isTargetSection("6.8.11"), option.isTargetSection("6.11.5"));
			if (option.isTargetSection("6.7.5"))
			{
				checkEM_6_7_5(instance);
			}
			
			if (option.isTargetSection("6.7.6"))
			{
				checkEM_6_7_6(instance);
			}
			
			checkEM_6_7_10_14(instance, option.isTargetSection("6.7.10"), option.isTargetSection("6.7.14"));

			if (option.isTargetSection("6.8.1"))
			{
				checkEM_6_8_1(instance);
			}
			if (option.isTargetSection("6.8.2"))
			{
				checkEM_6_8_2(instance);
			}
			if (option.isTargetSection("6.8.3"))
			{
				checkEM_6_8_3(instance);
			}
			if (option.isTargetSection("6.8.4"))
			{
				checkEM_6_8_4(instance);
			}
			if (option.isTargetSection("6.8.6"))
			{
				checkEM_6_8_6(instance);
			}
			if (option.isTargetSection("6.8.7"))
			{
				checkEM_6_8_7(instance);
			}
			if (option.isTargetSection("6.8.8"))
			{
				checkEM_6_8_8(instance);
			}
			if (option.isTargetSection("6.8.9"))
			{
				checkEM_6_8_9(instance);
			}
			if (option.isTargetSection("6.8.10"))
			{
				checkEM_6_8_10(instance);
			}
			if (option.isTargetSection("6.8.12"))
			{
				checkEM_6_8_12(instance);
			}
			if (option.isTargetSection("6.8.13"))
			{
				checkEM_6_8_13(instance);
			}
			if (option.isTargetSection("6.8.14"))
			{
				checkEM_6_8_14(instance);
			}
			if (option.isTargetSection("6.8.15"))
			{
				checkEM_6_8_15(instance);
			}
			if (option.isTargetSection("6.8.16"))
			{
				checkEM_6_8_16(instance);
			}
			if (option.isTargetSection("6.8.17"))
			{
				checkEM_6_8_17(instance);
			}
			if (option.isTargetSection("6.8.18"))
			{
				checkEM_6_8_18(instance);
			}
			if (option.isTargetSection("6.8.19"))
			{
				checkEM_6_8_19(instance);
			}
			if (option.isTargetSection("6.8.20"))
			{
				checkEM_6_8_20(instance);
			}
			if (option.isTargetSection("6.8.21"))
			{
				checkEM_6_8_21(instance);
			}
			if (option.isTargetSection("6.8.22"))
			{
				checkEM_6_8_22(instance);
			}
			if (option.isTargetSection("6.8.23"))
			{
				checkEM_6_8_23(instance);
			}

			if (option.isTargetSection("6.9.1"))
			{
				checkEM_6_9_1(instance);
			}
			if (option.isTargetSection("6.9.2"))
			{
				checkEM_6_9_2(instance);
			}
			if (option.isTargetSection("6.9.3"))
			{
				checkEM_6_9_3(instance);
			}

			// Sections 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1 are handled only
			// here and have no separate call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, 
					option
							.isTargetSection("6.9.4"), option.isTargetSection("6.9.5"),
					option.isTargetSection("6.9.6"), option.isTargetSection("6.9.9"),
					option.isTargetSection("6.12.1"), option.isTargetSection("6.14.1"), option.isTargetSection("6.14.2"), option.isTargetSection("6.16.1"));

			if (option.isTargetSection("6.9.7"))
			{
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8"))
			{
				checkEM_6_9_8(instance);
			}

			checkEM_6_10_1__4(instance, option
					.isTargetSection("6.10.1"), option.isTargetSection("6.10.2"),
					option.isTargetSection("6.10.3"), option.isTargetSection("6.10.4"));
			if (option.isTargetSection("6.10.5"))
			{
				checkEM_6_10_5(instance);
			}
			
			checkEM_6_10_6__8(instance,
					option.isTargetSection("6.10.6"), option
							.isTargetSection("6.10.7"), option.isTargetSection("6.10.8"));
			if (option.isTargetSection("6.11.1"))
			{
				checkEM_6_11_1(instance);
			}
			if (option.isTargetSection("6.11.2"))
			{
				checkEM_6_11_2(instance);
			}
			if (option.isTargetSection("6.11.3"))
			{
				checkEM_6_11_3(instance);
			}
			if (option.isTargetSection("6.11.4"))
			{
				checkEM_6_11_4(instance);
			}
			if (option.isTargetSection("6.11.6"))
			{
				checkEM_6_11_6(instance);
			}
			if (option.isTargetSection("6.11.7"))
			{
				checkEM_6_11_7(instance);
			}
			if (option.isTargetSection("6.11.8"))
			{
				checkEM_6_11_8(instance);
			}
			if (option.isTargetSection("6.11.9"))
			{
				checkEM_6_11_9(instance);
			}
			if (option.isTargetSection("6.12.2"))
			{
				checkEM_6_12_2(instance);
			}
			if (option.isTargetSection("6.12.3"))
			{
				checkEM_6_12_3(instance);
			}
			if (option.isTargetSection("6.12.4"))
			{
				checkEM_6_12_4(instance);
			}
			if (option.isTargetSection("6.12.5"))
			{
				checkEM_6_12_5(instance);
			}
			if (option.isTargetSection("6.13.1"))
			{
				checkEM_6_13_1(instance);
			}
			if (option.isTargetSection("6.13.2"))
			{
				checkEM_6_13_2(instance);
			}
			if (option.isTargetSection("6.13.3"))
			{
				checkEM_6_13_3(instance);
			}
			if (option.isTargetSection("6.13.4"))
			{
				checkEM_6_13_4(instance);
			}
			if (option.isTargetSection("6.14.3"))
			{
				checkEM_6_14_3(instance);
			}
			// Unlike the other combined calls, this one is guarded and is skipped entirely when
			// neither 6.14.4 nor 6.14.5 is selected.
			if (option.isTargetSection("6.14.4")
					|| option.isTargetSection("6.14.5"))
			{
				checkEM_6_14_4__5(instance, option
						.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
			}
			if (option.isTargetSection("6.15.1"))
			{
				checkEM_6_15_1(instance);
			}
			if (option.isTargetSection("6.15.2"))
			{
				checkEM_6_15_2(instance);
			}
			if (option.isTargetSection("6.15.3"))
			{
				checkEM_6_15_3(instance);
			}
			if (option.isTargetSection("6.15.4"))
			{
				checkEM_6_15_4(instance);
			}
			if (option.isTargetSection("6.16.3"))
			{
				checkEM_6_16_3(instance);
			}
			if (option.isTargetSection("6.16.4"))
			{
				checkEM_6_16_4(instance);
			}
			if (option.isTargetSection("6.16.5"))
			{
				checkEM_6_16_5(instance);
			}
			if (option.isTargetSection("6.16.6"))
			{
				checkEM_6_16_6(instance);
			}
			if (option.isTargetSection("6.16.7"))
			{
				checkEM_6_16_7(instance);
			}
			if (option.isTargetSection("6.16.8"))
			{
				checkEM_6_16_8(instance);
			}
			if (option.isTargetSection("6.16.9"))
			{
				checkEM_6_16_9(instance);
			}
			if (option.isTargetSection("6.17.1"))
			{
				checkEM_6_17_1(instance);
			}
			if (option.isTargetSection("6.18.1"))
			{
				checkEM_6_18_1(instance);
			}
			if (option.isTargetSection("6.18.2"))
			{
				checkEM_6_18_2(instance);
			}
			if (option.isTargetSection("6.19.1"))
			{
				checkEM_6_19_1(instance);
			}
		}
		// Runs after the checks whether or not 6.22 stopped them, so no cached DOM state carries
		// over to the next instance; an exception from a check skips it.
		domValidator.clearCache();
	}


	
	
	// 6.3.1 cannot be checked from the content, so it is always reported.
	private boolean checkEM_6_3_1(Instance instance)
	{
		reportError("6.3.1",
				"Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);
		return true;
	}


    /**
     * This rule cannot be judged from document content, so it is only reported with level 3, not
     * the level 1 used for violations, and always passes.
     */
    private boolean checkEM_6_3_2(Instance ins) {
        reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                    MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_3_3(Instance ins) {
    boolean r = true;
    String extentionName = null;
    String date = null;
    String new_name;
    // Group 1 is the base name: a lowercase letter, then lowercase letters, digits or underscores.
    // Group 2 is the date: an optional hyphen and any number of digits, possibly none. For
    // example, "abc-20090630.xml" gives base "abc" and date "20090630". Uppercase letters never
    // match.
    String base_pattern = "([a-z][a-z0-9_]*)-?(\\d*)";
    // String.matches needs the whole name to match, so no extra suffix may follow the digits. For
    // example, "abc-20090630-x.xml" fails. "abc_cal.xml" still passes as an instance name, because
    // the underscore part is taken into the base group.
    String ins_string = base_pattern + "\\.xml";
    String sch_string = base_pattern + "\\.xsd";
    String cal_string = base_pattern + "_cal\\.xml";
    String def_string = base_pattern + "_def\\.xml";
    String lab_string = base_pattern + "_lab\\.xml";
    String pre_string = base_pattern + "_pre\\.xml";
    String ref_string = base_pattern + "_ref\\.xml";

    int len;
    File inputFile;
    String file_name;

    int i = 0;
    String ins_filename = ins.getSystemId();
    inputFile = new File(ins_filename);
    // Only the last path component is compared, so the directory in the system id plays no part.
    file_name = inputFile.getName();


    String inspattern = ins_string;
    int no_option_flag = 0;
    if (extentionName == null || date == null) {
      no_option_flag = 1;
      Pattern p = Pattern.compile(ins_string);
      Matcher m = p.matcher(file_name);
      if (m.matches()) {
        extentionName = m.group(1);
        date = m.group(2);

      }
      else {
        no_option_flag = 1;
      }
    }

    // exact names expected from the base name and date
    new_name = extentionName + "-" + date;
    String ins_name = new_name + ".xml";
    String sch_name = new_name + ".xsd";
    String cal_name = new_name + "_cal.xml";
    String def_name = new_name + "_def.xml";
    String lab_name = new_name + "_lab.xml";
    String pre_name = new_name + "_pre.xml";
    String ref_name = new_name + "_ref.xml";

    // When the flag is set, each name is only tested against its pattern. Otherwise it must equal
    // the exact name built above. The two branches use different message keys ("format_" versus
    // plain).
    if (no_option_flag != 0) {
      if (!file_name.matches(inspattern)) {
        String[] params = {URIUtils.getUnescapedSystemId(file_name)};
        reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                    MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", params), new XBRLDocument[] {ins},
                    1);
        r = false;
      }
    }
    else {
      if (!file_name.equals(ins_name)) {
        String[] params = {ins_name, URIUtils.getUnescapedSystemId(file_name)};
        reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                    MessageCreator.createMessage("edgarManual.err6_3_3_ins", params), new XBRLDocument[] {ins},
                    1);
        r = false;
      }
    }

    // Each extension document kind is checked against its own suffix, and every failing file is
    // reported, not just the first.
    len = this.extensionSchemaList.size();
    for (i = 0; i < len; i++) {
      XMLSchema sch = (XMLSchema) this.extensionSchemaList.get(i);
      String sch_filename = sch.getSystemId();
      inputFile = new File(sch_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(sch_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", params), new XBRLDocument[] {sch},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(sch_name)) {
          String[] params = {sch_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_sch", params), new XBRLDocument[] {sch},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionCalculationLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionCalculationLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(cal_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(cal_name)) {
          String[] params = {cal_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_cal", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionPresentationLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionPresentationLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(pre_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(pre_name)) {
          String[] params = {pre_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_pre", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionDefinitionLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionDefinitionLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(def_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_def", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(def_name)) {
          String[] params = {def_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_def", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionLabelLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionLabelLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(lab_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(lab_name)) {
          String[] params = {lab_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_lab", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionReferenceLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionReferenceLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(ref_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(ref_name)) {
          String[] params = {ref_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_ref", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    return r;
  }


  /**
   * Character references are left to XML validation; this only emits a notice and always passes.
   */
  private boolean checkEM_6_3_4(Instance ins) {
    reportError("6.3.4", "An XBRL document must not contain HTML character name references.",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_3_5(Instance ins) {
    reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
    return true;
  }

  /**
   * Checks the instance and all extension documents in a single DOM pass. Each bad reference gets
   * its own report naming the document, element, attribute and value.
   */
  private boolean checkEM_6_3_6(Instance ins) {
    boolean r = true;
    List document_list = new ArrayList();
    document_list.add(ins);
    document_list.addAll(this.extensionSchemaList);
    document_list.addAll(this.extensionPresentationLinkbaseList);
    document_list.addAll(this.extensionCalculationLinkbaseList);
    document_list.addAll(this.extensionDefinitionLinkbaseList);
    document_list.addAll(this.extensionLabelLinkbaseList);
    document_list.addAll(this.extensionReferenceLinkbaseList);

    try {
      EDGARManualDOMValidator.InvalidLocationReference[] locations = domValidator.getInvalidLocationReference(document_list);
      for (EDGARManualDOMValidator.InvalidLocationReference location : locations) {
        String[] params = new String[] { URIUtils.getUnescapedSystemId(location.getDocument().getSystemId()),
          location.getElementName(), location.getAttributeName(), location.getValue()};
        reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    MessageCreator.createMessage("edgarManual.err6_3_6", params),
                    new Object[]{location.getDocument()}, 1);
      }
      if(locations.length != 0){
        r=false;
      }
    }
    catch(IOException e) {
      reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    e.getMessage(), null, 1);
      r = false;
    }
    catch(SAXException e) {
      reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    e.getMessage(), null, 1);
      r = false;
    }

    return r;
  }


  private boolean checkEM_6_3_7(Instance ins) {
    reportError("6.3.7", "XBRL document names are case sensitive. ",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_3_8(Instance ins) {
    reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }


  /**
   * When no ERXL list is configured the rule is skipped and passes silently. Otherwise it passes
   * if any schema in the whole taxonomy set, including imported ones, is listed there.
   */
  private boolean checkEM_6_3_9(Instance ins) {
    boolean r = false;
    if (this.erxl == null) {
      return true;
    }
    XBRLDocumentList schemas = ins.getTaxonomySet().getAllSchemas();
    int len = schemas.size();
    for (int i = 0; i < len; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if (this.erxl.containsSystemId(schema.getSystemId())) {
        r = true;
        break;
      }
    }

    // A single report with no document attached, since the failure belongs to the taxonomy set as
    // a whole.
    if (!r) {
      reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                  MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
    }
    return r;
  }


  private boolean checkEM_6_3_10(Instance ins) {
    boolean r = true;
    // Fails only when there are no extension schemas at all; having more than one is not reported
    // here.
    if (this.extensionSchemaList.size() < 1) {
      reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
                  MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
      r = false;
    }
    return r;
  }


  private boolean checkEM_6_3_11(Instance ins) {
    boolean r = true;
    List document_list = new ArrayList();
    document_list.add(ins);
    document_list.addAll(this.extensionSchemaList);
    document_list.addAll(this.extensionPresentationLinkbaseList);
    document_list.addAll(this.extensionCalculationLinkbaseList);
    document_list.addAll(this.extensionDefinitionLinkbaseList);
    document_list.addAll(this.extensionLabelLinkbaseList);
    document_list.addAll(this.extensionReferenceLinkbaseList);
    int len = document_list.size();
    // Every document is tested, so all documents containing xml:base are reported.
    for(int i = 0; i < len; i++){
      XBRLDocument document = (XBRLDocument) document_list.get(i);
      if (domValidator.containsXMLBase(document)) {
        r = false;
        String[] params = {URIUtils.getUnescapedSystemId(document.getSystemId())};
        reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
                    MessageCreator.createMessage("edgarManual.err6_3_11", params), new Object[] {document}, 1);
      }
    }
    return r;
  }


  private boolean checkEM_6_4_1(Instance ins) {
    reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_4_2(Instance ins) {
    reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_4_3(Instance ins) {
    reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_5_1(Instance ins) {
    String cik_scheme = "http://www.sec.gov/CIK";
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      Identifier id = c.getEntity().getIdentifier();
      // Calling equals on the constant means a missing scheme counts as a mismatch instead of
      // throwing; getNonNullString keeps the message printable.
      if (!cik_scheme.equals(id.getScheme())) {
        r = false;
        String[] params = {cik_scheme, c.getId(), StringUtils.getNonNullString(id.getScheme())};
        reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                    MessageCreator.createMessage("edgarManual.err6_5_1", params), new Context[] {c}, 1);
      }
    }
    return r;
  }


  private boolean checkEM_6_5_2(Instance ins) {
    String cik = option.getCIKCode();
    String pattern = "\\d{10}";
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      String val = c.getEntity().getIdentifier().getValue();
      // With a configured CIK, every identifier must equal it exactly as a string. Without one, it
      // only has to be exactly ten digits, for example "0000123456"; "123456" or " 0000123456"
      // fail.
      if (cik != null) {
        if (!cik.equals(val)) {
          r = false;
          String[] params = {cik, c.getId(), val};
          reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.",
                      MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", params), new Context[] {c},
                      1);
        }
      }
      else {
        // A null identifier value always fails this branch. In the branch above it also fails,
        // since equals(null) is false.
        if (val == null || !val.matches(pattern)) {
          r = false;
          String[] params = {c.getId(), val};
          reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.",
                      MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", params), new Context[] {c},
                      1);
        }
      }
    }
    return r;
  }


  /**
   * The first context's identifier is the reference, and a null reference is treated as "". With
   * no contexts, the rule passes.
   */
  private boolean checkEM_6_5_3(Instance ins) {
    boolean r = true;
    ContextList cl = ins.getContexts();
    String hizuke_instance = null;
    ArrayList value_list = new ArrayList();
    if (cl.size() > 0) {
      hizuke_instance = cl.get(0).getEntity().getIdentifier().getValue();
      if (hizuke_instance == null) {
        hizuke_instance = "";
      }
      value_list.add(hizuke_instance);
      // Each differing value is appended without removing duplicates, so the message lists the
      // reference followed by every mismatch in context order.
      for (int i = 1, len = cl.size(); i < len; i++) {
        String val = cl.get(i).getEntity().getIdentifier().getValue();
        if (!hizuke_instance.equals(val)) {
          r = false;
          value_list.add(val);
        }
      }
    }
    if (!r) {
      int len = value_list.size();
      // For example, identifiers "A", "B", "A", "C" give "Detail: Identifier[3]{'A', 'B', 'C'}.";
      // the count includes the reference. A null value prints as 'null'.
      String msg = "Detail: Identifier[" + len + "]{";
      msg += "'" + value_list.get(0) + "'";
      for (int i = 1; i < len; i++) {
        msg += ", '" + value_list.get(i) + "'";
      }
      msg += "}.";
      // One report covers the whole instance, so no context is attached.
      reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.",
                  MessageCreator.createMessage("edgarManual.err6_5_3", new String[] {msg}), null, 1);
    }
    return r;
  }


  private boolean checkEM_6_5_4(Instance ins) {
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      // Any scenario element fails, whatever it contains; one report is made per context.
      if (c.getScenario() != null) {
        r = false;
        String[] params = {c.getId()};
        reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
                    MessageCreator.createMessage("edgarManual.err6_5_4", params), new Context[] {c}, 1);
      }
    }
    return r;
  }


    // section 6.5 Instances : XBRL Syntax Rules

    /**
     * 6.5.5 If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember element.
     */
    private boolean checkEM_6_5_5(Instance instance) {

        // Without dimensional data no segment children are examined, so the rule passes.
        if (dimInstance == null)
            return true;

        boolean isValid = true;
        DimensionalContextList dcList = dimInstance.getDimensionalContexts();
        int dcSize = dcList.size();

        for (int i = 0; i < dcSize; i++) {
            DimensionalContext dc = dcList.get(i);
            ContextSubElementList celem = dc.getSegmentElements();

            int celemSize = celem.size();

            for (int j = 0; j < celemSize; j++) {
                ContextSubElement csub = celem.get(j);
                // Any typed member or other non-explicit child breaks the rule. The break after
                // reporting keeps it to one error per context, however many bad children the
                // segment has.
                if (csub.getType() == ContextSubElementType.TYPED_MEMBER
                    || csub.getType() == ContextSubElementType.OTHER) {

                    Context c = dc.getContext();
                    reportError("6.5.5",
                        "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
                        MessageCreator.createMessage("edgarManual.err6_5_5", new String[] {
                            c.getId()
                        }), new Context[] { c }, 1);

                    isValid = false;
                    break;
                }
            }
        }

        return isValid;
    }


    /**
     * 6.5.6 The content of xbrldi:explicitMember and xbrldi:measure is a QName.
     */
    private boolean checkEM_6_5_6(Instance instance) {
        // This only reports a message, at level 3 rather than the level 1 used for violations in
        // this class. It has no context array and never fails.
        reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
            MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
        return true;
    }


    /**
     * 6.5.7 An instance must not contain duplicate xbrli:context elements.
     */
    private boolean checkEM_6_5_7(Instance instance) {

        // put the equal context
        HashSet checkedCtx = new HashSet();
        boolean isValid = true;
        ContextList contexts = instance.getContexts();
        List dupcontexts = new ArrayList();
        int clen = contexts.size();
        for (int i = 0; i < clen; i++) {
            Context c1 = contexts.get(i);
            // A context already listed in an earlier duplicate report is skipped, so each group of
            // duplicates is reported once. For example, if B and C duplicate A, one error lists
            // 'A', 'B', 'C', and B and C are skipped when the loop reaches them.
            if (checkedCtx.contains(c1))
                continue;
            checkedCtx.add(c1);
            // The list is reused on every pass of the loop, so it must be emptied before
            // collecting duplicates of c1.
            dupcontexts.clear();

            if (dimInstance == null) {

                if (instanceUtil.isOtherSEqualContexts(c1))
                    dupcontexts.addAll(instanceUtil.getSEqualContexts(c1));
            }
            else {
                DimensionalContext dcBase = dimInstance.getDimensionalContext(c1);

                // Only later contexts are compared, because earlier ones were already compared
                // with this one as their base. This pairwise comparison grows with the square of
                // the context count.
                for (int j = i + 1; j < clen; j++) {
                    Context c2 = contexts.get(j);

                    if (checkedCtx.contains(c2))
                        continue;

                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dcBase, dimInstance
                        .getDimensionalContext(c2), null))
                        dupcontexts.add(c2);
                }
            }

            if (dupcontexts.size() > 0) {
                String ctxIDs = "Duplicated context IDs : '" + c1.getId() + "'";
                int dclen = dupcontexts.size();
                for (int k = 0; k < dclen; k++) {
                    Context cx = (Context) dupcontexts.get(k);
                    // The guard keeps c1's ID from being printed twice if the duplicate list
                    // contains c1 itself.
                    if (c1 != cx) {
                        checkedCtx.add(cx);
                        ctxIDs = ctxIDs + ", '" + cx.getId() + '\'';
                    }
                }

                // c1 is appended last so the reported context array includes the base context as
                // well as its duplicates.
                dupcontexts.add(c1);
                Context[] ctxarray = new Context[dupcontexts.size()];
                dupcontexts.toArray(ctxarray);

                isValid = false;
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_7",
                    new String[] { ctxIDs }), ctxarray, 1);
            }
        }

        return isValid;
    }


    /**
     * 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
     */
    private boolean checkEM_6_5_8(Instance instance) {
        boolean isValid = true;
        ContextList contexts = instance.getContexts();
        int clen = contexts.size();
        for (int i = 0; i < clen; i++) {
            Context context = contexts.get(i);
            if (instanceUtil.isUnsedContext(context)) {
                isValid = false;
                reportError("6.5.8",
                    "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_8",
                    new String[] { context.getId() }), new Context[] { context }, 1);
            }
        }

        return isValid;
    }


    /**
     * 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
     * then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate
     * in an instance.
     * 
     * 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not
     * appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean checkStartEnd, boolean checkStartInstant) {

        // A document type outside this list turns both checks off. A null document type leaves the
        // caller's flags in force. matches needs the whole string to match, so a type with a
        // suffix does not count as listed.
        String doctype = getDocumentType(instance, requiredContext);
        if (doctype != null && !doctype.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
            checkStartEnd = false;
            checkStartInstant = false;
        }

        if (!(checkStartEnd || checkStartInstant))
            return true;

        ArrayList startDates = new ArrayList();
        ArrayList endDates = new ArrayList();
        ArrayList thisDates = new ArrayList();
        Hashtable startCxtMap = new Hashtable();
        Hashtable endCxtMap = new Hashtable();
        Hashtable thisCxtMap = new Hashtable();

        boolean ret = true;
        ContextList contexts = instance.getContexts();
        int len = contexts.size();
        for (int i = 0; i < len; i++) {
            Context ctx = contexts.get(i);
            Period p = ctx.getPeriod();
            // Only instant (1) and duration (3) periods are collected. Other period types are
            // ignored.
            switch (p.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT: // instant
                String date2 = ((Instant) p).getDate();
                // A value longer than 10 characters carries a time part. Cutting it to its first
                // 10 characters lets it compare equal to a date-only value.
                if (!noTimeForPeriodDate(date2)) // if date has time
                    date2 = date2.substring(0, 10);
                updateList(date2, ctx, thisDates, thisCxtMap);
                break;
            case Period.PERIOD_TYPE_DURATION: // duration
                Duration dur = (Duration) p;

                String date1 = dur.getStartDate();
                if (!noTimeForPeriodDate(date1)) // if date has time
                    date1 = date1.substring(0, 10);
                updateList(date1, ctx, startDates, startCxtMap);

                String date = dur.getEndDate();
                if (!noTimeForPeriodDate(date)) // if date has time
                    date = date.substring(0, 10);
                updateList(date, ctx, endDates, endCxtMap);
                break;
            }
        }

        if (checkStartEnd) {
            // One error is reported per conflicting date. The end-date contexts are listed before
            // the start-date contexts. A single duration whose start and end fall on the same date
            // is reported on its own, with its ID listed twice.
            int size = endDates.size();
            for (int i = 0; i < size; i++) {
                String str = (String) endDates.get(i);
                if (startDates.contains(str)) {
                    ret = false;
                    String errMsg = "Conflict date :'" + str + "', Context IDs : ";
                    List tmp1 = (List) endCxtMap.get(str);
                    List tmp2 = new ArrayList(tmp1);
                    tmp2.addAll((List) startCxtMap.get(str));
                    int tsize = tmp2.size();
                    for (int k = 0; k < tsize; k++) {
                        Context tmpCxt = (Context) tmp2.get(k);
                        errMsg = errMsg + " '" + tmpCxt.getId() + "'";
                    }

                    Context[] ctxarray = (Context[]) tmp2.toArray(new Context[tmp2.size()]);
                    reportError("6.5.9",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
                        new String[] { errMsg }), ctxarray, 1);
                }
            }
        }

        if (checkStartInstant) {
            // This works the same way as the start/end check. Instant contexts are listed before
            // the start-date contexts.
            int size = thisDates.size();
            for (int i = 0; i < size; i++) {
                String str = (String) thisDates.get(i);
                if (startDates.contains(str)) {
                    ret = false;
                    String errMsg = "Conflict date : '" + str + "', Context IDs :";
                    List tmp1 = (List) thisCxtMap.get(str);
                    List tmp2 = new ArrayList(tmp1);
                    tmp2.addAll((List) startCxtMap.get(str));
                    int tsize = tmp2.size();
                    for (int k = 0; k < tsize; k++) {
                        Context tmpCxt = (Context) tmp2.get(k);
                        errMsg = errMsg + " '" + tmpCxt.getId() + "'";
                    }

                    Context[] ctxarray = (Context[]) tmp2.toArray(new Context[tmp2.size()]);
                    reportError("6.5.10",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_10",
                        new String[] { errMsg }), ctxarray, 1);
                }
            }
        }

        return ret;
    }


    /**
     * dateList keeps each date once, in first-seen order. The map keeps every context for that
     * date, in document order.
     */
    private void updateList(String date, Context ctx, ArrayList dateList, Hashtable cxtListMap) {
        if (!dateList.contains(date))
            dateList.add(date);

        List tmp = (List) cxtListMap.get(date);
        if (tmp == null) {
            tmp = new ArrayList();
            cxtListMap.put(date, tmp);
        }

        tmp.add(ctx);
    }


    private boolean noTimeForPeriodDate(String str) {
        return str.length() == 10;
    }


    /**
     * 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
     */
    private boolean checkEM_6_5_11(Instance instance) {
        HashSet checkedUnit = new HashSet();
        boolean isValid = true;
        UnitList units = instance.getUnits();
        int clen = units.size();
        for (int i = 0; i < clen; i++) {
            Unit u1 = units.get(i);
            // Units already reported as duplicates of an earlier unit are skipped, so each group
            // is reported only once.
            if (checkedUnit.contains(u1))
                continue;
            checkedUnit.add(u1);

            if (instanceUtil.isOtherSEqualUnits(u1)) {
                String unitIDs = "Duplicated unit IDs : '" + u1.getId() + "'";
                List dupunits = instanceUtil.getSequalUnits(u1);
                int dclen = dupunits.size();
                for (int k = 0; k < dclen; k++) {
                    Unit dunit = (Unit) dupunits.get(k);
                    if (u1 != dunit) {
                        checkedUnit.add(dunit);
                        unitIDs = unitIDs + ", '" + dunit.getId() + '\'';
                    }
                }

                Unit[] unitarray = new Unit[dupunits.size()];
                dupunits.toArray(unitarray);

                isValid = false;
                reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_11",
                    new String[] { unitIDs }), unitarray, 1);
            }
        }

        return isValid;
    }


    /**
     * 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are
     * present, equal unitRef attributes and xml:lang attributes, respectively.
     */
    private boolean checkEM_6_5_12(Instance instance) {

        boolean isValid = true;

        // check duplicate
        Set checkedItem = new HashSet();
        // "except all" against the distinct rows leaves n-1 rows for a key shared by n facts. For
        // example, three facts with the same key give two rows. The first row reports all three
        // facts. The second row meets an item that is already checked and reports nothing.
        XBRLResultSet rs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact"
            + " except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");

        if (rs != null) {
            while (rs.next()) {
                // This fetches every fact that matches the current row's key columns, so the whole
                // group is listed in one message.
                XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                List dupFacts = new ArrayList(2);
                StringBuffer message = new StringBuffer();
                boolean same = false;
                while (rs2.next()) {
                    Item item = (Item) rs2.getObject(0);
                    // Hitting an already reported item means this group came up under an earlier
                    // row for the same key, so it is not reported again.
                    if (checkedItem.contains(item)) {
                        same = true;
                        break;
                    }

                    checkedItem.add(item);
                    if (dupFacts.isEmpty()) { /* first one */
                        message.append("Element : '");
                        message.append(getElementDeclQName(item.getElementDecl()));
                        message.append("', Context ID : '");
                        message.append(item.getContext().getId());
                        message.append("'");

                        // The message names the unit for numeric facts and the language for
                        // non-numeric facts, matching the attributes the rule compares.
                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                message.append(", Unit ID : '");
                                message.append(ni.getUnit().getId());
                                message.append("'");
                            }
                        }
                        else {
                            NonNumericItem nni = (NonNumericItem) item;
                            if (nni.getLanguage() != null) {
                                message.append(", Lang : '");
                                message.append(nni.getLanguage());
                                message.append("'");
                            }
                        }

                        message.append(", Values : ");
                    }
                    else
                        message.append(", ");

                    dupFacts.add(item);

                    message.append("'");
                    if (item.isNil())
                        message.append("nil");
                    else
                        message.append(item.getSpecifiedValue());
                    message.append("'");
                }

                if (!same) {
                    isValid = false;
                    reportError("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12",
                        new String[] { message.toString() }), (Item[]) dupFacts.toArray(new Item[dupFacts.size()]), 1);
                }
            }
        }

        // check duplicate (when xml:lang is missing and "en-US" for a fact)
        Set checkedItem2 = new HashSet();
        rs = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where"
            + " language = '' or language = 'en-US'"
            + " except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where "
            + "language = '' or language = 'en-US'");

        if (rs != null) {
            while (rs.next()) {
                XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                List dupFacts = new ArrayList(2);
                StringBuffer message = new StringBuffer();
                boolean same = false;
                boolean hasNoLanguage = false;
                boolean hasEnUS = false;

                while (rs2.next()) {
                    Item item = (Item) rs2.getObject(0);
                    // A numeric fact marks the whole group as not reportable, so numeric facts
                    // never produce an error in this pass.
                    if (checkedItem2.contains(item) || item.getElementDecl().isNumericItemDecl()) {
                        same = true;
                        break;
                    }

                    String lang = ((NonNumericItem) item).getLanguage();
                    // A null language counts as a missing xml:lang. Each of the two kinds is
                    // tracked so that line 482 can demand both.
                    if (lang == null || "en-US".equals(lang)) {

                        if (lang == null)
                            hasNoLanguage = true;
                        else
                            hasEnUS = true;
                    }
                    else
                        continue;

                    checkedItem2.add(item);
                    if (dupFacts.isEmpty()) { /* first one */
                        message.append("Element : '");
                        message.append(getElementDeclQName(item.getElementDecl()));
                        message.append("', Context ID : '");
                        message.append(item.getContext().getId());
                        message.append("'");

                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                message.append(", Unit ID : '");
                                message.append(ni.getUnit().getId());
                                message.append("'");
                            }
                        }

                        message.append(", Values : ");
                    }
                    else
                        message.append(", ");

                    dupFacts.add(item);

                    message.append("'");
                    if (item.isNil())
                        message.append("nil");
                    else
                        message.append(item.getSpecifiedValue());
                    message.append("'");
                }

                // The error fires only when the group mixes facts with no xml:lang and facts with
                // 'en-US'.
                if (!same && dupFacts.size() > 0 && hasNoLanguage && hasEnUS) {
                    isValid = false;
                    reportError("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                        new String[] { message.toString() }), (Item[]) dupFacts.toArray(new Item[dupFacts.size()]), 1);
                }
            }
        }

        return isValid;
    }


    /**
     * 6.5.13 The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.
     */
    private boolean checkEM_6_5_13(Instance instance) {
        // This is informational only and always passes.
        reportError("6.5.13",
            "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
            MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }


    /**
     * 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact
     * using the same element and all other attributes with an xml:lang attribute that begins with 'en'.
     */
    private boolean checkEM_6_5_14(Instance instance) {

        // The view keeps non-nil facts that have an explicit xml:lang. Facts with no language are
        // left out of both the violation query and the 'en' counterpart lookup.
        createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact"
            + " where language != '' and nil = 'false'");

        boolean isValid = true;
        XBRLResultSet rs = executeQuery("select elementuri, elementname, value, tuple, contextid" + " from factWithLang"
            + " where " + "language != /^en/");

        if (rs != null) {
            Set checkedItems = new HashSet();
            Set columns = new HashSet(1);
            columns.add("value");

            while (rs.next()) {
                Item item = (Item) rs.getObject("value");
                // The key is the element plus the context ID. Once a pair is reported, further
                // non-'en' facts for it are skipped. Pairs that found a counterpart are not
                // recorded, so they are looked up again.
                String key = item.getElementDecl().toString() + " " + item.getContext().getId();
                if (checkedItems.contains(key))
                    continue;

                // This looks for a fact in the view that matches the current row and whose
                // language begins with 'en'. The value column is passed separately from the row.
                XBRLResultSet rs2 = executeQueryWithWhere("select value from factWithLang", "language = /^en/", rs,
                    columns);

                // No 'en' counterpart exists, so the non-'en' fact is reported.
                if (!rs2.next()) {
                    isValid = false;
                    checkedItems.add(key);
                    reportError("6.5.14",
                        "An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.",
                        MessageCreator.createMessage("edgarManual.err6_5_14", new String[] {
                            getElementDeclQName(item.getElementDecl()), item.getContext().getId()
                        }), new Item[] { item }, 1);
                }
            }
        }

        // The view is created on each call under a fixed name, so it is dropped before returning.
        query.dropView("factWithLang");

        return isValid;
    }

    
    private boolean checkEM_6_5_15__16(final Instance instance, boolean parseErrorFlag, boolean invalidContentFlag){
        if(parseErrorFlag == false && invalidContentFlag == false) return true;
        boolean retValue = true;
        InstanceElementList ieList = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement){
                if(instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                    ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
                    return usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && "textBlockItemType".equals(elementDecl.getTypeLocalName());
                }
                return false;
            }
        });
        
        DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
        dfactory.setNamespaceAware(true);
        dfactory.setValidating(true);
        DocumentBuilder dbuilder = null;
        try{
            dbuilder = dfactory.newDocumentBuilder();
        }catch(ParserConfigurationException e){
        } 
        
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            Item item = (Item)ieList.get(i);
            String normalizedValue = item.getSpecifiedValue();
            if(normalizedValue == null || !EDGARManualHTMLUtils.containsTag(normalizedValue)) continue;
            
            // Check 6.5.16
            StringBuffer buffer = new StringBuffer();
            if(containsNonASCIIChars(normalizedValue, buffer)){
                reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", 
                                                         new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), buffer.toString()}), 
                            new Item[]{item}, 1);
            }
            
            // Check 6.5.15
            StringBuffer htmlString = new StringBuffer();
            dbuilder.setErrorHandler(new ErrorHandler(){
                                        public void error(SAXParseException e) throws SAXException{
                                        }
                                        
                                        public void fatalError(SAXParseException e) throws SAXException{
                                        }
                                        
                                        public void warning(SAXParseException e) throws SAXException{
                                        }
                                     });
            dbuilder.setEntityResolver(new EntityResolver(){
                                            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException{
                                                if(systemId != null){
                                                    String dtdFileName = "dtd/" + URIUtils.getFileName(systemId);
                                                    InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdFileName);
                                                    if(is != null){
                                                        return new InputSource(is);
                                                    }
                                                }
                                                return null;
                                            }
                                        });
            htmlString.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
    
            htmlString.append("<body>\n");
            htmlString.append(normalizedValue);
            htmlString.append("</body>");
            
            // Number of lines added in front of the fact's content
            int errorSeq = 2;
            try{
                Document doc = dbuilder.parse(new InputSource(new StringReader(htmlString.toString())));
                
                if(invalidContentFlag){
                    // 6.5.16 for undeclared entites
                    String[] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), normalizedValue);
                    int jmax = undefinedEntityNames.length;
                    if(jmax > 0){
                        StringBuffer entityNameList = new StringBuffer("Entities : ");
                        for(int j=0; j<jmax; j++){
                            String elemName = undefinedEntityNames[j];
                            if(j>0){
                                entityNameList.append(", ");
                            }
                            entityNameList.append('\'');
                            entityNameList.append(elemName);
                            entityNameList.append('\'');
                        }
                        reportError("6.5.16",
                                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", 
                                                                 new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), entityNameList.toString()}), 
                                    new Item[]{item}, 1);
                    }
                    
                    // 6.5.16 for wrong attribute/tag
                    EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
                    if(!prohibitedContent.isEmpty()){
                        retValue = false;
                        String[] invalidElemNames = prohibitedContent.getTags();
                        String[] invalidAttrNames = prohibitedContent.getAttributes();
                        jmax = invalidElemNames.length;
                        StringBuffer msg = new StringBuffer();
                        if(jmax > 0){
                            msg.append("Tags : ");
                            for(int j=0; j<jmax; j++){
                                String elemName = invalidElemNames[j];
                                if(j>0){
                                    msg.append(", ");
                                }
                                msg.append("'");
                                msg.append(elemName);
                                msg.append("'");
                            }
                        }
                        if(invalidAttrNames.length > 0){
                            if(msg.length() > 0){
                                msg.append(", ");
                            }
                            msg.append("Attributes : ");
                            jmax = invalidAttrNames.length;
                            for(int j=0; j<jmax; j++){
                                String attrName = invalidAttrNames[j];
                                if(j>0){
                                    msg.append(", ");
                                }
                                msg.append("'");
                                msg.append(attrName);
                                msg.append("'");
                            }
                        }
                        reportError("6.5.16",
                                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", 
                                                                 new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), msg.toString()}), 
                                    new Item[]{item}, 1);
                        
                    }
                    
                    // 6.5.16 (a/href)
                    Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
                    if(attrs!= null && attrs.length > 0){
                        jmax = attrs.length;
                        for(int j=0; j<jmax; j++){
                            reportError("6.5.16",
                                        "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", 
                                                                     new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), attrs[j].getNodeValue()}), 
                                        new Item[]{item}, 1);
                        }
                    }
                    
                    // 6.5.16 (img/src, etc)
                    attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
                    if(attrs!= null && attrs.length > 0){
                        jmax = attrs.length;
                        for(int j=0; j<jmax; j++){
                            reportError("6.5.16",
                                        "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", 
                                                                     new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), attrs[j].getNodeValue()}), 
                                        new Item[]{item}, 1);
                        }
                    }
                }
            }
            catch(Exception e){
                if(parseErrorFlag){
                    retValue = false;
                    if(e instanceof SAXException && ((SAXException)e).getException() != null){
                        e = ((SAXException)e).getException();
                    }
                    
                    // Correct the line number for FJ 
                    Class clazz = e.getClass();
                    if("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())){
                        try{
                            int lineNo = ((Integer)clazz.getDeclaredMethod("getLineNumber", null).invoke(e, null)).intValue();
                            clazz.getDeclaredMethod("setLineNumber", int.class).invoke(e, new Integer(lineNo-errorSeq));
                        }catch(Exception e2){
                            e2.printStackTrace();
                        }
                    }
                    
                    reportError("6.5.15",
                                "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                                MessageCreator.createMessage("edgarManual.err6_5_15", 
                                                             new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), e.getMessage()}), 
                                new Item[]{item}, 1);
                }
            }
        }
        return retValue;
    }


    private boolean containsNonASCIIChars(String str, StringBuffer nonASCIIBuffer){
        
        java.util.List list = new ArrayList();
        int num = str.length();
        for(int i=0; i<num; i++){
            char c = str.charAt(i);
            if(c > 127){
                Character character = new Character(c);
                if(!list.contains(character)){
                    list.add(character);
                }
            }
        }
        if(!list.isEmpty()){
            Collections.sort(list);
            int imax = list.size();
            for(int i=0; i<imax; i++){
                Character character = (Character)list.get(i);
                nonASCIIBuffer.append(character.charValue());
                nonASCIIBuffer.append(" (code: ");
                nonASCIIBuffer.append((int)character.charValue());
                nonASCIIBuffer.append(")");
                if(i<imax-1){
                    nonASCIIBuffer.append(", ");
                }
            }
            return true;
        }
        return false;
    }

    
    private boolean checkEM_6_5_17(Instance instance){
        return checkEM_6_5_17_Sub(instance.getChildren());
    }

    
    private boolean checkEM_6_5_17_Sub(InstanceElementList ieList){
        boolean retValue = true;
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            InstanceElement ie = ieList.get(i);
            switch(ie.getElementType()){
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                {
                    NumericItem numItem = (NumericItem)ie;
                    String precision = numItem.getDecimals();
                    if(numItem.isNil() == false && precision == null){
                        reportError("6.5.17",
                                    "The xbrli:xbrl element must not have any facts with the precision attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_5_17", 
                                                                 new String[]{ getElementDeclQName(numItem.getElementDecl()), numItem.getContext().getId()}), 
                                    new NumericItem[]{numItem}, 1);
                    }
                }
                break;
            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                break;
            default:
                if(checkEM_6_5_17_Sub(ie.getChildren()) == false) retValue = false;
                break;
            }
        }
        return retValue;
    }

    
    private boolean checkEM_6_5_18(Instance instance){
        reportError("6.5.18",
                    "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"), 
                    null, 3);
        // Auto-pass
        return true;
    }

    
    private boolean checkEM_6_5_19(Instance instance){
        if(requiredContext == null){
            reportError("6.5.19",
                        "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"), 
                        null, 1);
            return false;
        }
        return true;
    }

    
    private boolean checkEM_6_5_20(Instance instance){
        // Required Document Information elements
        //    dei:DocumentType
        //    dei:DocumentPeriodEndDate
        //    dei:AmendmentFlag
        //    If 'dei:AmendmentFlag' is "true", then 'dei:AmendmentDescription'
        if(requiredContext == null) return true;
        boolean retValue = true;

        boolean result = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentType");
        boolean checkFixedDocType = retValue && result;
        List list = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        if(result && list.size() == 1){
            Item item = (Item)list.get(0);
            FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
            boolean enumFacetFound = false;
            if(facetList != null){
                int imax = facetList.size();
                for(int i=0; i<imax; i++){
                    if(facetList.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION){
                        enumFacetFound = true;
                        break;
                    }
                }
            }
            if(enumFacetFound == false && !"Other".equalsIgnoreCase(item.getSpecifiedValue()) && item.getSpecifiedValue().matches(".*[a-z].*")){
                reportError("6.5.20",
                            "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", 
                                                         new String[]{item.getSpecifiedValue()}), 
                            new Object[]{item}, 1);
                return false;
            }
        }

        result = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
        boolean checkFullDuration = checkFixedDocType && result;
        result = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
        retValue = checkFullDuration && result;

        list = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if(list.size() == 1){
            Item amendmentFlagElem = (Item)list.get(0);
            if("true".equals(amendmentFlagElem.getSpecifiedValue())){
                String elemName = "AmendmentDescription";
                if(list.size() == 1){
                    result = checkEM_6_5_20_sub(instance, usDeiURI, elemName);
                    retValue = retValue && result;
                }
            }
            else{
                List list2 = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                if(list2.size() > 0){
                    int imax = list2.size();
                    for(int i=0; i<imax; i++){
                        Item amendmentDescElem = (Item)list2.get(i);
                        if(amendmentDescElem.isNil() == false){
                            reportError("6.5.20",
                                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                                        MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", 
                                                                     new String[]{}), 
                                        new Object[]{amendmentDescElem}, 1);
                            break;
                        }
                    }
                }
            }
        }
        return retValue;
    }

    
    private List getUserElementOfRequiredContext(Instance instance, String namespaceURI, String localName){
        InstanceElementList ieList = instance.getUserElementsByElementDecl(namespaceURI, localName);
        List list = new java.util.ArrayList(ieList.size());
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            Item userElement = (Item)ieList.get(i);
            if(userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                String lang = ((NonNumericItem)userElement).getLanguage();
                if(lang != null && lang.startsWith("en") == false) continue;
            }
            if("duration".equals(userElement.getElementDecl().getPeriodType())){
                if(userElement.getContext() == requiredContext){
                    list.add(userElement);
                }
            }
            else{
                Context context       = userElement.getContext();
                ContextEntity entity  = context.getEntity();
                Period period         = context.getPeriod();
                Scenario scenario     = context.getScenario();
                if(period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT && entity != null && 
                   entity.s_equals(requiredContext.getEntity()) && (scenario == requiredContext.getScenario() || (scenario != null && scenario.s_equals(requiredContext.getScenario())))){
                    list.add(userElement);
                }
            }
        }
        return list;
    }


    private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI, String localName){
        List list = getUserElementOfRequiredContext(instance, namespaceURI, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
        Object[] relatedData = (elemDecl != null? new Object[]{elemDecl} : null);
        
        if(list.size() == 0){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        if(list.size() > 1){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        Item item = (Item)list.get(0);
        
        if(item.isNil()){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        return true;
    }


  /**
   * Checks the Checkpoint Validation 6.5.21 and returns the Result of it.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.21 is succeeded.
   */
  private boolean checkEM_6_5_21(Instance instance) {

    // Without a required context, no required-element check runs and 6.5.21 passes.
    if (requiredContext == null) {
      return true;
    }

    String deiURI = usDeiURI;
    boolean result = true;
    String documentType = getDocumentType(instance, requiredContext);
    // A filing whose document type cannot be found passes 6.5.21 without any check.
    if (documentType == null) {
      return true;
    }

    //Entity Registrant Name
    //Entity Central Index Key
    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      // String.matches must match the whole value, so the alternative "10" accepts only a type of
      // exactly 10, not 10-K. The single & does not short-circuit, so every required element is
      // still checked and reported after an earlier failure.
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityRegistrantName");
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityCentralIndexKey");
    }

    //Current Reporting Status
    if (documentType.matches("10-K|20-F|40-F")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityCurrentReportingStatus");
    }

    // Since the whole string must match, this is true only for exactly 10-K.
    if (documentType.matches("10-K")) {
    //Voluntary Filers
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityVoluntaryFilers");
    }

    //Document Period Fiscal Focus data
    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "CurrentFiscalYearEndDate");

      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "DocumentFiscalYearFocus");

      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "DocumentFiscalPeriodFocus");
    }

    if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityFilerCategory");
    }

    if (documentType.matches("10-K|20-F")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityWellKnownSeasonedIssuer");
    }

    if (documentType.matches("10-K")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityPublicFloat");
    }

    return result;
  }


  /**
   * Execute the Sub-routine of the Checkpoint Validation 6.5.21.
   * @param instance Instance
   * @param deiURI dei uri
   * @param elementName Element Name
   * @return true if the Checkpoint Validation 6.5.21 is succeeded.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String deiURI,
                                     String elementName) {
    List
        userElements = getUserElementOfRequiredContext(instance, deiURI,
        elementName);

    ElementDecl
        elementDecl = instance.getTaxonomySet().getElementDecl(deiURI,
        elementName);

    // When the taxonomy set has no declaration for the element, the error is reported with no
    // target object.
    Object[] objs = null;
    if (elementDecl != null) {
      objs = new Object[] {elementDecl};
    }

    // Zero matching facts and more than one matching fact are separate failures with different
    // message keys. Only exactly one non-nil fact passes.
    if (userElements.size() == 0) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_factmissing", new String[] {elementName}), objs,
                  1);
      return false;
    }

    if (userElements.size() > 1) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_multifacts", new String[] {elementName}), objs,
                  1);
      return false;
    }

    Item item = (Item) userElements.get(0);
    // A nil fact gets the same missing-fact message as an absent one. Boolean.TRUE.equals treats a
    // null isNil result as not nil.
    if (Boolean.TRUE.equals(item.isNil())) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_factmissing", new String[] {elementName}), objs,
                  1);
      return false;
    }
    return true;
  }


  /**
   * Checks the Checkpoint Validation 6.5.22.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.22 is succeeded.
   */
  private boolean checkEM_6_5_22(Instance instance) {
    // This check always reports its message and always passes.
    reportError("6.5.22", "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage(
        "edgarManual.err6_5_22"), null, 3);
    return true;
  }


  /**
   * Checks the Checkpoint Validation 6.5.23.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.23 is succeeded.
   */
  private boolean checkEM_6_5_23(Instance instance) {

    String deiURI = usDeiURI;
    String elementName = "EntityCentralIndexKey";

    boolean result = true;
    InstanceElementList elementList = instance.getUserElementsByElementDecl(
        deiURI,
        elementName);

    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      Context context = item.getContext();
      // Contexts are compared by identity. With no required context set, every
      // EntityCentralIndexKey fact is compared with its own context's identifier instead.
      if (context == requiredContext || requiredContext == null) {
        String someCIK = item.getSpecifiedValue();
        String otherCIK = context.getEntity().getIdentifier().getValue();
        // The comparison is exact and case-sensitive, so 0000123 and 123 differ. A nil fact has a
        // null value, never equals the identifier, and is shown as "(nil)".
        if (!otherCIK.equals(someCIK)) {
          if (someCIK == null) {
            someCIK = "(nil)";
          }
          reportError("6.5.23",
                      "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
                      MessageCreator.createMessage(
              "edgarManual.err6_5_23",
              new String[] {someCIK, otherCIK}), new Item[] {item}, 1);
          result = false;
        }
      }
    }

    return result;
  }


  /**
   * Checks the Checkpoint Validation 6.5.24.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.24 is succeeded.
   */
  private boolean checkEM_6_5_24(Instance instance) {

    String registrantName = option.getOfficialRegistrantName();

    // Without a configured official name, the check reports a skip message and passes.
    if (registrantName == null) {
      reportError("6.5.24",
                  "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
                  MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
      return true;
    }

    String deiURI = usDeiURI;
    String elementName = "EntityRegistrantName";

    boolean result = true;
    InstanceElementList elementList = instance.getUserElementsByElementDecl(
        deiURI, elementName);

    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      Context context = item.getContext();

      // Only facts in the required context are checked, and there is no fallback to all contexts
      // as in 6.5.23. Nil names are skipped here because 6.5.21 covers them.
      if (context == requiredContext) {
        String name = item.getSpecifiedValue();
        if (name != null) {
          // Both names are upper-cased with the default locale before the prefix test. An official
          // name "Example Inc" accepts "EXAMPLE INC. and subsidiaries".
          if (!name.toUpperCase().startsWith(registrantName.toUpperCase())) {
            reportError("6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
                        MessageCreator.createMessage(
                "edgarManual.err6_5_24",
                new String[] {name, registrantName}), new Item[] {item}, 1);
            result = false;
          }
        }
      }
    }

    return result;
  }


  /**
   * Checks the Checkpoint Validation 6.5.25.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.25 is succeeded.
   */
  private boolean checkEM_6_5_25(final Instance instance) {
    InstanceElementList itemList = instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
      public boolean accept(InstanceElement instanceElement) {
        // Only element types 2 and 3 reach the cast to Item. Every other type is rejected first,
        // so the cast cannot see other element kinds.
        switch (instanceElement.getElementType()) {
          case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: {
            break;
          }
          default:
            return false;
        }
        Item item = (Item) instanceElement;
        ElementDecl elementDecl = item.getElementDecl();
        return isRestrictedItemType(elementDecl, usTypeURI, "domainItemType");
      }
    });

    // The check fails exactly when at least one such fact exists, and every one is reported.
    boolean result = itemList.size() == 0;
    for (int i = 0, l = itemList.size(); i < l; i++) {
      Item item = (Item) itemList.get(i);

      reportError("6.5.25",
                  "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_25",
          new String[] {
          getElementDeclQName(item.getElementDecl()),
          item.getContext().getId()
      }), new Item[] {item}, 1);
    }
    return result;
  }


  /**
   * Checks the Checkpoint Validation 6.5.26.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.26 is succeeded.
   */
  private boolean checkEM_6_5_26(Instance instance) {

    String deiURI = usDeiURI;
    boolean result = true;
    String documentType = getDocumentType(instance, requiredContext);
    if (documentType == null) {
      return true;
    }

    // Without a dimensional view of the instance, segments cannot be read, so 6.5.26 passes
    // unchecked.
    if (dimInstance == null) {
      return true;
    }

    if (documentType.matches("10-K|10-Q|20-F|40-F")) {
      result = result &
               checkEM_6_5_26_sub(instance, deiURI, "EntityCommonStockSharesOutstanding");
    }

    return result;
  }


  private boolean checkEM_6_5_26_sub(Instance instance,
                                     String deiURI,
                                     String elementName) {
    InstanceElementList
        elementList = instance.getUserElementsByElementDecl(deiURI, elementName);

    ElementDecl
        elementDecl = instance.getTaxonomySet().getElementDecl(deiURI, elementName);

    Object[] objs = null;
    if (elementDecl != null) {
      objs = new Object[] {elementDecl};
    }

    if (elementList.size() == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_factmissing", null), objs, 1);
      // With no facts for the element at all, the check fails before any counting.
      return false;
    }

    int totalClassOfStockCount = 0;
    int nonClassOfStockSegmentCount = 0;
    //Check for duplicate segment facts
    Set membersSet = new HashSet(5);
    // Nil facts and facts without a context are skipped entirely. If every fact is nil, the result
    // is the same as having no facts.
    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      if (item.isNil()) {
        continue;
      }

      Context context = item.getContext();
      if (context == null) {
        continue;
      }

      ContextSubElementList segElements = dimInstance.getDimensionalContext(
          context).getSegmentElements();
      int segElementsSize = segElements.size();
      // A fact with no segment counts toward both totals. A second such fact is reported at once
      // and stops the scan with false, so later facts are not examined.
      if (segElementsSize == 0) {
        //No segment value fact
        if (nonClassOfStockSegmentCount != 0) {
          reportError("6.5.26",
                      "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                      MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                      objs, 1);
          return false;
        }
        else {
          nonClassOfStockSegmentCount++;
          totalClassOfStockCount++;
        }

      }
      else if (segElementsSize == 1) {
        ContextSubElement ctxSubElem = segElements.get(0);
        if (ctxSubElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
          ExplicitMemberElement memberElem = (ExplicitMemberElement) ctxSubElem;
          //Segment type check
          if ("StatementClassOfStockAxis".equals(memberElem.
              getDimensionItemDecl().getName())) {
            membersSet.add(memberElem.getDomainMemberDecl());
            totalClassOfStockCount++;
          }
        }
      }

    }

    // Nothing counted means every fact was nil, had no context, or had a segment that is not a
    // class-of-stock member.
    if (totalClassOfStockCount == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_factmissing", null), objs, 1);
      return false;
    }
    else if (totalClassOfStockCount == 1 && nonClassOfStockSegmentCount == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_onefactwithsegment", null), objs, 1);
    }
    else if (totalClassOfStockCount > 1 &&
             membersSet.size() != totalClassOfStockCount) {
      //Multiple facts but some of them do not have segment or its duplicates are detected.
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                  objs, 1);
    }

    return true;
  }


  /**
   * Checks the Checkpoint Validation 6.5.28-6.5.31.
   * @param instance Instance
   * @param check6_5_28 True if checking the checkpoint 6.5.28 is required.
   * @param check6_5_29 True if checking the checkpoint 6.5.29 is required.
   * @param check6_5_30 True if checking the checkpoint 6.5.30 is required.
   * @param check6_5_31 True if checking the checkpoint 6.5.31 is required.
   * @return true if the checks are succeeded.
   */
  private boolean checkEM_6_5_28__31(Instance instance,
                                     boolean check6_5_28, boolean check6_5_29,
                                     boolean check6_5_30, boolean check6_5_31) {

    // When no checkpoint is requested, the footnote link is never read.
    if (check6_5_28 == false &&
        check6_5_29 == false &&
        check6_5_30 == false &&
        check6_5_31 == false) {
      return true;
    }

    boolean result = true;

    //Get the footnote link
    FootnoteLink link = instance.getFootnoteLink();

    // Resources are gathered per anchor through resDoNothingFilter, so each arc reachable from an
    // anchor is visited once per anchor.
    AnchorList anchors = link.getAnchors();
    Set arcPairsRptd = new HashSet();
    Set targetsRptd = new HashSet();
    for (int i = 0, l = anchors.size(); i < l; i++) {
      LinkModelList resources = link.getResourceModels(anchors.get(i), resDoNothingFilter,
          null, null, null, null);

      for (int j = 0, k = resources.size(); j < k; j++) {
        LinkModel model = resources.get(j);
        LinkInformation linkInfo = model.getLinkInformation();
        linkInfo.getOwnerXLinkDecl();
        //Get the arc
        Arc arc = linkInfo.getArc();
        Locator src = linkInfo.getSrcLocator();
        Locator target = linkInfo.getDestLocator();
        // This from/to label pair is the key that limits 6.5.30 to one report per pair. For source
        // "f1" and target "fn1" the key is "f1 fn1". Checks 6.5.28 and 6.5.29 have no such limit
        // and report once per resource model.
        String targetLabel = src.getLabel() + " " + target.getLabel();

        //Check role attribute of the destination locator
        if (check6_5_28) {
          String role = target.getRole();
          // A missing role is reported as well as a role other than the footnote role. The message
          // shows the source locator's label.
          if (role == null ||
              (role != null &&
               !"http://www.xbrl.org/2003/role/footnote".equals(target.getRole()))) {
            result = false;
            String str;
            if (role == null) {
              str = "(not specified)";
            }
            else {
              str = "'" + role + "'";
            }
            str = "role : " + str + ", xlink:label : '" + src.getLabel() + "'";

            reportError("6.5.28",
                "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                MessageCreator.createMessage(
                      "edgarManual.err6_5_28", new String[] {
                                                 "http://www.xbrl.org/2003/role/footnote", str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }

        //Check role attribute of the source locator
        if (check6_5_29) {
          // Any role on the source locator is reported, whatever its value. Only an absent role
          // passes.
          if (src.getRole() != null) {
            result = false;
            String str = "role : '" + src.getRole() + "' xlink:label : '" +
                         src.getLabel() + "'";
            reportError("6.5.29",
                "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                MessageCreator.createMessage(
                      "edgarManual.err6_5_29", new String[] {
                                                 str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }

        if (check6_5_30) {
          //Check the arcrole attribute of the arc
          String arcrole = arc.getArcrole();
          // A null arcrole is not reported. Only a present arcrole other than fact-footnote is
          // reported, once per from/to pair.
          if (!arcPairsRptd.contains(targetLabel) && arcrole != null &&
              !arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote")) {
            arcPairsRptd.add(targetLabel);
            result = false;
            String str =
                "arcrole : '" + arcrole + " xlink:from :'" + src.getLabel() +
                "' xlink:to : '" + target.getLabel() + "'";
            reportError("6.5.30",
                "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_30", new String[] {
                                                 "http://www.xbrl.org/2003/arcrole/fact-footnote",
                                                 str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }
      }
    }
    return result;
  }


  private boolean checkEM_6_5_27(Instance instance) {
    try {
      EDGARManualDOMValidator.InvalidFootnoteLinkChildElement
          [] result = domValidator.getInvalidFootnoteLinkChildElement();
      for (int i = 0; i < result.length; i++) {
        reportError("6.5.27",
            "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
            MessageCreator.createMessage(
            "edgarManual.err6_5_27", new String[] {
            result[i].getXLinkRole(), result[i].getElementName()
        }), new Object[] {instance}, 1);
      }
      // Every invalid child is reported before the result is returned. The check passes only when
      // none were found.
      return result.length == 0;
    }
    catch (IOException ex) {
      reportError("6.5.27",
          "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
          ex.getMessage(), null, 1);
    }
    catch (SAXException ex) {
      reportError("6.5.27",
          "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
          ex.getMessage(), null, 1);
    }

    return false;
  }


  private boolean checkEM_6_5_32(Instance instance) {
    try {
      EDGARManualDOMValidator.InvalidFootnoteLocHref[] result =
          domValidator.getInvalidFootnoteLocHrefs();
      for (int i = 0; i < result.length; i++) {
        reportError("6.5.32",
            "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_32", new String[] {
            result[i].getXLinkRole(), result[i].getHref()
        }), new Object[] {instance}, 1);
      }
      // Every href without a leading '#' is reported. The check passes only when the list is
      // empty.
      return result.length == 0;
    }
    catch (IOException ex) {
      reportError("6.5.32",
          "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
          ex.getMessage(), null, 1);
    }
    catch (SAXException ex) {
      reportError("6.5.32",
          "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
          ex.getMessage(), null, 1);
    }

    return false;
  }


	/**
	 * Reports rule 6.5.33: every nonempty footnote must be linked to at least one fact. Each link
	 * declaration with unlinked footnotes produces its own single error that lists all of them.
	 */
	private boolean checkEM_6_5_33(Instance instance) {
	    boolean valid = true;
        XLinkDeclList xlinkList = instance.getXLinkDecls();
        
        for (int i = 0; i < xlinkList.size(); i++) {
          XLinkDecl xlinkDecl = xlinkList.get(i);
          IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();

          // Only the isolated entries are inspected here; resources reached through a link never
          // appear in this list.
          if (isolatedLinkInformationList.size() > 0) {              
              List fns = new ArrayList();
              // The result becomes false as soon as a declaration has any isolated entry, even
              // when none of them is a nonempty footnote and no error is reported.
              valid = false;
              boolean unconnectedFnFound = false;
              String unconnectedFnStr = "Unconnected footnotes : ";
              
              for (int j = 0; j < isolatedLinkInformationList.size(); j++) {
                Anchor a = isolatedLinkInformationList.get(j).getAnchor();
                
                if (a instanceof ResourceAnchor) {
                  Resource r = ((ResourceAnchor)a).getResource();
                  
                  // resource type 6 is a footnote
                  if (r.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                    Footnote footnote = (Footnote)((ResourceAnchor)a).getResource();                              
                    
                    // Footnotes whose string form is empty are allowed to stay unlinked, so they
                    // are neither listed nor reported.
                    if (footnote.getFootnoteElementsAsString().length() > 0) {
                      // A comma goes before every entry but the first. Two footnotes give
                      // "Unconnected footnotes :  footnote 'a', footnote 'b'".
                      if (unconnectedFnFound) {
                          unconnectedFnStr += ",";
                      }
                      
                      String s = footnote.getFootnoteElementsAsString();
                      // This keeps the message bounded. A 250-character footnote shows its first
                      // 200 characters followed by "...".
                      if (s.length() > 200) s = s.substring(0,200) + "...";
                      unconnectedFnStr += " footnote '" + s + "'";
                      unconnectedFnFound = true;
                      fns.add(footnote);
                    }
                    
                  }
                }
              }
              
              // An error is raised only if at least one nonempty footnote was collected. The
              // collected footnotes are passed as the objects the error refers to.
              if (unconnectedFnFound) {
                //code=6.5.33
                //description=Every nonempty link:footnote element must be linked to at least one fact.
                
    	        reportError(
    	                "6.5.33",
                        "Every nonempty link:footnote element must be linked to at least one fact.",
                        MessageCreator.createMessage("edgarManual.err6_5_33",
                            new String[] { unconnectedFnStr }),
                        fns.toArray(), 1);
              }
          }                                      
        }
        
        return valid;
	  }


	/**
	 * Reports rule 6.5.34 on footnote content. Entity declarations are first read from the bundled
	 * XHTML DTD so the content checks can use them. If they cannot be loaded, the whole check is
	 * skipped and passes.
	 */
	private boolean checkEM_6_5_34(Instance instance) {
	    boolean valid = true;
	    
        // The factory must be namespace aware, because the footnote checks later work with
        // namespaced DOM nodes.
        DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
        df.setNamespaceAware(true);
        df.setValidating(true);
        Document doc = null;
        
        try {
            // parse a dummy document to obtain the entities declared in the XHTML DTD
            DocumentBuilder parser = df.newDocumentBuilder();
            // All parse diagnostics are silenced. Only the doctype's entity map is wanted, and a
            // validation complaint about the dummy body must not abort that.
            parser.setErrorHandler(new ErrorHandler() {            
                public void error(SAXParseException e) throws SAXException {}            
                public void fatalError(SAXParseException e) throws SAXException {}
                public void warning(SAXParseException e) throws SAXException {}
            });
            // Every DTD reference is looked up by its file name under "dtd/" on this class's
            // classpath, so no network access is needed when the file is bundled.
            parser.setEntityResolver(new EntityResolver() {
              public InputSource resolveEntity(String publicId, String systemId) 
                throws SAXException, IOException {
                if (systemId != null) {
                    String fname = "dtd/" + URIUtils.getFileName(systemId);
                    InputStream r = EDGARManualValidatorV15.class.getResourceAsStream(fname);
                    if (r != null) {
                        return new InputSource(r);
                    }
                }
                // Returning null makes the parser fall back to its default resolution of the
                // system id.
                return null;
              }
            });
            
            // The smallest document that pulls in the DTD is a bare body element that declares
            // "edxhtml.dtd" as its system id.
            StringBuffer dumStart = new StringBuffer();
            dumStart.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dumStart.append("<body/>");
            
            doc = parser.parse(new InputSource(new StringReader(dumStart.toString())));
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        
        // Any configuration, parse or I/O failure leaves doc null, and the rule then passes
        // without checking a single footnote.
        if (doc == null) return true;
        
        // The dummy text always declares a DOCTYPE, so a successful parse yields a document type
        // here.
        DocumentType docType = doc.getDoctype();
        NamedNodeMap entities = docType.getEntities();
	    
        XLinkDeclList xlinkList = instance.getXLinkDecls();
        // Records footnotes already checked, so a footnote reached through several arcs, or both
        // linked and isolated, is checked and reported only once. Matching depends on Resource's
        // equals and hashCode.
        Set<Resource> footnoteSet = new HashSet<Resource>();
        
        for (int i = 0; i < xlinkList.size(); i++) {
          XLinkDecl xlinkDecl = xlinkList.get(i);
          Resource r;
          LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
          
          for (int j = 0; j < linkInformationList.size(); j++) {
            // Every linked entry is assumed to be owned by a ResourceLinkModel; any other owner
            // would make this cast throw.
            r = ((ResourceLinkModel)linkInformationList.get(j).getOwnerLinkModel()).getResource();
            if (footnoteSet.contains(r)) continue;
            int resourceType = r.getResourceType(); 
            
            if (resourceType == Resource.RESOURCE_TYPE_FOOTNOTE) {
              footnoteSet.add(r);
              // The non-short-circuit &= still checks every remaining footnote after a failure, so
              // all errors get reported.
              valid &= checkFootnoteContent(instance, (Footnote)r, entities);
            }
          }
          
          IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();
          if (isolatedLinkInformationList.size() > 0) {              
            for (int j = 0; j < isolatedLinkInformationList.size(); j++) {
              Anchor a = isolatedLinkInformationList.get(j).getAnchor();
              
              if (a instanceof ResourceAnchor) {
                ResourceAnchor ra = (ResourceAnchor)a;
                // Skips footnotes already checked through a link in this declaration or in an
                // earlier one.
                if (footnoteSet.contains(ra.getResource())) continue;
                
                if (ra.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                  Footnote footnote = (Footnote)((ResourceAnchor)a).getResource();
                  footnoteSet.add(footnote);
                  valid &= checkFootnoteContent(instance, footnote, entities);
                }
              }
            }
          }
        }
	    
	    return valid;
	  }


	  /**
	   * Checks one footnote for non-ASCII characters, prohibited tags or attributes, and invalid
	   * href and src values, and reports each problem under 6.5.34. Only the first two checks
	   * affect the returned result.
	   */
	  private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap entities) {
	    DocumentFragment fragment = footnote.getFootnoteElements();
	    boolean valid = true;
	    
	    // A footnote with no element content has nothing to check and passes.
	    if (fragment == null) return true;
	    
	    String content = com.belnonex.xml.xbrl.util.xml.XMLUtils.documentFragmentToString(fragment);
	    // The same 200-character limit as in rule 6.5.33 keeps every message for this footnote
	    // short.
	    if (content.length() > 200) content = content.substring(0, 200) + "...";
	    content = "Footnote : '" + content + "'";             
	        
	    StringBuffer sb = new StringBuffer();
	    // The buffer collects the details of the offending characters, and those details are
	    // appended to the message.
	    if (containsNonASCIIChars(footnote.getFootnoteElementsAsString(), sb)) {
	      valid = false;
	      
	      //code=6.5.34
	      //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	      
	      reportError("6.5.34",
	              "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	              MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
	                  new String[]{content + ", " + sb.toString()}), new Object[]{footnote}, 1);
	    }        
	    
	    // Tags and attributes are collected together, and any hit produces one combined error for
	    // the footnote.
	    EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
	    if (!prohibitedContent.isEmpty()) {
	      valid = false;
	      
	      //code=6.5.34
	      //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	      
	      String[] elementNames = prohibitedContent.getTags();
	      String[] attrNames = prohibitedContent.getAttributes();
	      StringBuffer prohibitedElems = new StringBuffer();
	      if (elementNames.length > 0) {
	        prohibitedElems.append("Tags : ");
	        for (int i = 0; i < elementNames.length; i++) {
	          String attrName = elementNames[i];
	          if (i > 0) prohibitedElems.append(", ");
	          prohibitedElems.append("'");
	          prohibitedElems.append(attrName);
	          prohibitedElems.append("'");
	        }        
	      }

	      if (attrNames.length > 0) {
	        // With both kinds present, the text reads "Tags : 'a', 'b', Attributes : 'c'". With
	        // only one kind, that kind's section appears alone.
	        if (prohibitedElems.length() > 0) prohibitedElems.append(", ");
	        prohibitedElems.append("Attributes : ");
	        for (int i = 0; i < attrNames.length; i++) {
	          String attrName = attrNames[i];
	          if (i > 0) prohibitedElems.append(", ");
	          prohibitedElems.append("'");
	          prohibitedElems.append(attrName);
	          prohibitedElems.append("'");
	        }        
	      }
	      
	      reportError("6.5.34",
	          "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	          MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
	              new String[]{content + ", " + prohibitedElems.toString()}), new Object[]{footnote}, 1);        
	    }        
	    
	    //check the @href and @src attributes
	    Element dummy = fragment.getOwnerDocument().createElementNS(null, "dummy");
	    // Appending a DocumentFragment moves its children into the new parent. Importing a deep
	    // copy first leaves the footnote's own fragment intact.
	    DocumentFragment tmp = (DocumentFragment)fragment.getOwnerDocument().importNode(fragment, true);
	    dummy.appendChild(tmp);
	    
	    // Links are judged against the instance's system id, and each invalid href value produces
	    // its own error. These errors do not change the returned result.
	    Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummy);
	    if ((attrs != null) && (attrs.length > 0)) {
	      for (int j = 0; j < attrs.length; j++) {
	        Attr attr = attrs[j];
	        
	        //code=6.5.34
	        //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.

	        reportError("6.5.34",
	            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
	                new String[]{content, attr.getNodeValue()}), new Object[]{footnote}, 1);               
	      }
	    }
	    
	    // Same as the href check above, applied to src attributes. These errors also leave the
	    // result unchanged.
	    attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummy);
	    if ((attrs != null) && (attrs.length > 0)) {
	      for (int j = 0; j < attrs.length; j++) {
	        Attr attr = attrs[j];
	        
	        //code=6.5.34
	        //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.

	        reportError("6.5.34",
	            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",                    
	                new String[]{content, attr.getNodeValue()}), new Object[]{footnote}, 1);               
	      }
	    }
	    
	    return valid;
	  }

	  
	/**
	 * Rules 6.6.1 through 6.6.29 cannot be decided from the instance alone. Each one always emits
	 * a single notice with no related objects, passes 3 as the final argument instead of the 1
	 * used by the checks above, and returns true. The message key tells the user whether to check
	 * numeric items, check manually or use a query.
	 */
	private boolean checkEM_6_6_1(Instance instance) {
		//code=6.6.1
		//description=In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.

		reportError("6.6.1",
		        "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
		                    null, 3);		  
		  return true;
	  }


	  private boolean checkEM_6_6_2(Instance instance) {
		//code=6.6.2
		//description=In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.

		reportError("6.6.2",
		        "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
		                    null, 3);
		  return true;
	  }


	  private boolean checkEM_6_6_3(Instance instance) {
		//code=6.6.3
		//description=Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.

		reportError("6.6.3",
		        "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_4(Instance instance) {
		//code=6.6.4
		//description=If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.

		reportError("6.6.4",
		        "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_5(Instance instance) {
		//code=6.6.5
		//description=The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.

		reportError("6.6.5",
		        "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_6(Instance instance) {
		//code=6.6.6
		//description=Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.

		reportError("6.6.6",
		        "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_7(Instance instance) {
		//code=6.6.7
		//description=In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.

		reportError("6.6.7",
		        "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_8(Instance instance) {
		//code=6.6.8
		//description=In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.

		reportError("6.6.8",
		        "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_9(Instance instance) {
		//code=6.6.9
		//description=Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.

		reportError("6.6.9",
		        "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_10(Instance instance) {
		//code=6.6.10
		//description=An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.

		reportError("6.6.10",
		        "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_11(Instance instance) {
		//code=6.6.11
		//description=An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.

		reportError("6.6.11",
		        "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_12(Instance instance) {
		//code=6.6.12
		//description=An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.

		reportError("6.6.12",
		        "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_13(Instance instance) {
		//code=6.6.13
		//description=The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. 

		reportError("6.6.13",
		        "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_14(Instance instance) {
		//code=6.6.14
		//description=An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document. 

		reportError("6.6.14",
		        "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_15(Instance instance) {
		//code=6.6.15
		//description=The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.

		reportError("6.6.15",
		        "The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_16(Instance instance) {
		//code=6.6.16
		//description=An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.

		reportError("6.6.16",
		        "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_17(Instance instance) {
		//code=6.6.17
		//description=An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.

		reportError("6.6.17",
		        "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_18(Instance instance) {
		//code=6.6.18
		//description=Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.

		reportError("6.6.18",
		        "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_19(Instance instance) {
		//code=6.6.19
		//description=For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.

		reportError("6.6.19",
		        "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }


	  private boolean checkEM_6_6_20(Instance instance) {
		//code=6.6.20
		//description=An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text 

		reportError("6.6.20",
		        "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
		  return true;
	  }


	  /**
	   * This rule number is reserved and has no content, but it is still reported like the others
	   * so the sequence stays complete.
	   */
	  private boolean checkEM_6_6_21(Instance instance) {
		//code=6.6.21
		//description=Reserved.

		reportError("6.6.21",
		        "Reserved.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_22(Instance instance) {
		//code=6.6.22
		//description=An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level (iv)" fact.

		reportError("6.6.22",
		        "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_23(Instance instance) {
		//code=6.6.23
		//description=An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.

		reportError("6.6.23",
		        "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_24(Instance instance) {
		//code=6.6.24
		//description=If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.

		reportError("6.6.24",
		        "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_25(Instance instance) {
		//code=6.6.25
		//description=An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.

		reportError("6.6.25",
		        "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_26(Instance instance) {
		//code=6.6.26
		//description=When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.

		reportError("6.6.26",
		        "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_27(Instance instance) {
		//code=6.6.27
		//description=If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.

		reportError("6.6.27",
		        "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_28(Instance instance) {
		//code=6.6.28
		//description=When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.

		reportError("6.6.28",
		        "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


	  private boolean checkEM_6_6_29(Instance instance) {
		//code=6.6.29
		//description=When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.

		reportError("6.6.29",
		        "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }


  /**
   * The 6.6.x rules from here on cannot be decided from the instance alone; each always reports a
   * severity 3 notice pointing to a manual check and returns true.
   */
  private boolean
  checkEM_6_6_30(Instance inst) {
    // Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
    String shortDesc = "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.";
    reportError("6.6.30" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_31(Instance inst) {
    // The content of a numeric fact never has a scale factor.
    String shortDesc = "The content of a numeric fact never has a scale factor.";
    reportError("6.6.31" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_32(Instance inst) {
    // The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
    String shortDesc = "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.";
    reportError("6.6.32" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_33(Instance inst) {
    // Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
    String shortDesc = "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.";
    reportError("6.6.33" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_34(Instance inst) {
    // Do not define or use units that imply a scale factor on a currency.
    String shortDesc = "Do not define or use units that imply a scale factor on a currency.";
    // For 6.6.34, 6.6.35, 6.6.39 and 6.6.40 the notice says a query can assist the manual check.
    reportError("6.6.34" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_35(Instance inst) {
    // Each unit must appear with only one implicit scale factor per instance.
    String shortDesc = "Each unit must appear with only one implicit scale factor per instance.";
    reportError("6.6.35" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_36(Instance inst) {
    // If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
    String shortDesc
      = "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.";
    // Rules 6.6.36 to 6.6.38 are covered by XBRL schema validation, so only a notice is issued
    // here.
    reportError("6.6.36" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_37(Instance inst) {
    // If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
    String shortDesc
      = "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.";
    reportError("6.6.37" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_38(Instance inst) {
    // If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
    String shortDesc
      = "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.";
    reportError("6.6.38" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_39(Instance inst) {
    // Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
    String shortDesc
      = "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.";
    reportError("6.6.39" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_6_40(Instance inst) {
    // Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the
    // financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.

    String shortDesc
      = "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the"
      + " financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.";
    reportError("6.6.40" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }


  private boolean
  checkEM_6_7_1(Instance inst) {
    // Manual rule: 6.7.1
    // The xsd:schema must not have an xsd:include element.
    // check all but base taxonomy schemas. 
    boolean rc = true;
    // Only extension schemas are examined; standard taxonomy schemas are not in this list.
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(xmlSchema)) {
        rc = false;
        // Severity 1 marks a detected violation, unlike the severity 3 notices of the 6.6.x rules.
        reportError("6.7.1" , "The xsd:schema must not have an xsd:include element." ,
          MessageCreator.createMessage("edgarManual.err6_7_1" ,
          new String[] { xmlSchema.getTargetNamespace() }) , new XMLSchema [] { xmlSchema } ,
          1);
      }
    }
    return rc;
  }


  private boolean
  checkEM_6_7_2(Instance inst) {
    // With no standard schema manager set, the check passes.
    if (stdSchemaManager == null) {
      return true;
    } // no standard schema manager was set;
    boolean rc = true;
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      XBRLDocumentList imports = xmlSchema.getBaseSchemas();
      // Only schemas imported directly by an extension schema are checked, not deeper imports.
      for (int k = 0, cnt = imports.size(); k < cnt; ++k) {
        XMLSchema impSchema = (XMLSchema) imports.get(k);
        if (erxl != null) {
          boolean mismatch = false;
          // A schema known to the ERXL by system id passes only if its target namespace equals the
          // ERXL namespace; a null target namespace counts as a mismatch.
          ERXLItem item = erxl.getItemBySystemId(impSchema.getSystemId());
          if (item != null) {
            if (impSchema.getTargetNamespace() == null
              || !impSchema.getTargetNamespace().equals(item.getNamespace())) {
              mismatch = true;
            }
          } else if (impSchema.getTargetNamespace() != null) { // no key href
            // Reached only when the system id is not in the ERXL and the target namespace is
            // non-null; a null system id or one differing from the ERXL href is a mismatch.
            item = erxl.getItemByTargetNamespace(impSchema.getTargetNamespace());
            if (item != null) {
              mismatch = !(impSchema.getSystemId() != null && impSchema.getSystemId()
                .equals(item.getHref()));
            }
          }
          // Once the ERXL knows the import by either key, the standard schema manager is not
          // asked, even if the ERXL reports no mismatch.
          if (item != null) {
            // known to the ERXL: the standard schema manager is not consulted
            if (mismatch) {
              reportError("6.7.2" ,
                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,"
                  + " then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." ,
                MessageCreator.createMessage("edgarManual.err6_7_2" ,
                new String[] { impSchema.getTargetNamespace() ,
                URIUtils.getUnescapedSystemId(impSchema.getSystemId()) }) ,
                new Object[] { impSchema } , 1);
            }
            continue;
          }
        }
        // Applies when the ERXL is null or knows neither the system id nor the namespace of the
        // import.
        if (stdSchemaManager
          .isStandardTaxonomyTargetNamespace(impSchema.getTargetNamespace())
          && !stdSchemaManager.isValidSystemIdForTargetNamespace(impSchema
          .getTargetNamespace(), impSchema.getSystemId())) {
          rc = false;
          reportError("6.7.2" ,
            "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,"
              + " then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." ,
            MessageCreator.createMessage("edgarManual.err6_7_2" ,
            new String[] { impSchema.getTargetNamespace() ,
            URIUtils.getUnescapedSystemId(impSchema.getSystemId()) }) ,
            new Object[] { impSchema } , 1);
        }
      }
    }
    return rc;
  }


  private boolean
  checkEM_6_7_3(Instance instance) {
    // With no standard schema manager set, the check passes.
    if (stdSchemaManager == null) {
      return true;
    } // no standard schema manager was set;
    boolean rc = true;
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      // Whether an extension namespace clashes rests entirely on the standard schema manager.
      if (stdSchemaManager
        .isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace())) {
        rc = false;
        reportError("6.7.3" ,
          "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a"
            + " targetNamespace attribute of any standard taxonomy schema." ,
          MessageCreator.createMessage("edgarManual.err6_7_3" ,
          new String[] { URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
          , xmlSchema.getTargetNamespace() }) , new Object[] { xmlSchema } ,
          1);
      }
    }
    return rc;
  }


  private boolean
  checkEM_6_7_5(Instance instance) {
    // Manual rule: 6.7.5 (not implemented)
    boolean rc = false;
    return rc;
  }


  private boolean
  checkEM_6_7_6(Instance instance) {
    // Manual rule: 6.7.6 (not implemented)
    boolean rc = false;
    return rc;
  }



  private static String[]
  tokenizeNamespace(String namespace) {
    StringTokenizer st
      = new StringTokenizer(namespace, "/");
    String[] s = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      s[i++] = st.nextToken();
    }
    return s;
  }


  private boolean
  checkEM_6_7_10_14(Instance instance
  , boolean reportDupRoleType , boolean reportDupArcroleType) {
    // With both flags off the DTS is not walked at all.
    if (!reportDupRoleType && !reportDupArcroleType) {
      return true;
    } // nothing to do
    boolean rc = true;
    HashSet roleTypeSet = new HashSet();
    HashSet arcroleTypeSet = new HashSet();
    ArrayList dupRoleTypeList = new ArrayList();
    ArrayList dupArcroleTypeList = new ArrayList();
    // Unlike the 6.7.x schema checks, this scans every schema in the DTS, including standard ones,
    // so a duplicate between a standard and an extension schema is caught too.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, imax = schemas.size(); i < imax; ++i) {
      XMLSchema sch = (XMLSchema)schemas.get(i);
      String roleType;
      if (reportDupRoleType) {
        RoleTypeList rlst = sch.getRoleTypes();
        for (int k = 0, kmax = rlst.size(); k < kmax; ++k) {
          roleType = rlst.get(k).getRoleURI();
          // The first occurrence of a URI goes into the set and each later one is a duplicate;
          // e.g. role URIs A, B, A, A give a duplicate list of just [A].
          if (roleTypeSet.contains(roleType)) {
            // The contains check keeps a URI seen three or more times from being listed twice.
            if (!dupRoleTypeList.contains(roleType)) {
              dupRoleTypeList.add(roleType);
            }
            rc = false;
          } else {
            roleTypeSet.add(roleType);
          }
        }
      }
      if (reportDupArcroleType) {
        ArcroleTypeList alst = sch.getArcroleTypes();
        for (int k = 0, kmax = alst.size(); k < kmax; ++k) {
          roleType = alst.get(k).getArcroleURI();
          if (arcroleTypeSet.contains(roleType)) {
            if (!dupArcroleTypeList.contains(roleType)) {
              dupArcroleTypeList.add(roleType);
            }
            rc = false;
          } else {
            arcroleTypeSet.add(roleType);
          }
        }
      }
    }
    int kmax = dupRoleTypeList.size();
    String errorDetail = "Duplicated roles : ";
    // One error per rule lists all duplicates; e.g. [A, B] gives "Duplicated roles :  'A' 'B'",
    // with a double space after the colon from the quoting prefix.
    if (kmax > 0) {
      for (int k = 0; k < kmax; ++k) {
        errorDetail += " '" + dupRoleTypeList.get(k) + "'";
      }
      reportError("6.7.10" ,
        "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute." ,
        MessageCreator.createMessage("edgarManual.err6_7_10_roleType" ,
        new String[] { errorDetail }) , dupRoleTypeList.toArray() ,
        1);
    }

    kmax = dupArcroleTypeList.size();
    errorDetail = "Duplicated arcroles : ";
    if (kmax > 0) {
      for (int k = 0; k < kmax; ++k) {
        errorDetail += " '" + dupArcroleTypeList.get(k) + "'";
      }
      reportError("6.7.14" ,
        "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute." ,
        MessageCreator.createMessage("edgarManual.err6_7_14" ,
        new String[] { errorDetail }) , dupArcroleTypeList.toArray() ,
        1);
    }
    return rc;
  }


	/**
	 * Runs the enabled schema-level rules over every schema in extensionSchemaList, one flag per
	 * rule, and reports every failure rather than stopping at the first. Returns false if any
	 * enabled rule failed. Notices reported at level 3 without clearing valid_1 do not change the
	 * result. extensionSchemaList must be set before this is called. linkroleForBSorPL may be null
	 * or empty, which turns the 6.8.11 element check off.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
			Instance instance, boolean checkEM674, boolean checkEM677, boolean checkEM678, boolean checkEM679,
			boolean checkEM6711, boolean checkEM6712, boolean checkEM6713, boolean checkEM6715, boolean checkEM6716,
			boolean checkEM6717, boolean checkEM6718, boolean checkEM6719, boolean checkEM6720, boolean checkEM6721,
			boolean checkEM6722, boolean checkEM6723, boolean checkEM6724, boolean checkEM6725, boolean checkEM6726,
			boolean checkEM6727, boolean checkEM6728, boolean checkEM685, boolean checkEM6811, boolean checkEM6115) {

		// The 6.8.5 notice is reported at level 3 on every run where the check is enabled, before
		// any element is examined. It does not affect the result.
		if (checkEM685) {
			reportError("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
		}

		if (checkEM6811) {
			if (linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()) {
				reportError("6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null,
						3);
			}
			// When there are no balance sheet or income statement link roles, the per-element
			// 6.8.11 check is disabled for the whole run, after the skip notice above.
			checkEM6811 &= linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
		}
		boolean valid_1 = true;
		List sl = null;
		if (checkEM6716) {
			// sl is fetched only when 6.7.16 is enabled, and it is read only under that same flag.
			sl = getPublicSchema( instance );
		}
		// An empty extension schema list skips every per-schema check, and the method returns
		// true.
		for (int index = 0, schemaCount = extensionSchemaList.size(); index < schemaCount; ++index) {
			XMLSchema curDTO = (XMLSchema) extensionSchemaList.get(index);
			// Loop role type declarations
			// link:roleType element must contain a link:definition child
			// element (6.7.12)
			// link:roleType element must have a link:usedOn child element for
			// any of presentationLink, definitionLink, and calculationLink
			// that is applicable (6.7.11-12)

			// Perform checks relevant to role type list in this/current schema

			String targetNamespace = curDTO.getTargetNamespace();
			// A null targetNamespace is treated as "", so the string calls below do not fail. Such
			// a schema falls into the 6.7.4 format error.
			if (targetNamespace == null) {
				targetNamespace = "";
			}
			String[] targetNamespaceParts = tokenizeNamespace(targetNamespace);
			// {scheme} e.g., http
			String targetNamespaceScheme = "";
			// {authority}
			String targetNamespaceAuthority = "";

			// With fewer than two namespace parts, the authority stays "" and possibly the scheme
			// too. The 6.7.9 and 6.7.13 comparisons below then run against those empty values.
			switch (targetNamespaceParts.length) {
			case 0:
				// If no schema parts exist, then use defaults 
				break;
			case 1:
				targetNamespaceScheme = targetNamespaceParts[0];
				break;
			default:
				targetNamespaceScheme = targetNamespaceParts[0];
				targetNamespaceAuthority = targetNamespaceParts[1];
			}

			// Check targetNamespace format (6.7.4)
			if (checkEM674) {
				String authority = null;
				String versionDate = null;

				if (authority != null && versionDate != null) {
					String expectedNamespace = "http://" + authority + "/" + versionDate;

					// Check http://{authority}/{versionDate}
					if (!targetNamespace.equals(expectedNamespace)) {

						valid_1 = false;
						reportError(
								"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_4",
												new String[] {
														targetNamespace,
														expectedNamespace }),
												new XMLSchema[] { curDTO }, 1);

					} // end of if (!targetNamespace.equals(expectedNamespace))
				}// end of (authority != null && versionDate != null) {

				else if (URIUtils.isValidURI(targetNamespace)
						&& targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}" 
								)) {
					// Takes the last path segment and drops hyphens, so a namespace ending in
					// "/2009-01-31" gives "20090131". The regex also allows mixed forms such as
					// "2009-0131".
					String versionDatePart = targetNamespace
							.substring(targetNamespace.lastIndexOf('/') + 1);
					// remove hyphen
					versionDatePart = versionDatePart.replaceAll("-", "");
					
					// A new formatter is made for each schema because SimpleDateFormat keeps
					// mutable state between calls.
					DateFormat format = new SimpleDateFormat("yyyyMMdd");
					// Non-lenient parsing rejects impossible dates such as month 13 or day 32,
					// which the digit-only regex above lets through.
					format.setLenient(false);
					try {
						format.parse(versionDatePart);
					} catch (ParseException e) {
						valid_1 = false;
						reportError(
								"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_4_format",
												new String[] {
														targetNamespace }),
												new XMLSchema[] {curDTO},
												1);
					}
				}// end of URIFormat, version date format
				else {
					valid_1 = false;
					reportError(
							"6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}",
									MessageCreator
									.createMessage(
											"edgarManual.err6_7_4_format",
											new String[] { targetNamespace }),
											new XMLSchema[] {curDTO }, 1);
				}
			}

			// targetrNamespce prefix separator check:
			if (checkEM677 ) {
				if (curDTO.getTargetNamespace() != null) {
					String packetPrefix = curDTO.getNamespacePrefix(curDTO
							.getTargetNamespace());
					// Only the prefix bound to the target namespace is checked. A schema with no
					// such binding passes 6.7.7.
					if (packetPrefix != null && packetPrefix.indexOf('_') >= 0) {
						valid_1 = false;
						reportError(
								"6.7.7",
										"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_7",
												new String[] {
														packetPrefix,
														curDTO.getTargetNamespace() }),
														new XMLSchema[] {curDTO }, 1);
					}
				}
			}

			// No embedded inline linkbase check
			if (checkEM678 ) {
				// Any XLink declaration inside the schema counts as an embedded linkbase and fails
				// 6.7.8.
				if (curDTO.getXLinkDecls().size() > 0) {
					valid_1 = false;
					reportError(
							"6.7.8",
									"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
									MessageCreator.createMessage("edgarManual.err6_7_8",
											new String[] {URIUtils
											.getUnescapedSystemId(curDTO.getSystemId()) }),
											new XMLSchema[] { curDTO }, 1);
				}
			}
			RoleTypeList roleTypeList = curDTO.getRoleTypes();
			RoleType curRoleType;
			for (int i = 0, size = roleTypeList.size(); i < size; ++i) {
				curRoleType = roleTypeList.get(i);
				// roleURI prefix check (6.7.9)
				if (checkEM679) {
					String roleURI = curRoleType.getRoleURI();
					// Tokenize
					String[] roleURIParts = tokenizeNamespace(roleURI);

					// {scheme}
					String roleURIScheme = "";
					// {authority}
					String roleURIAuthority = "";

					boolean isValid = true;
					// A roleURI that yields fewer than two parts cannot match the target namespace
					// and always fails 6.7.9.
					if (roleURIParts.length < 2) {
						isValid = false;
					} else {
						roleURIScheme = roleURIParts[0];
						roleURIAuthority = roleURIParts[1];
						if (!roleURIScheme.equals(targetNamespaceScheme)
								|| !roleURIAuthority
								.equals(targetNamespaceAuthority)) {
							isValid = false;
						}
					}

					if (isValid == false) {
						valid_1 = false;
						reportError(
								"6.7.9",
										"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage(
												"edgarManual.err6_7_9",
												new String[] { targetNamespaceScheme,
														targetNamespaceAuthority,
														curRoleType.getRoleURI() }),
														new RoleType[] { curRoleType }, 1);
					}

					// The last segment after "/role/" must follow LC3. For example, a roleURI
					// ending in "/role/BalanceSheet" yields "BalanceSheet". This check is
					// independent of the scheme and authority check above, so one role can get two
					// 6.7.9 errors.
					Pattern usercpattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher pmatcher = usercpattern.matcher(roleURI);
					if (pmatcher.matches()) {
						String userPart = pmatcher.group(1);
						// This buffer is passed to checkLC3, and its text becomes the detail
						// argument of the message.
						StringBuffer buf = new StringBuffer(" ");
						if (!checkLC3(userPart, buf)) {
							valid_1 = false;
							reportError(
									"6.7.9",
											"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_9_2",
													new String[] {
															curRoleType.getRoleURI(),
															buf.toString() }),
															new RoleType[] { curRoleType }, 2);
						}
					} else {
						valid_1 = false;
						reportError(
								"6.7.9",
										"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage(
												"edgarManual.err6_7_9_2",
												new String[] {
														curRoleType.getRoleURI(),
														"" }),
														new RoleType[] { curRoleType }, 2);
					}
				}

				// roleUsedOn test
				if (checkEM6711) {
					boolean foundPresentationLinkUsedOn = false;
					boolean foundDefinitionLinkUsedOn = false;
					boolean foundCalculationLinkUsedOn = false;

					UsedOnList usedOnList = curRoleType.getUsedOns();
					UsedOn curUsedOn;
					for (int j = 0, usedOnCount = usedOnList.size(); j < usedOnCount; ++j) {
						curUsedOn = usedOnList.get(j);
						// Only usedOn entries in the XBRL 2003 linkbase namespace count toward the
						// three flags. Entries in other namespaces are ignored.
						if ("http://www.xbrl.org/2003/linkbase".equals(curUsedOn
								.getNamespaceURI())) {
							String usedOnLocalName = curUsedOn.getLocalName();
							if ("calculationLink".equals(usedOnLocalName)) {
								foundCalculationLinkUsedOn = true;
							}

							else if ("definitionLink"
									.equals(usedOnLocalName)) {
								foundDefinitionLinkUsedOn = true;
							} else if ("presentationLink"
									.equals(usedOnLocalName)) {
								foundPresentationLinkUsedOn = true;
							}
						}
					}

					// The usedOn rule is all-or-none over the three link types. Declaring none or
					// all three passes, and any one or two of them fails.
					if ((foundDefinitionLinkUsedOn == false)
							&& (foundCalculationLinkUsedOn == false)
							&& (foundPresentationLinkUsedOn == false))
					{
						// Do nothing
					}

					else if ((foundDefinitionLinkUsedOn == true)
							&& (foundCalculationLinkUsedOn == true)
							&& (foundPresentationLinkUsedOn == true)) {
						// do nothing
					}

					else
					{
						valid_1 = false;
						reportError(
								"6.7.11",
										"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_11",
												new String[] { curRoleType
												.getRoleURI() }),
												new RoleType[] { curRoleType }, 1);
					}
				}

				// roleTypeDefinition test
				if (checkEM6712) {
					// Roles in standardLabelRoleBag or standardReferenceRoleBag are exempt from
					// the 6.7.12 definition checks.
					if (!standardLabelRoleBag
							.contains(curRoleType.getRoleURI())
							&& !standardReferenceRoleBag
							.contains(curRoleType.getRoleURI())) {
						Definition defElem = curRoleType.getDefinition();
						// not found -> ERROR
						if (defElem == null || defElem.getValue() == null
								|| defElem.getValue().trim().length() == 0) {
							valid_1 = false;
							reportError(
									"6.7.12",
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_12_defmissing",
													new String[] { curRoleType
													.getRoleURI() }),
													new RoleType[] { curRoleType }, 1);
						} else {

							String defString = defElem.getValue();
							// A definition with leading or trailing whitespace is rejected before
							// the format check, so the format regex only sees trimmed text.
							if (defString.matches(".*(\r|\n).*")
									|| defString.length() != defString.trim()
									.length()) {
								valid_1 = false;
								reportError(
										"6.7.12",
												"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
												MessageCreator.createMessage(
														"edgarManual.err6_7_12_whitespace",
														new String[] {
																curRoleType
																.getRoleURI(),
																defString }),
																new RoleType[] { curRoleType }, 1);
							} else {
								// The definition must look like "100 - Statement - Balance Sheet":
								// digits, then " - ", then one of the four category words, then "
								// - " and a title.
								if (!defString
										.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
									valid_1 = false;
									reportError(
											"6.7.12",
													"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
													MessageCreator
													.createMessage(
															"edgarManual.err6_7_12_nodashordigit",
															new String[] {
																	curRoleType
																	.getRoleURI(),
																	defString }),
																	new RoleType[] { curRoleType }, 1);
								} else {
									// A definition that passes the format check still gets a level
									// 3 manual-check notice, because its ordering and title
									// content are not verified here. valid_1 is left unchanged.
									reportError(
											"6.7.12",
													"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
													MessageCreator
													.createMessage(
															"edgarManual.err6_7_12_manualcheck",
															new String[] { curRoleType
															.getRoleURI() }),
															new RoleType[] { curRoleType }, 3);

								}
							}
						}
					}
				}
			}

			// Arcrole declarations
			ArcroleTypeList arcroleTypeList = curDTO.getArcroleTypes();
			ArcroleType curArcroleType;
			for (int i = 0, size = arcroleTypeList.size(); i < size; ++i) {
				curArcroleType = arcroleTypeList.get(i);
				// arcroleURI prefix check (6.7.13)
				if (checkEM6713) {
					String arcroleURI = curArcroleType.getArcroleURI();
					// Tokenize
					String[] arcroleURIParts = tokenizeNamespace(arcroleURI);

					// {scheme}
					String arcroleURIScheme = "";
					// {authority}
					String arcroleURIAuthority = "";

					boolean isValid = true;
					// An arcroleURI that yields fewer than two parts always fails 6.7.13.
					if (arcroleURIParts.length < 2) {
						isValid = false;
					} else {
						arcroleURIScheme = arcroleURIParts[0];
						arcroleURIAuthority = arcroleURIParts[1];
						if (!arcroleURIScheme.equals(targetNamespaceScheme)
								|| !arcroleURIAuthority
								.equals(targetNamespaceAuthority)) {
							isValid = false;
						}
					}

					if (isValid == false) {
						valid_1 = false;
						reportError(
								"6.7.13",
										"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_13",
												new String[] { targetNamespaceScheme,
														targetNamespaceAuthority,
														curArcroleType
														.getArcroleURI() }),
														new ArcroleType[] { curArcroleType }, 1);
					}

					// The same LC3 rule as for roles, applied to the segment after "/arcrole/".
					Pattern usercpattern = Pattern
							.compile(".*/arcrole/([^/]+)$");
					Matcher pmatcher = usercpattern.matcher(arcroleURI);
					if (pmatcher.matches()) {
						String userPart = pmatcher.group(1);
						StringBuffer buf = new StringBuffer(" ");
						if (!checkLC3(userPart, buf)) {
							valid_1 = false;
							reportError(
									"6.7.13",
											"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
											MessageCreator
											.createMessage(
													"edgarManual.err6_7_13_2",
													new String[] {
															curArcroleType
															.getArcroleURI(),
															buf.toString() }),
															new ArcroleType[] { curArcroleType }, 2);
						}
					} else {
						valid_1 = false;
						reportError(
								"6.7.13",
										"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_13_2",
												new String[] { curArcroleType
												.getArcroleURI(),
												"" }),
												new ArcroleType[] { curArcroleType }, 2);
					}
				}

				if (checkEM6715) {
					Definition defElem = curArcroleType.getDefinition();
					// Error if not specified, or blank
					if (defElem == null || defElem.getValue() == null
							|| defElem.getValue().trim().length() == 0) {
						valid_1 = false;
						reportError(
								"6.7.15",
										"A link:arcroleType element must have a nonempty link:definition.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_15",
												new String[] { curArcroleType
												.getArcroleURI() }),
												new ArcroleType[] { curArcroleType }, 1);
					}
				}

			}

			//
			// Perform multiple checks in the same loop
			//
			ElementDeclList elemDeclList = curDTO.getElementDecls();
			ElementDecl curElemDecl;

			for (int i = 0, size = elemDeclList.size(); i < size; ++i) {
				curElemDecl = elemDeclList.get(i);

				// 6.8.5 LC3 check
				if (checkEM685) {
					// The helper results are folded into valid_1. Reporting is left to the
					// helpers.
					if (!checkLC3(curElemDecl)) {
						valid_1 = false;
					}
				}

				// 6.8.11 xbrli:balance check
				if (checkEM6811) {
					if (!checkMonetaryItemBalanceInBSPL(curElemDecl)) {
						valid_1 = false;
					}
				}
				
				if (checkEM6115) {
					if (!checkEM_6_11_5(curElemDecl)) {
						valid_1 = false;
					}
				}

				// name may be null. The 6.7.16, 6.7.23, 6.7.24, 6.7.26, 6.7.27 and 6.7.28 checks
				// skip such elements.
				String name = curElemDecl.getName();
				String id = curElemDecl.getId();
				String elemQName = getElementDeclQName(curElemDecl);

				// Uniqueness of element name check in relation to all parsed
				// schemas
				// (6.7.16)
				if (checkEM6716) {
					if (name != null) {
						boolean isNameValid = true;
						String errMsg = "Element name [" + name
								+ "] in company extension {"
								+ curDTO.getTargetNamespace()
								+ "} is also defined in ";
						// One error is reported per element, however many public schemas declare
						// the same name.
						for (int schIndex = 0, schNum = sl.size(); schIndex < schNum; ++schIndex) {
							XMLSchema cmpE = (XMLSchema) sl
									.get(schIndex);
							ElementDecl cmpElemDecl = cmpE
									.getElementDeclByName(name);
							if (cmpElemDecl != null) {
								// Collision occurred
								isNameValid = false;
								errMsg += " {" + cmpE.getTargetNamespace()
								+ "}";
							}
						}

						if (isNameValid == false) {
							valid_1 = false;
							reportError(
									"6.7.16",
											"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_16",
													new String[] { name }),
													new ElementDecl[] { curElemDecl }, 1);
						}

					}
				}

				// id attribute check (6.7.17)
				if (checkEM6717) {

					// For example, prefix "abc" and name "Revenue" require id "abc_Revenue".
					String requiredId = StringUtils.getNonNullString(curElemDecl
							.getPrefix())
							+ "_"
							+ StringUtils.getNonNullString(curElemDecl.getName());
					if (!(requiredId.equals(id))) {
						valid_1 = false;
						reportError(
								"6.7.17",
										"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_17",
												new String[] {
														requiredId,
														StringUtils
														.getNonNullString(id) }),
														new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// nillable check (6.7.18)
				if (checkEM6718) {
					if (curElemDecl.isNillable() != true) {
						valid_1 = false;
						reportError(
								"6.7.18",
										"The nillable attribute value of an xsd:element must equal 'true'.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_18",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// substitutionGroup check (6.7.19)
				if (checkEM6719) {
					if (curElemDecl.isTupleDecl()) {
						valid_1 = false;
						reportError(
								"6.7.19",
										"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_19",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// XBRL dimension extension typedDomainRef prohibiting test
				// (6.7.20)
				if (checkEM6720) {
					if (curElemDecl.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt",
					"typedDomainRef") >= 0) {
						valid_1 = false;
						reportError(
								"6.7.20",
										"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_20",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// abstractness -> periodType attribute check (6.7.21)
				if (curElemDecl.isAbstract()) {
					if (checkEM6721) {
						// An abstract element with no periodType passes 6.7.21. Only a value other
						// than "duration" fails.
						String periodType = curElemDecl.getPeriodType();
						if (periodType != null
								&& !"duration".equals(periodType)) {
							valid_1 = false;
							reportError(
									"6.7.21",
											"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_21",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

					// abstractness -> string check
					if (checkEM6722) {
						// Both the local name and the XBRL 2003 instance namespace must match, so
						// a stringItemType from any other namespace fails.
						if (!"stringItemType".equals(curElemDecl
								.getTypeLocalName())
								|| !"http://www.xbrl.org/2003/instance"
									.equals(curElemDecl
											.getTypeNamespaceURI())) {
							valid_1 = false;
							reportError(
									"6.7.22",
											"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_22",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

				}
				// endof if curElemDecl isAbstract

				// Axis relevant constraints (6.7.23)
				if (checkEM6723) {
					if (name != null) {
						boolean endsWithAxis = name.endsWith("Axis");
						boolean hasDimensionItemSubgroup = ("dimensionItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));
						// This is an if-and-only-if rule. "SegmentAxis" without a dimensionItem
						// substitution group fails, and so does a dimensionItem element named
						// "Segment".
						if (endsWithAxis && !hasDimensionItemSubgroup
								|| !endsWithAxis && hasDimensionItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.23",
											"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_23",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// Table ends with name -> hypercubeItem subgroup (6.7.24)
				if (checkEM6724) {
					if (name != null) {
						boolean endsWithTable = name.endsWith("Table");
						boolean hasHypercubeItemSubgroup = ("hypercubeItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));
						// Same two-way rule as 6.7.23: a "Table" suffix goes with a hypercubeItem
						// substitution group and nothing else.
						if (endsWithTable && !hasHypercubeItemSubgroup
								|| !endsWithTable && hasHypercubeItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.24",
											"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_24",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// 6.7.25 check
				if (checkEM6725) {
					// Only item declarations are checked, so tuple declarations never fail 6.7.25.
					if (curElemDecl.isItemDecl()) {
						boolean hasHypercubeItemSubgroup = ("hypercubeItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						boolean hasDimensionItemSubgroup = ("dimensionItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						boolean hasItemSubgroup = ("item"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						if ( !hasHypercubeItemSubgroup
								&& !hasDimensionItemSubgroup && !hasItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.25",
									"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
									MessageCreator.createMessage(
											"edgarManual.err6_7_25",
											new String[] { elemQName }),
											new ElementDecl[] { curElemDecl },
											1);
						}
					}
				}

				// 6.7.26 check
				if (checkEM6726) {
					if (name != null) {
						boolean endsWithLineItems = name.endsWith("LineItems");

						// This rule is one-way. An abstract element without the "LineItems" suffix
						// is not reported here.
						if (endsWithLineItems && !curElemDecl.isAbstract()) {
							valid_1 = false;
							reportError(
									"6.7.26",
											"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_26",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// 6.7.27 check
				if (checkEM6727) {
					if (name != null) {
						// name check
						boolean endsWithDomain = name.endsWith("Domain")
								|| name.endsWith("Member");

						// type check
						boolean isDomainItem = ("domainItemType".equals(curElemDecl
								.getTypeLocalName()) && isUsTypeURI(curElemDecl
										.getTypeNamespaceURI()));

						// Forward direction: a "Domain" or "Member" name requires domainItemType.
						// The reverse direction is checked in the block below.
						if (endsWithDomain && !isDomainItem) {
							valid_1 = false;
							reportError(
									"6.7.27",
											"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_27_invalidtype",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}
				// 6.7.27 check backward direction
				if ("domainItemType".equals(curElemDecl.getTypeLocalName())
						&& isUsTypeURI(curElemDecl.getTypeNamespaceURI())) {
					if (checkEM6727) {
						if (name != null && !name.endsWith("Domain")
								&& !name.endsWith("Member")) {
							valid_1 = false;
							reportError(
									"6.7.27",
											"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_27",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

					// 6.7.28
					if (checkEM6728) {
						// Unlike 6.7.21, a missing periodType fails here, because null is not
						// equal to "duration".
						if (name != null
								&& !"duration".equals(curElemDecl
										.getPeriodType())) {
							valid_1 = false;
							reportError(
									"6.7.28",
											"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_28",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

				}
			} // for each element decl
		} // for each xbrl schema
		// valid_1 is false if any enabled rule reported a level 1 or level 2 failure above.
		return valid_1;
	}


	// Note:
	// checkEM_xxxx() methods report a warning and return true.

	//------------------ 6.8 XBRL Taxonomies ----------------------//

	//------------------ 6.8.1 ----------------------//

	private boolean checkEM_6_8_1(
		Instance doc)
	{
		reportError("6.8.1",
						"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
						MessageCreator.createMessage("edgarManual.msg6_8_1"),	
						null, 3);
						return true;
	}


	//------------------ 6.8.2 ----------------------//

	private boolean checkEM_6_8_2(Instance doc)
	{
		reportError("6.8.2",
				"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	//------------------ 6.8.3 ----------------------//

	private boolean checkEM_6_8_3(Instance doc)
	{
		reportError("6.8.3",
						"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
						MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
						null, 3);
						return true;
	}


	//------------------ 6.8.4 ----------------------//

	private boolean checkEM_6_8_4(Instance doc)
	{
		reportError("6.8.4",
						"Wherever possible, registrants should assign a standard and other labels for an element defined in " +
						"a standard taxonomy schema in preference to declaring a new element in a company schema. ",
						MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
						null, 3);
						return true;
	}


	//------------------ 6.8.5 ----------------------//

	private boolean checkLC3(ElementDecl elemDecl)
	{
		// The buffer starts with a space so the appended messages follow the element name in the
		// report.
		StringBuffer errMsgBuff = new StringBuffer( " ");

		String name = elemDecl.getName();	// local name  
		// An empty or missing name fails without any report.
		if( name == null || name.length() == 0){
			return false;
		}
		boolean b = checkLC3( name, errMsgBuff);

		if( !b){
			String str = errMsgBuff.toString();
			reportError("6.8.5",
						"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
						MessageCreator.createMessage("edgarManual.err6_8_5",
							new String[]{ getElementDeclQName(elemDecl), str }),	
						new ElementDecl[]{ elemDecl}, 1);
		}
		return b;
	}

	
	// true=valid
	private boolean checkLC3(String name, StringBuffer errMsgBuff)
	{
		boolean b = true;

		if( name == null || name.length() == 0){
			return false;
		}
		// first char must not be underscore and capitalized
		char ch = name.charAt(0);
		// An underscore is not a lower-case letter, so at most one of messages 3 and 4 applies to
		// the first character. A leading digit passes both checks.
		if( ch == '_') {
			// first char must not be underscore
			b = false;
			errMsgBuff.append(" 3. The first character of a name attribute must not be underscore.");
		}
		if( Character.isLowerCase(ch)) {
			// first char must be capitalized
			b = false;
			errMsgBuff.append(" 4. The first character of the a name attribute must be capitalized.");
		}
		int len = name.length();
		for( int i = 0; i < len; i++){
			ch = name.charAt(i);
			if(	ch == '(' || ch == ')' || ch == '*' || ch == '+' || ch == '[' || ch == ']' ||
				ch == '?' || ch == '\\' || ch == '/' || ch == '^' || ch == '{' || ch == '}' ||
				ch == '|' || ch == '@' || ch == '#' || ch == '%' || ch == '^' || ch == '=' ||
				ch == '~' || ch == '`' || ch == '\u201c' || ch == '\u2018' || ch == ';' || ch == ':' ||
				ch == ',' || ch == '<' || ch == '>' || ch == '&' || ch == '$' || ch == '\u20A4' || ch == '\u20ac'){
				b = false;
				// This text is appended once per offending character, so a name like "A$B%" adds
				// it twice.
				errMsgBuff.append(" 5. The following characters are not allowed in a name attribute:");
			}
		}
		// The limit is inclusive: a 200-character name passes and a 201-character name fails.
		if( name.length() > 200 ){
			b = false;
			errMsgBuff.append(" 6. The name attribute may not exceed 200 characters.");
		}
			
		return b;
	}


	//------------------ 6.8.6 ----------------------//

	private boolean checkEM_6_8_6(
		Instance doc)
	{
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having " +
				"other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.7 ----------------------//

	private boolean checkEM_6_8_7(
		Instance doc)
	{
		reportError("6.8.7",
				"An xsd:element name attribute should be consistent with its standard label and follow a similar style to the " +
				"convention used in standard taxonomies.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
				return true;
	}


	//------------------ 6.8.8 ----------------------//

	private boolean checkEM_6_8_8(
		Instance doc)
	{
		reportError("6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract " +
				"element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
			return true;
	}


	//------------------ 6.8.9 ----------------------//

	private boolean checkEM_6_8_9(
		Instance doc)
	{
		reportError("6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy " +
				"schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.10 ----------------------//

	private boolean checkEM_6_8_10(
		Instance doc)
	{
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.11 ----------------------//

	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elemDecl)
	{
		// Only monetary item declarations are checked; every other type returns true.
		if( !elemDecl.isMonetaryItemDecl()){
			// not a monetaryItemProperty
			// not subject to check
			return true;
		}
		LinkModelList linkModels = null;
		// linkroleForBSorPL must be set before this runs. Roles are tried in list order, and the
		// first role where the element has any relationship ends the search.
		int size = linkroleForBSorPL.size();
		for( int i =0; i < size; i++){
			String linkrole = (String)linkroleForBSorPL.get(i);
			linkModels = elemDecl.getParentRelationLinkModels(
							(short) 1,
							relResolvingOrderingFilter,
							linkrole,
							null);
			// An element that only appears as a parent in the role has no parent relationships, so
			// its child relationships are checked instead.
			if( linkModels.size() == 0){
				linkModels = elemDecl.getChildRelationLinkModels(
							(short) 1,
							relResolvingOrderingFilter,
							linkrole,
							null);
			}
			if( linkModels.size() > 0){
				break;	
			}
		}
		// linkModels is null only when linkroleForBSorPL is empty. Elements with no relationship
		// in any listed role are not subject to rule 6.8.11.
		if( linkModels == null || linkModels.size() == 0){
			// not found in linkroleForBSorPL's
			return true;
		}

		// monetaryItem in BS/PL
		if( elemDecl.getBalance() == null){	// xbrli:balance is not specified
			reportError("6.8.11",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
				MessageCreator.createMessage("edgarManual.err6_8_11",
					new String[]{ getElementDeclQName(elemDecl)}),
				new ElementDecl[]{ elemDecl}, 1);
			return false;
		}
		else{
			return true;
		}
	}


	//------------------ 6.8.12 ----------------------//

	private boolean checkEM_6_8_12(Instance doc)
	{
		reportError("6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to " +
				"'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.13 ----------------------//

	private boolean checkEM_6_8_13(Instance doc)
	{
		reportError("6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a " +
				"xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.14 ----------------------//

	private boolean checkEM_6_8_14(Instance doc)
	{
		reportError("6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to " +
				"us-types:percentItemType even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.15 ----------------------//

	private boolean checkEM_6_8_15(Instance doc)
	{
		reportError("6.8.15",
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares " +
				"must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.16 ----------------------//

	private boolean checkEM_6_8_16(Instance doc)
	{
		reportError("6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal " +
				"to 'xbri:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.17 ----------------------//

	private boolean checkEM_6_8_17(Instance doc)
	{
		reportError("6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard " +
				"taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element " +
				"with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.18 ----------------------//

	private boolean checkEM_6_8_18(
		Instance doc)
	{
		reportError("6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct " +
				"values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.19 ----------------------//

	private boolean checkEM_6_8_19(
		Instance doc)
	{
		reportError("6.8.19",
				"Do not declare an xsd:element with a type attribute equal to 'us-types:domainItemType' as an " +
				"explicit 'total' domain member.",
					MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
				return true;
	}


	//------------------ 6.8.20 ----------------------//

	private boolean checkEM_6_8_20(
		Instance doc)
	{
		reportError("6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' " +
				"if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
				return true;
	}


	//------------------ 6.8.21 ----------------------//

	private boolean checkEM_6_8_21(
		Instance doc)
	{
		reportError("6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema " +
				"contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}


	//------------------ 6.8.22 ----------------------//
		
	private boolean checkEM_6_8_22(Instance doc)
	{
		// nothing is checked here
		return true;
	}


	//------------------ 6.8.23 ----------------------//

	private boolean checkEM_6_8_23(
		Instance doc)
	{
		reportError("6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the " +
				"standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}


	/////////////////////////////////////////
	// USFR 6.9 Extension Linkbases
	/////////////////////////////////////////

	//------------------ 6.9.1 ----------------------//

	private boolean checkEM_6_9_1(
		Instance doc)
	{
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),	
				null, 3);
		return true;
	}


	//------------------ 6.9.2 ----------------------//

	private boolean checkEM_6_9_2(
		Instance doc)
	{
		reportError("6.9.2",
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' " +
				"and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. ",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),	
				null, 3);
		return true;
	}


	//------------------ 6.9.3 ----------------------//

	private boolean checkEM_6_9_3(
		Instance doc)
	{
		boolean b = true;

		// collect all extension linkbases
		List allExtensionLinkbaseList = new ArrayList();
		// The five extension lists start as null and must be assigned before this runs, since
		// addAll throws NullPointerException on a null list. The order of the additions only sets
		// the order of the reports.
		allExtensionLinkbaseList.addAll( extensionPresentationLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionCalculationLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionDefinitionLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionLabelLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionReferenceLinkbaseList);

		int len1 = allExtensionLinkbaseList.size();
		for( int i = 0; i < len1; i++){
			Linkbase linkbase = (Linkbase)allExtensionLinkbaseList.get(i);
			XLinkDeclList roles = linkbase.getXLinkDecls();
			int len2 = roles.size();
			for( int j = 0; j < len2; j++){
				XLinkDecl roleDecl = roles.get(j);
				LinkInformationList links = roleDecl.getLinkInformationList();
				int len3 = links.size();
				for( int k = 0; k < len3; k++){
					LinkInformation link = links.get( k);
					// Each ineffectual link is reported separately. b only moves from true to
					// false, so one failure makes the whole check fail.
					if( !isEffectualLinkInformation( link)){
						// Ineffectual link found.
						b = false;
						// The message err6_9_3 receives these six values in this order: the
						// linkbase path, the role, the arcrole, the priority, then the two ends of
						// the relationship.
						String[] params = new String[6];
						params[0] = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						params[1] = roleDecl.getRole();
						params[2] = link.getArc().getArcrole();
						params[3] = String.valueOf(link.getArc().getPriority());
						LinkModel linkModel = link.getOwnerLinkModel();
						// Any link model that is not a RelationLinkModel is cast to
						// ResourceLinkModel, and every anchor is cast to ElementDecl.
						if( linkModel instanceof RelationLinkModel){
							// relation link model
							RelationLinkModel rel = (RelationLinkModel)linkModel;
							params[4] = getElementDeclQName((ElementDecl)rel.getParentRelationLink().getAnchor());
							params[5] = getElementDeclQName((ElementDecl)rel.getChildRelationLink().getAnchor());
						}
						else{
							// resource link model
							ResourceLinkModel res = (ResourceLinkModel)linkModel;
							params[4] = getElementDeclQName((ElementDecl)res.getAnchor());
							params[5] = getResourceAsString(res.getResource());
						}
						reportError("6.9.3",
							"A link:linkbase in a submission must have no ineffectual relationships.",
							MessageCreator.createMessage("edgarManual.err6_9_3", params),	
							new Object[] {linkModel} , 1);
					}
				}
			}
		}
		return b;
	}


	/**
	 * Decides whether this arc survives among its equivalent relationships. A non-ignored
	 * equivalent with strictly higher priority makes it ineffectual at once. Otherwise the
	 * highest-priority entry wins, and on a tie a use=prohibited arc replaces the current winner.
	 * With no prohibited arc in a tie, the first entry in list order stays the winner. Example:
	 * two non-prohibited equivalents at priority 1 make the first listed effectual and the second
	 * ineffectual.
	 */
	private boolean isEffectualLinkInformation( LinkInformation linkInfo)
	{
		LinkInformationList equivList = linkInfo.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();

		if( equivList.size() == 1){
			// without equivalents the only relation 
			// is valid unless it has use=prohibited
			return !"prohibited".equals(linkInfo.getArc().getUse());
		}

		// find one relation with highest priority
		LinkInformation counterpart = null;
		for( int i = 0; i < equivList.size(); i++){
			LinkInformation entry = equivList.get(i);
			// Ignored entries neither block nor win. If linkInfo's own document is in this set, it
			// can never become the counterpart, so it is reported ineffectual whenever it has
			// equivalents.
			if( ignoreXBRLDocuments.contains( entry.getOwnerDocument())){
				// the entry is to be ignored, move to next entry
				continue;
			}
			int priority = entry.getArc().getPriority();
			// The comparison is strict, so an equal priority does not end the search; ties are
			// settled by the counterpart logic below.
			if( priority > linkInfo.getArc().getPriority()){
				// another entry has higher priority,
				// so this entry is ineffectual
				return false;
			}
			else if( counterpart != null){
				// counterpart already exists
				int counterpartPriority = counterpart.getArc().getPriority();
				if( priority > counterpartPriority){
					// this entry has higher priority, replace him.
					counterpart = entry;
				}
				else if( priority == counterpartPriority){
					// this entry has the same priority
					// the entry with use=prohibited is preferred.
					if( "prohibited".equals(entry.getArc().getUse())){
						counterpart = entry;
					}
				}
				// other case other link has lower priority,
				// should ignore me
			}
			else{
				// counterpart not found yet, make me counterpart
				counterpart = entry;
			}
		}
		// This is a reference comparison, so only the very same LinkInformation object counts as
		// the winner. When there are equivalents, a prohibiting arc that wins is reported as
		// effectual, unlike the single-entry case above.
		if( counterpart == linkInfo){
			// this entry is of priority, therefore effectual
			return true;
		}
		// another entry takes precedence
		return false;
	}


	private String getResourceAsString(Resource res)
	{
		if( res.getResourceType() == Resource.RESOURCE_TYPE_LABEL){
			// label
			return ((Label)res).getLabelElementsAsString();
		}
		else if( res.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
			// footnote
			return ((Footnote)res).getFootnoteElementsAsString();
		}
		else if( res.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE){
			// reference
			StringBuffer buf = new StringBuffer();
			PartList parts = ((Reference)res).getParts();
			// Each part is written as "localName : value", and parts are separated by two spaces.
			// Example: two parts give "Name : X  Topic : Y" with no trailing separator.
			for( int i = 0; i < parts.size(); i++){
				Part part = parts.get(i);
				buf.append( part.getLocalName());
				buf.append( " : ");
				buf.append( part.getValue());
				// The separator is skipped after the last part, so a reference with no parts
				// yields an empty string.
				if( i < parts.size() - 1){
					buf.append( "  ");
				}
			}
			return buf.toString();
		}
		else{
			// it should not happen.
			return "";
		}
	}


	/**
	 * One pass covers several manual rules, and the flags select which of them
	 * checkRoleAttributeNonEmpty enforces for each linkbase.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
		Instance doc
		,boolean isErrInstLinkbase
		,boolean isErrInstVersionDir
		,boolean isErrInstVersionFileName
		,boolean isErrInstVersionNameSpace
		,boolean isErrCalcLinkbase
		,boolean isErrForms
		,boolean isErrNamespace
		,boolean isErrPrefix
		)
	{
		// When every flag is false, no linkbase is visited and the result is true regardless of
		// the document.
		if(		!isErrInstLinkbase
			&&	!isErrInstVersionDir
			&&	!isErrInstVersionFileName
			&&	!isErrInstVersionNameSpace
			&&	!isErrCalcLinkbase
			&&	!isErrForms
			&&	!isErrNamespace
			&&	!isErrPrefix){
			// all error are resolved, we can simply return true.
			return true;
		}
		//////////////////////////////////
		TaxonomySet taxonomySet = doc.getTaxonomySet();
		//////////////////////////////////
		boolean b = true;
		// The loop variables are shared by the five loops below, and each loop resets them.
		int len2, k;
		///////////////////////////////////////////////
		// CaluculationLinkbase
		///////////////////////////////////////////////
		len2 = extensionCalculationLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionCalculationLinkbaseList.get(k);
			// The compound assignment evaluates the call even after b is false, so every extension
			// linkbase is checked and reported, not just those up to the first failure.
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// Presentation Linkbase
		///////////////////////////////////////////
		len2 = extensionPresentationLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase linkbase =
				(Linkbase)extensionPresentationLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, linkbase, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// DefinitionLinkbase               
		///////////////////////////////////////////
		len2 = extensionDefinitionLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionDefinitionLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// LabelLinkbase             
		///////////////////////////////////////////
		len2 = extensionLabelLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionLabelLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// ReferenceLinkbase            
		///////////////////////////////////////////
		len2 = extensionReferenceLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionReferenceLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		return b;
	}


	/**
	 * Each boolean enables one EDGAR rule, and a disabled rule is never reported. Every XLink
	 * declaration of the document is walked, along with its linked and isolated resources. The
	 * method returns false once any failure is found, and keeps going so that every error is
	 * reported.
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument xbrlDoc, boolean rule6_9_4, boolean rule6_9_5, boolean rule6_9_6, boolean rule6_9_9, boolean rule6_12_1_1, boolean rule6_14_1, boolean rule6_14_2, boolean rule6_16_1) {
		boolean result = true;
		XLinkDeclList xlDecls = xbrlDoc.getXLinkDecls();
		int m = xlDecls.size();
		for (int i = 0; i < m; i++) {
			XLinkDecl xlDecl = xlDecls.get(i);
			if (rule6_9_4) {
				if (!xlDecl.isRoleSpecified()) {
					result = false;
					Object[] errSrc = new XLinkDecl[]{
												xlDecl
											};
					reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
				}
			}
			LinkInformationList linkInfoList = xlDecl.getLinkInformationList();
			int n = linkInfoList.size();
			for (int j = 0; j < n; j++) {
				LinkInformation linkInfo = linkInfoList.get(j);
				Locator loc = linkInfo.getDestLocator();
				if (loc instanceof LabelLocator) {
					String label = null;
					// Only a null role counts as missing under 6.9.4. Any non-null role goes on to
					// the 6.9.5 standard-definition check instead.
					if ((label = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						// The role lookup runs before the flag test, so it runs even when 6.9.5 is
						// disabled.
						if (!checkRoleDefinitionInStandardForLabelResource(ts, label) && rule6_9_5) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{label, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				if (loc instanceof ReferenceLocator) {
					String referencerole = null;
					if ((referencerole = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, referencerole) && rule6_9_5) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{referencerole, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				// The arcrole and priority checks apply to every arc, whatever its arc type. Order
				// and weight are checked by arc kind further down.
				Arc arc = linkInfo.getArc();
				if (rule6_9_6) {
					if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
						result = false;
						Object[] errSrc = new LinkModel[]{
													linkInfo.getOwnerLinkModel()
												};
						reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
									MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
					}
				}
				if (rule6_9_9) {
					int pri = arc.getPriority();
					// Priority 9 passes and 10 or more fails, matching the "strictly less than 10"
					// rule.
					if (pri >= 10) {
						result = false;
						Object[] errSrc = new LinkModel[]{
													linkInfo.getOwnerLinkModel()
												};
						reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
									MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(pri), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
					}
				}
				// Arc type 1 is reported as a presentation arc, 2 as a calculation arc and 3 as a
				// definition arc. Any other arc type without an order attribute reaches no case
				// and gets no report.
				if (!arc.isOrderSpecified()) {
					result = false;
					switch (arc.getArcType()) {
						case 1: {
							if (rule6_12_1_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.12.1", "The link:presentationArc element requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
						case 2: {
							if (rule6_14_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.14.1", "Element link:calculationArc requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
						case 3: {
							if (rule6_16_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.16.1", "Element link:definitionArc requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
					}
				}
				if (rule6_14_2) {
					// Only calculation arcs carry a weight, so other arc kinds skip 6.14.2.
					if (arc instanceof CalculationArc) {
						BigDecimal weight = ((CalculationArc)arc).getWeight();
						// compareTo is used rather than equals because BigDecimal equals also
						// compares scale: a weight written as "1.0" is not equal to "1" under
						// equals, but compareTo returns 0, so 1.0 and -1.00 pass and 0.5 or 2
						// fail.
						if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
										MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
			}
			// Isolated resources have no arc, so only their role rules apply. Each is checked only
			// when its anchor is a ResourceAnchor.
			IsolatedLinkInformationList isoLinkInfoList = xlDecl.getIsolatedLinkInformationList();
			int isoN = isoLinkInfoList.size();
			for (int j = 0; j < isoN; j++) {
				IsolatedLinkInformation isolinkInfo = isoLinkInfoList.get(j);
				Locator loc = isolinkInfo.getLocator();
				if (loc instanceof LabelLocator && isolinkInfo.getAnchor() instanceof ResourceAnchor) {
					String label = null;
					if ((label = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							// Isolated entries report the whole document as the error source,
							// where linked entries report the owning link model.
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForLabelResource(ts, label) && rule6_9_5) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{label, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				if (loc instanceof ReferenceLocator && isolinkInfo.getAnchor() instanceof ResourceAnchor) {
					String reference = null;
					if ((reference = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, reference) && rule6_9_5) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{reference, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * An arcrole counts as standard if it is in the fixed standard bag, or if at least one
	 * arcroleType declaring it is owned by a schema outside extensionSchemaList. An arcrole
	 * declared only in extension schemas, or declared nowhere, yields false. extensionSchemaList
	 * must be filled before this runs for any URI not in the bag.
	 */
	private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI) {
		boolean result = false;
		if (standardArcroleBag.contains(arcroleURI)) {
			return true;
		}
		ArcroleTypeList atypes = ts.getArcroleTypesByArcroleURI(arcroleURI);
		int m = atypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = atypes.get(i).getOwnerXMLSchema();
			// One non-extension declaration is enough, so the scan stops at the first hit.
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * Label roles follow the same rule as arcroles, against the label role bag. Role types are
	 * looked up across the whole taxonomy set, and only declarations outside extension schemas
	 * count.
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI) {
		boolean result = false;
		if (standardLabelRoleBag.contains(roleURI)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleURI);
		int m = rtypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = rtypes.get(i).getOwnerXMLSchema();
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * Reference roles follow the same rule as label roles, against the reference role bag.
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI) {
		boolean result = false;
		if (standardReferenceRoleBag.contains(roleURI)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleURI);
		int m = rtypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = rtypes.get(i).getOwnerXMLSchema();
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}


	private boolean checkEM_6_9_7(Instance instance) {
		boolean result = true;
		// Every extension linkbase list, including the unspecified one, must be non-null before
		// this runs. The order of addAll sets the order in which 6.9.7 errors are reported:
		// presentation, calculation, definition, label, reference, then unspecified.
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		int m = linkbaseList.size();
		for (int i = 0; i < m; i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			// The DOM validator performs the namespace and local-name comparison across the
			// extended links of one linkbase. Each offending linkbase is reported once.
			if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
				// linkbase has more than one extended link element with different namespace or name.
				Object[] errSrc = new Object[]{
											linkbase
										};
				reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ",
							MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), errSrc, 1);
			}
		}
		return result;
	}


	/**
	 * Unlike the other checks, this passes no error source and uses level 3 rather than 1.
	 */
	private boolean checkEM_6_9_8(Instance instance) {
		// only a message is reported, so this check always passes
		reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
					MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
		return true;
	}


  /**
   * Check EDGAR Filer Manual rule: 6.10
   */
  private boolean checkEM_6_10_1__4(Instance inst,
                                    boolean disp_em_6_10_1,
                                    boolean disp_em_6_10_2,
                                    boolean disp_em_6_10_3,
                                    boolean disp_em_6_10_4) {

    boolean valid_flag = true;

    // When no 6.10.1 to 6.10.4 output is wanted, this returns before the costly DTS-wide label
    // scan.
    if (!(disp_em_6_10_1
          || disp_em_6_10_2
          || disp_em_6_10_3
          || disp_em_6_10_4)) { 
      return valid_flag;
    }

    Set elemDeclSet = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
    List elemDeclList = new ArrayList(elemDeclSet);
    // Sorting by toString() makes the visiting order repeatable. That fixes which element becomes
    // the first entry of each duplicate list and the order of the 6.10.1 to 6.10.3 reports.
    Collections.sort(elemDeclList, new Comparator() {
        public int compare(Object obj1, Object obj2) {
          ElementDecl elemDecl1 = (ElementDecl)obj1;
          ElementDecl elemDecl2 = (ElementDecl)obj2;
          return elemDecl1.toString().compareTo(elemDecl2.toString());
        }
      });

    // Collections to store element declarations found in the instance.
    Set elemDeclSet4inst = new HashSet();
    List languageList4inst = new ArrayList();

    // Analyze instance
    analyze_instance_tree(inst.getChildren(), elemDeclSet4inst);
    analyze_dimension(inst, elemDeclSet4inst);
    analyze_label(inst, elemDeclSet4inst, languageList4inst);

    // This gives the language loop below, and so the order of its reports, alphabetical order.
    // Null languages sort first.
    Collections.sort(languageList4inst, new Comparator() {   
        public int compare(Object obj1, Object obj2) {
          String lang1 = (String)obj1;
          String lang2 = (String)obj2;
          if (lang1 == null) {
            return -1;
          }
          if (lang2 == null) {
            return 1;
          }
          return lang1.compareTo(lang2);
        }
      });

    // These are the distinct languages not starting with "en". A label in one of them does not
    // count as English for 6.10.3.
    List nonEnLangList0 = new ArrayList();
    int langNum = languageList4inst.size();
    for (int j = 0; j < langNum; j++) {
      String lang = (String)languageList4inst.get(j);
      if (lang == null || !lang.startsWith("en")) {
        if (!nonEnLangList0.contains(lang)) {
          nonEnLangList0.add(lang);
        }
      }
    }

    // Roles used in label links (link type 4).
    RoleExtractor roleExtractor = new RoleExtractor();
    roleExtractor.loadXLinkRoles(inst.getTaxonomySet());
    List xlinkRoleList = 
      roleExtractor.getXLinkRoles((short)4);
    List arcroleList = 
      roleExtractor.getArcroles((short)4);
    List resourceRoleList = 
      roleExtractor.getResourceRoles((short)4);

    // Keys: English standard label
    // Values: ResourceLinkModel (label): List
    Map duplicateMap = new TreeMap();
    Map singleMap = new HashMap();

    int elemDeclNum = elemDeclList.size();
    for (int i = 0; i < elemDeclNum; i++) {
      ElementDecl elemDecl = (ElementDecl)elemDeclList.get(i);
      
      // Get labels with the role: "http://www.xbrl.org/2003/role/label" and with
      // the English language.
      LinkModelList rmListStd = elemDecl.getResourceLinkModels
        ((short)4,
         resResolvingOrderingFilter,
         "http://www.xbrl.org/2003/role/link",
         "http://www.xbrl.org/2003/arcrole/concept-label",
         "http://www.xbrl.org/2003/role/label",
         "en-US"); // xml:lang=en-US

      // Only the first en-US standard label is keyed. A second standard label on the same element
      // does not count toward 6.10.4.
      if (rmListStd.size() > 0) {
        ResourceLinkModel rm = (ResourceLinkModel)rmListStd.get(0);
        
        String labelStr = ((Label)rm.getResource()).getLabelElementsAsString();
        if (!singleMap.containsKey(labelStr)) {
          // Only one ResourceLinkModel has "labelStr".
          singleMap.put(labelStr, rm);
        } else {
          // Two or more ResourceLinkModels have "labelStr".
          List rmList = (List)duplicateMap.get(labelStr);
          if (rmList == null) {
            rmList = new ArrayList(5);
            duplicateMap.put(labelStr, rmList);
            // Set the initial ResourceLinkModel (label) having "labelStr".
            rmList.add(singleMap.get(labelStr));
          } 
          
          rmList.add(rm);
        }
      }
      
      // The duplicate-label maps above are filled for every element in the DTS, but the 6.10.1 to
      // 6.10.3 checks below run only for elements found in the instance's facts, tuples or
      // dimension members. Moving this skip above the map code would limit 6.10.4 to used
      // elements.
      if (!elemDeclSet4inst.contains(elemDecl)) {
        continue;
      }

      // Report error if no English standard label exists.
      if (disp_em_6_10_1) {
        // rmListStd was fetched for the standard link role, concept-label arcrole, standard label
        // role and en-US only. A label with another role or language does not satisfy 6.10.1.
        if (rmListStd.size() == 0) {
          valid_flag = false;
          reportError("6.10.1", 
                      "An element used in a fact or xbrldi:explicitMember " +
                      "in an instance must have an English standard label in " +
                      "the DTS of that instance.",
                      MessageCreator.createMessage
                      ("edgarManual.err6_10_1_setlabel",
                       new String[] {getElementDeclQName(elemDecl)}),
                      new ElementDecl[] {elemDecl},
                      1);
        }
      }

      int xlinkRoleNum = xlinkRoleList.size();
      for (int j = 0; j < xlinkRoleNum; j++) {
        String xlinkRole = (String)xlinkRoleList.get(j);
        int arcroleNum = arcroleList.size();
        for (int k = 0; k < arcroleNum; k++) {
          String arcrole = (String)arcroleList.get(k);
          int resourceRoleNum = resourceRoleList.size();
          for (int m = 0; m < resourceRoleNum; m++) {
            String resourceRole = (String)resourceRoleList.get(m);
            // Null resource roles are skipped, so no label query is made for them.
            if (resourceRole == null) {
              continue;
            }

            // Get labels for this role combination.
            LinkModelList rmList = elemDecl.getResourceLinkModels
              ((short)4,
               resResolvingOrderingFilter,
               xlinkRole,
               arcrole,
               resourceRole,
               null); // Any language is allowed.
            // A role combination with no labels at all is skipped. It yields neither a
            // missing-language error nor a 6.10.3 error.
            if (rmList.size() == 0) {
              continue;
            } 

            boolean exists_enlabel_only = false;
            // This loops over every language found on the labels of any element used in the
            // instance, not only this element's own languages. So an element can be reported for
            // lacking a language that only other elements use.
            int labelNum = languageList4inst.size();
            for (int n = 0; n < labelNum; n++) {
              String lang = (String)languageList4inst.get(n);

              // Get labels for this role combination and language.
              LinkModelList rmList2 = elemDecl.getResourceLinkModels
                ((short)4,
                 resResolvingOrderingFilter,
                 xlinkRole,
                 arcrole,
                 resourceRole,
                 lang);

              // The flag becomes true once a label exists in any language outside nonEnLangList0,
              // that is, one starting with "en". The prefix test is case-sensitive.
              if ((rmList2.size() > 0)
                  && (exists_enlabel_only == false)
                  && (!(nonEnLangList0.contains(lang)))) {
                exists_enlabel_only = true;          
              }

              // Report error if there is duplicate label.
              if (rmList2.size() > 1) {
                if (disp_em_6_10_2) {
                  valid_flag = false;
                  reportError("6.10.2", 
                              "An element used in a fact or " +
                              "xbrldi:explicitMember in an instance must have " +
                              "at most one label for any combination of the " +
                              "xlink:role attribute and the " +
                              "xml:lang attribute in the DTS of that instance.",
                              MessageCreator.createMessage
                              ("edgarManual.err6_10_2_duplicatelabel",
                               new String[] {getElementDeclQName(elemDecl),
                                             resourceRole,
                                             lang}),
                              new ElementDecl[] {elemDecl},
                              1);
                }
              } else if (rmList2.size() == 0) {
                // rmList2.size() == 0
                if (disp_em_6_10_2) {
                  // A missing label in one of those languages is reported only for elements whose
                  // schema is in extensionSchemaList, which must be set before this check runs.
                  if (extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                    valid_flag = false;
                    reportError("6.10.2", 
                                "An element used in a fact or " +
                                "xbrldi:explicitMember in an instance must have " +
                                "at most one label for any combination of the " +
                                "xlink:role attribute and the " +
                                "xml:lang attribute in the DTS of that instance.",
                                MessageCreator.createMessage
                                ("edgarManual.err6_10_2",
                                 new String[] {getElementDeclQName(elemDecl),
                                               resourceRole,
                                               lang}),
                                new ElementDecl[] {elemDecl},
                                1);
                  }
                }
              }
            }
            // Report error if there is no label referencing English.
            if (disp_em_6_10_3) {
              // This is reported once per role combination that has labels in some language but
              // none in a language starting with "en".
              if (exists_enlabel_only == false) { // No English label
                valid_flag = false;
                reportError("6.10.3", 
                            "If an element used in an instance is assigned " +
                            "a label in the DTS whose xml:lang attribute " +
                            "does not start with 'en', then the " +
                            "DTS must also contain a link:label for the same " +
                            "element and all other attributes with an xml:lang " +
                            "attribute that starts with 'en'. ",
                            MessageCreator.createMessage
                            ("edgarManual.err6_10_3",
                             new String[] {getElementDeclQName(elemDecl),
                                           resourceRole}),
                            new ElementDecl[] {elemDecl},
                            1);
              }
            }
          }
        }
      }

    }

    if (disp_em_6_10_4) {
      // Error
      if (duplicateMap.size() > 0) {
        // Any label shared by two or more elements makes the whole check fail, even though each
        // label text is reported separately.
        valid_flag = false;

        // Print error messages.
        Iterator duplicateEntries = duplicateMap.entrySet().iterator();
        while (duplicateEntries.hasNext()) {
          Map.Entry entry = (Map.Entry)duplicateEntries.next();
          String labelStr = (String)entry.getKey();
          List rmList = (List)entry.getValue();

          // List the names of element declarations with the same English standard label.
          StringBuffer buff = new StringBuffer();
          int num = rmList.size();
          for (int i = 0; i < num; i++) {
            ResourceLinkModel rm = (ResourceLinkModel)rmList.get(i);
            // The anchor of a label model is the element it labels, so this cast matches how the
            // models were fetched.
            ElementDecl elemDecl = (ElementDecl)rm.getAnchor();
            if (i > 0) {
              buff.append(", ");
            }
            buff.append("'");
            buff.append(getElementDeclQName(elemDecl));
            buff.append("'");
          }

          // The names in buff keep the list's order. Only the models passed to reportError are
          // reordered, with elements from an extension schema moved toward the front.
          Object[] resourceLinkModels = rmList.toArray();
          Arrays.sort(resourceLinkModels, 
                      new Comparator() {
                        public int compare(Object obj1, Object obj2) {
                          ResourceLinkModel resourceLinkModel1 = (ResourceLinkModel)obj1;
                          ResourceLinkModel resourceLinkModel2 = (ResourceLinkModel)obj2;

                          ElementDecl elemDecl1 = (ElementDecl)resourceLinkModel1.getAnchor();
                          ElementDecl elemDecl2 = (ElementDecl)resourceLinkModel2.getAnchor();

                          if (extensionSchemaList.contains
                              (elemDecl1.getOwnerXMLSchema())) {
                            return -1;
                          }
                          if (extensionSchemaList.contains
                              (elemDecl2.getOwnerXMLSchema())) {
                            return 1;
                          }

                          return 0;
                        }
                      });

          reportError("6.10.4", 
                      "The DTS of an instance must have no distinct elements" +
                      " having the same English standard label.",
                      MessageCreator.createMessage
                      ("edgarManual.err6_10_4", 
                       new String[] {labelStr, buff.toString()}),
                      resourceLinkModels,
                      1);
        }
      }
    }

    return valid_flag;
  }


  /**
   * Initialize list of anchors from instance.
   *
   * @param elementList element list (ie. instance children list).
   * @param list list to initialize.
   */
  private void analyze_instance_tree(InstanceElementList elementList,
                                     Collection list) {

    int num = elementList.size();
    for (int i = 0; i < num; i++) {
      InstanceElement xmlInstanceElement = elementList.get(i);

      // Per the casts, type 2 is a numeric item, 3 a non-numeric item and 4 a tuple. Every other
      // element is walked through, so items nested below it are still found.
      switch (xmlInstanceElement.getElementType()) {
      case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
      case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
        ElementDecl elementDecl;
        if (xmlInstanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
          // Numeric item.
          elementDecl = ((NumericItem)xmlInstanceElement).getElementDecl();
        } else {
          // Non-numeric item.
          elementDecl = ((NonNumericItem)xmlInstanceElement).getElementDecl();
        } 
        // The contains check keeps the collection free of repeats even when a List is passed in.
        if (!list.contains(elementDecl)) {
          list.add(elementDecl);
        }
        break;
      case InstanceElement.ELEMENT_TYPE_TUPLE:
        // Analyze anchor of tuple.
        ElementDecl tElemDecl = ((Tuple)xmlInstanceElement).getElementDecl();
        if (!list.contains(tElemDecl)) {
          list.add(tElemDecl);
        }
        // A tuple's own declaration counts as used, and so do the items inside it.
        analyze_instance_tree(xmlInstanceElement.getChildren(), list);
        break;
      default:
        analyze_instance_tree(xmlInstanceElement.getChildren(), list); // recursive
        break;
      }
    }
  }


  private void analyze_dimension(Instance inst, Collection list) {
    // Without a dimensional instance, dimension and member elements do not count as used, so they
    // escape 6.10.1 to 6.10.3.
    if (dimInstance == null) { return; }
    
    DimensionalContextList contexts =
      dimInstance.getDimensionalContexts();
    int num = contexts.size();
    for (int i = 0; i < num; i++) {
      DimensionalContext context = contexts.get(i);
      ContextSubElementList segmentElements = context.getSegmentElements();

      ElementDecl dimensionItemDecl;
      ElementDecl domainMemberDecl;
      // Segment
      int segmentElemNum = segmentElements.size();
      for (int j = 0; j < segmentElemNum; j++) {
        ExplicitMemberElement member = null;
        TypedMemberElement member2 = null;
        ContextSubElement segmentElem = segmentElements.get(j);        

        ContextSubElementType type = segmentElem.getType();
        // An explicit member adds both its dimension and its domain member. A typed member adds
        // only the dimension, since its value is not an element declaration.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {

          member = (ExplicitMemberElement)segmentElem;
          dimensionItemDecl 
            = member.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }
          domainMemberDecl 
            = member.getDomainMemberDecl();
          if (!list.contains(domainMemberDecl)) {
            list.add(domainMemberDecl);
          }

        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {

          member2 = (TypedMemberElement)segmentElem;
          dimensionItemDecl 
            = member2.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }

        }
      }

      ContextSubElementList scenarioElements = context.getScenarioElements();
      // Scenario
      int scenarioElemNum = scenarioElements.size();
      // The scenario is handled the same way as the segment, so members in either place count as
      // used.
      for (int j = 0; j < scenarioElemNum; j++) {
        ContextSubElement scenarioElem = scenarioElements.get(j);        

        ExplicitMemberElement member = null;
        TypedMemberElement member2 = null;

        ContextSubElementType type = scenarioElem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {

          member = (ExplicitMemberElement)scenarioElem;
          dimensionItemDecl 
            = member.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }
          domainMemberDecl 
            = member.getDomainMemberDecl();
          if (!list.contains(domainMemberDecl)) {
            list.add(domainMemberDecl);
          }

        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {          

          member2 = (TypedMemberElement)scenarioElem;
          dimensionItemDecl 
            = member2.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }

        }
      }
    }
  }


  private void analyze_label(Instance inst, Collection list, List languageList) {

    LabelLink labelLink = inst.getTaxonomySet().getLabelLink();

    Iterator elemDeclList = list.iterator();
    while (elemDeclList.hasNext()) {
      ElementDecl elemDecl = (ElementDecl)elemDeclList.next();
      // The null filters fetch every label of the element, whatever its link role, arcrole, label
      // role or language.
      LinkModelList models = labelLink.getResourceModels
        (elemDecl, resResolvingOrderingFilter, null, null, null, null);
      int modelNum = models.size();
      for (int i = 0; i < modelNum; i++) {
        ResourceLinkModel rm = (ResourceLinkModel)models.get(i);
        String language = 
          ((Label)rm.getResource()).getLanguage();
        // Each language is recorded once, so the 6.10.2 language loop does not repeat a language.
        if (!languageList.contains(language)) {
          languageList.add(language);
        }
      }
    }
  }



  /**
   * Check EDGAR FIling Manual rule: 6.10.5.
   */
  private boolean checkEM_6_10_5(Instance inst) {

    boolean valid_flag = true;

    // get extension label linkbase list
    List linkbaseList = 
      getExtensionLinkbases((short)4, inst);

    int num = linkbaseList.size();
    for (int i = 0; i < num; i++) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      // The loop does not stop at the first failing linkbase, so every extension label linkbase is
      // checked and reported.
      if (checkEM_6_10_5_sub(linkbase, inst) == false) {
        valid_flag = false;
      }
    }
    return valid_flag;
  }

  private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance inst) {
    
    boolean valid_flag = true;

    XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
    int xlinkDeclNum = xlinkDeclList.size();
    for (int i = 0; i < xlinkDeclNum; i++) {
      LinkInformationList linkInformationList 
        = xlinkDeclList.get(i).getLinkInformationList();
      int linkInforNum = linkInformationList.size();
      for (int j = 0; j < linkInforNum; j++) {
        LinkInformation linkInfor 
          = linkInformationList.get(j);
        String destLocRole = linkInfor.getDestLocator().getRole();
        // Only arcs whose destination locator has the documentation role are checked here. Other
        // label roles pass.
        if ("http://www.xbrl.org/2003/role/documentation".equals(destLocRole)) {
          Anchor anchor = linkInfor.getSrcLocator()
            .getReferencedAnchor();
          // Locators pointing at anything other than an element declaration are ignored.
          if (anchor instanceof ElementDecl) { 
            ElementDecl elemDecl = (ElementDecl)anchor;
            // Documentation for an element outside the instance's extension schemas breaks 6.10.5.
            // The linkbase is attached to the error so it can be located.
            if (!isExtensionSchema
                (elemDecl.getOwnerXMLSchema(), inst)) {
              valid_flag = false;
              String qname = getElementDeclQName(elemDecl);
              reportError("6.10.5", 
                          "A label linkbase must not have a definition " +
                          "for an element defined in a standard taxonomy.",
                          MessageCreator.createMessage
                          ("edgarManual.err6_10_5", 
                           new String[] {qname, 
                                         URIUtils.getUnescapedSystemId
                                         (linkbase.getSystemId())}),
                          new Linkbase[] {linkbase},
                          1);
            }
          }
        }
      }
    }
    return valid_flag;
  }


	/**
	 * Checks extension labels for 6.10.6 and 6.10.8. It returns true at once when all three flags
	 * are false.
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean chk6, boolean chk7, boolean chk8) {
		if(!(chk6 || chk7 || chk8))return true;
		boolean ok = true;
		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchors = labelLink.getAnchors();
		int anchorLen = anchors.size();
		for(int i=0;i<anchorLen;i++) {
			LinkModelList labels = labelLink.getResourceModels(anchors.get(i), resResolvingOrderingFilter, null, null, null, null);
			int labelLen = labels.size();
			for(int j=0;j<labelLen;j++) {
				ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(j);
				LinkInformation info = labelModel.getLinkInformation();
				// Only labels whose owner document is in extensionLabelLinkbaseList are checked,
				// so that list must be filled before this runs.
				if(extensionLabelLinkbaseList.contains(info.getOwnerDocument())) {//if this is a extension label
					String str = ((Label)labelModel.getResource()).getLabelElementsAsString();
					if(str != null && str.length()>0){
						// Documentation-role labels are exempt from 6.10.6 only; they still go
						// through the 6.10.8 checks below.
						if(!"http://www.xbrl.org/2003/role/documentation".equals(info.getDestLocator().getRole()) && chk6) {//it must meet the rule 6.10.6
							// Text of 511 characters or more is reported only as too long, and its
							// characters and spacing are not examined.
							if(str.length()<511) {
								int len = str.length();
								for(int k=0;k<len;k++) {
									char ch = str.charAt(k);
									// Any character above 127 counts as non-ASCII. The inner break
									// stops at the first offending character, so each label gets
									// at most one such report.
									if(ch == '<'|| ch > 127) {
										ok = false;
										reportError(
												"6.10.6",
												"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
												MessageCreator.createMessage(
														"edgarManual.err6_10_6_specialchar",
														new String[] { str }),
												new LinkModel[] { info.getOwnerLinkModel() },
												1);
										//don't serial reporting
										break;
									}
								}
								// CR, LF and tab become spaces first, so any pair of XML
								// whitespace characters is caught by the two-space pattern. For
								// example "a\t b" becomes "a  b" and matches.
								String str2 = str.replaceAll("[\\r\\n\\t]", " ");
								if(str2.matches(".*  .*")) {
									ok = false;
									reportError(
											"6.10.6",
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
											MessageCreator.createMessage(
													"edgarManual.err6_10_6_consecutivespaces",
													new String[] { str }),
											new LinkModel[] { info.getOwnerLinkModel() },
											1);
									//reported once for this label
								}
							}else {
								ok = false;
								reportError(
										"6.10.6",
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_6_toolong",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}
						}

						if(chk8) {//check rule 6.10.8
							char ch;
							// Safe because the empty-string case is excluded above, so both the
							// first and last characters exist.
							ch= str.charAt(0);
							if(ch=='\t' || ch=='\n' || ch=='\r' || ch==' ') {
								//preceding whitespace
								ok = false;
								reportError(
										"6.10.8",
										"The text of link:label must not have leading or trailing XML whitespace.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_8_pred",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}

							ch= str.charAt(str.length()-1);//last character
							if(ch=='\t' || ch=='\n' || ch=='\r' || ch==' ') {
								//following whitespace
								ok = false;
								reportError(
										"6.10.8",
										"The text of link:label must not have leading or trailing XML whitespace.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_8_follow",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
			}
		}
		return ok;
	}


	/**
	 * Rules that cannot be tested are reported at level 3 with no objects attached and always
	 * return true, so they never fail the result.
	 */
	private boolean checkEM_6_11_1(Instance instance) {
		//Assign a label of an element used in an instance the same
		//text as the corresponding line item in the original HTML/ASCII document.
		reportError(
				"6.11.1",
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_2(Instance instance) {
		reportError(
				"6.11.2",
				"Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_3(Instance instance) {
		reportError(
				"6.11.3",
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_4(Instance instance) {
		reportError(
				"6.11.4",
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_5(ElementDecl decl) {
		boolean ok = true;
		if(!decl.isMonetaryItemDecl()){
			return true;
		}
		if(decl.getBalance() != null) {
			return true;
		}
		// Passes if at least one documentation-role label is reached through concept-label arcs.
		// Only monetary items without a balance attribute get this far.
		LinkModelList labels = decl.getResourceLinkModels(
				(short) 4, resResolvingFilter, null,
				"http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation",
				null);
		if(labels.size()!=0) {
			return true;
		}
		ok = false;
		reportError(
				"6.11.5",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
				MessageCreator.createMessage(
						"edgarManual.err6_11_5",
						new String[] { getElementDeclQName(decl) }),
				new ElementDecl[] { decl }, 1);
		return ok;
	}


	private boolean checkEM_6_11_6(Instance instance) {
		reportError(
				"6.11.6",
				"Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_7(Instance instance) {
		reportError(
				"6.11.7",
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_11_8(Instance instance) {
		reportError(
				"6.11.8",
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	/**
	 * Always returns true, so 6.11.9 findings never fail the result. With no ERXL and no
	 * load-failure message, nothing is reported.
	 */
	private boolean checkEM_6_11_9(Instance instance) {
		if(this.erxl!=null) {

			XBRLDocumentList xdList = this.getAllLinkbases(
					instance.getTaxonomySet(), (short) 4);
			int xdLen = xdList.size();
			for(int i=0;i<xdLen;i++) {
				Linkbase linkbase = (Linkbase)xdList.get(i);
				//extension label linkbases are allowed
				if(extensionLabelLinkbaseList.contains(linkbase)) {
				}else if(isAdditionalLinkbase(instance, linkbase)) {
				//additional linkbases are allowed
				}else if(erxl.containsSystemId(linkbase.getSystemId())) {
				//linkbases listed in the ERXL are allowed
				}else {
					reportError(
							"6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.warning6_11_1",
											new String[] {
												URIUtils
												.getUnescapedSystemId(linkbase
														.getSystemId()) }),
												new Object[] { linkbase }, 1);
				}
			}
		}else if(this.erxlLoadFailedMessage!=null) {
			reportError(
					"6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null, 2);
		}
		return true;
	}



	private boolean checkEM_6_12_2(Instance instance) {//presentation,Relation
		boolean ok = true;
		//Test all effective presentation relationships in the same base set with the same source element for distinct values of the order attribute.
		XBRLResultSet exceptResult = this.executeQuery("select xlinkrole, parentelement, linkorder from presentation "
				+ "except all select distinct xlinkrole, parentelement, linkorder from presentation");
		if(exceptResult != null) {
			Set hashSet = new HashSet();
			while(exceptResult.next()) {//group by base set and source element
				ok = false;
				// The result column holds the Arc object rather than a plain value, and the link
				// model, role, source and order all come from that arc.
				Arc arc = (Arc)exceptResult.getObject("linkorder");

				RelationLinkModel linkModel = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl from = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				double orderValue = arc.getOrder();

				XBRLResultSet sameMemberRS = this.executeQueryWithWhere("select linkorder from presentation", exceptResult);

				List list = new ArrayList();
				boolean hasDup = false;
				while(sameMemberRS.next()) {
					LinkModel linkModel2 = getLinkModelFromArc((Arc)sameMemberRS.getObject("linkorder"));
					list.add(linkModel2);
					// Rows of the same group seen earlier put their arcs in hashSet. The first
					// member found there marks the group as already reported, so it is skipped and
					// each group gets one report.
					if(hashSet.contains(linkModel2) ) {//group already reported
						hasDup = true;
						break;
					}
					hashSet.add(linkModel2);
				}

				if(hasDup) {
					continue;
				}
				reportError(
						"6.12.2",
						"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
						MessageCreator.createMessage(
								"edgarManual.err6_12_2",
								new String[] { role, getElementDeclQName(from), String.valueOf(orderValue) }),
						list.toArray(),
						1);
			}
		}
		return ok;
	}


	/**
	 * hashSet starts with the elements gathered from the instance tree and its dimensions. Each
	 * element that is a source or target of a presentation row is removed, and whatever is left
	 * breaks 6.12.3.
	 */
	private boolean checkEM_6_12_3(Instance instance) {//for presentation and instance
		boolean ok = true;
		Set hashSet = new HashSet();
		this.analyze_instance_tree(instance.getChildren(), hashSet);
		this.analyze_dimension(instance, hashSet);

		XBRLResultSet xrs = this.executeQuery("select distinct parentelement, element from presentation");
		if(xrs != null) {
			while(xrs.next()) {
				ElementDecl ed = (ElementDecl)xrs.getObject("element");
				hashSet.remove(ed);
				ed = (ElementDecl)xrs.getObject("parentelement");
				hashSet.remove(ed);
			}

			// If the query returns null, nothing is removed or reported and the result is true.
			if(!hashSet.isEmpty()) {
				ok = false;
				List list = new ArrayList(hashSet);
				// Sorting by id keeps the report order stable between runs; elements without an id
				// come first.
				Collections.sort(list, new Comparator(){
					public int compare(Object o1, Object o2) {

						ElementDecl e1 = (ElementDecl)o1;
						ElementDecl e2 = (ElementDecl)o2;
						String id1 = e1.getId();
						String id2 = e2.getId();
						if(id1==null) {
							return -1;
						}
						if(id2==null) {
							return 1;
						}
						return(id1.compareTo(id2));
					}
				});
				int len = list.size();
				for(int i=0;i<len;i++) {
					ElementDecl ed = (ElementDecl)list.get(i);
					reportError(
							"6.12.3",
							"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage(
									"edgarManual.err6_12_3",
									new String[] { getElementDeclQName(ed) }),
							new Object[] { ed }, 1);

				}
			}
		}

		return ok;
	}


	private boolean checkEM_6_12_4(Instance instance) {//presentation
		boolean ok = true;
		// Starts one walk per root presentation link, each with a fresh stack. Every root is
		// checked even after one has failed.
		LinkList links = instance.getTaxonomySet().getRootPresentationLinks();
		int len = links.size();
		for(int i=0;i<len;i++) {
			PresentationLink link = (PresentationLink)links.get(i);
			Stack stack = new Stack();

			if(!this.checkEM_6_12_4_sub(link, stack)) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Walks depth-first. The stack holds the anchors on the current path, and an anchor already on
	 * it means a cycle, so that branch ends as passing.
	 */
	private boolean checkEM_6_12_4_sub(PresentationLink link, Stack stack) {
		if(stack.contains(link.getAnchor())) return true;
		stack.push(link.getAnchor());
		boolean ok = true;
		LinkModelList children = link.getChildModels(relDoNothingFilter, null, null);
		int len = children.size();
		for(int j=0;j<len;j++) {
			RelationLinkModel model = (RelationLinkModel)children.get(j);
			PresentationArc arc = (PresentationArc)model.getLinkInformation().getArc();
			RelationLink link2 = model.getChildRelationLink();

			// Only a null preferredLabel skips the check. Any other value is looked up as a label
			// role on the target element.
			String polarity = arc.getPreferredLabel();
			if(polarity!=null) {
				ElementDecl ed = (ElementDecl)link2.getAnchor();
				boolean engishLabel = false;
				LinkModelList labels = ed.getResourceLinkModels(
						(short) 4, resResolvingFilter, null,
						"http://www.xbrl.org/2003/arcrole/concept-label",
						polarity, null);
				int len2 = labels.size();
				for(int k=0;k<len2;k++) {
					ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(k);
					String lang = labelModel.getResource().getLanguage();
					// Any language starting with "en" counts, for example "en" or "en-US". A label
					// with no language never satisfies the rule.
					if(lang != null && lang.startsWith("en")) {
						engishLabel = true;
						break;
					}
				}
				if(!engishLabel) {
					ok = false;
					String str = this.getElementDeclQName((ElementDecl)link2.getAnchor());
					reportError(
							"6.12.4",
							"If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_12_4",
									new String[] { polarity, str }),
							new Object[] { link2.getAnchor(), polarity }, 1);
				}
			}
			if(!checkEM_6_12_4_sub((PresentationLink)link2,  stack)) {
				ok = false;
			}
		}
		// Popping on the way out lets the same anchor be visited again under other branches; only
		// repeats on the current path are cut.
		stack.pop();
		return ok;
	}


	private boolean checkEM_6_12_5(Instance instance) {
		boolean ok = true;
		/*
		 * Presentation relationships to elements used in facts that occur more than once
		 * in the same base set with the same source element and the same preferredLabel.
		 */
		XBRLResultSet exceptResult = this.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation "
				+ "where element in (select distinct element from fact) "
				+ "except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(exceptResult != null) {
			while(exceptResult.next()) {//group by base set and source element
				ok = false;

				Arc arc = (Arc)exceptResult.getObject("preferredlabel");
				RelationLinkModel linkModel = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl from = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				ElementDecl to = (ElementDecl)linkModel.getChildRelationLink().getAnchor();


				XBRLResultSet sameMemberRS = this.executeQueryWithWhere("select preferredlabel from presentation", exceptResult);

				List list = new ArrayList();
				while(sameMemberRS.next()) {
					list.add(this.getLinkModelFromArc((Arc)sameMemberRS.getObject("preferredlabel")));
				}

				reportError(
						"6.12.5",
						"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_5",
								new String[] { role, getElementDeclQName(from), getElementDeclQName(to) }),
								list.toArray(),
						1);
			}
		}
		return ok;
	}


	/**
	 * Reports every presentation linkbase in the DTS that is neither an
	 * extension presentation linkbase, nor an additional linkbase, nor
	 * listed in the ERXL.
	 * @param instance
	 * @return false if such a linkbase was found
	 */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ok = true;
		// Without an ERXL no linkbase can be judged, so the check passes and only the load-failure
		// message, if any, is reported.
		if(this.erxl==null) {
			if(this.erxlLoadFailedMessage!=null) {
				reportError(
						"6.13.1",
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null, 2);
			}
			return true;
		}
		XBRLDocumentList xdList = this.getAllLinkbases(
				instance.getTaxonomySet(), (short) 1);
		int xdLen = xdList.size();
		for(int i=0;i<xdLen;i++) {
			Linkbase linkbase = (Linkbase)xdList.get(i);
			//extension presentation linkbases are allowed
			if(extensionPresentationLinkbaseList.contains(linkbase)) {
				continue;
			}else if(isAdditionalLinkbase(instance, linkbase)) {
			//additional linkbases are allowed
				continue;
			}else if(erxl.containsSystemId(linkbase.getSystemId())) {
			//linkbases listed in the ERXL are allowed
				continue;
			}else {
				ok = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
							"edgarManual.err6_13_1",
							new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);
			}
		}

		return ok;
	}


	private boolean checkEM_6_13_2(Instance instance) {
		//The element of every fact in an instance must participate in
		//an effective presentation relationship in a base set whose xlink:role
		//attribute corresponds to the location of the fact in the original HTML/ASCII
		//document.
		reportError(
				"6.13.2",
				"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_13_3(Instance instance) {
		reportError(
				"6.13.3",
				"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_13_4(Instance instance) {
		reportError(
				"6.13.4",
				"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	
	/**
	 * Checks EM Rule 6.14.3: "The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute."
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		boolean valid = true;
		// extensionCalculationLinkbaseList starts out null and must be filled before this check
		// runs.
		int size = extensionCalculationLinkbaseList.size();
		for (int i=0; i<size; i++) {
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
			int sizeXL = xLinkDecls.size();
			for (int k=0; k<sizeXL; k++) {
				XLinkDecl xLinkDecl = xLinkDecls.get(k);
				LinkInformationList linkInformations = xLinkDecl.getLinkInformationList();
				int size2 = linkInformations.size();
				for (int j=0; j<size2; j++) {
					LinkInformation info = linkInformations.get(j);
					Arc arc = info.getArc();
					if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(arc.getArcrole())) continue;
					// Arcs rejected by isEffectualLinkInformation, and prohibiting arcs, are
					// skipped before any period types are read.
					if (!isEffectualLinkInformation(info)) continue;
					if ("prohibited".equals(arc.getUse())) continue;
					RelationLinkModel relationModel = (RelationLinkModel)info.getOwnerLinkModel();
					ElementDecl source = (ElementDecl)relationModel.getParentRelationLink().getAnchor();
					ElementDecl target = (ElementDecl)relationModel.getChildRelationLink().getAnchor();
					// The comparison happens only when the source declares a periodType. A source
					// without one passes whatever the target has. A target without one, paired
					// with a source that has one, is reported.
					if (source.getPeriodType()!=null && !source.getPeriodType().equals(target.getPeriodType())) {
						valid = false;
						String linkRole = xLinkDecl.getRole();
						String[] args = new String[3];
						args[0] = linkRole;
						args[1] = getElementDeclQName(source);
						args[2] = getElementDeclQName(target);						
						reportError(
							"6.14.3",
							"The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.",
							MessageCreator.createMessage("edgarManual.err6_14_3", args),
							new Object[]{relationModel},
							1
						);
					}
				}
			}
		}
		return valid;
	}

	
	/**
	 * Checks EM Rules 6.14.4, 6.14.5:<br>
	 * 6.14.4: "There must be no directed cycles in effective relationships having 
	 * Arcrole 'http://www.xbrl.org/2003/role/summation-item'."<br>
	 * 6.14.5: "If an instance contains nonempty facts for the source and target of an effective calculation 
	 * relationship, then at least one effective presentation relationship that the source and target appear in 
	 * (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any 
	 * other elements that share a single extended link."
	 */
  private boolean checkEM_6_14_4__5(Instance instance, boolean check644, boolean check645) {
  	boolean valid = true;
  	Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
  	// check the relationships in every relationship link in the taxonomy set
	  Set elementDeclsInRelationLink = new HashSet();
  	String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
  	for (String role : roles) {
  		boolean hasCycle = getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2,
  				role, "http://www.xbrl.org/2003/arcrole/summation-item", elementDeclsInRelationLink, elementDeclsUsedInInstance);
  		// The cycle search runs for every role even when only 6.14.5 is requested. Only the report
  		// depends on check644.
  		if (check644 && hasCycle) {
  			valid = false;
  			String[] args = new String[]{role};
  			reportError(
    			"6.14.4",
    			"There must be no directed cycles in effective relationships having arc role " + 
					"http://www.xbrl.org/2003/role/summation-item",
    			MessageCreator.createMessage("edgarManual.err6_14_4", args),
					new Object[] { role },
    			1
    		);
  		}
  		// The set is reused for each role and emptied here, so one role's members do not carry
  		// into the next.
  		elementDeclsInRelationLink.clear();
  	}
  	if (check645) {
  		List list = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, 
  				"http://www.xbrl.org/2003/arcrole/summation-item");
  		// a (work) set for storing link role values
  		Set roleSet = new HashSet();
			int size = list.size();
			for (int i=0; i<size; i++) {
				RelationLinkModel model = (RelationLinkModel)list.get(i); 
				ElementDecl source = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl target = (ElementDecl)model.getChildRelationLink().getAnchor();
				// A pair is skipped unless both declarations back at least one UserElement in the
				// instance. The element's value is not examined.
				if (!elementDeclsUsedInInstance.contains(source) || !elementDeclsUsedInInstance.contains(target)) continue;
				boolean presentationFound = false;
				// 0. (work) collect link role values of the relationship to the target
				LinkModelList toParents = target.getParentRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				// roleSet holds the role of every presentation link the target takes part in, as
				// parent or as child. The source then passes if it appears in any of those roles,
				// in either direction. Matching is by role value alone.
				roleSet.clear();
				int count = toParents.size();
				for (int j=0; j<count; j++) {
					String itRole = toParents.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					// Links without a role are never added, so they can never satisfy the check.
					if (itRole!=null) roleSet.add(itRole);
				}
				LinkModelList toChilds = target.getChildRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				count = toChilds.size();
				for (int j=0; j<count; j++) {
					String itRole = toChilds.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (itRole!=null) roleSet.add(itRole);
				}
				// 1.A. check an effective presentation relationship between the source and the target
				LinkModelList fromParents = source.getParentRelationLinkModels((short) 1, 
						relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				count = fromParents.size();
				for (int j=0; j<count; j++) {
					String itRole = fromParents.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (itRole!=null && roleSet.contains(itRole)) {
						presentationFound = true;
						break;
					}
				}
				// 1.B. check an effective presentation relationship even if in the opposite direction
				if (!presentationFound) {
					LinkModelList fromChilds = source.getChildRelationLinkModels((short) 1, 
							relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					count = fromChilds.size();
					for (int j=0; j<count; j++) {
						String itRole = fromChilds.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (itRole!=null && roleSet.contains(itRole)) {
							presentationFound = true;
							break;
						}
					}
				}
				if (!presentationFound) {
					valid = false;
					String[] args = new String[3];
					args[0] = model.getLinkInformation().getOwnerXLinkDecl().getRole();
					args[1] = getElementDeclQName(source);
					args[2] = getElementDeclQName(target);					
					reportError(
						"6.14.5",
						"If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
						MessageCreator.createMessage("edgarManual.err6_14_5", args),
						new Object[] { model }, // could be many...
						1
					);
				}	
			}
  	}
  	return valid;
  }

	
	/**
	 * Returns a list of RelationLinkModels from a taxonomy set without cyclic relationship and filtered by the given arcrole.
	 */
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linktype, String arcrole) {
		List list = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, linktype);
		Set visitedLinkInformations = new HashSet();
		// Any other link type yields an empty list.
		if (linktype == 1
				|| linktype == 2
				|| linktype == 3) {
			// from every role value
			int rcount = roles.length;
			for (int j=0; j<rcount; j++) {
				LinkList list0 = taxonomySet.getRootRelationLinks(linktype, relResolvingFilter, roles[j], arcrole);
				// from every root
				int count = list0.size();
				for (int i=0; i<count; i++) {
					// Each root gets a fresh path stack, while the visited-arc set carries over.
					getChildModelsRecursive(list, (RelationLink)list0.get(i), roles[j], new Stack(), visitedLinkInformations);
				}
			}
		}
		return list;
	}

  
  /**
   * Adds to list every relationship reachable below link in linkRole, depth first, each arc once.
   */
  private void getChildModelsRecursive(List list, RelationLink link, String linkRole, Stack nodeStack, Set visitedLinkInformations) {
  	// Descent stops at an anchor already on the current path, so a cyclic network ends instead of
  	// recursing forever.
  	if (nodeStack.contains(link.getAnchor())) return;
  	nodeStack.push(link.getAnchor());
		LinkModelList children = link.getChildModels(relResolvingFilter, linkRole, null); 
		int count = children.size();
		for (int i=0; i<count; i++) {
		  // check if the same arc has already been included instead of the node identity 
		  // because more than one arc can connect two nodes.
			RelationLinkModel model = (RelationLinkModel)children.get(i);
			// The visited set is shared by every root and every role, so an arc reachable from
			// several roots is listed only once.
			if (visitedLinkInformations.contains(model.getLinkInformation())) continue;
			visitedLinkInformations.add(model.getLinkInformation());
			list.add(model);
  		getChildModelsRecursive(list, model.getChildRelationLink(), linkRole, nodeStack, visitedLinkInformations);
		}
		nodeStack.pop();
  }


	/**
	 * Collects the declaration of every UserElement in the instance, each declaration once.
	 */
	private Set getElementDeclsUsedInInstance(Instance instance) {
  	final Set result = new HashSet();
  	instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement e) {
				if (e instanceof UserElement) {
					result.add(((UserElement)e).getElementDecl());
				}
				// Returning false keeps the filter's own result empty. The declarations are
				// gathered only through the side effect on result.
				return false;
			}
  	});
  	return result;
	}


	/**
	 * Stores every direct member of a unique relationship in a linkrole and 
	 * in a linkbase into <code>result</code>. Returns true if a cycle was found.
	 */
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String linkRole, String arcrole, 
			Set result, Set elementDeclsUsedInInstance) 
	{
		// These are the roots for the link type across all roles. The role and arcrole apply only
		// when their child models are fetched.
		LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkType);
		boolean hasCycle = false;
		Stack stack = new Stack();
		int size0 = rootRelationLinks.size();
		for (int i=0; i<size0; i++) {
			LinkModelList childModels = ((RelationLink)rootRelationLinks.get(i)).getChildModels(relResolvingFilter, linkRole, arcrole);
			int size = childModels.size();
			for (int j=0; j<size; j++) {
				// The path stack is cleared for each top-level relationship. A cycle therefore
				// means a repeat on one path, not an element reached twice from different roots.
				stack.clear();
				// The non-short-circuit | keeps recursing into every child even after a cycle was
				// found, so result still receives every pair. With || the remaining subtrees would
				// be skipped once hasCycle is true.
				hasCycle = hasCycle | getElementDeclsInRelationLinkSub((RelationLinkModel)childModels.get(j), linkRole, 
						arcrole, result, elementDeclsUsedInInstance, stack);
			}
		}
		return hasCycle;
	}

	
	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel model, String linkRole, String arcrole, 
			Set result, Set elementDeclsUsedInInstance, Stack stack) 
	{
		// A cycle is a child anchor already on the current path. The method returns before the
		// push, so no pop is owed. The root's parent anchor is never pushed, so A to B to A is
		// reported when B comes round again, not when A does.
		if (stack.contains(model.getChildRelationLink().getAnchor())) return true;
		stack.push(model.getChildRelationLink().getAnchor());
		ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a null set every visited pair is collected. Otherwise a pair is kept only when both
		// ends are used in the instance.
		if (elementDeclsUsedInInstance!=null) {
			if (elementDeclsUsedInInstance.contains(parent) && elementDeclsUsedInInstance.contains(child)) {
				result.add(parent);
				result.add(child);
			}
		} else {
			result.add(parent);
			result.add(child);
		}
		LinkModelList childModels = model.getChildRelationLink().getChildModels(relResolvingFilter, linkRole, arcrole);
		boolean hasCycle = false;
		int size = childModels.size();
		for (int k=0; k<size; k++) {
			hasCycle = hasCycle | getElementDeclsInRelationLinkSub((RelationLinkModel)childModels.get(k), linkRole, 
				arcrole, result, elementDeclsUsedInInstance, stack);
		}
		stack.pop();
		return hasCycle;
	}
	

	/**
	 * Checks EM Rule 6.15.1:<br>
	 * "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance."
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		// Without a loaded ERXL list the rule cannot be checked. The load failure, if one was
		// recorded, is reported at level 2, and the rule counts as passed.
		if (erxl==null) {
			if (erxlLoadFailedMessage!=null) {
				reportError(
						"6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
					);
			}
			return true;
		}
		boolean valid = true;
		XBRLDocumentList calcLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int size = calcLinkbases.size();
		for (int i=0; i<size; i++) {
			Linkbase linkbase = (Linkbase)calcLinkbases.get(i);
			// Extension calculation linkbases are exempt. Any other linkbase must be an additional
			// linkbase or have its system id in the ERXL list; otherwise it is reported.
			if (!extensionCalculationLinkbaseList.contains(linkbase)) { // standard taxonomy linkbases
				if (!isAdditionalLinkbase(instance, linkbase) && !erxl.containsSystemId(linkbase.getSystemId())) {
					valid = false;
					reportError(
						"6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
						new Linkbase[]{linkbase},
						1
					);
				}	
			}
		}
		return valid;
	}

	/**
	 * Checks EM Rule 6.15.2
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		// This rule cannot be checked from the instance. It is always reported at level 3 as a
		// manual check and never fails validation.
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3
		);
		return true;
	}

	
	/**
	 * Checks EM Rule 6.15.3
	 * "If a footnote in the original HTML/ASCII document contains alternate line items 
	 * that sum to the same total amount, then the XBRL instance document for that footnote 
	 * must have calculation relationships for the original and alternate line items in distinct base sets."
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		// As with 6.15.2, this is always reported at level 3 as a manual check and never fails
		// validation.
		reportError(
				"6.15.3",
				"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
			);
			return true;
	}


	/**
	 * 6.15.4: "A fact in an instance whose element is the source of an effective calculation relationship 
	 * in the instance DTS should not have the same calculation relationship target in more than one base set."
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		XBRLResultSet results = executeQuery(
				"select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element"
			);
		boolean valid = true;
		// A null result set leaves the rule passed.
		if (results != null) {
			List roleList = new ArrayList(5);
			ElementDecl last_ed0 = null;
			ElementDecl last_ed = null;
			while (results.next()) {
				ElementDecl ed0 = (ElementDecl)results.getObject("parentelement");
				ElementDecl ed = (ElementDecl)results.getObject("element");
				String role = results.getString("xlinkrole");
				// Rows arrive ordered by parentelement and then element, so all roles of one
				// source/target pair are adjacent. A change in either declaration, compared by
				// reference, closes the previous group. For rows (A,B,r1), (A,B,r2), (A,C,r1), the
				// A/B group holds two roles and is reported, while A/C holds one and is not.
				if (last_ed0 != ed0 || last_ed != ed) {
					if (roleList.size() > 1) {
						valid = false;
						reportError_6_15_4(roleList, last_ed0, last_ed);
					}
					last_ed0 = ed0;
					last_ed = ed;
					roleList.clear();
					roleList.add(role);
				} else {
					roleList.add(role); // ed0 == last_ed0 && ed == last_ed
				}
			}
			// The last group has no following row to close it, so it is checked here, after the
			// loop.
			if (roleList.size() > 1) {
				valid = false;
				reportError_6_15_4(roleList, last_ed0, last_ed);
			}
		} // end if (results != null)
		return valid;
	}

	
	/**
	 * Reports one 6.15.4 error for a source/target pair. It lists the pair's roles in query order,
	 * with a matching relationship model for each.
	 */
	private void reportError_6_15_4(List roleList, ElementDecl from, ElementDecl to) {
		// An entry stays null when no summation-item link in that role reaches to. The error is
		// reported anyway.
		RelationLinkModel[] models = new RelationLinkModel[roleList.size()];
		StringBuffer buf = new StringBuffer();
		int k = roleList.size();
		for (int i=0; i<k; i++) {
			String role = (String)roleList.get(i);
			if (i>0) buf.append(", ");
			buf.append("'").append(role).append("'");
			// search for a RelationLink with the same 'to' and link role
			LinkModelList links = from.getChildRelationLinkModels(
						(short) 2,
						relResolvingOrderingFilter,
						role, 
						"http://www.xbrl.org/2003/arcrole/summation-item"
					);
			int linkCount = links.size();
			for (int j=0; j<linkCount; j++) {
				RelationLinkModel m = (RelationLinkModel)links.get(j);
				// Anchors are compared by reference, the same identity the grouping in
				// checkEM_6_15_4 relies on.
				if (m.getChildRelationLink().getAnchor()==to) {
					models[i] = m;
					break;
				}
			}
		}
		String[] args = new String[] {buf.toString(), getElementDeclQName(from), getElementDeclQName(to)}; 
		reportError(
				"6.15.4",
				"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4", args),
				models,
				1
			);
	}

	
	/** 
	 * Checks EdgarFilerManual Rule 6.16.2<br/>
	 * Reports every axis defined in the extension taxonomy that has a dimension-domain 
	 * relationship but no dimension-default relationship, and every such axis that has 
	 * more than one dimension-default relationship.
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		// 1) Query for all parents of 'http://xbrl.org/int/dim/arcrole/dimension-domain' 
		//    that have no 'http://xbrl.org/int/dim/arcrole/dimension-default'.
		boolean valid = true;
		XBRLResultSet results = executeQuery(
			"select distinct parentelement from definition where" +
			" parentelement in " +
			" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain')" +
			" and not (parentelement in " +
			" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))"
		);
		ElementDecl parentDecl;
		
		if (results != null) {
			while (results.next()) {
				parentDecl = (ElementDecl)results.getObject("parentelement");
				// The query spans the whole DTS. Only axes with a dimension-domain or
				// dimension-default arc in an extension definition linkbase are reported.
				if (!isAxisDefinedInExtendedTaxonomy(parentDecl)) continue;
				// validation error						
				valid = false;
				reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", 
								new String[]{ getElementDeclQName(parentDecl) }),
						new Object[] { parentDecl },
						1
					);
			}
		}
		// 2) Query for all 'http://xbrl.org/int/dim/arcrole/dimension-default'.
		//    Each axis defined in the extension taxonomy must have only one default.
		results = executeQuery(
				"select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'"
			);
		if (results != null) {
			Set defaultAxes = new HashSet();
			Set manyDefaultAxes = new HashSet();
			while (results.next()) {
				parentDecl = (ElementDecl)results.getObject("parentelement");
				// An axis already reported for several defaults is skipped, so it is reported once
				// however many default rows it has. With three rows, the first is recorded, the
				// second is reported and the third is skipped.
				if (manyDefaultAxes.contains(parentDecl)) continue;
				if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
					if (defaultAxes.contains(parentDecl)) { 
						manyDefaultAxes.add(parentDecl);
						valid = false;
						reportError(
								"6.16.2",
								"Reserved.",
								MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", 
										new String[]{ getElementDeclQName(parentDecl) }),
								new Object[] { parentDecl },
								1
							);
					} else {
						defaultAxes.add(parentDecl);
					}
				}
			}
		}
		return valid;
	}

	
	/**
	 * Checks if the given ElementDecl has a dimension-domain or dimension-default relationship 
	 * defined in an extension definition linkbase.
	 * @param parent an ElementDecl to check the existence of its dimension definition.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl parent) {
		boolean isAxisDefinedInExtended = false;
		LinkModelList defs = parent.getChildRelationLinkModels(
												(short) 3,
												relResolvingFilter, 
												null,
												"http://xbrl.org/int/dim/arcrole/dimension-domain"
											);
		// Default arcs are searched only when no dimension-domain arc was found in an extension
		// linkbase.
		for (int j=0,k=defs.size(); j<k; j++) {
			XBRLDocument doc = defs.get(j).getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(doc)) {
				isAxisDefinedInExtended = true;
				break;
			}					
		}
		if (!isAxisDefinedInExtended) {
			defs = parent.getChildRelationLinkModels(
													(short) 3,
													relResolvingFilter, 
													null,
													"http://xbrl.org/int/dim/arcrole/dimension-default"
												);
			for (int j=0,k=defs.size(); j<k; j++) {
				XBRLDocument doc = defs.get(j).getLinkInformation().getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(doc)) {
					isAxisDefinedInExtended = true;
					break;
				}					
			}
		}
		return isAxisDefinedInExtended;
	}

	
	/** 
	 * Checks EdgarFilerManual Rule 6.16.3
	 * The target of a dimension-domain or dimension-default relationship must be a domain or member.
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean valid = true;
		XBRLResultSet results = executeQuery(
			"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition"
			+ " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain'"
			+ " or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
			+ " and (elementtypeuri != \\" + usTypeURI + "\\"
			+ " or elementtypename != 'domainItemType')"
		);

		if (results != null) {
			while (results.next()) {
				XBRLDocument doc = (XBRLDocument)results.getObject("linkbasesystemid");
				// Rows from other definition linkbases are ignored; only extension definition
				// linkbases are reported.
				if (!extensionDefinitionLinkbaseList.contains(doc)) continue;
				valid = false;
				ElementDecl childElement = (ElementDecl)results.getObject("element");
				String roleUri = results.getString("xlinkrole");
				String arcrole = results.getString("arcrole");
				LinkModel model = getLinkModelFromArc((Arc)results.getObject("arcrole"));
				String[] args = new String[] {
					roleUri, arcrole, getElementDeclQName(childElement)
				};
				reportError(
					"6.16.3",
					"The target of an effective relationship with an xlink:arcrole attribute "
					+ "equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' "
					+ "or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", args),
					new Object[]{model},
					1
				);
			}
		}
		return valid;
	}

	
	
	
	private boolean checkEM_6_16_4( Instance inst )
	{		
		boolean result = true;
		
		// With no dimensional instance there are no domains to walk, so the rule passes.
		if ( dimInstance == null )
			return true;
		
		DimensionItemList dimItemList = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
		Set dimMemberSet = new HashSet();
		DomainMember domMem;
		boolean localResult;
		
		for ( int i = 0, dimCount = dimItemList.size() ; i < dimCount ; i++ )
		{
			ExplicitDimensionItem exDimItem = (ExplicitDimensionItem) dimItemList.get( i );
			DimensionDomainRelationshipList domList = exDimItem.getDimensionDomainRelationships();
			for ( int j = 0, domListCount = domList.size(); j < domListCount; j++ )
			{	
				domMem = domList.get( j ).getDomainMember();		// Get the DomainMember
				localResult = checkEM_6_16_4_sub( domMem, dimMemberSet );
				if ( !localResult )
					reportError( "6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0."
							, MessageCreator.createMessage( "edgarManual.err6_16_4", new String[] { domMem.getXLinkRole() } ), new Object[] { domMem.getXLinkRole() }, 1 );
				// The visited set covers one dimension-domain relationship only; without clearing
				// it, members shared by separate domains would be reported as cycles.
				dimMemberSet.clear();
				
				result &= localResult;
			}
		}
		return result;
	}

	
	/**
	 * Depth-first walk that records every element reached from one domain root. Elements are never
	 * removed on the way back, so an element reached by two paths (a diamond, i.e. an undirected
	 * cycle) fails just like a directed cycle. Checking contains before adding also stops the
	 * recursion on a directed cycle.
	 */
	private boolean checkEM_6_16_4_sub( DomainMember domMem, Set dimMemberSet )
	{
		if ( dimMemberSet.contains( domMem.getElementDecl() ) )
			return false;
		
		dimMemberSet.add( domMem.getElementDecl() );
		
		DomainMemberList childDomMemList = domMem.getChildren();
		boolean result = true;
		for ( int i = 0, count = childDomMemList.size();  i < count;  i++ )
		{
			// The compound assignment always evaluates the call, so the walk still visits all
			// remaining children after a failure.
			result &= checkEM_6_16_4_sub( childDomMemList.get( i ), dimMemberSet );
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_16_5( Instance inst )
	{
		boolean result = true;
		
		// EXCEPT ALL removes one copy of each distinct (role, source) pair, so only the surplus
		// rows remain. Three "all" arcs from one source in one role leave two rows, and a unique
		// pair leaves none.
		XBRLResultSet allSet = executeQuery( "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement" );
		if ( allSet == null )
			return result;
		
		Set reportedSet = new HashSet();
		Object colValue;
		while ( allSet.next() )		// Each remaining row is a duplicate "all" relationship; report it once per link role and source element.
		{	
			// Any remaining row already means a duplicate, so the result fails even for a pair
			// that has already been reported.
			result = false;
			
			colValue = allSet.getString( "xlinkrole" );
			String linkRole = (String) colValue;
			colValue = allSet.getObject( "parentelement" );
			ElementDecl parentElem = (ElementDecl) colValue;
			
			// The key pairs the role with the element's identity hash, so the surplus rows of one
			// pair give a single report.
			String linkRoleAndParentElem = linkRole + " " + System.identityHashCode( parentElem );	
			
			if ( !reportedSet.contains( linkRoleAndParentElem ) )
			{
				reportedSet.add( linkRoleAndParentElem );
				
				reportError( "6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
						MessageCreator.createMessage( "edgarManual.err6_16_5", new String[] { linkRole, getElementDeclQName( parentElem ) } ) 
						, new Object[] { linkRole, parentElem }, 1 );
			}
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_16_6( Instance inst )
	{
		boolean result = true;
		
		Arc arc;
		RelationLinkModel linkModel;
		XBRLResultSet resultSet = executeQuery( "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'" );
		if ( resultSet == null )
		{
			return result;
		}
		
		while ( resultSet.next() )
		{
			Object colValue;
			colValue = resultSet.getObject( "arcrole" );
			arc = (Arc) colValue;
			linkModel = (RelationLinkModel) getLinkModelFromArc( arc );
			
			// Only the literal value "false" passes; an arc with no xbrldt:closed attribute gets
			// null here and is reported.
			if ( !"false".equals( arc.getUserAttrs().getValue( "http://xbrl.org/2005/xbrldt", "closed" ) ) )
			{
				result = false;
				String linkrole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl fromElem = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
				ElementDecl toElem = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
				
				reportError( "6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
						MessageCreator.createMessage( "edgarManual.err6_16_6", new String[] { linkrole, getElementDeclQName( fromElem ), getElementDeclQName( toElem ) } ) 
						, new Object[] { linkModel }, 1 );
			}
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_16_7( Instance inst )
	{
		if ( dimInstance == null )		// Without dimensional information there is nothing to check.
			return true;
		
		List allAxes;
		List negativeAxes = new ArrayList();
		List positiveAxes = new ArrayList();
		boolean result = true;
		
		for ( String linkRole : XWandUtils.getXLinkRoles( inst.getTaxonomySet(), (short) 3 ) )
		{
			PrimaryItemList primItemList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems( linkRole );
			for ( int i = 0, primItemCount = primItemList.size(); i < primItemCount; i++ )
			{
				negativeAxes.clear();
				positiveAxes.clear();
				
				PrimaryItem primItem = primItemList.get( i );
				getAxisList( primItem, positiveAxes, negativeAxes );
				// allAxes aliases negativeAxes, so removeAll trims that list in place. This is
				// harmless only because both lists are cleared before the next root primary item.
				// Example: notAll axes {A, B} and all axes {B} leave {A} to report.
				allAxes = negativeAxes;
				allAxes.removeAll( positiveAxes );
				if ( !allAxes.isEmpty() )
				{
					for ( int j = 0, size = allAxes.size(); j < size; j++ )
					{
						ElementDecl elem = (ElementDecl) allAxes.get( j );
						reportError( "6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator.createMessage( "edgarManual.err6_16_7", new String[] { linkRole, getElementDeclQName( elem ) } ) 
								, new Object[] { linkRole, elem }, 1 );
					}
					result = false;
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Collects into the caller's lists the axes of every hypercube attached to primItem or any
	 * descendant primary item. Axes of "all" hypercubes go to positiveAxis and the rest to
	 * negativeAxis. Each axis is added at most once per list, so the lists stay free of duplicates
	 * across the whole recursion.
	 */
	private void getAxisList( PrimaryItem primItem, List positiveAxis, List negativeAxis )
	{
		ElementDecl axisElem;
		HypercubeDimensionRelationshipList hypercubeRelationships;
		List axisListToAdd;
	  HasHypercubeRelationshipList hasHypercubeList = primItem.getHasHypercubeRelationships();
	  if ( hasHypercubeList.size() > 0 )
	  {
			HasHypercubeRelationship hasHypercube;
	  	for ( int i = 0, hasHypercubeListSize = hasHypercubeList.size(); i < hasHypercubeListSize; i++ )
		  {		// The list of has-hypercubes that the primary item has.
		  	hasHypercube = hasHypercubeList.get( i );		// Get the current has-hypercube.
		  	// Any type other than ALL counts as negative.
		  	axisListToAdd = hasHypercube.getType() == HasHypercubeRelationshipType.ALL ? positiveAxis : negativeAxis;
				hypercubeRelationships = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
				for ( int j = 0, size = hypercubeRelationships.size(); j < size; j++ )
				{
					axisElem = hypercubeRelationships.get( j ).getDimensionItem().getElementDecl();
					if ( !axisListToAdd.contains( axisElem ) )
						 axisListToAdd.add( axisElem );
				}
			}
	  }
		PrimaryItemList childPrimItemList = primItem.getChildPrimaryItems();
		for ( int i = 0, size = childPrimItemList.size(); i < size; i++ )
		  getAxisList( childPrimItemList.get( i ), positiveAxis, negativeAxis );
	}

	
	
	
	private boolean checkEM_6_16_8( Instance inst )
	{
		boolean result = true;
		
		LinkList linkList;
		LinkModelList childLinkModelList;
		LinkModelList parentList;
		RelationLink parentRelationLink;
		
		for ( String linkRole : XWandUtils.getXLinkRoles( inst.getTaxonomySet(), (short) 3 ) )
		{
			linkList = inst.getTaxonomySet().getRootRelationLinks( (short) 3, linkRole, "http://xbrl.org/int/dim/arcrole/notAll" );	
			for ( int i = 0, linkBaseSize = linkList.size(); i < linkBaseSize; i++ )	
			{	
				// The children of a notAll root are the hypercubes it targets; each target is then
				// checked for an "all" parent in the same role.
				childLinkModelList = ( (RelationLink) linkList.get( i ) ).getChildModels( relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
				for ( int j = 0, lmlSize = childLinkModelList.size(); j < lmlSize; j++ )
				{
					parentRelationLink = ( (RelationLinkModel) childLinkModelList.get( j ) ).getChildRelationLink();
					parentList = parentRelationLink.getParentModels( relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/all" );	// Get all the effective parents whose arcrole is "all".
					
					// There is one report per notAll arc, so a hypercube targeted by several
					// notAll arcs can be reported more than once.
					if ( parentList.size() > 0 )
					{
						ElementDecl childElem = ((ElementDecl) parentRelationLink.getAnchor() );
						result = false;
						reportError( "6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", 
								MessageCreator.createMessage( "edgarManual.err6_16_8", new String[] { linkRole, getElementDeclQName( childElem ) } ), new Object[] { linkRole, childElem }, 1 );
					}
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Every stored warning counts as a failure, so this returns false whenever the list is
	 * non-empty and reports each warning once.
	 */
	private boolean checkEM_6_16_9( Instance inst )
	{
		if ( ( dimWarningList == null ) || ( dimWarningList.size() == 0 ) )
			return true;
		
		boolean result = false;
		XBRLDimensionException dimEx;
		LinkModelList childLinkModelList;
		
		for ( int i = 0, size = dimWarningList.size(); i < size; i++ )
		{
			dimEx = (XBRLDimensionException) dimWarningList.get( i );
		  String roleName = (String) dimEx.getSourceObjects()[ 0 ];
		  String arcrole = (String) dimEx.getSourceObjects()[ 1 ];
			ElementDecl fromElem = (ElementDecl) dimEx.getSourceObjects()[ 2 ];
		  ElementDecl toElem = (ElementDecl) dimEx.getSourceObjects()[ 3 ];	
		  
		  Object[] objs = null;
			
		  {							// Find the relationship whose xbrldt:targetRole is the reported role.
				// objs stays null when no child relationship carries the reported targetRole; when
				// several do, the last one found is reported.
				childLinkModelList = fromElem.getChildRelationLinkModels( (short) 3, relResolvingFilter, arcrole, null );
				for ( int j = 0, childLinkModelListSize = childLinkModelList.size(); j < childLinkModelListSize; j++ )
				{
					LinkModel lm = childLinkModelList.get( j );
					Arc a = lm.getLinkInformation().getArc();
					UserAttrList userAttrs = a.getUserAttrs();
					if ( userAttrs != null )
					{
						String targetRole = userAttrs.getValue( "http://xbrl.org/2005/xbrldt", "targetRole" );
						if ( roleName.equals( targetRole ) )
							objs = new Object[] { lm };
					}
				}
		  }
		  
		  reportError( "6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", 
						MessageCreator.createMessage( "edgarManual.err6_16_9", new String[] { roleName, arcrole, getElementDeclQName( fromElem ), getElementDeclQName( toElem ) } ), objs, 1 );
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_17_1( Instance inst )
	{
		boolean result = true;
		
		// Without an ERXL the check passes. A load failure is reported only with severity 2 and
		// does not make the result false.
		if ( erxl == null )
		{
			if ( erxlLoadFailedMessage != null )
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage, null, 2 );
			return true;
		}
		
	  XBRLDocumentList linkbases = getAllLinkbases( inst.getTaxonomySet(), (short) 3 );
	  Linkbase linkbase;
	  for ( int i = 0, size = linkbases.size() ; i < size ; i++ )
	  {
	  	linkbase = (Linkbase) linkbases.get( i );
	   		// Skip extension definition linkbases and additional linkbases; any other linkbase must be listed in the ERXL.
	   	if ( !extensionDefinitionLinkbaseList.contains( linkbase ) && !isAdditionalLinkbase( inst, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) )	// If the system ID isn't included in the ERXL, then it's INVALID.
	   	{
	   		result = false;
	   		reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
	   				MessageCreator.createMessage( "edgarManual.err6_17_1", new String[] { URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ), new Linkbase[] { linkbase }, 1 );
	   	}
	  }
	  
	  return result;
	}

	
	
	
	private boolean checkEM_6_18_1( Instance inst )
	{
		boolean result = true;
		XMLSchema xmlSchema;
		ElementDeclList elementDeclList;
		ElementDecl elem;
		
		// Only element declarations of company extension schemas are examined; standard taxonomy
		// elements are covered by rule 6.18.2.
		for ( int i = 0, size = extensionSchemaList.size(); i < size; i++ )
		{
			xmlSchema = (XMLSchema) extensionSchemaList.get( i );
			elementDeclList = xmlSchema.getElementDecls();
			for ( int j = 0, size2 = elementDeclList.size(); j < size2; j++ )
			{
				elem = elementDeclList.get( j );
				// The error is reported once per element, however many references it has.
				if ( elem.getResourceLinkModels( (short) 5, resDoNothingFilter, null, null ).size() > 0 )
				{
					result = false;
					reportError( "6.18.1", "An element that has a company specific namespace must not have a reference.",
							MessageCreator.createMessage( "edgarManual.err6_18_1", new String[] { getElementDeclQName( elem ) } ), new Object[] { elem }, 1 );
				}
			}
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_18_2( Instance inst )
	{
		boolean result = true;
		
		Set errElemSet = new HashSet();		// It's used to check if an error has been found for the same element. (The number of error detection should be one per element, not one per label)
		
		Linkbase refLinkBase;
		XLinkDeclList xlinkDeclList;
    ResourceLinkModel resLinkModel;
    LinkInformationList linkInfoList;
		
		for ( int i = 0, size = extensionReferenceLinkbaseList.size(); i < size; i++ )
		{
			refLinkBase = (Linkbase) extensionReferenceLinkbaseList.get( i );

			xlinkDeclList = refLinkBase.getXLinkDecls();
	    for ( int j = 0, xlinkDeclListSize = xlinkDeclList.size(); j < xlinkDeclListSize; j++ )  
	    {
	    	linkInfoList = xlinkDeclList.get( j ).getLinkInformationList();
				for ( int k = 0, linkInfoListSize = linkInfoList.size(); k < linkInfoListSize; k++ )
				{
					resLinkModel = (ResourceLinkModel) linkInfoList.get( k ).getOwnerLinkModel();
					Anchor a = resLinkModel.getAnchor();
					if ( a.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL )		// The anchor is an element declaration.
					{
						ElementDecl elem = (ElementDecl) a;
						// References on extension elements are left to rule 6.18.1.
						if ( !extensionSchemaList.contains( elem.getOwnerXMLSchema() ) )		// If the element is not in an extension schema.
							if ( !errElemSet.contains( elem ) )		// Report an error, if no errors have been found for the same element.
							{
								errElemSet.add( elem );
								result = false;
								reportError( "6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
										MessageCreator.createMessage( "edgarManual.err6_18_2", new String[] { getElementDeclQName( elem ) } ), new Object[] { elem }, 1 );
							}
					}
				}
			}
		}
		
		return result;
	}

	
	
	
	private boolean checkEM_6_19_1( Instance inst )
	{
		boolean result = true;
		
		// Same ERXL handling as rule 6.17.1.
		if ( erxl == null )
		{
			if ( erxlLoadFailedMessage != null )
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage, null, 2 );
			return true;
		}
		
	  XBRLDocumentList linkbases = getAllLinkbases( inst.getTaxonomySet(), (short) 5 );
	  Linkbase linkbase;
	  for ( int i = 0, size = linkbases.size() ; i < size ; i++ )
	  {
	  	linkbase = (Linkbase) linkbases.get( i );
			
	  	if ( !extensionReferenceLinkbaseList.contains( linkbase ) && !isAdditionalLinkbase( inst, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) )	// If the system ID isn't included in the ERXL, then it's INVALID.
	   	{
	   		result = false;
	   		reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
	   				MessageCreator.createMessage( "edgarManual.err6_19_1",new String[] { URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ), new Linkbase[] { linkbase }, 1 );
	   	}
	  }
	  
	  return result;
	}

	
	
	/**
	 * Returns the linkbases of the given type plus any type-0 documents whose links turn out to be
	 * of that type. With no type-0 documents, the list from the taxonomy set is returned as is.
	 * Otherwise a new list sized for both sources is built.
	 */
	private XBRLDocumentList getAllLinkbases( TaxonomySet tSet, short type )
	{
		XBRLDocumentList allLinkbases = tSet.getAllLinkbases( type );

		// Plain XML documents may also hold links of the requested type.
		XBRLDocumentList xbrlDocLB = tSet.getAllLinkbases( (short) 0 );
		if ( xbrlDocLB.size() == 0 )
			return allLinkbases;

		XBRLDocumentListImpl result = new XBRLDocumentListImpl( allLinkbases.size() + xbrlDocLB.size() );
		XBRLDocument xbrlDoc;
		int size;
		size = allLinkbases.size();
		for ( int i = 0; i < size; i++ )
			result.add( allLinkbases.get( i ) );
		
		size = xbrlDocLB.size();
		for ( int i = 0; i < size; i++ )
		{
			xbrlDoc = xbrlDocLB.get( i );
			short lbType = getLinkType( xbrlDoc );
			if ( lbType == type )
				result.add( xbrlDoc );
		}

		return result;
	}

	
	
	/**
	 * Returns the type of the first arc with a non-zero type, or 0 when there is none. A document
	 * whose arcs are all type 0 is therefore never matched for a non-zero type, and a document
	 * mixing link types is classed by whichever typed arc comes first.
	 */
	private short getLinkType( XBRLDocument xbrldoc )
	{
		short linkType = 0;

		LinkInformationList linkInfoList;
		Arc arc;
		XLinkDeclList xlinkDeclList = xbrldoc.getXLinkDecls();
		int declCount = xlinkDeclList.size();
		int linkCount;
		for ( int i = 0; i < declCount; i++ )
		{
			linkInfoList = xlinkDeclList.get( i ).getLinkInformationList();
			linkCount = linkInfoList.size();
			for ( int j = 0; j < linkCount; j++ )
			{
				arc = linkInfoList.get( j ).getArc();
				if ( arc != null )
				{
					short at = arc.getArcType();
					if ( at != 0 )		// The first typed arc decides the link type.
					{
						return at;
					}
				}
			}
		}

		return linkType;
	}


    
    /**
     * 6.22 Rule
     * <ul>
     * <li>Every schema and linkbase of the DTS that is not an extension document must be a known standard taxonomy document.</li> 
     * <li>Each standard taxonomy family must be used in one version only.</li> 
     * </ul>
     * @param nativeInstance the instance to check
     * @param problemFamilies receives the families used in more than one version
     * 
     * @return true if no problem was found
     */
    private boolean checkEM_6_22(Instance nativeInstance, List problemFamilies) {
        String errorId = "6.22";
        String title = "Supported Versions of XBRL Standard Taxonomies";
        boolean rc = true;
        if(erxl == null){
            if(erxlLoadFailedMessage != null){
                reportError(errorId
                       , title
                       , erxlLoadFailedMessage
                       , null
                       , 2
                        );
            }
            // Without a loaded ERXL the whole rule is skipped and counted as passed. The load
            // failure is reported on every call, at level 2 rather than 1.
            return true; // If it cannot read erxl, skip the processing
        }
        // A TreeMap makes the version-inconsistency errors come out in sorted family order.
        Map familyMap = new TreeMap();
        
        // For schemas
        XBRLDocumentList schemas = nativeInstance.getTaxonomySet().getAllSchemas();
        int schemaLen = schemas.size();
        for (int i = 0; i < schemaLen; ++i) {
            XMLSchema schda = (XMLSchema) schemas.get(i);
            if (!extensionSchemaList.contains(schda) && !ignoreXBRLDocuments.contains(schda) && !schda.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") && !erxl.containsSystemId(schda.getSystemId())) {
                rc = false;
                reportError(errorId
                       , title
                       , MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile"
                                                    , new String[] {URIUtils.getUnescapedSystemId(schda.getSystemId())})
                       , new XMLSchema[] {schda}
                       , 1
                        );
            }
            // The family and version are recorded even when the document was just reported, so the
            // version-consistency check below still sees it.
            ERXLItem ei = erxl.getItemBySystemId(schda.getSystemId());
            if(ei != null && ei.getFamily() != null && ei.getVersion() != null){
                List versionList = (List)familyMap.get(ei.getFamily());
                if(versionList == null){
                    versionList = new ArrayList(5);
                    familyMap.put(ei.getFamily(),versionList);
                }
                // Versions are kept distinct and in first-seen order. A family seen as "a" and
                // then "b" is reported as "a, b".
                if(!versionList.contains(ei.getVersion())){
                    versionList.add(ei.getVersion());
                }
            }
        }
        
        // For linkbases
        short[] linkbaseTypes = new short[]{1
                                             ,2
                                             ,3
                                             ,4
                                             ,5
                                             ,0
                                            };
        // These two arrays are parallel: entry t of the type array is checked against entry t of
        // this list. Reordering or extending one without the other would test linkbases against
        // the wrong extension list.
        List[] standardLinkbaseLists = new List[]{extensionPresentationLinkbaseList
                                                   ,extensionCalculationLinkbaseList
                                                   ,extensionDefinitionLinkbaseList
                                                   ,extensionLabelLinkbaseList
                                                   ,extensionReferenceLinkbaseList
                                                   ,extensionUnspecifiedLinkbaseList
                                                  };
        int linkbaseTLen = linkbaseTypes.length;
        for (int t = 0; t < linkbaseTLen; ++t) {
            short type = linkbaseTypes[t];
            List notExtList = standardLinkbaseLists[t];
            XBRLDocumentList lnks = nativeInstance.getTaxonomySet().getAllLinkbases(type);
            int linkbasesLen = lnks.size();
            for (int i = 0; i < linkbasesLen; ++i) {
                Linkbase lnk = (Linkbase) lnks.get(i);
                // Unlike schemas, linkbases get no xbrl.org exemption; only the ignore set and the
                // ERXL excuse a non-extension linkbase.
                if (!notExtList.contains(lnk) && !isAdditionalLinkbase(nativeInstance, lnk) && !erxl.containsSystemId(lnk.getSystemId())) {
                    rc = false;
                    reportError(errorId
                           , title
                           , MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile"
                                                        , new String[] {URIUtils.getUnescapedSystemId(lnk.getSystemId())})
                           , new Object[] {lnk}
                           , 1
                            );
                }
                ERXLItem ei = erxl.getItemBySystemId(lnk.getSystemId());
                if(ei != null && ei.getFamily() != null && ei.getVersion() != null){
                    List versionList = (List)familyMap.get(ei.getFamily());
                    if(versionList == null){
                        versionList = new ArrayList(5);
                        familyMap.put(ei.getFamily(),versionList);
                    }
                    if(!versionList.contains(ei.getVersion())){
                        versionList.add(ei.getVersion());
                    }
                }
            }
        }
        
        // check family-version consistency.
        java.util.Iterator itr = familyMap.keySet().iterator();
        while(itr.hasNext()){
            String family = (String)itr.next();
            List versionList = (List)familyMap.get(family);
            // Only families with more than one distinct version fail. The caller must pass a
            // mutable problemFamilies list, because each failing family is appended to it.
            if(versionList.size() > 1){
                rc = false;
                problemFamilies.add(family);
                StringBuffer versions = new StringBuffer();
                int vLen = versionList.size();
                for(int j = 0; j < vLen; j++){
                    String v = (String)versionList.get(j);
                    if(j > 0){
                        versions.append(", ");
                    }
                    versions.append(v);
                }
                reportError(errorId
                       , title
                       , MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent"
                                                    , new String[] {family, versions.toString()})
                       , null
                       , 1
                        );
            }
        }
        
        return rc;
    }

    
    /**
     * Get dimensional instance from Instance.
     * @param nativeInstance the instance to convert
     * 
     * @return DimensionalInstance object or null
     */
    private DimensionalInstance getDimensionalInstance(Instance nativeInstance) {
        DimensionalInstance dimInstance = null;
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(nativeInstance.getTaxonomySet())) {
            // non-dimensional taxonomy...
            return dimInstance;
        }
        
        // instance creation using Dimensional Processor.
        dimWarningList.clear();
        try {
            XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
            dimProcessor.setErrorHandler(
                new XBRLDimensionErrorHandler() {
                    public void error(XBRLDimensionException ex) {
                        ;//do nothing.
                    }
                    public void fatalError(XBRLDimensionException ex) {
                        ;//do nothing.
                    }
                    public void message(String msg) {
                        ;//do nothing.
                    }
                    public void warning(XBRLDimensionException ex) {
                        // Only warnings with this code are kept. Errors, fatal errors and messages
                        // from the processor are dropped.
                        if(ex.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING){
                            dimWarningList.add(ex);
                        }
                    }
                }
            );
            dimInstance = dimProcessor.createDimensionalInstance(nativeInstance);
        } catch (Exception ex) {
            // the dimensional instance stays null
        }
        return dimInstance;
    }

    
    
    /**
     * Membership in extensionSchemaList alone decides; the instance argument is not used.
     */
    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return extensionSchemaList.contains(schema);
    }

    
    private List getExtensionSchemas(Instance instance)  {
        return extensionSchemaList;
    }

    
    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List extLinkbases;
        extLinkbases = extensionLabelLinkbaseList;
        // Only type 5 maps to the reference list; every other type value returns the label list.
        if(linkbaseType == 5){
            extLinkbases = extensionReferenceLinkbaseList;
        }
        return extLinkbases;
    }

    
    private List getPublicSchema(Instance instance) {
        List publicSchema = new ArrayList();
        List extSchemaUris = getExtensionSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int schemaLen = schemas.size();
        for (int i = 0; i < schemaLen; ++i) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String nsUri = schema.getTargetNamespace();
            // Schemas without a target namespace, namespaces in uriBag and extension schemas are
            // all left out.
            if (nsUri != null && !isXBRLPublicURI(nsUri) && !extSchemaUris.contains(schema)) {
                publicSchema.add(schema);
            }
        }
        return publicSchema;
    }

    
    private boolean isXBRLPublicURI(String namespace) {
        return uriBag.contains(namespace);
    }

    
    private boolean isUsTypeURI(String namespace) {
        // The namespace must contain a "/us-types/" path segment and also be known to the standard
        // schema manager.
        return namespace != null && namespace.matches("http://.*/us-types/.*")
                && stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace);
    }


    private boolean isUsDeiURI(String namespace) {
        // Same as isUsTypeURI, but for a "/dei/" segment.
        return namespace != null && namespace.matches("http://.*/dei/.*")
                && stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace);
    }

    
    private String getElementDeclQName(ElementDecl decl){
        String name = null;
        String prefix = decl.getPrefix();
        // Without a prefix, the declaration's own string form is used instead of prefix:name.
        if(prefix == null || prefix.length() == 0){
            name = decl.toString();
        }else{
            name = prefix + ":" + StringUtils.getNonNullString(decl.getName());
        }
        return name;
    }


    /**
     * Parse and runtime failures are printed and turn into a null result, so every caller must
     * check for null.
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet rs = null;
        try {
            rs = query.execute(sql);
        }
        catch (QueryParseException ex) {
            ex.printStackTrace();
        }
        catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return rs;
    }


    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet rs) {
        return executeQueryWithWhere(sql, null, rs, null);
    }

    
    /**
     * Builds a query that selects rows matching the current row of rs. Each column becomes "name =
     * value". A BigDecimal value is written bare; any other value is single-quoted, and a null
     * becomes ''. For example, columns amt (3) and unit ("usd") give "sql where amt = 3 and unit =
     * 'usd'". rs must be non-null and positioned on a row.
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String additionalWhere, XBRLResultSet rs, Set excludedColumnNames) {
        StringBuffer buf = new StringBuffer();
        XBRLResultSetEx rse = null;
        if(rs instanceof XBRLResultSetEx){
            rse = (XBRLResultSetEx) rs;
        }
        buf.append(sql);
        buf.append(" where ");
        boolean hasWhereCond = false;
        int colCount = rs.getColumnCount();
        for (int i = 0; i < colCount; ++i) {
            // The column name is lower-cased before the lookup, so excludedColumnNames must hold
            // lower-case names or nothing is excluded.
            if(excludedColumnNames != null && excludedColumnNames.contains(rs.getColumn(i).getName().toLowerCase()) ){
                continue;
            }
            if(!hasWhereCond){
                hasWhereCond = true;
            }else{
                buf.append(" and ");
            }
            buf.append(rs.getColumn(i).getName());
            BigDecimal dec = (rse != null)? rse.getBigDecimal(i) : null;
            if(dec != null){
                buf.append(" = ");
                buf.append(dec.toString());
            }else{
                buf.append(" = '");
                if(rs.getString(i) != null){
                    buf.append(rs.getString(i));
                }
                buf.append("'");
            }
        }

        if(additionalWhere != null){
            buf.append(" and ");
            buf.append(additionalWhere);
        }
        
        return executeQuery(buf.toString());
    }


    /**
     * On failure the view is not created and only a stack trace is printed; later queries on the
     * view then fail or return null.
     */
    private void createView(String viewName, String sql) {
        try {
            query.createView(viewName, sql, false);
        }
        catch (QueryParseException ex) {
            ex.printStackTrace();
        }
        catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }


    private boolean isItemType(String uriNameSpaceURI, String typeName, String itemTypeURI, String itemTypeName) {
        return XWandUtils.s_equals(itemTypeURI, uriNameSpaceURI)
                && XWandUtils.s_equals(itemTypeName, typeName);
    }

    
    private boolean isItemType(ElementDecl decl, String itemTypeURI, String itemTypeName) {
        // equals() is called on the arguments, so itemTypeURI and itemTypeName must not be null.
        return itemTypeURI.equals(decl.getTypeNamespaceURI())
                && itemTypeName.equals(decl.getTypeLocalName());
    }


    /**
     * True if the declared type, or any type in its base-type chain, equals the given type. Base
     * types are resolved in the taxonomy set that owns the declaration's schema.
     */
    private boolean isRestrictedItemType(ElementDecl decl, String itemTypeURI, String itemTypeName) {
        if (isItemType(decl, itemTypeURI, itemTypeName)) {
            return true;
        }
        boolean isIType = false;
        ContentType contentType = XWandUtils.getContentType(decl);
        if (contentType == null) {
            isIType = false;
        }
        else {
            // walk up the base type chain
            while (true) {
                // The namespace of the including schema is used, so a type defined in an included
                // schema matches under the namespace it was included into.
                if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()
                        , contentType.getName(), itemTypeURI, itemTypeName)) {
                    isIType = true;
                    break;
                }
                // The walk stops with false when a type has no base or the base cannot be
                // resolved.
                if (contentType.getBaseNamespaceURI() == null
                        || contentType.getBaseLocalName() == null) {
                    isIType = false;
                    break;
                }
                contentType = XWandUtils.getContentType(
                            decl.getOwnerXMLSchema().getOwnerTaxonomySet()
                            , contentType.getBaseNamespaceURI()
                            , contentType.getBaseLocalName());
                if (contentType == null) {
                    isIType = false;
                    break;
                }
            }
        }
        return isIType;
    }


    

    /**
     * Finds the link model by identity of the arc within its own XLink declaration; returns null
     * when the arc is not listed.
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkModel lm = null;
        LinkInformationList lil = arc.getOwnerXLinkDecl().getLinkInformationList();
        int lilLen = lil.size();
        for (int i = 0; i < lilLen; ++i) {
            LinkInformation li = lil.get(i);
            if (li.getArc() == arc) {
                lm = li.getOwnerLinkModel();
                break;
            }
        }
        return lm;
    }
    
    
    /**
     * A linkbase counts as additional only when it is in ignoreXBRLDocuments; the instance is not
     * consulted.
     */
    private boolean isAdditionalLinkbase(Instance inst, Linkbase lnk){
        boolean rc = false;
        if(ignoreXBRLDocuments.contains(lnk)){
            rc = true;
        }
        return rc;
    }

    
    public String getVersion(){
        return "15";
    }

    
    public String getDocumentLocation(){
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v15.pdf";
    }

    
    public static Context getRequiredContext(final Instance instance){
        return getRequiredContext(instance, true);
    }


    /**
     * With ignoreDimension false, this returns the context of the first single-fact DEI item. With
     * it true, it returns the first such context whose segment and scenario are absent or empty.
     * It returns null when nothing qualifies.
     */
    public static Context getRequiredContext(final Instance instance, final boolean ignoreDimension){
        InstanceElementFilter ief = new InstanceElementFilter(){
            public boolean accept(InstanceElement n) {
                if (n instanceof Item) {
                    Item item = (Item) n;
                    return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        };
        InstanceElementList ieList = instance.getDescendantsAndSelf(ief);
        Context cnt = null;
        if(ieList.size() > 0){
            int ieLen = ieList.size();
            for(int i = 0; i < ieLen; i++){
                cnt = ((Item) ieList.get(i)).getContext();
                if(!ignoreDimension){
                    break;
                }
                
                // accept only a context without segment and scenario content
                if(cnt.getEntity().getSegment() == null || cnt.getEntity().getSegment().getSegmentElements().getFirstChild() == null){
                    if(cnt.getScenario() == null || cnt.getScenario().getScenarioElements().getFirstChild() == null){
                        break;
                    }
                }
                
                // Reset so that a rejected last candidate is not returned.
                cnt = null;
            }
        }
        return cnt;
    }

    
    private static String getFactValue(final Instance instance, final Context context, final String elementName){
        InstanceElementFilter ief = new InstanceElementFilter(){
            public boolean accept(InstanceElement n) {
                if (n instanceof Item) {
                    Item item = (Item) n;
                    // A null context matches items in any context; otherwise the item's context
                    // must compare equal to it.
                    return (elementName.equals(item.getElementDecl().getName()) && (context == null || item.getContext().s_equals(context)));
                }
                return false;
            }
        };
        InstanceElementList ieList = instance.getDescendantsAndSelf(ief);
        Item item = null;
        if(ieList.size() > 0){
            item = (Item) ieList.get(0);
        }
        // Only the first matching item is used, and null is returned when none matches.
        return (item != null)? item.getSpecifiedValue() : null;
    }

    
    public static String getRegistrantName(final Instance instance, final Context context){
        return getFactValue(instance, context, "EntityRegistrantName");
    }

    
    public static String getDocumentType(final Instance instance, final Context context){
        return getFactValue(instance, context, "DocumentType");
    }

    
    public static String getDocumentPeriodEndDate(final Instance instance, final Context context){
        return getFactValue(instance, context, "DocumentPeriodEndDate");
    }

    
    /**
     * Drops link models whose owning document is in the ignore set before the delegate sees them;
     * resource filtering passes through unchanged.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter{
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegate;
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }
        public ResourceList filter(ResourceLink rl, Anchor anchor, ResourceList rList, String role, String arcrole) {
            return delegate.filter(rl, anchor, rList, role, arcrole);
        }
        public LinkModelList filter(LinkModelList lml, String role, String arcrole) {
            LinkModelListImpl lmli = new LinkModelListImpl(lml.size());
            for(int i = 0, len = lml.size(); i < len; i++){
                LinkModel lm = lml.get(i);
                if(!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())){
                    lmli.add(lm);
                }
            }
            return delegate.filter(lmli, role, arcrole);
        }        
    }


    /**
     * Same document exclusion as ResourceLinkFilterImpl; both link-list filters pass through
     * unchanged.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter{
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegate;
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }
        public LinkModelList filter(LinkModelList lml, String role, String arcrole) {
            LinkModelListImpl lmli = new LinkModelListImpl(lml.size());
            for(int i = 0, len = lml.size(); i < len; i++){
                LinkModel lm = lml.get(i);
                if(!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())){
                    lmli.add(lm);
                }
            }
            return delegate.filter(lmli, role, arcrole);
        }
        
        public LinkList filter(RelationLink rl, LinkList linkList, String role, String arcrole) {
            return delegate.filter(rl, linkList, role, arcrole);
        }
        public LinkList filter(LinkList linkList, RelationLink rl, String role, String arcrole) {
            return delegate.filter(linkList, rl, role, arcrole);
        }        
    }
}
