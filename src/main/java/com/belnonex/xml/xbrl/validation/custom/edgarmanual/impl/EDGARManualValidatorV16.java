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
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.util.Hashtable;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import java.math.BigDecimal;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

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


    private void initialize(Instance instance, Set set) {
        // The set is copied, so later changes to the caller's set have no effect. A null set means
        // nothing is ignored.
        ignoreXBRLDocuments = set != null ? new HashSet(set) : new HashSet(0);
        instanceUtil = new InstanceAccessUtility(instance);
        dimWarningList.clear();
        dimInstance = getDimensionalInstance(instance);
        query = new SQLXBRLQuery(instance);
        // Reset on every call, so a taxonomy file list loaded by an earlier run does not carry
        // over. It is replaced below only if the list parses.
        stdSchemaManager = simpleStdSchemaManager;

        String taxonomyFileListLocation = option.getTaxonomyFileListLocation();
        // Both are cleared before loading, so a failure message from an earlier instance is never
        // reported again.
        erxl = null;
        erxlLoadFailedMessage = null;
        if(taxonomyFileListLocation != null) {
            Source source = null;
            // The resolver may return null. The location is then opened directly as a system ID.
            if(entityResolver != null) {
                source = entityResolver.resolveInputEntity(null, taxonomyFileListLocation);
            }
            if(source == null) {
                source = new StreamSource(taxonomyFileListLocation);
            }
            try {
                // A parse failure is not rethrown. erxl stays null, the simple manager stays in
                // use, and only erxlLoadFailedMessage records the problem.
                erxl = ERXL.parse(source);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch(Exception e) {
                String message = e.getMessage();
                if(e instanceof UnknownHostException) {
                    message = MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if(e instanceof FileNotFoundException) {
                    // fixException is expected to throw a corrected exception. If it returns
                    // normally, the original message is kept.
                    try {
                        URIUtils.fixException((FileNotFoundException) e);
                    } catch(FileNotFoundException fne) {
                        // 修正したExceptionのメッセージに変更する
                        message = fne.getMessage();
                    }
                }
                erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList") + " : "
                        + taxonomyFileListLocation + " " + message;
            }
        }

        // Must run after the standard-schema manager is settled above, because
        // createExtensionSchemaSub and createExtensionLinkbases use stdSchemaManager to decide
        // what counts as standard.
        extensionSchemaList = createExtensionScehma(instance);
        // Type codes follow the field names: 2 calculation, 1 presentation, 3 definition, 4 label,
        // 5 reference, 0 unspecified.
        extensionCalculationLinkbaseList = createExtensionLinkbases(
                (short) 2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases(
                (short) 1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases(
                (short) 3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases(
                (short) 4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases(
                (short) 5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases(
                (short) 0, instance);
        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet ts = instance.getTaxonomySet();
        // プレゼンテーションリンクのlink role
        List links = XWandUtils.getXLinkRolesAsList(ts,
                (short) 1);
        int size = links.size();
        for(int i = 0; i < size; i++) {
            String link = (String) links.get(i);
            Definition definition = XWandUtils.getDefinition(ts, link);
            if(definition != null) {
                String defString = definition.getValue();
                if(defString != null) {
                    // 空白文字が1文字以上存在する場合、空白文字を半角スペース1文字に変更する
                    defString = defString.toLowerCase().replaceAll("\\s+", " ");
                    // matches() needs the whole string to match, hence the leading and trailing
                    // ".*".
                    if(defString.matches(".*(income|balance|financial position).*")) {
                        // BSかPLを表す可能性のあるlink roleはすべてlinkroleForBSorPLに追加する
                        linkroleForBSorPL.add(link);
                    }
                }

            }
        }

        containsStandardNumericSchema = false;
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        int j = schemaList.size();
        for(int i = 0; i < j; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            String targetNamespace = schema.getTargetNamespace();
            if(targetNamespace == null) {
                continue;
            }

            // When several schemas match, the last one in the list sets the URI.
            if(isUsTypeURI(targetNamespace)) {
                usTypeURI = targetNamespace;
            } else if(isUsDeiURI(targetNamespace)) {
                usDeiURI = targetNamespace;
            } else if("http://www.xbrl.org/dtr/type/numeric"
                    .equals(targetNamespace)) {
                containsStandardNumericSchema = true;
            }
        }

        // Cleared first. When both period bounds are given and no context matches, it stays null,
        // and getRequiredContext is not used as a fallback.
        requiredContext = null;

        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        if((reportingPeriodStart != null) && (reportingPeriodEnd != null)) {
            // 報告期間が指定された場合は、それに一致するコンテキストを必須コンテキストとして使用する
            ContextList contexts = instance.getContexts();
            int n = contexts.size();
            for(int i = 0; i < n; i++) {
                Context context = contexts.get(i);
                // A null CIK accepts any identifier value, but the scheme must still be the SEC
                // CIK scheme.
                if(option.getCIKCode() == null
                        || option.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) {
                    if("http://www.sec.gov/CIK".equals(
                            context.getEntity().getIdentifier().getScheme())) {
                        Period period = context.getPeriod();
                        // 3: 期間 (duration)
                        if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                            Duration duration = (Duration) period;
                            String startDate = duration.getStartDate();
                            String endDate = duration.getEndDate();
                            // Dates are compared as plain strings, so they must match the option
                            // values character for character.
                            if(reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)) {
                                // A context qualifies only if its segment and scenario are absent
                                // or have no child. The first qualifying context in document order
                                // wins.
                                if(context.getEntity().getSegment() == null
                                        || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) {
                                    if(context.getScenario() == null
                                            || context.getScenario().getScenarioElements().getFirstChild() == null) {
                                        requiredContext = context;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            requiredContext = getRequiredContext(instance);
        }
        // Built after the ERXL load, so the DOM validator gets the same standard-schema manager as
        // the extension lists.
        domValidator = new EDGARManualDOMValidator(instance);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);

        // All six filters share the one ignore set copied above.
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments,
                RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }


    private List createExtensionScehma(Instance instance) {
        ArrayList result = new ArrayList();
        TaxonomySet taxonomySet = instance.getTaxonomySet();

        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        createExtensionSchemaSub(schemas, result);
        return result;
    }


    private void createExtensionSchemaSub(XBRLDocumentList xbrlDocList, List result) {
        int n = xbrlDocList.size();
        for(int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema) xbrlDocList.get(i);
            String targetNamespace = schema.getTargetNamespace();
            if(targetNamespace == null) {
                // A schema with no target namespace is tested as "", so the checks below never
                // receive null.
                targetNamespace = "";
            }
            String systemId = schema.getSystemId();
            if(isXBRLPublicURI(targetNamespace) || ignoreXBRLDocuments.contains(schema)) {
                continue;
            }
            // Both the namespace and the system ID must be standard. A standard namespace loaded
            // from another location stays an extension schema.
            if(stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace)
                    && stdSchemaManager.isStandardTaxonomySystemId(systemId)) {
                // Standard taxonomyであるシステムIDのみを除外する
                continue;
            }

            result.add(schema);
        }
    }


    private List createExtensionLinkbases(short linkbaseType, Instance instance) {
        ArrayList result = new ArrayList();

        List schemas = getExtensionSchemas(instance);

        XBRLDocumentList xbrlDocList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        StandardSchemaManager stdSchemaManager = this.stdSchemaManager;
        int n = xbrlDocList.size();
        for(int i = 0; i < n; i++) {
            Linkbase linkbase = (Linkbase) xbrlDocList.get(i);
            String systemId = linkbase.getSystemId();
            // Unlike schemas, linkbases are excluded by system ID alone.
            if(stdSchemaManager.isStandardTaxonomySystemId(systemId)) {
                continue;
            }
            if(ignoreXBRLDocuments.contains(linkbase)) {
                continue;
            }

            // 拡張スキーマから参照されているリンクベースのみを対象とする
            int n2 = schemas.size();
            // The break stops a linkbase from being added once for each schema that references it.
            for(int j = 0; j < n2; j++) {
                XMLSchema schema = (XMLSchema) schemas.get(j);
                if(schema.getLinkbaseRefProps(linkbase) != null) {
                    result.add(linkbase);
                    break;
                }
            }
        }
        return result;
    }


    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.
     * EDGARManualValidator #getEntityResolver()
     */
    @Override
    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }


    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.
     * EDGARManualValidator
     * #setEntityResolver(com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver )
     */
    @Override
    public void setEntityResolver(XBRLEntityResolver aEntityResolver) {
        this.entityResolver = aEntityResolver;
    }


    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.
     * EDGARManualValidator#validate( com.belnonex.xml.xbrl.xwand.instance.Instance)
     */
    @Override
    public void validate(Instance instance) {
        // Validates with an empty ignore set.
        validate(instance, new HashSet(0));
    }

	
	
	/**
	 * Checks the instance section by section. The errors set is handed only to initialize, and no
	 * check receives it directly. The single-section checks return values that are ignored here.
	 */
	@Override
	public void validate(Instance instance, Set errors) {
		// A null instance fails at once, before initialize or any check runs.
		if (instance == null)  {
			throw new NullPointerException();
		}
		// A null system ID is rejected here, so nothing is checked for such an instance.
		if (instance.getSystemId() == null)  {
			throw new IllegalArgumentException("instance system ID is null");
		}

		// This must stay ahead of the first option lookup, because option and domValidator are
		// first used after this call.
		this.initialize(instance, errors);
	
		// Only checkEM_6_22 fills this list; the capacity of 5 is just a starting size. If 6.22 is
		// not a target, the list stays empty and every other section runs.
		List results6_22 = new ArrayList<>(5);
		
		// 6.22 has to run first, because any result it adds makes the whole block below be
		// skipped.
		if (this.option.isTargetSection("6.22"))  {
			checkEM_6_22(instance, results6_22);
		}
		// 6.22 で結果が出た場合は他のセクションを検証しない
		if (results6_22.isEmpty())  {
			if (this.option.isTargetSection("6.3.1"))
				checkEM_6_3_1(instance);
			if (this.option.isTargetSection("6.3.2"))
				checkEM_6_3_2(instance);
			if (this.option.isTargetSection("6.3.3"))
				checkEM_6_3_3(instance);
			if (this.option.isTargetSection("6.3.4"))
				checkEM_6_3_4(instance);
			if (this.option.isTargetSection("6.3.5"))
				checkEM_6_3_5(instance);
			if (this.option.isTargetSection("6.3.6"))
				checkEM_6_3_6(instance);
			if (this.option.isTargetSection("6.3.7"))
				checkEM_6_3_7(instance);
			if (this.option.isTargetSection("6.3.8"))
				checkEM_6_3_8(instance);
			if (this.option.isTargetSection("6.3.9"))
				checkEM_6_3_9(instance);
			if (this.option.isTargetSection("6.3.10"))
				checkEM_6_3_10(instance);
			if (this.option.isTargetSection("6.3.11"))
				checkEM_6_3_11(instance);
			if (this.option.isTargetSection("6.4.1"))
				checkEM_6_4_1(instance);
			if (this.option.isTargetSection("6.4.2"))
				checkEM_6_4_2(instance);
			if (this.option.isTargetSection("6.4.3"))
				checkEM_6_4_3(instance);
			if (this.option.isTargetSection("6.5.1"))
				checkEM_6_5_1(instance);
			if (this.option.isTargetSection("6.5.2"))
				checkEM_6_5_2(instance);
			if (this.option.isTargetSection("6.5.3"))
				checkEM_6_5_3(instance);
			if (this.option.isTargetSection("6.5.4"))
				checkEM_6_5_4(instance);
			if (this.option.isTargetSection("6.5.5"))
				checkEM_6_5_5(instance);
			if (this.option.isTargetSection("6.5.6"))
				checkEM_6_5_6(instance);
			if (this.option.isTargetSection("6.5.7"))
				checkEM_6_5_7(instance);
			if (this.option.isTargetSection("6.5.8"))
				checkEM_6_5_8(instance);
			// The combined checks run without a guard and get one flag per section. They must
			// therefore do nothing for sections whose flag is false, including when every flag is
			// false.
			checkEM_6_5_9_and_6_5_10(instance, this.option.isTargetSection("6.5.9"), this.option.isTargetSection("6.5.10"));
			if (this.option.isTargetSection("6.5.11"))
				checkEM_6_5_11(instance);
			if (this.option.isTargetSection("6.5.12"))
				checkEM_6_5_12(instance);
			if (this.option.isTargetSection("6.5.13"))
				checkEM_6_5_13(instance);
			if (this.option.isTargetSection("6.5.14"))
				checkEM_6_5_14(instance);
			checkEM_6_5_15__16(instance, this.option.isTargetSection("6.5.15"), this.option.isTargetSection("6.5.16"));
			if (this.option.isTargetSection("6.5.17"))
				checkEM_6_5_17(instance);
			if (this.option.isTargetSection("6.5.18"))
				checkEM_6_5_18(instance);
			if (this.option.isTargetSection("6.5.19"))
				checkEM_6_5_19(instance);
			if (this.option.isTargetSection("6.5.20"))
				checkEM_6_5_20(instance);
			if (this.option.isTargetSection("6.5.21"))
				checkEM_6_5_21(instance);
			if (this.option.isTargetSection("6.5.22"))
				checkEM_6_5_22(instance);
			if (this.option.isTargetSection("6.5.23"))
				checkEM_6_5_23(instance);
			if (this.option.isTargetSection("6.5.24"))
				checkEM_6_5_24(instance);
			if (this.option.isTargetSection("6.5.25"))
				checkEM_6_5_25(instance);
			if (this.option.isTargetSection("6.5.26"))
				checkEM_6_5_26(instance);
			// This group runs before 6.5.27, out of numeric order.
			checkEM_6_5_28__31(instance,this.option.isTargetSection("6.5.28"),  this.option.isTargetSection("6.5.29"), this.option.isTargetSection("6.5.30"), this.option.isTargetSection("6.5.31"));
			if (this.option.isTargetSection("6.5.27"))
				checkEM_6_5_27(instance);
			if (this.option.isTargetSection("6.5.32"))
				checkEM_6_5_32(instance);
			if (this.option.isTargetSection("6.5.33"))
				checkEM_6_5_33(instance);
			if (this.option.isTargetSection("6.5.34"))
				checkEM_6_5_34(instance);
			if (this.option.isTargetSection("6.5.35"))
				checkEM_6_5_35(instance);
			if (this.option.isTargetSection("6.6.1"))
				checkEM_6_6_1(instance);
			if (this.option.isTargetSection("6.6.2"))
				checkEM_6_6_2(instance);
			if (this.option.isTargetSection("6.6.3"))
				checkEM_6_6_3(instance);
			if (this.option.isTargetSection("6.6.4"))
				checkEM_6_6_4(instance);
			if (this.option.isTargetSection("6.6.5"))
				checkEM_6_6_5(instance);
			if (this.option.isTargetSection("6.6.6"))
				checkEM_6_6_6(instance);
			if (this.option.isTargetSection("6.6.7"))
				checkEM_6_6_7(instance);
			if (this.option.isTargetSection("6.6.8"))
				checkEM_6_6_8(instance);
			if (this.option.isTargetSection("6.6.9"))
				checkEM_6_6_9(instance);
			if (this.option.isTargetSection("6.6.10"))
				checkEM_6_6_10(instance);
			if (this.option.isTargetSection("6.6.11"))
				checkEM_6_6_11(instance);
			if (this.option.isTargetSection("6.6.12"))
				checkEM_6_6_12(instance);
			if (this.option.isTargetSection("6.6.13"))
				checkEM_6_6_13(instance);
			if (this.option.isTargetSection("6.6.14"))
				checkEM_6_6_14(instance);
			if (this.option.isTargetSection("6.6.15"))
				checkEM_6_6_15(instance);
			if (this.option.isTargetSection("6.6.16"))
				checkEM_6_6_16(instance);
			if (this.option.isTargetSection("6.6.17"))
				checkEM_6_6_17(instance);
			if (this.option.isTargetSection("6.6.18"))
				checkEM_6_6_18(instance);
			if (this.option.isTargetSection("6.6.19"))
				checkEM_6_6_19(instance);
			if (this.option.isTargetSection("6.6.20"))
				checkEM_6_6_20(instance);
			if (this.option.isTargetSection("6.6.21"))
				checkEM_6_6_21(instance);
			if (this.option.isTargetSection("6.6.22"))
				checkEM_6_6_22(instance);
			if (this.option.isTargetSection("6.6.23"))
				checkEM_6_6_23(instance);
			if (this.option.isTargetSection("6.6.24"))
				checkEM_6_6_24(instance);
			if (this.option.isTargetSection("6.6.25"))
				checkEM_6_6_25(instance);
			if (this.option.isTargetSection("6.6.26"))
				checkEM_6_6_26(instance);
			if (this.option.isTargetSection("6.6.27"))
				checkEM_6_6_27(instance);
			if (this.option.isTargetSection("6.6.28"))
				checkEM_6_6_28(instance);
			if (this.option.isTargetSection("6.6.29"))
				checkEM_6_6_29(instance);
			if (this.option.isTargetSection("6.6.30"))
				checkEM_6_6_30(instance);
			if (this.option.isTargetSection("6.6.31"))
				checkEM_6_6_31(instance);
			if (this.option.isTargetSection("6.6.32"))
				checkEM_6_6_32(instance);
			if (this.option.isTargetSection("6.6.33"))
				checkEM_6_6_33(instance);
			if (this.option.isTargetSection("6.6.34"))
				checkEM_6_6_34(instance);
			if (this.option.isTargetSection("6.6.35"))
				checkEM_6_6_35(instance);
			if (this.option.isTargetSection("6.6.36"))
				checkEM_6_6_36(instance);
			if (this.option.isTargetSection("6.6.37"))
				checkEM_6_6_37(instance);
			if (this.option.isTargetSection("6.6.38"))
				checkEM_6_6_38(instance);
			if (this.option.isTargetSection("6.6.39"))
				checkEM_6_6_39(instance);
			if (this.option.isTargetSection("6.6.40"))
				checkEM_6_6_40(instance);
			if (this.option.isTargetSection("6.7.1"))
				checkEM_6_7_1(instance);
			if (this.option.isTargetSection("6.7.2"))
				checkEM_6_7_2(instance);
			if (this.option.isTargetSection("6.7.3"))
				checkEM_6_7_3(instance);
			// This one call covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.28,
			// 6.8.5, 6.8.11 and 6.11.5. That is why none of those sections has a call of its own
			// below.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance, this.option.isTargetSection("6.7.4"), this.option.isTargetSection("6.7.7"),
					this.option.isTargetSection("6.7.8"), this.option.isTargetSection("6.7.9"), this.option.isTargetSection("6.7.11"),
					this.option.isTargetSection("6.7.12"), this.option.isTargetSection("6.7.13"), this.option.isTargetSection("6.7.15"),
					this.option.isTargetSection("6.7.16"), this.option.isTargetSection("6.7.17"), this.option.isTargetSection("6.7.18"),
					this.option.isTargetSection("6.7.19"), this.option.isTargetSection("6.7.20"), this.option.isTargetSection("6.7.21"),
					this.option.isTargetSection("6.7.22"), this.option.isTargetSection("6.7.23"), this.option.isTargetSection("6.7.24"),
					this.option.isTargetSection("6.7.25"), this.option.isTargetSection("6.7.26"), this.option.isTargetSection("6.7.27"),
					this.option.isTargetSection("6.7.28"), this.option.isTargetSection("6.8.5"), this.option.isTargetSection("6.8.11"),
					this.option.isTargetSection("6.11.5"));
			if (this.option.isTargetSection("6.7.5"))
				checkEM_6_7_5(instance);
			if (this.option.isTargetSection("6.7.6"))
				checkEM_6_7_6(instance);
			// 6.7.10 and 6.7.14 are checked together here rather than in the large 6.7 group
			// above.
			checkEM_6_7_10_14(instance, this.option.isTargetSection("6.7.10"), this.option.isTargetSection("6.7.14"));
			if (this.option.isTargetSection("6.8.1"))
				checkEM_6_8_1(instance);
			if (this.option.isTargetSection("6.8.2"))
				checkEM_6_8_2(instance);
			if (this.option.isTargetSection("6.8.3"))
				checkEM_6_8_3(instance);
			if (this.option.isTargetSection("6.8.4"))
				checkEM_6_8_4(instance);
			if (this.option.isTargetSection("6.8.6"))
				checkEM_6_8_6(instance);
			if (this.option.isTargetSection("6.8.7"))
				checkEM_6_8_7(instance);
			if (this.option.isTargetSection("6.8.8"))
				checkEM_6_8_8(instance);
			if (this.option.isTargetSection("6.8.9"))
				checkEM_6_8_9(instance);
			if (this.option.isTargetSection("6.8.10"))
				checkEM_6_8_10(instance);
			if (this.option.isTargetSection("6.8.12"))
				checkEM_6_8_12(instance);
			if (this.option.isTargetSection("6.8.13"))
				checkEM_6_8_13(instance);
			if (this.option.isTargetSection("6.8.14"))
				checkEM_6_8_14(instance);
			if (this.option.isTargetSection("6.8.15"))
				checkEM_6_8_15(instance);
			if (this.option.isTargetSection("6.8.16"))
				checkEM_6_8_16(instance);
			if (this.option.isTargetSection("6.8.17"))
				checkEM_6_8_17(instance);
			if (this.option.isTargetSection("6.8.18"))
				checkEM_6_8_18(instance);
			if (this.option.isTargetSection("6.8.19"))
				checkEM_6_8_19(instance);
			if (this.option.isTargetSection("6.8.20"))
				checkEM_6_8_20(instance);
			if (this.option.isTargetSection("6.8.21"))
				checkEM_6_8_21(instance);
			if (this.option.isTargetSection("6.8.22"))
				checkEM_6_8_22(instance);
			if (this.option.isTargetSection("6.8.23"))
				checkEM_6_8_23(instance);
			if (this.option.isTargetSection("6.9.1"))
				checkEM_6_9_1(instance);
			if (this.option.isTargetSection("6.9.2"))
				checkEM_6_9_2(instance);
			if (this.option.isTargetSection("6.9.3"))
				checkEM_6_9_3(instance);
			// This covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, so those
			// sections have no separate call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, this.option.isTargetSection("6.9.4"), this.option.isTargetSection("6.9.5"), this.option.isTargetSection("6.9.6"), this.option.isTargetSection("6.9.9"),
					this.option.isTargetSection("6.12.1"), this.option.isTargetSection("6.14.1"), this.option.isTargetSection("6.14.2"), this.option.isTargetSection("6.16.1"));
			if (this.option.isTargetSection("6.9.7"))
				checkEM_6_9_7(instance);
			if (this.option.isTargetSection("6.9.8"))
				checkEM_6_9_8(instance);
			// 6.10.1 to 6.10.4 are checked as a group here, and 6.10.6 to 6.10.8 as a second group
			// after the lone 6.10.5 check.
			checkEM_6_10_1__4(instance, this.option.isTargetSection("6.10.1"), this.option.isTargetSection("6.10.2"), this.option.isTargetSection("6.10.3"), this.option.isTargetSection("6.10.4"));
			if (this.option.isTargetSection("6.10.5"))
				checkEM_6_10_5(instance);
			checkEM_6_10_6__8(instance, this.option.isTargetSection("6.10.6"), this.option.isTargetSection("6.10.7"), this.option.isTargetSection("6.10.8"));
			if (this.option.isTargetSection("6.11.1"))
				checkEM_6_11_1(instance);
			if (this.option.isTargetSection("6.11.2"))
				checkEM_6_11_2(instance);
			if (this.option.isTargetSection("6.11.3"))
				checkEM_6_11_3(instance);
			if (this.option.isTargetSection("6.11.4"))
				checkEM_6_11_4(instance);
			if (this.option.isTargetSection("6.11.6"))
				checkEM_6_11_6(instance);
			if (this.option.isTargetSection("6.11.7"))
				checkEM_6_11_7(instance);
			if (this.option.isTargetSection("6.11.8"))
				checkEM_6_11_8(instance);
			if (this.option.isTargetSection("6.11.9"))
				checkEM_6_11_9(instance);
			if (this.option.isTargetSection("6.12.2"))
				checkEM_6_12_2(instance);
			if (this.option.isTargetSection("6.12.3"))
				checkEM_6_12_3(instance);
			if (this.option.isTargetSection("6.12.4"))
				checkEM_6_12_4(instance);
			if (this.option.isTargetSection("6.12.5"))
				checkEM_6_12_5(instance);
			if (this.option.isTargetSection("6.13.1"))
				checkEM_6_13_1(instance);
			if (this.option.isTargetSection("6.13.2"))
				checkEM_6_13_2(instance);
			if (this.option.isTargetSection("6.13.3"))
				checkEM_6_13_3(instance);
			if (this.option.isTargetSection("6.13.4"))
				checkEM_6_13_4(instance);
			if (this.option.isTargetSection("6.14.3"))
				checkEM_6_14_3(instance);
			// Unlike the other combined checks, this one is skipped outright when neither 6.14.4
			// nor 6.14.5 is a target.
			if (this.option.isTargetSection("6.14.4") || this.option.isTargetSection("6.14.5"))
				checkEM_6_14_4__5(instance, this.option.isTargetSection("6.14.4"), this.option.isTargetSection("6.14.5"));
			if (this.option.isTargetSection("6.15.1"))
				checkEM_6_15_1(instance);
			if (this.option.isTargetSection("6.15.2"))
				checkEM_6_15_2(instance);
			if (this.option.isTargetSection("6.15.3"))
				checkEM_6_15_3(instance);
			if (this.option.isTargetSection("6.15.4"))
				checkEM_6_15_4(instance);
			if (this.option.isTargetSection("6.16.3"))
				checkEM_6_16_3(instance);
			if (this.option.isTargetSection("6.16.4"))
				checkEM_6_16_4(instance);
			if (this.option.isTargetSection("6.16.5"))
				checkEM_6_16_5(instance);
			if (this.option.isTargetSection("6.16.6"))
				checkEM_6_16_6(instance);
			if (this.option.isTargetSection("6.16.7"))
				checkEM_6_16_7(instance);
			if (this.option.isTargetSection("6.16.8"))
				checkEM_6_16_8(instance);
			if (this.option.isTargetSection("6.16.9"))
				checkEM_6_16_9(instance);
			if (this.option.isTargetSection("6.17.1"))
				checkEM_6_17_1(instance);
			if (this.option.isTargetSection("6.18.1"))
				checkEM_6_18_1(instance);
			if (this.option.isTargetSection("6.18.2"))
				checkEM_6_18_2(instance);
			if (this.option.isTargetSection("6.19.1"))
				checkEM_6_19_1(instance);
		}
		// Both paths reach this line, so the cache is cleared even when 6.22 stopped the other
		// checks. An exception thrown by any check skips it.
		this.domValidator.clearCache();
	}
		
	
	@Override
	public void validate(Source source) {
		// 未実装とする
	}

	
	@Override
	public void validate(Source source, Set set) {
		// 未実装とする
	}

	
	/**
	 * Reports section 6.3.1 every time it runs, whatever the instance holds, since the instance is
	 * not read. The message comes from the key edgarManual.mesNotContentValidation, with null
	 * params and level 3. It always returns true.
	 */
	private boolean checkEM_6_3_1(Instance instance)  {
		Object[] params = null;
		
		reportError("6.3.1", 
				"Use EDGARLink Online and EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
			MessageCreator.createMessage("edgarManual.mesNotContentValidation"), params, 3);
		
		return true;
	}

	
	/**
	 * This follows the same pattern as 6.3.1: one unconditional report for 6.3.2 with the same
	 * message key, null params and level 3, then true.
	 */
	private boolean checkEM_6_3_2(Instance instance)  {
		Object[] params = null;
		
		reportError("6.3.2", 
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR "
				+ "submission using the EX-100.* or EX-101.* document types.",
			MessageCreator.createMessage("edgarManual.mesNotContentValidation"), params, 3);
		
		return true;
	}



    /** 6.3.3: The XBRL document names must match {base}-{date}[_{suffix}].{extension}. */
    private boolean checkEM_6_3_3(Instance instance) {
        // Every document is checked and reported on its own. A failure never stops the remaining
        // checks; it only makes the result false. All extension lists must be set before this
        // runs, since their sizes are read without a null check.
        boolean ok = true;

        // Base name and date string of XBRL document
        String baseName = null;
        String dateString = null;

        // File name pattern of XBRL documents
        String fileNamePattern = "([a-z][a-z0-9_]*)-?(\\d*)";
        String irPattern = fileNamePattern + "\\.xml";
        String schemaPattern = fileNamePattern + "\\.xsd";
        String calculationPattern = fileNamePattern + "_cal\\.xml";
        String definitionPattern = fileNamePattern + "_def\\.xml";
        String labelPattern = fileNamePattern + "_lab\\.xml";
        String presentationPattern = fileNamePattern + "_pre\\.xml";
        String referencePattern = fileNamePattern + "_ref\\.xml";

        // Expected file names of XBRL documents
        String schemaFileName;
        String irFileName;
        String calculationFileName;
        String definitionFileName;
        String labelFileName;
        String presentationFileName;
        String referenceFileName;

        // Matcher used to parse file names
        Matcher matcher;

        // Check option
        boolean isDefaultCheck;      // whether or not perform default checks
        boolean isOptionSpecified;   // whether or not base name and date are known

        // (-) Get the system IDs of parameters
        String instanceSystemId = instance.getSystemId();
        File instanceFile = new File(instanceSystemId);
        // Only the last path element of the system ID is checked; the directory part plays no role
        // in this rule.
        String localInstanceFileName = instanceFile.getName();

        // (-) Base name and date are not given in advance, so the default check is used
        isOptionSpecified = (baseName != null && dateString != null);
        isDefaultCheck = !isOptionSpecified;

        // (-) Parse existing file name and get base/date if they are not specified
        if (isDefaultCheck) {
            // matches() must cover the whole file name; when it fails, baseName and dateString
            // keep their previous values.
            matcher = Pattern.compile(irPattern).matcher(localInstanceFileName);
            if (matcher.matches()) {
                baseName = matcher.group(1);
                dateString = matcher.group(2);
            }
        }

        // (-) Get expected file names
        irFileName = baseName + "-" + dateString + ".xml";
        schemaFileName = baseName + "-" + dateString + ".xsd";
        calculationFileName = baseName + "-" + dateString + "_cal.xml";
        definitionFileName = baseName + "-" + dateString + "_def.xml";
        labelFileName = baseName + "-" + dateString + "_lab.xml";
        presentationFileName = baseName + "-" + dateString + "_pre.xml";
        referenceFileName = baseName + "-" + dateString + "_ref.xml";

        // (1) Instance document
        if (isDefaultCheck) {
            // An undated name such as "abc_cal.xml" passes the instance pattern, because
            // underscores belong to the base. "abc-20090630_cal.xml" does not pass, since the date
            // must be followed directly by ".xml".
            if (!localInstanceFileName.matches(irPattern)) {
                this.reportError(
                    "6.3.3"
                    , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                    , MessageCreator.createMessage("edgarManual.err6_3_3_format_ins"
                        , new String[] { URIUtils.getUnescapedSystemId(localInstanceFileName) })
                    , new XBRLDocument[] { instance}
                    , 1);
                ok = false;
            }
        } else {
            if (!localInstanceFileName.equals(irFileName)) {
                this.reportError(
                    "6.3.3"
                    , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                    , MessageCreator.createMessage("edgarManual.err6_3_3_ins"
                        , new String[] { irFileName, URIUtils.getUnescapedSystemId(localInstanceFileName) })
                    , new XBRLDocument[] { instance}
                    , 1);
                ok = false;
            }
        }

        // (2) Schema files
        int capacity = extensionSchemaList.size();
        {
            for (int i = 0; i < capacity; i++) {
                XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
                String schemaSystemId = schema.getSystemId();
                File schemaFile = new File(schemaSystemId);
                String localSchemaFileName = schemaFile.getName();
                // In pattern mode each document is tested only for the form of its own name. Bases
                // and dates are not compared between documents, so a schema and an instance with
                // different bases both pass.
                if (isDefaultCheck) {
                    if (!localSchemaFileName.matches(schemaPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_sch"
                                , new String[] { URIUtils.getUnescapedSystemId(localSchemaFileName) })
                            , new XBRLDocument[] { schema}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localSchemaFileName.equals(schemaFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_sch"
                                , new String[] { schemaFileName, URIUtils.getUnescapedSystemId(localSchemaFileName) })
                            , new XBRLDocument[] { schema}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (3) Calculation linkbases
        capacity = extensionCalculationLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase calculation = (Linkbase) extensionCalculationLinkbaseList.get(i);
                String calculationSystemId = calculation.getSystemId();
                File calculationFile = new File(calculationSystemId);
                String localCalculationFileName = calculationFile.getName();
                if (isDefaultCheck) {
                    // Each linkbase list is held to its own suffix. A calculation linkbase named
                    // with "_pre.xml" is reported here even though it would pass as a presentation
                    // linkbase.
                    if (!localCalculationFileName.matches(calculationPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_cal"
                                , new String[] { URIUtils.getUnescapedSystemId(localCalculationFileName) })
                            , new XBRLDocument[] { calculation}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localCalculationFileName.equals(calculationFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_cal"
                                , new String[] { calculationFileName, URIUtils.getUnescapedSystemId(localCalculationFileName) })
                            , new XBRLDocument[] { calculation}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (4) Presentation linkbases
        capacity = extensionPresentationLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase presentation = (Linkbase) extensionPresentationLinkbaseList.get(i);
                String presentationSystemId = presentation.getSystemId();
                File presentationFile = new File(presentationSystemId);
                String localPresentationFileName = presentationFile.getName();
                if (isDefaultCheck) {
                    if (!localPresentationFileName.matches(presentationPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_pre"
                                , new String[] { URIUtils.getUnescapedSystemId(localPresentationFileName) })
                            , new XBRLDocument[] { presentation}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localPresentationFileName.equals(presentationFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_pre"
                                , new String[] { presentationFileName, URIUtils.getUnescapedSystemId(localPresentationFileName) })
                            , new XBRLDocument[] { presentation}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (5) Definition linkbases
        capacity = extensionDefinitionLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase definition = (Linkbase) extensionDefinitionLinkbaseList.get(i);
                String definitionSystemId = definition.getSystemId();
                File definitionFile = new File(definitionSystemId);
                String localDefinitionFileName = definitionFile.getName();
                if (isDefaultCheck) {
                    if (!localDefinitionFileName.matches(definitionPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_def"
                                , new String[] { URIUtils.getUnescapedSystemId(localDefinitionFileName) })
                            , new XBRLDocument[] { definition}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localDefinitionFileName.equals(definitionFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_def"
                                , new String[] { definitionFileName, URIUtils.getUnescapedSystemId(localDefinitionFileName) })
                            , new XBRLDocument[] { definition}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (6) Label linkbases
        capacity = extensionLabelLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase label = (Linkbase) extensionLabelLinkbaseList.get(i);
                String labelSystemId = label.getSystemId();
                File labelFile = new File(labelSystemId);
                String localLabelFileName = labelFile.getName();
                if (isDefaultCheck) {
                    if (!localLabelFileName.matches(labelPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_lab"
                                , new String[] { URIUtils.getUnescapedSystemId(localLabelFileName) })
                            , new XBRLDocument[] { label}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localLabelFileName.equals(labelFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_lab"
                                , new String[] { labelFileName, URIUtils.getUnescapedSystemId(localLabelFileName) })
                            , new XBRLDocument[] { label}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (7) Reference linkbases
        capacity = extensionReferenceLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase reference = (Linkbase) extensionReferenceLinkbaseList.get(i);
                String referenceSystemId = reference.getSystemId();
                File referenceFile = new File(referenceSystemId);
                String localReferenceFileName = referenceFile.getName();
                if (isDefaultCheck) {
                    if (!localReferenceFileName.matches(referencePattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_ref"
                                , new String[] { URIUtils.getUnescapedSystemId(localReferenceFileName) })
                            , new XBRLDocument[] { reference}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localReferenceFileName.equals(referenceFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_ref"
                                , new String[] { referenceFileName, URIUtils.getUnescapedSystemId(localReferenceFileName) })
                            , new XBRLDocument[] { reference}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        return ok;
    }


    /** 6.3.4: An XBRL document must not contain HTML character name references. */
    private boolean checkEM_6_3_4(Instance instance) {
        // This rule is checked by XML validation
        this.reportError(
            "6.3.4"
            , "An XBRL document must not contain HTML character name references."
            , MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation")
            , null
            , 3);
        // This rule always passes here. It is only noted for the report and left to XML
        // validation.
        return true;
    }


    /** 6.3.5: The ampersand character must begin a valid XML predefined entity or numeric character reference.  */
    private boolean checkEM_6_3_5(Instance instance) {
        // This rule is checked by XML validation
        this.reportError(
            "6.3.5"
            , "The ampersand character must begin a valid XML predefined entity or numeric character reference. "
            , MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation")
            , null
            , 3);
        return true;
    }


    /** 6.3.6: Location reference check. */
    private boolean checkEM_6_3_6(Instance instance) {
        boolean ok = true;

        try {
            // Make document list to deal with
            List allDocuments = new ArrayList();
            // One list covering the instance, the schemas and every linkbase kind goes to the DOM
            // validator in a single call. All invalid references are gathered before any is
            // reported.
            allDocuments.add(instance);
            allDocuments.addAll(extensionSchemaList);
            allDocuments.addAll(extensionPresentationLinkbaseList);
            allDocuments.addAll(extensionCalculationLinkbaseList);
            allDocuments.addAll(extensionDefinitionLinkbaseList);
            allDocuments.addAll(extensionLabelLinkbaseList);
            allDocuments.addAll(extensionReferenceLinkbaseList);

            // Get invalid location references
            EDGARManualDOMValidator.InvalidLocationReference[] invalids = domValidator.getInvalidLocationReference(allDocuments);

            // Report errors if any
            for (EDGARManualDOMValidator.InvalidLocationReference eachInvalid : invalids) {
                this.reportError(
                    "6.3.6"
                    , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                    , MessageCreator.createMessage("edgarManual.err6_3_6"
                        , new String[] {
                            URIUtils.getUnescapedSystemId(eachInvalid.getDocument().getSystemId())
                            , eachInvalid.getElementName()
                            , eachInvalid.getAttributeName()
                            , eachInvalid.getValue()
                        })
                    , new Object[] { eachInvalid.getDocument() }
                    , 1);
            }

            // The rule passes only if no invalid reference was found. Each one found has already
            // been reported with its document, element, attribute and value.
            ok = (invalids.length == 0);

        } catch (IOException e) {
            // Return false in case something goes wrong.
            this.reportError("6.3.6"
                , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                , e.getMessage()
                , null
                , 1);
            // A read or parse failure fails the rule with the exception message and no document
            // attached. No individual invalid references are reported in that case.
            ok = false;
        } catch (SAXException e) {
            // Return false in case something goes wrong.
            this.reportError(
                "6.3.6"
                , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                , e.getMessage()
                , null
                , 1);
            ok = false;
        }
        return ok;
    }


    /** 6.3.7: XBRL document names are case sensitive. */
    private boolean checkEM_6_3_7(Instance instance) {
        // This rule is checked by XBRL validation
        this.reportError(
            "6.3.7"
            , "XBRL document names are case sensitive. "
            , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
            , null
            , 3);
        return true;
    }


    /** 6.3.8: A submission must contain exactly one EX-100.INS or EX-101.INS. */
    private boolean checkEM_6_3_8(Instance instance) {
        // This rule requires checks on the contents of the submission,
        // so this cannot be directly validated.
        this.reportError(
            "6.3.8"
            , "A submission must contain exactly one EX-100.INS or EX-101.INS."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        // This rule cannot be decided from the instance and its extension documents alone, so it
        // always passes.
        return true;
    }


    /** 6.3.9: Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy. */
    private boolean checkEM_6_3_9(Instance instance) {
        // With no ERXL loaded the rule is skipped: no message is issued and it passes.
        if (this.erxl == null) return true;

        boolean ok = false;

        // At least one schema must be a listed standard schema outside the BASE family
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        // The search covers every schema the taxonomy set returns, not only the extension schemas.
        // The first schema that ERXL lists and that lies outside the "BASE" family ends the
        // search.
        int capacity = allSchemas.size();
        for (int i = 0; i < capacity; i++) {
            XMLSchema schema = (XMLSchema) allSchemas.get(i);
            if (this.erxl.containsSystemId(schema.getSystemId()) &&
                !this.erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
                ok = true;
                break;
            }
        }

        // If no schema qualifies, including when the taxonomy set is empty, a single error is
        // issued that is not tied to any document.
        if (!ok) {
            this.reportError(
                "6.3.9"
                , "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy."
                , MessageCreator.createMessage("edgarManual.err6_3_9")
                , null
                , 1);
        }

        return ok;
    }


    /** 6.3.10: A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH. */
    private boolean checkEM_6_3_10(Instance instance) {
        // Minimum number of extension schemes
        final int minimumExtensionSchemes = 1;

        boolean ok = true;

        // An empty extension schema list is the only failing case. The message takes no arguments.
        if (extensionSchemaList.size() < minimumExtensionSchemes) {
            ok = false;
            this.reportError(
                "6.3.10"
                , "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH."
                , MessageCreator.createMessage("edgarManual.err6_3_10", null)
                , null
                , 1);
        }

        return ok;
    }


    /** 6.3.11: Attribute xml:base must not appear in any Interactive Data document. */
    private boolean checkEM_6_3_11(Instance instance) {
        boolean ok = true;

        // Make document list to deal with
        List allDocuments = new ArrayList();
        allDocuments.add(instance);
        allDocuments.addAll(extensionSchemaList);
        allDocuments.addAll(extensionPresentationLinkbaseList);
        allDocuments.addAll(extensionCalculationLinkbaseList);
        allDocuments.addAll(extensionDefinitionLinkbaseList);
        allDocuments.addAll(extensionLabelLinkbaseList);
        allDocuments.addAll(extensionReferenceLinkbaseList);

        // Check xml:base attribute existence
        int capacity = allDocuments.size();
        {
            // There is no early exit. Every document containing xml:base gets its own error, and
            // the documents are visited in the order the list was built.
            for (int i = 0; i < capacity; i++) {
                XBRLDocument doc = (XBRLDocument) allDocuments.get(i);
                if (domValidator.containsXMLBase(doc)) {
                    ok = false;
                    this.reportError(
                        "6.3.11"
                        , "Attribute xml:base must not appear in any Interactive Data document."
                        , MessageCreator.createMessage("edgarManual.err6_3_11"
                            , new String[] { URIUtils.getUnescapedSystemId(doc.getSystemId()) })
                        , new Object[] { doc }
                        , 1);
                }
            }
        }

        return ok;
    }



    /** 6.4.1: Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents. */
    private boolean checkEM_6_4_1(Instance instance) {
        // This rule needs the check for user sent files
        // so this checker just returns true
        this.reportError(
            "6.4.1"
            , "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        return true;
    }


    /** 6.4.2: EDGAR may truncate a submission if any rule in this manual is violated. */
    private boolean checkEM_6_4_2(Instance instance) {
        // This rule needs the check for user sent files
        // so this checker just returns true
        this.reportError(
            "6.4.2"
            , "EDGAR may truncate a submission if any rule in this manual is violated."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        return true;
    }


    /** 6.4.3: The XBRL instance documents in a submission must be XBRL 2.1 valid. */
    private boolean checkEM_6_4_3(Instance instance) {
        // This rule is checked by XBRL validation
        // so this checker just returns true
        this.reportError(
            "6.4.3"
            , "The XBRL instance documents in a submission must be XBRL 2.1 valid."
            , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
            , null
            , 3);
        return true;
    }


    /** 6.5.1: The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.  */
    private boolean checkEM_6_5_1(Instance instance) {
        boolean ok = true;
        final String CIKScheme = "http://www.sec.gov/CIK";

        // Check all contexts
        ContextList contexts = instance.getContexts();
        int capacity = contexts.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contexts.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // The comparison is exact and case-sensitive. A context whose identifier has no scheme
            // fails too, since equals(null) is false.
            if (!CIKScheme.equals(identifier.getScheme())) {
                ok = false;
                this.reportError(
                    "6.5.1"
                    , "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK."
                    , MessageCreator.createMessage("edgarManual.err6_5_1"
                        , new String[] {
                            CIKScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme())
                        })
                    , new Context[] { context }
                    , 1);
            }
        }

        return ok;
    }


    /** 6.5.2: An xbrli:identifier element must have the CIK of the registrant as its content. */
    private boolean checkEM_6_5_2(Instance instance) {
        boolean ok = true;

        // Get option setting
        String CIKCode = option.getCIKCode();

        // Description of the CIK pattern
        final String validCIKPattern = "\\d{10}";

        // Check all contexts
        ContextList contexts = instance.getContexts();
        int capacity = contexts.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contexts.get(i);
            String identifierValue = context.getEntity().getIdentifier().getValue();
            if (CIKCode != null) {
                // Exact match means leading zeros count. With "0000012345" configured, a context
                // holding "12345" is reported. A context with no identifier value also fails here.
                if (!CIKCode.equals(identifierValue)) {
                    ok = false;
                    this.reportError(
                        "6.5.2"
                        , "An xbrli:identifier element must have the CIK of the registrant as its content."
                        , MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK"
                            , new String[] {
                                CIKCode, context.getId(), identifierValue
                            })
                        , new Context[] { context }
                        , 1);
                }
            } else {
                // Without a configured CIK the value must be exactly ten digits. "0000012345"
                // passes, while "12345" and "000001234A" fail. Null is caught before matches() is
                // called.
                if (identifierValue == null || !identifierValue.matches(validCIKPattern)) {
                    ok = false;
                    this.reportError(
                        "6.5.2"
                        , "An xbrli:identifier element must have the CIK of the registrant as its content."
                        , MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK"
                            , new String[] {
                                context.getId(), identifierValue // Context ID, Wrong value
                            })
                        , new Context[] { context }
                        , 1);
                }
            }
        }

        return ok;
    }


    /** 6.5.3: All xbrli:identifier elements in an instance must have identical content. */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean ok = true;

        ContextList contexts = instance.getContexts();

        List wrongValues = new ArrayList();
        // An instance with no contexts passes without any report.
        if (contexts.size() > 0) {
            // Get the identifier of the first context
            String identifierValue = contexts.get(0).getEntity().getIdentifier().getValue();
            // A missing first identifier is compared as the empty string, so every later context
            // with a non-empty value is reported as a mismatch.
            if (identifierValue == null) identifierValue = "";

            // The reference value goes in first so the report shows what the other identifiers
            // were compared against.
            wrongValues.add(identifierValue);

            // Check all contexts
            int capacity = contexts.size();
            for (int i = 1; i < capacity; i++) {
                // Get identifier
                String eachValue = contexts.get(i).getEntity().getIdentifier().getValue();

                // Check
                if (!identifierValue.equals(eachValue) ) {
                    ok = false;
                    wrongValues.add(eachValue);
                }
            }
        }

        if (!ok) {

            // wrongValues holds at least two entries here. ok turns false only after a mismatch
            // has been added next to the reference, so get(0) cannot fail.
            int capacity = wrongValues.size();
            // The count includes the first context's value, which always opens the list as the
            // reference. With identifiers "A", "A", "B", "B" the text is "Detail:
            // Identifier[3]{'A', 'B', 'B'}.", because a value is added once per mismatching
            // context, not once per distinct value.
            String details = "Detail: Identifier[" + capacity + "]{";
            details += "'" + wrongValues.get(0) + "'";
            for (int i = 1; i < capacity; i++) {
                details += ", '" + wrongValues.get(i) + "'";
            }
            details += "}.";

            this.reportError(
                "6.5.3"
                , "All xbrli:identifier elements in an instance must have identical content."
                , MessageCreator.createMessage("edgarManual.err6_5_3"
                    , new String[] { details })
                , null
                , 1);
        }
        return ok;
    }


    /** 6.5.4: The xbrli:scenario element must not appear in any xbrli:context. */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean ok = true;

        // Check all contexts
        ContextList contextList = instance.getContexts();
        int capacity = contextList.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contextList.get(i);
            // Any scenario element fails its context, whatever its content, and each such context
            // gets its own error.
            if (context.getScenario() != null) {
                ok = false;
                this.reportError(
                    "6.5.4"
                    , "The xbrli:scenario element must not appear in any xbrli:context."
                    , MessageCreator.createMessage("edgarManual.err6_5_4"
                        , new String[] { context.getId() })
                    , new Context[] { context }
                    , 1);
            }
        }

        return ok;
    }


	/**
	 * Any typed-member or non-dimensional segment child breaks the rule. Without dimensional
	 * information there is nothing to inspect, so the check passes.
	 */
	private boolean checkEM_6_5_5(Instance ins)
	{
		if(dimInstance == null)
			return true;
		boolean result = true;
		DimensionalContextList dContexts = dimInstance.getDimensionalContexts();
		for(int ci=0, clen=dContexts.size(); ci<clen; ++ci)
		{
			DimensionalContext dc = dContexts.get(ci);
			ContextSubElementList segments = dc.getSegmentElements();
			for(int i=0, len=segments.size(); i<len; ++i)
			{
				ContextSubElement e = segments.get(i);
				// Stop at the first offending child so that each context is reported only once.
				if(e.getType() == ContextSubElementType.TYPED_MEMBER ||
					e.getType() == ContextSubElementType.OTHER)
				{
					Context c = dc.getContext();
					reportError("6.5.5",
						"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_5",
							new String[]{
								c != null ? c.getId() : "null"
							}
						),
						new Context[]{c},
						1
					);
					result = false;
					break;
				}
			}
		}
		return result;
	}


	private boolean checkEM_6_5_6(Instance ins)
	{
		// Only an informational note with severity 3 is emitted here, and the method returns true,
		// so this rule never fails the check.
		reportError("6.5.6",
			"The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
			MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
			null,
			3
		);
		return true;
	}

	
	private boolean checkEM_6_5_7(Instance ins)
	{
		// Contexts already reported as part of a duplicate group are recorded here, so a group is
		// reported once rather than once per member.
		Set checkedContexts = new HashSet();
		boolean result = true;
		ContextList contexts = ins.getContexts();
		List duplicatedContexts = new ArrayList();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			if(!checkedContexts.contains(c))
			{
				checkedContexts.add(c);
				duplicatedContexts.clear();
				if(dimInstance == null)
				{
					if(instanceUtil.isOtherSEqualContexts(c))
					{
						duplicatedContexts.addAll(instanceUtil.getSEqualContexts(c));
					}
				}
				else
				{
					DimensionalContext dc1 = dimInstance.getDimensionalContext(c);
					// Only later, unreported contexts are compared, because earlier ones were
					// either already grouped or had no match.
					for(int j=i+1; j<len; ++j)
					{
						Context c2 = contexts.get(j);
						if(!checkedContexts.contains(c2))
						{
							if(DimensionalInstanceUtils.equalsExceptOneDimension(dc1, dimInstance.getDimensionalContext(c2), null))
							{
								duplicatedContexts.add(c2);
							}
						}
					}
				}
				if(duplicatedContexts.size() > 0)
				{
					String ids = "Duplicated context IDs : '" + c.getId() + "'";
					for(int j=0, dlen=duplicatedContexts.size(); j<dlen; ++j)
					{
						Context dc = (Context)duplicatedContexts.get(j);
						// The first context is skipped here because it already heads the ID
						// string.
						if(c != dc)
						{
							checkedContexts.add(dc);
							ids += ", '" + dc.getId() + '\'';
						}
					}
					duplicatedContexts.add(c);
					Context errors[] = new Context[duplicatedContexts.size()];
					duplicatedContexts.toArray(errors);
					result = false;
					reportError("6.5.7",
						"An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}


	private boolean checkEM_6_5_8(Instance ins)
	{
		boolean result = true;
		ContextList contexts = ins.getContexts();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			if(instanceUtil.isUnsedContext(c))
			{
				result = false;
				reportError("6.5.8",
					"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
					MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{c.getId()}),
					new Context[]{c},
					1
				);
			}
		}
		return result;
	}


	/**
	 * Rules 6.5.9 and 6.5.10 share one pass that groups period dates, and each rule can be turned
	 * off separately by its flag.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(
		Instance ins,
		boolean bCheckStartEndDate,
		boolean bCheckStartInstantDate)
	{
		// The date conflict checks apply only to these document types
		String formType = getDocumentType(ins, requiredContext);
		if(formType != null)
		{
			// matches() tests the whole string, so for example "10-K/A" does not match and turns
			// both checks off. When no document type is found, the flags stay as passed.
			if(!formType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS"))
			{
				bCheckStartEndDate = false;
				bCheckStartInstantDate = false;
			}
		}
		if(!bCheckStartEndDate && !bCheckStartInstantDate)
			return true;

		ArrayList startDates = new ArrayList();
		ArrayList endDates = new ArrayList();
		ArrayList instantDates = new ArrayList();

		Hashtable startContextsByDate = new Hashtable();
		Hashtable endContextsByDate = new Hashtable();
		Hashtable instantContextsByDate = new Hashtable();

		boolean result = true;
		ContextList contexts = ins.getContexts();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			Period p = c.getPeriod();
			switch(p.getPeriodType())
			{
				// Instant periods, as the cast shows. Period types other than 1 and 3 are not
				// collected.
				case Period.PERIOD_TYPE_INSTANT:
					String idate = ((Instant)p).getDate();
					if(!noTimeForPeriodDate(idate))
					{
						// Dates are compared by day only, for example "2009-12-31T00:00:00"
						// becomes "2009-12-31".
						idate = idate.substring(0, 10);
					}
					updateList(idate, c, instantDates, instantContextsByDate);
					break;
				case Period.PERIOD_TYPE_DURATION:
					Duration d = (Duration)p;
					String sdate = d.getStartDate();
					if(!noTimeForPeriodDate(sdate))
					{
						sdate = sdate.substring(0, 10);
					}
					updateList(sdate, c, startDates, startContextsByDate);
					String edate = d.getEndDate();
					if(!noTimeForPeriodDate(edate))
					{
						edate = edate.substring(0, 10);
					}
					updateList(edate, c, endDates, endContextsByDate);
					break;
			}
		}

		if(bCheckStartEndDate)
		{
			// Each conflicting date appears once in endDates, so it is reported once, listing
			// every end context and then every start context that uses it.
			for(int i=0, len=endDates.size(); i<len; ++i)
			{
				String date = (String)endDates.get(i);
				if(startDates.contains(date))
				{
					result = false;
					String ids = "Conflict date :'" + date + "', Context IDs : ";
					List tmpContexts = (List)endContextsByDate.get(date);
					List errContexts = new ArrayList(tmpContexts);
					errContexts.addAll((List)startContextsByDate.get(date));
					for(int j=0, dlen=errContexts.size(); j<dlen; ++j)
					{
						Context c = (Context)errContexts.get(j);
						ids += " '" + c.getId() + "'";
					}
					Context errors[] = new Context[errContexts.size()];
					errContexts.toArray(errors);
					reportError("6.5.9",
						"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
						MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}

		if(bCheckStartInstantDate)
		{
			for(int i=0, len=instantDates.size(); i<len; ++i)
			{
				String date = (String)instantDates.get(i);
				if(startDates.contains(date))
				{
					result = false;
					String ids = "Conflict date : '" + date + "', Context IDs :";
					List tmpContexts = (List)instantContextsByDate.get(date);
					List errContexts = new ArrayList(tmpContexts);
					errContexts.addAll((List)startContextsByDate.get(date));
					for(int j=0, dlen=errContexts.size(); j<dlen; ++j)
					{
						Context c = (Context)errContexts.get(j);
						ids += " '" + c.getId() + "'";
					}
					Context errors[] = new Context[errContexts.size()];
					errContexts.toArray(errors);
					reportError("6.5.10",
						"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}


	/**
	 * Keeps dates in first-seen order without repeats, and collects every context that uses each
	 * date.
	 */
	private void updateList(String date, Context c, ArrayList dates, Hashtable tableByDate)
	{
		if(!dates.contains(date))
			dates.add(date);
		List cl = (List)tableByDate.get(date);
		if(cl == null)
		{
			cl = new ArrayList();
			tableByDate.put(date, cl);
		}
		cl.add(c);
	}

	
	// A date without a time part is exactly 10 characters long (yyyy-MM-dd)
	private boolean noTimeForPeriodDate(String date)
	{
		return date.length() == 10;
	}

	
	private boolean checkEM_6_5_11(Instance ins)
	{
		Set checkedUnits = new HashSet();
		boolean result = true;
		UnitList units = ins.getUnits();
		for(int i=0, len=units.size(); i<len; ++i)
		{
			Unit u = units.get(i);
			if(!checkedUnits.contains(u))
			{
				checkedUnits.add(u);
				// Units are grouped the same way as contexts in 6.5.7. Each unit in a group is
				// marked as checked so that the group is reported only once.
				if(instanceUtil.isOtherSEqualUnits(u))
				{
					String ids = "Duplicated unit IDs : '" + u.getId() + "'";
					List duplicatedUnits = instanceUtil.getSequalUnits(u);
					for(int j=0, dlen=duplicatedUnits.size(); j<dlen; ++j)
					{
						Unit du = (Unit)duplicatedUnits.get(j);
						if(u != du)
						{
							checkedUnits.add(du);
							ids += ", '" + du.getId() + '\'';
						}
					}
					Unit errors[] = new Unit[duplicatedUnits.size()];
					duplicatedUnits.toArray(errors);
					result = false;
					reportError("6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}

	
	private boolean checkEM_6_5_12(Instance ins)
	{
		boolean result = true;
		Set checkedItems = new HashSet();

		// The multiset difference leaves n-1 rows for a key that occurs n times. For example,
		// three identical facts yield two rows, and the second row is skipped below.
		XBRLResultSet rs = executeQuery(
			"select elementuri, elementname, tuple, language, contextid, unitid from fact except all"
			+ " select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(rs != null)
		{
			while(rs.next())
			{
				XBRLResultSet facts = executeQueryWithWhere("select value from fact", rs);
				List duplicatedFacts = new ArrayList(2);
				StringBuffer errDetail = new StringBuffer();
				boolean bXMLSchemaError = false;
				while(facts.next())
				{
					Item f = (Item)facts.getObject(0);
					// The first fact fetched was already reported under an earlier row of the same
					// key, so the whole row is skipped without reporting.
					if(checkedItems.contains(f))
					{
						bXMLSchemaError = true;
						break;
					}
					checkedItems.add(f);
					if(duplicatedFacts.isEmpty())
					{
						errDetail.append("Element : '");
						errDetail.append(getElementDeclQName(f.getElementDecl()));
						errDetail.append("', Context ID : '");
						errDetail.append(f.getContext() != null ? f.getContext().getId() : "null");
						errDetail.append("'");
						// Numeric facts are told apart by unit, and non-numeric facts by language,
						// matching the query key.
						if(f.getElementDecl().isNumericItemDecl())
						{
							NumericItem ni = (NumericItem)f;
							if(ni.getUnit() != null)
							{
								errDetail.append(", Unit ID : '");
								errDetail.append(ni.getUnit().getId());
								errDetail.append("'");
							}
						}
						else
						{
							NonNumericItem ni = (NonNumericItem)f;
							if(ni.getLanguage() != null)
							{
								errDetail.append(", Lang : '");
								errDetail.append(ni.getLanguage());
								errDetail.append("'");
							}
						}
						errDetail.append(", Values : ");
					}
					else
					{
						errDetail.append(", ");
					}
					duplicatedFacts.add(f);
					errDetail.append("'");
					if(f.isNil())
					{
						errDetail.append("nil");
					}
					else
					{
						errDetail.append(f.getSpecifiedValue());
					}
					errDetail.append("'");
				}
				if(!bXMLSchemaError)
				{
					result = false;
					reportError("6.5.12",
						"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
						MessageCreator.createMessage("edgarManual.err6_5_12", new String[]{errDetail.toString()}),
						(Item[])duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
						1
					);
				}
			}
		}

		// A non-numeric fact with xml:lang="en-US" and one without a language
		// are both treated as having the default language 'en-US'.
		checkedItems = new HashSet();
		rs = executeQuery(
			"select elementuri, elementname, tuple, contextid, unitid from fact" +
			" where language = '' or language = 'en-US'" +
			" except all" +
			" select distinct elementuri, elementname, tuple, contextid, unitid from fact" +
			" where language = '' or language = 'en-US'");
		if(rs != null)
		{
			while(rs.next())
			{
				XBRLResultSet facts = executeQueryWithWhere("select value from fact", rs);
				List duplicatedFacts = new ArrayList(2);
				StringBuffer errDetail = new StringBuffer();
				boolean bXMLSchemaError = false;
				boolean bFilledByDefault = false;
				boolean bFilledWithSpecifiedLang = false;
				while(facts.next())
				{
					Item f = (Item)facts.getObject(0);
					if(checkedItems.contains(f))
					{
						bXMLSchemaError = true;
						break;
					}
					// A numeric fact in the group means the language rule does not apply, so the
					// row is skipped.
					if(f.getElementDecl().isNumericItemDecl())
					{
						bXMLSchemaError = true;
						break;
					}
					String lang = ((NonNumericItem)f).getLanguage();
					if(lang == null || "en-US".equals(lang))
					{
						if(lang == null)
						{
							bFilledByDefault = true;
						}
						else
						{
							bFilledWithSpecifiedLang = true;
						}
					}
					else
					{
						// Other languages are left out of the group and are not marked as checked.
						continue;
					}
					checkedItems.add(f);
					if(duplicatedFacts.isEmpty())
					{
						errDetail.append("Element : '");
						errDetail.append(getElementDeclQName(f.getElementDecl()));
						errDetail.append("', Context ID : '");
						errDetail.append(f.getContext() != null ? f.getContext().getId() : "null");
						errDetail.append("'");
						if(f.getElementDecl().isNumericItemDecl())
						{
							NumericItem ni = (NumericItem)f;
							if(ni.getUnit() != null)
							{
								errDetail.append(", Unit ID : '");
								errDetail.append(ni.getUnit().getId());
								errDetail.append("'");
							}
						}
						errDetail.append(", Values : ");
					}
					else
					{
						errDetail.append(", ");
					}
					duplicatedFacts.add(f);
					errDetail.append("'");
					if(f.isNil())
					{
						errDetail.append("nil");
					}
					else
					{
						errDetail.append(f.getSpecifiedValue());
					}
					errDetail.append("'");
				}
				// A group that holds only facts with no language, or only facts with "en-US", is
				// not reported here.
				if(!bXMLSchemaError && duplicatedFacts.size() > 0)
				{
					if(bFilledByDefault && bFilledWithSpecifiedLang)
					{
						result = false;
						reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12_defaultlang",
								new String[]{errDetail.toString()}
							),
							(Item[])duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
							1
						);
					}
				}
			}
		}
		return result;
	}

	
	private boolean checkEM_6_5_13(Instance ins)
	{
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage("edgarManual.msg6_5_13"),
			null,
			3
		);
		return true;
	}


	private boolean checkEM_6_5_14(Instance ins)
	{
		// The temporary view holds non-nil facts that carry an explicit language. Both the search
		// and the lookup below run against it.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact" +
			" where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery(
			"select elementuri, elementname, value, tuple, contextid from factWithLang" +
			" where language != /^en/");
		boolean result = true;
		if(rs != null)
		{
			// Only the first missing-English report for each element and context pair is kept,
			// even if that pair has several non-English facts.
			Set elementAndContextIDs = new HashSet();
			Set subset = new HashSet(1);
			subset.add("value");
			while(rs.next())
			{
				Item item = (Item)rs.getObject("value");
				String elementContextInfo = item.getElementDecl().toString() +
					" " + (item.getContext() != null ? item.getContext().getId() : "null");
				if(!elementAndContextIDs.contains(elementContextInfo))
				{
					// Looks for a fact that matches the current row and has a language starting
					// with "en". The "value" column is passed as the subset. Only when nothing is
					// found is the missing-English error reported.
					if(!executeQueryWithWhere("select value from factWithLang", "language = /^en/", rs, subset).next())
					{
						result = false;
						elementAndContextIDs.add(elementContextInfo);
						reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
							MessageCreator.createMessage("edgarManual.err6_5_14", new String[]{
								getElementDeclQName(item.getElementDecl()),
								item.getContext() != null ? item.getContext().getId() : "null"
							}),
							new Item[]{item},
							1
						);
					}
				}
			}
		}
		// The view exists only for this check, so it is dropped before returning.
		query.dropView("factWithLang");
		return result;
	}


  /**
   * 6.5.15 / 6.5.16 : checks the content of text block facts.
   */
  private boolean checkEM_6_5_15__16(Instance instance
    , boolean errorOccurred, boolean hasUserDeclaredRes)
  {
    boolean result = true;

    if(!errorOccurred && !hasUserDeclaredRes) return result;

    // gathering validation target elements.
    InstanceElementList textBlocks
      = instance.getDescendantsAndSelf(new InstanceElementFilter()
      {
        public boolean accept(InstanceElement elem)
        {
          if(elem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
          {
            ElementDecl elemDecl = ((Item)elem).getElementDecl();

            // criteria A
            if(isRestrictedItemType(elemDecl, usTypeURI, "textBlockItemType")
            // criteria B
            || isRestrictedItemType(elemDecl
                , "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType"))
            {
              return true;
            }
          }
          return false;
        }
      });

    // creating new DocumentBuilder
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    dbf.setValidating(true);
    DocumentBuilder builder = null;
    try
    {
      builder = dbf.newDocumentBuilder();
    }
    catch(ParserConfigurationException e)
    {
      // excluded case (Configuration is valid).
    }

    int tbsize = textBlocks.size();
    for(int ii=0; ii<tbsize; ii++)
    {
      Item elem = (Item)textBlocks.get(ii);

      String specifiedValue = elem.getSpecifiedValue();

      if( specifiedValue == null )
      {
        continue;
      }

      // determine whether the content of the text block is
      // a html block fragment.
      //
      // Only if a QName can be separated by <, string 
      // after that is treated as HTML.
      if(EDGARManualHTMLUtils.containsTag(specifiedValue))
      {
        // non-ASCII characters are reported for html content
        StringBuffer buf1 = new StringBuffer();
        if(this.containsNonASCIIChars(specifiedValue, buf1))
        {
          // invalidation
          this.reportError("6.5.16"
            , "Facts of type \"text block\" whose un-escaped " +
              "content contains markup must satisfy the content " +
              "model of the BODY tag as defined in 5.2.2."
            , MessageCreator.createMessage("edgarManual.err6_5_16_nonascii"
                , new String[]{ getElementDeclQName(elem.getElementDecl())
                  , elem.getContext() != null? elem.getContext().getId() : "null"
                  , buf1.toString()})
            , new Item[]{elem}, 1);
        }

        // addition of tags (to html-like string)
        StringBuffer sb = new StringBuffer();
        // parse errors are reported through the thrown exception only
        builder.setErrorHandler(new ErrorHandler()
        {
          public void	error(SAXParseException e) throws SAXException {}
          public void	fatalError(SAXParseException e) throws SAXException {}
          public void	warning(SAXParseException e) throws SAXException {}
        });

        //
        // resolves the DTD used for validation of the HTML string
        //
        builder.setEntityResolver(new EntityResolver()
        {
          public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
          {
            // DTDs are loaded from the dtd/ resources next to this class
            if(systemId != null)
            {
              systemId = "dtd/" + URIUtils.getFileName(systemId);
              InputStream stream
                = EDGARManualValidatorV16.class.getResourceAsStream(systemId);
              if(stream != null)
                return new InputSource(stream);
            }
            return null;
          }
        });

        sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        sb.append("<body>\n");
        sb.append(specifiedValue);
        sb.append("</body>");

        int instanceStr = 2; // number of lines added before the content.

        //
        // Validation of the HTML string by DOM
        //
        try
        {
          Document document = builder.parse(
            new InputSource(new StringReader(sb.toString())));

          if(hasUserDeclaredRes)
          {
            // undefined entity
            String[] undefinedNames
              = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                document.getDoctype().getEntities(), specifiedValue);
            if(undefinedNames.length > 0)
            {
              StringBuffer entities = new StringBuffer("Entities : ");
              for (String name : undefinedNames) {
                if (entities.length() > 11) { // 11 is the length of "Entities : "
                  entities.append(", ");
                }
                entities.append('\'');
                entities.append(name);
                entities.append('\'');
              }
              // invalidation
              this.reportError("6.5.16"
                , "Facts of type \"text block\" whose un-escaped " +
                  "content contains markup must satisfy the content " +
                  "model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity"
                    , new String[]{getElementDeclQName(elem.getElementDecl())
                      , elem.getContext() != null? elem.getContext().getId() : "null"
                      , entities.toString()})
                , new Item[]{elem}, 1);
            }

            // valid tag and attribute
            EDGARManualHTMLUtils.ProhibitedContent invalidName
              = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                document.getDocumentElement().getChildNodes());
            if(!invalidName.isEmpty())
            {
              result = false;
              String[] invalidTags = invalidName.getTags();
              String[] invalidAttrs = invalidName.getAttributes();
              StringBuffer sbuf = new StringBuffer();

              if(invalidTags.length > 0)
              {
                sbuf.append("Tags : ");
                for (String invalidTag : invalidTags)
                {
                  if (sbuf.length() > 7)
                  { // 7 is the length of "Tags : "
                    sbuf.append(", ");
                  }
                  sbuf.append("'");
                  sbuf.append(invalidTag);
                  sbuf.append("'");
                }
              }

              if(invalidAttrs.length > 0)
              {
                if(sbuf.length() > 0)
                {
                  sbuf.append(", ");
                }
                sbuf.append("Attributes : ");
                for (int ij = 0; ij < invalidAttrs.length; ij++)
                {
                  String attrName = invalidAttrs[ij];
                  if (ij > 0)
                  {
                    sbuf.append(", ");
                  }
                  sbuf.append("'");
                  sbuf.append(attrName);
                  sbuf.append("'");
                }
              }
              // invalidation
              this.reportError("6.5.16"
                , "Facts of type \"text block\" whose un-escaped " +
                  "content contains markup must satisfy the content " +
                  "model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr"
                  , new String[]{getElementDeclQName(elem.getElementDecl())
                    , elem.getContext() != null? elem.getContext().getId() : "null"
                    , sbuf.toString()})
                , new Item[]{elem}, 1);
            }

            // invalid href attribute
            Attr[] invalidAttrs
              = EDGARManualHTMLUtils.getInvalidHrefAttr(
                instance.getSystemId(), document.getDocumentElement());
            if(invalidAttrs != null && invalidAttrs.length > 0)
            {
              for(Attr invalidAttr : invalidAttrs)
              {
                this.reportError("6.5.16"
                  , "Facts of type \"text block\" whose un-escaped content " +
                    "contains markup must satisfy the content " +
                    "model of the BODY tag as defined in 5.2.2."
                  , MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr"
                      , new String[]{getElementDeclQName(elem.getElementDecl())
                        , elem.getContext() != null? elem.getContext().getId() : "null"
                        , invalidAttr.getNodeValue()})
                  , new Item[]{elem}, 1);
              }
            }

            // invalid src attribute
            invalidAttrs
              = EDGARManualHTMLUtils.getInvalidSrcAttr(
                instance.getSystemId(), document.getDocumentElement());

            if(invalidAttrs != null && invalidAttrs.length > 0)
            {
              for(Attr invalidAttr : invalidAttrs)
              {
                this.reportError("6.5.16"
                  , "Facts of type \"text block\" whose un-escaped " +
                    "content contains markup must satisfy the content " +
                    "model of the BODY tag as defined in 5.2.2."
                  , MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr"
                      , new String[]{getElementDeclQName(elem.getElementDecl())
                        , elem.getContext() != null? elem.getContext().getId() : "null"
                        , invalidAttr.getNodeValue()})
                  , new Item[]{elem}, 1);
              }
            }
          }
        }
        catch(Exception e)
        {
          if(errorOccurred)
          {
            result = false;
            Throwable th = e;
            if(th instanceof SAXException && ((SAXException)th).getException() != null)
            {
              th = ((SAXException)th).getException();
            }
            Class< ? extends Throwable> targetClass = th.getClass();
            if("com.belnonex.xml.parser.FjParseException".equals(targetClass.getName()))
            {
              try
              {
                // modification of line number
                int lineNo
                  = ((Integer)targetClass.getDeclaredMethod(
                    "getLineNumber", (Class[])null).invoke(th, (Object[])null)).intValue();
                targetClass.getDeclaredMethod(
                  "setLineNumber", int.class)
                  .invoke(th, new Object[]{new Integer(lineNo - instanceStr)});
              }
              catch(Exception ex)
              {
                ex.printStackTrace();
              }
            }
            this.reportError("6.5.15"
              , "If the un-escaped content of a fact with base type " +
                "us-types:textBlockItemType or a type derived by " +
                "restriction of the type 'escapedItemType' in a standard " +
                "taxonomy schema namespace contains the \"<\" character " +
                "followed by a QName and whitespace, \"/>\" or \">\", " +
                "then the un-escaped content must contain " +
                "only a sequence of text and XML nodes."
              , MessageCreator.createMessage("edgarManual.err6_5_15"
                , new String[]{getElementDeclQName(elem.getElementDecl())
                  , elem.getContext() != null? elem.getContext().getId() : "null"
                  , th.getMessage()})
              , new Item[]{elem}, 1);
          }
        }
      }
    }
    return result;
  }


  /**
   * Returns whether the text contains non-ASCII characters.
   *
   * @param str the text.
   * @param buf the buffer where the non-ASCII chars are stored.
   */
  private boolean containsNonASCIIChars(String str, StringBuffer buf)
  {
    // making chars list
    List<Character> list = new ArrayList<Character>();
    for(int ij=0, ijsize=str.length(); ij<ijsize; ij++)
    {
      char ch = str.charAt(ij);
      if(ch > 127)
      {
        Character obj = new Character(ch);
        if(!list.contains(obj))
        {
          list.add(obj);
        }
      }
    }

    if(!list.isEmpty())
    {
      Collections.sort(list);
      int lastIndex = list.size() - 1;
      for(int ikk=0, ikksize = list.size(); ikk<ikksize; ikk++)
      {
        Character obj = list.get(ikk);
        buf.append(obj.charValue());
        buf.append(" (code: ");
        buf.append((int)obj.charValue());
        buf.append(")");
        if(ikk < lastIndex)
        {
          buf.append(", ");
        }
      }
      return true;
    }
    return false;
  }


  /**
   * 6.5.17 : The xbrli:xbrl element must not have any facts with the precision attribute.
   */
  private boolean checkEM_6_5_17(Instance instance)
  {
    // checks all numeric facts below the root element
    return checkEM_6_5_17_Sub(instance.getChildren());
  }


  /**
   * 6.5.17 : sub function
   */
  private boolean checkEM_6_5_17_Sub(InstanceElementList list)
  {
    boolean result = true;
    for(int ii=0, size=list.size(); ii<size; ii++)
    {
      InstanceElement elem = list.get(ii);
      switch(elem.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          // non-numeric items are skipped
          break;

        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          NumericItem nUser = (NumericItem)elem;
          String decimals = nUser.getDecimals();
          if(!nUser.isNil() && decimals == null)
          {
            // non-nil numeric fact without 'decimals' attribute
            this.reportError("6.5.17"
              , "The xbrli:xbrl element must not have any facts with the " +
                "precision attribute."
              , MessageCreator.createMessage("edgarManual.err6_5_17"
                , new String[]{getElementDeclQName(nUser.getElementDecl()), (nUser.getContext() != null? nUser.getContext().getId() : "null")})
              , new NumericItem[]{nUser}, 1);
          }
          break;

        default:
          if(!checkEM_6_5_17_Sub(elem.getChildren()))
          {
            result = false;
          }
          break;
      }
    }
    return result;
  }


  /**
   * 6.5.18
   */
  private boolean checkEM_6_5_18(Instance instance)
  {
    this.reportError("6.5.18"
      , "A fact is defined to have a footnote if it has an id " +
        "attribute and a link:footnoteArc to a nonempty link:footnote " +
        "in the same instance."
      , MessageCreator.createMessage("edgarManual.err6_5_18")
      , null, 3);

    return true;
  }


  /**
   * 6.5.19
   */
  private boolean checkEM_6_5_19(Instance instance)
  {
    if(requiredContext == null)
    {
      // not include a required context in this instance.
      this.reportError("6.5.19"
        , "An instance covering a reporting period must contain a " +
          "Required Context that is an xbrli:context having xbrli:startDate " +
          "equal to 00:00:00 on the first day of the reporting period and " +
          "xbrli:endDate equal to 24:00:00 on its last day."
        , MessageCreator.createMessage("edgarManual.err6_5_19")
        , null, 1);
      return false;
    }

    return true;
  }


  /**
   * 6.5.20
   */
  private boolean checkEM_6_5_20(Instance instance)
  {
    if(requiredContext == null)
    {
      // automatic success
      return true;
    }

    boolean valid = true;
    String namespace = this.usDeiURI;

    // (1) Document Type
    String elementName = "DocumentType";
    boolean f_documentType = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    valid &= f_documentType;

    List<Item> facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

    // invalid document pattern error.
    if(f_documentType == true && facts.size() == 1)
    {
      Item fact = facts.get(0);
      FacetList flist = XWandUtils.getFacetList(fact.getElementDecl());
      boolean isValidFact = false;
      if(flist != null)
      {
        for(int ikk=0, ikksize=flist.size();ikk<ikksize; ikk++)
        {
          // facet type 11: pattern
          if(flist.get(ikk).getFacetType() == Facet.FACET_TYPE_ENUMERATION)
          {
            isValidFact = true;
            break;
          }
        }
      }

      if(!isValidFact)
      {
        if(!"Other".equalsIgnoreCase(fact.getSpecifiedValue())
          && fact.getSpecifiedValue().matches(".*[a-z].*"))
        {
          this.reportError("6.5.20"
            , "For each required Document Information element, an instance " +
              "must contain a fact with that element and a contextRef " +
              "attribute referring to its Required Context."
            , MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype"
              , new String[]{fact.getSpecifiedValue()})
            , new Object[]{fact}, 1);
          return false;
        }
      }
    }

    // (2) Document Period End Date
    elementName = "DocumentPeriodEndDate";
    boolean f_documentEndDate = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    valid = (valid && f_documentEndDate);

    // (3) Amendment Flag
    elementName = "AmendmentFlag";
    boolean f_amendmentFlag = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    valid = (valid && f_amendmentFlag);

    facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

    // (4) Amendment Description.
    // if the value of the AmendmentFlag element is true
    if(facts.size() == 1)
    {
      Item fact = facts.get(0);
      if("true".equals(fact.getSpecifiedValue()))
      {
        elementName = "AmendmentDescription";

        if(facts.size() == 1)
        {
          boolean f_amdDesc = this.checkEM_6_5_20_sub(instance, namespace, elementName);

          valid = (valid && f_amdDesc);
        }
      }
      else
      { // must not have a fact
        elementName = "AmendmentDescription";
        facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

        if(facts.size() > 0)
        {
          for(int ii=0, size=facts.size(); ii<size; ii++)
          {
            fact = facts.get(ii);
            if(!fact.isNil())
            {
              this.reportError("6.5.20"
                , "For each required Document Information element, an instance " +
                  "must contain a fact with that element and a contextRef " +
                  "attribute referring to its Required Context."
                , MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0])
                , new Object[]{fact}, 1);
              break;
            }
          }
        }
      }
    }

    return valid;
  }


  private List<Item> getUserElementOfRequiredContext(Instance instance, String namespace, String elementName)
  {
    InstanceElementList elements
      = instance.getUserElementsByElementDecl(namespace, elementName);
    List<Item> facts = new ArrayList<Item>(elements.size());
    Item fact = null;

    for(int ii=0, size=elements.size(); ii<size; ii++)
    {
      fact = (Item)elements.get(ii);
      // except text fact (omitting not-English language text)
      if(fact.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
        || ( ((NonNumericItem)fact).getLanguage() == null)
        || ( ((NonNumericItem)fact).getLanguage().startsWith("en")) )
      {
        if("duration"
          .equals(fact.getElementDecl().getPeriodType()))
        {
          if(fact.getContext() == this.requiredContext)
          {
            facts.add(fact);
          }
        }
        else
        {
          Context context = fact.getContext();
          if(context != null)
          {
            ContextEntity entity = context.getEntity();
            Period period = context.getPeriod();
            Scenario scenario = context.getScenario();

            if(period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT
              && entity != null && entity.s_equals(this.requiredContext.getEntity())
              && (scenario == this.requiredContext.getScenario()
                  || (scenario != null && scenario.s_equals(this.requiredContext.getScenario()))))
            {
              facts.add(fact);
            }
          }
        }
      }
    }
    return facts;
  }


  private boolean checkEM_6_5_20_sub(Instance instance, String namespace, String elementName)
  {
    List<Item> facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, elementName);
    Object[] obj = null;
    if(elemDecl != null)
    {
      obj = new Object[]{elemDecl};
    }

    // simple errors
    if(facts.size() == 0)
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{elementName}), obj, 1);
      return false;
    }
    else if(facts.size() > 1)
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", new String[]{elementName}), obj, 1);
      return false;
    }

    Item fact = facts.get(0);
    if(fact.isNil()) // must not have nil
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{elementName}), obj, 1);
      return false;
    }

    return true;
  }

			
	// EM checkEM_6_5_21 - uses the Required Context
	private boolean checkEM_6_5_21(Instance instance) {
		// Without a Required Context there is nothing to check against, so the rule passes.
		if(requiredContext == null)
			return true;
		
		String usDeiURI=this.usDeiURI; 
		
		// An instance with no document type passes this rule unchecked.
		String documentType = getDocumentType(instance,requiredContext);	
		if(documentType == null)
			return true;
			
		boolean result = true;
		
		// every required element is checked, so that all missing facts are reported
		if(documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
			// The sub-check is called before "&& result" so that it still runs and reports after
			// an earlier failure. Written as "result && ...", the first failure would silence
			// every later missing-fact report.
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityRegistrantName") && result;
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityCentralIndexKey") && result;				
		}
		
		if(documentType.matches("10-K|20-F|40-F")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityCurrentReportingStatus") && result;			
		}

		if(documentType.matches("10-K")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityVoluntaryFilers") && result;			
		}

		if(documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"CurrentFiscalYearEndDate") && result;		
			result = checkEM_6_5_21_sub(instance,usDeiURI,"DocumentFiscalYearFocus") && result;
			result = checkEM_6_5_21_sub(instance,usDeiURI,"DocumentFiscalPeriodFocus") && result;
		}
		
		if(documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityFilerCategory") && result;				
		}

		if(documentType.matches("10-K|20-F")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityWellKnownSeasonedIssuer") && result;
		}

		if(documentType.matches("10-K")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityPublicFloat") && result;
		}
		return result;
	}


	private boolean checkEM_6_5_21_sub(Instance instance,String namespace, String elementName) {
		
        List list = getUserElementOfRequiredContext(instance, namespace, elementName);
        ElementDecl ed = instance.getTaxonomySet().getElementDecl(namespace, elementName);
        // Left null when the taxonomy set has no declaration for the element, so the report then
        // carries no related object.
        Object[] relaventObjects = (ed != null) ? new Object[] { ed } : null;
        
        // Zero facts and a single nil fact both produce the "factmissing" message. Two or more
        // facts produce "multifacts".
        if (list.size() == 0) {
			reportError(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_21_factmissing", new String[] { elementName }),
                relaventObjects,
				1);
            return false;
        } else if (list.size() > 1) {
			reportError(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_21_multifacts", new String[] { elementName }),
                 relaventObjects,
				1);
            return false;
        } else {
            Item item = (Item) list.get(0);
            
            if (item.isNil() == true) {
    			reportError(
    				"6.5.21",
    				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
    				MessageCreator.createMessage(
    					"edgarManual.err6_5_21_factmissing", new String[] { elementName }),
                     relaventObjects,
    				1);
            	return false;
            }
        }
        return true;
    }

	
	//*********************************************************************************
	// EM checkEM_6_5_22 -- This item is an information.
	//*********************************************************************************
	private boolean checkEM_6_5_22(Instance instance) {
		// Always issued as a level 3 notice and never fails.
		reportError(
			"6.5.22",
			"All other elements in the dei namespace are optional.",
			MessageCreator.createMessage("edgarManual.err6_5_22"),
			null,
			3);
		return true;
	}

	
	// EM checkEM_6_5_23 - uses the Required Context
	private boolean checkEM_6_5_23(Instance instance) {
		String usDeiURI=this.usDeiURI; 
		boolean result = true;		

		String elementName = "EntityCentralIndexKey";
        InstanceElementList list = instance.getUserElementsByElementDecl(usDeiURI, elementName);
        int l = list.size();
        
        for (int i = 0; i < l; i++) {
            Item item = (Item) list.get(i);
            Context context = item.getContext();
            // When requiredContext is null, facts in every context are compared. Otherwise only
            // facts whose context is that exact object are compared.
            if (context != requiredContext && requiredContext != null)
            	continue;
            if (context == null)
            	continue;
            
            String xmlValue = item.getSpecifiedValue();            
            String regValue = context.getEntity().getIdentifier().getValue();

            // A nil fact has a null value, never equals the identifier, and is shown as "(nil)" in
            // the message.
            if (regValue.equals(xmlValue) == false) {
                result = false;

                if (xmlValue == null)
                	xmlValue = "(nil)";

                reportError(
                        "6.5.23",
                        "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
                        MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { xmlValue, regValue }),
                        new Item[] { item }, 
                        1);
            }            
        }
		
		return result;
	}

	
	// EM checkEM_6_5_24 - skipped when no official registrant name is given
	private boolean checkEM_6_5_24(Instance instance) {		
		String officialRegistrantName = option.getOfficialRegistrantName();
		// With no official name configured, a level 3 notice is issued and the rule passes.
		if(officialRegistrantName == null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
					null,
					3);
			return true;
		}
		
		String usDeiURI=this.usDeiURI;
		boolean result = true;		

		String elementName = "EntityRegistrantName";
        InstanceElementList list = instance.getUserElementsByElementDecl(usDeiURI, elementName);
        int l = list.size();
        
        for (int i = 0; i < l; i++) {
            Item item = (Item) list.get(i);
            // Only facts whose context is the identical requiredContext object are compared. Facts
            // with no value are skipped rather than reported.
            if(item.getContext() != requiredContext) {
            	continue;
            }
            
            if(item.getSpecifiedValue() == null) {
            	continue; 
            }
                        
            String xmlValue = item.getSpecifiedValue();
            // Both sides are upper-cased so the prefix test ignores case. An official name "ACME"
            // passes for "Acme Corp".
            if(xmlValue.toUpperCase().startsWith(officialRegistrantName.toUpperCase()) == false) {
                result = false;
                reportError(
                        "6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
                        MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { xmlValue, officialRegistrantName }),
                        new Item[] { item },  
                        1);            	
            }            
        }
		
		return result;
	}

	
	// EM checkEM_6_5_25				
	private boolean checkEM_6_5_25(Instance instance) {
        InstanceElementList result = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {  
            	
            	// Only elements of types 3 and 2 are cast to Item and tested. All others are
            	// rejected without inspection.
            	if(element.getElementType()==InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || element.getElementType()==InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){ 
            		ElementDecl ed = ((Item)element).getElementDecl();
            		
            		// A fact fails if its type is, or restricts, domainItemType in either the
            		// configured us-types namespace or the DTR non-numeric namespace.
            		if(isRestrictedItemType(ed,usTypeURI,"domainItemType") || 
           			   isRestrictedItemType(ed,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")) {
            			return true; 
            		}
            	}
            	return false;
            }
        });
        
        // Passes only when no offending fact exists. Every match is reported individually.
        boolean accepted = (result.size() == 0) ? true : false;
        int size = result.size();
        for(int i=0 ; i<size; i++) {	        
            reportError(
                "6.5.25",
                "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", 
                MessageCreator.createMessage(
                    "edgarManual.err6_5_25",
                    new String[] { getElementDeclQName(((Item)result.get(i)).getElementDecl()),  ((Item)result.get(i)).getContext()!=null ?  ((Item)result.get(i)).getContext().getId() : "null"}),
                new Item[] { (Item)result.get(i) },  
                1);
        }                
        return accepted;
    }

			
	// EM checkEM_6_5_26 
	private boolean checkEM_6_5_26(Instance instance) {
			
		String usDeiURI=this.usDeiURI; 
		boolean result = true;
		
		String documentType = getDocumentType(instance, requiredContext);	
		if(documentType == null)
			return true;

		// Segment inspection needs the dimensional view, so without it the rule passes unchecked.
		if(dimInstance == null) {
			return true;
		}
		
		// check us
		if(documentType.matches("10-K|10-Q|20-F|40-F")) 
			result = result && checkEM_6_5_26_sub(instance,usDeiURI,"EntityCommonStockSharesOutstanding");
		return result;
	}


	// checkEM_6_5_26_sub
	private boolean checkEM_6_5_26_sub(Instance instance,String namespace, String elementName) {
			
			InstanceElementList list = instance.getUserElementsByElementDecl(namespace, elementName);		              
            ElementDecl ed = instance.getTaxonomySet().getElementDecl(namespace, elementName);
            Object[] relaventObjects = (ed != null) ? new Object[] { ed } : null;
            
            // An empty list is reported as missing, whatever the document type.
            if(list.size() == 0) {
				reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
	                relaventObjects,
					1);
	            return false;
            }
            
            // Count instances with no segment or StatementClassOfStockAxis
            int l = list.size();
            int countFact = 0;
            boolean factWithNoSegment = false;
            // Holds the distinct member declarations, so a repeated class of stock adds to
            // countFact but not to the set.
            Set classOfStockFound = new HashSet(5); 
            ContextSubElementList segs;
            Item item;
            Context context;
            
            for (int i = 0; i < l; i++) {
                item = (Item) list.get(i);
                
                // Nil facts and facts without a context are ignored for counting.
                if(item.isNil() == true) {
                	continue;
                }
                
                context = item.getContext();
                if(context == null)
                	continue;
                	
                segs = dimInstance.getDimensionalContext(context).getSegmentElements(); 
                
	            if(segs.size() == 0) {
	         		// A second non-nil fact with no segment is reported, and the check stops at
	         		// once without looking at the remaining facts.
	         		if (factWithNoSegment) { // Multiple Fact with no Segment 
	         			reportError(
							"6.5.26", 
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
	                        relaventObjects,
							1);
	        			return false;
	        		}        		
	        		factWithNoSegment = true; // Fact with no Segment found
	            	countFact++;  // Count the fact
	            }
	            else if(segs.size() == 1) {
		            ContextSubElement cse = segs.get(0);
		            // need have single member axis named "StatementClassOfStockAxis"
		            if(cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
			            ExplicitMemberElement eme = (ExplicitMemberElement)cse;
			            if("StatementClassOfStockAxis".equals(eme.getDimensionItemDecl().getName())) { // Found StatementClass of Stock
			            	classOfStockFound.add(eme.getDomainMemberDecl());
			            	countFact++;			            	
			            }
		            }
	            }
	            // else multiple members
            }
            
            // A non-empty list can still end here with a count of 0, for example when every fact
            // is nil or has no context.
            if(countFact == 0) {
				reportError(
						"6.5.26",
						"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
						MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
                        relaventObjects,
						1);
	            return false;
            }
            
            // Single Fact Only
            if(countFact == 1 && factWithNoSegment == false) {
    			reportError(
    					"6.5.26",
    					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
    					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
                        relaventObjects,
    					1);     	           	
            }

            // Multiple Fact
            else if(countFact > 1 && classOfStockFound.size() != countFact) {		
    			reportError(
    					"6.5.26",
    					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
    					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                        relaventObjects,
    					1);
            }
		
            return true;
	}

		 
	///////////////////////////////////////////////////////////////////////////
	// EM checkEM_6_5_28__31
	///////////////////////////////////////////////////////////////////////////
	private boolean checkEM_6_5_28__31(Instance instance, boolean req_6_5_28, boolean req_6_5_29, boolean req_6_5_30, boolean req_6_5_31) {
		   
		// When no sub-rule is requested, the footnote link is not walked at all.
		if(req_6_5_28 == false && req_6_5_29 == false && req_6_5_30 == false && req_6_5_31 == false)
			return true;

		boolean result = true;
		
		//
		// build link model
		//
		FootnoteLink fnLink = instance.getFootnoteLink();
		AnchorList anchors = fnLink.getAnchors();
		LinkModelList resolved;	
		
		Set  processedSet = new HashSet();
		Set  processedArcRole = new HashSet();
		String arcKey , arcRole;
		int am, am_size = anchors.size();
		int mc;
		for(am = 0; am < am_size; am++) {
		    resolved = fnLink.getResourceModels(anchors.get(am), resDoNothingFilter, null, null, null, null);
		    int rl_size = resolved.size();
		    for(mc=0; mc < rl_size; mc++) {
		        LinkInformation linfo = resolved.get(mc).getLinkInformation();
		        linfo.getOwnerXLinkDecl();
		        Arc arc  = linfo.getArc();
		        Locator srcLoc  = linfo.getSrcLocator();
		        Locator desLoc  = linfo.getDestLocator();
		        // Key built from the source and destination labels. Only the 6.5.30 check uses it
		        // to collapse duplicate reports.
		        arcKey = srcLoc.getLabel() + " " + desLoc.getLabel();
		        
		        if(req_6_5_28) {
		        	String role = desLoc.getRole();
		        	// A destination locator with no role fails as well as one with any role other
		        	// than the standard footnote role.
		        	if(role == null ||
		        			(role!=null && !"http://www.xbrl.org/2003/role/footnote".equals(desLoc.getRole()) )) 
		        	{
						result = false;
						String roleName = role == null ? "(not specified)" : "'" + role + "'";
		        		String p1 = "role : " + roleName + ", xlink:label : '" + srcLoc.getLabel() + "'";
						
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] {"http://www.xbrl.org/2003/role/footnote", p1 }),
					            new LinkModel[] { linfo.getOwnerLinkModel() },
								1);
		        	}					
		        }
		        
		        if(req_6_5_29) {
					// Any role at all on the source locator is reported, including the standard
					// ones.
					if(srcLoc.getRole() != null ) 
			        	{
							result = false;
			        		String p1 = "role : '" + srcLoc.getRole() + "' xlink:label : '" + srcLoc.getLabel() + "'";
			        								
							reportError(
									"6.5.29",
									"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
									MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { p1 }),
					                new LinkModel[] { linfo.getOwnerLinkModel() },
									1);
			        	}										        
		        }
		        
		        if(req_6_5_30) {
					arcRole = arc.getArcrole();
		            // The from/to label pair goes into processedSet only when the arcrole is
		            // wrong, so each pair is reported at most once. An arc with no arcrole is
		            // never reported.
		            if(processedSet.contains(arcKey) == false && arcRole != null) {
		                if(arcRole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") == false) {
							processedSet.add(arcKey);
							result = false;
							String p1 = "arcrole : '" + arcRole + " xlink:from :'" + srcLoc.getLabel() +  "' xlink:to : '" + desLoc.getLabel() + "'";
							reportError(
									"6.5.30",
									"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.",
									MessageCreator.createMessage("edgarManual.err6_5_30", new String[] {"http://www.xbrl.org/2003/arcrole/fact-footnote", p1 }),
					                new LinkModel[] { linfo.getOwnerLinkModel() },
									1);

		            	}  
		        	}
		        }
		    }
		}
		return result;	
	}


	// EM checkEM_6_5_27	
	private boolean checkEM_6_5_27(Instance instance) {
		// The DOM validator may need to read the source document. A read or parse failure is
		// reported with the exception text, and the rule fails.
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] ifcs = domValidator.getInvalidFootnoteLinkChildElement();
			for (int i = 0; i < ifcs.length; i++) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_27",
								new String[] { ifcs[i].getXLinkRole(),ifcs[i].getElementName()}),
                        new Object[] { instance },
						1);
	        }	
			// Passes only when no invalid child was found.
			return ifcs.length == 0;
						
		} catch (IOException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;

		} catch (SAXException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		}

	}


	// EM checkEM_6_5_32
	private boolean checkEM_6_5_32(Instance instance) {
		try {
			// Failures are handled as in 6.5.27. Each bad href is reported against the whole
			// instance.
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] required = domValidator.getInvalidFootnoteLocHrefs();
			for (int i = 0; i < required.length; i++) {
				reportError(
						"6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage(
								"edgarManual.err6_5_32",
								new String[] { required[i].getXLinkRole(), required[i].getHref() }),
                        new Object[] { instance },
						1);
	        }	
			// Passes only when every locator href was accepted.
			return required.length == 0;
						
		} catch (IOException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;

		} catch (SAXException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}


    // EM 6.5.33
    private boolean checkEM_6_5_33(Instance ins) {
    	
    	// Rule 6.5.33 requires every nonempty footnote to be linked to a fact. Isolated footnotes
    	// with empty text are not reported.
    	boolean isOK = true;
        XLinkDeclList xLinkDecls = ins.getXLinkDecls();
        int size = xLinkDecls.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl xLinkDecl = xLinkDecls.get(i);
            IsolatedLinkInformationList isolatedLinkinfoList = xLinkDecl.getIsolatedLinkInformationList();
            
            // not test if isolated footnotes are empty
            boolean isReportable = false;

            
            if (isolatedLinkinfoList.size() > 0) {
                // Holds only the footnotes named in the message. One error is raised per
                // declaration, listing all of them.
                List reported = new ArrayList(); 
            	// The result turns false whenever a declaration has any isolated link information,
            	// but an error is raised only when at least one nonempty footnote was found.
            	isOK = false;
                String footnoteInfo = "Unconnected footnotes : ";
                int sz = isolatedLinkinfoList.size();
                for (int j = 0; j < sz; j++) {
                    Anchor anchor = isolatedLinkinfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        // resource type 6: footnote
                        if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                            // skip footnotes if they are empty
                            if (footnote.getFootnoteElementsAsString().length() > 0) {

                                // isReportable is reset for each declaration and also marks that
                                // an entry has already been written, so a comma goes before every
                                // entry except the first. For example, texts A and B give
                                // "Unconnected footnotes :  footnote 'A', footnote 'B'".
                                if (isReportable) {
                                    footnoteInfo += ",";
                                }
                                isReportable = true;
                                String tmp = footnote.getFootnoteElementsAsString();
                                // Long texts are cut to 200 characters plus "...", so a
                                // 250-character text shows as 203 characters.
                                if (tmp.length() > 200) {
                                    tmp = tmp.substring(0, 200) + "...";
                                }
                                footnoteInfo += " footnote '" + tmp + "'";
                                reported.add(footnote);
                            }
                        }
                    }
                }

                if (isReportable) {
                    reportError("6.5.33"
                        , "Every nonempty link:footnote element must be linked to at least one fact."
                        , MessageCreator.createMessage("edgarManual.err6_5_33"
                            , new String[] { footnoteInfo })
                        , reported.toArray()
                        , 1);            	
                }
            }
        }
        return isOK;
    }


    
    /**
     * Rule 6.5.34 checks every footnote, whether linked or isolated, against the BODY content
     * model. The entity declarations it needs come from edxhtml.dtd, which is loaded by parsing a
     * stub document.
     */
    private boolean checkEM_6_5_34(Instance ins) {
    	
    	boolean isOK = true;
        // The parse is validating so that the DOCTYPE's external DTD is read and its entity
        // declarations appear on the doctype. The stub body is never used.
        DocumentBuilderFactory docfac = DocumentBuilderFactory.newInstance();
        docfac.setNamespaceAware(true);
        docfac.setValidating(true);
        Document doc = null;
        try {
            DocumentBuilder docbuilder = docfac.newDocumentBuilder();
            // The handlers do nothing, so validity errors in the stub document do not stop the
            // parse. A fatal error still ends in an exception, which is caught below and leaves
            // doc null.
            docbuilder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
                public void fatalError(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
                public void warning(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
            });
            // Any system id maps to the class resource "dtd/" plus its file name, relative to this
            // class's package. For example, "edxhtml.dtd" resolves to dtd/edxhtml.dtd next to this
            // class.
            docbuilder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    if (systemId != null) {
                        String resourceName = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream is = EDGARManualValidatorV16.class.getResourceAsStream(resourceName);
                        if (is != null) {
                            return new InputSource(is);
                        }
                    }
                    // Returning null lets the parser fall back to its default resolution of the
                    // system id.
                    return null;
                }
            });
        StringBuffer tmp = new StringBuffer();
        tmp.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        tmp.append("<body/>");
        doc = docbuilder.parse(new InputSource(new StringReader(tmp.toString())));
        } catch (ParserConfigurationException pce) {
            ;
        } catch (SAXException se) {
            ;
        } catch (IOException ie) {
            ;
        }

        // If the DTD could not be loaded for any reason, this rule is skipped and counts as
        // passed.
        if (doc == null) {
            // cannot test
            return true;
        }

        NamedNodeMap entityNodes = doc.getDoctype().getEntities();

        XLinkDeclList xLinkDecls = ins.getXLinkDecls();
        // A footnote can be reached through several declarations and arcs. This set makes each
        // Resource object get checked and reported only once.
        Set tested = new HashSet();
        int size = xLinkDecls.size();
        for (int i = 0; i < size; i++) {
        	XLinkDecl xLinkDecl = xLinkDecls.get(i);
            LinkInformationList infoList = xLinkDecl.getLinkInformationList();
            int sz = infoList.size();
            for (int j = 0; j < sz; j++) {
            	LinkInformation linkinfo = infoList.get(j);
                if (linkinfo.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    Resource resource = ((ResourceLinkModel) linkinfo.getOwnerLinkModel()).getResource(); 
                    // resource type 6: footnote
                    if (!tested.contains(resource) && resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                        tested.add(resource);
                        // The &= form always calls the check, so every footnote is examined and
                        // reported even after an earlier failure.
                        isOK &= checkFootnoteContent(ins, (Footnote) resource, entityNodes);
                    }
                }
            }

            // other anchors
            IsolatedLinkInformationList isolatedlinkinfo = xLinkDecl.getIsolatedLinkInformationList();
            // Footnotes that appear only as isolated anchors are checked here too, sharing the
            // same tested set.
            if (isolatedlinkinfo.size() > 0) {
                int _sz = isolatedlinkinfo.size();
                for (int j = 0; j < _sz; j++) {
                    Anchor anchor = isolatedlinkinfo.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                    	ResourceAnchor ra = (ResourceAnchor) anchor;
                    	if (!tested.contains(ra.getResource()) && ra.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
	                        tested.add(footnote);
	                        isOK &= checkFootnoteContent(ins, footnote, entityNodes);
                    	}
                    }
                }
            }
        }
        return isOK;
    }


    
    private boolean checkEM_6_5_35(Instance ins) {
    	boolean isOK = true;
    	// element kind 2: numeric items
    	InstanceElementList elems =  ins.getDescendantsAndSelf((short) 2);
    	// The level for 6.5.35 is 1 when a standard numeric schema is present and 2 otherwise.
    	int errorLevel = containsStandardNumericSchema ? 1 : 2;
        int sz = elems.size();
        for (int i = 0; i < sz; i++) {
            ElementDecl decl = ((UserElement) elems.get(i)).getElementDecl();
            decl.getTypeLocalName();
        	NumericItem item = (NumericItem) elems.get(i);

            Unit unit = item.getUnit();
            // Facts without a resolvable unit are not judged by this rule.
            if (unit == null) {
                continue;
            }
            String unitId = unit.getId();
            String elemName = getElementDeclQName(item.getElementDecl());
            // A missing context shows as the text "null" so the message can still be built.
            String contextId = item.getContext() == null ? "null" : item.getContext().getId();

            String[] params = new String[] { elemName, contextId, unitId, ""};
            Object[] reported = new Object[] {item};
            // The branches are exclusive, so only the first matching type is tested. params[3]
            // receives the unit each type expects, for the message.
            if (isRestrictedItemType(decl, null, "percentItemType")) {
                if (!checkpercentItemType(unit)) {
                    params[3] = "xbrli:pure";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            } else if (isRestrictedItemType(decl, null, "perShareItemType")) {
                if (!checkperShareItemType(unit)) {
                    params[3] = "iso4217:.../xbrli:shares";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            } else if (isRestrictedItemType(decl, null, "areaItemType")) {
                if (!checkareaItemType(unit)) {
                    params[3] = "a measure of area";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            }
        }
    	return isOK;
    }


    /**
     * A percent fact needs a multiply unit with exactly one measure, xbrli:pure, matched by both
     * namespace URI and local name.
     */
    private boolean checkpercentItemType(Unit unit) {
        // unit type 1: multiply
        if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        Multiply multiply = (Multiply) unit;
        MeasureList measures = multiply.getMeasures();
        if (measures.size() != 1) {
            return false;
        }
        String uri = measures.get(0).getNamespaceURI();
        String lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(uri) || !"pure".equals(lc)) {
            return false;
        }
        return true;
    }


    /**
     * A per-share fact needs a divide unit with exactly one numerator and exactly one denominator.
     * The numerator must be in the iso4217 namespace with a local name in the iso4217 set, and the
     * denominator must be xbrli:shares.
     */
    private boolean checkperShareItemType(Unit unit) {
        // unit type 2: divide
        if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
            return false;
        }
        Divide divide = (Divide) unit;
        MeasureList measures = divide.getNumeratorMeasures();
        if (measures.size() != 1) {
            return false;
        }
        String uri = measures.get(0).getNamespaceURI();
        String lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(uri) ||
            !checkiso4217(lc)) {
            return false;
        }

        measures = divide.getDenominatorMeasures();
        if (measures.size() != 1) {
            return false;
        }
        uri = measures.get(0).getNamespaceURI();
        lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(uri) ||
            !"shares".equals(lc)) {
            return false;
        }
        return true;
    }


    /**
     * An area fact needs a single-measure multiply unit. Only the local name is compared,
     * case-sensitively against seven names; the namespace is not checked.
     */
    private boolean checkareaItemType(Unit unit) {
        // unit type 1: multiply
        if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        Multiply multiply = (Multiply) unit;
        MeasureList measures = multiply.getMeasures();
        if (measures.size() != 1) {
            return false;
        }

        String lc = measures.get(0).getLocalName();
        if (!"sqft".equals(lc) &&
            !"sqyd".equals(lc) &&
            !"sqmi".equals(lc) &&
            !"acre".equals(lc) &&
            !"sqm".equals(lc) &&
            !"sqkm".equals(lc) &&
            !"sqemi".equals(lc)) {
            return false;
        }
        return true;
    }


    /**
     * A null currency is rejected without a set lookup. Otherwise matching is exact string
     * membership.
     */
    private boolean checkiso4217(String currency) {
        if (currency != null && iso4217.contains(currency)) {
            return true;
        }
        return false;
    }


    /**
     * Runs three checks on one footnote, each reporting on its own: non-ASCII text, prohibited
     * tags or attributes, and href or src values.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, 
    		NamedNodeMap entityNodes) {
        DocumentFragment footnoteElements = footnote.getFootnoteElements();
        // A footnote without a fragment has nothing to check and passes.
        if (footnoteElements == null) {
        	// no error
            return true;
        }

        boolean isOK = true;
        // The serialized fragment, cut to 200 characters plus "...", labels every message for this
        // footnote.
        String footnoteId = XMLUtils.documentFragmentToString(footnoteElements);
        if (footnoteId.length() > 200) {
            footnoteId = footnoteId.substring(0, 200) + "...";
        }
        footnoteId = "Footnote : '" + footnoteId + "'";

        // for nonascii
        StringBuffer errMessage = new StringBuffer();
        // The text gathered in errMessage is appended after the footnote label in the message.
        String text = footnote.getFootnoteElementsAsString();
        if (containsNonASCIIChars(text, errMessage)) {
            isOK = false;
            reportError("6.5.34"
                , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_34_nonascii"
                    , new String[] { footnoteId + ", " + errMessage })
                , new Object[] {footnote}
                , 1);
        }

        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent;
        prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            isOK = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();
            // Builds, for example, "Tags : 'a', 'b', Attributes : 'c'". Each part appears only if
            // it has names.
            StringBuffer detail = new StringBuffer();
            if (tagNames.length > 0) {
                detail.append("Tags : ");
                for (int k = 0; k < tagNames.length; k++) {
                    String tag = tagNames[k];
                    if (k > 0) {
                        detail.append(", ");
                    }
                    detail.append("'");
                    detail.append(tag);
                    detail.append("'");
                }
            }
            if (attrNames.length > 0) {
                if (detail.length() > 0) {
                    detail.append(", ");
                }
                detail.append("Attributes : ");
                for (int k = 0; k < attrNames.length; k++) {
                    String attr = attrNames[k];
                    if (k > 0) {
                        detail.append(", ");
                    }
                    detail.append("'");
                    detail.append(attr);
                    detail.append("'");
                }
            }
            reportError("6.5.34"
                , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr"
                    , new String[] { footnoteId + ", " + detail.toString() })
                , new Object[] {footnote}
                , 1);
        }
        // The href and src helpers take an Element, but the footnote content is a
        // DocumentFragment. A dummy element in the same owner document receives a deep imported
        // copy of the fragment, so the footnote keeps its own children. The dummy is never
        // attached to the document tree.
        Element clonedElem = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
        clonedElem.appendChild((DocumentFragment) footnoteElements.getOwnerDocument().importNode(footnoteElements, true));
        
        // A null or empty result means nothing to report. Each returned attribute gets its own
        // message carrying its value.
        Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), clonedElem);
        if (attrs != null) {
            if (attrs.length > 0) {
	            for (int j = 0; j < attrs.length; j++) {
	            	Attr attr = attrs[j];
                    reportError("6.5.34"
                            , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                            , MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr"
                                , new String[] { footnoteId, attr.getNodeValue() })
                            , new Object[] {footnote}
                            , 1);
	            }
            }
        }
        attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), clonedElem);
        if (attrs != null) {
            if (attrs.length > 0) {
                for (int j = 0; j < attrs.length; j++) {
                	Attr attr = attrs[j];
                    reportError("6.5.34"
                            , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                            , MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr"
                                , new String[] { footnoteId, attr.getNodeValue() })
                            , new Object[] {footnote}
                            , 1);
                }
            }
        }
        
        return isOK;
    }



    // EM 6.6.1
    private boolean checkEM_6_6_1(Instance ins) {
        // Not testable
        reportError("6.6.1"
            , "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
            , null
            , 3);

        // Always passes. The rule cannot be tested from the instance, so it is only reported at
        // level 3 with no objects attached.
        return true;
    }



    // EM 6.6.2
    private boolean checkEM_6_6_2(Instance ins) {
    	
        // not testable
        reportError("6.6.2"
            , "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
            , null
            , 3);

        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }



    // EM 6.6.3
    private boolean checkEM_6_6_3(Instance ins) {
    	
        // not testable
        reportError("6.6.3"
            , "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);

        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }



    // EM 6.6.4
    private boolean checkEM_6_6_4(Instance ins) {
    	
        // not testable
        reportError("6.6.4"
            , "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }


    // EM 6.6.5
    private boolean checkEM_6_6_5(Instance ins) {
    	
        // not testable
        reportError("6.6.5"
            , "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.6
    private boolean checkEM_6_6_6(Instance ins) {
        
        // not testable
        reportError("6.6.6"
            , "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }



    // EM 6.6.7
    private boolean checkEM_6_6_7(Instance ins) {
        // not testable
        reportError("6.6.7"
            , "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }



    // EM 6.6.8
    private boolean checkEM_6_6_8(Instance ins) {
    	
        // not testable
        reportError("6.6.8"
            , "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }

  


    // EM 6.6.9
    private boolean checkEM_6_6_9(Instance ins) {
        
        // Not testable
        reportError("6.6.9"
            , "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }



    // EM 6.6.10
    private boolean checkEM_6_6_10(Instance ins) {
        
        // Not testable
        reportError("6.6.10"
            , "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }



    // EM 6.6.11
    private boolean checkEM_6_6_11(Instance ins) {
        
        // Not testable
        reportError("6.6.11"
            , "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.12
    private boolean checkEM_6_6_12(Instance ins) {
        
        // Not testable
        reportError("6.6.12"
            , "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }


//---------- Section 6.6 Instance Facts ----------

	/**
	 * Section 6.6 No.13 -- Check
	 * The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods.
	 */
	private boolean checkEM_6_6_13(Instance instance) {
		// Rules this validator cannot test still get a report under their rule number, so the
		// output lists every rule of section 6.6. The method then returns true, so the rule never
		// counts as failed. The message key tells whether the rule needs a manual check, whether a
		// query can help, or whether XBRL validation already covers it. The other section 6.6
		// methods follow the same pattern.
		reportError("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.14 -- Check
	 * An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_14(Instance instance) {
		reportError("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.15 -- Check
	 * The xsi:nil="true" attribute must be used only to convey a value that is different from both "zero" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.
	 */
	private boolean checkEM_6_6_15(Instance instance) {
		reportError("6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.16 -- Check
	 * An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.
	 */
	private boolean checkEM_6_6_16(Instance instance) {
		reportError("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.17 -- Check
	 * An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_17(Instance instance) {
		reportError("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * Section 6.6 No.18 -- Check
	 * Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.
	 */
	private boolean checkEM_6_6_18(Instance instance) {
		reportError("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	
	/**
	 * Section 6.6 No.19 -- Check
	 * For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a "level 2" fact containing the policy as a block of text.
	 */
	private boolean checkEM_6_6_19(Instance instance) {
		reportError("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.20 -- Check
	 * An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate "level 3" fact block of text.
	 */
	private boolean checkEM_6_6_20(Instance instance) {
		reportError("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.21 (Reserved)
	 */
	private boolean checkEM_6_6_21(Instance instance) {
		// Reserved numbers are reported too, which keeps the list of section 6.6 rules without
		// gaps.
		reportError("6.6.21",
				"Reserved.",			
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.22 -- Check
	 * An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level 4" fact.
	 */
	private boolean checkEM_6_6_22(Instance instance) {
		reportError("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.23 -- Check
	 * An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.
	 */
	private boolean checkEM_6_6_23(Instance instance) {
		reportError("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.24 -- Check
	 * If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_24(Instance instance) {
		reportError("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * Section 6.6 No.25 -- Check
	 * An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_25(Instance instance) {
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	
	/**
	 * Section 6.6 No.26 -- Check
	 * When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.
	 */
	private boolean checkEM_6_6_26(Instance instance) {
		reportError("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

		
	/**
	 * Section 6.6 No.27 -- Check
	 * If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.
	 */
	private boolean checkEM_6_6_27(Instance instance) {
		reportError("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

		
	/**
	 * Section 6.6 No.28 -- Check
	 * When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.
	 */
	private boolean checkEM_6_6_28(Instance instance) {
		reportError("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.29 -- Check
	 * When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.
	 */
	private boolean checkEM_6_6_29(Instance instance) {
		reportError("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

		
	/**
	 * Section 6.6 No.30 -- Check
	 * Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
	 */
	private boolean checkEM_6_6_30(Instance instance) {
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

																		
	/**
	 * Section 6.6 No.31 -- Check
	 * The content of a numeric fact never has a scale factor.
	 */
	private boolean checkEM_6_6_31(Instance instance) {
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

																		
	/**
	 * Section 6.6 No.32 -- Check
	 * The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_32(Instance instance) {
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

																		
	/**
	 * Section 6.6 No.33 -- Check
	 * Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_33(Instance instance) {
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

																		
	/**
	 * Section 6.6 No.34 -- Check
	 * Do not define or use units that imply a scale factor on a currency.
	 */
	private boolean checkEM_6_6_34(Instance instance) {
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.35 -- Check
	 * Each unit must appear with only one implicit scale factor per instance.
	 */
	private boolean checkEM_6_6_35(Instance instance) {
		reportError("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.36 -- Check
	 * If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
	 */
	private boolean checkEM_6_6_36(Instance instance) {
		// This rule is left to XBRL validation: it only posts a notice and always passes, as do
		// 6.6.37 and 6.6.38.
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.37 -- Check
	 * If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
	 */
	private boolean checkEM_6_6_37(Instance instance) {
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.38 -- Check
	 * If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
	 */
	private boolean checkEM_6_6_38(Instance instance) {
		reportError("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.39 -- Check
	 * Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
	 */
	private boolean checkEM_6_6_39(Instance instance) {
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	/**
	 * Section 6.6 No.40 -- Check
	 * Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.
	 */
	private boolean checkEM_6_6_40(Instance instance) {
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


//---------- Section 6.7 Extension Taxonomy ----------
	
	/**
	 * Section 6.7 No.1 -- Check
	 * The xsd:schema must not have an xsd:include element.
	 */
	private boolean checkEM_6_7_1(Instance instance) {
		// Every extension schema is checked rather than stopping at the first failure, so each
		// offending schema gets its own report.
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			if (domValidator.checkSchemaInclude(schema)) {
				result = false;
				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
						new XMLSchema[] {schema},
						1);
			}
		}
		return result;
	}


	/**
	 * Section 6.7 No.2 -- Check
	 * If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
	 */
	private boolean checkEM_6_7_2(Instance instance) {
		// Without a standard schema manager the whole check passes, the ERXL lookup included,
		// since that lookup sits inside the loop below.
		if (stdSchemaManager == null) {
			return true;
		}
		
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			// Each base schema is checked separately, so one extension importing several standard
			// schemas can produce several reports.
			XBRLDocumentList count = schema.getBaseSchemas();
			for(int j=0,s2=count.size(); j<s2; j++) {
				XMLSchema baseschema = (XMLSchema)count.get(j);
				
				/** check taxonomy defined in erxl file */
				if (erxl != null) {
					// This block runs only when ERXL information is loaded; otherwise every
					// imported schema goes straight to the configuration-file check.
					boolean isError = false;
					
					// The ERXL file is consulted first, by system ID. A hit means the import's
					// location is a schema ERXL lists, so the import's target namespace must equal
					// the namespace ERXL assigns to it; a null namespace counts as a mismatch.
					ERXLItem item = erxl.getItemBySystemId(baseschema.getSystemId());
					if(item != null) {
						if( (baseschema.getTargetNamespace() == null) || !baseschema.getTargetNamespace().equals(item.getNamespace()) ) {
							isError = true;
						}
					} else {
						// With no system-ID match, the namespace is looked up instead, so a
						// namespace ERXL lists that is imported from any other location, or from a
						// null system ID, is an error. A null namespace skips this lookup and
						// leaves item null.
						if( baseschema.getTargetNamespace() != null ) {
							item = erxl.getItemByTargetNamespace(baseschema.getTargetNamespace());
							if( (item != null) && ((baseschema.getSystemId() == null) || !baseschema.getSystemId().equals(item.getHref())) ) {
								isError = true;
							}
						}
					}
					// Whenever ERXL knows the schema, by either lookup, its verdict is final and
					// the continue skips the configuration-file check below. Only schemas ERXL
					// does not list fall through to it.
					if(item != null) {
						if(isError) {
							reportError("6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2", 
											new String[] {baseschema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseschema.getSystemId())}),
									new Object[] {baseschema},
									1);
						}
						continue;
					}
				}
				
				/** check standard taxonomy information on standard taxonomy configuration file */
				if( stdSchemaManager.isStandardTaxonomyTargetNamespace(baseschema.getTargetNamespace()) ) {
					if( !stdSchemaManager.isValidSystemIdForTargetNamespace(baseschema.getTargetNamespace(), baseschema.getSystemId()) ) {
						result = false;
						reportError("6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2", 
										new String[] {baseschema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseschema.getSystemId())}),
								new Object[] {baseschema},
								1);
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * Section 6.7 No.3 -- Check
	 * The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.
	 */
	private boolean checkEM_6_7_3(Instance instance) {
		if (stdSchemaManager == null) {
			return true;
		}
		
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			// Whether the namespace is standard is decided by the manager. Each extension schema
			// whose target namespace it counts as standard fails and is reported with its
			// unescaped location.
			if( stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace()) ) {
				result = false;
				reportError("6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
								new Object[] {schema},
								1);
			}
		}
		return result;
	}


	/** 
	 * Section 6.7 No.5 -- always reports failure without checking
	 */
	private boolean checkEM_6_7_5(Instance instance) {
		return false;
	}


	/**
	 * Section 6.7 No.6 -- always reports failure without checking
	 */
	private boolean checkEM_6_7_6(Instance instance) {
		return false;
	}

	
	/**
	 * Splits a namespace URI into its "/"-separated parts.
	 */
	private static String[] tokenizeNamespace(String namespace) {
		StringTokenizer tokens = new StringTokenizer(namespace, "/");
		// countTokens is read before any token is consumed, so the array has exactly one slot per
		// token the loop fills.
		String[] array = new String[tokens.countTokens()];
		int i = 0;
		while(tokens.hasMoreTokens()) {
			array[i++] = tokens.nextToken();
		}

		return array;
	}


/**
 * Checks rules 6.7.10 and 6.7.14 in one pass over every schema in the DTS, standard schemas
 * included, and reports each rule at most once with all its duplicated URIs listed. Role and
 * arcrole URIs are kept in separate sets, so a URI declared once as a role and once as an arcrole
 * is not a duplicate.
 */
private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoleURI, boolean checkArcroleURI) {
	// no check executed
	if((checkRoleURI == false) && (checkArcroleURI == false)) {
		return true;
	}
	
	boolean result = true;
	
	HashSet uriSet1 = new HashSet();
	HashSet uriSet2 = new HashSet();
	
	ArrayList rolesList = new ArrayList();
	ArrayList arcroleList = new ArrayList();

	// Duplicates are sought across the whole taxonomy set of the instance, not only the extension
	// schemas, so a role URI declared in an extension and again in a standard schema is reported.
	XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
	for(int k=0, size2=schemaList.size(); k<size2; k++) {
		XMLSchema schema = (XMLSchema)schemaList.get(k);

		if(checkRoleURI) {
			RoleTypeList roles = schema.getRoleTypes();
			for(int i=0,s=roles.size(); i<s; i++) {
				String uri = roles.get(i).getRoleURI();
				// Role types without a roleURI are skipped, so they never count as duplicates of
				// each other.
				if(uri == null) {
					continue;
				}
	
				// Only the first occurrence goes into the set; every later one marks the result as
				// failed. The contains test lists a URI once however often it repeats, in the
				// order its second occurrence is met. For role URIs A, B, A, A, rolesList is [A]
				// and the message reads "Duplicated roles :  'A'".
				if(uriSet1.contains(uri)) {
					if(!rolesList.contains(uri)) {
						rolesList.add(uri);
					}
					result = false;
				} else {
					uriSet1.add(uri);
				}
			}
		}
		 
		if(checkArcroleURI) {
			ArcroleTypeList arcroles = schema.getArcroleTypes();
			for(int j=0,s2=arcroles.size(); j<s2; j++) {
				String arcroleuri = arcroles.get(j).getArcroleURI();
				// Arcrole types without an arcroleURI are skipped in the same way.
				if(arcroleuri == null) {
					continue;
				}
	
				if(uriSet2.contains(arcroleuri)) {
					if(!arcroleList.contains(arcroleuri)) {
						arcroleList.add(arcroleuri);
					}
					result = false;
				} else {
					uriSet2.add(arcroleuri);
				}
			}
		}
	}
	
	int rSize = rolesList.size();
	String rStr = "Duplicated roles : ";
	if(rSize>0) {
		for(int i=0; i<rSize; i++) {
			rStr = rStr + " '" + rolesList.get(i) + "'";
		}
		reportError("6.7.10",
				"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
				MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{rStr}),
				rolesList.toArray(),
				1);
	}

	int arcroleSize = arcroleList.size();
	// The string is reused for the arcrole message, so it is reset to the arcrole prefix before
	// the loop appends to it.
	rStr = "Duplicated arcroles : ";
	if(arcroleSize>0) {
		for(int i=0; i<arcroleSize; i++) {
			rStr = rStr + " '" + arcroleList.get(i) + "'";
		}
		reportError("6.7.14",
				"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
				MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{rStr}),
				arcroleList.toArray(),
				1);
	}
return result;

	}


    /**
	 * V 16
	 * @param instance
	 * @param checkNamespaceFormat check rule EM 6.7.4, 
		EM 6.7.5, EM 6.7.6
	 * @param checkNamespacePrefix check rule EM 6.7.7
	 * @param checkEmbeddedLinkbases check rule EM 6.7.8
	 * @param checkRoleUriScheme check rule EM 6.7.9, 
		EM 6.7.10, EM 6.7.14
	 * @param checkRoleUsedOn check rule EM 6.7.11
	 * @param checkRoleDefinition check rule EM 6.7.12
	 * @param checkArcroleUriScheme check rule EM 6.7.13
	 * @param checkArcroleDefinition check rule EM 6.7.15
	 * @param checkPublicNameClash check rule EM 6.7.16
	 * @param checkElementId check rule EM 6.7.17
	 * @param checkNillable check rule EM 6.7.18
	 * @param checkTupleSubstitution check rule EM 6.7.19
	 * @param checkTypedDomainRef check rule EM 6.7.20
	 * @param checkAbstractPeriodType check rule EM 6.7.21
	 * @param checkAbstractStringType check rule EM 6.7.22
	 * @param checkAxisName check rule EM 6.7.23
	 * @param checkTableName check rule EM 6.7.24
	 * @param checkItemSubstitution check rule EM 6.7.25
	 * @param checkLineItemsAbstract check rule EM 6.7.26
	 * @param checkDomainMemberType check rule EM 6.7.27
	 * @param checkDomainPeriodType check rule EM 6.7.28
	 * @param checkLC3Names check rule EM 6.8.5
	 * @param checkMonetaryBalance check rule EM 6.8.11
         * @param checkEM_6_11_5 check rule EM 6.11.5
	 * @return true if none of the enabled checks found an error
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(Instance instance,
			boolean checkNamespaceFormat,
			boolean checkNamespacePrefix, 
			boolean checkEmbeddedLinkbases,
			boolean checkRoleUriScheme,
			boolean checkRoleUsedOn, 
			boolean checkRoleDefinition, 
			boolean checkArcroleUriScheme, 
			boolean checkArcroleDefinition, 
			boolean checkPublicNameClash,
			boolean checkElementId, 
			boolean checkNillable, 
			boolean checkTupleSubstitution,
			boolean checkTypedDomainRef,
			boolean checkAbstractPeriodType, 
			boolean checkAbstractStringType, 
			boolean checkAxisName, 
			boolean checkTableName,
			boolean checkItemSubstitution,
			boolean checkLineItemsAbstract,
			boolean checkDomainMemberType,
			boolean checkDomainPeriodType,
			boolean checkLC3Names, 
			boolean checkMonetaryBalance,
                        boolean checkEM_6_11_5) {
		
		// Every enabled check runs even after an earlier failure, so all findings are reported.
		// ret only ever moves from true to false.
		boolean ret = true;
		int pSchemaIndex, pElemIndex, pSchemaSize, pElemSize;
		XMLSchema currentSchema;
		ElementDeclList pElems;
		ElementDecl currentElem;
		List publicSchemaList = null;

		// EM 6.8.5
		if(checkLC3Names) {
			// LC3 naming is reported once at level 3, which leaves ret unchanged. Separately, each
			// element is checked through checkLC3 below.
			reportError(
					"6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"), 
					null,
					3);
		}

		// EM 6.8.11
		if(checkMonetaryBalance) {
			if(linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()){
				reportError(
						"6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null,
						3);
			}
			
			// Turns the per-element 6.8.11 check off for the whole run when no balance sheet or
			// income statement link role is known. The skip is reported once above, at level 3,
			// which leaves ret unchanged.
			checkMonetaryBalance = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();

		}

		// EM 6.7.16
		if (checkPublicNameClash) {
			// The public schema list is loaded only when 6.7.16 is enabled. The clash loop reads
			// it only under the same flag, so it may stay null otherwise.
			publicSchemaList = getPublicSchema(instance);
		}

		// extensionSchemaList starts as null and must be set before this method runs. An empty
		// list means no per-schema checks run and the result is true.
		pSchemaSize = extensionSchemaList.size();
		for (pSchemaIndex = 0; pSchemaIndex < pSchemaSize; pSchemaIndex++) {
			currentSchema = (XMLSchema) extensionSchemaList.get(pSchemaIndex);
			String targetNamespace = currentSchema.getTargetNamespace();
			
			// A schema without a targetNamespace is handled as the empty string. It fails the
			// 6.7.4 format regex and gives empty scheme and authority for the role and arcrole
			// comparisons.
			if(targetNamespace == null){
			    targetNamespace = "";
			}
			
                        String[] members = tokenizeNamespace(targetNamespace);
			String tokenScheme = "";
			String tokenAuthority = "";

			// Only the first two tokens are used, as scheme and authority. With fewer than two,
			// the missing parts stay empty, and every role and arcrole URI is then compared
			// against those empty values.
			switch (members.length) {
			case 0:
				break;
			case 1:
				tokenScheme = members[0];
				break;
			default:
				tokenScheme = members[0];
				tokenAuthority = members[1];
				break;
			}

			// EM 6.7.4, 6.7.5, 6.7.6

			if (checkNamespaceFormat) {
                            
				String initAuthority = null;
				String initDate = null;
                                 
				if (initAuthority != null && initDate != null) {
					String nameSpace = "http://" + initAuthority + "/" + initDate;
					if (!targetNamespace.equals(nameSpace)) {
						ret = false;
						// EM 6.7.4 error 
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
										targetNamespace, nameSpace}), 
										new XMLSchema[] {currentSchema},
										1);
					}
				} else if (URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
					// the version date must be a valid calendar date
					String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
					
					// Strict parsing makes an impossible date such as 20090231 throw
					// ParseException rather than roll over into March.
					formatter.setLenient(false);
					try {
						formatter.parse(versionDate);
					} catch (ParseException e) {
						ret = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
										targetNamespace }), 
								new XMLSchema[] {currentSchema},
								1);
					}
				} else {
					ret = false;
					reportError("6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
						
							MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {targetNamespace }), 
							new XMLSchema[] {currentSchema},
							1);
				}				

			}
			
			// EM 6.7.7
			if(checkNamespacePrefix && currentSchema.getTargetNamespace() != null){
				// The prefix bound to the target namespace must not contain an underscore. Schemas
				// without a targetNamespace are not checked here.
				String prefix = currentSchema.getNamespacePrefix(currentSchema.getTargetNamespace());
				
				if(prefix != null && prefix.indexOf('_') >= 0){
					ret = false;
					reportError(
							"6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_7", 
									new String[]{prefix, currentSchema.getTargetNamespace()}), 
									new XMLSchema[] {currentSchema},
							1);
				}

			}			

			// EM 6.7.8
			if(checkEmbeddedLinkbases) {
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if(currentSchema.getXLinkDecls().size() > 0){
					ret = false;
					reportError(
							"6.7.8",
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							
							MessageCreator.createMessage("edgarManual.err6_7_8", 
									new String[]{URIUtils.getUnescapedSystemId(currentSchema.getSystemId())}), 
									new XMLSchema[] {currentSchema},
							1);
				}
			}

			RoleTypeList pRoles = currentSchema.getRoleTypes();
			int pRolesIndex, pRolesSize = pRoles.size();
			for (pRolesIndex = 0; pRolesIndex < pRolesSize; pRolesIndex++) {
				RoleType currentRole = pRoles.get(pRolesIndex);
				
				//	 EM 6.7.9
				if(checkRoleUriScheme) {
					String uri = currentRole.getRoleURI();
					String[] tokens = tokenizeNamespace(uri);
					boolean isValid = true;
					// A role URI with fewer than two tokens cannot carry a scheme and authority
					// and is reported as a mismatch.
					if(tokens.length < 2) {
						isValid = false;
					} else {
						String scheme = tokens[0];
						String authority = tokens[1];
						if(scheme.equals(tokenScheme) == false ||
								authority.equals(tokenAuthority) == false) {
							isValid = false;
						}
					}
					
					if(isValid == false) {
						ret = false;
						reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", 
										new String[] {tokenScheme, tokenAuthority, currentRole.getRoleURI ()}),
								new RoleType[] {currentRole}, 1);
					}

					// The last path segment after "/role/" must follow LC3. The buffer starts with
					// a space and collects checkLC3's detail text for the message. A URI with no
					// "/role/" segment, or with a trailing slash after it, is reported with empty
					// detail.
					Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher matcher = pattern.matcher(uri);
					if(matcher.matches()) {
						String lastToken = matcher.group(1);
						StringBuffer buffer = new StringBuffer(" ");
						if(checkLC3(lastToken, buffer) == false) {
							// LC3 is defective
							ret = false;
							reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] 
										{currentRole.getRoleURI (), buffer.toString()}), new RoleType[] {currentRole},
									2);
						}						
					} else {
						ret = false;
						reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] 
										{currentRole.getRoleURI (), ""}), new RoleType[] {currentRole},
								2);
					}
					
					
				}

				// EM 6.7.11
				if (checkRoleUsedOn) {

					boolean isUsedOnCal = false, isUsedOnPre = false, isUsedOnDef = false;
					UsedOnList pUsedOns = currentRole.getUsedOns();
					int pUsedOnsIndex, pUsedOnsSize = pUsedOns.size();
					for (pUsedOnsIndex = 0; pUsedOnsIndex < pUsedOnsSize; pUsedOnsIndex++) {
						UsedOn currentUsedOn = pUsedOns.get(pUsedOnsIndex);
						// EM 6.7.11 check usedOn namespace
						if ("http://www.xbrl.org/2003/linkbase".equals(currentUsedOn.getNamespaceURI())) {
							String usedOnLocalName = currentUsedOn.getLocalName();
							// EM 6.7.11 check usedOn local-name 
							if ("calculationLink".equals(usedOnLocalName) == true) {
								isUsedOnCal = true;
							} else if ("definitionLink".equals(usedOnLocalName) == true) {
								isUsedOnDef = true;
							} else if ("presentationLink".equals(usedOnLocalName) == true) {
								isUsedOnPre = true;
							}
						}

					}
					
					// one of calculationLink, definitionLink and presentationLink is used, but not all three
                                        if ((isUsedOnCal || isUsedOnDef || isUsedOnPre) && ! (isUsedOnCal && isUsedOnDef && isUsedOnPre)) {
						ret = false;
						reportError(
								"6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {currentRole.getRoleURI()}), new RoleType[] {currentRole},
								1);
					}
				}

				// EM 6.7.12
				if(checkRoleDefinition) {
					
					// exclude standard label roles
					// and standard reference roles
					
					if(standardLabelRoleBag.contains(currentRole.getRoleURI()) || standardReferenceRoleBag.contains(currentRole.getRoleURI())){
						//SKIP REPORTING ERROR
						continue;
					}
                                        
					Definition definition = currentRole.getDefinition();
					boolean isOk = true;
					
					// A missing definition, a null value, or whitespace-only content is reported
					// as missing. The later checks then do not apply to this role.
					if(definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0){							
						isOk = false;
						ret = false;
						reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",								
								// no definition
								MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {currentRole.getRoleURI()}), 
								new RoleType[]{currentRole}, 1);							
					} else {				
						String definitionContent = definition.getValue();				
						
						//EM 6.7.12 check if roleDefVal has [CR][LF] exists
						Pattern pattern = Pattern.compile(".*(\r|\n).*");
						Matcher matcher = pattern.matcher(definitionContent);
						if(!matcher.matches()){								
							// Reports leading or trailing whitespace, and sets isOk to false so
							// the format check below is skipped.
							if(!(definitionContent.length() == definitionContent.trim().length())){	
								isOk = false;
								ret = false;
								reportError(
										"6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {currentRole.getRoleURI(), definitionContent}), 
										new RoleType[] {currentRole}, 1);
									
							}	
						} else {
							isOk = false;
							ret = false;
							reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {currentRole.getRoleURI(), definitionContent}), 
									new RoleType[]{currentRole}, 1);							
						}
			
						// definition format: "<digits> - <Statement|Disclosure|Schedule|Document> - <title>"
						if(isOk){
							
							// A definition in the expected shape, such as "1001 - Statement -
							// Balance Sheet", is still reported at level 3 for manual review
							// without setting ret to false. Only content that does not match fails
							// the rule.
							if(definitionContent.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {currentRole.getRoleURI()}), 
									new RoleType[]{currentRole}, 3);
							} else {
								ret = false;
								reportError(
										"6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {currentRole.getRoleURI(), definitionContent}), 
										new RoleType[] {currentRole}, 1);							
							}
						}
					}
				}				
					
			}

			// EM 6.7.13
			ArcroleTypeList pArcroles = currentSchema.getArcroleTypes();
			int pArcrolesIndex, pArcrolesSize = pArcroles.size();
			for (pArcrolesIndex = 0; pArcrolesIndex < pArcrolesSize; pArcrolesIndex++) {
				ArcroleType currentArcrole = pArcroles.get(pArcrolesIndex);
		
				if(checkArcroleUriScheme) {
					String uri = currentArcrole.getArcroleURI();
					String[] tokens = tokenizeNamespace(uri);
					boolean isValid = true;
					// Same scheme and authority comparison as 6.7.9, applied to arcrole URIs.
					if(tokens.length < 2) {
						isValid = false;
					} else {
						String scheme = tokens[0];
						String authority = tokens[1];
						if(scheme.equals(tokenScheme) == false ||
								authority.equals(tokenAuthority) == false) {
							isValid = false;
						}
					}
					
					if(isValid == false) {
						ret = false;
						reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {tokenScheme, tokenAuthority, 
										currentArcrole.getArcroleURI ()}), 
								new ArcroleType[] {currentArcrole}, 1);
					}

					// Same last-segment LC3 rule as for roles, using the "/arcrole/" path segment.
					Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = pattern.matcher(uri);
					if(matcher.matches()) {
						String lastToken = matcher.group(1);
						StringBuffer buffer = new StringBuffer(" "); 
						if(checkLC3(lastToken, buffer) == false) {
							// LC3 is defective
							ret = false;
							reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {currentArcrole.getArcroleURI (), 
											buffer.toString ()}), new ArcroleType[] {currentArcrole},
									2);
						}
					} else {
						ret = false;
						reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {currentArcrole.getArcroleURI (), 
										""}), new ArcroleType[] {currentArcrole},
								2);
					}
					
					
				}

				// EM 6.7.15
				if(checkArcroleDefinition) {
					// A missing definition, a null value, or whitespace-only content all fail
					// 6.7.15.
					Definition definition = currentArcrole.getDefinition();
					if (definition == null || definition.getValue() == null 
							|| definition.getValue().trim().length() == 0) {
						ret = false;
						reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {currentArcrole.getArcroleURI()}), 
								new ArcroleType[] {currentArcrole}, 1);
					}
				}
			}

			// EM 6.7.16 - 6.7.28
			pElems = currentSchema.getElementDecls();
			pElemSize = pElems.size();
			for (pElemIndex = 0; pElemIndex < pElemSize; pElemIndex++) {
				currentElem = pElems.get(pElemIndex);

				// EM 6.8.5
				if(checkLC3Names) {
					// The per-element helpers below report their own findings; here only ret is
					// updated.
					if(checkLC3(currentElem) != true) {
						ret = false;
					}
				}

				// EM 6.8.11
				if(checkMonetaryBalance) {
					if(checkMonetaryItemBalanceInBSPL(currentElem) != true) {
						ret = false;
					}
				}

                                // EM 6.11.5
                                if(checkEM_6_11_5) {
					if(checkEM_6_11_5(currentElem) != true) {
						ret = false;
					}
				}

				String elemName = currentElem.getName();
				String elemId = currentElem.getId();
				
				// we want to use qualified name at most place in report message
				// instead of name
				String qnameForReport = getElementDeclQName(currentElem);

				// EM 6.7.16
				if(checkPublicNameClash && elemName != null){
					// isAmbiguous starts true and becomes false once any public schema declares
					// the same name. False here therefore means a clash was found.
					boolean isAmbiguous = true;
					String conflictedClark = 
						"Element name [" + elemName + "] in company extension {" + 
						currentSchema.getTargetNamespace() + "} is also defined in ";
					int publicSchemaIndex, publicSchemaSize = publicSchemaList.size();
					for(publicSchemaIndex = 0; publicSchemaIndex < publicSchemaSize; publicSchemaIndex++){
						XMLSchema publicSchema = (XMLSchema)publicSchemaList.get(publicSchemaIndex);
						if(publicSchema.getElementDeclByName(elemName) != null){
							isAmbiguous = false;
							// VALIDATION REPORT INFO
							conflictedClark += (" {" + publicSchema.getTargetNamespace() + "}");
						}
					}
					
					if(isAmbiguous == false){
						ret = false;
						reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_16", 
										new String[]{elemName}), 
										new ElementDecl[]{currentElem}, 1);
					}					
				}
				// EM 6.7.17
				{
					if(checkElementId) {
						// Expected id is prefix, underscore, name. For example, prefix "abc" with
						// name "Revenue" must have id "abc_Revenue".
						String contentStr = StringUtils.getNonNullString(currentElem.getPrefix ()) 
							+ "_" + StringUtils.getNonNullString(currentElem.getName ());
						if(contentStr.equals(elemId) == false) {
							ret = false;
							reportError(
									"6.7.17",
									"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_17",
											new String[]{contentStr, StringUtils.getNonNullString(elemId)}),
									new ElementDecl[]{currentElem}, 1);
						}
					}
				}

				// EM 6.7.18
				if(checkNillable) {
					if(currentElem.isNillable() == false) {
						ret = false;
						reportError(
								"6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {qnameForReport}), 
								new ElementDecl[] {
									currentElem
								}, 1);
					}
				}

				// EM 6.7.19
				if(checkTupleSubstitution){
					if (currentElem.isTupleDecl()) {
						ret = false;
						reportError(
								"6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
	
								MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}
				}

				// EM 6.7.20
				if(checkTypedDomainRef){
					// The test is only whether the attribute is present in the xbrldt 2005
					// namespace; its value is not examined.
					if (currentElem.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
						ret = false;
						reportError("6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
	
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{qnameForReport}), 
								new ElementDecl[] {					
									currentElem }, 1);
					}
				}

				// EM 6.7.21 and EM 6.7.22
				if (currentElem.isAbstract()) {
					if(checkAbstractPeriodType){
						String periodType = currentElem.getPeriodType();
						// A missing periodType on an abstract element is not reported under
						// 6.7.21; only an explicit value other than duration is.
						if (periodType != null && ("duration".equals(periodType)) == false) {
							ret = false;
							reportError(
									"6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
	
									MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);
						}
					}
					
					if(checkAbstractStringType){
						// Both parts must match: the local name stringItemType and the XBRL 2003
						// instance namespace. A stringItemType from another namespace fails.
						if("stringItemType".equals(currentElem.getTypeLocalName ()) == false
								|| "http://www.xbrl.org/2003/instance".equals(currentElem.getTypeNamespaceURI ()) == false){							
							ret = false;
							reportError(
									"6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
	
									MessageCreator.createMessage("edgarManual.err6_7_22", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);
						}
					}
				}

				// EM 6.7.23
				if(checkAxisName && elemName != null){
					boolean logicPart1 = elemName.endsWith("Axis");
					boolean logicPart2 = "dimensionItem".equals(currentElem.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
					
					// Exclusive or: an Axis name without the dimensionItem substitution group
					// fails, and so does the substitution group on a name not ending in Axis.
					if((logicPart1 && !logicPart2) || (!logicPart1 && logicPart2)){						
						ret = false;
						reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",

								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}					
				}

				// EM 6.7.24
				if(checkTableName && elemName != null){
					boolean logicPart1 = elemName.endsWith("Table");
					boolean logicPart2 = "hypercubeItem".equals(currentElem.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
					
					// Same exclusive-or rule as 6.7.23, pairing the Table suffix with
					// hypercubeItem.
					if((logicPart1 && logicPart2 == false)
							|| (logicPart1 == false && logicPart2)){						
						ret = false;
						reportError(
								"6.7.24",
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}
				}

				// EM 6.7.25
				if(checkItemSubstitution){
					// Only item declarations are checked. Tuples and other declarations pass this
					// rule untouched.
					if (currentElem.isItemDecl())
					{
						boolean logicPart1 = "hypercubeItem".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
						  boolean logicPart2 = "dimensionItem".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
						  boolean logicPart3 = "item".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://www.xbrl.org/2003/instance".equals(currentElem.getSubstitutionGroupNamespaceURI());
	                    
						// Passes when the substitution group is xbrldt hypercubeItem, xbrldt
						// dimensionItem, or xbrli item. Anything else fails.
						if(!logicPart1 && !logicPart2 && !logicPart3){							
							ret = false;
							reportError(
									"6.7.25",
									"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
									MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);							
						}						
					}
				}

				// EM 6.7.26
				if(checkLineItemsAbstract) {
					// Elements with no name are skipped. A name ending in LineItems must be
					// declared abstract.
					if(elemName != null && elemName.endsWith("LineItems") && !currentElem.isAbstract()){
							ret = false;
							reportError(
									"6.7.26",
									"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",	
									MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);													
					}
				}

				//Rule EM 6.7.27, if element name ends Domain or end Member
				//element type attribute should be an instance of domainItemType of standard schema
				if(checkDomainMemberType) {
					if(elemName != null){
						if(elemName.endsWith("Domain") || elemName.endsWith("Member")){
							// This is the name-to-type direction of 6.7.27. A Domain or Member
							// name must use domainItemType from usTypeURI or from the DTR
							// non-numeric namespace. usTypeURI defaults to the empty string.
							if (isRestrictedItemType(currentElem, usTypeURI, "domainItemType") == false 
									&& isRestrictedItemType(currentElem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType") == false) {
								ret = false;
								reportError(
										"6.7.27",
										"The xsd:element name attribute must end with 'Domain' or 'Member' "
										+ "if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",				
										MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{qnameForReport}), 
										new ElementDecl[]{currentElem}, 1);
							}						
						}
					}
				}

				// EM 6.7.27 and EM 6.7.28
				if(isRestrictedItemType(currentElem, usTypeURI, "domainItemType") 
						|| isRestrictedItemType(currentElem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")){
					// EM 6.7.27
					if(checkDomainMemberType && elemName != null && (elemName.endsWith("Domain") == false 
							&& elemName.endsWith("Member") == false)){						
						ret = false;
						reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' "
								+ "if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",				
								MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);						
					}

					// EM 6.7.28
					if(checkDomainPeriodType) {
						// Unlike 6.7.21, a missing periodType counts as not duration and is
						// reported. Elements without a name are skipped.
						if(elemName != null && !"duration".equals(currentElem.getPeriodType())) {						
							ret = false;
							reportError(
								"6.7.28",
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",								
								MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);	
						}
					}
				}
			}

		}
		return ret;
	}


	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.8 
	//------------------------------------------------------------------------------------------------------
	private boolean checkEM_6_8_1(Instance instance)
	{
		// Rules that cannot be checked automatically are still reported, at level 3 and with no
		// element attached, and the method always returns true so they never fail validation.
		// Detected violations elsewhere use level 1.
		reportError("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"),
				null, 
				3);
		return true;
	}

	private boolean checkEM_6_8_2(Instance instance)
	{
		reportError("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 
				3);
		return true;
	}

	private boolean checkEM_6_8_3(Instance instance)
	{
		reportError("6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	private boolean checkEM_6_8_4(Instance instance){
		reportError("6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	
	}

		
	//6.8.5
	private boolean checkLC3(ElementDecl elementDecl)
	{
		StringBuffer descContent = new StringBuffer(" ");
		String targetString = elementDecl.getName();
		if(targetString == null || targetString.length() == 0) return false;

		// Only this overload reports. The string overload just collects numbered reasons into
		// descContent, and a null or empty name returns false here without any report.
		boolean result = checkLC3(targetString, descContent);

		if(!result){
			reportError("6.8.5", 
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.err6_8_5", 
							new String[]{getElementDeclQName(elementDecl), descContent.toString()}),
					new ElementDecl[]{elementDecl},
					1);
		}

		return result;
	}

	//6.8.5
	//FOR ALL NAME ATTR VALUE(common use).
	private boolean checkLC3(String targetString, StringBuffer descContent)
	{
		boolean result = true;
		// Every rule below is checked rather than stopping at the first failure, so descContent
		// can list several reasons for one name.
		if(targetString == null || targetString.length() == 0) return false;

		char c = targetString.charAt(0);
		if(c == '_') 
		{
			result = false;
			descContent.append(" 3. The first character of a name attribute must not be underscore.");
		}

		// Only a lower-case letter fails here; a leading digit or other non-letter passes this
		// rule.
		if(Character.isLowerCase(c)) {
			result = false;
			descContent.append(" 4. The first character of the a name attribute must be capitalized.");
		}

		int len = targetString.length();
		for(int i = 0; i < len; i++)
		{
			c = targetString.charAt(i);
			if(c == '(' || c == ')' || c == '*' || c == '+' || c == '[' || c == ']' || c == '?' || c == '\\' || c == '/' ||
					c == '^' || c == '{' || c == '}' || c == '|' || c == '@' || c == '#' || c == '%' || c == '^' || c == '=' ||
					c == '~' || c == '`' || c == '\u201c' || c == '\u2018' || c == ';' || c == ':' || c == ',' || c == '<' || c == '>' ||
					c == '&' || c == '$' || c == '\u20a4' || c == '\u20ac'
			
			) 
			{
				result = false;
				descContent.append(" 5. The following characters are not allowed in a name attribute:");
				

			}
		}

		// A name of exactly 200 characters is still allowed.
		if(targetString.length() > 200) {
			result = false;
			descContent.append(" 6. The name attribute may not exceed 200 characters.");
		}

		return result;
	}


	//6.8.6
	private boolean checkEM_6_8_6(Instance instance)
	{
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.7
	private boolean checkEM_6_8_7(Instance instance)
	{
		reportError("6.8.7", 
				"An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.8. 
	private boolean checkEM_6_8_8(Instance instance)
	{
		reportError("6.8.8", 
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.9. 
	private boolean checkEM_6_8_9(Instance instance)
	{
		reportError("6.8.9", 
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.10. 
	private boolean checkEM_6_8_10(Instance instance)
	{
		reportError("6.8.10", 
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//6.8.11
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl)
	{
		// Non-monetary elements pass without any further checks.
		if(!elementDecl.isMonetaryItemDecl()) return true;

		//get parent and child relation links from BS and PL linkroles.
		LinkModelList list = null;
		// Linkroles are tried in list order, and the search stops at the first role where the
		// element has a parent link, or failing that a child link. One appearance on any listed
		// statement is enough to require a balance.
		for(int i = 0, len = linkroleForBSorPL.size(); i < len; i++){
			String linkrole = (String) linkroleForBSorPL.get(i);
			list = elementDecl.getParentRelationLinkModels((short)1, relResolvingOrderingFilter, linkrole, null);

			if(list.size() == 0) {
				list = elementDecl.getChildRelationLinkModels((short)1, relResolvingOrderingFilter, linkrole, null);
			}

			if(list.size() > 0) {
				break;
			}
		}

		//element does not appear on a BS or PL statement. skip check
		if(list == null || list.size() == 0) return true;

		// Only a missing balance is reported; the balance value itself is not checked.
		if(elementDecl.getBalance() == null) {
			reportError("6.8.11", 
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getElementDeclQName(elementDecl)}),
					new ElementDecl[]{elementDecl},
					1);
			return false;
		}
		return true;
	}


	//6.8.12
	private boolean checkEM_6_8_12(Instance instance)
	{
		reportError("6.8.12", 
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.13
	private boolean checkEM_6_8_13(Instance instance)
	{
		reportError("6.8.13", 
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.14
	private boolean checkEM_6_8_14(Instance instance)
	{
		reportError("6.8.14", 
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.15
	private boolean checkEM_6_8_15(Instance instance)
	{
		reportError("6.8.15", 
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	private boolean checkEM_6_8_16(Instance instance)
	{
		reportError("6.8.16", 
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	private boolean checkEM_6_8_17(Instance instance)
	{
		reportError("6.8.17", 
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}


	//6.8.18 
	private boolean checkEM_6_8_18(Instance instance)
	{
		reportError("6.8.18", 
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//6.8.19
	private boolean checkEM_6_8_19(Instance instance)
	{
		reportError("6.8.19", 
				"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//6.8.20
	private boolean checkEM_6_8_20(Instance instance)
	{
		reportError("6.8.20", 
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//6.8.21 
	private boolean checkEM_6_8_21(Instance instance)
	{
		reportError("6.8.21", 
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//6.8.22  
	private boolean checkEM_6_8_22(Instance instance)
	{
		return true;
	}


	//6.8.23
	private boolean checkEM_6_8_23(Instance instance)
	{
		reportError("6.8.23", 
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}


	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.9 
	//------------------------------------------------------------------------------------------------------
	private boolean checkEM_6_9_1(Instance instance)
	{
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), 
				null, 
				3);
		return true;
	}

	//6.9.2
	private boolean checkEM_6_9_2(Instance instance)
	{
		reportError("6.9.2", 
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
				MessageCreator.createMessage("edgarManual.msg6_9_2"), 
				null, 
				3);
		return true;
	}


	//6.9.3
	private boolean checkEM_6_9_3(Instance instance)
	{
		boolean result = true; 

		// A fresh list is used so the five extension lists are combined without being modified.
		// All five must be set before this runs, because a null list fails in addAll.
		List extensionLinkbaseList = new ArrayList();

		//set extension linkbaseList. (only extension linkbases are checked)
		extensionLinkbaseList.addAll(extensionPresentationLinkbaseList);
		extensionLinkbaseList.addAll(extensionCalculationLinkbaseList);
		extensionLinkbaseList.addAll(extensionDefinitionLinkbaseList);
		extensionLinkbaseList.addAll(extensionLabelLinkbaseList);
		extensionLinkbaseList.addAll(extensionReferenceLinkbaseList);

		int linkbaseCount = extensionLinkbaseList.size();
		//For All Linkbases
		for(int i = 0; i < linkbaseCount; i++){
			Linkbase linkbase = (Linkbase) extensionLinkbaseList.get(i);
			XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

			int xlinkCount = xlinkDecls.size();
			//for all xlink decls
			for(int j = 0; j < xlinkCount; j++)
			{
				XLinkDecl xlinkDecl = xlinkDecls.get(j);

				// get link information of this xlink decl.
				LinkInformationList infoList = xlinkDecl.getLinkInformationList();
				int infoCount = infoList.size();

				//for all link information list
				for(int k = 0; k < infoCount; k++)
				{
					LinkInformation info1 = infoList.get(k);
					// Every ineffectual relationship is reported separately and the scan
					// continues, so one run lists all of them.
					if(!isEffectualLinkInformation(info1))
					{
						result = false;

						String systemID = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						String role = xlinkDecl.getRole();
						String arcrole = info1.getArc().getArcrole();
						int priority = info1.getArc().getPriority();
						LinkModel linkModel = info1.getOwnerLinkModel();
						String fromStr = null;
						String toStr = null;
						// Relationship links are shown as parent and child elements, and resource
						// links as the anchor element and the resource text. Both branches cast
						// the anchor to ElementDecl, so they assume element anchors.
						if(linkModel instanceof RelationLinkModel){
							RelationLinkModel model = (RelationLinkModel)linkModel;
							fromStr = getElementDeclQName((ElementDecl)(model.getParentRelationLink().getAnchor()));
							toStr = getElementDeclQName((ElementDecl)(model.getChildRelationLink().getAnchor()));
						}else{
							ResourceLinkModel model = (ResourceLinkModel)linkModel;
							fromStr = getElementDeclQName((ElementDecl)(model.getAnchor()));
							toStr = getResourceAsString(model.getResource());
						}

						reportError("6.9.3", 
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3", 
										new String[]{systemID, role, arcrole, String.valueOf(priority), fromStr, toStr}),
										new Object[]{linkModel},
										1);
					}
				}//for all link information list
			}//for all xlink decls

		}//for all Linkbases
		return result;
	}


	/**
	 * Decides whether one relationship survives among its equivalent relationships. With no
	 * equivalents it is effective unless its own arc is prohibited. Otherwise it is effective only
	 * if no non-ignored equivalent has a higher priority and it is the very entry this scan
	 * selects as the winner.
	 */
	private boolean isEffectualLinkInformation(LinkInformation info1)
	{
		// get all equivalent and myself linkmodels.
		LinkInformationList infoList = info1.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
		// A list of size 1 is taken to hold only info1 itself.
		if(infoList.size() == 1){
			//only myself. // check use is prohibited or not
			String use = info1.getArc().getUse();
			return !("prohibited".equals(use));
		}else{
			LinkInformation maxPriorityModel = null;
			int infoCount = infoList.size();

			for(int k = 0; k < infoCount; k++)
			{
				LinkInformation info2 = infoList.get(k);

				//skip ignored entries
				if(ignoreXBRLDocuments.contains(info2.getOwnerDocument())) continue;

				int arcPriority = info2.getArc().getPriority();
				//effectual priority is bigger. -> target is ineffectual.
				if(arcPriority > info1.getArc().getPriority())
				{
					return false;
				}

				if(maxPriorityModel != null){
					int maxPriority = maxPriorityModel.getArc().getPriority();
					//keep the highest priority; on a tie a prohibiting arc wins.
					if(arcPriority > maxPriority)
					{
						maxPriorityModel = info2;
					}else if(arcPriority == maxPriority){
						String use = info2.getArc().getUse();
						if("prohibited".equals(use))
						{
							maxPriorityModel = info2;
						}
					}
				}else{
					maxPriorityModel = info2;
				}
			}//for all link information list

			// This is an identity comparison: the selected entry must be the same object as info1,
			// not merely an equal one.
			if(maxPriorityModel == info1) 
			{
				return true;
			}
			return false;
		
		}
	}


	private String getResourceAsString(Resource resource){
		// Each resource type code selects the class the resource is cast to: 4 for Label, 6 for
		// Footnote and 5 for Reference. Any other type yields an empty string.
		if(resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL){
			Label label = (Label)resource;
			return label.getLabelElementsAsString();
		}else if(resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
			Footnote footnote = (Footnote)resource;
			return footnote.getFootnoteElementsAsString();
		}else if(resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE){
			StringBuffer buf = new StringBuffer();
			Reference reference = (Reference)resource;
			PartList partList = reference.getParts();
			int partCount = partList.size();
			// Parts are rendered as "name : value" and joined by two spaces, with no trailing
			// separator. For example, two parts give "Name : ABC  Section : 7".
			for(int k = 0; k < partCount; k++){
				Part part = partList.get(k);
				buf.append(part.getLocalName());
				buf.append(" : ");
				buf.append(part.getValue());
				if(k < (partCount - 1)) buf.append("  ");
			}
			return buf.toString();
		}
		return "";
	}


	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.9.4, 6.12.1, 6.14.1-2, 6.16.1
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean xlinkRole, boolean xlinkRoleInStandard, boolean arcroleInStandard, boolean priority, boolean presentationArcOrder, boolean calculationArcOrder, boolean calculationArcWeight, boolean definitionArcOrder)
	{
		//nothing to do
		if(!(xlinkRole || xlinkRoleInStandard || arcroleInStandard || priority || presentationArcOrder || calculationArcOrder || calculationArcWeight || definitionArcOrder)) return true;

		// The taxonomy set is fetched once and shared by every linkbase check below.
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		boolean result = true;
		//check linkroles for calculation linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionCalculationLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			// Failures do not stop the loops, so every extension linkbase of every kind is checked
			// and all problems are reported. Any single failure makes the whole result false.
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, xlinkRole, xlinkRoleInStandard, arcroleInStandard, priority, presentationArcOrder, calculationArcOrder, calculationArcWeight, definitionArcOrder)) result = false;
		}
		//check linkroles for presentation linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionPresentationLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, xlinkRole, xlinkRoleInStandard, arcroleInStandard, priority, presentationArcOrder, calculationArcOrder, calculationArcWeight, definitionArcOrder)) result = false;
		}
		//check linkroles for definition linkbases (for all extension taxonomies!)	
		for(int i = 0, len = extensionDefinitionLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, xlinkRole, xlinkRoleInStandard, arcroleInStandard, priority, presentationArcOrder, calculationArcOrder, calculationArcWeight, definitionArcOrder)) result = false;
		}
		//check linkroles for label linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionLabelLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, xlinkRole, xlinkRoleInStandard, arcroleInStandard, priority, presentationArcOrder, calculationArcOrder, calculationArcWeight, definitionArcOrder)) result = false;
		}
		//check linkroles for reference linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionReferenceLinkbaseList.size(); i < len; i++){
			Linkbase linkbase =  (Linkbase) extensionReferenceLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, xlinkRole, xlinkRoleInStandard, arcroleInStandard, priority, presentationArcOrder, calculationArcOrder, calculationArcWeight, definitionArcOrder)) result = false;
		}
		return result;
	}



    /**
     * Check the role, arcrole, priority, order and weight attributes of the links in the document
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument taxonomy, boolean xlinkRole, boolean xlinkRoleInStandard,
	boolean arcroleInStandard, boolean priority, boolean presentationArcOrder, boolean calculationArcOrder, boolean calculationArcWeight, boolean definitionArcOrder){
	boolean result = true;
	XLinkDeclList xLinkDeclList = taxonomy.getXLinkDecls();
	for(int i = 0, size = xLinkDeclList.size(); i < size; i++){
	    XLinkDecl xLinkDecl = xLinkDeclList.get(i);
	    // A missing role on the extended link declaration is reported against the declaration
	    // itself. Problems in its arcs are reported against the arc's owning link model.
	    if(xlinkRole && ! xLinkDecl.isRoleSpecified()){
		result = false;
		reportError("6.9.4",
		            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		            MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		            new XLinkDecl[] {xLinkDecl},
		            1);
	    }
	    LinkInformationList linkingInformationList = xLinkDecl.getLinkInformationList();
	    for(int j = 0, size2 = linkingInformationList.size(); j < size2; j++){
		LinkInformation linkingInformation = linkingInformationList.get(j);
		Locator destLocator = linkingInformation.getDestLocator();
		if(destLocator instanceof LabelLocator){
		    String roleURI = destLocator.getRole();
		    // A null role means the attribute is absent, which falls under 6.9.4. Only a present
		    // role goes on to the 6.9.5 check, so one locator never triggers both rules.
		    if(roleURI == null){
		        if(xlinkRole){
		            result = false;
		            reportError("6.9.4",
		                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }else if(! checkRoleDefinitionInStandardForLabelResource(taxonomySet, roleURI)){
		        if(xlinkRoleInStandard){
		            result = false;
		            reportError("6.9.5",
		                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
		                        MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }
	        }
		// This is a separate test rather than an else branch. A locator that is neither a label
		// nor a reference skips both role checks, but its arc is still checked below.
		if(destLocator instanceof ReferenceLocator){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
		        if(xlinkRole){
		            result = false;
		            reportError("6.9.4",
		                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }else if(! checkRoleDefinitionInStandardForReferenceResource(taxonomySet, roleURI)){
		        if(xlinkRoleInStandard){
		            result = false;
		            reportError("6.9.5",
		                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
		                        MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }
	        }
		Arc arc = linkingInformation.getArc();
		if(arcroleInStandard){
		    // An arcrole passes if it is in the built-in set or is declared by at least one
		    // arcroleType outside the extension schemas.
		    if(! checkArcroleDefinitionInStandard(taxonomySet, arc.getArcrole())){
		        result = false;
		        reportError("6.9.6",
		                    "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
		                    MessageCreator.createMessage("edgarManual.err6_9_6", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                    new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                    1);
		    }
		}
		//Check the priority attribute value
		if(priority){
	            int priorityValue = arc.getPriority();
	            // The limit is exclusive: a priority of 9 passes and a priority of 10 fails.
	            if(priorityValue >= 10){
		        result = false;
			    reportError("6.9.9",
			    		    "The value of the priority attribute must be strictly less than 10. ",
				            MessageCreator.createMessage("edgarManual.err6_9_9",
				            		new String[] {String.valueOf(priorityValue),
				            		URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
				            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
				            1);
	            }
	        }
		//Check presence of order attribute
		if(! arc.isOrderSpecified()){
	            result = false;
	            // Going by the rules reported, arc type 1 is presentation, 2 is calculation and 3
	            // is definition. Any other arc type reports nothing here.
	            switch(arc.getArcType()){
	                case 1:
	                    if(presentationArcOrder){
	                        result = false;
	    			    reportError("6.12.1",
	    					        "The link:presentationArc element requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_12_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
	                case 2:
	                    if(calculationArcOrder){
	                        result = false;
	    			    reportError("6.14.1",
	    					        "Element link:calculationArc requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_14_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
	                case 3:
	                    if(definitionArcOrder){
	                        result = false;
	    			    reportError("6.16.1",
	    					        "Element link:definitionArc requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_16_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
			}
		}
		//About calculationArcWeight
		if(calculationArcWeight){
		    // Only calculation arcs carry a weight. Other arc types pass this check untouched even
		    // when the flag is set.
		    if(arc instanceof CalculationArc){
			CalculationArc calculationArc = (CalculationArc)arc;
			BigDecimal weight = calculationArc.getWeight();
			// compareTo is used instead of equals, so the scale is ignored. For example, "1.0",
			// "1" and "-1.00" are all accepted, while "0.5" and "2" are rejected.
			if(!(weight.compareTo(new BigDecimal("-1")) == 0 || weight.compareTo(new BigDecimal("1")) == 0)){
			    result = false;
			    reportError("6.14.2",
				        "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
					MessageCreator.createMessage("edgarManual.err6_14_2",
							new String[] {weight.toString(), URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new LinkModel[] {linkingInformation.getOwnerLinkModel()},
					1);
			}
		    }
		}
	    }
	    // Isolated resources have no arc or owning link model, so their errors point at the whole
	    // taxonomy document.
	    IsolatedLinkInformationList isolatedResourceList = xLinkDecl.getIsolatedLinkInformationList();
	    for(int j = 0, size3 = isolatedResourceList.size(); j < size3; j++){
		IsolatedLinkInformation isolatedResource = isolatedResourceList.get(j);
		Locator destLocator = isolatedResource.getLocator();
		// Only resource anchors are checked. A label or reference locator with any other kind of
		// anchor is skipped here.
		if(destLocator instanceof LabelLocator && isolatedResource.getAnchor() instanceof ResourceAnchor){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
			if(xlinkRole){
			    result = false;
			    reportError("6.9.4",
					"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
					MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
					new XBRLDocument[] {taxonomy},
					1);
			}
		    }else if(! checkRoleDefinitionInStandardForLabelResource(taxonomySet, roleURI)){
			if(xlinkRoleInStandard){
			    result = false;
			    reportError("6.9.5",
					"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
					MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new XBRLDocument[] {taxonomy},
					1);
			}
                    }
		}
		if(destLocator instanceof ReferenceLocator && isolatedResource.getAnchor() instanceof ResourceAnchor){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
			if(xlinkRole){
			    result = false;
			    reportError("6.9.4",
					"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
					MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
					new XBRLDocument[] {taxonomy},
					1);
			}
		    }else if(! checkRoleDefinitionInStandardForReferenceResource(taxonomySet, roleURI)){
			if(xlinkRoleInStandard){
			    result = false;
			    reportError("6.9.5",
					"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
					MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new XBRLDocument[] {taxonomy},
					1);
			}
                    }
		}
	    }
	}
	return result;
    }


    /**
     * Check the arcrole definition in the standard
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomySet, String arcroleURI){
        // The default is false, so a URI is treated as non-standard unless it is in the built-in
        // set or has a matching definition.
        boolean result = false;
	if(standardArcroleBag.contains(arcroleURI)){
	    result = true;
	}else{
	    // An arcrole that is declared both in an extension and in a non-extension schema still
	    // counts as standard. One outside declaration is enough.
	    ArcroleTypeList arcroleList = taxonomySet.getArcroleTypesByArcroleURI(arcroleURI);
	    for(int i = 0, size = arcroleList.size(); i < size; i++){
                XMLSchema ownerSchema = arcroleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
            }
        }
	return result;
    }


    /**
     * Check the role on the label resources has the definition in the standard
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomySet, String roleURI){
	boolean result = false;
	if(standardLabelRoleBag.contains(roleURI)){
	    result = true;
	}else{
	    // An empty role-type list leaves the result false, so a URI that is declared nowhere is
	    // treated as non-standard.
	    RoleTypeList roleList = taxonomySet.getRoleTypesByRoleURI(roleURI);
	    for(int i = 0, size = roleList.size(); i < size; i++){
                XMLSchema ownerSchema = roleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
	    }
	}
	return result;
    }


    /**
     * Check the role on the reference resource has the definition in the standard
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet taxonomySet, String roleURI){
	boolean result = false;
	if(standardReferenceRoleBag.contains(roleURI)){
	    result = true;
	}else{
	    RoleTypeList roleList = taxonomySet.getRoleTypesByRoleURI(roleURI);
	    for(int i = 0, size = roleList.size(); i < size; i++){
                XMLSchema ownerSchema = roleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
	    }
	}
	return result;
    }


    /**
     * Check the validation 6.9.7(all extended links in a linkbase are of one type)
     */
    private boolean checkEM_6_9_7(Instance instance){
        boolean result = true;

        // All extension linkbase kinds, including those of unspecified type, are checked together,
        // because the one-type rule applies whatever the linkbase holds.
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
        for(int i = 0, size = linkbaseList.size(); i < size; i++){
            Linkbase linkbase = (Linkbase)linkbaseList.get(i);
            // The DOM validator decides whether every extended link in the linkbase shares one
            // namespace and local name. Each failing linkbase gets its own error.
            if(! domValidator.checkOnlyOneTypeExtendedLink(linkbase)){
                reportError("6.9.7",
                            "All extended link elements in a single linkbase must have the same namespace and local name. ",
                            MessageCreator.createMessage("edgarManual.err6_9_7", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[] {linkbase},
                            1);
            }
        }

        return result;
    }


    /**
     * Check the validation 6.9.8(no duplicate equivalent relationships)
     */
    private boolean checkEM_6_9_8(Instance instance){
        boolean result = true;

        //A warning is always reported from this validation.
        reportError("6.9.8",
                    "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                    MessageCreator.createMessage("edgarManual.msg6_9_8"),
                    null,
                    3);

        return result;
    }


	// 6.10.1 ~ 6.10.4
	private boolean checkEM_6_10_1__4(Instance instance,
			boolean isCheckEM6_10_1, boolean isCheckEM6_10_2,
			boolean isCheckEM6_10_3, boolean isCheckEM6_10_4) {
		// All four checks off means nothing to do, so the DTS is not walked at all.
		if ((isCheckEM6_10_1 || isCheckEM6_10_2 || isCheckEM6_10_3 || isCheckEM6_10_4) == false)
			return true;
		boolean ok = true;

		// DTS의 모든 element를 얻음
		Set instElemSet = XWandUtils.getAllElementDeclSet(instance
				.getTaxonomySet());
		List instElems = new ArrayList(instElemSet);
		// Sorting by toString fixes the visiting order. The first element seen for a label text is
		// the one kept in firstLabels, so duplicate lists and messages come out the same on every
		// run.
		Collections.sort(instElems, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl element1 = (ElementDecl) o1;
				ElementDecl element2 = (ElementDecl) o2;
				return element1.toString().compareTo(element2.toString());
			}
		});
		Set usedElems = new HashSet();
		ArrayList languageList = new ArrayList();

		// The order matters: analyze_label reads usedElems, so facts and dimension members must be
		// collected first.
		analyze_instance_tree(instance.getChildren(), usedElems);
		analyze_dimension(instance, usedElems);
		// languageList holds only languages found on labels of used elements. Languages that
		// appear on unused elements never take part in 6.10.2 or 6.10.3.
		analyze_label(instance, usedElems, languageList);

		// 정렬한 언어코드 리스트 (null이 앞)
		Collections.sort(languageList, new Comparator() {
			public int compare(Object o1, Object o2) {
				String lang1 = (String) o1;
				String lang2 = (String) o2;
				if (lang1 == null)
					return -1;
				if (lang2 == null)
					return 1;
				return lang1.compareTo(lang2);
			}
		});
		//en계열 이 아닌 언어
		ArrayList nonEnglish = new ArrayList();
		int count = languageList.size();
		for (int i = 0; i < count; i++) {
			String lang = (String) languageList.get(i);
			// Any code starting with "en" counts as English, so "en-US" and "en-GB" both stay out
			// of nonEnglish. Each other code is listed once.
			if ((lang == null || lang.startsWith("en") == false) && !nonEnglish.contains(lang))
				nonEnglish.add(lang);

		}

		// xlink관련 추출 파라메터
		RoleExtractor rext = new RoleExtractor();
		rext.loadXLinkRoles(instance.getTaxonomySet());
		List roles = rext.getXLinkRoles((short) 4);
		List arcroles = rext.getArcroles((short) 4);
		List resourceRoles = rext.getResourceRoles((short) 4);
		// A TreeMap keeps the 6.10.4 errors in label-text order.
		Map dupLabels = new TreeMap();
		Map firstLabels = new HashMap();

		for (Object obj : instElems) {
			ElementDecl elem = (ElementDecl) obj;
			// en-US 표준 라벨 검색
			LinkModelList gengo0 = elem.getResourceLinkModels(
					(short) 4, resResolvingOrderingFilter,
					"http://www.xbrl.org/2003/role/link",
					"http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/label", "en-US");
			// 같은 표준 라벨을 가진 element 수집
			if (gengo0.size() > 0) {
				// Only the first en-US standard label is used as the duplicate key. Any further
				// en-US labels are left to 6.10.2.
				ResourceLinkModel rlm = (ResourceLinkModel) gengo0.get(0);
				Label label = (Label) rlm.getResource();
				String lkey = label.getLabelElementsAsString();
				// The first holder of a label text waits here. The list is created only when a
				// second holder appears, and it is seeded with the first. If A, B and C share a
				// label text, the list is [A, B, C], so every list has at least two entries.
				if (!firstLabels.containsKey(lkey)) {
					firstLabels.put(lkey, rlm);
				} else {
					List labels = (List)dupLabels.get(lkey);
					if (labels == null) {
						labels = new ArrayList(5);
						dupLabels.put(lkey, labels);
						labels.add(firstLabels.get(lkey));
					}
					labels.add(rlm);
				}

			}
			// 인스턴스에서 사용된 element만 라벨 검사
			if (usedElems.contains(elem)) {
				if(isCheckEM6_10_1){
					if(gengo0.size()==0) {
						ok = false;
						reportError("6.10.1",
								"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
								MessageCreator.createMessage(
								"edgarManual.err6_10_1_setlabel",
								new String[] { getElementDeclQName(elem) }),
								new ElementDecl[] { elem }, 1);
					}
					
				}
				int roleCount = roles.size();
				for (int k = 0; k < roleCount; k++) {
					String role = (String) roles.get(k);
					int aCount = arcroles.size();
					for (int ar = 0; ar < aCount; ar++) {
						String arcrole = (String) arcroles.get(ar);
						int rCount = resourceRoles.size();
						for (int l = 0; l < rCount; l++) {
							String rrole = (String) resourceRoles.get(l);
							// 해당 조합의 라벨이 없으면 건너뜀
							if (rrole == null)
								continue;
							LinkModelList gengo = elem
									.getResourceLinkModels(
											(short) 4,
											resResolvingOrderingFilter, role,
											arcrole, rrole, null);
							// A role/arcrole/resource-role combination with no labels at all is
							// neither checked for duplicates nor for English.
							if (gengo.size() == 0)
								continue;

							boolean langPass = false;
							// 사용가능언어만큼 반복
							int attrCount = languageList.size();
							for (int y = 0; y < attrCount; y++) {
								String a = (String) languageList.get(y);
								LinkModelList gengo2 = elem
										.getResourceLinkModels(
												(short) 4,
												resResolvingOrderingFilter,
												role, arcrole, rrole, a);
								// 규정3임
								// xml:lang가 en으로 시작하는 것이 있으면 통과
								if (gengo2.size() > 0 && langPass == false
										&& nonEnglish.contains(a) == false) {
									langPass = true;
								}
								// More than one label for the same role, arcrole, resource role
								// and language is reported once per such language.
								if (gengo2.size() > 1) {
									// 엘리먼트 하나에 대해
									// 하나의 (role + lang)의 조합에 대해 두개이상의 label이 발견되면 오류
									if (isCheckEM6_10_2) {
										ok = false;
										reportError(
												"6.10.2",
												"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_10_2_duplicatelabel",
																new String[] {
																		getElementDeclQName(elem),
																		rrole, a }),
												new ElementDecl[] { elem },
												1);
									}
								} else if(gengo2.size() == 0){
									// 확장 스키마의 element에 해당 언어의 라벨이 없으면 오류
									if (isCheckEM6_10_2 && extensionSchemaList.contains(elem.getOwnerXMLSchema())) {
										ok = false;
										reportError(
												"6.10.2",
												"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_10_2",
																new String[] {
																		getElementDeclQName(elem),
																		rrole, a }),
												new ElementDecl[] { elem },
												1);
									}
								}
							}
							// Reported once per combination that has labels but none in an English
							// language.
							if (isCheckEM6_10_3 && langPass == false) {

								// 언어코드 가 en으로 시작하는게 사용된적이 없다면 오류
								ok = false;
								reportError(
										"6.10.3",
										"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
										MessageCreator.createMessage(
												"edgarManual.err6_10_3",
												new String[] { getElementDeclQName(elem), rrole }),
										new ElementDecl[] { elem }, 1);
							}
						}
					}
				}
			}

		}

		// 6.10.4
		if (isCheckEM6_10_4&&dupLabels.size() > 0) {
			ok = false;
			Iterator iter = dupLabels.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				List rlmList = (List) entry.getValue();
				StringBuffer rlmNames = new StringBuffer();
				int count2 = rlmList.size();
				for (int i = 0; i < count2; i++) {
					ResourceLinkModel rlm = (ResourceLinkModel) rlmList.get(i);
					ElementDecl anchor = (ElementDecl) rlm.getAnchor();
					// The names are built before the sort below, so the message text keeps the
					// collection order.
					if(i>0)rlmNames.append(", ");
					rlmNames.append("'");
					rlmNames.append(getElementDeclQName(anchor));
					rlmNames.append("'");
				}
				// Sorting a copied array leaves the list in dupLabels untouched. Only the reported
				// targets move extension-schema elements ahead of the rest.
				Object[] messageTargets = rlmList.toArray();
				// 확장 스키마의 element를 앞으로
				Arrays.sort(messageTargets, new Comparator(){
					public int compare(Object o1, Object o2){
						ResourceLinkModel rlm1 = (ResourceLinkModel)o1;
						ResourceLinkModel rlm2 = (ResourceLinkModel)o2;
						ElementDecl ed1 = (ElementDecl)rlm1.getAnchor();
						ElementDecl ed2 = (ElementDecl)rlm2.getAnchor();
						if(extensionSchemaList.contains(ed1.getOwnerXMLSchema()))return -1;
						if(extensionSchemaList.contains(ed2.getOwnerXMLSchema()))return 1;
						return 0;
					}
				});
				reportError("6.10.4", 
						"The DTS of an instance must have no distinct elements having the same English standard label.",
						MessageCreator.createMessage("edgarManual.err6_10_4", new String[]{key, rlmNames.toString()}), 
						messageTargets, 1);
			}
		}

		return ok;
	}


	// 인스턴스 tree를 순회하여 사용된 item, tuple의 element를 수집
	private void analyze_instance_tree(InstanceElementList children, Collection usedElements) {
		int count = children.size();
		for (int i = 0; i < count; i++) {
			InstanceElement ie = children.get(i);
			switch (ie.getElementType()) {
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				NumericItem numeric = (NumericItem) ie;
				ElementDecl ne = numeric.getElementDecl();
				// The contains check keeps each declaration once even when the caller passes a
				// List rather than a Set.
				if (!usedElements.contains(ne))
					usedElements.add(ne);
				break;
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				NonNumericItem nonnumeric = (NonNumericItem) ie;
				ElementDecl nne = nonnumeric.getElementDecl();
				if (!usedElements.contains(nne))
					usedElements.add(nne);
				break;
			case InstanceElement.ELEMENT_TYPE_TUPLE:
				Tuple tuple = (Tuple) ie;
				ElementDecl te = tuple.getElementDecl();
				if (!usedElements.contains(te))
					usedElements.add(te);
				analyze_instance_tree(ie.getChildren(), usedElements);
				break;
			default:
				analyze_instance_tree(ie.getChildren(), usedElements);
			}
		}
	}


	// 차원 컨텍스트의 segment, scenario에서 사용된 dimension, member의 element를 수집
	private void analyze_dimension(Instance instance, Collection usedElements) {
		// Without dimension data, no dimension or member element counts as used.
		if(dimInstance == null)return;
		DimensionalContextList ctxs = dimInstance.getDimensionalContexts();
		int ctxNum = ctxs.size();
		for (int i = 0; i < ctxNum; i++) {
			DimensionalContext ctx = ctxs.get(i);
			// segment側
			ContextSubElementList children = ctx.getSegmentElements();
			int csListNum = children.size();
			for (int j = 0; j < csListNum; j++) {
				ContextSubElement cse = null;
				ContextSubElement next = children.get(j);
				ContextSubElementType type = next.getType();
				if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					cse = next;
					ExplicitMemberElement eme = (ExplicitMemberElement) cse;
					ElementDecl dim = eme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
					ElementDecl mem = eme.getDomainMemberDecl();
					if (!usedElements.contains(mem))
						usedElements.add(mem);
				} else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
					cse = next;
					TypedMemberElement tme = (TypedMemberElement) cse;
					// A typed member contributes only its dimension, since it names no domain
					// member declaration.
					ElementDecl dim = tme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
				}
			}
			// scenario側
			children = ctx.getScenarioElements();
			csListNum = children.size();
			for (int j = 0; j < csListNum; j++) {
				ContextSubElement cse = null;
				ContextSubElement next = children.get(j);
				ContextSubElementType type = next.getType();
				if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					cse = next;
					ExplicitMemberElement eme = (ExplicitMemberElement) cse;
					ElementDecl dim = eme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
					ElementDecl mem = eme.getDomainMemberDecl();
					if (!usedElements.contains(mem))
						usedElements.add(mem);
				} else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
					cse = next;
					TypedMemberElement tme = (TypedMemberElement) cse;
					ElementDecl dim = tme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
				}
			}
		}
	}


	// language얻기
	// 사용된 element의 라벨에 쓰인 xml:lang을 중복없이 모음
	private void analyze_label(Instance instance, Collection usedElements, List languageList) {
		// Each label of each used element is read. Its language is added to languageList only
		// once.
		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		Iterator iter = usedElements.iterator();
		while (iter.hasNext()) {
			ElementDecl elem = (ElementDecl) iter.next();
			LinkModelList llist = labelLink.getResourceModels(elem,
					resResolvingOrderingFilter, null, null, null, null);
			int count = llist.size();
			for (int i = 0; i < count; i++) {
				ResourceLinkModel link = (ResourceLinkModel) llist.get(i);
				Label label = (Label) link.getResource();
				String a = label.getLanguage();
				if (!languageList.contains(a))
					languageList.add(a);
			}
		}
	}


	// 6.10.5
	private boolean checkEM_6_10_5(Instance instance) {
		// Every extension linkbase is checked, even after a failure, so all errors are reported in
		// one pass.
		boolean ok = true;
		List lbList = getExtensionLinkbases((short) 4,
				instance);
		int count = lbList.size();
		for (int i = 0; i < count; i++) {
			Linkbase lb = (Linkbase) lbList.get(i);
			if (checkEM_6_10_5_sub(lb, instance) == false)
				ok = false;
		}
		return ok;
	}


	// 6.10.5
	// 표준 taxonomy의 element에 documentation 라벨이 있으면 오류
	private boolean checkEM_6_10_5_sub(Linkbase lb, Instance instance) {
		boolean ok = true;
		XLinkDeclList xlinks = lb.getXLinkDecls();
		int xlinkNum = xlinks.size();
		for (int i = 0; i < xlinkNum; i++) {
			LinkInformationList liList = xlinks.get(i).getLinkInformationList();
			int liListNum = liList.size();
			for (int j = 0; j < liListNum; j++) {
				LinkInformation li = liList.get(j);
				// Putting the constant first lets a destination locator with a null role simply
				// not match.
				if ("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())) {
					// documentation
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					// Locators that reference anything other than an element declaration are
					// ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl elem = (ElementDecl) anchor;
						// Only documentation labels on elements outside the extension schemas are
						// errors. Extension elements may carry them.
						if (isExtensionSchema(elem.getOwnerXMLSchema(), instance) == false) {
							ok = false;
							String uname = getElementDeclQName(elem);
							reportError(
									"6.10.5",
									"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage(
											"edgarManual.err6_10_5",
											new String[] { uname, URIUtils.getUnescapedSystemId(lb.getSystemId()) }),
									new Linkbase[] { lb }, 1);
						}
					}
				}
			}
		}
		return ok;
	}


    /**
     * Checks EDGAR manual rules 6.10.6 and 6.10.8
     * 
     * @param instance the instance
     * @param is_10_6 execute 6.10.6 check
     * @param is_10_7 6.10.7 flag (only prevents the early return)
     * @param is_10_8 execute 6.10.8 check
     * @return check result
     */
	private boolean checkEM_6_10_6__8(Instance instance, boolean is_10_6, boolean is_10_7, boolean is_10_8) {
		// is_10_7 has no check of its own. It only keeps the loop running when it is the sole flag
		// set.
		if (!is_10_6 && !is_10_7 && !is_10_8 ) {
            return true;
        }
		boolean ret =true;

		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchors = labelLink.getAnchors();
		for (int i=0, size=anchors.size(); i<size; i++) {
			LinkModelList labelLinks = labelLink.getResourceModels(anchors.get(i), this.resResolvingOrderingFilter,
					null, null, null, null);
			for (int j=0, size2=labelLinks.size(); j<size2; j++) {
				ResourceLinkModel resourceLink = (ResourceLinkModel)labelLinks.get(j);
				LinkInformation li = resourceLink.getLinkInformation();
				// Only labels whose owner document is in the extension label list are checked.
				// That list must be set before this runs.
				if (extensionLabelLinkbaseList.contains(li.getOwnerDocument())) {
					Label label = (Label)resourceLink.getResource();
					String labelStr = label.getLabelElementsAsString();
					// Null or empty labels are skipped by every rule here. This is what makes
					// charAt(0) and charAt(length - 1) below always valid.
					if (labelStr == null || labelStr.length() <= 0) {
                        continue;
                    }
					// Only the destination locator's role decides the exemption. Labels with the
					// documentation role skip 6.10.6 but still get the 6.10.8 whitespace checks.
					if (!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && is_10_6) {
						// The limit counts characters after getLabelElementsAsString. A
						// 510-character label passes, and 511 fails.
						if (labelStr.length() >= 511) {
							ret = false;
							reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
									MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel()}, 1);
						} else {
							boolean special = false;
							// check special
							for (int k=0, len=labelStr.length(); k<len; k++) {
								char ch = labelStr.charAt(k);
								// Any character above 127 is treated like '<', so every non-ASCII
								// character fails. A label can report both this error and the
								// consecutive-space error.
								if (ch == '<' || ch > 127) {
									special = true;
									break;
								}
							}
							if (special) {
								ret = false;
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { labelStr }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
							}
							// check consecutive spaces
							if (labelStr.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
								// Tab, CR and LF are first turned into spaces, so "A\r\nB" becomes
								// "A  B" and matches.
								ret = false;
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { labelStr }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
							}
						}
					}
					if (is_10_8) {
						// Both ends are tested separately, so a label such as " A " produces two
						// 6.10.8 reports.
						char ch = labelStr.charAt(0);
						if (ch == '\t' || ch == '\r' || ch == '\n' || ch == ' ') { //  space,  tab, carriage return and line feed
							ret = false;
							reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
									MessageCreator.createMessage("edgarManual.err6_10_8_pred",new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel() }, 1);
						}
						ch = labelStr.charAt(labelStr.length() - 1);
						if (ch == '\t' || ch == '\r' || ch == '\n' || ch == ' ') { //  space,  tab, carriage return and line feed
							ret = false;
							reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
									MessageCreator.createMessage("edgarManual.err6_10_8_follow",new String[] {labelStr}), new LinkModel[] { li.getOwnerLinkModel() }, 1);
						}
					}
				}
			}
		}

		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.11.1
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_1(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		// This only issues a manual-check notice and never fails the result. The other NOT
		// TESTABLE rules behave the same way.
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_2(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.2", "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_3(Instance instance) {
		// NOT TESTABLE WITHOUT QUERY (query can help)
		reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_4(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.5
     * 
     * @param elementDecl the elementDecl
     * @return check result
     */
	private boolean checkEM_6_11_5(ElementDecl elementDecl) {
		boolean ret = true;
		// Only monetary items without a balance attribute are checked. All other declarations
		// pass.
		if (elementDecl.isMonetaryItemDecl()) {
			/*
			An xsd:element with a type attribute equal to "xbrli:monetaryItemType" that does not have an
			xbrli:balance attribute must have a definition that disambiguates its sign.
			Description: we test that there is a standard label role 'documentation' attached to the element.
			*/
			if (elementDecl.getBalance() == null) {
				LinkModelList documentations = elementDecl.getResourceLinkModels((short) 4,
						this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/documentation", null);
				// Any documentation-role label linked by concept-label satisfies the rule,
				// whatever its language.
				if (documentations.size() == 0) {
					ret = false;
					reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
							MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(elementDecl)}), new ElementDecl[] { elementDecl }, 1);
				}
			}
		}
		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.11.6
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_6(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.7
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_7(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.8
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_8(Instance instance) {
		// NOT TESTABLE
		reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.11.9
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_11_9(Instance instance) {
		if (erxl != null) {
			XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
			for (int i=0, size=linkbases.size(); i<size; i++) {
				Linkbase linkbase = (Linkbase)linkbases.get(i);
				// A label linkbase is reported only when it is not an extension linkbase, not an
				// additional linkbase, and not listed by the ERXL.
				if (!this.extensionLabelLinkbaseList.contains(linkbase)) {
					// The linkbase is not an extension linkbase.
					if (!isAdditionalLinkbase(instance,linkbase)) {
						// The linkbase is not an additional linkbase.
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
									MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
									new Object[] {linkbase}, 1);
						}
					}
				}
			}
		} else {
			// If the ERXL is missing and no load message was stored, the rule is silently skipped.
			if (this.erxlLoadFailedMessage != null) {
				reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
		}

		// This always returns true, so 6.11.9 findings never fail the overall result. This differs
		// from 6.13.1.
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.12.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_2(Instance instance) {
		boolean ret = true;

		// "except all" against the distinct rows leaves only the surplus copies. For example,
		// three arcs with the same role, parent and order give two rows, and a unique arc gives
		// none.
		XBRLResultSet results = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, "
						+ "parentelement, linkorder from presentation");
		if (results != null) {
			Set reportedSets = new HashSet();
			while (results.next()) {
				ret = false;
				Arc linkorder = (Arc)results.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(linkorder);
				String xlinkrole = linkorder.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				double linkorderValue = linkorder.getOrder();
				// This re-queries the arcs using the current row as the condition, so arclinks
				// gathers the arcs of that duplicate group for the report.
				XBRLResultSet rs = executeQueryWithWhere("select linkorder from presentation", results);
				List arclinks = new ArrayList();
				boolean found = false;
				while (rs.next()) {
					LinkModel rlm2 = getLinkModelFromArc((Arc)rs.getObject("linkorder"));
					arclinks.add(rlm2);
					// Every arc of a reported group goes into reportedSets, so the group's second
					// surplus row finds a member here and is not reported again. ret has already
					// been set to false regardless.
					if (reportedSets.contains(rlm2)) {
						found = true;
						break;
					}
					reportedSets.add(rlm2);
				}
				if (!found) {
					reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
								MessageCreator.createMessage("edgarManual.err6_12_2", new String[] {xlinkrole,getElementDeclQName(parentElement),String.valueOf(linkorderValue)}),
								arclinks.toArray(), 1);
				}
			}
		}
		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.12.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_3(Instance instance) {
		boolean ret = true;

		Set elementDeclSet = new HashSet();
		// The set starts with elements used in the instance and those its dimensions refer to.
		// Every element that appears as either parent or child in a presentation relationship is
		// then removed.
		analyze_instance_tree(instance.getChildren(), elementDeclSet);
		// analyze elements the dimensions refer.
		analyze_dimension( instance ,elementDeclSet);

		XBRLResultSet results = executeQuery("select distinct parentelement, element from presentation");
		// If the query returns null, nothing is removed or reported and the check passes.
		if (results != null) {
			while (results.next()) {
				ElementDecl elementDecl = (ElementDecl)results.getObject("element");
				elementDeclSet.remove(elementDecl);
				elementDecl = (ElementDecl)results.getObject("parentelement");
				elementDeclSet.remove(elementDecl);
			}
			if (!elementDeclSet.isEmpty()) {
				ret = false;
				// The remaining elements are copied to a list so their reports can be sorted. The
				// set itself has no order.
				List list = new ArrayList(elementDeclSet);
				// Sort on item id.
				Collections.sort(list, new Comparator() {
					public int compare(Object o1, Object o2) {
						String id1 = ((ElementDecl)o1).getId();
						String id2 = ((ElementDecl)o2).getId();
						// Elements without an id sort first. Otherwise the order is by id string,
						// so reports come out in a stable order.
						if( id1 == null ){
							return -1;
						}
						if( id2 == null ){
							return 1;
						}
						return id1.compareTo(id2);
					}
				});
				for (int i=0, size=list.size(); i<size; i++) {
					ElementDecl elementDecl = (ElementDecl)list.get(i);
					reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage("edgarManual.err6_12_3", new String[] {getElementDeclQName(elementDecl)}), new Object[] {elementDecl}, 1);
				}
			}
		}

		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.12.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_4(Instance instance) {
		/*
		 If an element used in an instance is the target in the instance DTS of an effective presentation
		 relationship having a nonempty preferredLabel attribute, then the element must have an English label with a
		 value of the xlink:role attribute equal to the preferredLabel attribute.
		 Description:Recursively check all push-down presentation arcs from roots of taxonomy set.
		 */
		// Find root PresentationLinks of taxonomy set.
		boolean ret = true;
		LinkList rootLinks = instance.getTaxonomySet().getRootPresentationLinks();
		for (int i=0, size=rootLinks.size(); i<size; i++) {
			// Each root gets a fresh stack, so cycle detection never carries over between roots.
			if (!checkEM_6_12_4_sub((PresentationLink)rootLinks.get(i),new Stack())) {
				ret = false;
			}
		}
		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.12.4
     * 
     * @param pl the presentation link
     * @param stack the stack
     * @return check result
     */
	private boolean checkEM_6_12_4_sub(PresentationLink pl, Stack stack) {
		// if the anchor(element) has been checked, just return. (avoiding recursive)
		if (stack.contains(pl.getAnchor())) {
			return true;
		} else {
			// The anchor stays on the stack only while its subtree is walked and is popped at the
			// end. So only cycles along the current path are cut, and an element reached through
			// another branch is checked again.
			stack.push(pl.getAnchor());
		}
		boolean ret = true;
		LinkModelList models = pl.getChildModels(this.relDoNothingFilter, null, null);
		for (int i=0, size=models.size(); i<size; i++) {
			RelationLinkModel rlm = (RelationLinkModel)models.get(i);
			PresentationArc pa = (PresentationArc)rlm.getLinkInformation().getArc();
			// Recursion into the child happens whether or not the arc has a preferredLabel.
			RelationLink rl = rlm.getChildRelationLink();
			String preferredLabel = pa.getPreferredLabel();
			if (preferredLabel != null) {
				boolean check = false;
				// check if Resolved Anchor have an English label with a
				// value of the xlink:role attribute equal to the preferredLabel.
				LinkModelList labelResources = ((ElementDecl)rl.getAnchor()).getResourceLinkModels((short) 4,
						this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
				for (int j=0, size2=labelResources.size(); j<size2; j++) {
					ResourceLinkModel resource = (ResourceLinkModel)labelResources.get(j);
					String lang = resource.getResource().getLanguage();
					// Any language starting with "en", such as "en" or "en-US", counts as English.
					// One English label with the role is enough.
					if (lang != null && lang.startsWith("en")) {
						// Found label with English.
						check = true;
						break;
					}
				}
				if (!check) {
					ret = false;
					String qname = getElementDeclQName((ElementDecl)rl.getAnchor());
					reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
							MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, qname }), new Object[] { rl.getAnchor(), preferredLabel }, 1);
				}
			}
			// check next level of presentation tree.
			if (!checkEM_6_12_4_sub((PresentationLink)rl,stack)) {
				ret = false;
			}
		}
		// This pops the anchor pushed above. The early return does not push, so it must not pop.
		stack.pop();
		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.12.5
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_12_5(Instance instance) {
		/*
		 If an element used in an instance is the target in the instance DTS of more than one effective
		 presentation relationship in a base set with the same source element, then the presentation relationships must
		 have distinct values of the preferredLabel attribute.
		 */
		boolean ret = true;
		// Only elements that appear in facts are checked. As in 6.12.2, each result row is a
		// surplus duplicate of role, parent, element and preferredLabel.
		XBRLResultSet results = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in "
						+ "(select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (results != null) {
			while (results.next()) {
				ret = false;
				Arc preferredLabel = (Arc)results.getObject("preferredlabel");
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc(preferredLabel);
				String xlinkrole = preferredLabel.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl element = (ElementDecl)rlm.getChildRelationLink().getAnchor();
				XBRLResultSet rs = executeQueryWithWhere("select preferredlabel from presentation", results);
				List arclinks = new ArrayList();
				while (rs.next()) {
					LinkModel rlm2 = getLinkModelFromArc((Arc)rs.getObject("preferredlabel"));
					arclinks.add(rlm2);
				}
				// Unlike 6.12.2, there is no de-duplication here. A group of three identical arcs
				// yields two rows and so two identical reports.
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
							MessageCreator.createMessage("edgarManual.err6_12_5", new String[] {xlinkrole,getElementDeclQName(parentElement),getElementDeclQName(element)}),
							arclinks.toArray(), 1);
			}
		}
		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.13.1
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ret = true;
		if (erxl != null) {
			XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
			for (int i=0, size=linkbases.size(); i<size; i++) {
				Linkbase linkbase = (Linkbase)linkbases.get(i);
				if (!this.extensionPresentationLinkbaseList.contains(linkbase)) {
					// The linkbase is not an extension linkbase.
					if (!isAdditionalLinkbase(instance,linkbase)) {
						// The linkbase is not an additional linkbase.
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							// Unlike 6.11.9, a standard presentation linkbase found here fails the
							// check.
							ret = false;
								reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
										MessageCreator.createMessage("edgarManual.err6_13_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
										new Linkbase[] {linkbase}, 1);
						}
					}
				}
			}
		} else {
			if (this.erxlLoadFailedMessage != null) {
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
		}

		return ret;
	}


    /**
     * Checks EDGAR manual rule 6.13.2
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_2(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.13.3
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_3(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


    /**
     * Checks EDGAR manual rule 6.13.4
     * 
     * @param instance the instance
     * @return check result
     */
	private boolean checkEM_6_13_4(Instance instance) {
		// NOT TESTABLE
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	
	/**
	 * EFM 6.14.3: source and target of an effective calculation relationship
	 * must have the same period type.
	 */
	private boolean checkEM_6_14_3( Instance instance ) {
		boolean resultFlg = true;
		
		// The extension calculation linkbase list must be filled before this runs; only arcs in
		// those linkbases are checked.
		for ( int i=0, len=extensionCalculationLinkbaseList.size(); i < len; i++ ) {
			Linkbase calculationLb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList extLList = calculationLb.getXLinkDecls();
			for ( int j=0, l=extLList.size(); j < l; j++ ) {
				XLinkDecl extL = extLList.get(j);
				LinkInformationList liList = extL.getLinkInformationList();
				for ( int k=0, l2=liList.size(); k < l2; k++ ) {
					LinkInformation li = liList.get(k);
					// only summation-item arcs are checked
					if ( ! "http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) ){
						continue;
					}
					if ( ! isEffectualLinkInformation( li ) ) {
						continue;
					}
					// prohibiting arcs are skipped
					if ( "prohibited".equals(li.getArc().getUse()) ) {
						continue;
					}
					
					RelationLinkModel rlm = (RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl souelm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
					ElementDecl tarelm = (ElementDecl)rlm.getChildRelationLink().getAnchor();
					// A source with no period type is not compared.
					if ( souelm.getPeriodType() != null )
						if ( ! souelm.getPeriodType().equals( tarelm.getPeriodType() ) ) {
							resultFlg = false;
							String roleuri = extL.getRole(); 
							reportError( "6.14.3",
								"The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute.",
								MessageCreator.createMessage("edgarManual.err6_14_3",
									new String[]{ roleuri, getElementDeclQName( souelm ), getElementDeclQName( tarelm ) } ),
								new Object[]{ rlm }, 1 );
						}
				}
			}
		}
		
		return resultFlg;
	}

	
	
	/**
	 * EFM 6.14.4: no directed cycles in effective summation-item relationships.
	 * 
	 * EFM 6.14.5: the source and target of an effective calculation relationship
	 * whose elements are both used in the instance must share a presentation extended link.
	 */
	private boolean checkEM_6_14_4__5( Instance instance, boolean isCheck6_14_4, boolean isCheck6_14_5 ) {
		boolean resultFlg = true;
		
		// Used both as the filter for pairs collected per role and to limit 6.14.5 to
		// relationships whose two elements have facts in the instance.
		Set elmDecls = getElementDeclsUsedInInstance( instance );
		
		Set usedInCalculationLinkElements = new HashSet();
		
		String[] roles = XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short) 2 );
		for ( int i=0,len=roles.length; i<len; i++ ) {
			// The cycle test runs for every role even when only 6.14.5 is requested.
			boolean hasCycle = getElementDeclsInRelationLink(
				instance.getTaxonomySet(), (short) 2,
				roles[i], "http://www.xbrl.org/2003/arcrole/summation-item",
				usedInCalculationLinkElements,
				elmDecls
			);
			if ( isCheck6_14_4 && hasCycle ) {
				resultFlg = false;
				reportError( "6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4",
						new String[]{ roles[i] } ),
					new Object[]{ roles[i] }, 1 );
			}
			// Cleared so the pairs collected for one role do not carry into the next.
			usedInCalculationLinkElements.clear();
		}
		
		if ( isCheck6_14_5 ) {
			List calculationELinkModelList = getRelationLinkModelList( 
				instance.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item" );
			
			Set presentationUsedRoleUris = new HashSet();
			
			for ( int ii=0, max=calculationELinkModelList.size(); ii<max; ii++ ) {
				RelationLinkModel calcRLM = 
					(RelationLinkModel)calculationELinkModelList.get(ii);
				ElementDecl parentElement = (ElementDecl)calcRLM.getParentRelationLink().getAnchor();
				ElementDecl childElement = (ElementDecl)calcRLM.getChildRelationLink().getAnchor();
				if ( ! ( elmDecls.contains( parentElement ) && elmDecls.contains( childElement ) ) ) {
					// only relationships whose elements are both used in the instance
					continue;
				}
				
				// 1) roles of presentation links in which the child is a target
				presentationUsedRoleUris.clear();
				LinkModelList presentationLmoList = 
					childElement.getParentRelationLinkModels( (short) 1,relResolvingFilter,
														  null,"http://www.xbrl.org/2003/arcrole/parent-child");
				// The child's presentation roles are gathered from both directions, as target
				// (step 1) and as source (step 2).
				for ( int parentCount=0, parentCountMax=presentationLmoList.size(); parentCount<parentCountMax; parentCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(parentCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					if ( roleUri != null ) {
						presentationUsedRoleUris.add( roleUri );
					}
				}
				// 2) roles of presentation links in which the child is a source
				presentationLmoList = 
					childElement.getChildRelationLinkModels( (short) 1,relResolvingFilter,
						null,"http://www.xbrl.org/2003/arcrole/parent-child");
				
				for ( int childCount=0, childCountMax=presentationLmoList.size(); childCount<childCountMax; childCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(childCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					if ( roleUri != null ) {
						presentationUsedRoleUris.add( roleUri );
					}
				}
				// 3) does the parent appear as a target in one of those roles
				boolean hasSubCalculationRelation = false;
				presentationLmoList = 
					parentElement.getParentRelationLinkModels( (short) 1, relResolvingFilter,
														  null,"http://www.xbrl.org/2003/arcrole/parent-child");
				for ( int parentCount=0, parentCountMax=presentationLmoList.size(); parentCount<parentCountMax; parentCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(parentCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					// A parent found in any one of the child's presentation roles satisfies the
					// rule, so the search stops at the first hit.
					if ( roleUri != null && presentationUsedRoleUris.contains(roleUri) ) {
						hasSubCalculationRelation = true;
						break;
					}
				}
				// 4) does the parent appear as a source in one of those roles
				if ( ! hasSubCalculationRelation ) {
					presentationLmoList = 
						parentElement.getChildRelationLinkModels( (short) 1,relResolvingFilter,
							null,"http://www.xbrl.org/2003/arcrole/parent-child");
					for ( int childCount=0, childCountMax=presentationLmoList.size(); childCount<childCountMax; childCount++ ) {
						LinkModel presentationLM = presentationLmoList.get(childCount);
						
						String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
						if ( roleUri != null && presentationUsedRoleUris.contains(roleUri) ) {
							hasSubCalculationRelation = true;
							break;
						}
					}
				}
				
				// Reported only when the parent shares no presentation role with the child in
				// either direction.
				if ( ! hasSubCalculationRelation ) {
					resultFlg = false;
					reportError( "6.14.5", 
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
						MessageCreator.createMessage("edgarManual.err6_14_5",
							new String[]{ calcRLM.getLinkInformation().getOwnerXLinkDecl().getRole(),
									getElementDeclQName( parentElement ),
									getElementDeclQName( childElement )
							} ),
						new Object[]{ calcRLM },
						1 
					);
				}
			}
		}
		
		return resultFlg;
	}

	

	/**
	 * Collects every relationship model of the given arcrole reachable from the roots of each
	 * role, each one once, in depth-first order.
	 */
	private List getRelationLinkModelList( TaxonomySet taxonomySet, short linkType, String arcRole ) {
		ArrayList rlList = new ArrayList();
		
		String[] roles = XWandUtils.getXLinkRoles( taxonomySet, linkType );
		Stack parentStack = null;
		Set usedLinkInformationSet = new HashSet();
		
		// Any other link type returns an empty list.
		if ( linkType == 1 
				|| linkType == 2 
				|| linkType == 3 ) {
			
			for ( int i=0,len=roles.length; i<len; i++ ) {
				LinkList rootLinkList = taxonomySet.getRootRelationLinks( linkType,
					relResolvingFilter,
					roles[i], arcRole);
				
				for ( int j=0, l=rootLinkList.size(); j<l; j++ ) {
					// Each root starts with an empty path, while the set of collected link
					// information carries over.
					parentStack = new Stack();
					getChildModelsRecursive( rlList, (RelationLink)rootLinkList.get(j), roles[i], parentStack, usedLinkInformationSet );
				}
			}
		}
		
		return rlList;
	}

	
	private void getChildModelsRecursive( List rlList, RelationLink parentLink, String roleUri, Stack parentStack, Set usedLinkInformationSet ) {
		// stop at a cycle
		if ( parentStack.contains( parentLink.getAnchor() ) ) {
			return;
		}
		
		parentStack.push( parentLink.getAnchor() );
		
		LinkModelList childLinkList = parentLink.getChildModels( relResolvingFilter, roleUri, null );
		for ( int i=0, len=childLinkList.size(); i<len; i++ ) {
			RelationLinkModel rl = (RelationLinkModel)childLinkList.get(i);
			
			// each link information is collected only once
			if ( ! usedLinkInformationSet.contains( rl.getLinkInformation() ) ) {
				usedLinkInformationSet.add( rl.getLinkInformation() );
				
				rlList.add( rl );
				getChildModelsRecursive( rlList, rl.getChildRelationLink(), roleUri, parentStack, usedLinkInformationSet );
			}
		}
		
		// Popping restores the path for the parent's next sibling; every push at line 254 has this
		// matching pop.
		parentStack.pop();
	}

	
	private Set getElementDeclsUsedInInstance( final Instance instance ) {
		final Set result = new HashSet();
		
		instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
			public boolean accept( InstanceElement search ) {
				if ( search instanceof UserElement ) {
					result.add( ( (UserElement)search ).getElementDecl() );
				}
				
				// only collects; nothing is selected
				return false;
			}
			}
		);
		
		return result;
	}

	
	/**
	 * Returns true if any role-filtered tree under the roots contains a directed cycle. Each
	 * relationship's source and target are added to result only when both are in the filter set; a
	 * null filter adds every pair.
	 */
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String roleUri,
			String arcRole, Set result, Set usedInCalculationLink) {
		
		// Roots are fetched without a role; the role and arcrole filter is applied to their child
		// models.
		LinkList rootLinkList = taxonomySet.getRootRelationLinks( linkType );
		
		Stack parentStack = new Stack();
		
		boolean result2 = false;   // true if any cycle was found
		
		for ( int i=0, len=rootLinkList.size(); i<len; i++ ) {
			LinkModelList childLinkList = ((RelationLink)rootLinkList.get(i)).getChildModels(
				relResolvingFilter, roleUri, arcRole);
			for ( int j=0, l=childLinkList.size(); j<l; j++ ) {
				// Each top-level relationship gets a fresh path. Only targets are pushed, so for
				// A→B→A the repeat is found when B is reached a second time as a target.
				parentStack.clear();
				result2 |= getElementDeclsInRelationLinkSub(
					(RelationLinkModel)childLinkList.get(j),
					roleUri, arcRole,
					result, usedInCalculationLink, parentStack );
			}
		}
		
		return result2;
	}

	
	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel parentLinkModel, String roleUri,
			String arcRole, Set result, Set usedInCalculationLink, Stack parentStack) {
		
		// a target already on the path means a cycle
		if ( parentStack.contains( parentLinkModel.getChildRelationLink().getAnchor() ) ) {
			return true;
		}
		
		parentStack.push( parentLinkModel.getChildRelationLink().getAnchor() );
		
		ElementDecl child = (ElementDecl)parentLinkModel.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)parentLinkModel.getParentRelationLink().getAnchor();
		if ( usedInCalculationLink != null ) {
			if ( usedInCalculationLink.contains( parent ) && usedInCalculationLink.contains( child ) ) {
				result.add( parent );
				result.add( child );
			}
		} else {
			result.add( parent );
			result.add( child );
		}
		
		LinkModelList childLinkList = parentLinkModel.getChildRelationLink().getChildModels(
			relResolvingFilter, roleUri, arcRole);
		
		boolean hasCycle = false;
		for ( int i=0, len=childLinkList.size(); i<len; i++ ) {
			hasCycle |= getElementDeclsInRelationLinkSub( (RelationLinkModel)childLinkList.get(i), roleUri,
				arcRole, result, usedInCalculationLink, parentStack );
		}
		
		parentStack.pop();
		
		return hasCycle;
	}

	
	
	/**
	 * EFM 6.15.1: a calculation linkbase of a standard taxonomy should not be in the DTS of an instance.
	 */
	private boolean checkEM_6_15_1( Instance instance ) {
		boolean resultFlg = true;
		
		// Without ERXL the check cannot run: a stored load-failure message is reported if there is
		// one, and the check still returns true.
		if ( erxl == null ) {
			if ( erxlLoadFailedMessage != null ) {
				reportError( "6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage, null, 2 );
			}
			return true;
		}
		
		XBRLDocumentList calculationLbList = getAllLinkbases( instance.getTaxonomySet(), (short) 2 );
		for ( int i=0, len=calculationLbList.size(); i<len; i++ ) {
			Linkbase xdoc = (Linkbase)calculationLbList.get(i);
			// Extension linkbases and additional linkbases are exempt; every other calculation
			// linkbase whose system id ERXL does not contain is reported.
			if ( extensionCalculationLinkbaseList.contains(xdoc) )
				continue;
			
			if ( isAdditionalLinkbase( instance, xdoc ) ) {
				continue;
			}
			
			if ( ! erxl.containsSystemId( xdoc.getSystemId() ) ) {
				resultFlg = false;
				reportError( "6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1",
						new String[]{ URIUtils.getUnescapedSystemId( xdoc.getSystemId() ) } ),
					new Linkbase[]{ xdoc }, 1 );
			}
		}
		
		return resultFlg;
	}

	
	/**
	 * EFM 6.15.2: not testable; reported as a notice to check manually.
	 */
	private boolean checkEM_6_15_2( Instance instance ) {
		// Always returns true; the notice asks for a manual check and does not fail validation.
		boolean resultFlg = true;
		
		reportError( "6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually" ),
			null, 3 );
		
		return resultFlg;
	}

	
	/**
	 * EFM 6.15.3: not testable; reported as a notice to check manually.
	 */
	private boolean checkEM_6_15_3( Instance instance ) {
		// Always returns true, as in 6.15.2.
		boolean resultFlg = true;
		
		reportError( "6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null, 3 );
		
		return resultFlg;
	}

	
	/**
	 * EFM 6.15.4: a fact's element should not have the same calculation target in more than one base set.
	 */
	private boolean checkEM_6_15_4( Instance instance ) {
		
		XBRLResultSet result = executeQuery(
			"select distinct xlinkrole, parentelement, element"
			+ " from calculation"
			+ " where parentelement in (select element from fact)"
			+ " order by parentelement, element"
		);
		
		boolean resultFlg = true;
		
		// A null result set means no rows were examined, and the check passes.
		if ( result != null ) {
			List roles = new ArrayList(5);
			ElementDecl parentElement = null;
			ElementDecl childElement = null;
			
			while ( result.next() ) {
				ElementDecl dbParentElement = (ElementDecl)result.getObject( "parentelement" );
				ElementDecl dbChildElement = (ElementDecl)result.getObject( "element" );
				String role = result.getString( "xlinkrole" );
				
				// The query orders rows by parentelement then element, so every row for one
				// source/target pair arrives together; identity comparison is enough because each
				// row repeats the same declaration objects. Example: rows (A,B,r1), (A,B,r2),
				// (A,C,r1) report A→B with roles r1 and r2 when the A→C row arrives.
				if ( parentElement == dbParentElement && childElement == dbChildElement ) {
					// same source and target: collect the role
					roles.add( role );
				} else {
					// On the very first row both remembered elements are still null and the role
					// list is empty, so nothing is reported before the first pair starts.
					if ( roles.size() > 1 ) {
						resultFlg = false;
						reportError_6_15_4( roles, parentElement, childElement );
					}
					
					// start a new source/target pair
					parentElement = dbParentElement;
					childElement = dbChildElement;
					roles.clear();
					roles.add( role );
				}
			}
			
			// The last pair has no following row to trigger its report, so it is flushed here
			// after the loop.
			if ( roles.size() > 1 ) {
				resultFlg = false;
				reportError_6_15_4( roles, parentElement, childElement );
			}
		}
		
		return resultFlg;
	}

	/** Reports 6.15.4 for one source/target pair found in several roles. */
	private void reportError_6_15_4( List roles, ElementDecl parentElement, ElementDecl childElement ) {
		// One slot per role; a slot stays null when no summation-item model from the parent to the
		// child is found in that role.
		RelationLinkModel[] objs = new RelationLinkModel[ roles.size() ];
		
		StringBuffer s = new StringBuffer();
		for ( int k=0, len=roles.size(); k<len; k++ ) {
			String role = (String)roles.get( k );
			if ( k > 0 ) {
				s.append( ", " );
			}
			s.append( "'" ); s.append( role ); s.append( "'" );
			
			LinkModelList presentationChildLinks = 
				parentElement.getChildRelationLinkModels( (short) 2, 
					relResolvingOrderingFilter,
					role, "http://www.xbrl.org/2003/arcrole/summation-item" );
			for ( int l=0, cnt=presentationChildLinks.size(); l<cnt; l++ ) {
				RelationLinkModel rlm = (RelationLinkModel)presentationChildLinks.get(l);
				if ( rlm.getChildRelationLink().getAnchor() == childElement ) {
					// Only the first matching model in each role is attached to the report.
					objs[k] = rlm;
					break;
				}
			}
		}
		
		reportError( "6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4",
				new String[]{ s.toString(), getElementDeclQName( parentElement ), getElementDeclQName( childElement ) } ),
			objs, 
			1 );
	}

	
	
	/**
	 * EFM 6.16.2: an axis of the extension taxonomy must have exactly one default.
	 */
	private boolean checkEM_6_16_2( Instance instance ) {
		boolean resultFlg = true;
		
		// axes with a dimension-domain but no dimension-default
		XBRLResultSet result = executeQuery(
			"select distinct parentelement"
			+ " from definition"
			+ " where parentelement in "
			+ " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain')"
			+ " and not (parentelement in "
			+ " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))"
				);
		
		if ( result != null ) {
			while ( result.next() ) {
				ElementDecl parentElement = (ElementDecl)result.getObject( "parentelement" );
				// Only axes whose dimension arcs lie in an extension definition linkbase are
				// reported.
				if ( isAxisDefinedInExtendedTaxonomy( parentElement ) ) {
					resultFlg = false;
					reportError( "6.16.2", "Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{
							getElementDeclQName( parentElement ) } ), 
						new Object[]{ parentElement }, 1 );
				}
			}
		}
		
		// axes with more than one dimension-default
		result = executeQuery(
			"select parentelement"
			+ " from definition"
			+ " where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'"
		);
		
		if ( result != null ) {
			Set Cached = new HashSet();      // axes seen once
			Set analyzedParentElement = new HashSet();   // axes already reported
			
			while ( result.next() ) {
				
				ElementDecl parentElement = (ElementDecl)result.getObject( "parentelement" );
				if ( analyzedParentElement.contains( parentElement ) )
					continue;
				
				// Axes outside the extension are skipped before the first-seen set is touched.
				if ( ! isAxisDefinedInExtendedTaxonomy( parentElement ) ) {
					continue;
				}
				
				// The second row for an axis reports it once and marks it analysed, so later rows
				// are skipped. Example: an axis with three defaults gives one report.
				if ( Cached.contains( parentElement ) ) {
					analyzedParentElement.add( parentElement );
					
					resultFlg = false;
					reportError( "6.16.2", "Reserved.",
						MessageCreator.createMessage( "edgarManual.err6_16_2_multidefault", new String[]{
							getElementDeclQName( parentElement ) } ), 
						new Object[] { parentElement }, 1 );
				} else {
					Cached.add( parentElement );
				}
			}
		}
		
		return resultFlg;
	}

	
	/** Whether a dimension-domain or dimension-default arc of the axis lies in an extension definition linkbase. */
	private boolean isAxisDefinedInExtendedTaxonomy( ElementDecl parentElement ) {
		// Dimension-domain arcs are searched first; dimension-default arcs are searched only when
		// none of those lies in an extension linkbase.
		boolean isAxisDefinedInExtendedTaxonomy = false;
		
		LinkModelList childLinkList = parentElement.getChildRelationLinkModels(
			(short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain" );
		for ( int l=0,sz=childLinkList.size(); l<sz; l++ ) {
			XBRLDocument linkbaseDoc = childLinkList.get(l).getLinkInformation().getOwnerDocument();
			if ( extensionDefinitionLinkbaseList.contains( linkbaseDoc ) ) {
				isAxisDefinedInExtendedTaxonomy = true;
				break;
			}
		}
		if ( ! isAxisDefinedInExtendedTaxonomy ) {
			childLinkList = parentElement.getChildRelationLinkModels(
				(short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default" );
			for ( int l=0,sz=childLinkList.size(); l<sz; l++ ) {
				XBRLDocument linkbaseDoc = childLinkList.get(l).getLinkInformation().getOwnerDocument();
				if ( extensionDefinitionLinkbaseList.contains( linkbaseDoc ) ) {
					isAxisDefinedInExtendedTaxonomy = true;
					break;
				}
			}
		}
		return isAxisDefinedInExtendedTaxonomy;
	}

	
	/**
	 * EFM 6.16.3: the target of a dimension-domain or dimension-default relationship must be a domain or member.
	 */
	private boolean checkEM_6_16_3( Instance instance ) {
		boolean resultFlg = true;
		
		// Lists dimension-domain and dimension-default arcs whose target is not domainItemType, or
		// whose type namespace is neither usTypeURI nor the non-numeric namespace.
		XBRLResultSet result = executeQuery(
			"select linkbasesystemid, xlinkrole, parentelement, element, arcrole"
			+ " from definition"
			+ " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
			+ " and ((elementtypeuri != \\" + usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)"
			+ " or elementtypename != 'domainItemType')"
		);
		
		if ( result != null ) {
			while ( result.next() ) {
				resultFlg = false;
				XBRLDocument xdoc = (XBRLDocument)result.getObject( "linkbasesystemid" );
				// Only rows from extension definition linkbases are reported.
				if ( ! extensionDefinitionLinkbaseList.contains( xdoc ) )
					continue;
				
				ElementDecl elemDecl = (ElementDecl)result.getObject( "element" );
				String role = result.getString( "xlinkrole" );
				String arcrole = result.getString( "arcrole" );
				LinkModel lm = getLinkModelFromArc( (Arc) result.getObject( "arcrole" ) );
				
				reportError( "6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", 
						new String[]{ role, arcrole, getElementDeclQName( elemDecl ) } ), 
						new Object[]{ lm }, 1);
			}
		}
		
		return resultFlg;
	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_4( Instance instance ) {

		// Without a dimensional instance there is no dimensional taxonomy to inspect, so the check
		// passes.
		if( dimInstance == null ) {
			return true;
		}
		boolean result = true;
		DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy();
		Set ancestorAnchorSet = new HashSet();

		// Primary Items
		PrimaryItemList priItemList = dimTaxonomy.getRootPrimaryItems();
		int priItemSize = priItemList.size();
		for( int i = 0; i < priItemSize; i++ ) {

			PrimaryItem pItem = priItemList.get( i );
			boolean ret = checkEM_6_16_4_sub( pItem, ancestorAnchorSet );
			if( !ret ) {
				// error
				reportError( "6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							MessageCreator.createMessage( "edgarManual.err6_16_4", new String[]{ pItem.getXLinkRole() } ),
							new Object[]{ pItem.getXLinkRole() }, 1 );
			}

			// Clearing per root limits the search to one primary item tree. An element shared
			// between two separate roots is not a cycle.
			ancestorAnchorSet.clear();
			result &= ret;
		}

		// Dimension Items
		DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int dimItemSize = dimItemList.size();
		for( int i = 0; i < dimItemSize; i++ ) {
			ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem)dimItemList.get( i );
			DimensionDomainRelationshipList disrList = explicitDimItem.getDimensionDomainRelationships();
			int disrSize = disrList.size();
			for( int j = 0; j < disrSize; j++ ) {
				DomainMember dMem = disrList.get( j ).getDomainMember();
				boolean ret = checkEM_6_16_4_sub( dMem, ancestorAnchorSet );
				if( !ret ) {
					// error
					reportError( "6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
								MessageCreator.createMessage( "edgarManual.err6_16_4", new String[]{ dMem.getXLinkRole() } ),
								new Object[]{ dMem.getXLinkRole() }, 1 );
				}
				result &= ret;
			}
			// Cleared per dimension, not per domain relationship, so a member reachable from two
			// domains of the same dimension is reported as a cycle.
			ancestorAnchorSet.clear();
		}
		return result;
	}

	private boolean checkEM_6_16_4_sub( DomainMember dMember, Set ancestorAnchorSet  ) {
		// Entries are never removed on the way back up, so this set holds every element seen from
		// the current root, not just the ancestors on the path. An element reached by two
		// different paths also fails, which is how an undirected cycle shows up, not only a
		// directed loop.
		if( ancestorAnchorSet.contains( dMember.getElementDecl() ) ) {
			return false;
		}
		ancestorAnchorSet.add( dMember.getElementDecl() );

		DomainMemberList dmList = dMember.getChildren();
		boolean ret = true;
		int dmListSize = dmList.size();
		for( int i = 0; i < dmListSize; i++ ) {
			// The &= still evaluates the recursive call after an earlier false, so every branch is
			// walked and every element is entered into the set.
			ret &= checkEM_6_16_4_sub( dmList.get(i), ancestorAnchorSet );
		}
		return ret;
	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_5( Instance instance ) {
		boolean result = true;
		// EXCEPT ALL against the DISTINCT rows removes one copy of each (role, parent) pair, so
		// only surplus copies remain. For example, three 'all' arcs from one parent in one role
		// leave two rows, while a single arc leaves none.
		XBRLResultSet rs = executeQuery( "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
				+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
				+ "order by xlinkrole, parentelement" );

		if( rs != null ) {
			Set keySet = new HashSet();
			while( rs.next() ) {
				// Any remaining row means that some (role, parent) pair has more than one 'all'
				// arc.
				result = false;
				String xlinkrole 		= rs.getString( "xlinkrole" );
				ElementDecl parentEle 	= (ElementDecl)rs.getObject( "parentelement" );

				// The key collapses the surplus rows of one pair, so each pair is reported once.
				// With two surplus rows, the second row finds the key and is skipped.
				String key = xlinkrole + " " + System.identityHashCode( parentEle ); // ( xlinkrole, parentEle ).hashCode()の代用
				if( !keySet.contains( key ) ) {
					keySet.add( key );
					// error
					reportError( "6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
								MessageCreator.createMessage( "edgarManual.err6_16_5", new String[]{ xlinkrole, getElementDeclQName( parentEle ) } ),
								new Object[]{ xlinkrole, parentEle }, 1 );
				}
			}
		}

		return result;
	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_6( Instance instance ) {
		boolean result = true;
		XBRLResultSet rs = executeQuery( "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'" );

		if( rs != null ) {
			while( rs.next() ) {
				Arc arc = (Arc)rs.getObject( "arcrole" );
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc( arc );

				UserAttrList uaList = arc.getUserAttrs();
				String closed = uaList.getValue( "http://xbrl.org/2005/xbrldt", "closed" );

				// xbrldt:closedのdefault値はtrue
				if( !"false".equals( closed ) ){
					result = false;
					String xlinkRole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
					ElementDecl childElement = (ElementDecl)rlm.getChildRelationLink().getAnchor();

					// error
					reportError( "6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
								MessageCreator.createMessage( "edgarManual.err6_16_6", new String[]{ xlinkRole, getElementDeclQName( parentElement ), getElementDeclQName( childElement ) } ),
								new Object[]{ rlm }, 1 );

				}
			}
		}

		return result;
	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_7( Instance instance ) {

		// Without a dimensional instance the axes cannot be collected, so the check passes.
		if( dimInstance == null ) {
			return true;
		}
		List allAxisList = new ArrayList();
		List otherAxisList = new ArrayList();

		boolean result = true;
		// Each definition role is checked separately, because positive and negative tables are
		// only compared within one xlink:role.
		for( String xlinkRole : XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short)3 ) ) {

			PrimaryItemList priItemList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems( xlinkRole );
			int priItemSize = priItemList.size();
			for( int j = 0; j < priItemSize; j++ ) {

				PrimaryItem pItem = priItemList.get(j);

				// The lists are reset per root primary item, so each tree, including its
				// descendants, is judged on its own.
				otherAxisList.clear();
				allAxisList.clear();

				getAxisList( pItem, allAxisList, otherAxisList );

				// axes of negative tables that do not appear in a positive table
				otherAxisList.removeAll( allAxisList );
				if( !otherAxisList.isEmpty() ) {

					int otherAxisSize = otherAxisList.size();
					for( int k = 0; k < otherAxisSize; k++ ) {
						// error
						ElementDecl axis = (ElementDecl)otherAxisList.get( k );
						reportError( "6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
									MessageCreator.createMessage( "edgarManual.err6_16_7", new String[]{ xlinkRole, getElementDeclQName( axis ) } ),
									new Object[]{ xlinkRole, axis }, 1 );
					}
					result = false;
				}
			}
		}

		return result;
	}


	/**
	 * This fills the two lists by walking the item and all its child primary items. Any type other
	 * than ALL goes to the negative list. The contains test keeps each axis at most once per list.
	 */
	private void getAxisList( PrimaryItem pItem, List allAxisList, List otherHasHypercubeList ) {
		// collect the axes of positive (all) and negative (notAll) tables separately
		HasHypercubeRelationshipList hhList = pItem.getHasHypercubeRelationships();
		if( hhList.size() > 0 ) {

			int hhListSize = hhList.size();
			for( int i = 0; i < hhListSize; i++ ) {

				HasHypercubeRelationship hh = hhList.get( i );
				List hhList2;

				if( hh.getType() == HasHypercubeRelationshipType.ALL ) {
					hhList2 = allAxisList;
				} else {
					hhList2 = otherHasHypercubeList;
				}

				HypercubeDimensionRelationshipList hdrList = hh.getHypercube().getHypercubeDimensionRelationships();
				int hdrSize = hdrList.size();
				for( int j = 0; j < hdrSize; j++ ) {

					ElementDecl axisEle = hdrList.get( j ).getDimensionItem().getElementDecl();
					if( !hhList2.contains( axisEle ) ) {
						hhList2.add( axisEle );
					}
				}
			}
		}

		PrimaryItemList pList = pItem.getChildPrimaryItems();
		int pListSize = pList.size();
		for( int i =0; i < pListSize; i++ ) {
			getAxisList( pList.get( i ), allAxisList, otherHasHypercubeList );
		}

	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_8( Instance instance ) {

		boolean result = true;

		for( String xlinkRole : XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short)3 ) ) {

			LinkList rootLinkList = instance.getTaxonomySet().getRootRelationLinks( (short)3,
																					xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
			int linkSize = rootLinkList.size();
			for( int j = 0; j < linkSize; j++ ) {

				RelationLink link = (RelationLink)rootLinkList.get( j );
				// The children of a root notAll link are the targets of its notAll arcs in this
				// role.
				LinkModelList childList = link.getChildModels( relResolvingOrderingFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
				int lodcSize = childList.size();
				for( int k = 0; k < lodcSize; k++ ) {

					RelationLinkModel lm = (RelationLinkModel)childList.get( k );
					RelationLink targetRL = lm.getChildRelationLink();

					// The target is reported once for every notAll arc that reaches it in this
					// role, so the same element can appear more than once.
					if( targetRL.getParentModels( relResolvingOrderingFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/all" ).size() > 0 ) {
						// err
						ElementDecl tElement = (ElementDecl)targetRL.getAnchor();
						result = false;
						reportError( "6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
									MessageCreator.createMessage( "edgarManual.err6_16_8",  new String[]{ xlinkRole, getElementDeclQName( tElement ) } ),
									new Object[]{ xlinkRole, tElement }, 1 );
					}
				}
			}
		}

		return result;
	}


	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_9( Instance instance ) {
		// A null list and an empty list both mean there is nothing to report.
		if( dimWarningList == null || dimWarningList.size() == 0 ) {
			return true;
		}

		// Every queued dimension warning is an error, so a non-empty list always fails.
		boolean result = false;

		int dimWarningSize = dimWarningList.size();
		for( int i = 0; i < dimWarningSize; i++ ) {

			XBRLDimensionException de = (XBRLDimensionException)dimWarningList.get( i );
			// The source objects are read by position as target role, link role, source element
			// and target element.
			String dmTargetRole = (String)de.getSourceObjects()[0];
			String linkRole = (String)de.getSourceObjects()[1];
			ElementDecl fromEle = (ElementDecl)de.getSourceObjects()[2];
			ElementDecl toEle = (ElementDecl)de.getSourceObjects()[3];

			LinkModelList lmList = fromEle.getChildRelationLinkModels( (short)3, relResolvingFilter,
																					linkRole, null );
			Object[] linkModels = null;
			int lmListSize = lmList.size();
			for( int j = 0; j < lmListSize; j++ ) {

				LinkModel lm = lmList.get( j );
				UserAttrList uaList = lm.getLinkInformation().getArc().getUserAttrs();
				if( uaList != null ){
					String targetRole = uaList.getValue( "http://xbrl.org/2005/xbrldt", "targetRole" );
					if( dmTargetRole.equals( targetRole ) ){
						// When several arcs match the target role, the last one wins. If none
						// match, the error is reported with null objects.
						linkModels = new Object[]{ lm };
					}
				}
			}
			// error
			reportError( "6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
						MessageCreator.createMessage( "edgarManual.err6_16_9", new String[]{ dmTargetRole, linkRole, getElementDeclQName( fromEle ), getElementDeclQName( toEle ) } ),
						linkModels, 1 );
		}
		return result;
	}



	/**
	 * 章 : 6.17 章 : 標準タグのDefinition Linkbase
	 *
	 * 命名ガイドラインから調査を行わず、ERXLファイルに収録されている Definition Linkbase は許可する。
	 *
	 */

	private boolean checkEM_6_17_1( Instance instance ) {

		boolean result = true;

		// Without a loaded ERXL, the check cannot tell standard linkbases from others. It reports
		// the load failure with level 2 if one was recorded, and still passes.
		if( erxl == null ) {
			if( erxlLoadFailedMessage != null ) {
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							erxlLoadFailedMessage,
							null, 2 );
			}
			return true;
		}
		XBRLDocumentList linkbases = getAllLinkbases( instance.getTaxonomySet(), (short)3 );

		int linkbaseSize = linkbases.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			Linkbase linkbase = (Linkbase)linkbases.get( i );

			// Extension and additional linkbases are exempt. Every other linkbase must be listed
			// in the ERXL.
			if( extensionDefinitionLinkbaseList.contains( linkbase ) ) {
				continue;
			}
			if( isAdditionalLinkbase( instance, linkbase ) ) {
				continue;
			}

			if( !erxl.containsSystemId( linkbase.getSystemId() ) ) {
				result = false;
				// error
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage( "edgarManual.err6_17_1",
							new String[]{ URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
							new Linkbase[]{ linkbase }, 1 );
			}
		}
		return result;
	}


	/**
	 * 章 : 6.18 会社拡張リファレンス
	 */
	private boolean checkEM_6_18_1( Instance instance ) {

		boolean result = true;
		int extensionSchemaSize = extensionSchemaList.size();
		for( int i = 0; i < extensionSchemaSize; i++ ) {
			ElementDeclList eList = ((XMLSchema)extensionSchemaList.get( i )).getElementDecls();
			int eListSize = eList.size();
			for( int j = 0; j < eListSize; j++ ) {

				ElementDecl e = eList.get( j );
				// Any reference resource found for a company element is an error, whatever its
				// role.
				if( e.getResourceLinkModels( (short)5, resDoNothingFilter, null, null ).size() > 0 ) {
					result = false;
					// error
					reportError( "6.18.1", "An element that has a company specific namespace must not have a reference.",
								MessageCreator.createMessage( "edgarManual.err6_18_1",
								new String[]{ getElementDeclQName( e ) } ),
								new Object[]{ e }, 1 );
				}
			}
		}
		return result;

	}


	/**
	 * 章 : 6.18 会社拡張リファレンス
	 */
	private boolean checkEM_6_18_2( Instance instance ) {

		boolean result = true;
		// This set makes each standard element report once, however many extension reference
		// linkbases or links point at it.
		Set wrongRefEleSet = new HashSet();

		int linkbaseSize = extensionReferenceLinkbaseList.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			XLinkDeclList xlList = ((Linkbase)extensionReferenceLinkbaseList.get( i )).getXLinkDecls();
			int xlListSize = xlList.size();
			for( int j = 0; j < xlListSize; j++) {

				LinkInformationList liList = xlList.get( j ).getLinkInformationList();
				int liListSize = liList.size();
				for( int k = 0; k < liListSize; k++ ) {

					// This cast expects every link information in a reference linkbase to belong
					// to a resource link model.
					Anchor anchor = ( (ResourceLinkModel)( liList.get(k).getOwnerLinkModel() ) ).getAnchor();
					// anchor type 1: element declaration
					if( anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL ) {
						ElementDecl e = (ElementDecl)anchor;
						// Only elements owned by a schema outside the extension schema list count
						// as standard-taxonomy elements.
						if( !extensionSchemaList.contains( e.getOwnerXMLSchema() ) ) {
							if( !wrongRefEleSet.contains( e ) ) {

								wrongRefEleSet.add( e );
								result = false;
								// error
								reportError( "6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage( "edgarManual.err6_18_2",
											new String[]{ getElementDeclQName( e ) } ),
											new Object[]{ e }, 1 );
							}
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * 章 : 6.19 標準タグのReference Linkbase
	 *
	 * 命名ガイドラインから調査を行わず、ERXLファイルに収録されている Reference Linkbase は許可する。
	 *
	 */

	private boolean checkEM_6_19_1( Instance instance ) {

		boolean result = true;
		// Same handling as 6.17.1: a load failure is reported at level 2 and the check passes.
		if( erxl == null ) {
			if( erxlLoadFailedMessage != null ) {
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							erxlLoadFailedMessage,
							null, 2 );
			}
			return true;
		}
		XBRLDocumentList linkbases = getAllLinkbases( instance.getTaxonomySet(), (short)5 );

		int linkbaseSize = linkbases.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			Linkbase linkbase = (Linkbase)linkbases.get( i );

			// Extension and additional linkbases are exempt. Every other reference linkbase must
			// be listed in the ERXL.
			if( extensionReferenceLinkbaseList.contains( linkbase ) ) {
				continue;
			}
			if( isAdditionalLinkbase( instance, linkbase ) ) {
				continue;
			}

			if( !erxl.containsSystemId( linkbase.getSystemId() ) ) {
				result = false;
				// error
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage( "edgarManual.err6_19_1",
							new String[]{ URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
							new Linkbase[]{ linkbase }, 1 );
			}
		}
		return result;
	}


	/**
	 * This returns the linkbases of the given type plus those general linkbases whose actual link
	 * type matches. When there are no general linkbases, the type-specific list is returned
	 * unchanged.
	 */
	private XBRLDocumentList getAllLinkbases( TaxonomySet tSet, short linkType ) {

		XBRLDocumentList linkbases = tSet.getAllLinkbases( linkType );
		// 汎用リンクベースを取得する。
		XBRLDocumentList generalLinkbases = tSet.getAllLinkbases( (short)0 );
		if( generalLinkbases.size() == 0 ) {
			return linkbases;
		} else {

			// The capacity is sized for the worst case, in which every general linkbase matches.
			XBRLDocumentListImpl linkbases2 = new XBRLDocumentListImpl( linkbases.size() + generalLinkbases.size() );

			int linkbasesSize = linkbases.size();
			for( int i = 0; i < linkbasesSize; i++ ) {
				linkbases2.add( linkbases.get( i ) );
			}
			int generalLinkbasesSize = generalLinkbases.size();
			for( int i = 0; i < generalLinkbasesSize; i++ ) {
				XBRLDocument linkbase = generalLinkbases.get( i );
				// A general linkbase is included only if its contents resolve to the requested
				// type. Others are left out.
				if( getLinkType( linkbase ) == linkType ) {
					linkbases2.add( linkbase );
				}
			}
			return linkbases2;
		}
	}


	/**
	 * Returns the first non-zero arc type found across all XLink declarations, or 0 if there is
	 * none.
	 */
	private short getLinkType(XBRLDocument document) {
        XLinkDeclList xlinkDeclList = document.getXLinkDecls();
        int xlSize = xlinkDeclList.size();
        for (int i = 0; i < xlSize; ++i) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();
            int linkSize = linkInfoList.size();
            for (int j = 0; j < linkSize; ++j) {
                LinkInformation linkInfo = linkInfoList.get(j);
                Arc arc = linkInfo.getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }

    
    /**
     * Returns false if any non-exempt schema or linkbase is missing from the ERXL. Each missing
     * document is reported separately, at level 1.
     */
    private boolean checkEM_6_22(Instance instance, List reportTargets) {
        boolean test = true;
        // With no ERXL loaded, the check passes. A load failure is still reported at level 2, but
        // it does not fail the check.
        if (erxl == null) {
            if (erxlLoadFailedMessage == null) return (true);
            reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                erxlLoadFailedMessage, null,
                2);
            return (true);
        }
        Map systemIdMap = new TreeMap();
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        int schemaSize = schemaList.size();
        for (int i = 0; i < schemaSize; ++i) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            if (!extensionSchemaList.contains(schema)
                    && !ignoreXBRLDocuments.contains(schema)
                    && !schema.getSystemId().matches(
                    "http://([^.]+\\.)?xbrl\\.org/.*")) {
                if (!erxl.containsSystemId(schema.getSystemId())) {
                    test = false;
                    reportError("6.22",
                        "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage(
                        "edgarManual.err6_22_notsupportedfile",
                        new String[] {URIUtils.getUnescapedSystemId(
                        schema.getSystemId())}),
                        new XMLSchema[] {schema},
                        1);
                }
            }
            ERXLItem erxlItem = erxl.getItemBySystemId(schema.getSystemId());
            if (erxlItem != null && erxlItem.getFamily() != null
                    && erxlItem.getVersion() != null) {
                List verList = (List)systemIdMap.get(erxlItem.getFamily());
                if (verList == null) {
                    verList = new ArrayList(5);
                    systemIdMap.put(erxlItem.getFamily(), verList);
                }
                if (!verList.contains(erxlItem.getVersion())) verList.add(
                        erxlItem.getVersion());
            }
        }
        // presentation, calculation, definition, label, reference, unspecified
        short[] linkbaseTypes = new short[] {1, 2, 3, 4, 5, 0};
        // This array must stay index-aligned with linkbaseTypes: slot i holds the extension list
        // for linkbaseTypes[i]. All six lists must be non-null before this check runs.
        List[] extensionLinkbaseLists = new List[] {
            extensionPresentationLinkbaseList,
            extensionCalculationLinkbaseList,
            extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
            extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};
        int len = linkbaseTypes.length;
        for (int i = 0; i < len; ++i) {
            short linkbaseType = linkbaseTypes[i];
            List extensionLinkbaseList = extensionLinkbaseLists[i];
            XBRLDocumentList linkbaseList = instance.getTaxonomySet()
                .getAllLinkbases(linkbaseType);
            int linkbaseListSize = linkbaseList.size();
            for (int j = 0; j < linkbaseListSize; ++j) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(j);
                // Extension linkbases and ignored documents are exempt. Every other linkbase must
                // be listed in the ERXL.
                if (!extensionLinkbaseList.contains(linkbase)
                        && !isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        test = false;
                        reportError(
                            "6.22",
                            "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage(
                            "edgarManual.err6_22_notsupportedfile",
                            new String[] {URIUtils.getUnescapedSystemId(
                            linkbase.getSystemId())}),
                            new Object[] {linkbase},
                            1);
                    }
                }
                ERXLItem erxlItem =
                    erxl.getItemBySystemId(linkbase.getSystemId());
                if (erxlItem != null && erxlItem.getFamily() != null
                        && erxlItem.getVersion() != null) {
                    List verList = (List)systemIdMap.get(erxlItem.getFamily());
                    if (verList == null) {
                        verList = new ArrayList(5);
                        systemIdMap.put(erxlItem.getFamily(), verList);
                    }
                    if (!verList.contains(erxlItem.getVersion())) verList.add(
                            erxlItem.getVersion());
                }
            }
        }
        return (test);
    }


    /**
     * Returns null when the taxonomy set is not dimensional or when the processor throws. Only
     * warnings with code 769 are collected. Other warnings, errors and messages are dropped.
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return (null);
        // The list is cleared before each processing run, so after this call it holds only
        // warnings from this instance.
        dimWarningList.clear();
        DimensionalInstance dimInstance = null;
        try {
            XBRLDimensionProcessor dp = new XBRLDimensionProcessor();
            dp.setErrorHandler(new XBRLDimensionErrorHandler() {
                    public void message(String message) {
                    }

                    public void warning(XBRLDimensionException e) {
                        if (e.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
                            dimWarningList.add(e);
                        }
                    }

                    public void error(XBRLDimensionException e) {
                    }

                    public void fatalError(XBRLDimensionException e) {
                    }
                });
            dimInstance = dp.createDimensionalInstance(instance);
        } catch (Exception e) {
            dimInstance = null;
        }
        return (dimInstance);
    }


    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return (extensionSchemaList.contains(schema));
    }


    private List getExtensionSchemas(Instance instance) {
        return (extensionSchemaList);
    }


    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List extensionLinkbaseList = extensionLabelLinkbaseList;
        // 5 is the reference linkbase type
        if (linkbaseType == 5) extensionLinkbaseList = extensionReferenceLinkbaseList;
        return (extensionLinkbaseList);
    }


    /**
     * Skips schemas with no target namespace, schemas whose namespace is in uriBag, and extension
     * schemas. What remains is the list returned.
     */
    private List getPublicSchema(Instance instance) {
        List result = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList schemaList = instance.getTaxonomySet()
                .getAllSchemas();
        int schemaSize = schemaList.size();
        for (int i = 0; i < schemaSize; ++i) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            String nsName = schema.getTargetNamespace();
            if (nsName == null || isXBRLPublicURI(nsName)) continue;
            if (extensionSchemaList.contains(schema)) continue;
            result.add(schema);
        }
        return (result);
    }


    private boolean isXBRLPublicURI(String uri) {
        return (uriBag.contains(uri));
    }


    /**
     * Both tests must pass. A namespace containing "/us-types/" that the schema manager does not
     * know as standard returns false.
     */
    private boolean isUsTypeURI(String targetNamespace) {
        return targetNamespace != null
               && targetNamespace.matches("http://.*/us-types/.*")
               && stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace);
    }


    private boolean isUsDeiURI(String targetNamespace) {
        return targetNamespace != null
               && targetNamespace.matches("http://.*/dei/.*")
               && stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace);
    }


    /**
     * Without a prefix, this falls back to the declaration's own string form. With one, it gives
     * prefix:name. For example, prefix "us-gaap" and name "Assets" give "us-gaap:Assets".
     */
    private String getElementDeclQName(ElementDecl elDecl) {
        String prefix = elDecl.getPrefix();
        if (prefix == null || prefix.length() == 0) return (elDecl.toString());
        return (prefix + ":" + StringUtils.getNonNullString(elDecl.getName()));
    }


    /**
     * A parse or runtime failure is printed and returns null, so callers must handle a null result
     * set.
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet result = null;
        try {
            result = query.execute(sql);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return (result);
    }


    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet rs) {
        return (executeQueryWithWhere(sql, null, rs, null));
    }


    /**
     * Builds one equality test per column of the current row of rs, joined with "and". For
     * example, a row with name "Assets" and a decimal value 100 gives "... where name = 'Assets'
     * and value = 100". Column names in ignoredColumns must be lower case, because each name is
     * lower-cased before lookup.
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String whereCond,
        XBRLResultSet rs, Set ignoredColumns) {
        XBRLResultSetEx ex = rs instanceof XBRLResultSetEx?(XBRLResultSetEx)rs:
            null;
        StringBuffer sb = new StringBuffer(sql);
        sb.append(" where ");
        boolean bFirst = false;
        int colSize = rs.getColumnCount();
        for (int j = 0; j < colSize; ++j) {
            if (ignoredColumns == null
                    || !ignoredColumns.contains(
                    rs.getColumn(j).getName().toLowerCase())) {
                if (bFirst) {
                    sb.append(" and ");
                } else {
                    bFirst = true;
                }
                sb.append(rs.getColumn(j).getName());
                // Decimal columns are written bare so they compare as numbers. Every other column
                // is quoted, and a null string becomes an empty quoted literal.
                if (ex != null && ex.getBigDecimal(j) != null) {
                    sb.append(" = ");
                    sb.append(ex.getBigDecimal(j).toString());
                } else {
                    sb.append(" = '");
                    if (rs.getString(j) != null) sb.append(rs.getString(j));
                    sb.append("'");
                }
            }
        }
        // The extra condition is appended after the column tests, so it only narrows the match.
        if (whereCond != null) {
            sb.append(" and ");
            sb.append(whereCond);
        }
        return (executeQuery(sb.toString()));
    }


    /**
     * The third argument to createView is fixed at false. A parse or runtime failure is printed
     * and the view is not created.
     */
    private void createView(String viewName, String sql) {
        try {
            query.createView(viewName, sql, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }


    private boolean isItemType(
            String namespaceURI, String localName, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        // A null item-type namespace matches any namespace, so only the local name is compared.
        return (itemTypeNamespaceURI == null
                || XWandUtils.s_equals(itemTypeNamespaceURI, namespaceURI))
               && XWandUtils.s_equals(itemTypeLocalName, localName);
    }


    private boolean isItemType(ElementDecl elDecl, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        // itemTypeLocalName must be non-null, because equals is called on it.
        return (itemTypeNamespaceURI == null
                || itemTypeNamespaceURI.equals(elDecl.getTypeNamespaceURI()))
               && itemTypeLocalName.equals(elDecl.getTypeLocalName());
    }


    /**
     * First checks the declared type, then walks up the base-type chain. The walk stops with false
     * when a base QName is incomplete or cannot be resolved in the element's taxonomy set.
     */
    private boolean isRestrictedItemType(
            ElementDecl elDecl, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        if (isItemType(elDecl, itemTypeNamespaceURI, itemTypeLocalName))
            return (true);
        ContentType contentType = XWandUtils.getContentType(elDecl);
        if (contentType == null) return (false);
        do {
            // Uses the target namespace of the including schema, so a type from an included schema
            // is matched under the namespace it takes on there.
            if (isItemType(
                    contentType.getOwnerXMLSchema()
                    .getTargetNamespaceOfIncludingSchema(),
                    contentType.getName(),
                    itemTypeNamespaceURI, itemTypeLocalName)) {
                return (true);
            }
            if (contentType.getBaseNamespaceURI() == null
                    || contentType.getBaseLocalName() == null) {
                return (false);
            }
            contentType = XWandUtils.getContentType(
                    elDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    contentType.getBaseNamespaceURI(),
                    contentType.getBaseLocalName());
        } while (contentType != null);
        return (false);
    }


    /**
     * Arcs are matched by identity, not equality. Returns null if the arc is not in its own
     * declaration's link information list.
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInfoList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int linkInfoSize = linkInfoList.size();
        for (int i = 0; i < linkInfoSize; ++i) {
            LinkInformation linkInfo = linkInfoList.get(i);
            if (linkInfo.getArc() == arc) return (linkInfo.getOwnerLinkModel());
        }
        return (null);
    }


    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return (ignoreXBRLDocuments.contains(linkbase));
    }


    @Override
    public String getVersion() {
        return ("16");
    }


    @Override
    public String getDocumentLocation() {
        return ("http://www.sec.gov/info/edgar/edgarfm-vol2-v16.pdf");
    }


    public static Context getRequiredContext(Instance instance) {
        return (getRequiredContext(instance, true));
    }


    /**
     * Finds items whose element name is in singleFactDeiNameSet and that have a context. In
     * non-strict mode, the first such item's context is returned. In strict mode, the first
     * context whose segment and scenario are absent or have no child elements is returned. A
     * segment with no children counts as absent. Returns null if nothing qualifies.
     */
    public static Context getRequiredContext(Instance instance, boolean isStrict) {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
                if (!(el instanceof Item)) return (false);
                Item item = (Item)el;
                return (singleFactDeiNameSet.contains(item.getElementDecl()
                                                        .getName())
                       && item.getContext() != null);
            }
        });
        if (elements.size() <= 0) return (null);
        int size = elements.size();
        for (int i = 0; i < size; ++i) {
            Context context = ((Item)elements.get(i)).getContext();
            if (!isStrict) return (context);
            if (context != null
                    && (context.getEntity().getSegment() == null
                    || context.getEntity().getSegment().getSegmentElements()
                    .getFirstChild() == null)
                    && (context.getScenario() == null
                    || context.getScenario().getScenarioElements()
                    .getFirstChild() == null)) {
                return (context);
            }
        }
        return (null);
    }


    /**
     * Returns the specified value of the first matching item, or null if none matches. A null
     * context matches items in any context.
     */
    private static String getFactValue(final Instance instance, final Context context, final String elementName) {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
                if (!(el instanceof Item)) return (false);
                Item item = (Item)el;
                return (elementName.equals(item.getElementDecl().getName())
                       && (context == null || context.s_equals(item.getContext())));
            }
        });
        if (elements.size() > 0) {
            Item item = (Item)elements.get(0);
            return (item.getSpecifiedValue());
        }
        return (null);
    }


    public static String getRegistrantName(Instance instance, Context context) {
        return (getFactValue(instance, context, "EntityRegistrantName"));
    }


    public static String getDocumentType(Instance instance, Context context) {
        return (getFactValue(instance, context, "DocumentType"));
    }


    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return (getFactValue(instance, context, "DocumentPeriodEndDate"));
    }


    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegateFilter;

        ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
                ResourceLinkFilter delegateFilter) {
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegateFilter = delegateFilter;
        }

        /**
         * Resource filtering is passed to the delegate unchanged. Only link models are screened
         * here.
         */
        @Override
        public ResourceList filter(ResourceLink rl, Anchor a, ResourceList rls,
            String arcFrom, String arcTo) {
            return (delegateFilter.filter(rl, a, rls, arcFrom, arcTo));
        }

        /**
         * Drops link models whose owning document is in the ignore set, then lets the delegate
         * filter what is left.
         */
        @Override
        public LinkModelList filter(LinkModelList models, String arcFrom,
            String arcTo) {
            LinkModelListImpl filteredModels = new LinkModelListImpl(models.size());
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                LinkModel model = models.get(i);
                if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                            .getOwnerDocument())) {
                    filteredModels.add(model);
                }
            }
            return (delegateFilter.filter(filteredModels, arcFrom, arcTo));
        }
    }


    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegateFilter;

        RelationLinkFilterImpl(Set ignoreLinkbaseSet,
                RelationLinkFilter delegateFilter) {
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegateFilter = delegateFilter;
        }

        @Override
        public LinkModelList filter(LinkModelList models, String arcFrom,
            String arcTo) {
            LinkModelListImpl filteredModels = new LinkModelListImpl(models.size());
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                LinkModel model = models.get(i);
                if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                            .getOwnerDocument())) {
                    filteredModels.add(model);
                }
            }
            return (delegateFilter.filter(filteredModels, arcFrom, arcTo));
        }

        /**
         * Parent-child pair filtering is passed to the delegate unchanged.
         */
        @Override
        public LinkList filter(RelationLink rl,
            LinkList parentChildPairs, String arcFrom, String arcTo) {
            return (delegateFilter.filter(rl, parentChildPairs, arcFrom, arcTo));
        }

        @Override
        public LinkList filter(LinkList parentChildPairs, RelationLink rl,
            String arcFrom, String arcTo) {
            return (delegateFilter.filter(parentChildPairs, rl, arcFrom,
                    arcTo));
        }
    }
}
