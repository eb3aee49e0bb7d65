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
import java.lang.reflect.Method;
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

/**
 * Validator state lives in instance fields (extension lists, query, context, date formats), so one
 * instance serves one validation at a time.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	/**
	 * Default handler that writes every reported message to the error stream.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		private void msgOut(String msg) {
			System.err.println(msg);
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
	
	
	// NameSpace関連定数
	private static final String VERSION = "41"; 
	/**
	 * Used as a regular expression, so any host and any version segment qualify; for example the
	 * DEI_NAMESPACE value below matches because /dei/ follows the host.
	 */
	private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*"; 
	/**
	 * Same form as the DEI pattern, keyed on a /us-types/ path segment instead.
	 */
	private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
	private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
	private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
	private static final String STDNS_LOCAL_UTR = "UTR";
	
	
	// Type関連定数
	private static final String TYPE_DOMAINITEMTYPE    = "domainItemType";
	private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
	private static final String TYPE_ESCAPEDITEMTYPE   = "escapedItemType";
	
	private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";
	private static final String ELM_HYPERCUBEITEM  = "hypercubeItem";
	private static final String ELM_DIMENSIONITEM  = "dimensionItem";
	
	private static final String ELM_ITEM           = "item";
	
	/**
	 * DEIタグ関連
	 */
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

	//standard arcroles, roles, units and uri
	private static final HashSet standardArcroleBag = new HashSet();
	private static final HashSet standardReferenceRoleBag = new HashSet();
	private static final HashSet standardLabelRoleBag = new HashSet();
	private static final HashSet uriBag = new HashSet();
	/**
	 * Holds bare local names with no namespace prefix or URI, so a prefixed name such as
	 * dei:DocumentType will not match as written.
	 */
	private static final HashSet singleFactDeiNameSet = new HashSet();
	private final static Set numericLabelRoleBag = new HashSet();
	private final static HashSet iso4217 = new HashSet();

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
	 * Starts with the error-stream handler so reports still appear when no other handler is
	 * supplied.
	 */
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();
	private EDGARManualValidationOption option = null;

	// InstanceAccessUtility
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;

	private XBRLEntityResolver entityResolver = null;

	// DimensionalInstance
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
	 * Created once with the object and reused. validate empties it at the end instead of replacing
	 * it.
	 */
	private List dimWarningList = new ArrayList<>();

	// simple Standard Schema Manager
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Starts out pointing at the simple manager; it must stay declared after
	 * simpleStdSchemaManager, because a field initializer cannot read a field declared below it.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	// LC3 check switch
	private boolean lc3CheckEnabled = true; // if you want to disable it, put "false" here.

	// HTML Schema(DTD)-Validate flag 用フラグ。true = 行う
	private boolean ifCheckHTML = true;
	// for HTML Schema(DTD) Validator
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	private static final String HTML_LOCALNAME = "html";
	private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
	private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
	private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";

	private String SAVE_INSTANCE_FILE = "saveInstanceFile";
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";

	//HTML tag which is disallowed by EDGAR.
	private static HashSet tagsDisallowed = new HashSet();

	private HashSet<Exception> exceptionSet;
	/**
	 * SimpleDateFormat keeps mutable parse state, so these per-instance formats must not be used
	 * by two threads at once.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * iso4217 is static final, so the class initializer has already assigned it before this
	 * instance initializer runs.
	 */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(iso4217);

	/**
	 * The two patterns differ only in separators: the same day is 20150831 in the first and
	 * 2015-08-31 in the second.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");


	static {
		// Runs once when the class is loaded, before any instance exists, so the message keys used
		// by the validation exceptions can be resolved by the time any check reports one.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV41.class.getClassLoader());
	}


	static{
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
	}


	static{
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
	}


	static{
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
	}


	static{
		// Holds namespace URIs, not role or arcrole URIs. Both the 2004 and 2006 reference
		// namespaces are listed, so either one matches.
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
	}


	static{
		singleFactDeiNameSet.add("DocumentType");
		singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
		singleFactDeiNameSet.add("EntityCentralIndexKey");
		singleFactDeiNameSet.add("EntityCurrentReportingStatus");
		singleFactDeiNameSet.add("EntityFilerCategory");
		singleFactDeiNameSet.add("EntityRegistrantName");
		singleFactDeiNameSet.add("EntityVoluntaryFilers");
		singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");
	}


	static{
		// Overlaps standardLabelRoleBag for the positive, negative, zero and total roles. It also
		// holds the 2009 and us-gaap negated roles, which are absent from that set, so it is not a
		// subset of it.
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
	}


	static{
		// Three-letter upper-case codes. HashSet lookup is exact and case-sensitive, so "usd" or "
		// USD" will not match "USD".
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

	static{
		// Holds only lower-case tag names. Lookup is case-sensitive, so a tag read as "SCRIPT"
		// matches only if it is lower-cased first.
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
	 * Construct EDGAR Validator Object.
	 */
	public EDGARManualValidatorV41()
	{
		// The no-arg constructor turns LC3 checking off after delegating. The one-argument
		// constructor leaves it at its field default of true, so the two constructors start with
		// different LC3 settings.
		this(new EDGARManualValidationOptionV41());

		//Disable LC3 checking by default
		setLC3CheckEnabled(false);
	}


	/**
	 * Construct EDGAR Validator Object.
	 *
	 * @param options validation option; the default option is used when null
	 */
	public EDGARManualValidatorV41(EDGARManualValidationOption options)
	{
		option 	= options;

		// A null option falls back to a fresh default option here, whereas setValidationOption
		// rejects null. Keeping option non-null lets getValidationOption return a usable instance
		// without a check.
		if(option == null){
			option = new EDGARManualValidationOptionV41();
		}
	}


	/**
	 * Report a validation message
	 *
	 * @param messageKey key string to a resource bundle
	 * @param severity 1 for an error, 2 for a warning, anything else for a message
	 */
	private void reportError(String messageKey, String location    , String f1    , Object[] f2, int severity){
		EDGARManualValidationException e;

		// The exception only carries the message to the handler and is never thrown here. Whether
		// validation stops is up to the handler.
		e = new EDGARManualValidationException(messageKey, location, f1, f2, severity);

		// Severity 1 goes to error and 2 to warning. Every other value, including 0, negatives and
		// 3, goes to message, so fatalError is never reached through this method.
		switch(severity){
		case 1:
			handler.error(e);
			break;
		case 2:
			handler.warning(e);
			break;
		default:
			handler.message(e);
		}

	}


	/**
	 * Returns validation option instance.
	 * @return EDGAR Validation option instance.
	 */
	public EDGARManualValidationOption getValidationOption()
	{
		return option;
	}


	/**
	 * Set Validation option.
	 * @param option EDGAR Validation option instance.
	 */
	public void setValidationOption(EDGARManualValidationOption option)
	{
		// Rejects null instead of substituting a default, so a failed call leaves the current
		// option in place.
		if(option == null) {
			throw new NullPointerException();
		}

		this.option = option;
	}


	/**
	 * Set message handler.
	 * @param handler message handler for EDGAR Validation messaging.
	 * If null is specified for handler, default handler is used.
	 */
	public void setValidationHandler(EDGARManualValidationHandler handler)
	{
		// Null swaps in a new default handler rather than storing null, so handler is never null
		// and reportError can call it without a check.
		if (handler != null){
			this.handler = handler;
		} else {
			this.handler = new DefaultValidationHandler();
		}
	}


	/**
	 * Get validationhandler object.
	 * @return EDGAR validation handler class.
	 */
	public EDGARManualValidationHandler getValidationHandler()
	{
		return handler;
	}


	/**
	 * LC3 check enabled flag.
	 */
	protected boolean isLC3CheckEnabled(){
		// Protected, so subclasses can read the LC3 setting and change it.
		return lc3CheckEnabled;
	}


	/**
	 * LC3 check enabled flag.
	 */
	protected void setLC3CheckEnabled(boolean flag){
		lc3CheckEnabled = flag;
	}


	protected void setIfCheckHTML(boolean flag){
		ifCheckHTML = flag;
	}


	@Override
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}


	@Override
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}


	@Override
	public void validate(Source documentSource) {
		validate(documentSource, new HashSet(0));
	}


	@Override
	public void validate(Source documentSource, Set ignoreXBRLDocuments) {
		// The system ID is required because the derived instance file name is built from it
		// further down.
		if (documentSource == null) throw new NullPointerException();
		if (documentSource.getSystemId() == null) throw new IllegalArgumentException("source system ID is null");
		Document doc = null;
		try{
			doc = getDocument(documentSource);
		}catch(SAXException se){
			if (getValidationOption().isTargetSection("5.2.5.4")) {
				reportError("5.2.5.4", "HTML syntax not allowed in Inline XBRL Documents in EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_4"), new Object[] { se }, 1);
				return;
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		if (doc == null) return;


		// Reset for each document. An InlineXBRLException already in this set is not reported
		// again under 5.2.5.2.
		exceptionSet = new HashSet();

		if (getValidationOption().isTargetSection("5.2.5.0")) {
			// Check EM 5.2.5.0
			if (!checkEM_5_2_5_0(doc)) return;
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

		if(getValidationOption().isTargetSection("5.2.5.5")
		   || getValidationOption().isTargetSection("5.2.5.6")
		   || getValidationOption().isTargetSection("5.2.5.9")
		   || getValidationOption().isTargetSection("5.2.5.11")) {
			// Check EM 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
			checkEM_5_2_5_5__6__9__11__13(doc);
		}

		if(getValidationOption().isTargetSection("5.2.5.10")) {
			// Check EM 5.2.5.10
			checkEM_5_2_5_10(documentSource,doc);
		}


		InlineXBRLProcessor ixbrlProc = new InlineXBRLProcessor();
		XBRLProcessor xbrlProc = new XBRLProcessor();
		XBRLEntityResolver xbrlResolver = getEntityResolver();
		InlineXBRLTargetInstanceList instlist = null;
		XBRLErrorHandlerForEFMV xbrlEH = new XBRLErrorHandlerForEFMV();
		// The resolver and the silent error handler are set only when a resolver exists. Errors
		// from this setup are ignored.
		if (xbrlResolver != null) {
			try {
				xbrlProc.setEntityResolver(xbrlResolver);
				xbrlProc.setErrorHandler(xbrlEH);
			} catch(Exception e) {}
		}
		ixbrlProc.setXBRLProcessor(xbrlProc);
		ixbrlProc.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());
		try {
			// On failure instlist stays null, so after reporting the method returns at the count
			// check below.
			instlist = ixbrlProc.createInstance(documentSource);
		} catch(InlineXBRLException e) {
			String msg = e.getMessage();
			if(getValidationOption().isTargetSection("5.2.5.2")
				&& !exceptionSet.contains(e)) {
				reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg), new Object[] { e }, 1);
			}
		}
		Instance ixbrlInstance = null;
		if(instlist != null && instlist.getInstanceCount()>0) {
			// Only the first target instance is validated.
			ixbrlInstance = instlist.getInstance(0);
		} else {
			return;
		}

		Instance instance = null;
		Document instanceDocument = null;
		try {
			String instanceURI = documentSource.getSystemId();
			// For example, "dir/filing.htm" gives "dir/filing.xml". With no dot, pos is -1 and the
			// name becomes just "xml".
			int pos = instanceURI.lastIndexOf(".");
			String xbrlFileName = instanceURI.substring(0, pos + 1) + "xml";
			ixbrlInstance.setSystemId(xbrlFileName);

			// Round-trip the derived instance through DOM so that it is loaded as a plain XBRL instance
			DOMResult domResult = new DOMResult();
			domResult.setSystemId(xbrlFileName);
			xbrlProc.saveInstance(ixbrlInstance, domResult);
			Document doc2 = (Document) domResult.getNode();
			Source newDocumentSource = new DOMSource(doc2);
			newDocumentSource.setSystemId(xbrlFileName);
			instance = xbrlProc.loadInstance(newDocumentSource);

			// The reloaded instance is saved again so the DOM passed on matches what was loaded,
			// not the inline-derived form.
			DOMResult domResult2 = new DOMResult();
			domResult2.setSystemId(xbrlFileName);
			xbrlProc.saveInstance(instance, domResult2);
			instanceDocument = (Document) domResult2.getNode();

			// The instance is written to disk only when the property equals "true", ignoring case.
			if(System.getProperty(SAVE_INSTANCE_FILE)!=null && "true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))) {
				EDGARManualHTMLUtils.saveInstance(xbrlProc, instance, xbrlFileName);
			}

		} catch (Exception e) {
			// Any failure while converting or reloading ends validation without a report.
			return;
		}

		// HTML checks are off while the derived instance is validated. The finally block turns
		// them back on even if validation throws.
		setIfCheckHTML(false);
		try {
			if(getValidationOption().isTargetSection("5.2.5.14")) {
				// Check EM 5.2.5.14
				checkEM_5_2_5_14(doc,instance);
			}
			validate(instance, ignoreXBRLDocuments, instanceDocument);
		} finally {
			setIfCheckHTML(true);
		}
	}


	@Override
	public void validate(Instance instance) {
		validate(instance, new HashSet(0));
	}


	@Override
	public void validate(Instance instance, Set ignoreXBRLDocuments) {
		// A null document means there is no XHTML source for the DOM validator.
		validate(instance,ignoreXBRLDocuments,null);
	}


	/**
	 * Every processor error is discarded, so this validator does not surface them itself.
	 */
	private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

		@Override
		public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void error(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void warning(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void message(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}
	}


	/**
	 * All per-instance state is rebuilt here, so one validator can be reused across instances.
	 */
	private void initialize(Instance instance, Set ignoreXBRLDocuments, Document xhtmlDoc) {
		if(ignoreXBRLDocuments != null) {
			// A copy is taken, so later changes to the caller's set do not affect this run.
			this.ignoreXBRLDocuments = new HashSet(ignoreXBRLDocuments);
		} else {
			this.ignoreXBRLDocuments = new HashSet(0);
		}

		this.instanceUtil = new InstanceAccessUtility(instance);
		this.dimWarningList.clear();
		this.dimInstance = getDimensionalInstance(instance);
		this.query = new SQLXBRLQuery(instance);

		// initialize Taxonomy validation schema manager
		this.stdSchemaManager = this.simpleStdSchemaManager;
		String tfl = this.option.getTaxonomyFileListLocation();
		ERXL erxl = null;
		this.erxl = null;
		this.erxlLoadFailedMessage = null;
		if (tfl != null) {
			Source source = null;
			// The resolver is tried first. If it returns null, the location is read directly.
			if (entityResolver != null) source = entityResolver.resolveInputEntity(null, tfl);
			if (source == null) source = new StreamSource(tfl);
			try {
			erxl = ERXL.parse(source);
			this.erxl = erxl;
			// This must be set before the extension lists are built, because they use it to
			// exclude standard schemas and linkbases.
			this.stdSchemaManager = new ERXLStandardSchemaManager(erxl);
			} catch (Exception e) {
				// A load failure is not thrown. It is kept as warning text, with host and file
				// errors reworded.
				String message = e.getMessage();
				if (e instanceof UnknownHostException) {
					message =
						MessageCreator.createMessage(
							"common.errUnknownHost",
							new String[] { e.getMessage()});
				} else if (e instanceof FileNotFoundException) {
					try {
						URIUtils.fixException((FileNotFoundException)e);
					} catch (FileNotFoundException ne) {
						// The message is replaced only when fixException throws.
						message = ne.getMessage();
					}
				}
				this.erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList") + " : " + tfl + " " + message;
			}
		}

		this.extensionSchemaList = createExtensionScehma(instance);

		// linkbase types: 2 calculation, 1 presentation, 3 definition, 4 label, 5 reference, 0 unspecified
		this.extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2,instance);
		this.extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1,instance);
		this.extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3,instance);
		this.extensionLabelLinkbaseList = createExtensionLinkbases((short) 4,instance);
		this.extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5,instance);
		this.extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0,instance);

		// Roles are matched after lowercasing and collapsing whitespace. For example, "100 -
		// Statement -  Balance Sheet" becomes "100 - statement - balance sheet" and matches.
		this.linkroleForBSorPL = new ArrayList(5);
		TaxonomySet ts = instance.getTaxonomySet();
		List linkRoleList = XWandUtils.getXLinkRolesAsList(ts, (short) 1);
		int size = linkRoleList.size();
		for(int i=0;i<size;i++) {
			String role = (String)linkRoleList.get(i);
			Definition def = XWandUtils.getDefinition(ts,role);
			if(def!=null) {
			    String elRoleString = def.getValue();
			    if (elRoleString != null) {
					String elRoleStringLC = elRoleString.toLowerCase().replaceAll("\\s+"," ");
					if (elRoleStringLC.matches(".* - [Ss]tatement - .*")
							&& elRoleStringLC.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
						this.linkroleForBSorPL.add(role);
					}
			    }
			}
		}


		containsUTRElementInStandardNamespace = false;
		XBRLDocumentList xdl = instance.getTaxonomySet().getAllSchemas();
		size = xdl.size();
		for(int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)xdl.get(i);
			String ns = schema.getTargetNamespace();
			if(ns!=null) {
				// If several schemas match, the last one in the list sets the URI.
				if(isUsTypeURI(ns)) {
					this.usTypeURI = ns;
				} else if(isUsDeiURI(ns)) {
					this.usDeiURI = ns;
				}
				// Once a UTR element is found in a standard namespace, later schemas are not
				// checked.
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(ns) && !containsUTRElementInStandardNamespace) {
					containsUTRElementInStandardNamespace = (schema.getElementDeclByName("UTR")!=null);
				}
			}
		}

		this.requiredContext = null;
		String reportingPeriodStart = this.option.getReportingPeriodStart();
		String reportingPeriodEnd = this.option.getReportingPeriodEnd();
		// A context is searched only when both period bounds are given. It must have the CIK
		// scheme, the configured CIK if one is set, a duration whose dates equal the bounds as
		// strings, and no segment or scenario content. Empty elements count as absent, and the
		// first match wins.
		if(reportingPeriodStart!=null && reportingPeriodEnd!=null) {
			ContextList cl = instance.getContexts();
			size = cl.size();
			for(int i=0;i<size;i++) {
				Context context = cl.get(i);
				if( (option.getCIKCode()==null || this.option.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
					Period period = context.getPeriod();
					// 3: duration period
					if(period.getPeriodType()==Period.PERIOD_TYPE_DURATION) {
						Duration dur = (Duration)period;
						String start = dur.getStartDate();
						String end = dur.getEndDate();
						if((reportingPeriodStart.equals(start))
								&& (reportingPeriodEnd.equals(end))
								&& (context.getEntity().getSegment()==null
								|| context.getEntity().getSegment().getSegmentElements().getFirstChild()==null)
								&& (context.getScenario()==null
								|| context.getScenario().getScenarioElements().getFirstChild() == null)) {
							this.requiredContext = context;
							break;
						}
					}
				}
			}
		} else {
			this.requiredContext = getRequiredContext(instance);
		}

		// This is created after the schema manager is chosen, so it gets the ERXL-based one when
		// loading succeeded.
		this.domValidator = new EDGARManualDOMValidator(instance,xhtmlDoc);
		domValidator.setEntityResolver(entityResolver);
		domValidator.setStandardSchemaManager(this.stdSchemaManager);

		// All six filters share the copied ignore set.
		this.relDoNothingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
		this.relResolvingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		this.relResolvingOrderingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		this.resDoNothingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		this.resResolvingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		this.resResolvingOrderingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}


	private List createExtensionScehma(Instance instance) {
		List list = new ArrayList();
		XBRLDocumentList xdl = instance.getTaxonomySet().getAllSchemas();
		createExtensionSchemaSub(xdl,list);
		return list;
	}


	/**
	 * A schema counts as an extension unless it has a public XBRL namespace, is ignored, or is
	 * listed by isnotExtensionList. It is also excluded when both its namespace and system ID are
	 * standard. A standard namespace served from another location still counts as an extension. A
	 * null namespace is treated as "".
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xdl, List list) {
		int size = xdl.size();
		for(int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)xdl.get(i);
			String namespace = schema.getTargetNamespace();
			if(namespace==null) namespace = "";
			String systemId = schema.getSystemId();
			if(!isXBRLPublicURI(namespace)
					&& !this.ignoreXBRLDocuments.contains(schema)
					&& !(this.stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace) && this.stdSchemaManager.isStandardTaxonomySystemId(systemId))
					&& !isnotExtensionList(systemId)
						) {
				list.add(schema);
			}
		}
	}


	/**
	 * A linkbase is kept only when some extension schema references it. The break stops it being
	 * added twice.
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance) {
		List list = new ArrayList();
		List extensionSchemaList = this.getExtensionSchemas(instance);
		XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
		StandardSchemaManager stdSchemaMan = this.stdSchemaManager;
		
		int size = linkbaseList.size();
		for(int i=0;i<size;i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			String systemId = linkbase.getSystemId();
			if(!stdSchemaMan.isStandardTaxonomySystemId(systemId)
					&& !this.ignoreXBRLDocuments.contains(linkbase)
					&& !isnotExtensionList(systemId)) {
				int size2 = extensionSchemaList.size();
				for(int j=0;j<size2;j++) {
					XMLSchema schema = (XMLSchema)extensionSchemaList.get(j);
					if(schema.getLinkbaseRefProps(linkbase)!=null) {
						list.add(linkbase);
						break;
					}
				}
			}
		}
		return list;
	}


	/**
	 * Runs every section check enabled in the option document against one instance and adds
	 * findings to resultSet. The instance and its system ID must both be non-null; they are
	 * checked before any state is set up. The per-run fields below are overwritten here and reset
	 * at the end, so one validator object cannot run two validations at the same time.
	 */
	private void validate(Instance inst, Set resultSet, Document optionDocument) {
		if (inst == null ){
			throw new NullPointerException();
		}
		if (inst.getSystemId() == null) {
			throw new IllegalArgumentException("instance system ID is null");
		}

		// This must come before the first check, because the section checks read option and the
		// cached fields right after it.
		initialize(inst, resultSet, optionDocument);

		// the remaining checks run only when check 6.22 reports nothing
		List bcpIfrsWarningList = new ArrayList(5);
		if (option.isTargetSection("6.22")) {
			checkEM_6_22(inst, bcpIfrsWarningList);
		}
		// When 6.22 reports anything, every other check is skipped, but the cached state is still
		// released below.
		if (bcpIfrsWarningList.isEmpty()) {
			if (option.isTargetSection("6.3.1")) {
				checkEM_6_3_1(inst);
			}
			if (option.isTargetSection("6.3.2")) {
				checkEM_6_3_2(inst);
			}
			// HTML-related sections 6.3.3 and 6.5.34 need both ifCheckHTML and the option. With
			// the flag false, they are skipped even when enabled.
			if (ifCheckHTML && option.isTargetSection("6.3.3")) {
				checkEM_6_3_3(inst);
			}
			if (option.isTargetSection("6.3.4")) {
				checkEM_6_3_4(inst);
			}
			if (option.isTargetSection("6.3.5")) {
				checkEM_6_3_5(inst);
			}
			if (option.isTargetSection("6.3.6")) {
				checkEM_6_3_6(inst);
			}
			if (option.isTargetSection("6.3.7")) {
				checkEM_6_3_7(inst);
			}
			if (option.isTargetSection("6.3.8")) {
				checkEM_6_3_8(inst);
			}
			if (option.isTargetSection("6.3.9")) {
				checkEM_6_3_9(inst);
			}
			if (option.isTargetSection("6.3.10")) {
				checkEM_6_3_10(inst);
			}
			if (option.isTargetSection("6.3.11")) {
				checkEM_6_3_11(inst);
			}

			if (option.isTargetSection("6.4.1")) {
				checkEM_6_4_1(inst);
			}
			if (option.isTargetSection("6.4.2")) {
				checkEM_6_4_2(inst);
			}
			if (option.isTargetSection("6.4.3")) {
				checkEM_6_4_3(inst);
			}
			if (option.isTargetSection("6.4.4")) {
				checkEM_6_4_4(inst);
			}

			//EM6.5.1
			if (option.isTargetSection("6.5.1")) {
				checkEM_6_5_1(inst);
			}
			if (option.isTargetSection("6.5.2")) {
				checkEM_6_5_2(inst);
			}
			if (option.isTargetSection("6.5.3")) {
				checkEM_6_5_3(inst);
			}

			if (option.isTargetSection("6.5.4")) {
				checkEM_6_5_4(inst);
			}
			if (option.isTargetSection("6.5.5")) {
				checkEM_6_5_5(inst);
			}
			if (option.isTargetSection("6.5.6")) {
				checkEM_6_5_6(inst);
			}
			if (option.isTargetSection("6.5.7")) {
				checkEM_6_5_7(inst);
			}
			if (option.isTargetSection("6.5.8")) {
				checkEM_6_5_8(inst);
			}
			if (option.isTargetSection("6.5.9")) {
				checkEM_6_5_9(inst);
			}

			if (option.isTargetSection("6.5.11")) {
				checkEM_6_5_11(inst);
			}
			if (option.isTargetSection("6.5.12")) {
				checkEM_6_5_12(inst);
			}
			if (option.isTargetSection("6.5.13")) {
				checkEM_6_5_13(inst);
			}
			if (option.isTargetSection("6.5.14")) {
				checkEM_6_5_14(inst);
			}
			// Combined checks take one flag per section and are called even when none of their
			// sections is enabled. The callee decides what to do with all-false flags.
			checkEM_6_5_15__16(inst,
				option.isTargetSection("6.5.15"),
				option.isTargetSection("6.5.16"));

			if (option.isTargetSection("6.5.17")) {
				checkEM_6_5_17(inst);
			}
			if (option.isTargetSection("6.5.18")) {
				checkEM_6_5_18(inst);
			}
			if (option.isTargetSection("6.5.19")) {
				checkEM_6_5_19(inst);
			}
			if (option.isTargetSection("6.5.20")) {
				checkEM_6_5_20(inst);
			}
			if (option.isTargetSection("6.5.21")) {
				checkEM_6_5_21(inst);
			}
			if (option.isTargetSection("6.5.22")) {
				checkEM_6_5_22(inst);
			}
			if (option.isTargetSection("6.5.23")) {
				checkEM_6_5_23(inst);
			}
			if (option.isTargetSection("6.5.24")) {
				checkEM_6_5_24(inst);
			}
			if (option.isTargetSection("6.5.25")) {
				checkEM_6_5_25(inst);
			}
			if (option.isTargetSection("6.5.26")) {
				checkEM_6_5_26(inst);
			}
			// Sections do not run in numeric order here: 6.5.28 to 6.5.31 run ahead of 6.5.27.
			checkEM_6_5_28__31(inst,
				option.isTargetSection("6.5.28"),
				option.isTargetSection("6.5.29"),
				option.isTargetSection("6.5.30"),
				option.isTargetSection("6.5.31"));

			if (option.isTargetSection("6.5.27")) {
				checkEM_6_5_27(inst);
			}

			if (option.isTargetSection("6.5.32")) {
				checkEM_6_5_32(inst);
			}
			if (option.isTargetSection("6.5.33")) {
				checkEM_6_5_33(inst);
			}
			if (ifCheckHTML && option.isTargetSection("6.5.34")) {
				checkEM_6_5_34(inst);
			}
			if (option.isTargetSection("6.5.35")) {
				checkEM_6_5_35(inst);
			}
			if (option.isTargetSection("6.5.36")) {
				checkEM_6_5_36(inst);
			}
			if (option.isTargetSection("6.5.37")) {
				checkEM_6_5_37(inst);
			}
			if (option.isTargetSection("6.5.38")) {
				checkEM_6_5_38(inst);
			}
			if (option.isTargetSection("6.5.39")) {
				checkEM_6_5_39(inst);
			}

			//EM6.6.1
			if (option.isTargetSection("6.6.1")) {
				checkEM_6_6_1(inst);
			}
			if (option.isTargetSection("6.6.2")) {
				checkEM_6_6_2(inst);
			}
			if (option.isTargetSection("6.6.3")) {
				checkEM_6_6_3(inst);
			}
			if (option.isTargetSection("6.6.4")) {
				checkEM_6_6_4(inst);
			}
			if (option.isTargetSection("6.6.5")) {
				checkEM_6_6_5(inst);
			}
			if (option.isTargetSection("6.6.6")) {
				checkEM_6_6_6(inst);
			}

			//EM6.6.7
			if (option.isTargetSection("6.6.7")) {
				checkEM_6_6_7(inst);
			}
			if (option.isTargetSection("6.6.8")) {
				checkEM_6_6_8(inst);
			}
			if (option.isTargetSection("6.6.9")) {
				checkEM_6_6_9(inst);
			}
			if (option.isTargetSection("6.6.10")) {
				checkEM_6_6_10(inst);
			}
			if (option.isTargetSection("6.6.11")) {
				checkEM_6_6_11(inst);
			}
			if (option.isTargetSection("6.6.12")) {
				checkEM_6_6_12(inst);
			}
			if (option.isTargetSection("6.6.13")) {
				checkEM_6_6_13(inst);
			}
			if (option.isTargetSection("6.6.14")) {
				checkEM_6_6_14(inst);
			}

			//EM6.6.15
			if (option.isTargetSection("6.6.15")) {
				checkEM_6_6_15(inst);
			}
			if (option.isTargetSection("6.6.16")) {
				checkEM_6_6_16(inst);
			}
			if (option.isTargetSection("6.6.17")) {
				checkEM_6_6_17(inst);
			}
			if (option.isTargetSection("6.6.18")) {
				checkEM_6_6_18(inst);
			}
			if (option.isTargetSection("6.6.19")) {
				checkEM_6_6_19(inst);
			}
			if (option.isTargetSection("6.6.20")) {
				checkEM_6_6_20(inst);
			}
			if (option.isTargetSection("6.6.21")) {
				checkEM_6_6_21(inst);
			}
			if (option.isTargetSection("6.6.22")) {
				checkEM_6_6_22(inst);
			}
			if (option.isTargetSection("6.6.23")) {
				checkEM_6_6_23(inst);
			}

			//EM6.6.24
			if (option.isTargetSection("6.6.24")) {
				checkEM_6_6_24(inst);
			}
			if (option.isTargetSection("6.6.25")) {
				checkEM_6_6_25(inst);
			}
			if (option.isTargetSection("6.6.26")) {
				checkEM_6_6_26(inst);
			}
			if (option.isTargetSection("6.6.27")) {
				checkEM_6_6_27(inst);
			}

			//EM6.6.28
			if (option.isTargetSection("6.6.28")) {
				checkEM_6_6_28(inst);
			}
			if (option.isTargetSection("6.6.29")) {
				checkEM_6_6_29(inst);
			}
			if (option.isTargetSection("6.6.30")) {
				checkEM_6_6_30(inst);
			}
			if (option.isTargetSection("6.6.31")) {
				checkEM_6_6_31(inst);
			}
			if (option.isTargetSection("6.6.32")) {
				checkEM_6_6_32(inst);
			}
			if (option.isTargetSection("6.6.33")) {
				checkEM_6_6_33(inst);
			}
			if (option.isTargetSection("6.6.34")) {
				checkEM_6_6_34(inst);
			}
			if (option.isTargetSection("6.6.35")) {
				checkEM_6_6_35(inst);
			}
			if (option.isTargetSection("6.6.36")) {
				checkEM_6_6_36(inst);
			}
			if (option.isTargetSection("6.6.37")) {
				checkEM_6_6_37(inst);
			}
			if (option.isTargetSection("6.6.38")) {
				checkEM_6_6_38(inst);
			}
			if (option.isTargetSection("6.6.39")) {
				checkEM_6_6_39(inst);
			}

			if (option.isTargetSection("6.6.40")) {
				checkEM_6_6_40(inst);
			}

			if (option.isTargetSection("6.7.1")) {
				checkEM_6_7_1(inst);
			}
			if (option.isTargetSection("6.7.2")) {
				checkEM_6_7_2(inst);
			}

			if (option.isTargetSection("6.7.3")) {
				checkEM_6_7_3(inst);
			}
			// One pass covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30, 6.8.5,
			// 6.8.11 and 6.11.5. That is why these sections have no call of their own. Every
			// argument is a boolean, so a swapped or missing position still compiles and silently
			// enables the wrong section. Keep the order in step with the parameter list.
			checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(inst,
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

			if (option.isTargetSection("6.7.5")) {
				checkEM_6_7_5(inst);
			}

			if (option.isTargetSection("6.7.6")) {
				checkEM_6_7_6(inst);
			}

			// Sections 6.7.10 and 6.7.14 are handled here, apart from the other 6.7 sections.
			checkEM_6_7_10_14(inst,
				option.isTargetSection("6.7.10"),
				option.isTargetSection("6.7.14"));

			if (option.isTargetSection("6.7.31")) {
				checkEM_6_7_31();
			}
			if (option.isTargetSection("6.7.32")) {
				checkEM_6_7_32();
			}

			if (option.isTargetSection("6.8.1")) {
				checkEM_6_8_1(inst);
			}

			if (option.isTargetSection("6.8.2")) {
				checkEM_6_8_2(inst);
			}

			if (option.isTargetSection("6.8.3")) {
				checkEM_6_8_3(inst);
			}

			if (option.isTargetSection("6.8.4")) {
				checkEM_6_8_4(inst);
			}

			if (option.isTargetSection("6.8.6")) {
				checkEM_6_8_6(inst);
			}
			if (option.isTargetSection("6.8.7")) {
				checkEM_6_8_7(inst);
			}
			if (option.isTargetSection("6.8.8")) {
				checkEM_6_8_8(inst);
			}
			if (option.isTargetSection("6.8.9")) {
				checkEM_6_8_9(inst);
			}
			if (option.isTargetSection("6.8.10")) {
				checkEM_6_8_10(inst);
			}
			if (option.isTargetSection("6.8.12")) {
				checkEM_6_8_12(inst);
			}
			if (option.isTargetSection("6.8.13")) {
				checkEM_6_8_13(inst);
			}
			if (option.isTargetSection("6.8.14")) {
				checkEM_6_8_14(inst);
			}
			if (option.isTargetSection("6.8.15")) {
				checkEM_6_8_15(inst);
			}
			if (option.isTargetSection("6.8.16")) {
				checkEM_6_8_16(inst);
			}
			if (option.isTargetSection("6.8.17")) {
				checkEM_6_8_17(inst);
			}
			if (option.isTargetSection("6.8.18")) {
				checkEM_6_8_18(inst);
			}
			if (option.isTargetSection("6.8.19")) {
				checkEM_6_8_19(inst);
			}
			if (option.isTargetSection("6.8.20")) {
				checkEM_6_8_20(inst);
			}
			if (option.isTargetSection("6.8.21")) {
				checkEM_6_8_21(inst);
			}
			if (option.isTargetSection("6.8.22")) {
				checkEM_6_8_22(inst);
			}
			if (option.isTargetSection("6.8.23")) {
				checkEM_6_8_23(inst);
			}

			if (option.isTargetSection("6.9.1")) {
				checkEM_6_9_1(inst);
			}
			if (option.isTargetSection("6.9.2")) {
				checkEM_6_9_2(inst);
			}
			if (option.isTargetSection("6.9.3")) {
				checkEM_6_9_3(inst);
			}
			// This covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, so none of
			// those is called on its own below.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(inst,
				option.isTargetSection("6.9.4"),
				option.isTargetSection("6.9.5"),
				option.isTargetSection("6.9.6"),
				option.isTargetSection("6.9.9"),
				option.isTargetSection("6.12.1"),
				option.isTargetSection("6.14.1"),
				option.isTargetSection("6.14.2"),
				option.isTargetSection("6.16.1"));
			if (option.isTargetSection("6.9.7")) {
				checkEM_6_9_7(inst);
			}
			if (option.isTargetSection("6.9.8")) {
				checkEM_6_9_8(inst);
			}
			checkEM_6_10_1__4(inst,
				option.isTargetSection("6.10.1"),
				option.isTargetSection("6.10.2"),
				option.isTargetSection("6.10.3"),
				option.isTargetSection("6.10.4"));
			if (option.isTargetSection("6.10.5")) {
				checkEM_6_10_5(inst);
			}
			checkEM_6_10_6__8(inst,
				option.isTargetSection("6.10.6"),
				option.isTargetSection("6.10.7"),
				option.isTargetSection("6.10.8"));
			if (option.isTargetSection("6.10.9")) {
				checkEM_6_10_9(inst);
			}

			if (option.isTargetSection("6.11.1")) {
				checkEM_6_11_1(inst);
			}
			if (option.isTargetSection("6.11.2")) {
				checkEM_6_11_2(inst);
			}
			if (option.isTargetSection("6.11.3")) {
				checkEM_6_11_3(inst);
			}
			if (option.isTargetSection("6.11.4")) {
				checkEM_6_11_4(inst);
			}
			if (option.isTargetSection("6.11.6")) {
				checkEM_6_11_6(inst);
			}
			if (option.isTargetSection("6.11.7")) {
				checkEM_6_11_7(inst);
			}
			if (option.isTargetSection("6.11.8")) {
				checkEM_6_11_8(inst);
			}
			if (option.isTargetSection("6.11.9")) {
				checkEM_6_11_9(inst);
			}

			if (option.isTargetSection("6.12.2")) {
				checkEM_6_12_2(inst);
			}
			if (option.isTargetSection("6.12.3")) {
				checkEM_6_12_3(inst);
			}
			if (option.isTargetSection("6.12.4")) {
				checkEM_6_12_4(inst);
			}
			if (option.isTargetSection("6.12.5")) {
				checkEM_6_12_5(inst);
			}
			if (option.isTargetSection("6.12.6")) {
				checkEM_6_12_6(inst);
			}
			if (option.isTargetSection("6.12.7")) {
				checkEM_6_12_7(inst);
			}
			if (option.isTargetSection("6.12.8")) {
				checkEM_6_12_8(inst);
			}
			if (option.isTargetSection("6.12.9")) {
				checkEM_6_12_9(inst);
			}

			if (option.isTargetSection("6.13.1")) {
				checkEM_6_13_1(inst);
			}
			if (option.isTargetSection("6.13.2")) {
				checkEM_6_13_2(inst);
			}
			if (option.isTargetSection("6.13.3")) {
				checkEM_6_13_3(inst);
			}
			if (option.isTargetSection("6.13.4")) {
				checkEM_6_13_4(inst);
			}

			if (option.isTargetSection("6.14.3")) {
				checkEM_6_14_3(inst);
			}
			// Unlike the unguarded combined calls above, this one is entered only when at least
			// one of its two sections is enabled.
			if (option.isTargetSection("6.14.4")
				|| option.isTargetSection("6.14.5")) {
				checkEM_6_14_4__5(inst,
					option.isTargetSection("6.14.4"),
					option.isTargetSection("6.14.5"));
			}

			if (option.isTargetSection("6.15.1")) {
				checkEM_6_15_1(inst);
			}
			if (option.isTargetSection("6.15.2")) {
				checkEM_6_15_2(inst);
			}

			if (option.isTargetSection("6.15.3")) {
				checkEM_6_15_3(inst);
			}

			if (option.isTargetSection("6.15.4")) {
				checkEM_6_15_4(inst);
			}

			if (option.isTargetSection("6.16.3")) {
				checkEM_6_16_3(inst);
			}
			if (option.isTargetSection("6.16.4")) {
				checkEM_6_16_4(inst);
			}
			if (option.isTargetSection("6.16.5")) {
				checkEM_6_16_5(inst);
			}
			if (option.isTargetSection("6.16.6")) {
				checkEM_6_16_6(inst);
			}
			if (option.isTargetSection("6.16.7")) {
				checkEM_6_16_7(inst);
			}
			if (option.isTargetSection("6.16.8")) {
				checkEM_6_16_8(inst);
			}
			if (option.isTargetSection("6.16.9")) {
				checkEM_6_16_9(inst);
			}

			if (option.isTargetSection("6.17.1")) {
				checkEM_6_17_1(inst);
			}

			if (option.isTargetSection("6.18.1")) {
				checkEM_6_18_1(inst);
			}
			if (option.isTargetSection("6.18.2")) {
				checkEM_6_18_2(inst);
			}

			if (option.isTargetSection("6.19.1")) {
				checkEM_6_19_1(inst);
			}
			// Entered only when at least one of 6.26.4 to 6.26.9 is enabled. The same six flags
			// are then passed on in order.
			if (option.isTargetSection("6.26.4")
				|| option.isTargetSection("6.26.5")
				|| option.isTargetSection("6.26.6")
				|| option.isTargetSection("6.26.7")
				|| option.isTargetSection("6.26.8")
				|| option.isTargetSection("6.26.9")) {
				checkEM_6_26_4__5__6__7__8__9(inst,
					option.isTargetSection("6.26.4"),
					option.isTargetSection("6.26.5"),
					option.isTargetSection("6.26.6"),
					option.isTargetSection("6.26.7"),
					option.isTargetSection("6.26.8"),
					option.isTargetSection("6.26.9"));
			}
		}

		domValidator.clearCache();

		// Dropping these references releases per-instance data between runs, and the next call to
		// initialize rebuilds them. option, domValidator and ifCheckHTML are not reset here.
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

		// Emptied in place rather than set to null, because only the field initializer creates
		// this list.
		dimWarningList.clear();
	}


	
	/* EDGARFilerManual 5.2.5.0 */
	private boolean checkEM_5_2_5_0(final Document instDoc) {
		boolean valid = true;

		// find the root element of the document
		final NodeList children = instDoc.getChildNodes();
		// The root is the first element child of the document; comments and processing
		// instructions before it are skipped.
		Element rEl = null;
		if (children != null) {
			for (int i = 0; i < children.getLength(); ++i) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					rEl = (Element)children.item(i);
					break;
				}
			}
		}
		// A document without any element fails without a report.
		if (rEl == null) {
			// There is no element in the instance document
			return false;
		}
		String nsUri = rEl.getNamespaceURI();
		String lName = rEl.getLocalName();
		// A wrong root ends the check here, so the prefix and Inline XBRL element checks run only
		// on an XHTML html root.
		if (!"html".equals(lName) || !"http://www.w3.org/1999/xhtml".equals(nsUri)) {
			// Nulls become empty strings only for the message arguments.
			if (nsUri == null) {
				nsUri = "";
			}
			if (lName == null) {
				lName = "";
			}
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {lName, nsUri} );
			final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
			reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
			return false;
		}

		// <html> tag must not have any prefix
		if ("html".equals(lName)) {
			// The html element must use the default namespace; any prefix on it is an error.
			if (rEl.getPrefix() != null) {
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml");
				final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
				reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
				valid = false;
			}

			if (rEl.hasAttributes()) {
				NamedNodeMap attrs = rEl.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					String aLName = attr.getLocalName();
					// Each namespace declaration on the root is an attribute such as xmlns:ix. Its
					// local name is the declared prefix and its value is the namespace URI, so
					// this compares the prefix bound to each standard namespace. A default
					// declaration has local name "xmlns", so binding one of these three namespaces
					// as the default is reported.
					String nsURI = attr.getNodeValue();
					if ("http://www.xbrl.org/2013/inlineXBRL".equals(nsURI)) {
						// standard namespace URI : http://www.xbrl.org/2013/inlineXBRL
						if (!"ix".equals(aLName)) {
							// the prefix compulsively must be "ix"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(nsURI)) {
						// standard namespace URI : http://www.xbrl.org/inlineXBRL/transformation/2015-02-26
						if (!"ixt".equals(aLName)) {
							// the prefix compulsively must be "ixt"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(nsURI)) {
						// standard namespace URI : http://www.sec.gov/inlineXBRL/transformation/2015-08-31
						if (!"ixt-sec".equals(aLName)) {
							// the prefix compulsively must be "ixt-sec"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} // other prefixes are not checked
				}
			}
		}

		// At least one element anywhere in the document must be in the Inline XBRL namespace.
		NodeList ixElems = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");
		if (ixElems == null || ixElems.getLength() < 1) {
			// no element in the ix namespace
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing");
			final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
			reportError("5.2.5.0", desc, msg, new Object[] {instDoc}, 1);
			valid = false;
		}

		return valid;
	}


	/* EDGARFilerManual 5.2.5.3 */
	private boolean checkEM_5_2_5_3(final Document instDoc) {
		boolean valid = true;

		final NodeList metaNodes = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
		// Every XHTML meta needs http-equiv exactly "Content-Type" and a content value containing
		// "text/html". Each failing meta is reported.
		if (metaNodes.getLength() > 0) {
			final int count = metaNodes.getLength();
			for (int i = 0; i < count; ++i) {
				final Element metaElem = (Element)metaNodes.item(i);
				final String contentAttr = metaElem.getAttribute("content");
				final String httpequivAttr = metaElem.getAttribute("http-equiv");
				if (!"Content-Type".equals(httpequivAttr) || !contentAttr.contains("text/html")) {
					valid = false;
					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent")	;
					final String desc = "The <meta> tag must have content-type equal to text/html.";
					reportError("5.2.5.3", desc, msg, new Object[] {metaElem}, 1);
				}
			}
		} else {
			// A document without any meta element is also an error, reported with no location.
			valid = false;
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent")	;
			final String desc = "The <meta> tag must have content-type equal to text/html.";
			reportError("5.2.5.3", desc, msg, null, 1);
		}

		return valid;
	}


	/* EDGARFilerManual 5.2.5.7 */
	private boolean checkEM_5_2_5_7(final Document instDoc) {
		boolean valid = true;
		Element failedElem = null;

		final NodeList tables = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
		if (tables.getLength() > 1) {
			// Runs from the last table down to index 1. The list is in document order and an
			// enclosing table always precedes the tables inside it, so the first table can never
			// be nested and is skipped.
			for (int i = tables.getLength() - 1; i > 0; --i) {
				// After the break this still holds the nested table, which is the one reported.
				failedElem = (Element)tables.item(i);
				// search for a table ancestor
				Node ancestor = failedElem.getParentNode();
				while (ancestor != null && !ancestor.getLocalName().equals("html")) {
					if (ancestor.getLocalName().equals("table")) {
						valid = false;
						break;
					}
					ancestor = ancestor.getParentNode();
				}
				if (!valid) {
					break;
				}
			}
		}

		if (!valid) {
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable");
			final String desc = "No nested TABLE tags.";
			reportError("5.2.5.7", desc, msg, new Object[] {failedElem}, 1);
		}

		return valid;
	}


	/* EDGARFilerManual 5.2.5.8 */
	private boolean checkEM_5_2_5_8(final Document instDoc) {
		boolean valid = true;

		final NodeList aElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (aElems != null) {
			final int count = aElems.getLength();
			for (int i = 0; i < count; ++i) {
				final Node aElem = aElems.item(i);
				// An anchor that has href is not restricted by this rule.
				if (aElem.getAttributes().getNamedItem("href") == null) {
					// This <a> tag doesn't have href Attribute.
					// then the <a> tag must have no ancestor tags other than <html>, <body>, and <div> tags.
					Node ancestor = aElem.getParentNode();
					// The walk stops at html. The first ancestor that is neither div nor body is
					// reported, so each anchor without href gives at most one error.
					while (ancestor != null && !ancestor.getLocalName().equals("html")) {
						final String lName = ancestor.getLocalName();
						if (!"div".equals(lName) && !"body".equals(lName)) {
							valid = false;
							final String desc = "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags."; 
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[] {ancestor.getNodeName()});
							reportError("5.2.5.8", desc, msg, new Object[] {ancestor}, 2);
							break;
						}
						ancestor = ancestor.getParentNode();
					}
				}
			}
		}

		return valid;
	}


	/* EDGARFilerManual 5.2.5.11 */
	private boolean checkEM_5_2_5_11(final Document instDoc) {
		boolean valid = true;

		// ix:tuple is not supported
		final NodeList tuples = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if (tuples != null) {
			if (tuples.getLength() > 0) {
				valid = false;
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed");
				final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
				// A single error covers all ix:tuple elements, with the whole list as its
				// location.
				reportError("5.2.5.11", desc, msg, new Object[] {tuples}, 1);				
			}
		}

		// ix:fraction is not supported
		final NodeList fractions = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if (fractions != null) {
			if (fractions.getLength() > 0) {
				valid = false;
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed");
				final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
				reportError("5.2.5.11", desc, msg, new Object[] {fractions}, 1);
			}
		}

		return valid;
	}


	/**
	 * Runs the traversal checks over the children of the document.
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document instDoc) {
		final NodeList children = instDoc.getChildNodes();
		return traversalForCheckEM_5_2_5_5__6__9__11__13(children);
	}


	/**
	 * traversal
	 * 
	 * 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13 
	 */
	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(final NodeList children) {
		if (children == null) {
			return true;
		}

		boolean valid = true;
		for (int i = 0; i < children.getLength(); ++i) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// is ELEMENT
				final String lName = node.getLocalName();
				
				// 5.2.5.5
				if (getValidationOption().isTargetSection("5.2.5.5")
						&&(lName.equals("dd") || lName.equals("cite"))) {
					valid = false;

					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[] {lName});
					final String desc = "The error is detected during schema validation of Inline XBRL.";
					reportError("5.2.5.5", desc, msg, new Object[] {node}, 1);
				}
				
				// 5.2.5.6
				if (getValidationOption().isTargetSection("5.2.5.6")) {
					if (tagsDisallowed.contains(lName)) {
						valid = false;
	
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[] {lName});
						final String desc = "HTML tags that are not allowed in Inline XBRL Documents.";
						reportError("5.2.5.6", desc, msg, new Object[] {node}, 1);
					}
				}

				// 5.2.5.9, 5.2.5.11
				final NamedNodeMap attrs = node.getAttributes();
				if (attrs != null) {
					// 5.2.5.11  : ix:Element @xml:base and @target
					if (getValidationOption().isTargetSection("5.2.5.11")) {
						// Looked up by qualified name, so the attribute is found only when written
						// with the "xml" prefix.
						final Node baseNode = attrs.getNamedItem("xml:base");					
						if (baseNode != null) {
							valid = false;
							final String elName = node.getNodeName();
							final String atValue = baseNode.getNodeValue();

							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[] {elName, atValue});
							final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
							reportError("5.2.5.11", desc, msg, new Object[] {node}, 1);
						}
						final Node targetNode = attrs.getNamedItem("target");
						final String elementNS = node.getNamespaceURI(); 
						// target is reported only on elements in the Inline XBRL namespace; a
						// target on an XHTML element is left alone.
						if (targetNode != null && elementNS != null && elementNS.equals("http://www.xbrl.org/2013/inlineXBRL")) {
							valid = false;
							final String elName = node.getNodeName();
							final String atValue = targetNode.getNodeValue();

							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[] {elName, atValue});
							final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
							reportError("5.2.5.11", desc, msg, new Object[] {node}, 1);
						}
					}
					
					// 5.2.5.9
					if (getValidationOption().isTargetSection("5.2.5.9")) {
						final Node relNode = attrs.getNamedItem("rel");
						final String elName = node.getLocalName();
						if (relNode != null) {
							// rel and rev are allowed only on <a>. Any other element carrying them
							// gets a separate error for each attribute.
							if (!elName.equals("a")) {
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rel", node.getNodeName()});
								final String desc = "The error is detected during schema validation of Inline XBRL.";
								reportError("5.2.5.9", desc, msg, new Object[] {node}, 1);
							}
						}
						final Node revNode = attrs.getNamedItem("rev");
						if (revNode != null) {
							if (!elName.equals("a")) {
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rev", node.getNodeName()});
								final String desc = "The error is detected during schema validation of Inline XBRL.";
								reportError("5.2.5.9", desc, msg, new Object[] {node}, 1);
							}
						}
					}
				}
				// 5.2.5.13
				Element elem = (Element)node;
				if (getValidationOption().isTargetSection("5.2.5.13")) {
					// Matched by namespace, so any prefix bound to the XML Schema instance
					// namespace counts.
					if (elem.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
						valid = false;
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed");
						final String desc = "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".";
						reportError("5.2.5.13", desc, msg, new Object[] {elem}, 2);
					}
				}
				
				// recursive
				if (!traversalForCheckEM_5_2_5_5__6__9__11__13(node.getChildNodes())){
					valid = false;
				}
			}
		}
		return valid;
	}


	/* 5.2.5.10 */
	private boolean checkEM_5_2_5_10(final Source source, final Document instDoc) {
		boolean valid = true;

		// 5.2.5.10 1
		boolean b = true;
		NodeList imgElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		Element ng = null;
		String st = null;
		if (imgElems != null) {
			final int count = imgElems.getLength();
			for (int i = 0; i < count; ++i) {
				ng = (Element)imgElems.item(i);
				// getAttribute yields an empty string when src is absent, which then fails the
				// extension test. Matching is case-insensitive, so "CHART.JPG" passes, while any
				// slash rejects the value, so only a bare file name is accepted.
				st = ng.getAttribute("src").toLowerCase();
				if (st.contains("/")) {
					b = false;
					// Only the first offending image is reported; ng and st keep it for the
					// message.
					break;
				} else if (!(st.endsWith(".jpeg") || st.endsWith(".jpg") || st.endsWith(".gif"))) {
					b = false;
					break;
				}
			}
		}
		if (!b) {
			valid = false;
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[]{st});
			final String desc = "HTML attribute values that are not allowed in Inline XBRL Documents";
			reportError("5.2.5.10", desc, msg, new Object[]{ng}, 1);
		}

		// 5.2.5.10 2
		NodeList aElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (aElems != null) {
			final int count = aElems.getLength();
			for (int i = 0; i < count; ++i) {
				Element aNode = (Element)aElems.item(i);
				String relPath1 = "";
				try {
					// The system id of the source is the base passed for checking href values; "."
					// is used when it is unavailable or the call throws.
					relPath1 = source.getSystemId();
				} catch (Exception ex) {
					relPath1 = ".";
				}
				if (relPath1 == null) {
					relPath1 = ".";
				}
				Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr2(relPath1, aNode);
				if (attrs != null && attrs.length > 0) {
					valid = false;
					// One error per offending attribute, all located at the same <a>.
					for (Attr attr:attrs) {
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[] {attr.getNodeValue()});
						final String desc = "HTML attribute values that are not allowed in Inline XBRL Documents";
						reportError("5.2.5.10", desc, msg, new Object[]{aNode}, 1);
					}
				}
			}
		}

		return valid;
	}


	/* EDGARFilerManual 5.2.5.14 */
	private boolean checkEM_5_2_5_14(final Document instDoc, final Instance inst)  {
		boolean valid = true;

		// classify the facts inside ix:hidden
		// -1- ix:nonNumeric and ix:nonFraction whose @name is in the DEI namespace
		// -2- ix:nonNumeric and ix:nonFraction whose @name is not in the DEI namespace and which are nil
		// -3- other facts eligible for transformation are reported
		// -4- other facts not eligible for transformation must be referenced
		Map<String, Element> deiElements = new HashMap<String, Element>();	// -1-
		Map<String, Element> hiddenNils = new HashMap<String, Element>();	// -2-
		Map<String, Element> hiddenIneligables = new HashMap<String, Element>();	// -4-
		Map<String, Element> hiddenEligables = new HashMap<String, Element>();		// -3-

		// Facts count as DEI by the prefix written in their name attribute, for example "dei:" for
		// prefix "dei". A DEI fact written with another prefix bound to the same namespace falls
		// into the other groups.
		final String deiPrefix = getDeiPrefix(inst) + ":";
		final NodeList ixHiddens = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if (ixHiddens != null) {
			final int cHidden = ixHiddens.getLength();
			for (int i = 0; i < cHidden; ++i) {
				// target Element
				Element elemHidden = (Element)ixHiddens.item(i);
				final String[] types = new String[] {"nonFraction", "nonNumeric"};
				Element elemFact = null;
				for (String type : types) {
					// Finds facts at any depth under the ix:hidden, not only its direct children,
					// first ix:nonFraction and then ix:nonNumeric.
					final NodeList ixFacts =  elemHidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", type); 
					final int cFacts = ixFacts.getLength();
					for (int ii = 0; ii < cFacts; ++ii) {
						elemFact = (Element)ixFacts.item(ii);
						// checking the Fact
						final String id = elemFact.getAttributeNS(null, "id").trim();
						final String name = elemFact.getAttributeNS(null, "name").trim();
						// getAttributeNS gives an empty string for an absent attribute, so only an
						// explicit xsi:nil="true" puts a fact in the nil group.
						final String nil  = elemFact.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();
						if (name.startsWith(deiPrefix)) {
							// -1-
							if (id != null && id.length() > 0 ) {
								// DEI facts need no reference. They are recorded only so that a
								// reference to their id is not reported as not found, which is why
								// one without id is skipped.
								deiElements.put(id, elemFact);
							}
						} else if ("true".equals(nil)) {
							// -2-
							// a hidden nil
							if (id != null && id.length() > 0 ) {
								hiddenNils.put(id, elemFact);
							} else {
								// A fact without id cannot be the target of a reference. It gets a
								// synthetic key so it stays in the map and is reported below as
								// unreferenced.
								hiddenNils.put("NoId" + elemFact.toString(), elemFact);
							}
						} else {
							if (isEligibleForTransformation(elemFact, inst)) {
								// -3-
								// eligible for transformation
								if (id != null && id.length() > 0) {
									// Recorded only so that a reference to this id is not also
									// reported as not found; the fact itself is an error either
									// way.
									hiddenEligables.put(id, elemFact);
								}
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform", new String[] {name, elemFact.getAttribute("contextRef")});
								final String desc = "Hidden element restriction.";
								reportError("5.2.5.14", desc, msg, new Object[] {elemFact}, 2);
							} else {
								// -4-
								// other facts, all facts must be referenced
								if (id != null && id.length() > 0) {
									hiddenIneligables.put(id, elemFact);
								} else {
									hiddenIneligables.put("NoId" + elemFact.toString(), elemFact);
								}
							}
						}
					}
				}
			}
		}
		
		NodeList ixHiddenReferences = instDoc.getChildNodes();
		HashMap<String, List<Element>> idMap = new HashMap<String, List<Element>>();
		HashMap<String, Element> hrElements = new HashMap<String, Element>();	// hidden Reference Elements
		// Fills idMap with each referenced id mapped to the elements that reference it, and
		// hrElements with one element per id, used for the message text.
		getSecIxHiddenReferenceElemetsWithIdMap(ixHiddenReferences, idMap, hrElements);

		// report ids referenced more than once and references to unknown hidden facts
		String[] ids = idMap.keySet().toArray(new String[0]);
		List<String> unreferenced = new ArrayList<String>();
		// Every referenced id is matched against the classified hidden facts. Matched nil and
		// ineligible facts are removed, so whatever stays in those two maps afterwards was never
		// referenced. An id that matches no hidden fact is reported as not found.
		for (String id:ids) {
			List<Element> elemReffers = idMap.get(id);
			if (elemReffers.size() > 1) {
				valid = false;

				Element erefer = hrElements.get(id);
				String name = "";
				String contextRef = "";
				if (erefer != null) {
					name = erefer.getAttribute("name");
					contextRef = erefer.getAttribute("contextRef");
				}
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences", new String[] {name, contextRef});
				final String desc = "Hidden element restriction.";
				reportError("5.2.5.14", desc, msg, new Object[] {elemReffers}, 2);
			}
			// DEI and eligible facts may be referenced but need not be, so a match on them only
			// prevents the not-found error.
			if (deiElements.containsKey(id)) {
			} else if (hiddenEligables.containsKey(id)) {
			} else if (hiddenNils.containsKey(id)) {
				hiddenNils.remove(id);
			} else if (hiddenIneligables.containsKey(id)) {
				hiddenIneligables.remove(id);
			} else {
				valid = false;
				if (elemReffers.size() >= 1) { 
					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound", new String[] {id});
					final String desc = "Hidden element restriction.";
					reportError("5.2.5.14", desc, msg, new Object[] {elemReffers}, 1);
				}
			}
		}
		if (hiddenNils.size() > 0) {
			valid = false;
			ids = hiddenNils.keySet().toArray(new String[0]);
			final int count = ids.length;
			for (int i = 0; i < count; ++i) {
				Element e = hiddenNils.get(ids[i]);
				String name = e.getAttribute("name");
				String cref = e.getAttribute("contextRef");
				final String desc = "Hidden element restriction.";
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced", new String[] {name, cref});
				reportError("5.2.5.14", desc, msg, new Object[] {hiddenNils.get(ids[i])}, 2);
			}
		}
		if (hiddenIneligables.size() > 0) {
			valid = false;
			ids = hiddenIneligables.keySet().toArray(new String[0]);
			final int count = ids.length;
			for (int i = 0; i < count; ++i) {
				Element e = hiddenIneligables.get(ids[i]);
				String name = e.getAttribute("name");
				String cref = e.getAttribute("contextRef");
				final String desc = "Hidden element restriction.";
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced", new String[] {name, cref});
				reportError("5.2.5.14", desc, msg, new Object[] {hiddenIneligables.get(ids[i])}, 2);
			}
		}

		return valid;
	}


	/**
	 * Returns the prefix the taxonomy set binds to the DEI namespace and, as a side effect, stores
	 * that namespace in usDeiURI.
	 */
	private String getDeiPrefix(Instance inst) {
		String pref = "";
		XBRLDocumentList xdLst = inst.getTaxonomySet().getAllSchemas();
		int count = xdLst.size();
		for (int i = 0; i < count; ++i) {
			XMLSchema xSch = (XMLSchema)xdLst.get(i);
			String uri = xSch.getTargetNamespace();
			// If several schemas target a DEI namespace, the last one in the list wins for both
			// the prefix and usDeiURI.
			if (uri != null && isUsDeiURI(uri)) {
				// UsDei
				usDeiURI = uri;
				pref = xSch.getNamespacePrefix(uri);
			}
		}
		return pref;
	}


    /**
     * Walks the element tree, collecting elements by id and the elements whose
     * style refers to a hidden fact through -sec-ix-hidden.
     * @param nodeList NodeList
     * @param hiddenReferenceMap referenced id to the elements that refer to it
     * @param idElementMap id to element
     */
    private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodeList, HashMap<String, List<Element>> hiddenReferenceMap,
            HashMap<String, Element> idElementMap) {
        // A null list ends this branch of the walk without error.
        if (nodeList == null) {
            return;
        }
        for (int i = 0, bounds = nodeList.getLength(); i < bounds; i++) {
            Node node = nodeList.item(i);
            // Only element nodes are recorded or descended into. Text, comment and other nodes are
            // skipped together with anything below them.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String id = ((Element) node).getAttribute("id");
                if (id != null && id.length() > 0) {
                    // When ids repeat, the element met last in document order replaces earlier
                    // ones in the map.
                    idElementMap.put(id, (Element) node);
                }
                String style = ((Element) node).getAttribute("style");
                // The cheap contains test skips splitting for styles that never mention the
                // marker.
                if (style != null && style.length() > 0 && style.contains("-sec-ix-hidden")) {
                    // A style can hold several declarations, as in "display:none;
                    // -sec-ix-hidden:fact1". Only the entries that carry the marker are turned
                    // into references, so "display:none" is ignored.
                    String[] styleEntries = style.split(";");
                    for (String styleEntry : styleEntries) {
                        String entry = styleEntry.trim();
                        if (entry.contains("-sec-ix-hidden")) {
                            // Strips the marker and every colon, then trims. For example, the
                            // entry "-sec-ix-hidden: fact1" yields the id "fact1".
                            String referencedId = entry.replace("-sec-ix-hidden", "").replace(":", "").trim();
                            List<Element> referenceList = hiddenReferenceMap.get(referencedId);
                            if (referenceList == null) {
                                referenceList = new ArrayList<>();
                                hiddenReferenceMap.put(referencedId, referenceList);
                            }
                            // Several elements may hide the same id. They are appended in document
                            // order under that one key.
                            referenceList.add((Element) node);
                        }
                    }
                }
                NodeList childNodes = node.getChildNodes();
                if (childNodes != null) {
                    getSecIxHiddenReferenceElemetsWithIdMap(childNodes, hiddenReferenceMap, idElementMap);
                }
            }
        }
    }


    /**
     * Tells whether the concept named by the element's name attribute may be transformed.
     * Concepts of certain item types are not eligible.
     * @param element Element
     * @param instance Instance
     * @return boolean
     */
    private boolean isEligibleForTransformation(Element element, Instance instance) {
        boolean eligible = true;
        // Only the text before the first colon is treated as a prefix and only the text after it
        // as the local name. Any further colon-separated parts are ignored.
        String[] nameParts = element.getAttributeNS(null, "name").split(":");
        String namespace = "";
        String localName;
        if (nameParts.length > 1) {
            namespace = getNamespaceByPrefix(instance, nameParts[0].trim());
            localName = nameParts[1].trim();
        }
        else {
            localName = nameParts[0].trim();
        }
        // An empty or absent name attribute splits to a single empty part, which lands here and
        // counts as eligible.
        if (localName.length() == 0) {
            return true;
        }
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        // A concept that the taxonomy set does not declare stays eligible.
        if (elementDecl != null) {
            String typeLocalName = elementDecl.getTypeLocalName();
            // Items of these types make the concept ineligible. Every other type, including
            // unlisted ones, is eligible.
            if ("anyURIItemType".equals(typeLocalName) || "base64BinaryItemType".equals(typeLocalName)
                    || "hexBinaryItemType".equals(typeLocalName) || "NOTATIONItemType".equals(typeLocalName)
                    || "QNameItemType".equals(typeLocalName) || "timeItemType".equals(typeLocalName)
                    || "tokenItemType".equals(typeLocalName) || "languageItemType".equals(typeLocalName)) {
                eligible = false;
            }
        }
        return eligible;
    }


    /**
     * Finds the target namespace of the schema that maps it to the given prefix.
     * @param instance Instance
     * @param prefix String
     * @return the namespace, or an empty string if none is found
     */
    private String getNamespaceByPrefix(Instance instance, String prefix) {
        String namespace = "";
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, bounds = schemaList.size(); i < bounds; i++) {
            XMLSchema xmlSchema = (XMLSchema) schemaList.get(i);
            String targetNamespace = xmlSchema.getTargetNamespace();
            // The first schema in taxonomy-set order whose target namespace is bound to the prefix
            // wins. Schemas without a target namespace are passed over.
            if (targetNamespace != null && prefix.equals(xmlSchema.getNamespacePrefix(targetNamespace))) {
                namespace = targetNamespace;
                break;
            }
        }
        // An empty result makes the caller look the concept up in the empty namespace.
        return namespace;
    }


    /**
     * report Rule 6.3.1
     * Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_1(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                failedMes,
                null,
                3);
        return true;
    }


    /**
     * report Rule 6.3.2
     * XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.
     */
    private boolean checkEM_6_3_2(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
                failedMes,
                null,
                3);
        return true;
    }


    /**
     * check Rule 6.3.3
     * XBRL document names must match {base}-{date}[_{suffix}].{extension}.
     * The instance must end in .xml, the schemas in .xsd and the linkbases in
     * _cal.xml, _def.xml, _lab.xml, _pre.xml or _ref.xml.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_3(Instance instance) {
        boolean result = true;

        // name pattern
        String part1_groupName = null;
        String part2_groupName = null;
        // Matches a leading letter, then letters, digits or underscores, then an optional hyphen
        // and optional digits. For example, "abc-20230930" gives group 1 "abc" and group 2
        // "20230930". Because the hyphen and digits are optional, a bare "abc" also matches.
        String baseName = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        String namePattern_part1_prev = baseName;
        String namePattern_part1 = namePattern_part1_prev + "\\.xml";
        String namePattern_part2 = namePattern_part1_prev + "\\.xsd";
        String namePattern_3 = namePattern_part1_prev + "_cal\\.xml";
        String namePattern_4 = namePattern_part1_prev + "_def\\.xml";
        String namePattern_5 = namePattern_part1_prev + "_lab\\.xml";
        String namePattern_6 = namePattern_part1_prev + "_pre\\.xml";
        String namePattern_7 = namePattern_part1_prev + "_ref\\.xml";

        String systemId = instance.getSystemId();
        // Only the last path segment is compared, so directories in the system id do not affect
        // the rule.
        String partPath = new File(systemId).getName();

        // Both branches set validationType to 1, so every document below is checked against the
        // format patterns. The exact-name comparisons in the else branches run only when
        // validationType is 0.
        int validationType = 0;
        //first decide validation type
        if (part1_groupName == null || part2_groupName == null) {
            // matches() must cover the whole file name. "abc-20230930.xml" matches, but
            // "abc-20230930.xml.bak" does not.
            Pattern pattern = Pattern.compile(namePattern_part1);
            Matcher m = pattern.matcher(partPath);
            if (m.matches()) {
                part1_groupName = m.group(1);
                part2_groupName = m.group(2);
                validationType = 1;
            }
            else {
                validationType = 1;
            }
        }

        // Builds the expected names from the instance's groups. For example, "abc" and "20230930"
        // give "abc-20230930_cal.xml" for the calculation linkbase.
        String caseValue = part1_groupName + "-" + part2_groupName;
        String partPart1_groupName = caseValue + ".xml";
        String partPart2_groupName = caseValue + ".xsd";
        String partPart_groupName_3 = caseValue + "_cal.xml";
        String partPart_groupName_4 = caseValue + "_def.xml";
        String partPart_groupName_5 = caseValue + "_lab.xml";
        String partPart_groupName_6 = caseValue + "_pre.xml";
        String partPart_groupName_7 = caseValue + "_ref.xml";

        //second judge has error or not
        //case instance
        if (validationType != 0) {
            // Each document kind is tested only against its own suffix pattern. Failures are
            // reported per document and do not stop the remaining checks.
            if (!partPath.matches(namePattern_part1)) {
                reportError("6.3.3",
                    "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_3_3_format_ins",
                        new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                    new XBRLDocument[] {instance},
                    1);
                result = false;
                
            }
        }
        else {
            if (!(partPath.equals(partPart1_groupName))) {
                reportError("6.3.3",
                    "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_3_3_ins",
                        new String[]{partPart1_groupName, URIUtils.getUnescapedSystemId(partPath)}),
                    new XBRLDocument[] {instance},
                    1);
                result = false;
                
            }
        }
        
        
        //case schema
        for (int i = 0, bounds = extensionSchemaList.size(); i < bounds; i++) {
            XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
            String schemaSystemId = xmlSchema.getSystemId();
            partPath = new File(schemaSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_part2)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_sch",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {xmlSchema},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart2_groupName))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_sch",
                            new String[]{partPart2_groupName, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {xmlSchema},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case cal
        for (int i = 0, bounds = extensionCalculationLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_3)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_cal",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_3))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_cal",
                            new String[]{partPart_groupName_3, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case pre
        for (int i = 0, bounds = extensionPresentationLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_6)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_pre",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_6))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_pre",
                            new String[]{partPart_groupName_6, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            
        }
        
        //case def
        for (int i = 0, bounds = extensionDefinitionLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_4)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_def",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_4))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_def",
                            new String[]{partPart_groupName_4, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case lab
        for (int i = 0, bounds = extensionLabelLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!(partPath.matches(namePattern_5))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_lab",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_5))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_lab",
                            new String[]{partPart_groupName_5, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case ref
        for (int i = 0, bounds = extensionReferenceLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_7)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_ref",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!partPath.equals(partPart_groupName_7)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_ref",
                            new String[]{partPart_groupName_7, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        return result;
    }


    /**
     * report Rule 6.3.4
     * An XBRL document must not contain HTML character name references.
     */
    private boolean checkEM_6_3_4(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        // Always reports this rule and returns true. The message key refers to XML validation, and
        // no content is examined here.
        reportError("6.3.4",
                "An XBRL document must not contain HTML character name references.",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * report Rule 6.3.5
     * The ampersand character must begin a valid XML predefined entity or numeric character reference.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_5(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        // Always reports this rule and returns true. The message key refers to XML validation, and
        // no content is examined here.
        reportError("6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                failedMes,
                null,
                3);
        return true;
    }


    /**
     *  check Rule 6.3.6
     * The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation
     * attribute must be relative and contain no forward slashes, or a recognized external location of a
     * standard taxonomy schema file, or a "#" followed by a shorthand xpointer.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_6(Instance instance) {
        // Documents are passed in a fixed order: the instance, then schemas, then presentation,
        // calculation, definition, label and reference linkbases.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(extensionSchemaList);
        documentList.addAll(extensionPresentationLinkbaseList);
        documentList.addAll(extensionCalculationLinkbaseList);
        documentList.addAll(extensionDefinitionLinkbaseList);
        documentList.addAll(extensionLabelLinkbaseList);
        documentList.addAll(extensionReferenceLinkbaseList);

        try {
            EDGARManualDOMValidator.InvalidLocationReference[] referenceList =
                domValidator.getInvalidLocationReference(documentList);
            for (int i = 0; i < referenceList.length; i++) {
                EDGARManualDOMValidator.InvalidLocationReference ref = referenceList[i];
                reportError("6.3.6",
                            "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                            "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                            MessageCreator.createMessage("edgarManual.err6_3_6", new String[] {
                                                         URIUtils.getUnescapedSystemId(ref.getDocument().getSystemId()),
                                                         ref.getElementName(),
                                                         ref.getAttributeName(),
                                                         ref.getValue() }),
                            new Object[] { ref.getDocument()},
                            1);
            }
            // The rule passes only when no invalid reference was found. Each reference found is
            // reported against its own document.
            return referenceList.length == 0;
        }
        catch (IOException ex) {
            // A read or parse failure is reported once, with no document attached, and fails the
            // rule.
            reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                        "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        ex.getMessage(),
                        null,
                        1);
            return false;
        }
        catch (SAXException ex) {
            reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                        "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        ex.getMessage(),
                        null,
                        1);
            return false;
        }
    }


    /**
     * report Rule 6.3.7
     * XBRL document names are case sensitive.
     */
    private boolean checkEM_6_3_7(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
        // Always reports this rule and returns true. The message key refers to XBRL validation,
        // and no content is examined here.
        reportError("6.3.7",
                "XBRL document names are case sensitive. ",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * report Rule 6.3.8
     * A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.
     */
    private boolean checkEM_6_3_8(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.8",
                "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * check Rule 6.3.9
     * Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_9(Instance instance) {
        boolean result = false;
        // Without an ERXL the rule is skipped and passes.
        if (erxl == null) {
            return true;
        }

        XBRLDocumentList xBRLDocumentList = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, bounds = xBRLDocumentList.size(); i < bounds; i++) {
            XMLSchema xMLSchema = (XMLSchema) xBRLDocumentList.get(i);
            String systemId = xMLSchema.getSystemId();
            // It is enough that one schema in the whole taxonomy set is listed in the ERXL outside
            // the "BASE" family. Schemas in that family alone do not satisfy the rule.
            if (erxl.containsSystemId(systemId) && !erxl.isSystemIdInFamily(systemId, "BASE")) {
                result = true;
                break;
            }
        }

        // The failure is reported once for the submission, not once per schema.
        if (!result) {
            reportError("6.3.9",
                        "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                        MessageCreator.createMessage("edgarManual.err6_3_9"),
                        null,
                        1);
        }

        return result;
    }


    /**
     * report Rule 6.3.10
     * A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.
     */
    private boolean checkEM_6_3_10(Instance instance) {

        // Fails only when no extension schema was supplied at all.
        boolean pass = extensionSchemaList.size() >= 1;
        if (!pass) {
            reportError("6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                    MessageCreator.createMessage("edgarManual.err6_3_10", null),
                    null,
                    1);
        }
        return pass;
    }


    /**
     * check Rule 6.3.11
     * Attribute xml:base must not appear in any Interactive Data document.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_11(Instance instance) {
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(extensionSchemaList);
        documentList.addAll(extensionPresentationLinkbaseList);
        documentList.addAll(extensionCalculationLinkbaseList);
        documentList.addAll(extensionDefinitionLinkbaseList);
        documentList.addAll(extensionLabelLinkbaseList);
        documentList.addAll(extensionReferenceLinkbaseList);

        boolean result = true;
        // Every document is checked even after one fails, so each offending document gets its own
        // report.
        for (int i = 0, bounds = documentList.size(); i < bounds; i++) {
            XBRLDocument document = (XBRLDocument) documentList.get(i);
            if (domValidator.containsXMLBase(document)) {
                result = false;
                reportError("6.3.11",
                            "Attribute xml:base must not appear in any Interactive Data document.",
                            MessageCreator.createMessage("edgarManual.err6_3_11",
                                                         new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}),
                            new Object[] { document},
                            1);
            }
        }
        return result;
    }


    /**
     * report Rule 6.4.1
     * Reserved.
     */
    private boolean checkEM_6_4_1(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.1",
                "Reserved.",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * report Rule 6.4.2
     * EDGAR may delete all XBRL attachments from a submission if any of them
     * contains a syntax error.
     */
    private boolean checkEM_6_4_2(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.2",
                "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * report Rule 6.4.3
     * The XBRL instance documents in a submission must be XBRL 2.1 valid.
     */
    private boolean checkEM_6_4_3(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
        // Always reports this rule and returns true. The message key refers to XBRL validation,
        // and no content is examined here.
        reportError("6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                failedMes,
                null,
                3);

        return true;
    }


    /**
     * report Rule 6.4.4
     * EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with
     * syntax errors.
     */
    private boolean checkEM_6_4_4(Instance instance) {
        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.4",
                "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                failedMes,
                null,
                3);
        return true;
    }


    /**
     * check Rule 6.5.1
     * The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_5_1(Instance instance) {
        String secCIKScheme = "http://www.sec.gov/CIK";
        boolean pass = true;
        ContextList contextList = instance.getContexts();
        // Each context is checked separately, so one report is made per context with a wrong
        // scheme.
        for (int i = 0, bounds = contextList.size(); i < bounds; i++) {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // The comparison is exact and case sensitive. A missing scheme fails as well, and is
            // shown in the message as a non-null string.
            if (!secCIKScheme.equals(identifier.getScheme())) {
                pass = false;
                reportError("6.5.1",
                            "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_1",
                                                         new String[] { secCIKScheme,
                                                         context.getId(),
                                                         StringUtils.getNonNullString(identifier.getScheme()) }),
                            new Context[] { context },
                            1);
            }
        }

        return pass;
    }
	// 6.5.9

	// EM 6.5.2
	private boolean checkEM_6_5_2(Instance instance) {
		boolean pass = true;

		String cik = option.getCIKCode();
		String cikPattern = "\\d{10}";

		// "SDR L"の場合 0000000000 あるいは CIKなし(dei:EntityCentralIndexKeyがない) を許容する for 6.5.2
		boolean isSDRL = false;
		String documentType = getDocumentType(instance, requiredContext);
		if (documentType != null && documentType.equals("SDR L")) {
			isSDRL = true;
		}

		ContextList contexts = instance.getContexts();
		int n = contexts.size();
		for (int i = 0; i < n; i++) {
			Context context = contexts.get(i);
			String identifier = context.getEntity().getIdentifier().getValue();
			if (cik != null) {
				// With a configured CIK, every context identifier must match it exactly.
				if (!cik.equals(identifier)) {
					pass = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", 
							MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[]{cik, context.getId(), identifier}),
							new Context[]{context}, 1);
				}
			}
			else {
				// CIK不明の場合、CIKの書式のみをチェック
				if (!isSDRL) {
					// Without a configured CIK only the format is checked: exactly ten digits.
					if (identifier == null || !identifier.matches(cikPattern)) {
						reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
								MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), identifier}),
								new Context[]{context}, 1);
					}
				}
				else {
					// For "SDR L" a missing identifier or "0000000000" is accepted, and any other
					// value is reported.
					if (identifier != null && !identifier.equals("0000000000")) {
						reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", 
								MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), identifier}), 
								new Context[]{context}, 1);
					}
				}
			}
		}

		return pass;
	}


	// EM 6.5.3
	private boolean checkEM_6_5_3(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		ArrayList<String> idsList = new ArrayList<>();
		if (contexts.size() > 0) {
			// The first context's identifier is the reference. A null reference becomes "" so
			// equals() cannot fail, and any later null value then counts as a mismatch.
			String identifier = contexts.get(0).getEntity().getIdentifier().getValue();
			if (identifier == null) {
				identifier = "";
			}
			idsList.add(identifier);

			for (int i = 1, n = contexts.size(); i < n; i++) {
				Context context = contexts.get(i);
				String value = context.getEntity().getIdentifier().getValue();
				if (!identifier.equals(value)) {
					pass = false;
					// Only mismatches are collected after the reference. The same differing value
					// may appear more than once in the detail.
					idsList.add(value);
				}
			}
		}

		if (!pass) {
			String detailStr;
			int n = idsList.size();
			detailStr = "Detail: Identifier[" + n + "]{";
			detailStr += "'" + idsList.get(0) + "'";
			for (int i = 1; i < n; i++) {
				detailStr += ", '" + idsList.get(i) + "'";
			}
			detailStr += "}.";

			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", 
					MessageCreator.createMessage("edgarManual.err6_5_3", new String[]{detailStr}), 
					null, 1);
		}

		return pass;
	}


	// EM 6.5.4
	private boolean checkEM_6_5_4(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			if (context.getScenario() != null) {
				pass = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
						MessageCreator.createMessage("edgarManual.err6_5_4", new String[]{context.getId()}),
						new Context[]{context}, 1);
			}
		}

		return pass;
	}


	// EM 6.5.5
	private boolean checkEM_6_5_5(Instance instance) {
		boolean pass = true;

		// dimInstanceがnullの場合、エラーをここで生成しない
		if (dimInstance == null) {
			// With no dimensional instance this check passes silently and reports nothing.
			return pass;
		}

		DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
		DimensionalContext dimContext;
		for (int i = 0, n = dimContexts.size(); i < n; i++) {
			dimContext = dimContexts.get(i);
			ContextSubElementList segmentElems = dimContext.getSegmentElements();
			int m = segmentElems.size();
			for (int j = 0; j < m; j++) {
				ContextSubElement segmentElem = segmentElems.get(j);
				if (segmentElem.getType() == ContextSubElementType.TYPED_MEMBER ||
						segmentElem.getType() == ContextSubElementType.OTHER) {
					Context context = dimContext.getContext();
					reportError("6.5.5", "Reserved", 
							MessageCreator.createMessage("edgarManual.err6_5_5", new String[]{context != null ? context.getId() : "null"}), 
							new Context[]{context}, 1);
					pass = false;
					// Only the first typed or other segment element is reported for each context.
					break;
				}
			}
		}

		return pass;
	}


	// EM 6.5.6
	private boolean checkEM_6_5_6(Instance instance) {
		// Always passes. It only reports that this rule is handled by dimensional validation.
		reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}


	// EM 6.5.7
	private boolean checkEM_6_5_7(Instance instance) {
		boolean pass = true;
		HashSet<Context> doneSet = new HashSet<>();

		ContextList contexts = instance.getContexts();
		List<Context> duplicatedList = new ArrayList<>();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			// doneSet puts each context into at most one duplicate group, so a group is reported
			// once rather than once per member.
			if (doneSet.contains(context)) {
				continue;
			}
			doneSet.add(context);

			duplicatedList.clear();
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(context)) {
					duplicatedList.addAll(instanceUtil.getSEqualContexts(context));
				}
			}
			else {									// Dimensional Validationを行う場合
				DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
				// Only later, not yet grouped contexts are compared, which avoids reporting the
				// pair (A,B) again as (B,A).
				for (int j = i + 1; j < n; j++) {
					Context target = contexts.get(j);
					if (!doneSet.contains(target)) {
						if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContext, dimInstance.getDimensionalContext(target), null)) {
							duplicatedList.add(target);
						}
					}
				}
			}

			if (duplicatedList.size() > 0) {
				String detailStr = "Duplicated context IDs : '" + context.getId() + "'";
				for (int j = 0, m = duplicatedList.size(); j < m; j++) {
					Context match = duplicatedList.get(j);
					// Skips the context itself in case the equal-context lookup returns it among
					// its matches.
					if (context != match) {
						doneSet.add(match);
						detailStr += ", '" + match.getId() + "\'";
					}
				}

				// The context itself is appended last, after its duplicates, before the array is
				// built.
				duplicatedList.add(context);
				Context[] contextArray = new Context[duplicatedList.size()];
				duplicatedList.toArray(contextArray);

				pass = false;
				reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{detailStr}), 
						contextArray, 1);

			}
		}

		return pass;
	}



	// EM 6.5.8
	private boolean checkEM_6_5_8(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			if (instanceUtil.isUnsedContext(context)) {
				pass = false;
				reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", 
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{context.getId()}), 
						new Context[]{context},	1);
			}
		}

		return pass;
	}


	// EM 6.5.9, 6.5.10
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean yes_6_5_9, boolean yes_6_5_10) {
		String documentType = getDocumentType(instance, requiredContext);
		// Only the listed form types, and their /A amendments, run 6.5.9 and 6.5.10. Any other
		// type disables both checks. A missing document type leaves the flags as passed in.
		if (documentType != null && !documentType.matches("20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A")) {
			yes_6_5_9 = false;
			yes_6_5_10 = false;
		}

		if (!yes_6_5_9 && !yes_6_5_10) {	// 6.5.9,6.5.10 どちらも行わない
			return true;
		}

		ArrayList<String> startDatesList = new ArrayList<>();
		ArrayList<String> endDatesList = new ArrayList<>();
		ArrayList<String> instDatesList = new ArrayList<>();

		Hashtable<String, List<Context>> startContextsTable = new Hashtable<>();
		Hashtable<String, List<Context>> endContextsTable = new Hashtable<>();
		Hashtable<String, List<Context>> instContextsTable = new Hashtable<>();

		boolean pass = true;

		ContextList contexts = instance.getContexts();

		Set<Context> startEndCollidedContexts = new HashSet<>();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			// Period type 1 is instant and type 3 is duration. Any other type adds no dates, so it
			// can never conflict.
			switch (period.getPeriodType()) {
			case Period.PERIOD_TYPE_INSTANT :	// instant
				String instDate = ((Instant)period).getDate();
				if (!noTimeForPeriodDate(instDate)) {
					// Dates are cut to their first 10 characters, so the checks below compare
					// calendar days as strings. For example, "2020-12-31T18:00:00" becomes
					// "2020-12-31".
					instDate = instDate.substring(0, 10);
				}
				updateList(instDate, context, instDatesList, instContextsTable);
				break;
			case Period.PERIOD_TYPE_DURATION :	// duration
				Duration duration = (Duration)period;
				String stDate = duration.getStartDate();
				if (!noTimeForPeriodDate(stDate)) {
					stDate = stDate.substring(0, 10);
				}
				updateList(stDate, context, startDatesList, startContextsTable);

				String edDate = duration.getEndDate();
				if (!noTimeForPeriodDate(edDate)) {
					edDate = edDate.substring(0, 10);
				}
				updateList(edDate, context, endDatesList, endContextsTable);

				// A duration whose start and end fall on the same day would match itself in the
				// 6.5.9 loop, so it is recorded here and removed from the report below.
				if (stDate.equals(edDate)) startEndCollidedContexts.add(context);	// startDateとendDateが同一の場合
				break;
			}
		}

		List<Context> contextsEnd;
		List<Context> contextsStart;

		String keyDate;
		if (yes_6_5_9) {
			for (int i = 0, n = endDatesList.size(); i < n; i++) {	// 6.5.9
				keyDate = endDatesList.get(i);
				// A conflict is any day that is both the end of one context and the start of
				// another. For example, A ending 2020-12-31 and B starting 2020-12-31 conflict.
				if (startDatesList.contains(keyDate)) {
					pass = false;
					String detailStr = "Conflict date :'" + keyDate + "', Context IDs : ";
					contextsEnd = endContextsTable.get(keyDate);
					contextsStart = startContextsTable.get(keyDate);
					List<Context> errContexts = new ArrayList<>(contextsEnd);	// 両方の出現位置をチェックするのでコピーが必要
					errContexts.addAll(contextsStart);
					for (Iterator<Context> iter = errContexts.iterator(); iter.hasNext();) {
						Context context = iter.next();
						if (startEndCollidedContexts.contains(context)) {
							iter.remove();
							continue;	// Context内でstartDate = endDateのContextは除外する
						}
						else {
							detailStr += " '" + context.getId() + "'";
						}
					}
					// No error is reported if every context in the conflict was a same-day
					// duration.
					if (!errContexts.isEmpty()) {
						Context[] errContextsArray = errContexts.toArray(new Context[errContexts.size()]);
						reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
								MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{detailStr}), 
								errContextsArray, 1);
					}
				}
			}
		}

		int i, n;
		if(yes_6_5_10) {
			for (i = 0, n = instDatesList.size(); i < n; i++) {	// 6.5.10
				keyDate = instDatesList.get(i);
				// An instant date equal to any duration start date is reported under 6.5.10.
				if (startDatesList.contains(keyDate)) {
					pass = false;
					String detailStr = "Conflict date : '" + keyDate + "', Context IDs :";
					contextsStart = instContextsTable.get(keyDate);
					contextsEnd = startContextsTable.get(keyDate);
					List<Context> errContexts = new ArrayList<>(contextsStart);
					errContexts.addAll(contextsEnd);
					int j, m;
					for (j = 0, m = errContexts.size(); j < m; j++) {
						Context context = errContexts.get(j);
						detailStr += " '" + context.getId() + "'";
					}
					Context[] errContextsArray = errContexts.toArray(new Context[errContexts.size()]);
					reportError("6.5.10", "Reserved.", 
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{detailStr}), 
							errContextsArray, 1);
				}
			}
		}

		return pass;
	}


	// EM 6.5.9
	private boolean checkEM_6_5_9(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		List<DurationInfo> durationInfoList = new ArrayList<>();			

		EDGARManualValidatorV41.DurationInfo _di;
		int j;
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			// Contexts without a period or without both dates are skipped. Only durations longer
			// than 24 hours take part in the comparison.
			if (period == null) continue;
			if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {	// duration
				Duration durationVal = (Duration)period;
				if (durationVal.getStartDate() == null || durationVal.getEndDate() == null) continue;
				_di = new DurationInfo(context);
				if (_di.isIntevalOver24h()) {
					durationInfoList.add(_di);
				}
			}
		}

		for (int i = 0, n = durationInfoList.size(); i < n; i++) {
			_di = durationInfoList.get(i);

			// Every ordered pair is tested, so each duration is checked both as the earlier and as
			// the later context.
			for (j = 0; j < n; j++) {
				if (j == i) continue;

				EDGARManualValidatorV41.DurationInfo _di2 = durationInfoList.get(j);
				if (_di2.isOverlapBy24hOrLess(_di)) {
					pass = false;

					Context[] contextArray = new Context[2];
					contextArray[0] = _di2.context;
					contextArray[1] = _di.context;
					String item2 = _di2.context.getId();
					String item1 = _di.context.getId();

					// エラーメッセージにDocument Typeを付加
					String documentType = getDocumentType(instance, requiredContext);

					reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9", new String[]{item2, item1, documentType}), 
							contextArray, 1);
				}
			}
		}

		return pass;
	}


	private Instance convertInstanceValue(Instance instance) {
		InstanceElementList elems = instance.getChildren();
		InstanceElement elem = null;
		DocumentBuilder db = XMLUtils.createDocumentBuilder();
		for (int i = 0, n = elems.size(); i < n; i++) {
			elem = elems.get(i);
			// Element type 3 is a non-numeric item, and only those values are rewritten. The
			// instance is changed in place and the same object is returned.
			if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {	// non-numeric item
				NonNumericItem fact = (NonNumericItem)elem;
				fact.setSpecifiedValue(convertValue(db, fact.getSpecifiedValue()));
			}
		}
		
		return instance;
	}


	private String convertValue(DocumentBuilder db, String value) {
		// Wrapping the value in one root element lets text and several sibling elements parse as a
		// single document. On a parse failure the original value is returned unchanged.
		String inputXML = "<root>" + value + "</root>";
		StringReader sReader = new StringReader(inputXML);
		org.xml.sax.InputSource inputSource = new org.xml.sax.InputSource(sReader);
		Document dom = null;
		Document domRes = null;
		try {
			dom = db.parse(inputSource);
			domRes = db.newDocument();
			GenerateSEC.exec(dom, domRes);
		} catch (SAXException e) {
			e.printStackTrace();
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			return value;
		}

		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer;
		String s = inputXML;
		try {
			transformer = tf.newTransformer();
			ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();

			transformer.transform(new DOMSource(domRes), new StreamResult(os));				
			s = os.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Strips "<root>" (6 characters) and the trailing "</root>" (7 characters). indexOf skips
		// anything written before the root, such as an XML declaration. For example,
		// "<root>a<b/></root>" gives "a<b/>".
		s = s.substring(s.indexOf("<root>") + 6, s.length() - 7);

		return s;
	}


	private Document getDocument(Source source) throws SAXException, IOException {
		String systemID = source.getSystemId();
		Document result = null;
		DocumentBuilder db = XMLUtils.createDocumentBuilder();

		if (source instanceof StreamSource) {
			StreamSource stream = (StreamSource)source;
			InputSource input = new InputSource();

			input.setByteStream(stream.getInputStream());
			input.setCharacterStream(stream.getReader());
			input.setPublicId(stream.getPublicId());
			input.setSystemId(systemID);

			// A stream source with no byte stream, character stream or encoding is opened from its
			// system ID, but only when that ID is an HTTP file.
			if (input.getByteStream() == null && input.getCharacterStream() == null && input.getEncoding() == null && Utils.isHttpFile(systemID)) {
				URL url = new URL(systemID);
				input.setByteStream(new BufferedInputStream(url.openStream()));
			}
			return db.parse(input);
		}
		else if (source instanceof DOMSource) {
			org.w3c.dom.Node node = ((DOMSource)source).getNode();

			// A DOM source that already holds a Document is returned as is. Otherwise it is parsed
			// from its system ID, if one is set.
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				return (Document)node;
			}

			if (source.getSystemId() != null && source.getSystemId().length() != 0) {
				return db.parse(source.getSystemId());
			}
		}
		else if (source instanceof SAXSource) {
			try {
				result = db.newDocument();
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.transform(source, new DOMResult(result, systemID));
				return result;
			}
			catch (TransformerException e) {
				// The transformer's cause is rethrown as its original IOException or SAXException,
				// so callers see the same exception types as with the other source kinds.
				if (e.getException() instanceof IOException) {
					throw (IOException)(e.getException());
				}
				else if (e.getException() instanceof SAXException) {
					throw (SAXException)(e.getException());
				}
				else {
					throw new SAXException(e);
				}
			}
		}

		// Reached for unsupported source kinds, or for a DOM source with no Document and no system
		// ID.
		return null;
	}


	private String formatDetailMessage(String detail) {
		// This file-name marker is removed from detail text wherever it occurs.
		String fileName = "(test_default_target_attr.xml)";
		if (detail.contains(fileName)) {
			detail = detail.replace(fileName, "");
		}

		return detail;
	}



	/**
	 * Returns -1, 0 or 1 as src is before, equal to or after tgt.
	 */
	private int compareDate(Date src, Date tgt) {
		Calendar srcCal = new GregorianCalendar();
		Calendar tgtCal = new GregorianCalendar();

		srcCal.setTime(src);
		tgtCal.setTime(tgt);

		if (srcCal.equals(tgtCal)) return 0;
		if (srcCal.before(tgtCal)) return -1;
		return 1;
	}


	private Date getDurationStartDateTime(Duration duration) {
		Date startDateTime = getDate(duration.getStartDate(), true);
		// If the local parse rejects the string, the Duration's own date conversion is used
		// instead.
		if (startDateTime != null) return startDateTime;

		startDateTime = duration.getStartDateAsDateObject();

		return startDateTime;
	}


	private Date getDurationEndDateTime(Duration duration) {
		Date endDateTime = getDate(duration.getEndDate(), false);
		if (endDateTime != null) return endDateTime;

		endDateTime = duration.getEndDateAsDateObject();

		return endDateTime;
	}


	// 日付のみの終了日は翌日の0時として扱う
	private Date getDate(String stringValue, boolean isStartDate) {
		Calendar calendar = new GregorianCalendar();
		Date date = null;

		if (stringValue != null) {
			stringValue = stringValue.trim();
		}

		if (noTimeForPeriodDate(stringValue)) {
			try {
				// SimpleDateFormat keeps mutable state and is not thread-safe, so each shared
				// instance is locked while it parses. Non-lenient parsing rejects dates such as
				// "2020-02-30" rather than rolling them over.
				synchronized (this.dateFormat659_date) {
					this.dateFormat659_date.setLenient(false);
					date = this.dateFormat659_date.parse(stringValue);
				}
			}
			catch (ParseException ex) {
				return null;
			}

			if (!isStartDate) {
				calendar.setTime(date);
				calendar.add(Calendar.DATE, 1);
				date = calendar.getTime();
			}
		}
		else {
			try {
				synchronized (this.dateFormat659_datetime) {
					this.dateFormat659_datetime.setLenient(false);
					date = this.dateFormat659_datetime.parse(stringValue.trim());
				}
			}
			catch (ParseException ex) {
				return null;
			}

		}

		return date;
	}


	private Date getDatePlusP1D(Date src) {
		Calendar _c = new GregorianCalendar();
		_c.setTime(src);
		_c.add(Calendar.DATE, 1);
		return _c.getTime();
	}


	private void dump(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		dump(c);
	}


	private void dump(Calendar c) {
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second);
	}


	// for 6.5.9, 6.5.10
	private void updateList(String keyDate, Context context, ArrayList datesList, Hashtable<String, List<Context>> contextsTable) {
		if (!datesList.contains(keyDate)) {
			datesList.add(keyDate);
		}
		List<Context> contextsList = contextsTable.get(keyDate);
		if (contextsList == null) {
			contextsList = new ArrayList<Context>();
			contextsTable.put(keyDate, contextsList);
		}
		contextsList.add(context);
	}


	// 時刻を含まない日付(yyyy-MM-dd)かどうか
	private boolean noTimeForPeriodDate(String stringValue) {
		return stringValue.length() == 10;
	}


// 6.5.11

	private boolean checkEM_6_5_11(Instance instance){

		// check that an instance does not contain equivalent units

		Set addedSequalUnits = new HashSet();
		boolean success = true;

		UnitList units = instance.getUnits();
		int size = units.size();

		for(int i=0;i<size;i++){
			Unit unit = units.get(i);

			if(!addedSequalUnits.contains(unit)){
				addedSequalUnits.add(unit);
				if(instanceUtil.isOtherSEqualUnits(unit)){
					String msg = "Duplicated unit IDs : '" + unit.getId() + "'";
					List sequals = instanceUtil.getSequalUnits(unit);
					int sequalsSize = sequals.size();
					for(int s=0;s<sequalsSize;s++){
						Unit sequalUnit = (Unit)sequals.get(s);
						if(unit!=sequalUnit){
							addedSequalUnits.add(sequalUnit);
							msg += ", '" + sequalUnit.getId() + '\'';
						}
					}

					Unit[] subjects = new Unit[sequals.size()];
					sequals.toArray(subjects);

					success = false;
					reportError("6.5.11",
								"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
								MessageCreator.createMessage("edgarManual.err6_5_11",
																new String[]{msg}),
								subjects,
								1);
				}
			}
		}

		// end of 6.5.11
		return success;
	}


// 6.5.12

	private boolean checkEM_6_5_12(Instance instance){
		// Check Duplicated Facts and Inconsistent Duplicate Facts.
		boolean success = true;

		Set items = new HashSet();
		XBRLResultSet rs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		while(rs!=null && rs.next()){
			XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
			List dupItems = new ArrayList(2);
			StringBuffer msg = new StringBuffer();
			boolean ignoreThisItem = false;
			while(rs2.next()){
				Item item = (Item)rs2.getObject(0);

				// Another item has been collected.
				// therefore, we skip this one because we will report either msg of duplicate or invalid item for another one.
				if(items.contains(item)){
					ignoreThisItem = true;
					break;
				}

				items.add(item);

				if(dupItems.isEmpty()){
					// first
					msg.append("Element : '");
					msg.append(getElementDeclQName(item.getElementDecl()));
					msg.append("', Context ID : '");
					msg.append((item.getContext()!=null?item.getContext().getId():"null"));
					msg.append("'");
					if(item.getElementDecl().isNumericItemDecl()){
						NumericItem ni = (NumericItem)item;
						if(ni.getUnit()!=null){
							msg.append(", Unit ID : '");
							msg.append(ni.getUnit().getId());
							msg.append("'");
						}
					}else{
						NonNumericItem ni = (NonNumericItem)item;
						if(ni.getLanguage()!=null){
							msg.append(", Lang : '");
							msg.append(ni.getLanguage());
							msg.append("'");
						}
					}

					msg.append(", Values : ");

				}else{
					msg.append(", ");
				}
				dupItems.add(item);

				msg.append("'");
				if(item.isNil()){
					msg.append("nil"); // xbrli:nil="true"
				}else{
					msg.append(item.getSpecifiedValue());
				}
				msg.append("'");
			}
			if(!ignoreThisItem){
				if(!isEquals(dupItems)){
					success = false;
					reportError("6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
								MessageCreator.createMessage("edgarManual.err6_5_12",
								new String[]{msg.toString()}),
								(Item[])dupItems.toArray(new Item[dupItems.size()]),
								1);
				}else{
					// collect dup items
					Iterator ir = dupItems.iterator();
					while(ir.hasNext()){
						items.remove(ir.next());
					}
				}
			}
		}

		// default language case
		items = new HashSet();
		rs = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		while(rs!=null && rs.next()){
			XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
			List dupItems = new ArrayList(2);
			StringBuffer msg = new StringBuffer();
			boolean ignoreThisItem = false;
			boolean isEnglish = false;
			boolean isNoneSpecified = false;
			while(rs2.next()){
				Item item = (Item)rs2.getObject(0);

				// Another item has been collected.
				// therefore, we skip this one because we will report either msg of duplicate or invalid item for another one.
				if(items.contains(item)){
					ignoreThisItem = true;
					break;
				}

				if(item.getElementDecl().isNumericItemDecl()){
					ignoreThisItem = true;
					break;
				}

				String language = ((NonNumericItem)item).getLanguage();
				if(language!=null){
					if(!"en-US".equals(language)){
						// language specified but not en-US
						continue;
					}
				}

				if(language==null){
					isNoneSpecified = true;
				}else{
					isEnglish = true;
				}

				items.add(item);

				if(dupItems.isEmpty()){
					// first
					msg.append("Element : '");
					msg.append(getElementDeclQName(item.getElementDecl()));
					msg.append("', Context ID : '");
					msg.append((item.getContext()!=null?item.getContext().getId():"null"));
					msg.append("'");
					if(item.getElementDecl().isNumericItemDecl()){
						NumericItem ni = (NumericItem)item;
						if(ni.getUnit()!=null){
							msg.append(", Unit ID : '");
							msg.append(ni.getUnit().getId());
							msg.append("'");
						}
					}

					msg.append(", Values : ");

				}else{
					msg.append(", ");
				}
				dupItems.add(item);

				msg.append("'");
				if(item.isNil()){
					msg.append("nil"); // xbrli:nil="true"
				}else{
					msg.append(item.getSpecifiedValue());
				}
				msg.append("'");
			}
			if(ignoreThisItem)continue; // no need to check for default language

			if(dupItems.size()<=0)continue; // nothing to be checked

			if(!isEnglish || !isNoneSpecified)continue; // only a mix of unspecified and en-US is checked here

			if(!isEquals(dupItems)){
				success = false;
				reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
							new String[]{msg.toString()}),
							(Item[])dupItems.toArray(new Item[dupItems.size()]),
							1);
			}else{
				// collect dup items
				Iterator ir = dupItems.iterator();
				while(ir.hasNext()){
					items.remove(ir.next());
				}
			}
		}

		// end of 6.5.12
		return success;
	}

	private boolean isEquals(List items){
		int size = items.size();
		if(size<2)return false;

		Item first = (Item)items.get(0);
		for(int i=1;i<size;i++){
			if(!first.v_equals((Item)items.get(i))){
				return false;
			}
		}

		// all items are equal.
		return true;
	}


// 6.5.13

	private boolean checkEM_6_5_13(Instance instance){
		// report info message
		reportError("6.5.13",
					"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
					MessageCreator.createMessage("edgarManual.msg6_5_13"),
					null,
					3);
		return true;

		// end of 6.5.13
	}


// 6.5.14
	private boolean checkEM_6_5_14(Instance instance){
		// An instance having a fact with non-nil content and the xml:lang attribute not equal to "en-US"
		// must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to "en-US".
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean success = true;
		if(rs!=null){

			Set items = new HashSet();
			Set cols1 = new HashSet(1);
			cols1.add("value");

			while(rs.next()){
				// first, filter non-en-US, non-nil, non language specified
				Item item = (Item)rs.getObject("value");
				String key = item.getElementDecl().toString()+" "+(item.getContext()!=null?item.getContext().getId():"null");
				if(items.contains(key))continue; // already found
				XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", rs, cols1);
				if(rs2.next()){
					continue; // valid
				}
				success = false;
				items.add(key);
				reportError("6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage("edgarManual.err6_5_14",
							new String[]{getElementDeclQName(item.getElementDecl()), (item.getContext()!=null?item.getContext().getId():"null")}),
							new Item[]{item},
							1);
			}
		}

		query.dropView("factWithLang");

		// end of 6.5.14
		return success;
	}


// 6.5.15
// 6.5.16
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkEM_6_5_15, boolean checkEM_6_5_16){
		/****
		6.5.15
			If the un-escaped content of a fact with base type us-types:textBlockItemType
			or a type equal to or derived by restriction of the type 'escapedItemType' in a standard 
			taxonomy schema namespace contains the "<" character followed by a QName and whitespace, 
			"/>" or ">", then the un-escaped content must contain only a sequence of text and XML 
			nodes.
		6.5.16
			Facts of type "text block" whose un-escaped content contains xml elements must satisfy 
			the content model of the BODY tag as defined in 5.2.2.
		****/

		if (!(checkEM_6_5_15 == true || checkEM_6_5_16 == true))
			return true;		// no action

		boolean success = true;
		InstanceElementFilter filter = new InstanceElementFilter(){
			public boolean accept(InstanceElement t){
				if(t.getElementType()==InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
					Item item = (Item)t;
					ElementDecl ed = item.getElementDecl();
					if(isRestrictedItemType(ed, usTypeURI, "textBlockItemType") ||
					   isRestrictedItemType(ed, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")
					   )return true;
				}
				return false;
			}
		};
		InstanceElementList list = instance.getDescendantsAndSelf(filter);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		DocumentBuilder builder = null;
		try{
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException e){
		}

		int size = list.size();
		for(int i=0;i<size;i++){
			Item item = (Item)list.get(i);
			String value = item.getSpecifiedValue();

			if(value!=null && EDGARManualHTMLUtils.containsTag(value)){

				/****
				6.5.16
					Facts of type "text block" whose un-escaped content contains xml 
					elements must satisfy the content model of the BODY tag as 
					defined in 5.2.2.
				****/
				
				StringBuffer body = new StringBuffer();
			
				if (ifCheckHTML && checkEM_6_5_16) {
					if(containsNonASCIIChars(value, body)){
						reportError("6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 body.toString()}),
									new Item[]{item},
									1);
					}					
				}

				body = new StringBuffer();
				builder.setErrorHandler(new ErrorHandler(){
					public void error(SAXParseException exception) throws SAXException{
					}
					public void fatalError(SAXParseException exception) throws SAXException{
					}
					public void warning(SAXParseException exception) throws SAXException{
					}
				});
				builder.setEntityResolver(new EntityResolver(){
					public InputSource resolveEntity(String publicId, String systemId) throws SAXException ,IOException {
						if(systemId!=null){
							String filename = "dtd/"+ URIUtils.getFileName(systemId);
							InputStream is = EDGARManualValidatorV41.class.getResourceAsStream(filename);
							if(is!=null){
								return new InputSource(is);
							}
						}
						return null;
					}
				});
				body.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
				body.append("<body>\n");
				// lines added before the value, subtracted from reported line numbers
				int lineNumberOffset = 2;
				body.append(value);
				body.append("</body>");
				try{
					Document doc = builder.parse(new InputSource(new StringReader(body.toString())));
					if(ifCheckHTML && checkEM_6_5_16){
						// check undefined entities
						String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), value);
						if(entities.length > 0){
							StringBuffer msg = new StringBuffer("Entities : ");
							for(int e=0,length=entities.length;e<length;e++){
								String entity = entities[e];
								if(e>0)msg.append(", ");
								msg.append('\'');
								msg.append(entity);
								msg.append('\'');
							}
							reportError("6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 msg.toString()
																				 }),
									new Item[]{item},
									1);
						}

						// validate content against the HTML schema
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] exceptions = htmlSchemaValidator.validate(value);
						for(int e=0;e<exceptions.length;e++){
							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException ex = exceptions[e];
							reportError("6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
																		new String[]{ex.getPlainMessage(),
																					 getElementDeclQName(item.getElementDecl()),
																					 (item.getContext()!=null?item.getContext().getId():"null"),
																					 String.valueOf(ex.getLine()),
																					 String.valueOf(ex.getColumn())
																					 }),
										new Object[]{item, new Integer(ex.getLine()), new Integer(ex.getColumn())},
										1);
						}

						// filecheck
						Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
						if(attrs!=null && attrs.length > 0){
							for(int a=0;a<attrs.length;a++){
								reportError("6.5.16",
											"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
											MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
																			new String[]{getElementDeclQName(item.getElementDecl()),
																						 (item.getContext()!=null?item.getContext().getId():"null"),
																						 attrs[a].getNodeValue()
																						 }),
											new Item[]{item},
											1);
							}
						}
						attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
						if(attrs!=null && attrs.length > 0){
							for(int a=0;a<attrs.length;a++){
								reportError("6.5.16",
											"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
											MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
																			new String[]{getElementDeclQName(item.getElementDecl()),
																						 (item.getContext()!=null?item.getContext().getId():"null"),
																						 attrs[a].getNodeValue()
																						 }),
											new Item[]{item},
											1);
							}
						}

						// check-only-1-table
						if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
							reportError("6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
																		new String[]{getElementDeclQName(item.getElementDecl()),
																					 (item.getContext()!=null?item.getContext().getId():"null")
																					 }),
										new Item[]{item},
										1);
						}
					}
				}catch(Exception e){
					if (checkEM_6_5_15 == true) {
						success = false;
						if (e instanceof SAXException && ((SAXException)e).getException() != null)
							e = ((SAXException)e).getException();

						Class cls = e.getClass();
						if("com.belnonex.xml.parser.FjParseException".equals(cls.getName())){
							try{
								Method m = cls.getDeclaredMethod("getLineNumber",null);
								int lineNumber = ((Integer)m.invoke(e,null)).intValue();
								m = cls.getDeclaredMethod("setLineNumber",new Class[]{int.class});
								m.invoke(e, new Object[]{new Integer(lineNumber-lineNumberOffset)});
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
						reportError("6.5.15",
									"If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
									MessageCreator.createMessage("edgarManual.err6_5_15",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 e.getMessage()
																				 }),
									new Item[]{item},
									1);
					}
				}	// end of try-catch
			}	// end of if (EDGARManualHTMLUtils.containsTag(value))
		}
		// end of 6.5.15, 6.5.16
		return success;
	}

	private boolean containsNonASCIIChars(String value, StringBuffer body ){
		List nonASCIIs = new ArrayList();
		for(int i=0,length=value.length();i<length;i++){
			char c = value.charAt(i);
			if(c>127){
				Character newC = new Character(c);
				if(!nonASCIIs.contains(newC)){
					nonASCIIs.add(newC);
				}
			}
		}

		if(!nonASCIIs.isEmpty()){
			Collections.sort(nonASCIIs);

			int size = nonASCIIs.size();
			for(int i=0;i<size;i++){
				Character c = (Character)nonASCIIs.get(i);
				body.append(c.charValue());
				body.append(" (code: ");
				body.append((int)c.charValue());
				body.append(")");
				if(i<size-1)body.append(", ");
			}
			return true;
		}
		return false;
	}


// 6.5.17
	private boolean checkEM_6_5_17(Instance instance){
		// The xbrli:xbrl element must not have any facts with the precision attribute.
		return checkEM_6_5_17_Sub(instance.getChildren());
	}

	private boolean checkEM_6_5_17_Sub(InstanceElementList list){
		// The xbrli:xbrl element must not have any facts with the precision attribute.
		boolean success = true;
		int size = list.size();
		for(int i=0;i<size;i++){
			InstanceElement e = list.get(i);
			switch(e.getElementType()){
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				break;
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				NumericItem item = (NumericItem)e;
				String precision = item.getDecimals();
				// not nil
				if(!item.isNil()){
					if(precision==null){
						reportError("6.5.17",
									"The xbrli:xbrl element must not have any facts with the precision attribute.",
									MessageCreator.createMessage("edgarManual.err6_5_17",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null")}),
									new NumericItem[]{item},
									1);
					}
				}
				break;
			default:
				if(!checkEM_6_5_17_Sub(e.getChildren())){ // tuple
					success = false;
				}
				break;
			}
		}

		// end of 6.5.17
		return success;
	}


// 6.5.18
	private boolean checkEM_6_5_18(Instance instance){
		// Not Defined
		reportError("6.5.18",
					"Reserved.",
					MessageCreator.createMessage("edgarManual.err6_5_18"),
					null,
					3);
		return true;
	}


// 6.5.19
	private boolean checkEM_6_5_19(Instance instance){
		// required context
		if(requiredContext==null){
			reportError("6.5.19",
						"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
						MessageCreator.createMessage("edgarManual.err6_5_19"),
						null,
						1);
			return false;
		}
		return true;
	}

  
  private boolean checkEM_6_5_20(Instance instance) {
    if(requiredContext == null){
      // Suppress this rule (check) if the instance does not have any required context.
      return true;
    }
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    localName = "DocumentType"; {
      // The sub-check runs before "&& result" so its errors are reported even when result is
      // already false. Swapping the operands would short-circuit and hide them.
      result = checkEM_6_5_20_sub(instance, ns, localName) && result;
      List factList = getUserElementOfRequiredContext(instance, ns, localName);
      if(result && factList.size() == 1){
        Item item = (Item)factList.get(0);
        FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
        boolean hasEnumFacet = false;
        if(facetList != null){
          for(int i = 0, n = facetList.size(); i < n; i++){
            // Any facet of type 11 sets hasEnumFacet. The scan stops at the first one found.
            if(facetList.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION){
              hasEnumFacet = true;
              break;
            }
          }
        }
        // Without that facet, a value is rejected if it contains a lowercase ASCII letter, unless
        // it is "Other" in any case. For example, "10-K" and "other" pass, but "10-k" fails.
        if(!hasEnumFacet && !"Other".equalsIgnoreCase(item.getSpecifiedValue()) &&
            item.getSpecifiedValue().matches(".*[a-z].*")){
          reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", 
                  new String[]{item.getSpecifiedValue()}), new Object[]{item}, 1);
          // Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks, so none of
          // their errors are reported for this instance.
          return false;
        } else if(hasEnumFacet && item.getSpecifiedValue() == null) {
          reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue", 
                  new String[0]), new Object[]{item}, 1);
          return false;
        }
      }
    }
    localName = "DocumentPeriodEndDate"; {
      result = checkEM_6_5_20_sub(instance, ns, localName) && result;
    }
    localName = "AmendmentFlag"; {
      boolean result2 = checkEM_6_5_20_sub(instance, ns, localName);
      // result2 is evaluated first so the sub-check always runs and reports, whatever result
      // already holds.
      result = result && result2;
      List factList = getUserElementOfRequiredContext(instance, ns, localName);
      if(factList.size() == 1) {
        Item factItem = (Item)factList.get(0);
        // Only the exact string "true" counts. "TRUE" or "1" takes the else branch.
        if("true".equals(factItem.getSpecifiedValue())) {
          // Element 'AmendmentFlag' is "true"
          // checkEM_6_5_20_sub will check that element 'AmendmentDescription' occurs in instance.
          localName = "AmendmentDescription";
          if(factList.size() == 1) {
            // If element AmendmentFlag occurs once, check element AmendmentDescription.
            result2 = checkEM_6_5_20_sub(instance, ns, localName);
            result = result && result2;
          }
        } else {
          // Element 'AmendmentFlag' is NOT "true"
          // Report the first non-nil 'AmendmentDescription' fact of the required context.
          factList = getUserElementOfRequiredContext(instance, ns, "AmendmentDescription");
          
          // Only the first non-nil AmendmentDescription is reported, however many there are. This
          // error does not clear result.
          for(int i = 0, n = factList.size(); i < n; i++) {
            factItem = (Item)factList.get(i);
            if(!factItem.isNil()) {
              reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                  MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", 
                      new String[0]), new Object[]{factItem}, 1);
              break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the facts of the element that count as being in the Required Context. requiredContext
   * must be non-null here because it is dereferenced for instant facts. Facts whose context is
   * null are dropped.
   */
  private List getUserElementOfRequiredContext(Instance instance,
      String namespaceURI, String localName) {
    InstanceElementList elementList = instance.getUserElementsByElementDecl(namespaceURI, localName);
    List retList = new ArrayList(elementList.size());
    for(int j = 0, m = elementList.size(); j < m; j++){
      Item factItem = (Item)elementList.get(j);
      // Non-numeric facts in a language other than English are skipped.
      if(factItem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
        String lang = ((NonNumericItem)factItem).getLanguage();
        if(lang != null && !lang.startsWith("en")){
          continue;
        }
      }
      if("duration".equals(factItem.getElementDecl().getPeriodType())) {
        // Duration facts must use the Required Context itself.
        if(factItem.getContext() == requiredContext) {
          retList.add(factItem);
        }
      } else {
        // They must have the same entity and scenario as the Required Context and an instant period.
        Context factContext = factItem.getContext();
        if(factContext != null){
          ContextEntity entity = factContext.getEntity();
          Period period = factContext.getPeriod();
          Scenario scenario = factContext.getScenario();
          
          if(period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT &&
              entity != null && entity.s_equals(requiredContext.getEntity()) &&
              (scenario == requiredContext.getScenario() || 
                  (scenario != null && scenario.s_equals(requiredContext.getScenario())))){
            retList.add(factItem);
          }  
        }
      }
    }
    return retList;
  }

  /**
   * A nil fact is reported with the same "factmissing" message as an absent one. args is null when
   * the taxonomy set has no declaration for the element.
   */
  private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI,
      String localName) {
    // The element must have exactly one non-nil fact in the Required Context.
    List factList = getUserElementOfRequiredContext(instance, namespaceURI, localName);
    ElementDecl targetDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] args = targetDecl != null ? new Object[]{targetDecl} : null;
    if(factList.size() == 0){
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
              new String[]{localName}), args, 1);
      return false;
    } else if(factList.size() > 1){
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", 
              new String[]{localName}), args, 1);
      return false;
    } else {
      Item factItem = (Item)factList.get(0);
      if(factItem.isNil()) {
        reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
            MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                new String[]{localName}), args, 1);
        return false;
      }
    }
    return true;
  }

  /**
   * String.matches requires the whole document type to match one alternative. So "10-K/A" needs
   * its own entry, and "10-K " with a trailing space matches nothing. An absent document type
   * passes.
   */
  private boolean checkEM_6_5_21(Instance instance) {
    // Each required Entity Information element, chosen by the document type, must have
    // exactly one non-nil fact in a Required Context.
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    if(requiredContext == null){
      // Suppress this rule (check) if the instance does not have any required context.
      return true;
    }
    String docType = getDocumentType(instance, requiredContext);
    if(docType == null) {
      return true;
    }
    String regEx;
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|" + 
    "6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|" + 
    "10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A|" + 
    "8-K|F-1|F-3|F-10|497|485BPOS|8-K/A|F-1/A|F-3/A|F-10/A|" + 
    "K SDR|L SDR|Other";
    localName = "EntityRegistrantName";
    if(docType.matches(regEx)) {   
      {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "EntityCentralIndexKey"; {  
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    // Each group below adds requirements for a narrower set of document types. One type can
    // trigger several groups; for example, "10-K" requires all the listed elements.
    regEx = "10-K|10-KT|20-F|40-F|10-K/A|10-KT/A|20-F/A|40-F/A";
    localName = "EntityCurrentReportingStatus";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    regEx = "10-K|10-KT|10-K/A|10-KT/A";
    if(docType.matches(regEx)) {
      localName = "EntityVoluntaryFilers"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "EntityPublicFloat"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|" + 
    "6-K|NCSR|N-CSR|N-CSRS|N-Q|" + 
    "6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|" + 
    "K SDR|L SDR";
    if(docType.matches(regEx)) {
      localName = "CurrentFiscalYearEndDate"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "DocumentFiscalYearFocus"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "DocumentFiscalPeriodFocus"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|" + 
    "10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A";
    localName = "EntityFilerCategory";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    regEx = "10-K|10-KT|20-F|10-K/A|10-KT/A|20-F/A";
    localName = "EntityWellKnownSeasonedIssuer";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    return result;
  }

  /**
   * Same counting rule as checkEM_6_5_20_sub: exactly one non-nil fact, reported under 6.5.21.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String namespaceURI,
      String localName) {
    List factList = getUserElementOfRequiredContext(instance, namespaceURI, localName);
    ElementDecl targetDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] args = targetDecl != null ? new Object[]{targetDecl} : null;
    String singleErrorMsg = "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. " + 
    "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.";
    if(factList.size() == 0){
      reportError("6.5.21", singleErrorMsg, 
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", 
              new String[]{localName}), args, 1);
      return false;
    } else if(factList.size() > 1){
      reportError("6.5.21", singleErrorMsg, 
          MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", 
              new String[]{localName}), args, 1);
      return false;
    } else {
      Item factItem = (Item)factList.get(0);
      if(factItem.isNil()) {
        reportError("6.5.21", singleErrorMsg,
            MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", 
                new String[]{localName}), args, 1);
        return false;
      }
    }
    return true;
  }

  /**
   * Always passes. It only emits a level-3 message, the same level 6.5.24 uses when it skips.
   */
  private boolean checkEM_6_5_22(Instance instance) {
    reportError("6.5.22", "All other elements in the dei namespace are optional.", 
        MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }

  /**
   * When there is no Required Context, every EntityCentralIndexKey fact with a context is checked
   * against its own context's identifier. The comparison is an exact string match, so "0001234567"
   * does not equal "1234567".
   */
  private boolean checkEM_6_5_23(Instance instance) {
    // The dei:EntityCentralIndexKey fact in the Required Context must equal, as a string,
    // the xbrli:identifier of that context.
    boolean result = true;
    String ns = usDeiURI;
    String localName = "EntityCentralIndexKey"; {
      InstanceElementList factList = instance.getUserElementsByElementDecl(ns, localName);
      for(int i = 0, n = factList.size(); i < n; i++){
        Item factItem = (Item)factList.get(i);
        Context ctx = factItem.getContext();
        if((ctx == requiredContext || requiredContext == null) && ctx != null){
          String factCIK = factItem.getSpecifiedValue();
          String ctx_identifier = ctx.getEntity().getIdentifier().getValue();
          if(!ctx_identifier.equals(factCIK)) {
            result = false;
            // A null value is shown as "(nil)" in the message only after the mismatch is found.
            if(factCIK == null){
              factCIK = "(nil)";
            }
            reportError("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
                MessageCreator.createMessage("edgarManual.err6_5_23", 
                    new String[]{factCIK, ctx_identifier}), new Item[]{factItem}, 1);
          }
        }
      }
    }
    return result;
  }

  /**
   * With no official name in the option, the rule is reported as skipped and passes. Only facts
   * whose context is identical to requiredContext and whose value is non-null are checked. The
   * comparison upper-cases both strings with the default locale. For example, official "ABC"
   * passes "abc holdings" but fails "The ABC".
   */
  private boolean checkEM_6_5_24(Instance instance) {
    // The official Registrant Name must be a case-insensitive prefix of the
    // dei:EntityRegistrantName fact in the Required Context.
    String registranName = option.getOfficialRegistrantName();
    if(registranName == null){
      reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive " +
      "prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.", 
          MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
      return true;
    }
    // 6.5.24: entity identifier = 0000000000 -> don't perform the validation of entity name.
    boolean result = true;
    String ns = usDeiURI;
    String localName = "EntityRegistrantName";
    {
      InstanceElementList factList = instance.getUserElementsByElementDecl(ns, localName);
      for(int i = 0, n = factList.size(); i < n; i++){
        Item factItem = (Item)factList.get(i);
        if(factItem.getContext() == requiredContext){
          if(factItem.getSpecifiedValue() != null) {
            String factRegName = factItem.getSpecifiedValue();
            if(!factRegName.toUpperCase().startsWith(registranName.toUpperCase())){
              // A CIK given in the option takes priority. When it is set, the context identifier
              // is not consulted for the 0000000000 exemption.
              String ctxCIK = option.getCIKCode();
              if(ctxCIK != null) {
                if(ctxCIK.equals("0000000000")) {
                  continue;
                }
              } else {
                String ctx_identifier = factItem.getContext().getEntity().getIdentifier().getValue();
                if(ctx_identifier != null && ctx_identifier.equals("0000000000")) {
                  continue;
                }
              }
              result = false;
              reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive " +
                  "prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.", 
                  MessageCreator.createMessage("edgarManual.err6_5_24", 
                      new String[]{factRegName, registranName}), new Item[]{factItem}, 1);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Scans every element in the instance, not just the Required Context. Type 3 and type 2 items
   * are failures if their type is or restricts domainItemType in either namespace. Each such fact
   * gets its own error.
   */
  private boolean checkEM_6_5_25(Instance instance) {
    InstanceElementList existingFactList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement source) {
        if(source.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || 
            source.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
          Item item = ((Item)source);
          ElementDecl elementDecl = item.getElementDecl();
          if(isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") ||
              isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
            return true;
          }
        }
        return false;
      }
    });
    boolean result = existingFactList.size() == 0;
    // Show error messages;
    for(int i = 0, n = existingFactList.size(); i < n; i++) {
      Item factItem = (Item)existingFactList.get(i);
      reportError("6.5.25", "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
          MessageCreator.createMessage("edgarManual.err6_5_25", 
              new String[]{getElementDeclQName(factItem.getElementDecl()), factItem.getContext() != null ? factItem.getContext().getId() : "null"}), 
          new Item[]{factItem}, 1);
    }
    return result;
  }

  
  /**
   * Passes without checking when there is no document type or no dimensional instance.
   * getDocumentType is called even when requiredContext is null.
   */
  private boolean checkEM_6_5_26(Instance instance) {
    // Checks EntityCommonStockSharesOutstanding for 10-K, 10-Q, 20-F and 40-F and their subtypes.
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    String docType = getDocumentType(instance, requiredContext);
    if(docType == null) {
      return true;
    }
    if(dimInstance == null) {
      return true;
    }
    String regEx;
    localName = "EntityCommonStockSharesOutstanding"; 
    // Only these annual and quarterly report types and their amendments need the
    // shares-outstanding fact. 6-K and N-series types do not.
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_26_sub(instance, ns, localName);
      result = result && result2;
    }
    return result;
  }


    private boolean checkEM_6_5_26_sub(Instance inst, String uri, String localName) {
        // 6.5.26
        InstanceElementList commonStockSharesElms = inst.getUserElementsByElementDecl(uri, localName);

        ElementDecl elem = inst.getTaxonomySet().getElementDecl(uri, localName);
        // params is null when the taxonomy set has no declaration for the name. Every report from
        // this method then carries no target object.
        Object params[] = (elem != null) ? new Object[] { elem } : null;

        // An instance with no such fact at all fails at once, before any fact is examined.
        if (commonStockSharesElms.size() == 0) {
            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), params, 1);
            return false;
        }
        // find fact w/o segment
        boolean existOneFactWithoutSegment = false;
        Set classOfStockAxisSet = new HashSet(5);
        int factWithClassOfStockAxis = 0;

        int count = commonStockSharesElms.size();
        for (int i = 0; i < count; i++) {
            Item item = (Item) commonStockSharesElms.get(i);

            // if element value is nil
            if (item.isNil()) {
                continue;
            }

            Context context = item.getContext();
            if (context == null) {
                continue;
            }

            // dimInstance must be set before this check runs, because every non-nil fact with a
            // context is looked up here.
            ContextSubElementList segmentElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if (segmentElements.size() == 0) {
                // fact w/o segment
                if (existOneFactWithoutSegment) {
                    // if found at least two facts w/o segment
                    reportError("6.5.26",
                        "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                        params, 1);
                    return false;
                }
                existOneFactWithoutSegment = true;
                factWithClassOfStockAxis++;
            } else {
                // find fact with segment StatementClassOfStockAxis
                if (segmentElements.size() != 1) {
                    continue;
                }

                ContextSubElement subElement = segmentElements.get(0);

                if (subElement.getType() != ContextSubElementType.EXPLICIT_MEMBER) {
                    continue;
                }

                ExplicitMemberElement emElement = (ExplicitMemberElement) subElement;

                if (!"StatementClassOfStockAxis".equals(emElement.getDimensionItemDecl().getName())) {
                    continue;
                }
                classOfStockAxisSet.add(emElement.getDomainMemberDecl());
                factWithClassOfStockAxis++;

            }
        }

        if (factWithClassOfStockAxis == 0) {
            // no fact found
            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), params, 1);
            return false;

        }
        // Only the facts counted above reach this point. Nil facts, facts without a context, facts
        // with more than one segment child, facts with a typed member, and facts on any other axis
        // are never counted. A single fact with a segment is reported, but the method still
        // returns true.
        if (factWithClassOfStockAxis == 1 && !existOneFactWithoutSegment) {
            // only one fact found, and it has a segment

            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
                params, 1);

        } else if (factWithClassOfStockAxis > 1) {
            // multiple facts found
            // check number of distinct class of stock members
            if (classOfStockAxisSet.size() != factWithClassOfStockAxis) {
                reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                    params, 1);
            }
        }
        return true;
    }


    private boolean checkEM_6_5_28__31(Instance inst, boolean isCheck28, boolean isCheck29, boolean isCheck30, boolean checkRule6_5_31) {

        // When no rule is requested, the footnote link is not touched at all.
        if (!isCheck28 && !isCheck29 && !isCheck30 && !checkRule6_5_31) {
            return true;
        }

        boolean result = true;

        FootnoteLink footnoteLink = inst.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();

        Set locSet = new HashSet();
        Set arcSet = new HashSet();

        int count1 = anchorList.size();
        for (int i = 0; i < count1; i++) {
            // Each anchor's resource models come from the footnote link through the filter held in
            // resDoNothingFilter.
            LinkModelList linkModelList = footnoteLink.getResourceModels(anchorList.get(i), resDoNothingFilter, null,
                null, null, null);
            int count2 = linkModelList.size();
            for (int j = 0; j < count2; j++) {
                LinkModel linkModel = linkModelList.get(j);
                LinkInformation linkInfo = linkModel.getLinkInformation();

                XLinkDecl ownerXLinkDecl = linkInfo.getOwnerXLinkDecl();
                Arc arc = linkInfo.getArc();
                Locator locator1 = linkInfo.getSrcLocator();
                Locator locator2 = linkInfo.getDestLocator();

                String vLabelPair = locator1.getLabel() + " " + locator2.getLabel();

                // 6.5.28
                if (isCheck28) {
                    String locatorRole = locator2.getRole();

                    // A missing role is reported the same way as a role other than the standard
                    // footnote role.
                    if (locatorRole == null
                        || locatorRole != null && !"http://www.xbrl.org/2003/role/footnote".equals(locator2.getRole())) {
                        result = false;
                        String param1 = (locatorRole == null) ? "(not specified)" : "'" + locatorRole + "'";
                        String param2 = "role : " + param1 + ", xlink:label : '" + locator1.getLabel() + "'";

                        reportError(
                            "6.5.28",
                            "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                            MessageCreator.createMessage("edgarManual.err6_5_28",
                                new String[] { "http://www.xbrl.org/2003/role/footnote", param2 }), new LinkModel[] { linkInfo
                                .getOwnerLinkModel() }, 1);
                    }

                }

                // 6.5.29
                if (isCheck29) {
                    String locatorRole1 = locator1.getRole();

                    // Any role on the source locator is reported, whatever its value.
                    if (locatorRole1 != null) {
                        result = false;
                        String param2 = "role : '" + locator1.getRole() + "'" + " xlink:label : '"
                            + locator1.getLabel() + "'";
                        reportError(
                            "6.5.29",
                            "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                            MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { param2 }),
                            new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                // 6.5.30
                if (isCheck30) {
                    String arcRole = arc.getArcrole();

                    if (arcRole != null) {
                        ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(inst.getTaxonomySet(), arc
                            .getArcrole());
                        // Only arcroles whose type is found in the taxonomy set and whose schema
                        // is not a standard taxonomy schema are reported. Arcroles with no type
                        // found pass silently.
                        if (arcroleType != null
                            && !stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema()
                                .getSystemId())) {

                            String param = "arcrole : '" + arcRole + " xlink:from :'" + locator1.getLabel()
                                + "' xlink:to : '" + locator2.getLabel() + "'";
                            reportError(
                                "6.5.30",
                                "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                                MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { param }),
                                new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);

                        }
                    }
                }
            }

        }

        return result;
    }


    private boolean checkEM_6_5_27(Instance inst) {
        // 6.5.27

        try {
            EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidList = domValidator.getInvalidFootnoteLinkChildElement();

            for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement ifl : invalidList) {
                reportError(
                    "6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                    MessageCreator.createMessage("edgarManual.err6_5_27", new String[] {
                        ifl.getXLinkRole(), ifl.getElementName() }), new Object[] { inst }, 1);
            }
            // The result is true only when the DOM scan found no child elements other than the
            // allowed ones.
            return invalidList.length == 0;

        } catch (IOException e) {
            reportError(
                "6.5.27",
                "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError(
                "6.5.27",
                "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                e.getMessage(), null, 1);
            return false;
        }
    }


    private boolean checkEM_6_5_32(Instance inst) {
        // 6.5.32

        try {
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidList = domValidator.getInvalidFootnoteLocHrefs();

            for (EDGARManualDOMValidator.InvalidFootnoteLocHref ifl : invalidList) {
                reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                    MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { ifl.getXLinkRole(),
                        ifl.getHref() }), new Object[] { inst }, 1);
            }

            // The result is true only when every footnote locator href passed the DOM scan.
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.32",
                "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32",
                "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                e.getMessage(), null, 1);
            return false;
        }
    }


    private boolean checkEM_6_5_33(Instance inst) {
        boolean isProper = true;
        // 6.5.33

        XLinkDeclList xLinkElements = inst.getXLinkDecls();
        int countFL = xLinkElements.size();
        for (int i = 0; i < countFL; i++) {
            XLinkDecl fl = xLinkElements.get(i);
            // retrieve unconnected footnotes

            IsolatedLinkInformationList isolatedLinkInformationList = fl.getIsolatedLinkInformationList();
            boolean isFound = false;

            if (isolatedLinkInformationList.size() > 0) {
                List footnotesList = new ArrayList();

                // The result turns false as soon as a link has any isolated entry. The error
                // itself is reported only when at least one of those entries is a non-empty
                // footnote.
                isProper = false;

                String message = "Unconnected footnotes : ";

                int count = isolatedLinkInformationList.size();
                for (int idx = 0; idx < count; idx++) {
                    Anchor anchor = isolatedLinkInformationList.get(idx).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        // resource type 6: footnote
                        if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            Footnote footnote = (Footnote) (((ResourceAnchor) anchor).getResource());
                            if (footnote.getFootnoteElementsAsString().length() > 0) {
                                // The comma goes before every entry except the first, so the list
                                // has no trailing separator.
                                if (isFound) {
                                    message += ",";
                                }
                                String content = footnote.getFootnoteElementsAsString();

                                // Long footnotes are cut so the message stays bounded. A
                                // 250-character footnote shows its first 200 characters followed
                                // by "...".
                                if (content.length() > 200)
                                    content = content.substring(0, 200) + "...";

                                message += " footnote '" + content + "'";
                                isFound = true;

                                footnotesList.add(footnote);
                            }
                        }
                    }
                }

                if (isFound) {
                    reportError(
                        "6.5.33",
                        "Every nonempty link:footnote element must be linked to at least one fact.",
                        MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { message }),
                        footnotesList.toArray(), 1);
                }

            }
        }

        return isProper;
    }


    private boolean checkEM_6_5_34(Instance inst) {
        boolean r = true;

        // 6.5.34

        // ====== parse edxhtml entity definition ======

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Validating mode makes the parser read the external DTD named in the DOCTYPE, and with it
        // the entity declarations used below.
        factory.setValidating(true);

        Document doc = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // error handler
            ErrorHandler errHandler = new ErrorHandler() {

                public void error(SAXParseException exception) throws SAXException {
                }

                public void fatalError(SAXParseException exception) throws SAXException {
                }

                public void warning(SAXParseException exception) throws SAXException {
                }

            };

            builder.setErrorHandler(errHandler);
            // resolve DTDs from the bundled "dtd/" resources
            EntityResolver resolver = new EntityResolver() {

                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Only the file name of the system id is kept. Any path ending in the same
                        // name resolves to the same bundled resource. Returning null falls back to
                        // the parser's own resolution.
                        String fileName = URIUtils.getFileName(systemId);

                        String localDTDLocation = "dtd/" + fileName;
                        InputStream result = EDGARManualValidatorV41.class.getResourceAsStream(localDTDLocation);
                        if (result != null) {
                            return new InputSource(result);
                        }

                    }
                    return null;
                }

            };
            builder.setEntityResolver(resolver);

            StringBuffer xmlBuf = new StringBuffer();
            xmlBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            xmlBuf.append("<body/>");

            // The document is only a carrier for the DOCTYPE. It is parsed so that the entity
            // declarations of the bundled DTD can be read back from doc.getDoctype().
            doc = builder.parse(new InputSource(new StringReader(xmlBuf.toString())));

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // ==============

        if (doc == null) {
            // If the DTD could not be loaded, the whole check is skipped and counts as passed.
            return true;
        }

        NamedNodeMap entityMap = doc.getDoctype().getEntities();

        XLinkDeclList xLinkElements = inst.getXLinkDecls();
        int countFL = xLinkElements.size();
        // Each footnote is checked once, even when it appears in several links or is both linked
        // and isolated.
        Set footnoteResourceSet = new HashSet();
        for (int i = 0; i < countFL; i++) {
            XLinkDecl fl = xLinkElements.get(i);
            // examine linked footnotes
            LinkInformationList linkInfoList = fl.getLinkInformationList();
            int count = linkInfoList.size();
            for (int idx = 0; idx < count; idx++) {
                LinkInformation li = linkInfoList.get(idx);
                if (li.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    Resource res = ((ResourceLinkModel) li.getOwnerLinkModel()).getResource();
                    if (!footnoteResourceSet.contains(res)) {
                        // resource type 6: footnote
                        if (res.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            footnoteResourceSet.add(res);
                            // The non-short-circuit & keeps checking every footnote after one has
                            // failed, so all problems get reported.
                            r = r & checkFootnoteContent(inst, (Footnote) res, entityMap);
                        }
                    }
                }
            }

            // Examine isolated arcs for footnotes

            IsolatedLinkInformationList isolatedLinkInformationList = fl.getIsolatedLinkInformationList();

            if (isolatedLinkInformationList.size() > 0) {

                int isolatedCount = isolatedLinkInformationList.size();
                for (int idx = 0; idx < isolatedCount; idx++) {
                    Anchor anchor = isolatedLinkInformationList.get(idx).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resAnchor = (ResourceAnchor) anchor;

                        if (!footnoteResourceSet.contains(resAnchor.getResource())) {
                            if (resAnchor.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                                Footnote footnote = (Footnote) (((ResourceAnchor) anchor).getResource());
                                footnoteResourceSet.add(footnote);
                                r = r & checkFootnoteContent(inst, footnote, entityMap);

                            }
                        }
                    }
                }
            }
        }

        return r;
    }


    private boolean checkEM_6_5_35(Instance inst) {
        boolean isProper = true;
        // 6.5.35

        InstanceElementList items = inst.getDescendantsAndSelf((short) 2);
        // Severity 1 applies only when the DTS declares the registry element in a standard
        // namespace. Otherwise the same finding is reported with severity 2.
        int severity = containsUTRElementInStandardNamespace ? 1 : 2;
        int size = items.size();
        for (int idx = 0; idx < size; idx++) {
            ElementDecl edecl = ((UserElement) items.get(idx)).getElementDecl();

            // Every element returned by getDescendantsAndSelf must be a NumericItem, or this cast
            // throws.
            NumericItem ni = (NumericItem) items.get(idx);

            Unit unit = ni.getUnit();
            // Facts without a unit are not checked.
            if (unit != null) {
                String unitId = unit.getId();

                String elementName = getElementDeclQName(ni.getElementDecl());

                // A fact without a context is shown with the literal text "null" in the message.
                String contextId = (ni.getContext() == null) ? "null" : ni.getContext().getId();

                String[] rsrcFmtParam = new String[] { elementName, contextId, unitId, "" };
                Object[] involvedTargets = new Object[] { ni };

                // A null message means the unit is consistent with the element's type. Any other
                // value becomes the fourth message parameter.
                String msg = UTRManager.isValidUnit(edecl, unit);

                if (msg != null) {
                    rsrcFmtParam[3] = msg;

                    isProper = false;

                    reportError(
                        "6.5.35",
                        "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage("edgarManual.err6_5_35", rsrcFmtParam), involvedTargets,
                        severity);
                }
            }
        }

        return isProper;
    }


    // 6.5.36
    private boolean checkEM_6_5_36(Instance inst) {

        boolean result = true;

        // A null instance passes without any report.
        if (inst == null)
            return result;

        UnitList units = inst.getUnits();
        int countUnits = units.size();

        for (int i = 0; i < countUnits; i++) {
            Unit unit = units.get(i);
            // Only divide and multiply units are examined. Units of any other type pass unchecked.
            switch (unit.getUnitType()) {
            case Unit.UNIT_TYPE_DIVIDE: // divide
                Divide divide = (Divide) unit;
                // Denominator and numerator are both checked, so an over-long measure on either
                // side is reported with the same unit as target.
                result &= checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures());
                result &= checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                break;
            case Unit.UNIT_TYPE_MULTIPLY: // multiply
                result &= checkEM_6_5_36_sub(unit, ((Multiply) unit).getMeasures());
                break;
            }
        }

        return result;

    }


    private boolean checkEM_6_5_36_sub(Unit u, MeasureList mList) {

        int countMeasures = mList.size();
        for (int j = 0; j < countMeasures; j++) {
            Measure measure = mList.get(j);

            // The limit is in UTF-8 bytes, not characters. A 70-character name made of 3-byte
            // characters is 210 bytes, which is over the limit.
            if (isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) {

                reportError(
                    "6.5.36",
                    "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
                    MessageCreator.createMessage("edgarManual.err6_5_36", new String[] {
                        u.getId(), measure.getLocalName() }), new Unit[] { u }, 1);

            }
        }

        // This method always returns true, so checkEM_6_5_36 always returns true. Reporting the
        // error is its only effect.
        return true;
    }

    /**
     * Checks that no numeric fact carries more precision than its decimals attribute allows. Facts
     * with no value, no decimals, or decimals "INF" are skipped. It keeps going after a failure so
     * that every offending fact is reported, and returns false if any was found.
     */
    private boolean checkEM_6_5_37(Instance instance) {
        boolean retValue = true;
        InstanceElementList elemList = instance.getDescendantsAndSelf((short)2);
        int count = elemList.size();
        for(int i=0; i<count; i++) {
            NumericItem item = (NumericItem)elemList.get(i);
            if(item.getSpecifiedValue() == null) {
                continue;
            }
            if(item.getDecimals() == null) continue;
            if("INF".equals(item.getDecimals())) continue;
            String specifiedValue = item.getSpecifiedValue();
            boolean errorFlag = false;

            // get position of '.' of the first normalized number.
            int position = specifiedValue.indexOf('.');
            // A value ending in '.' such as "5." is treated as "5" with no fraction part. A lone
            // "." becomes empty and so never reports an error.
            if(position == specifiedValue.length() - 1) {
                // last digit of the series is '.' then ignore the last digit.
                specifiedValue = specifiedValue.substring(0, specifiedValue.length() - 1);
                position = -1;
            }

            // decimals must be a plain integer here. Any other text apart from "INF" makes
            // Integer.parseInt throw NumberFormatException, which ends the whole check.
            int decimals = Integer.parseInt(item.getDecimals());
            // TODO: check e-
            if(decimals <= 0 ) { // 0 includes.
                // With no fraction part, the number of trailing zeros must be at least -decimals.
                // With decimals 0 that bound is zero, so any integer value passes.
                if(position == -1) {
                    // check zero count of the least significant digits.
                    int zeroCount = 0;
                    int firstDigitPosition = -1;
                    int valueLength = specifiedValue.length();
                    // This walks from the right and counts '0' characters until it hits the first
                    // other character. zeroCount then equals the number of trailing zeros.
                    for(; zeroCount < valueLength; zeroCount++) {
                        char value = specifiedValue.charAt(specifiedValue.length()-zeroCount-1);
                        if(value != '0' ) {
                            // Only a digit from 1 to 9 sets firstDigitPosition. Values made only
                            // of zeros, or ending in a character that is not a digit, leave it at
                            // -1 and are not reported.
                            if('0' < value && value <= '9') {
                                // found non-zero digits.
                                firstDigitPosition = zeroCount;
                            }
                            break;
                        }
                    }
                    if(firstDigitPosition >=0) {
                        // For example, "1200" with decimals -3 has 2 trailing zeros, and 2 < 3, so
                        // the 2 would be read as zero and this is an error. "1000" with decimals
                        // -3 has 3 zeros and passes.
                        if(firstDigitPosition < -decimals) {
                            errorFlag = true;
                        }
                    }
                } else {
                    // When decimals is zero or negative, any value that still has digits after the
                    // '.' is reported. For example, "12.5" with decimals 0 fails.
                    errorFlag = true;
                }
            } else if(decimals > 0) {
                if(position != -1) {
                    // This counts every character after the '.'. For example, "1.234" with
                    // decimals 2 gives fractionCount 3 > 2, so it is an error. "1.23" passes.
                    int fractionCount = specifiedValue.length() - position - 1;
                    if(fractionCount > decimals) {
                        errorFlag = true;
                    }
                }
            }
             // The message uses item.getSpecifiedValue() again, so it shows the value as written,
             // including any trailing '.' that was stripped above.
             if(errorFlag) {
                 retValue = false;
                 String ns = getElementDeclQName(item.getElementDecl());
                 // A fact with no context still gets reported, with a null id in the message.
                 String contextid = item.getContext() != null ? item.getContext().getId() : null;
                 String description = "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.";
                 String message = MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{ns, contextid, item.getSpecifiedValue(), item.getDecimals()});
                 reportError("6.5.37", description, message, new Object[]{item}, 1);
            }
        }
        return retValue;
    }

    //
    // 6.5.38
    //
    private boolean checkEM_6_5_38(Instance instance) {
        // Reports every context whose period type is 2 with the xbrli:forever message. Contexts
        // without a period are skipped. It returns false if any context was reported.
        boolean retValue = true;
        ContextList conList = instance.getContexts();
        int conListLen = conList.size();
        for(int i = 0; i < conListLen; i++) {
            Context context = conList.get(i);
            Period period =  context.getPeriod();
            if(period != null) {
                if(period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
                    retValue = false;
                    String description = "Do not use element xbrli:forever in contexts.";
                    String message = MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{context.getId()});
                    reportError("6.5.38", description, message, new Object[] { context }, 1);
                }
            }
        }
        return retValue;
    }

    private boolean checkEM_6_5_39(Instance instance) {
        boolean retValue = true;
        // A null dimInstance means the instance has no dimensional elements, so there is nothing
        // to check.
        if(dimInstance == null) return true; // if no dimensional elements exist in the instance then return true.
         // Check xbrli:typeMember elements are defined in a standard taxonomy

        // check segments in a dimensional context.
        DimensionalContextList dimContextList = dimInstance.getDimensionalContexts();
        for(int i = 0, contextCounter = dimContextList.size(); i < contextCounter; i++) {
            DimensionalContext dimContext = dimContextList.get(i);
            ContextSubElementList subElements = dimContext.getSegmentElements();
            for(int j = 0, subElementCounter = subElements.size(); j < subElementCounter; j++) {
                ContextSubElement subElement = subElements.get(j);
                // A segment child that is neither an explicit nor a typed member is reported under
                // the same rule, using its own message key.
                if(subElement.getType() == ContextSubElementType.OTHER) {
                    // The dimension does not start with xbrldi:explicitMember or xbrli:typedMember
                    Context context = dimContext.getContext();
                    String description = "The dimension of xbrli:typedMember must be defined in a standard taxonomy.";
                    String message = MessageCreator.createMessage("edgarManual.err6_5_39_non_dimension",
                        new String[]{(context != null ? context.getId() : "null")});
                    reportError("6.5.39", description, message, new Context[] { context }, 1);
                    retValue = false;
                    // The break stops at the first error in this context's segment, so each
                    // context is reported at most once. The outer loop still checks the remaining
                    // contexts.
                    break;
                } else if(subElement.getType() == ContextSubElementType.TYPED_MEMBER) {
                    // The segment is an xbrli:typedMember; check where its dimension is declared.
                    TypedMemberElement tms = (TypedMemberElement)subElement;
                    ElementDecl elementDecl = tms.getDimensionItemDecl();
                    String dimensionItemns = elementDecl.getNamespace();
                    // Only typed members are checked against the standard taxonomy namespaces.
                    // Explicit members never fail this rule.
                    if(!stdSchemaManager.isStandardTaxonomyTargetNamespace(dimensionItemns)) {
                        // The dimension is not defined in a standard taxonomy.
                        Context context = dimContext.getContext();
                        String dimPrefix = elementDecl.getPrefix();
                        String dimLocalName = elementDecl.getName();
                        String dimQName = null;
                        // An empty or null prefix gives just the local name, so the message never
                        // shows a leading ':'.
                        if(dimPrefix != null && dimPrefix.length() > 0) {
                            dimQName = dimPrefix+ ":" + dimLocalName;
                        } else {
                            dimQName = dimLocalName;
                        }
                        String description = "The dimension of xbrli:typedMember must be defined in a standard taxonomy.";
                        String message = MessageCreator.createMessage("edgarManual.err6_5_39_typed_dimension_non_standard",
                                new String[]{(context != null ? context.getId() : "null"), dimQName});
                        reportError("6.5.39", description, message, new Context[] { context }, 1);
                        retValue = false;
                        break;
                    }
                }
            }
        }
         return retValue;
    }

    /**
     * Returns true only for a unit that divides exactly one ISO 4217 currency measure by exactly
     * one xbrli:shares measure. For example, iso4217:USD / xbrli:shares passes, but USD/EUR or a
     * denominator with two measures does not.
     */
    private boolean checkperShareItemType(Unit unit) {
        // checking is per share unit type.
        if(unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
            return false;
        }
        // The cast depends on unit type 2 always being a Divide. Any other type returns false
        // before reaching this line.
        Divide divide = (Divide)unit;
        // The numerator must be a single ISO 4217 currency.
        MeasureList numeratorMeasures = divide.getNumeratorMeasures();
        if(numeratorMeasures.size() != 1) {
            return false;
        }
        String nsURI = numeratorMeasures.get(0).getNamespaceURI();
        String localName = numeratorMeasures.get(0).getLocalName();
        // Both the namespace and a known currency code are required. A currency-like local name in
        // any other namespace fails.
        if("http://www.xbrl.org/2003/iso4217".equals(nsURI)) {
            if(checkiso4217(localName)) {
                MeasureList denominatorMeasures = divide.getDenominatorMeasures();
                if(denominatorMeasures.size() != 1) return false;
                String nsURI2 = denominatorMeasures.get(0).getNamespaceURI();
                String localName2= denominatorMeasures.get(0).getLocalName();
                if("http://www.xbrl.org/2003/instance".equals(nsURI2)) {
                    if("shares".equals(localName2)) {
                        return true;
                    }
                }
                return false;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Returns true only for a Multiply unit with exactly one measure whose local name is one of
     * the six area names below.
     */
    private boolean checkareaItemType(Unit unit) {
         // Check the unit is valid area unit type.
        if(unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        // The cast depends on unit type 1 always being a Multiply. Other types have already
        // returned false.
        Multiply multiply = (Multiply)unit;
        MeasureList measures = multiply.getMeasures();
        if(measures.size() != 1) {
            return false;
        }
        // Only the local name is compared, so a measure in any namespace with one of these names
        // is accepted.
        String localName = measures.get(0).getLocalName();
        if("sqft".equals(localName)) {
            return true;
        }
        if("sqyd".equals(localName)) {
            return true;
        }
        if("sqmi".equals(localName)) {
            return true;
        }
        if("acre".equals(localName)) {
            return true;
        }
        if("sqm".equals(localName)) {
            return true;
        }
        if("sqkm".equals(localName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for null. The lookup uses String.equals, so it is case-sensitive and "usd"
     * does not match "USD".
     */
    private boolean checkiso4217(String currencyCode) {
        if(currencyCode == null) {
            return false;
        }
        if(EDGARManualValidatorV41.iso4217.contains(currencyCode)) {
            return true;
        }
        return false;
    }

    /**
     * Validates a footnote's HTML content. Prohibited tags and attributes are gathered into one
     * error, and each bad href or src value is reported on its own. A footnote with no content
     * fragment passes.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap documentAttrs) {
        DocumentFragment fragment = footnote.getFootnoteElements();
        if(fragment == null) return true;
        boolean result = true;
        // create error message components
        String footnoteString = XMLUtils.documentFragmentToString(fragment);

        // Only the message text is shortened: at most 200 characters, followed by "...". The
        // checks below still run on the full fragment.
        if(footnoteString.length() > 200) {
            footnoteString = footnoteString.substring(0, 200) + "...";
        }
        String footnoteXMLElementId = "Footnote : '" + footnoteString + "'";
        // check the tag and attribute
        EDGARManualHTMLUtils.ProhibitedContent prohibitedElementOrAttributeNames = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
        // All prohibited names are combined into one report, formatted like "Tags : 'a', 'b',
        // Attributes : 'x'".
        if(!prohibitedElementOrAttributeNames.isEmpty()) {
            result = false;
            String[] prohibitedElements = prohibitedElementOrAttributeNames.getTags();
            String[] prohibitedAttributes = prohibitedElementOrAttributeNames.getAttributes();

            StringBuffer prohibitedArrayString = new StringBuffer();
            // make tag string.
            if(prohibitedElements.length > 0) {
                prohibitedArrayString.append("Tags : ");
                for(int i=0; i<prohibitedElements.length; i++) {
                    String prohibitedElement = prohibitedElements[i];
                    if(i>0) {
                        prohibitedArrayString.append(", ");
                    }
                    prohibitedArrayString.append("'"+prohibitedElement+"'");
                }
            }
            // make attribute string.
            if(prohibitedAttributes.length > 0) {
                // The ", " between the two parts is added only when tags were listed first. An
                // attribute-only report therefore starts with "Attributes : ".
                if(prohibitedArrayString.length() > 0) {
                    prohibitedArrayString.append(", ");
                }
                prohibitedArrayString.append("Attributes : ");
                for(int i=0; i<prohibitedAttributes.length; i++) {
                    String prohibitedAttribute = prohibitedAttributes[i];
                    if(i>0) {
                        prohibitedArrayString.append(", ");
                    }
                    prohibitedArrayString.append("'"+prohibitedAttribute+"'");
                }
            }

            reportError("6.5.34",
                          "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                          MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                new String[]{footnoteXMLElementId + ", " + prohibitedArrayString.toString()}),
                          new Object[] { footnote }, 1);
        }

        // Attribute checking.
        // wrap the footnote content in a dummy element
        Element dummy = fragment.getOwnerDocument().createElementNS(null, "dummy");
        // import DocumentFragment into the document.
        dummy.appendChild((DocumentFragment)fragment.getOwnerDocument().importNode(fragment, true));

        // check href attributes of the footnote content.
        Attr[] invalidAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr( instance.getSystemId(), dummy);
        // The attributes come from a dummy element that holds a deep copy of the fragment made by
        // importNode. The footnote's own fragment keeps its children, and the utilities get a
        // single Element root to search.
        if(invalidAttrs != null && invalidAttrs.length > 0) {
            for(int a = 0; a < invalidAttrs.length; a++) {
                Attr attr = invalidAttrs[a];
                reportError("6.5.34",
                            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                  new String[]{footnoteXMLElementId, attr.getNodeValue() }), new Object[] { footnote }, 1);

            }
        }

        // This reuses the same dummy copy. Each bad src value gets its own report, just like href.
        invalidAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr( instance.getSystemId(), dummy);
        if(invalidAttrs != null && invalidAttrs.length > 0) {
            for(int a = 0; a < invalidAttrs.length; a++) {
                Attr attr = invalidAttrs[a];
                reportError("6.5.34",
                            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                  new String[]{footnoteXMLElementId, attr.getNodeValue() }), new Object[] { footnote}, 1);
            }
        }
        return result;
     }

    /**
      * Section  6.6 Instance Requirements
      * 6.6.1
      */
    private boolean checkEM_6_6_1(Instance instance) {
        String description = "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems");
        reportError("6.6.1", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.2
      */
    private boolean checkEM_6_6_2(Instance instance) {
        String description = "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems");
        reportError("6.6.2", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.3
      */
    private boolean checkEM_6_6_3(Instance instance) {
        String description = "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.3", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.4
      */
    private boolean checkEM_6_6_4(Instance instance) {
        String description = "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.4", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.5
      */
    private boolean checkEM_6_6_5(Instance instance) {
        String description = "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.5", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.6
      */
    private boolean checkEM_6_6_6(Instance instance) {
        String description = "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.6", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.7
      */
    private boolean checkEM_6_6_7(Instance instance) {
        String description = "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.7", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.8
      */
    private boolean checkEM_6_6_8(Instance instance) {
        String description = "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.8", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.9
      */
    private boolean checkEM_6_6_9(Instance instance) {
        String description = "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.9", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.10
      */
    private boolean checkEM_6_6_10(Instance instance) {
        String description = "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.10", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.11
      */
    private boolean checkEM_6_6_11(Instance instance) {
        String description = "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.11", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.12
      */
    private boolean checkEM_6_6_12(Instance instance) {
        String description = "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.12", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.13
      */
    private boolean checkEM_6_6_13(Instance instance) {
        String description = "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.13", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.14
      */
    private boolean checkEM_6_6_14(Instance instance) {
        String description = "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.14", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.15
      */
    private boolean checkEM_6_6_15(Instance instance) {
        String description = "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.15", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.16
      */
    private boolean checkEM_6_6_16(Instance instance) {
        String description = "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.16", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.17
      */
    private boolean checkEM_6_6_17(Instance instance) {
        String description = "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.17", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.18
      */
    private boolean checkEM_6_6_18(Instance instance) {
        String description = "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.18", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.19
      */
    private boolean checkEM_6_6_19(Instance instance) {
        String description = "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, if the DocumentType requires \"level 2\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.19", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.20
      */
    private boolean checkEM_6_6_20(Instance instance) {
        String description = "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.20", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.21
      */
    private boolean checkEM_6_6_21(Instance instance) {
        // The reserved section is still reported, so the output lists every section number in
        // order.
        String description = "Reserved.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.21", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.22
      */
    private boolean checkEM_6_6_22(Instance instance) {
        String description = "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.22", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.23
      */
    private boolean checkEM_6_6_23(Instance instance) {
        String description = "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.23", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.24
      */
    private boolean checkEM_6_6_24(Instance instance) {
        String description = "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.24", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.25
      */
    private boolean checkEM_6_6_25(Instance instance) {
        String description = "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.25", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.26
      */
    private boolean checkEM_6_6_26(Instance instance) {
        String description = "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.26", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.27
      */
    private boolean checkEM_6_6_27(Instance instance) {
        String description = "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.27", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.28
      */
    private boolean checkEM_6_6_28(Instance instance) {
        String description = "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.28", description, message, null, 3);
        return true;
    }

    /**
      * 6.6.29
      */
    private boolean checkEM_6_6_29(Instance instance) {
        String description = "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.29", description, message, null, 3);
        return true;
    }


  private boolean checkEM_6_6_30(Instance instance)
  {
    // Rules 6.6.30 to 6.6.40 are not checked by code. Each only reports its rule text with a note
    // and returns true, so none of them ever fails.
    reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_31(Instance instance)
  {
    reportError("6.6.31",
                "The content of a numeric fact never has a scale factor.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_32(Instance instance)
  {
    reportError("6.6.32",
                "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_33(Instance instance)
  {
    reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_34(Instance instance)
  {
    reportError("6.6.34",
                "Do not define or use units that imply a scale factor on a currency.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_35(Instance instance)
  {
    reportError("6.6.35",
                "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_36(Instance instance)
  {
    reportError("6.6.36",
                "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_37(Instance instance)
  {
    reportError("6.6.37",
                "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_38(Instance instance)
  {
    // A reserved rule is still reported so that the sequence of rule numbers stays complete.
    reportError("6.6.38",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_39(Instance instance)
  {
    reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_6_40(Instance instance)
  {
    reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_7_1(Instance instance)
  {
    boolean okFlag = true;

    // Check EM 6.7.1 : No xsd:schema must have xsd:include.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    boolean result = false;
    // Each extension schema is reported separately, so a DTS with two offending schemas yields two
    // errors.
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);
      result = domValidator.checkSchemaInclude(eSchema);
      if (result == true)
      {
	okFlag = false;
        reportError("6.7.1",
                    "The xsd:schema must not have an xsd:include element.",
                    MessageCreator.createMessage("edgarManual.err6_7_1",
                                                 new String[]{eSchema.getTargetNamespace()}),
                    new XMLSchema[]{eSchema},
                    1);
      }
    }

    return okFlag;
  }


  private boolean checkEM_6_7_2(Instance instance)
  {
    // With no standard schema manager this rule is skipped and passes. The ERXL branch is skipped
    // too, even when ERXL is loaded.
    if (stdSchemaManager == null)
    {
      // 標準スキームが読み込まれていない場合は何もしない。
      return true;
    }

    boolean okFlag = true;

    // Check EM 6.7.2 :If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,
    //                 then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);

      // The base schemas of an extension schema are the ones it imports, and each is checked on
      // its own.
      XBRLDocumentList listOfImportedSchema = eSchema.getBaseSchemas();

      int impLen = listOfImportedSchema.size();
      XMLSchema bSchema = null;
      for (int j = 0; j < impLen; j++)
      {
        bSchema = (XMLSchema)listOfImportedSchema.get(j);

        // Get ERXLItem of the impoted schema.
        if (erxl != null)
        {
          // ERXLを利用して検査.
          boolean commitError = false;
          ERXLItem item = null;
          // The systemId lookup comes first. On a hit, the imported schema's targetNamespace must
          // equal the listed namespace, and a missing targetNamespace counts as a mismatch.
          item = erxl.getItemBySystemId(bSchema.getSystemId());
          if (item != null)
          {
            // 宣言がsystemIdによって見つかった場合にはnamespaceが一致しているかをチェック.
            if (bSchema.getTargetNamespace() == null)
            {
              // targetNamespaceが存在しない場合
              commitError = true;
            }
            else
            {
              if (!bSchema.getTargetNamespace().equals(item.getNamespace()))
              {
                commitError = true;
              }
            }
          }
          else
          {
            // 宣言がsystemIdによっては見つからなかった場合にはnamespaceでの宣言で
            // 一致するものが見つかるかチェックする.
            // ERXLにおいては宣言の重複が許されていないので最初に見つかったものを利用する.
            // 1つのnamespaceに対して複数の宣言が存在して、それを列挙できる手段がない.
            if (bSchema.getTargetNamespace() != null)
            {
              // Only reached when the systemId is not listed. The namespace lookup then requires
              // the systemId to equal the listed href, and a null systemId is an error.
              item = erxl.getItemByTargetNamespace(bSchema.getTargetNamespace());
              if (item != null)
              {
                // 宣言がnamespaceによって見つかりかつ、宣言されているsystemIdが
                // 一致しなければエラーとする.
                if (bSchema.getSystemId() == null)
                {
                  // systemIdが存在しない場合はエラーとする.
                  commitError = true;
                }
                else
                {
                  if (!bSchema.getSystemId().equals(item.getHref()))
                  {
                    commitError = true;
                  }
                }
              }
            }
          }
          // A null item means ERXL has no entry for either key, so no ERXL error can be raised for
          // this import.
          if (item != null)
          {
            if (commitError == true)
            {
              reportError("6.7.2",
                          "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                          MessageCreator.createMessage("edgarManual.err6_7_2",
                                                       new String[]
                                                       {bSchema.getTargetNamespace(),
                                                       URIUtils.getUnescapedSystemId(bSchema.getSystemId())}),
                          new Object[]{bSchema},
                          1);
            }
            // When ERXL knows the imported schema, by systemId or by namespace, its verdict is
            // final and the standard-schema check below is skipped. Unlisted schemas fall through
            // to that check. An error here is reported but does not clear okFlag.
            continue;
          }
        }

        // This is the fallback when ERXL is absent or does not list the import. Only imports whose
        // namespace the standard manager recognises are checked.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(bSchema.getTargetNamespace()))
        {
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(bSchema.getTargetNamespace(),
                                                                  bSchema.getSystemId()))
          {
	    okFlag = false;
            reportError("6.7.2",
                        "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                        MessageCreator.createMessage("edgarManual.err6_7_2",
                                                     new String[]
                                                     {bSchema.getTargetNamespace(),
                                                     URIUtils.getUnescapedSystemId(bSchema.getSystemId())}),
                        new Object[]{bSchema},
                        1);
          }
        }
      }
    }

    return okFlag;
  }


  private boolean checkEM_6_7_3(Instance instance)
  {
    // Without a standard schema manager there is nothing to compare against, so this rule passes.
    if (stdSchemaManager == null)
    {
      // 標準スキームが読み込まれていない場合は何もしない。
      return true;
    }

    boolean okFlag = true;

    // Check EM 6.7.3 :The authority part of an xsd:schema targetNamespace attribute must not equal the
    //                 authority part of a targetNamespace attribute of any standard taxonomy schema.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);
      // One error is reported for each extension schema whose targetNamespace the standard manager
      // recognises.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(eSchema.getTargetNamespace()))
      {
	okFlag = false;
        reportError("6.7.3",
                    "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
                    MessageCreator.createMessage("edgarManual.err6_7_3",
                                                 new String[]
                                                 {URIUtils.getUnescapedSystemId(eSchema.getSystemId()),
                                                 eSchema.getTargetNamespace()}),
                    new Object[]{eSchema},
                    1);
      }
    }

    return okFlag;
  }


  private boolean checkEM_6_7_5(Instance instance)
  {
    return false;
  }


  private boolean checkEM_6_7_6(Instance instance)
  {
    return false;
  }


  private static String[] tokenizeNamespace(String inNamespace)
  {
    StringTokenizer tokenizer = new StringTokenizer(inNamespace, "/");
    String[] retTokens = new String[tokenizer.countTokens()];
    int i = 0;
    while(tokenizer.hasMoreTokens())
    {
      retTokens[i++] = tokenizer.nextToken();
    }
    return retTokens;
  }


  /**
   * Scans every schema in the instance's taxonomy set, not only the extension schemas, so a clash
   * with a standard schema also counts. With both flags false it returns true without scanning.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles, boolean checkArcroles)
  {
    if (!(checkRoles || checkArcroles)) return true;

    // Check EM 6.7.10 : A DTS must not contain more than one link:roleType element with equal values of the roleURI.
    // Check EM 6.7.14 : A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI.

    boolean okFlag = true;

    HashSet checkRoleSet = new HashSet();
    HashSet checkArcroleSet = new HashSet();
    ArrayList duplicatedRoles = new ArrayList();
    ArrayList duplicatedArcroles = new ArrayList();

    XBRLDocumentList targetSchemas = instance.getTaxonomySet().getAllSchemas();
    int targetP = targetSchemas.size();
    XMLSchema targetSchema = null;
    for (int i = 0; i < targetP; i++)
    {
      targetSchema = (XMLSchema)targetSchemas.get(i);
      if (checkRoles)
      {
        RoleTypeList roleTypes = targetSchema.getRoleTypes();
        int len = roleTypes.size();
        String id = null;
        for (int j = 0; j < len; j++)
        {
          id = roleTypes.get(j).getRoleURI();
          // roleTypes without a roleURI are ignored.
          if (id != null)
          {
            // The first occurrence of a URI goes into the set. Each later occurrence marks a
            // failure, but the URI is listed only once however many times it repeats.
            if (checkRoleSet.contains(id))
            {
              if (!duplicatedRoles.contains(id)) duplicatedRoles.add(id);
              okFlag = false;
            }
            else
            {
              checkRoleSet.add(id);
            }
          }
        }
      }
      if (checkArcroles)
      {
        ArcroleTypeList arcroleTypes = targetSchema.getArcroleTypes();
        int len = arcroleTypes.size();
        String id = null;
        for (int j = 0; j < len; j++)
        {
          id = arcroleTypes.get(j).getArcroleURI();
          // arcroleTypes without an arcroleURI are ignored.
          if (id != null)
          {
            // Same rule as for roles: later occurrences fail, and each URI is listed once.
            if (checkArcroleSet.contains(id))
            {
              if (!duplicatedArcroles.contains(id)) duplicatedArcroles.add(id);
              okFlag = false;
            }
            else
            {
              checkArcroleSet.add(id);
            }
          }
        }
      }
    }

    // One error covers all duplicated roles. With two duplicates the text is "Duplicated roles :
    // 'a' 'b'", with two spaces before the first entry.
    int dupLen = duplicatedRoles.size();
    String errStr = "Duplicated roles : ";
    if (dupLen > 0)
    {
      for (int i = 0; i < dupLen; i++)
      {
        errStr = errStr + " '" + duplicatedRoles.get(i) + "'";
      }
      reportError("6.7.10",
                  "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
                  MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                                               new String[]{errStr}),
                  duplicatedRoles.toArray(),
                  1);
    }

    // The arcrole report is built the same way and is independent of the role report.
    dupLen = duplicatedArcroles.size();
    errStr = "Duplicated arcroles : ";
    if (dupLen > 0)
    {
      for (int i = 0; i < dupLen; i++)
      {
        errStr = errStr + " '" + duplicatedArcroles.get(i) + "'";
      }
      reportError("6.7.14",
                  "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
                  MessageCreator.createMessage("edgarManual.err6_7_14",
                                               new String[]{errStr}),
                  duplicatedArcroles.toArray(),
                  1);
    }
    return okFlag;
  }


  /**
   * Runs the selected EDGAR Filer Manual checks on every schema in extensionSchemaList and returns
   * false if any level 1 or level 2 report was raised, or if a delegated element check failed.
   * Level 3 reports never clear the result here. These are the 6.8.5 notice, the 6.8.11 skip
   * notice and the 6.7.12 manual-check notice. An empty schema list returns true.
   */
  private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5
              (Instance instance
              ,boolean checkTargetNamespaceFormat
              ,boolean checkNamespacePrefix
              ,boolean checkEmbeddedLinkbase
              ,boolean checkRoleURI
              ,boolean checkRoleUsedOn
              ,boolean checkRoleDefinition
              ,boolean checkArcroleURI
              ,boolean checkArcroleDefinition
              ,boolean checkStandardNameClash
              ,boolean checkElementId
              ,boolean checkNillable
              ,boolean checkTupleSubstitution
              ,boolean checkTypedDomainRef
              ,boolean checkAbstractPeriodType
              ,boolean checkSection6_7_22
              ,boolean checkAxisSubstitution
              ,boolean checkTableSubstitution
              ,boolean checkItemSubstitution
              ,boolean checkLineItemsAbstract
              ,boolean checkDomainMemberName
              ,boolean checkDomainPeriodType
              ,boolean checkNameLength200
              ,boolean checkUriLength255
              ,boolean checkLC3Elements
              ,boolean checkMonetaryBalanceBSPL
              ,boolean checkEM611_5
              ){
    // When element LC3 checking is requested, this level 3 notice is issued once per call, before
    // any schema is examined. It is raised whatever the outcome and does not affect the return
    // value.
    if( checkLC3Elements ){
      reportError("6.8.5"
                 ,"Reserved."
                 ,MessageCreator.createMessage("edgarManual.msg6_8_5")
                 ,null
                 ,3
                 );
    }
    if( checkMonetaryBalanceBSPL ){
      if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){
        reportError("6.8.11"
                   ,"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet."
                   ,MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS")
                   ,null
                   ,3
                   );
      }
      // From here on the flag means "check and have link roles". With no balance sheet or income
      // statement link roles, the per-element 6.8.11 check is skipped for every schema in this
      // call, after the one skip notice above.
      checkMonetaryBalanceBSPL = linkroleForBSorPL != null && ! linkroleForBSorPL.isEmpty();
    }

    boolean valid = true;
    List targetNamespaceBag = null;
    if(checkStandardNameClash){
      // The public schemas are loaded only when the name-clash check runs. The 6.7.16 block below
      // is the only reader and is guarded by the same flag, so the list is never read while null.
      targetNamespaceBag = getPublicSchema(instance);
    }

    // extensionSchemaList must be set before this is called, because size() is called on it
    // without a null check.
    int length = extensionSchemaList.size();
    for(int count=0; count < length; count++){
      XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get(count);
      String targetNamespace = extensionSchema.getTargetNamespace();
      // A missing namespace is treated as empty so that the format and length checks still run on
      // it. The prefix check below uses the raw value instead and skips null.
      if(targetNamespace == null){
        targetNamespace = "";
      }
      String[] namespaceFlag = tokenizeNamespace(targetNamespace);
      String targetNamespaceScheme = "";
      String targetNamespaceAuthority = "";
      // Fewer than two tokens leaves the authority empty. Role and arcrole URIs are then compared
      // against those empty values, so they can only pass if they also carry the same scheme and
      // authority tokens.
      switch(namespaceFlag.length){
      case 0:
        break;
      case 1:
        targetNamespaceScheme = namespaceFlag[0];
        break;
      default:
        targetNamespaceScheme = namespaceFlag[0];
        targetNamespaceAuthority = namespaceFlag[1];
        break;
      }

      if( checkTargetNamespaceFormat ){
        // authority and version date are not set, so only the format of the namespace is checked
        String _authority = null;
        String _versionDate = null;
        if(_authority != null && _versionDate != null){
          String _targetNamespace = "http://" + _authority + "/" + _versionDate;
          if(!targetNamespace.equals(_targetNamespace)){
            valid = false;
            reportError("6.7.4"
                       ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                       ,MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{targetNamespace,_targetNamespace})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }
        }else{
          if(URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/[^/]+")){
            // The version date is the single path segment after the last slash, "20240131" in the
            // example above.
            String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1);
            try {
              // Both formats are instance fields shared by every call, and SimpleDateFormat keeps
              // parse state, so each use is synchronized on the format itself. Non-lenient parsing
              // rejects impossible dates such as month 13 or day 32 instead of rolling them over.
              synchronized(dateFormat674_1){
                dateFormat674_1.setLenient(false);
                dateFormat674_1.parse(versionDate);
              }
            }catch (ParseException e) {
              // The compact yyyyMMdd form failed, so the dashed form is tried next. The namespace
              // is reported only if both forms fail or the dashed form has the wrong shape.
              try {
                synchronized (dateFormat674_2) {
                  dateFormat674_2.setLenient(false);
                  dateFormat674_2.parse(versionDate);
                }
                // SimpleDateFormat accepts one-digit month or day and ignores trailing text, so a
                // successful parse alone does not prove the shape. This regex forces exactly
                // yyyy-MM-dd; for example "2024-1-31" parses but is still reported. Only the
                // dashed form gets this extra check.
                if (!versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
                  valid = false;
                  reportError("6.7.4"
                              ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                              ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                              ,new XMLSchema[]{extensionSchema}
                              ,1
                  );
                }
              }catch (ParseException e2) {
                valid = false;
                reportError("6.7.4"
                            ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                            ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                            ,new XMLSchema[]{extensionSchema}
                            ,1
                );
              }
            }

          }else{
            valid = false;
            reportError("6.7.4"
                       ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                       ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }
        }
      } // end checkTargetNamespaceFormat

      if( checkNamespacePrefix ){
        if( extensionSchema.getTargetNamespace() != null ){
          String prefix = extensionSchema.getNamespacePrefix(extensionSchema.getTargetNamespace());
          if(prefix != null && prefix.indexOf('_') >= 0){
            valid = false;
            reportError("6.7.7"
                       ,"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character."
                       ,MessageCreator.createMessage("edgarManual.err6_7_7",new String[]{prefix,extensionSchema.getTargetNamespace()})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }else if (prefix == null) {
            valid = false;
            reportError("6.7.7"
                        ,
                        "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character."
                        ,MessageCreator.createMessage(
                "edgarManual.err6_7_7_1",
                new String[] {extensionSchema.getTargetNamespace()})
                        ,new XMLSchema[]{extensionSchema}
                        ,1
            );
          }
        }
      } // end checkNamespacePrefix

      if( checkUriLength255 ){
        // The limit is 255 UTF-8 bytes, not 255 characters. The same limit is applied to role and
        // arcrole URIs below.
        if(isStringExceedInUTF8ByteCount(targetNamespace,255)){
          valid = false;
          reportError("6.7.30"
                     ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                     ,MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",new String[]{extensionSchema.getTargetNamespace()})
                     ,new XMLSchema[]{extensionSchema}
                     ,1
                     );
        }
      } // end checkUriLength255

      if( checkEmbeddedLinkbase ){
        if(extensionSchema.getXLinkDecls().size() > 0){
          valid = false;
          reportError("6.7.8"
                     ,"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases."
                     ,MessageCreator.createMessage("edgarManual.err6_7_8",new String[]{URIUtils.getUnescapedSystemId(extensionSchema.getSystemId())})
                     ,new XMLSchema[]{extensionSchema}
                     ,1
                     );
        }
      } // end checkEmbeddedLinkbase

      RoleTypeList roleTypeList = extensionSchema.getRoleTypes();
      int    roleTypeListSize = roleTypeList.size();
      for( int j = 0; j < roleTypeListSize; j++ ){
        RoleType roleType = roleTypeList.get(j);
        if( checkRoleURI ){
          String roleURI = roleType.getRoleURI();
          String[] _namespaceFlag = tokenizeNamespace(roleURI);
          String _namespaceScheme = "";
          String _namespaceAuthority = "";
          boolean _comp = true;
          // A URI without both a scheme and an authority token cannot share them with the
          // namespace, so it is reported. The comparison below is an exact, case-sensitive
          // String.equals on both parts.
          if(_namespaceFlag.length < 2){
            _comp = false;
          }else{
            _namespaceScheme = _namespaceFlag[0];
            _namespaceAuthority = _namespaceFlag[1];
            if(!_namespaceScheme.equals(targetNamespaceScheme) || !_namespaceAuthority.equals(targetNamespaceAuthority)){
              _comp = false;
            }
          }
          if(!_comp){
            valid = false;
            reportError("6.7.9"
                       ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                       ,MessageCreator.createMessage("edgarManual.err6_7_9",new String[]{targetNamespaceScheme,targetNamespaceAuthority,roleType.getRoleURI()})
                       ,new RoleType[]{roleType}
                       ,1
                       );
          }
          // Takes the last path segment after "/role/", for example "BalanceSheet" from
          // ".../role/BalanceSheet". A URI without "/role/" or with a trailing slash does not
          // match and is reported at level 2 even when lc3CheckEnabled is false.
          Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
          if( m.matches() ){
            String value = m.group(1);
            // The buffer goes to checkLC3, and whatever it holds afterwards is put into the
            // message.
            StringBuffer cxw = new StringBuffer(" ");
            if( lc3CheckEnabled && ! checkLC3(value,cxw) ){
              valid = false;
              reportError("6.7.9"
                         ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_9_2",new String[]{roleType.getRoleURI(),cxw.toString()})
                         ,new RoleType[]{roleType}
                         ,2
                         );
            }
          }else{
            valid = false;
            reportError("6.7.9"
                       ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                       ,MessageCreator.createMessage("edgarManual.err6_7_9_2",new String[]{roleType.getRoleURI(),""})
                       ,new RoleType[]{roleType}
                       ,2
                       );
          }
        } // end checkRoleURI

        if( checkRoleUsedOn ){
          boolean definitionLink = false;
          boolean calculationLink = false;
          boolean presentationLink = false;
          UsedOnList usedOnList = roleType.getUsedOns();
          int usedOnListSize = usedOnList.size();
          for(int k = 0; k < usedOnListSize; k++){
            UsedOn usedOn = usedOnList.get(k);
            // Only usedOn entries in the XBRL 2003 linkbase namespace count. Any other usedOn
            // element is ignored here.
            if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
              String localName = usedOn.getLocalName();
              if("calculationLink".equals(localName)){
                calculationLink = true;
              }else if("definitionLink".equals(localName)){
                definitionLink = true;
              }else if("presentationLink".equals(localName)){
                presentationLink = true;
              }
            }
          }
          // A role used on none of the three standard links is not checked. One or two of them is
          // an error, and all three passes.
          if(definitionLink || calculationLink || presentationLink){
            if( !(definitionLink && calculationLink && presentationLink) ){
              valid = false;
              reportError("6.7.11"
                         ,"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two."
                         ,MessageCreator.createMessage("edgarManual.err6_7_11",new String[]{roleType.getRoleURI()})
                         ,new RoleType[]{roleType}
                         ,1
                         );
            }
          }
        } // end checkRoleUsedOn

        if( checkRoleDefinition ){
          // Roles in the standard label and reference role sets need no definition and are exempt
          // from 6.7.12.
          if(!standardLabelRoleBag.contains(roleType.getRoleURI()) && !standardReferenceRoleBag.contains(roleType.getRoleURI())){
            Definition def = roleType.getDefinition();
            // A null definition, a null value and a whitespace-only value are all treated as a
            // missing definition.
            if(def == null || def.getValue() == null || def.getValue().trim().length() == 0 ){
              // missing definition
              valid = false;
              reportError("6.7.12"
                         ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",new String[]{roleType.getRoleURI()})
                         ,new RoleType[]{roleType}
                         ,1
                         );
            }else{
              // Any leading or trailing whitespace that trim would remove is rejected first. Next
              // the value must read digits, " - ", one of Statement, Disclosure, Schedule or
              // Document, " - ", then a title, for example "100 - Statement - Balance Sheet". A
              // well-formed value still gets a level 3 manual-check notice and keeps the result
              // valid.
              String value = def.getValue();
              if(value.matches(".*(\r|\n).*") || value.length() != value.trim().length()){
                // contains whitespaces
                valid = false;
                reportError("6.7.12"
                           ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                           ,MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",new String[]{roleType.getRoleURI(),value})
                           ,new RoleType[]{roleType}
                           ,1
                           );
              }else{
                // contains no whitespaces
                if(!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
                  // no dash or digit
                  valid = false;
                  reportError("6.7.12"
                             ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                             ,MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",new String[]{roleType.getRoleURI(),value})
                             ,new RoleType[]{roleType}
                             ,1
                             );
                }else{
                  // format ok, remaining requirements need a manual check
                  reportError("6.7.12"
                             ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                             ,MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",new String[]{roleType.getRoleURI()})
                             ,new RoleType[]{roleType}
                             ,3
                             );
                }
              }
            }
          }
        } // end checkRoleDefinition

        if( checkUriLength255 ){
          String roleUri = roleType.getRoleURI();
          if(isStringExceedInUTF8ByteCount(roleUri,255)){
            valid = false;
            reportError("6.7.30"
                       ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",new String[]{roleUri})
                       ,new RoleType[]{roleType}
                       ,1
                       );
          }
        } // end checkUriLength255
      } // end loop roleTypeList

      ArcroleTypeList arcroleTypeList = extensionSchema.getArcroleTypes();
      int    arcroleTypeListSize = arcroleTypeList.size();
      for( int j = 0; j < arcroleTypeListSize; j++ ){
        ArcroleType arcroleType = arcroleTypeList.get(j);
        if( checkArcroleURI ){
          String arcroleURI = arcroleType.getArcroleURI();
          String[] _namespaceFlag = tokenizeNamespace(arcroleURI);
          String _namespaceScheme = "";
          String _namespaceAuthority = "";
          boolean _comp = true;
          if(_namespaceFlag.length < 2){
            _comp = false;
          }else{
            _namespaceScheme = _namespaceFlag[0];
            _namespaceAuthority = _namespaceFlag[1];
            if(!_namespaceScheme.equals(targetNamespaceScheme) || !_namespaceAuthority.equals(targetNamespaceAuthority)){
              _comp = false;
            }
          }
          if(!_comp){
            valid = false;
            reportError("6.7.13"
                       ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_13",new String[]{targetNamespaceScheme,targetNamespaceAuthority,arcroleType.getArcroleURI()})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
          // Same rule as for roles, using "/arcrole/": the last segment is checked by checkLC3,
          // and a non-matching URI is reported at level 2.
          Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(arcroleURI);
          if( m.matches() ){
            String value = m.group(1);
            StringBuffer cxw = new StringBuffer(" ");
            if( lc3CheckEnabled && ! checkLC3(value,cxw) ){
              valid = false;
              reportError("6.7.13"
                         ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                         ,MessageCreator.createMessage("edgarManual.err6_7_13_2",new String[]{arcroleType.getArcroleURI(),cxw.toString()})
                         ,new ArcroleType[]{arcroleType}
                         ,2
                         );
            }
          }else{
            valid = false;
            reportError("6.7.13"
                       ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_13_2",new String[]{arcroleType.getArcroleURI(),""})
                       ,new ArcroleType[]{arcroleType}
                       ,2
                       );
          }
        } // end checkArcroleURI

        if( checkArcroleDefinition ){
          Definition def = arcroleType.getDefinition();
          // Same missing-definition rule as for roles, but arcroles have no standard-role
          // exemption.
          if(def == null || def.getValue() == null || def.getValue().trim().length() == 0 ){
            valid = false;
            reportError("6.7.15"
                       ,"A link:arcroleType element must have a nonempty link:definition."
                       ,MessageCreator.createMessage("edgarManual.err6_7_15",new String[]{arcroleType.getArcroleURI()})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
        } // end checkArcroleDefinition

        if( checkUriLength255 ){
          String arcroleUri = arcroleType.getArcroleURI();
          if(isStringExceedInUTF8ByteCount(arcroleUri,255)){
            valid = false;
            reportError("6.7.30"
                       ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",new String[]{arcroleUri})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
        } // end checkUriLength255
      } // end loop arcroleTypeList


      // element checks
      ElementDeclList elementdeclList = extensionSchema.getElementDecls();
      int elementdeclListSize = elementdeclList.size();
      for(int j=0; j < elementdeclListSize; j++){
        ElementDecl element = elementdeclList.get(j);

        // The element LC3 check needs both the request flag and lc3CheckEnabled. That same field
        // also gates the role and arcrole segment checks.
        if( checkLC3Elements && lc3CheckEnabled && ! checkLC3(element) ){
          valid = false;
        }
        // This flag was already cleared above when no balance sheet or income statement link roles
        // are known.
        if( checkMonetaryBalanceBSPL && ! checkMonetaryItemBalanceInBSPL(element) ){
          valid = false;
        }
        if( checkEM611_5 && ! checkEM_6_11_5(element) ){
          valid = false;
        }

        String name = element.getName();
        String idAttr = element.getId();
        String elementQName = getElementDeclQName(element);

        if(checkStandardNameClash){
          if(name != null){
            boolean notNamespaceClash = true;
            String contextStr = "Element name [" + name + "] in company extension {" + extensionSchema.getTargetNamespace() + "} is also defined in ";
            int targetNamespaceBagSize = targetNamespaceBag.size();
            for(int k=0; k < targetNamespaceBagSize; k++){
              XMLSchema publicSchema = (XMLSchema)targetNamespaceBag.get(k);
              // Every public schema that declares the same name is counted, but the element is
              // reported only once however many clash.
              if(publicSchema.getElementDeclByName(name) != null){
                notNamespaceClash = false;
                contextStr += (" {" + publicSchema.getTargetNamespace() + "}");
              }
            }
            if(!notNamespaceClash){
              valid = false;
              reportError("6.7.16"
                         ,"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS."
                         ,MessageCreator.createMessage("edgarManual.err6_7_16",new String[]{name})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkStandardNameClash

        if( checkElementId ){
          // The expected id is prefix, underscore, name. For example, prefix "abc" and name
          // "Revenue" give "abc_Revenue". A null id never matches, because equals(null) is false.
          String checkStr = StringUtils.getNonNullString(element.getPrefix()) + "_" + StringUtils.getNonNullString(element.getName());
          if(!checkStr.equals(idAttr)){
            valid = false;
            reportError("6.7.17"
                       ,"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_17",new String[]{checkStr,StringUtils.getNonNullString(idAttr)})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkElementId

        if( checkNillable ){
          // Only item declarations must be nillable. Tuples are caught separately by 6.7.19.
          if(element.isItemDecl() && !element.isNillable()){
            valid = false;
            reportError("6.7.18"
                       ,"The nillable attribute value of an xsd:element must equal 'true'."
                       ,MessageCreator.createMessage("edgarManual.err6_7_18",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkNillable

        if( checkTupleSubstitution ){
          if(element.isTupleDecl()){
            valid = false;
            reportError("6.7.19"
                       ,"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'."
                       ,MessageCreator.createMessage("edgarManual.err6_7_19",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkTupleSubstitution

        if( checkTypedDomainRef ){
          if(element.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt","typedDomainRef") >= 0){
            valid = false;
            reportError("6.7.20"
                       ,"An xsd:element must not have an xbrldt:typedDomainRef attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_20",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkTypedDomainRef

        if( element.isAbstract() ){
          if( checkAbstractPeriodType ){
            String periodType = element.getPeriodType();
            // An abstract element without a periodType attribute is not reported. Only a value
            // other than "duration" is.
            if(periodType != null){
              if(!"duration".equals(periodType)){
                valid = false;
                reportError("6.7.21"
                           ,"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'."
                           ,MessageCreator.createMessage("edgarManual.err6_7_21",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          }
        } // end isAbstract checkAbstractPeriodType

        if( checkAxisSubstitution ){
          if(name != null){
            boolean endWithAxis = name.endsWith("Axis");
            boolean isDimensionItem = "dimensionItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            // Both directions of the rule are checked. "SegmentAxis" outside xbrldt:dimensionItem
            // is reported, and so is "Segment" inside it. The group is matched by namespace URI
            // and local name, not by prefix.
            if((endWithAxis && !isDimensionItem) || (!endWithAxis && isDimensionItem)){
              valid = false;
              reportError("6.7.23"
                         ,"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_23",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkAxisSubstitution

        if( checkTableSubstitution ){
          if(name != null){
            boolean endWithTable = name.endsWith("Table");
            boolean isHypercubeItem = "hypercubeItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            // Same two-way rule for "Table" and xbrldt:hypercubeItem. The name suffix match is
            // case-sensitive.
            if((endWithTable && !isHypercubeItem) || (!endWithTable && isHypercubeItem)){
              valid = false;
              reportError("6.7.24"
                         ,"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_24",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkTableSubstitution

        if( checkItemSubstitution ){
          // Only the direct substitution group is compared. An item whose group is itself derived
          // from xbrli:item is reported.
          if(element.isItemDecl()){
            boolean isHypercubeItem = "hypercubeItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            boolean isDimensionItem = "dimensionItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            boolean isItem = "item".equals(element.getSubstitutionGroupLocalName())
                             && "http://www.xbrl.org/2003/instance".equals(element.getSubstitutionGroupNamespaceURI());
            if(!isHypercubeItem && !isDimensionItem && !isItem){
              valid = false;
              reportError("6.7.25"
                         ,"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_25",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkItemSubstitution

        if( checkLineItemsAbstract ){
          if(name != null && name.endsWith("LineItems")){
            if(!element.isAbstract()){
              valid = false;
              reportError("6.7.26"
                         ,"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_26",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkLineItemsAbstract

        if( checkDomainMemberName ){
          if(name != null){
            boolean isDomain = name.endsWith("Domain") || name.endsWith("Member");
            // This is the name-to-type direction of 6.7.27. The block below checks type-to-name,
            // so the rule holds both ways.
            if(isDomain
               && !isRestrictedItemType(element,usTypeURI,"domainItemType")
               && !isRestrictedItemType(element,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")){
                valid = false;
                reportError("6.7.27"
                           ,"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace."
                           ,MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
            }
          }
        } // end checkDomainMemberName

        // The type counts as a domain type if isRestrictedItemType finds domainItemType in either
        // usTypeURI or the DTR non-numeric namespace. Elements found here are subject to both
        // 6.7.27 and 6.7.28.
        if( isRestrictedItemType(element,usTypeURI,"domainItemType")
            ||
            isRestrictedItemType(element,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")
            ){
          if( checkDomainMemberName ){
            if(name != null){
              if(!name.endsWith("Domain") && !name.endsWith("Member")){
                valid = false;
                reportError("6.7.27"
                           ,"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace."
                           ,MessageCreator.createMessage("edgarManual.err6_7_27",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          } // end checkDomainMemberName

          if( checkDomainPeriodType ){
            if(name != null){
              // A missing periodType also fails here, unlike 6.7.21, because
              // "duration".equals(null) is false.
              if(!"duration".equals(element.getPeriodType())){
                valid = false;
                reportError("6.7.28"
                           ,"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'."
                           ,MessageCreator.createMessage("edgarManual.err6_7_28",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          } // end checkDomainPeriodType
        } // end domainItemType check

        if( checkNameLength200 ){
          // The limit is 200 UTF-8 bytes, not 200 characters, as the rule text states.
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_element",new String[]{name})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkNameLength200

      } // end loop elementdeclListSize

      // Simple and complex type names fall under the same 200-byte rule. They are checked once per
      // schema, after all elements.
      if( checkNameLength200 ){
        SimpleTypeList simpleTypeList = extensionSchema.getSimpleTypes();
        int    simpleTypeListSize = simpleTypeList.size();
        for( int j = 0; j < simpleTypeListSize; j++ ){
          SimpleType simpleType = simpleTypeList.get(j);
          String name = simpleType.getName();
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",new String[]{name})
                       ,new SimpleType[]{simpleType}
                       ,1
                       );
          }
        }

        ContentTypeList contentTypeList = extensionSchema.getContentTypes();
        int    contentTypeListSize = contentTypeList.size();
        for( int j = 0; j < contentTypeListSize; j++ ){
          ContentType contentType = contentTypeList.get(j);
          String name = contentType.getName();
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_complexType",new String[]{name})
                       ,new ContentType[]{contentType}
                       ,1
                       );
          }
        }
      } // end checkNameLength200

    } // end loop length

    return valid;
  }

	
	
//--------------------------------------------------------------------------------------------------
//----6.7--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	

	/**
	 * 6.7.31 拡張スキーマの要素宣言のデータ型がxbrli:fractionItemTypeに等しいか派生している場合、エラーとする
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_7_31(){
		boolean result = true;
		
		for(int i=0,size = extensionSchemaList.size();i<size;i++){
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			ElementDeclList eldList = xmlSchema.getElementDecls();
			for(int j=0,size2 = eldList.size();j<size2;j++){
				ElementDecl eld = eldList.get(j);
				//データ型は分数
				if(eld.isFractionItemDecl()){
					// result latches to false, but the scan goes on so every fraction-typed
					// declaration in every extension schema is reported.
					result = false;
					String summary = "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.";
					String body = MessageCreator.createMessage("edgarManual.err6_7_31",new String[]{getElementDeclQName(eld)});
					reportError("6.7.31",summary,body,new Object[]{eld},1);
				}
			}
		}
		return result;	
	}

	
	/**
	 * 6.7.32 拡張スキーマの数値型でない要素宣言のperiodTypeが"instant"の場合、エラーとする
	 * 
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_7_32(){
		boolean result = true;
		
		for(int i=0,size = extensionSchemaList.size();i<size;i++){
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			ElementDeclList eldList = xmlSchema.getElementDecls();
			for(int j=0,size2 = eldList.size();j<size2;j++){
				ElementDecl eld = eldList.get(j);
				//数値型でない要素
				if((!eld.isNumericItemDecl())){
					//@periodType
					String periodType = eld.getPeriodType();
					//periodTypeがinstantの場合
					if ("instant".equals(periodType)) {
						// The loop continues after an error so every offending declaration is
						// reported.
						result = false;
						String summary = "An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.";
						String body = MessageCreator.createMessage("edgarManual.err6_7_32",new String[]{getElementDeclQName(eld)});
						reportError("6.7.32",summary,body,new Object[]{eld},1);
					}
				}
			}
		}
		return result;
	}


//--------------------------------------------------------------------------------------------------
//----6.8--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	

	/**
	 * 6.8.1 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_1(Instance instance){
		// This check and the other fixed-text checks in 6.8 and 6.9 report the rule with no target
		// objects and always return true, so they never fail the validation.
		String summary = "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
		String body = MessageCreator.createMessage("edgarManual.msg6_8_1");
		reportError("6.8.1",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.2 予約済み項目（手動チェック項目として報告する）
	 * @return true
	 */
	private boolean checkEM_6_8_2(Instance instance){
		String summary = "Reserved.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.2",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.3 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_3(Instance instance){
		String summary = "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.3",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.4 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_4(Instance instance){
		String summary = "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.4",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.5 要素宣言のname属性をLC3の規則でチェックする
	 * 
	 * @param ed 要素宣言
	 * @return true（正常）/false（エラーあり、または名前が空）
	 */
	private boolean checkLC3(ElementDecl ed){
		
		boolean result = true;
		// The buffer starts with a space and each rule text adds its own leading space. The
		// violated rules become one space-separated string in the message body.
		StringBuffer errMsg = new StringBuffer(" ");
		//要素名
		String name = ed.getName();
		//要素名が空の場合はエラー報告なしでfalse
		if(name==null||name.length()==0){
			// An empty or null name fails without any report. The caller sees false, but no 6.8.5
			// message is produced for it.
			result = false;
		}else{
			//errMsgには違反した規則の説明が追加される
			result = checkLC3(name,errMsg);
			// errMsg is filled only by the string overload, so it is read only after that call
			// returns false.
			if(!result){
				String summary = "Reserved.";
				String body = MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{getElementDeclQName(ed),errMsg.toString()});
				// The failing declaration itself is passed as the error target.
				reportError("6.8.5",summary,body,new ElementDecl[]{ed},1);
			}
		}
		return result;
	}

	/**
	 * name属性値のLC3規則チェック
	 * @param s name属性値
	 * @param err6_8_5 違反した規則の説明を追加するStringBuffer
	 * @return true（正常）/false（違反あり、または空）
	 */
	private boolean checkLC3(String s , StringBuffer err6_8_5){
		
		boolean result = true;
		
		if(s==null||s.length()==0){
			result = false;
		}else{
			//3. The first character of a name attribute must not be an underscore.
			//name属性値の最初の文字はアンダースコア「_」ではないこと
			char f = s.charAt(0);
			// A leading underscore fails rule 3 only. '_' is not a lowercase letter, so rule 4
			// does not also fire.
			if(f=='_'){
				result = false;
				err6_8_5.append(" 3. The first character of a name attribute must not be underscore.");
			}
			
			//4. The first character of a name attribute must be capitalized.
			//name属性値の最初の文字は大文字であること
			if(Character.isLowerCase(f)){
				result = false;
				err6_8_5.append(" 4. The first character of a name attribute must be capitalized.");
			}
			
			//5. name属性値に禁止文字を含まないこと（禁止文字1文字ごとに説明を追加する）
			int len = s.length();
			// Every character is scanned and nothing stops early. The rule 5 text is appended once
			// for each forbidden character found, so "A(B)" appends it twice.
			for(int i=0;i<len;i++){
				char c = s.charAt(i);
				if(c=='('|| c==')'|| c=='*'|| c=='+'||
					c=='['|| c==']'|| c=='?'|| c=='\\'||
					c=='/' || c=='^'|| c=='{'|| c=='}'||
					c=='|' || c=='@'|| c=='#'|| c=='%'||
					c=='^' || c=='='|| c=='~'|| c=='`'||
					c=='\u201c' || c=='\u2018'|| c==';'|| c==':'||
					c==',' || c=='<'|| c=='>'|| c=='&'||
					c=='$' || c=='\u20a4'|| c=='\u20ac'){
					result = false;
					err6_8_5.append(" 5. The following characters are not allowed in a name attribute:");		
				}
			}
		}
		return result;
	}

	
	/**
	 * 6.8.6 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_6(Instance instance){
		String summary = "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.6",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.7 予約済み項目
	 * @return true
	 */
	private boolean checkEM_6_8_7(Instance instance){
		String summary = "Reserved.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.7",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.8 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_8(Instance instance){
		String summary = "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.8",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.9 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_9(Instance instance){
		String summary = "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.9",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.10 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_10(Instance instance){
		String summary = "Do not declare different elements for different values of the same underlying line item.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.10",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.11 貸借対照表・損益計算書のlinkroleに現れる金額型要素はxbrli:balance属性を持たなければならない
	 * <br>金額型でない要素はチェックしない
	 * @param primaryMonetaryElement 要素宣言
	 * @return true（正常）/false（balance属性なし）
	 */
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl primaryMonetaryElement){
		//要素が金額型であることをチェック
		if(!primaryMonetaryElement.isMonetaryItemDecl()) return true;
		
		LinkModelList lis = null;
		
		//BS/PLのlinkroleのいずれかで親または子のリレーションを持つかを調べる
		int i = 0;
		// The scan stops at the first BS/PL linkrole where the element has any relationship. The
		// parent side is checked first, and the child side only when there is no parent.
		for(int size = linkroleForBSorPL.size();i<size;i++){
			 String sr = (String)linkroleForBSorPL.get(i);
			 lis = primaryMonetaryElement.getParentRelationLinkModels((short)1,relResolvingOrderingFilter, sr, null);
			 if(lis.size()==0){
				 lis = primaryMonetaryElement.getChildRelationLinkModels((short)1,relResolvingOrderingFilter, sr, null);
			 }
			 if(lis.size()>0) break;
		}
	
		// lis stays null when linkroleForBSorPL is empty. Then, as when no relationship is found,
		// the element is not on a BS/PL role and passes without looking at balance.
		if(lis==null||lis.size()==0) return true;
		
		if(primaryMonetaryElement.getBalance()==null){
			String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";
			String body = MessageCreator.createMessage("edgarManual.err6_8_11",new String[]{getElementDeclQName(primaryMonetaryElement)});
			// The error is reported once for the element, however many BS/PL relationships it has.
			reportError("6.8.11",summary,body,new ElementDecl[]{primaryMonetaryElement},1);
			return false;
		}
		return true;
	}

	/**
	 * 6.8.12 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_12(Instance instance){
		String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.12",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.13 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_13(Instance instance){
		String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.13",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.14 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_14(Instance instance){
		String summary = "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.14",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.15 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_15(Instance instance){
		String summary = "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.15",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.16 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_16(Instance instance){
		String summary = "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.16",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.17 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_17(Instance instance){
		String summary = "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.17",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.18 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_18(Instance instance){
		String summary = "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.18",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.19 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_19(Instance instance){
		String summary = "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.19",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.20 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_20(Instance instance){
		String summary = "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.20",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.21 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_21(Instance instance){
		String summary = "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.21",summary,body,null,3);
		return true;
	}

	/**
	 * 6.8.22 チェックは行わない
	 * @return true
	 */
	private boolean checkEM_6_8_22(Instance instance){
		// Nothing is reported for this rule, and it always passes.
		return true;
	}

	/**
	 * 6.8.23 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_23(Instance instance){
		String summary = "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.23",summary,body,null,3);
		return true;
	}

	
//--------------------------------------------------------------------------------------------------
//----6.9--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	
	
	/**
	 * 6.9.1 XLinkプロセッサで検証済みの項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_9_1(Instance instance){
		String summary = "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
		String body = MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor");
		reportError("6.9.1",summary,body,null,3);
		return true;
	}


	/**
	 * 6.9.2 自動チェックできない項目として報告する
	 * @return true
	 */	
	private boolean checkEM_6_9_2(Instance instance){
		String summary = "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.";
		String body = MessageCreator.createMessage("edgarManual.msg6_9_2");
		reportError("6.9.2",summary,body,null,3);
		return true;
	}

	/**
	 * 6.9.3 拡張リンクベースに無効なリレーションシップがあればエラーとする
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_9_3(Instance instance ){
		boolean result = true;
		
		List linkbases = new ArrayList();

		// Every extension linkbase kind goes into one list in this order, and errors are reported
		// in that order.
		linkbases.addAll(extensionPresentationLinkbaseList);
		linkbases.addAll(extensionCalculationLinkbaseList);
		linkbases.addAll(extensionDefinitionLinkbaseList);
		linkbases.addAll(extensionLabelLinkbaseList);
		linkbases.addAll(extensionReferenceLinkbaseList);
		
		for(int i=0,size=linkbases.size();i<size;i++){
			Linkbase lb = (Linkbase)linkbases.get(i);
			XLinkDeclList xlinkDeclList = lb.getXLinkDecls();
			for(int j=0,size2=xlinkDeclList.size();j<size2;j++){
				XLinkDecl xlinkDecl = xlinkDeclList.get(j);
				LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
				for(int k=0,size3=linkInfoList.size();k<size3;k++){
					LinkInformation linkInfo = linkInfoList.get(k);
					boolean isEffectual = isEffectualLinkInformation(linkInfo);
					// result latches to false, but the loops go on so every ineffectual arc is
					// reported, not just the first.
					if(!isEffectual){
						result = false;
						String default_1 = URIUtils.getUnescapedSystemId(lb.getSystemId());
						String default_2 = xlinkDecl.getRole();
						String default_3 = linkInfo.getArc().getArcrole();
						// The priority is an int and is turned into a string only for the message
						// arguments.
						int default_4 = linkInfo.getArc().getPriority();
						LinkModel ownerLinkModel = linkInfo.getOwnerLinkModel();
						String default_5 = "";
						String default_6 = "";
						// For a relationship, columns 5 and 6 of the message are the parent and
						// child element QNames. Any other owner is cast to ResourceLinkModel, and
						// they become the anchor QName and the resource text.
						if(ownerLinkModel instanceof RelationLinkModel ){
							RelationLinkModel ownerRelationLinkModel = (RelationLinkModel)ownerLinkModel;
							default_5 = getElementDeclQName((ElementDecl)ownerRelationLinkModel.getParentRelationLink().getAnchor());
							default_6 = getElementDeclQName((ElementDecl)ownerRelationLinkModel.getChildRelationLink().getAnchor());
						}
						else{
							ResourceLinkModel ownerResourceLinkModel = (ResourceLinkModel)ownerLinkModel;
							default_5 = getElementDeclQName((ElementDecl)ownerResourceLinkModel.getAnchor());
							default_6 = getResourceAsString(ownerResourceLinkModel.getResource());
						}
						String summary = "A link:linkbase in a submission must have no ineffectual relationships.";
						String body = MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{default_1,default_2,default_3,String.valueOf(default_4),default_5,default_6});
						reportError("6.9.3",summary,body,new Object[]{ownerLinkModel},1);
					}
				}
			}
		}
		
		return result;
	}

	/** 
	 * リンク情報が有効なリレーションシップかどうかを判定する
	 * @param info リンク情報
	 * @return 有効ならtrue
	 */
	private boolean isEffectualLinkInformation(LinkInformation info){
		//等価なarcとのpriorityとuseだけで判定する
		LinkModel model = info.getOwnerLinkModel();
		// An arc with no owner link model has nothing to compare against and counts as effective.
		if(model==null) return true;
		// The list includes this arc itself, so a size of 1 means no other equivalent arc exists.
		// In that case only use="prohibited" makes it ineffectual, and ignored documents play no
		// part.
		LinkInformationList equLinkInfoList = model.getEquivalentAndSelfLinkInformationList();
		//等価なarcが自分だけのケース
		if(equLinkInfoList.size()==1){
			//prohibited
			return !"prohibited".equals(info.getArc().getUse());
		}
		//等価なarcが複数あるケース
		LinkInformation effectualInfo = null;
		for(int i=0,size=equLinkInfoList.size();i<size;i++){
			LinkInformation equInfo = equLinkInfoList.get(i);
			//バリデーション対象外の文書のarcは無視する
			if(ignoreXBRLDocuments.contains(equInfo.getOwnerDocument())) continue;
			//priorityが大きいarcが1つでもあれば、自分は有効ではない
			int equPriority = equInfo.getArc().getPriority();
			// Any equivalent arc outside the ignored documents with a higher priority makes this
			// arc ineffectual at once. Arcs from ignored documents can never override it.
			if(equPriority>info.getArc().getPriority()) return false;
			//最大のpriorityのarcを探す（同じpriorityならprohibitedを優先）
			if(effectualInfo!=null){
				int effectualPriority = effectualInfo.getArc().getPriority();
				// The chosen arc is the highest-priority one. On a tie a prohibited arc replaces
				// the current choice. Two non-prohibited arcs at the same top priority keep the
				// first in list order, so the later one is reported. Example: self optional
				// priority 0 and another prohibited priority 0 gives the prohibited arc, so self
				// is ineffectual.
				if(equPriority>effectualPriority){
					effectualInfo = equInfo;					
				}
				else if(equPriority==effectualPriority){
					if("prohibited".equals(equInfo.getArc().getUse())){
						effectualInfo = equInfo;
					}
				}
			}else{
				effectualInfo = equInfo;
			}
		}
		//自身が有効な場合
		return effectualInfo==info;
	}

	/**
	 * リソースの内容を文字列にする
	 * @param res リソース
	 * @return ラベル・脚注・参照の内容、それ以外は空文字列
	 */
	private String getResourceAsString(Resource res){
		StringBuffer sb = new StringBuffer();
		int resourceType = res.getResourceType();
		// Each type code is cast to the matching resource class. Any other type yields an empty
		// string.
		if(resourceType==Resource.RESOURCE_TYPE_LABEL){
			return ((Label)res).getLabelElementsAsString();
		}else if(resourceType==Resource.RESOURCE_TYPE_FOOTNOTE){
			return ((Footnote)res).getFootnoteElementsAsString();
		}else if(resourceType==Resource.RESOURCE_TYPE_REFERENCE){
			Reference ref = (Reference)res;
			PartList pl = ref.getParts();
			// Parts are written as "localName : value" joined by two spaces, with none after the
			// last. Example: parts Name=A and Section=B give "Name : A  Section : B". An empty
			// part list gives "".
			for(int i=0,size=pl.size();i<size;i++){
				Part part = pl.get(i);
				sb.append(part.getLocalName());
				sb.append(" : ");
				sb.append(part.getValue());
				if(i<size-1) sb.append("  ");
			}
			return sb.toString();
		}else {
			return "";
		}
	}

	
	/**
	 * 拡張リンクベースすべてに対してrole属性関連のチェックを行う
	 * <br>チェックフラグがすべてfalseの場合は何もしない
	 * @return true（正常）/false（エラーあり）
	 */	
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
	 		Instance instance, 
	 			boolean checkedRole1,
				boolean checkedElement2,
				boolean checkedNumberIdentifier3,
				boolean checkedNumberIdentifier4,
				boolean checkedCyclicIdentifier5,
				boolean checkedCyclicNodeOrValue6,
				boolean checkedIAlpha7,
				boolean checkedInHighContex8
	){

		// When no flag is set, the linkbases are not touched and the check passes.
		if(!(checkedRole1 ||
			checkedElement2 ||
			checkedNumberIdentifier3 ||
			checkedNumberIdentifier4 ||
			checkedCyclicIdentifier5 ||
			checkedCyclicNodeOrValue6 ||
			checkedIAlpha7 ||
			checkedInHighContex8	)) return true;

		boolean result = true;

		TaxonomySet taxonomySet = instance.getTaxonomySet();
		
		// i is declared outside the loops, so it must be reset to 0 before each linkbase list is
		// scanned.
		int i = 0;
		for(int size = extensionCalculationLinkbaseList.size() ;i < size; i++){
			Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			// A failing linkbase does not stop the loop. Every extension linkbase is checked so
			// all errors get reported.
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionPresentationLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionPresentationLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionDefinitionLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionDefinitionLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8) ){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionLabelLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionLabelLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionReferenceLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionReferenceLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8
					) ){
				result = false;
			}
		}
		return result;
	}


    /**
     * Checks the role, arcrole, priority, order and weight attributes of the xlink declarations of a document.
     * @param taxonomySet the taxonomy set holding the role and arcrole definitions.
     * @param linkbase a document to be checked.
     * @return false if any enabled rule was violated.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument linkbase,
            boolean flagLink3,
            boolean flagLink9,
            boolean flagLink6,
            boolean flagLink10_2_5_5,
            boolean flagFRSPresentation,
            boolean flagFRSCalculation,
            boolean flagFRSCalculationWeight,
            boolean flagFRSDefinitionOrder) {
        // Each flag gates one rule as follows. flagLink3 gates 6.9.4, flagLink9 gates 6.9.5,
        // flagLink6 gates 6.9.6 and flagLink10_2_5_5 gates 6.9.9. flagFRSPresentation,
        // flagFRSCalculation and flagFRSDefinitionOrder gate 6.12.1, 6.14.1 and 6.16.1, and
        // flagFRSCalculationWeight gates 6.14.2. The method never returns early, so one pass
        // reports every violation in the linkbase, and the result only says whether at least one
        // enabled rule failed.
        boolean isSuccess = true;
        // All xlink decls in a linkbase.
        XLinkDeclList linkDeclList = linkbase.getXLinkDecls();
        // A linkbase with no xlink declarations skips all loops and returns true.
        int sizeLinkDeclList = linkDeclList.size();
        // Process all decls.
        for (int i = 0; i < sizeLinkDeclList; i++) {
            XLinkDecl linkDecl = linkDeclList.get(i);

            // Some rules in EDGAR Manual 6.9 are applied for only extended link elements and resource link elements.
            if (flagLink3) {
                // This check runs against every declaration returned by getXLinkDecls, so that
                // list decides which elements are held to 6.9.4.
                if (!linkDecl.isRoleSpecified()) {
                    isSuccess = false;
                    // A required role attribute is missing.
                    reportError(
                            // Rule name
                            "6.9.4",
                            // Rule text
                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                            // Message
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_4_xlinkrole", new String [] {
                                    // URI of the non standard linkbase
                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            // Reported object
                            new XLinkDecl[] {linkDecl},
                            // Validation level (Error)
                            1);
                }
            }

            // A list of linkInformation in an xlink decl.
            // Under xlink:type='extended'
            //      <link:arc .../>
            //      ......
            // </xlink:type>
            LinkInformationList linkInformationList = linkDecl.getLinkInformationList();
            int sizeLinkInformationList = linkInformationList.size();
            // Process all link informations
            for (int j = 0; j < sizeLinkInformationList; j++) {
                // Each entry pairs one arc with its destination. Only the destination resource has
                // its role checked here, while the arc itself is checked further down for arcrole,
                // priority, order and weight.
                LinkInformation linkInformation = linkInformationList.get(j);
                // destination locator (resource)
                // <link:labelArc from="..." to="yyy"> ...
                // ......
                // <link:label xlink:label="yyy" .../>
                //            ====
                Locator dstLocator = linkInformation.getDestLocator();
                // The target is a label resource.
                // Checking the label role attribute being
                // non empty and definition in standard taxonomy schema
                if (dstLocator instanceof LabelLocator) {
                    // The label role attribute
                    String labelRole = dstLocator.getRole();
                    // Only null counts as a missing role here. Any other value, including an empty
                    // string, goes on to the definition check instead.
                    if (labelRole == null) {
                        // A missing label role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No label role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                dstLocator.getLabel()}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute	     
                        if (!checkRoleDefinitionInStandardForLabelResource(taxonomySet, labelRole)) {
                            // The definition lookup runs even when flagLink9 is off, but its
                            // result is only reported when the flag is on.
                            if (flagLink9) {
                                isSuccess = false;
                                // The label role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                new String []{
                                                    // The label role URI
                                                    labelRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // The target resource is a reference resource.
                // Checking the reference role attribute.
                if (dstLocator instanceof ReferenceLocator) {
                    // The reference role attribute
                    String referenceRole = dstLocator.getRole();
                    // The reference branch mirrors the label branch but uses the reference role
                    // bag and message keys. A change to one branch usually needs the same change
                    // in the other, and in the isolated resource loop below.
                    if (referenceRole == null) {
                        // A missing reference role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No reference role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                dstLocator.getLabel()}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute
                        if (!checkRoleDefinitionInStandardForReferenceResource(taxonomySet, referenceRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The reference role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                new String [] {
                                                    // The reference role URI
                                                    referenceRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // Infomation of the arc
                Arc arc = linkInformation.getArc();

                // The arc role attribute must be defined in a standard taxonomy
                if (flagLink6) {
                    // The arcrole passes if it is in the built-in XBRL 2.1 set or is declared by
                    // an arcroleType in any schema outside the extension schema list.
                    if (!checkArcroleDefinitionInStandard(taxonomySet, arc.getArcrole())) {
                        isSuccess = false;
                        // No arcrole defined in standard taxonomy schemas.
                        reportError(
                                // Rule name
                                "6.9.6",
                                // Rule text
                                "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                // Message
                                MessageCreator.createMessage("edgarManual.err6_9_6",
                                        new String [] {
                                            // URI of the non standard linkbase
                                            URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                // Reported object
                                new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                // Validation level (Error)
                                1);
                    }
                }

                // The priority attribute must has only a value less than 10.
                if (flagLink10_2_5_5) {
                    int priority = arc.getPriority();
                    // The bound is exclusive, so 9 passes and 10 fails. Negative priorities are
                    // not rejected by this check.
                    if (priority >= 10) {
                        isSuccess = false;
                        // The priority attribute when set must have a value less than 10
                        reportError(
                                // Rule name
                                "6.9.9",
                                // Rule text
                                "The value of the priority attribute must be strictly less than 10. ",
                                // Message
                                MessageCreator.createMessage("edgarManual.err6_9_9",
                                        new String [] {
                                            // The priority attribute value
                                            String.valueOf(priority),
                                            // URI of the non standard linkbase
                                            URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                // Reported object
                                new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                // Validation level (Error)
                                1);
                    }
                }

                // Omitting an "order" attribute is denied.
                if (!arc.isOrderSpecified()) {
                    isSuccess = false;
                    // The arc type codes map to presentation (1), calculation (2) and definition
                    // (3), matching the rule numbers reported. Any other arc type raises no order
                    // message.
                    switch (arc.getArcType()) {
                        case 1:
                            if (flagFRSPresentation) {
                                // Presentation arc must have an order attribute.
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.12.1",
                                        // Rule text
                                        "The link:presentationArc element requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_12_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            // Without this break, a presentation arc would fall through and also
                            // be reported under the calculation rule 6.14.1.
                            break;
                        case 2:
                            // Calculation arc must have an order attribute.
                            if (flagFRSCalculation) {
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.14.1",
                                        // Rule text
                                        "Element link:calculationArc requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_14_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            // Without this break, a calculation arc would fall through into the
                            // definition rule 6.16.1.
                            break;
                        case 3:
                            // Definition arc must have an order attribute.
                            if (flagFRSDefinitionOrder) {
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.16.1",
                                        // Rule text
                                        "Element link:definitionArc requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_16_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // A weight attribute of a calculation arc must be
                // only 1 or -1. Other values are denied.
                if (flagFRSCalculationWeight) {
                    // Only a calculation arc is checked
                    if (arc instanceof CalculationArc) {
                        // Only arcs that are CalculationArc instances reach this check.
                        // Presentation and definition arcs have no weight to test.
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        // compareTo ignores scale, so weights written as "1", "1.0" or "-1.00" all
                        // pass, while BigDecimal.equals would reject "1.0" against "1". Values
                        // such as 0.5, 2 or 0 fail.
                        if (!((weight.compareTo(new BigDecimal("-1")) == 0)
                                ||
                                (weight.compareTo(new BigDecimal("1")) == 0))) {
                            isSuccess = false;

                            reportError(
                                    // Rule name
                                    "6.14.2",
                                    // Rule text
                                    "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_14_2",
                                            new String [] {
                                                weight.toString(),
                                                // URI of the non standard linkbase
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    }
                }
            }
            // A list of isolated link informations in a xlink decl.
            IsolatedLinkInformationList isolatedLinkInformationList = linkDecl.getIsolatedLinkInformationList();
            int sizeIsolatedLinkInformationList = isolatedLinkInformationList.size();
            // Process all isolated link informations
            for (int k = 0; k < sizeIsolatedLinkInformationList; k++) {
                // Isolated entries are resources that no arc points to. Only those whose anchor is
                // a ResourceAnchor are checked. Because there is no arc, errors here report the
                // whole linkbase as the object instead of the owner link model.
                IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get(k);
                // target is a resource.
                // <link:label xlink:label="yyy" .../>
                //            ====
                Locator locator = isolatedLinkInformation.getLocator();
                // The target resource is a label resource.
                // Checking the label role attribute being
                // non empty and definition in standard taxonomy schema
                if ((locator instanceof LabelLocator) &&
                        (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)) {
                    // The label role attribute
                    String labelRole = locator.getRole();
                    // As in the arc loop, only a null role counts as missing. A present but
                    // undefined role falls to rule 6.9.5.
                    if (labelRole == null) {
                        // A missing label role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No label role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                locator.getLabel()}),
                                    // Reported object
                                    new XBRLDocument[] {linkbase},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute	     
                        if (!checkRoleDefinitionInStandardForLabelResource(taxonomySet, labelRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The label role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                new String []{
                                                    // The label role URI
                                                    labelRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new XBRLDocument[] {linkbase},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // The target resource is a reference resource.
                // Checking the reference role attribute.
                if ((locator instanceof ReferenceLocator) &&
                        (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)) {
                    // The reference role attribute
                    String referenceRole = locator.getRole();
                    // This is the isolated counterpart of the reference role check above and uses
                    // the same message keys, so both paths produce the same text.
                    if (referenceRole == null) {
                        // A missing reference role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No reference role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                locator.getLabel()}),
                                    // Reported object
                                    new XBRLDocument[] {linkbase},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute
                        if (!checkRoleDefinitionInStandardForReferenceResource(taxonomySet, referenceRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The reference role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                new String []{
                                                    // The reference role URI
                                                    referenceRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new XBRLDocument[] {linkbase},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
            }            
        }
        // The result is true only when no enabled rule failed for any declaration, arc or isolated
        // resource in this linkbase.
        return isSuccess;
    }


    /**
     * @param arcroleName  arcrole to be checked.
     * @return true if the arcrole is defined in a standard taxonomy.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomySet, String arcroleName) {
        // The lookup in the set is an exact, case-sensitive string match against the XBRL 2.1
        // arcroles, and a hit skips the taxonomy lookup entirely.
        if (standardArcroleBag.contains(arcroleName)) {
            // If the arcrole is defined in an XBRL 2.1 specification.
            return true;
        } 
        // The arcrole type element list for arcroleName.
        ArcroleTypeList list = taxonomySet.getArcroleTypesByArcroleURI(arcroleName);
        // One defining schema outside the extension list is enough, even if other definitions of
        // the same arcrole sit in extension schemas. If the taxonomy defines the arcrole nowhere,
        // the loop does not run and the result is false.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the arcrole type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The arcrole is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param roleName  label role to be checked.
     * @return true if the role is defined in a standard taxonomy.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomySet, String roleName) {
        // If the roleName is defined in an XBRL 2.1 specification.
        if (standardLabelRoleBag.contains(roleName)) {
            // Label roles are tested against their own built-in set. A reference role URI listed
            // only in the reference set does not pass here unless some non-extension schema
            // defines it.
            return true;
        } 
        // The role type element list for roleName.
        RoleTypeList list = taxonomySet.getRoleTypesByRoleURI(roleName);
        // Any schema not in the extension schema list counts as standard here. Which schemas land
        // in that list therefore decides what passes rule 6.9.5.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the role type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The role is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param roleName  reference role to be checked.
     * @return true if the role is defined in a standard taxonomy.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet taxonomySet, String roleName) {
        // If the roleName is defined in an XBRL 2.1 specification.
        if (standardReferenceRoleBag.contains(roleName)) {
            // This set holds the XBRL 2.1 reference roles, kept apart from the label roles so that
            // a label role used on a reference resource is not accepted by this set alone.
            return true;
        } 
        // The role type element list for roleName.
        RoleTypeList list = taxonomySet.getRoleTypesByRoleURI(roleName);
        // As with labels, a reference role passes when at least one roleType for it sits in a
        // schema outside the extension list. No definition at all gives false.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the role type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The role is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks Rule EM 6.9.7.<br>
     * All extended link elements in a single linkbase must have the same namespace and local name
     * @param instance the instance to be checked.
     */
    private boolean checkEM_6_9_7(Instance instance) {
        // Unlike the arc checks, this rule has no enabling flag here and runs over every extension
        // linkbase.
        boolean isSuccess = true;

        // The linkbases are gathered into one list so that reports come out grouped in this order:
        // presentation, calculation, definition, label, reference, then unspecified. All six lists
        // must be non-null at this point, because ArrayList.addAll throws a NullPointerException
        // on a null argument.
        List list = new ArrayList();
        list.addAll(extensionPresentationLinkbaseList);
        list.addAll(extensionCalculationLinkbaseList);
        list.addAll(extensionDefinitionLinkbaseList);
        list.addAll(extensionLabelLinkbaseList);
        list.addAll(extensionReferenceLinkbaseList);
        list.addAll(extensionUnspecifiedLinkbaseList);
        // Every element of these lists is cast to Linkbase, so nothing else may be stored in the
        // extension linkbase lists.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks a linkbase.
            Linkbase linkbase = (Linkbase)list.get(i);

            // Checks that all extended link elements in
            // the linkbase have the same Qualified Name.
            if (domValidator.checkOnlyOneTypeExtendedLink(linkbase) == false) {
                // One error is reported per linkbase that mixes extended link names, not one per
                // offending element.
                reportError(
                        // Rule name
                        "6.9.7",
                        // Rule text
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                       // Message
                        MessageCreator.createMessage("edgarManual.err6_9_7",
                                new String [] {
                                    // URI of the erroneous linkbase
                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        // Reported object
                        new Object[] {linkbase},
                        // Validation level (Error)
                        1);
            }
        }
        return isSuccess;
    }


    /**
     * Checks Rule EM 6.9.8.<br>
     * Duplicate relationships are not checked; only a message is reported.
     * @param instance the instance to be checked.
     */
    private boolean checkEM_6_9_8(Instance instance) {
        // Just show a message
        reportError(
                // Rule name
                "6.9.8",
                // Rule text
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                // Message
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                // Reported object
                null,
                // Validation level (Message)
                3);
        // Level 3 is a message, not an error, and the reported object is null because the notice
        // is not tied to any element. This rule therefore never fails validation.
        return true;
    }


    // block 6.10 : label link
    /**
     * <strong>6.10.1 - For every element used in a fact or xbrldi:explicitMember in the instance,
     * there must be a label assigned to the element in the DTS of that instance whose value of
     * the xml:lang attribute is “en-US”.</strong><br>
     * <strong>6.10.2 - For every element used in a fact or xbrldi:explicitMember in the instance,
     * there must be at most one label assigned to the element in the DTS
     * for any combination of the xlink:role and xml:lang attributes.</strong><br>
     * <strong>6.10.3 - If an element used in the instance is assigned a label in the DTS whose
     * xml:lang attribute value is not “en-US” for a particular role value,
     * then the DTS must also contain a label for the same role value,
     * and an xml:lang attribute value of “en-US”.</strong><br>
     * <br>
     * @param instance the instance to be validated.
     * @param checkLabelExists if true, the check for 6.10.1 is actually executed.
     * @param checkDuplicateLabel if true, the check for 6.10.2 is actually executed.
     * @param checkNonEnglishLabel if true, the check for 6.10.3 is actually executed.
     * @param checkDistinctLabels if true, the check for 6.10.4 is actually executed.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_1__4(Instance instance,
            boolean checkLabelExists,
            boolean checkDuplicateLabel,
            boolean checkNonEnglishLabel,
            boolean checkDistinctLabels) {

        // With every check switched off, the instance is not examined at all.
        if (!checkLabelExists
        &&  !checkDuplicateLabel
        &&  !checkNonEnglishLabel
        &&  !checkDistinctLabels) {
            return true;
        }
        boolean isValid = true;

        Set allElemDeclSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
        List allElemDeclList = new ArrayList(allElemDeclSet);
        // Sorting by toString fixes the iteration order. Which element lands in firstResMap as the
        // first holder of a label text, and the order of all reports, then stay the same from run
        // to run instead of following HashSet order.
        Collections.sort(allElemDeclList, new Comparator(){
            public int compare(Object o1, Object o2) {
                ElementDecl elemDecl1 = (ElementDecl) o1;
                ElementDecl elemDecl2 = (ElementDecl) o2;
                return elemDecl1.toString().compareTo(elemDecl2.toString());
            }
        });

        Set targetElemDeclSet = new HashSet();
        ArrayList langList = new ArrayList();

        // collect elements, which require valid labels, from instance tree and dimension
        analyze_instance_tree(instance.getChildren(), targetElemDeclSet);
        analyze_dimension(instance, targetElemDeclSet);
        // collect languages of the labels of those elements
        analyze_label(instance, targetElemDeclSet, langList);

        // sort
        Collections.sort(langList, new Comparator(){
            public int compare(Object o1, Object o2) {
                String lang1 = (String) o1;
                String lang2 = (String) o2;
                if (lang1 == null) {
                    return -1;
                } else if (lang2 == null) {
                    return 1;
                } else {
                    return lang1.compareTo(lang2);
                }
            }});
        // langList is already free of repeats because analyze_label adds each language once.
        ArrayList otherLangList = new ArrayList(); // languages other than "en-US"
        for (int i = 0, n = langList.size(); i < n; i ++) {
            String lang = (String) langList.get(i);
            if (!"en-US".equals(lang) && !otherLangList.contains(lang)) {
                otherLangList.add(lang);
            }
        }
        RoleExtractor roleExtractor = new RoleExtractor();
        roleExtractor.loadXLinkRoles(instance.getTaxonomySet());
        roleExtractor.getXLinkRoles((short) 4);
        List arcRoleList = roleExtractor.getArcroles((short) 4);
        List resRoleList = roleExtractor.getResourceRoles((short) 4);

        // keys: label text, values: resource link models sharing that label, the first one included
        Map duplicatedLabelMap = new TreeMap();
        // Maps label text to the first element's label model seen with that text. On the second
        // hit, the new duplicate list is seeded with that first model, so the list holds every
        // sharer. Example: A, B and C all labelled "Revenue" give the list [A, B, C] and one
        // 6.10.4 report.
        Map firstResMap = new HashMap();
        for (Iterator it = allElemDeclList.iterator(); it.hasNext();) {
            ElementDecl elemDecl = (ElementDecl) it.next();
            LinkModelList langLinkModelList = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
            // The duplicate-label bookkeeping runs for every element in the DTS, before the
            // used-in-instance filter below, so 6.10.4 compares standard "en-US" labels across the
            // whole DTS. Moving the continue above this block would limit 6.10.4 to elements used
            // in the instance.
            if (langLinkModelList.size() > 0) {
                // Only the first standard-role "en-US" label model of an element takes part in the
                // 6.10.4 comparison.
                ResourceLinkModel resLinkModel = (ResourceLinkModel) langLinkModelList.get(0);
                // Keys compare by exact String equality, so labels that differ only in case or
                // spacing are not treated as duplicates.
                String newKey = ((Label) resLinkModel.getResource()).getLabelElementsAsString();
                if (!firstResMap.containsKey(newKey)) {
                    firstResMap.put(newKey, resLinkModel);
                } else {
                    List duplicatedList = (List) duplicatedLabelMap.get(newKey);
                    if (duplicatedList == null) {
                        duplicatedList = new ArrayList(5);
                        duplicatedLabelMap.put(newKey, duplicatedList);
                        duplicatedList.add(firstResMap.get(newKey));
                    }
                    duplicatedList.add(resLinkModel);
                }
            }
            // From here on, only elements used in facts or dimension members are checked for
            // 6.10.1 to 6.10.3.
            if (!targetElemDeclSet.contains(elemDecl)) {
                continue; // check only elements used in the instance
            }
            // Reuses the standard-role "en-US" lookup made above, so 6.10.1 needs a label with
            // exactly that role and language.
            if (checkLabelExists && langLinkModelList.size() == 0) {
                isValid = false;
                String[] params = new String[] {
                    getElementDeclQName(elemDecl)
                };
                reportError("6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_1_setlabel", params), new ElementDecl[]{elemDecl}, 1);
            }
            for (int i = 0, ni = arcRoleList.size(); i < ni; i ++) {
                String arcRole = (String) arcRoleList.get(i);
                for (int j = 0, nj = resRoleList.size(); j < nj; j ++) {
                    String resRole = (String) resRoleList.get(j);
                    if (resRole == null) {
                        continue;
                    }
                    // Any-language lookup for this role pair. An empty result means the element
                    // has no label in this combination, so neither 6.10.2 nor 6.10.3 applies to
                    // it.
                    LinkModelList unspecifiedLangLinkModelList = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, arcRole, resRole, null);
                    if (unspecifiedLangLinkModelList.size() == 0) {
                        continue; // desc : no label and no error.
                    }

                    // 6.10.3 : cleared once an "en-US" label is found for this role
                    boolean isEnUsUnspecified = true;

                    for (int k = 0, nk = langList.size(); k < nk; k ++) {
                        String lang = (String) langList.get(k);
                        LinkModelList langLinkModelList2 = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, arcRole, resRole, lang);
                        if (langLinkModelList2.size() > 0) {
                            // otherLangList holds every collected language except "en-US", so this
                            // flag clears only when a label in "en-US" exists for this arc role
                            // and resource role.
                            if (isEnUsUnspecified == true && !otherLangList.contains(lang)) {
                                isEnUsUnspecified = false;
                            }
                            // More than one label for the same arc role, resource role and
                            // language is the 6.10.2 duplicate case; it is reported once per
                            // language.
                            if (langLinkModelList2.size() > 1) {
                                // 6.10.2
                                if (checkDuplicateLabel) {
                                    isValid = false;
                                    String[] params2 = new String[] {
                                        getElementDeclQName(elemDecl), resRole, lang
                                    };
                                    reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel", params2), new ElementDecl[]{elemDecl}, 1);
                                }
                            }
                        } else {
                            // 6.10.2 : missing label, reported for extension elements only
                            if (checkDuplicateLabel && extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                                isValid = false;
                                String[] params3 = new String[] {
                                    getElementDeclQName(elemDecl), resRole, lang
                                };
                                reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_2", params3), new ElementDecl[]{elemDecl}, 1);
                            }
                        }
                    }

                    // 6.10.3 : "en-US" test
                    if (checkNonEnglishLabel && isEnUsUnspecified) {
                        isValid = false;
                        String[] params4 = new String[] {
                            getElementDeclQName(elemDecl), resRole
                        };
                        reportError("6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".", MessageCreator.createMessage("edgarManual.err6_10_3", params4), new ElementDecl[]{elemDecl}, 1);
                    }
                }
            }
        }

        if (checkDistinctLabels) {
            // 6.10.4
            Set keySet = duplicatedLabelMap.keySet();
            // Any label text shared by two or more elements makes the result invalid, with one
            // report per shared text.
            if (! keySet.isEmpty()) {
                isValid = false;
                for (Iterator it = keySet.iterator(); it.hasNext();) {
                    String labelStr = (String) it.next();
                    List resList = (List) duplicatedLabelMap.get(labelStr);


                    // create the param1 for message : list of element qualified names
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0, n = resList.size(); i < n; i ++) {
                        ResourceLinkModel resLinkModel = (ResourceLinkModel) resList.get(i);
                        ElementDecl elemDecl  = (ElementDecl) resLinkModel.getAnchor();
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append("'").append(getElementDeclQName(elemDecl)).append("'");
                    }


                    // String, varargs-target
                    String[] params = new String[] {
                        labelStr, sb.toString()
                    };
                    // varargs-target
                    Object[] paramTargetElements = resList.toArray();
                    // sort the varargs: put extension first
                    Arrays.sort(paramTargetElements, new Comparator(){
                        public int compare(Object o1, Object o2) {
                            ResourceLinkModel link1 = (ResourceLinkModel) o1;
                            ResourceLinkModel link2 = (ResourceLinkModel) o2;
                            ElementDecl elem1 = (ElementDecl) link1.getAnchor();
                            ElementDecl elem2 = (ElementDecl) link2.getAnchor();
                            if (extensionSchemaList.contains(elem1.getOwnerXMLSchema())) {
                                return -1;
                            }
                            if (extensionSchemaList.contains(elem2.getOwnerXMLSchema())) {
                                return 1;
                            }
                            return 0;
                        }});

                    // report
                    reportError("6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").", MessageCreator.createMessage("edgarManual.err6_10_4", params), paramTargetElements, 1);
                }
            }
        }
        return isValid;
    }


    /**
     * collect elements, which require valid labels, from the element-tree-part of the instance.
     * @param elemList list of InstanceElement.
     * @param elemDeclSet collection to collect the elements.
     */
    private void analyze_instance_tree(InstanceElementList elemList, Collection elemDeclSet) {
        for (int i = 0, n = elemList.size(); i < n; i ++) {
            InstanceElement instElem = elemList.get(i);
            switch (instElem.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: { // numeric item
                    ElementDecl elemDecl = ((NumericItem) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } break;
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: { // non-numeric item
                    ElementDecl elemDecl = ((NonNumericItem) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } break;
                case InstanceElement.ELEMENT_TYPE_TUPLE: { // tuple
                    ElementDecl elemDecl = ((Tuple) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                    // Tuples count as used themselves, and their children are searched as well.
                    analyze_instance_tree(instElem.getChildren(), elemDeclSet);
                } break;
                // Other element kinds add nothing themselves, but their children are still
                // searched.
                default: {
                    analyze_instance_tree(instElem.getChildren(), elemDeclSet);
                } break;
            }
        }
    }


    /**
     * collect elements, which require valid labels, from the dimension-part of the instance.
     * @param instance the instance.
     * @param elemDeclSet collection to collect the elements.
     */
    private void analyze_dimension(Instance instance, Collection elemDeclSet) {
        // Without dimensional information, no dimension or member elements are added.
        if (dimInstance == null) {
            return;
        }

        DimensionalContextList dimContList = dimInstance.getDimensionalContexts();
        for (int i = 0, n = dimContList.size(); i < n; i ++) {
            DimensionalContext dimCont = dimContList.get(i);
            // segment analysis
            ElementDecl dimElemDecl = null;
            ContextSubElementList segElemList = dimCont.getSegmentElements();
            for (int j = 0, jn = segElemList.size(); j < jn; j ++) {
                ElementDecl elemDecl = null;
                ContextSubElement subElem = segElemList.get(j);
                ContextSubElementType subElemType = subElem.getType();
                // An explicit member adds both its dimension and its domain member. A typed member
                // below adds only its dimension.
                if (subElemType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement memberElem = (ExplicitMemberElement) subElem;
                    dimElemDecl = memberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = memberElem.getDomainMemberDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } else if (subElemType.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) subElem;
                    dimElemDecl = typedMemberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = null; // typed members have no domain member
                } else {
                    dimElemDecl = null;
                    elemDecl = null;
                }
            }
            // scenario analysis
            ContextSubElementList scenElemList = dimCont.getScenarioElements();
            for (int j = 0, jn = scenElemList.size(); j < jn; j ++) {
                ContextSubElement subElem = scenElemList.get(j);
                ElementDecl elemDecl = null;
                ContextSubElementType subElemType = subElem.getType();
                if (subElemType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement memberElem = (ExplicitMemberElement) subElem;
                    dimElemDecl = memberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = memberElem.getDomainMemberDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } else if (subElemType.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) subElem;
                    dimElemDecl = typedMemberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = null; // typed members have no domain member
                } else {
                    dimElemDecl = null;
                    elemDecl = null;
                }
            }
        }
    }


    /**
     * collect the languages of all labels of the given elements.
     * @param instance the instance.
     * @param targetElemSet elements whose labels are examined.
     * @param langList list to collect the languages.
     */
    private void analyze_label(Instance instance, Collection targetElemSet, List langList) {
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        for (Iterator it = targetElemSet.iterator(); it.hasNext();) {
            ElementDecl elemDecl = (ElementDecl) it.next();
            // All labels of the element are examined, whatever their role or language.
            LinkModelList resLinkModelList = labelLink.getResourceModels(elemDecl, resResolvingOrderingFilter, null, null, null, null);
            for (int i = 0, n = resLinkModelList.size(); i < n; i ++) {
                ResourceLinkModel resLinkModel = (ResourceLinkModel) resLinkModelList.get(i);
                Label label = (Label) resLinkModel.getResource();
                String lang = label.getLanguage();
                if (! langList.contains(lang)) {
                    langList.add(lang);
                }
            }
        }
    }


    // 6.10.5 A label linkbase must not have a definition for an element defined in a standard taxonomy.
    private boolean checkEM_6_10_5(Instance instance) {
        boolean isValid = true;
        // Only extension label linkbases are searched.
        List linkbaseList = getExtensionLinkbases((short) 4, instance);
        for (int i = 0, n = linkbaseList.size(); i < n; i ++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Each linkbase is checked even after a failure, so every offending linkbase is
            // reported.
            if (! checkEM_6_10_5_sub(linkbase, instance)) {
                isValid = false;
            }
        }
        return isValid;
    }


    private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance) {
        boolean isValid = true;
        XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
        for (int i = 0, n = xlinkDeclList.size(); i < n; i ++) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();
            for (int j = 0, m = linkInfoList.size(); j < m; j ++) {
                LinkInformation linkInfo = linkInfoList.get(j);
                String role = linkInfo.getDestLocator().getRole();
                // Only links whose destination carries the documentation role are considered.
                if (! "http://www.xbrl.org/2003/role/documentation".equals(role)) {
                    continue; // desc : test about "documentation" only
                }
                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                if (! (anchor instanceof ElementDecl)) {
                    continue; // desc : test about element only
                }
                ElementDecl elemDecl = (ElementDecl) anchor;
                // Any element not owned by an extension schema is reported, once per offending
                // link.
                if (! isExtensionSchema(elemDecl.getOwnerXMLSchema(), instance)) {
                    // report
                    String elemQName = getElementDeclQName(elemDecl);
                    String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                    String[] params = new String[] {
                        elemQName, linkbaseURI
                    };
                    reportError("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_10_5", params), new Linkbase[]{linkbase}, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }


    // block 6.10.6-8 : around "ASCII text" of the label link
    /**
     * <strong>6.10.6 - The ASCII text of a link:label in the DTS of the instance must be a string of
     * fewer than 511 characters with no consecutive XML whitespace characters and no occurrences
     * of the less-than sign (<) unless the xlink:role attribute value equals “http://www.xbrl.org/2003/role/documentation”.</strong><br>
     * <strong>6.10.8 - An extension ASCII label must not contain leading or trailing XML whitespace characters.</strong>
     * <br>
     * @param instance the instance to be validated.
     * @param checkLabelText if true, the check for 6.10.6 is actually executed.
     * @param checkLabelSpecial flag for 6.10.7; no check is made for it here.
     * @param checkWhitespace if true, the check for 6.10.8 is actually executed.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_6__8(Instance instance,
            boolean checkLabelText,
            boolean checkLabelSpecial,
            boolean checkWhitespace) {

        if (! checkLabelText
        &&  ! checkLabelSpecial
        &&  ! checkWhitespace) {
            return true;
        }
        boolean isValid = true;

        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        // Anchors come from the whole label link; the filter below narrows the labels to those in
        // extension label linkbases.
        AnchorList anchorList = labelLink.getAnchors(); // about ALL anchors in the instance
        for (int i = 0, n = anchorList.size(); i < n; i ++) {
            Anchor anchor = anchorList.get(i);
            LinkModelList resLinkModelList = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null, null, null);
            // every link:label associated with anchor
            for (int j = 0, m = resLinkModelList.size(); j < m; j ++) {
                ResourceLinkModel resLinkModel = (ResourceLinkModel) resLinkModelList.get(j);
                LinkInformation linkInfo = resLinkModel.getLinkInformation();
                // extensionLabelLinkbaseList must be set before this check runs, since it is used
                // here without a null test.
                if (! extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    continue; // desc : test about label in extension DTS only
                }
                Label label = (Label) resLinkModel.getResource();
                String labelStr = label.getLabelElementsAsString();

                // Skipping empty or null text also guarantees that charAt(0) and charAt(length -
                // 1) in the 6.10.8 check have a character to read.
                if (labelStr == null || labelStr.length() == 0) {
                    continue; // no text to test
                }

                // checkEM_6_10_6
                String role = linkInfo.getDestLocator().getRole();
                // Labels with the documentation role are exempt from the 6.10.6 tests, but not
                // from the 6.10.8 test below.
                if (! "http://www.xbrl.org/2003/role/documentation".equals(role) && checkLabelText) {
                    // Length is counted in Java chars: 510 passes and 511 is too long. A too-long
                    // label gets only the length error; the '<' and whitespace tests are not run
                    // on it.
                    if (labelStr.length() < 511) {
                        // check for "no occurrences of the less-than sign (<)".
                        for (int k = 0, o = labelStr.length(); k < o; k ++) { // desc : we can utilize indexOf function instead.
                            char ch = labelStr.charAt(k);
                            if (ch == '<') {
                                isValid = false;
                                String[] params = new String[] {
                                    labelStr
                                };
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", params), new LinkModel[]{ linkInfo.getOwnerLinkModel() }, 1);
                                break;
                            }
                        }
                        // check for "no consecutive XML whitespace characters"
                        // regard other whitespaces as one blank
                        if (labelStr.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                            isValid = false;
                            String[] params = new String[] {
                                labelStr
                            };
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", params), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        isValid = false;
                        String[] params2 = new String[] {
                            labelStr
                        };
                        reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_toolong", params2), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }

                if (checkWhitespace) {
                    char ch1 = labelStr.charAt(0);
                    // Only tab, LF, CR and space count as XML whitespace here. A one-character
                    // label " " gets both the leading and the trailing report.
                    if (ch1 == '\t' || ch1 == '\n' || ch1 == '\r' || ch1 == ' ') {
                        isValid = false;
                        String[] params3 = new String[] { labelStr };
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_pred", params3), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                    char ch2 = labelStr.charAt(labelStr.length() - 1);
                    if (ch2 == '\t' || ch2 == '\n' || ch2 == '\r' || ch2 == ' ') {
                        isValid = false;
                        String[] params4 = new String[] { labelStr };
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_follow", params4), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * <strong>6.10.9</strong> - runs the check on every extension label linkbase.<br>
     * <br>
     * @param instance the instance to be validated.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_9(Instance instance) {
        boolean isValid = true;
        List linkbaseList = getExtensionLinkbases((short) 4, instance);
        for (int i = 0, n = linkbaseList.size(); i < n; i ++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Keeps going after a failed linkbase, so every extension label linkbase gets its own
            // reports.
            if (! checkEM_6_10_9_sub(linkbase, instance)) {
                isValid = false;
            }
        }
        return isValid;
    }
 

    /**
     * Sub Routine for EM 6.10.9.
     * Check only one Linkbase.
     * @param linkbase 
     * @param instance
     * @return boolean  always true
     */
    private boolean checkEM_6_10_9_sub(Linkbase linkbase,Instance instance) {
        boolean retBool = true;
        XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
        for (int i=0, n=xLinkDeclList.size(); i<n; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            for (int j=0, m=linkInformationList.size(); j<m; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();
                String destXLinkRole = linkInformation.getDestLocator().getRole();
                // The role checked is that of the destination, the label resource. The element
                // comes from the source locator, and only element declarations are considered.
                if (numericLabelRoleBag.contains(destXLinkRole)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elementDecl = (ElementDecl)anchor;
                        if (!elementDecl.isNumericItemDecl()) {
                            String eleQName = getElementDeclQName(elementDecl);
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", 
                                                    MessageCreator.createMessage("edgarManual.err6_10_9", new String[] {eleQName,destXLinkRole,URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), 
                                                    new Object[]{linkInformation.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        return retBool;
    }


    private boolean checkEM_6_11_1(Instance instance) {
        //Check pending
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_2(Instance instance) {
        //Check pending
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_3(Instance instance) {
        //Check pending
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_4(Instance instance) {
        // check pending
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_5(ElementDecl elementDecl) {
        boolean retBool = false;
        // Only monetary items without xbrli:balance need a documentation label. Having at least
        // one is enough, and this method returns false on every path.
        if (elementDecl.isMonetaryItemDecl()) {
            String balance = elementDecl.getBalance();
            if (balance == null) {
                int documentationResourceLinkModelSize = elementDecl.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size();
                if (documentationResourceLinkModelSize == 0) {
                    retBool = false;
                    reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", 
                                            MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(elementDecl)} ), new ElementDecl[]{elementDecl}, 1);
                } 
            } 
        } 
        return retBool;
    }


    private boolean checkEM_6_11_6(Instance instance) {
        //Check pending
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_7(Instance instance) {
        //Check pending
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_8(Instance instance) {
        //Check pending
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_11_9(Instance instance) {
        if (erxl != null) {
            //Detect label linkbases that are neither in the erxl list, nor extension or additional linkbases.
            // Get label linkbases
            XBRLDocumentList labelLinkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            for (int i=0,n=labelLinkbaseList.size(); i<n; i++) {
                Linkbase linkbase = (Linkbase)labelLinkbaseList.get(i);
                // A label linkbase is warned about only when it is not an extension linkbase, not
                // an additional linkbase, and not listed in the ERXL.
                if (!extensionLabelLinkbaseList.contains(linkbase)) {
                    if (!isAdditionalLinkbase(instance,linkbase)) {
                        if (!erxl.containsSystemId(linkbase.getSystemId())) { 
                            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                                    MessageCreator.createMessage("edgarManual.warning6_11_1",new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                                    new Object[]{linkbase}, 1);
                        }
                    }
                }
            }
        }
        else {
            // Without a loaded ERXL the check cannot run. A load failure is reported at level 2
            // instead of per-linkbase warnings, and if no failure message was set nothing is
            // reported.
            if (erxlLoadFailedMessage != null) {
                reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                        erxlLoadFailedMessage,
                                        null, 2);

            }
        }
        return true;
    }


    private boolean checkEM_6_12_2(Instance instance) {
        boolean retBool = true;
        // EXCEPT ALL removes one copy of each distinct (role, parent, order) row, so only the
        // surplus copies come back. For example, three sibling arcs sharing order 2.0 under one
        // parent yield two rows, and a unique order yields none.
        XBRLResultSet differentResultSet = executeQuery(
                        "select xlinkrole, parentelement, linkorder" +
                        " from presentation" +
                        " except all" +
                        " select distinct xlinkrole, parentelement, linkorder" +
                        " from presentation" );
        if (differentResultSet != null) {
            Set linkModelBag = new HashSet();
            while (differentResultSet.next()) {
                // The result is false as soon as any surplus row exists, even when that row's
                // group was already reported.
                retBool = false;
                Arc arc = (Arc)differentResultSet.getObject("linkorder");
                RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                double order = arc.getOrder();
                XBRLResultSet returnResultSet = executeQueryWithWhere("select linkorder from presentation",differentResultSet);
                List linkModelList = new ArrayList();
                boolean isDuplicate = false;
                while (returnResultSet.next()) {
                    Arc sameArc = (Arc)returnResultSet.getObject("linkorder");
                    LinkModel sameLinkModel = getLinkModelFromArc(sameArc);
                    linkModelList.add(sameLinkModel);
                    // A later surplus row of the same group meets link models already collected by
                    // the first row, so the group is reported once. With three arcs at order 2.0,
                    // the first row reports all three and the second row is skipped.
                    if (linkModelBag.contains(sameLinkModel)) {
                        isDuplicate = true;
                        break;
                    } 
                    linkModelBag.add(sameLinkModel);
                } 
                if (!isDuplicate){
                    reportError("6.12.2","All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                                            MessageCreator.createMessage("edgarManual.err6_12_2", new String[]{xlinkrole,getElementDeclQName(parentElement),String.valueOf(order)}),
                                            linkModelList.toArray(), 1);
                }
            }
        }
        return retBool;
    }


    private boolean checkEM_6_12_3(Instance instance) {
        boolean retBool = true;
        Set allElementDeclSet = new HashSet();
        // The set starts with every element found in the instance tree and in its dimensional
        // content. Elements that appear on either end of a presentation relationship are then
        // removed, and whatever remains was never presented.
        analyze_instance_tree(instance.getChildren(), allElementDeclSet);
        analyze_dimension(instance, allElementDeclSet);
        XBRLResultSet returnResultSet = executeQuery("select distinct parentelement, element from presentation" );
        if (returnResultSet != null) {
            while (returnResultSet.next()) {
                allElementDeclSet.remove((ElementDecl)returnResultSet.getObject("element"));
                allElementDeclSet.remove((ElementDecl)returnResultSet.getObject("parentelement"));
            }
            if (!allElementDeclSet.isEmpty()) {
                retBool = false;
                List unaspectedElementDeclList = new ArrayList(allElementDeclSet);
                // The leftovers are sorted by id so that reports come out in a stable order.
                // Declarations without an id sort first.
                Collections.sort(unaspectedElementDeclList, new Comparator() {
                    public int compare(Object obj1,Object obj2) {
                        ElementDecl elementDecl1 = (ElementDecl)obj1;
                        ElementDecl elementDecl2 = (ElementDecl)obj2;
                        String id1 = elementDecl1.getId();
                        String id2 = elementDecl2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                }
                );
                for (int i=0,n=unaspectedElementDeclList.size(); i<n; i++) {
                    ElementDecl elementDecl = (ElementDecl)unaspectedElementDeclList.get(i);
                    reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", 
                                            MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{ getElementDeclQName(elementDecl)} ),
                                            new Object[]{elementDecl}, 1);
                }
            }
        }
        return retBool;
    }


    /**
     * No report is produced for this rule.
     */
    private boolean checkEM_6_12_4(Instance instance) {
        //Check pending
        return true;
    }


    private boolean checkEM_6_12_5(Instance instance) {
        boolean retBool = true; 
        // Same EXCEPT ALL idea as 6.12.2, but the key is (role, parent, child, preferredLabel),
        // and only children that are used by a fact take part.
        XBRLResultSet differentResultSet = executeQuery(
                        "select xlinkrole, parentelement, element, preferredlabel" +
                        " from presentation" +
                        " where element in (select distinct element from fact)" +
                        " except all" +
                        " select distinct xlinkrole, parentelement, element, preferredlabel" +
                        " from presentation" );
        if (differentResultSet != null) {
            // There is no bag here, so each surplus row reports on its own. A tuple that occurs
            // three times produces two reports.
            while (differentResultSet.next()) {
                retBool = false;
                Arc arc = (Arc)differentResultSet.getObject("preferredlabel");
                RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
                XBRLResultSet returnResultSet = executeQueryWithWhere("select preferredlabel from presentation",differentResultSet);
                List linkModelList = new ArrayList();
                while (returnResultSet.next()) {
                    Arc sameArc = (Arc)returnResultSet.getObject("preferredlabel");
                    RelationLinkModel sameLinkModel = (RelationLinkModel)getLinkModelFromArc(sameArc);
                    linkModelList.add(sameLinkModel);
                } 
                reportError("6.12.5","If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{xlinkrole,getElementDeclQName(parentElement),getElementDeclQName(childElement)}),
                                        linkModelList.toArray(), 1);
            }
        }
        return retBool;
    }


    private boolean checkEM_6_12_6(Instance instance) {
        boolean retBool = true; 
        RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration rootRoleEnum = relationLinkMap.getRoles();
        while (rootRoleEnum.hasMoreElements()) {
            String xLinkRole = (String)rootRoleEnum.nextElement();
            LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
            // A root is counted only if it is an item, is not a domainItemType, and has at least
            // one non-prohibited child arc. A root that turns out to have no usable arc is
            // uncounted again but stays in usedElementList.
            int cntForXLinkRole = 0;
            List usedElementList = new ArrayList();
            for (int i=0,n=rootPresentationList.size(); i<n; i++) {
                int usableArc = 0;
                PresentationLink rootPresentationLink = (PresentationLink) rootPresentationList.get(i);
                ElementDecl RootElementDecl = (ElementDecl)rootPresentationLink.getAnchor();
                if ("item".equals(RootElementDecl.getSubstitutionGroupLocalName())) {
                    if(!"domainItemType".equals(RootElementDecl.getTypeLocalName())) {
                        cntForXLinkRole++;
                        usedElementList.add(RootElementDecl);
                        LinkModelList childList = rootPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole, null);
                        for (int j=0,m=childList.size(); j<m; j++) { 
                            Arc arc = ((RelationLinkModel)childList.get(j)).getLinkInformation().getArc();
                            if (!"prohibited".equals(arc.getUse())) { 
                                usableArc++; 
                            } 
                        } 
                        if (usableArc == 0) {
                            cntForXLinkRole--;
                        } 
                    } 
                } 
            } 
            // One counted root per role is allowed. A second one triggers a single report for the
            // whole role.
            if (cntForXLinkRole > 1) {
                reportError("6.12.6", "Each presentation base set should have only one root element.",
                                        MessageCreator.createMessage("edgarManual.err6_12_6", new String[]{xLinkRole}),
                                        new Object[]{usedElementList}, 1);
            } 
        } 
        return retBool;
    }


    private boolean checkEM_6_12_7(Instance instance) {
        boolean retBool = true;
        XBRLResultSet returnResultSet = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation" );
        if (returnResultSet != null) {
            while (returnResultSet.next()) {
                PresentationArc arc = (PresentationArc)returnResultSet.getObject("preferredlabel");
                String preferredLabel = arc.getPreferredLabel();
                if (preferredLabel != null) {
                    RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                    ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                    ElementDecl childElement = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
                    String periodType = childElement.getPeriodType();
                    List pLinkList = new ArrayList();
                    if (periodType == "duration") {
                        // The match is by substring on the lowercased role, so any role URI
                        // containing periodStartLabel or periodEndLabel counts.
                        String targetRoleStr = preferredLabel.toLowerCase();
                        if (targetRoleStr.contains("periodstartlabel") || targetRoleStr.contains("periodendlabel")) {
                            retBool = false;
                            String parentRole = arc.getOwnerXLinkDecl().getRole();
                            pLinkList.add(relationLinkModel);
                            reportError("6.12.7", "A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
                                                    MessageCreator.createMessage("edgarManual.err6_12_7", new String[]{parentRole,parentElement.getName(),childElement.getName(),targetRoleStr} ),
                                                    new Object[]{pLinkList}, 1);
                        }
                    }
                }
            }
        }
        return retBool;
    }


    private boolean checkEM_6_12_8(Instance instance){
        boolean retBool = true;
        RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration rootRoleEnum = relationLinkMap.getRoles();
        int totalCntForInstance = 0;
        while (rootRoleEnum.hasMoreElements()) {
            String xLinkRole = (String)rootRoleEnum.nextElement();
            LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
            for (int i=0,n=rootPresentationList.size(); i<n; i++) {
                PresentationLink rootPresentationLink = (PresentationLink) rootPresentationList.get(i);
                LinkModelList childList = rootPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole, null);
                // Counts root trees whose root axis has no domain child. The method returns false
                // if any root counts.
                if (!validatePresentationLinkDimensionItem(childList,rootPresentationLink,xLinkRole,null,new ArrayList<>())){
                    totalCntForInstance++;
                }
            }
        }
        if (totalCntForInstance > 0){
            return false;
        }
        return true;
    }


    /**
     * Returns false only when this node is an explicit axis with no domainItemType child. Results
     * from the recursive calls are not folded into it, and descendants report on their own.
     */
    private boolean validatePresentationLinkDimensionItem(LinkModelList childList,PresentationLink parentPresentationLink,String xlinkrole,PresentationLink grandParentLink,List<ElementDecl> ancesterElementDeclList) {
        List unusableChildLinkModelList =  new ArrayList();
        boolean retBool = true; 
        ElementDecl parentElementDecl = (ElementDecl)parentPresentationLink.getAnchor();   
        List usedAncesterElementDeclList = new ArrayList();
        // The path is copied so that this node's entry never leaks into the caller's list or into
        // sibling branches.
        usedAncesterElementDeclList = (ArrayList)((ArrayList)ancesterElementDeclList).clone(); 
        usedAncesterElementDeclList.add(parentElementDecl);
        // Only explicit axes are checked. An axis carrying xbrldt:typedDomainRef is treated as
        // typed and skipped.
        if ("dimensionItem".equals(parentElementDecl.getSubstitutionGroupLocalName())){
            UserAttrList userAttrs = parentElementDecl.getUserAttrs();
            boolean isExplicitDimension = true;
            if (userAttrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){
                isExplicitDimension = false;
            } 
            if (isExplicitDimension){
                int domainItemTypeCntInDimension = 0;
                String dimensionName = parentElementDecl.getName();
                for (int j=0,m=childList.size(); j<m; j++) {
                    LinkModel linkModel = childList.get(j);
                    PresentationLink child = (PresentationLink)((RelationLinkModel)linkModel).getChildRelationLink();
                    ElementDecl childElementDecl = (ElementDecl)child.getAnchor();
                    if ("domainItemType".equals(childElementDecl.getTypeLocalName())){
                        domainItemTypeCntInDimension++;
                    } 
                }
                if (domainItemTypeCntInDimension == 0){
                    retBool = false;
                    // For a nested axis the grandparent's arc to this axis is reported. For a root
                    // axis there is no arc, so the declaration itself is reported.
                    if (grandParentLink != null){
                        LinkModelList childLinkList = grandParentLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null);
                        for (int j=0,m=childLinkList.size(); j<m; j++) {
                            RelationLinkModel consideredPresentationLinkModel = (RelationLinkModel)childLinkList.get(j);
                            PresentationLink consideredPresentationLink = (PresentationLink)consideredPresentationLinkModel.getChildRelationLink();
                            if (consideredPresentationLink == parentPresentationLink){
                                unusableChildLinkModelList.add(consideredPresentationLinkModel);
                            }
                        }
                    } else {
                        unusableChildLinkModelList.add((ElementDecl)parentPresentationLink.getAnchor());
                    } 
                    reportError("6.12.8","Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
                                            MessageCreator.createMessage("edgarManual.err6_12_8", new String[]{xlinkrole,dimensionName}),
                                            new Object[]{unusableChildLinkModelList}, 1);
                }
            }
        }
        for (int j = 0,m=childList.size(); j<m; j++) {
            LinkModel linkModel = childList.get(j);
            PresentationLink child = (PresentationLink)((RelationLinkModel)linkModel).getChildRelationLink();
            ElementDecl childElementDecl = (ElementDecl)child.getAnchor();
            //Skip elements already on the current path so that cycles in the presentation tree do not recurse forever.
            if (!usedAncesterElementDeclList.contains(childElementDecl)) {
                validatePresentationLinkDimensionItem(child.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null),child,xlinkrole,parentPresentationLink,usedAncesterElementDeclList);
            }
        }
        return retBool;
    }


    private boolean checkEM_6_12_9(Instance instance){
        boolean retBool = true;
        UnitList unitList = instance.getUnits();
        // Without units, no presentation ordering of unit-named elements can be required.
        if (unitList.size() == 0) {
            //nothing to check without units
            return true;
        }
        List unitIdList = new ArrayList();
        for (int i=0,n=unitList.size(); i<n; i++) {
            unitIdList.add(unitList.get(i).getId());
        }
        if (unitIdList.size() > 0){
            RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
            Enumeration rootRoleEnum = relationLinkMap.getRoles();
            ElementDecl elmentDecl = null;
            while (rootRoleEnum.hasMoreElements()) {
                String xLinkRole = (String)rootRoleEnum.nextElement();
                LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
                // 0: all units found, 1: error reported, 2: continue
                int result = validateUnitId(rootPresentationList,xLinkRole,(ArrayList)unitIdList,elmentDecl,new ArrayList<>());
                // The first role that settles the question stops the scan over all remaining
                // roles, whether it found every unit or reported.
                if (result == 0){
                    break;
                } else if (result == 1){
                    retBool = false;
                    break;
                }
            }
        }
        return retBool;
    }


    /**
     * Returns 0 when every unit id was matched at one sibling level, 1 after reporting, and 2 to
     * keep searching. The list passed in is treated as siblings, and elementDecl is their parent,
     * which is null at the root level.
     */
    private int validateUnitId(LinkList currentPresentationLinkList,String xlinkrole, ArrayList unitIdList,ElementDecl elementDecl,List<ElementDecl> ancesterElementDeclList) {
        int retResult = 2;
        List unusableChildLinkModelList =  new ArrayList();
        // The copy is consumed by removals, so comparing its size with unitIdList shows how many
        // ids this level matched. The caller's list stays whole for the recursion.
        ArrayList currentUnitIdList = (ArrayList)unitIdList.clone();
        int countInfo = 0;
        for (int i=0,n=currentPresentationLinkList.size(); i<n; i++) {
            PresentationLink consideredLink = (PresentationLink)currentPresentationLinkList.get(i);
            ElementDecl consideredElementDecl = (ElementDecl)consideredLink.getAnchor();
            String consideredElementLocalName = consideredElementDecl.getName();
            // The comparison is between a unit id and the element's local name.
            if (currentUnitIdList.contains(consideredElementLocalName)){
                currentUnitIdList.remove(consideredElementLocalName);
                countInfo++;
            } 
        } 
        if (currentUnitIdList.size() < unitIdList.size()){   
            if (currentUnitIdList.size() == 0){
                return 0;
            } else {
                // The report fires only when every sibling at this level is named after a unit but
                // some unit ids are still missing. For example, with ids [U1, U2, U3] and siblings
                // U1, U2, countInfo is 2, which equals 2 siblings, so U3 is reported. With
                // siblings U1, U2, Other, the level returns 2 and does not descend.
                if (countInfo == currentPresentationLinkList.size()){   
                    String unitStr = "";
                    for (int i = 0,n=currentUnitIdList.size(); i<n; i++) {
                        // Each id gets a leading comma, which substring(1) drops below. For
                        // example, U3 and U4 give ",U3,U4", which becomes "U3,U4".
                        unitStr += ("," + currentUnitIdList.get(i));
                    }
                    // The first parent-child relationship of the parent element in this role is
                    // attached to the report.
                    LinkModel parentLinkModel = elementDecl.getParentRelationLinkModels((short) 1, null, xlinkrole, "http://www.xbrl.org/2003/arcrole/parent-child").get(0);
                    if (parentLinkModel != null){
                        unusableChildLinkModelList.add(parentLinkModel);
                    } 
                    reportError("6.12.9","A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
                                            MessageCreator.createMessage("edgarManual.err6_12_9", new String[]{xlinkrole,elementDecl.getName(),unitStr.substring(1)}),
                                            new Object[]{unusableChildLinkModelList}, 1);
                    return 1;
                } 
            }
        } else {
            List usedAncesterElementDeclList = new ArrayList();
            usedAncesterElementDeclList = (ArrayList)((ArrayList)ancesterElementDeclList).clone(); 
            for (int i=0,n=currentPresentationLinkList.size(); i<n; i++) {
                PresentationLink consideredPresentationLink = (PresentationLink)currentPresentationLinkList.get(i);
                ElementDecl currentElementDecl = (ElementDecl)consideredPresentationLink.getAnchor();
                if (!usedAncesterElementDeclList.contains(currentElementDecl)) {
                    // The path list is shared across the siblings in this loop. A later sibling
                    // with the same declaration as an earlier one is not descended into again, and
                    // cycles are cut.
                    usedAncesterElementDeclList.add(currentElementDecl);
                    LinkList childList = consideredPresentationLink.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null);
                    if (childList.size() > 0){
                        retResult = validateUnitId(childList,xlinkrole,unitIdList,currentElementDecl,usedAncesterElementDeclList);
                        // The first decisive answer from any subtree ends the search at every
                        // level.
                        if (retResult == 0 || retResult == 1){
                            break;
                        } 
                    } 
                } 
            } 
        } 
        return retResult;
    }


	
	private boolean checkEM_6_13_1(Instance instance) {
		boolean validity = true;
		
		// If the standard list failed to load, the load failure is reported once and the check
		// passes. If there is no failure message either, the check passes silently.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			return true;
		}
		
		XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
		int len = list.size();
		
		for (int i = 0; i < len; i++) {
			Linkbase linkbase = (Linkbase)list.get(i);
			// A presentation linkbase is an error only if it is not an extension linkbase, not an
			// additional one, and its system id is not in the standard list.
			if (
				!extensionPresentationLinkbaseList.contains(linkbase) && 
				!isAdditionalLinkbase(instance, linkbase) && 
				!erxl.containsSystemId(linkbase.getSystemId()) 
				) {
				validity = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					new Linkbase[]{linkbase},
					1);
			}
		}
		return validity;
	}

	
	private boolean checkEM_6_13_2(Instance instance) {
		boolean validity = true;
		// This rule cannot be tested automatically. A request for manual checking is always
		// reported, and the check always passes.
		reportError(
			"6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}


	private boolean checkEM_6_13_3(Instance instance) {
		boolean validity = true;
		reportError(
			"6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}


	private boolean checkEM_6_13_4(Instance instance) {
		boolean validity = true;
		reportError(
			"6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}

	
	private boolean checkEM_6_14_3(Instance instance) {
		boolean allvalid = true;
		Linkbase linkbase;
		XLinkDeclList xlinkDecls;
		LinkInformationList linkInformations;
		XLinkDecl xlinkDecl;
		LinkInformation linkInformation;
		String role;	
		int i, j, k;
		int lenLinkbase;
		int lenXLinkDecl;
		int lenLinkInformation;
		RelationLinkModel relationLinkModel;
		ElementDecl parent, child;
		
		lenLinkbase = extensionCalculationLinkbaseList.size();
		for (i = 0; i < lenLinkbase; i++) {
			linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			xlinkDecls = linkbase.getXLinkDecls();
			lenXLinkDecl = xlinkDecls.size();
			for (j = 0; j < lenXLinkDecl; j++) {
				xlinkDecl = xlinkDecls.get(j);
				linkInformations = xlinkDecl.getLinkInformationList();
				lenLinkInformation = linkInformations.size();
				for (k = 0; k < lenLinkInformation; k++) {
					linkInformation = linkInformations.get(k);
					if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(linkInformation.getArc().getArcrole())) {
						if (isEffectualLinkInformation(linkInformation)) {
							// Prohibited arcs are skipped, but only after the effectual check.
							if ("prohibited".equals(linkInformation.getArc().getUse())) {
								continue;
							}
							relationLinkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();
							parent = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
							child = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
							// A source with no period type is never reported. A target with no
							// period type is reported when the source has one.
							if ((parent.getPeriodType()!=null) && !parent.getPeriodType().equals(child.getPeriodType())) {
								allvalid = false;
								role = xlinkDecl.getRole();
								reportError(
									"6.14.3",
									"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
									MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)}),
									new Object[]{relationLinkModel},
									1);
							}	
						}
					}
				}
			}
		}
		return allvalid;
	}


	private boolean checkEM_6_14_4__5(Instance i, boolean check_6_14_4, boolean check_6_14_5) {
		boolean allvalid = true;
		boolean result;
		ElementDecl parent, child;
		RelationLinkModel model;
		String[] roles;
		String role;
		List list;
		LinkModelList rel;
		Set elementDeclsUsed;
		Set elementDeclsInLink = new HashSet(); // ElementDecl.
		int j, k, len, siz;
		boolean skip;
		Set parentRoles = new HashSet();
		
		// Collect the element declarations used in the instance.
		
		elementDeclsUsed = getElementDeclsUsedInInstance(i);
		
		// 6.14.4 Make sure that there is no summation-item cycle in any calculation
		// extended link role, considering only relationships whose ends are both
		// used in the instance.
	
		roles = XWandUtils.getXLinkRoles(i.getTaxonomySet(), (short) 2);
		len = roles.length;
		for (int index = 0; index < len; index++) {
			role = roles[index];
			// The walk runs even when 6.14.4 is off. Its element set is cleared per role so roles
			// do not mix.
			result = getElementDeclsInRelationLink(
					i.getTaxonomySet(), 
					(short) 2, 
					role, 
					"http://www.xbrl.org/2003/arcrole/summation-item", 
					elementDeclsInLink, 
					elementDeclsUsed);
			if (check_6_14_4) {
				if (result) {
					allvalid = false;
					reportError(
						"6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role}),
						new Object[]{role},
						1);
				}
			}
			elementDeclsInLink.clear();
		}
		
		// 6.14.5: For every summation-item relationship whose ends are both used
		// in the instance, check that source and target share at least one
		// presentation extended link role.
	
		if (check_6_14_5) {	
			list = getRelationLinkModelList(
				i.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item");
			
			len = list.size();
			for (k = 0; k < len; k++) {
				model = (RelationLinkModel)list.get(k);
				parent = (ElementDecl)model.getParentRelationLink().getAnchor();
				child = (ElementDecl)model.getChildRelationLink().getAnchor();
				// Relationships are checked only if both ends are used by some element in the
				// instance.
				if (elementDeclsUsed.contains(parent) && elementDeclsUsed.contains(child)) {
					// Collect the presentation roles the target takes part in,
					// then look for one of them among the source's presentation roles.
					rel = child.getParentRelationLinkModels(
								(short) 1,
								relResolvingFilter,
								null, // any role.
								"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					parentRoles.clear();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) parentRoles.add(role);
					}
					rel = child.getChildRelationLinkModels(
							(short) 1,
							relResolvingFilter,
							null, // any role.
							"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) parentRoles.add(role);
					}
						
					skip = false;
					// The source matches if it shares any one of those roles, in either direction.
					// The second lookup runs only if the first finds none.
					rel = parent.getParentRelationLinkModels(
							(short) 1,
							relResolvingFilter,
							null, // any role.
							"http://www.xbrl.org/2003/arcrole/parent-child");
					siz = rel.size();
					for (j = 0; j < siz; j++) {
						role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (role!=null) {
							if (parentRoles.contains(role)) {
								skip = true;
								break;
							}
						}
					}						
					if (!skip) {
						rel = parent.getChildRelationLinkModels(
								(short) 1,
								relResolvingFilter,
								null, // any role.
								"http://www.xbrl.org/2003/arcrole/parent-child");
						siz = rel.size();
						for (j = 0; j < siz; j++) {
							role = rel.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (role!=null) {
								if (parentRoles.contains(role)) {
									skip = true;
									break;
								}
							}
						}						
					}
					if (!skip) {
						// No shared presentation role was found.
						// The calculation relationship itself is passed as the message argument.
						allvalid = false;
						reportError(
							"6.14.5",
							"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
							MessageCreator.createMessage(
								"edgarManual.err6_14_5", new String[]{
									model.getLinkInformation().getOwnerXLinkDecl().getRole(), 
									getElementDeclQName(parent), 
									getElementDeclQName(child)
								}),
							new Object[]{model},
							1);
					}
				}
			}	
		}
		return allvalid;
	}


	// For each XLink extended link role, collect all relationships with the given
	// arc role reachable from the root links. Add them to a list, and return.
	
	private List getRelationLinkModelList(TaxonomySet t, short linkName, String arcrole) {
		List ret = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(t, linkName);
		int i, j, siz;
		LinkList list;
		RelationLink r;
		HashSet elementDeclSet = new HashSet();
		// Only link names 1, 2 and 3 are walked. Any other value gives an empty list.
		if (
			(linkName!=1) &&
			(linkName!=2) &&
			(linkName!=3)
			) return ret;
		for (i = 0; i < roles.length; i++) {
			list = t.getRootRelationLinks(linkName, relResolvingFilter, roles[i], arcrole);
			siz = list.size();
			for (j = 0; j < siz; j++) {
				r = (RelationLink)list.get(j);
				// A fresh path stack is used for each root.
				getChildModelsRecursive(ret, r, roles[i], new Stack(), elementDeclSet);
			}
		}
		return ret;
	}


	private void getChildModelsRecursive(List result, RelationLink here, String xlinkRole, Stack t, Set elementDeclSet) {
		// Anchors on the current path stop the walk at a cycle. Popping at the end lets the same
		// anchor be reached again through another path.
		if (t.contains(here.getAnchor())) return;
		
		t.push(here.getAnchor());
		// The arc role is not filtered here. Only the root links were selected by arc role.
		LinkModelList range = here.getChildModels(relResolvingFilter, xlinkRole, /*arcRoleFilter=*/ null);
		RelationLinkModel rel;
		int k, siz;
		siz = range.size();
		for (k = 0; k < siz; k++) {
			rel = (RelationLinkModel)range.get(k);
			// The set holds link information objects and is shared across all roles and roots.
			// Each relationship is therefore added to the result at most once.
			if (!elementDeclSet.contains(rel.getLinkInformation())) {
				elementDeclSet.add(rel.getLinkInformation());
				result.add(rel);
				getChildModelsRecursive(
					result,
					rel.getChildRelationLink(), 
					xlinkRole, 
					t, 
					elementDeclSet);
			}
		}
		t.pop();
	}

	
	private Set getElementDeclsUsedInInstance(Instance i) {
		final HashSet result = new HashSet();
		i.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement ie) {
				if (ie instanceof UserElement) {
					result.add(((UserElement)ie).getElementDecl());
				}
				// Always rejecting means nothing is returned. The filter is used only to collect
				// the declarations of user elements.
				return false;
			}
		});
		return result;
	}


	// Walks the relationships of the given role and arc role from the root links
	// and adds both ends of each relationship to "elementset" (only where both
	// ends are in "elementFilter", if one is given).
	// Returns true if a directed cycle is found.
	
	private boolean getElementDeclsInRelationLink(TaxonomySet t, short linkName, String roleFilter, String arcrole, Set elementset, Set elementFilter) {
		// All root links of the link name are taken. Role and arc role only restrict which of
		// their children are followed.
		LinkList rootRelationLinks = t.getRootRelationLinks(linkName);
		RelationLink rootRelationLink;
		LinkModelList range;
		RelationLinkModel rel;
		Stack stack = new Stack();		
		int i, j, siz1, siz2;
		boolean result = false;
		siz1 = rootRelationLinks.size();
		for (i = 0; i < siz1; i++) {
			rootRelationLink = (RelationLink)rootRelationLinks.get(i);
			range = rootRelationLink.getChildModels(relResolvingFilter, roleFilter, arcrole);
			siz2 = range.size();
			for (j = 0; j < siz2; j++) {
				rel = (RelationLinkModel)range.get(j);
				// The path is reset for each top-level relationship.
				stack.clear();
				// The results are OR-ed, so the walk continues after a cycle and still collects
				// every element.
				result |= getElementDeclsInRelationLinkSub(rel, roleFilter, arcrole, elementset, elementFilter, stack);
			}
		}
		return result;
	}


	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relationLinkModel, String roleFilter, String arcrole, Set elementset, Set elementFilter, Stack stack) {
		// A cycle is reported when a child is already on the current path. The starting source is
		// never pushed, so a loop back to it is found one step later, when its child recurs.
		if (stack.contains(relationLinkModel.getChildRelationLink().getAnchor())) {
			return true;
		}
		RelationLink relationLink;
		LinkModelList modelList;
		int i, siz;
		boolean findCycle = false;
		RelationLink child, parent;
		
		stack.push(relationLinkModel.getChildRelationLink().getAnchor());
		
		child = relationLinkModel.getChildRelationLink();
		parent = relationLinkModel.getParentRelationLink();
		// With a filter, both ends are added only when both are in it. With no filter, every
		// relationship adds both ends.
		if (elementFilter!=null) {
			if (elementFilter.contains((ElementDecl)parent.getAnchor()) && elementFilter.contains((ElementDecl)child.getAnchor())) {
				elementset.add((ElementDecl)parent.getAnchor());
				elementset.add((ElementDecl)child.getAnchor());
			}
		}
		else {
			elementset.add((ElementDecl)parent.getAnchor());
			elementset.add((ElementDecl)child.getAnchor());
		}
		
		relationLink = relationLinkModel.getChildRelationLink();
		modelList = relationLink.getChildModels(relResolvingFilter, roleFilter, arcrole);
		siz = modelList.size();
		for (i = 0; i < siz; i++) {
			findCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)modelList.get(i), roleFilter, arcrole, elementset, elementFilter, stack);
		}
		stack.pop();
		return findCycle;
	}

	
	private boolean checkEM_6_15_1(Instance inst) {
		boolean validity = true;
		
		// If the standard list failed to load, the load failure is reported and the check passes,
		// as in 6.13.1.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null,
					2);
			}
			return true;
		}
		
		XBRLDocumentList list = getAllLinkbases(inst.getTaxonomySet(), (short) 2);
		int len = list.size();
		
		for (int i = 0; i < len; i++) {
			Linkbase linkbase = (Linkbase)list.get(i);
			// A calculation linkbase is an error only if it is not an extension linkbase, not an
			// additional one, and its system id is not in the standard list.
			if (
				!extensionCalculationLinkbaseList.contains(linkbase) && 
				!isAdditionalLinkbase(inst, linkbase) && 
				!erxl.containsSystemId(linkbase.getSystemId()) 
				) {
				validity = false;
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					new Linkbase[]{linkbase},
					1);
			}
		}
		return validity;
	}

	
	private boolean checkEM_6_15_2(Instance instance) {
		boolean validity = true;
		// This rule cannot be tested automatically. A request for manual checking is always
		// reported, and the check always passes.
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}


	private boolean checkEM_6_15_3(Instance instance) {
		boolean validity = true;
		reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);
		return validity;
	}


	// Check that no calculation source has the same set of summation-item
	// targets in more than one role.
	
	private boolean checkEM_6_15_4(final Instance instance) {
		TaxonomySet t = instance.getTaxonomySet();
		LinkList rootRelationLinks = t.getRootCalculationLinks();
		Map result = new TreeMap();
		Set elementDeclSet = new HashSet();
		boolean valid = true;
		int i, siz;
		siz = rootRelationLinks.size();
		for (i = 0; i < siz; i++) {
			valid &= checkEM_6_15_4_sub((RelationLink)rootRelationLinks.get(i), result, elementDeclSet);
		}
		return valid;
	}

	
	/**
	 * Each calculation source is checked once: the visited set holds anchors, shared by every
	 * root, so a source reached from several roots or through a cycle is not checked again.
	 */
	private boolean checkEM_6_15_4_sub(final RelationLink relationLink, final Map result, final Set visitedRelationLinks) {
		ElementDecl anchor = (ElementDecl)relationLink.getAnchor();
		if (visitedRelationLinks.contains(anchor)) return true;
		visitedRelationLinks.add(anchor);
		int i, siz;
		boolean valid = true;
		RelationLinkModel m;
		RelationLink rl;
		String r;
		boolean differentRoles = false;
		Set filter;
		LinkModelList modelList = relationLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
		siz = modelList.size();
		String firstRole = null;
		for (i = 0; i < siz; i++) {
			m = (RelationLinkModel)modelList.get(i);
			rl = m.getChildRelationLink();
			// Children are checked before this source fills the shared map. Each nested call may
			// clear and refill it, so filling it earlier would lose this source's entries.
			valid &= checkEM_6_15_4_sub(rl, result, visitedRelationLinks);
			r = m.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role counts as the standard link role, so it can still match an explicit
			// standard role.
			if (r==null) r = "http://www.xbrl.org/2003/role/link";
			if (firstRole==null) {
				firstRole = r;
			}
			else {
				if (!firstRole.equals(r)) {
					differentRoles = true;
				}
			}
		}
		// A source whose summation-item children all sit in one role cannot repeat a target set,
		// so the grouping below is skipped.
		if (!differentRoles) return valid;
		
		// Since there is more than one role for its children, 
		// find out if there exists some roles that are used by the same set of
		// children.
		
		result.clear();
		String role;
		for (i = 0; i < siz; i++) {
			m = (RelationLinkModel)modelList.get(i);
			role = m.getLinkInformation().getOwnerXLinkDecl().getRole();
			if (role==null) role = "http://www.xbrl.org/2003/role/link";
			filter = (Set)result.get(role);
			if (filter==null) {
				filter = new HashSet();
				result.put(role, filter);
			}
			filter.add(m.getChildRelationLink().getAnchor());
		}
		
		Set processedRole = new HashSet(result.size());
		List equals = new ArrayList(5);
		Map.Entry entry1, entry2;
		Iterator iterator1, iterator2;
		String role1, role2;
		iterator1 = result.entrySet().iterator();		
		while (iterator1.hasNext()) {
			entry1 = (Map.Entry)iterator1.next();
			role1 = (String)entry1.getKey();
			if (processedRole.contains(role1)) continue;
			processedRole.add(role1);
			filter = (Set)entry1.getValue();
			equals.clear();
			iterator2 = result.entrySet().iterator();
			while (iterator2.hasNext()) {
				entry2 = (Map.Entry)iterator2.next();
				role2 = (String)entry2.getKey();
				if (processedRole.contains(role2)) continue;
				// Set equality ignores order and counts. For example, targets {A, B} in role R1
				// and {B, A} in R2 give the group [R1, R2]. Targets {A} in R1 and {A, B} in R2
				// give no error.
				if (filter.equals((Set)entry2.getValue())) {
					// A role that joins a group is marked processed, so it never starts or joins
					// another group. Each group is reported once.
					processedRole.add(role2);
					if (equals.isEmpty()) equals.add(role1);
					equals.add(role2);
				}
			}
			if (!equals.isEmpty()) {
				reportError_6_15_4(equals, (ElementDecl)relationLink.getAnchor(), (Set)result.get(role1));
				valid = false;
			}
		}
		return valid;
	}

	
	// Builds the message listing the roles, and collects for each role the first
	// summation-item relationship from the parent to one of the shared targets
	// as message arguments.
	
	private void reportError_6_15_4(List roles, final ElementDecl parent, final Set child) {				
		List relations = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		int i, siz, j, siz2;
		LinkModelList modelList;
		RelationLinkModel m;
		siz = roles.size();
		String role;
		for (i = 0; i < siz; i++) {
			role = (String)roles.get(i);
			// For example, roles r1 and r2 give the text 'r1', 'r2'.
			if (i > 0) buffer.append(", ");
			buffer.append("'");
			buffer.append(role);
			buffer.append("'");
			modelList = parent.getChildRelationLinkModels(
				(short) 2, 
				relResolvingOrderingFilter, 
				role, 
				"http://www.xbrl.org/2003/arcrole/summation-item");
			siz2 = modelList.size();
			for (j = 0; j < siz2; j++) {
				m = (RelationLinkModel)modelList.get(j);
				// Only the first matching relationship in this role is kept, in the order given by
				// the ordering filter. A role with no match adds nothing, so the list can be
				// shorter than the role list.
				if (child.contains(m.getChildRelationLink().getAnchor())) {
					relations.add(m);
					break;
				}
			}
		}
		reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buffer.toString(), getElementDeclQName(parent)}),
			relations.toArray(),
			1);
	}


	private boolean checkEM_6_16_2(Instance i) {
		boolean allvalid = true;
		ElementDecl parent;
		XBRLResultSet result;
		Set reported, hasDefault;
		
		// This finds axes that have a dimension-domain relationship but no dimension-default one.
		// Only axes defined in the extension taxonomy are reported.
		result = executeQuery(
			"select distinct parentelement from definition where " + 
			"parentelement in " + 
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " + 
			"and not (parentelement in " + 
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
		// A null result skips this part without failing the check.
		if (result != null) {
			while (result.next()) {
				parent = (ElementDecl)result.getObject("parentelement");
				if (isAxisDefinedInExtendedTaxonomy(parent)) {
					allvalid = false;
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
		}
		
		// These rows are not distinct, so an axis with several default arcs appears once per arc.
		result = executeQuery(
			"select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if (result != null) {
			reported = new HashSet();
			hasDefault = new HashSet();
			while (result.next()) {
				parent = (ElementDecl)result.getObject("parentelement");
				if (reported.contains(parent)) continue;
				if (!isAxisDefinedInExtendedTaxonomy(parent)) continue;
				// The second default of an axis triggers the report. The reported set stops a
				// third or later default from reporting it again.
				if (hasDefault.contains(parent)) {
					reported.add(parent);
					allvalid = false;
					reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage(
							"edgarManual.err6_16_2_multidefault", 
							new String[]{getElementDeclQName(parent)}),
						new Object[]{parent},
						1);
				}
				hasDefault.add(parent);
			}
		}
		
		return allvalid;
	}

	
	
	/**
	 * 与えられたElementDeclからdimension-domainアーク及びdimension-defaultアークを辿り、
	 * そのアークの出現するリンクベースが拡張Definitionリンクベースであればtrueを返す。
	 *
	 * @param elemDecl 呼び出し元のElementDecl.
	 * @return 与えられたElementDeclからのdimension-domainアークまたはdimension-defaultアークの出現する
	 * リンクベースが拡張Definitionリンクベースであればtrueを返す,
	 * そうでなければfalseを返す.
	 */

	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl elemDecl) {
		// Dimension-domain arcs are checked first. Dimension-default arcs are looked at only when
		// no domain arc lies in an extension definition linkbase.
		boolean defined = false;

		LinkModelList lml = elemDecl.getChildRelationLinkModels((short) 3,
		                                                        relResolvingFilter,
		                                                        null,
		                                                        "http://xbrl.org/int/dim/arcrole/dimension-domain");

		int n1 = lml.size();
		for (int i = 0; i < n1; i++) {
			LinkModel relLinkModel = lml.get(i);
			XBRLDocument xbrldocument = relLinkModel.getLinkInformation().getOwnerDocument();
			if (extensionDefinitionLinkbaseList.contains(xbrldocument)) {
				defined = true;
				break;
			}
		}

		if (!defined) {
			lml = elemDecl.getChildRelationLinkModels((short) 3,
			                                          relResolvingFilter,
			                                          null,
			                                          "http://xbrl.org/int/dim/arcrole/dimension-default");

			n1 = lml.size();
			for (int i = 0; i < n1; i++) {
				LinkModel relLinkModel = lml.get(i);
				XBRLDocument xbrldocument = relLinkModel.getLinkInformation().getOwnerDocument();
				if (extensionDefinitionLinkbaseList.contains(xbrldocument))
					return true;
			}
		}
		return defined;
	}


	// 6.16.3
	private boolean checkEM_6_16_3(Instance instance)
	{
		boolean valid = true;

		// 作業用オブジェクト
		XBRLResultSet xbrlResultSet = null;

		// 6.16.3 targets err
		xbrlResultSet = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where " +
		                             "(arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' " +
		                             "or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
		                             " and ((elementtypeuri " + "!= \\" + usTypeURI + "\\ " + "and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
		                             " or elementtypename " + "!= 'domainItemType')");
		if (xbrlResultSet != null) {
			while (xbrlResultSet.next()) {
				// valid turns false for every matching row. This includes rows from
				// non-extension linkbases, which are skipped just below and never reported.
				valid = false;

				XBRLDocument xbrldocument = (XBRLDocument) xbrlResultSet.getObject("linkbasesystemid");
				if (!extensionDefinitionLinkbaseList.contains(xbrldocument))
					continue;

				ElementDecl elemDecl = (ElementDecl) xbrlResultSet.getObject("element");

				String xlinkRole = xbrlResultSet.getString("xlinkrole");
				String arcrole = xbrlResultSet.getString("arcrole");
				// The same "arcrole" column gives the role string above and the Arc object here.
				Arc arc = (Arc) xbrlResultSet.getObject("arcrole");
				LinkModel linkModel = getLinkModelFromArc(arc);

				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_3",
				                                              new String[] { xlinkRole, arcrole, getElementDeclQName(elemDecl) });

				reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.", warnMsg, new Object[] { linkModel }, 1);
			}
		}

		return valid;
	}


	// 6.16.4
	private boolean checkEM_6_16_4(Instance instance)
	{

		// Without a dimensional instance this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}

		boolean valid = true;

		DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy();

		Set set = new HashSet();



		// Primary Items
		PrimaryItemList piList = dimTaxonomy.getRootPrimaryItems();
		int n = piList.size();
		for (int i = 0; i < n; i++) {
			PrimaryItem pi = piList.get(i);
			boolean b = this.checkEM_6_16_4_sub(pi, set);
			if (!b) {
				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_4",
						new String[] {pi.getXLinkRole() });

				this.reportError("6.16.4",
						"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
						warnMsg, new Object[] {pi.getXLinkRole()}, 1);
			}

			// The set is cleared after each root primary item, so an element may appear once under
			// every root without being reported.
			set.clear();
			valid = valid & b;
		}


		// ExplicitDimensionメンバ
		DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int n1 = dimItemList.size();
		for (int i = 0; i < n1; i++) {

			ExplicitDimensionItem edi = (ExplicitDimensionItem)dimItemList.get(i);

			// Domainメンバ.
			DimensionDomainRelationshipList ddrList = edi.getDimensionDomainRelationships();
			int n2 = ddrList.size();
			for (int j = 0; j < n2; j++) {
				DomainMember domMember = ddrList.get(j).getDomainMember();

				boolean b = this.checkEM_6_16_4_sub(domMember, set);
				if (!b) {
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_4",
							new String[] {domMember.getXLinkRole() });

					this.reportError("6.16.4",
							"The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							warnMsg, new Object[] {domMember.getXLinkRole()}, 1);
				}

				valid = valid & b;

			}


			// The visited set is cleared per explicit dimension, not per domain. The same member
			// reached from two domains of one dimension therefore fails the check.
			set.clear();

		}

		return valid;

	}


	/**
	 * This walks the domain members depth-first and records each ElementDecl in the shared set. It
	 * returns false if any element is met twice.
	 */
	private boolean checkEM_6_16_4_sub(DomainMember domMember, Set set) {

		// Any element reached a second time counts as a failure, whether through a true cycle or
		// two paths meeting at one member, since the set is shared across the whole walk.
		if (set.contains(domMember.getElementDecl())) {
			return false;
		}

		set.add(domMember.getElementDecl());
		DomainMemberList domMemList = domMember.getChildren();

		boolean valid = true;
		int n = domMemList.size();
		for (int i = 0; i < n; i++) {
			DomainMember dm = domMemList.get(i);
			// The non-short-circuit & keeps the recursion running into every child after a revisit
			// is found, so the whole subtree is still marked as seen.
			valid = valid & checkEM_6_16_4_sub(dm, set);
		}

		return valid;
	}



	// 6.16.5
	private boolean checkEM_6_16_5(Instance instance)
	{
		boolean valid = true;

		// 作業用オブジェクト
		XBRLResultSet xbrlResultSet = null;

		// 6.16.5 all err
		xbrlResultSet = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" + "except " + "all select distinct xlinkrole, parentelement from definition" + " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
		                             "order by xlinkrole, parentelement");
		if (xbrlResultSet != null) {
			Set set = new HashSet();
			while (xbrlResultSet.next()) {
				valid = false;

				String xlinkRole = xbrlResultSet.getString("xlinkrole");
				ElementDecl elemDecl = (ElementDecl) xbrlResultSet.getObject("parentelement");

				// The query keeps only the extra 'all' rows beyond the first for each role and
				// source element. With three such arcs, "except all" a distinct copy leaves two
				// rows, and this key turns them into a single report.
				String cacheKey = xlinkRole + " " + System.identityHashCode(elemDecl);
				if (set.contains(cacheKey))
					continue;

				set.add(cacheKey);

				String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_5",
				                                              new String[] { xlinkRole, getElementDeclQName(elemDecl) });

				reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", warnMsg, new Object[] { xlinkRole, elemDecl }, 1);
			}
		}

		return valid;
	}


	// 6.16.6
	private boolean checkEM_6_16_6(Instance instance)
	{
		boolean valid = true;

		XBRLResultSet resultset = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		if (resultset != null) {
			while (resultset.next()) {
				Arc arc = (Arc) resultset.getObject("arcrole");
				RelationLinkModel relModel = (RelationLinkModel) getLinkModelFromArc(arc);

				String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");

				// A missing closed attribute gives null, so it is reported the same way as "true".
				if (!"false".equals(closed)) {
					valid = false;

					String targetRole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl elemDecl1 = (ElementDecl)relModel.getParentRelationLink().getAnchor();
					ElementDecl elemDecl2 = (ElementDecl)relModel.getChildRelationLink().getAnchor();
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_6",
							                                      new String[] { targetRole, getElementDeclQName(elemDecl1), getElementDeclQName(elemDecl2) });

					reportError("6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							warnMsg,
							new Object[] {relModel}, 1);
				}
			}
		}

		return valid;
	}



	// 6.16.7
	private boolean checkEM_6_16_7(Instance instance) {

		// Without a dimensional instance this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}


		boolean valid = true;

		List list1 = new ArrayList();
		List list2 = new ArrayList();

		// 使用されている全てのdefinitionLinkのroleを循環.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {

			// 該当roleのPrimaryItemを取得.
			PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
			int size2 = piList.size();
			for (int j = 0; j < size2; j++) {
				PrimaryItem pi = piList.get(j);

				// Axes are compared per root primary item tree, not across the whole role.
				list1.clear();
				list2.clear();

				// list1にnotAll側、list2にall側のdimensionを集める.
				getAxisList(pi, list2, list1);

				// What is left are negative-table axes that no positive table under the same root
				// primary item uses. With notAll {A, B} and all {B}, only A is reported.
				list1.removeAll(list2);

				if (!list1.isEmpty()) {

					int size3 = list1.size();
					for (int k = 0; k < size3; k++) {
						ElementDecl dimItem = (ElementDecl)list1.get(k);
						String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_7",
								new String[] {role, getElementDeclQName(dimItem) });

						reportError("6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								warnMsg,
								new Object[] {role, dimItem}, 1);
					}

					valid = false;
				}
			}
		}


		return valid;
	}


	/**
	 * This collects the dimension ElementDecls of pi and its descendants without duplicates. Axes
	 * from 'all' hypercubes go into list1 and all others into list2.
	 */
	private void getAxisList(PrimaryItem pi,
                           List list1,
                           List list2) {

		// list1 .... allアークで参照されるdimension集合.
		// list2 .... それ以外(notAll)のアークで参照されるdimension集合.

		HasHypercubeRelationshipList hhrList = pi.getHasHypercubeRelationships();
		if (hhrList.size() > 0) {

			int size1 = hhrList.size();
			for (int i1 = 0; i1 < size1; i1++) {
				HasHypercubeRelationship hhr = hhrList.get(i1);

				// Every relationship type other than ALL is collected as negative.
				List useList = hhr.getType() == HasHypercubeRelationshipType.ALL ? list1 : list2;

		        HypercubeDimensionRelationshipList hdrList = hhr.getHypercube().getHypercubeDimensionRelationships();
				int size2 = hdrList.size();
				for (int i2 = 0; i2 < size2; i2++) {
					ElementDecl elemDecl = hdrList.get(i2).getDimensionItem().getElementDecl();

					if (!useList.contains(elemDecl)) {
							useList.add(elemDecl);
					}
		        }
			}
		}


		// Child primary items add to the same two lists, so a root collects the axes of its whole
		// subtree.
		PrimaryItemList piList = pi.getChildPrimaryItems();
		int size3 = piList.size();
		for (int i = 0; i < size3; i++) {
			getAxisList(piList.get(i),
					    list1,
					    list2);
		}
	}



	// 6.16.8
	private boolean checkEM_6_16_8(Instance instance) {

		boolean valid = true;

		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {

			LinkList targetRLs = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");

			int size2 = targetRLs.size();
			for (int j = 0; j < size2; j++) {
				RelationLink rl = (RelationLink)targetRLs.get(j);

				LinkModelList lml = rl.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");

				int size3 = lml.size();
				for (int k = 0; k < size3; k++) {

					RelationLinkModel relModel = (RelationLinkModel)lml.get(k);
					RelationLink targetRL = relModel.getChildRelationLink();

					// Any 'all' relationship into the same target within this role is a conflict.
					LinkModelList checkList = targetRL.getParentModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/all");
					if (checkList.size() > 0) {


						ElementDecl elemDecl = (ElementDecl) targetRL.getAnchor();


						valid = false;
						String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_8",
								new String[] {role, getElementDeclQName(elemDecl) });

						reportError("6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								warnMsg,
								new Object[] {role, elemDecl}, 1);

					}
				}
			}
		}

		return valid;
	}



	// 6.16.9
	private boolean checkEM_6_16_9(Instance instance) {

		// The check passes when dimension processing gave no warnings.
		if (dimWarningList == null || dimWarningList.size() == 0) {
			return true;
		}


		// At this point the list is non-empty, so the result is false from the start.
		boolean flag = false;

		int size1 = dimWarningList.size();
		for (int i = 0; i < size1; i++) {

			// エラー情報を取得.
			XBRLDimensionException dmExcep = (XBRLDimensionException)dimWarningList.get(i);

			// 各ターゲットRoleを取得.
			String targetRole = (String)dmExcep.getSourceObjects()[0];
			// The source objects are read by position: target role, role, source element, target
			// element.
			String role = (String)dmExcep.getSourceObjects()[1];
			ElementDecl elemDecl1 = (ElementDecl)dmExcep.getSourceObjects()[2];
			ElementDecl elemDecl2 = (ElementDecl)dmExcep.getSourceObjects()[3];


			// 該当するdefinition linkを取得.
			LinkModelList lml = elemDecl1.getChildRelationLinkModels((short) 3,
					                                                 relResolvingFilter,
					                                                 role,
					                                                 null);

			LinkModel lm = null;

			int size2 = lml.size();
			for (int j = 0; j < size2; j++) {

				LinkModel tempLM = lml.get(j);

				UserAttrList linkUserAttrs = tempLM.getLinkInformation().getArc().getUserAttrs();
	        	if (linkUserAttrs != null) {
	        		String targetRoleVal = linkUserAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
	        		// There is no break, so when several arcs carry this targetRole the last one
	        		// is used. If none matches, the report goes out with no location objects.
	        		if (targetRole.equals(targetRoleVal)) {
	        			lm = tempLM;
	        		}
	        	}
			}


			// エラーレポート.
			String warnMsg = MessageCreator.createMessage("edgarManual.err6_16_9",
					new String[] {targetRole, role, getElementDeclQName(elemDecl1), getElementDeclQName(elemDecl2) });

			reportError("6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					warnMsg,
					lm != null ? new Object[] {lm} : null, 1);
		}

		return flag;
	}



	// 6.17.1
	private boolean checkEM_6_17_1(Instance instance)
	{
		// ERXLのロード処理に失敗した場合
		boolean valid = true;
		// When ERXL could not be loaded, the load failure is reported at level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
			            2);
			}

			return valid;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		int n = linkbases.size();
		for (int i = 0; i < n; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);

			// A linkbase is reported only when all three tests hold: it is not an extension, not
			// an additional linkbase, and ERXL does not list its system ID.
			if (!extensionDefinitionLinkbaseList.contains(linkbase) &&
				!isAdditionalLinkbase(instance, linkbase) &&
				!erxl.containsSystemId(linkbase.getSystemId())) {
				valid = false;
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1",
												   new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
				            								   new Linkbase[]{linkbase},1);
			}
		}

		return valid;
	}



	// 6.18.1
	private boolean checkEM_6_18_1(Instance instance)
	{

		boolean valid = true;

		int n1 = extensionSchemaList.size();
		for (int i = 0; i < n1; i++) {

			XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
			ElementDeclList elemDeclList = xmlSchema.getElementDecls();
			int n2 = elemDeclList.size();
			for (int j = 0; j < n2; j++) {

				ElementDecl elemDecl = elemDeclList.get(j);

				// Any such resource link on an element of an extension schema is an error,
				// whatever its content.
				if (elemDecl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {

					valid = false;
					String warnMsg = MessageCreator.createMessage("edgarManual.err6_18_1",
							                                      new String[] { getElementDeclQName(elemDecl) });

					reportError("6.18.1",
							    "An element that has a company specific namespace must not have a reference.",
							    warnMsg,
							    new Object[] {elemDecl}, 1);
				}
			}
		}

		return valid;
	}



	// 6.18.2
	private boolean checkEM_6_18_2(Instance instance)
	{
		boolean valid = true;

		// Each standard element is reported once, even when many references point at it.
		Set errKeys = new HashSet();

		int n1 = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < n1; i++) {

			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
			int n2 = xlinkDeclList.size();
			for (int j = 0; j < n2; j++) {

				LinkInformationList linkInfoList = xlinkDeclList.get(j).getLinkInformationList();
				int n3 = linkInfoList.size();
				for (int k = 0; k < n3; k++) {

					// Link information with no owning model is skipped.
					ResourceLinkModel rlm = (ResourceLinkModel)linkInfoList.get(k).getOwnerLinkModel();

					if (rlm != null) {
						Anchor anchor = rlm.getAnchor();

						// アンカーがElementDeclの場合
						if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {

							// The cast relies on the anchor type test above.
							ElementDecl elemDecl = (ElementDecl)anchor;

							// Elements declared in the extension schemas are allowed here. Only
							// elements from other schemas are reported.
							if (!extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {

								if (!errKeys.contains(elemDecl)) {
									errKeys.add(elemDecl);

									valid = false;

									String warnMsg = MessageCreator.createMessage("edgarManual.err6_18_2",
											                                      new String[] { getElementDeclQName(elemDecl) });


									reportError("6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											warnMsg,
											new Object[] {elemDecl},1);
								}
							}
						}

					}
				}
			}
		}

		return valid;
	}



	// 6.19.1
	private boolean checkEM_6_19_1(Instance instance)
	{

		boolean valid = true;
		// When ERXL could not be loaded, the load failure is reported at level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,  2);
			}

			return valid;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		int n = linkbases.size();
		for (int i = 0; i < n; i++) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);

			// A linkbase is reported only when all three tests hold: it is not an extension, not
			// an additional linkbase, and ERXL does not list its system ID.
			if (!extensionReferenceLinkbaseList.contains(linkbase) &&
				!isAdditionalLinkbase(instance, linkbase) &&
				!erxl.containsSystemId(linkbase.getSystemId())) {
				valid = false;
				reportError("6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							   MessageCreator.createMessage("edgarManual.err6_19_1",
													   new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
					            new Linkbase[]{linkbase},1);
			}
		}

		return valid;
	}


    /**
     * Collects the concrete items under the presentation relationships of roleURI, starting with
     * the parent of rlmodel. The HashSet drops duplicates when an element appears in more than one
     * place.
     */
    private void getAllItem(RelationLinkModel rlmodel, String roleURI, 
    		HashSet<ElementDecl> itemSet, boolean retrieveAnnualReturnsOnly) 
    {
    	RelationLink rl = rlmodel.getParentRelationLink();
    	ElementDecl parentElements = (ElementDecl)rl.getAnchor();
    	
    	if("item".equals(parentElements.getSubstitutionGroupLocalName())){
    		// domains and abstract elements are not collected
    		if("domainItemType".equals(parentElements.getTypeLocalName()) || parentElements.isAbstract()){
    		}else{
    			if(!retrieveAnnualReturnsOnly){
    				itemSet.add(parentElements);
    			}else{
    				// With retrieveAnnualReturnsOnly set, only elements named
    				// "...AnnualReturn<year>" are kept.
    				if(isAnnualReturnItem(parentElements)){
    					itemSet.add(parentElements);
    				}
    			}
    		}	
    	}
    		
    	getAllChildItem(rlmodel, roleURI, itemSet, retrieveAnnualReturnsOnly);
    }


    /**
     * Example: "FooAnnualReturn2019" gives "2019" (12 is the length of "AnnualReturn"), and 2019
     * >= 1990, so it is true. "AnnualReturn" alone or "AnnualReturn2019Q1" fails to parse and
     * gives false.
     */
    private boolean isAnnualReturnItem(ElementDecl elementDecl) {
    	
    	String elementName = elementDecl.getName();
    	int year = 2017;
    	
    	boolean result = false;
    	
    	if(elementName.contains("AnnualReturn")){
    		// the year follows "AnnualReturn" in the element name
    		String yearStr = elementName.substring(elementName.indexOf("AnnualReturn")+12, elementName.length());
    		
    		try{
    			year = Integer.valueOf(yearStr);
    		}catch(Exception e){
    			return result = false;
    		}
    		if(year >= 1990){
    			result = true;
    		}
    		
    	}else{
    		return result = false;
    		
    	}
    	return result;
	}


	/**
	 * Adds the child of rlmodel under the same rules as getAllItem, then recurses depth-first into
	 * its children within roleURI.
	 */
	private void getAllChildItem(RelationLinkModel rlmodel, String roleURI
			, HashSet<ElementDecl> itemSet, boolean retrieveAnnualReturnsOnly) 
    {
    	RelationLink rl = rlmodel.getChildRelationLink();
    	ElementDecl parentElements = (ElementDecl)rl.getAnchor();

    	if("item".equals(parentElements.getSubstitutionGroupLocalName())){
    		// domains and abstract elements are not collected
    		if("domainItemType".equals(parentElements.getTypeLocalName()) || parentElements.isAbstract()){
    		}else{
    			if(!retrieveAnnualReturnsOnly){
    				itemSet.add(parentElements);
    				
    			}else{
    				if(isAnnualReturnItem(parentElements)){
    					itemSet.add(parentElements);
    				}
    			}
    		}	
    	}
    	
    	// Only relationships of this role are followed, after resolving and ordering.
    	LinkModelList children = rl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleURI, null);
    	
    	int cnt = children.size();
    	for(int i = 0; i < cnt; i++){
    		RelationLinkModel child = (RelationLinkModel)children.get(i);
    		getAllChildItem(child, roleURI, itemSet, retrieveAnnualReturnsOnly);
    	}
    	
    }


    /**
	 * Runs the enabled embedding command checks of EDGAR manual 6.26.4 to 6.26.9.
	 */
    private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, 
									boolean check_6_26_4, boolean check_6_26_5, boolean check_6_26_6, 
									boolean check_6_26_7, boolean check_6_26_8, boolean check_6_26_9) {
    	
    	boolean result = true;
    	
    	List<InstanceElement> textBlockElements = getAllTextBlocksInInstance(instance);
    	
		ArrayList<TextblockEmbeddingCommandFact> embedingCommandFacts = new ArrayList<TextblockEmbeddingCommandFact>();
    	
    	ArrayList<ElementDecl> bs = new ArrayList<ElementDecl>();
    	HashMap<String, List<ElementDecl>> pl = new HashMap<String, List<ElementDecl>>();
    	ArrayList<ElementDecl> cf = new ArrayList<ElementDecl>();
    	
    	
    	
    	// 6.26.4/6.26.5 must run first: pl and embedingCommandFacts are filled only there. With
    	// both disabled, 6.26.6 gets an empty map and 6.26.7/6.26.8 are not run.
    	if(check_6_26_4 || check_6_26_5){
    		checkEM_6_26_4__5__9(instance, textBlockElements, embedingCommandFacts, pl, check_6_26_4, check_6_26_5);

    	}
    	if(check_6_26_6){
    		checkEM_6_26_6(instance, pl);
    	}
    	if(check_6_26_7 || check_6_26_8){
    		checkEM_6_26_7_8(instance, embedingCommandFacts);
    	}

    	return result;
    }

    
    /**
	 * Checks the embedding commands in text block facts: their syntax (6.26.4),
	 * the ordering of row and column axes (6.26.5) and '{Elements}' together with
	 * a 'column primary' iterator (6.26.9). Valid commands are added to
	 * embedingCommandResults; the axes used per role URI are collected in plElements.
	 */
    private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlockElements, List<TextblockEmbeddingCommandFact> embedingCommandResults, Map<String, List<ElementDecl>> plElements, boolean check_6_26_4, boolean check_6_26_5) {

    	boolean result_6_26_4 = true;
		boolean result_6_26_5 = true;
    	// A map created here is local, so the axes it collects never reach the caller.
    	if(plElements == null){
    		plElements = new HashMap<String, List<ElementDecl>>();
    	}
    	for (int j = 0; j < textBlockElements.size(); j++) {
			Item textBlockElement = (Item) textBlockElements.get(j);
			String textBlockString = textBlockElement.getSpecifiedValue();
			TextblockEmbeddingCommandFact testFact = null;
			boolean row_detected = false;
			boolean column_detected = false;
			boolean period_detected = false;
			boolean unit_detected = false;
			boolean primary_detected = false;

			if (!textBlockString.contains("~")) {
				continue;

			} else {
				// A fact becomes a candidate only if its text contains "~"; other facts are
				// skipped.
				testFact = new TextblockEmbeddingCommandFact(textBlockElement, textBlockString);

				String formula = textBlockString.substring(textBlockString.indexOf("~") + 1);
				if (formula.contains("~")) {

					String[] items = formula.split(" |\n");				//スペース、もしくは改行区切り
					if (items != null && items.length > 0) {
						String firstToken = "";
						for (int k = 0; k < items.length; k++) {
							if ("".equals(items[k]) || "\r".equals(items[k]) || " ".equals(items[k])) {
								continue;
							} else {
								firstToken = items[k];
								break;

							}
						}
						// If the first non-blank token after the opening "~" starts with "~", the
						// command is empty and this fact is skipped without a 6.26.4 error.
						if (firstToken.startsWith("~")) {
							continue;
						}

					}

					String createTag = formula.substring(0, formula.indexOf("~"));
					String[] createTags = createTag.split(" |\n");
					ArrayList<String> formulaItems = new ArrayList<String>();
					for (String item : createTags) {
						// Empty strings and "\r" come from repeated separators and CRLF line ends,
						// and are dropped.
						if (!"".equals(item) && !" ".equals(item) && !"\r".equals(item)) {
							formulaItems.add(item);
						}
					}
					// the first item is the role URI, each following item is one iterator
					ArrayList<String> combinedFormulaList = new ArrayList<String>();
					StringBuffer combined = new StringBuffer();
					int items_num = formulaItems.size();
					for (int i = 0; i < items_num; i++) {
						String tempItem = formulaItems.get(i);
						if (i == 0) {
							combinedFormulaList.add(tempItem);
							continue;
						}
						if (combined.length() != 0) {
							combined.append(" ");
						}
						if ("*".equals(tempItem)) {
							combined.append(tempItem);
							combinedFormulaList.add(combined.toString());
							combined = new StringBuffer();

						} else if ("row".equals(tempItem) || "column".equals(tempItem)) {
							if (combined.length() != 0) {
								combinedFormulaList.add(combined.toString());
								combined = new StringBuffer();
							}
							combined.append(tempItem);

						} else {
							combined.append(tempItem);

						}
					}
					if (combined.length() > 0) {
						combinedFormulaList.add(combined.toString());
					}

					String firstToken = "";
					boolean invalid_role_uri = false;
					for (int k = 0, l = combinedFormulaList.size(); k < l; k++) {
						String formulaItem = combinedFormulaList.get(k);
						if (k == 0) {
							firstToken = formulaItem;
							// A role URI that is not absolute stops this fact without any error;
							// the check at the end of the loop then keeps it out of the results
							// and out of 6.26.5.
							if (!isAbsoluteURI(firstToken)) {
								invalid_role_uri = true;
								break;
							}
							// The entry is created before the role is validated, so 6.26.6 sees
							// the role URI even if it names no valid axis.
							if (!plElements.containsKey(firstToken)) {
								plElements.put(firstToken, new ArrayList<ElementDecl>());
							}
							// Role URIs containing "barchart" in any letter case are accepted
							// without any presentation roots.
							if (firstToken.toLowerCase().contains("barchart")) {
								testFact.setRoleUri(firstToken);
								continue;
							}
							// Any other role URI must have at least one root relationship in the
							// taxonomy's relation link map.
							if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(firstToken).size() >= 1) {
								testFact.setRoleUri(firstToken);
								continue;
							}
							// result_6_26_4 is never reset between facts, so each call reports at
							// most one 6.26.4 error, and no later fact reaches
							// embedingCommandResults after it.
							if (!result_6_26_4) {
								continue;
							}
							result_6_26_4 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.4"
									, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
									, MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
							// After an undefined role URI, none of this command's iterators are
							// parsed.
							break;
						}
						TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = testFact.createIterators();

						if (formulaItem.length() > 0) {
							// A limit of 4 keeps the whole member list in the last part, e.g.
							// "column us-gaap_FooAxis compact us-gaap_AMember us-gaap_BMember"
							// gives the fourth part "us-gaap_AMember us-gaap_BMember".
							String[] items2 = formulaItem.split(" ", 4);
							String firstToken2 = items2[0];
							if (firstToken2.equals("row")) {
								row_detected = true;
								iterators.createFirstToken(firstToken2);
							} else if (firstToken2.equals("column")) {
								column_detected = true;
								iterators.createFirstToken(firstToken2);
							} else {
								if (result_6_26_4) {
									result_6_26_4 = false;
									Context context = textBlockElement.getContext();
									String context_id = "";
									if (context != null) {
										context_id = context.getId();
									}
									reportError("6.26.4"
											, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
											, MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
											, new Object[] { textBlockElement }, 1);
								}
							}

							String secondToken2 = "";
							// step says which token comes next (2 = axis, 3 = style, 4 = members).
							// The split limit means no step after 4 is ever reached.
							int step = 2;
							for (int i = 1; i < items2.length; i++) {

								String tempItem2 = items2[i];
								int length = tempItem2.length();
								if (length < 1) {
									continue;
								}
								if (step == 2) {
									secondToken2 = tempItem2;
									step++;
									if (secondToken2.equals("period")) {
										// period and unit count for 6.26.5 only under "row", and
										// primary only under "column".
										if ("row".equals(firstToken2)) {
											period_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (secondToken2.equals("unit")) {
										if ("row".equals(firstToken2)) {
											unit_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (secondToken2.equals("primary")) {
										if ("column".equals(firstToken2)) {
											primary_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (!secondToken2.contains("_")) {
										if (result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									} else {
										//Axisだろう
										String[] splites1 = secondToken2.split("_");
										String prefix = splites1[0];
										String localName = splites1[1];
										boolean invalid = true;
										// An axis must have a known prefix, a declared element
										// whose name ends in "Axis", and the substitution group
										// xbrldt:dimensionItem.
										if (prefix.length() > 0 && localName.length() > 0) {
											String namespaceURI = instance.getNamespaceURI(prefix);
											if (namespaceURI != null) {
												ElementDecl secondTokenAxis = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if (secondTokenAxis != null) {
													String axisName = secondTokenAxis.getName();
													if (axisName != null && axisName.endsWith("Axis")) {
														String namespace = secondTokenAxis.getSubstitutionGroupNamespaceURI();
														String localname = secondTokenAxis.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(namespace) && "dimensionItem".equals(localname)) {
															invalid = false;
															iterators.createSecondToken(secondToken2, secondTokenAxis);

															// Only axes present in the role are recorded in
															// plElements, which 6.26.6 reads.
															if (!isAxisInRole(instance, firstToken, secondTokenAxis)) {
																if (result_6_26_4) {
																	result_6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(firstToken, textBlockElement, secondTokenAxis);
																}
															} else {
																List<ElementDecl> concreteMembers = plElements.get(firstToken);
																if (concreteMembers != null) {
																	concreteMembers.add(secondTokenAxis);
																}
															}

														}

													}

												}
											}
										}
										if (invalid && result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}

									}
								} else if (step == 3) {
									String thirdToken2 = tempItem2;
									step++;
									if (thirdToken2.equals("compact") || thirdToken2.equals("nodisplay")) {
										iterators.createThirdToken(thirdToken2);
									} else {
										if (result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									}

								} else if (step == 4) {
									String fourthToken2 = tempItem2;
									step++;
									// The fourth token is "*", a "(a,b)" list, a space-separated
									// list, or a single prefix_name. The parenthesised form is
									// tested first, so a list in parentheses that contains spaces
									// is split on commas.
									if (fourthToken2.equals("*")) {
										iterators.createFourthToken(fourthToken2, null, null);
									} else {
										boolean invalid = true;
										if (fourthToken2.startsWith("(") && fourthToken2.endsWith(")")) {
											ArrayList<ElementDecl> members = new ArrayList<ElementDecl>();
											fourthToken2 = fourthToken2.substring(1, fourthToken2.length() - 1);
											String[] items3 = fourthToken2.split(",");
											for (int m = 0; m < items3.length; m++) {
												String tempItem3 = items3[m];
												if (tempItem3.length() > 1 && tempItem3.contains("_")) {
													String[] splites2 = tempItem3.split("_", 2);
													String item3_1 = splites2[0];
													String item3_2 = splites2[1];
													String namespaceURI = instance.getNamespaceURI(item3_1);
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															invalid = false;
															members.add(domainElementDecl);
															TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
															// Members are checked against the presentation tree
															// only when the second token carries an axis. For
															// period, unit or primary there is nothing to check
															// against.
															if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																	if (result_6_26_4) {
																		result_6_26_4 = false;
																		reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																	}
																}
															}
															continue;
														}
													}
												}
												// a member that is not a known domain element makes the token invalid
												invalid = true;
												break;
											}
											if (!invalid) {
												iterators.createFourthToken(fourthToken2, null, members);
											}

										} else if (fourthToken2.contains(" ")) {
											ArrayList<ElementDecl> members = new ArrayList<ElementDecl>();
											String[] items3 = fourthToken2.split(" ");
											for (int m = 0; m < items3.length; m++) {
												String tempItem3 = items3[m];
												if (tempItem3.length() > 1 && tempItem3.contains("_")) {
													String[] splites2 = tempItem3.split("_", 2);
													String item3_1 = splites2[0];
													String item3_2 = splites2[1];
													String namespaceURI = instance.getNamespaceURI(item3_1);
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															invalid = false;
															members.add(domainElementDecl);
															TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
															if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																	if (result_6_26_4) {
																		result_6_26_4 = false;
																		reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																	}
																}
															}
															continue;
														}
													}
												}
												invalid = true;
												break;
											}
											if (!invalid) {
												iterators.createFourthToken(fourthToken2, null, members);
											}
										} else if (fourthToken2.contains("_")) {
											String[] splites2 = fourthToken2.split("_", 2);
											String item3_1 = splites2[0];
											String item3_2 = splites2[1];
											if (item3_1.length() > 0 && item3_2.length() > 0) {
												String namespaceURI = instance.getNamespaceURI(item3_1);
												if (namespaceURI != null) {
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															String domainName = domainElementDecl.getName();
															// A single member must also have a name ending in
															// "Domain" or "Member", which the list forms do not
															// require.
															if (domainName != null && (domainName.endsWith("Domain") || domainName.endsWith("Member"))) {
																invalid = false;
																iterators.createFourthToken(fourthToken2, domainElementDecl, null);
																TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
																if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																	ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																	if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																		if (result_6_26_4) {
																			result_6_26_4 = false;
																			reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}

										if (invalid && result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									}
								}
							}
						}
						// 6.26.9 is checked for each column/primary iterator whenever this method
						// runs. Only the first role type for the URI is read, and the error does
						// not depend on the 6.26.4 result.
						if (iterators != null && iterators.getFirstToken() != null && "column".equals(iterators.getFirstToken().getValue())
								&& iterators.getSecondToken() != null && "primary".equals(iterators.getSecondToken().getValue())) {
							RoleTypeList roles = instance.getTaxonomySet().getRoleTypesByRoleURI(firstToken);
							RoleType r = null;
							if (roles != null && roles.size() > 0) {
								r = roles.get(0);
								if (r != null && r.getDefinition() != null) {
									String d = r.getDefinition().getValue();
									if (d.contains("{Elements}")) {
										Context context = textBlockElement.getContext();
										String context_id = "";
										if (context != null) {
											context_id = context.getId();
										}
										reportError("6.26.9"
												, "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'."
												, MessageCreator.createMessage("edgarManual.err6_26_9", new Object[] { firstToken, getElementDeclQName(textBlockElement.getElementDecl()), context_id }), new Object[] { textBlockElement }, 1);
									}
								}
							}
						}
					}
					if (invalid_role_uri) {
						continue;
					}
				} else {
					// a single "~" does not start an embedding command
					continue;

				}
			}
			// Only facts accepted so far by 6.26.4 are passed on to the 6.26.7 and 6.26.8 checks.
			if (result_6_26_4 && testFact != null) {
				embedingCommandResults.add(testFact);

			}
			if (testFact != null) {

				testFact.setResult6_26_4(result_6_26_4);

				if (check_6_26_5) {

					// A row-only command that iterates both period and unit leaves nothing to lay
					// out as columns, so "column" is named as missing.
					if (row_detected && !column_detected) {
						if (period_detected && unit_detected) {
							result_6_26_5 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.5"
									, "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays."
									, MessageCreator.createMessage("edgarManual.err6_26_5", new Object[] { "column", getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
						}
					} else if (!row_detected && column_detected) {
						// A column-only command that iterates primary leaves nothing to lay out as
						// rows, so "row" is named as missing.
						if (primary_detected) {
							result_6_26_5 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.5"
									, "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays."
									, MessageCreator.createMessage("edgarManual.err6_26_5", new Object[] { "row", getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
						}
					}
					testFact.setResult6_26_5(result_6_26_5);

				}
			}
		}
		return result_6_26_4;

	}


    /**
     * 表埋め込みコマンド6_26_4
     * axis要素が「表埋め込みコマンドPRESENTATION」のroleURIで定義された
     * ディメンション要素であるかチェックします．
     *
     */
    private boolean isAxisInRole(Instance instance, String roleURI, ElementDecl axis) {
        TaxonomySet taxonomySet = instance.getTaxonomySet();
        RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);
        List<ElementDecl> lstAxes = new ArrayList<ElementDecl>();
        LinkList presentationDefinitionLinks = relationshipset.getRootRelationLinks(roleURI);
        for (int i = 0; i < presentationDefinitionLinks.size(); i++) {
            PresentationLink link = (PresentationLink) presentationDefinitionLinks.get(i);
            ElementDecl root = (ElementDecl) link.getAnchor();
            // A root anchored on a dimensionItem is not treated as a presentation tree, so axes
            // sitting directly under such a root are not counted for this role.
            if("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
                //rootがdimensionItemの場合、presentation linkとみなしない
                continue;
            }
            addAxes(link, lstAxes, roleURI); // get all child links
        }
        // True only when the axis appears under one of the role's non-dimension roots, at any
        // depth.
        if (lstAxes.contains(axis)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * EDGARMANUAL 6.26.4
     * report invalid member error.
     * create error message.
     *
     *
     */
    private void reportError6_26_4_Invalid_Member(String roleURI, Item item, ElementDecl axis,
            ElementDecl member) {
        // Stays empty when the fact has no context, so the message still gets a value in that
        // position.
        String contextId = "";
        Context harr_context = item.getContext();

        if (harr_context != null) {
            contextId = harr_context.getId();
        }

        String errorMessage = MessageCreator.createMessage(
                "edgarManual.err6_26_4_invalid_member",
                new Object[] { getElementDeclQName(item.getElementDecl()), contextId, roleURI,
                        getElementDeclQName(axis), getElementDeclQName(member) });
        String ruleId = "6.26.4";
        String description = "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.";
        // This invalid-member error is reported at level 1, while 6.26.6 and 6.26.7 use level 2.
        reportError(ruleId, description, errorMessage, new Object[] { item }, 1);

    }


    /**
     * EDGARMANUAL 6.26.4
     * report invalid axis error.
     * create error message.
     *
     *
     */
    private void reportError6_26_4_Invalid_Axis(String roleURI, Item item, ElementDecl axis) {

        String contextId = "";
        Context harr_context = item.getContext();

        if (harr_context != null) {
            contextId = harr_context.getId();
        }

        String errorMessage = MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis",
                new Object[] { getElementDeclQName(item.getElementDecl()), contextId, roleURI,
                getElementDeclQName(axis) });
        String ruleId = "6.26.4";
        String description = "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.";
        reportError(ruleId, description, errorMessage, new Object[] { item }, 1);
    }


    /**
     * 表埋め込みコマンド6_26_4
     * doamain要素がAxisで定義されているかチェックします．
     *
     */
    private boolean isDomainInAxisDefinedByPresentation(String roleURIToEmbed, ElementDecl axis,
            ElementDecl member, Instance document) {

        // A missing or empty role URI can define no axis, so the member is reported as not
        // defined.
        if (null == roleURIToEmbed || roleURIToEmbed.length() < 1) {
            return false;
        }

        TaxonomySet taxonomySet = document.getTaxonomySet();
        RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);

        LinkList presentationDefinitionLinks = relationshipset.getRootRelationLinks(roleURIToEmbed);
        for (int i = 0; i < presentationDefinitionLinks.size(); i++) {
            PresentationLink link = (PresentationLink) presentationDefinitionLinks.get(i);

            // The axis is searched at any depth below each root, and the first match wins. Domains
            // are then gathered from everything under that axis, and the result is true at the
            // first root where the member is among them.
            LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);
            /* axis want to find its presentation link */
            PresentationLink target = getAxisInLinkList(roleURIToEmbed, childlinkModels, axis);
            if (null == target) {
                continue;
            }

            /* axis find, and to find its domain */
            List<ElementDecl> domains = new ArrayList<ElementDecl>();
            LinkModelList tmpChildLinks = target.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);

            for (int i1 = 0; i1 < tmpChildLinks.size(); i1++) {
                PresentationLink child = (PresentationLink) tmpChildLinks.get(i1).getLink();
                ElementDecl elementdecl = (ElementDecl) child.getAnchor();
                /* if child is domain */
                if(null != elementdecl && "domainItemType".equals(elementdecl.getTypeLocalName())) {
                    domains.add(elementdecl);
                }
                // The direct child was tested above, so the descent starts from its children to
                // look for deeper domains.
                LinkModelList _childLinkModels = child.getChildModels(
                        RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);
                if (_childLinkModels != null) {
                    getDomainInAxis(_childLinkModels, domains, roleURIToEmbed);
                }
            }

            if (domains.contains(member)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Recursively appends every domainItemType anchor under the given links. An element reached by
     * two paths is added twice, which does not affect the contains test.
     */
    private void getDomainInAxis(LinkModelList presentationlinks,
            List<ElementDecl> domains,
            String roleURI) {

        if(null == domains || null == presentationlinks) {
            return;
        }

        for (int i = 0; i < presentationlinks.size(); i++) {

            PresentationLink presentationlink = (PresentationLink) presentationlinks.get(i).getLink();
            ElementDecl elementdecl = (ElementDecl) presentationlink.getAnchor();

            if(null != elementdecl && "domainItemType".equals(elementdecl.getTypeLocalName())) {
                domains.add(elementdecl);
            }

            LinkModelList childlinkModels = presentationlink.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleURI, null);
            if (childlinkModels != null) {
                getDomainInAxis(childlinkModels, domains, roleURI);
            }
        }
    }


    /**
     * Depth-first search that returns the first link anchored on axis, or null when none is found.
     * Only the entries of the given list and their descendants are tested, never the link whose
     * children were passed in.
     */
    private PresentationLink getAxisInLinkList(String roleURI,
            LinkModelList link,
            ElementDecl axis) {

        if (null == link || null == axis) {
            return null;
        }

        PresentationLink result = null;
        for (int i = 0; i < link.size(); i++) {
            PresentationLink linkItem = (PresentationLink) link.get(i).getLink();
            ElementDecl root = (ElementDecl) linkItem.getAnchor();
            if(axis.equals(root)) {
                result = linkItem;
                break;
            } else {
                LinkModelList deeper = linkItem.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURI, null);
                if(null != deeper) {
                    result = getAxisInLinkList(roleURI, deeper, axis);
                    if(result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }


    /***************< begin checking 6.26.6 and 6_26.7, 6.26.8 */

    /**
     * 【Flow】
     * 表埋め込みコマンドのroleURIごとに、PL中のfactのディメンションが軸として定義されているかチェックします.
     *
     * @param instance XBRL instanceインスタンス
     * @param embedElementMap 表埋め込みコマンド
     *
     * @return エラーあり : false
     */
    private boolean checkEM_6_26_6 (Instance instance, Map<String, List<ElementDecl>> embedElementMap){

        // Stays true when either argument is null, so nothing is reported in that case. It turns
        // false on the first 6.26.6 error, but checking continues so that every error is reported.
        boolean result = true;

        /* check null */
        if(null == embedElementMap || null == instance){
            return result;
        }

        /*
        embedElementMap: {含むURIのrole URI={含んだfactの要素リスト}
         */
        Set<Map.Entry<String, List<ElementDecl>>> embedElementSets = embedElementMap.entrySet();

        Iterator<Map.Entry<String, List<ElementDecl>>> it = embedElementSets.iterator();

        while (it.hasNext()) {

            Map.Entry<String, List<ElementDecl>> entrys = it.next();
            // テキストボックスに含むURIのrole URI
            String embeddedRoleURI = entrys.getKey();

            List<ElementDecl> embeddedElements = entrys.getValue();
            // add all axes found in the presentation links of the role

            TaxonomySet taxonomySet = instance.getTaxonomySet();
            RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);

            LinkList prh = relationshipset.getRootRelationLinks(embeddedRoleURI);
            for (int i = 0; i < prh.size(); i++) {
                PresentationLink link = (PresentationLink) prh.get(i);
                ElementDecl root = (ElementDecl) link.getAnchor();
                if("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
                    //rootがdimensionItemの場合、presentation linkとみなしない
                    continue;
                }
                // Axes are appended to the list held in embedElementMap itself. After this loop
                // each of the map's lists holds the embedded elements plus every dimensionItem
                // under the role's non-dimension roots, and the membership test below relies on
                // that.
                addAxes(link, embeddedElements, embeddedRoleURI); // get all child links
            }

            // get all fact in presentation link
            List<InstanceElementList> itemList = new ArrayList<InstanceElementList>();

            Set<ElementDecl> processedElements = new HashSet<ElementDecl>();
            getLineItemFactsIn6_26_6(embeddedRoleURI, instance, prh, itemList, processedElements);

            // get just fact in item list, if fact's dimension is not in the element list, its error
            for (int i = 0; i < itemList.size(); i++) {
                InstanceElementList instanceElements = itemList.get(i);
                for (int j = 0; j < instanceElements.size(); j++) {
                    InstanceElement instanceElement = instanceElements.get(j);
                    if (instanceElement instanceof Item) {
                        Item item = (Item) instanceElement;
                        Context context = item.getContext();

                        //テキストボックスに含むURIのrole URI
                        String roleUri =embeddedRoleURI;
                        //errorをtestしているfactのContext
                        String contextId =context.getId();

                        //context下のentityからsegmentを取得
                        ContextEntity entity = context.getEntity();
                        if(null != entity) {
                            Segment segment = entity.getSegment();
                            if(null != segment && null != segment.getSegmentElements()) {
                                NodeList segmentChildren = segment.getSegmentElements().getChildNodes();
                                for(int x=0; x < segmentChildren.getLength() ; x++) {
                                    Node segmentChild = segmentChildren.item(x);
                                    NamedNodeMap xx = segmentChild.getAttributes();
                                    // Text and comment nodes have no attribute map, so only
                                    // element children of the segment are read as dimension
                                    // members.
                                    if(null != xx) {
                                        String value = xx.getNamedItem("dimension").getNodeValue();
                                        // The dimension attribute is a QName. For
                                        // "us-gaap:FooAxis" the prefix is "us-gaap" and the name
                                        // is "FooAxis", and the prefix is resolved through the
                                        // instance's namespace declarations.
                                        String axis_prefix = value.split(":", 2)[0];
                                        String axis_name = value.split(":", 2)[1];
                                        String axis_uri = instance.getNamespaceURI(axis_prefix);
                                        ElementDecl axis =  taxonomySet.getElementDecl(axis_uri, axis_name);

                                        // Every dimension of the fact is tested separately, so one
                                        // fact with two undeclared axes is reported twice, once
                                        // per axis.
                                        if(!embeddedElements.contains(axis)){
                                            String errorMsg = MessageCreator.createMessage(
                                                    "edgarManual.err6_26_6",
                                                    new Object[] { roleUri,
                                                          getElementDeclQName(axis),
                                                          getElementDeclQName(item.getElementDecl()),
                                                          contextId });
                                            // The same rule and description are repeated for
                                            // scenario dimensions below, so any change to this
                                            // text must be made in both places.
                                            reportError("6.26.6",
                                                        "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                        errorMsg, new Object[] { item }, 2);
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                        // The scenario is checked the same way as the segment and on its own, so a
                        // context may be reported for both.
                        Scenario scenario = context.getScenario();
                        if(null != scenario && null != scenario.getScenarioElements()) {
                            NodeList scenarioChildren = scenario.getScenarioElements().getChildNodes();
                            for(int x=0; x < scenarioChildren.getLength() ; x++) {
                                Node scenarioChild = scenarioChildren.item(x);
                                NamedNodeMap xx = scenarioChild.getAttributes();
                                if(null != xx) {
                                    String value = xx.getNamedItem("dimension").getNodeValue();
                                    String axis_prefix = value.split(":", 2)[0];
                                    String axis_name = value.split(":", 2)[1];
                                    String axis_uri = instance.getNamespaceURI(axis_prefix);
                                    ElementDecl axis =  taxonomySet.getElementDecl(axis_uri, axis_name);

                                    if(!embeddedElements.contains(axis)){
                                        String errorMsg = MessageCreator.createMessage(
                                                "edgarManual.err6_26_6",
                                        new Object[] { roleUri,
                                                getElementDeclQName(axis),
                                                getElementDeclQName(item.getElementDecl()),
                                                contextId });
                                        reportError("6.26.6",
                                                "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                errorMsg, new Object[] { item }, 2);
                                        result = false;
                                    }
                                }
                            }
                        }

                    }
                }//for

            }
        }

        return result;
    }


    /*
     * add axis from PresentatinLink
     */
    private void addAxes(
            PresentationLink presentationLink,
            List<ElementDecl> axesList /* out param */,
            String roleURI) {

        if (null == presentationLink) {
            return;
        }

        // get root
        ElementDecl root = (ElementDecl) presentationLink.getAnchor();
        if ("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
            axesList.add(root);
        }

        LinkModelList children = presentationLink.getChildModels(null, roleURI, null);
        for (int i = 0; i < children.size(); i++) {
            if(null != children.get(i)){
                PresentationLink child = (PresentationLink) children.get(i).getLink();
                addAxes(child, axesList, roleURI);
            }
        }
        return;
    }


    /**
     * Get all line item's facts of presentation link.
     * 【Result】
     * 該roleUriのPLで直接とその子孫のline itemのfactリストを格納.
     *
     * @param roleGor role URI
     * @param instance XBRL instanceインスタンス
     * @param links presentation links
     * @param collectedFacts 取得したfactリスト
     * @param processedElements 処理済みの要素
     */
    private void getLineItemFactsIn6_26_6(String roleGor,
            Instance instance,
            LinkList links,
            List<InstanceElementList> collectedFacts /* out */,
            Set<ElementDecl> processedElements/* out */) {

        // Only non-domain items are collected and descended into. A dimensionItem branch is pruned
        // whole, and an anchor of any other substitution group also ends the descent on that
        // branch. An element met under several parents has its facts added only once, through
        // processedElements, but its subtree is still walked again each time.
        for (int i = 0; i < links.size(); i++) {
            PresentationLink link = (PresentationLink) links.get(i);
            ElementDecl element = (ElementDecl) link.getAnchor();
            if ("http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI())
                    && "dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
                /*
                 * substitutionGroupがxbrldt:dimensionItemならスキップする
                 */
                continue;
            } else if("item".equals(element.getSubstitutionGroupLocalName())
                    && !"domainItemType".equals(element.getTypeLocalName())) {
                if (!processedElements.contains(element)) {
                    processedElements.add(element);
                    InstanceElementList factList = instance.getUserElementsByElementDecl(element);
                    // An element with no facts adds nothing, so each entry of collectedFacts is a
                    // non-empty fact list.
                    if(null != factList && factList.size()>0) {
                        collectedFacts.add(factList);
                    }
                }
                // 子ノードの判定続行
                LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleGor, null);
                getLineItemFactsIn6_26_6(roleGor, instance, childlinkModels,
                        collectedFacts, processedElements);
            }
        }
    }


    /**
     * Overload for nested levels: the entries here are link models, so each link is reached
     * through getLink(), while the overload above takes the root links directly. The filtering and
     * descent rules are the same in both.
     */
    private void getLineItemFactsIn6_26_6(String roleGor,
            Instance instance,
            LinkModelList links,
            List<InstanceElementList> collectedFacts /* out */,
            Set<ElementDecl> processedElements/* out */) {

        for (int i = 0; i < links.size(); i++) {
            PresentationLink link = (PresentationLink) links.get(i).getLink();
            ElementDecl element = (ElementDecl) link.getAnchor();
            if ("http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI())
                    && "dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
                continue;
            } else if("item".equals(element.getSubstitutionGroupLocalName())
                    && !"domainItemType".equals(element.getTypeLocalName())) {
                if (!processedElements.contains(element)) {
                    processedElements.add(element);
                    InstanceElementList factList = instance.getUserElementsByElementDecl(element);
                    if(null != factList && factList.size()>0) {
                        collectedFacts.add(factList);
                    }
                }
                LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleGor, null);
                getLineItemFactsIn6_26_6(roleGor, instance, childlinkModels,
                        collectedFacts, processedElements);
            }
        }
    }

    /***************< end checking 6.26.6 and 6_26.7, 6.26.8 */

    /***************< begin checking 6.26.7, 6.26.8 */

    /**
     * 【Flow】
     * instance中のtext block項目をすべて取得します.
     *
     * @param instance XBRL instanceインスタンス
     *
     * @return すべてTextBlockItem項目
     */
    private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {

        final List<InstanceElement> result = new ArrayList<InstanceElement>();

        /***  filter ***/
        InstanceElementFilter filter = new InstanceElementFilter() {

            public boolean accept(InstanceElement instanceElement) {

                short elementType = instanceElement.getElementType();
                // Element types 2 and 3 are both handled as items here and in getAllElementDecl.
                if (elementType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || elementType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                    Item item =(Item) instanceElement;
                    if(null != item.getElementDecl()) {
                        if("textBlockItemType".equals(item.getElementDecl().getTypeLocalName())){
                            // all text block items
                            result.add(instanceElement);
                        }
                    }

                }
                return false;
            }
        };

        instance.getDescendantsAndSelf(filter);

        /***  filter ***/
        return result;
    }


    /**
     * if statement title is statement change changes in equity, return true. else return false.
     *
     * @param roleName
     * @return
     */
    private boolean isStatementOfChangeEquityTitle(String roleName){

        if(null == roleName) {
            return false;
        }

        // statement title not contain 'parenthetical'
        if(roleName.contains("parenthetical")) {
            return false;
        }

        boolean result = false;
        // Matching is done on the lower-cased title, so the keywords below match in any letter
        // case.
        String localRoleName = roleName.toLowerCase();

        // CONDITION 1.
        // if contains 'equity' or 'deficit', and also 'stockholder', 'shareholder' or 'changes'
        if(localRoleName.contains("equity") || localRoleName.contains("deficit")){
            if(localRoleName.contains("stockholder") || localRoleName.contains("shareholder")) {
                result = true;
            } else if(localRoleName.contains("changes")) {
                result = true;
            }
        // CONDITION 2.
        // if contains 'capital' (if statement title contains 'partners' or 'accounts')
        } else if(localRoleName.contains("capital")) {
            if(localRoleName.contains("partners") || localRoleName.contains("accounts")) {
                result = true;
            }

        }else if(localRoleName.contains("statement") && localRoleName.contains("equity")) {
            result = true;
        }
        return result;
    }


    /**
     * split '(','_','*',',',''
     * @param input
     * @return
     */
    public List<String> getMembersFormToken(String input) {
        List<String> result = new ArrayList<String>();
        // input must not be null. Blank input yields an empty list.
        if("".equals(input.trim())) {
            return result;
        }
        String [] tempMembers = null;
        // Examples: "(us-gaap_A,us-gaap_B)" gives [us-gaap:A, us-gaap:B], "x_A y_B" gives [x:A,
        // y:B], "x_A" gives [x:A], and "*" gives [*]. Tokens of length one or without '_' are
        // dropped, and every '_' in a token is replaced, so "p_A_B" becomes "p:A:B".
        if(input.startsWith("(") && input.endsWith(")")) {
            tempMembers = input.substring(1, input.length() - 1).split(",");
            for(int i = 0; i < tempMembers.length; i++) {
                String temp = tempMembers[i];
                if(temp.length()> 1 && temp.contains("_")) {
                    result.add(temp.replace("_", ":"));
                }
            }
        }else if(input.contains(" ")) {
            tempMembers = input.split(" ");
            for(int i = 0; i < tempMembers.length; i++) {
                String temp = tempMembers[i];
                if(temp.length()> 1 && temp.contains("_")) {
                    result.add(temp.replace("_", ":"));
                }
            }
        }else if(input.contains("_")) {
            result.add(input.replace("_", ":"));
        } else if("*".equals(input.trim())) {
            result.add(input.trim());
        }
        return result;
    }


    /**
     * check barcharts 6.26.7 and 6.26.8
     * 【Flow】
     * [test] a bar chart selects at least one fact and no more than twenty facts
     *
     * @param instance XBRL instanceインスタンス
     * @param lstEmbedInfo 表埋め込み情報
     * @return エラーあり : false
     */
    private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> lstEmbedInfo){

        // Accumulates over all commands. It turns false once any bar chart fails 6.26.7 or 6.26.8.
        boolean result = true;

        for (TextblockEmbeddingCommandFact embeddingInfo : lstEmbedInfo) {

            String roleURI = embeddingInfo.getRoleUri();
            Item currentItem = embeddingInfo.getItem();

            String currentElementName = getElementDeclQName(currentItem.getElementDecl());

            String currentContextId = "";
            if(null != currentItem.getContext()) {
                currentContextId = currentItem.getContext().getId();
            }

            // check is barcharts?
            if (roleURI!=null && roleURI.toLowerCase().contains("barchart")) {
                TaxonomySet taxonomySet = instance.getTaxonomySet();
                // all line items of the role
                HashSet<ElementDecl> lineItems = new HashSet<ElementDecl>();
                RelationLinkMap relationLinkMap = taxonomySet.getRelationLinkMap((short)1);
                // get all parents from roleURI
                LinkList roots = taxonomySet.getRootPresentationLinks(roleURI, null);
                for (int i = 0; i < roots.size(); i++) {
                    LinkModelList presentationLinkModels = relationLinkMap.getChildModels(roleURI, (RelationLink) roots.get(i));
                    for (int j = 0; j < presentationLinkModels.size(); j++) {
                        RelationLinkModel presentationLinkModel = (RelationLinkModel) presentationLinkModels.get(j);
                        // get all child items->itemList
                        getAllItem(presentationLinkModel, roleURI, lineItems, true);
                    }
                }

                /*** get numbers of members of selected facts token***/

                boolean allExist = false;
                List<String> members = null;
                List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = embeddingInfo.getIteratorsList();
                // With no iterators the command selects everything, which is the same as a "*"
                // token.
                if(null == iteratorsList) {
                    members = new ArrayList<String>();
                    members.add("*");
                }else{
                    // When several iterators have a first token of type 1, the last one decides
                    // the member list.
                    for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators iter: iteratorsList) {
                        if (iter.getFirstToken().getFirstTokenType() == 1) {
                            members = getMembersFormToken(iter.getFourthToken().getValue());
                        }
                    }
                }

                if(members.size() == 1 && "*".equals(members.get(0).trim())) {
                    allExist = true;
                }
                /*** get numbers of members of selected facts token***/

                boolean isValid = false;
                List<InstanceElement> actuaItemList = new ArrayList<InstanceElement>();
                //itemList get all item
                for (ElementDecl elementDecl : lineItems) {
                    // members collected over all facts of this line item
                    List<String> temp_members = new ArrayList<String>();
                    InstanceElementList fact_list_a_line_item = instance.getDescendantsAndSelf(elementDecl);
                    for (int j = 0; j < fact_list_a_line_item.size(); j++) {
                        Item item = (Item)fact_list_a_line_item.get(j);
                        Segment segment = item.getContext().getEntity().getSegment();

                        if(null != segment) {
                            NodeList segmentNodes = segment.getSegmentElements().getChildNodes();

                            Node display_nodes_node = null;
                            int length= segmentNodes.getLength();
                            for (int xmlNodeIndex = 0; xmlNodeIndex < length; xmlNodeIndex++) {
                                // base on xbrl instance is node type
                                display_nodes_node = segmentNodes.item(xmlNodeIndex).getNextSibling();

                                if(null != display_nodes_node){
                                    // base on xbrl instance is node type
                                    Node ttttest = display_nodes_node.getChildNodes().item(0);
                                    String member_local_name =null;
                                    if(null != ttttest){
                                        // base on xbrl instance is node type
                                        member_local_name = ttttest.getNodeValue()==null?"":ttttest.getNodeValue();
                                        if(!temp_members.contains(member_local_name)){
                                            temp_members.add(member_local_name);
                                        }
                                    }
                                }
                            }
                        }

                        if(allExist) {
                            isValid = true;
                            actuaItemList.add(item);
                        }else if (temp_members.size() == members.size()
                                && temp_members.containsAll(members)) {
                            isValid = true;
                            actuaItemList.add(item);
                        }
                    }
                }

                if(!isValid) {
                    String errorMsg = MessageCreator.createMessage(
                            "edgarManual.err6_26_7",
                            new String[] { roleURI,currentElementName, currentContextId });
                    reportError("6.26.7", "A Bar Chart should select at least one Annual Return fact.", errorMsg, new Object[] { currentItem }, 2);
                    result = false;
                }

                // This is checked only while no error has been recorded in this call, including
                // errors from earlier commands. With 21 selected facts it is reported, and with 20
                // it is not.
                if(result && actuaItemList.size()>20) {
                    String errorMsg = MessageCreator.createMessage(
                            "edgarManual.err6_26_8",
                    new String[] { roleURI,currentElementName, currentContextId });
                    reportError("6.26.8", "A Bar Chart must select no more than twenty Annual Return facts.", errorMsg, new Object[] { currentItem }, 1);
                    result = false;
                }
            }

        }
        return result;
    }


    /**
     * collect element declarations of all items in the tuple
     * @param lstElements
     * @param tuple
     */
    private void getAllElementDecl(List<ElementDecl> lstElements, Tuple tuple) {

        // Collects item declarations in document order and descends into nested tuples, so items
        // inside inner tuples are included too.
        InstanceElementList childItems = tuple.getChildren();

        int childrenCount = childItems.size();
        for(int i = 0; i < childrenCount; i ++) {

            InstanceElement child = childItems.get(i);

            // item
            if(child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                UserElement capacity = (UserElement) child;
                lstElements.add(capacity.getElementDecl());
            }

            // item
            if(child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                UserElement capacity = (UserElement) child;
                lstElements.add(capacity.getElementDecl());
            }

            // tuple
            if(child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                Tuple capacity = (Tuple) child;
                getAllElementDecl(lstElements, capacity);
            }
        }
    }


    /**********< checking 6.26.7, 6.26.8 end***********/

    /**
     * Retrieve linkbase files of specified type.
     *
     * 指定したタイプのリンクベースファイルの一覧を取得します．<br>
     *
     * @param set Taxonomy set.
     * @param linkType linkbase type
     * @return list of linkbase files of specified type list.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet set,
            short linkType) {
        XBRLDocumentList linkbases = set.getAllLinkbases(linkType);
        XBRLDocumentList normalLinkbases = set.getAllLinkbases((short) 0);

        // 通常のLinkbaseがない場合、指定したtypeのLinkbase一覧をそのまま返す
        if (normalLinkbases.size() == 0) {
            return linkbases;
        } else {
            // 通常Linkbaseのうち指定したtypeのものを追加
            XBRLDocumentListImpl localList = new XBRLDocumentListImpl(
                    linkbases.size() + normalLinkbases.size());

            for (int i = 0; i < linkbases.size(); i++) {
                localList.add(linkbases.get(i));
            }
            // add normal linkbases of the wanted type
            for (int i = 0; i < normalLinkbases.size(); i++) {
                XBRLDocument linkbase = normalLinkbases.get(i);

                // check normal Linkbase type == type wanted?
                if (this.getLinkType(linkbase) == linkType) {
                    localList.add(linkbase);
                }
            }

            return localList;
        }
    }


    /**
     * get Linkbase type.
     *
     * @param doc target xbrl document
     * @return linkbase type.
     */
    private short getLinkType(XBRLDocument doc) {
        // The first arc with a nonzero arc type decides the result. A document without such an arc
        // is reported as type 0.
        XLinkDeclList xlinks = doc.getXLinkDecls();
        for (int i = 0, size = xlinks.size(); i < size; i++) {
            LinkInformationList list = xlinks.get(i).getLinkInformationList();
            for(int index = 0 , tmpSize = list.size() ; index < tmpSize ; index++){
                Arc arc = list.get(index).getArc();
                if (arc != null &&
                        arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }


	private boolean checkEM_6_22(Instance instance, List failedNames) {
		boolean bResult = true;
		// Without a loaded ERXL the check cannot run. A load failure is reported at level 2, but
		// the result stays true.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						this.erxlLoadFailedMessage,
						null,
						2);
			}
			return bResult;
		}

		Map targetNS = new TreeMap();
		Map targetNSAll = new TreeMap();
		Map nsPrefix = new TreeMap();
		Map nsPrefixAll = new TreeMap();
		Set ifrsNamespaces = new HashSet();
		XBRLDocumentList targetList = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, ls = targetList.size(); i < ls; i++) {
			XMLSchema xs = (XMLSchema) targetList.get(i);
			// A schema passes if it is an extension, is in the ignore set, or has its system id
			// listed in ERXL. Each failing schema is reported separately.
			if (!extensionSchemaList.contains(xs) && !ignoreXBRLDocuments.contains(xs) && !erxl.containsSystemId(xs.getSystemId())) {
				bResult = false;
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage(
								"edgarManual.err6_22_notsupportedfile",
								new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId())}),
						new XMLSchema[]{xs},
						1);
			}

			ArrayList items = erxl.getItemsBySystemId(xs.getSystemId());
			TreeMap tempNS = new TreeMap();
			TreeMap tempNSPrefix = new TreeMap();
			for (int j = 0, ls2 = items.size(); j < ls2; j++) {
				ERXLItem item = (ERXLItem) items.get(j);
				MakeTempMap(item, tempNS, tempNSPrefix, true);
				if ("IFRS".equals(item.getFamily())){
					ifrsNamespaces.add(item.getNamespace());
				}
			}
			MakeMap(tempNS, targetNS, targetNSAll);
			MakeMap(tempNSPrefix, nsPrefix, nsPrefixAll);
		}

		// These type codes pair by index with the lists below. Reordering one array without the
		// other checks linkbases against the wrong extension list.
		short[] sTypeArray = new short[] { 1, 2, 3, 4, 5, 0 };
		List[] extensionLinkbaseList = new List[] {
				extensionPresentationLinkbaseList,
				extensionCalculationLinkbaseList,
				extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
				extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList };
		for (int i = 0, ls = sTypeArray.length; i < ls; i++) {
			short sType = sTypeArray[i];
			List extList = extensionLinkbaseList[i];
			XBRLDocumentList linkList = instance.getTaxonomySet()
					.getAllLinkbases(sType);
			for (int j = 0, ls2 = linkList.size(); j < ls2; j++) {
				Linkbase lb = (Linkbase) linkList.get(j);
				if (!extList.contains(lb) && !isAdditionalLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())) {
					bResult = false;
					reportError(
							"6.22",
							"Supported Versions of XBRL Standard Taxonomies",
							MessageCreator.createMessage(
									"edgarManual.err6_22_notsupportedfile",
									new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
							new Object[]{lb},
							1);
				}

				ArrayList items = erxl.getItemsBySystemId(lb.getSystemId());
				TreeMap tempNS = new TreeMap();
				TreeMap tempNSPrefix = new TreeMap();
				for (int k = 0, ls3 = items.size(); k < ls3; k++) {
					ERXLItem item = (ERXLItem) items.get(k);
					MakeTempMap(item, tempNS, tempNSPrefix, false);
					if ("IFRS".equals(item.getFamily())){
						ifrsNamespaces.add(item.getNamespace());
					}
				}
				MakeMap(tempNS, targetNS, targetNSAll);
			}
		}

		// An empty list means no single version is shared by every document of that family. The
		// family is then added to failedNames, and every version seen is listed.
		Set ikeys = targetNS.keySet();
		Iterator ie = ikeys.iterator();
		while (ie.hasNext()) {
			String key = (String) ie.next();
			List items = (List) targetNS.get(key);
			if (items.size() == 0) {
				bResult = false;
				failedNames.add(key);
				StringBuffer versions = new StringBuffer();
				items = (List) targetNSAll.get(key);
				for (int i = 0, ls = items.size(); i < ls; i++) {
					String version = (String) items.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator
								.createMessage(
										"edgarManual.err6_22_versioninconsistent",
										new String[]{key,versions.toString()}),
						null, 1);
			}
		}

		// Same test keyed by namespace prefix, which is fed only from schemas.
		Set prefixkeys = nsPrefix.keySet();
		Iterator prefixie = prefixkeys.iterator();
		while (prefixie.hasNext()) {
			String key = (String) prefixie.next();
			List items = (List) nsPrefix.get(key);
			if (items.size() == 0) {
				bResult = false;
				failedNames.add(key);
				StringBuffer versions = new StringBuffer();
				items = (List) nsPrefixAll.get(key);
				for (int i = 0, ls = items.size(); i < ls; i++) {
					String version = (String) items.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator
								.createMessage(
										"edgarManual.err6_22_versioninconsistent_prefix",
										new String[]{key, versions.toString()}),
						null, 1);
			}
		}

		// IFRS namespaces are accepted only when DocumentType fully matches one of these form
		// types. A missing DocumentType fact skips the test.
		if(ifrsNamespaces.size()>0){
			String documentType = getDocumentType(instance, requiredContext);
			if (documentType!=null && !documentType.matches("20-F|20-F/A|20FR12B|20FR12B/A|20FR12G|20FR12G/A|40-F|40-F/A|40FR12B|40FR12B/A|40FR12G|40FR12G/A|6-K|6-K/A|F-4|F-4 POS|F-4/A|F-4EF|F-4MEF|F-9 POS|F-9/A|F-9|F-9EF|F-10|F-10/A|F-10EF|F-10POS")){
				bResult = false;
				StringBuffer ifrsNamespaceElement = new StringBuffer();
				for (Object ns: ifrsNamespaces) {
					ifrsNamespaceElement.append(ns);
					ifrsNamespaceElement.append(",");
				}
				// Drops the trailing comma. The set is non-empty here, so the buffer always has
				// one.
				ifrsNamespaceElement.deleteCharAt(ifrsNamespaceElement.length()-1);
				reportError("6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator
								.createMessage("edgarManual.err6_5_20_document_type_namespace_inconsistency",new String[]{documentType, requiredContext.getId(), ifrsNamespaceElement.toString()}),
						null,
						1);
			}
		}
		return bResult;
	}


	/**
	 * Family versions are collected only when both family and version are non-null. Prefix
	 * versions are collected only when useprefix is set, so linkbases feed the family check but
	 * never the prefix check.
	 */
	private void MakeTempMap(ERXLItem item, Map tempNS, Map tempNSPrefix,
			boolean useprefix) {
		if (item != null && item.getFamily() != null && item.getVersion() != null) {
			List items = (List) tempNS.get(item.getFamily());
			if (items == null) {
				items = new ArrayList(5);
				tempNS.put(item.getFamily(), items);
			}
			if (!items.contains(item.getVersion())) {
				items.add(item.getVersion());
			}
		}
		if (useprefix && item.getPrefix() != null) {
			List items = (List) tempNSPrefix.get(item.getPrefix());
			if (items == null) {
				items = new ArrayList(5);
				tempNSPrefix.put(item.getPrefix(), items);
			}
			if (!items.contains(item.getVersion())) {
				items.add(item.getVersion());
			}
		}
	}


	/**
	 * Folds one document's versions into the running maps. mergeMap keeps, per key, only the
	 * versions every document so far agrees on, and mergeAll keeps every version seen, for the
	 * error text. If one schema yields family F with [v1] and another with [v2], mergeMap ends
	 * with F -> [] and mergeAll with F -> [v1, v2], and the later report lists "v1, v2".
	 */
	private void MakeMap(Map tempMap, Map mergeMap, Map mergeAll) {
		Set keys = tempMap.keySet();
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			List items = (List) tempMap.get(key);
			List mitems = (List) mergeMap.get(key);
			List mitemsAll = (List) mergeAll.get(key);
			if (mitemsAll == null) {
				mitemsAll = new ArrayList(10);
				mergeAll.put(key, mitemsAll);
			}
			for (int j = 0, ls = items.size(); j < ls; j++) {
				if (!mitemsAll.contains(items.get(j))) {
					mitemsAll.add(items.get(j));
				}
			}
			// A key seen for the first time adopts this document's list. Once a key's list is
			// empty it stays empty, because the empty case is skipped.
			if (mitems == null) {
				// First time. just put version.
				mergeMap.put(key, items);
			} else if (!mitems.isEmpty()) {
				// Merge versions.
				for (int k = mitems.size(); k > 0; k--) {
					if (!items.contains(mitems.get(k-1))) {
						if (!mitemsAll.contains(mitems.get(k-1))) {
							mitemsAll.add(mitems.get(k-1));
						}
						mitems.remove(k-1);
					}
				}
				mergeMap.put(key, mitems);
			}
		}
	}


	/**
	 * Returns null for a taxonomy without dimensions and when building the dimensional instance
	 * throws. Errors and messages are discarded. Only warnings with code 769 are kept, in
	 * dimWarningList, which is cleared at the start of each call.
	 */
	private DimensionalInstance getDimensionalInstance(Instance instance) {
		DimensionalInstance dinstance = null;
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance
				.getTaxonomySet())) {
			return null;
		}
		dimWarningList.clear();
		try {
			XBRLDimensionProcessor dim = new XBRLDimensionProcessor();
			dim.setErrorHandler(new XBRLDimensionErrorHandler() {
				public void error(XBRLDimensionException e) {
				}

				public void fatalError(XBRLDimensionException e) {
				}

				public void message(String m) {
				}

				public void warning(XBRLDimensionException e) {
					if (e.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
						dimWarningList.add(e);
					}
				}
			});
			dinstance = dim.createDimensionalInstance(instance);
		} catch (Exception e) {
			dinstance = null;
		}
		return dinstance;
	}


	private boolean isExtensionSchema(XMLSchema schema,
			Instance instance) {
		return extensionSchemaList.contains(schema);
	}


	private List getExtensionSchemas(Instance instance
			) {
		return extensionSchemaList;
	}


	/**
	 * Type 5 selects the reference linkbase list, and every other type gets the label list.
	 */
	private List getExtensionLinkbases(short type,
			Instance instance) {
		List targetList = extensionLabelLinkbaseList;
		if (type == 5)
			targetList = extensionReferenceLinkbaseList;
		return targetList;
	}


	/**
	 * Public schemas are those with a target namespace that is neither in uriBag nor an extension
	 * schema.
	 */
	private List getPublicSchema(Instance instance) {
		List result = new ArrayList();
		List extSchemaList = getExtensionSchemas(instance);
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, len = list.size(); i < len; i++) {
			XMLSchema schema = (XMLSchema) list.get(i);
			String tns = schema.getTargetNamespace();
			if (tns != null && !isXBRLPublicURI(tns)
					&& !extSchemaList.contains(schema)) {
				result.add(schema);
			}
		}
		return result;
	}


	private boolean isXBRLPublicURI(String targetNS) {
		return uriBag.contains(targetNS);
	}


	/**
	 * String.matches requires the whole namespace to match. Only http is accepted here, unlike
	 * isnotExtensionList.
	 */
	private boolean isUsTypeURI(String targetNS) {
		return targetNS != null
				&& targetNS.matches("http://.*/us-types/.*")
				&& stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS);
	}


	private boolean isUsDeiURI(String targetNS) {
		return targetNS != null
				&& targetNS.matches("http://.*/dei/.*")
				&& stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS);
	}


	private boolean isnotExtensionList(String targetNS) {
		return targetNS.matches("(http|https)://xbrl\\.us/.*");
	}


	/**
	 * Falls back to the element's toString when it has no prefix.
	 */
	private String getElementDeclQName(ElementDecl ed) {
		String result;
		String prefix = ed.getPrefix();
		if (prefix == null || prefix.length() == 0) {
			result = ed.toString();
		} else {
			result = prefix + ":" + StringUtils.getNonNullString(ed.getName());
		}
		return result;
	}


	/**
	 * Parse and runtime failures are printed and turned into null, so callers must check for null.
	 */
	private XBRLResultSet executeQuery(String queryString) {
		try {
			return query.execute(queryString);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}


	private XBRLResultSet executeQueryWithWhere(String from, XBRLResultSet assertQuery) {
		return executeQueryWithWhere(from,null,assertQuery,null);
	}

	
	/**
	 * Builds "from where col = value and ..." from the current row of assertQuery. When the set
	 * exposes a BigDecimal, the value is written unquoted; anything else is quoted, and a null
	 * string becomes ''. excludeColNames is matched against lower-cased column names, so it must
	 * hold lower-case entries. The extra where clause is appended after the column terms.
	 */
	private XBRLResultSet executeQueryWithWhere(String from, String where, XBRLResultSet assertQuery,
			Set excludeColNames) {
		XBRLResultSetEx xrs = null;
		if (assertQuery instanceof XBRLResultSetEx) {
			xrs = (XBRLResultSetEx) assertQuery;
		}
		boolean write = false;
		StringBuffer ext = new StringBuffer(from);
		ext.append(" where ");
		for (int i = 0, len = assertQuery.getColumnCount(); i < len; i++) {
			if (excludeColNames == null || !excludeColNames.contains(assertQuery.getColumn(i).getName().toLowerCase())) {
				if (write)
					ext.append(" and ");
				write = true;
				ext.append(assertQuery.getColumn(i).getName());
				if (xrs!=null && xrs.getBigDecimal(i) != null) {
					ext.append(" = ");
					ext.append(xrs.getBigDecimal(i).toString());
				}else{
					ext.append(" = '");
					if (assertQuery.getString(i) != null) {
						ext.append(assertQuery.getString(i));
					}
					ext.append("'");
				}
			}
		}
		if(where!=null){
			ext.append(" and ");
			ext.append(where);
		}
		return executeQuery(ext.toString());
	}

	
	/**
	 * Failures are printed and swallowed, so the caller gets no signal that the view was not
	 * created.
	 */
	private void createView(String name, String query) {
		try {
			this.query.createView(name, query, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}


	private boolean isItemType(String ns, String name, String baseNS,
			String baseName) {
		return (baseNS == null || XWandUtils.s_equals(baseNS, ns))
				&& XWandUtils.s_equals(baseName, name);
	}


	private boolean isItemType(ElementDecl ed, String baseNS, String baseName) {
		return (baseNS == null || baseNS.equals(ed.getTypeNamespaceURI()))
				&& baseName.equals(ed.getTypeLocalName());
	}


	/**
	 * Accepts the type itself or any type reached by following base types. Returns true only when
	 * the walk stops on a match, and false when a type has no base or a base cannot be resolved.
	 */
	private boolean isRestrictedItemType(ElementDecl ed, String baseNS, String baseName) {
		/** First check for concrete item type */
		if (isItemType(ed, baseNS, baseName)) {
			return true;
		}

		/** Second check for restricted item type */
		ContentType ctm = XWandUtils.getContentType(ed);
		if (ctm == null) {
			return false;
		}

		do {
			/** Check T-Item type for base xml schemas */
			if (isItemType(ctm.getOwnerXMLSchema()
					.getTargetNamespaceOfIncludingSchema(), ctm.getName(),
					baseNS, baseName)) {
				break;
			}

			if (ctm.getBaseNamespaceURI() == null
					|| ctm.getBaseLocalName() == null) {
				ctm = null;
				break;
			}

			// Base types are resolved in the taxonomy set that owns the element's schema.
			ctm = XWandUtils.getContentType(ed.getOwnerXMLSchema()
					.getOwnerTaxonomySet(), ctm.getBaseNamespaceURI(), ctm
					.getBaseLocalName());

		} while (ctm != null);

		return ctm != null;
	}


	/**
	 * Counts UTF-8 bytes, not characters, so "é" counts as 2 against size. A null value counts as
	 * zero bytes, and an encoding failure counts as exceeding.
	 */
	private boolean isStringExceedInUTF8ByteCount(String value, int size) {
		try {
			if (value != null) {
				return value.getBytes("UTF-8").length > size;
			} else {
				return 0 > size;
			}
		} catch (UnsupportedEncodingException ex) {
			return true;
		}
	}


	/**
	 * Arcs are compared by identity. Returns null when no link information of the owning link
	 * holds this arc.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkModel model = null;
		LinkInformationList list = arc.getOwnerXLinkDecl()
				.getLinkInformationList();
		for (int i = 0, len = list.size(); i < len; i++) {
			LinkInformation linfo = list.get(i);
			if (linfo.getArc() == arc) {
				model = linfo.getOwnerLinkModel();
				break;
			}
		}
		return model;
	}

	
	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}

	@Override
	public String getVersion() {
		return "41";
	}


	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v41.pdf";
	}


	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}

	
	/**
	 * Uses facts whose local element name is in singleFactDeiNameSet and that carry a context.
	 * Without doubtfulCheck, the first such fact's context is returned. With it, facts are tried
	 * in document order, and a context is taken only if its segment and scenario have no child
	 * elements. Returns null if none qualifies.
	 */
	public static Context getRequiredContext(Instance instance, boolean doubtfulCheck) {
		InstanceElementList result = instance
				.getDescendantsAndSelf(new InstanceElementFilter() {

					@Override
					public boolean accept(InstanceElement node) {
						if (node instanceof Item) {
							Item item = (Item) node;
							return singleFactDeiNameSet.contains(item
									.getElementDecl().getName())
									&& item.getContext() != null;
						} else {
							return false;
						}
					}

				});
		if (result.size() > 0) {
			for (int i = 0, lz = result.size(); i < lz; i++) {
				Context context = ((Item) result.get(i)).getContext();
				if(!doubtfulCheck){
					return context;
				}
				if (context != null
						&& (context.getEntity().getSegment() == null || context
								.getEntity().getSegment().getSegmentElements()
								.getFirstChild() == null)
						&& (context.getScenario() == null || context
								.getScenario().getScenarioElements()
								.getFirstChild() == null)) {
					return context;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	
	/**
	 * Returns the specified value of the first matching fact in document order. Elements are
	 * matched by local name only, and a null context matches facts in any context.
	 */
	private static String getFactValue(final Instance instance,
			final Context context, final String elementName) {
		InstanceElementList result = instance
				.getDescendantsAndSelf(new InstanceElementFilter() {

					@Override
					public boolean accept(InstanceElement node) {
						if (node instanceof Item) {
							Item item = (Item) node;
							return elementName.equals(item.getElementDecl()
									.getName())
									&& (context == null || context
											.s_equals(item.getContext()));
						} else {
							return false;
						}
					}

				});
		
		if (result.size() > 0) {
			Item item = (Item) result.get(0);
			return item.getSpecifiedValue();
		} else {
			return null;
		}
	}

	
	public static String getRegistrantName(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "EntityRegistrantName");
	}

	
	public static String getDocumentType(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "DocumentType");
	}

	
	public static String getDocumentPeriodEndDate(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "DocumentPeriodEndDate");
	}

	
	public static final boolean isAbsoluteURI(String uri){
		if(uri==null){
			return false;
		}
		int len = uri.length();
		int at = scan(uri, 0, len, "/?#", ":");
		return at > 1 && at < len;
	}

    /**
     * Returns -1 if a stop character comes first, otherwise the index of the first target
     * character, or end if neither appears.
     */
    private static final int scan(String uri, int start, int end,
            String stop, String target) {
            int at = start;
            while (at < end) {
                final char c = uri.charAt(at);
                if (stop.indexOf(c) >= 0) {
                    return -1;
                } else if (target.indexOf(c) >= 0) {
                    break;
                } else {
                    ++at;
                }
            }
            return at;
    }


	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

		private Set ignoreLinkbaseSet;

		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
				ResourceLinkFilter baseFilter) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = baseFilter;
		}

		@Override
		public ResourceList filter(ResourceLink link, Anchor mergeAnchor,
				ResourceList resources, String arcrole, String linkRole) {
			return delegate.filter(link, mergeAnchor, resources, arcrole,
					linkRole);
		}

		/**
		 * Drops models whose link information comes from a document in the ignore set, then lets
		 * the delegate filter the rest. Resource filtering is passed through unchanged.
		 */
		@Override
		public LinkModelList filter(LinkModelList models, String arcrole, String linkRole) {
			LinkModelListImpl newList = new LinkModelListImpl(models.size());

			for (int i = 0, lz = models.size(); i < lz; i++) {
				LinkModel model = models.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
						.getOwnerDocument())) {
					newList.add(model);
				}
			}

			return delegate.filter(newList, arcrole, linkRole);
		}
	}



	/**
	 * A relation link filter that skips links owned by ignored linkbases
	 */
	private static class RelationLinkFilterImpl implements RelationLinkFilter {

		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		public LinkModelList filter(LinkModelList relationList, String linkRole, String arcRole) {
			// drop links whose owner document is an ignored linkbase
			LinkModelListImpl list = new LinkModelListImpl(relationList.size());
			int size = relationList.size();

			for (int i = 0; i < size; i++) {
				LinkModel link = relationList.get(i);

				// Links are matched by their owner document, so the set must hold owner-document
				// objects for anything to be dropped.
				if (ignoreLinkbaseSet.contains(link.getLinkInformation().getOwnerDocument()) == false) {
					list.add(link);
				}
			}

			// Only this overload removes ignored links; the delegate always sees the reduced list
			// and does any further filtering.
			return delegate.filter(list, linkRole, arcRole);
		}

		/**
		 * Passed straight to the delegate without checking ignored linkbases.
		 */
		public LinkList filter(RelationLink relation, LinkList linkList, String linkRole, String arcRole) {
			return delegate.filter(relation, linkList, linkRole, arcRole);
		}

		/**
		 * Passed straight to the delegate without checking ignored linkbases.
		 */
		public LinkList filter(LinkList parentArcList, RelationLink relation, String linkRole, String arcRole) {
			return delegate.filter(parentArcList, relation, linkRole, arcRole);
		}
	}


	/**
	 * This class holds information necessary for period information verification.
	 */
	class DurationInfo {
		public Date date_s;
		public Date date_s_plus_P1D;
		public Date date_e;
		public Context context;

		public DurationInfo(Context context) {
			this.context = context;
			// The cast requires a duration context; an instant context fails here with a
			// ClassCastException.
			Duration duration = (Duration) context.getPeriod();
			this.date_s = getDurationStartDateTime(duration);
			this.date_s_plus_P1D = getDatePlusP1D(date_s);
			this.date_e = getDurationEndDateTime(duration);
		}

		/**
		 * Returns true if the start date of the duration plus 1 day is earlier than the
		 * end date.
		 *
		 * @return true if the duration is longer than 24 hours
		 */
		public boolean isIntevalOver24h() {
			// Strict comparison, so a period of exactly one day is not counted as over 24 hours.
			return compareDate(date_e, date_s_plus_P1D) > 0;
		}

		/**
		 * This method determines whether the period overlap is less than 24:00 hours.
		 *
		 * @param target target <code>DurationInfo</code>
		 * @return true if it falls within 24:00 hours
		 */
		public boolean isOverlapBy24hOrLess(DurationInfo target) {
			// True only when the target starts strictly before this period, ends strictly before
			// this period ends, and ends after this period starts but no more than one day after
			// that start. For example, if this period starts at hour 0, a target ending at hour 24
			// matches and one ending at hour 25 does not.
			if (compareDate(target.date_s, this.date_s) < 0 && compareDate(target.date_e, this.date_e) < 0
					&& compareDate(target.date_e, this.date_s) > 0
					&& compareDate(target.date_e, this.date_s_plus_P1D) <= 0) {
				// overlap is 24:00 or less
				return true;
			}
			return false;
		}
	}


	private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {

		@Override
		public void information(InlineXBRLException e) {
			// no op
		}

		@Override
		public void message(String messageText) {
			// no op
		}

		@Override
		public void error(InlineXBRLException e) {
			int code = e.getCode();
			// transformation errors
			if (code == 12324
					|| code == 12327
					|| code == 12370
					|| code == 12357) {
				// Errors are dropped entirely when this section is not selected in the validation
				// options.
				if (getValidationOption().isTargetSection("5.2.5.12")) {
					String errorMsg = e.getMessage();
					reportError("5.2.5.12",
							"EDGAR support Inline XBRL Transformation Registries.",
							MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + errorMsg,
							new Object[]{e}, 1);
				}
			} else {
				// syntax error
				String errorMsg = e.getMessage();
				if (getValidationOption().isTargetSection("5.2.5.2")) {
					reportError("5.2.5.2",
							"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
							MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(errorMsg),
							new Object[]{e}, 1);
				}
			}
		}

		@Override
		public void fatalError(InlineXBRLException e) {
			if (getValidationOption().isTargetSection("5.2.5.2")) {
				e.getCode();
				String errorMsg = e.getMessage();

				reportError("5.2.5.2",
						"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
						MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(errorMsg),
						new Object[]{e}, 1);
				if (exceptionSet.contains(e) == false) {
					exceptionSet.add(e);
				}
			}
		}

		@Override
		public void warning(InlineXBRLException e) {
			int code = e.getCode();
			// Warnings are reported without checking whether the section is selected, unlike
			// errors. Codes other than these two are dropped.
			if (code == 4099) {
				// <!DOCTYPE> declaration is disallowed
				reportError("5.2.5.1", "There must be no <DOCTYPE> declaration.",
						MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"), new Object[]{e}, 1);
			} else if (code == 4098) {
				// @xsi:schemaLocation is restricted case
				reportError("5.2.5.13",
						"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
						MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"), new Object[]{e}, 2);
			}
		}
	}
}
