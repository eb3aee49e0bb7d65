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

public class EDGARManualValidatorV43 implements EDGARManualValidator {

	private static final String VERSION = "43";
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
	private static final String IFRS_NAMESPACE_STARTS = "http://xbrl.ifrs.org/";
	
	private static final HashSet standardArcroleBag;
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;
	private static final HashSet uriBag;
	private static final HashSet singleFactDeiNameSet;
	private static final Set numericLabelRoleBag;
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
	 * Until another handler is given, every report goes to standard error.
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
	 * This list starts empty rather than null, so warnings can be appended without a null check.
	 */
	private List dimWarningList = new ArrayList();

	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Both fields start out pointing at the same manager. The simple manager is declared above
	 * this line, so it is already built here. Moving it below would leave this field null.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	/**
	 * Both checks are on for each new instance until switched off.
	 */
	private boolean lc3CheckEnabled = true;
		 
	private boolean ifCheckHTML = true;
	private static final String HTML_LOCALNAME = "html";
	private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

	private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";
	private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";
	private String SAVE_INSTANCE_FILE = "saveInstanceFile";
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";
	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";

	private static HashSet tagsDisallowed;
	
	/**
	 * Exception inherits identity equality from Object. Two distinct exceptions with the same
	 * message are therefore both kept in this set.
	 */
	private HashSet<Exception> exceptionSet;
	
	/**
	 * SimpleDateFormat keeps mutable parse state. These per-instance formatters must not be used
	 * by several threads on one validator at the same time.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * The static fields are set when the class is initialized, before any instance exists, so
	 * iso4217 already holds its final value when this runs.
	 */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(iso4217);
	
	/**
	 * The compact and dashed forms accept the same date written two ways, e.g. 20150831 and
	 * 2015-08-31.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Each severity prints its message after a bracketed tag, e.g. "[Warning] " + message. A null
	 * message prints as "null" because of string concatenation.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {

		private void msgOut(String msg) {System.err.println(msg);}

		public void fatalError(EDGARManualValidationException e) { msgOut("[Fatal Error] " + e.getMessage());}
		public void error(EDGARManualValidationException e) { msgOut("[Error] " + e.getMessage()); }
		public void warning(EDGARManualValidationException e) { msgOut("[Warning] " + e.getMessage());}
		public void message(EDGARManualValidationException e) { msgOut("[Message] " + e.getMessage());}
		
	}

}
