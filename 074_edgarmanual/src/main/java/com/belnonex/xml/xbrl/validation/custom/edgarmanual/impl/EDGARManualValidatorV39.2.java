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
 * Validator implementation for EDGAR Filer Manual Version 39.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

    /**
     * Never null: setValidationHandler swaps a null argument for a fresh DefaultValidationHandler,
     * so reportError can always call through it.
     */
    private EDGARManualValidationHandler handler = new DefaultValidationHandler();

    /**
     * Never null after construction: the constructor falls back to EDGARManualValidationOptionV39,
     * and setValidationOption rejects null.
     */
    private EDGARManualValidationOption option;

    /**
     * Starts true, but the no-argument constructor turns it off after delegating. Only the
     * option-taking constructor leaves it on.
     */
    private boolean lc3CheckEnabled = true;

    /**
     * Starts true and changes only through setIfCheckHTML.
     */
    private boolean ifCheckHTML = true;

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

    /**
     * Fallback handler that prints one prefixed line per report to System.err and never throws.
     * Without a caller-supplied handler, reports are visible only on stderr and never stop
     * validation.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        private void msgOut(final String msg) {
            System.err.println(msg);
        }

        /**
         * Not routed to by reportError, so this prints only when code outside this class calls
         * fatalError directly.
         */
        public void fatalError(final EDGARManualValidationException vex) {
            msgOut("[Fatal Error] " + vex.getMessage());
        }

        @Override
        public void error(final EDGARManualValidationException vex) {
            msgOut("[Error] " + vex.getMessage());
        }

        @Override
        public void warning(final EDGARManualValidationException vex) {
            msgOut("[Warning] " + vex.getMessage());
        }

        @Override
        public void message(final EDGARManualValidationException vex) {
            msgOut("[Message] " + vex.getMessage());
        }
    }

    /**
     * Lowercase tag names matched by exact string, so an uppercase tag would not be found in this
     * set unless the caller lowercases it first. It is filled by the second static block, which
     * runs after the first one in textual order.
     */
    private static HashSet tagsDisallowed = new HashSet();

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
}
