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
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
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
import java.lang.reflect.Method;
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
import org.w3c.dom.Node;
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
import java.text.ParseException;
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
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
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
 * Validator for version 18 of the rules. Instance fields hold the state of one validation run,
 * while the static sets below are built once and shared.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

    static {
        // Registers the message bundle with this class's loader once, at class initialization,
        // before any validator can build a message.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV18.class.getClassLoader());
    }

    private static final String VERSION = "18";

    /**
     * These are regular expressions, not literal URIs. ".*" lets any host, and anything after
     * "/dei/" or "/us-types/", vary.
     */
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

    // DEI用定数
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

    /**
     * 標準のROLEType定義.
     */
    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    private static final HashSet uriBag;
    private static final HashSet singleFactDeiNameSet;
    private static final HashSet iso4217;

    /**  extension schema list */
    private List extensionSchemaList = null;
    /**  extension ext-cal-linkbase-list */
    private List extensionCalculationLinkbaseList = null;
    /**  extension ext-pre-linkbase-list */
    private List extensionPresentationLinkbaseList = null;
    /**  extension ext-def-linkbase-list */
    private List extensionDefinitionLinkbaseList = null;
    /**  extension ext-lab-linkbase-list */
    private List extensionLabelLinkbaseList = null;
    /**  extension ext-ref-linkbase-list */
    private List extensionReferenceLinkbaseList = null;
    /**  extension ext-uns-linkbase-list */
    private List extensionUnspecifiedLinkbaseList = null;

    /** BS/PLとして分類されるlinkroleのリスト **/
    private List linkroleForBSorPL = null;

    private String usTypeURI = "";
    private String usDeiURI = "";
    /**
     * Starts false until set elsewhere.
     */
    private boolean containsUTRElementInStandardNamespace;

    /** validation handler */
    private EDGARManualValidationHandler handler = new DefaultValidationHandler();

    /** 検証オプション */
    private EDGARManualValidationOption option;

    /** XBRL analysis utility */
    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;
    private Context requiredContext = null;

    /** DOMValidator */
    private EDGARManualDOMValidator  domValidator;
    private XBRLEntityResolver entityResolver;

    private DimensionalInstance dimInstance = null;

    private ERXL erxl;
    private String erxlLoadFailedMessage;

    private Set ignoreXBRLDocuments;

    /** RelationshipとResourceのLinkbase解析用filter */
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;

    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * Created per instance, so warnings collected by one validator do not appear in another.
     */
    private List dimWarningList = new ArrayList();

    // 標準スキーマ用 コンポーネントマネージャを保持
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * Starts as the same object as simpleStdSchemaManager. Reassigning this field leaves
     * simpleStdSchemaManager unchanged.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    private boolean lc3CheckEnabled = true;

    /**
     * Instance initializers run only after the static block below has filled iso4217, so the unit
     * type registry manager always receives the full currency set, never null or a partly filled
     * set.
     */
    private   UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV18(iso4217);

    /**
     * SimpleDateFormat keeps mutable parse state, so these per-instance formatters mean one
     * validator instance should be used by one thread at a time. The patterns accept "20091231"
     * and "2009-12-31" respectively.
     */
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");;

    static {
        // These are arcroles defined by XBRL 2.1 and XBRL Dimensions 1.0. The shown code fills all
        // of these static sets only in this block, and every instance shares them.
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

        // Reference roles defined by XBRL 2.1.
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

        // Label roles defined by XBRL 2.1.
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

        // Namespaces of XBRL 2.1, XML Schema, XLink and XBRL Dimensions.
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

        // These are literal DEI local names equal to some of the DEI_LOCAL constants above.
        // Renaming a constant does not update this set.
        singleFactDeiNameSet = new HashSet();
        singleFactDeiNameSet.add("DocumentType");
        singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
        singleFactDeiNameSet.add("EntityCentralIndexKey");
        singleFactDeiNameSet.add("EntityCurrentReportingStatus");
        singleFactDeiNameSet.add("EntityFilerCategory");

        singleFactDeiNameSet.add("EntityRegistrantName");
        singleFactDeiNameSet.add("EntityVoluntaryFilers");
        singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");

        // Currency codes that are passed to UnitTypeRegistryManagerV18 when each instance is
        // created.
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
     * Default Validation Handler.
     * when handler has not been specified
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        private void msgOut(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException exception){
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

    /**
     * Uses a fresh default option set.
     */
    public EDGARManualValidatorV18() {
        this(new EDGARManualValidationOptionV18());
    }

    public EDGARManualValidatorV18(EDGARManualValidationOption option) {
        this.option = option;
        // A null option is replaced by a fresh default, so getValidationOption never returns null.
        if (this.option == null) {
            this.option = new EDGARManualValidationOptionV18();
        }
    }

    @Override
    public EDGARManualValidationOption getValidationOption() {
        return this.option;
    }

    /**
     * This setter rejects null with NullPointerException, while the constructor swaps null for a
     * default option. Either way, option is never null.
     */
    public void setValidationOption(EDGARManualValidationOption option) {
        if (option == null) {
            throw new NullPointerException();
        }
        this.option = option;
    }

    @Override
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        // A null argument restores the stderr default instead of clearing the field, so handler is
        // never null.
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }

    @Override
    public EDGARManualValidationHandler getValidationHandler() {
        return this.handler;
    }

    /**
     * Wraps id, text, file and arguments in one exception and hands it to the current handler. The
     * setter below keeps that handler non-null, so no check is needed here.
     */
    private void reportError(String msgId, String message, String file, Object[] objs, int severity){

        EDGARManualValidationException exception = new EDGARManualValidationException(msgId, message, file, objs, severity);

        // Severity 1 goes to error and 2 to warning. 0 and any other value, such as 3 or -1, fall
        // through to message. No severity routes to fatalError.
        switch (severity) {

        case 1:
            handler.error(exception);
            break;

        case 2:
            handler.warning(exception);
            break;

        case 0:
        default:
            handler.message(exception);
            break;

        }
    }

    /**
     * LC3 checks are on by default. Subclasses switch them through these protected accessors.
     */
    protected boolean isLC3CheckEnabled() {
        return lc3CheckEnabled;
    }
    protected void setLC3CheckEnabled(boolean lc3CheckEnabled) {
        this.lc3CheckEnabled = lc3CheckEnabled;
    }


    /**
     * The order matters here. The ERXL list must be loaded before the extension lists are built,
     * because stdSchemaManager decides which schemas and linkbases count as standard.
     */
    private void initialize(Instance instance, Set ignoreXBRLDocuments) {
        // The caller's set is copied, and null becomes an empty set, so later contains() calls
        // never see null.
        if (ignoreXBRLDocuments != null) {
            this.ignoreXBRLDocuments = new HashSet(ignoreXBRLDocuments);
        } else {
            this.ignoreXBRLDocuments = new HashSet(0);
        }
        this.instanceUtil = new InstanceAccessUtility(instance);
        this.dimWarningList.clear();
        this.dimInstance = getDimensionalInstance(instance);
        this.query = new SQLXBRLQuery(instance);

        // This resets the manager for each instance, so a list loaded for an earlier instance does
        // not carry over when this one has no list or fails to load.
        stdSchemaManager = simpleStdSchemaManager;
        String address = option.getTaxonomyFileListLocation();

        erxl = null;
        erxlLoadFailedMessage = null;
        if (address != null) {
            Source erxlSource = null;
            if (entityResolver != null) {
                // The resolver gets the first chance to map the address. If it returns null, the
                // raw address is opened as a stream.
                erxlSource = entityResolver.resolveInputEntity(null, address);
            }
            if (erxlSource == null)
                erxlSource = new StreamSource(address);

            // Any failure is recorded rather than thrown. erxl then stays null and the simple
            // standard-schema manager stays in effect.
            try {
                erxl = ERXL.parse(erxlSource);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch (Exception e) {
                String formattedEmsg = e.getMessage();

                if (e instanceof UnknownHostException) {
                    formattedEmsg =
                        MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if (e instanceof FileNotFoundException) {
                    try {
                        // The message is replaced only when fixException throws. Otherwise the
                        // original message is kept.
                        URIUtils.fixException((FileNotFoundException)e);
                    } catch (FileNotFoundException fileNotFoundException) {
                        formattedEmsg = fileNotFoundException.getMessage();
                    }
                }
                erxlLoadFailedMessage =
                    MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList") +
                    " : " + address + " " + formattedEmsg;
            }
        }

        // This must follow the ERXL load above, since these builders consult stdSchemaManager.
        extensionSchemaList = createExtensionScehma(instance);
        extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);

        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet taxonomySet = instance.getTaxonomySet();

        List roleURIList = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
        for (int i = 0, n = roleURIList.size(); i < n; i++) {
            String roleURI = (String)roleURIList.get(i);
            Definition roleDef = XWandUtils.getDefinition(taxonomySet, roleURI);

            if (roleDef != null) {
                String value = roleDef.getValue();
                if (value != null) {
                    // Because the text is lowercased and runs of whitespace are collapsed first,
                    // matching ignores case and spacing. For example, "00100 - Statement -
                    // Balance Sheet" becomes "00100 - statement - balance sheet", which passes
                    // both tests.
                    value = value.toLowerCase().replaceAll("\\s+", " ");
                    if (value.matches(".* - [Ss]tatement - .*") && value.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
                        linkroleForBSorPL.add(roleURI);
                    }
                }
            }
        }

        containsUTRElementInStandardNamespace = false;
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema)allSchemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            if (targetNamespace != null) {
                // When several schemas match, the last one wins. If none match, the field keeps
                // its previous value.
                if (isUsTypeURI(targetNamespace)) {
                    usTypeURI = targetNamespace;
                } else if (isUsDeiURI(targetNamespace)) {
                    usDeiURI = targetNamespace;
                }

                // Once one standard schema declares UTR, the remaining schemas are not checked.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace) &&
                    !containsUTRElementInStandardNamespace) {
                    containsUTRElementInStandardNamespace = (schema.getElementDeclByName("UTR") != null);
                }
            }
        }

        requiredContext = null;

        // Look up the required context by the configured reporting period
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        if (reportingPeriodStart != null && reportingPeriodEnd != null) {
            ContextList contextList = instance.getContexts();
            for (int i = 0, n = contextList.size(); i < n; i++) {
                Context context = contextList.get(i);
                // With no CIK configured, every entity identifier is accepted.
                if (option.getCIKCode() == null ||
                        option.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) {
                    String scheme = context.getEntity().getIdentifier().getScheme();
                    if ("http://www.sec.gov/CIK".equals(scheme)) {
                        Period period = context.getPeriod();
                        // period type 3: duration
                        if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                            Duration duration = (Duration)period;
                            String startDate = duration.getStartDate();
                            String endDate = duration.getEndDate();

                            // Dates are compared as exact strings. A context qualifies only if it
                            // has no segment children and no scenario children. The first match is
                            // used, and if none match, requiredContext stays null.
                            if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate) &&
                                ((context.getEntity().getSegment() == null) || (context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)) &&
                                ((context.getScenario() == null) || (context.getScenario().getScenarioElements().getFirstChild() == null))) {
                                requiredContext = context;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Full search the required context
            requiredContext = getRequiredContext(instance);
        }

        // This is created after stdSchemaManager is final, so the DOM checks use the same
        // standard-schema view as this class.
        domValidator = new EDGARManualDOMValidator(instance);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);

        // All six filters share the copied ignore set, so the same documents are excluded
        // regardless of the resolving mode.
        relDoNothingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                        RelationLink.FILTER_RESOLVING_AND_ORDERING);

        resDoNothingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }


    private List createExtensionScehma(Instance instance) {
        ArrayList result = new ArrayList();
        createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), result);
        return result;
    }


    /**
     * A schema counts as an extension only when its namespace is not an XBRL public URI, it is not
     * ignored, it is not both in a standard namespace and at a standard location, and
     * isnotExtensionList rejects its system id. The empty branches are the skip cases.
     */
    private void createExtensionSchemaSub(XBRLDocumentList schemas, List result) {
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema ds = (XMLSchema)schemas.get(i);
            String namespaceURI = ds.getTargetNamespace();
            // A schema without a target namespace is checked as "", so the namespace tests always
            // receive a string.
            if (namespaceURI == null) {
                namespaceURI = "";
            }
            String systemId = ds.getSystemId();
            if (!isXBRLPublicURI(namespaceURI) && !ignoreXBRLDocuments.contains(ds))
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(namespaceURI) &&
                    stdSchemaManager.isStandardTaxonomySystemId(systemId)) ;
                else if (isnotExtensionList(systemId)) ;
                else {
                    result.add(ds);
                }
        }
    }


    /**
     * A linkbase qualifies only if it is not at a standard location, not ignored, not excluded by
     * isnotExtensionList, and referenced by at least one extension schema.
     */
    private List createExtensionLinkbases(short type, Instance instance) {
        ArrayList result = new ArrayList();

        List extSchemas = getExtensionSchemas(instance);

        // The type codes match the fields they fill: 0 unspecified, 1 presentation, 2 calculation,
        // 3 definition, 4 label, 5 reference.
        XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(type);

        StandardSchemaManager stdSchemaManager = this.stdSchemaManager;

        for (int j = 0, m = allLinkbases.size(); j < m; j++) {
            Linkbase linkbase = (Linkbase)allLinkbases.get(j);
            String systemId = linkbase.getSystemId();
            if (stdSchemaManager.isStandardTaxonomySystemId(systemId))
                continue;
            if (ignoreXBRLDocuments.contains(linkbase))
                continue;
            if (isnotExtensionList(systemId))
                continue;

            for (int i = 0, n = extSchemas.size(); i < n; i++) {
                if (((XMLSchema)extSchemas.get(i)).getLinkbaseRefProps(linkbase) != null) {
                    result.add(linkbase);
                    // Stopping at the first referencing schema adds each linkbase at most once.
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }


    @Override
    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }


    @Override
    public void validate(Instance instance) {
        // No documents are ignored in this overload.
        validate(instance, new HashSet(0));
    }





	/**
	 * 検証を行う。<br>
	 * 
	 * @param instance Instance
	 * @param negaProcessList Set
	 * @throws NullPointerException instance が null の場合
	 * @throws IllegalArgumentException instance のシステムIDが null の場合
	 */
	@Override
	public void validate(Instance instance, Set negaProcessList) {
		
		// Both argument checks come before initialize, so a rejected call leaves option and
		// domValidator as they were.
		if (instance == null) {
			throw new NullPointerException();
		}
		if (instance.getSystemId() == null) {
			throw new IllegalArgumentException("instance system ID is null");
		}

        // 初期化を行う
        initialize(instance, negaProcessList);
        
        // 6.22の検証
        List pattern21EventList = new ArrayList(5);
        // 6.22 runs first and collects its findings in pattern21EventList; any entry there
        // suppresses every later section. When 6.22 is not targeted the list stays empty, so all
        // other targeted sections run.
        if (option.isTargetSection("6.22")) {
			checkEM_6_22(instance, pattern21EventList);
        }
		
		// 6.22で異常がある場合、後続の検証を行わない。
        if (pattern21EventList.isEmpty()) {

			// 3章の検証
			if (option.isTargetSection("6.3.1")) {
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

			// 4章の検証
			if (option.isTargetSection("6.4.1")) {
				checkEM_6_4_1(instance);
			}
			if (option.isTargetSection("6.4.2")) {
				checkEM_6_4_2(instance);
			}
			if (option.isTargetSection("6.4.3")) {
				checkEM_6_4_3(instance);
			}

			// 5章の検証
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
			// Called whether or not either section is targeted; each flag says which of the two is
			// wanted. The other combined calls below follow the same pattern, except the one for
			// 6.14.4 and 6.14.5.
			checkEM_6_5_9_and_6_5_10(
										instance,
										(option.isTargetSection("6.5.9")),
										(option.isTargetSection("6.5.10"))
									);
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
			checkEM_6_5_15__16(
									instance,
									(option.isTargetSection("6.5.15")),
									(option.isTargetSection("6.5.16"))
								);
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
			// 6.5.28 to 6.5.31 run before 6.5.27, out of numeric order; moving 6.5.27 changes
			// whether it runs before or after them.
			checkEM_6_5_28__31(
										instance,
										(option.isTargetSection("6.5.28")),
										(option.isTargetSection("6.5.29")),
										(option.isTargetSection("6.5.30")),
										(option.isTargetSection("6.5.31"))
									);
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

			// 6章の検証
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

			// 7章の検証
			if (option.isTargetSection("6.7.1")) {
				checkEM_6_7_1(instance);
			}
			if (option.isTargetSection("6.7.2")) {
				checkEM_6_7_2(instance);
			}
			if (option.isTargetSection("6.7.3")) {
				checkEM_6_7_3(instance);
			}
			// This single call handles 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30,
			// 6.8.5, 6.8.11 and 6.11.5. That is why those numbers are absent from the chapter 8
			// and 11 blocks below. It is called unconditionally, and the flags alone tell it which
			// sections are targeted.
			checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
										instance,
										(option.isTargetSection("6.7.4")),
										(option.isTargetSection("6.7.7")),
										(option.isTargetSection("6.7.8")),
										(option.isTargetSection("6.7.9")),
										(option.isTargetSection("6.7.11")),
										(option.isTargetSection("6.7.12")),
										(option.isTargetSection("6.7.13")),
										(option.isTargetSection("6.7.15")),
										(option.isTargetSection("6.7.16")),
										(option.isTargetSection("6.7.17")),
										(option.isTargetSection("6.7.18")),
										(option.isTargetSection("6.7.19")),
										(option.isTargetSection("6.7.20")),
										(option.isTargetSection("6.7.21")),
										(option.isTargetSection("6.7.22")),
										(option.isTargetSection("6.7.23")),
										(option.isTargetSection("6.7.24")),
										(option.isTargetSection("6.7.25")),
										(option.isTargetSection("6.7.26")),
										(option.isTargetSection("6.7.27")),
										(option.isTargetSection("6.7.28")),
										(option.isTargetSection("6.7.29")),
										(option.isTargetSection("6.7.30")),
										(option.isTargetSection("6.8.5")),
										(option.isTargetSection("6.8.11")),
										(option.isTargetSection("6.11.5"))
									);
			// 6.7.5 and 6.7.6 run after the combined chapter 7 call, and 6.7.10 with 6.7.14 after
			// them.
			if (option.isTargetSection("6.7.5")) {
				checkEM_6_7_5(instance);
			}
			if (option.isTargetSection("6.7.6")) {
				checkEM_6_7_6(instance);
			}
			checkEM_6_7_10_14(
										instance,
										(option.isTargetSection("6.7.10")),
										(option.isTargetSection("6.7.14"))
									);

			// 8章の検証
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
			// 6.8.5 is not listed here because the combined chapter 7 call handles it.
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
			// 6.8.11 is not listed here for the same reason.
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

			// 9章の検証
			if (option.isTargetSection("6.9.1")) {
				checkEM_6_9_1(instance);
			}
			if (option.isTargetSection("6.9.2")) {
				checkEM_6_9_2(instance);
			}
			if (option.isTargetSection("6.9.3")) {
				checkEM_6_9_3(instance);
			}
			// Covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. The chapter 12, 14
			// and 16 blocks therefore start at 6.12.2, 6.14.3 and 6.16.3, and 6.9.7 and 6.9.8 are
			// run separately after this call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
										instance,
										(option.isTargetSection("6.9.4")),
										(option.isTargetSection("6.9.5")),
										(option.isTargetSection("6.9.6")),
										(option.isTargetSection("6.9.9")),
										(option.isTargetSection("6.12.1")),
										(option.isTargetSection("6.14.1")),
										(option.isTargetSection("6.14.2")),
										(option.isTargetSection("6.16.1"))
									);
			if (option.isTargetSection("6.9.7")) {
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8")) {
				checkEM_6_9_8(instance);
			}

			// 10章の検証
			checkEM_6_10_1__4(
										instance,
										(option.isTargetSection("6.10.1")),
										(option.isTargetSection("6.10.2")),
										(option.isTargetSection("6.10.3")),
										(option.isTargetSection("6.10.4"))
									);
			if (option.isTargetSection("6.10.5")) {
				checkEM_6_10_5(instance);
			}
			checkEM_6_10_6__8(
									instance,
									(option.isTargetSection("6.10.6")),
									(option.isTargetSection("6.10.7")),
									(option.isTargetSection("6.10.8"))
								);
			
			// 11章の検証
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
			// 6.11.5 is handled by the combined chapter 7 call, so this block goes from 6.11.4 to
			// 6.11.6.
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

			// 12章の検証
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

			// 13章の検証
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

			// 14章の検証
			if (option.isTargetSection("6.14.3")) {
				checkEM_6_14_3(instance);
			}
			// Unlike the other combined checks, this one is skipped entirely when neither 6.14.4
			// nor 6.14.5 is targeted.
			if (option.isTargetSection("6.14.4")
					|| option.isTargetSection("6.14.5")) {
				checkEM_6_14_4__5(
										instance,
										(option.isTargetSection("6.14.4")),
										(option.isTargetSection("6.14.5"))
									);
			}

			// 15章の検証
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

			// 16章の検証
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

			// 17章の検証
			if (option.isTargetSection("6.17.1")) {
				checkEM_6_17_1(instance);
			}

			// 18章の検証
			if (option.isTargetSection("6.18.1")) {
				checkEM_6_18_1(instance);
			}
			if (option.isTargetSection("6.18.2")) {
				checkEM_6_18_2(instance);
			}

			// 19章の検証
			if (option.isTargetSection("6.19.1")) {
				checkEM_6_19_1(instance);
			}
		}

        // DOMValidatorのキャッシュをクリアする
        domValidator.clearCache();
	}


	@Override
	public void validate(Source xmlSource) { }

	@Override
	public void validate(Source xmlSource, Set negaProcessList) { }





	// /////////////////////////////////////////////////////////////////////////
	// 3章関係
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 6.3.1
	 *
	 * @param instance Instance
	 * @return true
	 */
	private boolean checkEM_6_3_1(Instance instance) {
		
	// 手動チェック
		
		reportError(
				"6.3.1",
				"Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null,
				3
			);

		// The rule cannot be checked from the instance content. The section is reported on every
		// run where it is targeted, and the result is always true. validate does not use the
		// result.
		return true;
	}


	/**
	 * 6.3.2
	 *
	 * @param instance Instance
	 * @return true
	 */
	private boolean checkEM_6_3_2(Instance instance) {
		
	// 手動チェック
		
		reportError(
				"6.3.2",
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null,
				3
			);

		// Like 6.3.1, this is reported on every run where it is targeted and always returns true.
		return true;
	}


	/**
	 * Checks that the instance and every extension schema and linkbase are named
	 * {base}-{date}[_{suffix}].{extension}. Each bad name gets its own error, and checking
	 * continues so that all of them are reported.
	 */
	private boolean checkEM_6_3_3(Instance instance) {
		boolean isValid = true;
		String cikCode = null;
		String date = null;

		// {base}-{date} part shared by all expected document names
		String prefixType = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		// The base may contain '_', so a name such as "abc_cal.xml" also matches this instance
		// pattern, with base "abc_cal".
		String xml = prefixType + "\\.xml";
		String xsd = prefixType + "\\.xsd";
		// The base cannot contain '-', so "abc-20090630_cal.xml" matches only here and never the
		// plain .xml pattern.
		String cal = prefixType + "_cal\\.xml";
		String def = prefixType + "_def\\.xml";
		String lab = prefixType + "_lab\\.xml";
		String pre = prefixType + "_pre\\.xml";
		String ref = prefixType + "_ref\\.xml";
		String uri = instance.getSystemId();
		String fileName = new File(uri).getName();
		boolean isJppfs = false;
		// cikCode and date are always null here, so this block always runs. Both outcomes set
		// isJppfs, so every document is tested against its pattern and the exact-name branches
		// below do not run.
		if (cikCode == null || date == null){
			Pattern p = Pattern.compile(xml);
			Matcher m = p.matcher(fileName);
			if (m.matches()){
				cikCode = m.group(1);
				date = m.group(2);
				isJppfs = true;
			} else {
				isJppfs = true;
			}
		}

		// If the instance name did not match, cikCode and date are still null and this reads
		// "null-null". These names are used only by the exact-match branches.
		String prefix = cikCode + "-" + date;
		String exXml = prefix + ".xml";
		String exXsd = prefix + ".xsd";
		String exCal = prefix + "_cal.xml";
		String exDef = prefix + "_def.xml";
		String exLab = prefix + "_lab.xml";
		String exPre = prefix + "_pre.xml";
		String exRef = prefix + "_ref.xml";

		if (isJppfs){
			if (!fileName.matches(xml)){
				reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance}, 1);
				isValid = false;
			}
		} else {
			if (!fileName.equals(exXml)){
				reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] {exXml, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{instance}, 1);
				isValid = false;
			}
		}

		int size = extensionSchemaList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			uri = xmlSchema.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(xsd)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{xmlSchema}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exXsd)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] {exXsd, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{xmlSchema}, 1);
					isValid = false;
				}
			}
		}

		size = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(cal)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exCal)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] {exCal, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(pre)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exPre)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] {exPre, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(def)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exDef)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] {exDef, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionLabelLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(lab)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exLab)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] {exLab, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(ref)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exRef)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] {exRef, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}
		return isValid;
	}


	/**
	 * validates 'An XBRL document must not contain HTML character name references.'
	 */
	private boolean checkEM_6_3_4(Instance instance) {
		// Nothing is inspected here. The rule is only reported with a message key, and it always
		// passes.
		reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'The ampersand character must begin a valid XML predefined entity or numeric character reference. '
	 */
	private boolean checkEM_6_3_5(Instance instance) {
		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a "#" followed by a shorthand xpointer.'
	 */
	private boolean checkEM_6_3_6(Instance instance) {
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);
		try {
			// The documents are scanned in the order they were added. Every invalid reference is
			// reported against the document that contains it.
			EDGARManualDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(docList);
			for (EDGARManualDOMValidator.InvalidLocationReference invalidLocRef : invalidLocRefs) {
				reportError("6.3.6",
						"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
						MessageCreator.createMessage("edgarManual.err6_3_6",  new String[] {URIUtils.getUnescapedSystemId(invalidLocRef.getDocument().getSystemId()), invalidLocRef.getElementName(), invalidLocRef.getAttributeName(), invalidLocRef.getValue()}),
						new Object[]{invalidLocRef.getDocument()}, 1);
			}
			return (invalidLocRefs.length == 0);
		} catch (IOException e) {
			reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		}
	}


	/**
	 * validates 'XBRL document names are case sensitive. '
	 */
	private boolean checkEM_6_3_7(Instance instance) {
		reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'A submission must contain exactly one EX-100.INS or EX-101.INS.'
	 */
	private boolean checkEM_6_3_8(Instance instance) {
		// Not checked against content. A message is reported and the rule always passes.
		reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.'
	 */
	private boolean checkEM_6_3_9(Instance instance) {
		boolean ret = false;
		// With no ERXL loaded, this rule is skipped and passes without a message.
		if (erxl == null) {
			return true;
		}
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema)list.get(i);
			// The rule passes as soon as one schema in the taxonomy set is listed in the ERXL and
			// is outside the "BASE" family. A set made only of base-family or unlisted schemas
			// fails.
			if (erxl.containsSystemId(schema.getSystemId()) && !erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
				ret = true;
				break;
			}
		}
		if (!ret) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}
		return ret;
	}


	/**
	 * validates 'A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.'
	 */
	private boolean checkEM_6_3_10(Instance instance) {
		int size = this.extensionSchemaList.size();
		// An empty extension schema list fails this rule.
		if (size < 1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		}
		return true;
	}


	/**
	 * validates 'Attribute xml:base must not appear in any Interactive Data document.'
	 */
	private boolean checkEM_6_3_11(Instance instance) {
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);
		boolean isValid = true;
		int size = docList.size();
		for (int i = 0; i < size; i++) {
			XBRLDocument document = (XBRLDocument)docList.get(i);
			// Each document that contains xml:base is reported separately. All of them are
			// checked, not only the first.
			if (domValidator.containsXMLBase(document)) {
				isValid = false;
				reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11",  new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}),
						new Object[]{document}, 1);
			}
		}
		return isValid;
	}


	/**
	 * validates 'Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.'
	 */
	private boolean checkEM_6_4_1(Instance instance) {
		reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'EDGAR may truncate a submission if any rule in this manual is violated.'
	 */
	private boolean checkEM_6_4_2(Instance instance) {
		reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'The XBRL instance documents in a submission must be XBRL 2.1 valid.'
	 */
	private boolean checkEM_6_4_3(Instance instance) {
		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * validates 'The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.'
	 */
	private boolean checkEM_6_5_1(Instance instance) {
		String scheme = "http://www.sec.gov/CIK";
		boolean isValid = true;
		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			// A missing scheme compares as unequal and is shown as a non-null string in the
			// message.
			if (!scheme.equals(identifier.getScheme())) {

				isValid = false;
				reportError("6.5.1",
						"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						MessageCreator.createMessage("edgarManual.err6_5_1", new String[]{scheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme())}),
						new Context[]{context}, 1);
			}
		}
		return isValid;
	}


	/**
	 * validates 'An xbrli:identifier element must have the CIK of the registrant as its content.'
	 */
	private boolean checkEM_6_5_2(Instance instance) {
		String cik = this.option.getCIKCode();
		String matcher = "\\d{10}";
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			String value = identifier.getValue();
			// When a CIK is configured, each identifier must equal it exactly. A null identifier
			// value never equals it.
			if (cik != null) {
				if (!cik.equals(value)) {
					isValid = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[]{cik, context.getId(), value}), new Context[]{context}, 1);
				}
			} else {
				// Without a configured CIK, the value only has to be exactly ten digits. For
				// example, "0000123456" passes, while "123456" and null are reported.
				if (!(value != null && value.matches(matcher))) {
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), value}), new Context[]{context}, 1);
				}
			}
		}
		return isValid;
	}


	/**
	 * validates 'All xbrli:identifier elements in an instance must have identical content.'
	 */
	private boolean checkEM_6_5_3(Instance instance) {
		// The first context's identifier is the reference value, and every other context is
		// compared with it. No contexts, or only one, means the rule passes with no message.
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		ArrayList identifiers = new ArrayList();
		if (list.size() > 0) {
			String id0 = list.get(0).getEntity().getIdentifier().getValue();
			if (id0 == null) {
				// A null first value is compared as "". A later null value never equals it and is
				// added to the list as null.
				id0 = "";
			}
			identifiers.add(id0);
			int size = list.size();
			for (int i = 1; i < size; i++) {
				Context context = list.get(i);
				Identifier identifier = context.getEntity().getIdentifier();
				String value = identifier.getValue();

				if (!id0.equals(value)) {
					isValid = false;
					// Every mismatching value is added, including repeats. The count in the
					// message is therefore the first value plus one entry per mismatching context,
					// not the number of distinct identifiers.
					identifiers.add(value);
				}
			}
		}

		if (!isValid) {
			int size = identifiers.size();
			// Example: a reference value "1" and mismatches "2" and "2" give "Detail:
			// Identifier[3]{'1', '2', '2'}.".
			String params = "Detail: Identifier["+size+"]{";
			params += "'" + identifiers.get(0) + "'";
			for (int i = 1; i < size; i++) {
				params += ", '" + identifiers.get(i) + "'";
			}
			params += "}.";
			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[]{params}), null, 1);

		}
		return isValid;
	}



	/**
	 * validates 'The xbrli:scenario element must not appear in any xbrli:context.'
	 */
	private boolean checkEM_6_5_4(Instance instance) {
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			// Any non-null scenario fails, whatever it contains. Each such context is reported by
			// its id.
			if (context.getScenario() != null) {
				isValid = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[]{context.getId()}), new Context[]{context}, 1);
			}
		}
		return isValid;
	}



	/**
	 * Reports each context at most once, at its first segment child that is a typed member or of
	 * type OTHER. The remaining contexts are still checked.
	 */
	private boolean checkEM_6_5_5(Instance instance)
	{
		if (dimInstance == null)
		{
			// Context does not have xbrldi elements.
			return true;
		}

		boolean success = true;
		DimensionalContextList dimList = dimInstance.getDimensionalContexts();
		int length = dimList.size();
		int length2;
		DimensionalContext dimContext;
		ContextSubElementList elements;
		ContextSubElement element;
		Context context;

		for (int i = 0; i < length; i++)
		{
			dimContext = dimList.get(i);
			elements = dimContext.getSegmentElements();
			length2 = elements.size();
			for (int j = 0; j < length2; j++)
			{
				element = elements.get(j);
				if (element.getType() == ContextSubElementType.TYPED_MEMBER
						|| element.getType() == ContextSubElementType.OTHER)
				{
					context = dimContext.getContext();
					reportError(
							"6.5.5",
							"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
							MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { context != null ? context
									.getId() : "null" }), new Context[] { context }, 1);
					success = false;
					break;
				}
			}
		}
		return success;
	}



	/**
	 * Always returns true. The report uses level 3, as 6.5.13 does, not the level 1 used for
	 * violations.
	 */
	private boolean checkEM_6_5_6(Instance instance)
	{
		// Done by dimension validations.
		reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
				MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null,
				3);
		return true;
	}



	private boolean checkEM_6_5_7(Instance instance)
	{
		Set<Context> checked = new HashSet<Context>();
		boolean success = true;

		// Checks if there is OTHER S-equal Contexts.
		ContextList contexts = instance.getContexts();
		List<Context> s_contexts = new ArrayList<Context>();
		Context c1, c2;
		DimensionalContext contextPair1, contextPair2;
		int length = contexts.size();
		for (int i = 0; i < length; i++)
		{
			c1 = contexts.get(i);
			if (checked.contains(c1))
			{
				continue;
			}
			else
			{
				checked.add(c1);
			}
			s_contexts.clear();

			if (dimInstance == null)
			{
				if (instanceUtil.isOtherSEqualContexts(c1))
				{
					s_contexts.addAll(instanceUtil.getSEqualContexts(c1));
				}
			}
			else
			{
				contextPair1 = dimInstance.getDimensionalContext(c1);
				// Starts after i because pairs with earlier contexts were compared when those
				// contexts were c1.
				for (int j = i + 1; j < length; j++)
				{
					c2 = contexts.get(j);
					// A context already placed in a reported group is not compared again. Each
					// group is thus reported once, under its first context in document order.
					if (checked.contains(c2))
					{
						continue;
					}
					contextPair2 = dimInstance.getDimensionalContext(c2);

					if (DimensionalInstanceUtils.equalsExceptOneDimension(contextPair1, contextPair2, null))
					{
						s_contexts.add(c2);
					}
				}
			}
			if (s_contexts.size() > 0)
			{
				String conflict = "Duplicated context IDs : '" + c1.getId() + "'";
				Context sContext;
				int s_length = s_contexts.size();
				for (int j = 0; j < s_length; j++)
				{
					sContext = s_contexts.get(j);
					// Skips c1 in case the S-equal list contains it, so its ID is not added to the
					// message twice.
					if (c1 != sContext)
					{
						checked.add(sContext);
						conflict += ", '" + sContext.getId() + '\'';
					}
				}
				s_contexts.add(c1);//add itself for error log.
				Context[] errorContexts = new Context[s_contexts.size()];
				s_contexts.toArray(errorContexts);
				success = false;
				reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator
						.createMessage("edgarManual.err6_5_7", new String[] { conflict }), errorContexts,
						1);
			}
		}
		return success;
	}



	private boolean checkEM_6_5_8(Instance instance)
	{
		// Extract un-used contexts.
		boolean success = true;
		ContextList lists = instance.getContexts();
		Context current;
		int length = lists.size();
		for (int i = 0; i < length; i++)
		{
			current = lists.get(i);
			// Each unused context gets its own report, and the loop continues through all
			// contexts.
			if (instanceUtil.isUnsedContext(current))
			{
				success = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { current.getId() }),
						new Context[] { current }, 1);
			}
		}
		return success;
	}



	/**
	 * Callers enable each rule separately. Both are skipped unless the form type is one of the
	 * listed types or is unknown.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean need_6_5_9, boolean need_6_5_10)
	{
		// The quarterly form type for 6.5.9 and 6.5.10 .
		String docType = getDocumentType(instance, requiredContext);

		// String.matches needs the whole type to match. "10-Q" keeps the checks, while an amended
		// type such as "10-Q/A", or any unlisted form, turns both off. A null type leaves the
		// caller's flags unchanged.
		if (docType != null && !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS"))
		{
			need_6_5_9 = false;
			need_6_5_10 = false;
		}

		if (!need_6_5_9 && !need_6_5_10)
		{
			return true;
		}

		ArrayList<String> startDate = new ArrayList<String>();
		ArrayList<String> endDate = new ArrayList<String>();
		ArrayList<String> instantDate = new ArrayList<String>();

		Hashtable<String, List<Context>> startTable
		  = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable
		  = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable
		  = new Hashtable<String, List<Context>>();

		boolean success = true;
		String date;

		// Initialize startDate, endDate, and instantDate.
		ContextList contexts = instance.getContexts();
		Set<Context> oneDayDurationContexts = new HashSet<Context>();
		int length = contexts.size();

		for (int i = 0; i < length; i++)
		{
			Context context = contexts.get(i);
			Period period = context.getPeriod();

			// Periods of any other type add no dates and take no part in either rule.
			switch (period.getPeriodType())
			{
				case Period.PERIOD_TYPE_INSTANT: // instant
					date = ((Instant) period).getDate();
					if (!noTimeForPeriodDate(date))
					{
						// Keeps only the first 10 characters, the date part of a dateTime, so that
						// a time on one side does not hide a shared day.
						date = date.substring(0, 10);
					}
					updateList(date, context, instantDate, instantTable);
					break;
				case Period.PERIOD_TYPE_DURATION: // duration
					Duration duration = (Duration) period;

					date = duration.getStartDate();
					if (!noTimeForPeriodDate(date))
					{
						date = date.substring(0, 10);
					}
					updateList(date, context, startDate, startTable);

					date = duration.getEndDate();
					if (!noTimeForPeriodDate(date))
					{
						date = date.substring(0, 10);
					}
					updateList(date, context, endDate, endTable);

					// date now holds the truncated end date. A duration that starts and ends on
					// the same day is collected so that 6.5.9 does not flag it against itself.
					if (date.equals(duration.getStartDate().substring(0, 10)))
					{
						oneDayDurationContexts.add(context);
					}
					break;
			}
		}

		if (need_6_5_9)
		{
			int endLength = endDate.size();
			String tempDate;
			List<Context> tempStartContexts, tempEndContexts, tempContexts;
			for (int i = 0; i < endLength; i++)
			{
				tempDate = endDate.get(i);
				// A date found in both lists has contexts under that key in both tables, so the
				// two lookups below are non-null.
				if (startDate.contains(tempDate))
				{
					success = false;
					String conflict = "Conflict date :" + '\'' + tempDate + "', Context IDs : ";
					tempEndContexts = endTable.get(tempDate);
					tempContexts = new ArrayList<Context>(tempEndContexts);
					tempStartContexts = startTable.get(tempDate);
					tempContexts.addAll(tempStartContexts);
					Context context;
					// Ignore start date and end date in one day duration.
					Iterator<Context> ite = tempContexts.iterator();
					while (ite.hasNext())
					{
						context = ite.next();
						if (oneDayDurationContexts.contains(context))
						{
							ite.remove();
						}
						else
						{
							conflict += (" '" + context.getId() + '\'');
						}
					}
					if (!tempContexts.isEmpty())
					{
						Context[] errorContexts = new Context[tempContexts.size()];
						errorContexts = tempContexts.toArray(errorContexts);
						reportError(
								"6.5.9",
								"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
								MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { conflict }),
								errorContexts, 1);
					}
				}
			}
		}

		if (need_6_5_10)
		{
			int instantLength = instantDate.size();
			String tempDate;
			List<Context> tempInstantContexts;
			List<Context> tempStartContexts;
			List<Context> tempErrorContexts;
			for (int i = 0; i < instantLength; i++)
			{
				tempDate = instantDate.get(i);
				// A date found in both lists has contexts under that key in both tables, so the
				// two lookups below are non-null.
				if (startDate.contains(tempDate))
				{
					success = false;
					String conflict = "Conflict date : '" + tempDate + "', Context IDs :";
					tempInstantContexts = instantTable.get(tempDate);
					tempErrorContexts = new ArrayList<Context>(tempInstantContexts);
					tempStartContexts = startTable.get(tempDate);
					tempErrorContexts.addAll(tempStartContexts);
					Context context;
					int size = tempErrorContexts.size();
					for (int j = 0; j < size; j++)
					{
						context = tempErrorContexts.get(j);
						conflict += (" '" + context.getId() + '\'');
					}
					Context[] errorContexts = new Context[tempErrorContexts.size()];
					errorContexts = tempErrorContexts.toArray(errorContexts);
					reportError(
							"6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { conflict }),
							errorContexts, 1);
				}
			}
		}
		return success;
	}



	@SuppressWarnings("unchecked")
	private void updateList(String date, Context context, ArrayList<String> dateList,
			Hashtable<String, List<Context>> table)
	{
		// dateList keeps each date once, in first-seen order, and drives the check loops. The
		// table collects every context for that date.
		if (!dateList.contains(date))
		{
			dateList.add(date);
		}
		List<Context> tempList = table.get(date);
		if (tempList == null)
		{
			tempList = new ArrayList<Context>();
			table.put(date, tempList);
		}
		tempList.add(context);
	}



	private boolean noTimeForPeriodDate(String periodDate)
	{
		// If there is no time in the date string, it returns true.
		return periodDate.length() == 10;
	}



	private boolean checkEM_6_5_11(Instance instance)
	{
		Set<Unit> checked = new HashSet<Unit>();
		boolean success = true;

		UnitList unitList = instance.getUnits();
		Unit currentUnit;
		int length = unitList.size();
		for (int i = 0; i < length; i++)
		{
			currentUnit = unitList.get(i);
			if (checked.contains(currentUnit))
			{
				continue;
			}
			else
			{
				checked.add(currentUnit);
			}

			if (instanceUtil.isOtherSEqualUnits(currentUnit))
			{
				String conflict = "Duplicated unit IDs : '" + currentUnit.getId() + "'";
				List<Unit> sequalUnits = instanceUtil.getSequalUnits(currentUnit);
				Unit sequalUnit;
				int sLength = sequalUnits.size();
				for (int j = 0; j < sLength; j++)
				{
					sequalUnit = sequalUnits.get(j);
					// Skips currentUnit in case its S-equal list contains it, so its ID is not
					// added to the message twice.
					if (currentUnit != sequalUnit)
					{
						checked.add(sequalUnit);
						conflict += ", '" + sequalUnit.getId() + '\'';
					}
				}
				Unit[] errorUnits = new Unit[sequalUnits.size()];
				sequalUnits.toArray(errorUnits);
				success = false;
				reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { conflict }), errorUnits,
						1);
			}
		}
		return success;
	}



	private boolean checkEM_6_5_12(Instance ins)
	{
		boolean success = true;
		Set<Item> valueSet = new HashSet<Item>();
		// The query subtracts one copy of each distinct key from all rows. A key with n facts
		// therefore yields n-1 rows, and a unique fact yields none. For example, three facts
		// sharing element, tuple, language, context and unit give two rows.
		XBRLResultSet resSet = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid "
				+ "from fact " + "except all " + "select distinct elementuri, elementname, tuple, language, "
				+ "contextid, unitid " + "from fact");
		if (resSet != null)
		{
			Item tempItem;
			NumericItem numItem;
			NonNumericItem nonNumItem;
			boolean error;
			XBRLResultSet result;
			List<Item> itemList;
			StringBuffer temp;
			while (resSet.next())
			{
				result = executeQueryWithWhere("select value from fact", resSet);
				error = false;
				itemList = new ArrayList<Item>(2);
				temp = new StringBuffer();
				while (result.next())
				{
					tempItem = (Item) result.getObject(0);
					// If the group's first value was already recorded, this key was reported on an
					// earlier row, so error here means "already reported" and the row is skipped.
					// With three equal facts, the first row reports all three and the second row
					// stops here.
					if (valueSet.contains(tempItem))
					{
						error = true;
						break;
					}
					valueSet.add(tempItem);

					if (itemList.isEmpty())
					{
						temp.append("Element : '");
						temp.append(getElementDeclQName(tempItem.getElementDecl()));
						temp.append("', Context ID : '");
						temp.append((tempItem.getContext() != null) ? tempItem.getContext().getId() : "null");
						temp.append("'");
						if (tempItem.getElementDecl().isNumericItemDecl())
						{
							numItem = (NumericItem) tempItem;
							if (numItem.getUnit() != null)
							{//nil item does not have unit
								temp.append(", Unit ID : '");
								temp.append(numItem.getUnit().getId());
								temp.append("'");
							}
						}
						else
						{
							nonNumItem = (NonNumericItem) tempItem;
							if (nonNumItem.getLanguage() != null)
							{
								temp.append(", Lang : '");
								temp.append(nonNumItem.getLanguage());
								temp.append("'");
							}
						}
						temp.append(", Values : ");
					}
					else
					{
						temp.append(", ");
					}
					itemList.add(tempItem);
					temp.append('\'');
					if (tempItem.isNil())
					{
						temp.append("nil");
					}
					else
					{
						temp.append(tempItem.getSpecifiedValue());
					}
					temp.append('\'');
				}
				if (!error)
				{
					success = false;
					reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { temp.toString() }),
							itemList.toArray(new Item[itemList.size()]), 1);
				}
			}
		}

		// Cleared so that items recorded by the first query do not suppress these groups.
		valueSet.clear();
		boolean defaultLang, enUs;
		// Language is left out of this key so that facts with no xml:lang and facts with "en-US"
		// fall into one group; under 6.5.13 both mean "en-US".
		XBRLResultSet langResult = executeQuery("select elementuri, elementname, tuple, contextid, unitid "
				+ "from fact where language = '' or language = 'en-US' " + "except all "
				+ "select distinct elementuri, elementname, tuple, " + "contextid, unitid "
				+ "from fact where language = '' or language = 'en-US'");

		if (langResult != null)
		{
			Item tempItem;
			NumericItem numItem;
			String tempLang;
			XBRLResultSet result;
			List<Item> itemList;
			StringBuffer temp;
			NonNumericItem nonnum;
			while (langResult.next())
			{
				result = executeQueryWithWhere("select value from fact", langResult);
				itemList = new ArrayList<Item>(2);
				temp = new StringBuffer();
				defaultLang = false;
				enUs = false;
				boolean error = false;
				while (result.next())
				{
					tempItem = (Item) result.getObject(0);
					// A numeric fact anywhere in the group drops the whole group. So does an item
					// already recorded on an earlier row of this query.
					if (valueSet.contains(tempItem) || tempItem.getElementDecl().isNumericItemDecl())
					{//Numeric items do not have lang(default lang)
						error = true;
						break;
					}
					else
					{
						nonnum = (NonNumericItem) tempItem;
						tempLang = nonnum.getLanguage();
						if (tempLang == null || "en-US".equals(tempLang))
						{
							if (tempLang == null)
							{
								defaultLang = true;
							}
							else
							{
								enUs = true;
							}
							valueSet.add(tempItem);

							if (itemList.isEmpty())
							{
								temp.append("Element : '");
								temp.append(getElementDeclQName(tempItem.getElementDecl()));
								temp.append("', Context ID : '");
								temp.append((tempItem.getContext() != null) ? tempItem.getContext().getId() : "null");
								temp.append("'");
								if (tempItem.getElementDecl().isNumericItemDecl())
								{
									numItem = (NumericItem) tempItem;
									if (numItem.getUnit() != null)
									{//nil item does not have unit
										temp.append(", Unit ID : '");
										temp.append(numItem.getUnit().getId());
										temp.append("'");
									}
								}
								temp.append(", Values : ");
							}
							else
							{
								temp.append(", ");
							}
							itemList.add(tempItem);
							temp.append('\'');
							if (tempItem.isNil())
							{
								temp.append("nil");
							}
							else
							{
								temp.append(tempItem.getSpecifiedValue());
							}
							temp.append('\'');
						}
					}
				}
				// Only a mix of a default-language fact and an explicit "en-US" fact is reported
				// here. Groups whose facts all share one language value were already caught by the
				// first query.
				if (!error && itemList.size() > 0 && defaultLang && enUs)
				{
					success = false;
					reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
									new String[] { temp.toString() }), itemList.toArray(new Item[itemList.size()]),
							1);
				}
			}
		}
		return success;
	}



	private boolean checkEM_6_5_13(Instance instance)
	{
		// Always returns true; this rule only records a level 3 note.
		reportError("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
		return true;
	}



	private boolean checkEM_6_5_14(Instance instance)
	{
		// The view keeps only facts that have a language and are not nil, so nil facts in other
		// languages never need an "en-US" partner.
		createView("factWithLang",
				"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet resSet = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean success = true;
		if (resSet != null)
		{
			Item item;
			Set<String> addedElements = new HashSet<String>();
			String elementContext;
			Set<String> retain = new HashSet<String>(1);
			retain.add("value");
			while (resSet.next())
			{
				item = (Item) resSet.getObject("value");
				// Key of element declaration and context ID, to report each pair only once.
				elementContext = item.getElementDecl().toString()
						+ " "
						+ ((item.getContext() != null) ? item.getContext().getId() : "null");

				// Looks for a fact with "en-US" or no language that matches the current row. Pairs
				// already reported are skipped before this query runs.
				if (addedElements.contains(elementContext)
						|| executeQueryWithWhere("select value from fact",
								"(language = 'en-US' or language = '')", resSet, retain).next())
				{
					continue;
				}
				else
				{
					success = false;
					addedElements.add(elementContext);
					reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage("edgarManual.err6_5_14",
									new String[] { getElementDeclQName(item.getElementDecl()),
											(item.getContext() != null) ? item.getContext().getId() : "null" }),
							new Item[] { item }, 1);
				}
			}
		}
		// Removes the view created at the top of this method.
		query.dropView("factWithLang");
		return success;
	}

	
	
	private boolean checkEM_6_5_15__16(Instance instance, boolean chk6_5_15, boolean chk6_5_16){
	
		if(!chk6_5_15 && !chk6_5_16){
			return true;
		}

		boolean result = true;
		
		//Get all text block facts of instance recursively,
		InstanceElementList targetFacts = instance.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement elem) {				
				if(elem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){		
					ElementDecl decl = ((Item)elem).getElementDecl();					
					
					if(isRestrictedItemType(decl,usTypeURI,"textBlockItemType") 
					   || isRestrictedItemType(decl,"http://www.xbrl.org/dtr/type/non-numeric","escapedItemType")){
						return true;
					}										
				}
				return false;
			}
		});
		
		//Create DocumentBuilder for checking text block fact contains html match to schema.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setNamespaceAware(true);
		docFactory.setValidating(true);
		DocumentBuilder docBuilder = null;
		
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {}
		
		int size = targetFacts.size();
		EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaExceps = null;
		
		for(int i = 0; i < size; i++){
			Item fact = (Item)targetFacts.get(i);
			
			//Check value of fact is empty or not.
			String factBody = fact.getSpecifiedValue();
			
			if(factBody == null){
				//Skip check EDGAR-HTML spec.
				continue;
			}
			
			//Find HTML-like tags.
			if(!EDGARManualHTMLUtils.containsTag(factBody)){
				
				//Skip check EDGAR-HTML spec.
				continue;
			}
			
			//Check text block fact contains non ascii chars.
			StringBuffer nonASCIICharsBuf = new StringBuffer();
			if(containsNonASCIIChars(factBody, nonASCIICharsBuf)){

				String messageBuf = MessageCreator.createMessage(
						"edgarManual.err6_5_16_nonascii",
						new String[]{
								getElementDeclQName(fact.getElementDecl()),
								fact.getContext()!=null ? fact.getContext().getId() : "null",
								nonASCIICharsBuf.toString()
						});
				
				reportError(
						"6.5.16",
						"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
						messageBuf,
						new Item[]{fact},1);
			}

			//Set Error Handler.
			docBuilder.setErrorHandler(new ErrorHandler(){

				public void error(SAXParseException e) throws SAXException {}
				public void fatalError(SAXParseException e) throws SAXException {}
				public void warning(SAXParseException e) throws SAXException {}
				
			});

			//Set EntityResolver for DTD searching.
			docBuilder.setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					
					InputSource retIS = null;
					
					if(systemId != null){
						
						String fileName = URIUtils.getFileName(systemId);
						
						String resName = "dtd/" + fileName;
						
						InputStream is = EDGARManualValidatorV18.class.getResourceAsStream(resName);
						
						if(is != null){
							retIS = new InputSource(is);
						}
						
					}

					return retIS;
				}
				
			});
			
			//Attach DOCTYPE & BODY tag.
			StringBuffer factBodyBuf = new StringBuffer();

			factBodyBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			factBodyBuf.append("<body>\n");
			
			int BOFLineCountSust = 2; 
			
			factBodyBuf.append(factBody);
			
			factBodyBuf.append("</body>");
			
			//Build DOM tree.
			try{
				InputSource inSrc = new InputSource(new StringReader(factBodyBuf.toString()));
				Document document = docBuilder.parse(inSrc);
				
				//Check the parsed content against the EDGAR-HTML rules.
				if(chk6_5_16){

					/*
					 * Check entity is defined or not.
					 */
					
					String[] undefinedEntities = 
						EDGARManualHTMLUtils.getUnresolvedEntityNames(
								document.getDoctype().getEntities(),
								factBody);
					
					if(undefinedEntities.length > 0){
						
						StringBuffer messageBuf = new StringBuffer("Entities : ");
						for(int eIdx = 0, len = undefinedEntities.length; eIdx<len; eIdx++){
							String entity = undefinedEntities[eIdx];
							
							if(eIdx>0){
								messageBuf.append(", ");
							}
							
							messageBuf.append('\'');
							messageBuf.append(entity);
							messageBuf.append('\'');
						}
						
						String messageBuf2 = MessageCreator.createMessage(
								"edgarManual.err6_5_16_undefinedEntity",
								new String[]{
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										messageBuf.toString()
								});
						
						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf2,
								new Item[]{fact},1);						
					}
					
					
					/*
					 * Check fact is comply with "EDGAR-HTML" subset.
					 */
					htmlSchemaExceps = htmlSchemaValidator.validate(factBody);
										
					for(int hsIdx = 0; hsIdx < htmlSchemaExceps.length; hsIdx++){
						
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException exep = htmlSchemaExceps[hsIdx];
						
						String[] strValues = new String[]{ exep.getPlainMessage(), 
								getElementDeclQName(fact.getElementDecl()),
								fact.getContext()!=null ? fact.getContext().getId() : "null",
								String.valueOf(exep.getLine()),
								String.valueOf(exep.getColumn()) };

						String messageBuf = MessageCreator.createMessage(
								"edgarManual.err6_5_16_invalidcontent",
								strValues);
						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf, 
								new Object[]{
										fact,
										new Integer(exep.getLine()),
										new Integer(exep.getColumn())
								} ,1);
						
					}

					Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
							instance.getSystemId(),document.getDocumentElement());
					
					if(hrefAttrs != null && hrefAttrs.length > 0){
						int len = hrefAttrs.length;
						for(int hrefIdx = 0; hrefIdx < len ; hrefIdx++){
							Attr hrefAttr = hrefAttrs[hrefIdx];
														
							String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidhrefattr",
									new String[]{ 
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										hrefAttr.getNodeValue()});

							reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
									messageBuf, 
									new Item[]{fact} ,1);							
						}
					}
					
					
					Attr[] srcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(
							instance.getSystemId(),document.getDocumentElement());
					
					if(srcAttrs != null && srcAttrs.length > 0){
						int len = srcAttrs.length;
						for(int srcIdx = 0; srcIdx < len ; srcIdx++){
							Attr srcAttr = srcAttrs[srcIdx];
														
							String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidsrcattr",
									new String[]{ 
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										srcAttr.getNodeValue()});

							reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
									messageBuf, 
									new Item[]{fact} ,1);							
						}
					}
					
					if(EDGARManualHTMLUtils.containsNestedTable(document.getDocumentElement())){
						String messageBuf = MessageCreator.createMessage(
								"edgarManual.err6_5_16_nestedtable",
								new String[]{ 
									getElementDeclQName(fact.getElementDecl()),
									fact.getContext()!=null ? fact.getContext().getId() : "null"});

						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf, 
								new Item[]{fact} ,1);							
					}
					
				}
				
			}catch(Exception e){
				if(chk6_5_15){
					result = false;
					
					//FjParseException counts lines including the added DOCTYPE and BODY lines.
					Exception exep = e;
					
					if(exep instanceof SAXException && ((SAXException)exep).getException() != null){
						exep = ((SAXException)exep).getException();
					}

					Class exepClass = exep.getClass();
					if("com.belnonex.xml.parser.FjParseException".equals(exepClass.getName())){
						try {
							Method getter = exepClass.getDeclaredMethod("getLineNumber", new Class[0]);
							Integer errLineObj = (Integer)getter.invoke(exep, new Object[0]);
							int errLine = errLineObj.intValue();
							Method setter = exepClass.getDeclaredMethod("setLineNumber", new Class[]{Integer.TYPE});
							errLine = errLine - BOFLineCountSust;
							setter.invoke(exep, new Object[]{new Integer(errLine)});
						}catch(Exception ex){
							//Failed to modify error line.
							ex.printStackTrace();
						}
					}
					
					String[] strValues = new String[]{ 
							getElementDeclQName(fact.getElementDecl()),
							fact.getContext()!=null ? fact.getContext().getId() : "null",
							exep.getMessage()};

					String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_15",
									strValues);

					reportError(
							"6.5.15",
							"If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
							messageBuf, 
							new Item[]{fact} ,1);
				}
				
			}
		}
		
		return result;
		
	}

	
	private boolean containsNonASCIIChars(String str, StringBuffer outStrBuf){

		List nonASCIICharList = new ArrayList();
		
		int len = str.length();
		for(int i = 0; i < len; i++){
			char c = str.charAt(i);
			if(c > 0x7F){
				Character cObj = new Character(c);
				if(!nonASCIICharList.contains(cObj)){
					nonASCIICharList.add(cObj);
				}
			}
		}

		if(!nonASCIICharList.isEmpty()){
			
			Collections.sort(nonASCIICharList);

			int listSize = nonASCIICharList.size();
			for(int i = 0; i < listSize; i++){
				Character cObj = (Character)nonASCIICharList.get(i);
				
				outStrBuf.append(cObj.charValue());
				outStrBuf.append(" (code: ");
				outStrBuf.append((int)cObj.charValue());
				outStrBuf.append(")");
				
				if(i < listSize-1){
					outStrBuf.append(", ");
				}
			}

			return true;
		}
		
		return false;
	}

	
	private boolean checkEM_6_5_17(Instance instance){

		InstanceElementList elemList = instance.getChildren();
		return checkEM_6_5_17_Sub(elemList);
		
	}


	
	private boolean checkEM_6_5_17_Sub(InstanceElementList children){
		
		boolean result = true;
		
		for(int i = 0, len = children.size(); i < len; i++){
			InstanceElement child = children.get(i);
			
			switch(child.getElementType()){
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				
				NumericItem nItem = (NumericItem)child;
				String decimals = nItem.getDecimals();
				
				if(!nItem.isNil() && decimals == null){
					//Error.
					reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[]{
											getElementDeclQName(nItem.getElementDecl()),
											nItem.getContext()!=null ? nItem.getContext().getId() : "null"
									}),
									new NumericItem[]{nItem},1);
				}
				
				break;
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				break;
			default:
				
				boolean result2 = checkEM_6_5_17_Sub(child.getChildren());
				if(!result2){
					result = false;
				}
				
				break;
			}
			
		}
		
		return result;
	}

	

	
	
	private boolean checkEM_6_5_18(Instance instance){

		//6.5.18 is not validated; only a notice is reported.
		
		reportError(
				"6.5.18",
				"A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_18"),
						null,3);
		
		return true;
	}

	
	private boolean checkEM_6_5_19(Instance instance){
		
		if(requiredContext == null){
			//ERROR
			
			reportError(
					"6.5.19",
					"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_19"),
							null,1);
			
			return false;
		}

		return true;
	}

	
	private boolean checkEM_6_5_20(Instance instance){
		
		if(requiredContext == null){
			//Required context is not defined , validation is abort.
			return true;
		}
		
		/**
		 * Check (a) For each required Document Information element, 
		 * an instance must contain a fact with that element and 
		 * a contextRef attribute referring to its Required Context.
		 */
		
		/**
		 *  Checking DocumentType
		 */
		boolean documentType_valid = checkEM_6_5_20_sub(instance,usDeiURI,"DocumentType");
		
		List users = getUserElementOfRequiredContext(instance,usDeiURI,"DocumentType");

		if(documentType_valid && users.size()==1){

			Item targetItem = (Item)users.get(0);
			FacetList fList = XWandUtils.getFacetList(targetItem.getElementDecl());
			boolean isEnum = false;
			
			if(fList != null){
				int fLen = fList.size();
				for(int i = 0; i < fLen; i++){
					//Facet type 11 marks an enumeration.
					if(fList.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION){
						isEnum = true;
						break;
					}
				}
			}
			if(isEnum){
				//Since enum is specified, a value must be given.
				if(targetItem.getSpecifiedValue() == null){

					reportError(
							"6.5.20",
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype_noValue",
									new String[0]),
									new Object[]{targetItem},1);
					
					return false;
				}
			}else{
				//Since enum type is not provide, we must rely on value.
				//Values containing lower case characters are rejected.
				//Other is allowed to write in lower case.
				if(!"Other".equalsIgnoreCase(targetItem.getSpecifiedValue()) 
				   && targetItem.getSpecifiedValue().matches(".*[a-z].*")){					
		
					reportError(
							"6.5.20",
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[]{
											targetItem.getSpecifiedValue()
									}),
									new Object[]{targetItem},1);
	
					return false;					
				}
			}
		}
		
		boolean documentPeriodEndDate_valid = checkEM_6_5_20_sub(instance,usDeiURI,"DocumentPeriodEndDate");
		
		boolean amendmentFlag_valid = checkEM_6_5_20_sub(instance,usDeiURI,"AmendmentFlag");
		
		boolean result = documentType_valid && 
			documentPeriodEndDate_valid && 
			amendmentFlag_valid;
		
		List userElems = getUserElementOfRequiredContext(instance,usDeiURI,"AmendmentFlag");
		
		if(userElems.size() == 1){
			
			if("true".equals(((Item)userElems.get(0)).getSpecifiedValue())){
				if(userElems.size() == 1){
					boolean amendmentDescription_valid = checkEM_6_5_20_sub(instance,usDeiURI,"AmendmentDescription");
					result = result && amendmentDescription_valid;
				}
			}else{
				List existsAmendmentDescription = 
					getUserElementOfRequiredContext(instance,usDeiURI,"AmendmentDescription");

				if(existsAmendmentDescription.size() > 0){
					//For each required Document Information element not present in the list below, 
					//an instance must not contain a fact for that element in that context*
					
					//Nil facts are allowed.
					int len = existsAmendmentDescription.size();
					for(int i = 0 ; i < len ; i++){
						Item item = (Item)existsAmendmentDescription.get(i);
						
						if(!item.isNil()){

							reportError(
									"6.5.20",
									"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
									MessageCreator.createMessage(
											"edgarManual.err6_5_20_unnecessaryfact",
											new String[0]),
											new Object[]{item},1);
							
							return result;
						}
					}
				}
				
			}
		}
		
		return result;
	}

	
	private List getUserElementOfRequiredContext(Instance instance,String targetNSURI,String targetLocalName){

		ElementDecl eDecl;
		
		InstanceElementList instElems = instance.getUserElementsByElementDecl(targetNSURI,targetLocalName);
		
		List filteredList = new ArrayList(instElems.size());
		
		for(int i = 0 , len = instElems.size() ; i < len ; i++){
			Item targetItem = (Item)instElems.get(i);
			
			//Ignore non english text.
			if(targetItem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
				NonNumericItem nItem = (NonNumericItem)targetItem;
				String lang = nItem.getLanguage();
				if(lang != null && !lang.startsWith("en")){
					continue;
				}
			}
			
			eDecl = targetItem.getElementDecl();
			
			if("duration".equals(eDecl.getPeriodType())){
				//Required context must be context itself.
				if(targetItem.getContext() == this.requiredContext){
					filteredList.add(targetItem);					
				}

			}else{
				//context must be same entity to RequiredContext.
				Context context = targetItem.getContext();
				if(context != null){
					
					ContextEntity ce = context.getEntity();
					Period period = context.getPeriod();
					Scenario scenario = context.getScenario();
					
					if(period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
						if(ce != null && ce.s_equals(requiredContext.getEntity())){
							if(scenario == requiredContext.getScenario() || (scenario != null && scenario.s_equals(requiredContext.getScenario()))){
								filteredList.add(targetItem);
							}							
						}
					}
			
				}
			}
		}

		return filteredList;
	}

	
	private boolean checkEM_6_5_20_sub(Instance instance,String targetNSURI,String targetLocalName){
		
		List userDeclElems = 
			getUserElementOfRequiredContext(instance,targetNSURI,targetLocalName);

		
		ElementDecl eDecl = instance.getTaxonomySet().getElementDecl(targetNSURI, targetLocalName);
		
		Object[] referObjs = null;
		if(eDecl != null){
			referObjs = new Object[]{eDecl};
		}
		
		switch(userDeclElems.size()){
		case 0:

			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing",
							new String[]{
									targetLocalName
							}),
							referObjs,1);
			return false;
		case 1:
			//Check value is nil or not.
			if(((Item)userDeclElems.get(0)).isNil()){

				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_factmissing",
								new String[]{
										targetLocalName
								}),
								referObjs,1);
				
				return false;
			}
			break;
		default:

			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_multifacts",
							new String[]{
									targetLocalName
							}),
							referObjs,1);

			return false;
		}
		
		return true;
	}

	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.21をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_21(Instance baseInstance) {
		
		// Without a Required Context or a document type, the rule passes without checking
		// anything.
		if(requiredContext == null) return true;
		boolean isSucess = true;

		String uriDei = usDeiURI;
		String docType = getDocumentType(baseInstance, requiredContext);
		if(docType == null) return true;
		
		// 各要素のチェックは結果にかかわらずすべて実行する
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")){
			// The call comes before "&& isSucess" so that every rule still runs and reports after
			// an earlier one fails. Swapping the operands would short-circuit and hide later
			// errors.
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityRegistrantName") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityCentralIndexKey") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT|20-F|40-F")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityCurrentReportingStatus") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityVoluntaryFilers") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "CurrentFiscalYearEndDate") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "DocumentFiscalYearFocus") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "DocumentFiscalPeriodFocus") && isSucess;			
		}
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|10|S-1|S-3|S-4|S-11|POS AM")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityFilerCategory") && isSucess;
		}

		if(docType.matches("10-K|10-KT|20-F")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityWellKnownSeasonedIssuer") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityPublicFloat") && isSucess;
		}
		
		return isSucess;


	}


	/**
	 * 6.5.21 のキー要素のチェック
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @param namespace 要素の名前空間URI
	 * @param localName 要素のローカル名
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_21_sub(Instance baseInstance, String namespace, String localName) {
		
		// Only facts whose context is the Required Context are counted, so a fact in any other
		// context does not meet the rule.
		List entities = getUserElementOfRequiredContext(baseInstance, namespace, localName);
		
		ElementDecl elm = baseInstance.getTaxonomySet().getElementDecl(namespace, localName);
		Object[] appInfo = null;
		// appInfo stays null when the taxonomy set has no declaration for the element.
		if(elm != null) appInfo = new Object[]{elm};
		
		if(entities.size() == 0){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localName}), appInfo
					, 1);
			return false;
		}

		if(entities.size() > 1){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{localName}), appInfo
					, 1);
			return false;
		}

		// The nil test is reached only when exactly one fact exists. A nil fact reuses the
		// missing-fact message because it counts as empty.
		if(((Item)entities.get(0)).isNil()){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localName}), appInfo
					, 1);
			return false;
		}
		return true;
	}


	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.22をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_22(Instance baseInstance) {
		
		// Nothing is checked here. A level 3 message is always reported and the rule always
		// passes.
		reportError("6.5.22", 
					"All other elements in the dei namespace are optional.", 
					MessageCreator.createMessage("edgarManual.err6_5_22"), null
					, 3);

		return true;
	}

	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.23をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_23(Instance baseInstance) {
		
		boolean isSucess = true;
		InstanceElementList args = baseInstance
				.getUserElementsByElementDecl(usDeiURI, "EntityCentralIndexKey");
		
		for(int i = 0, imax = args.size(); i < imax; i++){
			Item arg = (Item)args.get(i);
			Context context = arg.getContext();

			// Contexts are compared by reference. When there is no Required Context, every
			// EntityCentralIndexKey fact is checked.
			if(context == requiredContext || requiredContext == null){
				if(context != null){
					String val = arg.getSpecifiedValue();
					String valxid = context.getEntity().getIdentifier().getValue();
					if(!valxid.equals(val)){
						isSucess = false;
						// A nil fact gives a null value, which never equals the identifier, so it
						// is always reported. The substitution only affects the message text.
						if(val == null) val = "(nil)";
						reportError("6.5.23", 
								"The contents of the dei:EntityCentralIndexKey fact in the Required "
								+ "Context must equal the content of the xbrli:identifier element "
								+ "in that context.", 
								MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{val, valxid}), new Item[]{arg}
								, 1);
					}
				}
			}
		}
		return isSucess;
	}


	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.24をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_24(Instance baseInstance) {
		boolean isSucess = true;
		String regstrntName = option.getOfficialRegistrantName();
		
		// With no official name configured, a level 3 message is reported and the rule counts as
		// passed.
		if(regstrntName == null){
			reportError("6.5.24", 
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "
					+ "text content must be a case-insensitive prefix of the dei:EntityRegistrantName "
					+ "fact in the Required Context.", 
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null
					, 3);
			return true;
		}
		
		InstanceElementList args = baseInstance
				.getUserElementsByElementDecl(usDeiURI, "EntityRegistrantName");
		
		for(int i = 0, imax = args.size(); i < imax; i++){
			Item arg = (Item)args.get(i);
			Context context = arg.getContext();
			if(context == requiredContext){
				String name = arg.getSpecifiedValue();
				// Nil name facts are skipped here.
				if(name != null){
					// This is a case-insensitive prefix test. Example: an official name "abc co"
					// accepts the fact "ABC Co Holdings" but rejects "The ABC Co".
					if(!name.toUpperCase().startsWith(regstrntName.toUpperCase())){
						isSucess = false;
						reportError("6.5.24", 
								"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "
								+ "text content must be a case-insensitive prefix of the dei:EntityRegistrantName "
								+ "fact in the Required Context.", 
								MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{name, regstrntName}), new Item[]{arg}
								, 1);
					}
				}
			}
		}
		return isSucess;
	}

	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.25をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_25(Instance baseInstance) {
		
		boolean isSucess = true;
		
		InstanceElementList filtered = baseInstance.getDescendantsAndSelf(new InstanceElementFilter() {

			@Override
			public boolean accept(InstanceElement instanceElement) {
				// Only element types 3 and 2 reach the Item cast below; every other element is
				// rejected first.
				if(instanceElement.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM && 
						instanceElement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return false;
				
				Item item = (Item)instanceElement;
				ElementDecl decl = item.getElementDecl();
				// The domain type is matched in both the configured us-types namespace and the DTR
				// non-numeric namespace.
				if(isRestrictedItemType(decl, usTypeURI, "domainItemType")
					|| isRestrictedItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")){
					return true;
				}
				
				return false;
			}
		});

		// The rule passes only when no such fact exists. Each fact found is reported along with
		// its context id.
		isSucess = filtered.size() == 0;//すべて無しになったらOK
		for(int i = 0, imax = filtered.size(); i < imax; i++){
			Item arg = (Item)filtered.get(i);
			reportError("6.5.25", 
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a"
					+ " standard taxonomy schema target namespace must not appear as facts in an instance.", 
					MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{getElementDeclQName(arg.getElementDecl()), arg.getContext() != null ? arg.getContext().getId() : "null"}), new Item[]{arg}
					, 1);
		}

		return isSucess;
	}

	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.26をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_26(Instance baseInstance) {
		boolean isSucess = true;

		String uriDei = usDeiURI;
		String docType = getDocumentType(baseInstance, requiredContext);
		if(docType == null) return true;
		// This rule needs the dimensional view of contexts, so it passes when none is available.
		if(dimInstance == null) return true;
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")){
			isSucess = checkEM_6_5_26_sub(baseInstance, uriDei, "EntityCommonStockSharesOutstanding") && isSucess;
		}
		return isSucess;
	}


	/**
	 *  6.5.26のチェック
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @param namespace 要素の名前空間URI
	 * @param localName 要素のローカル名
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_26_sub(Instance baseInstance, String namespace, String localName) {
		boolean isSucess = true;
		InstanceElementList entities = baseInstance.getUserElementsByElementDecl(namespace, localName);
		ElementDecl elm = baseInstance.getTaxonomySet().getElementDecl(namespace, localName);
		Object[] appInfo = null;
		if(elm != null) appInfo = new Object[]{elm};
		
		if(entities.size() == 0){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), appInfo
					, 1);
			return false;
		}

		// Only non-nil facts with a context count as targets. A target either has no segment or
		// has exactly one explicit member on StatementClassOfStockAxis.
		int targets = 0;
		boolean hasNonClassOfStock = false;
		// This holds domain member declarations, so duplicate members collapse into one entry.
		Set defaultEntitiys = new HashSet(5);
		for(int i = 0, imax = entities.size(); i < imax; i++){
			Item entity = (Item)entities.get(i);
			if(entity.isNil()) continue;
			
			Context context = entity.getContext();
			if(context == null) continue;
			
			ContextSubElementList subs = dimInstance.getDimensionalContext(context).getSegmentElements();
			
			// An empty segment list marks the fact as the undimensioned total for all classes of
			// stock.
			if(subs.size() == 0){
				// A second fact without a segment fails at once, before the later count checks.
				if(hasNonClassOfStock){
					reportError("6.5.26", 
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
							+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
							+ "class of stock outstanding.", 
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), appInfo
							, 1);
					return false;
				}
				hasNonClassOfStock = true;
				targets++;
			} else if(subs.size() == 1) {
				ContextSubElement sub = subs.get(0);
				if(sub.getType() == ContextSubElementType.EXPLICIT_MEMBER){
					ExplicitMemberElement exsub = (ExplicitMemberElement)sub;
					if("StatementClassOfStockAxis".equals(exsub.getDimensionItemDecl().getName())){
						defaultEntitiys.add(exsub.getDomainMemberDecl());
						targets++;
					}
				}
			}
		}
		
		if(targets == 0){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), appInfo
					, 1);
			return false;
		}else if(targets == 1 && !hasNonClassOfStock){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), appInfo
					, 1);
		}else if(targets > 1 && defaultEntitiys.size() != targets){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), appInfo
					, 1);
		}

		return isSucess;
	}

	
	
	/**
	 * <p>
	 * EDGAR Filer Manual Volume II Version 18の6.5.28～6.5.31をチェックします。<br/>
	 * </p>
	 * @param baseInstance チェック対象のインスタンス
	 * @param chkDetail_6_5_28 6.5.28をチェックする場合 true
	 * @param chkDetail_6_5_29 6.5.29をチェックする場合 true
	 * @param chkDetail_6_5_30 6.5.30をチェックする場合 true
	 * @param chkDetail_6_5_31 6.5.31をチェックする場合 true
	 * @return 6.5.28-31のチェック結果
	 */
	private boolean checkEM_6_5_28__31(Instance baseInstance, boolean chkDetail_6_5_28, boolean chkDetail_6_5_29, boolean chkDetail_6_5_30, boolean chkDetail_6_5_31){

		// The footnote link is not read when every detail flag is off.
		if(!chkDetail_6_5_28 && !chkDetail_6_5_29 && !chkDetail_6_5_30 && !chkDetail_6_5_31) return true;

		boolean isSucess = true;
		
		FootnoteLink base = baseInstance.getFootnoteLink();
		
		AnchorList anchors = base.getAnchors();
		
		for(int i = 0, imax = anchors.size(); i < imax; i++){
			// Every resource model is collected for each anchor in the instance footnote link.
			LinkModelList lm = base.getResourceModels(anchors.get(i), this.resDoNothingFilter, null, null, null, null);
			
			for(int ii = 0, iimax = lm.size(); ii < iimax; ii++){
				LinkModel m = lm.get(ii);
				LinkInformation lmi = m.getLinkInformation();
				lmi.getOwnerXLinkDecl();
				Arc arc = lmi.getArc();
				Locator from = lmi.getSrcLocator();
				Locator to = lmi.getDestLocator();

				if(chkDetail_6_5_28){
					String fname = null;
					boolean failed = false;
					String role = to.getRole();
					// A missing role is reported as "(not specified)". Any other role must exactly
					// equal the standard footnote role.
					if(role == null){
						failed = true;
						fname = "(not specified)";
					} else {
						if(role != null &&
								!"http://www.xbrl.org/2003/role/footnote".equals(to.getRole())){
							failed = true;
							fname = "'" + role + "'";
						}
					}
					if(failed){
						isSucess = false;

						reportError("6.5.28", 
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", 
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", "role : " + fname + ", xlink:label : '" + from.getLabel() + "'"}), new LinkModel[]{lmi.getOwnerLinkModel()}
								, 1);
					}
				}
				
				
				if(chkDetail_6_5_29){
					String role = from.getRole();
					// Any role on the source locator is reported, whatever its value.
					if(role != null){
						isSucess = false;
						String rmsg = "role : '" + role + "' xlink:label : '" + from.getLabel() + "'";
						reportError("6.5.29", 
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", 
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{rmsg}), new LinkModel[]{lmi.getOwnerLinkModel()}
								, 1);
					}
				}
				
				if(chkDetail_6_5_30){
					String arcrole = arc.getArcrole();
					
					if(arcrole != null){
						// The arcrole is reported only when it resolves to an arcroleType declared
						// in a schema outside the standard taxonomy set. An arcrole that does not
						// resolve is not reported.
						ArcroleType roleInfo = XWandUtils.getArcroleTypeByArcroleURI(baseInstance.getTaxonomySet(), arc.getArcrole());
						if(roleInfo != null){
							if(!this.stdSchemaManager.isStandardTaxonomySystemId(roleInfo.getOwnerXMLSchema().getSystemId())){
								String rmsg = "arcrole : '" + arcrole + " xlink:from :'" + from.getLabel() + "' xlink:to : '" + to.getLabel() + "'";
								reportError("6.5.30", 
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.", 
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{rmsg}), new LinkModel[]{lmi.getOwnerLinkModel()}
										, 1);
							}
						}
					}
				}
				
			}
		}
		return isSucess;
	}

	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.27をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_27(Instance baseInstance){

		// This starts as false, so an IOException or SAXException from the DOM scan makes the
		// check fail. It passes only when the scan finishes with no invalid children.
		boolean isSucess = false;
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] erro = this.domValidator.getInvalidFootnoteLinkChildElement();
			for(EDGARManualDOMValidator.InvalidFootnoteLinkChildElement cur : erro){
				reportError("6.5.27", 
						"A link:footnoteLink element must have no children other than link:loc, "
						+ "link:footnote, and link:footnoteArc.", 
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{cur.getXLinkRole(), cur.getElementName()}), new Object[]{baseInstance}
						, 1);
			}
			// This is set only after every invalid child has been reported.
			isSucess = erro.length == 0;
		} catch (IOException e) {
			reportError("6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, "
					+ "link:footnote, and link:footnoteArc.", 
					e.getMessage(), null
					, 1);
		} catch (SAXException e) {
			reportError("6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, "
					+ "link:footnote, and link:footnoteArc.", 
					e.getMessage(), null
					, 1);
		}
		
		return isSucess;
	}

    
    /**
     * EM-6.5.32 
     */
    private boolean checkEM_6_5_32(Instance document){
        
        // One error is reported for each offending loc, all against the whole instance. The check
        // passes only when the list is empty.
        boolean valid = true;
        
        try{
            //xlink:hrefの値を確認
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] result = domValidator.getInvalidFootnoteLocHrefs();
            //違反が検出されたら違反内容を出力
            for(EDGARManualDOMValidator.InvalidFootnoteLocHref errorDetail : result){
                String errorTarget = MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{errorDetail.getXLinkRole(), errorDetail.getHref()});
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", errorTarget, new Object[]{document}, 1);         
            }
            valid = (result.length == 0);           
        
        }catch(IOException ex){
            // A read or parse failure while collecting hrefs counts as a violation, reported with
            // the exception message and no target objects.
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);         
            valid = false;
        }catch(SAXException ex){
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);         
            valid = false;
        }
        
        return valid;
    }

        
    /**
     * EM-6.5.33 
     */
    private boolean checkEM_6_5_33(Instance document){
        
         boolean valid = true;
        
         XLinkDeclList declList = document.getXLinkDecls();
         int declSize = declList.size();
            
         for(int i=0; i<declSize; i++){
            //未接続リソースを取得
            IsolatedLinkInformationList isolatedLinkInformationList = declList.get(i).getIsolatedLinkInformationList();
            if (isolatedLinkInformationList.size() > 0) { 
                //未接続リソースを格納するリスト
                List invalidResources = new ArrayList();
                valid = false; 
                boolean InvalidResourceFound = false;
                String errorTarget = "Unconnected footnotes : ";
                
                int size = isolatedLinkInformationList.size();
                for(int j=0; j<size; j++) {
                    //未接続リソースを取得
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor(); 
                    if (anchor instanceof ResourceAnchor) { //リソースの場合
                       Resource resource = ((ResourceAnchor)anchor).getResource();
                       // Resource type 6 is the footnote case, and the cast to Footnote on the
                       // next line depends on this test.
                       if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) { //脚注リソースの場合
                           Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
                           // An empty footnote may stay unconnected; only footnotes with text are
                           // reported.
                           if (footnote.getFootnoteElementsAsString().length() > 0){ //意味のある内容を含む場合
                                //エラー内容の追記
                                if(InvalidResourceFound){
                                    errorTarget += ",";
                                }
                                String footnoteContent = footnote.getFootnoteElementsAsString();
                                // This keeps the message short. A 250-character footnote shows its
                                // first 200 characters followed by "...".
                                if(footnoteContent.length() > 200){
                                    footnoteContent = footnoteContent.substring(0,200) + "...";
                                }                                
                                errorTarget  += " footnote '" + footnoteContent + "'"; 
                               
                                InvalidResourceFound = true;
                                invalidResources.add(footnote);
                            }
                         }
                    }
                }
            // One error is reported per link declaration, listing all of its nonempty isolated
            // footnotes separated by commas.
            if(InvalidResourceFound){
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{errorTarget}), invalidResources.toArray(), 1);         
                }
            }
        }
        return valid;
    }

    
    /**
     * EM-6.5.34 
     */
    private boolean checkEM_6_5_34(Instance document){
               
        boolean valid = true;
              
        // The parser is validating and namespace-aware so that the DOCTYPE's external DTD is read
        // and its entities appear in the document type.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);            
        factory.setValidating(true);
            
        org.w3c.dom.Document tmpdoc = null;
        
        try {
            //ドキュメントビルダを作成
            DocumentBuilder parser = factory.newDocumentBuilder();
            // Every parse error, even a fatal one, is swallowed. This document exists only to load
            // the DTD and expose its entity declarations, not to be validated.
            parser.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exception) throws SAXException {
                }
                public void fatalError(SAXParseException exception) throws SAXException {
                }
                public void warning(SAXParseException exception) throws SAXException {
                }
            });
            //外部エンティティ解決用にEntityResolverを設定
            parser.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    InputSource inputSource = null;
                    if (systemId != null) {
                        // DTDs are loaded from the "dtd/" resource folder next to this class, by
                        // file name only. Returning null when no resource matches lets the parser
                        // fall back to its default resolution of the system id.
                        String location = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream inputStream = EDGARManualValidatorV18.class.getResourceAsStream(location);
                        if (inputStream != null) {
                            inputSource = new InputSource(inputStream);
                        }
                    }
                    return inputSource;
                }
            });
            
            //エンティティー解決用のDOMを作成
            //DOCTYPE,ROOT要素は適当なもので構わない
            StringBuffer sb = new StringBuffer();
            // The DOCTYPE is all that matters here; the body root is a placeholder.
            sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n"); 
            sb.append("<body/>"); 
            
            tmpdoc = parser.parse(new InputSource(new StringReader(sb.toString())));
        }catch(ParserConfigurationException ex){
            //無視
        }catch(SAXException ex){
            //無視                
        }catch(IOException ex){
           //無視                
        }
            
        // If the placeholder document could not be built, no entity map exists and the whole
        // footnote content check is skipped and reported as passing.
        if(tmpdoc == null){
            return true;
        }
            
        //エンティティ参照用のマップを取得
        NamedNodeMap entities = tmpdoc.getDoctype().getEntities();
            
        XLinkDeclList declList = document.getXLinkDecls();
        
        //footnoteのリソースは重複を除いてチェックするのでそのためのコレクション
        Set<Resource> footNoteResources = new HashSet<Resource>(); 
        
        int declSize = declList.size();                              
        for(int i=0; i<declSize; i++){
            XLinkDecl declaration = declList.get(i);
            
            //フットノートはリソースとして接続されている場合
            LinkInformationList linkInformationList = declaration.getLinkInformationList();
            int size = linkInformationList.size();
            for (int j=0; j<size; j++){
               LinkInformation linkInformation = linkInformationList.get(j);
               // Only links owned by a resource model can carry a footnote resource.
               if (linkInformation.getOwnerLinkModel() instanceof ResourceLinkModel){
                    Resource resource = ((ResourceLinkModel)linkInformation.getOwnerLinkModel()).getResource();
                    //フットノートリソースであり、既に存在しないか?
                    if (!footNoteResources.contains(resource) && resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                        //検証済みのリソースとして登録
                        footNoteResources.add(resource);
                        //フットノートの中身のチェック
                        valid &= checkFootnoteContent(document, (Footnote)resource, entities);
                    }
                }
            }
            //フットノートは未接続リソースの場合
            IsolatedLinkInformationList isolatedLinkInformationList = declaration.getIsolatedLinkInformationList();
            // Isolated footnotes are checked as well, skipping any footnote already seen in a
            // link.
            if(isolatedLinkInformationList.size() > 0){
                 int isize = isolatedLinkInformationList.size();
                 for(int j=0; j<isize; j++) {
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor(); 
                    //リソースか?
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
                        //既に存在しないか?
                        if (!footNoteResources.contains(resourceAnchor.getResource()) && resourceAnchor.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
                            //フットノートの中身のチェック
                            Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
                            //検証済みのリソースとして登録
                            footNoteResources.add(footnote);
                            // The &= keeps going after the first failing footnote, so every
                            // footnote gets checked and reported.
                            valid &= checkFootnoteContent(document, footnote, entities);
                        }
                    }
                }
            }
            
        }
   
        return valid;
    }

         
    /**
     * EM-6.5.35
     */
    private boolean checkEM_6_5_35(Instance document){
    
        boolean valid = true;
        
        // Elements of kind 2 are cast to NumericItem below, so every element this call returns
        // must be a NumericItem.
        InstanceElementList elements = document.getDescendantsAndSelf((short) 2);
        
        // The UTR violation is reported at severity 1 when the UTR element sits in a standard
        // namespace, and at 2 otherwise.
        int severity = containsUTRElementInStandardNamespace? 1:2;
        
        int size = elements.size();
        for(int i=0; i<size; i++){
            ElementDecl elementDecl = ((UserElement)elements.get(i)).getElementDecl();
            NumericItem elem = (NumericItem)elements.get(i);
            Unit unit = elem.getUnit();
            // Facts without a unit are not checked.
            if(unit != null){
                //情報取得
                String unitID = unit.getId();
                String elem_QName = getElementDeclQName(elem.getElementDecl());
                // A fact with no context shows the text "null" as its context id in the message.
                String context_ID = elem.getContext()==null?"null":elem.getContext().getId();
                String reason = "";
                //エラー発生時のオブジェクト
                Object[] errorTargets = {elem};
                
                // A null reason means the unit is consistent with the element's type. Any other
                // string is the reason shown in the error.
                reason = UTRManager.isValidUnit(elementDecl, unit);
                if(reason != null){
                    String errorTarget = MessageCreator.createMessage("edgarManual.err6_5_35", new String[]{elem_QName, context_ID, unitID, reason});
                    reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.", errorTarget, errorTargets, severity);
                    valid = false;
                }
            }
        }
        
        return valid;
            
    }

    
    /**
     * EM-6.5.36 
     */
    private boolean checkEM_6_5_36(Instance document){
    
        boolean valid = true;
        
        // A null instance passes.
        if(document != null){
            UnitList unitList = document.getUnits();

            int size = unitList.size(); 
            for(int j=0; j<size; j++){
                Unit unit = unitList.get(j);
               
                // Type 2 is the divide form and type 1 the multiply form, as the casts show. Units
                // of any other type are not checked.
                if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE){
                    Divide divide = (Divide)unit;
                    // Denominator and numerator measures are checked separately, each measure on
                    // its own, and each one too long gives its own error.
                    valid &= checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures());
                    valid &= checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                }else if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
                    Multiply multiply = (Multiply)unit;
                    valid &= checkEM_6_5_36_sub(unit, multiply.getMeasures());
                }
            }
        }
        return valid;
    }

    
    /**
     * EM-6.5.36 (SUB) 
     */
    private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measureList){
            
        boolean valid = true;       
            
        int msize = measureList.size();
        for(int m=0; m<msize; m++){
            Measure measure = measureList.get(m);
                
            // Length is counted in UTF-8 bytes, not characters. For example, a 100-character name
            // made only of 3-byte characters is 300 bytes and is reported against the 200 limit.
            if(this.isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)){
                reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.", MessageCreator.createMessage("edgarManual.err6_5_36", new String[]{unit.getId(), measure.getLocalName()}), new Unit[]{unit}, 1);
            } 
        }      
        return valid;
    }

    
    /**
     * 単位の種類がperShareItemTypeか判定する
     */
    private boolean checkperShareItemType(Unit unit){
           
        //unitが「割算」の場合
        if(unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE){
            return false;
        }
            
        // This returns true only for a single currency measure over a single xbrli:shares measure,
        // such as a currency code from the set divided by shares.
        Divide divide = (Divide)unit;
        MeasureList mList1 = divide.getNumeratorMeasures();
        if(mList1.size()!=1){
            return false;
        }
            
        //分子のMeasureはiso4217:XXXか
        String muri1_numeratorNamespaceURI = mList1.get(0).getNamespaceURI();
        String muri1_localName = mList1.get(0).getLocalName();
        // The numerator must be in the iso4217 namespace and its local name must be in the
        // currency set; either failing gives false.
        if( !"http://www.xbrl.org/2003/iso4217".equals(muri1_numeratorNamespaceURI) || !this.checkiso4217(muri1_localName)){
            return false;
        }
        MeasureList mList2= divide.getDenominatorMeasures();
        if(mList2.size()!=1){
            return false;
        }
            
        //分母のMeasureはxbrli:sharesか
        String muri1_denominatorNamespaceURI = mList2.get(0).getNamespaceURI();
        String muri2_localName = mList2.get(0).getLocalName();
        // Both the instance namespace and the local name "shares" must match.
        if( "http://www.xbrl.org/2003/instance".equals(muri1_denominatorNamespaceURI) && "shares".equals(muri2_localName) ){
            return true;
        }else{
            return false;
        }
           
    }

    
    /**
     * 単位の種類がareaItemTypeか判定する
     */
    private boolean checkareaItemType(Unit unit){
        
        //unitが「掛算」の場合
        if(unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
            return false;
        }

        // This requires exactly one measure whose local name is one of the listed area units. The
        // measure's namespace is not compared.
        Multiply multiply = (Multiply)unit;
        MeasureList mList = multiply.getMeasures();
        //Measureが1あるのみ
        if(mList.size()!=1){
            return false;
        }           

        //Measureはsqft,sqyd,sqmi,acre,sqm,sqkm,
        String localName = mList.get(0).getLocalName();
        if(   "sqft".equals(localName)
           || "sqyd".equals(localName)
           || "sqmi".equals(localName)
           || "acre".equals(localName)
           || "sqm".equals(localName)
           || "sqkm".equals(localName)){
            return true;
        }else{
            return false;
        }
    }
   
    
    /**
     * 通貨コードcodeはISO4217の定める通貨コードと等しい場合true、不等の場合falseを返却する
     */
    private  boolean checkiso4217(String code){
    
        // A null code gives false.
        if(    code != null 
             && iso4217.contains(code)){
            return true;
        }else{
            return false;
        }
    }

    
    /**
     * フットノート要素のチェック
     */
    private boolean checkFootnoteContent(Instance document, Footnote footnote, NamedNodeMap entityMap){
        
        // A null fragment passes without checks, while an empty fragment still goes through all
        // three checks.
        DocumentFragment fragment = footnote.getFootnoteElements();
            
        //内容が空の場合はチェック不要
        if(fragment == null){
            return true;
        }
            
        boolean valid = true;
        String str = XMLUtils.documentFragmentToString(fragment);
        //エラー内容表示用に、内容が一定の文字数を超える場合は切り詰める
        if(str.length() > 200){
            str = str.substring(0,200) + "...";
        }
        String errorPrefix = "Footnote : '" + str + "'";
             
        //EM-6.5.34_1 (禁止されたtag及びattributeのcheck) 
        {
            // All prohibited tags and attributes go into one error. For example, one bad tag and
            // one bad attribute read as "Tags : 'x', Attributes : 'y'".
            EDGARManualHTMLUtils.ProhibitedContent prohibitedElements = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
            if(!prohibitedElements.isEmpty()){
                
                //valid判定
                valid = false;
                
                //要素名、属性名を取り出す
                String[] elemNames = prohibitedElements.getTags();
                String[] attrNames = prohibitedElements.getAttributes();
                
                //エラー表示で使う文字列を生成する
                StringBuffer errorList = new StringBuffer();
                if(elemNames.length > 0){
                    errorList.append("Tags : ");
                    for(int i=0; i<elemNames.length; i++){
                        String name = elemNames[i];
                        if(i>0){
                            errorList.append(", ");
                        }
                        errorList.append("'").append(name).append("'");
                    }
                }
                if(attrNames.length > 0){
                    // A comma separates the attribute list from a tag list that comes before it.
                    if(errorList.length() > 0){
                        errorList.append(", ");
                    }
                    errorList.append("Attributes : ");
                    for(int i=0; i<attrNames.length; i++){
                        String name = attrNames[i];
                        if(i>0){
                            errorList.append(", ");
                        }
                        errorList.append("'").append(name).append("'");
                    }
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr", new String[]{errorPrefix + ", " + errorList.toString()});
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
            }   
        }
        //フットノートの内容を一時要素の下に取り込み、href属性及びsrc属性のチェックに使用する
        Element dummyNode = fragment.getOwnerDocument().createElementNS(null, "dummy");
        Node childNode = fragment.getOwnerDocument().importNode(fragment, true);
        dummyNode.appendChild((DocumentFragment)childNode);

        //EM-6.5.34_2 (href属性のcheck)
        {
            Attr[] invalidattrs = EDGARManualHTMLUtils.getInvalidHrefAttr(document.getSystemId(), dummyNode);
            //正しくないhref属性を含んでいる場合
            if(invalidattrs != null && invalidattrs.length > 0){
                for(int i=0; i<invalidattrs.length; i++){
                    Attr invalidattr = invalidattrs[i];
                    String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", new String[]{errorPrefix, invalidattr.getNodeValue()});
                    reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
                }
            }
        }
        //EM-6.5.34_3 (src属性のcheck)
        {
            Attr[] invalidsrcattrs = EDGARManualHTMLUtils.getInvalidSrcAttr(document.getSystemId(), dummyNode);
            //正しくないsrc属性を含んでいる場合
            if(invalidsrcattrs != null && invalidsrcattrs.length > 0){
                for(int i=0; i<invalidsrcattrs.length; i++){
                    Attr invalidsrcattr = invalidsrcattrs[i];
                    String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", new String[]{errorPrefix, invalidsrcattr.getNodeValue()});
                    reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
                }
            }
        }
            
        return valid;
    }

    
    /**
     * EM-6.6.1
     */
    private boolean checkEM_6_6_1(Instance document){
        
        //無条件対象外
        reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        // This rule cannot be decided from the instance. It is always reported as a severity 3
        // not-testable note and never fails the instance.
        return true;
    }

    
    
    /**
     * EM-6.6.2
     */
    private boolean checkEM_6_6_2(Instance document){
        
        //無条件対象外
        reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.3
     */
    private boolean checkEM_6_6_3(Instance document){
        
        //Manual DOM Check
        reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        // This follows the same pattern as EM-6.6.1. The rule is only noted at severity 3, here
        // pointing to manual checking, and the method always returns true.
        return true;
    }

    
    /**
     * EM-6.6.4
     */
    private boolean checkEM_6_6_4(Instance document){
        
        //Manual DOM Check
        reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.5
     */
    private boolean checkEM_6_6_5(Instance document){
        
        //Manual DOM Check
        reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        // The note points to a query as an aid, and the method always returns true.
        return true;
    }

    
    /**
     * EM-6.6.6
     */
    private boolean checkEM_6_6_6(Instance document){
        
        //Manual DOM Check
        reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.7
     */
    private boolean checkEM_6_6_7(Instance document){
        
        //Manual DOM Check
        reportError("6.6.7", "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);       
        return true;
    }

    
    /**
     * EM-6.6.8
     */
    private boolean checkEM_6_6_8(Instance document){
        
        //Manual DOM Check
        reportError("6.6.8", "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.9
     */
    private boolean checkEM_6_6_9(Instance document){
        
        //Manual DOM Check
        reportError("6.6.9", "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.10
     */
    private boolean checkEM_6_6_10(Instance document){
        
        //Manual DOM Check
        reportError("6.6.10", "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     * EM-6.6.11
     */
    private boolean checkEM_6_6_11(Instance document){
        
        //無条件対象外
        reportError("6.6.11", "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     * EM - 6.6.12
     * An instance must contain a fact for each combination of line item and period that appears on the 
     * face of the financial statements of the corresponding official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_12(Instance instance) {
        // This rule cannot be checked by the program, so it is reported with no target objects and
        // level 3 for manual review. The method always returns true, so this rule never makes
        // validation fail.
        reportError("6.6.12",
                "An instance must contain a fact for each combination of line item and period that appears on " +
                "the face of the financial statements " +
                "of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        // The result does not depend on the instance. Every not-testable rule in this class ends
        // the same way.
        return true;
    }


    /**
     * EM - 6.6.13
     * The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods.  
     */
    private boolean checkEM_6_6_13(Instance instance) {
        reportError("6.6.13",
                "The facts representing a line item that appears on the face of the financial statements " +
        		"of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.14
     * An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_14(Instance instance) {
        reportError("6.6.14",
                "An instance must contain a fact for each amount disclosed parenthetically in line items that appears " +
         		"on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.15
     * The xsi:nil="true" attribute must be used only to convey a value that is different from both "zero" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.  
     */
    private boolean checkEM_6_6_15(Instance instance) {
        reportError("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both " +
        		"\"zero\" and different from not reporting the fact at all, " +
        		"or to identify a fact detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        // This rule uses the msgNotTestableQueryCanHelp message instead of
        // msgNotTestableCheckManually, but otherwise works like the manual checks.
        return true;
    }


    /**
     * EM - 6.6.16
     * An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text. 
     */
    private boolean checkEM_6_6_16(Instance instance) {
        reportError("6.6.16",
        		"An instance must contain facts containing each complete footnote and each required schedule " +
        		"(as set forth in Article 12 of Regulation S-X) of " +
        		"the corresponding official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.17
     * An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_17(Instance instance) {
        reportError("6.6.17",
                "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.18
     * Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance. 
     */
    private boolean checkEM_6_6_18(Instance instance) {
        reportError("6.6.18",
                "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the " +
        		"facts or link:footnote elements of an instance.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.19
     * For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a "level 2" fact containing the policy as a block of text.
     */
    private boolean checkEM_6_6_19(Instance instance) {
        reportError("6.6.19",
                "For each significant accounting policy within the accounting policies footnote of the " +
        		"corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.20
     * An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate "level 3" fact block of text. 
     */
    private boolean checkEM_6_6_20(Instance instance) {
        reportError("6.6.20",
                "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.21
     * RESERVED 
     */
    private boolean checkEM_6_6_21(Instance instance) {
        // The reserved section number still produces a level-3 report, so it shows up in the
        // output like the other manual rules.
        reportError("6.6.21",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.22
     * An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level 4" fact. 
     */
    private boolean checkEM_6_6_22(Instance instance) {
        reportError("6.6.22",
                "An instance must contain separately each monetary value, percentage, and number in each footnote " +
        		"in the corresponding official HTML/ASCII document, as a \"level 4\" fact.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.23
     * An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.  
     */
    private boolean checkEM_6_6_23(Instance instance) {
        reportError("6.6.23",
                "An element used in numeric facts representing amounts must have an xbrli:periodType attribute " +
        		"that is the same as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.24
     * If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_24(Instance instance) {
        reportError("6.6.24",
                "If an element used in numeric facts representing amounts in one or more periods has a definition, " +
        		"then the scope of that definition " +
                "must include the material amounts reported for that line item in the " +
                "corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.25
     * An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_25(Instance instance) {
        reportError("6.6.25",
                "An element must not be used in numeric facts representing amounts of a line item in different periods if it has " +
        		"a definition that explicitly excludes one or more of the material amounts in the " +
        		"corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.26
     * When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.  
     */
    private boolean checkEM_6_6_26(Instance instance) {
        reportError("6.6.26",
                "When there is a choice among different elements that have definitions consistent " +
        		"with a set of facts in one or more periods, use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.27
     * If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute. 
     */
    private boolean checkEM_6_6_27(Instance instance) {
        reportError("6.6.27",
                "If there is a choice among different elements whose type attribute is consistent with " +
        		"a set of facts in one or more periods, use the element with the most specific type attribute.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.28
     * When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.  
     */
    private boolean checkEM_6_6_28(Instance instance) {
        reportError("6.6.28",
                "When there is a choice among different elements having distinct link:reference " +
        		"elements in a standard taxonomy, use the element with the most specific reference.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.29
     * When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements. 
     */
    private boolean checkEM_6_6_29(Instance instance) {
        reportError("6.6.29",
                "When choosing the most appropriate element for facts in one or more periods, " +
        		"the element's xbrli:periodType attribute takes precedence over the type attribute, " +
        		"which takes precedence over the element's documentation string if present, " +
        		"which in turn takes precedence over the label string, " +
        		"which in turn takes precedence over link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.30
     * Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.  
     */
    private boolean checkEM_6_6_30(Instance instance) {
        reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has an xbrli:balance value " +
        		"that is inconsistent with the reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.31
     * The content of a numeric fact never has a scale factor. 
     */
    private boolean checkEM_6_6_31(Instance instance) {
        reportError("6.6.31",
        		"The content of a numeric fact never has a scale factor.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.32
     * The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_32(Instance instance) {
        reportError("6.6.32",
                "The value of the decimals attribute of a fact must correspond to the accuracy " +
        		"of the corresponding amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.33
     * Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_33(Instance instance) {
        reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits " +
        		"that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.34
     * Do not define or use units that imply a scale factor on a currency.
     */
    private boolean checkEM_6_6_34(Instance instance) {
        reportError("6.6.34",
                "Do not define or use units that imply a scale factor on a currency.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.35
     * Each unit must appear with only one implicit power-of-ten scale factor per instance.  
     */
    private boolean checkEM_6_6_35(Instance instance) {
        reportError("6.6.35",
                "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.36
     * If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date. 
     */
    private boolean checkEM_6_6_36(Instance instance) {
        // Uses msgDoneByXBRLValidation. Nothing is checked here because the message attributes the
        // check to XBRL validation.
        reportError("6.6.36",
                "If a fact whose element type attribute equals 'us-types:dateString' " +
        		"or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.37
     * If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration. 
     */
    private boolean checkEM_6_6_37(Instance instance) {
        reportError("6.6.37",
                "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it " +
        		"refers to a specific length of time, then it must be an ISO 8601 format duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.38
     * If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period. 
     */
    private boolean checkEM_6_6_38(Instance instance) {
        reportError("6.6.38",
                "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it " +
        		"refers to a specific calendar period, then it must be an ISO 8601 format period.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.39
     * Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.  
     */
    private boolean checkEM_6_6_39(Instance instance) {
        reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom of a page on " +
        		"the face of the financials preceded by a superscript " +
        		"must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    /**
     * EM - 6.6.40
     * Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.  
     */
    private boolean checkEM_6_6_40(Instance instance) {
        reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a " +
                "page on the face of the financials preceded by distinct superscripts " +
                "must appear in the corresponding instance as the text of distinct link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    /**
     * EM - 6.7.1
     * The xsd:schema must not have an xsd:include element. 
     */
    private boolean checkEM_6_7_1(Instance instance) {
        
        int errorCount = 0;
        XMLSchema schema;
        // extensionSchemaList starts as null and must be filled before any of the 6.7.x checks
        // run. Only extension schemas are scanned, not the whole DTS.
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            schema = (XMLSchema)extensionSchemaList.get(i);
            // Each extension schema with an include gets its own report, so three offending
            // schemas give three reports.
            if (domValidator.checkSchemaInclude(schema)) {
                errorCount++;
                reportError( 
                        "6.7.1",
                        "The xsd:schema must not have an xsd:include element.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_7_1",
                                new String[] { schema.getTargetNamespace() }),
                                new XMLSchema[] { schema },
                                1
                );
            }
        }
        // True only when no extension schema contains an xsd:include.
        return (errorCount == 0);
    }


    /**
     * EM - 6.7.2
     * If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, 
     * then its schemaLocation attribute must be the standard taxonomy assigned to that namespace. 
     * 
     */
    private boolean checkEM_6_7_2(Instance instance){

        int errorCount = 0;
        // With no standard schema manager the whole check is skipped, including the ERXL route
        // below, and it reports success.
        if (stdSchemaManager == null) {
            // チェックスキップ
            return true;
        }

        // import要素チェック
        XBRLDocumentList importedSchemas;
        XMLSchema importedSchema;
        XMLSchema extensionSchema;
        int importedSchemaCount;
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            extensionSchema = (XMLSchema)extensionSchemaList.get(i);
            // Each base schema is cast to XMLSchema, so every entry in this list must be an
            // XMLSchema.
            importedSchemas = extensionSchema.getBaseSchemas();
            importedSchemaCount = importedSchemas.size();
            for (int j = 0; j < importedSchemaCount; j++) {
                importedSchema = (XMLSchema)importedSchemas.get(j);

                //#### 勘定科目リストが存在する場合は勘定科目リストを使用したチェックを行う
                if (erxl != null) {
                    // Stays false unless the ERXL item is found and its namespace or href differs
                    // from the imported schema.
                    boolean schemaLocationNG = false;

                    // 1) SystemIdベースで勘定科目リストから該当項目を検出
                    ERXLItem erxlItem = erxl.getItemBySystemId(importedSchema.getSystemId());

                    // The system id is looked up first. When it is known, the namespace must equal
                    // the ERXL entry exactly. A null targetNamespace counts as a mismatch.
                    if (erxlItem != null ) {
                        // 2) 勘定科目リストの対象名前空間と指定されているtargetNamespaceを比較
                        if (importedSchema.getTargetNamespace() == null || 
                                !importedSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                            // targetNamespace不一致
                            schemaLocationNG = true;
                        }
                    } else  if (importedSchema.getTargetNamespace() != null ){
                        // 3) 勘定科目リストから対象名前空間ベースで該当項目を検出
                        erxlItem = erxl.getItemByTargetNamespace(importedSchema.getTargetNamespace());

                        // This is reached only when the system id is unknown to ERXL and the
                        // namespace is non-null. The system id must then equal the entry's href as
                        // an exact string comparison. A null system id counts as a mismatch.
                        if (erxlItem != null) {
                            // 4) 勘定科目リストの対象hrefと指定されているSystemIdを比較
                            if (importedSchema.getSystemId() == null || 
                                    !importedSchema.getSystemId().equals(erxlItem.getHref())) {
                                // SystemId不一致
                                schemaLocationNG = true;
                            }
                        }
                    }

                    // エラーチェック（この経路ではエラー件数に数えない）
                    if (erxlItem != null) {
                        // The ERXL route reports a mismatch but leaves errorCount unchanged. A
                        // schema that fails only here therefore does not make the method return
                        // false.
                        if (schemaLocationNG) {
                            // schemaLocationの値が変更されている
                            reportError( 
                                     "6.7.2",
                                     "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
                                     "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                                     MessageCreator.createMessage(
                                             "edgarManual.err6_7_2",
                                             new String[] { importedSchema.getTargetNamespace(),
                                                     URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) }),
                                             new Object[] { importedSchema },
                                             1
                            );
                        }
                        // Once ERXL knows the schema by either key, the standard schema manager
                        // check is skipped, whether or not it matched.
                        continue;
                    }
                }

                // Reached when erxl is null or ERXL has no entry for either the system id or the
                // namespace. The namespace is passed as-is, even if it is null.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(importedSchema.getTargetNamespace())) {    
                    // schemaLocationが指定された名前空間を含むかどうかのチェック
                    if (!stdSchemaManager.isValidSystemIdForTargetNamespace(importedSchema.getTargetNamespace(), 
                            importedSchema.getSystemId())) {
                        // Only failures found on this route are counted toward the return value.
                        errorCount++;
                        reportError( 
                                "6.7.2",
                                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
                                "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                                MessageCreator.createMessage(
                                        "edgarManual.err6_7_2",
                                        new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) }),
                                        new Object[] { importedSchema },
                                        1
                        );
                    }
                }
            }
        }
        // False only when the standard schema manager route found at least one bad schemaLocation.
        return (errorCount == 0);
    }



    /**
     * EM - 6.7.3
     * The authority part of an xsd:schema targetNamespace attribute must not equal the authority part 
     * of a targetNamespace attribute of any standard taxonomy schema. 
     */
    private boolean checkEM_6_7_3(Instance instance) {
        
        // Without a standard schema manager there is nothing to compare against, so the check
        // passes.
        if (stdSchemaManager == null) {
            // チェックスキップ
            return true;
        }
        int errorCount = 0;

        XMLSchema extensionSchema;
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            extensionSchema = (XMLSchema)extensionSchemaList.get(i);
            // The whole targetNamespace of the extension schema is passed to the manager, and any
            // match there is reported.
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(extensionSchema.getTargetNamespace())) {
                errorCount++;
                reportError( 
                        "6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part " +
                        "of a targetNamespace attribute of any standard taxonomy schema.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_7_3",
                                new String[] { URIUtils.getUnescapedSystemId(extensionSchema.getSystemId()), extensionSchema.getTargetNamespace() }),
                                new Object[] { extensionSchema },
                                1
                );
            }
        }
        // True only when no extension schema uses a standard taxonomy namespace.
        return (errorCount == 0);
    }
    
    /**
     * EM - 6.7.5
     * An extension taxonomy must not redefine an element, label, reference, role, 
     * or arcrole that is present in a standard taxonomy. 
     */
    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }

    /**
     * EM - 6.7.6
     * The target namespace of an extension taxonomy must not use a file name in its 
     * structure unless that file name appears in the link:loc element code that defines the application of that taxonomy.
     */
    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }

    
    /**
     * strに対して'/'でトークンを分割して返します。
     * 
     * @param str '/'で分割する前の文字列
     * @return トークン群
     */
    private static String[] tokenizeNamespace(String str) {

        StringTokenizer st = new StringTokenizer(str, "/");
        // countTokens sizes the array exactly, so the loop below fills every slot. An empty string
        // or "/" gives an empty array.
        String[] tokenized = new String[st.countTokens()];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            tokenized[i++] = st.nextToken();
        }
        return tokenized;
    }

    
    /**
     * role, arcroleの定義の重複チェックを行います。
     * 
     * @param instance
     * @param existsRoleType link:roleTypeの重複をチェックするかどうか
     * @param existsArcroleType link:arcroleTypeの重複をチェックするかどうか
     * 
     * @return 重複がなければtrue
     */
    private boolean checkEM_6_7_10_14(Instance instance, boolean existsRoleType, boolean existsArcroleType) {

        // link:roleType,arcroleTypeの定義の両方チェックを行わない場合は正常とする
        if (!(existsRoleType || existsArcroleType)) {
            // With both flags false, nothing is scanned and the result is true.
            return true;
        }
        
        // Role重複検出
        boolean found = true;
        // Roles and arcroles use separate sets, so the same URI used once as a roleURI and once as
        // an arcroleURI is not a duplicate.
        Set existsRoleSet = new HashSet();
        XMLSchema schema;
        RoleTypeList roleTypes;
        
        // ArcroleType重複検出
        Set existsArcroleSet = new HashSet();
        ArcroleTypeList arcroleTypes;
        
        // DTS上の重複判定は一度のみとする
        List outputDuplicatedRoles = new ArrayList();
        List outputDuplicatedArcroles = new ArrayList();

        // スキーマ取得
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        int allSchemasCount = allSchemas.size();
        for (int i = 0; i < allSchemasCount; i++) {
            schema = (XMLSchema)allSchemas.get(i);

            if (existsRoleType) {
                roleTypes = schema.getRoleTypes();
                int roleTypesCount = roleTypes.size();
                for (int j = 0; j < roleTypesCount; j++) {
                    String val = roleTypes.get(j).getRoleURI();
                        // A null roleURI is ignored and is never counted as a duplicate.
                        if (val != null) {
                            // 重複チェック
                            if (existsRoleSet.contains(val)) {
                                // Each duplicated URI is recorded only once, however many times it
                                // repeats. For example, roleURIs A, B, A, A give a list of [A],
                                // and a single report names A.
                                if (!outputDuplicatedRoles.contains(val)) {
                                    outputDuplicatedRoles.add(val);
                                }
                                // Any repeat makes the whole result false, whether it was a role
                                // or an arcrole.
                                found = false;
                            } else {
                                // The first occurrence only seeds the set. The second and later
                                // occurrences are the duplicates.
                                existsRoleSet.add(val);
                            }
                        }
                }
            }
            if (existsArcroleType) {
                arcroleTypes = schema.getArcroleTypes();
                int arcroleTypesCount = arcroleTypes.size();
                for (int j = 0; j < arcroleTypesCount; j++) {
                    String val = arcroleTypes.get(j).getArcroleURI();
                        // Same rules as the role loop: null arcroleURIs are skipped and each
                        // duplicate is listed once.
                        if (val != null) {
                            // 重複チェック
                            if (existsArcroleSet.contains(val)) {
                                if (!outputDuplicatedArcroles.contains(val)) {
                                    outputDuplicatedArcroles.add(val);
                                }
                                found = false;
                            } else {
                                existsArcroleSet.add(val);
                            }
                        }
                }
            }
        }
        
        // DTSとしてのroleType重複チェックの出力
        int duplicatedRoleCount = outputDuplicatedRoles.size();
        // Each URI is appended as a space, then the URI in single quotes. For [A, B] the text
        // becomes "Duplicated roles :  'A' 'B'".
        String duplicatedRoleInfo = "Duplicated roles : ";
        if (duplicatedRoleCount > 0) {
            for (int i = 0; i < duplicatedRoleCount; i++) {
                duplicatedRoleInfo += " '" + outputDuplicatedRoles.get(i) + "'";
            }
            // One report covers all duplicated roles in the DTS, and the duplicated URI strings
            // are passed as the target objects.
            reportError("6.7.10", 
                    "A DTS must not contain more than one link:roleType " +
                    "element with equal values of the roleURI attribute.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_7_10_roleType", 
                    new String[] { duplicatedRoleInfo }
                  ), outputDuplicatedRoles.toArray(), 1);
        }
        
        // DTSとしてのarcroleType重複チェックの出力
        int duplicatedArcroleCount = outputDuplicatedArcroles.size();
        String duplicatedArcroleInfo = "Duplicated arcroles : ";
        if (duplicatedArcroleCount > 0) {
            for (int i = 0; i < duplicatedArcroleCount; i++) {
                duplicatedArcroleInfo += " '" + outputDuplicatedArcroles.get(i) + "'";
            }
            // Reported separately from roles, under 6.7.14, in the same single-report form.
            reportError("6.7.14", 
                    "A DTS must not contain more than one link:arcroleType " +
                    "element with equal values of the arcroleURI attribute.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_7_14", 
                    new String[] { duplicatedArcroleInfo }
                  ), outputDuplicatedArcroles.toArray(), 1);
        }
        
        // The duplicate reports above have already been issued whatever this returns.
        return found;
    }


	/**
	 * Runs every enabled check over each schema in extensionSchemaList and returns false if any
	 * check that clears the result fails. All schemas are always visited; there is no early exit.
	 * The extension schema list must be non-null before this is called, since it is read without a
	 * guard.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			Instance inst,
			boolean targetNSCheck6_7_4,
			boolean nsCheck6_7_7,
			boolean embeddedLinkbaseCheck6_7_8,
			boolean roleURICheck6_7_9,
			boolean roleURIDefiningLinkbaseCheck6_7_11,
			boolean definitionPresentCheck6_7_12,
			boolean arcroleURICheck6_7_13,
			boolean arcroleDefinitionCheck6_7_15,
			boolean elementXNSCheck6_7_16,
			boolean idCheck6_7_17,
			boolean nillableCheck6_7_18,
			boolean tupleCheck6_7_19,
			boolean typedDomainRefCheck6_7_20,
			boolean abstractPeriodTypeCheck6_7_21,
			boolean check6_7_22, // not read by this method
			boolean checkAxisName_6_7_23,
			boolean checkTableName_6_7_24,
			boolean checkSubstitutionGroup_6_7_25,
			boolean checkLineItemsAbstract_6_7_26,
			boolean domainNameTypeCheck6_7_27,
			boolean domainPeriodCheck6_7_28,
			boolean checkNameByteLength,
			boolean checkUTF8Bytes_6_7_30,
			boolean checkLC3Name,
			boolean checkMonetaryItemBalanceIn_6_8_11,
			boolean em6_11_5Check)
	{
		// Reported once per call, before any schema is read. It does not clear the result; the
		// per-element LC3 checks run later in the element loop.
		if(checkLC3Name)
			reportError("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"),
					null,
					3);
		if(checkMonetaryItemBalanceIn_6_8_11)
		{
			if(this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty())
			{
				reportError("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null,
						3);
			}
			// Turns the per-element balance check off when no BS/PL link roles are known. The skip
			// notice above is then issued once, not once per element.
			checkMonetaryItemBalanceIn_6_8_11 = !(this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty());
		}

		boolean result = true;

		List standardXSList = null;
		// Standard schemas are only loaded when 6.7.16 is on. The element loop reads this list
		// only under the same flag.
		if(elementXNSCheck6_7_16)
			standardXSList = getPublicSchema(inst);

		for(int i = 0, size = this.extensionSchemaList.size(); i < size; i++)
		{
			XMLSchema xs = (XMLSchema)this.extensionSchemaList.get(i);
			String thisURI = xs.getTargetNamespace();
			// A missing targetNamespace becomes "" so tokenizing and the byte-length check still
			// run. The 6.7.7 check below tests the raw value and skips a null namespace.
			if (thisURI == null) thisURI = "";

			String authority = "";
			String scheme = "";
			String[] nameTokens = tokenizeNamespace(thisURI);
			// Token 0 is taken as the scheme and token 1 as the authority. With no tokens both
			// stay "", so any role or arcrole URI with a non-empty scheme or authority then fails
			// 6.7.9 and 6.7.13.
			switch (nameTokens.length)
			{
			case 0:
				//xsd:schema must always have a namespaceURI
				break;
			case 1:
				//rare case: a namespace such as "aaa:bbb" has no <authority> part
				scheme = nameTokens[0];
				break;
			default:
				scheme = nameTokens[0];
				authority = nameTokens[1];
				break;
			}

			if (targetNSCheck6_7_4)
			{
				/*
				Value in targetNamespace attribute (http://{authority}/{versionDate})
				*/
				String expectedURI;
				// never set, so only the format check below runs
				String tempAuthority = null;
				String versionDate = null;
				if (tempAuthority != null && versionDate != null)
				{
					expectedURI = "http://" + tempAuthority + "/" + versionDate;
					if (!thisURI.equals(expectedURI)) {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{thisURI, expectedURI}),
								new XMLSchema[]{xs},
								1);
					}
				} else
				{
					boolean valid6_7_4 = false;
					if (URIUtils.isValidURI(thisURI) && thisURI.matches("http://[^/]+/[^/]+"))
					{
						versionDate = thisURI.substring(thisURI.lastIndexOf('/') + 1);
						boolean yyyyMMdd = false;
						try
						{
							// Non-lenient parsing makes impossible dates fail instead of rolling
							// over. For example, "20091301" (month 13) is rejected rather than
							// read as January 2010.
							synchronized (this.dateFormat674_1)
							{
								this.dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(versionDate);	
							}
							yyyyMMdd = true;
						} catch (ParseException pe)
						{}
						boolean yyyyDashMMDashdd = false;
						try
						{
							synchronized (this.dateFormat674_2)
							{
								this.dateFormat674_2.setLenient(false);
								dateFormat674_2.parse(versionDate);
							}
							yyyyDashMMDashdd = true;
						} catch (ParseException pe)
						{}
						// && binds tighter than ||. A successful yyyyMMdd parse is enough on its
						// own, while the dashed form must also match the exact 4-2-2 digit shape,
						// e.g. "2009-01-31".
						valid6_7_4 = yyyyMMdd || yyyyDashMMDashdd && versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") ? true : false;
					}
					if (!valid6_7_4) {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{thisURI}),
								new XMLSchema[]{xs},
								1);
					}
				}
			}
			if (nsCheck6_7_7 && xs.getTargetNamespace() != null)
			{
				String prefix = xs.getNamespacePrefix(xs.getTargetNamespace());
				// Two outcomes report separately: a prefix containing '_' gives err6_7_7, and no
				// prefix bound to the namespace at all gives err6_7_7_1.
				if (prefix != null && prefix.indexOf('_') >= 0)
				{
					result = false;
					reportError("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7", new String[]{prefix, xs.getTargetNamespace()}),
							new XMLSchema[]{xs},
							1);
				} else if (prefix == null) {
					result = false;
					reportError("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{xs.getTargetNamespace()}),
							new XMLSchema[]{xs},
							1);
				}
			}
			// The null-to-"" value is measured here, but the message shows the raw namespace.
			if (checkUTF8Bytes_6_7_30 && isStringExceedInUTF8ByteCount(thisURI, 255)) {
				result = false;
				reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[]{xs.getTargetNamespace()}),
						new XMLSchema[]{xs},
						1);
			}
			if (embeddedLinkbaseCheck6_7_8)
			{
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if (xs.getXLinkDecls().size() > 0) {
					result = false;
					reportError("6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							MessageCreator.createMessage("edgarManual.err6_7_8", new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId())}),
							new XMLSchema[]{xs},
							1);
				}
			}
			RoleTypeList rtl = xs.getRoleTypes();
			for (int j = 0, len = rtl.size(); j < len; j++)
			{
				RoleType rt = rtl.get(j);
				if (roleURICheck6_7_9)
				{
					boolean valid6_7_9 = true;
					String roleURI = rt.getRoleURI();
					String roleURIAuthority = "";
					String roleURIScheme = "";
					// This overwrites the token array from the targetNamespace. That is harmless
					// because its scheme and authority were already copied into locals.
					nameTokens = tokenizeNamespace(roleURI);
					if (nameTokens.length < 2)
						valid6_7_9 = false;
					else
					{
						roleURIScheme = nameTokens[0];
						roleURIAuthority = nameTokens[1];
						if (!roleURIScheme.equals(scheme) || !roleURIAuthority.equals(authority))
							valid6_7_9 = false;
					}
					if (!valid6_7_9) {
						result = false;
						reportError("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[]{scheme, authority, rt.getRoleURI()}),
								new RoleType[]{rt},
								1);
					}

					// The name part is the final segment after "/role/". For example,
					// ".../role/BalanceSheet" yields "BalanceSheet". A URI without that shape is
					// reported below even when LC3 checking is off.
					Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
                    if (m.matches())
                    {
                        //name part of roleURI
                        String prefix = m.group(1);
                        // After checkLC3 runs, the buffer's contents go into the error message as
                        // its second argument.
                        StringBuffer lc3Name = new StringBuffer(" ");
                        // When LC3 checking is disabled, a well-formed role URI passes here. Only
                        // the shape failure in the else branch still reports.
                        if (lc3CheckEnabled && !checkLC3(prefix, lc3Name))
                        {
                            result = false;
                            reportError("6.7.9",
                                    "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), lc3Name.toString()}),
                                    new RoleType[]{rt},
                                    2);
                        }
                    } else {
                        result = false;
                        reportError("6.7.9",
                                "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), ""}),
                                new RoleType[]{rt},
                                2);
                    }
				}
				if (roleURIDefiningLinkbaseCheck6_7_11)
				{
					boolean definitionLinkFound = false, calculationLinkFound = false, presentationLinkFound = false;
					for (int k = 0, len2 = rt.getUsedOns().size(); k < len2; k++)
					{
						UsedOn usedOn = rt.getUsedOns().get(k);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI()))
						{
							String localName = usedOn.getLocalName();
							if ("calculationLink".equals(localName))
								calculationLinkFound= true;
							else if ("definitionLink".equals(localName))
								definitionLinkFound= true;
							else if ("presentationLink".equals(localName))
								presentationLinkFound = true;
						}
					}
					// The rule is "some but not all". A role used on one or two of
					// calculationLink, definitionLink and presentationLink fails, while none or
					// all three pass. usedOn entries in other namespaces are ignored.
					if ((definitionLinkFound || calculationLinkFound || presentationLinkFound) && !(definitionLinkFound && calculationLinkFound && presentationLinkFound))
					{
						result = false;
						reportError("6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[]{rt.getRoleURI()}),
								new RoleType[]{rt},
								1);
					}
				}
				if (definitionPresentCheck6_7_12)
				{
					// Standard label and reference roles are exempt from the definition rules.
					if (!(standardLabelRoleBag.contains(rt.getRoleURI()) || standardReferenceRoleBag.contains(rt.getRoleURI())))
					{
						Definition def = rt.getDefinition();
						// A definition that is absent, null or whitespace-only is treated as
						// missing.
						if (def == null || def.getValue() == null || def.getValue().trim().length() == 0)
						{
							result = false;
							reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[]{rt.getRoleURI()}),
									new RoleType[]{rt},
									1);
						} else {
							String defValue = def.getValue();
							//Check whitespace characters including space.
							if (defValue.matches(".*(\r|\n).*") || defValue.length() != defValue.trim().length())
							{
								result = false;
								reportError("6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[]{rt.getRoleURI(), defValue}),
										new RoleType[]{rt},
										1);
							} else {
								// The expected shape is digits, " - ", one of four category words,
								// " - ", then a title. For example, "100 - Statement - Balance
								// Sheet" passes, and "100-Statement-Balance Sheet" fails on the
								// missing spaces.
								if (!defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$"))
								{
									result = false;
									reportError("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[]{rt.getRoleURI(), defValue}),
											new RoleType[]{rt},
											1);
								}  else
								{
									// Even a well-formed definition gets a level-3 manual-check
									// notice. It does not clear the result.
									reportError("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[]{rt.getRoleURI()}),
											new RoleType[]{rt},
											3);
								}
							}
						}
					}
				}
				if (checkUTF8Bytes_6_7_30)
				{
					String roleURI = rt.getRoleURI();
					if (isStringExceedInUTF8ByteCount(roleURI, 255)) {
						result = false;
						reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[]{roleURI}),
								new RoleType[]{rt},
								1);
					}
				}
			}

			ArcroleTypeList atl = xs.getArcroleTypes();
			for (int j = 0, len = atl.size(); j < len; j++)
			{
				ArcroleType at = atl.get(j);
				if (arcroleURICheck6_7_13)
				{
					boolean valid6_7_13 = true;
					String roleURI = at.getArcroleURI();
					String roleURIAuthority = "";
					String roleURIScheme = "";
					nameTokens = tokenizeNamespace(roleURI);
					if (nameTokens.length < 2)
						valid6_7_13 = false;
					else
					{
						roleURIScheme = nameTokens[0];
						roleURIAuthority = nameTokens[1];
						if (!roleURIScheme.equals(scheme) || !roleURIAuthority.equals(authority))
							valid6_7_13 = false;
					}
					if (!valid6_7_13) {
						result = false;
						reportError("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[]{scheme, authority, at.getArcroleURI()}),
								new ArcroleType[]{at},
								1);
					}

					// Same rule as for role URIs, but the name part follows "/arcrole/".
					Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(roleURI);
                    if (m.matches())
                    {
                        //name part of arcroleURI
                        String prefix = m.group(1);
                        StringBuffer lc3Name = new StringBuffer(" ");
                        if (lc3CheckEnabled && !checkLC3(prefix, lc3Name))
                        {
                            result = false;
                            reportError("6.7.13",
                                    "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), lc3Name.toString()}),
                                    new ArcroleType[]{at},
                                    2);
                        }
                    } else {
                        result = false;
                        reportError("6.7.13",
                                "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), ""}),
                                new ArcroleType[]{at},
                                2);
                    }
				}
				if (arcroleDefinitionCheck6_7_15)
				{
					Definition def = at.getDefinition();
					// As with role types, a whitespace-only arcrole definition counts as empty.
					if(def == null || def.getValue() == null || def.getValue().trim().length() == 0)
					{
						result = false;
						reportError("6.7.15", "A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[]{at.getArcroleURI()}),
								new ArcroleType[]{at},
								1);
					}
				}
				if (checkUTF8Bytes_6_7_30)
				{
					String arcroleURI = at.getArcroleURI();
					if (isStringExceedInUTF8ByteCount(arcroleURI, 255)) {
						result = false;
						reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[]{arcroleURI}),
								new ArcroleType[]{at},
								1);
					}
				}
			}

			ElementDeclList edl = xs.getElementDecls();
			for (int j = 0, len = edl.size(); j < len; j++)
			{
				ElementDecl elementDecl = edl.get(j);

				// The result is cleared here without reporting; any message comes from checkLC3
				// itself.
				if (checkLC3Name && lc3CheckEnabled)
					if (!checkLC3(elementDecl)) result = false;

				if (checkMonetaryItemBalanceIn_6_8_11)
				{
					if(!checkMonetaryItemBalanceInBSPL(elementDecl))
					{
						result = false;
					}
				}

				if (em6_11_5Check)
				{
					if(!checkEM_6_11_5(elementDecl))
					{
						result = false;
					}
				}

				String elementName = elementDecl.getName();
				String elementId = elementDecl.getId();
				String elementDeclQName = getElementDeclQName(elementDecl);
				if (elementXNSCheck6_7_16 && elementName != null)
				{
					boolean xnsFlag = true;
					String checkResult = "Element name [" + elementName + "] in company extension {" + xs.getTargetNamespace() + "} is also defined in ";
					// Every standard schema that declares the same local name is a conflict. The
					// namespace does not matter, only the name.
					for (int k = 0, xsSize = standardXSList.size(); k < xsSize; k++)
					{
						XMLSchema xsTemp = (XMLSchema)standardXSList.get(k);
						if(xsTemp.getElementDeclByName(elementName) != null)
						{
							xnsFlag = false;
							checkResult += " {" + xsTemp.getTargetNamespace() +"}";
						}
					}
					if (!xnsFlag) {
						result = false;
						reportError("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[]{elementName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (idCheck6_7_17)
				{
					// The expected id is prefix, underscore, then name, with nulls taken as "".
					// For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
					// id attribute never equals this, so it always fails.
					String correctID = StringUtils.getNonNullString(elementDecl.getPrefix()) + "_" + StringUtils.getNonNullString(elementDecl.getName());
					if (!correctID.equals(elementId)) {
						result = false;
						reportError("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[]{correctID, StringUtils.getNonNullString(elementId)}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}

				if (nillableCheck6_7_18 && !elementDecl.isNillable())
				{
					result = false;
					reportError("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[]{elementDeclQName}),
							new ElementDecl[]{elementDecl},
							1);
				}
				if (tupleCheck6_7_19 && elementDecl.isTupleDecl()) {
					result = false;
					reportError("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{elementDeclQName}),
							new ElementDecl[]{elementDecl},
							1);
				}
				if (typedDomainRefCheck6_7_20)
				{
					if (elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)
					{
						result = false;
						reportError("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (elementDecl.isAbstract() && abstractPeriodTypeCheck6_7_21)
				{
					String periodType = elementDecl.getPeriodType();
					// A missing periodType passes 6.7.21; only an explicit non-"duration" value
					// fails.
					if (periodType != null && !"duration".equals(periodType)) {
						result = false;
						reportError("6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkAxisName_6_7_23 && elementName != null)
				{
					boolean endsWithAxis = elementName.endsWith("Axis"), isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					// This is an if-and-only-if in both directions: a name ending in "Axis"
					// requires xbrldt:dimensionItem, and xbrldt:dimensionItem requires the suffix.
					// endsWith is case-sensitive, so "axis" does not count.
					if (endsWithAxis && !isDimensionItem || !endsWithAxis && isDimensionItem) {
						result = false;
						reportError("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkTableName_6_7_24 && elementName != null) {
					boolean endsWithTable = elementName.endsWith("Table"), isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					if (endsWithTable && !isHypercubeItem || !endsWithTable && isHypercubeItem) {
						result = false;
						reportError("6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				// Only item declarations are checked; tuples are covered by 6.7.19.
				if (checkSubstitutionGroup_6_7_25 && elementDecl.isItemDecl()) {
					boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					boolean isItem = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					if (!isHypercubeItem && !isDimensionItem && !isItem) {
						result = false;
						reportError("6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkLineItemsAbstract_6_7_26 && elementName != null)
				{
					if(elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
						result = false;
						reportError("6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (domainNameTypeCheck6_7_27 && elementName != null)
				{
					// This is one direction of 6.7.27: a Domain/Member name needs domainItemType
					// from either usTypeURI or the DTR non-numeric namespace. The converse is
					// checked in the next block with a different message key.
					if ((elementName.endsWith("Domain") || elementName.endsWith("Member")) && !isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") 
						&& !isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
					{
						result = false;
						reportError("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				// The domainItemType test gates both the reverse 6.7.27 check and 6.7.28, so each
				// flag still has to be checked inside.
				if (isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") ||
					isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
				{
					if (domainNameTypeCheck6_7_27 && elementName != null)
					{
						if (!elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
							result = false;
							reportError("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{elementDeclQName}),
									new ElementDecl[]{elementDecl},
									1);
						}
					}
					if (domainPeriodCheck6_7_28 && elementName != null) {
						// Unlike 6.7.21, a missing periodType fails here, because null never
						// equals "duration".
						if (!"duration".equals(elementDecl.getPeriodType())) {
							result = false;
							reportError("6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{elementDeclQName}),
									new ElementDecl[]{elementDecl},
									1);
						}
					}
				}
				// The limit counts UTF-8 bytes, not characters. A name of 70 three-byte characters
				// is 210 bytes, over 200 even though it is only 70 characters long.
				if (checkNameByteLength && isStringExceedInUTF8ByteCount(elementName, 200)) {
					result = false;
					reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[]{elementName}),
							new ElementDecl[]{elementDecl},
							1);
				}
			}
			// Simple and complex type names share the element-name byte flag. Complex types come
			// from the content type list.
			if (checkNameByteLength)
			{
				SimpleTypeList stl = xs.getSimpleTypes();
				for (int j = 0, len = stl.size(); j < len; j++)
				{
					SimpleType simpleType = stl.get(j);
					String simpleTypeName = simpleType.getName();
					if (isStringExceedInUTF8ByteCount(simpleTypeName, 200)) {
						result = false;
						reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[]{simpleTypeName}),
								new SimpleType[]{simpleType},
								1);
					}
				}
				ContentTypeList ctl = xs.getContentTypes();
				for (int j = 0, len = ctl.size(); j < len; j++)
				{
					ContentType contentType = ctl.get(j);
					String contentTypeName = contentType.getName();
					if (isStringExceedInUTF8ByteCount(contentTypeName, 200)) {
						result = false;
						reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[]{contentTypeName}),
								new ContentType[]{contentType},
								1);
					}
				}
			}
		}
	
		// False if any check in any schema cleared the result. Level-3 notices never clear it.
		return result;
	}




	/**
	 * Rules that cannot be tested automatically only report the rule text and a message key. They
	 * pass no target objects and use 3 as the last argument instead of the 1 used where a
	 * violation is found, and they always return true.
	 */
	private boolean checkEM_6_8_1( Instance inst){
		reportError( "6.8.1" ,
		"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to " +
		"invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version." ,
		MessageCreator.createMessage(  "edgarManual.msg6_8_1"  ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_2( Instance inst){
		reportError( "6.8.2" ,
		"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}



	private boolean checkEM_6_8_3( Instance inst){

		reportError( "6.8.3" ,
		"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the " +
		"XBRL 2.1 specification or in a standard taxonomy." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_4( Instance inst){
		reportError( "6.8.4" ,
		"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new " +
		"element in a company schema. " ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	/**
	 * A null or empty name returns false without reporting an error. Only a non-empty name that
	 * breaks a rule is reported under 6.8.5.
	 */
	private boolean checkLC3( ElementDecl elem ) {
		boolean result = true;
		StringBuffer msg = new StringBuffer( " " );
		String name =elem.getName();

		if( name==null || name.length() == 0 ) return false;
		result = checkLC3( name , msg ) ;

		if( ! result) {
			reportError( "6.8.5" ,
			"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3." ,
			MessageCreator.createMessage(  "edgarManual.err6_8_5" ,
			new String[]{ getElementDeclQName( elem ) , msg.toString() }
			) ,
			new ElementDecl[]{ elem } ,
			1 );
		}
		return result;
	}


	/**
	 * Collects every rule the name breaks into msg instead of stopping at the first. Only the
	 * first character is tested for underscore or lower case, so digits and upper-case letters
	 * pass there.
	 */
	private boolean checkLC3( String name , StringBuffer msg ) {
		int length;
		char c;
		boolean result = true;
		if(( name == null )|| ( name.length()==0 )) return false;

		c = name.charAt(0);

		if( c =='_' )  {
		 	result = false;
		  	msg.append( " 3. The first character of a name attribute must not be underscore.");
		}
		if( Character.isLowerCase( c ) ) {
		 	result = false;
		  	msg.append( " 4. The first character of a name attribute must be capitalized.");
		}

		length = name.length();
		// The rule 5 text is appended once per offending character, not once per name. For
		// example, "Net(Loss)" gives false with the text appended twice. The text itself lists no
		// characters.
		for( int i = 0 ; i < length ; i++ ){
		 	c = name.charAt(i);
		  	if(( c=='(')||( c==')')||( c=='*')||( c=='+')||
		     	( c=='[')||( c==']')||( c=='?')||
		     	( c=='\\')||( c=='/')||( c=='^')||
		     	( c=='{')||( c=='}')||( c=='|')||
		     	( c=='@')||( c=='#')||( c=='%')||( c=='^')||
		     	( c=='=')||( c=='~')||( c=='`')||( c=='\u201C')||( c=='\u2018')||( c==';')||
		     	( c==':')||( c==',')||( c=='<')||( c=='>')||( c=='&')||
		     	( c=='$')||( c=='\u20A4')||( c=='\u20AC')
		     ) {
		 		result = false;
		 		msg.append(" 5. The following characters are not allowed in a name attribute:");
		     }
		}
		return result;
	}


	private boolean checkEM_6_8_6( Instance inst){
		reportError( "6.8.6" ,
		"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_7( Instance inst){
		reportError( "6.8.7" ,
		"An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}



	private boolean checkEM_6_8_8( Instance inst){
		reportError( "6.8.8" ,
		"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts " +
		"rendered sequentially." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}




	private boolean checkEM_6_8_9( Instance inst){
		reportError( "6.8.9" ,
		"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the " +
		"judgment of the registrant, are too broadly defined for a given line item." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_10( Instance inst){
		reportError( "6.8.10" ,
		"Do not declare different elements for different values of the same underlying line item." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}





	/**
	 * Non-monetary elements pass. A monetary element needs a balance attribute only if it has a
	 * parent or child relationship under one of the roles in linkroleForBSorPL. The roles are
	 * tried in list order, and the search stops at the first role with any relationship.
	 */
	private boolean checkMonetaryItemBalanceInBSPL( ElementDecl elem ){
		if( ! elem.isMonetaryItemDecl() ) return true;

		LinkModelList lml = null;
		boolean result = true;
		int top = linkroleForBSorPL.size() ;
		String role;
   		for( int i = 0 ; i < top ; i++ ) {
   			role = (String) linkroleForBSorPL.get(i);
			lml = elem.getParentRelationLinkModels(
				(short) 1 ,
				relResolvingOrderingFilter ,
				role,
				null
				);
			// The child lookup runs only when no parent was found, so an element that has children
			// but no parent still counts as appearing in the statement.
			if( lml.size() == 0 ) {
				lml = elem.getChildRelationLinkModels(
					(short) 1 ,
					relResolvingOrderingFilter ,
					role,
					null
					);
			}
			if( lml.size()>0 ) break;
   		}


		// lml stays null when linkroleForBSorPL is empty, so an empty role list lets every element
		// pass.
		if( (lml==null) || (lml.size()==0 ) ) return true;




		if( elem.getBalance() == null ){
			reportError( "6.8.11" ,
			"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet." ,
			MessageCreator.createMessage(  "edgarManual.err6_8_11" ,
			new String[]{getElementDeclQName( elem )}
			) ,
			new ElementDecl[]{ elem } ,
			1 );

			result = false;
        }

		return result ;
	}


	private boolean checkEM_6_8_12( Instance inst){
		reportError( "6.8.12" ,
		"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning " +
		"and end of period balances, as distinct to balances defined over a period of time." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_13( Instance inst){
		reportError( "6.8.13" ,
		"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_14( Instance inst){
		reportError( "6.8.14" ,
		"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a " +
		"standard taxonomy schema target namespace, even though its value is not scaled by 100." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_15( Instance inst){
		reportError( "6.8.15" ,
		"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an " +
		"xsd:element with a type attribute equal to xbrli:pureItemType." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_16( Instance inst){
		reportError( "6.8.16" ,
		"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an " +
		"xsd:element with a type attribute equal to 'xbrli:dateItemType'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_17( Instance inst){
		reportError( "6.8.17" ,
		"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to " +
		"'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_18( Instance inst){
		reportError( "6.8.18" ,
		"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then " +
		"declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_19( Instance inst){
		reportError( "6.8.19" ,
		"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit " +
		"\"total\" domain member." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_20( Instance inst){
		reportError( "6.8.20" ,
		"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no " +
		"Axis element for a reporting axis appearing in the original HTML/ASCII document." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_21( Instance inst){
		reportError( "6.8.21" ,
		"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to " +
		"the reporting axis needed." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	/**
	 * Returns true without reporting anything, unlike the other rules that are not tested
	 * automatically.
	 */
	private boolean checkEM_6_8_22( Instance inst){
		return true;
	}


	private boolean checkEM_6_8_23( Instance inst){
		reportError( "6.8.23" ,
		"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a " +
		"standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined " +
		"for a footnote or table." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}



	private boolean checkEM_6_9_1( Instance inst){
		reportError( "6.9.1" ,
		 "A link:linkbase must be XML Linking Language (XLink) 1.0 valid." ,
		 MessageCreator.createMessage(  "edgarManual.msgDoneByXLinkProcessor" ) ,
		 null ,
		 3 );

		return true;

	}


    private boolean checkEM_6_9_2( Instance inst){
	   	reportError( "6.9.2" ,
			   "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of " +
           "\"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set." ,
		MessageCreator.createMessage(  "edgarManual.msg6_9_2" ) ,
		null ,
		3 );

		return true;
    }




    private boolean checkEM_6_9_3( Instance inst){
		boolean result = true ;
		// Extension linkbases are scanned in presentation, calculation, definition, label,
		// reference order, which fixes the order of the reported errors.
		List list = new ArrayList();
		list.addAll( extensionPresentationLinkbaseList );
		list.addAll( extensionCalculationLinkbaseList );
		list.addAll( extensionDefinitionLinkbaseList );
		list.addAll( extensionLabelLinkbaseList );
		list.addAll( extensionReferenceLinkbaseList );
		int top = list.size();

		for( int i = 0 ; i < top ; i++ ) {
		 	Linkbase lb = (Linkbase) list.get(i);
		 	XLinkDeclList xdl = lb.getXLinkDecls();
			int topx = xdl.size();
			for( int ix = 0 ; ix < topx ; ix++ ) {
		        		XLinkDecl xd = xdl.get(ix);
				LinkInformationList infs = xd.getLinkInformationList();
				int topinf = infs.size();
				for( int iinf = 0 ; iinf < topinf ; iinf ++ ) {
					LinkInformation li1 = infs.get( iinf );
					// Every LinkInformation is tested and each failure is reported. The loop does
					// not stop at the first one, so result only records that at least one was
					// found.
					if( ! isEffectualLinkInformation( li1 ) ) {
						result = false ;

						String filename     = URIUtils.getUnescapedSystemId( lb.getSystemId() );
						String roleref   	= xd.getRole();
						String arcrole  	= li1.getArc().getArcrole() ;
						int priority   = li1.getArc().getPriority() ;
						// The owner cannot be null here, because isEffectualLinkInformation treats
						// a null owner as effectual. Anything that is not a RelationLinkModel is
						// cast to ResourceLinkModel, and anchors are cast to ElementDecl.
						LinkModel pmodel = li1.getOwnerLinkModel();
						String parentString = null;
						String childString = null;
						if( pmodel instanceof RelationLinkModel ) {
							RelationLinkModel prm = (RelationLinkModel) pmodel ;
							parentString = getElementDeclQName( ( (ElementDecl) prm.getParentRelationLink().getAnchor() ) );
							childString = getElementDeclQName(  (ElementDecl) prm.getChildRelationLink().getAnchor() );
						} else {
							ResourceLinkModel prm = (ResourceLinkModel) pmodel ;
							parentString = getElementDeclQName( (ElementDecl) prm.getAnchor() );
							childString = getResourceAsString( prm.getResource() );
						}

						reportError( "6.9.3" ,
						"A link:linkbase in a submission must have no ineffectual relationships." ,
						MessageCreator.createMessage(  "edgarManual.err6_9_3" ,
						new String[]{
							filename ,
							roleref ,
							arcrole ,
							String.valueOf( priority ),
							parentString ,
							childString
						}
						) ,
						new Object[]{ pmodel } ,
						1 );
					}
				}

		    }

		}

		return result;

	}



	/**
	 * Decides whether li is the relationship that wins among its equivalents. A missing owner
	 * model counts as effectual. When there are several equivalents, any entry not from an ignored
	 * document that has a higher priority makes li ineffectual. Among the rest, the highest
	 * priority wins, and a prohibiting arc takes over a tie. Otherwise the first entry in list
	 * order stays the winner. The final test is by identity, so li is effectual only if it is that
	 * exact entry.
	 */
	private boolean isEffectualLinkInformation( LinkInformation li ) {
		LinkModel owner = li.getOwnerLinkModel();
  		if( owner == null ) return true;
		LinkInformationList infs = owner.getEquivalentAndSelfLinkInformationList();
		// A lone relationship has nothing to override it, so it is effectual unless it is itself a
		// prohibiting arc. The ignored-document set is not consulted on this path.
		if( infs.size() == 1 ) {
			if( "prohibited".equals( li.getArc().getUse() ) ) return false;
			return true;
		}
		LinkInformation effectual = null;
		int top = infs.size();
		for( int i = 0 ; i < top ; i++ ) {
			LinkInformation linf = infs.get(i) ;
			// Entries from ignored documents neither win nor override. If li itself comes from
			// such a document, it is skipped as well, and the method returns false.
			if( ignoreXBRLDocuments.contains( linf.getOwnerDocument() ) ) continue;
			int priority = linf.getArc().getPriority();
			if( priority > li.getArc().getPriority() ) {
			    return false ;
			} else if( effectual == null ) {
				effectual = linf;
			} else if( priority > effectual.getArc().getPriority() ){
				effectual = linf ;
			} else if( (priority == effectual.getArc().getPriority()) && "prohibited".equals( linf.getArc().getUse() ) ) {
			    effectual = linf;
			}
		}
		return effectual == li;

	}


    /**
     * Types 4, 6 and 5 are read as Label, Footnote and Reference. Any other type yields an empty
     * string.
     */
    private String getResourceAsString( Resource r) {
        if( r.getResourceType() == Resource.RESOURCE_TYPE_LABEL ) {
            return ((Label) r).getLabelElementsAsString();
        } else if( r.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE ) {
            return ( (Footnote) r).getFootnoteElementsAsString();
        } else if( r.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE ) {
            // Parts are written as "localName : value", joined by two spaces with nothing
            // trailing. For example, parts Name=X and Section=3 give "Name : X  Section : 3".
            StringBuffer sb = new StringBuffer();
            Reference  refer = (Reference) r;
            PartList parts = refer.getParts();
            int top = parts.size();
            for( int i = 0 ; i < top ; i++ ) {
                Part part = parts.get( i );
                sb.append( part.getLocalName() );
                sb.append( " : " );
                sb.append( part.getValue() );
                if( i < top-1 ) sb.append( "  ");
            }
            return sb.toString();
        }

        return "" ;
    }





	/**
	 * When every flag is false, nothing is checked and the lists are not touched. Otherwise each
	 * extension linkbase goes through checkRoleAttributeNonEmpty with the same flags, in
	 * calculation, presentation, definition, label, reference order.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1( Instance inst,
		boolean line , boolean pagewall , boolean code , boolean trailingspace ,
		boolean headtrailingspace , boolean emptylink , boolean emptyarc ,
		boolean redundantroletype )
	{

		if( line || pagewall || code || trailingspace || headtrailingspace || emptylink
			|| emptyarc || redundantroletype ){

			TaxonomySet ts = inst.getTaxonomySet();
			boolean result = true;
			int top = extensionCalculationLinkbaseList.size();
			// A failure only clears result. Every linkbase is still checked, so errors from all of
			// them are reported.
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionCalculationLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionPresentationLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionPresentationLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionDefinitionLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionDefinitionLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionLabelLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionLabelLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionReferenceLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionReferenceLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			return result;
		}
		return true;


	}


        /////////////////////////////////////////////////////////////////////////////////////////////
        // private methods
        /////////////////////////////////////////////////////////////////////////////////////////////

        ///////////////////////////////////////////////////////////////////////////////////////////
        // Validation for XBRL Document Structure
        //    6.9.4   Validation Rule for xlink:role
        //    6.9.5   Validation Rule for User-Defined Role
        //    6.9.6   Validation Rule for arcroleRef
        //    6.9.9   Validation Rule for xlink:priority
        //    6.12.1  Validation Rule for link:presentationArc
        //    6.14.1  Validation Rule for link:calculationArc
        //    6.14.2  Validation Rule for Weights
        //    6.16.1  Validation Rule for link:definitionArc
        ///////////////////////////////////////////////////////////////////////////////////////////

        /** <br>
         * 6.9.4 <br>
          * EDGARManual6_9_4
          *  Linkbaseのxlink:roleに関して検査する<br>
          * @param schemaSet TaxonomySet
          * @param targets XBRLDocument
          * @param isCheckRoleAttribute
          * @param isCheck5
          * @param isCheck6
          * @param isCheck9
          * @param isCheck12
          * @param isCheck14_1
          * @param isCheck14_2
          * @param isCheck16
          * @return errCode
          */
        private boolean checkRoleAttributeNonEmpty(final TaxonomySet schemaSet,
                                                   final XBRLDocument targets,
                                                   final boolean isCheckRoleAttribute, //6.9.4 role属性チェック
                                                   final boolean isCheck5,//6.9.5
                                                   final boolean isCheck6,//6.9.6
                                                   final boolean isCheck9,//6.9.9
                                                   final boolean isCheck12, //6.12.1
                                                   final boolean isCheck14_1, //6.14.1
                                                   final boolean isCheck14_2, //6.14.2
                                                   final boolean isCheck16  //6.16.1
                                                   ) {
                //Return value
                boolean errCode = true;
                XLinkDecl xLinkDecl;
                LinkInformationList linkInformationList;
                Arc arc;
                Locator locator;
                String role;
                ///////////////////////////////////////////6.9.4 Linkbase role check
                XLinkDeclList list = targets.getXLinkDecls();
                int xLinkDeclListSize = list.size();
                // A failed rule clears errCode and the loop keeps going, so one pass reports every
                // violation in the document instead of stopping at the first.
                for (int i = 0; i < xLinkDeclListSize; i ++) { // XLinkDeclのリスト
                    xLinkDecl = list.get(i);
                    if (isCheckRoleAttribute) {
                        if(!xLinkDecl.isRoleSpecified()) {
                                // エラーを報告して処理を続ける
                                errCode = false;
                                this.reportError(
                                        "6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                                new String[]{
                                                    URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                }),
                                        new XLinkDecl[]{xLinkDecl},
                                        1);
                        }
                    }
                    // Each declaration is checked twice: first its arc-based link information,
                    // then its isolated entries, which carry no arc and so only get the role
                    // checks.
                    linkInformationList = xLinkDecl.getLinkInformationList();

                    /////////////////////////////LinkInformationに対して
                    int linkInformationListSize = linkInformationList.size();
                    for (int j = 0; j < linkInformationListSize; j ++) {
                        LinkInformation linkInformation = linkInformationList.get(j);
                        locator = linkInformation.getDestLocator();
                        // The label and reference tests are separate ifs rather than an else-if,
                        // so a locator that passes both instanceof tests is checked under both
                        // rules.
                        if (locator instanceof LabelLocator) {
                            role = locator.getRole();
                            /////////////////////////////////Role有無チェック
                            if (role == null) {
                                if (isCheckRoleAttribute) {
                                    errCode = false;
                                    this.reportError(
                                            "6.9.4",
                                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                            MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                        locator.getLabel()
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                            } else {
                                // 6.9.5
                                if (!checkRoleDefinitionInStandardForLabelResource(schemaSet, role)) {
                                    // The standard-definition lookup runs even when isCheck5 is
                                    // off; its result is ignored in that case.
                                    if (isCheck5) {
                                        errCode = false;
                                        this.reportError(
                                                "6.9.5",
                                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                        new String[]{
                                                            role,
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                    }
                                }
                            }
                        }
                        ////////////////////ReferenceLocator
                        if (locator instanceof ReferenceLocator) {
                            // This mirrors the label branch, but it uses the reference role set
                            // and a separate message key.
                            role = locator.getRole();
                            /////////////////////////////////Role有無チェック
                            if (role == null) {
                                if (isCheckRoleAttribute) {
                                    errCode = false;
                                    this.reportError(
                                            "6.9.4",
                                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                            MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                        locator.getLabel()
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                            } else {
                                // 6.9.5
                                if (!checkRoleDefinitionInStandardForReferenceResource(schemaSet, role)) {
                                    if (isCheck5) {
                                        errCode = false;
                                        this.reportError(
                                                "6.9.5",
                                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                        new String[]{
                                                            role,
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                        new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                    }
                                }
                            }
                        }

                        // arc
                        arc = linkInformation.getArc();
                        //////////////////////////////////6.9.6
                        if (isCheck6) { // 6.9.6 checkArcrole
                                // This runs for every arc regardless of arc type. The arcrole
                                // passes if it is in the standard bag, or if at least one schema
                                // outside the extension schemas defines it.
                                if (!checkArcroleDefinitionInStandard(schemaSet, arc.getArcrole())) { //標準セットから見つからなかった時
                                    errCode = false;
                                    this.reportError(
                                            "6.9.6",
                                            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                            MessageCreator.createMessage("edgarManual.err6_9_6",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                    }),
                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                        }
                        //////////////////////////////////6.9.9
                        if (isCheck9) {
                                // The limit is exclusive: priority 9 passes, 10 is reported, and
                                // negative values pass.
                                int priority = arc.getPriority();
                                if (10 <= priority) {
                                    errCode=false;
                                    this.reportError(
                                            "6.9.9",
                                            "The value of the priority attribute must be strictly less than 10. ",
                                            MessageCreator.createMessage("edgarManual.err6_9_9",
                                                    new String[]{
                                                        String.valueOf(priority),
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);

                                }
                        }//if isCheck9
                        ////////////////////////////////////6.12.1 / 6.14.1 / 6.16.1
                        if(!arc.isOrderSpecified()){
                                    errCode=false;
                                    // 1: presentationArc, 2: calculationArc, 3: definitionArc
                                    switch (arc.getArcType()) {
                                        // Arc type codes other than 1, 2 and 3 reach the default
                                        // branch and are not reported.
                                        case 1:
                                            if(isCheck12){
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.12.1",
                                                            "The link:presentationArc element requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_12_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                            }
                                            break;
                                        case 2:
                                                if(isCheck14_1){ //チェックフラグが立っていて
                                                        errCode=false;
                                                        this.reportError(
                                                            "6.14.1",
                                                            "Element link:calculationArc requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_14_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                                }
                                            break;
                                        case 3:
                                            if (isCheck16) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.16.1",
                                                            "Element link:definitionArc requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_16_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                            }
                                            break;
                                        // Arc types without a rule number here are not reported,
                                        // whatever the flags are.
                                        default:
                                            break;
                                    }
                        }
                        /////////////////////////////////6.14.2
                        if(isCheck14_2 && //チェックフラグが立っている時かつCalculationArcなら
                                (arc instanceof CalculationArc)
                                ){
                                // Only CalculationArc instances are checked. Presentation and
                                // definition arcs never reach the weight rule.
                                BigDecimal weight = ((CalculationArc) arc).getWeight();
                                // compareTo is used instead of equals because BigDecimal.equals
                                // also compares scale. With compareTo, "1.00" and "-1.0" pass,
                                // while "2", "0", "0.5" and "-2" are reported. With equals, "1.00"
                                // would be reported even though its value is 1.
                                if((weight.compareTo(new BigDecimal("-1")) != 0) &&
                                   (weight.compareTo(new BigDecimal("1")) != 0)
                                ){

                                        errCode=false;
                                        this.reportError(
                                                "6.14.2",
                                                "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                                MessageCreator.createMessage("edgarManual.err6_14_2",
                                                        new String[]{
                                                            weight.toString(),
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                }
                        }
                    }
                    //////////////////////////////////////////////////////////////////////////
                    IsolatedLinkInformationList isolatedLinkInformationList = xLinkDecl.getIsolatedLinkInformationList();
                    int isolatedLinkInformationListSize = isolatedLinkInformationList.size();
                    for (int j = 0; j < isolatedLinkInformationListSize; j ++) {
                        IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get(j);
                        ///////
                        locator = isolatedLinkInformation.getLocator();
                        if (locator instanceof LabelLocator)
                        {
                                // An isolated entry's role is checked only when its anchor is a
                                // ResourceAnchor. Entries with any other anchor are skipped for
                                // 6.9.4 and 6.9.5.
                                if((isolatedLinkInformation.getAnchor())instanceof ResourceAnchor){
                                        role = locator.getRole();
                                        /////////////////////////////////Role有無チェック
                                        if (role == null) {
                                            if (isCheckRoleAttribute) {
                                                errCode=false;
                                                // Isolated entries have no owning link model to
                                                // point at, so the error targets the whole document
                                                // rather than a single link.
                                                this.reportError(
                                                        "6.9.4",
                                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                new String[]{
                                                                    URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                                    locator.getLabel()
                                                                }),
                                                                new XBRLDocument[]{targets},
                                                        1);
                                            }
                                        } else {

                                            if (!checkRoleDefinitionInStandardForLabelResource(schemaSet, role)) {
                                                if (isCheck5) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.9.5",
                                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                    new String[]{
                                                                        role,
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                            }),
                                                                    new XBRLDocument[]{targets},
                                                            1);
                                                }
                                            }
                                        }
                                }
                        }
                        ////////////////////ReferenceLocator
                        if (locator instanceof ReferenceLocator)
                        {
                                // This mirrors the isolated label branch above, but with the
                                // reference role set.
                                if((isolatedLinkInformation.getAnchor())instanceof ResourceAnchor){
                                        role = locator.getRole();
                                        /////////////////////////////////Role有無チェック
                                        if (role == null) {
                                            if (isCheckRoleAttribute) {
                                                errCode=false;
                                                this.reportError(
                                                "6.9.4",
                                                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                        new String[]{
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                            locator.getLabel()
                                                }),
                                                        new XBRLDocument[]{targets},
                                                1);
                                            }
                                        } else {
                                            // 6.9.5
                                            if (!checkRoleDefinitionInStandardForReferenceResource(schemaSet, role)) {
                                                if (isCheck5) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.9.5",
                                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                    new String[]{
                                                                        role,
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new XBRLDocument[]{targets},
                                                            1);
                                                }
                                            }
                                        }
                                }
                        }
                    }
                }

                return errCode;
            }



    /**
     * EDGARManual 6.9.6 <br>
     * Arcroleが標準にあるか判定する <br>
     * @param schemaSet TaxonomySet <br>
     * @param arcrole 対象 <br>
     * @return true on 標準、false on 拡張 <br>
     */
    private boolean checkArcroleDefinitionInStandard(
            final TaxonomySet schemaSet,
            final String arcrole) {
        // The fixed set is consulted first, so a listed arcrole never needs a taxonomy lookup.
        // Otherwise the arcrole is standard only if some defining schema is outside
        // extensionSchemaList. If no schema defines it, the result is false.
        if (standardArcroleBag.contains(arcrole)) {
            return true;
        }
        //bagになければTaxonomySetから定義を探す
        ArcroleTypeList arcroleL = schemaSet.getArcroleTypesByArcroleURI(arcrole);

        int i = 0;
        XMLSchema oxmls;
        for (int j = arcroleL.size(); i < j; i ++) {
            oxmls = arcroleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }
        //拡張スキーマでしか定義されていない
        return false;
    }




    /**
      * Labelリソースのroleが標準で定義されているかチェック <br>
      * @param schemaSet TaxonomySet
      * @param roleURI 対象
      * @return true on 標準、false on 拡張
      */
    private boolean checkRoleDefinitionInStandardForLabelResource(final TaxonomySet schemaSet, final String roleURI) {
        //標準リソース定義？
        if (standardLabelRoleBag.contains(roleURI)) {
            // A label role in the fixed set is accepted without looking at the taxonomy set.
            return true;
        }
        // An empty result, meaning no schema defines the role, falls through the loop and returns
        // false. The role is then treated as extension-only.
        RoleTypeList roleL = schemaSet.getRoleTypesByRoleURI(roleURI);
        int i = 0;
        XMLSchema oxmls;
        for (int j = roleL.size(); i < j; i ++) {
            oxmls = roleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }

                //拡張スキーマでしか定義されていない
        return false;
    }


    /**
     * This applies the same rule as checkRoleDefinitionInStandardForLabelResource, but against the
     * reference role set. It returns true for a listed URI or one defined outside the extension
     * schemas, and false otherwise.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(final TaxonomySet schemaSet, final String roleURI) {
                //標準リソース定義？
        if (standardReferenceRoleBag.contains(roleURI)) {
            return true;
        }
        // The same empty-result rule applies: a role that no schema defines returns false.
        final RoleTypeList roleL = schemaSet.getRoleTypesByRoleURI(roleURI);
        int i = 0;
        XMLSchema oxmls;
        for (int j = roleL.size(); i < j; i ++) {
            oxmls = roleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }

                //拡張スキーマでしか定義されていない
        return false;
    }


    /**
     * Checks every extension linkbase of every kind against 6.9.7, with one report per failing
     * linkbase.
     */
    private boolean checkEM_6_9_7(final Instance targets) {
        boolean errCode = true;
        //リスト化
        List list = new ArrayList();
        list.addAll(extensionPresentationLinkbaseList);
        list.addAll(extensionCalculationLinkbaseList);
        list.addAll(extensionDefinitionLinkbaseList);
        list.addAll(extensionLabelLinkbaseList);
        list.addAll(extensionReferenceLinkbaseList);
        list.addAll(extensionUnspecifiedLinkbaseList);

        int i = 0;
        for (int j = list.size(); i < j; i ++) {
            Linkbase linkbase = (Linkbase) list.get(i);
            // Each linkbase is judged on its own, so extended links of different kinds in separate
            // linkbases are never compared with each other.
            if (! this.domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
                    reportError("6.9.7",
                                    "All extended link elements in a single linkbase must have the same namespace and local name. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_7",
                                            new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                    new Object[] {linkbase}, 1);
            }
        }
        return errCode;
    }


    /** 6.9.8 重複関係についてのメッセージを報告する<br>
     * @param targets instance
     * @return errCode
     */
    private boolean checkEM_6_9_8(final Instance targets) {
        // No arcs are examined here. The 6.9.8 message is reported unconditionally, with no target
        // objects, and the method always returns true.
        this.reportError("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                null, 3);
        return true;
    }

	
	/**
	 * Checks for missing labels of en-US language for the elements used in the instance.
	 * 設定している項目の英語のラベル設定のチェック(6.10.1)
	 * 
	 * @param instance the instance to check
	 * @return TRUE if none of the enabled checks found an error, FALSE otherwise.
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean check6101, boolean check6102, boolean check6103, boolean check6104) {
		// With every check disabled, nothing is gathered and the result is true.
		if (!check6101 && !check6102 && !check6103 && !check6104) return true;
		
		boolean result = true;
		
		//Get all element declarations. 設定している項目の英語のラベル設定のチェック(6.10.1)
		Set allTaxonomySet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		List allElementList = new ArrayList(allTaxonomySet);
		// Sorting by toString gives a stable order, so the same element becomes the first holder
		// of a duplicate label and errors come out in the same order on each run.
		Collections.sort(allElementList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl d1 = (ElementDecl)o1; ElementDecl d2 = (ElementDecl)o2;
				return d1.toString().compareTo(d2.toString());
			}
		});
		
		// 6.10.1
		// An element used in a fact or xbrldi:explicitMember in an instance
		// must have an English standard label in the DTS of that instance.
		//
		// コンテキストや属性で使われているElementDeclを全て集める
		Set allUsedElements = new HashSet();
		// A List rather than a Set, so the languages can be sorted and indexed below.
		List allUsedLangs = new ArrayList();
		// コンテキストで使われているElementDecl(dimensional含む)とその言語を取得する
		analyze_instance_tree(instance.getChildren(), allUsedElements);
		analyze_dimension(instance, allUsedElements);
		// Must run after both collectors, since it reads languages only from the labels of
		// elements already gathered.
		analyze_label(instance, allUsedElements, allUsedLangs);
		
		Collections.sort(allUsedLangs, new Comparator() {
			public int compare(Object o1, Object o2) {
				String lang1 = (String)o1; String lang2 = (String)o2;
				// A null language sorts before any other.
				if (lang1 == null) return -1; if (lang2 == null) return 1;
				return lang1.compareTo(lang2);
			}
		});
		
		// Languages other than en-US used by the labels
		List inputLangs = new ArrayList();
		int cntALangs = allUsedLangs.size();
		for (int idx=0;idx<cntALangs;idx++) {
			String lang = (String)allUsedLangs.get(idx);
			if ("en-US".equals(lang)) {
				continue;
			}
			if (!inputLangs.contains(lang)) inputLangs.add(lang);
		}
		
		// The arcroles and resource roles found in the taxonomy set define every combination tried
		// for 6.10.2 and 6.10.3.
		RoleExtractor eRE = new RoleExtractor();
		eRE.loadXLinkRoles(instance.getTaxonomySet());
		eRE.getXLinkRoles((short) 4);
		List eArcroleList = eRE.getArcroles((short) 4);
		List eResourceRoleList = eRE.getResourceRoles((short) 4);
		
		// A TreeMap reports duplicate labels in label-text order.
		Map dupMap = new TreeMap();
		Map labelResLinkModelMap = new HashMap();
		for (ElementDecl ed : (List<ElementDecl>)allElementList) {
			LinkModelList langLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
 
			// The 6.10.4 collection runs for every element declared in the DTS, not only used
			// ones, because it comes before the unused-element skip below.
			if (langLinkModels.size() > 0) { // 6.10.4
				// Only the first en-US standard label of each element takes part in the duplicate
				// check.
				ResourceLinkModel rlm = (ResourceLinkModel)langLinkModels.get(0);
				Label l = (Label)rlm.getResource();
				
				String labelStr = l.getLabelElementsAsString();
				// Only the first element seen with a given en-US label text is stored here. A
				// later match starts a dupList seeded with that first model. For example, if A, B
				// and C all use "Revenue", A is stored, B creates [A, B] and C makes it [A, B, C].
				if (!labelResLinkModelMap.containsKey(labelStr)) {
					labelResLinkModelMap.put(labelStr, rlm);
				}
				else {
					List dupList = (List)dupMap.get(labelStr);
					if (dupList == null) {
						dupList = new ArrayList(5);
						dupMap.put(labelStr, dupList);
						dupList.add(labelResLinkModelMap.get(labelStr));
					}
					
					dupList.add(rlm);
				}
			} // 6.10.4
			
			// 6.10.1
			if (!allUsedElements.contains(ed)) continue; // 使っていない
			if (check6101) {
				if (langLinkModels.size() == 0) {
					result = false;
					reportError("6.10.1",
		    				"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
		    				MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
		    						new String[] {getElementDeclQName(ed)}),
		    						new ElementDecl[] {ed}, 1);
				} // 6.10.1
			}
			
			// Spec6.10.2,6.10.3を行う都合上、全ての可能性をチェックする必要あり
			// 6.10.2
			// An element used in a fact or xbrldi:explicitMember in an instance
			// must have at most one label for any combination of the xlink:role attribute
			// and the xml:lang attribute in the DTS of that instance.
			//
			// 6.10.3
			// If an element used in an instance is assigned a label in the DTS
			// whose xml:lang attribute is not "en-US", then the DTS must also contain
			// a link:label for the same element and all other attributes with an xml:lang attribute
			// equal to "en-US".
			final int SIZ_ROLE = eArcroleList.size();
			for (int rIdx=0;rIdx<SIZ_ROLE;rIdx++) {
				String xlinkArcRole = (String)eArcroleList.get(rIdx);
				final int SIZ_RES_ROLE = eResourceRoleList.size();
				for (int rrIdx=0;rrIdx<SIZ_RES_ROLE;rrIdx++) {
					String resourceRole = (String)eResourceRoleList.get(rrIdx);
					// Null resource roles are never queried.
					if (resourceRole == null) continue;
					
					// Arcrole and role pairs with no label in any language are skipped, so 6.10.2
					// and 6.10.3 are only judged for roles the element actually uses.
					LinkModelList unknLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, xlinkArcRole, resourceRole, null);
					if (unknLinkModels.size() == 0) continue; // 該当するものが無い
					
					boolean isEn = false;
					
					final int SIZ_LANG = allUsedLangs.size();
					for (int lIdx=0;lIdx<SIZ_LANG;lIdx++) {
						String lang = (String)allUsedLangs.get(lIdx);
						
						LinkModelList roleLangLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, xlinkArcRole, resourceRole, lang);
						if (roleLangLinkModels.size() > 0) {
							// isEn is set once a label exists in a language missing from
							// inputLangs. Since inputLangs holds every collected language except
							// en-US, this means an en-US label exists for this arcrole and
							// resource role pair.
							if (!isEn && !inputLangs.contains(lang)) {
								isEn = true;
							}
						}
						// Each language with more than one label for the same arcrole and role
						// counts as a separate 6.10.2 error.
						if (roleLangLinkModels.size() > 1) { // more than 1
							if (check6102) {
								result = false;
								reportError("6.10.2",
					    				"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
					    				MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
					    						new String[] {getElementDeclQName(ed), resourceRole, lang}),
					    						new ElementDecl[] {ed}, 1);
							}
						}
						else if (roleLangLinkModels.size() == 0) {	// 6.10.2
							if (check6102) {
								// A missing language for a used role is reported only for elements
								// whose schema is in extensionSchemaList.
								if (extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
									result = false;
									reportError("6.10.2",
						    				"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
						    				MessageCreator.createMessage("edgarManual.err6_10_2",
						    						new String[] {getElementDeclQName(ed), resourceRole, lang}),
						    						new ElementDecl[] {ed}, 1);
								}
							}// 6.10.2
						}
					}
					
					if (check6103) {
						if (!isEn) { // 6.10.3
							result = false;
							reportError("6.10.3",
				    				"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
				    				MessageCreator.createMessage("edgarManual.err6_10_3",
				    						new String[] {getElementDeclQName(ed), resourceRole}),
				    						new ElementDecl[] {ed}, 1);
						} // 6.10.3
					}
				}
			}
		}
		
		// 6.10.4
		// The DTS of an instance must have no distinct elements having the same
		// English standard label (xml:lang attribute equal to "en-US").
		if (check6104) {
			if (dupMap.size() > 0) {
				result = false;
				Iterator iterator = dupMap.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry e = (Map.Entry)iterator.next();
					String labelStr = (String)e.getKey();
					
					List dupList = (List)e.getValue();
					
					// The message text follows dupList order, which is element sort order. The
					// reordering below affects only the reported objects.
					StringBuffer elementBuff = new StringBuffer();
					final int SIZ_DUP = dupList.size();
					for (int dIdx=0;dIdx<SIZ_DUP;dIdx++) {
						ResourceLinkModel rlm = (ResourceLinkModel)dupList.get(dIdx);
						ElementDecl ed = (ElementDecl)rlm.getAnchor();
						
						if (dIdx > 0) {
							elementBuff.append(", ");
						}
						elementBuff.append("'");
						elementBuff.append(getElementDeclQName(ed));
						elementBuff.append("'");
					}
					Object[] dupAry = dupList.toArray();
					// Puts elements from extension schemas ahead of the others in the array handed
					// to reportError.
					Arrays.sort(dupAry,new Comparator() {
						public int compare(Object o1, Object o2) {
							ElementDecl ed1 = (ElementDecl)((ResourceLinkModel)o1).getAnchor();
							ElementDecl ed2 = (ElementDecl)((ResourceLinkModel)o2).getAnchor();
							
							if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) return -1;
							else if (extensionSchemaList.contains(ed2.getOwnerXMLSchema())) return 1;
							else return 0;
						}	
					});
					reportError("6.10.4",
		    				"The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
		    				MessageCreator.createMessage("edgarManual.err6_10_4",
		    						new String[] {labelStr, elementBuff.toString()}),
		    						dupAry, 1);
				}
			}
		}
		// 6.10.4 END
		
		return result;
	}

	
	/**
	 * 6.10.1 用：
	 * コンテキストや属性で使われているElementDeclを全て集める
	 * @param list InstanceElementList
	 * @param usedElementDeclMap 全てのコンテキストで存在するElementDecl
	 */
	private void analyze_instance_tree(InstanceElementList list, Collection usedElementDeclMap) {
		final int SIZ_LIST = list.size();
		for (int idx=0;idx<SIZ_LIST;idx++) {
			InstanceElement ie = list.get(idx);
			
			// Items add their own declaration. Tuples also recurse into their children, and any
			// other element type is only searched through its children.
			switch (ie.getElementType()) {
			  case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:		// numeric item
				ElementDecl edDecl		= ((NumericItem)ie).getElementDecl(); 
				// The contains test keeps each declaration once, even when a List is passed in.
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				break;
			  case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:		// non-numeric item
				edDecl					= ((NonNumericItem)ie).getElementDecl();
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				break;
			  case InstanceElement.ELEMENT_TYPE_TUPLE:		// tuple
				edDecl					= ((Tuple)ie).getElementDecl();
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				
				analyze_instance_tree(ie.getChildren(), usedElementDeclMap);
				break;
			  default:
				analyze_instance_tree(ie.getChildren(), usedElementDeclMap);
				break;
			}
		}
	}

	
	private void analyze_dimension(Instance instance, Collection usedElementDeclMap) {
		// Without a dimensional instance, only elements used in facts and tuples count as used.
		if (dimInstance == null) return;
		
		DimensionalContextList diContextList = dimInstance.getDimensionalContexts();
		final int SIZ_CTX = diContextList.size();
		for (int cxIdx=0;cxIdx<SIZ_CTX;cxIdx++) {
			DimensionalContext dc = diContextList.get(cxIdx);
			
			// 各コンテキスト毎のイテレート
			
			// segment
			{
				ContextSubElement explicitCSE = null;
				ContextSubElement typedCSE = null;
				ContextSubElement unknownCSE = null;
				ContextSubElementList cseList = dc.getSegmentElements();
				int cseCount = cseList.size();
				for (int cseIdx=0;cseIdx<cseCount;cseIdx++) {
					ContextSubElement cse = cseList.get(cseIdx);
					ContextSubElement typedCSE1 = null;
					ContextSubElement unknownCSE1 = null;
					ContextSubElementType cseType = cse.getType();
					// An explicit member adds both its dimension and its member declarations. A
					// typed member adds only its dimension.
					if (cseType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						ExplicitMemberElement emElem = (ExplicitMemberElement)cse; 
						ElementDecl dimEdDecl = emElem.getDimensionItemDecl(); 
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						ElementDecl memEdDecl = emElem.getDomainMemberDecl();
						if (!usedElementDeclMap.contains(memEdDecl)) usedElementDeclMap.add(memEdDecl);
					}
					else if (cseType.equals(ContextSubElementType.TYPED_MEMBER)) {
						TypedMemberElement tmElem = (TypedMemberElement)cse;
						ElementDecl dimEdDecl = tmElem.getDimensionItemDecl(); 
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						// member:xbrli では、dimensional target rule参照
					}
				}
			} // segment
			
			// scenario
			{
				ContextSubElement explicitCSE = null;
				ContextSubElement typedCSE = null;
				ContextSubElement unknownCSE = null;
				ContextSubElementList cscList = dc.getScenarioElements();
				int cscCount = cscList.size();
				for (int cscIdx=0;cscIdx<cscCount;cscIdx++) {
					ContextSubElement csc = cscList.get(cscIdx);
					ContextSubElement typedCSC1 = null;
					ContextSubElement unknownCSC1 = null;
					ContextSubElementType cseType = csc.getType();
					if (cseType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						ExplicitMemberElement emElem = (ExplicitMemberElement)csc; 
						ElementDecl dimEdDecl = emElem.getDimensionItemDecl();
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						ElementDecl memEdDecl = emElem.getDomainMemberDecl();
						if (!usedElementDeclMap.contains(memEdDecl)) usedElementDeclMap.add(memEdDecl);
					}
					else if (cseType.equals(ContextSubElementType.TYPED_MEMBER)) {
						TypedMemberElement tmElem = (TypedMemberElement)csc; 
						ElementDecl dimEdDecl = tmElem.getDimensionItemDecl();
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						// member:xbrli では、dimensional target rule参照
					}
				}
			}// scenario
		}
	}

	
	/**
	 * ラベルで使用されている言語を取得
	 * @param instance Instance
	 * @param allElements 対象のElementDecl
	 * @param allUsedLangs 指定言語リスト
	 */
	private void analyze_label(Instance instance, Collection allElements, List allUsedLangs) {
		LabelLink lLink = instance.getTaxonomySet().getLabelLink();
		
		Iterator elIte = allElements.iterator();
		while(elIte.hasNext()) {
			ElementDecl ed = (ElementDecl)elIte.next();
			
			LinkModelList rlmList = lLink.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			final int SIZ_RES_MODEL = rlmList.size();
			for (int rmIdx=0;rmIdx<SIZ_RES_MODEL;rmIdx++) {
				ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(rmIdx);
				Label l = (Label)rlm.getResource();
				String lang = l.getLanguage();
				if (!allUsedLangs.contains(lang)) allUsedLangs.add(lang);
			}
		}
	}

	
	/**
	 * Runs 6.10.5 on each extension linkbase returned for type 4 and returns false if any of them
	 * fails.
	 */
	private boolean checkEM_6_10_5(Instance instance) {
		boolean result = true;
		List lList= getExtensionLinkbases((short) 4,instance);
		final int SIZ = lList.size();
		for (int idx=0;idx<SIZ;idx++) {
			Linkbase l = (Linkbase)lList.get(idx);
			// The sub-check runs for every linkbase even after a failure, so all errors are
			// reported, and any single failure makes the result false.
			result = checkEM_6_10_5_sub(l, instance)?result:false;
			
		}
		return result;
	}

	
	/**
	 * 6.10.5
	 * @param pLabelLinkbase
	 * @param instance
	 * @return TRUE if no error was found, FALSE otherwise
	 */
	private boolean checkEM_6_10_5_sub(Linkbase pLabelLinkbase, Instance instance) {
		boolean result = true;
		XLinkDeclList xdList = pLabelLinkbase.getXLinkDecls();
		final int SIZ_XL_DECL = xdList.size();
		for (int idx=0;idx<SIZ_XL_DECL;idx++) {
			LinkInformationList infoList = xdList.get(idx).getLinkInformationList();
			final int SIZ_INFO = infoList.size();
			for (int infoIdx=0;infoIdx<SIZ_INFO;infoIdx++) {
				LinkInformation info = infoList.get(infoIdx);
				// 6.10.5
				// If a linkbase has an xlink:role=
				// "http://www.xbrl.org/2003/role/documentation",
				// the associated xlink:from must be for an element that is defined by the extension.
				if ("http://www.xbrl.org/2003/role/documentation".equals(info.getDestLocator().getRole())) {
					Anchor anchor = info.getSrcLocator().getReferencedAnchor();
					// Only locators pointing at element declarations are checked. Other anchors
					// are ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl ed = (ElementDecl)anchor;
						if (!this.isExtensionSchema(ed.getOwnerXMLSchema(), instance)) {
							result = false;
							String edStr = getElementDeclQName(ed);
							reportError("6.10.5",
				    				"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
				    				MessageCreator.createMessage("edgarManual.err6_10_5",
				    						new String[] {edStr, URIUtils.getUnescapedSystemId(pLabelLinkbase.getSystemId())}),
				    						new Linkbase[] {pLabelLinkbase}, 1);
						}
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * Checks the text of every label in extension label linkbases and returns false when any
	 * enabled check reports an error.
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean check6106, boolean check6107, boolean check6108) {
		if (!check6106 && !check6107 && !check6108) return true;
		
		boolean result = true;
		
		LabelLink lLink = instance.getTaxonomySet().getLabelLink();
		AnchorList aList = lLink.getAnchors();
		
		final int SIZ_ANC = aList.size();
		for (int aIdx=0;aIdx<SIZ_ANC;aIdx++) {
			Anchor a = aList.get(aIdx);
			
			LinkModelList rlmList = lLink.getResourceModels(a, this.resResolvingOrderingFilter, null, null, null, null);
			final int SIZ_RES_MODEL = rlmList.size();
			for (int rmIdx=0;rmIdx<SIZ_RES_MODEL;rmIdx++) {
				ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(rmIdx);
				
				LinkInformation linkInfo = rlm.getLinkInformation();
				
				// Only labels whose link comes from an extension label linkbase are checked for
				// 6.10.6 and 6.10.8.
				if (this.extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
					String labelString = ((Label)rlm.getResource()).getLabelElementsAsString();
					
					// Null and empty labels are skipped here, which also keeps the charAt(0) and
					// charAt(length-1) calls below in range.
					if (labelString != null && labelString.length() > 0) {
						// Labels with the documentation role skip the 6.10.6 checks but still go
						// through 6.10.8 below.
						if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
							if (check6106) {
								// Only labels of up to 510 characters go on to the '<' and
								// whitespace scans. A longer label gets only the too-long error.
								if (labelString.length() < 511) { // 6.10.6
									int len = labelString.length();
									for (int idx=0;idx<len;idx++) {
										if (labelString.charAt(idx) == '<') {
											result = false;
											reportError("6.10.6",
								    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
								    				MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
								    						new String[] {labelString}),
								    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
											// Reports '<' once per label, however many occur.
											break;
										}
									}
									
									// no consecutive XML whitespace characters
									String s = labelString.replaceAll("[\\r\\n\\t]"," ");
									if (s.matches(".*  .*")) {
										result = false;
										reportError("6.10.6",
							    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
							    				MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
							    						new String[] {labelString}),
							    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
									}
								}
								else {
									result = false;
									reportError("6.10.6",
						    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
						    				MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
						    						new String[] {labelString}),
						    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
								}
								// 6.10.6 END
							}
						}
						
						if (check6108) {
							// 6.10.8
							// The text of link:label must not have leading or trailing XML whitespace.
							char c = labelString.charAt(0);
							if (c == 0x20 || c == 0x09 || c == 0x0a || c == 0x0d) {
								result = false;
								reportError("6.10.8",
					    				"The text of link:label must not have leading or trailing XML whitespace.",
					    				MessageCreator.createMessage("edgarManual.err6_10_8_pred",
					    						new String[] {labelString}),
					    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
							}
							// A one-character whitespace label is reported both as leading and as
							// trailing.
							c = labelString.charAt(labelString.length()-1);
							if (c == 0x20 || c == 0x09 || c == 0x0a || c == 0x0d) {
								result = false;
								reportError("6.10.8",
					    				"The text of link:label must not have leading or trailing XML whitespace.",
					    				MessageCreator.createMessage("edgarManual.err6_10_8_follow",
					    						new String[] {labelString}),
					    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
							}
							// 6.10.8 END
						}
					}
				}
			}
		}
		
		return result;
	}

	
	/**
	 * 6.11
	 * @param instance
	 * @return always TRUE; this rule can only be checked manually
	 */
	private boolean checkEM_6_11_1(Instance instance){
		
		// Always reported, since this rule can only be confirmed by hand. It never changes the
		// overall result.
		reportError("6.11.1",
	    		"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
	    		null, 3);
		
		return true;
	}



	/********************************************************************************************
	* EDGAR Manual chapter 6 (EM C6)
	********************************************************************************************/

	/********************************************************************************************
	** 6.11.2 to 6.11.4
	********************************************************************************************/

	/** 6.11.2
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_2(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.11.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_3(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

		// no error
		return true;
	}


	/** 6.11.4
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_4(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/********************************************************************************************
	** 6.11.5
	********************************************************************************************/

	/** 6.11.5
	 @param decl An elementDecl
	 @return false; this check never returns true
	*/
	private boolean checkEM_6_11_5(ElementDecl decl) {

		boolean result = false;

		// monetary item without a balance attribute
		if (decl.isMonetaryItemDecl() && decl.getBalance() == null) {

			// no documentation label found
			if (decl.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {

				result = false;

				// Reported only when the decl is monetary, has no balance attribute and has no
				// label in the documentation role. Labels in other roles do not count.
				reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(decl) }), new ElementDecl[] { decl }, 1);
			}
		}

		// result
		return result;
	}



	/********************************************************************************************
	** 6.11.6 to 6.11.9
	********************************************************************************************/

	/** 6.11.6
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_6(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.11.7
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_7(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.11.8
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_8(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.11.9
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_11_9(Instance instance) {

		// check erxl
		if (erxl != null) {

			// Get all labellinkbases
			XBRLDocumentList labellinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);

			// linkbase list
			int len = labellinkbases.size();
			// extensionLabelLinkbaseList must be set before this runs whenever erxl is non-null.
			// Violations are reported at level 1 but do not change the return value, so this rule
			// always returns true.
			for (int i = 0; i < len; i++) {

				// Get systemId of linkbase
				Linkbase linkbase = (Linkbase) labellinkbases.get(i);

				// ignore extension linkbase & additional linkbase
				if (!(extensionLabelLinkbaseList.contains(linkbase) || isAdditionalLinkbase(instance, linkbase))) {

					// ignore linkbases in ERXL
					if (!erxl.containsSystemId(linkbase.getSystemId())) {

						// error
						reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Object[] { linkbase }, 1);
					}
				}
			}

		} else if (erxlLoadFailedMessage != null) {

			// report warning - can not check whether the extension label linkbase is submitted or not.
			reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
		}

		// no error
		return true;
	}



	/********************************************************************************************
	** 6.12.2
	********************************************************************************************/
	private boolean checkEM_6_12_2(Instance instance) {

		boolean result = true;

		// get data for checking 6.12.2
		XBRLResultSet rset = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
		// A null result set means nothing is checked and the rule passes.
		if (rset != null) {

			// Kept across all rows so that a group with three or more arcs is reported once. Its
			// later leftover rows find their link models here and are skipped.
			Set keys = new HashSet();
			while (rset.next()) {

				// error
				result = false;

				// report the error
				Arc order = (Arc) rset.getObject("linkorder");
				RelationLinkModel presentation = (RelationLinkModel) getLinkModelFromArc(order);
				String role = order.getOwnerXLinkDecl().getRole();
				ElementDecl src = (ElementDecl) presentation.getParentRelationLink().getAnchor();
				double ordervalue = order.getOrder();

				// get all elements with the same key
				XBRLResultSet rs0 = executeQueryWithWhere("select linkorder from presentation", rset);

				// collect linkmodels with the same key
				List bad_linkmodels = new ArrayList();
				boolean bFoundDuplicate = false;
				while (rs0.next()) {

					// get the linkmodel
					LinkModel lm = getLinkModelFromArc((Arc) rs0.getObject("linkorder"));

					// add the linkmodel
					bad_linkmodels.add(lm);

					// check the existence of a linkmodel that has the same key
					if (keys.contains(lm)) {
						// This group was already reported from an earlier leftover row. The partly
						// filled bad_linkmodels list is dropped.
						bFoundDuplicate = true;
						break;
					}

					// mark the linkmodel
					keys.add(lm);
				}

				// Reached only for the first leftover row of each group. result is still set to
				// false for every row.
				if (bFoundDuplicate == false) {

					// report error
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(src), String.valueOf(ordervalue) }), bad_linkmodels.toArray(), 1);
				}
			}
		}

		// result
		return result;
	}



	/********************************************************************************************
	** 6.12.3
	********************************************************************************************/
	private boolean checkEM_6_12_3(Instance instance) {

		boolean result = true;

		// get all elementdecl's in the instance
		Set allUsedElementDecls = new HashSet();
		// Collects the decls of all instance elements and their dimensions. Every decl that
		// appears in a presentation arc is then removed, and whatever remains has no presentation
		// relationship.
		analyze_instance_tree(instance.getChildren(), allUsedElementDecls);
		analyze_dimension(instance, allUsedElementDecls);

		// get data for checking 6.12.3
		XBRLResultSet rset = executeQuery("select distinct parentelement, element from presentation");
		// If the query yields no result set, no decl is reported even when some are unused.
		if (rset != null) {

			// remove appeared elementdecl
			while (rset.next()) {
				// Both ends of an arc count as participating, so a decl used only as a parent is
				// not reported.
				allUsedElementDecls.remove((ElementDecl) rset.getObject("element"));
				allUsedElementDecls.remove((ElementDecl) rset.getObject("parentelement"));
			}

			// error exists if Set is not empty
			if (!allUsedElementDecls.isEmpty()) {

				// error
				result = false;

				// report all unused element decls
				List lst = new ArrayList(allUsedElementDecls);

				// sort ElementDecl by ID
				Collections.sort(lst, new Comparator() {
					// Sorting by id makes the report order independent of HashSet iteration for
					// decls that have ids. Decls with a null id are put first.
					public int compare(Object o1, Object o2) {

						ElementDecl decl1 = (ElementDecl) o1;
						ElementDecl decl2 = (ElementDecl) o2;

						String id1 = decl1.getId();
						String id2 = decl2.getId();
						if (id1 == null) {
							return -1;
						} else if (id2 == null) {
							return 1;
						} else {
							return id1.compareTo(id2);
						}
					}
				});

				// start to report
				int len = lst.size();
				for (int i = 0; i < len; i++) {

					// get the element
					ElementDecl decl = (ElementDecl) lst.get(i);
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(decl) }), new Object[] { decl }, 1);
				}
			}
		}

		// result
		return result;
	}



	/********************************************************************************************
	** 6.12.4
	********************************************************************************************/
	private boolean checkEM_6_12_4(Instance instance) {

		// nothing to do
		return true;
	}



	/********************************************************************************************
	** 6.12.5
	********************************************************************************************/
	private boolean checkEM_6_12_5(Instance instance) {

		boolean result = true;

		// get data for checking 6.12.5
		XBRLResultSet rset = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rset != null) {

			// No de-duplication is done here, so a key used three times produces two reports of
			// the same group.
			while (rset.next()) {

				// error
				result = false;

				// report the error
				Arc order = (Arc) rset.getObject("preferredlabel");
				RelationLinkModel presentation = (RelationLinkModel) getLinkModelFromArc(order);
				String role = order.getOwnerXLinkDecl().getRole();
				ElementDecl src = (ElementDecl) presentation.getParentRelationLink().getAnchor();
				ElementDecl tgt = (ElementDecl) presentation.getChildRelationLink().getAnchor();

				// get all elements with the same key
				XBRLResultSet rs0 = executeQueryWithWhere("select preferredlabel from presentation", rset);

				// collect linkmodels with the same key
				List bad_linkmodels = new ArrayList();
				while (rs0.next()) {

					// add the linkmodel
					bad_linkmodels.add(getLinkModelFromArc((Arc) rs0.getObject("preferredlabel")));
				}

				// report error
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(src), getElementDeclQName(tgt) }), bad_linkmodels.toArray(), 1);
			}
		}

		// result
		return result;
	}



	/********************************************************************************************
	** 6.13.1, 6.14.3, 6.14.4+5
	********************************************************************************************/

	/** 6.13.1
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_1(Instance instance) {

		boolean result = true;

		// check erxl
		if (erxl == null) {

			if (erxlLoadFailedMessage != null) {

				// report warning - can not check whether the extension presentation linkbase is submitted or not.
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		// Get all presentation linkbases
		XBRLDocumentList presentationlinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 1);

		// linkbase list
		int len = presentationlinkbases.size();
		// Extension and additional linkbases are exempt, and so are standard ones listed in ERXL.
		// Any other presentation linkbase in the DTS fails the rule.
		for (int i = 0; i < len; i++) {

			// Get systemId of linkbase
			Linkbase linkbase = (Linkbase) presentationlinkbases.get(i);

			// ignore extension linkbase & additional linkbase
			if (!(extensionPresentationLinkbaseList.contains(linkbase) || isAdditionalLinkbase(instance, linkbase))) {

				// ignore linkbases in ERXL
				if (!erxl.containsSystemId(linkbase.getSystemId())) {

					// error
					result = false;
					reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] { linkbase }, 1);
				}
			}
		}

		// result
		return result;
	}


	/** 6.13.2
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_2(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.13.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_3(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.13.4
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_13_4(Instance instance) {

		// report that this rule cannot be tested automatically
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

		// no error
		return true;
	}


	/** 6.14.3
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_14_3(Instance instance) {

		boolean result = true;

		// check the extension calculation linkbase
		int len = extensionCalculationLinkbaseList.size();
		// Only extension calculation linkbases are examined. Arcs in standard taxonomy linkbases
		// are never checked for periodType.
		for (int i = 0; i < len; i++) {

			// get the linkbase
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);

			// XLinkDeclList
			XLinkDeclList xlinkdecls = linkbase.getXLinkDecls();
			int len0 = xlinkdecls.size();
			for (int j = 0; j < len0; j++) {

				// check each extended link
				XLinkDecl decl = xlinkdecls.get(j);
				LinkInformationList information = decl.getLinkInformationList();
				int len1 = information.size();
				for (int k = 0; k < len1; k++) {

					// check arc
					LinkInformation info = information.get(k);
					// Only summation-item arcs that are effective and not prohibited are compared.
					if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {

						// ignore ineffective arc
						if (this.isEffectualLinkInformation(info)) {

							// ignore prohibited calculation
							if ("prohibited".equals(info.getArc().getUse()) == false) {

								// get parent & children decls
								RelationLinkModel calculation = (RelationLinkModel) info.getOwnerLinkModel();
								ElementDecl parent = (ElementDecl) calculation.getParentRelationLink().getAnchor();
								ElementDecl child = (ElementDecl) calculation.getChildRelationLink().getAnchor();

								// check the values of the xbrli:periodType attribute of concepts
								if (parent.getPeriodType() != null && parent.getPeriodType().equals(child.getPeriodType()) == false) {

									// error
									result = false;

									// get the role of the extended link
									String role = decl.getRole();

									// report the error
									reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parent), getElementDeclQName(child) }), new Object[] { calculation }, 1);
								}
							}
						}
					}
				}
			}

		}

		// result
		return result;
	}


	/** 6.14.4 and 6.14.5
	 @param instance Instance in Instance format
	 @return false if this rule was violated in this instance
	*/
	private boolean checkEM_6_14_4__5(Instance instance, boolean check_6_14_4, boolean check_6_14_5) {

		boolean result = true;

		// Used by both the cycle check and 6.14.5 to limit them to decls that occur in the
		// instance.
		Set used_elements = this.getElementDeclsUsedInInstance(instance);

		// set for cycle check
		Set elementdeclsInCalculationLinkbases = new HashSet();

		// get all summation-item links; the cycle check runs for every role, errors are reported only for 6.14.4
		String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		// The collected decl set is cleared after each role, so a cycle is detected only within a
		// single extended link role.
		for (int i = 0; i < roles.length; i++) {

			// get elementdecls of calculation arcs
			boolean cycleFound = this.getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, roles[i], "http://www.xbrl.org/2003/arcrole/summation-item", elementdeclsInCalculationLinkbases, used_elements);
			if (check_6_14_4 && cycleFound) {

				// error
				result = false;

				// report error
				reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { roles[i] }), new Object[] { roles[i] }, 1);
			}

			// erase current data
			elementdeclsInCalculationLinkbases.clear();
		}

		// check 6.14.5
		if (check_6_14_5) {

			// get all summation-item links
			List calculationLinks = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

			// Set of presentation roles of the child
			Set cal_decls = new HashSet();

			// get child element decls from links
			int len = calculationLinks.size();
			// A calculation arc is checked only when both its parent and its child occur in the
			// instance. Arcs with an unused end never fail 6.14.5.
			for (int i = 0; i < len; i++) {

				// get the calculation link
				RelationLinkModel calculationLinkModel = (RelationLinkModel) calculationLinks.get(i);
				ElementDecl parent = (ElementDecl) calculationLinkModel.getParentRelationLink().getAnchor();
				ElementDecl child = (ElementDecl) calculationLinkModel.getChildRelationLink().getAnchor();

				// check whether these elements are used in the instance
				if (used_elements.contains(parent) && used_elements.contains(child)) {

					// get presentation links from the child
					LinkModelList presentations = child.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

					// collect all roles of child
					cal_decls.clear();
					// Gathers every presentation role in which the child is either a parent or a
					// child. Null roles are ignored.
					int len0 = presentations.size();
					for (int j = 0; j < len0; j++) {
						String presentationRole = presentations.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null) {
							cal_decls.add(presentationRole);
						}
					}
					presentations = child.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					len0 = presentations.size();
					for (int j = 0; j < len0; j++) {
						String presentationRole = (presentations.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null) {
							cal_decls.add(presentationRole);
						}
					}

					// check common role between parent and cal_decls
					boolean bFound = false;
					// The rule passes if the parent appears, on either side of a presentation arc,
					// in any role already collected for the child. Its child-side arcs are read
					// only when its parent-side arcs give no match.
					presentations = parent.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					len0 = presentations.size();
					for (int j = 0; j < len0; j++) {

						// check whether this role exists in the child
						String presentationRole = presentations.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (presentationRole != null && cal_decls.contains(presentationRole)) {

							// found the relation
							bFound = true;
							break;
						}
					}
					if (!bFound) {
						presentations = parent.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						len0 = presentations.size();
						for (int j = 0; j < len0; j++) {

							// check whether this role exists in the child
							String presentationRole = (presentations.get(j)).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (presentationRole != null && cal_decls.contains(presentationRole)) {

								// found the relation
								bFound = true;
								break;
							}
						}
					}

					// report error
					if (!bFound) {

						// error
						result = false;

						// report error
						reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { calculationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parent), getElementDeclQName(child) }), new Object[] { calculationLinkModel }, 1);
					}
				}
			}
		}

		// result
		return result;
	}


	/** Returns the list of relationLinkModels included in the taxonomy set.
	 @param taxonomySet TaxonomySet.
	 @param linkType Link type defined in TaxonomySet.
	 @param arcrole arcrole.
	 @return Returns the list of relationLinkModels.
	*/
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linkType, String arcrole) {

		// visitedInformation is shared across all roles, so each LinkInformation adds at most one
		// model to the list even when several root paths reach it.
		ArrayList relationList = new ArrayList();

		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, linkType);
		Set visitedInformation = new HashSet();

		// only link types 1 to 3 are traversed
		if (linkType == 1 || linkType == 2 || linkType == 3) {

			for (int i = 0, len0 = roles.length; i < len0; i++) {

				LinkList rootlinks = taxonomySet.getRootRelationLinks(linkType, relResolvingFilter, roles[i], arcrole);
				for (int j = 0, len1 = rootlinks.size(); j < len1; j++) {
					getChildModelsRecursive(relationList, (RelationLink) rootlinks.get(j), roles[i], new Stack(), visitedInformation);
				}
			}
		}

		return relationList;
	}


	/** Analyzes real arcs in a hierarchy.
	 */
	private void getChildModelsRecursive(List result, RelationLink link, String role, Stack stack, Set visitedInformation) {

		// if a loop is found, end the process.
		if (stack.contains(link.getAnchor())) {
			// The stack holds the anchors on the current path. Meeting one again means a cycle,
			// and stopping here prevents endless recursion.
			return;
		}

		// push into stack
		stack.push(link.getAnchor());

		// analyze child arcs
		LinkModelList children = link.getChildModels(relResolvingFilter, role, null);
		for (int i = 0, len = children.size(); i < len; i++) {
			RelationLinkModel model = (RelationLinkModel) children.get(i);

			// get information
			if (!visitedInformation.contains(model.getLinkInformation())) {

				// add current information into visitedInformation
				visitedInformation.add(model.getLinkInformation());
				result.add(model);
				// Recursion depth equals the length of the current path. The push above is matched
				// by the pop below on every return after it.
				getChildModelsRecursive(result, model.getChildRelationLink(), role, stack, visitedInformation);
			}
		}

		// pop from stack
		stack.pop();
	}


	private Set getElementDeclsUsedInInstance(Instance instance) {

		final Set result = new HashSet();
		// The decls are collected as a side effect of the filter. The filter rejects every
		// element, so the call's own return value is not needed.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement element) {

				// Only UserElement nodes are turned into decls. Other instance elements add
				// nothing.
				if (element instanceof UserElement) {
					result.add(((UserElement) element).getElementDecl());
				}

				// dummy return - not used
				return false;
			}
		});

		return result;
	}


    // Collects the element declarations of the relationship network; returns true if a cycle was found.
    private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkKind, String fromRole, String arcRole, Set result, Set includedElement)
    {
      LinkList rootLinks = taxonomySet.getRootRelationLinks(linkKind);

      Stack stack = new Stack();

      boolean hasCircularRel = false;

      int rootSize = rootLinks.size();
      for (int i = 0; i < rootSize; ++i) {
        RelationLink root = (RelationLink)rootLinks.get(i);
        LinkModelList children = root.getChildModels(this.relResolvingFilter, fromRole, arcRole);

        int childSize = children.size();
        for (int j = 0; j < childSize; ++j) {
          RelationLinkModel child = (RelationLinkModel)children.get(j);
          // The path is cleared for each top-level child, so anchors from an earlier branch are
          // not mistaken for a cycle.
          stack.clear();
          hasCircularRel |= getElementDeclsInRelationLinkSub(child, fromRole, arcRole, result, includedElement, stack);
        }
      }

      return hasCircularRel;
    }


    /**
     * Walks one relationship and its descendants depth-first. rootRelationLinks holds the anchors
     * on the current path.
     */
    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel coordinatePair, String fromRole, String toRole, Set result, Set includedElement, Stack rootRelationLinks)
    {
      // an anchor already on the current path means a cycle
      if (rootRelationLinks.contains(coordinatePair.getChildRelationLink().getAnchor())) {
        return true;
      }

      // This push is paired with the pop below. The cycle return above happens before the push, so
      // nothing is left on the stack to pop.
      rootRelationLinks.push(coordinatePair.getChildRelationLink().getAnchor());

      // The child anchor is stored as fromElement and the parent anchor as toElement.
      ElementDecl fromElement = (ElementDecl)coordinatePair.getChildRelationLink().getAnchor();
      ElementDecl toElement = (ElementDecl)coordinatePair.getParentRelationLink().getAnchor();

      // A null includedElement means no restriction. Otherwise both ends must be in it, and both
      // are added or neither.
      if (includedElement != null) {
        if ((includedElement.contains(toElement)) && (includedElement.contains(fromElement)))
        {
          result.add(toElement);
          result.add(fromElement);
        }
      } else {
        result.add(toElement);
        result.add(fromElement);
      }

      LinkModelList children = coordinatePair.getChildRelationLink().getChildModels(this.relResolvingFilter, fromRole, toRole);

      boolean hasCircularRel = false;

      int childSize = children.size();
      for (int i = 0; i < childSize; ++i) {
        hasCircularRel |= getElementDeclsInRelationLinkSub((RelationLinkModel)children.get(i), fromRole, toRole, result, includedElement, rootRelationLinks);
      }

      // Popping after the children keeps the stack equal to the current path only, so an element
      // reached by two separate paths is not a cycle.
      rootRelationLinks.pop();

      return hasCircularRel;
    }


    private boolean checkEM_6_15_1(Instance instance)
    {
      boolean foundStandardCalc = false;

      // Without erxl the check passes. The load failure is reported only when a message was
      // recorded.
      if (this.erxl == null) {
        if (this.erxlLoadFailedMessage != null) {
          reportError("6.15.1", 
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
            this.erxlLoadFailedMessage, 
            null, 2);
        }
        return true;
      }

      XBRLDocumentList calcLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short)2);

      int n = calcLinkbases.size();
      for (int i = 0; i < n; ++i) {
        Linkbase calcLinkbase = (Linkbase)calcLinkbases.get(i);
        // A calculation linkbase is reported unless it is an extension linkbase, an additional
        // linkbase of the instance, or listed in erxl.
        if ((!(this.extensionCalculationLinkbaseList.contains(calcLinkbase))) && 
          (!(isAdditionalLinkbase(instance, calcLinkbase))) && 
          (!(this.erxl.containsSystemId(calcLinkbase.getSystemId())))) 
        {
          foundStandardCalc = true;
          reportError("6.15.1", 
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
            MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(calcLinkbase.getSystemId()) }), 
            new Linkbase[] { calcLinkbase }, 1);
        }
      }

      // True only when no calculation linkbase was reported.
      return (!(foundStandardCalc));
    }


    private boolean checkEM_6_15_2(Instance instance)
    {
      // This rule is not machine-checkable. It is always reported for manual review and always
      // passes.
      reportError("6.15.2", 
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", 
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
        null, 3);

      return true;
    }


    private boolean checkEM_6_15_3(Instance instance)
    {
      // Same as 6.15.2: always reported for manual review and always passes.
      reportError("6.15.3", 
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", 
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
        null, 3);

      return true;
    }


    private boolean checkEM_6_15_4(Instance instance)
    {
      LinkList rootCalcLinks = instance.getTaxonomySet().getRootCalculationLinks();
      Map role2elem = new TreeMap();
      Set traversedRels = new HashSet();
      boolean noDupilications = true;

      int n = rootCalcLinks.size();
      for (int i = 0; i < n; ++i) {
        noDupilications &= checkEM_6_15_4_sub((RelationLink)rootCalcLinks.get(i), role2elem, traversedRels);
      }

      return noDupilications;
    }


    private boolean checkEM_6_15_4_sub(RelationLink rel, Map role2elem, Set traversedRels)
    {
      ElementDecl targetDecl = (ElementDecl)rel.getAnchor();
      // Keyed by element declaration. Each source element is checked once even when it is reached
      // from several roots, and a calculation cycle ends the recursion here.
      if (traversedRels.contains(targetDecl)) {
        return true;
      }
      traversedRels.add(targetDecl);

      boolean noDupilications = true;

      boolean foundMixedArc = false;
      String sumItemArc = "http://www.xbrl.org/2003/arcrole/summation-item";

      String lastRole = null;

      LinkModelList childModels = rel.getChildModels(RelationLink.FILTER_RESOLVING, null, sumItemArc);
      int n = childModels.size();
      for (int i = 0; i < n; ++i) {
        RelationLinkModel child = (RelationLinkModel)childModels.get(i);
        // Children are checked before this node, so their use of role2elem is finished before it
        // is filled below.
        noDupilications &= checkEM_6_15_4_sub(child.getChildRelationLink(), role2elem, traversedRels);

        String role = child.getLinkInformation().getOwnerXLinkDecl().getRole();
        // A missing role counts as the standard link role, so it groups with links that state that
        // role explicitly.
        if (role == null) {
          role = "http://www.xbrl.org/2003/role/link";
        }
        if (lastRole == null) {
          lastRole = role;
        }
        else if (!lastRole.equals(role)) {
          foundMixedArc = true;
        }
      }

      // the summation-item arcs span more than one base set: group the targets by role and compare
      if (foundMixedArc)
      {
        // role2elem is shared across the whole traversal and cleared here. This is safe because
        // every recursive call for this node's children has already finished in the loop above and
        // no longer reads the map.
        role2elem.clear();
        int k = childModels.size();
        for (int j = 0; j < k; ++j) {
          RelationLinkModel child = (RelationLinkModel)childModels.get(j);
          String role = child.getLinkInformation().getOwnerXLinkDecl().getRole();
          if (role == null) {
            role = "http://www.xbrl.org/2003/role/link";
          }

          Set targets = (Set)role2elem.get(role);
          if (targets == null) {
            targets = new HashSet();
            role2elem.put(role, targets);
          }
          targets.add(child.getChildRelationLink().getAnchor());
        }

        // Roles are grouped only when their target sets are exactly equal, and each role joins at
        // most one group. With A {x, y}, B {x, y} and C {x}, one error names A and B. C only
        // overlaps, so it is not reported.
        Set<String> checkedRole = new HashSet(role2elem.size());
        List duplicateRoles = new ArrayList(5);
        // role2elem is a TreeMap, so roles come out in sorted order and each group is led by its
        // lowest role.
        for (Map.Entry role2elemEntry : (Set<Map.Entry>) role2elem.entrySet()) {
          String role = (String)role2elemEntry.getKey();
          if (checkedRole.contains(role)) {
            continue;
          }
          checkedRole.add(role);

          Set targets = (Set)role2elemEntry.getValue();

          duplicateRoles.clear();

          for (Map.Entry targetCand2role2elemEntry : (Set<Map.Entry>) role2elem.entrySet()) {
            String cand2Role = (String)targetCand2role2elemEntry.getKey();
            if (checkedRole.contains(cand2Role)) {
              continue;
            }

            if (!(targets.equals((Set)targetCand2role2elemEntry.getValue()))) {
              continue;
            }
            checkedRole.add(cand2Role);

            if (duplicateRoles.isEmpty()) {
              duplicateRoles.add(role);
            }
            duplicateRoles.add(cand2Role);
          }

          if (!(duplicateRoles.isEmpty())) {
            reportError_6_15_4(duplicateRoles, (ElementDecl)rel.getAnchor(), (Set)role2elem.get(role));

            noDupilications = false;
          }
        }
      }

      return noDupilications;
    }


    private void reportError_6_15_4(List duplicateRoles, ElementDecl parent, Set duplicateTgtElems)
    {
      List duplicateArcs = new ArrayList();

      // Roles are quoted and comma separated, e.g. 'A', 'B'.
      StringBuffer rolesStr = new StringBuffer();
      int n = duplicateRoles.size();
      for (int i = 0; i < n; ++i) {
        String role = (String)duplicateRoles.get(i);
        if (i > 0) {
          rolesStr.append(", ");
        }
        rolesStr.append("'");
        rolesStr.append(role);
        rolesStr.append("'");

        // Only the first arc per role whose target is in the duplicate set is kept, so
        // duplicateArcs holds at most one arc per role.
        LinkModelList arcs = parent.getChildRelationLinkModels((short)2, this.relResolvingOrderingFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

        int k = arcs.size();
        for (int j = 0; j < k; ++j) {
          RelationLinkModel arc = (RelationLinkModel)arcs.get(j);
          boolean isTarget = duplicateTgtElems.contains(arc.getChildRelationLink().getAnchor());
          if (isTarget) {
            duplicateArcs.add(arc);
            break;
          }
        }
      }

      reportError(
        "6.15.4", 
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", 
        MessageCreator.createMessage("edgarManual.err6_15_4", new String[] { rolesStr.toString(), getElementDeclQName(parent) }), 
        duplicateArcs.toArray(), 1);
    }


    private boolean checkEM_6_16_2(Instance instance)
    {
      boolean noisAxes = true;

      // Selects axes that have a dimension-domain arc but no dimension-default arc anywhere in the
      // DTS.
      XBRLResultSet rs2 = executeQuery("select distinct parentelement from definition where parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') and not (parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
      if (rs2 != null) {
        while (rs2.next()) {
          ElementDecl elem = (ElementDecl)rs2.getObject("parentelement");
          if (!(isAxisDefinedInExtendedTaxonomy(elem))) {
            continue;
          }
          noisAxes = false;
          reportError("6.16.2", 
            "Reserved.", 
            MessageCreator.createMessage("edgarManual.err6_16_2", new String[] { getElementDeclQName(elem) }), 
            new Object[] { elem }, 1);
        }

      }

      rs2 = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
      if (rs2 != null) {
        Set alreadyReported = new HashSet();
        Set definedElems = new HashSet();

        while (rs2.next()) {
          ElementDecl elem = (ElementDecl)rs2.getObject("parentelement");

          if ((alreadyReported.contains(elem)) || 
            (!(isAxisDefinedInExtendedTaxonomy(elem)))) {
            continue;
          }

          // A second default arc on the same axis is an error. alreadyReported limits this to one
          // report per axis: three defaults give one error at the second, and the third is
          // skipped.
          if (definedElems.contains(elem)) {
            alreadyReported.add(elem);
            noisAxes = false;
            reportError("6.16.2", 
              "Reserved.", 
              MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] { getElementDeclQName(elem) }), 
              new Object[] { elem }, 1);
          }
          definedElems.add(elem);
        }

      }

      return noisAxes;
    }


    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis)
    {
      boolean contained = false;
      int i;
      LinkModelList dimDomainModels = axis.getChildRelationLinkModels((short)3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
      int n = dimDomainModels.size();
      for (i = 0; i < n; ++i) {
        XBRLDocument document = dimDomainModels.get(i).getLinkInformation().getOwnerDocument();
        if (this.extensionDefinitionLinkbaseList.contains(document)) {
          contained = true;
        }
      }

      // Default arcs are consulted only when no dimension-domain arc of the axis lies in an
      // extension definition linkbase.
      if (!(contained)) {
        LinkModelList dimDefaultModels = axis.getChildRelationLinkModels((short)3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
        n = dimDefaultModels.size();
        for (i = 0; i < n; ++i) {
          XBRLDocument document = dimDefaultModels.get(i).getLinkInformation().getOwnerDocument();
          if (this.extensionDefinitionLinkbaseList.contains(document)) {
            contained = true;
          }
        }

      }

      return contained;
    }


    private boolean checkEM_6_16_3(Instance instance)
    {
      boolean allowIsDomainMemberType = true;

      XBRLResultSet rs = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default')  and ((elementtypeuri != \\" + this.usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" + " or elementtypename != 'domainItemType')");
      if (rs != null) {
        while (rs.next()) {
          // Any matching row fails the check, but only rows from extension definition linkbases
          // are reported.
          allowIsDomainMemberType = false;

          XBRLDocument linkbaseDoc = (XBRLDocument)rs.getObject("linkbasesystemid");
          if (!(this.extensionDefinitionLinkbaseList.contains(linkbaseDoc))) {
            continue;
          }

          ElementDecl element = (ElementDecl)rs.getObject("element");
          String xlinkRole = rs.getString("xlinkrole");
          String arcRole = rs.getString("arcrole");

          // The arcrole column gives the role string through getString and the Arc itself through
          // getObject.
          Arc arc = (Arc)rs.getObject("arcrole");
          LinkModel target = getLinkModelFromArc(arc);

          reportError("6.16.3", 
            "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.", 
            MessageCreator.createMessage("edgarManual.err6_16_3", new String[] { xlinkRole, arcRole, getElementDeclQName(element) }), 
            new Object[] { target }, 
            1);
        }

      }

      return allowIsDomainMemberType;
    }


    private boolean checkEM_6_16_4(Instance instance)
    {
      // Without a dimensional instance the check passes.
      if (this.dimInstance == null) {
        return true;
      }

      boolean valid = true;

      DimensionalTaxonomy dim = this.dimInstance.getDimensionalTaxonomy();
      Set alreadyReported = new HashSet();

      PrimaryItemList root = dim.getRootPrimaryItems();
      int n = root.size();
      for (int i = 0; i < n; ++i) {
        PrimaryItem pri = root.get(i);
        boolean noCircularRel = checkEM_6_16_4_sub(pri, alreadyReported);
        if (!(noCircularRel)) {
          reportError("6.16.4", 
            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", 
            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { pri.getXLinkRole() }), 
            new Object[] { pri.getXLinkRole() }, 1);
        }

        // The visited set is cleared for each root. A repeat only counts inside one primary item's
        // tree, and the same member under two roots is not flagged.
        alreadyReported.clear();
        valid &= noCircularRel;
      }

      DimensionItemList dimItems = dim.getDimensionItemSet().getExplicitDimensionItems();
      int dimItemSize = dimItems.size();
      for (int i = 0; i < dimItemSize; ++i) {
        ExplicitDimensionItem item = (ExplicitDimensionItem)dimItems.get(i);
        DimensionDomainRelationshipList ddrList = item.getDimensionDomainRelationships();
        int ddrSize = ddrList.size();
        for (int j = 0; j < ddrSize; ++j) {
          DomainMember target = ddrList.get(j).getDomainMember();
          boolean noCircularRel = checkEM_6_16_4_sub(target, alreadyReported);
          if (!(noCircularRel)) {
            reportError("6.16.4", 
              "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", 
              MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { target.getXLinkRole() }), 
              new Object[] { target.getXLinkRole() }, 1);
          }

          valid &= noCircularRel;
        }

        // All domain members of one dimension share the visited set. Two dimension-domain
        // relationships of that dimension that reach the same element therefore fail.
        alreadyReported.clear();
      }
      return valid;
    }


    // Returns false when an element is reached a second time below the given member.
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set alreadyTraversed) {
      if (alreadyTraversed.contains(domainMember.getElementDecl()))
      {
        return false;
      }
      // Entries are never removed when backtracking. A diamond A→B, A→C, B→D, C→D therefore fails
      // on the second visit of D, not only a directed loop.
      alreadyTraversed.add(domainMember.getElementDecl());

      DomainMemberList children = domainMember.getChildren();

      boolean noCircularRel = true;

      int n = children.size();
      for (int i = 0; i < n; ++i) {
        // The &= keeps traversing after a repeat is found, so every branch is still walked.
        noCircularRel &= checkEM_6_16_4_sub(children.get(i), alreadyTraversed);
      }

      return noCircularRel;
    }


    private boolean checkEM_6_16_5(Instance instance)
    {
      boolean oneAllOnly = true;

      // EXCEPT ALL leaves n−1 rows for a role/source pair that occurs n times. Three all arcs give
      // two rows, and the set below turns them into one report.
      XBRLResultSet rs = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement");
      if (rs != null) {
        Set reported = new HashSet();
        while (rs.next()) {
          oneAllOnly = false;

          String role = rs.getString("xlinkrole");
          ElementDecl src = (ElementDecl)rs.getObject("parentelement");

          // The key combines the role with the identity hash of the source declaration, so each
          // pair is reported once.
          String id = role + " " + System.identityHashCode(src);
          if (reported.contains(id))
          {
            continue;
          }
          reported.add(id);

          reportError("6.16.5", 
            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
            MessageCreator.createMessage("edgarManual.err6_16_5", new String[] { role, getElementDeclQName(src) }), 
            new Object[] { role, src }, 1);
        }

      }

      return oneAllOnly;
    }


    private boolean checkEM_6_16_6(Instance instance)
    {
      boolean closedOn = true;

      XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
      if (rs != null) {
        while (rs.next()) {
          Arc arc = (Arc)rs.getObject("arcrole");
          RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);

          String isClosed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
          // Only the exact value "false" passes. A missing closed attribute or "true" fails.
          if ("false".equals(isClosed))
          {
            continue;
          }

          closedOn = false;

          String role = arc.getOwnerXLinkDecl().getRole();
          ElementDecl source = (ElementDecl)rl.getParentRelationLink().getAnchor();
          ElementDecl target = (ElementDecl)rl.getChildRelationLink().getAnchor();

          reportError("6.16.6", 
            "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", 
            MessageCreator.createMessage("edgarManual.err6_16_6", new String[] { role, getElementDeclQName(source), getElementDeclQName(target) }), 
            new Object[] { rl }, 1);
        }

      }

      return closedOn;
    }


    /**
     * <p>
     * EDGAR 6.16.7のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_7(Instance instance) {
        boolean result = true;

        // DimensionalInstance がない場合はこのチェック項目は不要なので常に true を返す。
        if (dimInstance == null) {
            return true;
        }

        List negLinkList = new ArrayList();
        List posLinkList = new ArrayList();

        int listSize, linkSize, i, j;

        for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);

            listSize = primaryItems.size();

            for (i = 0; i < listSize; i++) {
                // Both lists are cleared for each root primary item, so axes are compared only
                // within one root tree and one role. An axis used by an all hypercube under a
                // different root does not cover a notAll axis here.
                negLinkList.clear();
                posLinkList.clear();

                PrimaryItem anchor = primaryItems.get(i);

                getAxisList(anchor, posLinkList, negLinkList);

                // negLinkList から posLinkList で解釈したものを差し引いて、残ったものを取得する。
                negLinkList.removeAll(posLinkList);

                // getAxisList never adds an axis twice, so each leftover axis is reported once for
                // this root. The same axis can still be reported again under another root or role.
                if (!negLinkList.isEmpty()) {
                    linkSize = negLinkList.size();

                    for (j = 0; j < linkSize; j++) {
                        ElementDecl link = (ElementDecl)negLinkList.get(j);

                        reportError("6.16.7",
                                    "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                                    MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {xlinkRole,
                                                                                                        getElementDeclQName(link)}),
                                    new Object[] {xlinkRole, link}, 1);
                    }

                    result = false;
                }
            }

        }

        return result;
    }


    /**
     * <p>
     * PrimaryItem 及びその子孫項目の has-hypercube 関係から軸を取得する。
     * </p>
     * 
     * @param primaryItem
     *            PrimaryItem
     * @param posList
     *            has-hypercubeのarcroleが"http://xbrl.org/int/dim/arcrole/all"のハイパーキューブの軸のリスト
     * @param negList
     *            has-hypercubeのarcroleが"http://xbrl.org/int/dim/arcrole/notAll"のハイパーキューブの軸のリスト
     */
    private void getAxisList(PrimaryItem primaryItem,
                             List posList,
                             List negList) {
        // has-hypercubeのアーク取得
        HasHypercubeRelationshipList hasHyperCubes = primaryItem.getHasHypercubeRelationships();

        if (hasHyperCubes.size() > 0) {
            int listSize = hasHyperCubes.size();
            int i;

            for (i = 0; i < listSize; i++) {
                HasHypercubeRelationship hasHyperCube = hasHyperCubes.get(i);
                List list;

                // Every type other than ALL goes to the negative list.
                if (hasHyperCube.getType() == HasHypercubeRelationshipType.ALL) {
                    list = posList;
                } else {
                    list = negList;
                }

                HypercubeDimensionRelationshipList hyperCubeDimensions = hasHyperCube.getHypercube()
                                                                                     .getHypercubeDimensionRelationships();
                int dimensionSize = hyperCubeDimensions.size();

                for (int j = 0; j < dimensionSize; j++) {
                    ElementDecl dimension = hyperCubeDimensions.get(j).getDimensionItem().getElementDecl();

                    // Keeping each axis once per list is what lets removeAll leave each uncovered
                    // axis exactly once.
                    if (!list.contains(dimension)) {
                        list.add(dimension);
                    }
                }
            }
        }

        // 子孫項目を再帰的に走査する。
        PrimaryItemList children = primaryItem.getChildPrimaryItems();
        int listSize = children.size();

        // Children are visited after the item's own hypercubes, and all of them share the same two
        // lists. Axes found anywhere in the subtree are therefore pooled for this root.
        for (int i = 0; i < listSize; i++) {
            getAxisList(children.get(i), posList, negList);
        }

    }


    /**
     * <p>
     * EDGAR 6.16.8のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean result = true;

        int listSize;
        LinkList list;
        RelationLink relationLink;
        LinkModelList linkList;
        RelationLinkModel target;
        RelationLink targetLink;
        int linkSize, linkIndex;

        // Link type 3 is the definition type; checkEM_6_22 pairs it with
        // extensionDefinitionLinkbaseList.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            list = instance.getTaxonomySet()
                           .getRootRelationLinks((short) 3, role,
                                                 "http://xbrl.org/int/dim/arcrole/notAll");

            listSize = list.size();

            for (int i = 0; i < listSize; i++) {
                relationLink = (RelationLink)list.get(i);

                // "http://xbrl.org/int/dim/arcrole/notAll" の関係の対象が、同じ xlink:role で
                // "http://xbrl.org/int/dim/arcrole/all" の関係の対象にもなっていないかをチェックする。
                linkList = relationLink.getChildModels(relResolvingOrderingFilter, role,
                                                       "http://xbrl.org/int/dim/arcrole/notAll");

                linkSize = linkList.size();

                for (linkIndex = 0; linkIndex < linkSize; linkIndex++) {
                    target = (RelationLinkModel)linkList.get(linkIndex);

                    targetLink = target.getChildRelationLink();

                    // A notAll target is an error if any all arc in the same role points at it.
                    // Each notAll arc that reaches such a target reports separately, so one
                    // element can appear more than once.
                    if (targetLink.getParentModels(relResolvingOrderingFilter, role,
                                                   "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl decl = (ElementDecl)targetLink.getAnchor();

                        result = false;

                        reportError("6.16.8",
                                    "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_8",
                                                                                                                                                                                                new String[] {role,
                                                                                                                                                                                                              getElementDeclQName(decl)}),
                                    new Object[] {role, decl}, 1);
                    }
                }
            }
        }

        return result;
    }


    /**
     * <p>
     * EDGAR 6.16.9のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_9(Instance instance) {
        boolean result = true;

        // An empty or absent warning list means nothing violates 6.16.9.
        if (dimWarningList == null || dimWarningList.size() == 0) {
            return true;
        }

        int listSize = dimWarningList.size();

        for (int i = 0; i < listSize; i++) {
            XBRLDimensionException exception = (XBRLDimensionException)dimWarningList.get(i);
            int infoSize;
            LinkModel affectedRelationLink;
            String targetRole;
            String arcrole;
            LinkModelList relList;
            LinkModel relationLink;
            int index;

            // The source objects of each warning must be, in order, the targetRole string, the
            // arcrole string, the parent declaration and the child declaration. Any other shape
            // fails these casts.
            targetRole = (String)exception.getSourceObjects()[0];
            arcrole = (String)exception.getSourceObjects()[1];
            ElementDecl parent = (ElementDecl)exception.getSourceObjects()[2];
            ElementDecl child = (ElementDecl)exception.getSourceObjects()[3];

            relList = parent.getChildRelationLinkModels((short) 3,
                                                        relResolvingFilter, arcrole, null);

            Object[] objects = null;

            infoSize = relList.size();

            // The loop does not stop at the first match. When several arcs from parent carry the
            // same targetRole, the last one is attached to the error. With no match, objects stays
            // null and the error is still reported.
            for (index = 0; index < infoSize; index++) {
                relationLink = relList.get(index);

                UserAttrList userAttrs = relationLink.getLinkInformation().getArc().getUserAttrs();

                if ((userAttrs != null) &&
                      targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                    affectedRelationLink = relationLink;
                    objects = new Object[] {affectedRelationLink};
                }
            }

            // Every stored warning counts as a violation. Finding the matching arc only adds it to
            // the report.
            result = false;

            reportError("6.16.9",
                        "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9",
                                                                                                                                                                                                             new String[] {targetRole,
                                                                                                                                                                                                                           arcrole,
                                                                                                                                                                                                                           getElementDeclQName(parent),
                                                                                                                                                                                                                           getElementDeclQName(child)}),
                        objects, 1);

        }

        return result;
    }


    /**
     * <p>
     * EDGAR 6.17.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean result = true;

        // Without ERXL the rule cannot be judged, so the check passes. A load failure message, if
        // present, is reported at level 2 rather than the level 1 used for violations.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        // This also picks up unspecified linkbases whose first typed arc is a definition arc, so
        // they are checked as well.
        XBRLDocumentList definitionList = getAllLinkbases(instance.getTaxonomySet(), (short) 3);

        for (int i = 0, size = definitionList.size(); i < size; i++) {
            Linkbase definitionFile = (Linkbase)definitionList.get(i);

            // A definition linkbase is flagged only when it is not an extension linkbase, not an
            // additional linkbase, and not listed by system ID in ERXL.
            if (!extensionDefinitionLinkbaseList.contains(definitionFile) &&
                    !isAdditionalLinkbase(instance, definitionFile) &&
                    !erxl.containsSystemId(definitionFile.getSystemId())) {
                result = false;

                reportError("6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_17_1",
                                                         new String[] {URIUtils.getUnescapedSystemId(definitionFile.getSystemId())}),
                            new Linkbase[] {definitionFile}, 1);

            }
        }

        return result;
    }


    /**
     * <p>
     * EDGAR 6.18.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean result = true;
        XMLSchema file;
        ElementDeclList elements;
        ElementDecl element;
        int elementSize, listSize;

        for (int i = 0, size = extensionSchemaList.size(); i < size; i++) {
           file = (XMLSchema)extensionSchemaList.get(i);

            elements = file.getElementDecls();
            elementSize = elements.size();

            for (int j = 0; j < elementSize; j++) {
                element = elements.get(j);
                // Type 5 is the reference link type. A single reference link is enough to fail the
                // element.
                listSize = element.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size();

                if (listSize > 0) {
                    result = false;
                    reportError("6.18.1",
                                "An element that has a company specific namespace must not have a reference.",
                                MessageCreator.createMessage("edgarManual.err6_18_1",
                                                             new String[] {getElementDeclQName(element)}),
                                new Object[] {element}, 1);

                }
            }
        }

        return result;
    }


    /**
     * <p>
     * EDGAR 6.18.2のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean result = true;
        Linkbase file;
        XLinkDeclList xlinkDecls;
        ResourceLinkModel resource;
        ElementDecl refElement;
        LinkInformationList list;
        int elementSize, listSize, infoSize, i, j, k;
        Set errorElements = new HashSet();

        for (i = 0, elementSize = extensionReferenceLinkbaseList.size(); i < elementSize; i++) {
            file = (Linkbase)extensionReferenceLinkbaseList.get(i);

            xlinkDecls = file.getXLinkDecls();
            listSize = xlinkDecls.size();

            for (j = 0; j < listSize; j++) {
                list = xlinkDecls.get(j).getLinkInformationList();

                for (k = 0, infoSize = list.size(); k < infoSize; k++) {
                    resource = (ResourceLinkModel)list.get(k).getOwnerLinkModel();

                    // Link information without a resource owner is skipped.
                    if (resource != null) {
                        Anchor anchor = resource.getAnchor();

                        // Only anchors of type 1 are cast to element declarations; other anchor
                        // kinds are skipped.
                        if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                            // An element counts as standard when its owning schema is not in
                            // extensionSchemaList.
                            refElement = (ElementDecl)anchor;

                            // 標準タクソノミで宣言された要素への参照は要素ごとに一度だけ報告する
                            if (!extensionSchemaList.contains(refElement.getOwnerXMLSchema()) &&
                                    !errorElements.contains(refElement)) {
                                errorElements.add(refElement);
                                result = false;
                                reportError("6.18.2",
                                            "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                            MessageCreator.createMessage("edgarManual.err6_18_2",
                                                                         new String[] {getElementDeclQName(refElement)}),
                                            new Object[] {refElement}, 1);

                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * <p>
     * EDGAR 6.19.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;

        // Same handling as 6.17.1 when ERXL is absent: the check passes, with at most a level 2
        // notice.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        // Type 5 is the reference type, so unspecified linkbases whose first typed arc is a
        // reference arc are included.
        XBRLDocumentList referenceList = getAllLinkbases(instance.getTaxonomySet(), (short) 5);

        for (int i = 0, size = referenceList.size(); i < size; i++) {
            Linkbase referenceFile = (Linkbase)referenceList.get(i);

            if (!extensionReferenceLinkbaseList.contains(referenceFile) &&
                    !isAdditionalLinkbase(instance, referenceFile) &&
                    !erxl.containsSystemId(referenceFile.getSystemId())) {
                result = false;

                reportError("6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_19_1",
                                                         new String[] {URIUtils.getUnescapedSystemId(referenceFile.getSystemId())}),
                            new Linkbase[] {referenceFile}, 1);

            }
        }

        return result;
    }


    /**
     * 指定されたリンクタイプのリンクベースファイルリストを取得する<br>
     * リンクタイプが「他」のリンクベースのうち、Arc から推定したリンクタイプが一致するものも含める<br>
     * 
     * @param taxonomySet
     *            タクソノミセット
     * @param linkType
     *            リンクタイプ
     * 
     * @return リンクベースリスト
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet,
                                             short linkType) {
        // 指定されたリンクタイプのリンクベースファイルリストを取得する
        XBRLDocumentList baseList = taxonomySet.getAllLinkbases(linkType);

        // リンクタイプが「他」であるリンクベースファイルリストを取得する
        XBRLDocumentList unspecifiedList = taxonomySet.getAllLinkbases((short) 0);

        // With no unspecified linkbases, the list from the taxonomy set is returned directly
        // rather than copied.
        if (unspecifiedList.size() == 0) {
            return baseList;
        }

        // Typed linkbases come first, then the inferred ones. The capacity covers the case where
        // every unspecified linkbase matches.
        XBRLDocumentListImpl list = new XBRLDocumentListImpl(baseList.size() + unspecifiedList.size());

        for (int i = 0, size = baseList.size(); i < size; i++) {
            list.add(baseList.get(i));
        }

        for (int i = 0, size = unspecifiedList.size(); i < size; i++) {
            XBRLDocument referenceFile = unspecifiedList.get(i);
            if (getLinkType(referenceFile) == linkType) {
                list.add(referenceFile);
            }
        }

        return list;

    }


    /**
     * XLinkDecl の Arc 情報から linkType を推定する<br>
     * 
     * @param document
     *            リンクベースファイル
     * 
     * @return 最初に見つかった Arc のリンクタイプ。見つからなければ 0
     */
    private short getLinkType(XBRLDocument document) {
        XLinkDeclList xlinkDecls = document.getXLinkDecls();

        for (int i = 0, iSize = xlinkDecls.size(); i < iSize; i++) {
            LinkInformationList linkInfoList = xlinkDecls.get(i).getLinkInformationList();

            for (int j = 0, jSize = linkInfoList.size(); j < jSize; j++) {
                Arc arc = linkInfoList.get(j).getArc();

                // Only the first arc with a non-zero type decides. A linkbase that mixes arc types
                // is counted under that one type alone. A linkbase with no typed arc yields 0 and
                // matches no specific type.
                if ((arc != null) && (arc.getArcType() != 0)) {
                    return arc.getArcType();
                }
            }
        }

        return 0;
    }


    /**
     * EDGAR 6.22のチェック<br>
     * 
     * @param instance
     *            インスタンス
     * @param notSupportedFiles
     *            バージョンが整合しないファミリ及びプレフィックスを格納するリスト
     * 
     * @return チェック結果
     */
    private boolean checkEM_6_22(Instance instance,
                                 List notSupportedFiles) {
        boolean result = true;
        Map familyListMap = new TreeMap(); // TreeMapはKeyに対してソート機能付き
                                           // Key: namespace(family)
        Map linkNsFamilyListMap = new TreeMap();
        Map familyVersionListMap = new TreeMap(); // Map<Family, List<Version>>
        Map linkFamilyVersionListMap = new TreeMap();
        XMLSchema has;
        boolean convertNamespace;
        TreeMap tmpFamilyList;
        TreeMap tmpLinkFamilyList;
        ArrayList item;
        ERXLItem baseVersion;
        int itemSize;

        // Same handling as 6.17.1 when ERXL is absent: the check passes, with at most a level 2
        // notice.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();

        for (int i = 0, size = schemaList.size(); i < size; i++) {
            has = (XMLSchema)schemaList.get(i);

            // Schemas listed in ignoreXBRLDocuments escape the unsupported-file error. Their ERXL
            // items are still merged into the version maps below.
            if (!extensionSchemaList.contains(has) && !ignoreXBRLDocuments.contains(has) &&
                    !erxl.containsSystemId(has.getSystemId())) {
                result = false;
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                                         new String[] {URIUtils.getUnescapedSystemId(has.getSystemId())}),
                            new XMLSchema[] {has}, 1);

            }

            // スキーマファイルではプレフィックスごとのバージョンも記録する
            convertNamespace = true;

            item = erxl.getItemsBySystemId(has.getSystemId());
            tmpFamilyList = new TreeMap(); // TreeMapはKeyに対してソート機能付き
            tmpLinkFamilyList = new TreeMap();

            for (int itemIndex = 0, size2 = item.size(); itemIndex < size2; itemIndex++) {
                baseVersion = (ERXLItem)item.get(itemIndex);
                MakeTempMap(baseVersion, tmpFamilyList, tmpLinkFamilyList, convertNamespace);
            }

            MakeMap(tmpFamilyList, familyListMap, familyVersionListMap);
            MakeMap(tmpLinkFamilyList, linkNsFamilyListMap, linkFamilyVersionListMap);
        }

        // リンクベースファイルではプレフィックスごとのバージョンは記録しない
        convertNamespace = false;

        // 各リンクタイプ及びリンクリストのマッピング
        final short[] linkTypes = new short[] {1, 2, 3, 4, 5, 0};
        final List[] linkLists = new List[] {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
                                             extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
                                             extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};

        // 各リンクタイプに対する整合チェック
        short targetLinkType;
        List targetExtLinkList;
        Linkbase linkBase;
        String family, linkFamily, version;

        for (int linkTypeIndex = 0, linkTypeLen = linkTypes.length; linkTypeIndex < linkTypeLen; linkTypeIndex++) {
            targetLinkType = linkTypes[linkTypeIndex];
            targetExtLinkList = linkLists[linkTypeIndex];

            // Here unspecified linkbases are taken only under type 0. The arc-type inference done
            // by getAllLinkbases is not applied.
            XBRLDocumentList linkBaseList = instance.getTaxonomySet().getAllLinkbases(targetLinkType);

            for (int linkBaseIndex = 0, linkBaseListSize = linkBaseList.size(); linkBaseIndex < linkBaseListSize;
                     linkBaseIndex++) {
                linkBase = (Linkbase)linkBaseList.get(linkBaseIndex);

                // Linkbases are exempted through isAdditionalLinkbase, whereas schemas are
                // exempted through ignoreXBRLDocuments.
                if (!targetExtLinkList.contains(linkBase) && !isAdditionalLinkbase(instance, linkBase) &&
                        !erxl.containsSystemId(linkBase.getSystemId())) {
                    result = false;
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                                             new String[] {URIUtils.getUnescapedSystemId(linkBase.getSystemId())}),
                                new Object[] {linkBase}, 1);

                }

                item = erxl.getItemsBySystemId(linkBase.getSystemId());
                tmpFamilyList = new TreeMap(); // TreeMapはKeyに対してソート機能付き
                tmpLinkFamilyList = new TreeMap();
                itemSize = item.size();

                for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {
                    baseVersion = (ERXLItem)item.get(itemIndex);
                    MakeTempMap(baseVersion, tmpFamilyList, tmpLinkFamilyList, convertNamespace);
                }

                MakeMap(tmpFamilyList, familyListMap, familyVersionListMap);
            }
        }

        // 各名前空間ごとにバージョンが合っているか確認
        for (Iterator itr = familyListMap.keySet().iterator(); itr.hasNext(); ) {
            family = (String)itr.next();

            if (((List)familyListMap.get(family)).size() == 0) {
                result = false;
                // Families and, below, prefixes go into the same caller-supplied list, which this
                // method only appends to.
                notSupportedFiles.add(family);

                StringBuffer buf = new StringBuffer();
                List versions = (List)familyVersionListMap.get(family);

                for (int verIndex = 0, verSize = versions.size(); verIndex < verSize; verIndex++) {
                    version = (String)versions.get(verIndex);

                    if (verIndex > 0) {
                        buf.append(", ");
                    }

                    buf.append(version);
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                                                         new String[] {family, buf.toString()}), null,
                            1);
            }
        }

        // 各リンクネームスペースごとにバージョンが合っているか確認
        for (Iterator itr = linkNsFamilyListMap.keySet().iterator(); itr.hasNext(); ) {
            linkFamily = (String)itr.next();

            if (((List)linkNsFamilyListMap.get(linkFamily)).size() == 0) {
                result = false;
                notSupportedFiles.add(linkFamily);

                StringBuffer buf = new StringBuffer();
                List versions = (List)linkFamilyVersionListMap.get(linkFamily);

                for (int verIndex = 0, verSize = versions.size(); verIndex < verSize; verIndex++) {
                    version = (String)versions.get(verIndex);

                    if (verIndex > 0) {
                        buf.append(", ");
                    }

                    buf.append(version);
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
                                                         new String[] {linkFamily, buf.toString()}), null,
                            1);
            }
        }

        return result;
    }


    /**
     * ファミリリスト、バージョンリスト構築のためのデータ構造を作成
     * 
     * @param eri
     *            構築に必要なItem
     * @param temp_family_list
     *            Family を格納するTemp領域
     * @param temp_prefix_list
     *            Prefix を格納するTemp領域
     * @param convert
     *            Prefix ごとのバージョンも記録するかの指定
     */
    private void MakeTempMap(ERXLItem eri,
                             Map temp_family_list,
                             Map temp_prefix_list,
                             boolean convert) {
        // A family entry is created only when both family and version are present. Items missing
        // either leave no trace in the family maps.
        if (eri != null && eri.getFamily() != null && eri.getVersion() != null) {
            List familylist;

            if ((familylist = (List)temp_family_list.get(eri.getFamily())) == null) {
                familylist = new ArrayList(5);
                temp_family_list.put(eri.getFamily(), familylist);
            }

            // 同じバージョンは重複して登録しない
            if (!familylist.contains(eri.getVersion()))
                familylist.add(eri.getVersion());
        }

        // Prefix versions are recorded only when convert is set, which checkEM_6_22 does for
        // schemas alone.
        if (convert && eri.getPrefix() != null) {
            List prefixlist;

            if ((prefixlist = (List)temp_prefix_list.get(eri.getPrefix())) == null) {
                prefixlist = new ArrayList(5);
                temp_prefix_list.put(eri.getPrefix(), prefixlist);
            }

            if (!prefixlist.contains(eri.getVersion()))
                prefixlist.add(eri.getVersion());
        }
    }

	
	/**
	 * Merges the lists of mapm1 into mapm3 and keeps in mapm2 only the entries
	 * that also appear in mapm1; entries dropped from mapm2 are added to mapm3.
	 */
	private void MakeMap(Map mapm1, Map mapm2, Map mapm3){
		// Only keys of mapm1 are visited; keys present only in mapm2 or mapm3 are left untouched.
		// Every list in mapm1 must be non-null.
		Iterator itm1 = mapm1.keySet().iterator();
		while(itm1.hasNext()) {
			String key = (String)itm1.next();
			List listm1 = (List)mapm1.get(key);
			List listm2 = (List)mapm2.get(key);
			List listm3 = (List)mapm3.get(key);
			if(listm3 == null) {
				listm3 = new ArrayList(10);
				mapm3.put(key, listm3);
			}

			int size1 =listm1.size();
			for(int i = 0;i < size1;i++){
				if(listm3.contains(listm1.get(i)) == false){
					listm3.add(listm1.get(i));
				}
			}
			if(listm2 == null){
				// Puts the very list object from mapm1, not a copy, so later changes to either
				// map's list show in both.
				mapm2.put(key, (List)mapm1.get(key));
			}else{
				// An empty list in mapm2 stays empty; nothing is added back to it from mapm1.
				if(listm2.isEmpty() == false){
					int size2 =listm2.size();
					// Walks backwards so that remove(i - 1) does not shift entries that are still
					// to be checked.
					for(int i = size2 ;i > 0 ;i--){
						if(listm1.contains(listm2.get(i - 1)) == false){
							if(listm3.contains(listm2.get(i -1)) == false) {
								listm3.add(listm2.get(i - 1));
							}
							listm2.remove(i - 1);
						}
					}
					mapm2.put(key, listm2);
				}
			}
		}
	}


	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return null;
		// Cleared on every call so the list holds warnings from this instance only, even when
		// creation fails.
		dimWarningList.clear();

		DimensionalInstance dimInstance = null;
		try {
			XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
			dimProcessor.setErrorHandler(
					new XBRLDimensionErrorHandler(){
						// Errors, fatal errors and messages from the dimension processor are
						// discarded.
						public void error(XBRLDimensionException error) { }
						public void fatalError(XBRLDimensionException error) { }
						public void message(String message) { }
						public void warning(XBRLDimensionException warning) {
							// only warnings with code 769 are collected
							if(warning.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING){
								dimWarningList.add(warning);
							}
						}
					});
			dimInstance = dimProcessor.createDimensionalInstance(instance);
		} catch (Exception e) {
			// Any failure while building the dimensional instance yields null, the same result as
			// for a non-dimensional taxonomy.
			dimInstance = null;
		}
		return dimInstance;
	}


	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		return extensionSchemaList.contains(schema);
	}


	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}


	private List getExtensionLinkbases(short linkbaseType, Instance instance) {
		// Every linkbase type other than 5 gets the label linkbase list.
		List result = extensionLabelLinkbaseList;
		// type 5 selects the reference linkbases
		if(linkbaseType == 5){
			result = extensionReferenceLinkbaseList;
		}
		return result;
	}


	private List getPublicSchema(Instance xbrlInstance) {
		ArrayList publicSchemas = new ArrayList();
		List extensionSchemas = getExtensionSchemas(xbrlInstance);
		XBRLDocumentList allSchemas = xbrlInstance.getTaxonomySet().getAllSchemas();
		int l = allSchemas.size();
		for (int i = 0; i < l; i++) {
			XMLSchema aSchema = (XMLSchema) allSchemas.get(i);
			String tns = aSchema.getTargetNamespace();
			// Keeps schemas that have a target namespace, are not listed in uriBag and are not
			// extension schemas.
			if (tns != null && !isXBRLPublicURI(tns) && !extensionSchemas.contains(aSchema)) {
				publicSchemas.add(aSchema);
			}
		}
		return publicSchemas;
	}


	private boolean isXBRLPublicURI(String uri) {
		return uriBag.contains(uri);
	}


	private boolean isUsTypeURI(String tns) {
		// Both the pattern and the standard-namespace check must pass; the pattern only accepts
		// http URIs.
		return tns != null && tns.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(tns);
	}


	private boolean isUsDeiURI(String tns) {
		return tns != null && tns.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(tns);
	}


	private boolean isnotExtensionList(String uri) {
		return uri.matches("http://xbrl\\.us/.*");
	}


	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// Without a prefix the declaration's own string form is used instead of a prefix:name
		// pair.
		if (prefix == null || prefix.length() == 0) return elementDecl.toString();
		return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
	}


	/**
	 * Returns null after printing the stack trace when the query fails to parse or run, so callers
	 * must check for null.
	 */
	private XBRLResultSet executeQuery(String q) {
		try {
			return query.execute(q);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}


	private XBRLResultSet executeQueryWithWhere(String q, XBRLResultSet r) {
		return executeQueryWithWhere(q, null, r, null);
	}


	/**
	 * Builds "q where col = value and ..." from every column of r. Example: columns name = "it's"
	 * and amount = 5 give " where name = 'it''s' and amount = 5". ignoreColumns is matched against
	 * lower-cased column names, so it must hold lower-case entries.
	 */
	private XBRLResultSet executeQueryWithWhere(String q, String additionalCondition, XBRLResultSet r, Set ignoreColumns) {
		XBRLResultSetEx rEx = null;
		if (r instanceof XBRLResultSetEx) {
			rEx = (XBRLResultSetEx)r;
		}
		StringBuffer bq = new StringBuffer(q);
		bq.append(" where ");
		boolean moreThanFirst = false;
		int cc = r.getColumnCount();
		for (int i = 0; i < cc; i++) {
			if (ignoreColumns != null && ignoreColumns.contains(r.getColumn(i).getName().toLowerCase())) continue;
			if (moreThanFirst) {
				bq.append(" and ");
			} else {
				moreThanFirst = true;
			}
			bq.append(r.getColumn(i).getName());
			// Values with a BigDecimal form are written unquoted; all others, including null
			// strings, are written as quoted text (null becomes '').
			if (rEx != null && rEx.getBigDecimal(i) != null) {
				bq.append(" = ");
				bq.append(rEx.getBigDecimal(i).toString());
			} else {
				bq.append(" = '");
				if (r.getString(i) != null)
					appendStringLiteralContent(bq, r.getString(i));
				bq.append("'");
			}
		}
		if (additionalCondition != null) {
			bq.append(" and ");
			bq.append(additionalCondition);
		}
		return executeQuery(bq.toString());
	}


	/**
	 * Doubles each single quote so the value cannot end the quoted literal early.
	 */
	private static void appendStringLiteralContent(StringBuffer bq, String s) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				bq.append('\'');
			}
			bq.append(ch);
		}
	}


	private void createView(String viewname,String query) {
		try {
			this.query.createView(viewname, query, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}


	private boolean isItemType(String actTns, String actName, String tns, String localName) {
		if (tns != null && !XWandUtils.s_equals(tns, actTns)) return false;
		return XWandUtils.s_equals(localName, actName);
	}


	private boolean isItemType(ElementDecl elementDecl, String tns, String localName) {
		return (tns == null || tns.equals(elementDecl.getTypeNamespaceURI())) && localName.equals(elementDecl.getTypeLocalName());
	}


	// walks up the base types of the element's content type looking for the given type
	private boolean isRestrictedItemType(ElementDecl elementDecl, String tns, String localName) {
		if (isItemType(elementDecl, tns, localName)) return true;
		ContentType contentType = XWandUtils.getContentType(elementDecl);
		if (contentType == null) return false;
		for ( ; ; ) {
			// A null tns matches a type with the given local name in any namespace.
			if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), tns, localName)) return true;
			// Stops when the chain has no further base type or the base type cannot be resolved in
			// the taxonomy set.
			if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) return false;
			contentType = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
			if (contentType == null) return false;
		}
	}



	/**
	 * Counts UTF-8 bytes, not chars: "é" is one char but two bytes, so with i = 1 it returns true.
	 * A failed encoding counts as exceeding. A null string exceeds only when i is negative.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int i) {
		try {
			if (str != null) {
				byte[] bytes = str.getBytes("UTF-8");
				return bytes.length > i;
			}
		} catch (UnsupportedEncodingException e) {
			return true;
		}
		return 0 > i;
	}


	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList linkInfoList = arc.getOwnerXLinkDecl().getLinkInformationList();
		int l = linkInfoList.size();
		for (int i = 0; i < l; i++) {
			LinkInformation li = linkInfoList.get(i);
			// Compared by identity; null when the arc is not listed in its owner's link
			// information.
			if (li.getArc() == arc) return li.getOwnerLinkModel();
		}
		return null;
	}


	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}


	public String getVersion() {
		return "18";
	}




	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v18.pdf";
	}


	/**
	 * Uses the dimensionless variant, so a context carrying segment or scenario children is never
	 * returned here.
	 */
	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}


	public static Context getRequiredContext(Instance instance, boolean dimensionless)
	{
		InstanceElementList singletons = instance.getDescendantsAndSelf(
				new InstanceElementFilter()
				{
					public boolean accept(InstanceElement element)
					{
						if (element instanceof Item)
						{
							Item item = (Item) element;
							return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
						}

						return false;
					}
				}
				                                           );

		if (singletons.size() > 0)
		{
			for (int i=0,e=singletons.size(); i<e; i++)
			{
				Context c = ((Item)singletons.get(i)).getContext();
				// Without the dimensionless requirement, the context of the first matching fact is
				// returned; the filter has already ensured it is non-null.
				if (!dimensionless)
				{
					return c;
				}

				if (c != null)
				{
					// A context qualifies only if both its segment and its scenario are absent or
					// have no child elements.
					boolean dimensionlessEntity =
					    c.getEntity().getSegment() == null ||
					    c.getEntity().getSegment().getSegmentElements().getFirstChild() == null;

					boolean dimensionlessPeriod =
					    c.getScenario() == null ||
					    c.getScenario().getScenarioElements().getFirstChild() == null;

					if (dimensionlessEntity && dimensionlessPeriod)
					{
						return c;
					}
				}
			}

			return null;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Matches by local name only, in any namespace. A null context matches facts in every context;
	 * the value of the first match in the list is returned, or null when none match.
	 */
	private static String getFactValue(Instance instance, final Context c, final String elementName)
	{
		InstanceElementList items = instance.getDescendantsAndSelf(
				new InstanceElementFilter()
				{
					public boolean accept(InstanceElement element)
					{
						if (element instanceof Item)
						{
							Item item = (Item) element;
							return
							    elementName.equals(item.getElementDecl().getName()) &&
							    (c == null || c.s_equals(item.getContext()));
						}

						return false;
					}
				}
				                                   );

		if (items.size() > 0)
		{
			return ((Item)items.get(0)).getSpecifiedValue();
		}
		else
		{
			return null;
		}
	}


	/**
	 * Returns the EntityRegistrantName value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return EntityRegistrantName value
	 */
	public static String getRegistrantName(Instance instance, Context c)
	{
		return getFactValue(instance, c, "EntityRegistrantName");
	}


	/**
	 * Returns the DocumentType value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return DocumentType value
	 */
	public static String getDocumentType(Instance instance, Context c)
	{
		return getFactValue(instance, c, "DocumentType");
	}


	/**
	 * Returns the DocumentPeriodEndDate value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return DocumentPeriodEndDate value
	 */
	public static String getDocumentPeriodEndDate(Instance instance, Context c)
	{
		return getFactValue(instance, c, "DocumentPeriodEndDate");
	}


	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set s, ResourceLinkFilter f) {
			this.ignoreLinkbaseSet = s;
			this.delegate = f;
		}

		public ResourceList filter(ResourceLink rl, Anchor anchor, ResourceList resourceList, String targetURI, String targetArcrole) {
			return delegate.filter(rl, anchor, resourceList, targetURI, targetArcrole);
		}

		/**
		 * Drops link models whose owning linkbase is in the ignore set before the delegate sees
		 * them; the resource-list overload passes through unchanged.
		 */
		public LinkModelList filter(LinkModelList input, String targetURI, String targetArcrole) {
			LinkModelListImpl linkModels = new LinkModelListImpl(input.size());
			int l = input.size();
			for (int i = 0; i < l; i++) {
				LinkModel a = input.get(i);
				Linkbase lb = (Linkbase) a.getLinkInformation().getOwnerDocument();
				if (!ignoreLinkbaseSet.contains(lb)) {
					linkModels.add(a);
				}
			}
			return delegate.filter(linkModels, targetURI, targetArcrole);
		}

	}


	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set s, RelationLinkFilter f) {
			this.ignoreLinkbaseSet = s;
			this.delegate = f;
		}

		/**
		 * Same linkbase exclusion as in ResourceLinkFilterImpl; both LinkList overloads pass
		 * through unchanged.
		 */
		public LinkModelList filter(LinkModelList input, String targetURI, String targetArcrole) {
			LinkModelListImpl linkModels = new LinkModelListImpl(input.size());
			int s = input.size();
			for (int i = 0; i < s; i++) {
				LinkModel a = input.get(i);
				Linkbase lb = (Linkbase) a.getLinkInformation().getOwnerDocument();
				if (!ignoreLinkbaseSet.contains(lb)) {
					linkModels.add(a);
				}
			}
			return delegate.filter(linkModels, targetURI, targetArcrole);
		}

		public LinkList filter(RelationLink rl, LinkList linkList, String targetURI, String targetArcrole) {
			return delegate.filter(rl, linkList, targetURI, targetArcrole);
		}

		public LinkList filter(LinkList linkList, RelationLink rl, String targetURI, String targetArcrole) {
			return delegate.filter(linkList, rl, targetURI, targetArcrole);
		}
	}
}
