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
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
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
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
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
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import org.w3c.dom.DocumentFragment;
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
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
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
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.TextblockEmbeddingCommandFact;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import java.io.UnsupportedEncodingException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

public class EDGARManualValidatorV39 implements EDGARManualValidator {

    // Default implementation for error handler
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /**
         * All output goes to standard error, prefixed with the severity.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException exception) {
            msgOut("[Fatal Error] " + exception.getMessage());
        }

        @Override
        public void error(EDGARManualValidationException exception) {
            msgOut("[Error] " + exception.getMessage());
        }

        @Override
        public void warning(EDGARManualValidationException exception) {
            msgOut("[Warning] " + exception.getMessage());
        }

        @Override
        public void message(EDGARManualValidationException exception) {
            msgOut("[Message] " + exception.getMessage());
        }
    }
	private static final String VERSION = "39";
	private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
	/**
	 * Same matching rule as the dei pattern, keyed on a "/us-types/" segment.
	 */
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
	private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME = "EntityRegistrantName";
	private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY = "EntityCentralIndexKey";
	private static final String DEI_LOCAL_DOCUMENT_TYPE= "DocumentType";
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
	private static final String SCHEME = "http://www.sec.gov/CIK";
	private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";
	private static final String DIMENSION_DEFAULT = "dimension-default";

    /**
     * These lookup sets are static and shared by every instance. They are filled once, in the
     * static initializer below, and matched by exact string, so scheme, host and case must match
     * character for character.
     */
    private static final HashSet standardArcroleBag = new HashSet();

    private static final HashSet standardReferenceRoleBag = new HashSet();

    private static final HashSet standardLabelRoleBag = new HashSet();

    private static final HashSet uriBag = new HashSet();

    private static final HashSet singleFactDeiNameSet = new HashSet();

    private static final Set numericLabelRoleBag = new HashSet();

    private static final HashSet iso4217 = new HashSet();
	//a list of taxonomy schemas used in the instance.
	private List extensionSchemaList = null;

	// list of linkbases
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	private List linkroleForBSorPL = null;

	private String usTypeURI = "";
	private String usDeiURI = "";
	private boolean containsUTRElementInStandardNamespace;
	/**
	 * A default is set here so that results are printed to standard error when no handler is
	 * supplied.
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

	/**
	 * Created eagerly, unlike the list fields above that start null, so warnings can be added
	 * without a null check.
	 */
	private List dimWarningList = new ArrayList();
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Starts as the simple manager and refers to that same object, so the validator has a standard
	 * schema manager before any other is chosen.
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
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";

	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";

    /**
     * Lowercase tag names matched by exact string, so an uppercase tag would not be found in this
     * set unless the caller lowercases it first. It is filled by the second static block, which
     * runs after the first one in textual order.
     */
    private static HashSet tagsDisallowed = new HashSet();
	/**
	 * Exception does not override equals, so this set merges only the same exception object. Two
	 * exceptions with equal messages stay separate entries unless a subclass defines equality.
	 */
	private HashSet<Exception> exceptionSet;
	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls into
	 * the next year instead of failing. These formatters also hold parse state, so they must not
	 * be shared across threads.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/** 単位タイプレジストリを管理するマネージャ */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV39.iso4217);
	/**
	 * Compact form with no separators, for example "yyyyMMdd" gives eight digits. The next
	 * formatter uses the dashed form.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");


    static {
        // Runs at class load, before any instance exists, so the bundle is registered before the
        // first report can carry EDGARManualResourceKeys.RESOURCE_NAME.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV39.class.getClassLoader());

        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        // The dimension arcroles use the xbrl.org/int/dim host without "www". Adding "www" would
        // make these entries never match.
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/all");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-reference");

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

        // These are bare local names with no prefix or namespace, so callers must compare against
        // the element's local part.
        singleFactDeiNameSet.add("DocumentType");
        singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
        singleFactDeiNameSet.add("EntityCentralIndexKey");
        singleFactDeiNameSet.add("EntityCurrentReportingStatus");
        singleFactDeiNameSet.add("EntityFilerCategory");
        singleFactDeiNameSet.add("EntityRegistrantName");
        singleFactDeiNameSet.add("EntityVoluntaryFilers");
        singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");

        // This overlaps standardLabelRoleBag only for the 2003 positive, negative, zero and total
        // roles. The 2009 and us-gaap negated roles appear here only, and the 2003 periodStart and
        // periodEnd labels appear only in the standard set.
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

        // A fixed snapshot of three-letter uppercase codes. Codes that ISO 4217 adds or retires
        // are not reflected until this list is edited, and a lowercase code never matches.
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
    }


    /**
     * Constructs with a default validation option.
     */
    public EDGARManualValidatorV39() {
        // The this(...) call must come first, so LC3 checking is switched off after the delegated
        // constructor has run. Both constructors therefore share the same null-option fallback.
        this(new EDGARManualValidationOptionV39());
        setLC3CheckEnabled(false);
    }


    /**
     * Constructs with a given validation option.
     */
    public EDGARManualValidatorV39(final EDGARManualValidationOption option) {
        // A null option is accepted here and replaced with the V39 default, unlike
        // setValidationOption, which throws.
        this.option = option;
        if (this.option == null) {
            this.option = new EDGARManualValidationOptionV39();
        }
    }


    /**
     * Wraps the report in an EDGARManualValidationException and hands it to the handler instead of
     * throwing it, so validation continues after an error. For example, severity 1 calls error(),
     * 2 calls warning(), and 0 or 3 both call message(). fatalError is never reached from here.
     */
    private void reportError(final String errorCode, final String description, final String resourceName, final Object[] params, final int severity) {
        final EDGARManualValidationException ve = new EDGARManualValidationException(errorCode, description, resourceName, params, severity);
        // severity 1 is reported as an error, 2 as a warning, anything else as a message
        switch (severity) {
            case 1:
                handler.error(ve);
                break;

            case 2:
                handler.warning(ve);
                break;

            default:
                handler.message(ve);
                break;
        }
    }


    @Override
    public EDGARManualValidationOption getValidationOption() {
        return option;
    }


    /**
     * Rejects null with a NullPointerException rather than falling back to a default as the
     * constructor does. A failed call leaves the previous option in place.
     */
    public void setValidationOption(final EDGARManualValidationOption option) {
        if (option == null) {
            throw new NullPointerException();
        }
        this.option = option;
    }


    @Override
    public void setValidationHandler(final EDGARManualValidationHandler handler) {
        // Passing null resets to a new stderr handler, discarding any handler set earlier, rather
        // than keeping the old one.
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }


    @Override
    public EDGARManualValidationHandler getValidationHandler() {
        return handler;
    }


    /**
     * Protected so subclasses for later manual versions can query or toggle the LC3 checks without
     * touching the constructors.
     */
    protected boolean isLC3CheckEnabled() {
        return lc3CheckEnabled;
    }


    protected void setLC3CheckEnabled(final boolean lc3CheckEnabled) {
        this.lc3CheckEnabled = lc3CheckEnabled;
    }


    protected void setIfCheckHTML(final boolean ifCheckHTML) {
        this.ifCheckHTML = ifCheckHTML;
    }


    static {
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


    /**
     * Every callback is empty, so processor messages are dropped and none is rethrown.
     */
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

	public void message(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void warning(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void error(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void fatalError(XBRLProcessorException exception)
	throws XBRLProcessorException{}
    }



    private void initialize(Instance instance, Set ignoreDocs, Document doc) {
	// Copied so later changes to the caller's set do not affect this run; null becomes an empty
	// set.
	ignoreXBRLDocuments = ((ignoreDocs != null) ? new HashSet(ignoreDocs) : new HashSet(0));
	instanceUtil = new InstanceAccessUtility(instance);
	dimWarningList.clear();
	dimInstance = getDimensionalInstance(instance);
	query = new SQLXBRLQuery(instance);
	// Reset on each run so a manager built from an earlier ERXL is not reused; it stays the simple
	// one if loading fails.
	stdSchemaManager = simpleStdSchemaManager;
	String erxlPath = option.getTaxonomyFileListLocation();
	erxl = null;
	erxlLoadFailedMessage = null;
	if (erxlPath != null) {
	    Source erxlSource = null;
	    if (entityResolver != null)
		erxlSource = entityResolver.resolveInputEntity(null, erxlPath);
	    if (erxlSource == null)
		erxlSource = new StreamSource(erxlPath);
	    try {
		erxl = ERXL.parse(erxlSource);
		// The manager is replaced only after a successful parse.
		stdSchemaManager = new ERXLStandardSchemaManager(erxl);
	    } catch (Exception e) {

		String errorDetail = e.getMessage();

		if (e instanceof UnknownHostException) {
		    errorDetail = MessageCreator.createMessage(
		    	"common.errUnknownHost",
			new String[] {e.getMessage()});
		} else if (e instanceof FileNotFoundException) {
		    try {
			// fixException rethrows with a new message, which replaces the original; if it
			// returns, the original message is kept.
			URIUtils.fixException((FileNotFoundException)e);
		    } catch (FileNotFoundException fixe) {
			errorDetail = fixe.getMessage();
		    }
		}

		erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
		    + " : " + erxlPath + " " + errorDetail;
	    }
	}
	// Must run after stdSchemaManager and ignoreXBRLDocuments are set, since both decide which
	// schemas and linkbases count as extensions.
	extensionSchemaList = createExtensionScehma(instance);
	extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
	extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
	extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
	extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
	extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
	extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);
	linkroleForBSorPL = new ArrayList(5);
	TaxonomySet taxonomySet = instance.getTaxonomySet();
	List linkroles = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
	int linkroleCount = linkroles.size();
	for (int i = 0; i < linkroleCount; i++) {
	    String linkrole = (String)linkroles.get(i);
	    Definition definition = XWandUtils.getDefinition(taxonomySet, linkrole);
	    if (definition != null) {
		String definitionString = definition.getValue();
		if (definitionString != null) {
		    // After lowercasing, the [Ss] style classes below match only lowercase. Example: "100
		    // - Statement -  Balance Sheet" becomes "100 - statement - balance sheet" and matches.
		    definitionString = definitionString.toLowerCase();
		    definitionString = definitionString.replaceAll("\\s+"," ");
		    if (definitionString.matches(".* - [Ss]tatement - .*")&&
			definitionString.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
			linkroleForBSorPL.add(linkrole);
		    }
		}
	    }
	}
	containsUTRElementInStandardNamespace = false;
	XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
	int schemaCount = schemaList.size();
	for (int i = 0; i < schemaCount; i++) {
	    XMLSchema schema = (XMLSchema) schemaList.get(i);
	    String tns = schema.getTargetNamespace();
	    if (tns != null) {
		if (isUsTypeURI(tns)) {
		    usTypeURI = tns;
		} else if (isUsDeiURI(tns)) {
		    usDeiURI = tns;
		}
		// Once a UTR element is found the flag stays true and later schemas are not checked.
		if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) &&
		    !containsUTRElementInStandardNamespace) {
		    containsUTRElementInStandardNamespace =
			(schema.getElementDeclByName("UTR") != null);
		}
	    }
	}
	requiredContext = null;
	String rps = option.getReportingPeriodStart();
	String rpe = option.getReportingPeriodEnd();
	if (rps != null && rpe != null) {
	    ContextList contextList = instance.getContexts();
	    int contextCount = contextList.size();
	    for (int i = 0; i < contextCount; i++) {
		Context context = contextList.get(i);
		// A null CIK accepts any identifier, but the scheme must still be the SEC CIK URI.
		if ((option.getCIKCode() == null ||
		     option.getCIKCode().equals(context.getEntity().getIdentifier().getValue()))
		    && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
		    Period period = context.getPeriod();
		    // Only periods of type 3 are considered, and those are cast to Duration.
		    if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
			Duration duration = (Duration)period;
			String startDate = duration.getStartDate();
			String endDate = duration.getEndDate();
			if (rps.equals(startDate) && rpe.equals(endDate)) {
			    // Contexts with a non-empty segment or scenario are skipped; the first plain
			    // context with matching dates wins, and if none matches requiredContext stays
			    // null.
			    if (context.getEntity().getSegment() != null &&
				context.getEntity().getSegment().getSegmentElements().getFirstChild() != null) {
				continue;
			    }
			    if (context.getScenario() != null &&
				context.getScenario().getScenarioElements().getFirstChild() != null) {
				continue;
			    }
			    requiredContext = context;
			    break;
			}
		    }
		}
	    }
	} else {
	    // Used when either reporting period bound is missing.
	    requiredContext = getRequiredContext(instance);
	}

	domValidator = new EDGARManualDOMValidator(instance, doc);
	domValidator.setEntityResolver(entityResolver);
	domValidator.setStandardSchemaManager(stdSchemaManager);
	// Built last so the filters see the final ignore set.
	relDoNothingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
	relResolvingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
	relResolvingOrderingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
	resDoNothingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
	resResolvingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
	resResolvingOrderingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }


    private List createExtensionScehma(Instance instance) {
	List result = new ArrayList();
	createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), result);
	return result;
    }


    private void createExtensionSchemaSub(XBRLDocumentList documentList, List extensionList) {
	int count = documentList.size();
	for (int i = 0 ; i < count ; i++) {
	    XMLSchema schema = (XMLSchema) documentList.get(i);
	    String tns = schema.getTargetNamespace();
	    // A schema without a target namespace is compared as the empty string.
	    if (tns == null) {
		tns = "";
	    }

	    String systemID = schema.getSystemId();
	    // A schema is an extension unless it has a public XBRL URI, is ignored, or has both a
	    // standard namespace and a standard system ID.
	    if ((! isXBRLPublicURI(tns)) &&
		! ignoreXBRLDocuments.contains(schema) &&
		(!stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) ||
		!stdSchemaManager.isStandardTaxonomySystemId(systemID)) &&
		!isnotExtensionList(systemID)) {
		extensionList.add(schema);
	    }
	}
    }


    private List createExtensionLinkbases(short type, Instance instance) {
	List results = new ArrayList();
	List schemaList = getExtensionSchemas(instance);
	XBRLDocumentList documentList = instance.getTaxonomySet().getAllLinkbases(type);
	StandardSchemaManager manager = stdSchemaManager;
	for (int i = 0 ; i < documentList.size() ; i++) {
	    Linkbase linkbase = (Linkbase) documentList.get(i);
	    String systemID = linkbase.getSystemId();
	    if (!manager.isStandardTaxonomySystemId(systemID) &&
		!ignoreXBRLDocuments.contains(linkbase) && 
		!isnotExtensionList(systemID)) {
		// A linkbase is kept only if some extension schema references it; the break keeps it from
		// being added twice.
		for (int j = 0 ; j < schemaList.size() ; j++) {
		    if (((XMLSchema) schemaList.get(j)).getLinkbaseRefProps(linkbase) != null) {
			results.add(linkbase);
			break;
		    }
		}
	    }
	}
	return results;
    }


    public XBRLEntityResolver getEntityResolver() {
	return entityResolver;
    }


    public void setEntityResolver(XBRLEntityResolver entityResolver) {
	this.entityResolver = entityResolver;
    }


    public void validate(Source source) {
	validate(source, new HashSet(0));
    }


    public void validate(Source source, Set ignoreDocs) {
	if (source == null) {
	    throw new NullPointerException();
	}
	// The system ID is required because the XML instance's system ID is derived from it.
	if (source.getSystemId() == null) {
	    throw new IllegalArgumentException("source system ID is null");
	}

	Document doc = null;
	try {
	    doc = getDocument(source);
	} catch (SAXException e) {
	    if (getValidationOption().isTargetSection("5.2.5.4")) {
		reportError("5.2.5.4",
		    "HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
		    MessageCreator.createMessage("edgarManual.err5_2_5_4"),
		    new Object[]{e},
		    1);
		return;
	    }
	    /* Other parse errors are not reported here */
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (doc == null) {
	    return;
	}
	exceptionSet = new HashSet<Exception>();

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
	if (getValidationOption().isTargetSection("5.2.5.5") ||
	    getValidationOption().isTargetSection("5.2.5.6") ||
	    getValidationOption().isTargetSection("5.2.5.9") ||
	    getValidationOption().isTargetSection("5.2.5.11")) {
	    checkEM_5_2_5_5__6__9__11__13(doc);
	}
	if(getValidationOption().isTargetSection("5.2.5.10")){
	    checkEM_5_2_5_10(source, doc);
	}

	InlineXBRLProcessor inlineprocessor = new InlineXBRLProcessor();
	XBRLProcessor processor = new XBRLProcessor();
	InlineXBRLTargetInstanceList instanceList = null;
	XBRLEntityResolver tmpEntityResolver = getEntityResolver();
	XBRLErrorHandlerForEFMV xbrlerrorhandler = new XBRLErrorHandlerForEFMV();
	// The error handler is installed only when a resolver is set.
	if(tmpEntityResolver!=null){
	    try{
		processor.setEntityResolver(tmpEntityResolver);
		processor.setErrorHandler(xbrlerrorhandler);
	    }catch(Exception e){
		/* エラーが発生しても、処理を止めないようにする */
	    }
	}
	inlineprocessor.setXBRLProcessor(processor);
	inlineprocessor.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());

	try {
	    instanceList = inlineprocessor.createInstance(source);
	} catch (InlineXBRLException e) {
	    String detailMessage = e.getMessage();
	    // An exception already in exceptionSet is not reported a second time under 5.2.5.2.
	    if (getValidationOption().isTargetSection("5.2.5.2") && !exceptionSet.contains(e)) {
		reportError("5.2.5.2",
		    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
		    MessageCreator.createMessage("edgarManual.err5_2_5_2")
		    + " " + formatDetailMessage(detailMessage),
		    new Object[]{e},
		    1);
	    }
	}

	Instance jpciInstance = null;
	if (instanceList != null &&
	    instanceList.getInstanceCount() > 0) {
	    // Only the first target instance is validated; any others are ignored.
	    jpciInstance = instanceList.getInstance(0);	
	}
	if (jpciInstance != null) {
	    Instance newInstance = null;
	    Document newDoc = null;

	    /* Create Instance XML file while changing its extension from HTML to XML and reload it again */
	    try {
		String systemId = source.getSystemId();
		// Example: a system ID ending in "report.htm" becomes one ending in "report.xml"; only the
		// text after the last dot is replaced.
		int lastIndexOfPoint = systemId.lastIndexOf(".");
		String newSystemId = systemId.substring(0, lastIndexOfPoint + 1) + "xml";
		jpciInstance.setSystemId(newSystemId);
		DOMResult domResult = new DOMResult();
		domResult.setSystemId(newSystemId);
		// The instance is saved, reloaded and saved again, so newDoc is the DOM of the reloaded
		// instance and the DOM checks see the same instance that is validated.
		processor.saveInstance(jpciInstance, domResult);
		Document tmpDoc = (Document)domResult.getNode();
		DOMSource domSource = new DOMSource(tmpDoc);
		domSource.setSystemId(newSystemId);
		newInstance = processor.loadInstance(domSource);
		domResult = new DOMResult();
		domResult.setSystemId(newSystemId);
		processor.saveInstance(newInstance, domResult);
		newDoc = (Document)domResult.getNode();
		/* インスタンス文書を保存します */
		if("true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))){
		    EDGARManualHTMLUtils.saveInstance(processor, newInstance, newSystemId);
		}
	    } catch (Exception e) {
		// Any failure while building or reloading the XML instance ends validation here without a
		// report.
		return;
	    }
	    // HTML checks are off while the derived XML instance is validated; the finally block turns
	    // them back on even if validation throws.
	    setIfCheckHTML(false);

	    try {

		if (getValidationOption().isTargetSection("5.2.5.14")) {
		    checkEM_5_2_5_14(doc, newInstance);
		}

		// The reloaded XML DOM, not the parsed HTML document, is passed on.
		validate(newInstance, ignoreDocs, newDoc);

	    } finally {
		setIfCheckHTML(true);
	    }
	}
    }
            

    public void validate(Instance instance) {
	validate(instance, new HashSet(0));
    }


    public void validate(Instance instance, Set ignoreDocs) {
	// No DOM document is passed for a directly supplied instance.
	validate(instance, ignoreDocs, null);
    }



  /**
   * Validation
   * @param instance Target Instance
   * @param other Other instances
   * @param log Log
   */
  private void validate(
    Instance instance, Set other, Document log) {

    // A null instance is rejected before anything is built or released.
    if(instance == null) {
      throw new NullPointerException();
    }
    // An instance without a system ID is refused up front with IllegalArgumentException rather
    // than failing inside a check.
    if(instance.getSystemId() == null) {
      throw new IllegalArgumentException("instance system ID is null");
    }
    // The argument checks come before this call, so a rejected instance never builds any state.
    // Everything below reads option, so it has to be usable once this returns.
    initialize(instance, other, log);

    // Check if separation of document and period exists
    List docPeroidList = new ArrayList(5);
    if(option.isTargetSection("6.22")) {
      // Section 6.22 runs first because it fills docPeroidList. If any entry is added, the guard
      // below skips every other section and only the release block runs. If 6.22 is not a target
      // section, the list stays empty and all selected sections run.
      checkEM_6_22(instance, docPeroidList);
    }
    // if multiple Document and Period Types, the other checks are skipped
    if(docPeroidList.isEmpty()) {

      // the order of output name-value pairs ascends by section number.

      if(option.isTargetSection("6.3.1")) {
        checkEM_6_3_1(instance);
      }
      if(option.isTargetSection("6.3.2")) {
        checkEM_6_3_2(instance);
      }
      // The HTML flag is tested before the section option, so when the flag is false the section
      // is never looked up. The same flag also gates 6.5.34.
      if(ifCheckHTML && option.isTargetSection("6.3.3")) {
        checkEM_6_3_3(instance);
      }
      if(option.isTargetSection("6.3.4")) {
        checkEM_6_3_4(instance);
      }
      if(option.isTargetSection("6.3.5")) {
        checkEM_6_3_5(instance);
      }
      if(option.isTargetSection("6.3.6")) {
        checkEM_6_3_6(instance);
      }
      if(option.isTargetSection("6.3.7")) {
        checkEM_6_3_7(instance);
      }
      if(option.isTargetSection("6.3.8")) {
        checkEM_6_3_8(instance);
      }
      if(option.isTargetSection("6.3.9")) {
        checkEM_6_3_9(instance);
      }
      if(option.isTargetSection("6.3.10")) {
        checkEM_6_3_10(instance);
      }
      if(option.isTargetSection("6.3.11")) {
        checkEM_6_3_11(instance);
      }
      if(option.isTargetSection("6.4.1")) {
        checkEM_6_4_1(instance);
      }
      if(option.isTargetSection("6.4.2")) {
        checkEM_6_4_2(instance);
      }
      if(option.isTargetSection("6.4.3")) {
        checkEM_6_4_3(instance);
      }
      if(option.isTargetSection("6.4.4")) {
        checkEM_6_4_4(instance);
      }
      if(option.isTargetSection("6.5.1")) {
        checkEM_6_5_1(instance);
      }
      if(option.isTargetSection("6.5.2")) {
        checkEM_6_5_2(instance);
      }
      if(option.isTargetSection("6.5.3")) {
        checkEM_6_5_3(instance);
      }
      if(option.isTargetSection("6.5.4")) {
        checkEM_6_5_4(instance);
      }
      if(option.isTargetSection("6.5.5")) {
        checkEM_6_5_5(instance);
      }
      if(option.isTargetSection("6.5.6")) {
        checkEM_6_5_6(instance);
      }
      if(option.isTargetSection("6.5.7")) {
        checkEM_6_5_7(instance);
      }
      if(option.isTargetSection("6.5.8")) {
        checkEM_6_5_8(instance);
      }
      if(option.isTargetSection("6.5.9")) {
        checkEM_6_5_9(instance);
      }
      if(option.isTargetSection("6.5.11")) {
        checkEM_6_5_11(instance);
      }
      if(option.isTargetSection("6.5.12")) {
        checkEM_6_5_12(instance);
      }
      if(option.isTargetSection("6.5.13")) {
        checkEM_6_5_13(instance);
      }
      if(option.isTargetSection("6.5.14")) {
        checkEM_6_5_14(instance);
      }
      // This is called even when neither flag is set, so the method itself has to do nothing for
      // two false flags. The grouped calls at 583 and 633 are guarded instead and are not entered
      // when none of their sections is selected.
      checkEM_6_5_15__16(instance, option.isTargetSection("6.5.15"),
                                   option.isTargetSection("6.5.16"));
      if(option.isTargetSection("6.5.17")) {
        checkEM_6_5_17(instance);
      }
      if(option.isTargetSection("6.5.18")) {
        checkEM_6_5_18(instance);
      }
      if(option.isTargetSection("6.5.19")) {
        checkEM_6_5_19(instance);
      }
      if(option.isTargetSection("6.5.20")) {
        checkEM_6_5_20(instance);
      }
      if(option.isTargetSection("6.5.21")) {
        checkEM_6_5_21(instance);
      }
      if(option.isTargetSection("6.5.22")) {
        checkEM_6_5_22(instance);
      }
      if(option.isTargetSection("6.5.23")) {
        checkEM_6_5_23(instance);
      }
      if(option.isTargetSection("6.5.24")) {
        checkEM_6_5_24(instance);
      }
      if(option.isTargetSection("6.5.25")) {
        checkEM_6_5_25(instance);
      }
      if(option.isTargetSection("6.5.26")) {
        checkEM_6_5_26(instance);
      }
      // This pass runs ahead of 6.5.27, so output for 6.5.28 to 6.5.31 precedes it. Moving the
      // call changes the order of output pairs.
      checkEM_6_5_28__31(instance, option.isTargetSection("6.5.28"),
                                   option.isTargetSection("6.5.29"),
                                   option.isTargetSection("6.5.30"),
                                   option.isTargetSection("6.5.31"));
      if(option.isTargetSection("6.5.27")) {
        checkEM_6_5_27(instance);
      }
      if(option.isTargetSection("6.5.32")) {
        checkEM_6_5_32(instance);
      }
      if(option.isTargetSection("6.5.33")) {
        checkEM_6_5_33(instance);
      }
      // Like 6.3.3, this section is skipped whenever HTML checking is off, regardless of the
      // option.
      if(ifCheckHTML && option.isTargetSection("6.5.34")) {
        checkEM_6_5_34(instance);
      }
      if(option.isTargetSection("6.5.35")) {
        checkEM_6_5_35(instance);
      }

      if(option.isTargetSection("6.5.36")) {
        checkEM_6_5_36(instance);
      }
      if(option.isTargetSection("6.5.37")) {
        checkEM_6_5_37(instance);
      }
      if(option.isTargetSection("6.5.38")) {
        checkEM_6_5_38(instance);
      }
      if(option.isTargetSection("6.6.1")) {
        checkEM_6_6_1(instance);
      }
      if(option.isTargetSection("6.6.2")) {
        checkEM_6_6_2(instance);
      }
      if(option.isTargetSection("6.6.3")) {
        checkEM_6_6_3(instance);
      }
      if(option.isTargetSection("6.6.4")) {
        checkEM_6_6_4(instance);
      }
      if(option.isTargetSection("6.6.5")) {
        checkEM_6_6_5(instance);
      }
      if(option.isTargetSection("6.6.6")) {
        checkEM_6_6_6(instance);
      }
      if(option.isTargetSection("6.6.7")) {
        checkEM_6_6_7(instance);
      }
      if(option.isTargetSection("6.6.8")) {
        checkEM_6_6_8(instance);
      }
      if(option.isTargetSection("6.6.9")) {
        checkEM_6_6_9(instance);
      }
      if(option.isTargetSection("6.6.10")) {
        checkEM_6_6_10(instance);
      }
      if(option.isTargetSection("6.6.11")) {
        checkEM_6_6_11(instance);
      }
      if(option.isTargetSection("6.6.12")) {
        checkEM_6_6_12(instance);
      }
      if(option.isTargetSection("6.6.13")) {
        checkEM_6_6_13(instance);
      }
      if(option.isTargetSection("6.6.14")) {
        checkEM_6_6_14(instance);
      }
      if(option.isTargetSection("6.6.15")) {
        checkEM_6_6_15(instance);
      }
      if(option.isTargetSection("6.6.16")) {
        checkEM_6_6_16(instance);
      }
      if(option.isTargetSection("6.6.17")) {
        checkEM_6_6_17(instance);
      }
      if(option.isTargetSection("6.6.18")) {
        checkEM_6_6_18(instance);
      }
      if(option.isTargetSection("6.6.19")) {
        checkEM_6_6_19(instance);
      }
      if(option.isTargetSection("6.6.20")) {
        checkEM_6_6_20(instance);
      }
      if(option.isTargetSection("6.6.21")) {
        checkEM_6_6_21(instance);
      }
      if(option.isTargetSection("6.6.22")) {
        checkEM_6_6_22(instance);
      }
      if(option.isTargetSection("6.6.23")) {
        checkEM_6_6_23(instance);
      }
      if(option.isTargetSection("6.6.24")) {
        checkEM_6_6_24(instance);
      }
      if(option.isTargetSection("6.6.25")) {
        checkEM_6_6_25(instance);
      }
      if(option.isTargetSection("6.6.26")) {
        checkEM_6_6_26(instance);
      }
      if(option.isTargetSection("6.6.27")) {
        checkEM_6_6_27(instance);
      }
      if(option.isTargetSection("6.6.28")) {
        checkEM_6_6_28(instance);
      }
      if(option.isTargetSection("6.6.29")) {
        checkEM_6_6_29(instance);
      }
      if(option.isTargetSection("6.6.30")) {
        checkEM_6_6_30(instance);
      }
      if(option.isTargetSection("6.6.31")) {
        checkEM_6_6_31(instance);
      }
      if(option.isTargetSection("6.6.32")) {
        checkEM_6_6_32(instance);
      }
      if(option.isTargetSection("6.6.33")) {
        checkEM_6_6_33(instance);
      }
      if(option.isTargetSection("6.6.34")) {
        checkEM_6_6_34(instance);
      }
      if(option.isTargetSection("6.6.35")) {
        checkEM_6_6_35(instance);
      }
      if(option.isTargetSection("6.6.36")) {
        checkEM_6_6_36(instance);
      }
      if(option.isTargetSection("6.6.37")) {
        checkEM_6_6_37(instance);
      }
      if(option.isTargetSection("6.6.38")) {
        checkEM_6_6_38(instance);
      }
      if(option.isTargetSection("6.6.39")) {
        checkEM_6_6_39(instance);
      }
      if(option.isTargetSection("6.6.40")) {
        checkEM_6_6_40(instance);
      }
      if(option.isTargetSection("6.7.1")) {
        checkEM_6_7_1(instance);
      }
      if(option.isTargetSection("6.7.2")) {
        checkEM_6_7_2(instance);
      }
      if(option.isTargetSection("6.7.3")) {
        checkEM_6_7_3(instance);
      }
      // This one pass covers most of 6.7 plus 6.8.5, 6.8.11 and 6.11.5, which have no separate
      // calls. Their output therefore appears here, ahead of 6.7.5 and all of 6.8. Sections 6.7.5,
      // 6.7.6, 6.7.10 and 6.7.14 are left out of it and handled just below.
      checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
          instance,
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
      if(option.isTargetSection("6.7.5")) {
        checkEM_6_7_5(instance);
      }
      if(option.isTargetSection("6.7.6")) {
        checkEM_6_7_6(instance);
      }
      // Sections 6.7.10 and 6.7.14 share one pass and get both flags even when neither is
      // selected.
      checkEM_6_7_10_14(instance, option.isTargetSection("6.7.10"),
                                  option.isTargetSection("6.7.14"));
      if(option.isTargetSection("6.7.31")) {
        // This takes no instance argument, unlike the other checks.
        checkEM_6_7_31();
      }
      if(option.isTargetSection("6.7.32")) {
        // This takes no instance argument, unlike the other checks.
        checkEM_6_7_32();
      }
      if(option.isTargetSection("6.8.1")) {
        checkEM_6_8_1(instance);
      }
      if(option.isTargetSection("6.8.2")) {
        checkEM_6_8_2(instance);
      }
      if(option.isTargetSection("6.8.3")) {
        checkEM_6_8_3(instance);
      }
      if(option.isTargetSection("6.8.4")) {
        checkEM_6_8_4(instance);
      }
      if(option.isTargetSection("6.8.6")) {
        checkEM_6_8_6(instance);
      }
      if(option.isTargetSection("6.8.7")) {
        checkEM_6_8_7(instance);
      }
      if(option.isTargetSection("6.8.8")) {
        checkEM_6_8_8(instance);
      }
      if(option.isTargetSection("6.8.9")) {
        checkEM_6_8_9(instance);
      }
      if(option.isTargetSection("6.8.10")) {
        checkEM_6_8_10(instance);
      }
      if(option.isTargetSection("6.8.12")) {
        checkEM_6_8_12(instance);
      }
      if(option.isTargetSection("6.8.13")) {
        checkEM_6_8_13(instance);
      }
      if(option.isTargetSection("6.8.14")) {
        checkEM_6_8_14(instance);
      }
      if(option.isTargetSection("6.8.15")) {
        checkEM_6_8_15(instance);
      }
      if(option.isTargetSection("6.8.16")) {
        checkEM_6_8_16(instance);
      }
      if(option.isTargetSection("6.8.17")) {
        checkEM_6_8_17(instance);
      }
      if(option.isTargetSection("6.8.18")) {
        checkEM_6_8_18(instance);
      }
      if(option.isTargetSection("6.8.19")) {
        checkEM_6_8_19(instance);
      }
      if(option.isTargetSection("6.8.20")) {
        checkEM_6_8_20(instance);
      }
      if(option.isTargetSection("6.8.21")) {
        checkEM_6_8_21(instance);
      }
      if(option.isTargetSection("6.8.22")) {
        checkEM_6_8_22(instance);
      }
      if(option.isTargetSection("6.8.23")) {
        checkEM_6_8_23(instance);
      }
      if(option.isTargetSection("6.9.1")) {
        checkEM_6_9_1(instance);
      }
      if(option.isTargetSection("6.9.2")) {
        checkEM_6_9_2(instance);
      }
      if(option.isTargetSection("6.9.3")) {
        checkEM_6_9_3(instance);
      }
      // This pass also answers for 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, which have no calls
      // of their own. Their output comes before 6.9.7 and 6.9.8.
      checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
          instance,
          option.isTargetSection("6.9.4"),
          option.isTargetSection("6.9.5"),
          option.isTargetSection("6.9.6"),
          option.isTargetSection("6.9.9"),
          option.isTargetSection("6.12.1"),
          option.isTargetSection("6.14.1"),
          option.isTargetSection("6.14.2"),
          option.isTargetSection("6.16.1"));
      if(option.isTargetSection("6.9.7")) {
        checkEM_6_9_7(instance);
      }
      if(option.isTargetSection("6.9.8")) {
        checkEM_6_9_8(instance);
      }
      // Sections 6.10.1 to 6.10.4 share one pass that is always entered; each flag decides whether
      // its section reports.
      checkEM_6_10_1__4(instance, option.isTargetSection("6.10.1"),
                                  option.isTargetSection("6.10.2"),
                                  option.isTargetSection("6.10.3"),
                                  option.isTargetSection("6.10.4"));
      if(option.isTargetSection("6.10.5")) {
        checkEM_6_10_5(instance);
      }
      // Sections 6.10.6 to 6.10.8 share one pass that is always entered, between 6.10.5 and
      // 6.10.9.
      checkEM_6_10_6__8(instance, option.isTargetSection("6.10.6"),
                                  option.isTargetSection("6.10.7"),
                                  option.isTargetSection("6.10.8"));
      if(option.isTargetSection("6.10.9")) {
        checkEM_6_10_9(instance);
      }
      if(option.isTargetSection("6.11.1")) {
        checkEM_6_11_1(instance);
      }
      if(option.isTargetSection("6.11.2")) {
        checkEM_6_11_2(instance);
      }
      if(option.isTargetSection("6.11.3")) {
        checkEM_6_11_3(instance);
      }
      if(option.isTargetSection("6.11.4")) {
        checkEM_6_11_4(instance);
      }
      if(option.isTargetSection("6.11.6")) {
        checkEM_6_11_6(instance);
      }
      if(option.isTargetSection("6.11.7")) {
        checkEM_6_11_7(instance);
      }
      if(option.isTargetSection("6.11.8")) {
        checkEM_6_11_8(instance);
      }

      if(option.isTargetSection("6.11.9")) {
        checkEM_6_11_9(instance);
      }

      if(option.isTargetSection("6.12.2")) {
        checkEM_6_12_2(instance);
      }
      if(option.isTargetSection("6.12.3")) {
        checkEM_6_12_3(instance);
      }
      if(option.isTargetSection("6.12.4")) {
        checkEM_6_12_4(instance);
      }
      if(option.isTargetSection("6.12.5")) {
        checkEM_6_12_5(instance);
      }
      if(option.isTargetSection("6.12.6")) {
        checkEM_6_12_6(instance);
      }
      if(option.isTargetSection("6.12.7")) {
        checkEM_6_12_7(instance);
      }
      if(option.isTargetSection("6.12.8")) {
        checkEM_6_12_8(instance);
      }
      if(option.isTargetSection("6.12.9")) {
        checkEM_6_12_9(instance);
      }
      if(option.isTargetSection("6.13.1")) {
        checkEM_6_13_1(instance);
      }
      if(option.isTargetSection("6.13.2")) {
        checkEM_6_13_2(instance);
      }
      if(option.isTargetSection("6.13.3")) {
        checkEM_6_13_3(instance);
      }
      if(option.isTargetSection("6.13.4")) {
        checkEM_6_13_4(instance);
      }
      if(option.isTargetSection("6.14.3")) {
        checkEM_6_14_3(instance);
      }
      // The pair is entered only if at least one of 6.14.4 or 6.14.5 is selected. Both flags are
      // passed so the method can skip the other one.
      if(option.isTargetSection("6.14.4")||
         option.isTargetSection("6.14.5")) {
         checkEM_6_14_4__5(instance, option.isTargetSection("6.14.4"),
                                     option.isTargetSection("6.14.5"));
      }
      if(option.isTargetSection("6.15.1")) {
        checkEM_6_15_1(instance);
      }
      if(option.isTargetSection("6.15.2")) {
        checkEM_6_15_2(instance);
      }
      if(option.isTargetSection("6.15.3")) {
        checkEM_6_15_3(instance);
      }
      if(option.isTargetSection("6.15.4")) {
        checkEM_6_15_4(instance);
      }
      if(option.isTargetSection("6.16.3")) {
        checkEM_6_16_3(instance);
      }
      if(option.isTargetSection("6.16.4")) {
        checkEM_6_16_4(instance);
      }
      if(option.isTargetSection("6.16.5")) {
        checkEM_6_16_5(instance);
      }
      if(option.isTargetSection("6.16.6")) {
        checkEM_6_16_6(instance);
      }
      if(option.isTargetSection("6.16.7")) {
        checkEM_6_16_7(instance);
      }
      if(option.isTargetSection("6.16.8")) {
        checkEM_6_16_8(instance);
      }
      if(option.isTargetSection("6.16.9")) {
        checkEM_6_16_9(instance);
      }
      if(option.isTargetSection("6.17.1")) {
        checkEM_6_17_1(instance);
      }
      if(option.isTargetSection("6.18.1")) {
        checkEM_6_18_1(instance);
      }
      if(option.isTargetSection("6.18.2")) {
        checkEM_6_18_2(instance);
      }
      if(option.isTargetSection("6.19.1")) {
        checkEM_6_19_1(instance);
      }
      // The grouped 6.26 pass is entered only when at least one of its six sections is selected.
      // Each flag is then passed through separately.
      if(option.isTargetSection("6.26.4") ||
         option.isTargetSection("6.26.5") ||
         option.isTargetSection("6.26.6") ||
         option.isTargetSection("6.26.7") ||
         option.isTargetSection("6.26.8") ||
         option.isTargetSection("6.26.9")) {
        checkEM_6_26_4__5__6__7__8__9(instance,
                                      option.isTargetSection("6.26.4"),
                                      option.isTargetSection("6.26.5"),
                                      option.isTargetSection("6.26.6"),
                                      option.isTargetSection("6.26.7"),
                                      option.isTargetSection("6.26.8"),
                                      option.isTargetSection("6.26.9"));
      }
    }

    // free cache data and instance utility objects for GC
    domValidator.clearCache();
    // The release block runs whether or not the checks were skipped by 6.22. It is not reached if
    // a check throws, so the fields then keep their state until the next initialize. A reused
    // validator must be reinitialized before any check reads these fields.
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
    log = null;
    relDoNothingFilter = null;
    relResolvingFilter = null;
    relResolvingOrderingFilter = null;
    resDoNothingFilter = null;
    resResolvingFilter = null;
    resResolvingOrderingFilter = null;
    requiredContext = null;
    dimInstance = null;
    // The list is emptied rather than set to null. The same object, created with the validator,
    // stays usable for a later run, while the fields above are null until set again.
    dimWarningList.clear();
  }


	/**
	 * EM_5.2.5.0
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_0(Document doc) {
		boolean result = true;
		Element rootElement = null;
		// The root is the first element child of the document, skipping doctype, comments and
		// processing instructions. Without one the check fails without a report.
		NodeList nodes = doc.getChildNodes();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					rootElement = (Element) nodes.item(i);
					break;
				}
			}
		}
		if (rootElement == null) {
			return false;
		}
		String namespace = rootElement.getNamespaceURI();
		String ln = rootElement.getLocalName();

		if ("html".equals(ln) && "http://www.w3.org/1999/xhtml".equals(namespace)) {
			if ("html".equals(ln)) {
				rootElement.getPrefix();
				if (rootElement.getPrefix() != null) {
					reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
							+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"), new Object[] { rootElement }, 1);
					result = false;
				}
				if (rootElement.hasAttributes()) {
					NamedNodeMap map = rootElement.getAttributes();
					for (int w = 0; w < map.getLength(); w++) {
						Node node = map.item(w);
						String localName = node.getLocalName();
						// For a namespace declaration such as xmlns:ix="...", the attribute's
						// local name is the prefix ("ix") and its value is the URI. This enforces
						// the fixed prefixes ix, ixt and ixt-sec for these three namespaces.
						String namespaceURI = node.getNodeValue();
						if ("http://www.xbrl.org/2013/inlineXBRL".equals(namespaceURI)) {
							if (!"ix".equals(localName)) {
								reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
										+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"), new Object[] { rootElement }, 1);
								result = false;
							}
						} else
							if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(namespaceURI)) {
								if (!"ixt".equals(localName)) {
									reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
											+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"), new Object[] { rootElement }, 1);
									result = false;
								}
							} else
								if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(namespaceURI)) {
									if (!"ixt-sec".equals(localName)) {
										reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
												+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"), new Object[] { rootElement }, 1);
										result = false;
									}

								}
					}
				}
			}
			// The "*" local name matches any element in the Inline XBRL namespace. At least one
			// must exist.
			NodeList elesByTagNameNS = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");
			if (elesByTagNameNS == null || elesByTagNameNS.getLength() < 1) {

				reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
						+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"), new Object[] { doc }, 1);
				result = false;
			}
		} else {
			// Nulls become "" so that the message arguments are always strings.
			if (namespace == null)
				namespace = "";
			if (ln == null)
				ln = "";
			reportError("5.2.5.0",
					"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
					MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {
							ln,
							namespace }), new Object[] {
					rootElement }, 1);

			result = false;
		}
		return result;
	}


	/**
	 * EM_5.2.5.3
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_3(Document doc) {
		boolean result = true;
		NodeList metaList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
		if (metaList.getLength() > 0) {
			int l = metaList.getLength();
			for (int i = 0; i < l; i++) {
				Element ele = (Element) metaList.item(i);
				// getAttribute yields "" for a missing attribute. Every meta must declare
				// Content-Type with text/html, and a document with no meta at all is also an
				// error.
				String contentTypeValue = ele.getAttribute("content");
				//Content-Type
				if ("Content-Type".equals(ele.getAttribute("http-equiv")) && contentTypeValue.contains("text/html")) {
					//ok;
				} else {
					result = false;
					reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.",
							MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
							new Object[] { ele }, 1);
				}
			}
		} else {
			result = false;
			reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.",
					MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
					null, 1);
		}
		return result;
	}


	/**
	 * EM_5.2.5.7
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_7(Document doc) {
		boolean result = true;
		NodeList tableList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
		Element tableEle = null;
		if (tableList.getLength() > 1) {
			// Walks from the last table back to index 1 and never tests index 0. The list is in
			// document order, so an enclosing table always comes before any table nested in it,
			// and the first table cannot be nested.
			for (int i = tableList.getLength() - 1; i > 0; i--) {
				tableEle = (Element) tableList.item(i);
				Node parent = null;
				for (parent = tableEle.getParentNode(); parent != null; parent = parent.getParentNode()) {
					if (parent.getLocalName().equals("html"))
						break;
					else if (parent.getLocalName().equals("table")) {
						result = false;
						break;
					}
				}
				// Only the first nested table found (scanning from the end) is reported. tableEle
				// still holds it when the error is raised below.
				if (!result)
					break;
			}
		}
		if (!result) {
			reportError("5.2.5.7", "No nested TABLE tags.", MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"), new Object[] { tableEle }, 1);
		}
		return result;
	}


	/**
	 * EM_5.2.5.8
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_8(Document doc) {
		NodeList nl;
		boolean result = true;
		nl = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (nl != null) {
			int l = nl.getLength();
			for (int i = 0; i < l; i++) {
				Node aTag = nl.item(i);
				// Only the presence of href matters here. Its value is checked in 5.2.5.10.
				boolean hasHref = aTag.getAttributes().getNamedItem("href") != null;
				if (!hasHref)
					for (Node n = aTag.getParentNode(); n != null; n = n.getParentNode()) {
						if (n.getLocalName().equals("html"))
							break;
						String ln = n.getLocalName();
						// An ancestor other than div or body ends the walk with one error, so each
						// <a> gets at most one report, naming the first offending ancestor.
						if (!("div".equals(ln) || "body".equals(ln))) {
							// an <a> without href may only be inside <html>, <body> and <div>
							result = false;
							String tagName2 = n.getNodeName();
							reportError("5.2.5.8", "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.",
									MessageCreator.createMessage("edgarManual.err5_2_5_8",
											new Object[] { tagName2 }),
									new Object[] { n }, 2);
							break;
						}
					}
			}
		}
		return result;
	}

	
	/**
	 * EM 5.2.5.11
	 * In Inline XBRL1.1, tuple and fraction elements are not supported.
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_11(Document doc){
		boolean result = true;
		//tuple 
		NodeList tupleList= doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if(tupleList != null && tupleList.getLength() > 0){
			result = false;
			// The whole node list is passed as the error location for all tuples at once.
			reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"), new Object[] { tupleList }, 1);
		}
		//fraction
		NodeList fractionList= doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if(fractionList != null && fractionList.getLength() > 0){
			result = false;
			reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"), new Object[] { fractionList }, 1);
		}
		
		return result;
	}

	
	/**
	 * 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
	 *  Checks every element of the document for these sections.
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document doc) {
		return traversalForCheckEM_5_2_5_5__6__9__11__13(doc.getChildNodes());
	}


	/**
	 * Recursive pre-order walk whose depth equals the element depth. Failures are accumulated
	 * rather than returned early, so every violation in the tree is reported.
	 */
	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(NodeList nl) {
		if (nl == null)
			return true;
		boolean result = true;
		boolean r;
		int u = nl.getLength();
		for (int j = 0; j < u; j++) {
			Node n = nl.item(j);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String ln = n.getLocalName();
			// EM 5.2.5.5
			if (getValidationOption().isTargetSection("5.2.5.5")) {
				if (ln.equals("dd") || ln.equals("cite")) {
					result = false;
					reportError("5.2.5.5", "The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_5",
									(new Object[] { ln })),
							new Object[] { n }, 1);
				}
			}

			//EM 5.2.5.6 
			if (getValidationOption().isTargetSection("5.2.5.6")) {
				if (tagsDisallowed.contains(ln)) {
					result = false;
					reportError("5.2.5.6", "HTML tags that are not allowed in Inline XBRL Documents.",
							MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed",
									new Object[] { ln }), new Object[] { n }, 1);
				}
			}

			NamedNodeMap nnm = n.getAttributes();
			if (nnm != null) {

				//EM 5.2.5.11
				if(getValidationOption().isTargetSection("5.2.5.11")){
					// getNamedItem matches the qualified name, so only the literal attribute name
					// "xml:base" is found.
					Node attr = nnm.getNamedItem("xml:base");
					if(attr != null){
						String tn = n.getNodeName();
						String an = attr.getNodeValue();
						reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.",
								MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed",
										new Object[] { tn, an }),
								new Object[] { n }, 1);
						result = false;
					}
					attr = nnm.getNamedItem("target");
					String namespaceUri = null;
					namespaceUri = n.getNamespaceURI();
					// target is flagged only on elements in the Inline XBRL namespace. xml:base
					// above is flagged on any element.
					if(attr != null  && namespaceUri != null && namespaceUri.equals("http://www.xbrl.org/2013/inlineXBRL")){
						String tn = n.getNodeName();
						String an = attr.getNodeValue();
						reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.",
								MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed",
										new Object[] { tn, an }),
								new Object[] { n }, 1);
						result = false;
					}
				}
					
				// EM 5.2.5.9
				// attributes "rel" and "rev" are allowed only on <a>
				if (getValidationOption().isTargetSection("5.2.5.9")) {
					Node attr = nnm.getNamedItem("rel");
					String name = n.getLocalName();
					if (attr != null && !name.equals("a")) {
						result = false;
						reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_9",
										new Object[] { "rel", n.getNodeName() }),
								new Object[] { n }, 1);
					}
					attr = nnm.getNamedItem("rev");
					if (attr != null && !name.equals("a")) {
						result = false;
						reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_9",
										new Object[] { "rev", n.getNodeName() }),
								new Object[] { n }, 1);
					}
				}
			}
			//EM 5.2.5.13
			// attribute "xsi:schemaLocation" is not allowed
			Element ele = (Element) n;
			if (getValidationOption().isTargetSection("5.2.5.13")) {
				// Matched by namespace, so xsi:schemaLocation is caught under any prefix bound to
				// the XSI namespace.
				if (ele.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
					result = false;
					reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
							MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"),
							new Object[] { ele }, 2);
				}
			}
			r = traversalForCheckEM_5_2_5_5__6__9__11__13(n.getChildNodes());
			if (!r)
				result = false;
		}
		return result;
	}


	/**
	 * EM_5.2.5.10
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_10(Source source, Document doc) {
		boolean result = true;
		boolean notAllowedImageFormat = false;
		NodeList imageList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		Element imageEle = null;
		String imageSrc = null;
		if (imageList != null) {
			int l = imageList.getLength();
			for (int i = 0; i < l; i++) {
				imageEle = (Element) imageList.item(i);

				// getAttribute returns "" when src is absent, which fails the extension test and
				// is reported. Lowercasing accepts "logo.JPG". Any "/" rejects the source, for
				// example "img/logo.jpg".
				imageSrc = imageEle.getAttribute("src").toLowerCase();
				if (imageSrc.contains("/")) {
					notAllowedImageFormat = true;
					// The scan stops at the first bad image, so at most one image error is
					// reported. imageEle and imageSrc identify it.
					break;
				} else {
					if (!(imageSrc.endsWith(".jpeg") || imageSrc.endsWith(".jpg") || imageSrc.endsWith(".gif"))) {
						notAllowedImageFormat = true;
						break;
					}
				}
			}
		}
		if (notAllowedImageFormat) {
			result = false;
			reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents",
					MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat",
							new Object[] { imageSrc }),
					new Object[] { imageEle }, 1);
		}
		
		//Anchor tag validation.
		NodeList nodes = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (nodes != null) {
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				Element anchor = (Element) nodes.item(i);

				String baseUri = "";
				// The base URI for resolving hrefs falls back to "." when the system id throws or
				// is null.
				try {
					baseUri = source.getSystemId();
				} catch (Exception e) {
					baseUri = ".";
				}
				if (baseUri == null) {
					baseUri = ".";
				}

				Attr[] invalidHrefs = EDGARManualHTMLUtils.getInvalidHrefAttr2(baseUri, anchor);
				if (invalidHrefs != null && invalidHrefs.length > 0) {
					result = false;
					for(Attr invalidHref : invalidHrefs) {
						reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents",
							MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute",
									new Object[] { invalidHref.getNodeValue() }),
							new Object[] { anchor }, 1);
						
					}
				}
			}
		}
		return result;
	}


	/**
	 * EM 5.2.5.14
	 * @param doc
	 * @param instance 
	 * @return
	 */
	private boolean checkEM_5_2_5_14(Document doc, Instance instance) {
		boolean result = true;
		
		Map deiElements = new HashMap(); //(id,Element)
		Map nonnilElements = new HashMap(); //(id,Element)
		Map nonNumericElements = new HashMap(); //(id,Element)
		
		Map eligibleHidden = new HashMap();

		// The prefix gets a colon appended, so for "dei" a name like "dei:EntityRegistrantName"
		// matches. This call also sets usDeiURI.
		String deiPrefix = getDeiPrefix(instance)+":";

		//check hidden elements
		NodeList nl = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if (nl != null) {
			int l = nl.getLength();
			for (int i = 0; i < l; i++) {
				Element hiddenEle = (Element) nl.item(i);
				String[] nodeNames ={"nonFraction","nonNumeric"};
				String nameAttr = null;
				String nilValue = null;
				String id = null;
				Element element = null;
				// Each nonFraction or nonNumeric inside ix:hidden lands in one bucket. DEI facts
				// are exempt. Nil facts and all other facts must be referenced. Facts eligible for
				// transformation are reported at once.
				for(String nodeName : nodeNames){
					NodeList elementList = hiddenEle.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", nodeName);
					int length = elementList.getLength();
					for(int j=0; j < length; j++){
						element = (Element)elementList.item(j);
						id = element.getAttributeNS(null, "id").trim();
						nameAttr = element.getAttributeNS(null, "name").trim();
						nilValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance","nil").trim();
						if(nameAttr.startsWith(deiPrefix)){
							if(id != null && id.length() > 0){
								deiElements.put(id, element);
							}
							// DEI facts skip the nil and transformation tests and are only used to
							// accept references to them.
							continue;
						}
						if("true".equals(nilValue)){
							if(id != null && id.length() > 0){
								nonnilElements.put(id, element);
							}else{
								// A fact without an id gets a key no style reference can produce.
								// It therefore stays in the map and is always reported as
								// unreferenced further down.
								nonnilElements.put("NoId"+element.toString(), element);
							}
						}else if(isEligibleForTransformation(element, instance)){
							if(id != null && id.length() > 0){
								eligibleHidden.put(id, element);
							}
							result = false;
							
							reportError("5.2.5.14", "Hidden element restriction.",
									MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform"),
									new Object[] { element }, 2);
						}
						else{
							if(id != null && id.length() > 0){
								nonNumericElements.put(id, element);
							}else{
								nonNumericElements.put("NoId"+element.toString(), element);
							}
						}
					}
				}
			}
		}
		
		NodeList reference = doc.getChildNodes();
		HashMap referenceElements = new HashMap();
		// Maps each fact id to the elements whose style attribute names it in -sec-ix-hidden.
		getSecIxHiddenReferenceElemets(reference, referenceElements);//fact id -> referencing elements
		
		String[] hiddenReferenceFacts = (String[]) referenceElements.keySet().toArray(new String[0]);
		List elementList = new ArrayList();
		int size = hiddenReferenceFacts.length;
		for(int i=0; i < size; i++){
			List factList = (List)referenceElements.get(hiddenReferenceFacts[i]);
			// More than one element pointing at the same hidden fact is an error on its own.
			// Processing then goes on, so the reference is still matched below.
			if(factList.size() > 1){
				result = false;
				reportError("5.2.5.14", "Hidden element restriction.",
						
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences"),
						new Object[] { factList }, 2);
			}
			// Removing an id from a map marks that fact as referenced. Whatever is left in
			// nonnilElements and nonNumericElements after this loop has no reference.
			if(deiElements.containsKey(hiddenReferenceFacts[i])){
				continue;
			}
			if(eligibleHidden.containsKey(hiddenReferenceFacts[i])){
				continue;
			}
			if(nonnilElements.containsKey(hiddenReferenceFacts[i])){
				nonnilElements.remove(hiddenReferenceFacts[i]);
				continue;
			}
			if(nonNumericElements.containsKey(hiddenReferenceFacts[i])){
				nonNumericElements.remove(hiddenReferenceFacts[i]);
				continue;
			}else{
				// The style names an id that is not a fact inside ix:hidden.
				result = false;
				if(factList.size() >= 1){
					reportError("5.2.5.14", "Hidden element restriction.",
							MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound"),
							new Object[] { factList }, 1);
				}
			}
		}
		
		//Error Elements setting
		if(nonnilElements.size() > 0){
			String[] keys = (String[]) nonnilElements.keySet().toArray(new String[0]);
			result = false;
			int len = keys.length;
			for(int i=0;i < len;i++)
			reportError("5.2.5.14", "Hidden element restriction.",
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced"),
					new Object[] { nonnilElements.get(keys[i]) }, 2);
		}
		if(nonNumericElements.size() > 0){
			String[] keys = (String[]) nonNumericElements.keySet().toArray(new String[0]);
			result = false;
			int len = keys.length;
			for(int i=0;i < len;i++)
			reportError("5.2.5.14", "Hidden element restriction.",
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced"),
					new Object[] { nonNumericElements.get(keys[i]) }, 2);
		}
		
		return result;
	}


	private String getDeiPrefix(Instance instance) {
		String prefix = "";
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int l = allSchemas.size();
		XMLSchema aSchema;
		String targetNS = null;
		// If several schemas pass isUsDeiURI, the last one in the list determines the prefix and
		// usDeiURI.
		for(int i = 0;i< l; i++){
			aSchema = (XMLSchema)allSchemas.get(i);
			targetNS = aSchema.getTargetNamespace();
			if(targetNS != null && isUsDeiURI(targetNS)){
				usDeiURI = targetNS;
				prefix = aSchema.getNamespacePrefix(targetNS);
			}
		}
		return prefix;
	}

	
	private void getSecIxHiddenReferenceElemets(NodeList refList, HashMap<String, List<Element>> targetElementMap) {


		if (refList == null) {
			return;
		}

		int length = refList.getLength();
		for(int i=0; i< length; i++){
			Node n = refList.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element)n;
				String style = element.getAttribute("style");
				if(style != null && style.length() > 0 && style.contains("-sec-ix-hidden")){
					// Parses CSS declarations. For example "display:none; -sec-ix-hidden: f1"
					// splits into " -sec-ix-hidden: f1", which becomes "f1" once the token and the
					// colon are removed.
					String[] styles = style.split(";");
					int ql = styles.length;
					for(int k=0; k < ql; k++){
						String q = styles[k].trim();
						if(q.contains("-sec-ix-hidden")){
							q = q.replace("-sec-ix-hidden", "").replace(":", "").trim();
							List refEle = targetElementMap.get(q);
							if(refEle == null) {
								refEle = new ArrayList();
								targetElementMap.put(q, refEle);
							}
							refEle.add(element);
						}
					}
				}

				// Recursion happens whether or not this element carried a reference, so references
				// nested at any depth are collected.
				NodeList children = n.getChildNodes();
				if (children != null) {
					getSecIxHiddenReferenceElemets(children, targetElementMap);
				}
			}
		}
	}


    /**
     * Determines whether the concept named by the element's "name" attribute is eligible for
     * transformation. Concepts whose item type is anyURI, base64Binary, hexBinary, NOTATION,
     * QName, time, token or language are not eligible.
     *
     * @param elm The element carrying the "name" attribute
     * @param inst The instance document for the element under test
     *
     * @return True if eligible, or if the concept cannot be resolved
     */
    private boolean isEligibleForTransformation(Element elm, Instance inst) {

        // Defaults to eligible, so a concept that cannot be resolved is treated as eligible.
        boolean isEligible = true;
        // getAttributeNS yields an empty string when the attribute is absent, which ends up in the
        // empty-name return below. With more than one colon, only the first two parts are used.
        String[] nsname = elm.getAttributeNS(null,"name").split(":");
        String ns = "";
        String name = "";
        // An unprefixed name keeps ns as "", so it is looked up in no namespace. An unknown prefix
        // also ends up as "".
        if (nsname.length > 1) {
            ns = getNamespaceByPrefix(inst,nsname[0].trim());
            name = nsname[1].trim();
        } else {
            name = nsname[0].trim();
        }
        // A missing or blank name counts as eligible rather than failing the lookup.
        if (name.length() == 0) return true;
        // get element decl
        ElementDecl decl = inst.getTaxonomySet().getElementDecl(ns,name);
        if (decl != null) {
            String dtype = decl.getTypeLocalName();
            // Compared by local type name only, so a type with one of these local names in any
            // namespace is also excluded.
            if ("anyURIItemType".equals(dtype) || "base64BinaryItemType".equals(dtype) ||
            	"hexBinaryItemType".equals(dtype) || "NOTATIONItemType".equals(dtype) ||
            	"QNameItemType".equals(dtype) || "timeItemType".equals(dtype) ||
            	"tokenItemType".equals(dtype) || "languageItemType".equals(dtype)) {
                isEligible = false;
            }
        }
        return isEligible;
    }



    /**
     * Gets namespace for given prefix.
     *
     * @param inst Instance whose schemas are searched
     * @param prefix Namespace prefix to look up
     * @return The matching target namespace, or an empty string if none matches
     */
    private String getNamespaceByPrefix(Instance inst, String prefix) {
        // Stays "" when no schema declares the prefix for its own target namespace.
        String ret = "";
        // Traverse all schemas referenced from the instance and
        // find namespace prefix that matches the specified one.
        XBRLDocumentList schemas = inst.getTaxonomySet().getAllSchemas();
        for (int i=0,n=schemas.size(); i<n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String ns = schema.getTargetNamespace();
            // The first matching schema in getAllSchemas order wins. If two schemas map the prefix
            // to different namespaces, the later one is never seen.
            if (ns != null && prefix.equals(schema.getNamespacePrefix(ns))) {
                ret = ns;
                break;
            }
        }
        return ret;
    }


    /**
     * @6.3.1 Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document
     * Types.
     *
     * @param doc Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_1(Instance doc) {

        // Notice only: attachment rules cannot be seen in the documents, so this is informational
        // and never fails.
        reportError(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }


    /**
     * @6.3.2 XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission
     * using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_2(Instance doc) {

        reportError(
        		"6.3.2",
        		"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
        		MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }


    /**
     * @6.3.3 XBRL document names must match {base}-{date}[_{suffix}].{extension}.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_3(Instance doc) {

    	// Every document is checked even after a failure. Each bad name gets its own error, and
    	// the result is false if any name failed.
    	boolean bRet = true;

        String base = null;
        String date = null;

    	// Group 1 is the base and must start with a letter. Group 2 is the date digits. Both the
    	// hyphen and the digits are optional. For example, "abc-20100331.xml" gives base "abc" and
    	// date "20100331", and "abc.xml" also matches with an empty date. Matching is case
    	// sensitive, so ".XML" or "_CAL.xml" fail.
    	String noSuffixPart = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
    	String instancePattern = noSuffixPart + "\\.xml";
    	String schemaPattern = noSuffixPart + "\\.xsd";
    	String calPattern = noSuffixPart + "_cal\\.xml";
    	String defPattern = noSuffixPart + "_def\\.xml";
    	String labPattern = noSuffixPart + "_lab\\.xml";
    	String prePattern = noSuffixPart + "_pre\\.xml";
    	String refPattern = noSuffixPart + "_ref\\.xml";

    	String instanceName = doc.getSystemId();
        // Only the last path segment of the system id is compared, so directories or URI prefixes
        // do not affect the check.
        instanceName = new File(instanceName).getName();
        boolean parsePart = false;
        // base and date are parsed from the instance name. If the instance name does not match,
        // they stay null.
        if (base == null || date == null) {
            Pattern p = Pattern.compile(instancePattern);
            Matcher m = p.matcher(instanceName);
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
            }
            parsePart = true;
        }

    	// Exact expected names are derived from the instance name. For example, "abc-20100331.xml"
    	// gives "abc-20100331_cal.xml" for the calculation linkbase, and "abc.xml" gives
    	// "abc-_cal.xml".
    	String base_date = base + "-" + date;
    	String instanceNameFormat = base_date + ".xml";
    	String schemaNameFormat = base_date + ".xsd";
    	String calNameFormat = base_date + "_cal.xml";
    	String defNameFormat = base_date + "_def.xml";
    	String labNameFormat = base_date + "_lab.xml";
    	String preNameFormat = base_date + "_pre.xml";
    	String refNameFormat = base_date + "_ref.xml";

        // The wildcard check tests each file against its own pattern only. It does not require the
        // same base or date as the instance, so "abc-20100331.xml" with "xyz_cal.xml" passes.
        // Because the base may contain underscores, an instance named "abc_cal.xml" also matches
        // instancePattern.
        if (parsePart) { // specify wildcard check
        	if (!instanceName.matches(instancePattern)) {
        		reportError(
        				"6.3.3",
        				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
        				MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
        						new String[] { URIUtils.getUnescapedSystemId(instanceName) }),
        						new XBRLDocument[] { doc }, 1);

        		bRet = false;
        	}
        } else { // specify complete pattern check
        	if (!instanceName.equals(instanceNameFormat)) {
        		reportError(
        				"6.3.3",
        				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
        				MessageCreator.createMessage("edgarManual.err6_3_3_ins",
        						new String[] { instanceNameFormat, URIUtils.getUnescapedSystemId(instanceName) }),
        						new XBRLDocument[] { doc }, 1);

        		bRet = false;
        	}
        }

    	// Extension schemas must end in ".xsd". Linkbases below must end in their role suffix, for
    	// example "_pre.xml" for presentation.
    	int n = extensionSchemaList.size();
    	for (int i = 0; i < n; i++) {
    		XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            String systemId = schema.getSystemId();
            String schemaName = new File(systemId).getName();

            if (parsePart) { // specify wildcard check
            	if (!schemaName.matches(schemaPattern)) {
            		reportError(
            				"6.3.3",
            				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
            				MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
            						new String[] { URIUtils.getUnescapedSystemId(schemaName) }),
            						new XBRLDocument[] { schema }, 1);

            		bRet = false;
            	}
            } else { // specify complete pattern check
            	if (!schemaName.equals(schemaNameFormat)) {
            		reportError(
            				"6.3.3",
            				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
            				MessageCreator.createMessage("edgarManual.err6_3_3_sch",
            						new String[] { schemaNameFormat, URIUtils.getUnescapedSystemId(schemaName) }),
            						new XBRLDocument[] { schema }, 1);

            		bRet = false;
            	}
            }
    	}

        // calculation linkbase
        n = extensionCalculationLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionCalculationLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String calName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!calName.matches(calPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
             						new String[] { URIUtils.getUnescapedSystemId(calName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!calName.equals(calNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_cal",
             						new String[] { calNameFormat, URIUtils.getUnescapedSystemId(calName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // presentation linkbase
         n = extensionPresentationLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionPresentationLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String preName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!preName.matches(prePattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
             						new String[] { URIUtils.getUnescapedSystemId(preName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!preName.equals(preNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_pre",
             						new String[] { preNameFormat, URIUtils.getUnescapedSystemId(preName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // definition linkbase
         n = extensionDefinitionLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionDefinitionLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String defName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!defName.matches(defPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
             						new String[] { URIUtils.getUnescapedSystemId(defName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!defName.equals(defNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_def",
             						new String[] { defNameFormat, URIUtils.getUnescapedSystemId(defName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // label linkbase
         n = extensionLabelLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionLabelLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String labName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!labName.matches(labPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
             						new String[] { URIUtils.getUnescapedSystemId(labName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!labName.equals(labNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_lab",
             						new String[] { labNameFormat, URIUtils.getUnescapedSystemId(labName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // reference linkbase
         n = extensionReferenceLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionReferenceLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String refName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!refName.matches(refPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
             						new String[] { URIUtils.getUnescapedSystemId(refName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!refName.equals(refNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_ref",
             						new String[] { refNameFormat, URIUtils.getUnescapedSystemId(refName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

    	return bRet;
    }


    /**
     * @6.3.4 An XBRL document must not contain HTML character name references.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_4(Instance doc) {
        reportError(
        		"6.3.4",

                "An XBRL document must not contain HTML character name references.",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);

        return true;
    }


    /**
     * @6.3.5 The ampersand character must begin a valid XML predefined entity or numeric character
     * reference.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_5(Instance doc) {

        reportError(
                "6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);

        return true;
    }


    /**
     * @6.3.6 The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the
     * schemaLocation attribute must be relative and contain no forward slashes, or a recognized external
     * location of a standard taxonomy schema file, or a "#" followed by a shorthand xpointer.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_6(Instance doc) {

    	boolean bRet = true;

        // The instance comes first, then every extension document. The same set is used by
        // checkEM_6_3_11.
        List domList = new ArrayList();
        domList.add(doc);
        domList.addAll(this.extensionSchemaList);
        domList.addAll(this.extensionPresentationLinkbaseList);
        domList.addAll(this.extensionCalculationLinkbaseList);
        domList.addAll(this.extensionDefinitionLinkbaseList);
        domList.addAll(this.extensionLabelLinkbaseList);
        domList.addAll(this.extensionReferenceLinkbaseList);

        try {
			// Every offending reference is reported, one error each, with its document, element,
			// attribute and value.
			EDGARManualDOMValidator.InvalidLocationReference[] refList = domValidator.getInvalidLocationReference(domList);

			// The rule fails exactly when at least one invalid reference is found.
			bRet = (refList.length == 0)? true:false;
        	for (EDGARManualDOMValidator.InvalidLocationReference ref:refList) {
                reportError(
                		"6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        MessageCreator.createMessage(
            					"edgarManual.err6_3_6",
            					new String[] {
            						URIUtils.getUnescapedSystemId(ref.getDocument().getSystemId()),
            						ref.getElementName(),
            						ref.getAttributeName(),
            						ref.getValue()
            					}),
                        new Object[]{ref.getDocument()},
                        1);
        	}
		} catch (IOException e) {
            // A read or parse failure is reported with the exception text and no document
            // attached, and makes the rule fail.
            reportError(
            		"6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    e.getMessage(),
                    null,
                    1);

        	bRet = false;
		} catch (SAXException e) {
            reportError(
            		"6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    e.getMessage(),
                    null,
                    1);

        	bRet = false;
		}

        return bRet;
    }


    /**
     * @6.3.7 XBRL document names are case sensitive.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_7(Instance doc) {
        reportError(
        		"6.3.7",
                "XBRL document names are case sensitive. ",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);

        return true;
    }


    /**
     * @6.3.8 A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_8(Instance doc) {

    	reportError(
        		"6.3.8",
        		"A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
        		MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
        		null, 3);
    	return true;
    }


    /**
     * @6.3.9 Filers must use one of the taxonomies as specified on the SEC website as their standard
     * taxonomy.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_9(Instance doc) {

        // Starts false, so a DTS with no qualifying standard schema fails.
        boolean bRet = false;

        // Without the ERXL list, the standard taxonomy cannot be identified, so the rule passes
        // without any check.
        if (erxl == null) {
            return true;
        }
        XBRLDocumentList docs = doc.getTaxonomySet().getAllSchemas();
        int n = docs.size();
        for (int i=0; i<n; i++) {
            XMLSchema schema = (XMLSchema)docs.get(i);
            // Passes as soon as any schema in the DTS is listed in ERXL and is not in the "BASE"
            // family. Schemas only in "BASE" do not satisfy the rule on their own.
            if (erxl.containsSystemId(schema.getSystemId())) {
                if (!erxl.isSystemIdInFamily(schema.getSystemId(),"BASE")) {
                    bRet = true;
                    break;
                }
            }
        }
        // Only one error is raised for the whole DTS, with no document attached.
        if (!bRet) {
            reportError(
            		"6.3.9",
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.err6_3_9"),
                    null, 1);
        }
        return bRet;
    }


    /**
     *  @6.3.10 A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or
     * EX-99.SDR K.SCH.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_10(Instance doc) {

        // An empty extension schema list fails. Any count of one or more passes.
        if (this.extensionSchemaList.size() < 1) {
            reportError(
            		"6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                    MessageCreator.createMessage("edgarManual.err6_3_10", null),
                    null, 1);
            return false;
        }
        return true;
    }


    /**
     * @6.3.11 Attribute xml:base must not appear in any Interactive Data document.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_11(Instance doc){

    	boolean bRet = true;

        List domList = new ArrayList();
        domList.add(doc);
        domList.addAll(this.extensionSchemaList);
        domList.addAll(this.extensionPresentationLinkbaseList);
        domList.addAll(this.extensionCalculationLinkbaseList);
        domList.addAll(this.extensionDefinitionLinkbaseList);
        domList.addAll(this.extensionLabelLinkbaseList);
        domList.addAll(this.extensionReferenceLinkbaseList);

        // All documents are scanned, so each one containing xml:base gets its own error.
        for (int i = 0, n = domList.size(); i < n; i++){

        	XBRLDocument targetDoc = (XBRLDocument) domList.get(i);

        	if (domValidator.containsXMLBase(targetDoc)){
        		bRet = false;
                reportError(
                		"6.3.11",
                        "Attribute xml:base must not appear in any Interactive Data document.",
                        MessageCreator.createMessage(
                        		"edgarManual.err6_3_11",
                        		new String[] { URIUtils.getUnescapedSystemId(targetDoc.getSystemId()) }),
                        new Object[]{targetDoc}, 1);
        	}
        }

        return bRet;
    }


    /**
     * @6.4.1 Reserved
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_1(Instance doc) {
        reportError(
        		"6.4.1",
        		"Reserved.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }


    /**
     * @6.4.2 EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax
     * error.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_2(Instance doc) {

        reportError(
                "6.4.2",
                "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }


    /**
     * @6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_3(Instance doc) {

        reportError(
        		"6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);

        return true;
    }


    /**
     * @6.4.4 EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_4(Instance doc) {

        reportError(
        		"6.4.4",
        		"EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }


    /**
     * @6.5.1 The scheme attribute of the xbrli:identifier element must be
     * http://www.sec.gov/CIK.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_5_1(Instance doc) {

        // Compared as an exact, case-sensitive string. Any other spelling, including a trailing
        // slash, is reported.
        String secCikScheme = "http://www.sec.gov/CIK";

        boolean ret = true;

        ContextList contexts = doc.getContexts();
        for (int i=0, n=contexts.size(); i<n; i++) {
            Context cxt = contexts.get(i);
            Identifier id = cxt.getEntity().getIdentifier();
            String scheme = id.getScheme();
            // A missing scheme also fails here. Every context is checked, and each failing one is
            // reported.
            if (!secCikScheme.equals(scheme)) {
            	ret = false;
                reportError(
                		"6.5.1",
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                        MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {
                                secCikScheme, cxt.getId(), StringUtils.getNonNullString(scheme) }),
                        new Context[] {  cxt }, 1);
            }
        }
        return ret;
    }


    /**
     * @6.5.2 An xbrli:identifier element must have the CIK of the registrant as its content except in attachment
     * EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_5_2(Instance doc) {

        // When a CIK is given in the options, it takes precedence over the document-type rules
        // below.
        String cik = option.getCIKCode();
        // Used with matches(), so the whole value must be exactly ten digits. Leading zeros are
        // needed: "0000123456" passes, "123456" does not.
        String pattern = "\\d{10}";
        boolean ret = true;

        String doctype = getDocumentType(doc, requiredContext);
        // True only for an "SDR L" document type. A null document type counts as not SDR L.
        boolean checkCIK = (doctype != null && doctype.equals("SDR L")) ? true : false;

        ContextList contexts = doc.getContexts();
        for (int i=0, n=contexts.size(); i<n; i++) {
            Context cxt = contexts.get(i);
            String val = cxt.getEntity().getIdentifier().getValue();
            // Exact string comparison, so "123456" does not equal a configured "0000123456".
            if (cik != null) {
                if (!cik.equals(val)) {
                	ret = false;
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] {
                                    cik, cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            } else if (!checkCIK){
                // A null identifier value is reported in this branch.
                if (val == null || !val.matches(pattern)) {
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {
                                     cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            } else {
                // For SDR L, only the literal ten-zero value is accepted, and a null value is not
                // reported.
                if (val != null && !val.equals("0000000000")) {
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {
                                    cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            }
        }

        return ret;
    }


	/**
	 * 6.5.3 content of xbrli:identifier All xbrli:identifier elements in an
	 * instance must have identical content.
	 */
	private boolean checkEM_6_5_3(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		ArrayList<String> errIdentifiers = new ArrayList<String>();

		if (contextList.size() > 0) {
			String identifier0 = contextList.get(0).getEntity().getIdentifier().getValue();
			// A missing first identifier is compared as "", so the equals call cannot fail. Later
			// null identifiers then count as different.
			if (identifier0 == null) {
				identifier0 = "";
			}
			// The first context's identifier always heads the list as the reference; only
			// mismatching ones follow. Identifiers A, A, B, C give "Identifier[3]{'A', 'B', 'C'}".
			errIdentifiers.add(identifier0);
			for (int i = 1, size = contextList.size(); i < size; i++) {
				String identifier = contextList.get(i).getEntity().getIdentifier().getValue();
				if (!identifier0.equals(identifier)) {
					isNoError = false;
					errIdentifiers.add(identifier);
				}
			}
		}

		if (!isNoError) {
			int len = errIdentifiers.size();
			String errDetail = "Detail: Identifier[" + len + "]{";
			errDetail += "'" + errIdentifiers.get(0) + "'";
			for (int i = 1; i < len; i++) {
				errDetail += ", '" + errIdentifiers.get(i) + "'";
			}
			errDetail += "}.";

			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.",
					MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { errDetail }), null, 1);
		}
		return isNoError;
	}


	/**
	 * 6.5.4 xbrli:scenario The xbrli:scenario element must not appear in any
	 * xbrli:context.
	 */
	private boolean checkEM_6_5_4(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context target = contextList.get(i);
			if (target.getScenario() != null) {
				isNoError = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
						MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { target.getId() }),
						new Context[] { target }, 1);
			}
		}
		return isNoError;
	}


	/**
	 * 6.5.5 segments must not hold typed members or other non-dimensional content
	 */
	private boolean checkEM_6_5_5(Instance instance) {
		// check the validation call needed
		if (dimInstance == null) {
			return true;
		}

		boolean isNoError = true;

		DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
		for (int i = 0, contextLen = dimContexts.size(); i < contextLen; i++) {
			DimensionalContext dimContext = dimContexts.get(i);
			ContextSubElementList segElements = dimContext.getSegmentElements();
			for (int j = 0, segLen = segElements.size(); j < segLen; j++) {
				ContextSubElement segElement = segElements.get(j);
				if (segElement.getType() == ContextSubElementType.TYPED_MEMBER
						|| segElement.getType() == ContextSubElementType.OTHER) {
					Context context = dimContext.getContext();
					reportError("6.5.5", "Reserved",
							MessageCreator.createMessage("edgarManual.err6_5_5",
									new String[] { (context != null) ? context.getId() : "null" }),
							new Context[] { context }, 1);
					isNoError = false;
					// Each context is reported at most once, however many bad segment elements it
					// has.
					break;
				}
			}
		}
		return isNoError;
	}


	/**
	 * 6.5.6 is done by the dimension validation; only an info message is reported.
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_6(Instance instance) {
		// The last argument 3 marks this as an info message; the checks that report rule
		// violations pass 1.
		reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null,
				3);
		return true;
	}


	/**
	 * find same contexts
	 */
	private boolean checkEM_6_5_7(Instance instance) {
		// This holds every context already checked or already placed in a duplicate group, so each
		// group is reported only once, under its first member.
		HashSet<Context> checkTargetChecked = new HashSet<Context>();
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		List<Context> sameContexts = new ArrayList<Context>();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context contextA = contextList.get(i);
			if (!checkTargetChecked.contains(contextA)) {
				checkTargetChecked.add(contextA);
				sameContexts.clear();
				if (dimInstance == null) {
					if (instanceUtil.isOtherSEqualContexts(contextA)) {
						sameContexts.addAll(instanceUtil.getSEqualContexts(contextA));
					}
				} else {
					DimensionalContext dimContextA = dimInstance.getDimensionalContext(contextA);
					// Only later contexts are compared; earlier ones were already checked against
					// this one.
					for (int j = i + 1; j < size; j++) {
						Context contextB = contextList.get(j);
						if (!checkTargetChecked.contains(contextB)) {
							if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContextA,
									dimInstance.getDimensionalContext(contextB), null)) {
								sameContexts.add(contextB);
							}
						}
					}
				}
				if (sameContexts.size() > 0) {
					String duplicate = "Duplicated context IDs : '" + contextA.getId() + "'";
					for (int j = 0, len = sameContexts.size(); j < len; j++) {
						Context context = sameContexts.get(j);
						// The list from instanceUtil may hold contextA itself, so it is skipped
						// when marking and naming the others.
						if (contextA != context) {
							checkTargetChecked.add(context);
							duplicate = duplicate + ", '" + context.getId() + '\'';
						}
					}

					sameContexts.add(contextA);
					Context[] contexts = new Context[sameContexts.size()];
					sameContexts.toArray(contexts);

					isNoError = false;
					reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
							MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { duplicate }), contexts,
							1);
				}
			}
		}
		return isNoError;
	}


	/**
	 * 6.5.8 use all context
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_8(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context contextA = contextList.get(i);
			if (instanceUtil.isUnsedContext(contextA)) {
				// Every xbrli:context element must appear in at least one
				// contextRef attribute in the same instance.
				isNoError = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { contextA.getId() }),
						new Context[] { contextA }, 1);
			}
		}
		return isNoError;
	}


	/**
	 * 6.5.9 end date of a duration equal to the start date of another duration
	 *
	 * 6.5.10 instant date equal to the start date of a duration
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean start_end_checkFlg,
			boolean instant_checkFlg) {
		String documentType = getDocumentType(instance, requiredContext);
		if(documentType != null){
			// matches() must match the whole string, so only these exact document types keep 6.5.9
			// and 6.5.10. When no document type is found, the flags stay as passed.
			if (!documentType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
				start_end_checkFlg = false;
				instant_checkFlg = false;
			}
		}
		if (!start_end_checkFlg && !instant_checkFlg) {
			return true;
		}
		ArrayList<String> startDateList = new ArrayList<String>();
		ArrayList<String> endDateList = new ArrayList<String>();
		ArrayList<String> instantList = new ArrayList<String>();
		Hashtable<String, List<Context>> contexStartTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> contexEndTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();

		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		/** durations whose start date equals their end date */
		Set<Context> samePeriodInstantSet = new HashSet<Context>();

		// constructing date list and date list for contexts
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context context = contextList.get(i);
			Period period = context.getPeriod();
			// Type 1 is cast to Instant and type 3 to Duration. Any other period type takes no
			// part in these checks.
			switch (period.getPeriodType()) {
			case Period.PERIOD_TYPE_INSTANT: {
				String date = ((Instant) period).getDate();

				// The time part is cut off so dates are compared by calendar day.
				// "2010-12-31T12:00:00" becomes "2010-12-31" in both the lists and the tables.
				if (!noTimeForPeriodDate(date)) {
					date = date.substring(0, 10);
				}

				updateList(date, context, instantList, instantTable);

				break;
			}
			case Period.PERIOD_TYPE_DURATION: {
				Duration duration = (Duration) period;

				String start = duration.getStartDate();
				if (!noTimeForPeriodDate(start)) {
					start = start.substring(0, 10);
				}

				updateList(start, context, startDateList, contexStartTable);
				String end = duration.getEndDate();
				if (!noTimeForPeriodDate(end)) {
					end = end.substring(0, 10);
				}

				updateList(end, context, endDateList, contexEndTable);

				// Durations that start and end on the same day are dropped from the 6.5.9 report
				// below.
				if (start.equals(end)) {
					samePeriodInstantSet.add(context);
				}

				break;
			}
			default:
				break;
			}
		}

		// checking
		if (start_end_checkFlg) {
			for (int i = 0, len = endDateList.size(); i < len; i++) {
				String endDate = endDateList.get(i);
				if (!startDateList.contains(endDate)) {
					continue;
				}
				// error
				isNoError = false;
				String detail = "Conflict date :'" + endDate + "', Context IDs : ";
				List<Context> sameEndContexts = contexEndTable.get(endDate);
				List<Context> sameStartContexts = new ArrayList<Context>(sameEndContexts);
				// The lookup is never null, because the check above found this date in
				// startDateList, and updateList fills the list and the table together.
				sameStartContexts.addAll(contexStartTable.get(endDate));
				Iterator<Context> itr = sameStartContexts.iterator();
				while (itr.hasNext()) {
					Context context = itr.next();
					// skip durations that start and end on the same date
					if (samePeriodInstantSet.contains(context)) {
						itr.remove();
						continue;
					}
					detail = detail + " '" + context.getId() + "'";
				}

				// An error is reported only if a context remains after the same-day durations are
				// removed.
				if (!sameStartContexts.isEmpty()) {
					Context[] contexts = sameStartContexts.toArray(new Context[sameStartContexts.size()]);
					reportError("6.5.9",
							"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { detail }),
							contexts, 1);
				}
			}
		}

		if (instant_checkFlg) {
			for (int i = 0, len = instantList.size(); i < len; i++) {
				String instant = instantList.get(i);
				if (startDateList.contains(instant)) {
					isNoError = false;
					String message = "Conflict date : '" + instant + "', Context IDs :";
					List<Context> sameInstantContexts = instantTable.get(instant);
					List<Context> sameStartContexts = new ArrayList<Context>(sameInstantContexts);
					// Never null, because startDateList contains this instant.
					sameStartContexts.addAll(contexStartTable.get(instant));
					for (int j = 0, jlen = sameStartContexts.size(); j < jlen; j++) {
						Context context = sameStartContexts.get(j);
						message += " '" + context.getId() + "'";
					}
					Context[] contexts = sameStartContexts.toArray(new Context[sameStartContexts.size()]);
					reportError("6.5.10", "Reserved.", MessageCreator
							.createMessage("edgarManual.err6_5_10", new String[] { message }), contexts, 1);
				}
			}
		}

		return isNoError;
	}


	private boolean checkEM_6_5_9(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		List<DurationInfo> durations = new ArrayList<DurationInfo>();

		// collect the duration contexts longer than 24 hours
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context context = contextList.get(i);
			Period period = context.getPeriod();
			// Contexts without a period, non-duration periods, and durations missing either date
			// are left out.
			if (period == null) {
				continue;
			}
			if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
				continue;
			}
			Duration duration = (Duration) period;
			if (duration.getStartDate() != null && duration.getEndDate() != null) {
				DurationInfo info = new DurationInfo(context);
				if (info.isIntevalOver24h()) {
					durations.add(info);
				}
			}
		}
		// compare every pair of collected durations
		for (int i = 0, len = durations.size(); i < len; i++) {
			DurationInfo dinfoA = durations.get(i);
			// j starts at 0, so every ordered pair is tested and each duration takes both roles in
			// isOverlapBy24hOrLess. A pair that matches both ways is reported twice.
			for (int j = 0; j < len; j++) {
				if (j == i) {
					continue;
				}
				DurationInfo dinfoB = durations.get(j);
				if (dinfoB.isOverlapBy24hOrLess(dinfoA)) {
					isNoError = false;
					Context[] contexts = new Context[] { dinfoB.context, dinfoA.context };
					String id1 = dinfoB.context.getId();
					String id2 = dinfoA.context.getId();
					// The document type is looked up again for each reported pair and goes into
					// the message.
					String documentType = getDocumentType(instance, requiredContext);
					reportError("6.5.9",
							"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9",
									new String[] { id1, id2, documentType }),
							contexts, 1);
				}
			}
		}
		return isNoError;
	}


	/**
	 * item の不正文字を SEC EDGAR Filer Manual のルールに従い、置換します。
	 */
	private Instance convertInstanceValue(Instance instance) {
		InstanceElementList children = instance.getChildren();
		DocumentBuilder builder = null;
		// One builder is reused for every item.
		builder = XMLUtils.createDocumentBuilder();
		for (int i = 0, size = children.size(); i < size; i++) {
			InstanceElement chile = children.get(i);
			// Only elements of type 3 are treated as NonNumericItem and rewritten. The items are
			// changed in place and the same instance is returned.
			if (chile.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				NonNumericItem item = (NonNumericItem) chile;
				item.setSpecifiedValue(convertValue(builder, item.getSpecifiedValue()));
			}
		}
		return instance;
	}


	private String convertValue(DocumentBuilder builder, String value) {
		// The value is wrapped in one root element so that text, or several sibling elements, can
		// be parsed as a single document.
		String value_tag = "<root>" + value + "</root>";
		StringReader reader = new StringReader(value_tag);
		InputSource source = new InputSource(reader);
		Document doc = null;
		Document out_doc = null;

		try {
			doc = builder.parse(source);
			out_doc = builder.newDocument();
			GenerateSEC.exec(doc, out_doc);
		} catch (SAXException e) {
			e.printStackTrace();
			// do nothing
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			// do nothing
			return value;
		}
		Transformer transformer = null;
		TransformerFactory factory = TransformerFactory.newInstance();

		try {
			transformer = factory.newTransformer();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(out_doc), new StreamResult(os));
			value_tag = os.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// do nothing
		}

		// The start index skips any XML declaration the transformer writes before the root
		// element, and 7 is the length of "</root>". For "<root>a&amp;b</root>" the result is
		// "a&amp;b". If the transform failed, value_tag still holds the wrapped input, so the
		// original value comes back.
		return value_tag.substring(value_tag.indexOf("<root>") + 6, value_tag.length() - 7);
	}


	@SuppressWarnings("unused")
	private Document getDocument(Source s) throws SAXException, IOException {
		String systemId = s.getSystemId();
		Document doc = null;
		DocumentBuilder builder = XMLUtils.createDocumentBuilder();

		if (s instanceof StreamSource) {
			StreamSource ss = (StreamSource) s;
			InputSource is = new InputSource();
			is.setByteStream(ss.getInputStream());
			is.setCharacterStream(ss.getReader());
			is.setPublicId(ss.getPublicId());
			is.setSystemId(systemId);
			// When the stream source has no stream, no reader and no encoding, and its system id
			// is an http URL, the document is read from that URL.
			if (is.getByteStream() == null && is.getCharacterStream() == null && is.getEncoding() == null
					&& Utils.isHttpFile(systemId)) {
				URL url = new URL(systemId);
				is.setByteStream(new BufferedInputStream(url.openStream()));
			}

			return builder.parse(is);
		} else if (s instanceof DOMSource) {
			Node node = ((DOMSource) s).getNode();
			// A DOMSource holding a Document is returned as it is. Otherwise it is parsed from its
			// system id, if there is one.
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				doc = (Document) node;
			} else {
				if (s.getSystemId() != null && s.getSystemId().length() != 0) {
					doc = builder.parse(s.getSystemId());
				}
			}
		} else if (s instanceof SAXSource) {
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				doc = builder.newDocument();
				DOMResult result = new DOMResult(doc, systemId);
				transformer.transform(s, result);
			} catch (TransformerException ex) {
				// The wrapped IOException or SAXException is rethrown directly, so callers see the
				// same exceptions as in the other branches.
				if (ex.getException() instanceof IOException) {
					throw (IOException) ex.getException();
				}
				if (ex.getException() instanceof SAXException) {
					throw (SAXException) ex.getException();
				}
				throw new SAXException(ex);
			}
		}
		// null when the source type is not handled, or when a DOMSource has neither a document
		// node nor a system id.
		return doc;
	}


	/**
	 * Removes the file name "(test_default_target_attr.xml)" from the detail message.
	 *
	 * @param detail
	 * @return the detail message without the file name
	 */
	private String formatDetailMessage(String detail) {
		String targetString = "(test_default_target_attr.xml)";
		if (detail.contains(targetString)) {
			detail = detail.replace(targetString, "");
			return detail;
		} else {
			return detail;
		}
	}


	/* private methods */

	/**
	 * Returns 0 dates are the same 1 d1 is later d2 -1 d1 is earlier than d2
	 */
	private int compareDate(Date d1, Date d2) {
		Calendar c1 = new GregorianCalendar();
		Calendar c2 = new GregorianCalendar();
		c1.setTime(d1);
		c2.setTime(d2);
		// Both calendars are built the same way, so this reduces to comparing the two instants.
		// The result is -1, 0 or 1.
		if (c1.equals(c2)) {
			return 0;
		} else if (c1.before(c2)) {
			return -1;
		} else {
			return 1;
		}
	}


	private Date getDurationStartDateTime(Duration duration) {
		Date res = getDate(duration.getStartDate(), true);
		if (res != null) {
			return res;
		}
		// This is used only when the start string is not a parsable yyyy-MM-dd or
		// yyyy-MM-dd'T'HH:mm:ss value.
		return duration.getStartDateAsDateObject();
	}


	private Date getDurationEndDateTime(Duration duration) {
		Date res = getDate(duration.getEndDate(), false);
		if (res != null) {
			return res;
		}
		return duration.getEndDateAsDateObject();
	}


	private Date getDate(String date, boolean start) {
		Calendar calendar = new GregorianCalendar();
		Date d = null;

		if (date != null) {
			date = date.trim();
		}

		if (noTimeForPeriodDate(date)) {

			try {
				// The two formats are instance fields shared by every call, and SimpleDateFormat
				// keeps parsing state, so each parse holds the format's lock.
				synchronized (dateFormat659_date) {
					// Non-lenient parsing rejects out-of-range fields such as 2010-02-30. It
					// returns null, so the callers fall back to the Duration's own date object.
					dateFormat659_date.setLenient(false);
					d = dateFormat659_date.parse(date);
				}
			} catch (ParseException ex) {
				return null;
			}
			if (!start) {
				// add 1 day for end
				calendar.setTime(d);
				// A date-only end date stands for the end of that whole day, so it is moved to
				// midnight of the next day. An end of 2010-12-31 becomes 2011-01-01T00:00:00.
				// Start dates stay at midnight of their own day.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				d = calendar.getTime();
			}
		} else {
			try {
				synchronized (dateFormat659_datetime) {
					String tmp = date.trim();

					dateFormat659_datetime.setLenient(false);
					d = dateFormat659_datetime.parse(tmp);
				}
			} catch (ParseException ex) {
				return null;
			}
		}
		return d;
	}


	/**
	 * returns date added 1D
	 */
	private Date getDatePlusP1D(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.add rolls over month and year ends: 2010-12-31 becomes 2011-01-01.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}


	private void dump(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		dump(c);
	}


	private void dump(Calendar c) {
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + min + ":" + sec);
	}


	/**
	 * @param date the instant date, or the start or end date of a duration
	 * @param context the context holding the date
	 * @param periodList the distinct dates seen so far
	 * @param contextGroupTable the contexts grouped by date
	 */
	private void updateList(String date, Context context, ArrayList<String> periodList,
			Hashtable<String, List<Context>> contextGroupTable) {
		// periodListにadd
		if (!periodList.contains(date)) {
			// periodList keeps first-seen order with no repeats, while the table keeps every
			// context under its date.
			periodList.add(date);
		}

		// group the context under its date
		List<Context> contextList = contextGroupTable.get(date);
		if (contextList == null) {
			contextList = new ArrayList<Context>();
			contextGroupTable.put(date, contextList);
		}
		contextList.add(context);
	}


	/**
	 * Returns true when the date has no time part (yyyy-MM-dd).
	 *
	 * @param date
	 * @return
	 */
	private boolean noTimeForPeriodDate(String date) {
		// Only the length is checked, so any 10-character string counts as date-only, whatever its
		// form. The date must not be null.
		if (date.length() == 10) {
			return true;
		}
		return false;
	}


	/**
	 * 6.5.11 duplicate units: xbrli:xbrl must not have duplicate child xbrli:unit elements.
	 */
	private boolean checkEM_6_5_11(Instance instance) {
		HashSet<Unit> checkTargetChecked = new HashSet<Unit>();
		boolean isNoError = true;
		UnitList unitList = instance.getUnits();
		for (int i = 0, size = unitList.size(); i < size; i++) {
			Unit unit1 = unitList.get(i);
			if (!checkTargetChecked.contains(unit1)) {
				checkTargetChecked.add(unit1);
				// 相同unit
				if (instanceUtil.isOtherSEqualUnits(unit1)) {
					String duplicate = "Duplicated unit IDs : '" + unit1.getId() + "'";

					List<Unit> sameUnits = instanceUtil.getSequalUnits(unit1);
					for (int j = 0, len = sameUnits.size(); j < len; j++) {
						Unit sameUnit = sameUnits.get(j);
						// Units grouped here are marked as checked so their group is not reported
						// again from another member.
						if (unit1 != sameUnit) {
							checkTargetChecked.add(sameUnit);
							duplicate = duplicate + ", '" + sameUnit.getId() + '\'';
						}
					}
					Unit[] units = new Unit[sameUnits.size()];
					sameUnits.toArray(units);

					isNoError = false;
					reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
							MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { duplicate }),
							units, 1);
				}
			}
		}
		return isNoError;
	}

	
	/**
	 * 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;

		/***** all facts ********/

		Set newtuples = new HashSet();

		XBRLResultSet rs;
		StringBuffer sb;

		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, "); // 0
		sb.append("elementname, "); // 1
		sb.append("tuple, "); // 2
		sb.append("language, "); // 3
		sb.append("contextid, "); // 4
		sb.append("unitid ");// 5
		sb.append("from fact ");
		// EXCEPT ALL minus the DISTINCT set leaves one row for each extra occurrence of a key. A
		// key held by three facts gives two rows, and keys held by one fact give none.
		sb.append("except all ");
		sb.append("select distinct ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("language, ");// 3
		sb.append("contextid, ");// 4
		sb.append("unitid ");// 5		
		sb.append("from fact");

		rs = executeQuery(sb.toString());

		if (rs != null) {

			while (rs.next()) {

				sb = new StringBuffer();
				sb.append("select value from fact");

				XBRLResultSet result2 = executeQueryWithWhere(sb.toString(),
						rs);

				// Duplicates usually come in pairs, hence the initial capacity of two.
				List facts = new ArrayList(2);

				StringBuffer errorMsg = new StringBuffer();
				boolean skip = false;
				while (result2.next()) {
					Item item = (Item) result2.getObject(0);

					// An item already in newtuples means this key's group was handled by an
					// earlier row, so it is not reported twice. Groups with differing values keep
					// their items in the set, so their later rows are skipped.
					if (newtuples.contains(item)) {
						skip = true;
						break;
					}

					newtuples.add(item);

					if (facts.isEmpty()) {
						errorMsg.append("Element : '");
						errorMsg.append(getElementDeclQName(item
								.getElementDecl()));
						errorMsg.append("', Context ID : '");
						errorMsg.append(item.getContext() != null ? item
								.getContext().getId() : "null");
						errorMsg.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								errorMsg.append(", Unit ID : '");
								errorMsg.append(ni.getUnit().getId());
								errorMsg.append("'");
							}
						} else {
							NonNumericItem nni = (NonNumericItem) item;
							if (nni.getLanguage() != null) {
								errorMsg.append(", Lang : '");
								errorMsg.append(nni.getLanguage());
								errorMsg.append("'");
							}
						}
						errorMsg.append(", Values : ");
					} else {
						errorMsg.append(", ");
					}
					facts.add(item);
					errorMsg.append("'");
					if (item.isNil()) {
						errorMsg.append("nil");
					} else {
						errorMsg.append(item.getSpecifiedValue());
					}
					errorMsg.append("'");
				}
				if (!skip) {
					// Equal duplicates are allowed. Their items are released from the set, and any
					// later row for the same key re-reads the group and passes again.
					if (isEquals(facts)) {
						for (Iterator it = facts.iterator(); it.hasNext();) {
							newtuples.remove(it.next());
						}
					} else {
						result = false;
						reportError(
								"6.5.12",
								"An instance must not have more than one "
										+ "fact having the same element name, equal contextRef "
										+ "attributes, and if they are present, equal "
										+ "unitRef attributes and xml:lang attributes, "
										+ "respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_12",
										new String[] { errorMsg.toString() }),
								(Item[]) facts.toArray(new Item[facts.size()]),
								1);
					}
				}
			}
		}

		/***** facts with the default or en-US language ********/
		
		newtuples = new HashSet();
		
		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("contextid, ");// 3
		sb.append("unitid ");// 4
		sb.append("from fact ");
		// Language is left out of this key so that facts with no xml:lang and facts with "en-US"
		// fall into the same group.
		sb.append("where language = '' or language = 'en-US' ");
		sb.append("except all ");
		sb.append("select distinct ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("contextid, ");// 3
		sb.append("unitid ");// 4
		sb.append("from fact ");
		sb.append("where language = '' or language = 'en-US'");	

		rs = executeQuery(sb.toString());

		if (rs != null) {

			while (rs.next()) {

				sb = new StringBuffer();
				sb.append("select value from fact");
				

				XBRLResultSet result2 = executeQueryWithWhere(sb.toString(),
						rs);

				List facts = new ArrayList(2);

				StringBuffer errorMsg = new StringBuffer();
				boolean skip = false;
				boolean defaultLang = false;
				boolean explicitLang = false;
				while (result2.next()) {
					Item item = (Item) result2.getObject(0);

					// Groups with numeric facts are left out because numeric facts carry no
					// xml:lang. The first pass already covers them.
					if (newtuples.contains(item) || item.getElementDecl().isNumericItemDecl()) {
						skip = true;
						break;
					}
					
					String lang = ((NonNumericItem) item).getLanguage();
					// Languages other than en-US are ignored here. A missing xml:lang counts as
					// the default, and "en-US" counts as explicit.
					if (lang != null && !"en-US".equals(lang)){
						continue;
					}else if (lang == null){
						defaultLang = true;
					}else{
						explicitLang = true;
					}

					newtuples.add(item);

					if (facts.isEmpty()) {
						errorMsg.append("Element : '");
						errorMsg.append(getElementDeclQName(item
								.getElementDecl()));
						errorMsg.append("', Context ID : '");
						errorMsg.append(item.getContext() != null ? item
								.getContext().getId() : "null");
						errorMsg.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								errorMsg.append(", Unit ID : '");
								errorMsg.append(ni.getUnit().getId());
								errorMsg.append("'");
							}
						} 
						errorMsg.append(", Values : ");
					} else {
						errorMsg.append(", ");
					}
					facts.add(item);
					errorMsg.append("'");
					if (item.isNil()) {
						errorMsg.append("nil");
					} else {
						errorMsg.append(item.getSpecifiedValue());
					}
					errorMsg.append("'");
				}
				// This pass reports only when a default-language fact and an explicit en-US fact
				// both occur, since 6.5.13 treats them as the same language.
				if (!skip && facts.size() > 0 && defaultLang && explicitLang) {
					if (isEquals(facts)) {
						for (Iterator it = facts.iterator(); it.hasNext();) {
							newtuples.remove(it.next());
						}
					} else {
						result = false;
						reportError(
								"6.5.12",
								"An instance must not have more than one "
										+ "fact having the same element name, equal contextRef "
										+ "attributes, and if they are present, equal "
										+ "unitRef attributes and xml:lang attributes, "
										+ "respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_12_defaultlang",
										new String[] { errorMsg.toString() }),
								(Item[]) facts.toArray(new Item[facts.size()]),
								1);
					}
				}
			}
		}		


		return result;
	}

	
	/**
	 * Fewer than two facts never count as equal. Every fact is compared with the first one only.
	 */
	private boolean isEquals(List facts){
		int size = facts.size();
		if (size < 2){
			return false;
		}else{
			Item fact0 = (Item)facts.get(0);
			for (int i = 1; i < size; i++){
				Item fact = (Item)facts.get(i);

				if (!fact0.v_equals(fact)){
					return false;
				}
			}
		}
		
		return true;
	}


	/**
	 * 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance) {
		// This is informational: it is reported at level 3, not 1, and it never fails the check.
		reportError(
				"6.5.13",
				"The default value of the xml:lang attribute on "
						+ "non-numeric facts and on link:footnote is \'en-US\'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null,
				3);
		return true;
	}


	/**
	 * 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance) {

		/*
		 * create temporary view. except nil=true
		 */
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("value, ");// 2
		sb.append("tuple, ");// 3
		sb.append("contextid, ");// 4
		sb.append("language ");// 5
		sb.append("from fact ");
		sb.append("where language != '' and nil = 'false'");

		// The view keeps only non-nil facts that have an explicit language. It is dropped at the
		// end of the method, so it must not exist before the method is called.
		createView("factWithLang", sb.toString());

		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("value, ");// 2
		sb.append("tuple, ");// 3
		sb.append("contextid ");// 4
		sb.append("from factWithLang ");
		sb.append("where language != 'en-US'");

		XBRLResultSet xrs = executeQuery(sb.toString());

		boolean result = true;

		if (xrs != null) {
			Set nonEn_US_factsKey = new HashSet();
			Set columns = new HashSet(1);
			columns.add("value");
			while (xrs.next()) {
				Item nonEn_US_facts = (Item) xrs.getObject("value");
				// The key is the element declaration plus the context id. A fact in several
				// non-en-US languages then yields at most one error per element and context.
				String nonEn_US_factsKey_1 = nonEn_US_facts.getElementDecl()
						.toString()
						+ " "
						+ (nonEn_US_facts.getContext() != null ? nonEn_US_facts
								.getContext().getId()
								: "null");

				if (!nonEn_US_factsKey.contains(nonEn_US_factsKey_1)) {
					sb = new StringBuffer();
					sb.append("select value from fact");

					XBRLResultSet xrs2 = executeQueryWithWhere(sb.toString(),
							"(language = 'en-US' or language = '')", xrs, columns);

					if (!xrs2.next()) {
						result = false;
						// The key is recorded only on failure. When a partner exists, the same
						// element and context are queried again for each other language.
						nonEn_US_factsKey.add(nonEn_US_factsKey_1);
						reportError(
								"6.5.14",
								"An instance having a fact with non-nil content "
										+ "and the xml:lang attribute not equal to \"en-US\" "
										+ "must also contain a fact using the same element "
										+ "and all other attributes with an xml:lang attribute "
										+ "equal to \"en-US\".",
								MessageCreator
										.createMessage(
												"edgarManual.err6_5_14",
												new String[] {
														getElementDeclQName(nonEn_US_facts
																.getElementDecl()),
														nonEn_US_facts
																.getContext() != null ? nonEn_US_facts
																.getContext()
																.getId()
																: "null" }),
								new Item[] { nonEn_US_facts },
								1);
					}
				}
			}
		}

		/*
		 * drop temporary view.
		 */
		query.dropView("factWithLang");

		return result;
	}


	/**
	 * 6.5.15 and 6.5.16
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkXML,
			boolean checkHTML) {

		if (!checkXML && !checkHTML) {
			return true;
		}

		boolean result = true;
		
		InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element){
				// Only type 3 elements are accepted. Among those, only items whose type restricts
				// textBlockItemType in usTypeURI or the DTR escapedItemType are kept.
				if (element.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
					return false;
				} else {
					ElementDecl elementDecl = ((Item) element).getElementDecl();
					if (isRestrictedItemType(elementDecl, usTypeURI,
							"textBlockItemType")
							|| isRestrictedItemType(elementDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
										"escapedItemType")) {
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
		try {
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
		}

		StringBuffer sb;
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			Item item = (Item) elements.get(i);

			String value = item.getSpecifiedValue();

			if (value == null) {
				continue;
			}

			// Values without markup are neither parsed nor checked for non-ASCII characters.
			if (!EDGARManualHTMLUtils.containsTag(value)) {
				/*
				 * no markup in the content
				 */
				continue;
			}

			// The non-ASCII scan runs before parsing, so it is reported even when the content
			// later fails to parse and only 6.5.15 follows. It needs both the ifCheckHTML field
			// and the checkHTML argument.
			if (ifCheckHTML && checkHTML && containsNonASCIIChars(value, sb = new StringBuffer())){
				reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
					"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", new String[]{
						getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
						sb.toString()
					}), new Item[]{item}, 1);
			}

			sb = new StringBuffer();

			// Errors passed to the handler are ignored. Only exceptions thrown out of parse reach
			// the catch block and become 6.5.15 errors.
			parser.setErrorHandler(new ErrorHandler() {

				public void error(SAXParseException arg0) throws SAXException {
					// nothing to do
				}

				public void fatalError(SAXParseException arg0)
						throws SAXException {
					// nothing to do
				}

				public void warning(SAXParseException arg0)
						throws SAXException {
					// nothing to do
				}
			});

			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					// DTDs are loaded from the classpath under "dtd/" using only the file name of
					// the system id. Any DTD that is not found resolves to empty input instead of
					// being fetched.
					if (systemId != null) {
						String path = "dtd/" + URIUtils.getFileName(systemId);
						InputStream in = EDGARManualValidatorV39.class
								.getResourceAsStream(path);
						if (in != null) {
							return new InputSource(in);
						}
					}
					return new InputSource(new StringReader(""));
				}
			});

			// The value is wrapped in a body element that declares edxhtml.dtd, so the validating
			// parser checks the fact content against that DTD.
			sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			sb.append("<body>\n");
			// lines added before the content, subtracted from reported line numbers
			int lineDiff = 2;
			sb.append(value);
			sb.append("</body>");

			try {
				Document doc = parser.parse(new InputSource(new StringReader(
						sb.toString())));

				if (ifCheckHTML && checkHTML) {

					Attr[] nsResults = null;

					/********** check entities **********/

					String[] results = EDGARManualHTMLUtils
							.getUnresolvedEntityNames(
									doc.getDoctype().getEntities(), value);
					
					if (results.length > 0){
						sb = new StringBuffer("Entities : ");
						for (int k = 0, length = results.length; k < length; k++) {
							String result2 = results[k];
							if (k > 0){
								sb.append(", ");
							}
							sb.append('\'');
							sb.append(result2);
							sb.append('\'');
						}
						reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", new String[]{
								getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
								sb.toString()
							}), new Item[]{item}, 1);
					}
					
					/********** check html elements using content model **********/
					EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlExceptions = htmlSchemaValidator.validate(value);
					if (htmlExceptions.length > 0){
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException ex = null;
						for (int k = 0, length = htmlExceptions.length; k < length; k++) {
							ex = htmlExceptions[k];
							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent", new String[]{
									ex.getPlainMessage(),
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									String.valueOf(ex.getLine()), String.valueOf(ex.getColumn())
								}), 
								new Object[]{item, new Integer(ex.getLine()), new Integer(ex.getColumn())},
								1);
						}
					}					

					/********** check href **********/

					nsResults = EDGARManualHTMLUtils.getInvalidHrefAttr(
							instance.getSystemId(), 
							doc
									.getDocumentElement());

					if (nsResults != null && nsResults.length > 0) {
						
						for (int k = 0; k < nsResults.length; k++) {

							Attr attr = nsResults[k];

							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
									"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", new String[]{
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									attr.getNodeValue()
								}), new Item[]{item}, 1);
						}
					}

					/********** check src **********/

					nsResults = EDGARManualHTMLUtils.getInvalidSrcAttr(
							instance.getSystemId(),
							doc.getDocumentElement());

					if (nsResults != null && nsResults.length > 0) {

						for (int k = 0; k < nsResults.length; k++) {

							Attr attr = nsResults[k];

							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
									"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", new String[]{
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									attr.getNodeValue()
								}), new Item[]{item}, 1);
						}
					}

					/********** check nested tables **********/
					
					if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
						reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable", new String[]{
								getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null"
							}), new Item[]{item}, 1);
					}
				}
			} catch (Exception e) {

				if (checkXML) {
					result = false;
					// The nested exception is unwrapped so the class test and the reported message
					// refer to the underlying parser exception.
					if (e instanceof SAXException && ((SAXException)e).getException() != null){
						e = ((SAXException)e).getException();
					}
					Class cls = e.getClass();
					// The class is matched by name and its line number is changed through
					// reflection, so there is no compile-time dependency on that parser. If the
					// reflection fails, the original line number stays in the message.
					if ("com.belnonex.xml.parser.FjParseException".equals(cls.getName())){
						try {
							Method m = cls.getDeclaredMethod("getLineNumber", null);
							int line = ((Integer)m.invoke(e, null)).intValue();
							m = cls.getDeclaredMethod("setLineNumber", new Class[]{int.class});
							m.invoke(e, new Object[]{new Integer(line - lineDiff)});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					reportError("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType " +
							"or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace " +
							"contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", " +
							"then the un-escaped content must contain only a sequence of text and XML nodes.",
						MessageCreator.createMessage("edgarManual.err6_5_15", new String[]{
							getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
							e.getMessage()
						}),
						new Item[] { item }, 1);
				}
			}
		}

		return result;

	}

	
	/**
	 * Appends each distinct character above 127 once, sorted by code, and returns whether any was
	 * found. For example, "aéé" appends "é (code: 233)" and returns true.
	 */
	private boolean containsNonASCIIChars(String value, StringBuffer sb){
		
		List list = new ArrayList();
		
		for (int i = 0, length = value.length(); i < length; i++) {
			char c = value.charAt(i);
			if (c > 127){
				Character chObj = new Character(c);
				if (!list.contains(chObj)){
					list.add(chObj);
				}
			}
		}
		
		if (!list.isEmpty()){
			Collections.sort(list);
			for (int i = 0, size = list.size(); i < size; i++) {
				Character c = (Character)list.get(i);
				sb.append(c.charValue());
				sb.append(" (code: ");
				sb.append((int)c.charValue());
				sb.append(")");
				if (i < size - 1){
					sb.append(", ");
				}
			}
			
			return true;
		}else{
			return false;
		}
	}

	

	/**
	 * 6.5.17
	 */
	private boolean checkEM_6_5_17(Instance instance) {
		return checkEM_6_5_17_Sub(instance.getChildren());
	}

	
	/**
	 * Recurses through the children of every element that is neither type 2 nor type 3. Type 3
	 * elements are skipped.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList elements) {

		boolean result = true;

		for (int i = 0, size = elements.size(); i < size; i++) {
			InstanceElement element = elements.get(i);
			
			switch(element.getElementType()){
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				NumericItem ni = (NumericItem) element;
				String decimals = ni.getDecimals();

				// A non-nil numeric fact without decimals is reported as using precision. Nil
				// facts are never reported.
				if (!ni.isNil() && decimals == null) {
					reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts "
									+ "with the precision attribute.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_5_17",
											new String[] {
													getElementDeclQName(ni
															.getElementDecl()),
													ni
															.getContext() != null ? ni
															.getContext()
															.getId()
															: "null" }),
							new NumericItem[] { ni },
							1);
				}
				
				break;
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				break;
			default:
				if (!checkEM_6_5_17_Sub(element.getChildren()))
					result = false;
			}
		}

		return result;
	}


	/**
	 * 6.5.18
	 */
	private boolean checkEM_6_5_18(Instance instance) {
		// Reserved rule: it is always reported at level 3 and always passes.
		reportError("6.5.18", "Reserved.", MessageCreator
				.createMessage("edgarManual.err6_5_18"), null,
				3);
		return true;
	}


	/**
	 * 6.5.19
	 */
	private boolean checkEM_6_5_19(Instance instance) {
		// Fails when requiredContext is still null, meaning no required context was recorded for
		// this instance.
		if (this.requiredContext == null) {
			// error
			reportError(
					"6.5.19",
					"An instance covering a reporting period must contain a "
							+ "Required Context that is an xbrli:context having "
							+ "xbrli:startDate equal to 00:00:00 on the first day "
							+ "of the reporting period and xbrli:endDate equal "
							+ "to 24:00:00 on its last day.",
					MessageCreator.createMessage("edgarManual.err6_5_19"),
					null, 1);
			return false;
		} else {
			return true;
		}
	}


	/**
	 * E[6.5.20] For each required Document Information element, an instance
	 * must contain a fact with that element and a contextRef attribute
	 * referring to its Required Context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		// With no Required Context there is nothing to resolve facts against, so the rule passes
		// without reporting anything.
		if (requiredContext == null)
			return true;

		String namespaceURI = usDeiURI;
		boolean ret;
		ret = true;
		String localName = "DocumentType";
		// Each required element is checked even after an earlier one fails, so every missing or
		// duplicated fact gets its own report.
		boolean ret1 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret1;
		{
			List list = getUserElementOfRequiredContext(instance, namespaceURI,
					localName);

			// A true result from the sub-check already means exactly one non-nil fact, so the
			// value inspection below only ever sees that single fact.
			if (ret1 && list.size() == 1) {
				Item item = (Item) list.get(0);
				// DocumentType with enumeration facet is also available.
				FacetList facetList = XWandUtils.getFacetList(item
						.getElementDecl());
				boolean hasEnumeration = false;
				if (facetList != null) {
					for (int i = 0, n = facetList.size(); i < n; i++) {
						// facet type 11: enumeration
						if (facetList.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
							hasEnumeration = true;
							break;
						}
					}
				}

				// Without an enumeration facet, a value counts as invalid when it contains any
				// lowercase letter and is not "Other" in any case. For example "10-K" and "other"
				// pass, but "10-k" is reported.
				if (!hasEnumeration
						&& !"Other".equalsIgnoreCase(item.getSpecifiedValue())
						&& item.getSpecifiedValue().matches(".*[a-z].*")) {
					reportError(
							"6.5.20" /* ruleID */,
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[] { item.getSpecifiedValue() }) /* message */,
							new Object[] { item } /* targets */,
							1 /* severity */);
					// Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks, so
					// those elements are not reported for this instance.
					return false;
				} else if (hasEnumeration && item.getSpecifiedValue() == null) {
					reportError(
							"6.5.20" /* ruleID */,
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
							MessageCreator
									.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue",
											new String[0]) /* message */,
							new Object[] { item } /* targets */,
							1 /* severity */);
					return false;
				}
			}
		}

		localName = "DocumentPeriodEndDate";
		boolean ret2 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret2;

		localName = "AmendmentFlag";
		boolean ret3 = checkEM_6_5_20_sub(instance, namespaceURI, localName);
		ret = ret && ret3;
		{
			List list = getUserElementOfRequiredContext(instance, namespaceURI,
					localName);
			// The amendment rules apply only when exactly one AmendmentFlag fact is found in the
			// Required Context. The comparison is case-sensitive, so "TRUE" takes the else branch.
			if (list.size() == 1) {
				if ("true".equals(((Item) list.get(0)).getSpecifiedValue())) {
					localName = "AmendmentDescription";
					if (list.size() == 1) {
						boolean ret4 = checkEM_6_5_20_sub(instance,
								namespaceURI, localName);
						ret = ret && ret4;
					}
				} else {
					list = getUserElementOfRequiredContext(instance,
							namespaceURI, "AmendmentDescription");
					// When the flag is not "true", a non-nil AmendmentDescription is reported at
					// most once, because of the break. This report does not change the returned
					// result.
					if (list.size() > 0) {
						for (int i = 0, n = list.size(); i < n; i++) {
							Item item = (Item) list.get(i);
							if (!item.isNil()) {
								reportError(
										"6.5.20" /* ruleID */,
										"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
										MessageCreator
												.createMessage("edgarManual.err6_5_20_unnecessaryfact",
														new String[0]) /* message */,
										new Object[] { item } /* targets */,
										1 /* severity */);
								break;
							}
						}
					}
				}
			}
		}

		return ret;
	}


	/**
	 * Returns all the {@link Item} in given <code>instance</code>
	 * which meet following conditions.
	 * 
	 * <ol>
	 * <li>The element declaration of the {@link Item} is the element
	 * declaration specified by given <code>uri</code> and
	 * <code>localName</code>, and</li>
	 * <li>the context of a duration {@link Item} is the Required Context, or
	 * the context of any other {@link Item} is an instant context with the
	 * entity and scenario of the Required Context.</li>
	 * </ol>
	 * 
	 * @param instance
	 * @param uri
	 * @param localName
	 * @return the list of the {@link Item}
	 */
	private List getUserElementOfRequiredContext(Instance instance, String uri,
			String localName) {
		// Callers must ensure requiredContext is non-null, because the entity comparison below
		// dereferences it.
		InstanceElementList instanceElements = instance
				.getUserElementsByElementDecl(uri, localName);
		List ret = new ArrayList(instanceElements.size());
		for (int i = 0, n = instanceElements.size(); i < n; i++) {
			Item currentItem = (Item) instanceElements.get(i);
			// element type 3: non-numeric item
			if (currentItem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				// A null language is kept, as is any tag starting with "en". For example "en" and
				// "en-US" are kept, while "fr" is skipped.
				String value = ((NonNumericItem) currentItem).getLanguage();
				// English or unspecified language only
				if (value != null && !value.startsWith("en"))
					continue;
			}

			String periodType = currentItem.getElementDecl().getPeriodType();
			if ("duration".equals(periodType)) {
				// This is an identity comparison, so a duration fact in a different context with
				// the same content is not accepted.
				if (currentItem.getContext() == requiredContext)
					ret.add(currentItem);
				continue;
			}

			Context context = currentItem.getContext();
			if (context == null)
				continue;

			ContextEntity entity = context.getEntity();
			Period period = context.getPeriod();
			Scenario scen = context.getScenario();
			// period type 1: instant
			if (period == null || period.getPeriodType() != Period.PERIOD_TYPE_INSTANT)
				continue;

			if (entity == null)
				continue;

			// An instant fact matches when its entity equals that of the Required Context and its
			// scenario is either the same object or equal by s_equals. Its instant date is not
			// compared.
			if (!(entity.s_equals(requiredContext.getEntity())
					&& (scen == requiredContext.getScenario() || scen
							.s_equals(requiredContext.getScenario()))))
				continue;

			ret.add(currentItem);
		}
		return ret;
	}


	private boolean checkEM_6_5_20_sub(Instance instance, String uri,
			String localName) {
		List items = getUserElementOfRequiredContext(instance, uri, localName);

		ElementDecl e = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		// Targets are null when the taxonomy set has no declaration for the element, and the error
		// is then reported without a target.
		Object[] targets = e == null ? null : new Object[] { e };
		if (items.size() == 0) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (items.size() > 1) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		// A nil fact is reported with the same "fact missing" message as an absent one, because
		// the rule requires a non-empty value.
		if (((Item) items.get(0)).isNil()) {
			reportError(
					"6.5.20" /* ruleID */,
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}
		return true;
	}


	/**
	 * E[6.5.21] An instance must contain one non-empty fact for each required
	 * Entity Information element, each with a contextRef attribute referring to a Required
	 * Context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_21(Instance instance) {
		if (requiredContext == null)
			return true;

		String namespaceURI = usDeiURI;
		boolean ret = true;

		// With no DocumentType value, the rule cannot tell which elements are required, so it
		// passes.
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null)
			return true;

		// String.matches must match the whole value, so only these exact type names trigger the
		// checks. "10-K/A" or " 10-K" would match none of them.
		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")) {
			String localName = "EntityRegistrantName";
			boolean ret2 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret2;

			localName = "EntityCentralIndexKey";
			boolean ret3 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret3;
		}

		if (docType.matches("10-K|10-KT|20-F|40-F")) {
			String localName = "EntityCurrentReportingStatus";
			boolean ret4 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret4;
		}

		if (docType.matches("10-K|10-KT")) {
			String localName = "EntityVoluntaryFilers";
			boolean ret5 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret5;
		}

		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")) {
			String localName = "CurrentFiscalYearEndDate";
			boolean ret6 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret6;

			localName = "DocumentFiscalYearFocus";
			boolean ret7 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret7;

			localName = "DocumentFiscalPeriodFocus";
			boolean ret8 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret8;
		}

		if (docType
				.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|10|S-1|S-3|S-4|S-11|POS AM")) {
			String localName = "EntityFilerCategory";
			boolean ret9 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret9;
		}

		if (docType.matches("10-K|10-KT|20-F")) {
			String localName = "EntityWellKnownSeasonedIssuer";
			boolean ret10 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret10;
		}

		if (docType.matches("10-K|10-KT")) {
			String localName = "EntityPublicFloat";
			boolean ret11 = checkEM_6_5_21_sub(instance, namespaceURI, localName);
			ret = ret && ret11;
		}

		return ret;
	}


	/**
	 * This applies the same one-fact, non-nil test as checkEM_6_5_20_sub, but reports under rule
	 * 6.5.21.
	 */
	private boolean checkEM_6_5_21_sub(Instance instance, String uri,
			String localName) {
		List items = getUserElementOfRequiredContext(instance, uri, localName);
		ElementDecl e = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		Object[] targets = e == null ? null : new Object[] { e };

		if (items.size() == 0) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (items.size() > 1) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		if (((Item) items.get(0)).isNil()) {
			reportError(
					"6.5.21" /* ruleID */,
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
							new String[] { localName }) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}
		return true;
	}


	/**
	 * E[6.5.22] All other elements in the dei namespace are <code>optional</code>.
	 * 
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_22(Instance instance) {
		// nothing to check; only an informational message is reported
		reportError(
				"6.5.22" /* ruleID */,
				"All other elements in the dei namespace are optional." /* description */,
				MessageCreator.createMessage("edgarManual.err6_5_22") /* message */,
				null /* targets */, 3 /* severity */);
		return true;
	}


	/**
	 * E[6.5.23]
	 * The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal
	 * the content of the xbrli:identifier element in that context.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_23(Instance instance) {
		String namespaceURI = usDeiURI;
		String localName = "EntityCentralIndexKey";
		boolean ret = true;

		InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI,
				localName);
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			Context context = item.getContext();
			// When there is no Required Context, facts in every non-null context are checked.
			// Otherwise only facts in the Required Context itself are checked.
			if (context != requiredContext && requiredContext != null)
				continue;
			if (context == null)
				continue;
			String value = item.getSpecifiedValue();
			String identity = context.getEntity().getIdentifier().getValue();
			// The comparison is exact text, so "0000012345" and "12345" are reported as different.
			if (!identity.equals(value)) {
				ret = false;
				// the value is null for a nil fact
				if (value == null)
					value = "(nil)";
				reportError(
						"6.5.23" /* ruleID */,
						"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context." /* description */,
						MessageCreator.createMessage("edgarManual.err6_5_23",
								new String[] { value, identity }) /* message */,
						new Item[] { item } /* targets */,
						1 /* severity */);

			}
		}
		return ret;
	}


	/**
	 * E[6.5.24]
	 * The official Registrant Name that corresponds to the CIK of the xbrli:identifier text
	 * content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the
	 * Required Context, unless the xbrli:identifier value is 0000000000.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_24(Instance instance) {

		// Without an official name to compare against, the rule is skipped with an informational
		// message and passes.
		String officialRegistrantName = option.getOfficialRegistrantName();
		if (officialRegistrantName == null) {
			reportError(
					"6.5.24" /* ruleID */,
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000." /* description */,
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip") /* message */,
					null /* targets */, 3 /* severity */);
			return true;
		}

		String namespaceURI = usDeiURI;
		String localName = "EntityRegistrantName";
		boolean ret = true;

		InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI,
				localName);
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			// Nil facts and facts outside the Required Context are not checked.
			if (item.getContext() != requiredContext
					|| item.getSpecifiedValue() == null)
				continue;

			String registrantName = item.getSpecifiedValue();

			// This is a case-insensitive prefix test. Official name "ABC Inc" accepts the fact
			// "abc inc. (Parent)" but rejects "The ABC Inc".
			if (!registrantName.toUpperCase().startsWith(
					officialRegistrantName.toUpperCase())) {
				// A CIK supplied through the option takes precedence over the instance identifier
				// when deciding the all-zero exemption.
				String cik = option.getCIKCode();
				if (cik != null) {
					if (cik.equals("0000000000"))
						continue;
				} else {
					String cikOfInstance = item.getContext().getEntity()
							.getIdentifier().getValue();

					if (cikOfInstance != null && cikOfInstance.equals("0000000000"))
						continue;
				}
				ret = false;
				reportError(
						"6.5.24" /* ruleID */,
						"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000." /* description */,
						MessageCreator.createMessage("edgarManual.err6_5_24",
								new String[] { registrantName,
										officialRegistrantName }) /* message */,
						new Item[] { item } /* targets */,
						1 /* severity */);
			}
		}
		return ret;
	}


	/**
	 * E[6.5.25]
	 * Elements with a type attribute equal to or a restriction of 'domainItemType' in a
	 * standard taxonomy schema target namespace must not appear as facts in an instance.
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_25(Instance instance) {
		// Only numeric and non-numeric items are considered. Tuples and other elements are never
		// reported by this rule.
		InstanceElementFilter filter = new InstanceElementFilter() {
			public boolean accept(InstanceElement pElement) {
				// element types 3 and 2: non-numeric and numeric items
				if (pElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
						|| pElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {

					Item item = (Item) pElement;
					ElementDecl ed = item.getElementDecl();
					// A type qualifies through either the us-types namespace or the DTR
					// non-numeric namespace, as decided by isRestrictedItemType.
					if (isRestrictedItemType(ed, usTypeURI, "domainItemType")
							|| isRestrictedItemType(ed,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"domainItemType")) {
						return true;
					}
				}
				return false;
			}
		};

		InstanceElementList list = instance.getDescendantsAndSelf(filter);
		// The result is true only when no such fact exists, and every offending fact is reported
		// individually.
		boolean ret = list.size() == 0;
		for (int i = 0, n = list.size(); i < n; i++) {
			Item item = (Item) list.get(i);
			reportError(
					"6.5.25" /* ruleID */,
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_25",
							new String[] { getElementDeclQName(item
									.getElementDecl()),
									item.getContext() != null ? item
											.getContext().getId() : "null" }) /* message */,
					new Item[] { item } /* targets */,
					1 /* severity */);
		}
		return ret;
	}


	/**
	 * E[6.5.26]
	 * An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or
	 * 40-F must have one non-empty dei:EntityCommonStockSharesOutstanding fact
	 * for each class of stock or other units of ownership outstanding.
	 * 
	 * @param instance
	 * @return <code>true</code> if there was no error
	 */
	private boolean checkEM_6_5_26(Instance instance) {
		String usDeiURI = this.usDeiURI;
		boolean ret = true;

		// The rule passes when the document type cannot be determined or there is no dimensional
		// view to read segments from.
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null)
			return true;

		if (dimInstance == null)
			return true;

		if (docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")) {
			String localName = "EntityCommonStockSharesOutstanding";
			boolean ret12 = checkEM_6_5_26_sub(instance, usDeiURI, localName);
			ret = ret && ret12;
		}

		return ret;
	}


	private boolean checkEM_6_5_26_sub(Instance instance, String uri,
			String localName) {
		// All facts of the element are collected regardless of context, unlike rules 6.5.20 and
		// 6.5.21.
		InstanceElementList items = instance.getUserElementsByElementDecl(uri,
				localName);

		ElementDecl ed = instance.getTaxonomySet().getElementDecl(uri,
				localName);
		Object[] targets = ed == null ? null : new Object[] { ed };

		if (items.size() == 0) {
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		}

		// nNonClassOfStock counts facts whose context has no segment. nClassOfStock counts those
		// plus facts whose context has exactly one explicit member on StatementClassOfStockAxis.
		// axisSet holds the distinct members seen on that axis.
		int nNonClassOfStock = 0;
		int nClassOfStock = 0;
		Set axisSet = new HashSet(5);
		for (int i = 0, n = items.size(); i < n; i++) {
			Item item = (Item) items.get(i);
			// Nil facts and facts without a context are not counted, so an instance with only nil
			// facts ends up reported as missing the fact.
			if (item.isNil()) {
				continue;
			}

			Context context = item.getContext();
			if (context == null)
				continue;
			ContextSubElementList explicitElements = dimInstance
					.getDimensionalContext(context).getSegmentElements();
			if (explicitElements.size() == 0) {
				// A second fact without a segment stops the rule at once and fails it.
				if (nNonClassOfStock >= 1) {
					reportError(
							"6.5.26" /* ruleID */,
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null) /* message */,
							targets /* targets */,
							1 /* severity */);
					return false;
				}
				nNonClassOfStock++;
				nClassOfStock++;
			} else if (explicitElements.size() == 1) {
				ContextSubElement element = explicitElements.get(0);
				if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					ExplicitMemberElement eme = (ExplicitMemberElement) element;

					if ("StatementClassOfStockAxis".equals(eme
							.getDimensionItemDecl().getName())) {
						axisSet.add(eme.getDomainMemberDecl());
						nClassOfStock++;
					}
				}
			}
		}

		// This is reached when no fact qualified, for example when all facts were nil or had other
		// dimensions.
		if (nClassOfStock == 0) {
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null) /* message */,
					targets /* targets */,
					1 /* severity */);

			return false;
		} else if (nClassOfStock == 1 && nNonClassOfStock == 0) {
			// a single fact, and it has a class of stock segment
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null) /* message */,
					targets /* targets */,
					1 /* severity */);
		} else if (nClassOfStock > 1 && axisSet.size() != nClassOfStock) {
			// some facts share a class of stock member
			reportError(
					"6.5.26" /* ruleID */,
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding." /* description */,
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null) /* message */,
					targets /* targets */,
					1 /* severity */);
		}
		// The reports for one segmented fact and for mismatched counts above do not change this
		// result.
		return true;
	}


	/**
	 * 6.5.28～6.5.30 の妥当性を検証する。
	 * 
	 * @param inst
	 *            インスタンス
	 * @param checkFootnoteRole
	 *            6.5.28の有効/無効
	 * @param checkLocatorRole
	 *            6.5.29の有効/無効
	 * @param checkArcrole
	 *            6.5.30の有効/無効
	 * @return 妥当性検証ができれば<code>true</code>
	 */
	private boolean checkEM_6_5_28__31(Instance inst, boolean checkFootnoteRole,
			boolean checkLocatorRole, boolean checkArcrole, boolean checkOther) {

		// フラグが全て落ちていれば処理を行わずtrueを返却する
		if (!checkFootnoteRole && !checkLocatorRole && !checkArcrole && !checkOther)
			return true;

		boolean valid = true;

		FootnoteLink fnlink = inst.getFootnoteLink();

		// 起点となるAnchorを取得
		AnchorList anchorList = fnlink.getAnchors();

		HashSet errLocatorSet = new HashSet();
		HashSet errFootNotSet = new HashSet();
		int anchorSize = anchorList.size();
		// Anchor単位にループ
		for (int i = 0; i < anchorSize; ++i) {

			// LinkModelList関連を取得
			LinkModelList linkmodelList = fnlink.getResourceModels(anchorList.get(i), resDoNothingFilter, null, null, null, null);

			int linkModelSize = linkmodelList.size();
			for (int j = 0; j < linkModelSize; j++) {

				// LinkInformationを取得
				LinkInformation linkInfo = linkmodelList.get(j).getLinkInformation();

				// ExtendedLinkを取得
				linkInfo.getOwnerXLinkDecl();

				// ArcElementを取得
				Arc aArc = linkInfo.getArc();

				// LocatorElementを取得
				Locator srcLoc = linkInfo.getSrcLocator();
				Locator dstLoc = linkInfo.getDestLocator();

				String fromToString = srcLoc.getLabel() + " " + dstLoc.getLabel();

				// 6.5.28チェック
				if (checkFootnoteRole) {
					String s = dstLoc.getRole();
					// Only the exact footnote role passes. A missing role is shown as "(not
					// specified)" in the message.
					if (s == null || (s != null && !"http://www.xbrl.org/2003/role/footnote".equals(dstLoc.getRole()))) {
						valid = false;
						String role = "(not specified)";
						if (s != null)
							role = "'" + s + "'";
						String argv = "role : " + role + ", xlink:label : '" + srcLoc.getLabel() + "'";
						reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] {
								"http://www.xbrl.org/2003/role/footnote", argv }), new LinkModel[] { linkInfo.getOwnerLinkModel() },
								1);
					} // end if

				} // end if

				// 6.5.29チェック
				if (checkLocatorRole) {
					// Any role on the source locator is reported, whatever its value.
					if (srcLoc.getRole() != null) {
						valid = false;
						String argv = "role : '" + srcLoc.getRole() + "' xlink:label : '" + srcLoc.getLabel() + "'";
						reportError("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { argv }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					} // end if
				} // end if

				// 6.5.30チェック
				if (checkArcrole) {
					String arcroleURI = aArc.getArcrole();

					// Arcrole が無い場合はチェックしない
					if (arcroleURI != null) {
						// An arcrole with no ArcroleType in the taxonomy set is not reported; only
						// an arcrole declared in a schema outside the standard set is.
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(inst.getTaxonomySet(), aArc.getArcrole());
		
						// Arcroleが、「XBRL Specification 2.1」・標準スキーマ以外の場合、エラーとする。
						if (arcroleType != null && !stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId())) {
							String argv = "arcrole : '" + arcroleURI + " xlink:from :'" + srcLoc.getLabel() + "' xlink:to : '" + dstLoc.getLabel() + "'";
							reportError("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
									MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { argv }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						} // end if
					} // end if
				} // end if
			} // end for (int j=0;j<linkModelSize;j++)
		} // end for (int i=0;i<anchorSize;++i)

		return valid;
	}


	/**
	 * 6.5.27 の妥当性を検証する
	 * 
	 * @param instance
	 *            インスタンス
	 * @return 妥当性検証ができれば<code>true</code>
	 */
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement results[] = domValidator.getInvalidFootnoteLinkChildElement();
			for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement result : results) {
				reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[] {
						result.getXLinkRole(), result.getElementName() }), new Object[] { instance }, 1);
			}
			// Each offending child element is reported, and the rule holds only when none were
			// found.
			return (results.length == 0);
		} catch (IOException e) {
			// A failure while reading the DOM is reported with no target object and counts as
			// invalid.
			reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		}
	}


	/**
	 * 「6.5.32」を検証する。
	 * 
	 * @param instance
	 *            インスタンス
	 * @return 「[6.5.32]」の妥当性が確認されれば<code>true</code>、それ以外<code>false</code>
	 */
	private boolean checkEM_6_5_32(final Instance instance) {
		try {
			final EDGARManualDOMValidator.InvalidFootnoteLocHref[] results = domValidator.getInvalidFootnoteLocHrefs();
			for (final EDGARManualDOMValidator.InvalidFootnoteLocHref result : results) {
				reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage("edgarManual.err6_5_32", new String[] {
						result.getXLinkRole(), result.getHref() }), new Object[] { instance }, 1);
			}
			// Each href is reported, and the rule holds only when no offending href was found.
			return results.length == 0;
		} catch (IOException e) {
			reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(), null, 1);
			return false;
		}
	}


	/**
	 * 6.5.33 を検証する.
	 * 
	 * @param instance
	 *            instance
	 * @return 妥当性検証ができれば <code>true</code>
	 */
	private boolean checkEM_6_5_33(Instance instance) {
		boolean isValid = true;

		// 未接続のLinkModelを取得
		XLinkDeclList decls = instance.getXLinkDecls();
		for (int i = 0, i_max = decls.size(); i < i_max; ++i) {
			XLinkDecl decl = decls.get(i);
			IsolatedLinkInformationList isolatedLinkInfo = decl.getIsolatedLinkInformationList();
			boolean isExist = false;

			if (isolatedLinkInfo.size() > 0) {
				List targetFootnotes = new ArrayList();
				isValid = false;

				// isExist makes "," appear only between entries, never before the first reported
				// footnote.
				String msg = "Unconnected footnotes : ";
				for (int j = 0, j_max = isolatedLinkInfo.size(); j < j_max; ++j) {
					// IsolatedLinkInformationからAnchorのResourceを参照する
					Anchor anchor = isolatedLinkInfo.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor && ((ResourceAnchor) anchor).getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
						Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
						// Empty footnotes are left out of the 6.5.33 report.
						if (footnote.getFootnoteElementsAsString().length() > 0) {
							if (isExist)
								msg += ",";
							String content = footnote.getFootnoteElementsAsString();
							// Long footnote text is cut for the message, so 250 characters become
							// the first 200 followed by "...".
							if (content.length() > 200) {
								content = content.substring(0, 200) + "...";
							}
							msg += " footnote '" + content + "'";
							isExist = true;
							targetFootnotes.add(footnote);
						}
					}
				}

				if (isExist) {
					reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { msg }),
							targetFootnotes.toArray(), 1);
				}
			}
		}
		return isValid;
	}


	/**
	 * 「6.5.34」を検証する。
	 */
	private boolean checkEM_6_5_34(Instance instance) {
		boolean isValid = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// A namespace-aware, validating parse is used so that the external DTD named in the
		// DOCTYPE, and its entity declarations, are processed.
		factory.setValidating(true);

		Document emptyDoc = null;

		try {
			DocumentBuilder parser = factory.newDocumentBuilder();
			// Warnings and errors are discarded so that validation problems in the placeholder
			// body do not stop the DTD from being read.
			parser.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) throws SAXException {
					// ignore
				}

				public void error(SAXParseException e) throws SAXException {
					// ignore
				}

				public void fatalError(SAXParseException e) throws SAXException {
					// ignore
				}
			});

			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					if (systemId != null) {
						// The DTD is looked up as a classpath resource under dtd/ by file name
						// alone. Returning null hands resolution back to the parser's default
						// handling of the system id.
						String path = "dtd/" + URIUtils.getFileName(systemId);
						InputStream stream = EDGARManualValidatorV39.class.getResourceAsStream(path);
						if (stream != null)
							return new InputSource(stream);
					}
					return null;
				}
			});

			StringBuffer contentBuffer = new StringBuffer();
			contentBuffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			contentBuffer.append("<body/>");

			// The one-element document exists only to make the parser load edxhtml.dtd. Its entity
			// declarations are read from the doctype below, and the body itself is not checked.
			emptyDoc = parser.parse(new InputSource(new StringReader(contentBuffer.toString())));

		} catch (ParserConfigurationException e) {
			// ignore;
		} catch (SAXException e) {
			// ignore;
		} catch (IOException e) {
			// ignore;
		}

		// If the DTD could not be loaded, no entities are known, so 6.5.34 passes without looking
		// at any footnote.
		if (emptyDoc == null) {
			// ファイル取得できない場合はスキップ
			return true;
		}

		NamedNodeMap nodeEntities = emptyDoc.getDoctype().getEntities();

		XLinkDeclList decls = instance.getXLinkDecls();

		// チェック済みのfootnoteを保持
		Set footnoteCache = new HashSet();

		for (int i = 0, i_max = decls.size(); i < i_max; i = i + 1) {
			XLinkDecl decl = decls.get(i);

			// 全てのLinkInformationに存在するfootnoteについてチェックを行う
			LinkInformationList infoList = decl.getLinkInformationList();
			for (int j = 0, j_max = infoList.size(); j < j_max; ++j) {
				LinkInformation info = infoList.get(j);
				if (!(info.getOwnerLinkModel() instanceof ResourceLinkModel))
					continue;

				Resource resource = ((ResourceLinkModel) (info.getOwnerLinkModel())).getResource();
				if (footnoteCache.contains(resource) == false && resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
					// A footnote reached through several links, or through both a link and an
					// isolated anchor, is checked and reported only once.
					footnoteCache.add(resource);

					Footnote footnote = (Footnote) resource;
					// &= keeps checking the remaining footnotes after one fails.
					isValid &= checkFootnoteContent(instance, footnote, nodeEntities);
				}
			}

			// anchorからresourceを辿って未接続のfootnoteチェックを行う
			IsolatedLinkInformationList isolatedLinkInfo = decl.getIsolatedLinkInformationList();
			if (isolatedLinkInfo.size() > 0) {
				for (int j = 0, j_max = isolatedLinkInfo.size(); j < j_max; ++j) {
					Anchor anchor = isolatedLinkInfo.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor) {
						ResourceAnchor ra = (ResourceAnchor) anchor;
						if (footnoteCache.contains(ra.getResource()) == false && ra.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
							Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
							footnoteCache.add(footnote);
							isValid &= checkFootnoteContent(instance, footnote, nodeEntities);
						}
					}
				}
			}
		}

		return isValid;
	}


	/** EDGAR Filer Manual 6.5 [6.5.35] チェック */
	private boolean checkEM_6_5_35(Instance instance) {

		boolean IsValidUTR = true;

		// インスタンス下の要素一覧を取得
		InstanceElementList elementList = instance.getDescendantsAndSelf((short) 2);

		// 標準名前空間にUTR要素が含まれるかどうかで報告レベルを切り替える
		int fLevel = containsUTRElementInStandardNamespace ? 1 : 2;

		for (int i = 0, i_max = elementList.size(); i < i_max; ++i) {
			// Every element returned for type 2 is cast to UserElement and NumericItem; any other
			// kind of element throws ClassCastException.
			ElementDecl elementDecl = ((UserElement) elementList.get(i)).getElementDecl();

			NumericItem item = (NumericItem) elementList.get(i);
			Unit unit = item.getUnit();
			if (unit == null) {
				// 単位が指定されていない場合はチェック対象外
				continue;
			}

			String unitId = unit.getId();
			String conceptref = getElementDeclQName(item.getElementDecl());
			// A missing context is shown as the text "null" in the message.
			String contextId = item.getContext() == null ? "null" : item.getContext().getId();
			String[] args = new String[] { conceptref, contextId, unitId, "" };
			Object[] targets = new Object[] { item };

			// 単位のチェック
			String errorMessage;
			// A non-null result is the reason text, placed as the fourth message argument.
			if ((errorMessage = UTRManager.isValidUnit(elementDecl, unit)) != null) {
				args[3] = errorMessage;

				reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
						MessageCreator.createMessage("edgarManual.err6_5_35", args), targets, fLevel);
				IsValidUTR = false;
			}
		}

		return IsValidUTR;
	}


	/** EDGAR Filer Manual 6.5 [6.5.36] チェック */
	private boolean checkEM_6_5_36(Instance in) {
		boolean errorFlag = true;
		// A null instance passes with nothing reported.
		if (in != null) {
			UnitList elist = in.getUnits();
			for (int i = 0, i_max = elist.size(); i < i_max; ++i) {
				Unit unit = elist.get(i);
				// 割り算単位（xbrli:divide）
				if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
					Divide product = (Divide) unit;
					// The non-short-circuit & runs both sub-checks, so every over-long measure in
					// the denominator and the numerator is reported.
					errorFlag = errorFlag & checkEM_6_5_36_sub(unit, product.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit, product.getNumeratorMeasures());
				} else if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
					Multiply mul = (Multiply) unit;
					errorFlag &= checkEM_6_5_36_sub(unit, mul.getMeasures());
				}
			}
		}
		return errorFlag;
	}


	/**
	 * EDGAR Filer Manual 6.5 [6.5.36] チェック
	 * 
	 */
	private boolean checkEM_6_5_36_sub(Unit unit, MeasureList mlist) {
		for (int i = 0, i_max = mlist.size(); i < i_max; ++i) {
			Measure msu = mlist.get(i);
			String u = msu.getLocalName();
			// The limit is on UTF-8 bytes, not characters: 70 characters that take three bytes
			// each come to 210 bytes.
			if (isStringExceedInUTF8ByteCount(u, 200)) {

				reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_5_36", new String[] { unit.getId(), msu.getLocalName() }), new Unit[] { unit },
						1);
			}
		}
		return true;
	}


	/** EDGAR Filer Manual 6.5 [6.5.37] チェック */
	private boolean checkEM_6_5_37(Instance in) {
		boolean errorFlag = true;

		InstanceElementList numericItemList = in.getDescendantsAndSelf((short) 2);

		for (int i = 0, i_max = numericItemList.size(); i < i_max; ++i) {

			NumericItem numIt = (NumericItem) numericItemList.get(i);

			// 値と精度が指定され、精度がINFでない場合
			if (numIt.getSpecifiedValue() != null && numIt.getDecimals() != null && !"INF".equals(numIt.getDecimals())) {

				String v = numIt.getSpecifiedValue();

				boolean isProperDigits = true;

				int decimalPoint = v.indexOf('.');

				// 「.」が一番後ろにある場合、無視する。
				if (decimalPoint == v.length() - 1) {
					// Dropping a trailing point lets "1200." take the integer path, so decimals -2
					// is judged by its zeros instead of failing on the point.
					v = v.substring(0, v.length() - 1);
					decimalPoint = -1;
				}

				// decimals must be an integer string here; "INF" is excluded above, but any other
				// non-integer such as "abc" makes parseInt throw NumberFormatException, which this
				// method does not catch.
				int precision = Integer.parseInt(numIt.getDecimals());

				// 正の精度
				if (precision > 0) {
					// DOTがあり、小数部の桁数が精度より大きい場合
					if (decimalPoint != -1 && (v.length() - decimalPoint - 1) > precision) {
						// A positive decimals value caps the fraction digits: "1234.567" with
						// decimals 2 has 3 fraction digits and is reported, while "1234.5" passes.
						isProperDigits = false;
					}
				}
				// 負の精度
				else {
					// DOTがある場合（xxxx.yyy）
					if (decimalPoint != -1) {
						// When decimals is zero or negative, any decimal point is reported, so
						// "12.5" fails with decimals 0 or -2.
						isProperDigits = false;
					}
					// DOTが無い場合（xxxxyyy）
					else {
						// 末尾から連続する「0」の数（直前が「1」～「9」の場合のみ）
						int zeroCount = -1;
						// Counts the zeros after the last nonzero digit. If the scan meets a
						// character outside 0–9 first, or the value is all zeros, zeroCount stays
						// -1 and nothing is reported.
						for (int c = 0, c_max = v.length(); c < c_max; ++c) {
							char co = v.charAt(v.length() - c - 1);
							// 「0」の場合
							if (co == '0') {
								continue;
							}
							// 「1」～「9」の場合
							if (co >= '1' && co <= '9') {
								zeroCount = c;
							}
							break;
						}
						// "12300" with decimals -3 has 2 trailing zeros, fewer than 3, so a
						// nonzero digit would be read as zero and the fact is reported; "12000"
						// with -3 passes.
						if (zeroCount >= 0 && zeroCount < -precision) {
							isProperDigits = false;
						}
					}
				}

				if (!isProperDigits) {
					errorFlag = false;
					String conceptref = getElementDeclQName(numIt.getElementDecl());
					String cid = numIt.getContext() != null ? numIt.getContext().getId() : null;
					reportError("6.5.37", "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.",
							MessageCreator
									.createMessage("edgarManual.err6_5_37", new String[] { conceptref, cid, numIt.getSpecifiedValue(), numIt.getDecimals() }),
							new Object[] { numIt }, 1);
				}
			}
		}
		return errorFlag;
	}


	/** EDGAR Filer Manual 6.5 [6.5.38] チェック */
	private boolean checkEM_6_5_38(Instance in) {
		boolean errorFlag = true;

		ContextList cList = in.getContexts();
		for (int i = 0, i_max = cList.size(); i < i_max; ++i) {
			Context cx = cList.get(i);

			// Periodが "forever" の場合はNG

			Period pe = cx.getPeriod();
			// NULLチェック
			if (pe != null) {
				if (pe.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
					errorFlag = false;
					reportError("6.5.38", "Do not use element xbrli:forever in contexts.",
							MessageCreator.createMessage("edgarManual.err6_5_38", new String[] { cx.getId() }), new Object[] { cx },
							1);
				}
			}
		}
		return errorFlag;
	}


	/** 項目タイプperShareItemTypeのチェック */
	private boolean checkperShareItemType(Unit unit) {
		boolean perShareItemTypeflag = true;

		// 項目タイプがperShareItemTypeチェック
		if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE)
			return false;
		// 1,割り算文字列⇒measures⇒割り算なら
		Divide divuni = ((Divide) unit);

		// 2,分子をチェック
		MeasureList numenum = divuni.getNumeratorMeasures();
		// 1.measuresの数は1でないと項目タイプがperShareItemTypeではない
		if (numenum.size() != 1)
			return false;
		// 2.measuresのnamespaceはhttp://www.xbrl.org/2003/iso4217の場合
		String namespaceli = numenum.get(0).getNamespaceURI();
		String localNameli = numenum.get(0).getLocalName();
		// The numerator must be exactly one measure in the iso4217 namespace whose local name is
		// in iso4217; for example, iso4217:USD over xbrli:shares passes when USD is in the set.
		if (!"http://www.xbrl.org/2003/iso4217".equals(namespaceli) || !checkiso4217(localNameli))
			return false;
		// 3,分母をチェック
		MeasureList denomenum = divuni.getDenominatorMeasures();
		if (denomenum.size() != 1)
			return false;
		String namespace2 = denomenum.get(0).getNamespaceURI();
		String localName2 = denomenum.get(0).getLocalName();
		// The denominator must be exactly one xbrli:shares measure, so iso4217:USD over xbrli:pure
		// fails.
		if (!"http://www.xbrl.org/2003/instance".equals(namespace2) || !"shares".equals(localName2))
			perShareItemTypeflag = false;

		return perShareItemTypeflag;
	}


	/** 項目タイプareaItemTypeのチェック */
	private boolean checkareaItemType(Unit unit) {
		boolean areaItemTypeflag = true;
		// 項目タイプがareaItemTypeチェック
		// 1,掛け算単位（xbrli:multiply）でなければ対象外
		if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY)
			return false;
		Multiply mulliUni = ((Multiply) unit);
		MeasureList muliMesli = mulliUni.getMeasures();
		// 1.measuresの数は1でないと項目タイプがareaItemTypeではない
		if (muliMesli.size() != 1)
			return false;
		String localName = muliMesli.get(0).getLocalName();
		// Only the measure's local name is compared, not its namespace.
		if (!"sqft".equals(localName) && !"sqyd".equals(localName) && !"sqmi".equals(localName) && !"acre".equals(localName) && !"sqm".equals(localName)
				&& !"sqkm".equals(localName))
			return false;

		return areaItemTypeflag;
	}


	/** ISO 4217コードであるかをチェックする */
	private boolean checkiso4217(String localname) {
		// A null local name is never treated as a code.
		if (localname == null || !iso4217.contains(localname))
			return false;
		else
			return true;
	}


	/** 6.5.34: check footnote content. Returns false if prohibited tags or attributes were found. */
	private boolean checkFootnoteContent( Instance instance, Footnote footnote, NamedNodeMap map){

		// Only prohibited tags or attributes set this to false. The href and src findings further
		// down are reported but leave the return value unchanged.
		boolean isValid = true;

		// check that content conforms to the HTML subset BODY tag content model (5.2.2)
		DocumentFragment footnoteElements = footnote.getFootnoteElements();
		// A footnote with no element content has nothing to check, so it passes without any
		// report.
		if(footnoteElements == null){
			return true;
		}

		// create a short description for the footnote, in case we need to produce an error message
		String footnoteErrorDescription = null;
		{
			String footnoteContent = XMLUtils.documentFragmentToString(footnoteElements);
			// Caps the quoted content used in every 6.5.34 message for this footnote. For example,
			// 250 characters become the first 200 plus "...", which is 203 characters.
			if(footnoteContent.length() > 200){
				footnoteContent = footnoteContent.substring(0,200) + "...";
			}
			footnoteErrorDescription = "Footnote : '" + footnoteContent + "'";
		}

		// check for prohibited tags and attributes
		EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
		// All prohibited names for one footnote go into a single error rather than one error per
		// name.
		if(!prohibitedContent.isEmpty()){
			isValid = false;

			// compile tags and attributes to be reported
			String[] prohibitedElementNames = prohibitedContent.getTags();
			String[] prohibitedAttributeNames = prohibitedContent.getAttributes();
			// Resulting text looks like "Tags : 'x', 'y', Attributes : 'z'". Either section is
			// left out when its array is empty.
			StringBuffer errorMsgBuffer = new StringBuffer();
			if(prohibitedElementNames.length > 0){
				String name;
				errorMsgBuffer.append("Tags : ");
				for(int i = 0; i < prohibitedElementNames.length; i++){
					name = prohibitedElementNames[i];
					if(i > 0){ errorMsgBuffer.append(", "); }
					errorMsgBuffer.append("'"); errorMsgBuffer.append(name); errorMsgBuffer.append("'");
				}
			}

			if(prohibitedAttributeNames.length > 0){
				String name;
				// The separator is written only when a tags section came first, so an
				// attributes-only message does not start with a comma.
				if(errorMsgBuffer.length() > 0){ errorMsgBuffer.append(", "); }
				errorMsgBuffer.append("Attributes : ");
				for(int i = 0; i < prohibitedAttributeNames.length; i++){
					name = prohibitedAttributeNames[i];
					if(i > 0){ errorMsgBuffer.append(", "); }
					errorMsgBuffer.append("'"); errorMsgBuffer.append(name); errorMsgBuffer.append("'");
				}
			}

			// report error
			reportError("6.5.34", "The content of a link:footnote element must satisfy the content model " +
					"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
					new String[]{footnoteErrorDescription + ", " + errorMsgBuffer.toString()}), new Object[]{footnote}, 1 );

		}

		// Check href and src attributes of the footnote content.
		// The content is copied into a temporary "dummy" element so it can be checked as an Element.
		Document htmlDoc = footnoteElements.getOwnerDocument();
		// The element is created in the fragment's own document so the imported copy can be
		// appended to it. Per DOM, appending a DocumentFragment moves its children, not the
		// fragment node. That lets the href/src helpers walk the footnote content under one
		// Element.
		Element dummyElem = htmlDoc.createElementNS(null, "dummy");
		// importNode with deep=true copies the content, so the footnote's own fragment is not
		// moved or emptied by the append.
		dummyElem.appendChild( (DocumentFragment)htmlDoc.importNode( footnoteElements, true ) );

		// check invalid href -> 6.5.34 rule.
		Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElem);
		// Null and an empty array both mean nothing was found. Otherwise one error is reported per
		// attribute, quoting its value.
		if(hrefAttrs != null && hrefAttrs.length > 0){
			Attr hrefAttr;
			for(int i = 0; i < hrefAttrs.length; i++){
				hrefAttr = hrefAttrs[i];
				reportError("6.5.34","The content of a link:footnote element must satisfy the content model " +
						"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
						new String[]{footnoteErrorDescription, hrefAttr.getNodeValue()}), new Object[]{footnote}, 1 );
			}
		}

		// check invalid src -> 6.5.34 rule.
		Attr[] srcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElem);
		// Same handling as href above: one error per src attribute found.
		if(srcAttrs != null && srcAttrs.length > 0){
			Attr srcAttr;
			for(int i = 0; i < srcAttrs.length; i++){
				srcAttr = srcAttrs[i];
				reportError("6.5.34","The content of a link:footnote element must satisfy the content model " +
						"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
						new String[]{footnoteErrorDescription, srcAttr.getNodeValue()}), new Object[]{footnote}, 1 );
			}
		}
		return isValid;
	}



	// EDGAR MANUAL CHECKS
	// 6.6
	/**
	 * [Validation rule 6.6.1]
	 */
	private boolean checkEM_6_6_1(Instance instance){
		// This rule is not evaluated. The rule text is always reported with the given message key
		// and last argument 3, and the method returns true, so it never fails validation. All 6.6
		// checks below follow this pattern and differ only in rule number, text and message key.
		reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of " +
				"that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.2]
	 */
	private boolean checkEM_6_6_2(Instance instance){
		reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion " +
				"of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing " +
				"the year-to-date.",  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.3]
	 */
	private boolean checkEM_6_6_3(Instance instance){
	    reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, "+
		    "except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations " +
		    "to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}



	/**
	 * [Validation rule 6.6.4]
	 */
	private boolean checkEM_6_6_4(Instance instance){
	    reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate " +
	    		"reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}



	/**
	 * [Validation rule 6.6.5]
	 */
	private boolean checkEM_6_6_5(Instance instance){
		reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit " +
				"Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.6]
	 */
	private boolean checkEM_6_6_6(Instance instance){
		reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, " +
				"applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.7]
	 */
	private boolean checkEM_6_6_7(Instance instance){
		reportError("6.6.7", "In a consolidating instance, facts that apply only to the parent company and not to any " +
				"specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of " +
				"dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.8]
	 */
	private boolean checkEM_6_6_8(Instance instance){
		reportError("6.6.8", "In a consolidating instance, facts that apply only to eliminations between subsidiaries must " +
				"have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and " +
				"value us-gaap:ConsolidationEliminationsMember.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.9]
	 */
	private boolean checkEM_6_6_9(Instance instance){
		reportError("6.6.9", "Facts that apply to all classes of stock in a submission must have an xbrli:context element " +
				"without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.10]
	 */
	private boolean checkEM_6_6_10(Instance instance){
		reportError("6.6.10", "An instance containing facts that are only specific to distinct stock classes in a statement " +
				"must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a " +
				"dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.11]
	 */
	private boolean checkEM_6_6_11(Instance instance){
		reportError("6.6.11", "An instance containing multiple reports about the same entity for the same periods under different " +
				"reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose " +
				"xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.12]
	 */
	private boolean checkEM_6_6_12(Instance instance){
		reportError("6.6.12", "An instance must contain a fact for each combination of line item and period that appears on the " +
				"face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.13]
	 */
	private boolean checkEM_6_6_13(Instance instance){
		reportError("6.6.13", "The facts representing a line item that appears on the face of the financial statements " +
				"of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.14]
	 */
	private boolean checkEM_6_6_14(Instance instance){
		reportError("6.6.14", "An instance must contain a fact for each amount disclosed parenthetically in line items that " +
				"appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.15]
	 */
	private boolean checkEM_6_6_15(Instance instance){
		reportError("6.6.15", "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both " +
				"\"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a " +
				"link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.16]
	 */
	private boolean checkEM_6_6_16(Instance instance){
		reportError("6.6.16", "An instance must contain facts containing each complete footnote and each required schedule " +
				"(as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as " +
				"a single block of text.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.17]
	 */
	private boolean checkEM_6_6_17(Instance instance){
	    reportError("6.6.17", "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}



	/**
	 * [Validation rule 6.6.18]
	 */
	private boolean checkEM_6_6_18(Instance instance){
		reportError("6.6.18", "Page headers and footers appearing in an official HTML/ASCII document must not appear in " +
				"any of the facts or link:footnote elements of an instance.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.19]
	 */
	private boolean checkEM_6_6_19(Instance instance){
		reportError("6.6.19", "For each significant accounting policy within the accounting policies footnote of the corresponding " +
				"official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, " +
				"if the DocumentType requires \"level 2\" tagging.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.20]
	 */
	private boolean checkEM_6_6_20(Instance instance){
		reportError("6.6.20", "An instance must contain each table within each footnote in the corresponding official HTML/ASCII " +
				"document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.21]
	 */
	private boolean checkEM_6_6_21(Instance instance){
		reportError("6.6.21", "Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.22]
	 */
	private boolean checkEM_6_6_22(Instance instance){
		reportError("6.6.22", "An instance must contain separately each monetary value, percentage, and number in each footnote " +
				"in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.23]
	 */
	private boolean checkEM_6_6_23(Instance instance){
		reportError("6.6.23", "An element used in numeric facts representing amounts must have an xbrli:periodType attribute " +
				"that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.24]
	 */
	private boolean checkEM_6_6_24(Instance instance){
		reportError("6.6.24", "If an element used in numeric facts representing amounts in one or more periods has a definition, " +
				"then the scope of that definition must include the material amounts reported for that line item in the " +
				"corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.25]
	 */
	private boolean checkEM_6_6_25(Instance instance){
		reportError("6.6.25", "An element must not be used in numeric facts representing amounts of a line item in different " +
				"periods if it has a definition that explicitly excludes one or more of the material amounts in " +
				"the corresponding official HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.26]
	 */
	private boolean checkEM_6_6_26(Instance instance){
		reportError("6.6.26", "When there is a choice among different elements that have definitions consistent with a set of " +
				"facts in one or more periods, use the element with the narrowest definition.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.27]
	 */
	private boolean checkEM_6_6_27(Instance instance){
		reportError("6.6.27", "If there is a choice among different elements whose type attribute is consistent with a set of " +
				"facts in one or more periods, use the element with the most specific type attribute.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.28]
	 */
	private boolean checkEM_6_6_28(Instance instance){
		reportError("6.6.28", "When there is a choice among different elements having distinct link:reference elements in " +
				"a standard taxonomy, use the element with the most specific reference.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.29]
	 */
	private boolean checkEM_6_6_29(Instance instance){
		reportError("6.6.29", "When choosing the most appropriate element for facts in one or more periods, the element's " +
				"xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over " +
				"the element's documentation string if present, which in turn takes precedence over the label string, " +
				"which in turn takes precedence over link:reference elements.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.30]
	 */
	private boolean checkEM_6_6_30(Instance instance){
		reportError("6.6.30", "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with " +
				"the reporting concept being reported.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.31]
	 */
	private boolean checkEM_6_6_31(Instance instance){
		reportError("6.6.31", "The content of a numeric fact never has a scale factor.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.32]
	 */
	private boolean checkEM_6_6_32(Instance instance){
		reportError("6.6.32", "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding " +
				"amount as reported in the official HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.33]
	 */
	private boolean checkEM_6_6_33(Instance instance){
		reportError("6.6.33", "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official " +
				"HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.34]
	 */
	private boolean checkEM_6_6_34(Instance instance){
		reportError("6.6.34", "Do not define or use units that imply a scale factor on a currency.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.35]
	 */
	private boolean checkEM_6_6_35(Instance instance){
		reportError("6.6.35", "Each unit must appear with only one implicit power-of-ten scale factor per instance.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.36]
	 */
	private boolean checkEM_6_6_36(Instance instance){
		// Unlike most 6.6 rules this one uses the msgDoneByXBRLValidation key, but it likewise
		// inspects nothing and returns true.
		reportError("6.6.36", "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of " +
				"it refers to a specific date, then its value must be a valid XML Schema date.", 
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.37]
	 */
	private boolean checkEM_6_6_37(Instance instance){
		reportError("6.6.37", "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction " +
				"of it refers to a specific length of time, then its value must be a valid XML Schema duration.", 
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.38]
	 */
	private boolean checkEM_6_6_38(Instance instance){
		reportError("6.6.38", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.39]
	 */
	private boolean checkEM_6_6_39(Instance instance){
		reportError("6.6.39", "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of " +
				"the financials preceded by a superscript must appear in the corresponding instance as the text of a " +
				"link:footnote element.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.6.40]
	 */
	private boolean checkEM_6_6_40(Instance instance){
		reportError("6.6.40", "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on " +
				"the face of the financials preceded by distinct superscripts must appear in the corresponding instance " +
				"as the text of distinct link:footnote elements.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}



	/**
	 * [Validation rule 6.7.1]
	 */
	private boolean checkEM_6_7_1(Instance instance){
		boolean isValid = true;
		XMLSchema schema;
		// extensionSchemaList must be non-null here. An empty list reports nothing and returns
		// true.
		int size = this.extensionSchemaList.size();

		for(int i = 0; i < size; i++){
			schema = (XMLSchema)this.extensionSchemaList.get(i);
			// A true result means the schema contains an xsd:include. Each such schema is reported
			// once, identified by its target namespace.
			if(domValidator.checkSchemaInclude(schema)){
				// invalid
				isValid = false;

				reportError("6.7.1", "The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
						new String[]{schema.getTargetNamespace()}), new XMLSchema[]{schema}, 1);
			}
		}
		return isValid;
	}



	/**
	 * [Validation rule 6.7.2]
	 */
	private boolean checkEM_6_7_2(Instance instance){
		// With no schema manager the whole rule is skipped and passes. This happens even when an
		// ERXL list is set, because this check comes before the ERXL lookup.
		if(stdSchemaManager == null) return true;

		// iterate over all schemas and ensure that any imported standard taxonomy file
		// is correctly specified


		boolean isValid = true;
		XMLSchema schema;
		XMLSchema baseSchema;
		ERXLItem erxlItem;
		XBRLDocumentList currentRecursiveList;
		// Shared across all iterations. It is cleared for each base schema so that a mismatch
		// found for one import cannot carry over to the next.
		boolean differentHref = false;

		int size = this.extensionSchemaList.size();
		for(int i = 0; i < size; i++){
			schema = (XMLSchema)this.extensionSchemaList.get(i);

			// Every base schema of every extension schema is checked. A base schema shared by
			// several extension schemas is therefore examined, and possibly reported, once per
			// extension schema.
			currentRecursiveList = schema.getBaseSchemas();
			for(int j = 0, sizej = currentRecursiveList.size(); j < sizej; j++){
				baseSchema = (XMLSchema)currentRecursiveList.get(j);

				// If the erxl object was set, it is used to check the imports instead of the configuration files
				if(erxl != null){
					// When an ERXL list is set it takes priority. The schema manager below is
					// consulted only when neither ERXL lookup finds an entry.
					differentHref = false;

					// The first lookup is by location. A hit means the file is a listed standard
					// file, so its namespace must match the entry's.
					erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId()); // get a erxl item using the system id.
					if(erxlItem != null){
						// compare the namespace of the erxl item with the target namespace of the imported schema.
						if(baseSchema.getTargetNamespace() != null && baseSchema.getTargetNamespace().equals(erxlItem.getNamespace())){
							continue; // valid
						} else {
							differentHref = true;
						}

					} else if(baseSchema.getTargetNamespace() != null){
						erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace()); // get a erxl item using the targetNamespace.
						if(erxlItem != null){
							if(baseSchema.getSystemId() != null && baseSchema.getSystemId().equals(erxlItem.getHref())){
								continue; // valid
							} else {
								differentHref = true;
							}
						}
					}

					// Reaching here with an entry means one of the comparisons above failed, so
					// differentHref is true at this point. The error quotes the namespace and the
					// unescaped system id.
					if(erxlItem != null){
						if(differentHref){ // invalid
							reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
									"then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
									new String[]{baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
									new Object[]{baseSchema}, 1);
						}
						// Once an ERXL entry exists for this import, the schema-manager check is
						// skipped, so a single import is never reported by both paths.
						continue;
					}

					// no erxl item found: fall through to the standard schema manager check.
				}

				// erxl not set, or no matching erxl item
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())){ // is standard taxonomy?
					// Reported once per base schema whose location is not accepted for its
					// standard namespace. Only this path sets isValid to false.
					if(!stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(),
							baseSchema.getSystemId())){ // is systemId correct?
						// invalid
						isValid = false;

						reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
								"then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
								new String[]{baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
								new Object[]{baseSchema}, 1);
					}
				}
			}
		}
		return isValid;
	}


    // Rule 6.7.3
    private boolean checkEM_6_7_3(Instance instance) {
        // Without a standard schema manager there is nothing to compare against, so rule 6.7.3
        // counts as passed.
        if (stdSchemaManager == null) {
            // The rule check is skipped. 
            return true;
        }
        boolean isValid = true;
        // Does not stop at the first match, so every offending extension schema gets its own
        // error.
        for (int i = 0, count = extensionSchemaList.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(
                    schema.getTargetNamespace())) {
                // Error 6.7.3
                isValid = false;
                reportError("6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute"
                        + " must not equal the authority part of a targetNamespace attribute"
                        + " of any standard taxonomy schema.",
                        MessageCreator.createMessage("edgarManual.err6_7_3", 
                                new String[] {
                                        URIUtils.getUnescapedSystemId(schema.getSystemId()), 
                                        schema.getTargetNamespace()
                                }),
                        new Object[] {schema}, 1);
            }
        }
        return isValid;
    }



    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }


    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }


    /**
     * Splits the specified String which represents a URI 
     * into its "/"-separated tokens.
     * @param namespace URI String.
     * @return Array of the tokens in order.
     */
    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer st = new StringTokenizer(namespace, "/");
        String[] result = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens();) {
            result[i++] = st.nextToken();
        }
        return result;
    }


    // The implementation for rules 6.7.10 and 6.7.14.
    private boolean checkEM_6_7_10_14(Instance instance, 
            boolean checkRoles, boolean checkArcroles) {
        // With neither flag set, nothing is examined and the check passes.
        if (!checkRoles && !checkArcroles) {
            return true;
        }
        // Use to detect duplicates.
        HashSet roleSet = new HashSet();
        // Roles and arcroles are tracked separately, so one URI used once as a role and once as an
        // arcrole is not a duplicate.
        HashSet arcroleSet = new HashSet();
        // Use to keep duplicated roleURI/arcroleURI.
        ArrayList duplicatedRoles = new ArrayList();
        ArrayList duplicatedArcroles = new ArrayList();
        boolean isValid = true;
        XMLSchema schema;
        String uri;
        // Every schema in the DTS is scanned, not only the extension schemas.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, count = schemas.size(); i < count; i++) {
            schema = (XMLSchema) schemas.get(i);
            // Roles
            if (checkRoles) {
                RoleTypeList roles = schema.getRoleTypes();
                for (int j = 0, rcount = roles.size(); j < rcount; j++) {
                    uri = roles.get(j).getRoleURI();
                    // Use URI value
                    if (uri != null) {
                        if (roleSet.contains(uri)) {
                            // duplicated
                            if (!duplicatedRoles.contains(uri)) {
                                duplicatedRoles.add(uri);
                            }
                            isValid = false;
                        } else {
                            roleSet.add(uri);
                        }
                    }
                }
            }
            // For arcroles
            if (checkArcroles) {
                ArcroleTypeList arcroles = schema.getArcroleTypes();
                for (int j = 0, rcount = arcroles.size(); j < rcount; j++) {
                    uri = arcroles.get(j).getArcroleURI();
                    // Use URI value
                    if (uri != null) {
                        if (arcroleSet.contains(uri)) {
                            // duplicated
                            if (!duplicatedArcroles.contains(uri)) {
                                duplicatedArcroles.add(uri);
                            }
                            isValid = false;
                        } else {
                            arcroleSet.add(uri);
                        }
                    }
                }
            }
        }
        int count;
        StringBuffer sb;
        // For role
        if ((count = duplicatedRoles.size()) > 0) {
            // Make detail message.
            sb =  new StringBuffer();
            sb.append("Duplicated roles : ");
            for (int i = 0; i < count; i++) {
                sb.append(" '");
                sb.append(duplicatedRoles.get(i));
                sb.append("'");
            }
            // Error 6.7.10
            reportError("6.7.10", 
                    "A DTS must not contain more than one link:roleType element"
                    + " with equal values of the roleURI attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_10_roleType", 
                            new String[]{ sb.toString() }), 
                    duplicatedRoles.toArray(), 1 ); 
        }
        // For arcroles
        if ((count = duplicatedArcroles.size()) > 0) {
            // Make detail message.
            sb =  new StringBuffer();
            sb.append("Duplicated arcroles : ");
            for (int i = 0; i < count; i++) {
                sb.append(" '");
                sb.append(duplicatedArcroles.get(i));
                sb.append("'");
            }
            // Error 6.7.14
            reportError("6.7.14", 
                    "A DTS must not contain more than one link:arcroleType element"
                    + " with equal values of the arcroleURI attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_14", 
                            new String[]{ sb.toString() }), 
                    duplicatedArcroles.toArray(), 1 ); 
        }
        return isValid;
    }


	// Runs the EDGAR manual checks on the target namespaces, role types,
	// arcrole types, element declarations and simple and complex types of
	// the extension schemas.
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			final Instance theInstance, final boolean check674,
			final boolean check677, final boolean check678,
			final boolean check679, final boolean check6711,
			final boolean check6712, final boolean check6713,
			final boolean check6715, final boolean check6716,
			final boolean check6717, final boolean check6718,
			final boolean check6719, final boolean check6720,
			final boolean check6721, final boolean check6722,
			final boolean check6723, final boolean check6724,
			final boolean check6725, final boolean check6726,
			final boolean check6727, final boolean check6728,
			final boolean check6729, final boolean check6730,
			final boolean check685, boolean check6811,
			final boolean checkEM_6_11_5) {

		// Reported once per call, before the loop; the per-element 6.8.5 test still runs for each
		// element below.
		if (check685) {
			// 6.8.5 is reserved; only a notice is reported.
			this.reportError("6.8.5", "Reserved.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"), null,
					3);
		}

		// check6811 is not final because it is reassigned below. After this block it is true only
		// when at least one balance sheet or income statement link role is known; otherwise a
		// single severity 3 notice replaces the per-element check.
		if (check6811) {
			if (this.linkroleForBSorPL == null
					|| this.linkroleForBSorPL.isEmpty()) {
				this.reportError("6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null, 3);

			}

			// If BS or PL section does not exist, checkMonetaryItemBalanceInBSPL method will not be executed.
			check6811 = !(this.linkroleForBSorPL == null || this.linkroleForBSorPL
					.isEmpty());
		}

		boolean isValid = true; // Result of checks
		List publicInstalledSchemaList = null;

		// Loaded once for all schemas and only when 6.7.16 is on. The list is read only under the
		// same flag, so it being null otherwise is never seen.
		if (check6716) {
			publicInstalledSchemaList =
				this.getPublicSchema(theInstance);
		}

		// Every schema is checked in full. isValid only accumulates failures, so one error never
		// stops later checks or later schemas.
		for (int i = 0, len = this.extensionSchemaList.size(); i < len; i++) {

			XMLSchema extensionSchema = (XMLSchema) this.extensionSchemaList
					.get(i);

			// These are variables to build standard format messages.
			String tmpStdTNS = null;
			// These are shared by all checks of one schema and overwritten before each report, so
			// no value carries meaning from one check to the next.
			String tmpLN = null;

			// Arrays passed to this.reportError(..)
			XMLSchema[] tmp1EDecls = null; // XMLSchema
			RoleType[] tmp1RType = null; // RoleType
			ElementDecl[] tmp1EDeclArray = null; // ElementDecl
			ArcroleType[] tmp1ArcType = null; // ArcroleType

			// 6.7.4 check (Target namespace format)
			String namespace = extensionSchema.getTargetNamespace();
			// A missing namespace is treated as empty so that the string calls below need no null
			// test.
			if (namespace == null) {
				namespace = "";
			}

			// Split by "/", and store parts of each token.
			final String[] uriPartArray = this.tokenizeNamespace(namespace);

			// These stay empty when the namespace lacks the parts. Every role and arcrole URI of
			// this schema is compared against them in 6.7.9 and 6.7.13.
			String scheme = "";
			String authority = "";

			// Storing scheme and authority part.
			switch (uriPartArray.length) {
			case 0:
				// Scheme and authority parts are missing.
				break;

			case 1:
				// Authority part is missing.
				scheme = uriPartArray[0];

				break;

			default:
				// There are multiple separated parts in target namespace.
				scheme = uriPartArray[0];
				authority = uriPartArray[1];

				break;
			}

			if (check674) {
				final String _tmpAuthority = null;
				final String _tmpVersionDate = null;

				if (_tmpAuthority != null && _tmpVersionDate != null) {
					final String assumptionNS = "http://" + _tmpAuthority + "/" + _tmpVersionDate;

					if (!namespace.equals(assumptionNS)) {
						isValid = false;
						tmpStdTNS = namespace;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_4",
										new String[] {
											tmpStdTNS,
											assumptionNS
										}), tmp1EDecls,
								1);
					}
				}
				// Authority and version date are not known; check the format only.
				else {

					// The namespace is a valid URI of the form
					// http://{authority}/{versionDate}.
					if (URIUtils.isValidURI(namespace) &&
							namespace.matches("http://[^/]+/[^/]+")) {

						final int pos = namespace.lastIndexOf('/');
						final String dateString =
							namespace.substring(pos + 1);

						// Parse by yyyyMMdd format.
						try {
							// SimpleDateFormat keeps parse state in the instance, so each use is
							// synchronized on the field; the formatter is shared by every call on
							// this validator.
							synchronized (this.dateFormat674_1) {
								// Non-lenient parsing rejects dates such as "20230229" or
								// "20241301" instead of rolling them over into the next month or
								// year.
								this.dateFormat674_1.setLenient(false);
								this.dateFormat674_1.parse(dateString);
							}
						} catch (final ParseException pe) {
							// The date string could not be parsed by format yyyyMMdd.
							// Parse by yyyy-MM-dd format.

							try {
								synchronized (this.dateFormat674_2) {
									this.dateFormat674_2.setLenient(false);
									this.dateFormat674_2.parse(dateString);
								}
								// The date string was parsed by format yyyy-MM-dd.
								// Its digits must also follow that layout exactly.
								if (!dateString
										.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
									isValid = false;
									tmpStdTNS = namespace;
									tmp1EDecls = new XMLSchema[] {
										extensionSchema
									};
									this.reportError(
											"6.7.4",
											"The targetNamespace attribute must match http://{authority}/{versionDate}.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_4_format",
													new String[] {
														tmpStdTNS
													}), tmp1EDecls,
											1);
								}
							} catch (final ParseException pe2) {
								isValid = false;
								tmpStdTNS = namespace;
								tmp1EDecls = new XMLSchema[] {
									extensionSchema
								};
								this.reportError(
										"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_4_format",
												new String[] {
													tmpStdTNS
												}), tmp1EDecls,
										1);
							}
						}
					} else {
						isValid = false;
						tmpStdTNS = namespace;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_4_format",
										new String[] {
											tmpStdTNS
										}), tmp1EDecls,
								1);
					}
				}
			}

			// 6.7.7 check
			if (check677) {
				// This tests the original value, so a schema without a targetNamespace skips 6.7.7
				// entirely.
				if (extensionSchema.getTargetNamespace() != null) {

					// Check Namespace prefix including underscore(_) character.
					final String _NSPrefixKey = extensionSchema
						.getNamespacePrefix(extensionSchema
								.getTargetNamespace());

					// Three outcomes: a prefix with an underscore reports err6_7_7, no prefix
					// reports err6_7_7_1, and any other prefix passes.
					if (_NSPrefixKey != null && _NSPrefixKey.indexOf('_') >= 0) {
						// The prefix contains an underscore
						isValid = false;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.7",
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_7",
										new String[] {
											_NSPrefixKey,
											extensionSchema
												.getTargetNamespace()
										}), tmp1EDecls,
								1);
					} else if (_NSPrefixKey == null) {
						// The prefix does not exist
						isValid = false;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.7",
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_7_1",
										new String[] {
											extensionSchema
												.getTargetNamespace()
										}), tmp1EDecls,
								1);
					}
				}
			}

			// String byte check for 6.7.30 ( <= 255byte)
			if (check6730) {

				// The limit counts UTF-8 bytes, not characters: 128 two-byte characters such as
				// "é" make 256 bytes and fail.
				if (this.isStringExceedInUTF8ByteCount(namespace, 255)) {
					isValid = false;
					tmp1EDecls = new XMLSchema[] {
						extensionSchema
					};
					this.reportError(
							"6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_30_targetNS",
									new String[] {
										extensionSchema.getTargetNamespace()
									}), tmp1EDecls,
							1);
				}
			}

			// 6.7.8 check: there are no "embedded" linkbases. (i.e. No linkbase
			// declaration inside a schema file)
			if (check678) {
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if (extensionSchema.getXLinkDecls().size() > 0) {
					isValid = false;
					tmp1EDecls = new XMLSchema[] {
						extensionSchema
					};
					this.reportError(
							"6.7.8",
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_8",
									new String[] {
										URIUtils
												.getUnescapedSystemId(extensionSchema
														.getSystemId())
									}), tmp1EDecls,
							1);
				}
			}

			// link:roleType element check
			RoleTypeList tmpRTypeList = extensionSchema.getRoleTypes();
			for (int j = 0, jLen = tmpRTypeList.size(); j < jLen; j++) {

				RoleType roleType = tmpRTypeList.get(j);

				// 6.7.9 check, RoleType check
				if (check679) {

					// String parts of each entry.
					// For a target namespace, there are at least two parts
					// including scheme and authority.
					String tmpScheme = "";
					String tmpAuthority = "";

					String roleURI = roleType.getRoleURI();

					boolean isValid_inner = true;

					// Split by "/", and store parts of each token.
					final String[] NSPartArrayOfRoleURI = this
							.tokenizeNamespace(roleURI);

					switch (NSPartArrayOfRoleURI.length) {

					// With fewer than two parts there is nothing to compare, so the URI is treated
					// as mismatching.
					case 0:
					case 1:
						// With fewer than two parts, scheme or authority is missing.
						isValid_inner = false;
						break;

					default:
						tmpScheme = NSPartArrayOfRoleURI[0];
						tmpAuthority = NSPartArrayOfRoleURI[1];

						// Compare between scheme and authority of each parts in a target namespace.
						if (!tmpScheme.equals(scheme)
								|| !tmpAuthority.equals(authority)) {
							isValid_inner = false;
						}
					}

					// A role type can receive both this scheme and authority error and the naming
					// error below, since both tests always run.
					if (!isValid_inner) {
						isValid = false;
						this.reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_9",
										new String[] {
												scheme,
												authority,
												roleType.getRoleURI() }),
								new RoleType[] {
										roleType
								},
								1);
					}

					// Group 1 is the last path segment after "/role/": ".../role/BalanceSheet"
					// yields "BalanceSheet". A trailing slash or a missing "/role/" segment does
					// not match and is reported with an empty name.
					final Pattern pattern_roleURI =
						Pattern.compile(".*/role/([^/]+)$");

					final Matcher matcher = pattern_roleURI.matcher(roleURI);

					// roleURI should match ".*/role/[^/]+$"
					if (matcher.matches()) {
						// Take matched part.
						tmpLN = matcher.group(1);

						// On failure, the contents of msg2 after checkLC3 replace the name in the
						// message.
						final StringBuffer msg2 = new StringBuffer(" ");
						if (this.lc3CheckEnabled &&
								!this.checkLC3(tmpLN, msg2)) {

							isValid = false;
							tmpStdTNS = roleType.getRoleURI();
							tmpLN = msg2.toString(); // Swap local name.

							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_9_2",
													new String[] {
															tmpStdTNS, tmpLN }),
									tmp1RType,
									2);
						}
					} else {
						isValid = false;
						tmpStdTNS = roleType.getRoleURI();
						tmpLN = "";

						tmp1RType = new RoleType[] {
							roleType
						};

						this.reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_9_2",
										new String[] {
												tmpStdTNS, tmpLN }), tmp1RType,
								2);
					}
				}

				// 6.7.11 check
				if (check6711) {
					boolean isCLUsedOn = false;
					boolean isDLUsedOn = false;
					boolean isPLUsedOn = false;
					boolean isValid_inner = true;

					String usedOnNsURI = null;

					// Examine usedOn children of roleType element.
					final UsedOnList usedOns = roleType.getUsedOns();
					for (int k = 0, kLen = usedOns.size(); k < kLen; k++) {
						final UsedOn usedOn = usedOns.get(k);

						// Only link:usedOn entries in the linkbase namespace are examined.
						usedOnNsURI = usedOn.getNamespaceURI();
						// usedOn entries outside the linkbase namespace, or with other local
						// names, do not affect the rule.
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOnNsURI)) {

							final String localName = usedOn.getLocalName();

							if ("calculationLink".equals(localName)) {
								isCLUsedOn = true;
							} else if ("definitionLink".equals(localName)) {
								isDLUsedOn = true;
							} else if ("presentationLink".equals(localName)) {
								isPLUsedOn = true;
							}
						}
					}

					// Either none or all three of the link types must be used on.
					if (isCLUsedOn || isDLUsedOn || isPLUsedOn) {
						if (!(isCLUsedOn && isDLUsedOn && isPLUsedOn)) {
							isValid_inner = false;
						}
					}

					if (!isValid_inner) {
						isValid = false;
						tmpStdTNS = roleType.getRoleURI();

						this.reportError(
								"6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_11",
										new String[] {
											tmpStdTNS
										}), new RoleType[] {
									roleType
								},
								1);
					}

				}

				// 6.7.12 check
				// Skip the check, when roleURI is a standard label or reference role.
				if (check6712
						&& !standardLabelRoleBag.contains(roleType
								.getRoleURI())
						&& !standardReferenceRoleBag
								.contains(roleType.getRoleURI())) {

					String strDefinition = null;
					final Definition definition = roleType.getDefinition();

					// The definition must exist and not be blank.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {

						isValid = false;
						tmpStdTNS = roleType.getRoleURI();

						tmp1RType = new RoleType[] {
							roleType
						};

						this.reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_12_defmissing",
										new String[] {
											tmpStdTNS
										}), tmp1RType,
								1);

					}
					// Correct link:definitions is supposed
					else {

						// Order matters: line breaks and leading or trailing white space are
						// tested first, so a definition failing both rules gets only the white
						// space error. "1001 - Statement - Balance Sheet" passes both. A passing
						// definition still gets a severity 3 manual-check message.
						strDefinition = definition.getValue();

						// The definition must not contain a line break and must not
						// start or end with white space.
						if (strDefinition.matches(".*(\r|\n).*")
								|| strDefinition.length() != strDefinition
										.trim().length()) {

							isValid = false;
							tmpStdTNS = roleType.getRoleURI();

							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_whitespace",
													new String[] {
															tmpStdTNS,
															strDefinition }),
									tmp1RType,
									1);

						}
						// The definition must start with digits followed by the section kind.
						else if (!strDefinition
								.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
							isValid = false;
							tmpStdTNS = roleType.getRoleURI();
							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_nodashordigit",
													new String[] {
															tmpStdTNS,
															strDefinition }),
									tmp1RType,
									1);
						}
						// 6.7.12 Check for manual assuring.
						else {

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_manualcheck",
													new String[] { roleType
															.getRoleURI() }),
									new RoleType[] { roleType },
									3);
						}
					}
				}
				// String byte check for 6.7.30 (<= 255byte)
				if (check6730) {

					// Reassigned for each role type; the previous value is not reused.
					tmpStdTNS = roleType.getRoleURI();

					if (this.isStringExceedInUTF8ByteCount(tmpStdTNS, 255)) {

						isValid = false;
						tmp1RType = new RoleType[] {
							roleType
						};
						this.reportError(
								"6.7.30",
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_30_roleURI",
												new String[] {
													tmpStdTNS
												}), tmp1RType,
								1);
					}
				}
			}

			// link:arcroleType element check
			ArcroleTypeList arcRoleTypeList = extensionSchema.getArcroleTypes();
			for (int j = 0, jLen = arcRoleTypeList.size(); j < jLen; j++) {
				ArcroleType arcroleType = arcRoleTypeList.get(j);

				// 6.7.13 check : ArcRoleType
				if (check6713) {

					// String parts of each entry.
					// For a target namespace, there are at least two parts
					// including scheme and authority.
					String tmpScheme = "";
					String tmpAuthority = "";

					String arcroleURI = arcroleType.getArcroleURI();

					boolean isValid_inner = true;

					// Split by "/", and store parts of each token.
					final String[] NSPartArrayOfArcroleURI = this
							.tokenizeNamespace(arcroleURI);

					switch (NSPartArrayOfArcroleURI.length) {

					case 0:
					case 1:
						// With fewer than two parts, scheme or authority is missing.
						isValid_inner = false;
						break;

					default:
						tmpScheme = NSPartArrayOfArcroleURI[0];
						tmpAuthority = NSPartArrayOfArcroleURI[1];

						// Compare between scheme and authority of each parts in a target namespace.
						if (!tmpScheme.equals(scheme)
								|| !tmpAuthority.equals(authority)) {
							isValid_inner = false;
						}
					}

					if (!isValid_inner) {
						isValid = false;

						this.reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_13",
										new String[] {
												scheme,
												authority,
												arcroleType.getArcroleURI() }),
								new ArcroleType[] {
										arcroleType
								},
								1);
					}

					// Same rule as for role types, on the "/arcrole/" segment:
					// ".../arcrole/parent-child" yields "parent-child".
					final Pattern pattern_arcRoleURI = Pattern
							.compile(".*/arcrole/([^/]+)$");

					final Matcher matcher = pattern_arcRoleURI.matcher(arcroleURI);

					// arcroleURI should match ".*/arcrole/[^/]+$"
					if (matcher.matches()) {
						// Take matched part.
						tmpLN = matcher.group(1);

						final StringBuffer msg2 = new StringBuffer(" ");
						if (this.lc3CheckEnabled &&
								!this.checkLC3(tmpLN, msg2)) {

							isValid = false;
							tmpStdTNS = arcroleType.getArcroleURI();
							tmpLN = msg2.toString(); // Swap local name.

							tmp1ArcType = new ArcroleType[] {
								arcroleType
							};

							this.reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_13_2",
													new String[] {
															tmpStdTNS, tmpLN }),
									tmp1ArcType,
									2);
						}
					} else {
						isValid = false;
						tmpStdTNS = arcroleType.getArcroleURI();
						tmpLN = "";

						tmp1ArcType = new ArcroleType[] {
							arcroleType
						};

						this.reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_13_2",
										new String[] {
												tmpStdTNS, tmpLN }),
								tmp1ArcType,
								2);
					}
				}

				// 6.7.15 check
				if (check6715) {
					// Set before the test so the report below has the URI and element ready.
					tmpStdTNS = arcroleType.getArcroleURI();

					tmp1ArcType = new ArcroleType[] {
						arcroleType
					};

					final Definition definition = arcroleType.getDefinition();
					// The link:definition is missing, empty or white space only.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {
						isValid = false;
						this.reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_15",
										new String[] {
											tmpStdTNS
										}), tmp1ArcType,
								1);
					}
				}
				// String byte check for 6.7.30 (<= 255byte)
				if (check6730) {

					tmpStdTNS = arcroleType.getArcroleURI();

					if (this.isStringExceedInUTF8ByteCount(tmpStdTNS, 255)) {
						isValid = false;
						tmp1ArcType = new ArcroleType[] {
							arcroleType
						};
						this.reportError(
								"6.7.30",
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_30_arcroleURI",
												new String[] {
													tmpStdTNS
												}), tmp1ArcType,
								1);
					}
				}
			}

			// xsd:element decl check
			ElementDeclList elementDeclList = extensionSchema.getElementDecls();
			for (int j = 0, jLen = elementDeclList.size(); j < jLen; j++) {
				// Checks 6.8.5, 6.8.11 and 6.11.5 are delegated to other methods; here only their
				// boolean results are folded into isValid.
				ElementDecl elementDecl = elementDeclList.get(j);

				// 6.8.5 check
				if (check685 && this.lc3CheckEnabled &&
						!this.checkLC3(elementDecl)) {
					isValid = false;
				}

				// 6.8.11 check
				if (check6811 && !this.checkMonetaryItemBalanceInBSPL(elementDecl)) {
					isValid = false;
				}

				// EM 6.11.5 check
				if (checkEM_6_11_5 && !this.checkEM_6_11_5(elementDecl)) {
					isValid = false;
				}

				// The name may be null, so each name-based check below tests it before use.
				final String localName = elementDecl.getName();
				final String idString = elementDecl.getId();
				final String expandedName = this.getElementDeclQName(elementDecl);

				// 6.7.16 check
				if (check6716 && localName != null) {
					boolean _isValid = true; // Result of this check.
					tmpStdTNS = "Element name [" + localName
							+ "] in company extension {"
							+ extensionSchema.getTargetNamespace()
							+ "} is also defined in ";

					// Every public schema is searched rather than stopping at the first match, so
					// all clashing namespaces are gathered.
					for (int k = 0, kLen = publicInstalledSchemaList.size(); k < kLen; k++) {
						XMLSchema tmpSchema = (XMLSchema) publicInstalledSchemaList
								.get(k);

						// Find element declaration that has the same local name.
						ElementDecl elementDecl2 = tmpSchema
								.getElementDeclByName(localName);
						if (elementDecl2 != null) {
							_isValid = false;
							tmpStdTNS = tmpStdTNS + " {"
									+ tmpSchema.getTargetNamespace() + "}";
						}
					}

					if (!_isValid) {
						isValid = false;
						tmp1EDeclArray = new ElementDecl[] {
							elementDecl
						};
						this.reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_16",
										new String[] {
											localName
										}), tmp1EDeclArray,
								1);
					}
				}

				// 6.7.17 check
				if (check6717) {
					// The expected id is the element's prefix, an underscore
					// and the element's name.
					final String expectedIDString =
						StringUtils
								.getNonNullString(elementDecl.getPrefix())
								+ "_"
								+ StringUtils.getNonNullString(elementDecl
										.getName());
					// The id must be prefix, one underscore, then name: prefix "abc" and name
					// "Revenue" require id "abc_Revenue". A missing id never matches.
					if (!expectedIDString.equals(idString)) {
						isValid = false;
						this.reportError(
								"6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_17",
										new String[] {
												expectedIDString,
												StringUtils
														.getNonNullString(idString) }),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.18 check
				if (check6718
						&& elementDecl.isItemDecl()
						&& !elementDecl.isNillable()) {

					isValid = false;

					this.reportError(
							"6.7.18",
							"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_18",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.19 check
				if (check6719 && elementDecl.isTupleDecl()) {

					isValid = false;

					this.reportError(
							"6.7.19",
							"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_19",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.20 check
				if (check6720 && elementDecl.getUserAttrs().getIndex(
						"http://xbrl.org/2005/xbrldt",
						"typedDomainRef") >= 0) {

					isValid = false;

					this.reportError(
							"6.7.20",
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_20",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.21 check
				if (elementDecl.isAbstract() && check6721) {

					String periodType = elementDecl.getPeriodType();

					// An abstract element with no periodType passes; only a present value other
					// than "duration" fails. 6.7.28 below treats a missing value as a failure.
					if (periodType != null && !"duration".equals(periodType)) {
						isValid = false;
						this.reportError(
								"6.7.21",
								"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_21",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.23 check
				if (check6723 && localName != null) {

					// Compare the name suffix with the substitution group.
					final boolean nameBySuffix = localName.endsWith("Axis");
					final boolean nameByGroup =
						"dimensionItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());

					// Exclusive or: a name ending in "Axis" and the xbrldt:dimensionItem group
					// must come together or not at all. "SegmentAxis" in another group fails, and
					// so does a dimensionItem named "Segment".
					if (nameByGroup && !nameBySuffix || !nameByGroup
							&& nameBySuffix) {
						isValid = false;
						this.reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_23",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);

					}
				}

				// 6.7.24 check
				if (check6724 && localName != null) {
					// Compare the name suffix with the substitution group.
					final boolean nameBySuffix = localName.endsWith("Table");
					final boolean nameByGroup =
						"hypercubeItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());
					// Same exclusive-or rule as 6.7.23, pairing the "Table" suffix with
					// xbrldt:hypercubeItem.
					if (nameByGroup && !nameBySuffix || !nameByGroup
							&& nameBySuffix) {

						isValid = false;
						this.reportError(
								"6.7.24",
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_24",
												new String[] {
													expandedName
												}),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.25 check
				if (check6725 && elementDecl.isItemDecl()) {

					// 6.7.25 applies to item declarations only; tuples are left to 6.7.19.
					final boolean nameByGroup_1 =
						"hypercubeItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt"
										.equals(elementDecl
												.getSubstitutionGroupNamespaceURI());

					final boolean nameByGroup_2 =
						"dimensionItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt"
										.equals(elementDecl
												.getSubstitutionGroupNamespaceURI());

					final boolean nameByGroup_3 =
						"item".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://www.xbrl.org/2003/instance".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());

					// Only the exact local name and namespace of the substitution group are
					// compared. An item in any other group fails, even one whose own head is
					// xbrli:item.
					if (!nameByGroup_1 && !nameByGroup_2 && !nameByGroup_3) {
						isValid = false;
						this.reportError(
								"6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_25",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.26 check
				if (check6726 && localName != null
						&& localName.endsWith("LineItems")
						&& !elementDecl.isAbstract()) {

					isValid = false;
					this.reportError(
							"6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_26",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.27 check
				if (check6727 && localName != null
						&& (localName.endsWith("Domain")
						|| localName.endsWith("Member"))) {

					// Two type namespaces are accepted: usTypeURI and the DTR non-numeric types
					// namespace.
					if (!this.isRestrictedItemType(elementDecl, this.usTypeURI,
							"domainItemType")
							&& !this
									.isRestrictedItemType(
											elementDecl,
											"http://www.xbrl.org/dtr/type/non-numeric",
											"domainItemType")) {

						isValid = false;
						this.reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_27_invalidtype",
												new String[] {
													expandedName
												}),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// This reverse direction of 6.7.27 is tested for every element whatever the flags,
				// because 6.7.28 shares the same type test. Each inner check still tests its own
				// flag.
				if (this.isRestrictedItemType(elementDecl, this.usTypeURI,
						"domainItemType")
						|| this
								.isRestrictedItemType(elementDecl,
										"http://www.xbrl.org/dtr/type/non-numeric",
										"domainItemType")) {

					if (check6727 && localName != null
							&& !localName.endsWith("Domain")
							&& !localName.endsWith("Member")) {

						isValid = false;
						this.reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_27",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}

					// A null periodType fails here, unlike 6.7.21.
					if (check6728
							&& localName != null
							&& !"duration".equals(elementDecl
									.getPeriodType())) {

						isValid = false;
						this.reportError(
								"6.7.28",
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_28",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// String byte check for 6.7.29 ( <= 200byte )
				if (check6729) {

					// Element names are limited to 200 UTF-8 bytes. localName is passed here
					// without the null test the other name checks use.
					if (this.isStringExceedInUTF8ByteCount(localName, 200)) {

						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_element",
										new String[] {
											localName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

			}

			// String byte check for 6.7.29 ( <= 200byte )
			if (check6729) {

				// SimpleType
				SimpleTypeList simpleTypeList = extensionSchema.getSimpleTypes();
				// Simple and complex types of the schema are checked only against the 200-byte
				// name limit.
				for (int j = 0, jLen = simpleTypeList.size(); j < jLen; j++) {
					SimpleType simpleType = simpleTypeList.get(j);
					String simpleTypeLocalName = simpleType.getName();

					if (this.isStringExceedInUTF8ByteCount(
							simpleTypeLocalName, 200)) {

						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_simpleType",
										new String[] {
											simpleTypeLocalName
										}), new SimpleType[] {
									simpleType
								},
								1);
					}
				}

				// ComplexType
				ContentTypeList contentTypeList = extensionSchema
						.getContentTypes();
				for (int j = 0, jLen = contentTypeList.size(); j < jLen; j++) {
					ContentType contentType = contentTypeList.get(j);
					String localName = contentType.getName();

					if (this.isStringExceedInUTF8ByteCount(localName, 200)) {
						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_complexType",
										new String[] {
											localName
										}), new ContentType[] {
									contentType
								},
								1);

					}
				}
			}
		}

		// This is true only when no check cleared it. Severity 3 notices (reserved 6.8.5, skipped
		// 6.8.11, the 6.7.12 manual reminder) never clear it.
		return isValid; // Return the result of the checks.
	}


    //Section 6.7
    private static final String ruleNo_10BK_6that10K_6_7_31 = "6.7.31";


    private static final String ruleNo_10BK_6that10K_6_7_32 = "6.7.32";


    //Section 6.8
    private static final String ruleNo_10BK_6that10K_6_8_1 = "6.8.1";

    private static final String ruleNo_10BK_6that10K_6_8_2 = "6.8.2";

    private static final String ruleNo_10BK_6that10K_6_8_3 = "6.8.3";

    private static final String ruleNo_10BK_6that10K_6_8_4 = "6.8.4";

    private static final String ruleNo_10BK_6that10K_6_8_5 = "6.8.5";

    private static final String ruleNo_10BK_6that10K_6_8_6 = "6.8.6";

    private static final String ruleNo_10BK_6that10K_6_8_7 = "6.8.7";

    private static final String ruleNo_10BK_6that10K_6_8_8 = "6.8.8";

    private static final String ruleNo_10BK_6that10K_6_8_9 = "6.8.9";

    private static final String ruleNo_10BK_6that10K_6_8_10 = "6.8.10";

    private static final String ruleNo_10BK_6that10K_6_8_11 = "6.8.11";

    private static final String ruleNo_10BK_6that10K_6_8_12 = "6.8.12";

    private static final String ruleNo_10BK_6that10K_6_8_13 = "6.8.13";

    private static final String ruleNo_10BK_6that10K_6_8_14 = "6.8.14";

    private static final String ruleNo_10BK_6that10K_6_8_15 = "6.8.15";

    private static final String ruleNo_10BK_6that10K_6_8_16 = "6.8.16";

    private static final String ruleNo_10BK_6that10K_6_8_17 = "6.8.17";

    private static final String ruleNo_10BK_6that10K_6_8_18 = "6.8.18";

    private static final String ruleNo_10BK_6that10K_6_8_19 = "6.8.19";

    private static final String ruleNo_10BK_6that10K_6_8_20 = "6.8.20";

    private static final String ruleNo_10BK_6that10K_6_8_21 = "6.8.21";

    private static final String ruleNo_10BK_6that10K_6_8_23 = "6.8.23";


    //Section 6.9
    private static final String ruleNo_10BK_6that10K_6_9_1 = "6.9.1";

    private static final String ruleNo_10BK_6that10K_6_9_2 = "6.9.2";

    private static final String ruleNo_10BK_6that10K_6_9_3 = "6.9.3";


    //-----------------Section 6.7----------------------------------
    /**
     * Section 6.7.31.<br>
     * -------------------------------
     * The element type must not be equal to or derived from xbrli:fractionItemType.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_7_31(){
        // Every fraction item in every extension schema is reported; the check does not stop at
        // the first one.
        boolean isValidated = true;

        //get element decl list from extension schema list to check
        int schemaSize = this.extensionSchemaList.size();
        for(int i=0; i<schemaSize; i++){
            XMLSchema xmlSchema = (XMLSchema)this.extensionSchemaList.get(i);
            ElementDeclList elementList = xmlSchema.getElementDecls();
            int eleDeclaSize = elementList.size();
            for(int j=0; j<eleDeclaSize; j++){
                ElementDecl eleDecla = elementList.get(j);
                boolean isFractionItemDecl = eleDecla.isFractionItemDecl();
                if(isFractionItemDecl){
                    isValidated = false;
                    String message = MessageCreator.createMessage("edgarManual.err6_7_31", new String[]{getElementDeclQName(eleDecla)});
                    this.reportError(ruleNo_10BK_6that10K_6_7_31, "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                    message, new Object[]{eleDecla}, 1);
                }
            }
        }
        return isValidated;
    }



    /**
     * Section 6.7.32.<br>
     * -------------------------------
     * An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_7_32(){
        boolean isValidated = true;

        //get element decl list from extension schema list to check
        int schemaSize = this.extensionSchemaList.size();
        for(int i=0; i<schemaSize; i++){
            XMLSchema xmlSchema = (XMLSchema)this.extensionSchemaList.get(i);
            ElementDeclList elementList = xmlSchema.getElementDecls();
            int eleDeclaSize = elementList.size();
            for(int j=0; j<eleDeclaSize; j++){
                ElementDecl eleDecla = elementList.get(j);
                // Only non-numeric declarations are inspected; numeric ones pass here.
                boolean isNumberItemDecl = eleDecla.isNumericItemDecl();
                //non-numeric declarations must not use the 'instant' period type
                if(!isNumberItemDecl){
                    String periodType = eleDecla.getPeriodType();
                    // With the constant first, a null period type passes instead of throwing.
                    if("instant".equals(periodType)){
                        isValidated = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_7_32", new String[]{getElementDeclQName(eleDecla)});
                        this.reportError(ruleNo_10BK_6that10K_6_7_32, "An element declaration having a non-numeric base type, " +
                                "abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                                        message, new Object[]{eleDecla}, 1);
                    }
                }
            }
        }
        return isValidated;
    }


    //-----------------Section 6.8--------------------------------------------------------
    /**
     * Section 6.8.1.<br>
     * -------------------------------
     * A schema that changes any xsd:element or type declarations or changes any
     * relationships in its DTS from an earlier version of itself in such a way as to
     * invalidate earlier instances must use only the {versionDate} portion of
     * its targetNamespace attribute to identify the new version.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_1(Instance instance){
        // Rules that cannot be tested only issue a level 3 notice with no objects attached, and
        // always return true, so they never fail the overall validation.
        this.reportError(ruleNo_10BK_6that10K_6_8_1, "A schema that changes any xsd:element or type declarations or changes any " +
                                     "relationships in its DTS from an earlier version of itself in such a way as to " +
                                     "invalidate earlier instances must use only the {versionDate} portion of " +
                                     "its targetNamespace attribute to identify the new version.",
                         MessageCreator.createMessage("edgarManual.msg6_8_1"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.2.<br>
     * -------------------------------
     * Reserved.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_2(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_2, "Reserved.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.3.<br>
     * -------------------------------
     * Do not define link:arcroleType (or link:roleType for a resource-type element)
     * that means the same as arc roles or resource roles that
     * are already defined in the XBRL 2.1 specification or in a
     * standard taxonomy.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_3(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_3, "Do not define link:arcroleType (or link:roleType for a resource-type element) "+
                                "that means the same as arc roles or resource roles that "+
                                "are already defined in the XBRL 2.1 specification or in a "+
                                "standard taxonomy.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.4.<br>
     * -------------------------------
     * Wherever possible, registrants should assign a standard and other labels for an element defined in
     * a standard taxonomy schema in preference to declaring a new element in a company schema. <br>
     * 
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_4(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_4, "Wherever possible, registrants should assign a standard and other labels for an element defined in "+
                                        "a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }



    /**
     * Each text begins with a space so that violations appended one after another stay separated
     * in the message.
     */
    private static final String CASE_3 = " 3. The first character of a name attribute must not be underscore." ;

    private static final String CASE_4 = " 4. The first character of a name attribute must be capitalized." ;

    private static final String CASE_5 = " 5. The following characters are not allowed in a name attribute:" ;


    /**
     * Section 6.8.5.<br>
     * -------------------------------
     * Checks the name attribute of an xsd:element: the first character must not be an underscore
     * or lower case, and some symbol characters are not allowed.<br>
     * 
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkLC3(ElementDecl element) {
        //check name attributes and output error if it violates LC3 rules
        StringBuffer sbError = new StringBuffer(" ");
        String name = element.getName();
        // A missing or empty name fails without any report being issued.
        if(name==null || name.length()==0){
            return false;
        }
        
        // sbError starts with one space and collects the violation texts appended by the String
        // overload.
        boolean isValidated = this.checkLC3(name, sbError);
        
        if(!isValidated)
        {
                String msg = MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getElementDeclQName(element),
                        sbError.toString()});
                
                this.reportError(ruleNo_10BK_6that10K_6_8_5, "Reserved.",
                        msg, new ElementDecl[]{element}, 1);
        }
        
        return isValidated;
 
    }

    
    /**
     * Checks a name against the LC3 rules and appends a description of each violation.
     * @param name
     * @param sbError
     * @return isValid 
     */
    private boolean checkLC3(String name, StringBuffer sbError){
        
        boolean isValid = true;
        
        if(name == null || name.length() == 0){ return false;}

        //0. Check first character case
        char firstChar = name.charAt(0);
        // '_' is not lower case, so a name gets at most one of CASE_3 and CASE_4. For example,
        // "_abc" gets only CASE_3.
        if (firstChar == '_'){
            isValid = false;
            sbError.append(CASE_3);
        }
        
        
        // Character.isLowerCase is Unicode-aware, so a first character that is a digit or has no
        // case passes this test.
        if (Character.isLowerCase(firstChar)){
            isValid = false;
            sbError.append(CASE_4);
        }
                
        //1. Check for invalid chars
        int len = name.length();
        // Every character, including the first, is scanned, and CASE_5 is appended once per
        // offending character. For example, "net(Loss)" yields CASE_4 followed by CASE_5 twice.
        for(int i=0;i<len;i++)
        {
            char c = name.charAt(i);
            
            if (c == '(' || // openBracket
                c == ')' || // closeBracket
                c == '*' || // asterisk
                c == '+' || // plus
                c == '[' || // openSquareBracket
                c == ']' || // closeSquareBracket
                c == '?' || // questionMark
                c == '\\' || // backSlash
                c == '/' || // slash
                c == '^' || // crit
                c == '{' || // leftCurlyBracket
                c == '}' || // rightCurlyBracket
                c == '|' || // pipe
                c == '@' || // atSign
                c == '#' || // hash
                c == '%' || // percent
                c == '^' || // crit
                c == '=' || // equal
                c == '~' || // tilde
                c == '`' || // backQuote
                c == 0x201C  || // openQuotation
                c == 0x2018  || // openSingleQuotation
                c == ';' ||// semiColon
                c == ':' || // colon
                c == ','  || // comma
                c == '<'  || // lt
                c == '>' ||  // gt
                c=='&'||  // &
                c=='$'||    // $
                c=='\u20A4'||//Lira Sign
                c=='\u20AC'//Euro Sign
                
                )
                
            {
                //it's an invalid chars
                isValid = false;
                sbError.append(CASE_5);
            }
            
        }
        
        return isValid;
    }


    /**
     * Section 6.8.6.<br>
     * -------------------------------
     * Do not include company-specific or period-specific information in an
     * xsd:element name attribute for elements having other than type 'domainItem
     * Type'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_6(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_6, "Do not include company-specific or period-specific information in an" +
                                 " xsd:element name attribute for elements having other than type 'domainItem" +
                                 " Type'.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;

    }



    /**
     * Section 6.8.7.<br>
     * -------------------------------
     * Reserved.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_7(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_7, "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null, 3);
        return true;
    }



    /**
     * Section 6.8.8.<br>
     * -------------------------------
     * Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate
     * abstract element does not exist, and use the presentation linkbase to have
     * facts rendered sequentially.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_8(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_8, "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate" +
                              " abstract element does not exist, and use the presentation linkbase to have" +
                              " facts rendered sequentially.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.9.<br>
     * -------------------------------
     * Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType'
     * if the standard taxonomy schema contains only monetary type elements that,
     * in the judgment of the registrant, are too broadly defined for a given line item.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_9(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_9, "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                                          " if the standard taxonomy schema contains only monetary type elements that,"+
                                          " in the judgment of the registrant, are too broadly defined for a given line item.",
                          MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                          null, 3);
        return true;
    }



    /**
     * Section 6.8.10.<br>
     * -------------------------------
     * Do not declare different elements for
     * different values of the same
     * underlying line item.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_10(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_10, "Do not declare different elements for" +
                                   " different values of the same" +
                                   " underlying line item.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.11.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must
     * have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl element){

        // Only monetary items are subject to this rule; all others pass without a report.
        if(!element.isMonetaryItemDecl()){
            return true;
        }
               
        LinkModelList linkModelList = null;
        
        //look for the element in the balance sheet or income statement link roles
        for (int ii = 0, ss = linkroleForBSorPL.size(); ii < ss; ii++)
        {
            // Each entry is a link role URI held as a String, and roles are tried in list order.
            String linkRole = (String)linkroleForBSorPL.get(ii);
            linkModelList = element.getParentRelationLinkModels((short)1, 
            		                                       relResolvingOrderingFilter, 
            		                                       linkRole, 
            		                                       null);
            // An element counts as appearing in a role if it is a parent in some relationship
            // there or, failing that, a child.
            if (linkModelList.size() == 0){
            	   linkModelList = element.getChildRelationLinkModels((short)1, 
                               relResolvingOrderingFilter, 
                               linkRole, 
                               null);
            }
            
            // The first role where the element appears ends the search; the remaining roles are
            // not consulted.
            if (linkModelList.size() > 0){
                break;
            }
        }
                
        // linkModelList stays null when linkroleForBSorPL is empty. Either way, an element not
        // found in any of the listed roles passes with no balance needed.
        if(linkModelList == null || linkModelList.size() == 0){
            return true;            
        }
        
        // Only the presence of a balance is checked; any non-null value passes.
        boolean isValidated = (element.getBalance()!=null);
        if(!isValidated){
            String element_prefix = this.getElementDeclQName(element);
            String message = MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{element_prefix});
            this.reportError(ruleNo_10BK_6that10K_6_8_11, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' " +
                                     "must have an xbrli:balance attribute if it appears on" +
                                     " a statement of income or balance sheet.",
                             message, new ElementDecl[]{element}, 1);
        }
        return isValidated;
    }



    /**
     * Section 6.8.12.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to
     * balances defined over a period of time.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_12(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_12, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                                     " has an xbrli:periodType attribute equal to 'instant' " +
                                     "if and only if it represents beginning and end of period balances, as distinct to " +
                                     "balances defined over a period of time.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.13.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_13(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_13, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                               " that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null, 3);
        return true;
    }



    /**
     * Section 6.8.14.<br>
     * -------------------------------
     * A ratio of values that would have the same unitRef attribute must be declared as an
     * xsd:element with a type attribute equal to or derived from 'percentItemType' in
     * a standard taxonomy schema target namespace, even though its value is not
     * scaled by 100.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_14(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_14, "A ratio of values that would have the same unitRef attribute must be declared as an" +
                                 " xsd:element with a type attribute equal to or derived from 'percentItemType' in" +
                                 " a standard taxonomy schema target namespace, even though its value is not" +
                                 " scaled by 100.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.15.<br>
     * -------------------------------
     * A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_15(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_15, "A ratio of values for which its facts would have an ISO 4217 currency in the " +
                               "numerator and a different ISO 4217 currency in the denominator must be declared as an " +
                               "xsd:element with a type equal to or derived from xbrli:pureItemType.",
                                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                                null, 3);
        return true;
    }



    /**
     * Section 6.8.16.<br>
     * -------------------------------
     * If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_16(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_16, "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.8.17.<br>
     * -------------------------------
     * If facts in an instance are a mixture of text, date, numbers or other values,
     * and no xsd:element in a standard taxonomy with a type attribute equal to
     * 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type
     * attribute equal to 'xbrli:stringItemType'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_17(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_17, "If facts in an instance are a mixture of text, date, numbers or other values," +
                " " +
                "and no xsd:element in a standard taxonomy with a type attribute equal to" +
                " " +
                "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type" +
                " " +
                "attribute equal to 'xbrli:stringItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null, 3);
        return true;
    }



    /**
     * Section 6.8.18.<br>
     * -------------------------------
     * If no standard taxonomy schema contains domain member elements specific enough to
     * distinguish between facts needing distinct values of 'xbrldi:explicitMember', then
     * declare an xsd:element with a type attribute equal to or derived from 'domainItemType'
     * in a standard taxonomy schema target namespace.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_18(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_18, "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }



    /**
     * Section 6.8.19.<br>
     * -------------------------------
     * Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit "total" domain member.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_19(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_19, "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }



    /**
     * Section 6.8.20.<br>
     * -------------------------------
     * For value and narrative facts, declare an xsd:element with a substitutionGroup
     * attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema
     * contains no Axis element for a reporting axis appearing in the original
     * HTML/ASCII document.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_20(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_20, "For value and narrative facts, declare an xsd:element with a substitutionGroup" +
                                  " attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema" +
                                  " contains no Axis element for a reporting axis appearing in the original" +
                                  " HTML/ASCII document.",
                                 MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                 null, 3);
        return true;
    }



    /**
     * Section 6.8.21.<br>
     * -------------------------------
     * Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard
     * taxonomy schema contains no Table elements appropriate to the reporting axis needed.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_21(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_21, "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard"+
                                  " taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                null, 3);
        return true;
    }



    /**
     * Section 6.8.22.<br>
     * -------------------------------
     * No check is done for this rule.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_22(Instance instance){
        // Unlike the other untestable rules, this one issues no notice at all.
        return true;
    }



    /**
     * Section 6.8.23.<br>
     * -------------------------------
     * Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements
     * that, in the judgment of the registrant, are too broadly defined for a footnote or table.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_23(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_23, "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a" +
		                        " type equal to or derived by restriction from the type 'escapedItemType'" +
		                        " in a standard taxonomy schema namespace if the standard taxonomy schema" +
		                        " contains only text block type elements that, in the judgment of the" +
		                        " registrant, are too broadly defined for a footnote or table.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null,
                        3);
        return true;
    }



    //-----------------Section 6.9-----------------------------------------------------------------------------
    /**
     * Section 6.9.1.<br>
     * -------------------------------
     * A link:linkbase must be XML Linking Language (XLink) 1.0 valid.
     * -------------------------------
     * This rule is validated by XLinkProcessor. We don't need to implement the case.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_9_1(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_9_1, "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                         MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                         null, 3);
        return true;
    }



    /**
     * Section 6.9.2.<br>
     * -------------------------------
     * An effective relationship exists between a target and source element when
     * there is an element with an xlink:type attribute of 'arc' and a use attribute of
     * "optional" that has a higher value of the priority attribute than any
     * equivalent relationship in its base set.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_2(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_9_2, "An effective relationship exists between a target and source element when " +
                                "there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than " +
                                "any equivalent relationship in its base set.",
        MessageCreator.createMessage("edgarManual.msg6_9_2"),//message
        null,//parmObjects
        3);//errLevel
        
        
        return true;
    }




    /**
     * Section 6.9.3.<br>
     * -------------------------------
     * A link:linkbase in a submission must have no ineffectual relationships.
     * -------------------------------
     * Every relationship of the extension presentation, calculation, definition, label and
     * reference linkbases is checked, and each ineffectual one is reported as an error.
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_3(Instance instance){

        boolean isValidated = true;

        //collect all extension linkbases
        List linkList = new ArrayList();
        // Linkbases are checked, and problems reported, in the order presentation, calculation,
        // definition, label, reference. All five lists must be set, since ArrayList.addAll throws
        // NullPointerException on a null collection.
        linkList.addAll(this.extensionPresentationLinkbaseList);
        linkList.addAll(this.extensionCalculationLinkbaseList);
        linkList.addAll(this.extensionDefinitionLinkbaseList);
        linkList.addAll(this.extensionLabelLinkbaseList);
        linkList.addAll(this.extensionReferenceLinkbaseList);

        int size = linkList.size();

        for(int ii=0; ii<size;ii++){
            Linkbase linkbase = (Linkbase)linkList.get(ii);
            XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
            int xlinkDeclListSize = xlinkDeclList.size();

            for(int jj=0; jj<xlinkDeclListSize;jj++){
                XLinkDecl xlinkDecl = xlinkDeclList.get(jj);
                LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
                int linkInfoListSize = linkInfoList.size();

                for (int kk=0; kk<linkInfoListSize;kk++){
                    LinkInformation linkInfo = linkInfoList.get(kk);

                    // An ineffectual relationship fails the check, but the loops go on, so every
                    // one in every extension linkbase is reported.
                    boolean validateFlag = this.isEffectualLinkInformation(linkInfo);
                    if(!validateFlag){
                        isValidated = false;
                        String name = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

                        String roleURI = xlinkDecl.getRole();
                        String arcRole = linkInfo.getArc().getArcrole();
                        int priority = linkInfo.getArc().getPriority();

                        LinkModel linkModel= linkInfo.getOwnerLinkModel();
                        String fromConcept, toConcept;
                        //set parameters depending on relation/resource
                        if(linkModel instanceof RelationLinkModel){
                            RelationLinkModel rlm = (RelationLinkModel)linkModel;
                            fromConcept = this.getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                            toConcept = this.getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                        }
                         //resource link model
                        else{
                            // Here the from side is the anchor concept and the to side is the
                            // resource rendered as text by getResourceAsString.
                            ResourceLinkModel rlm = (ResourceLinkModel)linkModel;
                            fromConcept = this.getElementDeclQName((ElementDecl)rlm.getAnchor());
                            toConcept = getResourceAsString(rlm.getResource());
                        }

                        // The six values reach the message in this order: document, link role, arc
                        // role, priority, from concept, to concept.
                        String[] param = new String[]{name, roleURI, arcRole, String.valueOf(priority), fromConcept, toConcept};
                        String message = MessageCreator.createMessage("edgarManual.err6_9_3", param);
                        this.reportError(ruleNo_10BK_6that10K_6_9_3, "A link:linkbase in a submission must have no ineffectual relationships.",
                                         message, new Object[]{linkModel}, 1);
                    }
                }
        	}
        }

        return isValidated;
    }


    /**
     * Returns whether the given relationship wins over its equivalent relationships
     * (documents in ignoreXBRLDocuments are skipped).
     */
    private boolean isEffectualLinkInformation(LinkInformation linkInfo){
        LinkModel linkModel= linkInfo.getOwnerLinkModel();
        if(linkModel==null){
            return true;
        }
        // The list holds every relationship equivalent to this one plus this one itself, so a size
        // of 1 means nothing competes with it.
        LinkInformationList linkInfoList = linkModel.getEquivalentAndSelfLinkInformationList();
        if(linkInfoList.size()==1){
            // Standing alone, a relationship is effectual unless its own arc is prohibited.
            return !"prohibited".equals(linkInfo.getArc().getUse());
        }
        else{
            LinkInformation outputLinkInfo = null;
            int  linkInfoListSize = linkInfoList.size();
            for(int ii=0; ii<linkInfoListSize;ii++){
                LinkInformation linkInfo2 = linkInfoList.get(ii);
                // Arcs from documents in ignoreXBRLDocuments take no part in the contest, and the
                // set must be non-null here. If this relationship's own document is ignored, it
                // can never become the winner and the method returns false.
                if(this.ignoreXBRLDocuments.contains(linkInfo2.getOwnerDocument())){
                    continue;
                }
                else{
                    int priority = linkInfo2.getArc().getPriority();
                    // Any remaining equivalent with a strictly higher priority overrides this
                    // relationship at once. For example, priorities 0 (this one) and 1 (another)
                    // give false before the rest of the list is seen.
                    if(priority > linkInfo.getArc().getPriority())
                        return false;
                    else if(outputLinkInfo!=null){
                        int tempPriority = outputLinkInfo.getArc().getPriority();
                        // The running winner is the highest priority seen so far. On a tie it
                        // stays with the earlier entry unless the later arc is prohibited. For
                        // example, if this optional arc and a later prohibited arc both have
                        // priority 2, the prohibited one wins and this one is ineffectual.
                        if(priority>tempPriority){
                            outputLinkInfo = linkInfo2;
                        }
                        else if(priority == tempPriority){
                            if("prohibited".equals(linkInfo2.getArc().getUse())){
                                outputLinkInfo = linkInfo2;
                            }
                        }
                    }
                    else{
                        outputLinkInfo = linkInfo2;
                    }
                }
            }
            // This is an identity comparison, true only if this exact relationship is the winner.
            // With equal priorities and no prohibited arc, the first list entry wins, so a later
            // duplicate is ineffectual. If every entry is ignored, the winner stays null and the
            // result is false.
            return (outputLinkInfo==linkInfo);
        }
    }



    // resource types: 4 = label, 6 = footnote, 5 = reference
    private String getResourceAsString(Resource resource){
        // Any resource type other than the three handled below yields an empty string.
        if(resource.getResourceType()==Resource.RESOURCE_TYPE_LABEL){
            return ((Label)resource).getLabelElementsAsString();
        }else if(resource.getResourceType()==Resource.RESOURCE_TYPE_FOOTNOTE){
        	return ((Footnote)resource).getFootnoteElementsAsString();            
        }else if(resource.getResourceType()==Resource.RESOURCE_TYPE_REFERENCE){
            // Parts are joined as "localName : value" with two spaces between parts, so two parts
            // give "a : 1  b : 2" with no trailing separator.
            StringBuffer buf = new StringBuffer(); 
            PartList parts = ((Reference)resource).getParts();
            int partsSize = parts.size();
            for(int ii=0; ii<partsSize; ii++){
                Part part = parts.get(ii);
                buf.append(part.getLocalName());
                buf.append(" : ");
                buf.append(part.getValue());
                if(ii<partsSize-1){
                	buf.append("  ");
                }
            }
            return buf.toString();
        }
        else
            return "";

    }


    /**
     * Section 6.9.4.<br>
     * -------------------------------
     * Checks the role attributes of every extension linkbase for the enabled rules.
     * Returns true at once if no rule is enabled.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean nums1, boolean nums2, boolean nums3, boolean nums4,
                                                                          boolean check6_6_4, boolean check6_11_5, boolean check6_13_8, boolean check6_13_9){

        // With every flag false nothing is checked and the method passes without reading instance.
        boolean check = nums1||nums2||nums3||nums4||check6_6_4||check6_11_5||check6_13_8||check6_13_9;
        if(check==false)
            return true;

        // instance must be non-null once any flag is set.
        TaxonomySet taxoset = instance.getTaxonomySet();
        boolean rtn = true;

        //check if it has role or arcrole attribute for each linkbase

        //check calculation linkbase
        for(int ii=0, size=this.extensionCalculationLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionCalculationLinkbaseList.get(ii);
            // A failing linkbase does not stop the loops, so every problem is reported. All five
            // kinds of extension linkbase are checked in the order calculation, presentation,
            // definition, label, reference.
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }


        //check presentation linkbase
        for(int ii=0, size=this.extensionPresentationLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionPresentationLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }


        //check definition linkbase
        for(int ii=0, size=this.extensionDefinitionLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionDefinitionLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }



        //check label linkbase
        for(int ii=0, size=this.extensionLabelLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionLabelLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }



        //check reference linkbase
        for(int ii=0, size=this.extensionReferenceLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionReferenceLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }

        
        return rtn;
    }


    /**
     * Checks the role and arcrole attributes, arc priorities, arc orders and
     * calculation weights of the links in a document. Each flag enables one rule.
     *
     * @return false if any enabled rule failed or an arc has no order attribute
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet iterator, XBRLDocument xbrlDoc, boolean roleAttribute, boolean roleUri, boolean arcroleAttribute, boolean priority, boolean presentationOrder, boolean calculationOrder, boolean calculationWeight, boolean definitionOrder) {
        boolean result = true;

        // extended link role
        XLinkDeclList roleElementDecls = xbrlDoc.getXLinkDecls();
        // One document can declare several extended links. Each is checked for its own role and
        // then for the relationships and isolated resources it contains.
        for (int i = 0, i_size = roleElementDecls.size(); i < i_size; i++) {
            XLinkDecl roleElementDecl = roleElementDecls.get(i);
            if (roleAttribute && roleElementDecl.isRoleSpecified() == false) {
                result = false;
                // Errors are collected rather than returned early, so one pass reports every
                // violation in the document. Each failure only clears result.
                reportError("6.9.4",
                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                        new XLinkDecl[]{roleElementDecl}, 1);
            }

            // label & reference resource
            LinkInformationList linkInfoList = roleElementDecl.getLinkInformationList();
            for (int j = 0, j_size = linkInfoList.size(); j < j_size; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);
                Locator destinationLocator = linkInfo.getDestLocator();

                // label resource role
                if (destinationLocator instanceof LabelLocator) {
                    String role = destinationLocator.getRole();
                    // Only a missing role is handled as 6.9.4. Any non-null value goes on to the
                    // 6.9.5 standard-definition check.
                    if (role == null) {
                        // The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.
                        if (roleAttribute) {
                            result = false;
                            reportError("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), destinationLocator.getLabel()}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        // The standard-definition lookup runs before the roleUri flag is tested.
                        // Disabling the rule hides the error but does not skip the lookup.
                        if (checkRoleDefinitionInStandardForLabelResource(iterator, role) == false && roleUri) {
                            result = false;
                            reportError("6.9.5",
                                    "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // reference resource role
                if (destinationLocator instanceof ReferenceLocator) {
                    String role = destinationLocator.getRole();
                    // Same rule as the label branch above, using the reference role bag and a
                    // separate message key.
                    if (role == null) {
                        if (roleAttribute) {
                            result = false;
                            reportError("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), destinationLocator.getLabel()}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        if (checkRoleDefinitionInStandardForReferenceResource(iterator, role) == false && roleUri) {
                            result = false;
                            reportError("6.9.5",
                                    "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // The arc checks below run for every relationship, whatever its destination
                // locator type. A label arc with priority 10 is therefore reported just as a
                // calculation arc would be.
                Arc arc = linkInfo.getArc();
                if (arcroleAttribute) {
                    // The arcrole passes if it is in the standard arcrole bag, or if an
                    // arcroleType outside the extension schemas declares it.
                    if (checkArcroleDefinitionInStandard(iterator, arc.getArcrole()) == false) {
                        result = false;
                        reportError("6.9.6",
                                "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }

                //priority value is less than 10
                if (priority) {
                    int priorityVal = arc.getPriority();
                    // Priority 9 passes and priority 10 is reported. The bound is strict, as the
                    // message text states.
                    if (priorityVal >= 10) {
                        result = false;
                        reportError("6.9.9",
                                "The value of the priority attribute must be strictly less than 10. ",
                                MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priorityVal), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
                //Arcs must have an order attribute. And weight values must be 1 or -1.

                if (arc.isOrderSpecified() == false) {
                    result = false;
                    // arc types: 1 presentation, 2 calculation, 3 definition
                    switch (arc.getArcType()) {
                        case 1:
                            if (presentationOrder) {
                                result = false;
                                reportError("6.12.1",
                                        "The link:presentationArc element requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 2:
                            if (calculationOrder) {
                                result = false;
                                reportError("6.14.1",
                                        "Element link:calculationArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 3:
                            if (definitionOrder) {
                                result = false;
                                reportError("6.16.1",
                                        "Element link:definitionArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }
                // This check is independent of the order check above. One calculation arc with no
                // order and weight 2 yields two messages, 6.14.1 and 6.14.2.
                if (calculationWeight && arc instanceof CalculationArc) {
                    BigDecimal bd = ((CalculationArc) arc).getWeight();

                    // Compared with compareTo, not equals, because BigDecimal.equals also compares
                    // scale. A weight written as "1.00" has compareTo 0 against 1 and passes,
                    // while equals would reject it. A weight of 0.5 or 2 is reported.
                    if (bd.compareTo(new BigDecimal("-1")) != 0 && bd.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        reportError("6.14.2",
                                "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{bd.toString(), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }

            // label & reference anchor
            IsolatedLinkInformationList isolatedLinkInfoList = roleElementDecl.getIsolatedLinkInformationList();
            // Isolated entries are locators or resources with no arc. A role is checked only when
            // the anchor is a resource. Errors point at the whole document because there is no
            // owning link model to attach them to.
            for (int j = 0, j_size = isolatedLinkInfoList.size(); j < j_size; j++) {
                IsolatedLinkInformation isolatedLinkInfo = isolatedLinkInfoList.get(j);
                Locator locator = isolatedLinkInfo.getLocator();

                // label resource role
                if (locator instanceof LabelLocator) {
                    // Locator anchors are skipped, so only label and reference resources that are
                    // actually present in this document are checked.
                    if (isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {
                        String role = locator.getRole();
                        if (role == null) {
                            // The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.
                            if (roleAttribute) {
                                result = false;
                                reportError("6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), locator.getLabel()}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        } else {
                            if (checkRoleDefinitionInStandardForLabelResource(iterator, role) == false && roleUri) {
                                result = false;
                                reportError("6.9.5",
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        }
                    }
                }

                // reference resource role
                if (locator instanceof ReferenceLocator) {
                    if (isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {
                        String role = locator.getRole();
                        if (role == null) {
                            if (roleAttribute) {
                                result = false;
                                reportError("6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), locator.getLabel()}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        } else {
                            if (checkRoleDefinitionInStandardForReferenceResource(iterator, role) == false && roleUri) {
                                result = false;
                                reportError("6.9.5",
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Returns true if a specified arcrole is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param arcroleURI
     * @return
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet iterator, String arcroleURI) {
        if (standardArcroleBag.contains(arcroleURI)) {
            return true;
        } else {
            // getArcroleTypesByArcroleURI is searched across the whole taxonomy set, so a standard
            // taxonomy imported by the filing can supply the definition.
            ArcroleTypeList arcroleTypes = iterator.getArcroleTypesByArcroleURI(arcroleURI);
            for (int i = 0, i_size = arcroleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = arcroleTypes.get(i).getOwnerXMLSchema();
                // A role or arcrole counts as standard when any schema that declares it is outside
                // extensionSchemaList. A declaration made only in the filer's own extension
                // schemas never qualifies. An empty lookup result returns false.
                // extensionSchemaList starts as null, so it must be assigned before any of these
                // checks run, or contains throws.
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns true if a specified label roleURI is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param roleURI
     * @return
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet iterator, String roleURI) {
        if (standardLabelRoleBag.contains(roleURI)) {
            return true;
        } else {
            // Label and reference roles share this role-type lookup. They differ only in which
            // standard bag is consulted first.
            RoleTypeList roleTypes = iterator.getRoleTypesByRoleURI(roleURI);
            for (int i = 0, i_size = roleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = roleTypes.get(i).getOwnerXMLSchema();
                // The first declaring schema that is not an extension ends the search with true.
                // The order of roleTypes does not change the answer, only how many are inspected.
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns true if a specified roleURI is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param roleURI
     * @return
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet iterator, String roleURI) {
        if (standardReferenceRoleBag.contains(roleURI)) {
            return true;
        } else {
            // A reference role that is declared only in an extension schema returns false and is
            // reported as 6.9.5.
            RoleTypeList roleTypes = iterator.getRoleTypesByRoleURI(roleURI);
            for (int i = 0, i_size = roleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = roleTypes.get(i).getOwnerXMLSchema();
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Checks whether extended links with same namespace and local name come in
     * one linkbase or not.
     *
     * @param xbrlInstance
     * @return
     */
    private boolean checkEM_6_9_7(Instance xbrlInstance) {
        boolean result = true;
        // collect all extension linkbases
        List linkbaseSet = new ArrayList();
        // ArrayList.addAll throws on a null argument, so all six extension lists must be assigned,
        // even if empty. The order of these calls fixes the order of the 6.9.7 messages:
        // presentation first, unspecified last. A linkbase placed in two lists is checked and
        // reported twice.
        linkbaseSet.addAll(extensionPresentationLinkbaseList);
        linkbaseSet.addAll(extensionCalculationLinkbaseList);
        linkbaseSet.addAll(extensionDefinitionLinkbaseList);
        linkbaseSet.addAll(extensionLabelLinkbaseList);
        linkbaseSet.addAll(extensionReferenceLinkbaseList);
        linkbaseSet.addAll(extensionUnspecifiedLinkbaseList);

        for (int i = 0, i_size = linkbaseSet.size(); i < i_size; i++) {
            Linkbase lb = (Linkbase) linkbaseSet.get(i);
            // Each linkbase is judged on its own. Mixing extended link types across different
            // linkbases is not a 6.9.7 error.
            if (domValidator.checkOnlyOneTypeExtendedLink(lb) == false) {
                reportError("6.9.7",
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                        MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
                        new Object[]{lb}, 1);
            }
        }
        return (result);
    }


    /**
     * Reports the duplicate relationship rule as a message and always returns true.
     *
     * @return
     */
    private boolean checkEM_6_9_8(Instance xbrlInstance) {
        // This passes no source objects, so the message is tied to no document. It is emitted once
        // per call and does not depend on the instance.
        reportError("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }

	
	/**
	 * 6.10.1 - 6.10.4の各項目をチェック
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean flg_6_10_1, boolean flg_6_10_2, boolean flg_6_10_3, boolean flg_6_10_4){
		// With every flag off nothing is scanned and the check passes.
		if (!flg_6_10_1 && !flg_6_10_2 && !flg_6_10_3 && !flg_6_10_4) return true;
		boolean result = true;
		
		// Instance_DTS内の全ElementDeclをElementDecl名でソート
		final Set set = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		final List list = new ArrayList(set);
		// Sorting by toString fixes the visiting order, so for a shared English label the first
		// element in this order is the one kept in label2RlmMap and listed first in the 6.10.4
		// report.
		Collections.sort(list, new Comparator(){
			public int compare(Object o1, Object o2) {
				final ElementDecl ed1 = (ElementDecl) o1;
				final ElementDecl ed2 = (ElementDecl) o2;
				return ed1.toString().compareTo(ed2.toString());
			}
		});
		final Set usedSet = new HashSet();
		final List usedLangList = new ArrayList();
		
		// instance ツリー探索
		analyze_instance_tree(instance.getChildren(), usedSet);
		
		// instance dimension 探索
		analyze_dimension(instance, usedSet);
		
		// label link 探索
		analyze_label(instance, usedSet, usedLangList);
		Collections.sort(usedLangList, new Comparator(){
			public int compare(Object o1, Object o2){
				String lang1 = (String)o1;
				String lang2 = (String)o2;
				if (lang1 == null) return -1;
				if (lang2 == null) return 1;
				return lang1.compareTo(lang2);
			}
		});
		
		// 英語以外のlangリストを編集（6.10.3）
		final List otherLanguageList = new ArrayList();
		for (int i=0,imax=usedLangList.size(); i<imax; i++){
			String lang = (String) usedLangList.get(i);
			if (! "en-US".equals(lang)  && !otherLanguageList.contains(lang)){
				otherLanguageList.add(lang);
			}
		}
		
		RoleExtractor re = new RoleExtractor();
		re.loadXLinkRoles(instance.getTaxonomySet());
		re.getXLinkRoles((short) 4);
		final List arcroles = re.getArcroles((short)4);
		final List resourceRoles = re.getResourceRoles((short)4);
		
		// setlabel
		final Map errMap = new TreeMap();
		// Maps each English standard label text to the first element that has it. errMap uses a
		// TreeMap, so 6.10.4 reports come out in label-text order.
		final Map label2RlmMap = new HashMap();
		for (Iterator iter = list.iterator(); iter.hasNext();){
			final ElementDecl decl = (ElementDecl) iter.next();
			LinkModelList lml = decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
			
			if (lml.size() > 0){
				final ResourceLinkModel rlm = (ResourceLinkModel) lml.get(0);
				final String label = ((Label)rlm.getResource()).getLabelElementsAsString();
				// Example: elements A, B and C, visited in that order, all labelled "Revenue". A
				// is stored here; B creates errMap["Revenue"] = [A, B]; C appends, giving [A, B,
				// C].
				if (!label2RlmMap.containsKey(label)){
					label2RlmMap.put(label, rlm);
				} else {
					// label text matches another label's text
					List errRlmList = (List) errMap.get(label);
					if (errRlmList == null){
						errRlmList = new ArrayList(5);
						errMap.put(label,errRlmList);
						// 初回のみ追加
						errRlmList.add(label2RlmMap.get(label));
					}
					errRlmList.add(rlm);
				}
			}
			
			// The duplicate-label scan above covers every element in the DTS, but rules 6.10.1 to
			// 6.10.3 apply only to elements found in facts, tuples or context members.
			if (!usedSet.contains(decl)) continue;
			if (flg_6_10_1 &&
					lml.size()==0){
				result = false;
				String qName = getElementDeclQName(decl);
				final String msg = MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",new String[]{qName});
				reportError("6.10.1","An element used in a fact or xbrldi:explicitMember in an "+
						"instance must have an English standard label in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1);
			}
			
			// 各arcroleとroleの組み合わせごとにチェック
			for (int i=0, imax=arcroles.size(); i<imax; i++){
				String arcrole = (String) arcroles.get(i);
				for (int j=0, jmax=resourceRoles.size(); j<jmax; j++){
					final String role = (String) resourceRoles.get(j);
					
					if (role != null){
						// Role and arcrole pairs for which the element has no label at all are
						// skipped, so a missing role is not reported per language.
						if (decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole, role, null).size() == 0){
							continue;
						}
						
						// This becomes true only when a label exists in a language absent from
						// otherLanguageList, that is "en-US".
						boolean engflg_6_10_3 = false;
						for (int k=0, kmax=usedLangList.size(); k<kmax; k++){
							String lang = (String) usedLangList.get(k);
							LinkModelList rlmlist = decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole, role, lang);
							if (rlmlist.size() > 0 && !engflg_6_10_3 && !otherLanguageList.contains(lang)){
								engflg_6_10_3 = true;
							}
							// More than one label for the same role and language breaks 6.10.2.
							if (rlmlist.size() > 1){
								if (flg_6_10_2){
									result = false;
									String qName = getElementDeclQName(decl);
									final String msg = MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",new String[]{qName,role,lang});
									reportError("6.10.2","An element used in a fact or xbrldi:explicitMember in an "+
											"instance must have at most one label for any combination of the xlink:role "+
											"attribute and the xml:lang attribute in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1);
								}
							} else if (rlmlist.size() == 0){
								// 拡張スキーマで定義された要素のみ対象
								if (flg_6_10_2 && extensionSchemaList.contains(decl.getOwnerXMLSchema())){
									result = false;
									String qName = getElementDeclQName(decl);
									final String msg = MessageCreator.createMessage("edgarManual.err6_10_2",new String[]{qName,role,lang});
									reportError("6.10.2",
											"An element used in a fact or xbrldi:explicitMember in an instance must "+
											"have at most one label for any combination of the xlink:role attribute and "+
											"the xml:lang attribute in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1); 
								}
							}
						}
						// Reported once per role that has labels but none in "en-US".
						if (flg_6_10_3 && !engflg_6_10_3){
							result = false;
							String qName = getElementDeclQName(decl);
							final String msg = MessageCreator.createMessage("edgarManual.err6_10_3",new String[]{qName,role});
							reportError("6.10.3", "If an element used in an instance is assigned a label in the "+
							        "DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for "+
									"the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
									msg, new ElementDecl[]{decl}, 1);
						}
					}
				}
			}
		}
		// 6.10.4
		if (flg_6_10_4 && errMap.size() > 0) {
			result = false;
			for (Iterator i = errMap.entrySet().iterator(); i.hasNext();){
				final Map.Entry entry = (Map.Entry) i.next();
				final String key = (String) entry.getKey();
				final List rlmList = (List) entry.getValue();
				// Names in the message keep collection order; only the array handed to reportError
				// is reordered below.
				final StringBuffer nameBuf = new StringBuffer();
				for (int c=0, cmax=rlmList.size(); c<cmax; c++){
					final ResourceLinkModel rlm = (ResourceLinkModel) rlmList.get(c);
					final ElementDecl ed = (ElementDecl) rlm.getAnchor();
					if (c > 0) nameBuf.append(", ");
					nameBuf.append("'");
					nameBuf.append(getElementDeclQName(ed));
					nameBuf.append("'");
				}
				final Object[] errRlmArray = rlmList.toArray();
				// Moves elements from extension schemas ahead of the others in the reported array.
				Arrays.sort(errRlmArray, new Comparator(){
					public int compare(Object arg0, Object arg1) {
						final ResourceLinkModel m0 = (ResourceLinkModel) arg0;
						final ResourceLinkModel m1 = (ResourceLinkModel) arg1;
						ElementDecl ed0 = (ElementDecl) m0.getAnchor();
						ElementDecl ed1 = (ElementDecl) m1.getAnchor();
						if (extensionSchemaList.contains(ed0.getOwnerXMLSchema())) return -1;
						if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) return 1;
						return 0;
					}
				});
				final String msg = MessageCreator.createMessage("edgarManual.err6_10_4",new String[]{key,nameBuf.toString()});
				reportError("6.10.4", "The DTS of an instance must have no distinct elements having the "+
						"same English standard label (xml:lang attribute equal to \"en-US\").", msg, errRlmArray, 1);
			}
		}
		return result;
	}


	/**
	 * Walks the whole instance tree. The casts show numeric items, non-numeric items and tuples
	 * adding their declaration; a tuple also recurses into its children, and other element types
	 * only recurse.
	 */
	private void analyze_instance_tree(InstanceElementList ilist, Collection usedSet){
		for (int i=0, imax=ilist.size(); i<imax; i++){
			final InstanceElement tment = ilist.get(i);
			switch (tment.getElementType()){
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				final ElementDecl ed = ((NumericItem)tment).getElementDecl();
				if (!usedSet.contains(ed)) usedSet.add(ed);
				break;
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				final ElementDecl ed2 = ((NonNumericItem)tment).getElementDecl();
				if (!usedSet.contains(ed2)) usedSet.add(ed2);
				break;
			case InstanceElement.ELEMENT_TYPE_TUPLE:
				final ElementDecl ed3 = ((Tuple)tment).getElementDecl();
				if (!usedSet.contains(ed3)) usedSet.add(ed3);
				analyze_instance_tree(tment.getChildren(), usedSet);
				break;
			default:
				analyze_instance_tree(tment.getChildren(), usedSet);
				break;
			}
		}
	}

	
	/**
	 * With no dimensional instance, no member declarations are added.
	 */
	private void analyze_dimension(Instance instance, Collection usedSet){
		if (dimInstance == null) return;
		
		DimensionalContextList dCtxList = dimInstance.getDimensionalContexts();
		for (int i=0, imax=dCtxList.size(); i<imax; i++){
			final DimensionalContext dCtx = dCtxList.get(i);
			
			ContextSubElement ctxSubElement = null;
			
			ContextSubElementList segList = dCtx.getSegmentElements();
			for (int j=0, jmax=segList.size(); j<jmax; j++){
				ContextSubElement tmeb = null;
				ctxSubElement = segList.get(j);
				final ContextSubElementType eType = ctxSubElement.getType();
				// An explicit member adds both the dimension and the domain member declaration. A
				// typed member adds only the dimension.
				if (eType.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					final ExplicitMemberElement exMem = (ExplicitMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
					final ElementDecl ed2 = exMem.getDomainMemberDecl();
					if (!usedSet.contains(ed2)) usedSet.add(ed2);
				} else if (eType.equals(ContextSubElementType.TYPED_MEMBER)){
					final TypedMemberElement exMem = (TypedMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
				}
			}
			
			// Scenario members are handled the same way as segment members.
			ContextSubElementList scnList = dCtx.getScenarioElements();
			for (int j=0, jmax=scnList.size(); j<jmax; j++){
				ctxSubElement = scnList.get(j);
				ContextSubElement tmeb = null;
				final ContextSubElementType eType = ctxSubElement.getType();
				if (eType.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					final ExplicitMemberElement exMem = (ExplicitMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
					final ElementDecl ed2 = exMem.getDomainMemberDecl();
					if (!usedSet.contains(ed2)) usedSet.add(ed2);
				} else if (eType.equals(ContextSubElementType.TYPED_MEMBER)){
					final TypedMemberElement exMem = (TypedMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
				}
			}
		}
	}

	
	/**
	 * Collects the language of every label, in any role, of each used element, in first-seen order
	 * and without repeats. A label with no language adds null once.
	 */
	private void analyze_label(Instance instance, Collection usedSet, List usedLangList){
		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		for (Iterator iter = usedSet.iterator(); iter.hasNext();){
			final ElementDecl ed = (ElementDecl) iter.next();
			final LinkModelList lml = labelLink.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			for (int i=0, imax=lml.size(); i<imax; i++){
				final Label lb = (Label)((ResourceLinkModel)lml.get(i)).getResource();
				final String lang = lb.getLanguage();
				if (!usedLangList.contains(lang)) usedLangList.add(lang);
			}
		}
	}

	
	/*
	 * 6.10.5
	 */
	private boolean checkEM_6_10_5(Instance instance){
		// 6.10.5
		boolean result = true;
		// Every extension linkbase is checked even after a failure, so all errors are reported in
		// one pass.
		List labelSet = getExtensionLinkbases((short) 4, instance);
		for (int i=0,imax=labelSet.size(); i<imax; i++){
			final boolean tmpeb = checkEM_6_10_5_sub((Linkbase)labelSet.get(i), instance);
			if (!tmpeb) result = false;
		}
		return result;
	}

	private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance){
		boolean result = true;
		final XLinkDeclList extList = linkbase.getXLinkDecls();
		for (int i=0,imax=extList.size(); i<imax; i++){
			LinkInformationList lilist = extList.get(i).getLinkInformationList();
			for (int j=0, jmax=lilist.size(); j<jmax; j++){
				LinkInformation li = lilist.get(j);
				// Only arcs that point to a documentation-role label are considered. Each one
				// whose source is an element outside the extension schemas is reported separately.
				if ("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())){
					final Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					if (anchor instanceof ElementDecl){
						final ElementDecl decl = (ElementDecl) anchor;
						if (!isExtensionSchema(decl.getOwnerXMLSchema(), instance)){
							String elementName = getElementDeclQName(decl);
							String labeluri = linkbase.getSystemId();
							String labelname = URIUtils.getUnescapedSystemId(labeluri);
							reportError("6.10.5","A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage("edgarManual.err6_10_5",new String[]{elementName, labelname}),
									new Linkbase[]{linkbase}, 1);
							result = false;
						}
					}
				}
			}
		}
		return result;
	}


	/*
	 * 6.10.6 - 6.10.8 label link 系
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean flg_6_10_6, boolean flg_6_10_7, boolean flg_6_10_8){
		if (!flg_6_10_6 && !flg_6_10_7 && !flg_6_10_8) return true;
		boolean result = true;
		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		
		final AnchorList aList = labelLink.getAnchors();
		for (int j=0,jmax=aList.size(); j<jmax; j++){
			final Anchor anchor = aList.get(j);
			final LinkModelList lml = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null, null, null);
			for (int i=0,imax=lml.size(); i<imax; i++){
				final ResourceLinkModel rlm = (ResourceLinkModel) lml.get(i);
				final LinkInformation tli = rlm.getLinkInformation();
				// 6.10.6, 6.10.7, 6.10.8 対象となるのは拡張タクソノミのみ
				if (!extensionLabelLinkbaseList.contains(tli.getOwnerDocument())) continue;
				
				final Label lb = (Label)rlm.getResource();
				final String label = lb.getLabelElementsAsString();
				// Empty or null text is skipped. This also keeps the charAt calls for 6.10.8
				// inside the string.
				if (label == null || label.length() <= 0) continue;
				
				// documentationは対象外
				if (!"http://www.xbrl.org/2003/role/documentation".equals(tli.getDestLocator().getRole()) && flg_6_10_6){
					// Lengths 0 to 510 pass. At 511 or more only the too-long error is reported,
					// and the character checks are not run.
					if (label.length() < 511){
						for (int i2=0,len=label.length(); i2<len; i2++){
							if (label.charAt(i2) == '<'){
								result = false;
								final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[]{label});
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
										"511 characters with no consecutive XML whitespace "+
										"characters and no occurrences of '<' unless its xlink:role attribute "+
										"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
								// Only the first '<' in a label is reported.
								break;
							}
						}
						// 連続する空白のチェック
						if (label.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")){
							result = false;
							final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[]{label});
							reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
									"511 characters with no consecutive XML whitespace "+
									"characters and no occurrences of '<' unless its xlink:role attribute "+
									"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
						}
					} else {
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[]{label});
						reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
								"511 characters with no consecutive XML whitespace "+
								"characters and no occurrences of '<' unless its xlink:role attribute "+
								"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
				}
				
				// Unlike 6.10.6, this check also covers documentation labels. Only the first and
				// last characters are tested, so a label that is a single space gets both the
				// leading and the trailing error.
				if (flg_6_10_8){
					char c = label.charAt(0);
					if (c == '\t' || c == '\n' || c == '\r' || c == ' '){
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[]{label});
						reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
					c = label.charAt(label.length()-1);
					if (c == '\t' || c == '\n' || c == '\r' || c == ' '){
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[]{label});
						reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
				}
			}
		}
		return result;
	}

	
	/*
	 * 6.10.9
	 */
	private boolean checkEM_6_10_9(Instance instance){
		// 6.10.9
		boolean result = true;
		// Same per-linkbase pattern as 6.10.5: every extension label linkbase is visited and any
		// failure fails the whole check.
		List labelSet = getExtensionLinkbases((short) 4, instance);
		for (int i=0,imax=labelSet.size(); i<imax; i++){
			final boolean tmpeb = checkEM_6_10_9_sub((Linkbase)labelSet.get(i), instance);
			if (!tmpeb) result = false;
		}
		return result;
	}


    /**
     * Check 6.10.9 : User Defined labels should match the data types of the associated element.
     *
     * @param labelLinkbase
     *            An instance of a <code>Linkbase</code> representing the
     *            extension label linkbase that needs to be validated.
     * @param instance
     *            The Instance being validated
     * @return always <code>true</code>
     */

    private boolean checkEM_6_10_9_sub(Linkbase labelLinkbase, Instance instance) {
        boolean result = true;
        XLinkDeclList xLinks = labelLinkbase.getXLinkDecls();
        int xLinkCount = xLinks.size();

        for (int i = 0; i < xLinkCount; i++) {
            LinkInformationList linkInformations = xLinks.get(i).getLinkInformationList();
            int linkInformationCount = linkInformations.size();
            for (int j = 0; j < linkInformationCount; j++) {
                LinkInformation linkInformation = linkInformations.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();
                Locator destLocator = linkInformation.getDestLocator();
                // This is the role of the label resource at the arc's destination, not the arc
                // role.
                String resarcrole = destLocator.getRole();

                if (numericLabelRoleBag.contains(resarcrole)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    // Anchors that are not element declarations are skipped.
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elementDecl = (ElementDecl) anchor;
                        if (elementDecl.isNumericItemDecl() == false) {
                            String elementName = getElementDeclQName(elementDecl);
                            String msg = MessageCreator.createMessage("edgarManual.err6_10_9", new String[] { elementName,
                                                                                                              resarcrole,
                                                                                                              URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())
                            });
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", msg, new Object[] { linkInformation.getOwnerLinkModel() }, 1);
                        }
                    }
                }
            }
        }

        // Nothing clears this flag, so findings never change the return value.
        return result;
    }


    /**
     * Check 6.11.1 : Element label must match that of document.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_1(Instance instance) {
        // Rule 6.11.1 is not machine-testable. Only a level-3 notice with no objects is reported,
        // and the method returns true regardless.
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.2 : Element label text must same as in document exhibit.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_2(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.3 : If a numeric item has units specified, units in the label must match with those in
     * instance.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_3(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.4 : Label must match that of document exhibit.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_4(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.5 : An xsd:element with type monetaryItemType that does not have a balance attribute
     * must have a definition that disambiguates it's sign.
     *
     * @param elementDecl
     *            The element declaration that needs to be validated
     *
     * @return always <code>false</code>
     */

    private boolean checkEM_6_11_5(ElementDecl elementDecl) {
        boolean result = false;
        // Elements that are not monetary, or that carry a balance, are not checked.
        if (elementDecl.isMonetaryItemDecl() == true) {
            String balDesc = elementDecl.getBalance();
            if (balDesc == null) {
                // The link kind 4 is the same one checkEM_6_11_9 uses to fetch label linkbases.
                // Only concept-label arcs to documentation-role labels count, and any one of them
                // satisfies the rule.
                if (elementDecl.getResourceLinkModels((short) 4, this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
                    result = false;
                    String elementName = getElementDeclQName(elementDecl);
                    String msg = MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { elementName });
                    reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", msg, new ElementDecl[] { elementDecl }, 1);
                }
            }
        }
        return result;
    }


    /**
     * Check 6.11.6 : Element label balance should be positive.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_6(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.7 : Element label should not disambiguate period start or end.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_7(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.8 : xsd:element should have different labels.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_8(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", msg, null, 3);
        return true;
    }


    /**
     * Check 6.11.9 : Label linkbase should not be present in DTS.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_9(Instance instance) {
        if (this.erxl != null) {
            XBRLDocumentList labelLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            int size = labelLinkbases.size();
            for (int i = 0; i < size; i++) {
                Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);

                // A label linkbase is flagged only if it is outside the extension list, is not an
                // additional linkbase of the instance, and is absent from the ERXL.
                if (!this.extensionLabelLinkbaseList.contains(labelLinkbase) && !isAdditionalLinkbase(instance, labelLinkbase) && this.erxl.containsSystemId(labelLinkbase.getSystemId()) == false) {
                    String msg = MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId()) });
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Object[] { labelLinkbase }, 1);
                }
            }
        } else if (this.erxlLoadFailedMessage != null) {
            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
        }
        return true;
    }


    /**
     * Check 6.12.2 : Ordering values must be unique.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_2(Instance instance) {
        boolean result = true;
        // Subtracting the distinct rows with EXCEPT ALL leaves only the surplus copies. A (role,
        // parent, order) triple shared by three arcs yields two rows, and a unique triple yields
        // none, so every row here means a duplicate order value.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
        if (rs != null) {
            Set arcs = new HashSet();
            while (rs.next()) {
                // The result turns false for every surplus row, including rows whose report is
                // skipped as already given.
                result = false;
                Arc arc = (Arc) rs.getObject("linkorder");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                double order = arc.getOrder();

                // Gather the details of all the arcs having same role, parent and order
                // but make sure there are some new arcs each time
                XBRLResultSet rs1 = executeQueryWithWhere("select linkorder from presentation", rs);
                List lms = new ArrayList();
                // Becomes true when a link model was already recorded by an earlier row of the
                // same group. That group has then been reported once, so the later surplus rows
                // for it are skipped.
                boolean added = false;
                while (rs1.next()) {
                    Arc arcX = (Arc) rs1.getObject("linkorder");
                    LinkModel lm = getLinkModelFromArc(arcX);
                    lms.add(lm);
                    if (arcs.contains(lm)) {
                        added = true;
                        break;
                    } else {
                        arcs.add(lm);
                    }
                }

                if (!added) {
                    String msg = MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(parentElement), String.valueOf(order) });
                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", msg, lms.toArray(), 1);
                }
            }
        }

        return result;
    }


    /**
     * Check 6.12.3 : All elements in instance should be in presentation linkbase.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_3(Instance instance) {
        boolean result = true;
        Set elementsUsed = new HashSet();
        // Elements used in the instance tree and in dimensions are collected into one set.
        analyze_instance_tree(instance.getChildren(), elementsUsed);
        analyze_dimension(instance, elementsUsed);
        XBRLResultSet rs = executeQuery("select distinct parentelement, element from presentation");
        if (rs != null) {
            while (rs.next()) {
                // An element counts as presented whether it is the source or the target of a
                // relationship.
                elementsUsed.remove((ElementDecl) rs.getObject("element"));
                elementsUsed.remove((ElementDecl) rs.getObject("parentelement"));
            }
            if (elementsUsed.isEmpty() == false) {
                result = false;
                // clone set into list so that it can be sorted
                Comparator comp = new Comparator() {
                    public int compare(Object o1, Object o2) {
                        ElementDecl e1 = (ElementDecl) o1;
                        ElementDecl e2 = (ElementDecl) o2;
                        String id1 = e1.getId();
                        String id2 = e2.getId();
                        // elements without an id sort first
                        if (id1 == null) {
                            return -1;
                        } else if (id2 == null) {
                            return 1;
                        } else {
                            return id1.compareTo(id2);
                        }
                    }
                };
                // The list is sorted by id so the report order does not depend on HashSet
                // iteration.
                List elementsUsedList = new ArrayList(elementsUsed);
                Collections.sort(elementsUsedList, comp);
                int size = elementsUsedList.size();
                for (int i = 0; i < size; i++) {
                    ElementDecl extraElement = (ElementDecl) elementsUsedList.get(i);
                    String msg = MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(extraElement) });
                    reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", msg, new Object[] { extraElement }, 1);
                }
            }
        }

        return result;
    }


    /**
     * Check 6.12.4 : performs no check.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_12_4(Instance instance) {
        return true;
    }


    /**
     * Check 6.12.5 : If an element is the target in more than one relationship, preferred labels must be
     * distinct.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_5(Instance instance) {
        boolean result = true;
        // As in 6.12.2, EXCEPT ALL keeps only surplus copies. The check is limited to elements
        // that have facts.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
        if (rs != null) {
            while (rs.next()) {
                result = false;
                Arc arc = (Arc) rs.getObject("preferredlabel");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                // Gather the details of all the arcs having same role, parent and labelrole
                XBRLResultSet rs1 = executeQueryWithWhere("select preferredlabel from presentation", rs);
                List lms = new ArrayList();
                while (rs1.next()) {
                    Arc arcX = (Arc) rs1.getObject("preferredlabel");
                    LinkModel lm = getLinkModelFromArc(arcX);
                    lms.add(lm);
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(childElement) });
                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", msg, lms.toArray(), 1);
            }
        }

        return result;
    }


    /**
     * Check 6.12.6 : There must be only one root (source!) of the presentation tree.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_12_6(Instance instance) {
        boolean result = true;

        // Relation map kind 1. Its links are handled as PresentationLink throughout these checks.
        RelationLinkMap relLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration roles = relLinkMap.getRoles();

        while (roles.hasMoreElements()) {
            String role = (String) roles.nextElement();
            LinkList roots = relLinkMap.getRootRelationLinks(role);
            int rootCount = 0;
            ArrayList rootRelationLinkArray = new ArrayList();
            for (int j = 0, size = roots.size(); j < size; j++) {
                int childCount = 0;
                PresentationLink root = (PresentationLink) roots.get(j);
                ElementDecl elementDecl = (ElementDecl) root.getAnchor();
                // Only roots in the item substitution group that are not typed domainItemType are
                // counted as candidates.
                if (("item".equals(elementDecl.getSubstitutionGroupLocalName()) && !"domainItemType".equals(elementDecl.getTypeLocalName()))) {
                    rootCount++;
                    rootRelationLinkArray.add(elementDecl);

                    LinkModelList children = root.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    int kLen = children.size();
                    for (int k = 0; k < kLen; k++) {
                        RelationLinkModel rlm = (RelationLinkModel) children.get(k);
                        // Prohibited arcs do not count as children, so a root whose children are
                        // all prohibited is discounted.
                        if (!"prohibited".equals(rlm.getLinkInformation().getArc().getUse())) {
                            childCount++;
                        }
                    }
                    if (childCount == 0) {
                        rootCount--;
                    }
                }
            }
            if (rootCount > 1) {
                String msg = MessageCreator.createMessage("edgarManual.err6_12_6", new String[] { role });
                // The reported list holds every counted candidate, including those discounted for
                // having no children. The return value stays true.
                reportError("6.12.6", "Each presentation base set should have only one root element.", msg, new Object[] { rootRelationLinkArray }, 1);
            }
        }

        return result;
    }


    /**
     * Check 6.12.7 : Period start/end labels should be used correctly.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_7(Instance instance) {
        boolean result = true;
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation");
        if (rs != null) {
            while (rs.next()) {
                PresentationArc arc = (PresentationArc) rs.getObject("preferredlabel");
                String preferredLabel = arc.getPreferredLabel();
                // Arcs without a preferred label cannot break this rule.
                if (preferredLabel != null) {
                    RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                    ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                    ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                    String periodType = childElement.getPeriodType();
                    List lms = new ArrayList();

                    if (periodType == "duration") {
                        String labelLower = preferredLabel.toLowerCase();
                        // The match is case-insensitive and by substring, so any role containing
                        // periodStartLabel or periodEndLabel is caught.
                        if ((labelLower.contains("periodstartlabel") || labelLower.contains("periodendlabel")) == false) {
                            continue;
                        }
                        // Only duration elements carrying such a label reach this point, and each
                        // one is reported separately.
                        result = false;
                        String role = arc.getOwnerXLinkDecl().getRole();
                        lms.add(rlm);
                        String msg = MessageCreator.createMessage("edgarManual.err6_12_7", new String[] { role, parentElement.getName(), childElement.getName(), labelLower });
                        reportError("6.12.7", "A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.", msg, new Object[] { lms }, 1);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Check 6.12.8 : All axes should have a member in the same linkbase.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_8(Instance instance) {
        boolean result = true;
        int count = 0;

        RelationLinkMap rlm = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration roles = rlm.getRoles();

        while (roles.hasMoreElements()) {
            String role = (String) roles.nextElement();
            LinkList roots = rlm.getRootRelationLinks(role);
            for (int i = 0, rootSize = roots.size(); i < rootSize; i++) {
                PresentationLink root = (PresentationLink) roots.get(i);
                LinkModelList children = root.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                List traversedList = new ArrayList();
                // The parent is null for a root, and the path starts empty for each root.
                boolean value = validatePresentationLinkDimensionItem(children, root, role, null, traversedList);
                if (!value) {
                    count++;
                }
            }
        }
        // The result is false only when a root itself is an axis without members. Nested axes are
        // reported but leave the result unchanged.
        if (count > 0) {
            result = false;
        }

        return result;
    }


    /**
     * Reports every axis in the presentation tree below <code>root</code> that has no
     * domainItemType child, skipping elements already on the current path.
     *
     * @return <code>false</code> if <code>root</code> itself is such an axis,
     *         <code>true</code> otherwise.
     */
    private boolean validatePresentationLinkDimensionItem(LinkModelList children, PresentationLink root, String role, PresentationLink parent, List<ElementDecl> traversedList) {

        ArrayList extractedDimensions = new ArrayList();

        boolean isValid = true;
        ElementDecl ancElementDecl = (ElementDecl) root.getAnchor();
        ArrayList lms = new ArrayList();

        // A copy of the path is taken so that one branch's ancestors never leak into its siblings.
        // The cycle guard covers only the ancestors of the current node, so an element reachable
        // by several paths is visited once per path.
        List traversedListClone = (ArrayList) ((ArrayList) traversedList).clone();

        traversedListClone.add(ancElementDecl);

        // Only direct children typed domainItemType count as members of this axis.
        if ("dimensionItem".equals(ancElementDecl.getSubstitutionGroupLocalName())) {
            int members = 0;
            String dimension = ancElementDecl.getName();
            for (int j = 0, size = children.size(); j < size; j++) {
                RelationLinkModel rlm = (RelationLinkModel) children.get(j);
                ElementDecl e = (ElementDecl) rlm.getChildRelationLink().getAnchor();
                if ("domainItemType".equals(e.getTypeLocalName())) {
                    members++;
                }
            }
            if (members == 0) {
                isValid = false;
                // Below a root, the report points at the relationships from the parent to this
                // link. At the top level there is no relationship, so the element itself is
                // reported.
                if (parent != null) {
                    LinkModelList grandParents = parent.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    int gLen = grandParents.size();
                    for (int k = 0; k < gLen; k++) {
                        RelationLinkModel rlm = (RelationLinkModel) grandParents.get(k);
                        if (rlm.getChildRelationLink() == root) {
                            extractedDimensions.add(rlm);
                        }
                    }
                } else {
                    extractedDimensions.add((ElementDecl) root.getAnchor());
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_12_8", new String[] { role, dimension });
                reportError("6.12.8", "Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.", msg, new Object[] { extractedDimensions }, 1);
            }
        }
        for (int j = 0, size = children.size(); j < size; j++) {
            RelationLinkModel rlm = (RelationLinkModel) children.get(j);
            PresentationLink pl = (PresentationLink) rlm.getChildRelationLink();
            if (!traversedListClone.contains((ElementDecl) pl.getAnchor())) {
                LinkModelList grandChildren = pl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                // Failures found below are reported there, but their return value is ignored. Only
                // the root's own result reaches the caller.
                validatePresentationLinkDimensionItem(grandChildren, pl, role, root, traversedListClone);
            }
        }
        return isValid;
    }


    /**
     * Check 6.12.9 : A presentation linkbase should provide ordering for xbrli:measure element.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_9(Instance instance) {
        boolean result = true;

        UnitList units = instance.getUnits();

        // With no units there is nothing to order, so the check passes.
        if (units.size() == 0) {
            return result;
        }

        ArrayList unitIdList = new ArrayList();

        for (int i = 0, size = units.size(); i < size; i++) {
            unitIdList.add(units.get(i).getId());
        }

        if (unitIdList.size() > 0) {
            RelationLinkMap relLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
            Enumeration roles = relLinkMap.getRoles();
            ElementDecl parentElementDecl = null;

            while (roles.hasMoreElements()) {
                String role = (String) roles.nextElement();
                LinkList rootRels = relLinkMap.getRootRelationLinks(role);
                List traversedList = new ArrayList();
                // The parent element is null for every top-level call.
                int value = validateUnitId(rootRels, role, unitIdList, parentElementDecl, traversedList);
                // The first role that gives 0 or 1 decides the result. Roles giving 2 neither pass
                // nor fail, so when no role contains a unit name the result stays true.
                if (value == 0) {
                    result = true;
                    break;
                } else if (value == 1) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * Looks for the unit ids among the anchor names of the given links, descending the
     * presentation tree while none of them is found at the current level.
     *
     * @return 0 if all unit ids are found at one level, 1 if a violation has been
     *         reported, 2 otherwise.
     */
    private int validateUnitId(LinkList rootRelations, String role, ArrayList unitIdList, ElementDecl parentElementDecl, List<ElementDecl> traversedList) {
        int value = 2;

        List lms = new ArrayList();

        // Works on a copy so that removals never change the caller's list, which every level
        // reuses.
        ArrayList notFoundNames = (ArrayList) unitIdList.clone();
        int len = rootRelations.size();

        int counter = 0;
        for (int j = 0; j < len; j++) {
            PresentationLink pl = (PresentationLink) rootRelations.get(j);
            ElementDecl childElementDecl = (ElementDecl) pl.getAnchor();
            String name = childElementDecl.getName();
            if (notFoundNames.contains(name)) {
                notFoundNames.remove(name);
                counter++;
            }
        }

        // At least one unit id matched an anchor name at this level. The search only descends when
        // none did.
        if (notFoundNames.size() < unitIdList.size()) {
            if (notFoundNames.size() == 0) {
                return 0;
            } else if (counter == len) {
                value = 1;
                // Builds ",u2,u3" for missing ids u2 and u3. The substring below turns it into
                // "u2,u3".
                String missingUnits = new String();
                int notFoundLen = notFoundNames.size();
                for (int n = 0; n < notFoundLen; n++) {
                    missingUnits += "," + notFoundNames.get(n);
                }

                // Points the report at a relationship in this role whose target is the parent
                // element. Only the first one returned is used.
                LinkModelList rootRelationList = parentElementDecl.getParentRelationLinkModels((short) 1, null, role, "http://www.xbrl.org/2003/arcrole/parent-child");
                LinkModel rootRelationLm = rootRelationList.get(0);
                if (rootRelationLm != null) {
                    lms.add(rootRelationLm);
                }
                // drop the leading comma
                String msg = MessageCreator.createMessage("edgarManual.err6_12_9", new String[] { role, parentElementDecl.getName(), missingUnits.substring(1) });
                reportError("6.12.9", "A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.", msg, new Object[] { lms }, 1);
                return value;
            }
        } else {
            // Reached only when no unit id matched here. The path copy is taken once per level, so
            // an element visited earlier at this level is also skipped by its later siblings.
            List traversedListClone = new ArrayList();
            traversedListClone = (ArrayList) ((ArrayList) traversedList).clone();
            for (int j = 0; j < len; j++) {
                PresentationLink rootRel = (PresentationLink) rootRelations.get(j);
                ElementDecl rootElementDecl = (ElementDecl) rootRel.getAnchor();
                if (!traversedListClone.contains(rootElementDecl)) {
                    traversedListClone.add(rootElementDecl);
                    LinkList childLinks = rootRel.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    if (childLinks.size() > 0) {
                        value = validateUnitId(childLinks, role, unitIdList, rootElementDecl, traversedListClone);
                        // The first descendant level giving 0 or 1 ends the search. A result of 2
                        // lets the next sibling be tried.
                        if (value == 0) {
                            break;
                        } else if (value == 1) {
                            break;
                        }
                    }
                }
            }
        }

        return value;
    }



	/**
	 * 6.13.1 のチェック
	 *
	 * 標準タクソノミの presentation linkbase が instance の DTS に含まれていてはいけない。
	 * 拡張リンクベース・追加リンクベースは対象外とする。
	 */
	private boolean checkEM_6_13_1(Instance instance)
	{
		boolean result = true;
		// Without a loaded erxl the check passes. A problem is reported only when a load-failure
		// message exists; with no message nothing is reported.
		if(this.erxl == null)
		{
			if(this.erxlLoadFailedMessage != null)
			{
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
			}
			return result;
		}

		XBRLDocumentList pres = getAllLinkbases(
			instance.getTaxonomySet(),
			(short)1);

		for(int i=0, n=pres.size(); i<n; i++)
		{
			Linkbase lb = (Linkbase)pres.get(i);
			// Requires extensionPresentationLinkbaseList to be set before this check runs.
			if(this.extensionPresentationLinkbaseList.contains(lb))
				continue;
			if(isAdditionalLinkbase(instance, lb))
				continue;
			// Only linkbases that are neither extension nor additional reach the erxl lookup.
			if(! this.erxl.containsSystemId(lb.getSystemId()))
			{
				result = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
						"edgarManual.err6_13_1",
						new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
					new Linkbase[]{lb},
					1);
			}
		}

		return result;
	}




	/**
	 * 6.13.2 のチェック
	 *
	 * instance 内のすべてのファクトの element は、有効な表現関係が必須である。
	 * その際の表現関係の xlink:role は、元の HTML/ASCII 文書上のタームの表示箇所と一致すること。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_2(Instance instance)
	{
		// Not tested automatically; it always reports a prompt for manual review and returns true.
		reportError(
			"6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}


	/**
	 * 6.13.3 のチェック
	 *
	 * 元の HTML/ASCII 文書上のタームの表示順序・インデントに従って、
	 * 同じ role (base set) を共有する有効な表現関係を整理する。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_3(Instance instance)
	{
		reportError(
			"6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}



	/**
	 * 6.13.4 のチェック
	 *
	 * 元の HTML/ASCII 文書上に存在する括弧付きのタームに対応するすべての fact の element が
	 * 表現関係中の表現ターゲットになっている場合
	 * そのすべての関係は同じベースセットでなければならない。
	 * そして、同じ親となる abstract を共有すること。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_4(Instance instance)
	{
		reportError(
			"6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;

	}


	/**
	 * 6.14.3 のチェック
	 *
	 * effective calculation 関係のソースとターゲットの element の
	 * xbrli:periodType 属性の値が一致しなければならない。
	 */
	private boolean checkEM_6_14_3(Instance instance)
	{
		boolean result = true;

		// Only extension calculation linkbases are scanned, so standard-taxonomy calculations are
		// never compared here.
		for(int i=0, n_lb=extensionCalculationLinkbaseList.size();
			i<n_lb;
			i++)
		{

			Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList decls = lb.getXLinkDecls();

			for(int j=0, n_decl=decls.size(); j<n_decl; j++)
			{
				XLinkDecl decl = decls.get(j);
				LinkInformationList liList = decl.getLinkInformationList();

				for(int k=0, n_li=liList.size(); k<n_li; k++)
				{
					LinkInformation li = liList.get(k);

					// arcrole
					if(!"http://www.xbrl.org/2003/arcrole/summation-item"
						.equals(li.getArc().getArcrole()))
						continue;

					if(! isEffectualLinkInformation(li))
						continue;

					// Prohibited arcs are skipped so that they raise no period-type error.
					if("prohibited".equals(li.getArc().getUse()))
						continue;

					RelationLinkModel rlm =
						(RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl parent =
						(ElementDecl)rlm.
							getParentRelationLink().
							getAnchor();
					ElementDecl child =
						(ElementDecl)rlm.
							getChildRelationLink().
							getAnchor();

					// A source without periodType is not checked. A target without periodType
					// under a typed source is reported, because equals(null) is false.
					if(parent.getPeriodType() == null)
						continue;

					if(! parent.getPeriodType().equals(
						child.getPeriodType()))
					{
						result = false;

						String role =
							decl.getRole();

						reportError(
							"6.14.3",
							"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
							MessageCreator.createMessage(
								"edgarManual.err6_14_3",
								new String[]{
									role,
									getElementDeclQName(parent),
									getElementDeclQName(child)}),
							new Object[]{rlm},
							1);
						continue;
					}
				}
			}
		}
		return result;
	}



	/** 6.14.4 & 6.14.5 用 */
	private boolean checkEM_6_14_4__5(
		Instance instance,
		boolean check_6_14_4,
		boolean check_6_14_5)
	{
		boolean result = true;
		// instance で使われている element
		Set elementDeclsInInstance = getElementDeclsUsedInInstance(instance);
		// Only the cycle flag is used here. The collected set is cleared per role so it does not
		// grow across roles.
		Set roleFreeSet = new HashSet();

		// 6.14.4 用
		String[] roles = XWandUtils.getXLinkRoles(
			instance.getTaxonomySet(),
			(short)2);
		for(String role : roles)
		{
			boolean cycle = getElementDeclsInRelationLink(
				instance.getTaxonomySet(),
				(short)2,
				role,
				"http://www.xbrl.org/2003/arcrole/summation-item",
				roleFreeSet,
				elementDeclsInInstance);

			if(cycle)
			{
				if(check_6_14_4)
				{
					result = false;
					reportError(
						"6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage(
							"edgarManual.err6_14_4",
							new String[]{role}),
						new Object[]{role},
						1);
				}
			}

			roleFreeSet.clear();
		}

		if(check_6_14_5)
		{
			// 6.14.5
			List calcRel = getRelationLinkModelList(
				instance.getTaxonomySet(),
				(short)2,
				"http://www.xbrl.org/2003/arcrole/summation-item");

			Set presRoles = new HashSet();

			// Only calculation pairs whose source and target both occur in the instance are
			// checked.
			for(int i=0, n_rel=calcRel.size(); i<n_rel; i++)
			{
				RelationLinkModel rlm = (RelationLinkModel)calcRel.get(i);
				ElementDecl parent =
					(ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl child =
					(ElementDecl)rlm.getChildRelationLink().getAnchor();

				if(! elementDeclsInInstance.contains(parent))
					continue;

				if(! elementDeclsInInstance.contains(child))
					continue;

				// child の親を参照
				LinkModelList presModels =
					child.getParentRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");

				// presRoles holds every role in which the child is a presentation parent or child.
				// Roles of null are ignored.
				presRoles.clear();
				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					presRoles.add(role);
				}

				// child の子を参照
				presModels =
					child.getChildRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");
				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					presRoles.add(role);
				}

				// The pair passes if the parent, as presentation parent or child, shares at least
				// one role with the child. Example: child in {A,B} and parent in {C} is reported;
				// parent in {B,C} passes.
				boolean found = false;

				// parent の親を参照
				presModels =
					parent.getParentRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");

				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					if(presRoles.contains(role))
					{
						found = true;
						break;
					}
				}
				if(! found)
				{
					// parent の子を参照
					presModels =
						parent.getChildRelationLinkModels(
							(short)1,
							this.relResolvingFilter,
							null,
							"http://www.xbrl.org/2003/arcrole/parent-child");

					for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
					{
						String role =
							presModels.get(j).getLinkInformation()
								.getOwnerXLinkDecl()
								.getRole();
						if(role == null)
							continue;
						if(presRoles.contains(role))
						{
							found = true;
							break;
						}
					}
				}

				if(! found)
				{
					result = false;

					reportError(
						"6.14.5",
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
						MessageCreator.createMessage(
							"edgarManual.err6_14_5",
							new String[]{
							rlm.getLinkInformation().
								getOwnerXLinkDecl().
								getRole(),
								getElementDeclQName(parent),
								getElementDeclQName(child)}),
						new Object[]{rlm},
						1);
				}
			}

		}

		return result;
	}



	private List getRelationLinkModelList(
		TaxonomySet taxonomySet,
		short documentType,
		String arcRole)
	{
		List result = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, documentType);
		Set idSet = new HashSet();

		// Document types other than 1, 2 or 3 give an empty list.
		if(!(
			documentType == 1 ||
			documentType == 2 ||
			documentType == 3))
			return result;


		for(String role : roles)
		{
			LinkList rootRelationLinks =
				taxonomySet.getRootRelationLinks(
					documentType,
					this.relResolvingFilter,
					role,
					arcRole);

			for(int i=0, n=rootRelationLinks.size(); i<n; i++)
			{
				RelationLink rl =
					(RelationLink)rootRelationLinks.get(i);
				getChildModelsRecursive(
					result,
					rl,
					role,
					new Stack(),
					idSet);
			}
		}
		return result;
	}


	private void getChildModelsRecursive(
		List relLinkModel,
		RelationLink rl,
		String role,
		Stack cycleCheck,
		Set idSet)
	{
		// The stack holds the anchors on the current path only. Meeting one again ends this path
		// instead of recursing forever.
		if(cycleCheck.contains(rl.getAnchor()))
		{
			// 循環している場合は、この経路の処理を打ち切る。
			return;
		}
		cycleCheck.push(rl.getAnchor());

		LinkModelList children =
			rl.getChildModels(
				this.relResolvingFilter,
				role,
				null);

		for(int i=0, n=children.size(); i<n; i++)
		{
			RelationLinkModel rlm =
				(RelationLinkModel)children.get(i);

			// Keyed by LinkInformation and shared across all roots and roles, so each relationship
			// is added to the list once, and a subtree reached twice is walked once.
			if(idSet.contains(rlm.getLinkInformation()))
				continue;
			idSet.add(rlm.getLinkInformation());

			relLinkModel.add(rlm);
			getChildModelsRecursive(
				relLinkModel,
				rlm.getChildRelationLink(),
				role,
				cycleCheck,
				idSet);
		}
		cycleCheck.pop();
	}


	/**
	 * Instance 内の Element を取得する。
	 */
	private Set getElementDeclsUsedInInstance(Instance instance)
	{
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter()
			{
				public boolean accept(InstanceElement element)
				{
					// accept always returns false; the set is filled as a side effect of visiting
					// every descendant.
					if(element instanceof UserElement)
					{
						result.add(
							((UserElement)element).getElementDecl());
					}
					return false;
				}
			});
		return result;
	}


	/**
	 * 指定した role・arcrole の関係に参加する ElementDecl を gotElementDecls に集める。
	 * @param elementDeclsInInstance が null でない場合は、その ElementDecl が参加しているリンクのみ評価する。
	 * @return 関係に循環があれば true
	 */
	private boolean getElementDeclsInRelationLink(
		TaxonomySet taxonomySet,
		short documentType,
		String role,
		String arcRole,
		Set gotElementDecls,
		Set elementDeclsInInstance)
	{

		LinkList rootRelationLinks =
			taxonomySet.getRootRelationLinks(documentType);
		Stack cycleCheck = new Stack();

		boolean hasCycleRelation = false;
		for(int i=0, n=rootRelationLinks.size(); i<n; i++)
		{
			// Roots are taken across all roles; the role and arcrole filtering happens only when
			// child models are fetched.
			RelationLink rl =
				(RelationLink)rootRelationLinks.get(i);

			LinkModelList children =
				rl.getChildModels(
					this.relResolvingFilter,
					role,
					arcRole);

			for(int j=0, n_children=children.size(); j<n_children; j++)
			{
				// The path stack starts empty for each top-level relationship, so only a repeat
				// within one downward path counts as a cycle.
				cycleCheck.clear();
				// |= does not short-circuit, so the walk goes on after a cycle is found and
				// gotElementDecls is still filled from every branch.
				hasCycleRelation |=
					getElementDeclsInRelationLinkSub(
						(RelationLinkModel)children.get(j),
						role,
						arcRole,
						gotElementDecls,
						elementDeclsInInstance,
						cycleCheck);

			}
		}

		return hasCycleRelation;
	}

	private boolean getElementDeclsInRelationLinkSub(
		RelationLinkModel rlm,
		String role,
		String arcRole,
		Set gotElementDecls,
		Set elementDeclsInInstance,
		Stack cycleCheck)
	{
		// Cycle detection ignores elementDeclsInInstance. A cycle among elements that have no
		// facts still returns true. No push has happened yet, so returning here needs no pop.
		if(cycleCheck.contains(rlm.getChildRelationLink().getAnchor()))
		{
			// cycle 発見
			return true;
		}
		cycleCheck.push(rlm.getChildRelationLink().getAnchor());

		ElementDecl child = (ElementDecl)rlm.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)rlm.getParentRelationLink().getAnchor();

		// With a non-null instance set, a pair is collected only when both parent and child occur
		// in the instance.
		if(elementDeclsInInstance != null)
		{
			if(elementDeclsInInstance.contains(parent) &&
				elementDeclsInInstance.contains(child))
			{
				gotElementDecls.add(parent);
				gotElementDecls.add(child);
			}
		}
		else
		{
			gotElementDecls.add(parent);
			gotElementDecls.add(child);
		}

		boolean hasCycleRelation = false;
		LinkModelList children =
			rlm.getChildRelationLink().getChildModels(
				this.relResolvingFilter,
				role,
				arcRole);

		for(int i=0, n=children.size(); i<n; i++)
		{
			hasCycleRelation |=
				getElementDeclsInRelationLinkSub(
				(RelationLinkModel)children.get(i),
				role,
				arcRole,
				gotElementDecls,
				elementDeclsInInstance,
				cycleCheck);
		}
		// Popping on exit lets a sibling branch reach the same element again (a diamond) without
		// that being taken for a cycle.
		cycleCheck.pop();
		return hasCycleRelation;
	}





	/**
	 * 6.15.1 のチェック
	 *
	 * 標準タクソノミの calculation linkbase が instance の DTS に含まれていてはいけない。
	 * 拡張リンクベース・追加リンクベースは対象外とする。
	 */
	private boolean checkEM_6_15_1(Instance instance)
	{
		boolean result = true;
		// Same erxl handling as 6.13.1: without a table, the check reports only a recorded load
		// failure and returns true.
		if(this.erxl == null)
		{
			if(this.erxlLoadFailedMessage != null)
			{
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
			}
			return result;
		}

		XBRLDocumentList pres = getAllLinkbases(
			instance.getTaxonomySet(),
			(short)2);

		for(int i=0, n=pres.size(); i<n; i++)
		{
			Linkbase lb = (Linkbase)pres.get(i);
			// Requires extensionCalculationLinkbaseList to be set before this check runs.
			if(this.extensionCalculationLinkbaseList.contains(lb))
				continue;
			if(isAdditionalLinkbase(instance, lb))
				continue;

			if(! this.erxl.containsSystemId(lb.getSystemId()))
			{
				result = false;
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
						"edgarManual.err6_15_1",
						new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
					new Linkbase[]{lb},
					1);
			}
		}

		return result;
	}




	/**
	 * 6.15.2 のチェック
	 *
	 * 元の HTML/ASCII 文書の必須の Context に関連する期又は期末で、
	 * 2つ以上の line item とその合計額が表示されていて、
	 * instance 内にも対応する numeric fact が存在するなら、
	 * 合計額の element からそれぞれの line item の element への
	 * 有効な calculation 関係が必須である。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_15_2(Instance instance)
	{
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}




	/**
	 * 6.15.3 のチェック
	 *
	 * 元の HTML/ASCII 文書上のある footnote で、代替となる line item があり、
	 * 同じ合計額となる場合、instance 文書中の同じ footnote に属する fact には、
	 * それぞれの line item 同士が別のベースセット内の calculation 関係を持たなければならない。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_15_3(Instance instance)
	{
		reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}




	/**
	 * 6.15.4 のチェック
	 *
	 * 複数の base set 間に、Instance DTS 中の fact が同じ element を source とし
	 * 同じ element を target とする calculation 関係を持ってはいけない。
	 */
	private boolean checkEM_6_15_4(Instance instance)
	{
		boolean result = true;
		LinkList roots =
			instance.getTaxonomySet().getRootCalculationLinks();

		Map roleToChildren = new TreeMap();
		Set visited = new HashSet();
		for(int i=0, n=roots.size(); i<n; i++)
		{
			result &=
				checkEM_6_15_4_sub(
					(RelationLink)roots.get(i),
					roleToChildren,
					visited);
		}
		return result;
	}


	/**
	 * Visits the calculation tree below rl. Each parent is checked once, on its first visit, even
	 * when several roots reach it. roleToChildren is one map shared by the whole recursion, so it
	 * is only cleared and filled after the recursive calls for this parent have returned.
	 */
	private boolean checkEM_6_15_4_sub(
		RelationLink rl,
		Map roleToChildren,
		Set visited)
	{
		ElementDecl parent = (ElementDecl)rl.getAnchor();

		// 既に処理済みの親に対しては 6.15.4 のチェックが必要ない。
		if(visited.contains(parent))
			return true;
		visited.add(parent);

		// 子に対する再帰処理
		boolean result = true;
		boolean hasMultipleRole = false;
		String prevRole = null;

		LinkModelList children = rl.getChildModels(
			RelationLink.FILTER_RESOLVING,
			null,
		 	"http://www.xbrl.org/2003/arcrole/summation-item");

		for(int i=0, n=children.size(); i<n; i++)
		{
			RelationLinkModel rlm = (RelationLinkModel)children.get(i);
			// Recursion comes before the role grouping below, so the nested calls' use of
			// roleToChildren cannot overwrite the entries this parent is about to build.
			result &= checkEM_6_15_4_sub(
					rlm.getChildRelationLink(),
					roleToChildren,
					visited);

			// 複数 role の確認。 0 回目のループはここでも処理。
			String role = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role is treated as the standard link role. A null-role link and an
			// explicit standard-role link therefore fall into the same group.
			if(role == null)
				role = "http://www.xbrl.org/2003/role/link";
			if(prevRole == null)
			{
				prevRole = role;
			}
			else if(!prevRole.equals(role))
			{
				hasMultipleRole = true;
			}
		}

		// Role groups are compared only when the children span at least two distinct roles. With a
		// single role there is nothing to compare.
		if(hasMultipleRole)
		{
			// 子の role が複数ある場合のみ、role ごとの子要素の集合を比較する。
			roleToChildren.clear();

			for(int i=0, n=children.size(); i<n; i++)
			{
				RelationLinkModel rlm = (RelationLinkModel)children.get(i);
				String role = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
				if(role == null)
					role = "http://www.xbrl.org/2003/role/link";

				Set items = (Set)roleToChildren.get(role);
				if(items == null)
				{
					items = new HashSet();
					roleToChildren.put(role, items);
				}
				items.add(rlm.getChildRelationLink().getAnchor());
			}

			// role ごとの要素をチェック
			Set rolesChecked = new HashSet(roleToChildren.size());
			List same = new ArrayList(5);

			// Roles whose child sets are exactly equal are grouped and reported once per group.
			// Example: A={x,y}, B={x,y}, C={z} gives one report naming A and B, and none for C.
			// Sets that only overlap are not reported. The TreeMap makes the listed roles come out
			// in sorted order.
			for(Iterator it = roleToChildren.entrySet().iterator(); it.hasNext();
				)
			{
				Map.Entry entry = (Map.Entry)it.next();
				String role = (String)entry.getKey();
				if(rolesChecked.contains(role))
					continue;
				rolesChecked.add(role);

				Set items = (Set)entry.getValue();
				same.clear();
				for(Iterator it2 = roleToChildren.entrySet().iterator(); it2.hasNext();
					)
				{
					Map.Entry entry2 = (Map.Entry)it2.next();
					String role2 = (String)entry2.getKey();

					if(rolesChecked.contains(role2))
						continue;

					Set items2 = (Set)entry2.getValue();
					if(items.equals(items2))
					{
						// 同じ子要素を持つ role は報告済みとする
						rolesChecked.add(role2);
						if(same.isEmpty())
							same.add(role);
						same.add(role2);
					}
				}

				if(!same.isEmpty())
				{
					reportError_6_15_4(
						same,
						(ElementDecl)rl.getAnchor(),
						(Set)roleToChildren.get(role));
					result = false;
				}
			}
		}

		return result;
	}


	private void reportError_6_15_4(
		List sameRoles,
		ElementDecl parent,
		Set anchorElements)
	{
		List toShow = new ArrayList();
		StringBuffer roleStr = new StringBuffer();

		for(int i=0, n=sameRoles.size(); i<n; i++)
		{
			String role = (String)sameRoles.get(i);
			if(i > 0)
				roleStr.append(", ");
			roleStr.append("'");
			roleStr.append(role);
			roleStr.append("'");

			// いずれかの role での表現を拾う
			LinkModelList children =
				parent.getChildRelationLinkModels(
					(short)2,
					this.relResolvingOrderingFilter,
					role,
					"http://www.xbrl.org/2003/arcrole/summation-item");
			for(int j=0, n2=children.size(); j<n2; j++)
			{
				RelationLinkModel rlm = (RelationLinkModel)children.get(j);
				if(anchorElements.contains(rlm.getChildRelationLink().getAnchor()))
				{
					toShow.add(rlm);
					break;
				}
			}
		}

		reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage(
				"edgarManual.err6_15_4",
				new String[]{roleStr.toString(), getElementDeclQName(parent)}),
			toShow.toArray(),
			1);
	}






	/**
	 * 6.16.2 のチェック
	 *
	 * 拡張タクソノミで定義した Axis は、dimension-default 関係を
	 * ちょうど 1 つ持たなければならない。
	 */
	private boolean checkEM_6_16_2(Instance instance)
	{
		boolean result = true;

		// dimension-domain 関係を持つが dimension-default 関係を持たない Axis
		XBRLResultSet r = executeQuery(
			"select distinct parentelement from definition " +
			"where parentelement in  (select parentelement from definition " +
			"where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
			"and not (parentelement in  " +
			"(select parentelement from definition where " +
			"arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");

		// A null result set skips this half of the check.
		if(r != null)
		{
			while(r.next())
			{
				ElementDecl parent = (ElementDecl)r.getObject("parentelement");
				if(! isAxisDefinedInExtendedTaxonomy(parent))
					continue;

				result = false;
				reportError(
					"6.16.2",
					"Reserved.",
					MessageCreator.createMessage(
						"edgarManual.err6_16_2",
						new String[]{getElementDeclQName(parent)}),
					new Object[]{parent},
					1);

			}
		}

		// dimension-default 関係を複数持つ Axis
		r = executeQuery(
			"select parentelement from definition " +
			"where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if(r != null)
		{
			Set reported = new HashSet();
			Set elementsHavingDimensionDefault = new HashSet();
			while(r.next())
			{
				ElementDecl axis = (ElementDecl)r.getObject("parentelement");
				// There is one row per default arc. The second sighting of an axis is reported,
				// and the reported set stops any further ones. Example: three default arcs on one
				// axis give a single report.
				if(reported.contains(axis))
					continue;
				if(! isAxisDefinedInExtendedTaxonomy(axis))
					continue;

				if(elementsHavingDimensionDefault.contains(axis))
				{
					reported.add(axis);
					result = false;
					reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage(
							"edgarManual.err6_16_2_multidefault",
							new String[]{getElementDeclQName(axis)}),
						new Object[]{axis},
						1);
				}
				// Added after the test, so the first arc for an axis only records it.
				elementsHavingDimensionDefault.add(axis);
			}
		}

		return result;
	}


	/**
	 * Dimension-default arcs are looked at only when no dimension-domain arc from this element
	 * sits in an extension definition linkbase. The first match in either pass decides true.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl elementDecl) {
		boolean result = false;

		LinkModelList modelList = elementDecl.getChildRelationLinkModels(
				(short) 3, this.relResolvingFilter, null,
				"http://xbrl.org/int/dim/arcrole/dimension-domain");
		int num = modelList.size();

		for (int i = 0; i < num; i++) {
			XBRLDocument document = modelList.get(i).getLinkInformation()
					.getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(document)) {
				result = true;
				break;
			}
		}
		if (result == false) {
			modelList = elementDecl.getChildRelationLinkModels(
					(short) 3, this.relResolvingFilter, null,
					"http://xbrl.org/int/dim/arcrole/dimension-default");
			num = modelList.size();
			for (int i = 0; i < num; i++) {
				XBRLDocument document = modelList.get(i).getLinkInformation()
						.getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(document)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}


	// EDGARManual
	// V6.16.3 The target of an effective dimension-domain or dimension-default
	// relationship must be a domain member.
	private boolean checkEM_6_16_3(Instance instance) {
		boolean result = true;
		// Rows are arcs whose target does not have type domainItemType in one of the two accepted
		// type URIs. A null result set is treated as no violations.
		XBRLResultSet resultSet = executeQuery(
				"select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition "
						+ "where (arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-domain"
						+ "' or arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-default"
						+ "') "
						+ " and ((elementtypeuri != \\" + usTypeURI
						+ "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric"
						+ "\\)" + " or elementtypename != 'domainItemType')");
		if (resultSet != null) {
			while (resultSet.next()) {
				result = false;
				XBRLDocument linkbasePlainDocument = (XBRLDocument) resultSet
						.getObject("linkbasesystemid");
				// Only arcs owned by an extension definition linkbase are reported, but any row
				// still makes the result false.
				if (!extensionDefinitionLinkbaseList
						.contains(linkbasePlainDocument)) {
					continue;
				}
				ElementDecl targetdecl = (ElementDecl) resultSet
						.getObject("element");
				String xlinkRole = resultSet.getString("xlinkrole");
				String arcRole = resultSet.getString("arcrole");

				// The same "arcrole" column is read as the role text above and as the Arc object
				// here.
				Arc arc = (Arc) resultSet.getObject("arcrole");

				LinkModel model = this.getLinkModelFromArc(arc);
				this
						.reportError(
								"6.16.3",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_3",
												new String[] { xlinkRole,
														arcRole,
														this
																.getElementDeclQName(targetdecl) }),
								new Object[] { model }, 1);
			}

		}
		return result;
	}


	// V6.16.4 Dimensional relationships must not produce undirected cycles.
	private boolean checkEM_6_16_4(Instance instance) {
		if (this.dimInstance == null)
			return true;
		boolean result = true;

		DimensionalTaxonomy dt = this.dimInstance.getDimensionalTaxonomy();
		// The visited set is cleared after every root primary item in the first pass, but only
		// after each whole dimension in the second. Domain members reached from two domains of one
		// dimension therefore count as a repeat.
		Set checkedDomainMembers = new HashSet();

		// 1) for each root primary item, search everything under it.

		PrimaryItemList pl = dt.getRootPrimaryItems();
		int num = pl.size();
		for (int i = 0; i < num; i++) {
			PrimaryItem item = pl.get(i);
			boolean r = checkEM_6_16_4_sub(item, checkedDomainMembers);
			// error message contains role ID of a primary item.
			if (r == false) {
				this
						.reportError(
								"6.16.4",
								"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_4",
												new String[] { item
														.getXLinkRole() }),
								new Object[] { item.getXLinkRole() },
								1);
			}
			// Clearing before the next root keeps members shared by separate roots from being
			// reported as cycles.
			checkedDomainMembers.clear();
			result &= r;
		}
		// 2) for each root domain member, search everything under it.
		DimensionItemList eaList = dt.getDimensionItemSet()
				.getExplicitDimensionItems();
		int elsize = eaList.size();
		for (int j = 0; j < elsize; j++) {
			DimensionDomainRelationshipList declList = ((ExplicitDimensionItem) eaList
					.get(j)).getDimensionDomainRelationships();
			int defsize = declList.size();
			for (int i = 0; i < defsize; i++) {
				DomainMember member = declList.get(i).getDomainMember();
				boolean r = checkEM_6_16_4_sub(member, checkedDomainMembers);
				// error message contains role ID of a domain member.
				if (r == false) {
					this
							.reportError(
									"6.16.4",
									"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_4",
													new String[] { member
															.getXLinkRole() }),
									new Object[] { member.getXLinkRole() },
									1);
				}

				result &= r;
			}
			checkedDomainMembers.clear();
		}
		return result;
	}


	/**
	 * Visited members are never removed on the way back up, so reaching any member twice from one
	 * root fails. This catches undirected cycles as well as directed ones. Example: A->B, A->C,
	 * B->D, C->D fails when D is reached the second time.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember dm, Set checkedDomainMembers) {
		// if dm is already checked -> cyclic relationships.
		// return false.
		if (checkedDomainMembers.contains(dm.getElementDecl())) {
			return false;
		}
		// checking done. append dm to the list.
		checkedDomainMembers.add(dm.getElementDecl());

		// recursion for children.
		DomainMemberList dml = dm.getChildren();
		boolean result = true;
		int num = dml.size();
		for (int i = 0; i < num; i++) {
			DomainMember d = dml.get(i);
			// The &= keeps recursing after a failure, so every member under this root is still
			// marked visited.
			result &= this.checkEM_6_16_4_sub(d, checkedDomainMembers);
		}
		return result;
	}


	// V6.16.5 If there is one effective all relationship at one source with one
	// linkbase role,
	// there must not be any more relationships at the same source for the same
	// role.
	private boolean checkEM_6_16_5(Instance instance) {
		boolean result = true;
		// "except all" removes one copy of each distinct role and source pair, so only surplus all
		// arcs remain. Example: three all arcs from one source in one role leave two rows, and
		// that pair is reported once.
		XBRLResultSet resultSet = executeQuery(
				"select xlinkrole, parentelement from definition where arcrole = '"
						+ "http://xbrl.org/int/dim/arcrole/all"
						+ "'"
						+ "except "
						+ "all select distinct xlinkrole, parentelement from definition where arcrole = '"
						+ "http://xbrl.org/int/dim/arcrole/all" + "'"
						+ "order by xlinkrole, parentelement");
		if (resultSet != null) {
			Set checkedParentRole = new HashSet();
			while (resultSet.next()) {
				result = false;
				String xlinkRole = resultSet.getString("xlinkrole");
				ElementDecl source = (ElementDecl) resultSet
						.getObject("parentelement");
				// The key pairs the role text with the declaration's identity hash, so each role
				// and source pair is reported once however many rows it has.
				String roleAndSource = xlinkRole + " "
						+ System.identityHashCode(source);
				if (checkedParentRole.contains(roleAndSource)) {
					continue;
				} else {
					checkedParentRole.add(roleAndSource);

					this
							.reportError(
									"6.16.5",
									"The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_5",
													new String[] {
															xlinkRole,
															this
																	.getElementDeclQName(source) }),
									new Object[] { xlinkRole, source },
									1);
				}
			}
		}
		return result;
	}


	// V6.16.6 The effective link:definitionArcs with arcrole
	// "http://xbrl.org/int/dim/arcrole/notAll"
	// must have "false" value for xbrldt:closed property.
	private boolean checkEM_6_16_6(Instance instance) {
		// the closed value is read directly from the arc's user attributes.
		boolean result = true;
		XBRLResultSet resultSet = executeQuery("select arcrole from definition"
				+ " where arcrole = '" + "http://xbrl.org/int/dim/arcrole/notAll" + "'");
		if (resultSet != null) {
			while (resultSet.next()) {
				Arc arc = (Arc) resultSet.getObject("arcrole");
				RelationLinkModel model = (RelationLinkModel) this
						.getLinkModelFromArc(arc);
				// Any value other than the exact string "false", including an absent attribute, is
				// an error.
				UserAttrList ual = arc.getUserAttrs();

				String closed = ual.getValue("http://xbrl.org/2005/xbrldt",
						"closed");
				if (!"false".equals(closed)) {
					result = false;

					String role = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parent = (ElementDecl) model
							.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl) model
							.getChildRelationLink().getAnchor();

					this
							.reportError(
									"6.16.6",
									"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_16_6",
													new String[] {
															role,
															this
																	.getElementDeclQName(parent),
															this
																	.getElementDeclQName(child) }),
									new Object[] { model },
									1);
				}
			}
		}
		return result;
	}


	// V6.16.7 An axis of a negative (notAll) table must also appear in a
	// positive (all) table under the same root primary item and xlink:role.
	private boolean checkEM_6_16_7(Instance instance) {
		if (this.dimInstance == null)
			return true;

		List allAxes = new ArrayList();
		List notAllAxes = new ArrayList();

		boolean result = true;
		for (String roleString : XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
				(short) 3)) {

			PrimaryItemList pl = this.dimInstance.getDimensionalTaxonomy()
					.getRootPrimaryItems(roleString);

			int num = pl.size();
			for (int pni = 0; pni < num; pni++) {
				PrimaryItem item = pl.get(pni);

				// The axis lists are reset for every root primary item, so axes are compared only
				// within one root's tree in one role.
				allAxes.clear();
				notAllAxes.clear();

				this.getAxisList(item, allAxes, notAllAxes);

				// notAllAxes - allAxes
				notAllAxes.removeAll(allAxes);
				if (notAllAxes.isEmpty() == false) {
					// this is an error.
					int n2 = notAllAxes.size();
					for (int j = 0; j < n2; j++) {
						ElementDecl axisDecl = (ElementDecl) notAllAxes.get(j);
						this
								.reportError(
										"6.16.7",
										"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
										MessageCreator
												.createMessage(
														"edgarManual.err6_16_7",
														new String[] {
																roleString,
																this
																		.getElementDeclQName(axisDecl) }),
										new Object[] { roleString, axisDecl },
										1);

					}
					result = false;
				}
			}
		}
		return result;
	}


	/**
	 * This walks the item and all its descendant primary items, adding each hypercube's axes once.
	 * Any relationship type other than ALL is collected as notAll.
	 */
	private void getAxisList(PrimaryItem item, List allAxes, List notAllAxes) {
		HasHypercubeRelationshipList hl = item.getHasHypercubeRelationships();
		if (hl.size() > 0) {
			int num = hl.size();
			for (int i = 0; i < num; i++) {
				HasHypercubeRelationship h = hl.get(i);
				List axisList = null;
				if (h.getType() == HasHypercubeRelationshipType.ALL) {
					axisList = allAxes;
				} else {
					axisList = notAllAxes;
				}
				HypercubeDimensionRelationshipList hcl = h.getHypercube()
						.getHypercubeDimensionRelationships();
				int hcn = hcl.size();
				for (int j = 0; j < hcn; j++) {
					ElementDecl axis = hcl.get(j).getDimensionItem().getElementDecl();
					if (axisList.contains(axis) == false) {
						axisList.add(axis);
					}
				}
			}
		}
		PrimaryItemList pl = item.getChildPrimaryItems();
		int num = pl.size();
		for (int i = 0; i < num; i++) {
			PrimaryItem child = pl.get(i);
			this.getAxisList(child, allAxes, notAllAxes);
		}
	}


	// V6.16.8 The target of an effective notAll relationship must not be the
	// target of an effective all relationship with the same xlink:role.
	private boolean checkEM_6_16_8(Instance instance) {
		boolean result = true;
		for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
				(short) 3)) {
			LinkList rootRelationLinks = instance.getTaxonomySet()
					.getRootRelationLinks((short) 3, xlinkRole,
							"http://xbrl.org/int/dim/arcrole/notAll");
			int num = rootRelationLinks.size();
			for (int j = 0; j < num; j++) {
				RelationLink notall = (RelationLink) rootRelationLinks.get(j);

				// notAll arc outgoing consecutive relations...
				LinkModelList childList = notall.getChildModels(this.relResolvingOrderingFilter,
						xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				int clnum = childList.size();
				for (int c = 0; c < clnum; c++) {
					RelationLinkModel model = (RelationLinkModel) childList
							.get(c);
					RelationLink r = model.getChildRelationLink();
					// 'all' arcs incoming
					if (r.getParentModels(
							this.relResolvingOrderingFilter, xlinkRole,
							"http://xbrl.org/int/dim/arcrole/all").size() > 0) {
						// the notAll target is also an all target.
						// error.
						ElementDecl elementDecl = (ElementDecl) r.getAnchor();
						result = false;
						this
								.reportError(
										"6.16.8",
										"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
										MessageCreator
												.createMessage(
														"edgarManual.err6_16_8",
														new String[] {
																xlinkRole,
																this
																		.getElementDeclQName(elementDecl) }),
										new Object[] { xlinkRole, elementDecl },
										1);
					}
				}
			}
		}
		return result;
	}


	// EDGARManual
	// V6.16.9 if @xbrldt:targetRole of an effective definition relationship is
	// not empty,
	// then that relationship should have at least one effective consecutive
	// relationship.
	// Refer to dimWarningList.
	private boolean checkEM_6_16_9(Instance instance) {
		// Any queued warning makes the result false. No taxonomy lookups are done beyond finding
		// the arc to attach to the message.
		if (this.dimWarningList == null || this.dimWarningList.size() == 0) {
			return true;
		}
		boolean result = false;
		int numWarning = this.dimWarningList.size();
		for (int i = 0; i < numWarning; i++) {
			XBRLDimensionException dimException = (XBRLDimensionException) this.dimWarningList
					.get(i);
			String targetRole = (String) dimException.getSourceObjects()[0];
			String xlinkRole = (String) dimException.getSourceObjects()[1];
			ElementDecl source = (ElementDecl) dimException.getSourceObjects()[2];
			ElementDecl target = (ElementDecl) dimException.getSourceObjects()[3];

			LinkModelList definitionRelations = source
					.getChildRelationLinkModels((short) 3,
							this.relResolvingFilter, xlinkRole, null);
			Object outObjects[] = null;
			int relNum = definitionRelations.size();
			// If several arcs carry the same targetRole, the last one found is attached. If none
			// match, the error is reported with a null object array.
			for (int j = 0; j < relNum; j++) {
				LinkModel lm = definitionRelations.get(j);
				Arc relArc = lm.getLinkInformation().getArc();
				UserAttrList ual = relArc.getUserAttrs();
				if (ual != null) {
					String xbrlDTTargetRole = ual.getValue(
							"http://xbrl.org/2005/xbrldt", "targetRole");
					// The comparison is called on targetRole, so the first source object must be
					// non-null.
					if (targetRole.equals(xbrlDTTargetRole)) {
						outObjects = new Object[] { lm };
					}
				}
			}
			this
					.reportError(
							"6.16.9",
							"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
							MessageCreator
									.createMessage(
											"edgarManual.err6_16_9",
											new String[] {
													targetRole,
													xlinkRole,
													this
															.getElementDeclQName(source),
													this
															.getElementDeclQName(target) }),
							outObjects, 1);

		}
		return result;
	}


	// EDGAR dimension
	// V6.17.1 A definition linkbase of a standard taxonomy should not be
	// included in the DTS of an instance unless the ERXL lists it.
	private boolean checkEM_6_17_1(Instance instance) {
		boolean result = true;

		// A missing ERXL skips the whole check and passes. Its load failure message, if any, is
		// reported with level 2 in place of per-linkbase errors.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						this.erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList allLinkbases = this.getAllLinkbases(instance
				.getTaxonomySet(), (short) 3);
		int num = allLinkbases.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) allLinkbases.get(i);

			// Extension linkbases and linkbases under additionally added schemaRefs are exempt.
			// Only the remaining linkbases are checked against the ERXL by system ID.
			if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
				// linkbase included in the resources set below link:schemaRef.
				// check next.
				continue;
			} else if (this.isAdditionalLinkbase(instance, linkbase)) {
				// linkbase included in the resources set below additionally
				// added
				// link:schemaRef.
				// check next.
				continue;
			}

			// if contains linkbase system ID, ignore it.
			if (this.erxl.containsSystemId(linkbase.getSystemId())) {
				continue;
			}

			// not contains. error.
			result = false;

			this
					.reportError(
							"6.17.1",
							"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_17_1",
											new String[] { URIUtils
													.getUnescapedSystemId(linkbase
															.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);

		}
		return result;
	}


	// V6.18.1 The element in the extended taxonomy must not have a reference.
	private boolean checkEM_6_18_1(Instance instance) {
		boolean result = true;
		int num1 = this.extensionSchemaList.size();
		for (int i = 0; i < num1; i++) {
			XMLSchema schema = (XMLSchema) this.extensionSchemaList.get(i);

			ElementDeclList decls = schema.getElementDecls();
			int num2 = decls.size();
			for (int j = 0; j < num2; j++) {
				ElementDecl decl = decls.get(j);
				// Any resource link of this kind attached to an extension element counts, whatever
				// its role or arcrole.
				if (decl.getResourceLinkModels(
								(short) 5, this.resDoNothingFilter,
								null, null).size() > 0) {
					result = false;
					this
							.reportError(
									"6.18.1",
									"An element that has a company specific namespace must not have a reference.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_18_1",
													new String[] { this
															.getElementDeclQName(decl) }),
									new Object[] { decl },
									1);
				}
			}
		}
		return result;
	}


	// V6.18.2 The extended reference linkbase must not make change to
	// references of any element declared in a standard taxonomy schema.
	private boolean checkEM_6_18_2(Instance instance) {
		boolean result = true;

		// keeps already reported elements.
		Set checkedElements = new HashSet();
		// Each standard-taxonomy element is reported at most once, even when many extension
		// references point to it. Elements declared in extension schemas are always allowed.
		int num = this.extensionReferenceLinkbaseList.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) this.extensionReferenceLinkbaseList
					.get(i);
			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int xnum = xlinkList.size();
			for (int j = 0; j < xnum; j++) {
				LinkInformationList liList = xlinkList.get(j).getLinkInformationList();
				int linfonum = liList.size();

				for (int k = 0; k < linfonum; k++) {
					ResourceLinkModel model = (ResourceLinkModel) liList.get(k)
							.getOwnerLinkModel();
					// Link information with no owning model is skipped.
					if (model != null) {
						Anchor anchor = model.getAnchor();
						// anchor type 1: element declaration.
						if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
							ElementDecl elementDecl = (ElementDecl) anchor;
							if (this.extensionSchemaList.contains(elementDecl
									.getOwnerXMLSchema())) {
								// do nothing.
							} else if (checkedElements.contains(elementDecl)) {
								// do nothing. already checked.
							} else {
								checkedElements.add(elementDecl);
								result = false;
								this
										.reportError(
												"6.18.2",
												"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_18_2",
																new String[] { this
																		.getElementDeclQName(elementDecl) }),
												new Object[] { elementDecl },
												1);
							}
						}
					}
				}
			}

		}

		return result;
	}


	// EDGAR Reference
	// V6.19.1 A reference linkbase of a standard taxonomy should not be
	// included in the DTS of an instance unless the ERXL lists it.
	private boolean checkEM_6_19_1(Instance instance) {
		boolean result = true;

		// This follows the same ERXL rules as checkEM_6_17_1, applied to the link kind that
		// checkEM_6_18_1 reads, and measured against the extension reference linkbases.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						this.erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		XBRLDocumentList allLinkbases = this.getAllLinkbases(instance
				.getTaxonomySet(), (short) 5);
		int num = allLinkbases.size();
		for (int i = 0; i < num; i++) {
			Linkbase linkbase = (Linkbase) allLinkbases.get(i);

			if (this.extensionReferenceLinkbaseList.contains(linkbase)) {
				// linkbase included in the resources set below link:schemaRef.
				// check next.
				continue;
			} else if (this.isAdditionalLinkbase(instance, linkbase)) {
				// linkbase included in the resources set below additionally
				// added
				// link:schemaRef.
				// check next.
				continue;
			}

			// check if it's included in ERXL.
			if (this.erxl.containsSystemId(linkbase.getSystemId())) {
				continue;
			}

			// not included.
			result = false;

			this
					.reportError(
							"6.19.1",
							"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_19_1",
											new String[] { URIUtils
													.getUnescapedSystemId(linkbase
															.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);
		}
		return result;
	}


	/**
	 * Get all element declarations which type localname is not @<item>domainItemType@</item>, which abstract is false
	 * and substitutionGroup localName is @<item>item@</item>.
	 *
	 * @param relationLinkModel Relation link model
	 * @param roleURI Role URI
	 * @param elementDecls Set of element declarations
	 * @param isContainAnnualReturnsYearOnly True if only annual return items are collected
	 */
	private void getAllItem(RelationLinkModel relationLinkModel, String roleURI,
			HashSet<ElementDecl> elementDecls,
			boolean isContainAnnualReturnsYearOnly) {
		// The root anchor passes the same filter as its descendants. The set drops any declaration
		// reached through more than one path.
		ElementDecl decl = (ElementDecl) relationLinkModel.getParentRelationLink().getAnchor();

		if ("item".equals(decl.getSubstitutionGroupLocalName())
				&& !"domainItemType".equals(decl.getTypeLocalName())
				&& !decl.isAbstract()) {
			if(!isContainAnnualReturnsYearOnly){
				elementDecls.add(decl);
			}else{
				if(isAnnualReturnItem(decl)){
					elementDecls.add(decl);
				}
			}
		}

		// Starts with this model's own child link; the root's anchor was handled above.
		getAllChildItem(relationLinkModel, roleURI, elementDecls, isContainAnnualReturnsYearOnly);
	}


	/**
	 * Check whether the element is a AnnualReturnItem(like EntityAnnualReturnsForYear1990)
	 * @param element element
	 * @return boolean
	 */
	private boolean isAnnualReturnItem(ElementDecl element){

		String elementName = element.getName();

		// The year is the text after "AnnualReturn" (12 characters). It must parse as an integer
		// of at least 1990. An empty or non-numeric tail throws inside Integer.valueOf and yields
		// false.
		if(elementName.contains("AnnualReturn")){
			 // Text following "AnnualReturn"
			 String year = elementName.substring(elementName.indexOf("AnnualReturn") +12, elementName.length());
			 int beginYear = 1990;
			 int endYear;
			 try{
				 endYear = Integer.valueOf(year);
			 }catch(Exception ex){
				 return false;
			 }

			 if(endYear >= beginYear){
				 return true;
			 }else{
				 return false;
			 }

		}else{
			return false;
		}

	}


	/**
	 * Get all child element declarations in all hierarchy which tap type localname is not @<item>domainItemType@</item>,
	 * which abstract is false and substitutionGroup localName is @<item>item@</item>.
	 *
	 * @param relationLinkModel Relation link model
	 * @param roleURI Role URI
	 * @param elementDecls Set of element declarations
	 * @param isContainAnnualReturnsYearOnly True if only annual return items are collected
	 */
	private void getAllChildItem(RelationLinkModel relationLinkModel, String roleURI,
			HashSet<ElementDecl> elementDecls, boolean isContainAnnualReturnsYearOnly) {
		RelationLink childRelationLink = relationLinkModel.getChildRelationLink();

		ElementDecl decl = (ElementDecl) childRelationLink.getAnchor();

		if ("item".equals(decl.getSubstitutionGroupLocalName())
				&& !"domainItemType".equals(decl.getTypeLocalName())
				&& !decl.isAbstract()) {

			if(!isContainAnnualReturnsYearOnly){
				elementDecls.add(decl);
			}else{
				if(isAnnualReturnItem(decl)){
					elementDecls.add(decl);
				}
			}
		}

		// Only child models under the same role are followed, using the resolving-and-ordering
		// filter. Recursion depth equals the tree depth.
		LinkModelList childRelationLinkModels = childRelationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleURI, null);
		int childRelationLinkModelsSize = childRelationLinkModels.size();
		for (int i = 0; i < childRelationLinkModelsSize; i++) {
			RelationLinkModel childRelationLinkModel = (RelationLinkModel) childRelationLinkModels.get(i);
			getAllChildItem(childRelationLinkModel, roleURI, elementDecls, isContainAnnualReturnsYearOnly);
		}
	}


	/**
	 * Check EDGAR Manual Volume II EDGAR Filing itema 6.26.4,6.26.5,6.26.6,6.26.7,6.26.8,6.26.9
	 *
	 * @param instance Instance
	 * @param isCheckItem6_26_4 True if 6.26.4 is checked
	 * @param isCheckItem6_26_5 True if 6.26.5 is checked
	 * @param isCheckItem6_26_6 True if 6.26.6 is checked
	 * @param isCheckItem6_26_7 True if 6.26.7 is checked
	 * @param isCheckItem6_26_8 True if 6.26.8 is checked
	 * @param isCheckItem6_26_9 True if 6.26.9 is checked
	 * @return True if check result is success
	 */
	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheckItem6_26_4, boolean isCheckItem6_26_5,boolean isCheckItem6_26_6,boolean isCheckItem6_26_7, boolean isCheckItem6_26_8, boolean isCheckItem6_26_9) {
		boolean result = true;

		// Get all text blocks
		List<InstanceElement> textBlocks = getAllTextBlocksInInstance(instance);

		// List of TextblockEmbeddingCommandFact class objects(for Exhibit Linkbase Refs Validation)
		List<TextblockEmbeddingCommandFact> textblockEmbeddingCommandFacts = new ArrayList<>();
		// Axis element declaration List map by role URI of embedding command(for Exhibit Linkbase Refs Validation)
		// key = roleURI, value = Axis element declarations
		Map<String, List<ElementDecl>> embeddingCommandAxisElementMap = new HashMap<>();

		// Check 6.26.4,6.26.5,6.26.9
		if (isCheckItem6_26_4 || isCheckItem6_26_5){
			// Must run before the 6.26.6 and 6.26.7/6.26.8 checks. It fills the axis map and the
			// fact list those checks read. When neither 6.26.4 nor 6.26.5 is requested, both stay
			// empty.
			checkEM_6_26_4__5__9(instance, textBlocks, textblockEmbeddingCommandFacts, embeddingCommandAxisElementMap, isCheckItem6_26_4, isCheckItem6_26_5);
		}

		if (isCheckItem6_26_6){
			checkEM_6_26_6(instance,embeddingCommandAxisElementMap);
		}

		if (isCheckItem6_26_7 || isCheckItem6_26_8){
			checkEM_6_26_7_8(instance,textblockEmbeddingCommandFacts);
		}

		return result;
	}


	/**
	 * Check EDGAR Manual Volume II EDGAR Filing item 6.26.4, 6.26.5 and 6.26.9.
	 *
	 * @param instance Instance
	 * @param textBlocks List of text block facts
	 * @param textblockEmbeddingCommandFacts List of TextblockEmbeddingCommandFact class objects(for Exhibit Linkbase Refs Validation)
	 * @param embeddingCommandAxisElementMap Axis element declarations by role URI
	 * @param isCheckItem6_26_4 True if 6.26.4 is checked
	 * @param isCheckItem6_26_5 True if 6.26.5 is checked
	 * @return True if check result is success
	 */
	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlocks,
			List<TextblockEmbeddingCommandFact> textblockEmbeddingCommandFacts,
			Map<String, List<ElementDecl>> embeddingCommandAxisElementMap, boolean isCheckItem6_26_4,
			boolean isCheckItem6_26_5) {
		// This flag is shared across all text blocks. After the first 6.26.4 error in the
		// instance, no further 6.26.4 errors are reported. No later fact is added to
		// textblockEmbeddingCommandFacts, and every later fact gets setResult6_26_4(false).
		boolean result = true;
		// Also shared across text blocks. Once a 6.26.5 error is reported, every later checked
		// fact gets setResult6_26_5(false).
		boolean result6_26_5 = true;
		// A replacement map is local, so the caller never sees entries added to it.
		if(embeddingCommandAxisElementMap == null){
			embeddingCommandAxisElementMap = new HashMap<>();
		}

		for (int i = 0; i < textBlocks.size(); i++) {
			Item instanceElement = (Item) textBlocks.get(i);

			// Get text content of fact
			String value = instanceElement.getSpecifiedValue();
			TextblockEmbeddingCommandFact textblockEmbeddingCommandFact = null;
			// Only for 6.26.5
			int containRowTimes = 0;
			int containColumnTimes = 0;
			boolean isContainRowAndPeriod = false;
			boolean isContainRowAndUnit = false;
			boolean isContainColumnAndPrimary = false;

			// Facts without "~" get no command object and take part in no embedding-command check.
			if (value.contains("~")) {
				// Only for Exhibit Linkbase Refs Validation
				textblockEmbeddingCommandFact = new TextblockEmbeddingCommandFact(instanceElement, value);
				String command = value.substring(value.indexOf("~") + 1);

				// Embedding command is not closed
				if (!command.contains("~")) {
					// An unclosed command is skipped without an error. Its fact is neither
					// recorded nor given a result.
					continue;
				}

				// Splits on single spaces or newlines. Runs of separators give empty tokens, and
				// CRLF can leave lone "\r" tokens; both are ignored. For "~ ~" the first real
				// token is "~", so the empty command is skipped.
				String[] tokens = command.split(" |\n");
				if (tokens != null && tokens.length > 0) {
					String token1 = "";
					for (int j = 0; j < tokens.length; j++) {
						if (!"".equals(tokens[j]) && !"\r".equals(tokens[j]) && !" ".equals(tokens[j])) {
							token1 = tokens[j];
							break;
						}
					}
					// Empty embedding command
					if (token1.startsWith("~")) {
						continue;
					}
				}

				// Only the text up to the closing "~" is parsed. Anything after it in the fact is
				// ignored.
				String[] oldTokens = command.substring(0, command.indexOf("~")).split(" |\n");
				List<String> tokenList1 = new ArrayList<>();
				for (String oldToken : oldTokens) {
					if (!"".equals(oldToken) && !" ".equals(oldToken) && !"\r".equals(oldToken)) {
						tokenList1.add(oldToken);
					}
				}

				// First entry is the role URI, the others are iterators
				List<String> commandParts = new ArrayList<>();
				StringBuffer buffer = new StringBuffer();
				int tokenCount = tokenList1.size();
				for (int j = 0; j < tokenCount; j++) {
					String token = tokenList1.get(j);
					if (j == 0) {
						commandParts.add(token);
					} else {
						// The separator is appended before the token is classified. A part closed
						// by a direction token therefore keeps a trailing space, which later
						// splits into an empty token skipped at the length check.
						if (buffer.length() != 0) {
							buffer.append(" ");
						}
						if ("*".equals(token)) {
							buffer.append(token);
							commandParts.add(buffer.toString());
							buffer = new StringBuffer();
						} else if (!"row".equals(token) && !"column".equals(token)) {
							buffer.append(token);
						} else {
							// A direction token starts a new iterator
							if (buffer.length() != 0) {
								commandParts.add(buffer.toString());
								buffer = new StringBuffer();
							}
							buffer.append(token);
						}
					}
				}
				if (buffer.length() > 0) {
					commandParts.add(buffer.toString());
				}

				String roleURI = "";
				boolean isInvalidRoleURI = false;
				int commandPartCount = commandParts.size();
				for (int j = 0; j < commandPartCount; j++) {
					String commandPart = commandParts.get(j);
					if (j == 0) {
						roleURI = commandPart;
						if (!isAbsoluteURI(roleURI)) {
							isInvalidRoleURI = true;
							// A role that is not an absolute URI ends processing of this fact
							// silently. The check below skips result and recording.
							break;
						}
						// The entry is created before the role is validated, so 6.26.6 sees every
						// absolute role, even one with no valid axes.
						if (!embeddingCommandAxisElementMap.containsKey(roleURI)) {
							embeddingCommandAxisElementMap.put(roleURI, new ArrayList<>());
						}
						// Roles containing "barchart", in any case, are accepted without looking
						// up root relation links.
						if (roleURI.toLowerCase().contains("barchart")) {
							textblockEmbeddingCommandFact.setRoleUri(roleURI);
							continue;
						}
						// The role must have at least one root relation link. Otherwise a single
						// 6.26.4 error is reported and the remaining iterators of this command are
						// not examined.
						if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleURI)
								.size() >= 1) {
							textblockEmbeddingCommandFact.setRoleUri(roleURI);
							continue;
						}
						if (result) {
							result = false;
							Context context = instanceElement.getContext();
							String contextID = "";
							if (context != null) {
								contextID = context.getId();
							}
							reportError("6.26.4",
									"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
									MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI",
											new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
									new Object[] { instanceElement }, 1);
							break;
						}
						continue;
					}

					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = textblockEmbeddingCommandFact.createIterators();
					if (commandPart.length() > 0) {
						// The limit of 4 keeps a space-separated member list together as the
						// fourth token. "row p_XAxis compact p_AMember p_BMember" gives "p_AMember
						// p_BMember" as one token.
						String[] iteratorTokens = commandPart.split(" ", 4);
						String directionToken = iteratorTokens[0];
						// An invalid direction token is reported, but the remaining tokens of the
						// iterator are still parsed.
						if (!directionToken.equals("row") && !directionToken.equals("column")) {
							if (result) {
								result = false;
								Context context = instanceElement.getContext();
								String contextID = "";
								if (context != null) {
									contextID = context.getId();
								}
								reportError("6.26.4",
										"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token",
												new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
										new Object[] { instanceElement }, 1);
							}
						} else {
							if ("row".equals(directionToken)) {
								containRowTimes++;
							} else if ("column".equals(directionToken)) {
								containColumnTimes++;
							}
							iterators.createFirstToken(directionToken);
						}

						// Position of the next non-empty token
						int tokenPosition = 2;
						for (int k = 1; k < iteratorTokens.length; k++) {
							String token = iteratorTokens[k];
							if (token.length() < 1) {
								continue;
							}
							if (tokenPosition == 2) {
								tokenPosition++;
								// The keywords period, unit and primary bypass the QName check.
								// Any other axis must be prefix_localName, resolved through the
								// instance's namespace prefixes, named "...Axis", with the xbrldt
								// dimensionItem substitution group.
								if (!token.equals("period") && !token.equals("unit") && !token.equals("primary")) {
									if (!token.contains("_")) {
										if (result) {
											result = false;
											Context context = instanceElement.getContext();
											String contextID = "";
											if (context != null) {
												contextID = context.getId();
											}
											reportError("6.26.4",
													"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token",
															new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
													new Object[] { instanceElement }, 1);
										}
									} else {
										String[] qnameStr = token.split("_");
										String prefix = qnameStr.length > 0 ? qnameStr[0] : "";
										String localName = qnameStr.length > 1 ? qnameStr[1] : "";
										boolean isInvalidAxis = true;
										if (prefix.length() > 0 && localName.length() > 0) {
											String nsUri = instance.getNamespaceURI(prefix);
											if (nsUri != null) {
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null) {
													String elementDeclName = elementDecl.getName();
													if (elementDeclName != null && elementDeclName.endsWith("Axis")) {
														String substitutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI())
																&& "dimensionItem".equals(substitutionGroupLocalName)) {
															isInvalidAxis = false;
															iterators.createSecondToken(token, elementDecl);
															// Only axes found in the role are stored for 6.26.6.
															// An axis outside the role is reported, not stored.
															if (!isAxisInRole(instance, roleURI, elementDecl)) {
																if (result) {
																	result = false;
																	reportError6_26_4_Invalid_Axis(roleURI, instanceElement, elementDecl);
																}
															} else {
																List<ElementDecl> axisElements = embeddingCommandAxisElementMap.get(roleURI);
																if (axisElements != null) {
																	axisElements.add(elementDecl);
																}
															}
														}
													}
												}
											}
										}
										if (isInvalidAxis && result) {
											result = false;
											Context context = instanceElement.getContext();
											String contextID = "";
											if (context != null) {
												contextID = context.getId();
											}
											reportError("6.26.4",
													"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token",
															new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
													new Object[] { instanceElement }, 1);
										}
									}
								} else {
									// Only for 6.26.5
									if ("row".equals(directionToken)) {
										if ("period".equals(token)) {
											isContainRowAndPeriod = true;
										} else if ("unit".equals(token)) {
											isContainRowAndUnit = true;
										}
									} else if ("column".equals(directionToken) && "primary".equals(token)) {
										isContainColumnAndPrimary = true;
									}
									iterators.createSecondToken(token, null);
								}
							} else if (tokenPosition == 3) {
								tokenPosition++;
								if (!"compact".equals(token) && !"nodisplay".equals(token)) {
									if (result) {
										result = false;
										Context context = instanceElement.getContext();
										String contextID = "";
										if (context != null) {
											contextID = context.getId();
										}
										reportError("6.26.4",
												"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token",
														new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
												new Object[] { instanceElement }, 1);
									}
								} else {
									iterators.createThirdToken(token);
								}
							} else if (tokenPosition == 4) {
								tokenPosition++;
								// "*" selects all members and is recorded without resolution.
								if (!"*".equals(token)) {
									boolean isInvalidMember = true;
									if (token.startsWith("(") && token.endsWith(")")) {
										// Comma separated member list
										List<ElementDecl> members = new ArrayList<>();
										String memberList = token.substring(1, token.length() - 1);
										String[] memberTokens = memberList.split(",");
										int m = 0;
										while (m < memberTokens.length) {
											String memberToken = memberTokens[m];
											// Every member must resolve to a domainItemType
											// element. The first bad one stops the loop, reports a
											// fourth-token error and discards the members already
											// collected.
											if (memberToken.length() > 1 && memberToken.contains("_")) {
												String[] memberQName = memberToken.split("_", 2);
												String prefix = memberQName[0];
												String localName = memberQName[1];
												String nsUri = instance.getNamespaceURI(prefix);
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													isInvalidMember = false;
													members.add(elementDecl);
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
													if (secondToken != null && secondToken.getSecondTokenType() == 4) {
														ElementDecl axis = secondToken.getSecondTokenAxis();
														if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																&& result) {
															result = false;
															reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
														}
													}
													m++;
													continue;
												}
											}
											isInvalidMember = true;
											break;
										}
										if (!isInvalidMember) {
											iterators.createFourthToken(memberList, null, members);
										}
									} else if (token.contains(" ")) {
										// Space separated member list
										List<ElementDecl> members = new ArrayList<>();
										String[] memberTokens = token.split(" ");
										int m = 0;
										while (m < memberTokens.length) {
											String memberToken = memberTokens[m];
											if (memberToken.length() > 1 && memberToken.contains("_")) {
												String[] memberQName = memberToken.split("_", 2);
												String prefix = memberQName[0];
												String localName = memberQName[1];
												String nsUri = instance.getNamespaceURI(prefix);
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													isInvalidMember = false;
													members.add(elementDecl);
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
													if (secondToken != null && secondToken.getSecondTokenType() == 4) {
														ElementDecl axis = secondToken.getSecondTokenAxis();
														if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																&& result) {
															result = false;
															reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
														}
													}
													m++;
													continue;
												}
											}
											isInvalidMember = true;
											break;
										}
										if (!isInvalidMember) {
											iterators.createFourthToken(token, null, members);
										}
									} else if (token.contains("_")) {
										// Single member
										String[] memberQName = token.split("_", 2);
										// A single member must also be named "...Domain" or
										// "...Member", which list members need not be.
										if (memberQName[0].length() > 0 && memberQName[1].length() > 0) {
											String prefix = memberQName[0];
											String localName = memberQName[1];
											String nsUri = instance.getNamespaceURI(prefix);
											if (nsUri != null) {
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													String elementDeclName = elementDecl.getName();
													if (elementDeclName != null && (elementDeclName.endsWith("Domain")
															|| elementDeclName.endsWith("Member"))) {
														isInvalidMember = false;
														iterators.createFourthToken(token, elementDecl, null);
														TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
														if (secondToken != null && secondToken.getSecondTokenType() == 4) {
															ElementDecl axis = secondToken.getSecondTokenAxis();
															if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																	&& result) {
																result = false;
																reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
															}
														}
													}
												}
											}
										}
									}
									if (isInvalidMember && result) {
										result = false;
										Context context = instanceElement.getContext();
										String contextID = "";
										if (context != null) {
											contextID = context.getId();
										}
										reportError("6.26.4",
												"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token",
														new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
												new Object[] { instanceElement }, 1);
									}
								} else {
									iterators.createFourthToken(token, null, null);
								}
							}
						}
					}

					// Check 6.26.9
					if (iterators != null && iterators.getFirstToken() != null
							&& "column".equals(iterators.getFirstToken().getValue())
							&& iterators.getSecondToken() != null
							&& "primary".equals(iterators.getSecondToken().getValue())) {
						RoleTypeList roleTypes = instance.getTaxonomySet().getRoleTypesByRoleURI(roleURI);
						if (roleTypes != null && roleTypes.size() > 0) {
							RoleType roleType = roleTypes.get(0);
							if (roleType != null && roleType.getDefinition() != null
									&& roleType.getDefinition().getValue().contains("{Elements}")) {
								Context context = instanceElement.getContext();
								String contextID = "";
								if (context != null) {
									contextID = context.getId();
								}
								reportError("6.26.9",
										"An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.",
										MessageCreator.createMessage("edgarManual.err6_26_9",
												new Object[] { roleURI, getElementDeclQName(instanceElement.getElementDecl()), contextID }),
										new Object[] { instanceElement }, 1);
							}
						}
					}
				}

				if (isInvalidRoleURI) {
					continue;
				}
			}

			// Facts are recorded for Exhibit Linkbase Refs Validation only while no 6.26.4 error
			// has occurred anywhere so far.
			if (result && textblockEmbeddingCommandFact != null) {
				// Only for Exhibit Linkbase Refs Validation
				textblockEmbeddingCommandFacts.add(textblockEmbeddingCommandFact);
			}

			if (textblockEmbeddingCommandFact != null) {
				textblockEmbeddingCommandFact.setResult6_26_4(result);
				// Check 6.26.5
				if (isCheckItem6_26_5) {
					// A row-only command using both period and unit leaves columns unordered. A
					// column-only command using primary leaves rows unordered. The message names
					// the missing direction.
					if (containRowTimes > 0 && containColumnTimes == 0) {
						if (isContainRowAndPeriod && isContainRowAndUnit) {
							result6_26_5 = false;
							Context context = instanceElement.getContext();
							String contextID = "";
							if (context != null) {
								contextID = context.getId();
							}
							reportError("6.26.5",
									"An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
									MessageCreator.createMessage("edgarManual.err6_26_5",
											new Object[] { "column", getElementDeclQName(instanceElement.getElementDecl()), contextID }),
									new Object[] { instanceElement }, 1);
						}
					} else if (containRowTimes == 0 && containColumnTimes > 0 && isContainColumnAndPrimary) {
						result6_26_5 = false;
						Context context = instanceElement.getContext();
						String contextID = "";
						if (context != null) {
							contextID = context.getId();
						}
						reportError("6.26.5",
								"An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
								MessageCreator.createMessage("edgarManual.err6_26_5",
										new Object[] { "row", getElementDeclQName(instanceElement.getElementDecl()), contextID }),
								new Object[] { instanceElement }, 1);
					}
					textblockEmbeddingCommandFact.setResult6_26_5(result6_26_5);
				}
			}
		}

		return result;
	}


	/**
	 * Create an error for 6.26.4 with an invalid member.
	 * 
	 * @param invalidEmbeddingCommand
	 * @param item
	 * @param dimensionElement
	 * @param invalidMemberElement
	 */
	private void reportError6_26_4_Invalid_Member(String invalidEmbeddingCommand, Item item,
			ElementDecl dimensionElement, ElementDecl invalidMemberElement) {
		// The context may be null, so the message falls back to an empty context id instead of
		// failing.
		String contextId = "";

		Context context = item.getContext();
		if (context != null) {
			contextId = context.getId();
		}

		reportError("6.26.4",
				"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
				MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member", new Object[] {
						getElementDeclQName(item.getElementDecl()), contextId, invalidEmbeddingCommand,
						getElementDeclQName(dimensionElement), getElementDeclQName(invalidMemberElement) }),
				new Object[] { item }, 1);
	}


	/**
	 * Create an error for 6.26.4 with an invalid axis.
	 * 
	 * @param invalidEmbeddingCommand
	 * @param item
	 * @param dimensionElement
	 */
	private void reportError6_26_4_Invalid_Axis(String invalidEmbeddingCommand, Item item,
			ElementDecl dimensionElement) {
		String contextId = "";
		Context context = item.getContext();
		if (context != null) {
			contextId = context.getId();
		}

		reportError("6.26.4",
				"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
				MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis", new Object[] {
						getElementDeclQName(item.getElementDecl()), contextId, invalidEmbeddingCommand,
						getElementDeclQName(dimensionElement) }),
				new Object[] { item }, 1);
	}


	/**
	 * Check whether the axis is contained in the specific role uri.
	 * 
	 * @param roleUri
	 * @param axis
	 *            The axis to check
	 * @param instance
	 *            instance
	 * @return If the axis is contained in the role, it return true; else,
	 *         return false.
	 */
	private boolean isAxisInRole(Instance instance, String roleUri, ElementDecl axis) {
		RelationLinkMap relinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
		List<ElementDecl> axisList = new ArrayList<ElementDecl>();

		LinkList linkList = relinkMap.getRootRelationLinks(roleUri);
		PresentationLink presentationLink;
		for (int i = 0; i < linkList.size(); i++) {
			presentationLink = (PresentationLink) linkList.get(i);
			// Roots whose anchor is itself a dimensionItem are skipped, so an axis standing at the
			// root of the role is never collected and the result is false for it. Only axes found
			// below other roots count.
			if (!"dimensionItem".equals(((ElementDecl) presentationLink.getAnchor()).getSubstitutionGroupLocalName())) {
				addAxes(presentationLink, axisList, roleUri);
			}
		}
		if (axisList.contains(axis)) {
			return true;
		}
		return false;
	}


	/**
	 * Check whether the target domain is contained the target axis after
	 * doing the specified role relation.
	 * 
	 * @param roleUri target role
	 * @param axis Target axis
	 * @param domain Target domain
	 * @param instance instance
	 * @return If the domain is contained in the axis, it return true; else, return false.
	 */
	private boolean isDomainInAxisDefinedByPresentation(String roleUri, ElementDecl axis, ElementDecl domain,
			Instance instance) {

		if (roleUri == null || roleUri.length() < 1) {
			return false;
		}

		// 1. Get an axis from a role root presentation
		LinkList rootPresentationLinks = instance.getTaxonomySet().getRelationLinkMap((short) 1)
				.getRootRelationLinks(roleUri);

		for (int i = 0; i < rootPresentationLinks.size(); i++) {
			PresentationLink rootLink = (PresentationLink) rootPresentationLinks.get(i);
			LinkModelList linkModelList = rootLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
			// Reassigns rootLink to the first link anchoring the axis, found depth-first. The
			// search starts among the root's children, so the root itself is never the match.
			rootLink = getAxisInLinkList(roleUri, linkModelList, axis);
			if (rootLink != null) {
				List<ElementDecl> domainItemList = new ArrayList<ElementDecl>();
				LinkModelList presentationList = rootLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
						null);
				PresentationLink presentationLink;
				ElementDecl presentationDomainDecl;
				// Collects domainItemType anchors among the axis's direct children and all of
				// their descendants. Duplicates are possible, but the membership test below does
				// not depend on them.
				for (int j = 0; j < presentationList.size(); j++) {
					presentationLink = (PresentationLink) presentationList.get(j).getLink();
					presentationDomainDecl = (ElementDecl) presentationLink.getAnchor();
					if (presentationDomainDecl != null
							&& "domainItemType".equals(presentationDomainDecl.getTypeLocalName())) {
						domainItemList.add(presentationDomainDecl);
					}
					linkModelList = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
					if (linkModelList != null) {
						getDomainInAxis(linkModelList, domainItemList, roleUri);
					}
				}
				if (domainItemList.contains(domain)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Recursion to get a domain under an axis.
	 * 
	 * @param linkModelList
	 *            An array that stores a routing list of domainItem
	 * @param domainItemList
	 *            An array that stores a list of domainItem which its typeDecl is
	 *            domainItemType
	 * @param roleUri
	 *            target role
	 */
	private void getDomainInAxis(LinkModelList linkModelList, List<ElementDecl> domainItemList, String roleUri) {
		if (domainItemList == null || linkModelList == null) {
			return;
		}
		ElementDecl elementDecl;
		for (int i = 0; i < linkModelList.size(); i++) {
			PresentationLink presentationLink = (PresentationLink) linkModelList.get(i).getLink();
			elementDecl = (ElementDecl) presentationLink.getAnchor();
			if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
				domainItemList.add(elementDecl);
			}
			LinkModelList linkModelList2 = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
					null);
			if (linkModelList2 != null) {
				getDomainInAxis(linkModelList2, domainItemList, roleUri);
			}
		}
	}


	/**
	 * Get the PresentationLink of the target axis.
	 * 
	 * @param roleUri
	 *            target role
	 * @param linkList
	 *            a routing list of a role root presentation
	 * @param targetAxis
	 *            Target axis
	 * @return If PresentationLink of the target axis exists,return
	 *         PresentationLink; else return null.
	 */
	private PresentationLink getAxisInLinkList(String roleUri, LinkModelList linkList, ElementDecl targetAxis) {
		if (linkList == null || targetAxis == null) {
			return null;
		}
		PresentationLink presentationLink;
		PresentationLink result = null;

		for (int i = 0; i < linkList.size(); i++) {
			presentationLink = (PresentationLink) linkList.get(i).getLink();
			ElementDecl elementdecl = (ElementDecl) presentationLink.getAnchor();
			if (targetAxis.equals(elementdecl)) {
				result = presentationLink;
				break;
			}
			LinkModelList linkModelList = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
					null);
			if (linkModelList != null) {
				// A miss in this subtree moves on to the next sibling. The first match in
				// pre-order wins.
				result = getAxisInLinkList(roleUri, linkModelList, targetAxis);
				if (result != null) {
					return result;
				}
			}
		}
		return result;
	}


	/**
	 * 6.26.6 Validation: every axis used in the segment or scenario of a
	 * displayed fact must be one of the axes given for its role.
	 * 
	 * @param instance
	 *            instance
	 * @param roleAxisMap
	 *            axes of each role URI; the axes of the role's presentation are
	 *            added to it
	 * @return false : error, true : normal
	 */
	private boolean checkEM_6_26_6(Instance instance, Map<String, List<ElementDecl>> roleAxisMap) {
		boolean result = true;
		if (roleAxisMap == null || instance == null) {
			return result;
		}
		// The axes of each role's presentation are appended to the list held in the map, so the
		// caller's list grows. Calling this again for the same map adds the same axes again.
		for (Map.Entry<String, List<ElementDecl>> entry : roleAxisMap.entrySet()) {
			String roleUri = entry.getKey();
			List<ElementDecl> axisList = entry.getValue();
			LinkList rootLinkList = instance.getTaxonomySet().getRelationLinkMap((short) 1)
					.getRootRelationLinks(roleUri);
			PresentationLink presentationLink;
			for (int i = 0; i < rootLinkList.size(); i++) {
				presentationLink = (PresentationLink) rootLinkList.get(i);
				if (!"dimensionItem".equals(((ElementDecl) presentationLink.getAnchor()).getSubstitutionGroupLocalName())) {
					addAxes(presentationLink, axisList, roleUri);
				}
			}
			List<InstanceElementList> factLists = new ArrayList<InstanceElementList>();
			// A new visited set is used for each role, so an item that appears under several roles
			// is checked once per role.
			getLineItemFactsIn6_26_6(roleUri, instance, rootLinkList, factLists, new HashSet<ElementDecl>());
			for (int i = 0; i < factLists.size(); i++) {
				InstanceElementList facts = factLists.get(i);
				for (int j = 0; j < facts.size(); j++) {
					InstanceElement element = facts.get(j);
					if (!(element instanceof Item)) {
						continue;
					}
					Item item = (Item) element;
					Context context = item.getContext();
					// The context is dereferenced without a null check, so every Item reaching
					// this point must have one.
					ContextEntity entity = context.getEntity();
					String contextId = context.getId();
					if (entity != null) {
						Segment segment = entity.getSegment();
						if (segment != null && segment.getSegmentElements() != null) {
							NodeList nodes = segment.getSegmentElements().getChildNodes();
							for (int k = 0; k < nodes.getLength(); k++) {
								// Text nodes such as whitespace have no attributes and are
								// skipped. Every element child must carry a dimension attribute.
								NamedNodeMap attributes = nodes.item(k).getAttributes();
								if (attributes == null) {
									continue;
								}
								// the dimension attribute holds the axis as "prefix:localName"
								String dimension = attributes.getNamedItem("dimension").getNodeValue();
								// The split is limited to two parts, so "a:b:c" gives prefix "a"
								// and local name "b:c". The value must contain a colon, or index 1
								// does not exist.
								String prefix = dimension.split(":", 2)[0];
								String localName = dimension.split(":", 2)[1];
								String namespaceUri = instance.getNamespaceURI(prefix);
								ElementDecl axisDecl = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
								// One error is reported per offending member, and result stays
								// false once it is set.
								if (!axisList.contains(axisDecl)) {
									result = false;
									reportError("6.26.6",
											"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
											MessageCreator.createMessage("edgarManual.err6_26_6", new Object[] {
													roleUri, getElementDeclQName(axisDecl),
													getElementDeclQName(item.getElementDecl()), contextId }),
											new Object[] { item }, 2);
								}
							}
						}
					}
					// The scenario is checked even when the entity is null, and independently of
					// the segment.
					Scenario scenario = context.getScenario();
					if (scenario != null && scenario.getScenarioElements() != null) {
						NodeList nodes = scenario.getScenarioElements().getChildNodes();
						for (int k = 0; k < nodes.getLength(); k++) {
							NamedNodeMap attributes = nodes.item(k).getAttributes();
							if (attributes == null) {
								continue;
							}
							String dimension = attributes.getNamedItem("dimension").getNodeValue();
							String prefix = dimension.split(":", 2)[0];
							String localName = dimension.split(":", 2)[1];
							String namespaceUri = instance.getNamespaceURI(prefix);
							ElementDecl axisDecl = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
							if (!axisList.contains(axisDecl)) {
								result = false;
								reportError("6.26.6",
										"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
										MessageCreator.createMessage("edgarManual.err6_26_6", new Object[] {
												roleUri, getElementDeclQName(axisDecl),
												getElementDeclQName(item.getElementDecl()), contextId }),
										new Object[] { item }, 2);
							}
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * Do addAxes method processing in response to the items in the
	 * presentation linkbase.
	 * 
	 * @param presentationLink
	 * @param axisList
	 * @param roleUri
	 */
	private void addAxes(PresentationLink presentationLink, List<ElementDecl> axisList, String roleUri) {
		if (presentationLink == null) {
			return;
		}
		ElementDecl decl = (ElementDecl) presentationLink.getAnchor();
		// Recursion continues below an axis too, so axes nested under other axes are also
		// collected.
		if ("dimensionItem".equals(decl.getSubstitutionGroupLocalName())) {
			axisList.add(decl);
		}
		LinkModelList chileLinkList = presentationLink.getChildModels(null, roleUri, null);
		for (int i = 0; i < chileLinkList.size(); i++) {
			// Null child entries are skipped rather than dereferenced.
			if (chileLinkList.get(i) != null) {
				presentationLink = (PresentationLink) chileLinkList.get(i).getLink();
				addAxes(presentationLink, axisList, roleUri);
			}
		}
	}


	/**
	 * Non-terminal elements (items) are recursed in the specified role to get
	 * all the row/column contents in presentation linkbase
	 * 
	 * @param roleUri specified role 
	 * @param instance target instance
	 * @param itemList root links of the role
	 * @param result lists of facts found
	 * @param visited items already processed
	 */
	private void getLineItemFactsIn6_26_6(String roleUri, Instance instance, LinkList itemList,
			List<InstanceElementList> result, Set<ElementDecl> visited) {

		PresentationLink presentationLink;
		ElementDecl decl;
		InstanceElementList tempList;

		// This overload takes the role's root links directly. The other overload takes child link
		// models and unwraps each one with getLink().
		for (int i = 0; i < itemList.size(); i++) {
			presentationLink = (PresentationLink) itemList.get(i);
			decl = (ElementDecl) presentationLink.getAnchor();
			// Processing non-terminal elements (items)
			if (("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI())
					&& "dimensionItem".equals(decl.getSubstitutionGroupLocalName())) != true
					&& "item".equals(decl.getSubstitutionGroupLocalName())
					&& "domainItemType".equals(decl.getTypeLocalName()) != true) {
				// Check the set of non-terminal elements (items)
				if (!visited.contains(decl)) {
					// Remember the item so that its facts are collected only once
					visited.add(decl);
					tempList = instance.getUserElementsByElementDecl(decl);
					if (tempList != null && tempList.size() > 0) {
						result.add(tempList);
					}
				}

				// The visited set only prevents collecting the same facts twice. Descent into
				// children happens on every occurrence of the item.
				getLineItemFactsIn6_26_6(roleUri, instance,
						presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null), result, visited);
			}
		}

	}


	/**
	 * Non-terminal elements (items) are recursed in the specified role to get
	 * all the row/column contents in presentation linkbase.
	 * 
	 * @param roleUri  specified role 
	 * @param instance target instance 
	 * @param itemList child link models
	 * @param result lists of facts found
	 * @param visited items already processed
	 */
	private void getLineItemFactsIn6_26_6(String roleUri, Instance instance, LinkModelList itemList,
			List<InstanceElementList> result, Set<ElementDecl> visited) {

		PresentationLink presentationLink;
		ElementDecl decl;
		InstanceElementList tempList;

		for (int i = 0; i < itemList.size(); i++) {
			presentationLink = (PresentationLink) itemList.get(i).getLink();
			decl = (ElementDecl) presentationLink.getAnchor();
			// Processing non-terminal elements (items)
			if (("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI())
					&& "dimensionItem".equals(decl.getSubstitutionGroupLocalName())) != true
					&& "item".equals(decl.getSubstitutionGroupLocalName())
					&& "domainItemType".equals(decl.getTypeLocalName()) != true) {
				// Check the set of non-terminal elements (items)
				if (!visited.contains(decl)) {
					// Remember the item so that its facts are collected only once
					visited.add(decl);
					tempList = instance.getUserElementsByElementDecl(decl);
					if (tempList != null && tempList.size() > 0) {
						result.add(tempList);
					}
				}

				getLineItemFactsIn6_26_6(roleUri, instance,
						presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null), result, visited);
			}
		}

	}


	/**
	 * Get all text blocks in the instance.
	 * 
	 * @param instance instance
	 * @return all of text blocks
	 */
	private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
		final List<InstanceElement> result = new ArrayList<InstanceElement>();
		// The filter always returns false. Matches are gathered through the side effect on result,
		// and the list returned by getDescendantsAndSelf is ignored.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement instanceElement) {
				short type = instanceElement.getElementType();
				if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
					// Only element types 2 and 3 are cast to Item, and only those with type local
					// name textBlockItemType are kept.
					Item item = (Item) instanceElement;
					if (item.getElementDecl() != null
							&& "textBlockItemType".equals(((Item) instanceElement).getElementDecl().getTypeLocalName())) {
						result.add(instanceElement);
					}
				}
				return false;
			}
		});
		return result;
	}


	/**
	 * return true if title means "Statement Of Change Equity".
	 * 
	 * @param title Title contents
	 * @return true : "Statement Of Change Equity", false : not "Statement Of
	 *         Change Equity".
	 */
	private boolean isStatementOfChangeEquityTitle(String title) {
		if (title == null) {
			return false;
		}
		// The check is case-insensitive. Any title mentioning "parenthetical" is rejected before
		// the other rules apply.
		if (title.toLowerCase().contains("parenthetical")) {
			return false;
		}
		boolean result = false;

		String lowerTitle = title.toLowerCase();
		// For example, "Statement of Stockholders' Equity" and "Changes in Deficit" are true,
		// while "Balance of Equity" is false.
		if (lowerTitle.contains("equity") || lowerTitle.contains("deficit")) {
			if (lowerTitle.contains("stockholder") || lowerTitle.contains("shareholder")) {
				return true;
			}
			if (lowerTitle.contains("changes")) {
				return true;
			}
		} else {
			// Reached only when the title mentions neither equity nor deficit. For example,
			// "Partners' Capital" is true.
			if (lowerTitle.contains("capital")) {
				if (lowerTitle.contains("partners") || lowerTitle.contains("accounts")) {
					return true;
				}
			} else {
				if (lowerTitle.contains("statement") && lowerTitle.contains("equity")) {
					return true;
				}
			}
		}
		return result;
	}


	/**
	 * Split the member token of an embedding command into qualified member
	 * names ("prefix_name" becomes "prefix:name"); "*" is kept as it is.
	 * 
	 * @param token member string
	 * @return member string list
	 */
	public List<String> getMembersFormToken(String token) {
		List<String> result = new ArrayList<String>();
		// A null token is not accepted. A blank token yields an empty list.
		if ("".equals(token.trim())) {
			return result;
		}
		String array[];
		// For example, "(us-gaap_A,dei_B)" gives ["us-gaap:A", "dei:B"]. Parts are not trimmed,
		// and every underscore is replaced, so "x_y_z" becomes "x:y:z". Parts of one character or
		// without an underscore are dropped.
		if (token.startsWith("(") && token.endsWith(")")) {
			token = token.substring(1, token.length() - 1);
			array = token.split(",");
			String item;
			for (int i = 0; i < array.length; i++) {
				item = array[i];
				if (item.length() > 1 && item.contains("_")) {
					result.add(item.replace("_", ":"));
				}
			}
		} else if (token.contains(" ")) {
			array = token.split(" ");
			String item;
			for (int i = 0; i < array.length; i++) {
				item = array[i];
				if (item.length() > 1 && item.contains("_")) {
					result.add(item.replace("_", ":"));
				}
			}
		} else if (token.contains("_")) {
			result.add(token.replace("_", ":"));
		} else if ("*".equals(token.trim())) {
			result.add(token.trim());
		}
		return result;
	}


	/**
	 * 6.26.7 & 6.26.8 Validation
	 * 
	 * @param instance
	 *            instance
	 * @param commandFacts
	 *            list of embedding command fact
	 * @return false : error, true : normal
	 */
	private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> commandFacts) {

		String roleUri;
		Item textblockItem;
		TextblockEmbeddingCommandFact commandFact;
		String elementLocalName;
		String contextId;
		RelationLinkMap linkMap;
		LinkList rootLinkList;
		InstanceElementList presentationList;
		Item item;
		HashSet<ElementDecl> items;
		List<String> values;
		Node node;
		boolean wildCard;
		boolean result = true;

		for (int i = 0; i < commandFacts.size(); i++) {
			commandFact = commandFacts.get(i);
			roleUri = commandFact.getRoleUri();
			textblockItem = commandFact.getItem();
			elementLocalName = getElementDeclQName(textblockItem.getElementDecl());
			contextId = "";
			if (textblockItem.getContext() != null) {
				contextId = textblockItem.getContext().getId();
			}
			// Only commands whose role URI contains "barchart", in any case, are checked.
			if (roleUri == null || roleUri.toLowerCase().contains("barchart") != true) {
				continue;
			}

			TaxonomySet taxonomySet = instance.getTaxonomySet();
			// Set of items that contains the role on the presentation linkbase
			items = new HashSet<ElementDecl>();
			linkMap = taxonomySet.getRelationLinkMap((short) 1);
			rootLinkList = taxonomySet.getRootPresentationLinks(roleUri, null);
			for (int j = 0; j < rootLinkList.size(); j++) {
				LinkModelList linkModelList = linkMap.getChildModels(roleUri, (RelationLink) rootLinkList.get(j));
				for (int l = 0; l < linkModelList.size(); l++) {
					getAllItem((RelationLinkModel) linkModelList.get(l), roleUri, items, true);
				}
			}
			// Get the command iterators
			List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = commandFact.getIteratorsList();
			// With no iterators, every fact matches through the wildcard. Otherwise the last
			// iterator whose first token type is 1 supplies the members. At least one such
			// iterator must exist, because members is dereferenced below.
			List<String> members = null;
			if (iteratorsList == null) {
				members = new ArrayList<String>();
				members.add("*");
			} else {
				for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators iteratos : iteratorsList) {
					if (iteratos.getFirstToken().getFirstTokenType() == 1) {
						members = getMembersFormToken(iteratos.getFourthToken().getValue());
					}
				}
			}
			wildCard = false;
			// The wildcard applies only when "*" is the sole member.
			if (members.size() == 1 && "*".equals(members.get(0).trim())) {
				wildCard = true;
			}
			// Collect the facts whose segment members match the selected members
			boolean matched = false;
			List<Item> matchItems = new ArrayList<Item>();
			for (ElementDecl decl : items) {
				// The values list is reset per element declaration, not per fact. Member values
				// from earlier facts of the same declaration stay in the comparison for later
				// facts.
				values = new ArrayList<String>();
				presentationList = instance.getDescendantsAndSelf(decl);
				for (int q = 0; q < presentationList.size(); q++) {
					item = (Item) presentationList.get(q);
					Segment segment = item.getContext().getEntity().getSegment();
					if (segment != null) {
						NodeList nl = segment.getSegmentElements().getChildNodes();
						int length = nl.getLength();
						for (int j1 = 0; j1 < length; j1++) {
							// Reads the next sibling of each segment child and takes that
							// sibling's first child node as the value. Missing siblings or
							// children are skipped, and a null node value counts as "".
							node = nl.item(j1).getNextSibling();
							if (node == null) {
								continue;
							}
							node = node.getChildNodes().item(0);
							if (node == null) {
								continue;
							}
							String val = node.getNodeValue() == null ? "" : node.getNodeValue();
							if (!values.contains(val)) {
								values.add(val);
							}
						}
					}
					// Matching is order-insensitive set equality on the text of qualified member
					// names. For example, members [a:X, b:Y] match values [b:Y, a:X], but not
					// [a:X], and not [a:X, b:Y, c:Z].
					if (wildCard
							|| (values.size() == members.size() && values.containsAll(members))) {
						matched = true;
						matchItems.add(item);
					}
				}
			}
			// Rule 6.26.7 is raised when no fact of the role matched the selected members.
			if (!matched) {
				reportError("6.26.7","A Bar Chart should select at least one Annual Return fact.", MessageCreator.createMessage("edgarManual.err6_26_7",
						new String[] {roleUri,elementLocalName,contextId}), new Object[] {textblockItem}, 2);
				result = false;
			}
			// The count check runs only while result is still true, so after any earlier failure
			// later commands are not checked for it. 21 matches is an error, and 20 is allowed.
			if (result && matchItems.size() > 20) {
				reportError("6.26.8",
						"A Bar Chart must select no more than twenty Annual Return facts.", MessageCreator.createMessage("edgarManual.err6_26_8", new String[] {roleUri,elementLocalName,contextId}),new Object[] {textblockItem}, 1);
				result = false;
			}

		}

		return result;
	}


	/**
	 * Obtaining all of the ElementDecl.
	 * @param decls ElementDecls List
	 * @param tuple for acquisition elements
	 */
	private void getAllElementDecl(List<ElementDecl> decls, Tuple tuple) {
		InstanceElementList logicalChildren = tuple.getChildren();
		int size = logicalChildren.size();
		InstanceElement ie;
		for (int k = 0; k < size; k++) {
			ie = logicalChildren.get(k);
			// Declarations of element types 3 and 2 are added, and type 4 is recursed into as a
			// Tuple. The nested tuple's own declaration is not added, and other types are ignored.
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				decls.add(((UserElement) ie).getElementDecl());
			}
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				decls.add(((UserElement) ie).getElementDecl());
			}
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				// if it is a tuple, call me. recursive.
				getAllElementDecl(decls, (Tuple) ie);
			}
		}

	}


	/**
	 * Get all linkbases of the arc type, together with the linkbases of
	 * undefined arc type whose links use that arc type.
	 * @param taxonomySet target taxonomySet
	 * @param arcType arc type (PRESENTATION|CALCULATION|DEFINITION)
	 * @return XBRLDocumentList
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short arcType) {
		XBRLDocumentList stdList = taxonomySet.getAllLinkbases(arcType);
		XBRLDocumentList exdList = taxonomySet.getAllLinkbases((short) 0);
		// With no linkbases of arc type 0, the typed list is returned unchanged.
		if (exdList.size() == 0) {
			return stdList;
		}
		// The summed size is only an upper bound on capacity. Untyped linkbases are added only
		// when their first typed arc matches arcType.
		XBRLDocumentListImpl result = new XBRLDocumentListImpl(stdList.size() + exdList.size());
		int listSize = stdList.size();
		for (int i = 0; i < listSize; i++) {
			result.add(stdList.get(i));
		}

		listSize = exdList.size();
		for (int i = 0; i < listSize; i++) {
			XBRLDocument xd = exdList.get(i);
			if (getLinkType(xd) == arcType) {
				result.add(xd);
			}
		}
		return result;
	}


	/**
	 * Get the arc type of the first typed arc in the document's links.
	 * @param xd XBRL document
	 * @return linkType, 0 if no typed arc is found
	 */
	private short getLinkType(XBRLDocument xd) {
		XLinkDeclList xdecls = xd.getXLinkDecls();
		int decllistSize = xdecls.size();
		for (int j = 0; j < decllistSize; j++) {
			LinkInformationList links1 = xdecls.get(j).getLinkInformationList();
			int linksize = links1.size();
			for (int k = 0; k < linksize; k++) {
				Arc linksArc1 = links1.get(k).getArc();
				// The first arc with a non-zero type decides, in declaration order, so a document
				// mixing arc types is classified by whichever arc comes first.
				if (linksArc1 != null && linksArc1.getArcType() != 0) {
					return linksArc1.getArcType();
				}
			}
		}
		return 0;
	}

	
	/**
	 * Check that every non-extension document is a supported standard taxonomy file
	 * and that the versions used for each taxonomy family and prefix are consistent.
	 * 
	 * @param instance target instance.
	 * @param inconsistentList receives the families and prefixes whose versions are inconsistent.
	 * @return true if valid.
	 */
	private boolean checkEM_6_22(Instance instance, List inconsistentList) {
		// Stays true unless a document or a version conflict is reported; the reports themselves
		// go through reportError.
		boolean valid = true;
		// Without a loaded ERXL the rule is skipped and counts as passed; a load failure is
		// reported at level 2 rather than the level 1 used below.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		Map versionMap = new TreeMap();
		Map prefixVersionMap = new TreeMap();
		Map allVersionMap = new TreeMap();
		Map allPrefixVersionMap = new TreeMap();
		
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, m = allSchemas.size(); i < m; i++) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			// A schema is accepted if it is an extension, ignored, or listed in the ERXL; anything
			// else is reported but still goes on to the version merge.
			if (!extensionSchemaList.contains(schema) && !ignoreXBRLDocuments.contains(schema)
					&& !erxl.containsSystemId(schema.getSystemId())) {
				valid = false;
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
						new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new XMLSchema[]{schema}, 1);
			}
			// Items are collected for every schema, so extension schemas that appear in the ERXL
			// also take part in the version check.
			ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());
			TreeMap tmpVersionMap = new TreeMap();
			TreeMap tmpPrefixMap = new TreeMap();
			for (int j = 0, n = items.size(); j < n; j++) {
				MakeTempMap((ERXLItem) items.get(j), tmpVersionMap, tmpPrefixMap, true);
			}
			MakeMap(tmpVersionMap, versionMap, allVersionMap);
			MakeMap(tmpPrefixMap, prefixVersionMap, allPrefixVersionMap);
		}
		
		// Linkbase types paired with the extension linkbase list of the same type.
		short[] linkbaseTypes = {1, 2, 3, 4, 5, 0};
		// Both arrays are read by the same index, so their order must stay aligned: index 1 pairs
		// type 2 with the calculation list.
		List[] extensionLinkbaseLists = {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
				extensionDefinitionLinkbaseList, extensionLabelLinkbaseList, extensionReferenceLinkbaseList,
				extensionUnspecifiedLinkbaseList};
		for (int i = 0, m = linkbaseTypes.length; i < m; i++) {
			short linkbaseType = linkbaseTypes[i];
			List extensionLinkbases = extensionLinkbaseLists[i];
			XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
			for (int j = 0, n = allLinkbases.size(); j < n; j++) {
				Linkbase linkbase = (Linkbase) allLinkbases.get(j);
				if (!extensionLinkbases.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)
						&& !erxl.containsSystemId(linkbase.getSystemId())) {
					valid = false;
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
							MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
							new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Object[]{linkbase}, 1);
				}
				ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());
				TreeMap tmpVersionMap = new TreeMap();
				TreeMap tmpPrefixMap = new TreeMap();
				for (int k = 0, l = items.size(); k < l; k++) {
					MakeTempMap((ERXLItem) items.get(k), tmpVersionMap, tmpPrefixMap, false);
				}
				MakeMap(tmpVersionMap, versionMap, allVersionMap);
			}
		}
		
		// A family without any common version is inconsistent.
		Iterator it = versionMap.keySet().iterator();
		// TreeMap keys make families, and then prefixes, reported in sorted order;
		// inconsistentList receives them in that same order.
		while (it.hasNext()) {
			String family = (String) it.next();
			if (((List) versionMap.get(family)).size() == 0) {
				valid = false;
				inconsistentList.add(family);
				// The message lists every version seen for the key, joined with ", ", e.g. "v1,
				// v2, v3".
				StringBuffer versions = new StringBuffer();
				List allList = (List) allVersionMap.get(family);
				for (int i = 0, m = allList.size(); i < m; i++) {
					String version = (String) allList.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
						new String[]{family, versions.toString()}), null, 1);
			}
		}
		
		// A prefix without any common version is inconsistent.
		it = prefixVersionMap.keySet().iterator();
		while (it.hasNext()) {
			String prefix = (String) it.next();
			if (((List) prefixVersionMap.get(prefix)).size() == 0) {
				valid = false;
				inconsistentList.add(prefix);
				StringBuffer versions = new StringBuffer();
				List allList = (List) allPrefixVersionMap.get(prefix);
				for (int i = 0, m = allList.size(); i < m; i++) {
					String version = (String) allList.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
						new String[]{prefix, versions.toString()}), null, 1);
			}
		}
		return valid;
	}

	
	// Collect the versions of an ERXL item by family and, optionally, by prefix.
	private void MakeTempMap(ERXLItem map,
			Map versionMap, Map prefixMap, boolean fSearchPrefix) {
		if (map != null && map.getFamily() != null && map.getVersion() != null
				) {
			List tmp =
					(List) versionMap.get(map.getFamily());
			if (tmp == null) {
				tmp = new ArrayList(5);
				versionMap.put(map.getFamily(), tmp);
			}
			// Each version is kept once per key, so a document listing the same version twice does
			// not change the merge.
			if (tmp.contains(map.getVersion()) == false) {
				tmp.add(map.getVersion());
			}
		}
		// Only schemas pass true here; linkbases add to the family versions alone and never create
		// or narrow a prefix entry.
		if (fSearchPrefix && map.getPrefix() != null) {
			List tmp =
					(List) prefixMap.get(map.getPrefix());
			if (tmp == null) {
				tmp = new ArrayList(5);
				prefixMap.put(map.getPrefix(), tmp);
			}
			if (tmp.contains(map.getVersion()) == false) {
				tmp.add(map.getVersion());
			}
		}
	}


	/**
	 * Per-key merge of one document's versions. VersionMap keeps, per key, the versions that every
	 * document seen so far has in common, and AllMap keeps every version seen. For example, a
	 * first document with [v1, v2] and a second with [v2, v3] leave VersionMap at [v2] and AllMap
	 * at [v1, v2, v3].
	 */
	private void MakeMap(Map tmpMap, Map VersionMap,
			Map AllMap) {
		List tmp;
		List tmp2;
		List allList;
		Iterator it = tmpMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			tmp = (List) tmpMap.get(key);
			tmp2 = (List) VersionMap.get(key);
			allList =
					(List) AllMap.get(key);
			if (allList == null) {
				allList = new ArrayList(10);
				AllMap.put(key, allList);
			}
			for (int j = 0, n = tmp.size(); j < n; j++) {
				if (allList.contains(tmp.get(j)) == false) {
					allList.add(tmp.get(j));
				}
			}
			// The first document's list is stored as it is and becomes the running intersection
			// that later documents trim.
			if (tmp2 == null) {
				VersionMap.put(key, tmp);
			} else if (tmp2.isEmpty() == false) {
				// Walks backwards so that removing index j - 1 does not shift the entries still to
				// be checked.
				for (int j = tmp2.size(); j > 0; j--) {
					if (tmp.contains(tmp2.get(j - 1)) == false) {
						if (allList.contains(tmp2.get(j - 1)) == false) {
							allList.add(tmp2.get(j - 1));
						}
						tmp2.remove(j - 1);			
					}
				}
				VersionMap.put(key, tmp2);
			}
		}
	}


	/**
	 * return DimensionalInstance object.
	 * null is returned if given instance is not distributed as dimensional taxonomy.
	 * @param instance Instance
	 * @return DimensionalInstance
	 */
	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(
			instance.getTaxonomySet())) {
			return null;
		}
		// Cleared on every call so that only warnings from this instance remain.
		dimWarningList.clear();
		DimensionalInstance ret = null;
		try {
			XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
			proc.setErrorHandler(new XBRLDimensionErrorHandler() {

				public void error(XBRLDimensionException e) {
				}

				public void fatalError(XBRLDimensionException e) {
				}

				public void message(String msg) {
				}

				public void warning(XBRLDimensionException e) {
					// Only warnings with code 769 are collected.
					if (e.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
						dimWarningList.add(e);
					}
				}
			});
			ret = proc.createDimensionalInstance(instance);
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}


	/**
	 * Check if the schema is defined by extension taxonomy.
	 * 
	 * @param schema schema to be checked.
	 * @param instance target instance.
	 * @return true if the target schema is defined by extension taxonomy.
	 */
	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		// Depends on extensionSchemaList being set before any check runs; the instance argument is
		// not used.
		return extensionSchemaList.contains(schema);
	}


	/**
	 * get extension schemas
	 */
	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}


	/**
	 * get extension Linkbases
	 * 
	 * @param linkbaseType linkbase type.
	 * @param instance instance of the target.
	 * @return extensin linkbase list.
	 */
	private List getExtensionLinkbases(short linkbaseType, Instance instance) {
		List extensionLinkbases = extensionLabelLinkbaseList;

		// Type 5 selects the reference linkbases.
		if (linkbaseType == 5) {
			extensionLinkbases = extensionReferenceLinkbaseList;
		}
		
		return extensionLinkbases;
	}


	/**
	 * Get public schemas
	 */
	private List getPublicSchema(Instance instance) {
		ArrayList result = new ArrayList();
		List extensionSchemas = getExtensionSchemas(instance);
		XMLSchema schema;
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, m = allSchemas.size(); i < m; i++) {
			schema = (XMLSchema)allSchemas.get(i);
			String tns = schema.getTargetNamespace();
			// Schemas with no target namespace, with a namespace in uriBag, or from the extension
			// are left out.
			if ((tns == null || isXBRLPublicURI(tns))
				|| extensionSchemas.contains(schema)) {
				continue;
			}
			result.add(schema);
		}
		return result;
	}


	/**
	 * Check if the target namespace is XBRL public namespace or not.
	 * 
	 * @param tns target namespace.
	 * @return true if the URI is XBRL public.
	 */
	private boolean isXBRLPublicURI(String tns) {
		return uriBag.contains(tns);
	}


	/**
	 * Check whether URI is US...TYPE namespace.
	 * 
	 * @param uri namespace URI
	 * @return true if URI is US...TYPE namespace.
	 */
	private boolean isUsTypeURI(String uri) {
		// String.matches requires the whole URI to fit the pattern, and the standard schema
		// manager must also know the namespace.
		return (uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri));
	}

	
	/**
	 * Check whether URI is US DEI namespace.
	 * 
	 * @param uri namespace URI
	 * @return true if URI is US DEI namespace.
	 */
	private boolean isUsDeiURI(String uri) {
		return (uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri));
	}


	/**
	 * Check whether URI starts with http://xbrl.us/.
	 * 
	 * @param uri namespace URI
	 * @return true if URI starts with http://xbrl.us/.
	 */
	private boolean isnotExtensionList(String uri) {
		// uri must not be null.
		return uri.matches("http://xbrl\\.us/.*"); 
	}


	/**
	 * Returns QName representation of the ElementDecl.
	 * <p>
	 * If the prefix is null or empty, {@link ElementDecl#toString()} is used.
	 * Since {@link ElementDecl#getPrefix()} could be null, this method never throw any NullPointerException.
	 * 
	 * @param elementDecl ElementDecl
	 * @return qualified name.
	 */
	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// An empty prefix is handled like a null one, e.g. prefix "p" and name "Name" give
		// "p:Name".
		if (prefix == null || prefix.length() == 0) {
			return elementDecl.toString();
		}
		else {
			return prefix + ':' + StringUtils.getNonNullString(elementDecl.getName());
		}
	}


	/**
	 * execute query using query.execute method.
	 * 
	 * @param queryString query string.
	 * @return query result, or null if the query failed.
	 */
	private XBRLResultSet executeQuery(String queryString) {
		// Returns null when the query fails to parse or run; the exception is only printed, so
		// callers must check for null.
		XBRLResultSet result = null;
		
		try {
			result = query.execute(queryString);
		}
		catch (QueryParseException e) {
			e.printStackTrace();
		}
		catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * execute query using query.execute method. (appending where clause)
	 * 
	 * @param queryString query string.
	 * @param oldResult previous result set.
	 * @return query result.
	 */
	private XBRLResultSet executeQueryWithWhere(String queryString, XBRLResultSet oldResult) {
		return executeQueryWithWhere(queryString, null, oldResult, null);
	}


	/**
	 * execute query using query.execute method. (appending where clause)
	 * 
	 * @param commonSelectQuery query string.
	 * @param condition others condition.
	 * @param oldResult previous result set.
	 * @param exceptionColumns lower-case names of columns left out of the where clause.
	 * @return query result.
	 */
	private XBRLResultSet executeQueryWithWhere(String commonSelectQuery, String condition, XBRLResultSet oldResult, Set exceptionColumns) {
		XBRLResultSetEx oldResultEx = (oldResult instanceof XBRLResultSetEx) ? (XBRLResultSetEx)oldResult : null;
		StringBuffer queryString = new StringBuffer(commonSelectQuery);
		queryString.append(" where ");
		boolean hasCondition = false;

		// Each column of oldResult becomes an equality term joined by "and". For example, columns
		// name = x and amount = 5 give "where name = 'x' and amount = 5". oldResult must not be
		// null.
		for (int i = 0, m = oldResult.getColumnCount(); i < m; i++) {
			// Column names are lowered before the lookup, so exceptionColumns must hold lower-case
			// names.
			if (exceptionColumns != null && exceptionColumns.contains(oldResult.getColumn(i).getName().toLowerCase())) {
				continue;
			}
			if (hasCondition) {
				queryString.append(" and ");
			}
			else {
				hasCondition = true;
			}
			queryString.append(oldResult.getColumn(i).getName());
			// A value readable as a BigDecimal is written unquoted; every other value is quoted,
			// and a null string becomes ''.
			if (oldResultEx != null && oldResultEx.getBigDecimal(i) != null) {
				queryString.append(" = ");
				queryString.append(oldResultEx.getBigDecimal(i).toString());
			}
			else {
				queryString.append(" = '");
				if (oldResult.getString(i) != null) queryString.append(oldResult.getString(i));
				queryString.append("'");
			}
		}

		// The extra condition is always joined with "and", after the column terms.
		if (condition != null) {
			queryString.append(" and ");
			queryString.append(condition);
		}

		return executeQuery(queryString.toString());
	}


	/**
	 * create view using query.createView method.
	 * 
	 * @param viewName name of view.
	 * @param queryString query string.
	 */
	private void createView(String viewName, String queryString) {
		// A failure is only printed, so the view may not exist after this returns.
		try {
			query.createView(viewName, queryString, false);
		}
		catch (QueryParseException e) {
			e.printStackTrace();
		}
		catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Check if the expected item type is same to the actual one. 
	 * 
	 * @param tns namespace to be checked.
	 * @param local local name to be checked.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isItemType(String tns, String local, String expectedNamespace, String expectedLocalname) {
		// A null expected namespace means only the local name is compared.
		return (expectedNamespace == null || XWandUtils.s_equals(expectedNamespace, tns)) && XWandUtils.s_equals(expectedLocalname, local);
	}


	/**
	 * Check if the ItemType of the ElementDecl is expected one. 
	 * 
	 * @param elementDecl element to be check.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isItemType(ElementDecl elementDecl, String expectedNamespace, String expectedLocalname) {
		// A null expected namespace skips the namespace test; expectedLocalname must not be null.
		return (expectedNamespace == null || expectedNamespace.equals(elementDecl.getTypeNamespaceURI()))
			&& expectedLocalname.equals(elementDecl.getTypeLocalName());
	}


	/**
	 * Check if the ItemType of the ElementDecl, or one of its base types, is expected one. 
	 * 
	 * @param elementDecl element to be check.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isRestrictedItemType(ElementDecl elementDecl, String expectedNamespace, String expectedLocalname) {
		if (isItemType(elementDecl, expectedNamespace, expectedLocalname)) {
			return true;
		}
		else {
			// type is expected one by base type name.
			ContentType type = XWandUtils.getContentType(elementDecl);
			
			if (type == null) {
				return false;
			}
			
			// Walks up the base-type chain, comparing each type's name with the namespace of the
			// schema that includes it.
			do {
				if (isItemType(
						type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
						type.getName(),
						expectedNamespace,
						expectedLocalname)) {
					return true;
				}
				
				// The walk ends when a type names no base or when the base type cannot be found in
				// the owning taxonomy set.
				if (type.getBaseNamespaceURI() == null || type.getBaseLocalName() == null) {
					return false;
				}
				
				type = XWandUtils.getContentType(
						elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
						type.getBaseNamespaceURI(),
						type.getBaseLocalName());
			}
			while (type != null);
		}
		
		return false;
	}


	/**
	 * check string length exceed the UTF-8 byte count.
	 * 
	 * @param str string to be checked.
	 * @param byteCount limit byte count.
	 * @return true if the string bytes exceed the byteCount corresponding to UTF-8 encoding.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int byteCount) {
		// Counts encoded bytes, not characters: "ééé" is 6 bytes in UTF-8, so it exceeds a limit
		// of 5.
		try {
			if (str != null)  {
				return str.getBytes("UTF-8").length > byteCount;
			}
		}
		catch (UnsupportedEncodingException e) {
			return true;
		}
		
		// A null string counts as zero bytes and exceeds only a negative limit.
		return 0 > byteCount;
	}

	
	/**
	 * Get LinkModel object indicated by specified Arc.
	 * 
	 * @param arc target arc.
	 * @return Linkmodel object.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList linkInformationList =
			arc.getOwnerXLinkDecl().getLinkInformationList();

		for (int i = 0, m = linkInformationList.size(); i < m; i++) {
			LinkInformation li = linkInformationList.get(i);

			// Matches by identity, not equality; null is returned when no entry holds this arc.
			if (li.getArc() == arc) {
				return li.getOwnerLinkModel();
			}
		}

		return null;
	}

	
	/**
	 * Check if the given linkbase should be ignored or not.
	 * 
	 * @param instance parent instance.
	 * @param linkbase linkbase to be checked.
	 * @return true if the linkbase should be ignored.
	 */
	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}

	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getVersion()
	 */
	@Override
	public String getVersion() {
		return "39";
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getDocumentLocation()
	 */
	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v39.pdf";
	}

	
	/**
	 * get contextRef of uniqueSingleContextItems.
	 * 
	 * @param instance target instance.
	 * @return required context.
	 */
	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}


	/**
	 * get contextRef of uniqueSingleContextItems.
	 * 
	 * @param instance target instance.
	 * @param checkDimension flag which indicate if dimensions to be used as key.
	 * @return required context.
	 */
	public static Context getRequiredContext(Instance instance, boolean checkDimension) {
		// Try to find context of required element.
		InstanceElementList nl = instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement node) {
				
				if (node instanceof Item) {
					Item i = (Item)node;
					return singleFactDeiNameSet.contains(i.getElementDecl().getName()) && i.getContext() != null;
				}
				else {
					return false;
				}
			}});
		if (nl.size() > 0) {
			// context of required element should be one and dimension should not be defined.
		    for (int i = 0, m = nl.size(); i < m; i++) {
		    	Context c = ((Item)nl.get(i)).getContext();
		    	
		    	// Without the dimension check the first matching item's context is returned as is.
		    	if (!checkDimension) {
		    		return c;
		    	}
		    	
			    // Accepted only if the segment and the scenario are absent or have no child
			    // elements; otherwise the next matching item is tried.
			    if (c != null && (
			    		(c.getEntity().getSegment() == null || c.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
			    		(c.getScenario() == null || c.getScenario().getScenarioElements().getFirstChild() == null))) {
			    	return c;
			    }
		    }
		    // Null if every matching item's context carries dimensional content.
		    return null;
		}
		return null;
	}

	
	private static String getFactValue(Instance instance, Context c, final String name) {
		// Find the first item with the given name, in the given context if one is given.
		InstanceElementList nl = instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement node) {
				
				if (node instanceof Item) {
					Item i = (Item)node;
					// A null context matches items in any context; otherwise contexts are compared
					// with s_equals. Only the first match's value is returned.
					return name.equals(i.getElementDecl().getName()) && (c == null || c.s_equals(i.getContext()));
				}
				else {
					return false;
				}
			}});
		if (nl.size() > 0) {
			return ((Item)nl.get(0)).getSpecifiedValue();
		}
		return null;
	}

	
	/**
	 * Return EntityRegistrantName value.
	 * 
	 * @param instance target instance.
	 * @param c context of the EntityRegistrantName
	 * @return EntityRegistrantName value.
	 */
	public static String getRegistrantName(Instance instance, Context c) {
		return getFactValue(instance, c, "EntityRegistrantName");
	}

	
	/**
	 * Return DocumentType value.
	 * 
	 * @param instance target instance.
	 * @param c context of the DocumentType
	 * @return DocumentType value.
	 */
	public static String getDocumentType(Instance instance, Context c) {
		return getFactValue(instance, c, "DocumentType");
	}


	/**
	 * Return DocumentPeriodEndDate value.
	 * 
	 * @param instance target instance.
	 * @param c context of the DocumentPeriodEndDate
	 * @return DocumentPeriodEndDate value.
	 */
	public static String getDocumentPeriodEndDate(Instance instance, Context c) {
		return getFactValue(instance, c, "DocumentPeriodEndDate");
	}

	
	/**
	 * Scanner for <code>isAbsoluteURI()</code>. 
	 *
	 * @param str String to analyze.
	 * @param offset Offset of the start position to analyze.
	 * @param length Length of the string to analyze.
	 * @param endChars characters that make the scan fail.
	 * @param retryChars characters that stop the scan.
	 * @return Offset of the character scanned, or -1 if an end character was found first. 
	 */
	private static final int scan(
		final String str,
		int offset,
		final int length,
		final String endChars,
		final String retryChars)
	{
		// Returns -1 when an end character comes first, the offset of the first retry character,
		// or length when neither is found.
		for (; offset < length; ++offset) {
			char c = str.charAt (offset);
			if (endChars.indexOf (c) >= 0) {
				return (-1);
			} else if (retryChars.indexOf (c) >= 0) {
				break;
			}
		}
		return (offset);
	}


	/**
	 * Check if the URI is absolute or not.
	 * 
	 * @param uri URI to be checked.
	 * @return true if the URI is absolute.
	 */
	public static final boolean isAbsoluteURI(String uri) {
		if (uri == null) {
			return (false);
		}

		// look for a scheme separator before any path, query or fragment character
		final int end = uri.length();
		final int scan_offset = 0;
		int offset;

        offset = scan(uri, scan_offset, end, "/?#", ":");
		return ((offset > 1) && (offset < end));
	}
	

	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		@Override
		public LinkModelList filter(LinkModelList lms, String arcRole, String customArcRole) {
			LinkModelListImpl lms2 = new LinkModelListImpl(lms.size());
			
			for (int i = 0, m = lms.size(); i < m; i++) {
				LinkModel lm = lms.get(i);

				// Link models whose owning document is in the ignore set are removed before the
				// delegate sees the list.
				if (!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())) {
					lms2.add(lm);
				}
			}
			
			return delegate.filter(lms2, arcRole, customArcRole); 
		}

		@Override
		public LinkList filter(RelationLink link, LinkList ll, String arcRole, String customArcRole) {
			// Link lists are passed through unfiltered; only link model lists are filtered.
			return delegate.filter(link, ll, arcRole, customArcRole);
		}

		@Override
		public LinkList filter(LinkList ll, RelationLink link, String arcRole, String customArcRole) {
			return delegate.filter(ll, link, arcRole, customArcRole);
		}
	}

	
	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		@Override
		public ResourceList filter(
			ResourceLink resource,
			Anchor from,
			ResourceList ll,
			String arcRole,
			String customArcRole) {
			return delegate.filter(resource, from, ll, arcRole, customArcRole);
		}

		@Override
		public LinkModelList filter(
			LinkModelList lm,
			String arcRole,
			String customArcRole) {
			LinkModelListImpl temp = new LinkModelListImpl(lm.size());
			for (int i = 0,j = lm.size(); i < j; i++) {
				LinkModel locator = lm.get(i);	
				
				// Same rule as in RelationLinkFilterImpl: locators from ignored documents are
				// dropped before delegating.
				if (!ignoreLinkbaseSet.contains(locator.getLinkInformation().getOwnerDocument())) {
					temp.add(locator);
				}
			}			
			return delegate.filter(temp, arcRole, customArcRole);
		}
	}


    class DurationInfo {
        public Context context;
        public Date date_s;
        public Date date_s_plus_P1D;
        public Date date_e;

        public DurationInfo(Context context) {
            this.context = context;

            // The context's period must be a Duration; any other period type fails this cast.
            Duration duration = (Duration) context.getPeriod();
            this.date_s = EDGARManualValidatorV39.this.getDurationStartDateTime(duration);
            // The start plus one day is computed once here so that both 24-hour checks compare
            // against the same value.
            this.date_s_plus_P1D = EDGARManualValidatorV39.this.getDatePlusP1D(this.date_s);
            this.date_e = EDGARManualValidatorV39.this.getDurationEndDateTime(duration);
        }

        public boolean isIntevalOver24h() {
            // True only when the end is strictly later than start plus one day, so a duration of
            // exactly 24 hours does not count as over 24 hours.
            return (EDGARManualValidatorV39.this.compareDate(this.date_e, this.date_s_plus_P1D) > 0) ? true : false;
        }

        /**
         * True when the given duration starts and ends before this one and its end falls after
         * this start but no later than this start plus one day. For example, with this starting at
         * hour 48, another ending at hour 60 qualifies, one ending at hour 73 does not, and one
         * ending at hour 48 does not either.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo durationInfo) {
            if (EDGARManualValidatorV39.this.compareDate(durationInfo.date_s, this.date_s) < 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_e) < 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_s) > 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_s_plus_P1D) <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    // Reports Inline XBRL processor problems as EDGAR Manual errors
    private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
        public void warning(InlineXBRLException exception) {
            // Warnings with codes other than these two are dropped without a report.
            int errorNo = exception.getCode();

            if (errorNo == 4099) {
                // 5.2.5.1 There must be no <DOCTYPE> declaration.
                reportError("5.2.5.1",
                    "There must be no <DOCTYPE> declaration.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"),
                    new Object[]{ exception }, 1);
            }

            else if (errorNo == 4098) {
                // 5.2.5.13 There are restrictions on attribute "xsi:schemaLocation" and Element "ix:header".
                reportError("5.2.5.13",
                    "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
                    MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"),
                    new Object[]{ exception }, 2);
            }
        }

        public void error(InlineXBRLException exception) {
            int errorNo = exception.getCode();

            // These codes are reported as unsupported transformation rules
            if (errorNo == 12324 ||
                errorNo == 12327 ||
                errorNo == 12370 ||
                errorNo == 12357 ) {
                // If the section is not targeted, the error is neither reported nor reported under
                // another section.
                if (getValidationOption().isTargetSection("5.2.5.12")) {
                    String detailErrMsg = exception.getMessage();
                    reportError("5.2.5.12",
                        "EDGAR support Inline XBRL Transformation Registries.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules")
                                + detailErrMsg, new Object[]{ exception }, 1);
                }
            }
            // Otherwise
            else {
                if (getValidationOption().isTargetSection("5.2.5.2")) {
                    String detailErrMsg = exception.getMessage();
                    reportError("5.2.5.2",
                        "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_2") + " "
                                + formatDetailMessage(detailErrMsg), new Object[]{ exception }, 1);
                }
            }
        }

        public void fatalError(InlineXBRLException exception) {
            // If it's a fatal error,
            if (getValidationOption().isTargetSection("5.2.5.2")) {
                exception.getCode();
                String detailErrMsg = exception.getMessage();
                reportError("5.2.5.2",
                    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_2") + " "
                            + formatDetailMessage(detailErrMsg), new Object[]{ exception }, 1);

                // If the error is not found in exception set,
                if (exceptionSet.contains(exception) == false) {
                    // Add it to the exception set
                    exceptionSet.add(exception);
                }
            }
        }

        /**
         * Plain messages and information-level exceptions are ignored.
         */
        public void message(String message) {
            // DO NOTHING.
        }

        public void information(InlineXBRLException exception) {
            // DO NOTHING.
        }
    }
}
