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
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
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
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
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
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

public class EDGARManualValidatorV17 implements EDGARManualValidator
{
    /**
     * 標準のアークロール。
     */
    private static final HashSet standardArcroles;

    /**
     * 標準の参照ロール。
     */
    private static final HashSet standardReferenceRoles;

    /**
     * 標準のラベルロール。
     */
    private static final HashSet standardLabelRoles;

    /**
     * 標準の名前空間。
     */
    private static final HashSet standardNamespaces;

    /**
     * 必須DEIプロパティーを保持する。
     */
    private static final HashSet deiElementNames;

    /**
     * 通貨コードを保持する。
     */
    private static final HashSet allowedRoles;

    /**
     * 検証で使用するDTS内のスキーマ。
     */
    private List schemas = null;

    /** 算出関係リンクベース。 */
    private List calculationLinkbases = null;
    /** 表示関係リンクベース。 */
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    /** ラベルリンクベース。 */
    private List labelLinkbases = null;
    /** 参照リンクベース。 */
    private List referenceLinkbases = null;
    /** 数式リンクベース。 */
    private List formulaLinkbases = null;

    /** 定義が損益・貸借・財政状態を表す表示ロール。 */
    private List allLinkbases = null;

    /**
     * ドメインの名前空間。
     */
    private String domainNamespace = "";

    /**
     * DEIの名前空間。
     */
    private String deiNamespace = "";

    /**
     * DTS内にnumericTypesがあるか
     */
    private boolean numericTypesPresent;

    /** 検証結果のハンドラ。 */
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

    /**
     * 検証オプション。
     */
    private EDGARManualValidationOption validationOption;
  private ValidationState currentState = null;
    private SQLXBRLQuery query = null;
    private Context context = null;
	private LocationReferenceChecker validationState;

    private XBRLEntityResolver entityResolver;

    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String documentLanguage;
    private Set elementSet;

    private RelationLinkFilter linkbaseRelationFilter;
    private RelationLinkFilter definitionFilter;
    private RelationLinkFilter arcFilter;
    private ResourceLinkFilter linkbaseResourceFilter;
    private ResourceLinkFilter resolvingResourceFilter;
    private ResourceLinkFilter instanceResourceFilter;
    private List collectedItems = new ArrayList<>();
    private SchemaLocationChecker defaultAccessor = new DefaultSchemaLocationChecker();
    /**
     * This decides which schema system ids count as standard locations in the 6.5.30 arcrole
     * check.
     */
    private StandardLocationChecker activeAccessor = defaultAccessor;

    static {
        // Registered once per class load, with this class's loader, so the resource keys used by
        // createMessage below and during validation resolve.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARManualValidatorV17.class.getClassLoader());

        // 標準のアークロールを登録
        standardArcroles = new HashSet();
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/all");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/concept-reference");

        // 標準の参照ロールを登録
        standardReferenceRoles = new HashSet();
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/commentaryRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/definitionRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/disclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/exampleRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/measurementRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/presentationRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/reference");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        // 標準のラベルロールを登録
        standardLabelRoles = new HashSet();
        standardLabelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/documentation");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/label");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        // 標準の名前空間を登録
        standardNamespaces = new HashSet();
        standardNamespaces.add("http://www.xbrl.org/2003/instance");
        standardNamespaces.add("http://www.xbrl.org/2003/linkbase");
        standardNamespaces.add("http://www.w3.org/2001/XMLSchema");
        standardNamespaces.add("http://www.xbrl.org/2003/XLink");
        standardNamespaces.add("http://www.w3.org/1999/xlink");
        standardNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        standardNamespaces.add("http://www.xbrl.org/2004/ref");
        standardNamespaces.add("http://www.xbrl.org/2006/ref");
        standardNamespaces.add("http://xbrl.org/2005/xbrldt");
        standardNamespaces.add("http://xbrl.org/2006/xbrldi");

        // 必須プロパティーを登録
        ArrayList sec100RequiredProperty = new ArrayList(8);
        sec100RequiredProperty.add("DocumentType");
        sec100RequiredProperty.add("CurrentFiscalYearEndDate");
        sec100RequiredProperty.add("EntityCentralIndexKey");
        sec100RequiredProperty.add("EntityCurrentReportingStatus");
        sec100RequiredProperty.add("EntityFilerCategory");
        sec100RequiredProperty.add("EntityRegistrantName");
        sec100RequiredProperty.add("EntityVoluntaryFilers");
        sec100RequiredProperty.add("EntityWellKnownSeasonedIssuer");
        deiElementNames = new HashSet(sec100RequiredProperty);

        // 通貨コードを登録。
        HashSet listedCurrencies = new HashSet();
        listedCurrencies.add("AED");
        listedCurrencies.add("AFN");
        listedCurrencies.add("ALL");
        listedCurrencies.add("AMD");
        listedCurrencies.add("ANG");
        listedCurrencies.add("AOA");
        listedCurrencies.add("ARS");
        listedCurrencies.add("AUD");
        listedCurrencies.add("AWG");
        listedCurrencies.add("AZN");
        listedCurrencies.add("BAM");
        listedCurrencies.add("BBD");
        listedCurrencies.add("BDT");
        listedCurrencies.add("BGN");
        listedCurrencies.add("BHD");
        listedCurrencies.add("BIF");
        listedCurrencies.add("BMD");
        listedCurrencies.add("BND");
        listedCurrencies.add("BOB");
        listedCurrencies.add("BOV");
        listedCurrencies.add("BRL");
        listedCurrencies.add("BSD");
        listedCurrencies.add("BTN");
        listedCurrencies.add("BWP");
        listedCurrencies.add("BYR");
        listedCurrencies.add("BZD");
        listedCurrencies.add("CAD");
        listedCurrencies.add("CDF");
        listedCurrencies.add("CHE");
        listedCurrencies.add("CHF");
        listedCurrencies.add("CHW");
        listedCurrencies.add("CLF");
        listedCurrencies.add("CLP");
        listedCurrencies.add("CNY");
        listedCurrencies.add("COP");
        listedCurrencies.add("COU");
        listedCurrencies.add("CRC");
        listedCurrencies.add("CUC");
        listedCurrencies.add("CUP");
        listedCurrencies.add("CVE");
        listedCurrencies.add("CZK");
        listedCurrencies.add("DJF");
        listedCurrencies.add("DKK");
        listedCurrencies.add("DOP");
        listedCurrencies.add("DZD");
        listedCurrencies.add("EEK");
        listedCurrencies.add("EGP");
        listedCurrencies.add("ERN");
        listedCurrencies.add("ETB");
        listedCurrencies.add("EUR");
        listedCurrencies.add("FJD");
        listedCurrencies.add("FKP");
        listedCurrencies.add("GBP");
        listedCurrencies.add("GEL");
        listedCurrencies.add("GHS");
        listedCurrencies.add("GIP");
        listedCurrencies.add("GMD");
        listedCurrencies.add("GNF");
        listedCurrencies.add("GTQ");
        listedCurrencies.add("GYD");
        listedCurrencies.add("HKD");
        listedCurrencies.add("HNL");
        listedCurrencies.add("HRK");
        listedCurrencies.add("HTG");
        listedCurrencies.add("HUF");
        listedCurrencies.add("IDR");
        listedCurrencies.add("ILS");
        listedCurrencies.add("INR");
        listedCurrencies.add("IQD");
        listedCurrencies.add("IRR");
        listedCurrencies.add("ISK");
        listedCurrencies.add("JMD");
        listedCurrencies.add("JOD");
        listedCurrencies.add("JPY");
        listedCurrencies.add("KES");
        listedCurrencies.add("KGS");
        listedCurrencies.add("KHR");
        listedCurrencies.add("KMF");
        listedCurrencies.add("KPW");
        listedCurrencies.add("KRW");
        listedCurrencies.add("KWD");
        listedCurrencies.add("KYD");
        listedCurrencies.add("KZT");
        listedCurrencies.add("LAK");
        listedCurrencies.add("LBP");
        listedCurrencies.add("LKR");
        listedCurrencies.add("LRD");
        listedCurrencies.add("LSL");
        listedCurrencies.add("LTL");
        listedCurrencies.add("LVL");
        listedCurrencies.add("LYD");
        listedCurrencies.add("MAD");
        listedCurrencies.add("MDL");
        listedCurrencies.add("MGA");
        listedCurrencies.add("MKD");
        listedCurrencies.add("MMK");
        listedCurrencies.add("MNT");
        listedCurrencies.add("MOP");
        listedCurrencies.add("MRO");
        listedCurrencies.add("MUR");
        listedCurrencies.add("MVR");
        listedCurrencies.add("MWK");
        listedCurrencies.add("MXN");
        listedCurrencies.add("MXV");
        listedCurrencies.add("MYR");
        listedCurrencies.add("MZN");
        listedCurrencies.add("NAD");
        listedCurrencies.add("NGN");
        listedCurrencies.add("NIO");
        listedCurrencies.add("NOK");
        listedCurrencies.add("NPR");
        listedCurrencies.add("NZD");
        listedCurrencies.add("OMR");
        listedCurrencies.add("PAB");
        listedCurrencies.add("PEN");
        listedCurrencies.add("PGK");
        listedCurrencies.add("PHP");
        listedCurrencies.add("PKR");
        listedCurrencies.add("PLN");
        listedCurrencies.add("PYG");
        listedCurrencies.add("QAR");
        listedCurrencies.add("RON");
        listedCurrencies.add("RSD");
        listedCurrencies.add("RUB");
        listedCurrencies.add("RWF");
        listedCurrencies.add("SAR");
        listedCurrencies.add("SBD");
        listedCurrencies.add("SCR");
        listedCurrencies.add("SDG");
        listedCurrencies.add("SEK");
        listedCurrencies.add("SGD");
        listedCurrencies.add("SHP");
        listedCurrencies.add("SLL");
        listedCurrencies.add("SOS");
        listedCurrencies.add("SRD");
        listedCurrencies.add("STD");
        listedCurrencies.add("SVC");
        listedCurrencies.add("SYP");
        listedCurrencies.add("SZL");
        listedCurrencies.add("THB");
        listedCurrencies.add("TJS");
        listedCurrencies.add("TMT");
        listedCurrencies.add("TND");
        listedCurrencies.add("TOP");
        listedCurrencies.add("TRY");
        listedCurrencies.add("TTD");
        listedCurrencies.add("TWD");
        listedCurrencies.add("TZS");
        listedCurrencies.add("UAH");
        listedCurrencies.add("UGX");
        listedCurrencies.add("USD");
        listedCurrencies.add("USN");
        listedCurrencies.add("USS");
        listedCurrencies.add("UYI");
        listedCurrencies.add("UYU");
        listedCurrencies.add("UZS");
        listedCurrencies.add("VEF");
        listedCurrencies.add("VND");
        listedCurrencies.add("VUV");
        listedCurrencies.add("WST");
        listedCurrencies.add("XAF");
        listedCurrencies.add("XAG");
        listedCurrencies.add("XAU");
        listedCurrencies.add("XBA");
        listedCurrencies.add("XBB");
        listedCurrencies.add("XBC");
        listedCurrencies.add("XBD");
        listedCurrencies.add("XCD");
        listedCurrencies.add("XDR");
        listedCurrencies.add("XFU");
        listedCurrencies.add("XOF");
        listedCurrencies.add("XPD");
        listedCurrencies.add("XPF");
        listedCurrencies.add("XPT");
        listedCurrencies.add("XSU");
        listedCurrencies.add("YER");
        listedCurrencies.add("ZAR");
        listedCurrencies.add("ZMK");
        listedCurrencies.add("ZWL");
        // The currency codes listed above become allowedRoles. Membership is an exact,
        // case-sensitive HashSet match, so "usd" is not in the set.
        allowedRoles = listedCurrencies;
    }

    /**
     * コンストラクタ。
     */
    public EDGARManualValidatorV17() {
        this(new EDGARManualValidationOptionV17());
    }

    /**
     * 検証定義に任意の定義を使用したコンストラクタ。
     * @param   validationOption    検証定義を設定した検証オプション。
     */
    public EDGARManualValidatorV17(EDGARManualValidationOptionV17 validationOption)
    {
        super();
        this.validationOption = validationOption;
        if (this.validationOption == null) {
            this.validationOption = new EDGARManualValidationOptionV17();
        }
    }

    private void reportMessage(final String prefix, final String messageID,
        final String linkbaseRole, final Object[] arguments,
        final int messageType)
    {
        final EDGARManualValidationException exception;

        // The exception is built but never thrown; the handler decides what to do with it.
        exception = new EDGARManualValidationException(prefix, messageID,
            linkbaseRole, arguments, messageType);

        // 1:エラー、2:警告、それ以外:メッセージ
        switch (messageType) {
        case 1:
            validationHandler.error(exception);
            break;
        case 2:
            validationHandler.warning(exception);
            break;
        // Every type other than 1 or 2, including 0 and negative values, is reported as a plain
        // message. fatalError is never reached from here.
        default:
            validationHandler.message(exception);
            break;
        }

        return;
    }

    /**
     * 検証オプションを戻す。
     * @return  設定した検証オプションを戻す。
     */
    public EDGARManualValidationOption getValidationOption() {
        return validationOption;
    }

    /**
     * 検証オプションを設定する。
     * @param   option  検証オプション。
     * @throws  NullPointerException
     *          指定された検証オプションが <code>null</code> だった。
     */
    public void setValidationOption(final EDGARManualValidationOption option)
    {
        // Rejecting null keeps getValidationOption from ever returning null after construction.
        if (option == null) {
            throw new NullPointerException();
        }
        this.validationOption = option;
    }

    /**
     * 検証エラーを処理するハンドラを設定する。
     * @param   handler 検証処理で検出されたエラーを処理する
     * ハンドラを指定する。<code>null</code>の場合はデフォルトのハンドラを使う。
     */
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        // Null installs a fresh default handler, so getValidationHandler never returns null.
        if (handler != null) {
            validationHandler = handler;
        } else {
            validationHandler = new DefaultValidationHandler();
        }
    }

    /**
     * 検証エラーを処理するハンドラを戻す。
     * @return  <code>setValidationHandler()</code>で設定されたハンドラ、
     * または、デフォルトのハンドラを返す。
     */
    public EDGARManualValidationHandler getValidationHandler() {
        return validationHandler;
    }

    /** 検証を行う際に、何らかの状態の初期化が必要なとき、ここで行う. */
    private void initialize(final Instance instance, Set elementSet)
    {
        // A copy isolates the filters from later changes the caller makes to its set. A null set
        // becomes empty, so the filters exclude nothing. All six filters below share this one
        // copy.
        this.elementSet = (elementSet != null) ? new HashSet(elementSet) : new HashSet(0);

        currentState = new InstanceIndex(instance);
        // The list is kept across runs and emptied here, so items from an earlier instance are
        // never reported again.
        collectedItems.clear();
        dimensionalInstance = createDimensionalInstance(instance);
        query = new SQLXBRLQuery(instance);

        // Start each run with the no-op filter. The list-based filter replaces it only after the
        // taxonomy file list parses successfully.
        activeAccessor = defaultAccessor;

        final String documentLanguageFile;

        documentLanguageFile = validationOption.getTaxonomyFileListLocation();

        // Reset so a list or warning from a previous run cannot leak into this one. After loading,
        // documentLanguage is null on success and holds warning text on failure.
        erxl = null;
        documentLanguage = null;

        if (documentLanguageFile != null) {
            final Source src;

            // The entity resolver gets the first chance to supply the source. If there is no
            // resolver, or it returns null, the location is opened directly as a StreamSource.
            src = (entityResolver != null)
                ? entityResolver.resolveInputEntity(null, documentLanguageFile)
                : null;

            try {
                erxl = ERXL.parse((src != null) ? src : new StreamSource(documentLanguageFile));

                // Reached only after parse returns, so any parse failure leaves the no-op filter
                // in place.
                activeAccessor = new ListedAuthorityFilter(erxl);

            } catch (Exception exception) {
                String reason = exception.getMessage();

                if (exception instanceof UnknownHostException) {
                    reason = MessageCreator.createMessage("common.errUnknownHost",
                            new String [] {exception.getMessage()});
                } else if (exception instanceof FileNotFoundException) {
                    // If fixException returns without throwing, reason keeps the original
                    // exception message.
                    try {
                        URIUtils.fixException((FileNotFoundException)exception);

                    } catch (FileNotFoundException ferr) {
                        reason = ferr.getMessage();
                    }
                }

                // The text reads "<warning> : <location> <reason>". A null reason is appended by
                // StringBuffer as the four characters "null".
                documentLanguage = new StringBuffer()
                .append(MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList"))
                .append(" : ").append(documentLanguageFile)
                .append(" ").append(reason)
                .toString();
            }
        }

        schemas = collectSchemas(instance);
        calculationLinkbases = findReferencedLinkbases((short) 2, instance);
        presentationLinkbases = findReferencedLinkbases((short) 1, instance);
        calculationLinkbases2 = findReferencedLinkbases((short) 3, instance);
        labelLinkbases = findReferencedLinkbases((short) 4, instance);
        referenceLinkbases = findReferencedLinkbases((short) 5, instance);
        formulaLinkbases = findReferencedLinkbases((short) 0, instance);

        // Five is only an initial capacity; any number of matching roles may be added.
        allLinkbases = new ArrayList(5);

        final TaxonomySet taxonomySet;

        taxonomySet = instance.getTaxonomySet();

        // Only roles that have a Definition with non-null text are considered below; others are
        // skipped.
        final List array = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);

        for (int loop = 0, nloop = array.size(); loop < nloop; loop++)
        {
            final String roleURL = (String)array.get(loop);
            final Definition definition;

            definition = XWandUtils.getDefinition(taxonomySet, roleURL);

            if (definition != null) {
                final String text = definition.getValue();

                // Lowercasing and collapsing every whitespace run to one space lets a definition
                // such as "Statement of Financial\n   Position" become "statement of financial
                // position" and match. The leading and trailing .* turn the whole-string matches()
                // into a substring test, so "Statement of Comprehensive Income" is also selected.
                // Role URIs, not linkbases, are stored.
                if (text != null && text.toLowerCase().replaceAll("\\s+", " ").matches(".*(income|balance|financial position).*")) {
                    allLinkbases.add(roleURL);
                }
            }
        }

        // 名前空間の推定をする。
        numericTypesPresent = false;
        // numericTypesPresent is reset just above, unlike the two namespace fields, so it reflects
        // only the current DTS.
        XBRLDocumentList schemasInDTS = instance.getTaxonomySet().getAllSchemas();
        for (int schemaLoop = 0, schemaCntnr = schemasInDTS.size(); schemaLoop < schemaCntnr; schemaLoop++) {
            XMLSchema currentSchema = (XMLSchema)schemasInDTS.get(schemaLoop);
            String targetNamespace = currentSchema.getTargetNamespace();
            if (targetNamespace != null) {
                // The first test that matches decides which field a schema sets. When several
                // schemas match, the last one in DTS order wins. domainNamespace and deiNamespace
                // are only assigned on a match and are not cleared here, so a value from an
                // earlier run stays when this DTS has no match.
                if (isUsTypesNamespace(targetNamespace) == true) {
                    domainNamespace = targetNamespace;
                } else if (isDeiNamespace(targetNamespace) == true) {
                    deiNamespace = targetNamespace;
                } else if ("http://www.xbrl.org/dtr/type/numeric".equals(targetNamespace)) {
                    numericTypesPresent = true;
                }
            }
        }

        // Cleared first so a context from an earlier run never survives into this one.
        context = null;

        String periodStart = validationOption.getReportingPeriodStart();
        String periodEnd = validationOption.getReportingPeriodEnd();
        if (periodStart != null && periodEnd != null) {
            ContextList contexts = instance.getContexts();
            for (int cntLoop = 0, cntCntnr = contexts.size(); cntLoop < cntCntnr; cntLoop++) {
                Context currentContext = contexts.get(cntLoop);
                // A null CIK option accepts every entity. Otherwise the identifier value must
                // equal the option exactly as a string, so "0000012345" and "12345" do not match.
                if (validationOption.getCIKCode() == null || validationOption.getCIKCode().equals(currentContext.getEntity().getIdentifier().getValue())) {
                    // The scheme must be exactly this string; an identifier under any other scheme
                    // is never chosen here, even with a matching value.
                    if ("http://www.sec.gov/CIK".equals(currentContext.getEntity().getIdentifier().getScheme())) {
                        Period currentPeriod = currentContext.getPeriod();
                        // 3:期間(duration)
                        if (currentPeriod.getPeriodType() == 3) {
                            Duration currentDuration = (Duration)currentPeriod;
                            // Start and end are compared as raw strings against the options, so a
                            // date written with a time part does not match the same plain date.
                            String startDate = currentDuration.getStartDate();
                            String endDate = currentDuration.getEndDate();

                            // セグメント・シナリオを持たないコンテキストのみ対象とする
                            if (periodStart.equals(startDate) && periodEnd.equals(endDate)
                                    && (currentContext.getEntity().getSegment() == null
                                    || currentContext.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                                    && (currentContext.getScenario() == null
                                    || currentContext.getScenario().getScenarioElements().getFirstChild() == null)) {
                                context = currentContext;
                                // The first qualifying context in document order wins; later
                                // duplicates are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Without both period options the context comes from getRequiredContext instead. In
            // the other branch it stays null when no context qualifies.
            context = getRequiredContext(instance);
        }

        // Must follow the list loading above, because the checker takes whichever filter
        // activeAccessor holds at this point.
        validationState = new FootnoteLinkChecker(instance);
        validationState.setEntityResolver(entityResolver);

        validationState.setFilter(activeAccessor);

        // Rebuilt on every run so that each filter wraps this run's element set.
        linkbaseRelationFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_DO_NOTHING
        );
        definitionFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_RESOLVING
        );
        arcFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_RESOLVING_AND_ORDERING
        );

        linkbaseResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_DO_NOTHING
        );
        resolvingResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_RESOLVING
        );

        instanceResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_RESOLVING_AND_ORDERING
        );
    }

    /**
     * DTS内の全スキーマを収集して戻す。
     */
    private List collectSchemas(final Instance instance)
    {
        final ArrayList list;

        list = new ArrayList();

        collectSchemas(instance.getTaxonomySet().getAllSchemas(), list);

        return list;
    }

    /**
     * 指定された文書に属するリンクを除外してから元のフィルタに委譲する。
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set knownLinkbaseAddressSet;
        private ResourceLinkFilter filterObject;

        ResourceLinkFilterImpl(final Set address, final ResourceLinkFilter filterObject) {
            this.knownLinkbaseAddressSet = address;
            this.filterObject = filterObject;
        }

        /**
         * Resource lists pass straight to the delegate; only the link-model list overload excludes
         * by document.
         */
        public ResourceList filter(final ResourceLink thisLink, final Anchor fromPoint, final ResourceList thisList, final String extraKey, final String extraValue) {
            return filterObject.filter(thisLink, fromPoint, thisList, extraKey, extraValue);
        }

        public LinkModelList filter(final LinkModelList thisList, final String extraAttributeName, final String extraAttributeValue) {
            final LinkModelListImpl modList;
            final int nCount;

            // Sized to the input, since at most every model survives. An empty input yields an
            // empty list that is still passed to the delegate.
            modList = new LinkModelListImpl(thisList.size());
            nCount = thisList.size();

            for (int loop = 0; loop < nCount; loop++) {
                final LinkModel model = thisList.get(loop);

                // Exclusion is decided by the set's contains on the owner document value, using
                // its equals and hashCode. Links whose owner document is not in the set are kept
                // in their original order.
                if (!knownLinkbaseAddressSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    modList.add(model);
                }
            }
            // The delegate only ever sees the models left after exclusion.
            return filterObject.filter(modList, extraAttributeName, extraAttributeValue);
        }
    }

    /**
     * Applies the same owner-document exclusion as ResourceLinkFilterImpl to link-model lists.
     * Both parent/children overloads delegate untouched.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set knownLinkbaseAddressSet;
        private RelationLinkFilter filterObject;

        RelationLinkFilterImpl(final Set address, final RelationLinkFilter filterObject) {
            this.knownLinkbaseAddressSet = address;
            this.filterObject = filterObject;
        }

        public LinkModelList filter(final LinkModelList thisList, final String extraAttributeName, final String extraAttributeValue) {
            final LinkModelListImpl modList;
            final int nCount;

            modList = new LinkModelListImpl(thisList.size());
            nCount = thisList.size();

            for (int loop = 0; loop < nCount; loop++) {
                final LinkModel model = thisList.get(loop);

                if (!knownLinkbaseAddressSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    modList.add(model);
                }
            }
            return filterObject.filter(modList, extraAttributeName, extraAttributeValue);
        }

        /**
         * No exclusion on this path; children are filtered only by the delegate.
         */
        public LinkList filter(final RelationLink parentLink, final LinkList children, final String extraAttributeName, final String extraAttributeValue) {
            return filterObject.filter(parentLink, children, extraAttributeName, extraAttributeValue);
        }

        public LinkList filter(final LinkList children, final RelationLink parentLink, final String extraAttributeName, final String extraAttributeValue) {
            return filterObject.filter(children, parentLink, extraAttributeName, extraAttributeValue);
        }
    }

    /**
     * Writes each report to System.err with a level prefix. For example, an error becomes "[Error]
     * " followed by the exception message.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        /**
         * 一般メッセージ表示用。
         */
        private void printMessage(final String messageText) {
            System.err.println(messageText);
        }

        public void fatalError(EDGARManualValidationException exception) {
            printMessage("[Fatal Error] " + exception.getMessage());
        }

        public void error(EDGARManualValidationException exception) {
            printMessage("[Error] " + exception.getMessage());
        }

        public void warning(EDGARManualValidationException exception) {
            printMessage("[Warning] " + exception.getMessage());
        }

        public void message(EDGARManualValidationException exception) {
            printMessage("[Message] " + exception.getMessage());
        }
    }

    private static final HashSet arcroles;

    private static final HashSet excludedRoleURIs;


    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    private static final HashSet knownElementNames, ignoredElements;

    private static final HashSet ignoredElements;

    private List extensionSchemas = null;

    private List definitionLinkbases = null;

    private List extensionElements = null;

    private String identifierScheme = "";

    private String identifierValue = "";

    private boolean customValidation;

    private SQLXBRLQuery sqlQuery = null;

    private LocationReferenceChecker lrc;

    static Class loadedClass;


    /**
     * Appends to result every schema in documents that is outside the ignored namespaces, not in
     * elementSet, and not standard by both namespace and location. Document order is kept, and
     * result is only added to, never cleared.
     */
    private void collectSchemas(XBRLDocumentList documents, List result) {
        int size = documents.size();

        for (int counter = 0; counter < size; counter++) {
            // Every entry must be an XMLSchema. Anything else fails here with a
            // ClassCastException.
            XMLSchema schema = (XMLSchema) documents.get(counter);
            String namespace = schema.getTargetNamespace();

            // A schema with no target namespace is treated as the empty namespace, so the
            // namespace tests below never receive null.
            if (namespace == null) {
                namespace = "";
            }

            // The system ID is passed on to the location test exactly as returned.
            String systemId = schema.getSystemId();

            if (isIgnoredNamespace(namespace)) {
                continue;
            }

            // Documents listed in elementSet are left out here, the same rule
            // findReferencedLinkbases applies to linkbases.
            if (elementSet.contains(schema)) {
                continue;
            }

            // skip schemas that are standard both by namespace and by location
            if (activeAccessor.isStandardNamespace(namespace) && activeAccessor.isStandardLocation(systemId)) {
                continue;
            }

            // A schema in a standard namespace at a non-standard location is kept, and so is the
            // reverse, because the skip above needs both tests to pass.
            result.add(schema);
        }
    }


    /**
     * Returns the linkbases of linkbaseType that are not at a standard location, are not in
     * elementSet, and are referenced by at least one schema from getStandardSchemas. Each linkbase
     * appears once, in the order the taxonomy set lists them. When nothing qualifies, the result
     * is an empty list, never null.
     */
    private List findReferencedLinkbases(short linkbaseType, Instance instance) {
        ArrayList list = new ArrayList();
        List schemas = getStandardSchemas(instance);
        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        // activeAccessor is read once, so every linkbase in this call is judged by the same
        // checker.
        SchemaLocationChecker accessor = activeAccessor;
        int size = linkbases.size();

        next_linkbase:
        for (int counter = 0; counter < size; counter++) {
            Linkbase linkbase = (Linkbase) linkbases.get(counter);

            // Unlike schemas, linkbases are skipped on their location alone.
            if (accessor.isStandardLocation(linkbase.getSystemId())) {
                continue;
            }

            if (elementSet.contains(linkbase)) {
                continue;
            }

            int schemaCount = schemas.size();

            for (int schemaCounter = 0; schemaCounter < schemaCount; schemaCounter++) {
                XMLSchema schema = (XMLSchema) schemas.get(schemaCounter);

                // A non-null result means this schema has a linkbaseRef to the linkbase.
                if (schema.getLinkbaseRefProps(linkbase) != null) {
                    list.add(linkbase);
                    // Once a schema refers to the linkbase, the loop moves on to the next
                    // linkbase. A linkbase referenced from several schemas is therefore added only
                    // once.
                    continue next_linkbase;
                }
            }
        }

        return list;
    }


    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }


    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }


    /**
     * Validates with nothing excluded. The empty set means no schema or linkbase is skipped for
     * being listed, and its capacity is 0 because nothing is added to it here.
     */
    public void validate(Instance instance) {
        validate(instance, new HashSet(0));
    }


    /**
     * elementSet is handed to initialize. Documents in the elementSet field are skipped by
     * collectSchemas and findReferencedLinkbases.
     */
    public void validate(Instance instance, Set elementSet) {
        // Both argument checks run before initialize, so a rejected call leaves the state of the
        // previous run untouched.
        if (instance == null) {
            throw new NullPointerException();
        } // if

        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        } // if

        // Every section check below runs after this, on the state it sets.
        initialize(instance, elementSet);

        // Only validateStandardVersions adds to this list. When 6.22 is not targeted the list
        // stays empty, and every other section below runs.
        List incompleteDetailedSections = new ArrayList(5);

        if (validationOption.isTargetSection("6.22")) {
            validateStandardVersions(instance, incompleteDetailedSections);
        }

        // the remaining sections run only when the 6.22 check found nothing
        if (incompleteDetailedSections.isEmpty()) {
            if (validationOption.isTargetSection("6.3.1")) {
                checkSubmissionTemplates(instance);
            }

            if (validationOption.isTargetSection("6.3.2")) {
                checkAttachmentDocumentTypes(instance);
            }

            if (validationOption.isTargetSection("6.3.3")) {
                checkDocumentNames(instance);
            }

            if (validationOption.isTargetSection("6.3.4")) {
                checkHtmlEntityReferences(instance);
            }

            if (validationOption.isTargetSection("6.3.5")) {
                checkAmpersandUsage(instance);
            }

            if (validationOption.isTargetSection("6.3.6")) {
                checkLocationReferences(instance);
            }

            if (validationOption.isTargetSection("6.3.7")) {
                checkNameCase(instance);
            }

            if (validationOption.isTargetSection("6.3.8")) {
                checkSingleInstance(instance);
            }

            if (validationOption.isTargetSection("6.3.9")) {
                checkStandardTaxonomy(instance);
            }

            if (validationOption.isTargetSection("6.3.10")) {
                checkSchemaPresence(instance);
            }

            if (validationOption.isTargetSection("6.3.11")) {
                checkXmlBaseAttributes(instance);
            }

            if (validationOption.isTargetSection("6.4.1")) {
                checkNotOnlyXbrl(instance);
            }

            if (validationOption.isTargetSection("6.4.2")) {
                checkTruncationNotice(instance);
            }

            if (validationOption.isTargetSection("6.4.3")) {
                checkXbrl21Validity(instance);
            }

            if (validationOption.isTargetSection("6.5.1")) {
                checkIdentifierScheme(instance);
            }

            if (validationOption.isTargetSection("6.5.2")) {
                checkIdentifierCik(instance);
            }

            if (validationOption.isTargetSection("6.5.3")) {
                checkIdentifierConsistency(instance);
            }

            if (validationOption.isTargetSection("6.5.4")) {
                checkNoScenario(instance);
            }

            if (validationOption.isTargetSection("6.5.5")) {
                checkSegmentChildren(instance);
            }

            if (validationOption.isTargetSection("6.5.6")) {
                checkExplicitMemberQName(instance);
            }

            if (validationOption.isTargetSection("6.5.7")) {
                checkDuplicateContexts(instance);
            }

            if (validationOption.isTargetSection("6.5.8")) {
                checkContextsUsed(instance);
            }

            // This combined check is called whatever the options say, unlike the guarded ones
            // around it. Each flag tells it whether one of its sections is targeted, and all of
            // them can be false.
            checkPeriodDates(instance, validationOption.isTargetSection("6.5.9"), validationOption.isTargetSection("6.5.10"));

            if (validationOption.isTargetSection("6.5.11")) {
                checkDuplicateUnits(instance);
            }

            if (validationOption.isTargetSection("6.5.12")) {
                checkDuplicateFacts(instance);
            }

            if (validationOption.isTargetSection("6.5.13")) {
                checkDefaultLang(instance);
            }

            if (validationOption.isTargetSection("6.5.14")) {
                checkNonEnglishLang(instance);
            }

            // This is another combined check that is always called. The flags choose between
            // 6.5.15 and 6.5.16.
            validateTextBlocks(instance, validationOption.isTargetSection("6.5.15"), validationOption.isTargetSection("6.5.16"));

            if (validationOption.isTargetSection("6.5.17")) {
                checkChildFactPrecision(instance);
            }

            if (validationOption.isTargetSection("6.5.18")) {
                checkContextDimensions(instance);
            }

            if (validationOption.isTargetSection("6.5.19")) {
                checkRequiredContext(instance);
            }

            if (validationOption.isTargetSection("6.5.20")) {
                checkDocumentInformation(instance);
            }

            if (validationOption.isTargetSection("6.5.21")) {
                checkRequiredDocumentInfo(instance);
            }

            if (validationOption.isTargetSection("6.5.22")) {
                reportOptionalDeiElements(instance);
            }

            if (validationOption.isTargetSection("6.5.23")) {
                checkEntityCentralIndexKey(instance);
            }

            if (validationOption.isTargetSection("6.5.24")) {
                checkEntityRegistrantName(instance);
            }

            if (validationOption.isTargetSection("6.5.25")) {
                checkNoDomainItemFacts(instance);
            }

            if (validationOption.isTargetSection("6.5.26")) {
                checkDocumentTypeShares(instance);
            }

            // This runs before 6.5.27 even though that section number is lower, so the order here
            // does not strictly follow the section numbers.
            checkFootnoteLinks(instance, validationOption.isTargetSection("6.5.28"), validationOption.isTargetSection("6.5.29"), validationOption.isTargetSection("6.5.30"), validationOption.isTargetSection("6.5.31"));

            if (validationOption.isTargetSection("6.5.27")) {
                checkFootnoteLinkAttributes(instance);
            }

            if (validationOption.isTargetSection("6.5.32")) {
                checkFootnoteLinkChildren(instance);
            }

            if (validationOption.isTargetSection("6.5.33")) {
                checkFootnoteLocHrefs(instance);
            }

            if (validationOption.isTargetSection("6.5.34")) {
                checkUnconnectedFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.5.35")) {
                validateFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.6.1")) {
                checkFiscalYearText(instance);
            }

            if (validationOption.isTargetSection("6.6.2")) {
                checkYearToDateText(instance);
            }

            if (validationOption.isTargetSection("6.6.3")) {
                checkDefaultLegalEntity(instance);
            }

            if (validationOption.isTargetSection("6.6.4")) {
                checkConsolidatingInstance(instance);
            }

            if (validationOption.isTargetSection("6.6.5")) {
                checkOtherEntityContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.6")) {
                checkSubsidiaryContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.7")) {
                checkParentCompanyContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.8")) {
                checkEliminationContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.9")) {
                checkAllStockClassContexts(instance);
            }

            if (validationOption.isTargetSection("6.6.10")) {
                checkStockClassFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.11")) {
                checkScenarioAxis(instance);
            }

            if (validationOption.isTargetSection("6.6.12")) {
                checkLineItemPeriods(instance);
            }

            if (validationOption.isTargetSection("6.6.13")) {
                checkSameElementAcrossPeriods(instance);
            }

            if (validationOption.isTargetSection("6.6.14")) {
                checkParentheticalFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.15")) {
                checkNilUsage(instance);
            }

            if (validationOption.isTargetSection("6.6.16")) {
                checkFootnoteBlocks(instance);
            }

            if (validationOption.isTargetSection("6.6.17")) {
                checkNoExtraFacts(instance);
            }

            if (validationOption.isTargetSection("6.6.18")) {
                checkPageHeaders(instance);
            }

            if (validationOption.isTargetSection("6.6.19")) {
                checkAccountingPolicies(instance);
            }

            if (validationOption.isTargetSection("6.6.20")) {
                checkFootnoteTables(instance);
            }

            if (validationOption.isTargetSection("6.6.21")) {
                checkReserved(instance);
            }

            if (validationOption.isTargetSection("6.6.22")) {
                checkMonetaryValues(instance);
            }

            if (validationOption.isTargetSection("6.6.23")) {
                checkPeriodType(instance);
            }

            if (validationOption.isTargetSection("6.6.24")) {
                checkDefinitionScope(instance);
            }

            if (validationOption.isTargetSection("6.6.25")) {
                checkExcludedAmounts(instance);
            }

            if (validationOption.isTargetSection("6.6.26")) {
                checkNarrowestDefinition(instance);
            }

            if (validationOption.isTargetSection("6.6.27")) {
                checkMostSpecificType(instance);
            }

            if (validationOption.isTargetSection("6.6.28")) {
                checkMostSpecificReference(instance);
            }

            if (validationOption.isTargetSection("6.6.29")) {
                checkElementPrecedence(instance);
            }

            if (validationOption.isTargetSection("6.6.30")) {
                checkBalanceSign(instance);
            }

            if (validationOption.isTargetSection("6.6.31")) {
                checkNoScaleFactor(instance);
            }

            if (validationOption.isTargetSection("6.6.32")) {
                checkDecimalsAccuracy(instance);
            }

            if (validationOption.isTargetSection("6.6.33")) {
                checkCalculationDigits(instance);
            }

            if (validationOption.isTargetSection("6.6.34")) {
                checkCurrencyUnitScale(instance);
            }

            if (validationOption.isTargetSection("6.6.35")) {
                checkUnitScaleFactor(instance);
            }

            if (validationOption.isTargetSection("6.6.36")) {
                checkDateStringFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.37")) {
                checkDurationFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.38")) {
                checkPeriodFormat(instance);
            }

            if (validationOption.isTargetSection("6.6.39")) {
                checkFootnoteLink(instance);
            }

            if (validationOption.isTargetSection("6.6.40")) {
                checkDistinctFootnotes(instance);
            }

            if (validationOption.isTargetSection("6.7.1")) {
                checkNoIncludeElements(instance);
            }

            if (validationOption.isTargetSection("6.7.2")) {
                checkImportLocations(instance);
            }

            if (validationOption.isTargetSection("6.7.3")) {
                checkTargetNamespaceAuthority(instance);
            }

            // Besides the 6.7 sections, this call also takes the flags for 6.8.5, 6.8.11 and
            // 6.11.5, which have no check of their own below. The flags are positional, so their
            // order must match the parameters of checkLinkbaseRules.
            checkLinkbaseRules(instance, validationOption.isTargetSection("6.7.4"), validationOption.isTargetSection("6.7.7"), validationOption.isTargetSection("6.7.8"), validationOption.isTargetSection("6.7.9"), validationOption.isTargetSection("6.7.11"), validationOption.isTargetSection("6.7.12"), validationOption.isTargetSection("6.7.13"), validationOption.isTargetSection("6.7.15"), validationOption.isTargetSection("6.7.16"), validationOption.isTargetSection("6.7.17"), validationOption.isTargetSection("6.7.18"), validationOption.isTargetSection("6.7.19"), validationOption.isTargetSection("6.7.20"), validationOption.isTargetSection("6.7.21"), validationOption.isTargetSection("6.7.22"), validationOption.isTargetSection("6.7.23"), validationOption.isTargetSection("6.7.24"), validationOption.isTargetSection("6.7.25"), validationOption.isTargetSection("6.7.26"), validationOption.isTargetSection("6.7.27"), validationOption.isTargetSection("6.7.28"), validationOption.isTargetSection("6.8.5"), validationOption.isTargetSection("6.8.11"), validationOption.isTargetSection("6.11.5"));

            // 6.7.5 and 6.7.6 run after the combined 6.7 call, not in numeric order with it.
            if (validationOption.isTargetSection("6.7.5")) {
                checkNeverApplies(instance);
            }

            if (validationOption.isTargetSection("6.7.6")) {
                checkNeverPasses(instance);
            }

            // This is always called. The flags choose between 6.7.10 and 6.7.14.
            checkDuplicateRoleTypes(instance, validationOption.isTargetSection("6.7.10"), validationOption.isTargetSection("6.7.14"));

            if (validationOption.isTargetSection("6.8.1")) {
                checkSchemaVersionDate(instance);
            }

            if (validationOption.isTargetSection("6.8.2")) {
                checkLinkbaseRefs(instance);
            }

            if (validationOption.isTargetSection("6.8.3")) {
                checkStandardRoleDefinitions(instance);
            }

            if (validationOption.isTargetSection("6.8.4")) {
                checkStandardLabelPreference(instance);
            }

            if (validationOption.isTargetSection("6.8.6")) {
                checkCompanySpecificElementNames(instance);
            }

            if (validationOption.isTargetSection("6.8.7")) {
                checkElementNameMatchesLabel(instance);
            }

            if (validationOption.isTargetSection("6.8.8")) {
                checkAbstractElementUsage(instance);
            }

            if (validationOption.isTargetSection("6.8.9")) {
                checkBroadMonetaryItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.10")) {
                checkDistinctElementsForLineItem(instance);
            }

            if (validationOption.isTargetSection("6.8.12")) {
                checkMonetaryPeriodTypeInstant(instance);
            }

            if (validationOption.isTargetSection("6.8.13")) {
                checkAdjustmentPeriodType(instance);
            }

            if (validationOption.isTargetSection("6.8.14")) {
                checkRatioPercentItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.15")) {
                checkRatioPureItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.16")) {
                checkDateItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.17")) {
                checkStringItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.18")) {
                checkDomainItemType(instance);
            }

            if (validationOption.isTargetSection("6.8.19")) {
                checkTotalDomainMember(instance);
            }

            if (validationOption.isTargetSection("6.8.20")) {
                checkDimensionSubstitutionGroup(instance);
            }

            if (validationOption.isTargetSection("6.8.21")) {
                checkHypercubeSubstitutionGroup(instance);
            }

            if (validationOption.isTargetSection("6.8.22")) {
                checkPlaceholderRule6822(instance);
            }

            if (validationOption.isTargetSection("6.8.23")) {
                checkTextBlockItemType(instance);
            }

            if (validationOption.isTargetSection("6.9.1")) {
                checkLinkbaseXLinkValidity(instance);
            }

            if (validationOption.isTargetSection("6.9.2")) {
                checkEffectiveRelationshipPriority(instance);
            }

            if (validationOption.isTargetSection("6.9.3")) {
                checkNoIneffectualRelationships(instance);
            }

            // Besides the 6.9 sections, this call also carries 6.12.1, 6.14.1, 6.14.2 and 6.16.1.
            // Their flags are positional as well.
            checkRelationshipRules(instance, validationOption.isTargetSection("6.9.4"), validationOption.isTargetSection("6.9.5"), validationOption.isTargetSection("6.9.6"), validationOption.isTargetSection("6.9.9"), validationOption.isTargetSection("6.12.1"), validationOption.isTargetSection("6.14.1"), validationOption.isTargetSection("6.14.2"), validationOption.isTargetSection("6.16.1"));

            if (validationOption.isTargetSection("6.9.7")) {
                checkExtendedLinkConsistency(instance);
            }

            if (validationOption.isTargetSection("6.9.8")) {
                checkDuplicateRelationships(instance);
            }

            // This is always called, with one flag for each of 6.10.1 to 6.10.4.
            checkLabels(instance, validationOption.isTargetSection("6.10.1"), validationOption.isTargetSection("6.10.2"), validationOption.isTargetSection("6.10.3"), validationOption.isTargetSection("6.10.4"));

            if (validationOption.isTargetSection("6.10.5")) {
                checkLinkbases(instance);
            }

            // This is always called, with one flag for each of 6.10.6 to 6.10.8.
            checkLabelText(instance, validationOption.isTargetSection("6.10.6"), validationOption.isTargetSection("6.10.7"), validationOption.isTargetSection("6.10.8"));

            if (validationOption.isTargetSection("6.11.1")) {
                checkItemLabelText(instance);
            }

            if (validationOption.isTargetSection("6.11.2")) {
                checkParentheticalLabel(instance);
            }

            if (validationOption.isTargetSection("6.11.3")) {
                checkNumericLabelSuffix(instance);
            }

            if (validationOption.isTargetSection("6.11.4")) {
                checkTotalLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.6")) {
                checkNegatingLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.7")) {
                checkPeriodStartEndManually(instance);
            }

            if (validationOption.isTargetSection("6.11.8")) {
                checkTerseVerboseLabelManually(instance);
            }

            if (validationOption.isTargetSection("6.11.9")) {
                checkLabelLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.12.2")) {
                checkPresentationOrderDistinct(instance);
            }

            if (validationOption.isTargetSection("6.12.3")) {
                checkPresentedElementsUsed(instance);
            }

            if (validationOption.isTargetSection("6.12.4")) {
                checkReservedRule(instance);
            }

            if (validationOption.isTargetSection("6.12.5")) {
                checkPreferredLabelDistinct(instance);
            }

            if (validationOption.isTargetSection("6.13.1")) {
                checkPresentationLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.13.2")) {
                checkFactPresentationManually(instance);
            }

            if (validationOption.isTargetSection("6.13.3")) {
                checkPresentationOrderingManually(instance);
            }

            if (validationOption.isTargetSection("6.13.4")) {
                checkParentheticalManually(instance);
            }

            if (validationOption.isTargetSection("6.14.3")) {
                checkCalculationPeriodTypes(instance);
            }

            // Unlike the other combined checks, this one is skipped entirely when neither 6.14.4
            // nor 6.14.5 is targeted. The two flags still tell it which of them to apply.
            if (validationOption.isTargetSection("6.14.4") || validationOption.isTargetSection("6.14.5")) {
                checkCalculationRules(instance, validationOption.isTargetSection("6.14.4"), validationOption.isTargetSection("6.14.5"));
            }

            if (validationOption.isTargetSection("6.15.1")) {
                checkCalculationLinkbaseInDts(instance);
            }

            if (validationOption.isTargetSection("6.15.2")) {
                checkCalculationTotals(instance);
            }

            if (validationOption.isTargetSection("6.15.3")) {
                checkAlternateLineItems(instance);
            }

            if (validationOption.isTargetSection("6.15.4")) {
                checkDuplicateCalculationArcs(instance);
            }

            if (validationOption.isTargetSection("6.16.3")) {
                checkDimensionDomainTargets(instance);
            }

            if (validationOption.isTargetSection("6.16.4")) {
                checkUndirectedCycles(instance);
            }

            if (validationOption.isTargetSection("6.16.5")) {
                checkUniqueAllArcs(instance);
            }

            if (validationOption.isTargetSection("6.16.6")) {
                checkNotAllClosed(instance);
            }

            if (validationOption.isTargetSection("6.16.7")) {
                checkNegativeAxesInPositive(instance);
            }

            if (validationOption.isTargetSection("6.16.8")) {
                checkNotAllTargets(instance);
            }

            if (validationOption.isTargetSection("6.16.9")) {
                checkTargetRoleConsecutive(instance);
            }

            if (validationOption.isTargetSection("6.17.1")) {
                checkStandardLinkbaseInclusion(instance);
            }

            if (validationOption.isTargetSection("6.18.1")) {
                checkCompanyElementReferences(instance);
            }

            if (validationOption.isTargetSection("6.18.2")) {
                checkStandardElementReferenceChanges(instance);
            }

            if (validationOption.isTargetSection("6.19.1")) {
                validateReferenceLinkbases(instance);
            }
        }

        // This runs after the sections whether or not the 6.22 result stopped them. It is not
        // reached if a check throws.
        lrc.clearCache();
    }


    /**
     * The message key marks 6.3.1 as not checked by content, so this section only reports a
     * notice. It always returns true.
     */
    private boolean checkSubmissionTemplates(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // The null argument and the level 3 here match the 6.3.2 notice.
        reportMessage("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.", message, null, 3);

        return true;
    }


    /**
     * This follows the same pattern as checkSubmissionTemplates, for section 6.3.2: a fixed
     * notice, always returning true.
     */
    private boolean checkAttachmentDocumentTypes(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        reportMessage("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", message, null, 3);

        return true;
    }

	private boolean enabled;

	private ValidationSupport validationSupport = null;

	private String text;

	private Set valueSet;

	private ResourceLinkFilter resourceLinkFilter;

	private List itemList = new ArrayList<>();


	/**
	 * Rule 6.3.3. The instance, then schemas and each linkbase type, are checked against their
	 * naming patterns. Every bad name is reported, and checking goes on after the first failure.
	 */
	private boolean checkDocumentNames(Instance instance) {
		boolean valid = true;
		String baseName = null;
		String dateSuffix = null;
		// A name starts with a lowercase letter, then lowercase letters, digits or underscores,
		// then an optional hyphen and optional digits. For "abc-20091231.xml", group 1 is "abc"
		// and group 2 is "20091231". "abc.xml" also fits, with an empty date, and any uppercase
		// letter fails.
		String namePattern = "([a-z][a-z0-9_]*)-?(\\d*)";
		// matches() needs the whole name to fit. Since underscores are allowed in the base,
		// "abc_cal.xml" fits the instance pattern with base "abc_cal".
		String instancePattern = namePattern + "\\.xml";
		String schemaPattern = namePattern + "\\.xsd";
		String calculationPattern = namePattern + "_cal\\.xml";
		String definitionPattern = namePattern + "_def\\.xml";
		String labelPattern = namePattern + "_lab\\.xml";
		String presentationPattern = namePattern + "_pre\\.xml";
		String referencePattern = namePattern + "_ref\\.xml";
		// getName keeps only the last path segment, so the folder part of the system id plays no
		// role.
		String instanceSystemId = instance.getSystemId();
		String instanceName = (new File(instanceSystemId)).getName();
		// base name and date come from the instance name itself, so only the name format is checked
		byte formatOnly = 0;
		// baseName and dateSuffix are both null when this test runs, so the instance name is
		// always matched here and formatOnly ends up 1 whether the name fits or not.
		if (baseName == null || dateSuffix == null) {
			Matcher matcher = Pattern.compile(instancePattern).matcher(instanceName);
			if (matcher.matches()) {
				baseName = matcher.group(1);
				dateSuffix = matcher.group(2);
				formatOnly = 1;
			} else {
				formatOnly = 1;
			}
		}

		// If the instance name does not fit, both parts are still null and concatenation turns
		// them into the text "null", giving "null-null".
		String expectedPrefix = baseName + "-" + dateSuffix;
		String expectedInstanceName = expectedPrefix + ".xml";
		String expectedSchemaName = expectedPrefix + ".xsd";
		String expectedCalculationName = expectedPrefix + "_cal.xml";
		String expectedDefinitionName = expectedPrefix + "_def.xml";
		String expectedLabelName = expectedPrefix + "_lab.xml";
		String expectedPresentationName = expectedPrefix + "_pre.xml";
		String expectedReferenceName = expectedPrefix + "_ref.xml";

		// When formatOnly is nonzero, each document only has to fit its own pattern. When it is
		// zero, each name must equal the one built from the instance's base and date.
		if (formatOnly != 0) {
			if (!instanceName.matches(instancePattern)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] { URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance }, 1);
				valid = false;
			}
		} else if (!instanceName.equals(expectedInstanceName)) {
			this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { expectedInstanceName, URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance }, 1);
			valid = false;
		}

		// The document lists are read without null checks, so they have to be assigned before any
		// check runs. An empty list just skips its loop.
		int count = this.schemas.size();

		for (int index = 0; index < count; ++index) {
			XMLSchema schema = (XMLSchema) this.schemas.get(index);
			String systemId = schema.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(schemaPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { schema }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedSchemaName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { expectedSchemaName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { schema }, 1);
				valid = false;
			}
		}

		count = this.calculationLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.calculationLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(calculationPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedCalculationName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { expectedCalculationName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.presentationLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.presentationLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(presentationPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedPresentationName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { expectedPresentationName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.definitionLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.definitionLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(definitionPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedDefinitionName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { expectedDefinitionName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.labelLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.labelLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(labelPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedLabelName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { expectedLabelName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.referenceLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.referenceLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(referencePattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedReferenceName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { expectedReferenceName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		return valid;
	}


	private boolean checkHtmlEntityReferences(Instance instance) {
		// Level 3 is used for rules handled by another validation stage or outside content checks,
		// and such rules always pass here. Level 1 marks a violation found by this class.
		this.reportMessage("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	private boolean checkAmpersandUsage(Instance instance) {
		this.reportMessage("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	private boolean checkLocationReferences(Instance instance) {
		ArrayList documents = new ArrayList();
		documents.add(instance);
		documents.addAll(this.schemas);
		documents.addAll(this.presentationLinkbases);
		documents.addAll(this.calculationLinkbases);
		documents.addAll(this.definitionLinkbases);
		documents.addAll(this.labelLinkbases);
		documents.addAll(this.referenceLinkbases);

		try {
			// Documents go in with the instance first, then schemas and linkbases by type. Each
			// bad location is reported against the document it was found in, and the rule passes
			// only if none are found.
			LocationReferenceChecker.InvalidLocationReference[] references = this.validationState.findInvalidLocations(documents);

			for (LocationReferenceChecker.InvalidLocationReference reference : references) {
				this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", MessageCreator.createMessage("edgarManual.err6_3_6", new String[] { URIUtils.getUnescapedSystemId(reference.getDocument().getSystemId()), reference.getElementName(), reference.getAttributeName(), reference.getValue() }), new Object[] { reference.getDocument() }, 1);
			}

			return references.length == 0;
		} catch (IOException e) {
			this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
		}
		// Reached only after a SAXException, which has already been reported above.
		return false;
	}


	private boolean checkNameCase(Instance instance) {
		this.reportMessage("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	private boolean checkSingleInstance(Instance instance) {
		this.reportMessage("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkStandardTaxonomy(Instance instance) {
		boolean found = false;
		// Without an ERXL list the rule passes without looking at any schema.
		if (this.erxl == null) {
			found = true;
		} else {
			// All schemas of the taxonomy set are searched, not only the company schemas in
			// this.schemas.
			XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
			int count = allSchemas.size();

			for (int index = 0; index < count; ++index) {
				XMLSchema schema = (XMLSchema) allSchemas.get(index);
				// One listed schema outside the "BASE" family is enough. A set whose listed
				// schemas are all in BASE does not count.
				if (this.erxl.containsSystemId(schema.getSystemId()) && !this.erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
					found = true;
					break;
				}
			}
		}

		if (!found) {
			this.reportMessage("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}

		return found;
	}


	private boolean checkSchemaPresence(Instance instance) {
		int schemaCount = this.schemas.size();
		// An empty schema list fails. One or more schemas pass.
		if (schemaCount < 1) {
			this.reportMessage("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Rule 6.3.11. Every document carrying xml:base is reported, not only the first.
	 */
	private boolean checkXmlBaseAttributes(Instance instance) {
		ArrayList documents = new ArrayList();
		documents.add(instance);
		documents.addAll(this.schemas);
		documents.addAll(this.presentationLinkbases);
		documents.addAll(this.calculationLinkbases);
		documents.addAll(this.definitionLinkbases);
		documents.addAll(this.labelLinkbases);
		documents.addAll(this.referenceLinkbases);
		boolean valid = true;
		int count = documents.size();

		for (int index = 0; index < count; ++index) {
			XBRLDocument document = (XBRLDocument) documents.get(index);
			if (this.validationState.hasXmlBaseAttribute(document)) {
				valid = false;
				this.reportMessage("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.", MessageCreator.createMessage("edgarManual.err6_3_11", new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }), new Object[] { document }, 1);
			}
		}

		return valid;
	}


	private boolean checkNotOnlyXbrl(Instance instance) {
		this.reportMessage("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkTruncationNotice(Instance instance) {
		this.reportMessage("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkXbrl21Validity(Instance instance) {
		this.reportMessage("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	private boolean checkIdentifierScheme(Instance instance) {
		String cikScheme = "http://www.sec.gov/CIK";
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			Identifier identifier = context.getEntity().getIdentifier();
			// This is an exact string comparison, so any difference in case or a trailing slash
			// fails. A null scheme fails as well, because the constant is the receiver of equals.
			if (!cikScheme.equals(identifier.getScheme())) {
				valid = false;
				this.reportMessage("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", MessageCreator.createMessage("edgarManual.err6_5_1", new String[] { cikScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme()) }), new Context[] { context }, 1);
			}
		}

		return valid;
	}


	private boolean checkIdentifierCik(Instance instance) {
		String cikCode = this.validationOption.getCIKCode();
		String cikPattern = "\\d{10}";
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			String value = context.getEntity().getIdentifier().getValue();
			// A CIK given in the options must equal each identifier exactly, leading zeros
			// included. Without one, the identifier only has to be exactly ten digits:
			// "0000123456" passes, while "123456" and a null value are reported.
			if (cikCode != null) {
				if (!cikCode.equals(value)) {
					valid = false;
					this.reportMessage("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] { cikCode, context.getId(), value }), new Context[] { context }, 1);
				}
			} else if (value == null || !value.matches(cikPattern)) {
				this.reportMessage("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), value }), new Context[] { context }, 1);
			}
		}

		return valid;
	}


	private boolean checkIdentifierConsistency(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		ArrayList values = new ArrayList();
		// An instance with no contexts has nothing to compare and passes.
		if (contexts.size() > 0) {
			// The first context's identifier is the reference. A null becomes "" so equals can be
			// called on it, and any later null then counts as different.
			String firstValue = contexts.get(0).getEntity().getIdentifier().getValue();
			if (firstValue == null) {
				firstValue = "";
			}

			values.add(firstValue);
			int count = contexts.size();

			for (int index = 1; index < count; ++index) {
				Context context = contexts.get(index);
				String value = context.getEntity().getIdentifier().getValue();
				if (!firstValue.equals(value)) {
					valid = false;
					// Every differing value is added, duplicates included, so the count is the
					// number of differing contexts plus one.
					values.add(value);
				}
			}
		}

		if (!valid) {
			int valueCount = values.size();
			// With first value "a" and later values "b" and "b", the detail reads "Detail:
			// Identifier[3]{'a', 'b', 'b'}."
			String detail = "Detail: Identifier[" + valueCount + "]{";
			detail = detail + "'" + values.get(0) + "'";

			for (int index = 1; index < valueCount; ++index) {
				detail = detail + ", '" + values.get(index) + "'";
			}

			detail = detail + "}.";
			this.reportMessage("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { detail }), null, 1);
		}

		return valid;
	}


	private boolean checkNoScenario(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			// Any xbrli:scenario fails the rule, even an empty one.
			if (context.getScenario() != null) {
				valid = false;
				this.reportMessage("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { context.getId() }), new Context[] { context }, 1);
			}
		}

		return valid;
	}


	private boolean checkSegmentChildren(Instance instance) {
		// Without dimensional data the rule passes without looking at segments.
		if (this.dimensionalInstance == null) {
			return true;
		} else {
			boolean valid = true;
			DimensionalContextList dimensionalContexts = this.dimensionalInstance.getDimensionalContexts();
			int count = dimensionalContexts.size();

			for (int index = 0; index < count; ++index) {
				DimensionalContext dimensionalContext = dimensionalContexts.get(index);
				ContextSubElementList segmentElements = dimensionalContext.getSegmentElements();
				int elementCount = segmentElements.size();

				for (int elementIndex = 0; elementIndex < elementCount; ++elementIndex) {
					ContextSubElement element = segmentElements.get(elementIndex);
					// Typed members and any other child that is not an explicit member both fail.
					if (element.getType() == ContextSubElementType.TYPED_MEMBER || element.getType() == ContextSubElementType.OTHER) {
						Context context = dimensionalContext.getContext();
						// The context may be null. The message then shows the text "null" as its
						// id.
						this.reportMessage("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { context != null ? context.getId() : "null" }), new Context[] { context }, 1);
						valid = false;
						// Each context is reported at most once, however many bad children it has,
						// and the scan moves on to the next context.
						break;
					}
				}
			}

			return valid;
		}
	}


	private boolean checkExplicitMemberQName(Instance instance) {
		this.reportMessage("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}

  private ValidationSupport support;

  
  private boolean checkDuplicateContexts(Instance instance){
    // 6.5.7 An instance must not contain duplicate xbrli:context elements.
    HashSet doneList = new HashSet(); // context => done or not
    boolean result = true;

    ContextList contexts = instance.getContexts();
    List duplicateList = new java.util.ArrayList();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      if(!doneList.contains(context)){
        doneList.add(context);
        // The list is reused for each context and must not carry entries from the previous group.
        duplicateList.clear();
        // check duplicate contexts
        if(dimensionalInstance == null){
          // hasDuplicateContext guards getDuplicateContexts, so the list is only read for contexts
          // that have duplicates.
          if(currentState.hasDuplicateContext(context)){
            duplicateList.addAll(currentState.getDuplicateContexts(context));
          }
        }else{
          DimensionalContext dimContext = dimensionalInstance.getDimensionalContext(context);
          // Only later contexts are scanned; earlier ones were either already grouped or had no
          // match with this one.
          for(int j = i + 1; j < nContext; j++){
            Context duplicate = contexts.get(j);
            // Contexts already placed in a reported group are not added to a second group.
            if(!doneList.contains(duplicate) &&
               DimensionalInstanceUtils.equalsExceptOneDimension(dimContext,
                                                                 dimensionalInstance.getDimensionalContext(duplicate),
                                                                 null)){
              // Two dimensional contexts equal except for one dimension are taken as duplicates.
              duplicateList.add(duplicate);
            }
          }
        }
        if(duplicateList.size() > 0){
          String sContext = new StringBuffer().append("Duplicated context IDs : '").append(context.getId()).append("'").toString();
          int nDup = duplicateList.size();
          for(int j = 0; j < nDup; j++){
            Context duplicate = (Context)duplicateList.get(j);
            // The identity test keeps the context itself out of the ID list if the state returns
            // it among its own duplicates.
            if(context != duplicate){
              // Marking every member done means a group is reported once, at its first context,
              // and not again from each member.
              doneList.add(duplicate);
              sContext = new StringBuffer().append(sContext).append(", '").append(duplicate.getId()).append('\'').toString();
            }
          }
          // The first context is added last, so the reported array holds the whole group with the
          // first context at the end.
          duplicateList.add(context);
          Context[] dupContexts = new Context[duplicateList.size()];
          duplicateList.toArray(dupContexts);
          result = false;
          // E 6.5.7 An instance must not contain duplicate xbrli:context elements.
          reportMessage("6.5.7",
                        "An instance must not contain duplicate xbrli:context elements.",
                        MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    
    return result;
  }

  
  private boolean checkContextsUsed(Instance instance){
    // 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
    boolean result = true;
    ContextList contexts = instance.getContexts();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      if(currentState.isContextUnused(context)){
        result = false;
        // E 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
        reportMessage("6.5.8",
                      "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                      MessageCreator.createMessage("edgarManual.err6_5_8",
                                                   new String[]{ context.getId() }),
                      new Context[]{ context },
                      1);
      }
    }
    return result;
  }


  private boolean checkPeriodDates(Instance instance, boolean checkStartEnd, boolean checkStartInstant){
    // This uses the field context, not a loop variable; the loops below declare their own context
    // locals that shadow it.
    String type = getDocumentType(instance, context);
    // String.matches must match the whole type, so any type not spelled exactly as one of these,
    // "10-K/A" for example, turns both checks off. A null type leaves both flags as the caller
    // passed them.
    if(type != null && !type.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
      // 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
      // 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
      checkStartEnd = false;
      checkStartInstant = false;
    }
    // With both checks off there is nothing to compare, and the method passes without reading any
    // context.
    if(!checkStartEnd && !checkStartInstant){
      return true;
    }
    
    // 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.
    // 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
    ArrayList startDateList = new ArrayList();
    ArrayList endDateList = new ArrayList();
    ArrayList instantList = new ArrayList();
    Hashtable startContexts = new Hashtable(); // date string => List of contexts
    Hashtable endContexts = new Hashtable(); // date string => List of contexts
    Hashtable instantContexts = new Hashtable(); // date string => List of contexts
    boolean result = true;
    
    ContextList contexts = instance.getContexts();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      Period period = context.getPeriod();
      switch(period.getPeriodType()){
      case 1: // instant
        String instant = ((Instant)period).getDate();
        // A date of exactly 10 characters is taken as a plain date. Longer values are cut to their
        // first 10 characters so that "YYYY-MM-DDThh:mm:ss" compares equal to "YYYY-MM-DD".
        if(!isFullDate(instant)){
          instant = instant.substring(0, 10);
        }
        addContextForDate(instant, context, instantList, instantContexts);
        break;
      case 3: // duration
        Duration duration = (Duration)period;
        String st = duration.getStartDate();
        if(!isFullDate(st)){
          st = st.substring(0, 10); // ignore time
        }
        addContextForDate(st, context, startDateList, startContexts);
        String et = duration.getEndDate();
        if(!isFullDate(et)){
          et = et.substring(0, 10); // ignore time
        }
        addContextForDate(et, context, endDateList, endContexts);
        break;
      // Period types other than 1 and 3 add no dates and take no part in either check.
      default:
      }
    }
    
    if(checkStartEnd){
      int nEndDate = endDateList.size();
      for(int i = 0; i < nEndDate; i++){
        String endDate = (String)endDateList.get(i);
        // endDateList holds each date once, so each conflicting date gives one message. It lists
        // the end-date contexts first, then the start-date ones. A duration whose start and end
        // fall on the same date appears in both halves.
        if(startDateList.contains(endDate)){
          result = false;
          String sContext = new StringBuffer().append("Conflict date :'").append(endDate).append("', Context IDs : ").toString();
          List list = (List)endContexts.get(endDate);
          List dupList = new ArrayList(list);
          dupList.addAll((List)startContexts.get(endDate));
          int nDup = dupList.size();
          for(int k = 0; k < nDup; k++){
            Context context = (Context)dupList.get(k);
            sContext = new StringBuffer().append(sContext).append(" '").append(context.getId()).append("'").toString();
          }
          Context[] dupContexts = (Context[])dupList.toArray(new Context[dupList.size()]);
          reportMessage("6.5.9",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    if(checkStartInstant){
      int nInstant = instantList.size();
      for(int i = 0; i < nInstant; i++){
        String instant = (String)instantList.get(i);
        if(startDateList.contains(instant)){
          result = false;
          String sContext = new StringBuffer().append("Conflict date : '").append(instant).append("', Context IDs :").toString();
          List list = (List)instantContexts.get(instant);
          List dupList = new ArrayList(list);
          dupList.addAll((List)startContexts.get(instant));
          int nDup = dupList.size();
          for(int k = 0; k < nDup; k++){
            Context context = (Context)dupList.get(k);
            sContext = new StringBuffer().append(sContext).append(" '").append(context.getId()).append("'").toString();
          }
          Context[] dupContexts = (Context[])dupList.toArray(new Context[dupList.size()]);
          reportMessage("6.5.10",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    return result;
  }

  /**
   * dateList keeps each date once, in first-seen order. The table keeps every context per date, so
   * one date can map to many contexts.
   */
  private void addContextForDate(String date, Context context, ArrayList dateList, Hashtable contexts){
    if(!dateList.contains(date)){
      dateList.add(date);
    }
    List contextList = (List)contexts.get(date);
    if(contextList == null){
      contextList = new ArrayList();
      contexts.put(date, contextList);
    }
    contextList.add(context);
  }

  private boolean isFullDate(String dateTime){
    // Only the length is checked, not the format of the date.
    return dateTime.length() == 10;
  }

  
  private boolean checkDuplicateUnits(Instance instance){
    // 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
    HashSet doneList = new HashSet(); // unit => done or not
    boolean result = true;
    
    UnitList units = instance.getUnits();
    int nUnit = units.size();
    for(int i = 0; i < nUnit; i++){
      // Check other units with the same value
      Unit unit = units.get(i);
      if(doneList.contains(unit)){
        continue;
      }
      doneList.add(unit);
      if(! currentState.hasDuplicateUnit(unit)){
        continue;
      }
      String sUnit = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId()).append("'").toString();
      List list = currentState.getDuplicateUnits(unit);
      int nDup = list.size();
      for(int k = 0; k < nDup; k++){
        Unit dup = (Unit)list.get(k);
        // The identity test keeps the unit itself out of the ID list. It stays in the reported
        // array because that array is built from the full list.
        if(unit != dup){
          // Marking duplicates done stops the same unit group from being reported again from each
          // member.
          doneList.add(dup);
          sUnit = new StringBuffer().append(sUnit).append(", '").append(dup.getId()).append('\'').toString();
        }
      }
      Unit[] dupUnits = new Unit[list.size()];
      list.toArray(dupUnits);
      result = false;
      // E 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
      reportMessage("6.5.11",
                    "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{ sUnit }),
                    dupUnits,
                    1);
    }
    
    return result;
  }

  
  private boolean checkDuplicateFacts(Instance instance){
    // 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes,
    // and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
    boolean result = true;

    Set duplicateChecker = new HashSet();
    
    // Check facts sharing element, tuple, language, context and unit
    XBRLResultSet groups = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact" +
                                        " except all " +
                                        "select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
    if(groups != null){
      while(groups.next()){
        // The query returns the facts of the current group row. Each row's object at index 0 is
        // the fact item.
        XBRLResultSet facts = buildFilteredQuery("select value from fact",
                                                 groups);
        List duplicateList = new ArrayList(2);
        StringBuffer messageArguments = new StringBuffer();
        boolean previousDuplicateExists = false; // true if there is at least one reported duplicate in this group
        while(facts.next()){
          Item fact = (Item)facts.getObject(0);
          // A fact already seen means this group was handled on an earlier visit. Breaking here
          // and skipping the report gives one message per group, not one per surplus row.
          if(duplicateChecker.contains(fact)){
            previousDuplicateExists = true;
            break;
          }
          duplicateChecker.add(fact);
          // The element, context and unit or language are written once, from the first fact of the
          // group. Later facts only add their values.
          if(duplicateList.isEmpty()){
            messageArguments.append("Element : '");
            messageArguments.append(getQualifiedName(fact.getElementDecl()));
            messageArguments.append("', Context ID : '");
            // A fact without a context is shown with the context ID "null" rather than failing.
            messageArguments.append(fact.getContext() != null ? fact.getContext().getId() : "null");
            messageArguments.append("'");
            // Numeric facts show their unit and non-numeric facts their language, each only when
            // present.
            if(fact.getElementDecl().isNumericItemDecl()){
              NumericItem numeric = (NumericItem)fact;
              if(numeric.getUnit() != null){
                messageArguments.append(", Unit ID : '");
                messageArguments.append(numeric.getUnit().getId());
                messageArguments.append("'");
              }
            }else{
              NonNumericItem nonNumeric = (NonNumericItem)fact;
              if(nonNumeric.getLanguage() != null){
                messageArguments.append(", Lang : '");
                messageArguments.append(nonNumeric.getLanguage());
                messageArguments.append("'");
              }
            }
            messageArguments.append(", Values : ");
          }else{
            messageArguments.append(", ");
          }
          duplicateList.add(fact);
          messageArguments.append("'");
          // Nil facts are listed as nil rather than by value.
          if(fact.isNil()){
            messageArguments.append("nil");
          }else{
            messageArguments.append(fact.getSpecifiedValue());
          }
          messageArguments.append("'");
        }
        if(! previousDuplicateExists){
          result = false;
          // E 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
          reportMessage("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12",
                                                     new String[]{ messageArguments.toString() }),
                        (Item[])duplicateList.toArray(new Item[duplicateList.size()]),
                        1);
        }
      }
    }
    
    // Check facts with no lang or lang=en-US
    duplicateChecker = new HashSet();
    // The key leaves out language and keeps only facts with no language or en-US. Groups here can
    // mix a default-language fact with an en-US one. The checker is fresh, so facts reported in
    // the first pass can still take part in this conflict.
    groups = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'" +
                          " except all " +
                          "select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'"
                          );
    if(groups != null){
      while(groups.next()){
        XBRLResultSet facts = buildFilteredQuery("select value from fact",
                                                 groups);
        List duplicateList = new ArrayList(2);
        StringBuffer messageArguments = new StringBuffer();
        boolean previousDuplicateExists = false; // true if there is at least one reported duplicate in this group
        boolean defaultLang = false;
        boolean en_USLang = false;
        while(facts.next()){
          Item fact = (Item)facts.getObject(0);
          if(duplicateChecker.contains(fact) ||
             fact.getElementDecl().isNumericItemDecl()){ // numeric facts are not checked here
            previousDuplicateExists = true;
            break;
          }
          String lang = ((NonNumericItem)fact).getLanguage();
          if(lang == null || "en-US".equals(lang)){
            // A null language is the default language, which the query selects as ''.
            if(lang == null){
              defaultLang = true;
            }else{
              en_USLang = true;
            }
            duplicateChecker.add(fact);
            if(duplicateList.isEmpty()){
              messageArguments.append("Element : '");
              messageArguments.append(getQualifiedName(fact.getElementDecl()));
              messageArguments.append("', Context ID : '");
              messageArguments.append(fact.getContext() != null ? fact.getContext().getId() : "null");
              messageArguments.append("'");
              if(fact.getElementDecl().isNumericItemDecl()){
                NumericItem numeric = (NumericItem)fact;
                if(numeric.getUnit() != null){
                  messageArguments.append(", Unit ID : '");
                  messageArguments.append(numeric.getUnit().getId());
                  messageArguments.append("'");
                }
              }
              messageArguments.append(", Values : ");
            }else{
              messageArguments.append(", ");
            }
            duplicateList.add(fact);
            messageArguments.append("'");
            if(fact.isNil()){
              messageArguments.append("nil");
            }else{
              messageArguments.append(fact.getSpecifiedValue());
            }
            messageArguments.append("'");
          }
        }
        if(! previousDuplicateExists){
          // An empty list means no fact of the group had the default language or en-US.
          if(duplicateList.size() > 0){
            // Groups whose facts all share one language were already reported by the first query.
            // Only a mix of default language and en-US is reported here.
            if(defaultLang && en_USLang){ // report only conflicts between default lang and en-US
              result = false;
              // E 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
              reportMessage("6.5.12",
                  "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                  MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                                               new String[]{ messageArguments.toString() }),
                                               (Item[])duplicateList.toArray(new Item[duplicateList.size()]),
                                               1);
            }
          }
        }
      }
    }
    return result;
  }

  
  private boolean checkDefaultLang(Instance instance){
    // 6.5.13 The default value of the xml:lang attribute on non-numeric facts and on link:footnote is "en-US".
    reportMessage("6.5.13",
                  "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
                  MessageCreator.createMessage("edgarManual.msg6_5_13"),
                  null,
                  3
                  );
    return true;
  }


  private boolean checkNonEnglishLang(Instance instance){
    // 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with "en" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with "en".
    createView("factWithLang",
               "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
    XBRLResultSet result = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang"
                                        + " where language != /^en/"
                                        );
    boolean ret = true;

    if(result != null){
      Set error = new HashSet();
      Set columns = new HashSet(1);
      columns.add("value");
      
      while(result.next()){
        Item fact = (Item)result.getObject("value");
        // The key is the element declaration plus context ID. Several non-en facts for the same
        // pair give only one message.
        String key = new StringBuffer().append(fact.getElementDecl().toString()).append(" ")
            .append(fact.getContext() != null ? fact.getContext().getId() : "null").toString();
        
        // if error, skip check
        if(error.contains(key)){
          continue;
        }
        
        // An error is reported only when no fact in the view with a language starting "en" matches
        // this row.
        if(! buildFilteredQuery("select value from factWithLang",
                                "language = /^en/",            
                                result,
                                columns).next()){
          ret = false;
          error.add(key);
          // E 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with "en" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with "en".
          reportMessage("6.5.14",
                        "An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
                        MessageCreator.createMessage("edgarManual.err6_5_14",
                                                     new String[]{ getQualifiedName(fact.getElementDecl()),
                                                     fact.getContext() != null ? fact.getContext().getId() : "null" }),
                        new Item[]{fact},
                        1
                        );
        }
      }
    }
    
    // The view exists only for this check and is dropped on the normal return path.
    query.dropView("factWithLang");
    return ret;
  }


  private LocationReferenceChecker locationChecker;


  private boolean validateTextBlocks(Instance instance, final boolean needTextBlockCheck, final boolean needHTMLCheck) {
    // With both checks off, no facts are scanned and the result is valid.
    if (!needTextBlockCheck && !needHTMLCheck) {
      return true;
    }
    boolean isValid = true;
    // Selects non-numeric items whose type is textBlockItemType in the source document namespace,
    // or escapedItemType in the DTR non-numeric namespace.
    InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement element) {
        // element type 3: non-numeric item
        if (element.getElementType() == 3) {
          ElementDecl elementDecl = ((Item)element).getElementDecl();
          if (hasTypeOf(elementDecl, getSourceDocumentName(), "textBlockItemType")) {
            return true;
          } else if (hasTypeOf(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    });
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // Validation makes the parser load the DTD named in the DOCTYPE, so its declared entities are
    // available to getUnresolvedEntityNames below.
    factory.setValidating(true);
    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Item item = (Item)list.get(i);
      String unescapedValue = item.getSpecifiedValue();
      if (unescapedValue != null) {
        // Values with no tag are neither parsed nor reported.
        if (EDGARManualHTMLUtils.containsTag(unescapedValue)) {
          StringBuffer buff = new StringBuffer();
          // Non-ASCII characters are reported here without changing the returned result.
          if (listNonAsciiChars(unescapedValue, buff)) {
            reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", buff.toString()}), new Item[]{item}, 1);
          }
          StringBuffer htmlBuff = new StringBuffer();
          // All three callbacks do nothing, so DTD validity errors do not stop parsing. Only a
          // failure that makes parse throw reaches the catch block and rule 6.5.15.
          builder.setErrorHandler(new ErrorHandler() {
            public void error(SAXParseException exception) throws SAXException {
            }

            public void fatalError(SAXParseException exception) throws SAXException {
            }

            public void warning(SAXParseException exception) throws SAXException {
            }
          });
          // The DTD is looked up by file name in the bundled "dtd/" resources. Returning null
          // leaves resolution to the parser's default.
          builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
              if (systemId != null) {
                String internalFileName = "dtd/" + URIUtils.getFileName(systemId);
                InputStream is = EDGARManualValidatorV17.class.getResourceAsStream(internalFileName);
                if (is != null) {
                  return new InputSource(is);
                }
              }
              return null;
            }
          });
          // Wrapping the content in a body element with this DOCTYPE checks it against the BODY
          // content model rather than as a bare fragment.
          htmlBuff.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          htmlBuff.append("<body>\n");
          // The content is preceded by two added lines, the DOCTYPE and "<body>", so parser line
          // numbers run two ahead of the fact's own text. An error on the content's first line is
          // reported as line 3 and shifted back to 1 below.
          int lineCount = 2;
          htmlBuff.append(unescapedValue);
          htmlBuff.append("</body>");
          try {
            Document htmlDocument = builder.parse(new InputSource(new StringReader(htmlBuff.toString())));
            // The HTML rules run only when the content parsed. Content that fails to parse gets
            // just the 6.5.15 report, and only when needTextBlockCheck is set.
            if (needHTMLCheck) {
              String[] undefinedEntities = EDGARManualHTMLUtils.getUnresolvedEntityNames(htmlDocument.getDoctype().getEntities(), unescapedValue);
              if (undefinedEntities.length > 0) {
                StringBuffer tmpBuff = new StringBuffer("Entities : ");
                int entitySize = undefinedEntities.length;
                for (int j = 0; j < entitySize; j++) {
                  String entity = undefinedEntities[j];
                  if (j > 0) {
                    tmpBuff.append(", ");
                  }
                  tmpBuff.append('\'');
                  tmpBuff.append(entity);
                  tmpBuff.append('\'');
                }
                reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", tmpBuff.toString()}), new Item[]{item}, 1);
              }
              // Tags and attributes are listed in one message, for example "Tags : 'script',
              // Attributes : 'onclick'".
              EDGARManualHTMLUtils.ProhibitedContent content = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(htmlDocument.getDocumentElement().getChildNodes());
              if (!content.isEmpty()) {
                isValid = false;
                String[] invalidTagNames = content.getTags();
                String[] invalidAttrNames = content.getAttributes();
                StringBuffer tmpBuff = new StringBuffer();
                if (invalidTagNames.length > 0) {
                  tmpBuff.append("Tags : ");
                  int tagSize = invalidTagNames.length;
                  for (int j = 0; j < tagSize; j++) {
                    String tagName = invalidTagNames[j];
                    if (j > 0) {
                      tmpBuff.append(", ");
                    }
                    tmpBuff.append("'");
                    tmpBuff.append(tagName);
                    tmpBuff.append("'");
                  }
                }
                if (invalidAttrNames.length > 0) {
                  if (tmpBuff.length() > 0) {
                    tmpBuff.append(", ");
                  }
                  tmpBuff.append("Attributes : ");
                  for (int j = 0; j < invalidAttrNames.length; j++) {
                    String attrName = invalidAttrNames[j];
                    if (j > 0) {
                      tmpBuff.append(", ");
                    }
                    tmpBuff.append("'");
                    tmpBuff.append(attrName);
                    tmpBuff.append("'");
                  }
                }
                reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", tmpBuff.toString()}), new Item[]{item}, 1);
              }
              Attr[] invalidHRefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), htmlDocument.getDocumentElement());
              if (invalidHRefAttrs != null && invalidHRefAttrs.length > 0) {
                for (int j = 0; j < invalidHRefAttrs.length; j++) {
                  Attr href = invalidHRefAttrs[j];
                  reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", href.getNodeValue()}), new Item[]{item}, 1);
                }
              }
              Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), htmlDocument.getDocumentElement());
              if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
                for (int j = 0; j < invalidSrcAttrs.length; j++) {
                  Attr src = invalidSrcAttrs[j];
                  reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", src.getNodeValue()}), new Item[]{item}, 1);
                }
              }
            }
          } catch (Exception e) {
            // When only the HTML check is requested, a parse failure is skipped without a report
            // and isValid stays unchanged.
            if (needTextBlockCheck) {
              isValid = false;
              Throwable t = e;
              // A SAXException may wrap the parser's own exception. Unwrapping it first lets the
              // class check below see the real type and message.
              if (t instanceof SAXException && ((SAXException)t).getException() != null) {
                t = ((SAXException)t).getException();
              }
              Class clazz = t.getClass();
              // Only this parser's exception class has its line number adjusted, through
              // reflection. Any other exception is reported with the line number of the wrapped
              // document. If the reflection fails, only a stack trace is printed and the message
              // is still reported.
              if ("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())) {
                // shift the reported line number past the lines added before the content
                try {
                  Method m = clazz.getDeclaredMethod("getLineNumber", null);
                  Integer in = (Integer)m.invoke(t, null);
                  Method sm = clazz.getDeclaredMethod("setLineNumber", new Class[]{int.class});
                  sm.invoke(t, new Object[]{new Integer(in.intValue() - lineCount)});
                } catch (Exception e1) {
                  e1.printStackTrace();
                }
              }
              reportMessage("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.", MessageCreator.createMessage("edgarManual.err6_5_15", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", t.getMessage()}), new Item[]{item}, 1);
            }
          }
        }
      }
    }
    return isValid;
  }


  /**
   * Appends each distinct character above 127, sorted by code, as "char (code: n)". For "é…é",
   * buff gets "é (code: 233), … (code: 8230)" and the method returns true. It returns false and
   * leaves buff untouched when every character is ASCII, including for an empty string.
   */
  private boolean listNonAsciiChars(String s, StringBuffer buff) {
    List list = new ArrayList();
    int size = s.length();
    for (int i = 0; i < size; i++) {
      char c = s.charAt(i);
      if (c > 127) {
        Character ch = new Character(c);
        if (!list.contains(ch)) {
          list.add(ch);
        }
      }
    }
    if (!list.isEmpty()) {
      Collections.sort(list);
      int listSize = list.size();
      for (int i = 0; i < listSize; i++) {
        Character ch = (Character)list.get(i);
        buff.append(ch.charValue());
        buff.append(" (code: ");
        buff.append((int)ch.charValue());
        buff.append(")");
        if (i < listSize - 1) {
          buff.append(", ");
        }
      }
      return true;
    } else {
      return false;
    }
  }


  private boolean checkChildFactPrecision(Instance instance) {
    return checkFactPrecision(instance.getChildren());
  }


  /**
   * Numeric facts that are not nil and have no decimals attribute are reported under 6.5.17. Nil
   * facts are skipped.
   */
  private boolean checkFactPrecision(InstanceElementList list) {
    boolean isValid = true;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      InstanceElement e = list.get(i);
      switch (e.getElementType()) {
        // 2: numeric item, 3: non-numeric item
        case 2:
          NumericItem numericItem = (NumericItem)e;
          String decimals = numericItem.getDecimals();
          if (!numericItem.isNil() && decimals == null) {
            reportMessage("6.5.17", "The xbrli:xbrl element must not have any facts with the precision attribute.", MessageCreator.createMessage("edgarManual.err6_5_17", new String[]{getQualifiedName(numericItem.getElementDecl()), numericItem.getContext() != null ? numericItem.getContext().getId() : "null"}), new NumericItem[]{numericItem}, 1);
          }
        // Case 2 falls through to this break. Items are not descended into; only other elements
        // have their children checked recursively.
        case 3:
          break;
        default:
          if (!checkFactPrecision(e.getChildren())) {
            isValid = false;
          }
          break;
      }
    }
    return isValid;
  }


  /**
   * Always issues the 6.5.18 message at level 3 and returns true, whatever the instance holds.
   */
  private boolean checkFootnoteFacts(Instance instance) {
    reportMessage("6.5.18", "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
    return true;
  }


  /**
   * A null required context fails 6.5.19. The checks below return early without a report in that
   * case, so the missing context is reported only here.
   */
  private boolean checkRequiredContext(Instance instance) {
    if (context == null) {
      reportMessage("6.5.19", "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.", MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
      return false;
    } else {
      return true;
    }
  }


  /**
   * 6.5.20
   */
  private boolean checkDocumentInformation(Instance instance) {
    if (context == null) {
      return true;
    }
    String ns = deiNamespace;
    final String lDocumentType = "DocumentType";
    boolean isValid = (boolean)checkRequiredFact(instance, ns, lDocumentType);
    if (isValid) {
      List list = getFactsInRequiredContext(instance, ns, lDocumentType);
      if (list.size() == 1) {
        Item item = (Item)list.get(0);
        FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
        boolean extraCheckNeeded = true;
        if (facetList != null) {
          int listSize = facetList.size();
          for (int i = 0; i < listSize; i++) {
            // A facet of type 11 on the declaration turns off the lowercase check on the value.
            if (facetList.get(i).getFacetType() == 11) {
              extraCheckNeeded = false;
              break;
            }
          }
        }
        // "Other" in any case is accepted. Any other value with a lowercase letter fails and
        // returns at once, so the checks that follow are skipped.
        if (extraCheckNeeded && !"Other".equalsIgnoreCase(item.getSpecifiedValue())) {
          if (item.getSpecifiedValue().matches(".*[a-z].*")) {
            reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", new String[]{item.getSpecifiedValue()}), new Object[]{item}, 1);
            return false;
          }
        }
      }
    } else {
      isValid = false;
    }
    final String lDocumentPeriodEndDate = "DocumentPeriodEndDate";
    isValid = checkRequiredFact(instance, ns, lDocumentPeriodEndDate) && isValid;
    final String lAmendmentFlag = "AmendmentFlag";
    isValid = checkRequiredFact(instance, ns, lAmendmentFlag) && isValid;
    List list = getFactsInRequiredContext(instance, ns, lAmendmentFlag);
    if (list.size() == 1) {
      // Only the exact string "true" requires AmendmentDescription. Any other value, such as "1"
      // or "TRUE", takes the else branch.
      boolean exists = "true".equals(((Item)list.get(0)).getSpecifiedValue());
      if (exists) {
        final String lAmendmentDescription = "AmendmentDescription";
        if (list.size() == 1) {
          isValid = checkRequiredFact(instance, ns, lAmendmentDescription) && isValid;
        }
      } else {
        // Without an amendment, any non-nil AmendmentDescription is reported. Only the first is
        // reported, then the method returns.
        list = getFactsInRequiredContext(instance, ns, "AmendmentDescription");
        if (list.size() > 0) {
          int listSize = list.size();
          for (int i = 0; i < listSize; i++) {
            Item item = (Item)list.get(i);
            if (!item.isNil()) {
              reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0]), new Object[]{item}, 1);
              return isValid;
            }
          }
        }
      }
    }
    return isValid;
  }


  /**
   * Returns list of Items whose context is same as required context.
   */
  private List getFactsInRequiredContext(Instance instance, String namespaceURI, String localname) {
    InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI, localname);
    List retList = new ArrayList(list.size());
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Item item = (Item)list.get(i);
      // element type 3: non-numeric item
      if (item.getElementType() == 3) {
        String lang = ((NonNumericItem)item).getLanguage();
        if (lang != null && !lang.startsWith("en")) {
          continue;
        }
      }
      ElementDecl elementDecl = item.getElementDecl();
      String periodType = elementDecl.getPeriodType();
      // Duration facts must use the very same Context object as the required context. An equal but
      // separate context does not match.
      if ("duration".equals(periodType)) {
        Context context = item.getContext();
        if (context == this.context) {
          retList.add(item);
        }
      } else {
        Context context = item.getContext();
        if (context != null) {
          ContextEntity e = context.getEntity();
          Period p = context.getPeriod();
          Scenario scenario = context.getScenario();
          // Other facts need only a period of type 1, the same entity and the same scenario. Their
          // period is not compared with the required context's.
          if (p != null && p.getPeriodType() == 1) {
            if (e != null) {
              if (e.s_equals(this.context.getEntity())) {
                if (scenario == this.context.getScenario() || (scenario != null && scenario.s_equals(this.context.getScenario()))) {
                  retList.add(item);
                }
              }
            }
          }
        }
      }
    }
    return retList;
  }


  /**
   * Checks if a required fact exists. Returns true if the fact exists in the
   * required context.
   */
  private boolean checkRequiredFact(Instance instance, String namespaceURI, String localName) {
    List list = getFactsInRequiredContext(instance, namespaceURI, localName);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] metadata = elementDecl != null ? new Object[]{elementDecl} : null;
    if (list.size() == 0) {
      reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{localName}), metadata, 1);
      return false;
    } else if (list.size() > 1) {
      reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", new String[]{localName}), metadata, 1);
      return false;
    } else {
      Item item = (Item)list.get(0);
      if (item.isNil()) {
        reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{localName}), metadata, 1);
        return false;
      } else {
        return true;
      }
    }
  }


  /**
   * Returns true without checks when there is no required context or no document type.
   * getDocumentType decides which entity facts are required.
   */
  private boolean checkRequiredDocumentInfo(Instance instance) {
    if (context == null) {
      return true;
    }
    String ns = deiNamespace;
    String lDocumentType = null;
    boolean isValid = true;
    lDocumentType = getDocumentType(instance, context);
    if (lDocumentType == null) {
      return true;
    }
    // String.matches tests the whole value, so "10" matches only "10" and not "10-K". A type
    // missing from every list needs no entity facts.
    if (lDocumentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityRegistrantName") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "EntityCentralIndexKey") && isValid;
    }
    if (lDocumentType.matches("10-K|20-F|40-F")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityCurrentReportingStatus") && isValid;
    }
    if (lDocumentType.matches("10-K")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityVoluntaryFilers") && isValid;
    }
    if (lDocumentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      isValid = checkRequiredEntityFact(instance, ns, "CurrentFiscalYearEndDate") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "DocumentFiscalYearFocus") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "DocumentFiscalPeriodFocus") && isValid;
    }
    if (lDocumentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityFilerCategory") && isValid;
    }
    if (lDocumentType.matches("10-K|20-F")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityWellKnownSeasonedIssuer") && isValid;
    }
    if (lDocumentType.matches("10-K")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityPublicFloat") && isValid;
    }
    return isValid;
  }

    private List documentList = null;

    private SQLXBRLQuery xbrlQuery = null;


    /**
     * <p>6.5.21: exactly one non-nil fact of the given element must exist in the Required Context.</p>
     */
    private boolean checkRequiredEntityFact(Instance instance, String namespaceName, String localName ) {
        boolean result = true;        
        List facts = getFactsInRequiredContext(instance, namespaceName, localName);
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceName, localName);
        // Without a declaration for the element, messages are reported with no target object.
        Object[] target = (elementDecl == null ? null : new Object[]{ elementDecl });
        
        if (facts.size() == 0) {
            reportMessage("6.5.21", 
                "An instance must contain one non-empty fact for each required Entity Information element, " + 
                "each with a contextRef attribute referring to a Required Context. " +
                "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                "an entity that has only public debt.",
                MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
                                             new String[]{ localName }
                                             ), target, 1);
            result = false;
        } else if (facts.size() > 1) {
            reportMessage("6.5.21", 
                    "An instance must contain one non-empty fact for each required Entity Information element, " + 
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                    "an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
                                                 new String[]{ localName }
                                                 ), target, 1);
                result = false;
        } else if (((Item)facts.get(0)).isNil()) {
            reportMessage("6.5.21", 
                    "An instance must contain one non-empty fact for each required Entity Information element, " + 
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                    "an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
                                                 new String[]{ localName }
                                                 ), target, 1);
                result = false;
        }
        
        return result;
    }

    
    /**
     * <p>6.5.22: reports that the other dei elements are optional.</p>
     */
    private boolean reportOptionalDeiElements(Instance instance) {
        boolean result = true;
        // This is informational only, and the method always returns true.
        reportMessage("6.5.22", 
                "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage("edgarManual.err6_5_22"), 
                null, 3);
        
        return result;
    }

    
    /**
     * <p>6.5.23: dei:EntityCentralIndexKey must equal the context's xbrli:identifier.</p>
     */
    private boolean checkEntityCentralIndexKey(Instance instance) {
        boolean result = true;
        
        InstanceElementList list = instance.getUserElementsByElementDecl(this.deiNamespace, "EntityCentralIndexKey");
        
        for (int idx = 0, size = list.size(); idx < size; idx++) {
            Item entityCentralIndexKeyFact = (Item)list.get(idx);
            Context context = entityCentralIndexKeyFact.getContext();
            
            // When no Required Context is set, every EntityCentralIndexKey fact is compared;
            // otherwise only facts whose context is that same object. Facts without a context are
            // never compared.
            if (context == this.context || this.context == null) {
                if (context != null) {
                    String centralIndexKey = entityCentralIndexKeyFact.getSpecifiedValue();
                    String ciKey = context.getEntity().getIdentifier().getValue();

                    // ciKey is the receiver, so a nil fact with a null value still compares as
                    // unequal and is shown as "(nil)".
                    if (!ciKey.equals(centralIndexKey)) {
                        if (centralIndexKey == null) {
                            centralIndexKey = "(nil)";
                        }
                        reportMessage("6.5.23", 
                                "The contents of the dei:EntityCentralIndexKey " +
                                "fact in the Required Context must equal the content of the " +
                                "xbrli:identifier element in that context.",
                                MessageCreator.createMessage("edgarManual.err6_5_23",
                                                             new String[]{ centralIndexKey, ciKey }
                                                             ), 
                                new Item[]{ entityCentralIndexKeyFact }, 1);
                        result = false;
                    }
                }
            }
        }
        
        return result;
    }

    
    /**
     * <p>6.5.24: the official registrant name must be a case-insensitive prefix of
     * dei:EntityRegistrantName in the Required Context; skipped when no name is configured.</p>
     */
    private boolean checkEntityRegistrantName(Instance instance) {
        boolean result = true;
        
        String registrantName = this.validationOption.getOfficialRegistrantName();
        
        // With no configured name the rule is only noted as skipped and result stays true.
        if (registrantName == null) {
            reportMessage("6.5.24", 
                    "The official Registrant Name that corresponds to the " +
                    "CIK of the xbrli:identifier text content " +
                    "must be a case-insensitive prefix " +
                    "of the dei:EntityRegistrantName fact in the Required Context.",
                    MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), 
                    null, 3);
        }
        else {
            InstanceElementList list = instance.getUserElementsByElementDecl(this.deiNamespace, "EntityRegistrantName");
            for (int idx = 0, size = list.size(); idx < size; idx++) {
                Item entityRegistrantNameFact = (Item)list.get(idx);
                
                // This is an identity comparison with the Required Context. Facts with no
                // specified value are passed over rather than reported.
                if (entityRegistrantNameFact.getContext() == this.context && 
                        entityRegistrantNameFact.getSpecifiedValue() != null) {
                    String candidateName = entityRegistrantNameFact.getSpecifiedValue();
                    // Both sides are upper-cased, so registrant "Acme Corp" accepts a fact "ACME
                    // CORP INC" but not "The Acme Corp".
                    if (candidateName.toUpperCase().startsWith(registrantName.toUpperCase()) == false) {
                        reportMessage("6.5.24", 
                                "The official Registrant Name that corresponds to the " +
                                "CIK of the xbrli:identifier text content " +
                                "must be a case-insensitive prefix " +
                                "of the dei:EntityRegistrantName fact in the Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_24",
                                                             new String[]{ candidateName, registrantName }
                                                             ), 
                                new Item[]{ entityRegistrantNameFact }, 1);
                        result = false;
                    }
                }
            }
        }
        
        return result;
    }

    
    /**
     * <p>6.5.25: elements of type domainItemType must not appear as facts.</p>
     */
    private boolean checkNoDomainItemFacts(Instance instance) {
        boolean result = true;
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement instanceElement) {
                // Only instance elements of kind 2 or 3 are tested, and the cast to Item below
                // relies on that filter.
                if (instanceElement.getElementType() == 3 || instanceElement.getElementType() == 2) {
                    ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
                    // domainItemType is matched in either namespace: the one returned by
                    // getSourceDocumentName() or the DTR non-numeric type namespace.
                    if (hasTypeOf(elementDecl, getSourceDocumentName(), "domainItemType")) {
                        return true;
                    }
                    else if (hasTypeOf(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                        return true;
                    }
                }
                return false;
            }
        });
        
        // Any match fails the rule. Each offending fact then gets its own message, with "null"
        // shown for a fact lacking a context.
        result = list.size() == 0;
        
        for (int idx = 0, size = list.size(); idx < size; idx++) {
            Item domainItem = (Item)list.get(idx);
            reportMessage("6.5.25", 
                    "Elements with a type attribute equal to or a restriction of " +
                    "'domainItemType' in a standard taxonomy " +
                    "schema target namespace must not appear as facts in an instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_25",
                                                 new String[]{ 
                                                     getQualifiedName(domainItem.getElementDecl()),
                                                     domainItem.getContext() == null ? "null" : domainItem.getContext().getId()
                                                 }
                                                 ), new Item[]{ domainItem }, 1);
        }
        
        return result;
    }

    
    /**
     * <p>6.5.26: for 10-K, 10-Q, 20-F and 40-F documents, checks the
     * EntityCommonStockSharesOutstanding facts.</p>
     */
    private boolean checkDocumentTypeShares(Instance instance) {
        boolean result = true;
        String taxonomyNamespace = this.deiNamespace;
        String documentType = getDocumentType(instance, this.context);
        
        if (documentType == null) {
            return true;
        }
        else if (this.dimensionalInstance == null) {
            return true;
        }

        // String.matches must match the whole value, so "10-K" is checked but "10-K/A" or "10-KT"
        // are not.
        if(documentType.matches("10-K|10-Q|20-F|40-F")) {
            boolean factExists = this.checkStockClassFacts(instance, 
                                                           taxonomyNamespace, 
                                                           "EntityCommonStockSharesOutstanding");
            result = result && factExists; 
        }
        
        return result;
    }

    
    /**
     * <p>6.5.26: one fact without segment, or one fact per class of stock
     * on StatementClassOfStockAxis.</p>
     */
    private boolean checkStockClassFacts(Instance instance, String namespace, String localName) {
        boolean result = true;
        InstanceElementList list = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] target = (elementDecl == null ? null : new Object[]{ elementDecl });
        
        if (list.size() == 0) {
            reportMessage("6.5.26", 
                    "An instance with dei:DocumentType of " +
                    "10-K, 10-Q, 20-F, or 40-F must have " +
                    "at least one dei:EntityCommonStockSharesOutstanding fact " +
                    "for each class of stock outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
                                                 null), 
                    target, 1);
            result = false;
        }
        else { // list.size() >= 1
            int factCount = 0;
            int factWithDummySegment = 0;
            Set stockClasses = new HashSet(5);

            
            for (int idx = 0, size = list.size(); idx < size; idx++) {
                Item fact = (Item)list.get(idx);
                
                // Nil facts and facts without a context are ignored. An instance whose only such
                // facts are nil therefore ends up in the factCount == 0 branch.
                if (fact.isNil())
                    continue;
                
                Context context = fact.getContext();
                
                if (context == null)
                    continue;
                
                
                // This relies on dimensionalInstance being non-null, which checkDocumentTypeShares
                // ensures before calling.
                ContextSubElementList segments = this.dimensionalInstance.getDimensionalContext(context).getSegmentElements();
                
                // A context with no segment is the single allowed fact without a class of stock. A
                // second one ends the whole check at once with false and skips the summary checks
                // below.
                if (segments.size() == 0) {
                    if (factWithDummySegment != 0) {
                        reportMessage("6.5.26",
                                "An instance with dei:DocumentType of " +
                                "10-K, 10-Q, 20-F, or 40-F must have " +
                                "at least one dei:EntityCommonStockSharesOutstanding fact " +
                                "for each class of stock outstanding.",
                                MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock",
                                                             null), 
                                target, 1);
                        return false;
                    }
                    
                    factWithDummySegment = 1;
                    factCount += 1;
                }
                else if (segments.size() == 1) {
                    ContextSubElement element = segments.get(0);
                    
                    if (element.getType() != ContextSubElementType.EXPLICIT_MEMBER)
                        continue;
                        
                    ExplicitMemberElement memberElement = ((ExplicitMemberElement)element);
                    String localDimensionName = memberElement.getDimensionItemDecl().getName();
                    
                    if ("StatementClassOfStockAxis".equals(localDimensionName)) {
                        // Classes are keyed by the member declaration, so two facts naming the
                        // same member count as one class.
                        stockClasses.add(memberElement.getDomainMemberDecl());
                        factCount += 1;
                    }
                }
            }
            
            if (factCount == 0) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
                                                     null), 
                        target, 1);
                result = false;
            }
            else if (factCount == 1 && factWithDummySegment == 0) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment",
                                                     null), 
                        target, 1);
            }
            else if (factCount > 1 && stockClasses.size() != factCount) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock",
                                                     null), 
                        target, 1);
            }
        }
        
        return result;
    }

    
    /**
     * <p>6.5.28 - 6.5.30: roles and arcroles used in the footnote link.
     * An arcrole outside a standard location is reported without failing the check.</p>
     */
    private boolean checkFootnoteLinks(Instance instance, 
                                       boolean isFootnoteRoleCheck, 
                                       boolean isLocRoleCheck, 
                                       boolean isArcroleCheck, 
                                       boolean isDefaultXLinkCheck) {
        // With every flag off the footnote link is never read.
        if (!isFootnoteRoleCheck && !isLocRoleCheck && !isArcroleCheck && !isDefaultXLinkCheck) {
            return true;
        }
        
        boolean result = true;
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();
        HashSet footnoteRoles = new HashSet();
        HashSet footnoteArcroles = new HashSet();
        
        for (int anchorIdx = 0, anchorListSize = anchorList.size(); anchorIdx < anchorListSize; anchorIdx++) {
            Anchor anchor = anchorList.get(anchorIdx);
            LinkModelList resourceModelList =
                footnoteLink.getResourceModels(anchor,
                                               this.linkbaseResourceFilter,
                                               null,
                                               null,
                                               null,
                                               null);
            
            for (int modelIdx = 0, modelListSize = resourceModelList.size(); 
                 modelIdx < modelListSize; modelIdx++) {
                LinkModel linkModel = resourceModelList.get(modelIdx);
                LinkInformation info = linkModel.getLinkInformation();
                info.getOwnerXLinkDecl();
                Arc arc = info.getArc();
                Locator sourceLocator = info.getSrcLocator();
                Locator targetLocator = info.getDestLocator();
                StringBuffer label = new StringBuffer().append(sourceLocator.getLabel()).append(" ").append(targetLocator.getLabel());;
                
                if (isFootnoteRoleCheck) {
                    String footnoteRole = "http://www.xbrl.org/2003/role/footnote";
                    String targetRole = targetLocator.getRole();
                    
                    // The target role must be exactly the XBRL 2.1 footnote role, and a missing
                    // role is reported as "(not specified)".
                    if (targetRole == null || 
                            (targetRole != null && 
                                    "http://www.xbrl.org/2003/role/footnote".equals(targetLocator.getRole()) == false)) {
                        result = false;
                        String schemaName = targetRole == null ? "(not specified)" : new StringBuffer("'").append(targetRole).append("'").toString();
                        String arcName = new StringBuffer("role : ").append(schemaName).append(
                                ", xlink:label : '").append(sourceLocator.getLabel()).append("'").toString();
                        reportMessage("6.5.28",
                                "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                                MessageCreator.createMessage("edgarManual.err6_5_28", 
                                        new String[]{ footnoteRole, arcName}
                                ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }
                
                if (isLocRoleCheck) {
                    String sourceRole = sourceLocator.getRole();
                    
                    // Any non-null role on the source locator fails, whatever its value.
                    if (sourceRole != null){
                        result = false;
                        String arcName = new StringBuffer("role : '").append(sourceLocator.getRole()).append(
                                "' xlink:label : '").append(sourceLocator.getLabel()).append("'").toString();
                        reportMessage("6.5.29",
                                "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                                MessageCreator.createMessage("edgarManual.err6_5_29", 
                                        new String[]{ arcName}
                                ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }
                
                if (isArcroleCheck) {
                    String arcRole = arc.getArcrole();
                    
                    if (arcRole != null) {
                        // An arcrole with no declared arcroleType in the taxonomy set is not
                        // reported. Only a declaration whose schema system id is outside the
                        // standard locations is.
                        ArcroleType arcroleType =  XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
                        
                        if (arcroleType != null) {
                            if (!activeAccessor.isStandardLocation(arcroleType.getOwnerXMLSchema().getSystemId())) {
                                StringBuffer strRole = new StringBuffer("arcrole : '").append(arcRole).append(" xlink:from :'").
                                    append(sourceLocator.getLabel()).append("' ");
                                
                                strRole.append("xlink:to : '").append(targetLocator.getLabel()).append("'");
                                reportMessage("6.5.30",
                                        "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                                        MessageCreator.createMessage("edgarManual.err6_5_30", 
                                                new String[]{ strRole.toString()}
                                        ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }

    
    /**
     * <p>6.5.27: a link:footnoteLink may only hold link:loc, link:footnote and link:footnoteArc.</p>
     */
    private boolean checkFootnoteLinkChildren(Instance instance) {
        try {
            LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidElements = this.validationState.getFootnoteLinkChildElements();
            
            for (int idx = 0; idx < invalidElements.length; idx++) {
                LocationReferenceChecker.InvalidFootnoteLinkChildElement invalidFootnoteLinkChildElement = invalidElements[idx];
                
                reportMessage("6.5.27", 
                        "A link:footnoteLink element must have no children other than " +
                        "link:loc, link:footnote, and link:footnoteArc.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_27", new String[] {
                                        invalidFootnoteLinkChildElement.getXLinkRole(), 
                                        invalidFootnoteLinkChildElement.getElementName()
                                }
                        ), 
                        new Object[] { instance }, 1);
            }
            
            // Each invalid child is reported against the whole instance, and the check passes only
            // when none were found.
            return invalidElements.length == 0;
        } catch (IOException e) {
            this.reportMessage("6.5.27", 
                    "A link:footnoteLink element must have no children other than " +
                    "link:loc, link:footnote, and link:footnoteArc.",
                    e.getMessage(), 
                    null, 1);
        } catch (SAXException e) {
            this.reportMessage("6.5.27", 
                    "A link:footnoteLink element must have no children other than " +
                    "link:loc, link:footnote, and link:footnoteArc.",
                    e.getMessage(), 
                    null, 1);
        }
        
        return false;
    }

    
    /**
     * <p>6.5.32: a link:loc xlink:href in a footnote link must start with "#".</p>
     */
    private boolean checkFootnoteLocHrefs(Instance instance) {
        try {
            LocationReferenceChecker.InvalidFootnoteLocHref[] invalidElements = this.validationState.getFootnoteLocHrefs();
            
            for (int idx = 0; idx < invalidElements.length; idx++) {
                LocationReferenceChecker.InvalidFootnoteLocHref invalidFootnoteLocHref = invalidElements[idx];
                
                reportMessage("6.5.32", 
                        "A link:footnoteLink link:loc xlink:href attribute " +
                        "must start with the sharp sign \"#\".",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_32", new String[] {
                                        invalidFootnoteLocHref.getXLinkRole(), 
                                        invalidFootnoteLocHref.getHref()
                                }
                        ), 
                        new Object[] { instance }, 1);
            }
            
            // Each bad href is reported against the whole instance, and the check passes only when
            // none were found.
            return invalidElements.length == 0;
        } catch (IOException e) {
            this.reportMessage("6.5.32", 
                    "A link:footnoteLink link:loc xlink:href attribute " +
                    "must start with the sharp sign \"#\".",
                    e.getMessage(), 
                    null, 1);
        } catch (SAXException e) {
            this.reportMessage("6.5.32", 
                    "A link:footnoteLink link:loc xlink:href attribute " +
                    "must start with the sharp sign \"#\".",
                    e.getMessage(), 
                    null, 1);
        }
        
        return false;
    }

    
    /**
     * <p>6.5.33: every nonempty footnote must be linked to a fact.</p>
     */
    private boolean checkUnconnectedFootnotes(Instance instance) {
        boolean result = true;
        XLinkDeclList xLinkDeclList = instance.getXLinkDecls();
        
        for (int xLinkDeclIdx = 0, size = xLinkDeclList.size(); xLinkDeclIdx < size; xLinkDeclIdx += 1) {
            IsolatedLinkInformationList info = xLinkDeclList.get(xLinkDeclIdx).getIsolatedLinkInformationList();
            boolean foundError = false;
            
            if(info.size() > 0) {
                List footnote = new ArrayList();
                // Result turns false for any xlink declaration with isolated link information.
                // This holds even when none of it is a nonempty footnote and no message is
                // reported.
                result = false;
                String footnoteList = "Unconnected footnotes : ";
                
                for(int isolatedLinkInformationIdx = 0, infoSize = info.size(); isolatedLinkInformationIdx < infoSize; isolatedLinkInformationIdx += 1) {
                    Anchor anchor = info.get(isolatedLinkInformationIdx).getAnchor();
                    
                    // resource type 6 is a footnote
                    if (anchor instanceof ResourceAnchor
                            && ((ResourceAnchor)anchor).getResource().getResourceType() == 6) {
                        Footnote footnoteElement = (Footnote)((ResourceAnchor)anchor).getResource();
                        if (footnoteElement.getFootnoteElementsAsString().length() > 0) {
                            // foundError doubles as the separator flag, so a comma goes before
                            // every footnote after the first within this declaration.
                            if (foundError)
                                footnoteList += ",";
                            String content = footnoteElement.getFootnoteElementsAsString();
                            // Each footnote is cut to 200 characters in the message; a
                            // 250-character footnote shows its first 200 characters followed by
                            // "...".
                            if (content.length() > 200)
                                content = content.substring(0, 200) + "...";
                            footnoteList += " footnote '" + content + "'";
                            foundError = true;
                            footnote.add(footnoteElement);
                        }
                    }
                }
                
                if (foundError) {
                    reportMessage("6.5.33", 
                            "Every nonempty link:footnote element must be linked to " +
                            "at least one fact.", 
                            MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { footnoteList }), 
                            footnote.toArray(), 1);
                }
            }
        }
                
        return result;
    }

	
	/**
	 * Checks every footnote resource of the instance once, whether it is reached through a link or
	 * through an isolated anchor, and returns false if any footnote has prohibited tags or
	 * attributes.
	 */
	private boolean validateFootnotes(Instance instance){
		boolean retBool = true;
		DocumentBuilderFactory factory
			= DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		Document doc = null;
		// A stub document is parsed against the edxhtml DTD only to obtain the entity declarations
		// that DTD defines; the result is the map passed to each footnote check.
		try{
			DocumentBuilder builder = 
				factory.newDocumentBuilder();
			// Parse errors and warnings are discarded, so a stub that fails to parse just leaves
			// doc null.
			builder.setErrorHandler(new ErrorHandler(){
				public void error(SAXParseException e){}
				public void fatalError(SAXParseException e){}
				public void warning(SAXParseException e){}
			});
			// The system id is reduced to its file name and looked up under "dtd/" on the
			// classpath next to this class; returning null lets the parser resolve the id by its
			// default means.
			EntityResolver resolver = new EntityResolver(){
				public InputSource resolveEntity(
					java.lang.String publicId, java.lang.String systemId){
					if(systemId != null){
		                
						//DTDはclasspathから取得
						String foo = "dtd/" + URIUtils.getFileName(systemId);
						InputStream inStream =
							EDGARManualValidatorV17.class
							.getResourceAsStream(foo);
						if(inStream != null){
							return new InputSource(inStream);
						}
					}
					return null;
				}
			};
			
			builder.setEntityResolver(resolver);
	        StringBuffer buf = new StringBuffer();
	        buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
	        buf.append("<body/>");
			doc = builder.parse(new InputSource(
					new StringReader(buf.toString())));
			
		}
		catch(ParserConfigurationException pce) {}
		catch(SAXException se){}
		catch(IOException ioe){}
	    
		//エラーの場合は処理しない
		if(doc == null){
		    // When the stub cannot be built, no footnote is checked and the instance counts as
		    // passing.
		    return true;
		}
		
		NamedNodeMap namedNodeMap = 
			doc.getDoctype().getEntities();
		
		XLinkDeclList decls = instance.getXLinkDecls();
		LinkInformationList linkInformationList;
		LinkInformation linkInformation;
		ResourceLinkModel resourceLinkModel;
		IsolatedLinkInformationList isolatedLinkInformationList;
	    Resource resource;
		// Shared by both loops below, so a footnote that is the target of several links, or of a
		// link and an isolated anchor, is checked and reported only once.
		Set checkedResources = new HashSet();
		for (int i = 0, end = decls.size(); i < end; i++) {
			XLinkDecl decl = decls.get(i);
			linkInformationList = decl.getLinkInformationList();
			for (int j = 0, end2 = linkInformationList.size();j < end2;j++) {
				linkInformation = linkInformationList.get(j);
				if(linkInformation.getOwnerLinkModel() instanceof ResourceLinkModel){
					resourceLinkModel 
						= ((ResourceLinkModel)linkInformation.getOwnerLinkModel());
					resource = resourceLinkModel.getResource();
					// resource type 6 is a footnote
					if(!checkedResources.contains(resource)
						&& resource.getResourceType() == 6){
						 checkedResources.add(resource);
						 // The result is combined with &= rather than returning early, so every
						 // footnote is still checked and reported after the first failure.
						 retBool &= checkFootnote(instance, 
						       ((com.belnonex.xml.xbrl.xwand.instance.Footnote)resource), namedNodeMap);
					}
				}
			}
			isolatedLinkInformationList
						= decl.getIsolatedLinkInformationList();
			// Isolated anchors are footnotes not joined by any arc; only resource anchors of type
			// 6 that were not already seen through a link are checked.
			if(isolatedLinkInformationList.size() > 0){
			    Anchor anchor = null;
				for (int k = 0, end3 = isolatedLinkInformationList.size();
													k < end3;k++) {
					anchor = isolatedLinkInformationList.get(k).getAnchor();
					if(!(anchor instanceof ResourceAnchor)){
						continue;
					}
					if(checkedResources.contains(((ResourceAnchor)anchor).getResource())
						|| ((ResourceAnchor)anchor).getResource().getResourceType()
												!= 6){
						continue;
					}
					com.belnonex.xml.xbrl.xwand.instance.Footnote footnote = 
						(com.belnonex.xml.xbrl.xwand.instance.Footnote)
									((ResourceAnchor)anchor).getResource();
					checkedResources.add(footnote);
					retBool &= checkFootnote(instance, footnote, namedNodeMap);
				}
			}
		}
		return retBool;
	}


	/**
	 * Checks the unit of each per-share and area fact, reporting at level 1 when
	 * numericTypesPresent is set and at level 2 otherwise.
	 */
	private boolean checkNumericUnits(Instance instance){
		boolean returnBool = true;
		int rule_error_level = (numericTypesPresent) ? 1 : 2;

		InstanceElementList elementList = instance.getDescendantsAndSelf((short) 2);
		UserElement ue;
		NumericItem ni;
		Unit unit;
		ElementDecl current_elem_decl;
		String unitRef, qname, ctxRef;
		for (int i = 0, end = elementList.size(); i < end; i++){
			// Each element is cast to both UserElement and NumericItem, so the list must hold only
			// numeric items.
			ue = (UserElement)elementList.get(i);
			current_elem_decl = ue.getElementDecl();
			current_elem_decl.getTypeLocalName();

			ni = (NumericItem)elementList.get(i);
			unit = ni.getUnit();
			// A fact with no unit has nothing to compare and is skipped.
			if(unit == null) continue;
			unitRef = unit.getId();
			qname = getQualifiedName(ni.getElementDecl());
			// A fact without a context is reported with the literal text "null".
			ctxRef = (ni.getContext() == null) ? "null" : ni.getContext().getId();
			// The last argument starts empty and is filled in only by the branch that finds a
			// mismatch.
			String[] errMsgArgs = new String[] 
            	 {qname, //Argument0; the name of the element containing
            		    //the unitref whose value is mentioned in argument 2
            	  ctxRef, //Argument1; the context of the element 
            	  unitRef, //Argument2; the unitRef whose value gives the unit syntactically.
            	  ""       //Argument3; the unit expected for the element
            	 };
            Object[] errObjs = new Object[] {ni};
			// perShareItemType is tested first, so a type that matched both would be checked only
			// as a per-share type.
			if(hasTypeOrBaseType(current_elem_decl, null, "perShareItemType")){
				if(!isSharesUnit(unit)){
					errMsgArgs[3] = "iso4217:.../xbrli:shares";
					String msg = "If a standard numeric data type registry namespace is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
					reportMessage("6.5.35", msg,
							MessageCreator.createMessage
								("edgarManual.err6_5_35", errMsgArgs),
										errObjs, rule_error_level);
					returnBool = false;
				}
			} else if(
				hasTypeOrBaseType(current_elem_decl, null, "areaItemType")){
				if(!isAreaUnit(unit)){
					errMsgArgs[3] = "a measure of area";
					String msg = "If a standard numeric data type registry namespace is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
					reportMessage("6.5.35", msg,
						MessageCreator.createMessage
								("edgarManual.err6_5_35", errMsgArgs),
										errObjs, rule_error_level);
					returnBool = false;
				}
			}
		}
		return returnBool;
	}


	/**
	 * True only for a divide unit with exactly one numerator measure in the iso4217 namespace that
	 * isIsoCurrency accepts, and exactly one denominator measure xbrli:shares. For example,
	 * iso4217:USD over xbrli:shares passes only when allowedRoles contains "USD"; two numerator
	 * measures, or a plain multiply unit, fail.
	 */
	private boolean isSharesUnit(Unit unit){
		// unit type 2 is a divide
		if(unit.getUnitType() != 2){
			return false;
		}
		Divide divUnit = (Divide)unit;
		MeasureList measures = divUnit.getNumeratorMeasures();
		if(measures.size() != 1){
			return false;
		}
		String namespace = measures.get(0).getNamespaceURI();
		String localName = measures.get(0).getLocalName();
		if("http://www.xbrl.org/2003/iso4217".equals(namespace)
					&& isIsoCurrency(localName)){
			//Looks like [standard iso currency]/...
		}else{
			return false;
		}

		measures = divUnit.getDenominatorMeasures();
		if(measures.size() != 1){
			return false;
		}
		namespace = measures.get(0).getNamespaceURI();
		localName = measures.get(0).getLocalName();
		if("http://www.xbrl.org/2003/instance".equals(namespace)
					&& "shares".equals(localName)){
		}else{
			return false;
		}

		return true;
	}


	/**
	 * True only for a multiply unit with exactly one measure whose local name is one of the six
	 * listed area names; the measure's namespace is not compared.
	 */
	private boolean isAreaUnit(Unit unit){
		// unit type 1 is a multiply
		if(unit.getUnitType() != 1){
			return false;
		}
		Multiply muUnit = (Multiply)unit;
		MeasureList measures = muUnit.getMeasures();
		if(measures.size() != 1){
			return false;
		}

		String localName = measures.get(0).getLocalName();
		if("sqft".equals(localName)
					|| "sqyd".equals(localName)
					|| "sqmi".equals(localName)
					|| "acre".equals(localName)
					|| "sqm".equals(localName)
					|| "sqkm".equals(localName)){
		}else{
			return false;
		}
		return true;
	}


	/**
	 * A null name is never a currency; otherwise the name must be in allowedRoles.
	 */
	private boolean  isIsoCurrency(String measureLocalName){
		if(measureLocalName == null) return false;
		if(allowedRoles.contains(measureLocalName)){
			return true;
		}
		return false;
	}


	/**
	 * Reports prohibited tags and attributes, then unresolvable href and src values, all under
	 * rule 6.5.34 at level 1. The return value turns false only for prohibited tags or attributes;
	 * href and src findings are reported but leave it true.
	 */
	private boolean checkFootnote(Instance instance
			, Footnote footnote
			, NamedNodeMap entityMap){
		boolean noProblems = true;
		DocumentFragment fragment = footnote.getFootnoteElements();
		// A footnote without element content has nothing to check and passes.
		if(fragment == null){
			return true;
		}
		String fragAsString = XMLUtils.documentFragmentToString(fragment);
		// Only the message text is shortened: a 250-character fragment becomes its first 200
		// characters followed by "...".
		if(fragAsString.length() > 200){
			fragAsString = fragAsString.substring(0, 200) + "...";
		}
		fragAsString = "Footnote : '" + fragAsString + "'";
		
		/*
		 * check footnote for specified tags and attributes
		 */
		EDGARManualHTMLUtils.ProhibitedContent retObj;
		retObj = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
														fragment.getChildNodes());
		if(!retObj.isEmpty()){
			noProblems = false;
			String[] tags = retObj.getTags();
			String[] attrs = retObj.getAttributes();
			// Builds one message argument, for example "Tags : 'script', Attributes : 'onclick'";
			// the separating comma is added only when both lists are non-empty.
			StringBuffer buf = new StringBuffer();
			if(tags.length > 0){
				buf.append("Tags : ");
				for(int i = 0; i < tags.length; i++){
					String tag = tags[i];
					if(i > 0) buf.append(", ");
					buf.append("'").append(tag).append("'");
				}
			}
			if(attrs.length > 0){
				if(buf.length() > 0) buf.append(", ");
				buf.append("Attributes : ");
				for(int i = 0; i < attrs.length; i++){
					String attr = attrs[i];
					if(i > 0) buf.append(", ");
					buf.append("'").append(attr).append("'");
				}
			}
			String msg = "The content of a link:footnote element must "
					 + "satisfy the content model of the BODY tag as defined in 5.2.2.";
		    
			reportMessage("6.5.34"
					, msg
					, MessageCreator.createMessage(
							"edgarManual.err6_5_34_invalidtagattr"
							, new String[] {fragAsString + ", " 
								+ buf.toString()}) 
					, new Object[] {footnote}
					,1);
		}
		// wrap the footnote content in a dummy element to check its href and src attributes
		Element dummyDOMRoot_fr =
				fragment.getOwnerDocument().createElementNS(null, "dummy");
		
		// importNode gives a deep copy in the same owner document, and appending a fragment moves
		// its children under the dummy element, so the checks below see all top-level nodes under
		// one root while the footnote's own fragment is left as it was.
		dummyDOMRoot_fr.appendChild((DocumentFragment)
				fragment.getOwnerDocument().importNode(fragment, true));
		// Paths are judged relative to the instance's system id; each returned attribute gets its
		// own message.
		Attr[] nodes_fr = EDGARManualHTMLUtils.getInvalidHrefAttr(
				instance.getSystemId()
				, dummyDOMRoot_fr);
		if(nodes_fr != null && nodes_fr.length > 0){
			for(int i =0; i < nodes_fr.length; i++){
				Attr attr = nodes_fr[i];
				String attrVal = attr.getNodeValue();
				reportMessage("6.5.34"
						, "The content of a link:footnote element must "
							 + "satisfy the content model of the BODY tag as defined in 5.2.2."
						, MessageCreator.createMessage(
								"edgarManual.err6_5_34_invalidhrefattr"
								, new String[] {fragAsString
										, attrVal}) 
						, new Object[] {footnote}
						,1);
			}
		}
		// The same dummy root is reused for the src check; null or an empty array means nothing to
		// report.
		nodes_fr = EDGARManualHTMLUtils.getInvalidSrcAttr(
				instance.getSystemId(), dummyDOMRoot_fr);
		if(nodes_fr != null && nodes_fr.length > 0){
			for(int i =0; i < nodes_fr.length; i++){
				Attr attr = nodes_fr[i];
				String attrVal = attr.getNodeValue();
				reportMessage("6.5.34"
						, "The content of a link:footnote element must "
							 + "satisfy the content model of the BODY tag as defined in 5.2.2."
						, MessageCreator.createMessage(
								"edgarManual.err6_5_34_invalidsrcattr"
								, new String[] {fragAsString
										, attrVal}) 
						, new Object[] {footnote}
						,1);
			}
		}
		return noProblems;
	}


	// The following rules cannot be tested automatically; each only reports a notice.

	private boolean checkFiscalYearText(Instance instance){
		// Like every check from here to the end, this one only issues a level-3 notice with no
		// linked object and always returns true, so it never fails validation.
		reportMessage("6.6.1"
			, "In an instance reporting a fiscal year, "
				+ "non-numeric facts containing text about any portion of "
				+ "that or a prior year must have a contextRef attribute "
				+ "to an xbrli:context for the reporting period year."
			, MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
			, null//no linked object
			, 3);
		return true;
	}


	private boolean checkYearToDateText(Instance instance){
		reportMessage("6.6.2"
				, "In an instance reporting a fiscal year-to-date, "
				+ "the non-numeric facts containing text about any portion of "
				+ "the year-to-date or prior year must have a contextRef "
				+ "attribute to an xbrli:context representing the year-to-date."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
				, null//no linked object
				, 3);
		return true;
		
	}



	private boolean checkDefaultLegalEntity(Instance instance){
		reportMessage("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkConsolidatingInstance(Instance instance){
		reportMessage("6.6.4"
			,"If facts about a Consolidated Entity and one or more of its "
				+ "subsidiaries, each with separate reporting obligations to the "
				+ "Commission, appear in a single instance, it is a consolidating "
				+ "instance."
			, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
			, null//no linked object
			, 3);
		return true;
	}


	private boolean checkOtherEntityContexts(Instance instance){
		reportMessage("6.6.5"
			,"The contexts for facts about entities other than the Consolidated "
				+ "Entity must have xbrli:explicit Member with a dimension attribute "
				+ "equal to dei:LegalEntityAxis and distinct values."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}



	private boolean checkSubsidiaryContexts(Instance instance){
		reportMessage("6.6.6"
			,"Facts in a consolidating instance with a context that names an "
				+ "entity with subsidiaries, applies collectively to subsidiaries "
				+ "within that subset."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkParentCompanyContexts(Instance instance){
		reportMessage("6.6.7"
				, "In a consolidating instance, facts that apply only to the "
					+ "parent company and not to any specific subsidiaries must have "
					+ "contexts whose xbrldi:explicitMember elements have a dimension "
					+ "attribute of dei:LegalEntityAxis and value "
					+ "us-gaap:ParentCompanyMember."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkEliminationContexts(Instance instance){
		reportMessage("6.6.8"
				,"In a consolidating instance, facts that apply only to "
					+ "eliminations between subsidiaries must have contexts "
					+ "whose xbrldi:explicitMember elements have a dimension "
					+ "attribute of dei:LegalEntityAxis and value "
					+ "us-gaap:ConsolidationEliminationsMember."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkAllStockClassContexts(Instance instance){
		reportMessage("6.6.9"
			, "Facts that apply to all classes of stock in a submission must "
				+ "have an xbrli:context element without a dimension attribute "
				+ "equal to us-gaap:StatementClassOfStockAxis."
			, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
			, null//no linked object
			, 3);
		return true;
	}


	private boolean checkStockClassFacts(Instance instance){
		reportMessage("6.6.10"
				, "An instance containing facts that are only specific to "
					+ "distinct stock classes in a statement must distinguish "
					+ "those facts using xbrli:context elements whose "
					+ "xbrldi:explicitMember elements have a dimension "
					+ "attribute of us-gaap:StatementClassOfStockAxis."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkScenarioAxis(Instance instance){
		reportMessage("6.6.11"
				, "An instance containing multiple reports about the same entity "
					+ "for the same periods under different reporting assumptions "
					+ "must distinguish the facts in different reports using "
					+ "xbrli:context elements whose xbrldi:explicitMember "
					+ "elements have a dimension attribute of us-gaap:"
					+ "StatementScenarioAxis."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkLineItemPeriods(Instance instance){
		reportMessage("6.6.12"
				, "An instance must contain a fact for each combination of "
					+ "line item and period that appears on the face of the "
					+ "financial statements of the corresponding official "
					+ "HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkSameElementAcrossPeriods(Instance instance){
		reportMessage("6.6.13"
				, "The facts representing a line item that appears on the "
					+ "face of the financial statements of the corresponding "
					+ "official HTML/ASCII document must use the same element "
					+ "in different periods. "
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkParentheticalFacts(Instance instance){
		reportMessage("6.6.14"
				, "An instance must contain a fact for each amount disclosed "
					+ "parenthetically in line items that appears on the face "
					+ "of the financial statements of the corresponding "
					+ "official HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkNilUsage(Instance instance){
		reportMessage("6.6.15"
				, "The xsi:nil=\"true\" attribute must be used only to convey a "
					+ "value that is different from both \"zero\" and different "
					+ "from not reporting the fact at all, or to identify a fact "
					+ "detailed only by a link:footnote."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkFootnoteBlocks(Instance instance){
		reportMessage("6.6.16"
				, "An instance must contain facts containing each complete "
					+ "footnote and each required schedule (as set forth in "
					+ "Article 12 of Regulation S-X) of the corresponding "
					+ "official HTML/ASCII document, as a single block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkNoExtraFacts(Instance instance){
		reportMessage("6.6.17"
				, "An instance must not contain facts that do not appear in the "
					+ "corresponding official HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkPageHeaders(Instance instance){
		reportMessage("6.6.18", 
				"Page headers and footers appearing in an official HTML/ASCII "
					+ "document must not appear in any of the facts or link:footnote "
					+ "elements of an instance."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkAccountingPolicies(Instance instance){
		reportMessage("6.6.19"
				, "For each significant accounting policy within the "
					+ "accounting policies footnote of the corresponding "
					+ "official HTML/ASCII document, an instance must "
					+ "contain a \"level 2\" fact containing the policy "
					+ "as a block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkFootnoteTables(Instance instance){
		reportMessage("6.6.20"
				, "An instance must contain each table within each footnote "
					+ "in the corresponding official HTML/ASCII document as a "
					+ "separate \"level 3\" fact block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkReserved(Instance instance){
		reportMessage("6.6.21"
				, "Reserved."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	
	private boolean checkFootnoteAmounts(Instance instance){
		reportMessage("6.6.22"
				, "An instance must contain separately each monetary value, "
					+ "percentage, and number in each footnote in the "
					+ "corresponding official HTML/ASCII document, as a "
					+ "\"level 4\" fact."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}



	private boolean checkPeriodType(Instance instance){
		reportMessage("6.6.23"
				, "An element used in numeric facts representing amounts "
					+ "must have an xbrli:periodType attribute that is the "
					+ "same as the amounts reported."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

    
    /**
     *  If an element used in numeric facts representing Amounts
     * in one or more Periods has a definition, then the scope
     * of that definition must include the material amounts
     * being reported in the corresponding Official HTML/ASCII
     * Document.
     */
    private boolean checkDefinitionScope (Instance _instance) {
        // Rules 6.6.24 to 6.6.40 cannot be decided from the instance. Each one reports a
        // severity-3 message with no target objects and returns true, so these rules never fail
        // the validation.
        reportMessage("6.6.24", "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  An element must not be used in numeric facts
     * representing Amounts of a Line Item in different Periods
     * if it has a definition that explicitly excludes one or more
     * of the material amounts being reported for that Line Item
     * in the corresponding Official HTML/ASCII Document.
     */
    private boolean checkExcludedAmounts(Instance _instance) {
        reportMessage("6.6.25", "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  When there is a choice among different elements whose
     * definitions are consistent with a set of facts representing
     * Amounts in one or more Periods, use the element with
     * the narrowest definition.
     */
    private boolean checkNarrowestDefinition(Instance _instance) {
        reportMessage("6.6.26", "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  If there is a choice among different elements whose
     * xsd:type attribute is consistent with a set of facts representing
     * Amounts in one or more Periods, use the element
     * with the most specific xsd:type attribute.
     */
    private boolean checkMostSpecificType(Instance _instance) {
        reportMessage("6.6.27", "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  When there is a choice among different elements having
     * distinct link:reference elements in a standard
     * taxonomy, use the element with the most specific reference.
     */
    private boolean checkMostSpecificReference(Instance _instance) {
        reportMessage("6.6.28", "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  When choosing the most appropriate element for an amount
     * in one or more Periods, the element’s xbrli:periodType
     * attribute takes precedence over the xsd:type
     * attribute, which takes precedence over the element’s
     * documentation string if present, which in turn takes
     * precedence over the element’s label string, which
     * in turn takes precedence over link:reference elements.
     */
    private boolean checkElementPrecedence(Instance _instance) {
        reportMessage("6.6.29", "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  Invert the sign of a numeric fact whose element has an
     * xbrli:balance value that is inconsistent with the reporting
     * concept being reported.
     */
    private boolean checkBalanceSign(Instance _instance) {
        reportMessage("6.6.30", "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  The content of a numeric fact never has a scale factor.
     */
    private boolean checkNoScaleFactor(Instance _instance) {
        reportMessage("6.6.31", "The content of a numeric fact never has a scale factor." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     *  The value of the decimals attribute of a fact must correspond
     * to the accuracy of the corresponding amount as
     * reported in the Official HTML/ASCII Document.
     */
    private boolean checkDecimalsAccuracy(Instance _instance) {
        reportMessage("6.6.32", "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     * Do not resolve calculation inconsistencies by inserting
     * digits that do not appear in the Official HTML/ASCII
     * Document.
     */
    private boolean checkCalculationDigits(Instance _instance) {
        reportMessage("6.6.33", "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
    /**
     * Do not define or use units that imply a scale factor on a currency.
     */
    private boolean checkCurrencyUnitScale(Instance _instance) {
        // For 6.6.34, 6.6.35, 6.6.39 and 6.6.40 the message key says a query can help with a
        // manual review. The rule still passes here.
        reportMessage("6.6.34", "Do not define or use units that imply a scale factor on a currency.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     * Each unit must appear with only one implicit scale factor per instance.
     */
    private boolean checkUnitScaleFactor(Instance _instance) {
        reportMessage("6.6.35", "Each unit must appear with only one implicit scale factor per instance.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     *  If a fact whose element type attribute equals “us-types:dateString”
     * or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
     */
    private boolean checkDateStringFormat(Instance _instance) {
        // For 6.6.36 to 6.6.38 the message key points to XBRL validation for the format check.
        // This method itself checks nothing.
        reportMessage("6.6.36", "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    
    /**
     *  If a fact whose element type attribute is “us-types:durationString”
     * or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
     */
    private boolean checkDurationFormat(Instance _instance) {
        reportMessage("6.6.37", "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    
    /**
     *  If a fact whose element type attribute is “us-types:periodString”
     * or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
     */
    private boolean checkPeriodFormat(Instance _instance) {
        reportMessage("6.6.38", "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    
    /**
     *  Text that is shown in the Official HTML/ASCII Document
     * at the bottom of a page on the face of the financial
     * statements preceded by a superscript must appear
     * in the corresponding instance as the text of a
     * link:footnote element.
     */
    private boolean checkFootnoteLink(Instance _instance) {
        reportMessage("6.6.39", "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
    /**
     *  Distinct texts that are shown in the Official HTML/ASCII
     * Document at the bottom of a page on the face of the
     * financial statements preceded by distinct superscripts
     * must appear in the corresponding instance as the
     * text of distinct link:footnote elements.
     */
    private boolean checkDistinctFootnotes(Instance _instance) {
        reportMessage("6.6.40", "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    
 
    /**
     *  An xsd:schema must not have an xsd:include element.
     */
    private boolean checkNoIncludeElements(Instance _instance) {
        int size;
        XMLSchema schema;
        boolean result = true;
        // schemas must be filled before this runs; the loop reads it without a null check.
        size = schemas.size();
        
        // Every schema that has an xsd:include gets its own message, and the loop continues so all
        // of them are listed. The result is false if any one has an include.
        for (int i = 0; i < size; i++) {
            schema = (XMLSchema)schemas.get(i);
            if (validationState.hasSchemaInclude(schema)) {
                result = false;
                // Severity 1 marks a real rule violation, unlike the severity-3 notices of the
                // manual checks. The offending schema is passed as the target object.
                reportMessage("6.7.1", "The xsd:schema must not have an xsd:include element." , 
                        MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()}), new XMLSchema[] {schema}, 1);
            }
        }
        return result;
    }

    
    /**
     *  If an xsd:import element has a namespace attribute
     * equal to any one of the standard taxonomy schemas, then
     * its schemaLocation attribute must be the standard taxonomy
     * assigned to that namespace.
     */
    private boolean checkImportLocations(Instance _instance) {
        // Read activeAccessor into a local once, so the whole pass uses the same checker. A null
        // checker means no standard namespace list is available, so the rule passes without
        // checks.
        SchemaLocationChecker checker = activeAccessor;
        if (checker == null) {return true;}
        boolean result = true;
        XMLSchema schema;
        XMLSchema baseSchema;
        int schemaSize = schemas.size();
        XBRLDocumentList xdl;
        int xdlSize;
        ERXLItem item;
        boolean error;
        
        // Every base schema of every schema in the list is checked. A base schema imported by
        // several schemas is therefore examined, and can be reported, once per importing schema.
        for (int i = 0; i < schemaSize; i ++) {
            schema = (XMLSchema)schemas.get(i);
            xdl = schema.getBaseSchemas();
            xdlSize = xdl.size();
            for (int j = 0; j < xdlSize; j++) {
                baseSchema = (XMLSchema)xdl.get(j);
                // Schemas known to the ERXL are checked against their registered namespace and location
                if (erxl != null) {
                    error = false;
                    // Look the base schema up in the ERXL first by system id, then by target
                    // namespace. A system-id match needs an equal namespace, and a namespace match
                    // needs an equal href. If the namespace is null, item stays null from the
                    // first lookup.
                    if ((item = erxl.getItemBySystemId(baseSchema.getSystemId())) != null) {
                        if (baseSchema.getTargetNamespace() == null
                                || !baseSchema.getTargetNamespace().equals(item.getNamespace())) {
                            error = true;
                        }
                    } else if (baseSchema.getTargetNamespace() != null) {
                        if ((item = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace())) != null) {
                            if (baseSchema.getSystemId() == null
                                    || !baseSchema.getSystemId().equals(item.getHref())) {
                                error = true;
                            }
                        }
                    }
                    // When the ERXL knows the base schema, that decides the outcome, and continue
                    // skips the SchemaLocationChecker below. Only schemas the ERXL does not know
                    // fall through to the checker.
                    if (item != null) {
                        if (error) {
                            // The 2-element message carries the namespace and the unescaped system
                            // id of the offending base schema.
                            reportMessage("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." , 
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                new String[] {baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}), new Object[] {baseSchema}, 1);
                        }
                        continue;
                    }
                }
                // This is the fallback path, used when erxl is null or it has no entry for this
                // base schema. A namespace the checker treats as standard must be imported from a
                // location the checker accepts for that namespace.
                if (checker.isStandardNamespace(baseSchema.getTargetNamespace())) {
                    // check the system id is a standard taxonomy of the namespace
                    if (!checker.isStandardSchema(baseSchema.getTargetNamespace(),
                            baseSchema.getSystemId())) {
                        result = false;
                        reportMessage("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." , 
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                new String[] {baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}), new Object[] {baseSchema}, 1);
                    }
                }
            }
        }
        return result;
    }

    
    /**
     *  The authority part of an xsd:schema targetNamespace
     * attribute must not equal the authority part of a
     * targetNamespace attribute of any standard taxonomy
     * schema.
     */
    private boolean checkTargetNamespaceAuthority(Instance _instance) {
        // Without a checker there is nothing to compare against, so the rule passes.
        SchemaLocationChecker checker = activeAccessor;
        if (checker == null) {return true;}
        boolean result = true;
        XMLSchema schema;
        int size = schemas.size();
        
        for (int i = 0; i < size; i ++) {
            schema = (XMLSchema)schemas.get(i);
            // A schema is reported when the checker counts its own target namespace as a standard
            // one. Each such schema gets its own message, and the loop goes on, so all offenders
            // are listed.
            if (checker.isStandardNamespace(schema.getTargetNamespace())) {
                    result = false;
                reportMessage("6.7.3", "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema." , 
                        MessageCreator.createMessage("edgarManual.err6_7_3",
                        new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),  schema.getTargetNamespace()}), new Object[] {schema}, 1);
            }
        }
        return result;
    }

    
    private boolean neverApplies(Instance _instance) {
        return false;
    }

    
    private boolean neverPasses(Instance _instance) {
        return false;
    }

    
    /**
     * Splits on "/" with StringTokenizer, which drops empty tokens. "/a//b/" gives {"a", "b"}, and
     * "" or "/" gives an empty array.
     */
    private static String[] splitPath(String _str) {
        StringTokenizer st = new StringTokenizer(_str, "/");
        // countTokens is taken before any token is read, so the array matches the loop below
        // exactly.
        String[] result = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            result[i++] = st.nextToken();
        }
        return result;
    }

    
    /**
     * Finds role or arcrole URIs defined more than once across all schemas of the instance's
     * taxonomy set. Role and arcrole URIs are kept in separate sets, so the same URI used once as
     * a role and once as an arcrole is not a duplicate. Returns false if any duplicate is found.
     */
    private boolean checkDuplicateRoleTypes(Instance _instance, boolean _roleTypes, boolean _arcroleTypes) {
        // With both kinds switched off there is nothing to check, so the rule passes.
        if (!(_roleTypes || _arcroleTypes)) {return true;}
        boolean result = true;
        HashSet roleURIs = new HashSet();
        HashSet arcroleURIs = new HashSet();
        ArrayList duplicateRoles = new ArrayList();
        ArrayList duplicateArcroles = new ArrayList();
        RoleTypeList rtl;
        ArcroleTypeList atl;
        String uri;
        XMLSchema schema;
        // This scans the whole taxonomy set of the instance, not the schemas field the other
        // schema checks use.
        XBRLDocumentList xdl = _instance.getTaxonomySet().getAllSchemas();
        int i;
        int j;
        int size = xdl.size();
        
        for (i = 0; i < size; i++) {
            schema = (XMLSchema)xdl.get(i);
            if (_roleTypes) {
                rtl = schema.getRoleTypes();
                for (j = 0; j < rtl.size(); j++) {
                    uri = rtl.get(j).getRoleURI();
                    // Types without a URI are skipped and never count as duplicates.
                    if (uri != null) {
                        // The first occurrence only goes into the set; each later one marks the
                        // URI as duplicated. duplicateRoles holds each URI once, in the order its
                        // second occurrence was met. For example, three types with URI "r" give
                        // one entry "r".
                        if (roleURIs.contains(uri)) {
                            if (!duplicateRoles.contains(uri)) {
                                duplicateRoles.add(uri);
                            }
                            result = false;
                        } else {
                            roleURIs.add(uri);
                        }
                    }
                }
            }
            if (_arcroleTypes) {
                atl = schema.getArcroleTypes();
                for (j = 0; j < atl.size(); j++) {
                    uri = atl.get(j).getArcroleURI();
                    if (uri != null) {
                        if (arcroleURIs.contains(uri)) {
                            if (!duplicateArcroles.contains(uri)) {
                                duplicateArcroles.add(uri);
                            }
                            result = false;
                        } else {
                            arcroleURIs.add(uri);
                        }
                    }
                }
            }
        }
        // The message lists every duplicated URI in quotes after the prefix. For duplicates a and
        // b it reads "Duplicated roles :  'a' 'b'", with two spaces after the colon because the
        // prefix ends in one and each entry adds one. No message is reported when the list is
        // empty.
        int dupSize = duplicateRoles.size();
        String message = "Duplicated roles : ";
        
        if (dupSize > 0) {
            for (i = 0; i < dupSize; i++) {
                message = message + " '" + duplicateRoles.get(i) + "'";
            }
            // All duplicated role URIs go into a single message, and the URIs themselves are
            // passed as its target objects.
            reportMessage("6.7.10", "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute." , 
                MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {message}), duplicateRoles.toArray(), 1);
        }
        dupSize = duplicateArcroles.size();
        message = "Duplicated arcroles : ";
        if (dupSize > 0) {
            for (i = 0; i < dupSize; i++) {
                message = message + " '" + duplicateArcroles.get(i) + "'";
            }
            // Arcrole duplicates get a separate message from role duplicates, under rule 6.7.14.
            reportMessage("6.7.14", "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute." , 
                MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {message}), duplicateArcroles.toArray(), 1);
        }
        
        return result;
    }


    /**
     * Runs the per-schema EDGAR rules, one flag per rule, and returns false if any rule reports at
     * level 1 or 2. Level 3 notices never change the result. Several flags (checkRoleDefinition,
     * checkArcroleDefinition, checkMonetaryItemSign and others) are read here; some parameters are
     * not read in this method at all.
     */
    private boolean checkSchemaDeclarations(Instance instance, boolean checkTargetNamespaceFormat, boolean checkNamespacePrefix, boolean checkEmbeddedLinkbases, boolean checkRoleUriPrefix, boolean checkRoleUsedOn, boolean checkRoleDefinition, boolean checkArcroleUriPrefix, boolean checkArcroleDefinition, boolean checkCompanyExtensionNames, boolean checkElementId, boolean checkNillable, boolean checkTupleSubstitution, boolean checkTypedDomainRef, boolean checkAbstractPeriodType, boolean checkReserved14, boolean checkAxisSubstitution, boolean checkTableSubstitution, boolean checkItemSubstitution, boolean checkLineItemsAbstract, boolean checkDomainMemberNames, boolean checkDomainPeriodType, boolean checkElementNameLC3, boolean checkMonetaryBalance, boolean checkMonetaryItemSign) {
        /*
         * 6.8.5 - The name attribute of an xsd:element should consist of capitalized words (LC3).
         */
        if (checkElementNameLC3) {
            // Reported once per call, before any schema is visited and with no source object. The
            // actual LC3 check runs per element below.
            reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
        }
        /*
         * 6.8.11 - An xsd:element with a type attribute equal to "xbrli:monetaryItemType" must have an
         * xbrli:balance attribute if it appears on a statement of income or balance sheet.
         */
        if (checkMonetaryBalance) {
            if (allLinkbases == null || allLinkbases.isEmpty()) {
                reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // When the linkbase list is empty, the per-element 6.8.11 check is switched off for
            // the rest of this call, after the notice above is reported.
            checkMonetaryBalance = !allLinkbases.isEmpty();
        }
        boolean valid = true;
        List nonStandardSchemas = null;
        if (checkCompanyExtensionNames) {
            // Built only when 6.7.16 is enabled. The loop below reads it only under the same flag,
            // so both conditions must stay in step.
            nonStandardSchemas = getNonStandardSchemas(instance);
        }
        // schemas must be set before this runs. Each schema is checked independently, and valid
        // accumulates across all of them.
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                namespace = "";
            }
            // Element 0 of the split is treated as the scheme part and element 1 as the authority.
            // With fewer parts, the missing ones stay empty, and role and arcrole URIs are then
            // compared against those empty values.
            String[] namespaceParts = splitPath(namespace);
            String uriPrefix = "";
            String authority = "";
            switch (namespaceParts.length) {
                case 0:
                break;
                case 1:
                uriPrefix = namespaceParts[0];
                break;
                default:
                uriPrefix = namespaceParts[0];
                authority = namespaceParts[1];
                break;
            }
            /*
             * 6.7.4 - targetNamespace attribute must be of the form: {scheme} :// {authority} / {yyyymmdd}
             */
            if (checkTargetNamespaceFormat) {
                String knownAuthority = null;
                String knownVersionDate = null;
                if (knownAuthority != null && knownVersionDate != null) {
                    String expectedNamespace = "http://" + knownAuthority + "/" + knownVersionDate;
                    if (!namespace.equals(expectedNamespace)) {
                        valid = false;
                        reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4", new String[] { namespace, expectedNamespace }), new XMLSchema[] { schema }, 1);
                    }
                } else if (URIUtils.isValidURI(namespace) && namespace.matches("http://[^/]+/\\d{8}")) {
                    String versionDate = namespace.substring(namespace.lastIndexOf('/') + 1);
                    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    // Strict parsing, so a shape-valid date such as 20090231 (February 31) or
                    // 20091301 (month 13) raises ParseException instead of rolling over into a
                    // later date.
                    formatter.setLenient(false);
                    try {
                        formatter.parse(versionDate);
                    } catch (ParseException pe) {
                        valid = false;
                        reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] { namespace }), new XMLSchema[] { schema }, 1);
                    }
                } else {
                    valid = false;
                    reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] { namespace }), new XMLSchema[] { schema }, 1);
                }
            }
            /*
             * 6.7.7 - Element xsd:schema must bind a Recommended Namespace Prefix for the
             * targetNamespace attribute that does not contain the underscore character.
             */
            if (checkNamespacePrefix && schema.getTargetNamespace() != null) {
                String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
                // A target namespace with no bound prefix counts as having no underscore, so only
                // a prefix that actually contains '_' is reported.
                boolean containsUnderscore = prefix != null && prefix.indexOf('_') >= 0;
                if (containsUnderscore) {
                    valid = false;
                    reportMessage("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", MessageCreator.createMessage("edgarManual.err6_7_7", new String[] { prefix, schema.getTargetNamespace() }), new XMLSchema[] { schema }, 1);
                }
            }
            /*
             * 6.7.8 - Element xsd:schema must not contain any occurrences of "embedded" linkbases.
             */
            if (checkEmbeddedLinkbases && schema.getXLinkDecls().size() > 0) {
                valid = false;
                reportMessage("6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", MessageCreator.createMessage("edgarManual.err6_7_8", new String[] { URIUtils.getUnescapedSystemId(schema.getSystemId()) }), new XMLSchema[] { schema }, 1);
            }
            RoleTypeList roleTypes = schema.getRoleTypes();
            int roleCount = roleTypes.size();
            for (int j = 0; j < roleCount; j++) {
                RoleType roleType = roleTypes.get(j);
                if (checkRoleUriPrefix) {
                    /*
                     * 6.7.9 - The roleURI attribute of a link:roleType must have the same uriPrefix and
                     * authority as the targetNamespace attribute.
                     */
                    String roleURI = roleType.getRoleURI();
                    String[] roleURIParts = splitPath(roleURI);
                    String roleUriPrefix = "";
                    String roleAuthority = "";
                    // Fewer than two parts fails outright. Otherwise the scheme part and then the
                    // authority must both equal the targetNamespace's parts. The &&
                    // short-circuits, so the authority is not compared once the scheme differs.
                    boolean hasPrefix = roleURIParts.length < 2 ? false : ((roleUriPrefix = roleURIParts[0]).equals(uriPrefix) && (roleAuthority = roleURIParts[1]).equals(authority));
                    if (!hasPrefix) {
                        valid = false;
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9", new String[] { uriPrefix, authority, roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    }
                    /*
                     * 6.7.9 - The last segment of roleURI after "/role/" must be a valid name.
                     */
                    Pattern r = Pattern.compile(".*/role/([^/]+)$");
                    Matcher m = r.matcher(roleURI);
                    if (m.matches()) {
                        String rolePart = m.group(1);
                        // The buffer is passed to validateNameAttribute, and its contents, which
                        // start with a single space, become the detail in the message.
                        StringBuffer error = new StringBuffer(" ");
                        if (!validateNameAttribute(rolePart, error)) {
                            valid = false;
                            reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] { roleType.getRoleURI(), error.toString() }), new RoleType[] { roleType }, 2);
                        }
                    } else {
                        valid = false;
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] { roleType.getRoleURI(), "" }), new RoleType[] { roleType }, 2);
                    }
                }
                if (checkRoleUsedOn) {
                    /*
                     * 6.7.11 - If a roleType contains usedOn for presentation, calculation or definition, it
                     * must contain a usedOn for the other two.
                     */
                    boolean calculationUsedOn = false;
                    boolean definitionUsedOn = false;
                    boolean presentationUsedOn = false;
                    UsedOnList usedOns = roleType.getUsedOns();
                    int usedOnCount = usedOns.size();
                    for (int k = 0; k < usedOnCount; k++) {
                        UsedOn usedOn = usedOns.get(k);
                        // Only usedOn entries in the 2003 linkbase namespace are counted. A usedOn
                        // in any other namespace neither satisfies nor triggers 6.7.11.
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            String localName = usedOn.getLocalName();
                            if ("calculationLink".equals(localName)) {
                                calculationUsedOn = true;
                            } else if ("definitionLink".equals(localName)) {
                                definitionUsedOn = true;
                            } else if ("presentationLink".equals(localName)) {
                                presentationUsedOn = true;
                            }
                        }
                    }
                    boolean noneUsedOn = !calculationUsedOn && !definitionUsedOn && !presentationUsedOn;
                    // A roleType with none of the three link usedOns is accepted. Only a partial
                    // set fails, e.g. presentationLink and calculationLink without definitionLink.
                    if (!noneUsedOn && (!calculationUsedOn || !definitionUsedOn || !presentationUsedOn)) {
                        valid = false;
                        reportMessage("6.7.11", "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", MessageCreator.createMessage("edgarManual.err6_7_11", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    }
                }
                /*
                 * 6.7.12 - A link:roleType element must contain a link:definition child element whose
                 * content will communicate the title of the financial statement section, the level of facts
                 * in the instance that a presentation relationship in the base set of that role would
                 * display, and sort alphanumerically into the order that statements and footnotes appear in
                 * the official HTML/ASCII document.
                 */
                if (checkRoleDefinition && !knownElementNames.contains(roleType.getRoleURI()) && !excludedRoleURIs.contains(roleType.getRoleURI())) {
                    Definition definition = roleType.getDefinition();
                    if ((definition == null) || (definition.getValue() == null) || (definition.getValue().trim().length() == 0)) {
                        valid = false;
                        reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    } else {
                        String roleDef = definition.getValue();
                        // Whitespace problems are reported before, and instead of, the format
                        // check below, so a definition with surrounding whitespace never reaches
                        // the numbering pattern.
                        if (roleDef.matches(".*(\r|\n).*") || roleDef.length() != roleDef.trim().length()) {
                            valid = false;
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] { roleType.getRoleURI(), roleDef }), new RoleType[] { roleType }, 1);
                        } else if (!roleDef.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            valid = false;
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] { roleType.getRoleURI(), roleDef }), new RoleType[] { roleType }, 1);
                        } else {
                            // A definition in the required shape still gets a level 3 notice
                            // asking for a manual check of its title and ordering. It does not
                            // clear valid.
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 3);
                        }
                    }
                }
            }
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            int arcroleCount = arcroleTypes.size();
            for (int j = 0; j < arcroleCount; j++) {
                ArcroleType arcroleType = arcroleTypes.get(j);
                if (checkArcroleUriPrefix) {
                    /*
                     * 6.7.13 - The arcroleURI attribute of a link:arcroleType must have same uriPrefix and
                     * authority as the targetNamespace attribute.
                     */
                    String arcroleURI = arcroleType.getArcroleURI();
                    String[] arcroleURIParts = splitPath(arcroleURI);
                    String roleUriPrefix = "";
                    String roleAuthority = "";
                    // Same comparison as for role URIs: both the scheme part and the authority
                    // must match the targetNamespace's parts.
                    boolean hasPrefix = arcroleURIParts.length < 2 ? false : ((roleUriPrefix = arcroleURIParts[0]).equals(uriPrefix) && (roleAuthority = arcroleURIParts[1]).equals(authority));
                    if (!hasPrefix) {
                        valid = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13", new String[] { uriPrefix, authority, arcroleType.getArcroleURI() }), new ArcroleType[] { arcroleType }, 1);
                    }
                    /*
                     * 6.7.13 - The last segment of arcroleURI after "/arcrole/" must be a valid name.
                     */
                    Pattern r = Pattern.compile(".*/arcrole/([^/]+)$");
                    Matcher m = r.matcher(arcroleURI);
                    if (m.matches()) {
                        String rolePart = m.group(1);
                        StringBuffer error = new StringBuffer(" ");
                        if (!validateNameAttribute(rolePart, error)) {
                            valid = false;
                            reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] { arcroleType.getArcroleURI(), error.toString() }), new ArcroleType[] { arcroleType }, 2);
                        }
                    } else {
                        valid = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] { arcroleType.getArcroleURI(), "" }), new ArcroleType[] { arcroleType }, 2);
                    }
                }
                if (checkArcroleDefinition) {
                    /*
                     * 6.7.15 - A link:arcroleType element must contain a nonempty link:definition subelement.
                     */
                    Definition definition = arcroleType.getDefinition();
                    // Arcrole definitions are checked only for presence and non-blank content,
                    // with no format rule as there is for roles.
                    if ((definition == null) || (definition.getValue() == null) || (definition.getValue().trim().length() == 0)) {
                        valid = false;
                        reportMessage("6.7.15", "A link:arcroleType element must have a nonempty link:definition.", MessageCreator.createMessage("edgarManual.err6_7_15", new String[] { arcroleType.getArcroleURI() }), new ArcroleType[] { arcroleType }, 1);
                    }
                }
            }
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementCount = elementDecls.size();
            for (int j = 0; j < elementCount; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                /*
                 * 6.8.5 - The name attribute of an xsd:element should consist of capitalized words (LC3).
                 */
                if (checkElementNameLC3 && !checkElementNameLC3(elementDecl)) {
                    valid = false;
                }
                /*
                 * 6.8.11 - An xsd:element with a type attribute equal to "xbrli:monetaryItemType" must
                 * have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
                 */
                if (checkMonetaryBalance && !checkMonetaryBalanceAttribute(elementDecl)) {
                    valid = false;
                }
                if (checkMonetaryItemSign && !checkMonetaryItemSign(elementDecl)) {
                    valid = false;
                }
                String elementName = elementDecl.getName();
                String elementId = elementDecl.getId();
                String qname = getQualifiedName(elementDecl);
                /*
                 * 6.7.16 - The name attribute of an xsd:element declaration must not equal any xsd:element
                 * name attribute in a standard taxonomy schema that appears in the same instance DTS.
                 */
                if (checkCompanyExtensionNames && elementName != null) {
                    boolean unique = true;
                    StringBuffer schemasWithElement = new StringBuffer("Element name [").append(elementName).append("] in company extension {").append(schema.getTargetNamespace()).append("} is also defined in ");
                    int nonStandardSchemaCount = nonStandardSchemas.size();
                    for (int k = 0; k < nonStandardSchemaCount; k++) {
                        XMLSchema nonStandardSchema = (XMLSchema) nonStandardSchemas.get(k);
                        // Matched by local name only, against each schema in the list. One message
                        // is reported per element, however many schemas also declare the name.
                        if (nonStandardSchema.getElementDeclByName(elementName) != null) {
                            unique = false;
                            schemasWithElement.append(" {").append(nonStandardSchema.getTargetNamespace()).append("}");
                        }
                    }
                    if (!unique) {
                        valid = false;
                        reportMessage("6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", MessageCreator.createMessage("edgarManual.err6_7_16", new String[] { elementName }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.17 - id attribute of xsd:element declaration must consist of the Recommended
                 * Namespace Prefix of the element namespace, followed by one underscore, followed by its
                 * name attribute.
                 */
                if (checkElementId) {
                    // A null prefix or name becomes an empty string: prefix "abc" and name
                    // "Revenue" give "abc_Revenue", while a null prefix gives "_Revenue". A null
                    // id never equals this, so it is always reported.
                    String idFromPrefixName = StringUtils.getNonNullString(elementDecl.getPrefix()) + "_" + StringUtils.getNonNullString(elementDecl.getName());
                    if (!idFromPrefixName.equals(elementId)) {
                        valid = false;
                        reportMessage("6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.", MessageCreator.createMessage("edgarManual.err6_7_17", new String[] { idFromPrefixName, StringUtils.getNonNullString(elementId) }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.18 - The nillable attribute value of an xsd:element must be set to "true".
                 */
                if (checkNillable && !elementDecl.isNillable()) {
                    valid = false;
                    reportMessage("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.", MessageCreator.createMessage("edgarManual.err6_7_18", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.19 - The substitutionGroup attribute of an xsd:element must not be xbrli:tuple or a
                 * descendant of xbrli:tuple.
                 */
                if (checkTupleSubstitution && elementDecl.isTupleDecl()) {
                    valid = false;
                    reportMessage("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", MessageCreator.createMessage("edgarManual.err6_7_19", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.20 - An xsd:element must not have an xbrldt:typedDomainRef attribute.
                 */
                if (checkTypedDomainRef && elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
                    valid = false;
                    reportMessage("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.", MessageCreator.createMessage("edgarManual.err6_7_20", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.21 - If the xsd:element abstract attribute equals "true" then the xbrli:periodType
                 * attribute must equal "duration".
                 */
                if (elementDecl.isAbstract() && checkAbstractPeriodType) {
                    String periodType = elementDecl.getPeriodType();
                    if (periodType != null && !"duration".equals(periodType)) {
                        valid = false;
                        reportMessage("6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", MessageCreator.createMessage("edgarManual.err6_7_21", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.23 - If the xsd:element name attribute ends with "Axis" then the substitutionGroup
                 * attribute must equal "xbrldt:dimensionItem" and vice versa.
                 */
                if (checkAxisSubstitution && elementName != null) {
                    boolean isAxisName = elementName.endsWith("Axis");
                    boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // Checked in both directions: a name ending in "Axis" outside
                    // xbrldt:dimensionItem fails, and so does a dimensionItem whose name does not
                    // end in "Axis". Both the local name and the namespace of the substitution
                    // group must match.
                    if ((isAxisName && !isDimensionItem) || (!isAxisName && isDimensionItem)) {
                        valid = false;
                        reportMessage("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", MessageCreator.createMessage("edgarManual.err6_7_23", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.24 - If the substitutionGroup attribute equals "xbrldt:hypercubeItem" then the
                 * xsd:element name attribute must end with "Table" and vice versa.
                 */
                if (checkTableSubstitution && elementName != null) {
                    boolean isTableName = elementName.endsWith("Table");
                    boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // Same two-way rule as 6.7.23: "Table" suffix if and only if the substitution
                    // group is xbrldt:hypercubeItem.
                    if ((isTableName && !isHypercubeItem) || (!isTableName && isHypercubeItem)) {
                        valid = false;
                        reportMessage("6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", MessageCreator.createMessage("edgarManual.err6_7_24", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.25 - Unless substitutionGroup attribute equals "xbrldt:dimensionItem" or equals
                 * "xbrldt:hypercubeItem", substitutionGroup attribute must equal "xbrli:item".
                 */
                if (checkItemSubstitution && elementDecl.isItemDecl()) {
                    boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    boolean isItem = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    if (!isHypercubeItem && !isDimensionItem && !isItem) {
                        valid = false;
                        reportMessage("6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", MessageCreator.createMessage("edgarManual.err6_7_25", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.26 - If xsd:element name attribute ends with "LineItems" then the abstract attribute
                 * must equal "true".
                 */
                if (checkLineItemsAbstract && elementName != null && elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
                    valid = false;
                    reportMessage("6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", MessageCreator.createMessage("edgarManual.err6_7_26", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.27 - The name attribute of an xsd:element must end with "Domain" or "Member" if and
                 * only if the type attribute equals or is derived from "domainItemType" in a standard
                 * taxonomy schema target namespace.
                 */
                if (checkDomainMemberNames && elementName != null && (elementName.endsWith("Domain") || elementName.endsWith("Member")) && !hasTypeOrBaseType(elementDecl, domainNamespace, "domainItemType") && !hasTypeOrBaseType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    valid = false;
                    reportMessage("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                // The reverse direction sits inside this block because 6.7.28 needs the same type
                // test. Each inner check keeps its own flag.
                if (hasTypeOrBaseType(elementDecl, domainNamespace, "domainItemType") || hasTypeOrBaseType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    if (checkDomainMemberNames && elementName != null && !elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
                        valid = false;
                        reportMessage("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.err6_7_27", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                    /*
                     * 6.7.28 - If xsd:element type attribute equals "domainItemType" in a standard taxonomy
                     * schema target namespace then the xbrli:periodType attribute must equal "duration".
                     */
                    if (checkDomainPeriodType && elementName != null && !"duration".equals(elementDecl.getPeriodType())) {
                        valid = false;
                        reportMessage("6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", MessageCreator.createMessage("edgarManual.err6_7_28", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
            }
        }
        return valid;
    }


    // -----------------------------------------------------------------------
    // Validation checks (Section 6.8)
    // -----------------------------------------------------------------------

    private boolean checkSchemaVersionDate(Instance instance) {
        // This and the other untestable checks report with no target objects and always return
        // true. They never affect the overall result.
        reportMessage(
            "6.8.1",
            "A schema that changes any xsd:element or type declarations or changes any "
                + "relationships in its DTS from an earlier version of itself in such a way as to "
                + "invalidate earlier instances must use only the {versionDate} portion "
                + "of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),
            null,
            3);
        return true;
    }


    private boolean checkLinkbaseRefs(Instance instance) {
        reportMessage(
            "6.8.2",
            "A schema must contain at least one link:linkbaseRef element for each of "
                + "the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    private boolean checkStandardRoleDefinitions(Instance instance) {
        reportMessage(
            "6.8.3",
            "Do not define link:arcroleType (or link:roleType for a resource-type element) "
                + "that means the same as arc roles or resource roles that are already defined "
                + "in the XBRL 2.1 specification or in a standard taxonomy.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkStandardLabelPreference(Instance instance) {
        reportMessage(
            "6.8.4",
            "Wherever possible, registrants should assign a standard and other labels for "
                + "an element defined in a standard taxonomy schema in preference to "
                + "declaring a new element in a company schema. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    /**
     * A null or empty name fails silently, with no 6.8.5 message.
     */
    private boolean checkElementNameLC3(ElementDecl elementDecl) {
        // The buffer starts with a space, and each rule message also begins with one. The
        // collected text can therefore be dropped straight into the message arguments.
        StringBuffer errorMessages = new StringBuffer(" ");
        boolean result = true;
        String name = elementDecl.getName();

        if (name == null || name.length() == 0) {
            return false;
        }

        // All rule failures build up in one buffer, so a single 6.8.5 message lists every broken
        // rule for the element.
        result = validateNameAttribute(name, errorMessages);

        if (!result) {
            reportMessage(
                "6.8.5",
                "The name attribute of an xsd:element should consist of capitalized words "
                    + "corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage(
                    "edgarManual.err6_8_5",
                    new String[] { getQualifiedName(elementDecl), errorMessages.toString()}),
                new ElementDecl[] { elementDecl },
                1);
        }

        return result;
    }


    private boolean validateNameAttribute(String name, StringBuffer errors) {
        boolean result = true;
        if (name == null || name.length() == 0) {
            return false;
        }

        char firstChar = name.charAt(0);
        // An underscore is not lower case, so a leading underscore breaks only rule 3 and not rule
        // 4. A leading digit breaks neither rule.
        if (firstChar == '_') {
            result = false;
            errors.append(" 3. The first character of a name attribute must not be underscore.");
        }
        if (Character.isLowerCase(firstChar)) {
            result = false;
            errors.append(" 4. The first character of the a name attribute must be capitalized.");
        }

        char chr;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            chr = name.charAt(i);
            // Each forbidden character found appends the rule 5 text again. For example, "A(b)"
            // appends it twice, once for each bracket. The offending characters themselves are not
            // added.
            if (chr == '('
                || chr == ')'
                || chr == '*'
                || chr == '+'
                || chr == '['
                || chr == ']'
                || chr == '?'
                || chr == '\\'
                || chr == '/'
                || chr == '^'
                || chr == '{'
                || chr == '}'
                || chr == '|'
                || chr == '@'
                || chr == '#'
                || chr == '%'
                || chr == '^'
                || chr == '='
                || chr == '~'
                || chr == '`'
                || chr == (char) 8220
                || chr == (char) 8216
                || chr == ';'
                || chr == ':'
                || chr == ','
                || chr == '<'
                || chr == '>'
                || chr == '&'
                || chr == '$'
                || chr == (char) 8356
                || chr == (char) 8364) {
                result = false;
                errors.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }

        // The limit is inclusive: a 200-character name passes and a 201-character name fails.
        if (name.length() > 200) {
            result = false;
            errors.append(" 6. The name attribute may not exceed 200 characters.");
        }

        return result;
    }


    private boolean checkCompanySpecificElementNames(Instance instance) {
        reportMessage(
            "6.8.6",
            "Do not include company-specific or period-specific information in an "
                + "xsd:element name attribute for elements having other than type "
                + "'domainItem Type'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkElementNameMatchesLabel(Instance instance) {
        reportMessage(
            "6.8.7",
            "An xsd:element name attribute should be consistent with its standard label "
                + "and follow a style similar to the convention used in standard taxonomies.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkAbstractElementUsage(Instance instance) {
        reportMessage(
            "6.8.8",
            "Declare an xsd:element with an abstract attribute equal to 'true' if an "
                + "appropriate abstract element does not exist, and use the presentation "
                + "linkbase to have facts rendered sequentially.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkBroadMonetaryItemType(Instance instance) {
        reportMessage(
            "6.8.9",
            "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
                + "if the standard taxonomy schema contains only monetary type elements that, "
                + "in the judgment of the registrant, are too broadly defined for a given "
                + "line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkDistinctElementsForLineItem(Instance instance) {
        reportMessage(
            "6.8.10",
            "Do not declare different elements for different values of the same "
                + "underlying line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    private boolean checkMonetaryBalanceAttribute(ElementDecl elementDecl) {
        // Elements that are not monetary items pass without any lookup.
        if (!elementDecl.isMonetaryItemDecl()) { //not a monetary item
            return true;
        }

        LinkModelList lmList = null;
        // The role URIs are tried in list order, and the search stops at the first role holding
        // any relationship. Parent relationships are tried before child ones within each role.
        int size = this.allLinkbases.size();
        for (int i = 0; i < size; i++) {
            String uri = (String) this.allLinkbases.get(i);
            lmList =
                elementDecl.getParentRelationLinkModels(
                    (short) 1,
                    this.arcFilter,
                    uri,
                    null);
            if (lmList.size() == 0) {
                lmList =
                    elementDecl.getChildRelationLinkModels(
                        (short) 1,
                        this.arcFilter,
                        uri,
                        null);
            }
            if (lmList.size() > 0) {
                break;
            }
        }
        // If allLinkbases is empty, lmList is still null here. An element with no relationship in
        // any listed role passes, because the balance rule applies only to items that appear in
        // those roles.
        if (lmList == null || lmList.size() == 0) {
            //element has no relationship in any of the searched roles
            return true;
        }

        String balance = elementDecl.getBalance();
        // Only the presence of a balance attribute is tested. Any non-null value passes.
        if (balance == null) { //no balance attribute
            reportMessage(
                "6.8.11",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
                    + "must have an xbrli:balance attribute if it appears on a statement of income "
                    + "or balance sheet.",
                MessageCreator.createMessage(
                    "edgarManual.err6_8_11",
                    new String[] { getQualifiedName(elementDecl)}),
                new ElementDecl[] { elementDecl },
                1);
            return false;
        }

        return true;
    }


    private boolean checkMonetaryPeriodTypeInstant(Instance instance) {
        reportMessage(
            "6.8.12",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an "
                + "xbrli:periodType attribute equal to 'instant' if and only if it represents "
                + "beginning and end of period balances, as distinct to balances defined over "
                + "a period of time.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkAdjustmentPeriodType(Instance instance) {
        reportMessage(
            "6.8.13",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that "
                + "represents an adjustment must have a xbrli:periodType attribute equal to "
                + "'duration'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkRatioPercentItemType(Instance instance) {
        reportMessage(
            "6.8.14",
            "A ratio of values that would have the same unitRef attribute must be "
                + "declared as an xsd:element with a type attribute equal to or derived from "
                + "'percentItemType' in a standard taxonomy schema target namespace, even though "
                + "its value is not scaled by 100.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkRatioPureItemType(Instance instance) {
        reportMessage(
            "6.8.15",
            "A ratio of values for which its facts would have different values for the "
                + "unitRef attribute and a denominator other than xbrli:shares must be "
                + "declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkDateItemType(Instance instance) {
        reportMessage(
            "6.8.16",
            "If facts in an instance are dates, but no xsd:element in a standard taxonomy "
                + "with a type attribute equal to 'xbrli:dateItemType' is appropriate, "
                + "declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkStringItemType(Instance instance) {
        reportMessage(
            "6.8.17",
            "If facts in an instance are a mixture of text, date, numbers or other values, "
                + "and no xsd:element in a standard taxonomy with a type attribute equal to "
                + "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a "
                + "type attribute equal to 'xbrli:stringItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }


    private boolean checkDomainItemType(Instance instance) {
        reportMessage(
            "6.8.18",
            "If no standard taxonomy schema contains domain member elements specific enough to "
                + "distinguish between facts needing distinct values of 'xbrldi:explicitMember', "
                + "then declare an xsd:element with a type attribute equal to or derived from "
                + "'domainItemType' in a standard taxonomy schema target namespace.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    private boolean checkTotalDomainMember(Instance instance) {
        reportMessage(
            "6.8.19",
            "Do not declare an xsd:element with a type attribute equal to or derived from "
                + "'domainItemType' in a standard taxonomy schema target namespace as an "
                + "explicit \"total\" domain member.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    private boolean checkDimensionSubstitutionGroup(Instance instance) {
        reportMessage(
            "6.8.20",
            "For value and narrative facts, declare an xsd:element with a "
                + "substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a "
                + "standard taxonomy schema contains no Axis element for a reporting axis "
                + "appearing in the original HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    private boolean checkHypercubeSubstitutionGroup(Instance instance) {
        reportMessage(
            "6.8.21",
            "Declare an xsd:element with a substitutionGroup attribute equal to "
                + "'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table "
                + "elements appropriate to the reporting axis needed.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    /**
     * Rule 6.8.22 emits no message and always passes.
     */
    private boolean checkPlaceholderRule6822(Instance instance) {
        return true;
    }


    private boolean checkTextBlockItemType(Instance instance) {
        reportMessage(
            "6.8.23",
            "Define an xsd:element with a type attribute equal to "
                + "'us-types:textBlockItemType' or a type equal to or derived by "
                + "restriction from the type 'escapedItemType' in a standard taxonomy schema "
                + "namespace if the standard taxonomy schema contains only text block type "
                + "elements that, in the judgment of the registrant, are too broadly defined "
                + "for a footnote or table.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    // -----------------------------------------------------------------------
    // Validation checks (Section 6.9)
    // -----------------------------------------------------------------------

    private boolean checkLinkbaseXLinkValidity(Instance instance) {
        reportMessage(
            "6.9.1",
            "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
            MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
            null,
            3);
        return true;
    }


    private boolean checkEffectiveRelationshipPriority(Instance instance) {
        reportMessage(
            "6.9.2",
            "An effective relationship exists between a target and source element when "
                + "there is an element with an xlink:type attribute of 'arc' and a "
                + "use attribute of \"optional\" that has a higher value of the priority "
                + "attribute than any equivalent relationship in its base set.",
            MessageCreator.createMessage("edgarManual.msg6_9_2"),
            null,
            3);
        return true;
    }


    private boolean checkNoIneffectualRelationships(Instance instance) {
        boolean result = true;
        Linkbase linkbase;
        XLinkDeclList xlinkDecls;
        XLinkDecl xlinkDecl;
        LinkInformationList liList;
        LinkInformation li;
        LinkModel lm;
        RelationLinkModel rlm;
        ResourceLinkModel rrlm;
        List linkbases = new ArrayList();

        // The linkbases are gathered in this fixed order: presentation, calculation, the second
        // calculation list, label, then reference. Messages come out in that order. Every list
        // must be non-null, because addAll throws on null.
        linkbases.addAll(presentationLinkbases);
        linkbases.addAll(calculationLinkbases);
        linkbases.addAll(calculationLinkbases2);
        linkbases.addAll(labelLinkbases);
        linkbases.addAll(referenceLinkbases);

        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            linkbase = (Linkbase) linkbases.get(i);
            xlinkDecls = linkbase.getXLinkDecls();
            int triSize = xlinkDecls.size();
            for (int j = 0; j < triSize; j++) {
                xlinkDecl = xlinkDecls.get(j);
                liList = xlinkDecl.getLinkInformationList();
                int infoListSize = liList.size();
                for (int k = 0; k < infoListSize; k++) {
                    li = liList.get(k);
                    // The scan continues after a failure, so every ineffectual relationship in
                    // every linkbase gets its own 6.9.3 message.
                    if (!isEffectiveLinkInformation(li)) {
                        result = false;
                        String linkbaseUri = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String eLR = xlinkDecl.getRole();
                        String arcrole = li.getArc().getArcrole();
                        int priority = li.getArc().getPriority();
                        lm = li.getOwnerLinkModel();
                        String fromRes = null, toRes = null;
                        // A relation link names both ends by element. Any other owner model is
                        // cast to ResourceLinkModel, and its target is shown as resource text. A
                        // model of any other kind would fail the cast. The anchors must be element
                        // declarations for the casts to hold.
                        if (lm instanceof RelationLinkModel) {
                            rlm = (RelationLinkModel) lm;
                            fromRes =
                                getQualifiedName(
                                    (ElementDecl) rlm.getParentRelationLink().getAnchor());
                            toRes =
                                getQualifiedName(
                                    (ElementDecl) rlm.getChildRelationLink().getAnchor());
                        } else {
                            rrlm = (ResourceLinkModel) lm;
                            fromRes = getQualifiedName((ElementDecl) rrlm.getAnchor());
                            toRes = getResourceText(rrlm.getResource());
                        }
                        reportMessage(
                            "6.9.3",
                            "A link:linkbase in a submission must have no ineffectual relationships.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_3",
                                new String[] {
                                    linkbaseUri,
                                    eLR,
                                    arcrole,
                                    String.valueOf(priority),
                                    fromRes,
                                    toRes }),
                            new Object[] { lm },
                            1);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Determine whether the arc associated with the given LinkInformation is
     * "effective".
     * 
     * @param li
     *            the given LinkInformation.
     * @return true iff the arc associated with the given LinkInformation is
     *         effective.
     */
    private boolean isEffectiveLinkInformation(LinkInformation li) {

        LinkModel lm = li.getOwnerLinkModel();
        // The list includes li itself, so a relationship with no equivalents has exactly one
        // entry.
        LinkInformationList liList = lm.getEquivalentAndSelfLinkInformationList();
        LinkInformation maxInfo, equivalentInfo;
        int max;
        int equivalentPriority;

        // If there is only one arc associated with this link model, it is
        // effective unless its "use" attribute is "prohibited".
        if (liList.size() == 1) {
            // With a single entry, elementSet is not consulted. Only the use attribute decides.
            return !"prohibited".equals(li.getArc().getUse());
        }

        maxInfo = null;
        int size = liList.size();
        for (int i = 0; i < size; i++) {
            equivalentInfo = liList.get(i);
            // Entries in elementSet play no part in the comparison. If li itself is in the set,
            // maxInfo can never become li, so the result is false. If every entry is in the set,
            // maxInfo stays null and the result is also false.
            if (!elementSet.contains(equivalentInfo)) {
                equivalentPriority = equivalentInfo.getArc().getPriority();
                // Any unskipped entry with a strictly higher priority ends the search at once. For
                // example, if li has priority 1 and an equivalent arc has priority 2, li is
                // ineffective no matter what the remaining entries hold.
                if (equivalentPriority > li.getArc().getPriority()) {
                    // If this link information's arc has a lower priority, it
                    // isn't effective.
                    return false;
                }
                if (maxInfo == null) {
                    maxInfo = equivalentInfo;
                    continue;
                }
                max = maxInfo.getArc().getPriority();
                if (equivalentPriority > max) {
                    maxInfo = equivalentInfo;
                } else if (equivalentPriority == max) {
                    if ("prohibited".equals(equivalentInfo.getArc().getUse())) {
                        // If this arc is prohibited, it takes precedence
                        maxInfo = equivalentInfo;
                    }
                }
            }
        }
        // Compares references, not equality. li must be the very object held in its owner's
        // equivalence list for it to be judged effective.
        return maxInfo == li;
    }


    /**
     * Get the text of the given resource.
     * <p>
     * For a label or a footnote resource, this is the resource's element text.
     * <p>
     * For a reference resource, this is each part's local name and value,
     * joined by " : ", with the parts separated by two spaces.
     *
     * @param resource
     *          The Resource object whose text is to be retrieved.
     * @return The text of the given resource, or an empty string if it is not
     *         one of those described above.
     */
    private String getResourceText(Resource resource) {
        // The type code picks the cast: 4 is read as a Label, 6 as a Footnote, and 5 as a
        // Reference. Any other code yields an empty string rather than an exception.
        if (resource.getResourceType() == 4) {
            return ((Label) resource).getLabelElementsAsString();
        } else if (resource.getResourceType() == 6) {
            return ((Footnote) resource).getFootnoteElementsAsString();
        } else if (resource.getResourceType() == 5) {
            StringBuffer sb = new StringBuffer();
            Reference reference = (Reference) resource;
            PartList parts = reference.getParts();
            int size = parts.size();
            Part part;
            for (int i = 0; i < size; i++) {
                part = parts.get(i);
                sb.append(part.getLocalName());
                sb.append(" : ");
                sb.append(part.getValue());
                // The separator goes only between parts. Parts Name=X and Number=5 give "Name : X
                // Number : 5". A reference with no parts gives an empty string.
                if (i < size - 1) {
                    sb.append("  ");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }


    private boolean checkAllLinkbases(Instance instance, boolean validFileFound,
        boolean incompleteFileError, boolean missingTaxonomyError, boolean parseError,
        boolean schemaValidationError, boolean inconsistentUriError,
        boolean missingSchemaFile, boolean schemaCountError) {
        // When none of the flags is set, no linkbase is examined and the check passes. Any single
        // flag set causes every linkbase to be checked.
        if (!validFileFound
            && !incompleteFileError
            && !missingTaxonomyError
            && !parseError
            && !schemaValidationError
            && !inconsistentUriError
            && !missingSchemaFile
            && !schemaCountError) {

            return true;
        } else {
            // Each linkbase kind is checked in turn: calculation, presentation, the second
            // calculation list, label, then reference. A failure does not stop the loop, so every
            // linkbase is passed to validateLinkRoles.
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            boolean isValid = true;
            Linkbase linkbase;

            int size = calculationLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) calculationLinkbases.get(i);
                // All eight flags are passed through unchanged, so validateLinkRoles receives the
                // same state for every linkbase.
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = presentationLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) presentationLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = calculationLinkbases2.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) calculationLinkbases2.get(i);
                if (!validateLinkRoles(
                        taxonomySet,
                        linkbase,
                        validFileFound,
                        incompleteFileError,
                        missingTaxonomyError,
                        parseError,
                        schemaValidationError,
                        inconsistentUriError,
                        missingSchemaFile,
                        schemaCountError)) {
                    isValid = false;
                }
            }

            size = labelLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) labelLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = referenceLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) referenceLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            return isValid;

        }
    }


    /**
     * Confirms that all link roles comply with the EDGAR Filer Manual.
     */
    private boolean validateLinkRoles(TaxonomySet taxonomyModel, XBRLDocument document, boolean chk6_9_4, boolean chk6_9_5,
        boolean chk6_9_6, boolean chk6_9_9, boolean chk6_12_1, boolean chk6_14_1,
        boolean chk6_14_2, boolean chk6_16_1) {
        // Starts true and only ever becomes false. Loops never stop early, so one call reports
        // every violation in the document, not just the first.
        boolean result = true;

        XLinkDeclList extendedLinks = document.getXLinkDecls();
        int extendedLinkCount = extendedLinks.size();
        for (int i = 0; i < extendedLinkCount; i++) {
            XLinkDecl extendedLink = extendedLinks.get(i);

            // 6.9.4
            if (chk6_9_4 && !extendedLink.isRoleSpecified()) {
                result = false;

                String message = MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                    new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                // Extended-link level failures are reported against the XLinkDecl itself. Per-arc
                // failures below are reported against the owning LinkModel.
                reportMessage("6.9.4",
                              "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                              message, new XLinkDecl[] { extendedLink }, 1);
            }

            LinkInformationList linkInformations = extendedLink.getLinkInformationList();
            int linkInformationCount = linkInformations.size();
            for (int k = 0; k < linkInformationCount; k++) {
                LinkInformation linkInformation = linkInformations.get(k);
                // The destination locator's class picks which role rule applies. A locator that is
                // neither a LabelLocator nor a ReferenceLocator gets no role check at all.
                Locator destination = linkInformation.getDestLocator();

                if (destination instanceof LabelLocator) {
                    String roleURI = destination.getRole();

                    // A missing role is a 6.9.4 failure and skips 6.9.5. So the allowed-role
                    // helpers only ever receive a non-null URI.
                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {
                                URIUtils.getUnescapedSystemId(document.getSystemId()), destination.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                    } else {
                        // 6.9.5 rejects a role only when it is in no static set and every schema
                        // declaring it is in the schemas list. A role declared nowhere is also
                        // rejected.
                        if (!isAllowedLabelRole(taxonomyModel, roleURI)) {
                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                              1);
                            }
                        }
                    }
                }

                if (destination instanceof ReferenceLocator) {
                    String roleURI = destination.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), destination.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                    } else {
                        // Same rule as for labels, but checked against excludedRoleURIs rather
                        // than knownElementNames.
                        if (!isAllowedReferenceRole(taxonomyModel, roleURI)) {
                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                              1);
                            }
                        }
                    }
                }

                Arc arc = linkInformation.getArc();

                // 6.9.6
                if (chk6_9_6 && !isAllowedArcrole(taxonomyModel, arc.getArcrole())) {
                    result = false;

                    String message = MessageCreator.createMessage("edgarManual.err6_9_6",
                        new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                    reportMessage("6.9.6",
                                  "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                  message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                  1);
                }

                // 6.9.9
                if (chk6_9_9) {
                    int priority = arc.getPriority();

                    // The bound is exclusive: priority 9 passes and 10 fails. Zero and negative
                    // priorities are not flagged.
                    if (priority >= 10) {
                        result = false;

                        String message = MessageCreator.createMessage("edgarManual.err6_9_9",
                            new String[] { String.valueOf(priority), URIUtils.getUnescapedSystemId(document.getSystemId()) });
                        reportMessage("6.9.9",
                                      "The value of the priority attribute must be strictly less than 10. ", message,
                                      new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                      1);
                    }
                }

                if (!arc.isOrderSpecified()) {
                    result = false;

                    // Arc types other than 1 to 3 raise no message here.
                    int type = arc.getArcType();

                    // 1: presentation, 2: calculation, 3: definition
                    switch (type) {
                    case 1:
                        // 6.12.1
                        if (chk6_12_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_12_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.12.1",
                                          "The link:presentationArc element requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    case 2:
                        // 6.14.1
                        if (chk6_14_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_14_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.14.1",
                                          "Element link:calculationArc requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    case 3:
                        // 6.16.1
                        if (chk6_16_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_16_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.16.1",
                                          "Element link:definitionArc requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    default:
                        break;
                    }
                }

                // 6.14.2
                if (chk6_14_2 && arc instanceof CalculationArc) {
                    BigDecimal weight = ((CalculationArc) arc).getWeight();

                    // compareTo is used instead of equals because BigDecimal.equals also compares
                    // scale. With compareTo, "1.0" and "1.00" match 1, and "-1.0" matches -1. Only
                    // exact plus or minus one is accepted, so 0.5 or 2 fails.
                    if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_14_2",
                            new String[] { weight.toString(), URIUtils.getUnescapedSystemId(document.getSystemId()) });
                        reportMessage("6.14.2",
                                      "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                      message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                      1);
                    }
                }
            }

            // Isolated entries are resources or locators that no arc connects. They get the same
            // 6.9.4 and 6.9.5 role rules, but not the arc rules above.
            IsolatedLinkInformationList isolatedLinkInformations = extendedLink.getIsolatedLinkInformationList();
            int isolatedLinkInformationCount = isolatedLinkInformations.size();
            for (int k = 0; k < isolatedLinkInformationCount; k++) {
                IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformations.get(k);
                Locator locator = isolatedLinkInformation.getLocator();

                // Only isolated locators anchored on a ResourceAnchor are role-checked. Other
                // anchors are skipped.
                if ((locator instanceof LabelLocator) && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor) {
                    // 6.9.4
                    String roleURI = locator.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {
                                URIUtils.getUnescapedSystemId(document.getSystemId()), locator.getLabel() });
                            // Isolated entries have no owning LinkModel in this path, so the whole
                            // document is the reported target.
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new XBRLDocument[] { document }, 1);
                        }
                    } else {
                        if (!isAllowedLabelRole(taxonomyModel, roleURI)) {
                            // 6.9.5

                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new XBRLDocument[] { document }, 1);
                            }
                        }
                    }
                }

                // This is a separate if, not an else, matching the connected-locator branch above.
                // Each locator class is tested independently.
                if ((locator instanceof ReferenceLocator) && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor) {
                    // 6.9.4
                    String roleURI = locator.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), locator.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new XBRLDocument[] { document }, 1);
                        }
                    } else {
                        if (!isAllowedReferenceRole(taxonomyModel, roleURI)) {
                            // 6.9.5

                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new XBRLDocument[] { document }, 1);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Determines whether an arcrole URI is acceptable: it is in the excluded set
     * or is declared by a schema outside the schema list.
     */
    private boolean isAllowedArcrole(TaxonomySet taxonomyModel, String arcroleURI) {
        // The static arcroles set is consulted first, so listed arcroles need no declaration
        // lookup.
        if (arcroles.contains(arcroleURI)) {
            return true;
        }

        ArcroleTypeList arcroleTypes = taxonomyModel.getArcroleTypesByArcroleURI(arcroleURI);
        int arcroleTypeCount = arcroleTypes.size();
        for (int i = 0; i < arcroleTypeCount; i++) {
            // One declaring schema outside the schemas list is enough to accept the URI, even if
            // the same URI is also declared inside the list.
            XMLSchema schema = arcroleTypes.get(i).getOwnerXMLSchema();

            if (!schemas.contains(schema)) {
                return true;
            }
        }

        // Reached when the URI is in no declaring schema outside the list, including when no
        // schema declares it.
        return false;
    }


    /**
     * Determines whether a label resource role URI is acceptable (6.9.5).
     */
    private boolean isAllowedLabelRole(TaxonomySet taxonomyModel, String roleURI) {
        // Membership in knownElementNames alone accepts a label role, with no schema lookup.
        if (knownElementNames.contains(roleURI)) {
            return true;
        }

        RoleTypeList roleTypes = taxonomyModel.getRoleTypesByRoleURI(roleURI);
        int roleTypeCount = roleTypes.size();
        for (int i = 0; i < roleTypeCount; i++) {
            XMLSchema schema = roleTypes.get(i).getOwnerXMLSchema();

            if (!schemas.contains(schema)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Determines whether a reference resource role URI is acceptable (6.9.5).
     */
    private boolean isAllowedReferenceRole(TaxonomySet taxonomyModel, String roleURI) {
        // Membership in excludedRoleURIs alone accepts a reference role, with no schema lookup.
        if (excludedRoleURIs.contains(roleURI)) {
            return true;
        }
        RoleTypeList roleTypes = taxonomyModel.getRoleTypesByRoleURI(roleURI);

        int roleTypeCount = roleTypes.size();
        for (int i = 0; i < roleTypeCount; i++) {
            XMLSchema schema = roleTypes.get(i).getOwnerXMLSchema();
            if (!schemas.contains(schema)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Checks extended link consistency as per 6.9.7.
     */
    private boolean checkExtendedLinkConsistency(Instance instance) {
        boolean result = true;

        // The linkbases are gathered in a fixed order, and 6.9.7 messages are reported in that
        // order: presentation, both calculation lists, label, reference, then formula. Every
        // element of these lists must be a Linkbase, or the cast below throws ClassCastException.
        List links = new ArrayList();
        links.addAll(presentationLinkbases);
        links.addAll(calculationLinkbases);
        links.addAll(calculationLinkbases2);
        links.addAll(labelLinkbases);
        links.addAll(referenceLinkbases);
        links.addAll(formulaLinkbases);

        int count = links.size();
        for (int i = 0; i < count; i++) {
            Linkbase link = (Linkbase) links.get(i);

            // Per linkbase, validationState decides whether all extended links share one namespace
            // and local name. A failing linkbase is reported once, with the linkbase itself as the
            // target.
            if (!validationState.hasUniformExtendedLinks(link)) {
                String message = MessageCreator.createMessage("edgarManual.err6_9_7",
                    new String[] { URIUtils.getUnescapedSystemId(link.getSystemId()) });
                reportMessage("6.9.7",
                              "All extended link elements in a single linkbase must have the same namespace and local name. ",
                              message, new Object[] { link }, 1);
            }
        }

        return result;
    }


    /**
     * Checks duplicate relationships. 6.9.8
     *
     * @return always true
     */
    private boolean checkDuplicateRelationships(Instance instance) {
        // The 6.9.8 message is always reported.
        String message = MessageCreator.createMessage("edgarManual.msg6_9_8");
        // The message takes no arguments and is reported with a null target array, so it is not
        // attached to any document or link.
        reportMessage("6.9.8",
                      "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                      message, null, 3);
        return true;
    }


  /**
   * 6.10.1 to 6.10.4: checks the standard labels of the elements used in
   * the instance.
   *
   * @param instance the instance to validate
   * @param severityDupLangLbls true if check 6.10.1 should be carried out
   * @param severityMissingLangLbls true if check 6.10.2 should be carried out
   * @param severityDupNameLbls true if check 6.10.3 should be carried out
   * @param collectSet true if check 6.10.4 should be carried out
   * @return true if there are no problems, otherwise false
   */

  private boolean checkLabels(Instance instance, boolean severityDupLangLbls,
                              boolean severityMissingLangLbls,
                              boolean severityDupNameLbls,
                              boolean collectSet) {
    // no checks enabled, no errors
    if (!severityDupLangLbls && !severityMissingLangLbls &&
        !severityDupNameLbls && !collectSet) {
      // With every check disabled, nothing is collected or queried.
      return true;
    }

    boolean result = true;
    Set variableNames = XWandUtils.getAllElementDeclSet(instance.
        getTaxonomySet());

    List orderedVariableNames = new ArrayList(variableNames);
    // Ordering by toString fixes which element of a duplicate-label group is seen first and so
    // heads its list. It also keeps the order of messages stable across runs.
    Collections.sort(orderedVariableNames, new Comparator() {
      public int compare(Object o1, Object o2) {
        ElementDecl e1 = (ElementDecl)o1;
        ElementDecl e2 = (ElementDecl)o2;
        return e1.toString().compareTo(e2.toString());
      }
    });

    Set usedVariableNames = new HashSet();
    List documentLanguages = new ArrayList();
    // Used declarations come from facts and tuples first, then from dimensional contexts. Only
    // their labels contribute languages.
    collectElementDecls(instance.getChildren(), usedVariableNames);
    collectDimensionDecls(instance, usedVariableNames);
    collectLanguages(instance, usedVariableNames, documentLanguages);

    // The sort puts null languages first and the others in string order. This fixes the order of
    // the per-language messages.
    Collections.sort(documentLanguages, new Comparator() {
      public int compare(Object o1, Object o2) {
        String language1 = (String)o1;
        String language2 = (String)o2;
        if (language1 == null) {
          return -1;
        }
        if (language2 == null) {
          return 1;
        }

        return language1.compareTo(language2);
      }
    });

    // This holds the distinct languages other than "en-US", in the sorted order of
    // documentLanguages.
    List nonEnglishLanguages = new ArrayList();
    int size = documentLanguages.size();
    for (int i = 0; i < size; i++) {
      String language = (String)documentLanguages.get(i);
      if (!"en-US".equals(language) &&
          !nonEnglishLanguages.contains(language)) {
        nonEnglishLanguages.add(language);
      }
    }
    // Only roles registered in the taxonomy set are iterated below.
    RoleExtractor re = new RoleExtractor();
    re.loadXLinkRoles(instance.getTaxonomySet());

    List linkRoles = re.getXLinkRoles((short) 4);
    List arcRoles = re.getArcroles((short) 4);
    List labelRoles = re.getResourceRoles((short) 4);

    // A TreeMap makes the 6.10.4 messages come out in label-text order.
    Map fasbLabelSetsByText = new TreeMap();
    Map labelLinkModelsByName = new HashMap();

    for (Iterator it = orderedVariableNames.iterator(); it.hasNext(); ) {
      ElementDecl var = (ElementDecl)it.next();

      LinkModelList labelLinkModels = var.getResourceLinkModels(
          (short) 4,
          instanceResourceFilter, "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-label",
          "http://www.xbrl.org/2003/role/label", "en-US");
      // This grouping runs before the usedVariableNames test below, so 6.10.4 compares the first
      // en-US standard label of every element in the DTS, not only of elements used in the
      // instance. Only get(0) is looked at when an element has several such labels.
      if (labelLinkModels.size() > 0) {
        // add the object to the appropriate list (separate label lists for
        // the exact same label elements) through a map
        ResourceLinkModel labelLinkModel = (ResourceLinkModel)
            labelLinkModels.get(0);
        Label label = (Label)labelLinkModel.getResource();
        String labelStr = label.getLabelElementsAsString();
        // The first element seen with a label text is held in labelLinkModelsByName. The second
        // one creates a list in fasbLabelSetsByText, seeded with that first model. For three
        // elements A, B, C labelled "Revenue", A is stored alone, B creates [A, B] and C appends
        // to give [A, B, C]. So fasbLabelSetsByText only ever holds groups of two or more.
        if (labelLinkModelsByName.containsKey(labelStr)) {
          List labelLinkModelList = (List)fasbLabelSetsByText.get(labelStr);
          if (labelLinkModelList == null) {
            // new entry
            labelLinkModelList = new ArrayList(5);
            fasbLabelSetsByText.put(labelStr, labelLinkModelList);
            labelLinkModelList.add(labelLinkModelsByName.get(labelStr));
          }
          labelLinkModelList.add(labelLinkModel);
        } else {
          labelLinkModelsByName.put(labelStr, labelLinkModel);
        }
      }

      // Everything below applies only to elements found in facts, tuples or dimensional contexts
      // of the instance.
      if (!usedVariableNames.contains(var)) {
        // element isn't actually used in the instance
        continue;
      }

      // An element with no en-US standard label is reported under 6.10.1.
      if (severityDupLangLbls && labelLinkModels.size() == 0) {
        // var has no en-US label
        result = false;
        reportMessage("6.10.1",
                      "An element used in a fact or xbrldi:explicitMember " +
                      "in an instance must have an English standard label " +
                      "in the DTS of that instance.",
                      MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
            new String[] {getQualifiedName(var)}),
                      new ElementDecl[] {var},
                      1);
      }

      // Every link role, arc role and label role known to the taxonomy set is tried. The cost per
      // used element is roles × arcroles × label roles × languages label queries.
      int linkRoleCount = linkRoles.size();
      for (int i = 0; i < linkRoleCount; i++) {
        String linkRole = (String)linkRoles.get(i);
        int arcRoleCount = arcRoles.size();
        for (int j = 0; j < arcRoleCount; j++) {
          String arcRole = (String)arcRoles.get(j);
          int labelRoleCount = labelRoles.size();
          for (int k = 0; k < labelRoleCount; k++) {
            String labelRole = (String)labelRoles.get(k);
            // A null label role is skipped, because passing it would leave the query unrestricted
            // by role.
            if (labelRole == null) {
              // null resource roles are skipped
              continue;
            }
            labelLinkModels = var.getResourceLinkModels(
                (short) 4,
                instanceResourceFilter, linkRole, arcRole, labelRole, null);
            // Role combinations for which the element has no label at all are skipped. 6.10.2 and
            // 6.10.3 therefore only fire for combinations the element actually uses.
            if (labelLinkModels.size() == 0) {
              continue;
            }
            boolean englishFound = false;
            int languageCount = documentLanguages.size();
            for (int m = 0; m < languageCount; m++) {
              String language = (String)documentLanguages.get(m);
              labelLinkModels = var.getResourceLinkModels(
                  (short) 4,
                  instanceResourceFilter, linkRole, arcRole, labelRole, language);
              // A label found in a language outside nonEnglishLanguages, that is "en-US",
              // satisfies 6.10.3 for this role combination.
              if (labelLinkModels.size() > 0 &&
                  !englishFound && !nonEnglishLanguages.contains(language)) {
                englishFound = true;
              }
              // More than one label for the same role combination and language is a duplicate.
              if (labelLinkModels.size() > 1) {
                if (severityMissingLangLbls) {
                  result = false;
                  reportMessage("6.10.2",
                                "An element used in a fact or " +
                                "xbrldi:explicitMember in an instance must " +
                                "have at most one label for any combination " +
                                "of the xlink:role attribute and the " +
                                "xml:lang attribute in the DTS of that instance.",
                                MessageCreator.
                                createMessage("edgarManual.err6_10_2_duplicatelabel",
                      new String[] {
                      getQualifiedName(var), labelRole, language}),
                                new ElementDecl[] {var}, 1);
                }
              } else if (labelLinkModels.size() == 0 && severityMissingLangLbls
                         && schemas.contains(var.getOwnerXMLSchema())) {
                result = false;
                reportMessage("6.10.2",
                              "An element used in a fact or " +
                              "xbrldi:explicitMember in an instance must " +
                              "have at most one label for any combination " +
                              "of the xlink:role attribute and the " +
                              "xml:lang attribute in the DTS of that instance.",
                              MessageCreator.createMessage("edgarManual.err6_10_2",
                    new String[] {
                    getQualifiedName(var), labelRole, language}),
                              new ElementDecl[] {var}, 1);
              }
            }
            if (severityDupNameLbls && !englishFound) {
              // labels exist for this role, but none with xml:lang "en-US"
              result = false;
              reportMessage("6.10.3",
                            "If an element used in an instance is assigned a " +
                            "label in the DTS whose xml:lang attribute is " +
                            "not \"en-US\", then the DTS must also contain a " +
                            "link:label for the same element and all other " +
                            "attributes with an xml:lang attribute equal to " +
                            "\"en-US\".",
                            MessageCreator.createMessage(
                                                        "edgarManual.err6_10_3",
                  new String[] {getQualifiedName(var), labelRole}),
                            new ElementDecl[] {var},
                            1);

            }
          }
        }
      }
    }
    // Any group of elements sharing a label makes the result false, and one message is reported
    // per label text.
    if (collectSet && fasbLabelSetsByText.size() > 0) {
      // some non-unique labels appear in the variable set
      result = false;
      for (Iterator it = fasbLabelSetsByText.entrySet().iterator();
           it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();
        String name = (String)entry.getKey();
        List labels = (List)entry.getValue();
        // This builds a list such as 'p:A', 'p:B' for the message.
        StringBuffer variables = new StringBuffer();
        int size2 = labels.size();
        for (int i = 0; i < size2; i++) {
          ElementDecl vn = (ElementDecl)
              ( (ResourceLinkModel) labels.get(i)).getAnchor();
          if (i > 0) {
            variables.append(", ");
          }
          variables.append("\'");
          variables.append(getQualifiedName(vn));
          variables.append("\'");
        }

        Object[] arLabels = labels.toArray();
        // This sort runs after the variables string is built. The message text keeps the
        // alphabetical element order, while the objects passed to reportMessage put elements whose
        // owning schema is in schemas first.
        Arrays.sort(arLabels, new Comparator() {
          public int compare(Object o1, Object o2) {
            ResourceLinkModel rlm1 = (ResourceLinkModel)o1;
            ResourceLinkModel rlm2 = (ResourceLinkModel)o2;
            ElementDecl anchor1 = (ElementDecl)rlm1.getAnchor();
            ElementDecl anchor2 = (ElementDecl)rlm2.getAnchor();
            if (schemas.contains(anchor1.
                getOwnerXMLSchema())) {
              return -1;
            }
            if (schemas.contains(anchor2.
                getOwnerXMLSchema())) {
              return 1;
            }
            return 0;
          }
        });

        reportMessage("6.10.4",
                      "The DTS of an instance must have no distinct " +
                      "elements having the same English standard label " +
                      "(xml:lang attribute equal to \"en-US\").",
                      MessageCreator.createMessage("edgarManual.err6_10_4", new String[] {
      name, variables.toString()}), arLabels,
                      1);
      }
    }

    return result;
  }


  /**
   * Recursively collects all ElementDecls used in an instance tree into the
   * given Collection.
   *
   * @param children the children to start from
   * @param collection the Collection in which to collect the elements
   */
  private void collectElementDecls(InstanceElementList children,
                                   Collection collection) {
    int size = children.size();
    for (int i = 0; i < size; i++) {
      InstanceElement child = children.get(i);
      ElementDecl childDecl;
      // Types 2, 3 and 4 are handled as numeric items, non-numeric items and tuples. A tuple adds
      // its own declaration and then recurses into its children. Any other element is not added
      // but is still searched for nested items.
      switch (child.getElementType()) {
        case 2:
          childDecl = ( (NumericItem) child).getElementDecl();
          // The contains test keeps each declaration once even when the caller passes a List.
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          break;
        case 3:
          childDecl = ( (NonNumericItem) child).getElementDecl();
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          break;
        case 4:
          childDecl = ( (Tuple) child).getElementDecl();
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          collectElementDecls(child.getChildren(), collection);
          break;
        default:
          // Other child element. Recurse.
          collectElementDecls(child.getChildren(), collection);
      }
    }
  }


  /**
   * Collects the dimension and domain member ElementDecls used in the
   * segments and scenarios of all dimensional contexts into the given
   * Collection.
   *
   * @param instance the Instance being validated
   * @param collection the Collection in which to collect the elements
   */
  private void collectDimensionDecls(Instance instance,
                                     Collection collection) {

    // Without dimensional data there are no explicit or typed members to collect.
    if (dimensionalInstance == null) {
      return;
    }

    DimensionalContextList contexts = dimensionalInstance.
        getDimensionalContexts();
    int size = contexts.size();
    for (int i = 0; i < size; i++) {
      DimensionalContext context = contexts.get(i);
      ElementDecl elem = null, elem2 = null;
      ContextSubElementList subElems = context.getSegmentElements();
      int size2 = subElems.size();
      for (int j = 0; j < size2; j++) {
        elem = null;
        elem2 = null;
        ContextSubElement subElem = subElems.get(j);
        ContextSubElementType type = subElem.getType();
        // An explicit member contributes both its dimension and its domain member. A typed member
        // contributes only its dimension, since its value is not an element declaration. Segment
        // and scenario are scanned the same way.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement expElem = (ExplicitMemberElement) subElem;
          elem = expElem.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
          elem2 = expElem.getDomainMemberDecl();
          if (!collection.contains(elem2)) {
            collection.add(elem2);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement val = (TypedMemberElement) subElem;
          elem = val.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
        } else {
          elem2 = null;
        }
      }

      subElems = context.getScenarioElements();
      size2 = subElems.size();
      for (int j = 0; j < size2; j++) {
        ContextSubElement subElem = subElems.get(j);
        elem = null;
        elem2 = null;
        ContextSubElementType type = subElem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement expElem = (ExplicitMemberElement) subElem;
          elem = expElem.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
          elem2 = expElem.getDomainMemberDecl();
          if (!collection.contains(elem2)) {
            collection.add(elem2);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement val = (TypedMemberElement) subElem;
          elem = val.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
        } else {
          elem2 = null;
        }
      }

    }
  }


  /**
   * Collects the languages of all labels of the given elements in the
   * TaxonomySet of the instance.
   *
   * @param instance the Instance being validated
   * @param usedElements the elements whose labels are looked at
   * @param documentLanguages the List to which the languages are added
   */
  private void collectLanguages(Instance instance,
                                Collection usedElements,
                                List documentLanguages) {

    LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
    for (Iterator var = usedElements.iterator(); var.hasNext(); ) {
      ElementDecl anchor = (ElementDecl) var.next();
      // All labels of the element are fetched, in every role and language. The languages are kept
      // in order of first appearance without repeats, and the caller sorts them afterwards.
      LinkModelList labelLinkModels = labelLink.getResourceModels(
          anchor, instanceResourceFilter, null, null, null, null);
      int size = labelLinkModels.size();
      for (int i = 0; i < size; i++) {
        LinkModel resourceModel = labelLinkModels.get(i);
        Label label = (Label) ( (ResourceLinkModel) resourceModel).getResource();
        String language = label.getLanguage();
        if (!documentLanguages.contains(language)) {
          documentLanguages.add(language);
        }
      }
    }
  }


  /**
   * 6.10.5: checks the label linkbases for definitions of elements defined
   * in a standard taxonomy.
   *
   * @param instance the instance to validate
   * @return true if there are no problems, otherwise false
   */
  private boolean checkLinkbases(Instance instance) {
    boolean result = true;
    List linkbases = getLinkbasesOfType((short) 4, instance);

    // Every linkbase is checked even after one fails, so all messages are reported.
    int size = linkbases.size();
    for (int i = 0; i < size; i++) {
      if (!checkLinkbaseDefinitions( (Linkbase) linkbases.get(i), instance)) {
        result = false;
      }
    }
    return result;
  }


  private boolean checkLinkbaseDefinitions(Linkbase linkbase,
                                           Instance instance) {
    boolean result = true;
    XLinkDeclList links = linkbase.getXLinkDecls();
    int size = links.size();
    for (int i = 0; i < size; i++) {
      LinkInformationList linkInfoList = links.get(i).getLinkInformationList();
      int size2 = linkInfoList.size();
      for (int j = 0; j < size2; j++) {
        LinkInformation linkInfo = linkInfoList.get(j);
        // Only labels whose destination locator has the documentation role are treated as
        // definitions.
        if ("http://www.xbrl.org/2003/role/documentation".equals(
            linkInfo.getDestLocator().getRole())) {
          Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
          // Locators that reference anything other than an element declaration are ignored.
          if (anchor instanceof ElementDecl) {
            ElementDecl elem = (ElementDecl) anchor;
            if (!isStandardSchema(elem.getOwnerXMLSchema(), instance)) {
              String elementName = getQualifiedName(elem);
              reportMessage("6.10.5",
                            "A label linkbase must not have a definition " +
                            "for an element defined in a standard " +
                            "taxonomy.",
                            MessageCreator.
                            createMessage("edgarManual.err6_10_5",
                  new String[] {
                  elementName, URIUtils.getUnescapedSystemId(linkbase.getSystemId())
                }),
                            new Linkbase[] {linkbase},
                            1);
            }
          }
        }
      }
    }

    return result;
  }


  /**
   * 6.10.6 and 6.10.8 Label Text
   *
   * The text in labels must satisfy the following rules.
   *
   * <ol>
   *   <li> The ASCII text of link:label must be a string of fewer than
   *        511 characters with no two consecutive XML whitespace characters
   *        unless its xlink:role attribute is
   *        \"http://www.xbrl.org/2003/label/documentation\".</li>
   *   <li> The text of link:label must not have leading or trailing XML
   *        whitespace.</li>
   * </ol>
   *
   * @param instance the instance to validate
   * @param severitySpecialCharacters true if check 6.10.6 should be
   * carried out
   * @param severityTerseAreLabelsBeginningWithUpperCaseLetter only used to
   * decide whether any check is enabled
   * @param severityXMLWhitespace true if check 6.10.8 should be
   * carried out
   * @return true if there are no problems, otherwise false
   */
  private boolean checkLabelText(Instance instance,
                                 boolean severitySpecialCharacters,
                                 boolean severityTerseAreLabelsBeginningWithUpperCaseLetter,
                                 boolean severityXMLWhitespace
                                 ) {

    // The terse-label flag has no check of its own here. It only keeps this method from returning
    // early.
    if (!severitySpecialCharacters &&
        !severityTerseAreLabelsBeginningWithUpperCaseLetter &&
        !severityXMLWhitespace) {
      // no labels are to be checked
      return true;
    }

    boolean result = true;
    LabelLink rootLink = instance.getTaxonomySet().getLabelLink();
    AnchorList allVariables = rootLink.getAnchors();
    int size = allVariables.size();
    for (int i = 0; i < size; i++) {
      Anchor anchor = allVariables.get(i);
      LinkModelList allLabels = rootLink.getResourceModels(anchor,
          instanceResourceFilter, null, null, null, null);
      int size2 = allLabels.size();
      for (int j = 0; j < size2; j++) {
        ResourceLinkModel linkModel = (ResourceLinkModel) allLabels.get(j);
        LinkInformation linkInfo = linkModel.getLinkInformation();
        // Only labels whose owning document is in labelLinkbases are checked. Labels elsewhere in
        // the DTS are ignored.
        if (labelLinkbases.contains(linkInfo.getOwnerDocument())) {
          Label link = (Label) linkModel.getResource();
          String linkString = link.getLabelElementsAsString();
          // Null and empty labels are skipped. This guard also keeps charAt(0) and charAt(length -
          // 1) below in range.
          if (linkString != null && linkString.length() > 0) {
            // The documentation role is exempt from 6.10.6 but not from the whitespace check of
            // 6.10.8.
            if (!"http://www.xbrl.org/2003/role/documentation".equals(
                linkInfo.getDestLocator().getRole())) {
              if (severitySpecialCharacters) {
                // link:label must be a string of fewer than 511 characters
                if (linkString.length() < 511) {
                  // No '<' and no non-ASCII characters
                  int slen = linkString.length();
                  for (int k = 0; k < slen; k++) {
                    char chr = linkString.charAt(k);
                    // Each label is reported at most once for '<' or a non-ASCII character,
                    // because the scan stops at the first hit.
                    if (chr == '<' || chr > 127) {
                      result = false;
                      reportMessage("6.10.6",
                                    "The ASCII text of link:label must be " +
                                    "a string of fewer than 511 characters " +
                                    "with no consecutive XML whitespace " +
                                    "characters and no occurrences of '<' " +
                                    "unless its xlink:role attribute is " +
                                    "'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.
                                    createMessage("edgarManual.err6_10_6_specialchar",
                          new String[] {
                          linkString}),
                                    new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                    1);
                      break;
                    }
                  }
                  // Tab, CR and LF are turned into spaces first, so any pair of XML whitespace
                  // characters counts. For example, "A\t B" becomes "A  B" and is flagged. The
                  // replacement also keeps '.' in the pattern from failing on line breaks.
                  if (linkString.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {

                    result = false;
                    reportMessage("6.10.6",
                                  "The ASCII text of link:label must be " +
                                  "a string of fewer than 511 characters " +
                                  "with no consecutive XML whitespace " +
                                  "characters and no occurrences of '<' " +
                                  "unless its xlink:role attribute is " +
                                  "'http://www.xbrl.org/2003/label/documentation'.",
                                  MessageCreator.
                                  createMessage("edgarManual.err6_10_6_consecutivespaces",
                        new String[] {
                        linkString}),
                                  new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                  1);
                  }
                } else {
                  result = false;
                  reportMessage("6.10.6",
                                "The ASCII text of link:label must be " +
                                "a string of fewer than 511 characters " +
                                "with no consecutive XML whitespace " +
                                "characters and no occurrences of '<' " +
                                "unless its xlink:role attribute is " +
                                "'http://www.xbrl.org/2003/label/documentation'.",
                                MessageCreator.
                                createMessage("edgarManual.err6_10_6_toolong",
                      new String[] {
                      linkString}),
                                new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                1);
                }
              }
            }
            if (severityXMLWhitespace) {
              // no leading or trailing XML whitespace allowed
              char chr = linkString.charAt(0);
              // Tab, LF, CR and space are the XML whitespace characters. Each end is tested on its
              // own, so " x " gets two messages, and a label of a single space gets both.
              if (chr == 9 || chr == 10 || chr == 13 || chr == 32) {
                result = false;
                reportMessage("6.10.8",
                              "The text of link:label must not have " +
                              "leading or trailing XML whitespace.",
                              MessageCreator.
                              createMessage("edgarManual.err6_10_8_pred",
                    new String[] {linkString}),
                              new LinkModel[] {linkInfo.getOwnerLinkModel()},
                              1);
              }
              chr = linkString.charAt(linkString.length() - 1);
              if (chr == 9 || chr == 10 || chr == 13 || chr == 32) {
                result = false;
                reportMessage("6.10.8",
                              "The text of link:label must not have " +
                              "leading or trailing XML whitespace.",
                              MessageCreator.
                              createMessage("edgarManual.err6_10_8_follow",
                    new String[] {linkString}),
                              new LinkModel[] {linkInfo.getOwnerLinkModel()},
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
   * 6.11.1 Item Label Text
   *
   * Assign a label of an element used in an instance the same text as the
   * corresponding line item in the original HTML/ASCII document.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkItemLabelText(Instance instance) {
    // This rule is not checked automatically. A message is always reported with level 3 and no
    // objects, and the method always returns true.
    String param = "edgarManual.msgNotTestableCheckManually";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.1",
                  "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                  resultDetail, null, 3);
    return true;
  }


  /**
   * 6.11.2 Parenthetical Label Text
   *
   * Assign a label of a parenthetical element the same text as the
   * corresponding text in the original HTML/ASCII document.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkParentheticalLabel(Instance instance) {
    // This rule is not checked automatically. A message is always reported with level 3 and no
    // objects, and the method always returns true.
    String param = "edgarManual.msgNotTestableCheckManually";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.2",
                  "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                  resultDetail, null, 3);
    return true;
  }


  /**
   * 6.11.3 Numeric Label Suffix
   *
   * If an numeric element is in presentation relationships in a relationship
   * group with other numeric elements, and its units differ from the other
   * elements and in the minority, then the suffix of its label must specify
   * those units.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkNumericLabelSuffix(Instance instance) {
    // This rule is not checked automatically. The message notes that a query can help, and the
    // method always returns true.
    String param = "edgarManual.msgNotTestableQueryCanHelp";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.3",
                  "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                  resultDetail, null, 3);
    return true;
  }

    private ERXL next;



    /*
     * 6.11.4
     */
    private boolean checkTotalLabelManually(final Instance instance) {
        // This rule cannot be decided from the data. Only the not-testable notice is reported, at
        // level 3, and the check always passes. Rules 6.11.6, 6.11.7, 6.11.8, 6.13.2, 6.13.3 and
        // 6.13.4 work the same way.
        reportMessage("6.11.4", "An xsd:element should be assigned a total label if the element "
                + "will be presented with different labels depending on whether it is shown "
                + "as a line item or as a summation of other line items. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.11.5
     */
    private boolean checkMonetaryItemSign(final ElementDecl decl) {
        boolean result = false;
        if (decl.isMonetaryItemDecl()) {
            // Only monetary items without a balance attribute are checked. Such an item is
            // reported when it has no label resource with the documentation role under the
            // concept-label arcrole.
            if (decl.getBalance() == null) {
                if (decl.getResourceLinkModels((short) 4, resolvingResourceFilter, null,
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
                    result = false;
                    reportMessage("6.11.5", "An xsd:element with a type attribute equal to "
                            + "'xbrli:monetaryItemType' that does not have an "
                            + "xbrli:balance attribute must have a definition that "
                            + "disambiguates its sign.", MessageCreator.createMessage(
                            "edgarManual.err6_11_5", new String[] { getQualifiedName(decl) }),
                            new ElementDecl[] { decl }, 1);
                }
            }
        }
        return result;
    }


    /*
     * 6.11.6
     */
    private boolean checkNegatingLabelManually(final Instance instance) {
        reportMessage("6.11.6", "Assign a \"negating\" label to an xsd:element with an "
                + "xbrli:balanceType attribute that is inconsistent with the "
                + "presentation in the official HTML/ASCII document.", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.11.7
     */
    private boolean checkPeriodStartEndManually(final Instance instance) {
        reportMessage("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to "
                + "'instant' could be presented as either a beginning or end of period "
                + "value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.11.8
     */
    private boolean checkTerseVerboseLabelManually(final Instance instance) {
        reportMessage("6.11.8", "Assign an xsd:element different terse or verbose labels if "
                + "the same element will appear with different labels depending on "
                + "the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.11.9
     */
    private boolean checkLabelLinkbaseInDts(final Instance instance) {
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        // With next null no linkbase is examined. Instead the documentLanguage text, if set, is
        // reported once as the message at level 2.
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.11.9", "A label linkbase of a standard taxonomy should not "
                        + "be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(), (short) 4);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                // A label linkbase is reported only when it is outside labelLinkbases, not
                // excluded for this instance, and its system id is unknown to next.
                if (!labelLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    reportMessage("6.11.9", "A label linkbase of a standard taxonomy should "
                            + "not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.warning6_11_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Object[] { linkbase }, 1);
                }
            }
        }
        // Returns true even after reports, so findings of 6.11.9 never fail the check.
        return true;
    }


    /*
     * 6.12.2
     */
    private boolean checkPresentationOrderDistinct(final Instance instance) {
        boolean result = true;
        // Except all against the distinct rows leaves only the surplus copies. A role, parent and
        // order shared by three arcs yields two rows; a combination used once yields none.
        String sql = "select xlinkrole, parentelement, linkorder from presentation except all "
                + "select distinct xlinkrole, parentelement, linkorder from presentation";
        XBRLResultSet rs1 = executeQuery(sql);
        if (rs1 != null) {
            // This set is shared across all surplus rows, so a group with several surplus rows is
            // reported once. Its second row meets a link model already in the set and skips the
            // report.
            final Set arcs = new HashSet();
            while (rs1.next()) {
                // Any surplus row fails the rule, even when its report is skipped as a repeat of
                // an earlier group.
                result = false;
                final Arc arc = (Arc) rs1.getObject("linkorder");
                final RelationLinkModel data = (RelationLinkModel) getOwnerLinkModel2(arc);
                final String linkrole = arc.getOwnerXLinkDecl().getRole();
                final ElementDecl parentElement = (ElementDecl) data.getParentRelationLink()
                        .getAnchor();
                final double linkorder = arc.getOrder();
                // rs2 is built from the current row of rs1; its link models become the related
                // objects of the report.
                XBRLResultSet rs2 = buildFilteredQuery("select linkorder from presentation", rs1);
                List list = new ArrayList();
                boolean match = false;
                while (rs2.next()) {
                    final LinkModel data2 = getOwnerLinkModel2((Arc) rs2.getObject("linkorder"));
                    list.add(data2);
                    if (arcs.contains(data2)) {
                        match = true;
                        break;
                    }
                    arcs.add(data2);
                }
                if (!match) {
                    reportMessage("6.12.2", "All effective presentation relationships in "
                            + "the same base set with the same source element must "
                            + "have distinct values of the order attribute. ", MessageCreator
                            .createMessage("edgarManual.err6_12_2", new String[] { linkrole,
                                    getQualifiedName(parentElement), String.valueOf(linkorder) }),
                            list.toArray(), 1);
                }
            }
        }
        return result;
    }


    /*
     * 6.12.3
     */
    private boolean checkPresentedElementsUsed(final Instance instance) {
        boolean result = true;
        final Set elements = new HashSet();
        // The set starts from the instance children and the dimension declarations; whatever is
        // left after the presentation scan gets reported.
        initialize(instance.getChildren(), elements);
        collectDimensionDecls(instance, (Collection) elements);
        final String sql = "select distinct parentelement, element from presentation";
        final XBRLResultSet rs = executeQuery(sql);
        if (rs != null) {
            while (rs.next()) {
                final ElementDecl element = (ElementDecl) rs.getObject("element");
                // Every element that appears as parent or child in any presentation relationship
                // is removed; those left were never presented.
                elements.remove(element);
                final ElementDecl parentElement = (ElementDecl) rs.getObject("parentelement");
                elements.remove(parentElement);
            }
            if (!elements.isEmpty()) {
                result = false;
                final List list = new ArrayList(elements);
                // Sorted by id so the reports come out in a fixed order; an element without an id
                // is placed before one with an id.
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(final Object o1, final Object o2) {
                        final ElementDecl e1 = (ElementDecl) o1;
                        final ElementDecl e2 = (ElementDecl) o2;
                        final String id1 = e1.getId();
                        final String id2 = e2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                });
                for (int i = 0, size = list.size(); i < size; ++i) {
                    final ElementDecl element = (ElementDecl) list.get(i);
                    reportMessage("6.12.3", "An element used in an instance must participate "
                            + "in at least one effective presentation relationship in the "
                            + "DTS of that instance. ", MessageCreator.createMessage(
                            "edgarManual.err6_12_3", new String[] { getQualifiedName(element) }),
                            new Object[] { element }, 1);
                }
            }
        }
        return result;
    }


    // Nothing to check; always passes.
    private boolean checkReservedRule(final Instance instance) {
        return true;
    }


    /*
     * 6.12.5
     */
    private boolean checkPreferredLabelDistinct(final Instance instance) {
        boolean result = true;
        // Only elements that occur in facts are checked. Except all leaves the surplus copies of
        // each role, parent, element and preferred label combination, so a combination used three
        // times leaves two rows.
        String sql = "select xlinkrole, parentelement, element, preferredlabel from "
                + "presentation where element in (select distinct element from fact) "
                + "except all select distinct xlinkrole, parentelement, element, "
                + "preferredlabel from presentation";
        XBRLResultSet rs = executeQuery(sql);
        if (rs != null) {
            // No set of already reported models is kept here, so a combination used three times
            // produces two reports.
            while (rs.next()) {
                result = false;
                final Arc arc = (Arc) rs.getObject("preferredlabel");
                final RelationLinkModel data = (RelationLinkModel) getOwnerLinkModel2(arc);
                final String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                final ElementDecl parentElement = (ElementDecl) data.getParentRelationLink()
                        .getAnchor();
                final ElementDecl element = (ElementDecl) data.getChildRelationLink().getAnchor();
                XBRLResultSet rs2 = buildFilteredQuery("select preferredlabel from presentation",
                        rs);
                List list = new ArrayList();
                while (rs2.next()) {
                    list.add(getOwnerLinkModel2((Arc) rs2.getObject("preferredlabel")));
                }
                reportMessage("6.12.5", "If an element used in an instance is the target "
                        + "in the instance DTS of more than one effective presentation "
                        + "relationship in a base set with the same source element, "
                        + "then the presentation relationships must have distinct "
                        + "values of the preferredLabel attribute.", MessageCreator
                        .createMessage("edgarManual.err6_12_5", new String[] { xlinkrole,
                                getQualifiedName(parentElement), getQualifiedName(element) }), list
                        .toArray(), 1);
            }
        }
        return result;
    }


    /*
     * 6.13.1
     */
    private boolean checkPresentationLinkbaseInDts(final Instance instance) {
        // Same handling of a null next as in 6.11.9 with type 1, but returning false after any
        // report.
        boolean result = true;
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.13.1", "A presentation linkbase of a standard taxonomy should "
                        + "not be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(), (short) 1);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                if (!presentationLinkbases.contains(linkbase)
                        && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportMessage("6.13.1", "A presentation linkbase of a standard taxonomy "
                            + "should not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.err6_13_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Linkbase[] { linkbase }, 1);
                }
            }
        }
        return result;
    }


    /*
     * 6.13.2
     */
    private boolean checkFactPresentationManually(final Instance instance) {
        reportMessage("6.13.2", "The element of every fact in an instance must participate in an "
                + "effective presentation relationship in a base set whose xlink:role "
                + "attribute corresponds to the locations where the fact appears in "
                + "the original HTML/ASCII document. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.13.3
     */
    private boolean checkPresentationOrderingManually(final Instance instance) {
        reportMessage("6.13.3", "Organize the effective presentation relationships in a base set "
                + "using the ordering and indentation of the facts in the original "
                + "HTML/ASCII document. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.13.4
     */
    private boolean checkParentheticalManually(final Instance instance) {
        reportMessage("6.13.4", "All elements of facts corresponding to parentheticals in the "
                + "original HTML/ASCII document must be the targets only of effective "
                + "presentation relationships in one base set and all having the same "
                + "source abstract element. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /*
     * 6.14.3
     */
    private boolean checkCalculationPeriodTypes(final Instance instance) {
        boolean result = true;
        // Only linkbases held in calculationLinkbases are examined.
        for (int i = 0, size = calculationLinkbases.size(); i < size; ++i) {
            final Linkbase linkbase = (Linkbase) calculationLinkbases.get(i);
            final XLinkDeclList decls = linkbase.getXLinkDecls();
            for (int j = 0, declSize = decls.size(); j < declSize; ++j) {
                final XLinkDecl decl = decls.get(j);
                final LinkInformationList informations = decl.getLinkInformationList();
                for (int k = 0, infoListSize = informations.size(); k < infoListSize; ++k) {
                    final LinkInformation information = informations.get(k);
                    // Only effective, non-prohibited summation-item arcs are compared.
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(information.getArc().getArcrole())
                            && isEffectiveLinkInformation(information)
                            && !"prohibited".equals(information.getArc().getUse())) {
                        final RelationLinkModel data = (RelationLinkModel) information
                                .getOwnerLinkModel();
                        final ElementDecl sourceElement = (ElementDecl) data
                                .getParentRelationLink().getAnchor();
                        final ElementDecl targetElement = (ElementDecl) data.getChildRelationLink()
                                .getAnchor();
                        // A source without a period type is never reported; a target without one
                        // is reported when the source has one.
                        if (sourceElement.getPeriodType() != null
                                && !sourceElement.getPeriodType().equals(
                                        targetElement.getPeriodType())) {
                            result = false;
                            final String role = decl.getRole();
                            reportMessage("6.14.3", "The source and target of an effective "
                                    + "calculation relationship must have equal values "
                                    + "of the xbrli:periodType attribute.", MessageCreator
                                    .createMessage("edgarManual.err6_14_3", new String[] { role,
                                            getQualifiedName(sourceElement),
                                            getQualifiedName(targetElement) }),
                                    new Object[] { data }, 1);
                        }
                    }
                }
            }
        }
        return result;
    }


    /*
     * 6.14.4, 6.14.5
     */
    private boolean checkCalculationRules(final Instance instance, final boolean checkCycle,
            final boolean checkSummations) {
        boolean result = true;
        // Declarations of the elements that occur in the instance. Rule 6.14.5 only considers
        // relations whose ends are both in this set; the cycle walk uses it only to decide what
        // goes into visited.
        final Set elementDecls = collectUserElementDecls(instance);
        final Set visited = new HashSet();
        final String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
                (short) 2);
        for (int i = 0, size = roles.length; i < size; ++i) {
            final String role = roles[i];
            // Cycles are searched for in every calculation role even when checkCycle is false; the
            // flag only decides whether a found cycle is reported.
            boolean hasCycle = detectCycles(instance.getTaxonomySet(),
                    (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", visited,
                    elementDecls);
            if (checkCycle && hasCycle) {
                result = false;
                reportMessage("6.14.4", "There must be no directed cycles in effective "
                        + "relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
                        MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { role }),
                        new Object[] { role }, 1);
            }
            // visited is reset so entries from one role's walk do not carry into the next role.
            visited.clear();
        }
        if (checkSummations) {
            // rule 6.14.5
            final List data = collectRelationModels(instance.getTaxonomySet(),
                    (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
            final Set parentRoles = new HashSet();
            for (int i = 0, size = data.size(); i < size; ++i) {
                final RelationLinkModel relation = (RelationLinkModel) data.get(i);
                final ElementDecl sourceElement = (ElementDecl) relation.getParentRelationLink()
                        .getAnchor();
                final ElementDecl targetElement = (ElementDecl) relation.getChildRelationLink()
                        .getAnchor();
                if (elementDecls.contains(sourceElement) && elementDecls.contains(targetElement)) {
                    LinkModelList linkModels = targetElement.getParentRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    // This set collects every role in which the target is a presentation parent or
                    // child. Example: the target is a child in R1 and a parent in R2, giving {R1,
                    // R2}. The rule then passes if the source is a parent or child in R1 or R2.
                    parentRoles.clear();
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        // Links whose extended link has no role are ignored and can never make the
                        // rule pass.
                        if (rrole != null) {
                            parentRoles.add(rrole);
                        }
                    }
                    boolean found = false;
                    linkModels = targetElement.getChildRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        if (rrole != null) {
                            parentRoles.add(rrole);
                        }
                    }
                    linkModels = sourceElement.getParentRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        if (rrole != null && parentRoles.contains(rrole)) {
                            found = true;
                            break;
                        }
                    }
                    // The source's child links are only searched when its parent links gave no
                    // shared role.
                    if (!found) {
                        linkModels = sourceElement.getChildRelationLinkModels(
                                (short) 1, definitionFilter, null,
                                "http://www.xbrl.org/2003/arcrole/parent-child");
                        for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                            final String rrole = linkModels.get(j).getLinkInformation()
                                    .getOwnerXLinkDecl().getRole();
                            if (rrole != null && parentRoles.contains(rrole)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        result = false;
                        reportMessage("6.14.5", "If an instance contains non-empty facts "
                                + "for the source and target of an effective calculation "
                                + "relationship, then at least one effective presentation "
                                + "relationship that the source and target appear in "
                                + "(because of 6.12.3) must be either (a) a relationship with "
                                + "each other or (b) two relationships with any other elements "
                                + "that share a single extended link role.", MessageCreator
                                .createMessage("edgarManual.err6_14_5", new String[] {
                                        relation.getLinkInformation().getOwnerXLinkDecl().getRole(),
                                        getQualifiedName(sourceElement),
                                        getQualifiedName(targetElement) }),
                                new Object[] { relation }, 1);
                    }
                }
            }
        }
        return result;
    }


    private List collectRelationModels(final TaxonomySet tset, final short type,
            final String arcrole) {
        final ArrayList result = new ArrayList();
        final String[] roles = XWandUtils.getXLinkRoles(tset, type);
        // Shared by all roles and roots and keyed by link information, so a relationship reached
        // from several roots is added once.
        final HashSet visited = new HashSet();
        // Only link types 1, 2 and 3 are walked; any other type returns an empty list.
        if (type == 1 || type == 2 || type == 3) {
            for (int i = 0, n = roles.length; i < n; ++i) {
                final String role = roles[i];
                final LinkList roots = tset.getRootRelationLinks(type, definitionFilter, role,
                        arcrole);
                for (int j = 0, m = roots.size(); j < m; ++j) {
                    final RelationLink root = (RelationLink) roots.get(j);
                    final Stack nodes = new Stack();
                    collectChildModels(result, root, role, nodes, visited);
                }
            }
        }
        return result;
    }


    private void collectChildModels(final List result, final RelationLink parent,
            final String role, final Stack path, final Set visited) {
        // The path holds the anchors on the current chain from the root. Meeting one again means a
        // cycle, and returning here stops the recursion from looping.
        if (path.contains(parent.getAnchor())) {
            return;
        }
        path.push(parent.getAnchor());
        final LinkModelList models = parent.getChildModels(definitionFilter, role, null);
        for (int i = 0, n = models.size(); i < n; ++i) {
            final RelationLinkModel data = (RelationLinkModel) models.get(i);
            if (!visited.contains(data.getLinkInformation())) {
                visited.add(data.getLinkInformation());
                // A model is added before its descendants, so the list is in depth-first preorder.
                result.add(data);
                collectChildModels(result, data.getChildRelationLink(), role, path, visited);
            }
        }
        // Popping on the way out keeps only the current chain on the path, so an anchor met again
        // on another branch is still walked.
        path.pop();
    }


    private Set collectUserElementDecls(final Instance instance) {
        final HashSet elementDecls = new HashSet();
        // The filter accepts nothing and is only used to visit every element of the instance.
        // Declarations of UserElements are gathered as a side effect, and the set keeps each
        // declaration once.
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(final InstanceElement element) {
                if (element instanceof UserElement) {
                    elementDecls.add(((UserElement) element).getElementDecl());
                }
                return false;
            }
        });
        return elementDecls;
    }


    private boolean detectCycles(final TaxonomySet tset, final short type, final String role,
            final String arcrole, final Set visited, final Set elementDecls) {
        // Roots are taken without role or arcrole; these only restrict the child models followed
        // from each root.
        final LinkList roots = tset.getRootRelationLinks(type);
        final Stack cycleStack = new Stack();
        boolean hasCycle = false;
        for (int i = 0, m = roots.size(); i < m; ++i) {
            final RelationLink root = (RelationLink) roots.get(i);
            final LinkModelList models = root.getChildModels(definitionFilter, role, arcrole);
            for (int j = 0, n = models.size(); j < n; ++j) {
                final RelationLinkModel model = (RelationLinkModel) models.get(j);
                // Each top-level model starts with an empty path, so anchors never carry over from
                // one to the next.
                cycleStack.clear();
                // |= rather than || keeps walking the remaining models after a cycle is found, so
                // visited is still filled for all of them.
                hasCycle |= detectCycleFrom(model, role, arcrole, visited, elementDecls, cycleStack);
            }
        }
        return hasCycle;
    }


    private boolean detectCycleFrom(final RelationLinkModel model, final String role,
            final String arcrole, final Set visited, final Set elementDecls, final Stack stack) {
        // The stack holds the child anchors along the current path; reaching one of them again
        // closes a cycle. The root's own anchor is never pushed, so a cycle through it is found
        // one step later, when its child reappears.
        if (stack.contains(model.getChildRelationLink().getAnchor())) {
            return true;
        }
        stack.push(model.getChildRelationLink().getAnchor());
        final ElementDecl sourceElement = (ElementDecl) model.getChildRelationLink().getAnchor();
        final ElementDecl targetElement = (ElementDecl) model.getParentRelationLink().getAnchor();
        // With elementDecls null every pair is recorded; otherwise a pair is recorded only when
        // both declarations are in the set.
        if (elementDecls != null) {
            if (elementDecls.contains(targetElement) && elementDecls.contains(sourceElement)) {
                visited.add(targetElement);
                visited.add(sourceElement);
            }
        } else {
            visited.add(targetElement);
            visited.add(sourceElement);
        }
        final LinkModelList models = model.getChildRelationLink().getChildModels(definitionFilter, role,
                arcrole);
        boolean cycle = false;
        for (int i = 0, n = models.size(); i < n; ++i) {
            final RelationLinkModel childModel = (RelationLinkModel) models.get(i);
            cycle |= detectCycleFrom(childModel, role, arcrole, visited, elementDecls, stack);
        }
        // Popped after the children, so sibling branches do not see each other's anchors as part
        // of their path.
        stack.pop();
        return cycle;
    }


    /*
     * 6.15.1
     */
    private boolean checkCalculationLinkbaseInDts(final Instance instance) {
        // Same handling of a null next as in 6.11.9 with type 2, but returning false after any
        // report.
        boolean result = true;
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.15.1", "A calculation linkbase of a standard taxonomy should "
                        + "not be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(),
                    (short) 2);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                if (!calculationLinkbases.contains(linkbase)
                        && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportMessage("6.15.1", "A calculation linkbase of a standard taxonomy "
                            + "should not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.err6_15_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Linkbase[] { linkbase }, 1);
                }
            }
        }
        return result;
    }
;

	 
	///////////////////////////////////////////////////////////////////////////
	// Checks
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Calculation Totals should have Corresponding Facts
	 */
	private boolean checkCalculationTotals(Instance instance) 
	{
		// This rule cannot be tested automatically, so only a manual-check notice is emitted and
		// the check always passes.
		reportMessage("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * Alternate Lineitem Totals
	 */
	private boolean checkAlternateLineItems(Instance instance)
	{
		// This rule cannot be tested automatically, so only a manual-check notice is emitted and
		// the check always passes.
		reportMessage("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * Duplicate Calculation Arcs
	 */
	private boolean checkDuplicateCalculationArcs(Instance instance)
	{
		// The ordering puts all rows with the same parent and child next to each other, which the
		// grouping loop below relies on. The distinct keyword drops repeats within one role, so a
		// group with more than one row means the pair occurs in more than one role.
		XBRLResultSet resultSet = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
		if(resultSet == null){
			return true; 
		}
		boolean result = true;
		List xlinkRoles = new ArrayList(5);
		// Both start as null, so the first row always opens a new group, and the empty list means
		// nothing is reported then.
		ElementDecl pre_parent = null;		// parent element
		ElementDecl pre_element = null;		// element

		// Scan result set
		while(resultSet.next()){
			ElementDecl parent = (ElementDecl)resultSet.getObject("parentelement");
			ElementDecl element = (ElementDecl)resultSet.getObject("element");
			String xlinkRole = resultSet.getString("xlinkrole");
			
			// Rows are grouped by reference equality of the parent and child objects, so each
			// group depends on one declaration always arriving as the same object.
			if((pre_parent == parent) && (pre_element == element)){
				xlinkRoles.add(xlinkRole);
			} else {
				// Report message
				if(xlinkRoles.size() > 1){
					result = false;
					reportDuplicateCalculations(xlinkRoles, pre_parent, pre_element);
				}
				pre_parent = parent;
				pre_element = element;
				xlinkRoles.clear();
				xlinkRoles.add(xlinkRole);
			}
		}
		
		// Report message
		if(xlinkRoles.size() > 1){
			result = false;
			reportDuplicateCalculations(xlinkRoles, pre_parent, pre_element);
		}
		
		return result;
	}


	/**
	 * Prints error messages for Duplicate Calculation Arcs
	 * 
	 * @param xlinkRoles String List of xlink:role values
	 * @param parent parent element
	 * @param element element
	 */
	private void reportDuplicateCalculations(List xlinkRoles, ElementDecl parent, ElementDecl element)
	{
		// Generate link model list
		RelationLinkModel rlms[] = new RelationLinkModel[xlinkRoles.size()];
		StringBuffer buf = new StringBuffer();
		
		// Report message
		for(int i=0, isz=xlinkRoles.size(); i<isz; i++){
			String xlinkRole = (String)xlinkRoles.get(i);
			if(i > 0){
				buf.append(", ");
			}
			buf.append("'");
			buf.append(xlinkRole);
			buf.append("'");
			LinkModelList linkModels = parent.getChildRelationLinkModels((short)2, arcFilter, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int k=0, ksz=linkModels.size(); k<ksz; k++){
				RelationLinkModel rlm = (RelationLinkModel)linkModels.get(k);
				Anchor anchor = rlm.getChildRelationLink().getAnchor();
				if(anchor == element){
					rlms[i] = rlm;
					break;
				}
			}
		}
		
		// error-id=6.15.4
		String msgFmt = "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.";
		String msg = MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buf.toString(), getQualifiedName(parent), getQualifiedName(element)});
		reportMessage("6.15.4", msgFmt, msg, rlms, 1);
	}


	/**
	 * Dimension Domain Arcs should go to Dimension Domains or Members
	 */
	private boolean checkDimensionDomainTargets(Instance instance) {
		XBRLResultSet resultSet;
		XBRLDocument linkbaseSystemId;
		
		boolean result = true;
		String statement = "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition "
						 + "where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " 
						 + " and ((elementtypeuri != \\" + domainNamespace + "\\"
						 + " and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\"
						 + ")" 
						 + " or elementtypename != 'domainItemType')";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		
		while(resultSet.next()){
			result = false;

			linkbaseSystemId = (XBRLDocument)resultSet.getObject("linkbasesystemid");
			// Skip linkbases that are not in the list
			if(!calculationLinkbases2.contains(linkbaseSystemId)){
				continue;
			} 
			
			ElementDecl element = (ElementDecl)resultSet.getObject("element");
			
			// error-id=6.16.3
			String xlinkRole = resultSet.getString("xlinkrole");
			String xlinkArcRole = resultSet.getString("arcrole");
			// Get link model
			Arc arc = (Arc)resultSet.getObject("arcrole");
			LinkModel linkModel = getOwnerLinkModel2(arc);

			// Report message		
			String msgFmt = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a Domain or Member.";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{xlinkRole, xlinkArcRole, getQualifiedName(element)});
			reportMessage("6.16.3", msgFmt, msg, new Object[]{linkModel}, 1);
		}
		return result;
	}


	/**
	 * USB/DAG Undirected Cycles
	 */
	private boolean checkUndirectedCycles(Instance instance) {
		if(dimensionalInstance == null){
			return true;
		}
		boolean result = true;
		DimensionalTaxonomy taxonomy = dimensionalInstance.getDimensionalTaxonomy();
		// The visited set is not unwound after each branch. A member reached by two different
		// paths from one root therefore counts as a repeat, which catches undirected cycles such
		// as a shared child, not just directed loops.
		Set elementSet = new HashSet();
		
		// Primary items
		PrimaryItemList rootItems = taxonomy.getRootPrimaryItems();
		for(int i=0, isz=rootItems.size(); i<isz; i++){
			PrimaryItem item = rootItems.get(i);
			boolean acyclic = isAcyclicMember(item, elementSet);

			if(!acyclic){
				// error-id=6.16.4
				String msgFmt = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
				String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{item.getXLinkRole()});
				reportMessage("6.16.4", msgFmt, msg, new Object[]{item.getXLinkRole()}, 1);
			}
			// The set is cleared for each root primary item, so repeats are only detected within
			// one item's tree.
			elementSet.clear();
			result &= acyclic;
		}

		// Dimension items
		DimensionItemList dimItems = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
		for(int i=0, isz=dimItems.size(); i<isz; i++){
			ExplicitDimensionItem dimItem = (ExplicitDimensionItem)dimItems.get(i);
			DimensionDomainRelationshipList ddrl = dimItem.getDimensionDomainRelationships();
			for(int j=0, jsz=ddrl.size(); j<jsz; j++){
				DomainMember domain = ddrl.get(j).getDomainMember();
				boolean acyclic = isAcyclicMember(domain, elementSet);
			
				if(!acyclic){
					// error-id=6.16.4
					String msgFmt = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
					String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domain.getXLinkRole()});
					reportMessage("6.16.4", msgFmt, msg, new Object[]{domain.getXLinkRole()}, 1);
				}
				result &= acyclic;
			}
			// The set is cleared per dimension, not per domain relationship, so a member reachable
			// from two domains of the same dimension counts as a repeat.
			elementSet.clear();
		}
		
		return result;
	}


	/**
	 * Check acyclic of Domain Member Axis
	 */
	private boolean isAcyclicMember(DomainMember member, Set visited)
	{
		ElementDecl element = member.getElementDecl();

		if(visited.contains(element)){
			return false;
		}
		
		// visit item
		visited.add(element);
		
		// Recursive call for children
		boolean result = true;
		DomainMemberList children = member.getChildren();
		for(int i=0, isz=children.size(); i<isz; i++){
			// The non-short-circuit &= keeps visiting the remaining children after a failure, so
			// the visited set still fills with the whole subtree.
			result &= isAcyclicMember(children.get(i), visited);
		}

		return result;
	}

		
	/**
	 * Unique Traversal Arcs to Domain Members
	 */
	private boolean checkUniqueAllArcs(Instance instance) {
		boolean result = true;
		XBRLResultSet resultSet;
		String statement;
		
		// Subtracting the distinct rows with except all leaves n-1 copies of every pair that
		// occurs n times. For example, a pair on three all arcs yields two rows and a pair on one
		// arc yields none, so any row at all means a violation.
		statement = "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
						+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		Set reported = new HashSet();
		while(resultSet.next()){
			result = false;
			String xlinkRole = resultSet.getString("xlinkrole");
			ElementDecl element = (ElementDecl)resultSet.getObject("parentelement");
			
			// error-id=6.16.5
			StringBuffer key = new StringBuffer();
			// Because except all can return the same pair several times, the role plus the
			// element's identity hash is used as the key so each pair is reported only once.
			key.append(xlinkRole).append(" ").append(System.identityHashCode(element));
			if(reported.contains(key.toString())){
				continue;
			}
			reported.add(key.toString());
			
			// Report message
			String msgFmt = "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{xlinkRole, getQualifiedName(element)});
			reportMessage("6.16.5", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
		}
		return result;
	}


	/**
	 * Closed Reverse Traversal Arcs
	 */
	private boolean checkNotAllClosed(Instance instance) {
		boolean result = true;
		XBRLResultSet resultSet;
		String statement = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		
		while(resultSet.next()){
			// Check xbrldt:closed == false 
			Arc arc = (Arc)resultSet.getObject("arcrole");
			RelationLinkModel linkModel = (RelationLinkModel)getOwnerLinkModel2(arc);
			UserAttrList attrs = arc.getUserAttrs();
			String value = attrs.getValue("http://xbrl.org/2005/xbrldt", "closed");
			// A missing closed attribute gives null, which also fails this test, so only an
			// explicit "false" passes.
			if(!"false".equals(value)){
				result = false;
				
				// error-id=6.16.6
				String xlinkRole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parent = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				ElementDecl child = (ElementDecl)linkModel.getChildRelationLink().getAnchor();

				// Report message
				String msgFmt = "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.";
				String msg = MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{xlinkRole, getQualifiedName(parent), getQualifiedName(child)});
				reportMessage("6.16.6", msgFmt, msg, new Object[]{linkModel}, 1);
			}
		}
		
		return result;
	}


	/**
	 * Negative Table Axes must be Axes of Positive Tables
	 */
	private boolean checkNegativeAxesInPositive(Instance instance) {
		if(this.dimensionalInstance == null)
			return true;
		
		List notAllAxes = new ArrayList();
		List allAxes = new ArrayList(); 
		boolean result = true;
		
		for(String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3)){
			// Collect primary items in tables
			PrimaryItemList primaryItems = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);
			for(int i=0, isz=primaryItems.size(); i<isz; i++){
				// Both lists are reset for every root primary item, so axes are compared only
				// within one item's tree.
				notAllAxes.clear();
				allAxes.clear();
				PrimaryItem item = primaryItems.get(i);
				// Collect hypercube dimensions to allAxes and notAllAxes
				collectHypercubeDimensions(item, allAxes, notAllAxes);
				
				// After removal, only axes that appear in a notAll hypercube but in no all
				// hypercube of the same item tree remain, and each one is reported.
				notAllAxes.removeAll(allAxes);
				if(!notAllAxes.isEmpty()){
					// error-id=6.16.7
					int jsz = notAllAxes.size();
					for(int j=0; j<jsz; j++){
						ElementDecl element = (ElementDecl)notAllAxes.get(j);

						String msgFmt = "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
						String msg = MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{xlinkRole, getQualifiedName(element)});
						reportMessage("6.16.7", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
					}
					result = false;
				}
			}
		}
		return result;
	}


	/**
	 * Minor Function for Negative Table Axes must be Axes of Positive Tables
	 */
	private void collectHypercubeDimensions(PrimaryItem item, List allAxes, List notAllAxes)
	{
		HasHypercubeRelationshipList hasHypercubes = item.getHasHypercubeRelationships();
		if(hasHypercubes.size() > 0){
			for(int i=0, isz=hasHypercubes.size(); i<isz; i++){
				HasHypercubeRelationship hasHypercube = hasHypercubes.get(i);
				List axes = (hasHypercube.getType() == HasHypercubeRelationshipType.ALL)? allAxes : notAllAxes;
				HypercubeDimensionRelationshipList hypercubeDims = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
				for(int j=0, jsz=hypercubeDims.size(); j<jsz; j++){
					ElementDecl dimElement = hypercubeDims.get(j).getDimensionItem().getElementDecl();
					
					// Add element if not yet present
					if(!axes.contains(dimElement)){
						axes.add(dimElement);
					}
				}
			}
		}
		
		// Child primary items inherit their parent's hypercubes here by adding theirs into the
		// same lists as the root.
		PrimaryItemList childItems = item.getChildPrimaryItems();
		for(int i=0, isz=childItems.size(); i<isz; i++){
			collectHypercubeDimensions(childItems.get(i), allAxes, notAllAxes);
		}
	}


	/**
	 * Targets of notAll arcs must not also be targets of all arcs with the same xlink:role
	 */
	private boolean checkNotAllTargets(Instance instance) {
		boolean result = true;
		for(String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3)){
			LinkList roots = instance.getTaxonomySet().getRootRelationLinks((short)3, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
			for(int i=0, isz=roots.size(); i<isz; i++){
				RelationLink rl = (RelationLink)roots.get(i);
				// For each notAll target in this role, the target is reported if any all arc in
				// the same role also points to it.
				LinkModelList rlms = rl.getChildModels(arcFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				for(int j=0, jsz=rlms.size(); j<jsz; j++){
					RelationLinkModel rlm = (RelationLinkModel)rlms.get(j);
					RelationLink child = rlm.getChildRelationLink();
					LinkModelList parents = child.getParentModels(arcFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/all");
					if(parents.size() > 0){
						ElementDecl element = (ElementDecl)child.getAnchor();
						// error-id=6.16.8
						String msgFmt = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.";
						String msg = MessageCreator.createMessage("edgarManual.err6_16_8", new String[]{xlinkRole, getQualifiedName(element)});
						reportMessage("6.16.8", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
						result = false;
					}
				}
			}
		}
		return result;
	}


	/**
	 * Reports collected targetRole relationships without a consecutive relationship
	 */
	private boolean checkTargetRoleConsecutive(Instance instance)
	{
		if(collectedItems == null || collectedItems.size() == 0)
			return true;
		
		// Any collected item is a violation, so the result is false whenever the list is
		// non-empty.
		boolean result = false;
		for(int i=0, isz=collectedItems.size(); i<isz; i++){
			XBRLDimensionException xde = (XBRLDimensionException)collectedItems.get(i);
			// The exception's source objects are read positionally as target role, arc role,
			// parent element and child element.
			String targetRole = (String)xde.getSourceObjects()[0];
			String xlinkArcRole = (String)xde.getSourceObjects()[1];
			ElementDecl parentElement = (ElementDecl)xde.getSourceObjects()[2];
			ElementDecl childElement = (ElementDecl)xde.getSourceObjects()[3];
			LinkModelList linkModels = parentElement.getChildRelationLinkModels((short)3, definitionFilter, xlinkArcRole, null);

			Object sourceObjects[] = null;
			for(int j=0, jsz=linkModels.size(); j<jsz; j++){
				LinkModel linkModel = linkModels.get(j);
				UserAttrList attrs = linkModel.getLinkInformation().getArc().getUserAttrs();
				if(attrs == null)
					continue;
				
				// When several link models carry the same targetRole, the last one wins. When none
				// does, sourceObjects stays null and the message is reported without a location.
				if(targetRole.equals(attrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))){
					sourceObjects = new Object[]{linkModel};
				}
			}
			
			// error-id=6.16.9
			String msgFmt = "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_9", new String[]{targetRole, xlinkArcRole, getQualifiedName(parentElement), getQualifiedName(childElement)});
			reportMessage("6.16.9", msgFmt, msg, sourceObjects, 1);
		}
		return result;
	}


	/**
	 * No Standard Taxonomy Definition Linkbase in DTS
	 */
	private boolean checkStandardLinkbaseInclusion(Instance instance) {
		// Without an ERXL, no linkbase is checked. Only a notice carrying the document language is
		// emitted, and the check passes.
		if(erxl == null){
			// No apply if non-ERXL documents
			if(documentLanguage != null){
				String msgFmt = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				reportMessage("6.17.1", msgFmt, documentLanguage, null, 2);
			}
			return true;
		}
		
		boolean result = true;
		XBRLDocumentList linkbases = collectLinkbases(instance.getTaxonomySet(), (short)3);
		for(int i=0, isz=linkbases.size(); i<isz; i++){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			
			// Skip linkbases held in the list
			if(calculationLinkbases2.contains(linkbase)){
				continue;
			}
			// Skip excluded linkbases
			if(isExcludedLinkbase(instance, linkbase)){
				continue;
			}
			// Skip linkbases whose system id is in the ERXL
			if(erxl.containsSystemId(linkbase.getSystemId())){
				continue;
			}

			// error-id=6.17.1
			String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
			String msgFmt = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
			String msg = MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{systemId});
			reportMessage("6.17.1", msgFmt, msg, new Linkbase[]{linkbase}, 1);
			result = false;
		}
		return result;
	}

	
	/**
	 * Company Specific Namespace must not Reference Elements
	 */
	private boolean checkCompanyElementReferences(Instance instance) {
		boolean result = true;
		for(int i=0, isz=schemas.size(); i<isz; i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			ElementDeclList elementDecls = schema.getElementDecls();
			for(int j=0, jsz=elementDecls.size(); j<jsz; j++){
				ElementDecl element = elementDecls.get(j);
				// Every element declared in the listed schemas is checked, and each one that has
				// any reference resource is reported.
				if(element.getResourceLinkModels((short)5, linkbaseResourceFilter, null, null).size() > 0){
					result = false;
					
					// error-id=6.18.1
					String msgFmt = "An element that has a company specific namespace must not have a reference.";
					String msg = MessageCreator.createMessage("edgarManual.err6_18_1", new String[]{getQualifiedName(element)});
					reportMessage("6.18.1", msgFmt, msg, new Object[]{element}, 1);
				}
			}
		}
		return result;
	}


	/**
	 * Reference Linkbases should not Change Standard Element References
	 */
	private boolean checkStandardElementReferenceChanges(Instance instance) {
		boolean result = true;
		Set reported = new HashSet();
		for(int i=0, isz=referenceLinkbases.size(); i<isz; i++){
			Linkbase linkbase = (Linkbase)referenceLinkbases.get(i);
			XLinkDeclList xlinks = linkbase.getXLinkDecls();
			
			for(int j=0, jsz=xlinks.size(); j<jsz; j++){
				LinkInformationList linkInfo = xlinks.get(j).getLinkInformationList();
				
				for(int k=0, ksz=linkInfo.size(); k<ksz; k++){
					ResourceLinkModel resLinkModel = (ResourceLinkModel)linkInfo.get(k).getOwnerLinkModel();
					Anchor resource = resLinkModel.getAnchor();
					// Only anchors of type 1 are cast to ElementDecl below, so other resources are
					// skipped first.
					if(resource.getAnchorType() != 1)
						continue;
					
					// standard element reference only
					ElementDecl element = (ElementDecl)resource;
					// Elements owned by the listed schemas are skipped. Each remaining element is
					// reported once across all reference linkbases.
					if(schemas.contains(element.getOwnerXMLSchema()) || reported.contains(element)){
						continue;
					}
					reported.add(element);
					
					// Report message
					result = false;
					String msgFmt = "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.";
					String msg = MessageCreator.createMessage("edgarManual.err6_18_2", new String[]{getQualifiedName(element)});
					reportMessage("6.18.2", msgFmt, msg, new Object[]{element}, 1);
				}
			}
		}
		return result;
	}




    /***********************************************************************
     *
     * 6.19.1 Reference Linkbases should not be included in the DTS
     *
     ***********************************************************************/
    private boolean validateReferenceLinkbases(Instance instance) {
        boolean ret = true;
        // Without an ERXL the check cannot run: the document language is reported when it is set,
        // and the method passes.
        if (this.erxl == null) {
            if (this.documentLanguage != null) {
                reportMessage("6.19.1",
                              "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                              this.documentLanguage, null, 2);
            }
            return true;
        }

        XBRLDocumentList linkbases = collectLinkbases(instance.getTaxonomySet(),
                                                 (short) 5);

        int len = linkbases.size();
        for (int i = 0; i < len; i++) {
            Linkbase linkbase = (Linkbase)linkbases.get(i);
            // A linkbase fails only when all three tests fail. Every failing linkbase is reported,
            // and checking continues after the first failure.
            if (!referenceLinkbases.contains(linkbase) // not an RL of a standard taxonomy
                && !isExcludedLinkbase(instance, linkbase)
                && !erxl.containsSystemId(linkbase.getSystemId()) // not registered in the ERXL
            ) {
                // Error
                ret = false;
                String msg = MessageCreator.createMessage("edgarManual.err6_19_1",
                        new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                reportMessage("6.19.1",
                              "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                              msg, new Linkbase[]{linkbase}, 1);
            }
        }
        return ret;
    }


    /**
     * Returns the linkbases of the given type plus any type 0 linkbase whose first non-zero arc
     * type equals that type. For a request of 5, a type 0 linkbase whose arcs carry type 5 is
     * included. When there is no type 0 linkbase, the library's list is returned as it is.
     */
    private XBRLDocumentList collectLinkbases(TaxonomySet taxonomy, short linkbaseType) {
        XBRLDocumentList retns = taxonomy.getAllLinkbases(linkbaseType);
        XBRLDocumentList default_link = taxonomy.getAllLinkbases((short) 0);
        if (default_link.size() == 0) {
            return retns;
        }
        XBRLDocumentListImpl newRetns = new XBRLDocumentListImpl(retns.size() + default_link.size());
        int len = retns.size();
        for (int i = 0; i < len; i++) {
            newRetns.add(retns.get(i));
        }
        len = default_link.size();
        for (int i = 0; i < len; i++) {
            XBRLDocument doc = default_link.get(i);
            short arctype = getArcType(doc);
            if (arctype == linkbaseType) {
                newRetns.add(doc);
            }
        }
        return newRetns;
    }


    /**
     * Classifies a document by the first non-zero arc type found, scanning declarations in order
     * and then their link information in order. A document that mixes arc types takes the type of
     * the first one met. Returns 0 when no arc carries a type.
     */
    private short getArcType(XBRLDocument document) {
        XLinkDeclList decls = document.getXLinkDecls();
        int len = decls.size();
        for (int i = 0; i < len; i++) {
            LinkInformationList infos = decls.get(i).getLinkInformationList();
            int len2 = infos.size();
            for (int k = 0; k < len2; k++) {
                LinkInformation info = infos.get(k);
                Arc arc = info.getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }


    /***********************************************************************
     *
     * 6.22 Supported Versions of Standard XBRL Taxonomies
     *
     ***********************************************************************/
    private boolean validateStandardVersions(Instance instance, List schemas) {
        boolean ret = true;

        if (this.erxl == null) {
            if (this.documentLanguage != null) {
                reportMessage("6.22",
                              "Supported Versions of XBRL Standard Taxonomies",
                              this.documentLanguage, null, 2);
            }
            return true;
        }


        // TreeMap keeps the families in sorted order, and each version is listed once per family.
        Map /* String(family) -> List<String>(version) */ familyVersionMap = new TreeMap();


        // Taxonomies (must be listed)
        XBRLDocumentList taxonomySchemas = instance.getTaxonomySet().getAllSchemas();
        int len = taxonomySchemas.size();
        for (int i = 0; i < len; i++) {
            XMLSchema taxonomy = (XMLSchema)taxonomySchemas.get(i);
            if (this.schemas.contains(taxonomy)  // standard schemas
                || elementSet.contains(taxonomy)
                || taxonomy.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") // Others
                || this.erxl.containsSystemId(taxonomy.getSystemId())
             ) {
                // OK
            } else {
                // NG
                ret = false;
                String msg = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                        new String[]{URIUtils.getUnescapedSystemId(taxonomy.getSystemId())});
                reportMessage("6.22", "Supported Versions of XBRL Standard Taxonomies",
                              msg, new XMLSchema[]{taxonomy}, 1);
            }
            // Versions are gathered for every schema registered in the ERXL, whether or not it
            // passed the check above.
            ERXLItem item = this.erxl.getItemBySystemId(taxonomy.getSystemId());
            if (item != null
                && item.getFamily() != null
                && item.getVersion() != null) {
                List versions = (List)familyVersionMap.get(item.getFamily());
                if (versions == null) {
                    versions = new ArrayList(5);
                    familyVersionMap.put(item.getFamily(), versions);
                }
                if (!versions.contains(item.getVersion())) {
                    versions.add(item.getVersion());
                }

            }
        }


        // Linkbases
        short[] types = {1, 2, 3, 4, 5, 0};
        // types and linkbases are parallel arrays: the list at index j holds the known documents
        // for the type at index j, so reordering one means reordering the other. Type 0 documents
        // are matched only against formulaLinkbases, and unlike collectLinkbases no arc inspection
        // reclassifies them here.
        List[] linkbases = {presentationLinkbases, calculationLinkbases, calculationLinkbases2,
                            labelLinkbases, referenceLinkbases, formulaLinkbases};

        for (int j = 0; j < types.length; j++) {
            short type = types[j];
            List knownLinkbases = linkbases[j];
            XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(type);
            len = allLinkbases.size();
            for (int i = 0; i < len; i++) {
                Linkbase linkbase = (Linkbase)allLinkbases.get(i);
                if (!knownLinkbases.contains(linkbase)
                    && !isExcludedLinkbase(instance, linkbase)
                    && !erxl.containsSystemId(linkbase.getSystemId())) {
                    ret = false;

                    String msg = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                            new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                    reportMessage("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                  msg, new Object[]{linkbase}, 1);
                }
                ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                if (item != null
                    && item.getFamily() != null
                    && item.getVersion() != null) {
                    List versions = (List)familyVersionMap.get(item.getFamily());
                    if (versions == null) {
                        versions = new ArrayList(5);
                        familyVersionMap.put(item.getFamily(), versions);
                    }
                    if (!versions.contains(item.getVersion())) {
                        versions.add(item.getVersion());
                    }
                }
            }
        }

        return ret;
    }



    private DimensionalInstance createDimensionalInstance(Instance instance) {
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }
        // collectedItems is cleared only when a dimensional instance is about to be built. For a
        // non-dimensional taxonomy it keeps whatever an earlier call collected.
        collectedItems.clear();

        DimensionalInstance dimensionalInstance = null;
        try {
            XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
            // The handler discards errors, fatal errors and messages, so creation continues past
            // them. Only matching warnings reach collectedItems.
            proc.setErrorHandler(new XBRLDimensionErrorHandler() {
                    public void error(XBRLDimensionException e) {
                    }

                    public void fatalError(XBRLDimensionException e) {
                    }

                    public void message(String s) {
                    }

                    public void warning(XBRLDimensionException e) {
                        // only warnings with code 769 are kept
                        if (e.getCode() == 769) {
                            collectedItems.add(e);
                        }
                    }
                });
            // Any exception during creation leaves the result null, which is the same result as
            // for a non-dimensional taxonomy.
            dimensionalInstance = proc.createDimensionalInstance(instance);
        } catch (Exception ex) {
            // ignore
        }
        return dimensionalInstance;
    }


    private boolean isStandardSchema(XMLSchema schema, Instance instance) {
        return schemas.contains(schema);
    }


    private List getStandardSchemas(Instance instance) {
        return schemas;
    }


    /**
     * Type 5 selects the reference linkbases. Every other type, not only the label type, falls
     * back to the label linkbases.
     */
    private List getLinkbasesOfType(short type, Instance instance) {
        List linkbases = labelLinkbases;
        if (type == 5) {
            linkbases = referenceLinkbases;
        }
        return linkbases;
    }


    /*******  **************************************************************
     * Miscellaneous common methods
     *
     ***********************************************************************/

    private List getNonStandardSchemas(Instance instance) {
        ArrayList retns = new ArrayList();

        List valids = getStandardSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int len = schemas.size();
        for (int i = 0; i < len; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                continue;
            } else if (isIgnoredNamespace(namespace)) {
                // standard schemas
                continue;
            } else if (!valids.contains(schema)) {
                // non-standard schemas
                retns.add(schema);
            }
        }
        return retns;
    }


    private boolean isIgnoredNamespace(String namespace) {
        return ignoredElements.contains(namespace);
    }


    private boolean isUsTypesNamespace(String namespace) {
        return namespace != null
            && namespace.matches("http://.*/us-types/.*")
            && activeAccessor.isStandardNamespace(namespace);
    }


    /**
     * Same rule as for us-types, with a "/dei/" path segment instead.
     */
    private boolean isDeiNamespace(String namespace) {
        return namespace != null
            && namespace.matches("http://.*/dei/.*")
            && activeAccessor.isStandardNamespace(namespace);
    }


    /**
     * Without a prefix, the element's own toString is used instead of prefix:name.
     */
    private String getQualifiedName(ElementDecl elementDecl) {
        StringBuffer buff = new StringBuffer();
        String prefix = elementDecl.getPrefix();
        if (prefix == null || prefix.length() == 0) {
            return elementDecl.toString();
        }
        buff.append(prefix).append(":").append(StringUtils.getNonNullString(
                                                       elementDecl.getName()));
        return buff.toString();
    }


    /**
     * Parse and runtime failures are printed and yield null, so callers must check for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return null;
    }



    private XBRLResultSet buildFilteredQuery(String query,
                                             XBRLResultSet result) {
        return buildFilteredQuery(query, null, result, null);
    }



    /**
     * Appends a where clause that equates each column of result, read at its current position, to
     * its value, with the terms joined by "and". For columns Name and Amount holding "Cash" and a
     * BigDecimal 100 on an XBRLResultSetEx, the text becomes "... where Name = 'Cash' and Amount =
     * 100". On a plain result set Amount would be written as '100'.
     */
    private XBRLResultSet buildFilteredQuery(String query,
                                             String additionCondition,
                                             XBRLResultSet result,
                                             Set additionColumns) {
        XBRLResultSetEx additionResultSet = null;
        if (result instanceof XBRLResultSetEx) {
            additionResultSet = (XBRLResultSetEx)result;
        }
        StringBuffer sql = new StringBuffer(query);
        sql.append(" where ");
        boolean addAnd = false;
        for (int i = 0; i < result.getColumnCount(); i++) {
            // additionColumns is matched against the lower-cased column name, so its entries must
            // be lower case to take effect.
            if (additionColumns != null
                && additionColumns.contains(result.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (addAnd) {
                sql.append(" and ");
            } else {
                addAnd = true;
            }
            sql.append(result.getColumn(i).getName());
            if (additionResultSet != null 
                && additionResultSet.getBigDecimal(i) != null) {
                sql.append(" = ");
                sql.append(additionResultSet.getBigDecimal(i).toString());
            } else {
                // A null string value becomes the empty literal ''.
                sql.append(" = '");
                if (result.getString(i) != null) {
                    sql.append(result.getString(i));
                }
                sql.append("'");
            }
        }
        // The extra condition always goes after the column terms and is joined with "and".
        if (additionCondition != null) {
            sql.append(" and ");
            sql.append(additionCondition);
        }
        return executeQuery(sql.toString());
    }


    /**
     * On failure the error is printed and the view is not created; the caller is not told.
     */
    private void createView(String tableName, String query) {
        try {
            this.query.createView(tableName, query, false);

        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A null ns matches any namespace, but the names must still match.
     */
    private boolean matchesNamespaceAndName(String thisNamespace,
                                            String thisName,
                                            String ns,
                                            String name) {
        return (ns == null || XWandUtils.s_equals(ns, thisNamespace))
            && XWandUtils.s_equals(name, thisName);
    }


    /**
     * A null ns matches any namespace. name must not be null, since equals is called on it.
     */
    private boolean hasTypeName(ElementDecl element, String ns, String name) {
        return (ns == null || ns.equals(element.getTypeNamespaceURI()))
            && name.equals(element.getTypeLocalName());
    }


    private boolean hasTypeOrBaseType(ElementDecl element,
                                      String ns,
                                      String name) {

        if (hasTypeName(element, ns, name)) {
            return true;
        }

        ContentType type = XWandUtils.getContentType(element);
        if (type == null) {
            return false;
        }

        // Walks from the element's content type up its chain of base types. A type's namespace is
        // taken from the schema that includes its owner, so a type from an included schema is
        // compared under the including schema's namespace. The walk stops with false when a type
        // names no base or when its base cannot be found in the taxonomy set.
        do {
            if (matchesNamespaceAndName(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                                        type.getName(), ns, name)) {
                return true;
            }

            if (type.getBaseNamespaceURI() == null
                || type.getBaseLocalName() == null) {
                return false;
            }

            type =
 XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());

        } while (type != null);

        return false;
    }



    /**
     * Finds the link model by the identity of the arc object, not by equality. Returns null when
     * the arc is not in its declaration's list.
     */
    private LinkModel getOwnerLinkModel2(Arc arc){
        LinkInformationList list = arc.getOwnerXLinkDecl().getLinkInformationList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            LinkInformation info = list.get(i);
            if(info.getArc() == arc) {
                return info.getOwnerLinkModel();
            }
        }
        return null;
    }

    /***********************************************************************
     *
     * Internal Utilities
     *
     ***********************************************************************/

    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase) {
        return elementSet.contains(linkbase);
    }


    /***********************************************************************
     *
     * Public Utilities
     *
     ***********************************************************************/

    /**
     * Returns the version of the EDGAR Manual implemented by this validator.
     * @return the version number
     */
    public String getVersion() {
        return "17";
    }


    /**
     * Returns the location of the EDGAR Manual document implemented by this validator.
     * @return the url of the document.
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v17.pdf";
    }


    public static Context getRequiredContext(Instance target) {
        return getRequiredContext(target, true);
    }


    /**
     * Considers only items whose local name is in deiElementNames and that have a context, in the
     * order returned by getDescendantsAndSelf. With forFact false, the first such context is
     * returned. With forFact true, the first context is returned whose segment and scenario are
     * absent or have no child elements. Returns null when none qualifies.
     */
    public static Context getRequiredContext(Instance target, boolean forFact) {
        InstanceElementList items = target.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                if (element instanceof Item) {
                    Item item = (Item)element;
                    return deiElementNames.contains(item.getElementDecl().getName())
                        && item.getContext() != null;
                }
                return false;
            }
        });
        if (items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                Context retns = ((Item)items.get(i)).getContext();
                if (!forFact) {
                    return retns;
                }
                if (retns != null) {
                    if ((retns.getEntity().getSegment() == null
                         || retns.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                        && (retns.getScenario() == null
                            || retns.getScenario().getScenarioElements().getFirstChild() == null)) {
                        return retns;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }


    /**
     * Returns the specified value of the first item with this local name, in any namespace. A null
     * context matches items in any context.
     */
    private static String getItemValue(Instance target, Context context, String elementName) {
        InstanceElementList items = target.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                if (element instanceof Item) {
                    Item item = (Item)element;
                    return elementName.equals(item.getElementDecl().getName())
                        && (context == null || context.s_equals(item.getContext()));
                }
                return false;
            }
        });
        if (items.size() > 0) {
            return ((Item)items.get(0)).getSpecifiedValue();
        }
        return null;
    }


    public static String getRegistrantName(Instance target, Context context) {
        return getItemValue(target, context, "EntityRegistrantName");
    }


    public static String getDocumentType(Instance target, Context context) {
        return getItemValue(target, context, "DocumentType");
    }


    public static String getDocumentPeriodEndDate(Instance target, Context context) {
        return getItemValue(target, context, "DocumentPeriodEndDate");
    }
}
