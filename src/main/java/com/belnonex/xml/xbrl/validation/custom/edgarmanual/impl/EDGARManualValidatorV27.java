package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.net.UnknownHostException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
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
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import java.io.UnsupportedEncodingException;

/**
 * Validator for rule version "27". The static role, namespace and currency sets are shared by
 * every instance and filled once at class load. Per-run state sits in instance fields, including
 * SimpleDateFormat objects, which are not thread-safe, so one instance should not be used from
 * several threads at once.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {

	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		private void msgOut(String text){ 
			System.err.println(text);
		} 

		public void fatalError(EDGARManualValidationException exception) {
			msgOut("[Fatal Error] " + exception.getMessage()); 
		}
		public void error(EDGARManualValidationException exception) {
			msgOut("[Error] " + exception.getMessage()); 
		}
		public void warning(EDGARManualValidationException exception) {
			msgOut("[Warning] " + exception.getMessage()); 
		}
		public void message(EDGARManualValidationException exception) {
			msgOut("[Message] " + exception.getMessage()); 
		}
	}

    private static final String VERSION                  = "27";

    //consider http://.*/dei/.* as NSURI of dei
    private static final String NSURI_US_DEI_PATTERN     = "http://.*/dei/.*";

    //some types are created in http://.*/us-types/.* namespace. (maybe non-standard)
    private static final String NSURI_US_TYPES_PATTERN   = "http://.*/us-types/.*";

    //NSURI of XBRL Dimension Taxonomy.
    private static final String NSURI_XBRLDT             = "http://xbrl.org/2005/xbrldt";

    //NSURI of the non-numeric data type registry.
    private static final String NSURI_NONNUM             = "http://www.xbrl.org/dtr/type/non-numeric";

    //module name of utr
    private static final String STDNS_LOCAL_UTR          = "UTR";

    //schema type local name related dimension.
    private static final String TYPE_DOMAINITEMTYPE      = "domainItemType";
    private static final String TYPE_TEXTBLOCKITEMTYPE   = "textBlockItemType";
    private static final String TYPE_ESCAPEDITEMTYPE     = "escapedItemType";
    private static final String ATT_TYPEDDOMAINREF       = "typedDomainRef";

    //element decration name of dimension which should be substitutionGroup
    private static final String ELM_HYPERCUBEITEM        = "hypercubeItem";
    private static final String ELM_DIMENSIONITEM        = "dimensionItem";

    // DEI local names
    private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME                  = "EntityRegistrantName";
    /**
     * Local parts only. The DEI namespace is not part of these constants.
     */
    private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY                = "EntityCentralIndexKey";
    private static final String DEI_LOCAL_DOCUMENT_TYPE                           = "DocumentType";
    private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE                = "DocumentPeriodEndDate";
    private static final String DEI_LOCAL_AMENDMENT_FLAG                          = "AmendmentFlag";
    private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION                   = "AmendmentDescription";
    private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE            = "CurrentFiscalYearEndDate";
    private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER       = "EntityWellKnownSeasonedIssuer";
    private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS                 = "EntityVoluntaryFilers";
    private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS         = "EntityCurrentReportingStatus";
    private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY                   = "EntityFilerCategory";
    private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT                     = "EntityPublicFloat";
    private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING  = "EntityCommonStockSharesOutstanding";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS              = "DocumentFiscalYearFocus";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS            = "DocumentFiscalPeriodFocus";


    /**
     * Identifier scheme URI for the SEC Central Index Key. It is compared as a plain string, so
     * case and any trailing slash matter.
     */
    private static final String SCHEME                         = "http://www.sec.gov/CIK";

    // dimension name
    private static final String AXIS_CLASS_OF_STOCK            = "StatementClassOfStockAxis";

    // standard arc role.
    private static final HashSet standardArcroleBag            = new HashSet();
    // standard reference roles
    private static final HashSet standardReferenceRoleBag      = new HashSet();
    // standard label roles
    private static final HashSet standardLabelRoleBag          = new HashSet();

    /**
     * Fixed namespace URIs, matched as exact strings. A trailing slash or a different year gives a
     * non-member.
     */
    private static final HashSet uriBag        = new HashSet();
    /**
     * Holds local names only, with no namespace. DocumentPeriodEndDate, AmendmentFlag,
     * AmendmentDescription, EntityPublicFloat, EntityCommonStockSharesOutstanding and the fiscal
     * focus names are not in it.
     */
    private static final HashSet singleFactDeiNameSet          = new HashSet();

    // label roles for numeric items
    private static final java.util.Set numericLabelRoleBag     = new HashSet();

    /**
     * Exact upper-case three-letter codes. HashSet lookups on String are case-sensitive, so "usd"
     * is not a member. The static block fills this set before any constructor runs, and every
     * validator passes this same set to its UTR manager.
     */
    private static final HashSet iso4217 = new HashSet();

    /**
     * Null until assigned. Code reading these lists before assignment gets null, not an empty
     * list.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private List linkroleForBSorPL = null;
    /**
     * Start as empty strings rather than null.
     */
    private String usTypeURI = "";
    private String usDeiURI  = "";

    /**
     * Starts false for each new instance.
     */
    private boolean containsUTRElementInStandardNamespace;

    /**
     * Starts with the stderr handler, so reports have somewhere to go even if no handler is ever
     * set.
     */
    private EDGARManualValidationHandler          handler             = new DefaultValidationHandler();
	
	//properties
	private EDGARManualValidationOption		option			= null;

    // utility class for instance inner class
    private InstanceAccessUtility instanceUtil = null;

    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
	private XBRLEntityResolver				entityResolver	= null;

    private DimensionalInstance dimInstance = null;
	private ERXL					erxl						= null;
	private String					erxlLoadFailedMessage		= null;

    // optimize
    private Set ignoreXBRLDocuments;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * One list per validator instance. It is created empty, not null.
     */
    private List dimWarningList = new ArrayList();

    // standard schema manager
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * Both fields start out referring to the same simple manager object.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    // for LC3
    private boolean lc3CheckEnabled = true;

    /**
     * Patterns without a zone: "2009-12-31" and "2009-12-31T23:59:59". Parsed values are taken in
     * the JVM default time zone.
     */
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    // manager for UTR check
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV27(EDGARManualValidatorV27.iso4217);

    // for section 6.7.4.
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * "yyyyMMdd" reads "20091231", and this one reads "2009-12-31". It has the same pattern as
     * dateFormat659_date but is a separate object.
     */
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

    static {
        // Registers this package's message bundle through this class's own loader before any
        // instance exists, so message keys can resolve the first time a validator reports.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV27.class.getClassLoader());

        // Covers the XBRL 2.1 relationship arcroles, the dimension arcroles, and the concept-label
        // and concept-reference resource arcroles.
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

        // Only the 2003 reference roles are listed. Any other role URI is not a member.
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

        // Only the 2003 label roles are listed. The 2009 negated roles and us-gaap roles are not
        // members, even though numericLabelRoleBag holds them.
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

        // Namespaces of XBRL 2.1, XML Schema, XLink, the 2004 and 2006 reference parts, and XBRL
        // Dimensions.
        uriBag.add("http://www.xbrl.org/2003/instance");
        uriBag.add("http://www.xbrl.org/2003/linkbase");
        uriBag.add("http://www.w3.org/2001/XMLSchema");
        uriBag.add("http://www.xbrl.org/2003/XLink");
        uriBag.add("http://www.w3.org/1999/xlink");
        uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
        uriBag.add("http://www.xbrl.org/2004/ref");
        uriBag.add("http://www.xbrl.org/2006/ref");
        // The constant is used rather than a literal, so this entry stays equal to NSURI_XBRLDT if
        // that value changes.
        uriBag.add(NSURI_XBRLDT); // Dimentional namespace
        uriBag.add("http://xbrl.org/2006/xbrldi"); // Dimentional namespace

        // Membership is an exact, case-sensitive match on the local name.
        singleFactDeiNameSet.add(DEI_LOCAL_DOCUMENT_TYPE);
        singleFactDeiNameSet.add(DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_FILER_CATEGORY);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_REGISTRANT_NAME);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_VOLUNTARY_FILERS);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER);

        // Wider than the numeric roles in standardLabelRoleBag. It adds the 2009 negated roles and
        // the us-gaap label roles, which appear in no other set here.
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2003/role/totalLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedPeriodEndLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedPeriodStartLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedTotalLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedNetLabel");
        numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedTerseLabel");
        numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negated");
        numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedTotal");
        numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedPeriodStart");
        numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedPeriodEnd");

        // ISO 4217 currency codes
        iso4217.add("AED"); iso4217.add("AFN"); iso4217.add("ALL"); iso4217.add("AMD"); iso4217.add("ANG");
        iso4217.add("AOA"); iso4217.add("ARS"); iso4217.add("AUD"); iso4217.add("AWG"); iso4217.add("AZN");
        iso4217.add("BAM"); iso4217.add("BBD"); iso4217.add("BDT"); iso4217.add("BGN"); iso4217.add("BHD");
        iso4217.add("BIF"); iso4217.add("BMD"); iso4217.add("BND"); iso4217.add("BOB"); iso4217.add("BOV");
        iso4217.add("BRL"); iso4217.add("BSD"); iso4217.add("BTN"); iso4217.add("BWP"); iso4217.add("BYR");
        iso4217.add("BZD"); iso4217.add("CAD"); iso4217.add("CDF"); iso4217.add("CHE"); iso4217.add("CHF");
        iso4217.add("CHW"); iso4217.add("CLF"); iso4217.add("CLP"); iso4217.add("CNY"); iso4217.add("COP");
        iso4217.add("COU"); iso4217.add("CRC"); iso4217.add("CUC"); iso4217.add("CUP"); iso4217.add("CVE");
        iso4217.add("CZK"); iso4217.add("DJF"); iso4217.add("DKK"); iso4217.add("DOP"); iso4217.add("DZD");
        iso4217.add("EEK"); iso4217.add("EGP"); iso4217.add("ERN"); iso4217.add("ETB"); iso4217.add("EUR");
        iso4217.add("FJD"); iso4217.add("FKP"); iso4217.add("GBP"); iso4217.add("GEL"); iso4217.add("GHS");
        iso4217.add("GIP"); iso4217.add("GMD"); iso4217.add("GNF"); iso4217.add("GTQ"); iso4217.add("GYD");
        iso4217.add("HKD"); iso4217.add("HNL"); iso4217.add("HRK"); iso4217.add("HTG"); iso4217.add("HUF");
        iso4217.add("IDR"); iso4217.add("ILS"); iso4217.add("INR"); iso4217.add("IQD"); iso4217.add("IRR");
        iso4217.add("ISK"); iso4217.add("JMD"); iso4217.add("JOD"); iso4217.add("JPY"); iso4217.add("KES");
        iso4217.add("KGS"); iso4217.add("KHR"); iso4217.add("KMF"); iso4217.add("KPW"); iso4217.add("KRW");
        iso4217.add("KWD"); iso4217.add("KYD"); iso4217.add("KZT"); iso4217.add("LAK"); iso4217.add("LBP");
        iso4217.add("LKR"); iso4217.add("LRD"); iso4217.add("LSL"); iso4217.add("LTL"); iso4217.add("LVL");
        iso4217.add("LYD"); iso4217.add("MAD"); iso4217.add("MDL"); iso4217.add("MGA"); iso4217.add("MKD");
        iso4217.add("MMK"); iso4217.add("MNT"); iso4217.add("MOP"); iso4217.add("MRO"); iso4217.add("MUR");
        iso4217.add("MVR"); iso4217.add("MWK"); iso4217.add("MXN"); iso4217.add("MXV"); iso4217.add("MYR");
        iso4217.add("MZN"); iso4217.add("NAD"); iso4217.add("NGN"); iso4217.add("NIO"); iso4217.add("NOK");
        iso4217.add("NPR"); iso4217.add("NZD"); iso4217.add("OMR"); iso4217.add("PAB"); iso4217.add("PEN");
        iso4217.add("PGK"); iso4217.add("PHP"); iso4217.add("PKR"); iso4217.add("PLN"); iso4217.add("PYG");
        iso4217.add("QAR"); iso4217.add("RON"); iso4217.add("RSD"); iso4217.add("RUB"); iso4217.add("RWF");
        iso4217.add("SAR"); iso4217.add("SBD"); iso4217.add("SCR"); iso4217.add("SDG"); iso4217.add("SEK");
        iso4217.add("SGD"); iso4217.add("SHP"); iso4217.add("SLL"); iso4217.add("SOS"); iso4217.add("SRD");
        iso4217.add("STD"); iso4217.add("SVC"); iso4217.add("SYP"); iso4217.add("SZL"); iso4217.add("THB");
        iso4217.add("TJS"); iso4217.add("TMT"); iso4217.add("TND"); iso4217.add("TOP"); iso4217.add("TRY");
        iso4217.add("TTD"); iso4217.add("TWD"); iso4217.add("TZS"); iso4217.add("UAH"); iso4217.add("UGX");
        iso4217.add("USD"); iso4217.add("USN"); iso4217.add("USS"); iso4217.add("UYI"); iso4217.add("UYU");
        iso4217.add("UZS"); iso4217.add("VEB"); iso4217.add("VEF"); iso4217.add("VND"); iso4217.add("VUV");
        iso4217.add("WST"); iso4217.add("XAF"); iso4217.add("XAG"); iso4217.add("XAU"); iso4217.add("XBA");
        iso4217.add("XBB"); iso4217.add("XBC"); iso4217.add("XBD"); iso4217.add("XCD"); iso4217.add("XDR");
        iso4217.add("XFU"); iso4217.add("XOF"); iso4217.add("XPD"); iso4217.add("XPF"); iso4217.add("XPT");
        iso4217.add("XSU"); iso4217.add("YER"); iso4217.add("ZAR"); iso4217.add("ZMK"); iso4217.add("ZWL");
    }



    /** Creates a new instance of EDGARManualValidatorV27 */
    public EDGARManualValidatorV27() {
        // Only the no-argument constructor calls setLC3CheckEnabled(false). A validator built
        // through the option constructor keeps lc3CheckEnabled at its initial true.
        this(new EDGARManualValidationOptionV27());
        setLC3CheckEnabled(false);
    }

    /**
     * A null option is replaced with a fresh EDGARManualValidationOptionV27, so the option field
     * is never null after construction.
     */
    public EDGARManualValidatorV27(EDGARManualValidationOption option) {
        this.option = option;
        if (this.option == null){
            this.option = new EDGARManualValidationOptionV27();
        }
    }

	
	// severity 1 is an error, 2 a warning, anything else a message
	private void reportError(
			String ruleId,
			String errLocation,
			String adviceId,
			Object [] args,
			int severity ){
		EDGARManualValidationException ex = new EDGARManualValidationException(
				ruleId,
				errLocation,
				adviceId,
				args,
				severity );
		// fatalError is never called from here. Any severity other than 1 or 2 goes to message.
		switch ( severity ) {
		case 1:
			handler.error( ex );
			break;
		case 2:
			handler.warning( ex );
			break;
		default:
			handler.message( ex );
			break;
		}
		return;
	}

	public EDGARManualValidationOption getValidationOption(){
		return option;
	}

	public void setValidationOption(
			EDGARManualValidationOption option ){
		// initialize dereferences option unconditionally, so a null option is rejected here.
		if (option == null)
			throw new NullPointerException();
		this.option = option;
		return;
	}

	public void setValidationHandler(
			EDGARManualValidationHandler handler ){
		// Passing null restores the default handler, so handler is never null.
		if (handler != null)
			this.handler = handler;
		else
			this.handler = new DefaultValidationHandler();
		return;
	}

	public EDGARManualValidationHandler getValidationHandler(){
		return handler;
	}

	
	protected boolean isLC3CheckEnabled() {
		return lc3CheckEnabled;
	}

	
	protected void setLC3CheckEnabled(boolean b) {
		this.lc3CheckEnabled = b;
	}

	private void initialize( Instance instance , Set ignoreXBRLDocuments ) {
		// The caller's set is copied, and null becomes an empty set. The extension lists and all
		// six filters use this copy.
		this.ignoreXBRLDocuments =
				(ignoreXBRLDocuments != null) ?
						new HashSet( ignoreXBRLDocuments ) : new HashSet( 0 )
				;
		
		instanceUtil = new InstanceAccessUtility( instance );
		
		// Cleared on every run so dimensional warnings from a previous instance do not carry over.
		dimWarningList.clear();
		dimInstance			= getDimensionalInstance ( instance );
		query				= new SQLXBRLQuery       ( instance );
		// Reset to the simple manager on every run, so a missing or failed taxonomy file list
		// never reuses the ERXL manager from an earlier instance.
		stdSchemaManager	= simpleStdSchemaManager;
		
		String taxonomyFileListLocation = this.option.getTaxonomyFileListLocation();
		this.erxl                  = null;
		this.erxlLoadFailedMessage = null;
		if ( taxonomyFileListLocation != null ) {
			Source src = null;
			if ( entityResolver != null ) {
				src = entityResolver.resolveInputEntity( null , taxonomyFileListLocation );
			}
			if ( src == null )
				src = new StreamSource( taxonomyFileListLocation );
			try {
				erxl = ERXL.parse( src );
				stdSchemaManager = new ERXLStandardSchemaManager( erxl );
			}
			catch ( Exception ex ) {
				String msg = ex.getMessage();
				if ( ex instanceof UnknownHostException ) {
					msg = MessageCreator.createMessage(
							"common.errUnknownHost" , new String[] { ex.getMessage() }
					);
				}
				else
				if ( ex instanceof java.io.FileNotFoundException ) {
					// msg is replaced only when fixException throws. Otherwise the original
					// exception text is kept.
					try {
						URIUtils.fixException( (java.io.FileNotFoundException) ex );
					}
					catch ( java.io.FileNotFoundException fne ) {
						msg = fne.getMessage();
					}
				}
				// A failed load is only recorded here. stdSchemaManager stays the simple manager
				// and erxl stays null.
				erxlLoadFailedMessage = MessageCreator.createMessage(
						"edgarManual.warnFailedToLoadTaxonomyFileList" )
						+ " : "
						+ taxonomyFileListLocation
						+ " "
						+ msg
				;
			}
		}
		
		// initialize the extension DTS list
		this.extensionSchemaList               = createExtensionScehma( instance );
		// These calls read stdSchemaManager, so they must run after the taxonomy file list has
		// been loaded above. Otherwise the standard system ids from ERXL would be ignored.
		this.extensionCalculationLinkbaseList  = createExtensionLinkbases( (short) 2 , instance );
		this.extensionPresentationLinkbaseList = createExtensionLinkbases( (short) 1 , instance );
		this.extensionDefinitionLinkbaseList   = createExtensionLinkbases( (short) 3 , instance );
		this.extensionLabelLinkbaseList        = createExtensionLinkbases( (short) 4 , instance );
		this.extensionReferenceLinkbaseList    = createExtensionLinkbases( (short) 5 , instance );
		this.extensionUnspecifiedLinkbaseList  = createExtensionLinkbases( (short) 0 , instance );
		
		// ELR for BS/PL
		this.linkroleForBSorPL = new ArrayList( 5 );
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		// Link type 1 is the same type used for extensionPresentationLinkbaseList.
		List allLinkroles = XWandUtils.getXLinkRolesAsList( taxonomySet , (short) 1 );
		for ( int i = 0, count = allLinkroles.size(); i < count; i++ ) {
			String uri    = (String)allLinkroles.get(i);
			Definition def = XWandUtils.getDefinition( taxonomySet , uri );
			if ( def != null ) {
				String value = def.getValue();
				if ( value != null ) {
					// Lowercasing and collapsing whitespace runs let spacing variants match. For
					// example "100  -  Statement - Balance Sheet" becomes "100 - statement -
					// balance sheet", which matches both patterns.
					value = value.toLowerCase().replaceAll( "\\s+" , " " );
					if (
							value.matches( ".* - [Ss]tatement - .*" ) && // "- Statement -" are included
							(
									value.matches( ".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*" ) )
						) {
						this.linkroleForBSorPL.add( uri );
					}
				}
			}
		}
		
		//initialize the US type and DEI namespace URIs and the UTR flag
		this.containsUTRElementInStandardNamespace = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		for ( int i = 0, count = schemaList.size(); i < count; i++ ) {
			XMLSchema schema       = (XMLSchema)schemaList.get(i);
			String targetNamespace = schema.getTargetNamespace();
			if ( targetNamespace != null ) {
				// When several schemas match, the last one in getAllSchemas order wins.
				if (isUsTypeURI(targetNamespace))
					this.usTypeURI = targetNamespace;
				else if (isUsDeiURI(targetNamespace))
					this.usDeiURI = targetNamespace;
				if (
						(
								stdSchemaManager.isStandardTaxonomyTargetNamespace( targetNamespace ) )
							&&
							(!containsUTRElementInStandardNamespace)
						) {
					// Once true, the flag stays true. It is set when any standard-namespace schema
					// declares an element named "UTR".
					containsUTRElementInStandardNamespace = ( schema.getElementDeclByName( "UTR" ) != null );
				}
			}
			
		}
		
		//initialize the context of Required Context
		requiredContext = null;
		String reportingPeriodStart = this.option.getReportingPeriodStart();
		String reportingPeriodEnd   = this.option.getReportingPeriodEnd();
		if( ( reportingPeriodStart != null )
				&& ( reportingPeriodEnd != null ) ) {
			ContextList contexts = instance.getContexts();
			for ( int i = 0 , size = contexts.size() ; i < size; i ++ ) {
				Context context = contexts.get( i );
				// Check the context is reported by this operation
				if ( ( option.getCIKCode() == null )
						|| ( option.getCIKCode().equals( context.getEntity().getIdentifier().getValue() ) ) ) {
					// Even when no CIK code is set, the identifier scheme must still be the SEC
					// CIK URI.
					if ( ! ( "http://www.sec.gov/CIK"
							.equals( context.getEntity().getIdentifier().getScheme() ) ) )
					{
						continue;
					}
				}
				else {
					continue;
				}
				
				Period period = context.getPeriod();
				// period type 3 is a duration
				if ( period.getPeriodType() == Period.PERIOD_TYPE_DURATION ) {
					Duration duration = ( Duration ) period;
					String startDate  = duration.getStartDate();
					String endDate    = duration.getEndDate();
					// Dates are compared as exact strings, so "2010-01-01" does not match
					// "2010-01-01T00:00:00". The first qualifying context wins.
					if ( ( reportingPeriodStart.equals( startDate ) )
							&& ( reportingPeriodEnd.equals( endDate ) ) ) {
						// Check dimensional information is alone, if there is these information
						if ( ( context.getEntity().getSegment() != null )
								&& ( context.getEntity().getSegment().getSegmentElements().getFirstChild() != null ) ) {
							continue;
						}
						else if ( ( context.getScenario() != null )
								&& ( context.getScenario().getScenarioElements().getFirstChild() != null ) ) {
							continue;
						}
						else {
							requiredContext = context;
							break;
						}
					}
				}
			}
		}
		else {
		// Without both reporting period bounds, the required context is chosen by
		// getRequiredContext instead.
		requiredContext = getRequiredContext( instance );
		}
		
		domValidator = new EDGARManualDOMValidator( instance );
		domValidator.setEntityResolver( entityResolver );
		// The manager passed here is the final one for this run, either ERXL-based or the simple
		// fallback.
		domValidator.setStandardSchemaManager( stdSchemaManager );
		
		relDoNothingFilter         = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_DO_NOTHING  );
		relResolvingFilter         = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_RESOLVING  );
		relResolvingOrderingFilter = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_RESOLVING_AND_ORDERING );
		
		resDoNothingFilter         = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_DO_NOTHING  );
		resResolvingFilter         = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_RESOLVING  );
		resResolvingOrderingFilter = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_RESOLVING_AND_ORDERING );
	}

	private List createExtensionScehma( Instance instance ) {
		List schemaList = new ArrayList();
		createExtensionSchemaSub( instance.getTaxonomySet().getAllSchemas() , schemaList );
		return schemaList;
	}

	private void createExtensionSchemaSub(
			XBRLDocumentList xbrlDocumentList ,
			List schemaList ) {
		XMLSchema schema;
		for ( int index = 0, size = xbrlDocumentList.size(); index < size; index++ ) {
			schema = (XMLSchema)xbrlDocumentList.get( index );
			String targetNamespace = schema.getTargetNamespace();
			// A null namespace becomes "" so the namespace checks below always get a non-null
			// string.
			if ( targetNamespace == null ) targetNamespace = "";
			String systemID = schema.getSystemId();
			// A schema counts as extension unless it is in an XBRL public namespace, is ignored,
			// or is listed by isnotExtensionList. A schema with a standard target namespace is
			// still treated as extension when its system id is not a standard one; both must be
			// standard to exclude it.
			if ( ( ! isXBRLPublicURI( targetNamespace ) )
					&& ( ! ignoreXBRLDocuments.contains( schema ) )
					&& ( ! stdSchemaManager.isStandardTaxonomyTargetNamespace( targetNamespace )
							|| ( ! stdSchemaManager.isStandardTaxonomySystemId( systemID )) )
					&& ( ! isnotExtensionList( systemID ) ) ) {
				schemaList.add( schema );
			}
		}
		return;
	}

	private List createExtensionLinkbases( short type , Instance instance ) {
		List linkbases = new ArrayList();
		List schemas        = getExtensionSchemas( instance );
		XBRLDocumentList allLinkbaseList = instance.getTaxonomySet().getAllLinkbases( type );
		StandardSchemaManager m = stdSchemaManager;
		Linkbase   linkbase;
		for ( int index = 0, size = allLinkbaseList.size(); index < size; index++ ) {
			linkbase = (Linkbase)allLinkbaseList.get( index );
			String systemID = linkbase.getSystemId();
			if (
					( ! m.isStandardTaxonomySystemId( systemID ) ) &&
					( ! ignoreXBRLDocuments.contains( linkbase ) ) &&
					( ! isnotExtensionList( systemID ) )
				) {
				for ( int schemaCount = 0, countSchema = schemas.size();
						schemaCount < countSchema; schemaCount++ ) {
					XMLSchema schema = (XMLSchema)schemas.get( schemaCount );
					// A linkbase joins an extension list only if at least one extension schema
					// references it through a linkbaseRef. The break stops it from being added
					// twice when several schemas refer to it.
					if ( schema.getLinkbaseRefProps( linkbase ) != null ) {
						linkbases.add( linkbase );
						break;
					}
				}
			}
		}
		return linkbases;
	}

	public XBRLEntityResolver getEntityResolver(){
		return entityResolver;
	}

	public void setEntityResolver( XBRLEntityResolver resolver ){
		this.entityResolver = resolver;
	}

	
	public void validate( Instance instance ){
		// Validates with no documents ignored.
		validate( instance , new HashSet( 0 ) );
	}


    /**
     * {@inheritDoc}
     */
    public void validate(Instance instance, Set versions) {
        // Rejected before initialize runs, so a null instance leaves no per-run state behind.
        if (instance == null) {
            throw new NullPointerException();
        }
        // An instance with no system ID is also rejected before any setup or check runs.
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException(
                    "instance system ID is null");
        }

        // 各種準備処理
        initialize(instance, versions);



        // add section 6.22
        List nonUpdatePath = new ArrayList(5);
        // Section 6.22 runs first because its result decides whether any other section runs. When
        // 6.22 is not selected, nonUpdatePath stays empty and every other selected section runs.
        if (option.isTargetSection("6.22")) {
            checkEM_6_22(instance, nonUpdatePath);
        }

        // If 6.22 put any path into the list, every other section is skipped for this instance.
        // The cleanup at the end still runs.
        if(nonUpdatePath.isEmpty()){
            // execute validation for EDGAR Filer Manual
        	if (option.isTargetSection("6.3.1")) {
        		// Each section runs only when the option names it, matched by its section number
        		// string. A section number that is spelled differently is simply not run.
        		checkEM_6_3_1(instance);
        	}
            if (option.isTargetSection("6.3.2")) {
                checkEM_6_3_2(instance);
            }

        	if (option.isTargetSection("6.3.3")) {
        		checkEM_6_3_3(instance);
        	}
        	if (option.isTargetSection("6.3.4")) {
        		checkEM_6_3_4(instance);
        	}
        	if (option.isTargetSection("6.3.5")) {
        		checkEM_6_3_5(instance);
        	}
        	if (option.isTargetSection("6.3.6")) {
        		checkEM_6_3_6(instance);
        	}
        	if (option.isTargetSection("6.3.7")) {
        		checkEM_6_3_7(instance);
        	}
        	if (option.isTargetSection("6.3.8")) {
        		checkEM_6_3_8(instance);
        	}
        	if (option.isTargetSection("6.3.9")) {
        		checkEM_6_3_9(instance);
        	}
        	if (option.isTargetSection("6.3.10")) {
        		checkEM_6_3_10(instance);
        	}
        	if (option.isTargetSection("6.3.11")) {
        		checkEM_6_3_11(instance);
        	}
        	if (option.isTargetSection("6.4.1")) {
        		checkEM_6_4_1(instance);
        	}
        	if (option.isTargetSection("6.4.2")) {
        		checkEM_6_4_2(instance);
        	}
        	if (option.isTargetSection("6.4.3")) {
        		checkEM_6_4_3(instance);
        	}



            if (option.isTargetSection("6.5.1")) {
                checkEM_6_5_1(instance);
            }
            if (option.isTargetSection("6.5.2")) {
                checkEM_6_5_2(instance);
            }
            if (option.isTargetSection("6.5.3")) {
                checkEM_6_5_3(instance);
            }
            if (option.isTargetSection("6.5.4")) {
                checkEM_6_5_4(instance);
            }
            if (option.isTargetSection("6.5.5")) {
                checkEM_6_5_5(instance);
            }
            if (option.isTargetSection("6.5.6")) {
                checkEM_6_5_6(instance);
            }
            if (option.isTargetSection("6.5.7")) {
                checkEM_6_5_7(instance);
            }
            if (option.isTargetSection("6.5.8")) {
                checkEM_6_5_8(instance);
            }
            if (option.isTargetSection("6.5.9")) {
                checkEM_6_5_9(instance);
            }
            if (option.isTargetSection("6.5.11")) {
                checkEM_6_5_11(instance);
            }
            if (option.isTargetSection("6.5.12")) {
                checkEM_6_5_12(instance);
            }
            if (option.isTargetSection("6.5.13")) {
                checkEM_6_5_13(instance);
            }
            if (option.isTargetSection("6.5.14")) {
                checkEM_6_5_14(instance);
            }
            // Combined checks are called even when none of their flags is set. Each flag tells the
            // method which of its sections to report, so one pass can serve several sections.
            checkEM_6_5_15__16(instance,
                    option.isTargetSection("6.5.15"),
                    option.isTargetSection("6.5.16"));
            if (option.isTargetSection("6.5.17")) {
                checkEM_6_5_17(instance);
            }
            if (option.isTargetSection("6.5.18")) {
                checkEM_6_5_18(instance);
            }
            if (option.isTargetSection("6.5.19")) {
                checkEM_6_5_19(instance);
            }
            if (option.isTargetSection("6.5.20")) {
                checkEM_6_5_20(instance);
            }
            if (option.isTargetSection("6.5.21")) {
                checkEM_6_5_21(instance);
            }
            if (option.isTargetSection("6.5.22")) {
                checkEM_6_5_22(instance);
            }
            if (option.isTargetSection("6.5.23")) {
                checkEM_6_5_23(instance);
            }
            if (option.isTargetSection("6.5.24")) {
                checkEM_6_5_24(instance);
            }
            if (option.isTargetSection("6.5.25")) {
                checkEM_6_5_25(instance);
            }
            if (option.isTargetSection("6.5.26")) {
                checkEM_6_5_26(instance);
            }

            // Sections 6.5.28 to 6.5.31 run before 6.5.27. Checks run in the order written here,
            // not in numeric order.
            checkEM_6_5_28__31(instance,
                    option.isTargetSection("6.5.28"),
                    option.isTargetSection("6.5.29"),
                    option.isTargetSection("6.5.30"),
                    option.isTargetSection("6.5.31"));

            if (option.isTargetSection("6.5.27")) {
                checkEM_6_5_27(instance);
            }
            if (option.isTargetSection("6.5.32")) {
                checkEM_6_5_32(instance);
            }
            if (option.isTargetSection("6.5.33")) {
                checkEM_6_5_33(instance);
            }
            if (option.isTargetSection("6.5.34")) {
                checkEM_6_5_34(instance);
            }
            if (option.isTargetSection("6.5.35")) {
                checkEM_6_5_35(instance);
            }
            if (option.isTargetSection("6.5.36")) {
                checkEM_6_5_36(instance);
            }
            if (option.isTargetSection("6.5.37")) {
                checkEM_6_5_37(instance);
            }
            if (option.isTargetSection("6.5.38")) {
                checkEM_6_5_38(instance);
            }

            if (option.isTargetSection("6.6.1")) {
                checkEM_6_6_1(instance);
            }
            if (option.isTargetSection("6.6.2")) {
                checkEM_6_6_2(instance);
            }
            if (option.isTargetSection("6.6.3")) {
                checkEM_6_6_3(instance);
            }
            if (option.isTargetSection("6.6.4")) {
                checkEM_6_6_4(instance);
            }
            if (option.isTargetSection("6.6.5")) {
                checkEM_6_6_5(instance);
            }
            if (option.isTargetSection("6.6.6")) {
                checkEM_6_6_6(instance);
            }
            if (option.isTargetSection("6.6.7")) {
                checkEM_6_6_7(instance);
            }
            if (option.isTargetSection("6.6.8")) {
                checkEM_6_6_8(instance);
            }
            if (option.isTargetSection("6.6.9")) {
                checkEM_6_6_9(instance);
            }
            if (option.isTargetSection("6.6.10")) {
                checkEM_6_6_10(instance);
            }
            if (option.isTargetSection("6.6.11")) {
                checkEM_6_6_11(instance);
            }
            if (option.isTargetSection("6.6.12")) {
                checkEM_6_6_12(instance);
            }
            if (option.isTargetSection("6.6.13")) {
                checkEM_6_6_13(instance);
            }
            if (option.isTargetSection("6.6.14")) {
                checkEM_6_6_14(instance);
            }
            if (option.isTargetSection("6.6.15")) {
                checkEM_6_6_15(instance);
            }
            if (option.isTargetSection("6.6.16")) {
                checkEM_6_6_16(instance);
            }
            if (option.isTargetSection("6.6.17")) {
                checkEM_6_6_17(instance);
            }
            if (option.isTargetSection("6.6.18")) {
                checkEM_6_6_18(instance);
            }
            if (option.isTargetSection("6.6.19")) {
                checkEM_6_6_19(instance);
            }
            if (option.isTargetSection("6.6.20")) {
                checkEM_6_6_20(instance);
            }
            if (option.isTargetSection("6.6.21")) {
                checkEM_6_6_21(instance);
            }
            if (option.isTargetSection("6.6.22")) {
                checkEM_6_6_22(instance);
            }
            if (option.isTargetSection("6.6.23")) {
                checkEM_6_6_23(instance);
            }
            if (option.isTargetSection("6.6.24")) {
                checkEM_6_6_24(instance);
            }
            if (option.isTargetSection("6.6.25")) {
                checkEM_6_6_25(instance);
            }
            if (option.isTargetSection("6.6.26")) {
                checkEM_6_6_26(instance);
            }
            if (option.isTargetSection("6.6.27")) {
                checkEM_6_6_27(instance);
            }
            if (option.isTargetSection("6.6.28")) {
                checkEM_6_6_28(instance);
            }
            if (option.isTargetSection("6.6.29")) {
                checkEM_6_6_29(instance);
            }
            if (option.isTargetSection("6.6.30")) {
                checkEM_6_6_30(instance);
            }
            if (option.isTargetSection("6.6.31")) {
                checkEM_6_6_31(instance);
            }
            if (option.isTargetSection("6.6.32")) {
                checkEM_6_6_32(instance);
            }
            if (option.isTargetSection("6.6.33")) {
                checkEM_6_6_33(instance);
            }
            if (option.isTargetSection("6.6.34")) {
                checkEM_6_6_34(instance);
            }
            if (option.isTargetSection("6.6.35")) {
                checkEM_6_6_35(instance);
            }
            if (option.isTargetSection("6.6.36")) {
                checkEM_6_6_36(instance);
            }
            if (option.isTargetSection("6.6.37")) {
                checkEM_6_6_37(instance);
            }
            if (option.isTargetSection("6.6.38")) {
                checkEM_6_6_38(instance);
            }
            if (option.isTargetSection("6.6.39")) {
                checkEM_6_6_39(instance);
            }
            if (option.isTargetSection("6.6.40")) {
                checkEM_6_6_40(instance);
            }

            if (option.isTargetSection("6.7.1")) {
                checkEM_6_7_1(instance);
            }
            if (option.isTargetSection("6.7.2")) {
                checkEM_6_7_2(instance);
            }
            if (option.isTargetSection("6.7.3")) {
                checkEM_6_7_3(instance);
            }
            // This single pass also covers 6.8.5, 6.8.11 and 6.11.5. Those sections have no
            // separate call below, so removing a flag here drops that section entirely.
            checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(instance,
                    option.isTargetSection("6.7.4"),
                    option.isTargetSection("6.7.7"),
                    option.isTargetSection("6.7.8"),
                    option.isTargetSection("6.7.9"),
                    option.isTargetSection("6.7.11"),
                    option.isTargetSection("6.7.12"),
                    option.isTargetSection("6.7.13"),
                    option.isTargetSection("6.7.15"),
                    option.isTargetSection("6.7.16"),
                    option.isTargetSection("6.7.17"),
                    option.isTargetSection("6.7.18"),
                    option.isTargetSection("6.7.19"),
                    option.isTargetSection("6.7.20"),
                    option.isTargetSection("6.7.21"),
                    option.isTargetSection("6.7.22"),
                    option.isTargetSection("6.7.23"),
                    option.isTargetSection("6.7.24"),
                    option.isTargetSection("6.7.25"),
                    option.isTargetSection("6.7.26"),
                    option.isTargetSection("6.7.27"),
                    option.isTargetSection("6.7.28"),
                    option.isTargetSection("6.7.29"),
                    option.isTargetSection("6.7.30"),
                    option.isTargetSection("6.8.5"),
                    option.isTargetSection("6.8.11"),
                    option.isTargetSection("6.11.5"));
            // Sections 6.7.5, 6.7.6, 6.7.10 and 6.7.14 run after the combined 6.7 pass above.
            if (option.isTargetSection("6.7.5")) {
                checkEM_6_7_5(instance);
            }
            if (option.isTargetSection("6.7.6")) {
                checkEM_6_7_6(instance);
            }
            checkEM_6_7_10_14(instance,
                    option.isTargetSection("6.7.10"),
                    option.isTargetSection("6.7.14"));
            // These two checks take no instance argument.
            if (option.isTargetSection("6.7.31")) {
                checkEM_6_7_31();
            }
            if (option.isTargetSection("6.7.32")) {
                checkEM_6_7_32();
            }

            if (option.isTargetSection("6.8.1")) {
                checkEM_6_8_1(instance);
            }
            if (option.isTargetSection("6.8.2")) {
                checkEM_6_8_2(instance);
            }
            if (option.isTargetSection("6.8.3")) {
                checkEM_6_8_3(instance);
            }
            if (option.isTargetSection("6.8.4")) {
                checkEM_6_8_4(instance);
            }
            // Section 6.8.5 is handled in the combined 6.7 pass above.
            if (option.isTargetSection("6.8.6")) {
                checkEM_6_8_6(instance);
            }
            if (option.isTargetSection("6.8.7")) {
                checkEM_6_8_7(instance);
            }
            if (option.isTargetSection("6.8.8")) {
                checkEM_6_8_8(instance);
            }
            if (option.isTargetSection("6.8.9")) {
                checkEM_6_8_9(instance);
            }
            if (option.isTargetSection("6.8.10")) {
                checkEM_6_8_10(instance);
            }
            if (option.isTargetSection("6.8.12")) {
                checkEM_6_8_12(instance);
            }
            if (option.isTargetSection("6.8.13")) {
                checkEM_6_8_13(instance);
            }
            if (option.isTargetSection("6.8.14")) {
                checkEM_6_8_14(instance);
            }
            if (option.isTargetSection("6.8.15")) {
                checkEM_6_8_15(instance);
            }
            if (option.isTargetSection("6.8.16")) {
                checkEM_6_8_16(instance);
            }
            if (option.isTargetSection("6.8.17")) {
                checkEM_6_8_17(instance);
            }
            if (option.isTargetSection("6.8.18")) {
                checkEM_6_8_18(instance);
            }
            if (option.isTargetSection("6.8.19")) {
                checkEM_6_8_19(instance);
            }
            if (option.isTargetSection("6.8.20")) {
                checkEM_6_8_20(instance);
            }
            if (option.isTargetSection("6.8.21")) {
                checkEM_6_8_21(instance);
            }
            if (option.isTargetSection("6.8.22")) {
                checkEM_6_8_22(instance);
            }
            if (option.isTargetSection("6.8.23")) {
                checkEM_6_8_23(instance);
            }

            if (option.isTargetSection("6.9.1")) {
                checkEM_6_9_1(instance);
            }
            if (option.isTargetSection("6.9.2")) {
                checkEM_6_9_2(instance);
            }
            if (option.isTargetSection("6.9.3")) {
                checkEM_6_9_3(instance);
            }
            // This pass also serves 6.12.1, 6.14.1, 6.14.2 and 6.16.1. That is why the 6.12, 6.14
            // and 6.16 groups below start at later section numbers.
            checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
                    option.isTargetSection("6.9.4"),
                    option.isTargetSection("6.9.5"),
                    option.isTargetSection("6.9.6"),
                    option.isTargetSection("6.9.9"),
                    option.isTargetSection("6.12.1"),
                    option.isTargetSection("6.14.1"),
                    option.isTargetSection("6.14.2"),
                    option.isTargetSection("6.16.1"));
            if (option.isTargetSection("6.9.7")) {
                checkEM_6_9_7(instance);
            }
            if (option.isTargetSection("6.9.8")) {
                checkEM_6_9_8(instance);
            }

            checkEM_6_10_1__4(instance,
                    option.isTargetSection("6.10.1"),
                    option.isTargetSection("6.10.2"),
                    option.isTargetSection("6.10.3"),
                    option.isTargetSection("6.10.4"));
            if (option.isTargetSection("6.10.5")) {
                checkEM_6_10_5(instance);
            }
            checkEM_6_10_6__8(instance,
                    option.isTargetSection("6.10.6"),
                    option.isTargetSection("6.10.7"),
                    option.isTargetSection("6.10.8"));
            if (option.isTargetSection("6.10.9")) {
                checkEM_6_10_9(instance);
            }

            if (option.isTargetSection("6.11.1")) {
                checkEM_6_11_1(instance);
            }
            if (option.isTargetSection("6.11.2")) {
                checkEM_6_11_2(instance);
            }
            if (option.isTargetSection("6.11.3")) {
                checkEM_6_11_3(instance);
            }
            if (option.isTargetSection("6.11.4")) {
                checkEM_6_11_4(instance);
            }
            // Section 6.11.5 is handled in the combined 6.7 pass above.
            if (option.isTargetSection("6.11.6")) {
                checkEM_6_11_6(instance);
            }
            if (option.isTargetSection("6.11.7")) {
                checkEM_6_11_7(instance);
            }
            if (option.isTargetSection("6.11.8")) {
                checkEM_6_11_8(instance);
            }
            if (option.isTargetSection("6.11.9")) {
                checkEM_6_11_9(instance);
            }

            if (option.isTargetSection("6.12.2")) {
                checkEM_6_12_2(instance);
            }
            if (option.isTargetSection("6.12.3")) {
                checkEM_6_12_3(instance);
            }
            if (option.isTargetSection("6.12.4")) {
                checkEM_6_12_4(instance);
            }
            if (option.isTargetSection("6.12.5")) {
                checkEM_6_12_5(instance);
            }

            if (option.isTargetSection("6.13.1")) {
                checkEM_6_13_1(instance);
            }
            if (option.isTargetSection("6.13.2")) {
                checkEM_6_13_2(instance);
            }
            if (option.isTargetSection("6.13.3")) {
                checkEM_6_13_3(instance);
            }
            if (option.isTargetSection("6.13.4")) {
                checkEM_6_13_4(instance);
            }

            if (option.isTargetSection("6.14.3")) {
                checkEM_6_14_3(instance);
            }
            // Unlike the other combined calls, this one is made only when at least one of its two
            // sections is selected.
            if (option.isTargetSection("6.14.4") ||
                    option.isTargetSection("6.14.5")) {
                checkEM_6_14_4__5(instance,
                        option.isTargetSection("6.14.4"),
                        option.isTargetSection("6.14.5"));
            }

            if (option.isTargetSection("6.15.1")) {
                checkEM_6_15_1(instance);
            }
            if (option.isTargetSection("6.15.2")) {
                checkEM_6_15_2(instance);
            }
            if (option.isTargetSection("6.15.3")) {
                checkEM_6_15_3(instance);
            }
            if (option.isTargetSection("6.15.4")) {
                checkEM_6_15_4(instance);
            }

            if (option.isTargetSection("6.16.3")) {
                checkEM_6_16_3(instance);
            }
            if (option.isTargetSection("6.16.4")) {
                checkEM_6_16_4(instance);
            }
            if (option.isTargetSection("6.16.5")) {
                checkEM_6_16_5(instance);
            }
            if (option.isTargetSection("6.16.6")) {
                checkEM_6_16_6(instance);
            }
            if (option.isTargetSection("6.16.7")) {
                checkEM_6_16_7(instance);
            }
            if (option.isTargetSection("6.16.8")) {
                checkEM_6_16_8(instance);
            }
            if (option.isTargetSection("6.16.9")) {
                checkEM_6_16_9(instance);
            }

            if (option.isTargetSection("6.17.1")) {
                checkEM_6_17_1(instance);
            }

            if (option.isTargetSection("6.18.1")) {
                checkEM_6_18_1(instance);
            }
            if (option.isTargetSection("6.18.2")) {
                checkEM_6_18_2(instance);
            }

            if (option.isTargetSection("6.19.1")) {
                checkEM_6_19_1(instance);
            }

        }

        // release cache
        domValidator.clearCache();
        // Releases per-run references once the checks finish, so data from this instance is not
        // held after validate returns.
        extensionSchemaList = null;
        extensionCalculationLinkbaseList = null;
        extensionPresentationLinkbaseList = null;
        extensionDefinitionLinkbaseList = null;
        extensionLabelLinkbaseList = null;
        extensionReferenceLinkbaseList = null;
        extensionUnspecifiedLinkbaseList = null;
        linkroleForBSorPL = null;
        instanceUtil = null;
        query = null;
        erxl = null;
        relDoNothingFilter = null;
        relResolvingFilter = null;
        relResolvingOrderingFilter = null;
        resDoNothingFilter = null;
        resResolvingFilter = null;
        resResolvingOrderingFilter = null;
        requiredContext = null;
        dimInstance = null;
        dimWarningList.clear();
    }


    /**
     * {@inheritDoc}
     */
    public void validate(Source instance) {

    }


    /**
     * {@inheritDoc}
     */
    public void validate(Source instance, Set versions) {

    }


    /**
     * <p>XBRL ドキュメントタイプの添付には EDGARLink Online 提出テンプレート 1、2、3 を使用すること。</p>
     * <p>内容は検証しないため、常に未検証として報告する。</p>
     */
    private boolean checkEM_6_3_1(Instance instance) {
        // Nothing is read from the instance. The section is always reported with the
        // not-content-validated message, so it shows up in the results even though no check is
        // made.
        reportError("6.3.1",
                        "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        // Always true. validate does not use the result.
        return true;
    }


    /**
     * <p>XBRL の各文書（インスタンス、スキーマ、リンクベース）を、次のドキュメントタイプを使用し、EDGAR の提出書類に
     * 添付すること。</p>
     */
    private boolean checkEM_6_3_2(Instance instance) {
        // Like 6.3.1, nothing is checked here. The attachment rule is only reported as not
        // content-validated.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        return true;
    }


    /**
     * 6.3.3 All XBRL document names (extension schemas, linkbases,
     * instances) must match one of the following sets of naming rules:
     * 
     * {base}-{date}.{extension} (often used when a submission only
     * contains one instance) or
     * {base}-{date}_{instance-explicit-sequence}.{extension} or
     * {base}-{date}_{doctype}-{indicator}.{extension}
     * 
     *  
     */
    private boolean checkEM_6_3_3(Instance instance) {
        boolean sts = true;

        String base = null;
        String date = null;

        // Group 1 is the base: a letter followed by letters, digits or underscores. Group 2 is the
        // digits after an optional hyphen. For example, "abc-123.xml" gives base "abc" and digits
        // "123", and "abc.xml" still matches with group 2 empty. The suffix patterns below append
        // to this base, so each document kind is told apart only by its ending.
        final String baseRegexBase = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        
        final String regexPfield_db = baseRegexBase + "\\.xml";
        final String regexPfield_ds = baseRegexBase + "\\.xsd";
        final String regexPfield_dc = baseRegexBase + "_cal\\.xml";
        final String regexPfield_da = baseRegexBase + "_def\\.xml";
        final String regexPfield_dl = baseRegexBase + "_lab\\.xml";
        final String regexPfield_dp = baseRegexBase + "_pre\\.xml";
        final String regexPfield_dr = baseRegexBase + "_ref\\.xml";

        String instSystemId = instance.getSystemId();
        String instFilename;
        {
            File f = new File(instSystemId);
            // Only the last path segment is compared, so the directory a document sits in never
            // affects the naming rule.
            instFilename = f.getName(); // gets file name
        }

        boolean regex = false;

        // Both base and date are still null here, so this block always runs and sets regex to true
        // on both outcomes. The document loops below therefore test each name against its suffix
        // pattern.
        if (base == null || date == null) {
            regex = true;
            // instance
            Matcher m = Pattern.compile(regexPfield_db).matcher(instFilename);
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
            } else {
                regex = true;
            }
        }

        // Expected exact names for each document kind, all sharing the instance's base and date.
        // For example, base "abc" and date "123" give "abc-123_cal.xml" for calculation.
        String baseDate = base + "-" + date;

        String name_db = baseDate + ".xml";
        String name_ds = baseDate + ".xsd";
        String name_dc = baseDate + "_cal.xml";
        String name_da = baseDate + "_def.xml";
        String name_dl = baseDate + "_lab.xml";
        String name_dp = baseDate + "_pre.xml";
        String name_dr = baseDate + "_ref.xml";

        final String errorCode1 = "6.3.3";
        final String spec = "XBRL document names must match {base}-{date}[_{suffix}].{extension}.";
        if (!regex) {
            if (!instFilename.equals(name_db)) {
                String template = "edgarManual.err6_3_3_ins";
                String expectedFile = name_db;

                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { expectedFile, URIUtils.getUnescapedSystemId(instFilename) });

                XBRLDocument[] relatedDocuments = new XBRLDocument[] { instance };

                reportError(errorCode1, spec, errorMessage, relatedDocuments,
                    1);
                sts = false;
            }
        } else {
            if (!instFilename.matches(regexPfield_db)) {
                String template = "edgarManual.err6_3_3_format_ins";

                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { URIUtils.getUnescapedSystemId(instFilename) });

                XBRLDocument[] relatedDocuments = new XBRLDocument[] { instance };
                reportError(errorCode1, spec, errorMessage, relatedDocuments,
                    1);
                sts = false;
            }
        }

        // Every extension document is checked and reported on its own. The loops never stop at the
        // first mismatch, so one call can report many 6.3.3 errors.
        for (int i = 0, n = extensionSchemaList.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            String systemId = schema.getSystemId();

            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_ds)) {
                    String template = "edgarManual.err6_3_3_sch";
                    String expectedFile = name_ds;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        schema
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_ds)) {
                    String template = "edgarManual.err6_3_3_format_sch";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        schema
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Calculation linkbases must end in "_cal.xml".
        for (int i = 0, n = extensionCalculationLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dc)) {
                    String template = "edgarManual.err6_3_3_cal";
                    String expectedFile = name_dc;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dc)) {
                    String template = "edgarManual.err6_3_3_format_cal";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Presentation linkbases must end in "_pre.xml".
        for (int i = 0, n = extensionPresentationLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dp)) {
                    String template = "edgarManual.err6_3_3_pre";
                    String expectedFile = name_dp;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dp)) {
                    String template = "edgarManual.err6_3_3_format_pre";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Definition linkbases must end in "_def.xml".
        for (int i = 0, n = extensionDefinitionLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_da)) {
                    String template = "edgarManual.err6_3_3_def";
                    String expectedFile = name_da;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_da)) {
                    String template = "edgarManual.err6_3_3_format_def";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Label linkbases must end in "_lab.xml".
        for (int i = 0, n = extensionLabelLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dl)) {
                    String template = "edgarManual.err6_3_3_lab";
                    String expectedFile = name_dl;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dl)) {
                    String template = "edgarManual.err6_3_3_format_lab";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Reference linkbases must end in "_ref.xml".
        for (int i = 0, n = extensionReferenceLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dr)) {
                    String template = "edgarManual.err6_3_3_ref";
                    String expectedFile = name_dr;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dr)) {
                    String template = "edgarManual.err6_3_3_format_ref";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        return sts;
    }


    /**
     * 6.3.4 An XBRL document must not contain HTML character name references.
     * This is done by XML validation.
     * 
     *  
     */
    private boolean checkEM_6_3_4(Instance instance) {
        // This rule is not checked here. The note is reported with last argument 3, as for every
        // rule in this class handled outside it, and the method always returns true.
        reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);

        return true;
    }


    /**
     * 6.3.5 The ampersand character must begin a valid XML predefined entity or
     * numeric character reference.
     * 
     * This is done by XML validation.
     * 
     *  
     */
    private boolean checkEM_6_3_5(Instance instance) {
        reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);
        return true;
    }


    /**
     * 6.3.6: The URI content of the xlink:href attribute, the xsi:schemaLocation
     * attribute and the schemaLocation attribute must be relative and contain no
     * forward slashes, or a recognized external location of a standard taxonomy
     * schema file, or a "#" followed by a shorthand xpointer.
     *  
     */
    private boolean checkEM_6_3_6(Instance instance) {
    	// The instance comes first, then every extension document. The same set is used by the
    	// xml:base check in 6.3.11.
    	List targetDocuments = new ArrayList();
        targetDocuments.add(instance);
        targetDocuments.addAll(extensionSchemaList);
        targetDocuments.addAll(extensionPresentationLinkbaseList);
        targetDocuments.addAll(extensionCalculationLinkbaseList);
        targetDocuments.addAll(extensionDefinitionLinkbaseList);
        targetDocuments.addAll(extensionLabelLinkbaseList);
        targetDocuments.addAll(extensionReferenceLinkbaseList);
        
        try{
        	// Every offending reference in every document is collected in one pass, and each one
        	// becomes a separate error naming its document, element, attribute and value.
        	EDGARManualDOMValidator.InvalidLocationReference[] invalidReferences = domValidator.getInvalidLocationReference(targetDocuments);
        	
            for(int i=0; i< invalidReferences.length; i++){
            	EDGARManualDOMValidator.InvalidLocationReference invalidRef = invalidReferences[i];
            	
            	String template = "edgarManual.err6_3_6";
                String errorMessage = MessageCreator.createMessage(template, 
                		new String[]{ URIUtils.getUnescapedSystemId(invalidRef .getDocument().getSystemId()),
                					  invalidRef.getElementName(),
                					  invalidRef.getAttributeName(),
                					  invalidRef.getValue()
                		});
                Object[] relatedDocuments = new Object [] {invalidRef .getDocument()};
                String errorCode = "6.3.6";
                String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
                reportError(errorCode, spec, errorMessage, relatedDocuments, 1);
            }
            
            // The check passes only when no reference was found.
            return invalidReferences.length == 0;
        } catch (IOException e){
            String errorCode = "6.3.6";
            String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            String message = e.getMessage();
            reportError(errorCode, spec, message, null, 1);
            return false;
        } catch (SAXException e){
            String errorCode = "6.3.6";
            String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            String message = e.getMessage();
            reportError(errorCode, spec, message, null, 1);
            return false;
        }

    }


    /**
     * 6.3.7 XBRL document names are case sensitive. 
     * 
     * This is done by XBRL Common validation.
     * 
     *  
     */
    private boolean checkEM_6_3_7(Instance instance) {
        reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);
        return true;
    }


    /**
     * 6.3.8 A submission must contain exactly one EX-100.INS or EX-101.INS.
     * 
     * This is not checked by content validation.
     *  
     */
    private boolean checkEM_6_3_8(Instance instance) {
        reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);
        return true;
    }



    /**
     * 6.3.9 Filers must use one of the taxonomies as specified on the SEC
     * website as their standard taxonomy.
     *  
     */
    private boolean checkEM_6_3_9(Instance instance) {
    	boolean sts = false;
    	
    	// Without a loaded ERXL there is nothing to compare against, so the rule passes without
    	// reporting.
    	if(erxl == null){
    		// the ERXL could not be loaded, so the check is skipped
    		return true;
    	}
    	
        // All schemas in the taxonomy set are searched, not only the extension schemas. One match
        // is enough.
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
    	
        for(int i=0, n=allSchemas.size(); i < n; i++){
        	XMLSchema currentSchema = (XMLSchema) allSchemas.get(i);
        	// A schema counts only if the ERXL lists its system id and it is not in the "BASE"
        	// family. Schemas from that family alone do not satisfy the rule.
        	if(erxl.containsSystemId(currentSchema.getSystemId())
        		&& !erxl.isSystemIdInFamily(currentSchema.getSystemId(), "BASE")){
        			sts = true;
        			break;        		
        	}
        }
        
        // A single error is reported whatever the number of schemas, because none of them
        // qualified.
        if(!sts){
            String errorCode = "6.3.9";
            String spec = "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.";
            String message = MessageCreator.createMessage("edgarManual.err6_3_9");
            reportError(errorCode, spec, message, null, 1);
        }

        return sts;        
    	
    }


    /**
     * 6.3.10 A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH. 
     * 
     * @param instance the target instance
     * @return true/false
     *  
     */
    private boolean checkEM_6_3_10(Instance instance) {
        // Only the count matters here. How the schemas are named is checked in 6.3.3.
        if(extensionSchemaList.size() >= 1){
            return true;
        } else {
            String errorCode = "6.3.10";
            String spec = "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.";
            String message = MessageCreator.createMessage("edgarManual.err6_3_10", null);
            reportError(errorCode, spec, message, null, 1);
            return false;
        }
    }
    


    /**
     * 6.3.11 Attribute xml:base must not appear in any Interactive Data document.
     * 
     * @param instance the instance
     * @return true/false
     */
    private boolean checkEM_6_3_11(Instance instance) {
        List targetDocuments = new ArrayList();
        targetDocuments.add(instance);
        targetDocuments.addAll(extensionSchemaList);
        targetDocuments.addAll(extensionPresentationLinkbaseList);
        targetDocuments.addAll(extensionCalculationLinkbaseList);
        targetDocuments.addAll(extensionDefinitionLinkbaseList);
        targetDocuments.addAll(extensionLabelLinkbaseList);
        targetDocuments.addAll(extensionReferenceLinkbaseList);
        
        boolean sts = true;
                
        // Each document that carries xml:base is reported on its own. The loop visits all
        // documents, so one call can report several errors.
        for(int i=0, n=targetDocuments.size(); i<n; i++){
        	
        	XBRLDocument currentDocument = (XBRLDocument)targetDocuments.get(i);
        	boolean containsXMLBase = domValidator.containsXMLBase(currentDocument);
            
        	if(containsXMLBase){ 
           		sts = false;
                // ERROR
                String errorCode = "6.3.11";
                String spec = "Attribute xml:base must not appear in any Interactive Data document.";
                String message = MessageCreator.createMessage("edgarManual.err6_3_11",
                    new String[] { URIUtils.getUnescapedSystemId(currentDocument.getSystemId()) });
                Object[] relatedDocuments = new Object[] { currentDocument };
	
                reportError(errorCode, spec, message, relatedDocuments,
	                    1);
	
           	} 
        }            
                        
        return sts;
    }



    /**
     * 6.4.1 Reserved.
     *  
     */
    private boolean checkEM_6_4_1(Instance instance) {
        reportError("6.4.1", "Reserved.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);
        return true;
    }


    /**
     * 6.4.2 EDGAR may delete all XBRL attachments from a submission if any of
     * them contains a syntax error.
     *  
     */
    private boolean checkEM_6_4_2(Instance d) {
        reportError("6.4.2", "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.", 
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                    null, 3);
        return true;
    }


    /**
     * 6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid. 
     * 
     * This is done by XBRL Common validation.
     *  
     */
    private boolean checkEM_6_4_3(Instance d) {
        reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);
        return true;
    }


    /**
     * 6.5.1 The scheme attribute of the xbrli:identifier element must be
     * "http://www.sec.gov/CIK".
     *  
     */
    private boolean checkEM_6_5_1(Instance instance) {
        // The comparison is exact and case-sensitive. A missing scheme is null, does not equal
        // this value and is reported.
        final String entityScheme = "http://www.sec.gov/CIK";

        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            Identifier id = c.getEntity().getIdentifier();

            String docEntityScheme = id.getScheme();
            if (!entityScheme.equals(docEntityScheme)) {
                sts = false;
                
                String errorCode = "6.5.1";                
                String spec = "The scheme attribute of the xbrli:identifier element must be "+entityScheme+".";

                String template = "edgarManual.err6_5_1";
                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { entityScheme, c.getId(), StringUtils.getNonNullString(docEntityScheme) });

                Context[] relatedDocuments = new Context[] { c };
                reportError(errorCode, spec, errorMessage, relatedDocuments,
                    1);
                
            }
        }

        return sts;
    }


    /**
     * 6.5.2 An xbrli:identifier element must have the CIK of the registrant as its content.
     *  
     */
    private boolean checkEM_6_5_2(Instance instance) {
        // When a CIK is configured, every identifier must equal it exactly. When none is
        // configured, each identifier is only checked for the CIK form.
        String validCIK = option.getCIKCode();
        
        // Exactly ten digits and nothing else. For example, "0000123456" matches, while "123456"
        // and "0000123456 " do not.
        final String CIKPattern = "\\d{10}";

        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            Identifier id = c.getEntity().getIdentifier();

            String value = id.getValue();
            
            if(validCIK != null){
                if(!validCIK.equals(value)){
                    sts = false;
                    
                    // ERROR
                    String errorCode = "6.5.2";
                    String spec = "An xbrli:identifier element must have the CIK of the registrant as its content.";
                    
                    String template = "edgarManual.err6_5_2_wrongCIK";
                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { validCIK, c.getId(), value });

                    Context[] relatedDocuments = new Context[] { c };
                    reportError(errorCode, spec, errorMessage, relatedDocuments,
                        1);
                    
                }
            } else {
                // A missing identifier value is reported here too, since it cannot be a CIK.
                if(value == null || !value.matches(CIKPattern)){
                    // ERROR
                    String errorCode = "6.5.2";
                    String spec = "An xbrli:identifier element must have the CIK of the registrant as its content.";
                    
                    String template = "edgarManual.err6_5_2_invalidCIK";
                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { c.getId(), value });

                    Context[] relatedDocuments = new Context[] { c };
                    reportError(errorCode, spec, errorMessage, relatedDocuments,
                        1);
                    
                }                
            }
        }

        return sts;
    }


    /**
     * 6.5.3 All xbrli:identifier elements in an instance must have identical content.
     *  
     */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean sts = true;

        ContextList contextList = instance.getContexts();
        ArrayList idValueList = new ArrayList();
        
        // With no contexts there is nothing to compare and the rule passes.
        if(contextList.size() > 0){
            // The first context's identifier is the reference value. Each later one is compared
            // against it, not against its neighbour.
            Context c = contextList.get(0);
            String id = c.getEntity().getIdentifier().getValue();
            if (id == null) {
                // A missing first identifier is compared as "". A later missing identifier never
                // equals the reference and is reported as a difference.
                id = "";
            }
            
            idValueList.add(id);
            for (int i = 1, n = contextList.size(); i < n; i++) {
                Context c2 = contextList.get(i);
                final String id2 = c2.getEntity().getIdentifier().getValue();
                if (!id.equals(id2)) {
                    sts = false;
                    // Every differing value is added, including repeats. For example, identifiers
                    // A, B, A, B give the list {A, B, B}.
                    idValueList.add(id2);
                }                
            }
        }
        
        if(!sts){
            String errorCode = "6.5.3";
            String spec = "All xbrli:identifier elements in an instance must have identical content.";
            
            // The detail lists the reference first, then each differing value. The list above
            // gives "Detail: Identifier[3]{'A', 'B', 'B'}.".
            int size = idValueList.size();
            String detail = 
                "Detail: Identifier[" + size + "]{";
            detail += "'" + idValueList.get(0) + "'";
            
            for(int i=1; i < size; i++){
                detail += ", '" + idValueList.get(i) + "'";
            }
            
            detail +=  "}.";
            
            String template = "edgarManual.err6_5_3";
            String errorMessage = MessageCreator.createMessage(template,
                new String[] {detail });

            // No single context is at fault, so the error is reported once with no related
            // documents.
            Context[] relatedDocuments = null;
            reportError(errorCode, spec, errorMessage, relatedDocuments,
                1);            
        }

        return sts;
    }


    /**
     * 6.5.4 The xbrli:scenario element must not appear in any xbrli:context.
     *  
     */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            // Any scenario element fails the rule, even an empty one.
            if (c.getScenario() != null) {
                sts = false;

                // ERROR
                String errorCode = "6.5.4";
                String spec = "The xbrli:scenario element must not appear in any xbrli:context.";

                String template = "edgarManual.err6_5_4";
                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { c.getId() });

                Context[] relatedDocuments = new Context[] { c };
                reportError(errorCode, spec, errorMessage, relatedDocuments,
                    1);
            }
        }

        return sts;
    }


    /**
     * 6.5.5 If an xbrli:segment element appears in an xbrli:context, then its
     * child must be one or more xbrldi:explicitMember elements. 
     *  
     */
    private boolean checkEM_6_5_5(Instance instance) {
        // Without the dimensional view, segment children cannot be inspected, so the rule passes.
        if(dimInstance == null) {
            return true;
        }
        
        boolean sts = true;
        
        DimensionalContextList dcList = dimInstance.getDimensionalContexts();
        
        for(int i=0, n=dcList.size(); i<n; i++){
            DimensionalContext dc = dcList.get(i);
            
            ContextSubElementList seList = dc.getSegmentElements();
            
            for(int j=0, m=seList.size(); j<m; j++){
                ContextSubElement se = seList.get(j);
                ContextSubElementType type = se.getType();
                // Explicit members are the only children allowed. A typed member or any other
                // element fails the context.
                if(type == ContextSubElementType.TYPED_MEMBER ||
                        type == ContextSubElementType.OTHER){
                    sts = false;
                    
                    // The underlying context may be null. The message then shows "null" in place
                    // of its id.
                    Context c = dc.getContext(); 
                    
                    String errorCode = "6.5.5";
        			String spec = "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.";
                    String template = "edgarManual.err6_5_5";
                    
            		String errorMessage = MessageCreator.createMessage(template,
                            new String[] { c != null ? c.getId() : "null" });

            		Context[] relatedDocuments = new Context [] {c}; 
                    reportError(errorCode, spec, errorMessage, relatedDocuments, 1);	
                    // One error per context is enough, so the remaining segment children of this
                    // context are skipped and the next context is checked.
                    break;
                }
            }
        }
                
        return sts;
    }


    /**
     * 6.5.6 Reserved.
     *
     */     
    private boolean checkEM_6_5_6(Instance instance) {
        // This rule is not checked here. The note is reported with last argument 3, like the other
        // rules this class leaves to other validation.
        reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
                null, 3);
        return true;
    }


	private boolean checkEM_6_5_7 (Instance targetInstance) {
		HashSet doneIdSet = new HashSet();
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		List sQList = new ArrayList();
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = contexts.get(index);
			// The set holds Context objects, not ids. Contexts already placed in a reported group
			// are added here so each group is reported once.
			if (doneIdSet.contains(context))
				continue;
			else
				doneIdSet.add(context);

			sQList.clear();
			String id;
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(context)) {
					sQList.addAll(instanceUtil.getSEqualContexts(context));
				}
			}
			else {
				DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
				// With dimensions, only later contexts not yet grouped are compared, so a pair is
				// never reported from both ends.
				for (int i = index + 1; i < limit; i++) {
					Context nextContext = contexts.get(i);

					if (!doneIdSet.contains(nextContext)) {
						DimensionalContext nextDimContext = dimInstance.getDimensionalContext(nextContext);
						if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContext, nextDimContext, null)) {
							sQList.add(nextContext);
						}
					}
				}
			}

			if (sQList.size() > 0) {
				id = context.getId();
				StringBuffer idListBuf = new StringBuffer();
				idListBuf.append("Duplicated context IDs : '");
				idListBuf.append(id).append('\'');
				for (int i = 0, qLimit = sQList.size(); i < qLimit; i++) {
					Context sQContext = (Context) sQList.get(i);
					// The current context is skipped here so its id is not listed twice. It is
					// appended to the targets after the loop.
					if (context != sQContext) {
						doneIdSet.add(sQContext);
						idListBuf.append(", '");
						idListBuf.append(sQContext.getId()).append('\'');
					}
				}

				sQList.add(context);
				Context[] targets = new Context[sQList.size()];
				sQList.toArray(targets);
				result = false;
				reportError("6.5.7",
										"An instance must not contain duplicate xbrli:context elements.",
										MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{idListBuf.toString()}),
										targets,
										1);
			}
		}

		return result;
	}


	private boolean checkEM_6_5_8 (Instance targetInstance) {
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = contexts.get(index);
			if (instanceUtil.isUnsedContext(context)) {
				result = false;

				reportError("6.5.8",
										"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
										MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{context.getId()}),
										new Context[]{context},
										1);
			}
		}

		return result;
	}


	private boolean 	checkEM_6_5_9_and_6_5_10(Instance targetInstance, boolean doCheck659, boolean doCheck6510){

		// Both checks apply only to these document types. String.matches needs the whole type to
		// match one alternative. A null type leaves the caller's flags as they are.
		String docType = getDocumentType(targetInstance, requiredContext);
		if(docType != null 
				&& !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
			doCheck659 = false;
			doCheck6510 = false;
		}
		if(!doCheck659 && !doCheck6510) return true;

		ArrayList listStartDate = new ArrayList();
		ArrayList listEndDate = new ArrayList();
		ArrayList listInsDate = new ArrayList();
		Hashtable contextsPerStartD = new Hashtable();
		Hashtable contextsPerEndD = new Hashtable();
		Hashtable contextsPerInsD = new Hashtable();

		boolean result = true;

		ContextList contexts = targetInstance.getContexts();

		Set contextSameDate = new HashSet();

		for(int index = 0, limit = contexts.size(); index < limit; index++){
			Context iContext = contexts.get(index);
			Period period = iContext.getPeriod();
			// Type 1 is cast to Instant and type 3 to Duration. Any other period type takes no
			// part in either check.
			switch(period.getPeriodType()) {
				case Period.PERIOD_TYPE_INSTANT: {
					String instant = ((Instant) period).getDate();
					// Datetimes keep only their first 10 characters, so the checks compare by
					// calendar day: "2010-06-30T00:00:00" becomes "2010-06-30".
					if (!noTimeForPeriodDate(instant)) {
						instant = instant.substring(0, 10);
					}
					updateList(instant, iContext, listInsDate, contextsPerInsD);

					break;
				}
				case Period.PERIOD_TYPE_DURATION: {
					Duration duration = (Duration) period;
					String sDate = duration.getStartDate();
					if (!noTimeForPeriodDate(sDate)) {
						sDate = sDate.substring(0, 10);
					}
					updateList(sDate, iContext, listStartDate, contextsPerStartD);

					String eDate = duration.getEndDate();
					if (!noTimeForPeriodDate(eDate)) {
						eDate = eDate.substring(0, 10);
					}
					updateList(eDate, iContext, listEndDate, contextsPerEndD);

					// Durations that start and end on the same day are taken out of the 6.5.9
					// report below.
					if (sDate.equals(eDate)) contextSameDate.add(iContext);
					break;
				}
				default: {
					break;
				}
			}
		}

		if (doCheck659) {
			// An end day that is also some context's start day is a conflict. One report is made
			// per distinct day, listing the end contexts first and then the start contexts.
			for(int index = 0 , limit = listEndDate.size(); index < limit; index++){
				String endDate = (String)listEndDate.get(index);
				if(!listStartDate.contains(endDate)){
					continue;
				} else {
					result = false;
					String errMsg = "Conflict date :'" + endDate + "', Context IDs : ";
					List endContextList = (List)contextsPerEndD.get(endDate);
					List test = new ArrayList(endContextList);
					test.addAll((List)contextsPerStartD.get(endDate));
					for (Iterator iterator = test.iterator(); iterator.hasNext();) {
						Context iContext = (Context)iterator.next();
						if (contextSameDate.contains(iContext)) {
							iterator.remove();
						} else
							errMsg += " '" + iContext.getId() + "'";
					}
					if (test.isEmpty() == false) {
						Context[] targets = new Context[test.size()];
						targets = (Context[])test.toArray(targets);
						reportError("6.5.9",
									"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
									MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{errMsg}),
									targets,
									1);
					}
				}
			}
		}

		if (doCheck6510) {
			for(int index = 0 , limit = listInsDate.size() ; index < limit; index++){
				String insDate = (String)listInsDate.get(index);
				if(!listStartDate.contains(insDate)){
					continue;
				}
				else{
					result = false;
					String errMsg = "Conflict date : '" + insDate + "', Context IDs :";
					List insContexts = (List)contextsPerInsD.get(insDate);
					List iList = new ArrayList(insContexts);
					iList.addAll((List)contextsPerStartD.get(insDate));
					for(int index2 = 0 , limit2 = iList.size(); index2 < limit2; index2++){
						Context context = (Context)iList.get(index2);
						errMsg += " '" + context.getId() + "'";
					}
					Context[] targets = new Context[iList.size()];
					targets = (Context[])iList.toArray(targets);
					reportError("6.5.10",
								"Reserved.",
								MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{errMsg}),
								targets,
								1);
				}
			}
		}

		return result;
	}


	private boolean 	checkEM_6_5_9 (Instance targetInstance) {
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		List checkList = new ArrayList();
		String id;
		Duration duration;
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = contexts.get(index);
			Period period = context.getPeriod();
			if (period != null) {
				if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
					duration = (Duration) period;
					if (duration.getStartDate() != null) {
						if (duration.getEndDate() != null) {
							DurationInfo toCheck = new DurationInfo(context);
							if (toCheck.isIntevalOver24h()) {
								checkList.add(toCheck);
							 }
						 }
					 }
				 }
			}
		}

		// Every ordered pair of durations over 24 hours is tested. Only self-comparison is
		// skipped, so the overlap test sees each pair in both orders.
		for (int index = 0, limit = checkList.size(); index < limit; index++) {
			DurationInfo iInfo = (DurationInfo) checkList.get(index);

			for (int index2 = 0; index2 < limit; index2++) {
				if (index2 != index) {
					DurationInfo target = (DurationInfo) checkList.get(index2);
					if (target.isOverlapBy24hOrLess(iInfo)) {
						result = false;
						Context[] targets = new Context[]{target.context, iInfo.context};
                        id = target.context.getId();
						String otherId = iInfo.context.getId();
						String documentType = getDocumentType(targetInstance, requiredContext);
						reportError("6.5.9",
												"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
												MessageCreator.createMessage("edgarManual.err6_5_9", new String[]{id, otherId, documentType}),
												targets,
												1);
					}
				}
			}
		}

		return result;
	}


	/**
	 * Returns -1, 0 or 1. Both calendars are built the same way, so only the time decides
	 * equality.
	 */
	private int compareDate (Date date1, Date date2) {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);

		if (cal1.equals(cal2)) return 0;

		if (cal1.before(cal2))
			return -1;
		else
			return 1;
	}


	// Convert a startDate to a datetime
	private Date getDurationStartDateTime(Duration duration) {
		Date date = getDate(duration.getStartDate(), true);
		if (date != null) return date;

		return duration.getStartDateAsDateObject();
	}


	// Convert a endDate to datetime
	private Date getDurationEndDateTime(Duration duration) {
		Date date = getDate(duration.getEndDate(), false);
		if (date != null) return date;

		return duration.getEndDateAsDateObject();
	}


	// A date-only end date is moved to the start of the next day
	private Date getDate(String date, boolean isStartDate) {
		Calendar cal = new GregorianCalendar();
		Date returnValue;
		if (noTimeForPeriodDate(date)) {
			try {
				synchronized (dateFormat659_date) {
					// Non-lenient, so a day such as "2010-02-30" fails and returns null instead of
					// rolling over into March.
					dateFormat659_date.setLenient(false);
					returnValue = dateFormat659_date.parse(date);
				}
			} catch (ParseException e) {
				return null;
			}
			if (!isStartDate) {
				cal.setTime(returnValue);
				cal.add(Calendar.DATE, 1);
				returnValue = cal.getTime();
			}
		} else {
			try {
				synchronized (dateFormat659_datetime) {
					dateFormat659_datetime.setLenient(false);
					returnValue = dateFormat659_datetime.parse(date);
				}
			} catch (ParseException e) {
				return null;
			}
		}
		return returnValue;
	}


	/**
	 * Adds one calendar day in the default time zone, so across a daylight-saving change the
	 * elapsed time is 23 or 25 hours.
	 */
	private Date getDatePlusP1D (Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}


	private void dump(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		dump(cal);
	}


	private void dump(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		System.out.println(y + "-" + m + "-" + d + "T" + h + ":" + min+":" + sec);
	}


	/**
	 * The list holds each distinct date once, in first-seen order. The table maps each date to all
	 * its contexts in document order.
	 */
	private void updateList(String entry, Context iContext ,ArrayList list ,Hashtable table){

		if(!list.contains(entry))
			list.add(entry);

		List context = (List)table.get(entry);
		if(context == null){
			context = new ArrayList();
			table.put(entry,context);
		}
		context.add(iContext);

	}


	/**
	 * Only length decides: exactly 10 characters is treated as yyyy-MM-dd, anything else as a
	 * datetime. A null string throws.
	 */
	private boolean noTimeForPeriodDate(String string) {
		return string.length() == 10;
	}


	private boolean checkEM_6_5_11(Instance targetInstance) {
		HashSet doneIdSet = new HashSet();
		boolean result = true;

		UnitList units = targetInstance.getUnits();
		for (int index = 0, limit = units.size(); index < limit; index++) {
			Unit unit = units.get(index);
			// Same one-report-per-group bookkeeping as the 6.5.7 context check, keyed on Unit
			// objects.
			if (doneIdSet.contains(unit))
				continue;
			else
				doneIdSet.add(unit);

			if (instanceUtil.isOtherSEqualUnits(unit)) {
				String id = unit.getId();
				StringBuffer idListBuf = new StringBuffer();
				idListBuf.append("Duplicated unit IDs : '");
				idListBuf.append(id).append('\'');
				List sQList = instanceUtil.getSequalUnits(unit);
				for (int i = 0, qLimit = sQList.size(); i < qLimit; i++) {
					Unit sQUnit = (Unit) sQList.get(i);
					if (unit != sQUnit) {
						doneIdSet.add(sQUnit);
						idListBuf.append(", '");
						idListBuf.append(sQUnit.getId()).append('\'');
					}
				}

				Unit[] targets = new Unit[sQList.size()];
				sQList.toArray(targets);
				result = false;
				reportError("6.5.11",
										"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
										MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{idListBuf.toString()}),
										targets,
										1);
			}
		}

		return result;
	}


	private boolean checkEM_6_5_12(Instance targetInstance) {
		boolean result = true;

		Set fSet = new HashSet();
		// EXCEPT ALL minus the distinct keys leaves one row per extra copy, so a key held by three
		// facts gives two rows. The fSet check below makes sure such a group is reported only
		// once.
		XBRLResultSet target = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (target != null) {
			while (target.next()) {
				boolean scanned = false;
				XBRLResultSet valueRS = executeQueryWithWhere("select value from fact", target);
				List targets = new ArrayList(2);
				StringBuffer buf = new StringBuffer();
				while (valueRS.next()) {
					Item iItem = (Item) valueRS.getObject(0);
					// A fact already seen means this key's group was reported for an earlier row,
					// so the row is dropped without a second report.
					if (fSet.contains(iItem)) {
						scanned = true;
						break;
					} else {
						fSet.add(iItem);
					}
					if (targets.isEmpty()) {
						buf.append("Element : '");
						buf.append(getElementDeclQName(iItem.getElementDecl())).append("', ");
						buf.append("Context ID : '");
						buf.append(iItem.getContext() != null ? iItem.getContext().getId(): "null").append("'");

						if (iItem.getElementDecl().isNumericItemDecl()) {
							// Add unitRef
							Unit unit = ((NumericItem) iItem).getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '").append(unit.getId()).append("'");
							}
						} else {
							// Add language
							String lang = ((NonNumericItem) iItem).getLanguage();
							if (lang != null) {
								buf.append(", Lang : '").append(lang).append("'");
							}
						}

						buf.append(", Values : ");
					} else
						buf.append(", ");
					targets.add(iItem);
					buf.append("'");
					if (iItem.isNil())
						buf.append("nil");
					else
						buf.append(iItem.getSpecifiedValue());
					buf.append("'");
				}

				if (!scanned) {
					result = false;
					reportError("6.5.12",
											"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
											MessageCreator.createMessage("edgarManual.err6_5_12", new String[]{buf.toString()}),
											(Item[]) targets.toArray(new Item[targets.size()]),
											1);
				}
			}
		}

		fSet.clear();
		// Second pass ignores the language column and keeps only facts with no language or with
		// "en-US". It finds facts that collide only because the default language is "en-US". fSet
		// is cleared first so facts from the first pass do not hide these groups.
		target = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (target != null) {
			while (target.next()) {
				boolean scanned = false;
				boolean hasNull = false;
				boolean hasENUS = false;
				XBRLResultSet value = executeQueryWithWhere("select value from fact", target);
				List targets = new ArrayList(2);
				StringBuffer buf = new StringBuffer();
				while (value.next()) {
					Item fact = (Item) value.getObject(0);
					if (fSet.contains(fact)) {
						scanned = true;
						break;
					}
					// Numeric facts carry no language, so a group of them is not part of the
					// default-language case.
					if (fact.getElementDecl().isNumericItemDecl()) {
						scanned = true;
						break;
					}

					String language = ((NonNumericItem) fact).getLanguage();
					if (language == null || "en-US".equals(language)) {
						if (language == null) hasNull = true; else hasENUS = true;
						fSet.add(fact);
						if (targets.isEmpty()) {
							buf.append("Element : '");
							buf.append(getElementDeclQName(fact.getElementDecl())).append("', ");
							buf.append("Context ID : '");
							buf.append(fact.getContext() != null ? fact.getContext().getId(): "null").append("'");

							if (fact.getElementDecl().isNumericItemDecl()) {
								// Add unitRef
								Unit unit = ((NumericItem) fact).getUnit();
								if (unit != null) {
									buf.append(", Unit ID : '").append(unit.getId()).append("'");
								}
							}
							buf.append(", Values : ");
						} else
							buf.append(", ");
						targets.add(fact);
						buf.append("'");
						if (fact.isNil())
							buf.append("nil");
						else
							buf.append(fact.getSpecifiedValue());
						buf.append("'");
					}
				}
				// Reported only when the group mixes a fact with no language and one with explicit
				// "en-US". Facts that all use the same form were already caught by the first pass.
				if (!scanned && targets.size() > 0 && hasNull && hasENUS) {
					result = false;
					reportError("6.5.12",
											"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
											MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[]{buf.toString()}),
											(Item[]) targets.toArray(new Item[targets.size()]),
											1);
				}
			}
		}

		return result;
	}


	/**
	 * Informational only: it is always reported at level 3 with no targets and never fails.
	 */
	private boolean checkEM_6_5_13(Instance targetInstance) {
		reportError("6.5.13",
								"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
								MessageCreator.createMessage("edgarManual.msg6_5_13"),
								(Object[]) null,
								3);

		return true;
	}


	private boolean checkEM_6_5_14(Instance targetInstance) {
		// Non-nil facts with an explicit language. The view must exist before the query below and
		// is dropped after the last lookup.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet iSet = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean result = true;

		if (iSet != null) {
			Set doneSet = new HashSet();
			Set selectColumns = new HashSet(1);
			selectColumns.add("value");

			while (iSet.next()) {
				Item iItem = (Item) iSet.getObject("value");
				// The key is the element and context id, so a fact missing its "en-US" counterpart
				// is reported once even if it appears in several other languages. The key is
				// recorded only when a report is made.
				String key = iItem.getElementDecl().toString() + " " +
						(iItem.getContext() != null ? iItem.getContext().getId(): "null");
				if (doneSet.contains(key)) {
					continue;
				} else {
					// Looks for a fact matching this one on the other selected columns whose
					// language is "en-US" or empty.
					XBRLResultSet others = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", iSet, selectColumns);
					if (!others.next()) {
						result = false;
						doneSet.add(key);
						reportError("6.5.14",
												"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
												MessageCreator.createMessage("edgarManual.err6_5_14", new String[]{getElementDeclQName(iItem.getElementDecl()),
												iItem.getContext() != null ? iItem.getContext().getId(): "null"}),
												new Item[]{iItem},
												1);
					}
				}
			}
		}

		query.dropView("factWithLang");

		return result;
	}


    /**
     * Returns true at once when neither flag is set. Only a parse failure under well03_17 makes it
     * return false. The 6.5.16 reports for non-ASCII text, entities, content, href/src and nested
     * tables do not change the result.
     */
    private boolean checkEM_6_5_15__16(Instance instance, boolean well03_17, boolean tag)
    {
        if (!well03_17 && !tag)
            return true;

        boolean okPrev = true;

        // Selects non-numeric items whose declaration restricts textBlockItemType in usTypeURI or
        // escapedItemType in the DTR non-numeric namespace.
        InstanceElementList textBlockItems = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                // non-numeric item
                if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
                {
                    ElementDecl decl = ((Item)element).getElementDecl();
                    if (isRestrictedItemType(decl, usTypeURI, "textBlockItemType") ||
                        isRestrictedItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType"))
                    {
                        return true;
                    }
                }

                return false;
            }
        });

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        DocumentBuilder parser = null;
        try
        {
            parser = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {}

        int size = textBlockItems.size();
        for (int i = 0; i < size; i++)
        {
            Item item = (Item)textBlockItems.get(i);
            String value = item.getSpecifiedValue();
            if (value == null) continue;

            // Values with no markup are left alone, and they are never parsed.
            if (!EDGARManualHTMLUtils.containsTag(value)) continue;

            StringBuffer nonASCIICharInfo = new StringBuffer();
            // Non-ASCII content is reported, but parsing and the other checks still go ahead for
            // the same item.
            if (containsNonASCIIChars(value, nonASCIICharInfo))
            {
                reportError("6.5.16", "Facts of type \"text block\" whose " +
                            "un-escaped content contains markup must satisfy the " +
                            "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
                                                         new String[] { getElementDeclQName(item.getElementDecl()),
                                                                        (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                        nonASCIICharInfo.toString() }),
                            new Item[]{item}, 1);

            }

            StringBuffer fragment = new StringBuffer();

            // Warnings and validity errors against the DTD are discarded, so only a failure that
            // ends the parse reaches the catch below as a 6.5.15 error. The content model is
            // checked separately by htmlSchemaValidator.
            parser.setErrorHandler(new ErrorHandler()
            {
                public void warning(SAXParseException exception) throws SAXException {}
                public void error(SAXParseException exception) throws SAXException {}
                public void fatalError(SAXParseException exception) throws SAXException {}
            });

            parser.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
                {
                    if (systemId != null)
                    {
                        String resName = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream is = EDGARManualValidatorV27.class.getResourceAsStream(resName);
                        if (is != null)
                            return new InputSource(is);
                    }

                    return null;
                }
            });

            fragment.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            fragment.append("<body>\n");
            // number of lines written before the value
            int offset = 2;
            fragment.append(value);
            fragment.append("</body>");

            try
            {
                Document doc = parser.parse(new InputSource(new StringReader(
                                                                 fragment.toString())));

                // These checks need a parsed document, so they run only when the parse succeeded.
                if (tag)
                {
                    String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                                            doc.getDoctype().getEntities(), value);
                    if (entities.length > 0)
                    {

                        // Produces text such as "Entities : 'a', 'b'".
                        StringBuffer entlist = new StringBuffer("Entities : ");
                        int n = entities.length;
                        for (int k = 0; k < n; k++)
                        {
                            String ent = entities[k];
                            if (k > 0)
                                entlist.append(", ");
                            entlist.append('\'').append(ent).append('\'');
                        }

                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                                    "un-escaped content contains markup must satisfy the " +
                                    "content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
                                                                 new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                entlist.toString() }),
                                    new Item[]{item}, 1);
                    }

                    // schema validation
                    EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] exceptions =
                            htmlSchemaValidator.validate(value);

                    for (int k = 0; k < exceptions.length; k++)
                    {
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException excp =
                                exceptions[k];
                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                                    "un-escaped content contains markup must satisfy the " +
                                    "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
                                new String[]
                                {
                                excp.getPlainMessage(),
                                getElementDeclQName(item.getElementDecl()),
                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                String.valueOf(excp.getLine()),
                                String.valueOf(excp.getColumn())
                                }),
                            new Object[]{item,
                            new Integer(excp.getLine()),
                            new Integer(excp.getColumn())}, 1);
                    }

                    // check @href and @src
                    Attr[] attributes =  EDGARManualHTMLUtils.getInvalidHrefAttr(
                                            instance.getSystemId(),
                                            doc.getDocumentElement());
                    if (attributes != null && attributes.length > 0)
                    {
                        for (int j = 0; j < attributes.length; j++)
                        {
                            Attr attr = attributes[j];
                            reportError("6.5.16", "Facts of type \"text block\" whose " +
                                        "un-escaped content contains markup must satisfy the " +
                                        "content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                                                                     new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                    (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                    attr.getNodeValue() }),
                                        new Item[]{item}, 1);
                        }
                    }

                    attributes = EDGARManualHTMLUtils.getInvalidSrcAttr(
                                     instance.getSystemId(),
                                     doc.getDocumentElement());
                    if (attributes != null && attributes.length > 0)
                    {
                        for (int j = 0; j < attributes.length; j++)
                        {
                            Attr attr = attributes[j];
                            reportError("6.5.16", "Facts of type \"text block\" whose " +
                                        "un-escaped content contains markup must satisfy the " +
                                        "content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                                                                     new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                    (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                    attr.getNodeValue() }),
                                        new Item[]{item}, 1);
                        }
                    }
                    
                    // check nested table
                    if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement()))
                    {
                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                            "un-escaped content contains markup must satisfy the " +
                            "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
                            new String[]{
                            getElementDeclQName(item.getElementDecl()),
                            (item.getContext() != null ? item.getContext().getId() : "null")}),
                            new Item[]{item}, 1);
                    }

                }
            }
            catch (Exception e)
            {
                // Parse failures are reported and fail the check only when well03_17 is set. With
                // only tag set, an unparseable value is skipped without a report.
                if (well03_17)
                {
                    okPrev = false;
                    // Unwraps the exception the SAXException carries, so the class test and the
                    // message below refer to the underlying parser exception.
                    if (e instanceof SAXException && ((SAXException)e).getException() != null)
                        e = ((SAXException)e).getException();
                    Class cls = e.getClass();
                    if ("com.belnonex.xml.parser.FjParseException".equals(cls.getName()))
                    {
                        try
                        {
                            // The class is matched by name and its methods are called by
                            // reflection, so this file needs no compile-time dependency on that
                            // parser. Any failure is only printed, and the message then keeps the
                            // fragment's line number. This step must run before e.getMessage() is
                            // read for the report below.
                            int line = ((Integer)cls.getDeclaredMethod("getLineNumber",
                                                                       null).invoke(e, null)).intValue();
                            cls.getDeclaredMethod("setLineNumber", new Class[]{Integer.TYPE}).
                            invoke(e, new Object[]{new Integer(line - offset)});
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    reportError("6.5.15", "If the un-escaped content of a fact with base type " +
                                "us-types:textBlockItemType or a type equal to or derived by " +
                                "restriction of the type 'escapedItemType' in a standard taxonomy schema " +
                                "namespace contains the \"<\" character followed by a QName and whitespace, " +
                                "\"/>\" or \">\", then the un-escaped content must contain only a sequence " +
                                "of text and XML nodes.",
                                MessageCreator.createMessage("edgarManual.err6_5_15",
                                new String[] { getElementDeclQName(item.getElementDecl()),
                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                e.getMessage() }),
                                new Item[]{item}, 1);
                }
            }
        }

        return okPrev;
    }


    // Collects the distinct characters above 127 in the value, sorted, into nonASCIICharInfo
    private boolean containsNonASCIIChars(String value, StringBuffer nonASCIICharInfo)
    {
        List chars = new ArrayList();
        int len = value.length();
        for (int i = 0; i < len; i++)
        {
            char ch = value.charAt(i);
            if (ch > 127)
            {
                Character obj = new Character(ch);
                // List.contains keeps each character once, however often it occurs.
                if (!chars.contains(obj))
                    chars.add(obj);
            }
        }

        if (!chars.isEmpty())
        {
            Collections.sort(chars);

            int size = chars.size();
            for (int k = 0; k < size; k++)
            {
                Character ch = (Character)chars.get(k);
                nonASCIICharInfo.append(ch.charValue());
                nonASCIICharInfo.append(" (code: ");
                nonASCIICharInfo.append((int)ch.charValue());
                nonASCIICharInfo.append(")");
                if (k < size - 1)
                    nonASCIICharInfo.append(", ");
            }

            return true;
        }

        return false;
    }


    private boolean checkEM_6_5_17(Instance instance)
    {
        return checkEM_6_5_17_Sub(instance.getChildren());
    }


    /**
     * Walks the tree recursively. Non-nil numeric items without decimals are reported. Non-numeric
     * items are not descended, and every other element type is searched through its children. The
     * reports here do not change the return value.
     */
    private boolean checkEM_6_5_17_Sub(InstanceElementList list)
    {
        boolean okPrev = true;

        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            InstanceElement element = list.get(i);
            switch (element.getElementType())
            {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM : // numeric item
                    NumericItem numericItem = (NumericItem)element;
                    String decimals = numericItem.getDecimals();
                    // Nil facts are exempt, since they may carry neither decimals nor precision.
                    if (!numericItem.isNil() && decimals == null)
                    {
                        reportError("6.5.17", "The xbrli:xbrl element must not have any " +
                                    "facts with the precision attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_5_17",
                                    new String[] { getElementDeclQName(numericItem.getElementDecl()),
                                                   (numericItem.getContext() != null ? numericItem.getContext().getId() : "null") }),
                                    new NumericItem[]{(NumericItem)element}, 1);

                    }
                    break;
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM : break; // non-numeric item
                default :
                    if (!checkEM_6_5_17_Sub(element.getChildren()))
                        okPrev = false;
                    break;
            }
        }

        return okPrev;
    }


    private boolean checkEM_6_5_18(Instance instance)
    {
        // Always reports under level 3 with no target, and always passes.
        reportError("6.5.18", "Reserved.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"),
                    null, 3);
        return true;
    }


    private boolean checkEM_6_5_19(Instance instance)
    {
        // Fails whenever no Required Context has been set for this instance.
        if (requiredContext == null)
        {
            reportError("6.5.19", "An instance covering a reporting period must " +
                        "contain a Required Context that is an xbrli:context having" +
                        " xbrli:startDate equal to 00:00:00 on the first day of the " +
                        "reporting period and xbrli:endDate equal to 24:00:00 on its" +
                        " last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"),
                        null, 1);
            return false;
        }

        return true;
    }


    private boolean checkEM_6_5_20(Instance instance)
    {
        // Without a Required Context there is nothing to match against, and 6.5.19 has already
        // reported it.
        if (requiredContext == null)
            return true;

        boolean okPrev = true;
        boolean okLocal;

        // Mandatory DEI items.
        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentType");
        // okPrev keeps the first failure, while the later sub-checks still run so that every
        // missing fact is reported.
        if (okPrev)
            okPrev = okLocal;

        List deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        // okLocal means exactly one non-nil DocumentType fact was found, so only that fact's value
        // is examined.
        if (okLocal && deiElements.size() == 1)
        {
            Item deiElement = (Item)deiElements.get(0);
            FacetList fl = XWandUtils.getFacetList(deiElement.getElementDecl());
            boolean hasEnumFacet = false;
            if (fl != null)
            {
                int n = fl.size();
                for (int i = 0; i < n; i++)
                {
                    int facet = fl.get(i).getFacetType();
                    // enumeration facet
                    if (facet == Facet.FACET_TYPE_ENUMERATION)
                    {
                        hasEnumFacet = true;
                        break;
                    }
                }
            }

            // Without an enumeration facet, a value fails if it contains a lowercase ASCII letter
            // and is not "Other" in any case. For example, "10-K" and "other" pass, and "10-k"
            // fails. This return skips the later DEI checks.
            if (!hasEnumFacet && !"Other".equalsIgnoreCase(deiElement.getSpecifiedValue()) && deiElement.getSpecifiedValue().matches(".*[a-z].*"))
            {
                reportError("6.5.20", "For each required Document Information " +
                            "element, an instance must contain a fact with that element " +
                            "and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype",
                                                         new String[] { deiElement.getSpecifiedValue() }),
                            new Object[]{deiElement}, 1);
                return false;
            }
            else if (hasEnumFacet && deiElement.getSpecifiedValue() == null)
            {
                reportError("6.5.20", "For each required Document Information " +
                            "element, an instance must contain a fact with that element " +
                            "and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue",
                                                         new String[] {}),
                            new Object[]{deiElement}, 1);
                return false;
            }
        }

        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
        if (okPrev)
            okPrev = okLocal;
        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
        if (okPrev)
            okPrev = okLocal;

        deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if (deiElements.size() == 1)
        {
            String flag = ((Item)deiElements.get(0)).getSpecifiedValue();
            // Only the exact string "true" requires an AmendmentDescription. Any other value, or a
            // nil flag, takes the else branch.
            if ("true".equals(flag))
            {
                okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentDescription");
                if (okPrev)
                    okPrev = okLocal;

            }
            else
            {
                // Check whether AmendmentDescription exist in required context.
                deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                // At most one unneeded non-nil AmendmentDescription is reported, and it does not
                // change the result.
                if (deiElements.size() > 0)
                {
                    for (int i = 0, size = deiElements.size(); i < size; i++)
                    {
                        Item deiElement = (Item)deiElements.get(i);
                        if (!deiElement.isNil())
                        {
                            reportError("6.5.20", "For each required Document " +
                                        "Information element, an instance must contain a fact with " +
                                        "that element and a contextRef attribute referring to its " +
                                        "Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact",
                                            new String[] {}),
                                        new Object[]{deiElement}, 1);
                            break;
                        }

                    }
                }
            }
        }

        return okPrev;
    }


    /**
     * Precondition: requiredContext is non-null, because the instant branch dereferences it.
     * Duration facts must point at requiredContext itself. Instant facts may use any context with
     * period type 1 whose entity and scenario equal the Required Context's, whatever the date. Two
     * null scenarios match through ==.
     */
    private List getUserElementOfRequiredContext(Instance instance,
                                                 String deiURI,
                                                 String deiName)
    {
        InstanceElementList deiElements = instance.getUserElementsByElementDecl(deiURI, deiName);
        List usedDEIElements = new ArrayList(deiElements.size());
        for (int i = 0, size = deiElements.size(); i < size; i++)
        {
            Item deiElement = (Item)deiElements.get(i);
            // non-numeric item: skip languages other than English
            if (deiElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
            {
                String lang = ((NonNumericItem)deiElement).getLanguage();
                // A null language is kept. The "en" test is case-sensitive, so "EN" is skipped.
                if (lang != null && !lang.startsWith("en"))
                    continue;
            }

            if ("duration".equals(deiElement.getElementDecl().getPeriodType()))
            {
                if (deiElement.getContext() ==  requiredContext)
                    usedDEIElements.add(deiElement);
            }
            else // instant
            {
                Context context = deiElement.getContext();
                if (context != null)
                {
                    ContextEntity entity = context.getEntity();
                    Period period = context.getPeriod();
                    Scenario scenario = context.getScenario();
                    if (period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT
                        && entity != null && entity.s_equals(requiredContext.getEntity()))
                    {
                        if (scenario == requiredContext.getScenario() ||
                            (scenario != null && scenario.s_equals(requiredContext.getScenario())))
                        {
                            usedDEIElements.add(deiElement);
                        }
                    }
                }
            }
        }

        return usedDEIElements;
    }


    /**
     * Passes only when exactly one matching fact exists and it is not nil. A lone nil fact is
     * reported as missing.
     */
    private boolean checkEM_6_5_20_sub(Instance instance, String deiURI, String deiName)
    {
        List deiElements = getUserElementOfRequiredContext(instance, deiURI, deiName);
        ElementDecl decl = instance.getTaxonomySet().getElementDecl(deiURI, deiName);
        // When the taxonomy set has no declaration, the error is reported with no target.
        Object[] expression = decl != null ? new Object[] { decl } : null;

        if (deiElements.size() == 0)
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element " +
                        "and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                new String[] { deiName }),
                expression, 1);

            return false;
        }

        if (deiElements.size() > 1)
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element and a " +
                        "contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
                        new String[] { deiName }),
                        expression, 1);

            return false;
        }

        // Just one user element
        if (((Item)deiElements.get(0)).isNil())
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element " +
                        "and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                        new String[] { deiName }),
                        expression, 1);
            return false;
        }

        return true;
    }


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
				if ((element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
						|| (element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)) {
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


	/**
	 * 6.5.33
	 * Every nonempty link:footnote element must be linked to at least one fact
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_33(Instance instance){
		boolean isOK = true;
		XLinkDeclList xLinkDeclList = instance.getXLinkDecls();
		int xlinkCount = xLinkDeclList.size();
		for(int i=0;i<xlinkCount;i++){
			XLinkDecl xLinkDecl = xLinkDeclList.get(i);
			IsolatedLinkInformationList linkInfoList = xLinkDecl.getIsolatedLinkInformationList();
			boolean isDirty = false;
			// Only links not connected to any fact are examined here. Footnotes with empty content
			// are skipped and produce no message.
			if(linkInfoList.size() > 0){
				List footnoteListForErr = new ArrayList();
				isOK = false;
				String footnoteVal = "Unconnected footnotes : ";
				int linkInfoCount = linkInfoList.size();
				for(int j=0;j<linkInfoCount;j++){
					Anchor anchor = linkInfoList.get(j).getAnchor();
					if(anchor instanceof ResourceAnchor){
						ResourceAnchor res = (ResourceAnchor)anchor;
						// The resource linked to the link:footnoteArc also has "link:footnote" tag.
						if(res.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
							Footnote footnote = (Footnote)res.getResource(); 
							if(footnote.getFootnoteElementsAsString().length()>0){
								if(isDirty){
									footnoteVal += ",";
								}
								String contents = footnote.getFootnoteElementsAsString();
								// The message keeps only the first 200 characters of each
								// footnote. A 250-character footnote shows 200 characters followed
								// by "...".
								if(contents.length() > 200){
									contents = contents.substring(0, 200);
									contents += "...";
								}
								footnoteVal += " footnote '" + contents + "'";
								isDirty = true;
								// Every reported footnote is collected so that the single error
								// for this link can point at all of them.
								footnoteListForErr.add(footnote);
							}
						}
					}
				}
				if(isDirty){
					
					reportError("6.5.33",
							"Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage("edgarManual.err6_5_33",
									new String[]{footnoteVal}),
									footnoteListForErr.toArray(),1);
				}
			}
		}
		return isOK;
	}


	/**
	 * 6.5.34
	 * The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_34(Instance instance){
		boolean isOK = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware (true);
		// Validation is needed so the parser reads the external DTD and its entity declarations,
		// which are passed on to checkFootnoteContent.
		factory.setValidating(true);
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Do not output unnecessary error messages.
			builder.setErrorHandler(
					new org.xml.sax.ErrorHandler(){
						// All parse problems are ignored. A failure shows up only as doc staying
						// null, which skips this check.
						public void warning(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
						public void fatalError(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
						public void error(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
					}
					);
			// Resolve the XHTML DTDs.
			builder.setEntityResolver(
					new org.xml.sax.EntityResolver(){
						public org.xml.sax.InputSource resolveEntity(String publicId,String systemId) throws org.xml.sax.SAXException ,IOException{
							// Search in the resources.
							if(systemId==null){
								return null;
							}
							// DTDs are loaded by file name from a "dtd/" folder next to this
							// class, so any directory in the system id is ignored.
							String fileName = "dtd/"+ URIUtils.getFileName(systemId);
							InputStream is = EDGARManualValidatorV27.class.getResourceAsStream(fileName);
							if(is != null){
								return new InputSource(is);
							}
							return null;
						}
					}
					);
			// Attempts to build an empty document. The purpose is to load the DTD to an InputSource.
			StringBuffer sb = new StringBuffer();
			sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			sb.append("<body/>");
			// The document is just an empty body. It is parsed only to get the DTD's entity
			// declarations through getDoctype().
			doc = builder.parse(new InputSource(new StringReader(sb.toString())));
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		// If it was not possible to read EDXHTML DTDs.
		if(doc == null){
			// If the DTD could not be loaded, rule 6.5.34 is treated as passing instead of failing
			// every footnote.
			return true;
		}
		NamedNodeMap entities = doc.getDoctype().getEntities();
		
		// Retrieve all the footnote resources in the instance.
		XLinkDeclList xlinklist = instance.getXLinkDecls();
		// A footnote can be linked to several facts and can also appear as isolated. This set
		// makes sure each footnote is checked and reported once.
		Set footnoteSet = new HashSet();
		int xLinkCount = xlinklist.size();
		for(int i=0;i<xLinkCount;i++){
			XLinkDecl xLinkDecl = xlinklist.get(i);
			// Connected to facts.
			LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
			int linkInfoCount = linkInfoList.size();
			for(int j=0;j<linkInfoCount;j++){
				LinkInformation linkInfo = linkInfoList.get(j);
				if(linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel){
					ResourceLinkModel res = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
					Resource resource = res.getResource();
					if(!footnoteSet.contains(resource) ){
						if(resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
							footnoteSet.add(resource);
							Footnote footnote = (Footnote)resource;
							isOK &= checkFootnoteContent(instance, footnote, entities);
						}
					}
				}
			}
	
			// Not connected to any facts.
			IsolatedLinkInformationList linkInfoListIsolated = xLinkDecl.getIsolatedLinkInformationList();
			if (linkInfoListIsolated.size() > 0){
				int linkInfoCountIsolated = linkInfoListIsolated.size();
				for(int j=0;j<linkInfoCountIsolated;j++){
					Anchor anchor = linkInfoListIsolated.get(j).getAnchor();
					if(anchor instanceof ResourceAnchor){
						ResourceAnchor resAnchor = (ResourceAnchor)anchor;
						if(!footnoteSet.contains(resAnchor.getResource())){
							if(resAnchor.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
								Footnote footnote = (Footnote)resAnchor.getResource();
								footnoteSet.add(footnote);
								isOK &= checkFootnoteContent(instance, footnote, entities);
							}
						}
					}
				}
			}
		}
		return isOK;
	}


	/**
	 * 6.5.35
	 * If element "UTR" in a standard namespace is declared in the DTS of an instance, then the value of each "unitRef" attribute on each fact
	 * of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by
	 * that registry.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_35(Instance instance){
		boolean isOK = true;
		// Every element returned is cast to NumericItem, so this query must return only numeric
		// items.
		InstanceElementList facts = instance.getDescendantsAndSelf((short) 2);
		int severity = (containsUTRElementInStandardNamespace) ? 1 : 2;
		int factCount = facts.size();
		for(int i=0;i<factCount;i++){
			UserElement userElement = (UserElement)facts.get(i);
			ElementDecl elementDecl = userElement.getElementDecl();
			NumericItem numItem = (NumericItem)facts.get(i);
			Unit unit = numItem.getUnit();
			if(unit != null){
				String unitId = unit.getId();
				String conceptName = getElementDeclQName(numItem.getElementDecl());
				// The literal text "null" goes into the message when the fact has no context.
				String contextId = (numItem.getContext() == null) ? "null" : numItem.getContext().getId();
						String[] errD = {conceptName, contextId, unitId, ""};
						Object[] errL = {numItem};
						// A null result means the unit is valid for the concept's type. Otherwise
						// the text becomes the fourth message argument.
						String UTRError = UTRManager.isValidUnit(elementDecl, unit);
						if(UTRError != null){
							errD[3] = UTRError;
							isOK = false;
							reportError("6.5.35",
									"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
									MessageCreator.createMessage("edgarManual.err6_5_35", errD),errL,severity);
						}
			}
		}		
		return isOK;
	}


	/**
	 * 6.5.36
	 * The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_36(Instance instance){
		boolean isOK = true;
		if(instance != null){
			UnitList units = instance.getUnits();
			int unitCount = units.size();
			for(int i=0;i<unitCount;i++){
				Unit unit = units.get(i);
				if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE){
					Divide d = (Divide)unit;
					// The non-short-circuit & makes both denominator and numerator get checked and
					// reported even after an earlier failure.
					isOK = isOK & checkEM_6_5_36_sub(unit, d.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit, d.getNumeratorMeasures());
				} else if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
					isOK = isOK & checkEM_6_5_36_sub(unit, ((Multiply)unit).getMeasures());
				}
			}
		}
		return isOK;
	}

	private boolean checkEM_6_5_36_sub(Unit unit,MeasureList measures){
		int measureCount = measures.size();
		for(int j=0;j<measureCount;j++){
			Measure m = measures.get(j);
			// The limit is in UTF-8 bytes, not characters. A 150-character name whose characters
			// each take 2 bytes is 300 bytes and is reported.
			if(isStringExceedInUTF8ByteCount(m.getLocalName(), 200)){
				reportError("6.5.36",
						"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_5_36",
								new String[] {unit.getId() , m.getLocalName()}),new Unit[]{unit},1);
			}
		}
		return true;
	}

	
	/**
	 * 6.5.37
	 * The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero. 
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_37(Instance instance){
		boolean isOK = true;
		InstanceElementList numericItemList = instance.getDescendantsAndSelf((short) 2);
		int numericItemCount = numericItemList.size();
		for(int i=0;i<numericItemCount;i++){
			NumericItem numericItem = (NumericItem)numericItemList.get(i);
			// If @decimals = INF is specified, a fact is not validated.
			if (numericItem.getSpecifiedValue() != null && numericItem.getDecimals() != null && !"INF".equals(numericItem.getDecimals())){
				String specifiedValue = numericItem.getSpecifiedValue();
				boolean isError = false;
				int decimalPartLength = -1;
				// Get the position of the decimal point.
				int idx = specifiedValue.indexOf('.');
				// A trailing point such as "100." is dropped, and the value is then handled as the
				// integer "100".
				if(idx == specifiedValue.length()-1){
					specifiedValue = specifiedValue.substring(0, specifiedValue.length()-1); 
					idx = -1;
				}
				// Any decimals value other than INF must parse as an int, or a
				// NumberFormatException is thrown.
				int decimalAttr = Integer.parseInt(numericItem.getDecimals());
				if (decimalAttr <= 0){
					// Count the zeroes at the right end of an integer value.
					if(idx == -1){
						char ch;
						int decimalDigitLengthWithoutRightZeroes = -1;
						// j ends at the index of the first non-zero digit from the right, which
						// equals the number of trailing zeros. A value with no non-zero digit
						// keeps -1 and is never an error.
						for(int j=0,n=specifiedValue.length();j<n;j++){
							ch = specifiedValue.charAt(specifiedValue.length()-j-1);
							// Skip the consecutive zeroes from the right end of the number.
							if(ch == '0'){
								continue;
							}else if(ch >= '1' && ch <= '9'){
								decimalDigitLengthWithoutRightZeroes = j;
							}
							break;
						}
						// Error if a non-zero digit lies within the digits rounded away by decimals.
						if(decimalDigitLengthWithoutRightZeroes >= 0 && decimalDigitLengthWithoutRightZeroes < -decimalAttr){
							isError = true;
						}
					}else{
					// A fractional part is not allowed when decimals is zero or negative.
						isError = true;
					}
				}else{
					if(idx != -1){
						// For "1.25" with decimals 1 the fractional part has 2 digits, and 2 > 1
						// is an error. Integers always pass when decimals is positive.
						decimalPartLength = specifiedValue.length() - idx -1;
						if(decimalPartLength > decimalAttr){
							isError = true;
						}
					}
				}
				
				if(isError){
					isOK = false;
					String conceptName = getElementDeclQName(numericItem.getElementDecl());
					String contextRef = (numericItem.getContext() != null) ? numericItem.getContext().getId() : null;
					reportError("6.5.37",
									"The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.",
									MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{
											conceptName,contextRef,numericItem.getSpecifiedValue(),numericItem.getDecimals()
									}),new Object[]{numericItem},1
							);
				}
			}
		}
		return isOK;
	}

	
	/**
	 * 6.5.38
	 * Do not use element xbrli:forever in contexts.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_38(Instance instance){
		boolean isOK = true;
		ContextList contexts = instance.getContexts();
		int contextCount = contexts.size();
		for(int i=0;i<contextCount;i++){
			Context ctx = contexts.get(i);
			Period period = ctx.getPeriod();
			// Contexts without a period are skipped.
			if(period != null && period.getPeriodType()==Period.PERIOD_TYPE_FOREVER){
				isOK = false;
				reportError(
						"6.5.38",
						"Do not use element xbrli:forever in contexts.", 
						MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{
								ctx.getId()
						}),
						new Object[]{ctx},1);
			}
		}
		return isOK;

	}


	/**
	 * Check the perShareItemType.
	 * @param unit
	 * @return
	 */
	private boolean checkperShareItemType(Unit unit){
		// Passes only when there is exactly one iso4217 currency measure divided by exactly one
		// xbrli:shares measure, for example USD/shares.
		if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE){
			return false;
		}
		Divide d = (Divide)unit;
		MeasureList numerator = d.getNumeratorMeasures();
		if (numerator.size() != 1) return false;
		String uri = numerator.get(0).getNamespaceURI();
		String unitName = numerator.get(0).getLocalName();
		if( !"http://www.xbrl.org/2003/iso4217".equals(uri)){
			return false;
		}
		// The numerator must be an iso4217 currency code.
		if( !checkiso4217(unitName) ) return false;
		MeasureList denominator = d.getDenominatorMeasures();
		if (denominator.size() != 1) return false;
		uri = denominator.get(0).getNamespaceURI();
		unitName = denominator.get(0).getLocalName();
		// The denominator must be xbrli:shares.
		if ( !"http://www.xbrl.org/2003/instance".equals(uri) || !"shares".equals(unitName) ){
			return false;
		}
		return true;
	}


	/**
	 * Check the areaItemType.
	 * @param unit
	 * @return
	 */
	private boolean checkareaItemType(Unit unit){
		// Passes only when there is a single measure whose local name is one of the listed area
		// units. The namespace of that measure is not compared.
		if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
			return false;
		}
		Multiply multiply = (Multiply)unit;
		MeasureList measures = multiply.getMeasures();
		if(measures.size() != 1) return false;
		String unitName = measures.get(0).getLocalName();
		if (!"sqft".equals(unitName) && !"sqyd".equals(unitName) && !"sqmi".equals(unitName)
				&& !"acre".equals(unitName) && !"sqm".equals(unitName) && !"sqkm".equals(unitName)){
			return false;
		}
		return true;
	}


	/**
	 * Check whether the iso4217 code list contains the specified value.
	 * @param code
	 * @return
	 */
	private boolean checkiso4217(String code){
		// A null code always returns false.
		if(code != null && iso4217.contains(code)){
			return true;
		}
		return false;
	}


	/**
	 * Check whether the content of footnote is valid.
	 * @param footnote
	 * @param entities
	 * @return
	 */
	private boolean checkFootnoteContent(Instance instance, Footnote footnote,NamedNodeMap entities){
		DocumentFragment frag = footnote.getFootnoteElements();
		// A footnote with no element content passes.
		if(frag == null){
			return true;
		}
		boolean isOK = true;
		String footnoteVal = XMLUtils.documentFragmentToString(frag);
		if(footnoteVal.length() > 200){
			footnoteVal = footnoteVal.substring(0,200);
			footnoteVal += "...";
		}
		footnoteVal = "Footnote : '" + footnoteVal + "'";
		// Check the content of the footnote for prohibited tags and attributes.
		EDGARManualHTMLUtils.ProhibitedContent result = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(frag.getChildNodes());
		if(!result.isEmpty()){
			isOK = false;
			String[] tags = result.getTags();
			String[] attributes = result.getAttributes();
			StringBuffer sb = new StringBuffer();
			if(tags.length > 0){
				sb.append("Tags : ");
				for(int i=0;i<tags.length;i++){
					String tag = tags[i];
					if(i > 0){
						sb.append(", ");
					}
					sb.append("'");
					sb.append(tag);
					sb.append("'");
				}
			}
			if(attributes.length > 0){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append("Attributes : ");
				for(int i=0;i<attributes.length;i++){
					String attribute = attributes[i];
					if(i > 0){
						sb.append(", ");
					}
					sb.append("'");
					sb.append(attribute);
					sb.append("'");
				}
			}
			reportError(
					"6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
							new String[]{(footnoteVal + ", " + sb.toString())}),
					new Object[]{footnote},
					1
			);
		}

		// The href and src helpers take an Element. The fragment is therefore deep-copied with
		// importNode and put under a temporary element, which leaves the footnote's own fragment
		// untouched.
		Element dummyElement = frag.getOwnerDocument().createElementNS(null, "dummy");
		DocumentFragment importedFrag = (DocumentFragment)frag.getOwnerDocument().importNode(frag, true);
		dummyElement.appendChild(importedFrag);
		// Check whether there is any invalid href attributes.
		Attr[] hrefs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElement);
		if(hrefs != null && hrefs.length > 0){
			for(int i=0;i<hrefs.length;i++){
				Attr href = hrefs[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
								new String[]{footnoteVal, href.getNodeValue()}),
						new Object[]{footnote},
						1
				);
			}
		}
		Attr[] srcs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElement);
		if(srcs != null && srcs.length > 0){
			for(int i=0;i<srcs.length;i++){
				Attr src = srcs[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
								new String[]{footnoteVal, src.getNodeValue()}),
						new Object[]{footnote},
						1
				);
			}
		}
		return isOK;
	
	}

	
	
	/**
	 * 6.6.1
	 * In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.
	 */
	private boolean checkEM_6_6_1(Instance inst){
		// Rules 6.6.1 to 6.6.8 cannot be tested automatically. Each one only emits a severity-3
		// notice with no target objects and always passes.
		reportError(
				"6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.2
	 * In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.
	 */
	private boolean checkEM_6_6_2(Instance inst){
		reportError(
				"6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.3
	 * Facts about a registrant must have an xbrli:context element in the default legal entity,
	 * except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.
	 */
	private boolean checkEM_6_6_3(Instance inst){
		reportError(
				"6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity," +
				" except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.4
	 * If facts about a Consolidated Entity and one or more of its subsidiaries,
	 * each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.
	 */
	private boolean checkEM_6_6_4(Instance inst){
		reportError(
				"6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries," +
				" each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.5
	 * The contexts for facts about entities other than the Consolidated Entity
	 * must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.
	 */
	private boolean checkEM_6_6_5(Instance inst){
		reportError(
				"6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity" +
				" must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}
	
	
	/**
	 * 6.6.6
	 * Facts in a consolidating instance with a context that names an entity with subsidiaries,
	 * applies collectively to subsidiaries within that subset.
	 */
	private boolean checkEM_6_6_6(Instance inst){
		reportError(
				"6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries," +
				" applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.7
	 * In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts
	 * whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.
	 */
	private boolean checkEM_6_6_7(Instance inst){
		reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts" +
				" whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	
	/**
	 * 6.6.8
	 * In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements
	 * have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.
	 */
	private boolean checkEM_6_6_8(Instance inst){
		reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements" +
				" have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	/*
	 *  Reports rule 6.6.9 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_9(Instance instance){
		// All of the 6.6.x checks in this group report a fixed note with null source objects and a
		// last argument of 3, unlike the value 1 used for the violations found below. They always
		// return true, so they never fail the rule set.
		reportError("6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.10 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_10(Instance instance){
		reportError("6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.11 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_11(Instance instance){
		reportError("6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.12 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_12(Instance instance){
		reportError("6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.13 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_13(Instance instance){
		reportError("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.14 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_14(Instance instance){
		reportError("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.15 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_15(Instance instance){
		reportError("6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.16 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_16(Instance instance){
		reportError("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.17 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_17(Instance instance){
		reportError("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.18 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_18(Instance instance){
		reportError("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.19 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_19(Instance instance){
		reportError("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.20 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_20(Instance instance){
		reportError("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.21 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_21(Instance instance){
		// The rule text is "Reserved."; the note is still reported with the same key as the other
		// manual checks.
		reportError("6.6.21",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.22 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_22(Instance instance){
		reportError("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.23 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_23(Instance instance){
		reportError("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.24 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_24(Instance instance){
		reportError("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.25 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_25(Instance instance){
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.26 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_26(Instance instance){
		reportError("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.27 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_27(Instance instance){
		reportError("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.28 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_28(Instance instance){
		reportError("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.29 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_29(Instance instance){
		reportError("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.30 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_30(Instance instance){
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.31 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_31(Instance instance){
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.32 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_32(Instance instance){
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.33 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_33(Instance instance){
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.34 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_34(Instance instance){
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.35 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_35(Instance instance){
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}



	/*
	 *  Reports rule 6.6.36 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_36(Instance instance){
		// Rules 6.6.36 to 6.6.38 use a different message key from the other 6.6.x notes, because
		// the check is left to XBRL validation. This method still only reports and returns true.
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.37 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_37(Instance instance){
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.38 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_38(Instance instance){
		// The rule text is "Reserved."; it is still reported under the XBRL-validation message
		// key.
		reportError("6.6.38",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.39 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_39(Instance instance){
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.40 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_40(Instance instance){
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Checks that no extension schema has an xsd:include element.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_7_1(Instance instance){

		XMLSchema extensionSchema;
		int index;
		int size;
		boolean resultStatus = true;

		// check whether an xsd:schema has an xsd:include element
		size = extensionSchemaList.size();
		// extensionSchemaList must be set before any check runs, because the field starts as null.
		// Every extension with an include is reported, not only the first, and resultStatus stays
		// false once set.
		for(index=0; index<size; index++){
			extensionSchema = (XMLSchema)extensionSchemaList.get(index);

			// A true result here is the failure case: the schema has an xsd:include.
			if(domValidator.checkSchemaInclude(extensionSchema)){
				resultStatus = false;
				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
								new String[]{extensionSchema.getTargetNamespace()}),
						new XMLSchema[]{extensionSchema},
						1
						);
			}
		}

		return resultStatus;
	}


	/**
	 *
	 *  This method checks whether the instance confirms to the rule: the EDGAR Filing
	 *  Manual Volume 2  rule 6.7.2, or not.  If the instance is OK, this returns true. If
	 *  one or more errors found, this method generates error message then reports them
	 *  to upper object. And this returns false. No erroes
	 *  will not cause Exception.
	 *
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */

	private boolean checkEM_6_7_2(Instance instance){

		// Check if standard taxonomy management data exists
		// If not, this check will be skipped.
		if(stdSchemaManager == null){
			// skip checking
			return true;
		}

		// Reached only with a standard schema manager present. ERXL, by contrast, may be null, and
		// that is tested per base schema below.
		XMLSchema extensionSchema;
		XBRLDocumentList baseSchemaList;
		XMLSchema baseSchema;
		int extensionSchemaIndex;
		int extensionSchemaListSize;
		int baseSchemaIndex;
		int baseSchemasListSize;
		boolean resultStatus = true;

		// for schemas in Entity Package(which have <import> elements with a namespace and a schemaLocation)
		extensionSchemaListSize = extensionSchemaList.size();
		// Each base schema of each extension is checked separately, with no deduplication, so a
		// standard schema imported by two extensions is checked twice and can be reported twice.
		for(extensionSchemaIndex=0; extensionSchemaIndex<extensionSchemaListSize; extensionSchemaIndex++){
			extensionSchema = (XMLSchema)extensionSchemaList.get(extensionSchemaIndex);
			baseSchemaList = extensionSchema.getBaseSchemas();
			baseSchemasListSize = baseSchemaList.size();
			for(baseSchemaIndex=0; baseSchemaIndex<baseSchemasListSize; baseSchemaIndex++){
				// validate the base schema
				baseSchema = (XMLSchema)baseSchemaList.get(baseSchemaIndex);

				// Both flags are reset for every base schema. When erxl is null, neither flag is
				// set, and the schema goes straight to the standard schema manager check.
				boolean isInvalid = false;
				boolean isFound = false;

				// 1. Validate based on ERXL
				// 1-1 check with systemID
				if( erxl != null ){
					// ERXL lookup by system id comes first. A hit means the location is
					// registered, so only the target namespace still has to match the entry's
					// namespace, and a null target namespace counts as a mismatch.
					ERXLItem version = erxl.getItemBySystemId(baseSchema.getSystemId());

					if( version != null ){
						isFound = true;

						String targetNS = baseSchema.getTargetNamespace();
						if( targetNS != null ){
							if( !targetNS.equals(version.getNamespace()) ){
								isInvalid = true;
							}
						}else{
							isInvalid = true;
						}
					}else{

						// 1-2 check with targetNamespace
						String baseSchemaNS  = baseSchema.getTargetNamespace();
						if( baseSchemaNS != null ){
							// Fallback lookup by target namespace. The namespace is registered, so
							// the system id must equal the entry's href by plain string equality,
							// and a null system id counts as a mismatch. If neither lookup hits,
							// isFound stays false and the schema falls through to the standard
							// schema manager check.
							version = erxl.getItemByTargetNamespace(baseSchemaNS);
							if( version != null ){

								isFound = true;
								String href = version.getHref();
								if( baseSchema.getSystemId() != null ){
									if( !baseSchema.getSystemId().equals(href) ){
										isInvalid =true;
									}
								}else{
									isInvalid = true;
								}
							}
						}
					}

					// Once ERXL knows the schema by either key, the continue below skips the
					// standard schema manager check for it, even when nothing was mismatched.
					if( isFound == true ){
						if( isInvalid ){
							reportError("6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
											new String[]{baseSchema.getTargetNamespace(),
											URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
											new Object[]{baseSchema},
											1
											);
						}

						// if some info is found in ERXL, we don't need to do more checking
						continue;
					}
				}

				// 2. Validate with the standard schema manager when ERXL has no entry.
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())){

					// If the namespace is an authority part of standard taxonomy,
					// his systemId for the namespace must be same with the standard taxonomy's systemId for it.
					if(!stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(),
							baseSchema.getSystemId())){

						// Reached only for base schemas that ERXL does not know. The standard
						// schema manager decides whether the system id fits the namespace.
						resultStatus = false;
						reportError("6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
										new String[]{baseSchema.getTargetNamespace(),
										URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
										new Object[]{baseSchema},
										1
										);
					}
				}
			}
		}
		return resultStatus;
	}


	/**
	 *
	 *  This method checks whether the instance confirms to the rule: the EDGAR Filing
	 *  Manual Volume 2 rule  6.7.3, or not.  If the instance is OK, this returns true. If
	 *  one or more errors found, this method generates error message then reports them
	 *  to upper object. And this returns false. No erroes
	 *  will not cause Exception.
	 *
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_7_3(Instance instance){

		// Check if standard taxonomy management data exists
		// If not, this check will be skipped.
		if(stdSchemaManager == null){
			// skip checking
			return true;
		}

		XMLSchema extensionSchema;
		int index;
		int size;
		boolean resultStatus = true;

		size = extensionSchemaList.size();
		// Only extension schemas are tested. Standard schemas imported by them are not, since they
		// would match their own namespace.
		for(index=0; index<size; index++){
			// check whether schemas in Taxonomy Package have a targetNamespace
			//    and whether it's equal to a standard taxonomy's targetNamespace
			extensionSchema = (XMLSchema)extensionSchemaList.get(index);
			// An extension schema must not use a standard taxonomy's targetNamespace.
			if(stdSchemaManager.isStandardTaxonomyTargetNamespace(extensionSchema.getTargetNamespace())){
				// The namespace test is delegated entirely to the standard schema manager; this
				// method does not split the URI itself. Every offending extension is reported
				// separately, and resultStatus stays false once set.
				resultStatus = false;
				reportError("6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",
								new String[]{URIUtils.getUnescapedSystemId(extensionSchema.getSystemId()),
								extensionSchema.getTargetNamespace()}),
								new Object[]{extensionSchema},
								1
								);
			}
		}

		return resultStatus;
	}



	/*
	 *  Not implemented; always returns false.
	 * @param instance    The instance under the check
	 * @return false
	 */
	private boolean checkEM_6_7_5(Instance instance){
		return false;
	}



	/*
	 *  Not implemented; always returns false.
	 * @param instance    The instance under the check
	 * @return false
	 */
	private boolean checkEM_6_7_6(Instance instance){
		return false;
	}



	/**
	 *  This method tokenize namespace by "/".
	 * @param namespace     The string baseString.
	 * @return String[]
	 */
	private static String[] tokenizeNamespace(String namespace){

		StringTokenizer stringTokenizer;
		String[] tokens;
		int tokenIndex;

		stringTokenizer = new StringTokenizer(namespace, "/");

		// countTokens is read before any nextToken call, so the array length matches the number of
		// loop iterations exactly.
		tokens = new String[stringTokenizer.countTokens()];
		tokenIndex = 0;
		while(stringTokenizer.hasMoreTokens()){
			tokens[tokenIndex++] = stringTokenizer.nextToken();
		}

		return(tokens);
	}



	/**
	 * Checks rules 6.7.10 and 6.7.14 together in one pass over every schema of the DTS, not only
	 * the extensions. Each flag enables one rule. With both flags off, the method returns true
	 * without reading the instance. At most one error is reported per rule, and it lists every
	 * duplicated URI once.
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean enableCheckEM_6_7_10ForLinkbaseDocument,boolean enableCheckEM_6_7_14ForLinkbaseDocument ){
		
		//link role 부분.
		if( enableCheckEM_6_7_10ForLinkbaseDocument == false && enableCheckEM_6_7_14ForLinkbaseDocument == false ){
			return true;
		}

		boolean resultStatus = true;
		
		// The first sighting of a URI goes into the set. Any later sighting, in the same schema or
		// another, marks the URI as conflicted.
		HashSet<String> roleTypeSet = new HashSet<String>();
		HashSet<String> arcroleTypeSet = new HashSet<String>();
		

		//중복되어 체크 된 roleURI의 List 생성(Message에 중복데이터 표시를 위함)
		List<String> conflictedRoleTypes = new ArrayList<String>();
		List<String> conflictedArcroleType = new ArrayList<String>();

		XMLSchema aSchema;
		int index;
		XBRLDocumentList allSchemasList;
		// getAllSchemas spans the whole DTS, so a roleURI or arcroleURI repeated between a
		// standard schema and an extension, or between two standard schemas, also counts as a
		// duplicate.
		allSchemasList = instance.getTaxonomySet().getAllSchemas();
		int allSchemaListSize = allSchemasList.size();

		for(index=0; index<allSchemaListSize; index++ ){

			aSchema = (XMLSchema)allSchemasList.get(index);

			if(enableCheckEM_6_7_10ForLinkbaseDocument){
				//현재 Schem의 RoleType을 가져온다.
				RoleTypeList rolrTypes = aSchema.getRoleTypes();
				int roleTypesSize = rolrTypes.size();
				for(int roleIndex=0; roleIndex<roleTypesSize; roleIndex++){
					String roleURI = rolrTypes.get(roleIndex).getRoleURI();
					// Null URIs are skipped, so they are never counted as duplicates of one
					// another.
					if(roleURI != null){
						if(roleTypeSet.contains(roleURI)){
							// This test keeps a URI that appears three or more times from being
							// listed more than once. The list is searched linearly, so the cost
							// grows with the number of distinct conflicts.
							if(!conflictedRoleTypes.contains(roleURI)){
								conflictedRoleTypes.add(roleURI);
							}
							resultStatus = false;
						}else{
							roleTypeSet.add(roleURI);
						}
					}
				}
			}
			
			if(enableCheckEM_6_7_14ForLinkbaseDocument){
				//현재 Schem의 ArlrolType을 가져온다.
				ArcroleTypeList arcroletypes = aSchema.getArcroleTypes();
				int arcroleTypesSize = arcroletypes.size();
				for(int arcroleIndex=0; arcroleIndex<arcroleTypesSize; arcroleIndex++){
					String arcroleURI = arcroletypes.get(arcroleIndex).getArcroleURI();
					// Same rules as for role types: nulls are skipped, the first sighting is
					// recorded, and later sightings are listed once.
					if(arcroleURI != null){
						if(arcroleTypeSet.contains(arcroleURI)){
							if(!conflictedArcroleType.contains(arcroleURI)){
								conflictedArcroleType.add(arcroleURI);
							}
							resultStatus = false;
						}else{
							arcroleTypeSet.add(arcroleURI);
						}
					}
				}
			}
		}
		


		//6.7.10의 처리를 한다.
		int conflictedRoleTypesSize = conflictedRoleTypes.size();
		if( conflictedRoleTypesSize > 0 )
		{
			// Example: roleURIs A, B, A, A across the DTS give the set {A, B} and the conflicts
			// [A]. The text becomes "Duplicated roles :  'A'", with two spaces, because every
			// entry adds its own leading space.
			String duplicateRoleType = "Duplicated roles : ";
			for(index=0; index<conflictedRoleTypesSize; index++ ){
				duplicateRoleType +=" '"+conflictedRoleTypes.get(index)+"'";
			}

			// The source objects passed here are the duplicated URI strings themselves, not schema
			// objects as in the other rules of this class.
			reportError("6.7.10",
					"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_10_roleType",new String[]{duplicateRoleType}),
					conflictedRoleTypes.toArray(),
					1
					);
		}

		//6.7.14의 처리를 한다.
		int conflictedArcroleTypeSize = conflictedArcroleType.size();
		if( conflictedArcroleTypeSize > 0 )
		{
			// Built the same way as the role text, with each arcroleURI quoted and preceded by a
			// space.
			String duplicateArcroleType = "Duplicated arcroles : ";
			for(index=0; index<conflictedArcroleTypeSize; index++ ){
				duplicateArcroleType +=" '"+conflictedArcroleType.get(index)+"'";
			}
			reportError("6.7.14",
					"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",new String[]{duplicateArcroleType}),
                    conflictedArcroleType.toArray(),
					1
					);
		}
		
		// False if either enabled rule found a duplicate. resultStatus is set in the scan loops,
		// not by the reporting above.
		return resultStatus;
	}


	/**
	 * Returns false if any check reported at level 1 or 2. Level-3 reports are manual-check
	 * notices and never clear the result. A rule's flag only enables it; the schemas are walked
	 * once and every enabled rule runs for each schema, role, arcrole and element.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			Instance instance, boolean EM_6_7_4, boolean EM_6_7_7,
			boolean EM_6_7_8, boolean EM_6_7_9, boolean EM_6_7_11,
			boolean EM_6_7_12, boolean EM_6_7_13, boolean EM_6_7_15,
			boolean EM_6_7_16, boolean EM_6_7_17, boolean EM_6_7_18,
			boolean EM_6_7_19, boolean EM_6_7_20, boolean EM_6_7_21,
			boolean EM_6_7_22, boolean EM_6_7_23, boolean EM_6_7_24,
			boolean EM_6_7_25, boolean EM_6_7_26, boolean EM_6_7_27,
			boolean EM_6_7_28, boolean EM_6_7_29, boolean EM_6_7_30,
			boolean EM_6_8_5, boolean EM_6_8_11, boolean EM_6_11_5) {
		if (EM_6_8_5) {
			reportError("6.8.5", "Reserved.",	// Report a singular Manual Check 
				MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
		}
		if(EM_6_8_11){
			// With no balance sheet or income statement linkroles, the 6.8.11 rule cannot be
			// applied per element. A single manual-check notice is issued instead.
			if (this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty()) {
				reportError("6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",	// Report a singular Manual Check 
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
			}
			// Reassigning the flag turns off the per-element balance check in the loop below when
			// there are no such linkroles. The notice above is then the only 6.8.11 output.
			EM_6_8_11 = this.linkroleForBSorPL != null && !this.linkroleForBSorPL.isEmpty();
		}
		boolean result = true;

		List publicElements = null;
		// Public schemas are loaded only when 6.7.16 runs. The list stays null otherwise, and it
		// is read only under the same flag.
		if (EM_6_7_16) {
			publicElements = getPublicSchema(instance);
		}

		// extensionSchemaList must be set before this runs, because a null list throws
		// NullPointerException here.
		for (int i = 0, n = this.extensionSchemaList.size(); i < n; i++) {
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			String targetNamspace = schema.getTargetNamespace();	// Get the namespace URI
			// A missing namespace becomes an empty string, so the tokenizing, pattern and length
			// checks below always get a string. Rule 6.7.7 still reads the raw value and skips
			// schemas without one.
			targetNamspace = targetNamspace == null ? "" : targetNamspace;

			// The first two tokens become the authority and version that role and arcrole URIs
			// must repeat under 6.7.9 and 6.7.13. Any missing tokens stay as empty strings.
			String[] nsAuthParts = tokenizeNamespace(targetNamspace);
			String nsAuth = "";
			String nsVersion = "";
			switch (nsAuthParts.length) {
			case 0:
				break;
			case 1:
				nsAuth = nsAuthParts[0];
				break;
			default:
				nsAuth = nsAuthParts[0];
				nsVersion = nsAuthParts[1];
				break;
			}

			// EDGAR Filer Manual 6.7.4
			if (EM_6_7_4) {
				// Fixed authority and version date; while unset, only the format is checked
				String THE_TARGET_NAMESPACE_BUG = null;
				String THE_VERSION_DATE_BUG = null;
				if (THE_TARGET_NAMESPACE_BUG == null || THE_VERSION_DATE_BUG == null) {
					if (URIUtils.isValidURI(targetNamspace) &&
							targetNamspace.matches("http://[^/]+/[^/]+")) {
						String targetNS_versionDate = targetNamspace.substring(
								targetNamspace.lastIndexOf('/') + 1);
						try {
							// Check that the version date has the form yyyyMMdd
							synchronized (dateFormat674_1) {
								dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(targetNS_versionDate);
							}
						} catch (ParseException e) {
							// Otherwise check that the version date has the form yyyy-MM-dd
							try {
								synchronized (dateFormat674_2) {
									dateFormat674_2.setLenient(false);
									dateFormat674_2.parse(targetNS_versionDate);
								}
								// parse accepts unpadded fields and ignores trailing text. This
								// pattern therefore enforces exactly four, two and two digits
								// after the dashed form has parsed.
								if (!targetNS_versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
									result = false;
									reportError("6.7.4",
											"The targetNamespace attribute must match http://{authority}/{versionDate}.",
											MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
												targetNamspace}), new XMLSchema[] {schema}, 1);
								}
							} catch (ParseException e1) {
								result = false;
								reportError("6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
											targetNamspace}), new XMLSchema[] {schema}, 1);
							}
						}
					} else {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
									targetNamspace}), new XMLSchema[] {schema}, 1);
					}
				} else {
						String expectedNamespace = "http://" + THE_TARGET_NAMESPACE_BUG + "/" + THE_VERSION_DATE_BUG;
						if (!targetNamspace.equals(expectedNamespace)) {
							result = false;
							reportError("6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}.",
									MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
											targetNamspace, expectedNamespace }), new XMLSchema[] {schema},
									1);
						}
				}
			}

			// EDGAR Filer Manual 6.7.7
			if (EM_6_7_7 && schema.getTargetNamespace() != null) {
				// A null prefix means the schema binds no prefix to its own namespace. That case
				// gets its own message, separate from the underscore case.
				String recommendedPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if (recommendedPrefix != null && recommendedPrefix.indexOf('_') >= 0) {
					// There is an underscore in the prefix
					result = false;
					reportError("6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {
									recommendedPrefix,
									schema.getTargetNamespace() }), new XMLSchema[] {schema},
							1);
				} else if (recommendedPrefix == null) {
					// There's no recommended prefix
					result = false;
					reportError("6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[] {
									schema.getTargetNamespace() }), new XMLSchema[] {schema},
							1);
				}
			}

			// EDGAR Filer Manual 6.7.30
			if (EM_6_7_30 && isStringExceedInUTF8ByteCount(targetNamspace, 255)) {
				result = false;
				reportError("6.7.30",
					"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",
								new String[] { schema.getTargetNamespace() }),
						new XMLSchema[] { schema }, 1);
			}

			// EDGAR Filer Manual 6.7.8
			if (EM_6_7_8 && schema.getXLinkDecls().size() > 0) {
				result = false;

				reportError("6.7.8",
					"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
						MessageCreator.createMessage("edgarManual.err6_7_8",
							new String[] { URIUtils.getUnescapedSystemId(schema.getSystemId()) }),
						new XMLSchema[] { schema }, 1);
			}

			// Check definitions in role type
			RoleTypeList roleTypes = schema.getRoleTypes();
			for (int j = 0, roleCount = roleTypes.size(); j < roleCount; j++) {
				RoleType roleTypeDecl = roleTypes.get(j);

				// EDGAR Filer Manual 6.7.9
				if (EM_6_7_9) {
					String roleURI = roleTypeDecl.getRoleURI();
					String[] roleURIParts = tokenizeNamespace(roleURI);
					String roleURIAuth = "";
					String roleURIVersion = "";
					boolean roleURIHasPrefix = true;
					// A role URI needs at least two tokens, and the first two must equal the
					// namespace's authority and version. Fewer tokens always fail.
					switch (roleURIParts.length) {
					case 0:
					case 1:
						roleURIHasPrefix = false;
						break;
					default:
						String roleURI_scheme = roleURIParts[0];
						String roleURI_auth = roleURIParts[1];
						if (!roleURI_scheme.equals(nsAuth) ||
								!roleURI_auth.equals(nsVersion)) {
							roleURIHasPrefix = false;
						}
						break;
					}

					if (!roleURIHasPrefix) {
						result = false;
						reportError("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {
									nsAuth, nsVersion, roleTypeDecl.getRoleURI() }),
								new RoleType[] { roleTypeDecl }, 1);
					}

					// check the Camel-Case rule
					Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(
							roleURI);
					if (m.matches()) {
						String roleIdentifer = m.group(1);
						// The buffer is passed to checkLC3, and its content is placed in the
						// message as the suggested form.
						StringBuffer sbSuggest = new StringBuffer(" ");
						if(this.lc3CheckEnabled){
							if (!checkLC3(roleIdentifer, sbSuggest)) {
								result = false;
								reportError("6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
												roleTypeDecl.getRoleURI(), sbSuggest.toString() }),
												new RoleType[] { roleTypeDecl }, 2);
							}
						}
					} else {
						result = false;
						reportError("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
										roleTypeDecl.getRoleURI(),  ""}),
										new RoleType[] { roleTypeDecl }, 2);
					}
				}

				// EDGAR Filer Manual 6.7.11
				if (EM_6_7_11) {
					boolean hasPresentation = false;
					boolean hasCalc = false;
					boolean hasDefinition = false;

					UsedOnList usedOnList = roleTypeDecl.getUsedOns();
					for (int k = 0, usedOnCount = usedOnList.size(); k < usedOnCount; k++) {
						UsedOn usedOn = usedOnList.get(k);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
							String usedOnLocalName = usedOn.getLocalName();

							if ("calculationLink".equals(usedOnLocalName)) {
								hasCalc = true;
							} else if ("definitionLink".equals(usedOnLocalName)) {
								hasDefinition = true;
							} else if ("presentationLink".equals(usedOnLocalName)) {
								hasPresentation = true;
							}
						}
					}

					// This fails when some, but not all, of the three standard link kinds are
					// listed. For example, presentationLink and calculationLink without
					// definitionLink fails, while none of the three passes. usedOn entries outside
					// the XBRL linkbase namespace are ignored.
					if ((hasPresentation || hasCalc || hasDefinition)
							&& (!hasPresentation || !hasCalc || !hasDefinition)) {
						result = false;
						reportError("6.7.11",
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {
									roleTypeDecl.getRoleURI() }), new RoleType[] { roleTypeDecl },								
								1);
					}
				}

				// EDGAR Filer Manual 6.7.12
				if (EM_6_7_12) {
					// Standard label and reference roles are exempt from the definition checks.
					if (!(standardLabelRoleBag.contains(roleTypeDecl
							.getRoleURI()) || standardReferenceRoleBag
							.contains(roleTypeDecl.getRoleURI()))) {
						Definition definition = roleTypeDecl.getDefinition();
						if (definition == null
								|| definition.getValue() == null
								|| definition.getValue().trim().length() == 0) {
							result = false;
							reportError("6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {
											roleTypeDecl.getRoleURI() }),
											new RoleType[] { roleTypeDecl }, 1);
						} else {
							String defValue = definition.getValue();
							// Whitespace problems are tested before the format, so a definition
							// gets at most one 6.7.12 report.
							if (defValue.matches(".*(\r|\n).*") || defValue.length() != defValue.trim().length()) {
								result = false;
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {
												roleTypeDecl.getRoleURI(),
												defValue }), new RoleType[] { roleTypeDecl },
												1);
							} else if (!defValue
									.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
								result = false;
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
												new String[] { roleTypeDecl.getRoleURI(), defValue }), new RoleType[] { roleTypeDecl },	
												1);
							} else {
								// A well-formed definition still needs its title and sort order
								// checked by hand. This notice is level 3 and leaves the result
								// unchanged.
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {
												roleTypeDecl.getRoleURI() }), new RoleType[] { roleTypeDecl }, 3);								
							}
						}
					}
				}

				//EDGAR Filer Manual 6.7.30
				if (EM_6_7_30) {
					String roleURI_versionDate = roleTypeDecl.getRoleURI();
					if (isStringExceedInUTF8ByteCount(roleURI_versionDate, 255)) {
						result = false;
						reportError("6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",
										new String[] { roleTypeDecl.getRoleURI() }),
										new RoleType[] { roleTypeDecl }, 1);
					}
				}

			}

			// Check definitions in arcrole type
			ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
			for (int j = 0, arcroleCount = arcroleTypes.size(); j < arcroleCount; j++) {
				ArcroleType arcroleTypeDecl = arcroleTypes.get(j);

				// EDGAR Filer Manual 6.7.13
				if (EM_6_7_13) {
					String arcroleURI = arcroleTypeDecl.getArcroleURI();
					// Same prefix rule as for role URIs: at least two tokens, matching the
					// namespace's authority and version.
					String[] arcroleURIParts = tokenizeNamespace(arcroleURI);
					String arcroleURIAuth = "";
					String arcroleURIVersion = "";
					boolean arcroleURIHasPrefix = true;
					switch (arcroleURIParts.length) {
					case 0:
					case 1:
						arcroleURIHasPrefix = false;
						break;
					default:
						String arcroleURI_scheme = arcroleURIParts[0];
						String arcroleURI_auth = arcroleURIParts[1];
						if (!arcroleURI_scheme.equals(nsAuth) ||
								!arcroleURI_auth.equals(nsVersion)) {
							arcroleURIHasPrefix = false;
						}
						break;
					}

					if (!arcroleURIHasPrefix) {
						result = false;
						reportError("6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must "
								+ "begin with the same {scheme} and {authority} parts as the "
								+ "targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {
									nsAuth, nsVersion,
									arcroleTypeDecl.getArcroleURI() }), new ArcroleType[] { arcroleTypeDecl },
									1);
					}

					// check the Camel-Case rule
					Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(
							arcroleURI);
					if (m.matches()) {
						String arcroleIdentifier = m.group(1);
						StringBuffer sbSuggest = new StringBuffer(" ");
						if(this.lc3CheckEnabled){
							if (!checkLC3(arcroleIdentifier, sbSuggest)) {
								result = false;
								reportError("6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
											arcroleTypeDecl.getArcroleURI(), sbSuggest.toString() }),
											new ArcroleType[] { arcroleTypeDecl }, 2);
							}
						}
					} else {
						result = false;
						reportError("6.7.13",
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
									arcroleTypeDecl.getArcroleURI(),  ""  }),
									new ArcroleType[] { arcroleTypeDecl }, 2);
					}
				}

				// EDGAR Filer Manual 6.7.15
				if (EM_6_7_15) {
					Definition definition = arcroleTypeDecl.getDefinition();
					// A definition holding only whitespace counts as missing.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {
						result = false;
						reportError("6.7.15",
							"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {
									arcroleTypeDecl.getArcroleURI() }),
									new ArcroleType[] { arcroleTypeDecl },
									1);
					}
				}

				// EDGAR Filer Manual 6.7.30
				if (EM_6_7_30) {
					String arcroleURI_versionDate = arcroleTypeDecl.getArcroleURI();
					if (isStringExceedInUTF8ByteCount(arcroleURI_versionDate, 255)) {
						result = false;
						reportError("6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",
										new String[] { arcroleTypeDecl.getArcroleURI() }),
										new ArcroleType[] { arcroleTypeDecl }, 1);
					}
				}

			}

			// Check for element names/ids
			ElementDeclList elementDecls = schema.getElementDecls();
			// These three rules are delegated. Only their boolean result is used here.
			for (int j = 0, m = elementDecls.size(); j < m; j++) {
				ElementDecl elemDecl = elementDecls.get(j);

				if(EM_6_8_5 && this.lc3CheckEnabled){
					if(!checkLC3(elemDecl)){
						result = false;
					}
				}
				if(EM_6_8_11){
					if(!checkMonetaryItemBalanceInBSPL(elemDecl)){
						result = false;
					}
				}
				if(EM_6_11_5){
					if(!checkEM_6_11_5(elemDecl)){
						result = false;
					}
				}

				String elemName = elemDecl.getName();
				String elemID = elemDecl.getId();
				String qName = getElementDeclQName(elemDecl);

				// EDGAR Filer Manual 6.7.16
				if (EM_6_7_16 && elemName != null) {
					boolean nameIsUnique = true;
					String msg = "Element name [" + elemName +
							"] in company extension {" +
							schema.getTargetNamespace() + "} is also defined in ";
					for (int k = 0, publicCount = publicElements.size();
							k < publicCount; k++) {
						XMLSchema publicSchema = (XMLSchema)publicElements.get(k);
						if (publicSchema.getElementDeclByName(elemName) != null) {
							nameIsUnique = false;
							msg += " {" + publicSchema.getTargetNamespace() + "}";
						}
					}
					if (!nameIsUnique) {
						result = false;
						reportError("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {
									elemName }), new ElementDecl[] { elemDecl },
									1);
					}
				}

				// EDGAR Filer Manual 6.7.17
				if (EM_6_7_17) {
					// Null prefix or name parts become empty strings. For example, prefix "abc"
					// and name "Revenue" require the id "abc_Revenue". A missing id never matches.
					String correctID = StringUtils.getNonNullString(elemDecl
							.getPrefix()) + "_" + StringUtils.getNonNullString(elemDecl.getName());
					if (!correctID.equals(elemID)) {
						// This element ID is wrong 
						result = false;
						reportError("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {
									correctID, StringUtils.getNonNullString(elemID) }), new ElementDecl[] {
									elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.18
				if (EM_6_7_18 && elemDecl.isItemDecl() && !elemDecl.isNillable()) {
					result = false;
					reportError("6.7.18",
						"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[] { qName }),
							new ElementDecl[] { elemDecl }, 1);
				}

				// EDGAR Filer Manual 6.7.19
				if (EM_6_7_19 && elemDecl.isTupleDecl()) {
					result = false;

					reportError("6.7.19",
						"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[] { qName }),
							new ElementDecl[] { elemDecl }, 1);
				}

				// EDGAR Filer Manual 6.7.20
				if (EM_6_7_20) {
					int index = elemDecl.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt", "typedDomainRef");
					// The attribute's presence alone fails the element, whatever its value.
					if (index >= 0) {
						// typedDomainRef must not appear
						result = false;
					reportError("6.7.20",
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.21
				if (elemDecl.isAbstract() && EM_6_7_21) {
					String attrValue = elemDecl.getPeriodType();
					if (attrValue != null && (!"duration".equals(attrValue))) {
						// abstract elements must be "duration" in xbrli:periodType
						result = false;
						reportError("6.7.21",
							"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.23
				if (EM_6_7_23 && elemName != null) {
					boolean endsWithAxis = elemName.endsWith("Axis");
					boolean hasDimItemSubstGroup =
							"dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
					
					// The rule works both ways: a name ending in "Axis" needs
					// xbrldt:dimensionItem, and that group needs such a name. Both the local name
					// and the namespace of the group must match.
					if ((endsWithAxis && !hasDimItemSubstGroup) ||
						(!endsWithAxis && hasDimItemSubstGroup)) {
						// Name ends in "Axis" iff substitution group = dimensionItem
						result = false;
						reportError("6.7.23",
							"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.24
				if (EM_6_7_24 && elemName != null) {
					boolean endsWithTable = elemName.endsWith("Table");
					boolean hasTableSubstGroup =
							"hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					// The same two-way rule as 6.7.23, applied to "Table" and
					// xbrldt:hypercubeItem.
					if ((endsWithTable && !hasTableSubstGroup) ||
						(!endsWithTable && hasTableSubstGroup)) {
						// Name ends in "Table" iff substitution group = hypercubeItem.
						result = false;
						reportError("6.7.24",
							"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.25
				if (EM_6_7_25 && elemDecl.isItemDecl()) {
					boolean hasHypercubeItemSubstGroup =
							"hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					boolean hasDimensionItemSubstGroup =
							"dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					boolean hasItemSubstGroup =
							"item".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					// An item fails only when its substitution group is none of the three allowed
					// ones, each matched by both local name and namespace.
					if (!hasHypercubeItemSubstGroup && !hasDimensionItemSubstGroup && !hasItemSubstGroup) {
						// Invalid substitution group
						result = false;
						reportError("6.7.25",
							"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.26
				if (EM_6_7_26 && (elemName != null) && elemName.endsWith("LineItems")) {
					if (!elemDecl.isAbstract()) {
						// abstract attribute must be true
						result = false;
						reportError("6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.27
				if (EM_6_7_27 && (elemName != null) &&
						(elemName.endsWith("Domain") || elemName.endsWith("Member"))) {
					// Domain and Member string/restricted string element types
					if (!isRestrictedItemType(elemDecl, usTypeURI,
							"domainItemType") &&
							!isRestrictedItemType(elemDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"domainItemType")) {
						result = false;
						reportError("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
										new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.27 and 6.7.28
				if (isRestrictedItemType(elemDecl, usTypeURI, "domainItemType") ||
						isRestrictedItemType(elemDecl,
								"http://www.xbrl.org/dtr/type/non-numeric",
								"domainItemType")) {
					if (EM_6_7_27 && (elemName != null) &&
							(!elemName.endsWith("Domain")) &&
							(!elemName.endsWith("Member"))) {
						// Domain and Member string/restricted string element types
						
						result = false;
						reportError("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27",
										new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
					if (EM_6_7_28 && (elemName != null)) {
						// period type for domain and member string/restricted string element types
						String attrValue = elemDecl
								.getPeriodType();
						// Unlike 6.7.21, a missing period type fails here, because null does not
						// equal "duration".
						if (!"duration".equals(attrValue)) {
							// member/domain elements must be of type duration in
							// xbrli:periodType
							result = false;
							reportError("6.7.28",
									"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_28",
											new String[] { qName }),
									new ElementDecl[] { elemDecl }, 1);
						}
					}
				}
				// EDGAR Filer Manual 6.7.29
				if (EM_6_7_29 && isStringExceedInUTF8ByteCount(elemName, 200)) {
					result = false;
					reportError("6.7.29",
						"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_29_element",
									new String[] { elemName }),
									new ElementDecl[] { elemDecl }, 1);
				}
				
			}

			// EDGAR Filer Manual 6.7.29
			if (EM_6_7_29) {
				// SimpleType section
				SimpleTypeList simpleTypeList = schema.getSimpleTypes();	// Obtain the simple types
				int simpleTypeListCount = simpleTypeList.size();
				for(int simpleTypeIndex = 0; simpleTypeIndex < simpleTypeListCount; simpleTypeIndex++){
					SimpleType stDecl = simpleTypeList.get(simpleTypeIndex);
					// Obtain the name attribute
					String stName = stDecl.getName();

					if (isStringExceedInUTF8ByteCount(stName, 200)) {
						result = false;
						reportError("6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",
										new String[] { stName }),
										new SimpleType[] { stDecl }, 1);
					}
				}

				// ComplexType section
				ContentTypeList contentTypeList = schema.getContentTypes();	// Obtain the content types
				int contentTypeListCount = contentTypeList.size();
				for(int contentTypeIndex = 0; contentTypeIndex < contentTypeListCount; contentTypeIndex++){
					ContentType ctDecl = contentTypeList.get(contentTypeIndex); 
					// Obtain the name attribute
					String ctName = ctDecl.getName();

					if (isStringExceedInUTF8ByteCount(ctName, 200)) {
						result = false;
						reportError("6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType",
										new String[] { ctName }),
										new ContentType[] { ctDecl }, 1);
					}
				}
			}

		}
		// A single false from any schema makes the whole run false. Reporting still continues
		// through every schema.
		return result;
	}


    /**
     * check "6.7.31" rule
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_7_31() {
        boolean isValid = true;
        int size = this.extensionSchemaList.size();
        for(int i=0;i<size;i++) {
            ElementDeclList list = ((XMLSchema)this.extensionSchemaList.get(i)).getElementDecls();
            int size2 = list.size();

            for(int j=0;j<size2;j++) {
                ElementDecl elem = list.get(j);
                // Every matching declaration is reported with its QName. The scan goes on after
                // the first hit so that all offenders are listed.
                if(elem.isFractionItemDecl() == true) {
                     isValid = false;

                    reportError("6.7.31","The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                MessageCreator.createMessage("edgarManual.err6_7_31",new String[]{getElementDeclQName(elem)}),
                                new Object[]{elem},
                                1);
                }
            }
        }
        return isValid;
    }


    /**
     * check "6.7.32" rule
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_7_32() {
        boolean isValid = true;
        int size = this.extensionSchemaList.size();
        for(int i=0;i<size;i++) {
            ElementDeclList list = ((XMLSchema)this.extensionSchemaList.get(i)).getElementDecls();
            int size2 = list.size();

            for(int j=0;j<size2;j++) {
                ElementDecl elem = list.get(j);
                if(elem.isNumericItemDecl() == false){
                    // Equality is tested on the literal, so a null periodType passes. Only
                    // declarations that are not numeric and have the exact value "instant" are
                    // flagged.
                    if("instant".equals(elem.getPeriodType()) == true){

                       isValid = false;
                       reportError("6.7.32","An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                                   MessageCreator.createMessage("edgarManual.err6_7_32",new String[]{getElementDeclQName(elem)}),
                                   new Object[]{elem},
                                   1);
                    }
                }
            }
        }
        return isValid;
    }



    /**
     * check "6.8.1" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_1(Instance instance) {
        reportError("6.8.1","A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
                    MessageCreator.createMessage("edgarManual.msg6_8_1"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.2" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_2(Instance instance) {
        reportError("6.8.2","Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.3" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_3(Instance instance) {
        reportError("6.8.3","Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.4" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_4(Instance instance) {
        reportError("6.8.4","Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * check "LC3" rule.
     * 3. The first character of a name attribute must not be underscore.
     * 4. The first character of a name attribute must be capitalized.
     * 5. The following characters are not allowed in a name attribute:
     * ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` &ldquo; &lsquo; ; : , < > &amp; $ &#x20a4; &euro;
     * @param elem target element
     * @return validation result
     */
    private boolean checkLC3(ElementDecl elem) {
        StringBuffer detailBuf = new StringBuffer(" ");
        String name = elem.getName();
        // An empty or null name returns false without reporting anything.
        if(name == null || name.length() == 0) return false;
        boolean result = checkLC3(name,detailBuf);
        // Failures are reported under rule 6.8.5. The detail buffer holds every sub-rule message
        // the name broke, after its leading space.
        if(result == false){
             reportError("6.8.5",
                         "Reserved.",
                         MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{getElementDeclQName(elem),detailBuf.toString()}),
                         new ElementDecl[]{elem},
                         1);
        }
        return result;
    }


    /**
     * check "LC3" rule
     * 3. The first character of a name attribute must not be underscore.
     * 4. The first character of a name attribute must be capitalized.
     * 5. The following characters are not allowed in a name attribute:
     * ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` &ldquo; &lsquo; ; : , < > &amp; $ &#x20a4; &euro;
     * @param name local name
     * @param detailBuffer detail message buffer
     * @return check result
     */
    private boolean checkLC3(String name,StringBuffer detailBuffer) {
          boolean isValid = true;
          if(name == null || name.length() == 0) return false;

          char firstLetter = name.charAt(0);
          if(firstLetter == '_') {
              isValid = false;
              detailBuffer.append(" 3. The first character of a name attribute must not be underscore.");
          }

          // Character.isLowerCase is false for digits, symbols and uncased letters, so those pass
          // this test. An underscore fails only sub-rule 3.
          if(Character.isLowerCase(firstLetter)){
              isValid = false;
              detailBuffer.append(" 4. The first character of a name attribute must be capitalized.");
          }


          // Every position is checked, including the first. The rule 5 text is appended once for
          // each disallowed character found, so it repeats when a name has several.
          int size = name.length();
          for(int i=0;i<size;i++) {
              char letter = name.charAt(i);

              if(letter == '(' ||
                 letter == ')' ||
                 letter == '*' ||
                 letter == '+' ||
                 letter == '[' ||
                 letter == ']' ||
                 letter == '?' ||
                 letter == '\\' ||
                 letter == '/' ||
                 letter == '^' ||
                 letter == '{' ||
                 letter == '}' ||
                 letter == '|' ||
                 letter == '@' ||
                 letter == '#' ||
                 letter == '%' ||
                 letter == '^' ||
                 letter == '=' ||
                 letter == '~' ||
                 letter == '`' ||
                 letter == '\u201c' ||
                 letter == '\u2018' ||
                 letter == ';' ||
                 letter == ':' ||
                 letter == ',' ||
                 letter == '<' ||
                 letter == '>' ||
                 letter == '&' ||
                 letter == '$' ||
                 letter == '\u20a4' ||
                 letter == '\u20ac'){
             isValid = false;
             detailBuffer.append(" 5. The following characters are not allowed in a name attribute:");

        }
        }

        return isValid;
    }


    /**
     * check "6.8.6" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_6(Instance instance) {
        reportError("6.8.6","Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.7" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_7(Instance instance) {
        reportError("6.8.7","Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.8" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_8(Instance instance) {
        reportError("6.8.8","Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.9" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_9(Instance instance) {
        reportError("6.8.9","Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.10" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_10(Instance instance) {
       reportError("6.8.10","Do not declare different elements for different values of the same underlying line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
       return true;
    }


    /**
     * check balance attr on monetaryItem decl in BS,PL
     * @param elem target element
     * @return false when a monetary element in BS or PL has no balance attribute, otherwise true
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elem) {
        // Non-monetary declarations are outside this rule and always pass.
        if(elem.isMonetaryItemDecl() == false) return true;

        LinkModelList relLinkModelList = null;

        int roleNum = this.linkroleForBSorPL.size();
        // Roles are tried in list order, looking first for parents and only then for children. The
        // loop stops at the first role where the element takes part in any relationship.
        for(int i=0;i<roleNum;i++){
            String roleURI = (String)this.linkroleForBSorPL.get(i);
            relLinkModelList = elem.getParentRelationLinkModels((short)1,this.relResolvingOrderingFilter, roleURI, null);
            if(relLinkModelList.size() == 0){
                relLinkModelList = elem.getChildRelationLinkModels((short)1,this.relResolvingOrderingFilter, roleURI, null);
            }
            if(relLinkModelList.size() > 0) break;
        }

        // relLinkModelList is still null when linkroleForBSorPL is empty, and then nothing is
        // reported. The balance attribute is required only once the element appears under a
        // balance sheet or income statement role.
        if(relLinkModelList != null && relLinkModelList.size() != 0) {//exist elem in BS or PL
            if(elem.getBalance() == null){
                reportError("6.8.11",
                          "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                          MessageCreator.createMessage("edgarManual.err6_8_11",new String[]{getElementDeclQName(elem)}),
                          new ElementDecl[]{elem},
                          1);

                return false;
            }
         }
        return true;
   }


    /**
     * check "6.8.12" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_12(Instance instance) {
       reportError("6.8.12",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.13" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_13(Instance instance) {
       reportError("6.8.13",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.14" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_14(Instance instance) {
         reportError("6.8.14",
                    "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

     /**
     * check "6.8.15" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_15(Instance instance) {
        reportError("6.8.15",
                    "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

  
    /**
     * check "6.8.16" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_16(Instance instance) {
         reportError("6.8.16",
                    "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.17" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_17(Instance instance) {
        reportError("6.8.17",
                    "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.18" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_18(Instance instance) {
       reportError("6.8.18",
                    "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.19" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_19(Instance instance) {
       reportError("6.8.19",
                    "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.8.20" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_20(Instance instance) {
       reportError("6.8.20",
                   "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
                   MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                   null,
                   3);
        return true;
    }

    /**
     * check "6.8.21" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_21(Instance instance) {
      reportError("6.8.21",
                  "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
        return true;
    }


    /**
     * check "6.8.22" rule; nothing is reported.
     * @param instance an instance for validation target
     * @return always true
     */
    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }

    /**
     * check "6.8.23" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_23(Instance instance) {
       reportError("6.8.23",
                   "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
                   MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                   null,
                   3);
        return true;
    }


    /**
     * check "6.9.1" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_1(Instance instance) {
        reportError("6.9.1","A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                    MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                    null,
                    3);
       return true;
    }


    /**
     * check "6.9.2" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_2(Instance instance) {
         reportError("6.9.2","An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                    MessageCreator.createMessage("edgarManual.msg6_9_2"),
                    null,
                    3);
        return true;
    }


    /**
     * check "6.9.3" rule
     * A link:linkbase in a submission must have no ineffectual relationships.
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_3(Instance instance) {
         boolean isValid = true;
         List linkbaseList = new ArrayList();

         linkbaseList.addAll(this.extensionPresentationLinkbaseList);
         linkbaseList.addAll(this.extensionCalculationLinkbaseList);
         linkbaseList.addAll(this.extensionDefinitionLinkbaseList);
         linkbaseList.addAll(this.extensionLabelLinkbaseList);
         linkbaseList.addAll(this.extensionReferenceLinkbaseList);

         Linkbase linkbase;

         int linkbaseNum = linkbaseList.size();
         // Linkbases are scanned in the order they were added: presentation, calculation,
         // definition, label, reference. Errors come out in that order, and each ineffectual arc
         // gets its own report.
         for(int k = 0;k<linkbaseNum;k++){
             linkbase = (Linkbase)linkbaseList.get(k);

             XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

             int declNum = xLinkDeclList.size();
             for(int i=0;i<declNum;i++) {
                  XLinkDecl xLinkDecl = xLinkDeclList.get(i);
                  LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
                  int linkInfoNum = linkInfoList.size();
                  for(int j=0;j<linkInfoNum;j++) {
                      LinkInformation linkInfo = linkInfoList.get(j);
                      if(isEffectualLinkInformation(linkInfo) == false){
                          isValid = false;

                          String linkbaseSysId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                          String role = xLinkDecl.getRole();
                          String arcRole = linkInfo.getArc().getArcrole();
                          int priority = linkInfo.getArc().getPriority();

                          LinkModel ownerLinkModel = linkInfo.getOwnerLinkModel();
                          String fromOfArc;
                          String toOfArc;
                          // For a relation model, both ends are cast to ElementDecl. Any other
                          // owner model is cast to ResourceLinkModel, whose "to" side is rendered
                          // as text by getResourceAsString.
                          if(ownerLinkModel instanceof RelationLinkModel == true){
                              RelationLinkModel relLinkModel = (RelationLinkModel)ownerLinkModel;
                              fromOfArc = getElementDeclQName((ElementDecl)relLinkModel.getParentRelationLink().getAnchor());
                              toOfArc = getElementDeclQName((ElementDecl)relLinkModel.getChildRelationLink().getAnchor());
                          }else{
                               ResourceLinkModel resLinkModel = (ResourceLinkModel)ownerLinkModel;
                               fromOfArc = getElementDeclQName((ElementDecl)resLinkModel.getAnchor());
                               toOfArc = getResourceAsString(resLinkModel.getResource());
                          }
                          reportError("6.9.3","A link:linkbase in a submission must have no ineffectual relationships.",
                                      MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{linkbaseSysId,role,arcRole,String.valueOf(priority),fromOfArc,toOfArc}),
                                      new Object[]{ownerLinkModel},
                                      1);
                      }
                  }
             }
         }
        return isValid;
    }


    /**
     * Return true when the input LinkInformation instance is effectual.
     * Return false when an equivalent relationship outside the ignored documents
     * has a higher priority, or wins over it at the same priority.
     *
     * @param linkInfo input LinkInformation instance.
     * @return boolean
     */
    private boolean isEffectualLinkInformation(LinkInformation linkInfo) {
        LinkModel linkModel = linkInfo.getOwnerLinkModel();
        // An arc with no owner model has nothing to compete with, so it is treated as effectual.
        if (linkModel == null) {
            return true;
        }
        LinkInformationList llist = linkModel.getEquivalentAndSelfLinkInformationList();
        // With no equivalents, only the arc's use decides. A lone prohibited arc is ineffectual,
        // and any other use is effectual. ignoreXBRLDocuments is not consulted on this path.
        if (llist.size() == 1) {
            return (!"prohibited".equals(linkInfo.getArc().getUse()));
        }
        //find out maximum priority in equivLink(s), skipping ignored documents
        LinkInformation maxEquivLink = null;
        int size = llist.size();
        for (int i = 0; i < size; i++) {
            LinkInformation equivLinkInfo = llist.get(i);
            if (this.ignoreXBRLDocuments.contains(equivLinkInfo.getOwnerDocument()) == false) {
                int priority = equivLinkInfo.getArc().getPriority();
                // Any counted equivalent that outranks the arc under test settles the result at
                // once, without scanning the rest. Example: self at priority 0 and an equivalent
                // at priority 1 gives false.
                if (priority > linkInfo.getArc().getPriority()) {
                    return false;
                }

                if (maxEquivLink != null) {
                    int maxPriority = maxEquivLink.getArc().getPriority();
                    // Among arcs of equal priority, a later prohibited arc replaces the current
                    // winner. A later non-prohibited arc does not, so the first one in list order
                    // keeps the place. Example: self at priority 0, then a prohibited equivalent
                    // at 0 gives false; self at 0, then an optional equivalent at 0 gives true.
                    if (priority > maxPriority ||
                        (maxPriority == priority && //a prohibiting arc wins at equal priority
                         "prohibited".equals(equivLinkInfo.getArc().getUse()))
                        ) {
                        maxEquivLink = equivLinkInfo;
                    }
                } else {
                    maxEquivLink = equivLinkInfo;
                }
            }
        }
        // The identity test means an arc is effectual only if it is itself the winning entry. If
        // its own document is in ignoreXBRLDocuments it is skipped in the loop and can never win,
        // so it counts as ineffectual. That is also the result when every entry is skipped and
        // maxEquivLink stays null.
        return (maxEquivLink == linkInfo);
    }


    /**
     * Get String expression for Resource.
     * @param resource target Resource
     * @return string expression.
     */
    private String getResourceAsString(Resource resource) {
         // The resource type code selects the cast: 4 is read as a Label, 6 as a Footnote, and 5
         // as a Reference. Any other code yields an empty string.
         if(resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL){
             return ((Label)resource).getLabelElementsAsString();
         }else if(resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
             return ((Footnote)resource).getFootnoteElementsAsString();
         }else if(resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE){
             StringBuffer refBuf = new StringBuffer();
             Reference ref = (Reference)resource;
             PartList partList = ref.getParts();

             int partNum = partList.size();

             // Each part is written as "localName : value", with two spaces between parts and none
             // after the last. Example: two parts A=x and B=y give "A : x  B : y".
             for(int i=0;i<partNum;i++) {
                 Part part = partList.get(i);
                 refBuf.append(part.getLocalName());
                 refBuf.append(" : ");
                 refBuf.append(part.getValue());
                 if(i < partNum - 1) refBuf.append("  ");
             }

             return refBuf.toString();
         }
        return "";
    }


	/**
	 *	Check the arcs and resources of the extension calculation, presentation, definition, label and reference linkbases.
	 *	@param instance The instance.
	 *  @param roleRequired The "role attribute required." rule is executed or not.
	 *  @param labelRoleDefined The "label role defined." rule is executed or not.
	 *  @param arcroleDefined The "arcrole defined." rule is executed or not.
	 *  @param priorityRange The "priority less than 10" rule is executed or not.
	 *  @param presentationOrder The "Order specified for presentation arc" rule is executed or not.
	 *  @param calculationOrder The "Order specified for calculation arc" rule is executed or not.
	 *  @param calculationWeight The "Weight of calculation arc" rule is executed or not.
	 *  @param definitionOrder The "Order specified for definition arc" rule is executed or not.  
	 *	@return True if no check fails, false otherwise.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1( Instance instance, 
		boolean roleRequired , boolean labelRoleDefined , boolean arcroleDefined , boolean priorityRange , 
		boolean presentationOrder , boolean calculationOrder , boolean calculationWeight , boolean definitionOrder ){
		// Return no error if no rule is executed.
		if( ! ( roleRequired || labelRoleDefined || arcroleDefined || priorityRange || presentationOrder || calculationOrder || calculationWeight || definitionOrder ) )
			return true;

		// Get objects.
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		// This stays true while every linkbase passes, despite its name.
		boolean error = true;

		// Check extension calculation linkbases.
		for( int i = 0 , j = extensionCalculationLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionCalculationLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension presentation linkbases.
		for( int i = 0 , j = extensionPresentationLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionPresentationLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension definition linkbases.
		for( int i = 0 , j = extensionDefinitionLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionDefinitionLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension label linkbases.
		for( int i = 0 , j = extensionLabelLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionLabelLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension reference linkbases.
		for( int i = 0 , j = extensionReferenceLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionReferenceLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		return error;
	}


	/**
	 *	Check the roles of the links and resources and the arcroles, priorities, orders and weights of the arcs in a document.
	 *	@param taxonomySet A taxonomy set.
	 * 	@param document The XBRL document to check.
	 * 	@param roleRequired The "role attribute required." rule is executed or not.
	 *  @param labelRoleDefined The "label role defined." rule is executed or not.
	 *  @param arcroleDefined The "arcrole defined." rule is executed or not.
	 *  @param priorityRange The "priority less than 10" rule is executed or not.
	 *  @param presentationOrder The "Order specified for presentation arc" rule is executed or not.
	 *  @param calculationOrder The "Order specified for calculation arc" rule is executed or not.
	 *  @param calculationWeight The "Weight of calculation arc" rule is executed or not.
	 *  @param definitionOrder The "Order specified for definition arc" rule is executed or not.  
	 *	@return True if no check fails, false otherwise.
	 */
	private boolean checkRoleAttributeNonEmpty( TaxonomySet taxonomySet , XBRLDocument document , 
		boolean roleRequired , boolean labelRoleDefined , boolean arcroleDefined , boolean priorityRange , 
		boolean presentationOrder , boolean calculationOrder , boolean calculationWeight , boolean definitionOrder ){
		// Checks never exit early. Every violation in the document is reported, and this only
		// records whether any occurred.
		boolean noError = true;

		// Check the role of the xlink:type attribute's value equals to "extended" or "resource".
		XLinkDeclList list = document.getXLinkDecls();
		// Walks the extended-link and resource declarations of the document. Each declaration also
		// carries its arcs and its isolated resources, which are checked below.
		for( int i = 0 , j = list.size() ; i < j ; ++i ){
			XLinkDecl linkDecl = list.get( i );
			
			// Check the role is specified or not.
			if( roleRequired && ! linkDecl.isRoleSpecified() ){
				noError = false;
				// The target is the declaration itself, so the report points at the link or
				// resource element that lacks the role.
				reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
					MessageCreator.createMessage( "edgarManual.err6_9_4_xlinkrole" , new String[]{
						URIUtils.getUnescapedSystemId( document.getSystemId() )
						} ) , new XLinkDecl[]{ linkDecl } , 1 );
			}

			// Check the role of the locator.
			LinkInformationList linkInformationList = linkDecl.getLinkInformationList();
			// Each entry pairs an arc with its destination locator. Role, arcrole, priority, order
			// and weight are all checked per entry.
			for( int k = 0 , l = linkInformationList.size() ; k < l ; ++k ){
				LinkInformation linkInformation = linkInformationList.get( k );

				// Get the label locator.
				Locator locator = linkInformation.getDestLocator();
				if( locator instanceof LabelLocator ){
					// Get the role.
					String loc_role = locator.getRole();
					// A missing role is only reported under roleRequired. A present but
					// nonstandard role is only reported under labelRoleDefined, so one locator
					// produces at most one of the two.
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_labelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForLabelResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_label" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
				}

				// Get the reference locator.
				if( locator instanceof ReferenceLocator ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_referencelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForReferenceResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_ref" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
				}
				
				// Get the arc.
				Arc arc = linkInformation.getArc();

				// Check the arcrole is defined in the standard or not.
				if( arcroleDefined && ! checkArcroleDefinitionInStandard( taxonomySet , arc.getArcrole() ) ){
					// error from 6.9.6
					noError = false;
					// Reported once per arc whose arcrole is neither in the bag nor declared
					// outside the extension schemas.
					reportError( "6.9.6" , "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy." , 
						MessageCreator.createMessage( "edgarManual.err6_9_6" , new String[]{
							URIUtils.getUnescapedSystemId( document.getSystemId() )
							} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
				}

				// Check the priority is less than 10.
				if( priorityRange ){
					// Priority is only read when the rule is switched on.
					int priority = arc.getPriority();
					// The limit is exclusive: 9 passes and 10 fails. Negative priorities pass.
					if( priority >= 10 ){
						// 6.9.9 error
						noError = false;
						reportError( "6.9.9" , "The value of the priority attribute must be strictly less than 10. " , 
							MessageCreator.createMessage( "edgarManual.err6_9_9" , new String[]{
								String.valueOf( priority ) , 
								URIUtils.getUnescapedSystemId( document.getSystemId() )
								} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
					}
				}

				// Check the order of the arc.
				if( ! arc.isOrderSpecified() ){
					// This is set whenever an arc lacks an order attribute, before the switch
					// checks any of the per-type flags.
					noError = false;
					// 1: presentation arc, 2: calculation arc, 3: definition arc.
					switch( arc.getArcType() ){
					case 1 :
						if( presentationOrder ){
							noError = false;
							reportError( "6.12.1" , "The link:presentationArc element requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_12_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					case 2 :
						if( calculationOrder ){
							noError = false;
							reportError( "6.14.1" , "Element link:calculationArc requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_14_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					case 3 :
						if( definitionOrder ){
							noError = false;
							reportError( "6.16.1" , "Element link:definitionArc requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_16_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					}
				}
				
				// Check the weight.
				if( calculationWeight && arc instanceof CalculationArc ){
					// The weight is only checked on calculation arcs, whatever the
					// calculationOrder flag says.
					CalculationArc calculationArc = ( CalculationArc )arc;
					BigDecimal weight = calculationArc.getWeight();
					// Uses compareTo rather than equals so that scale is ignored. For example, a
					// weight of "1.00" or "-1.0" passes, while "0.5", "2" or "-2" fails.
					// BigDecimal.equals would reject "1.00" against "1".
					if( ! ( weight.compareTo( new BigDecimal( "-1" ) ) == 0 || weight.compareTo( new BigDecimal( "1" ) ) == 0 ) ){
						noError = false;
						reportError( "6.14.2" , "Element link:calculationArc requires a weight attribute value equal to 1 or -1." , 
							MessageCreator.createMessage( "edgarManual.err6_14_2" , new String[]{
								weight.toString() , 
								URIUtils.getUnescapedSystemId( document.getSystemId() )
								} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
					}
				}
			}

			// Check the role of the isolated resource.
			IsolatedLinkInformationList isolatedLinkInformationList = linkDecl.getIsolatedLinkInformationList();
			// Isolated entries are resources not reached by any arc. Only label and reference
			// resources are role-checked here.
			for( int k = 0 , l = isolatedLinkInformationList.size() ; k < l ; ++k ){
				IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get( k );

				Locator locator = isolatedLinkInformation.getLocator();

				// Label resource.
				if( locator instanceof LabelLocator && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_labelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForLabelResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_label" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
				}

				// Reference resource.
				if( locator instanceof ReferenceLocator && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_referencelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForReferenceResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_ref" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
				}
			}
		}
		return noError;
	}


	/**
	 * Check if arcrole types are defined in the standard.
	 * @param taxonomySet
	 * @param arcrole
	 * @return True if the arcrole type is defined in the standard, false otherwise
	 */
	private boolean checkArcroleDefinitionInStandard( TaxonomySet taxonomySet , String arcrole ){
		// Arcroles listed in the standard bag.
		if( standardArcroleBag.contains( arcrole ) )
			return true;

		// A role or arcrole counts as standard when it is in the bag or when at least one
		// declaring schema is outside the extension schemas. For example, if one declaration is in
		// an extension schema and another is in a base schema, the result is true. If there is no
		// declaration at all, the result is false.
		ArcroleTypeList arcroleTypeList = taxonomySet.getArcroleTypesByArcroleURI( arcrole );
		for( int i = 0 , c = arcroleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = arcroleTypeList.get( i ).getOwnerXMLSchema();

			// If the arcrole type is defined in the extension taxonomies, then the arcrole is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// No declaring schema lies outside the extension schemas, so the arcrole is treated as
		// nonstandard.
		return false;
	}

	
	/**
	 * Check if label role types are defined in the standard.
	 * @param taxonomySet
	 * @param role
	 * @return True if the label role type is defined in the standard, false otherwise
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource( TaxonomySet taxonomySet , String role ){
		// Roles listed in the standard bag.
		if( standardLabelRoleBag.contains( role ) )
			return true;

		// All role types with this URI are considered, since the same URI may be declared in
		// several schemas.
		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI( role );
		for( int i = 0 , c = roleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = roleTypeList.get( i ).getOwnerXMLSchema();

			// If the role type is defined in the extension taxonomies, then the role is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// Every declaration found is in an extension schema, or none was found.
		return false;
	}

	
	/**
	 * Check if reference role types are defined in the standard.
	 * @param taxonomySet
	 * @param role
	 * @return True if the reference role type is defined in the standard, false otherwise
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource( TaxonomySet taxonomySet , String role ){
		// Roles listed in the standard bag.
		if( standardReferenceRoleBag.contains( role ) )
			return true;

		// The lookup is the same as for label roles, with a separate bag of standard reference
		// roles checked first.
		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI( role );
		for( int i = 0 , c = roleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = roleTypeList.get( i ).getOwnerXMLSchema();

			// If the role type is defined in the extension taxonomies, then the role is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// No declaring schema lies outside the extension schemas.
		return false;
	}

	
	/**
	 * Check EM-6.9.7
	 */
	private boolean checkEM_6_9_7( Instance instance )
	{
		boolean ok = true;

		// Gather all the linkbases into one list.
		List linkbases = new ArrayList();
		// The order of these additions fixes the order of reports: presentation first, then
		// calculation, definition, label, reference and unspecified.
		linkbases.addAll( extensionPresentationLinkbaseList );
		linkbases.addAll( extensionCalculationLinkbaseList );
		linkbases.addAll( extensionDefinitionLinkbaseList );
		linkbases.addAll( extensionLabelLinkbaseList );
		linkbases.addAll( extensionReferenceLinkbaseList );
		// Unspecified linkbases are included here, so this rule also covers linkbases of no known
		// kind.
		linkbases.addAll( extensionUnspecifiedLinkbaseList );

		final int lkbsSize = linkbases.size();
		for ( int ii = 0; ii < lkbsSize; ++ii )
		{
			Linkbase lkb = ( Linkbase )linkbases.get( ii );
			// Each linkbase is judged on its own. A mismatch across two different linkbases does
			// not count.
			if ( domValidator.checkOnlyOneTypeExtendedLink( lkb ) == false )
			{
				reportError( "6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ",
				             MessageCreator.createMessage( "edgarManual.err6_9_7",
				                                           new String[]{
					URIUtils.getUnescapedSystemId( lkb.getSystemId() )
				}
				), new Object[]{ lkb }, 1 );
			}

		} // for ii

		// The result does not depend on the loop above.
		return ok;
	}

	
	/**
	 * Check EM-6.9.8
	 */
	private boolean checkEM_6_9_8( Instance instance )
	{
		// Only reports an informational message.
		reportError( "6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage( "edgarManual.msg6_9_8" ), null, 3 );

		// This rule never fails validation.
		return true;
	}
  
        
    /**
     * Check EM6.10.1, EM6.10.2, EM6.10.3, EM6.10.4
     */
    private boolean checkEM_6_10_1__4(Instance inst,
            boolean checkEM_6_10_1, boolean checkEM_6_10_2, boolean checkEM_6_10_3, boolean checkEM_6_10_4) {

        if (!checkEM_6_10_1 && !checkEM_6_10_2 && !checkEM_6_10_3 && !checkEM_6_10_4) {
            return true;
        }
        
        boolean result = true;
        
        Set dtsElementDecls
                                     = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
        
        List dtsElementDeclList = new ArrayList(dtsElementDecls);
        // Sorting by toString makes the walk over the DTS independent of set iteration order. This
        // also fixes which element's label becomes the first entry of each 6.10.4 group.
        Collections.sort(dtsElementDeclList, new Comparator() {
            public int compare(Object o1,
                                                      Object o2) {
                ElementDecl ed1 = (ElementDecl) o1;
                ElementDecl ed2 = (ElementDecl) o2;

                return ed1.toString().compareTo(ed2.toString());
            }
        });

        
        Set elemsInInstance = new HashSet();
        List propLang = new ArrayList();
        
        // The order matters here. analyze_label only looks at elements already collected, so facts
        // and dimension members must be gathered before it runs.
        analyze_instance_tree(inst.getChildren(), elemsInInstance);
        analyze_dimension(inst, elemsInInstance);
        analyze_label(inst, elemsInInstance, propLang);
        Collections.sort(propLang, new Comparator() {
            public int compare(Object o1,
                                                Object o2) {
                String lang1 = (String) o1;
                String lang2 = (String) o2;
                
                if (lang1 == null) {
                    return -1;
                }
                if (lang2 == null) {
                    return 1;
                }

                return lang1.compareTo(lang2);
            }
        });
        
        // This holds each distinct language other than en-US. A language in propLang that is
        // missing from this list can only be en-US, which is what lets the loop below detect an
        // English label.
        List highestLevelsPropLang = new ArrayList();
        int size = propLang.size();
        for (int i=0; i<size; i++) {
            String propLangStr = (String) propLang.get(i);
            if (!"en-US".equals(propLangStr)) {
                if (!highestLevelsPropLang.contains(propLangStr)) {
                    highestLevelsPropLang.add(propLangStr);
                }
            }
        }
    
        RoleExtractor extractor = new RoleExtractor();
        extractor.loadXLinkRoles(inst.getTaxonomySet());
        
        extractor.getXLinkRoles((short) 4);
        
        List arcroleURIList = extractor.getArcroles((short) 4);
        List roleURIList = extractor.getResourceRoles((short) 4);

        // TreeMap keeps the duplicate-label groups sorted by label text, so 6.10.4 reports come
        // out in a stable alphabetical order.
        Map linkedTable = new TreeMap();
        // This holds the first standard English label seen for each text. A group in linkedTable
        // is only created when the same text is seen a second time, and the first model is copied
        // in at that point. For example, three elements labelled "Revenue" give one group of three
        // and one 6.10.4 report.
        Map linked = new HashMap();
        
//  6.10.1,2,3
        
        for (Iterator it = dtsElementDeclList.iterator(); it.hasNext();) {
            ElementDecl ed = (ElementDecl) it.next();
            LinkModelList linkModelPropRoleEnUS = ed.getResourceLinkModels((short) 4,
                                                                           resResolvingOrderingFilter,
                                                                           null,
                                                                           "http://www.xbrl.org/2003/arcrole/concept-label",
                                                                           "http://www.xbrl.org/2003/role/label",
                                                                           "en-US");
            // Only the first matching model is used as the grouping key. This grouping runs over
            // every element in the DTS, not only those used in the instance.
            if (linkModelPropRoleEnUS.size() > 0) {
                ResourceLinkModel rlm = (ResourceLinkModel) linkModelPropRoleEnUS.get(0);
                String labels = ((Label)rlm.getResource()).getLabelElementsAsString();
                if (!linked.containsKey(labels)) {
                    linked.put(labels, rlm);
                } else {
                    List matchList = (List) linkedTable.get(labels);
                    if (matchList == null) {
                        matchList = new ArrayList(5);
                        linkedTable.put(labels, matchList);
                        matchList.add(linked.get(labels));
                    }
                    matchList.add(rlm);
                }
            }
           // Rules 6.10.1 to 6.10.3 apply only to elements used by a fact or a dimension member.
           // 6.10.4 grouping above applies to all DTS elements.
           if (elemsInInstance.contains(ed)) {
                if (checkEM_6_10_1) {
                    if (linkModelPropRoleEnUS.size() == 0) {
                        result = false;
                        reportError("6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                                        MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                                               new String[] {getElementDeclQName(ed)}), new ElementDecl[]{ed}, 1);
                    } 
                }
                
                int roleURIListSize = roleURIList.size();
                int arcroleURIListSize = arcroleURIList.size();
                // Every arcrole is paired with every resource role. A combination that has no
                // label in any language is skipped.
                for (int k2=0; k2<arcroleURIListSize; k2++) {
                    String arcroleURI = (String) arcroleURIList.get(k2);
                    for (int k=0; k<roleURIListSize; k++) {
                        String roleURI = (String) roleURIList.get(k);
                        if (roleURI != null) { 
                            LinkModelList linkModelList
                                                  = ed.getResourceLinkModels((short) 4,
                                                                             resResolvingOrderingFilter,
                                                                             null,
                                                                             arcroleURI,
                                                                             roleURI,
                                                      null);
                        if (linkModelList.size() == 0) {
                            continue;
                        }
                        // set when a label exists in a language that is en-US
                        boolean found = false;
                        for (int j=0, langListSize=propLang.size(); j<langListSize; j++) {
                            String lang = (String) propLang.get(j);
                            LinkModelList linkModelPropRoleLangList
                                                                    = ed.getResourceLinkModels((short) 4,
                                                                                               resResolvingOrderingFilter,
                                                                                               null,
                                                                                               arcroleURI,
                                                                                               roleURI,
                                                                                               lang);
                            if (linkModelPropRoleLangList.size() > 0) {
                                if (!found) {
                                    if (!highestLevelsPropLang.contains(lang)) {
                                        found = true;
                                    }
                                }
                            }
                            // More than one label for the same role and language breaks 6.10.2.
                            // One report is made per language.
                            if (linkModelPropRoleLangList.size() > 1) {
                                if (checkEM_6_10_2) {
                                    result = false;
                                        reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                                                 new String[]{getElementDeclQName(ed), roleURI, lang}), new ElementDecl[] {ed}, 1);
                                }
                                } else if (linkModelPropRoleLangList.size() == 0) {
                                if (checkEM_6_10_2) {
                                        // extensionSchemaList is dereferenced without a null
                                        // check, so it must be set before this method runs.
                                        if (extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
                                            result = false;
                                            reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                            MessageCreator.createMessage("edgarManual.err6_10_2",
                                                                                           new String[] {getElementDeclQName(ed), roleURI, lang}), new ElementDecl[]{ed}, 1);
                                        }
                                    }
                                }
                            }
                        if (checkEM_6_10_3) {
                            if (!found) {
                                result = false;
                                reportError("6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                                MessageCreator.createMessage("edgarManual.err6_10_3",
                                                                               new String[] {getElementDeclQName(ed), roleURI}), new ElementDecl[]{ed}, 1);
                            }
                        
                        }
                        }
                    }
                }
            }
        }

//  6.10.4
        if (checkEM_6_10_4) {
        // Any duplicate group at all fails the check. Each group gives one report that lists every
        // element name sharing the label text.
        if (linkedTable.size() > 0) {
            result = false;
         for (Iterator it = linkedTable.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            
            StringBuffer msg2 = new StringBuffer();
         for (int i=0, sz=value.size(); i<sz; i++) {
            ResourceLinkModel linkModel = (ResourceLinkModel) value.get(i);
            ElementDecl anchor = (ElementDecl) linkModel.getAnchor();
            if (i>0) {
                msg2.append(", ");
            }
            msg2.append("'");
            msg2.append(getElementDeclQName(anchor));
            msg2.append("'");
         }

            // The sorted array is what gets attached to the report. The separate name list in msg2
            // keeps the DTS walk order.
            Object[] valueArray = value.toArray();
            // labels of extension elements come first
            Arrays.sort(valueArray,
                        new Comparator() {
                                public int compare(Object object1,
                                                                          Object object2) {
                                ResourceLinkModel model1 = (ResourceLinkModel) object1;
                                ResourceLinkModel model2 = (ResourceLinkModel) object2;
                                    ElementDecl ed1 = (ElementDecl) model1.getAnchor();
                                    ElementDecl ed2 = (ElementDecl) model2.getAnchor();
                                    
                                    if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) {
                                        return -1;
                                    } else if (extensionSchemaList.contains(ed2.getOwnerXMLSchema())) {
                                        return 1;
                                    }
                        return 0;
                    }
                });
            
            
          reportError("6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").", 
                            MessageCreator.createMessage("edgarManual.err6_10_4",
                                                                 new String[] {key, msg2.toString()}), valueArray, 1);
                            
        }
        }
        }
        
        return result;
    }


    /**
     * This walks the fact tree recursively. Numeric items, non-numeric items and tuples add their
     * declaration, and tuples and any other element type recurse into their children. The contains
     * check keeps entries distinct even when the collection passed in is a List.
     */
    private void analyze_instance_tree(InstanceElementList children, Collection elemsInInstance) {
        for (int i=0, sz=children.size(); i<sz; i++) {
            InstanceElement instElem = children.get(i);
            ElementDecl elementDecl;
            switch (instElem.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                    elementDecl = ((NumericItem)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    break;
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                    elementDecl = ((NonNumericItem)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    break;
                case InstanceElement.ELEMENT_TYPE_TUPLE:
                    elementDecl = ((Tuple)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    analyze_instance_tree(instElem.getChildren(), elemsInInstance);
                    break;
                default:
                    analyze_instance_tree(instElem.getChildren(), elemsInInstance);
                    break;
            }
        }
    }

    
    /**
     * Segment and scenario are handled the same way. An explicit member adds both its dimension
     * and its domain member, while a typed member adds only its dimension.
     */
    private void analyze_dimension(Instance inst, Collection elemsInInstance) {
        if (dimInstance == null) {
            return;
        }
        
        DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
        for (int l=0, sz=dimContexts.size(); l<sz; l++) {
            DimensionalContext dimContext = dimContexts.get(l);
            ElementDecl elementDecl = null;
            ContextSubElementList segmentElements = dimContext.getSegmentElements();
            for (int i=0, sz2=segmentElements.size(); i<sz2; i++) {
                // This is reset for each sub-element so a value from a previous entry is never
                // carried over.
                elementDecl = null;
                ContextSubElement ctxSubElem = segmentElements.get(i);
                ContextSubElementType type = ctxSubElem.getType();
                
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement explicitMemberElem
                                                   = (ExplicitMemberElement) ctxSubElem;
                    elementDecl = explicitMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    elementDecl = explicitMemberElem.getDomainMemberDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) ctxSubElem;
                    elementDecl = typedMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                }
            }
            
            ContextSubElementList scenarioElements = dimContext.getScenarioElements();
            for (int i=0, sz2=scenarioElements.size(); i<sz2; i++) {
                ContextSubElement ctxSubElem = scenarioElements.get(i);
                elementDecl = null;
                ContextSubElementType type = ctxSubElem.getType();
                
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement explicitMemberElem
                                                   = (ExplicitMemberElement) ctxSubElem;
                    elementDecl = explicitMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    elementDecl = explicitMemberElem.getDomainMemberDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) ctxSubElem;
                    elementDecl = typedMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                }
            }
        }
    }

    
    
    /**
     * This gathers every distinct xml:lang found on any label of any used element, whatever its
     * role or arcrole. A label without a language adds null.
     */
    private void analyze_label(Instance inst, Collection elemsInInstance, List propLang) {

        LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
        for (Iterator it = elemsInInstance.iterator(); it.hasNext();) {
            ElementDecl ed = (ElementDecl) it.next();
            LinkModelList linkModelList = labelLink.getResourceModels(ed,
                                                                      resResolvingOrderingFilter,
                                                                      null, null, null, null);
            for (int i=0, sz=linkModelList.size(); i<sz; i++) {
                ResourceLinkModel linkModel = (ResourceLinkModel) linkModelList.get(i);
                Label label = (Label) linkModel.getResource();
                String lang = label.getLanguage();
                if (!propLang.contains(lang)) {

                    propLang.add(lang);
                }
            }
        }
    }


    
    /**
     * Each extension linkbase is checked in full, so every offending arc is reported rather than
     * stopping at the first.
     */
    private boolean checkEM_6_10_5(Instance inst) {
        
        boolean result = true;
        
        List labelLinkbaseList = getExtensionLinkbases((short) 4,
                                                          inst);
        for (int i=0, sz=labelLinkbaseList.size(); i<sz; i++) {
            Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
            if (!checkEM_6_10_5_sub(labelLinkbase, inst)) {
                result = false;
            }
        }
        
        return result;
    }

    /**
     * Only arcs whose destination has the documentation role are examined. Their source must be an
     * element from an extension schema, otherwise 6.10.5 fails.
     */
    private boolean checkEM_6_10_5_sub(Linkbase labelLinkbase, Instance inst) {

        boolean result = true;
        
        XLinkDeclList xlinkDeclList = labelLinkbase.getXLinkDecls();
        
        for (int i=0, sz=xlinkDeclList.size(); i<sz; i++) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();

            for (int j=0, sz2=linkInfoList.size(); j<sz2; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);

                String role = linkInfo.getDestLocator().getRole();

                if (!"http://www.xbrl.org/2003/role/documentation".equals(role)) {

                    continue;
                }

                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                
                if (anchor instanceof ElementDecl) {
                    ElementDecl elementDecl = (ElementDecl) anchor;
                    
                    if (!isExtensionSchema(elementDecl.getOwnerXMLSchema(), inst)) {
                            
                            String elementStr = getElementDeclQName(elementDecl);
                            result = false;
                            reportError("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                            MessageCreator.createMessage("edgarManual.err6_10_5",
                                                                           new String[] {elementStr, URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())}), new Linkbase[]{labelLinkbase}, 1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only labels coming from extension label linkbases are checked. The 6.10.7 flag only affects
     * the early return when every flag is off.
     */
    private boolean checkEM_6_10_6__8(Instance inst,
            boolean checkEM_6_10_6, boolean checkEM_6_10_7, boolean checkEM_6_10_8) {
        
        if (!checkEM_6_10_6 && !checkEM_6_10_7 && !checkEM_6_10_8) {
            return true;
        }
        
        boolean result = true;
        
        LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
        AnchorList labelAnchorList = labelLink.getAnchors();
        for (int i=0, sz=labelAnchorList.size(); i<sz; i++) {
            Anchor anchor = labelAnchorList.get(i);
            
            LinkModelList linkModelList
                                  = labelLink.getResourceModels(anchor,
                                                                resResolvingOrderingFilter,
                                                                null, null, null, null);
            for (int j=0, sz2=linkModelList.size(); j<sz2; j++) {
                ResourceLinkModel linkModel = (ResourceLinkModel) linkModelList.get(j);
                LinkInformation linkInfo = linkModel.getLinkInformation();
                if (!extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    
                    continue;
                }
                Label label = (Label) linkModel.getResource();
                String labels = label.getLabelElementsAsString();
                // A null or empty label is skipped entirely. This is what keeps charAt(0) and
                // charAt(length-1) below in range.
                if (labels != null && labels.length() > 0) {

                    String role = linkInfo.getDestLocator().getRole();
                    
                    // Documentation-role labels are exempt from the length, '<' and spacing tests
                    // but still go through the 6.10.8 test.
                    if (!"http://www.xbrl.org/2003/role/documentation".equals(role) && checkEM_6_10_6) {
                        
                        // The limit is strict. A 510-character label is tested further, while a
                        // 511-character one is reported as too long and its content is not
                        // examined.
                        if (labels.length() < 511) {
                            int strLen = labels.length();
                            
                            for (int k=0; k<strLen; k++) {
                                if (labels.charAt(k) == '<') {
                                    result = false;
                                    reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
                                                                                         new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                    // Only the first '<' in a label is reported, so a label with
                                    // several gives one error.
                                    break;
                                }
                            }

                            // Tabs, CR and LF are turned into spaces first, so any run of two
                            // whitespace characters of any kind matches. For example, "A\n B"
                            // becomes "A  B" and is reported. The replacement also removes line
                            // breaks, so ".*" can match across them.
                            if (labels.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                result = false;
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                                                                     new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                        } else {
                            result = false;
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);                            
                        }
                    }
                    if (checkEM_6_10_8) {
                        char predChar = labels.charAt(0);
                        if (predChar == '\t' || predChar == '\n' || predChar == '\r' || predChar == ' ') {
                            result = false;
                            reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                        // A single-character whitespace label is both leading and trailing, so it
                        // gives two reports.
                        char followChar = labels.charAt(labels.length()-1);
                        if (followChar == '\t' || followChar == '\n' || followChar == '\r' || followChar == ' ') {
                            result = false;
                            reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        
        
        return result;
    }


    //EM6.10.9
    private boolean checkEM_6_10_9(Instance inst) {
        
        // Every extension linkbase is checked even after one fails, so all failures are reported.
        boolean result = true;
        List labelLinkbaseList = getExtensionLinkbases((short) 4,
                                                          inst);
        for (int i=0, sz=labelLinkbaseList.size(); i<sz; i++) {
            Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
            if (!checkEM_6_10_9_sub(labelLinkbase, inst)) {
                result = false;
            }
        }
        
        return result;
    }

    /**
     * Scans every arc in every extended link of the linkbase. It reports each non-numeric element
     * that has a label whose role is in numericLabelRoleBag.
     */
    private boolean checkEM_6_10_9_sub(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, Instance instance) {
        boolean ok = true;
        
        XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
        int size = xLinkDeclList.size();
        for (int i = 0; i < size; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            int jsize = linkInformationList.size();
            for (int j = 0; j < jsize; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();                
        
                String role = linkInformation.getDestLocator().getRole();
                // The role is read from the destination locator, the label side of the arc. The
                // source must resolve to an element declaration; other anchors are ignored.
                if (numericLabelRoleBag.contains(role)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elem = (ElementDecl) anchor;
                        if (elem.isNumericItemDecl() == false) {  // элемент не числовой
                            String elemName = getElementDeclQName(elem);
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", MessageCreator.createMessage("edgarManual.err6_10_9", new String[]{elemName, role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkInformation.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        
        return ok;
    }

    /**
     * Checks that cannot be tested automatically always report a note at level 3 with no target
     * object, and always return true.
     */
    private boolean checkEM_6_11_1(Instance instance) {
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_2(Instance instance) {
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_3(Instance instance) {
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_4(Instance instance) {
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_5(ElementDecl elem) {
        boolean ok = false;
        // Reported only when the element is monetary, has no balance attribute, and has no
        // concept-label resource with the documentation role.
        if ((elem.isMonetaryItemDecl() == true) && (elem.getBalance() == null) && (elem.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null)).size() == 0) {
            ok = false;
            reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(elem)}), new ElementDecl[] { elem }, 1);
        }
        return ok;
    }

    
    private boolean checkEM_6_11_6(Instance instance) {
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_7(Instance instance) {
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_8(Instance instance) {
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_9(Instance instance) {
        // With no ERXL and no load failure message, nothing is reported and the check still
        // returns true.
        if (erxl != null) { // ERXLが利用可能な場合
            // instanceからDTSを取得して、全てのLabel Linkbasesを取得する
            XBRLDocumentList labelLinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            int numLinkbases = labelLinkbaseList.size();
            for (int i = 0; i < numLinkbases; i++) {
                Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
                // Extension label linkbases and additional linkbases are skipped first, so only
                // the remaining linkbases are compared with the ERXL. extensionLabelLinkbaseList
                // must be set whenever erxl is non-null.
                if (extensionLabelLinkbaseList.contains(labelLinkbase)) continue; // 提出者独自のラベルなら除外対象
                if (isAdditionalLinkbase(instance, labelLinkbase)) continue; // 補助的なタクソノミなら除外対象
                if (erxl.containsSystemId(labelLinkbase.getSystemId()) == false) { // ERXLに含まれていなければ
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())}), new Object[] { labelLinkbase }, 1);
                }
            }
        } else if (erxlLoadFailedMessage != null) {
            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
        }
        return true;
    }

    
    private boolean checkEM_6_12_2(Instance instance) {
        boolean ok = true;
        // [6.12.2] All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute.
        XBRLResultSet q1 = executeQuery(
            "select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation"
        );
        if (q1 != null) {
            // Holds relationships already listed in a report, so a group that leaves several
            // surplus rows is reported once. With three clashing arcs, the first surplus row
            // reports all three. The second surplus row finds the first member already in the set
            // and is skipped.
            Set effectivePresRelSet = new HashSet();
            while (q1.next()) {
            	// The check fails for every surplus row, including rows whose group was already
            	// reported.
            	ok = false;
                Arc linkModel = (Arc)q1.getObject("linkorder");
                RelationLinkModel presRel = (RelationLinkModel)getLinkModelFromArc(linkModel);
                String role = linkModel.getOwnerXLinkDecl().getRole();
                // The source of each presentation relationship is cast to an element declaration.
                // Any other anchor would fail the cast.
                ElementDecl parentElement = (ElementDecl)presRel.getParentRelationLink().getAnchor();
                
                // The order is read as a double and shown in the message through String.valueOf.
                // For example, order 1 appears as "1.0".
                double order = linkModel.getOrder();
                // The rows of q2 become the relationships attached to the report for this q1 row.
                XBRLResultSet q2 = executeQueryWithWhere("select linkorder from presentation", q1);
                List presRelsWithSameOrder = new ArrayList();
                boolean other = false;
                while (q2.next()) {
                    LinkModel presRel2 = getLinkModelFromArc((Arc)q2.getObject("linkorder"));
                    presRelsWithSameOrder.add(presRel2);
                    // Stops at the first relationship seen before. The partial list is then
                    // dropped, because other becomes true and no report is made.
                    if (effectivePresRelSet.contains(presRel2)) {
                        other = true;
                        break;
                    }
                    effectivePresRelSet.add(presRel2);
                }
                if (other == false) {
                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[]{role, getElementDeclQName(parentElement), String.valueOf(order)}), presRelsWithSameOrder.toArray(), 1);
                }
            }
        }
        return ok;
    }

    private boolean checkEM_6_12_3(Instance instance) {
        boolean ok = true;
        
        Set elementUsedInInstance = new HashSet();
        // Both passes fill the same set before it is compared with the presentation elements.
        analyze_instance_tree(instance.getChildren(), elementUsedInInstance);
        analyze_dimension(instance, elementUsedInInstance);
        Set presentationRelationLinkedElems = new HashSet();
        XBRLResultSet q1 = executeQuery(
            "select distinct parentelement, element from presentation"
        );
        if (q1 != null) {
            while (q1.next()) {
                // Being either the source or the target of a presentation relationship counts as
                // participating.
                presentationRelationLinkedElems.add((ElementDecl)q1.getObject("element"));
                presentationRelationLinkedElems.add((ElementDecl)q1.getObject("parentelement"));
            }
            
            // removeAll runs only after the containment test fails. It leaves in the set just the
            // used elements that have no presentation relationship.
            if (false == presentationRelationLinkedElems.containsAll(elementUsedInInstance)) {
            	ok = false;
            	elementUsedInInstance.removeAll(presentationRelationLinkedElems);
	            List elementUsedInInstanceList = new ArrayList(elementUsedInInstance);
	            // idの順にソートする（idがnullの要素は先頭）
	            Collections.sort(elementUsedInInstanceList, new Comparator() {
	                public int compare(Object o1, Object o2) {
	                    ElementDecl elem1 = (ElementDecl)o1;
	                    ElementDecl elem2 = (ElementDecl)o2;
	                    String id1 = elem1.getId();
	                    String id2 = elem2.getId();
	                    if (id1 == null) {
	                        return -1;
	                    }
	                    if (id2 == null) {
	                        return 1;
	                    }
	                    return id1.compareTo(id2);
	                }
	            });
	            for (int i = 0, size = elementUsedInInstanceList.size(); i < size; i++) {
	                ElementDecl elem = (ElementDecl)elementUsedInInstanceList.get(i);
	                reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{getElementDeclQName(elem)}), new Object[] { elem }, 1);
	            }
            }
        }
        
        return ok;
    }

    private boolean checkEM_6_12_4(Instance instance) {
        return true;
    }

    private boolean checkEM_6_12_5(Instance instance) {
        boolean ok = true;
        // [6.12.5] If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship
        //          in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.
        XBRLResultSet q1 = executeQuery(
            "select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation"
        );
        if (q1 != null) {
            // No set of reported relationships is kept here. A group of three identical arcs
            // leaves two rows and is reported twice.
            while (q1.next()) {
            	ok = false;
                Arc linkModel = (Arc)q1.getObject("preferredlabel");
                RelationLinkModel presRel = (RelationLinkModel)getLinkModelFromArc(linkModel);
                String role = linkModel.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)presRel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl)presRel.getChildRelationLink().getAnchor();
                XBRLResultSet q2 = executeQueryWithWhere("select preferredlabel from presentation", q1);
                List presRelsWithSameOrder = new ArrayList();
                while (q2.next()) {
                    LinkModel presRel2 = getLinkModelFromArc((Arc)q2.getObject("preferredlabel"));
                    presRelsWithSameOrder.add(presRel2);
                }
                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{role, getElementDeclQName(parentElement), getElementDeclQName(childElement)}), presRelsWithSameOrder.toArray(), 1);
            }
        }
        return ok;
    }

    private boolean checkEM_6_13_1(Instance instance) {
    	boolean ok = true;
    	
        if (erxl != null) { // ERXLが利用可能な場合
            // instanceからDTSを取得して、全てのPresentation Linkbasesを取得する
            XBRLDocumentList presentationLinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 1);
            int numLinkbases = presentationLinkbaseList.size();
            for (int i = 0; i < numLinkbases; i++) {
                Linkbase presentationLinkbase = (Linkbase) presentationLinkbaseList.get(i);
                // Same exclusions as 6.11.9. extensionPresentationLinkbaseList must be set
                // whenever erxl is non-null.
                if (extensionPresentationLinkbaseList.contains(presentationLinkbase)) continue; // 提出者独自の表示関係なら除外対象
                if (isAdditionalLinkbase(instance, presentationLinkbase)) continue; // 補助的なタクソノミなら除外対象
                if (erxl.containsSystemId(presentationLinkbase.getSystemId()) == false) { // ERXLに含まれていなければ
                	ok = false;
                    reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(presentationLinkbase.getSystemId())}), new Linkbase[] { presentationLinkbase }, 1);
                }
            }
        } else { // ERXLが利用不可の場合
            // A load failure is reported at level 2 with no target object. The check still passes.
            if (erxlLoadFailedMessage != null) {
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
            }
        }
        return ok;
    }

    private boolean checkEM_6_13_2(Instance instance) {
    	
    	boolean ok = true;
        // [6.13.2] The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds
        //          to the locations where the fact appears in the original HTML/ASCII document.
        reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }

    private boolean checkEM_6_13_3(Instance instance) {
    	
    	boolean ok = true;
        // [6.13.3] Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document.
        reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }

    private boolean checkEM_6_13_4(Instance instance) {
    	boolean ok = true;
        // [6.13.4] All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships
        //          in one base set and all having the same source abstract element.
        reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }


    private boolean checkEM_6_14_3(Instance instance) {
        boolean ok = true;
        // Only the extension calculation linkbases are scanned. The list starts as null and must
        // be filled before this check runs.
        for (int i = 0; i < extensionCalculationLinkbaseList.size(); i++) {
            XLinkDeclList xLinkDeclList = ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();
            for (int j = 0, jsize = xLinkDeclList.size(); j < jsize; j++) {
                XLinkDecl xLinkDecl = xLinkDeclList.get(j);
                LinkInformationList infoList = xLinkDecl.getLinkInformationList();
                for (int k = 0, ksize = infoList.size(); k < ksize; k++) {
                    LinkInformation info = infoList.get(k);
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {
                        // Only effective summation-item arcs that are not prohibiting arcs are
                        // compared.
                        if (this.isEffectualLinkInformation(info) == true && ("prohibited".equals(info.getArc().getUse()) == false)) { // effective calculation relationship
                            RelationLinkModel callRel = (RelationLinkModel)info.getOwnerLinkModel();
                            ElementDecl parentElement = (ElementDecl) callRel.getParentRelationLink().getAnchor();
                            ElementDecl childElement = (ElementDecl) callRel.getChildRelationLink().getAnchor();
                        	// A parent with no periodType is skipped. A parent with a periodType
                        	// and a child without one is reported, because equals(null) is false.
                        	if (parentElement.getPeriodType() != null) {
	                            if (!parentElement.getPeriodType().equals(childElement.getPeriodType())) {
	                            	ok = false;
	                                String role = xLinkDecl.getRole();
	                                reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(childElement) }), new Object[] { callRel }, 1);
	                            }
                        	}
                        }
                    }
                }
            }
        }
        return ok;
    }

    
    /**
     * Rules 6.14.4 and 6.14.5 share one per-role search. loopTest enables the cycle reports and
     * conceptTest enables the presentation-role comparison.
     */
    private boolean checkEM_6_14_4__5(Instance instance, boolean loopTest, boolean conceptTest) {
        boolean ok = true;
        Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
        Set elementDeclsInRelationLink = new HashSet();
        // Each role gets its own search. The shared set is cleared after every role so that each
        // call starts empty.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2)) {
            boolean loop = getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", elementDeclsInRelationLink, elementDeclsUsedInInstance);
            // A cycle is reported once per role in which it is found, and only when loopTest is
            // set. The search itself runs even when loopTest is off.
            if (loopTest == true && loop == true) { // loop detected
                ok = false;
                reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.", MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role}), new Object[]{role}, 1);
            }
            elementDeclsInRelationLink.clear();
        }
        
        if (conceptTest == true) {
            List calcRelInfoList = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
            Set parentPresElemRoleSet = new HashSet();

            int size = calcRelInfoList.size();
            for (int i = 0; i < size; i++) {
                RelationLinkModel linkModel = (RelationLinkModel)calcRelInfoList.get(i);
                ElementDecl parentElement = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
                
                // Only calculation pairs whose source and target are both used in the instance are
                // compared.
                if (elementDeclsUsedInInstance.contains(parentElement) && elementDeclsUsedInInstance.contains(childElement)) { 
                    {
                        // childからparentに向かうparent-childを探索して、extended link roleを集める
                        LinkModelList parentPRL = childElement.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                        // The set is reused across calculation relationships, so it must start
                        // empty for each pair.
                        parentPresElemRoleSet.clear();
                        for (int j = 0, parentPRLsize = parentPRL.size(); j < parentPRLsize; j++) {
                            String role = parentPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                            if (role != null) {
                                parentPresElemRoleSet.add(role);
                            }
                        }
                        {
                            // childからtargetに向かうparent-childを探索して、extended link roleを集める
                            LinkModelList childPRL = childElement.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                            for (int j = 0, childPRLsize = childPRL.size(); j < childPRLsize; j++) {
                                String role = childPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                if (role != null) {
                                    parentPresElemRoleSet.add(role);
                                }
                            }   
                        }
                        
                        // parentのparent-child関係に、集めたroleと一致するものがあればpass
                        boolean pass = false;
                        {
                            LinkModelList parentPRL2 = parentElement.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                            for (int j = 0, parentPRLsize = parentPRL2.size(); j < parentPRLsize; j++) {
                                String role = parentPRL2.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                if (role != null) {
                                    if (parentPresElemRoleSet.contains(role)) {
                                        pass = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Outgoing relationships of the parent are searched only when its incoming
                        // ones found no shared role.
                        if (!pass) {
                            {
                                LinkModelList childPRL = parentElement.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                                for (int j = 0, childPRLsize = childPRL.size(); j < childPRLsize; j++) {
                                    String role = childPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                    if (role != null) {
                                        if (parentPresElemRoleSet.contains(role)) {
                                            pass = true;
                                            break;
                                        }
                                    }
                                }
                            }               
                        }

                        if (false == pass) {
                            ok = false;
                            reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { linkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parentElement), getElementDeclQName(childElement)}), new Object[] { linkModel }, 1);
                        }
                    }
                }
            }
        }
                
        return ok;
    }


    /**
     * return the relation link models reachable from the root relation links of each xlink role for the given link type and arc role.
     * @param ts TaxonomySet
     * @param linkType short, link type constant
     * @param arcRole String, arc role
     * @return List
     */
    private List getRelationLinkModelList(TaxonomySet ts, short linkType, String arcRole){
        ArrayList relationModel = new ArrayList();
        String[] xlinkRoleList = XWandUtils.getXLinkRoles(ts,linkType);
        // One cache is shared across every role and every root, so a link model whose link
        // information was already collected is neither added again nor descended into a second
        // time.
        Set cache = new HashSet();
        // Only link type codes 1, 2 and 3 are walked; any other code returns an empty list, even
        // though the roles were already looked up.
        if (linkType != 1
                && linkType != 2
                && linkType != 3) {
            return relationModel;
        }
        for(int j=0; j<xlinkRoleList.length; j++){
            String xlinkRole = xlinkRoleList[j];

            //get root relation link list for each xlink role.
            LinkList relationLinkList = ts.getRootRelationLinks(linkType, relResolvingFilter, xlinkRole, arcRole);

            // Each root starts with an empty path stack; only the cache carries over between
            // roots.
            for (int i =0,size = relationLinkList.size(); i < size; i++ ){
                getChildModelsRecursive(relationModel, (RelationLink)(relationLinkList.get(i)),xlinkRole,
                                        new Stack(), cache);
            }
        }

        return relationModel;
    }




    /**
     * return child relation link model for the given RelationLink.
     * used with getRelationLinkModelList() method.
     */
    private void getChildModelsRecursive(List relationModel, RelationLink relationLink, String linkRole, Stack cycleCheckStack, Set cache){

        // The stack holds only the anchors on the current path, so an anchor already on it closes
        // a cycle and the branch is dropped without adding anything.
        if (cycleCheckStack.contains(relationLink.getAnchor())) {
            return;
        }
        cycleCheckStack.push(relationLink.getAnchor());

        LinkModelList childRelationLinkModelList = relationLink.getChildModels(relResolvingFilter, linkRole, null);

        for (int i =0, size = childRelationLinkModelList.size(); i< size; i++) {
            RelationLinkModel swapLinkModel = (RelationLinkModel) childRelationLinkModelList.get(i);
            
            // Duplicates are judged by link information, not by the model object, so two models
            // for the same arc count once.
            if (!cache.contains(swapLinkModel.getLinkInformation())) {
            	cache.add(swapLinkModel.getLinkInformation());
            	 relationModel.add(swapLinkModel);
            	 getChildModelsRecursive(relationModel, swapLinkModel.getChildRelationLink(), linkRole, cycleCheckStack, cache);
            }
           

        }
        // Popping on the way out lets a sibling branch reach the same anchor again; the cache
        // still stops it being added twice.
        cycleCheckStack.pop();
    }

    
    private Set<ElementDecl> getElementDeclsUsedInInstance(Instance instance) {

        final Set<ElementDecl> result = new HashSet<ElementDecl>();

        // The filter is used only to visit every element; declarations are gathered into the set
        // as a side effect and the query's own result is not kept.
        instance.getDescendantsAndSelf(new InstanceElementFilter(){

            public boolean accept(InstanceElement instanceElement) {

                if (instanceElement instanceof UserElement){

                    result.add(((UserElement) instanceElement).getElementDecl());
                }

                return false;
            }
        });
        return result;
    }

    private boolean getElementDeclsInRelationLink(TaxonomySet ts, short linkType, String arcRole, String linkRole, Set target, Set instanceElementDecls) {
        boolean containsCycle = false;

        LinkList relationLinkList = ts.getRootRelationLinks(linkType);

        Stack cycleCheck = new Stack();
        for (int i = 0,size = relationLinkList.size(); i < size; i++) {
            RelationLink relationLink = (RelationLink) relationLinkList.get(i);
            LinkModelList linkModels = relationLink.getChildModels(relResolvingFilter, arcRole, linkRole);

            for (int j = 0, childSize = linkModels.size(); j < childSize; j++) {
                // The path stack is reset for each top-level child so that each subtree is checked
                // for cycles on its own.
                cycleCheck.clear();
                containsCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel) linkModels.get(j), arcRole, linkRole, target, instanceElementDecls, cycleCheck);
            }
        }

        return containsCycle;
    }


    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel linkModel, String arcRole, String linkRole, Set target, Set instanceElementDecls, Stack cycleCheck) {
        boolean containsCycle = false;

        // A cycle makes the whole call report true, but the declaration that closes it is not
        // added to the target set.
        if (cycleCheck.contains(linkModel.getChildRelationLink().getAnchor())) {
            return true;
        }
        cycleCheck.push(linkModel.getChildRelationLink().getAnchor());


        ElementDecl decl = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
        ElementDecl parentDecl = (ElementDecl) linkModel.getParentRelationLink().getAnchor();

        // With an instance set, a pair is kept only when both parent and child appear in the
        // instance; with null, every pair reached is kept.
        if (instanceElementDecls != null) {
            if (instanceElementDecls.contains(parentDecl) && instanceElementDecls.contains(decl)) {
                target.add(parentDecl);
                target.add(decl);
            }
        } else {
            target.add(parentDecl);
            target.add(decl);
        }

        LinkModelList linkModels = linkModel.getChildRelationLink().getChildModels(relResolvingFilter, arcRole, linkRole);
        for (int i = 0, size = linkModels.size(); i < size; i++) {
            containsCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel) linkModels.get(i), arcRole, linkRole, target, instanceElementDecls, cycleCheck);
        }

        cycleCheck.pop();
        return containsCycle;
    }


    /**
     * 6.15.1<br>
     * Validates EM 6.15.1.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_1(Instance instance) {

        boolean result = true;

        // Without a loaded ERXL nothing can be compared; the load failure is reported once if a
        // message exists, and the check still passes.
        if(erxl == null){
            if(erxlLoadFailedMessage != null){
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        TaxonomySet ts = instance.getTaxonomySet();
        XBRLDocumentList extensions = getAllLinkbases(ts, (short) 2);
        for (int i = 0, size = extensions.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) extensions.get(i);
            // Extension and additional calculation linkbases are skipped; only the remaining ones
            // are matched against the ERXL system ids.
            if (this.extensionCalculationLinkbaseList.contains(linkbase)) {
                continue;
            }
            if (isAdditionalLinkbase(instance, linkbase)) {
                continue;
            }
            if(!erxl.containsSystemId(linkbase.getSystemId())){
                result = false;
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        new Linkbase[]{linkbase}, 1);
            }
        }
        return result;
    }


    /**
     * 6.15.2<br>
     * Validates EM 6.15.2.<br>
     * Not testable; only reports that a manual check is needed.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_2(Instance instance){
        // This rule cannot be tested automatically, so it only adds a notice and never fails.
        reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. "
                    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

        return true;
    }


    /**
     * 6.15.3<br>
     * Validates EM 6.15.3.<br>
     * Not testable; only reports that a manual check is needed.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_3(Instance instance){
        // This rule cannot be tested automatically, so it only adds a notice and never fails.
        reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets."
                    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

        return true;
    }


    /**
     * 6.15.4<br>
     * Validates EM 6.15.4.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_4(Instance instance) {
        TaxonomySet ts = instance.getTaxonomySet();

        LinkList calculationRelationLinkList = ts.getRootCalculationLinks();

        // role -> set of child element decls
        TreeMap rolesToElementDecl = new TreeMap();

        // One visited set serves every root, so a declaration reached from several roots, or
        // through a calculation cycle, is checked only once.
        HashSet cycleCheck = new HashSet();
        boolean result = true;
        for(int i =0, size = calculationRelationLinkList.size(); i< size; i++){
            RelationLink relationLink = (RelationLink)calculationRelationLinkList.get(i);
            result &= checkEM_6_15_4_sub(relationLink, rolesToElementDecl, cycleCheck);
        }

        return result;
    }


    private boolean checkEM_6_15_4_sub(RelationLink relationLink, Map rolesToElementDecl, Set cycleCheck) {
        ElementDecl parentDecl = (ElementDecl)relationLink.getAnchor();

        if (cycleCheck.contains(parentDecl)) {
            return true;
        }
        cycleCheck.add(parentDecl);

        boolean result = true;
        boolean isChildUnderDifferentRoles = false;
        String prevChildRole = null;

        // check if equal children elementDecl appear under different roles.
        LinkModelList lineItems = relationLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");

        for (int i = 0 ,size = lineItems.size(); i< size; i++) {
            RelationLinkModel lineItem = (RelationLinkModel)lineItems.get(i);

            // check the child's calculation subtree.
            result &= checkEM_6_15_4_sub(lineItem.getChildRelationLink(), rolesToElementDecl, cycleCheck);
            String roleOfLineItem = lineItem.getLinkInformation().getOwnerXLinkDecl().getRole();

            // when the extended link has no role, the standard link role is used
            if (roleOfLineItem == null) {
                roleOfLineItem = "http://www.xbrl.org/2003/role/link";
            }

            // Only whether at least two distinct roles occur is tracked; if all children share one
            // role there is nothing to compare.
            if (prevChildRole == null) {
                prevChildRole = roleOfLineItem;
            } else {
                if (!prevChildRole.equals(roleOfLineItem)) {
                    isChildUnderDifferentRoles = true;
                }
            }
        }
        if (isChildUnderDifferentRoles) {
            // The map is scratch space for the current parent only; anything left by a child's
            // check is discarded here.
            rolesToElementDecl.clear();
            for (int i = 0 ,size = lineItems.size(); i< size; i++) {
                RelationLinkModel lineItem = (RelationLinkModel)lineItems.get(i);
                String roleOfLineItem = lineItem.getLinkInformation().getOwnerXLinkDecl().getRole();
                // when the extended link has no role, the standard link role is used
                if (roleOfLineItem == null) {
                    roleOfLineItem = "http://www.xbrl.org/2003/role/link";
                }

                Set childDecls = (Set)rolesToElementDecl.get(roleOfLineItem);
                if (childDecls == null) {
                    childDecls = new HashSet();
                    rolesToElementDecl.put(roleOfLineItem, childDecls);
                }
                childDecls.add(lineItem.getChildRelationLink().getAnchor());
            }

            // Roles are grouped when their child sets are exactly equal, not merely overlapping.
            // Example: A {x, y}, B {x, y}, C {x} reports A and B together, and C not at all. The
            // TreeMap keeps roles sorted, so groups and messages come out in a stable order.
            Set checked = new HashSet(rolesToElementDecl.size());
            List roles = new ArrayList(5);
            for(Iterator it = rolesToElementDecl.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                String role = (String)entry.getKey();
                if (checked.contains(role)) {
                    continue;
                }
                checked.add(role);
                Set elementDecls = (Set)entry.getValue();
                roles.clear();

                for(Iterator it2 = rolesToElementDecl.entrySet().iterator(); it2.hasNext();) {
                    Map.Entry entry2 = (Map.Entry)it2.next();
                    String role2 = (String)entry2.getKey();
                    // A role already placed in a group is skipped, so each role appears in at most
                    // one report.
                    if (checked.contains(role2)) {
                        continue;
                    }
                    Set elementDecls2 = (Set)entry2.getValue();
                    if (elementDecls.equals(elementDecls2)) {
                        checked.add(role2);
                        // The first role is added only once a match is found, so a role with no
                        // equal partner produces no report.
                        if (roles.isEmpty()) {
                            roles.add(role);
                        }
                        roles.add(role2);
                    }
                }

                if (!roles.isEmpty()) {
                    reportError_6_15_4(roles, (ElementDecl)relationLink.getAnchor(), (Set)rolesToElementDecl.get(role));
                    result = false;
                }
            }
        }

        return result;
    }


    /**
     * For each role in the group, the first summation-item relationship in ordering-filter order
     * whose target is in the shared child set is attached as the error location, one per role. The
     * roles are quoted and joined, for example "'A', 'B'".
     */
    private void reportError_6_15_4(List roles, ElementDecl elementDecl, Set includedChildElementDecls) {
        List relationLinkModels = new ArrayList();

        StringBuffer buf = new StringBuffer();
        for (int i = 0, size = roles.size(); i < size; i++) {
            String role = (String)roles.get(i);
            if (i > 0) {
                buf.append(", ");
            }
            buf.append("'");
            buf.append(role);
            buf.append("'");

            LinkModelList relationLinkModelList = elementDecl.getChildRelationLinkModels(
                    (short) 2,
                    relResolvingOrderingFilter,
                    role,
                    "http://www.xbrl.org/2003/arcrole/summation-item");
            for (int j = 0,size2 = relationLinkModelList.size(); j < size2; j++) {
                RelationLinkModel relationLinkModel = (RelationLinkModel)relationLinkModelList.get(j);
                if (includedChildElementDecls.contains(relationLinkModel.getChildRelationLink().getAnchor())) {
                    relationLinkModels.add(relationLinkModel);
                    break;
                }
            }
        }

        reportError("6.15.4","A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
                MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buf.toString(), getElementDeclQName(elementDecl)}),
                relationLinkModels.toArray(), 1);
    }


    /**
     * 6.16.2<br>
     * Validates EM 6.16.2.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_2(Instance instance){
        boolean result = true;

        // This query selects axes with a dimension-domain relationship but no dimension-default;
        // only axes defined by an extension are reported.
        XBRLResultSet rs = executeQuery(
                "select distinct parentelement from definition where parentelement in " +
                " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
                "and not (parentelement in " +
                " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
        if (rs != null) {
            while (rs.next()) {
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
                    result = false;
                    reportError("6.16.2", "Reserved."
                            , MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{getElementDeclQName(parentDecl)})
                            , new Object[]{parentDecl}, 1);
                }
            }
        }

        // Every dimension-default source is returned here, one row per relationship, so an axis
        // with two defaults appears twice.
        rs = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
        if (rs != null) {
            Set errorElements = new HashSet();
            Set defaults = new HashSet();
            while (rs.next()) {
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                // An axis is reported once however many extra defaults it has: the first default
                // is remembered and the second marks the axis as reported.
                if (errorElements.contains(parentDecl)) {
                    continue;
                }
                if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
                    if (defaults.contains(parentDecl)) {
                        errorElements.add(parentDecl);
                        result = false;
                        reportError("6.16.2", "Reserved."
                                , MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[]{getElementDeclQName(parentDecl)})
                                , new Object[]{parentDecl}, 1);
                    }
                    defaults.add(parentDecl);
                }
            }
        }
        return result;
    }


    /**
     * An axis counts as extension-defined when any of its dimension-domain relationships, or
     * failing that any of its dimension-default relationships, is owned by an extension definition
     * linkbase.
     */
    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl parentDecl) {
        boolean result = false;

        LinkModelList relationLinkModelList = parentDecl.getChildRelationLinkModels(
                (short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        for (int j = 0, size = relationLinkModelList.size(); j < size; j++) {
            LinkModel relationLinkModel = relationLinkModelList.get(j);

            XBRLDocument doc = relationLinkModel.getLinkInformation().getOwnerDocument();
            if (this.extensionDefinitionLinkbaseList.contains(doc)) {
                result = true;
                break;
            }
        }
        if (!result) {
            relationLinkModelList = parentDecl.getChildRelationLinkModels(
                    (short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
            for (int j = 0, size = relationLinkModelList.size(); j < size; j++) {
                LinkModel relationLinkModel = relationLinkModelList.get(j);

                XBRLDocument doc = relationLinkModel.getLinkInformation().getOwnerDocument();
                if (this.extensionDefinitionLinkbaseList.contains(doc)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 6.16.3<br>
     * Validates EM 6.16.3.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_3(Instance instance){
        boolean result = true;

        // This query selects dimension-domain and dimension-default relationships whose target is
        // not of type domainItemType in the US type namespace or the non-numeric type namespace.
        XBRLResultSet rs = executeQuery(
                "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition " +
                "where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
                " and " +
                "((elementtypeuri != \\"+ usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
                " or elementtypename != 'domainItemType')");
        if (rs != null) {
            while (rs.next()) {
                result = false;
                XBRLDocument targetLinkbase = (XBRLDocument)rs.getObject("linkbasesystemid");
                // Only relationships from extension definition linkbases are reported.
                if (!this.extensionDefinitionLinkbaseList.contains(targetLinkbase)) {
                    continue;
                }
                ElementDecl elementDecl = (ElementDecl)rs.getObject("element");
                String linkrole = rs.getString("xlinkrole");
                String arcrole = rs.getString("arcrole");
                // The arcrole column is read twice: getString gives the role text for the message,
                // getObject gives the Arc for the error location.
                LinkModel linkModel = getLinkModelFromArc((Arc)rs.getObject("arcrole"));
                reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
                        MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{linkrole, arcrole, getElementDeclQName(elementDecl)})
                        , new Object[]{linkModel}, 1);

            }
        }
        return result;
    }


    /**
     * 6.16.4<br>
     * Validates EM 6.16.4.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_4(Instance instance){
        // Without a dimensional instance there are no dimensional relationships to check.
        if (dimInstance == null) {
            // when no dimension elements (no need to check)
            return true;
        }
        boolean result = true;

        DimensionalTaxonomy dt = dimInstance.getDimensionalTaxonomy();

        Set traversedElementDecls = new HashSet();

        PrimaryItemList primaryItems = dt.getRootPrimaryItems();
        for (int i = 0, size = primaryItems.size(); i < size; i++) {
            PrimaryItem primaryItem = primaryItems.get(i);
            // The visited set is never unwound during a walk, so reaching the same declaration
            // twice by different branches fails. This catches undirected cycles such as a diamond,
            // not only directed loops.
            boolean subResult = checkEM_6_16_4_sub(primaryItem, traversedElementDecls);
            if (subResult == false) {
                reportError("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0." +
                        "", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{primaryItem.getXLinkRole()}), new Object[]{primaryItem.getXLinkRole()}, 1);
            }
            // Each root primary item is checked with a fresh set, so sharing a member across roots
            // is not a cycle.
            traversedElementDecls.clear();
            result &= subResult;
        }


        DimensionItemList dimensionItemList = dt.getDimensionItemSet().getExplicitDimensionItems();
        for (int i = 0, size = dimensionItemList.size(); i < size; i++) {
            DimensionDomainRelationshipList domainRelationShipList = ((ExplicitDimensionItem)dimensionItemList.get(i)).getDimensionDomainRelationships();
            for (int j =0, sizeOfDomainRel = domainRelationShipList.size(); j < sizeOfDomainRel; j++) {
                DomainMember domainMember = domainRelationShipList.get(j).getDomainMember();
                // All domain members of one explicit dimension share a visited set, so two of its
                // dimension-domain relationships reaching the same member are reported.
                boolean subResult = checkEM_6_16_4_sub(domainMember, traversedElementDecls);
                if (subResult == false) {
                    reportError("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0." +
                        "", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()}), new Object[]{domainMember.getXLinkRole()}, 1);
                }
                result &=subResult;
            }
            // The set is cleared per dimension, not per relationship, for that reason.
            traversedElementDecls.clear();

        }
        return result;
    }


    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set cycleChecker) {
        // A repeated declaration stops the descent, which also ends recursion on a directed cycle.
        if (cycleChecker.contains(domainMember.getElementDecl())) {
            return false;
        }
        cycleChecker.add(domainMember.getElementDecl());

        DomainMemberList children = domainMember.getChildren();
        boolean result = true;
        for (int i = 0, size = children.size(); i < size; i++) {
            result &=checkEM_6_16_4_sub(children.get(i), cycleChecker);
        }
        return result;
    }


    /**
     * 6.16.5<br>
     * Validates EM 6.16.5.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_5(Instance instance){
        boolean result = true;

        // EXCEPT ALL removes one copy of each distinct role and source pair, so only surplus rows
        // remain. Any row means that pair has more than one 'all' relationship. Example: three
        // from X in role R leave two rows.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "except all " +
                "select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "order by xlinkrole, parentelement");
        if (rs != null) {
            Set checkedRole = new HashSet();
            while (rs.next()) {
                result = false;
                String linkrole = rs.getString("xlinkrole");
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                // The key combines the role with the declaration's identity, so each surplus pair
                // is reported once however many rows remain.
                String uniqueKey = linkrole + " " + System.identityHashCode(parentDecl);
                if (!checkedRole.contains(uniqueKey)) {
                    checkedRole.add(uniqueKey);
                    reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'."
                            , MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{linkrole, getElementDeclQName(parentDecl)})
                            , new Object[]{linkrole, parentDecl}, 1);
                }
            }
        }
        return result;
    }


	/**
	 * EM6.16.6 定義リンクベースのdefinitionアークで、arcroleがnotAllの場合はclosedがfalseを検証する。
	 */
	private boolean checkEM_6_16_6(Instance instance) {
		boolean check = true;
		XBRLResultSet resultSet = executeQuery(
				"select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		// With a null result set no arc is examined and the check passes.
		if (resultSet != null) {
			while (resultSet.next()) {
				Arc arc = (Arc)resultSet.getObject("arcrole");
				RelationLinkModel childLinkModel =
					(RelationLinkModel)getLinkModelFromArc(arc);

				String closedValue = arc.getUserAttrs().getValue(
						"http://xbrl.org/2005/xbrldt",
						"closed"
						);

				// 属性存在しないもしくは属性値が"false"でない場合
				if (!"false".equals(closedValue)) {
					check = false;

					String linkRole = arc.getOwnerXLinkDecl().getRole();

					ElementDecl parent = (ElementDecl)(
							childLinkModel.getParentRelationLink().getAnchor());

					ElementDecl child = (ElementDecl)(
							childLinkModel.getChildRelationLink().getAnchor());
					reportError(
							"6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							MessageCreator.createMessage("edgarManual.err6_16_6", new String[] {linkRole, getElementDeclQName(parent), getElementDeclQName(child)}),
							new Object[] {childLinkModel},1);
				}

			}
		}
		return check;
	}


	/**
	 * EM6.16.7 notAllのハイパーキューブの軸が、同じlinkroleのallのハイパーキューブにも現れることを検証する。
	 */
	private boolean checkEM_6_16_7(Instance instance) {
		// Without a dimensional instance the check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}
		List notAllList = new ArrayList();
		List allList = new ArrayList();
		boolean check = true;
		for (String linkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkRole);

			for (int i = 0, n = primaryItems.size(); i < n; i++) {
				// Both lists are cleared for each root primary item. An axis of a notAll table
				// therefore counts as covered only when an all table under the same root primary
				// item also uses it. An all table under another root in the same link role does
				// not count.
				notAllList.clear();
				allList.clear();

				PrimaryItem primary = primaryItems.get(i);
				getAxisList(primary, allList, notAllList);
				// What remains are the axes used only by notAll tables. Each gets its own error,
				// and the check fails.
				notAllList.removeAll(allList);

				if (!notAllList.isEmpty()) {
					int notAllListSize = notAllList.size();
					for (int j = 0; j < notAllListSize; j++) {
						ElementDecl axisDecl = (ElementDecl)notAllList.get(j);
						reportError(
								"6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {linkRole, getElementDeclQName(axisDecl)}),
								new Object[] {linkRole, axisDecl},1);
					}
					check = false;
				}
			}
		}
		return check;
	}


	/**
	 * 1つのルートノード以下から、all関係とnotAll関係を持つ軸を収集する。<br>
	 * <ul>
	 *   <li>all -> allAxis</li>
	 *   <li>notAll -> nonAllAxis</li>
	 * </ul>
	 * @param parentPrimary 処理対象のルートノード
	 * @param allAxis all関係を持つaxisリスト
	 * @param nonAllAxis notAll関係を持つaxisリスト
	 */
	private void getAxisList(PrimaryItem parentPrimary, List allAxis, List nonAllAxis) {
		// Walks the primary item tree depth first, collecting every axis of every hypercube
		// attached to this item or to any descendant. Any relationship type other than ALL goes to
		// nonAllAxis. The contains test keeps each axis once per list, so each uncovered axis is
		// reported once.
		HasHypercubeRelationshipList hasList = parentPrimary.getHasHypercubeRelationships();
		if (hasList.size() > 0) {
			List targetList = null;
			for (int i = 0, n = hasList.size(); i < n; i++) {
				HasHypercubeRelationship has = hasList.get(i);
				if (has.getType() == HasHypercubeRelationshipType.ALL) {
					targetList = allAxis;
				} else {
					targetList = nonAllAxis;
				}

				HypercubeDimensionRelationshipList dimList = has.getHypercube().getHypercubeDimensionRelationships();
				for (int j = 0, m = dimList.size(); j < m; j++) {
					ElementDecl axisDecl = dimList.get(j).getDimensionItem().getElementDecl();
					if (!targetList.contains(axisDecl)) {
						targetList.add(axisDecl);
					}
				}
			}
		}

		PrimaryItemList children = parentPrimary.getChildPrimaryItems();
		for (int i = 0, n = children.size(); i < n; i++) {
			getAxisList(children.get(i), allAxis, nonAllAxis);
		}
	}


	/**
	 * EM6.16.8 arcroleがnotAllのアークのターゲットが、同じlinkroleでarcroleがallのアークのターゲットでないことを検証する。
	 */
	private boolean checkEM_6_16_8(Instance instance) {
		boolean check = true;

		for (String linkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			// Link type 3 is the definition linkbase. Only roots of notAll arcs are walked, and
			// their direct children are the notAll targets.
			LinkList rootLinks = instance.getTaxonomySet().getRootRelationLinks((short) 3, linkRole, "http://xbrl.org/int/dim/arcrole/notAll");
			for (int i = 0, n = rootLinks.size(); i < n; i++) {
				RelationLink parent = (RelationLink)rootLinks.get(i);
				LinkModelList children = parent.getChildModels(relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				for (int j = 0, m = children.size(); j < m; j++) {
					RelationLinkModel childModel = (RelationLinkModel)children.get(j);
					RelationLink child = childModel.getChildRelationLink();
					// Any all arc in the same link role that ends at the same target is a
					// violation. There is no de-duplication, so a target reached by several notAll
					// arcs is reported once per arc.
					LinkModelList grandChildren = child.getParentModels(relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/all");
					int grandChildrenNum = grandChildren.size();
					if (grandChildrenNum > 0) {
						ElementDecl targetDecl = (ElementDecl)child.getAnchor();
						check = false;
						reportError(
								"6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {linkRole, getElementDeclQName(targetDecl)}),
								new Object[] {linkRole, targetDecl},1);
					}
				}
			}
		}
		return check;
	}


	/**
	 * <p>EM6.16.9 consecutive relationshipが存在しないというディメンションの警告をエラーとして報告する。</p>
	 * <pre>
	 * 警告のソースオブジェクト
	 * 	[0] targetRoleの値
	 * 	[1] definitionアークのlinkrole
	 * 	[2] definitionアークのfrom要素
	 * 	[3] definitionアークのto要素
	 * </pre>
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_16_9(Instance instance) {
		// The result is true only when no dimension warnings were collected. Every warning is
		// reported and makes the result false.
		if ((dimWarningList == null) || (dimWarningList.size() == 0)) {
			return true;
		}

		boolean check = false;

		XBRLDimensionException dimEx = null;

		for (int i = 0, n = dimWarningList.size(); i < n; i++) {
			dimEx = (XBRLDimensionException)dimWarningList.get(i);
			Object sourceObjects[] = dimEx.getSourceObjects();

			// The casts rely on the source object layout documented above. A warning with another
			// layout throws ClassCastException or ArrayIndexOutOfBoundsException.
			String targetRole = (String)sourceObjects[0];
			String parentArcRole = (String)sourceObjects[1];
			ElementDecl fromDecl = (ElementDecl)sourceObjects[2];
			ElementDecl toDecl = (ElementDecl)sourceObjects[3];

			LinkModelList children = fromDecl.getChildRelationLinkModels((short) 3, relResolvingFilter, parentArcRole, null);
			Object[] errorObjects = null;
			// Looks for the from element's arc, in the parent arc role, whose targetRole matches
			// the warning. If several arcs match, the last one is used. If none match, the error
			// is reported with null source objects.
			for (int j = 0, m = children.size(); j < m; j++) {
				LinkModel childArcModel = children.get(j);
				UserAttrList childArcAttrs = childArcModel.getLinkInformation().getArc().getUserAttrs();
				if ((childArcAttrs != null) &&
						(targetRole.equals(childArcAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole")))) {
					errorObjects = new Object[] {childArcModel};
				}
			}
			reportError(
					"6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, parentArcRole, getElementDeclQName(fromDecl), getElementDeclQName(toDecl)}),
					errorObjects,1);
		}
		return check;
	}


	/**
	 * EM6.17.1 標準タクソノミの定義リンクベースがDTSに含まれていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_17_1(Instance instance) {
		boolean check = true;

		// Without the ERXL the check cannot run. A load failure message is reported at level 2
		// rather than the level 1 used for violations, and the check still passes. With no message
		// it passes silently.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		// Also takes unspecified linkbases whose arcs classify them as definition linkbases, so a
		// standard definition linkbase is still checked when its type is unspecified.
		XBRLDocumentList edgarDefinitionLinkbaseList =
				getAllLinkbases(instance.getTaxonomySet(), (short) 3);

		int edgarDefinitionSize = edgarDefinitionLinkbaseList.size();
		for (int i = 0; i < edgarDefinitionSize; i++) {
			Linkbase edgarDefinition = (Linkbase)edgarDefinitionLinkbaseList.get(i);

			// 拡張の定義リンクベースは対象外
			if (extensionDefinitionLinkbaseList.contains(edgarDefinition)) {
				continue;
			}

			// インスタンスに追加指定されたリンクベースは対象外
			if (isAdditionalLinkbase(instance, edgarDefinition)) {
				continue;
			}

			String systemId = edgarDefinition.getSystemId();

			// Any remaining linkbase must be listed in the ERXL under its exact system id. One
			// error is reported for each unlisted file.
			if (!erxl.containsSystemId(systemId)) {
				// ERXLに存在しないファイルを見つけた
				check = false;
				String fileName = URIUtils.getUnescapedSystemId(edgarDefinition.getSystemId());
				reportError(
						"6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1",
								new String[] {fileName}),
						new Linkbase[] {edgarDefinition},1);
			}
		}

		return check;
	}


	/**
	 * EM6.18.1 会社拡張のスキーマファイルで宣言された要素が参照を持たないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_18_1(Instance instance) {
		boolean check = true;
		int extensionSchemaNum = extensionSchemaList.size();
		for (int i = 0; i < extensionSchemaNum; i++) {
			XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get(i);

			ElementDeclList elementDefs = extensionSchema.getElementDecls();
			int elementDefNum = elementDefs.size();
			for (int j = 0; j < elementDefNum; j++) {
				ElementDecl elementDef = elementDefs.get(j);
				// Type 5 is the reference linkbase. Any reference on an extension element fails,
				// and each element is reported once however many references it has.
				LinkModelList references = elementDef.getResourceLinkModels(
						(short) 5, resDoNothingFilter, null, null);
				if(references.size() == 0) {
					continue;
				}
				check = false;
				reportError(
						"6.18.1",
						"An element that has a company specific namespace must not have a reference.",
						MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDef)}),
						new Object[] {elementDef},1);
			}
		}

		return check;
	}


	/**
	 * EM6.18.2 会社拡張の参照リンクベースが標準タクソノミの要素に参照を付けていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_18_2(Instance instance) {
		boolean check = true;
		// Shared across all extension reference linkbases, so an element referenced from several
		// of them is still reported once.
		Set reportedSet = new HashSet();
		for (int i = 0, n = extensionReferenceLinkbaseList.size(); i < n; i++) {
			Linkbase ref = (Linkbase)extensionReferenceLinkbaseList.get(i);
			XLinkDeclList xlinks = ref.getXLinkDecls();
			for (int j = 0, m = xlinks.size(); j < m; j++) {
				LinkInformationList links = xlinks.get(j).getLinkInformationList();
				for (int k = 0, l = links.size(); k < l; k++) {
					ResourceLinkModel refModel = (ResourceLinkModel)links.get(k).getOwnerLinkModel();
					if (refModel != null) {
						Anchor anchor = refModel.getAnchor();
						// Anchor type 1 is treated as an element declaration, and other anchors
						// are skipped. An element whose schema is not an extension schema is taken
						// as a standard taxonomy element.
						if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
							ElementDecl targetElementDecl = (ElementDecl)anchor;
							XMLSchema targetSchema = targetElementDecl.getOwnerXMLSchema();
							if (!extensionSchemaList.contains(targetSchema)) {
								// 同じ要素は一度だけ報告する
								if (!reportedSet.contains(targetElementDecl)) {
									reportedSet.add(targetElementDecl);
									check = false;
									reportError(
											"6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getElementDeclQName(targetElementDecl)}),
											new Object[] {targetElementDecl},1
									);
								}
							}
						}
					}
				}
			}
		}

		return check;
	}


	/**
	 * EM6.19.1 標準タクソノミの参照リンクベースがDTSに含まれていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_19_1(Instance instance) {
		boolean check = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		XBRLDocumentList edgarReferenceLinkbaseList =
				getAllLinkbases(instance.getTaxonomySet(), (short) 5);

		int edgarReferenceSize = edgarReferenceLinkbaseList.size();
		for (int i = 0; i < edgarReferenceSize; i++) {
			Linkbase edgarReference = (Linkbase)edgarReferenceLinkbaseList.get(i);

			// 拡張の参照リンクベースは対象外
			if (extensionReferenceLinkbaseList.contains(edgarReference)) {
				continue;
			}

			// インスタンスに追加指定されたリンクベースは対象外
			if (isAdditionalLinkbase(instance,edgarReference)) {
				continue;
			}

			String systemId = edgarReference.getSystemId();

			if (!erxl.containsSystemId(systemId)) {
				check = false;
				// ERXLに存在しないファイルを見つけた
				reportError(
						"6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_19_1",
								new String[] {URIUtils.getUnescapedSystemId(edgarReference.getSystemId())}),
								new Linkbase[] {edgarReference},1);
			}
		}

		return check;
	}


	/**
	* 指定種別のリンクベースに加え、種別不明のリンクベースのうち
	* アークから判定した種別が一致するものを返す。
	*/
	private XBRLDocumentList getAllLinkbases(TaxonomySet ts, short type) {
		// Type 0 holds the linkbases of unspecified type. When there are none, the typed list is
		// returned as it is.
		XBRLDocumentList listA = ts.getAllLinkbases(type);
		XBRLDocumentList listB = ts.getAllLinkbases((short) 0);

		if (listB.size() == 0) {
			return listA;
		}

		XBRLDocumentListImpl listImpl = new XBRLDocumentListImpl(listA.size() + listB.size());
		for (int i = 0, n = listA.size(); i < n; i++) {
			listImpl.add(listA.get(i));
		}
		for (int i = 0, n = listB.size(); i < n; i++) {
			XBRLDocument lb = listB.get(i);
			// An unspecified linkbase with no typed arc gets type 0, so it is never added for a
			// nonzero type.
			if (getLinkType(lb) == type) {
				listImpl.add(lb);
			}
		}

		return listImpl;
	}


	/**
	 * 文書内で最初に見つかった種別指定ありのアークの種別を返す。見つからなければ0を返す。
	 */
	private short getLinkType(XBRLDocument doc) {
		// A linkbase that mixes arc types is classified by its first typed arc in document order.
		XLinkDeclList xlinks = doc.getXLinkDecls();
		for (int k = 0, o = xlinks.size(); k < o; k++) {
			LinkInformationList links = xlinks.get(k).getLinkInformationList();
			for (int l = 0, p = links.size(); l < p; l++) {
				Arc arc = links.get(l).getArc();
				if ((arc != null) && arc.getArcType() != 0) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}


	/**
	 * EM6.22 DTSのスキーマとリンクベースがサポートされた標準タクソノミのものであり、
	 * そのバージョンが一貫していることを検証する。<br>
	 * @param instance
	 * @param ignoreUris バージョンが一貫しない名前空間・プレフィックスを追加するリスト
	 * @return
	 */
	private boolean checkEM_6_22(Instance instance, List ignoreUris) {
		boolean check = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		// 名前空間をキーにそのバージョン(List)を保存する
		Map tmpNamespaceTable = new TreeMap();
		// prefixをキーにそのバージョン(List)を保存する
		Map tmpPrefixTable = new TreeMap();
		// The tmp tables drive the consistency test below, where an empty version list marks an
		// inconsistency. namespaceTable and prefixTable hold the version strings shown in the
		// message.
		Map namespaceTable = new TreeMap();
		Map prefixTable = new TreeMap();

		// 各スキーマファイルのERXL検証
		XBRLDocumentList edgarSchemaList = instance.getTaxonomySet().getAllSchemas();
		int edgarSchemaNum = edgarSchemaList.size();
		for (int i = 0; i < edgarSchemaNum; i++) {
			// Schemas in ignoreXBRLDocuments are exempt only from the ERXL error. Their versions
			// are still collected.
			XMLSchema edgarSchema = (XMLSchema)edgarSchemaList.get(i);
			// 拡張スキーマはエラーとしないが、バージョンの収集は行う
			if (extensionSchemaList.contains(edgarSchema)) {
				// OK
			}
			else if (!ignoreXBRLDocuments.contains(edgarSchema)
					&& !erxl.containsSystemId(edgarSchema.getSystemId())) {
				check = false;
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
								new String[] {URIUtils.getUnescapedSystemId(edgarSchema.getSystemId())}),
								new XMLSchema[] {edgarSchema},1);
			}

			// スキーマファイルのSystemIdに合致するERXL定義を取得
			ArrayList items = erxl.getItemsBySystemId(edgarSchema.getSystemId());

			// Version collection runs for every schema, extension and ignored schemas included.
			TreeMap tmpLocalNamespaceTable = new TreeMap();
			TreeMap tmpLocalPrefixTable = new TreeMap();
			int itemNum = items.size();
			for (int h = 0; h < itemNum; h++) {
				ERXLItem item = (ERXLItem)items.get(h);
				MakeTempMap(item, tmpLocalNamespaceTable, tmpLocalPrefixTable, true);
			}
			MakeMap(tmpLocalNamespaceTable, tmpNamespaceTable, namespaceTable);
			MakeMap(tmpLocalPrefixTable, tmpPrefixTable, prefixTable);
		}

		// 各リンクベースファイルのERXL検証
		short[] edgarLinkbaseTypeAry = 
			new short[] {
			(short) 1,
			(short) 2,
			(short) 3,
			(short) 4,
			(short) 5,
			(short) 0
				};
		// Must stay index-aligned with edgarLinkbaseTypeAry: type 1 pairs with presentation, 2
		// with calculation, 3 with definition, 4 with label, 5 with reference and 0 with
		// unspecified. Reordering only one of the arrays compares linkbases against the wrong
		// extension list.
		List[] existSystemUriAry = 
			new List[] {
			extensionPresentationLinkbaseList,
			extensionCalculationLinkbaseList,
			extensionDefinitionLinkbaseList,
			extensionLabelLinkbaseList,
			extensionReferenceLinkbaseList,
			extensionUnspecifiedLinkbaseList
				};

		int edgarLinkbaseTypeSize = edgarLinkbaseTypeAry.length;
		for (int k = 0; k < edgarLinkbaseTypeSize; k++) {
			short edgarLinkbaseType = edgarLinkbaseTypeAry[k];
			List existSystemUris = existSystemUriAry[k];

			// Unlike getAllLinkbases in this class, this does not reclassify unspecified linkbases
			// by their arcs. They are handled once, through the type 0 entry.
			XBRLDocumentList edgarLinkbaseList = instance.getTaxonomySet().getAllLinkbases(edgarLinkbaseType);
			int edgarLinkbaseNum =  edgarLinkbaseList.size();
			for (int l = 0; l < edgarLinkbaseNum; l++) {
				Linkbase edgarLinkbase = (Linkbase)edgarLinkbaseList.get(l);

				// 拡張リンクベースはエラーとしないが、バージョンの収集は行う
				if (existSystemUris.contains(edgarLinkbase)) {
					// OK
				}
				else if (!isAdditionalLinkbase(instance, edgarLinkbase)
						&& !erxl.containsSystemId(edgarLinkbase.getSystemId())) {
					check = false;
					reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
								new String[] {URIUtils.getUnescapedSystemId(edgarLinkbase.getSystemId())}),
						new Object[] {edgarLinkbase},1);
				}
				ArrayList items = erxl.getItemsBySystemId(edgarLinkbase.getSystemId());

				// リンクベース単位のバージョン記録領域
				TreeMap tmpLocalNamespaceTable = new TreeMap();
				TreeMap tmpLocalPrefixTable = new TreeMap();

				int itemNum = items.size();
				for (int h = 0; h < itemNum; h++) {
					ERXLItem item = (ERXLItem)items.get(h);
					MakeTempMap(item, tmpLocalNamespaceTable, tmpLocalPrefixTable, false);
				}

				// Linkbases feed only the namespace tables. Prefix versions come from schemas
				// alone.
				MakeMap(tmpLocalNamespaceTable, tmpNamespaceTable, namespaceTable);
			}
		}

		// 名前空間のバージョンのリストサイズをチェック
		Iterator nit = tmpNamespaceTable.keySet().iterator();
		while (nit.hasNext()) {
			String namespace = (String)nit.next();
			List versions = (List)tmpNamespaceTable.get(namespace);
			
			int verSize = versions.size();

			// An empty version list marks the namespace as inconsistent, and the namespace is
			// added to ignoreUris for the caller. The message joins the versions from
			// namespaceTable with ", ", so two versions v1 and v2 appear as "v1, v2".
			// namespaceTable must hold an entry for every key checked here.
			if (verSize == 0) {
				check = false;
				ignoreUris.add(namespace);
				StringBuffer versionsStr = new StringBuffer();
				List verStrs = (List)namespaceTable.get(namespace);
				int verStrSize = verStrs.size();
				for (int m = 0; m < verStrSize; m++) {
					String verStr = (String)verStrs.get(m);
					if (m > 0) {
						versionsStr.append(", ");
					}
					versionsStr.append(verStr);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
								new String[] {namespace, versionsStr.toString()}),
								null,1);
			}
		}

		// prefixのバージョンのリストサイズをチェック
		Iterator it = tmpPrefixTable.keySet().iterator();
		while (it.hasNext()) {
			String prefix = (String)it.next();
			List versions = (List)tmpPrefixTable.get(prefix);
			int verSize = versions.size();

			// Same rule as for namespaces, applied to prefixes, with the prefix added to
			// ignoreUris.
			if (verSize == 0) {
				check = false;
				ignoreUris.add(prefix);
				StringBuffer versionsStr = new StringBuffer();
				List verStrs = (List)prefixTable.get(prefix);
				int verStrSize = verStrs.size();
				for (int m = 0; m < verStrSize; m++) {
					String verStr = (String)verStrs.get(m);
					if (m > 0) {
						versionsStr.append(", ");
					}
					versionsStr.append(verStr);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
								new String[] {prefix, versionsStr.toString()}),
								null,1);
			}
		}

		return check;
	}


	@Override
	public String getVersion() {
		return "27";
	}


	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v27.pdf";
	}


	private void MakeTempMap (ERXLItem item, Map familyMap, Map prefixMap, boolean bUriCare)
	{
		// Each family maps to its distinct versions; entries missing a family or a version are not
		// recorded here.
		if ( item != null && item.getFamily() != null && item.getVersion() != null){
			List vList = (List)familyMap.get(item.getFamily());
			if ( vList == null ){
				vList = new ArrayList(5);
				familyMap.put(item.getFamily(), vList);
			}
			if (! vList.contains(item.getVersion()) ){
				vList.add(item.getVersion());
			}
		}
		// The prefix map is filled only when bUriCare is set, again keeping each version once.
		if (bUriCare == true && item.getPrefix() != null ){
			List nmList = (List)prefixMap.get(item.getPrefix());
			if ( nmList == null ){
				nmList = new ArrayList(5);
				prefixMap.put(item.getPrefix(), nmList);
			}
			if (! nmList.contains(item.getVersion())){
				nmList.add(item.getVersion());
			}
		}
	}


	/**
	 * For each key of rscMap, errorMap collects that key's rscMap versions plus any cmpMap
	 * versions absent from rscMap, without duplicates. cmpMap is trimmed to versions also found in
	 * rscMap. Every key of rscMap must map to a non-null list.
	 */
	private void MakeMap(Map rscMap, Map cmpMap, Map errorMap)
	{
		Iterator i = rscMap.keySet().iterator();
		String eKey;

		while(i.hasNext()){
			eKey = (String)i.next();
			List rscList = (List)rscMap.get(eKey);				// version rsc
			List cmpList = (List)cmpMap.get(eKey);				// version cmp
			List errorList = (List)errorMap.get(eKey);	// error
			if (errorList == null){
				errorList = new ArrayList(10);
				errorMap.put(eKey, errorList);
			}
		int iSize = rscList.size();
		int idx;

		for (idx = 0; idx < iSize; idx++){
			if (!errorList.contains(rscList.get(idx))){
				errorList.add(rscList.get(idx));
			}
		}
			if (cmpList == null){
				// With no comparison list, cmpMap takes the very same list object as rscMap, so
				// later changes to one show in the other.
				cmpMap.put(eKey, rscList);
			continue;
		}

			// drop versions that are not in rscList, recording them as errors
			if (!cmpList.isEmpty()){
				// Walk backwards so that removing entry idx - 1 never shifts an entry not yet
				// visited. Every version missing from rscList is recorded as an error and removed
				// from cmpList in place.
				for (idx = cmpList.size(); idx > 0; idx--){
				if (!rscList.contains(cmpList.get(idx - 1))){
					if (!errorList.contains(cmpList.get(idx - 1))){
							errorList.add(cmpList.get(idx - 1));
					}
						cmpList.remove(idx - 1);
				}
			}
				cmpMap.put(eKey, cmpList);
			}
		}
	}


	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet()))
			return null;

		// Cleared only once the taxonomy is known to be dimensional. For a non-dimensional
		// taxonomy, the list keeps whatever the previous call left in it.
		dimWarningList.clear();

		DimensionalInstance dInstance = null;
		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler(new XBRLDimensionErrorHandler() {
				public void warning(XBRLDimensionException exception) {
					int code = exception.getCode();
					// Only warnings with code 769 are kept. Errors, fatal errors and messages are
					// dropped, and any exception during creation yields a null instance.
					if (code == 769) {
						dimWarningList.add(exception);
					}
				}
	
				public void fatalError(XBRLDimensionException exception) {
				}
	
				public void error(XBRLDimensionException exception) {
				}
	
				public void message(String message) {
				}
			});
	
			dInstance = processor.createDimensionalInstance(instance);
		} catch (Exception e) {
			dInstance = null;
		}

		return dInstance;
	}


		private boolean isExtensionSchema(XMLSchema schema, Instance thisInstance)
		{
			if (extensionSchemaList.contains(schema))
				return true;

			return false;
		}


		/**
		 * Keeps only schemas that have a target namespace, are not in uriBag and are not extension
		 * schemas.
		 */
		private List getPublicSchema(Instance thisInstance)
		{
			ArrayList publicList = new ArrayList();

			List extensionList = getExtensionSchemas(thisInstance);
			XBRLDocumentList list = thisInstance.getTaxonomySet().getAllSchemas();

			int listSize = list.size();

			for (int i = 0; i < listSize; i++) {
				XMLSchema schema = (XMLSchema)list.get(i);
				String nameSpace = schema.getTargetNamespace();
				if (nameSpace == null) continue;

				if (isXBRLPublicURI(nameSpace))
					continue;

				if (extensionList.contains(schema))
					continue;

				publicList.add(schema);
			}

			return publicList;
		}


		private boolean isXBRLPublicURI(String uri)
		{

			if (uriBag.contains(uri) == true)
				return true;

			return false;
		}


		private List getExtensionSchemas(Instance thisInstance)
		{
			return extensionSchemaList;
		}


		private List getExtensionLinkbases(short arcRole, Instance thisInstance)
		{
			// An arcRole of 5 selects the reference linkbases; every other value selects the label
			// linkbases.
			if (arcRole == 5)
				return extensionReferenceLinkbaseList;

			return extensionLabelLinkbaseList;
		}


	private boolean isUsTypeURI(String URI){
		if (URI == null){
			return false;
		}
		// The pattern must match the whole URI, and the namespace must also be a standard taxonomy
		// namespace.
		if (URI.matches("http://.*/us-types/.*") &&
					stdSchemaManager.isStandardTaxonomyTargetNamespace(URI)){
		return true;
		}

		return false;
	}


	private boolean isUsDeiURI(String URI){
		if (URI == null){
			return false;
		}
		// Same two conditions as isUsTypeURI, with a /dei/ path segment instead.
		if (URI.matches("http://.*/dei/.*") &&
					stdSchemaManager.isStandardTaxonomyTargetNamespace(URI)){
		return true;
		}

		return false;
	}


	private boolean isnotExtensionList(String URI){
		if (URI.matches("http://xbrl\\.us/.*")){
			return true;
		}

		return false;
	}


	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// Without a prefix, the declaration's own string form is used instead of a prefix:name
		// pair.
		if (prefix == null || prefix.length() == 0)
			return elementDecl.toString();
		return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
	}


	/**
	 * Parse and runtime failures are printed and reported as a null result, so callers must check
	 * for null.
	 */
	private XBRLResultSet executeQuery(String query_str) {
		try {
			return this.query.execute(query_str);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}


	private XBRLResultSet executeQueryWithWhere(String query_str, XBRLResultSet result) {
		return executeQueryWithWhere(query_str, null, result, null);
	}


	/**
	 * Builds a where clause that pins every column of the current row. For example, column a
	 * holding decimal 5 and column b holding "x" give "... where a = 5 and b = 'x'". A null string
	 * value becomes ''.
	 */
	private XBRLResultSet executeQueryWithWhere(String query_str, String subWheres, XBRLResultSet result, Set skipColumns) {
		XBRLResultSetEx r = (result instanceof XBRLResultSetEx) ? (XBRLResultSetEx)result : null;

		StringBuffer w = new StringBuffer(query_str);
		w.append(" where ");
		boolean requireAnd = false;
		int cols = result.getColumnCount();
		for (int i = 0; i < cols; i++) {
			// Column names are lower-cased before lookup, so skipColumns must hold lower-case
			// names.
			if (skipColumns != null && skipColumns.contains(result.getColumn(i).getName().toLowerCase()))
				continue;

			if (requireAnd) {
				w.append(" and ");
			} else {
				requireAnd = true;
			}

			w.append(result.getColumn(i).getName());
			// Only an XBRLResultSetEx row can yield an unquoted numeric literal; any other result
			// set compares every column as a quoted string.
			if (r != null && r.getBigDecimal(i) != null) {
				w.append(" = ");
				w.append(r.getBigDecimal(i).toString());
			} else {
				w.append(" = '");
				if (result.getString(i) != null)
					w.append(result.getString(i));
				w.append("'");
			}
		}

		if (subWheres != null) {
			w.append(" and ");
			w.append(subWheres);
		}

		return executeQuery(w.toString());
	}


	private void createView(String viewName, String query_str) {
		try {
			this.query.createView(viewName, query_str, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}


	private boolean isItemType(String namespaceURI, String itemName, String ownerNS, String ownerType) {
		// A null ownerNS matches any namespace; only the local name is then compared.
		return (ownerNS == null ? true : XWandUtils.s_equals(ownerNS, namespaceURI)) && XWandUtils.s_equals(ownerType, itemName);
	}


	private boolean isItemType(ElementDecl elementDecl, String ownerNS, String ownerType) {
		return (ownerNS == null ? true : ownerNS.equals(elementDecl.getTypeNamespaceURI())) && ownerType.equals(elementDecl.getTypeLocalName());
	}


	private boolean isRestrictedItemType(ElementDecl elementDecl, String ownerNS, String ownerType) {
		if (isItemType(elementDecl, ownerNS, ownerType))
			return true;

		ContentType contentType = XWandUtils.getContentType(elementDecl);
		if (contentType == null)
			return false;

		// Follows the base-type chain upward from the element's own type. It stops on the first
		// match, on a type with no base name, or when the base cannot be found in the element's
		// taxonomy set.
		do {
			if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), ownerNS, ownerType))
				return true;

			if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null)
				break;

			contentType = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
		} while (contentType != null);
		return false;
	}


	/**
	 * A null string counts as zero bytes, so it exceeds only a negative limit. If UTF-8 is
	 * unavailable, the string is treated as exceeding. For example, "é" is 2 UTF-8 bytes, so it
	 * exceeds a limit of 1.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int byteCount) {
		try {
			if (str != null) {
				return str.getBytes("UTF-8").length > byteCount;
			}
		} catch (UnsupportedEncodingException e) {
			return true;
		}
		return 0 > byteCount;
	}


	/**
	 * Matches the arc by identity, not equality. Returns null when the arc's link information has
	 * no entry for it.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList infoList = arc.getOwnerXLinkDecl().getLinkInformationList();
		for (int i = 0, size = infoList.size(); i < size; i++) {
			LinkInformation info = infoList.get(i);
			if (info.getArc() == arc) {
				return info.getOwnerLinkModel();
			}
		}
		return null;
	}


	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}


	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}


	/*
	 * Returns the context of the first single-fact DEI item; when requireNoDimension is set,
	 * only a context without segment and scenario content is accepted.
	 */
	public static Context getRequiredContext(Instance instance, boolean requireNoDimension) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				if (element instanceof Item) {
					Item item = (Item)element;
					return singleFactDeiNameSet.contains(item.getElementDecl().getName())
							&& item.getContext() != null;
				}
				return false;
			}
		});
		if (list.size() > 0) {
			for (int i = 0, size = list.size(); i < size; i++) {
				Context context = ((Item)list.get(i)).getContext();
				// Without the dimension requirement, the first matching item's context is returned
				// as is.
				if (!requireNoDimension)
					return context;
				if (context != null
						&& (context.getEntity().getSegment() == null
							|| context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
						&& (context.getScenario() == null
							|| context.getScenario().getScenarioElements().getFirstChild() == null))
					return context;
			}
			return null;
		}
		return null;
	}


	/**
	 * A null context matches a fact in any context. The first matching item in document order
	 * supplies the value, and null is returned when nothing matches.
	 */
	private static String getFactValue(Instance instance, Context c, String elementName) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				if (element instanceof Item) {
					Item item = (Item)element;
					return elementName.equals(item.getElementDecl().getName())
							&& (c == null || c.s_equals(item.getContext()));
				}
				return false;
			}
		});
		if (list.size() > 0)
			return ((Item)list.get(0)).getSpecifiedValue();
		return null;
	}


	public static String getRegistrantName(Instance instance, Context context) {
		return getFactValue(instance, context, "EntityRegistrantName");
	}


	public static String getDocumentType(Instance instance, Context context) {
		return getFactValue(instance, context, "DocumentType");
	}


	public static String getDocumentPeriodEndDate(Instance instance, Context context) {
		return getFactValue(instance, context, "DocumentPeriodEndDate");
	}


	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter target;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter target) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.target = target;
		}
		
		/**
		 * Link models whose owning document is in the ignore set are removed before the wrapped
		 * filter sees them. The other overloads pass straight through unfiltered.
		 */
		public LinkModelList filter(LinkModelList modelList, String arcRole, String targetRole) {
			LinkModelListImpl list = new LinkModelListImpl(modelList.size());
			for (int i = 0, size = modelList.size(); i < size; i++) {
				LinkModel model = modelList.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
					list.add(model);
				}
			}
			return target.filter(list, arcRole, targetRole);
		}
		public LinkList filter(RelationLink linkbase, LinkList linkList, String arcRole, String targetRole) {
			return target.filter(linkbase, linkList, arcRole, targetRole);
		}
		public LinkList filter(LinkList linkList, RelationLink linkbase, String arcRole, String targetRole) {
			return target.filter(linkList, linkbase, arcRole, targetRole);
		}
	}


	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter target;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter target) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.target = target;
		}
		
		/**
		 * Same pruning as in RelationLinkFilterImpl: models from ignored documents are dropped
		 * before delegating.
		 */
		public LinkModelList filter(LinkModelList modelList, String arcRole, String targetRole) {
			LinkModelListImpl list = new LinkModelListImpl(modelList.size());
			for (int i = 0, size = modelList.size(); i < size; i++) {
				LinkModel model = modelList.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
					list.add(model);
				}
			}
			return target.filter(list, arcRole, targetRole);
		}
		public ResourceList filter(ResourceLink linkbase, Anchor linked, ResourceList linkList, String arcRole, String targetRole) {
			return target.filter(linkbase, linked, linkList, arcRole, targetRole);
		}
	}


	class DurationInfo {
		public Context	context;
		public Date		date_s;
		public Date		date_s_plus_P1D;	// plus 24h
		public Date		date_e;

		public DurationInfo(Context context) {
			this.context = context;
			Duration d = (Duration)context.getPeriod();
			date_s = getDurationStartDateTime(d);
			// Precomputed once so the 24h comparisons below use the same bound.
			date_s_plus_P1D = getDatePlusP1D(date_s);
			date_e = getDurationEndDateTime(d);
		}

		public boolean isIntevalOver24h() {
			// Strictly greater, so a duration of exactly 24h is not over 24h.
			return (compareDate(date_e, date_s_plus_P1D) > 0);
		}

		/*
		 * Checks whether the given duration starts before this one and ends
		 * after this one starts, but no more than 24h later.
		 */
		public boolean isOverlapBy24hOrLess(DurationInfo durationInfo) {
			// All bounds are strict except the last one. A duration ending exactly 24h after this
			// one starts still counts. It must also end before this one ends.
			return (compareDate(durationInfo.date_s, date_s) < 0 &&
					compareDate(durationInfo.date_e, date_e) < 0 &&
					compareDate(durationInfo.date_e, date_s) > 0 && 
					compareDate(durationInfo.date_e, date_s_plus_P1D) <= 0);
		}
	}
}
