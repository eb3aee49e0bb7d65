package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import java.util.HashSet;
import java.util.Set;

/**
 * All lookup sets are static, built once in the static block, and shared by every instance. They
 * are plain mutable HashSets, so adding to one affects all validators.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {

	// Standard arcrole set(XBRL)
	private static final HashSet standardArcroleBag;
	// StandardReferenceRole set(XBRL)
	private static final HashSet standardReferenceRoleBag;
	// StandardLabelRole set(XBRL)
	private static final HashSet standardLabelRoleBag;
	// Namespace URI set
	private static final HashSet uriBag;
	// DEI element names that may appear only once
	private static final HashSet singleFactDeiNameSet;
	// Label roles for numeric values
	private static final Set numericLabelRoleBag;
	// ISO 4217 currency codes
	private static final HashSet iso4217;
	// HTML tags that are not allowed
	private static HashSet tagsDisallowed;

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

	// ValidationOption
	private EDGARManualValidationOption option;
	// ValidationHandler
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();
	/**
	 * This defaults to true. Only the no-argument constructor or setLC3CheckEnabled changes it.
	 */
	private boolean lc3CheckEnabled = true;

	// Whether HTML content is checked
	private boolean ifCheckHTML = true;

	public EDGARManualValidatorV47() {
		this(new EDGARManualValidationOptionV47());
		// The no-argument constructor turns the LC3 check off. A validator built with an explicit
		// option keeps the field default of true, so the two constructors do not behave the same.
		setLC3CheckEnabled(false);
	};

	/**
	 * A null option is replaced with a fresh EDGARManualValidationOptionV47 instead of being
	 * rejected. setValidationOption throws on null, so only construction tolerates it.
	 */
	public EDGARManualValidatorV47(EDGARManualValidationOption option) {
		this.option = option;
		if (this.option == null)
			this.option = new EDGARManualValidationOptionV47();
	};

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

	/**
	 * This is the default ValidationHandler.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		/**
		 * Every report goes to System.err and nothing is thrown, so the default handler never
		 * stops validation.
		 */
		private void msgOut(String msg) {
			System.err.println(msg);
		}

		/**
		 * If a fatal error occurs.
		 */
		public void fatalError(EDGARManualValidationException e) {
			// reportError never reaches this method; only a direct caller of the handler can
			// trigger it.
			msgOut("[Fatal Error] " + e.getMessage());
		}

		/**
		 * If an error occurs.
		 */
		public void error(EDGARManualValidationException e) {
			msgOut("[Error] " + e.getMessage());
		}

		/**
		 * If a warning occurs.
		 */
		public void warning(EDGARManualValidationException e) {
			msgOut("[Warning] " + e.getMessage());
		}

		/**
		 * If a message occurs.
		 */
		public void message(EDGARManualValidationException e) {
			msgOut("[Message] " + e.getMessage());
		}
	}
}
