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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV16 implements EDGARManualValidator
{

	/**
	 * A regular expression, not a literal URI. Each ".*" accepts any host and any trailing
	 * segment, and ".*" may be empty, so a URI ending in "/dei/" also matches.
	 */
	private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
	/**
	 * Same shape as the dei pattern; only the "/us-types/" segment is fixed.
	 */
	private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
	private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
	private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
	private static final String NSURI_NUM = "http://www.xbrl.org/dtr/type/numeric";
	private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
	private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
	private static final String TYPE_ESCAPEDITEMTYPE = "escapedItemType";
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
    private static final String SCHEME = "http://www.sec.gov/CIK";
    private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";

	/**
	 * The six bags are static and filled only in the static block below. They are shared by all
	 * instances and hold raw String entries.
	 */
	private final static HashSet standardArcroleBag;
	private final static HashSet standardReferenceRoleBag;
	private final static HashSet standardLabelRoleBag;
	private final static HashSet uriBag;
	private final static HashSet singleFactDeiNameSet;
	private final static HashSet iso4217;

	/**
	 * These lists are null until assigned, so code reading them must not assume they exist.
	 */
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
	private boolean containsStandardNumericSchema;
	/**
	 * Every instance starts with the stderr handler until setValidationHandler replaces it.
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
	 * Created per instance, so warnings gathered on one validator are never seen by another.
	 */
	private List dimWarningList = new ArrayList();
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Both fields start as the same object; replacing stdSchemaManager leaves
	 * simpleStdSchemaManager unchanged.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	public EDGARManualValidatorV16()
	{
		// Delegates so that both constructors share the same null handling for the option.
		this(new EDGARManualValidationOptionV16());
	}
	
	/**
	 * Declared between the constructors, but as a static constant its value is fixed at class load
	 * and shared by all instances.
	 */
	private static final String VERSION = "16";

	public EDGARManualValidatorV16(EDGARManualValidationOptionV16 option)
	{
		this.option = option;
		// A null option is replaced with a fresh default, so this.option is never null after
		// construction. setValidationOption rejects null instead of doing this.
		if (this.option == null) {
			this.option = new EDGARManualValidationOptionV16();
		}
	}

	// Wraps the message in an exception and passes it to the handler by severity.
	private void reportError(String id, String errID, String detail, Object[] param, int severity)
	{
		EDGARManualValidationException e = new EDGARManualValidationException(id, errID, detail, param, severity);
		// Severity 1 goes to error and 2 to warning; every other value, including 0 and negatives,
		// falls through to message. fatalError is never reached from here.
		switch (severity) {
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


	// Accessor (Object).

	@Override
	public EDGARManualValidationOption getValidationOption()
	{
		return option;
	}

	public void setValidationOption(EDGARManualValidationOption option)
	{
		// Unlike the constructor, the setter does not fall back to a default. It throws so that
		// option cannot become null.
		if (option == null) {
			throw new NullPointerException();
		}
		this.option = option;
	}

	@Override
	public void setValidationHandler(EDGARManualValidationHandler handler)
	{
		// A null handler restores the default handler, so reportError can always call through
		// this.handler.
		if (handler != null) {
			this.handler = handler;
		} else {
			this.handler = new DefaultValidationHandler();
		}
	}

	@Override
	public EDGARManualValidationHandler getValidationHandler()
	{
		return handler;
	}

	// Default handler implementation.
	static class DefaultValidationHandler implements EDGARManualValidationHandler
	{
		private void msgOut(String msg)
		{
			System.err.println(msg);
		}

		/**
		 * Not marked as an override, unlike the other three methods. reportError never calls it.
		 */
		public void fatalError(EDGARManualValidationException e)
		{
			msgOut("[Fatal Error] " + e.getMessage());
		}

		@Override
		public void error(EDGARManualValidationException e)
		{
			msgOut("[Error] " + e.getMessage());
		}

		@Override
		public void warning(EDGARManualValidationException e)
		{
			msgOut("[Warning] " + e.getMessage());
		}

		@Override
		public void message(EDGARManualValidationException e)
		{
			msgOut("[Message] " + e.getMessage());
		}
	}

	// Static variable initialization.

	static {

		// Registers the message bundle once, at class load and before any instance exists. It uses
		// this class's loader, so the bundle must be visible to that loader.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV16.class.getClassLoader());

		standardArcroleBag = new HashSet();
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/parent-child");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/summation-item");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/essence-alias");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/general-special");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/requires-element");
		standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/similar-tuples");

		// International standard.
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/domain-member");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/all");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/notAll");
		standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-default");

		// The label and reference arcroles are kept in the same bag as the relationship arcroles,
		// so one lookup covers all of them.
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

		// Namespace URIs held for exact matching. A trailing slash or a different case makes a
		// different entry.
		uriBag = new HashSet();
		uriBag.add("http://www.xbrl.org/2003/instance");
		uriBag.add("http://www.xbrl.org/2003/linkbase");
		uriBag.add("http://www.w3.org/2001/XMLSchema");
		uriBag.add("http://www.xbrl.org/2003/XLink");
		uriBag.add("http://www.w3.org/1999/xlink");
		uriBag.add("http://www.w3.org/2001/XMLSchema-instance");

		// Link:reference
		uriBag.add("http://www.xbrl.org/2004/ref");
		uriBag.add("http://www.xbrl.org/2006/ref");

		// XBRL Dimension
		uriBag.add("http://xbrl.org/2005/xbrldt");
		uriBag.add("http://xbrl.org/2006/xbrldi");

		// Holds local names only, with no namespace, so a name matches whatever dei namespace URI
		// is in use. AmendmentFlag, DocumentPeriodEndDate and the fiscal focus names are not
		// members.
		singleFactDeiNameSet = new HashSet();
		singleFactDeiNameSet.add(DEI_LOCAL_DOCUMENT_TYPE);
		singleFactDeiNameSet.add(DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_FILER_CATEGORY);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_REGISTRANT_NAME);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_VOLUNTARY_FILERS);
		singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER);

		// Three-letter currency codes, upper case only. HashSet lookup is case sensitive, so "usd"
		// is not a member. Adding or removing a code changes which codes are found for every
		// instance.
		iso4217 = new HashSet();

		// Besides national currencies, the list includes fund, metal and settlement codes such as
		// XAU, XDR and XSU.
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

}
