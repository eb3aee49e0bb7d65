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
 * Validator state lives in instance fields (extension lists, query, context, date formats), so one
 * instance serves one validation at a time.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	/**
	 * Default handler that writes every reported message to the error stream.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		private void msgOut(String msg) {
			System.err.println(msg);
		}

		public void fatalError(EDGARManualValidationException ex) {
			msgOut("[Fatal Error] " + ex.getMessage());
		}
		
		public void error(EDGARManualValidationException ex) {
			msgOut("[Error] " + ex.getMessage());
		}
		
		public void warning(EDGARManualValidationException ex) {
			msgOut("[Warning] " + ex.getMessage());
		}
		
		public void message(EDGARManualValidationException ex) {
			msgOut("[Message] " + ex.getMessage());
		}
	}
	
	
	// NameSpace関連定数
	private static final String VERSION = "41"; 
	/**
	 * Used as a regular expression, so any host and any version segment qualify; for example the
	 * DEI_NAMESPACE value below matches because /dei/ follows the host.
	 */
	private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*"; 
	/**
	 * Same form as the DEI pattern, keyed on a /us-types/ path segment instead.
	 */
	private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
	private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
	private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
	private static final String STDNS_LOCAL_UTR = "UTR";
	
	
	// Type関連定数
	private static final String TYPE_DOMAINITEMTYPE    = "domainItemType";
	private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
	private static final String TYPE_ESCAPEDITEMTYPE   = "escapedItemType";
	
	private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";
	private static final String ELM_HYPERCUBEITEM  = "hypercubeItem";
	private static final String ELM_DIMENSIONITEM  = "dimensionItem";
	
	private static final String ELM_ITEM           = "item";
	
	/**
	 * DEIタグ関連
	 */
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
	private static final String DIMENSION_DEFAULT = "dimension-default";
	private static final String IFRS_FAMILY = "IFRS";


	// HashSet
	private static final HashSet standardArcroleBag;
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;
	private static final HashSet uriBag;
	private static final HashSet singleFactDeiNameSet;
	private static final Set     numericLabelRoleBag;

	private static final HashSet iso4217;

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

	/**
	 * Starts with the error-stream handler so reports still appear when no other handler is
	 * supplied.
	 */
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();

	// Option
	private EDGARManualValidationOption option;

	// InstanceAccessUtility
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;
	private XBRLEntityResolver entityResolver;

	// DimensionalInstance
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

	private List dimWarningList = new ArrayList();

	// simple Standard Schema Manager
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Starts out pointing at the simple manager; it must stay declared after
	 * simpleStdSchemaManager, because a field initializer cannot read a field declared below it.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	// LC3 check switch
	private boolean lc3CheckEnabled = true; // if you want to disable it, put "false" here.

	// HTML Schema(DTD)-Validate flag 用フラグ。true = 行う
	private boolean ifCheckHTML = true;
	// for HTML Schema(DTD) Validator
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	private static final String HTML_LOCALNAME = "html";
	private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
	private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
	private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";

	private String SAVE_INSTANCE_FILE = "saveInstanceFile";
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
	/**
	 * Static and not final, so one set is shared by every validator instance.
	 */
	private static HashSet tagsDisallowed;

	private HashSet<Exception> exceptionSet;
	/**
	 * SimpleDateFormat keeps mutable parse state, so these per-instance formats must not be used
	 * by two threads at once.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * iso4217 is static final, so the class initializer has already assigned it before this
	 * instance initializer runs.
	 */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(iso4217);

	/**
	 * The two patterns differ only in separators: the same day is 20150831 in the first and
	 * 2015-08-31 in the second.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");
}
