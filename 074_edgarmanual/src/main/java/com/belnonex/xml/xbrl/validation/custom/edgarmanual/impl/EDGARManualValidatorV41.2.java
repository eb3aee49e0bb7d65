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
 * Validator for the EDGAR Filer Manual rules. Holds the static lookup tables
 * (arcroles, role URIs, currency codes, disallowed HTML tags), the default
 * handler, and the accessors for the option, handler and check flags.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator{

	static {
		// Runs once when the class is loaded, before any instance exists, so the message keys used
		// by the validation exceptions can be resolved by the time any check reports one.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV41.class.getClassLoader());
	}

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

	/**
	 * Each instance gets its own default handler, which prints to standard error until a caller
	 * replaces it.
	 */
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();
	private EDGARManualValidationOption option;
	/**
	 * True unless cleared. Only the no-arg constructor clears it automatically; callers of the
	 * option constructor must call setLC3CheckEnabled(false) themselves to get the same behaviour.
	 */
	private boolean lc3CheckEnabled = true;
	/**
	 * Defaults to true. The shown code can only change it through setIfCheckHTML.
	 */
	private boolean ifCheckHTML = true;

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

	//HTML tag which is disallowed by EDGAR.
	private static HashSet tagsDisallowed = new HashSet();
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
	 * Default message handler for the EDGARValidator.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {

		private void msgOut(String msg){

			// Every severity writes to standard error, one line per message, with the level shown
			// only by the prefix added by the callers below.
			System.err.println(msg);
		}

		public void fatalError(EDGARManualValidationException e) {
			msgOut("[Fatal Error] " + e.getMessage());
		}

		public void error(EDGARManualValidationException e) {
			msgOut("[Error] " + e.getMessage());
		}

		public void warning(EDGARManualValidationException e) {
			msgOut("[Warning] " + e.getMessage());
		}

		public void message(EDGARManualValidationException e) {
			msgOut("[Message] " + e.getMessage());
		}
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
}
