package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.SubmittedDocumentRecognizer;
import com.belnonex.xml.xbrl.validation.gfm.res.GFMResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Implementation class of {@code GFMValidator} class</p>
 * @see com.belnonex.xml.xbrl.validation.gfm.GFMValidator
 */
public class GFMValidatorImpl implements GFMValidator {
    /** <p>Default handler for warning/error messages</p> */
    static class DefaultValidationHandler implements GFMValidationHandler {
        /**
         * <p>Outputs message text</p>
         * @param msg message text
         */
        private void msgOut(String msg) {
            // Each message is one println to standard error, so output interleaves with anything
            // else written there and is never collected.
            System.err.println(msg);
        }
        
        /**
         * <p>Outputs fatal error</p>
         * @param e GFM exception to be output
         */
        public void fatalError(GFMValidationException e) {
            // The bracketed tag is the only thing that separates severities in the printed text.
            msgOut("[Fatal Error] " + e.getMessage());
        }
        
        /**
         * <p>Outputs error</p>
         * @param e GFM exception to be output
         */
        public void error(GFMValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }
        
        /**
         * <p>Outputs warning</p>
         * @param e GFM exception to be output
         */
        public void warning(GFMValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }
        
        /**
         * <p>Outputs message</p>
         * @param e GFM exception to be output
         */
        public void message(GFMValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    }
    
    /** <p>Version of GFM</p> */
    private static final String VERSION = "Draft";
    
    /** <p>Namespace of XBRL dimension taxonomy</p> */
    private static final String NSURI_XBRLDT
        = "http://xbrl.org/2005/xbrldt";
    
    /** <p>Non-numeric type namespace of DTR</p> */
    private static final String NSURI_NONNUM
        = "http://www.xbrl.org/dtr/type/non-numeric";
    
    /** <p>Numeric type namespace of DTR</p> */
    private static final String NSURI_NUM
        = "http://www.xbrl.org/dtr/type/numeric";
    
    /** <p>Namespace of Inline XBRL</p> */
    private static final String NSURI_INLINE_XBRL =
        "http://www.xbrl.org/2008/inlineXBRL";
    
    /** <p>Name of domain item type</p> */
    private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
    /**
     * This is the local type name only, with no namespace attached.
     */
    private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
    
    /** <p>Name of typedDomainRef attribute</p> */
    private static final String ATT_TYPEDDOMAINREF
        = "typedDomainRef";
    
    /** <p>Local part name of Hypercube element */
    private static final String ELM_HYPERCUBEITEM
        = "hypercubeItem";
    
    /** <p>Local part name of Dimension element */
    private static final String ELM_DIMENSIONITEM
        = "dimensionItem";
    
    /** <p>Arcrole linking a fact to an explanatory fact</p> */
    private static final String ARCROLE_FACT_EXPLANATORY_FACT
        = "http://www.xbrl.org/2009/arcrole/fact-explanatoryFact";
    
    static {
        // This runs once when the class loads, before any instance exists, so the GFM message
        // bundle is registered before any validator is constructed.
        MessageCreator.addResourceBundle(GFMResourceKeys.RESOURCE_NAME,
            GFMValidatorImpl.class.getClassLoader());
    }
    
    /* Default prefix map for namespace URI */
    public static final Map DEFAULT_PREFIX_MAP = new HashMap(10);
    /**
     * Entries are read in pairs, prefix first and namespace URI second, so the array length must
     * stay even. The prefix "ref" appears twice because it serves two reference namespaces.
     */
    public static final String[] PREFIX_URI_ARRAY = new String[] {
        "xbrli", "http://www.xbrl.org/2003/instance",
        "xsi", "http://www.w3.org/2001/XMLSchema-instance",
        "xsd", "http://www.w3.org/2001/XMLSchema",
        "link", "http://www.xbrl.org/2003/linkbase",
        "xl", "http://www.xbrl.org/2003/XLink",
        "xlink", "http://www.w3.org/1999/xlink",
        "ref", "http://www.xbrl.org/2004/ref",
        "ref", "http://www.xbrl.org/2006/ref",
        "xbrldt", "http://xbrl.org/2005/xbrldt",
        "xbrldi", "http://xbrl.org/2006/xbrldi"
    };
    
    /** <p>Name space of XBRL dimension</p> */
    public static final String URI_XBRLDI =
        "http://xbrl.org/2006/xbrldi";
    
    /**
     * Membership is an exact, case-sensitive match on the full arcrole URI string.
     */
    private static final HashSet 
        standardArcroleBag = new HashSet();
    
    /**
     * Holds the full URIs of the reference roles, matched exactly.
     */
    private static final HashSet 
        standardReferenceRoleBag = new HashSet();
    
    /**
     * Holds the full URIs of the label roles, matched exactly.
     */
    private static final HashSet 
        standardLabelRoleBag = new HashSet();
    
    static {
        // Static initializers run in textual order, so DEFAULT_PREFIX_MAP and PREFIX_URI_ARRAY
        // must stay declared above this block. Otherwise the prefix loop below would find them
        // still null.
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/similar-tuples");
        // Dimension arcroles
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/all");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/dimension-default");
        // The concept-label and concept-reference arcroles sit in this set along with the
        // relationship and dimension arcroles.
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/concept-reference");
        // Map each namespace URI to its default prefix
        int len = PREFIX_URI_ARRAY.length;
        // Step 2 walks the prefix/URI pairs. The map is keyed by URI, so two URIs sharing one
        // prefix both map to it. A repeated URI would keep only the prefix listed last, and an
        // odd-length array would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < len; i += 2)
            DEFAULT_PREFIX_MAP.put(PREFIX_URI_ARRAY[i+1], PREFIX_URI_ARRAY[i]);
        // Standard reference roles
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/commentaryRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/definitionRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/disclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/exampleRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/measurementRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/presentationRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/reference");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
        // Standard label roles
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/commentaryGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/definitionGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/disclosureGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/documentation");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/exampleGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/label");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/measurementGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeVerboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/periodEndLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/periodStartLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveVerboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/presentationGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/terseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/totalLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/verboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroVerboseLabel");
    }

    /**
     * This mixes namespace URIs with role and arcrole URIs, so a lookup here does not tell which
     * kind a URI is.
     */
    private static final HashSet uriBag = new HashSet();
    
    static {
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
        uriBag.add("http://www.xbrl.org/dtr/type/non-numeric");
        uriBag.add("http://www.xbrl.org/dtr/type/numeric");
        // These are role URIs, not namespaces, yet they share the set with the namespaces above.
        uriBag.add("http://www.xbrl.org/2009/role/negated");
        uriBag.add("http://www.xbrl.org/2009/role/net");
        uriBag.add("http://www.xbrl.org/2009/arcrole/fact-explanatoryFact");
    }
    
    // Label roles for numeric items
    private static final Set numericLabelRoleBag = new HashSet();
    static {
        // Some of these roles, such as the negated and us-gaap ones, are absent from
        // standardLabelRoleBag. The two sets overlap but neither contains the other.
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
    
    /** <p>Set of ISO4217 currency code */
    private static final HashSet iso4217 = new HashSet();
    static {
        // Codes are three uppercase letters matched exactly, so "usd" or " USD" would not be
        // found.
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
     * <p>Set of names for script elements</p>
     */
    private static final Set scriptElementNames = new HashSet();
    static {
        // Names are lowercase and matched exactly, so a mixed-case name must be normalized by the
        // caller before lookup.
        scriptElementNames.add("applet");
        scriptElementNames.add("script");
        scriptElementNames.add("object");
    }
    
    /** 
     * <p>Set of names for script event attributes</p>
     */
    private static final Set scriptAttributeNames = new HashSet();
    static {
        // These are lowercase event-handler attribute names, matched exactly like the element
        // names.
        scriptAttributeNames.add("onclick");
        scriptAttributeNames.add("ondblclick");
        scriptAttributeNames.add("onmousedown");
        scriptAttributeNames.add("onmouseup");
        scriptAttributeNames.add("onmouseover");
        scriptAttributeNames.add("onmousemove");
        scriptAttributeNames.add("onmouseout");
        scriptAttributeNames.add("onkeypress");
        scriptAttributeNames.add("onkeydown");
        scriptAttributeNames.add("onkeyup");
        scriptAttributeNames.add("onfocus");
        scriptAttributeNames.add("onblur");
        scriptAttributeNames.add("onsubmit");
        scriptAttributeNames.add("onreset");
        scriptAttributeNames.add("onselect");
        scriptAttributeNames.add("onchange");
        scriptAttributeNames.add("onload");
        scriptAttributeNames.add("onunload");
    }
    
    /** <p>BigDecimal representation of 1 */
    private static final BigDecimal BIGDECIMAL_ONE = new BigDecimal(1);
    
    /** <p>BigDeciaml representation of -1 */
    private static final BigDecimal BIGDECIMAL_MINUES_ONE = new BigDecimal("-1");
    
    /** <p>List of submitted schema(XSD) file</p> */
    private List extensionSchemaList = null;
    
    /** <p>List of submitted calculation linkbase file</p> */
    private List extensionCalculationLinkbaseList = null;
    
    /** <p>List of submitted presentation linkbase file</p> */
    private List extensionPresentationLinkbaseList = null;
    
    /** <p>List of submitted definition linkbase file</p> */
    private List extensionDefinitionLinkbaseList = null;

    /** <p>List of submitted label linkbase file</p> */
    private List extensionLabelLinkbaseList = null;

    /** <p>List of submitted reference linkbase file</p> */
    private List extensionReferenceLinkbaseList = null;

    /** <p>List of submitted unspecified linkbase file</p> */
    private List extensionUnspecifiedLinkbaseList = null;
    
    /** <p>GFM Validation handler */
    private GFMValidationHandler handler = new DefaultValidationHandler();
    
    /** <p>Error handler for XBRL processor */
    private XBRLErrorHandler xbrlErrorHandler;
    
    /** <p>GFM Validation option</p> */
    private GFMValidationOption option;
    
    /** <p>Instance accessor</p> */
    private InstanceAccessUtility instanceUtil = null;
    
    /** <p>SQL accessor for instance</p> */
    private SQLXBRLQuery query = null;
    
    /** <p>Required context</p> */
    private Context requiredContext = null;
    
    /** <p>DOM validator for GFM</p> */
    private GFMDOMValidator domValidator;
    
    /**
     * Both resolvers start as null, and nothing in the constructors assigns them.
     */
    private XBRLEntityResolver entityResolver;
    private TaxonomySetResolver taxonomySetResolver;
    
    /** <p>Dimensional instance of XBRL instance</p> */
    private DimensionalInstance dimInstance = null;
    
    /** <p>XBRL documents to ignore</p> */
    private Set ignoreXBRLDocuments;
    
    /**
     * Three relation filters and three resource filters are kept side by side. All six start as
     * null.
     */
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    
    /**
     * This list is created per instance and starts empty.
     */
    private List dimWarningList = new ArrayList();
    /**
     * Each validator gets its own standard taxonomy manager. No manager is shared between
     * instances.
     */
    private InternalStandardTaxonomyManager stdTaxonomyManager = new InternalStandardTaxonomyManager();
    private SubmittedDocumentRecognizer submittedDocumentRecognizer;
    
    /**
     * Each validator gets its own unit registry manager built over iso4217. Instance fields
     * initialize only after class loading, so the static currency set is already complete here.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerCR(iso4217);
    /**
     * Starts false and is never changed by the constructors.
     */
    private boolean isInlineXBRL = false;
    /**
     * Starts false and is never changed by the constructors.
     */
    private boolean is1_10_8fail = false;

    /**
     * <p>Constructs an GFM validator.</p>
     */
    public GFMValidatorImpl() {
        // Delegates so that both constructors share the same option handling.
        this(new GFMValidationOptionImpl());
    }
    
    /**
     * <p>Construct an GFM validator with validator option</p>
     * @param option validation option
     */
    public GFMValidatorImpl(GFMValidationOptionImpl option) {
        // Set validation option
        this.option = option;
        // A null option falls back to a fresh default, so option is non-null once construction
        // finishes. The setter rejects null instead.
        if (this.option == null)
            this.option = new GFMValidationOptionImpl();
    }
    
    // Utility method to report error event
    private void reportError(String rnsID, String errorKey, Object[] params, 
        int errorType) {
        // rnsID must name a known section. The result is dereferenced below without a null check,
        // so an unknown ID ends in NullPointerException instead of a report.
        GFMValidationSectionInfo sec 
            = GFMValidationKeywordsImpl.getSection(rnsID);
        // The section text is looked up once here and carried inside the exception, so handlers
        // never need to resolve rnsID themselves.
        reportError(new GFMValidationException(rnsID, sec.getText(), errorKey, 
            params, errorType));
    }
    
    // Dispatches by type: 1 is an error, 2 a warning, anything else a message
    private void reportError(GFMValidationException e) {
        // handler.fatalError is never called from here. Any type other than 1 or 2, including 0
        // and negatives, goes to message.
        switch (e.getType()) {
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
     * The result is never null, because both the constructors and the setter ensure an option is
     * present.
     */
    public GFMValidationOption getValidationOption() {
        return option;
    }
    
    public void setValidationOption(GFMValidationOption option) {
        // Unlike the constructor, null is refused outright, which keeps option non-null for
        // getValidationOption.
        if (option == null)
            throw new NullPointerException();
        this.option = option;
    }
}
