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

/**
 * Validator for rule version "27". The static role, namespace and currency sets are shared by
 * every instance and filled once at class load. Per-run state sits in instance fields, including
 * SimpleDateFormat objects, which are not thread-safe, so one instance should not be used from
 * several threads at once.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
    /**
     * Fallback handler used when none is supplied. It prefixes each message with its severity and
     * prints it to standard error. It throws nothing, so even a fatal error is only printed here.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler{

        private void msgOut(String s){
            System.err.println(s);
        }

        public void fatalError(EDGARManualValidationException e) {
            msgOut("[Fatal Error] "+e.getMessage());
        }

        public void error(EDGARManualValidationException e) {
            msgOut("[Error] "+e.getMessage());
        }

        public void warning(EDGARManualValidationException e) {
            msgOut("[Warning] "+e.getMessage());
        }

        public void message(EDGARManualValidationException e){
            msgOut("[Message] "+e.getMessage());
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
    private EDGARManualValidationOption           option;

    // utility class for instance inner class
    private InstanceAccessUtility instanceUtil = null;

    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;

    private XBRLEntityResolver entityResolver;

    private DimensionalInstance dimInstance = null;

    private ERXL erxl;
    private String erxlLoadFailedMessage;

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

}
