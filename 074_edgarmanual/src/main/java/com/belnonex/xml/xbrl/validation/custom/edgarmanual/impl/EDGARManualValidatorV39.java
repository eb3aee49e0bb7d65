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

public class EDGARManualValidatorV39 implements EDGARManualValidator {
	// Reports validation results to standard error when no handler is set.
	static class DefaultValidationHandler implements EDGARManualValidationHandler{
		/**
		 * All four levels go through this one method. The prefix added by each caller is the only
		 * thing that tells the levels apart in the output.
		 */
		private void msgOut(String message){
			System.err.println(message);
		}
		public void fatalError (EDGARManualValidationException e) { msgOut("[Fatal Error] " + e.getMessage()); }
		public void error (EDGARManualValidationException e) { msgOut("[Error] " + e.getMessage()); }

		public void warning (EDGARManualValidationException e) { msgOut("[Warning] " + e.getMessage()); }
		public void message (EDGARManualValidationException e) { msgOut("[Message] " + e.getMessage()); }
	}
	private static final String VERSION = "39";
	private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
	/**
	 * Same matching rule as the dei pattern, keyed on a "/us-types/" segment.
	 */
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
	private static final String DEI_LOCAL_DOCUMENT_TYPE= "DocumentType";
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

	private static final HashSet standardArcroleBag;
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;
	private static final HashSet uriBag;
	private static final HashSet singleFactDeiNameSet;
	private static final Set numericLabelRoleBag;
	private static final HashSet iso4217;
	//a list of taxonomy schemas used in the instance.
	private List extensionSchemaList = null;

	// list of linkbases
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
	 * A default is set here so that results are printed to standard error when no handler is
	 * supplied.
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
	 * Created eagerly, unlike the list fields above that start null, so warnings can be added
	 * without a null check.
	 */
	private List dimWarningList = new ArrayList();
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/**
	 * Starts as the simple manager and refers to that same object, so the validator has a standard
	 * schema manager before any other is chosen.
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
	private static final String DEI_NAMESPACE = "http://xbrl.sec.gov/dei/2014-01-31";

	private static final String TRANSFORMATION_NAMESPACE = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";
	private static final String SEC_TRANSFORMATION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
	private static HashSet tagsDisallowed;
	/**
	 * Exception does not override equals, so this set merges only the same exception object. Two
	 * exceptions with equal messages stay separate entries unless a subclass defines equality.
	 */
	private HashSet<Exception> exceptionSet;
	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls into
	 * the next year instead of failing. These formatters also hold parse state, so they must not
	 * be shared across threads.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Instance initializers run after the class's static initialization, so this manager gets
	 * whatever the static initializer assigned to iso4217.
	 */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(iso4217);
	/**
	 * Compact form with no separators, for example "yyyyMMdd" gives eight digits. The next
	 * formatter uses the dashed form.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

}
