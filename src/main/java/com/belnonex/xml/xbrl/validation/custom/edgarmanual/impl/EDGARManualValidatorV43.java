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
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import java.io.UnsupportedEncodingException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

public class EDGARManualValidatorV43 implements EDGARManualValidator {

	private static final String VERSION = "43";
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
	private static final String SCHEME = "http://www.sec.gov/CIK";
	private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";
	private static final String DIMENSION_DEFAULT = "dimension-default";
	private static final String IFRS_FAMILY = "IFRS";
	private static final String IFRS_NAMESPACE_STARTS = "http://xbrl.ifrs.org/";

  /**
   * These sets are filled once in the static initializer and shared by all instances. Each holds
   * only String values, and contains() matches exact, case-sensitive text.
   */
  private static final HashSet
    standardArcroleBag,
    standardReferenceRoleBag,
    standardLabelRoleBag,
    uriBag,
    singleFactDeiNameSet;
	private static final Set numericLabelRoleBag;
	private static final HashSet iso4217;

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
	private boolean containsUTRElementInStandardNamespace;
	
	/**
	 * Until another handler is given, every report goes to standard error.
	 */
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();
	private EDGARManualValidationOption option;
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;
	private XBRLEntityResolver entityResolver;
	private DimensionalInstance dimInstance = null;

    /**
     * EDGARカスタムバリデーター用のER/XLを保持します。<br>
     */
    private ERXL erxl = null;
    /** taxonomyfilelistの指定のある時のローディング失敗時のエラーメッセージを保持します。 */
    private String erxlLoadFailedMessage = null;
	private Set ignoreXBRLDocuments;
	
	private RelationLinkFilter relDoNothingFilter;
	
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	private ResourceLinkFilter resResolvingFilter;
	private ResourceLinkFilter resResolvingOrderingFilter;

	/**
	 * This list starts empty rather than null, so warnings can be appended without a null check.
	 */
	private List dimWarningList = new ArrayList();

	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Both fields start out pointing at the same manager. The simple manager is declared above
	 * this line, so it is already built here. Moving it below would leave this field null.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

  /**
   * Both flags default to true. The default constructor then clears lc3CheckEnabled.
   */
  private boolean
    lc3CheckEnabled = true,
    ifCheckHTML = true;
		 
	private static final String HTML_LOCALNAME = "html";
	private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

	private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
	private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";
	private String SAVE_INSTANCE_FILE = "saveInstanceFile";
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";

	private static HashSet tagsDisallowed;
	
	/**
	 * Exception inherits identity equality from Object. Two distinct exceptions with the same
	 * message are therefore both kept in this set.
	 */
	private HashSet<Exception> exceptionSet;
	
	/**
	 * SimpleDateFormat keeps mutable parse state. These per-instance formatters must not be used
	 * by several threads on one validator at the same time.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV43.iso4217);
	
	/**
	 * The compact and dashed forms accept the same date written two ways, e.g. 20150831 and
	 * 2015-08-31.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * The fallback handler writes every report to System.err and throws nothing, so reports never
   * stop a run unless a custom handler is installed.
   */
  static class DefaultValidationHandler
    implements EDGARManualValidationHandler {

    private void msgOut(String value) {
      System.err.println(value);
    }

    public void fatalError(EDGARManualValidationException ex) {
      msgOut("[Fatal Error] " + ex.getMessage());
    }

    public void error(EDGARManualValidationException ex) {
      msgOut("[Error] " + ex.getMessage());
    }

    public void warning(EDGARManualValidationException ex) {
      msgOut("[Warning] " + ex.getMessage());
    }

    public void message(EDGARManualValidationException ex) {
      msgOut("[Message] " + ex.getMessage());
    }

  }


  static {
    // Registering the bundle in the static initializer makes it available once, at class load,
    // before any instance can build a message.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
      EDGARManualValidatorV43.class.getClassLoader());

    // Set up arcroles.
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

    // Set up reference roles.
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

    // Set up label roles.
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

    // Set up namespace URIs.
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

    // DEI element names.
    singleFactDeiNameSet = new HashSet();
    singleFactDeiNameSet.add("DocumentType");
    singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
    singleFactDeiNameSet.add("EntityCentralIndexKey");
    singleFactDeiNameSet.add("EntityCurrentReportingStatus");
    singleFactDeiNameSet.add("EntityFilerCategory");
    singleFactDeiNameSet.add("EntityRegistrantName");
    singleFactDeiNameSet.add("EntityVoluntaryFilers");
    singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");

    // Numeric label roles.
    numericLabelRoleBag = new HashSet();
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

    // ISO 4217 currency codes.
    iso4217 = new HashSet();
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

    // Names are lower-case HTML element names without angle brackets.
    tagsDisallowed = new HashSet();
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
   * Default constructor.
   */
  public EDGARManualValidatorV43() {
    // The default constructor runs the option constructor first, so a fresh
    // EDGARManualValidationOptionV43 is always in place, and then turns the LC3 check off. Only
    // instances built through the option constructor keep the field default of true.
    this(new EDGARManualValidationOptionV43());
    setLC3CheckEnabled(false);
  }


  /**
   * Constructor with validation options.
   * @param option The validation options.
   */
  public EDGARManualValidatorV43 (EDGARManualValidationOption option) {
    // A null option is accepted here and replaced with a new V43 option, so getValidationOption
    // never returns null. setValidationOption rejects null instead.
    this.option = option;
    if (null == this.option) {
      this.option = new EDGARManualValidationOptionV43();
    }
  }


  /**
   * Reports the specified errors.
   * @param message The message code.
   * @param source The source of the issue.
   * @param type The message type.
   * @param details Message details.
   * @param severity 1 for an error, 2 for a warning, anything else for a message.
   */
  private void reportError(String message, String source, String type, Object[] details, int severity) {
      EDGARManualValidationException ve = new EDGARManualValidationException(message, source, type, details, severity);

      // Severity 2 maps to warning and 1 to error; every other value, including 0 and negatives,
      // becomes a message. fatalError is never reached from this method.
      switch (severity) {
          case 2:
            handler.warning(ve);
            break;
          case 1:
            handler.error(ve);
            break;
          default:
            handler.message(ve);
      }
  }


  public EDGARManualValidationOption getValidationOption() {
      return option;
  }


  public void setValidationOption(EDGARManualValidationOption option) {
    // Unlike the constructor, this setter throws on null rather than substituting a default, which
    // keeps the option non-null after construction.
    if (null == option) throw new NullPointerException();
      this.option = option;
  }


  /**
   * Passing null restores a fresh DefaultValidationHandler, so handler is never null and
   * reportError can call it without a check.
   */
  public void setValidationHandler(EDGARManualValidationHandler handler) {
    if (null != handler) {
        this.handler = handler;
    }
    else {
        this.handler = new DefaultValidationHandler();
    }
  }


  public EDGARManualValidationHandler getValidationHandler() {
    return handler;
  }


  /**
   * Subclasses read and change these flags. Within this class no getter is shown for ifCheckHTML.
   */
  protected boolean isLC3CheckEnabled() {
    return lc3CheckEnabled;
  }


  protected void setLC3CheckEnabled(boolean lc3CheckEnabled) {
    this.lc3CheckEnabled = lc3CheckEnabled;
  }


  protected void setIfCheckHTML(boolean ifCheckHTML) {
    this.ifCheckHTML = ifCheckHTML;
  }

  
  /**
   * Every processor error, fatal or not, is discarded here.
   */
  private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {
    public void error(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void message(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
    }
  }


    /**
     * バリデーションに必要な情報を初期化します。<br>
     *
     * @param instance インスタンスです。
     * @param ignoreSet バリデーションチェックから除外する文書のセットです。
     * @param doc インスタンスのDOMです。
     */
    private void initialize(Instance instance, Set ignoreSet, Document doc) {
        // The caller's set is copied, so later changes to it do not affect this run. A null set is
        // treated as empty.
        if (ignoreSet != null) {
            ignoreXBRLDocuments = new HashSet(ignoreSet);
        } else {
            ignoreXBRLDocuments = new HashSet(0);
        }
        instanceUtil = new InstanceAccessUtility(instance);
        dimWarningList.clear();
        dimInstance = getDimensionalInstance(instance);
        query = new SQLXBRLQuery(instance);
        // Reset to the default manager before the optional taxonomy file list load, so a failed
        // load leaves the simple manager in use rather than one from a previous call.
        stdSchemaManager = simpleStdSchemaManager;

        //taxonomyfilelistの読み込み
        String erxlLocation = option.getTaxonomyFileListLocation();
        erxl = null;
        erxlLoadFailedMessage = null;
        if (erxlLocation != null) {
            Source erxlSource = null;
            if (entityResolver != null) {
                // The resolver gets the first chance to supply the taxonomy file list. The raw
                // location is opened directly when there is no resolver or it returns null.
                erxlSource = entityResolver.resolveInputEntity(null, erxlLocation);
            }
            if (erxlSource == null) {
                erxlSource = new StreamSource(erxlLocation);
            }
            try {
                erxl = ERXL.parse(erxlSource);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch (Exception e) {
                String detail = e.getMessage();
                if (e instanceof UnknownHostException) {
                    detail = MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if (e instanceof FileNotFoundException) {
                    try {
                        URIUtils.fixException((FileNotFoundException)e);
                    } catch (FileNotFoundException fe) {
                        detail = fe.getMessage();
                    }
                }
                erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
                        + " : " + erxlLocation + " " + detail;
            }
        }

        //拡張スキーマ・拡張リンクベースの抽出
        extensionSchemaList = createExtensionScehma(instance);
        // These lists depend on stdSchemaManager and ignoreXBRLDocuments, so they must be built
        // after both are set above.
        extensionCalculationLinkbaseList = createExtensionLinkbases((short)2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short)1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short)3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases((short)4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short)5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short)0, instance);

        //BS,PLのロールURIを抽出
        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet ts = instance.getTaxonomySet();
        List roles = XWandUtils.getXLinkRolesAsList(ts, (short)1);
        int roleSize = roles.size();
        for (int i = 0; i < roleSize; i++) {
            String role = (String)roles.get(i);
            Definition def = XWandUtils.getDefinition(ts, role);
            if (def != null) {
                String defValue = def.getValue();
                if (defValue != null) {
                    // Lowercasing makes the match case-insensitive, and collapsing whitespace
                    // tolerates extra spaces. E.g. "100 - Statement -  Balance Sheet" becomes "100
                    // - statement - balance sheet" and matches. "Statement-Income", with no spaces
                    // around the hyphen, does not match.
                    String normalized = defValue.toLowerCase().replaceAll("\\s+", " ");
                    if (normalized.matches(".* - [Ss]tatement - .*")
                            && normalized.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
                        linkroleForBSorPL.add(role);
                    }
                }
            }
        }

        //us-types, deiの名前空間とUTR要素の有無
        containsUTRElementInStandardNamespace = false;
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int schemaSize = schemas.size();
        for (int i = 0; i < schemaSize; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String tns = schema.getTargetNamespace();
            if (tns != null) {
                // If several schemas match, the one latest in list order wins.
                if (isUsTypeURI(tns)) {
                    usTypeURI = tns;
                } else if (isUsDeiURI(tns)) {
                    usDeiURI = tns;
                }
                // Once a standard schema declaring UTR is found, the flag stays true and no
                // further schemas are looked up.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns)
                        && !containsUTRElementInStandardNamespace) {
                    containsUTRElementInStandardNamespace = schema.getElementDeclByName("UTR") != null;
                }
            }
        }

        //報告期間に対応するコンテキスト
        requiredContext = null;
        String periodStart = option.getReportingPeriodStart();
        String periodEnd = option.getReportingPeriodEnd();
        // The search runs only when both period bounds are given. A context qualifies only with
        // the CIK scheme, a matching CIK when one is set, start and end dates equal as exact
        // strings, and no segment or scenario children. The first such context wins. If none
        // matches, requiredContext stays null and getRequiredContext is not consulted.
        if (periodStart != null && periodEnd != null) {
            ContextList contexts = instance.getContexts();
            int ctxSize = contexts.size();
            for (int i = 0; i < ctxSize; i++) {
                Context ctx = contexts.get(i);
                if ((option.getCIKCode() == null
                        || option.getCIKCode().equals(ctx.getEntity().getIdentifier().getValue()))
                        && "http://www.sec.gov/CIK".equals(ctx.getEntity().getIdentifier().getScheme())) {
                    Period period = ctx.getPeriod();
                    //期間型(duration)のみ対象
                    if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                        Duration duration = (Duration)period;
                        String start = duration.getStartDate();
                        String end = duration.getEndDate();
                        if (periodStart.equals(start) && periodEnd.equals(end)
                                && (ctx.getEntity().getSegment() == null
                                || ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                                && (ctx.getScenario() == null
                                || ctx.getScenario().getScenarioElements().getFirstChild() == null)) {
                            requiredContext = ctx;
                            break;
                        }
                    }
                }
            }
        } else {
            requiredContext = getRequiredContext(instance);
        }

        // Built after the taxonomy file list load so the DOM validator receives the manager
        // actually in use.
        domValidator = new EDGARManualDOMValidator(instance, doc);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);

        // All six filters share the copied ignore set made at the start of initialize.
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments,
                RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }


    /**
     *  拡張Schemaを生成します。<br>
     *
     *  @param instance インスタンスです。
     */
    private List createExtensionScehma(Instance instance) {
        List ret = new ArrayList();
        createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), ret);
        return ret;
    }


    /**
     *  拡張Schemaを生成します。<br>
     *
     *  @param schemaList スキーマ群です。
     *  @param target 拡張Schemaの追加先です。
     */
    private void createExtensionSchemaSub(XBRLDocumentList schemaList, List target) {
        int size = schemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            String tns = schema.getTargetNamespace();
            if (tns == null) {
                // ターゲット名前空間がない場合は空文字として扱う
                tns = "";
            }
            String sysId =  schema.getSystemId();
            // A schema in a standard namespace but at a non-standard system ID is still treated as
            // an extension, unless isnotExtensionList excludes it.
            if (!isXBRLPublicURI(tns) && !ignoreXBRLDocuments.contains(schema)) {
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) && stdSchemaManager.isStandardTaxonomySystemId(sysId)) {
                } else if (isnotExtensionList(sysId)) {
          //Do Nothing;
                } else {
                    target.add(schema);
                }
            }
        }
    }


    /**
     * 特定の拡張関連リンクベースを生成します。<br>
     *
     * @param type リンクベースタイプです。
     * @param instance インスタンスです。
     */
    private List createExtensionLinkbases(short type, Instance instance) {
        // A linkbase is kept only when some extension schema holds a linkbaseRef to it. Linkbases
        // at standard system IDs, on the ignore list or excluded by isnotExtensionList are
        // skipped.
        List ret = new ArrayList();
        List eSchema = getExtensionSchemas(instance);
        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(type);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase lb = (Linkbase)linkbases.get(i);
            String sysId = lb.getSystemId();
            if (stdSchemaManager.isStandardTaxonomySystemId(sysId) || ignoreXBRLDocuments.contains(lb)) {
                // do Nothing;
            } else if (isnotExtensionList(sysId)) {
                //Do Nothing;
            } else {
                int size2 = eSchema.size();
                for (int j = 0; j < size2; j++) {
                    XMLSchema schema = (XMLSchema)eSchema.get(j);
                    // Stop at the first referencing schema so each linkbase is added once.
                    if(schema.getLinkbaseRefProps(lb) != null){
                        ret.add(lb);
                        break;
                    }
                }
            }
        }
        return ret;
    }



    //-----------------------
    // instance
    //-----------------------
    /**
     * EntityResolver を返します。<br>
     * 設定されていない場合は、null が返ります。
     * @return EntityResolverです。
     */
    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }


    /**
     * EntityResolver を設定します。<br>
     * nullを指定することでEntityResolverにnullをセットすることができます。
     *
     * @param entityResolver
     *            EntityResolverです。
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }


    /**
     * 指定されたインライン XBRL 文書に対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param source 入力ソースです。
     */
    public void validate(Source source) {
        // No documents are excluded.
        validate(source, new HashSet(0));
    }


    /**
     * 指定されたインライン XBRL 文書、およびインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param source 入力ソースです。
     * @param ignoreXBRLDocuments
     *            バリデーションチェックから除外するインスタンスが参照する DTS (拡張スキーマ・リンクベース)の中に、含まれている拡張ラベルリンクベースや拡張参照リンクベースのセットです。<br>
     *            例えば、インスタンス内のタグ付けと無関係の拡張スキーマが分析対象の DTS に含まれている場合に、その DTS を参照する拡張ラベルリンクベースに記述された ID 値が拡張スキーマ中に無い場合、
     *            一連のバリデーターは ID 値に関するエラーを報告しますが、このセットにエリメントとして拡張ラベルリンクベースを含めておくことにより、そのような状況に対しては ID 値に関するエラーの報告は行われません。
     *
     */
    public void validate(Source source, Set ignoreXBRLDocuments){
        // A system ID is required because the XML instance's system ID is derived from it below.
        if (source == null) {
            throw new NullPointerException();
        }
        if (source.getSystemId() == null) {
            throw new IllegalArgumentException("source system ID is null");
        }

        Document hDoc = null;
        try{
            hDoc = getDocument(source);
        }catch(SAXException e){
            if(getValidationOption().isTargetSection("5.2.5.4")){
                reportError("5.2.5.4",
                        "HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_4"),
                        new Object[]{e},
                        1);
                return;
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        if(hDoc == null){
            return;
        }

        // Created fresh for each call. An exception already in this set is not reported again
        // under 5.2.5.2.
        exceptionSet = new HashSet();

        if (getValidationOption().isTargetSection("5.2.5.0") && !checkEM_5_2_5_0(hDoc)) {
          return;
        }

        if (getValidationOption().isTargetSection("5.2.5.3")) {
            checkEM_5_2_5_3(hDoc);
        }

        if(getValidationOption().isTargetSection("5.2.5.7")) {
            checkEM_5_2_5_7(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.8")) {
            checkEM_5_2_5_8(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.11")) {
            checkEM_5_2_5_11(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.5")
        || getValidationOption().isTargetSection("5.2.5.6")
        || getValidationOption().isTargetSection("5.2.5.9")
        || getValidationOption().isTargetSection("5.2.5.11")
        || getValidationOption().isTargetSection("5.2.5.13")
        ) {
            checkEM_5_2_5_5__6__9__11__13(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.10")) {
            checkEM_5_2_5_10(source, hDoc);
        }

        //Inline XBRL Processorへルーティング
        InlineXBRLProcessor irp = new InlineXBRLProcessor();
        XBRLProcessor xp = new XBRLProcessor();
        XBRLEntityResolver resolver = this.getEntityResolver();
        InlineXBRLTargetInstanceList list = null;
        XBRLErrorHandlerForEFMV iEHFEFMV = new XBRLErrorHandlerForEFMV();
        // The resolver and the discarding error handler are attached only when a resolver is set.
        // Errors from these setters are ignored.
        if(resolver!=null){
            try{
                xp.setEntityResolver(resolver);
                xp.setErrorHandler(iEHFEFMV);
            }catch(Exception e){
            }
        }
        irp.setXBRLProcessor(xp);
        irp.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());

        // On an InlineXBRLException, list stays null, so validation ends at the instance check
        // below.
        try{
            //パースして
            list = irp.createInstance(source);
        }catch(InlineXBRLException e){
            String eStr = e.getMessage();
            if(getValidationOption().isTargetSection("5.2.5.2") && !this.exceptionSet.contains(e)){
                String errmsg = "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.";
                String detailMsg = MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(eStr);
                reportError("5.2.5.2",errmsg,detailMsg,new Object[]{e},1);
            }
        }

        //Instanceを取得
        Instance instance = null;
        // Only the first target instance is validated. Any others are ignored.
        if (list != null && list.getInstanceCount() > 0) {
            instance = list.getInstance(0);
        }
        if(instance == null){
            return;
        }

        Document rDoc = null;
        try{
            //InlineXBRL → XLinkの延長でXMLに書き出す
            String s = source.getSystemId();
            int cut = s.lastIndexOf(".");
            s = s.substring(0,cut+1);
            String systemId = s;
            systemId = systemId + "xml";
            instance.setSystemId(systemId);

            // The instance is saved, reloaded and saved again. Later checks use the reloaded
            // instance and its DOM (rDoc), not the object built from the inline source. Any
            // failure here ends validation without a report.
            DOMResult dr = new DOMResult();
            dr.setSystemId(systemId);
            xp.saveInstance(instance,dr);
            Document dom = (Document) dr.getNode();

            //parse
            DOMSource ds = new DOMSource(dom);
            ds.setSystemId(systemId);
            instance = xp.loadInstance(ds);
            dr = new DOMResult();
            dr.setSystemId(systemId);
            xp.saveInstance(instance,dr);
            rDoc = (Document) dr.getNode();

           //System Property saveInstanceFileがtrueの場合XMLファイルとして出力する
           if (Boolean.valueOf(System.getProperty(SAVE_INSTANCE_FILE))){
               EDGARManualHTMLUtils.saveInstance(xp, instance ,systemId);
           }
        }catch(Exception XBRLMissedEx){
            return;
        }

        // HTML checking is switched off only while the instance is validated. The finally block
        // turns it back on even if a check throws.
        this.setIfCheckHTML(false);

        try{
        if(getValidationOption().isTargetSection("5.2.5.14")){
            checkEM_5_2_5_14(hDoc,instance);
        }
        //無印Validator
        validate(instance,ignoreXBRLDocuments,rDoc);

        }finally{
            this.setIfCheckHTML(true);
        }
    }


    /**
     * 指定されたインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param in 入力インスタンスです。
     */
    public void validate(Instance in) {
        // No documents are excluded.
        validate(in, new HashSet(0));
    }


    /**
     * 指定されたインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param in
     *            入力インスタンスです。
     * @param ignoreXBRLDocuments
     *            バリデーションチェックから除外するインスタンスが参照する DTS (拡張スキーマ・リンクベース)の中に、含まれている拡張ラベルリンクベースや拡張参照リンクベースのセットです。<br>
     *            例えば、インスタンス内のタグ付けと無関係の拡張スキーマが分析対象の DTS に含まれている場合に、その DTS を参照する拡張ラベルリンクベースに記述された ID 値が拡張スキーマ中に無い場合、
     *            一連のバリデーターは ID 値に関するエラーを報告しますが、このセットにエリメントとして拡張ラベルリンクベースを含めておくことにより、そのような状況に対しては ID 値に関するエラーの報告は行われません。
     */
    public void validate(Instance in, Set ignoreXBRLDocuments) {
        // No DOM is passed for a directly supplied instance.
        validate(in, ignoreXBRLDocuments, null);
    }


    /**
     * Performs validation.
     */
    private void validate(Instance instance, Set validSchemaNames, Document hintDocument) {
        // Checks arguments.
        if(instance == null) {
            // Both argument checks run before initialize, so a rejected call leaves the fields as
            // they were and needs no reset.
            throw new NullPointerException();
        }
        else if(instance.getSystemId() == null) {
            // A missing system ID is rejected here rather than inside a section check.
            throw new IllegalArgumentException("instance system ID is null");
        }

        // Must come before any section check, and it is the only consumer of validSchemaNames and
        // hintDocument in this method. Moving a check above this call would run it without the
        // per-run setup.
        initialize(instance, validSchemaNames, hintDocument);

        // Only checkEM_6_22 receives this list. Whether it is empty afterwards decides whether all
        // other sections run.
        List checkedSectionList = new ArrayList(5);

        // Checks sections.
        // The remaining sections are checked only when section 6.22 reports nothing.
        if(option.isTargetSection("6.22")) {
            // 6.22 runs first because its outcome gates the rest. If 6.22 is not targeted the list
            // stays empty and every other targeted section still runs.
            checkEM_6_22(instance, checkedSectionList);
        }

        // Any entry added by the 6.22 check skips every remaining section, including the combined
        // checks, but the cleanup below still runs.
        if(checkedSectionList.isEmpty()) {
            if(option.isTargetSection("6.3.1")) {
                checkEM_6_3_1(instance);
            }
            if(option.isTargetSection("6.3.2")) {
                checkEM_6_3_2(instance);
            }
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
            // Called whether or not 6.5.15 or 6.5.16 is targeted; the two flags only say which
            // results are wanted. Unlike the 6.14.4/6.14.5 and 6.26.x calls, there is no guard
            // here, so skipping work when both flags are false is up to the callee.
            checkEM_6_5_15__16(instance,
                               option.isTargetSection("6.5.15"),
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
            // Runs ahead of 6.5.27, out of numeric order. Like the other combined checks it is
            // entered even when all four flags are false.
            checkEM_6_5_28__31(instance,
                               option.isTargetSection("6.5.28"),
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
            if(option.isTargetSection("6.5.39")) {
                checkEM_6_5_39(instance);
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
            // One call covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30, 6.8.5,
            // 6.8.11 and 6.11.5. None of these has its own call, which is why the 6.8 and 6.11
            // runs below leave out 6.8.5, 6.8.11 and 6.11.5. The flags follow that order, so
            // adding a section means changing both lists together.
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
            // 6.7.5 and 6.7.6 run after the combined 6.7 check, not in numeric order.
            if(option.isTargetSection("6.7.5")) {
                checkEM_6_7_5(instance);
            }
            if(option.isTargetSection("6.7.6")) {
                checkEM_6_7_6(instance);
            }
            // 6.7.10 and 6.7.14 share one call; it runs unguarded, like the other combined checks.
            checkEM_6_7_10_14(instance,
                              option.isTargetSection("6.7.10"),
                              option.isTargetSection("6.7.14"));
            if(option.isTargetSection("6.7.31")) {
                // Takes no instance argument, so anything it reads must be held by this validator.
                // It has to stay after initialize and before the reset at the end of validate.
                checkEM_6_7_31();
            }
            if(option.isTargetSection("6.7.32")) {
                // Same as 6.7.31: no instance argument, so it depends on this object's state being
                // set up.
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
            // Covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. These have no
            // separate calls, and the 6.12, 6.14 and 6.16 runs below start after them. 6.9.7 and
            // 6.9.8 run after this call.
            checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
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
            // 6.10.1 to 6.10.4 share one call, entered even when all four flags are false.
            checkEM_6_10_1__4(instance,
                              option.isTargetSection("6.10.1"),
                              option.isTargetSection("6.10.2"),
                              option.isTargetSection("6.10.3"),
                              option.isTargetSection("6.10.4"));
            if(option.isTargetSection("6.10.5")) {
                checkEM_6_10_5(instance);
            }
            // 6.10.6 to 6.10.8 share one call; 6.10.5 runs between this and the previous combined
            // call.
            checkEM_6_10_6__8(instance,
                              option.isTargetSection("6.10.6"),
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
            // Unlike most combined checks, this one is entered only if at least one of its two
            // sections is targeted. The flags are read again for the call itself.
            if(option.isTargetSection("6.14.4") || option.isTargetSection("6.14.5")) {
                checkEM_6_14_4__5(instance, option.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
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
            // Entered only if at least one of 6.26.4 to 6.26.9 is targeted. With any one selected,
            // the call still receives all six flags so the callee can tell which results to keep.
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
        // Runs after the gate whether or not the sections were skipped. This is the only point in
        // validate that touches the DOM cache.
        domValidator.clearCache(); // Clear DOM cache.

        // Drops the per-run data so nothing from this instance is held after validate returns. The
        // next call gets fresh values from initialize, while option and domValidator are kept.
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
        // requiredContext and dimInstance are per-run too; leaving them set would keep this
        // instance's objects reachable after the call.
        requiredContext = null;
        dimInstance = null;
        // Cleared rather than set to null, because the field is created only once with the object
        // and later runs reuse it.
        dimWarningList.clear();
    }



	/**
	 * Requires the root element to be html in the XHTML namespace. Without one it returns at once;
	 * otherwise it checks the standard prefixes on the root and then requires at least one ix
	 * element anywhere.
	 */
	private boolean checkEM_5_2_5_0(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl = inlineXBRLDocument.getChildNodes();
		Element rootElement = null;

		// Get Root Element
		if(nl != null)
		{
			// Uses the first element child, skipping a doctype, comments and processing
			// instructions before the root.
			for(int i= 0; i < nl.getLength(); i++)
			{
				if(nl.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					rootElement = (Element)nl.item(i);
					break;
				}
			}
		}

		if (rootElement == null) {
			return false;
		}
		String rootNsuri = rootElement.getNamespaceURI();
		String rootLocalName = rootElement.getLocalName();

		// check: root element with namespace, local name "http://www.w3.org/1999/xhtml" and html
		if( !("html".equals(rootLocalName)) || !("http://www.w3.org/1999/xhtml".equals(rootNsuri)) )
		{
			// Null name parts are replaced with "" for the message arguments only.
			if(rootNsuri == null) rootNsuri = "";
			if(rootLocalName == null) rootLocalName = "";

			reportError("5.2.5.0",
			"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
			"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
			MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[]{rootLocalName, rootNsuri}),
			new Object[]{rootElement},
			1);
			return false;
		}
		else { // Root element is good. Validate namespace prefixes

			// checks
			// - root element is "html", with no prefix.
			// - inline namespace prefix is "ix".
			// - transformation namespace prefix is "ixt".
			// - transformation-sec namespace prefix is "ixt-sec".

			if ( "html".equals(rootLocalName) ) { // "html"
				String rootPrefix = rootElement.getPrefix();

				if ( rootElement.getPrefix() != null ) {
					valid = false;

					reportError("5.2.5.0",
					"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
					"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
					MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"),
					new Object[]{rootElement},
					1);
				}

				// Check namespace definitions' prefixes.
				if ( rootElement.hasAttributes()  ) {
					// Get all attributes
					NamedNodeMap attrMap = rootElement.getAttributes();
					// For a declaration such as xmlns:ix, the local name is the bound prefix and
					// the value is the namespace URI. Any root attribute whose value equals one of
					// the three URIs must therefore use the expected local name.
					for (int i = 0; i < attrMap.getLength(); i++) {
						Node curAttr = attrMap.item(i);
						// get local name of this attribute
						String rootAttrLocName = curAttr.getLocalName();
						// Holds the attribute value, which is the namespace URI for a declaration.
						String rootAttrProfix = curAttr.getNodeValue();

						if ("http://www.xbrl.org/2013/inlineXBRL".equals(rootAttrProfix)) {
							if(!("ix".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"),
								new Object[]{rootElement},
								1);
							}
						}
						else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(rootAttrProfix)) {
							if(!("ixt".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"),
								new Object[]{rootElement},
								1);
							}
						}
						else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(rootAttrProfix)) {
							if(!("ixt-sec".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"),
								new Object[]{rootElement},
								1);
							}
						}

					}// end for.
				}// end hasAttributes
			}
		}// end check html local name


		// Get Elements with namespace "http://www.xbrl.org/2013/inlineXBRL"
		NodeList ixNamespaceList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");

		// Reported against the whole document, since there is no single element to point at.
		if(ixNamespaceList == null || ixNamespaceList.getLength() < 1)
		{
			valid = false;
			reportError("5.2.5.0",
			"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
			"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
			MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"),
			new Object[]{inlineXBRLDocument},
			1);
		}

		return valid;
	}


	/**
	 * Every XHTML meta must have a content value containing "text/html". A missing content reads
	 * as "" and fails. A document with no meta at all is also an error, with no location.
	 */
	private boolean checkEM_5_2_5_3(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		// check: content-type
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "meta");
		if(nl.getLength() > 0)
		{
			int metaCount = nl.getLength();

			for(int i=0; i < metaCount; ++i)
			{
				Element meta = (Element)nl.item(i);
				String contentType = meta.getAttribute( "content" );
				String httpEquiv = meta.getAttribute( "http-equiv" );

				if(!(contentType.contains( "text/html" )))
				{
					valid = false;
					reportError("5.2.5.3",
					"The <meta> tag must have content-type equal to text/html.",
					MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
					new Object[]{meta},
					1);
				}
			}
		}
		else
		{
			valid = false;
			reportError("5.2.5.3",
			"The <meta> tag must have content-type equal to text/html.",
			MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
			null,
			1);
		}

		return valid;
	}


	// Check nested tables.
	private boolean checkEM_5_2_5_7(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;
		Element table = null;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "table");

		if(nl.getLength() > 1)
		{
			// Tables come back in document order, and an ancestor always precedes its descendants,
			// so the first table (index 0) can never sit inside another and is skipped. The loop
			// stops at the first nested table found, so only one error is reported, at that table.
			for(int i= (nl.getLength() -1); i > 0 ; i--)
			{
				table = (Element)nl.item(i);
				Node parent = table.getParentNode();

				while ( parent != null &&
						!( parent.getLocalName().equals("html") ) )
				{
					if ( parent.getLocalName().equals("table") ) {
						valid = false;
						break;
					}
					parent = parent.getParentNode();
				}

				if(!valid)
				{
					break;
				}
			}
		}// end if

		if ( !valid ) {
			reportError("5.2.5.7",
					"No nested TABLE tags.",
					MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"),
					new Object[]{table},
					1);
		}

		return valid;
	}


	// Check that an <a> tag without href has no ancestors other than <html>, <body> and <div>.
	private boolean checkEM_5_2_5_8(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "a");


		if(nl != null)
		{
			int aCount  = nl.getLength();
			for (int i=0; i < aCount; ++i)
			{
				Node node = nl.item(i);

				NamedNodeMap namedNodes = node.getAttributes();
				Node href = namedNodes.getNamedItem("href");
				if (href == null) {
					Node parentNode = node.getParentNode();
					while ( (parentNode != null) &&
							( !( parentNode.getLocalName().equals("html") ) ) ) {
						String localName = parentNode.getLocalName();
						if ( ( !"div".equals(localName) ) &&
								( !"body".equals(localName) ) ) {
							String nodeName = parentNode.getNodeName();
							valid = false;
							reportError("5.2.5.8",
									"In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.",
									MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[]{nodeName}),
									new Object[]{parentNode},
									2);
							break;
						}
						parentNode = parentNode.getParentNode();
					}
				} // end if (href == null)
			}// end for
		}// end if nl != null.

		return valid;
	}


	/**
	 * Any ix:tuple or ix:fraction fails. One error is reported per kind, located at the whole node
	 * list.
	 */
	private boolean checkEM_5_2_5_11(Document inlineXBRLDocument)
	{
		boolean valid = true;

		// Get <ix:tuple> elements
		NodeList tupleNodeList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if(tupleNodeList != null && tupleNodeList.getLength() > 0)
		{
			valid = false;
			reportError("5.2.5.11",
			"Inline XBRL 1.1 features that are not supported by EDGAR.",
			MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"),
			new Object[]{tupleNodeList},
			1);
		}

		// check <fraction> elements
		NodeList fractionNodeList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if(fractionNodeList != null && fractionNodeList.getLength() > 0)
		{
			valid = false;
			reportError("5.2.5.11",
			"Inline XBRL 1.1 features that are not supported by EDGAR.",
			MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"),
			new Object[]{fractionNodeList},
			1);
		}

		return valid;
	}


	/**
	 * One recursive pass serves five sections. Each test is gated by isTargetSection, so turning a
	 * section off skips only its test while the walk still visits every element.
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document inlineXBRLDocument)
	{
		return traversalForCheckEM_5_2_5_5__6__9__11__13(inlineXBRLDocument.getChildNodes());
	}


	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(NodeList nodeList)
	{
		// Recursively checks every element for disallowed tags and attributes
		// and reports an error for each one found.
		if ( nodeList == null ) return true;

		boolean valid = true;
		int size = nodeList.getLength();

		for (int i=0; i < size; i++ )
		{
			Node cur = nodeList.item(i);
			// Only element children are examined and recursed into; text and comments are ignored.
			if ( cur.getNodeType() == Node.ELEMENT_NODE )
			{
				// we only check DOM element
				String localName = cur.getLocalName();

				if ( getValidationOption().isTargetSection("5.2.5.5") ) // EM 5.2 5.5
				{
					// Matched by local name alone, in any namespace.
					if ( localName.equals("dd") ||
							localName.equals("cite") ){
						valid = false;
						reportError("5.2.5.5",
								"The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[]{localName}),
								new Object[]{cur},
								1);
					}
				} // end EM 5.2 5.5

				if ( getValidationOption().isTargetSection("5.2.5.6") ) // EM 5.2 5.6
				{
					if( tagsDisallowed.contains(localName) )
					{
						valid = false;
						reportError("5.2.5.6",
								"HTML tags that are not allowed in Inline XBRL Documents.",
								MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[]{localName}),
								new Object[]{cur},
								1);
					}
				} // end EM 5.2 5.6


				NamedNodeMap namedNodes = cur.getAttributes();
				if ( namedNodes != null )
				{
					if ( getValidationOption().isTargetSection("5.2.5.11") )
					{
						// check the xml:base attribute
						Node xmlBase = namedNodes.getNamedItem("xml:base");
						if (xmlBase != null) {
							valid = false;
							String nodeName = cur.getNodeName();
							String xmlBaseValue = xmlBase.getNodeValue();
							reportError("5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[]{nodeName, xmlBaseValue}),
									new Object[]{cur},
									1);
						}

						// check the target attribute on Inline XBRL elements
						Node target = namedNodes.getNamedItem("target");
						String attrUri = cur.getNamespaceURI();
						// target is refused only on elements in the Inline XBRL namespace; XHTML
						// elements may carry it.
						if (target != null && attrUri != null && attrUri.equals("http://www.xbrl.org/2013/inlineXBRL"))
						{
							valid = false;
							String nodeName = cur.getNodeName();
							String targetValue = target.getNodeValue();
							reportError("5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[]{nodeName, targetValue}),
									new Object[]{cur},
									1);
						}

					} // end EM 5.2 5.11


					if ( getValidationOption().isTargetSection("5.2.5.9") ) // EM 5.2 5.9
					{
						// check: rel and rev attributes are only allowed on <a>.
						Node item  = namedNodes.getNamedItem("rel");
						String curLocalName = cur.getLocalName();
						// rel and rev are allowed only on elements whose local name is a.
						if ( (item != null) &&
								( !curLocalName.equals("a") ) ) {
							valid = false;

							reportError("5.2.5.9",
							"The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[]{"rel",cur.getNodeName()}),
							new Object[]{cur},
							1);
						}

						item = namedNodes.getNamedItem("rev");
						if ( (item != null) &&
								( !curLocalName.equals("a") ) ) {
							valid = false;

							reportError("5.2.5.9",
							"The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[]{"rev",cur.getNodeName()}),
							new Object[]{cur},
							1);
						}
					} // end EM 5.2 5.9
				}// end namedNodes != null

				// The following check is not based on its namespace.
				Element curAsElmt = ((Element)cur);
				if ( getValidationOption().isTargetSection("5.2.5.13") ) {
					// Matched by namespace, not prefix, on any element.
					if ( curAsElmt.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation") ) {
						// found schemaLocation
						valid = false;
						reportError("5.2.5.13",
								"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"),
								new Object[]{curAsElmt},
								2);
					}
				}


				// A failure anywhere in the subtree makes the result for this level false.
				if(!traversalForCheckEM_5_2_5_5__6__9__11__13(cur.getChildNodes()))
				{
					valid = false;
				}

			}// end ELEMENT_NODE
		}// end node for loop.


		return valid;
	}


	private boolean checkEM_5_2_5_10( Source inlineXBRLDocumentSource, // contains system ID (base URL).
			Document inlineXBRLDocument )
	{
		boolean valid = true; // Set false when any check fails.
		boolean imgsrcvalid = true; // Check for img tag

		String errorSrc = null;
		Element errElm = null;


		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "img");


		// Check for relative path and correct img src type.
		if(nl != null)
		{
			int imgCount  = nl.getLength();
			for (int i=0; i < imgCount; ++i)
			{
				// Reject paths and file types other than .jpeg, .jpg and .gif.
				errElm = (Element)nl.item(i);
				// Lowercased so suffixes match in any case. Example: "Logo.JPG" passes, while
				// "img/logo.jpg" and any URL fail because of the "/". A missing src reads as ""
				// and fails the suffix test.
				errorSrc = errElm.getAttribute( "src" ).toLowerCase();

				if(errorSrc.contains( "/" ))
				{
					imgsrcvalid = false;
					// Stops at the first bad image, so errorSrc and errElm name that image in the
					// single report below.
					break;
				}

				if( !(errorSrc.endsWith( ".jpeg" ) || errorSrc.endsWith( ".jpg" ) || errorSrc.endsWith( ".gif" )))
				{
					imgsrcvalid = false;
					break;
				}

			}// end for
		}// end if nl != null.

		if ( !imgsrcvalid ) {
			valid = false;
			reportError("5.2.5.10",
			"HTML attribute values that are not allowed in Inline XBRL Documents",
			MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[]{errorSrc} ),
			new Object[]{errElm},
			1);
		}

		// start to check href.
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "a");

		if(nl != null)
		{
			int aCount  = nl.getLength();
			for (int i=0; i < aCount; ++i)
			{
				Element a = (Element)nl.item(i);
				String errStr = "";

				String baseUri = null;
				// The system id is the base for resolving hrefs. If it throws or is null, "." is
				// used instead.
				try {
					baseUri = inlineXBRLDocumentSource.getSystemId();
				} catch ( Exception ex ) {
					baseUri = "."; // start from current directory as a starting path
				}

				if ( baseUri == null ) baseUri = ".";

				Attr[] illegalAttr = EDGARManualHTMLUtils.getInvalidHrefAttr2( baseUri, a );
				if ( (illegalAttr != null) && (illegalAttr.length > 0) ) {
					valid = false;

					// Each offending attribute gets its own error, all located at the anchor.
					for ( Attr tAttr : illegalAttr ) {
						reportError("5.2.5.10",
						"HTML attribute values that are not allowed in Inline XBRL Documents",
						MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[]{tAttr.getNodeValue()} ),
						new Object[]{a},
						1);
					}
				}

			}// end for
		}// end if nl != null.


		return valid;
	}


	//
	// Checks the facts in ix:hidden sections: DEI facts are skipped, facts eligible for
	// transformation are reported, and the other facts must be referenced exactly once.
	private boolean checkEM_5_2_5_14(Document inlineXBRLDocument,
			Instance instanceDoc)
	{
		boolean valid = true;

		Map<String, Element> deiResult = new HashMap<String, Element>(); // Map of DEI facts.
		Map<String, Element> notNilResult = new HashMap<String, Element>(); // Map of nil facts. Remove Elements having reference.
		Map<String, Element> notNilNoteNewResult = new HashMap<String, Element>(); // Map of not nil facts not eligible for transformation. Remove Elements having reference.
		Map<String, Element> eligibleElements = new HashMap<String, Element>(); // Map of eligible-for-transformation facts.


		// DEI facts are recognised only by the "prefix:" at the start of @name, using the prefix
		// the DEI schema declares.
		String DEI_Prefix = getDeiPrefix(instanceDoc) + ":";

		NodeList nl = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");

		if(nl != null)
		{
			int hiddenCount = nl.getLength();

			for(int i=0; i < hiddenCount; ++i)
			{
				Element hidden = (Element)nl.item(i);

				Object[] mdArray = null;
				String[] mds = {"nonFraction", "nonNumeric"};

				for(String md : mds)
				{
					NodeList md_nl = hidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", md);
					int facts_count = md_nl.getLength();

					for(int j=0; j < facts_count; ++j)
					{
						Element md_element = (Element)md_nl.item(j);
						// getAttributeNS gives an empty string for a missing attribute, so trim()
						// is applied to a non-null value.
						String id_attr_value = md_element.getAttributeNS(null, "id").trim();
						String name_attr_value = md_element.getAttributeNS(null, "name").trim();
						String nil = md_element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();

						// check dei:  Just populate dei element name map.
						if ( name_attr_value.startsWith( DEI_Prefix ) ) {
							// @name starts with DEI_Prefix

							// The following skip the DEI fact that doesn't have an Id specified.
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0)
							)
							{
								// DEI facts without an id are not tracked at all, and DEI facts
								// are never reported by this check.
								deiResult.put( id_attr_value, md_element );
							}
							continue;
						}


						// nil facts
						if ( "true".equals(nil) )
						{
							// :nil is "true"
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0) )
							{
								notNilResult.put(id_attr_value, md_element);
							}
							else
							{
								// Facts without an id get a unique key.
								notNilResult.put("NoId" + md_element.toString(), md_element);
							}
						}
						else if (isEligibleForTransformation(md_element, instanceDoc))
						{
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0)
							)
							{
								// Map non-nil eligible-for-transformation nonfraction/nonnumeric fact
								eligibleElements.put(id_attr_value, md_element);
							}

							valid = false;

							reportError("5.2.5.14",
									"Hidden element restriction.",
									MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform",
											new String[]{name_attr_value,md_element.getAttribute("contextRef")}),
									new Object[]{md_element},
									2);

						}


						else // put the remaining not nil facts into map "notNilNoteNewResult".
						{
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0) )
							{
								notNilNoteNewResult.put(id_attr_value, md_element) ;
							}
							else
							{
								notNilNoteNewResult.put("NoId" + md_element.toString(), md_element);
							}
						}

					} // end for.

				}// end for md
			}// end for i.
		}// end if

		NodeList footNoteNodes = inlineXBRLDocument.getChildNodes();

		HashMap<String, List<Element>> idMap = new HashMap<String, List<Element>>();
		HashMap<String, Element> idElementMap = new HashMap<String, Element>();
		// Filled from the whole document: each key is a referenced id, and its list holds the
		// elements that reference it.
		getSecIxHiddenReferenceElemetsWithIdMap(footNoteNodes, idMap, idElementMap);


		String[] idMapKeyArray = idMap.keySet().toArray(new String[]{});
		List<Element> idRefElements = new ArrayList<Element>();
		boolean idRefVal = false;

		for (String idRef : idMapKeyArray)
		{
			List<Element> listIdRefs = idMap.get(idRef);

			// A hidden fact referenced more than once is reported, but processing continues so the
			// fact is still removed from the pending maps below.
			if (listIdRefs.size() > 1)
			{
				valid = false;

				Element multiRef = idElementMap.get(idRef);
				String namerror = "";
				String contextRef = "";
				if (multiRef != null)
				{
					namerror = multiRef.getAttribute("name");
					contextRef = multiRef.getAttribute("contextRef");
				}

				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences",
								new String[]{namerror,contextRef}),
								new Object[]{listIdRefs},
								2);
			}


			// References to DEI facts or to eligible facts are accepted without a pending entry,
			// so they never count as missing.
			if ( deiResult.containsKey(idRef) ||
					eligibleElements.containsKey(idRef))
				continue;

			// Removing a matched entry marks it as referenced; whatever is left in the two pending
			// maps after this loop is unreferenced.
			idRefVal = notNilResult.containsKey(idRef);
			if(idRefVal)
			{
				notNilResult.remove(idRef) ;
			}
			else
			{
				idRefVal = notNilNoteNewResult.containsKey(idRef);

				if(idRefVal)
				{
					notNilNoteNewResult.remove(idRef);
				}
				else
				{
					// The id is referenced, but no hidden fact carries it.
					valid = false;

					// The referenced fact is missing in the hidden sections.
					if (listIdRefs.size() >= 1)
					{
						reportError("5.2.5.14",
								"Hidden element restriction.",
								MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound",
										new String[]{idRef}),
										new Object[]{listIdRefs},
										1);
					}

				}
			}
		}


		// Check:  If there is no reference to the elements in hidden element(s),
		// then generate an error.
		if (notNilResult.size() > 0)
		{
			valid = false;
			String key1 = "";
			String[] tstr1 = notNilResult.keySet().toArray(new String[]{});

			for(int j=0; j < tstr1.length; j++)
			{
				key1 = tstr1[j];
				Element e = notNilResult.get(key1);
				String namerror = e.getAttribute("name");
				String contextRef = e.getAttribute("contextRef");


				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced",
								new String[]{namerror,contextRef}),
								new Object[]{notNilResult.get(tstr1[j])},
								2);
			}
		}

		if (notNilNoteNewResult.size() > 0)
		{
			valid = false;
			String key1 = "";
			String[] tstr1 = notNilNoteNewResult.keySet().toArray(new String[]{});

			for(int j=0; j < tstr1.length; j++)
			{
				key1 = tstr1[j];
				Element e = notNilNoteNewResult.get(key1);
				String namerror = e.getAttribute("name");
				String contextRef = e.getAttribute("contextRef");


				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced",
								new String[]{namerror,contextRef}),
								new Object[]{notNilNoteNewResult.get(tstr1[j])},
								2);
			}
		}


		return valid;
	}



	//================================================================================================
	// Helper method
	//================================================================================================
	private String getDeiPrefix(Instance instanceDoc) {
		String deiPrefix = "";

		XBRLDocumentList schemas = instanceDoc.getTaxonomySet().getAllSchemas();

		int numSchemas = schemas.size();
		XMLSchema curSchema;
		String curNs, namespacePrefix;
		for (int i = 0; i < numSchemas; ++i) {
			curSchema = (XMLSchema) schemas.get(i);
			curNs = curSchema.getTargetNamespace();
			if (curNs != null && isUsDeiURI(curNs)) {
				usDeiURI = curNs;
				namespacePrefix = curSchema.getNamespacePrefix(curNs);
				deiPrefix = namespacePrefix;
			}
		}

		return deiPrefix;
	}


	/**
	 * Walks the DOM subtree depth-first and fills both maps in one pass. Only element nodes are
	 * recorded or descended into, so text and comment nodes are skipped. A null list ends the walk
	 * without touching either map.
	 */
	private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodes, HashMap<String, List<Element>> hiddenElementClassMap, HashMap<String, Element> hiddenElemetsIDMap) {
		if (nodes == null) {
			return;
		}
		int len = nodes.getLength();
		for (int i = 0; i < len; ++i) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Every element with a non-empty id is indexed. When ids repeat, the element
				// visited last wins.
				String id = ((Element) node).getAttribute("id");
				if (id != null && id.length() > 0) {
					hiddenElemetsIDMap.put(id, (Element) node);
				}
				String style = ((Element) node).getAttribute("style");
				if (style != null && style.length() > 0
						&& style.contains("-sec-ix-hidden")) {
					// Each declaration is parsed separately. For "display:none;
					// -sec-ix-hidden:h1", the part " -sec-ix-hidden:h1" is trimmed, the marker and
					// every colon are removed, and the key becomes "h1". An element with several
					// such declarations is listed under each key.
					String[] ss = style.split(";");
					for (String s : ss) {
						s = s.trim();
						if (s.contains("-sec-ix-hidden")) {
							String cls = s.replace("-sec-ix-hidden", "")
									.replace(":", "").trim();
							List<Element> v = hiddenElementClassMap.get(cls);
							if (v == null) {
								v = new ArrayList<Element>();
								hiddenElementClassMap.put(cls, v);
							}
							v.add((Element) node);
						}
					}
				}
				// Recursion depth follows document nesting depth.
				NodeList children = node.getChildNodes();
				if (children != null) {
					getSecIxHiddenReferenceElemetsWithIdMap(children,
							hiddenElementClassMap, hiddenElemetsIDMap);
				}
			}

		}
		return;
	}


	/**
	 * Returns false only when the named concept is found and its type local name is one of the
	 * listed item types. An empty local name or an undeclared concept counts as eligible.
	 */
	private boolean isEligibleForTransformation(Element ix, Instance inst) {
		boolean ret = true;
		String name = ix.getAttributeNS(null, "name");
		// Only the first two colon-separated parts are used. A name without a colon is looked up
		// in the empty namespace.
		String[] names = name.split(":");
		String nsuri = "";
		String lname = "";
		if (names.length > 1) {
			// The prefix is resolved against schema target-namespace prefixes, not against
			// namespace bindings in scope at the element. An unknown prefix yields "".
			nsuri = getNamespaceByPrefix(inst, names[0].trim());
			lname = names[1].trim();
		} else {
			lname = names[0].trim();
		}

		if (lname.length() == 0) {
			return true;
		}

		ElementDecl ed = inst.getTaxonomySet().getElementDecl(nsuri, lname);

		if (ed != null) {
			String tln = ed.getTypeLocalName();
			if ("anyURIItemType".equals(tln)
					|| "base64BinaryItemType".equals(tln)
					|| "hexBinaryItemType".equals(tln)
					|| "NOTATIONItemType".equals(tln)
					|| "QNameItemType".equals(tln)
					|| "timeItemType".equals(tln)
					|| "tokenItemType".equals(tln)
					|| "languageItemType".equals(tln)) {
				ret = false;
			}
		}
		return ret;
	}


	/**
	 * Returns the target namespace of the first schema, in getAllSchemas order, whose own prefix
	 * for that namespace equals the given prefix. Returns "" when none match. Schemas without a
	 * target namespace are skipped.
	 */
	private String getNamespaceByPrefix(Instance inst, String prefix) {
		String ret = "";

		XBRLDocumentList xschemaList = inst.getTaxonomySet().getAllSchemas();
		int cnt = xschemaList.size();
		for (int i = 0; i < cnt; i++) {
			XMLSchema xschema = (XMLSchema) xschemaList.get(i);
			String tns = xschema.getTargetNamespace();
			if (tns == null) {
				continue;
			}
			String p = xschema.getNamespacePrefix(tns);
			if (prefix.equals(p)) {
				ret = tns;
				break;
			}
		}

		return ret;
	}



	/**
	 * This check and the others that only report a fixed message with level 3 inspect no content
	 * and always pass.
	 */
	private boolean checkEM_6_3_1(Instance instance) {

		boolean ret = true;;

		reportError("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_3_2(Instance instance) {
		boolean ret = true;

		reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_3_3(Instance instance) {
		boolean ret = true;

		// The extension lists must be populated before this runs, because each one is dereferenced
		// for its size.
		String rule = "XBRL document names must match {base}-{date}[_{suffix}].{extension}.";

		String bcompanyPattern = null;
		String dataPattern = null;

		// Group 1 is the base: a letter, then letters, digits or underscores. Group 2 is the date
		// digits, which may be empty. For "abc-20230331.xml" the groups are "abc" and "20230331".
		// "abc.xml" also matches, with an empty date. The hyphen is optional, so "abc20230331.xml"
		// is taken as an all-letter-and-digit base with an empty date.
		String compayPattern = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		String namePattern_ins = compayPattern + "\\.xml";
		String namePattern_sch = compayPattern + "\\.xsd";
		String namePattern_cal = compayPattern + "_cal\\.xml";
		String namePattern_def = compayPattern + "_def\\.xml";
		String namePattern_lab = compayPattern + "_lab\\.xml";
		String namePattern_pre = compayPattern + "_pre\\.xml";
		String namePattern_ref = compayPattern + "_ref\\.xml";

		// Only the last path element of the system id is compared, so directories never affect the
		// result.
		String sysid = instance.getSystemId();
		File f = new File(sysid);
		String instFileName = f.getName();

		boolean applyBraces = false;

		// Both values are still null here, so the instance name is always parsed at this point.
		if (bcompanyPattern == null || dataPattern == null) {
			Pattern p = Pattern.compile(namePattern_ins);
			Matcher m = p.matcher(instFileName);
			if (m.matches()) {
				bcompanyPattern = m.group(1);
				dataPattern = m.group(2);
				applyBraces = true;
			} else {
				applyBraces = true;
			}
		}

		// If the instance name did not match, these are built from nulls, for example
		// "null-null.xml".
		String ins = bcompanyPattern + "-" + dataPattern + ".xml";
		String sch = bcompanyPattern + "-" + dataPattern + ".xsd";
		String cal = bcompanyPattern + "-" + dataPattern + "_cal.xml";
		String def = bcompanyPattern + "-" + dataPattern + "_def.xml";
		String lab = bcompanyPattern + "-" + dataPattern + "_lab.xml";
		String pre = bcompanyPattern + "-" + dataPattern + "_pre.xml";
		String ref = bcompanyPattern + "-" + dataPattern + "_ref.xml";

		if (applyBraces) {
			// String.matches requires the whole name to match, so extra characters before or after
			// the pattern fail.
			if (!instFileName.matches(namePattern_ins)) {
				ret = false;
				reportError("6.3.3", rule,
						MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] { URIUtils.getUnescapedSystemId(instFileName) }),
						new XBRLDocument[] { instance },
						1);
			}
		} else {
			if (!instFileName.equals(ins)) {
				ret = false;
				reportError("6.3.3", rule,
						MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { ins, URIUtils.getUnescapedSystemId(instFileName) }),
						new XBRLDocument[] { instance },
						1);
			}
		}
		// Each extension file is tested only against its own suffix pattern. Its base and date are
		// not compared with the instance's.
		int cnt = extensionSchemaList.size();
		for (int i = 0; i < cnt; i++) {
			XMLSchema sch1 = (XMLSchema) extensionSchemaList.get(i);
			String sysid1 = sch1.getSystemId();
			File f1 = new File(sysid1);
			String schFileName = f1.getName();
			if (applyBraces) {
				if (!schFileName.matches(namePattern_sch)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] { URIUtils.getUnescapedSystemId(schFileName) }),
							new XBRLDocument[] { sch1 },
							1);
				}
			} else {
				if (!schFileName.equals(sch)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { sch, URIUtils.getUnescapedSystemId(schFileName) }),
							new XBRLDocument[] { sch1 },
							1);
				}
			}
		}
		cnt = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_cal)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(cal)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { cal, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_pre)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(pre)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { pre, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_def)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(def)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { def, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionLabelLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_lab)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(lab)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { lab, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_ref)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(ref)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { ref, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		return ret;
	}


	private boolean checkEM_6_3_4(Instance instance) {

		boolean ret = true;;

		reportError("6.3.4", "An XBRL document must not contain HTML character name references.",
				MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_3_5(Instance instance) {

		boolean ret = true;;

		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
				MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_3_6(Instance instance) {

		boolean ret = true;

		String rule = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";

		// The instance comes first, then the extension documents in a fixed order. Reports follow
		// this order.
		List xbrlDocumentList = new ArrayList();

		xbrlDocumentList.add(instance);
		xbrlDocumentList.addAll(extensionSchemaList);
		xbrlDocumentList.addAll(extensionPresentationLinkbaseList);
		xbrlDocumentList.addAll(extensionCalculationLinkbaseList);
		xbrlDocumentList.addAll(extensionDefinitionLinkbaseList);
		xbrlDocumentList.addAll(extensionLabelLinkbaseList);
		xbrlDocumentList.addAll(extensionReferenceLinkbaseList);

		try {

			// One IOException or SAXException aborts the whole scan. It is reported once with no
			// document attached, and the rule fails.
			EDGARManualDOMValidator.InvalidLocationReference[] invListRefs = domValidator.getInvalidLocationReference(xbrlDocumentList);

			for(EDGARManualDOMValidator.InvalidLocationReference invListRef : invListRefs) {
				reportError("6.3.6", rule,
						MessageCreator.createMessage("edgarManual.err6_3_6",
								new String[] {
								URIUtils.getUnescapedSystemId(invListRef.getDocument().getSystemId()),
								invListRef.getElementName(),
								invListRef.getAttributeName(),
								invListRef.getValue()
						}),
						new Object[] { invListRef.getDocument() },
						1);
			}

			// Every bad reference is reported before the result is decided, not just the first.
			if(invListRefs.length != 0) {
				ret =false;
			}

		} catch (IOException ex) {
			reportError("6.3.6", rule,
					ex.getMessage(),
					null, 1);
			ret =false;
		} catch (SAXException ex) {
			reportError("6.3.6", rule,
					ex.getMessage(),
					null, 1);
			ret =false;
		}

		return ret;
	}


	private boolean checkEM_6_3_7(Instance instance) {

		boolean ret = true;;

		reportError("6.3.7", "XBRL document names are case sensitive. ",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_3_8(Instance instance) {

		boolean ret = true;;

		reportError("6.3.8", "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;

	}


	private boolean checkEM_6_3_9(Instance instance) {
		boolean ret = false;
		// Without a taxonomy registry the rule passes silently.
		if ( erxl == null ) {
			return true;
		}
		// The rule passes at the first schema the registry knows outside the BASE family. It fails
		// if only BASE schemas or unknown schemas are referenced.
		XBRLDocumentList xschemaList = instance.getTaxonomySet().getAllSchemas();
		int cnt = xschemaList.size();
		for ( int i = 0; i < cnt; i++ ) {
			XMLSchema s = (XMLSchema)xschemaList.get(i);
			if ( erxl.containsSystemId(s.getSystemId()) ) {
				// schemas of the BASE taxonomy family do not count as a standard taxonomy
				if ( erxl.isSystemIdInFamily(s.getSystemId(), "BASE") ) {
					continue;
				}
				ret = true;
				break;
			}
		}
		// A failure produces a single report with no document attached.
		if (!ret) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
					MessageCreator.createMessage("edgarManual.err6_3_9"),
					null, 1);
		}
		return ret;
	}



	private boolean checkEM_6_3_10(Instance instance) {
		int cnt = extensionSchemaList.size();
		// Only an empty extension schema list fails. Any number of schemas from one upward passes.
		if (cnt<1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
					MessageCreator.createMessage("edgarManual.err6_3_10", null),
					null, 1);
			return false;
		}
		return true;
	}


	private boolean checkEM_6_3_11(Instance instance) {

		boolean ret = true;

		List xbrlDocumentList = new ArrayList();

		xbrlDocumentList.add(instance);
		xbrlDocumentList.addAll(extensionSchemaList);
		xbrlDocumentList.addAll(extensionPresentationLinkbaseList);
		xbrlDocumentList.addAll(extensionCalculationLinkbaseList);
		xbrlDocumentList.addAll(extensionDefinitionLinkbaseList);
		xbrlDocumentList.addAll(extensionLabelLinkbaseList);
		xbrlDocumentList.addAll(extensionReferenceLinkbaseList);

		int cnt = xbrlDocumentList.size();

		// Documents are checked independently, and each one containing xml:base gets its own
		// report.
		for (int i = 0; i < cnt; i++) {
			XBRLDocument xbrlDocument = (XBRLDocument) xbrlDocumentList.get(i);
			if (domValidator.containsXMLBase(xbrlDocument)) {
				ret = false;
				reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11",
								new String[] {
									URIUtils.getUnescapedSystemId(xbrlDocument.getSystemId())
								}),
						new Object[] { xbrlDocument },
						1);
			}
		}

		return ret;
	}


	private boolean checkEM_6_4_1(Instance instance) {

		boolean ret = true;;

		reportError("6.4.1", "Reserved.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_4_2(Instance instance) {

		boolean ret = true;;

		reportError("6.4.2", "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_4_3(Instance instance) {

		boolean ret = true;;

		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_4_4(Instance instance) {

		boolean ret = true;;

		reportError("6.4.4", "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}



	private boolean checkEM_6_5_1(Instance instance) {

		boolean ret = true;
		String cikPrefix = "http://www.sec.gov/CIK";

		// Every context is checked. An instance with no contexts passes.
		ContextList cl = instance.getContexts();
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			Context c = cl.get(i);
			Identifier ident = c.getEntity().getIdentifier();
			// The comparison is exact and case sensitive, so a trailing slash or different letter
			// case fails. A null scheme also fails, because equals on null returns false.
			if ( !cikPrefix.equals(ident.getScheme())) {
				ret = false;
				reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {
								cikPrefix,
								c.getId(),
								StringUtils.getNonNullString(ident.getScheme())
						}),
						new Context[] { c },
						1);
			}
		}

		return ret;

	}



    //--------------------------------------------------------
    /*
     * 6.5.2: every identifier must be the registrant's CIK
     *  (or "0000000000" in an SDR L document without a given CIK).
     */
    private boolean checkEM_6_5_2(Instance instance0) {

        final String inputCIK = option.getCIKCode();
        // String.matches needs the whole string to match, so the identifier must be exactly ten
        // digits. For example, "123" and "12345678901" both fail.
        final String dei_cik_complete_pattern = "\\d{10}";

        boolean retVal = true;

        final String documentType = getDocumentType(instance0, requiredContext);
        final boolean isSdrlDocumentType = (documentType != null && documentType.equals("SDR L"));

        ContextList contexts = instance0.getContexts();
        int ncs = contexts.size();
        for (int i = 0; i < ncs; i++){
            Context context = contexts.get(i);
            String identifier = context.getEntity().getIdentifier().getValue();

            // With a CIK supplied, every identifier must equal it exactly, whatever the document
            // type.
            if (inputCIK != null) {
                if (!inputCIK.equals(identifier)) {
                    retVal = false;
                    reportError(
                        "6.5.2",
                        "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_2_wrongCIK",
                            new String[]{inputCIK, context.getId(), identifier}),
                        new Context[]{ context },
                        1);
                }
            }
            else if (!isSdrlDocumentType) {
                if ((identifier == null) || !identifier.matches(dei_cik_complete_pattern)) {
                    reportError(
                        "6.5.2",
                        "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_2_invalidCIK",
                            new String[]{context.getId(), identifier}),
                        new Context[]{ context },
                        1);
                }
            }
            else if ((identifier != null) && !identifier.equals("0000000000")) {
                reportError(
                    "6.5.2",
                    "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_2_invalidCIK",
                        new String[]{context.getId(), identifier}),
                    new Context[]{ context },
                    1);
            }
        }

        return retVal;
    }


    /*
     * 6.5.3: all identifiers in an instance must be identical.
     */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();
        ArrayList idList = new ArrayList();

        if (contexts.size() > 0) {
            // The first context's identifier is the reference; a null one is compared as "".
            String identifier1 = contexts.get(0).getEntity().getIdentifier().getValue();
            if (identifier1 == null) {
                identifier1 = "";
            }

            idList.add(identifier1);

            for (int i = 1, ncs = contexts.size(); i < ncs; i++) {
              String identifier2 = contexts.get(i).getEntity().getIdentifier().getValue();
              if (!identifier1.equals(identifier2)) {
                  retVal = false;
                  // Every differing identifier is appended, repeats included. For example, three
                  // contexts with 0000000001, 0000000002 and 0000000002 give
                  // "Identifier[3]{'0000000001', '0000000002', '0000000002'}."
                  idList.add(identifier2);
              }
            }
        }

        if (!retVal) {
            int size = idList.size();
            String detail = "Detail: Identifier[" + size + "]{" ;
            detail = detail + "'" + idList.get(0) + "'";
            for (int i = 1; i < size; i++) {
                detail = detail + ", '" + idList.get(i) + "'";
            }
            detail += "}.";
            String errorDetail = detail;
            reportError(
                "6.5.3",
                "All xbrli:identifier elements in an instance must have identical content.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_3",
                    new String[]{errorDetail}),
                null,
                1);
        }
        return retVal;
    }


    /*
     * 6.5.4: no context may contain a scenario element.
     */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++) {
            Context context = contexts.get(i);
            if (context.getScenario() != null) {
                retVal = false;
                reportError(
                    "6.5.4",
                    "The xbrli:scenario element must not appear in any xbrli:context.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_4",
                        new String[]{context.getId()}),
                    new Context[]{context},
                    1);
            }
        }
        return retVal;

    }


    /*
     * 6.5.5: segments must not contain typed members or other non-explicit content.
     */
    private boolean checkEM_6_5_5(Instance instance) {
        // An instance with no dimensional data has no segment members to check, so it passes.
        if (dimInstance == null) {
            return true;
        }

        boolean retVal = true;

        DimensionalContextList dcxs = dimInstance.getDimensionalContexts();

        for (int j = 0, ndcs = dcxs.size(); j < ndcs; j++) {
            DimensionalContext dcx = dcxs.get(j);
            ContextSubElementList sgElements = dcx.getSegmentElements();

            for (int i = 0, nsgs = sgElements.size(); i < nsgs; i++) {
                ContextSubElement subElem = sgElements.get(i);
                if ((subElem.getType() == ContextSubElementType.TYPED_MEMBER) ||
                    (subElem.getType() == ContextSubElementType.OTHER)) {
                    Context context = dcx.getContext();
                    // A DimensionalContext may lack its Context; the message then shows "null".
                    String contextId = (context != null) ? context.getId() : "null";

                    reportError(
                        "6.5.5",
                        "Reserved",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_5",
                            new String[]{contextId}),
                        new Context[]{ context },
                        1);

                    retVal = false;
                    // One offending segment element is enough, so each context is reported at most
                    // once.
                    break;
                }
            }
        }

        return retVal;
    }


    /*
     * 6.5.6: reported as informational; handled by dimension validation.
     */
    private boolean checkEM_6_5_6(Instance instance) {

        final String err_dimension = "edgarManual.msgDoneByDimensionValidation";
        final String message_dimension = MessageCreator.createMessage(err_dimension);

        boolean retVal = true;

        // This rule always produces the same informational report and always passes.
        reportError(
            "6.5.6",
            "Reserved.",
            message_dimension,
            null,
            3);

        return retVal;
    }


    /*
     * 6.5.7: an instance must not contain duplicate contexts.
     */
    private boolean checkEM_6_5_7(Instance instance0) {
        HashSet dupCtx = new HashSet();
        boolean retVal = true;

        ContextList contexts = instance0.getContexts();
        List prevContexts = new ArrayList();
        int ncs = contexts.size();
        for (int i = 0; i < ncs; i++){
            Context cx = contexts.get(i);
            // dupCtx holds each context already checked or already grouped as a duplicate, so
            // every duplicate group is reported only once.
            if (dupCtx.contains(cx)) {
                continue;
            }
            dupCtx.add(cx);
            // prevContexts is reused across iterations, so it must start empty for each context.
            prevContexts.clear();

            if (dimInstance == null) {
                if (instanceUtil.isOtherSEqualContexts(cx)) {
                    prevContexts.addAll(instanceUtil.getSEqualContexts(cx));
                }

            } else {
                DimensionalContext dcx1 = dimInstance.getDimensionalContext(cx);
                // Only contexts after position i are compared. Earlier ones were either checked
                // already or added to dupCtx.
                for (int j = i + 1; j < ncs; j++){
                    Context cx2 = contexts.get(j);

                    if (dupCtx.contains(cx2)) {
                        continue;
                    }

                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dcx1, dimInstance.getDimensionalContext(cx2), null)) {
                        prevContexts.add(cx2);
                    }
                }
            }

            if (prevContexts.size() > 0) {
                String detail = "Duplicated context IDs : " + "'" + cx.getId() + "'";

                int dupSize = prevContexts.size();
                for (int j = 0; j < dupSize; j++) {
                    Context cx2 = (Context) prevContexts.get(j);
                    // Identity check, because the equal-context lookup may return cx itself. cx is
                    // added once at the end of the list.
                    if (cx != cx2 ) {
                        // Marked here so that cx2 does not start a second report for the same
                        // group later in the outer loop.
                        dupCtx.add(cx2); // Save coincidental context
                        detail += ", '" + cx2.getId() + '\'';
                    }
                }

                prevContexts.add(cx);
                Context[] contexts1 = new Context[prevContexts.size()];
                prevContexts.toArray(contexts1);

                retVal = false;
                reportError(
                    "6.5.7",
                    "An instance must not contain duplicate xbrli:context elements.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_7",
                        new String[]{detail}),
                    contexts1,
                    1);
            }
        }

        return retVal;
    }


    /*
     * 6.5.8: every context must be referenced by at least one contextRef.
     */
    private boolean checkEM_6_5_8(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();
        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);

            // instanceUtil must be set before this check runs, as it must for checkEM_6_5_7 when
            // there is no dimensional instance.
            if (instanceUtil.isUnsedContext(context)) {
                retVal = false;
                reportError(
                    "6.5.8",
                    "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_8",
                        new String[]{context.getId()}),
                    new Context[]{context},
                    1);
            }
        }
        return retVal;
    }


    /*
     * 6.5.9 / 6.5.10: date-based conflicts between end/instant dates and start dates
     *  of other contexts, only for the listed periodic document types.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance,
                                              boolean isCheck59,
                                              boolean isCheck510) {
        final String documentType = getDocumentType(instance, requiredContext);
        if (documentType != null) {
            // The full string must match one of these document types. A null document type leaves
            // both checks enabled.
            if (!documentType.matches("20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A")) {
                isCheck59 = false;
                isCheck510 = false;
            }
        }
        if ( !(isCheck59 || isCheck510) ) {
            return true;
        }

        ArrayList startDates = new ArrayList();
        ArrayList endDates = new ArrayList();
        ArrayList instantDates = new ArrayList();
        Hashtable startContexts = new Hashtable();
        Hashtable endContexts = new Hashtable();
        Hashtable instantContexts = new Hashtable();
        boolean retVal = true;

        ContextList contexts = instance.getContexts();

        Set sameDayContexts = new HashSet();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);
            Period period = context.getPeriod();
            switch (period.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT: // instant
                // An instant and a duration bound are compared only by their first 10 characters
                // (the day). For example, "2010-12-31T00:00:00" and "2010-12-31" count as the same
                // date.
                String iDate = ((Instant)period).getDate(); // format : "ccyy-mm-dd" or "ccyy-mm-ddThh:mm:ss"
                if (!noTimeForPeriodDate(iDate)) {
                    iDate = iDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(iDate, context, instantDates, instantContexts);
                break;
            case Period.PERIOD_TYPE_DURATION: // duration
                Duration duration = (Duration)period;
                String sDate = duration.getStartDate();
                if (!noTimeForPeriodDate(sDate)) {
                    sDate = sDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(sDate, context, startDates, startContexts);

                String eDate = duration.getEndDate(); // format : "ccyy-mm-dd" or "ccyy-mm-ddThh:mm:ss"
                if (!noTimeForPeriodDate(eDate)) {
                    eDate = eDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(eDate, context, endDates, endContexts);

                // A duration whose start and end fall on the same day is recorded here. Such
                // contexts are dropped from 6.5.9 conflicts below, but not from 6.5.10 conflicts.
                if (sDate.equals(eDate)) {
                    sameDayContexts.add(context);
                }
                break;
            default:
                break;
            }
        }

        if (isCheck59) {
            for (int i = 0, size = endDates.size(); i < size; i++){
                String endDate = (String)endDates.get(i);
                // A conflict is an end date string that equals some context's start date. The
                // start lookup below cannot return null, because updateList stores every listed
                // date in its table.
                if (startDates.contains(endDate)) {
                    retVal = false;
                    String detail = "Conflict date :'" + endDate + "', Context IDs : ";
                    List conflictEnd = (List)endContexts.get(endDate);

                    List conflictCtxs = new ArrayList(conflictEnd);
                    List conflictStart = (List)startContexts.get(endDate);
                    conflictCtxs.addAll(conflictStart);

                    // Remove same day contexts
                    Iterator iterator = conflictCtxs.iterator();
                    while (iterator.hasNext()) {
                        Context cx = (Context)iterator.next();
                        if (sameDayContexts.contains(cx)) {
                            iterator.remove();
                        } else {
                            detail += " '" + cx.getId() + "'";
                        }
                    }
                    if (!conflictCtxs.isEmpty()) {
                        Context[] contexts1 = (Context[])conflictCtxs.toArray(new Context[conflictCtxs.size()]);
                        reportError(
                            "6.5.9",
                            "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_9_startEnd",
                                new String[]{detail}),
                            contexts1,
                            1);
                    }
                }
            }
        }

        if (isCheck510) {
            for (int i = 0, size = instantDates.size(); i < size; i++){
                String instDate = (String)instantDates.get(i);
                if (startDates.contains(instDate)) {
                    retVal = false;
                    String detail = "Conflict date : '" + instDate + "', Context IDs :";
                    List conflictInst = (List)instantContexts.get(instDate);

                    List conflictCtxs = new ArrayList(conflictInst);
                    List conflictStart = (List)startContexts.get(instDate);
                    conflictCtxs.addAll(conflictStart);

                    int dupSize = conflictCtxs.size();
                    for (int j = 0; j < dupSize; j++) {
                        Context cx = (Context) conflictCtxs.get(j);
                        detail += " '" + cx.getId() + "'";
                    }

                    Context[] contexts2 = (Context[])conflictCtxs.toArray(new Context[conflictCtxs.size()]);
                    reportError(
                        "6.5.10",
                        "Reserved.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_10",
                            new String[]{detail}),
                        contexts2,
                        1);
                }
            }
        }

        return retVal;
    }


    /*
     * 6.5.9: a duration longer than 24 hours must not overlap another
     *  duration by 24 hours or less.
     */
    private boolean checkEM_6_5_9(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();

        List list = new ArrayList();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);
            Period period = context.getPeriod();
            // Only durations take part; per the comments in checkEM_6_5_9_and_6_5_10, period type
            // 3 is a duration.
            if ((period == null) || (period.getPeriodType() != Period.PERIOD_TYPE_DURATION)) {
                continue;
            }

            Duration duration = (Duration)period;
            if (duration.getStartDate() == null || duration.getEndDate() == null) {
                continue;
            }

            DurationInfo info = new DurationInfo(context);

            if (info.isIntevalOver24h()) {
                list.add(info);
            }
        }

        // Every ordered pair of long durations is tested, so one overlapping pair can be reported
        // twice, once in each role.
        for (int i = 0, len = list.size(); i < len; i++) {
            DurationInfo info1 = (DurationInfo)list.get(i);

            for (int j = 0; j < len; j++){
                if (j != i) {
                    DurationInfo info2 = (DurationInfo)list.get(j);

                    if (info2.isOverlapBy24hOrLess(info1)) {
                        retVal = false;
                        Context[] contexts2 = new Context[]{ info2.context, info1.context };

                        final String id2 = info2.context.getId();
                        final String id1 = info1.context.getId();

                        // The document type goes into the message for each reported pair.
                        final String documentType = getDocumentType(instance, requiredContext);

                        reportError(
                            "6.5.9",
                            "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_9",
                                new String[]{id2, id1, documentType}),
                            contexts2,
                            1);
                    }
                }
            }
        }
        return retVal;
    }


    //--------------------------------------------

    /*
     * transform instance elements convert value to SEC format
     */
    private Instance convertInstanceValue(Instance instance0) {
        InstanceElementList children = instance0.getChildren();

        // One builder is reused for every item in this instance.
        final DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        for (int i = 0, n = children.size(); i < n; i++) {
            InstanceElement child = children.get(i);
            // The cast below relies on element type 3 marking a NonNumericItem; other children are
            // left untouched.
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                NonNumericItem item = (NonNumericItem)child;
                String strValue = convertValue(builder, item.getSpecifiedValue());
                // The item is changed in place, so the instance returned is the same object that
                // was passed in, now modified.
                item.setSpecifiedValue(strValue);
            }
        }

        return instance0;
    }



    /*
     * convert value to SEC format method
     */
    private String convertValue(final DocumentBuilder builder, final String src) {
        /* src is element text value or element innerText */
        final String domStr = "<root>" + src + "</root>";
        /* input charactor stream */
        final StringReader fin = new StringReader(domStr);
        /* stream for read InputSource */
        final InputSource is = new InputSource(fin);
        /* input document builder */
        Document input = null;
        /* instance document builder */
        Document output = null;
        /* output HTMLElement String; the wrapped input if transforming fails */
        String outputTextString = domStr;
        try {
            input = builder.parse(is);
            output = builder.newDocument();
            GenerateSEC.exec(input, output);
        }
        catch (final SAXException e) {
            e.printStackTrace();
            // Text that is not well-formed once wrapped (such as an unclosed tag) is returned as
            // given and is not converted.
            return src;
        }
        catch (final IOException e) {
            e.printStackTrace();
            return src;
        }
        /* factory */
        final TransformerFactory tf = TransformerFactory.newInstance();
        /* transformar */
        Transformer trfm;

        try {
            trfm = tf.newTransformer();
            // The serialized output is decoded with the platform default charset.
            final java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
            trfm.transform(new DOMSource(output), new StreamResult(os));
            outputTextString =os.toString();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        final int tagStrLen = ("<root>").length();
        // Strips the wrapper added before parsing. indexOf skips any XML declaration the
        // transformer writes first, and the end offset drops the 7-character closing tag
        // ("</root>" is tagStrLen + 1). For example, "<?xml ...?><root>a&amp;b</root>" yields
        // "a&amp;b". If the transform failed, outputTextString is still the wrapped input, so this
        // returns src unchanged.
        return outputTextString.substring(outputTextString.indexOf("<root>") + tagStrLen, outputTextString.length() - (tagStrLen + 1));
    }
 /* End public String convertValue */


    /* get target document */
    private Document getDocument(Source targetDoc) throws SAXException, IOException {
        final String targetSystemId = targetDoc.getSystemId();
        Document doc = null;
        final DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        if (targetDoc instanceof StreamSource) {
            final StreamSource src = (StreamSource) targetDoc;
            final InputSource input = new InputSource();
            input.setByteStream(src.getInputStream());
            input.setCharacterStream(src.getReader());
            input.setPublicId(src.getPublicId());
            input.setSystemId(targetSystemId);
            // The URL is opened directly only when the StreamSource has no stream, no reader and
            // no encoding and the system ID is an HTTP location. Otherwise the parser resolves the
            // system ID itself.
            if ((input.getByteStream() == null) &&
                (input.getCharacterStream() == null) &&
                (input.getEncoding() == null) &&
                Utils.isHttpFile(targetSystemId)) {
                  final URL url = new URL(targetSystemId);
                  input.setByteStream(new java.io.BufferedInputStream(url.openStream()));
            }

            doc = builder.parse(input);
        }
        else if (targetDoc instanceof DOMSource) {
            final org.w3c.dom.Node node = ((DOMSource) targetDoc).getNode();
            // A document node is used as it is. Any other node is ignored, and the document is
            // parsed again from the system ID when there is one.
            if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
                doc = (Document) node;
            }
            else if (targetDoc.getSystemId() != null && targetDoc.getSystemId().length() != 0) {
                doc = builder.parse(targetDoc.getSystemId());
            }
            else {
                // A non-document node with no system ID yields null, as does any Source type not
                // handled below.
                doc = null;
            }
        }
        else if (targetDoc instanceof SAXSource) {
            try {
                final TransformerFactory factory = TransformerFactory.newInstance();
                final Transformer transformer = factory.newTransformer();
                doc = builder.newDocument();
                transformer.transform(targetDoc, new DOMResult(doc, targetSystemId));
            }
            catch (final TransformerException e) {
                // The cause is rethrown so that callers see the same IOException or SAXException
                // as on the parse paths. Other causes are wrapped in a SAXException.
                if ( e.getException() instanceof IOException) {
                    throw (IOException) e.getException();
                }
                else if ( e.getException() instanceof SAXException) {
                    throw (SAXException) e.getException();
                }
                else {
                    throw new SAXException(e);
                }
            }
        }

        return doc;
    }


    /**
     * Trim target document name.
     * @return String  Trimmed message
     */
    private String formatDetailMessage(final String message) {
        String returnMsg = message;
        final String trimmedStr = "(test_default_target_attr.xml)";
        // Only this exact literal is removed, and replace removes every occurrence of it.
        if (message.contains(trimmedStr)) {
            returnMsg = message.replace(trimmedStr, "");
        }

        return returnMsg;
    }


    /**
     * Compares two dates: 0 if equal, -1 if the first is earlier, 1 otherwise.
     */
    private int compareDate(final Date d1, final Date d2) {
        final Calendar cal1 = new GregorianCalendar();
        final Calendar cal2 = new GregorianCalendar();
        cal1.setTime(d1);
        cal2.setTime(d2);

        // Both calendars are built the same way, so only their times decide equality.
        if (cal1.equals(cal2)) {
            return 0;
        }
        else if (cal1.before(cal2)) {
            return -1;
        }
        else {
            return 1;
        }
    }


    /*
     *  Period Begin Date
     */
    private Date getDurationStartDateTime(final Duration duration) {
        // The start is passed as isStart=true, so a date-only start stays at midnight of its own
        // day.
        final Date start = getDate(duration.getStartDate(),true);
        if (start != null) {
            return start;
        }

        return duration.getStartDateAsDateObject();
    }


    /*
     *  period end date
     */
    private Date getDurationEndDateTime(final Duration duration) {
        // The end is passed as isStart=false, so a date-only end is read as the end of that day.
        final Date end = getDate(duration.getEndDate(),false);
        if (end != null) {
            return end;
        }

        return duration.getEndDateAsDateObject();
    }


    /*
     * Parse a period date as a Date; a date-only end date is moved to the next day.
     * @param date0 String form "yyyy-mm-dd" or "yyyy-mm-ddThh:mm:ss"
     */
    private Date getDate(final String date0, final boolean isStart) {
        final Calendar c = new GregorianCalendar();
        Date date = null;
        String date1 = date0;

        if (date1 != null) {
            date1 = date1.trim();
        }

        if (noTimeForPeriodDate(date1)) { // i.e. "yyyy-mm-dd"
            try {
                // The two SimpleDateFormat fields are shared by every call on this object and are
                // not thread-safe, so each parse holds that format's lock.
                synchronized (dateFormat659_date) {
                    // Strict parsing rejects impossible dates such as "2010-02-30" instead of
                    // rolling them forward. The resulting null makes the callers fall back to the
                    // Duration's own Date conversion.
                    dateFormat659_date.setLenient(false);
                    date = dateFormat659_date.parse(date1);
                }
            } catch (ParseException e) {
                return null;
            }

            // A date-only end date is moved to midnight of the following day, so it covers the
            // whole day. For example, end "2010-12-31" becomes 2011-01-01T00:00:00, while a start
            // of "2010-12-31" stays at 2010-12-31T00:00:00. Datetime values are never shifted.
            if (!isStart) {
                c.setTime(date);
                c.add(Calendar.DATE, 1);
                date = c.getTime();
            }
        } else {
            try {
                synchronized (dateFormat659_datetime) {
                    dateFormat659_datetime.setLenient(false);
                    date = dateFormat659_datetime.parse(date1.trim());
                }
            } catch (ParseException e) {
                return null;
            }
        }

        return date;
    }


    /**
     * Adds one calendar day; the time of day is kept.
     */
    private Date getDatePlusP1D(final Date date) {
        final Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(Calendar.DATE, 1);

        return c.getTime();
    }


    private void dump(final Date date) {
        final Calendar c = new GregorianCalendar();
        c.setTime(date);
        dump(c);
    }


    private void dump(final Calendar c) {
        final int y = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to print the calendar month.
        final int M = c.get(Calendar.MONTH)+1;
        final int d = c.get(Calendar.DATE);
        final int h = c.get(Calendar.HOUR_OF_DAY);
        final int m = c.get(Calendar.MINUTE);
        final int s = c.get(Calendar.SECOND);

        System.out.println("" + y + "-" + M + "-" + d + "T" + h + ":" + m + ":" + s );
    }


    private void updateList(final String date, final Context cx, final ArrayList dateList, final Hashtable dateHash){
        // dateList keeps each distinct date once, in first-seen order, while dateHash maps each
        // date to every context that has it.
        if (!dateList.contains(date)) {
            dateList.add(date);
        }
        List contexts = (List)dateHash.get(date);
        if (contexts == null) {
            contexts = new ArrayList();
            dateHash.put(date, contexts);
        }
        contexts.add(cx);
    }


    private boolean noTimeForPeriodDate(final String date){
        // A 10-character value ("yyyy-mm-dd") counts as date-only, and any other length is treated
        // as a datetime. The argument must not be null.
        return date.length() == 10;
    }


	/**
	 * 6.5.11
	 */
	private boolean checkEM_6_5_11(Instance instance){
		boolean result = true;
		Set totalCheckedUnits = new HashSet();

		UnitList units = instance.getUnits();

		// Each group of s-equal units is reported once. Every unit in a reported group is added to
		// the checked set, so its other members are skipped later.
		for(int pointer = 0, size = units.size(); pointer < size; pointer ++){
			Unit currentUnit = units.get(pointer);
			if(!totalCheckedUnits.contains(currentUnit)){
				totalCheckedUnits.add(currentUnit);

				if(instanceUtil.isOtherSEqualUnits(currentUnit)){
					// Example message: "Duplicated unit IDs : 'u1', 'u2'". The current unit comes
					// first and its group members follow; the current unit is skipped by identity.
					String duplicatedUnits = "Duplicated unit IDs : '" + currentUnit.getId() + "'";
					List sequalUnitList = instanceUtil.getSequalUnits(currentUnit);
					for(int pointer2 = 0, size2 = sequalUnitList.size(); pointer2 < size2; pointer2 ++){
						Unit sequalUnit = (Unit)sequalUnitList.get(pointer2);
						if(currentUnit != sequalUnit){
							totalCheckedUnits.add(sequalUnit);
							duplicatedUnits += ", '" + sequalUnit.getId() + '\'';
						}
					}

					Unit[] sUnits = new Unit[sequalUnitList.size()];
					sequalUnitList.toArray(sUnits);

					result = false;
					reportError(
						"6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_11",
							new String[] {duplicatedUnits}),
						sUnits,
						1);
				}
			}
		}

		return result;
	}


	/**
	 * 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance){
		//To validate #1
		boolean result = true;

		Set totalCheckedItems = new HashSet();

		// EXCEPT ALL against the DISTINCT keys leaves one row for each extra fact beyond the
		// first. A key shared by 3 facts yields 2 rows, so the same group can be visited more than
		// once.
		XBRLResultSet result1 = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(result1 != null){
			while(result1.next()){
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", result1);

				List duplicatedItems = new ArrayList(2);
				StringBuffer msgValues = new StringBuffer();
				boolean valueIsNull = false;
				while(result2.next()){
					Item item = (Item)result2.getObject(0);
					// Stops a group from being reported again on a later row for the same key. A
					// found item marks the whole group as handled.
					if(totalCheckedItems.contains(item)){
						valueIsNull = true;
						break;
					}

					totalCheckedItems.add(item);

					// The header of element, context and unit or language is built from the first
					// item only. Later items add just their values, e.g. "Element : 'x', Context
					// ID : 'c1', Values : '1', '2'".
					if(duplicatedItems.isEmpty()){
						msgValues.append("Element : '");
						msgValues.append(getElementDeclQName(item.getElementDecl()));
						msgValues.append("', Context ID : '");
						// A fact without a context prints "null" rather than failing.
						msgValues.append((item.getContext() != null)? item.getContext().getId(): "null");
						msgValues.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem numItem = (NumericItem)item;
							if(numItem.getUnit() != null){
								msgValues.append(", Unit ID : '");
								msgValues.append(numItem.getUnit().getId());
								msgValues.append("'");
							}
						}else{
							NonNumericItem nonnumItem = (NonNumericItem)item;
							if(nonnumItem.getLanguage() != null){
								msgValues.append(", Lang : '");
								msgValues.append(nonnumItem.getLanguage());
								msgValues.append("'");
							}
						}
						msgValues.append(", Values : ");
					}else{
						msgValues.append(", ");
					}
					duplicatedItems.add(item);
					msgValues.append("'");
					// Nil facts show as 'nil' instead of their specified value.
					if(item.isNil()){
						msgValues.append("nil");
					}else{
						msgValues.append(item.getSpecifiedValue());
					}
					msgValues.append("'");
				}

				//To validate #2
				if(!valueIsNull){
					if(!isEquals(duplicatedItems)){
						result = false;
						reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12",
								new String[] {msgValues.toString()}),
							(Item[])duplicatedItems.toArray(
								new Item[duplicatedItems.size()]),
							1);
					}else{
						// Equal-valued groups are released from the set so that a later row for
						// the same key re-evaluates them. Only reported groups stay marked.
						for(
							Iterator iItem2 = duplicatedItems.iterator();
							iItem2.hasNext();
							){
							Item item = (Item)iItem2.next();
							totalCheckedItems.remove(item);
						}
					}
				}
			}
		}

		//To validate #2-2
		totalCheckedItems = new HashSet();
		// Drops language from the key and keeps only facts with no language or en-US. This lets an
		// untagged fact be compared with an en-US fact, since en-US is the default named in
		// 6.5.13.
		result1 = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if(result1 != null){
			while(result1.next()){
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", result1);

				List duplicatedItems = new ArrayList(2);
				StringBuffer msgValues = new StringBuffer();
				boolean valueIsNull = false;
				boolean hasNullElement = false;
				boolean hasNonNullElement = false;
				while(result2.next()){
					Item item = (Item)result2.getObject(0);
					// Numeric facts end the whole group here, so this pass only ever compares
					// non-numeric facts.
					if(totalCheckedItems.contains(item) || item.getElementDecl().isNumericItemDecl()){
						valueIsNull = true;
						break;
					}
					String lang = ((NonNumericItem)item).getLanguage();
					if(lang == null || "en-US".equals(lang)){
						if(lang == null){
							hasNullElement = true;
						}else{
							hasNonNullElement = true;
						}

						totalCheckedItems.add(item);

						if(duplicatedItems.isEmpty()){
							msgValues.append("Element : '");
							msgValues.append(
								getElementDeclQName(item.getElementDecl()));
							msgValues.append("', Context ID : '");
							msgValues.append(
								(item.getContext() != null) ? item.getContext().getId() : "null");
							msgValues.append("'");
							if(item.getElementDecl().isNumericItemDecl()){
								NumericItem numItem = (NumericItem)item;
								if(numItem.getUnit() != null){
									msgValues.append(", Unit ID : '");
									msgValues.append(numItem.getUnit().getId());
									msgValues.append("'");
								}
							}
							msgValues.append(", Values : ");
						}else{
							msgValues.append(", ");
						}
						duplicatedItems.add(item);
						msgValues.append("'");
						if(item.isNil()){
							msgValues.append("nil");
						}else{
							msgValues.append(item.getSpecifiedValue());
						}
						msgValues.append("'");

					}
				}

				//To validate #2'
				if(!valueIsNull && duplicatedItems.size() > 0 && hasNullElement && hasNonNullElement){
					if(!isEquals(duplicatedItems)){
						result = false;
						reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12_defaultlang",
								new String[] {msgValues.toString()}),
							(Item[])duplicatedItems.toArray(
								new Item[duplicatedItems.size()]),
							1);
					}else{
						for(
							Iterator iItem2 = duplicatedItems.iterator();
							iItem2.hasNext();
							){
							Item item = (Item)iItem2.next();
							totalCheckedItems.remove(item);
						}
					}
				}
			}
		}

		return result;
	}


	/**
	 * Returns false for fewer than two items, so a one-item list counts as unequal. Otherwise
	 * v_equals is checked against the first item only.
	 */
	private boolean isEquals(List duplicatedItems){
		int size = duplicatedItems.size();
		if(size < 2){
			return false;
		}

		Item firstItem = (Item)duplicatedItems.get(0);
		for(int pointer = 1; pointer < size; pointer ++){
			if(!firstItem.v_equals((Item)duplicatedItems.get(pointer))){
				return false;
			}
		}
		return true;
	}


	/**
	 * 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance){
		// Always passes. It only emits message edgarManual.msg6_5_13 at level 3.
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage(
				"edgarManual.msg6_5_13"),
			null,
			3);
		return true;
	}


	/**
	 * 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance){
		// The view keeps only non-nil facts that carry a language, so nil facts never need an
		// en-US partner.
		createView(
			"factWithLang",
			"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");

		XBRLResultSet result1 = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean result = true;
		if(result1 != null){
			Set checkList = new HashSet();
			Set factValue = new HashSet(1);
			factValue.add("value");
			while(result1.next()){
				Item item = (Item)result1.getObject("value");
				// The key is the element decl plus context id, so each element and context pair is
				// reported at most once, however many languages lack an en-US partner.
				String targetLang = item.getElementDecl().toString()
					+ ' ' +
					((item.getContext() != null) ? item.getContext().getId() : "null");
				if(!checkList.contains(targetLang)){
					// A fact with en-US or an empty language counts as the required partner.
					XBRLResultSet result2 = executeQueryWithWhere(
						"select value from fact",
						"(language = 'en-US' or language = '')",
						result1,
						factValue);
					if(!result2.next()){
						result = false;
						checkList.add(targetLang);
						reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage(
								"edgarManual.err6_5_14",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
							new Item[] {item},
							1);
					}
				}
			}
		}

		// The view exists only for this check and is dropped before returning.
		query.dropView("factWithLang");
		return result;
	}


	/**
	 * 6.5.15&16
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean is15Enable, boolean is16Enable){
		if(is15Enable || is16Enable){
			boolean result = true;
			InstanceElementList contents = instance.getDescendantsAndSelf(
				new InstanceElementFilter(){
					public boolean accept(InstanceElement element){
						boolean isFiltered = false;

						if(element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
							ElementDecl elDecl = ((Item)element).getElementDecl();
							if(isRestrictedItemType(
									elDecl,
									usTypeURI,
									"textBlockItemType")
								||
								isRestrictedItemType(
									elDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"escapedItemType")){
								isFiltered = true;
							}
						}

						return isFiltered;
					}
				});

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			dbFactory.setValidating(true);
			DocumentBuilder docBuilder = null;
			try{
				docBuilder = dbFactory.newDocumentBuilder();
			}catch(ParserConfigurationException ex){}
			for(int pointer = 0, listSize = contents.size(); pointer < listSize; pointer ++){
				Item item = (Item)contents.get(pointer);

				//Check if specified value contains tags or not
				String value = item.getSpecifiedValue();
				// Only values holding markup are parsed. Null values and plain text pass both
				// 6.5.15 and 6.5.16.
				if(value != null && EDGARManualHTMLUtils.containsTag(value)){
					StringBuffer invalidChar = new StringBuffer();
					// The non-ASCII report is independent of parsing and is made even when the
					// value later fails to parse.
					if(ifCheckHTML && is16Enable && containsNonASCIIChars(value, invalidChar)){
						reportError(
							"6.5.16",
							"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_16_nonascii",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", invalidChar.toString()}),
							new Item[] {item},
							1);
					}

					StringBuffer buf = new StringBuffer();
					// Error and warning callbacks do nothing, so DTD validity problems alone never
					// raise 6.5.15. Only exceptions thrown out of parse, or out of the checks
					// below it, reach the catch.
					docBuilder.setErrorHandler(
						new ErrorHandler(){
							public void error(SAXParseException arg0)
								throws SAXException{}
							public void fatalError(
								SAXParseException arg0)
								throws SAXException{}
							public void warning(SAXParseException arg0)
								throws SAXException{}
						});
					// Looks up the DTD named by the system id in the "dtd/" resources next to this
					// class. Returning null hands resolution back to the parser's default
					// behaviour.
					docBuilder.setEntityResolver(new EntityResolver(){
							public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
								InputSource result = null;
								if(systemId != null) {
									String fileName = "dtd/" + URIUtils.getFileName(systemId);
									InputStream schemaInputStream = EDGARManualValidatorV43.class.getResourceAsStream(fileName);
									if(schemaInputStream != null) {
										result = new InputSource(schemaInputStream);
									}
								}
								return result;
							}
						});

					//Number of lines added in front of the value
					int modificationOfLine = 2;
					buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
					buf.append("<body>\n");
					buf.append(value);
					buf.append("</body>");
					Document doc;
					try{
						doc = docBuilder.parse(
							new InputSource(
								new StringReader(buf.toString())));

						// The 6.5.16 content checks run only on a value that parsed, and only
						// while both flags allow it.
						if(ifCheckHTML && is16Enable){
							String[] unresolvedEntities =
								EDGARManualHTMLUtils.getUnresolvedEntityNames(
									doc.getDoctype().getEntities(),
									value);
							if(unresolvedEntities.length > 0){
								StringBuffer unresolvedEntityStr = new StringBuffer("Entities : ");
								for(int pointer2 = 0, listSize2 = unresolvedEntities.length; pointer2 < listSize2; pointer2 ++){
									String entity = unresolvedEntities[pointer2];
									if(pointer2 > 0){
										unresolvedEntityStr.append(", ");
									}
									unresolvedEntityStr.append('\'')
										.append(entity)
										.append('\'');
								}

								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_undefinedEntity",
										new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", unresolvedEntityStr.toString()}),
									new Item[] {item},
									1);
							}

							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaErrors =
								htmlSchemaValidator.validate(value);
							for(int pointer2 = 0; pointer2 < htmlSchemaErrors.length; pointer2 ++){
								EDGARHTMLSchemaValidator.EDGARHTMLSchemaException htmlSchemaErr =
									htmlSchemaErrors[pointer2];
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidcontent",
										new String[] {htmlSchemaErr.getPlainMessage(), getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", String.valueOf(htmlSchemaErr.getLine()), String.valueOf(htmlSchemaErr.getColumn())}),
										new Object[] {item, new Integer(htmlSchemaErr.getLine()), new Integer(htmlSchemaErr.getColumn())},
									1);
							}

							Attr[] invalidHrefs =
								EDGARManualHTMLUtils.getInvalidHrefAttr(
									instance.getSystemId(),
									doc.getDocumentElement());
							if(invalidHrefs != null && invalidHrefs.length > 0){
								for(int pointer2 = 0, listSize2 = invalidHrefs.length; pointer2 < listSize2; pointer2 ++){
									Attr attr = invalidHrefs[pointer2];
									reportError(
										"6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage(
											"edgarManual.err6_5_16_invalidhrefattr",
											new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", attr.getNodeValue()}),
										new Item[] {item},
										1);                                }
							}

							Attr[] invalidSrcs =
								EDGARManualHTMLUtils.getInvalidSrcAttr(
									instance.getSystemId(),
									doc.getDocumentElement());
							if(invalidSrcs != null && invalidSrcs.length > 0){
								for(int pointer2 = 0, listSize2 = invalidSrcs.length; pointer2 < listSize2; pointer2 ++){
									Attr attr = invalidSrcs[pointer2];
									reportError(
										"6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage(
											"edgarManual.err6_5_16_invalidsrcattr",
											new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", attr.getNodeValue()}),
										new Item[] {item},
										1);
								}                   
							}

							if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_nestedtable",
										new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
									new Item[] {item},
									1);
							}
						}
					}catch(Exception notNecessary){
						if(is15Enable){
							result = false;

							Exception ex = notNecessary;

							// Unwraps the exception a SAXException carries, so the class-name
							// match and the message below use the inner exception.
							if(ex instanceof SAXException && ((SAXException)ex).getException() != null){
								ex = ((SAXException)ex).getException();
							}
							Class exClass = ex.getClass();
							// The parser exception is matched by class name, so its line number is
							// read and written through reflection. A failure there is printed and
							// the error is still reported.
							if("com.belnonex.xml.parser.FjParseException".equals(
								exClass.getName())){
								//Shift the line number back past the added lines
								try{
									Integer lineNum = (Integer)exClass.getDeclaredMethod("getLineNumber", null).invoke(ex, null);
									// Example: a parser line 5 becomes line 3 of the fact value.
									exClass.getDeclaredMethod("setLineNumber", new Class[] {int.class}).invoke(ex, new Object[] {new Integer(lineNum.intValue() - modificationOfLine)});
								}catch(Exception getMessageEx){
									getMessageEx.printStackTrace();
								}
							}

							reportError(
								"6.5.15",
								"If the un-escaped content of a fact with base type textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_15",
									new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", ex.getMessage()}),
								new Item[] {item},
								1);

						}
					}
				}
			}
			return result;
		}

		return true;
	}


	/**
	 * Collects each distinct char above 127 once, sorted by code. Example: a value holding é twice
	 * writes "é (code: 233)" and returns true. With no such chars invalidChar stays untouched.
	 */
	private boolean containsNonASCIIChars(String str, StringBuffer invalidChar){
		List charList = new ArrayList();

		for(int pointer = 0, listSize = str.length(); pointer < listSize; pointer ++){
			char c = str.charAt(pointer);
			if(c > 127){
				Character ch = new Character(c);
				if(!charList.contains(ch)){
					charList.add(ch);
				}
			}
		}

		if(!charList.isEmpty()){
			Collections.sort(charList);
			for(int pointer = 0, listSize = charList.size(); pointer < listSize; pointer ++){
				Character c = (Character)charList.get(pointer);
				invalidChar.append(c.charValue());
				invalidChar.append(" (code: ");
				invalidChar.append((int)c.charValue());
				invalidChar.append(")");
				if(pointer < listSize -1){
					invalidChar.append(", ");
				}
			}
			return true;
		}

		return false;
	}


	/**
	 * 6.5.17
	 */
	private boolean checkEM_6_5_17(Instance instance){
		return checkEM_6_5_17_Sub(instance.getChildren());
	}


	private boolean checkEM_6_5_17_Sub(InstanceElementList children){
		//To validate #1
		boolean result = true;

		for(int pointer = 0, listSize = children.size(); pointer < listSize; pointer ++){
			InstanceElement elem = children.get(pointer);
			switch(elem.getElementType()){
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
					NumericItem item = (NumericItem)elem;
					String decimals = item.getDecimals();
					// Reports non-nil numeric facts that have no decimals attribute. Nil facts are
					// skipped.
					if(!item.isNil() && decimals == null){
						reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_17",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
							new NumericItem[] {item},
							1);
					}
				// Case 2 has no break and falls into case 3's break, so after the decimals check
				// its children are never searched. Only default elements are recursed into.
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
					//Do nothing
				break;
				default:
					boolean result2 = checkEM_6_5_17_Sub(elem.getChildren());
				if(!result2){
					result = false;
				}
			}
		}

		return result;
	}


	/**
	 * 6.5.18
	 */
	private boolean checkEM_6_5_18(Instance instance){
		// Always passes. It only emits edgarManual.err6_5_18 at level 3.
		reportError(
			"6.5.18",
			"Reserved.",
			MessageCreator.createMessage(
				"edgarManual.err6_5_18"),
			null,
			3);
		return true;
	}


	/**
	 * 6.5.19
	 */
	private boolean checkEM_6_5_19(Instance instance){
		//To validate #1
		if(requiredContext == null){
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_19"),
				null,
				1);
			return false;
		}else{
			return true;
		}
	}


	/**
	 * Without a Required Context nothing can be matched, so this rule passes without reporting
	 * anything.
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		if (requiredContext==null) {
			return true;
		}

		boolean result=true;

		String taxoURI = usDeiURI;
		String localElement = "DocumentType";
		// Presence, uniqueness and non-nil value of DocumentType are checked first; its value is
		// inspected only when that passes and exactly one fact matched.
		result = result&&checkEM_6_5_20_sub(instance,taxoURI,localElement);
		List userDoc = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		if (result && userDoc.size()==1) {
			Item item= (Item) userDoc.get(0);
			FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
			
			boolean exist_enumeration = false;
			if (facetList!=null) {
				int numenum = facetList.size();
				for (int i=0;i<numenum;++i) {
					// Facet type 11 is what sets exist_enumeration; the two value checks below
					// depend on whether the declaration carries it.
					if (facetList.get(i).getFacetType()==Facet.FACET_TYPE_ENUMERATION) {
						exist_enumeration = true;
						break;
					}
				}
			}
			
			
			// Without that facet, any value other than "Other" (in any case) that contains a
			// lowercase ASCII letter is rejected; for example "10-K" passes, "10-k" fails and
			// "other" passes.
			if ((exist_enumeration==false) && (!"Other".equalsIgnoreCase(item.getSpecifiedValue()) && item.getSpecifiedValue().matches(".*[a-z].*"))) {
				
				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_invaliddocumenttype"
								,new String[] {item.getSpecifiedValue()}
								),
						new Object[] {item}, 
						1);
				return false;
			}
			
			// With that facet, only a fact with no value is rejected here.
			if ((exist_enumeration==true) && (item.getSpecifiedValue()==null)) {
				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_invaliddocumenttype_noValue"
								,new String[] {}
								),
						new Object[] {item}, 
						1);
				return false;
				
			}
		}
		
		localElement = "DocumentPeriodEndDate";
		// The sub-check is placed before "&& result" so it still runs and reports after an earlier
		// failure.
		result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
		localElement = "AmendmentFlag";
		result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
		userDoc = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		// AmendmentDescription is handled only when exactly one AmendmentFlag fact matched the
		// Required Context; a missing or duplicated flag skips this block.
		if (userDoc.size()==1) {
			// Only the exact, case-sensitive text "true" makes AmendmentDescription required.
			if ("true".equals(((Item)userDoc.get(0)).getSpecifiedValue())) {
				localElement = "AmendmentDescription";
				if (userDoc.size()==1) {
					result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
				}
			} else {
				//非必須要素が存在しないことを確認する
				userDoc = getUserElementOfRequiredContext(instance,taxoURI,"AmendmentDescription");
				// An AmendmentDescription with a value while the flag is not "true" is reported
				// once, at the first non-nil fact, but does not change the result.
				if (userDoc.size()>0) {
					for (int i=0,iEnd=userDoc.size();i<iEnd;++i) {
						Item item = (Item) userDoc.get(i);
						if (item.isNil()==false) {
							reportError(
									"6.5.20",
									"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
									MessageCreator.createMessage(
											"edgarManual.err6_5_20_unnecessaryfact"
											,new String[] {}
											),
									new Object[] {item}, 
									1);
							break;
						}
					}
				}
			}	
		}
		
		
		
		
		return result;
	}

	
	/**
	 * Only facts from this list count toward 6.5.20 and 6.5.21, so a fact in a lookalike context
	 * is treated as missing.
	 */
	private List getUserElementOfRequiredContext(Instance instance,String taxoURI,String localElement) {
		/*
		 * EM 6.5.20,6.5.21で使う関数。
		 * Required Contextに該当するファクトを返す。
		 * durationの要素はRequired Contextと同一のコンテキストのみ、
		 * それ以外はinstantで、entityとscenarioがRequired Contextと一致するもの。
		 * 英語以外の言語の非数値ファクトは除く。
		 * */
		InstanceElementList iel = instance.getUserElementsByElementDecl(taxoURI,localElement);

		List<Item> result = new ArrayList<Item>(iel.size());
		for (int i=0,iEnd=iel.size();i<iEnd;++i) {
			Item item = (Item)iel.get(i);
			
			// Element type 3 is cast to NonNumericItem; facts whose language does not start with
			// "en" are dropped, and facts with no language are kept.
			if (item.getElementType()==InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				String lang = ((NonNumericItem)item).getLanguage();
				if (lang!=null && !lang.startsWith("en")) continue;
			}
			
			if ("duration".equals(item.getElementDecl().getPeriodType())) {
				
				// Duration facts must use the very same Context object as the Required Context; an
				// equal but separate context does not match.
				if (item.getContext() == requiredContext) {
					//厳格にチェック
					result.add(item);
				}
			} else {
				Context context = item.getContext();
				if (context!=null) {
					ContextEntity entity = context.getEntity();
					Period period = context.getPeriod();
					Scenario scenario = context.getScenario();
					// Other facts match when the entity equals the Required Context's and the
					// scenarios are the same object (which includes both being null) or compare
					// equal with s_equals.
					if (period!=null && 
						period.getPeriodType() == Period.PERIOD_TYPE_INSTANT &&
						entity!=null &&
						entity.s_equals(requiredContext.getEntity()) && 
						(scenario == requiredContext.getScenario() || (scenario!=null && scenario.s_equals(requiredContext.getScenario())))
						) {
						result.add(item);
					}
				}
			}
		}
		
		return result;
	}

	
	
	private boolean checkEM_6_5_20_sub(Instance instance,String taxoURI,String localElement) {
		
		List ifds = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		
		Object [] objArray = new Object[1];
		// When the element is not declared in the taxonomy set, the error is reported with no
		// related object.
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(taxoURI, localElement);
		if (decl!=null) {
			objArray[0] = decl;
		} else {
			objArray = null;
		}

		if(ifds.size()==0) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		
		if (ifds.size()>1) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_multifacts"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		// A single nil fact is reported with the same message key as a missing fact.
		if(((Item)ifds.get(0)).isNil()) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		return true;
		
	}

	
	private boolean checkEM_6_5_21(Instance instance) {
		if (requiredContext==null) {
			return true;
		}

		boolean result=true;
		
		String taxoURI = usDeiURI;
		
		// When no document type is found, this rule passes and none of the entity elements are
		// required.
		String formType = getDocumentType(instance,requiredContext);
		if (formType == null) {
			return true;
		}
		
		// String.matches needs the whole value to equal one of the alternatives, so "10-K " or
		// "10-k" matches none of them.
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A|8-K|F-1|F-3|F-10|497|485BPOS|8-K/A|F-1/A|F-3/A|F-10/A|K SDR|L SDR|Other")) {
			
			String localElement = "EntityRegistrantName";
			result = checkEM_6_5_21_sub(instance,taxoURI,localElement)&&result;
			localElement = "EntityCentralIndexKey";
			result = checkEM_6_5_21_sub(instance,taxoURI,localElement)&&result;
		}
		
		
		if (formType.matches("10-K|10-KT|20-F|40-F|10-K/A|10-KT/A|20-F/A|40-F/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityCurrentReportingStatus")&&result;			
		}
		
		if (formType.matches("10-K|10-KT|10-K/A|10-KT/A")) {			
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityVoluntaryFilers")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityPublicFloat")&&result;
		}
		 
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|K SDR|L SDR")) {			
			result = checkEM_6_5_21_sub(instance,taxoURI,"CurrentFiscalYearEndDate")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"DocumentFiscalYearFocus")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"DocumentFiscalPeriodFocus")&&result;
		}
		
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityFilerCategory")&&result;
		}

		if (formType.matches("10-K|10-KT|20-F|10-K/A|10-KT/A|20-F/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityWellKnownSeasonedIssuer")&&result;
		}
		
		return result;
	}

	
	private boolean checkEM_6_5_21_sub(Instance instance,String usDeiURI,String localElement) {
		List ifds = getUserElementOfRequiredContext(instance,usDeiURI,localElement);
		
		Object [] objArray = new Object[1];
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(usDeiURI, localElement);
		if (decl!=null) {
			objArray[0] = decl;
		} else {
			objArray = null;
		}

		if(ifds.size()==0) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		
		if (ifds.size()>1) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_multifacts"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		if(((Item)ifds.get(0)).isNil()) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		return true;
		
	}


	/**
	 * This rule is never actually checked; it reports a fixed message at level 3 and always
	 * passes.
	 */
	private boolean checkEM_6_5_22(Instance instance) {
		//未チェック
		reportError(
				"6.5.22",
				"All other elements in the dei namespace are optional.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_22"
						),
				null, 
				3);
		return true;		
	}

	
	private boolean checkEM_6_5_23(Instance instance) {
		String centralDeiURI = usDeiURI;
		String centralIndexKey = "EntityCentralIndexKey";
		
		boolean result=true;
		
		InstanceElementList cikIF = instance.getUserElementsByElementDecl(centralDeiURI, centralIndexKey);
		for (int i=0,iEnd=cikIF.size();i<iEnd;++i) {
			Item item = (Item)cikIF.get(i);
			Context context = item.getContext();
			// Without a Required Context, every EntityCentralIndexKey fact with a context is
			// compared with its own identifier.
			if (context==requiredContext || requiredContext==null) {
				if (context!=null) {
					String cikName = item.getSpecifiedValue();
					String identValue = context.getEntity().getIdentifier().getValue();
					// A fact with no value never equals the identifier; it is reported and shown
					// as "(nil)".
					if(identValue.equals(cikName)==false) {
						if (cikName==null) {
							cikName = "(nil)";
						}
						reportError(
								"6.5.23",
								"The contents of the dei:EntityCentralIndexKey fact in the "+
								"Required Context must equal the content of the xbrli:identifier element in that context.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_23"
										,new String[] {cikName,identValue}
										),
								new Item[] {item},
								1);
						result = false;
					}
				}
			}
		}
		return result;
	}

	
	private boolean checkEM_6_5_24(Instance instance) {
		String officialName = option.getOfficialRegistrantName();
		
		// Without an official name from the options, the rule is skipped with a level 3 message
		// and passes.
		if (officialName==null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "+
					"text content must be a case-insensitive prefix of the dei:EntityRegistrantName "+
					"fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
					MessageCreator.createMessage(
							"edgarManual.msg6_5_24_skip"
							),
					null, 
					3);
			return true;
		}

		String centralDeiURI = usDeiURI;
		String localElement = "EntityRegistrantName";	
		
		boolean result = true;
		
		
		InstanceElementList usCompanyIF = instance.getUserElementsByElementDecl(centralDeiURI, localElement);
		for (int i=0,iEnd=usCompanyIF.size();i<iEnd;++i) {
			Item item = (Item)usCompanyIF.get(i);
			// Only facts whose Context is the Required Context object itself are compared.
			if (item.getContext()!=requiredContext) {
				continue;
			}
			if (item.getSpecifiedValue()!=null){
				String usCompanyName = item.getSpecifiedValue();
				//大文字で比較する
				if (usCompanyName.toUpperCase().startsWith(officialName.toUpperCase())==false) {
					
					String cik = option.getCIKCode();
					// When the options give a CIK, only that code can grant the "0000000000"
					// exemption and the context identifier is not looked at.
					if (cik!=null) {
						if (cik.equals("0000000000")==true) {
							continue;
						}
					} else {
						String identValue = item.getContext().getEntity().getIdentifier().getValue();
						
						if (identValue!=null && identValue.equals("0000000000")==true) {
							continue;
						}
					}
					
					reportError(
							"6.5.24",
							"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "+
							"text content must be a case-insensitive prefix of the dei:EntityRegistrantName "+
							"fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_24"
									,new String[] {usCompanyName,officialName}
									),
							new Item[] {item},
							1);
					result = false;
				}
			}
			
		}
		return result;
	}

	
	private boolean checkEM_6_5_25(Instance instance) {
		InstanceElementList descendants = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			@Override
			public boolean accept(InstanceElement argInstanceElement) {
				// Only element types 2 and 3 are cast to Item and tested.
				if (argInstanceElement.getElementType()==InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
					argInstanceElement.getElementType()==InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					ElementDecl elemDecl = ((Item)argInstanceElement).getElementDecl();
					// domainItemType is looked for in both the usTypeURI namespace and the DTR
					// non-numeric type namespace.
					if (isRestrictedItemType(elemDecl, usTypeURI, "domainItemType")
							|| isRestrictedItemType(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")
							) return true;
				}
				return false;
			}
		});
		// The rule passes only when no such fact exists; each fact found is reported separately.
		boolean result = false;
		if (descendants.size()==0)
		{
			result = true;
		}
		for (int i=0,iEnd=descendants.size();i<iEnd;++i) {
			Item findItem = (Item)descendants.get(i);
			reportError(
					"6.5.25",
					"Elements with a type attribute equal to or a restriction of "+
					"'domainItemType' in a standard taxonomy schema target namespace "+
					"must not appear as facts in an instance.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_25"
							,new String[] {
								getElementDeclQName(findItem.getElementDecl())
								,(findItem.getContext()!=null)?findItem.getContext().getId():"null"
							}
							),
					new Item[] {findItem},
					1);
		}				
		return result;
	}

	
	private boolean checkEM_6_5_26(Instance instance) {
		
		String centralDeiURI = usDeiURI;
		boolean result = true;
		
		String formType = getDocumentType(instance,requiredContext);
		if (formType == null) {
			return true;
		}
		
		// Without a dimensional instance this rule passes without checking anything.
		if (dimInstance==null) {
			return true;
		}
		
		// Shares outstanding is checked only for the periodic report forms listed here and their
		// amendments.
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A")) {
			result = result&&checkEM_6_5_26_sub(instance,centralDeiURI,"EntityCommonStockSharesOutstanding");
		}
		
		return result;
	}

	
	private boolean checkEM_6_5_26_sub(Instance instance, String targetNamespace, String elementName) 
	{
		InstanceElementList cshoElmList = instance.getUserElementsByElementDecl(targetNamespace, elementName);
		ElementDecl dei_CmnShares = instance.getTaxonomySet().getElementDecl(targetNamespace, elementName);
		// When the element is not declared in the taxonomy set, errors are reported with no source
		// object.
		Object sources[] = null;
		if (dei_CmnShares != null)
			sources = new Object[]{dei_CmnShares};
		// With no fact of this element at all, the instance fails before any context is examined.
		if (cshoElmList.size() == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					sources,
					1);
			return false;
		}
		int numOfCmnStkFact = 0;
		boolean isFactWithNullClassOfStockMember = false;
		Set segment_StatementClassOfStockAxis = new HashSet(5);
		for (int i = 0, icnt = cshoElmList.size(); i < icnt; i++) {
			Item item = (Item)cshoElmList.get(i);
			if (item.isNil())
				continue;
			Context cntxt = item.getContext();
			if (cntxt == null)
				continue;
			// dimInstance starts as null and must be set before this method runs, or this line
			// throws.
			ContextSubElementList segElmList = dimInstance.getDimensionalContext(cntxt).getSegmentElements();
			
			// At most one fact may have an empty segment; a second one reports and stops at once,
			// without looking at the remaining facts.
			if (segElmList.size() == 0) {
				if (isFactWithNullClassOfStockMember) {
					reportError(
							"6.5.26",
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
							"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
							sources,
							1);
					return false;
				}
				else {
					isFactWithNullClassOfStockMember = true;
					numOfCmnStkFact++;
				}
			}
			else if (segElmList.size() == 1) {
				ContextSubElement segElm = segElmList.get(0);
				if (segElm.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					ExplicitMemberElement eSegElm = (ExplicitMemberElement)segElm;
					if ("StatementClassOfStockAxis".equals(eSegElm.getDimensionItemDecl().getName())) {
						segment_StatementClassOfStockAxis.add(eSegElm.getDomainMemberDecl());
						numOfCmnStkFact++;
					}
				}
			}
		}
		
		// The list can be non-empty and still count zero facts when every fact is nil, has no
		// context, or has an uncounted segment.
		if (numOfCmnStkFact == 0) {
			//No dei:EntityCommonStockSharesOutstanding
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					sources,
					1);
			return false;
		}
		else if (numOfCmnStkFact == 1 && !isFactWithNullClassOfStockMember) {
			//Single Class Companies – must be noMemberDim
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
					sources,
					1);
		}
		else if (numOfCmnStkFact > 1) {
			//Multiple class Companies – the facts must have distinct StatementClassOfStockAxis and their member – distinct fact otherwise  
			if (segment_StatementClassOfStockAxis.size() != numOfCmnStkFact) {
				reportError(
						"6.5.26",
						"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
						"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
						MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
						sources,
						1);
			}
		}
		return true;
	}

	
	/**
	 * EM-6.5.28 to EM-6.5.31
	 */
	private boolean checkEM_6_5_28__31(Instance instance, boolean is6_5_28, boolean is6_5_29, boolean is6_5_30, boolean is6_5_31) {
		// When no rule is requested, the footnote link is not read at all.
		if(!is6_5_28 && !is6_5_29 && !is6_5_30 && !is6_5_31)
			return true;
		
		boolean isValid = true;
		FootnoteLink fLink = instance.getFootnoteLink();
		AnchorList allAnchor = fLink.getAnchors();
		Set useFootnoteRole = new HashSet();
		Set useFootnoteArcrole = new HashSet();
	
		for (int i = 0, icnt = allAnchor.size(); i < icnt; i++) {
			LinkModelList list = fLink.getResourceModels(allAnchor.get(i), this.resDoNothingFilter, null, null, null, null);
			for(int j = 0, jcnt = list.size(); j < jcnt; j++) {
				LinkInformation lInfo = list.get(j).getLinkInformation();
				lInfo.getOwnerXLinkDecl();
				Arc arc = lInfo.getArc();
				Locator sloc = lInfo.getSrcLocator();
				Locator dloc = lInfo.getDestLocator();
				String location = sloc.getLabel() + " " + dloc.getLabel();

				if(is6_5_28) {
					// The role checked is the one on the arc's destination; a missing role is
					// reported as "(not specified)".
					String loc_xlinkRole = dloc.getRole();
					if((loc_xlinkRole == null) || ((loc_xlinkRole != null) && !"http://www.xbrl.org/2003/role/footnote".equals(dloc.getRole()))) {
						isValid = false;
						
						String temp;
						if (loc_xlinkRole == null) {
							temp = "(not specified)";						
						} else {
							temp = "'" + loc_xlinkRole + "'";
						}
						
						String msg = "role : " + temp + ", xlink:label : '" + sloc.getLabel() + "'";
												
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", msg}),
								new LinkModel[]{lInfo.getOwnerLinkModel()},
								1);
					}								
				}
				if(is6_5_29) {
					String loc_xlinkRole = sloc.getRole();
					// Any role at all on the source locator is reported.
					if (loc_xlinkRole != null) {
						isValid = false;
						String msg = "role : '" + sloc.getRole() + "' xlink:label : '" + sloc.getLabel() + "'";
						reportError(
								"6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{msg}),
								new LinkModel[]{lInfo.getOwnerLinkModel()},
								1);
					}				
				}
				if(is6_5_30) {
					String arcrole = arc.getArcrole();
					if(arcrole != null) {
						ArcroleType at = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if(at != null) {
							// Only arcroles that resolve to an ArcroleType in the taxonomy set are
							// checked; an arcrole with no ArcroleType is not reported.
							if(!stdSchemaManager.isStandardTaxonomySystemId(at.getOwnerXMLSchema().getSystemId())) {
								String msg = "arcrole : '" + arcrole + " xlink:from :'" + sloc.getLabel() + "' xlink:to : '" + dloc.getLabel() + "'";
								reportError(
										"6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{msg}),
										new LinkModel[]{lInfo.getOwnerLinkModel()},
										1);
							}
						}
					}
				}
			}
		}
		
		
		
		return isValid;
	}

	
	/**
	 * EM-6.5.27
	 */
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalids = domValidator.getInvalidFootnoteLinkChildElement();
			for (int i = 0; i < invalids.length; i++) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_27",
								new String[] { invalids[i].getXLinkRole(), invalids[i].getElementName() }),
						new Object[] { instance },
						1);
			}
			return (invalids.length == 0);
		} catch (IOException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		} catch (SAXException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}
	
	
	/**
	 * EM-6.5.32
	 */
	private boolean checkEM_6_5_32(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalids = domValidator.getInvalidFootnoteLocHrefs();
			for (int i = 0; i < invalids.length; i++) {
				reportError(
						"6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage(
								"edgarManual.err6_5_32",
								new String[] { invalids[i].getXLinkRole(), invalids[i].getHref() }),
						new Object[] { instance },
						1);
			}
			return (invalids.length == 0);
		} catch (IOException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		} catch (SAXException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}


	/**
	 * EM-6.5.33
	 */
	private boolean checkEM_6_5_33(Instance instance)
	{
		boolean result = true;
		//Error occurs if an instance has a Footnote which is not in any FootnoteArc.
		XLinkDeclList xlinkDecls = instance.getXLinkDecls();
		for (int i = 0; i < xlinkDecls.size(); i++){
			IsolatedLinkInformationList iList = xlinkDecls.get(i).getIsolatedLinkInformationList();
			boolean isError = false;
			if(iList.size() > 0){
				List errorSources = new ArrayList();
				result =  false;
				String unconnectedFootnotes = "Unconnected footnotes : ";
				for (int j = 0; j < iList.size(); j++){
					Anchor a = iList.get(j).getAnchor();
					if(a instanceof ResourceAnchor){
						if(((ResourceAnchor) a).getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
							Footnote footnote = (Footnote) ((ResourceAnchor) a).getResource();
							// Empty footnotes are not reported, since the rule covers only
							// nonempty ones.
							if(footnote.getFootnoteElementsAsString().length() > 0){
								// A comma goes before every footnote but the first one listed for
								// this declaration.
								if(isError){
									unconnectedFootnotes += ",";
								}
								String footnoteElem= footnote.getFootnoteElementsAsString();
								
								//Long footnotes are cut to 200 characters
								if(footnoteElem.length() > 200){
									// For example, a 250-character footnote is shown as its first
									// 200 characters followed by "...".
									footnoteElem = footnoteElem.substring(0,200) + "...";
								}				
								
								unconnectedFootnotes = unconnectedFootnotes + " footnote '" + footnoteElem + "'";
								isError = true;
								errorSources.add(footnote);								
							}
						}
					}
				}
				if(isError){
					reportError("6.5.33",
							"Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_33",
								new String[] {unconnectedFootnotes}),
								errorSources.toArray(),					
							1);
				}
			}
		}
		return result;
	}

	
	private boolean checkEM_6_5_34(final Instance instance){
		boolean result = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// All parse errors are swallowed. The bare body element does not have to satisfy the
			// DTD for its entities to be loaded.
			builder.setErrorHandler(new ErrorHandler() {
				public void error(SAXParseException exception)
						throws SAXException {
				}
				public void fatalError(SAXParseException exception)
						throws SAXException {
				}
				public void warning(SAXParseException exception)
						throws SAXException {
				}
			});
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					if (systemId != null) {
						
						// Only the file name of the system id is kept and looked up under dtd/
						// next to this class. Returning null leaves resolution to the parser.
						String dtdSystemId = URIUtils.getFileName(systemId);
						String dtdResName = "dtd/" + dtdSystemId;

						InputStream ins = EDGARManualValidatorV43.class
								.getResourceAsStream(dtdResName);
						if (ins != null) {
							return new InputSource(ins);
						}
					}
					return null;
				}
			});
			// A minimal document that only names edxhtml.dtd; parsing it loads the DTD, so the
			// entity declarations can be read from its doctype.
			StringBuffer buf = new StringBuffer();
			buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			buf.append("<body/>");
			
			//Parses the DOCTYPE to get the entity declarations of the DTD
			doc = builder.parse(
					new InputSource(new StringReader(buf.toString())));

		} catch (ParserConfigurationException e) {
			//ignored; the check is skipped
		} catch (SAXException e) {
			//ignored; the check is skipped
		} catch (IOException e) {
			//ignored; the check is skipped
		}
		// When the DTD could not be parsed, the check is skipped and counts as passed.
		if(doc == null)
			return true;
		 NamedNodeMap entityMap = doc.getDoctype().getEntities();
		XLinkDeclList xlinkDecls = instance.getXLinkDecls();
		// A footnote can be reached through several arcs and also through the isolated list, so it
		// is recorded here and checked only once.
		Set doneFootnote = new HashSet();//To avoid duplication
		for (int i = 0; i < xlinkDecls.size(); i++){
			XLinkDecl decl = xlinkDecls.get(i);
			LinkInformationList liList = decl.getLinkInformationList();
			for(int j = 0 ; j < liList.size(); j++){
				LinkInformation li = liList.get(j);
				if(li.getOwnerLinkModel() instanceof ResourceLinkModel){
					Resource res = ((ResourceLinkModel) li.getOwnerLinkModel()).getResource();
					if(!doneFootnote.contains(res) && res.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
						doneFootnote.add(res);						
						// The &= operator does not short-circuit, so every footnote is still
						// checked and reported after an earlier one fails.
						result &= this.checkFootnoteContent(instance, (Footnote)res,entityMap);						
					}
				}
			}
			IsolatedLinkInformationList iList = decl.getIsolatedLinkInformationList();
			if(iList.size() > 0){
				for(int j = 0; j < iList.size(); j ++){
					Anchor a = iList.get(j).getAnchor();
					if(a instanceof ResourceAnchor){
						ResourceAnchor rA = (ResourceAnchor) a;
						if(!doneFootnote.contains(rA.getResource()) &&
								rA.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
							Footnote fn = (Footnote) ((ResourceAnchor) a).getResource();
							doneFootnote.add(fn);							
							result &= this.checkFootnoteContent(instance, fn, entityMap);							
						}
					}
				}
			}
			
		}
		return result;
	}

	/**
	 * EM-6.5.35
	 */
	private boolean checkEM_6_5_35(Instance instance) 
	{
		boolean result = true;
		//Check the declared UnitType consistent with the value of the unitRef on Item 		
		InstanceElementList descendants = instance.getDescendantsAndSelf((short) 2);
		for(int i = 0 ; i < descendants.size(); i++){
			ElementDecl decl = ((UserElement)descendants.get(i)).getElementDecl();
			NumericItem item = (NumericItem)descendants.get(i);
			Unit unit = item.getUnit();
			// Numeric items without a unit are skipped.
			if(unit != null){
				String unitId = unit.getId();
				String declQName = getElementDeclQName(item.getElementDecl());
				// An item without a context is reported with the context id "null".
				String contextId = item.getContext() == null ? "null" : item.getContext().getId();
				String errmsg[] = new String[]{declQName, contextId, unitId, ""};
				Object sources[] = new Object[]{item};
				// A null result means the unit fits the declared type; otherwise the returned text
				// becomes the fourth message argument.
				String tempResult = UTRManager.isValidUnit(decl, unit);
				
				if(tempResult != null)
				{
					errmsg[3] = tempResult;
					result = false;
					reportError(
						"6.5.35",
						"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the " +
						"value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit " +
						"declaration consistent with the data type of that fact, where consistency is defined by that registry.",
						MessageCreator.createMessage("edgarManual.err6_5_35",
								errmsg), sources,
								containsUTRElementInStandardNamespace ? 1 : 2);
				}
			}
		}
		return result;
	}


	/**
	 * EM-6.5.36
	 */
	private boolean checkEM_6_5_36(Instance instance) 
	{
		boolean result = true;
		if(instance != null){
			UnitList unitList = instance.getUnits();
			for(int i = 0, icnt = unitList.size(); i < icnt; i++){
				Unit unit = unitList.get(i);
				if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE){
					Divide div = (Divide)unit;
					// Single & rather than && makes both the numerator and the denominator checks
					// run and report even when the first one fails.
					result = result & checkEM_6_5_36_sub(unit, div.getDenominatorMeasures()) &
					checkEM_6_5_36_sub(unit, div.getNumeratorMeasures());
				}else
					if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
						Multiply mul = (Multiply) unit;
						result &= checkEM_6_5_36_sub(unit, mul.getMeasures());
					}
			}
		}
		return result;
	}

	
	private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measures)
	{
		for (int i = 0, icnt = measures.size(); i < icnt; i++) {
			Measure measure = measures.get(i);
			// The limit is counted in UTF-8 bytes, not characters. For example, 100 two-byte
			// characters make exactly 200 bytes and pass, while 101 make 202.
			if (isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) {
				reportError(
					"6.5.36",
					"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
					MessageCreator.createMessage("edgarManual.err6_5_36",
							new String[] { unit.getId(), measure.getLocalName() }),
					new Unit[] { unit }, 1);
			}
		}
		return true;
	}


    /**
     * Check EM:6.5.37.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_37(final Instance instance) {
        // Checks every numeric fact against its decimals attribute and keeps going after a
        // failure. Each offending fact gets its own error, and the method returns false if any
        // fact failed.
        boolean valid = true;

        // The cast in the loop relies on every element returned for this type code being a
        // NumericItem; anything else would throw ClassCastException.
        final InstanceElementList elements = instance.getDescendantsAndSelf(
                (short) 2);

        final int size = elements.size();
        for (int i = 0; i < size; i++) {
            final NumericItem numericItem = (NumericItem) elements.get(i);

            // Facts with no value, no decimals, or decimals of INF are never checked, since INF
            // places no limit on the digits.
            if (numericItem.getSpecifiedValue() == null ||
                    numericItem.getDecimals() == null ||
                    "INF".equals(numericItem.getDecimals())) {
                continue;
            }

            String value = numericItem.getSpecifiedValue();
            int pointIndex = value.indexOf('.');
            // This affects the decimals <= 0 branch below. "100." with decimals 0 is checked as
            // the integer "100" and passes, instead of failing for having a point.
            if (pointIndex == value.length() - 1) {
                // a trailing point is treated as no point at all
                value = value.substring(0, value.length() - 1);
                pointIndex = -1;
            }

            boolean err = false;
            // decimals is parsed as a plain int. A decimals value that is not an integer string
            // makes parseInt throw NumberFormatException, and this method does not catch it.
            final int decimals = Integer.parseInt(numericItem.getDecimals());

            if (0 < decimals) {
                if (pointIndex == -1) {
                    // ﾙｰﾙ異常
                } else {
                    // Counts every digit after the point, trailing zeros included. For "1.234"
                    // with decimals 2, pointIndex is 1 and 5 - 1 - 1 = 3 > 2, so it is an error.
                    // "1.230" with decimals 2 is also an error, while "1.23" passes.
                    if (value.length() - pointIndex - 1 > decimals) {
                        err = true;
                    }
                }

            } else { // decimals <= 0
                // With decimals zero or negative, any point left in the value is an error. For
                // example, "1.5" with decimals 0 fails.
                if (pointIndex != -1) {
                    err = true;
                } else {
                    // DecimalsAttributeValue の数値 = -1 * 10進の桁数
                    final int attrNonZeroCount = -1 * decimals;

                    // 0でない最初の位置
                    int firstNonZeroIndex = -1;

                    // 0でない値
                    int firstNonZeroChar;

                    // Scans from the right, so k at the first non-zero digit equals the number of
                    // trailing zeros before it. For "12300", k stops at 2 on the '3'.
                    final int len = value.length();
                    for (int k = 0; k < len; k++) {

                        firstNonZeroChar = value.charAt(
                                value.length() - k - 1);

                        if (firstNonZeroChar == '0') {
                            continue;
                        } else if (firstNonZeroChar >= '1' &&
                                firstNonZeroChar <= '9') {
                            // 0でない値を得た
                            firstNonZeroIndex = k;
                            break;
                        } else {
                            // 数値の文字列ではない
                            firstNonZeroIndex = -1;
                            break;
                        }
                    }

                    // A value of only zeros, or one where a non-digit comes before any non-zero
                    // digit, leaves the index at -1 and is never an error; "000", "-0" and "1E0"
                    // all pass this way. Otherwise the count of trailing zeros must be at least
                    // -decimals. "12300" passes with decimals -2 (2 < 2 is false) and fails with
                    // decimals -3 (2 < 3). With decimals 0 the limit is 0, so no integer value
                    // fails.
                    if (firstNonZeroIndex >= 0) {
                        // 数値の文字列である
                        if (firstNonZeroIndex < attrNonZeroCount) {
                            // 有効でない
                            err = true;
                        }
                    }
                }
            }

            if (err) {
                valid = false;

                // error & invalid
                // context と concept の情報
                {
                    // { 配下のitem名, context-id, value, decimals }
                    final String[] args = new String[4];

                    args[0] = getElementDeclQName(numericItem.getElementDecl());
                    // A fact with no context is still reported, with a null context id in the
                    // message arguments.
                    args[1] = ((numericItem.getContext() != null) ?
                            numericItem.getContext().getId() : null);
                    args[2] = numericItem.getSpecifiedValue();
                    args[3] = numericItem.getDecimals();

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_37", args);
                    // The rule number and English text are fixed; only the display message varies
                    // with the fact. Failed checks in this class pass 1 as the last argument, and
                    // untestable reminders pass 3.
                    reportError("6.5.37",
                            "The decimals attribute value must not cause non-zero " +
                            "digits in the fact value to be interpreted as zero.",
                            errDispMsg,
                            new Object[] {numericItem},
                            1);
                }
            }
        }

        return valid;
    }


    /**
     * Check EM:6.5.38.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_38(final Instance instance) {
        // Each context whose period type is 2 gets its own error, and the method returns false if
        // there is at least one. Contexts with no period are skipped.
        boolean valid = true;

        final ContextList contexts = instance.getContexts();

        final int size = contexts.size();
        for (int i = 0; i < size; i++) {
            final Context context = contexts.get(i);
            final Period period = context.getPeriod();

            if (period != null &&
                    period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
                valid = false;

                // error & invalid
                {
                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_38",
                            new String[] {context.getId()});
                    reportError("6.5.38",
                            "Do not use element xbrli:forever in contexts.",
                            errDispMsg,
                            new Object[] {context},
                            1);
                }
            }
        }

        return valid;
    }


    /**
     * Check EM:6.5.39.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_39(final Instance instance) {
        // Without a dimensional view of the instance there are no segments to inspect, so the rule
        // passes.
        if (this.dimInstance == null) {
            return true;
        }

        boolean valid = true;

        final DimensionalContextList contexts =
                this.dimInstance.getDimensionalContexts();

        final int contextSize = contexts.size();
        for (int i = 0; i < contextSize; i++) {
            final DimensionalContext context = contexts.get(i);
            final ContextSubElementList segments = context.getSegmentElements();

            final int segSize = segments.size();

            for (int j = 0; j < segSize; j++) {
                final ContextSubElement segment =
                        segments.get(j);

                // Segment content of type OTHER fails the rule outright. The break stops at the
                // first failing segment, so each context yields at most one error and its later
                // segments are not examined.
                if (segment.getType() == ContextSubElementType.OTHER) {
                    valid = false;

                    // error & invalid
                    {
                        final Context owner = context.getContext();

                        final String errDispMsg = MessageCreator.createMessage(
                                "edgarManual.err6_5_39_non_dimension",
                                new String[] {(owner != null)?owner.getId():"null"});
                        reportError("6.5.39",
                                "The dimension of xbrli:typedMember must " +
                                "be defined in a standard taxonomy.",
                                errDispMsg,
                                new Context[] {owner},
                                1);
                    }
                    break;
                }
                // Only typed members are compared with the standard namespaces. Segment children
                // of any type other than OTHER and TYPED_MEMBER pass.
                if (segment.getType() ==
                        ContextSubElementType.TYPED_MEMBER) {
                    final ElementDecl dim =
                            ((TypedMemberElement) segment).getDimensionItemDecl();

                    final String ns = dim.getNamespace();
                    // The dimension's namespace decides, not the member's. dim is used without a
                    // null check, so getDimensionItemDecl() must return a declaration here.
                    if (!stdSchemaManager.isStandardTaxonomyTargetNamespace(ns)) {
                        // 標準schemaと紐付かない場合はエラー
                        valid = false;

                        // error & invalid
                        {
                            final Context owner = context.getContext();
                            final String prefix = dim.getPrefix();
                            String dimName;
                            // The dimension is shown as prefix:name, or as the bare name when the
                            // prefix is null or empty.
                            if (prefix != null && prefix.length() > 0) {
                                dimName = prefix + ":" + dim.getName();
                            } else {
                                dimName = dim.getName();
                            }

                            final String errDispMsg = MessageCreator.createMessage(
                                    "edgarManual.err6_5_39_typed_dimension_non_standard",
                                    new String[] {(owner != null)?owner.getId():"null", dimName});
                            reportError("6.5.39",
                                    "The dimension of xbrli:typedMember must " +
                                    "be defined in a standard taxonomy.",
                                    errDispMsg,
                                    new Context[] {owner},
                                    1);
                        }
                        // A non-standard typed dimension also ends the scan of this context, so
                        // only its first failure is reported.
                        break;
                    }
                }
            }
        }

        return valid;
    }


    /**
     * Check perShareItemType: an iso4217 currency divided by xbrli:shares.
     */
    private boolean checkperShareItemType(final Unit unit) {
        // True only for a divide unit with exactly one numerator measure and exactly one
        // denominator measure. The numerator must be an ISO 4217 currency found in the iso4217
        // set, and the denominator must be xbrli:shares. iso4217:USD over xbrli:shares passes if
        // USD is in the set. The cast below relies on type 2 units being Divide instances.
        if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
            return false;
        }
        final Divide divide = (Divide) unit;
        final MeasureList numeratorMeasure = divide.getNumeratorMeasures();

        if (numeratorMeasure.size() != 1) {
            return false;
        }

        final String numnamespace = numeratorMeasure.get(0).getNamespaceURI();
        final String numlocalName = numeratorMeasure.get(0).getLocalName();
        
        // The namespace URI is compared, not the prefix, so any prefix bound to this URI is
        // accepted.
        if (!"http://www.xbrl.org/2003/iso4217".equals(numnamespace)) {
            return false;
        }

        if (!checkiso4217(numlocalName)) {
            return false;
        }
        
        final MeasureList denominatorMeasure = divide.getDenominatorMeasures();

        // A denominator with more than one measure fails even if one of them is shares.
        if (denominatorMeasure.size() != 1) {
            return false;
        }

        final String denumnamespace = denominatorMeasure.get(0).getNamespaceURI();
        final String denulocalName = denominatorMeasure.get(0).getLocalName();
        
        if (!"http://www.xbrl.org/2003/instance".equals(denumnamespace)) {
            return false;
        }
 
        if (!"shares".equals(denulocalName)) {
            return false;
        }

        return true;
    }

  
    /**
     * Check areaItemType
     */
    private boolean checkareaItemType(final Unit unit) {
        // True only for a multiply unit with a single measure named sqft, sqyd, sqmi, acre, sqm or
        // sqkm. The cast below relies on type 1 units being Multiply instances.
        if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        final Multiply multply = (Multiply) unit;
        final MeasureList measureList = multply.getMeasures();

        if (measureList.size() != 1) {
            return false;
        }

        // Only the local name is compared; the measure's namespace URI is not looked at here.
        final String localName = measureList.get(0).getLocalName();     
        
        if (!"sqft".equals(localName) && 
            !"sqyd".equals(localName) && 
            !"sqmi".equals(localName) &&
            !"acre".equals(localName) && 
            !"sqm".equals(localName) && 
            !"sqkm".equals(localName)) {
            return false;
        }
        
        return true;
    }


    /**
     * Check iso4217
     */
    private boolean checkiso4217(final String currencyCode) {
        
        // Null is rejected before the lookup. The lookup uses equals, so a code must match an
        // entry of the iso4217 set exactly, including case.
        if (currencyCode == null) {
            return false;
        }
        
        if (!iso4217.contains(currencyCode)) {
            return false;
        }
        
        return true;
    }


    /**
     * Check footnote content.
     * @param footnote footnote.
     * @return ok?
     */
    private boolean checkFootnoteContent(final Instance instance, 
            final Footnote footnote, final NamedNodeMap fwdRefs) {
        // A footnote without element content passes. Otherwise three kinds of finding are checked:
        // prohibited tags or attributes, bad href values and bad src values.
        final DocumentFragment elements = footnote.getFootnoteElements();

        if (elements == null) {
            return true;
        }

        boolean valid = true;

        String displayText = XMLUtils.documentFragmentToString(elements);
        // The footnote text shown in messages is cut to 200 characters followed by "...", so a
        // 250-character footnote shows only its first 200.
        if (displayText.length() > 200) {
            displayText = displayText.substring(0, 200) + "...";
        }
        displayText = "Footnote : '" + displayText + "'";

        // checking inner tags and attributes
        final EDGARManualHTMLUtils.ProhibitedContent prohibitedCont =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                        elements.getChildNodes());

        // All prohibited tags and attributes go into a single error. Tags come first, then
        // attributes, each quoted and comma separated, e.g. Tags : 'x', 'y', Attributes : 'z'.
        if (!prohibitedCont.isEmpty()) {
            valid = false;

            // error & invalid
            {
                final String[] invalidTags = prohibitedCont.getTags();
                final String[] invalidAttributes = prohibitedCont.getAttributes();

                final StringBuffer disp = new StringBuffer();
                if (invalidTags.length > 0) {
                    disp.append("Tags : ");
                    for (int i = 0; i < invalidTags.length; i++) {
                        final String invalidTag = invalidTags[i];
                        if (i > 0) {
                            disp.append(", ");
                        }
                        disp.append("'").append(invalidTag).append("'");
                    }
                }
                if (invalidAttributes.length > 0) {
                    // The separator before "Attributes : " is added only when tags were already
                    // listed, so attributes alone start the text without a leading comma.
                    if (disp.length() > 0) {
                        disp.append(", ");
                    }
                    disp.append("Attributes : ");
                    for (int i = 0; i < invalidAttributes.length; i++) {
                        final String invalidAttribute = invalidAttributes[i];
                        if (i > 0) {
                            disp.append(", ");
                        }
                        disp.append("'").append(invalidAttribute).
                                append("'");
                    }
                }

                final String errDispMsg = MessageCreator.createMessage(
                        "edgarManual.err6_5_34_invalidtagattr",
                        new String[] {displayText + ", " + disp.toString()});
                reportError("6.5.34",
                        "The content of a link:footnote element must satisfy " +
                        "the content model of the BODY tag as defined in 5.2.2.",
                        errDispMsg,
                        new Object[] {footnote},
                        1);
            }
        }

        // wrap a copy of the footnote content in a dummy element
        Element context = elements.getOwnerDocument().createElementNS(null, "dummy");
        // importNode makes a deep copy owned by the same document, so the footnote's own fragment
        // is not moved. Appending a fragment moves its children under the wrapper, so the href and
        // src helpers get a single Element root to search.
        context.appendChild((DocumentFragment) elements.getOwnerDocument().importNode(elements, true));

        // checking a values of href attribute
        {
            final Attr[] invalidHref =
                    EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), context);

            if (invalidHref != null && invalidHref.length > 0) {
                // Each bad href value gets its own error. A null or empty result reports nothing.
                for (int i = 0; i < invalidHref.length; i++) {
                    final Attr invalidHrefAttr = invalidHref[i];

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidhrefattr",
                            new String[] {displayText, invalidHrefAttr.getNodeValue()});
                    reportError("6.5.34",
                            "The content of a link:footnote element must satisfy " +
                            "the content model of the BODY tag as defined in 5.2.2.",
                            errDispMsg,
                            new Object[] {footnote},
                            1);
                }
            }
        }

        // checking a values of src attribute
        {
            final Attr[] invalidSrc =
                    EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), context);

            if (invalidSrc != null && invalidSrc.length > 0) {
                // Same as for href: one error per bad src value, and nothing for a null or empty
                // result.
                for (int i = 0; i < invalidSrc.length; i++) {
                    final Attr invalidSrcAttr = invalidSrc[i];

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidsrcattr",
                            new String[] {displayText, invalidSrcAttr.getNodeValue()});
                    reportError("6.5.34",
                            "The content of a link:footnote element must satisfy " +
                            "the content model of the BODY tag as defined in 5.2.2.",
                            errDispMsg,
                            new Object[] {footnote},
                            1);
                }
            }
        }

        // Only prohibited tags or attributes make this method return false. Bad href and src
        // values are reported above but leave the return value unchanged.
        return valid;
    }


    /**
     * Check EM:6.6.1.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_1(final Instance instance) {

        // This rule is not checked automatically. It is always reported at level 3 with no target
        // objects as a reminder, and the method always returns true. The other untestable checks
        // below follow the same pattern and differ only in rule text and message key.
        boolean valid = true;

        reportError("6.6.1",
                "In an instance reporting a fiscal year, non-numeric facts " +
                "containing text about any portion of that or a prior year " +
                "must have a contextRef attribute to an xbrli:context for " +
                "the reporting period year.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.2.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_2(final Instance instance) {

        boolean valid = true;

        reportError("6.6.2",
                "In an instance reporting a fiscal year-to-date, the non-" +
                "numeric facts containing text about any portion of the " +
                "year-to-date or prior year must have a contextRef attribute " +
                "to an xbrli:context representing the year-to-date.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.3.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_3(final Instance instance) {

        boolean valid = true;

        reportError("6.6.3",
                "Facts about a registrant must have an xbrli:context " +
                "element in the default legal entity, except for facts " +
                "that apply only to a reportable segment or a " +
                "subsidiary with separate reporting obligations to the " +
                "Commission.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.4.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_4(final Instance instance) {

        boolean valid = true;

        reportError("6.6.4",
                "If facts about a Consolidated Entity and one or more of " +
                "its subsidiaries, each with separate reporting " +
                "obligations to the Commission, appear in a single " +
                "instance, it is a consolidating instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.5.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_5(final Instance instance) {

        boolean valid = true;

        reportError("6.6.5",
                "The contexts for facts about entities other than the " +
                "Consolidated Entity must have xbrli:explicit Member with " +
                "a dimension attribute equal to dei:LegalEntityAxis and " +
                "distinct values.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.6.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_6(final Instance instance) {

        boolean valid = true;

        reportError("6.6.6",
                "Facts in a consolidating instance with a context that " +
                "names an entity with subsidiaries, applies collectively " +
                "to subsidiaries within that subset.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.7.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_7(final Instance instance) {

        boolean valid = true;

        reportError("6.6.7",
                "In a consolidating instance, facts that apply only to " +
                "the parent company and not to any specific subsidiaries " +
                "must have contexts whose xbrldi:explicitMember elements " +
                "have a dimension attribute of dei:LegalEntityAxis and " +
                "value us-gaap:ParentCompanyMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.8.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_8(final Instance instance) {

        boolean valid = true;

        reportError("6.6.8",
                "In a consolidating instance, facts that apply only to " +
                "eliminations between subsidiaries must have contexts " +
                "whose xbrldi:explicitMember elements have a dimension " +
                "attribute of dei:LegalEntityAxis and " +
                "value us-gaap:ConsolidationEliminationsMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.9.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_9(final Instance instance) {

        boolean valid = true;

        reportError("6.6.9",
                "Facts that apply to all classes of stock in a " +
                "submission must have an xbrli:context element without a " +
                "dimension attribute equal to " +
                "us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.10.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_10(final Instance instance) {

        boolean valid = true;

        reportError("6.6.10",
                "An instance containing facts that are only specific to " +
                "distinct stock classes in a statement must distinguish " +
                "those facts using xbrli:context elements whose " +
                "xbrldi:explicitMember elements have a dimension " +
                "attribute of us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.11.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_11(final Instance instance) {

        boolean valid = true;

        reportError("6.6.11",
                "An instance containing multiple reports about the same " +
                "entity for the same periods under different reporting " +
                "assumptions must distinguish the facts in different " +
                "reports using xbrli:context elements whose " +
                "xbrldi:explicitMember elements have a dimension " +
                "attribute of us-gaap:StatementScenarioAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.12.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_12(final Instance instance) {

        boolean valid = true;

        reportError("6.6.12",
                "An instance must contain a fact for each combination of line " +
                "item and period that appears on the face of the financial " +
                "statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.13.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_13(final Instance instance) {

        boolean valid = true;

        reportError("6.6.13",
                "The facts representing a line item that appears on the face " +
                "of the financial statements of the corresponding official " +
                "HTML/ASCII document must use the same element in " +
                "different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.14.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_14(final Instance instance) {

        boolean valid = true;

        reportError("6.6.14",
                "An instance must contain a fact for each amount " +
                "disclosed parenthetically in line items that " +
                "appears on the face of the financial statements of the " +
                "corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.15.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_15(final Instance instance) {

        boolean valid = true;

        reportError("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey " +
                "a value that is different from both \"zero\" and different " +
                "from not reporting the fact at all, or to identify a fact " +
                "detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.16.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_16(final Instance instance) {

        boolean valid = true;

        reportError("6.6.16",
                "An instance must contain facts containing each complete " +
                "footnote and each required schedule (as set forth in " +
                "Article 12 of Regulation S-X) of the corresponding " +
                "official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.17.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_17(final Instance instance) {

        boolean valid = true;

        reportError("6.6.17",
                "An instance must not contain facts that " +
                "do not appear in the corresponding " +
                "official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.18.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_18(final Instance instance) {

        boolean valid = true;

        reportError("6.6.18",
                "Page headers and footers appearing in an official " +
                "HTML/ASCII document must not appear in any of the facts " +
                "or link:footnote elements of an instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.19.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_19(final Instance instance) {

        boolean valid = true;

        reportError("6.6.19",
                "For each significant accounting policy within the " +
                "accounting policies footnote of the corresponding " +
                "official HTML/ASCII document, an instance must contain " +
                "a fact containing the policy as a block of text, " +
                "if the DocumentType requires \"level 2\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.20.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_20(final Instance instance) {

        boolean valid = true;

        reportError("6.6.20",
                "An instance must contain each table within each footnote " +
                "in the corresponding official HTML/ASCII document as a " +
                "separate fact block of text, " +
                "if the DocumentType requires \"level 3\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.21.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_21(final Instance instance) {

        boolean valid = true;

        // The rule text is only "Reserved.", yet it is still reported like the other untestable
        // rules.
        reportError("6.6.21",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.22.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_22(final Instance instance) {

        boolean valid = true;

        reportError("6.6.22",
                "An instance must contain separately each monetary value" +
                ", percentage, and number in each footnote in the corresponding " +
                "official HTML/ASCII document, as a fact, " +
                "if the DocumentType requires \"level 4\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.23.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_23(final Instance instance) {

        boolean valid = true;

        reportError("6.6.23",
                "An element used in numeric facts representing amounts " +
                "must have an xbrli:periodType attribute that is the same " +
                "as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.24.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_24(final Instance instance) {

        boolean valid = true;

        reportError("6.6.24",
                "If an element used in numeric facts representing amounts " +
                "in one or more periods has a definition, then the scope of " +
                "that definition must include the material amounts reported for " +
                "that line item in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.25.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_25(final Instance instance) {

        boolean valid = true;

        reportError("6.6.25",
                "An element must not be used in numeric facts representing amounts " +
                "of a line item in different periods if it has a definition " +
                "that explicitly excludes one or more of the material amounts " +
                "in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.26.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_26(final Instance instance) {

        boolean valid = true;

        reportError("6.6.26",
                "When there is a choice among different elements that have " +
                "definitions consistent with a set of facts in one or more periods" +
                ", use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.27.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_27(final Instance instance) {

        boolean valid = true;

        reportError("6.6.27",
                "If there is a choice among different elements whose type attribute is " +
                "consistent with a set of facts in one or more periods, use " +
                "the element with the most specific type attribute.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.28.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_28(final Instance instance) {

        boolean valid = true;

        reportError("6.6.28",
                "When there is a choice among different elements having " +
                "distinct link:reference elements in a standard taxonomy, " +
                "use the element with the most specific reference.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


    /**
     * Check EM:6.6.29.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_29(final Instance instance) {

        boolean valid = true;

        reportError("6.6.29",
                "When choosing the most appropriate element for facts in one or " +
                "more periods, the element's xbrli:periodType attribute takes " +
                "precedence over the type attribute, which takes precedence over " +
                "the element's documentation string if present, which in turn " +
                "takes precedence over the label string, which in turn takes " +
                "precedence over link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }


  /**
   * EM 6.6.30 Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
   */
  private boolean checkEM_6_6_30(Instance instance) {
    // This rule cannot be checked automatically. It always reports a notice at level 3, not the
    // level 1 used by failing checks, and still returns true.
    boolean valid = true;
    reportError("6.6.30"
        , "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.31 The content of a numeric fact never has a scale factor.
   */
  private boolean checkEM_6_6_31(Instance instance) {
    boolean valid = true;

    reportError("6.6.31"
        , "The content of a numeric fact never has a scale factor."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.32 The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
   */
  private boolean checkEM_6_6_32(Instance instance) {
    boolean valid = true;

    reportError("6.6.32"
        , "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.33 Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
   */
  private boolean checkEM_6_6_33(Instance instance) {
    boolean valid = true;

    reportError("6.6.33"
        , "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.34 Do not define or use units that imply a scale factor on a currency.
   */
  private boolean checkEM_6_6_34(Instance instance) {
    // Unlike the manual-only rules, this notice uses a message key saying a query can help. The
    // rule still passes.
    boolean valid = true;

    reportError("6.6.34"
        , "Do not define or use units that imply a scale factor on a currency."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.35 Each unit must appear with only one implicit power-of-ten scale factor per instance.
   */
  private boolean checkEM_6_6_35(Instance instance) {
    boolean valid = true;

    reportError("6.6.35"
        , "Each unit must appear with only one implicit power-of-ten scale factor per instance."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.36 If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.
   */
  private boolean checkEM_6_6_36(Instance instance) {
    // This notice states that XBRL validation already covers the rule. Nothing is examined here
    // and the result is always true.
    boolean valid = true;

    reportError("6.6.36"
        , "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.37 If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.
   */
  private boolean checkEM_6_6_37(Instance instance) {
    boolean valid = true;

    reportError("6.6.37"
        , "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.38 Reserved.
   */
  private boolean checkEM_6_6_38(Instance instance) {
    // The reserved rule still emits the same level-3 notice as the checks handled by XBRL
    // validation.
    boolean valid = true;

    reportError("6.6.38"
        , "Reserved."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.39 Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
   */
  private boolean checkEM_6_6_39(Instance instance) {
    boolean valid = true;

    reportError("6.6.39"
        , "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }


  /**
   * EM 6.6.40 Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.
   */
  private boolean checkEM_6_6_40(Instance instance) {
    boolean valid = true;

    reportError("6.6.40"
        , "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }


  // Section 6.7

  /**
   * EM 6.7.1 The xsd:schema must not have an xsd:include element.
   */
  private boolean checkEM_6_7_1(Instance instance) {
    boolean valid = true;

    // extensionSchemaList must already be populated. Only extension schemas are inspected, and
    // each offending schema gets its own report.
    int count = extensionSchemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(schema)) {
        valid = false;
        reportError("6.7.1"
            , "The xsd:schema must not have an xsd:include element."
              , MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()})
                , new XMLSchema[] {schema}, 1);
      }
    }

    return valid;
  }


  /**
   * EM 6.7.2 If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
   */
  private boolean checkEM_6_7_2(Instance instance) {
    // Without a standard schema manager the whole rule is treated as passing, including the ERXL
    // path, even when erxl is set.
    if (stdSchemaManager == null) return true;

    boolean valid = true;

    int count = extensionSchemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      XBRLDocumentList importedList = schema.getBaseSchemas();
      int importedCount = importedList.size();
      for (int j = 0; j < importedCount; j++) {
        XMLSchema importedSchema = (XMLSchema) importedList.get(j);
        if (erxl != null) {
          // erxl is available.
          // Checks using erxl.
          ERXLItem erxlItem = erxl.getItemBySystemId(importedSchema.getSystemId());
          boolean error = false;
          if (erxlItem != null) {
            if (importedSchema.getTargetNamespace() != null) {
              if (!importedSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                error = true;
              }
            } else {
              error = true;
            }
          } else
          // Couldn't find system id from erxl.
          {
            // The namespace lookup runs only when the system id is unknown to ERXL. If that
            // namespace is listed, the system id must equal the entry's href exactly, and a
            // missing system id counts as a mismatch. If the namespace is null or unlisted,
            // erxlItem stays null and control falls through.
            if (importedSchema.getTargetNamespace() != null) {
              erxlItem = erxl.getItemByTargetNamespace(importedSchema.getTargetNamespace());
              if (erxlItem != null) {
                if (importedSchema.getSystemId() != null) {
                  if (!importedSchema.getSystemId().equals(erxlItem.getHref())) {
                    error = true;
                  }
                } else {
                  error = true;
                }
              }
            }
          }
          // The error flag is read only when an item was found, so an import that ERXL does not
          // know is never reported from this branch.
          if (erxlItem != null) {
            if (error) {
              reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace."
                  , MessageCreator.createMessage("edgarManual.err6_7_2", new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) })
                      , new Object[] {importedSchema}, 1);
            }
            // Once ERXL resolves the import, by system id or by namespace, the standard-schema
            // check below is skipped. It runs only when erxl is null or neither ERXL lookup found
            // an item.
            continue;
          }
        }
        // Checks using SEC schema.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(importedSchema.getTargetNamespace())) {
          // The namespace belongs to a standard taxonomy, so the imported system id must be one
          // the manager accepts for that namespace.
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(importedSchema.getTargetNamespace(),
              importedSchema.getSystemId())) {
            valid = false;
            reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace."
                , MessageCreator.createMessage("edgarManual.err6_7_2", new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) })
                    , new Object[] {importedSchema}, 1);
          }
        }
      }
    }

    return valid;
  }


  /**
   * EM 6.7.3 The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.
   */
  private boolean checkEM_6_7_3(Instance instance) {
    if (stdSchemaManager == null) return true;

    boolean valid = true;
    int count = extensionSchemaList.size();
    String note = "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.";
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // The schema's whole target namespace is passed to the manager. A match reports this schema
      // and makes the rule fail.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace())) {
        valid = false;
        reportError("6.7.3", note
            , MessageCreator.createMessage("edgarManual.err6_7_3",
                new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()), schema.getTargetNamespace()})
                      , new Object[] {schema}, 1);
      }
    }

    return valid;
  }


  /**
   * EM 6.7.5 The base part of an xsd:schema targetNamespace attribute must be unique within a Filer submission.
   * Not checked; always returns false.
   */
  private boolean checkEM_6_7_5(Instance instance) {
    return false;
  }


  /**
   * EM 6.7.6 The URI in the schemaLocation attribute of an xsd:import element must end with the value of the namespace attribute.
   * Not checked; always returns false.
   */
  private boolean checkEM_6_7_6(Instance instance) {
    return false;
  }


  /**
   * Splits a namespace URI into its '/'-separated parts.
   */
  private static String[] tokenizeNamespace(String namespace) {
    StringTokenizer tokenizer = new StringTokenizer(namespace, "/");
    // The array is sized from countTokens before iterating, so it is filled exactly with no
    // trailing nulls.
    String[] tokens = new String[tokenizer.countTokens()];
    int i = 0;
    while (tokenizer.hasMoreTokens()) {
      tokens[i++] = tokenizer.nextToken();
    }
    return tokens;
  }


  /**
   * EM 6.7.14 A DTS must not contain more than one arcroleType element with equal values of the arcroleURI attribute.
   * EM 6.7.10 A DTS must not contain more than one roleType element with equal values of the roleURI attribute.
   *
   * Argument: checkRoles
   *           If true, this checks duplicated role.
   *           If false, this doesn't check duplicated role.
   *
   * Argument: checkArcroles
   *           If true, this checks duplicated arcrole.
   *           If false, this doesn't check duplicated arcrole.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles, boolean checkArcroles) {
    // With both flags false there is nothing to compare, so the rule passes without touching the
    // taxonomy.
    if ((!checkRoles) && (!checkArcroles)) return true;

    boolean valid = true;
    int count;
    // The HashSets record URIs already seen. The ArrayLists keep duplicates in discovery order for
    // the message. Role and arcrole URIs are tracked separately, so one URI used once as a role
    // and once as an arcrole is not a duplicate.
    HashSet roleURIList = new HashSet();
    HashSet arcRoleURIList = new HashSet();
    ArrayList duplicatedRoleURIList = new ArrayList();
    ArrayList duplicatedArcroleURIList = new ArrayList();

    // Every schema in the taxonomy set is scanned, not only extensions, so a roleURI defined in
    // both a standard and an extension schema counts as a duplicate.
    XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
    count = schemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) schemaList.get(i);

      if (checkRoles) {
        /*
         * roleType
         */
        RoleTypeList roleTypeList = schema.getRoleTypes();
        int roleTypeListCount = roleTypeList.size();
        for (int j = 0; j < roleTypeListCount; j++) {
          // Section 6.7.10
          String roleURI = roleTypeList.get(j).getRoleURI();
          // A null roleURI is skipped, so any number of null values never counts as a duplicate.
          if (roleURI != null) {
            if (roleURIList.contains(roleURI)) {
              // A URI is listed once however often it repeats. For roleURIs A, B, A, A, the
              // duplicate list is [A] and valid becomes false.
              if (!duplicatedRoleURIList.contains(roleURI)) {
                duplicatedRoleURIList.add(roleURI);
              }
              valid = false;
            } else {
              roleURIList.add(roleURI);
            }
          }
        }
      }

      /*
       * arcroleType
       */
      if (checkArcroles) {
        ArcroleTypeList arcRoleTypeList = schema.getArcroleTypes();
        int arcRoleTypeCount = arcRoleTypeList.size();
        for (int j = 0; j < arcRoleTypeCount; j++) {
          // Section 6.7.14
          String arcroleURI = arcRoleTypeList.get(j).getArcroleURI();
          // A null arcroleURI is skipped in the same way as a null roleURI.
          if (arcroleURI != null) {
            if (arcRoleURIList.contains(arcroleURI)) {
              if (!duplicatedArcroleURIList.contains(arcroleURI)) {
                duplicatedArcroleURIList.add(arcroleURI);
              }
              valid = false;
            } else {
              arcRoleURIList.add(arcroleURI);
            }
          }
        }
      }
    }

    // Each duplicate is appended with a leading space after a prefix that already ends in one.
    // Duplicates A and B give "Duplicated roles :  'A' 'B'", with two spaces after the colon.
    String msg = "Duplicated roles : ";
    count = duplicatedRoleURIList.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        msg = msg + " '" + duplicatedRoleURIList.get(i) + "'";
      }
      // One report covers all duplicated roles. The URIs themselves are passed as the error's
      // objects.
      reportError("6.7.10"
          , "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute."
            , MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {msg})
            , duplicatedRoleURIList.toArray(), 1);
    }

    msg = "Duplicated arcroles : ";
    count = duplicatedArcroleURIList.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        msg = msg + " '" + duplicatedArcroleURIList.get(i) + "'";
      }
      // One report covers all duplicated arcroles, mirroring the role report above.
      reportError("6.7.14"
          , "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute."
            , MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {msg})
            , duplicatedArcroleURIList.toArray(), 1);
    }

    return valid;
  }
 // For 6.7.4    

	/**
	 * Check EM 6.7.4, 6.7.7, 6.7.30(targetnamespace, roleURI, archroleURL on the extension schema), 6.7.8(prohibits xlink on xsd:schema)
	 * 6.7.9, 6.7.11, 6.7.12, 6.7.30 (roleURI, arcroleURI on the extension schema) , 6.7.13, 6.7.15 (definition on arcrole)
	 * 6.7.16, 6.7.17, 6.7.18, 6.7.19, 6.7.20, 6.7.21, 6.7.23, 6.7.24, 6.7.25, 6.7.26
	 * 6.7.27, 6.7.28, 6.7.29
	 * 
	 * @return true if OK
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(Instance instance, 
			boolean is_6_7_4_Enabled,
			boolean is_6_7_7_Enabled,
			boolean is_6_7_8_Enabled,
			boolean is_6_7_9_Enabled,
			boolean is_6_7_11_Enabled,
			boolean is_6_7_12_Enabled,
			boolean is_6_7_13_Enabled,
			boolean is_6_7_15_Enabled,
			boolean is_6_7_16_Enabled,
			boolean is_6_7_17_Enabled,
			boolean is_6_7_18_Enabled,
			boolean is_6_7_19_Enabled,
			boolean is_6_7_20_Enabled,
			boolean is_6_7_21_Enabled,
			boolean is_6_7_22_Enabled,
			boolean is_6_7_23_Enabled,
			boolean is_6_7_24_Enabled,
			boolean is_6_7_25_Enabled,
			boolean is_6_7_26_Enabled,
			boolean is_6_7_27_Enabled,
			boolean is_6_7_28_Enabled,
			boolean is_6_7_29_Enabled,
			boolean is_6_7_30_Enabled,
			boolean is_6_8_5_Enabled,
			boolean is_6_8_11_Enabled,
			boolean is_6_11_5_Enabled){

		// Show 'not checked' messages of EM 6.8.5 and 6.8.11
		if(is_6_8_5_Enabled){
			// When enabled, 6.8.5 always emits a level-3 "Reserved" notice and leaves result
			// unchanged. The per-element naming check further down still runs for 6.8.5 if
			// lc3CheckEnabled is set.
			reportError(
				"6.8.5", 
				"Reserved.", 
				MessageCreator.createMessage("edgarManual.msg6_8_5"), 
				null, 
				3);	
		}
		if(is_6_8_11_Enabled){
			if(linkroleForBSorPL==null || linkroleForBSorPL.isEmpty()){
				// No balance sheet or income statement found in presentation linkbase.
				reportError(
					"6.8.11", 
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", 
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), 
					null, 
					3);
			}
			// From here on, 6.8.11 stays enabled only when at least one balance sheet or income
			// statement linkrole was found. checkMonetaryItemBalanceInBSPL therefore never runs
			// against an empty linkrole list, and the skip notice above is the only 6.8.11 output
			// in that case.
			is_6_8_11_Enabled = (!(linkroleForBSorPL==null || linkroleForBSorPL.isEmpty()));
		}
		
		// Every failing level-1 or level-2 check clears result but never stops the loops, so all
		// problems in all schemas are reported in one pass. Level-3 notices never clear result.
		boolean result = true;
		
		// Caches all standard schemas related to extension schemas. 
		List standardSchemaList = null;
		
		// For EM 6.7.16 (conflict with standard taxonomy schema component names).
		if(is_6_7_16_Enabled){
			// standardSchemaList is loaded only under the 6.7.16 flag and read only inside the
			// 6.7.16 block, so it is non-null wherever it is used.
			standardSchemaList =getPublicSchema(instance);
		}
		
		// extensionSchemaList must be non-null before this method is called, because size() is
		// called on it directly.
		int extensionSchemaListSize = extensionSchemaList.size();
		for(int i=0; i<extensionSchemaListSize; i++){
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			String targetNamespace = schema.getTargetNamespace();
			// A missing targetNamespace is treated as "" so tokenizing, the 6.7.4 pattern and the
			// 6.7.30 length check all run without a null check. An empty namespace fails 6.7.4 and
			// never exceeds 255 bytes.
			if(targetNamespace==null){
				targetNamespace = "";
			}
			String tokens[] = tokenizeNamespace(targetNamespace);
			
			String authority = "";
			String scheme="";
			
			// scheme and authority stay "" when the namespace yields fewer tokens. Every roleURI
			// and arcroleURI in this schema is compared against these two values in 6.7.9 and
			// 6.7.13, so a namespace without an authority makes those comparisons fail for any
			// real authority.
			switch(tokens.length){
			case 0:
				break;
			case 1:
				scheme = tokens[0];
				break;
			default:
				scheme = tokens[0];
				authority = tokens[1];
			}
			
			
			if(is_6_7_4_Enabled){
				String anAuthority = null;
				String anEffectiveEndDate = null;
				if(anAuthority!=null && anEffectiveEndDate!=null){
					String matchedPattern = "http://" + anAuthority + "/" + anEffectiveEndDate;
					if(!targetNamespace.equals(matchedPattern)){
						result = false;
						reportError(
								"6.7.4", 
								"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{targetNamespace, matchedPattern}), 
								new XMLSchema[]{schema}, 
								1);
					}					
				}else{
					// Normal case.
					if(URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/[^/]+")){
						// versionDate is the single path segment. With the namespace above it is
						// "20090131".
						String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/')+1);
						
						// Version format check
						// First try yyyyMMdd
						boolean parseSucceeded=false;
						try{
							// The two formats are instance fields shared by every call, and
							// SimpleDateFormat keeps mutable parse state. Both setLenient and
							// parse are therefore done under the format's own lock. Non-lenient
							// parsing rejects out-of-range values such as month 13 or day 32
							// instead of rolling them over.
							synchronized(dateFormat674_1){
								dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(versionDate);
							}
							parseSucceeded = true;
						}catch(ParseException pe){
							parseSucceeded = false;
						}
						
						// The dashed form is tried only after yyyyMMdd has failed, so a valid
						// compact date is never checked against the dashed rules.
						if(!parseSucceeded){
							// Try yyyy-MM-dd
							try{
								synchronized(dateFormat674_2){
									dateFormat674_2.setLenient(false);
									dateFormat674_2.parse(versionDate);
								}
								// A successful parse is not enough here: the numeric fields also
								// accept single digits, and parse(String) stops at the end of the
								// date without requiring the whole string. The regex demands
								// exactly four, two and two digits. "1998-01-01" passes,
								// "1998-1-1" is reported.
								if(!versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")){
									// This format can't be treated as yyyy-MM-dd.
									// e.g. 1998-1-1
									result = false;
									reportError(
											"6.7.4", 
											"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
											MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
											new XMLSchema[]{schema}, 
											1);
								}
							}catch(ParseException pe){
								// Parse check failed, too.
								result = false;
								reportError(
										"6.7.4", 
										"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
										new XMLSchema[]{schema}, 
										1);
							}				
						}
						
					}else{
						result = false;
						reportError(
								"6.7.4", 
								"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
								new XMLSchema[]{schema}, 
								1);					
					}				
				}
			}
			
			// EM 6.7.7: xsd:schema prefix for targetNamespace must not contain "_" and there must be one binding only.
			if(is_6_7_7_Enabled){
				if(schema.getTargetNamespace()!=null){
					// A null prefix means no namespace binding exists for the targetNamespace and
					// is reported as err6_7_7_1. When a prefix exists, the underscore test and the
					// single-binding test are independent, so one schema can receive both 6.7.7
					// errors.
					String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					if(prefix!=null){
						if(prefix.indexOf("_")>=0){	
							result = false;
							reportError(
									"6.7.7", 
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
									MessageCreator.createMessage("edgarManual.err6_7_7", new String[]{prefix, schema.getTargetNamespace()}), 
									new XMLSchema[]{schema}, 
									1);
						}
						if(!domValidator.checkSinglePrefixForTargetNamespace(schema)){
							result = false;
							reportError(
									"6.7.7", 
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
									MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{schema.getTargetNamespace()}), 
									new XMLSchema[]{schema}, 
									1);
						}
					}else if(prefix==null){
						// Binding not found.
						result = false;
						reportError(
								"6.7.7", 
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
								MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{schema.getTargetNamespace()}), 
								new XMLSchema[]{schema}, 
								1);
					}			
				}
			}
			
			// Check if the content length of targetNamespace attribute exceeds 255 bytes 
			if(is_6_7_30_Enabled){
				// The limit is counted in UTF-8 bytes, as the message states, so a multi-byte
				// character uses more than one of the 255.
				if(isStringExceedInUTF8ByteCount(targetNamespace, 255)){
					result = false;
					reportError(
							"6.7.30", 
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
							MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[]{schema.getTargetNamespace()}),
							new XMLSchema[]{schema}, 
							1);
				}				
			}
			
			// EM 6.7.8: Do not contain embedded linkbases
			if(is_6_7_8_Enabled){
				// Any XLink declaration directly in the schema counts as an embedded linkbase,
				// whatever its kind.
				if(schema.getXLinkDecls().size()>0){
					result = false;
					reportError(
							"6.7.8", 
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", 
							MessageCreator.createMessage("edgarManual.err6_7_8", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
							new XMLSchema[]{schema}, 
							1);
				}
			}
			
			// Role type
			RoleTypeList roleTypeList = schema.getRoleTypes();			
			int rtSize = roleTypeList.size();
			for(int k=0; k<rtSize; k++){
				RoleType rt = roleTypeList.get(k);

				// EM 6.7.9 RoleURI format
				if(is_6_7_9_Enabled){
					String roleURI = rt.getRoleURI();		
					String tokens2[] = tokenizeNamespace(roleURI);
				
					String authority2 = "";
					String version2 = "";
					
					boolean isError = false;
					// A roleURI needs at least a scheme and an authority token. Both are compared
					// with equals against the targetNamespace parts, so case differences count as
					// a mismatch.
					if(tokens2.length<2){
						isError = true;
					}else{
						String scheme2 = tokens2[0];
						String authority3 = tokens2[1];
						if(!scheme2.equals(scheme) || !authority3.equals(authority)){
							isError = true;
						}
					}
					if(isError){
						result = false;
						reportError(
								"6.7.9", 
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[]{scheme, authority, rt.getRoleURI()}),
								new RoleType[]{rt}, 
								1);
					}
					
					// EM 6.7.9 Role URI lowercase check
					Pattern p = Pattern.compile(".*/role/([^/]+)$");
					Matcher m = p.matcher(roleURI);
					if(!m.matches()){
						result = false;
						reportError(
								"6.7.9", 
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), ""}),
								new RoleType[]{rt}, 
								2);						
					}else{
						String endName = m.group(1);            
						// The buffer is passed to checkLC3, and its text then becomes the second
						// message argument. When the pattern does not match, "" is passed instead.
						StringBuffer refError = new StringBuffer(" ");
						if(lc3CheckEnabled && !checkLC3(endName, refError)){
							result = false;
							reportError(
									"6.7.9", 
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), refError.toString()}),
									new RoleType[]{rt}, 
									2);
						}				
					}
				}
				// EM 6.7.11 Parity of definitionLink, presentationLink and calculationLink in UsedOns
				if(is_6_7_11_Enabled){
					
					boolean hasDefinition = false;
					boolean hasCalculation = false;
					boolean hasPresentation = false;
					UsedOnList usedOnList = rt.getUsedOns();
					int uolSize = usedOnList.size();
					for(int i2 = 0; i2 < uolSize; i2++){
						UsedOn usedOn = usedOnList.get(i2);
						// Only usedOn entries in the XBRL 2003 linkbase namespace count. An
						// element with the same local name in another namespace is ignored.
						if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
							String localName = usedOn.getLocalName();
							if("calculationLink".equals(localName)){
								hasCalculation = true;
							}else if("definitionLink".equals(localName)){
								hasDefinition = true;
							}else if("presentationLink".equals(localName)){
								hasPresentation = true;
							}
						}
					}
					// The role is flagged when it has some but not all three standard link types.
					// Presentation plus calculation without definition fails. All three pass, and
					// none of the three (for example only a custom link element) also passes.
					if((hasDefinition || hasCalculation || hasPresentation) && !(hasDefinition && hasCalculation && hasPresentation)){
						result = false;
						reportError(
								"6.7.11", 
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", 
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[]{rt.getRoleURI()}),
								new RoleType[]{rt}, 
								1);
					}
				}
				
				// EM 6.7.12: Definition format check
				if(is_6_7_12_Enabled){
					// The standard label and reference roles are exempt from the 6.7.12 definition
					// rules.
					if(!standardLabelRoleBag.contains(rt.getRoleURI()) && !standardReferenceRoleBag.contains(rt.getRoleURI())){
						Definition definition = rt.getDefinition();
						// A definition containing only whitespace counts as missing.
						if(definition==null || definition.getValue()==null || definition.getValue().trim().length()==0){
							// No definition.
							result = false;
							reportError(
									"6.7.12", 
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[]{rt.getRoleURI()}),
									new RoleType[]{rt}, 
									1);							
						}else{
							String defValue = definition.getValue();
							// Comparing the length with the trimmed length catches any leading or
							// trailing character at or below U+0020.
							if(defValue.matches(".*(\r|\n).*") || defValue.length()!=defValue.trim().length()){
								// Line separators or leading spaces or trailing spaces.
								result = false;
								reportError(
										"6.7.12", 
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[]{rt.getRoleURI(), defValue}),
										new RoleType[]{rt}, 
										1);							
							}else{
								// The definition must start with a digit sort code, " - ", one of
								// the four categories, " - ", then the title. For example, "10000
								// - Statement - Balance Sheet" passes. "Balance Sheet" and
								// "10000-Statement-Balance Sheet" fail.
								if(!defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
									// No correct sort code 
									result = false;
									reportError(
											"6.7.12", 
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
											MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[]{rt.getRoleURI(), defValue}),
											new RoleType[]{rt}, 
											1);							
								}else{
									// A well-formed definition still gets a level-3 notice,
									// because the title and sort order can only be reviewed by
									// hand. result is not cleared.
									reportError(
											"6.7.12", 
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
											MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[]{rt.getRoleURI()}),
											new RoleType[]{rt}, 
											3);																
								}
							}
						}	
					}
				}	
				
				// Check if the content length of roleURI attribute exceeds 255 bytes 
				if(is_6_7_30_Enabled){
					String roleURI = rt.getRoleURI();
					if(isStringExceedInUTF8ByteCount(roleURI, 255)){
						result = false;
						reportError(
								"6.7.30", 
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[]{roleURI}),
								new RoleType[]{rt}, 
								1);
					}				
				}			
			}
			
			// Arcrole type
			ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
			int astSize = arcroleTypeList.size();
			for(int k=0; k<astSize; k++){
				ArcroleType at = arcroleTypeList.get(k);
				// EM 6.7.13 ArcroleURI format
				if(is_6_7_13_Enabled){
					String arcroleURI = at.getArcroleURI();		
					String tokens3[] = tokenizeNamespace(arcroleURI);
					
					boolean isError = false;
					String authority2 = "";
					String version2 = "";
					// Arcrole URIs follow the same scheme and authority rule as role URIs in
					// 6.7.9, with "/arcrole/" in place of "/role/".
					if(tokens3.length<2){
						isError = true;
					}else{
						String scheme3 = tokens3[0];
						String authority3 = tokens3[1];
						if(!scheme3.equals(scheme) || !authority3.equals(authority)){
							isError = true;
						}
					}
					if(isError){
						result = false;
						reportError(
								"6.7.13", 
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[]{scheme, authority, at.getArcroleURI()}),
								new ArcroleType[]{at}, 
								1);
					}
					
					// EM 6.7.13 Arcrole URI lowercase check
					Pattern p = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher m = p.matcher(arcroleURI);
					if(!m.matches()){
						// Wrong pattern
						result = false;
						reportError(
								"6.7.13", 
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), ""}),
								new ArcroleType[]{at}, 
								2);						
					}else{

						String endName = m.group(1);
		           
						StringBuffer refError = new StringBuffer(" ");
						if(lc3CheckEnabled && !checkLC3(endName, refError)){
							result = false;
							reportError(
									"6.7.13", 
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), refError.toString()}),
									new ArcroleType[]{at}, 
									2);
						}				
					}
					
				}
					
				// EM 6.7.15 Arcrole definition
				if(is_6_7_15_Enabled){
					Definition definition = at.getDefinition();
					// As in 6.7.12, a whitespace-only definition counts as empty.
					if(definition==null || definition.getValue()==null || 
						definition.getValue().trim().length()==0){
						result = false;
						reportError(
								"6.7.15", 
								"A link:arcroleType element must have a nonempty link:definition.", 
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[]{at.getArcroleURI()}),
								new ArcroleType[]{at}, 
								1);
					}
				}
				
				// Check if the content length of arcroleURI attribute exceeds 255 bytes 
				if(is_6_7_30_Enabled){
					String arcroleURI = at.getArcroleURI();
					if(isStringExceedInUTF8ByteCount(arcroleURI, 255)){
						result = false;
						reportError(
								"6.7.30", 
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[]{arcroleURI}),
								new ArcroleType[]{at}, 
								1);
					}					
				}
			}
			
			ElementDeclList elementDeclList = schema.getElementDecls();
			int eSize = elementDeclList.size();
			for(int j=0; j<eSize; j++){
				ElementDecl elem = elementDeclList.get(j);
				
				// Naming convention check for element.
				if(is_6_8_5_Enabled && lc3CheckEnabled){
					// checkLC3(elem) does its own reporting. Only its outcome is folded into
					// result here.
					if(!checkLC3(elem)){
						result = false;
					}
				}
				
				// EM 6.8.11: Check the correspondence between monetaryItemtype and balance attribute
				if(is_6_8_11_Enabled){
					if(!checkMonetaryItemBalanceInBSPL(elem)){
						result = false;
					}
				}

				// EM 6.11.5
				if(is_6_11_5_Enabled){
					if(!checkEM_6_11_5(elem)){
						result = false;
					}
				}
				
				String elementName = elem.getName();
				String elementId = elem.getId();
				String elemQName = getElementDeclQName(elem);
				
			    // EM 6.7.16
				if(is_6_7_16_Enabled){
					// Check name conflict
					if(elementName!=null){
						boolean isOK = true;
						String messageBase = "Element name ["+elementName+"] in company extension {"+schema.getTargetNamespace()+"} is also defined in ";
						int size2 = standardSchemaList.size();
						for(int k=0; k<size2; k++){
							XMLSchema ss = (XMLSchema)standardSchemaList.get(k);						
							if(ss.getElementDeclByName(elementName)!=null){
								isOK = false;
								messageBase += " {"+ss.getTargetNamespace()+"}";
							}
						}					
						if(!isOK){
							result = false;
							reportError(
									"6.7.16", 
									"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", 
									MessageCreator.createMessage("edgarManual.err6_7_16", new String[]{elementName}),
									new ElementDecl[]{elem}, 
									1);
						}
					}
				}				
				
				// EM 6.7.17
				if(is_6_7_17_Enabled){
					// A null prefix or name becomes "", so the expected id is always a string. For
					// example, prefix "abc" and name "Revenue" give "abc_Revenue". A null id never
					// matches and is shown as "".
					String targetRecommendedPrefix = StringUtils.getNonNullString(elem.getPrefix());
					String targetName = StringUtils.getNonNullString(elem.getName());
					String matchedPattern = targetRecommendedPrefix + "_" + targetName;
					if(!matchedPattern.equals(elementId)){
						result = false;
						reportError(
								"6.7.17", 
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[]{matchedPattern, StringUtils.getNonNullString(elementId)}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.18
				if(is_6_7_18_Enabled){
					// Only item declarations must be nillable. Tuples are reported separately
					// under 6.7.19.
					if(elem.isItemDecl() && !elem.isNillable()){
						result = false;
						reportError(
								"6.7.18", 
								"The nillable attribute value of an xsd:element must equal 'true'.", 
								MessageCreator.createMessage("edgarManual.err6_7_18", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}

				// EM 6.7.19
				if(is_6_7_19_Enabled){
					if(elem.isTupleDecl()){
						result = false;
						reportError(
								"6.7.19", 
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", 
								MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}

				// EM 6.7.20
				if(is_6_7_20_Enabled){
					if(elem.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef")>=0){
						result = false;
						reportError(
								"6.7.20", 
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.21
				if(is_6_7_21_Enabled && elem.isAbstract()){
					String periodType = elem.getPeriodType();
					// An abstract element without a periodType passes. Only an explicit
					// non-"duration" value is reported.
					if(periodType!=null && !"duration".equals(periodType)){
						result = false;
						reportError(
								"6.7.21", 
								"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", 
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);					
					}
				}

				// EM 6.7.23 Check if the attribute "name" ends with "Axis" only when substitutionGroup is dimensionItem
				if(is_6_7_23_Enabled && elementName!=null){
					boolean endsWithAxis = elementName.endsWith("Axis");
					boolean isDimension = "dimensionItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// This is an exclusive-or, so both directions are reported. "FooAxis" in the
					// xbrli:item group fails, and an xbrldt:dimensionItem named "Foo" also fails.
					if((endsWithAxis && !isDimension) || (!endsWithAxis && isDimension)){
						result = false;
						reportError(
								"6.7.23", 
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", 
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}
				
				// EM 6.7.24 Check if the attribute "name" ends with "Table" only when substitutionGroup is hypercubeItem
				if(is_6_7_24_Enabled && elementName!=null){
					boolean endsWithTable = elementName.endsWith("Table");
					boolean isHypercube = "hypercubeItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// Same two-way rule as 6.7.23, for the "Table" suffix and
					// xbrldt:hypercubeItem.
					if((endsWithTable && !isHypercube) || (!endsWithTable && isHypercube)){
						result = false;
						reportError(
								"6.7.24", 
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", 
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}

				// EM 6.7.25
				if(is_6_7_25_Enabled && elem.isItemDecl()){
					boolean isHypercube = "hypercubeItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					boolean isDimension = "dimensionItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					boolean isItem = "item".equals(elem.getSubstitutionGroupLocalName()) && 
						"http://www.xbrl.org/2003/instance".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// Each item must sit directly in one of exactly three substitution groups,
					// matched by namespace and local name. Any other head, including a custom item
					// head, is reported.
					if(!isHypercube && !isDimension && !isItem){
						result = false;
						reportError(
								"6.7.25", 
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", 
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}
				
				// EM 6.7.26
				if(is_6_7_26_Enabled && elementName!=null && elementName.endsWith("LineItems")){
					if(!elem.isAbstract()){
						result = false;
						reportError(
								"6.7.26", 
								"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", 
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.27
				if(is_6_7_27_Enabled){
					// This is the first half of the two-way rule: names ending in Domain or Member
					// whose type is not derived from domainItemType in either the usTypeURI
					// namespace or the DTR non-numeric namespace. The reverse half follows below
					// under a different message key.
					if(	(elementName!=null && (elementName.endsWith("Domain") || elementName.endsWith("Member"))) && 
						!isRestrictedItemType(elem, usTypeURI, "domainItemType") &&
						!isRestrictedItemType(elem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
					{
						result = false;
						reportError(
								"6.7.27", 
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", 
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}					
				}
				
				// The same type test decides both the reverse 6.7.27 check and 6.7.28, so they
				// always agree on which elements are domain items.
				if((isRestrictedItemType(elem, usTypeURI, "domainItemType") || 
					isRestrictedItemType(elem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))){
					// type is restricted by domainItemType.
					
					// EM 6.7.27 Domain and domainItemType consistency
					if(is_6_7_27_Enabled && (elementName!=null && !elementName.endsWith("Domain") && !elementName.endsWith("Member")))
					{
						result = false;
						reportError(
								"6.7.27", 
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", 
								MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}

					// EM 6.7.28 periodType consistency
					if(is_6_7_28_Enabled && (elementName!=null && !("duration".equals(elem.getPeriodType()))))
					{
						result = false;
						reportError(
								"6.7.28", 
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", 
								MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}					
				}
				
				// EM 6.7.29 element name size check. Each element name must not exceed 200 bytes in UTF-8 expression.
				if(is_6_7_29_Enabled){
					// Element names get a 200-byte UTF-8 limit, distinct from the 255-byte URI
					// limit in 6.7.30.
					if(isStringExceedInUTF8ByteCount(elementName, 200)){
						result = false;
						reportError(
								"6.7.29", 
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[]{elementName}),
								new ElementDecl[]{elem}, 
								1);				
					}
				}
			}
			
			// EM 6.7.29 Simple and complex Type Size Check 
			if(is_6_7_29_Enabled){
				// Simple and complex type names are checked once per schema, outside the element
				// loop, and only under the 6.7.29 flag.
				SimpleTypeList simpleTypeList = schema.getSimpleTypes();
				int stsize = simpleTypeList.size();
				for(int j=0; j<stsize; j++){
					SimpleType st = simpleTypeList.get(j);
					String name = st.getName();
					if(isStringExceedInUTF8ByteCount(name, 200)){
						result = false;
						reportError(
								"6.7.29", 
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[]{name}),
								new SimpleType[]{st}, 
								1);									
					}
				}
	            ContentTypeList ctList = schema.getContentTypes();
	            int ctSize = ctList.size();
	            for(int x=0; x<ctSize; x++){
	                ContentType ct = ctList.get(x);
	    			String name = ct.getName();
	    			if(isStringExceedInUTF8ByteCount(name, 200)){
	    				result = false;
	    				reportError(
	    						"6.7.29", 
	    						"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
	    						MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[]{name}),
	    						new ContentType[]{ct}, 
	    						1);									
	    			}
	            }
			}		
		}
		
		return result;
	}


    /**
     * Every fraction-type declaration in every extension schema is reported. Scanning does not
     * stop at the first one, so the result is false if any exist.
     */
    private boolean checkEM_6_7_31() {
        boolean result = true;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclsSize = elementDecls.size();
            for (int j = 0; j < elementDeclsSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                if (elementDecl.isFractionItemDecl()) {
                    result = false;
                    reportError("6.7.31", "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_7_31",
                                    new String[] {getElementDeclQName(elementDecl)}),
                                new Object[] {elementDecl},
                                1);
                }
            }
        }
        return result;
    }


    /**
     * Flags non-numeric declarations whose periodType is "instant". A null periodType passes,
     * because equals is called on the literal.
     */
    private boolean checkEM_6_7_32() {
        boolean result = true;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclsSize = elementDecls.size();
            for (int j = 0; j < elementDeclsSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                if (!elementDecl.isNumericItemDecl() &&
                    "instant".equals(elementDecl.getPeriodType())) {
                    result = false;
                    reportError("6.7.32",
                        "An element declaration having a non-numeric base type, abstract not 'true', " +
                        "and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_7_32",
                            new String[] {getElementDeclQName(elementDecl)}),
                        new Object[] {elementDecl},
                        1);
                }
            }
        }
        return result;
    }


    /**
     * Rules that cannot be tested automatically only post a note with no objects and always return
     * true. They never change the overall result.
     */
    private boolean checkEM_6_8_1(Instance instance) {
        reportError("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS " +
                    "from an earlier version of itself in such a way as to invalidate earlier instances " +
                    "must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
                    MessageCreator.createMessage("edgarManual.msg6_8_1"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_2(Instance instance) {
        reportError("6.8.2", "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_3(Instance instance) {
        reportError("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as " +
                    "arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_4(Instance instance) {
        reportError("6.8.4", "Wherever possible, registrants should assign a standard and other labels for an element " +
                    "defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * A null or empty name returns false without reporting anything. The message starts with a
     * space so the rule texts appended by checkLC3(String, StringBuffer) read as a list.
     */
    private boolean checkLC3(ElementDecl decl) {
        StringBuffer msg = new StringBuffer(" ");
        String name = decl.getName();
        if (name == null || name.length() == 0) {
            return false;
        }
        boolean result = checkLC3(name, msg);
        if (!result) {
            reportError("6.8.5", "Reserved.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_8_5",
                            new String[] {getElementDeclQName(decl), msg.toString()}),
                        new ElementDecl[] {decl},
                        1);
        }
        return result;
    }


    /**
     * Every rule is evaluated even after one fails, so the buffer names all violated rules, not
     * just the first. Callers must pass a non-null buffer whenever the name is non-empty.
     */
    private boolean checkLC3(String name, StringBuffer msgBuffer) {
        boolean result = true;
        if (name == null || name.length() == 0) {
            return false;
        }

        // 3. The first character of a name attribute must not be underscore.
        char c1 = name.charAt(0);
        // Rules 3 and 4 look only at the first character. An underscore is not lower case, so
        // "_abc" breaks only rule 3. A leading digit breaks neither rule.
        if (c1 == '_') {
            result = false;
            msgBuffer.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // 4. The first character of a name attribute must be capitalized.
        if (Character.isLowerCase(c1)) {
            result = false;
            msgBuffer.append(" 4. The first character of a name attribute must be capitalized.");
        }
        // 5. The following characters are not allowed in a name attribute.
        // ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` “ ‘ ; : , < > & $ ₤ €
        int len = name.length();
        char c2;
        // The rule 5 text is appended once per offending character, not once per name. For
        // example, "A(b)" gets it twice.
        for (int i = 0; i < len; i++) {
            c2 = name.charAt(i);
            if (c2 == '(' || c2 == ')' || c2 == '*' || c2 == '+' || c2 == '[' ||
                c2 == ']' || c2 == '?' || c2 == '\\' || c2 == '/' || c2 == '^' ||
                c2 == '{' || c2 == '}' || c2 == '|' || c2 == '@' || c2 == '#' ||
                c2 == '%' || c2 == '^' || c2 == '=' || c2 == '~' || c2 == '`' ||
                c2 == 0x201c || c2 == 0x2018 || c2 == ';' || c2 == ':' || c2 == ',' ||
                c2 == '<' || c2 == '>' || c2 == '&' || c2 == '$' || c2 == 0x20A4 ||
                c2 == 0x20ac) {
                result = false;
                msgBuffer.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        return result;
    }


    private boolean checkEM_6_8_6(Instance instance) {
        reportError("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name " +
                    "attribute for elements having other than type 'domainItem Type'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_7(Instance instance) {
        reportError("6.8.7", "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_8(Instance instance) {
        reportError("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract " +
                    "element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_9(Instance instance) {
        reportError("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard " +
                    "taxonomy schema contains only monetary type elements that, in the judgment of the registrant, " +
                    "are too broadly defined for a given line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_10(Instance instance) {
        reportError("6.8.10", "Do not declare different elements for different values of the same underlying line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * Only monetary elements are checked, so every other type passes. Roles are tried in list
     * order. For each role, parent relations are searched first and child relations only if there
     * are none. The loop stops at the first role where the element has any relation, because one
     * match is enough to place it on a balance sheet or income statement.
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl decl) {
        if (!decl.isMonetaryItemDecl()) {
            return true;
        }
        LinkModelList lmList = null;
        int size = linkroleForBSorPL.size();
        String role = null;
        for (int i = 0; i < size; i++) {
            role = (String) linkroleForBSorPL.get(i);
            lmList = decl.getParentRelationLinkModels((short) 1, relResolvingOrderingFilter,
                                                      role, null);
            if (lmList.size() == 0) {
              lmList = decl.getChildRelationLinkModels((short) 1, relResolvingOrderingFilter,
                                                       role, null);
            }
            if (lmList.size() > 0) {
                break;
            }
        }
        // The null test covers an empty linkroleForBSorPL, where no lookup runs and the element
        // passes. A missing xbrli:balance fails only when the element was found in one of those
        // roles.
        if (lmList != null && lmList.size() != 0) {
            // Specified element is in BS or IS, so check xbrli:balance attribute.
            if (decl.getBalance() == null) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_8_11",
                        new String[] {getElementDeclQName(decl)}),
                    new ElementDecl[] {decl},
                    1);
                return false;
            }
        }
        return true;
    }


    private boolean checkEM_6_8_12(Instance instance) {
        reportError("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType " +
                    "attribute equal to 'instant' if and only if it represents beginning and end of period balances, " +
                    "as distinct to balances defined over a period of time.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_13(Instance instance) {
        reportError("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an " +
                    "adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_14(Instance instance) {
        reportError("6.8.14", "A ratio of values that would have the same unitRef attribute must be declared as an " +
                    "xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard " +
                    "taxonomy schema target namespace, even though its value is not scaled by 100.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_15(Instance instance) {
        reportError("6.8.15", "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and " +
                    "a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type " +
                    "equal to or derived from xbrli:pureItemType.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_16(Instance instance) {
        reportError("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard taxonomy with " +
                    "a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element " +
                    "with a type attribute equal to 'xbrli:dateItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_17(Instance instance) {
        reportError("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other values, " +
                    "and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' " +
                    "is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_18(Instance instance) {
        reportError("6.8.18", "If no standard taxonomy schema contains domain member elements specific enough to " +
                    "distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare " +
                    "an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard " +
                    "taxonomy schema target namespace.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_19(Instance instance) {
        reportError("6.8.19", "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' " +
                    "in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_20(Instance instance) {
        reportError("6.8.20", "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute " +
                    "equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for " +
                    "a reporting axis appearing in the original HTML/ASCII document.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_21(Instance instance) {
        reportError("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if " +
                    "a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }


    private boolean checkEM_6_8_23(Instance instance) {
        reportError("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type " +
                    "equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema " +
                    "namespace if the standard taxonomy schema contains only text block type elements that, " +
                    "in the judgment of the registrant, are too broadly defined for a footnote or table.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    private boolean checkEM_6_9_1(Instance instance) {
        reportError("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                    MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                    null,
			     3);
        return true;
    }


    private boolean checkEM_6_9_2(Instance instance) {
        reportError("6.9.2", "An effective relationship exists between a target and source element when there " +
                    "is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" " +
                    "that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                    MessageCreator.createMessage("edgarManual.msg6_9_2"),
                    null,
                    3);
        return true;
    }


    /**
     * Checks every extended link in all five kinds of extension linkbase. Each ineffectual
     * relationship is reported separately, and scanning continues after a failure, so one run
     * lists them all. Every list field must be non-null, since ArrayList.addAll throws
     * NullPointerException on null.
     */
    private boolean checkEM_6_9_3(Instance instance) {
        boolean result = true;
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        int size1 = linkbaseList.size();
        for (int i = 0; i < size1; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            XLinkDeclList xLinks = linkbase.getXLinkDecls();
            int size2 = xLinks.size();
            for (int j = 0; j < size2; j++) {
                XLinkDecl xLink = xLinks.get(j);

                // Checks extended links 
                LinkInformationList linkInfoList = xLink.getLinkInformationList();
                int size3 = linkInfoList.size();
                for (int k = 0; k < size3; k++) {
                    LinkInformation linkInfo = linkInfoList.get(k);
                    boolean isEffectualLink = isEffectualLinkInformation(linkInfo);
                    if (!isEffectualLink) {
                        result = false;
                        // The unescaped system id is used only for the message text. The arc's
                        // priority goes out as a string because the message arguments are all
                        // strings.
                        String errDocName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String linkRole = xLink.getRole();
                        String arcRole = linkInfo.getArc().getArcrole();
                        int errPrio = linkInfo.getArc().getPriority();

                        // lm is never null here, because isEffectualLinkInformation treats a null
                        // owner as effective and no error is raised for it.
                        LinkModel lm = linkInfo.getOwnerLinkModel();
                        String source;
                        String target;
                        // Anything other than a RelationLinkModel is cast to ResourceLinkModel, so
                        // any other LinkModel kind fails with a ClassCastException. Both branches
                        // also require the anchors to be ElementDecl objects.
                        if (lm instanceof RelationLinkModel) {
                            RelationLinkModel rlm = (RelationLinkModel) lm;
                            ElementDecl elemDecl = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                            source = getElementDeclQName(elemDecl);
                            elemDecl = (ElementDecl) rlm.getChildRelationLink().getAnchor();
                            target = getElementDeclQName(elemDecl);
                        }
                        else {
                            ResourceLinkModel rlm = (ResourceLinkModel) lm;
                            ElementDecl elemDecl = (ElementDecl) rlm.getAnchor();
                            source = getElementDeclQName(elemDecl);
                            Resource r = rlm.getResource();
                            target = getResourceAsString(r);
                        }

                        reportError("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.",
                                    MessageCreator.createMessage(
                                        "edgarManual.err6_9_3",
                                        new String[] {errDocName, linkRole, arcRole, String.valueOf(errPrio), source, target}),
                                    new Object[] {lm},
                                    1);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Decides whether one relationship is effective among its equivalents. It returns false as
     * soon as any counted equivalent has a higher priority. Among the highest-priority ones, the
     * first found wins unless a later one at the same priority is prohibiting. Example: thisLink
     * optional at priority 1 comes first, and an equivalent prohibited arc at priority 1 comes
     * later, so the prohibited arc wins and thisLink is ineffectual. If both were optional, list
     * order would decide and the first would stay effective.
     */
    private boolean isEffectualLinkInformation(LinkInformation thisLink) {
        // thisLink is ineffectual if an equivalent relationship has a higher priority.
        // Among the equivalent relationships of the highest priority, a prohibiting one
        // becomes effective; otherwise the first one found stays effective.
        LinkModel lm = thisLink.getOwnerLinkModel();
        if (lm == null) {
            // This link cannot be found in any LinkModel object, so it is effective relationship.
            return true;
        }

        // The list includes thisLink itself, so a size of 1 means there is no equivalent
        // relationship at all. This early exit does not consult ignoreXBRLDocuments.
        LinkInformationList liList = lm.getEquivalentAndSelfLinkInformationList();
        if (liList.size() == 1) {
            // A lone prohibiting arc has nothing to prohibit, so it counts as ineffectual. A lone
            // optional arc is effective.
            return !"prohibited".equals(thisLink.getArc().getUse());
        }

        // The most effectual LinkInformation among the equivalent relationships.
        LinkInformation effectiveThisLink = null;
        int size = liList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation li = liList.get(i);
            // Arcs from ignored documents can neither outrank thisLink nor win a tie. If thisLink
            // itself is owned by an ignored document, it never becomes effectiveThisLink, so the
            // method returns false. ignoreXBRLDocuments must be non-null whenever a relationship
            // has equivalents.
            if (!ignoreXBRLDocuments.contains(li.getOwnerDocument())) {
                // li is not owned by an ignored document.
                int liPriority = li.getArc().getPriority();
                // No later entry can make thisLink effective again, so returning here is safe.
                // Every surviving li has a priority no higher than thisLink's.
                if (liPriority > thisLink.getArc().getPriority()) {
                    // If priority of li is higher than thisLink, thisLink must be ineffectual relationship.
                    return false;
                }
                // Checks equivalent relationships.
                if (effectiveThisLink != null) {   // An equivalent relationship was already found.
                    int effPriority = effectiveThisLink.getArc().getPriority();
                    // The current candidate can still be below thisLink's priority, so a higher li
                    // replaces it even though it cannot exceed thisLink.
                    if (liPriority > effPriority) {
                        effectiveThisLink = li;
                    }
                    else if (liPriority == effPriority) {
                        // On equal priority, a prohibiting relationship becomes the effective one.
                        String use = li.getArc().getUse();
                        if ("prohibited".equals(use)) {
                            effectiveThisLink = li;
                        }
                    }
                }
                else {
                    // Set li is effective relationship when no equivalent relationship exists before.
                    effectiveThisLink = li;
                }
            }
        }

        // If effectiveThisLink is thisLink, it is effective relationship.
        return effectiveThisLink == thisLink;
    }


    
    /**
     * Turns a label, footnote or reference resource into message text for 6.9.3. Any other
     * resource type yields an empty string rather than failing. Each type code is cast straight to
     * its class, so the code and class must agree.
     */
    private String getResourceAsString(Resource r) {
        if (r.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
            return ((Label) r).getLabelElementsAsString();
        }
        else if (r.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            return ((Footnote) r).getFootnoteElementsAsString();
        }
        else if (r.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
            StringBuffer buff = new StringBuffer();
            Reference ref = (Reference) r;
            PartList partList = ref.getParts();
            int size = partList.size();
            Part part;
            // Parts are joined as "local name : value" with two spaces between parts and none
            // after the last. Example: parts a=1 and b=2 give "a : 1  b : 2".
            for (int i = 0; i < size; i++) {
               part = partList.get(i);
               buff.append(part.getLocalName());
               buff.append(" : ");
               buff.append(part.getValue());
               if (i < size - 1) {
                   buff.append("  ");
               }
            }
            return buff.toString();
        }
        return "";
    }


    /**
     * One pass over the extension linkbases serves several manual sections, and the flags choose
     * which of them checkRoleAttributeNonEmpty applies. Every linkbase is checked even after a
     * failure, so all problems are reported. Reports come in this order: calculation,
     * presentation, definition, label, then reference.
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
            Instance instance,
            boolean check_6_9,
            boolean check_6_12_1,
            boolean check_6_14_1,
            boolean check_6_14_2,
            boolean check_6_14_3,
            boolean check_6_14_4__6_14and6_16,
            boolean check_6_14_5,
            boolean check_6_16_1) {

        // When every flag is off, the method returns before touching the instance. In that case
        // the taxonomy set is not read and the linkbase lists need not be set.
        if (!check_6_9 && !check_6_12_1 && !check_6_14_1 && !check_6_14_2 && !check_6_14_3 &&
            !check_6_14_4__6_14and6_16 && !check_6_14_5 && !check_6_16_1) {
            return true;
        }

        TaxonomySet dts = instance.getTaxonomySet();

        boolean result = true;
        // Check role attributes in each extension linkbase.
        int size = extensionCalculationLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionPresentationLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionDefinitionLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionLabelLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase,  check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        return result;
    }



    /**
     * Checks the links of a document against the enabled rules:
     * [6.9.4] the xlink:role attribute must be present and not empty,
     * [6.9.5] resource roles must be defined in XBRL 2.1 or a standard taxonomy,
     * [6.9.6] arcroles must be defined in a standard taxonomy,
     * [6.9.9] the priority attribute must be strictly less than 10,
     * [6.12.1], [6.14.1], [6.16.1] arcs require an order attribute,
     * [6.14.2] calculation arcs require a weight of 1 or -1.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument targetXBRLDoc, boolean check644, boolean check645, boolean check646, boolean check649, boolean check6121, boolean check6141, boolean check6142, boolean check6161)
    {
        // Violations accumulate: every failing declaration, locator and arc is reported, and the
        // loops never stop at the first error.
        boolean result = true;
        XLinkDeclList xLinkDeclList = targetXBRLDoc.getXLinkDecls();

        int size = xLinkDeclList.size();
        for (int xi=0; xi<size; xi++)
        {
            XLinkDecl xLinkDecl = xLinkDeclList.get(xi);
            
            // The declaration's own role is checked once per declaration, before its linked and
            // isolated entries.
            if (check644)
            {
                if (!xLinkDecl.isRoleSpecified())
                {
                    result = false;
                    XLinkDecl[] xLinkDecls = {xLinkDecl};
                    // This error carries the declaration itself as its source, since no single
                    // link is involved.
                    reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), xLinkDecls, 1);
                }
            }

            LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
            int linkInformationList_size = linkInformationList.size();
            // Each linked entry pairs a destination locator with its arc, so the role checks and
            // the arc checks below run once per relationship.
            for (int li=0; li<linkInformationList_size; li++)
            {
                LinkInformation linkInformation = linkInformationList.get(li);

                Locator destloc = linkInformation.getDestLocator();

                if (destloc instanceof LabelLocator)
                {
                    String roleURI = destloc.getRole();

                    // A missing role is reported only under 6.9.4, and the 6.9.5 lookup runs only
                    // for a role that is present. So one locator never yields both errors, and
                    // with check644 off a missing role goes unreported.
                    if (roleURI == null)
                    {
                        if (check644)
                        {
                            result = false;
                            // Linked entries are reported against the link model that owns the
                            // relationship, so the message points at the extended link rather than
                            // the file.
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), linkInformations, 1);
                        }
                    }
                    else if (!checkRoleDefinitionInStandardForLabelResource(ts, roleURI))
                    {
                        if (check645)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                    }//if
                }//if

                if (destloc instanceof ReferenceLocator)
                {
                    String roleURI = destloc.getRole();

                    if (roleURI == null)
                    {
                        if (check644)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), linkInformations, 1);
                        }
                    }
                    else if (!checkRoleDefinitionInStandardForReferenceResource(ts, roleURI))
                    {
                        if (check645)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                    }//if
                }//if

                //6.9.6
                Arc arc = linkInformation.getArc();
                if (check646)
                {
                    String arcrole = arc.getArcrole();

                    // 6.9.6 is applied to every arc, whatever its arc type, before any
                    // type-specific rule below.
                    if (!checkArcroleDefinitionInStandard(ts, arcrole))
                    {
                        result = false;
                        LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                        reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                    }//if
                }//if

                //6.9.9
                if (check649)
                {
                    int priority = arc.getPriority();
                    // The bound is exclusive: priority 9 passes and priority 10 is reported.
                    if (priority >= 10)
                    {
                        result = false;
                        LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                        reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ", MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                    }//if
                }//if

                //order attribute
                if (!arc.isOrderSpecified())
                {
                    result = false;
                    // Only arc types 1, 2 and 3 have an order rule here. Any other arc type
                    // without an order attribute produces no message.
                    switch(arc.getArcType())
                    {
                    case 1:
                        //6.12.1 presentation arc
                        if (check6121)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.12.1", "The link:presentationArc element requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                        break;

                    case 2:
                        //6.14.1 calculation arc
                        if (check6141)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.14.1", "Element link:calculationArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                        break;

                    case 3:
                        //6.16.1 definition arc
                        if (check6161)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.16.1", "Element link:definitionArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                        break;
                    }//switch
                }//if

                //6.14.2
                if (check6142)
                {
                    // Weight is checked only on calculation arcs; presentation and definition arcs
                    // are skipped even when check6142 is set.
                    if (arc instanceof CalculationArc)
                    {
                        CalculationArc calculationArc = (CalculationArc)arc;
                        BigDecimal weight = calculationArc.getWeight();

                        // BigDecimal.compareTo ignores scale, so weights written as "1.0" or
                        // "-1.00" pass; equals would reject "1.0" against "1" because the scales
                        // differ.
                        if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                    }//if
                }//if
            }//for






            // Isolated entries are locators and resources that take part in no arc. Only the role
            // rules apply to them; priority, order and weight need an arc.
            IsolatedLinkInformationList isolatedLinkInformationList = xLinkDecl.getIsolatedLinkInformationList();
            int isolatedLinkInformationList_size = isolatedLinkInformationList.size();
            for (int ii=0; ii<isolatedLinkInformationList_size; ii++)
            {
                IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get(ii);
                
                // Isolated entries expose their locator directly instead of a destination locator.
                Locator destloc = isolatedLinkInformation.getLocator();

                if (destloc instanceof LabelLocator)
                {
                    // For isolated entries the role is checked only when the anchor is a
                    // ResourceAnchor; locators with any other anchor are skipped.
                    if (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)
                    {
                        String roleURI = destloc.getRole();

                        if (roleURI == null)
                        {
                            if (check644)
                            {
                                result = false;
                                // Isolated entries are reported against the whole document rather
                                // than a link model, unlike the linked entries above.
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), sourceXBRLDocs, 1);
                            }
                        }
                        else if (!checkRoleDefinitionInStandardForLabelResource(ts, roleURI))
                        {
                            if (check645)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), sourceXBRLDocs, 1);
                            }
                        }//if
                    }//if
                }//if

                if (destloc instanceof ReferenceLocator)
                {
                    if (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)
                    {
                        String roleURI = destloc.getRole();

                        if (roleURI == null)
                        {
                            if (check644)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), sourceXBRLDocs, 1);
                            }
                        }
                        else if (!checkRoleDefinitionInStandardForReferenceResource(ts, roleURI))
                        {
                            if (check645)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), sourceXBRLDocs, 1);
                            }
                        }//if
                    }//if
                }//if
            }//for

        }//for

        return result;
    }


    //6.9.6 check whether arcrole is standard or defined outside the extension schemas
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI)
    {
        // Arcroles in the fixed bag pass without consulting the taxonomy set.
        if (standardArcroleBag.contains(arcroleURI))
        {
            return true;
        }
        // Every schema in the taxonomy set that declares this arcrole is examined, not just the
        // first one.
        ArcroleTypeList arcroleTypeList = ts.getArcroleTypesByArcroleURI(arcroleURI);

        int size = arcroleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = arcroleTypeList.get(i).getOwnerXMLSchema();
            // A URI counts as standard once any one of its definitions lives outside the extension
            // schemas, even if an extension schema also defines it. A URI with no definitions at
            // all returns false.
            if (!extensionSchemaList.contains(schema))
            {//not extension
                return true;
            }
        }
        return false;
    }


    //6.9.5 LabelResource find roleURI
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI)
    {
        // Fixed label roles are accepted before the taxonomy set is searched.
        if (standardLabelRoleBag.contains(roleURI))
        {
            return true;
        }
        RoleTypeList roleTypeList = ts.getRoleTypesByRoleURI(roleURI);
        int size = roleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();
            // Same rule as for arcroles: a role defined only in extension schemas fails 6.9.5, and
            // one with no definition in the taxonomy set fails too.
            if (!extensionSchemaList.contains(schema))
            {
                return true;
            }
        }
        return false;
    }

    
    //6.9.5 ReferenceResource find roleURI
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI)
    {
        // Fixed reference roles are accepted before the taxonomy set is searched.
        if (standardReferenceRoleBag.contains(roleURI))
        {
            return true;
        }
        RoleTypeList roleTypeList = ts.getRoleTypesByRoleURI(roleURI);
        int size = roleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();
            // Matches the label variant except for the fixed bag consulted first; both depend on
            // extensionSchemaList being filled before the check runs.
            if (!extensionSchemaList.contains(schema))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * [6.9.7]
     * 7. All extended link elements in a single linkbase have the same namespace + local name.
     */
    private boolean checkEM_6_9_7(Instance instance)
    {
        boolean result = true;

        // The extension linkbases of every kind are gathered into one list, so each linkbase file
        // is checked once. Messages come out in this order: presentation, calculation, definition,
        // label, reference, then unspecified.
        List extendedLinks = new ArrayList();
        extendedLinks.addAll(extensionPresentationLinkbaseList);
        extendedLinks.addAll(extensionCalculationLinkbaseList);
        extendedLinks.addAll(extensionDefinitionLinkbaseList);
        extendedLinks.addAll(extensionLabelLinkbaseList);
        extendedLinks.addAll(extensionReferenceLinkbaseList);
        extendedLinks.addAll(extensionUnspecifiedLinkbaseList);


        int size = extendedLinks.size();
        for (int i=0; i<size; i++)
        {
            Linkbase linkbase = (Linkbase)extendedLinks.get(i);
            // The namespace and local name comparison is done on the DOM, one linkbase at a time;
            // links in different linkbases are never compared with each other.
            if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase))
            {
                reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ", MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkbase}, 1);
            }
        }

        return result;
    }






    /**
     * [6.9.8]
     * 8. Arcs that are defined as equivalent in XBRL 2.1, and having the same value for the use attribute are duplicate relationships.
     */
    private boolean checkEM_6_9_8(Instance instance)
    {
        reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }


// ラベルのチェック
// for rules 6.10.1 to 6.10.4
// 6.10.1 An element used in a fact or xbrldi:explicitMember in an instance
// must have an English standard label in the DTS of that instance.
// 6.10.2 An element used in a fact or xbrldi:explicitMember in an instance must
// have at most one label for any combination of the xlink:role attribute and
// the xml:lang attribute in the DTS of that instance.
// 6.10.3  In an instance, if an element used in a fact or xbrldi:explicitMember is 
// assigned to a label that is not en-US, there must be an en-US label for the element.
// 6.10.4 The DTS of an instance must have no distinct elements having the same English
// standard label (xml:lang equal to "en-US").
    private boolean checkEM_6_10_1__4(Instance i,
            boolean chk6_10_1, boolean chk6_10_2, boolean chk6_10_3,
            boolean chk6_10_4) {

        // With every flag off, this returns true without touching the taxonomy set.
        if (!chk6_10_1 && !chk6_10_2 && !chk6_10_3 && !chk6_10_4) {
            return true;
        } else {
            boolean ret = true;

            // element decl set
            Set decls = XWandUtils.getAllElementDeclSet(i.getTaxonomySet());
            List declList = new ArrayList(decls);
            // Sorting by toString fixes the visiting order. This decides which declaration becomes
            // the stored candidate for a label text and in which order duplicates are listed, so
            // repeated runs report the same way.
            Collections.sort(declList, new Comparator() {

                public int compare(Object o1, Object o2) {
                    ElementDecl d1 = (ElementDecl) o1;
                    ElementDecl d2 = (ElementDecl) o2;
                    return d1.toString().compareTo(d2.toString());
                }
            });

            // used elements set
            Set usedDecls = new HashSet();

            // language list
            ArrayList langList = new ArrayList();

            //
            // check instance tree
            //
            analyze_instance_tree(i.getChildren(), usedDecls);

            //
            // check dimensions
            //
            analyze_dimension(i, usedDecls);

            //
            // check label
            //
            analyze_label(i, usedDecls, langList);

            // Null entries sort before all other languages. The sort fixes the order in which
            // languages are tried, and so the order of the 6.10.2 reports.
            Collections.sort(langList, new Comparator() {

                public int compare(Object o1, Object o2) {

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

            // non-English languages
            ArrayList nonEnList = new ArrayList();
            // nonEnList keeps each distinct language other than "en-US" once. For example, a
            // langList of [de, en-US, ja] gives [de, ja].
            int lsize = langList.size();
            for (int idx = 0; idx <
                    lsize; idx++) {
                // creating 'non-English language' list
                String lang = (String) langList.get(idx);
                if (!"en-US".equals(lang) && !nonEnList.contains(lang)) {
                    nonEnList.add(lang);
                }
            }
            // loadXLinkRoles must run before the arcroles and resource roles are read from this
            // extractor.
            RoleExtractor re = new RoleExtractor();
            re.loadXLinkRoles(i.getTaxonomySet());
            re.getXLinkRoles((short) 4);
            List arcroles =
                    re.getArcroles((short) 4);
            List resRoles =
                    re.getResourceRoles((short) 4);

            // check label
            Map dups = new TreeMap();
            Map candidates = new HashMap();
            for (Iterator it = declList.iterator(); it.hasNext();) {
                ElementDecl decl = (ElementDecl) it.next();

                // This lookup runs for every element declaration in the DTS, before the usedDecls
                // filter below, because 6.10.4 covers the whole DTS and not only the elements used
                // in the instance. Only the first en-US standard label of each declaration takes
                // part in the duplicate search.
                LinkModelList allEngLabels = decl.getResourceLinkModels(
                        (short) 4,
                        resResolvingOrderingFilter, 
                        null, 
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/label",
                        "en-US");
                if (allEngLabels.size() > 0) {
                    ResourceLinkModel m =
                            (ResourceLinkModel) allEngLabels.get(0);
                    String l = ((Label) m.getResource()).getLabelElementsAsString();
                    if (!candidates.containsKey(l)) {
                        candidates.put(l, m);
                    } else {
                        // On the second sighting of a label text, a new list is seeded with the
                        // stored first candidate and then the current model is added. For example,
                        // three declarations sharing one label text give a list of three models,
                        // the first being the earliest in toString order.
                        List dupl = (List) dups.get(l);
                        if (dupl == null) {
                            dupl = new ArrayList(5);
                            dups.put(l, dupl);
                            dupl.add(candidates.get(l));
                        }
                        dupl.add(m);
                    }
                }
                // continue with other conditions


                if (!usedDecls.contains(decl)) {
                    // not used
                    continue;
                }

                if (chk6_10_1 && allEngLabels.size() == 0) {

                    ret = ret & false;

                    reportError(
                            "6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                            new String[]{
                                getElementDeclQName(decl)
                            }),
                            new ElementDecl[]{decl},
                            1);
                }

                // For every arcrole and resource-role pair that has at least one label for this
                // element, each language seen among the used elements' labels is examined.
                for (int l_idx = 0; l_idx < arcroles.size(); l_idx++) {
                    String arcrole = (String) arcroles.get(l_idx);

                    for (int l_idx2 = 0; l_idx2 < resRoles.size(); l_idx2++) {
                        String resRole = (String) resRoles.get(l_idx2);

                        // Null resource roles are skipped.
                        if (resRole != null) {
                            LinkModelList lmlist =
                                    decl.getResourceLinkModels(
                                    (short) 4,
                                    resResolvingOrderingFilter, 
                                    null,
                                    arcrole,
                                    resRole,
                                    null);

                            if (lmlist.size() == 0) {

                                // no label for the ARCROLE and ROLE 
                                continue;
                            }

                            // nonEnList holds every collected language except "en-US", so this
                            // flag ends true only if an en-US label exists for the current arcrole
                            // and resource role.
                            boolean englishLabelFlg = false;
                            for (int idx = 0; idx < langList.size(); idx++) {
                                String lang = (String) langList.get(idx);

                                LinkModelList labels = decl.getResourceLinkModels(
                                        (short) 4,
                                        resResolvingOrderingFilter, 
                                        null,
                                        arcrole,
                                        resRole,
                                        lang);
                                // a label in a language outside the non-English list
                                // counts as an en-US label
                                if (labels.size() > 0) {
                                    if (!englishLabelFlg) {
                                        if (!nonEnList.contains(lang)) {
                                            englishLabelFlg = true;
                                        }
                                    }
                                }

                                // More than one label for the same arcrole, resource role and
                                // language is a 6.10.2 duplicate. One report is made per offending
                                // language.
                                if (labels.size() > 1) {
                                    if (chk6_10_2) {
                                        ret = false;
                                        reportError(
                                                "6.10.2",
                                                "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                new String[]{
                                                    getElementDeclQName(decl),
                                                    resRole,
                                                    lang
                                                }),
                                                new ElementDecl[]{decl},
                                                1);
                                    }
                                } else if (labels.size() == 0) {
                                    // A missing label in one of the collected languages is
                                    // reported under 6.10.2 only when the element is owned by an
                                    // extension schema. For example, suppose an extension element
                                    // has en-US and ja labels for a role, and some other used
                                    // element has a de label. The extension element is then
                                    // reported for lacking de, while standard-taxonomy elements
                                    // are never reported this way.
                                    if (chk6_10_2) {
                                        if (this.extensionSchemaList.contains(decl.getOwnerXMLSchema())) {
                                            ret = false;
                                            reportError(
                                                    "6.10.2",
                                                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_2",
                                                    new String[]{
                                                        getElementDeclQName(decl),
                                                        resRole,
                                                        lang
                                                    }),
                                                    new ElementDecl[]{decl},
                                                    1);
                                        }
                                    }
                                }
                            }

                            // This is reported once per arcrole and resource-role pair that has
                            // labels but no en-US label. The pair may hold only non-English
                            // labels.
                            if (chk6_10_3) {
                                if (!englishLabelFlg) {
                                    // means that there is no en-US labels
                                    ret = false;
                                    reportError(
                                            "6.10.3",
                                            "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                            MessageCreator.createMessage("edgarManual.err6_10_3",
                                            new String[]{
                                                getElementDeclQName(decl),
                                                resRole
                                            }),
                                            new ElementDecl[]{decl},
                                            1);
                                }
                            }
                        }
                    }
                }
            }
            if (chk6_10_4) {

                // checking en-US same labels
                if (dups.size() > 0) {

                    ret = false;
                    for (Iterator it = dups.entrySet().iterator(); it.hasNext();) {

                        Map.Entry entry = (Map.Entry) it.next();
                        String label = (String) entry.getKey();
                        List list = (List) entry.getValue();
                        StringBuffer sb = new StringBuffer();


                        // sb joins the quoted QNames with ", ", for example 'a:X', 'b:Y', in the
                        // order they were added to the duplicate list.
                        for (int idx = 0; idx <
                                list.size(); idx++) {
                            ResourceLinkModel m = (ResourceLinkModel) list.get(idx);
                            ElementDecl d = (ElementDecl) m.getAnchor();
                            if (idx > 0) {
                                sb.append(", ");
                            }
                            sb.append('\'').append(getElementDeclQName(d)).append('\'');
                        }

                        // elements of extension schemas come first
                        Object[] refs = list.toArray();
                        // Declarations owned by an extension schema are moved to the front of
                        // refs, so the reported objects start with extension elements. sb was
                        // built earlier and keeps the declList order.
                        Arrays.sort(refs, new Comparator() {

                            public int compare(Object arg0, Object arg1) {

                                ResourceLinkModel tmp0 = (ResourceLinkModel) arg0;
                                ResourceLinkModel tmp1 = (ResourceLinkModel) arg1;

                                ElementDecl d0 = (ElementDecl) tmp0.getAnchor();
                                ElementDecl d1 = (ElementDecl) tmp1.getAnchor();

                                if (extensionSchemaList.contains(d0.getOwnerXMLSchema())) {
                                    return -1;
                                }
                                if (extensionSchemaList.contains(d1.getOwnerXMLSchema())) {
                                    return 1;
                                }

                                return 0;
                            }
                        });

                        reportError(
                                "6.10.4",
                                "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                                MessageCreator.createMessage("edgarManual.err6_10_4",
                                new String[]{
                                    label,
                                    sb.toString()
                                }),
                                refs,
                                1);
                    } // for each dups

                } // dups
            } // 6.10.4

            return ret;
        }

    }


    // elements in the instance
    private void analyze_instance_tree(InstanceElementList list,
            Collection usedDecls) {

        // Items cast to NumericItem and NonNumericItem add their declaration. Tuples add their own
        // declaration and then recurse into their children. Any other element type adds nothing
        // itself but is still searched for nested items.
        int size = list.size();

        for (int idx = 0; idx < size; idx++) {
            InstanceElement e = list.get(idx);

            switch (e.getElementType()) {

                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: {
                    ElementDecl decl = ((NumericItem) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    break;
                }
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: {
                    ElementDecl decl = ((NonNumericItem) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    break;
                }
                case InstanceElement.ELEMENT_TYPE_TUPLE: {
                    ElementDecl decl = ((Tuple) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    analyze_instance_tree(e.getChildren(), usedDecls);
                    break;
                }
                default: {
                    analyze_instance_tree(e.getChildren(), usedDecls);
                }
            }
        }
    }


    /**
     * Collects the dimension and domain-member declarations of explicit members, and the dimension
     * declarations of typed members, from both segment and scenario. Nothing is added when
     * dimInstance is null.
     */
    private void analyze_dimension(Instance i, Collection usedDecls) {
        if (dimInstance == null) {
            return;
        }
        DimensionalContextList ctxs = dimInstance.getDimensionalContexts();
        int ctxSize = ctxs.size();

        for (int i_ctx = 0; i_ctx < ctxSize; i_ctx++) {
            DimensionalContext ctx = ctxs.get(i_ctx);

            ContextSubElement s = null;
            ContextSubElementList elements = ctx.getSegmentElements();
            int elementSize = elements.size();

            for (int i_elem = 0; i_elem < elementSize; i_elem++) {

                ExplicitMemberElement _explicitMember = null;
                TypedMemberElement _typedMember = null;
                ContextSubElement _other = null;

                s = elements.get(i_elem);

                ContextSubElementType t = s.getType();
                if (t.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    _explicitMember = (ExplicitMemberElement) s;

                    ElementDecl decl = _explicitMember.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    decl = _explicitMember.getDomainMemberDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else if (t.equals(ContextSubElementType.TYPED_MEMBER)) {
                    _typedMember = (TypedMemberElement) s;

                    ElementDecl decl = _typedMember.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else {
                    _other = s;
                }
            }

            // scenario
            s = null;

            // The scenario is handled exactly like the segment above.
            elements = ctx.getScenarioElements();
            elementSize = elements.size();

            for (int i_elem = 0; i_elem < elementSize; i_elem++) {

                ExplicitMemberElement _explicitMember2 = null;
                TypedMemberElement _typedMember2 = null;
                ContextSubElement _other2 = null;

                s = elements.get(i_elem);

                ContextSubElementType t = s.getType();
                if (t.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    _explicitMember2 = (ExplicitMemberElement) s;

                    ElementDecl decl = _explicitMember2.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    decl = _explicitMember2.getDomainMemberDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else if (t.equals(ContextSubElementType.TYPED_MEMBER)) {
                    _typedMember2 = (TypedMemberElement) s;

                    ElementDecl decl = _typedMember2.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                } else {
                    _other2 = s;
                }
            }
        }
    }

    // collects the languages of all labels of the used elements

    private void analyze_label(Instance i, Collection usedDecls,
            List langList) {
        // Languages are taken from every label of every used element, whatever its arcrole or
        // resource role. A null language is added as it is.
        LabelLink labelLink = i.getTaxonomySet().getLabelLink();

        for (Iterator it = usedDecls.iterator(); it.hasNext();) {
            ElementDecl decl = (ElementDecl) it.next();

            LinkModelList resources = labelLink.getResourceModels(decl,
                    resResolvingOrderingFilter, 
                    null,
                    null, // any arcrole
                    null, // any resource role
                    null); // any language
            for (int l = 0, len = resources.size(); l < len; l++) {
                ResourceLinkModel m = (ResourceLinkModel) resources.get(l);
                Label r = (Label) m.getResource();
                String lang = r.getLanguage();
                if (!langList.contains(lang)) {
                    langList.add(lang);
                }
            }
        }
    }


    
    
    //
    // for rule 6.10.5
    
    private boolean checkEM_6_10_5(Instance instance) {
        // Every extension linkbase is checked even after one fails, so all violations are reported
        // in one run.
        boolean ret = true;

        List linkbases = getExtensionLinkbases(
                (short) 4, instance);

        int size = linkbases.size();
        for (int idx = 0; idx < size; idx++) {
            Linkbase linkbase = (Linkbase) linkbases.get(idx);
            if (!checkEM_6_10_5_sub(linkbase, instance)) {
                ret = false;
            }
        }

        return ret;
    }


    private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance) {
        boolean ret = true;

        XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
        for (int l_idx_xl_decl = 0, l_len_xl_decl = xLinkDecls.size(); l_idx_xl_decl
                < l_len_xl_decl; l_idx_xl_decl++) {

            LinkInformationList links = xLinkDecls.get(l_idx_xl_decl).getLinkInformationList();
            for (int l_idx_link = 0, l_len_link = links.size(); l_idx_link
                    < l_len_link; l_idx_link++) {

                LinkInformation link = links.get(l_idx_link);

                // Only documentation-role labels are considered. A report is made when the source
                // anchor is an element declaration from a schema that is not an extension schema;
                // anchors that are not element declarations are ignored.
                if ("http://www.xbrl.org/2003/role/documentation".equals(link.getDestLocator().getRole())) {
                    Anchor a = link.getSrcLocator().getReferencedAnchor();

                    if (a instanceof ElementDecl) {
                        ElementDecl decl = (ElementDecl) a;
                        if (!isExtensionSchema(decl.getOwnerXMLSchema(), instance)) {
                            String n = getElementDeclQName(decl);

                            reportError(
                                    "6.10.5",
                                    "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                    MessageCreator.createMessage("edgarManual.err6_10_5",
                                    new String[]{
                                        n,
                                        URIUtils.getUnescapedSystemId(
                                        linkbase.getSystemId())
                                    }),
                                    new Linkbase[]{
                                        linkbase
                                    },
                                    1);
                        }
                    }
                }

            }
        }
        return ret;
    }


    // rules 6.10.6 to 6.10.8
    private boolean checkEM_6_10_6__8(Instance instance,
            final boolean chk6_10_6, final boolean chk6_10_7,
            final boolean chk6_10_8) {
        // With every flag off, this returns true without reading the label link.
        if (!chk6_10_6 && !chk6_10_7 && !chk6_10_8) {
            return true;
        }
        boolean ret = true;
        LabelLink labelLink =
                instance.getTaxonomySet().getLabelLink();
        AnchorList anchors = labelLink.getAnchors();

        for (int idx_anchor = 0, len_anchor = anchors.size(); idx_anchor
                < len_anchor; idx_anchor++) {

            Anchor anchor = anchors.get(idx_anchor);
            LinkModelList resourceList =
                    labelLink.getResourceModels(
                    anchor,
                    resResolvingOrderingFilter, 
                    null,
                    null,
                    null,
                    null);

            for (int l_idx = 0, l_len = resourceList.size(); l_idx < l_len; l_idx++) {

                ResourceLinkModel model = (ResourceLinkModel) resourceList.get(l_idx);
                LinkInformation link = model.getLinkInformation();

                // Only labels whose link belongs to one of the extension label linkbases are
                // checked; labels from any other linkbase are skipped.
                if (!extensionLabelLinkbaseList.contains(
                        link.getOwnerDocument())) {
                    // avoid non-extension linkbase
                    continue;
                }
                Label label = (Label) model.getResource();
                String text = label.getLabelElementsAsString();
                // Null and empty texts are skipped here. That guarantees at least one character,
                // so the charAt(0) and charAt(text.length() - 1) calls of rule 6.10.8 below cannot
                // go out of range.
                if (text == null || text.length() <= 0) {
                    continue;
                }

                // rule 6.10.6
                String role = link.getDestLocator().getRole();
                // Documentation-role labels are exempt from 6.10.6 only; they still go through the
                // 6.10.8 check below.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(role)) {
                    if (chk6_10_6) {
                        // Text shorter than 511 characters passes the length rule. Text of 511 or
                        // more characters gets only the too-long report and is not checked for '<'
                        // or consecutive whitespace.
                        final int MAX_LENGTH = 511;

                        if (text.length() < MAX_LENGTH) {
                            for (int idx = 0, len = text.length(); idx < len; idx++) {
                                // The break after the first '<' limits this to one report per
                                // label, however many '<' characters the text holds.
                                if (text.charAt(idx) == '<') {
                                    ret = false;
                                    reportError(
                                            "6.10.6",
                                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
                                            new String[]{
                                                text
                                            }),
                                            new LinkModel[]{
                                                link.getOwnerLinkModel()
                                            },
                                            1);
                                    break;
                                }
                            }

                            // check consecutive whitespaces
                            if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                ret = false;
                                reportError(
                                        "6.10.6",
                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                        MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                        new String[]{
                                            text
                                        }),
                                        new LinkModel[]{
                                            link.getOwnerLinkModel()
                                        },
                                        1);
                            }
                        } else {
                            ret = false;
                            reportError(
                                    "6.10.6",
                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                    new String[]{
                                        text
                                    }),
                                    new LinkModel[]{
                                        link.getOwnerLinkModel()
                                    },
                                    1);
                        }

                    }
                }

                // rules 6.10.8
                if (chk6_10_8) {
                    // The leading and trailing characters are tested independently, so a text like
                    // " x " produces two 6.10.8 reports.
                    char c = text.charAt(0);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        ret = false;

                        reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                new String[]{
                                    text
                                }),
                                new LinkModel[]{
                                    link.getOwnerLinkModel()
                                },
                                1);
                    }

                    c = text.charAt(text.length() - 1);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        ret = false;
                        reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                new String[]{
                                    text
                                }),
                                new LinkModel[]{
                                    link.getOwnerLinkModel()
                                },
                                1);
                    }

                }
            }

        }

        return ret;
    }


    // rule 6.10.9
    private boolean checkEM_6_10_9(Instance instance) {
        // Same pattern as 6.10.5: every extension linkbase is checked, and one failure makes the
        // result false without stopping the loop.
        boolean ret = true;

        List linkbases = getExtensionLinkbases(
                (short) 4, instance);

        int size = linkbases.size();
        for (int idx = 0; idx < size; idx++) {
            Linkbase linkbase = (Linkbase) linkbases.get(idx);
            if (!checkEM_6_10_9_sub(linkbase, instance)) {
                ret = false;
            }
        }

        return ret;
    }


	/**
	 * EDGAR 6.10.9 subroutine. 
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_10_9_sub(Linkbase linkbase, Instance instance) {
		boolean result = true;
		XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
		int size = xlinkDeclList.size();
		for (int i = 0; i < size; i++) {
			LinkInformationList linkInformationList = xlinkDeclList.get(i).getLinkInformationList();
			int infoSize = linkInformationList.size();
			for (int j = 0; j < infoSize; j++) {
				LinkInformation linkInformation = linkInformationList.get(j);
				Locator srcLocator = linkInformation.getSrcLocator();
				Locator destLocator = linkInformation.getDestLocator();
				String destRole = destLocator.getRole();
				// Only labels whose role is in numericLabelRoleBag matter. The source locator is
				// the concept and the destination is the label resource.
				if (numericLabelRoleBag.contains(destRole)) {
					Anchor anchor = srcLocator.getReferencedAnchor();
					// Anchors that are not element declarations are skipped.
					if (anchor instanceof ElementDecl) {
						ElementDecl ed = (ElementDecl)anchor;
						if (!(ed.isNumericItemDecl())) {
							// the non-numeric concept has a numeric label
							String qName = getElementDeclQName(ed);
							String message = MessageCreator.createMessage(
									"edgarManual.err6_10_9",
									new String[] {qName, destRole,
									URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
							// One report is made per offending label link, so a concept with two
							// numeric labels is reported twice.
							reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
									message, new Object[] {linkInformation.getOwnerLinkModel()}, 1);
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * EDGAR 6.11.1 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_1(Instance instance) {
		boolean err = true;

		// needs to be checked manually
		reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.2 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_2(Instance instance) {
		boolean err = true;

		// needs to be checked manually
		reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.3 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_3(Instance instance) {
		boolean err = true;

		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements " +
				"and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.4 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_4(Instance instance) {
		boolean err = true;

		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.5 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_5(ElementDecl ed) {
		boolean err = false;

		// we need to check two-condition here:
		// 1. xbrli:monetaryItemType that does not have an xbrli:balance attribute
		// 2. Definition to disambiguate a sign is missing
		if (ed.isMonetaryItemDecl() && ed.getBalance() == null){
			// The element fails 6.11.5 when no concept-label resource with the documentation role
			// is found, because then there is no definition to disambiguate its sign.
			if(ed.getResourceLinkModels(
					(short)4,
					resResolvingFilter, null,
					"http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/documentation", null).size() == 0){ // no resources found

				err = false;

				// report error
				String qName = getElementDeclQName(ed);
				String message = MessageCreator.createMessage(
						"edgarManual.err6_11_5",
						new String[] {qName});
				reportError("6.11.5",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute" +
						" must have a definition that disambiguates its sign.",
						message, new ElementDecl[] {ed}, 1);

			}
		}

		return err;
	}


	/**
	 * EDGAR 6.11.6 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_6(Instance instance) {
		boolean err = true;
		// needs to be checked manually
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.7 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_7(Instance instance) {
		boolean err = true;

		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, " +
				"assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.8 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_8(Instance instance) {
		boolean err = true;

		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels " +
				"depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);

		return err;
	}


	/**
	 * EDGAR 6.11.9 validation for instance.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_11_9(Instance instance) {
		boolean err = true;

		// check if DTS contains label linkbase from standard taxonomies
		if (erxl != null) {
			XBRLDocumentList labLinkbases = getAllLinkbases(
					instance.getTaxonomySet(), (short)4);
			int lbSize = labLinkbases.size();
			for (int i = 0; i < lbSize; i++) {
				Linkbase linkbase = (Linkbase)labLinkbases.get(i);
				// A label linkbase is reported only when it is not an extension, not an additional
				// linkbase and not listed in the ERXL. extensionLabelLinkbaseList is used without
				// a null check, so it must be set whenever erxl is.
				if (//linkbase is not an extension label linkbase
						!extensionLabelLinkbaseList.contains(linkbase)
				//linkbase which is not in additional linkbase list 
				&&	!isAdditionalLinkbase(instance, linkbase)
				// linkbase is not erxl
				&&	!(erxl.containsSystemId(linkbase.getSystemId()))
				) {
					reportError("6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage(
									"edgarManual.warning6_11_1",
									new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Object[] {linkbase}, 1);
				}
			}
		} else if (erxlLoadFailedMessage != null) {
			reportError("6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
		}

		return err;
	}


	/**
	 * EDGAR 6.12.2 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_2(Instance instance) {
		boolean result = true;
		// The first select minus its distinct form under except all leaves only the surplus
		// copies. Three arcs sharing role, parent and order give 3 rows minus 1 distinct row, so 2
		// rows come back. A group of n clashing arcs therefore appears n-1 times in this loop.
		XBRLResultSet firstResultSet = executeQuery(
				"select xlinkrole, parentelement, linkorder from presentation " +
				"except all " +
				"select distinct xlinkrole, parentelement, linkorder from presentation");
		if (firstResultSet != null) {
			Set orderWithElmBag = new HashSet();

			while (firstResultSet.next()) {
				result = false;

				Arc arc = (Arc)firstResultSet.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				double order = arc.getOrder();

				XBRLResultSet rsets = executeQueryWithWhere(
						"select linkorder from presentation",
						firstResultSet);
				// report
				List arcList = new ArrayList();
				// check whether there is duplicate..
				boolean duplicate = false;
				while (rsets.next()) {
					arc = (Arc)rsets.getObject("linkorder");
					LinkModel lm = getLinkModelFromArc(arc);

					arcList.add(lm);

					// The arcs fetched for one row go into orderWithElmBag. When a later row of
					// the same group brings back an arc already in the bag, that group has been
					// reported and is skipped. Without the bag, a group of three arcs would be
					// reported twice.
					if (orderWithElmBag.contains(lm)) {
						// already detected
						duplicate = true;
						break;
					} else {
						orderWithElmBag.add(lm);
					}
				}

				if (!duplicate) {
					String qName = getElementDeclQName(parentElm);
					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_2",
							new String[] {role, qName, String.valueOf(order)});
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
							message, arcList.toArray(), 1);
				}
			}
		}
		return result;
	}


	/**
	 * EDGAR 6.12.3 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_3(final Instance instance) {
		boolean result = true;

		// get all the element declarations from instance tree
		Set allElms = new HashSet();
		// Elements are collected from both the instance tree and its dimensions. Every element
		// that appears as a parent or a child in any presentation relationship is then removed,
		// and whatever remains is reported.
		analyze_instance_tree(instance.getChildren(), allElms);
		analyze_dimension(instance, allElms);

		// remove all the elements participating in a relationship.. 
		XBRLResultSet firstResultSet = executeQuery(
				"select distinct parentelement, element " +
				"from presentation");
		// If the query yields no result set, nothing is removed or reported and the check passes.
		if (firstResultSet != null) {
			while (firstResultSet.next()) {
				// remove element in relationship from set
				ElementDecl ed = (ElementDecl)firstResultSet.getObject("element");
				allElms.remove(ed);

				// remove parent element in relationship from set
				ed = (ElementDecl)firstResultSet.getObject("parentelement");
				allElms.remove(ed);
			}
			if (!allElms.isEmpty()) {
				// some errors detected
				result = false;

				// sort elements to have predictable ordering
				List elements = new ArrayList(allElms);
				// Elements without an id sort first and the rest by id, so reports come out in a
				// repeatable order.
				Collections.sort(elements, new Comparator() {
					public int compare(Object arg1, Object arg2) {
						ElementDecl def1 = (ElementDecl)arg1;
						ElementDecl def2 = (ElementDecl)arg2;
						String id1 = def1.getId();
						String id2 = def2.getId();
						if (id1 == null) {
							return -1;
						}
						if (id2 == null) {
							return 1;
						}
						return id1.compareTo(id2);
					}
				});
				
				int elmSize = elements.size();
				for (int i = 0; i < elmSize; i++) {
					ElementDecl ed = (ElementDecl)elements.get(i);
					String qName = getElementDeclQName(ed);

					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_3",
							new String[] {qName});
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							message, new Object[] {ed}, 1);
				}

			}
		}
		return result;
	}


	/**
	 * EDGAR 6.12.4 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_4(Instance instance) {
		// Unlike the 6.11 manual rules, this one emits no reminder at all.
		boolean result = true;
		// not testable by software
		return result;
	}


	/**
	 * EDGAR 6.12.5 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_5(final Instance instance) {
		boolean result = true;

		// This uses the same except all trick as 6.12.2, restricted to targets that occur in
		// facts. There is no bag here, so a group of three arcs with the same preferredLabel
		// yields two reports.
		XBRLResultSet firstResultSet = executeQuery(
				"select xlinkrole, parentelement, element, preferredlabel " +
				"from presentation " +
				"where element in (select distinct element from fact) " +
				"except all " +
				"select distinct xlinkrole, parentelement, element, preferredlabel " +
				"from presentation");
		if (firstResultSet != null) {
			while (firstResultSet.next()) {
				result = false;

				Arc arc = (Arc)firstResultSet.getObject("preferredlabel");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl childElm = (ElementDecl)rlm.getChildRelationLink().getAnchor();

				// report
				XBRLResultSet rset =
					executeQueryWithWhere(
							"select preferredlabel from presentation",
							firstResultSet);
				List arcList = new ArrayList();
				while (rset.next()) {
					arcList.add(getLinkModelFromArc((Arc)rset.getObject("preferredlabel")));
				}
				String message = MessageCreator.createMessage(
						"edgarManual.err6_12_5",
						new String[] {role, getElementDeclQName(parentElm), getElementDeclQName(childElm)});
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, " +
						"then the presentation relationships must have distinct values of the preferredLabel attribute.",
						message, arcList.toArray(), 1);
			}
		}
		return result;
	}


	/**
	 * EDGAR 6.12.6
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_6(Instance instance) {
		boolean result = true;
		// The roots are cast to PresentationLink, so map kind (short)1 must yield presentation
		// relationships. The same holds in 6.12.8 and 6.12.9.
		RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
		Enumeration enm = relationLinkMap.getRoles();
		while(enm.hasMoreElements()){
			String role = (String)enm.nextElement();
			LinkList roots = relationLinkMap.getRootRelationLinks(role);

			int count = 0;
			ArrayList list = new ArrayList();
			// a root item counts only if it has at least one child that is not prohibited
			int rootsize = roots.size();
			for(int i=0;i<rootsize;i++){
				PresentationLink pl = (PresentationLink)roots.get(i);
				ElementDecl ed = (ElementDecl)pl.getAnchor();
				// Only item roots that are not domain members are counted. A root whose children
				// are all prohibited is uncounted again at 490, but it stays in list.
				if("item".equals(ed.getSubstitutionGroupLocalName()) && !"domainItemType".equals(ed.getTypeLocalName())){
					count++;
					list.add(ed);
					LinkModelList children = pl.getChildModels(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
					// check if it contain at least one non-prohibit child
					int nonProhibitCount = 0;
					int chsize = children.size();
					for(int j=0;j<chsize;j++){
						RelationLinkModel rlm = (RelationLinkModel)children.get(j);
						Arc arc = rlm.getLinkInformation().getArc();
						if(!"prohibited".equals(arc.getUse())){
							// non-prohibited arc
							nonProhibitCount++;
						}
					}
					if(nonProhibitCount == 0){
						count--;
					}
				}
			}

			// report when more than one root remains
			if(count > 1){
				reportError("6.12.6",
						"Each presentation base set should have only one root element.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_6", new String[]{role}),
						new Object[]{list}, 1);
			}
		}
		return result;
	}


	/**
	 * EDGAR 6.12.7 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_7(Instance instance) {
		boolean result = true;
		XBRLResultSet rt = executeQuery(
				"select xlinkrole, parentelement, element, preferredlabel " +
		"from presentation");
		if (rt != null) {
			while(rt.next()){
				PresentationArc arc = (PresentationArc)rt.getObject("preferredlabel");
				String preferredLabelRole = arc.getPreferredLabel();
				// Arcs without a preferredLabel cannot break 6.12.7.
				if(preferredLabelRole == null){
					continue;
				}
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(arc);
				ElementDecl ed1 = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl ed2 = (ElementDecl)rlm.getChildRelationLink().getAnchor();
				String periodType = ed2.getPeriodType();
				ArrayList list = new ArrayList();
				if(periodType == "duration"){	
					// Matching is on the lowercased role, so ".../role/periodStartLabel" becomes
					// ".../role/periodstartlabel" and matches.
					String t = preferredLabelRole.toLowerCase();
					// if this is the case, then report since period end label or
					// period start label is for instant value..
					if(!(t.contains("periodstartlabel") ||
							t.contains("periodendlabel"))){
						continue;
					}
					result = false;
					// got child decl of xlink:arc
					String role = arc.getOwnerXLinkDecl().getRole();
					list.add(rlm);
					// The message carries local names, not the QNames used by the other checks.
					reportError("6.12.7",
							"A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' " +
							"should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
							MessageCreator.createMessage(
									"edgarManual.err6_12_7",
									new String[]{role, ed1.getName(),
											ed2.getName(), t}),
									new Object[]{list}, 1);
				}
			}
		}
		return result;
	}


	/**
	 * EDGAR 6.12.8 validation.
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_8(Instance instance) {
		// get roots and check all the children containing domainItemType.
		RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
		Enumeration enm = relationLinkMap.getRoles();
		int count = 0;
		while(enm.hasMoreElements()){
			String roleUri = (String)enm.nextElement();
			LinkList roots = relationLinkMap.getRootRelationLinks(roleUri);
			int size = roots.size();
			for(int i=0;i<size;i++){
				PresentationLink roleLink = (PresentationLink)roots.get(i);
				// A role fails only when one of its roots is itself an axis without a
				// domainItemType child. Deeper failures are reported without counting here.
				boolean result = validatePresentationLinkDimensionItem(
						roleLink.getChildModels(
								PresentationLink.FILTER_RESOLVING_AND_ORDERING,
								roleUri, null),
								roleLink, roleUri, null, new ArrayList());
				if(!result){
					count++;
				}

			}
		}
		if(count>0){
			return false;
		}
		return true;
	}


	/**
	 * Checks that every explicit axis in the presentation tree below parentLink
	 * has at least one domainItemType child, and reports the axes that have none.
	 *
	 * @return false if the axis at parentLink has no domainItemType child; true otherwise
	 */
	 private boolean validatePresentationLinkDimensionItem(LinkModelList rlms, PresentationLink parentLink, String role, PresentationLink agrandLink, List<ElementDecl> agrands){
	        ArrayList list = new ArrayList();
	        boolean result = true;
	        
	        ElementDecl ed = (ElementDecl)parentLink.getAnchor();
	        ArrayList check = new ArrayList();
	        // elements on the current path, used to stop at cycles
	        List contained = (ArrayList)((ArrayList)agrands).clone();
	        contained.add(ed);
	        if("dimensionItem".equals(ed.getSubstitutionGroupLocalName())){
	            UserAttrList userAttrs = ed.getUserAttrs();
	            // typed dimensions are not checked
	            boolean check3 = true;
	            // An axis carrying xbrldt:typedDomainRef is a typed dimension and has no domain
	            // members to look for, so it is skipped.
	            if(userAttrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){
	                check3 = false;
	            }
	            
	            if (check3)
	            {
	                String eLabel = ed.getName();
	                // dimension item contain only domainItemType
	                int cnt = 0;
	                int rlSize = rlms.size();
	                for(int i = 0; i<rlSize; i++){
	                    ElementDecl elm = (ElementDecl)((RelationLinkModel)rlms.get(i)).getChildRelationLink().getAnchor();
	                    if("domainItemType".equals(elm.getTypeLocalName())){
	                        cnt++;
	                    }
	                }
	                if(cnt == 0){
	                    result = false;
	                    // report
	                    if(agrandLink != null){
	                        RelationLinkModel rlm;
	                        LinkModelList l = agrandLink.getChildModels(
	                                PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
	                        int sizel = l.size();
	                        for(int j=0;j<sizel;j++){
	                            rlm = (RelationLinkModel)l.get(j);
	                            if(rlm.getChildRelationLink() == parentLink){
	                                list.add(rlm);
	                            }
	                        }
	                    }else{
	                        list.add((ElementDecl)parentLink.getAnchor());
	                    }
	                    
	                    String message = MessageCreator.createMessage(
	                            "edgarManual.err6_12_8",
	                            new String[] {role, eLabel});
	                    reportError("6.12.8", "Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
	                            message, new Object[] {list}, 1);
	                }
	            }
	        }
	        
	        int size = rlms.size();
	        for(int i=0;i<size;i++){
	            RelationLinkModel rlm = (RelationLinkModel)rlms.get(i);
	            RelationLinkModel rlm2 = rlm;
	            PresentationLink link = (PresentationLink)rlm2.getChildRelationLink();
	            ElementDecl links = (ElementDecl)link.getAnchor();
	            // An element already on the current path is not descended into, so cyclic
	            // presentation trees end. The same element under a different branch is still
	            // visited.
	            if(contained.contains(links)){
	                continue;
	            }else{
	                // The recursive result is ignored. Axes deeper in the tree are reported, but
	                // only the node passed in decides this method's return value.
	                validatePresentationLinkDimensionItem(link.getChildModels(
	                    PresentationLink.FILTER_RESOLVING_AND_ORDERING,
	                    role, null), link, role, parentLink, contained);
	            }
	        }
	        return result;
	    }


	/**
	 * EDGAR 6.12.9 validation
	 * @return true if validated successfully; false if otherwise
	 */
	private boolean checkEM_6_12_9(final Instance instance) {
		boolean result = true;

		UnitList unitElements = instance.getUnits();
		// An instance without units has nothing to order, so the check passes.
		if(unitElements.size() == 0){
			// no unit
			return true;
		}
		// collect unit - id
		ArrayList unitContents = new ArrayList();
		int size = unitElements.size(); 
		for(int i = 0; i< size; i++){
			unitContents.add(unitElements.get(i).getId());
		}

		if(unitContents.size() > 0){
			// get taxonomy root
			RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short)1);
			Enumeration enm = relationLinkMap.getRoles();
			ElementDecl ed = null;
			// for each root of presentation relationship, check the applied units.
			while(enm.hasMoreElements()){
				String roleUri = (String)enm.nextElement();
				LinkList roots = relationLinkMap.getRootRelationLinks(roleUri);

				// A result of 0 or 1 ends the whole check on the first role that decides it. A
				// result of 2 moves on to the next role, and the top level gets a null parent
				// element.
				int valueCheck = validateUnitId(roots, roleUri, unitContents, ed, new ArrayList());
				if(valueCheck == 0){
					return true;
				}else if(valueCheck == 1){
					return false;
				}
			}

		}
		return result;
	}


	/**
	 * Validate presentation tree in each role to check if it contains required unit.
	 *
	 * @return 0: OK, 1: NG, 2: PROCESS CONTINUE
	 */
	private int validateUnitId(LinkList roots, String role, ArrayList units, ElementDecl parentElement, List<ElementDecl> parentList){
		int result = 2;
		ArrayList list = new ArrayList();
		ArrayList units2 = (ArrayList)units.clone();
		int counter = 0;

		int size = roots.size();
		for(int i = 0;i<size;i++){
			PresentationLink pl = (PresentationLink)roots.get(i);
			ElementDecl element = (ElementDecl)pl.getAnchor();
			String eName = element.getName();
			// Unit ids are matched against element local names. A unit with id "USD" counts as
			// found when a node named "USD" sits at this level, and each id is removed once.
			if(units2.contains(eName)){
				units2.remove(eName);
				counter++;
			}
		}

		// if resultant size < unit size, it means unit is found.
		if(units2.size()< units.size()){
			if(units2.size() == 0){
				return 0;
			}else{
				// all of element be checked && still not pass
				if(counter == size){
					// Each id is prefixed with a comma and substring(1) drops the first one. For
					// example, ",shares,EUR" becomes "shares,EUR".
					String queue = "";
					int usize = units2.size();
					for(int i = 0;i<usize;i++){
						queue += "," + units2.get(i);
					}
					// report.
					LinkModel lm = parentElement.getParentRelationLinkModels(
							(short)1,
							null, role, "http://www.xbrl.org/2003/arcrole/parent-child").get(0);
					if(lm != null){
						list.add(lm);
					}
					String message = MessageCreator.createMessage(
							"edgarManual.err6_12_9",
							new String[] {role, parentElement.getName(), queue.substring(1)});
					reportError("6.12.9", "A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
							message, new Object[] {list}, 1);

					return 1;
				}
			}
		}else{
			// no change, iterate to its children
			LinkList children = null;
			ArrayList list3 = new ArrayList();
			// The children are only searched when nothing matched at this level. contained grows
			// across siblings, so an element visited under an earlier sibling is not entered
			// again.
			List contained = (ArrayList)((ArrayList)parentList).clone();

			int sizec = roots.size();
			for(int s=0;s<sizec;s++){
				PresentationLink child = (PresentationLink)roots.get(s);
				ElementDecl el = (ElementDecl)child.getAnchor();
				if(contained.contains(el)){
					continue;
				}else{
					contained.add(el);
				}
				children= child.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
				int returns = 0;
				if(children.size()>0){
					// The original units list is passed down, since units2 equals it on this
					// branch.
					returns = validateUnitId(children, role, units, el, contained);
					// if it is identified, just return immediately. also error
					if(returns == 0 || returns == 1){
						return returns;
					}
				}
			}
		}
		return result;
	}



	/**
	 * 6.13.1. A presentation linkbase of a standard taxonomy should not be included
	 * in the root Discoverable Taxonomy Set of an Instance Document.
	 */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ret = true;

		// Without a loaded erxl nothing is compared. A load failure is reported once, and the
		// check still returns true. If there is no failure message, the check passes silently.
		if( erxl == null ){
			if( erxlLoadFailedMessage != null ){
				reportError("6.13.1",					
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
						);
			}
			return ret;
		}

		XBRLDocumentList list = this.getAllLinkbases(instance.getTaxonomySet(), (short) 1);
		int num = list.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)list.get(i);

			// The instance's own extension linkbases are excluded. Only the remaining linkbases
			// whose system ID erxl does not contain are reported.
			if( extensionPresentationLinkbaseList.contains(linkbase) ){
				continue;
			}
			
			// Custom Linkbases are not the target of standard taxonomy
			if( isAdditionalLinkbase(instance, linkbase) ){
				continue;
			}
			
			if( !erxl.containsSystemId(linkbase.getSystemId()) ){
				ret = false;
				reportError("6.13.1",
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{
								URIUtils.getUnescapedSystemId(linkbase.getSystemId())
						}),
						new Linkbase[]{linkbase},
						1
						);
				continue;
			}
		}
		
		return ret;
	}


	
	/**
	 * 6.13.2. The element of every fact in an instance must participate in an
	 * effective presentation relationship in a base set whose xlink:role
	 * attribute corresponds to the locations where the fact appears in the
	 * original HTML/ASCII document.
	 */
	private boolean checkEM_6_13_2(Instance instance) {
		boolean ret = true;

		// This rule cannot be tested automatically. The method always posts a manual-check notice
		// and always returns true, as do 6.13.3, 6.13.4, 6.15.2 and 6.15.3.
		reportError("6.13.2",
				"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}

	

	/**
	 * 6.13.3. Organize the effective presentation relationships in a base set using
	 * the ordering and indentation of the facts in the original HTML/ASCII
	 * document.
	 */
	private boolean checkEM_6_13_3(Instance instance) {
		boolean ret = true;

		reportError("6.13.3",
				"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}


	
	/**
	 * 6.13.4. All elements of facts corresponding to parentheticals in the original
	 * HTML/ASCII document must be the targets only of effective presentation
	 * relationships in one base set and all having the same source abstract
	 * element.
	 */
	private boolean checkEM_6_13_4(Instance instance) {
		boolean ret = true;

		reportError("6.13.4",
				"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}


	
	/**
	 * 6.14.3. The source and target of an effective calculation relationship must
	 * have equal values of the xbrli:periodType attribute.
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		boolean ret = true;

		int num = this.extensionCalculationLinkbaseList.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)this.extensionCalculationLinkbaseList.get(i);	
			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

			int num2 = xLinkDeclList.size();
			for(int j = 0; j < num2; j++){
				XLinkDecl xLinkDecl = xLinkDeclList.get(j);
				LinkInformationList informationList = xLinkDecl.getLinkInformationList();
				
				int num3 = informationList.size();
				for(int k = 0; k < num3; k++){
					LinkInformation information  = informationList.get(k);
					
					// Only effectual, non-prohibited summation-item arcs are checked.
					if(	!"http://www.xbrl.org/2003/arcrole/summation-item".equals(information.getArc().getArcrole()) ||
						!isEffectualLinkInformation(information) ||
						"prohibited".equals(information.getArc().getUse())
					){
						continue;
					}
					
					// Summation/calculation relationship have only parent-child relationship.
					RelationLinkModel model = (RelationLinkModel)information.getOwnerLinkModel();
					ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
					
					// A source element without a periodType is skipped.
					if(	parent.getPeriodType() != null && 
						!parent.getPeriodType().equals(child.getPeriodType())
					){
						ret = false;
						String role = xLinkDecl.getRole();
						
						reportError("6.14.3",
								"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
								MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{
										role,
										getElementDeclQName(parent),
										getElementDeclQName(child)
								}),
								new Object[]{model},
								1
								);					
					}
				}
			}
		}
		
		return ret;
	}

	

	/**
	 * 6.14.4. There must be no directed cycles in effective relationships having arc
	 * role http://www.xbrl.org/2003/role/summation-item.
	 */
	private boolean checkEM_6_14_4__5(Instance instance, boolean report64, boolean report65) {
		// Checks 6.14.4 (cycles) and, when report65 is set, 6.14.5. The result turns false only
		// for violations that are actually reported.
		boolean ret = true;

		// 6.14.4
		Set used = getElementDeclsUsedInInstance(instance);		// For limiting the report of 6.14.5
		
		// explored collects elements for one role at a time and is emptied after each role, so its
		// contents never carry over between roles.
		Set explored = new HashSet();
		String roles[] = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		for(int i = 0; i < roles.length; i++){
			boolean cycle = getElementDeclsInRelationLink(
					instance.getTaxonomySet(), 
					(short) 2, 
					roles[i], 
					"http://www.xbrl.org/2003/arcrole/summation-item", 
					explored,
					used		// Specify used elements for limiting analyze
			);
			// Cycles are computed even when report64 is false, but then neither a report nor a
			// false result is produced for them.
			if(report64 && cycle){
				ret = false;
				reportError("6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{roles[i]}),
						new Object[]{roles[i]},
						1
						);	
			}
			explored.clear();
		}
		
		if( !report65 )
			return ret;
		
		// 6.14.5
		List list = getRelationLinkModelList(
				instance.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item"
		);
		Set presentationRoles = new HashSet();
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)list.get(i);
			ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
			ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
			
			// Report against elements used in the instance
			if(!(used.contains(parent) && used.contains(child))){
				continue;
			}
			
			// Collect the presentation roles in which the child element appears.
			LinkModelList parentOfChild = child.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			// The set is reused for each calculation arc and must be emptied first, or roles from
			// an earlier pair would produce false matches.
			presentationRoles.clear();
			{
				int num2 = parentOfChild.size();
				for(int j = 0; j < num2; j++){
					String role = parentOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if(role != null){
						presentationRoles.add(role);
					}
				}
			}
			LinkModelList childOfChild = child.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			{
				int num2 = childOfChild.size();
				for(int j = 0; j < num2; j++){
					String role = childOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if(role != null){
						presentationRoles.add(role);
					}
				}
			}
			
			// Does the parent element appear in one of the child's presentation roles?
			{
				boolean found = false;
				
				LinkModelList parentOfParent = parent.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				{
					int num2 = parentOfParent.size();
					for(int j = 0; j < num2; j++){
						String role = parentOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(role != null){
							if( presentationRoles.contains(role) ){
								found = true;
								break;
							}
						}
					}
				}
				
				if(!found){
					LinkModelList childOfParent = parent.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					{
						int num2 = childOfParent.size();
						for(int j = 0; j < num2; j++){
							String role = childOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(role != null){
								if( presentationRoles.contains(role) ){
									found = true;
									break;
								}
							}
						}
					}
				}
				
				if(found){
					continue;
				}
			}
			
			ret = false;
			this.reportError("6.14.5",
					"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
					MessageCreator.createMessage("edgarManual.err6_14_5", new String[]{
							model.getLinkInformation().getOwnerXLinkDecl().getRole(),
							getElementDeclQName(parent),
							getElementDeclQName(child)
					}),
					new Object[]{model},
					1);
		}
		
		return ret;
	}


	/**
	 * Only linkbase types 1, 2 and 3 give any result, and any other value returns an empty list.
	 * In this class, 1 is used with parent-child arcs and 2 with summation-item arcs.
	 */
	private List getRelationLinkModelList(final TaxonomySet taxonomySet, short linkbase, final String targetArcrole){
		final List output = new ArrayList();
		String roles[] = XWandUtils.getXLinkRoles(taxonomySet, linkbase);
		
		Set dupChecker = new HashSet();
		
		// Only presentation, calculation and definition linkbases are handled.
		if(linkbase == 1 || linkbase == 2 || linkbase == 3){
			for(int j = 0; j < roles.length; j++){
				LinkList list = taxonomySet.getRootRelationLinks(
						linkbase, 
						this.relResolvingFilter, 
						roles[j], 
						targetArcrole
				);
				int num2 = list.size();
				for(int i = 0; i < num2; i++){
					 RelationLink root = (RelationLink)list.get(i);
					 Stack nodeStack = new Stack();
					 getChildModelsRecursive(output, root, roles[j], nodeStack, dupChecker);
				}
			}
		}
		return output;
	}

	
	/**
	 * Appends every arc reachable from the given link in one role to output, depth first.
	 * nodeStack holds the anchors on the current path so that a cycle ends the descent.
	 */
	private void getChildModelsRecursive(final List output, final RelationLink parent, final String role, final Stack nodeStack, final Set dupChecker){
		// [CircularDefinition]
		if( nodeStack.contains(parent.getAnchor()) ){
			return;
		}
		nodeStack.push(parent.getAnchor());
		
		LinkModelList list = parent.getChildModels(
				this.relResolvingFilter, 
				role, 
				null 
		); 
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)list.get(i);
			
			// Skip link information that has already been visited.
			if( dupChecker.contains(model.getLinkInformation()) )
				continue;
			dupChecker.add(model.getLinkInformation());
			
			output.add(model);
			
			// For recursive operation
			this.getChildModelsRecursive(output, model.getChildRelationLink(), role, nodeStack, dupChecker);
		}
		
		// The pop must stay balanced with the push at 380. Otherwise anchors from finished
		// branches would stop later branches as if they formed cycles.
		nodeStack.pop();
	}

	
	private Set getElementDeclsUsedInInstance(final Instance instance){
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(
				new InstanceElementFilter(){
					public boolean accept(InstanceElement element) {
						if( element instanceof UserElement ){
							UserElement userElement = (UserElement)element;
							result.add(userElement.getElementDecl());
						}
						// Returning false keeps nothing in the filter's own result. The filter is
						// used only to add each fact's element declaration to the set. Duplicates
						// collapse because a Set is used.
						return false;
					}
				}
		);
		return result;
	}

	
	/**
	 * Returns true if any summation-item path in the given role revisits an element already on the
	 * current path. limitedToElementDecls only filters which elements are added to
	 * gotElementDecls. Traversal and the cycle result cover every element, whether or not the
	 * instance uses it.
	 */
	private boolean getElementDeclsInRelationLink(final TaxonomySet taxonomySet, short linkbase, final String role, final String arcrole, final Set gotElementDecls, final Set limitedToElementDecls){
		boolean ret = false;
		LinkList list = taxonomySet.getRootRelationLinks(linkbase);
		Stack orderIndependentCycleCheckStack = new Stack();
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLink root = (RelationLink)list.get(i);
			LinkModelList child = root.getChildModels(this.relResolvingFilter, role, arcrole);
			int num2 = child.size();
			for(int j = 0; j < num2; j++){
				RelationLinkModel model = (RelationLinkModel)child.get(j);
				// The path stack is reset for every top-level arc, so a cycle is detected only
				// within one path from a root.
				orderIndependentCycleCheckStack.clear();
				ret |= getElementDeclsInRelationLinkSub(model, role, arcrole, gotElementDecls, limitedToElementDecls, orderIndependentCycleCheckStack);
			}
		}
		return ret;
	}

	private boolean getElementDeclsInRelationLinkSub(final RelationLinkModel parentModel, final String role, final String arcrole, final Set gotElementDecls, final Set limitedToElementDecls, final Stack orderIndependentCycleCheckStack){
		boolean cycle = false;

		// [CircularDefinition]
		if( orderIndependentCycleCheckStack.contains(parentModel.getChildRelationLink().getAnchor()) ){
			return true;
		}
		orderIndependentCycleCheckStack.push(parentModel.getChildRelationLink().getAnchor());
		
		ElementDecl child = (ElementDecl)parentModel.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)parentModel.getParentRelationLink().getAnchor();
		
		if( limitedToElementDecls != null ){
			// Report against elements used in the instance
			if( limitedToElementDecls.contains(parent) && limitedToElementDecls.contains(child) ){
				gotElementDecls.add(parent);
				gotElementDecls.add(child);
			}
		}else{
			gotElementDecls.add(parent);
			gotElementDecls.add(child);
		}
		
		LinkModelList c = parentModel.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
		int num = c.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)c.get(i);
			cycle |= getElementDeclsInRelationLinkSub(model, role, arcrole, gotElementDecls, limitedToElementDecls, orderIndependentCycleCheckStack);
		}
		
		// Popping on the way out lets the same element appear again on a sibling branch without
		// counting as a cycle.
		orderIndependentCycleCheckStack.pop();
		
		return cycle;
	}


	
	
	/**
	 * 6.15.1. A calculation linkbase of a standard taxonomy should not be included
	 * in the root Discoverable Taxonomy Set of an Instance Document.
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		boolean ret = true;

		if( erxl == null ){
			if( erxlLoadFailedMessage != null ){
				reportError("6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
						);
			}
			return ret;
		}
		
		XBRLDocumentList list = this.getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int num = list.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)list.get(i);

			if( extensionCalculationLinkbaseList.contains(linkbase) ){
				continue;
			}
			
			// Custom Linkbases are not the target of standard taxonomy
			if( isAdditionalLinkbase(instance, linkbase) ){
				continue;
			}
			
			if( !erxl.containsSystemId(linkbase.getSystemId()) ){
				ret = false;
				reportError("6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{
								URIUtils.getUnescapedSystemId(linkbase.getSystemId())
						}),
						new Linkbase[]{linkbase},
						1
						);
				continue;
			}
		}
		
		return ret;
	}


	
	/**
	 * 6.15.2. If the original HTML/ASCII document shows two or more line items
	 * along with their net or total during or at the end of the Required Context
	 * period, and the instance contains corresponding numeric facts, then the DTS
	 * of the instance must have an effective calculation relationship from the
	 * total element to each of the contributing line items.
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		boolean ret = true;

		reportError("6.15.2",
				"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}


	
	/**
	 * 6.15.3. If a footnote in the original HTML/ASCII document contains alternate
	 * line items that sum to the same total amount, then the XBRL instance
	 * document for that footnote must have calculation relationships for the
	 * original and alternate line items in distinct base sets.
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		boolean ret = true;

		reportError("6.15.3",
				"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}

	
	
	
	/**
	 * 6.15.4. A fact in an instance whose element is the source of an effective
	 * calculation relationship in the instance DTS should not have the same
	 * calculation relationship target in more than one base set.
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		// The instance is used only for its taxonomy set. The result depends on the calculation
		// linkbases alone, not on which facts are present.
		LinkList root = instance.getTaxonomySet().getRootCalculationLinks();
		Map moreThanOnceCheckingLogStore = new TreeMap();
		
		// Check instance-independent problem
		boolean ret = true;
		Set bypassedAnchorLog = new HashSet();
		int num = root.size();
		for(int i = 0; i < num; i++){
			ret &= checkEM_6_15_4_sub(
					(RelationLink)root.get(i), 
					moreThanOnceCheckingLogStore,
					bypassedAnchorLog
			);
		}
		
		return ret;
	}


	/**
	 * Walks the summation-item tree below one anchor, depth first, across all roles. It returns
	 * false when this element or any element below it sends the same set of targets to two or more
	 * roles. Children are checked before their parent.
	 */
	private boolean checkEM_6_15_4_sub(final RelationLink anchor, final Map moreThanOnceCheckingLogStore, final Set bypassedAnchorLog){
		ElementDecl e = (ElementDecl)anchor.getAnchor();
		
		// [CircularDefinition][InfinityRecursiveCycle]
		if( bypassedAnchorLog.contains(e) ){
			return true;
		}
		bypassedAnchorLog.add(e);
		
		boolean ret = true;
		
		boolean differentRoles = false;
		String roleLog = null;
		LinkModelList children = anchor.getChildModels(
				RelationLink.FILTER_RESOLVING, 
				null, 
				"http://www.xbrl.org/2003/arcrole/summation-item"
		);
		int anchorNum = children.size();
		for(int i = 0; i < anchorNum; i++){
			RelationLinkModel model = (RelationLinkModel)children.get(i); 
			ret &= checkEM_6_15_4_sub(model.getChildRelationLink(), moreThanOnceCheckingLogStore, bypassedAnchorLog);
			
			String role = model.getLinkInformation().getOwnerXLinkDecl().getRole();
			// Arcs without a role are counted under the standard link role. This keeps them
			// comparable with arcs that name that role explicitly.
			if(role == null){
				role = "http://www.xbrl.org/2003/role/link";
			}
			
			if( roleLog == null ){
				roleLog = role;
			}else{
				if( !roleLog.equals(role) ){
					differentRoles = true;
				}
			}
		}
		
		// When all summation-item arcs of this anchor share one role there is nothing to compare,
		// so the grouping is skipped.
		if( differentRoles ){
			// Group the targets by role
			moreThanOnceCheckingLogStore.clear();
			for(int i = 0; i < anchorNum; i++){
				RelationLinkModel model = (RelationLinkModel)children.get(i);
				String role = model.getLinkInformation().getOwnerXLinkDecl().getRole();
				if(role == null){
					role = "http://www.xbrl.org/2003/role/link";
				}
				Object targets = moreThanOnceCheckingLogStore.get(role);
				if( targets == null ){
					targets = new HashSet();
					moreThanOnceCheckingLogStore.put(role, targets);
				}
				((Set)targets).add(model.getChildRelationLink().getAnchor());
			}
			
			// Roles are grouped only when their target sets are exactly equal, not merely
			// overlapping. Example: role A {x, y}, role B {x, y}, role C {x} gives one report
			// naming A and B, and C is not reported. The TreeMap keeps roles in sorted order, so
			// the role list in each report is deterministic.
			Set alreadyChecked = new HashSet(moreThanOnceCheckingLogStore.size());
			List samePopulationRoles = new ArrayList(5);
			
			Iterator roles = moreThanOnceCheckingLogStore.entrySet().iterator();
			while(roles.hasNext()){
				Map.Entry roleEntry = (Map.Entry)roles.next();
				String roleKey = (String)roleEntry.getKey();
				
				// Reduce duplication
				if( alreadyChecked.contains(roleKey) ){
					continue;
				}
				alreadyChecked.add(roleKey);
				
				Set targets = (Set)roleEntry.getValue();

				samePopulationRoles.clear();
				Iterator roles2 = moreThanOnceCheckingLogStore.entrySet().iterator();
				while(roles2.hasNext()){
					Map.Entry entry2 = (Map.Entry)roles2.next();
					String roleKey2 = (String)entry2.getKey();

					// Reduce duplication
					if( alreadyChecked.contains(roleKey2) ){
						continue;
					}
					
					Set targets2 = (Set)entry2.getValue();
					
					if( targets.equals(targets2) ){
						alreadyChecked.add(roleKey2);
						// The first role of a group is added only once a second matching role is
						// found, so a role whose target set is unique is never reported.
						if( samePopulationRoles.isEmpty() ){
							samePopulationRoles.add(roleKey);
						}
						samePopulationRoles.add(roleKey2);
					}
				}
				
				if( !samePopulationRoles.isEmpty() ){
					// Problem report
					this.reportError_6_15_4(
							samePopulationRoles, 
							(ElementDecl)anchor.getAnchor(),
							(Set)moreThanOnceCheckingLogStore.get(roleKey)
					);
					ret = false;
				}
			}
		}
		
		return ret;
	}

	
	private void reportError_6_15_4(final List inputRoleKeys, final ElementDecl source, final Set targets){
		List relations = new ArrayList();
		StringBuffer tmp = new StringBuffer();
		int inputNum = inputRoleKeys.size();
		for(int i = 0; i < inputNum; i++){
			String roleKey = (String)inputRoleKeys.get(i);
			
			if( i > 0 )
				tmp.append(", ");
			// Builds the quoted role list for the message, for example "'roleA', 'roleB'".
			tmp.append("'");
			tmp.append(roleKey);
			tmp.append("'");
			
			LinkModelList children = source.getChildRelationLinkModels(
					(short) 2, 
					this.relResolvingOrderingFilter, 
					roleKey, 
					"http://www.xbrl.org/2003/arcrole/summation-item"
			);
			int anchorNum = children.size();
			// For each role only the first arc, in resolved order, whose target is in the shared
			// target set is attached to the report. Since all grouped roles have the same targets,
			// one arc per role shows the duplication.
			for(int j = 0; j < anchorNum; j++){
				RelationLinkModel model = (RelationLinkModel)children.get(j); 
				if( targets.contains(model.getChildRelationLink().getAnchor()) ){
					// This model is a related target
					relations.add(model);
					break;
				}
			}
		}
		
		reportError("6.15.4",
				"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{
						tmp.toString(),
						getElementDeclQName(source)
				}),
				relations.toArray(),
				1
		);
	}
	
	
	/**
	 * 6.16.2. Checks the dimension-default arcs of axes defined in the extension
	 * taxonomy.
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		boolean ret = true;

		XBRLResultSet result;

		// 1. Axes that have a dimension-domain arc but no dimension-default arc.
		result = this.executeQuery("select distinct parentelement from definition where "
				+ "parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') "
				+ "and not (parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
		// A null result set means the query gave nothing to check, and that part is skipped
		// without failing.
		if (null != result) {
			while (result.next()) {
				ElementDecl dim = (ElementDecl) result.getObject("parentelement");
				// Axes from outside the extension taxonomy are ignored, both here and in the
				// second query.
				if (!isAxisDefinedInExtendedTaxonomy(dim)) {
					continue;
				}
				
				ret = false;
				reportError("6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{getElementDeclQName(dim)}),
						new Object[] { dim },
						1);
			}
		}
		
		
		// 2. NO MORE THAN ONE default relation from the same ROOT
		result = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if (null != result) {
			Set hasErrorPeek = new HashSet();
			Set checked = new HashSet();
			while (result.next()) {
				ElementDecl dim = (ElementDecl) result.getObject("parentelement");
				// One report is made per axis, however many default arcs it has. Example: three
				// default arcs on the same axis give one report, raised at the second arc, and the
				// third is skipped.
				if (hasErrorPeek.contains(dim)) {
					continue;
				}
				if (!isAxisDefinedInExtendedTaxonomy(dim)) {
					continue;
				}
				
				if (checked.contains(dim)) {
					hasErrorPeek.add(dim);
					ret = false;
					reportError("6.16.2",
							"Reserved.",
							MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[]{getElementDeclQName(dim)}),
							new Object[] { dim },
							1);
				}
				checked.add(dim);
			}
		}
		
		return ret;
	}


    /**
     * <P>
     * Check if a dimension-domain or dimension-default relationship of the specified
     * element's declaration is defined in an extension definition linkbase.
     * </P>
     *
     * @param decl the specified element's declaration
     * @return true if such a relationship is defined in an extension definition linkbase.
     */
    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl decl) {
        boolean isExtended = false;
        // dimension-domain arcs are checked first. dimension-default arcs are read only when no
        // extension dimension-domain arc was found.
        LinkModelList models = decl.getChildRelationLinkModels((short) 3, relResolvingFilter,
                null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        int size = models.size();
        for (int i = 0; i < size; i++) {
            LinkModel model = models.get(i);
            XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
            // Only the owning document decides. A relationship defined in any other linkbase does
            // not count as extended.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                isExtended = true;
                break;
            }
        }

        // Second, check the existence of "http://xbrl.org/int/dim/arcrole/dimension-default"
        if (!isExtended) {
            models = decl.getChildRelationLinkModels((short) 3, relResolvingFilter,
                    null, "http://xbrl.org/int/dim/arcrole/dimension-default");
            size = models.size();
            for (int i = 0; i < size; i++) {
                LinkModel model = models.get(i);
                XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
                if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                    isExtended = true;
                    break;
                }
            }
        }

        return isExtended;
    }


    /**
     * [EM 6.16.3]<br>
     * The target of an effective relationship with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/dimension-domain" or "http://xbrl.org/int/dim/arcrole/dimension-default"
     * must be a domain member.<br>
     */
    private boolean checkEM_6_16_3(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        // A row matches when the target's type URI is neither usTypeURI nor the non-numeric DTR
        // URI, or when its type name is not domainItemType. Each Java "\\" puts a single backslash
        // into the query text around those URIs.
        builder.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition ")
                .append("where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' ")
                .append("or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ")
                .append(" and ((elementtypeuri != \\")
                .append(usTypeURI)
                .append("\\ and elementtypeuri !=\\")
                .append("http://www.xbrl.org/dtr/type/non-numeric")
                .append("\\)")
                .append(" or elementtypename != 'domainItemType')");
        // A null result set is treated as no matches, so the check passes.
        XBRLResultSet set = executeQuery(builder.toString());
        if (set != null) {
            while (set.next()) {
                // The check fails for any matching row. Only rows whose linkbase is an extension
                // definition linkbase get reported, so a failure can come back with no message.
                valid = false;

                XBRLDocument linkbase = (XBRLDocument) set.getObject("linkbasesystemid");
                // Only extension definition linkbases are reported
                if (!extensionDefinitionLinkbaseList.contains(linkbase)) continue;

                ElementDecl axis = (ElementDecl) set.getObject("element");
                String role = set.getString("xlinkrole");
                String arcRole = set.getString("arcrole");
                // The same column yields the role string through getString and the Arc object
                // through getObject.
                LinkModel model = getLinkModelFromArc((Arc) set.getObject("arcrole"));
                Object[] obj = {model};
                String message = MessageCreator.createMessage("edgarManual.err6_16_3",
                        new String[]{role, arcRole, getElementDeclQName(axis)});
                reportError("6.16.3",
                        "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
                        message, obj, 1);
            }
        }

        return valid;
    }


    /**
     * [EM 6.16.4]<br>
     * The xlink:arcrole attributes "http://xbrl.org/int/dim/arcrole/domain-member" and
     * "http://xbrl.org/int/dim/arcrole/dimension-domain" must have no undirected cycles
     * in any directed relationship set as defined in [XBRL Dimensions 1.0].<br>
     */
    private boolean checkEM_6_16_4(Instance instance) {
        // With no dimensional instance there is no network to walk, so the check passes.
        if (dimInstance == null) return true;

        boolean valid = true;

        DimensionalTaxonomy dTaxonomy = dimInstance.getDimensionalTaxonomy();

        // First, check the network from Primary Item to Dimension Member
        Set elementSet = new HashSet();
        PrimaryItemList pItems = dTaxonomy.getRootPrimaryItems();
        int size = pItems.size();

        for (int i = 0; i < size; i++) {
            PrimaryItem pItem = pItems.get(i);
            // PrimaryItem is passed where a DomainMember is expected, so the same cycle walk
            // serves both networks.
            boolean ret = checkEM_6_16_4_sub(pItem, elementSet);

            if (!ret) {
                String message = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{pItem.getXLinkRole()});
                reportError("6.16.4",
                        "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                        message, new Object[]{pItem.getXLinkRole()}, 1);
            }
            // The set is cleared after each root primary item, so each primary-item network is
            // checked on its own. Reusing an element across two roots is not a cycle.
            elementSet.clear();
            valid &= ret;
        }

        // Then, check the network from Dimension to Domain
        DimensionItemList dItems = dTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
        size = dItems.size();
        for (int i = 0; i < size; i++) {
            DimensionDomainRelationshipList rels = ((ExplicitDimensionItem) dItems.get(i)).getDimensionDomainRelationships();
            int relSize = rels.size();
            for (int j = 0; j < relSize; j++) {
                DomainMember domainMember = rels.get(j).getDomainMember();
                boolean ret = checkEM_6_16_4_sub(domainMember, elementSet);

                if (!ret) {
                    String message = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()});
                    reportError("6.16.4",
                            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                            message, new Object[]{domainMember.getXLinkRole()}, 1);
                }

                valid &= ret;
            }
            // Here the set is cleared only once per dimension, not per relationship. An element
            // reached from two domains of the same dimension therefore counts as a repeat.
            elementSet.clear();
        }

        return valid;
    }


    /**
     * Fails when an element is reached twice, not only on a directed loop. Elements are added and
     * never removed, so a diamond also fails: A->B, A->C, B->D, C->D reaches D twice. Because a
     * repeat returns before descending, a directed cycle cannot recurse forever. The loop still
     * walks all children after a failure, so the whole tree is visited.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set elementSet) {
        if (elementSet.contains(domainMember.getElementDecl()))
            return false;
        elementSet.add(domainMember.getElementDecl());

        DomainMemberList list = domainMember.getChildren();
        boolean valid = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            valid &= checkEM_6_16_4_sub(list.get(i), elementSet);
        }

        return valid;
    }


    /**
     * [EM 6.16.5]<br>
     * The DTS of an instance must contain in each base set, for each
     * source element, at most one effective relationship with an xlink:arcrole attribute
     * equal to "http://xbrl.org/int/dim/arcrole/all".<br>
     */
    private boolean checkEM_6_16_5(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        // EXCEPT ALL removes one copy of each distinct (role, source) pair, so only surplus "all"
        // arcs remain. For example, three "all" arcs from one source in one role give two rows,
        // and a single arc gives none.
        builder.append("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'")
                .append("except all ")
                .append("select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'")
                .append("order by xlinkrole, parentelement");

        XBRLResultSet set = executeQuery(builder.toString());

        if (set != null) {
            Set errorElementSet = new HashSet();
            while (set.next()) {
                valid = false;

                String role = set.getString("xlinkrole");
                ElementDecl source = (ElementDecl) set.getObject("parentelement");
                // The key joins the role with the source's identity hash. Rows for the same pair
                // then collapse into one report: the two rows from three arcs produce one error.
                String key = role + " " + System.identityHashCode(source);

                if (!errorElementSet.contains(key)) {
                    errorElementSet.add(key);
                    String message = MessageCreator.createMessage("edgarManual.err6_16_5",
                            new String[]{role, getElementDeclQName(source)});
                    reportError("6.16.5",
                            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
                            message, new Object[]{role, source}, 1);
                }
            }
        }

        return valid;
    }


    /**
     * [EM 6.16.6]<br>
     * An effective relationship with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/notAll" must have an xbrldt:closed
     * attribute equal to "false".<br>
     */
    private boolean checkEM_6_16_6(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        builder.append("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
        XBRLResultSet set = executeQuery(builder.toString());

        if (set != null) {
            while (set.next()) {
                Arc arc = (Arc) set.getObject("arcrole");
                RelationLinkModel model = (RelationLinkModel) getLinkModelFromArc(arc);

                UserAttrList attrList = arc.getUserAttrs();
                // A missing xbrldt:closed attribute gives null here. That is not "false", so it is
                // reported like an explicit "true".
                String closeAttr = attrList.getValue("http://xbrl.org/2005/xbrldt", "closed");

                if (!"false".equals(closeAttr)) {
                    valid = false;

                    String role = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl source = (ElementDecl) model.getParentRelationLink().getAnchor();
                    ElementDecl target = (ElementDecl) model.getChildRelationLink().getAnchor();
                    String message = MessageCreator.createMessage("edgarManual.err6_16_6",
                            new String[]{role, getElementDeclQName(source), getElementDeclQName(target)});
                    reportError("6.16.6",
                            "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
                            message, new Object[]{model}, 1);
                }
            }
        }

        return valid;
    }


    /**
     * [EM 6.16.7]<br>
     * An axis of a negative table must appear in a positive table in a
     * definitionLink having an equal value of xlink:role.<br>
     */
    private boolean checkEM_6_16_7(Instance instance) {
        // With no dimensional instance there are no tables to compare, so the check passes.
        if (dimInstance == null) return true;

        List negList = new ArrayList();
        List posList = new ArrayList();

        boolean valid = true;
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList pItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            int pSize = pItems.size();
            for (int j = 0; j < pSize; j++) {
                // Both lists are reset per root primary item. getAxisList walks the root's whole
                // subtree, so an axis is compared against every positive table reachable from that
                // root within the role.
                negList.clear();
                posList.clear();
                PrimaryItem pItem = pItems.get(j);
                getAxisList(pItem, posList, negList);

                // Axes of negative tables that no positive table contains
                negList.removeAll(posList);
                if (!negList.isEmpty()) {
                    int negSize = negList.size();
                    for (int k = 0; k < negSize; k++) {
                        ElementDecl neg = (ElementDecl) negList.get(k);
                        String message = MessageCreator.createMessage("edgarManual.err6_16_7",
                                new String[]{role, getElementDeclQName(neg)});
                        reportError("6.16.7",
                                "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                                message, new Object[]{role, neg}, 1);
                    }
                    valid = false;
                }
            }
        }

        return valid;
    }


    /**
     * Hypercubes linked with type ALL add their axes to posList, and every other type adds to
     * negList. An axis is added at most once per list. The walk then recurses into child primary
     * items, so the lists cover the whole subtree.
     */
    private void getAxisList(PrimaryItem pItem, List posList, List negList) {
        HasHypercubeRelationshipList hList = pItem.getHasHypercubeRelationships();
        int hSize = hList.size();
        if (hSize > 0) {
            for (int i = 0; i < hSize; i++) {
                HasHypercubeRelationship rel = hList.get(i);
                List list;
                if (rel.getType() == HasHypercubeRelationshipType.ALL)
                    list = posList;
                else
                    list = negList;

                HypercubeDimensionRelationshipList hdList = rel.getHypercube().getHypercubeDimensionRelationships();
                int hdSize = hdList.size();
                for (int j = 0; j < hdSize; j++) {
                    ElementDecl axis = hdList.get(j).getDimensionItem().getElementDecl();
                    if (!list.contains(axis))
                        list.add(axis);
                }
            }
        }

        PrimaryItemList cList = pItem.getChildPrimaryItems();
        int cSize = cList.size();
        for (int i = 0; i < cSize; i++) {
            getAxisList(cList.get(i), posList, negList);
        }
    }


    /**
     * [EM 6.16.8]<br>
     * The target of an effective relationship with an xlink:arcrole
     * attribute equal to "http://xbrl.org/int/dim/arcrole/notAll" must not be the target of an
     * effective arc with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/all" in link:definitionLink elements having
     * equal values of xlink:role.<br>
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean valid = true;

        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Retrieve all relationships of "notAll"
            LinkList rels = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
            int rSize = rels.size();
            for (int j = 0; j < rSize; j++) {
                RelationLink rel = (RelationLink) rels.get(j);
                LinkModelList targets = rel.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
                int tSize = targets.size();
                for (int k = 0; k < tSize; k++) {
                    RelationLinkModel model = (RelationLinkModel) targets.get(k);
                    RelationLink target = model.getChildRelationLink();

                    // A target that is also the target of an "all" relationship is prohibited.
                    if (target.getParentModels(relResolvingOrderingFilter, role,
                            "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl targetElem = (ElementDecl) target.getAnchor();
                        String message = MessageCreator.createMessage("edgarManual.err6_16_8",
                                new String[]{role, getElementDeclQName(targetElem)});
                        reportError("6.16.8",
                                "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
                                message, new Object[]{role, targetElem}, 1);
                        valid = false;
                    }
                }
            }
        }

        return valid;
    }


    /**
     * [EM 6.16.9]<br>
     * If the value of attribute xbrldt:targetRole on an effective definition
     * relationship is not empty, then that relationship must have at least one
     * effective consecutive relationship (as defined by the XBRL Dimensions
     * specification).<br>
     */
    private boolean checkEM_6_16_9(Instance instance) {
        // Each collected dimension warning is reported as an error of this check.
        if (dimWarningList == null || dimWarningList.size() == 0) return true;

        // Reaching here means at least one warning exists, so the check has already failed.
        boolean valid = false;
        int len = dimWarningList.size();
        for (int i = 0; i < len; i++) {
            XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);
            // Each warning must carry four source objects in this order: targetRole, role, base
            // element and target element. Casts fail on any other layout.
            String targetRole = (String) ex.getSourceObjects()[0];
            String role = (String) ex.getSourceObjects()[1];
            ElementDecl base = (ElementDecl) ex.getSourceObjects()[2];
            ElementDecl target = (ElementDecl) ex.getSourceObjects()[3];

            // Find the relationship carrying this xbrldt:targetRole to give as source object
            LinkModelList list = base.getChildRelationLinkModels((short) 3, relResolvingFilter,
                    role, null);
            Object[] obj = null;
            int listSize = list.size();
            // When several arcs match the targetRole, the last one wins. When none match, obj
            // stays null and the error is reported without a source object.
            for (int j = 0; j < listSize; j++) {
                LinkModel model = list.get(j);
                UserAttrList attrList = model.getLinkInformation().getArc().getUserAttrs();
                // Arcs without user attributes are skipped, so they can never match.
                if (attrList != null) {
                    String attrValue = attrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
                    if (targetRole.equals(attrValue)) {
                        obj = new Object[]{model};
                    }
                }
            }

            String message = MessageCreator.createMessage("edgarManual.err6_16_9",
                    new String[]{targetRole, role, getElementDeclQName(base), getElementDeclQName(target)});
            reportError("6.16.9",
                    "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
                    message, obj, 1);
        }

        return valid;
    }


    /**
     * [EM 6.17.1]<br>
     * A definition linkbase of a standard taxonomy should not be included in the
     * DTS of an instance.<br>
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean valid = true;

        // Without ERXL data the check cannot tell standard linkbases apart. It reports the load
        // failure, with 2 instead of 1, when a message exists, and then passes.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null)
                reportError("6.17.1",
                        "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            return true;
        }

        XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // A linkbase is reported only when it is not an extension linkbase, not an additional
            // linkbase, and its system id is not in ERXL.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) continue;
            if (isAdditionalLinkbase(instance, linkbase)) continue;
            if (erxl.containsSystemId(linkbase.getSystemId())) continue;

            valid = false;

            String systemid = linkbase.getSystemId();
            String message = MessageCreator.createMessage("edgarManual.err6_17_1",
                    new String[]{URIUtils.getUnescapedSystemId(systemid)});
            reportError("6.17.1",
                    "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    message, new Linkbase[]{linkbase}, 1);
        }

        return valid;
    }


    /**
     * [EM 6.18.1]<br>
     * An element that has a company specific namespace must not have a reference.<br>
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean valid = true;

        int schemaSize = extensionSchemaList.size();
        for (int i = 0; i < schemaSize; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList declList = schema.getElementDecls();
            int declSize = declList.size();
            for (int j = 0; j < declSize; j++) {
                ElementDecl decl = declList.get(j);
                // Any reference resource on an extension-schema element fails the check, with one
                // report per element.
                if (decl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
                    valid = false;
                    String message = MessageCreator.createMessage("edgarManual.err6_18_1",
                            new String[]{getElementDeclQName(decl)});
                    reportError("6.18.1", "An element that has a company specific namespace must not have a reference.",
                            message, new Object[]{decl}, 1);
                }
            }
        }

        return valid;
    }


    /**
     * [EM 6.18.2]<br>
     * A company extension reference linkbase must not add, remove, or change references
     * for any element declared in a standard taxonomy schema.<br>
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean valid = true;
        Set errElementSet = new HashSet();

        int size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            XLinkDeclList linkList = linkbase.getXLinkDecls();
            int linkSize = linkList.size();
            for (int j = 0; j < linkSize; j++) {
                LinkInformationList infoList = linkList.get(j).getLinkInformationList();
                int infoSize = infoList.size();
                for (int k = 0; k < infoSize; k++) {
                    ResourceLinkModel model = (ResourceLinkModel) infoList.get(k).getOwnerLinkModel();
                    // Link information with no owning model is skipped.
                    if (model != null) {
                        Anchor anchor = model.getAnchor();
                        // Only anchors of type 1 are cast to ElementDecl and checked.
                        if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                            ElementDecl decl = (ElementDecl) anchor;
                            // Elements whose schema is not an extension schema are
                            // treated as standard taxonomy elements.
                            if (!extensionSchemaList.contains(decl.getOwnerXMLSchema())) {
                                // An element referenced by several arcs or linkbases is reported
                                // only once across the whole check.
                                if (errElementSet.contains(decl)) continue;
                                errElementSet.add(decl);

                                valid = false;
                                String message = MessageCreator.createMessage("edgarManual.err6_18_2",
                                        new String[]{getElementDeclQName(decl)});
                                reportError("6.18.2",
                                        "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                        message, new Object[]{decl}, 1);
                            }
                        }
                    }
                }
            }
        }

        return valid;
    }


    /**
     * [EM 6.19.1]<br>
     * A reference linkbase of a standard taxonomy should not be included in
     * the DTS of an instance.<br>
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean valid = true;

        // The same rule as in 6.17.1 applies: a missing ERXL passes the check after reporting any
        // load failure.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null)
                reportError("6.19.1",
                        "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            return true;
        }

        XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // Extension, additional and ERXL-listed reference linkbases are skipped, and every
            // other reference linkbase is reported.
            if (extensionReferenceLinkbaseList.contains(linkbase)) continue;
            if (isAdditionalLinkbase(instance, linkbase)) continue;
            if (erxl.containsSystemId(linkbase.getSystemId())) continue;

            valid = false;

            String systemid = linkbase.getSystemId();
            String message = MessageCreator.createMessage("edgarManual.err6_19_1",
                    new String[]{URIUtils.getUnescapedSystemId(systemid)});
            reportError("6.19.1",
                    "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    message, new Linkbase[]{linkbase}, 1);
        }

        return valid;
    }


	/**
	 * Tests the parent node of the link, then hands over to getAllChildItem for the child and its
	 * descendants. Collected items are in the item substitution group, not of domainItemType and
	 * not abstract. The HashSet drops elements reached through more than one link.
	 */
	private void getAllItem(RelationLinkModel rlm, String roleUri, HashSet<ElementDecl> elements, boolean arItemOnly){
		RelationLink parent = rlm.getParentRelationLink();
		ElementDecl ed = (ElementDecl)parent.getAnchor();
		String subsGrp = ed.getSubstitutionGroupLocalName();
		String cID = ed.getTypeLocalName();
		if("item".equals(subsGrp) && ! "domainItemType".equals(cID) && ! ed.isAbstract()){
			if(! arItemOnly){
				elements.add(ed);
			}else{
				// annual return element only
				if(isAnnualReturnItem(ed)){
					elements.add(ed);
				}
			}
		}

		getAllChildItem(rlm, roleUri, elements, arItemOnly);
	}


	private boolean isAnnualReturnItem(ElementDecl ed){
		String lName = ed.getName();
		if(lName.contains("AnnualReturn")){
			// the text after "AnnualReturn" must be a year
			String str = lName.substring(lName.indexOf("AnnualReturn") + 12, lName.length());
			int year = 0;
			try{
				year = Integer.valueOf(str);
			}catch(Exception e){
				return false;
			}
			if(year >= 1990){
				return true;
			}
		}

		return false;
	}


	/**
	 * Recurses depth-first through the child models for roleUri. The same item filter is applied
	 * at every node.
	 */
	private void getAllChildItem(RelationLinkModel rlm, String roleUri, HashSet<ElementDecl> elements, boolean arItemOnly){
		RelationLink parent = rlm.getChildRelationLink();
		ElementDecl ed = (ElementDecl)parent.getAnchor();
		String subsGrp = ed.getSubstitutionGroupLocalName();
		String cID = ed.getTypeLocalName();
		if("item".equals(subsGrp) && ! "domainItemType".equals(cID) && ! ed.isAbstract()){
			if(! arItemOnly){
				elements.add(ed);
			}else{
				// annual return element only
				if(isAnnualReturnItem(ed)){
					elements.add(ed);
				}
			}
		}

		// get next links
		LinkModelList lml = parent.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleUri, null);
		int size = lml.size();
		for(int lp = 0; lp < size; lp ++){
			RelationLinkModel next = (RelationLinkModel)lml.get(lp);
			getAllChildItem(next, roleUri, elements, arItemOnly);
		}
	}


	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheck_6_26_4, boolean isCheck_6_26_5, boolean isCheck_6_26_6, boolean isCheck_6_26_7, boolean isCheck_6_26_8, boolean isCheck_6_26_9){
		boolean passed = true;

		List<InstanceElement> allTextBlocks = getAllTextBlocksInInstance(instance);
		int count = 1;
		int levelOfRows = 1;
		List<TextblockEmbeddingCommandFact> facts = new ArrayList<>();
		List<ElementDecl> allDimensionItems = new ArrayList<>();
		Map<String, List<ElementDecl>> axes = new HashMap<>();
		List<ElementDecl> llAxes = new ArrayList<>();

		// This call fills axes and facts. It must run before 6.26.6 and 6.26.7/8, which read them.
		// If 6.26.4 and 6.26.5 are both off, those checks see an empty map and an empty list.
		if(isCheck_6_26_4 || isCheck_6_26_5){
			checkEM_6_26_4__5__9(instance, allTextBlocks, facts, axes, isCheck_6_26_4, isCheck_6_26_5);
		}

		// rule 6.26.6
		if(isCheck_6_26_6){
			checkEM_6_26_6(instance, axes);
		}

		if(isCheck_6_26_7 || isCheck_6_26_8){
			checkEM_6_26_7_8(instance, facts);
		}

		// Outcomes are reported through reportError in the called checks; passed is never changed
		// here, so this returns true.
		return passed;
	}


	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> allTextBlocks, List<TextblockEmbeddingCommandFact> facts, Map<String, List<ElementDecl>> axes, boolean check6_26_4, boolean check6_26_5){
		int count = 1;
		// These flags span all text blocks and are never reset. Only the first 6.26.4 and 6.26.5
		// errors in the instance are reported. After a 6.26.4 failure, no later fact is added to
		// facts, and every later fact records false.
		boolean passed6_26_4 = true;
		boolean passed6_26_5 = true;
		// A map created here stays local, so a null caller sees no collected axes.
		if(axes == null){
			axes = new HashMap<>();		// Map<String:RoleURI, List:ElementDecl>
		}
		for(int lp = 0; lp < allTextBlocks.size(); lp ++){
			Item textBlock = (Item)allTextBlocks.get(lp);
			String text = textBlock.getSpecifiedValue();
			TextblockEmbeddingCommandFact fact = null;
			int commandRow = 0;
			int commandColumn = 0;
			boolean haveElePeriod = false;
			boolean haveEleUnit = false;
			boolean havePrimaryColumn = false;
			if(text.contains("~")){
				fact = new TextblockEmbeddingCommandFact(textBlock, text);
				// Only text after the first "~" counts, and it must contain a closing "~".
				// Otherwise no fact is recorded for this block.
				String commands = text.substring(text.indexOf("~") + 1);
				if(! commands.contains("~")){
					continue;	// next text block
				}

				// rule 6.26.4
				String[] space = commands.split(" |\n");
				if(space != null && space.length > 0){
					String str = "";
					for(int lpS = 0; lpS < space.length; lpS ++){
						if("".equals(space[lpS]) || "\r".equals(space[lpS]) || " ".equals(space[lpS])){
							continue;
						}
						str = space[lpS];
						break;
					}
					// The first non-blank word starting with "~" means the command between the two
					// markers is empty, so the block is skipped without a fact.
					if(str.startsWith("~")){
						// invalid embedding Command
						continue;	// next text block
					}
				}

				// divide by " " space chars
				String[] split = commands.substring(0, commands.indexOf("~")).split(" |\n");
				ArrayList<String> list = new ArrayList<>();
				for(String str : split){
					if(! "".equals(str) && ! " ".equals(str) && ! "\r".equals(str)){
						list.add(str);
					}
				}

				ArrayList<String> al = new ArrayList<>();
				StringBuffer sb = new StringBuffer();

				// first entry is the role URI, each following entry is one iterator
				int listSize = list.size();
				// Entry 0 is the role URI. Each "row" or "column" starts a new iterator and "*"
				// closes the current one. Example: "uri row period compact * column unit" becomes
				// ["uri", "row period compact *", "column unit"].
				for(int lpS = 0; lpS < listSize; lpS ++){
					String value = list.get(lpS);
					if(lpS == 0){
						al.add(value);
						continue;
					}else{
						// The separator is added before "row"/"column" is checked, so a flushed
						// iterator can end in a space. Example: "row period column" stores "row
						// period ", and its trailing empty token is skipped when tokens are
						// parsed.
						if(sb.length() != 0){
							sb.append(" ");
						}
					}

					if("*".equals(value)){
						sb.append(value);
						al.add(sb.toString());
						sb = new StringBuffer();
					}else if("row".equals(value) || "column".equals(value)){
						if(sb.length() != 0){
							al.add(sb.toString());
							sb = new StringBuffer();
						}
						sb.append(value);
					}else{
						sb.append(value);
					}
				}

				if(sb.length() > 0){
					al.add(sb.toString());
				}

				boolean isInvalidRoleURI = false;
				String roleURI = "";
				int alSize = al.size();
				for(int lp2 = 0; lp2 < alSize; lp2 ++){
					String value = al.get(lp2);
					if(lp2 == 0){
						roleURI = value;
						// A non-absolute role URI abandons this block entirely: no fact is added
						// and no result is set.
						if(! isAbsoluteURI(roleURI)){
							isInvalidRoleURI = true;
							break;		// next text block
						}

						// The role gets an entry even if it later proves undefined. Axes are added
						// only when they belong to the role.
						if(! axes.containsKey(roleURI)){
							axes.put(roleURI, new ArrayList<ElementDecl>());
						}

						// Roles whose URI contains "barchart", in any case, are accepted without
						// looking them up in the DTS.
						if(roleURI.toLowerCase().contains("barchart")){
							fact.setRoleUri(roleURI);
							continue;
						}

						// check exists roleURI in DTS.
						if(instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleURI).size() >= 1){
							fact.setRoleUri(roleURI);
							continue;
						}

						// undefined roleURI
						if(! passed6_26_4){
							// Once 6.26.4 has failed, an undefined role is not reported again, and
							// its iterators are still parsed.
							continue;
						}

						passed6_26_4 = false;
						String ctxId = "";
						Context ctx = textBlock.getContext();
						if(ctx != null){
							ctxId = ctx.getId();
						}
						reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
								MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
								new Object[]{textBlock}, 1);

						// After the first undefined-role error, this block's iterators are not
						// parsed. The fact is still stored with a failed 6.26.4 result.
						break;
					}

					// one iterator: direction, axis, ordering and members
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = fact.createIterators();
					if(value.length() > 0){
						// With a limit of 4, the fourth token keeps the rest of the text. A
						// space-separated member list therefore stays in one token and reaches the
						// token.contains(" ") branch.
						String[] tokens = value.split(" ", 4);
						String direction = tokens[0];
						if(! "row".equals(direction) && ! "column".equals(direction)){
							if(passed6_26_4){
								passed6_26_4 = false;
								String ctxId = "";
								Context ctx = textBlock.getContext();
								if(ctx != null){
									ctxId = ctx.getId();
								}
								reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
										new Object[]{textBlock}, 1);
							}
						}else{
							if("row".equals(direction)){
								commandRow ++;
							}else if("column".equals(direction)){
								commandColumn ++;
							}
							iterators.createFirstToken(direction);
						}

						// tokens[0] is the direction, so the next non-empty token is token 2.
						// Empty tokens are skipped without advancing tokenIndex.
						int tokenIndex = 2;
						for(int lp3 = 1; lp3 < tokens.length; lp3 ++){
							String token = tokens[lp3];
							if(token.length() < 1){
								continue;
							}

							if(tokenIndex == 2){
								// period, unit, primary or axis
								tokenIndex ++;
								if(! "period".equals(token) && ! "unit".equals(token) && ! "primary".equals(token)){
									if(! token.contains("_")){
										if(passed6_26_4){
											passed6_26_4 = false;
											String ctxId = "";
											Context ctx = textBlock.getContext();
											if(ctx != null){
												ctxId = ctx.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
													new Object[]{textBlock}, 1);
										}
									}else{
										String[] split2 = token.split("_");
										String prefix = split2.length > 0 ? split2[0] : "";
										// Without a split limit, only the part before the second
										// "_" is used as the local name.
										String localName = split2.length > 1 ? split2[1] : "";
										boolean invalidSecond = true;
										if(prefix.length() > 0 && localName.length() > 0){
											String namespaceURI = instance.getNamespaceURI(prefix);
											if(namespaceURI != null){
												ElementDecl axis = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(axis != null){
													String name = axis.getName();
													// The second token names an axis only if the name
													// ends in "Axis" and it is an xbrldt dimensionItem.
													// The axis must also belong to the role before it is
													// stored for 6.26.6.
													if(name != null && name.endsWith("Axis")){
														String subsGrp = axis.getSubstitutionGroupLocalName();
														if("http://xbrl.org/2005/xbrldt".equals(axis.getSubstitutionGroupNamespaceURI())
																&& "dimensionItem".equals(subsGrp)){
															invalidSecond = false;
															iterators.createSecondToken(token, axis);
															if(! isAxisInRole(instance, roleURI, axis)){
																if(passed6_26_4){
																	passed6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(roleURI, textBlock, axis);
																}
															}else{
																// add available axis.
																List<ElementDecl> eds = axes.get(roleURI);
																if(eds != null){
																	eds.add(axis);
																}
															}
														}
													}
												}
											}
										}

										if(invalidSecond && passed6_26_4){
											passed6_26_4 = false;
											String ctxId = "";
											Context ctx = textBlock.getContext();
											if(ctx != null){
												ctxId = ctx.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
													new Object[]{textBlock}, 1);
										}
									}
								}else{
									if("row".equals(direction)){
										if("period".equals(token)){
											haveElePeriod = true;
										}else if("unit".equals(token)){
											haveEleUnit = true;
										}
									}else if("column".equals(direction) && "primary".equals(token)){
										havePrimaryColumn = true;
									}
									iterators.createSecondToken(token, null);
								}
							}else if(tokenIndex == 3){
								// compact or nodisplay?
								tokenIndex ++;
								if(! "compact".equals(token) && ! "nodisplay".equals(token)){
									if(passed6_26_4){
										passed6_26_4 = false;
										String ctxId = "";
										Context ctx = textBlock.getContext();
										if(ctx != null){
											ctxId = ctx.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
												new Object[]{textBlock}, 1);
									}
								}else{
									// third token created
									iterators.createThirdToken(token);
								}
							}else if(tokenIndex == 4){
								// *, (xxx,yyy), member list or single member
								tokenIndex ++;
								if(! "*".equals(token)){
									boolean invalidFourth = true;
									// Every entry in the list must be a prefix_name of
									// domainItemType. One bad entry invalidates the whole token,
									// so "()" is invalid. A valid list creates the token once,
									// after the loop.
									if(token.startsWith("(") && token.endsWith(")")){
										String uncutValue = token;
										List<ElementDecl> eds = new ArrayList<>();
										String members = token.substring(1, token.length() - 1);
										String[] split4th = members.split(",");
										for(int lp4 = 0; lp4 < split4th.length; lp4 ++){
											String str = split4th[lp4];
											if(str.length() > 1 && str.contains("_")){
												String[] split2 = str.split("_", 2);
												String prefix = split2[0];
												String localName = split2[1];
												String namespaceURI = instance.getNamespaceURI(prefix);
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													invalidFourth = false;
													eds.add(member);

													// second token type 4 is an axis
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
													if(secondT != null && secondT.getSecondTokenType() == 4){
														ElementDecl ed = secondT.getSecondTokenAxis();
														// A member is checked against the axis only when the
														// second token is an axis.
														if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
															passed6_26_4 = false;
															reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
														}
													}
													continue;
												}
											}
											invalidFourth = true;
											break;		// invalid
										}

										if(! invalidFourth){
											iterators.createFourthToken(members, null, eds);
										}
									}else if(token.contains(" ")){
										List<ElementDecl> eds = new ArrayList<>();
										String[] split4th = token.split(" ");
										for(int lp4 = 0; lp4 < split4th.length; lp4 ++){
											String str = split4th[lp4];
											if(str.length() > 1 && str.contains("_")){
												String[] split2 = str.split("_", 2);
												String prefix = split2[0];
												String localName = split2[1];
												String namespaceURI = instance.getNamespaceURI(prefix);
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													invalidFourth = false;
													eds.add(member);

													// second token type 4 is an axis
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
													if(secondT != null && secondT.getSecondTokenType() == 4){
														ElementDecl ed = secondT.getSecondTokenAxis();
														if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
															passed6_26_4 = false;
															reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
														}
													}
													continue;
												}
											}
											invalidFourth = true;
											break;		// invalid
										}

										if(! invalidFourth){
											iterators.createFourthToken(token, null, eds);
										}
									}else if(token.contains("_")){
										// single member, not list.
										String[] split2 = token.split("_", 2);
										if(split2[0].length() > 0 && split2[1].length() > 0){
											String prefix = split2[0];
											String localName = split2[1];
											String namespaceURI = instance.getNamespaceURI(prefix);
											if(namespaceURI != null){
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													String name = member.getName();
													// A single member must also be named as a Domain or
													// a Member, which the list forms do not require.
													if(name != null && (name.endsWith("Domain") || name.endsWith("Member"))){
														invalidFourth = false;
														// create 4th token.
														iterators.createFourthToken(token, member, null);

														// second token type 4 is an axis
														TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
														if(secondT != null && secondT.getSecondTokenType() == 4){
															ElementDecl ed = secondT.getSecondTokenAxis();
															if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
																passed6_26_4 = false;
																reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
															}
														}
													}
												}
											}
										}
									}

									if(invalidFourth && passed6_26_4){
										passed6_26_4 = false;
										String ctxId = "";
										Context ctx = textBlock.getContext();
										if(ctx != null){
											ctxId = ctx.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
												new Object[]{textBlock}, 1);
									}
								}else{
									iterators.createFourthToken(token, null, null);
								}
							}
						}
					}

					// rule 6.26.9
					if(iterators != null && iterators.getFirstToken() != null
							&& "column".equals(iterators.getFirstToken().getValue())
							&& iterators.getSecondToken() != null
							&& "primary".equals(iterators.getSecondToken().getValue())){
						RoleTypeList roleTypes = instance.getTaxonomySet().getRoleTypesByRoleURI(roleURI);
						RoleType roleType = null;
						if(roleTypes != null && roleTypes.size() > 0){
							roleType = roleTypes.get(0);
							if(roleType != null && roleType.getDefinition() != null
									&& roleType.getDefinition().getValue().contains("{Elements}")){
								String ctxId = "";
								Context ctx = textBlock.getContext();
								if(ctx != null){
									ctxId = ctx.getId();
								}
								reportError("6.26.9", "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.",
										MessageCreator.createMessage("edgarManual.err6_26_9", new Object[]{roleURI, getElementDeclQName(textBlock.getElementDecl()), ctxId}),
										new Object[]{textBlock}, 1);
							}
						}
					}
				}

				if(isInvalidRoleURI){
					continue;	// next text block
				}
			}

			// Only facts that still pass 6.26.4 are handed on to the 6.26.7/8 checks.
			if(passed6_26_4 == true && fact != null){
				facts.add(fact);
			}

			if(fact != null){
				fact.setResult6_26_4(passed6_26_4);

				if(check6_26_5){
					// Rows alone, iterating both period and unit, are reported as lacking a column
					// iterator. Columns alone, with a primary column, are reported as lacking a
					// row iterator.
					if(commandRow > 0 && commandColumn == 0){
						if(haveElePeriod && haveEleUnit){
							passed6_26_5 = false;
							String ctxId = "";
							Context ctx = textBlock.getContext();
							if(ctx != null){
								ctxId = ctx.getId();
							}
							reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
									MessageCreator.createMessage("edgarManual.err6_26_5", new Object[]{"column", getElementDeclQName(textBlock.getElementDecl()), ctxId}),
									new Object[]{textBlock}, 1);
						}
					}else if(commandRow == 0 && commandColumn > 0 && havePrimaryColumn){
						passed6_26_5 = false;
						String ctxId = "";
						Context ctx = textBlock.getContext();
						if(ctx != null){
							ctxId = ctx.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
								MessageCreator.createMessage("edgarManual.err6_26_5", new Object[]{"row", getElementDeclQName(textBlock.getElementDecl()), ctxId}),
								new Object[]{textBlock}, 1);
					}

					fact.setResult6_26_5(passed6_26_5);
				}
			}
		}

		return passed6_26_4;
	}


	
	
	/**
	 * Checks that the specified dimension is defined in the presentation of a role
	 * definition. 
	 * 
	 * @param instance Instance
	 * @param roleUri role URI
	 * @param dim dimension
	 * @return true if the dimension is defined in the presentation
	 */
	private boolean isAxisInRole(Instance instance,String roleUri, ElementDecl dim) {
		
		// Retrieve presentation link model 
		TaxonomySet taxSet = instance.getTaxonomySet();
		// The links of this map are cast to PresentationLink below, so type 1 must yield
		// presentation links.
		RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
	
		List<ElementDecl> listAxes =new ArrayList<ElementDecl>();
		//Check tree info
		LinkList list = linkMap.getRootRelationLinks(roleUri);
		
		// A root that is itself an axis is skipped together with its subtree, so an axis counts
		// only when it sits below a non-axis root.
		for(int j=0;j<list.size();j++){
			PresentationLink rootPresentationLink = (PresentationLink)list.get(j);
			ElementDecl decl = (ElementDecl)rootPresentationLink.getAnchor();
			if(!"dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
				addAxes(rootPresentationLink,listAxes,roleUri);
			}
		}
		
		if(listAxes.contains(dim)){
			return true;
		}
		return false;
	}

	
	/**
	 * Reports an error of rule 6.26.4 for a member that is not valid for the axis of an embedding command.
	 */
	private void reportError6_26_4_Invalid_Member(String embeddedCommand,Item item, ElementDecl axis,ElementDecl memeber){
		
		// An item without a context is reported with an empty context id.
		String contextId = "";
		Context context = item.getContext();
		if(context != null)
			contextId = context.getId();
		reportError("6.26.4", 
		"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
		MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member" , 
		new Object[]{getElementDeclQName(item.getElementDecl()),contextId,embeddedCommand,getElementDeclQName(axis),getElementDeclQName(memeber)}),
		new Object[]{item},1);
	}

	
	/**
	 * Reports an error of rule 6.26.4 for an axis that is not valid in an embedding command. 
	 */
	private void reportError6_26_4_Invalid_Axis(String embeddedCommand,Item item, ElementDecl dim){
		
		// An item without a context is reported with an empty context id.
		String contextId = "";
		Context context = item.getContext();
		if(context != null)
			contextId = context.getId();
		reportError("6.26.4", 
		"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
		MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis" , 
		new Object[]{getElementDeclQName(item.getElementDecl()),contextId,embeddedCommand,getElementDeclQName(dim)}),
		new Object[]{item},1);
	}

	
	
	/**
	 * Checks whether the specified member is a domain member of the specified axis in the presentation of the role. 
	 *
	 * @param role a role URI
	 * @param axis an axis defined in the specified role definition
	 * @param memeber member to check
	 * @param instance instance
	 * @return true if the member is found under the axis in the presentation of the role
	 */
	private boolean isDomainInAxisDefinedByPresentation(String role, ElementDecl axis, ElementDecl memeber, Instance instance) {
			
			// A null or empty role matches nothing, before any taxonomy lookup.
			if(role == null || role.length() < 1){
				return false;
			}
			
			TaxonomySet taxSet = instance.getTaxonomySet();
			
			LinkList list = taxSet.getRelationLinkMap((short) 1).getRootRelationLinks(role);
			for(int i=0;i<list.size();i++){
				PresentationLink parentPresentationLink = (PresentationLink)list.get(i);
				
				// The axis is searched among the descendants of each root, never the root itself.
				// If a root's subtree holds the axis but not the member, the next root is tried.
				LinkModelList childModels = parentPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
				
				PresentationLink axisPresentationLink = getAxisInLinkList(role,childModels,axis);
				
				if(axisPresentationLink != null){
					
					List<ElementDecl> listMember = new ArrayList<ElementDecl>();
					
					LinkModelList list_childModels = axisPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
					for(int j=0;j<list_childModels.size();j++){
						PresentationLink childPresentationLink = (PresentationLink)list_childModels.get(j).getLink();
						ElementDecl childDecl = (ElementDecl)childPresentationLink.getAnchor();
						// Only children typed domainItemType count as members, but the walk goes
						// on below every child at any depth.
						if(childDecl != null && "domainItemType".equals(childDecl.getTypeLocalName())){
							listMember.add(childDecl);
						}
						LinkModelList subChildModels = childPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
						
						if(subChildModels != null){
							getDomainInAxis(subChildModels, listMember, role);
						}
					}
					
					if(listMember.contains(memeber)){
						return true;
					}
				}
			}
			return false;
		}


	/**
	 * Gets the list of members in the specified axis.
	 * 
	 * @param linkModels
	 *            list of member presentation link models
	 * @param list
	 *            list of member axes
	 */
	private void getDomainInAxis(LinkModelList linkModels,List<ElementDecl> list,String role){
		
		// A null list or null models ends the walk without adding anything.
		if(list == null || linkModels == null){
			return ;
		}
		
		for(int i=0;i<linkModels.size();i++){
			PresentationLink childPresentationLink = (PresentationLink)linkModels.get(i).getLink();
			ElementDecl childDecl = (ElementDecl)childPresentationLink.getAnchor();
			if(childDecl != null && "domainItemType".equals(childDecl.getTypeLocalName())){
				list.add(childDecl);
			}
			LinkModelList subChildModels = childPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
			if(subChildModels != null){
				getDomainInAxis(subChildModels, list, role);
			}
		}
	}

	
	/**
	 * Gets the presentation link model of which the anchor is an axis from the specified list of link models. 
	 * 
	 * @param models link models
	 * @param axis axis
	 * @return presentation link model of the axis
	 */
	private PresentationLink getAxisInLinkList(String roleUri, LinkModelList models, ElementDecl axis) {
		
		// Depth-first search in link order. The first link anchored on the axis is returned, or
		// null when none is found.
		if(models == null || axis == null){
			return null;
		}
		PresentationLink axisPresentationLink = null;
		for(int i=0;i<models.size();i++){
			
			PresentationLink presentationLink = (PresentationLink)models.get(i).getLink();
			
			if(axis.equals((ElementDecl)presentationLink.getAnchor())){
				axisPresentationLink = presentationLink;
				break;
			}else{
				
				LinkModelList childModels = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,roleUri,null);
				if(childModels != null){
					axisPresentationLink = getAxisInLinkList(roleUri, childModels, axis);
					if(axisPresentationLink != null){
						break;
					}
				}
			}
		}
		return axisPresentationLink;
	}

	
	/**
	 * For rule 6.26.6 checks that every dimension used by the line item facts of a role is an axis in the presentation of that role.
	 */
	private boolean checkEM_6_26_6(Instance instance,Map<String,List<ElementDecl>> embeddedCommandMap) {

		// A missing map or instance counts as valid.
		boolean isValid = true;
		if (embeddedCommandMap == null || instance == null) {
			return isValid;
		}
		Set<Map.Entry<String,List<ElementDecl>>> treeInfoEntrySet = embeddedCommandMap.entrySet();
		Iterator<Map.Entry<String,List<ElementDecl>>> treeInfoIterator = treeInfoEntrySet.iterator();
		Map.Entry<String,List<ElementDecl>> treeInfo = null;

		while (treeInfoIterator.hasNext()) {

			treeInfo = treeInfoIterator.next();
			String role = treeInfo.getKey();
			// The axes found below are appended to the list held in the map, so the caller's list
			// grows and may hold repeats. Each value in the map must be a non-null list.
			List<ElementDecl> listAxes =treeInfo.getValue();
			//Get all root presentation link of the role
			TaxonomySet taxSet = instance.getTaxonomySet();
			RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
			LinkList list = linkMap.getRootRelationLinks(role);
			
			for(int j=0;j<list.size();j++){
				PresentationLink rootPresentationLink = (PresentationLink)list.get(j);
				ElementDecl decl = (ElementDecl)rootPresentationLink.getAnchor();
				if(!"dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
					addAxes(rootPresentationLink,listAxes,role);
				}
			}
			
			List<InstanceElementList> listLineItems = new ArrayList<InstanceElementList>();
			Set<ElementDecl> set = new HashSet<ElementDecl>();
			
			// Collects the facts of the line items reachable from the role's roots, once per
			// declaration.
			getLineItemFactsIn6_26_6(role, instance, list, listLineItems, set);

			for(int i=0;i<listLineItems.size();i++){
				InstanceElementList listFacts = listLineItems.get(i);
				for(int k=0;k<listFacts.size();k++){
					InstanceElement element = listFacts.get(k);
					
					// Tuples are not checked, only items.
					if (! (element instanceof Item) ) {
						continue;
					}
					Item item = (Item)element;
					Context context = item.getContext();
					// Every item reached here must have a context. Its entity may be null, and the
					// scenario is still checked then.
					ContextEntity entity =context.getEntity();
					String contextId = context.getId();
					if(entity != null){
						Segment segment = entity.getSegment();
						
						
						if(segment != null && segment.getSegmentElements() != null){
							NodeList dimensionList = segment.getSegmentElements().getChildNodes();
							for(int j=0;j<dimensionList.getLength();j++){
								Node node = dimensionList.item(j);
								// DOM text and comment nodes between segment children return null
								// attributes, so only element children are checked.
								NamedNodeMap attrs = node.getAttributes();
								
								if(attrs != null){
									// Every element child of the segment must carry a dimension
									// attribute of the form prefix:localName. A value "abc:XAxis"
									// gives prefix "abc" and local name "XAxis", and the limit of
									// 2 keeps any further colon inside the local name. A missing
									// attribute or a value without a colon throws.
									String dimensionValue = attrs.getNamedItem("dimension").getNodeValue();
									String prefix = dimensionValue.split(":",2)[0];
									String localName = dimensionValue.split(":",2)[1];
									String namespaceUri = instance.getNamespaceURI(prefix);
									ElementDecl dim = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
									// Each dimension outside the axes reports one error for this
									// fact and the loop goes on. All offending dimensions of all
									// facts are reported before false is returned.
									if(!listAxes.contains(dim)){
										isValid = false;
										reportError("6.26.6", 
												"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.", 
												MessageCreator.createMessage("edgarManual.err6_26_6" , 
														new Object[]{role,getElementDeclQName(dim),getElementDeclQName(item.getElementDecl()),contextId}),
														new Object[]{item},2);
									}
								}
							}
						}
					}
					// The scenario is checked whether or not there was a segment, by the same
					// rules as the segment.
					Scenario scenario = context.getScenario();
					if(scenario != null && scenario.getScenarioElements() != null){
						NodeList dimensionList = scenario.getScenarioElements().getChildNodes();
						for(int j=0;j<dimensionList.getLength();j++){
							Node node = dimensionList.item(j);
							NamedNodeMap attrs = node.getAttributes();
							
							if(attrs != null){
								String dimensionValue = attrs.getNamedItem("dimension").getNodeValue();
								String prefix = dimensionValue.split(":",2)[0];
								String localName = dimensionValue.split(":",2)[1];
								String namespaceUri = instance.getNamespaceURI(prefix);
								ElementDecl dim = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
								if(!listAxes.contains(dim)){
									isValid = false;
									reportError("6.26.6", 
											"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.", 
											MessageCreator.createMessage("edgarManual.err6_26_6" , 
													new Object[]{role,getElementDeclQName(dim),getElementDeclQName(item.getElementDecl()),contextId}),
													new Object[]{item},2);
								}
							}
						}
					}
				}
			}
		}
		
		return isValid;
	}

	

	/**
	 * Gets row axes and column axes for all facts it displays.
	 *
	 * @param link parent presentation link
	 * @param axes list of axis elementDecl
	 * @param role role URI
	 * 
	 * @see #checkEM_6_26_6(Instance, Map)
	 */
	private void addAxes(PresentationLink link,List<ElementDecl> axes,String role) {
		
		if(link == null){
			return;
		}
		
		ElementDecl decl = (ElementDecl)link.getAnchor();
		
		// The start link itself counts if it is an axis, and axes are collected at any depth. Null
		// entries in the child list are skipped.
		if("dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
			axes.add(decl);
		}
		
		LinkModelList presentationChildModeList = link.getChildModels(null,role,null);
		
		for(int i=0;i<presentationChildModeList.size();i++){
			if(presentationChildModeList.get(i) != null){
				addAxes((PresentationLink)presentationChildModeList.get(i).getLink(), axes,role);
			}
		}
	}

	
	/**
	 * Walks the child models of a line item and adds the facts of each line item declaration to
	 * listAllFacts. A dimension item, a non-item or a domain member ends the walk for its whole
	 * subtree, so a line item counts only when every ancestor up to the root is a line item too.
	 * The substitution group is compared by local name only.
	 */
	private void getLineItemFactsIn6_26_6(String role , Instance instance, LinkModelList models,List<InstanceElementList> listAllFacts,Set<ElementDecl> set){
		
		for(int i=0;i<models.size();i++){
			PresentationLink link = (PresentationLink)models.get(i).getLink();
			
			ElementDecl decl = (ElementDecl)link.getAnchor();
			// skip dimension items, non-items and domain members
			if(("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()) && "dimensionItem".equals(decl.getSubstitutionGroupLocalName()))
					|| !"item".equals(decl.getSubstitutionGroupLocalName())
					|| "domainItemType".equals(decl.getTypeLocalName())){
				
			}else{// Line item
				
				// The set makes each declaration's facts be added once even when it appears under
				// several parents, but its children are still walked each time.
				if(!set.contains(decl)){
					set.add(decl);
					InstanceElementList list = instance.getUserElementsByElementDecl(decl);
					// Declarations without facts add nothing, so every list in listAllFacts is
					// non-empty.
					if(list != null && list.size() > 0){
						listAllFacts.add(list);
					}
				}
				
				LinkModelList presentationChildModeList = link.getChildModels(RelationLink.FILTER_DO_NOTHING,role, null);
				getLineItemFactsIn6_26_6(role, instance, presentationChildModeList, listAllFacts, set);
			}
		}
	}

	
	/**
	 * Same walk as the overload above, started from the root links of a role.
	 */
	private void getLineItemFactsIn6_26_6(String role , Instance instance, LinkList links,List<InstanceElementList> listAllFacts,Set<ElementDecl> set){
		
		for(int i=0;i<links.size();i++){
			PresentationLink link = (PresentationLink)links.get(i);
			
			ElementDecl decl = (ElementDecl)link.getAnchor();
			// skip dimension items, non-items and domain members
			if(("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()) && "dimensionItem".equals(decl.getSubstitutionGroupLocalName()))
					|| !"item".equals(decl.getSubstitutionGroupLocalName())
					|| "domainItemType".equals(decl.getTypeLocalName())){
				
			}else{// Line item
				
				if(!set.contains(decl)){
					set.add(decl);
					InstanceElementList list = instance.getUserElementsByElementDecl(decl);
					if(list != null && list.size() > 0){
						listAllFacts.add(list);
					}
				}
				
				LinkModelList presentationChildModeList = link.getChildModels(RelationLink.FILTER_DO_NOTHING,role, null);
				getLineItemFactsIn6_26_6(role, instance, presentationChildModeList, listAllFacts, set);
			}
		}
	}

	
	/**
	 * Gathers all the facts the element of which has the type 'textBlockItemType'. 
	 * They may be descendants of tuples.
	 * 
	 * @param instance instance
	 * @return list of all the text block elements in an instance file and its tuple
	 */
	private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
		
		final List<InstanceElement> result = new ArrayList<InstanceElement>();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter(){
				public boolean accept(InstanceElement elem){
					//collect the text block items
					short type = elem.getElementType();
					// Only element types 2 and 3 are cast to Item here, the same two types
					// getAllElementDecl reads as item declarations.
					if ( type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ||
							type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ) {
						Item item = (Item)elem;
						if(item.getElementDecl() != null && "textBlockItemType".equals(item.getElementDecl().getTypeLocalName())){
							result.add(elem);
						}
					} 
					// The filter always rejects, so matches are gathered in result as a side
					// effect and the list returned by getDescendantsAndSelf is not used.
					return false;
				}
			});
		return result;
	}

	
	/**
	 * Checks whether the specified role identifies the Statement of Changes in Equity. 
	 * 
	 * @param role role URI
	 * @return true if the specified role identifies the Statement of Changes in Equity, otherwise false
	 */
	private boolean isStatementOfChangeEquityTitle(String role){
		
		if(role == null){
			return false;
		}
		
		// "Parenthetical" anywhere in the role excludes it, whatever else it holds. The tests are
		// case-insensitive, so ".../StatementOfStockholdersEquity" holds "equity" and
		// "stockholder" and matches.
		if(role.toLowerCase().contains("parenthetical")){
			return false;
		}
		
		boolean isContains = false;

		role = role.toLowerCase();

		if (role.contains("equity") || role.contains("deficit")) {

			if (role.contains("stockholder") || role.contains("shareholder")) {

				return true;
			}

			if (role.contains("changes")) {

				return true;
			}
		} else if (role.contains("capital")) {

			// This test is reached only when the role holds neither "equity" nor "deficit".
			// ".../PartnersCapital" matches through "capital" and "partners".
			if (role.contains("partners")
					|| role.contains("accounts")) {

				return true;
			}
		} else if (role.contains("statement") && role.contains("equity")) {
			return true;
		}

		return isContains;
	}

	
	/**
	 * Gets list of member names from the token value.
	 * 
	 * @param fourthToken token value
	 * @return list of member names.
	 */
	public List<String> getMembersFormToken(String fourthToken){
		
		List<String> memberList = new ArrayList<String>();
		// The token must be non-null, and blank text gives an empty list.
		if("".equals(fourthToken.trim())){
			return memberList;
		}
		
		// A parenthesised list is split on commas, so "(a_B,c_D)" gives "a:B" and "c:D". Entries
		// are not trimmed, and entries of one character or without an underscore are dropped.
		// Every underscore becomes a colon, so "a_B_C" gives "a:B:C".
		if(fourthToken.startsWith("(") && fourthToken.endsWith(")")){
			String[] splitTokens = fourthToken.substring(1,fourthToken.length()-1).split(",");
			for(int i=0;i<splitTokens.length;i++){
				String md = splitTokens[i];
				if(md.length() > 1){
					if(md.contains("_")){
						memberList.add(md.replace("_",":"));
					}
				}
			}
		}else if(fourthToken.contains(" ")){
			// Without parentheses, a token holding a space is split on single spaces by the same
			// entry rules: "a_B c_D" gives "a:B" and "c:D".
			String[] splitTokens = fourthToken.split(" ");
			for(int i=0;i<splitTokens.length;i++){
				String md = splitTokens[i];
				if(md.length() > 1){
					if(md.contains("_")){
						memberList.add(md.replace("_",":"));
					}
				}
			}
		}else {
			// A single name is taken after the same underscore change. "*" is kept as the
			// wildcard, and anything else gives an empty list.
			if(fourthToken.contains("_")){
				memberList.add(fourthToken.replace("_",":"));
			}else if("*".equals(fourthToken.trim())){
				memberList.add(fourthToken.trim());
			}
		}
		
		return memberList;
	}

	
	/**
	 * For rules 6.26.7 and 6.26.8 checks the number of facts selected by bar chart embedding commands.
	 */
	private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> listTextblockEmbeddingCommandFacts) {

		boolean isValid = true;
		Iterator<TextblockEmbeddingCommandFact> iterator = listTextblockEmbeddingCommandFacts.iterator();
		while (iterator.hasNext()) {

			TextblockEmbeddingCommandFact entry = iterator.next();
			String role = entry.getRoleUri();
			Item item = entry.getItem();
			String elementName = getElementDeclQName(item.getElementDecl());
			String contextId = "";
			if(item.getContext() != null){
				contextId = item.getContext().getId();
			}
			
			if (role == null) {
				continue;
			}
			// Only roles whose lowercase text contains "barchart" are treated as bar charts by
			// these rules.
			if(!role.toLowerCase().contains("barchart")){
				continue;
			}
			
			//Get all target row members through effective presentation relationship base set designated by its role URI
			TaxonomySet taxSet = instance.getTaxonomySet();
			HashSet<ElementDecl> set = new HashSet<ElementDecl>();
			RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
			LinkList list = null;
			list = taxSet.getRootPresentationLinks(role,null);
			
			for(int i=0;i<list.size();i++){
				LinkModelList presentationChildModeList = linkMap.getChildModels(role, (RelationLink)list.get(i));
				for(int j=0;j<presentationChildModeList.size();j++){
					//Gather all item descendant from root model.
					getAllItem((RelationLinkModel)presentationChildModeList.get(j), role, set,true);
				}
			}
			
			List<String> listMembers = null;
			boolean isAll = false;
			
			List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> listIterators = entry.getIteratorsList();
			// A command without iterators selects every fact of every row member, the same as an
			// explicit "*".
			if(listIterators == null){
				isAll = true;
				listMembers = new ArrayList<String>();
				listMembers.add("*");
			}else{
				Iterator<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsIterator = listIterators.iterator();
				while (iteratorsIterator.hasNext()) {
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = iteratorsIterator.next();
					// Only iterators whose first token type is 1 set the member list, and a later
					// one replaces the members set by an earlier one.
					if(iterators.getFirstToken().getFirstTokenType() == 1){
						listMembers = getMembersFormToken(iterators.getFourthToken().getValue());
					}
				}
			}
			
			if(listMembers.size() == 1 && "*".equals(listMembers.get(0).trim())){
				isAll = true;
			}
			
			List<Item> lisDisplayFacts = new ArrayList<Item>();
			Iterator<ElementDecl> targetRowMemebersIterator = set.iterator();
			while (targetRowMemebersIterator.hasNext()) {
				
				ElementDecl targetRowMember = targetRowMemebersIterator.next();
				boolean isValidBarChartMember = false;
				// This list is created once per row member declaration, not once per fact. Members
				// read from earlier facts of the same declaration remain when later facts are
				// compared.
				List<String> listMemberForSegment = new ArrayList<String>();
				InstanceElementList itemList = instance.getDescendantsAndSelf(targetRowMember);
				for(int i=0;i<itemList.size();i++){
					Item childItem = (Item)itemList.get(i);
					// Every fact of a row member must have a context with an entity.
					Segment segment = childItem.getContext().getEntity().getSegment();
					if(segment != null){
						NamedNodeMap attrs = null;
						NodeList dimensionList = segment.getSegmentElements().getChildNodes();
						//Get all members in segment
						Node node = null;
						int dimensionListLength = dimensionList.getLength();
						for(int j=0;j<dimensionListLength;j++){
							node = dimensionList.item(j);
							// For each segment child, the value of the first child of its next
							// sibling is taken as a member name. A null value counts as "", and
							// each name is kept once.
							Node member = node.getNextSibling();
							if(member != null){
								node = member.getChildNodes().item(0);
								if(node != null){
									String memberText = node.getNodeValue() == null ? "" : node.getNodeValue();
									if(!listMemberForSegment.contains(memberText)){
										listMemberForSegment.add(memberText);
									}
								}
							}
						}
					}
					// With the wildcard, every fact of every row member is displayed.
					if(isAll){
						isValidBarChartMember = true;
						lisDisplayFacts.add(childItem);
						continue;
					}
					
					// Matching ignores order but needs the same distinct members. ["a:X","b:Y"]
					// matches a segment holding "b:Y" and "a:X", but not one that also holds
					// "c:Z".
					if(listMemberForSegment.size() == listMembers.size()
							&& listMemberForSegment.containsAll(listMembers)){
					
						isValidBarChartMember = true;
						lisDisplayFacts.add(childItem);
					}
				}
			}
			
			// No selected fact breaks rule 6.26.7, which is reported at level 2.
			if(lisDisplayFacts.size() == 0){
				isValid = false;
				reportError("6.26.7", 
						"A Bar Chart should select at least one Annual Return fact.", 
						MessageCreator.createMessage("edgarManual.err6_26_7" , 
								new String[]{role,elementName,contextId}),
						new Object[]{item},2);
			}

			// isValid carries over from earlier commands in the loop. Once any bar chart has
			// failed, the limit of twenty is no longer checked for later ones.
			if(isValid){
				// More than twenty facts breaks rule 6.26.8: 21 facts fail and 20 pass.
				if(lisDisplayFacts.size() > 20){
					isValid = false;
					reportError("6.26.8", 
							"A Bar Chart must select no more than twenty Annual Return facts.", 
							MessageCreator.createMessage("edgarManual.err6_26_8" , 
									new String[]{role,elementName,contextId}),
							new Object[]{item},1);
				}
			}
		}
		
		return isValid;
	}

	
	/**
	 * Adds the element declarations of all the items that are the descendants of a
	 * specified tuple to the list.
	 * 
	 * @param list
	 *            list of element declarations
	 * @param tuple
	 *            specified tuple
	 */
	private void getAllElementDecl(List<ElementDecl> list,Tuple tuple){
		
		InstanceElementList childrenList = tuple.getChildren();
		
		int listSize = childrenList.size();
		for(int i=0;i<listSize;i++){
			InstanceElement element = childrenList.get(i);
			// Declarations of types 2 and 3 are added in child order with repeats kept. Type 4
			// children are read as tuples and searched recursively.
			if(element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ){
				list.add(((UserElement)element).getElementDecl());
			}
			if(element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
				ElementDecl decl = ((UserElement)element).getElementDecl();
				list.add(decl);
			}
			if(element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
				getAllElementDecl(list,(Tuple)element);
			}
		}
	}

	
	/**
	 * Gets all linkbase documents of the link type, including untyped linkbases whose arcs are of that type.
	 * @param taxonomySet Taxonomy Set
	 * @param linkType link type
	 * @return list of linkbase documents
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType){
		
		XBRLDocumentList result = taxonomySet.getAllLinkbases(linkType);

		XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases((short) 0);

		// With no untyped linkbases, the typed list is returned as is.
		if ( allLinkbases.size() == 0){
			return result;
		}
		
		// The capacity is an upper bound. Untyped documents are appended after all typed ones, and
		// only when their arc type matches.
		XBRLDocumentListImpl list = new XBRLDocumentListImpl(result.size() + allLinkbases.size());
		int size = result.size();
		for(int i=0;i<size;i++){
			list.add(result.get(i));
		}
		int unknownNum = allLinkbases.size();
		for(int i=0;i<unknownNum;i++){
			XBRLDocument unknownDoc = allLinkbases.get(i);
			if(getLinkType(unknownDoc) == linkType){
				list.add(unknownDoc);
			}
		}
		
		return list;
	}

	
	/**
	 * Returns the type of the first non-null arc with a non-zero type across all XLink
	 * declarations, or 0 when there is none.
	 */
	private short getLinkType(XBRLDocument doc){
		
		XLinkDeclList linkList = doc.getXLinkDecls();
		int linkListNum = linkList.size();
		for ( int i = 0; i < linkListNum; i++ ){
			LinkInformationList infoList = linkList.get(i).getLinkInformationList();
			int infoListNum = infoList.size();
			for ( int  j = 0; j < infoListNum ; j++ ){
				Arc arc = infoList.get(j).getArc();
				if ( arc != null && arc.getArcType() != 0 ){
					return arc.getArcType();
				}
			}
		}
		return 0;
	}


    /**
     * <code>EM 6.22. Supported Versions of XBRL Standard Taxonomies</code>
     * <p>
     * Checks that only standard taxonomy files known to the ERXL are used
     * and that the versions of each family and prefix are consistent.
     * <p>
     *
     * @param instance Instance document to be validated
     * @param list List to which inconsistent families and prefixes are added
     * @return false: errors were reported, true: passes
     */
    private boolean checkEM_6_22(Instance instance, List list) {

        //Becomes false once an error is reported; checking still continues
        boolean isOk = true;

        // Without an ERXL the check cannot run and the method passes; a load failure is still
        // surfaced, as a severity 2 warning rather than a severity 1 error.
        if (erxl == null) {
            if(erxlLoadFailedMessage != null){
                //if load failed issue a warning
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        //Map: Family name - List of consistent versions
        Map familyMap = new TreeMap();
        //Map: prefix - List of consistent versions
        Map prefixMap = new TreeMap();

        //Map: Family name - List of version (everything)
        Map allFamilyMap = new TreeMap();
        //Map: prefix - List of version (everything)
        Map allPrefixMap = new TreeMap();

        //Set of ifrs namespace. for 6.22.3
        Set ifrsNamespaceSet = new HashSet();

        //Get version from schema

        XBRLDocumentList xbrlDs = instance.getTaxonomySet().getAllSchemas();
        int nsize = xbrlDs.size();
        for (int i = 0; i < nsize; i++) {
            XMLSchema xbrlD = (XMLSchema) xbrlDs.get(i);

            // Extension schemas and ignored documents are not reported
            if (!extensionSchemaList.contains(xbrlD) && !ignoreXBRLDocuments.contains(xbrlD)) {

                // Report files that ERXL does not contain
                if (!erxl.containsSystemId(xbrlD.getSystemId())) {
                    isOk = false;
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                    new String[]{URIUtils.getUnescapedSystemId(xbrlD.getSystemId())}),
                            new XMLSchema[]{xbrlD}, 1);
                }
            }

            //Get Family name (everything)/Version to 2 types of temporary Map only from ERXL
            ArrayList erxlItems = erxl.getItemsBySystemId(xbrlD.getSystemId());


            //Stores Family name/Version recorded in the schema.
            //At the end of the schema, adds to the main map
            Map tmpFamilyMap = new TreeMap();
            Map tmpPrefixMap = new TreeMap();

            int nSize = erxlItems.size();
            for (int j = 0; j < nSize; j++) {
                ERXLItem item = (ERXLItem) erxlItems.get(j);
                // Passing true records prefix versions as well; prefixes are collected from
                // schemas only.
                MakeTempMap(item, tmpFamilyMap, tmpPrefixMap, true);
                //6.22.3 Exchange Ownership of IFRS namespace (family=IFRS)
                if ("IFRS".equals(item.getFamily())){
                    String ifrsNamespace = item.getNamespace();
                    // Only IFRS items whose namespace starts with this host are gathered for the
                    // 6.22.3 document type check.
                    if (ifrsNamespace != null && ifrsNamespace.startsWith("http://xbrl.ifrs.org/")){
                        ifrsNamespaceSet.add(ifrsNamespace);
                    }
                }
            }

            //Add temporary map to the main map
            MakeMap(tmpFamilyMap, familyMap, allFamilyMap);
            // The prefix maps are merged only for schemas; the linkbase loop below merges the
            // family maps alone.
            MakeMap(tmpPrefixMap, prefixMap, allPrefixMap);

        }


        //Retrieves from the linkbase.

        //Prepare linkbase kind
        short[] itemLinkTypes = {1, 2, 3, 4, 5, 0};
        //So that it can be utilized in still another for loop, prepare the extension file list
        List[] extensionLinkbaseLists = {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
                extensionDefinitionLinkbaseList,extensionLabelLinkbaseList, extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};


        int nLinkbaseTypes = itemLinkTypes.length;
        for (int i = 0; i < nLinkbaseTypes; i++) {
            short linkType = itemLinkTypes[i];
            List extensionLinkbaseList = extensionLinkbaseLists[i];

            XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(linkType);
            int len = linkbases.size();

            for (int j = 0; j < len; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                //If not the extension linkbase and not in the additional folder, check the file
                if (!extensionLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        isOk = false;
                        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                        new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                new Object[]{linkbase}, 1);
                    }
                }

                ArrayList erxlItems = erxl.getItemsBySystemId(linkbase.getSystemId());

                //Create a temporary Map to store Family name/Version recorded in the linkbase
                //At the end of the linkbase, store in the main Map
                Map tmpFamilyMap = new TreeMap();
                Map tmpPrefixMap = new TreeMap();

                int nSize = erxlItems.size();
                for (int k = 0; k < nSize; k++) {
                    ERXLItem item = (ERXLItem) erxlItems.get(k);
                    // Passing false leaves tmpPrefixMap empty, so linkbases never affect prefix
                    // consistency.
                    MakeTempMap(item, tmpFamilyMap, tmpPrefixMap, false);
                    //6.22.3 Exchange Ownership of IFRS namespace (family=IFRS)
                    if ("IFRS".equals(item.getFamily())){
                        String ifrsNamespace = item.getNamespace();
                        if (ifrsNamespace != null && ifrsNamespace.startsWith("http://xbrl.ifrs.org/")){
                            ifrsNamespaceSet.add(item.getNamespace());
                        }
                    }
                }

                //Add temporary map to the main map
                MakeMap(tmpFamilyMap, familyMap, allFamilyMap);
            }
        }

        //Is Schema corresponding to same family name used across all Schema?
        Set keySet = familyMap.keySet();

        Iterator itr = keySet.iterator();



        while (itr.hasNext()) {
            String familyNm = (String) itr.next();
            List versionList = (List) familyMap.get(familyNm);
            // An empty list means no single version was common to every file naming this family.
            // The full list of seen versions goes into the message.
            if (versionList.size() == 0) {

                isOk = false;
                list.add(familyNm);
                StringBuffer buffer = new StringBuffer();

                List allversionList = (List) allFamilyMap.get(familyNm);
                int nUnsupportedSize = allversionList.size();
                for (int index = 0; index < nUnsupportedSize; index++) {
                    // Joins the versions with ", ", e.g. [2009, 2011] becomes "2009, 2011".
                    if (index > 0)
                        buffer.append(", ");

                    buffer.append(allversionList.get(index));
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                    MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                            new String[]{familyNm, buffer.toString()}), null, 1);
            }
        }

        //Is Schema corresponding to same prefix used across all Schema??
        keySet = prefixMap.keySet();

        itr = keySet.iterator();



        while (itr.hasNext()) {
            String prefix = (String) itr.next();
            List versionList = (List) prefixMap.get(prefix);
            // Same rule as for families. An empty list means the schemas declaring this prefix
            // share no common version.
            if (versionList.size() == 0) {

                isOk = false;
                list.add(prefix);
                StringBuffer buffer = new StringBuffer();

                List allversionList = (List) allPrefixMap.get(prefix);
                int nUnsupportedSize = allversionList.size();
                for (int index = 0; index < nUnsupportedSize; index++) {
                    if (index > 0)
                        buffer.append(", ");

                    buffer.append(allversionList.get(index));
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                    MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
                            new String[]{prefix, buffer.toString()}), null, 1);
            }
        }

        //6.22.3 Ownership of IFRS namespace
        //If the document type is 485BPOS, 497, K SDR, or L SDR, IFRS Namespace cannot be used.
        if (ifrsNamespaceSet.size() > 0){
            // Looks the DocumentType fact up in the required context only.
            String documentType = getDocumentType(instance, requiredContext);
            if (documentType != null
                    && documentType.matches("485BPOS|497|K SDR|L SDR")){
                //Issue Error.
                isOk = false;
                StringBuffer sb = new StringBuffer();
                for (Iterator iter = ifrsNamespaceSet.iterator(); iter.hasNext();) {
                    String ns = (String) iter.next();
                    sb.append(ns);
                    sb.append(",");
                }
                // Drops the trailing comma, e.g. "a,b," becomes "a,b". The set is non-empty here,
                // so there is always one to remove.
                sb.deleteCharAt(sb.length()-1);
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_3_document_type_namespace_inconsistency",
                                new String[]{documentType, requiredContext.getId(), sb.toString()}), null,
                        1);
            }
        }

        return isOk;
    }



    /**
     * Adds the family and prefix versions of an ERXL item to the temporary maps
     *
     * @param item Item in the ERXL File
     * @param family Map: Family name - List of version
     * @param prefix Map: prefix - List of version
     * @param isSchema true if the item comes from a schema; prefixes are only collected then
     */
    private void MakeTempMap(ERXLItem item, Map family, Map prefix, boolean isSchema) {
        Map map = family;
        // Items without a family or version add nothing to the family map.
        if (item != null && item.getFamily() != null && item.getVersion() != null) {
            List list = (List) map.get(item.getFamily());
            if (list == null) {
                list = new ArrayList(5);
                map.put(item.getFamily(), list);
            }
            // Each version is kept once per family for a single file.
            if (!list.contains(item.getVersion()))
                list.add(item.getVersion());
        }
        map = prefix;
        // Prefix entries are keyed by prefix, and the item's version is stored as it stands.
        if (isSchema && item.getPrefix() != null) {
            List list = (List) map.get(item.getPrefix());
            if (list == null) {
                list = new ArrayList(5);
                map.put(item.getPrefix(), list);
            }
            if (!list.contains(item.getVersion()))
                list.add(item.getVersion());
        }
    }



    /**
     * Merges the versions of one file into the maps of the whole taxonomy
     *
     * @param temp Local temporary Map listing the versions (one file whole) of the taxonomy
     * @param source Main Map of the consistent versions (status up to that point)
     * @param allVersion Map that lists every version recorded
     */
    private void MakeMap(Map temp, Map source, Map allVersion) {
        // Keys are family names or prefixes, depending on which map pair the caller passes.
        Set keySet = temp.keySet();
        Iterator itr = keySet.iterator();
        while (itr.hasNext()) {
            String familyName = (String) itr.next();
            List filetemp = (List) temp.get(familyName);
            List source2 = (List) source.get(familyName);
            List allVersion2 = (List) allVersion.get(familyName);
            // allVersion collects every version seen across files, in first-seen order, for use in
            // error messages.
            if (allVersion2 == null) {
                allVersion2 = new ArrayList(10);
                allVersion.put(familyName, allVersion2);
            }

            //Accumulates all versions recorded in the taxonomy
            int size = filetemp.size();
            for (int i = 0; i < size; i++) {
                if (!allVersion2.contains(filetemp.get(i)))
                    allVersion2.add(filetemp.get(i));
            }

            // The first file naming a key sets its candidate versions. Later files narrow them by
            // intersection. Example: A lists {2009, 2011} and B lists {2011}, giving {2011}. If C
            // then lists {2009}, the result is {} and an inconsistency is reported.
            if (source2 == null) {
                //If the main map has no entry yet, the versions of this file are taken as they are
                source.put(familyName, filetemp);
            } else {
                //Otherwise keep only the intersection of the main map and temp;
                //an already empty entry stays empty
                if (source2.isEmpty()) {
                    // Once empty, an entry can never regain a version. The allVersion update above
                    // has already run.
                    continue;
                }
                int size2 = source2.size();
                // Iterates from the end so that removing by index does not shift the elements
                // still to be visited.
                for (int i = size2; i > 0; i--) {
                    if (!filetemp.contains(source2.get(i - 1))) {
                        if (!allVersion2.contains(source2.get(i - 1))) {
                            allVersion2.add(source2.get(i - 1));
                        }
                        source2.remove(i - 1);
                    }
                }
                source.put(familyName, source2);
            }
        }
    }



    // ****** Common ******

    private DimensionalInstance getDimensionalInstance(Instance instance) {
        // Non-dimensional taxonomies get no dimensional instance, and callers receive null.
        if(! DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Cleared on every call, so the list holds only the warnings from the latest build.
        dimWarningList.clear();
        DimensionalInstance dimensionalInstance = null;

        try {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            // Errors, fatal errors and messages are discarded. Only warnings with code 769 are
            // kept.
            processor.setErrorHandler(new XBRLDimensionErrorHandler() {

                public void error(XBRLDimensionException exception) {}

                public void fatalError(XBRLDimensionException exception) {

                }

                public void message(String message) {}

                public void warning(XBRLDimensionException exception) {
                    if(exception.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING){
                        //Collect only warnings with code 769
                        dimWarningList.add(exception);
                    }
                }

            });
            // Any exception leaves the result null, with no report made.
            dimensionalInstance = processor.createDimensionalInstance(instance);
        } catch (Exception exception) {
        //ignored
    }

        return dimensionalInstance;
    }


    /**
     * Check whether it is extension schema of the schema
     * Determined by whether it is included in the "Extension schema list"
     * @param xmlSchema Schema to be checked to determine whether it is extension schema
     * @return If extension schema is true, otherwise false
     */
    private boolean isExtensionSchema(XMLSchema xmlSchema, Instance instnace) {
                return (extensionSchemaList.contains(xmlSchema));
    }


    /**
     * Gets a list in extension schema format
     * @return List in extension schema format
     */
    private List getExtensionSchemas(Instance instnace) {
        return extensionSchemaList;
    }


    /**
     * Returns the extension reference linkbase list for type 5, otherwise the extension label linkbase list
     *
     * @param type Link type
     * @return List of extension linkbases
     */
    private List getExtensionLinkbases(short type, Instance instnace) {
        // Link type 5 selects the reference list. Every other type falls back to the label list.
        List extensionLinkbaseList = extensionLabelLinkbaseList;
        if(type == 5) {
            extensionLinkbaseList = extensionReferenceLinkbaseList;
        }
        return extensionLinkbaseList;
    }



    /**
     * Fetches a list of Schema of public taxonomy
     * @param instance Instance document to be processed
     * @return List of Schema of standard taxonomy
     */
    private List getPublicSchema(Instance instance) {
        // Collects schemas whose target namespace is non-null, is not in uriBag and does not
        // belong to an extension schema.
        List list = new ArrayList();
        List extensionList = getExtensionSchemas(instance);

        XBRLDocumentList xbrlDs = instance.getTaxonomySet()
                .getAllSchemas();
        int nsize = xbrlDs.size();
        for (int i = 0; i < nsize; i++) {
            XMLSchema xbrlD = (XMLSchema) xbrlDs.get(i);

            String nameSpace = xbrlD.getTargetNamespace();
            if (nameSpace != null && !isXBRLPublicURI(nameSpace) && !extensionList.contains(xbrlD)) {
                list.add(xbrlD);
            }
        }
        return list;
    }




     /**
     * Check whether it is a public taxonomy
     *
     * Determined by whether the URI is contained in the URI bag
     *
     * @param uri URI (namespace) to be checked
     * @return true if the URI is in the bag, otherwise false
     */
    private boolean isXBRLPublicURI(String uri) {
        return (uriBag.contains(uri));
    }


    /**
     * It is not rewritable as for usType (xbrli_stringItemType, xbrli_dateItemType, etc.)
     * @param uri Uri to determine
     * @return true in the case of us-type, otherwise false
     */
    private boolean isUsTypeURI(String uri) {
        if (uri == null) {
            return false;
        }
        // The regex has to match the whole URI, and the namespace must also be a standard taxonomy
        // target namespace.
        if (uri.matches("http://.*/us-types/.*")
                &&
                (stdSchemaManager.isStandardTaxonomyTargetNamespace(uri))) {
            return true;
        }
        return false;
    }


    /**
     * It is not rewritable as for dei
     * @param uri Uri to determine
     * @return true in the case of dei, otherwise false
     */
    private boolean isUsDeiURI(String uri) {
        if (uri == null) {
            return false;
        }
        // The whole URI must match the dei pattern and also be a standard taxonomy target
        // namespace.
        if (uri.matches("http://.*/dei/.*")
                &&
                (stdSchemaManager.isStandardTaxonomyTargetNamespace(uri))
                ) {
            return true;
        }
        return false;
    }


    /**
     * It is not rewritable as for xbrl.us
     * @param uri Uri to determine
     * @return true in the case of xbrl.us, otherwise false
     */
    private boolean isnotExtensionList(String uri) {
        // Matches the whole string, with either http or https, on the xbrl.us host.
        if (uri.matches("(http|https)://xbrl\\.us/.*")) {
            return true;
        }
        return false;
    }


    /**
     * Returns "prefix:element name" of the element declaration
     * @param ed Element declaration
     * @return Element name of declaration with prefix
     */
    private String getElementDeclQName(ElementDecl ed) {
        String prefix = ed.getPrefix();
        if (prefix == null || prefix.length() == 0) {
            // Without a prefix the element's own string form is used instead of "prefix:name".
            return ed.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(ed.getName());
        }
    }



    /**
     * Execute a query of the specified character string
     * @param sql Query statement character string
     * @return Result in the case of query normal; null is returned in the case of any exception
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet rs = null;
        try {
            // Returns null on a parse or runtime failure after printing the trace, so callers must
            // check for null.
            rs = query.execute(sql);

        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return rs;
    }


    /**
     * Execute query with the condition where
     * @param sql SQL statement character string (where clause is appended)
     * @param rs Result set
     * @return SQLXBRLQuery.execute
     */
    private XBRLResultSet executeQueryWithWhere(final String sql, final XBRLResultSet rs) {
        return executeQueryWithWhere(sql, null, rs, null);
    }


        /**
     * Execute query with the condition where
     * @param sql SQL statement character string (where clause is appended)
     * @param condition Extra condition appended with "and", or null
     * @param rs Result set
     * @param roles Column names (lower case) not to use in the where clause, or null
     * @return SQLXBRLQuery.execute
     */
    private XBRLResultSet executeQueryWithWhere(final String sql, final String condition, final XBRLResultSet rs, final Set roles) {
        //Create a where statement. Execute a query
        XBRLResultSetEx rsex;
        // Numeric column values can only be read through XBRLResultSetEx. Other result sets always
        // get quoted string comparisons.
        if(rs instanceof XBRLResultSetEx) {
            rsex = (XBRLResultSetEx)rs;
        } else {
            rsex = null;
        }
        StringBuffer selectStatement = new StringBuffer(sql);
        selectStatement.append(" where ");
        boolean andFlag = false;
        // Builds one equality per column of the current row. Example: columns name and amount,
        // holding "X" and 10, give " where name = 'X' and amount = 10".
        int colSize = rs.getColumnCount();
        for (int i = 0; i < colSize; i++) {

            if (roles != null) {
                // Column names are lower-cased before the lookup, so roles must hold lower-case
                // names.
                if (roles.contains(rs.getColumn(i).getName().toLowerCase())) {
                    continue;
                }
            }
            if (andFlag) {
                selectStatement.append(" and ");
            } else {
                andFlag = true;
            }

            selectStatement.append(rs.getColumn(i).getName());
            // A numeric value is written unquoted. Otherwise the string is quoted, and a null
            // string becomes ''.
            if (rsex != null && rsex.getBigDecimal(i) != null) {
                selectStatement.append(" = ");
                selectStatement.append(rsex.getBigDecimal(i).toString());
            } else {
                selectStatement.append(" = '");
                if(rs.getString(i) != null) {
                    selectStatement.append(rs.getString(i));
                }
                selectStatement.append("'");
            }
        }
        // The extra condition is always joined with " and " after the column conditions.
        if(condition != null) {
            //Set the condition to the end
            selectStatement.append(" and ");
            selectStatement.append(condition);
        }

        return executeQuery(selectStatement.toString());
    }



    private void createView(String viewName, String qString) {
        try {
            query.createView(viewName, qString, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Check if it is the item type specified
     *
     * @param actualNS Namespace of the data type we want to determine
     * @param actualLocalName Name of the data type we want to determine
     * @param specifiedNS Namespace to be checked against, or null for any
     * @param specifiedLocalName Data type names to be checked against
     * @return true or false
     */
    private boolean isItemType(String actualNS, String actualLocalName, String specifiedNS, String specifiedLocalName){
        return ( specifiedNS == null || XWandUtils.s_equals(specifiedNS, actualNS) )
                && XWandUtils.s_equals(specifiedLocalName, actualLocalName);
    }


    /**
     * Whether the actual data type is the same as the specified data type
     *
     * @param elemDecl Element definition to be checked
     * @param namespace Namespace of specified data type
     * @param localName Local name of specified data type
     * @return true if the data type is an element of the same type as the specified type; otherwise false
     */
    private boolean isItemType(ElementDecl elemDecl, String namespace, String localName){
        // A null namespace matches any namespace. The local name must be non-null.
        return (namespace == null || namespace.equals(elemDecl.getTypeNamespaceURI()))
                && localName.equals(elemDecl.getTypeLocalName());
    }


    /**
     * Whether it is the same type as the specified data type or does it derive from the specified data type
     *
     * @param elemDecl Element definition to be checked
     * @param namespace Namespace of specified data type
     * @param localName Local name of specified data type
     * @return true if the data type is an element of the same type as the specified type; otherwise false
     */
    private boolean isRestrictedItemType(ElementDecl elemDecl, String namespace, String localName){
        // A direct type match is accepted before any derivation is walked.
        if(isItemType(elemDecl, namespace, localName)){
            return true;
        }
        
        ContentType contentType = XWandUtils.getContentType(elemDecl);
        if(contentType == null){
            return false;
        }

        // Walks the base type chain upward and succeeds at the first type whose namespace and name
        // match.
        do {
            if (isItemType(
                    contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                    contentType.getName(), namespace, localName))  
            {
                return true;
            }
            // A type with no base ends the chain without a match.
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            }
            // Base types are resolved in the taxonomy set of the element's owner schema. A failed
            // lookup ends the loop.
            contentType = XWandUtils.getContentType(elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), 
                    contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
        }
        while(contentType != null);
        
        return false;
    }


    /**
     * Determine whether the number of bytes of the string in UTF-8 encoding exceeds the specified size
     *
     * @param str Character string to be determined
     * @param size Maximum number of bytes
     * @return if it exceeds the size specified in UTF-8 encoding, true, otherwise false
     */
    private boolean isStringExceedInUTF8ByteCount(String str, int size) {
        try {
            if (null != str) {
                // Counts bytes, not characters. For example, "é" is one character but 2 UTF-8
                // bytes.
                int utf8 = str.getBytes("UTF-8").length;
                if (utf8 > size) {
                    return true;
                }
            }
            //When null
            else if (0 > size) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, the string is treated as exceeding.
            return true;
        }
        return false;
    }


    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for(int i = 0; i < size; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            // Compares by identity, so only this very arc object matches. Returns null if no link
            // information holds it.
            if(linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }


    /**
     * Whether xbrl file to be checked exists in the additional folder which can be exception
     *
     * @param instance Instance of target instance document
     * @param linkbase Instance of XBRL file in the additional folder
     * @return true if the relevant file exists in the additional list, otherwise false
     */
    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return ignoreXBRLDocuments.contains(linkbase);
    }

    /**
     * Gets the version of this specification document
     * @return Version of this specification document
     */
    public String getVersion() {
        return "43";
    }


    /**
     * <p>Gets the location of this specification document
     * <p>return http://www.sec.gov/info/edgar/edgarfm-vol2-v43.pdf
     * @return Location of this specification document
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v43.pdf";
    }




    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance, true);
    }


    /**
     *  Returns the context of a fact of one of the single-valued DEI elements (such as EntityRegistrantName)
     * @param instance Instance document
     * @param isScenarioSegmentZero  true: only a context without segment and scenario content is returned; false: the first context found
     * @return Context
     */
    public static Context getRequiredContext(Instance instance,  final boolean isScenarioSegmentZero) {
        InstanceElementList iel = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                if(ie instanceof Item) {
                    Item item = (Item)ie;
                    // Only items of the single-fact DEI elements that have a context are
                    // candidates.
                    return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null; //Returns true only in a specific element
                }
                return false;
            }
        });
        if(iel.size() > 0) {
            int nSize = iel.size();
            for(int i = 0; i < nSize; i++) {
                Item item = (Item)iel.get(i);
                Context context = item.getContext();
                // Without the restriction, the first candidate's context is returned unchecked.
                if(!isScenarioSegmentZero) {
                    return context;
                }
                //Accept only a context without segment and scenario content
                if(context != null &&
                        (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
                        (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)) {
                    return context;
                }
            }
           // Null when no candidate context lacks segment and scenario content.
           return null;
        } else {
            return null;
        }
    }


    private static String getFactValue(Instance instance, final Context context, final String elementName) {
        InstanceElementList iel = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                if(ie instanceof Item) {
                    Item item = (Item)ie;
                    // A null context matches items in any context.
                    return elementName.equals(item.getElementDecl().getName()) && (context == null || context.s_equals(item.getContext())); //Returns true only in a specific element
                }
                return false;
            }
        });
        if(iel.size() > 0) {
            // Only the first matching fact's value is returned.
            return ((Item)iel.get(0)).getSpecifiedValue(); //Multiple excerpts are not supported
        } else {
            return null;
        }
    }


    public static String getRegistrantName(final Instance instance, final Context context) {
        return getFactValue(instance, context, "EntityRegistrantName");
    }


    public static String getDocumentType(final Instance instance, final Context context) {
        return getFactValue(instance, context, "DocumentType");
    }


    public static String getDocumentPeriodEndDate(final Instance instance, final Context context) {
        return getFactValue(instance, context, "DocumentPeriodEndDate");
    }


    /**
     * Checks whether the URI reference is absolute, i.e. whether a scheme of at least
     * two characters is followed by ':' before any '/', '?' or '#'.
     *
     * @param uriRef URI reference to check
     * @return true if absolute, otherwise false
     */
    public static final boolean isAbsoluteURI(final String uriRef) {
        if(uriRef == null){
            return false;
        }
        int start = 0;
        int end = uriRef.length();
        int index = 0;
        String notAllowed = "/?#";
        String terminate = ":";

        index = scan(uriRef, index, end, notAllowed, terminate);

        // index > start+1 requires at least two scheme characters. index < end excludes the
        // no-terminator case, and -1 also fails.
        if ((index > start+1) && (index < end)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Scans the URI for a terminator.
     *
     * @param uri URI to check
     * @param from Specifies a start position
     * @param index Specifies the end position
     * @param notAllowed Specifies a string of characters not to be used
     * @param terminate Specifies a string of characters to be terminator
     * @return index of the terminator, -1 if a character that is not allowed comes before it, the end position if there is no terminator
     */
    private static final int scan(final String uri, int from, int index,
            final String notAllowed, final String terminate) {

        // The parameter named index is the exclusive end of the scan.
        while (from < index) {
            char ch = uri.charAt(from);
            // A disallowed character found before the terminator makes the result -1.
            if (notAllowed.indexOf(ch) >= 0) {
                return -1;
            } else if (terminate.indexOf(ch) >= 0) {
                return from;
            }
            from++;
        }
        return index;
    }



    /**
     * Filter passed to the resource link resolution.
     * Drops link models whose owner document is in the set passed to the constructor.
     *
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set ignoreLinkbaseSet; //Linkbase Set to ignore
        private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set ignoreSet, ResourceLinkFilter delegate) {
            this.ignoreLinkbaseSet = ignoreSet;
            this.delegate = delegate;
        }



        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.ResourceLink, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.ResourceList, java.lang.String, java.lang.String)
         */
        public ResourceList filter(ResourceLink resourceLink, Anchor anchor,
                ResourceList resourceList, String arcRole, String locRelation) {
            // Resource lists are passed through unchanged. Only link model lists are filtered.
            return delegate.filter(resourceLink, anchor, resourceList, arcRole, locRelation);
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList modelList, String arcRole, String locRelation) {
//          Newly create a list excluding the models of ignored documents
            LinkModelListImpl newList = new LinkModelListImpl(modelList.size());
            int nSize = modelList.size();
            for(int i = 0; i < nSize; i++) {
                LinkModel model = modelList.get(i);
                // A model is dropped when its owner document is in the ignore set. The delegate
                // then sees only the remaining models.
                if(!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    newList.add(model);
                }
            }
            //Pass new list to the original class
            return delegate.filter(newList, arcRole, locRelation);
        }

    }


  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;
    
    RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }
    /**
     * For the parameter linkModelList (that is List<LinkModel>),
     * Select LinkModels whose link information is owned by the documents except the ignoreLinkbaseSet.
     * and call delegate.filter
     */
    public LinkModelList filter(LinkModelList linkModelList, String role, String arcrole) {
      // Sized to the incoming list, since at most every link survives the ignore check.
      LinkModelListImpl linkModelList0 = new LinkModelListImpl(linkModelList.size());
      for (int i=0, n=linkModelList.size(); i < n; i++) {
        LinkModel linkModel = linkModelList.get(i);
        // A link is kept only when its owner document is not in ignoreLinkbaseSet. The delegate
        // never sees links from ignored linkbases, so its filtering works on the reduced list.
        if (!ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          linkModelList0.add(linkModel);
        }
      }
      return delegate.filter(linkModelList0, role, arcrole);
    }

    /**
     * Just call delegate.filter
     */
    public LinkList filter(RelationLink relationLink, LinkList list, String role, String arcrole) {
      // Unlike the LinkModelList overload, this does not apply ignoreLinkbaseSet; the list passes
      // to the delegate unchanged.
      LinkList list2 = delegate.filter(relationLink, list, role, arcrole);
      return list2;
    }

    /**
     * Just call delegate.filter
     */
    public LinkList filter(LinkList list, RelationLink relationLink, String role, String arcrole) {
      return delegate.filter(list, relationLink, role, arcrole);
    }
  }

  
  /**
   * Start date-time, start date-time + P1D and end date-time of a context's duration period.
   */
  class DurationInfo {
    // duration start date time
    public Date date_s;
    // duration start date time + P1D
    public Date date_s_plus_P1D;
    // duration end date time
    public Date date_e;
    
    public Context context;

    public DurationInfo(Context cont) {
      context = cont;
      // The cast throws ClassCastException when the context period is not a Duration, so only
      // duration contexts may be passed.
      Duration period = (Duration) cont.getPeriod();
      // Date_s
      date_s = getDurationStartDateTime(period);
      // Date_s + P1D
      date_s_plus_P1D = getDatePlusP1D(date_s);
      // Date_e
      date_e = getDurationEndDateTime(period);
    }

    public boolean isIntevalOver24h() {
      // The comparison is strict, so a period of exactly one day is not over 24h. A start at 00:00
      // and an end at 00:00 the next day gives false; any later end gives true.
      boolean isIntervalOver24h = compareDate(date_e, date_s_plus_P1D) > 0; 
      return isIntervalOver24h;
    }

    public boolean isOverlapBy24hOrLess(DurationInfo d0) {
      // True only when d0 starts before this period, ends before this end, and ends after this
      // start but no later than this start plus one day. If d0 ends 12 hours after this start, the
      // result is true; if d0 ends exactly at this start, it is false.
      boolean isOverlapBy24hOrLess = compareDate(d0.date_s, date_s) < 0 &&
                                     compareDate(d0.date_e, date_e) < 0 &&
                                     compareDate(d0.date_e, date_s) > 0 &&
                                     compareDate(d0.date_e, date_s_plus_P1D) <= 0;
      return isOverlapBy24hOrLess;
    }
  }


  private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
    public void error(InlineXBRLException e) {
      int code = e.getCode();
      switch (code) {
        case 12324:
        case 12327:
        case 12370:
        case 12357:
          // 5.2.5.12: unsupported transformation rules
          if (getValidationOption().isTargetSection("5.2.5.12")) {
            String msg = e.getMessage();
            reportError("5.2.5.12",
                        "EDGAR support Inline XBRL Transformation Registries.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + msg,
                        new Object[]{e},
                        1);
          }
          break;

        default:
          // 5.2.5.2: invalid Inline XBRL
          if (getValidationOption().isTargetSection("5.2.5.2")) {
            String msg = e.getMessage();
            reportError("5.2.5.2",
                        "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg),
                        new Object[]{e},
                        1);
          }
          break;
      }
    }

    public void fatalError(InlineXBRLException e) {
      // 5.2.5.2: invalid Inline XBRL
      if (getValidationOption().isTargetSection("5.2.5.2")) {
        int code = e.getCode();
        String msg = e.getMessage();
        reportError("5.2.5.2",
                    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg),
                    new Object[]{e},
                    1);
        
        if (!exceptionSet.contains(e)) {
          exceptionSet.add(e);
        }
      }
    }

    /**
     * Information and plain messages produce no report.
     */
    public void information(InlineXBRLException e) {
    }

    public void message(String msg) {
    }

    public void warning(InlineXBRLException e) {
      int code = e.getCode();
      switch (code) {
        // Warnings are reported whether or not their section is a target section. Codes other than
        // these two are dropped.
        case 4099:
          // 5.2.5.1: DOCTYPE declaration not allowed
          reportError("5.2.5.1",
                      "There must be no <DOCTYPE> declaration.",
                      MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"),
                      new Object[]{e},
                      1);
          break;
          
        case 4098:
          // 5.2.5.13: ix:header displayed
          reportError("5.2.5.13",
                      "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
                      MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"),
                      new Object[]{e},
                      2);
          break;
      }
    }
  }
}
