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

/**
 * Holds per-validation state in instance fields: extension lists, the query, the current handler
 * and the date formatters. One instance should therefore serve one thread at a time.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
    /**
     * The validator version number
     */
    private static final String VERSION = "47";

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
    private static final String ELM_ITEM = "item";

    /**
     * EntityRegistrantName
     */
    private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME = "EntityRegistrantName";

    /**
     * EntityCentralIndexKey
     */
    private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY = "EntityCentralIndexKey";

    /**
     * DocumentType
     */
    private static final String DEI_LOCAL_DOCUMENT_TYPE = "DocumentType";

    /**
     * DocumentPeriodEndDate
     */
    private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE = "DocumentPeriodEndDate";

    /**
     * AmendmentFlag
     */
    private static final String DEI_LOCAL_AMENDMENT_FLAG = "AmendmentFlag";

    /**
     * AmendmentDescription
     */
    private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION = "AmendmentDescription";

    /**
     * CurrentFiscalYearEndDate
     */
    private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE = "CurrentFiscalYearEndDate";

    /**
     * EntityWellKnownSeasonedIssuer
     */
    private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER = "EntityWellKnownSeasonedIssuer";

    /**
     * EntityVoluntaryFilers
     */
    private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS = "EntityVoluntaryFilers";

    /**
     * EntityCurrentReportingStatus
     */
    private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS = "EntityCurrentReportingStatus";

    /**
     * EntityFilerCategory
     */
    private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY = "EntityFilerCategory";

    /**
     * EntityPublicFloat
     */
    private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT = "EntityPublicFloat";

    /**
     * EntityCommonStockSharesOutstanding
     */
    private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING = "EntityCommonStockSharesOutstanding";

    /**
     * DocumentFiscalYearFocus
     */
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS = "DocumentFiscalYearFocus";

    /**
     * DocumentFiscalPeriodFocus
     */
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS = "DocumentFiscalPeriodFocus";

    private static final String SCHEME = "http://www.sec.gov/CIK";
    /**
     * Local names only; the namespace is not part of these strings.
     */
    private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";
    private static final String AXIS_CLASS_OF_STOCK_IFRS = "ClassesOfShareCapitalAxis";
    private static final String DIMENSION_DEFAULT = "dimension-default";
    private static final String IFRS_FAMILY = "IFRS";
    /**
     * A prefix, not a full namespace: any URI under this root counts, whatever follows.
     */
    private static final String IFRS_NAMESPACE_STARTS = "http://xbrl.ifrs.org/";

    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    private static final HashSet uriBag;
    private static final HashSet singleFactDeiNameSet;

    private static final Set numericLabelRoleBag;
    /**
     * This collection consists of the codes defined in ISO 4217.
     */
    private static final HashSet iso4217;

    /**
     * Null until filled, so readers must not assume these lists exist before that happens.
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
     * The URI of the US-Types standard namespace of the XBRL Submission.
     */
    private String usTypeURI = "";
    /**
     * The URI of the US-DEI standard namespace of the XBRL Submission.
     */
    private String usDeiURI = "";
    /**
     * The flag that indicates
     * whether UnitTypeRegistry elements in the standard namespace
     * are contained in the instance.
     */
    private boolean containsUTRElementInStandardNamespace;

    /**
     * Until another handler is set, every message goes to standard error.
     */
    private EDGARManualValidationHandler handler = new DefaultValidationHandler();
    private EDGARManualValidationOption option;
    /**
     * For access to instance
     */
    private InstanceAccessUtility instanceUtil = null;
    /**
     * For access to instance (SQLXBRLQuery)
     */
    private SQLXBRLQuery query = null;
    /**
     * reference of required context
     */
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    /**
     * DimensionalInstance Object
     */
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

    private List dimWarningList = new ArrayList<>();
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * Starts out as the same object as simpleStdSchemaManager; the two fields differ only after
     * this one is reassigned.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
    private boolean lc3CheckEnabled = true;
    private boolean ifCheckHTML = true;

    private static final String HTML_LOCALNAME = "html";
    private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
    private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
    private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";
    private String SAVE_INSTANCE_FILE = "saveInstanceFile";
    /**
     * Unlike the patterns above, these name one exact version, so a namespace from another year
     * does not equal them.
     */
    private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
    private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
    private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    private static HashSet tagsDisallowed;

    private HashSet<Exception> exceptionSet;

    /**
     * SimpleDateFormat keeps mutable parsing state, so these formatters belong to this instance
     * and must not be used by two threads at once. Parses "2015-06-30" as a plain date; the format
     * below also needs a time, as in "2015-06-30T17:00:00", with no zone part.
     */
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Built from the static iso4217 set, so every validator instance shares the same currency code
     * collection.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV47.iso4217);

    // For .674
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * Same date in two spellings: the format above reads "20150630", this one reads "2015-06-30".
     */
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The default handler installed is an instance of
     * {@link DefaultValidationHandler}. Its behaviour is implemented
     * with a statically nested class of this class.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        /**
         * One line per message, written straight to System.err with no buffering of its own.
         */
        private void msgOut(String message) {
            System.err.println(message);
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError(EDGARManualValidationException ex) {
            // This handler only reports and throws nothing, even on a fatal error, so whether
            // validation stops is up to the caller.
            msgOut("[Fatal Error] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void error(EDGARManualValidationException ex) {
            // Each severity gets its own bracketed prefix so that mixed output on one stream can
            // still be told apart.
            msgOut("[Error] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void warning(EDGARManualValidationException ex) {
            msgOut("[Warning] " + ex.getMessage());
        }

        /**
         * {@inheritDoc}
         */
        public void message(EDGARManualValidationException ex) {
            msgOut("[Message] " + ex.getMessage());
        }
    }
}
