package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.GenerateSEC;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import org.xml.sax.InputSource;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.io.InputStream;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import org.w3c.dom.DocumentFragment;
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
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Enumeration;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.TextblockEmbeddingCommandFact;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import java.io.UnsupportedEncodingException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Holds per-validation state in instance fields: extension lists, the query, the current handler
 * and the date formatters. One instance should therefore serve one thread at a time.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
    /**
     * The validator version number
     */
    private static final String VERSION = "47";

    private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
    private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
    private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
    private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
    private static final String STDNS_LOCAL_UTR = "UTR";
    private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
    private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
    private static final String TYPE_ESCAPEDITEMTYPE = "escapedItemType";
    private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";
    private static final String ELM_HYPERCUBEITEM = "hypercubeItem";
    private static final String ELM_DIMENSIONITEM = "dimensionItem";
    private static final String ELM_ITEM = "item";

    /**
     * EntityRegistrantName
     */
    private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME = "EntityRegistrantName";

    /**
     * EntityCentralIndexKey
     */
    private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY = "EntityCentralIndexKey";

    /**
     * DocumentType
     */
    private static final String DEI_LOCAL_DOCUMENT_TYPE = "DocumentType";

    /**
     * DocumentPeriodEndDate
     */
    private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE = "DocumentPeriodEndDate";

    /**
     * AmendmentFlag
     */
    private static final String DEI_LOCAL_AMENDMENT_FLAG = "AmendmentFlag";

    /**
     * AmendmentDescription
     */
    private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION = "AmendmentDescription";

    /**
     * CurrentFiscalYearEndDate
     */
    private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE = "CurrentFiscalYearEndDate";

    /**
     * EntityWellKnownSeasonedIssuer
     */
    private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER = "EntityWellKnownSeasonedIssuer";

    /**
     * EntityVoluntaryFilers
     */
    private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS = "EntityVoluntaryFilers";

    /**
     * EntityCurrentReportingStatus
     */
    private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS = "EntityCurrentReportingStatus";

    /**
     * EntityFilerCategory
     */
    private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY = "EntityFilerCategory";

    /**
     * EntityPublicFloat
     */
    private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT = "EntityPublicFloat";

    /**
     * EntityCommonStockSharesOutstanding
     */
    private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING = "EntityCommonStockSharesOutstanding";

    /**
     * DocumentFiscalYearFocus
     */
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS = "DocumentFiscalYearFocus";

    /**
     * DocumentFiscalPeriodFocus
     */
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS = "DocumentFiscalPeriodFocus";

    private static final String SCHEME = "http://www.sec.gov/CIK";
    /**
     * Local names only; the namespace is not part of these strings.
     */
    private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";
    private static final String AXIS_CLASS_OF_STOCK_IFRS = "ClassesOfShareCapitalAxis";
    private static final String DIMENSION_DEFAULT = "dimension-default";
    private static final String IFRS_FAMILY = "IFRS";
    /**
     * A prefix, not a full namespace: any URI under this root counts, whatever follows.
     */
    private static final String IFRS_NAMESPACE_STARTS = "http://xbrl.ifrs.org/";

    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    private static final HashSet uriBag;
    private static final HashSet singleFactDeiNameSet;

    private static final Set numericLabelRoleBag;
    /**
     * This collection consists of the codes defined in ISO 4217.
     */
    private static final HashSet iso4217;

    /**
     * Null until filled, so readers must not assume these lists exist before that happens.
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
     * The URI of the US-Types standard namespace of the XBRL Submission.
     */
    private String usTypeURI = "";
    /**
     * The URI of the US-DEI standard namespace of the XBRL Submission.
     */
    private String usDeiURI = "";
    /**
     * The flag that indicates
     * whether UnitTypeRegistry elements in the standard namespace
     * are contained in the instance.
     */
    private boolean containsUTRElementInStandardNamespace;

    /**
     * Until another handler is set, every message goes to standard error.
     */
    private EDGARManualValidationHandler handler = new DefaultValidationHandler();
    private EDGARManualValidationOption option;
    /**
     * For access to instance
     */
    private InstanceAccessUtility instanceUtil = null;
    /**
     * For access to instance (SQLXBRLQuery)
     */
    private SQLXBRLQuery query = null;
    /**
     * reference of required context
     */
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    /**
     * DimensionalInstance Object
     */
    private DimensionalInstance dimInstance = null;

    private ERXL erxl;

	private String erxlLoadFailedMessage = null;

    private Set ignoreXBRLDocuments;

    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;

	/**
	 * Passed as the resource filter when looking up documentation labels in 6.11.5.
	 */
	private ResourceLinkFilter resResolvingFilter = null;
    private ResourceLinkFilter resResolvingOrderingFilter;

    private List dimWarningList = new ArrayList<>();
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * Starts out as the same object as simpleStdSchemaManager; the two fields differ only after
     * this one is reassigned.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
    private boolean lc3CheckEnabled = true;
    private boolean ifCheckHTML = true;

    private static final String HTML_LOCALNAME = "html";
    private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
    private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
    private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";
    private String SAVE_INSTANCE_FILE = "saveInstanceFile";
    /**
     * Unlike the patterns above, these name one exact version, so a namespace from another year
     * does not equal them.
     */
    private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
    private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
    private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    private static HashSet tagsDisallowed;

    private HashSet<Exception> exceptionSet;

    /**
     * SimpleDateFormat keeps mutable parsing state, so these formatters belong to this instance
     * and must not be used by two threads at once. Parses "2015-06-30" as a plain date; the format
     * below also needs a time, as in "2015-06-30T17:00:00", with no zone part.
     */
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Built from the static iso4217 set, so every validator instance shares the same currency code
     * collection.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV47.iso4217);

    // For .674
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * Same date in two spellings: the format above reads "20150630", this one reads "2015-06-30".
     */
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The default handler installed is an instance of
     * {@link DefaultValidationHandler}. Its behaviour is implemented
     * with a statically nested class of this class.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        /**
         * One line per message, written straight to System.err with no buffering of its own.
         */
        private void msgOut(String message) {
            System.err.println(message);
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError(EDGARManualValidationException ex) {
            // This handler only reports and throws nothing, even on a fatal error, so whether
            // validation stops is up to the caller.
            msgOut("[Fatal Error] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void error(EDGARManualValidationException ex) {
            // Each severity gets its own bracketed prefix so that mixed output on one stream can
            // still be told apart.
            msgOut("[Error] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void warning(EDGARManualValidationException ex) {
            msgOut("[Warning] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void message(EDGARManualValidationException ex) {
            msgOut("[Message] " + ex.getMessage());
        }
    }


	static {
		// This runs once, when the class is loaded, before any instance exists. It uses this
		// class's loader to register the bundle.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
			EDGARManualValidatorV47.class.getClassLoader());


	// Initialize standardArcroleBag
		standardArcroleBag=new HashSet();
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/parent-child");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/summation-item");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/essence-alias");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/general-special");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/requires-element");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
		// The dimension arcroles use xbrl.org without "www", unlike the 2003 roles. Lookups
		// compare whole strings, so each entry must keep its exact spelling.
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/domain-member");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/all");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/notAll");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-default");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-label");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-reference");

	// Initialize standardReferenceRoleBag
		standardReferenceRoleBag=new HashSet();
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

	// Initialize standardLabelRoleBag
		standardLabelRoleBag=new HashSet();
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
		

		// Initialize uriBag
		uriBag = new HashSet();
		// Membership is an exact string match. A variant with a trailing slash or different case
		// is treated as a different URI.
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
		
		
		// Initialize singleFactDeiNameSet
		singleFactDeiNameSet = new HashSet();
		// Entries are bare local names with no prefix or namespace. A lookup with a prefixed name
		// such as "dei:DocumentType" will not match.
		singleFactDeiNameSet.add("DocumentType");
		singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
		singleFactDeiNameSet.add("EntityCentralIndexKey");
		singleFactDeiNameSet.add("EntityCurrentReportingStatus");
		singleFactDeiNameSet.add("EntityFilerCategory");
		singleFactDeiNameSet.add("EntityRegistrantName");
		singleFactDeiNameSet.add("EntityVoluntaryFilers");
		singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");
		
		
		// Initialize numericLabelRoleBag
		numericLabelRoleBag = new HashSet();
		// These ten roles are also added to standardLabelRoleBag. The two sets are filled
		// separately, so an edit to one does not reach the other.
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
		
		// These 2009 and us-gaap negated roles are not in standardLabelRoleBag. The numeric set is
		// therefore not a subset of the standard label set.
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
		
		
		// Initialize iso4217
		iso4217 = new HashSet();
		// Codes are stored in upper case and HashSet lookup is case-sensitive, so "usd" is not
		// found unless the caller upper-cases it first.
		iso4217.add("AED");
		iso4217.add("AFN");
		iso4217.add("ALL");
		iso4217.add("AMD");
		iso4217.add("ANG");
		iso4217.add("AOA");
		iso4217.add("ARS");
		iso4217.add("AUD");
		iso4217.add("AWG");
		iso4217.add("AZN");
		iso4217.add("BAM");
		iso4217.add("BBD");
		iso4217.add("BDT");
		iso4217.add("BGN");
		iso4217.add("BHD");
		iso4217.add("BIF");
		iso4217.add("BMD");
		iso4217.add("BND");
		iso4217.add("BOB");
		iso4217.add("BOV");
		iso4217.add("BRL");
		iso4217.add("BSD");
		iso4217.add("BTN");
		iso4217.add("BWP");
		iso4217.add("BYR");
		iso4217.add("BZD");
		iso4217.add("CAD");
		iso4217.add("CDF");
		iso4217.add("CHE");
		iso4217.add("CHF");
		iso4217.add("CHW");
		iso4217.add("CLF");
		iso4217.add("CLP");
		iso4217.add("CNY");
		iso4217.add("COP");
		iso4217.add("COU");
		iso4217.add("CRC");
		iso4217.add("CUC");
		iso4217.add("CUP");
		iso4217.add("CVE");
		iso4217.add("CZK");
		iso4217.add("DJF");
		iso4217.add("DKK");
		iso4217.add("DOP");
		iso4217.add("DZD");
		iso4217.add("EEK");
		iso4217.add("EGP");
		iso4217.add("ERN");
		iso4217.add("ETB");
		iso4217.add("EUR");
		iso4217.add("FJD");
		iso4217.add("FKP");
		iso4217.add("GBP");
		iso4217.add("GEL");
		iso4217.add("GHS");
		iso4217.add("GIP");
		iso4217.add("GMD");
		iso4217.add("GNF");
		iso4217.add("GTQ");
		iso4217.add("GYD");
		iso4217.add("HKD");
		iso4217.add("HNL");
		iso4217.add("HRK");
		iso4217.add("HTG");
		iso4217.add("HUF");
		iso4217.add("IDR");
		iso4217.add("ILS");
		iso4217.add("INR");
		iso4217.add("IQD");
		iso4217.add("IRR");
		iso4217.add("ISK");
		iso4217.add("JMD");
		iso4217.add("JOD");
		iso4217.add("JPY");
		iso4217.add("KES");
		iso4217.add("KGS");
		iso4217.add("KHR");
		iso4217.add("KMF");
		iso4217.add("KPW");
		iso4217.add("KRW");
		iso4217.add("KWD");
		iso4217.add("KYD");
		iso4217.add("KZT");
		iso4217.add("LAK");
		iso4217.add("LBP");
		iso4217.add("LKR");
		iso4217.add("LRD");
		iso4217.add("LSL");
		iso4217.add("LTL");
		iso4217.add("LVL");
		iso4217.add("LYD");
		iso4217.add("MAD");
		iso4217.add("MDL");
		iso4217.add("MGA");
		iso4217.add("MKD");
		iso4217.add("MMK");
		iso4217.add("MNT");
		iso4217.add("MOP");
		iso4217.add("MRO");
		iso4217.add("MUR");
		iso4217.add("MVR");
		iso4217.add("MWK");
		iso4217.add("MXN");
		iso4217.add("MXV");
		iso4217.add("MYR");
		iso4217.add("MZN");
		iso4217.add("NAD");
		iso4217.add("NGN");
		iso4217.add("NIO");
		iso4217.add("NOK");
		iso4217.add("NPR");
		iso4217.add("NZD");
		iso4217.add("OMR");
		iso4217.add("PAB");
		iso4217.add("PEN");
		iso4217.add("PGK");
		iso4217.add("PHP");
		iso4217.add("PKR");
		iso4217.add("PLN");
		iso4217.add("PYG");
		iso4217.add("QAR");
		iso4217.add("RON");
		iso4217.add("RSD");
		iso4217.add("RUB");
		iso4217.add("RWF");
		iso4217.add("SAR");
		iso4217.add("SBD");
		iso4217.add("SCR");
		iso4217.add("SDG");
		iso4217.add("SEK");
		iso4217.add("SGD");
		iso4217.add("SHP");
		iso4217.add("SLL");
		iso4217.add("SOS");
		iso4217.add("SRD");
		iso4217.add("STD");
		iso4217.add("SVC");
		iso4217.add("SYP");
		iso4217.add("SZL");
		iso4217.add("THB");
		iso4217.add("TJS");
		iso4217.add("TMT");
		iso4217.add("TND");
		iso4217.add("TOP");
		iso4217.add("TRY");
		iso4217.add("TTD");
		iso4217.add("TWD");
		iso4217.add("TZS");
		iso4217.add("UAH");
		iso4217.add("UGX");
		iso4217.add("USD");
		iso4217.add("USN");
		iso4217.add("USS");
		iso4217.add("UYI");
		iso4217.add("UYU");
		iso4217.add("UZS");
		iso4217.add("VEB");
		iso4217.add("VEF");
		iso4217.add("VND");
		iso4217.add("VUV");
		iso4217.add("WST");
		iso4217.add("XAF");
		iso4217.add("XAG");
		iso4217.add("XAU");
		iso4217.add("XBA");
		iso4217.add("XBB");
		iso4217.add("XBC");
		iso4217.add("XBD");
		iso4217.add("XCD");
		iso4217.add("XDR");
		iso4217.add("XFU");
		iso4217.add("XOF");
		iso4217.add("XPD");
		iso4217.add("XPF");
		iso4217.add("XPT");
		iso4217.add("XSU");
		iso4217.add("YER");
		iso4217.add("ZAR");
		iso4217.add("ZMK");
		iso4217.add("ZWL");
		
		
		// Initialize tagsDisallowed
		tagsDisallowed = new HashSet();
		// Tag names are stored in lower case, and the match is case-sensitive. "SCRIPT" passes
		// unless the caller lower-cases the name first.
		tagsDisallowed.add("acronym");
		tagsDisallowed.add("area");
		tagsDisallowed.add("base");
		tagsDisallowed.add("bdo");
		tagsDisallowed.add("button");
		tagsDisallowed.add("col");
		tagsDisallowed.add("colgroup");
		tagsDisallowed.add("del");
		tagsDisallowed.add("fieldset");
		tagsDisallowed.add("form");
		tagsDisallowed.add("input");
		tagsDisallowed.add("ins");
		tagsDisallowed.add("label");
		tagsDisallowed.add("legend");
		tagsDisallowed.add("map");
		tagsDisallowed.add("noscript");
		tagsDisallowed.add("object");
		tagsDisallowed.add("option");
		tagsDisallowed.add("param");
		tagsDisallowed.add("q");
		tagsDisallowed.add("script");
		tagsDisallowed.add("select");
		tagsDisallowed.add("style");
		tagsDisallowed.add("textarea");
		tagsDisallowed.add("noframes");
	}


	public EDGARManualValidatorV47() {
		this(new EDGARManualValidationOptionV47());
		// The no-argument constructor turns the LC3 check off. A validator built with an explicit
		// option keeps the field default of true, so the two constructors do not behave the same.
		setLC3CheckEnabled(false);
	}
;


	/**
	 * A null option is replaced with a fresh EDGARManualValidationOptionV47 instead of being
	 * rejected. setValidationOption throws on null, so only construction tolerates it.
	 */
	public EDGARManualValidatorV47(EDGARManualValidationOption option) {
		this.option = option;
		if (this.option == null)
			this.option = new EDGARManualValidationOptionV47();
	}


	private void reportError(String messageKey, String area, String href,
			Object[] resFMT, int type) {
		// The exception only carries the report to the handler and is never thrown, so validation
		// carries on after each report.
		EDGARManualValidationException e = new EDGARManualValidationException(
				messageKey, area, href, resFMT, type);
		// Type 1 goes to error and 2 to warning. Every other value, including 0 and negatives,
		// goes to message. reportError never calls fatalError.
		switch (type) {
		case 1:
			handler.error(e);
			break;
		case 2:
			handler.warning(e);
			break;
		default:
			handler.message(e);
			break;
		}
	}


	/**
	 * Gets the validation options.
	 *
	 * @return EDGARManualValidationOption
	 */
	public EDGARManualValidationOption getValidationOption() {
		// This returns the stored option object itself, so changes made through it affect this
		// validator.
		return option;
	}


	/**
	 * Set the validation options.
	 *
	 * @param option
	 *            EDGARManualValidationOption
	 */
	public void setValidationOption(EDGARManualValidationOption option) {
		// Unlike the constructor, a null option here is refused with NullPointerException, and the
		// current option is left unchanged.
		if (option == null)
			throw new NullPointerException();
		else
			this.option = option;
	}


	/**
	 * Set the validation handler.
	 */
	public void setValidationHandler(EDGARManualValidationHandler handler) {
		// A null handler restores a new DefaultValidationHandler, so handler is never null and
		// reportError can call it without a check.
		if (handler != null)
			this.handler = handler;
		else
			this.handler = new DefaultValidationHandler();
	}


	/**
	 * Gets the validation handler.
	 */
	public EDGARManualValidationHandler getValidationHandler() {
		return handler;
	}


	/**
	 * Returns whether LC3 is enabled.
	 *
	 * @return boolean
	 */
	protected boolean isLC3CheckEnabled() {
		// This is protected, so only subclasses and this package can read the flag.
		return lc3CheckEnabled;
	}


	/**
	 * Enabled or disabled LC3.
	 *
	 * @param enabled
	 *            boolean
	 */
	protected void setLC3CheckEnabled(boolean enabled) {
		this.lc3CheckEnabled = enabled;
	}


	/**
	 * Set whether to check HTML.
	 *
	 * @param ifCheckHTML
	 *            boolean
	 */
	protected void setIfCheckHTML(boolean ifCheckHTML) {
		this.ifCheckHTML = ifCheckHTML;
	}

	
	private void initialize(Instance instance, Set ignores, Document doc) {
		// EM_5_2_5_*で共通して使う
		ignoreXBRLDocuments = ignores != null ? new HashSet(ignores) : new HashSet(0);
		
		instanceUtil = new InstanceAccessUtility(instance);
		
		// The list is reused across runs, so it is cleared here.
		dimWarningList.clear();
		
		dimInstance = getDimensionalInstance(instance);
		
		query = new SQLXBRLQuery(instance);
		
		// Reset on every run, so a failed or absent taxonomy file list falls back to the simple
		// manager. The manager must be settled before extension schemas and linkbases are
		// collected, because both use it as a filter.
		stdSchemaManager = simpleStdSchemaManager;
		String ecxlLocation = option.getTaxonomyFileListLocation();
		erxl = null;
		erxlLoadFailedMessage = null;
		if (ecxlLocation != null) {
			Source saxsrc = null;
			if (entityResolver != null) {
				// A null result from the resolver falls back to opening the location directly.
				saxsrc = entityResolver.resolveInputEntity(null, ecxlLocation);
			}
			if (saxsrc == null) {
				saxsrc = new StreamSource(ecxlLocation);
			}
			try {
				erxl = ERXL.parse(saxsrc);
				stdSchemaManager = new ERXLStandardSchemaManager(erxl);
			} catch (Exception ex) {
				String detailMessage = ex.getMessage();
				
				if (ex instanceof UnknownHostException) {
					detailMessage = MessageCreator.createMessage("common.errUnknownHost",new String[]
						{ex.getMessage()});
				 } else if (ex instanceof FileNotFoundException) {
					try {
						URIUtils.fixException((FileNotFoundException) ex);
					} catch (FileNotFoundException ex2) {
						detailMessage = ex2.getMessage();
					}
				}
				
				erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + ecxlLocation + " " + detailMessage;
			}
		}	
		
		// 拡張スキーマ
		extensionSchemaList = createExtensionScehma(instance);
		
		// 拡張リンクベース
		extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);	
		extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
		extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
		extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
		extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
		extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);
		
		linkroleForBSorPL = new ArrayList(5);
		TaxonomySet taxoSet = instance.getTaxonomySet();
		List xlinkRoles = XWandUtils.getXLinkRolesAsList(taxoSet, (short) 1);
		int xlinkRolesNum = xlinkRoles.size();
		for (int i = 0;i < xlinkRolesNum;++i) {
			String xlinkRole = (String) xlinkRoles.get(i);
			Definition def = XWandUtils.getDefinition(taxoSet, xlinkRole);
			if (def == null) continue;
			String defValue = def.getValue();
			if (defValue == null) continue;
			// The text is lowercased and runs of whitespace are collapsed before matching. For
			// example, "100 - Statement - Consolidated  Balance Sheets" becomes "100 - statement -
			// consolidated balance sheets" and matches. " - statement - " needs a space on both
			// sides.
			defValue = defValue.toLowerCase().replaceAll("\\s+", " ");
			if (defValue.matches(".* - [Ss]tatement - .*") && defValue.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
				linkroleForBSorPL.add(xlinkRole);
			}
		}
		
		// containsUTRElementInStandardNamespace
		containsUTRElementInStandardNamespace = false;
		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int schemaNum = schemas.size();
		for (int i = 0;i < schemaNum;++i) {
			XMLSchema schema = (XMLSchema) schemas.get(i);
			String tns = schema.getTargetNamespace();
			if (tns == null) continue;
			// If several schemas match, the last one wins. If none match, the value from an
			// earlier run or "" remains.
			if (isUsTypeURI(tns)) {
				usTypeURI = tns;
			} else if (isUsDeiURI(tns)) {
				usDeiURI = tns;
			}
			// Once one standard schema declares UTR, the remaining schemas are not looked up.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) && !containsUTRElementInStandardNamespace) {
				containsUTRElementInStandardNamespace = schema.getElementDeclByName("UTR") != null;
			}
		}
		
		requiredContext = null;
		String resStart = option.getReportingPeriodStart();
		String resEnd   = option.getReportingPeriodEnd();
		// If either bound is missing, both are ignored and the default lookup is used.
		if (resStart == null || resEnd == null) {
			// resStart/resEndの指定がない場合は、既定の方法で取得
			requiredContext = getRequiredContext(instance);
		} else {
			// resStart/resEndに対応するContextを取得
			ContextList contexts = instance.getContexts();
			int contextNum = contexts.size();
			for (int i = 0;i < contextNum;++i) {
				Context c = contexts.get(i);
				// A null CIK accepts any entity identifier. The scheme must equal the SEC CIK URI
				// exactly.
				if (option.getCIKCode() == null
						|| option.getCIKCode().equals(c.getEntity().getIdentifier().getValue())) {
					if ("http://www.sec.gov/CIK".equals(c.getEntity().getIdentifier().getScheme())) {
						Period p = c.getPeriod();
						// Only period type 3 is cast to Duration. Dates are compared as exact
						// strings, so "2020-01-01" does not match "2020-01-01T00:00:00".
						if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
							Duration dur = (Duration) p;
							String startDate = dur.getStartDate();
							String endDate   = dur.getEndDate();
							// Segment and scenario must be absent or have no child nodes. The
							// first match wins; if there is none, requiredContext stays null.
							if (resStart.equals(startDate) && resEnd.equals(endDate)
									&& (c.getEntity().getSegment() == null || c.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
									&& (c.getScenario() == null || c.getScenario().getScenarioElements().getFirstChild() == null)) {
								requiredContext = c;
								break;
							}
						}
					}
				}
			}
		}
		
		// domValidator
		domValidator = new EDGARManualDOMValidator(instance, doc);
		domValidator.setEntityResolver(entityResolver);
		domValidator.setStandardSchemaManager(stdSchemaManager);
		
		// filter
		relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING); 
		relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}

	
	private List createExtensionScehma(Instance instance) {
		List result = new ArrayList();
		TaxonomySet taxoSet = instance.getTaxonomySet();
		XBRLDocumentList schemas = taxoSet.getAllSchemas();
		createExtensionSchemaSub(schemas, result);
		return result;
	}

	private void createExtensionSchemaSub(XBRLDocumentList xdl, List result) {
		int num = xdl.size();
		for (int i = 0;i < num;++i) {
			XMLSchema schema = (XMLSchema) xdl.get(i);
			String tns = schema.getTargetNamespace();
			// A schema without a target namespace is tested as "".
			if (tns == null) tns = "";
			String sysId = schema.getSystemId();
			if (isXBRLPublicURI(tns)) continue; // XBRLPublicスキーマは拡張スキーマではない 
			if (ignoreXBRLDocuments.contains(schema)) continue; // 無視対象のスキーマは除外
			// A schema is excluded only if both namespace and system id are standard. A standard
			// namespace at another location still counts as an extension.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns)
					&& stdSchemaManager.isStandardTaxonomySystemId(sysId)) continue; // 基準スキーマは除外
			if (isnotExtensionList(sysId)) continue; // 拡張対象外のリスト
			result.add(schema);
		}
	}


	private List createExtensionLinkbases(short type, Instance instance) {
		List result = new ArrayList();
		List extensionSchemas = getExtensionSchemas(instance);
		TaxonomySet taxoSet = instance.getTaxonomySet();
		XBRLDocumentList linkbases = taxoSet.getAllLinkbases(type);
		StandardSchemaManager stdMan = stdSchemaManager; 
		int num = linkbases.size();
		for (int i = 0;i < num;++i) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			String sysId = linkbase.getSystemId();
			// Linkbases are judged standard by system id alone.
			if (stdMan.isStandardTaxonomySystemId(sysId)) continue;
			if (ignoreXBRLDocuments.contains(linkbase)) continue;
			if (isnotExtensionList(sysId)) continue; // 拡張対象外のリスト
			int extSchemaNum = extensionSchemas.size();
			// A linkbase is kept if any extension schema references it. The break prevents it from
			// being added twice.
			for (int k = 0;k < extSchemaNum;++k) {
				XMLSchema schema = (XMLSchema) extensionSchemas.get(k);
				// 拡張スキーマから参照されたら拡張リンクベース
				if (schema.getLinkbaseRefProps(linkbase) != null) {
					result.add(linkbase);
					break;
				}
			}
		}
		return result;
	}

    
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}


	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}


	/*
	 * メインメソッド. このメソッドでEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(javax.xml.transform.Source)
	 */
	public void validate(Source saxsrc) {
		// An empty set means nothing is ignored.
		validate(saxsrc, new HashSet(0));
	}


	/*
	 * メインメソッド. このメソッドでEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(javax.xml.transform.Source, java.util.Set)
	 */
	public void validate(Source saxsrc, Set ignoreXBRLDocuments) {
		// A system id is required because the reloaded instance's id is derived from it.
		if (saxsrc == null) {
			throw new NullPointerException();
		}
		if (saxsrc.getSystemId() == null) {
			throw new IllegalArgumentException(
					"source system ID is null");
		}
		
		Document doc = null;
		try {
			doc = getDocument(saxsrc);
		} catch (SAXException ex) {
			/*
			 * 5.2.5.4		 HTMLの文法が適合している必要はある	
			 */		
			if (getValidationOption().isTargetSection("5.2.5.4")) {
				reportError("5.2.5.4",
						"HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
						MessageCreator.createMessage("edgarManual.err5_2_5_4"),
						new Object[]{ex},
						1);
			}
			return;
		} catch (IOException ex) {
			// システムエラー
			ex.printStackTrace();
		}
		
		if (doc == null) {
			return;
		}
		
		// A fresh set per call, so exceptions recorded for an earlier document cannot suppress
		// reports for this one.
		exceptionSet = new HashSet();
		
		/*
		 * EFCP：
		 * 5.2.5.0	 下表の指定セクションの全てに該当しない場合、以降のチェックは行わない
		 */
		if (getValidationOption().isTargetSection("5.2.5.0")) {
			if (!checkEM_5_2_5_0(doc)) {
				return;
			}
		}
		
		if (getValidationOption().isTargetSection("5.2.5.3")) {
			checkEM_5_2_5_3(doc);
		}
		
		if (getValidationOption().isTargetSection("5.2.5.7")) {
			checkEM_5_2_5_7(doc);
		}
		
		if (getValidationOption().isTargetSection("5.2.5.8")) {
			checkEM_5_2_5_8(doc);
		}
		
		if (getValidationOption().isTargetSection("5.2.5.11")) {
			checkEM_5_2_5_11(doc);
		}
		if (getValidationOption().isTargetSection("5.2.5.5")
			|| getValidationOption().isTargetSection("5.2.5.6")
			|| getValidationOption().isTargetSection("5.2.5.9")
			|| getValidationOption().isTargetSection("5.2.5.11")) {
			checkEM_5_2_5_5__6__9__11__13(doc);
		}
		if (getValidationOption().isTargetSection("5.2.5.10")) {
			checkEM_5_2_5_10(saxsrc,doc);
		}
		
		// InlineXBRLProcessor の生成
		InlineXBRLProcessor processor = new InlineXBRLProcessor();
		XBRLProcessor xProcessor = new XBRLProcessor();
		XBRLEntityResolver resolver = getEntityResolver();
		InlineXBRLTargetInstanceList xbis = null;

		XBRLErrorHandler errorHandlerForEFMV = new XBRLErrorHandlerForEFMV();
		// The resolver and the discarding error handler are set only when a resolver exists.
		// Otherwise xProcessor keeps its defaults. Exceptions from these setters are dropped.
		if (resolver != null) {
			try{
				xProcessor.setEntityResolver(resolver);
				xProcessor.setErrorHandler(errorHandlerForEFMV);
			}
			catch(Exception ex){
			}
		}

		processor.setXBRLProcessor(xProcessor);
		processor.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());
		
		try {
			xbis = processor.createInstance(saxsrc);
		} catch (InlineXBRLException ex) {
			String msgDetail = ex.getMessage();
			// An exception already in exceptionSet is not reported a second time under 5.2.5.2.
			// Either way xbis stays null and validation ends at the instance check below.
			if (getValidationOption().isTargetSection("5.2.5.2") && !exceptionSet.contains(ex)) {
				reportError("5.2.5.2",
						"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
						MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msgDetail),
						new Object[] { ex },
						1);
			}
		}
		
		Instance instance = null;
		// Only the first target instance is validated; any further instances are ignored.
		if (xbis != null && xbis.getInstanceCount() > 0) {
			instance = xbis.getInstance(0);
		}
		
		if (instance == null) return;
		
		// インスタンスを保存・再読込し、XBRL用のDOMを作成する
		Document docForInstance = null;
		{
			Instance tmpInstance = null;
			try {
				String systemId = saxsrc.getSystemId();
				int index = systemId.lastIndexOf(".");
				// The instance gets the source system id with its extension replaced by "xml",
				// e.g. "dir/report.htm" becomes "dir/report.xml". With no dot at all, lastIndexOf
				// gives -1 and the id becomes just "xml".
				String nsysId = systemId.substring(0, index+1) + "xml";
				instance.setSystemId(nsysId);
				DOMResult result = new DOMResult();
				result.setSystemId(nsysId);
				// The instance is saved, reloaded and saved again. Later checks use the reloaded
				// tmpInstance and the DOM of its second save, not the instance built from the
				// inline document.
				xProcessor.saveInstance(instance, result);
				Document doc1 = (Document) result.getNode();
				DOMSource source = new DOMSource(doc1);
				source.setSystemId(nsysId);
				tmpInstance = xProcessor.loadInstance(source);
				result = new DOMResult();
				result.setSystemId(nsysId);
				xProcessor.saveInstance(tmpInstance, result);
				docForInstance = (Document) result.getNode();
            // Writes the reloaded instance to a file only when the system property
            // "saveInstanceFile" is "true", in any case.
            if ("true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))) {
               EDGARManualHTMLUtils.saveInstance(xProcessor, tmpInstance, nsysId);
            }
            
			} catch (Exception ex) {
				// Any failure in the save/reload step ends validation silently. No error is
				// reported and no instance-level check runs.
				return;
			}
			
			// XBRL用のDOM上でチェックする項目（HTMLテキストを除く）の実施フラグをクリア
			setIfCheckHTML(false);
			try {
				// 5.2.5.14 のチェック
				if (getValidationOption().isTargetSection("5.2.5.14")) {
					checkEM_5_2_5_14(doc, tmpInstance);
				}
				validate(tmpInstance, ignoreXBRLDocuments, docForInstance);
			} finally {
				setIfCheckHTML(true);
			}
		
		}
	}

	 

	/*
	 * メインメソッド. このXBRLインスタンスに対してEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public void validate(Instance instance) {
		validate(instance, new HashSet(0));
	}

   
   /*
    * メインメソッド. このXBRLインスタンスに対してEDGAR Filer Manualの指定項目を検査する.
    * 
    * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(com.belnonex.xml.xbrl.xwand.instance.Instance, java.util.Set)
    */
   public void validate(Instance instance, Set ignoreXBRLDocuments) {
      validate(instance, ignoreXBRLDocuments, null);
	}


    /**
     * This handler discards every processor event and never rethrows, so processing continues past
     * them.
     */
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {
        public void message(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void warning(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void error(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void fatalError(XBRLProcessorException ipe) throws XBRLProcessorException {}
    }


	/**
	 * Checks the instance, builds per-run state from it, runs each enabled section and then resets
	 * that state. The reset is not in a finally block, so it runs only when every check returns
	 * normally.
	 */
	private void validate(Instance instance, Set abstractFileSet, Document htmlDoc) {
		// A null instance fails here, before initialize touches any field.
		if (instance == null)
			throw new NullPointerException();
		// A missing system ID is rejected before initialize, so no per-run state is built for this
		// call.
		if (instance.getSystemId() == null)
			throw new IllegalArgumentException("instance system ID is null");

		// Then, do the validation according to EDGAR Filer Manual Part 6
		initialize(instance, abstractFileSet, htmlDoc);
		// Only checkEM_6_22 receives this list. The capacity of 5 is a sizing hint, not a limit on
		// the number of ids.
		List<String> errIdList = new ArrayList<String>(5);
		
		// Section 6.22 acts as a gate. Any id it adds to the list skips every later section, while
		// the cache and field reset below still run.
		if (this.option.isTargetSection("6.22")) {
			checkEM_6_22(instance,errIdList);
		}
		
		// the remaining checks run only when 6.22 found no errors
		if(errIdList.isEmpty()){
		// Part 6.3
		if (option.isTargetSection("6.3.1"))	checkEM_6_3_1(instance);
		if (option.isTargetSection("6.3.2"))	checkEM_6_3_2(instance);
		// The HTML-based checks, 6.3.3 here and 6.5.34 below, also depend on ifCheckHTML. With the
		// field at its initial true value, they run whenever they are targeted.
		if (ifCheckHTML && option.isTargetSection("6.3.3"))	checkEM_6_3_3(instance);
		if (option.isTargetSection("6.3.4"))	checkEM_6_3_4(instance);
		if (option.isTargetSection("6.3.5"))	checkEM_6_3_5(instance);
		if (option.isTargetSection("6.3.6"))	checkEM_6_3_6(instance);
		if (option.isTargetSection("6.3.7"))	checkEM_6_3_7(instance);
		if (option.isTargetSection("6.3.8"))	checkEM_6_3_8(instance);
		if (option.isTargetSection("6.3.9"))	checkEM_6_3_9(instance);
		if (option.isTargetSection("6.3.10"))	checkEM_6_3_10(instance);
		if (option.isTargetSection("6.3.11"))	checkEM_6_3_11(instance);

		// Part 6.4
		if (option.isTargetSection("6.4.1"))	checkEM_6_4_1(instance);
		if (option.isTargetSection("6.4.2"))	checkEM_6_4_2(instance);
		if (option.isTargetSection("6.4.3"))	checkEM_6_4_3(instance);
		if (option.isTargetSection("6.4.4"))	checkEM_6_4_4(instance);

		// Part 6.5
		if (option.isTargetSection("6.5.1")) {
			checkEM_6_5_1(instance);
		}
		if (option.isTargetSection("6.5.2"))				checkEM_6_5_2(instance);
		
		if (option.isTargetSection("6.5.3"))				checkEM_6_5_3(instance);
		if (option.isTargetSection("6.5.4"))				checkEM_6_5_4(instance);
		if (option.isTargetSection("6.5.5"))				checkEM_6_5_5(instance);
		if (option.isTargetSection("6.5.6"))				checkEM_6_5_6(instance);
		if (option.isTargetSection("6.5.7"))				checkEM_6_5_7(instance);
		if (option.isTargetSection("6.5.8"))				checkEM_6_5_8(instance);
		if (option.isTargetSection("6.5.9"))				checkEM_6_5_9(instance);
		if (option.isTargetSection("6.5.11"))				checkEM_6_5_11(instance);
		if (option.isTargetSection("6.5.12"))				checkEM_6_5_12(instance);
		if (option.isTargetSection("6.5.13"))				checkEM_6_5_13(instance);
		if (option.isTargetSection("6.5.14"))				checkEM_6_5_14(instance);
		// The combined checks are called even when none of their sections is targeted. Each
		// receives its own enable flags and decides itself what to report.
		checkEM_6_5_15__16(instance,option.isTargetSection("6.5.15"),option.isTargetSection("6.5.16"));
		if (option.isTargetSection("6.5.17"))				checkEM_6_5_17(instance);
		if (option.isTargetSection("6.5.18"))				checkEM_6_5_18(instance);
		if (option.isTargetSection("6.5.19"))				checkEM_6_5_19(instance);
		if (option.isTargetSection("6.5.20"))				checkEM_6_5_20(instance);
		if (option.isTargetSection("6.5.21"))				checkEM_6_5_21(instance);
		if (option.isTargetSection("6.5.22"))				checkEM_6_5_22(instance);
		if (option.isTargetSection("6.5.23"))				checkEM_6_5_23(instance);
		if (option.isTargetSection("6.5.24"))				checkEM_6_5_24(instance);
		if (option.isTargetSection("6.5.25"))				checkEM_6_5_25(instance);

		if (option.isTargetSection("6.5.26"))				checkEM_6_5_26(instance);
		// This runs ahead of 6.5.27 even though it is numbered later. The call order here is the
		// order the checks see the shared per-run state in.
		checkEM_6_5_28__31(instance,option.isTargetSection("6.5.28"),option.isTargetSection("6.5.29"),option.isTargetSection("6.5.30"),option.isTargetSection("6.5.31"));
		if (option.isTargetSection("6.5.27"))				checkEM_6_5_27(instance);

		if (option.isTargetSection("6.5.32"))				checkEM_6_5_32(instance);
		if (option.isTargetSection("6.5.33"))				checkEM_6_5_33(instance);
		if (ifCheckHTML && option.isTargetSection("6.5.34"))	checkEM_6_5_34(instance);
		if (option.isTargetSection("6.5.35"))				checkEM_6_5_35(instance);
		if (option.isTargetSection("6.5.36"))				checkEM_6_5_36(instance);
		if (option.isTargetSection("6.5.37"))				checkEM_6_5_37(instance);
		if (option.isTargetSection("6.5.38"))				checkEM_6_5_38(instance);
		if (option.isTargetSection("6.5.39"))				checkEM_6_5_39(instance);

		// Part 6.6
		if (option.isTargetSection("6.6.1"))	checkEM_6_6_1(instance);
		if (option.isTargetSection("6.6.2"))	checkEM_6_6_2(instance);
		if (option.isTargetSection("6.6.3"))	checkEM_6_6_3(instance);
		if (option.isTargetSection("6.6.4"))	checkEM_6_6_4(instance);
		if (option.isTargetSection("6.6.5"))	checkEM_6_6_5(instance);
		if (option.isTargetSection("6.6.6"))	checkEM_6_6_6(instance);
		if (option.isTargetSection("6.6.7"))		checkEM_6_6_7(instance);
		if (option.isTargetSection("6.6.8"))		checkEM_6_6_8(instance);
		if (option.isTargetSection("6.6.9"))		checkEM_6_6_9(instance);
		if (option.isTargetSection("6.6.10"))		checkEM_6_6_10(instance);
		if (option.isTargetSection("6.6.11"))		checkEM_6_6_11(instance);
		if (option.isTargetSection("6.6.12"))		checkEM_6_6_12(instance);
		if (option.isTargetSection("6.6.13"))		checkEM_6_6_13(instance);
		if (option.isTargetSection("6.6.14"))		checkEM_6_6_14(instance);
		if (option.isTargetSection("6.6.15"))		checkEM_6_6_15(instance);
		if (option.isTargetSection("6.6.16"))		checkEM_6_6_16(instance);
		if (option.isTargetSection("6.6.17"))		checkEM_6_6_17(instance);
		if (option.isTargetSection("6.6.18"))		checkEM_6_6_18(instance);
		if (option.isTargetSection("6.6.19"))		checkEM_6_6_19(instance);
		if (option.isTargetSection("6.6.20"))		checkEM_6_6_20(instance);
		if (option.isTargetSection("6.6.21"))		checkEM_6_6_21(instance);
		if (option.isTargetSection("6.6.22"))		checkEM_6_6_22(instance);
		if (option.isTargetSection("6.6.23"))		checkEM_6_6_23(instance);
		if (option.isTargetSection("6.6.24"))		checkEM_6_6_24(instance);
		if (option.isTargetSection("6.6.25"))		checkEM_6_6_25(instance);
		if (option.isTargetSection("6.6.26"))		checkEM_6_6_26(instance);
		if (option.isTargetSection("6.6.27"))		checkEM_6_6_27(instance);
		if (option.isTargetSection("6.6.28"))		checkEM_6_6_28(instance);
		if (option.isTargetSection("6.6.29"))		checkEM_6_6_29(instance);
		if (option.isTargetSection("6.6.30"))		checkEM_6_6_30(instance);
		if (option.isTargetSection("6.6.31"))		checkEM_6_6_31(instance);
		if (option.isTargetSection("6.6.32"))		checkEM_6_6_32(instance);
		if (option.isTargetSection("6.6.33"))		checkEM_6_6_33(instance);
		if (option.isTargetSection("6.6.34"))		checkEM_6_6_34(instance);
		if (option.isTargetSection("6.6.35"))		checkEM_6_6_35(instance);
		if (option.isTargetSection("6.6.36"))		checkEM_6_6_36(instance);
		if (option.isTargetSection("6.6.37"))		checkEM_6_6_37(instance);
		if (option.isTargetSection("6.6.38"))		checkEM_6_6_38(instance);
		if (option.isTargetSection("6.6.39"))		checkEM_6_6_39(instance);
		if (option.isTargetSection("6.6.40"))		checkEM_6_6_40(instance);

		// Part 6.7
		if (option.isTargetSection("6.7.1"))	checkEM_6_7_1(instance);
		if (option.isTargetSection("6.7.2"))	checkEM_6_7_2(instance);
		if (option.isTargetSection("6.7.3"))	checkEM_6_7_3(instance);
		// One pass covers these 6.7 sections as well as 6.8.5, 6.8.11 and 6.11.5. The flags are
		// positional, so their order must match the parameter list exactly.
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
				option.isTargetSection("6.8.5"),	option.isTargetSection("6.8.11"),
				option.isTargetSection("6.11.5")
				);
		if (option.isTargetSection("6.7.5"))		checkEM_6_7_5(instance);
		if (option.isTargetSection("6.7.6"))		checkEM_6_7_6(instance);
		checkEM_6_7_10_14(instance,option.isTargetSection("6.7.10"),option.isTargetSection("6.7.14"));
		// The 6.7.31 and 6.7.32 checks take no instance. Anything they read comes from fields set
		// for this run, so they must stay before the reset at the end of this method.
		if (option.isTargetSection("6.7.31"))		checkEM_6_7_31();
		if (option.isTargetSection("6.7.32"))		checkEM_6_7_32();

		// Part 6.8
		if (option.isTargetSection("6.8.1"))	checkEM_6_8_1(instance);
		if (option.isTargetSection("6.8.2"))	checkEM_6_8_2(instance);
		if (option.isTargetSection("6.8.3"))	checkEM_6_8_3(instance);
		if (option.isTargetSection("6.8.4"))	checkEM_6_8_4(instance);
		// 6.8.5, 11 are processed in checkEM_6_7_*
		if (option.isTargetSection("6.8.6"))	checkEM_6_8_6(instance);
		if (option.isTargetSection("6.8.7"))	checkEM_6_8_7(instance);
		if (option.isTargetSection("6.8.8"))	checkEM_6_8_8(instance);
		if (option.isTargetSection("6.8.9"))	checkEM_6_8_9(instance);
		if (option.isTargetSection("6.8.10"))	checkEM_6_8_10(instance);
		if (option.isTargetSection("6.8.12"))	checkEM_6_8_12(instance);
		if (option.isTargetSection("6.8.13"))	checkEM_6_8_13(instance);
		if (option.isTargetSection("6.8.14"))	checkEM_6_8_14(instance);
		if (option.isTargetSection("6.8.15"))	checkEM_6_8_15(instance);
		if (option.isTargetSection("6.8.16"))	checkEM_6_8_16(instance);
		if (option.isTargetSection("6.8.17"))	checkEM_6_8_17(instance);
		if (option.isTargetSection("6.8.18"))	checkEM_6_8_18(instance);
		if (option.isTargetSection("6.8.19"))	checkEM_6_8_19(instance);
		if (option.isTargetSection("6.8.20"))	checkEM_6_8_20(instance);
		if (option.isTargetSection("6.8.21"))	checkEM_6_8_21(instance);
		if (option.isTargetSection("6.8.22"))	checkEM_6_8_22(instance);
		if (option.isTargetSection("6.8.23"))	checkEM_6_8_23(instance);
		// Part 6.9
		if (option.isTargetSection("6.9.1"))				checkEM_6_9_1(instance);
		if (option.isTargetSection("6.9.2"))				checkEM_6_9_2(instance);
		if (option.isTargetSection("6.9.3"))				checkEM_6_9_3(instance);
		// Covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1 in one call. The eight
		// flags are positional.
		checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
				option.isTargetSection("6.9.4"),
				option.isTargetSection("6.9.5"),
				option.isTargetSection("6.9.6"),
				option.isTargetSection("6.9.9"),
				option.isTargetSection("6.12.1"),
				option.isTargetSection("6.14.1"),	option.isTargetSection("6.14.2"),	option.isTargetSection("6.16.1")  );
			if (option.isTargetSection("6.9.7"))				checkEM_6_9_7(instance);
			if (option.isTargetSection("6.9.8"))				checkEM_6_9_8(instance);

		// Part 6.10
		checkEM_6_10_1__4(instance,option.isTargetSection("6.10.1"),option.isTargetSection("6.10.2"),option.isTargetSection("6.10.3"),option.isTargetSection("6.10.4"));
		if (option.isTargetSection("6.10.5"))				checkEM_6_10_5(instance);
		checkEM_6_10_6__8(instance,option.isTargetSection("6.10.6"),option.isTargetSection("6.10.7"),option.isTargetSection("6.10.8"));
		if (option.isTargetSection("6.10.9"))				checkEM_6_10_9(instance);

		// Part 6.11
		if (option.isTargetSection("6.11.1"))	checkEM_6_11_1(instance);
		if (option.isTargetSection("6.11.2"))	checkEM_6_11_2(instance);
		if (option.isTargetSection("6.11.3"))	checkEM_6_11_3(instance);
		if (option.isTargetSection("6.11.4"))	checkEM_6_11_4(instance);
		// EM6.11.5 is processed in checkEM_6_7_*
		if (option.isTargetSection("6.11.6"))				checkEM_6_11_6(instance);
		if (option.isTargetSection("6.11.7"))				checkEM_6_11_7(instance);
		if (option.isTargetSection("6.11.8"))				checkEM_6_11_8(instance);
		if (option.isTargetSection("6.11.9"))				checkEM_6_11_9(instance);

		// Part 6.12
		// EM6.12.1 is processed in checkEM_6_9_*
		if (option.isTargetSection("6.12.2"))	checkEM_6_12_2(instance);
		if (option.isTargetSection("6.12.3"))	checkEM_6_12_3(instance);
		if (option.isTargetSection("6.12.4"))	checkEM_6_12_4(instance);
		if (option.isTargetSection("6.12.5"))	checkEM_6_12_5(instance);
		if (option.isTargetSection("6.12.6"))				checkEM_6_12_6(instance);
		if (option.isTargetSection("6.12.7"))				checkEM_6_12_7(instance);
		if (option.isTargetSection("6.12.8"))				checkEM_6_12_8(instance);
		if (option.isTargetSection("6.12.9"))				checkEM_6_12_9(instance);

		// Part 6.13
		if (option.isTargetSection("6.13.1"))	checkEM_6_13_1(instance);
		if (option.isTargetSection("6.13.2"))	checkEM_6_13_2(instance);
		if (option.isTargetSection("6.13.3"))	checkEM_6_13_3(instance);
		if (option.isTargetSection("6.13.4"))	checkEM_6_13_4(instance);


		// Part 6.14
		// EM6.14.1 and 6.14.2 are processed in checkEM_6_9_*()
		if (option.isTargetSection("6.14.3"))				checkEM_6_14_3(instance);
		// Unlike most combined checks, this one is skipped entirely when neither of its sections
		// is targeted.
		if (option.isTargetSection("6.14.4") || option.isTargetSection("6.14.5"))
			checkEM_6_14_4__5(instance,option.isTargetSection("6.14.4"),option.isTargetSection("6.14.5"));

		// Part 6.15
		if (option.isTargetSection("6.15.1"))				checkEM_6_15_1(instance);
		if (option.isTargetSection("6.15.2"))				checkEM_6_15_2(instance);
		if (option.isTargetSection("6.15.3"))				checkEM_6_15_3(instance);
		if (option.isTargetSection("6.15.4"))				checkEM_6_15_4(instance);

		// Part 6.16
		// EM6.16.1 is processed in checkEM_6_9_*
		if (option.isTargetSection("6.16.3"))	checkEM_6_16_3(instance);
		if (option.isTargetSection("6.16.4"))	checkEM_6_16_4(instance);
		if (option.isTargetSection("6.16.5"))	checkEM_6_16_5(instance);
		if (option.isTargetSection("6.16.6"))	checkEM_6_16_6(instance);
		if (option.isTargetSection("6.16.7"))	checkEM_6_16_7(instance);
		if (option.isTargetSection("6.16.8"))	checkEM_6_16_8(instance);
		if (option.isTargetSection("6.16.9"))	checkEM_6_16_9(instance);

		// Part 6.17
		if (option.isTargetSection("6.17.1"))	checkEM_6_17_1(instance);

		// Part 6.18
		if (option.isTargetSection("6.18.1"))				checkEM_6_18_1(instance);
		if (option.isTargetSection("6.18.2"))				checkEM_6_18_2(instance);

		// Part 6.19
		if (option.isTargetSection("6.19.1"))				checkEM_6_19_1(instance);

		// Part 6.26
		if (option.isTargetSection("6.26.4") || option.isTargetSection("6.26.5") ||
				option.isTargetSection("6.26.6") || option.isTargetSection("6.26.7") ||
				option.isTargetSection("6.26.8") || option.isTargetSection("6.26.9")) {
			// This call is guarded by the same six sections it is given as flags, so at least one
			// flag is true whenever it runs.
			checkEM_6_26_4__5__6__7__8__9(instance,
					option.isTargetSection("6.26.4"),option.isTargetSection("6.26.5"),
					option.isTargetSection("6.26.6"),option.isTargetSection("6.26.7"),
					option.isTargetSection("6.26.8"),option.isTargetSection("6.26.9"));
		}
		}
		// The reset happens whether or not 6.22 blocked the other checks. This keeps the next
		// validate call from seeing the previous instance's data.
		domValidator.clearCache();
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
		// Chained assignment nulls all three relation filters at once. The next line does the same
		// for the resource filters.
		relDoNothingFilter = relResolvingFilter = relResolvingOrderingFilter = null;
		resDoNothingFilter = resResolvingFilter = resResolvingOrderingFilter = null;
		requiredContext = null;
		dimInstance = null;
		// dimWarningList is cleared rather than nulled. It is created once at construction and
		// reused across calls, so nulling it would leave no list for the next run.
		dimWarningList.clear();
	}



    //5.2.5.0
    private boolean checkEM_5_2_5_0(final Document doc) {
        // Check the root element, the standard namespace prefixes and the presence of inline XBRL elements
        boolean valid = true;

        // The root is the first element child of the document, so a doctype, comments or
        // processing instructions before it are skipped.
        final NodeList children = doc.getChildNodes();
        Element root1 = null;
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    root1 = (Element)children.item(i);
                    break;
                }
            }
        }
        
        // A document with no element returns false without reporting anything.
        if (root1 == null) {
            return false;
        }
        
        String ns = root1.getNamespaceURI();
        String lName = root1.getLocalName();
        // Both the local name and the namespace must match, so an html root in another namespace
        // fails here.
        if ((!"html".equals(lName)) || (!"http://www.w3.org/1999/xhtml".equals(ns))) {
        	if (ns == null) {
        		ns = "";
        	} 
        	if (lName == null) {
        		lName = "";
        	}
            // Nulls are replaced so the message receives empty strings.
            this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {lName,ns}), new Object[] {root1}, 1);
            valid = false;
        } else {
        	if ("html".equals(lName)) {
        		root1.getPrefix();
        		// xhtml must be the default namespace; any prefix on html is an error.
        		if (root1.getPrefix() != null) {
                    this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
                    	MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"), new Object[] {root1}, 1);
                    valid = false;
        		}
        		if (root1.hasAttributes()) {
        			final NamedNodeMap nmap = root1.getAttributes();
        			for (int i = 0 ; i < nmap.getLength() ; i++){
        				Node att = nmap.item(i);
        				// For a declaration such as xmlns:ix="...", the attribute's local name is
        				// the prefix and its value is the namespace URI. This checks that each
        				// standard namespace declared on the root is bound to its standard prefix;
        				// declarations on other elements are not checked. lName and ns are reused
        				// here and no longer hold the root's names.
        				lName = att.getLocalName();
        				ns = att.getNodeValue();
        				if ("http://www.xbrl.org/2013/inlineXBRL".equals(ns)) {
        					if (!"ix".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		                    MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(ns)) {
        					if (!"ixt".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		                    MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(ns)) {
        					if (!"ixt-sec".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		        			MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				}
        			}
        		}
        	}
        	// This is checked only when the root is a valid xhtml html element. "*" matches any
        	// local name, so any element in the inline XBRL namespace counts.
        	final NodeList ixNodes = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*"); 	
        	if ((ixNodes == null) || (ixNodes.getLength() < 1)) {
                this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
                		MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"), new Object[] {doc}, 1);
                valid = false;    		
        	}
        }
        return valid;
    }


    //5.2.5.3
    private boolean checkEM_5_2_5_3(final Document doc) {
        boolean valid = true;
        
        final NodeList metas = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
        if (metas.getLength() > 0) {
        	int use = metas.getLength();
            for (int i = 0; i < use; i++) {
                final Element e = (Element) metas.item(i);
                final String content = e.getAttribute("content");
                boolean isOK = true;
                e.getAttribute("http-equiv");
                // A meta passes if its content contains "text/html" anywhere, case-sensitively. A
                // missing content attribute reads as "" and fails. Every failing meta is reported.
                if (!content.contains("text/html")) {
                    isOK = false;
                }
                if (!isOK) {
                    valid = false;
                    this.reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.", 
                    		MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"), new Object[] {e}, 1);
                }
            }
        } else {
            // Having no meta element at all is also an error, reported with no location.
            valid = false;
            this.reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"), null, 1);
        }
        return valid;
    }


    //5.2.5.7
    private boolean checkEM_5_2_5_7(final Document doc) {
        boolean valid = true;
        final NodeList tables = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
        
        Element err = null;
        if (tables.getLength() > 1) {
            // Index 0 is skipped on purpose. The list is in document order and a table's ancestors
            // come before it, so the first table can never sit inside another. The scan runs from
            // the last table backwards and stops at the first nested one it finds, which is the
            // only one reported.
            for (int i = tables.getLength()-1; i > 0; i--) {
                err = (Element) tables.item(i);
                Node parent = err.getParentNode();
                while ((parent != null) && !parent.getLocalName().equals("html")) {
                    if (parent.getLocalName().equals("table")) {
                        valid = false;
                        break;
                    }
                    parent = parent.getParentNode();
                }
                if (!valid) {
                    break;
                }
            }
        }
        if (!valid) {
            this.reportError("5.2.5.7", "No nested TABLE tags.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"), new Object[] {err}, 1);
        }
        return valid;
    }


    //5.2.5.8
    private boolean checkEM_5_2_5_8(final Document doc) {
        boolean valid = true;
        
        final NodeList anchors = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
        if(anchors != null) {
        	for(int i = 0, limit = anchors.getLength(); i < limit; i++) {
        		final Node anchor = anchors.item(i);
        		final String href = anchor.getAttributes().getNamedItem("href") != null ? anchor.getAttributes().getNamedItem("href").getNodeValue() : null;
        		// Only anchors without href are restricted.
        		if(href != null) {
        			continue;
        		}
                Node parent = anchor.getParentNode();
                while ((parent != null) && !parent.getLocalName().equals("html")) {
                	final String lName = parent.getLocalName();
                	// div and body ancestors are passed over. The first other ancestor below html
                	// ends the walk with a single report for this anchor.
                	if("div".equals(lName) || "body".equals(lName)) {
                		parent = parent.getParentNode();
                	} else {
                		valid = false;
                		final String parentName = parent.getNodeName();
                        this.reportError("5.2.5.8", "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.", 
                        		MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[] {parentName}), new Object[] {parent}, 2);
                		break;
                	}
                }
        	}
        }
        return valid;
    }


    //5.2.5.11
    private boolean checkEM_5_2_5_11(final Document doc) {
		boolean valid = true;

		final NodeList tuples = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		// Any tuple or fraction breaks the rule. Each kind is reported once, located at the whole
		// list.
		if((tuples != null) && (tuples.getLength() > 0)) {
			valid = false;
            this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"), new Object[] {tuples}, 1);
		}

		final NodeList fractions = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if((fractions != null) && (fractions.getLength() > 0)) {
			valid = false;
            this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"), new Object[] {fractions}, 1);
		}

		return valid;
	}


    //5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
    private boolean checkEM_5_2_5_5__6__9__11__13(final Document doc) {
		return this.traversalForCheckEM_5_2_5_5__6__9__11__13(doc.getChildNodes());
	}


    /**
     * Recursive walk over element nodes only, so recursion depth follows the document's nesting. A
     * failure anywhere in a subtree makes the result false, but the walk continues so every
     * violation is reported. Each sub-rule runs only when its section is selected.
     */
    private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(final NodeList children) {
		if(children == null) {
			return true;
		}

		boolean valid = true;
		for(int i = 0 ; i < children.getLength() ; i++) {
			final Node node = children.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				final String lName = node.getLocalName();
				//[5.2.5.5]
				if(this.getValidationOption().isTargetSection("5.2.5.5")) {
					// Matched by local name alone, in any namespace.
					if(lName.equals("dd") || lName.equals("cite")) {
						valid = false;
						this.reportError("5.2.5.5", "The error is detected during schema validation of Inline XBRL.", 
								MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[] {lName}), new Object[] {node}, 1);						
					}
				}
				//[5.2.5.6]
				if(this.getValidationOption().isTargetSection("5.2.5.6")) {
					if(tagsDisallowed.contains(lName)) {
						valid = false;
						this.reportError("5.2.5.6", "HTML tags that are not allowed in Inline XBRL Documents.", 
								MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[] {lName}), new Object[] {node}, 1);
					}
				}

				final NamedNodeMap attrs = node.getAttributes();
				if(attrs != null) {
					//[5.2.5.11]
	                if(this.getValidationOption().isTargetSection("5.2.5.11")) {
	                	// Looked up by qualified name, so only the literal "xml:base" is found.
	                	final Node xmlBase = attrs.getNamedItem("xml:base");
	                	if(xmlBase != null) {
	                		valid = false;
	                		final String nName = node.getNodeName();
	                		final String value = xmlBase.getNodeValue();
	                		this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
	        		        		MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[] {nName,value}), new Object[] {node}, 1);
	                	}
	                	final Node target = attrs.getNamedItem("target");
	                	final String nsuri = node.getNamespaceURI();
	                	// target is disallowed only on elements in the inline XBRL namespace.
	                	if((target != null) && (nsuri != null) && nsuri.equals("http://www.xbrl.org/2013/inlineXBRL")) {
	                		valid = false;
	                		final String nName = node.getNodeName();
	                		final String value = target.getNodeValue();
	                		this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
	        		        		MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[] {nName,value}), new Object[] {node}, 1);
	                	}
	                }
	                //[5.2.5.9]
	                if(this.getValidationOption().isTargetSection("5.2.5.9")) {
	                	final Node rel = attrs.getNamedItem("rel");
	                	if(rel != null) {
	                		final String nodelName = node.getLocalName();
	                		// rel and rev are allowed only on elements whose local name is a, in
	                		// any namespace.
	                		if(!nodelName.equals("a")) {
	                			valid = false;
	                			this.reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.", 
	            						MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rel", node.getNodeName()}), new Object[] {node}, 1);
	                		}
	                	}

	                	final Node rev = attrs.getNamedItem("rev");
	                	if(rev != null) {
	                		final String nodelName = node.getLocalName();
	                		if(!nodelName.equals("a")) {
	                			valid = false;
	                			this.reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.", 
	            						MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rev", node.getNodeName()}), new Object[] {node}, 1);
	                		}
	                	}
	                }
				}
				//[5.2.5.13]
				final Element e = (Element) node;
				if(this.getValidationOption().isTargetSection("5.2.5.13")) {
					// Checked on every element, not just the root.
					if(e.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
						valid = false;
						this.reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".", 
								MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"), new Object[] {e}, 2);
					}
				}
				// Failures in descendants propagate up through this result.
				if(!this.traversalForCheckEM_5_2_5_5__6__9__11__13(node.getChildNodes())) {
					valid = false;
				}
			}
		}

		return valid;
	}


    //5.2.5.10
    private boolean checkEM_5_2_5_10(final Source source, final Document doc) {
		boolean valid = true;

		{
			boolean isOK = true;
			final NodeList imgs = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
			Element errElement = null;
			String href = null;
			if(imgs != null) {
				for(int i = 0, limit = imgs.getLength() ; i < limit ; i++) {
					errElement = (Element) imgs.item(i);
					// getAttribute returns "" when src is absent, so such an image fails the
					// extension test and is reported with an empty value. Any "/" also fails, so
					// each src must be a plain file name ending in .jpeg, .jpg or .gif, compared
					// after lower-casing. Only the first failing image is reported.
					href = errElement.getAttribute("src").toLowerCase();
					if(href.contains("/")) {
						isOK = false;
						break;
					} else if(href.endsWith(".jpeg") || href.endsWith(".jpg") || href.endsWith(".gif")) {
						;
					} else {
						isOK = false;
						break;
					}
				}
			}
			if(!isOK) {
				valid = false;
				this.reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents", 
						MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[] {href}), new Object[] {errElement}, 1);					
			}
		}
		
		{
			final NodeList links = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
			if(links != null) {
				for(int i = 0, limit = links.getLength(); i < limit; i++) {
					Element errElement = (Element) links.item(i);
					String href = "";
					String docbase;
					// The document's system id is the base for resolving hrefs. "." is used when
					// it is null or cannot be read.
					try {
						docbase = source.getSystemId();
					} catch (Exception e) {
						docbase = ".";
					}
					if(docbase == null) {
						docbase = ".";
					}
					final Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr2(docbase, errElement);
					if((attrs != null) && attrs.length > 0) {
						valid = false;
						// Each offending attribute gets its own report, and all are located at the
						// link element.
						for(Attr attr : attrs) {
							this.reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents", 
									MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[] {attr.getNodeValue()}), new Object[] {errElement}, 1);
						}
					}
				}
			}
		}

		return valid;
	}


    //5.2.5.14
    private boolean checkEM_5_2_5_14(final Document doc, final Instance instance) {
		boolean valid = true;

		// Collect the facts inside ix:hidden elements
		final Map cash1 = new HashMap();
		final Map cash2 = new HashMap();
		final Map cash3 = new HashMap();
		final Map cash4 = new HashMap();
		
		final String deiPrefix = this.getDeiPrefix(instance) + ":";
		final NodeList hiddens = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if(hiddens != null) {
			for(int i = 0, numi = hiddens.getLength(); i < numi; i++) {
				final Node node = hiddens.item(i);
				final Element hidden = (Element) node;
				String[] factTags = {"nonFraction", "nonNumeric"};
				for(String tag : factTags) {
					final NodeList children = hidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", tag);
					Element e = null;
					for(int j = 0, numj = children.getLength(); j < numj; j++) {
						e = (Element) children.item(j);
						final String id = e.getAttributeNS(null, "id").trim();
						final String name = e.getAttributeNS(null, "name").trim();
						final String nil = e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();
						// deiPrefix is the dei prefix plus a colon. If no dei schema is found it
						// is just ":", no fact name matches, and no fact is treated as dei.
						if(name.startsWith(deiPrefix)) {
							// Hidden dei facts are exempt from the reference rules. Only those
							// with an id are kept; a dei fact without an id is ignored.
							if(id != null && id.length() > 0) {
								cash1.put(id, e);
							}
						} else {
							if("true".equals(nil)) {
								if(id != null && id.length() > 0) {
									cash2.put(id, e);
								} else {
									// A fact without an id is keyed by a made-up string so it is
									// still kept. References are matched by id, so this entry
									// stays in the map and is reported below as unreferenced.
									cash2.put("NoId"+e.toString(), e);
								}
							} else {
								// A non-nil fact that could be shown through a transformation must
								// not be hidden, so it is reported here whether or not anything
								// references it. It is kept only so that a reference to its id is
								// not also reported as not found.
								if(this.isEligibleForTransformation(e, instance)) {
									if(id != null && id.length() > 0) {
										cash4.put(id, e);
									}
									valid = false;
									this.reportError("5.2.5.14", "Hidden element restriction.", 
											MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform", new String[] {name, e.getAttribute("contextRef")}), new Object[] {e}, 2);
								} else {
									if(id != null && id.length() > 0) {
										cash3.put(id, e);
									} else {
										cash3.put("NoId"+e.toString(), e);
									}									
								}
							}
						}
					}
				}
			}
		}

		// refs maps each referenced id to the list of nodes that refer to it. elems maps an id to
		// the element whose name and contextRef appear in messages.
		final NodeList children = doc.getChildNodes();
		final HashMap refs = new HashMap();
		final HashMap elems = new HashMap();
		this.getSecIxHiddenReferenceElemetsWithIdMap(children, refs, elems);

		final String[] refIds = (String[])refs.keySet().toArray(new String[] {});
		new ArrayList();
		for(String refid : refIds) {
			final List nodes = (List) refs.get(refid);
			// An id referenced more than once is reported, but matching below still runs, so the
			// fact counts as referenced.
			if(nodes.size() > 1) {
				valid = false;
				final Element erroElement = (Element) elems.get(refid);
				String name = "";
				String contextRef = "";
				if(erroElement != null) {
					name = erroElement.getAttribute("name");
					contextRef = erroElement.getAttribute("contextRef");
				}
				this.reportError("5.2.5.14", "Hidden element restriction.", 
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences", new String[] {name, contextRef}), new Object[] {nodes}, 2);
			}
			// Referenced dei and transformable facts are left in place, while referenced nil and
			// other facts are removed. After this loop, cash2 and cash3 hold only facts that
			// nothing references.
			if(cash1.containsKey(refid) || cash4.containsKey(refid)) {
				continue;
			} else {
				if(cash2.containsKey(refid)) {
					cash2.remove(refid);
				} else if(cash3.containsKey(refid)) {
					cash3.remove(refid);
				} else {
					// The reference names an id that matches no hidden fact at all.
					valid = false;
					if(nodes.size() >= 1) {
						reportError("5.2.5.14", "Hidden element restriction.", 
							MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound", new String[] {refid}), new Object[] {nodes}, 1);
					}
				}
			}
		}
		
		// This must run after the matching loop, which removes every referenced entry.
		if(cash2.size() > 0) {
			valid = false;
			final String[] idsnil = (String[])cash2.keySet().toArray(new String[] {});
			for(int i = 0 , max = idsnil.length ; i < max ; i++) {
				final Element e = (Element) cash2.get(idsnil[i]);
				final String name = e.getAttribute("name");
				final String contextRef = e.getAttribute("contextRef");
				reportError("5.2.5.14", "Hidden element restriction.", 
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced", new String[] {name, contextRef}), new Object[] {cash2.get(idsnil[i])}, 2);
			}
		}
		
		if(cash3.size() > 0) {
			valid = false;
			final String[] idsnaiqnr = (String[])cash3.keySet().toArray(new String[] {});
			for(int i = 0 , max = idsnaiqnr.length ; i < max ; i++) {
				final Element e = (Element) cash3.get(idsnaiqnr[i]);
				final String name = e.getAttribute("name");
				final String contextRef = e.getAttribute("contextRef");
				reportError("5.2.5.14", "Hidden element restriction.", 
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced", new String[] {name, contextRef}), new Object[] {cash3.get(idsnaiqnr[i])}, 2);
			}
		}
		
		return valid;
	}


	/**
	 * Returns the prefix of the dei target namespace; if several schemas match, the last one wins.
	 * As a side effect, stores that namespace in usDeiURI. Returns "" when none matches.
	 */
	private String getDeiPrefix(final Instance instance) {
		String out = "";
		final XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		for(int i = 0, limit = schemas.size(); i < limit; i ++) {
			final XMLSchema aSchema = (XMLSchema) schemas.get(i);
			final String tns = aSchema.getTargetNamespace();
			if((tns != null) && this.isUsDeiURI(tns)) {
				this.usDeiURI = tns;
				out = aSchema.getNamespacePrefix(tns);
			}
		}
		return out;
	}


	/*
	 * Get hidden elements map and idMap
	 * 
	 */
	private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodeList, HashMap<String, List<Element>> hiddenElementsMap, HashMap<String, Element> idMap) {
		// Walks every descendant depth first and fills both maps in place. Non-element nodes are
		// skipped together with their children.
		if (nodeList == null) {
			return;
		}
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String id = ((Element) node).getAttribute("id");
			if (id != null && id.length() > 0) {
				// A later element with the same id replaces the earlier one, so the map keeps the
				// last occurrence in document order.
				idMap.put(id, (Element)node);
			}
			
			String style = ((Element) node).getAttribute("style");
			// Only styles that mention -sec-ix-hidden are split on semicolons. For "display:none;
			// -sec-ix-hidden: fact1" the second declaration yields the key "fact1". Every colon in
			// that declaration is removed, and an element naming several keys is listed under each
			// of them.
			if (style != null && style.length() > 0 && style.contains("-sec-ix-hidden")) {
				String[] eachStyles = style.split(";");
				for(String eachStyle : eachStyles){
					eachStyle = eachStyle.trim();
					if (eachStyle.contains("-sec-ix-hidden")) {
						eachStyle = eachStyle.replace("-sec-ix-hidden", "").replace(":", "").trim();
						List list = hiddenElementsMap.get(eachStyle);
						if (list == null) {
							list = new ArrayList<Element>();
							hiddenElementsMap.put(eachStyle, list);
						}
						list.add((Element)node);
					}
				}
			}
			NodeList childNodes = node.getChildNodes();
			if(childNodes != null){
				// Recursion depth follows the nesting depth of the document.
				getSecIxHiddenReferenceElemetsWithIdMap(childNodes, hiddenElementsMap, idMap);
			}
		}

	}

	
	/**
	 * Returns false only when the named concept is declared with one of the listed item types. A
	 * missing name, an unresolved prefix or an undeclared concept all leave it true.
	 */
	private boolean isEligibleForTransformation(Element element, Instance instance) {
		boolean result = true;
		String qname = element.getAttributeNS(null, "name");
		String namespaceURI = "";
		String localName = "";
		// "ns:Concept" splits into prefix "ns" and local name "Concept"; with more than one colon,
		// parts after the second are ignored. A name without a colon is looked up in the empty
		// namespace.
		String[] split = qname.split(":");
		if (split.length > 1) {
			String prefix = split[0].trim();
			namespaceURI = getNamespaceByPrefix(instance, prefix);
			localName = split[1].trim();
		} else {
			localName = split[0].trim();
		}
		if (localName.length() == 0) {
			// getAttributeNS yields an empty string when the attribute is absent, which lands
			// here.
			return true;
		}
		ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
		if (elementDecl != null) {
			String typeLocalName = elementDecl.getTypeLocalName();
			if ("anyURIItemType".equals(typeLocalName)
					|| "base64BinaryItemType".equals(typeLocalName) || "hexBinaryItemType".equals(typeLocalName)
					|| "NOTATIONItemType".equals(typeLocalName) || "QNameItemType".equals(typeLocalName)
					|| "timeItemType".equals(typeLocalName) || "tokenItemType".equals(typeLocalName)
					|| "languageItemType".equals(typeLocalName)) {
				result = false;
			}
		}
		return result;
	}


	/**
	 * Returns the target namespace of the first schema whose own prefix for that namespace equals
	 * the given prefix, or "" when none does. Schemas without a target namespace are skipped.
	 */
	private String getNamespaceByPrefix(Instance instance, String prefix) {
		String namespaceURI = "";
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = allSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema next = (XMLSchema) allSchemas.get(i);
			String targetNamespace = next.getTargetNamespace();
			if (targetNamespace != null && prefix.equals(next.getNamespacePrefix(targetNamespace))) {
				namespaceURI = targetNamespace;
				break;
			}
		}
		return namespaceURI;
	}


	/**
	 * 6.3.1 Use EDGARLink Online Submission Templates 1, 2, and 3 to attach
	 * XBRL Document Types.
	 */
	private boolean checkEM_6_3_1(Instance instance) {
		// This rule is not checked against the document content. It is only reported and always
		// returns true, as are the other rules whose body only calls reportError.
		boolean result = true;
		String ruleName = "6.3.1";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName, "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				errorMessage, null, 3);
		return result;
	}


	/**
	 * 6.3.2 XBRL instance, schema, and linkbase documents must be attached to
	 * an EDGAR submission using the EX-100.* EX-101.* EX-99.SDR K.* or
	 * EX-99.SDR L.* DocumentTypes.
	 */
	private boolean checkEM_6_3_2(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.2";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName,
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
				errorMessage, null, 3);
		return result;
	}


	/**
	 * 6.3.3 XBRL document names must match
	 * {base}-{date}[_{suffix}].{extension}. The instance, the extension schemas
	 * and each kind of extension linkbase are checked against the name pattern
	 * of their type.
	 */
	private boolean checkEM_6_3_3(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.3";
		String errorDetail = null;

		String insBase = null;
		String insDate = null;
		// The base is a letter followed by letters, digits or underscores, and the hyphen and date
		// digits are optional. "abc-20230331.xml" gives base "abc" and date "20230331", and
		// "abc.xml" also matches with an empty date.
		String prefix = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		String insSuffix = prefix + "\\.xml";

		String strRBC = prefix + "\\.xsd";

		String calSuffix = prefix + "_cal\\.xml";

		String defSuffix = prefix + "_def\\.xml";

		String labSuffix = prefix + "_lab\\.xml";

		String preSuffix = prefix + "_pre\\.xml";

		String refSuffix = prefix + "_ref\\.xml";

		String instanceDocumentSystemId = instance.getSystemId();
		File f = new File(instanceDocumentSystemId);
		String instanceDocName = f.getName();
		boolean baseDateFormat = false;
		// insBase and insDate are still null at this point, so this block always runs and
		// baseDateFormat is always true. Every document is therefore checked against the patterns,
		// not against the exact names built below.
		if (insBase == null || insDate == null) {
			Pattern p = Pattern.compile(insSuffix);
			Matcher m = p.matcher(instanceDocName);
			// If the instance name does not match, insBase and insDate stay null and the derived
			// names start with "null-null".
			if (m.matches()) {
				insBase = m.group(1);
				insDate = m.group(2);
			}
			baseDateFormat = true;
		}
		// Example: base "abc" and date "20230331" give "abc-20230331.xml" here and
		// "abc-20230331_cal.xml" for the calculation linkbase.
		String insDocName = insBase + "-" + insDate + ".xml";
		String strRBCname = insBase + "-" + insDate + ".xsd";

		String calDocName = insBase + "-" + insDate + "_cal.xml";

		String defDocName = insBase + "-" + insDate + "_def.xml";

		String labDocName = insBase + "-" + insDate + "_lab.xml";

		String preDocName = insBase + "-" + insDate + "_pre.xml";

		String refDocName = insBase + "-" + insDate + "_ref.xml";

		if (baseDateFormat) {
			if (!instanceDocName.matches(insSuffix)) {
				reportError(
						ruleName,
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
								new String[] { URIUtils.getUnescapedSystemId(instanceDocName) }), new XBRLDocument[] { instance }, 1);
				result = false;
			}
		} else {
			if (!instanceDocName.equals(insDocName)) {
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_ins",
						new String[] { insDocName, URIUtils.getUnescapedSystemId(instanceDocName) });
				reportError(
						ruleName,
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						errorDetail, new XBRLDocument[] { instance }, 1);
				result = false;
			}
		}

		// Every extension schema is checked. Each mismatch is reported separately and the checks
		// go on, so result is false if any single document fails.
		int count = extensionSchemaList.size();
		for (int i = 0; i < count; i++) {
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			String schemaSystemId = schema.getSystemId();
			File f1 = new File(schemaSystemId);
			String schemaName = f1.getName();
			if (baseDateFormat) {
				if (!schemaName.matches(strRBC)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
									new String[] { URIUtils.getUnescapedSystemId(schemaName) }), new XBRLDocument[] { schema }, 1);
					result = false;
				}
			} else {
				if (!schemaName.equals(strRBCname)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_sch",
							new String[] { strRBCname, URIUtils.getUnescapedSystemId(schemaName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { schema }, 1);
					result = false;
				}
			}

		}

		// check calculation documents
		count = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(calSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(calDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_cal",
							new String[] { calDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check presentation documents
		count = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(preSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(preDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_pre",
							new String[] { preDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check definition documents
		count = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(defSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(defDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_def",
							new String[] { defDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check label documents
		count = extensionLabelLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(labSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(labDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_lab",
							new String[] { labDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check reference documents
		count = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(refSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(refDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_ref",
							new String[] { refDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		return result;
	}


	/**
	 * 6.3.4 An XBRL document must not contain HTML character name references
	 */
	private boolean checkEM_6_3_4(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.4";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
		reportError(ruleName, "An XBRL document must not contain HTML character name references.", errorMessage, null,
				3);
		return result;
	}


	/**
	 * 6.3.5 The ampersand character must begin a valid XML predefined entity or
	 * numeric character reference.
	 */
	private boolean checkEM_6_3_5(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.5";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
		reportError(ruleName, "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", errorMessage, null,
				3);
		return result;
	}


	/*
	 * 6.3.6 The URI content of the xlink:href attribute, the xsi:schemaLocation
	 * attribute, and the schemaLocation attribute must be relative and contain
	 * no forward slashes, or a recognized external location of a standard
	 * taxonomy schema file, or a "#" followed by a shorthand xpointer.
	 */
	private boolean checkEM_6_3_6(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.6";
		String errorMessage = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
		List allDocuments = new ArrayList<>();

		String errorDetail = null;
		try {
			allDocuments.add(instance);
			allDocuments.addAll(extensionSchemaList);
			allDocuments.addAll(extensionPresentationLinkbaseList);
			allDocuments.addAll(extensionCalculationLinkbaseList);
			allDocuments.addAll(extensionDefinitionLinkbaseList);
			allDocuments.addAll(extensionLabelLinkbaseList);
			allDocuments.addAll(extensionReferenceLinkbaseList);
			// Documents are handed over in a fixed order: instance, schemas, then presentation,
			// calculation, definition, label and reference linkbases.
			EDGARManualDOMValidator.InvalidLocationReference[] ilrs = domValidator.getInvalidLocationReference(allDocuments);
			for (EDGARManualDOMValidator.InvalidLocationReference ilr : ilrs) {
				String docSystemId = ilr.getDocument().getSystemId();
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_6", new String[] {
						URIUtils.getUnescapedSystemId(docSystemId), ilr.getElementName(), ilr.getAttributeName(),
						ilr.getValue() });
				reportError(ruleName, errorMessage, errorDetail, new Object[] { ilr.getDocument() }, 1);
			}
			// Passes only when no invalid reference is found. Each one found is reported against
			// its own document.
			result = ilrs.length == 0;
		} catch (IOException e) {
			errorDetail = e.getMessage();
			reportError(ruleName, errorMessage, errorDetail, null, 1);
			result = false;
		} catch (SAXException e) {
			errorDetail = e.getMessage();
			reportError(ruleName, errorMessage, errorDetail, null, 1);
			result = false;
		}
		return result;
	}


	/**
	 * 6.3.7 XBRL document names are case sensitive.
	 */
	private boolean checkEM_6_3_7(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.7";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
		reportError(ruleName, "XBRL document names are case sensitive. ", errorMessage, null,
				3);
		return result;
	}


	/**
	 * 6.3.8 A submission must contain exactly one EX-100.INS, EX-101.INS, or
	 * EX-99.SDR K.INS.
	 */
	private boolean checkEM_6_3_8(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.8";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName, "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
				errorMessage, null, 3);
		return result;
	}


	/**
	 * 6.3.9 Filers must use one of the taxonomies as specified on the SEC
	 * website as their standard taxonomy.
	 */
	private boolean checkEM_6_3_9(Instance instance) {
		// Starts false and passes only when at least one schema is listed in the ERXL and does not
		// belong to its "BASE" family.
		boolean result = false;
		// Without an ERXL the rule is skipped and treated as passing.
		if (erxl == null) {
			return true;
		}
		String ruleName = "6.3.9";

		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = allSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			if (erxl.containsSystemId(schema.getSystemId())) {
				if (!erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")){
					result = true;
					break;
				}
			}
		}

		if (!result) {
			reportError(ruleName,
					"Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
					MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}

		return result;
	}


	/**
	 * 6.3.10 A submission must contain at least one company extension schema
	 * EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.
	 * 
	 */
	private boolean checkEM_6_3_10(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.10";
		int countExtensionSchema = extensionSchemaList.size();
		// Fails only when there is no extension schema at all; any number above zero passes.
		if (countExtensionSchema < 1) {
			result = false;
			reportError(ruleName,
					"A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
					MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
		}
		return result;
	}


	/**
	 * 6.3.11 Attribute xml:base must not appear in any Interactive Data
	 * document.
	 * 
	 */
	private boolean checkEM_6_3_11(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.11";
		List allDocuments = new ArrayList<>();
		allDocuments.add(instance);
		allDocuments.addAll(extensionSchemaList);
		allDocuments.addAll(extensionPresentationLinkbaseList);
		allDocuments.addAll(extensionCalculationLinkbaseList);
		allDocuments.addAll(extensionDefinitionLinkbaseList);
		allDocuments.addAll(extensionLabelLinkbaseList);
		allDocuments.addAll(extensionReferenceLinkbaseList);
		String errorDetail = null;
		String errorMessage = "Attribute xml:base must not appear in any Interactive Data document.";
		int count = allDocuments.size();
		for (int i = 0; i < count; i++) {
			XBRLDocument doc = (XBRLDocument) allDocuments.get(i);
			// Every document that contains xml:base is reported; the loop does not stop at the
			// first.
			if (domValidator.containsXMLBase(doc)) {
				result = false;
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_11", new String[] { URIUtils
						.getUnescapedSystemId(doc.getSystemId()) });
				reportError(ruleName, errorMessage, errorDetail, new Object[] { doc }, 1);
			}
		}

		return result;
	}


	/**
	 * 6.4.1 Reserved.
	 */
	private boolean checkEM_6_4_1(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.1";
		reportError(ruleName, "Reserved.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null,
				3);
		return result;
	}


	/**
	 * 6.4.2 EDGAR may delete all XBRL attachments from a submission if any of
	 * them contains a syntax error.
	 * 
	 */
	private boolean checkEM_6_4_2(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.2";
		reportError(ruleName,
				"EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return result;
	}


	/**
	 * 6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid.
	 * 
	 */
	private boolean checkEM_6_4_3(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.3";
		reportError(ruleName, "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return result;
	}


	/**
	 * 6.4.4 EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.*
	 * with syntax errors.
	 */

	private boolean checkEM_6_4_4(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.4";
		reportError(ruleName,
				"EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return result;
	}


	/**
	 * 6.5.1 The scheme attribute of the xbrli:identifier element must be
	 * http://www.sec.gov/CIK.
	 */
	private boolean checkEM_6_5_1(Instance instance) {
		boolean result = true;
		String ruleName = "6.5.1";
		String value = "http://www.sec.gov/CIK";
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			Identifier identier = context.getEntity().getIdentifier();
			String scheme = identier.getScheme();
			// Exact, case-sensitive comparison, so a trailing slash or different case fails. A
			// missing scheme also fails and is shown through getNonNullString. Each offending
			// context is reported.
			if (!value.equals(scheme)) {
				result = false;
				String errorMessageDetail = MessageCreator.createMessage("edgarManual.err6_5_1", new String[] { value,
						context.getId(), StringUtils.getNonNullString(scheme) });
				reportError(ruleName,
						"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						errorMessageDetail, new Context[] { context }, 1);
			}
		}
		return result;
	}


    /**
     * With a configured CIK, every identifier must equal it exactly. Without one, and outside SDR
     * L, the identifier must be exactly ten digits: "0000320193" passes and "320193" is reported.
     * Only the mismatch with a configured CIK sets the return value to false. The other branches
     * report but leave it true.
     */
    private boolean checkEM_6_5_2(Instance instance) {
        String detail;
        String cikCode = option.getCIKCode();
        final String regex = "\\d{10}";
        boolean result = true;
        String docType = getDocumentType(instance, requiredContext);
        // A null document type counts as not SDR L.
        final boolean xbrlFilingMetadata = docType != null && docType.equals("SDR L");
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            String CIK = ctx.getEntity().getIdentifier().getValue();
            if (cikCode != null) {
                if (!cikCode.equals(CIK)) {
                    detail = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] { cikCode, ctx.getId(), CIK });
                    result = false;
                    reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
            }
            else if (!xbrlFilingMetadata) {
                // A null identifier is reported here, before the regex test, so matches() is never
                // called on null.
                if (CIK == null) {
                	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
                	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
                else if (!CIK.matches(regex)) {
                	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
                	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
            }
            else if (CIK != null && !CIK.equals("0000000000")) {
            	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
            	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
            }
        }
        return result;
    }

    
    /**
     * The first context's identifier is the reference. Every later context that differs is listed
     * once per context, so repeats can appear, e.g. Identifier[3]{'A', 'B', 'B'}. With no contexts
     * the check passes.
     */
    private boolean checkEM_6_5_3(Instance instance) {
        String detail;
        boolean result = true;
        ContextList contexts = instance.getContexts();
        ArrayList<String> identifiers = new ArrayList<String>();
        if (contexts.size() > 0) {
            Context ctx = contexts.get(0);
            String CIK = ctx.getEntity().getIdentifier().getValue();
            // A null reference becomes "" so that equals() can be called on it. A later null
            // identifier then counts as different.
            if (CIK == null) {
                CIK = "";
            }
            identifiers.add(CIK);
            int size = contexts.size();
            for (int i = 1; i < size; ++i) {
                ctx = contexts.get(i);
                String compared = ctx.getEntity().getIdentifier().getValue();
                if (!CIK.equals(compared)) {
                    result = false;
                    identifiers.add(compared);
                }
            }
        }
        if (!result) {
            int size = identifiers.size();
            detail = "Detail: Identifier[" + size + "]{";
            detail = detail + "'" + identifiers.get(0) + "'";
            for (int i = 1; i < size; ++i) {
                detail = detail + ", '" + identifiers.get(i) + "'";
            }
            detail = detail + "}.";
            reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { detail }), null, 1);
        }
        return result;
    }

    
    private boolean checkEM_6_5_4(Instance instance) {
        boolean valid = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            if (ctx.getScenario() != null) {
                valid = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { ctx.getId() });
                reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", detail, new Context[] { ctx }, 1);
            }
        }
        return valid;
    }

    
    /**
     * Passes when no dimensional view exists. Each dimensional context is reported at most once,
     * for its first typed-member or OTHER segment child.
     */
    private boolean checkEM_6_5_5(Instance instance) {
        if (this.dimInstance == null) {
            return true;
        }
        boolean valid = true;
        DimensionalContextList dmctx_list = this.dimInstance.getDimensionalContexts();
        int size = dmctx_list.size();
        for (int i = 0; i < size; ++i) {
            DimensionalContext d_ctx = dmctx_list.get(i);
            ContextSubElementList subElems = d_ctx.getSegmentElements();
            int subElems_size = subElems.size();
            for (int j = 0; j < subElems_size; ++j) {
                ContextSubElement subElem = subElems.get(j);
                if (subElem.getType() == ContextSubElementType.TYPED_MEMBER || subElem.getType() == ContextSubElementType.OTHER) {
                    Context targetCtx = d_ctx.getContext();
                    // A dimensional context without a plain context is reported with the id
                    // "null".
                    String detail = MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (targetCtx != null) ? targetCtx.getId() : "null" });
                    valid = false;
                    reportError("6.5.5", "Reserved", detail, new Context[] { targetCtx }, 1);
                    break;
                }
            }
        }
        return valid;
    }

    
    /**
     * Always passes. It only reports a message saying that dimension validation covers this rule.
     */
    private boolean checkEM_6_5_6(Instance instance) {
    	String detail = MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation");
    	reportError("6.5.6", "Reserved.", detail, null, 3);
        return true;
    }

    
    /**
     * Groups duplicate contexts. The skip set puts each context in at most one group and one
     * report. Without a dimensional view the instance utility decides equality. With one, only
     * later contexts not yet grouped are compared, through equalsExceptOneDimension.
     */
    private boolean checkEM_6_5_7(final Instance instance) {
        final HashSet<Context> skipSet = new HashSet<Context>();
        boolean result = true;
        final ContextList contexts = instance.getContexts();
        final List<Context> sameCtxList = new ArrayList<Context>();
        final int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            final Context ctx = contexts.get(i);
            if (!skipSet.contains(ctx)) {
                skipSet.add(ctx);
                sameCtxList.clear();
                if (this.dimInstance == null) {
                    if (this.instanceUtil.isOtherSEqualContexts(ctx)) {
                        sameCtxList.addAll(this.instanceUtil.getSEqualContexts(ctx));
                    }
                }
                else {
                    final DimensionalContext dim_ctx = this.dimInstance.getDimensionalContext(ctx);
                    for (int j = i + 1; j < size; ++j) {
                        final Context c2 = contexts.get(j);
                        if (!skipSet.contains(c2)) {
                            if (!DimensionalInstanceUtils.equalsExceptOneDimension(dim_ctx, this.dimInstance.getDimensionalContext(c2), null)) {
                                continue;
                            }
                            sameCtxList.add(c2);
                        }
                    }
                }
                if (sameCtxList.size() <= 0) {
                    continue;
                }
                String idList = "Duplicated context IDs : '" + ctx.getId() + "'";
                for (int k = 0, sameSize = sameCtxList.size(); k < sameSize; ++k) {
                    final Context sCtx = sameCtxList.get(k);
                    // ctx already heads the id list, so it is left out here.
                    if (ctx != sCtx) {
                        skipSet.add(sCtx);
                        idList = idList + ", '" + sCtx.getId() + '\'';
                    }
                }
                // Adds ctx last so that the reported contexts include the whole group.
                sameCtxList.add(ctx);
                final Context[] target_ctx = new Context[sameCtxList.size()];
                sameCtxList.toArray(target_ctx);
                result = false;
                final String detail = MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { idList });
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", detail, target_ctx, 1);
            }
        }
        return result;
    }

    
    private boolean checkEM_6_5_8(Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            if (this.instanceUtil.isUnsedContext(ctx)) {
                result = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { ctx.getId() });
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", detail, new Context[] { ctx }, 1);
            }
        }
        return result;
    }

    
	/**
	 * Handles rules 6.5.9 and 6.5.10 on calendar days. A docType outside the listed forms turns
	 * both flags off. A null docType keeps the flags as the caller passed them. With both flags
	 * off, nothing is collected and the check passes.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(final Instance instance, boolean checkConflict, boolean checkConflict2) {
        final String docType = getDocumentType(instance, requiredContext);
        if (docType != null) {
        	// String.matches needs the whole docType to match, so "10-K/A" passes and "10-K405"
        	// does not.
        	final String regex = "20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A";
            if (!docType.matches(regex)) {
                checkConflict = false;
                checkConflict2 = false;
            }
        }
        if (!checkConflict && !checkConflict2) {
            return true;
        }
        final ArrayList<String> startDates = new ArrayList<String>();
        final ArrayList<String> endDates = new ArrayList<String>();
        final ArrayList<String> instantDates = new ArrayList<String>();
        final Hashtable<String, List<Context>> startDatesMap = new Hashtable<String, List<Context>>();
        final Hashtable<String, List<Context>> endDatesMap = new Hashtable<String, List<Context>>();
        final Hashtable<String, List<Context>> instantDatesMap = new Hashtable<String, List<Context>>();
        boolean result = true;
        final ContextList contexts = instance.getContexts();
        Set<Context> ctxSkipSet = new HashSet<Context>();
        for (int i = 0, size = contexts.size(); i < size; ++i) {
            final Context ctx = contexts.get(i);
            final Period period = ctx.getPeriod();
            // Only the two period types cast here are collected, and any other type is ignored.
            // Dates with a time part are cut to their first 10 characters, so
            // "2010-12-31T00:00:00" and "2010-12-31" land under the same key.
            switch (period.getPeriodType()) {
                case Period.PERIOD_TYPE_INSTANT: {
                    String d = ((Instant)period).getDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, instantDates, instantDatesMap);
                        break;
                    }
                    d = d.substring(0, 10);
                    this.updateList(d, ctx, instantDates, instantDatesMap);
                    break;
                }
                case Period.PERIOD_TYPE_DURATION: {
                    final Duration duration = (Duration)period;
                    String d = duration.getStartDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, startDates, startDatesMap);
                    }
                    else {
                        d = d.substring(0, 10);
                        this.updateList(d, ctx, startDates, startDatesMap);
                    }
                    // Holds the truncated start day for the same-day test below. d is reused for
                    // the end date.
                    final String startDatePart = d;
                    d = duration.getEndDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, endDates, endDatesMap);
                    }
                    else {
                        d = d.substring(0, 10);
                        this.updateList(d, ctx, endDates, endDatesMap);
                    }
                    // A duration that starts and ends on the same day is kept out of the 6.5.9
                    // report but still counts for 6.5.10.
                    if (startDatePart.equals(d)) {
                        ctxSkipSet.add(ctx);
                        break;
                    }
                    break;
                }
            }
        }
        if (checkConflict) {
            for (int j = 0, size2 = endDates.size(); j < size2; ++j) {
                final String endDateStr = endDates.get(j);
                if (startDates.contains(endDateStr)) {
                    result = false;
                    String idList = "Conflict date :'" + endDateStr + "', Context IDs : ";
                    // Copies the map lists so that removing same-day contexts below does not
                    // change the shared lists.
                    final List<Context> relatedCtxList = new ArrayList<Context>(endDatesMap.get(endDateStr));
                    relatedCtxList.addAll(startDatesMap.get(endDateStr));
                    for (Iterator<Context> it = relatedCtxList.iterator(); it.hasNext();) {
                        Context ctx = it.next();
                        if (ctxSkipSet.contains(ctx)) {
                            it.remove();
                        }
                        else {
                            idList = idList + " '" + ctx.getId() + "'";
                        }
                    }
                    // result is already false even when every related context was a same-day one
                    // and nothing is reported.
                    if (!relatedCtxList.isEmpty()) {
                        final Context[] target_ctx = relatedCtxList.toArray(new Context[relatedCtxList.size()]);
                        final String detail = MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { idList }); 
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", detail, target_ctx, 1);
                    }
                }
            }
        }
        if (checkConflict2) {
        	for (int j = 0, size2 = instantDates.size(); j < size2; ++j) {
        		final String instantDateStr = instantDates.get(j);
        		// An instant date equal to some duration start date. The same-day skip is not
        		// applied here.
        		if (startDates.contains(instantDateStr)) {
    				result = false;
    				String idList = "Conflict date : '" + instantDateStr + "', Context IDs :";
                    final List<Context> relatedCtxList = new ArrayList<Context>(instantDatesMap.get(instantDateStr));
                    relatedCtxList.addAll(startDatesMap.get(instantDateStr));
    				for (int k = 0, size3 = relatedCtxList.size(); k < size3; ++k) {
    					final Context ctx = relatedCtxList.get(k);
    					idList = idList + " '" + ctx.getId() + "'";
    				}
    				final Context[] target_ctx = relatedCtxList.toArray(new Context[relatedCtxList.size()]);
    				final String detail = MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { idList });
    				reportError("6.5.10", "Reserved.", detail, target_ctx, 1);
    			}
    		}
    	}
        return result;
    }

    
    /**
     * Compares every duration longer than 24 hours, as DurationInfo judges it, with every other
     * such duration. Each ordered pair (k, j) is tested, so one pair can be reported once in each
     * order.
     */
    private boolean checkEM_6_5_9(final Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        List<DurationInfo> durationInfoList = new ArrayList<DurationInfo>();
        for (int i = 0, size = contexts.size(); i < size; ++i) {
            Context ctx = contexts.get(i);
            Period period = ctx.getPeriod();
            if (period != null && period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                Duration duration = (Duration)period;
                if (duration.getStartDate() != null && duration.getEndDate() != null) {
                    DurationInfo info = new DurationInfo(ctx);
                    if (info.isIntevalOver24h()) {
                        durationInfoList.add(info);
                    }
                }
            }
        }
        for (int j = 0, size2 = durationInfoList.size(); j < size2; ++j) {
            DurationInfo info_j = durationInfoList.get(j);
            for (int k = 0; k < size2; ++k) {
                if (k != j) {
                    DurationInfo info_k = durationInfoList.get(k);
                    if (info_k.isOverlapBy24hOrLess(info_j)) {
                        result = false;
                        Context[] targetCtx2 = { info_k.context, info_j.context };
                        final String id2 = info_k.context.getId();
                        final String id3 = info_j.context.getId();
                        // The document type is looked up again for each report and is the same
                        // every time.
                        final String docType = getDocumentType(instance, requiredContext);
                        final String detail = MessageCreator.createMessage("edgarManual.err6_5_9", new String[] { id2, id3, docType }); 
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", detail, targetCtx2, 1);
                    }
                }
            }
        }
        return result;
    }

    
    /**
     * Rewrites element type 3 values, cast as NonNumericItem, in place. The returned instance is
     * the same object that was passed in.
     */
    private Instance convertInstanceValue(final Instance instance) {
        final InstanceElementList instElems = instance.getChildren();
        final DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();
        for (int size = instElems.size(), i = 0; i < size; ++i) {
            final InstanceElement instElem = instElems.get(i);
            if (instElem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                final NonNumericItem item = (NonNumericItem)instElem;
                item.setSpecifiedValue(this.convertValue(docBuilder, item.getSpecifiedValue()));
            }
        }
        return instance;
    }

    
    /**
     * Wraps the value in <root> so that bare text or several sibling elements parse as one
     * document, then rewrites it through GenerateSEC. A parse failure returns the input unchanged.
     */
    private String convertValue(final DocumentBuilder docBuilder, String value) {
        String wrapped = "<root>" + value + "</root>";
        final StringReader reader = new StringReader(wrapped);
        InputSource src = new InputSource(reader);
        Document docObj = null;
        Document docRet = null;
        try {
            docObj = docBuilder.parse(src);
            docRet = docBuilder.newDocument();
            GenerateSEC.exec(docObj, docRet);
        }
        catch (SAXException e) {
            e.printStackTrace();
            return value;
        }
        catch (IOException e2) {
            e2.printStackTrace();
            return value;
        }
        // If the transform fails, wrapped still holds the original wrapped input, so the strip
        // below gives back the value unchanged.
        final TransformerFactory factory = TransformerFactory.newInstance();
        try {
            final Transformer transformer = factory.newTransformer();
            final ByteArrayOutputStream factoryBaos = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(docRet), new StreamResult(factoryBaos));
            wrapped = factoryBaos.toString();
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
        // strip the surrounding <root> wrapper again
        value = wrapped.substring(wrapped.indexOf("<root>") + 6, wrapped.length() - 7);
        return value;
    }

    
    /**
     * Builds a DOM from a Stream, DOM or SAX source. Any other Source type, or a DOMSource with
     * neither a Document node nor a system id, yields null.
     */
    private Document getDocument(final Source src) throws SAXException, IOException {
        final String systemId = src.getSystemId();
        Document doc = null;
        final DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();
        if (src instanceof StreamSource) {
            final StreamSource stSrc = (StreamSource)src;
            final InputSource isrc = new InputSource();
            isrc.setByteStream(stSrc.getInputStream());
            isrc.setCharacterStream(stSrc.getReader());
            isrc.setPublicId(stSrc.getPublicId());
            isrc.setSystemId(systemId);
            // Opens the system id as a URL only when the caller supplied no stream and no reader
            // and the id is an HTTP file.
            if (isrc.getByteStream() == null && isrc.getCharacterStream() == null && isrc.getEncoding() == null && Utils.isHttpFile(systemId)) {
                final URL url = new URL(systemId);
                isrc.setByteStream(new BufferedInputStream(url.openStream()));
            }
            doc = docBuilder.parse(isrc);
        }
        else if (src instanceof DOMSource) {
            final Node node = ((DOMSource)src).getNode();
            // A Document is used as is and is not parsed again.
            if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
                doc = (Document)node;
            }
            else if (src.getSystemId() != null && src.getSystemId().length() != 0) {
                doc = docBuilder.parse(src.getSystemId());
            }
        }
        else if (src instanceof SAXSource) {
            try {
                final TransformerFactory tfactory = TransformerFactory.newInstance();
                final Transformer xformer = tfactory.newTransformer();
                doc = docBuilder.newDocument();
                xformer.transform(src, new DOMResult(doc, systemId));
            }
            catch (TransformerException te) {
                // Unwraps the cause so callers see the same IOException or SAXException as for a
                // stream source.
                if (te.getException() instanceof IOException) {
                    throw (IOException)te.getException();
                }
                if (te.getException() instanceof SAXException) {
                    throw (SAXException)te.getException();
                }
                throw new SAXException(te);
            }
        }
        return doc;
    }

    /**
     * Removes the literal "(test_default_target_attr.xml)" from a detail message. Messages without
     * it are returned unchanged.
     */
    private String formatDetailMessage(String detail) {
        final String targetStr = "(test_default_target_attr.xml)";
        if (detail.contains(targetStr)) {
            detail = detail.replace(targetStr, "");
        }
        return detail;
    }

    
    private int compareDate(final Date a, final Date b) {
        final Calendar ca = new GregorianCalendar();
        final Calendar cb = new GregorianCalendar();
        ca.setTime(a);
        cb.setTime(b);
        if (ca.equals(cb)) {
            return 0;
        }
        if (ca.before(cb)) {
            return -1;
        }
        return 1;
    }

    
    /**
     * Falls back to the Duration's own conversion when strict parsing fails. The end-date variant
     * below does the same.
     */
    private Date getDurationStartDateTime(final Duration d) {
        Date dt = this.getDate(d.getStartDate(), true);
        if (dt != null) {
            return dt;
        }
        return d.getStartDateAsDateObject();
    }

    
    private Date getDurationEndDateTime(final Duration d) {
        Date dt = this.getDate(d.getEndDate(), false);
        if (dt != null) {
            return dt;
        }
        return d.getEndDateAsDateObject();
    }

    
    /**
     * Parses a period date strictly (non-lenient), so "2010-02-30" yields null and does not roll
     * into March. A date-only value becomes midnight in the default time zone. A date-only end
     * date moves to the next midnight, so a duration from 2010-01-01 to 2010-12-31 spans exactly
     * 365 days. The trimmed value decides date-only, so " 2010-12-31" still counts as date-only.
     */
    private Date getDate(final String datetime, final boolean isStartDate) {
        final Calendar cal = new GregorianCalendar();
        String dateStr;
        if (datetime != null) {
            dateStr = datetime.trim();
        }
        else {
            dateStr = null;
        }
        Date dt;
        if (this.noTimeForPeriodDate(dateStr)) {
            try {
                synchronized (this.dateFormat659_date) {
                    this.dateFormat659_date.setLenient(false);
                    dt = this.dateFormat659_date.parse(dateStr);
                }
            }
            catch (ParseException pe) {
                return null;
            }
            // a date-only end date stands for the end of that day
            if (!isStartDate) {
                cal.setTime(dt);
                // add() carries over into the month and year:
                // 2010-12-31 becomes 2011-01-01.
                cal.add(Calendar.DATE, 1);
                dt = cal.getTime();
            }
        }
        else {
            try {
                synchronized (this.dateFormat659_datetime) {
                    this.dateFormat659_datetime.setLenient(false);
                    dt = this.dateFormat659_datetime.parse(datetime.trim());
                }
            }
            catch (ParseException pe) {
                return null;
            }
        }
        return dt;
    }

    
    private Date getDatePlusP1D(final Date dt) {
        final Calendar cal = new GregorianCalendar();
        cal.setTime(dt);
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }

    
    private void dump(final Date date) {
        final Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        this.dump(cal);
    }

    
    /**
     * Prints year, 0-based month plus 1, day, hour of day, minute and second without padding,
     * e.g. "2010-1-5T9:3:7".
     */
    private void dump(final Calendar cal) {
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final int second = cal.get(Calendar.SECOND);
        System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second);
    }

    
    /**
     * The list keeps each date once, in first-seen order. The map collects every context for a
     * date, so its per-date list can be longer than one.
     */
    private void updateList(final String endDateStr, final Context ctx, final ArrayList<String> endDates, final Hashtable<String, List<Context>> endDatesMap) {
        if (!endDates.contains(endDateStr)) {
            endDates.add(endDateStr);
        }
        List<Context> ctxList = endDatesMap.get(endDateStr);
        if (ctxList == null) {
            ctxList = new ArrayList<Context>();
            endDatesMap.put(endDateStr, ctxList);
        }
        ctxList.add(ctx);
    }

    // a period date of length 10 (yyyy-MM-dd) carries no time part
    private boolean noTimeForPeriodDate(final String date) {
        return date.length() == 10;
    }


	private boolean checkEM_6_5_11(Instance inst) {

		// Units already listed in an earlier duplicate report go into checkedUnits, so each set of
		// s-equal units is reported only once.
		HashSet checkedUnits = new HashSet();
		boolean noError = true;

		UnitList uList = inst.getUnits();
		for (int i = 0, end = uList.size(); i < end; i++) {

			Unit targetUnit = uList.get(i);

			if (checkedUnits.contains(targetUnit)) {
				continue;
			} else {
				checkedUnits.add(targetUnit);
			}

			if (instanceUtil.isOtherSEqualUnits(targetUnit)) {

				String idList = "Duplicated unit IDs : '" + targetUnit.getId() + "'";

				List sequalUnits = instanceUtil.getSequalUnits(targetUnit);
				for (int j = 0, cnt = sequalUnits.size(); j < cnt; j++) {
					Unit sequalUnit = (Unit) sequalUnits.get(j);
					if (targetUnit != sequalUnit) {
						checkedUnits.add(sequalUnit);
						// The report names the first unit met, followed by the others. For
						// example, s-equal u1, u2 and u3 give "Duplicated unit IDs : 'u1', 'u2',
						// 'u3'", and u2 and u3 are then skipped.
						idList += ", '" + sequalUnit.getId() + '\'';
					}
				}

				Unit[] units = new Unit[sequalUnits.size()];
				sequalUnits.toArray(units);

				noError = false;
				reportError(
					"6.5.11",
					"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_11",
						new String[] { idList }),
					units,
					1);
			}
		}

		return noError;
	}


	private boolean checkEM_6_5_12(Instance inst) {

		boolean noError = true;

		// 1 : facts sharing element, tuple, language, context and unit
		{
			HashSet checkedFacts = new HashSet();

			// Subtracting the distinct rows from all rows leaves only keys held by more than one
			// fact, and each such key comes back once per extra fact. For example, three facts
			// with one key give two rows, so the same group can be visited more than once.
			XBRLResultSet result = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
			if (result != null) {
				while (result.next()) {
					XBRLResultSet result2;
					result2 = executeQueryWithWhere("select value from fact", result);
					List sameValFacts = new ArrayList(2);
					StringBuffer sb = new StringBuffer();
					boolean exit = false;
					while (result2.next()) {
						Item f = (Item) result2.getObject(0);
						// A fact already in checkedFacts means this group was handled on an
						// earlier row. Stopping here keeps a conflicting group from being reported
						// twice.
						if (checkedFacts.contains(f)) {
							exit = true;
							break;
						} else {
							checkedFacts.add(f);
						}
						if (sameValFacts.isEmpty()) {
							sb.append("Element : '");
							sb.append(getElementDeclQName(f.getElementDecl()));
							sb.append("', Context ID : '");
							sb.append(f.getContext() != null ? f.getContext().getId() : "null");
							sb.append("'");
							if (f.getElementDecl().isNumericItemDecl()) {
								NumericItem nf = (NumericItem) f;
								if (nf.getUnit() != null) {
									sb.append(", Unit ID : '");
									sb.append(nf.getUnit().getId());
									sb.append("'");
								}
							} else {
								NonNumericItem nf = (NonNumericItem) f;
								if (nf.getLanguage() != null) {
									sb.append(", Lang : '");
									sb.append(nf.getLanguage());
									sb.append("'");
								}
							}
							sb.append(", Values : ");
						} else {
							sb.append(", ");
						}
						sameValFacts.add(f);
						sb.append("'");
						if (f.isNil()) {
							sb.append("nil");
						} else {
							sb.append(f.getSpecifiedValue());
						}
						sb.append("'");
					}

					if (!exit) {
						// An equal group is not an error. Its facts are taken out of checkedFacts,
						// so a later row with the same key checks the group again instead of
						// skipping it.
						if (isEquals(sameValFacts)) {
							for (Iterator i = sameValFacts.iterator(); i.hasNext();) {
								checkedFacts.remove(i.next());
							}
						} else {
							noError = false;
							reportError(
								"6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_12",
									new String[] { sb.toString()}),
								(Item[]) sameValFacts.toArray(new Item[sameValFacts.size()]),
								1);
						}
					}
				}
			}
		}

		// 2 : non-numeric facts mixing no language and 'en-US'
		{
			HashSet checkedFacts = new HashSet();

			// Language is left out of the key, and only facts with no language or 'en-US' are
			// selected. This makes a fact without xml:lang collide with an 'en-US' fact that has
			// the same element, tuple, context and unit.
			XBRLResultSet result = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
			if (result != null) {
				while (result.next()) {
					XBRLResultSet result2;
					result2 = executeQueryWithWhere("select value from fact", result);
					List sameValFacts = new ArrayList(2);
					StringBuffer sb = new StringBuffer();
					boolean exit = false;
					boolean nullLang = false;
					boolean enUSLang = false;
					while (result2.next()) {
						Item f = (Item) result2.getObject(0);
						if (checkedFacts.contains(f)) {
							exit = true;
							break;
						} else {
							// Numeric facts carry no language, so a group that holds one is
							// dropped here.
							if (f.getElementDecl().isNumericItemDecl()) {
								exit = true;
								break;
							}
							String lang = ((NonNumericItem) f).getLanguage();
							if (lang != null && !"en-US".equals(lang)) {
								continue;
							} else {
								if (lang == null) {
									nullLang = true;
								} else {
									enUSLang = true;
								}
							}
							checkedFacts.add(f);
						}
						if (sameValFacts.isEmpty()) {
							sb.append("Element : '");
							sb.append(getElementDeclQName(f.getElementDecl()));
							sb.append("', Context ID : '");
							sb.append(f.getContext() != null ? f.getContext().getId() : "null");
							sb.append("'");
							if (f.getElementDecl().isNumericItemDecl()) {
								NumericItem nf = (NumericItem) f;
								if (nf.getUnit() != null) {
									sb.append(", Unit ID : '");
									sb.append(nf.getUnit().getId());
									sb.append("'");
								}
							}
							sb.append(", Values : ");
						} else {
							sb.append(", ");
						}
						sameValFacts.add(f);
						sb.append("'");
						if (f.isNil()) {
							sb.append("nil");
						} else {
							sb.append(f.getSpecifiedValue());
						}
						sb.append("'");
					}

					if (!exit && sameValFacts.size() > 0) {
						// A group whose members all have no language, or all have 'en-US', is
						// already covered by the first pass. Only a mix of the two is reported
						// here.
						if (nullLang && enUSLang) { // validation starts from here.
							if (isEquals(sameValFacts)) {
								for (Iterator i = sameValFacts.iterator(); i.hasNext();) {
									checkedFacts.remove(i.next());
								}
							} else {
								noError = false;
								reportError(
									"6.5.12",
									"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_12_defaultlang",
										new String[] { sb.toString()}),
									(Item[]) sameValFacts.toArray(new Item[sameValFacts.size()]),
									1);
							}
						}
					}
				}
			}
		}

		return noError;
	}


	/**
	 * Fewer than two facts counts as not equal, so a caller treats such a list as conflicting.
	 */
	private boolean isEquals(List facts) {

		int size = facts.size();
		if (size < 2)
			return false;

		Item firstFact = (Item) facts.get(0);
		for (int i = 1; i < size; i++) {
			if (!firstFact.v_equals((Item) facts.get(i))) {
				return false;
			}
		}
		return true;
	}


	private boolean checkEM_6_5_13(Instance inst) {

		// This is an informational entry. It is always reported with level 3, and it always
		// passes.
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage("edgarManual.msg6_5_13"),
			null,
			3);

		return true;
	}


	private boolean checkEM_6_5_14(Instance inst) {

		// The view holds only non-nil facts with an explicit language. It is dropped at the end of
		// this method, so its name is free again on the next call.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet result = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");

		boolean noError = true;

		if (result != null) {

			HashSet checkedFacts = new HashSet();
			HashSet ignoreFieldSet = new HashSet(1);
			ignoreFieldSet.add("value");

			while (result.next()) {

				Item fact = (Item) result.getObject("value");

				// The key is the element and context only. Several non-'en-US' languages for one
				// element and context give a single error.
				String factKey = fact.getElementDecl().toString() + " "
								 + (fact.getContext() != null ? fact.getContext().getId() : "null");
				if (checkedFacts.contains(factKey)) {
					continue;
				}

				// The value column is ignored, so the match is on element, tuple and context. An
				// empty language also satisfies the rule, as 'en-US' is the default under 6.5.13.
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", result, ignoreFieldSet);

				if (!result2.next()) { // discovered error
					noError = false;
					checkedFacts.add(factKey);
					reportError(
						"6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
						MessageCreator.createMessage(
							"edgarManual.err6_5_14",
							new String[] { getElementDeclQName(fact.getElementDecl()), fact.getContext() != null ? fact.getContext().getId() : "null" }),
						new Item[] { fact },
						1);
				}
			}
		}

		query.dropView("factWithLang");

		return noError;
	}


	/**
	 * Checks 6.5.15 (the content of text block facts must be XML) when
	 * <code>checkXml</code> is set, and 6.5.16 (the content must satisfy
	 * the BODY content model) when <code>checkHtml</code> is set.
	 */
	private boolean checkEM_6_5_15__16(Instance inst, boolean checkXml, boolean checkHtml) {	

		// With neither check requested, no fact is parsed.
		if(!checkXml && !checkHtml) return true;
					
		boolean noError = true;

		InstanceElementList nodes = inst.getDescendantsAndSelf(new InstanceElementFilter() {
			/*
			 * filter only items that have a textBlockItemType or
			 * 	escapedItemType type that derived from standard
			 *  taxonomy schema.
			 */
			public boolean accept(InstanceElement node) {
				// Only elements of type 3 are cast to Item and tested for a text block or escaped
				// item type.
				if (node.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
					ElementDecl elem = ((Item) node).getElementDecl();
					return isRestrictedItemType(elem, usTypeURI, "textBlockItemType")	
						|| isRestrictedItemType(
							elem,
							"http://www.xbrl.org/dtr/type/non-numeric",	
							"escapedItemType");						
				}
				return false;
			}
		});

		// setup XML parser:
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// With validation on, the parser reads the DTD named in the prepended DOCTYPE.
		// docType.getEntities() then lists the entities it defines for the undefined-entity check.
		factory.setValidating(true);

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
			
		} catch (ParserConfigurationException e) {
			// nothing to do
		}

		for (int i = 0, end = nodes.size(); i < end; i++) {

			Item node = (Item) nodes.get(i);
			String content = node.getSpecifiedValue();		
			// Content without a tag is outside both rules and is skipped.
			if(content == null)
				continue;  //check next's.

			// check that there are tags in the TextItem content.
			if(!EDGARManualHTMLUtils.containsTag(content))
				continue;	

			// <Step1>	check non-ASCII characters (HTML mode only)
			StringBuffer nonASCIIs = new StringBuffer();
			// Non-ASCII findings are reported, but the content is still parsed, and noError is
			// left unchanged. Only a 6.5.15 failure changes the return value.
			if(ifCheckHTML && checkHtml && containsNonASCIIChars(content, nonASCIIs)){

				reportError(
					"6.5.16",
					"Facts of type \"text block\" whose un-escaped content contains xml elements" +
					" must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_16_nonascii",
						new String[] { getElementDeclQName(node.getElementDecl()),
							node.getContext() != null ? node.getContext().getId() : "null",
							nonASCIIs.toString() }),
					new Item[] { node },
					1);
			}
		
				StringBuffer doctype = new StringBuffer();

				// The fragment is wrapped in a DOCTYPE and a single body element. This lets text
				// and several sibling elements parse as one document, with the DTD's entities in
				// scope.
				doctype.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");

				    doctype.append("<body>\n");

				// number of lines placed before the content
				int prependedLines = 2;

				doctype.append(content);

					doctype.append("</body>");

					/* ignore the reported errors; a failed parse
					 * surfaces as an exception.
					 */
					builder.setErrorHandler( new ErrorHandler(){
						public void fatalError(SAXParseException exception) 
							throws SAXException {
							}
						public void error(SAXParseException exception)
							throws SAXException {
							}							
						public void warning(SAXParseException exception)
							throws SAXException {
							}
					});
					
						// A DTD is looked up by the file name of its system ID under dtd/,
						// relative to this class's package. Anything not found there resolves to
						// empty content, so no external resource is fetched.
						builder.setEntityResolver(new EntityResolver(){	

							public InputSource resolveEntity(String publicId, String systemId)
							throws SAXException, IOException {
								
								final String DTD_BASE = "dtd/";
								
								// look for system ID identifying a local file:
								if (systemId != null) {
									// get file name only from systemId:
									String fileBase = URIUtils.getFileName(systemId);
									
									// try resource load as stream from jar:
									InputStream stream = EDGARManualValidatorV47.class.getResourceAsStream(DTD_BASE + fileBase);
									if (stream != null) {
										return new InputSource(stream);
									}
								}
								
								// entities outside the bundled DTDs resolve to empty content
								InputSource empty = new InputSource(new StringReader(""));
								empty.setPublicId(publicId);
								empty.setSystemId(systemId);
								return empty;
							}				
						});					

				try {
			
					Document doc = null;

					// Any exception from here down, not only a parse failure, is reported as
					// 6.5.15 when checkXml is set.
					doc = builder.parse(new InputSource(new StringReader(doctype.toString())));

					/* if xml is ok, we check the additional HTML rules. */
					if (ifCheckHTML && checkHtml) {
						// The prepended DOCTYPE means a document that parsed has a doctype.
						DocumentType docType = doc.getDoctype();					
						NamedNodeMap entityMap = docType.getEntities();
	
						/* check undefined entity */
						String[] unresolvedEntityNames =
							EDGARManualHTMLUtils.getUnresolvedEntityNames(entityMap, content);
						if (unresolvedEntityNames.length > 0) {
	
							StringBuffer buff = new StringBuffer();
							buff.append("Entities : ");
							int len = unresolvedEntityNames.length;
							for (int k = 0; k < len; k++) {
								String entityName = unresolvedEntityNames[k];
								if (k > 0)
									buff.append(", ");
								buff.append('\'');
								buff.append(entityName);
								buff.append('\'');
							}
	
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_undefinedEntity",
									new String[] {
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
										buff.toString()}),
								new Item[] { node },
								1);
						}
	
						/* check using our EDGAR HTML schema validator */
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] validationError =
							htmlSchemaValidator.validate(content);
						for (int j = 0; j < validationError.length; j++) {
							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException exp = validationError[j];
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidcontent",
									new String[] {
										// Actual Message, Element Name, Context ID, Line No, Column No
										exp.getPlainMessage(),
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
										String.valueOf(exp.getLine()),
										String.valueOf(exp.getColumn()),
							}),
							new Object[] { node, new Integer(exp.getLine()), new Integer(exp.getColumn()) },
							1);
						}
	
						/* check all elements of apparent href value. */
						Attr[] invalidAttrs =
							EDGARManualHTMLUtils.getInvalidHrefAttr(inst.getSystemId(),	doc.getDocumentElement());
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int k = 0; k < invalidAttrs.length; k++) {
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements" +
									" must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidhrefattr",
										new String[] {
											// Element Name, Context ID, href attribute value (invalid)
											 getElementDeclQName(node.getElementDecl()),
											 node.getContext() != null ? node.getContext().getId() : "null",
											 invalidAttrs[k].getNodeValue()
									}),
									new Item[] { node },
									1);
							}
						}
	
						/* check attribute "src" values */
						invalidAttrs =
							EDGARManualHTMLUtils.getInvalidSrcAttr(inst.getSystemId(),	doc.getDocumentElement());
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int k = 0; k < invalidAttrs.length; k++) {
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements" +
									" must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidsrcattr",
										new String[] {
											getElementDeclQName(node.getElementDecl()),
											node.getContext() != null ? node.getContext().getId() : "null",
											invalidAttrs[k].getNodeValue()
									}),
									new Item[] { node },
									1);
							}
						}
	
						/* check nested table */
						if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())) {
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_nestedtable",
									new String[] {
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
							}),
							new Item[] { node },
							1);
						}
					}
				} catch (Exception e) {					
			 		// the content could not be parsed as XML
					if(checkXml){
				 		noError = false;
										
						Exception xmlException = e;
						// A SAXException may wrap the parser's own exception. The inner one
						// carries the message that is reported.
						if(e instanceof SAXException && ((SAXException)e).getException() != null) { // unwrap the embedded exception if it is SAX  
							xmlException = ((SAXException)e).getException();
						}

						// shift the reported line no. of FjParseExceptions by the prepended lines:
						Class cls = xmlException.getClass();
						// The class is matched by name and called through reflection, so this
						// parser need not be present at compile time. For example, an error on
						// line 3 of the wrapped text is moved to line 1 of the fact content.
						if("com.belnonex.xml.parser.FjParseException".equals(cls.getName())) {
							try {
								int lineNo =
									((Integer) cls.getDeclaredMethod("getLineNumber", null).invoke(xmlException, null))
										.intValue();
								cls
									.getDeclaredMethod("setLineNumber", new Class[] { int.class })
									.invoke(xmlException, new Object[] { new Integer(lineNo - prependedLines)});	
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						reportError(
							"6.5.15",
							"If the un-escaped content of a fact with base type textBlockItemType or a " +
							"type equal to or derived by restriction of the type 'escapedItemType' in a " +
							"standard taxonomy schema namespace contains the \"<\" character followed by" +
							" a QName and whitespace, \"/>\" or \">\", then the un-escaped content " +
							"must contain only a sequence of text and XML nodes.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_15",
								new String[] {
									getElementDeclQName(node.getElementDecl()),
									node.getContext() != null ? node.getContext().getId() : "null",
									xmlException.getMessage()
								}),
							new Item[] { node },
							1);
					}									
				}
		}
		return noError;
	}
	

	/**
	 * Check non-ASCII characters
	 * 
	 * @param textBlockValue value of Fact of type "textBlockItemType"
	 * @param nonASCIICharList non ascii characters in <code>textBlockValue</code>, if any
	 * @return <code>true</code> if non-ascii characters found, otherwise <code>false</code>.
	 */
	private boolean containsNonASCIIChars(String textBlockValue, StringBuffer nonASCIICharList) {
		List nonASCIIChars = new ArrayList();
		for (int j = 0, len = textBlockValue.length(); j < len; j++) {
			char ch = textBlockValue.charAt(j);
			// Characters are tested as UTF-16 units. A character outside the BMP therefore appears
			// as its two surrogate values.
			if (ch > 0x7F) {
				Character nonASCIIChar = new Character(ch);
				if (!nonASCIIChars.contains(nonASCIIChar)) {
					nonASCIIChars.add(nonASCIIChar);
				}
			}
		}
		
		if (!nonASCIIChars.isEmpty()) {
			// Each distinct character is listed once in code order, for example "é (code: 233)",
			// with entries separated by ", ".
			Collections.sort(nonASCIIChars);
			for (int k = 0, size = nonASCIIChars.size(); k < size; k++) {
				Character ch = (Character) nonASCIIChars.get(k);
				nonASCIICharList.append(ch.charValue());
				nonASCIICharList.append(" (code: ");
				nonASCIICharList.append((int) ch.charValue());
				nonASCIICharList.append(")");
				if (k < size - 1) {
					nonASCIICharList.append(", ");
				}
			}
			return true;
		}
		return false;
	}


	private boolean checkEM_6_5_17(Instance inst) {

		return checkEM_6_5_17_Sub(inst.getChildren());
	}


	/**
	 * Walks the element tree depth first. Type 2 elements are checked as numeric items, type 3
	 * elements are skipped, and all others are descended into.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList list) {

		boolean noError = true;

		for (int i = 0, end = list.size(); i < end; i++) {

			InstanceElement instElem = list.get(i);

			switch (instElem.getElementType()) {

				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
					{

						NumericItem numItem = (NumericItem) instElem;
						String precision = numItem.getDecimals();
						// A nil item is exempt. A non-nil item without a decimals attribute is
						// reported.
						if (!numItem.isNil() && precision == null) {
							reportError(
								"6.5.17",
								"The xbrli:xbrl element must not have any facts with the precision attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[] {
										getElementDeclQName(numItem.getElementDecl()),
										numItem.getContext() != null ? numItem.getContext().getId() : "null" }),
								new NumericItem[] { numItem },
								1);
						}
					}
					break;

				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM :
					break;

				default :
					{
						if (!checkEM_6_5_17_Sub(instElem.getChildren())) {
							noError = false;
						}
					}
					break;
			}
		}
		return noError;
	}


	private boolean checkEM_6_5_18(Instance inst) {

		// Always reported with level 3, and always passes.
		reportError("6.5.18", "Reserved.", MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);

		return true;
	}


	private boolean checkEM_6_5_19(Instance inst) {

		// requiredContext is not set in this method. A null value here means no Required Context
		// is known, and that is reported as an error.
		if (requiredContext == null) {
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1);
			return false;
		}

		return true;
	}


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
                    if (facets.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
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
            if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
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
                    if (period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT && entity != null &&
                            entity.s_equals(requiredContext.getEntity()) &&
                            (scenario == requiredContext.getScenario() || (scenario != null && scenario.s_equals(requiredContext.getScenario())))) {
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
                if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
                    element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {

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



	/**
	 * Checks the facts of one element for rule 6.5.26. Nil facts and facts without a context are
	 * ignored.
	 */
	private boolean checkEM_6_5_26_sub(Instance instance,String relHrefNormalize,String eleName){

		InstanceElementList eList = instance.getUserElementsByElementDecl(relHrefNormalize,eleName);
		ElementDecl eDecl = instance.getTaxonomySet().getElementDecl(relHrefNormalize,eleName);
		// Null when the element is not declared, so the error then carries no subject.
		Object[] subjects = eDecl != null ? new Object[]{eDecl} : null ;
			
		if(eList.size() == 0){
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					subjects,
					1);

			return false;
		}
			
		Item eleItem;

		int errCntB = 0;
		boolean hasNonAxisSegment = false;

		// Each class-of-stock fact adds its axis member here. A member that repeats, or a fact
		// with no segment mixed in, leaves the set smaller than errCntB and triggers the check
		// near the end. Example: no-segment plus ClassA gives errCntB 2 and set size 1.
		Set classAxisMemberSet = new HashSet(5);

		int count = eList.size(); 

		for(int i=0; i<count; i++)
		{
			eleItem = (Item)eList.get(i);
			if(!eleItem.isNil())
			{

				Context refCntx = eleItem.getContext();

				if(refCntx == null)
				{
					continue ;
				}

				ContextSubElementList elList = dimInstance.getDimensionalContext(refCntx).getSegmentElements();

				// A fact with no segment counts once. A second one fails at once, because only one
				// fact can stand for the whole entity.
				if(elList.size() == 0)
				{
					if(hasNonAxisSegment)
					{
						reportError("6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
					    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
					    subjects,
					    1);

						return false;

					}
					else
					{
						hasNonAxisSegment = true;
						errCntB++;
					}
				}
				else if(elList.size() == 1)
				{
					ContextSubElement el = elList.get(0);
					if(el.getType() == ContextSubElementType.EXPLICIT_MEMBER){

						String localName = null;

						ExplicitMemberElement exMem = (ExplicitMemberElement)el;
						localName = exMem.getDimensionItemDecl().getName();

						if("StatementClassOfStockAxis".equals(localName))
						{
							classAxisMemberSet.add(exMem.getDomainMemberDecl());
							errCntB++;
						}
						else if("ClassesOfShareCapitalAxis".equals(localName))
						{
							classAxisMemberSet.add(exMem.getDomainMemberDecl());
							errCntB++;
						}
					}
				}

			}
		}

		if(errCntB == 0)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
		    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
		    subjects,
		    1);
			return false;
		}
		else if(errCntB == 1 && !hasNonAxisSegment)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
				    MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
				    subjects,
				    1);
		}
		else if(errCntB > 1 && classAxisMemberSet.size() != errCntB)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
		    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
		    subjects,
		    1);
		}

		return true;
	}


	private boolean checkEM_6_5_28__31(Instance instance,
			boolean role,
			boolean loc_role,
			boolean arc_arcrole,
			boolean resource){
		
		// Nothing to do when every sub-check is switched off.
		if(!role && !loc_role && !arc_arcrole && !resource){
			return true;
		}
		
		boolean ret = true;

		FootnoteLink	fLink	= instance.getFootnoteLink();
		AnchorList		aList	= fLink.getAnchors();
		
		Set summaryAnchor = new HashSet();
		Set detailAnchor = new HashSet();

		int aCount = aList.size();
		for(int i=0; i < aCount; i++){

			LinkModelList lmList = fLink.getResourceModels(aList.get(i),resDoNothingFilter,null,null,null,null);
			int lmCount = lmList.size();

			for(int j=0; j < lmCount; j++){

				LinkModel		lm		= lmList.get(j);
				LinkInformation	linkInf = lm.getLinkInformation();
				XLinkDecl		xDecl	= linkInf.getOwnerXLinkDecl();
				Arc 			arc 	= linkInf.getArc();

				Locator			srcLoc	=	linkInf.getSrcLocator();
				Locator			dstLoc	=	linkInf.getDestLocator();
				String			fromTo	= srcLoc.getLabel()+" "+
				dstLoc.getLabel();

				String role1  = null;

				if(role){

					role1 = dstLoc.getRole();

					// Any footnote role other than the standard footnote role is reported,
					// including an absent one.
					if((role1 == null) 
							|| (role1 != null && !"http://www.xbrl.org/2003/role/footnote".equals(dstLoc.getRole())))
					{
						ret = false;
						String roleStr = null;
						if(role1 == null)
							roleStr = "(not specified)";
						else
							roleStr = "'" + role1 + "'";

						String	fName	= "role : "+roleStr + ", xlink:label : " + "'" + srcLoc.getLabel() + "'";

						reportError("6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", 
										new String[]{"http://www.xbrl.org/2003/role/footnote", 
										fName}),
										new LinkModel[]{linkInf.getOwnerLinkModel()},
								1);
					}
				}

				if(loc_role && (srcLoc instanceof Locator)){

					// A loc may carry no role at all, so any value set here is reported.
					if(srcLoc.getRole() != null){

						ret = false;

						String	fName	=	"role : '"+ srcLoc.getRole() + "' " + "xlink:label : " + "'" + srcLoc.getLabel() + "'";

						reportError("6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", 
										new String[]{fName}),
										new LinkModel[]{linkInf.getOwnerLinkModel()},
								1);


					}
				}

				if(arc_arcrole){

					String	fName	= null;

					String arcArcrole = arc.getArcrole();

					if(arcArcrole != null)
					{

						// Arcroles that resolve to no declared arcrole type are not reported. Only
						// those declared in a non-standard schema are.
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(),arc.getArcrole());

						if(arcroleType != null) 
						{
							if(!stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId()))
							{

								fName	= "arcrole : '"+arcArcrole+" "+"xlink:from :" + "'" + srcLoc.getLabel() + "'" + " "+
								"xlink:to : "+"'" + dstLoc.getLabel() + "'";


								reportError("6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", 
												new String[]{fName}),
												new LinkModel[]{linkInf.getOwnerLinkModel()},
										1);

							}
						}
					}
				}

			}
		}
		return ret;
	}

	
	private boolean checkEM_6_5_27(Instance instance){
		try{
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidChildren = domValidator.getInvalidFootnoteLinkChildElement();

			for(int i=0; i < invalidChildren.length; i++){
				reportError("6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27", 
								new String[]{invalidChildren[i].getXLinkRole(),invalidChildren[i].getElementName()}),
								new Object[]{instance},
								1);
			}

			return (invalidChildren.length == 0)? true : false;
		}
		catch(IOException ie){
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					ie.getMessage(),
					null,
					1);
			return false;
		}
		catch(SAXException se){
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					se.getMessage(),
					null,
					1);
			return false;
		}
	}

	
	private boolean checkEM_6_5_32(Instance instance){
		try{
			
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidHrefs = domValidator.getInvalidFootnoteLocHrefs();
			for(int i=0;i<invalidHrefs.length;i++){
				reportError("6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage("edgarManual.err6_5_32", 
								new String[]{invalidHrefs[i].getXLinkRole(),invalidHrefs[i].getHref()}),
								new Object[]{instance},
								1);
			}
			
			return (invalidHrefs.length == 0)? true : false;
			
		}
		catch(IOException ie){
			reportError("6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					ie.getMessage(),
					null,
					1);
			return false;
		}
		catch(SAXException se){
			reportError("6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					se.getMessage(),
					null,
					1);
			return false;
		}

	}

	
	/**
	 * Reports unlinked nonempty footnotes, one error per XLinkDecl listing all of them.
	 */
	private boolean checkEM_6_5_33(Instance instance){

		boolean ret = true;
		
		XLinkDeclList			xdList	=	instance.getXLinkDecls();
		int xdCount=xdList.size();
		for(int i=0; i<xdCount; i++){
			XLinkDecl						xDecl	= xdList.get(i);
			IsolatedLinkInformationList	iLiList	= xDecl.getIsolatedLinkInformationList();
			boolean exist = false;
			if(iLiList.size() > 0){
				List  unconnectedFootnote = new ArrayList();
				ret = false;
				String unconnectedRes = "Unconnected footnotes : ";
				int iCount = iLiList.size();
				for(int j=0; j<iCount; j++){
					Anchor aret = iLiList.get(j).getAnchor();
					if((aret) instanceof ResourceAnchor){
	
						Resource resource = ((ResourceAnchor)aret).getResource();
						// Type 6 is the footnote resource, as the cast below relies on.
						if(resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
							
							Footnote footNote = (Footnote)resource;
							// Empty footnotes are exempt from this rule, so they are neither
							// listed nor reported.
							if(footNote.getFootnoteElementsAsString().length() > 0){
							
								if(exist){
									unconnectedRes = unconnectedRes + ",";
								}
								String footnoteStr = footNote.getFootnoteElementsAsString();
								
								// Long footnote text is cut to its first 200 characters plus
								// "...". A 250-character footnote appears as 203 characters.
								if (footnoteStr.length() > 200){
									footnoteStr = footnoteStr.substring(0,200)+"...";
								}
								unconnectedRes = unconnectedRes + " footnote '" + footnoteStr + "'";
	
								exist = true;
								unconnectedFootnote.add(((ResourceAnchor)aret).getResource());
							}
						}
					}
				}
				if(exist){
					reportError("6.5.33",
		    		"Every nonempty link:footnote element must be linked to at least one fact.",
		    		MessageCreator.createMessage("edgarManual.err6_5_33", 
		    				new String[]{unconnectedRes}),
		    				unconnectedFootnote.toArray(),
		    		1);

				}
			}
		}
	return ret;
}

	
/**
 * Checks the content of every footnote against the entity declarations of the EDGAR XHTML DTD.
 */
private boolean checkEM_6_5_34(Instance instance){
	
	boolean ret = true;
	
	// Parse a stub document to obtain the entity declarations of the EDGAR XHTML DTD
	DocumentBuilderFactory dbFctry = DocumentBuilderFactory.newInstance();
	dbFctry.setNamespaceAware(true);
	// Validation is switched on so the parser reads the external DTD and exposes its entities.
	dbFctry.setValidating(true);

	Document doc = null;
	try {
	    DocumentBuilder docBld = dbFctry.newDocumentBuilder();
	    // Every parse error is swallowed. The stub body is not meant to pass the DTD; it only
	    // triggers loading of its entity declarations.
	    docBld.setErrorHandler(new ErrorHandler(){
            public void error(SAXParseException spe) throws SAXException {}
            public void fatalError(SAXParseException spe) throws SAXException {}
            public void warning(SAXParseException spe) throws SAXException {}
	    });      
	    // Maps any DTD system id to a classpath resource under "dtd/" with the same file name.
	    // Returning null leaves resolution to the parser's default.
	    docBld.setEntityResolver(new EntityResolver(){
            public InputSource resolveEntity(String publicId,String systemId) throws SAXException,java.io.IOException {
            	
            	if (systemId != null){
            		String dtdResource = "dtd/" + URIUtils.getFileName(systemId);
            		
            		InputStream resStr = EDGARManualValidatorV47.class.getResourceAsStream(dtdResource);
            		if (resStr != null){
            			return new InputSource(resStr);
            		}
            	}
            	return null;
            }
	    });
	    StringBuffer sBuf = new StringBuffer();
	    sBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
	    sBuf.append("<body/>");
	    // Any parse failure below returns true, so rule 6.5.34 is silently skipped when the DTD
	    // cannot be loaded.
	    doc = docBld.parse(new InputSource(new java.io.StringReader(sBuf.toString())));
	    
	} 
	catch (ParserConfigurationException ex) { 
		return (true);
	}
	catch (SAXException ex) { 
		return (true);
	}
	catch (IOException ex) { 
		return (true);
	}
	
	if(doc == null){
		return true;
	}
	
	DocumentType dType = doc.getDoctype();
	NamedNodeMap nodeMap = dType.getEntities();
	
	
    XLinkDeclList			xdList	=	instance.getXLinkDecls();
    Set	connectedAnchorList = new HashSet();
	int xdCount = xdList.size();
	
	for(int i=0;i<xdCount;i++){
		XLinkDecl						xDecl	= xdList.get(i);
		LinkInformationList				lList 	= xDecl.getLinkInformationList();
		int lCount = lList.size();

		for(int j=0;j<lCount;j++){
            LinkInformation lInfo = lList.get(j);
            if(lInfo.getOwnerLinkModel() instanceof ResourceLinkModel){
                Resource resource = ((ResourceLinkModel)lInfo.getOwnerLinkModel()).getResource();
                // The set makes each footnote get checked once, even when it is reached both
                // through links and as isolated.
                if(!connectedAnchorList.contains(resource)){
                	
                	if(resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
                		connectedAnchorList.add(resource);

                		// Uses &= rather than a short-circuit, so every footnote is checked and
                		// reported even after one fails.
                		ret &= checkFootnoteContent(instance, (Footnote)resource, nodeMap);

                	}
                }
            }
			
        }
        IsolatedLinkInformationList	iLiList	= xDecl.getIsolatedLinkInformationList();
        if(iLiList.size() > 0){
        	int i2Count = iLiList.size();
        	for(int j2=0; j2<i2Count; j2++){
        	Anchor anchor =  iLiList.get(j2).getAnchor();
            if(anchor instanceof ResourceAnchor){
            	ResourceAnchor rAnchor = (ResourceAnchor)anchor;
            	// Isolated footnotes have no link, yet their content is still checked under
            	// 6.5.34.
            	if(!connectedAnchorList.contains(rAnchor.getResource()) && rAnchor.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){

            		Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
            		connectedAnchorList.add(footnote);

            		ret &= checkFootnoteContent(instance, footnote, nodeMap);
            	}
            }
            
        	}
	      
		}
	
	}
	return ret;
}


private boolean checkEM_6_5_35(Instance instance){

	boolean result = true;
	InstanceElementList instElements = instance.getDescendantsAndSelf((short) 2);
	
	// Severity 1 when the UTR element sits in a standard namespace, otherwise the weaker level 2.
	int errorlevel = containsUTRElementInStandardNamespace ? 1 : 2;
	for(int i = 0 ; i < instElements.size() ; i++){
		
		ElementDecl elementDecl = ((UserElement)instElements.get(i)).getElementDecl();
		
		NumericItem instElement = (NumericItem)instElements.get(i);
		
		Unit unit = instElement.getUnit();
		
		// Facts without a resolvable unit are not checked here.
		if(unit != null){
			String unitID = unit.getId();
			
			String iQName = getElementDeclQName(instElement.getElementDecl());
			// The literal "null" keeps the message readable when a fact has no context.
			String cntxID = instElement.getContext() == null ? "null" : instElement.getContext().getId();
			String [] parmsErr = new String [] {iQName,cntxID,unitID,""};
			
			Object[] objArray = new Object []{instElement};
			// Null means the unit is consistent with the fact's type. Otherwise the returned text
			// becomes the fourth message parameter.
			String checkUnit = UTRManager.isValidUnit(elementDecl, unit);
			if(checkUnit != null){
				parmsErr[3]=checkUnit;
				reportError("6.5.35",
		    		"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
		    		MessageCreator.createMessage("edgarManual.err6_5_35", parmsErr ),
		    		objArray,
		    		errorlevel);
				result = false;
			}
		}
		
	}
	return result;
}


private boolean checkEM_6_5_36(Instance instance){

	boolean ret = true;

	if(instance != null){

		UnitList unitList = instance.getUnits();
		int count = unitList.size();
		for(int i = 0 ; i < count ; i++){

			Unit unit = unitList.get(i);
			// Type 2 is a Divide and type 1 a Multiply, as the casts rely on. Other unit types are
			// not checked.
			if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE)
			{
				Divide div = (Divide)unit ;

				// Uses & rather than &&, so numerator and denominator are both checked even after
				// one fails.
				ret = ret & checkEM_6_5_36_sub(unit,div.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit,div.getNumeratorMeasures());

			} 
			else if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY)
			{

				Multiply multiply = (Multiply)unit;
				ret = ret & checkEM_6_5_36_sub(unit,multiply.getMeasures());

			}
		}
	}

	return ret;
}


/**
 * Reports each measure whose local name is too long. It always returns true, so findings show only
 * through reportError.
 */
private boolean checkEM_6_5_36_sub(Unit unitObject, MeasureList mList)
{
	int count = mList.size();
	for(int i =0 ; i < count ; i++)
	{
		Measure me = mList.get(i);
		// The limit is counted in UTF-8 bytes, not characters. A 101-character name of two-byte
		// characters is 202 bytes.
		if(isStringExceedInUTF8ByteCount(me.getLocalName(),200))
		{
			reportError("6.5.36",
		    		"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
		    		MessageCreator.createMessage("edgarManual.err6_5_36", 
		    				new String[]{unitObject.getId(),me.getLocalName()}),
			    		new Unit[]{unitObject},
			    		1);
		}
	}
	return true;
}


    /**
     * 6.5.37チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_37(final Instance instance) {
        boolean isValid = true;

        // Every element this call returns is cast to NumericItem in the loop below, so the filter
        // must yield numeric items only. Any other element would cause a ClassCastException.
        final InstanceElementList facts = instance.getDescendantsAndSelf((short) 2);
        final int factsSize = facts.size();
        for (int i = 0; i < factsSize; i++) {
            final NumericItem nitem = (NumericItem)facts.get(i);
            // A fact with no specified value has no digits to compare against decimals, so it is
            // skipped.
            if (nitem.getSpecifiedValue() == null) {
                continue;
            }
            // Without a decimals attribute, or with "INF", no digits are rounded away, so the rule
            // cannot be broken.
            if (nitem.getDecimals() == null
                    || "INF".equals(nitem.getDecimals())) {
                continue;
            }
            boolean is6_5_37NG = false;

            String realValue = nitem.getSpecifiedValue();
            int decimalPoint = nitem.getSpecifiedValue().indexOf('.');
            // A trailing point carries no fractional digits, so it is dropped and the value is
            // treated as an integer. For example, "1200." is checked as "1200". A point anywhere
            // else is kept and handled in the branches below.
            if (decimalPoint == realValue.length() - 1) {
                realValue = realValue.substring(0, realValue.length() - 1);
                decimalPoint = -1;
            }

            // decimals has already been checked to be neither null nor "INF". Any other text that
            // is not a plain integer makes parseInt throw NumberFormatException, which leaves the
            // whole check.
            final int decimals = Integer.parseInt(nitem.getDecimals());

            if (decimals <= 0) {
                // When decimals is zero or negative, any decimal point that survived the trim
                // above is reported at once, without looking at the digits.
                if (decimalPoint != -1) {
                    is6_5_37NG = true;
                } else {
                    // Count the trailing zeros of the integer value. The scan stops at the first
                    // character that is not '0', and digitNum is set only if that character is 1
                    // to 9. For "1200" it becomes 2. A value made only of zeros, such as "0" or
                    // "000", leaves digitNum at -1 and is never reported.
                    int digitNum = -1;
                    for (int j = 0, strLength = realValue.length(); j < strLength; j++) {
                        final char ch = realValue.charAt(realValue.length() - j - 1);
                        if (ch == '0') {
                            continue;
                        }
                        if (ch >= '1' && ch <= '9'){
                            digitNum = j;
                        }
                        break;
                    }
                    // With a negative decimals value, fewer trailing zeros than -decimals means a
                    // non-zero digit sits in a place that decimals rounds away. For example,
                    // "1200" with decimals -3 gives 2 < 3 and is reported. "12000" with decimals
                    // -3 gives 3 < 3, which is false, so it passes.
                    if (digitNum >= 0 && digitNum < -decimals) {
                        is6_5_37NG = true;
                    }
                }
            } else {
                // With positive decimals, the number of characters after the point must not exceed
                // decimals. For example, "1.234" with decimals 2 gives 5 - 1 - 1 = 3 > 2 and is
                // reported. "1.23" gives 2 and passes. A value without a point always passes here.
                if (decimalPoint != -1
                        && realValue.length() - decimalPoint - 1 > decimals) {
                    is6_5_37NG = true;
                }
            }
            // Each offending fact gets its own report. The loop keeps going, so every fact in the
            // instance is checked even after the first failure.
            if (is6_5_37NG) {
                isValid = false;
                final String elementDeclQName
                                = getElementDeclQName(nitem.getElementDecl());
                // A fact with no context still gets reported, and the context id in the message is
                // then null.
                final String contextId
                                = nitem.getContext() != null ? nitem.getContext().getId()
                                                                                   : null;
                reportError("6.5.37", "The decimals attribute value must not cause non-zero"
                                                                + " digits in the fact value to be interpreted as zero.",
                                                MessageCreator.createMessage("edgarManual.err6_5_37",
                                                                new String[] { elementDeclQName, contextId,
                                                                                nitem.getSpecifiedValue(),
                                                                                nitem.getDecimals(), }),
                                                                new Object[] {nitem}, 1);
            }
        }
        // This is false if at least one fact was reported above.
        return isValid;
    }


    /**
     * 6.5.38チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_38(final Instance instance) {
        boolean isValid = true;
        final ContextList contexts = instance.getContexts();
        final int contextsSize = contexts.size();
        for (int i = 0; i < contextsSize; i++) {
            final Context context = contexts.get(i);
            final Period period = context.getPeriod();
            // Contexts without a period are skipped. Period type 2 is what this check reports
            // under the xbrli:forever message, and every such context gets its own report.
            if (period != null
                            && period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
                isValid = false;
                reportError("6.5.38", "Do not use element xbrli:forever in contexts.",
                                MessageCreator.createMessage("edgarManual.err6_5_38",
                                                new String[] { context.getId(), }),
                                                new Object[] {context}, 1);
            }
        }
        return isValid;
    }


    /**
     * 6.5.39チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_39(final Instance instance) {
        // Without a dimensional instance there are no segment members to inspect, so the rule is
        // treated as passed and nothing is reported.
        if (dimInstance == null) {
            return true;
        }

        boolean isValid = true;

        final DimensionalContextList dimContexts
                                = dimInstance.getDimensionalContexts();
        final int dimContextsSize = dimContexts.size();
        for (int i = 0; i < dimContextsSize; i++) {
            final DimensionalContext dimContext = dimContexts.get(i);
            final ContextSubElementList segmentElements
                                = dimContext.getSegmentElements();
            final int segmentElementsSize = segmentElements.size();
            for (int j = 0; j < segmentElementsSize; j++) {
                final ContextSubElement ctxElem = segmentElements.get(j);
                // A segment child that is neither a dimension member nor recognised otherwise is
                // reported under rule 6.5.39. It uses its own message key, but the same rule text
                // as a non-standard typed dimension.
                if (ctxElem.getType() == ContextSubElementType.OTHER) {
                    // segment内の次元以外の要素はルール違反とする
                    final Context context = dimContext.getContext();

                    this.reportError("6.5.39",
                                    "The dimension of xbrli:typedMember must be defined "
                                                    + "in a standard taxonomy.",
                                                    MessageCreator.createMessage(
                                                                    "edgarManual.err6_5_39_non_dimension",
                                                                    new String[] { context != null
                                                                                                                    ? context.getId() : "null", }),
                                                                                                                    new Context[] { context }, 1);
                    isValid = false;
                    // At most one error is reported per context. The first offending segment
                    // element stops the scan of that context, and the remaining contexts are still
                    // checked.
                    break;
                }
                if (ctxElem.getType() == ContextSubElementType.TYPED_MEMBER) {
                    // TypedMemberのdimensionを取得し、それが標準taxonomyの要素かどうか
                    // チェック
                    final ElementDecl dim
                                    = ((TypedMemberElement)ctxElem).getDimensionItemDecl();
                    // dim is dereferenced without a null check, so every typed member is expected
                    // to resolve to a dimension declaration.
                    final String ns = dim.getNamespace();
                    if (stdSchemaManager.isStandardTaxonomyTargetNamespace(ns) == false) {
                        // 標準taxonomyではないのでルール違反
                        final Context context = dimContext.getContext();
                        final String prefix = dim.getPrefix();
                        final String localName = dim.getName();
                        // 標準taxonomy外の要素のプレフィクス:localNameを取得
                        final String qualifiedDim;
                        // When there is no prefix, or an empty one, the message shows the local
                        // name alone instead of a leading ":".
                        if (prefix != null && prefix.length() > 0) {
                            qualifiedDim = prefix + ":" + localName;
                        } else {
                            qualifiedDim = localName;
                        }

                        this.reportError("6.5.39",
                                        "The dimension of xbrli:typedMember must be defined "
                                                        + "in a standard taxonomy.",
                                                        MessageCreator.createMessage(
                                                                        "edgarManual.err6_5_39_typed_dimension_non_standard",
                                                                        new String[] { context != null
                                                                                                                        ? context.getId() : "null" , qualifiedDim, }),
                                                                                                                        new Context[] { context }, 1);
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * per share item type判定を行う<br/>
     * <br/>
     * Units
     * <divide> <unitNumerator> <measure>iso4217:XXX</measure> </unitNumerator>
     * <unitDenominator> <measure>xbrli:shares</measure> </unitDenominator> </divide>
     *
     * @param unit 判定対象unit
     */
    private boolean checkperShareItemType(final Unit unit) {
        // Unit type 2 is cast to Divide on the next line, so that type must always be a Divide
        // unit.
        if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
            return false;
        }
        final Divide divideUnit = (Divide)unit;
        final MeasureList numeratorList = divideUnit.getNumeratorMeasures();
        // Exactly one numerator measure, in the ISO 4217 namespace and listed in iso4217, and
        // exactly one denominator measure, xbrli:shares, are accepted. For example, USD/shares
        // passes. USD*USD/shares, or USD over any other measure, fails.
        if (numeratorList.size() != 1) {
            return false;
        }
        final String nameSpace = numeratorList.get(0).getNamespaceURI();
        final String localName = numeratorList.get(0).getLocalName();
        if ("http://www.xbrl.org/2003/iso4217".equals(nameSpace)) {
            if (!checkiso4217(localName)) {
                return false;
            }
        } else {
            return false;
        }

        final MeasureList denominatorList = divideUnit.getDenominatorMeasures();
        if (denominatorList.size() != 1) {
            return false;
        }
        if ("http://www.xbrl.org/2003/instance".equals(denominatorList.get(0)
                        .getNamespaceURI())) {
            if (!"shares".equals(denominatorList.get(0)
                            .getLocalName())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * area item type判定を行う<br/>
     * <br/>
     * <unit> <measure>xxx:sqft</measure> </unit>
     *
     * @param unit 判定対象unit
     */
    private boolean checkareaItemType(final Unit unit) {
        // Unit type 1 is cast to Multiply on the next line, so that type must always be a Multiply
        // unit.
        if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        final Multiply multiplyUnit = (Multiply)unit;
        final MeasureList measuresList = multiplyUnit.getMeasures();
        if (measuresList.size() != 1) {
            return false;
        }
        // Only the local name is compared and the namespace is ignored. A single measure with any
        // prefix and one of these six area names is accepted, and a compound unit such as
        // sqft*sqft is not.
        final String localName = measuresList.get(0).getLocalName();
        if (!"sqft".equals(localName)
                        && !"sqyd".equals(localName)
                        && !"sqmi".equals(localName)
                        && !"acre".equals(localName)
                        && !"sqm".equals(localName)
                        && !"sqkm".equals(localName)) {
            return false;
        }

        return true;
    }


    /**
     * iso4217通貨定義判定を行う<br/>
     * <br/>
     *
     * @param isoName ISO4217のName文字列
     */
    private boolean checkiso4217(final String isoName) {
        // A null name is rejected before the set lookup, so a unit whose measure has no local name
        // is never treated as a currency.
        if (isoName == null) {
            return false;
        }
        if (iso4217.contains(isoName)) {
            return true;

        }
        return false;
    }


    /**
     * link:footnoteのコンテンツチェックを行う
     *
     * @param instance インスタンス
     * @param footnote footnote
     * @param footnoeLocId 属性マップ（本チェックでは使用しない）
     * @return 正常：true
     */
    private boolean checkFootnoteContent(final Instance instance,
                                    final Footnote footnote, final NamedNodeMap footnoeLocId) {
        final DocumentFragment footnoteElements
                        = footnote.getFootnoteElements();
        // A footnote without element content has nothing to check against the BODY content model,
        // so it passes with no report.
        if (footnoteElements == null) {
            return true;
        }

        boolean isValid = true;
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteElements);
        // The label is capped so that long footnotes do not flood the message. For example, 250
        // characters of content show the first 200 followed by "...".
        if (footnoteStr.length() > 200) {
            footnoteStr = footnoteStr.substring(0, 200) + "...";
        }
        final String footnoteLabel = "Footnote : '" + footnoteStr + "'";

        final EDGARManualHTMLUtils.ProhibitedContent contents
                        = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                                        footnoteElements.getChildNodes());
        if (!contents.isEmpty()) {
            isValid = false;
            final String[] prohibitedTags = contents.getTags();
            final String[] prohibitedAttributes
                            = contents.getAttributes();

            // The prohibited tags and attributes are folded into a single report, with tags first.
            // For example: "Tags : 'x', 'y', Attributes : 'z'". The ", " between the two groups is
            // added only when both groups are present.
            final StringBuffer buffer = new StringBuffer();
            if (prohibitedTags.length > 0) {
                buffer.append("Tags : ");
                for (int ii = 0; ii < prohibitedTags.length; ii++) {
                    final String tag = prohibitedTags[ii];
                    if (ii > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(tag);
                    buffer.append("'");
                }
            }

            if (prohibitedAttributes.length > 0) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append("Attributes : ");
                for (int ii = 0; ii < prohibitedAttributes.length; ii++) {
                    final String attr = prohibitedAttributes[ii];
                    if (ii > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(attr);
                    buffer.append("'");
                }
            }

            reportError(
                            "6.5.34",
                            "The content of a link:footnote element must satisfy the "
                                            + "content model of the BODY tag as defined in 5.2.2.",
                                            MessageCreator.createMessage(
                                                            "edgarManual.err6_5_34_invalidtagattr",
                                                            new String[] { footnoteLabel
                                                                                            + ", " + buffer.toString(), }),
                                                                                            new Object[] { footnote }, 1);
        }

        // footnoteの内容をダミー要素に取り込み、href/src属性を検査する
        final Element dummy
                        = footnoteElements.getOwnerDocument().createElementNS(null,
                                        "dummy");
        // The footnote content is deep-copied with importNode into a detached dummy element. This
        // gives the href and src scans a single element root. The footnote's own fragment is left
        // in place, because appending a DocumentFragment moves its children and only the copy is
        // moved.
        dummy.appendChild((DocumentFragment)footnoteElements.getOwnerDocument()
                        .importNode(footnoteElements, true));
        // Each invalid href attribute is reported separately, with its value and the same footnote
        // label.
        final Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
                        instance.getSystemId(), dummy);
        if (hrefAttrs != null && hrefAttrs.length > 0) {
            for (int ii = 0; ii < hrefAttrs.length; ii++) {
                final Attr hrefAttr = hrefAttrs[ii];
                reportError(
                                "6.5.34",
                                "The content of a link:footnote element must satisfy the "
                                                + "content model of the BODY tag as defined in 5.2.2.",
                                                MessageCreator.createMessage(
                                                                "edgarManual.err6_5_34_invalidhrefattr",
                                                                new String[] { footnoteLabel,
                                                                                                hrefAttr.getNodeValue() }),
                                                                                                new Object[] { footnote }, 1);
            }
        }
        // Each invalid src attribute is reported the same way. These src reports and the href
        // reports above run whether or not the tag check found anything.
        final Attr[] srcAttrs
                        = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(),
                                        dummy);
        if (srcAttrs != null && srcAttrs.length > 0) {
            for (int ii = 0; ii < srcAttrs.length; ii++) {
                final Attr srcAttr = srcAttrs[ii];
                reportError(
                                "6.5.34",
                                "The content of a link:footnote element must satisfy the "
                                                + "content model of the BODY tag as defined in 5.2.2.",
                                                MessageCreator.createMessage(
                                                                "edgarManual.err6_5_34_invalidsrcattr",
                                                                new String[] { footnoteLabel,
                                                                                                srcAttr.getNodeValue() }),
                                                                                                new Object[] { footnote }, 1);
            }
        }

        return isValid;
    }


    // 6.6.1～6.6.29

    /**
	* 6.6.1チェック。<br/>
	*
	* @param instance チェック対象インスタンス
	*/
    private boolean checkEM_6_6_1(Instance instance) {
        // This rule needs a reading of the filing text, so only a "not testable" notice is posted,
        // with no target objects. The method never fails, whatever the instance holds.
        reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts "
                        + "containing text about any portion of that or a prior year must "
                        + "have a contextRef attribute to an xbrli:context for the "
                        + "reporting period year.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.2チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_2(final Instance instance) {
        reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the "
                        + "non-numeric facts containing text about any portion of the "
                        + "year-to-date or prior year must have a contextRef attribute to "
                        + "an xbrli:context representing the year-to-date.",
                        MessageCreator.createMessage(
                                        "edgarManual.msgNotTestableCheckNumericItems"),
                                        null, 3);
        return true;
    }


    /**
     * 6.6.3チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_3(final Instance instance) {
        reportError("6.6.3", "Facts about a registrant must have an xbrli:context element "
                        + "in the default legal entity, except for facts that apply only "
                        + "to a reportable segment or a subsidiary with separate reporting"
                        + " obligations to the Commission.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.4チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_4(final Instance instance) {
        reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its "
                        + "subsidiaries, each with separate reporting obligations to the "
                        + "Commission, appear in a single instance, it is a consolidating "
                        + "instance.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.5チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_5(final Instance instance) {
        reportError("6.6.5", "The contexts for facts about entities other than the "
                        + "Consolidated Entity must have xbrli:explicit Member with a "
                        + "dimension attribute equal to dei:LegalEntityAxis and distinct "
                        + "values.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.6チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_6(final Instance instance) {
        reportError("6.6.6", "Facts in a consolidating instance with a context that names "
                        + "an entity with subsidiaries, applies collectively to "
                        + "subsidiaries within that subset.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.7チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_7(final Instance instance) {
        reportError("6.6.7", "In a consolidating instance, facts that apply only to the "
                        + "parent company and not to any specific subsidiaries must have "
                        + "contexts whose xbrldi:explicitMember elements have a dimension "
                        + "attribute of dei:LegalEntityAxis and value "
                        + "us-gaap:ParentCompanyMember.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.8チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_8(final Instance instance) {
        reportError("6.6.8", "In a consolidating instance, facts that apply only to "
                        + "eliminations between subsidiaries must have contexts whose "
                        + "xbrldi:explicitMember elements have a dimension attribute of "
                        + "dei:LegalEntityAxis and value "
                        + "us-gaap:ConsolidationEliminationsMember.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.9チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_9(final Instance instance) {
        reportError("6.6.9", "Facts that apply to all classes of stock in a submission must "
                        + "have an xbrli:context element without a dimension attribute "
                        + "equal to us-gaap:StatementClassOfStockAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.10チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_10(final Instance instance) {
        reportError("6.6.10", "An instance containing facts that are only specific to "
                        + "distinct stock classes in a statement must distinguish those "
                        + "facts using xbrli:context elements whose xbrldi:explicitMember "
                        + "elements have a dimension attribute of "
                        + "us-gaap:StatementClassOfStockAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.11チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_11(final Instance instance) {
        reportError("6.6.11", "An instance containing multiple reports about the same "
                        + "entity for the same periods under different reporting "
                        + "assumptions must distinguish the facts in different reports "
                        + "using xbrli:context elements whose xbrldi:explicitMember "
                        + "elements have a dimension attribute of "
                        + "us-gaap:StatementScenarioAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.12チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_12(final Instance instance) {
        reportError("6.6.12", "An instance must contain a fact for each combination of "
                        + "line item and period that appears on the face of the financial "
                        + "statements of the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.13チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_13(final Instance instance) {
        reportError("6.6.13", "The facts representing a line item that appears on the face "
                        + "of the financial statements of the corresponding official "
                        + "HTML/ASCII document must use the same element in different "
                        + "periods. ",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.14チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_14(final Instance instance) {
        reportError("6.6.14", "An instance must contain a fact for each amount disclosed "
                        + "parenthetically in line items that appears on the face of the "
                        + "financial statements of the corresponding official HTML/ASCII "
                        + "document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.15チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_15(final Instance instance) {
        reportError("6.6.15", "The xsi:nil=\"true\" attribute must be used only to convey "
                        + "a value that is different from both \"zero\" and different "
                        + "from not reporting the fact at all, or to identify a fact "
                        + "detailed only by a link:footnote.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.16チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_16(final Instance instance) {
        reportError("6.6.16", "An instance must contain facts containing each complete "
                        + "footnote and each required schedule (as set forth in Article "
                        + "12 of Regulation S-X) of the corresponding official HTML/ASCII "
                        + "document, as a single block of text.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.17チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_17(final Instance instance) {
        reportError("6.6.17", "An instance must not contain facts that do not appear in "
                        + "the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.18チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_18(final Instance instance) {
        reportError("6.6.18", "Page headers and footers appearing in an official HTML/ASCII "
                        + "document must not appear in any of the facts or link:footnote "
                        + "elements of an instance.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.19チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_19(final Instance instance) {
        reportError("6.6.19", "For each significant accounting policy within the "
                        + "accounting policies footnote of the corresponding official "
                        + "HTML/ASCII document, an instance must contain a fact containing "
                        + "the policy as a block of text, if the DocumentType requires "
                        + "\"level 2\" tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.20チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_20(final Instance instance) {
        reportError("6.6.20", "An instance must contain each table within each footnote in "
                        + "the corresponding official HTML/ASCII document as a separate "
                        + "fact block of text, if the DocumentType requires \"level 3\" "
                        + "tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.21チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_21(final Instance instance) {
        // The reserved rule still posts a notice so that every number from 6.6.1 to 6.6.29 appears
        // in the results.
        reportError("6.6.21", "Reserved.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.22チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_22(final Instance instance) {
        reportError("6.6.22", "An instance must contain separately each monetary value, "
                        + "percentage, and number in each footnote in the corresponding "
                        + "official HTML/ASCII document, as a fact, if the DocumentType "
                        + "requires \"level 4\" tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.23チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_23(final Instance instance) {
        reportError("6.6.23", "An element used in numeric facts representing amounts must "
                        + "have an xbrli:periodType attribute that is the same as the "
                        + "amounts reported.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.24チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_24(final Instance instance) {
        reportError("6.6.24", "If an element used in numeric facts representing amounts in "
                        + "one or more periods has a definition, then the scope of that "
                        + "definition must include the material amounts reported for that "
                        + "line item in the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.25チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_25(final Instance instance) {
        reportError("6.6.25", "An element must not be used in numeric facts representing "
                        + "amounts of a line item in different periods if it has a "
                        + "definition that explicitly excludes one or more of the "
                        + "material amounts in the corresponding official HTML/ASCII "
                        + "document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.26チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_26(final Instance instance) {
        reportError("6.6.26", "When there is a choice among different elements that have "
                        + "definitions consistent with a set of facts in one or more "
                        + "periods, use the element with the narrowest definition.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.27チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_27(final Instance instance) {
        reportError("6.6.27", "If there is a choice among different elements whose type "
                        + "attribute is consistent with a set of facts in one or more "
                        + "periods, use the element with the most specific type attribute.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.28チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_28(final Instance instance) {
        reportError("6.6.28", "When there is a choice among different elements having "
                        + "distinct link:reference elements in a standard taxonomy, use "
                        + "the element with the most specific reference.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * 6.6.29チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_29(final Instance instance) {
        reportError("6.6.29", "When choosing the most appropriate element for facts in "
                        + "one or more periods, the element's xbrli:periodType attribute "
                        + "takes precedence over the type attribute, which takes "
                        + "precedence over the element's documentation string if "
                        + "present, which in turn takes precedence over the label string,"
                        + " which in turn takes precedence over link:reference elements.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


	/**
	 * The 6.6.30 to 6.6.40 checks test nothing and always return true. Each issues one level 3
	 * report with no objects attached, where real violations elsewhere use level 1.
	 */
	private boolean checkEM_6_6_30(Instance instance) {
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_31(Instance instance) {
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	private boolean checkEM_6_6_32(Instance instance) {
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_33(Instance instance) {
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_34(Instance instance) {
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_35(Instance instance) {
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_36(Instance instance) {
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_37(Instance instance) {
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_38(Instance instance) {
		reportError("6.6.38",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_39(Instance instance) {
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_40(Instance instance) {
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/*
	 * Check that no extension schema has an xsd:include element
	 */
	private boolean checkEM_6_7_1(Instance instance) {
		boolean ret = true;
		XMLSchema schema;
		int count = extensionSchemaList.size();
		// Every extension schema is checked and reported separately, and a failure does not stop
		// the loop.
		for (int i = 0; i < count; i++) {
			schema = (XMLSchema) extensionSchemaList.get(i);
			if (domValidator.checkSchemaInclude(schema)) {
				ret = false;

				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
								new String[] { schema.getTargetNamespace() }),
								new XMLSchema[] { schema }, 1);
			}
		}
		return ret;

	}


	private boolean checkEM_6_7_2(Instance instance) {
		// just return true if simpleStdSchemaManager is not intended to be used.
		if (stdSchemaManager == null) return true;
		boolean ret = true;
		XMLSchema extensionSchema;
		int extensionCount = extensionSchemaList.size();
		for (int extnIdx = 0; extnIdx < extensionCount; extnIdx++) {
			extensionSchema = (XMLSchema) extensionSchemaList.get(extnIdx);
			XBRLDocumentList baseSchemas = extensionSchema.getBaseSchemas();
			int baseSchemaCount = baseSchemas.size();
			XMLSchema baseSchema;
			for (int i = 0; i < baseSchemaCount; i++) {
				baseSchema = (XMLSchema) baseSchemas.get(i);

				// Check against ERXL first, if it is available.
				if (erxl != null) {
					boolean isError = false;
					ERXLItem erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId());
					if (erxlItem != null) {
						// A base schema whose system id is listed in the ERXL fails when its
						// target namespace is absent or differs from the listed namespace.
						if ((baseSchema.getTargetNamespace() == null) ||
								(!baseSchema.getTargetNamespace().equals(erxlItem.getNamespace()))) {
							isError = true;
						}
					} else if (baseSchema.getTargetNamespace() != null){
						erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
						if (erxlItem != null) {
							if ((baseSchema.getSystemId() == null) || (! baseSchema.getSystemId().equals(erxlItem.getHref()))) {
								isError = true;
							}
						}
					}
					// Once an ERXL entry matches by either key, the standard schema manager is not
					// consulted for this base schema, whether or not an error was reported.
					if (erxlItem != null) {
						if (isError) {
							reportError(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, "
									+ "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
											new String[] { baseSchema.getTargetNamespace(),
											URIUtils.getUnescapedSystemId(baseSchema.getSystemId()) }),
											new Object[] { baseSchema }, 1);
						}
						continue;
					}
				}

				// Check against the taxonomy manager.
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())) {
					if (! stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
						ret = false;
						reportError(
								"6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, "
								+ "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
										new String[] { baseSchema.getTargetNamespace(),
										URIUtils.getUnescapedSystemId(baseSchema.getSystemId()) }),
										new Object[] { baseSchema }, 1);
					}
				}
			}
		}
		return ret;
	}


	private boolean checkEM_6_7_3(Instance instance) {
		// just return true if simpleStdSchemaManager is not intended to be used.
		if (stdSchemaManager == null) return true;
		boolean ret = true;
		XMLSchema schema;
		int extensionCount = extensionSchemaList.size();
		for (int i = 0; i < extensionCount; i++) {
			schema = (XMLSchema) extensionSchemaList.get(i);
			// An extension schema fails if the manager recognizes its target namespace as a
			// standard taxonomy namespace.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema
					.getTargetNamespace())) {
				ret = false;
				reportError(
						"6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",
								new String[] {
								URIUtils.getUnescapedSystemId(schema.getSystemId()),
								schema.getTargetNamespace() }),
								new Object[] { schema }, 1);

			}
		}
		return ret;
	}


	private boolean checkEM_6_7_5(Instance instance) {
		return false;
	}

	private boolean checkEM_6_7_6(Instance instance) {
		return false;
	}


	private static String[] tokenizeNamespace(String namespace) {
		StringTokenizer tokenizer = new StringTokenizer(namespace, "/");
		String[] tokenized = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			tokenized[i++] = tokenizer.nextToken();
		}
		return tokenized;
	}


	/*
	 * Check that each roleURI and arcroleURI is defined only once in the DTS
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles,
			boolean checkArcroles) {
		// With both flags off the DTS is not scanned and the check passes.
		if (!(checkRoles || checkArcroles))
			return true;
		boolean ret = true;
		HashSet setRoles = new HashSet();
		HashSet setArcroles = new HashSet();
		ArrayList listRoles = new ArrayList();
		ArrayList listArcroles = new ArrayList();

		XMLSchema schema;
		// Every schema in the DTS is scanned, standard and extension alike, so a duplicate across
		// any two schemas is caught.
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		int schemaCount = schemaList.size();

		RoleTypeList roleTypeList;
		ArcroleTypeList arcroleTypeList;
		int roleTypeCount;
		int arcroleTypeCount;
		String href;
		for (int i = 0; i < schemaCount; i++) {
			schema = (XMLSchema) schemaList.get(i);
			if (checkRoles) {
				roleTypeList = schema.getRoleTypes();
				roleTypeCount = roleTypeList.size();
				for (int ii = 0; ii < roleTypeCount; ii++) {
					href = roleTypeList.get(ii).getRoleURI();
					// Role types without a roleURI are neither counted nor reported.
					if (href != null) {
						// The set holds each URI the first time it is seen. The list records a URI
						// only on its second occurrence, so it appears once however often it
						// repeats. For role URIs A, B, A, A, B the list is [A, B].
						if (setRoles.contains(href)) {
							if (!listRoles.contains(href)) {
								listRoles.add(href);
							}
							ret = false;
						} else {
							setRoles.add(href);
						}
					}
				}
			}
			if (checkArcroles) {
				arcroleTypeList = schema.getArcroleTypes();
				arcroleTypeCount = arcroleTypeList.size();
				for (int ii = 0; ii < arcroleTypeCount; ii++) {
					href = arcroleTypeList.get(ii).getArcroleURI();
					if (href != null) {
						if (setArcroles.contains(href)) {
							if (!listArcroles.contains(href)) {
								listArcroles.add(href);
							}
							ret = false;
						} else {
							setArcroles.add(href);
						}
					}
				}
			}
		}

		// Report Errors (roleType)
		int count = listRoles.size();
		String results = "Duplicated roles : ";
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// Each entry adds a space and a quoted URI after the prefix, which already ends in
				// a space. [A, B] gives "Duplicated roles :  'A' 'B'". All duplicates go into a
				// single report.
				results = results + " '" + listRoles.get(i) + "'";
			}
			reportError(
					"6.7.10",
					"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
					MessageCreator.createMessage(
							"edgarManual.err6_7_10_roleType",
							new String[] { results }), listRoles.toArray(), 1);
		}

		// Report Errors (arcroleType)
		count = listArcroles.size();
		results = "Duplicated arcroles : ";
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				results = results + " '" + listArcroles.get(i) + "'";
			}
			reportError(
					"6.7.14",
					"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",
							new String[] { results }), listArcroles.toArray(), 1);
		}
		return ret;
	}


    /**
     * Checks the extension schemas against the EDGAR Filer Manual rules 6.7.4 to 6.7.30, 6.8.5, 6.8.11 and 6.11.5.
     * @param domMappedInstance Instance whose standard schemas are used for 6.7.16
     * @param checkTargetNamespaceFormat Indicates whether to perform check for 6.7.4
     * @param checkNamespacePrefix Indicates whether to perform check for 6.7.7
     * @param checkEmbeddedLinkbase Indicates whether to perform check for 6.7.8
     * @param checkRoleURI Indicates whether to perform check for 6.7.9
     * @param checkRoleUsedOn Indicates whether to perform check for 6.7.11
     * @param checkRoleDefinition Indicates whether to perform check for 6.7.12
     * @param checkArcroleURI Indicates whether to perform check for 6.7.13
     * @param checkArcroleDefinition Indicates whether to perform check for 6.7.15
     * @param checkElementNameUnique Indicates whether to perform check for 6.7.16
     * @param checkElementId Indicates whether to perform check for 6.7.17
     * @param checkNillable Indicates whether to perform check for 6.7.18
     * @param checkNotTupleSubstitution Indicates whether to perform check for 6.7.19
     * @param checkTypedDomainRef Indicates whether to perform check for 6.7.20
     * @param checkAbstractPeriodType Indicates whether to perform check for 6.7.21
     * @param checkRule6_7_22 Not used
     * @param checkAxisSubstitution Indicates whether to perform check for 6.7.23
     * @param checkTableSubstitution Indicates whether to perform check for 6.7.24
     * @param checkItemSubstitution Indicates whether to perform check for 6.7.25
     * @param checkLineItemsAbstract Indicates whether to perform check for 6.7.26
     * @param checkDomainMemberType Indicates whether to perform check for 6.7.27
     * @param checkDomainPeriodType Indicates whether to perform check for 6.7.28
     * @param checkNameLength Indicates whether to perform check for 6.7.29
     * @param checkStringByteLength Indicates whether to perform check for 6.7.30
     * @param checkElementLC3 Indicates whether to perform check for 6.8.5
     * @param checkMonetaryBalance Indicates whether to perform check for 6.8.11
     * @param checkEM_6_11_5 Indicates whether to perform check for 6.11.5
     * @return true if no check failed
     */
    private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
            Instance domMappedInstance,
            boolean checkTargetNamespaceFormat,   //6.7.4
            boolean checkNamespacePrefix,     //6.7.7
            boolean checkEmbeddedLinkbase,    //6.7.8
            boolean checkRoleURI,             //6.7.9
            boolean checkRoleUsedOn,          //6.7.11
            boolean checkRoleDefinition,      //6.7.12
            boolean checkArcroleURI,          //6.7.13
            boolean checkArcroleDefinition,   //6.7.15
            boolean checkElementNameUnique,   //6.7.16
            boolean checkElementId,           //6.7.17
            boolean checkNillable,            //6.7.18
            boolean checkNotTupleSubstitution,//6.7.19
            boolean checkTypedDomainRef,      //6.7.20
            boolean checkAbstractPeriodType,  //6.7.21
            boolean checkRule6_7_22,          //6.7.22
            boolean checkAxisSubstitution,    //6.7.23
            boolean checkTableSubstitution,   //6.7.24
            boolean checkItemSubstitution,    //6.7.25
            boolean checkLineItemsAbstract,   //6.7.26
            boolean checkDomainMemberType,    //6.7.27
            boolean checkDomainPeriodType,    //6.7.28
            boolean checkNameLength,          //6.7.29
            boolean checkStringByteLength,    //6.7.30
            boolean checkElementLC3,          //6.8.5
            boolean checkMonetaryBalance,     //6.8.11
            boolean checkEM_6_11_5            //6.11.5
            )
    {
        // This only ever changes from true to false. A failing check reports and moves on, so one
        // call reports every violation in every extension schema instead of stopping at the first.
        boolean result = true;

        String targetNamespace;

        //report level for notices
        final int REPORT_ONLY = 3;

        final String codeRef_6_8_5 = "6.8.5";
        // This notice is issued once per call, before the schema loop, however many schemas or
        // elements there are.
        if( checkElementLC3 ){
            final String msgSuffix_6_8_5 = MessageCreator.createMessage( "edgarManual.msg6_8_5" );
            reportError( codeRef_6_8_5, "Reserved.", msgSuffix_6_8_5, null, REPORT_ONLY );
        }

        final String codeRef_6_8_11 = "6.8.11";
        if( checkMonetaryBalance ){
            //log result reason to user
            if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){

                final String err_6_8_11 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";

                final String msgSuffix = MessageCreator.createMessage( "edgarManual.msg6_8_11_skipBS" );

                reportError( codeRef_6_8_11,  err_6_8_11, msgSuffix, null, REPORT_ONLY);
            }
            //skip the check when there is no balance sheet or income statement link role
            checkMonetaryBalance = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
        }

        List referencedStandardElementList = null;

        // The list is filled only under this flag. The 6.7.16 loop below reads it only under the
        // same flag, so it stays null when the check is off.
        if( checkElementNameUnique ){
            //standard schemas referenced by the instance
            referencedStandardElementList = getPublicSchema(domMappedInstance);
        }

        // extensionSchemaList and domValidator start out null and must be set before this method
        // runs. Every check below runs once per extension schema.
        for( int i = 0; i < extensionSchemaList.size(); i++ ){

            XMLSchema ext = (XMLSchema)extensionSchemaList.get(i);

            //TargetNamespace can return null. However algorithm must be robust
            targetNamespace = ext.getTargetNamespace();

            // A null namespace becomes "" so that the pattern, date and byte-length checks below
            // can run on a string. The prefix check further down reads the raw namespace and is
            // skipped when it is null.
            if( targetNamespace == null ){
                targetNamespace = "";
            }

            //split targetNamespace into scheme and authority
            String[] EMVersionItems = tokenizeNamespace( targetNamespace );
            String scheme = "";
            String authority = "";
            // When there are fewer than two tokens, the missing scheme or authority stays "". Role
            // and arcrole URIs are compared against these values in 6.7.9 and 6.7.13.
            switch( EMVersionItems.length ){
            case 0:
                break;
            case 1:
                scheme = EMVersionItems[0];
                break;
            default:
                scheme    = EMVersionItems[0];
                authority = EMVersionItems[1];
            }

            //check 6.7.4
            if ( checkTargetNamespaceFormat ){

                //expected authority and version date are not known here
                String requiredAuthority = null;
                String requiredVersionDate = null;

                if( requiredAuthority != null && requiredVersionDate != null ){

                    //string must be http://{authority}/{versionDate}
                    String requiredTargetNamespace = "http://" + requiredAuthority + "/" + requiredVersionDate;
                    if( ! targetNamespace.equals( requiredTargetNamespace ) ){

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4",
                                new String[]{ targetNamespace, requiredTargetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                    }

                } else {

                    //check pattern http://.*/[^/]+
                    boolean validURI = URIUtils.isValidURI( targetNamespace );
                    // This requires an http scheme, a host, and exactly one path segment after it.
                    // A namespace with two path segments, or with another scheme, fails here even
                    // when it is a valid URI.
                    boolean matchesPattern = targetNamespace.matches( "http://[^/]+/[^/]+" );

                    if( validURI && matchesPattern ){

                        //attempt to parse date
                        boolean parseFailed = true;
                        // Once the pattern above has matched, the text after the last slash is the
                        // whole path. It is taken as the version date and must parse in one of the
                        // two formats below.
                        String parsedString = targetNamespace.substring( targetNamespace.lastIndexOf( '/' ) + 1);

                        try{

                            //check yyyyMMdd
                            synchronized ( dateFormat674_1 ){
                                // Leniency is switched off before every parse so that impossible
                                // dates fail instead of rolling over. With leniency on, month 13
                                // would roll into the next year. SimpleDateFormat is not
                                // thread-safe, so each parse holds the instance's lock.
                                dateFormat674_1.setLenient( false );
                                dateFormat674_1.parse( parsedString );
                            }

                            parseFailed = false;

                        } catch ( ParseException ex ){

                            try{
                                //check yyyy-MM-dd
                                synchronized ( dateFormat674_2 ){
                                    dateFormat674_2.setLenient( false );
                                    dateFormat674_2.parse( parsedString );
                                }

                                //the parsed text must also have full two-digit month and day
                                parseFailed = ! parsedString.matches( "[0-9]{4}-[0-9]{2}-[0-9]{2}" );

                            } catch ( ParseException ex2 ){

                                parseFailed = true;
                            }
                        }

                        //check targetnamespace format yyyyMMdd or yyyy-MM-dd
                        if( parseFailed ){

                            result = false;

                            String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                            String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                    new String[]{ targetNamespace } );

                            reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                        }

                    } else if ( validURI ){

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                new String[]{ targetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);

                    } else {

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                new String[]{ targetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                    }

                }

            }

            //check namespace prefix
            if( checkNamespacePrefix && ext.getTargetNamespace() != null ){

                //check that prefix does not contain underscore
                String namespacePrefix = ext.getNamespacePrefix( ext.getTargetNamespace() );
                if( namespacePrefix != null ){
                    if( namespacePrefix.indexOf( "_" ) >= 0 ){

                        result = false;

                        String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                            + "targetNamespace attribute that does not contain the underscore character.";
                        String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7",
                                new String[]{
                                    namespacePrefix ,
                                    ext.getTargetNamespace()
                                } );

                        reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);

                    }

                    //check that one and only one prefix is bound to given target namespace
                    if( ! domValidator.checkSinglePrefixForTargetNamespace( ext ) ){

                        result = false;

                        String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                            + "targetNamespace attribute that does not contain the underscore character.";
                        String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7_1",
                                new String[]{ ext.getTargetNamespace() } );

                        reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);
                    }

                }

                //report absence of namespace prefix
                if( namespacePrefix == null ){

                    result = false;

                    String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                        + "targetNamespace attribute that does not contain the underscore character.";
                    String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7_1",
                            new String[]{ ext.getTargetNamespace() } );

                    reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);
                }

            }

            //6.7.30-1
            if( checkStringByteLength ){

                // The limit is given in UTF-8 bytes, not characters. For example, 128 characters
                // that each take two bytes give 256 bytes and fail, although 128 characters would
                // pass a character count.
                if( isStringExceedInUTF8ByteCount( targetNamespace, 255 ) ){

                    result = false;

                    String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                    String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_targetNS",
                            new String[]{ ext.getTargetNamespace() } );

                    reportError( "6.7.30", err_6_7_30, msg_6_7_30, new XMLSchema[]{ ext }, 1);
                }
            }


            //6.7.8 Schema elements No Embedded Linkbase
            if( checkEmbeddedLinkbase ){
                // Any xlink declaration inside the schema counts as an embedded linkbase. Its
                // number does not matter, only that there is at least one.
                if( ext.getXLinkDecls().size() > 0 ){

                    result = false;

                    String err_6_7_8 = "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.";
                    String msg_6_7_8  = MessageCreator.createMessage( "edgarManual.err6_7_8",
                            new String[]{ URIUtils.getUnescapedSystemId( ext.getSystemId() )
                    } );

                    reportError( "6.7.8", err_6_7_8, msg_6_7_8, new XMLSchema[]{ ext }, 1);
                }
            }

            RoleTypeList roleTypeList = ext.getRoleTypes();

            for( int rtIdx = 0, s = roleTypeList.size(); rtIdx < s; rtIdx++ ){

                RoleType rt = roleTypeList.get( rtIdx );

                //6.7.9 Role URIs
                if( checkRoleURI ){

                    String roleURI = rt.getRoleURI();
                    String[] roleURItokens = tokenizeNamespace( roleURI );
                    String roleURIscheme = "";
                    String roleURIauthority = "";
                    boolean isRoleURImatchingMainNS = true;

                    // With fewer than two tokens there is no authority to compare, so the role URI
                    // counts as a mismatch.
                    if( roleURItokens.length < 2 ){
                        isRoleURImatchingMainNS = false;
                    } else {
                        roleURIscheme = roleURItokens[0];
                        roleURIauthority = roleURItokens[1];
                        if( !roleURIscheme.equals(scheme) || !roleURIauthority.equals(authority) ){
                            isRoleURImatchingMainNS = false;
                        }
                    }

                    if( !isRoleURImatchingMainNS ){
                        result = false;

                        String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                            + "{scheme} and {authority} as the targetNamespace attribute. ";

                        String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9",
                                new String[]{
                                    scheme,
                                    authority,
                                    rt.getRoleURI()
                                } );

                        reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{ rt }, 1);

                    }

                    //6.7.9/2
                    //capture the last segment after /role/
                    Pattern pattern = Pattern.compile(".*/role/([^/]+)$" );
                    Matcher matcher = pattern.matcher( roleURI );
                    boolean matchPattern = matcher.matches();

                    if( matchPattern ){

                        String roleURIPartition = matcher.group(1);

                        // The buffer is handed to checkLC3, and whatever it holds afterwards is
                        // shown in the message.
                        StringBuffer lowerCaseWords = new StringBuffer( " " );

                        // lc3CheckEnabled gates this part on its own, apart from checkRoleURI.
                        // Failures are reported at level 2 but still set result to false.
                        if( lc3CheckEnabled && ! checkLC3( roleURIPartition, lowerCaseWords ) ){
                            result = false;

                            String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                                + "{scheme} and {authority} as the targetNamespace attribute. ";

                            String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9_2",
                                    new String[]{
                                        rt.getRoleURI(), lowerCaseWords.toString()
                                    } );

                            reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{  rt }, 2);
                        }
                    } else {
                        result = false;

                        String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                            + "{scheme} and {authority} as the targetNamespace attribute. ";

                        String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9_2",
                                new String[]{
                                    rt.getRoleURI(), ""
                                } );

                        reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{  rt }, 2);
                    }

                }//end 6.7.9 Role URIs

                //check whether roleType defines all 3 link types (calculation, definition, presentation)
                boolean presentationType = false,
                        definitionType   = false,
                        calculationType  = false;

                if( checkRoleUsedOn ){

                    UsedOnList uol = rt.getUsedOns();

                    for( int uoIdx = 0, s2 = uol.size(); uoIdx < s2; uoIdx++ ){
                        UsedOn usedOn = uol.get( uoIdx );

                        String usedOnNamespaceURI = usedOn.getNamespaceURI();

                        //skip usedOn outside the XBRL linkbase namespace
                        if( (! "http://www.xbrl.org/2003/linkbase".equals( usedOnNamespaceURI )) )
                        {
                            continue;
                        }

                        String usedOnLocalName = usedOn.getLocalName();

                        //6.7.11 roleType declaration must use usedOn for 3 type of link
                        if( "calculationLink".equals( usedOnLocalName ) ){
                            calculationType = true;
                        } else if( "definitionLink".equals( usedOnLocalName ) ){
                            definitionType = true;
                        } else if( "presentationLink".equals( usedOnLocalName ) ){
                            presentationType = true;
                        }

                    }//end usedOn

                    // The rule applies only when at least one of the three link types is present.
                    // For example, usedOn for calculationLink and presentationLink alone fails,
                    // while a roleType with none of the three passes.
                    if( calculationType || definitionType || presentationType )
                        if( !( calculationType && definitionType && presentationType ) ){

                            result = false;

                            String err_6_7_11 = "A link:roleType declaration with link:usedOn containing "
                                + "link:presentationLink, link:definitionLink or link:calculationLink "
                                + "must also have a link:usedOn for the other two.";

                            String msg_6_7_11 = MessageCreator.createMessage( "edgarManual.err6_7_11",
                                    new String[]{
                                        rt.getRoleURI()
                                        } );

                            reportError( "6.7.11", err_6_7_11, msg_6_7_11, new RoleType[]{ rt }, 1);

                        }

                }//end roleType check

                //6.7.12 presence of definition for roleType non-standard elements

                //skip standard roles
                if( checkRoleDefinition
                        && ! standardLabelRoleBag.contains( rt.getRoleURI() )
                        && ! standardReferenceRoleBag.contains( rt.getRoleURI() ) ){

                    Definition def = rt.getDefinition();

                    //required, not part of standard roles
                    if(  def == null || def.getValue() == null || def.getValue().trim().length() == 0  ){

                        result = false;

                        String err_6_7_12 = "A link:roleType element must contain a link:definition child element whose "
                            + "content will communicate the title of the section, the level of facts in the instance "
                            + "that a presentation relationship in the base set of that role would display, and sort "
                            + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                        String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_defmissing",
                                new String[]{
                                    rt.getRoleURI()
                                    } );

                        reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 1);

                    } else {

                        String definitionText = def.getValue();

                        //whitespace check: no surrounding whitespace, no newlines
                        if( definitionText.matches( ".*(\r|\n).*" ) || definitionText.length() != definitionText.trim().length() ){

                            result = false;

                            String err_6_7_12ws = "A link:roleType element must contain a link:definition child "
                                + "element whose content will communicate the title of the section, the level of facts in the instance "
                                + "that a presentation relationship in the base set of that role would display, and sort "
                                + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12ws = MessageCreator.createMessage( "edgarManual.err6_7_12_whitespace",
                                    new String[]{
                                        rt.getRoleURI(), definitionText
                                        } );

                            reportError( "6.7.12", err_6_7_12ws, msg_6_7_12ws, new RoleType[]{ rt }, 1);

                        } else if( ! definitionText.matches( "[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$" ) ){

                            //definition must be "{number} - {type} - {title}"
                            result = false;

                            String err_6_7_12 = "A link:roleType element must contain a link:definition child "
                                    + "element whose content will communicate the title of the section, the level of facts in the instance "
                                    + "that a presentation relationship in the base set of that role would display, and sort "
                                    + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_nodashordigit",
                                    new String[]{
                                        rt.getRoleURI(), definitionText
                                        } );

                            reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 1);

                        } else {

                            //passed pattern test, perform manual check

                            String err_6_7_12 = "A link:roleType element must contain a link:definition child "
                                    + "element whose content will communicate the title of the section, the level of facts in the instance "
                                    + "that a presentation relationship in the base set of that role would display, and sort "
                                    + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_manualcheck",
                                    new String[]{
                                        rt.getRoleURI()
                                        } );

                            reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 3);
                        }

                    }

                }

                //6.7.30-2
                if( checkStringByteLength ){

                    String roleURI = rt.getRoleURI();

                    if( isStringExceedInUTF8ByteCount( roleURI, 255 ) ){

                        result = false;

                        String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                        String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_roleURI",
                                new String[]{ roleURI } );

                        reportError( "6.7.30", err_6_7_30, msg_6_7_30, new RoleType[]{ rt }, 1);
                    }
                }

            }//eof roletype

            ArcroleTypeList arcroleTypeList = ext.getArcroleTypes();

            for( int i2 = 0, s = arcroleTypeList.size(); i2 < s; i2++ ){

                ArcroleType at = arcroleTypeList.get( i2 );

                //6.7.13 Arcrole URIs
                if( checkArcroleURI ){

                    String arcroleURI = at.getArcroleURI();
                    String[] arcroleURItokens = tokenizeNamespace( arcroleURI );
                    String arcroleURIscheme = "";
                    String arcroleURIauthority = "";
                    boolean isArcroleURImatchingMainNS = true;

                    // This follows the same rules as for role URIs: fewer than two tokens, or a
                    // different scheme or authority, is a mismatch.
                    if( arcroleURItokens.length < 2 ){
                        isArcroleURImatchingMainNS = false;
                    } else {
                        arcroleURIscheme = arcroleURItokens[0];
                        arcroleURIauthority = arcroleURItokens[1];
                        if( !arcroleURIscheme.equals(scheme) || !arcroleURIauthority.equals(authority) ){
                            isArcroleURImatchingMainNS = false;
                        }
                    }

                    if( !isArcroleURImatchingMainNS ){
                        result = false;

                        String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                            + "{scheme} and {authority} parts as the targetNamespace attribute.";

                        String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13",
                                new String[]{
                                    scheme, authority, at.getArcroleURI()
                                } );

                        reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 1);

                    }

                    //capture the last segment after /arcrole/
                    Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$" );
                    Matcher matcher = pattern.matcher( arcroleURI );
                    boolean matchPattern = matcher.matches();

                    if( matchPattern ){

                        String arcroleURIPartition = matcher.group(1);

                        StringBuffer lowerCaseWords = new StringBuffer( " " );

                        if( lc3CheckEnabled && ! checkLC3( arcroleURIPartition, lowerCaseWords ) ){
                            result = false;

                            String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                                + "{scheme} and {authority} parts as the targetNamespace attribute.";

                            String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13_2",
                                    new String[]{
                                        at.getArcroleURI(), lowerCaseWords.toString()
                                        } );

                            reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 2);
                        }
                    } else {
                        result = false;

                        String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                            + "{scheme} and {authority} parts as the targetNamespace attribute.";

                        String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13_2",
                                new String[]{
                                    at.getArcroleURI(), ""
                                } );

                        reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 2);
                    }

                }

                //6.7.15 Arcrole Definitions
                if( checkArcroleDefinition ){

                    // Unlike 6.7.12, standard arcroles are not exempt and the definition text has
                    // no format rule. It only has to be non-blank.
                    Definition def = at.getDefinition();

                    //check if set and has content
                    if( def == null || def.getValue() == null || def.getValue().trim().length() == 0  ){

                        //invalid
                        result = false;

                        String err_6_7_15 = "A link:arcroleType element must have a nonempty link:definition.";

                        String msg_6_7_15  = MessageCreator.createMessage( "edgarManual.err6_7_15",
                                new String[]{
                                    at.getArcroleURI()
                                } );

                        reportError( "6.7.15", err_6_7_15, msg_6_7_15, new ArcroleType[]{  at }, 1);

                    }
                }

                //6.7.30-3
                if( checkStringByteLength ){

                    String arcroleURI = at.getArcroleURI();
                    if( isStringExceedInUTF8ByteCount( arcroleURI, 255 ) ){

                        result = false;

                        String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                        String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_arcroleURI",
                                new String[]{ arcroleURI } );

                        reportError( "6.7.30", err_6_7_30, msg_6_7_30, new ArcroleType[]{ at }, 1);
                    }
                }

            }//eof arcroleType

            ElementDeclList elementDecls = ext.getElementDecls();

            for( int eIdx = 0, s = elementDecls.size(); eIdx < s; eIdx++ ){

                ElementDecl ed = elementDecls.get( eIdx );

                //6.8.5 Reserved
                if ( checkElementLC3 ){

                    // Only the result flag is updated here. This method reports no message of its
                    // own for a failed element LC3 check.
                    if( lc3CheckEnabled && ! checkLC3( ed )  ){

                        result = false;

                    }
                }

                //6.8.11 Balance Attribute
                if( checkMonetaryBalance ){
                    // The flag was cleared before the loop when there is no balance sheet or
                    // income statement link role, so this runs only when such a role exists.
                    if( ! checkMonetaryItemBalanceInBSPL( ed ) ){
                        result = false;
                    }
                }

                //6.11.5 DateTime Values
                if( checkEM_6_11_5 ){
                    if( ! checkEM_6_11_5( ed ) ){
                        result = false;
                    }
                }

                //6.7.16 element NOT in standard namespaces
                String elementName = ed.getName();
                String elementID =  ed.getId();
                // The QName is built once per element and reused in the messages of the checks
                // below.
                String elementQName = getElementDeclQName( ed );

                if( checkElementNameUnique && elementName != null ){

                    //compare with the element declarations of the standard schemas
                    boolean nameUnique = true;
                    String err_6_7_16 = "Element name [" + elementName + "] in company extension {" + ext.getTargetNamespace() + "} is also defined in ";

                    // This list is non-null here because it was loaded under the same flag before
                    // the schema loop.
                    for( int k = 0, s2 = referencedStandardElementList.size(); k < s2; k++ ){

                        XMLSchema standardSchema = (XMLSchema)referencedStandardElementList.get( k );

                        // Only the local name is compared. A clash with an element in any standard
                        // schema fails, whatever its namespace.
                        ElementDecl standardElementDecl = standardSchema.getElementDeclByName( elementName );

                        //element name must be unique in target namespace
                        if( standardElementDecl != null ){

                            nameUnique = false;
                            err_6_7_16 += " {" + standardSchema.getTargetNamespace() + "}";
                        }

                    }

                    if( ! nameUnique ) {

                        //element not valid
                        result = false;

                        String msg_6_7_16 = MessageCreator.createMessage( "edgarManual.err6_7_16",
                                new String[]{
                                    elementName
                                } );

                        reportError( "6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                                msg_6_7_16, new ElementDecl[]{ ed }, 1);
                    }

                }//eof 6.7.16 ElementDecl name unique in standard taxonomy
                //////////////////////////////////////////////////////////////

                //6.7.17 element id attribute
                if( checkElementId ){

                    // For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
                    // id never equals this value, so it is always reported.
                    String recommendedId = StringUtils.getNonNullString(ed.getPrefix()) + "_" + StringUtils.getNonNullString(ed.getName());

                    if( ! recommendedId.equals( elementID ) ){

                        //element not valid
                        result = false;

                        String err_6_7_17 = "The id attribute of an xsd:element must consist of the Recommended "
                            + "Namespace Prefix of the element namespace, followed by one underscore, followed only by "
                            + "its name attribute.";

                        String msg_6_7_17 = MessageCreator.createMessage( "edgarManual.err6_7_17",
                                new String[]{
                                    recommendedId,
                                    StringUtils.getNonNullString( elementID )
                                } );

                        reportError( "6.7.17", err_6_7_17, msg_6_7_17, new ElementDecl[]{ ed }, 1);

                    }

                }//eof check element id

                //6.7.18 nillable attribute
                if( checkNillable && ed.isItemDecl() ){

                    if( ! ed.isNillable() ){

                        //element not valid
                        result = false;

                        String err_6_7_18 = "The nillable attribute value of an xsd:element must equal 'true'.";

                        String msg_6_7_18  = MessageCreator.createMessage( "edgarManual.err6_7_18",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.18", err_6_7_18, msg_6_7_18, new ElementDecl[]{ ed }, 1);
                    }

                }//eof check nillable

                //6.7.19 substitutionGroup attribute
                if( checkNotTupleSubstitution && ed.isTupleDecl() ){

                    //element not valid
                    result = false;

                    String err_6_7_19 = "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.";

                    String msg_6_7_19  = MessageCreator.createMessage( "edgarManual.err6_7_19",
                            new String[]{
                                elementQName
                            } );

                    reportError( "6.7.19", err_6_7_19, msg_6_7_19, new ElementDecl[]{ ed }, 1);
                }

                //6.7.20 typedDomainRef
                if( checkTypedDomainRef ){
                    //check attribute 'xbrldt:typedDomainRef' is set to any value
                    if( ed.getUserAttrs().getIndex( "http://xbrl.org/2005/xbrldt", "typedDomainRef" ) >= 0 ){

                        //element not valid
                        result = false;

                        String err_6_7_20 = "An xsd:element must not have an xbrldt:typedDomainRef attribute.";

                        String msg_6_7_20  = MessageCreator.createMessage( "edgarManual.err6_7_20",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.20", err_6_7_20, msg_6_7_20, new ElementDecl[]{ ed }, 1);
                    }
                }

                //6.7.21 xbrli:periodType
                if( ed.isAbstract() && checkAbstractPeriodType ){

                    String periodType = ed.getPeriodType();
                    if( periodType != null ){
                        if( ! "duration".equals( periodType ) ){

                            //element not valid
                            result = false;

                            String err_6_7_21 =  "If the abstract attribute of xsd:element is 'true', then the "
                                + "xbrli:periodType attribute must be 'duration'.";

                            String msg_6_7_21  = MessageCreator.createMessage( "edgarManual.err6_7_21",
                                    new String[]{
                                        elementQName
                                    } );

                            reportError( "6.7.21", err_6_7_21, msg_6_7_21, new ElementDecl[]{ ed }, 1);
                        }
                    }

                }

                //6.7.23 item substitutions
                String localName = ed.getSubstitutionGroupLocalName();
                String nsURI = ed.getSubstitutionGroupNamespaceURI();

                if( checkAxisSubstitution && elementName != null ){

                    boolean isNameEndWithAxis = elementName.endsWith( "Axis" );

                    boolean isSubstitutionAxis = "dimensionItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    //'When and only when' means, either case is true, not both
                    if( (isNameEndWithAxis) && ( ! isSubstitutionAxis ) || ( ! isNameEndWithAxis ) && ( isSubstitutionAxis ) ){
                        result = false;

                        String err_6_7_23 = "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' "
                            + "if and only if the name attribute ends with 'Axis'. ";

                        String msg_6_7_23  = MessageCreator.createMessage( "edgarManual.err6_7_23",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.23", err_6_7_23, msg_6_7_23, new ElementDecl[]{ ed }, 1);
                    }

                }

                //6.7.24 xbrldt:hypercubeItem element
                if( checkTableSubstitution && elementName != null ){

                    boolean isTableName = elementName.endsWith( "Table" );
                    boolean isHypercubeItemSubst = "hypercubeItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    //make sure that both cases cannot be simultaneously true
                    if( ( isTableName ) && ( ! isHypercubeItemSubst )
                     || ( ! isTableName ) && ( isHypercubeItemSubst ) ){

                        result = false;

                        String err_6_7_24 = "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.";

                        String msg_6_7_24  = MessageCreator.createMessage( "edgarManual.err6_7_24",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.24", err_6_7_24, msg_6_7_24, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.25 item substitutions
                if( checkItemSubstitution && ed.isItemDecl() ){

                    boolean isTableSubstitution = "hypercubeItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    boolean isAxisSubstitution = "dimensionItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    boolean isItemSubstitution = "item".equals( localName )
                            && "http://www.xbrl.org/2003/instance".equals( nsURI );

                    //check item substitution
                    if( ( ! isTableSubstitution ) && ( ! isAxisSubstitution )
                    && ( ! isItemSubstitution ) ){

                        result = false;

                        String err_6_7_25 = "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or "
                            + "equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.";

                        String msg_6_7_25  = MessageCreator.createMessage( "edgarManual.err6_7_25",
                                new String[]{
                                    elementQName

                                } );

                        reportError( "6.7.25", err_6_7_25, msg_6_7_25, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.26 element with name ending LineItems
                if( checkLineItemsAbstract && elementName != null  ){

                    if( elementName.endsWith( "LineItems" ) && ! ed.isAbstract() ){

                        result = false;

                        String err_6_7_26 = "If xsd:element name attribute ends with 'LineItems' then the abstract "
                            + "attribute must equal 'true'.";

                        String msg_6_7_26  = MessageCreator.createMessage( "edgarManual.err6_7_26", new String[]{ elementQName } );

                        //Report EM violation and custom message
                        reportError( "6.7.26", err_6_7_26, msg_6_7_26, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.27 Domain and Member element names
                if( checkDomainMemberType && elementName != null ){

                    // This direction runs from name to type. A name ending in "Domain" or "Member"
                    // needs domainItemType from usTypeURI or the non-numeric type namespace.
                    // usTypeURI is "" unless it has been set.
                    boolean isDomainOrMember = elementName.endsWith( "Domain" )
                            || elementName.endsWith( "Member" );

                    boolean isValidUSTypeNamespace = isRestrictedItemType( ed, usTypeURI, "domainItemType" );

                    boolean isValidNonNumericType = isRestrictedItemType( ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" );

                    if( isDomainOrMember &&  ! ( isValidUSTypeNamespace || isValidNonNumericType ) ){

                        result = false;

                        String err_6_7_27 = "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the "
                            + "type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.";

                        String msg_6_7_27  = MessageCreator.createMessage( "edgarManual.err6_7_27_invalidtype",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.27", err_6_7_27, msg_6_7_27, new ElementDecl[]{ ed }, 1);
                    }

                }

                //6.7.27,6.7.28
                if ( (
                        ( isRestrictedItemType( ed, usTypeURI, "domainItemType" ) )
                     || ( isRestrictedItemType( ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" ) )
                    )
                ){

                    if ( checkDomainMemberType && elementName != null  ){

                        if( ! ( elementName.endsWith( "Domain" ) || elementName.endsWith( "Member" ) ) ){

                            result = false;

                            String err_6_7_27 = "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the "
                                + "type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.";

                            String msg_6_7_27  = MessageCreator.createMessage( "edgarManual.err6_7_27",
                                    new String[]{
                                            elementQName
                                        } );

                            reportError( "6.7.27", err_6_7_27, msg_6_7_27, new ElementDecl[]{ ed }, 1);
                        }

                    }

                    //6.7.28 Domain and Member periods
                    if( checkDomainPeriodType && elementName != null  ){

                        // Unlike 6.7.21, a missing periodType fails here, because it does not
                        // equal "duration".
                        if( ! "duration".equals( ed.getPeriodType() ) ){

                            result = false;

                            String err_6_7_28 = "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard "
                                + "taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.";

                            String msg_6_7_28  = MessageCreator.createMessage( "edgarManual.err6_7_28",
                                    new String[]{
                                            elementQName
                                        } );

                            reportError( "6.7.28", err_6_7_28, msg_6_7_28, new ElementDecl[]{ ed }, 1);
                        }

                    }

                }

                //6.7.29-1 text limit for elements
                if ( checkNameLength ){

                    // The limit is in UTF-8 bytes, as for 6.7.30, but it is 200 for names.
                    if( isStringExceedInUTF8ByteCount( elementName, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_element", new String[]{ elementName } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new ElementDecl[]{ ed }, 1);
                    }

                }

            }

            //6.7.29-2,3 text limit for simple types and complex types
            if ( checkNameLength ){

                SimpleTypeList stl = ext.getSimpleTypes();

                for( int j = 0, lengthj = stl.size(); j < lengthj; j++ ){

                    SimpleType simpleType = stl.get( j );

                    String name = simpleType.getName();

                    if( isStringExceedInUTF8ByteCount( name, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_simpleType", new String[]{ name } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new SimpleType[]{ simpleType }, 1 );

                    }

                }

                ContentTypeList ctl = ext.getContentTypes();

                for( int j = 0, lengthj = ctl.size(); j < lengthj; j++ ){

                    ContentType contentType = ctl.get( j );

                    String name = contentType.getName();

                    if( isStringExceedInUTF8ByteCount( name, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_complexType", new String[]{ name } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new ContentType[]{ contentType }, 1);

                    }

                }

            }

        }

        // This is true only if no check set a failure. Notices at level 3 never affect it.
        return result;

    }


  private boolean checkEM_6_7_31()
  {
    // true means no violation so far. The flag turns false on the first match, but the loops
    // continue so every offending declaration is reported.
    boolean taxonomyError = true;
    final String EM_6_7_31_DESCRIPTION = "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.";
    
    // 1. loop for extension schemas
    int size = extensionSchemaList.size();
    // Only extension schemas are scanned; declarations elsewhere in the DTS are not checked by
    // this rule.
    for (int i = 0; i < size; i++)
    {
      // 2. loop for each element declaration
      XMLSchema extensionSchema = (XMLSchema) extensionSchemaList.get(i);
      ElementDeclList elementDecls = extensionSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; j++)
      {
        ElementDecl elementDecl = elementDecls.get(j);
        if (elementDecl.isFractionItemDecl() == true)
        {
          // [error]
          taxonomyError = false;
          reportError("6.7.31", EM_6_7_31_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_7_31", new String[] { getElementDeclQName(elementDecl) }), new Object[] { elementDecl }, 1);
        }
      }
    }
    return taxonomyError;
  }

  
  private boolean checkEM_6_7_32()
  {
    boolean taxonomyError = true;
    final String EM_6_7_32_DESCRIPTION = "An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.";
    
    // 1. loop for extension schemas
    int size = extensionSchemaList.size();
    for (int i = 0; i < size; i++)
    {
      // 2. loop for each element declaration
      XMLSchema extensionSchema = (XMLSchema) extensionSchemaList.get(i);
      ElementDeclList elementDecls = extensionSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; j++)
      {
        ElementDecl elementDecl = elementDecls.get(j);
        // This flags any non-numeric declaration whose periodType is exactly "instant". A null
        // period type is not flagged, because equals is called on the literal.
        if ((elementDecl.isNumericItemDecl() == false) && "instant".equals(elementDecl.getPeriodType()))
        {
          // [error]
          taxonomyError = false;
          reportError("6.7.32", EM_6_7_32_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_7_32", new String[] { getElementDeclQName(elementDecl) }), new Object[] { elementDecl }, 1);
        }
      }
    }
    return taxonomyError;
  }

  
  private boolean checkEM_6_8_1(Instance instance)
  {
    final String EM_6_8_1_DESCRIPTION = "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
    
    // This rule is only announced through reportError, with no target objects. The method never
    // fails, like the other message-only checks in this class.
    reportError("6.8.1", EM_6_8_1_DESCRIPTION, MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_2(Instance instance)
  {
    final String EM_6_8_2_DESCRIPTION = "Reserved.";
    
    reportError("6.8.2", EM_6_8_2_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_3(Instance instance)
  {
    final String EM_6_8_3_DESCRIPTION = "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.";
    
    reportError("6.8.3", EM_6_8_3_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_4(Instance instance)
  {
    final String EM_6_8_4_DESCRIPTION = "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ";
    
    reportError("6.8.4", EM_6_8_4_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  /**
   * Checks the name of an element declaration (rule 6.8.5).
   * 
   * @return if there is no LC-3 violation, returns true  
   */
  private boolean checkLC3(ElementDecl elementDecl)
  {
    final String EM_6_8_5_DESCRIPTION = "Reserved.";
    
    StringBuffer editMessage = new StringBuffer(" ");

    // 1. get name attribute
    String name = elementDecl.getName();
    // A null or empty name returns false without reporting, so the caller sees a failure with no
    // 6.8.5 message.
    if (name == null || name.length() == 0)
    {
      return false;
    }
    
    // 2. attempt to execute LC-3 check
    boolean result = checkLC3(name, editMessage);
    if (result == false)
    {
      // [error]
      reportError("6.8.5", EM_6_8_5_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_8_5", new String[] { getElementDeclQName(elementDecl), editMessage.toString() }), new ElementDecl[] { elementDecl }, 1);
    }
    return result;
  }

  
  /**
   * Executes LC-3 check (helper method for rule 6.8.5)
   * 
   * @param name Value of name attribute
   * @param editMessage Edit message buffer (used on error)
   * @return If the value of name attribute conforms to LC-3, return true
   */
  private boolean checkLC3(String name, StringBuffer editMessage)
  {
    // Each violated rule appends its own text to editMessage, so one name can collect several
    // messages. The result is false if any rule fails.
    boolean result = true;
  
    // 1. if the name is empty, error
    if (name == null || name.length() == 0)
    {
      // An empty name fails without any text being appended.
      return false;
    }

    // 3. The first character of a name attribute must not be underscore
    char firstChar = name.charAt(0);
    if (firstChar == '_')
    {
      result = false;
      editMessage.append(" 3. The first character of a name attribute must not be underscore.");
    }

    // 4. The first character of a name attribute must be capitalized.
    if (Character.isLowerCase(firstChar))
    {
      // Because Character.isLowerCase is used, a name starting with a digit or other non-letter
      // passes this rule. "9Assets" breaks neither rule 3 nor rule 4.
      result = false;
      editMessage.append(" 4. The first character of a name attribute must be capitalized.");
    }
      
    // 5. The following characters are not allowed in a name attribute:
    //        ( ) * + [ ] ? \ / ^ { } | @ # % = ~ ` \u201c \u2018 ; : , < > & $ \u20a4 \u20ac
    int len = name.length();
    for (int i = 0; i < len; i++)
    {
      char ch = name.charAt(i);
      if (ch == '(' || ch == ')' || ch == '*' || ch == '+' || ch == '[' || ch == ']' || ch == '?' || ch == '\\' || ch == '/' || ch == '^' || ch == '{' || ch == '}' || ch == '|' || ch == '@' || ch == '#' || ch == '%' || ch == '^' || ch == '=' || ch == '~' || ch == '`' || ch == '\u201c' || ch == '\u2018' || ch == ';' || ch == ':' || ch == ',' || ch == '<' || ch == '>' || ch == '&' || ch == '$' || ch == '\u20a4' || ch == '\u20ac')
      {
        // The rule-5 text is appended once per offending character, so "A$B$" adds it twice.
        result = false;
        editMessage.append(" 5. The following characters are not allowed in a name attribute:");
      }
    }
    return result;
  }

  
  private boolean checkEM_6_8_6(Instance instance)
  {
    final String EM_6_8_6_DESCRIPTION = "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.";
    
    reportError("6.8.6", EM_6_8_6_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_7(Instance instance)
  {
    final String EM_6_8_7_DESCRIPTION = "Reserved.";
    
    reportError("6.8.7", EM_6_8_7_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_8(Instance instance)
  {
    final String EM_6_8_8_DESCRIPTION = "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
    
    reportError("6.8.8", EM_6_8_8_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_9(Instance instance)
  {
    final String EM_6_8_9_DESCRIPTION = "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.";
    
    reportError("6.8.9", EM_6_8_9_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_10(Instance instance)
  {
    final String EM_6_8_10_DESCRIPTION = "Do not declare different elements for different values of the same underlying line item.";
    
    reportError("6.8.10", EM_6_8_10_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  /**
   * Checks the monetary item declaration for rule 6.8.11  
   * 
   * @param elementDecl Element Declaration
   * @return If the monetary item definition satisfies rule 6.8.11, return true.    
   */
  private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl)
  {
    // Only monetary item declarations can fail this rule; all others pass at once, and a monetary
    // element with no relationship in any listed role also passes.
    final String EM_6_8_11_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";

    // 1. only monetary item declarations are checked
    if (elementDecl.isMonetaryItemDecl() == false)
    {
      return true;
    }

    // This stays null only when linkroleForBSorPL is empty. After the loop it holds the models of
    // the first role with any match, or else those of the last role tried.
    LinkModelList lmList = null;

    // 2. getParentRelationLinkModels (parent relations only)
    int size = linkroleForBSorPL.size();
    for (int i = 0; i < size; i++)
    {
      String role = (String) linkroleForBSorPL.get(i);
      lmList = elementDecl.getParentRelationLinkModels((short) 1, relResolvingOrderingFilter, role, null);

      // An element counts as appearing in a statement if it has either a parent or a child
      // relationship in that role. Parents are looked up first.
      if (lmList.size() == 0) // 3. if there is no parent link...
      {
        // 4. get child relations
        lmList = elementDecl.getChildRelationLinkModels((short) 1, relResolvingOrderingFilter, role, null);
      }

      // 5. check
      if (lmList.size() > 0)
      {
        // The first matching role ends the search, and later roles are not examined.
        break;
      }
    }

    if (lmList == null || lmList.size() == 0)
    {
      // nothing appears in Balance Sheet or Income Statement
      return true;
    }

    // 6. the element appears in a statement, so a balance attribute is required
    if (elementDecl.getBalance() == null) // balance attribute not specified
    {
      // [error]
      reportError("6.8.11", EM_6_8_11_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_8_11", new String[] { getElementDeclQName(elementDecl) }), new ElementDecl[] { elementDecl }, 1);
      return false;
    }
    return true;
  }

  
  private boolean checkEM_6_8_12(Instance instance)
  {
    final String EM_6_8_12_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
    
    reportError("6.8.12", EM_6_8_12_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_13(Instance instance)
  {
    final String EM_6_8_13_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.";
    
    reportError("6.8.13", EM_6_8_13_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_14(Instance instance)
  {
    final String EM_6_8_14_DESCRIPTION = "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.";
    
    reportError("6.8.14", EM_6_8_14_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_15(Instance instance)
  {
    final String EM_6_8_15_DESCRIPTION = "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.";
    
    reportError("6.8.15", EM_6_8_15_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_16(Instance instance)
  {
    final String EM_6_8_16_DESCRIPTION = "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.";
    
    reportError("6.8.16", EM_6_8_16_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_17(Instance instance)
  {
    final String EM_6_8_17_DESCRIPTION = "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.";
    
    reportError("6.8.17", EM_6_8_17_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_18(Instance instance)
  {
    final String EM_6_8_18_DESCRIPTION = "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.";
    
    reportError("6.8.18", EM_6_8_18_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_19(Instance instance)
  {
    final String EM_6_8_19_DESCRIPTION = "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.";
    
    reportError("6.8.19", EM_6_8_19_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_20(Instance instance)
  {
    final String EM_6_8_20_DESCRIPTION = "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.";
    
    reportError("6.8.20", EM_6_8_20_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_8_21(Instance instance)
  {
    final String EM_6_8_21_DESCRIPTION = "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.";
    
    reportError("6.8.21", EM_6_8_21_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_8_22(Instance instance)
  {
    // This reports nothing and always passes.
    return true;
  }

  
  private boolean checkEM_6_8_23(Instance instance)
  {
    final String EM_6_8_23_DESCRIPTION = "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.";
    
    reportError("6.8.23", EM_6_8_23_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_9_1(Instance instance)
  {
    final String EM_6_9_1_DESCRIPTION = "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
    
    reportError("6.9.1", EM_6_9_1_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_9_2(Instance instance)
  {
    final String EM_6_9_2_DESCRIPTION = "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.";
    
    reportError("6.9.2", EM_6_9_2_DESCRIPTION, MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);
    return true;
  }

  
  private boolean checkEM_6_9_3(Instance instance)
  {
    final String EM_6_9_3_DESCRIPTION = "A link:linkbase in a submission must have no ineffectual relationships.";

    boolean result = true;
    
    // 1. check only the extension linkbases
    List linkbases = new ArrayList();
    // The order of these lists sets the order of reported errors: presentation, calculation,
    // definition, label, reference. Every list must be non-null here, because ArrayList.addAll
    // throws on null.
    linkbases.addAll(extensionPresentationLinkbaseList);
    linkbases.addAll(extensionCalculationLinkbaseList);
    linkbases.addAll(extensionDefinitionLinkbaseList);
    linkbases.addAll(extensionLabelLinkbaseList);
    linkbases.addAll(extensionReferenceLinkbaseList);
    
    // 2. loop for each linkbase
    int size = linkbases.size();
    for (int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase) linkbases.get(i);

      // 3. loop for each extended link
      XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
      int size2 = xlinkDecls.size();
      for (int j = 0; j < size2; j++)
      {
        XLinkDecl xlinkDecl = xlinkDecls.get(j);

        // 4. loop for each arc
        LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
        int size3 = linkInfoList.size();
        for (int k = 0; k < size3; k++)
        {
          LinkInformation linkInfo = linkInfoList.get(k);

          // 5. if the arc is ineffectual, report error
          if (isEffectualLinkInformation(linkInfo) == false)
          {
            // The loops keep going after a failure, so every ineffectual arc in every extension
            // linkbase is reported.
            result = false;

            // [error]
            String filePath = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            String elre = xlinkDecl.getRole();
            String arcrole = linkInfo.getArc().getArcrole();
            int priority = linkInfo.getArc().getPriority();

            String target = null;
            String source = null;
            LinkModel linkModel = linkInfo.getOwnerLinkModel();
            // For a relationship, the parent anchor is reported as target and the child anchor as
            // source. Both anchors are cast to ElementDecl.
            if (linkModel instanceof RelationLinkModel) // relation
            {
              RelationLinkModel rlm = (RelationLinkModel) linkModel;
              target = getElementDeclQName((ElementDecl) rlm.getParentRelationLink().getAnchor());
              source = getElementDeclQName((ElementDecl) rlm.getChildRelationLink().getAnchor());
            }
            else
            // (linkModel instanceof ResourceLinkModel)
            {
              // Any owner model that is not a RelationLinkModel is taken to be a
              // ResourceLinkModel; any other type would throw ClassCastException here. The
              // resource's text fills the source slot.
              ResourceLinkModel rlm = (ResourceLinkModel) linkModel;
              target = getElementDeclQName((ElementDecl) rlm.getAnchor());
              source = getResourceAsString(rlm.getResource());
            }
            reportError("6.9.3", EM_6_9_3_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_9_3", new String[] { filePath, elre, arcrole, String.valueOf(priority), target, source }), new Object[] { linkModel }, 1);
          }
        }
      }
    }
    
    return result;
  }

    
  /**
   * Returns whether the relationship is XBRL effectual (helper method for rule 6.9.3)
   * 
   * @param linkInfo {@link LinkInformation} to check
   * @return If the relationship is XBRL effectual, return true.
   */
  private boolean isEffectualLinkInformation(LinkInformation linkInfo)
  {
    // 1.  get link model
    LinkModel linkModel = linkInfo.getOwnerLinkModel();
    // A missing owner model counts as effectual, so the reporting branch of 6.9.3 never receives a
    // null model.
    if (linkModel == null) // malformed?
    {
      return true;
    }
      
    // 2. get link informations (equivalent)
    LinkInformationList linkInfoList = linkModel.getEquivalentAndSelfLinkInformationList();

    // A lone arc with no equivalents is effectual unless its use is "prohibited". The
    // ignored-document set is not consulted on this path.
    if (linkInfoList.size() == 1) // unique arc
    {
      if ("prohibited".equals(linkInfo.getArc().getUse())) // but, if the use ='prohibited', then ineffectual
      {
        return false;
      }          
      return true;
    }

    LinkInformation effectualLinkInfo = null; // our effectual answer
    int size = linkInfoList.size();
    for (int i = 0; i < size; i++)
    {
      LinkInformation li = linkInfoList.get(i);
      
      // Arcs owned by a document in ignoreXBRLDocuments take no part in the contest. If this arc's
      // own document is ignored, it can never become the candidate, so the method returns false
      // for it.
      if (ignoreXBRLDocuments.contains(li.getOwnerDocument())) // the XBRL document being ignored
      {
        continue;
      }
      
      int priority = li.getArc().getPriority();
      // Any non-ignored equivalent with a strictly higher priority settles the answer at once. For
      // example, if this arc has priority 0 and an equivalent has priority 1, this arc is
      // ineffectual whatever its use.
      if (priority > linkInfo.getArc().getPriority()) // if the priority is greater than its own priority, 
      {
        return false;
      }

      // The first non-ignored arc seeds the candidate, and the candidate then moves only to a
      // higher priority or, on a tie, to a prohibited arc. A candidate can have a lower priority
      // than this arc until this arc is reached.
      if (effectualLinkInfo == null) // set the first arc to effectual candidate
      {
        effectualLinkInfo = li;
      }
      else
      {
        int compare = effectualLinkInfo.getArc().getPriority();
        if (priority > compare)
        {
          effectualLinkInfo = li;
        }
        else if (priority == compare) // if the priority is equal. use = 'prohibited' is effectual
        {
          // On equal priority an optional arc never displaces the candidate, so the first optional
          // arc in list order wins, and any later prohibited arc takes over. For example, [0
          // optional, 0 prohibited] makes the prohibited arc effectual and the optional one not.
          // With two prohibited arcs at the top priority, the last one wins.
          if ("prohibited".equals(li.getArc().getUse()))
          {
            effectualLinkInfo = li;
          }
        }
      }
    }
    // This is an identity comparison: the arc is effectual only if it is the very object chosen as
    // candidate.
    return (effectualLinkInfo == linkInfo);
  }

  
  /**
   * Returns string value of {@link Resource} (helper method for rule 6.9.3)
   * 
   * @param resource {@link Resource} to get value of
   * @return String value of {@link Resource}
   */
  private String getResourceAsString(Resource resource)
  {
    String target = null;
    // Each branch casts the resource to the class paired with its type code. Any other type yields
    // an empty string.
    if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) // label
    {
      Label label = (Label) resource;
      target = label.getLabelElementsAsString();
    }
    else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) // footnote
    {
      Footnote footnote = (Footnote) resource;
      target = footnote.getFootnoteElementsAsString();
    }
    else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) // reference
    {
      StringBuffer stringBuffer = new StringBuffer();
      Reference reference = (Reference) resource;
      PartList partList = reference.getParts();
      int size = partList.size();
      for (int k = 0; k < size; k++)
      {
        Part part = partList.get(k);
        stringBuffer.append(part.getLocalName());
        stringBuffer.append(" : ");
        stringBuffer.append(part.getValue());
        // Parts are joined as "name : value" with two spaces between them and none after the last.
        // Parts (a, 1) and (b, 2) give "a : 1  b : 2"; an empty part list gives "".
        if (k < size - 1)
        {
          stringBuffer.append("  ");
        }
      }
      target = stringBuffer.toString();
    }
    else
    {
      target = "";
    }
    return target;
  }

  
  private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean _EM_6_9_4_, boolean _EM_6_9_,boolean _EM_6_12_1_,boolean _EM_6_14_1_2_,boolean _EM_6_16_1_,boolean _XLINK_5_1_3_and_XLINK_5_1_4_,boolean _XLINK_5_1_3_,boolean _XLINK_5_2_2_)
  {
    // When all eight flags are false, this returns true before the instance is touched.
    if (_EM_6_9_4_ == false &&
        _EM_6_9_ == false &&
        _EM_6_12_1_ == false &&
        _EM_6_14_1_2_ == false && 
        _EM_6_16_1_ == false &&
        _XLINK_5_1_3_and_XLINK_5_1_4_ == false &&
        _XLINK_5_1_3_ == false &&
        _XLINK_5_2_2_ == false)
    {
      return true;
    }
    
    TaxonomySet taxonomySet = instance.getTaxonomySet();
    
    // Each linkbase list is scanned completely even after a failure, so all violations are
    // reported. The flags are passed unchanged to checkRoleAttributeNonEmpty for every linkbase.
    boolean result = true;
    
    // 1. check xlink:role attribute for extended links.
    // a. check calculation link
    int size = extensionCalculationLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionCalculationLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // b. check presentation link
    size = extensionPresentationLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionPresentationLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // c. check definition link
    size = extensionDefinitionLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet,(Linkbase) extensionDefinitionLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // d. check label link
    size = extensionLabelLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionLabelLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // e. check reference link
    size = extensionReferenceLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionReferenceLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    return result;
  }


	/**
	 * Runs the enabled 6.9.x, 6.12.1, 6.14.x and 6.16.1 checks over every XLink declaration in one
	 * document. It keeps going after a failure so that every problem is reported. Returns false if
	 * any failure was found.
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument document,
			boolean checkE6_9_4, boolean checkEN6_9_5, boolean checkEN6_9_6,
			boolean checkEN6_9_9, boolean checkEN6_12_1, boolean checkEN6_14_1,
			boolean checkEN6_14_2, boolean checkEN6_16_1) {

		boolean isValid = true;

		XLinkDeclList xlinkDeclList = document.getXLinkDecls();

		for (int i = 0, size = xlinkDeclList.size(); i < size; i++) {
			XLinkDecl xlinkDecl = xlinkDeclList.get(i);

			// Applies to the extended or resource element itself. The checks below apply to the
			// resources its locators point at.
			if (checkE6_9_4) {
				if (xlinkDecl.isRoleSpecified() == false) {
					isValid = false;
					reportError(
							"6.9.4",
							"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
							MessageCreator.createMessage(
									"edgarManual.err6_9_4_xlinkrole",
									new String[] {
											URIUtils.getUnescapedSystemId(document
													.getSystemId()) }),
							new XLinkDecl[] { xlinkDecl }, 1);
				}
			}

			LinkInformationList linkInfoList = xlinkDecl
					.getLinkInformationList();

			// Each relationship is checked for the label or reference role of its destination, its
			// arcrole, priority, order and weight.
			for (int j = 0, size1 = linkInfoList.size(); j < size1; j++) {

				LinkInformation linkInfo = linkInfoList.get(j);

				// Label

				Locator destLoc = linkInfo.getDestLocator();

				if (destLoc instanceof LabelLocator) {

					String uri = destLoc.getRole();

					// A missing role falls under 6.9.4. A present role must instead be defined in
					// a standard, which is 6.9.5. Both rules share this branch, so each flag gates
					// only its own report.
					if (uri == null) {
						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_labelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															destLoc.getLabel() }),
									new LinkModel[] { linkInfo
											.getOwnerLinkModel() }, 1);
						}
					} else {
						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForLabelResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_label",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new LinkModel[] { linkInfo
												.getOwnerLinkModel() }, 1);
							}
						}
					}
				}

				// Reference
				if (destLoc instanceof ReferenceLocator) {

					String uri = destLoc.getRole();

					if (uri == null) {

						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_referencelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															destLoc.getLabel() }),
									new LinkModel[] { linkInfo
											.getOwnerLinkModel() }, 1);
						}

					} else {

						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForReferenceResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_ref",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new LinkModel[] { linkInfo
												.getOwnerLinkModel() }, 1);
							}
						}
					}
				}

				Arc arc = linkInfo.getArc();
				// arcroleref e bakiyor. xlink standard tanimli olmali
				if (checkEN6_9_6) {

					// Every arc on every link is checked against the standard arcroles, not just
					// arcroleRef declarations.
					if (checkArcroleDefinitionInStandard(taxonomySet,
							arc.getArcrole()) == false) {
						isValid = false;
						reportError(
								"6.9.6",
								"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
								MessageCreator.createMessage(
										"edgarManual.err6_9_6",
										new String[] {URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

				// priority
				if (checkEN6_9_9) {

					int priority = arc.getPriority();

					// Priority 10 or more is reported, so 9 is the highest value accepted.
					// Negative priorities pass.
					if (priority >= 10) {
						isValid = false;
						reportError(
								"6.9.9",
								"The value of the priority attribute must be strictly less than 10. ",
								MessageCreator.createMessage(
										"edgarManual.err6_9_9",
										new String[] {
												String.valueOf(priority),
												URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

				// order attr
				if (arc.isOrderSpecified() == false) {
					isValid = false;
					// Arc type codes 1, 2 and 3 select presentation, calculation and definition
					// arcs. Any other type falls through to default, and no order error is
					// reported for it.
					switch (arc.getArcType()) {
					case 1: // presentation arc
						if (checkEN6_12_1) {
							isValid = false;
							reportError(
									"6.12.1",
									"The link:presentationArc element requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_12_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					case 2: // calculation arc
						if (checkEN6_14_1) {
							isValid = false;
							reportError(
									"6.14.1",
									"Element link:calculationArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_14_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					case 3: // definition arc
						if (checkEN6_16_1) {
							isValid = false;
							reportError(
									"6.16.1",
									"Element link:definitionArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_16_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					default:
						break;
					}
				}

				// weight
				if (checkEN6_14_2 && arc instanceof CalculationArc) {

					BigDecimal bd = ((CalculationArc) arc).getWeight();

					BigDecimal bd2 = new BigDecimal("-1");
					BigDecimal bd3 = new BigDecimal("1");

					// compareTo ignores scale, so a weight of 1.00 or -1.0 passes while 0.5 or 2
					// is reported. equals would also reject 1.00 against 1, so keep compareTo
					// here.
					if (bd.compareTo(bd2) != 0 && bd.compareTo(bd3) != 0) {
						isValid = false;
						reportError(
								"6.14.2",
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								MessageCreator.createMessage(
										"edgarManual.err6_14_2",
										new String[] {
												bd.toString(),
												URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

			}

			IsolatedLinkInformationList isolatedLinkInfoList = xlinkDecl
					.getIsolatedLinkInformationList();

			// Locators that take part in no arc are still checked for their resource role.
			for (int j = 0, size2 = isolatedLinkInfoList.size(); j < size2; j++) {

				IsolatedLinkInformation isolatedLinkInfo = isolatedLinkInfoList
						.get(j);

				// Label

				Locator loc = isolatedLinkInfo.getLocator();

				// Isolated locators are checked only when their anchor is a resource. Their errors
				// are reported against the whole document rather than an owning link model.
				if (loc instanceof LabelLocator
						&& isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {

					String uri = loc.getRole();

					if (uri == null) {
						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_labelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															loc.getLabel() }),
									new XBRLDocument[] { document }, 1);
						}
					} else {
						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForLabelResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_label",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new XBRLDocument[] { document }, 1);
							}
						}
					}
				}

				// Reference
				if (loc instanceof ReferenceLocator
						&& isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {

					String uri = loc.getRole();

					if (uri == null) {

						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_referencelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															loc.getLabel() }),
									new XBRLDocument[] { document }, 1);
						}

					} else {

						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForReferenceResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_ref",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new XBRLDocument[] { document }, 1);
							}
						}
					}
				}
			}
		}

		return isValid;
	}


	/**
	 * arcrole uri ye bakiyor; standart arcrole listesinde ya da extension
	 * disindaki bir semada tanimli olup olmadigina bakiyor.
	 * 
	 * @param taxonomySet
	 * @param uri
	 * @return true if the arcrole is defined in a standard
	 */
	private boolean checkArcroleDefinitionInStandard(
			TaxonomySet taxonomySet, String uri) {

		// URIs in the fixed standard set are accepted without a taxonomy lookup.
		if (standardArcroleBag.contains(uri)) {
			return true;

		} else {

			ArcroleTypeList arcroleLocs = taxonomySet
					.getArcroleTypesByArcroleURI(uri);

			for (int i = 0, size = arcroleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = arcroleLocs.get(i)
						.getOwnerXMLSchema();

				// A role or arcrole counts as standard when at least one schema declaring it lies
				// outside the extension schemas. If every declaring schema is an extension, or
				// none declares it, the result is false. extensionSchemaList must be assigned
				// before this runs, because it starts as null.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * label resource role uri sinin standart listesinde ya da extension
	 * disindaki bir semada tanimli olup olmadigina bakiyor.
	 * 
	 * @param taxonomySet
	 * @param uri
	 * @return true if the role is defined in a standard
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(
			TaxonomySet taxonomySet, String uri) {

		if (standardLabelRoleBag.contains(uri)) {
			return true;
		} else {

			RoleTypeList roleLocs = taxonomySet
					.getRoleTypesByRoleURI(uri);

			for (int i = 0, size = roleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = roleLocs.get(i)
						.getOwnerXMLSchema();

				// Same rule as for arcroles: one declaring schema outside the extensions is enough
				// to accept the role.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}


	private boolean checkRoleDefinitionInStandardForReferenceResource(
			TaxonomySet taxonomySet, String uri) {

		if (standardReferenceRoleBag.contains(uri)) {
			return true;
		} else {

			RoleTypeList roleLocs = taxonomySet
					.getRoleTypesByRoleURI(uri);

			for (int i = 0, size = roleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = roleLocs.get(i)
						.getOwnerXMLSchema();

				// Same rule as for label roles, but checked against the reference role set first.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}


	private boolean checkEM_6_9_7(Instance instance) {
		// This method always returns true, whatever it reports. Findings reach the caller only
		// through reportError.
		boolean ignoreErrorFlag = true;
		
		List linkbaseList = new ArrayList();
		
		// The extension linkbases are checked in this order, so 6.9.7 errors appear in the same
		// order. All six lists and domValidator must be assigned before this runs.
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		
		for(int i=0, len=linkbaseList.size(); i<len; i++){
			Linkbase linkbase = (Linkbase) linkbaseList.get(i);
			
			if(domValidator.checkOnlyOneTypeExtendedLink(linkbase) == false){
				reportError(
						"6.9.7",
						"All extended link elements in a single linkbase must have the same namespace and local name. ",
						MessageCreator.createMessage(
								"edgarManual.err6_9_7",
								new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
						new Object[] { linkbase }, 1);
			}
			
		}
		
		return ignoreErrorFlag;
	}


	/**
	 * Always issues the notice and returns true.
	 */
	private boolean checkEM_6_9_8(Instance instance) {
		// only a notice is reported; duplicate relationships are not checked here
		reportError(
				"6.9.8",
				"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
				MessageCreator.createMessage("edgarManual.msg6_9_8"),
				null, 3);

		return true;
	}


	/*****************************************************************************
	 * For EDGAR Manual Rule 6.10
	 ****************************************************************************/

	/**
	 * 6.10.1 Each element used in the instance must have an English standard label.
	 * 6.10.2 Each element used in the instance must have at most one label for
	 * any combination of xlink:role attribute and xml:lang attribute.
	 * 6.10.3 If an element is used in the instance and assigned a label whose xml:lang
	 * attribute is not "en-US," then the DTS must also contain a link:label for the same
	 * element with an attribute of xml:lang equal to "en-US."
	 * 6.10.4 The DTS must have no distinct elements having the same English standard label
	 * (xml:lang attribute equal to "en-US").
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean hasName10_1, boolean hasName10_2, boolean hasName10_3, boolean hasName10_4) {
		/*=================================================================================
		 * If no specifying the validation rules, do nothing.
		 *=================================================================================*/
		if ( (!hasName10_1) && (!hasName10_2) && (!hasName10_3) && (!hasName10_4) ) return true;

		// Stays true only if no selected rule reports an error. Every violation is reported, so
		// one failure does not stop the later checks.
		boolean isValid = true;

		/*=================================================================================
		 * Collect all element declarations of the DTS, sorted by their string form,
		 * then the elements used in the instance ('used_elements') and the languages
		 * of their labels ('used_languages').
		 *=================================================================================*/
		Set set = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		// Sorting by toString fixes the visiting order. The first element to claim an English
		// label text, and the order of names in a 6.10.4 message, therefore do not depend on set
		// iteration order.
		List decls = new ArrayList(set);
		Collections.sort(
			decls,
			new Comparator() { public int compare(Object o1, Object o2) {
				ElementDecl a1 = (ElementDecl)o1;
				ElementDecl a2 = (ElementDecl)o2;
				return a1.toString().compareTo(a2.toString());
			}}
		);

		Set used_elements = new HashSet();
		ArrayList used_languages = new ArrayList();
		analyze_instance_tree(instance.getChildren(), used_elements);
		analyze_dimension(instance, used_elements);
		// analyze_label iterates used_elements, so it must run after both collectors have filled
		// the set. Otherwise labels of dimension members would contribute no languages.
		analyze_label(instance, used_elements, used_languages);

		Collections.sort(
			used_languages,
			new Comparator() { public int compare(Object o1, Object o2) {
				String a1 = (String)o1;
				String a2 = (String)o2;
				if (a1 == null){return -1;}
				if (a2 == null){return 1;}
				return a1.compareTo(a2);
			}}
		);

		// Distinct languages other than "en-US", in sorted order. They are used to tell whether an
		// element's labels for a role include one outside this set.
		ArrayList used_non_english_languages = new ArrayList();
		int language_size = used_languages.size();
		for (int i = 0; i < language_size; i++) {
			String learnm = (String)used_languages.get(i);
			if (!"en-US".equals(learnm)){
				if (!used_non_english_languages.contains(learnm)){
					used_non_english_languages.add(learnm);
				}
			}
		}

		RoleExtractor roleExtractor = new RoleExtractor();
		roleExtractor.loadXLinkRoles( instance.getTaxonomySet() );
		roleExtractor.getXLinkRoles( (short) 4 );
		List arcroles = roleExtractor.getArcroles( (short) 4 );
		List labelRoles = roleExtractor.getResourceRoles( (short) 4 );

		// English standard label text -> label models of all elements sharing that text
		Map ml_en_1st_elements = new TreeMap();
		// English standard label text -> label model of the first element having it
		Map ml_en_href_label = new HashMap();

		/*=================================================================================
		 * For each element used in the instance, check validation rule 6.10.1, 6.10.2, 6.10.3 and 6.10.4.
		 *=================================================================================*/
		int size = decls.size();

		for(int i = 0; i < size; i++){
			ElementDecl el_a = (ElementDecl)decls.get(i);

			// Only the first en-US standard label model is used for 6.10.4 grouping and for the
			// 6.10.1 presence test.
			LinkModelList lml_en = el_a.getResourceLinkModels(
				(short) 4, resResolvingOrderingFilter, null,
				"http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US"
			);

			if (lml_en.size() > 0) {
				ResourceLinkModel rlm_el_a = (ResourceLinkModel)lml_en.get(0);
				Label la_el_a = (Label)rlm_el_a.getResource();
				String dta_el_a = la_el_a.getLabelElementsAsString();

				// The first element with a given text is only remembered here. A group is created
				// on the second hit and seeded with that first model, so every group has at least
				// two entries. For example, A, B and C sharing "Revenue" give the list [A, B, C].
				if ( !ml_en_href_label.containsKey(dta_el_a) )
					ml_en_href_label.put( dta_el_a, rlm_el_a );
				else
				{
					List ml_en_el_list = (List)ml_en_1st_elements.get( dta_el_a );
					if ( ml_en_el_list == null ) {
						ml_en_el_list = new ArrayList(5);
						ml_en_1st_elements.put( dta_el_a, ml_en_el_list );
						ml_en_el_list.add( ml_en_href_label.get(dta_el_a) );
					}
					ml_en_el_list.add( rlm_el_a );
				}
			}

			// The 6.10.4 grouping above runs for every DTS declaration, so 6.10.4 covers the whole
			// DTS. Rules 6.10.1 to 6.10.3 below apply only to elements used in the instance.
			if ( !used_elements.contains(el_a) ) continue;  // check the element used in the instance.

			/*== Check rule 6.10.1 ==*/
			// Check each 'used element' has English standard label.
			if ( hasName10_1 ) {
				if (lml_en.size() == 0) {
					isValid = false;
					reportError(
						"6.10.1",
						"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
						MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
							new String[]{ this.getElementDeclQName(el_a) }),
						new ElementDecl[] { el_a },
						1 );
				}
			}

			for(int j = 0, j_size = arcroles.size(); j < j_size; j++){
				String name = (String)arcroles.get(j);
				for(int k = 0, k_size = labelRoles.size(); k < k_size; k++){
					String role = (String)labelRoles.get(k);
					// Null roles are skipped.
					if (role == null) { continue; }

					LinkModelList lml = el_a.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, name, role, null);
					// An arcrole and role pair with no label for this element produces no 6.10.2
					// or 6.10.3 report.
					if (lml.size() == 0) {
						continue;
					}

					// Becomes true once a label exists for this role in a used language outside
					// the non-English set. If it stays false, 6.10.3 reports that the role has
					// labels but none in en-US.
					boolean has_language = false;

					/*== Check rule 6.10.2 ==*/
					// Check each element used in the instance has at most one label for
					// any combination of xlink:role attribute and xml:lang attribute.
					for(int x = 0, x_size = used_languages.size(); x < x_size; x++){
						String language = (String)used_languages.get(x);
						LinkModelList lml_label = el_a.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, name, role, language);
						if (lml_label.size() > 0) {
							if (has_language == false) {
								if (!used_non_english_languages.contains(language)) {
									has_language = true;
								}
							}
						}
						// Two or more labels for the same role and language break the one-label
						// rule.
						if (lml_label.size() > 1) {
							/*== Check rule 6.10.2 ==*/
							if ( hasName10_2 ) {
								isValid = false;
								reportError(
									"6.10.2",
									"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
									MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
										new String[]{ this.getElementDeclQName(el_a), role, language }),
									new ElementDecl[] { el_a },
									1 );
							}
						}
						else if ( (lml_label.size() == 0) && hasName10_2 ) {
							// A missing label is reported only for elements defined in an extension schema.
							if ( extensionSchemaList.contains(el_a.getOwnerXMLSchema()) ) {
								isValid = false;
								reportError(
									"6.10.2",
									"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
									MessageCreator.createMessage("edgarManual.err6_10_2",
										new String[]{ this.getElementDeclQName(el_a), role, language }),
									new ElementDecl[] { el_a },
									1 );
							}
						}
					}

					/*== Check rule 6.10.3 ==*/
					if ( hasName10_3 ) {
						if (has_language == false) {
							isValid = false;
							reportError(
								"6.10.3",
								"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
								MessageCreator.createMessage("edgarManual.err6_10_3",
									new String[]{this.getElementDeclQName(el_a), role}),
								new ElementDecl[] { el_a },
								1 );
						}
					}

				}
			}

		}

		/*=================================================================================
		 * Check the rule 6.10.4: report each English standard label text that is shared
		 * by distinct elements.
		 *=================================================================================*/
		List err_key_list = new ArrayList(), err_value_list = new ArrayList();

		// Any group means at least two distinct elements share an English standard label, so the
		// result fails whenever the map is non-empty and 6.10.4 is selected.
		if ( ml_en_1st_elements.size() > 0 && hasName10_4 ) {
			isValid = false;
			Iterator iterator = ml_en_1st_elements.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry_set = (Map.Entry)iterator.next();
				String key = (String)entry_set.getKey();
				// keep the error information for report
				err_key_list.add(key);
			    List value = (List) entry_set.getValue();
				err_value_list.add(value);
			}
		}

		if (err_value_list.size() > 0){
			for (int value_idx = 0; value_idx < err_value_list.size(); value_idx++){
				String label = (String)err_key_list.get(value_idx);
				List labels = (List)err_value_list.get(value_idx);

				// Builds the quoted QName list in group order, for example "'a', 'b', 'c'".
				StringBuffer href_buf = new StringBuffer();
				int labelset_sz = labels.size();
				for (int label_idx = 0; label_idx < labelset_sz;  label_idx++) {
					ElementDecl anchor = (ElementDecl)((ResourceLinkModel)labels.get(label_idx)).getAnchor();
					if (label_idx > 0)
						href_buf.append(", ");
					href_buf.append("'");
					String href_id = getElementDeclQName( anchor );
					href_buf.append( href_id );
					href_buf.append("'");
				}
				// The comparator ranks a model whose element is owned by an extension schema ahead
				// of one that isn't. This reorders only the array passed as the report target, not
				// the names in the message text.
				Object[] valueArray = labels.toArray();
				Arrays.sort(
					valueArray,
					new Comparator() { public int compare(Object o1, Object o2) {
						ResourceLinkModel m1 = (ResourceLinkModel)o1;
						ResourceLinkModel m2 = (ResourceLinkModel)o2;

						ElementDecl a1 = (ElementDecl)m1.getAnchor();
						ElementDecl a2 = (ElementDecl)m2.getAnchor();
						if (extensionSchemaList.contains(a1.getOwnerXMLSchema()))
						{
							return -1;
						}
						if (extensionSchemaList.contains(a2.getOwnerXMLSchema()))
						{
							return 1;
						}
						return 0;
					}}
				);
				reportError("6.10.4",
					"The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
					MessageCreator.createMessage("edgarManual.err6_10_4",
						new String[]{label, href_buf.toString()}),
					valueArray,
					1
				);
			}
		}

		return isValid;
	}


	/**
	 * Records the declaration of every numeric item (2), non-numeric item (3) and tuple (4), and
	 * descends into tuple children. Any other element type is not recorded itself, but its
	 * children are still searched.
	 */
	private void analyze_instance_tree(InstanceElementList ie_list, Collection used_elements){
		int size = ie_list.size();
		for(int i = 0; i < size; i++){
			InstanceElement ie = ie_list.get(i);

			switch (ie.getElementType()) {
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: { // numeric item
					ElementDecl decl = ((NumericItem)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					break;
				}
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: { // non-numeric item
					ElementDecl decl = ((NonNumericItem)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					break;
				}
				case InstanceElement.ELEMENT_TYPE_TUPLE: { // tuple
					// for tuple element self
					ElementDecl decl = ((Tuple)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					// process the items belonged to this tuple
					InstanceElementList children = ie.getChildren();
					analyze_instance_tree(children, used_elements);
					break;
				}
				default: {
					InstanceElementList children = ie.getChildren();
					analyze_instance_tree(children, used_elements);
					break;
				}
			}
		}
	}


	/**
	 * Adds dimension declarations from segment and scenario members. Explicit members also add
	 * their domain member; typed members add only the dimension. Nothing is added when dimInstance
	 * is null.
	 */
	private void analyze_dimension(Instance instance, Collection used_elements){
		if( dimInstance == null ) return;
		DimensionalContextList dblist = dimInstance.getDimensionalContexts();
		int size = dblist.size();
		for(int i = 0; i < size; i++){
			DimensionalContext db = dblist.get(i);
			//analyze each scenario and segment element for element used_elements.
			ContextSubElement cse = null;
			ContextSubElementList csel = null;
			ContextSubElementType cset = null;
			{
				// segment element
				csel = db.getSegmentElements();
				int csel_size = csel.size();
				for (int nFlag = 0; nFlag < csel_size; nFlag++){
					ExplicitMemberElement eme = null;
					TypedMemberElement tme = null;
					cse = csel.get(nFlag);
					cset = cse.getType();
					if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						eme = (ExplicitMemberElement)cse;
						ElementDecl dimension_decl = eme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
						ElementDecl domain_decl = eme.getDomainMemberDecl();
						if (!used_elements.contains(domain_decl)){
							used_elements.add( domain_decl );
						}
					}
					else if(cset.equals(ContextSubElementType.TYPED_MEMBER)){
						tme= (TypedMemberElement)cse;
						ElementDecl dimension_decl = tme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
					}
				} //end get each segment

				// scenario element
				csel = db.getScenarioElements();
				csel_size = csel.size();
				for (int nFlag = 0; nFlag < csel_size; nFlag++){
					ExplicitMemberElement eme = null;
					TypedMemberElement tme = null;
					cse = csel.get(nFlag);
					cset = cse.getType();
					if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						eme = (ExplicitMemberElement)cse;
						ElementDecl dimension_decl = eme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
						ElementDecl domain_decl = eme.getDomainMemberDecl();
						if (!used_elements.contains(domain_decl)){
							used_elements.add( domain_decl );
						}
					}
					else if(cset.equals(ContextSubElementType.TYPED_MEMBER)){
						tme = (TypedMemberElement)cse;
						ElementDecl dimension_decl = tme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
					}
				} // end scenario

			} //end context
		}
	}


	/**
	 * Appends each distinct xml:lang value found on any label of a used element. A label without a
	 * language adds a null entry.
	 */
	private void analyze_label(Instance instance, Collection used_elements, List used_languages){
		LabelLink taxonomySetLinkbasesAll = instance.getTaxonomySet().getLabelLink();

		for (Iterator it = used_elements.iterator(); it.hasNext();) {
			ElementDecl ed = (ElementDecl) it.next();
			LinkModelList llm = taxonomySetLinkbasesAll.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			int size_llm = llm.size();
			for(int j = 0; j < size_llm; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llm.get(j);
				Label la = (Label)rlm.getResource();

				String language = la.getLanguage();
				if (!used_languages.contains(language)){
					used_languages.add(language);
				}
			}
		}
	}


	/**
	 * 6.10.5 A label linkbase must not have a definition for an element defined in a
	 * standard taxonomy; checked on each extension label linkbase.
	 */
	private boolean checkEM_6_10_5(Instance instance ){
		boolean isValid = true;
		// Every extension label linkbase is checked, even after one has failed.
		List dtsExtLabelLinkbaseList = getExtensionLinkbases((short) 4, instance);
		for (int i = 0, size = dtsExtLabelLinkbaseList.size(); i < size ; i++){
			Linkbase linkbase = (Linkbase)dtsExtLabelLinkbaseList.get(i);
			if ( !checkEM_6_10_5_sub( linkbase, instance ) ){
				isValid = false;
			}
		}
		return isValid;
	}


	/**
	 * Reports each arc whose destination has the documentation role and whose source is an element
	 * declaration not owned by an extension schema. The linkbase is the reported target, once per
	 * offending arc.
	 */
	private boolean checkEM_6_10_5_sub(Linkbase linkbase , Instance instance ){
		boolean isValid = true;

		XLinkDeclList dl = linkbase.getXLinkDecls();
		for (int extLbIndex = 0, size = dl.size(); extLbIndex < size; extLbIndex++){

			LinkInformationList informations = dl.get(extLbIndex).getLinkInformationList();
			for (int linkInfoIndex = 0, infSize = informations.size(); linkInfoIndex < infSize; linkInfoIndex++){
				LinkInformation link = informations.get(linkInfoIndex);
				if ("http://www.xbrl.org/2003/role/documentation".equals(link.getDestLocator().getRole())) {
					Anchor anchor = link.getSrcLocator().getReferencedAnchor();
					if (anchor instanceof ElementDecl){
						ElementDecl elementDecl = (ElementDecl)anchor;
						if (!this.isExtensionSchema( elementDecl.getOwnerXMLSchema(), instance )){
							// An error has been detected.
							String elementQName = getElementDeclQName(elementDecl);
							isValid = false;
							this.reportError("6.10.5",
								"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
								MessageCreator.createMessage("edgarManual.err6_10_5",
									new String[]{ elementQName, URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) }),
								new Linkbase[]{linkbase},
								1 );
						}
					}
				}
			}
		}
		return isValid;
	}


	/*****************************************************************************
	 * For EDGAR Manual Rule 6.10.
	 ****************************************************************************/
	private boolean checkEM_6_10_6__8( Instance instance, boolean hasName10_6_texts, boolean hasName10_6_other, boolean hasName10_8 ){
		// When none of these rules is selected, the method passes without reading the label link.
		if ((!hasName10_6_texts ) && (!hasName10_6_other) && (!hasName10_8)) return true;
		boolean isValid = true;

		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchorList = labelLink.getAnchors();
		int anchorList_size = anchorList.size();


		for(int i = 0; i < anchorList_size ; i++){
			LinkModelList lm = labelLink.getResourceModels(anchorList.get(i), resResolvingOrderingFilter, null, null, null, null);
			int lm_size = lm.size();
			for (int j = 0; j < lm_size; j++){
				ResourceLinkModel rlm = (ResourceLinkModel) lm.get(j);
				LinkInformation li = rlm.getLinkInformation();
				// rules 6.10.6 and 6.10.8 are only checked for the label link(s) in extension label linkbase(s)
				if ( !extensionLabelLinkbaseList.contains(li.getOwnerDocument()) )
					continue;
				String text = ((Label)rlm.getResource()).getLabelElementsAsString();
				// Null or empty text skips both 6.10.6 and 6.10.8. This guard is what makes the
				// charAt(0) and charAt(length - 1) calls below valid.
				if ( (text != null) && (text.length() > 0) ){
					/*=================================================================================
					 * Check rule 6.10.6 for texts of label element.
					 *=================================================================================*/
					if (! ("http://www.xbrl.org/2003/role/documentation".equals( li.getDestLocator().getRole())) ){
						if (hasName10_6_texts) {
							// Count of chars < 511.
							if (text.length() < 511){
								// checking for char's error
								int text_size = text.length();
								for (int k = 0; k < text_size; k++) {
									if (text.charAt(k) == '<'){
										isValid = false;
										reportError(
											"6.10.6",
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
											MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
												new String[]{text}),
											new LinkModel[]{li.getOwnerLinkModel()},
											1 );
										// Leaves the character loop, so a label with several '<'
										// is reported once.
										break;
									}
								}

								// Tabs, CR and LF become spaces so mixed runs such as "\t\n" are
								// caught by the two-space pattern. Without this, '.' would not
								// match across line terminators.
								String text_clone = text.replaceAll("[\\r\\n\\t]" , " ");
								if (text_clone.matches(".*  .*")){
									isValid = false;
									reportError(
										"6.10.6",
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
											new String[]{text}),
										new LinkModel[]{li.getOwnerLinkModel()},
										1 );
								}
							} else {
								isValid = false;
								reportError(
									"6.10.6",
									"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
									MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
										new String[]{text}),
									new LinkModel[]{li.getOwnerLinkModel()},
									1 );
							}
						}
					}
					/*=================================================================================
					 * Check rule 6.10.8 for texts of label element.
					 *=================================================================================*/
					if (hasName10_8) {
						// Tab, LF, CR and space are treated as XML whitespace. A single-character
						// text " " is reported as both leading and trailing.
						char predchar = text.charAt(0);
						if ((predchar == '\t')|| (predchar == '\n')||(predchar == '\r')|| (predchar == ' ')){
							isValid = false;
							reportError(
								"6.10.8",
								"The text of link:label must not have leading or trailing XML whitespace.",
								MessageCreator.createMessage("edgarManual.err6_10_8_pred",
									new String[]{text}),
								new LinkModel[]{li.getOwnerLinkModel()},
								1 );
						}

						char followchar = text.charAt(text.length()-1);
						if ((followchar == '\t')|| (followchar == '\n')||(followchar == '\r')|| (followchar == ' ')){
							isValid = false;
							reportError(
								"6.10.8",
								"The text of link:label must not have leading or trailing XML whitespace.",
								MessageCreator.createMessage("edgarManual.err6_10_8_follow",
									new String[]{text}),
								new LinkModel[]{li.getOwnerLinkModel()},
								1 );
						}
					}
				}
			}
		}

		return isValid;
	}


	/**
	 * Checks rule 6.10.9 on each extension label linkbase.
	 */
	private boolean checkEM_6_10_9( Instance instance){
		boolean isValid = true;
		List dtsExtLabelLinkbaseList = getExtensionLinkbases((short) 4, instance);
		for (int i = 0, size = dtsExtLabelLinkbaseList.size(); i < size ; i++){
			Linkbase linkbase = (Linkbase)dtsExtLabelLinkbaseList.get(i);
			// Every extension label linkbase is checked, even after one has failed.
			if ( !checkEM_6_10_9_sub( linkbase, instance ) ){
				isValid = false;
			}
		}
		return isValid;
	}


	/**
	 * @param linkbase
	 * @param instance
	 * @return always true
	 *         6.10.9 Non-numeric elements must not have labels whose xlink:role
	 *         value implies they apply to numeric values.
	 */
	private boolean checkEM_6_10_9_sub(final Linkbase linkbase, final Instance instance)
	{

		// Never changes; the check reports errors but always returns true.
		boolean result = true;

		XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();

		// for each XLinkDecl
		final int ksize = xlinkDeclList.size();

		for (int k = 0; k < ksize; k++)
		{

			LinkInformationList infoList = xlinkDeclList.get(k).getLinkInformationList();
			// for each LinkInformation
			final int lsize = infoList.size();
			for (int l = 0; l < lsize; l++)
			{
				LinkInformation info = infoList.get(l);
				Locator srcLocator = info.getSrcLocator();
				Locator dstLocator = info.getDestLocator();
				String role = dstLocator.getRole();
				// if destLocator's role is numeric one
				if (numericLabelRoleBag.contains(role))
				{

					Anchor anchor = srcLocator.getReferencedAnchor();
					// if referenceElement is not numeric one.
					if (anchor instanceof ElementDecl)
					{
						ElementDecl element = (ElementDecl) anchor;
						if (!element.isNumericItemDecl())
						{
							final String elementQName = getElementDeclQName(element);
							String linkbaseFilename = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
							// set an error.
							this.reportError(
									"6.10.9",
									"Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
									MessageCreator.createMessage("edgarManual.err6_10_9", new String[]
									{
											elementQName,
											role,
											linkbaseFilename }),
									new Object[]
									{ info.getOwnerLinkModel() },
									1);
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * 6.11.1 Assign a label of an element used in an instance the same text as
	 * the corresponding line item in the original HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_1(Instance instance)
	{
		boolean result = true;

		// Reports unconditionally with no target objects. The result is always true; the same
		// holds for 6.11.2, 6.11.3, 6.11.4, 6.11.6, 6.11.7 and 6.11.8.
		this.reportError(
				"6.11.1",
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}


	/**
	 * 6.11.2 Assign a label of an element in a parenthetical disclosure the
	 * same text as the corresponding text in the original HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_2(Instance instance)
	{

		boolean result = true;

		this.reportError(
				"6.11.2",
				"Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}


	/**
	 * 6.11.3 If an numeric element is in presentation relationships in a
	 * relationship group with other numeric elements, and its units differ from
	 * the other elements and in the minority, then the suffix of its label must
	 * specify those units.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_3(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.3",
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);

		return result;
	}


	/**
	 * 6.11.4 An xsd:element should be assigned a total label if the element
	 * will be presented with different labels depending on whether it is shown
	 * as a line item or as a summation of other line items.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_4(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.4",
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}


	/**
	 * @param decl
	 * @return always false
	 *         6.11.5 An xsd:element with a type attribute equal to
	 *         'xbrli:monetaryItemType' that does not have an xbrli:balance
	 *         attribute must have a definition that disambiguates its sign.
	 */
	private boolean checkEM_6_11_5(ElementDecl decl)
	{
		// Stays false in every path, including when no error is reported; callers cannot use the
		// return value as a pass/fail flag.
		boolean result = false;
		// Only monetary items without a balance attribute are subject to this rule.
		if (decl.isMonetaryItemDecl())
		{
			if (decl.getBalance() == null)
			{
				// Looks for a concept-label resource with the documentation role. Having none
				// means the element has no definition, which triggers the error.
				LinkModelList resList = decl.getResourceLinkModels((short) 4,
						resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/documentation", null);
				if (resList.size() == 0)
				{
					result = false;
					this.reportError(
							"6.11.5",
							"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
							MessageCreator.createMessage("edgarManual.err6_11_5",
									new String[]
									{ this.getElementDeclQName(decl) }),
							new ElementDecl[]
							{ decl },
							1);
				}
			}
		}
		return result;
	}


	/**
	 * 6.11.6 Assign a "negating" label to an xsd:element with an
	 * xbrli:balanceType attribute that is inconsistent with the presentation in
	 * the official HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_6(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.6",
				"Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}


	/**
	 * 6.11.7 If an xsd:element with an xbrli:periodType attribute equal to
	 * 'instant' could be presented as either a beginning or end of period value
	 * in a roll forward, assign period start labels or period end labels.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_7(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.7",
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}


	/**
	 * 6.11.8 Assign an xsd:element different terse or verbose labels if the
	 * same element will appear with different labels depending on the
	 * presentation relationships that have it as a target.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_8(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.8",
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return result;
	}


	/**
	 * 6.11.9 A label linkbase of a standard taxonomy should not be included in
	 * the DTS of an instance.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_9(Instance instance)
	{
		boolean result = true;

		if (erxl != null)
		{

			XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(),
					(short) 4);

			int size = linkbaseList.size();
			for (int ii = 0; ii < size; ii++)
			{
				Linkbase linkbase = (Linkbase) linkbaseList.get(ii);
				// Label linkbases from the filing's own extension are skipped, as are additional
				// linkbases. Only the remaining label linkbases are compared with the ERXL list.
				if (extensionLabelLinkbaseList.contains(linkbase))
				{
					continue;
				}
				if (isAdditionalLinkbase(instance, linkbase))
				{
					continue;
				}

				// A label linkbase not listed in the ERXL is reported.
				if (!erxl.containsSystemId(linkbase.getSystemId()))
				{
					this.reportError(
							"6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.warning6_11_1",
									new String[]
									{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
							new Object[]
							{ linkbase },
							1);
				}
			}

		}
		else if (this.erxlLoadFailedMessage != null)
		{
			this.reportError(
					"6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
		}
		return result;
	}


	/**
	 * 6.12.2 All effective presentation relationships in the same base set with
	 * the same source element must have distinct values of the order attribute.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_2(Instance instance)
	{
		boolean result = true;

		// EXCEPT ALL removes one copy of each distinct (role, parent, order) row and keeps the
		// surplus. A group of n arcs sharing role, parent and order therefore yields n-1 rows. For
		// example, three arcs with order 1.0 under the same parent leave two rows.
		XBRLResultSet rs = this
				.executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");

		if (rs != null)
		{
			// link models already reported, so each duplicate group is reported once
			Set set = new HashSet();
			while (rs.next())
			{
				// Any surplus row means a duplicate order exists, even when its group was already
				// reported.
				result = false;
				Arc arc = (Arc) rs.getObject("linkorder");
				RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl elementTo = (ElementDecl) link.getParentRelationLink().getAnchor();
				double orderValue = arc.getOrder();
				// Fetches every arc matching the current row's role, parent and order. This is the
				// whole duplicate group, not just the surplus copy.
				XBRLResultSet srs = this.executeQueryWithWhere("select linkorder from presentation", rs);
				List linkModelList = new ArrayList();
				boolean matchFlg = false;
				while (srs.next())
				{
					LinkModel linkModel = this.getLinkModelFromArc((Arc) srs
							.getObject("linkorder"));
					linkModelList.add(linkModel);
					if (set.contains(linkModel))
					{
						matchFlg = true;
						break;
					}
					else
					{
						set.add(linkModel);
					}
				}
				if (!matchFlg)
				{
					this.reportError(
							"6.12.2",
							"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
							MessageCreator.createMessage("edgarManual.err6_12_2", new String[]
							{
									role,
									this.getElementDeclQName(elementTo),
									String.valueOf(orderValue) }),
							linkModelList.toArray(),
							1);

				}
			}

		}
		return result;
	}


	/**
	 * 6.12.3 An element used in an instance must participate in at least one
	 * effective presentation relationship in the DTS of that instance.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_3(Instance instance)
	{
		boolean result = true;
		Set tmpElementList = new HashSet();

		this.analyze_instance_tree(instance.getChildren(), tmpElementList);
		this.analyze_dimension(instance, tmpElementList);
		// query the presentation relationship
		XBRLResultSet rs = this.executeQuery("select distinct parentelement, element from presentation");
		if (rs != null)
		{
			while (rs.next())
			{
				// An element counts as participating when it appears either as a parent or as a
				// child. Anything left in the set after the loop appears in no presentation
				// relationship.
				tmpElementList.remove((ElementDecl) rs.getObject("element"));
				tmpElementList.remove((ElementDecl) rs.getObject("parentelement"));
			}

			// Are there element which exist in the instance, but which does not
			// belong to the parent-child relationships ?
			if (tmpElementList.isEmpty() == false)
			{
				result = false; // if so, raise an error.
				List list = new ArrayList(tmpElementList);
				// Sorts by id so that report order is stable. Elements with a null id sort first.
				Collections.sort(list, new Comparator()
				{
					public int compare(final Object arg0, final Object arg1)
					{
						ElementDecl element0 = (ElementDecl) arg0;
						ElementDecl element1 = (ElementDecl) arg1;
						String name0 = element0.getId();
						String name1 = element1.getId();

						if (name0 == null)
						{
							return -1;
						}
						else if (name1 == null)
						{
							return 1;
						}
						else
						{
							return name0.compareTo(name1);
						}
					}
				});
				int size = list.size();
				for (int ii = 0; ii < size; ii++)
				{
					ElementDecl element = (ElementDecl) list.get(ii);
					this.reportError(
							"6.12.3",
							"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage("edgarManual.err6_12_3",
									new String[]
									{ this.getElementDeclQName(element) }),
							new Object[]
							{ element },
							1);

				}
			}
		}

		return result;
	}


	/**
	 * 6.12.4 is not checked; always succeeds.
	 * 
	 * @param instance
	 * @return always true
	 */
	private boolean checkEM_6_12_4(Instance instance)
	{
		return true;
	}


	/**
	 * 6.12.5 If an element used in an instance is the target in the instance
	 * DTS of more than one effective presentation relationship in a base set
	 * with the same source element, then the presentation relationships must
	 * have distinct values of the preferredLabel attribute.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_5(Instance instance)
	{
		boolean result = true;

		// Uses the same EXCEPT ALL trick as 6.12.2, restricted to targets that have facts. There
		// is no seen-set here, so a group of three identical (role, parent, target,
		// preferredLabel) rows is reported twice.
		XBRLResultSet rs = this
				.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

		if (rs != null)
		{
			while (rs.next())
			{
				result = false;
				Arc arc = (Arc) rs.getObject("preferredlabel");
				RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl elementFrom = (ElementDecl) link.getParentRelationLink().getAnchor();
				ElementDecl elementTo = (ElementDecl) link.getChildRelationLink().getAnchor();

				XBRLResultSet srs = this.executeQueryWithWhere("select preferredlabel from presentation", rs);
				List linkModelList = new ArrayList();
				while (srs.next())
				{
					Arc pArc = (Arc) srs.getObject("preferredlabel");

					LinkModel linkModel = this.getLinkModelFromArc(pArc);
					linkModelList.add(linkModel);

				}
				this.reportError(
						"6.12.5",
						"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_5",
								new String[]
								{ role, this.getElementDeclQName(elementFrom), this.getElementDeclQName(elementTo) }),
						linkModelList.toArray(),
						1);
			}
		}
		return result;
	}


	/**
	 * 6.12.6 Each presentation base set should have only one root element.
	 * 
	 * @param instance
	 * @return always true
	 */
	private boolean checkEM_6_12_6(Instance instance)
	{
		boolean result = true;

		// get presentation link map
		RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
				(short) 1);

		Enumeration roles = linkMap.getRoles();

		int rootCount = 0;
		while (roles.hasMoreElements())
		{
			String role = (String) roles.nextElement();

			LinkList rootRelationLinks = linkMap.getRootRelationLinks(role);
			// The count is reset per role, so the check is per presentation base set.
			rootCount = 0;
			List list = new ArrayList();

			int size = rootRelationLinks.size();
			for (int ii = 0; ii < size; ii++)
			{
				int childRootCount = 0;
				PresentationLink rootPresentationLink = (PresentationLink) rootRelationLinks.get(ii);
				ElementDecl element = (ElementDecl) rootPresentationLink.getAnchor();
				// processing items and not domainItemType elements
				if ("item".equals(element.getSubstitutionGroupLocalName())
						&& "domainItemType".equals(element.getTypeLocalName()) == false)
				{
					rootCount++;
					list.add(element);
					LinkModelList childList = rootPresentationLink.getChildModels(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
					int childSize = childList.size();
					for (int jj = 0; jj < childSize; jj++)
					{
						String use = ((RelationLinkModel) childList.get(jj)).getLinkInformation()
								.getArc().getUse();
						// Prohibited arcs do not give a root a child. A root whose children are
						// all prohibited is backed out of rootCount, though it stays in list.
						if (!"prohibited".equals(use))
						{
							// a root needs at least one non-prohibited child relationship
							childRootCount++;
						}
					}
					if (childRootCount == 0)
					// if the current root does not have any children
					{
						rootCount--;
					}
				}
			}

			// Reports only when two or more qualifying roots remain. Result stays true either way.
			if (rootCount > 1)
			{
				this.reportError(
						"6.12.6",
						"Each presentation base set should have only one root element.",
						MessageCreator.createMessage("edgarManual.err6_12_6", new String[]
						{ role }),
						new Object[]
						{ list },
						1);
			}

		}
		return result;
	}


	/**
	 * 6.12.7 A presentation relationship whose target is an xsd:element with an
	 * xbrli:periodType attribute equal to 'duration' should not have a
	 * preferredLabel attribute value that is a role for elements with
	 * xbrli:periodType attribute equal to 'instant'.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_7(Instance instance)
	{
		boolean result = true;

		XBRLResultSet rs = this.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rs != null)
		{
			while (rs.next())
			{
				PresentationArc arc = (PresentationArc) rs.getObject("preferredlabel");
				String preferredLabel = arc.getPreferredLabel();
				// Arcs without a preferredLabel attribute are never reported.
				if (preferredLabel != null)
				{
					RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
					ElementDecl elementFrom = (ElementDecl) link.getParentRelationLink().getAnchor();
					ElementDecl elementTo = (ElementDecl) link.getChildRelationLink().getAnchor();

					String periodType = elementTo.getPeriodType();
					List linkModelList = new ArrayList();
					if (periodType == "duration")
					{
						// Matching is case-insensitive and by substring. Any role text containing
						// periodStartLabel or periodEndLabel in any case matches. The lowercased
						// form is what appears in the message.
						String pLabel = preferredLabel.toLowerCase();
						if (pLabel.contains("periodstartlabel") || pLabel.contains("periodendlabel"))
						{
							result = false;
							String role = arc.getOwnerXLinkDecl().getRole();
							linkModelList.add(link);
							this.reportError(
									"6.12.7",
									"A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
									MessageCreator.createMessage("edgarManual.err6_12_7",
											new String[]
											{
													role,
													elementFrom.getName(),
													elementTo.getName(),
													pLabel }),
									new Object[]
									{ linkModelList },
									1);
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * 6.12.8 Each axis element in a presentation base set should be the source
	 * of at least one presentation relationship whose target is a
	 * domainItemType element.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_8(final Instance instance)
	{
		boolean result = true;

		// get presentation link map
		final RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
				(short) 1);
		// get roles from the link map
		final Enumeration roles = linkMap.getRoles();
		int errCount = 0;
		while (roles.hasMoreElements())
		{
			final String role = (String) roles.nextElement();			
			final LinkList dimList = linkMap.getRootRelationLinks(role);

			final int disize = dimList.size();
			for (int di = 0; di < disize; di++)
			{
				boolean subResult = true;
				final PresentationLink dimLink = (PresentationLink) dimList.get(di);
				final List currentList = new ArrayList();
				// look for dimensionItem
				boolean retFlag = this.validatePresentationLinkDimensionItem(dimLink
						.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null),
						dimLink, role, null, currentList);
				// subResult starts true, so it simply takes retFlag's value.
				if (subResult && !retFlag)
				{
					subResult = retFlag;
				}
				if (!subResult) 
				{
					errCount++;
				}
			}
			
		}
		if (errCount > 0) 
		{
			result = false;
		}
		return result;
	}

	
	/**
	 * 6.12.8 Validate  any presentation relationship source is dimensionItem element has a target 
	 * that is a domainItemType element
	 *
	 * @param childModels
	 * @param currentLink
	 * @param role
	 * @param parentLink
	 * @param currentList
	 * @return true if current presentationLink is valid, false otherwise
	 */
	private boolean validatePresentationLinkDimensionItem(LinkModelList childModels,
			PresentationLink currentLink, String role, PresentationLink parentLink, List currentList)
	{
		List errList = new ArrayList();
		boolean result = true;
		ElementDecl element = (ElementDecl) currentLink.getAnchor();
		List existElemList = new ArrayList();
		// Copies the path of elements from the root to here, so cycle detection is per path. An
		// element already visited on another branch is still checked again.
		List xCurList = (ArrayList) ((ArrayList) currentList).clone();
		xCurList.add(element);		
		// domain/member if the substitutionGroup equals to dimensionItem
		if ("dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
			// for each dimensionItem element (not typed)
			boolean isExplicit = true; // not typed means ExplicitDimension
			UserAttrList attrs = element.getUserAttrs();
			// A typedDomainRef attribute in the xbrldt namespace marks a typed dimension. Typed
			// dimensions have no domain members, so they are exempt.
			if (attrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)
			{
				// userAttrs contain typedDomainRef so it is TypedDimension
				isExplicit = false;
			}

			if (isExplicit)
			{
				int domainItemCount = 0;
				String elementName = element.getName();
				int cmsize = childModels.size();
				for (int ci = 0; ci < cmsize; ci++)
				{
					RelationLinkModel link2 = (RelationLinkModel) childModels.get(ci);
					if ("domainItemType".equals(((ElementDecl) link2.getChildRelationLink().getAnchor())
							.getTypeLocalName()))
					{
						domainItemCount++;
					}
				}

				// An explicit axis with no domainItemType child in this role fails, whatever its
				// grandchildren are.
				if (domainItemCount == 0)
				// none of domainItemType have been found
				{
					result = false;
					// For a non-root axis, the error targets the parent's relationship model that
					// points at this link. For a root axis, it targets the element itself.
					if (parentLink != null)
					{
						LinkModelList parentModels = parentLink.getChildModels(
								PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

						int pmSize = parentModels.size();
						for (int pi = 0; pi < pmSize; pi++)
						{
							RelationLinkModel pm = (RelationLinkModel) parentModels.get(pi);
							if (pm.getChildRelationLink() == currentLink) // get the LinkModel from parent to child
							{
								errList.add(pm);
							}
						}
					}
					else
					{
						errList.add((ElementDecl) currentLink.getAnchor()); // when the element is root						
					}

					// set an error
					this.reportError(
							"6.12.8",
							"Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
							MessageCreator.createMessage("edgarManual.err6_12_8",
									new String[]
									{ role, elementName }),
							new Object[]
							{ errList },
							1);
				}
			}
		}	
		int cmSize = childModels.size(); 
		for (int ci = 0; ci < cmSize; ci++)
		// continue with all children links of the current presentationLink
		{
			
			RelationLinkModel link = (RelationLinkModel) childModels.get(ci);
			PresentationLink childPL = (PresentationLink) link.getChildRelationLink();
			ElementDecl dele = (ElementDecl) childPL.getAnchor();
			if (!xCurList.contains(dele))			
			{
				// The recursive result is ignored; descendants report their own errors. The return
				// value reflects only this link, so the caller's errCount counts failing roots
				// only.
				this.validatePresentationLinkDimensionItem(childPL.getChildModels(
					PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null), childPL, role,
					currentLink, xCurList);
			}			
		}	
		return result;
	}

	
	/**
	 * 6.12.9 A presentation base set having a relationship whose target has the
	 * same local name as the content of an xbrli:measure should provide an
	 * ordering for xbrli:measure element contents among the facts in elements
	 * it contains.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_9(Instance instance)
	{
		boolean result = true;

		UnitList unitList = instance.getUnits();
		int unitSize = unitList.size();
		// With no units there is nothing to order, so the check passes.
		if (unitSize == 0)
		{
			return result;
		}

		final ArrayList unitIdList = new ArrayList();

		for (int ui = 0; ui < unitSize; ui++)
		{
			String unitId = unitList.get(ui).getId();
			unitIdList.add(unitId);

		}

		if (unitIdList.size() > 0)
		{
			RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
					(short) 1);
			Enumeration roles = linkMap.getRoles();

			ElementDecl parentElement = null;

			while (roles.hasMoreElements())
			{
				String role = (String) roles.nextElement();
				LinkList rootRelationLinks = linkMap.getRootRelationLinks(role);

				// The first role whose subtree reaches a verdict decides the whole check. A 0
				// returns true and a 1 returns false without examining the remaining roles.
				final int ret = this.validateUnitId(rootRelationLinks, role, unitIdList, parentElement,
						new ArrayList());
				if (ret == 0)
				{
					return true;
				}
				else if (ret == 1)
				{
					return false;
				}
			}
		}
		return result;
	}


	/**
	 * Returns 0 when every unit id matches a link name at one level, 1 after reporting a partial
	 * match, and 2 when this subtree decided nothing. Callers stop at the first 0 or 1.
	 */
	private int validateUnitId(LinkList rootLinks, String role, final ArrayList unitIdList, ElementDecl parentElement,
			List currentList)
	{
		final List errList = new ArrayList();
		final ArrayList undupList = (ArrayList) unitIdList.clone();
		int RI = 0;
		int size = rootLinks.size();
		// Counts the links at this level whose element local name equals a unit id. Each id is
		// removed when matched, so a second link with the same name is not counted in RI.
		for (int i0 = 0; i0 < size; i0++)
		{
			final PresentationLink pLink = (PresentationLink) rootLinks.get(i0);
			String elementName = ((ElementDecl) pLink.getAnchor()).getName();
			if (undupList.contains(elementName))
			{
				undupList.remove(elementName);
				RI++;

			}
		}
		// A smaller undupList means at least one unit id matched at this level. When nothing
		// matched, the else branch searches the children instead.
		if (undupList.size() < unitIdList.size())
		{

			if (undupList.size() == 0)
			{
				return 0;
			}

			// Reports only when every link at this level is a unit-named element. For example,
			// with units USD, shares and pure, a level holding exactly USD and shares reports
			// "pure". A mixed level returns 2 without descending.
			if (RI == size)
			{
				String unmatchList = "";
				int ssize = undupList.size();
				for (int i1 = 0; i1 < ssize; i1++)
				{
					// Builds a leading-comma list such as ",pure,EUR". substring(1) strips the
					// first comma, and undupList is non-empty here, so the string is never empty.
					unmatchList = unmatchList + "," + undupList.get(i1);
				}

				LinkModel link = parentElement.getParentRelationLinkModels(
						(short) 1, null, role,
						"http://www.xbrl.org/2003/arcrole/parent-child").get(0); // get only the first parentRelationLink
				if (link != null)
				{
					errList.add(link);
				}
				this.reportError(
						"6.12.9",
						"A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
						MessageCreator.createMessage("edgarManual.err6_12_9",
								new String[]
								{ role, parentElement.getName(), unmatchList.substring(1) }),
						new Object[]
						{ errList },
						1);

				return 1;
			}

		}
		else
		{
			// Copies the visited path so that siblings do not share it. Only elements on the
			// current path are skipped, which stops cycles but lets an element be revisited under
			// another branch.
			final List xCurList = (ArrayList) ((ArrayList) currentList).clone();
			int lsize = rootLinks.size();
			for (int i1 = 0; i1 < lsize; i1++)
			{
				final PresentationLink pLink = (PresentationLink) rootLinks.get(i1);
				ElementDecl dele = (ElementDecl) pLink.getAnchor();
				if (!xCurList.contains(dele))
				{
					xCurList.add(dele);
					LinkList childPLinks = pLink.getChildren(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING,
							role,
							null);
					if (childPLinks.size() > 0)
					{
						final int ret = this.validateUnitId(childPLinks, role, unitIdList, dele, xCurList);
						if (ret == 0)
						{
							return 0;
						}
						else if (ret == 1)
						{
							return 1;
						}
					}
				}
			}
		}
		return 2;
	}


	private boolean checkEM_6_13_1(Instance instance)
	{
		boolean ok = true;

		// With no ERXL, a stored load failure is reported once at level 2 and the check still
		// passes. With no stored message the check is skipped silently.
		if(erxl==null)
		{
			if(erxlLoadFailedMessage!=null)
			{
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short)1);
		for(int i = 0, n = linkbases.size(); i < n; i++)
		{
			Linkbase linkbase = (Linkbase)linkbases.get(i);

			// Extension and additional linkbases are exempt. Any other linkbase must be listed in
			// the ERXL by system id.
			if((!extensionPresentationLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)))
			{
				if(!erxl.containsSystemId(linkbase.getSystemId()))
				{
					ok = false;
					reportError("6.13.1",
							"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Linkbase[]{linkbase},
							1
					);
				}
			}
		}

		return ok;
	}


	private boolean checkEM_6_13_2(Instance instance)
	{
		// This rule cannot be checked automatically. It is reported at level 3 for manual checking
		// and never fails the run.
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the " +
				"locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}


	private boolean checkEM_6_13_3(Instance instance)
	{
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}


	private boolean checkEM_6_13_4(Instance instance)
	{
		// not really testable
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}


	private boolean checkEM_6_14_3(Instance instance)
	{
		boolean ok = true;

		RelationLinkModel relMdl;
		LinkInformation relInf;
		String roleURI;

		for(int i = 0, ni = extensionCalculationLinkbaseList.size(); i < ni; i++)
		{
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
			for(int ii = 0, nii = xlinkDecls.size(); ii < nii; ii++)
			{
				XLinkDecl xlinkDecl = xlinkDecls.get(ii);
				LinkInformationList relInfList = xlinkDecl.getLinkInformationList();
				for(int iii = 0, niii = relInfList.size(); iii < niii; iii++)
				{
					relInf = relInfList.get(iii);
					// The labelled block lets each "break" skip the rest of the checks for this
					// relationship, like a continue.
					arcrole: {
						if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(relInf.getArc().getArcrole()))
						{
							break arcrole; // ignore non-summation
						}
						if(!isEffectualLinkInformation(relInf))
						{
							break arcrole; // ignore non-effectual
						}
						// Prohibiting arcs are skipped, so they are never compared as
						// relationships in their own right.
						if("prohibited".equals(relInf.getArc().getUse()))
						{
							break arcrole;
						}
						relMdl = (RelationLinkModel)relInf.getOwnerLinkModel();

						ElementDecl elemDeclParent = (ElementDecl)relMdl.getParentRelationLink().getAnchor();
						ElementDecl elemDeclChild = (ElementDecl)relMdl.getChildRelationLink().getAnchor();
						// The comparison is made only when the source declares a period type. A
						// source with a type and a target without one is still reported.
						if(elemDeclParent.getPeriodType()!=null && !elemDeclParent.getPeriodType().equals(elemDeclChild.getPeriodType()))
						{
							ok = false;
							roleURI = xlinkDecl.getRole();
							reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
									MessageCreator.createMessage("edgarManual.err6_14_3",
											new String[]{
													roleURI,
													getElementDeclQName(elemDeclParent), getElementDeclQName(elemDeclChild)
											}
									),
									new Object[]{relMdl},
									1
							);
						}
					}
				}
			}
		}

		return ok;
	}


	private boolean checkEM_6_14_4__5(Instance instance, boolean target_6_14_4, boolean target_6_14_5)
	{
		boolean ok = true;
		List relModels;
		int counti, n;
		Set usedElems1 = getElementDeclsUsedInInstance(instance);
		Set usedElems2 = new HashSet();

		// The cycle search runs for every role, even when only 6.14.5 is requested, because it
		// also fills the instance-usage filter per role.
		for(String roleURI : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)2))
		{
			boolean cycle = getElementDeclsInRelationLink(
					instance.getTaxonomySet(), (short)2,
					roleURI, "http://www.xbrl.org/2003/arcrole/summation-item",
					usedElems2,
					usedElems1
			);
			if(target_6_14_4)
			{
				if(cycle)
				{
					ok = false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
							MessageCreator.createMessage("edgarManual.err6_14_4",
									new String[]{roleURI}
							),
							new Object[]{roleURI},
							1);
				}
			}
			// Cleared so that each role starts with an empty collection.
			usedElems2.clear();
		}

		if(target_6_14_5)
		{
		// get the calculation relationships to check
		relModels = getRelationLinkModelList(instance.getTaxonomySet(), (short)2, "http://www.xbrl.org/2003/arcrole/summation-item");
		RelationLinkModel relModel;
		Set availableRoles = new HashSet();
		for(counti=0, n = relModels.size(); counti<n; counti++)
		{
			relModel = (RelationLinkModel)relModels.get(counti);
			ElementDecl elemDeclParent = (ElementDecl)relModel.getParentRelationLink().getAnchor();
			ElementDecl elemDeclChild = (ElementDecl)relModel.getChildRelationLink().getAnchor();
			// Only relationships whose source and target both appear as facts in the instance are
			// checked.
			if(!usedElems1.contains(elemDeclParent) || !usedElems1.contains(elemDeclChild))
			{
				continue;
			}


			// Each relationship starts from an empty set of the child's roles.
			availableRoles.clear();

			// A - presentation roles in which the child is a target or a source
			LinkModelList childParRelMdls = elemDeclChild.getParentRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			String xlinkRole;
			for(int ii2 = 0, nn2 = childParRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)childParRelMdls.get(ii2);
				// Relationships without a role cannot match and are not collected.
				if((xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole())!=null)
				{
					availableRoles.add(xlinkRole);
				}
			}
			LinkModelList childChildRelMdls = elemDeclChild.getChildRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			for(int ii2 = 0, nn2 = childChildRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)childChildRelMdls.get(ii2);
				if((xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole())!=null)
				{
					availableRoles.add(xlinkRole);
				}
			}


			// B - does the parent share one of these roles as a target?
			boolean hit = false;
			LinkModelList parentParRelMdls = elemDeclParent.getParentRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			for(int ii2 = 0, nn2 = parentParRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)parentParRelMdls.get(ii2);

				xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole();

				if(xlinkRole!=null && availableRoles.contains(xlinkRole))
				{
					hit = true;
					break;
				}
			}

			// The parent is tried as a source only when no target relationship shared one of the
			// child's roles.
			if(!hit)
			{
				// ... or as a source
				LinkModelList parentChildRelMdls = elemDeclParent.getChildRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				for(int ii2 = 0, nn2 = parentChildRelMdls.size(); ii2 < nn2; ii2++)
				{
					RelationLinkModel relModel2 = (RelationLinkModel)parentChildRelMdls.get(ii2);
					xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole();
					if(xlinkRole!=null && availableRoles.contains(xlinkRole))
					{
						hit = true;
						break;
					}
				}
			}

			if(!hit)
			{
				ok = false;
				reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation " +
						"relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a " +
						"single extended link role.",
						MessageCreator.createMessage(
								"edgarManual.err6_14_5",
								new String[]{
										relModel.getLinkInformation().getOwnerXLinkDecl().getRole(),
										getElementDeclQName(elemDeclParent),
										getElementDeclQName(elemDeclChild)
								}
						),
						new Object[]{relModel},
						1
				);
			}
		}
		}

		return ok;
	}


	private List getRelationLinkModelList(TaxonomySet taxSet, short linkbaseType, String arcRole)
	{
		List ret = new ArrayList();

		String[] roleURIs = XWandUtils.getXLinkRoles(taxSet, linkbaseType);
		Set tempSet = new HashSet();
		// Other linkbase types yield an empty list.
		if(linkbaseType==1 || linkbaseType==2 || linkbaseType==3)
		{
			for(String roleURI : roleURIs)
			{
				LinkList rootRelLinks = taxSet.getRootRelationLinks(linkbaseType, relResolvingFilter, roleURI, arcRole);
				for(int i = 0, n = rootRelLinks.size(); i < n; i++)
				{
					getChildModelsRecursive(ret, (RelationLink)rootRelLinks.get(i), roleURI, new Stack(), tempSet);
				}
			}
		}

		return ret;
	}


	private void getChildModelsRecursive(List ret, RelationLink relLink, String roleUri, Stack strack, Set tempSet)
	{
		// The stack holds the anchors on the current path, so a cycle stops the descent instead of
		// recursing forever.
		if(strack.contains(relLink.getAnchor()))
		{
			return;
		}

		strack.push(relLink.getAnchor());

		LinkModelList relMdlList = relLink.getChildModels(relResolvingFilter, roleUri, null);
		for(int i = 0, n = relMdlList.size(); i < n; i++)
		{
			RelationLinkModel relMdl = (RelationLinkModel)relMdlList.get(i);
			LinkInformation li = relMdl.getLinkInformation();
			// tempSet is shared by every root and role, so each relationship is added to the
			// result only once.
			if(tempSet.contains(li))
			{
				continue;
			}
			tempSet.add(li);
			ret.add(relMdl);

			// recursion
			getChildModelsRecursive(ret, relMdl.getChildRelationLink(), roleUri, strack, tempSet);
		}

		strack.pop();
	}


	private Set getElementDeclsUsedInInstance(Instance instance)
	{
		final Set result = new HashSet();

		instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement e)
			{
				if(e instanceof UserElement)
				{
					result.add(((UserElement)e).getElementDecl());
				}
				// Rejecting every element leaves the collected set as the only output.
				return false;
			}
		});
		return result;
	}


	private boolean getElementDeclsInRelationLink(TaxonomySet taxSet, short linkbaseType, String roleUri, String arcRole, Set results, Set elemsUsedInInstance)
	{
		// All roots of this linkbase type are taken. Role and arcrole are applied when their child
		// models are fetched.
		LinkList rootRelLinkList = taxSet.getRootRelationLinks(linkbaseType);
		Stack strack = new Stack();
		boolean result = false;
		for(int i = 0, n=rootRelLinkList.size(); i<n; i++)
		{
			RelationLink rootRelLink = (RelationLink)rootRelLinkList.get(i);
			LinkModelList relMdlList2 = rootRelLink.getChildModels(relResolvingFilter, roleUri, arcRole);

			for(int ii2 = 0, nn2 = relMdlList2.size(); ii2<nn2; ii2++)
			{
				// recursive processing here...
				strack.clear();
				result |= getElementDeclsInRelationLinkSub((RelationLinkModel)relMdlList2.get(ii2), roleUri, arcRole, results, elemsUsedInInstance, strack);
			}
		}
		return result;
	}


	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relMdlKid, String roleUri, String arcRole, Set results, Set elemUsedInInstance, Stack strack)
	{
		// A child already on the current path closes a cycle. The method returns before pushing,
		// so the stack stays balanced.
		if(strack.contains(relMdlKid.getChildRelationLink().getAnchor()))
		{
			// cycle exists
			return true;
		}
		strack.push(relMdlKid.getChildRelationLink().getAnchor());

		ElementDecl elemDecl = (ElementDecl)relMdlKid.getChildRelationLink().getAnchor();
		ElementDecl elemDeclParent = (ElementDecl)relMdlKid.getParentRelationLink().getAnchor();

		// With a null filter set every pair is collected. Otherwise a pair is collected only when
		// both ends are used by facts.
		if(elemUsedInInstance!=null)
		{
			if(elemUsedInInstance.contains(elemDeclParent) && elemUsedInInstance.contains(elemDecl))
			{
				results.add(elemDeclParent);
				results.add(elemDecl);
			}
		}
		else
		{
			results.add(elemDeclParent);
			results.add(elemDecl);
		}

		// recursive process here
		LinkModelList relMdlList2 = relMdlKid.getChildRelationLink().getChildModels(relResolvingFilter, roleUri, arcRole);

		boolean result = false;

		// Cycle flags are OR-ed upward. The walk still visits every child after a cycle has been
		// found.
		for(int ii2 = 0, nn2 = relMdlList2.size(); ii2 < nn2; ii2++)
		{
			// recursive processing here...
			result |= getElementDeclsInRelationLinkSub((RelationLinkModel)relMdlList2.get(ii2), roleUri, arcRole, results, elemUsedInInstance, strack);
		}

		strack.pop();

		return result;
	}


	private boolean checkEM_6_15_1(Instance instance)
	{
		boolean ok = true;

		if(erxl==null)
		{
			if(erxlLoadFailedMessage!=null)
			{
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short)2);

		for(int i = 0, n = linkbases.size(); i < n; i++)
		{
			Linkbase linkbase = (Linkbase)linkbases.get(i);

			if((!extensionCalculationLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)))
			{
				if(!erxl.containsSystemId(linkbase.getSystemId()))
				{
					ok = false;

					reportError("6.15.1",
							"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Linkbase[]{linkbase},
							1
					);
				}
			}
		}

		return ok;
	}


	private boolean checkEM_6_15_2(Instance instance)
	{
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains " +
				"corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}


	private boolean checkEM_6_15_3(Instance instance)
	{
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote " +
				"must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}


	private boolean checkEM_6_15_4(Instance instance)
	{
		boolean ok = true;

		RelationLink rootRELink;
		LinkList rootREList = instance.getTaxonomySet().getRootCalculationLinks();

		// For every calculation root, check recursively whether a source has the same
		// set of summation targets in more than one extended link role.

		Map processedChildList = new TreeMap();
		Set procedChildren = new HashSet();

		for(int i = 0, n = rootREList.size(); i < n; i++)
		{
			rootRELink = (RelationLink)rootREList.get(i);

			ok &= checkEM_6_15_4_sub(rootRELink, processedChildList, procedChildren);
		}

		return ok;
	}


	private boolean checkEM_6_15_4_sub(RelationLink relLink, Map rootAnchorMap, Set processedChildren)
	{
		ElementDecl elemDeclP = (ElementDecl)relLink.getAnchor();
		// Each source element is examined once per run, even when several roots reach it. This
		// also ends the recursion on a cyclic calculation graph.
		if(processedChildren.contains(elemDeclP))
		{
			return true;
		}
		processedChildren.add(elemDeclP);

		// recursive
		boolean result = true;

		boolean differentXLinkRoles = false;
		LinkModelList childRELMdls = relLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
		String roleURIBaseline = null;
		for(int i = 0, n = childRELMdls.size(); i < n; i++)
		{
			RelationLinkModel childRELMdl = (RelationLinkModel)childRELMdls.get(i);
			// Children are checked before this source's roles are compared, so deeper sources are
			// reported first. The result combines the results of every descendant.
			result &= checkEM_6_15_4_sub(childRELMdl.getChildRelationLink(), rootAnchorMap, processedChildren);

			String xlinkRole = childRELMdl.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role counts as the standard link role, so an omitted role and an explicit
			// standard role are treated as the same base set.
			if(xlinkRole==null)
			{
				xlinkRole = "http://www.xbrl.org/2003/role/link";
			}
			if(roleURIBaseline==null)
			{
				roleURIBaseline = xlinkRole;
			}
			else
			{
				if(!roleURIBaseline.equals(xlinkRole))
				{
					differentXLinkRoles = true;
				}
			}
		}

		// When every child relationship has the same role, or there are none, no two base sets can
		// share targets.
		if(!differentXLinkRoles)
		{
			return result;
		}

		// The map is shared across the whole walk. Each call fills it only after all its recursive
		// calls have returned, so clearing here leaves no caller's data half-built.
		rootAnchorMap.clear();

		for(int i = 0, n = childRELMdls.size(); i < n; i++)
		{
			RelationLinkModel childRELMdl = (RelationLinkModel)childRELMdls.get(i);
			String xlinkRole = childRELMdl.getLinkInformation().getOwnerXLinkDecl().getRole();
			if(xlinkRole==null)
			{
				xlinkRole = "http://www.xbrl.org/2003/role/link";
			}
			Set childAnchors = (Set)rootAnchorMap.get(xlinkRole);
			if(childAnchors==null)
			{
				childAnchors = new HashSet();
				rootAnchorMap.put(xlinkRole, childAnchors);
			}
			childAnchors.add(childRELMdl.getChildRelationLink().getAnchor());
		}

		Set matchingRoles = new HashSet(rootAnchorMap.size());
		List commonRootAnchors = new ArrayList(5);

		for(Iterator it = rootAnchorMap.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)it.next();

			String xlinkRole = (String)entry.getKey();
			// Roles already grouped are skipped, so each group of equal target sets is reported
			// once. For example, with A={x,y}, B={x,y} and C={z}, the walk reports [A, B] once,
			// then skips B, and C alone reports nothing.
			if(matchingRoles.contains(xlinkRole))
			{
				continue;
			}
			matchingRoles.add(xlinkRole);

			Set childAnchors = (Set)entry.getValue();

			commonRootAnchors.clear();

			for(Iterator it2 = rootAnchorMap.entrySet().iterator(); it2.hasNext(); )
			{
				Map.Entry entry2 = (Map.Entry)it2.next();
				String xlinkRole2 = (String)entry2.getKey();
				if(matchingRoles.contains(xlinkRole2))
				{
					continue;
				}

				Set anchorSet3 = (Set)entry2.getValue();

				if(childAnchors.equals(anchorSet3))
				{
					matchingRoles.add(xlinkRole2);
					// On the first match the baseline role is added too, so a reported list always
					// names at least two roles.
					if(commonRootAnchors.isEmpty())
					{
						commonRootAnchors.add(xlinkRole);
					}
					commonRootAnchors.add(xlinkRole2);
				}
			}
			if(!commonRootAnchors.isEmpty())
			{
				reportError_6_15_4(commonRootAnchors, (ElementDecl)relLink.getAnchor(), (Set)rootAnchorMap.get(xlinkRole));
				result = false;
			}
		}


		return result;
	}


	private void reportError_6_15_4(List xlinkRoles, ElementDecl elemDeclParent, Set commonRootAnchors2)
	{
		String xlinkRole;
		List causeObjects = new ArrayList();
		StringBuffer xlinkRoleBuf = new StringBuffer();
		for(int ii = 0, nn = xlinkRoles.size(); ii < nn; ii++)
		{
			xlinkRole = (String)xlinkRoles.get(ii);
			// This builds a list such as "'r1', 'r2'".
			if(ii>0)
			{
				xlinkRoleBuf.append(", ");
			}
			xlinkRoleBuf.append("'");
			xlinkRoleBuf.append(xlinkRole);
			xlinkRoleBuf.append("'");

			// For each role, the first ordered summation relationship whose target is in the
			// shared set becomes the cause object. Each role adds at most one.
			LinkModelList childLMdls = elemDeclParent.getChildRelationLinkModels((short)2, relResolvingOrderingFilter, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int kk = 0, kn = childLMdls.size(); kk < kn; kk++)
			{
				RelationLinkModel relMdl = (RelationLinkModel)childLMdls.get(kk);
				if(commonRootAnchors2.contains(relMdl.getChildRelationLink().getAnchor()))
				{
					causeObjects.add(relMdl);
					break;
				}
			}
		}

		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation " +
				"relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4",
						new String[]{
								xlinkRoleBuf.toString(),
								getElementDeclQName(elemDeclParent)
						}
				),
				causeObjects.toArray(),
				1
		);
	}


	private boolean checkEM_6_16_2(Instance instance)
	{
		boolean ok = true;

		XBRLResultSet rs;
		ElementDecl elemDecl;

		// This query finds sources of dimension-domain arcs that have no dimension-default arc.
		// Only axes defined in the extension taxonomy are reported.
		rs = executeQuery("select distinct parentelement from definition " +
				"where parentelement in " +
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
				"and not (parentelement in " +
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default')" +
				")");

		// A null result set skips this part of the check.
		if(rs!=null)
		{
			for(; rs.next();)
			{
				elemDecl = (ElementDecl)rs.getObject("parentelement");
				if(!isAxisDefinedInExtendedTaxonomy(elemDecl))
				{
					continue;
				}
				ok = false;
				reportError("6.16.2","Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2",
								new String[]{
										getElementDeclQName(elemDecl)
								}
						),
						new Object[]{elemDecl},
						1
				);
			}
		}

		rs = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if(rs!=null)
		{
			Set reportedSet = new HashSet();
			Set defDefMemSet = new HashSet();
			for(; rs.next();)
			{
				elemDecl = (ElementDecl)rs.getObject("parentelement");
				if(reportedSet.contains(elemDecl))
				{
					// already reported
					continue;
				}
				if(!isAxisDefinedInExtendedTaxonomy(elemDecl))
				{
					continue;
				}
				// A second default arc for the same axis is an error. reportedSet keeps further
				// arcs from repeating it, so three default arcs give one report.
				if(defDefMemSet.contains(elemDecl))
				{
					reportedSet.add(elemDecl);
					ok = false;
					reportError("6.16.2", "Reserved.",
							MessageCreator.createMessage("edgarManual.err6_16_2_multidefault",
									new String[]{
											getElementDeclQName(elemDecl)
									}
							),
							new Object[]{elemDecl},
							1
					);
				}
				// The axis is recorded after its first default arc, so the first arc alone is
				// never reported.
				defDefMemSet.add(elemDecl);
			}
		}

		return ok;
	}


	/**
	 * True when the axis is the source of a dimension-domain or dimension-default relationship
	 * held in a company extension definition linkbase. Domain relationships are searched first,
	 * and defaults only if none is found.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
		boolean result = false;
		LinkModelList lmList = axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		int count = lmList.size();
		for (int i = 0; i < count; i++) {
			LinkModel linkModel = lmList.get(i);
			XBRLDocument owner = linkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(owner)) {
				result = true;
				break;
			}
		}
		if (result == true) {
			return result;
		}
		lmList = axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
		count = lmList.size();
		for (int i = 0; i < count; i++) {
			LinkModel linkModel = lmList.get(i);
			XBRLDocument owner = linkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(owner)) {
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * checks EM_6_16_3.
	 * 
	 * @return true：すべてのdimension-domain,dimension-defaultがdomainMemberを対象としている/false：ひとつでも違反が存在する
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean result = true;
		// Matches dimension-domain and dimension-default arcs whose target is not a domainItemType
		// from one of the two accepted type namespaces.
		XBRLResultSet rs =
			executeQuery(
				"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
					+ " and ((elementtypeuri != \\"
					+ usTypeURI
					+ "\\ and elementtypeuri !=\\"
					+ "http://www.xbrl.org/dtr/type/non-numeric"
					+ "\\)"
					+ " or elementtypename != 'domainItemType')");
		if (rs != null) {
			while (rs.next()) {
				result = false;
				XBRLDocument owner = (XBRLDocument) rs.getObject("linkbasesystemid");
				// Rows held outside the company extension definition linkbases are not reported.
				if (extensionDefinitionLinkbaseList.contains(owner) == false) {
					continue;
				}
				ElementDecl axis = (ElementDecl) rs.getObject("element");

				String linkrole = rs.getString("xlinkrole");
				String arcrole = rs.getString("arcrole");
				// Reading the arcrole column as an object yields the Arc itself, while getString
				// above gives its role URI.
				LinkModel linkModel = getLinkModelFromArc((Arc) rs.getObject("arcrole"));
				String localizedMessage = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.";
				String dispName1 = linkrole;
				String dispName2 = arcrole;
				String dispName3 = getElementDeclQName(axis);
				String displayMessage =
					MessageCreator.createMessage(
						"edgarManual.err6_16_3",
						new String[]{dispName1, dispName2, dispName3});
				reportError(
					"6.16.3",
					localizedMessage,
					displayMessage,
					new Object[]{ linkModel,},
					1);
			}
		}
		return result;

	}


	/**
	 * checks EM_6_16_4.
	 * 
	 * @return true：DRSに循環関係はない/false：一つでも循環関係が存在する
	 */
	private boolean checkEM_6_16_4(Instance instance) {
		if (dimInstance == null) {
			// 次元インスタンスがない場合はスキップ
			return true;
		}
		boolean result = true;
		Set ancestors = new HashSet();
		DimensionalTaxonomy dTxm = dimInstance.getDimensionalTaxonomy();

		// An error is reported against the root's link role, not against the place where the
		// repeat was found.
		PrimaryItemList rootPties = dTxm.getRootPrimaryItems();
		int countPties = rootPties.size();
		for (int i = 0; i < countPties; i++) {
			PrimaryItem aPrimaryItem = rootPties.get(i);
			boolean analyseResult = checkEM_6_16_4_sub(aPrimaryItem, ancestors);
			if (analyseResult == false) {
				String localizedMessage = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
				String dispName1 = aPrimaryItem.getXLinkRole();
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_4",new String[] { dispName1 });
				reportError(
					"6.16.4",
					localizedMessage,
					displayMessage,
					new Object[] { aPrimaryItem.getXLinkRole() },
					1);
			}

			// Each root primary item gets a fresh visited set, so an element shared by two
			// separate root trees does not count as a cycle.
			ancestors.clear();
			result = result & analyseResult;
		}
		DimensionItemList dimItemList = dTxm.getDimensionItemSet().getExplicitDimensionItems();
		int countDims = dimItemList.size();
		for (int i = 0; i < countDims; i++) {
			DimensionDomainRelationshipList ddrList =
				((ExplicitDimensionItem) dimItemList.get(i)).getDimensionDomainRelationships();
			int countDDRs = ddrList.size();
			for (int j = 0; j < countDDRs; j++) {
				DomainMember dom = ddrList.get(j).getDomainMember();
				boolean analyseResult = checkEM_6_16_4_sub(dom, ancestors);
				
				if (analyseResult == false) {
					String localizedMessage = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
					String dispName1 = dom.getXLinkRole();
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_4",new String[] { dispName1 });
					reportError(
						"6.16.4",
						localizedMessage,
						displayMessage,
						new Object[] { dom.getXLinkRole() },
						1);
				}
				result = result & analyseResult;
			}
			// Cleared per dimension, not per domain. All domains of one dimension share the
			// visited set, so a member reached through two dimension-domain relationships of the
			// same axis is flagged.
			ancestors.clear();
		}
		return result;
	}


	/**
	 * Walks the domain-member tree and returns false as soon as an element is reached a second
	 * time. Elements stay in ancestors after their subtree is done, so this is a visited set
	 * rather than a path. A diamond, where two parents share one child, therefore fails just like
	 * a loop, which is what the undirected-cycle rule asks for. A revisit returns before
	 * recursing, so a looped graph still terminates.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember dom, Set ancestors) {
		if (ancestors.contains(dom.getElementDecl()) == true) {
			return false;
		}
		ancestors.add(dom.getElementDecl());
		DomainMemberList dmList = dom.getChildren();
		boolean result = true;
		for (int i = 0, count = dmList.size(); i < count; i++) {
			boolean analyseResult = checkEM_6_16_4_sub(dmList.get(i), ancestors);
			result = result & analyseResult;
		}
		return result;
	}


	/**
	 * checks EM_6_16_5.
	 * 
	 * @return true：すべてのall関係においてsourceのユニーク性が担保されている/false：一つでも同一sourceに対してall関係が存在する
	 */
	private boolean checkEM_6_16_5(Instance instance) {
		boolean result = true;
		XBRLResultSet rs =
			executeQuery(
				"select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
					+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
					+ "order by xlinkrole, parentelement");
		if (rs != null) {
			Set s = new HashSet();
			while (rs.next()) {
				result = false;
				String linkRole = rs.getString("xlinkrole");
				ElementDecl element = (ElementDecl) rs.getObject("parentelement");
				// The key groups rows by link role and source element instance, so a second
				// surplus row for the same pair is not reported again.
				String key = linkRole + " " + System.identityHashCode(element);
				if (s.contains(key) == false) {
					s.add(key);
					String localizedmessage = "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.";
					String dispName1 = linkRole;
					String dispName2 = getElementDeclQName(element);
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_5",new String[]{dispName1, dispName2});
					reportError(
						"6.16.5",
						localizedmessage,
						displayMessage,
						new Object[]{linkRole, element},
						1);
				}
			}
		}
		return result;
	}


	/**
	 * checks EM_6_16_6.
	 * 
	 * @return true：すべてのnotAllが{xbrldt}closed="false"を持つ/false：closed="false"以外のnotAllが存在する
	 */
	private boolean checkEM_6_16_6(Instance instance) {
		boolean result = true;
		XBRLResultSet rs =
			executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		if (rs != null) {
			while (rs.next()) {
				Arc arc = (Arc) rs.getObject("arcrole");
				RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);

				String closedAttrValue =
					arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
				// A missing closed attribute yields null, which also fails here; only the exact
				// string "false" passes.
				if ("false".equals(closedAttrValue) == false) {
					result = false;
					String linkrole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl source = (ElementDecl) rlm.getParentRelationLink().getAnchor();
					ElementDecl target = (ElementDecl) rlm.getChildRelationLink().getAnchor();
					String localizedMessage = "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.";
					String dispName1 = linkrole;
					String dispName2 = getElementDeclQName(source);
					String dispName3 = getElementDeclQName(target);
					String displayMessage =	MessageCreator.createMessage("edgarManual.err6_16_6",new String[]{dispName1, dispName2, dispName3});
					reportError(
						"6.16.6",
						localizedMessage,
						displayMessage,
						new Object[]{rlm},
						1);
				}
			}
		}
		return result;
	}


	/**
	 * checks EM_6_16_7.
	 * 
	 * @return true：ネガティブテーブルの軸がすべて同じリンクロールのポジティブテーブルに現れる/false：現れない軸が存在する
	 */
	private boolean checkEM_6_16_7(Instance instance) {
		if (dimInstance == null) {
			// 次元インスタンスがない場合はスキップ
			return true;
		}
		boolean result = true;
		List all = new ArrayList();
		List notAll = new ArrayList();

		for (String linkrole : 
				XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList rootPties =	dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkrole);
			int countPties = rootPties.size();
			for (int i = 0; i < countPties; i++) {
				// Both lists are reused for every root primary item and must be emptied first.
				// Otherwise axes from one tree would satisfy or fail another.
				all.clear();
				notAll.clear();
				PrimaryItem aPrimaryItem = rootPties.get(i);
				getAxisList(aPrimaryItem, all, notAll);
				
				// notAllの軸のうちallに現れないものを残す
				notAll.removeAll(all);
			
				if (notAll.isEmpty() == false) {
					result = false;
					
					for (int indxAlWork = 0, countAlWorks = notAll.size(); indxAlWork < countAlWorks; indxAlWork++) {
						ElementDecl decl = (ElementDecl) notAll.get(indxAlWork);
						String localizedMessage = "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
						String dispName1 = linkrole;
						String dispName2 = getElementDeclQName(decl);
						String displayMessage =	MessageCreator.createMessage("edgarManual.err6_16_7",new String[]{dispName1, dispName2});
						reportError(
							"6.16.7",
							localizedMessage,
							displayMessage,
							new Object[]{linkrole,decl},
							1);
					}
				}
			}
		}
		return result;
	}


	/**
	 * Collects, over pti and all its descendant primary items, the axes of ALL hypercubes into all
	 * and those of the other hypercubes into notAll. The contains test keeps each list free of
	 * duplicates, so every axis is reported at most once per root.
	 */
	private void getAxisList(PrimaryItem pti, List all, List notAll) {
		HasHypercubeRelationshipList hhrList = pti.getHasHypercubeRelationships();
		int size = hhrList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				HasHypercubeRelationship hhr = hhrList.get(i);
				List addTo;
				if (hhr.getType() == HasHypercubeRelationshipType.ALL) {
					addTo = all;
				} else {
					addTo = notAll;
				}
				HypercubeDimensionRelationshipList hdrList = hhr.getHypercube().getHypercubeDimensionRelationships();
				for (int j = 0, countHDRList = hdrList.size(); j < countHDRList; j++) {
					ElementDecl axis = hdrList.get(j).getDimensionItem().getElementDecl();
					if (addTo.contains(axis) == false) {
						addTo.add(axis);
					}
				}
			}
		}

		PrimaryItemList childPties = pti.getChildPrimaryItems();
		int count = childPties.size();
		for (int i = 0; i < count; i++) {
			getAxisList(childPties.get(i), all, notAll);
		}
	}


	/**
	 * checks EM_6_16_8.
	 * 
	 * @return true：notAllのtargetがallのtargetでもある場合なし/false：存在する
	 */
	private boolean checkEM_6_16_8(Instance instance) {
		boolean result = true;
		for (String linkrole : 
				XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList links = instance.getTaxonomySet().getRootRelationLinks((short) 3, linkrole, "http://xbrl.org/int/dim/arcrole/notAll");
			int indxLinks = 0;
			int countLinks = links.size();
			for (; indxLinks < countLinks; indxLinks++) {
				RelationLink rootLink = (RelationLink) links.get(indxLinks);
				LinkModelList lmList = rootLink.getChildModels(relResolvingOrderingFilter, linkrole, "http://xbrl.org/int/dim/arcrole/notAll");
				int indxLMList = 0;
				int countLMList = lmList.size();
				for (; indxLMList < countLMList; indxLMList++) {
					RelationLink nextLink =	((RelationLinkModel) lmList.get(indxLMList)).getChildRelationLink();
					// Any all relationship in the same role that ends at this notAll target is
					// enough for an error. A target reached by several notAll arcs is reported
					// once per arc.
					LinkModelList allList = nextLink.getParentModels(relResolvingOrderingFilter, linkrole, "http://xbrl.org/int/dim/arcrole/all");
					if (allList.size() > 0) {
						ElementDecl target = (ElementDecl) nextLink.getAnchor();
						result = false;
						String localizedMessage = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.";
						String dispName1 = linkrole;
						String dispName2 = getElementDeclQName(target);
						String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_8",new String[]{dispName1, dispName2});
						reportError(
							"6.16.8",
							localizedMessage,
							displayMessage,
							new Object[]{linkrole,target},
							1);
					}
				}
			}
		}

		return result;
	}


	/**
	 * checks EM_6_16_9.
	 * 
	 * @return true：targetRoleで参照されるリンクロールを持つリレーションシップがあり、そのリレーションシップからの定義リレーションシップがimplicitフィルタリングを介して継続しているか/false：それ以外
	 */
	private boolean checkEM_6_16_9(Instance instance) {
		boolean result = true;
		if (dimWarningList == null || dimWarningList.size() == 0){
			return true;
		}
		result = false;
		int count = dimWarningList.size();
		for (int i=0; i < count; i++) {
			// Each warning carries its source objects in a fixed order: target role, source role,
			// parent element, and the element not found. The casts below depend on that order.
			XBRLDimensionException e = (XBRLDimensionException)dimWarningList.get(i);
			String targetRole = (String)e.getSourceObjects()[0];
			String sourceRole = (String)e.getSourceObjects()[1];
			ElementDecl parent = (ElementDecl)e.getSourceObjects()[2];
			ElementDecl notFound = (ElementDecl)e.getSourceObjects()[3];
			LinkModelList lmList = parent.getChildRelationLinkModels((short) 3, relResolvingFilter, sourceRole, null);
			Object[] o = null;
			int count2 = lmList.size();
			// There is no break, so if several arcs from parent carry the target role, the last
			// one is attached to the report. When none matches, o stays null and the error is
			// reported without a link object.
			for (int j=0; j < count2; j++) {
				LinkModel lm = lmList.get(j);
				UserAttrList userAttrs = lm.getLinkInformation().getArc().getUserAttrs();
				if (userAttrs != null){
					if (targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))){ 
						o = new Object[]{lm};  
					}
				}
			}
			String localizedMessage = "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).";
			String dispName1 = targetRole;
			String dispName2 = sourceRole;
			String dispName3 = getElementDeclQName(parent);
			String dispName4 = getElementDeclQName(notFound);
			String displayMessage = MessageCreator.createMessage("edgarManual.err6_16_9",new String[]{dispName1, dispName2, dispName3, dispName4});
			
			reportError(
				"6.16.9",
				localizedMessage,
				displayMessage,
				o,
				1);
		}
		return result;
	}


	/**
	 * checks EM_6_17_1.
	 * 
	 * @return true：ERXLに含まれない標準タクソノミの定義リンクベースがDTSに含まれない/false：含まれる
	 */
	private boolean checkEM_6_17_1(Instance instance) {
		// Without an ERXL the check cannot run. A load failure, if recorded, is reported at level
		// 2 instead of 1, and the check counts as passed.
		if (erxl == null) {
			if(erxlLoadFailedMessage !=null){
				reportError(
					"6.17.1",
					"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}

			// Warningとする
			return true;
		}
		boolean result = true;
		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		for (int i = 0, count = linkbases.size(); i < count; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			// 拡張タクソノミか追加リンクベースにある場合、ERXLに含まれる場合はOK
			if	((extensionDefinitionLinkbaseList.contains(linkbase) == false)
			&& (isAdditionalLinkbase(instance, linkbase) == false)		
			&& (erxl.containsSystemId(linkbase.getSystemId()) == false)){
				// いずれにも該当しない場合はエラー
				result = false;
				String localizedMessage = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				String dispName1 = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_17_1",new String[]{dispName1});
				reportError(
					"6.17.1",
					localizedMessage,
					displayMessage,
					new Linkbase[]{linkbase},
					1);
			}
		}
		return result;
	}
	

	/**
	 * checks EM_6_18_1.
	 * 
	 * @return true：会社固有の名前空間を含むスキーマの要素にreferenceが存在しない/false：存在する
	 */
	private boolean checkEM_6_18_1(Instance instance) {
		boolean result = true;
		for (int i = 0, comp = extensionSchemaList.size(); i < comp; i++) {
			ElementDeclList es = ((XMLSchema) extensionSchemaList.get(i)).getElementDecls();
			for (int j = 0, count = es.size(); j < count; j++) {
				ElementDecl ed = es.get(j);
				// Any reference link model on an extension element fails that element. Each
				// element is reported once, however many references it has.
				if (ed.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
					result = false;
					String localizedMessage = "An element that has a company specific namespace must not have a reference.";
					String dispName1 = getElementDeclQName(ed);
					String displayMessage = MessageCreator.createMessage("edgarManual.err6_18_1",new String[]{dispName1});
					reportError(
						"6.18.1",
						localizedMessage,
						displayMessage,
						new Object[]{ed},
						1);
				}
			}
		}
		return result;
	}


	/**
	 * checks EM_6_18_2.
	 * 
	 * @return true：会社拡張のreference要素関係において標準業界スキーマ要素についてのリソースが存在しない/false：存在する
	 */
	private boolean checkEM_6_18_2(Instance instance) {
		boolean result = true;
		Set processed = new HashSet();
		for (int i = 0, referenceLinkbases = extensionReferenceLinkbaseList.size(); i < referenceLinkbases; i++) {
			Linkbase lb = (Linkbase) extensionReferenceLinkbaseList.get(i);
			XLinkDeclList xlinks = lb.getXLinkDecls();
			for (int j = 0, xlinksSize = xlinks.size(); j < xlinksSize; j++) {
				LinkInformationList lis = xlinks.get(j).getLinkInformationList();
				for (int k = 0, lisSize = lis.size(); k < lisSize; k++) {
					// Link information without an owning link model is skipped.
					ResourceLinkModel rlm = (ResourceLinkModel) lis.get(k).getOwnerLinkModel();
					if (rlm != null) {
						Anchor anc = rlm.getAnchor();
						// Only anchors of type 1 are treated as element declarations; all other
						// anchors are ignored.
						if(anc.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL){
							ElementDecl ed = (ElementDecl) anc;
							XMLSchema schema = ed.getOwnerXMLSchema();
							// The processed set makes each standard element report once, even when
							// several extension reference linkbases point at it.
							if (((extensionSchemaList.contains(schema) == false)) && (processed.contains(ed) == false)) {
								processed.add(ed);
								result = false;
								String localizedMessage = "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.";
								String dispName1 = getElementDeclQName(ed);
								String displayMessage = MessageCreator.createMessage("edgarManual.err6_18_2",new String[]{dispName1});
								reportError(
									"6.18.2",
									localizedMessage,
									displayMessage,
									new Object[]{ed,},
									1);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * checks EM_6_19_1.
	 * 
	 * @return true：ERXLに含まれない標準タクソノミの参照リンクベースがDTSに含まれない/false：含まれる
	 */
	private boolean checkEM_6_19_1(Instance instance) {
		// Same rule as 6.17.1, applied to linkbases of type 5 and to the extension reference
		// linkbases.
		if (erxl == null) {
			if(erxlLoadFailedMessage !=null){
				reportError(
					"6.19.1",
					"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			// Warningとする
			return true;
		}
		boolean result = true;
		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		for (int i = 0, count = linkbases.size(); i < count; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			// 拡張タクソノミか追加リンクベースにある場合、ERXLに含まれる場合はOK
			if ((extensionReferenceLinkbaseList.contains(linkbase) == false)
				&& (isAdditionalLinkbase(instance, linkbase) == false)
				&& (erxl.containsSystemId(linkbase.getSystemId()) == false)) {
				// いずれにも該当しない場合はエラー
				result = false;
				String localizedMessage = "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				String dispName1 = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
				String displayMessage = MessageCreator.createMessage("edgarManual.err6_19_1",new String[]{dispName1});
				reportError(
					"6.19.1",
					localizedMessage,
					displayMessage,
					new Linkbase[]{linkbase},
					1);
			}
		}
		return result;
	}


	// ルートのItem抽出
	private void getAllItem(RelationLinkModel relationLinkModel,
			String role, HashSet<ElementDecl> itemSet, boolean isMultipleValuedControl) {

		// 親リレーションのアンカー
		ElementDecl conceptForAnnotationByRole 
			= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
		// Only non-abstract concepts in the "item" substitution group whose type is not
		// domainItemType are collected. With isMultipleValuedControl set, they must also pass the
		// annual return name test. The set keeps a concept once even when several paths reach it.
		if ("item".equals(conceptForAnnotationByRole.getSubstitutionGroupLocalName()) 
				&& !"domainItemType".equals(conceptForAnnotationByRole.getTypeLocalName())
				&& !(conceptForAnnotationByRole.isAbstract())) {

			if (!isMultipleValuedControl) {
				itemSet.add(conceptForAnnotationByRole);
			}
			else {

				// Item名より年度を判定
				if (isAnnualReturnItem(conceptForAnnotationByRole)) {
					itemSet.add(conceptForAnnotationByRole);
				}
			}
		}

		// 子プレゼンテーションリレーションのItemを抽出
		getAllChildItem(relationLinkModel, role, itemSet, isMultipleValuedControl);
	}


	/**
	 * This is true only for names containing "AnnualReturn" followed, up to the end, by a whole
	 * number of at least 1990. For example, "FundAnnualReturn2005" gives 2005 and returns true,
	 * while "AnnualReturn1989" and "AnnualReturnNote" return false.
	 */
	private boolean isAnnualReturnItem(ElementDecl concept) {

		String name = concept.getName();
		if (name.contains("AnnualReturn")) {

			String year = name.substring(name.indexOf("AnnualReturn")+"AnnualReturn".length(), name.length());
			int yearNo = 0; 
			try {
				yearNo = Integer.valueOf(year);
			}
			catch (Exception e) {
				return false;
			}

			if (yearNo >= 1990) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}



	// 子リレーションのItem抽出
	private void getAllChildItem(RelationLinkModel relationLinkModel, String role, 
			HashSet<ElementDecl> itemSet, boolean isMultipleValuedControl) {

		// 子リレーションを取得
		RelationLink rl = relationLinkModel.getChildRelationLink();

		// 子リレーションのアンカー取得
		ElementDecl conceptForAnnotationByRole 
			= (ElementDecl)rl.getAnchor();

		if ("item".equals(conceptForAnnotationByRole.getSubstitutionGroupLocalName()) 
				&& !"domainItemType".equals(conceptForAnnotationByRole.getTypeLocalName()) 
				&& !(conceptForAnnotationByRole.isAbstract())) {
			if (!isMultipleValuedControl) {
				itemSet.add(conceptForAnnotationByRole);
			}
			else {
				// Item名より年度を判定
				if (isAnnualReturnItem(conceptForAnnotationByRole)) {
					itemSet.add(conceptForAnnotationByRole);
				}
			}
		}

		// Children are taken in the given role, resolved and ordered, and visited depth first.
		LinkModelList children = rl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
		for (int i=0,icnt=children.size(); i<icnt; i++) {

			RelationLinkModel childRelationLinkModel = (RelationLinkModel) children.get(i);

			getAllChildItem(childRelationLinkModel, role, itemSet, isMultipleValuedControl);
		}
	}


	// 共通関数（ME6.26.4,6.26.5,6.26.6,6.26.7,6.26.8,6.26.9）
	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheckEM_6_26_4, boolean isCheckEM_6_26_5, 
			boolean isCheckEM_6_26_6, boolean isCheckEM_6_26_7, boolean isCheckEM_6_26_8, boolean isCheckEM_6_26_9) {

		boolean isAllValid6_26_4 = true;

		// テキストブロックのListを取得
		List<InstanceElement> textBlocksInInstance = getAllTextBlocksInInstance(instance);

		// 埋込コマンドを持つテキストブロックのファクトの格納用List
		List<TextblockEmbeddingCommandFact> targetFacts1 = new ArrayList<TextblockEmbeddingCommandFact>();
		Map<String, List<ElementDecl>> members1ByRoleContainsProblems = new HashMap<String, List<ElementDecl>>();

		// The collections filled here feed 6.26.6, 6.26.7 and 6.26.8, so this step must run first.
		// With both flags off they stay empty. 6.26.9 is reported inside this step, so it runs
		// only when 6.26.4 or 6.26.5 is enabled.
		if (isCheckEM_6_26_4 || isCheckEM_6_26_5) {
			// ME6.26.4：エンベッドコマンド構文妥当性、及び後続するチェックで利用する軸の格納
			checkEM_6_26_4__5__9(instance, textBlocksInInstance, targetFacts1, members1ByRoleContainsProblems, isCheckEM_6_26_4, isCheckEM_6_26_5);
		}

		// ME6.26.6
		if (isCheckEM_6_26_6) {
			// 6.26.6 reads the axes per role gathered by the first step.
			checkEM_6_26_6(instance, members1ByRoleContainsProblems);
		}

		// ME6.26.7,6.26.8
		if (isCheckEM_6_26_7 || isCheckEM_6_26_8) {
			// 6.26.7 and 6.26.8 work only on the text blocks collected as valid under 6.26.4.
			checkEM_6_26_7_8(instance, targetFacts1);
		}

		return isAllValid6_26_4;
	}


	// ME6.26.4：エンベッドコマンド構文妥当性、及び後続するチェックで利用する軸の格納
	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlocksInInstance, 
			List<TextblockEmbeddingCommandFact> targetFacts1, Map<String, List<ElementDecl>> members1ByRoleContainsProblems, 
			boolean isCheckEM_6_26_4, boolean isCheckEM_6_26_5) {

		// Both flags span every text block of the instance, not just one. After the first 6.26.4
		// error no further 6.26.4 errors are reported, later text blocks are no longer added to
		// targetFacts1, and every later fact records false.
		boolean isAllValid6_26_4 = true;
		boolean isAllValid6_26_5 = true;

		// ロール毎にそのロールで出現した軸を格納するマップ
		if (members1ByRoleContainsProblems == null) {
			// A null map is replaced by a local one so the lookups below need no null checks.
			members1ByRoleContainsProblems = new HashMap<String, List<ElementDecl>>();
		}

		for(int i=0; i<textBlocksInInstance.size(); i++) {

			// The counters and flags used by 6.26.5 restart for each text block.
			int rowCount = 0;
			int columnCount = 0;
			boolean periodContain = false;
			boolean unitContain = false;
			boolean primaryContain = false;

			// テキストブロック内にタイルドが含まれるかのチェックを実施
			Item textblock = (Item)textBlocksInInstance.get(i);
			String textblockStr = textblock.getSpecifiedValue();
			TextblockEmbeddingCommandFact tBlf = null;
			// Text without "~" never gets a TextblockEmbeddingCommandFact, so it is skipped
			// further down without a recorded result.
			if (textblockStr.contains("~")) {

				// チェック用Fact初期化
				tBlf = new TextblockEmbeddingCommandFact(textblock, textblockStr);

				// 最初のタイルドより後ろの文字列
				String checkStr = textblockStr.substring(textblockStr.indexOf("~")+1);
				// タイルドが二つ以上ある場合のみチェック対象
				if (checkStr.contains("~")) {
					// 半角スペースと改行で分解
					String[] strAfterTilde = checkStr.split(" |\n");
					// タイルド直後の最初のトークンがタイルドで始まる場合はチェック対象外
					boolean isAfterTildeStr = false;
					if (strAfterTilde != null && strAfterTilde.length > 0) {
						String target = "";
						for(int k=0; k<strAfterTilde.length; k++) {
							// Splitting on single spaces and newlines leaves empty strings for
							// runs of separators, and a bare "\r" where a carriage return stands
							// between separators. Neither is a real token.
							if (!"".equals(strAfterTilde[k]) && !"\r".equals(strAfterTilde[k])&& !" ".equals(strAfterTilde[k])) {
								target = strAfterTilde[k];
								break;
							}
						}
						if (target.startsWith("~")) {
							isAfterTildeStr = true;
						}
					}
					// If the first real token after the first "~" itself starts with "~", as in
					// "~~" or "~ ~text", the whole text block is skipped and gets no recorded
					// result.
					if (isAfterTildeStr) continue;

					// The command is the text between the first and second "~". Anything after the
					// second one is ignored.
					String checkStrRange = checkStr.substring(0, checkStr.indexOf("~"));
					// 先にスペースで分解し、空文字を除去
					boolean isEmbeddingCommand = true;
					String[] splitStr = checkStrRange.split(" |\n");
					List<String> splitList = new ArrayList<String>();
					for(String splitSubStr:splitStr) {
						if (!"".equals(splitSubStr) && !" ".equals(splitSubStr) && !"\r".equals(splitSubStr)) {
							splitList.add(splitSubStr);
						}
					}

					// コマンド毎分割
					List<String> embeddingCommandList = new ArrayList<String>();
					StringBuffer strB = new StringBuffer();
					// The first token is the role URI. The rest are grouped into commands that
					// start at "row" or "column" and end at "*". Example: "<role> row period
					// compact * column p_FooAxis" gives ["<role>", "row period compact *", "column
					// p_FooAxis"].
					for(int j=0; j<splitList.size(); j++) {
						String splitSubStr = splitList.get(j);
						if (j == 0) {
							embeddingCommandList.add(splitSubStr);
						}
						else {

							if (strB.length() != 0) {
								strB.append(" ");
							}
							// アスタリスクはコマンドの終了を意味するため、ここで区切る
							if ("*".equals(splitSubStr)) {
								strB.append(splitSubStr);
								embeddingCommandList.add(strB.toString());
								strB = new StringBuffer();
							}
							else {
								// rowまたはcolumnの場合は、ここを新しい区切りとしてリストに積む
								if ("row".equals(splitSubStr) || "column".equals(splitSubStr)) {
									if (strB.length() != 0) {
										embeddingCommandList.add(strB.toString());
										strB = new StringBuffer();
									}
								}
								strB.append(splitSubStr);
							}
						}
					}
					if (strB.length() > 0) {
						embeddingCommandList.add(strB.toString());
					}

					String roleStr = "";
					String tokenStr = "";
					String subIteratorToken1 = "";
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators currentIterators = null;
					TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = null;
					for(int j=0,jcnt=embeddingCommandList.size(); j<jcnt; j++) {
						String token = embeddingCommandList.get(j);
						// 先頭のロール
						if (j == 0) {
							roleStr = token;

							boolean isAbsoluteURI = isAbsoluteURI(roleStr);

							// ロールURIの妥当性チェックとして絶対URIの妥当性チェック
							if (!isAbsoluteURI) {
								// A role that is not an absolute URI means the text is not treated
								// as an embedding command. The block is then skipped with no error
								// and no recorded result.
								isEmbeddingCommand = false;
								break;
							}
							else {
								// Every absolute role URI gets an axis list even if it later
								// proves undefined, so the map has an entry for each role a
								// command names.
								if (!members1ByRoleContainsProblems.containsKey(roleStr)) {
									members1ByRoleContainsProblems.put(roleStr, new ArrayList<ElementDecl>());
								}

								// 対象が含まれるロールURIを決める
								if (roleStr.toLowerCase().contains("barchart")) {
									tBlf.setRoleUri(roleStr);
									continue;
								}
								else {
									// Any other role must have at least one root relationship in
									// the relation link map selected by 1.
									if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleStr).size() >= 1) {
										tBlf.setRoleUri(roleStr);
										continue;
									}
									else {
										// Once a 6.26.4 error has been reported, an undefined role
										// is not reported again. The remaining commands are still
										// parsed against it.
										if (!isAllValid6_26_4) continue;

										isAllValid6_26_4 = false;
										Context context = textblock.getContext();
										String contextId = "";
										if (context != null) {
											contextId = context.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
												MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
												new Object[]{textblock}, 1);
										// 未定義のロールURIの場合は以降のコマンドをチェックしない
										break;
									}
								}
							}
						}

						///// ここまで来るときにはロールレベルで妥当な状態である 

						currentIterators = tBlf.createIterators();
						// トークン分解
						if (token.length() <= 0)continue;

						// This gives at most four parts: direction, second token, third token and
						// the rest unsplit. Member lists and "*" therefore arrive together as the
						// fourth part. Example: "row period compact *" gives ["row", "period",
						// "compact", "*"].
						String[] tokens = token.split(" ", 4);
						// 1トークン目
						tokenStr = tokens[0];
						// A wrong direction is reported, but parsing of the command goes on so
						// later tokens are still collected.
						if (!tokenStr.equals("row") && !tokenStr.equals("column")) {
							if (isAllValid6_26_4) {
								isAllValid6_26_4 = false;

								Context context = textblock.getContext();
								String contextId = "";
								if (context != null) {
									contextId = context.getId();
								}
								reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);

							}
						}
						else {
							if ("row".equals(tokenStr)) {
								rowCount++;
							}
							else if ("column".equals(tokenStr)) {
								columnCount++;
							}
							currentIterators.createFirstToken(tokenStr);
						}

						// 次にチェックするトークンの番号（空のトークンは数えない）
						int tokenIndex = 2;
						for(int k=1; k<tokens.length; k++) {
							String s = tokens[k];
							// A command closed by a following "row" or "column" keeps the
							// separating space appended before the split, e.g. "row period ".
							// Split with a limit keeps that trailing empty string, so empty parts
							// are skipped here and not counted.
							if (s.length() < 1) {
								continue;
							}
							if (tokenIndex == 2) {

								tokenIndex++;
								subIteratorToken1 = s;

								// 直接名称指定
								if (subIteratorToken1.equals("period") || subIteratorToken1.equals("unit") || subIteratorToken1.equals("primary")) {
									if ("row".equals(tokenStr)) {
										if ("period".equals(subIteratorToken1)) {
											periodContain = true;
										}
										else if ("unit".equals(subIteratorToken1)) {
											unitContain = true;
										}
									}
									else if ("column".equals(tokenStr)) {
										if ("primary".equals(subIteratorToken1)) {
											primaryContain = true;
										}
									}
									currentIterators.createSecondToken(subIteratorToken1, null);
								}
								// 軸の指定
								else {
									// 軸のチェック
									boolean isStartWithPrefix = false;
									// An axis token has the form prefix_localName, with the prefix
									// resolved through the instance's namespaces. It passes only
									// if the concept exists, its name ends in "Axis" and it is in
									// the xbrldt dimensionItem substitution group.
									if (subIteratorToken1.contains("_")) {
										String[] qn = subIteratorToken1.split("_");
										if (qn.length > 1 && qn[0].length() > 0 && qn[1].length() > 0) {
											String prefix = qn[0];
											String name = qn[1];
											String namespaceUri = instance.getNamespaceURI(prefix);
											if (namespaceUri != null) {
												ElementDecl axis = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
												if (axis != null) {
													String localName = axis.getName();
													if (localName != null && localName.endsWith("Axis")) {
														String substitutionGroupLocalName = axis.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(axis.getSubstitutionGroupNamespaceURI()) 
															&& "dimensionItem".equals(substitutionGroupLocalName)) {
															// OKにするもの
															isStartWithPrefix = true;
															currentIterators.createSecondToken(subIteratorToken1, axis);

															// 第二トークンの軸のチェック
															if (!isAxisInRole(instance, roleStr, axis)) {
																// 現在のコマンドのRoleに当該軸が存在しなければエラー
																if (isAllValid6_26_4) {
																	isAllValid6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(roleStr, textblock, axis);
																}
															}
															// ロールに当該軸が存在する場合、マップに格納
															else {
																// Axes found in the role go into that role's list in
																// the shared map. The same axis may be added more
																// than once.
																List<ElementDecl> memberList = members1ByRoleContainsProblems.get(roleStr);
																if (memberList != null) {
																	memberList.add(axis);
																}
															}
														}
													}
												}
											}
										}
									}
									// 軸として不正な指定の場合はエラー
									if (!isStartWithPrefix) {
										if (isAllValid6_26_4) {
											isAllValid6_26_4 = false;
											Context context = textblock.getContext();
											String contextId = "";
											if (context != null) {
												contextId = context.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
													new Object[]{textblock}, 1);
										}
									}
								}
							}
							else if (tokenIndex == 3) {

								tokenIndex++;

								// compact または nodisplay 以外は許さない
								String subIteratorToken2 = s;
								// The third token may only be "compact" or "nodisplay".
								if (subIteratorToken2.equals("compact") || subIteratorToken2.equals("nodisplay")) {

									// 妥当なときのみ3つ目に格納
									currentIterators.createThirdToken(subIteratorToken2);

								}
								else {
									if (isAllValid6_26_4) {
										isAllValid6_26_4 = false;
										Context context = textblock.getContext();
										String contextId = "";
										if (context != null) {
											contextId = context.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
												new Object[]{textblock}, 1);
									}
								}

							}
							else if (tokenIndex == 4) {

								tokenIndex++;
								String token3 = s;

								// A fourth token of "*" closes the command and is stored without
								// member checks.
								if (!"*".equals(token3)) {

									boolean isValidFourthToken = false;

									// 括弧で囲まれたメンバー指定の場合
									if (token3.startsWith("(") && token3.endsWith(")")) {

										List<ElementDecl> members = new ArrayList<ElementDecl>();
										// ()を剥がす
										String token3REmoveBraceStr = token3.substring(1, token3.length()-1);

										String[] memberIds = token3REmoveBraceStr.split(",");
										for(int m=0; m<memberIds.length; m++ ) {

											String memberId = memberIds[m];
											// メンバー情報で半角スペースのみ存在する場合が有るため
											if (memberId.length() <= 1 || !memberId.contains("_")) {
												isValidFourthToken = false;
												break;
											}

											String[] memberIdWithNs = memberId.split("_", 2);
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
											if (concept == null || !"domainItemType".equals(concept.getTypeLocalName())) {
												isValidFourthToken = false;
												break;
											}
											isValidFourthToken = true;
											members.add(concept);
											// ここまで来たら、有効なメンバーが指定されている
											secondToken = currentIterators.getSecondToken();
											if (null == secondToken) continue;
											int secondTokenType = secondToken.getSecondTokenType();
											// A member is compared with the axis in the role's
											// presentation only when a second token exists and its
											// type is 4.
											if (4 != secondTokenType) continue;
											ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
											// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
											if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
												// ぶら下がるメンバに含まれていなければエラー
												if (isAllValid6_26_4) {
													isAllValid6_26_4 = false;
													reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
												}
											}
										}
										if (isValidFourthToken) {
											currentIterators.createFourthToken(token3REmoveBraceStr, null, members);
										}
									}
									// 複数メンバーの場合
									else if (token3.contains(" ")) {

										List<ElementDecl> members = new ArrayList<ElementDecl>();

										String[] members3 = token3.split(" ");
										for(int m=0; m<members3.length; m++ ) {

											String memberId = members3[m];
											// メンバー情報で半角スペースのみ存在する場合が有るため
											if (memberId.length() <= 1 || !memberId.contains("_")) {
												isValidFourthToken = false;
												break;
											}
											String[] memberIdWithNs = memberId.split("_", 2);
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
											if (concept == null || !"domainItemType".equals(concept.getTypeLocalName())) {
												isValidFourthToken = false;
												break;
											}

											isValidFourthToken = true;
											members.add(concept);
											secondToken = currentIterators.getSecondToken();
											if (null == secondToken) continue;
											int secondTokenType = secondToken.getSecondTokenType();
											if (4 != secondTokenType) continue;
											ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
											// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
											if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
												// ぶら下がるメンバに含まれていなければエラー
												if (isAllValid6_26_4) {
													isAllValid6_26_4 = false;
													reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
												}
											}
										}

										if (isValidFourthToken) {
											currentIterators.createFourthToken(token3, null, members);
										}
									}
									// 一つだけメンバー指定の場合
									else if (token3.contains("_")) {

										String[] memberIdWithNs = token3.split("_", 2);
										if (memberIdWithNs[0].length() > 0 && memberIdWithNs[1].length() > 0) {
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											if (namespaceUri != null) {
												ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
												if (concept != null && "domainItemType".equals(concept.getTypeLocalName())) {
													String localName = concept.getName();
													if (localName != null) {
														if (localName.endsWith("Domain") || localName.endsWith("Member")) {
															// OKにするもの
															isValidFourthToken = true;
															currentIterators.createFourthToken(token3, concept, null);

															secondToken = currentIterators.getSecondToken();

															if (null != secondToken) {
																int secondTokenType = secondToken.getSecondTokenType();
																if (4 == secondTokenType) {

																	ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();

																	// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
																	if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
																		// ぶら下がるメンバに含まれていなければエラー
																		if (isAllValid6_26_4) {
																			isAllValid6_26_4 = false;
																			reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
									if (!isValidFourthToken) {
										if (isAllValid6_26_4) {
											isAllValid6_26_4 = false;
											Context context = textblock.getContext();
											String contextId = "";
											if (context != null) {
												contextId = context.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
													MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
													new Object[]{textblock}, 1);
										}
									}
								}
								else {
									currentIterators.createFourthToken(token3, null, null);
								}
							}
						}

						// 6.26.9 is checked for every command and is reported regardless of
						// earlier 6.26.4 errors. Only the first role type found for the URI is
						// consulted.
						if (currentIterators != null && currentIterators.getFirstToken() != null) {
							String firstTokenValue = currentIterators.getFirstToken().getValue();
							if ("column".equals(firstTokenValue)) {
								secondToken = currentIterators.getSecondToken();
								if (null != secondToken) {
									String secondValue = secondToken.getValue();

									// column primaryでロールの定義に{Elements}と記述があるもの
									if ("primary".equals(secondValue)) {

										// 該当するロールを特定
										RoleTypeList roleTypeList = instance.getTaxonomySet().getRoleTypesByRoleURI(roleStr);
										RoleType roleType = null;
										if (roleTypeList != null && roleTypeList.size() > 0) {
											roleType = roleTypeList.get(0);
										}
										if (roleType != null && roleType.getDefinition() != null) {
											if (roleType.getDefinition().getValue().contains("{Elements}")) {
												Context context = textblock.getContext();
												String contextId = "";
												if (context != null) {
													contextId = context.getId();
												}
												reportError("6.26.9", "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.", 
														MessageCreator.createMessage("edgarManual.err6_26_9", 
																new Object[]{roleStr, getElementDeclQName(textblock.getElementDecl()), contextId}), 
																new Object[]{textblock}, 1);
											}
										}
									}
								}
							}
						}
					}
					// ロールURIが絶対URIでない場合はチェック対象外
					if (!isEmbeddingCommand) continue;
				}
				else {
					// タイルドが一つだけの場合はチェック対象外
					continue;
				}
			}
			// ME6.26.4 の結果を記録
			if (isAllValid6_26_4) {
				// tBlf is non-null whenever the text contains "~". The fact joins targetFacts1
				// only while no 6.26.4 error has occurred in the instance.
				if (tBlf != null) {
					targetFacts1.add(tBlf);
				}
			}
			if (tBlf != null) {
				tBlf.setResult6_26_4(isAllValid6_26_4);
			}
			else {
				continue;
			}

			// ME6.26.5
			if (isCheckEM_6_26_5) {

				// 行だけ指定されperiodとunitの両方を含む場合、または列だけ指定されprimaryを含む場合はエラー
				if (rowCount > 0 && columnCount == 0) {
					if (periodContain && unitContain) {
						isAllValid6_26_5 = false;
						Context context = textblock.getContext();
						String contextId = "";
						if (context != null) {
							contextId = context.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.", 
								MessageCreator.createMessage("edgarManual.err6_26_5", 
										new Object[]{"column", getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);
					}
				}
				else if (rowCount == 0 && columnCount > 0) {
					if (primaryContain) {
						isAllValid6_26_5 = false;
						Context context = textblock.getContext();
						String contextId = "";
						if (context != null) {
							contextId = context.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.", 
								MessageCreator.createMessage("edgarManual.err6_26_5", 
										new Object[]{"row", getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);
					}
				}
				tBlf.setResult6_26_5(isAllValid6_26_5);
			}
		}

		// Only the 6.26.4 outcome is returned. When 6.26.5 is checked, its result is recorded on
		// each fact.
		return isAllValid6_26_4;
	}


    private boolean isAxisInRole(Instance instance, 
                                 String roleUri, 
                                 ElementDecl axisCandidate)
    {
        TaxonomySet taxonomy = instance.getTaxonomySet();
        RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
        // 1. get all the root nodes in parent/child (presentation) for this role
        // 2. traverse the parent/child link base, for each link representing a dimension axis,
        //    put concept in list and traverse the tree
        // 3. the candidate is a dimension axis of the role if it's in this list
        List listAxis = new ArrayList();
        LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
       
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink root = (PresentationLink)rootsAnchor.get(j);
            ElementDecl e = (ElementDecl)root.getAnchor();
            // Roots that are themselves axes are skipped along with everything beneath them, so
            // only axes under a non-axis root count.
            if (!"dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
                addAxes(root, listAxis, roleUri); 
            }
        }
        // Match is by equals on the declaration. A candidate absent from the role's tree returns
        // false.
        if (listAxis.contains(axisCandidate)) {
            return true;
        }
        return false;
    }


    private void reportError6_26_4_Invalid_Member(String cmd, 
                                                  Item factAsTB,
                                                  ElementDecl mem, 
                                                  ElementDecl dim) {
        String ctxId = "";
        Context itemContext = factAsTB.getContext();
        // With no context, the message shows an empty context id instead of failing.
        if (itemContext != null) {
            ctxId = itemContext.getId();
        }
        reportError("6.26.4", 
                    "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
                    MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member",
                                                 new Object[]{getElementDeclQName(factAsTB.getElementDecl()),
                                                              ctxId, cmd,
                                                              getElementDeclQName(mem),
                                                              getElementDeclQName(dim)}),
                    new Object[]{factAsTB},
                    1);
    }


    private void reportError6_26_4_Invalid_Axis(String cmd, 
                                                Item factAsTB,
                                                ElementDecl dim) {
        String ctxId = "";
        Context itemContext = factAsTB.getContext();
        // Same null-context handling as the member variant: the id is left empty.
        if (itemContext != null) {
            ctxId = itemContext.getId();
        }
        reportError("6.26.4", 
                    "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
                    MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis",
                                                 new Object[]{getElementDeclQName(factAsTB.getElementDecl()),
                                                              ctxId, cmd, 
                                                              getElementDeclQName(dim)
                                                   }),
                    new Object[]{factAsTB},
                    1);
    }


    private boolean isDomainInAxisDefinedByPresentation(String roleUri, 
                                                        ElementDecl axis,
                                                        ElementDecl domain,
                                                        Instance ins) {
        // A null or empty role has no presentation tree, so the domain can't be found.
        if (roleUri == null || roleUri.length() < 1) {
            return false;
        }
        TaxonomySet taxonomy = ins.getTaxonomySet();
        RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
        LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink root = (PresentationLink)rootsAnchor.get(j);
            // The axis search starts at the root's children, so a root anchor itself never matches
            // the axis.
            LinkModelList candidateAxisList = root.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            PresentationLink candidateAxis = getAxisInLinkList(roleUri, candidateAxisList, axis);
            if (candidateAxis != null) {
                List listDomains = new ArrayList();
                LinkModelList listDomain = candidateAxis.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                for (int i=0; i<listDomain.size(); i++) {
                    PresentationLink pn = (PresentationLink)(listDomain.get(i)).getLink();
                    ElementDecl e = (ElementDecl)pn.getAnchor();
                    if (e != null) {
                        String subLocalName = e.getTypeLocalName();
                        // Domains are recognised by type local name, at any depth under the axis,
                        // so nested members of that type count too.
                        if ("domainItemType".equals(subLocalName)) {
                            listDomains.add(e);
                        }
                    }
                    LinkModelList nextLevel = pn.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                    if (nextLevel != null) {
                        getDomainInAxis(nextLevel, listDomains, roleUri);
                    }
                }
                // If this root's occurrence of the axis lacks the domain, the next root is still
                // tried.
                if (listDomains.contains(domain)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void getDomainInAxis(LinkModelList axis, List<ElementDecl> listDomains, String roleUri) {
        // Either argument null ends this branch quietly. Found domains are appended in place.
        if (listDomains == null || axis == null) {
            return;
        }
        for (int i=0; i<axis.size(); i++) {
            PresentationLink pn = (PresentationLink)(axis.get(i)).getLink();
            ElementDecl e = (ElementDecl)pn.getAnchor();
            if (e != null) {
                String subLocalName = e.getTypeLocalName();
                if ("domainItemType".equals(subLocalName)) {
                    listDomains.add(e);
                }
            }
            LinkModelList nextLevel = pn.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            if (nextLevel != null) {
                getDomainInAxis(nextLevel, listDomains, roleUri);
            }
        }

    }


    private PresentationLink getAxisInLinkList(String roleUri, LinkModelList linkModelList, ElementDecl axis) {
        if (linkModelList == null || axis == null) {
            return null;
        }
        PresentationLink candidateAxis = null;
        for (int i=0; i<linkModelList.size(); i++) {
            PresentationLink currentAxis = (PresentationLink)(linkModelList.get(i)).getLink();            
            // Depth-first: the first match in tree order is returned. A null result from a subtree
            // leaves the loop going on to later siblings.
            if (axis.equals((ElementDecl)currentAxis.getAnchor())) {
                candidateAxis = currentAxis;
                break;
            }
            LinkModelList nextLevel = currentAxis.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            if (nextLevel != null) {
                candidateAxis = getAxisInLinkList(roleUri, nextLevel, axis);
                if (candidateAxis != null) {
                    return candidateAxis;
                }
            }
        }
        return candidateAxis;        
    }


    /**
     * Returns true when either argument is null. Otherwise each role's facts are checked against
     * the axes the role provides, and every offending dimension is reported.
     */
    private boolean checkEM_6_26_6(Instance instance, Map<String, List<ElementDecl>> roleAxes) {
        boolean isValid = true;
        if (roleAxes == null || instance == null) {
            return isValid;
        }
        for (Map.Entry<String, List<ElementDecl>> entry : roleAxes.entrySet()) {
            String roleUri = entry.getKey();
            List<ElementDecl> axes = entry.getValue();
            TaxonomySet taxonomy = instance.getTaxonomySet();
            RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
            LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
            for(int j= 0; j<rootsAnchor.size(); j++) {
                PresentationLink root = (PresentationLink)rootsAnchor.get(j);
                ElementDecl e = (ElementDecl)root.getAnchor();
                if (!"dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
                    // This appends to the list stored in roleAxes, so the caller's map is changed.
                    // An axis already supplied by the caller, or present in several places, can
                    // appear twice, which contains() tolerates.
                    addAxes(root, axes, roleUri); 
                }
            }
            List<InstanceElementList> allFacts = new ArrayList<InstanceElementList>();
            // Only line-item concepts reached through non-dimensional nodes contribute facts.
            // Members under an axis are never visited.
            getLineItemFactsIn6_26_6(roleUri, instance, rootsAnchor, allFacts, new HashSet<ElementDecl>());
            for (int i=0; i<allFacts.size(); i++) {
                InstanceElementList facts = allFacts.get(i);
                for (int j=0; j<facts.size(); j++) {
                    InstanceElement fact = facts.get(j);
                    if (fact instanceof Item) {
                        Item item = (Item)fact;
                        Context ctx = item.getContext();
                        ContextEntity cEntity  = ctx.getEntity();
                        String ctxId = ctx.getId();
                        //check segments
                        if (cEntity != null) {
                            Segment segment = cEntity.getSegment();
                            if (segment != null) {
                                if (segment.getSegmentElements() != null) {
                                    NodeList nlSegments = segment.getSegmentElements().getChildNodes();
                                    //iterate the nodes (segments)
                                    for (int k=0; k<nlSegments.getLength(); k++) {
                                        Node segNode = nlSegments.item(k);
                                        NamedNodeMap attributes = segNode.getAttributes();
                                        // DOM gives null attributes for non-element children such
                                        // as whitespace text, so those are skipped. Every element
                                        // child must carry a "dimension" attribute in prefix:local
                                        // form, or the lookup or the [1] index throws.
                                        if (attributes != null) {
                                            String dimensionMember = attributes.getNamedItem("dimension").getNodeValue();
                                            // Splitting with limit 2 keeps later colons in the
                                            // local part: "ex:RegionAxis" gives prefix "ex" and
                                            // local name "RegionAxis".
                                            String prefix = dimensionMember.split(":", 2)[0];
                                            String localName = dimensionMember.split(":", 2)[1];
                                            String ns = instance.getNamespaceURI(prefix);
                                            ElementDecl memberDecl = instance.getTaxonomySet().getElementDecl(ns, localName);
                                            // A dimension is reported once per fact, per segment
                                            // or scenario child, whose axis is not collected for
                                            // the role.
                                            if (!axes.contains(memberDecl)) {
                                                isValid = false;
                                                reportError("6.26.6", 
                                                            "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                            MessageCreator.createMessage("edgarManual.err6_26_6",
                                                                                         new Object[]{roleUri, getElementDeclQName(memberDecl), getElementDeclQName(item.getElementDecl()),
                                                                                                      ctxId}),
                                                            new Object[]{item},
                                                            2);                                                
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //check scenarios
                        Scenario scenario = ctx.getScenario();
                        if (scenario != null) {
                            if (scenario.getScenarioElements() != null) {
                                NodeList nlScenarios = scenario.getScenarioElements().getChildNodes();
                                //iterate the nodes (scenarios)
                                for (int k=0; k<nlScenarios.getLength(); k++) {
                                    Node segNode = nlScenarios.item(k);
                                    NamedNodeMap attributes = segNode.getAttributes();
                                    if (attributes != null) {
                                        String dimensionMember = attributes.getNamedItem("dimension").getNodeValue();
                                        String prefix = dimensionMember.split(":", 2)[0];
                                        String localName = dimensionMember.split(":", 2)[1];
                                        String ns = instance.getNamespaceURI(prefix);
                                        ElementDecl memberDecl = instance.getTaxonomySet().getElementDecl(ns, localName);
                                        if (!axes.contains(memberDecl)) {
                                            isValid = false;
                                            reportError("6.26.6", 
                                                        "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                        MessageCreator.createMessage("edgarManual.err6_26_6",
                                                                                     new Object[]{roleUri, getElementDeclQName(memberDecl), getElementDeclQName(item.getElementDecl()),
                                                                                                  ctxId}),
                                                        new Object[]{item},
                                                        2);                                                
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }


    private void addAxes(PresentationLink node, List<ElementDecl> list, String roleUri) {
        if (node == null) {
            return;
        }
        ElementDecl e = (ElementDecl)node.getAnchor();
        // Every dimensionItem at any depth is collected, including the starting node. The anchor
        // is assumed non-null.
        if ("dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
            list.add(e);
        }
        LinkModelList nextLevel = node.getChildModels(null, roleUri, null);
        for (int i=0; i<nextLevel.size(); i++) {
            if (nextLevel.get(i) != null) {
                addAxes((PresentationLink)(nextLevel.get(i)).getLink(), list, roleUri);
            }
        }
    }


    private void getLineItemFactsIn6_26_6(String roleUri,
                                          Instance instance,
                                          LinkList rootsAnchor,
                                          List<InstanceElementList> list, 
                                          Set<ElementDecl> uniqueSet) {
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink node = (PresentationLink)rootsAnchor.get(j);
            ElementDecl e = (ElementDecl)node.getAnchor();
            // Descent continues only below nodes that pass this test, so subtrees under an axis, a
            // domain or a member are not searched. uniqueSet stops a concept repeated in the tree
            // from adding its facts twice, but its subtree is still walked again.
            if (!("http://xbrl.org/2005/xbrldt".equals(e.getSubstitutionGroupNamespaceURI()) &&
                  "dimensionItem".equals(e.getSubstitutionGroupLocalName())) &&
                 "item".equals(e.getSubstitutionGroupLocalName()) &&
                 !"domainItemType".equals(e.getTypeLocalName())) {
                if (!uniqueSet.contains(e)) {
                    uniqueSet.add(e);
                    InstanceElementList facts = instance.getUserElementsByElementDecl(e);
                    if (facts != null && facts.size() > 0) {
                        list.add(facts);
                    }
                }
                 LinkModelList nextLevel = node.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                 getLineItemFactsIn6_26_6(roleUri, instance, nextLevel, list, uniqueSet);
            }
        }
    }

    
   /**
    * This overload walks child arcs, whose entries need getLink(). The root overload reads
    * PresentationLink entries directly.
    */
   private void getLineItemFactsIn6_26_6(String roleUri,
                                         Instance instance,
                                         LinkModelList nodes,
                                         List<InstanceElementList> list, 
                                         Set<ElementDecl> uniqueSet) {
        for(int j= 0; j<nodes.size(); j++) {
            PresentationLink node = (PresentationLink)(nodes.get(j)).getLink();
            ElementDecl e = (ElementDecl)node.getAnchor();
            if (!("http://xbrl.org/2005/xbrldt".equals(e.getSubstitutionGroupNamespaceURI()) &&
                  "dimensionItem".equals(e.getSubstitutionGroupLocalName())) &&
                 "item".equals(e.getSubstitutionGroupLocalName()) &&
                 !"domainItemType".equals(e.getTypeLocalName())) {
                if (!uniqueSet.contains(e)) {
                    uniqueSet.add(e);
                    InstanceElementList facts = instance.getUserElementsByElementDecl(e);
                    if (facts != null && facts.size() > 0) {
                        list.add(facts);
                    }
                }
                 LinkModelList nextLevel = node.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                 getLineItemFactsIn6_26_6(roleUri, instance, nextLevel, list, uniqueSet);
            }
        }
    }


    private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
        final List<InstanceElement> result = new ArrayList<InstanceElement>();
        // The filter's answer is always false. Text blocks are gathered into result as a side
        // effect, and the list returned by the call is ignored.
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement e) {
                    // get only textblocks
                    short elType = e.getElementType();
                    // Element types 2 and 3 are the ones cast to Item here. Any other type is
                    // never cast.
                    if (elType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ||
                        elType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                        Item item = (Item)e;
                        if (item.getElementDecl() != null &&
                        	"textBlockItemType".equals(item.getElementDecl().getTypeLocalName())) {
                                result.add(e);
                        }
                    }
                    return false;
                }
            });
        return result;
    }


    private boolean isStatementOfChangeEquityTitle(String title) {
        if (title == null) {
            return false;
        }
        if (title.contains("parenthetical")) {
            return false;
        }
        String lowCaseTitle = title.toLowerCase();
        // Examples: "Statement of Stockholders' Equity" and "Statement of Changes in Deficit"
        // match; "Partners' Capital" matches through the capital branch.
        if (lowCaseTitle.contains("equity") || lowCaseTitle.contains("deficit")) {
            if (lowCaseTitle.contains("stockholder") || lowCaseTitle.contains("shareholder")) {
                return true;
            } else if (lowCaseTitle.contains("changes")) {
                return true;
            }
        } else if (lowCaseTitle.contains("capital")) {
            if (lowCaseTitle.contains("partners") || lowCaseTitle.contains("accounts")) {
                return true;
            }
        } else if (lowCaseTitle.contains("statement") && lowCaseTitle.contains("equity")) {
            return true;
        }
        return false;
    }

    
    /**
     * Examples: "(ex_A,ex_B)" gives ["ex:A","ex:B"]; "ex_A ex_B" gives the same; "ex_A" gives
     * ["ex:A"]; "*" gives ["*"]. A token with no underscore, or one character long, is dropped.
     * modifiedBy must be non-null.
     */
    public List<String> getMembersFormToken(String modifiedBy) {
        List<String> results = new ArrayList<String>();
        // A blank modifier yields an empty list, not "*".
        if ("".equals(modifiedBy.trim())) {
            return results;
        }
        String separator = "_";
        // The bracket and space checks run on the untrimmed string, so surrounding whitespace
        // changes which branch is taken.
        if (modifiedBy.startsWith("(") && modifiedBy.endsWith(")")) {
            //the modifier = (tik1, tik2, tik3...)
            String sub = modifiedBy.substring(1, modifiedBy.length()-1);
            String[] sers = sub.split(",");
            for (int i=0; i<sers.length; i++) {
                String member = sers[i];
                if (member.length() > 1 && member.contains(separator)) {
                    String memberContent = member.replace(separator, ":");
                    results.add(memberContent);
                }
            }
            
        } else if (modifiedBy.contains(" ")) {
            String[] sers = modifiedBy.split(" ");
            for (int i=0; i<sers.length; i++) {
                String member = sers[i];
                if (member.length() > 1 && member.contains(separator)) {
                    String memberContent = member.replace(separator, ":");
                    results.add(memberContent);
                }
            }
        } else if (modifiedBy.contains(separator)) {
            String memberContent = modifiedBy.replace(separator, ":");
            results.add(memberContent);
        } else if ("*".equals(modifiedBy.trim())) {
            results.add(modifiedBy.trim());
        }
        return results;
        
    }


    /**
     * Each text block is checked on its own: at least one selected fact (6.26.7) and at most
     * twenty (6.26.8).
     */
    private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> filtered_TextBlocks) {
        boolean isValid = true;
        for (TextblockEmbeddingCommandFact eachTBFact : filtered_TextBlocks) {
            String roleURI = eachTBFact.getRoleUri();
            Item factAsTB = eachTBFact.getItem();
            String factName = getElementDeclQName(factAsTB.getElementDecl());
            String ctxId = "";
            if (factAsTB.getContext() != null) {
                ctxId = factAsTB.getContext().getId();
            }
            // Only roles whose URI contains "barchart", in any case, are checked. Other text
            // blocks, and those with no role, are passed over.
            if (roleURI == null || roleURI.toLowerCase().contains("barchart") == false) {
                continue; //go to next fact text block
            }
            //get all elements in the bar chart role
            TaxonomySet taxonomy = instance.getTaxonomySet();
            HashSet balanceSheetElements = new HashSet();
            RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
            // Items are gathered from the children of each root, so concepts used only as roots
            // are not included.
            LinkList rootsAnchor = taxonomy.getRootPresentationLinks(roleURI, null);
            for(int i=0; i<rootsAnchor.size(); i++) {
                LinkModelList childArcs = relModels.getChildModels(roleURI, 
                                                                   (RelationLink)rootsAnchor.get(i));
                for(int j=0; j<childArcs.size(); j++) {
                    getAllItem((RelationLinkModel)childArcs.get(j), roleURI, 
                               balanceSheetElements, true);
                }
            }
            //get members of the command
            List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = eachTBFact.getIteratorsList();
            List<String> memberAnnualReturn = null;
            boolean isSelectAll = false;
            // With no iterators, every fact of the role's concepts is selected.
            if (iteratorsList == null) {
                memberAnnualReturn = new ArrayList<String>();
                memberAnnualReturn.add("*");
            } else {            
                for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators each : iteratorsList) {
                    if (each.getFirstToken().getFirstTokenType() == 1) {
                        // When several iterators have first token type 1, the last one wins. A
                        // non-null iterator list must hold at least one such iterator, or
                        // memberAnnualReturn stays null when its size is read below.
                        memberAnnualReturn = getMembersFormToken(each.getFourthToken().getValue());
                    }
                }
            }
            if (memberAnnualReturn.size() == 1 && "*".equals(memberAnnualReturn.get(0).trim())) {
                isSelectAll = true;
            }
            boolean isAnnualReturnFound = false;
            List<Item> selectedFactsList = new ArrayList<Item>();
            //get all elements in the instance that belong to this role and
            //check they have dimensions that belong to the defined Annual Return
            for (ElementDecl el : (HashSet<ElementDecl>)balanceSheetElements) {
                InstanceElementList pItemList = null;
                List<String> dimensionMember = new ArrayList<String>();
                //get all instances of this element
                pItemList = instance.getDescendantsAndSelf(el);
                for (int pIndex = 0; pIndex < pItemList.size(); pIndex ++) {
                    InstanceElement pItemAbstract = pItemList.get(pIndex);
                    Item pItem = (Item)pItemAbstract;
                    Context pContext = pItem.getContext();
                    ContextEntity pEntity = pContext.getEntity();
                    Segment pSegment = pEntity.getSegment();
                    //get the segment of the instance
                    if (pSegment != null) {
                        NodeList nodes = pSegment.getSegmentElements().getChildNodes(); 
                        Node node = null;
                        for(int pNodeIndex = 0, pNodeLen = nodes
                                .getLength(); pNodeIndex < pNodeLen; pNodeIndex++) {
                            //get all dimension members
                            node = nodes.item(pNodeIndex); 
                            // The member text is read from the first child of the node that
                            // follows each segment child, not from the segment child itself.
                            Node valueNode = node.getNextSibling();
                            if (valueNode != null) {
                                valueNode = valueNode.getChildNodes().item(0);
                                if (valueNode != null) {
                                    String dimensionMem = (valueNode.getNodeValue() == null)? "" : valueNode.getNodeValue();
                                    if (!dimensionMember.contains(dimensionMem)) {
                                        dimensionMember.add(dimensionMem);
                                    }    
                                }
                            }
                        }
                    }
                    // A fact is selected only when its distinct member texts equal the requested
                    // members as a set: same count, any order. A fact with an extra dimension is
                    // skipped. A blank fourth token gives an empty request, so it selects exactly
                    // the facts that have no segment.
                    if (isSelectAll || (dimensionMember.size() == memberAnnualReturn.size() && 
                        dimensionMember.containsAll(memberAnnualReturn))) { //has to check the values of the dimensions + their members)
                        //selected fact found
                        isAnnualReturnFound = true;
                        selectedFactsList.add(pItem);
                    }
                }
            }
            if (!isAnnualReturnFound) {
                reportError("6.26.7",
                            "A Bar Chart should select at least one Annual Return fact.",
                            MessageCreator.createMessage("edgarManual.err6_26_7",
                                                         new String[] {roleURI, factName, ctxId}),
                            new Object[] {factAsTB},
                            2);
                isValid = false;
            }
            // isValid carries over between text blocks. Once any earlier block fails 6.26.7, the
            // 6.26.8 limit is no longer checked for later blocks. The limit counts facts, so 21
            // selected facts report and 20 do not.
            if (isValid && selectedFactsList.size() > 20) {
                reportError("6.26.8",
                            "A Bar Chart must select no more than twenty Annual Return facts.",
                            MessageCreator.createMessage("edgarManual.err6_26_8",
                                                         new String[] {roleURI, factName, ctxId}),
                            new Object[] {factAsTB},
                            1);
                isValid = false;
            }
        }
        return isValid;
    }


    /**
     * Items of types 3 and 2 add their declarations. Nested tuples (type 4) are flattened
     * recursively, and tuple declarations themselves are not added.
     */
    private void getAllElementDecl(List<ElementDecl> dimensionmembersList, Tuple tuple) {
        InstanceElementList tupleChildren = tuple.getChildren();
        for (int i = 0, len = tupleChildren.size(); i < len; i++) {
            InstanceElement child = tupleChildren.get(i);
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                dimensionmembersList.add(((UserElement)child).getElementDecl());
            }
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                dimensionmembersList.add(((UserElement)child).getElementDecl());
            }
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                getAllElementDecl(dimensionmembersList, (Tuple)child);
            }
        }
    }
  

    /**
     * Result: the linkbases the set lists for linkRole, followed by the linkbases listed under 0
     * whose first non-zero arc type equals linkRole.
     */
    private XBRLDocumentList getAllLinkbases (TaxonomySet taxonomy, short linkRole) {
        XBRLDocumentList baseLinkbases = taxonomy.getAllLinkbases(linkRole);
        XBRLDocumentList allLinkbases = taxonomy.getAllLinkbases((short) 0);
        // With nothing listed under 0, the base list itself is returned rather than a new list.
        if (allLinkbases.size() == 0) {
            return baseLinkbases;
        }
        XBRLDocumentListImpl allUniqueLinkbases = new XBRLDocumentListImpl(baseLinkbases.size()+allLinkbases.size());
        for (int i=0, count=baseLinkbases.size(); i<count; i++) {
            allUniqueLinkbases.add(baseLinkbases.get(i));
        }
        for (int i=0, count=allLinkbases.size(); i<count; i++) {
            XBRLDocument linkbase = allLinkbases.get(i);
            if (getLinkType(linkbase) == linkRole) {
                allUniqueLinkbases.add(linkbase);
            }
        }
        return allUniqueLinkbases;
    }


    /**
     * A linkbase is classified by the first non-zero arc type found across its XLink declarations
     * in order. It is 0 when it has no arcs or only zero-typed ones.
     */
    private short getLinkType(XBRLDocument linkbase) {
        short linkType = 0;
        XLinkDeclList listXlink = linkbase.getXLinkDecls();
        for (int i=0, count=listXlink.size(); i<count; i++) {
            final LinkInformationList listLinkInfo = listXlink.get(i).getLinkInformationList();
            for (int j=0, len=listLinkInfo.size(); j < len; j++) {
                final Arc arc = listLinkInfo.get(j).getArc();
                if (arc != null) {
                    linkType = arc.getArcType();
                    if (linkType != 0) {
                        return linkType;
                    }
                }
            }
        }
        return linkType;
    }


	/**
	 * Every schema and linkbase must be an extension, an ignored document or a system id known to
	 * the ERXL; versions must also agree within each family and prefix. Offending families and
	 * prefixes are appended to inconsistentVersioningFamilies. Without a loaded ERXL nothing is
	 * checked and true is returned, after a level-2 report if a load message exists.
	 */
	private boolean checkEM_6_22(Instance instance, List inconsistentVersioningFamilies) {
		boolean result = true;
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								erxlLoadFailedMessage, null, 2);
		}
			return true;
		}
		Map activeFamilyMap = new TreeMap();
		Map activePrefixMap = new TreeMap();
		Map publicFamilyMap = new TreeMap();
		Map publicPrefixMap = new TreeMap();
		Set ifrs_namespaces = new HashSet();
		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int s_i = 0;
		for (int s_len = schemas.size(); s_i < s_len; s_i++) {
			XMLSchema sc = (XMLSchema)schemas.get(s_i);
			if ((!extensionSchemaList.contains(sc))
							&& (!ignoreXBRLDocuments.contains(sc))
							&& (!erxl.containsSystemId(sc.getSystemId()))) {
				result = false;
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
																new String[] { URIUtils.getUnescapedSystemId(sc.getSystemId()) }),
								new XMLSchema[] { sc }, 1);
			}
			List items = erxl.getItemsBySystemId(sc.getSystemId());
			TreeMap localFamilyMap = new TreeMap();
			TreeMap localPrefixMap = new TreeMap();
			int i_i = 0;
			for (int i_len = items.size(); i_i < i_len; i_i++) {
				ERXLItem item = (ERXLItem)items.get(i_i);
				MakeTempMap(item, localFamilyMap, localPrefixMap, true);
				if ("IFRS".equals(item.getFamily())) {
					String ns = item.getNamespace();
					if ((ns != null) && (ns.startsWith("http://xbrl.ifrs.org/"))) {
						ifrs_namespaces.add(ns);
					}
				}
			}
			MakeMap(localFamilyMap, activeFamilyMap, publicFamilyMap);
			MakeMap(localPrefixMap, activePrefixMap, publicPrefixMap);
		}
		// The type codes and the lists below are paired by position, so both arrays must keep the
		// same order and length.
		short[] types = { 1, 2, 3, 4, 5, 0 };
		List[] lists = { extensionPresentationLinkbaseList,
						extensionCalculationLinkbaseList,
						extensionDefinitionLinkbaseList,
						extensionLabelLinkbaseList,
						extensionReferenceLinkbaseList,
						extensionUnspecifiedLinkbaseList };

		int len = types.length;
		for (int c_i = 0; c_i < len; c_i++) {
			short type = types[c_i];
			List linkbases = lists[c_i];
			XBRLDocumentList allLinkBases = instance.getTaxonomySet().getAllLinkbases(type);
			int size = allLinkBases.size();
			for (int i = 0; i < size; i++) {
				Linkbase linkbase = (Linkbase)allLinkBases.get(i);
				if ((!linkbases.contains(linkbase))
								&& (!isAdditionalLinkbase(instance, linkbase))
								&& (!erxl.containsSystemId(linkbase.getSystemId()))) {
					result = false;
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
									MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
																	new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
									new Object[] { linkbase }, 1);
				}

				List items = erxl.getItemsBySystemId(linkbase.getSystemId());
				TreeMap localFamilyMap = new TreeMap();
				TreeMap localPrefixMap = new TreeMap();
				int i_i = 0;
				for (int i_len = items.size(); i_i < i_len; i_i++) {
					ERXLItem item = (ERXLItem)items.get(i_i);
					// Linkbases pass false, so they add to family versions only; prefix versions
					// come from schemas alone, and only the family map is merged below.
					MakeTempMap(item, localFamilyMap, localPrefixMap, false);
					if ("IFRS".equals(item.getFamily())) {
						String ns = item.getNamespace();
						if ((ns != null) && (ns.startsWith("http://xbrl.ifrs.org/"))) {
							ifrs_namespaces.add(item.getNamespace());
						}
					}
				}
				MakeMap(localFamilyMap, activeFamilyMap, publicFamilyMap);
			}
		}

		for (Iterator local_it = activeFamilyMap.keySet().iterator(); local_it.hasNext(); ) {
			String family = (String)local_it.next();
			// An empty active list means no single version of this family is shared by every
			// document that uses it. publicFamilyMap always has this key, because MakeMap adds it
			// whenever the key is added to the active map.
			if (((List)activeFamilyMap.get(family)).size() == 0) {
				result = false;
				inconsistentVersioningFamilies.add(family);
				StringBuffer sb = new StringBuffer();
				List versions = (List)publicFamilyMap.get(family);
				int i_i = 0; for (int i_len = versions.size(); i_i < i_len; i_i++) {
					String version = (String)versions.get(i_i);
					if (i_i > 0) {
						sb.append(", ");
					}
					sb.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
																new String[] { family, sb.toString() }),
								null, 1);
			}
		}

		for (Iterator local_it = activePrefixMap.keySet().iterator(); local_it.hasNext(); ) {
			String prefix = (String)local_it.next();
			if (((List)activePrefixMap.get(prefix)).size() == 0) {
				result = false;
				inconsistentVersioningFamilies.add(prefix);
				StringBuffer sb = new StringBuffer();
				List versions = (List)publicPrefixMap.get(prefix);
				int i_i = 0; for (int i_len = versions.size(); i_i < i_len; i_i++) {
					String version = (String)versions.get(i_i);
					if (i_i > 0) {
						sb.append(", ");
					}
					sb.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
																new String[] { prefix, sb.toString() }),
								null, 1);
			}
		}



		if ((!ifCheckHTML)) {
			String docTypeElem = getDocumentType(instance, requiredContext);
			if (docTypeElem != null) {
				String[] allowedDocumnetTypes = {
								"10-K",
								"10-12B",
								"10-12B/A",
								"10-12G",
								"10-12G/A",
								"10-K/A",
								"10-KT",
								"10-KT/A",
								"10-Q",
								"10-Q/A",
								"10-QT",
								"10-QT/A",
								"20-F",
								"20-F/A",
								"20FR12B",
								"20FR12B/A",
								"20FR12G",
								"20FR12G/A",
								"40-F",
								"40-F/A",
								"40FR12B",
								"40FR12B/A",
								"40FR12G",
								"40FR12G/A",
								"6-K",
								"6-K/A",
								"8-K",
								"8-K/A",
								"8-K12B",
								"8-K12B/A",
								"8-K12G3",
								"8-K12G3/A",
								"8-K15D5",
								"8-K15D5/A",
								"SP 15D2",
								"SP 15D2/A",
				};

				StringBuilder joinAllowedDocumentTypes = new StringBuilder();
				String separator = "";
				for (String s : allowedDocumnetTypes) {
					joinAllowedDocumentTypes.append(separator).append(s);
					separator = "|";
				}

				// The types are joined with "|" into a regex, and matches() needs the whole value
				// to equal one entry; none of the entries holds a regex metacharacter.
				if (!docTypeElem.matches(joinAllowedDocumentTypes.toString())) {
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
									MessageCreator.createMessage("edgarManual.err6_22_3_document_type_inline_disallowed",
																	new String[] {
																			docTypeElem,
																			requiredContext.getId() }),
									null, 1);
				}

			}
		}

		if (ifrs_namespaces.size() > 0) {
			String docTypeElem = getDocumentType(instance, requiredContext);
			if ((docTypeElem != null) && (docTypeElem.matches("485BPOS|497|K SDR|L SDR"))) {
				result = false;

				StringBuffer namespaces = new StringBuffer();
				for (Iterator it = ifrs_namespaces.iterator(); it.hasNext(); ) {
					namespaces.append(it.next()).append(",");
				}
				// Drops the trailing comma; the set is non-empty here, so the buffer is never
				// empty.
				namespaces.deleteCharAt(namespaces.length() - 1);
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_3_document_type_namespace_inconsistency",
																new String[] {
																		docTypeElem,
																		requiredContext.getId(),
																		namespaces.toString() }),
								null, 1);
			}
		}
		return result;
	}


	/**
	 * Versions are de-duplicated per key. Family entries need a family and a version; prefix
	 * entries are kept only for taxonomy schemas.
	 */
	private void MakeTempMap(ERXLItem item, Map activeFamilyMap, Map activePrefixMap, boolean istaxonomy) {
		if ((item != null) && (item.getFamily() != null) && (item.getVersion() != null)) {
			List ver = (List)activeFamilyMap.get(item.getFamily());
			if (ver == null) {
				ver = new ArrayList(5);
				activeFamilyMap.put(item.getFamily(), ver);
			}
			if (!ver.contains(item.getVersion())) {
				ver.add(item.getVersion());
			}
		}
		if ((istaxonomy) && (item.getPrefix() != null)) {
			List ver = (List)activePrefixMap.get(item.getPrefix());
			if (ver == null) {
				ver = new ArrayList(5);
				activePrefixMap.put(item.getPrefix(), ver);
			}
			if (!ver.contains(item.getVersion())) {
				ver.add(item.getVersion());
			}
		}
	}


	// Collects every seen version in the public map and keeps in the active map
	// only the versions shared by all documents of a family.
	private void MakeMap(Map localFamilyMap, Map activeFamilyMap, Map publicFamilyMap) {
		for (Iterator it = localFamilyMap.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			List localVersions = (List)localFamilyMap.get(key);
			List familyVersions = (List)activeFamilyMap.get(key);
			List publicVersions = (List)publicFamilyMap.get(key);
			if (publicVersions == null) {
				publicVersions = new ArrayList(10);
				publicFamilyMap.put(key, publicVersions);
			}
			int i_i = 0; for (int i_len = localVersions.size(); i_i < i_len; i_i++) {
				if (!publicVersions.contains(localVersions.get(i_i))) {
					publicVersions.add(localVersions.get(i_i));
				}
			}
			if (familyVersions == null) {
				// The first document's local list is stored as is and later trimmed in place; this
				// is fine only because callers build fresh local maps for every document.
				activeFamilyMap.put(key, localVersions);
			} else {
				if (familyVersions.isEmpty()) {
					continue;
				}
				int i = familyVersions.size();
				// Walks backwards so removing index i-1 never shifts an entry not yet visited.
				while (i > 0) {
					if (!localVersions.contains(familyVersions.get(i - 1))) {
						if (!publicVersions.contains(familyVersions.get(i - 1))) {
							publicVersions.add(familyVersions.get(i - 1));
						}
						familyVersions.remove(i - 1);
					}
					i--;
				}
				activeFamilyMap.put(key, familyVersions);
			}
		}
	}


	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
			return null;
		}

		// Warnings from an earlier call are dropped; only code-769 warnings from this run are
		// kept, and all errors are ignored.
		this.dimWarningList.clear();
		DimensionalInstance dmInstance = null;
		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler(new XBRLDimensionErrorHandler()
			{
				public void warning(XBRLDimensionException ex) {
					if (ex.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
						EDGARManualValidatorV47.this.dimWarningList.add(ex);
					}
				}

				public void message(String s) {
				}

				public void error(XBRLDimensionException ex) {
				}

				public void fatalError(XBRLDimensionException ex) {
				}
			});
			dmInstance = processor.createDimensionalInstance(instance);
		} catch (Exception e) {
			dmInstance = null;
		}

		return dmInstance;
	}


	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		return extensionSchemaList.contains(schema);
	}


	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}


	private List getExtensionLinkbases(short baseType, Instance instance) {
		List list = extensionLabelLinkbaseList;
		// Every type except 5 gets the label list.
		if (baseType == 5) {
			list = extensionReferenceLinkbaseList;
		}
		return list;
	}


	private List getPublicSchema(Instance instance) {
		ArrayList resultList = new ArrayList();

		List extensionSchemas = getExtensionSchemas(instance);

		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int i = 0;
		for (int len = schemas.size(); i < len; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			String targetNamespace = schema.getTargetNamespace();
			// Schemas without a target namespace are never returned.
			if (targetNamespace != null) {
				if ((!isXBRLPublicURI(targetNamespace)) && (!extensionSchemas.contains(schema))) {
					resultList.add(schema);
				}
			}
		}

		return resultList;
	}


	private boolean isXBRLPublicURI(String publicURI) {
		return uriBag.contains(publicURI);
	}


	private boolean isUsTypeURI(String uri) {
		if (uri != null) {
			// The pattern has to match the whole URI before the standard-schema check is asked.
			if (uri.matches("http://.*/us-types/.*")) {
				return stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
			}
		}
		return false;
	}


	private boolean isUsDeiURI(String uri) {
		if (uri != null) {
			if (uri.matches("http://.*/dei/.*")) {
				return stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
			}
		}
		return false;
	}


	private boolean isnotExtensionList(String targetNamespace) {
		// The whole namespace must match, with http or https and host xbrl.us or
		// taxonomies.xbrl.us.
		return targetNamespace.matches("(http|https)://(xbrl\\.us|taxonomies\\.xbrl\\.us)/.*");
	}


	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		if ((prefix == null) || (prefix.length() == 0)) {
			// Without a prefix the declaration's own string form is used in place of a QName.
			return elementDecl.toString();
		}
		else {
			return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
		}
	}


	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQuery(String queryString) {
		// Parse and runtime failures are printed and give null, so callers must check for null.
		try {
			return query.execute(queryString);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}

		return null;
	}


	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQueryWithWhere(String baseQuery, XBRLResultSet rs) {
		return executeQueryWithWhere(baseQuery, null, rs, null);
	}


	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQueryWithWhere(String baseQuery, String condition, XBRLResultSet rs, Set skipColumnNames) {
		// Numeric columns go in unquoted when the result set exposes a BigDecimal; other values
		// are quoted, and a null string becomes ''.
		XBRLResultSetEx rsEx = (rs instanceof XBRLResultSetEx) ? (XBRLResultSetEx)rs : null;

		// Builds one equality term per column of the current row of rs, joined by "and", so the
		// query matches rows with the same values.
		StringBuffer queryString = new StringBuffer(baseQuery);
		queryString.append(" where ");
		boolean bfirst = false;
		int i = 0;
		for (int len = rs.getColumnCount(); i < len; i++) {
			// Column names are lowercased before the lookup, so skipColumnNames must hold
			// lowercase names.
			if ((skipColumnNames != null) && (skipColumnNames.contains(rs.getColumn(i).getName().toLowerCase()))) {
				continue;
			}
			if (bfirst) {
				queryString.append(" and ");
			}
			else {
				bfirst = true;
			}

			queryString.append(rs.getColumn(i).getName());

			if ((rsEx != null) && rsEx.getBigDecimal(i) != null) {
				queryString.append(" = ");
				queryString.append(rsEx.getBigDecimal(i).toString());
			} else {
				queryString.append(" = '");
				if (rs.getString(i) != null) {
					queryString.append(rs.getString(i));
				}
				queryString.append("'");
			}
		}
		if (condition != null) {
			queryString.append(" and ");
			queryString.append(condition);
		}
		return executeQuery(queryString.toString());
	}


	private void createView(String viewName, String viewQuery) {
		try {
			query.createView(viewName, viewQuery, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}


	private boolean isItemType(String targetNamespace, String localName, String allowTargetNamespace, String allowLocalName) {
		boolean result;
		// A null allowed namespace accepts any namespace; only the local name then has to match.
		if (allowTargetNamespace != null) {
			result = XWandUtils.s_equals(allowTargetNamespace, targetNamespace);
		} else {
			result = true;
		}

		if (result) {
			if (!XWandUtils.s_equals(allowLocalName, localName)) {
				result = false;
			}
		}

		return result;
	}


	private boolean isItemType(ElementDecl elementDecl, String allowTargetNamespace, String allowLocalName) {
		boolean result;
		if (allowTargetNamespace != null) {
			result = allowTargetNamespace.equals(elementDecl.getTypeNamespaceURI());
		} else {
			result = true;
		}

		if (result) {
			// allowLocalName must not be null here, unlike the String overload, which compares
			// with s_equals.
			if (!allowLocalName.equals(elementDecl.getTypeLocalName())) {
				result = false;
			}
		}

		return result;
	}


	private boolean isRestrictedItemType(ElementDecl elementDecl, String allowTargetNamespace, String allowLocalName) {
		if (isItemType(elementDecl, allowTargetNamespace, allowLocalName)) {
			return true;
		}

		ContentType type = XWandUtils.getContentType(elementDecl);
		// Follows the base type chain until a type matches or a type has no base.
		for (;;) {
			if (type == null) {
				return false;
			}
			// The namespace is taken from the including schema, so types brought in by an include
			// without their own namespace still compare correctly.
			if (isItemType(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), type.getName(), allowTargetNamespace, allowLocalName)) {
				return true;
			}
			if ((type.getBaseNamespaceURI() == null) || (type.getBaseLocalName() == null)) {
				return false;
			}
			type = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());
		}
	}


	private boolean isStringExceedInUTF8ByteCount(String val, int byteCount) {
		try {
			if (val != null) {
				byte[] utf8Byte = val.getBytes("UTF-8");
				return utf8Byte.length > byteCount;
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure counts as exceeding the limit.
			return true;
		}

		// Null never exceeds a non-negative limit. For example "é" is 2 bytes in UTF-8, so it
		// exceeds a limit of 1.
		return 0 > byteCount;
	}


	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList lil = arc.getOwnerXLinkDecl().getLinkInformationList();

		int i = 0;
		for (int len = lil.size(); i < len; i++) {
			LinkInformation li = lil.get(i);
			// Arcs are compared by identity; null means the arc is not in its link's list.
			if (li.getArc() == arc) {
				return li.getOwnerLinkModel();
			}
		}

		return null;
	}


	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}


	@Override
	public String getVersion() {
		return "47";
	}


	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v47.pdf";
	}


	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}


	public static Context getRequiredContext(Instance instance, boolean allowSegment) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement instanceElement) {
				if ((instanceElement instanceof Item)) {
					Item item = (Item)instanceElement;
					return (EDGARManualValidatorV47.singleFactDeiNameSet.contains(item.getElementDecl().getName())
									&& (item.getContext() != null));
				}
				else {
					return false;
				}
			}
		});
		if (list.size() > 0) {
			int i = 0;
			for (int len = list.size(); i < len; i++) {
				Context ctx = ((Item)list.get(i)).getContext();
				// With allowSegment false, the context of the first matching fact is returned as
				// is. Otherwise only a context whose segment and scenario are absent or empty
				// qualifies, and null is returned if none does.
				if (!allowSegment) {
					return ctx;
				}
				else if ((ctx != null)
								&& (((ctx.getEntity().getSegment() == null) || (ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null))
								&& ((ctx.getScenario() == null) || (ctx.getScenario().getScenarioElements().getFirstChild() == null)))) {
					return ctx;
				}
			}
		}
		return null;
	}


	private static String getFactValue(Instance instance, final Context context, final String name) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement instanceElement) {
				if ((instanceElement instanceof Item)) {
					Item item = (Item)instanceElement;
					return (name.equals(item.getElementDecl().getName())
									&& ((context == null) || (context.s_equals(item
									.getContext()))));
				}
				else {
					return false;
				}
			}
		});
		if (list.size() > 0) {
			return ((Item)list.get(0)).getSpecifiedValue();
		}
		else {
			return null;
		}
	}


	public static String getRegistrantName(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "EntityRegistrantName");
	}


	public static String getDocumentType(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "DocumentType");
	}


	public static String getDocumentPeriodEndDate(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "DocumentPeriodEndDate");
	}


	public static final boolean isAbsoluteURI(String uri) {
		if (uri == null) {
			return false;
		}

		int length = uri.length();
		int schemePartEnd = scan(uri, 0, length, "/?#", ":");
		return (schemePartEnd > 1) && (schemePartEnd < length);
	}



	/**
	 * Returns -1 if a delimiter comes first, the index of the first allowed character otherwise,
	 * or end if neither occurs.
	 */
	private static final int scan(String string, int start, int end, String delims, String allowed) {
		int i;
		for (i = start; i < end; i++) {
			char c = string.charAt(i);
			if (delims.indexOf(c) >= 0) {
				return -1;
			}
			if (allowed.indexOf(c) >= 0) {
				break;
			}
		}
		return i;
	}

    /**
     * Only the LinkModelList overload excludes ignored linkbases; the ResourceList overload passes
     * straight through. ignoreLinkbaseSet must not be null.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet = null;

        private ResourceLinkFilter delegate = null;

        ResourceLinkFilterImpl(Set s, ResourceLinkFilter rf) {
            this.ignoreLinkbaseSet = s;
            this.delegate = rf;
        }

        public ResourceList filter(ResourceLink ownerResourceLink, Anchor ownerResourceAnchor, ResourceList rl, String arcRole, String targetRole) {
            return this.delegate.filter(ownerResourceLink, ownerResourceAnchor, rl, arcRole, targetRole);
        }

        // Drops links owned by an ignored linkbase document before delegating.
        public LinkModelList filter(LinkModelList sourceLinkList, String arcRole, String targetRole) {
            LinkModelListImpl ret = new LinkModelListImpl(sourceLinkList.size());
            for (int i = 0, num = sourceLinkList.size(); i < num; ++i) {
                LinkModel l = sourceLinkList.get(i);
                // The surviving links keep their original order. An empty input, or all links
                // ignored, still reaches the delegate as an empty list.
                if (!this.ignoreLinkbaseSet.contains(l.getLinkInformation().getOwnerDocument()))
                    ret.add(l);
            }
            return this.delegate.filter(ret, arcRole, targetRole);
        }
    }


    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet = null;

        private RelationLinkFilter delegate = null;

        RelationLinkFilterImpl(Set s, RelationLinkFilter rf) {
            this.ignoreLinkbaseSet = s;
            this.delegate = rf;
        }

        // Drops links owned by an ignored linkbase document before delegating.
        public LinkModelList filter(LinkModelList sourceLinkList, String arcRole, String targetRole) {
            LinkModelListImpl ret = new LinkModelListImpl(sourceLinkList.size());
            for (int i = 0, num = sourceLinkList.size(); i < num; ++i) {
                LinkModel l = sourceLinkList.get(i);
                if (!this.ignoreLinkbaseSet.contains(l.getLinkInformation().getOwnerDocument()))
                    ret.add(l);
            }
            return this.delegate.filter(ret, arcRole, targetRole);
        }

        public LinkList filter(RelationLink ownerRelationLink, LinkList ll, String arcRole, String targetRole) {
            return this.delegate.filter(ownerRelationLink, ll, arcRole, targetRole);
        }

        public LinkList filter(LinkList ll, RelationLink ownerRelationLink, String arcRole, String targetRole) {
            return this.delegate.filter(ll, ownerRelationLink, arcRole, targetRole);
        }
    }


    /**
     * This is an inner class because it calls the outer validator's date helpers. All three dates
     * are computed once at construction and never recomputed.
     */
    class DurationInfo {
        public Context context;

        public Date date_s;

        public Date date_s_plus_P1D;

        public Date date_e;

        public DurationInfo(Context con) {
            this.context = con;
            // The cast requires the context's period to be a Duration; any other period type
            // throws ClassCastException here.
            Duration duration = (Duration)con.getPeriod();
            this.date_s = EDGARManualValidatorV47.this.getDurationStartDateTime(duration);
            this.date_s_plus_P1D = EDGARManualValidatorV47.this.getDatePlusP1D(this.date_s);
            this.date_e = EDGARManualValidatorV47.this.getDurationEndDateTime(duration);
        }

        /**
         * The comparison is strict, so a duration ending exactly at date_s_plus_P1D is not over 24
         * hours.
         */
        public boolean isIntevalOver24h() {
            return (EDGARManualValidatorV47.this.compareDate(this.date_e, this.date_s_plus_P1D) > 0)
                   ? true
                   : false;
        }

        /**
         * True only when d2 starts strictly before this duration, ends strictly before this one
         * ends, and ends strictly after this one starts, but no later than date_s_plus_P1D. A d2
         * ending exactly at date_s counts as no overlap, and one ending exactly at date_s_plus_P1D
         * counts.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo d2) {
            if (EDGARManualValidatorV47.this.compareDate(d2.date_s, this.date_s) < 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_e) < 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_s) > 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_s_plus_P1D) <= 0)
                return true;
            return false;
        }
    }


    private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
        /**
         * Plain messages are ignored, as is information().
         */
        public void message(String message) {}

        public void warning(InlineXBRLException ipe) {
            int code = ipe.getCode();
            // Only these two warning codes are reported, with 1 and 2 as the last argument; every
            // other warning is dropped. Unlike error(), nothing here checks isTargetSection.
            if (code == 4099) {
                EDGARManualValidatorV47.this.reportError("5.2.5.1", "There must be no <DOCTYPE> declaration.", MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"), new Object[] { ipe }, 1);
            } else if (code == 4098) {
                EDGARManualValidatorV47.this.reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".", MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"), new Object[] { ipe }, 2);
            }
        }

        public void error(InlineXBRLException ipe) {
            int code = ipe.getCode();
            // These codes are reported as unsupported transformation rules.
            if (code == 12324 || code == 12327 || code == 12370 || code == 12357) {
                if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.12")) {
                    String detailMsg = ipe.getMessage();
                    EDGARManualValidatorV47.this.reportError("5.2.5.12", "EDGAR support Inline XBRL Transformation Registries.", MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + detailMsg, new Object[] { ipe }, 1);
                }
            } else {
                String detailMsg = ipe.getMessage();
                if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.2"))
                    EDGARManualValidatorV47.this.reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + EDGARManualValidatorV47.this
                                                         .formatDetailMessage(detailMsg), new Object[] { ipe }, 1);
            }
        }

        public void fatalError(InlineXBRLException ipe) {
            if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.2")) {
                ipe.getCode();
                String detailMsg = ipe.getMessage();
                EDGARManualValidatorV47.this.reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + EDGARManualValidatorV47.this
                                                     .formatDetailMessage(detailMsg), new Object[] { ipe }, 1);
                if (!EDGARManualValidatorV47.this.exceptionSet.contains(ipe))
                    EDGARManualValidatorV47.this.exceptionSet.add(ipe);
            }
        }

        public void information(InlineXBRLException ipe) {}
    }
}
