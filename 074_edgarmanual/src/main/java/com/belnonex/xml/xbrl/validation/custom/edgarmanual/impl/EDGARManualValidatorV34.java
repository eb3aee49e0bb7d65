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

public class EDGARManualValidatorV34 implements EDGARManualValidator {

  private static final String VERSION = "34";

  private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
  private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
  /**
   * A plain URI, not a pattern like the two above.
   */
  private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
  private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
  private static final String STDNS_LOCAL_UTR = "UTR";

  private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
  private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
  private static final String TYPE_ESCAPEDITEMTYPE = "escapedItemType";

  private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";

  private static final String ELM_HYPERCUBEITEM = "hypercubeItem";
  private static final String ELM_DIMENSIONITEM = "dimensionItem";

  private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME
  = "EntityRegistrantName";
  private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY
  = "EntityCentralIndexKey";
  private static final String DEI_LOCAL_DOCUMENT_TYPE
  = "DocumentType";
  private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE
  = "DocumentPeriodEndDate";
  private static final String DEI_LOCAL_AMENDMENT_FLAG
  = "AmendmentFlag";
  private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION
  = "AmendmentDescription";
  private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE
  = "CurrentFiscalYearEndDate";
  private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER
  = "EntityWellKnownSeasonedIssuer";
  private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS
  = "EntityVoluntaryFilers";
  private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS
  = "EntityCurrentReportingStatus";
  private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY
  = "EntityFilerCategory";
  private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT
  = "EntityPublicFloat";
  private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING
  = "EntityCommonStockSharesOutstanding";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS
  = "DocumentFiscalYearFocus";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS
  = "DocumentFiscalPeriodFocus";
  private static final String SCHEME
  = "http://www.sec.gov/CIK";
  private static final String AXIS_CLASS_OF_STOCK
  = "StatementClassOfStockAxis";

  private static final HashSet standardArcroleBag;
  private static final HashSet standardReferenceRoleBag;
  private static final HashSet standardLabelRoleBag;
  private static final HashSet uriBag;
  private static final HashSet singleFactDeiNameSet;
  private static final Set numericLabelRoleBag;
  private static final HashSet iso4217;

  static {
    // Runs first at class initialization, so the message bundle is registered with this class's
    // loader before any instance can report a message.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
        EDGARManualValidatorV34.class.getClassLoader());
    // Lookups against these bags compare whole URI strings. A different scheme, case or trailing
    // slash therefore makes a role or arcrole count as non-standard. This set mixes the XBRL 2003
    // base arcroles with the dimension arcroles.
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
  }

  static {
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
  }

  static {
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
  }

  static {
    // Holds both XLink namespaces (the XBRL 2003 one and the W3C one) and both reference
    // namespaces (2004 and 2006). Each entry has to match a namespace URI character for character.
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
  }

  static {
    // Holds local names only, with no namespace. They repeat the DEI_LOCAL_ constants as literals,
    // so renaming a constant does not change this set. Names such as DocumentPeriodEndDate and
    // AmendmentFlag are not in it.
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

  static {
    // Overlaps standardLabelRoleBag on the positive, negative, zero and total roles. It also adds
    // the 2009 negated roles and the us-gaap negated roles, which that set lacks. Declared as Set,
    // while the other bags are HashSet.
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
  }

  static {
    // Currency codes are matched as exact, case-sensitive strings: "USD" is a member, "usd" is
    // not.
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
  private boolean containsUTRElementInStandardNamespace;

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
   * Created up front, unlike the list fields above, which start as null.
   */
  private List dimWarningList = new ArrayList();

  private StandardSchemaManager simpleStdSchemaManager =
      new SimpleStandardSchemaManager();
  /**
   * Starts out as the same object as simpleStdSchemaManager, not a copy of it.
   */
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
  private EDGARHTMLSchemaValidator htmlSchemaValidator =
      new EDGARHTMLSchemaValidator();

  /**
   * Stays true for a validator built with an explicit option; only the no-argument constructor
   * turns it off.
   */
  private boolean lc3CheckEnabled = true;

  /**
   * Delegates to the option constructor first, so the option and every field initializer below are
   * in place before the LC3 flag is cleared.
   */
  public EDGARManualValidatorV34() {

    this(new EDGARManualValidationOptionV34());
    // the default validator runs without the LC3 check
    setLC3CheckEnabled(false);

  }

  /**
   * Accepts null: a fresh EDGARManualValidationOptionV34 is used instead, so after either
   * constructor the option field is never null.
   */
  public EDGARManualValidatorV34(EDGARManualValidationOption option) {

    this.option = option;

    if (this.option == null)
      this.option = new EDGARManualValidationOptionV34();

  }

  /**
   * SimpleDateFormat keeps mutable parse state and is not thread-safe; these formats are per
   * instance, so one validator must not be used by several threads at once. They are also lenient
   * by default, so a day 30 in February rolls over into March instead of failing to parse.
   */
  private DateFormat dateFormat659_date =
      new SimpleDateFormat("yyyy-MM-dd");
  private DateFormat dateFormat659_datetime =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

  /**
   * Built per validator from the shared static iso4217 set. That set is filled in a static block,
   * which always runs before any instance exists.
   */
  private UnitTypeRegistryManager UTRManager =
      new UnitTypeRegistryManagerV34(iso4217);

  /**
   * Compact form with no separators: eight digits, year then month then day. The dashed form
   * follows below.
   */
  private DateFormat dateFormat674_1 =
      new SimpleDateFormat("yyyyMMdd");

  /**
   * Same pattern as dateFormat659_date but a separate instance, so parsing through one never
   * touches the other's state.
   */
  private DateFormat dateFormat674_2 =
      new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Writes each report to standard error as one line prefixed with its severity, and throws
   * nothing itself.
   */
  static class DefaultValidationHandler implements
      EDGARManualValidationHandler {

    private void msgOut(String msg) {
      System.err.println(msg);
    }

    public void fatalError(EDGARManualValidationException ex) {

      // String concatenation turns a null exception message into the text "null", giving e.g.
      // "[Fatal Error] null".
      this.msgOut("[Fatal Error] " + ex.getMessage());

    }

    public void error(EDGARManualValidationException ex) {

      this.msgOut("[Error] " + ex.getMessage());

    }

    public void warning(EDGARManualValidationException ex) {

      this.msgOut("[Warning] " + ex.getMessage());

    }

    public void message(EDGARManualValidationException ex) {

      this.msgOut("[Message] " + ex.getMessage());

    }

  }
}
