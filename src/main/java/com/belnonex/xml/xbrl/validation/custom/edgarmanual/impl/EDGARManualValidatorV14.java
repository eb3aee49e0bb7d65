package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
import java.lang.reflect.Method;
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
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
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
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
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
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Validator for version 14 rules. Call initialize for each instance before any check reads the
 * per-instance fields.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /**
     * Fallback handler that prints every report to standard error with a severity prefix and never
     * throws.
     */
    static class DefaultValidationHandler
    implements EDGARManualValidationHandler
    {
        private void msgOut(String message) {
            System.err.println(message);
        }

        public void fatalError(EDGARManualValidationException e) {
            msgOut("[Fatal Error] " + e.getMessage());
        }

        @Override
        public void error(EDGARManualValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }

        @Override
        public void warning(EDGARManualValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }

        @Override
        public void message(EDGARManualValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    }

    private static final String VERSION = "14";

    private static final String NSURI_US_DEI = "http://xbrl.us/dei/";
    private static final String NSURI_US_TYPES = "http://xbrl.us/us-types/";
    private static final String NSURI_XBRLDT  = "http://xbrl.org/2005/xbrldt";
    private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
    private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
    private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";
    private static final String ELM_HYPERCUBEITEM = "hypercubeItem";
    private static final String ELM_DIMENSIONITEM = "dimensionItem";

    private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME                = "EntityRegistrantName";
    private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY              = "EntityCentralIndexKey";
    private static final String DEI_LOCAL_DOCUMENT_TYPE                         = "DocumentType";
    private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE              = "DocumentPeriodEndDate";
    private static final String DEI_LOCAL_AMENDMENT_FLAG                        = "AmendmentFlag";
    private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION                 = "AmendmentDescription";
    private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE          = "CurrentFiscalYearEndDate";
    private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER     = "EntityWellKnownSeasonedIssuer";
    private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS               = "EntityVoluntaryFilers";
    private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS       = "EntityCurrentReportingStatus";
    private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY                 = "EntityFilerCategory";
    private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT                   = "EntityPublicFloat";
    private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING= "EntityCommonStockSharesOutstanding";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS            = "DocumentFiscalYearFocus";
    private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS          = "DocumentFiscalPeriodFocus";
    private static final String SCHEME = "http://www.sec.gov/CIK";

    private static final String AXIS_CLASS_OF_STOCK = "StatementClassOfStockAxis";

    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    private static final HashSet uriBag;

    private List extensionSchemaList = null;

    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private List linkroleForBSorPL = null;

    /**
     * These default namespaces are replaced in initialize when a schema in the taxonomy set
     * matches them.
     */
    private String usTypeURI = NSURI_US_TYPES;
    private String usDeiURI = NSURI_US_DEI;

    private EDGARManualValidationHandler handler = new DefaultValidationHandler();
    private EDGARManualValidationOption option;

    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;

    /** Required Context */
    private com.belnonex.xml.xbrl.xwand.instance.Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimInstance = null;

	private ERXL erxl= null;
	
	private String erxlLoadFailedMessage= null;
    private static final HashSet singleFactDeiNameSet;

    private List dimWarningList = new ArrayList();
    /**
     * Kept separately so stdSchemaManager can be reset to it on every run.
     */
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    
    public EDGARManualValidatorV14() {
        this(new EDGARManualValidationOptionV14());
    }

    /**
     * A null option is replaced by a default one rather than rejected.
     */
    public EDGARManualValidatorV14(EDGARManualValidationOptionV14 option) {
        this.option = option;
        if (this.option == null) {
            this.option = new EDGARManualValidationOptionV14();
        }
    }

    /**
     * Severity 1 goes to error and 2 goes to warning. Every other value, including 0 and negative
     * numbers, goes to message, so fatalError is never reached from here.
     */
    private void reportError(String messageKey, String messageArg1, String messageArg2, Object[] messageParams, int severity) {
        EDGARManualValidationException e = new EDGARManualValidationException(messageKey
                , messageArg1, messageArg2, messageParams, severity);
        switch (severity) {
            case 1: { handler.error(e); break; }
            case 2: { handler.warning(e); break; }
            default: {handler.message(e); break; }
        }
    }

    public EDGARManualValidationOption getValidationOption() {
        return option;
    }

    /**
     * Unlike the constructor, a null option is rejected here.
     */
    public void setValidationOption(EDGARManualValidationOption option) {
        if (option == null) {
            throw new NullPointerException();
        }
        this.option = option;
    }

    /**
     * Null restores the standard-error handler, so handler is never null.
     */
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }

    public EDGARManualValidationHandler getValidationHandler() {
        return handler;
    }
    
    private Set ignoreXBRLDocuments;
    private RelationLinkFilter relDoNothingFilter, relResolvingFilter, relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter, resResolvingFilter, resResolvingOrderingFilter;

    /**
     * Rebuilds all per-instance state. It must run before any check that reads these fields, and
     * it is safe to call again for another instance.
     */
    private void initialize(Instance instance, Set ignoreDocuments) {
        // The caller's set is copied, so later changes to it do not reach the six filters built at
        // the end. Null becomes an empty set.
        ignoreXBRLDocuments = ignoreDocuments != null 
                ? new HashSet(ignoreDocuments)
                : new HashSet(0);
        
        instanceUtil = new InstanceAccessUtility(instance);
        // The list is cleared because this object can be reused, and warnings from an earlier
        // instance must not carry over.
        dimWarningList.clear();

        dimInstance = getDimensionalInstance(instance);

        query = new SQLXBRLQuery(instance);

        extensionSchemaList = createExtensionScehma(instance);
        // Each short code must stay paired with the list field it fills. The same code 1 is used
        // for the role lookup below.
        extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);

        // Collect the presentation link roles whose definition names an income statement or balance sheet
        linkroleForBSorPL = new ArrayList(5);
        final TaxonomySet taxonomySet = instance.getTaxonomySet();
        final List roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
        for (int i = 0, l = roleList.size(); i < l; ++i) {
            final String role = (String)roleList.get(i);
            final Definition definition = XWandUtils.getDefinition(taxonomySet, role);
            if (definition != null) {
                final String definitionValue = definition.getValue();
                if (definitionValue != null) {
                    // Whitespace is collapsed before matching because "." does not match line
                    // breaks: a definition "Statement of Financial\nPosition" becomes "statement
                    // of financial position" and matches, while the raw text would not. Any role
                    // whose definition contains income, balance or financial position as a
                    // substring is collected.
                    if (definitionValue.toLowerCase().replaceAll("\\s+", " ").matches(
                            ".*(income|balance|financial position).*"))
                    {
                        linkroleForBSorPL.add(role);
                    }
                }
            }
        }

        XBRLDocumentList docList = taxonomySet.getAllSchemas();
        for (int i = 0, l = docList.size(); i < l; ++i) {
            final XMLSchema schema = (XMLSchema)docList.get(i);
            final String targetNS = schema.getTargetNamespace();
            // If several schemas match, the last one in the list wins. When none match, the fields
            // keep whatever value they already held.
            if (targetNS != null) {
                if (isUsTypeURI(targetNS)) {
                    usTypeURI = targetNS;
                } else if (isUsDeiURI(targetNS)){
                    usDeiURI = targetNS;
                }
            }
        }
        // This is cleared first so a context from an earlier run cannot survive when nothing
        // matches.
        requiredContext = null;
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        // The explicit period lookup runs only when both start and end are set. If either is
        // missing, the context comes from getRequiredContext instead.
        if (reportingPeriodStart != null && reportingPeriodEnd != null) {
            ContextList contextList = instance.getContexts();
            for (int i = 0, l = contextList.size(); i < l; ++i) {
                Context context = contextList.get(i);
                // A null CIK option accepts any entity identifier value, but the scheme must still
                // be the SEC CIK scheme.
                if (option.getCIKCode() == null
                 || option.getCIKCode().equals(
                        context.getEntity().getIdentifier().getValue()))
                {
                    if (SCHEME.equals(context.getEntity().getIdentifier().getScheme()))
                    {
                        Period period = context.getPeriod();
                        // Only this period type is cast to Duration below, so every other period
                        // type is skipped.
                        if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                            Duration duration = (Duration)period;
                            String startDate = duration.getStartDate();
                            String endDate = duration.getEndDate();
                            // Dates are compared as exact strings, so "2009-12-31" and
                            // "2009-12-31T00:00:00" do not match. The context must also carry no
                            // segment or scenario children, and the first context that qualifies
                            // wins.
                            if (reportingPeriodStart.equals(startDate)
                             && reportingPeriodEnd.equals(endDate)
                             && (context.getEntity().getSegment() == null
                              || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                             && (context.getScenario() == null
                              || context.getScenario().getScenarioElements().getFirstChild() == null))
                            {
                                requiredContext = context;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            requiredContext = getRequiredContext(instance);
        }
        domValidator = new EDGARManualDOMValidator(instance);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);
        // The field is set back to the simple manager before the taxonomy file list is loaded. A
        // missing location or a failed load therefore leaves the simple manager in place.
        stdSchemaManager = simpleStdSchemaManager;

        final String erxlLocation = option.getTaxonomyFileListLocation();
        erxl = null;
        erxlLoadFailedMessage = null;
        if (erxlLocation != null) {
            Source tflSrc = null;
            // The entity resolver gets the first chance to map the location. A plain StreamSource
            // is the fallback when there is no resolver or it returns null.
            if (entityResolver != null) {
                tflSrc = entityResolver.resolveInputEntity(null, erxlLocation);
            }
            if (tflSrc == null) {
                tflSrc = new StreamSource(erxlLocation);
            }
            try {
                erxl = ERXL.parse(tflSrc);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch (Exception e) {
                String msg = e.getMessage();
                if (e instanceof UnknownHostException) {
                    msg = MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if (e instanceof FileNotFoundException) {
                    // fixException is expected to rethrow with a reworded message. If it returns
                    // normally, the original message is kept.
                    try {
                        URIUtils.fixException((FileNotFoundException)e);
                    } catch (FileNotFoundException e2) {
                        msg = e2.getMessage();
                    }
                }
                erxlLoadFailedMessage
                    = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
                    + " : " + erxlLocation + " "
                    + msg;
            }
        }
        // All six filters share the one ignore set built at the start of this method.
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }

    /**
     * Collects the extension schemas from every schema in the taxonomy set into a new list.
     */
    private List createExtensionScehma(Instance instance)
    {
        List schemaList = new ArrayList();
        final TaxonomySet taxonomySet = instance.getTaxonomySet();
        createExtensionSchemaSub(taxonomySet.getAllSchemas(), schemaList);

        return schemaList;
    }

    
    static {
        // The bundle is registered at class load so the message keys used in this class resolve
        // before any instance exists.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARManualValidatorV14.class.getClassLoader());

        // Arcroles defined by the XBRL 2.1 and Dimensions specifications.
        standardArcroleBag = new HashSet();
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

        // Namespaces of the core XBRL, XLink, XML Schema, reference and dimension specifications.
        uriBag = new HashSet();
        uriBag.add("http://www.xbrl.org/2003/instance");
        uriBag.add("http://www.xbrl.org/2003/linkbase");
        uriBag.add("http://www.w3.org/2001/XMLSchema");
        uriBag.add("http://www.xbrl.org/2003/XLink");
        uriBag.add("http://www.w3.org/1999/xlink");
        uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
        uriBag.add("http://www.xbrl.org/2004/ref");
        uriBag.add("http://www.xbrl.org/2006/ref");

        uriBag.add(NSURI_XBRLDT);
        uriBag.add("http://xbrl.org/2006/xbrldi");

        // DEI local names only, without namespace. Not every DEI constant above is a member; for
        // example, DocumentPeriodEndDate and AmendmentFlag are left out.
        singleFactDeiNameSet = new HashSet();
        singleFactDeiNameSet.add(DEI_LOCAL_DOCUMENT_TYPE);
        singleFactDeiNameSet.add(DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_FILER_CATEGORY);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_REGISTRANT_NAME);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_VOLUNTARY_FILERS);
        singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER);
    }



	/**
	 * Appends to extensionSchemas the schemas treated as extensions. A schema is skipped if its
	 * namespace is an XBRL public URI, if it is in the ignore set, or if both its namespace and
	 * its system ID are standard. Every entry of xbrlDocs must be an XMLSchema, or the cast throws
	 * ClassCastException. The list is appended to and never cleared, so calling this twice with
	 * the same list adds duplicates.
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xbrlDocs,
			List extensionSchemas)
	{
		for (int i = 0, size = xbrlDocs.size(); i < size; i++)
		{
			XMLSchema xmlSchema = (XMLSchema) xbrlDocs.get(i);
			String targetNamespace = xmlSchema.getTargetNamespace();
			if (targetNamespace == null)
			{
				// A null target namespace is replaced so the namespace lookups below always
				// receive a non-null string.
				targetNamespace = "";
			}
			String systemId = xmlSchema.getSystemId();

			// check namespace.
			if (!isXBRLPublicURI(targetNamespace))
			{
				// check ignore.
				if (ignoreXBRLDocuments.contains(xmlSchema))
				{
					continue;
				}

				// check standard namespace and standard systemId
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace)
						&& stdSchemaManager.isStandardTaxonomySystemId(systemId))
				{
					continue;
				}
				extensionSchemas.add(xmlSchema);
			}
		}
	}


	/**
	 * Returns linkbases of the given type that count as extensions. A linkbase qualifies when its
	 * system ID is not standard, it is not in the ignore set, and at least one extension schema
	 * references it through a linkbaseRef. The result is a new list built on every call.
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance)
	{
		List linkbases = new ArrayList();
		List xmlSchemas = getExtensionSchemas(instance);
		XBRLDocumentList xbrlDocs = instance.getTaxonomySet()
        .getAllLinkbases(linkbaseType);
		StandardSchemaManager stdSchManager = stdSchemaManager;
		for (int i = 0, size = xbrlDocs.size(); i < size; i++)
		{
			Linkbase linkbase = (Linkbase) xbrlDocs.get(i);
			// Linkbases at a standard system ID are excluded even when an extension schema
			// references them.
			if (stdSchManager.isStandardTaxonomySystemId(linkbase.getSystemId())
					|| ignoreXBRLDocuments.contains(linkbase))
			{
				continue;
			}
			for (int j = 0, jsize = xmlSchemas.size(); j < jsize; j++)
			{
				XMLSchema xs = (XMLSchema) xmlSchemas.get(j);
				if (xs.getLinkbaseRefProps(linkbase) != null)
				{
					linkbases.add(linkbase);
					// Stops at the first referencing schema, so a linkbase referenced by several
					// schemas is added only once.
					break;
				}
			}
		}
		return linkbases;
	}


	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}


	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		this.entityResolver = entityResolver;
	}


	public void validate(Source source)
	{
	}


	public void validate(Source source, Set ignoreXbrlDocuments)
	{
	}


	public void validate(Instance instance)
	{
		// An empty set is passed, so no document is excluded from the checks.
		validate(instance, new HashSet(0));
	}


	/**
	 * The checks run in the order below, and that order differs from numeric section order in
	 * places. A null instance throws a NullPointerException with no message. A null system ID is
	 * rejected before initialize is reached.
	 */
	public void validate(Instance instance, Set ignoreXbrlDocuments)
	{
		if (instance == null)
		{
			throw new NullPointerException();
		}
		String systemId = instance.getSystemId();
		if (systemId == null)
		{
			throw new IllegalArgumentException("instance system ID is null");
		}
		// Called only after both argument checks pass, so a rejected instance never reaches it.
		initialize(instance, ignoreXbrlDocuments);

		// checkEM_6_22 fills this list. If it adds any entry, every other section is skipped for
		// this instance. The capacity of 5 is only an initial size, not a limit.
		List childTargetSections = new ArrayList(5);
		if (option.isTargetSection("6.22"))
		{
			checkEM_6_22(instance, childTargetSections);
		}
		// All sections other than 6.22 run only when 6.22 was not targeted or left this list
		// empty.
		if (childTargetSections.isEmpty())
		{
			if (option.isTargetSection("6.3.1"))
			{
				checkEM_6_3_1(instance);
			}
			if (option.isTargetSection("6.3.2"))
			{
				checkEM_6_3_2(instance);
			}
			if (option.isTargetSection("6.3.3"))
			{
				checkEM_6_3_3(instance);
			}
			if (option.isTargetSection("6.3.4"))
			{
				checkEM_6_3_4(instance);
			}
			if (option.isTargetSection("6.3.5"))
			{
				checkEM_6_3_5(instance);
			}
			if (option.isTargetSection("6.3.6"))
			{
				checkEM_6_3_6(instance);
			}
			if (option.isTargetSection("6.3.7"))
			{
				checkEM_6_3_7(instance);
			}
			if (option.isTargetSection("6.3.8"))
			{
				checkEM_6_3_8(instance);
			}
			if (option.isTargetSection("6.3.9"))
			{
				checkEM_6_3_9(instance);
			}
			if (option.isTargetSection("6.3.10"))
			{
				checkEM_6_3_10(instance);
			}
			if (option.isTargetSection("6.3.11"))
			{
				checkEM_6_3_11(instance);
			}
			if (option.isTargetSection("6.4.1"))
			{
				checkEM_6_4_1(instance);
			}
			if (option.isTargetSection("6.4.2"))
			{
				checkEM_6_4_2(instance);
			}
			if (option.isTargetSection("6.4.3"))
			{
				checkEM_6_4_3(instance);
			}
			if (option.isTargetSection("6.5.1"))
			{
				checkEM_6_5_1(instance);
			}
			if (option.isTargetSection("6.5.2"))
			{
				checkEM_6_5_2(instance);
			}
			if (option.isTargetSection("6.5.3"))
			{
				checkEM_6_5_3(instance);
			}
			if (option.isTargetSection("6.5.4"))
			{
				checkEM_6_5_4(instance);
			}
			if (option.isTargetSection("6.5.5"))
			{
				checkEM_6_5_5(instance);
			}
			if (option.isTargetSection("6.5.6"))
			{
				checkEM_6_5_6(instance);
			}
			if (option.isTargetSection("6.5.7"))
			{
				checkEM_6_5_7(instance);
			}
			if (option.isTargetSection("6.5.8"))
			{
				checkEM_6_5_8(instance);
			}
			// Combined checks are called unconditionally with one flag per section. Each flag
			// alone decides whether that section is checked, so the call happens even when every
			// flag is false.
			checkEM_6_5_9_and_6_5_10(instance,
					option.isTargetSection("6.5.9"),
					option.isTargetSection("6.5.10"));

			if (option.isTargetSection("6.5.11"))
			{
				checkEM_6_5_11(instance);
			}
			if (option.isTargetSection("6.5.12"))
			{
				checkEM_6_5_12(instance);
			}
			if (option.isTargetSection("6.5.13"))
			{
				checkEM_6_5_13(instance);
			}
			if (option.isTargetSection("6.5.14"))
			{
				checkEM_6_5_14(instance);
			}
			checkEM_6_5_15__16(instance,
					option.isTargetSection("6.5.15"),
					option.isTargetSection("6.5.16"));

			if (option.isTargetSection("6.5.17"))
			{
				checkEM_6_5_17(instance);
			}
			if (option.isTargetSection("6.5.18"))
			{
				checkEM_6_5_18(instance);
			}
			if (option.isTargetSection("6.5.19"))
			{
				checkEM_6_5_19(instance);
			}
			if (option.isTargetSection("6.5.20"))
			{
				checkEM_6_5_20(instance);
			}
			if (option.isTargetSection("6.5.21"))
			{
				checkEM_6_5_21(instance);
			}
			if (option.isTargetSection("6.5.22"))
			{
				checkEM_6_5_22(instance);
			}
			if (option.isTargetSection("6.5.23"))
			{
				checkEM_6_5_23(instance);
			}
			if (option.isTargetSection("6.5.24"))
			{
				checkEM_6_5_24(instance);
			}
			if (option.isTargetSection("6.5.25"))
			{
				checkEM_6_5_25(instance);
			}
			if (option.isTargetSection("6.5.26"))
			{
				checkEM_6_5_26(instance);
			}
			// This is called ahead of 6.5.27, out of numeric order. Moving calls changes the
			// sequence in which sections are checked.
			checkEM_6_5_28__31(instance,
					option.isTargetSection("6.5.28"),
					option.isTargetSection("6.5.29"),
					option.isTargetSection("6.5.30"),
					option.isTargetSection("6.5.31"));

			if (option.isTargetSection("6.5.27"))
			{
				checkEM_6_5_27(instance);
			}
			if (option.isTargetSection("6.5.32"))
			{
				checkEM_6_5_32(instance);
			}
			if (option.isTargetSection("6.5.33"))
			{
				checkEM_6_5_33(instance);
			}
			if (option.isTargetSection("6.5.34"))
			{
				checkEM_6_5_34(instance);
			}
			if (option.isTargetSection("6.6.1"))
			{
				checkEM_6_6_1(instance);
			}
			if (option.isTargetSection("6.6.2"))
			{
				checkEM_6_6_2(instance);
			}
			if (option.isTargetSection("6.6.3"))
			{
				checkEM_6_6_3(instance);
			}
			if (option.isTargetSection("6.6.4"))
			{
				checkEM_6_6_4(instance);
			}
			if (option.isTargetSection("6.6.5"))
			{
				checkEM_6_6_5(instance);
			}
			if (option.isTargetSection("6.6.6"))
			{
				checkEM_6_6_6(instance);
			}
			if (option.isTargetSection("6.6.7"))
			{
				checkEM_6_6_7(instance);
			}
			if (option.isTargetSection("6.6.8"))
			{
				checkEM_6_6_8(instance);
			}
			if (option.isTargetSection("6.6.9"))
			{
				checkEM_6_6_9(instance);
			}
			if (option.isTargetSection("6.6.10"))
			{
				checkEM_6_6_10(instance);
			}
			if (option.isTargetSection("6.6.11"))
			{
				checkEM_6_6_11(instance);
			}
			if (option.isTargetSection("6.6.12"))
			{
				checkEM_6_6_12(instance);
			}
			if (option.isTargetSection("6.6.13"))
			{
				checkEM_6_6_13(instance);
			}
			if (option.isTargetSection("6.6.14"))
			{
				checkEM_6_6_14(instance);
			}
			if (option.isTargetSection("6.6.15"))
			{
				checkEM_6_6_15(instance);
			}
			if (option.isTargetSection("6.6.16"))
			{
				checkEM_6_6_16(instance);
			}
			if (option.isTargetSection("6.6.17"))
			{
				checkEM_6_6_17(instance);
			}
			if (option.isTargetSection("6.6.18"))
			{
				checkEM_6_6_18(instance);
			}
			if (option.isTargetSection("6.6.19"))
			{
				checkEM_6_6_19(instance);
			}
			if (option.isTargetSection("6.6.20"))
			{
				checkEM_6_6_20(instance);
			}
			if (option.isTargetSection("6.6.21"))
			{
				checkEM_6_6_21(instance);
			}
			if (option.isTargetSection("6.6.22"))
			{
				checkEM_6_6_22(instance);
			}
			if (option.isTargetSection("6.6.23"))
			{
				checkEM_6_6_23(instance);
			}
			if (option.isTargetSection("6.6.24"))
			{
				checkEM_6_6_24(instance);
			}
			if (option.isTargetSection("6.6.25"))
			{
				checkEM_6_6_25(instance);
			}
			if (option.isTargetSection("6.6.26"))
			{
				checkEM_6_6_26(instance);
			}
			if (option.isTargetSection("6.6.27"))
			{
				checkEM_6_6_27(instance);
			}
			if (option.isTargetSection("6.6.28"))
			{
				checkEM_6_6_28(instance);
			}
			if (option.isTargetSection("6.6.29"))
			{
				checkEM_6_6_29(instance);
			}
			if (option.isTargetSection("6.6.30"))
			{
				checkEM_6_6_30(instance);
			}
			if (option.isTargetSection("6.6.31"))
			{
				checkEM_6_6_31(instance);
			}
			if (option.isTargetSection("6.6.32"))
			{
				checkEM_6_6_32(instance);
			}
			if (option.isTargetSection("6.6.33"))
			{
				checkEM_6_6_33(instance);
			}
			if (option.isTargetSection("6.6.34"))
			{
				checkEM_6_6_34(instance);
			}
			if (option.isTargetSection("6.6.35"))
			{
				checkEM_6_6_35(instance);
			}
			if (option.isTargetSection("6.6.36"))
			{
				checkEM_6_6_36(instance);
			}
			if (option.isTargetSection("6.6.37"))
			{
				checkEM_6_6_37(instance);
			}
			if (option.isTargetSection("6.6.38"))
			{
				checkEM_6_6_38(instance);
			}
			if (option.isTargetSection("6.6.39"))
			{
				checkEM_6_6_39(instance);
			}
			if (option.isTargetSection("6.6.40"))
			{
				checkEM_6_6_40(instance);
			}
			if (option.isTargetSection("6.7.1"))
			{
				checkEM_6_7_1(instance);
			}
			if (option.isTargetSection("6.7.2"))
			{
				checkEM_6_7_2(instance);
			}
			if (option.isTargetSection("6.7.3"))
			{
				checkEM_6_7_3(instance);
			}

			// these sections are checked together in one pass.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance,
					option.isTargetSection("6.7.4"),
					option.isTargetSection("6.7.7"),
					option.isTargetSection("6.7.8"),
					option.isTargetSection("6.7.9"),
					option.isTargetSection("6.7.11"),
					option.isTargetSection("6.7.12"),
					option.isTargetSection("6.7.13"),
					option.isTargetSection("6.7.15"),
					option.isTargetSection("6.7.16"),
					option.isTargetSection("6.7.17"),
					option.isTargetSection("6.7.18"),
					option.isTargetSection("6.7.19"),
					option.isTargetSection("6.7.20"),
					option.isTargetSection("6.7.21"),
					option.isTargetSection("6.7.22"),
					option.isTargetSection("6.7.23"),
					option.isTargetSection("6.7.24"),
					option.isTargetSection("6.7.25"),
					option.isTargetSection("6.7.26"),
					option.isTargetSection("6.7.27"),
					option.isTargetSection("6.7.28"),
					option.isTargetSection("6.8.5"),
					option.isTargetSection("6.8.11"),
					option.isTargetSection("6.11.5"));
			if (option.isTargetSection("6.7.5"))
			{
				checkEM_6_7_5(instance);
			}
			if (option.isTargetSection("6.7.6"))
			{
				checkEM_6_7_6(instance);
			}
			checkEM_6_7_10_14(instance,
					option.isTargetSection("6.7.10"),
					option.isTargetSection("6.7.14"));

			if (option.isTargetSection("6.8.1"))
			{
				checkEM_6_8_1(instance);
			}
			if (option.isTargetSection("6.8.2"))
			{
				checkEM_6_8_2(instance);
			}
			if (option.isTargetSection("6.8.3"))
			{
				checkEM_6_8_3(instance);
			}
			if (option.isTargetSection("6.8.4"))
			{
				checkEM_6_8_4(instance);
			}
			if (option.isTargetSection("6.8.6"))
			{
				checkEM_6_8_6(instance);
			}
			if (option.isTargetSection("6.8.7"))
			{
				checkEM_6_8_7(instance);
			}
			if (option.isTargetSection("6.8.8"))
			{
				checkEM_6_8_8(instance);
			}
			if (option.isTargetSection("6.8.9"))
			{
				checkEM_6_8_9(instance);
			}
			if (option.isTargetSection("6.8.10"))
			{
				checkEM_6_8_10(instance);
			}
			if (option.isTargetSection("6.8.12"))
			{
				checkEM_6_8_12(instance);
			}
			if (option.isTargetSection("6.8.13"))
			{
				checkEM_6_8_13(instance);
			}
			if (option.isTargetSection("6.8.14"))
			{
				checkEM_6_8_14(instance);
			}
			if (option.isTargetSection("6.8.15"))
			{
				checkEM_6_8_15(instance);
			}
			if (option.isTargetSection("6.8.16"))
			{
				checkEM_6_8_16(instance);
			}
			if (option.isTargetSection("6.8.17"))
			{
				checkEM_6_8_17(instance);
			}
			if (option.isTargetSection("6.8.18"))
			{
				checkEM_6_8_18(instance);
			}
			if (option.isTargetSection("6.8.19"))
			{
				checkEM_6_8_19(instance);
			}
			if (option.isTargetSection("6.8.20"))
			{
				checkEM_6_8_20(instance);
			}
			if (option.isTargetSection("6.8.21"))
			{
				checkEM_6_8_21(instance);
			}
			if (option.isTargetSection("6.8.22"))
			{
				checkEM_6_8_22(instance);
			}
			if (option.isTargetSection("6.8.23"))
			{
				checkEM_6_8_23(instance);
			}
			if (option.isTargetSection("6.9.1"))
			{
				checkEM_6_9_1(instance);
			}
			if (option.isTargetSection("6.9.2"))
			{
				checkEM_6_9_2(instance);
			}
			if (option.isTargetSection("6.9.3"))
			{
				checkEM_6_9_3(instance);
			}
			// these sections are checked together in one pass.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
					option.isTargetSection("6.9.4"),
					option.isTargetSection("6.9.5"),
					option.isTargetSection("6.9.6"),
					option.isTargetSection("6.9.9"),
					option.isTargetSection("6.12.1"),
					option.isTargetSection("6.14.1"),
					option.isTargetSection("6.14.2"),
					option.isTargetSection("6.16.1"));

			if (option.isTargetSection("6.9.7"))
			{
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8"))
			{
				checkEM_6_9_8(instance);
			}
			checkEM_6_10_1__4(instance,
					option.isTargetSection("6.10.1"),
					option.isTargetSection("6.10.2"),
					option.isTargetSection("6.10.3"),
					option.isTargetSection("6.10.4"));

			if (option.isTargetSection("6.10.5"))
			{
				checkEM_6_10_5(instance);
			}
			checkEM_6_10_6__8(instance,
					option.isTargetSection("6.10.6"),
					option.isTargetSection("6.10.7"),
					option.isTargetSection("6.10.8"));

			if (option.isTargetSection("6.11.1"))
			{
				checkEM_6_11_1(instance);
			}
			if (option.isTargetSection("6.11.2"))
			{
				checkEM_6_11_2(instance);
			}
			if (option.isTargetSection("6.11.3"))
			{
				checkEM_6_11_3(instance);
			}
			if (option.isTargetSection("6.11.4"))
			{
				checkEM_6_11_4(instance);
			}
			if (option.isTargetSection("6.11.6"))
			{
				checkEM_6_11_6(instance);
			}
			if (option.isTargetSection("6.11.7"))
			{
				checkEM_6_11_7(instance);
			}
			if (option.isTargetSection("6.11.8"))
			{
				checkEM_6_11_8(instance);
			}
			if (option.isTargetSection("6.11.9"))
			{
				checkEM_6_11_9(instance);
			}
			if (option.isTargetSection("6.12.2"))
			{
				checkEM_6_12_2(instance);
			}
			if (option.isTargetSection("6.12.3"))
			{
				checkEM_6_12_3(instance);
			}
			if (option.isTargetSection("6.12.4"))
			{
				checkEM_6_12_4(instance);
			}
			if (option.isTargetSection("6.12.5"))
			{
				checkEM_6_12_5(instance);
			}
			if (option.isTargetSection("6.13.1"))
			{
				checkEM_6_13_1(instance);
			}
			if (option.isTargetSection("6.13.2"))
			{
				checkEM_6_13_2(instance);
			}
			if (option.isTargetSection("6.13.3"))
			{
				checkEM_6_13_3(instance);
			}
			if (option.isTargetSection("6.13.4"))
			{
				checkEM_6_13_4(instance);
			}
			if (option.isTargetSection("6.14.3"))
			{
				checkEM_6_14_3(instance);
			}
			// Unlike the other combined checks, this one is guarded, so it is not called at all
			// when both 6.14.4 and 6.14.5 are off.
			if (option.isTargetSection("6.14.4") ||
					option.isTargetSection("6.14.5"))
			{
				checkEM_6_14_4__5(instance,
						option.isTargetSection("6.14.4"),
						option.isTargetSection("6.14.5"));
			}
			if (option.isTargetSection("6.15.1"))
			{
				checkEM_6_15_1(instance);
			}
			if (option.isTargetSection("6.15.2"))
			{
				checkEM_6_15_2(instance);
			}
			if (option.isTargetSection("6.15.3"))
			{
				checkEM_6_15_3(instance);
			}
			if (option.isTargetSection("6.15.4"))
			{
				checkEM_6_15_4(instance);
			}
			if (option.isTargetSection("6.16.3"))
			{
				checkEM_6_16_3(instance);
			}
			if (option.isTargetSection("6.16.4"))
			{
				checkEM_6_16_4(instance);
			}
			if (option.isTargetSection("6.16.5"))
			{
				checkEM_6_16_5(instance);
			}
			if (option.isTargetSection("6.16.6"))
			{
				checkEM_6_16_6(instance);
			}
			if (option.isTargetSection("6.16.7"))
			{
				checkEM_6_16_7(instance);
			}
			if (option.isTargetSection("6.16.8"))
			{
				checkEM_6_16_8(instance);
			}
			if (option.isTargetSection("6.16.9"))
			{
				checkEM_6_16_9(instance);
			}
			if (option.isTargetSection("6.17.1"))
			{
				checkEM_6_17_1(instance);
			}
			if (option.isTargetSection("6.18.1"))
			{
				checkEM_6_18_1(instance);
			}
			if (option.isTargetSection("6.18.2"))
			{
				checkEM_6_18_2(instance);
			}
			if (option.isTargetSection("6.19.1"))
			{
				checkEM_6_19_1(instance);
			}
		}
		// Runs whether or not the other sections ran, including after a 6.22 stop. There is no
		// finally, so an exception thrown by a check skips it.
		domValidator.clearCache();
	}




    /**
     * Reports section 6.3.1 unconditionally without reading the instance. The message key marks
     * the section as one whose content is not validated. The method always returns true.
     */
    private boolean checkEM_6_3_1(Instance instance)
    {
        reportError("6.3.1",
            "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
            MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
            null,
            3);
        return true;
    }

    
    
    /**
     * Rules that this class does not check itself report a notice with level 3 and always pass.
     * Real violations are reported with level 1.
     */
    private boolean checkEM_6_3_2(Instance ins) {
        // This rule will be validated by a user.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    /**
     * Checks the names of the instance, extension schemas and linkbases against the naming
     * patterns below. Every bad name is reported, and not just the first one.
     */
    private boolean checkEM_6_3_3(Instance ins) {
        // In this validation method, this rule is validated as following procedure. 
        boolean isValid = true;
        // - Get a base-name from an instance XBRL document name.
        String base = null;
        String date = null;
        // The base must start with a lowercase letter and may hold lowercase letters, digits and
        // underscores. An optional hyphen and digit run follow it. For "abc-123.xml", group 1 is
        // "abc" and group 2 is "123". Because the base may end in digits, "abc123.xml" gives base
        // "abc123" and an empty date. Uppercase letters never match.
        final String nameBase     = "([a-z][a-z0-9_]*)-?(\\d*)";
        // Underscores are allowed in the base, so a name like "abc_pre.xml" also fits this
        // instance pattern.
        final String nameIns      = nameBase + "\\.xml"; //$NON-NLS-1$
        final String nameSch      = nameBase + "\\.xsd"; //$NON-NLS-1$
        final String nameCal      = nameBase + "_cal\\.xml"; //$NON-NLS-1$
        final String nameDef      = nameBase + "_def\\.xml"; //$NON-NLS-1$
        final String nameLab      = nameBase + "_lab\\.xml"; //$NON-NLS-1$
        final String namePre      = nameBase + "_pre\\.xml"; //$NON-NLS-1$
        final String nameRef      = nameBase + "_ref\\.xml"; //$NON-NLS-1$
        
        String insSystemId = ins.getSystemId(); 
        // The last path segment of the system id is the file name that the patterns are checked
        // against.
        String insName = new File(insSystemId).getName(); 
        boolean hasDetach = false;
        
        // Both values are still null here, so the instance name is always run through the pattern.
        if (base == null || date == null) {
            // - If the instance XBRL file name matches the rule, the base and the date are taken from it.
            //   In either case only the format of the document names is checked.
            Pattern p = Pattern.compile(nameIns);
            Matcher m = p.matcher(insName);
            // matches() must cover the whole file name, so a leading path or extra suffix makes it
            // fail.
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
                hasDetach = true;
            } else {
                // - The base name of the instance XBRL document can not be specified.
                hasDetach = true;
            }

        }
        // - Generate filenames.
        String expectIns = base + "-" + date + ".xml"; //$NON-NLS-1$
        String expectSch = base + "-" + date + ".xsd"; //$NON-NLS-1$
        String expectCal = base + "-" + date + "_cal.xml"; //$NON-NLS-1$
        String expectDef = base + "-" + date + "_def.xml"; //$NON-NLS-1$
        String expectLab = base + "-" + date + "_lab.xml"; //$NON-NLS-1$
        String expectPre = base + "-" + date + "_pre.xml"; //$NON-NLS-1$
        String expectRef = base + "-" + date + "_ref.xml"; //$NON-NLS-1$
        // - Validate instance XBRL document names. 
        if (hasDetach) {
            // Comparison uses the raw last path segment. The unescaped form is only used for the
            // message, so an escaped character such as "%20" is matched in its escaped form.
            if (!insName.matches(nameIns)) {
                // error
                reportError("6.3.3", 
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(insName)}),
                        new XBRLDocument[] {ins}, 1);
                isValid = false;
            }
        } else {
            // normal any
            if (!insName.equals(expectIns)) {
                // error
                reportError("6.3.3", 
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_3_ins", //$NON-NLS-1$
                                new String[] {expectIns, URIUtils.getUnescapedSystemId(insName)}),
                        new XBRLDocument[] {ins}, 1);
                isValid = false;
            } 
        }
        //       for each extension schema document EX-101.x
        int sizeDocs = extensionSchemaList.size();
        for (int index = 0; index < sizeDocs; index++) {
            // The schema list must hold only XMLSchema objects, and the linkbase lists only
            // Linkbase objects. Any other type fails this cast with a ClassCastException.
            XBRLDocument doc = (XMLSchema)extensionSchemaList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameSch)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectSch)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_sch", //$NON-NLS-1$
                                new String[] {expectSch, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each calculation linkbase EX-101.ii_cal.xml
        sizeDocs = extensionCalculationLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionCalculationLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameCal)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectCal)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_cal", //$NON-NLS-1$
                                new String[] {expectCal, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each presentation linkbase EX-101.ii_pre.xml
        sizeDocs = extensionPresentationLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionPresentationLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(namePre)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectPre)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_pre", //$NON-NLS-1$
                                new String[] {expectPre, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each definition linkbase EX-101.ii_def.xml
        sizeDocs = extensionDefinitionLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionDefinitionLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameDef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_def", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectDef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_def", //$NON-NLS-1$
                                new String[] {expectDef, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each label linkbase EX-101.ii_lab.xml
        sizeDocs = extensionLabelLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionLabelLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameLab)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectLab)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_lab", //$NON-NLS-1$
                                new String[] {expectLab, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each reference linkbase EX-101.ii_ref.xml
        sizeDocs = extensionReferenceLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionReferenceLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameRef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectRef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_ref", //$NON-NLS-1$
                                new String[] {expectRef, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }

        return isValid;
    }


    private boolean checkEM_6_3_4(Instance ins) {
        reportError("6.3.4",
                "An XBRL document must not contain HTML character name references.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_3_5(Instance ins) {
        reportError("6.3.5", 
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    /**
     * The instance comes first and then the extension documents, so reported references follow
     * this order.
     */
    private boolean checkEM_6_3_6(Instance ins) {
        List docList = new ArrayList();
        docList.add(ins);
        docList.addAll(extensionSchemaList);
        docList.addAll(extensionPresentationLinkbaseList);
        docList.addAll(extensionCalculationLinkbaseList);
        docList.addAll(extensionDefinitionLinkbaseList);
        docList.addAll(extensionLabelLinkbaseList);
        docList.addAll(extensionReferenceLinkbaseList);
        
        try {
            EDGARManualDOMValidator.InvalidLocationReference[] invalidLocationReferences = domValidator.getInvalidLocationReference(docList);
            
            // Error
            for (EDGARManualDOMValidator.InvalidLocationReference invalidLocationReference : invalidLocationReferences) {
                reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                        + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                        + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_6", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(invalidLocationReference.getDocument().getSystemId()),
                                invalidLocationReference.getElementName(),
                                invalidLocationReference.getAttributeName(),
                                invalidLocationReference.getValue()
                                }),
                        new Object[] {invalidLocationReference.getDocument()},
                        1);
            }
            
            // Result
            return invalidLocationReferences.length == 0;
        } catch (IOException e) {
            reportError("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                    + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                    + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                    e.getMessage(), null,
                    1);
        } catch (SAXException e) {
            reportError("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                    + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                    + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                    e.getMessage(), null,
                    1);
        }
        return false;

    }


    private boolean checkEM_6_3_7(Instance ins) {
        reportError("6.3.7",
                "XBRL document names are case sensitive. ", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_3_8(Instance ins) {
        reportError("6.3.8", 
                "A submission must contain exactly one EX-100.INS or EX-101.INS.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_3_9(Instance ins) {
        boolean isValid = false;

        // Without the ERXL list this rule passes silently and reports nothing.
        if (erxl == null) {
            // ERXL can not acquire.
            return true;
        }
        XBRLDocumentList taxSchemas = ins.getTaxonomySet().getAllSchemas();
        int size = taxSchemas.size();
        // The rule is met as soon as any one schema in the taxonomy set has a system id that
        // appears in the ERXL list.
        for (int index = 0; index < size; index++) {
            XMLSchema schema = (XMLSchema)taxSchemas.get(index);
            String schemaSystemId = schema.getSystemId();
            // The system id is looked up as it stands, so another spelling of the same location
            // does not match.
            if (erxl.containsSystemId(schemaSystemId)) {
                isValid = true;
                break;
            }
        }
        // One error is reported for the whole instance, not one per schema.
        if (!isValid) {
            reportError("6.3.9", 
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1); //$NON-NLS-1$
        }
        return isValid;
    }


    private boolean checkEM_6_3_10(Instance ins) {
        int size = extensionSchemaList.size();
        // An empty schema list fails the rule.
        if (size < 1) {
            reportError("6.3.10", 
                    "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
            return false;
        }
        return true;
    }


    private boolean checkEM_6_3_11(Instance ins) {
        List docList = new ArrayList();
        docList.add(ins);
        docList.addAll(extensionSchemaList);
        docList.addAll(extensionPresentationLinkbaseList);
        docList.addAll(extensionCalculationLinkbaseList);
        docList.addAll(extensionDefinitionLinkbaseList);
        docList.addAll(extensionLabelLinkbaseList);
        docList.addAll(extensionReferenceLinkbaseList);
        boolean isValid = true;
        
        // Each document is checked on its own, so several documents can each report an error.
        int size = docList.size();
        for (int index = 0; index < size; index++) {
            XBRLDocument doc = (XBRLDocument)docList.get(index);
            boolean hasXMLBase = domValidator.containsXMLBase(doc);
            if (hasXMLBase) {
                isValid = false;
                reportError("6.3.11", 
                        "Attribute xml:base must not appear in any Interactive Data document.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_11", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(doc.getSystemId())}),
                        new Object[] {doc}, 1);
            }
        }
        return isValid;
    }


    private boolean checkEM_6_4_1(Instance ins) {
        // This rule will be validated by a user
        reportError("6.4.1",
                "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_4_2(Instance ins) {
        // This rule will be validated by a user
        reportError("6.4.2",
                "EDGAR may truncate a submission if any rule in this manual is violated.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_4_3(Instance ins) {
        // These rules (without validation of XBRL instance XML documents) are done by XBRL Validation. 
        reportError("6.4.3", 
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }


    private boolean checkEM_6_5_1(Instance ins) {
        final String TARGET_SCHEME = "http://www.sec.gov/CIK"; //$NON-NLS-1$
        boolean isValid = true;
        
        ContextList contexts = ins.getContexts();
        int size = contexts.size();
        for (int index = 0; index < size; index++) {
            Context context = contexts.get(index);
            Identifier identifier = context.getEntity().getIdentifier();
            String scheme = identifier.getScheme();
            // The comparison is exact and case sensitive, so a trailing slash or different case
            // fails. A missing scheme also fails and is shown through getNonNullString.
            if (!TARGET_SCHEME.equals(scheme)) {
                isValid = false;
                reportError("6.5.1", 
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_5_1", //$NON-NLS-1$
                                new String[] {TARGET_SCHEME, context.getId(), StringUtils.getNonNullString(scheme)}),
                        new Context[] {context}, 1);
            }
        }
        return isValid;
    }


    private boolean checkEM_6_5_2(Instance ins) {
        String cikCode = option.getCIKCode();
        final String numRegex = "\\d{10}"; //$NON-NLS-1$
        boolean isValid = true;
        
        ContextList cntList = ins.getContexts();
        int size = cntList.size();
        for (int index = 0; index < size; index++) {
            Context cnt = cntList.get(index);
            String value = cnt.getEntity().getIdentifier().getValue();
            // When a CIK is configured, every identifier must equal it exactly. Leading zeros
            // count, so "0000012345" and "12345" differ.
            if (cikCode != null) {
                if (!cikCode.equals(value)) {
                    // error
                    isValid = false;
                    reportError("6.5.2", 
                            "An xbrli:identifier element must have the CIK of the registrant as its content.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", //$NON-NLS-1$
                                    new String[] {cikCode, cnt.getId(), value}),
                            new Context[] {cnt}, 1);
                }

            } else {
                // It validates the numeric lengh '10'.
                if (value == null || !value.matches(numRegex)) {
                    // error
                    isValid = false;
                    reportError("6.5.2", 
                            "An xbrli:identifier element must have the CIK of the registrant as its content.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", //$NON-NLS-1$
                                    new String[] {cnt.getId(), value}),
                            new Context[] {cnt}, 1);
                }

            }
        }
        return isValid;
    }


    private boolean checkEM_6_5_3(Instance ins) {
        boolean isValid = true;
        ContextList cntList = ins.getContexts();
        // This holds the first identifier and then every value that differs from it. Duplicates
        // are kept, so each mismatching context adds one entry.
        ArrayList<String> identifierValueList = new ArrayList<String>();
        
        // - Get an identifier value of the initial context.
        if (cntList.size() > 0) {
            Context cntOfFirst = cntList.get(0);
            String firstIdentifierValue = cntOfFirst.getEntity().getIdentifier().getValue();
            // A null first identifier is compared as "", so later null identifiers count as
            // different from it.
            if (firstIdentifierValue == null) {
                firstIdentifierValue = ""; //$NON-NLS-1$
            }
            identifierValueList.add(firstIdentifierValue);
            // - Compare other identifier values with the first one.
            int size = cntList.size();
            for (int index = 1; index < size; index++) {
                Context cnt = cntList.get(index);
                String value = cnt.getEntity().getIdentifier().getValue();
                if (!firstIdentifierValue.equals(value)) {
                    isValid = false;
                    identifierValueList.add(value);
                }
            }
            
        }
        
        if (!isValid) {
            int numIds = identifierValueList.size();
            // make detail value.
            String ids = "Detail: Identifier[" + numIds + "]{"; //$NON-NLS-1$
            ids += "'" + identifierValueList.get(0) + "'"; //$NON-NLS-1$
            for (int index = 1; index < numIds; index++) {
                ids += ", '" + identifierValueList.get(index) + "'"; //$NON-NLS-1$
            }
            ids += "}."; //$NON-NLS-1$

            // Only one error is reported for the whole instance, with no document or context
            // attached.
            reportError("6.5.3", 
                    "All xbrli:identifier elements in an instance must have identical content.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_5_3", //$NON-NLS-1$
                            new String[] {ids}), null, 1);
        }

        return isValid;
    }


    private boolean checkEM_6_5_4(Instance ins) {
        boolean isValid = true;

        ContextList cntList = ins.getContexts();
        int size = cntList.size();
        for (int index = 0; index < size; index++) {
            Context cnt = cntList.get(index);
            // Any scenario element fails the rule, even an empty one.
            if (cnt.getScenario() != null) {
                isValid = false;
                reportError("6.5.4", 
                        "The xbrli:scenario element must not appear in any xbrli:context.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_5_4", //$NON-NLS-1$
                                new String[] {cnt.getId()}),
                        new Context[] {cnt}, 1);
            }
        }
        return isValid;
    }


	/**
	 *
	 *         If an xbrli:segment element appears in a context, then its
	 *         children must be one or more xbrldi:explicitMember elements.
	 */
	private boolean checkEM_6_5_5(Instance instance) {

		// Without a dimensional instance there are no dimensional contexts to inspect, so the
		// check passes.
		if(dimInstance == null){
			return true;
		}
		boolean result = true;
		DimensionalContextList dcList = dimInstance.getDimensionalContexts();
		int len = dcList.size();
		for(int i = 0 ; i < len ; i++){
			DimensionalContext dc = dcList.get(i);
			ContextSubElementList cseList = dc.getSegmentElements();
			int cseListLen = cseList.size();
			for(int j = 0 ; j < cseListLen ; j++){
				ContextSubElement cse = cseList.get(j);
				// Typed members and any other non-explicit child break the rule. The inner break
				// limits this to one error per context.
				if(cse.getType() == ContextSubElementType.TYPED_MEMBER || cse.getType() == ContextSubElementType.OTHER){
					Context cx = dc.getContext();
					String errorMessage = MessageCreator.createMessage("edgarManual.err6_5_5",new String[] {cx.getId()});
					reportError("6.5.5"
						, "If an " + "xbrli:segment" + " element appears in a context, then its children must be one or more xbrldi:explicitMember elements."
						, errorMessage
						, new Context[]{cx}
						, 1
					);
					result = false;
					break;
				}
			}
		}

		return result;

	}


	private boolean checkEM_6_5_6(Instance instance) {
		// This rule is left to dimension validation. Only a severity-3 notice is reported, and the
		// check always passes.
		reportError("6.5.6"
				, "The content of xbrldi:explicitMember and xbrldi:measure is a QName."
				,MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation")
				, null
				, 3
				);

		return true;
	}



	private boolean checkEM_6_5_7(Instance instance) {

		HashSet checked = new HashSet();

		boolean result = true;


		ContextList cxl = instance.getContexts();


		List equalContexts = new ArrayList();
		int len = cxl.size();
		for(int i = 0; i < len ; i++){

			Context cx = cxl.get(i);
			if(checked.contains(cx)){continue;}

			checked.add(cx);
			equalContexts.clear();

			if(dimInstance == null){
				// Without dimensional data, context equality is left to instanceUtil, whose result
				// may contain cx itself, hence the identity test below.
				if(instanceUtil.isOtherSEqualContexts(cx)){
					// get all equalContext's id.
					equalContexts.addAll(instanceUtil.getSEqualContexts(cx));
				}
			}else{
				DimensionalContext dc = dimInstance.getDimensionalContext(cx);
				// Only later contexts are compared, since earlier ones were either grouped already
				// or compared against this one in their own pass.
				for(int j = i + 1; j < len ; j++){
					Context cx2 = cxl.get(j);
					if(checked.contains(cx2)){
						continue;
					}
					if(DimensionalInstanceUtils.equalsExceptOneDimension(dc, dimInstance.getDimensionalContext(cx2), null)){
						equalContexts.add(cx2);
					}

				}
			}
			if(equalContexts.size() > 0){
				// report error
				String errorDetail = "Duplicated context IDs : '" + cx.getId() + "'";
				int len2 = equalContexts.size();
				for(int j = 0 ; j < len2 ; j++){
					Context cx2 = (Context)equalContexts.get(j);
					if(cx != cx2){

						// Marking every group member as checked keeps the same group from being
						// reported again when the loop reaches it.
						checked.add(cx2);
						errorDetail += ", '" + cx2.getId() + "'";

					}
				}
				// cx goes in last, so the reported array holds the whole group and the detail
				// starts with cx.
				equalContexts.add(cx);
				result = false;
				Context[] equalsArray = new Context[equalContexts.size()];
				equalContexts.toArray(equalsArray);
				reportError("6.5.7"
					, "An instance must not contain duplicate xbrli:context elements."
					, MessageCreator.createMessage("edgarManual.err6_5_7",new String[] {errorDetail})
					, equalsArray
					, 1
				);

			}

		}

		return result;

	}



	private boolean checkEM_6_5_8(Instance instance) {

		boolean result = true;

		ContextList cxl = instance.getContexts();

		int len = cxl.size();
		for(int i = 0; i < len ; i++){
			Context cx = cxl.get(i);
			// One error is reported for each unused context, in document order.
			if(instanceUtil.isUnsedContext(cx)){
				result = false;
				String errorMessage = MessageCreator.createMessage("edgarManual.err6_5_8",new String[] {cx.getId()});
				reportError("6.5.8"
					, "Every xbrli:context element must appear in at least one contextRef attribute in the same instance."
					, errorMessage
					, new Context[]{cx}
					, 1
				);

			}
		}
		return result;

	}





	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean checkStartEnd, boolean checkStartInstant) {

		//check only '20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS' type of document.
		// if the document type can not be determined, check by default.

		String dt = getDocumentType(instance, this.requiredContext);
		// String.matches needs the whole type to match, so "10-K" is checked but "10-KT" is not. A
		// null document type keeps both checks on.
		if(dt != null && !dt.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
			checkStartEnd = false;
			checkStartInstant = false;
		}
		if(!(checkStartEnd || checkStartInstant)){
			return true;
		}




		ArrayList startDateList = new ArrayList();
		ArrayList endDateList = new ArrayList();
		ArrayList instantList = new ArrayList();
		Hashtable startDateTable = new Hashtable();
		Hashtable endDateTable = new Hashtable();
		Hashtable instantTable = new Hashtable();

		boolean result = true;


		ContextList cxl = instance.getContexts();
		int len = cxl.size();
		for(int i = 0; i < len ; i++){
			Context cx = cxl.get(i);
			Period pd = cx.getPeriod();
			switch(pd.getPeriodType()){
				case Period.PERIOD_TYPE_INSTANT:{

					String date = ((Instant)pd).getDate();

					// Dates carrying a time are cut to their first ten characters, so
					// "2008-12-31T00:00:00" compares equal to "2008-12-31".
					if(!noTimeForPeriodDate(date)){
						date = date.substring(0, 10);
					}

					updateList(date, cx, instantList, instantTable);
					break;
				}
				// Any period type other than 1 (instant) and 3 (duration) adds no dates.
				case Period.PERIOD_TYPE_DURATION:{
					Duration dur = (Duration)pd;
					String startDate = dur.getStartDate();

					if(!noTimeForPeriodDate(startDate)){
						startDate = startDate.substring(0, 10);
					}

					updateList(startDate, cx, startDateList, startDateTable);

					String endDate = dur.getEndDate();

					if(!noTimeForPeriodDate(endDate)){
						endDate = endDate.substring(0, 10);
					}

					updateList(endDate, cx, endDateList, endDateTable);

					break;
				}

			}
		}

		if(checkStartEnd){
			// check startDate and endDate duplication
			len = endDateList.size();
			for(int i = 0; i < len ; i++){
				String checkDate = (String)endDateList.get(i);
				if(startDateList.contains(checkDate)){
					result = false;
					String errorDetail = "Conflict date :'" + checkDate + "', Context IDs : ";
					List endDateForThisDate = (List)endDateTable.get(checkDate);
					// End-date contexts are listed before start-date contexts in the detail and
					// the reported array.
					List allContexts = new ArrayList(endDateForThisDate);
					allContexts.addAll((List)startDateTable.get(checkDate));
					int len2 = allContexts.size();
					for(int j = 0; j < len2 ; j++){
						Context cx2 = (Context)allContexts.get(j);
						errorDetail += " '" + cx2.getId() + "'";
					}
					Context[] allArray = new Context[allContexts.size()];
					allArray = (Context[])allContexts.toArray(allArray);
					reportError("6.5.9"
						, "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance."
						,MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",new String[] {errorDetail})
						, allArray
						, 1
					);

				}
			}
		}
		if(checkStartInstant){
			// check startDate and instant duplication (10)
			len = instantList.size();
			for(int i = 0; i < len ; i++){
				String checkDate = (String)instantList.get(i);
				if(startDateList.contains(checkDate)){
					result = false;
					String errorDetail = "Conflict date : '" + checkDate + "', Context IDs :";
					List instantForThisDate = (List)instantTable.get(checkDate);
					List allContexts = new ArrayList(instantForThisDate);
					allContexts.addAll((List)startDateTable.get(checkDate));

					int len2 = allContexts.size();
					for(int j = 0 ; j < len2 ; j++){
						Context cx2 = (Context)allContexts.get(j);
						errorDetail += " '" + cx2.getId() + "'";
					}
					Context[] allArray = new Context[allContexts.size()];
					allArray = (Context[])allContexts.toArray(allArray);
					reportError("6.5.10"
						, "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance."
						,MessageCreator.createMessage("edgarManual.err6_5_10",new String[] {errorDetail})
						, allArray
						, 1
					);

				}
			}
		}
		return result;

	}


	/**
	 * The list holds each date once, in first-seen order, so each conflicting date is reported
	 * once. The table maps the date to every context using it.
	 */
	private void updateList(String date, Context cx, ArrayList list, Hashtable hashtable){
		if(!list.contains(date)){
			list.add(date);
		}
		List l = (List)hashtable.get(date);
		if(l == null){
			l = new ArrayList();
			hashtable.put(date, l);
		}
		l.add(cx);
	}


	private boolean noTimeForPeriodDate(String date){
		// a plain date (yyyy-MM-dd) has exactly ten characters
		return 10 == date.length();
	}


	private boolean checkEM_6_5_11(Instance instance) {

		HashSet checked = new HashSet();

		boolean result = true;

		UnitList ul = instance.getUnits();
		int len = ul.size();

		for(int i = 0; i < len ; i++){

			Unit u = ul.get(i);
			if(checked.contains(u)){continue;}

			checked.add(u);

			// Same grouping as in checkEM_6_5_7. Units equal to u are marked checked so each
			// duplicate group is reported once.
			if(instanceUtil.isOtherSEqualUnits(u)){
				// get all equalUnit's id.
				String errorDetail = "Duplicated unit IDs : '" + u.getId() + "'";

				List equalUnits = instanceUtil.getSequalUnits(u);

				int len2 = equalUnits.size();

				for(int j = 0 ; j < len2 ; j++){
					Unit unit = (Unit)equalUnits.get(j);
					if(u != unit){
						checked.add(unit);
						errorDetail += ", '" + unit.getId() + "'";

					}

				}
				result = false;

				Unit[] equalsArray = new Unit[equalUnits.size()];
				equalUnits.toArray(equalsArray);

				reportError("6.5.11"
					, "Element xbrli:xbrl must not have duplicate child xbrli:unit elements."
					, MessageCreator.createMessage("edgarManual.err6_5_11",new String[] {errorDetail})
					, equalsArray
					, 1
				);


			}

		}

		return result;

	}




	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;

		String resultValueColumn = "value";


		// first case : consider unitId and language.
		Set facts = new HashSet();
		// "except all" against the distinct rows leaves one row per extra occurrence, so a key
		// shared by three facts yields two rows. Each row re-fetches the whole group, and the
		// facts set makes only the first row report it.
		XBRLResultSet xrs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(xrs != null){
			while(xrs.next()){
				// more than one fact is found.
				XBRLResultSet xrs2 = executeQueryWithWhere("select " + resultValueColumn + " from fact", xrs);
				List sameItems = new ArrayList(2);
				StringBuffer detail = new StringBuffer();
				boolean isAlreadyRegistered = false;
				while(xrs2.next()){
					Item item = (Item)xrs2.getObject(0);
					// The whole group was registered by an earlier row for the same key, so
					// finding any member here means the group is already reported.
					if(facts.contains(item)){
						isAlreadyRegistered = true;
						break;
					}
					facts.add(item);
					if(sameItems.isEmpty()){
						detail.append("Element : '");
						detail.append(getElementDeclQName(item.getElementDecl()));
						detail.append("', Context ID : '");
						detail.append(item.getContext().getId());
						detail.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem ni = (NumericItem) item;
							if(ni.getUnit() != null){
								detail.append(", Unit ID : '");
								detail.append(ni.getUnit().getId());
								detail.append("'");
							}
						}else{
							NonNumericItem nni = (NonNumericItem) item;
							if(nni.getLanguage() != null){
								detail.append(", Lang : '");
								detail.append(nni.getLanguage());
								detail.append("'");
							}
						}
						detail.append(", Values : ");
					}else{
						detail.append(", ");
					}
					sameItems.add(item);
					detail.append("'");
					if(item.isNil()){
						detail.append("nil");
					}else{
						detail.append(item.getSpecifiedValue());
					}
					detail.append("'");
				}
				if(isAlreadyRegistered){
					continue;
				}

				result = false;
				reportError("6.5.12"
					, "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
					,MessageCreator.createMessage("edgarManual.err6_5_12",new String[] {detail.toString()})
					, (Item[])sameItems.toArray(new Item[sameItems.size()])
					, 1
				);

			}
		}
		// second case : if language is absent or "en-US" for non-numeric item, then check with it.
		Set factsNumeric = new HashSet();
		// Language is left out of this key and only absent or "en-US" languages are kept, so a
		// fact without xml:lang and an otherwise equal "en-US" fact fall into one group. The first
		// query kept them apart.
		XBRLResultSet xrsNumeric = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if(xrsNumeric != null){

			while(xrsNumeric.next()){
				// more than one fact is found.
				XBRLResultSet xrs2 = executeQueryWithWhere("select " + resultValueColumn + " from fact", xrsNumeric);
				List sameItems = new ArrayList(2);
				StringBuffer detail = new StringBuffer();
				boolean isAlreadyRegistered = false;
				boolean hasNoLangAttribute = false;
				boolean hasEnUsAttribute = false;
				while(xrs2.next()){
					Item item = (Item)xrs2.getObject(0);
					if(factsNumeric.contains(item)){
						isAlreadyRegistered = true;
						break;
					}else{

						// Numeric groups are already covered by the first case, so any numeric
						// member drops the whole group here.
						if(item.getElementDecl().isNumericItemDecl()){
							isAlreadyRegistered = true;
							break;
						}else{
							NonNumericItem nni = (NonNumericItem) item;
							String lang = nni.getLanguage();
							if(!(lang == null || "en-US".equals(lang))){
								// A skipped item is not registered and not listed in the detail.
								continue;
							}
							if(lang == null){
								hasNoLangAttribute = true;
							}else{
								hasEnUsAttribute = true;
							}

						}
					}
					factsNumeric.add(item);
					if(sameItems.isEmpty()){
						detail.append("Element : '");
						detail.append(getElementDeclQName(item.getElementDecl()));
						detail.append("', Context ID : '");
						detail.append(item.getContext().getId());
						detail.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem ni = (NumericItem) item;
							if(ni.getUnit() != null){
								detail.append(", Unit ID : '");
								detail.append(ni.getUnit().getId());
								detail.append("'");
							}
						}
						detail.append(", Values : ");
					}else{
						detail.append(", ");
					}
					sameItems.add(item);
					detail.append("'");
					if(item.isNil()){
						detail.append("nil");
					}else{
						detail.append(item.getSpecifiedValue());
					}
					detail.append("'");
				}
				if(isAlreadyRegistered || sameItems.size() == 0){
					continue;
				}
				// Report only a mix of absent and "en-US" languages. Two facts with the same
				// language on both were already reported by the first case.
				if(hasNoLangAttribute && hasEnUsAttribute){
					result = false;
					reportError("6.5.12"
						, "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
						,MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",new String[] {detail.toString()})
						, (Item[])sameItems.toArray(new Item[sameItems.size()])
						, 1
					);
				}

			}
		}
		return result;

	}




	private boolean checkEM_6_5_13(Instance instance) {
		// This only reports a severity-3 message and always passes. The default language is
		// handled by the second case of checkEM_6_5_12.
		reportError("6.5.13"
				, "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'."
				,MessageCreator.createMessage("edgarManual.msg6_5_13")
				, null
				, 3
				);


		return true;
	}



	private boolean checkEM_6_5_14(Instance instance) {

		//create a view of the non-nil facts that have a non-empty lang attribute value.

		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");


		// get all data whose language does not start with en.
		XBRLResultSet xrs = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");

		boolean result = true;

		if(xrs != null){
			// for each result, look for a corresponding fact whose language starts with "en".

			Set errorItems = new HashSet();
			Set columns = new HashSet(1);
			columns.add("value");
			while(xrs.next()){
				Item item = (Item)xrs.getObject("value");
				// The key is element plus context id, so one element/context pair is reported once
				// even if it has several non-"en" languages.
				String key = item.getElementDecl().toString() + " " + item.getContext().getId();
				if(errorItems.contains(key)){
					continue;
				}
				XBRLResultSet xrsWithLang = executeQueryWithWhere("select value from factWithLang", "language = /^en/", xrs, columns);
				if(!xrsWithLang.next()){
					result = false;
					errorItems.add(key);
					reportError("6.5.14"
						,"An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'."
						, MessageCreator.createMessage("edgarManual.err6_5_14",new String[] {getElementDeclQName(item.getElementDecl()), item.getContext().getId()})
						, new Item[]{item}
						, 1
					);

				}
			}
		}
		// The view is dropped after the query whether or not it returned a result set.
		query.dropView("factWithLang");


		return result;


	}


  
  /**
   * Returns true at once when both checks are off. Only a parse failure (when 6.5.15 is on) or
   * prohibited tags or attributes set the result to false; the other 6.5.16 reports leave it
   * unchanged.
   */
  private boolean checkEM_6_5_15__16(Instance instance, boolean checkEM_6_5_15, boolean checkEM_6_5_16) {
    if (!checkEM_6_5_15 && !checkEM_6_5_16) {
      return true;
    }

    boolean result = true;
       
    InstanceElementList textblockItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement instanceElement) {
        // The type is matched by the exact namespace and local name of the declared type, so a
        // type derived from textBlockItemType does not match.
        if (instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
          ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
          return usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && 
                  "textBlockItemType".equals(elementDecl.getTypeLocalName());
        }
        return false;
      }
    });

    // One builder is reused for every text block; its handler and resolver are set again before
    // each parse.
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    docBuilderFactory.setNamespaceAware(true);
    docBuilderFactory.setValidating(true);
    DocumentBuilder docBuilder = null;
    try {
      docBuilder = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }
    
    int size = textblockItems.size();
    for (int i = 0; i < size ; i++) {
      Item textItem = (Item)textblockItems.get(i);
      String value = textItem.getSpecifiedValue();
      // Values without tags are never parsed and get neither check.
      if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
        StringBuffer chars = new StringBuffer();
        if (containsNonASCIIChars(value, chars)) {
          // #6.5.16
          reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                  MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", 
                  new String[] { 
                    getElementDeclQName(textItem.getElementDecl()), 
                    textItem.getContext().getId(), 
                    chars.toString()
                  }), new Item[] {textItem}, 1);          
        }
        
        final StringBuffer content = new StringBuffer();
        // set dummy ErrorHandler
        docBuilder.setErrorHandler(new ErrorHandler() {
          public void error(SAXParseException ex) throws SAXException {
          }
          public void fatalError(SAXParseException ex) throws SAXException {
          }
          public void warning(SAXParseException ex) throws SAXException {
          }
        });
        // Any system id is mapped by file name alone to a copy under "dtd/" relative to this
        // class's package, e.g. "edxhtml.dtd" becomes "dtd/edxhtml.dtd". If no such resource
        // exists, an empty source is returned, so nothing is fetched over the network and no
        // declarations are known.
        docBuilder.setEntityResolver(new EntityResolver() {

          public InputSource resolveEntity(String publicId, String systemId)
                  throws SAXException, IOException {
            String resolved = null;
            if (systemId != null) {
              resolved = "dtd/" + URIUtils.getFileName(systemId);
              InputStream in = EDGARManualValidatorV14.class.getResourceAsStream(resolved);
              if (in != null) {
                return new InputSource(in);
              }
            }
            return new InputSource(new StringReader(""));
          }          
        });
        
        // #6.5.15
        // if value contains tags, then check if value is XML content
        int lineOffset = 2;
        // The DOCTYPE makes the parser load the entity declarations that getUnresolvedEntityNames
        // reads through doc.getDoctype(). The body wrapper gives a single root, so bare text or
        // several sibling elements still parse.
        content.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        content.append("<body>\n");
        content.append(value);
        content.append("</body>");
        try {
          Document doc = docBuilder.parse(new InputSource(new StringReader(content.toString())));
          if (checkEM_6_5_16) {
            // check 5.2.2 HTML Content
            String[] unresovledEntities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), value);            
            if (unresovledEntities.length > 0)  {
              // EDGARManual: 5.2.2
              StringBuffer entities = new StringBuffer("Entities : ");
              for (int j = 0, count = unresovledEntities.length; j < count; j++) {
                String entityName = unresovledEntities[j];
                if (j > 0) {
                  entities.append(", ");
                }
                entities.append('\'');
                entities.append(entityName);
                entities.append('\'');
              }
              reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                      MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", 
                      new String[] { 
                        getElementDeclQName(textItem.getElementDecl()), 
                        textItem.getContext().getId(), 
                        entities.toString()
                      }), new Item[] {textItem}, 1);          
              
            }
            EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = 
                    EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
            if (!prohibitedContent.isEmpty()) {
              result = false;
              String[] tags = prohibitedContent.getTags();
              String[] attributes = prohibitedContent.getAttributes();
              StringBuffer details = new StringBuffer();
              if (tags.length > 0) {
                details.append("Tags : ");
                for (int j = 0; j < tags.length; j++) {
                  String tag = tags[j];
                  if (j > 0) {
                    details.append(", ");
                  }
                  details.append("'");
                  details.append(tag);
                  details.append("'");
                }
              }
              if (attributes.length > 0) {
                if (details.length() > 0) {
                  details.append(", ");
                }
                details.append("Attributes : ");
                for (int j = 0; j < attributes.length; j++) {
                  String attr = attributes[j];
                  if (j > 0) {
                    details.append(", ");
                  }
                  details.append("'");
                  details.append(attr);
                  details.append("'");
                }              
              }
              reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                      MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", 
                      new String[] { 
                        getElementDeclQName(textItem.getElementDecl()), 
                        textItem.getContext().getId(), 
                        details.toString()
                      }), new Item[] {textItem}, 1);          
            }
            
            Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
            if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
              for(Attr invalidHrefAttr : invalidHrefAttrs) {
                reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", 
                        new String[] { 
                          getElementDeclQName(textItem.getElementDecl()), 
                          textItem.getContext().getId(), 
                          invalidHrefAttr.getNodeValue()
                        }), new Item[] {textItem}, 1);          
              }
            }
              
            Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
            if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
              for (Attr invalidSrcAttr : invalidSrcAttrs) {
                reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", 
                        new String[] { 
                          getElementDeclQName(textItem.getElementDecl()), 
                          textItem.getContext().getId(), 
                          invalidSrcAttr.getNodeValue()
                        }), new Item[] {textItem}, 1);          
              }
            }
          }
        } catch (Exception ex) {
          if (checkEM_6_5_15) {
            result = false;
            // A SAXException may wrap the parser's own exception; the inner one carries the
            // message and line number that get reported.
            Exception ex2 = ex;
            if (ex2 instanceof SAXException && ((SAXException)ex2).getException() != null) {
              ex2 = ((SAXException)ex2).getException();
            }
            Class exceptionCls = ex2.getClass();
            // shift the reported line number back past the added DOCTYPE and body lines
            if ("com.belnonex.xml.parser.FjParseException".equals(exceptionCls.getName())) {
              try {
                Method m_getLineNumber = exceptionCls.getDeclaredMethod("getLineNumber", new Class[0]);
                int lineNumber = ((Integer)m_getLineNumber.invoke(ex2, new Object[0])).intValue();
                Method m_setLineNumber = exceptionCls.getDeclaredMethod("setLineNumber", new Class[] { Integer.TYPE });
                m_setLineNumber.invoke(ex2, new Object[] {Integer.valueOf(lineNumber - lineOffset)});
              } catch (Exception exMethod) {
                exMethod.printStackTrace();
              }   
            }       
            // #6.5.15
            reportError("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.", 
                    MessageCreator.createMessage("edgarManual.err6_5_15", 
                    new String[] { 
                      getElementDeclQName(textItem.getElementDecl()), 
                      textItem.getContext().getId(), 
                      ex2.getMessage()
                    }), new Item[] {textItem}, 1);                      
          }
        }
      }
    }    
    
    return result;    
  }


  /**
   * Collects each distinct UTF-16 unit above 0x7F, sorted by code, as "c (code: n)"; "é©é" gives
   * "© (code: 169), é (code: 233)". A pure ASCII string returns false and leaves chars untouched.
   * A supplementary character shows up as its two surrogate units.
   */
  private boolean containsNonASCIIChars(String s, StringBuffer chars) {
    List list = new ArrayList();

    for (int i = 0, size = s.length(); i < size; i++) {
      char c = s.charAt(i);
      if (c > '\u007F') {
        Character value = new Character(c);
        if (!list.contains(value)) {
          list.add(value);
        }
      }
    }

    if (!list.isEmpty()) {
      Collections.sort(list);
      for (int i = 0, size = list.size(); i < size; i++) {
        Character c = (Character)list.get(i);
        chars.append(c.charValue());
        chars.append(" (code: ");
        chars.append((int)c.charValue());
        chars.append(")");
        if (i < size - 1) {
          chars.append(", ");
        }
      }
      return true;
    } else {
      return false;
    }
  }


  /**
   * Check 6.5.17
   */
  private boolean checkEM_6_5_17(Instance instance) {
    return checkEM_6_5_17_Sub(instance.getChildren());
  }


  /**
   * Walks the tree recursively: type 2 elements are checked, type 3 elements are skipped without
   * descending, and every other type is searched through its children.
   */
  private boolean checkEM_6_5_17_Sub(InstanceElementList elements) {
    boolean result = true;
    for (int i = 0, size = elements.size(); i < size; i++) {
      InstanceElement e = elements.get(i);
      switch (e.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          // numeric item only
          break;
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          NumericItem numItem = (NumericItem)e;
          String precision = numItem.getDecimals();
          // Nil facts are exempt; a non-nil fact with no decimals value is reported.
          if (!numItem.isNil() && precision == null) {
            // #checkEM_6_5_17
            reportError("6.5.17", "The xbrli:xbrl element must not have any facts with the precision attribute.", 
                    MessageCreator.createMessage("edgarManual.err6_5_17", 
                    new String[] { 
                      getElementDeclQName(numItem.getElementDecl()), 
                      numItem.getContext().getId()
                    }), new NumericItem[] {numItem}, 1);                   
          }
          break;
        default:
          if (!checkEM_6_5_17_Sub(e.getChildren())) {
            result = false;
          }
      }
    }
    return result;
  }


  
  /**
   * Issues one level 3 message whatever the instance holds, and always passes.
   */
  private boolean checkEM_6_5_18(Instance instance) {
    reportError("6.5.18", "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
            MessageCreator.createMessage("edgarManual.err6_5_18"), 
            null, 3);
    return true;
  }


  /**
   * A null requiredContext means no Required Context was found; 6.5.20 then skips its checks and
   * leaves this as the only report.
   */
  private boolean checkEM_6_5_19(Instance instance) {
    if (requiredContext == null) {
      // #6.5.19
      reportError("6.5.19", "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
              MessageCreator.createMessage("edgarManual.err6_5_19"), 
              null, 1);
      return false;
    }
    return true;
  }


  private boolean checkEM_6_5_20(Instance instance) {
    // # checkEM_6_5_20    
    if (requiredContext == null) {
      return true;
    }

    boolean result = true;

    String localName = "DocumentType";
    boolean documentTypeOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && documentTypeOK;
    // check validity of document-type or "Other"
    List docTypeItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
    // The value is inspected only when exactly one DocumentType fact exists and passed the
    // presence check. A declaration carrying a facet of type 11 skips the inspection.
    if (documentTypeOK && docTypeItems.size() == 1) {
      Item docTypeItem = (Item)docTypeItems.get(0);
      FacetList facets = XWandUtils.getFacetList(docTypeItem.getElementDecl());
      boolean hasEnumeration = false;
      if (facets != null) {
        for (int i = 0, size = facets.size(); i < size; i++) {
          if (facets.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
            hasEnumeration = true;
            break;
          }
        }
      }
      if (!hasEnumeration) {
        String docType = docTypeItem.getSpecifiedValue();
        // "Other" is accepted in any case. Any other value containing a lowercase ASCII letter
        // fails, so "10-K" passes and "10-k" fails.
        if (!"Other".equalsIgnoreCase(docTypeItem.getSpecifiedValue())) {
          if (docType.matches(".*[a-z].*")) {
            // The value contains small alphabet
            // #6.5.20
            reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_5_20_invaliddocumenttype",
                    new String[] {docType}),
                    new Object[] {docTypeItem}, 1);
            // Returning here skips the DocumentPeriodEndDate, AmendmentFlag and
            // AmendmentDescription checks.
            return false;
          }
        }
      }
    }

    localName = "DocumentPeriodEndDate";
    boolean endDateOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && endDateOK;

    localName = "AmendmentFlag";
    boolean amendmentFlagOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && amendmentFlagOK;

    List flagItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
    // check details of Amendment Flag
    if (flagItems.size() == 1) {
      Item flagItem = (Item)flagItems.get(0);
      // Only the exact string "true" counts; a value of "1" takes the else branch.
      if ("true".equals(flagItem.getSpecifiedValue())) {
        // if AmendmentFlag = true, then  check AmendmentDescription
        localName = "AmendmentDescription";

        if (flagItems.size() == 1) {
          boolean ok = checkEM_6_5_20_sub(instance, usDeiURI, localName);
          result = result && ok;
        }
      } else {
        // else, check that AmendmentDescription must not be used or must be nil
        localName = "AmendmentDescription";
        List descItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
        // At most one report is issued, for the first non-nil description found.
        if (descItems.size() > 0) {
          int size = descItems.size();
          for (int i = 0 ; i < size; i++) {
            Item item = (Item)descItems.get(i);
            if (!item.isNil()) {
              // #6.5.20
              reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_5_20_unnecessaryfact",
                    new String[] {}),
                    new Object[] {item}, 1);
              break;
            }
          }
        }
      }
    }
    return result;
  }



  /**
   * Text facts (type 3) count only if they have no language or one starting with "en", such as
   * "en-US". Duration facts must point to the requiredContext object itself, not an equal copy.
   * Other facts match when their period type is 1 and their entity and scenario match the required
   * context's.
   */
  private List getUserElementOfRequiredContext(Instance instance, String uri, String localName) {
    InstanceElementList elements = instance.getUserElementsByElementDecl(uri, localName);
    List filteredItems = new ArrayList(elements.size());

    for (int i = 0, size = elements.size(); i < size; i++) {
      Item item = (Item)elements.get(i);
      if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
          ((NonNumericItem)item).getLanguage() == null ||
          ((NonNumericItem)item).getLanguage().startsWith("en")) {
        if ("duration".equals(item.getElementDecl().getPeriodType())) {
          // duration item
          if (item.getContext() == requiredContext) {
            filteredItems.add(item);
          }
        } else {
          // instant item
          Context targetContext = item.getContext();
          ContextEntity targetEntity = targetContext.getEntity();
          Period targetPeriod = targetContext.getPeriod();
          Scenario targetScenario = targetContext.getScenario();
          if (targetPeriod != null && targetPeriod.getPeriodType() == Period.PERIOD_TYPE_INSTANT &&
              targetEntity != null && targetEntity.s_equals(requiredContext.getEntity()) && 
              (targetScenario == requiredContext.getScenario() ||
               (targetScenario != null && targetScenario.s_equals(requiredContext.getScenario())))
             ) {
            filteredItems.add(item);
          }
        }
      }
    }

    return filteredItems;
  }



  // Checks whether the element occurs exactly once, not nil, within the Required Context
  private boolean checkEM_6_5_20_sub(Instance instance, String uri, String localName) {
    List items = getUserElementOfRequiredContext(instance, uri, localName);

    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(uri, localName);
    Object[] items2 = elemDecl != null ? new Object[] { elemDecl } : null;

    if (items.size() == 0) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
              "edgarManual.err6_5_20_factmissing",
              new String[] {localName}),
              items2, 1);
      return false;
    } else if (items.size() > 1) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_20_multifacts",
                  new String[] {localName}),
                  items2, 1);
      return false;
    } else if (((Item)items.get(0)).isNil()) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
              "edgarManual.err6_5_20_factmissing",
              new String[] {localName}),
              items2, 1);
      return false;
    }
    return true;
  }


    /**
     * 6.5.21 のチェック
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_21(Instance instance) {
        if (requiredContext == null) {
            return true;
        }

        String namespace = usDeiURI;
        boolean result = true;
        boolean subResult;

        // Required Context の Document Type を取得
        String documentType = getDocumentType(instance, requiredContext);
        if (documentType == null) {
            return true;
        }

        // 必須エンティティ情報Document Type
        if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityRegistrantName");
            // Each sub-check runs before the AND, so every missing element is reported, not only
            // the first one.
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityCentralIndexKey");
            result = result && subResult;
        }

        // String.matches must cover the whole document type, so "10" here accepts only exactly
        // "10", and a value such as "10-K/A" fails every list in this method.
        if (documentType.matches("10-K|20-F|40-F")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityCurrentReportingStatus");
            result = result && subResult;
        }

        if (documentType.matches("10-K")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityVoluntaryFilers");
            result = result && subResult;
        }

        if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "CurrentFiscalYearEndDate");
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "DocumentFiscalYearFocus");
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "DocumentFiscalPeriodFocus");
            result = result && subResult;
        }

        if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityFilerCategory");
            result = result && subResult;
        }

        if (documentType.matches("10-K|20-F")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityWellKnownSeasonedIssuer");
            result = result && subResult;
        }

        if (documentType.matches("10-K")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityPublicFloat");
            result = result && subResult;
        }

        return result;
    }


    /**
     * The rule needs exactly one fact, and it must not be nil. No fact and a single nil fact both
     * give "factmissing", and two or more give "multifacts". relatedComponent stays null when the
     * taxonomy has no declaration for the element.
     */
    private boolean checkEM_6_5_21_sub(Instance instance, String namespace, String localName) {
        List infoList = getUserElementOfRequiredContext(instance, namespace, localName);
        ElementDecl overarcherSchemaElementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] relatedComponent = null;
        if (overarcherSchemaElementDecl != null) {
            relatedComponent = new Object[] { overarcherSchemaElementDecl };
        }
        if (infoList.size() == 0) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { localName }), relatedComponent, 1);
            return false;
        } else if (infoList.size() > 1) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[] { localName }), relatedComponent, 1);
            return false;
        } else if (((Item) infoList.get(0)).isNil()) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { localName }), relatedComponent, 1);
            return false;
        }
        return true;
    }


    /**
     * 6.5.22
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_22(Instance instance) {
        // This rule only states that the other dei elements are optional. It always issues one
        // level-3 message and always passes.
        reportError("6.5.22", "All other elements in the dei namespace are optional.", MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
        return true;
    }


    /**
     * 6.5.23
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_23(Instance instance) {
        boolean result = true;
        InstanceElementList infoList = instance.getUserElementsByElementDecl(usDeiURI, "EntityCentralIndexKey");
        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);
            Context context = info.getContext();
            // The comparison is by reference to the Required Context object. When no Required
            // Context exists, every EntityCentralIndexKey fact is compared against its own
            // context's identifier.
            if (context == requiredContext || requiredContext == null) {
                String value = info.getSpecifiedValue();
                String identifierValue = context.getEntity().getIdentifier().getValue();
                // The comparison is called on identifierValue, so a nil fact (null value) counts
                // as a mismatch. It is then shown as "(nil)" in the message only.
                if (!identifierValue.equals(value)) {
                    if (value == null) {
                        value = "(nil)";
                    }
                    reportError("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { value, identifierValue }), new Item[] { info }, 1);
                    result = false;
                }
            }
        }
        return result;
    }


    /**
     * 6.5.24
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_24(Instance instance) {
        boolean result = true;
        String registrantName = option.getOfficialRegistrantName();
        // With no official name configured, only a level-3 skip message is issued and the result
        // stays true.
        if (registrantName == null) {
            reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);

        } else {
            InstanceElementList infoList = instance.getUserElementsByElementDecl(usDeiURI, "EntityRegistrantName");
            int infoSize = infoList.size();
            for (int i = 0; i < infoSize; i++) {
                Item info = (Item) infoList.get(i);
                // Nil facts and facts outside the Required Context are not compared. Missing or
                // nil facts are handled by 6.5.21.
                if (info.getContext() == requiredContext && info.getSpecifiedValue() != null) {
                    String value = info.getSpecifiedValue();
                    // Both sides are upper-cased, giving a case-insensitive prefix test. For
                    // example, "Acme" passes against "ACME CORP", but "Acme Inc" fails against
                    // "ACME CORP".
                    if (!value.toUpperCase().startsWith(registrantName.toUpperCase())) {
                        reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { value, registrantName }), new Item[] { info }, 1);
                        result = false;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 6.5.25
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_25(Instance instance) {
        InstanceElementList infoList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(InstanceElement infoElement) {
                // 要素種別 3 と 2 のみが Item
                if (infoElement.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM && infoElement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                    return false;
                }
                ElementDecl itemTypeInfo = ((Item) infoElement).getElementDecl();
                return isRestrictedItemType(itemTypeInfo, usTypeURI, "domainItemType");
            }
        });
        // The check passes only when no fact of a domainItemType (or a restriction of it) exists.
        // Every such fact is reported individually.
        boolean result = infoList.size() == 0;
        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);

            reportError("6.5.25", "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ", MessageCreator.createMessage("edgarManual.err6_5_25", new String[] { getElementDeclQName(info.getElementDecl()), info.getContext().getId() }), new Item[] { info }, 1);

        }
        return result;
    }


    /**
     * 6.5.26
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_26(Instance instance) {
        String namespace = usDeiURI;
        boolean result = true;
        boolean subResult;

        // Required Context の Document Type を取得
        String documentType = getDocumentType(instance, requiredContext);
        if (documentType == null) {
            return true;
        }
        // Segments are read through dimInstance, so without it this check passes without
        // reporting.
        if (dimInstance == null) {
            return true;
        }

        // 発行株式のクラスの情報のチェック
        if (documentType.matches("10-K|10-Q|20-F|40-F")) {
            subResult = checkEM_6_5_26_sub(instance, namespace, "EntityCommonStockSharesOutstanding");
            result = result && subResult;
        }

        return result;
    }


    /**
     * Counts "logical" facts. A non-nil fact with a context and no segment counts once. A fact
     * whose only segment child is an explicit member on StatementClassOfStockAxis counts once and
     * records its member. Any other segment, such as another axis, a typed member or several
     * children, is ignored and not counted.
     */
    private boolean checkEM_6_5_26_sub(Instance instance, String namespace, String localName) {
        InstanceElementList infoList = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl overarcherSchemaElementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] relatedComponent = null;
        if (overarcherSchemaElementDecl != null) {
            relatedComponent = new Object[] { overarcherSchemaElementDecl };
        }
        if (infoList.size() == 0) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), relatedComponent, 1);
            return false;
        }

        int logicalFactCount = 0;
        boolean facttWithNonSegment = false;
        // The initial capacity only sizes the set. Duplicate members collapse, and the comparison
        // below relies on that.
        Set axisMemberSet = new HashSet(5);

        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);
            if (info.isNil()) {
                continue;
            }
            Context context = info.getContext();
            if (context == null) {
                continue;
            }
            ContextSubElementList subElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if (subElements.size() == 0) {
                // A second fact without a segment ends the check at once with false. Later facts
                // are not examined.
                if (facttWithNonSegment) {
                    reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), relatedComponent, 1);
                    return false;
                }
                facttWithNonSegment = true;
                logicalFactCount += 1;

            } else if (subElements.size() == 1) {
                ContextSubElement subElement = subElements.get(0);
                if (subElement.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement memberElement = (ExplicitMemberElement) subElement;
                    // EntityCommonStockSharesOutstanding::us-gaap:StatementClassOfStockAxis
                    if ("StatementClassOfStockAxis".equals(memberElement.getDimensionItemDecl().getName())) {
                        axisMemberSet.add(memberElement.getDomainMemberDecl());
                        logicalFactCount += 1;
                    }
                }

            }
        }

        // Nil facts, context-less facts and other segments all leave the count at 0, which is
        // reported like a missing fact.
        if (logicalFactCount == 0) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), relatedComponent, 1);
            return false;
        }
        // One class-of-stock fact with no plain fact is reported, but the method still returns
        // true.
        if (logicalFactCount == 1 && facttWithNonSegment == false) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), relatedComponent, 1);
        } else if (logicalFactCount > 1) {

            // With several facts, every counted fact must add a distinct member. Example: a plain
            // fact plus members A and B gives count 3 and set size 2, so it is reported. Two facts
            // on member A give count 2 and set size 1, also reported. Either way the method
            // returns true.
            if (axisMemberSet.size() != logicalFactCount) {
                reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), relatedComponent, 1);
            }
        }
        return true;
    }


    /**
     * Runs 6.5.28 to 6.5.30 in one pass over the footnote link. Each flag enables its rule.
     * commentRoleCheck is only consulted in the early exit below.
     */
    private boolean checkEM_6_5_28__31(Instance instance, boolean footNoteRoleCheck, boolean locRoleCheck, boolean arcRoleCheck, boolean commentRoleCheck) {
        if (!footNoteRoleCheck && !locRoleCheck && !arcRoleCheck && !commentRoleCheck) {
            // チェック項目がない
            return true;
        }

        boolean result = true;
        FootnoteLink linkbase = instance.getFootnoteLink();
        AnchorList anchorList = linkbase.getAnchors();
        Set errorArcSet = new HashSet();
        Set errorFootnoteArcSet = new HashSet();
        int anchorSize = anchorList.size();
        for (int i = 0; i < anchorSize; i++) {
            LinkModelList linkModelList = linkbase.getResourceModels(anchorList.get(i), resDoNothingFilter, null, null, null, null);
            int linkModelSize = linkModelList.size();
            for (int j = 0; j < linkModelSize; j++) {
                LinkModel model = linkModelList.get(j);
                LinkInformation linkInfo = model.getLinkInformation();
                linkInfo.getOwnerXLinkDecl();

                Arc arc = linkInfo.getArc();
                Locator srcLocator = linkInfo.getSrcLocator();
                Locator destLocator = linkInfo.getDestLocator();
                // The key joins the from and to labels with a space, so 6.5.30 is reported once
                // per label pair even when several arcs share it.
                String errorFootnoteArcKey = srcLocator.getLabel() + " " + destLocator.getLabel();

                if (footNoteRoleCheck) {
                    String role = destLocator.getRole();
                    // A footnote resource with no role fails just like one with a different role.
                    // The message shows "(not specified)" in that case.
                    if (role == null || (role != null && !"http://www.xbrl.org/2003/role/footnote".equals(destLocator.getRole()))) {
                        result = false;
                        String value = "(not specified)";
                        if (role != null) {
                            value = "'" + role + "'";
                        }
                        String infomation = "role : " + value + ", xlink:label : '" + srcLocator.getLabel() + "'";
                        reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_28", new String[] { "http://www.xbrl.org/2003/role/footnote", infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                if (locRoleCheck) {
                    // Any role present on the locator is reported, and each arc reports it again.
                    if (srcLocator.getRole() != null) {
                        result = false;
                        String infomation = "role : '" + srcLocator.getRole() + "'" + " xlink:label : '" + srcLocator.getLabel() + "'";
                        reportError("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                if (arcRoleCheck) {
                    String arcrole = arc.getArcrole();
                    // A missing arcrole is not reported. Only an explicit arcrole other than
                    // fact-footnote is.
                    if (!errorFootnoteArcSet.contains(errorFootnoteArcKey) && arcrole != null && !arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote")) {
                        errorFootnoteArcSet.add(errorFootnoteArcKey);
                        result = false;
                        String infomation = "arcrole : '" + arcrole + " xlink:from :'" + srcLocator.getLabel() + "' xlink:to : '" + destLocator.getLabel() + "'";
                        reportError("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { "http://www.xbrl.org/2003/arcrole/fact-footnote", infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

            }

        }

        return result;
    }


    /**
     * 6.5.27
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_27(Instance instance) {
        try {
            // The DOM validator reads the document itself. IO and parse failures become a single
            // rule error with no related component, and the check fails.
            EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidList = domValidator.getInvalidFootnoteLinkChildElement();
            for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement invalid : invalidList) {
                reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", MessageCreator.createMessage("edgarManual.err6_5_27", new String[] { invalid.getXLinkRole(), invalid.getElementName() }), new Object[] { instance }, 1);
            }
            // The check passes only when no invalid child was found. Each one is reported against
            // the whole instance.
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", e.getMessage(), null, 1);
            return false;
        }
    }


    /**
     * 6.5.32
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_32(Instance instance) {
        try {
            // Same pattern as 6.5.27: each bad href is reported against the instance, and read
            // failures make the check fail.
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidList = domValidator.getInvalidFootnoteLocHrefs();
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref invalid : invalidList) {
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { invalid.getXLinkRole(), invalid.getHref() }), new Object[] { instance }, 1);
            }
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", e.getMessage(), null, 1);
            return false;
        }
    }


    /**
     * <p>Rule 6.5.33: Every nonempty link:footnote element must be linked to at least one fact.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_5_33(final Instance instance) {
        boolean result = true;

        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        for (int idxLink = 0, nLink = linkDeclList.size(); idxLink < nLink; idxLink++) {
            XLinkDecl xLinkDecl = linkDeclList.get(idxLink);

            IsolatedLinkInformationList isolatedLinkInfoList = xLinkDecl.getIsolatedLinkInformationList();
            // The count restarts for each link declaration, so each declaration yields at most one
            // 6.5.33 error, listing only its own footnotes. The count also decides whether a comma
            // goes before the next entry.
            int nUnconnectedFootnote = 0;
            if (isolatedLinkInfoList.size() > 0) {
                List<Footnote> footnotes = new ArrayList<Footnote>();
                result = false;
                String footnoteMessage = "Unconnected footnotes : ";
                for (int i = 0, n = isolatedLinkInfoList.size(); i < n; i++) {
                    Anchor anchor = isolatedLinkInfoList.get(i).getAnchor();
                    // Isolated anchors that are not resources cannot be footnotes and are skipped.
                    if (!(anchor instanceof ResourceAnchor)) {
                        continue;
                    }
                    // resource type 6 is a footnote
                    if (((ResourceAnchor) anchor).getResource().getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) {
                        continue;
                    }
                    Footnote ft = (Footnote) ((ResourceAnchor) anchor).getResource();
                    // Empty footnotes are exempt from the rule, so they are neither listed nor
                    // attached to the error.
                    if (ft.getFootnoteElementsAsString().length() > 0) {
                        // Example: two footnotes "A" and "B" give "Unconnected footnotes :
                        // footnote 'A', footnote 'B'". The double space after the colon comes from
                        // each entry starting with a space.
                        if (nUnconnectedFootnote > 0) {
                            footnoteMessage += ",";
                        }
                        String text = ft.getFootnoteElementsAsString();
                        // The text is cut for the message only. A 250-character footnote shows its
                        // first 200 characters plus "...", 203 characters in all, while the whole
                        // Footnote object is still attached to the error.
                        if (text.length() > 200) {
                            text = text.substring(0, 200) + "...";
                        }
                        footnoteMessage += " footnote '" + text + "'";
                        nUnconnectedFootnote++;
                        footnotes.add(ft);
                    }
                }
                // An isolated list holding only non-resource anchors, non-footnote resources or
                // empty footnotes produces no error here.
                if (nUnconnectedFootnote > 0) {
                    // One error per link declaration, with all of that declaration's listed
                    // footnotes as related objects. Violations in this class pass 1 as the last
                    // argument, while the not-testable notices pass 3.
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.",
                                MessageCreator.createMessage("edgarManual.err6_5_33", new String[] {footnoteMessage}),
                                footnotes.toArray(),
                                1);
                }
            }
        }

        return result;
    }


    /**
     * <p>Rule 6.5.34: The content of a link:footnote element must satisfy the content model
     * of the BODY tag.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_5_34(final Instance instance) {
        boolean result = true;

        // Parse a dummy document against the bundled DTD to obtain its entity declarations
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        Document dtdDocument = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Every parse problem is ignored, because the dummy document exists only to load the
            // DTD. Whether the empty body is valid does not matter here.
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void error(SAXParseException e) throws SAXException {}

                @Override
                public void fatalError(SAXParseException e) throws SAXException {}

                @Override
                public void warning(SAXParseException e) throws SAXException {}
            });
            // Any system ID is mapped to a file of the same name under "dtd/", looked up relative
            // to this class's package. Returning null lets the parser open the system ID itself,
            // which happens when no bundled copy exists.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // For the dummy doctype's "edxhtml.dtd" this looks up the classpath
                        // resource "dtd/edxhtml.dtd" beside this class.
                        String resourcePath = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream dtdStream = EDGARManualValidatorV14.class.getResourceAsStream(resourcePath);
                        if (dtdStream != null) {
                            return new InputSource(dtdStream);
                        }
                    }
                    return null;
                }
            });
            StringBuffer dummyXml = new StringBuffer();
            dummyXml.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dummyXml.append("<body/>");
            // The dummy root is an empty body. Its only job is to make the parser read the DTD
            // named in the doctype.
            dtdDocument = builder.parse(new InputSource(new StringReader(dummyXml.toString())));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // the check is skipped when the DTD cannot be loaded
        }
        // If the DTD could not be loaded, the rule counts as passed and nothing is reported. A
        // missing bundled DTD therefore means rule 6.5.34 produces no errors at all.
        if (dtdDocument == null) {
            return true;
        }
        // The dummy text always declares a doctype, so once parsing has produced a document this
        // node is present.
        NamedNodeMap entityMap = dtdDocument.getDoctype().getEntities();

        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        // Holds footnotes already checked, across all link declarations. A footnote reached from
        // several arcs, from several declarations, or from both the connected and isolated lists
        // is therefore checked and reported once. This relies on Resource equality and hashing.
        Set<Resource> checkedResources = new HashSet<Resource>();
        for (int idxLink = 0, nLink = linkDeclList.size(); idxLink < nLink; idxLink++) {
            XLinkDecl xLinkDecl = linkDeclList.get(idxLink);

            LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
            for (int i = 0, n = linkInfoList.size(); i < n; i++) {
                // Every entry in the link information list is taken to be owned by a
                // ResourceLinkModel. Any other owner makes this cast throw ClassCastException.
                Resource resource = ((ResourceLinkModel) linkInfoList.get(i).getOwnerLinkModel()).getResource();
                if (!checkedResources.contains(resource) && resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                    checkedResources.add(resource);
                    // The compound &= always evaluates the call, so every footnote is checked and
                    // reported even after an earlier one has failed.
                    result &= checkFootnoteContent(instance, (Footnote) resource, entityMap);
                }
            }

            // Isolated footnotes are checked as well, so a footnote that breaks rule 6.5.33 still
            // has its content validated.
            IsolatedLinkInformationList isolatedLinkInfoList = xLinkDecl.getIsolatedLinkInformationList();
            if (isolatedLinkInfoList.size() > 0) {
                for (int i = 0, n = isolatedLinkInfoList.size(); i < n; i++) {
                    Anchor anchor = isolatedLinkInfoList.get(i).getAnchor();
                    // Only resource anchors can carry a footnote. Other anchors are skipped.
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
                        // The seen-set test keeps a footnote that was already checked through a
                        // connected arc from being checked a second time here.
                        if (!checkedResources.contains(resourceAnchor.getResource())
                                && resourceAnchor.getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            Footnote ft = (Footnote) ((ResourceAnchor) anchor).getResource();
                            checkedResources.add(ft);
                            result &= checkFootnoteContent(instance, ft, entityMap);
                        }
                    }
                }
            }
        }

        return result;
    }



    /** Checks the characters, elements, attributes, href and src of a footnote */
    private boolean checkFootnoteContent(final Instance instance, final Footnote footnote,
                                         final NamedNodeMap entityMap) {
        DocumentFragment fragment = footnote.getFootnoteElements();

        // A footnote with no element content has nothing to check and passes.
        if (fragment == null) {
            return true;
        }

        boolean result = true;
        String footnoteString = XMLUtils.documentFragmentToString(fragment);
        // This is the same 200-character cut as in 6.5.33: a longer serialization shows its first
        // 200 characters followed by "...". Every error below reuses this header.
        if (footnoteString.length() > 200) {
            footnoteString = footnoteString.substring(0, 200) + "...";
        }
        String messageHeader = "Footnote : '" + footnoteString + "'";

        // Check non-ASCII characters
        StringBuffer codePointBuffer = new StringBuffer();
        // This test runs on the footnote's string form, not on the DOM. The offending code points
        // are written into codePointBuffer and appended to the message.
        if (containsNonASCIIChars(footnote.getFootnoteElementsAsString(), codePointBuffer)) {
            result = false;
            reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
                                                     new String[] { messageHeader + ", " + codePointBuffer }),
                        new Object[] {footnote}, 1);
        }

        // Check prohibited elements/attributes by DTD
        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
        // All prohibited names go into a single error. For example, tags x and y with attribute z
        // give "Tags : 'x', 'y', Attributes : 'z'". When only attributes are found, the "Tags"
        // part and its separator are left out.
        if (!prohibitedContent.isEmpty()) {
            result = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();
            StringBuffer detailBuffer = new StringBuffer();
            if (tagNames.length > 0) {
                detailBuffer.append("Tags : ");
                for (int i = 0; i < tagNames.length; i++) {
                    String tag = tagNames[i];
                    if (i > 0) {
                        detailBuffer.append(", ");
                    }
                    detailBuffer.append("'");
                    detailBuffer.append(tag);
                    detailBuffer.append("'");
                }
            }
            if (attrNames.length > 0) {
                // The separator is added only when a tag list comes before the attribute list.
                if (detailBuffer.length() > 0) {
                    detailBuffer.append(", ");
                }
                detailBuffer.append("Attributes : ");
                for (int i = 0; i < attrNames.length; i++) {
                    String attrName = attrNames[i];
                    if (i > 0) {
                        detailBuffer.append(", ");
                    }
                    detailBuffer.append("'");
                    detailBuffer.append(attrName);
                    detailBuffer.append("'");
                }
            }
            reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                                     new String[] { messageHeader + ", " + detailBuffer.toString() }),
                        new Object[] {footnote}, 1);
        }

        // Check @href
        Element wrapElement = fragment.getOwnerDocument().createElementNS(null, "dummy");
        // Importing makes a deep copy of the fragment. Appending that copy moves only the copy's
        // children under the wrapper, so the footnote's own fragment keeps its children. The
        // wrapper is never inserted into the owner document.
        wrapElement.appendChild((DocumentFragment) fragment.getOwnerDocument().importNode(fragment, true));
        Attr[] invalidXLinkHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), wrapElement);
        // A null result and an empty array both mean no invalid href was found. Each invalid
        // attribute gets its own error carrying its value.
        if (invalidXLinkHrefAttrs != null && invalidXLinkHrefAttrs.length > 0) {
            for (int i = 0; i < invalidXLinkHrefAttrs.length; i++) {
                Attr attr = invalidXLinkHrefAttrs[i];
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                                         new String[] { messageHeader, attr.getNodeValue() }),
                            new Object[] {footnote}, 1);
            }
        }

        // Check img\@src
        Attr[] invalidImgAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), wrapElement);
        // As with href, null or empty means none were found. Each bad src value gets its own
        // error.
        if (invalidImgAttrs != null && invalidImgAttrs.length > 0) {
            for (int i = 0; i < invalidImgAttrs.length; i++) {
                Attr attr = invalidImgAttrs[i];
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                                         new String[] { messageHeader, attr.getNodeValue() }),
                            new Object[] {footnote}, 1);
            }
        }

        return result;
    }



    /**
     * <p>Rule 6.6.1: In an instance reporting a fiscal year, non-numeric facts containing text
     * about any portion of that or a prior year must have a contextRef attribute to an xbrli:
     * context for the reporting period year.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_1(final Instance instance) {
        // This rule is not checked against the instance. The method always emits one notice with
        // no related objects and returns true, so the rule appears in the report without failing
        // validation.
        reportError("6.6.1",
                    "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckNumericItems"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.2: In an instance reporting a fiscal year-to-date, the non-numeric facts
     * containing text about any portion of the year-to-date or prior year must have a
     * contextRef attribute to an xbrli:context representing the year-to-date.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_2(final Instance instance) {
        // Same pattern as 6.6.1, sharing its message key.
        reportError("6.6.2",
                    "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckNumericItems"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.3: Facts about a registrant must have an xbrli:context element in the default
     * legal entity, except for facts that apply only to a reportable segment or a subsidiary with
     * separate reporting obligations to the Commission.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_3(Instance instance) {
        // From here on the pattern repeats. Only the rule number, its text and the message key
        // vary, the key choosing between the manual-check and the query-help notice.
        reportError("6.6.3",
                    "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.4: If facts about a Consolidated Entity and one or more of its subsidiaries,
     * each with separate reporting obligations to the Commission, appear in a single instance, it
     * is a consolidating instance.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_4(Instance instance) {
        reportError("6.6.4",
                    "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.5: The contexts for facts about entities other than the Consolidated Entity must
     * have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and
     * distinct values.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_5(Instance instance) {
        reportError("6.6.5",
                    "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and distinct values.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.6: Facts in a consolidating instance with a context that names an entity with
     * subsidiaries, applies collectively to subsidiaries within that subset.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_6(Instance instance) {
        reportError("6.6.6",
                    "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.7: In a consolidating instance, facts that apply only to the parent company and
     * not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have
     * a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_7(Instance instance) {
        reportError("6.6.7",
                    "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.8: In a consolidating instance, facts that apply only to eliminations between
     * subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension
     * attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_8(Instance instance) {
        reportError("6.6.8",
                    "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.9: Facts that apply to all classes of stock in a submission must have an
     * xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_9(Instance instance) {
        reportError("6.6.9",
                    "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.10: An instance containing facts that are only specific to distinct stock
     * classes in a statement must distinguish those facts using xbrli:context elements whose
     * xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_10(Instance instance) {
        reportError("6.6.10",
                    "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.11: An instance containing multiple reports about the same entity for the same
     * periods under different reporting assumptions must distinguish the facts in different reports
     * using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute
     * of us-gaap:StatementScenarioAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_11(Instance instance) {
        reportError("6.6.11",
                    "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.12: An instance must contain a fact for each combination of line item and period
     * that appears on the face of the financial statements of the corresponding official
     * HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_12(Instance instance) {
        reportError("6.6.12",
                    "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.13: The facts representing a line item that appears on the face of the financial
     * statements of the corresponding official HTML/ASCII document must use the same element in
     * different periods. </p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_13(Instance instance) {
        reportError("6.6.13",
                    "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.14: An instance must contain a fact for each amount disclosed parenthetically in
     * line items that appears on the face of the financial statements of the corresponding official
     * HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_14(Instance instance) {
        reportError("6.6.14",
                    "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.15: The xsi:nil='true' attribute must be used only to convey a value that is
     * different from both 'zero' and different from not reporting the fact at all, or to identify
     * a fact detailed only by a link:footnote.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_15(Instance instance) {
        reportError("6.6.15",
                    "The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.16: An instance must contain facts containing each complete footnote and each
     * required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding
     * official HTML/ASCII document, as a single block of text.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_16(Instance instance) {
        reportError("6.6.16",
                    "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.17: An instance must not contain facts that do not appear in the corresponding
     * official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_17(Instance instance) {
        reportError("6.6.17",
                    "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.18: Page headers and footers appearing in an official HTML/ASCII document must
     * not appear in any of the facts or link:footnote elements of an instance.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_18(Instance instance) {
        reportError("6.6.18",
                    "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.19: For each significant accounting policy within the accounting policies
     * footnote of the corresponding official HTML/ASCII document, an instance must contain a
     * 'level (ii)' fact containing the policy as a block of text.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_19(Instance instance) {
        reportError("6.6.19",
                    "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \'level (ii)\' fact containing the policy as a block of text.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.20: An instance must contain each table within each footnote in the corresponding
     * official HTML/ASCII document as a separate 'level (iii)' fact block of text </p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_20(Instance instance) {
        reportError("6.6.20",
                    "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.21: In the example given in Rule 6.6.16 above, the table would be tagged
     * separately:</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_21(Instance instance) {
        reportError("6.6.21",
                    "In the example given in Rule 6.6.16 above, the table would be tagged separately:",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.22: An instance must contain separately each monetary value, percentage, and
     * number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\"
     * fact.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_22(Instance instance) {
        reportError("6.6.22",
                    "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.23: An element used in numeric facts representing amounts must have an
     * xbrli:periodType attribute that is the same as the amounts reported.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_23(Instance instance) {
        reportError("6.6.23",
                    "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.24: If an element used in numeric facts representing amounts in one or more
     * periods has a definition, then the scope of that definition must include the amounts reported
     * for that line item in the corresponding official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_24(Instance instance) {
        reportError("6.6.24",
                    "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.25: An element must not be used in numeric facts representing amounts of a line
     * item in different periods if it has a definition that explicitly excludes one or more of the
     * amounts in the corresponding official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_25(Instance instance) {
        reportError("6.6.25",
                    "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.26: When there is a choice among different elements that have definitions
     * consistent with a set of facts in one or more periods, use the element with the
     * narrowest definition.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_26(Instance instance) {
        reportError("6.6.26",
                    "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.27: If there is a choice among different elements whose type attribute is
     * consistent with a set of facts in one or more periods, use the element with the most
     * specific type attribute.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_27(Instance instance) {
        reportError("6.6.27",
                    "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }


    /**
     * <p>Rule 6.6.28: When there is a choice among different elements having distinct
     * link:reference elements in a standard taxonomy, use the element with the most specific reference.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_28(Instance instance) {
        reportError("6.6.28",
                    "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }



    /**
     * Reports rule 6.6.29 (choice of the most appropriate element) as
     * not testable.
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */
    private boolean checkEM_6_6_29(Instance instance) {
        // Nothing in the instance is examined. The rule is reported with no related objects so
        // that it appears in the results, and the method returns true so it never counts as a
        // failure. The other not-testable rules below follow the same pattern.
        reportError("6.6.29",
                "When choosing the most appropriate element for facts " +
                "in one or more periods, the element's xbrli:periodType " +
                "attribute takes precedence over the type attribute, " +
                "which takes precedence over the element's documentation " +
                "string, which in turn takes precedence over the label " +
                "string, which in turn takes precedence over " +
                "link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }



    /**
     * Invert the sign of a numeric fact whose element has an xbrli:balance
     * value that is inconsistent with the reporting concept being reported.
     * 6.6.30
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_30(Instance instance) {

        reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has " +
                "an xbrli:balance value that is inconsistent with the " +
                "reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }


    /**
     * The content of a numeric fact never has a scale factor.
     * 6.6.31
     *
     * @param instance the instance to be checked
     *
     * @return always true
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
     * The value of the decimals attribute of a fact must correspond to the
     * accuracy of the corresponding amount as reported in the official
     * HTML/ASCII document.
     * 6.6.32
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_32(Instance instance) {

        reportError("6.6.32",
                "The value of the decimals attribute of a fact must " +
                    "correspond to the accuracy of the corresponding " +
                    "amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }


    /**
     * Do not resolve calculation inconsistencies by inserting digits
     * that do not appear in the official HTML/ASCII document.
     * 6.6.33
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_33(Instance instance) {

        reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits " +
                        "that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }


    /**
     * Do not define or use units that imply a scale factor on a currency.
     * 6.6.34
     *
     * @param instance the instance to be checked
     *
     * @return always true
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
     * Each unit must appear with only one implicit scale factor per
     * instance.
     * 6.6.35
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_35(Instance instance) {

        reportError("6.6.35",
                "Each unit must appear with only one implicit scale " +
                        "factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }



    /**
     * If a fact whose element type attribute equals
     * 'us-types:dateString' or a restriction of it refers to a
     * specific date, then it must be an ISO 8601 format date.
     * 6.6.36
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_36(Instance instance) {

        // The ISO 8601 rules use the msgDoneByXBRLValidation message instead of a not-testable
        // one, but they still examine nothing here and always pass.
        reportError("6.6.36",
                "If a fact whose element type attribute equals " +
                        "'us-types:dateString' or a restriction of it " +
                        "refers to a specific date, then it must be an " +
                        "ISO 8601 format date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }


    /**
     * If a fact whose element type attribute is
     * 'us-types:durationString' or a restriction of it refers to a
     * specific length of time, then it must be an ISO 8601 format
     * duration.
     * 6.6.37
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_37(Instance instance) {

        reportError("6.6.37",
                "If a fact whose element type attribute is " +
                        "'us-types:durationString' or a restriction " +
                        "of it refers to a specific length of time, " +
                        "then it must be an ISO 8601 format duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }


    /**
     * If a fact whose element type attribute is
     * 'us-types:periodString' or a restriction of it refers to a
     * specific calendar period, then it must be an ISO 8601 format
     * period.
     * 6.6.38
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_38(Instance instance) {

        reportError("6.6.38",
                "If a fact whose element type attribute is " +
                        "'us-types:periodString' or a restriction of " +
                        "it refers to a specific calendar period, " +
                        "then it must be an ISO 8601 format period.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }



    /**
     * Text that is shown in the official HTML/ASCII document at the
     * bottom of a page or at the bottom of a table preceded by a
     * superscript must appear in the corresponding instance as the
     * text of a link:footnote element.
     * 6.6.39
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_39(Instance instance) {

        reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom " +
                    "of a page or at the bottom of a table preceded by a superscript " +
                    "must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }


    /**
     * Distinct texts that are shown in the official HTML/ASCII
     * document at the bottom of a page or at the bottom of a table
     * preceded by distinct superscripts must appear in the
     * corresponding instance as the text of distinct link:footnote
     * elements.
     * 6.6.40
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_40(Instance instance) {

        reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII " +
                    "document at the bottom of a page or at the bottom of a " +
                    "table preceded by distinct superscripts must appear in " +
                    "the corresponding instance as the text of distinct " +
                    "link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }




    /**
     * The xsd:schema element must not have an xsd:include element. 6.7.1
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */

    private boolean checkEM_6_7_1(Instance instance) {
        boolean ret = true;

        int len = extensionSchemaList.size();
        for (int i = 0; i < len; i++) {
            XMLSchema xs = (XMLSchema) extensionSchemaList.get(i);


            // A true result is treated as the schema having an include. The loop goes on after a
            // hit, so every offending extension schema gets its own report.
            if (domValidator.checkSchemaInclude(xs)) {
                ret = false;
                reportError("6.7.1",
                        "The xsd:schema must not have an xsd:include element.",
                        MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{xs.getTargetNamespace()}),
                        new XMLSchema[]{xs},
                        1);
            }
        }

        return ret;
    }


    /**
     * If an xsd:import element has a namespace attribute equal to a
     * standard taxonomy schema, then its schemaLocation attribute must
     * be the standard taxonomy assigned to that namespace. 6.7.2
     *
     * The target namespace of the schema and the schemaLocation URI
     * must match according to the table of approved standard taxonomy
     * schema namespaces and locations.
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_2(Instance instance) {
        boolean ret = true;

        // simple check
        if (stdSchemaManager == null) {
            // This exit comes before any ERXL lookup, so with no standard schema manager the rule
            // passes without checking any base schema, even when erxl is set.
            return true;
        }

        // for all extension schemas
        int len = extensionSchemaList.size();
        for (int schCnt = 0; schCnt < len; ++schCnt) {
            // for each extension schema, check for base schemas
            XMLSchema sch = (XMLSchema) extensionSchemaList.get(schCnt);
            XBRLDocumentList baseSchemas = sch.getBaseSchemas();
            int numBaseSchemas = baseSchemas.size();
            //Checks if the schemaLocation attribute in each baseSchema element matches the system identifier of a standard XBRL schema.
            for (int i = 0; i < numBaseSchemas; ++i) {
                XMLSchema bsch = (XMLSchema) baseSchemas.get(i);
                // Both flags are reset for each base schema. isReport marks a namespace mismatch
                // after a system ID match, and isBset marks a system ID mismatch after a namespace
                // match; either one leads to the same report.
                boolean isReport = false;
                boolean isBset = false;
                // With ERXL, a base schema is first looked up by system ID. If found, its target
                // namespace must equal the item's namespace, and a null namespace counts as a
                // mismatch. Otherwise, if it has a target namespace, it is looked up by that
                // namespace and its system ID must equal the item's href.
                if (erxl != null) {
                    // ERXL is available, do more strict validation
                    // check within ERXL
                    ERXLItem item = erxl.getItemBySystemId(bsch.getSystemId());

                    // if the base schema exists in  ERXL
                    if (item != null) {
                        // base schema's targetNamespace must be equal to ERXL item namespace
                        if(bsch.getTargetNamespace() == null
                            || bsch.getTargetNamespace().equals(item.getNamespace()) == false ) {
                            // invalid
                            isReport = true;
                        }
                        // for valid pattern, nothing to do
                    } else if(bsch.getTargetNamespace() != null) {
                        // ERXL item not found, try to get item by namespace
                        item = erxl.getItemByTargetNamespace(bsch.getTargetNamespace());

                        if(item != null) {
                             // A null system ID counts as a mismatch here, just as a null target
                             // namespace does in the system ID branch.
                             if(bsch.getSystemId() == null || bsch.getSystemId().equals(item.getHref()) == false) {
                                  isBset = true;
                             }
                             // for valid pattern, we can not do anything

                        } // In such case, it is not standard schema
                    }

                    // A non-null item means ERXL recognized the base schema by one of the two
                    // lookups. After any report, continue skips the standard schema manager, so
                    // the ERXL result stands alone. Base schemas that ERXL does not know fall
                    // through to the manager check below, and so do all of them when erxl is null.
                    if (item != null) {
                        if (isReport||isBset) {   //Incorrect combinations of namespace and schemaLocation are reported.
                            reportError("6.7.2",
                                    "If an xsd:import element has a namespace attribute " +
                                            "equal to a standard taxonomy schema, then its " +
                                            "schemaLocation attribute must be the standard " +
                                            "taxonomy assigned to that namespace.",
                                    MessageCreator.createMessage("edgarManual.err6_7_2",
                                        new String[]{bsch.getTargetNamespace(), URIUtils.getUnescapedSystemId(bsch.getSystemId())}),
                                    new Object[]{bsch},
                                    1);
                        }
                        continue;
                    }// end if( item != null )
                }

                // check by URI or namespace
                // Does the namespace belong to the standard taxonomy namespaces?
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(bsch.getTargetNamespace())) {
                    // For the extension schema, check that the namespace and schemaLocation correspond to
                    // the standard taxonomy
                    if (stdSchemaManager.isValidSystemIdForTargetNamespace(bsch.getTargetNamespace(), bsch.getSystemId()) == false) {
                        ret = false;
                        reportError("6.7.2",
                                "If an xsd:import element has a namespace attribute " +
                                        "equal to a standard taxonomy schema, then its " +
                                        "schemaLocation attribute must be the standard " +
                                        "taxonomy assigned to that namespace.",
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                    new String[]{bsch.getTargetNamespace(), URIUtils.getUnescapedSystemId(bsch.getSystemId())}),
                                new Object[]{bsch},
                                1);
                    }
                 }
            } // end for (int i = 0; i < numBaseSchemas; ++i)
    }

        return ret;
    }



    /**
     *
     * The authority part of an xsd:schema targetNamespace attribute
     * must not equal the authority part of a targetNamespace attribute
     * of any standard taxonomy schema. 6.7.3
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_3(Instance instance) {
        boolean ret = true;

        // simple check
        if (stdSchemaManager == null) {
            return true;
        }

        int len = extensionSchemaList.size();
        for (int i = 0; i < len; i++) {
            XMLSchema xs = (XMLSchema) extensionSchemaList.get(i);

            // for extension schema
            //  is its targetNamespace is included in standard taxonomy targetNamespaces?
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(xs.getTargetNamespace())) {
                // Each extension schema whose target namespace the manager recognizes as a
                // standard taxonomy namespace is reported separately, with its unescaped system ID
                // and its namespace in the message.
                ret = false;
                reportError("6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute " +
                                "must not equal the authority part of a targetNamespace " +
                                "attribute of any standard taxonomy schema.",
                        MessageCreator.createMessage("edgarManual.err6_7_3",
                            new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId()), xs.getTargetNamespace()}),
                        new Object[]{xs},
                        1);
            }
        }
        return ret;
    }



    /**
     * Rule 6.7.5 is not checked.
     *
     * @param instance the instance to be checked
     *
     * @return always false
     */

    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }


    /**
     * Rule 6.7.6 is not checked.
     *
     * @param instance the instance to be checked
     *
     * @return always false
     */

    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }



    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer stk = new StringTokenizer(namespace, "/");
        int len2 = stk.countTokens();

        // The array is sized from countTokens before any token is consumed, so it holds exactly
        // the tokens the loop reads.
        String[] fld2 = new String[len2];
        for (int i = 0; stk.hasMoreTokens(); i++) {
            fld2[i] = stk.nextToken();
        }

        return fld2;
    }


    /**
     * Checks that no roleURI (6.7.10) and no arcroleURI (6.7.14) is
     * declared more than once over all schemas of the DTS.
     *
     * @param instance the instance to be checked
     * @param isRole whether roleType declarations are checked
     * @param isArcrole whether arcroleType declarations are checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_10_14(Instance instance, boolean isRole, boolean isArcrole) {
        // With neither kind requested, nothing is scanned and the check passes.
        if (isRole == false && isArcrole == false) {
            return true;
        }

        boolean ret = true;
        String msg = "";
        // Roles and arcroles use separate sets, so the same URI declared once as a roleURI and
        // once as an arcroleURI is not a duplicate.
        HashSet roleSet = new HashSet();
        HashSet arcroleSet = new HashSet();
        ArrayList dup_role_list = new ArrayList();
        ArrayList dup_arcrole_list = new ArrayList();

        // get all involved schemas
        XBRLDocumentList docList = instance.getTaxonomySet().getAllSchemas();
        // Every schema in the instance's taxonomy set is scanned, not only extensionSchemaList, so
        // a URI declared in an extension schema and again in any other schema of the set is also
        // caught.
        int docListLen = docList.size();
        for(int i=0; i<docListLen; i++) {
            XMLSchema xs = (XMLSchema) docList.get(i);
            // for roleType
            if(isRole) {
                RoleTypeList rLs = xs.getRoleTypes();
                int rLen = rLs.size();
                for(int j=0; j<rLen; j++) {
                    String rUri = rLs.get(j).getRoleURI();
                    // The first declaration of a URI goes into the set. Every later one marks the
                    // check as failed, but the URI enters the duplicate list only once. Role URIs
                    // A, B, A, A, C, B across the schemas give the list [A, B].
                    if(roleSet.contains(rUri)) {
                        if(dup_role_list.contains(rUri) == false) {
                            dup_role_list.add(rUri);
                        }
                        ret = false;
                    } else {
                        roleSet.add(rUri);
                    }
                }
            }

            // for arcroleType
            if(isArcrole) {
                ArcroleTypeList arless = xs.getArcroleTypes();
                int aLen = arless.size();
                for(int j=0; j<aLen; j++) {
                    String aUri = arless.get(j).getArcroleURI();
                    if(arcroleSet.contains(aUri)) {
                        if(dup_arcrole_list.contains(aUri) == false) {
                            dup_arcrole_list.add(aUri);
                        }
                        ret = false;
                    } else {
                        arcroleSet.add(aUri);
                    }
                }
            }

        }

        // report errors;
        int len = dup_role_list.size();
        // The prefix ends in a space and each URI adds a leading one, so duplicates A and B
        // produce "Duplicated roles :  'A' 'B'". All duplicated roles share one report, with the
        // URIs as its related objects.
        msg = "Duplicated roles : ";
        if( len > 0 ) {
            for(int i=0; i<len; i++) {
                msg += " '" + dup_role_list.get(i) + "'";
            }

            reportError("6.7.10",
                            "A DTS must not contain more than one link:roleType element " +
                            "with equal values of the roleURI attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{msg} ),
                            dup_role_list.toArray(),
                            1);
        }
        // for arcrole
        len = dup_arcrole_list.size();
        msg = "Duplicated arcroles : ";
        if( len > 0 ) {
            for(int i=0; i<len; i++) {
                msg += " '" + dup_arcrole_list.get(i) + "'";
            }

            // The arcrole report is independent of the role report, so one call can emit both.
            reportError("6.7.14",
                            "A DTS must not contain more than one link:arcroleType element " +
                            "with equal values of the arcroleURI attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{msg} ),
                            dup_arcrole_list.toArray(),
                            1);
        }

        return ret;

    }


	/**
	 * Validate company extension schema with EDGAR Manual.
	 * @param targetDTS Instance of target DTS.
	 * @return result of validation about company extension schema.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
		Instance targetDTS,
		boolean targetNamespaceFormat,
		boolean namespacePrefix,
		boolean embeddedLinkbases,
		boolean roleURIScheme,
		boolean roleUsedOn,
		boolean roleDefinition,
		boolean arcroleURIScheme,
		boolean arcroleDefinition,
		boolean duplicatedElement,
		boolean elementId,
		boolean nillable,
		boolean tuple,
		boolean typedDomainRef,
		boolean ebCdiAbstractElement1,
		boolean ebCdiAbstractElement2,
		boolean ebCdiAxis,
		boolean ebCdiTable,
		boolean ebCdiDimensionItemHypercubeItem,
		boolean lineItems,
		boolean domainITemStringITem1,
		boolean domainITemStringITem2,
		boolean ebCdiLC3,
		boolean standardIssue1369,
		boolean standardIssue1371)
	{
		// Checks never stop at the first failure, so one call reports every problem found; result
		// only goes from true to false.
		boolean result = true;

		/*
		 * Element name
		 */
		if(ebCdiLC3){
			// Emitted once per call, before any schema is looked at, whether or not an element
			// actually breaks the LC3 convention.
			reportError(
				"6.8.5",
				"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
				MessageCreator.createMessage("edgarManual.msg6_8_5"),
				null,
				3
			);
		}

		if(standardIssue1371){
			// Without balance-sheet or income-statement link roles, the per-element balance check
			// cannot tell which elements appear there, so it is reported as skipped.
			if(linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()){
				reportError(
					"6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
					null,
					3
				);
			}

			// Turns the flag off when there are no such roles, so checkMonetaryItemBalanceInBSPL
			// is never called per element in that case.
			standardIssue1371 = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
		}

		RoleType roleType;
		ArcroleType arcroleType;
		ElementDecl elementDecl;

		// Only filled when the 6.7.16 duplicate check is on; that check is the only reader, so a
		// null list is never dereferenced.
		List publicESSList = null;
		if(duplicatedElement){
			publicESSList = getPublicSchema(targetDTS);
		}

		// An empty list skips the loop, and the method returns true after emitting only the
		// up-front notices.
		final int essSize = extensionSchemaList.size();
		for(int i=0; i<essSize; i++){
			final XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			String targetNamespace = schema.getTargetNamespace();
			// A missing targetNamespace becomes "", so tokenizing and the equals calls below never
			// see null.
			if(targetNamespace == null){
				targetNamespace = "";
			}

			String authority;
			String scheme;

			{
				final String[] tmp = tokenizeNamespace(targetNamespace);
				authority = "";
				scheme = "";
				// Parts that are missing stay "". Role and arcrole URIs are then compared against
				// an empty scheme or authority rather than failing outright.
				switch(tmp.length){
					case 0:
						break;
					case 1:
						scheme = tmp[0];
						break;
					default:
						scheme = tmp[0];
						authority = tmp[1];
						break;
				}
			}

			/*
			 * 6.7.4	Purpose
			 */
			if(targetNamespaceFormat){
				final String ApproveAuthority= null;
				final String versionDate= null;

				if(ApproveAuthority != null
					 && versionDate != null)
				{
					final String targetNamespace2 = "http://" + ApproveAuthority + "/" + versionDate;

					if(!targetNamespace.equals(targetNamespace2)){
						result = false;

						reportError(
							"6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
							MessageCreator.createMessage(
								"edgarManual.err6_7_4",
								new String[]{targetNamespace,
								targetNamespace2}
							),
							new XMLSchema[]{schema},
							1
						);
					}
				}else{
					if(URIUtils.isValidURI(targetNamespace)
						 && targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}"))
					{
						// Strips dashes so both spellings parse the same way, e.g. "2009-03-31"
						// becomes "20090331".
						String versionDateText=targetNamespace.substring(targetNamespace.lastIndexOf('/')+1).replaceAll("-","");

						DateFormat df = new SimpleDateFormat("yyyyMMdd");
						// Non-lenient parsing rejects impossible dates such as 20090230 or
						// 20091301 instead of rolling them into a later month.
						df.setLenient(false);
						try {
							df.parse(versionDateText);
						} catch(ParseException e) {
							result=false;

							reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage(
									"edgarManual.err6_7_4_format",
									new String[]{targetNamespace}
								),
								new XMLSchema[]{schema},
								1
							);
						}
					}else{
						result = false;

						reportError(
							"6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
							MessageCreator.createMessage(
								"edgarManual.err6_7_4_format",
								new String[]{targetNamespace}
							),
							new XMLSchema[]{schema},
							1
						);
					}
				}
			}

			/*
			 * 6.7.7	The recommended prefix to use for an extension element namespace
			 */
			if(namespacePrefix && schema.getTargetNamespace() != null){
				// A targetNamespace with no bound prefix gives null and is not reported here.
				final String nsPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if(nsPrefix != null && nsPrefix.indexOf('_') >= 0){
					result = false;

					reportError(
						"6.7.7",
						"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
						MessageCreator.createMessage(
							"edgarManual.err6_7_7",
							new String[]{nsPrefix,
							schema.getTargetNamespace()}
						),
						new XMLSchema[]{schema},
						1
					);
				}
			}

			/*
			 * 6.7.8	Embedded linkbases in company extensions
			 */
			if(embeddedLinkbases && schema.getXLinkDecls().size() > 0){
				result = false;

				reportError(
					"6.7.8",
					"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
					MessageCreator.createMessage(
						"edgarManual.err6_7_8",
						new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}
					),
					new XMLSchema[]{schema},
					1
				);
			}

			{
				RoleTypeList roleTypes = schema.getRoleTypes();

				final int rolesize = roleTypes.size();
				for(int j=0; j<rolesize; j++){
					roleType = roleTypes.get(j);

					/*
					 * 6.7.9	Role element structure
					 */
					if(roleURIScheme){
						String roleURI = roleType.getRoleURI();
						// A role URI with fewer than two parts cannot share the schema's scheme
						// and authority, so it fails.
						final String[] tmp = tokenizeNamespace(roleURI);
						boolean isMatch = true;
						switch(tmp.length){
							case 0:
							case 1:
								isMatch = false;
								break;
							default:
								final String roleScheme = tmp[0];
								final String roleAuthority = tmp[1];
								if(!roleScheme.equals(scheme) || !roleAuthority.equals(authority)){
									isMatch =false;
								}
								break;
						}

						if(!isMatch){
							result = false;

							reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_9",
									new String[]{
										scheme,
										authority,
										roleType.getRoleURI()
									}
								),
								new RoleType[]{roleType},
								1
							);
						}

						// Takes the last path segment after "/role/", e.g. ".../role/BalanceSheet"
						// gives "BalanceSheet". A trailing slash or no "/role/" segment fails the
						// match and is reported with an empty hint.
						final Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
						final Matcher matcher = pattern.matcher(roleURI);
						if(matcher.matches()){
							final String name = matcher.group(1);
							StringBuffer buf = new StringBuffer(" ");
							// buf is handed to checkLC3 and its contents go into the message. One
							// role can get both this report and the scheme/authority report above.
							if(!checkLC3(name,buf)){
								result = false;
	
								reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_9_2",
										new String[]{
											roleType.getRoleURI(),
											buf.toString()
										}
									),
									new RoleType[]{roleType},
									2
								);
							}
						}else{
							result = false;

							reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_9_2",
									new String[]{
										roleType.getRoleURI(),
										""
									}
								),
								new RoleType[]{roleType},
								2
							);
						}
					}

					/*
					 * 6.7.11	Extended link role and other declarations in company extensions
					 */
					if(roleUsedOn){
						// The three standard link types must be declared all together or not at
						// all. For example, usedOn with only presentationLink fails; with none of
						// them, it passes.
						boolean definitionLinkFound = false;
						boolean calculationLinkFound = false;
						boolean presentationLinkFound = false;

						UsedOnList usedOns = roleType.getUsedOns();
						final int size2 = usedOns.size();
						for(int k=0; k<size2; k++){
							final UsedOn usedOn = usedOns.get(k);
							// usedOn entries from other namespaces are ignored. Repeated entries
							// only set a flag again, so duplicates do no harm.
							if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
								final String localName = usedOn.getLocalName();
								if("calculationLink".equals(localName)){
									calculationLinkFound = true;
								}else if("definitionLink".equals(localName)){
									definitionLinkFound = true;
								}else if("presentationLink".equals(localName)){
									presentationLinkFound = true;
								}
							}
						}

						if(definitionLinkFound || calculationLinkFound || presentationLinkFound){
							if(!definitionLinkFound || !calculationLinkFound || !presentationLinkFound){
								result = false;

								reportError(
									"6.7.11",
									"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_11",
										new String[]{roleType.getRoleURI()}
									),
									new RoleType[]{roleType},
									1
								);
							}
						}
					}

					/*
					 * 6.7.12	Business role URIs in company extensions
					 */
					if(roleDefinition &&
						!standardLabelRoleBag.contains(roleType.getRoleURI()) &&
						!standardReferenceRoleBag.contains(roleType.getRoleURI())
					){
						// A definition that is null, absent or whitespace-only counts as missing.
						Definition definition = roleType.getDefinition();

						if(definition == null || definition.getValue() == null ||
							definition.getValue().trim().length() == 0){
							result = false;

							reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_12_defmissing",
									new String[]{roleType.getRoleURI()}
								),
								new RoleType[]{roleType},
								1
							);
						}else{
							final String defVal = definition.getValue();
							// Whitespace problems are checked first. Each definition gets exactly
							// one of the four 6.7.12 messages: missing, whitespace, format or
							// manual check.
							if(defVal.matches(".*(\r|\n).*") || defVal.length() != defVal.trim().length()){
								result = false;

								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_whitespace",
										new String[]{roleType.getRoleURI(), defVal}
									),
									new RoleType[]{roleType},
									1
								);
							}
							else if(!defVal.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
								result = false;

								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_nodashordigit",
										new String[]{
											roleType.getRoleURI(),defVal
										}
									),
									new RoleType[]{roleType},
									1
								);
							}else{
								// Well-formed definition: left for a manual check
								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_manualcheck",
										new String[]{roleType.getRoleURI()}
									),
									new RoleType[]{roleType},
									3
								);
							}
						}
					}
				}
			}

			{
				ArcroleTypeList arcroleTypes = schema.getArcroleTypes();

				final int arcroleSize = arcroleTypes.size();
				for(int j=0; j<arcroleSize; j++){
					arcroleType = arcroleTypes.get(j);

					/*
					 * 6.7.13	Arcrole to be used when adding custom relationships in the taxonomy
					 */
					if(arcroleURIScheme){
						String arcroleURI = arcroleType.getArcroleURI();
						// Same scheme/authority rule as for role URIs: fewer than two parts always
						// fails.
						final String[] tmp = tokenizeNamespace(arcroleURI);
						boolean isMatch = true;
						switch(tmp.length){
							case 0:
							case 1:
								isMatch = false;
								break;
							default:
								final String arcroleScheme = tmp[0];
								final String arcroleAuthority = tmp[1];
								if(!arcroleScheme.equals(scheme) || !arcroleAuthority.equals(authority)){
									isMatch =false;
								}
								break;
						}

						if(!isMatch){
							result = false;
							reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_13",
									new String[]{
										scheme,
										authority,
										arcroleType.getArcroleURI()
									}
								),
								new ArcroleType[]{arcroleType},
								1
							);
						}

						// Takes the last segment after "/arcrole/". Arcroles without that segment
						// are reported with an empty hint.
						final Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
						final Matcher matcher = pattern.matcher(arcroleURI);
						if(matcher.matches()){
							final String name = matcher.group(1);
							StringBuffer buf = new StringBuffer(" ");
							if(!checkLC3(name, buf)){
								result = false;
								reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_13_2",
										new String[]{
											arcroleType.getArcroleURI(),
											buf.toString()
										}
									),
									new ArcroleType[]{arcroleType},
									2
								);
							}
						}else{
							result = false;
							reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_13_2",
									new String[]{
										arcroleType.getArcroleURI(),
										""
									}
								),
								new ArcroleType[]{arcroleType},
								2
							);
						}
					}

					/*
					 * 6.7.15	Custom Arcrole Definitions
					 */
					if(arcroleDefinition){
						// Only presence is checked for arcroles; unlike roles, there are no
						// whitespace or format rules.
						final Definition definition = arcroleType.getDefinition();
						if(definition == null ||
							definition.getValue() == null ||
							definition.getValue().trim().length() == 0){
							result = false;
							reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_15",
									new String[]{arcroleType.getArcroleURI()}
								),
								new ArcroleType[]{arcroleType},
								1
							);
						}
					}
				}
			}

			{
				ElementDeclList elementDecls = schema.getElementDecls();

				final int declsSize2 = elementDecls.size();
				for(int j=0; j<declsSize2; j++){
					elementDecl = elementDecls.get(j);

					/*
					 * Element name
					 */
					if(ebCdiLC3 && !checkLC3(elementDecl)){
						result = false;
					}

					/*
					 * Balance attribute
					 */
					if(standardIssue1371 && !checkMonetaryItemBalanceInBSPL(elementDecl)){
						result =false;
					}

					if(standardIssue1369 && !checkEM_6_11_5(elementDecl)){
						result = false;
					}

					final String name = elementDecl.getName();
					final String id = elementDecl.getId();
					final String qname = getElementDeclQName(elementDecl);

					/*
					 * 6.7.16	Uniqueness of name attribute of xsd:element
					 */
					if(duplicatedElement && name != null){
						// Compares against every public schema. One element is reported once,
						// however many standard schemas also declare its name.
						boolean isUnique = true;
						String msg = "Element name [" + name +
									 "] in company extension {" +
									 schema.getTargetNamespace() +
									 "} is also defined in ";

						final int publicESSSize = publicESSList.size();
						for(int k=0; k<publicESSSize; k++){
							final XMLSchema publicSchema = (XMLSchema)publicESSList.get(k);
							final ElementDecl publicElementDecl = publicSchema.getElementDeclByName(name);
							if(publicElementDecl != null){
								isUnique = false;
								msg = msg + " {" + publicSchema.getTargetNamespace() + "}";
							}
						}

						if(!isUnique){
							result = false;
							reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_16",
									new String[]{
										name
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.17	Element Declaration id and name
					 */
					if(elementId){
						final String elemSchemaPrefix = StringUtils.getNonNullString(elementDecl.getPrefix());
						final String elemName = StringUtils.getNonNullString(elementDecl.getName());
						// For example, prefix "abc" and name "MyItem" give "abc_MyItem". A null id
						// never equals this, so a missing id is always reported.
						final String expectedElemId = elemSchemaPrefix + "_" + elemName;

						if(!expectedElemId.equals(id)){
							result = false;
							final String nonNullId = StringUtils.getNonNullString(id);
							reportError(
								"6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_17",
									new String[]{
										expectedElemId,
										nonNullId
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.18	All elements are nillable
					 */
					if(nillable){
						if(!elementDecl.isNillable()){
							result = false;
							reportError(
								"6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_18",
									new String[]{
										qname
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.19	Tuples element declarations
					 */
					if(tuple){
						if(elementDecl.isTupleDecl()){
							result = false;
							reportError(
								"6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_19",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.20	Typed dimension element constructs
					 */
					if(typedDomainRef){
						// Presence of xbrldt:typedDomainRef is enough to fail, whatever its value.
						if(elementDecl.getUserAttrs().getIndex(
								"http://xbrl.org/2005/xbrldt",
								"typedDomainRef") >= 0)
						{
							result = false;
							reportError(
								"6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_20",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.21	The need for a period type attribute
					 */
					if(elementDecl.isAbstract()){
						if(ebCdiAbstractElement1){
							final String periodType = elementDecl.getPeriodType();
							// An abstract element with no periodType passes; only an explicit
							// value other than "duration" fails.
							if((periodType != null && !"duration".equals(periodType))){
								result = false;
								reportError(
									"6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_21",
										new String[]{qname}
									),
									new ElementDecl[]{elementDecl},
									1
								);
							}
						}

						if(ebCdiAbstractElement2){
							// Both local name and namespace must match, so a stringItemType from
							// another namespace still fails.
							if(!"stringItemType".equals(elementDecl.getTypeLocalName()) ||
								!"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI()))
							{
								result = false;
								reportError(
									"6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_22",
										new String[]{qname}
									),
									new ElementDecl[]{elementDecl},
									1
								);
							}
						}
					}

					/*
					 * 6.7.23	Use of Axis abstract elements for explicit dimensions
					 */
					if(ebCdiAxis && name != null){
						// The suffix test is case-sensitive. Elements without a name skip this
						// check and the Table, LineItems and Domain checks.
						final boolean axisFound = name.endsWith("Axis");
						final boolean substitutionGroupIsXBRLDimDim = "dimensionItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						// This enforces "if and only if". "SegmentAxis" in xbrli:item fails, and
						// "Segment" in xbrldt:dimensionItem fails too.
						if((axisFound && !substitutionGroupIsXBRLDimDim) ||
							(!axisFound && substitutionGroupIsXBRLDimDim)
						   )
						{
							result = false;
							reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_23",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.24	Use of Table abstract elements for explicit dimensions
					 */
					if(ebCdiTable && name != null){
						final boolean tableFound = name.endsWith("Table");
						final boolean substitutionGroupIsXBRLDTHype = "hypercubeItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						if((tableFound && !substitutionGroupIsXBRLDTHype) ||
							(!tableFound && substitutionGroupIsXBRLDTHype))
						{
							result = false;
							reportError(
								"6.7.24",
								"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_24",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.25	Use of standard xbrli:item substitution group for non-dimensional elements
					 */
					if(ebCdiDimensionItemHypercubeItem && elementDecl.isItemDecl()){
						// Only item declarations are checked, and any of these three substitution
						// groups is accepted.
						final boolean substitutionGroupIsXBRLDTHype =
							"hypercubeItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						final boolean substitutionGroupIsXBRLDTDim =
							"dimensionItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						final boolean substitutionGroupIsXBRLItem =
							"item".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI()
						);

						if(!substitutionGroupIsXBRLDTHype &&
							!substitutionGroupIsXBRLDTDim &&
							!substitutionGroupIsXBRLItem
						){
							result = false;
							reportError(
								"6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_25",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.26	The abstract attribute for the "LineItems" element
					 */
					if(lineItems && name != null &&
						name.endsWith("LineItems") &&
						!elementDecl.isAbstract()){
						result = false;
						reportError(
							"6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
							MessageCreator.createMessage(
								"edgarManual.err6_7_26",
								new String[]{qname}
							),
							new ElementDecl[]{elementDecl},
							1
						);
					}

					/*
					 * 6.7.27	Use of domainItemType for explicit dimension members
					 */
					if(domainITemStringITem1 && name != null &&
						(name.endsWith("Domain") || name.endsWith("Member"))){
						// This is the name-to-type half of 6.7.27; the block below covers
						// type-to-name. An element can trigger only one of the two, because this
						// half needs the suffix and the other needs it absent.
						if(!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
							!isUsTypeURI(elementDecl.getTypeNamespaceURI())
						){
							result = false;
							reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_27_invalidtype",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					//Domain要素について
					if("domainItemType".equals(elementDecl.getTypeLocalName()) &&
						isUsTypeURI(elementDecl.getTypeNamespaceURI())
					){
						//Domainの命名規則のチェック
						//Memberもドメインと認識しチェックを行う
						if(domainITemStringITem1 && name != null &&
							!(
									name.endsWith("Domain")
									|| name.endsWith("Member")
							)){
							// The type is us-types domainItemType, but the name ends with neither
							// "Domain" nor "Member".
							result = false;
							reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_27",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}

						//Domain要素かつperiodTypeのチェック
						if(domainITemStringITem2 && name != null &&
							!"duration".equals(
								elementDecl.getPeriodType())
						){
							// Unlike the abstract-element check, a missing periodType also fails
							// here, because null never equals "duration".
							result = false;
							reportError(
								"6.7.28",
								"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_28",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}
				}
			}
		}

		// True only if no check above set a failure. Notices such as the LC3 notice, the
		// skipped-balance notice and the manual definition check leave it unchanged.
		return result;
	}


	/**
	 * Rules that the code does not test emit a level-3 notice with no target objects and always
	 * return true. The other notice-only checks in this class follow the same pattern.
	 */
	private boolean checkEM_6_8_1(Instance XBRLInstance) {
		reportError(	
				"6.8.1",
				"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"), null,
				3);
		return true;
	}


	private boolean checkEM_6_8_2(Instance XBRLInstance) {
		reportError(
				"6.8.2",
				"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_3(Instance XBRLInstance) {
		reportError(
				"6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_4(Instance XBRLInstance) {
		reportError(
				"6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	/**
	 * Returns false without reporting anything when the name is null or empty. The buffer starts
	 * with a space so the numbered reasons follow the message text.
	 */
	private boolean checkLC3(ElementDecl elementDecl) {
		StringBuffer errReport = new StringBuffer( " " );
		String strName = elementDecl.getName();
		if( strName == null || strName.length() == 0 ) {
			return false;
		}
		boolean bRet = checkLC3( strName, errReport );
		if( ! bRet ) {
			reportError(
					"6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{ getElementDeclQName(elementDecl), errReport.toString() }), 
					new ElementDecl[]{elementDecl}, 1);
				
		}
		return bRet;
	}


	/**
	 * Collects every broken rule in errReport instead of stopping at the first one, so one report
	 * lists all the reasons. Only the underscore and lower-case tests look at the first character.
	 * A leading digit passes both of them.
	 */
	private boolean checkLC3(String name, StringBuffer errReport) {
		boolean bRet = true;
		if(name == null || name.length() == 0) {
			return false;
		}
		int i = 0;
		char c = name.charAt(i);
		if(c == '_') {
			bRet = false;
			errReport.append(" 3. The first character of a name attribute must not be underscore.");
		}
	
		if(Character.isLowerCase(c)) {
			bRet = false;
			errReport.append(" 4. The first character of the a name attribute must be capitalized.");
		}
		
		int i_length = name.length();
		// The message for rule 5 is appended once for each forbidden character found. For example,
		// "A(B)" appends it twice.
		for(i = 0;i<i_length;i++){
			c=name.charAt(i);

			switch(c) {
				case '(':
				case ')':
				case '*':
				case '+':
				case '[':
				case ']':
				case '?':
				case '\\':
				case '/':
				case '^':
				case '{':
				case '}':
				case '|':
				case '@':
				case '#':
				case '%':
				case '=':
				case '~':
				case '`':
				case '\u201c':
				case '\u2018':
				case ';':
				case ':':
				case ',':
				case '<':
				case '>':
				case '&':
				case '$':
				case '\u20a4':
				case '\u20ac':
					bRet = false;
					errReport.append(" 5. The following characters are not allowed in a name attribute:");
					break;
			}
		}
		// The limit is inclusive: a name of exactly 200 characters passes.
		if(name.length()>200) {
			bRet = false;
			errReport.append(" 6. The name attribute may not exceed 200 characters.");
		}
		
		return bRet;
	}


	private boolean checkEM_6_8_6(Instance XBRLInstance) {
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_7(Instance XBRLInstance) {
		reportError("6.8.7",
				"An xsd:element name attribute should be consistent with its standard label and follow a similar style to the convention used in standard taxonomies.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_8(Instance XBRLInstance) {
		reportError(
				"6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_9(Instance XBRLInstance) {
		reportError(
				"6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_10(Instance XBRLInstance) {
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	/**
	 * Non-monetary elements always pass. A monetary element is checked only if it has a parent or
	 * child relationship in one of the roles in linkroleForBSorPL.
	 */
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl) {
		if (!elementDecl.isMonetaryItemDecl()) {
			return true;
		}
		LinkModelList relationModelList = null;
		// Stops at the first role where any relationship is found. If linkroleForBSorPL is empty,
		// relationModelList stays null and the element passes.
		for (int i = 0, size = linkroleForBSorPL.size(); i < size; i++) {
			String linkRole = (String) linkroleForBSorPL.get(i);
			relationModelList = elementDecl.getParentRelationLinkModels(
					(short) 1, relResolvingOrderingFilter,
					linkRole, null);
			// Parent relationships are looked up first. Child relationships are looked up only
			// when the element has no parent in that role.
			if (relationModelList.size() == 0) {
				relationModelList = elementDecl
						.getChildRelationLinkModels((short) 1,
								relResolvingOrderingFilter, linkRole, null);
			}
			if (relationModelList.size() > 0) {
				break;
			}
		}
		if ((relationModelList != null && relationModelList.size() != 0)) {
			if (elementDecl.getBalance() == null) {
				reportError(
						"6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.err6_8_11",
								new String[] { getElementDeclQName(elementDecl) }),
								new ElementDecl[] { elementDecl }, 1);
				return false;
			}
		}
		return true;
	}

	private boolean checkEM_6_8_12(Instance XBRLInstance) {
		reportError(
				"6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				 MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_13(Instance XBRLInstance) {
		reportError(
				"6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_14(Instance XBRLInstance) {
		reportError(
				"6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to us-types:percentItemType even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_15(Instance XBRLInstance) {
		reportError(
				"6.8.15",
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_16(Instance XBRLInstance) {
		reportError(
				"6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbri:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_17(Instance XBRLInstance) {
		reportError(
				"6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 3);
		return true;
	}

	
	private boolean checkEM_6_8_18(Instance XBRLInstance) {
		reportError(
				"6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	
	private boolean checkEM_6_8_19(Instance XBRLInstance) {
		reportError(
				"6.8.19",
				"Do not declare an xsd:element with a type attribute equal to 'us-types:domainItemType' as an explicit 'total' domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_20(Instance XBRLInstance) {
		reportError(
				"6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_8_21(Instance XBRLInstance) {
		reportError(
				"6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	/**
	 * Reports at most once for the whole set of extension schemas, not once per hypercube element.
	 */
	private boolean checkEM_6_8_22(Instance XBRLInstance) {
		boolean hasHypercubeElement = false;
		boolean hasTextBlockElement = false;
		XMLSchema schema;
		ElementDeclList elementDecls;
		for(int i = 0, j = extensionSchemaList.size(); i < j; i++){
			// for each schemas
			schema = (XMLSchema)extensionSchemaList.get(i);
			// get declared elements
			elementDecls = schema.getElementDecls();
			for(int k = 0, l = elementDecls.size(); k < l; k++){
				// for each elements
				ElementDecl elementDecl = elementDecls.get(k);
				// A hypercube element is never counted as the text block, even if its type would
				// match.
				if(DimensionalTaxonomyUtils.isHypercubeItem(elementDecl)){
					// Is hypercube element?
					hasHypercubeElement = true;
					// Don't take this element for a text block element.
					continue;
				}
				// The namespace must equal usTypeURI exactly. An abstract text block element does
				// not count.
				if(
					!elementDecl.isAbstract() && 
					usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && 
					"textBlockItemType".equals(elementDecl.getTypeLocalName()) // is text block item element?
				){
					hasTextBlockElement = true;
				}
			}
		}
		
		if(hasHypercubeElement && !hasTextBlockElement){
			reportError(
					"6.8.22",
					"If an xsd:element is declared with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' then an xsd:element with a type attribute equal to 'us-types:textBlockItemType' must also be declared, to be used for the fact that will contain the entire text of that table.",
					MessageCreator.createMessage("edgarManual.err6_8_22"), 
					null, 1);
			return false;
		}
		return true;
	}

	
	private boolean checkEM_6_8_23(Instance XBRLInstance) {
		reportError(
				"6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_9_1(Instance XBRLInstance) {
		reportError(
				"6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
				null, 3);
		return true;
	}


	private boolean checkEM_6_9_2(Instance XBRLInstance) {
		reportError(
				"6.9.2",
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. ",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),
				null, 3);
		return true;
	}


	/**
	 * The five extension linkbase lists must all be set before this runs, because ArrayList.addAll
	 * throws on a null collection. Every ineffectual link is reported, not just the first.
	 */
	private boolean checkEM_6_9_3(Instance XBRLInstance) {
		boolean bRet = true;
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		int linkbaseListSize = linkbaseList.size();

		for (int i = 0; i < linkbaseListSize; i++) {
			Linkbase linkbase = (Linkbase) linkbaseList.get(i);

			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

			for (int j = 0, xLinkDeclListSize = xLinkDeclList.size(); j < xLinkDeclListSize; j++) {
				XLinkDecl xLinkDecl = xLinkDeclList.get(j);

				LinkInformationList linkInformationList = xLinkDecl
						.getLinkInformationList();

				for (int k = 0, linkInformationListSize = linkInformationList.size(); k < linkInformationListSize; k++) {
					LinkInformation linkInformation = linkInformationList.get(k);
					if (!isEffectualLinkInformation(linkInformation)) {
						bRet = false;
						String linkbaseName = URIUtils.getUnescapedSystemId(linkbase
								.getSystemId());
						String roleURI = xLinkDecl.getRole();
						String arcRole = linkInformation.getArc().getArcrole();
						int arcPriority = linkInformation.getArc().getPriority();
						LinkModel linkModel = linkInformation.getOwnerLinkModel();

						String linkTarget;
						String linkSource;
						// For a relationship, the parent anchor is reported as the target and the
						// child anchor as the source. Any other LinkModel is treated as a
						// ResourceLinkModel whose anchor is the target.
						if(linkModel instanceof RelationLinkModel) {
							RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
							linkTarget = getElementDeclQName(
									(ElementDecl) relationLinkModel.getParentRelationLink().getAnchor());
							linkSource = getElementDeclQName(
									(ElementDecl) relationLinkModel.getChildRelationLink().getAnchor());
						} else {
							ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkModel;
							linkTarget = getElementDeclQName(
									(ElementDecl) resourceLinkModel.getAnchor());
							linkSource = getResourceAsString(
									resourceLinkModel.getResource());
						}
						reportError(
								"6.9.3",
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{linkbaseName,roleURI,arcRole,String.valueOf(arcPriority),linkTarget,linkSource}), 
								new Object[]{linkModel}, 1);
					}
				}
			}
		}
		return bRet;
	}


	/**
	 * The list includes this link and all links equivalent to it. A link that has no equivalents
	 * is effective unless its arc is prohibiting.
	 */
	private boolean isEffectualLinkInformation(LinkInformation linkInformation) {


		LinkInformationList overrideList = linkInformation.getOwnerLinkModel()
				.getEquivalentAndSelfLinkInformationList();
		if (overrideList.size() == 1) {
			return !"prohibited".equals(linkInformation.getArc().getUse());
		}

		int priority;
		LinkInformation effectual;
		LinkInformation tmp;
		int tmpPriority;

		effectual = null;

		// the highest priority wins; on equal priority a prohibiting arc wins
		for (int l = 0, j = overrideList.size(); l < j; l++) {
			tmp = overrideList.get(l);
			if (ignoreXBRLDocuments.contains(tmp.getOwnerDocument())) {
				continue;
			}
			tmpPriority = tmp.getArc().getPriority();
			// Any equivalent link with a higher priority makes this one ineffectual right away.
			// For example, an optional arc with priority 0 loses to a prohibiting arc with
			// priority 1.
			if (tmpPriority > linkInformation.getArc().getPriority()) {
				return false;
			}

			if (effectual != null) {
				priority = effectual.getArc().getPriority();
				// From here on, the highest priority replaces the current winner.
				if (tmpPriority > priority) {
					effectual = tmp;
					continue;
				}
				// On equal priority, a prohibiting arc takes over. Between two non-prohibiting
				// arcs, the one earlier in the list stays the winner, so a later duplicate is
				// reported.
				if (tmpPriority == priority) {
					if ("prohibited".equals(tmp.getArc().getUse())) {
						effectual = tmp;
					}
				}
			} else {
				effectual = tmp;
			}

		}

		// Compares object identity, so the winner must be this exact LinkInformation instance.
		if (effectual == linkInformation) {
			return true;
		}

		return false;
	}


	/**
	 * Builds the text shown as the link source in the 6.9.3 message. The type codes match the
	 * classes they are cast to: 4 is Label, 6 is Footnote and 5 is Reference. Any other type
	 * yields an empty string.
	 */
	private String getResourceAsString(Resource res) {
		if(res.getResourceType() == Resource.RESOURCE_TYPE_LABEL){
			return ((Label)res).getLabelElementsAsString();
		}
		if(res.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE){
			return ((Footnote)res).getFootnoteElementsAsString();
		}
		if(res.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE){
			StringBuffer sb = new StringBuffer();
			Part part;
			PartList partList = ((Reference)res).getParts();
			// Each part is written as "name : value", with two spaces between parts and none after
			// the last one. For example, parts A=1 and B=2 give "A : 1  B : 2".
			for(int i = 0, j = partList.size(); i < j; i++){
				part = partList.get(i);
				sb.append(part.getLocalName());
				sb.append(" : ");
				sb.append(part.getValue());
				if(i < j - 1){
					sb.append("  ");
				}
			}
			return sb.toString();
		}
		return "";
	}

	
 
    
  
    //===============================================
    // 6.9.4__6.9_and_6.12.1_and_6.14.1-2_and_6.16.1
    //===============================================
    /**
     * Validate 6.9.4, 6.9.5, 6.9.6, 6.9.9, 6.12.1, 6.14.1-2 and 6.16.1
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance ins,
                                                   boolean validate_6_9_4,  boolean validate_6_9_5,  boolean validate_6_9_6,  
                                                   boolean validate_6_9_9,
                                                   boolean validate_6_12_1, 
                                                   boolean validate_6_14_1, boolean validate_6_14_2,
                                                   boolean validate_6_16_1){
        
        // When no rule flag is set, nothing is dereferenced and the result is true. With any flag
        // set, every extension linkbase list must already be non-null.
        if ( validate_6_9_4  
             || validate_6_9_5  ||  validate_6_9_6  ||  validate_6_9_9  
             || validate_6_12_1 
             || validate_6_14_1 ||  validate_6_14_2
             || validate_6_16_1
             ){
            TaxonomySet ts=ins.getTaxonomySet();
            boolean result=true;
            
            // for all extension calculation linkbase
            int size=extensionCalculationLinkbaseList.size();
            // Every linkbase is checked even after an earlier failure, so all violations are
            // reported in a single pass. A failure only clears the accumulated result.
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionCalculationLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
            
            // for all extension presentation linkbase
            size=extensionPresentationLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionPresentationLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
      
            // for all extension definition linkbase
            size=extensionDefinitionLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionDefinitionLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
      
            // for all extension label linkbase
            size=extensionLabelLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionLabelLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }

            // for all extension reference linkbase
            size=extensionReferenceLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionReferenceLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
            
            // False if any linkbase in any of the five kinds failed a rule that was enabled.
            return result;
            
        }else{
            return true;
        }
    
    }



    /**
     * Checks the roles, arcroles, priorities, orders and weights of the links in one document.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts,
                                               XBRLDocument doc,
                                               boolean validate_6_9_4,  boolean validate_6_9_5,  boolean validate_6_9_6,  
                                               boolean validate_6_9_9,
                                               boolean validate_6_12_1, 
                                               boolean validate_6_14_1, boolean validate_6_14_2,
                                               boolean validate_6_16_1){
        boolean result=true;
        XLinkDeclList xlinkList=doc.getXLinkDecls();
        int size=xlinkList.size();
        // Each XLink declaration is checked on its own. Its arcs and its isolated locators are
        // walked separately below.
        for ( int i=0;  i<size;  i++ ){

            XLinkDecl decl=xlinkList.get(i);
            
            // 6.9.4 an element with a type='extended' attribute and/or a type='resource'
            if ( validate_6_9_4 && decl.isRoleSpecified() == false ){
                result=false;
            
                // Record the error.
                reportError("6.9.4", 
                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                            MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                                         new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                            new XLinkDecl[]{decl}, 
                            1);
            }
          
            LinkInformationList infoList=decl.getLinkInformationList();
            int infoSize=infoList.size();
                        
            for ( int j=0; j<infoSize;  j++ ){
                
                LinkInformation info=infoList.get(j);

                // The destination locator's type selects the check. Arcs whose destination is
                // neither a label nor a reference locator skip both role blocks but still reach
                // the arc attribute checks.
                Locator loc=info.getDestLocator();

                //===
                // Validate that each of the link:labelArc elements has 
                // an xlink:role attribute whose value is a Role defined by a label link element 
                // in the taxonomy, query to the schema. 
                //===
                if ( loc instanceof LabelLocator ){

                    // A null role counts as absent for 6.9.4. A non-null role is looked up for
                    // 6.9.5 even when that flag is off; it then only costs the lookup and reports
                    // nothing.
                    String roleVal=loc.getRole();
                    
                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the label locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;

                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        }

                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForLabelResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                        
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            } 
                        
                        }
                    }
                }
                
                
                //===
                // Validate that each of the link:referenceArc elements has 
                // an xlink:role attribute whose value is a Role defined by a reference link element 
                // in the taxonomy, query to the schema. 
                //===
                if ( loc instanceof ReferenceLocator ){

                    // Same split as the label case. The message key and the static role set
                    // differ, but the taxonomy lookup is the same.
                    String roleVal=loc.getRole();

                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the reference locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;
                            
                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        } 
                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForReferenceResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                            
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                        } 
                    }
                }
                

                //===
                // Validate that the text preceding the sharp sign '#' in an xlink:href attribute 
                // of a link:arcroleRef element is a standard taxonomy (query to the schema).
                //===
                Arc arc=info.getArc();
                // Runs for every arc in every extension linkbase kind, not only for arcs that
                // point at resources.
                if ( validate_6_9_6 ){
                    // The arcrole comes straight from the arc. The helper passes it to contains
                    // and to the taxonomy lookup as it is.
                    if ( checkArcroleDefinitionInStandard(ts,arc.getArcrole()) == false ){
                        result=false;
                    
                        // Record the error.
                        reportError("6.9.6", 
                                    "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", 
                                    MessageCreator.createMessage("edgarManual.err6_9_6",
                                                                 new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                    new LinkModel[]{info.getOwnerLinkModel()}, 
                                    1);
                    }
                } 
                
                
                //===
                // Validate that each of the link:<arc> elements have 
                // a value of the priority attribute that is less than 10.
                //===
                if ( validate_6_9_9 ){
                    int priority=arc.getPriority();
                    // The bound is strict. A priority of 9 passes and 10 fails, and any negative
                    // priority also passes.
                    if ( priority >= 10 ){

                        result=false;

                        // Record the error.
                        reportError("6.9.9", 
                                    "The value of the priority attribute must be strictly less than 10. ", 
                                    MessageCreator.createMessage("edgarManual.err6_9_9",
                                                                 new String[]{ String.valueOf(priority), 
                                                                               URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                    new LinkModel[]{info.getOwnerLinkModel()}, 
                                    1);
                    }
                }
       
                //===
                // Validate that the value of the xlink:order attribute of 
                // each of the link:<arc> elements is not empty.
                //===
                if ( arc.isOrderSpecified() == false ){
                    result=false;
                
                    // Only arc type codes 1 to 3 map to a rule. Any other code reports nothing
                    // here.
                    switch ( arc.getArcType() ){

                        case 1 : // presentation arc
                            if ( validate_6_12_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.12.1", 
                                            "The link:presentationArc element requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_12_1",
                                                                         new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        case 2 : // calculation arc
                            if ( validate_6_14_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.14.1", 
                                            "Element link:calculationArc requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_14_1",
                                                                         new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        case 3 : // definition arc
                            if ( validate_6_16_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.16.1", 
                                            "Element link:definitionArc requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_16_1",
                                                                         new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId())}), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        default : // no rule
                            break;

                    }            
                
                }
                
                //===
                // Validate that each of the link:calculationArc elements have 
                // a weight attribute value that equals 1.0 or -1.0.
                //===
                if ( validate_6_14_2 ){
                    // Weight is read only from calculation arcs, so arcs of other kinds never
                    // reach the comparison.
                    if ( arc instanceof CalculationArc ){
                        CalculationArc calcArc=(CalculationArc) arc;
                        BigDecimal weight=calcArc.getWeight();
                        // BigDecimal.compareTo ignores scale, so "1", "1.0" and "1.00" all pass
                        // while "0.5" or "2" fail. Using equals instead would reject "1.0" against
                        // "1" because their scales differ.
                        if ( weight.compareTo(new BigDecimal("-1"))!=0 && weight.compareTo(new BigDecimal("1"))!=0 ){
                            result=false;
                            // Record the error.
                            reportError("6.14.2", 
                                        "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", 
                                        MessageCreator.createMessage("edgarManual.err6_14_2",
                                                                     new String[]{ weight.toString(),
                                                                                   URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        }
                    }
                }
            }
            
            
            // 6.9.4, 6.9.5 for isolated links
            IsolatedLinkInformationList isoInfoList=decl.getIsolatedLinkInformationList();
            int isoInfoSize=isoInfoList.size();
            for ( int j=0; j<isoInfoSize;  j++ ){
                IsolatedLinkInformation info=isoInfoList.get(j);
                
                Locator loc=info.getLocator();
                
                // Both tests are required. A label locator whose anchor is not a ResourceAnchor is
                // not checked here.
                if ( loc instanceof LabelLocator  &&  info.getAnchor() instanceof ResourceAnchor ){
                 
                    String roleVal=loc.getRole();
                    
                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the label locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;

                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new XBRLDocument[]{doc}, 
                                        1);
                        }

                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForLabelResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                        
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new XBRLDocument[]{doc}, 
                                            1);
                            } 
                        
                        }
                    }
                }
                

                // 6.9.4
                if ( loc instanceof ReferenceLocator  &&  info.getAnchor() instanceof ResourceAnchor  ){

                    String roleVal=loc.getRole();

                    if ( roleVal == null ){

                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the reference locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;
                            
                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new XBRLDocument[]{doc}, 
                                        1);
                        } 
                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForReferenceResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                            
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new XBRLDocument[]{doc}, 
                                            1);
                            }
                        } 
                    }
                }

            }   

        }
        
        // True only when no enabled rule failed in any declaration of this document.
        return result;
    
    }

    
    /**
     * Returns true when the arcrole URI is in the built-in standard set, or when at least one
     * arcroleType declaring it is owned by a schema not in extensionSchemaList. A URI declared
     * only in extension schemas, or not declared anywhere in the taxonomy set, returns false.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleUri){
        
        // check a standard arcrole
        if ( standardArcroleBag.contains(arcroleUri) ){
            return true;
        }
        
        ArcroleTypeList arcList=ts.getArcroleTypesByArcroleURI(arcroleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            // Ownership is tested by list membership of the owning XMLSchema object. One
            // definition outside the extensions is enough to accept the URI, even if an extension
            // also declares it.
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }

    
    /**
     * Same rule as the arcrole check, applied to role types, with the label role set as the
     * shortcut. An empty role type list with no shortcut match yields false.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleUri){
        
        // check a standard label role
        if ( standardLabelRoleBag.contains(roleUri) ){
            return true;
        }
        
        RoleTypeList arcList=ts.getRoleTypesByRoleURI(roleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }


    /**
     * Differs from the label variant only in which static set is consulted first. The role type
     * lookup and the ownership rule are identical.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleUri){
        
        // check a standard reference role
        if ( standardReferenceRoleBag.contains(roleUri) ){
            return true;
        }
        
        RoleTypeList arcList=ts.getRoleTypesByRoleURI(roleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }


    //=======================================================
    // 6.9.7
    //========================================================
    /**
     * Validate 6.9.7.
     * All extended link elements in a single linkbase must have the same 
     * namespace and local name.
     */
    private boolean checkEM_6_9_7(Instance ins){
        boolean result=true;
        
        // For all linkbases
        List linkbaseList=new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        linkbaseList.addAll(extensionUnspecifiedLinkbaseList);

        
        int size=linkbaseList.size();
        for ( int i=0;  i<size;  i++ ){
           
            Linkbase lb=(Linkbase) linkbaseList.get(i);

            // The element comparison is left to the DOM helper. At most one report is made per
            // linkbase, however many extended links differ.
            if ( domValidator.checkOnlyOneTypeExtendedLink(lb) == false ){
                
                reportError("6.9.7", 
                            "All extended link elements in a single linkbase must have the same namespace and local name. ", 
                            MessageCreator.createMessage("edgarManual.err6_9_7",
                                                         new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}), 
                            new Object[]{lb}, 
                            1);
            }
            
        }
        
        return result;
        
    }

    
    //===============================================
    // 6.9.8
    //===============================================
    /**
     * Validate 6.9.8.
     * Only reports a message about arcs that are equivalent
     * and have the same value for the use attribute.
     */
    private boolean checkEM_6_9_8(Instance ins){
        
        // No relationship is examined. The message is always emitted with level 3 and no target
        // object, and the method always returns true.
        reportError("6.9.8", 
                    "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", 
                    MessageCreator.createMessage("edgarManual.msg6_9_8"), 
                    null, 
                    3);

        return true;
        
    }

    /**
     * Filter deciding the resolving order of resource links
     */



    /**
     ***********************************************************************
     * [EDGAR Manual(EM) 6.10] : Labels on Elements
     ***********************************************************************
     * Element used in a fact or xbrldi:explicitMember must meet following
     * rules.
     *
     * [EDGAR Manual(EM) 6.10.1] : The DTS of an instance must have an English
     * standard label for all elements used in that instance.
     *
     * [EDGAR Manual(EM) 6.10.2] : The DTS of an instance must have at most one
     * label for any combination of the xlink:role attribute and the xml:lang
     * attribute for all elements used in that instance.
     *
     * [EDGAR Manual(EM) 6.10.3] : If an element used in an instance is assigned
     * a label whose xml:lang does not start with 'en', then the DTS must also
     * contain a link:label for the same element and all other xml:lang
     * attributes that start with 'en'.
     *
     * [EDGAR Manual(EM) 6.10.4] : The DTS of an instance must have no distinct
     * elements having the same English standard label.
     *
     * @param instance instance document
     * @param isErrorAtLabelElementNotExist(6.10.1)
     *   - Whether an error is returned if have no English label element
     *     associated with the element
     * @param isErrorAtLabelElementAreSame(6.10.2)
     *   - Whether an error is returned if have two or more label element
     *     associated with the element if its roles and xml:lang
     *     is identical.
     * @param isErrorAtNoEnglishLabelElement(6.10.3)
     *   - Whether an error is returned if have no English label element
     *     other than the English standard labels and at least one other
     *     label - eg. in Spanish, German... - is provided
     * @param isErrorAtEnglishLabelDuplicated(6.10.4)
     *   - Whether an error is returned if two distinct elements have the same English standard label.
     * @see ElementDecl#getResourceLinkModels(short,
          ResourceLinkFilter,
          String,
          String,
          String,
          String)
     */

    private boolean checkEM_6_10_1__4(Instance instance,
        boolean isErrorAtLabelElementNotExist,
        boolean isErrorAtLabelElementAreSame,
        boolean isErrorAtNoEnglishLabelElement,
        boolean isErrorAtEnglishLabelDuplicated)
    {
        // to return value
        boolean isOkAll = true;

        // To verify EDGAR Manual(EM)6.10, one of isErrorAt**** must be "true"
        if(isErrorAtLabelElementNotExist == false &&
           isErrorAtLabelElementAreSame  == false &&
           isErrorAtNoEnglishLabelElement== false &&
           isErrorAtEnglishLabelDuplicated == false)
        {
            // When all four flags are false, nothing is collected or reported and the check
            // passes.
            return true;

        } // end of if

        // Acquire a collection of all element declarations from TaxonomySet
        Set elementDeclSet = XWandUtils.
            getAllElementDeclSet(instance.getTaxonomySet());

        // Acquire the items from a list defined in an element declaration set
        List elementDeclList = new ArrayList(elementDeclSet);

        // Sort the element declaration list
        Collections.sort(elementDeclList, new Comparator()
        {
            public int compare (Object obj1, Object obj2)
            {
                ElementDecl decl1 = (ElementDecl) obj1;
                ElementDecl decl2 = (ElementDecl) obj2;

                // Sorting by toString gives a fixed order for every later pass, whatever order the
                // set iterates in. That order decides which element becomes the "first" holder of
                // a label in firstLabelMap, and the order of names in 6.10.4 messages.
                return decl1.toString().compareTo(decl2.toString());
            } // end of compare
            
        });

        // Set of element declarations used in target instance
        Set elementUsedInstanceSet   = new HashSet();

        // List of language of label
        ArrayList labelLanguageList   = new ArrayList();

        // 1.
        // Acquire an element from all the elements in the instance tree
        InstanceElementList instElemList = instance.getChildren();
        // Order matters. Steps 1 and 2 must fill elementUsedInstanceSet before step 3, because
        // analyze_label reads label languages only from elements already in the set.
        analyze_instance_tree(instElemList, elementUsedInstanceSet);

        // 2.
        // Acquire the elements used in dimensions of the instance
        analyze_dimension(instance, elementUsedInstanceSet);

        // 3.
        // Extract a value of xml:lang attribute in label used by all elements
        // used in the instance
        analyze_label(instance, elementUsedInstanceSet,
              labelLanguageList);

        // Sort labelLanguageList
        Collections.sort(labelLanguageList, new Comparator()
        {
            public int compare (Object obj1, Object obj2)
            {
                String lang1 = (String) obj1;
                String lang2 = (String) obj2;

                // Null languages sort before all others, so labels without xml:lang come first in
                // the list.
                if(lang1 == null)
                {
                    return -1;
                }
                else if(lang2 == null)
                {
                    return 1;
                }
                else
                {
                    return lang1.compareTo(lang2);
                }

            } // end of compare

        });

        // Listing the non-English language of label
        ArrayList nonEnglishLabelLang = new ArrayList();

        // Determine the language of label other than English
        for(int i = 0; i < labelLanguageList.size(); i++)
        {
            String labelLang = (String) labelLanguageList.get(i);

            // A prefix match, so "en", "en-US" and "en-GB" all count as English, and "ja" or "de"
            // do not. Each non-English language is recorded once.
            if((labelLang == null || labelLang.startsWith("en") == false) &&
                nonEnglishLabelLang.contains(labelLang) != true)
            {
               nonEnglishLabelLang.add(labelLang);

            } // end of if

        } // end of for

        // Object in order to acquire the xlink:role list used
        // by the target element
        RoleExtractor roleExtractor = new RoleExtractor();
        roleExtractor.loadXLinkRoles(instance.getTaxonomySet());

        // List of xlink:role to be used in extended link
        List linkRoleList = roleExtractor.getXLinkRoles((short) 4);
        // List of xlink:arcrole to be used in extended link
        List linkArcRoleList = roleExtractor.getArcroles((short) 4);
        // List of xlink:role to be used in resource
        List linkResRoleList = roleExtractor.getResourceRoles((short) 4);

        // Label group (with the same English standard label) being linked to
        // a distinct element. The value is a List consisting of distinct
        // ElementDecl's ResourceLinkModel's
        Map duplicatedLabelMap = new TreeMap();
        // Holds the first model seen for each English standard label string. It is needed so the
        // first element can join the group once a second element with the same text turns up.
        Map firstLabelMap = new HashMap();

        // [Advance preparation] Pick out a duplicated label
        // For EDGAR Manual(EM)6.10.4, check if two or more English standard
        // labels for distinct element exist.
        for(Iterator itr = elementDeclList.iterator(); itr.hasNext(); )
        {
            ElementDecl elementDecl = (ElementDecl) itr.next();

            // Acquire English standard label
            LinkModelList labelModels = elementDecl.getResourceLinkModels(
                        (short) 4,
                        resResolvingOrderingFilter,
                        "http://www.xbrl.org/2003/role/link",
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/label",
                        "en-US");

            // Only the first English standard label of each element takes part in the duplicate
            // search.
            if(labelModels.size() > 0)
            {
                ResourceLinkModel labelModel =
                    (ResourceLinkModel) labelModels.get(0);
                Label label = (Label) labelModel.getResource();
                String labelString = label.getLabelElementsAsString();

                if(firstLabelMap.containsKey(labelString) == false)
                {
                    firstLabelMap.put(labelString, labelModel);
                }
                else
                {
                    List labelList = (List) duplicatedLabelMap.get(labelString);
                    if(labelList == null)
                    {
                        labelList = new ArrayList(5);
                        duplicatedLabelMap.put(labelString, labelList);

                        // The first holder is added only when the group is created. Without this,
                        // a third match would add it again. Three elements A, B and C labelled
                        // "Revenue" give the group [A, B, C].
                        labelList.add(firstLabelMap.get(labelString));
                    } // end of if

                    labelList.add(labelModel);
                } // end of if

            } // end of if

        } // end of for
        // Check only the elements used in the instance
        for(Iterator itr = elementDeclList.iterator(); itr.hasNext();)
        {
            // Acquire ElementDecl object
            ElementDecl elementDecl = (ElementDecl) itr.next();

            // Acquire English standard label
            LinkModelList standardLabelModel = elementDecl.getResourceLinkModels(
                                                (short) 4,
                                                resResolvingOrderingFilter,
                                                "http://www.xbrl.org/2003/role/link",
                                                "http://www.xbrl.org/2003/arcrole/concept-label",
                                                "http://www.xbrl.org/2003/role/label",
                                                "en-US");

            // Declarations not used in a fact or dimension member skip the 6.10.1 to 6.10.3
            // checks.
            if (elementUsedInstanceSet.contains(elementDecl) != true)
            {
                continue;
            }

            // 6.10.1
            if ((isErrorAtLabelElementNotExist == true) &&
                (standardLabelModel.size() == 0))
            {
                // Not exist the standard label in target element
                isOkAll = false;
                // Reported once per used element that has no label for the standard link role,
                // concept-label arcrole, label role and en-US.
                reportError("6.10.1",
                            "An element used in a fact or " +
                            "xbrldi:explicitMember in an instance " +
                            "must have an English standard label in " +
                            "the DTS of that instance.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_1_setlabel",
                                new String[] {
                                    getElementDeclQName(elementDecl) }),
                            new ElementDecl[] { elementDecl },
                            1);
            }
            // 6.10.2
            int linkRoleSize = linkRoleList.size();
            for(int i = 0; i < linkRoleSize; i++)
            {
                // Acquire xlink:role
                String role = (String) linkRoleList.get(i);

                int linkArcRoleSize = linkArcRoleList.size();
                for(int j = 0; j < linkArcRoleSize; j++)
                {
                    // Acquire xlink:arcrole
                    String arcRole = (String) linkArcRoleList.get(j);

                    int linkResRoleSize = linkResRoleList.size();
                    for(int k = 0; k < linkResRoleSize; k++)
                    {
                        // Acquire xlink:role from resource
                        String resRole = (String) linkResRoleList.get(k);

                        // Null resource roles are skipped, so no lookup is made without a role.
                        if (resRole == null)
                        {
                            continue;
                        }

                        // Check the xlink:role combination whether normal
                        LinkModelList resLinkModel = elementDecl.getResourceLinkModels(
                                (short) 4,
                                resResolvingOrderingFilter,
                                role,
                                arcRole,
                                resRole,
                                null);
                        // If there is no label at the combination of xlink:roles,
                        // there is no need to check 6.10.2 and 6.10.3.
                        if (resLinkModel.size() == 0)
                        {
                            // When the role combination has no labels in any language, neither
                            // 6.10.2 nor 6.10.3 applies to it.
                            continue;
                        }

                        // Reset for each role combination, so English labels under one resource
                        // role do not count for another.
                        boolean isEnLabelExisting = false;
                        int labelLangSize = labelLanguageList.size();
                        for(int m = 0; m < labelLangSize; m++)
                        {
                            // Acquire the xml:lang attribute of the label
                            String lang = (String) labelLanguageList.get(m);

                            // Acquire a link element corresponding to the
                            // attribute value of xml:lang
                            LinkModelList linkModel = elementDecl.getResourceLinkModels(
                                    (short) 4,
                                    resResolvingOrderingFilter,
                                    role,
                                    arcRole,
                                    resRole,
                                    lang);

                            // Determine whether an English label is provided.
                            if(linkModel.size() > 0 &&
                               isEnLabelExisting == false)
                            {
                                // A language that is not in nonEnglishLabelLang starts with "en".
                                // Any en* label under this combination therefore marks English as
                                // present. With labels only in "ja", the flag stays false and
                                // 6.10.3 is reported.
                                if(nonEnglishLabelLang.contains(lang) != true)
                                {
                                    isEnLabelExisting = true;

                                } // end of if
                            }

                            // 6.10.2
                            // If two or more elements for target labels are
                            // used, an error will be returned.
                            if (linkModel.size() > 1)
                            {
                                // One error per role combination and language that resolves to
                                // more than one label.
                                if (isErrorAtLabelElementAreSame == true)
                                {
                                    // Two or more labels having respectively
                                    // identical xlink:role and xml:lang

                                    isOkAll = false;
                                    reportError("6.10.2",
                                            "An element used in a fact or " +
                                            "xbrldi:explicitMember in an instance " +
                                            "must have at most one label for any " +
                                            "combination of the xlink:role " +
                                            "attribute and the xml:lang attribute " +
                                            "in the DTS of that instance.",
                                            MessageCreator.createMessage(
                                                "edgarManual.err6_10_2_duplicatelabel",
                                                new String[] {
                                                    getElementDeclQName(elementDecl),
                                                    resRole,
                                                    lang }),
                                            new ElementDecl[] { elementDecl },
                                            1);

                                } // end of if

                            }
                            else if(linkModel.size() == 0)
                            {
                                // If there is no label at the combination of
                                // xlink:roles and it belongs to a extension
                                // taxonomy, an error will be reported.
                                if(isErrorAtLabelElementAreSame == true)
                                {
                                    // Whether an element is defined in the extension
                                    // taxonomy
                                    if(extensionSchemaList.contains(elementDecl.getOwnerXMLSchema()) == true)
                                    {

                                        isOkAll = false;
                                        reportError("6.10.2",
                                                "An element used in a fact or " +
                                                "xbrldi:explicitMember in an instance " +
                                                "must have at most one label for any " +
                                                "combination of the xlink:role " +
                                                "attribute and the xml:lang attribute " +
                                                "in the DTS of that instance.",
                                                MessageCreator.createMessage(
                                                    "edgarManual.err6_10_2",
                                                    new String[] {
                                                       getElementDeclQName(elementDecl),
                                                       resRole,
                                                       lang }),
                                                new ElementDecl[] { elementDecl },
                                                1);

                                    } // end of if

                                } // end of if

                            } // end of if

                        } // end of for

                        // 6.10.3
                        // [Rule]:
                        //    if there is a label having xml:lang attribute
                        //    which is not started with "en" at the combination of xlink:roles
                        //    and there is no English label element.
                        if (isErrorAtNoEnglishLabelElement == true)
                        {
                            // Fires only when the combination has labels but none of them are in
                            // an en* language. So it is reported once per role combination, not
                            // once per language.
                            if ((isEnLabelExisting != true))
                            {
                                isOkAll = false;
                                reportError("6.10.3",
                                    "If an element used in an instance is assigned " +
                                    "a label in the DTS whose xml:lang attribute " +
                                    "does not start with 'en', then the DTS must " +
                                    "also contain a link:label for the same element " +
                                    "and all other attributes with an xml:lang " +
                                    "attribute that starts with 'en'. ",
                                    MessageCreator.createMessage(
                                        "edgarManual.err6_10_3",
                                        new String[] {
                                            getElementDeclQName(elementDecl),
                                            resRole }),
                                    new ElementDecl[] { elementDecl },
                                    1);

                            } // end of if

                        } // end of if

                    } // end of for

                } // end of for

            } // end of for

        } // end of for

        // Groups come from the pre-pass over the whole DTS, so usage in the instance plays no part
        // here.
        if (isErrorAtEnglishLabelDuplicated == true)
        {
            if (duplicatedLabelMap.size() > 0)
            {
                // Determine whether an extension taxonomy schema is included in the ResourceLinkModel's anchors.
                // If so sort the order so that ElementDecl's ResourceLinkModel's with the extension taxonomy schema comes first.
                for(Iterator itr = duplicatedLabelMap.entrySet().iterator(); itr.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry)itr.next();
                    String labelStr = (String)entry.getKey();
                    List labelList = (List)entry.getValue();

                    // Names are listed in group order, which is declaration toString order,
                    // because this runs before the sort below. Two elements give "'a:X', 'b:Y'".
                    StringBuffer goodNames = new StringBuffer();
                    for(int i = 0, size = labelList.size(); i < size; i++)
                    {
                        ResourceLinkModel resModel = (ResourceLinkModel)labelList.get(i);
                        ElementDecl anchor = (ElementDecl) resModel.getAnchor();
                        if (i > 0)
                        {
                            goodNames.append(", ");
                        }
                        goodNames.append("\'");
                        goodNames.append(getElementDeclQName(anchor));
                        goodNames.append("\'");
                    } // end of for

                    Object[] labels = labelList.toArray();
                    // The sort moves models whose anchor is in an extension schema ahead of the
                    // others. This sorted array is what gets passed as the error targets.
                    Arrays.sort(labels, new Comparator()
                    {
                        public int compare (Object obj1, Object obj2)
                        {
                            ResourceLinkModel model1 = (ResourceLinkModel) obj1;
                            ResourceLinkModel model2 = (ResourceLinkModel) obj2;
                            ElementDecl anchor1 = (ElementDecl) model1.getAnchor();
                            ElementDecl anchor2 = (ElementDecl) model2.getAnchor();
                            
                            if (extensionSchemaList.contains(anchor1.getOwnerXMLSchema()))
                            {
                                return -1;
                            }
                            else if (extensionSchemaList.contains(anchor2.getOwnerXMLSchema()))
                            {
                                return 1;
                            }
                            else
                            {
                                return 0;
                            }

                        }
                        
                    });
                    
                    // One 6.10.4 error per label string shared by two or more elements.
                    isOkAll = false;
                    reportError("6.10.4",
                            "The DTS of an instance must have no distinct " +
                            "elements having the same English standard label.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_4",
                                new String[] {
                                   labelStr, goodNames.toString() }),
                            labels,
                            1);

                } // end of for

            } // end of if

        } // end of if

        return isOkAll;

    }
 // end of checkEM_6_10_1__4

    /**
     * Analyzing InstanceElement to figure out the ElementDecl object
     * corresponding to it
     *
     * @param instElemList  list of instance element
     * @param elementInstanceSet collection to store element declaration
     */
    private void analyze_instance_tree(InstanceElementList instElemList,
                                       Collection elementInstanceSet)
    {
        // Adds the declarations of numeric items, non-numeric items and tuples, as the casts show.
        // Every other element type is only descended into.
        for(int i = 0, size = instElemList.size(); i < size; i++)
        {
            // Acquire an instance element object
            // and determine the element type
            InstanceElement instElem = instElemList.get(i);

            switch(instElem.getElementType())
            {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((NumericItem) instElem).
                            getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        // The contains check keeps the collection free of duplicates even when a
                        // List is passed in.
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    break;

                } // end of case NumericItem

                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((NonNumericItem) instElem).
                            getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    break;

                } // end of case NonNumericItem

                case InstanceElement.ELEMENT_TYPE_TUPLE:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((Tuple) instElem).getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    // execute recursively
                    analyze_instance_tree(instElem.getChildren(),
                                          elementInstanceSet);

                    break;

                } // end of case Tuple

                default:
                {
                    // execute recursively
                    analyze_instance_tree(instElem.getChildren(),
                                          elementInstanceSet);

                } // end of default

            } // end of switch

        } // end of for

    }
 // end of analyze_instance_tree

    /**
     * Determines if an element is used in xbrldi:explicitMember or
     * xbrldi:typedMember and stores it in the element-instance collection
     *
     * @param instance    target instance
     * @param elementInstanceSet   collection to store element declaration
     */
    private void analyze_dimension(Instance instance,
                                   Collection elementInstanceSet)
    {
        // With no dimensional instance, dimension and member elements are not collected. The label
        // checks then cover only fact elements.
        if(dimInstance == null)
        {
            return;

        } // end of if


        DimensionalContextList dimContextList = dimInstance.getDimensionalContexts();
        for(int i = 0, size = dimContextList.size(); i < size; i++)
        {
            DimensionalContext dimContext = dimContextList.get(i);

            // dimension element declaration
            ElementDecl dimItemDecl = null;
            // domain member element
            ElementDecl dimMember = null;

            // access segment
            ContextSubElementList dimItemList = dimContext.getSegmentElements();
            for(int j = 0, dizeSize = dimItemList.size(); j < dizeSize; j++)
            {
                // Cleared for each segment child, so a typed member cannot keep the previous
                // explicit member's domain member.
                dimMember = null;

                // acquire ContextSubElement
                ContextSubElement dimContextElem = dimItemList.get(j);

                // Segment type?
                ContextSubElementType eleType = dimContextElem.getType();
                if(eleType.equals(ContextSubElementType.EXPLICIT_MEMBER))
                {
                    ExplicitMemberElement explmemElem = (ExplicitMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = explmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                    // acquire ElementDecl
                    dimMember = explmemElem.getDomainMemberDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimMember) == false)
                    {
                        elementInstanceSet.add(dimMember);

                    } // end of if

                }
                else if(eleType.equals(ContextSubElementType.TYPED_MEMBER))
                {
                    TypedMemberElement typedmemElem = (TypedMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = typedmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                }

            } // end of for

            // access scenario
            dimItemList = dimContext.getScenarioElements();
            // Scenario children are handled the same way as segment children, so members in either
            // place count as used.
            for(int j = 0, dizeSize = dimItemList.size(); j < dizeSize; j++)
            {
                dimMember = null;

                // acquire ContextSubElement
                ContextSubElement dimContextElem = dimItemList.get(j);

                // Scenario type?
                ContextSubElementType eleType = dimContextElem.getType();
                if(eleType.equals(ContextSubElementType.EXPLICIT_MEMBER))
                {
                    ExplicitMemberElement explmemElem = (ExplicitMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = explmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                    // acquire ElementDecl
                    dimMember = explmemElem.getDomainMemberDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimMember) == false)
                    {
                        elementInstanceSet.add(dimMember);

                    } // end of if

                }
                else if(eleType.equals(ContextSubElementType.TYPED_MEMBER))
                {
                    TypedMemberElement typedmemElem = (TypedMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = typedmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                }

            } // end of for

        } // end of for

    }
 // end of analyze_dimension

    /**
     * Analyze the label used in the element
     *
     * @param instance    target instance
     * @param elementInstanceSet element declarations used in the instance
     * @param lableLangList   for storing language of label
     */
    private void analyze_label(Instance instance,
                               Collection elementInstanceSet,
                               List lableLangList)
    {
        // acquire label-link element
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();

        // acquire the list of language of label used by the elements
        for(Iterator itr = elementInstanceSet.iterator(); itr.hasNext(); )
        {
            ElementDecl elemDecl = (ElementDecl) itr.next();

            // All four criteria are null, so labels of every role and language attached to the
            // element are gathered.
            LinkModelList resModelList = labelLink.getResourceModels(
                elemDecl, resResolvingOrderingFilter,
                null, null, null, null);
            for(int j = 0, resModelSize = resModelList.size(); j < resModelSize; j++)
            {
                // acquire ResourceLinkModel object
                ResourceLinkModel resModel = (ResourceLinkModel) resModelList.get(j);
                // acquire Label object
                Label label = (Label) resModel.getResource();

                // Obtain the language of label
                String labelLang = label.getLanguage();
                // Each language is stored once. A label with no xml:lang adds a null entry, and
                // the comparator in checkEM_6_10_1__4 allows for that.
                if(lableLangList.contains(labelLang) != true)
                {
                    lableLangList.add(labelLang);

                } // end of if

            } // end of for

        } // end of for

    }
 // end of analyze_label

     /**
     ***********************************************************************
     * [EDGAR Manual(EM) 6.10.5] : A label linkbase must not have a
     * definition for an element defined in a standard taxonomy.
     ***********************************************************************
     * @param tgtInstance Instance document to be verified
     * @see #checkEM_6_10_5_sub(Linkbase, Instance)
     */
    private boolean checkEM_6_10_5(Instance tgtInstance)
    {
        boolean isOkAll = true;

        // Target label linkbase extraction
        List labelLinkbases = getExtensionLinkbases(
                                    (short) 4,
                                    tgtInstance);

        for(int j = 0, size = labelLinkbases.size(); j < size; j++)
        {
            Linkbase tgtLinkbase = (Linkbase) labelLinkbases.get(j);

            // A failure in one linkbase does not stop the rest from being checked.
            if (checkEM_6_10_5_sub(tgtLinkbase, tgtInstance) != true)
            {
                isOkAll = false;

            } // end of if

        } // end of for

        return isOkAll;

    }
 // checkEM_6_10_5

    /**
     * Sub-routine of checkEM_6_10_5
     *
     * @param tgtLinkbase label linkbase to be checked
     * @param instance Instance document
     * @see #checkEM_6_10_5(Instance)
     */
    private boolean checkEM_6_10_5_sub(Linkbase tgtLinkbase,
                                       Instance instance)
    {
        boolean isOkAll = true;

        XLinkDeclList xlinkDecls = tgtLinkbase.getXLinkDecls();
        for(int i = 0, linksize = xlinkDecls.size(); i < linksize; i++)
        {
            LinkInformationList linkInfos = xlinkDecls.get(i).getLinkInformationList();
            for(int ii = 0, infosize = linkInfos.size(); ii < infosize; ii++)
            {
                LinkInformation linkInfo = linkInfos.get(ii);

                // Only documentation labels are checked
                if("http://www.xbrl.org/2003/role/documentation".equals(
                            linkInfo.getDestLocator().getRole()) != true)
                {
                    continue;

                } // end of if

                // Acquire ElementDecl object from LinkLocator object
                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                // Locators that point at anything other than an element declaration are ignored.
                if(anchor instanceof ElementDecl)
                {
                    ElementDecl elem = (ElementDecl) anchor;
                    // Determine whether elem defined in XMLSchema object is
                    // defined in a standard taxonomy
                    if(isExtensionSchema(elem.getOwnerXMLSchema(), instance) != true)
                    {
                        // Standard taxonomy
                        String elemName = getElementDeclQName(elem);
                        reportError("6.10.5",
                            "A label linkbase must not have a definition for an element defined " +
                            "in a standard taxonomy.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_5",
                                new String[] {
                                   elemName,
                                   URIUtils.getUnescapedSystemId(
                                       tgtLinkbase.getSystemId()) }),
                            new Linkbase[] { tgtLinkbase },
                            1);

                    } // end of if

                } // end of if

            } // end of for

        } // end of for

        return isOkAll;

    }





    /**
     *  EDGAR 6.10
     */
    private boolean checkEM_6_10_6__8(Instance ins, boolean doChk6_10_6, boolean doChk6_10_7, boolean doChk6_10_8) {
        // Nothing is read from the taxonomy when none of the three checks is enabled.
        if (!doChk6_10_6 && !doChk6_10_7 && !doChk6_10_8)
            return true;

        boolean result = true;
        LabelLink ll = ins.getTaxonomySet().getLabelLink();
        AnchorList anchorList = ll.getAnchors();
        int size1 = anchorList.size();
        for (int i = 0; i < size1; i++) {
            LinkModelList llmList = ll.getResourceModels(anchorList.get(i), resResolvingOrderingFilter, null, null, null, null);
            int size2 = llmList.size();
            for (int j = 0; j < size2; j++) {
                ResourceLinkModel rlm = (ResourceLinkModel) llmList.get(j);

                LinkInformation linkInfo = rlm.getLinkInformation();
                // Only labels from extension label linkbases are checked.
                // extensionLabelLinkbaseList must be set before this runs.
                if (!extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    continue;
                }

                Label rl = (Label) rlm.getResource();
                String labelText = rl.getLabelElementsAsString();
                // Null or empty label texts are skipped, which also keeps the charAt calls for
                // 6.10.8 in range.
                if (labelText == null || labelText.length() <= 0) {
                    continue;
                }

                // Labels with the documentation role skip 6.10.6 but still go through 6.10.8.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
                    if (doChk6_10_6) {
                        // Up to 510 characters is accepted. A longer label gets only the too-long
                        // error, with no character or whitespace checks.
                        if (labelText.length() < 511) {
                            int length = labelText.length();
                            for (int k = 0; k < length; k++) {
                                char c = labelText.charAt(k);
                                // Any character above 127, that is, outside ASCII, is rejected
                                // along with '<'. The break stops at the first offending
                                // character, so one label gives at most one such error.
                                if (c == '<' || c > 127) {
                                    result = false;
                                    String message = MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[]{labelText});
                                    reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                            "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                            "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                    break;
                                }
                            }
                            String labelText2 = labelText.replaceAll("[\\r\\n\\t]", " ");
                            // Tabs, CR and LF were turned into spaces first, so this matches any
                            // two adjacent XML whitespace characters. For example, "a\t b" becomes
                            // "a  b" and is reported.
                            if (labelText2.matches(".*  .*")) {
                                result = false;
                                String message = MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[]{labelText});
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                        "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                        "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                        }
                        else {
                            result = false;
                            String message = MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[]{labelText});
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                    "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                    "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // EM_6_10_8
                if (doChk6_10_8) {
                    // labelText is non-empty here because empty labels were skipped above, so
                    // charAt(0) and charAt(length - 1) are in range. Only tab, LF, CR and space
                    // count as whitespace.
                    char sittu = labelText.charAt(0);
                    if (sittu == '\t' || sittu == '\n' || sittu == '\r' || sittu == ' ') {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[]{labelText});
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }

                    sittu = labelText.charAt(labelText.length() - 1);
                    if (sittu == '\t' || sittu == '\n' || sittu == '\r' || sittu == ' ') {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[]{labelText});
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return result;
    }




    /**
     * EDGAR 6.11
     */
    private boolean checkEM_6_11_1(Instance ins) {
        // This rule cannot be tested automatically, so a notice asking for a manual check is
        // reported and the check always passes.
        reportError("6.11.1",
                "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }


    private boolean checkEM_6_11_2(Instance ins) {
        reportError("6.11.2",
                "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);

        return true;
    }


    private boolean checkEM_6_11_3(Instance ins) {
        reportError("6.11.3",
                "If an numeric element is in presentation relationships in a relationship group with other numeric elements, " +
                "and its units differ from the other elements and in the minority, " +
                "then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
                3);
        return true;
    }


    private boolean checkEM_6_11_4(Instance ins) {
        reportError("6.11.4",
                "An xsd:element should be assigned a total label if the element will be presented with different labels " +
                "depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    private boolean checkEM_6_11_5(ElementDecl ed) {
        boolean result = true;
        // Only monetary items without a balance attribute need a documentation label, and at least
        // one is enough.
        if (ed.isMonetaryItemDecl() && ed.getBalance() == null) {
            LinkModelList documentationResMs = ed.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);
            if (documentationResMs.size() == 0) {
                result = false;
                String message = MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(ed)});
                reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", message, new ElementDecl[]{ed}, 1);
            }
        }
        return result;
    }


    private boolean checkEM_6_11_6(Instance ins) {
        reportError("6.11.6",
                "Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is " +
                "inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    private boolean checkEM_6_11_7(Instance ins) {
        reportError("6.11.7",
                "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either " +
                "a beginning or end of period value in a roll forward, " +
                "assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    private boolean checkEM_6_11_8(Instance ins) {
        reportError("6.11.8",
                "Assign an xsd:element different terse or verbose labels if the same element will appear with " +
                "different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }



    /**
     * EDGAR section 6.11.9
     *
     * @return  boolean
     */
    private boolean checkEM_6_11_9(Instance ins) {
        // When the ERXL list is unavailable, nothing is compared. Only the load failure message is
        // reported, if there is one.
        if (erxl != null) {
            XBRLDocumentList labelBases = getAllLinkbases(ins.getTaxonomySet(), (short) 4);

            int size = labelBases.size();
            for (int i = 0; i < size; i++) {
                Linkbase laLink = (Linkbase) labelBases.get(i);

                // If the label linkbase is an extension taxonomy, skip it.
                if (extensionLabelLinkbaseList.contains(laLink))
                    continue;

                // Additional linkbases are not checked.
                if (isAdditionalLinkbase(ins, laLink))
                    continue;

                // Label linkbase URL of a standard taxonomy included in the DTS of an instance.
                if (!erxl.containsSystemId(laLink.getSystemId())) {
                    // Reported for any label linkbase that is neither an extension nor additional
                    // and whose system id is not in the ERXL list.
                    String message = MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{URIUtils.getUnescapedSystemId(laLink.getSystemId())});
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", message, new Object[]{laLink}, 1);
                }
            }
        }
        // Report an error when a load failure occurs.
        else {
            if (erxlLoadFailedMessage != null)
                reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
        }

        // Always returns true. Findings for 6.11.9 are reported but do not fail the check, unlike
        // 6.13.1.
        return true;
    }



    /**
     * EDGAR 6.12.2
     */
    private boolean checkEM_6_12_2(Instance ins) {
        boolean result = true;

        // EXCEPT ALL against the DISTINCT rows leaves one row for each extra duplicate, so only
        // (role, parent, order) tuples shared by two or more arcs survive. Three arcs with the
        // same role, parent and order 1.0 leave two rows here, and a unique order leaves none.
        XBRLResultSet resultSet = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
        if (resultSet != null) {
            // Holds every link already attached to an error, so a group that leaves several
            // duplicate rows is reported once rather than once per row.
            Set reportedLinks = new HashSet();

            while (resultSet.next()) {
                result = false;
                Arc arc = (Arc) resultSet.getObject("linkorder");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String roleUri1 = arc.getOwnerXLinkDecl().getRole();
                // Anchor - Base element
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                // order
                double order = arc.getOrder();

                XBRLResultSet rs2 = executeQueryWithWhere("select linkorder from presentation", resultSet);
                List effectiveLinkOrders = new ArrayList();
                boolean reported_flg = false;

                while (rs2.next()) {
                    LinkModel eomList = getLinkModelFromArc((Arc) rs2.getObject("linkorder"));
                    effectiveLinkOrders.add(eomList);

                    // A link that was already reported means this row belongs to a group handled
                    // earlier, so the row is skipped. result has already been set to false for it.
                    if (reportedLinks.contains(eomList)) {
                        reported_flg = true;
                        break;
                    }

                    reportedLinks.add(eomList);
                }

                if (!reported_flg) {
                    // Create message
                    String message = MessageCreator.createMessage("edgarManual.err6_12_2",
                            new String[]{roleUri1, getElementDeclQName(parentElement), String.valueOf(order)});

                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same " +
                                    "source element must have distinct values of the order attribute. ",
                            message, effectiveLinkOrders.toArray(),
                            1);
                }
            }
        }
        return result;
    }



    /**
     * EDGAR 6.12.3
     */
    private boolean checkEM_6_12_3(Instance ins) {

        boolean result = true;

        // Collects the element declarations used by the instance, from its fact tree and its
        // dimensions. A set is used so each element is reported at most once.
        Set decList = new HashSet();
        // get element declaration
        analyze_instance_tree(ins.getChildren(), decList);
        // get element declaration info to query
        analyze_dimension(ins, decList);
        XBRLResultSet resultSet = executeQuery("select distinct parentelement, element from presentation");

        if (resultSet != null) {
            while (resultSet.next()) {
                // Every element that appears as either child or parent in a presentation arc is
                // removed. Whatever remains in decList is used in the instance but appears in no
                // presentation relationship.
                decList.remove((ElementDecl) resultSet.getObject("element"));
                // Elements that take part as parent are used in a presentation relationship too.
                decList.remove((ElementDecl) resultSet.getObject("parentelement"));
            }

            if (!decList.isEmpty()) {
                result = false;

                List elList = new ArrayList(decList);
                // Sorting by id gives a stable report order. Declarations without an id go first.
                Collections.sort(elList, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        ElementDecl ed1 = (ElementDecl) arg0;
                        ElementDecl ed2 = (ElementDecl) arg1;

                        String id1 = ed1.getId();
                        String id2 = ed2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }

                        return id1.compareTo(id2);
                    }
                });

                int size = elList.size();
                for (int i = 0; i < size; i++) {
                    ElementDecl ed = (ElementDecl) elList.get(i);
                    String elementLabel = getElementDeclQName(ed);
                    String message = MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{elementLabel});
                    reportError("6.12.3", "An element used in an instance must participate in at least one " +
                            "effective presentation relationship in the DTS of that instance. ", message, new Object[]{ed}, 1);
                }
            }

        }

        return result;
    }



    /**
     * EDGAR 6.12.4
     */
    private boolean checkEM_6_12_4(Instance ins) {
        boolean ok = true;

        LinkList roots = ins.getTaxonomySet().getRootPresentationLinks();

        int size = roots.size();
        for (int i = 0; i < size; i++) {
            if (!checkEM_6_12_4_sub((PresentationLink) roots.get(i), new Stack()))
                ok = false;
        }

        return ok;
    }


    /**
     *
     * Recursive process
     */
    private boolean checkEM_6_12_4_sub(PresentationLink pl, Stack elementStack) {
        // The stack holds only the anchors on the current path from the root. Stopping when an
        // anchor repeats ends recursion on cyclic presentation networks. An element reached again
        // through a different branch is still checked.
        if (elementStack.contains(pl.getAnchor()))
            return true;
        elementStack.push(pl.getAnchor());

        boolean result = true;

        LinkModelList childLink = pl.getChildModels(relDoNothingFilter, null, null);
        int size = childLink.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel rlm = (RelationLinkModel) childLink.get(i);
            PresentationArc pa = (PresentationArc) rlm.getLinkInformation().getArc();
            RelationLink rl = rlm.getChildRelationLink();

            String preferredLabel = pa.getPreferredLabel();
            // Arcs without a preferredLabel need no English label check, but their children are
            // still walked below.
            if (preferredLabel != null) {
                ElementDecl ed = (ElementDecl) rl.getAnchor();

                boolean englishFound = false;
                LinkModelList labelList = ed.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
                int size2 = labelList.size();
                for (int j = 0; j < size2; j++) {
                    String lang = ((ResourceLinkModel) labelList.get(j)).getResource().getLanguage();
                    // Any language starting with "en", such as "en-US", counts as English. A label
                    // with no language does not.
                    if (lang != null && lang.startsWith("en")) {
                        englishFound = true;
                        break;
                    }
                }

                if (!englishFound) {
                    result = false;

                    String elementName = getElementDeclQName((ElementDecl) rl.getAnchor());
                    String message = MessageCreator.createMessage("edgarManual.err6_12_4", new String[]{preferredLabel, elementName});
                    reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.", message, new Object[]{rl.getAnchor(), preferredLabel}, 1);
                }
            }

            // Recursion goes into every child, whether or not it had a preferredLabel, and shares
            // the same stack.
            if (!checkEM_6_12_4_sub((PresentationLink) rl, elementStack)) {
                result = false;
            }
        }

        // Popping on the way out keeps the stack a path rather than a visited set. Without it,
        // sibling branches would be cut off.
        elementStack.pop();

        return result;
    }


    /**
     * EDGAR 6.12.5
     */
    private boolean checkEM_6_12_5(Instance ins) {

        boolean result = true;

        StringBuffer sb = new StringBuffer();
        sb.append("select xlinkrole, parentelement, element, preferredlabel ");
        sb.append("from presentation where element in (select distinct element from fact) except all ");
        // Same EXCEPT ALL pattern as 6.12.2, limited to elements that have facts. n arcs sharing
        // role, parent, child and preferred label leave n - 1 rows. Each row is reported with no
        // grouping, so such a group yields n - 1 errors.
        sb.append("select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

        XBRLResultSet resultSet = executeQuery(sb.toString());

        if (resultSet != null) {

            while (resultSet.next()) {
                result = false;
                Arc arc = (Arc) resultSet.getObject("preferredlabel");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String roleUri1 = arc.getOwnerXLinkDecl().getRole();

                // Parent element
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                // Child element
                ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                XBRLResultSet rs2 = executeQueryWithWhere("select preferredlabel from presentation", resultSet);
                List elms = new ArrayList();

                while (rs2.next()) {
                    LinkModel eomList = getLinkModelFromArc((Arc) rs2.getObject("preferredlabel"));
                    elms.add(eomList);
                }
                // Create message
                String test = MessageCreator.createMessage("edgarManual.err6_12_5",
                        new String[]{roleUri1, getElementDeclQName(parentElement), getElementDeclQName(childElement)});

                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of " +
                                "more than one effective presentation relationship in a base set with the " +
                                "same source element, then the presentation relationships must have " +
                                "distinct values of the preferredLabel attribute.",
                        test, elms.toArray(), 1);

            }
        }
        return result;
    }


    /**
     * EDGAR 6.13.1
     */
    private boolean checkEM_6_13_1(Instance ins) {

        boolean result = true;
        if (erxl == null) {
            // Report an error when a load failure occurs.
            if (erxlLoadFailedMessage != null)
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);

            // A missing ERXL list does not fail the check. The load failure is reported instead
            // when a message exists.
            return true;
        }

        XBRLDocumentList laLinks = getAllLinkbases(ins.getTaxonomySet(), (short) 1);
        int size = laLinks.size();
        for (int i = 0; i < size; i++) {
            Linkbase laLink = (Linkbase) laLinks.get(i);
            // If the presentation linkbase is an extension taxonomy, skip it.
            if (extensionPresentationLinkbaseList.contains(laLink))
                continue;

            // Additional linkbases are not checked.
            if (isAdditionalLinkbase(ins, laLink))
                continue;

            // Presentation linkbase URL of a standard taxonomy included in the DTS of an instance.
            if (!erxl.containsSystemId(laLink.getSystemId())) {
                // Unlike 6.11.9, a finding here makes the check fail.
                result = false;

                String message = MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(laLink.getSystemId())});
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", message, new Linkbase[]{laLink}, 1);
            }
        }


        return result;
    }



    /**
     * EDGAR 6.13.2
     */
    private boolean checkEM_6_13_2(Instance ins) {
        reportError("6.13.2",
                "The element of every fact in an instance must participate in an effective presentation relationship in " +
                "a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original " +
                "HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /**
     * EDGAR 6.13.3
     */
    private boolean checkEM_6_13_3(Instance ins) {
        reportError("6.13.3",
                "Organize the effective presentation relationships in a base set using the ordering and indentation of the " +
                "facts in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /**
     * EDGAR 6.13.4
     */
    private boolean checkEM_6_13_4(Instance ins) {
        reportError("6.13.4",
                "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only " +
                "of effective presentation relationships in one base set and all having the same source abstract element. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

	


	/**
	 *	Checks the effective calculation relationship.
	 *	the source and target of an <b>effective calculation relationship</b> must have
	 *	equal values of the <code>xblri:periodType</code> attribute. 
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		// The method keeps going after a mismatch so that every offending pair in every role is
		// reported, not just the first.
		boolean validationResult= true;
		ElementDecl parentElementDecl= null;
		ElementDecl childElementDecl= null;
		RelationLinkModel relationLinkModel= null;
		LinkInformation linkInformation= null;
		// The extension calculation linkbase list must be set before this runs, because it is
		// dereferenced without a null check.
		int calculationSize= extensionCalculationLinkbaseList.size();
		for(int i= 0; i < calculationSize; i++){
			XLinkDeclList xLinkDeclList= ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();
			int xlinkSize= xLinkDeclList.size();
			for(int xlink= 0; xlink < xlinkSize; xlink++){
				XLinkDecl xlinkDecl= xLinkDeclList.get(xlink);
				LinkInformationList linkInfoList= xlinkDecl.getLinkInformationList();
				int linkSize= linkInfoList.size();
				for(int link= 0; link < linkSize; link++){
					linkInformation= linkInfoList.get(link);
					// Only summation-item arcs that are effectual and not prohibited are compared.
					if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(linkInformation.getArc().getArcrole())){
						continue;
					}
					if(!isEffectualLinkInformation(linkInformation)){
						continue;
					}
					if("prohibited".equals(linkInformation.getArc().getUse())){
						continue;
					}
					relationLinkModel= (RelationLinkModel)linkInformation.getOwnerLinkModel();
					parentElementDecl= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
					childElementDecl= (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
					String parentPeriodType= parentElementDecl.getPeriodType(); 
					// A source with no period type is skipped. A target with no period type under
					// a typed source counts as a mismatch.
					if(parentPeriodType != null){
						if(!parentPeriodType.equals(childElementDecl.getPeriodType())){
							validationResult= false;
							String xlinkroleName= xlinkDecl.getRole();
							reportError("6.14.3", "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{xlinkroleName, getElementDeclQName(parentElementDecl), getElementDeclQName(childElementDecl)}), new Object[]{relationLinkModel}, 1);
						}
					}
				}
			}
		}
		return validationResult;
	}


	/**
	 *	There must be no directed cycles in <b>effective relationships</b>
	 *	having arc role <code>http://www.xbrl.org/2003/role/summation-item</code>.
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_14_4__5(Instance instance, boolean checkError_6_14_4, boolean checkError_6_14_5){
		// Cycle detection is limited to pairs whose declarations are both used by facts, and it is
		// run separately for each calculation extended link role.
		boolean validationResult= true;
		Set usedElementDecls= getElementDeclsUsedInInstance(instance);
		Set processedElementDecls= new HashSet();
		String[] extendedLinkRoleList= XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		int extendedLinkRoleListSize= extendedLinkRoleList.length;
		for(int index= 0; index < extendedLinkRoleListSize; index++){
			String currentRole= extendedLinkRoleList[index];
			// The returned flag only says whether this role contains a summation-item cycle. The
			// declarations it collects are cleared again after each role, so every role starts
			// from an empty set.
			boolean hasCycle= getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, currentRole, "http://www.xbrl.org/2003/arcrole/summation-item", processedElementDecls, usedElementDecls);
			if(checkError_6_14_4){
				if(hasCycle){
					validationResult= false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] {currentRole}), new Object[] {currentRole}, 1);
				}
			}
			processedElementDecls.clear();
		}
		
		if(checkError_6_14_5){
			// Report error 6.14.5
			List parentChildRoleList= getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			RelationLinkModel relationLinkModel= null;
			Set contextRoleList= new HashSet();
			int parentChildRoleListSize= parentChildRoleList.size();
			for (int index = 0; index < parentChildRoleListSize; index++) {
				relationLinkModel= (RelationLinkModel)parentChildRoleList.get(index);
				ElementDecl parentElementDecl= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
				ElementDecl childElementDecl= (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
				// The check applies only when both source and target are used by facts. The roles
				// gathered next are the presentation roles in which the target appears on either
				// side of a parent-child relationship.
				if(usedElementDecls.contains(parentElementDecl) && usedElementDecls.contains(childElementDecl)){
					LinkModelList linkModelList= childElementDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					// This set is emptied for every calculation relationship so that roles from an
					// earlier pair cannot satisfy this one.
					contextRoleList.clear();
					int linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							contextRoleList.add(contextRole);
						}
					}
					
					linkModelList= childElementDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							contextRoleList.add(contextRole);
						}
					}
					
					// The pair passes if the source appears, as parent or as child, in any
					// presentation role that also holds the target.
					boolean isFound= false;
					linkModelList= parentElementDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							if(contextRoleList.contains(contextRole)){
								isFound= true;
								break;
							}
						}
					}
					// The second search only runs when the source was not found as a child in a
					// shared role.
					if(!isFound){
						linkModelList= parentElementDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						linkModelListSize= linkModelList.size();
						for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
							String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(contextRole != null){
								if(contextRoleList.contains(contextRole)){
									isFound= true;
									break;
								}
							}
						}
					}
					
					if(!isFound){
						validationResult= false;
						reportError("6.14.5", "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] {relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parentElementDecl), getElementDeclQName(childElementDecl)}), new Object[]{relationLinkModel}, 1);
					}
				}
			}
		}
		return validationResult;
	}

	
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linkType, String arcrole){
		// The result holds every relationship reachable from the roots of each role, in
		// depth-first order.
		ArrayList result= new ArrayList();
		String[] roleLinks= XWandUtils.getXLinkRoles(taxonomySet, linkType);
		
		// key: LinkInformation
		Set processedLinkInfo= new HashSet();
		// Only link types 1, 2 and 3 are walked. Any other type returns an empty list.
		if((linkType == 1) || (linkType == 2) || (linkType == 3)){
			for(int i= 0; i < roleLinks.length; i++){
				LinkList rootLinks= taxonomySet.getRootRelationLinks(linkType, relResolvingFilter, roleLinks[i], arcrole);
				int linkListSize= rootLinks.size();
				for(int linkIndex= 0; linkIndex < linkListSize; linkIndex++){
					// add all of child RelationLinkModels
					getChildModelsRecursive(result, (RelationLink)rootLinks.get(linkIndex), roleLinks[i], new Stack(), processedLinkInfo);		
				}
			}
		}
		return result;
	}

	
	private void getChildModelsRecursive(List allModels, RelationLink relationLink, String roleLink, Stack elementDeclsInProcess, Set processedLinkInfo){
		// The stack holds only the declarations on the current path, which stops descent around a
		// cycle. processedLinkInfo is shared across all roots and roles of one call, so each
		// relationship is added to the result at most once.
		if(elementDeclsInProcess.contains(relationLink.getAnchor())){
			return;
		}
		elementDeclsInProcess.push(relationLink.getAnchor());
		LinkModelList linkModelList= relationLink.getChildModels(relResolvingFilter, roleLink, null);
		int linkModelListSize= linkModelList.size();
		for (int index = 0; index < linkModelListSize; index++) {
			RelationLinkModel relationLinkModel= (RelationLinkModel)linkModelList.get(index);
			if(!processedLinkInfo.contains(relationLinkModel.getLinkInformation())){
				processedLinkInfo.add(relationLinkModel.getLinkInformation());
				allModels.add(relationLinkModel);
				getChildModelsRecursive(allModels, relationLinkModel.getChildRelationLink(), roleLink, elementDeclsInProcess, processedLinkInfo);	
			}
		}
		elementDeclsInProcess.pop();		
	}

	
	private Set getElementDeclsUsedInInstance(Instance instance){
		final Set result= new HashSet();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter(){
				public boolean accept(InstanceElement element){
					if(element instanceof UserElement){
						result.add(((UserElement)element).getElementDecl());
					}
					// The filter accepts nothing, and the value returned by the call is ignored.
					// The element declarations are collected as a side effect while each element
					// is visited.
					return false;
				}
			}
		);
		return result;
	}

	
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String roleLink, String arcrole, Set calculationElements, Set usedElementDecls){
		LinkList linkList= taxonomySet.getRootRelationLinks(linkType);
		Stack elementDeclsInProcess= new Stack();
		boolean hasCycle= false;
		int linkListSize= linkList.size();
		for (int index = 0; index < linkListSize; index++) {
			LinkModelList linkModelList= ((RelationLink)linkList.get(index)).getChildModels(relResolvingFilter, roleLink, arcrole);
			int linkModelListSize= linkModelList.size();
			for(int linkModelsIndex= 0; linkModelsIndex < linkModelListSize; linkModelsIndex++){
				// clear at every iteration for detecting a cycle from a source element decl
				elementDeclsInProcess.clear();
				hasCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)linkModelList.get(linkModelsIndex), roleLink, arcrole, calculationElements, usedElementDecls, elementDeclsInProcess);
			}
		}
		return hasCycle;
	}


	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relationModel, final String roleLink, final String arcrole, Set calculationElements, Set usedElementDecls, Stack elementDeclsInProcess){
		// A child that is already on the current path closes a directed cycle. Returning at once
		// reports the cycle and also keeps the recursion from looping forever.
		if(elementDeclsInProcess.contains(relationModel.getChildRelationLink().getAnchor())){
			return true;
		}
		elementDeclsInProcess.push(relationModel.getChildRelationLink().getAnchor());
		ElementDecl elementDecl= (ElementDecl)relationModel.getChildRelationLink().getAnchor();
		ElementDecl parentElementDecl= (ElementDecl)relationModel.getParentRelationLink().getAnchor();
		// A null set means every source and target is recorded. Otherwise a pair is recorded only
		// when both declarations are used by facts in the instance.
		if(usedElementDecls != null){
			if(usedElementDecls.contains(parentElementDecl) && usedElementDecls.contains(elementDecl)){
				calculationElements.add(parentElementDecl);
				calculationElements.add(elementDecl);
			}
		} else {
			calculationElements.add(parentElementDecl);
			calculationElements.add(elementDecl);
		}
		
		boolean hasCycle= false;
		LinkModelList linkModelList= relationModel.getChildRelationLink().getChildModels(relResolvingFilter, roleLink, arcrole);
		int linkModelListSize= linkModelList.size();
		for(int index= 0; index < linkModelListSize; index++){
			hasCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)linkModelList.get(index), roleLink, arcrole, calculationElements, usedElementDecls, elementDeclsInProcess);
		}
		elementDeclsInProcess.pop();
		return hasCycle; 
	}

	
	/**
	 *	A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.
	 *	(section 6.15.1)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked	
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		// When the ERXL is unavailable, the load failure is reported with the message kept at load
		// time, if one exists, and the check passes. No linkbase is examined in that case.
		if(erxl == null){
			//ERXL file is loaded failed.
			if(erxlLoadFailedMessage != null){
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		boolean validationResult= true;
		XBRLDocumentList allCalculationLinkbases= getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int linkbaseSize= allCalculationLinkbases.size();
		for(int index= 0; index < linkbaseSize; index++){
			Linkbase currentLinkbase= (Linkbase)allCalculationLinkbases.get(index);
			// Extension linkbases, additional linkbases and linkbases listed in the ERXL are all
			// accepted. Any other calculation linkbase in the DTS is reported once.
			if(extensionCalculationLinkbaseList.contains(currentLinkbase)){
				continue;
			}
			//additional linkbases, ignore them
			if(isAdditionalLinkbase(instance, currentLinkbase)){
				continue;
			}
			//linkbases listed in the ERXL are excluded
			if(erxl.containsSystemId(currentLinkbase.getSystemId())){
				continue;
			}
			validationResult= false;
			String linkbaseName= URIUtils.getUnescapedSystemId(currentLinkbase.getSystemId());
			reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_15_1", new String[] {linkbaseName}), new Linkbase[] {currentLinkbase}, 1);
		}
		return validationResult;
	}


	/**
	 *	Checks the calculation linkbase.
	 *	If the original HTML/ASCII document shows two or more line items along with their net or total during
	 *	or at the end of the Required Context period, and the instance contains corresponding numeric facts,
	 *	then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items.
	 *	(section 6.15.2)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		// This rule cannot be checked automatically. It is always reported as a manual check and
		// always returns true.
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 *	Checks the calculation linkbase.
	 *	If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount,
	 *	then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.
	 *	(section 6.15.3)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked 
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		// This rule is also not testable. It reports a manual-check notice and never fails
		// validation.
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/** 
	 *	A fact in an instance whose element is the source of an <b>effective calculation relationship</b> in the
	 *	instance DTS should not have the same calculation relationship target in more than one base set.
	 *	(section 6.15.4)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		String query= new StringBuffer()
			.append("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element")
			.toString();
		XBRLResultSet resultSet= executeQuery(query);
		boolean validationResult= true;
		String xlinkrole= null;
		if(resultSet != null){
			List xlinkroleList= new ArrayList(5);
			ElementDecl parentElementDecl= null;
			ElementDecl elementDecl= null;
			while(resultSet.next()){
				ElementDecl currentParent= (ElementDecl)resultSet.getObject("parentelement"); 
				ElementDecl currentChild= (ElementDecl)resultSet.getObject("element");
				xlinkrole= resultSet.getString("xlinkrole");
				// This grouping relies on the query's "order by parentelement, element", which
				// puts rows for the same pair next to each other, and on identity comparison of
				// the declarations. Because the rows are distinct by role as well, more than one
				// entry for a pair means more than one base set. For rows (A,B,r1), (A,B,r2),
				// (A,C,r1), the pair A/B is reported with r1 and r2 when the A/C row arrives. The
				// first row always takes the else branch, because both tracked declarations start
				// as null.
				if((parentElementDecl == currentParent) && (elementDecl == currentChild)){
					// add to the list if this is a pair of the same source and target with other roles.
					xlinkroleList.add(xlinkrole);
				} else {
					// report if there is same relationships in more than one xlinkrole
					if(xlinkroleList.size() > 1){
						validationResult= false;
						reportError_6_15_4(xlinkroleList, parentElementDecl, elementDecl);
					}
					parentElementDecl= currentParent;
					elementDecl= currentChild;
					xlinkroleList.clear();
					xlinkroleList.add(xlinkrole);
				}
			}
			// The last group never meets a following row with a different pair, so it has to be
			// checked here after the loop.
			if(xlinkroleList.size() > 1){
				validationResult= false;
				reportError_6_15_4(xlinkroleList, parentElementDecl, elementDecl);
			}
		}
		return validationResult;
	}


	private void reportError_6_15_4(List xlinkroleList, ElementDecl parentElementDecl, ElementDecl elementDecl){
		// An entry stays null when no summation-item child in that role has the target as its
		// anchor.
		RelationLinkModel[] relationLinkModels= new RelationLinkModel[xlinkroleList.size()];
		StringBuffer roles= new StringBuffer();
		int roleSize= xlinkroleList.size();
		for(int roleIndex= 0; roleIndex < roleSize; roleIndex++){
			String currentRole= (String)xlinkroleList.get(roleIndex);
			if(roleIndex > 0){
				roles.append(", ");
			}
			roles.append("'");
			roles.append(currentRole);
			roles.append("'");
			// This lookup uses the ordering filter, while the other lookups in this class use
			// relResolvingFilter.
			LinkModelList childList= parentElementDecl.getChildRelationLinkModels((short) 2, relResolvingOrderingFilter, currentRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			int childListSize= childList.size();
			for(int childIndex= 0; childIndex < childListSize; childIndex++){
				RelationLinkModel childModel= (RelationLinkModel)childList.get(childIndex);
				if(childModel.getChildRelationLink().getAnchor() == elementDecl){
					relationLinkModels[roleIndex]= childModel;
					break;
				}
			}
		}
		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", MessageCreator.createMessage("edgarManual.err6_15_4", new String[] {roles.toString(), getElementDeclQName(parentElementDecl), getElementDeclQName(elementDecl)}), relationLinkModels, 1);
	}


	/**
	 *	Checks the effective dimension relationships.
	 *	An axis with a dimension-domain relationship defined in the extension taxonomy
	 *	must have a dimension-default relationship, and must not have more than one.
	 *	(section 6.16.2)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		boolean validationResult = true;
		// This query selects axes that have a dimension-domain relationship but no
		// dimension-default relationship anywhere in the DTS. Only axes that
		// isAxisDefinedInExtendedTaxonomy accepts are reported.
		String query = new StringBuffer()
				.append("select distinct parentelement from definition where parentelement in ")
				.append(" (select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-domain")
				.append("') and not (parentelement in ")
				.append(" (select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-default")
				.append("'))")
				.toString();
		XBRLResultSet resultSet= null;
		resultSet= executeQuery(query);
		if(resultSet != null){
			while(resultSet.next()) {
				ElementDecl elementDecl= (ElementDecl) resultSet.getObject("parentelement");
				if(isAxisDefinedInExtendedTaxonomy(elementDecl)) {
					validationResult= false;
					reportError("6.16.2", "Reserved.", MessageCreator.createMessage("edgarManual.err6_16_2", new String[] {getElementDeclQName(elementDecl)}), new Object[]{elementDecl}, 1);
				}
			}
		}

		// This query is not distinct, so it yields one row per dimension-default relationship. A
		// second row for the same axis therefore means that axis has more than one default.
		query= new StringBuffer()
				.append("select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-default")
				.append("'")
				.toString();
		resultSet= executeQuery(query);
		if(resultSet != null){
			Set reportedAxisSet= new HashSet();
			Set processedAxisSet= new HashSet();
			while (resultSet.next()) {
				ElementDecl elementDecl= (ElementDecl) resultSet.getObject("parentelement");
				//if already reported, skip
				if(reportedAxisSet.contains(elementDecl)) {
					continue;
				}
				//is not the axis defined in the extension taxonomy
				if(!isAxisDefinedInExtendedTaxonomy(elementDecl)) {
					continue;
				}
				if(processedAxisSet.contains(elementDecl)) {
					//add to reported set
					reportedAxisSet.add(elementDecl);
					validationResult= false;
					reportError("6.16.2", "Reserved.", MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] {getElementDeclQName(elementDecl)}), new Object[]{elementDecl}, 1);
				}
				processedAxisSet.add(elementDecl);
			}
		}
		return validationResult;
	}

	
	/**
	 * The method returns true when any dimension-domain or dimension-default relationship of the
	 * axis lies in an extension definition linkbase. Defaults are consulted only when no such
	 * domain relationship is found.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
		boolean hasDimensionDomain= false;
		//get the dimension-domain relationships of the axis
		LinkModelList dimensionDomains= axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		int dimensionDomainSize= dimensionDomains.size();
		for(int i= 0; i < dimensionDomainSize; i++) {
			XBRLDocument linkbaseDoc= dimensionDomains.get(i).getLinkInformation().getOwnerDocument(); 
			if(extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
				//at least one relationship is defined in the extension linkbase
				hasDimensionDomain= true;
				break;
			}
		}
		if(hasDimensionDomain) {
			return hasDimensionDomain;
		} else {
			LinkModelList dimensionDefaults= axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
			int dimensionDefaultSize= dimensionDefaults.size();
			for(int i= 0; i < dimensionDefaultSize; i++) {
				XBRLDocument linkbaseDoc= dimensionDefaults.get(i).getLinkInformation().getOwnerDocument(); 
				if(extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
					//at least one relationship is defined in the extension linkbase
					return true;
				}
			}
		}
		return hasDimensionDomain;
	}

	/**
	 *	The target of an effective dimension-domain or dimension-default relationship in an extension
	 *	definition linkbase must be of type <code>us-types:domainItemType</code>.
	 *	(section 6.16.3)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean validationResult= true;
		// The query matches dimension-domain and dimension-default arcs whose target is not of
		// type domainItemType in the usTypeURI namespace. The loop below keeps only the arcs that
		// come from extension definition linkbases.
		String query= new StringBuffer()
			.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where ")
			.append("(arcrole = '")
			.append("http://xbrl.org/int/dim/arcrole/dimension-domain")
			.append("' or arcrole = '")
			.append("http://xbrl.org/int/dim/arcrole/dimension-default")
			.append("')  and (elementtypeuri != \\")
			.append(usTypeURI)
			.append("\\")
			.append(" or elementtypename != 'domainItemType')")
			.toString();
		XBRLResultSet resultSet= null;
		resultSet= executeQuery(query);
		if(resultSet != null){
			while(resultSet.next()){
				XBRLDocument linkbaseDoc= (XBRLDocument)resultSet.getObject("linkbasesystemid");
				//EDGARManual only checks the relationships defined in the extended taxonomy.
				if(!extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
					continue;
				}
				validationResult= false;
				ElementDecl elementDecl= (ElementDecl)resultSet.getObject("element");
				String xlinkrole= resultSet.getString("xlinkrole");
				String arcrole= resultSet.getString("arcrole");
				LinkModel linkModel= getLinkModelFromArc((Arc)resultSet.getObject("arcrole"));
				reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {xlinkrole, arcrole, getElementDeclQName(elementDecl)}), new Object[]{linkModel}, 1);
			}
		}
		return validationResult;
	}


    /**
     * Passes without checking when no dimensional instance is available.
     */
    private boolean checkEM_6_16_4(Instance instance) {
        
        if (dimInstance == null) {
            return true;
        }
        
        boolean result = true;
        
        DimensionItemList explicitDimItems = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
        
        // One set reused for every domain member to avoid an allocation per relationship.
        Set visitedSet = new HashSet();
        
        for (int i = 0; i < explicitDimItems.size(); ++i) {
            
            ExplicitDimensionItem dim = (ExplicitDimensionItem) explicitDimItems.get(i);
            
            DimensionDomainRelationshipList ddrs = dim.getDimensionDomainRelationships();
            
            for (int j = 0; j < ddrs.size(); ++j) {
                DomainMember domainMember = ddrs.get(j).getDomainMember();
                
                boolean b = checkEM_6_16_4_sub(domainMember, visitedSet);
                if (!b) {
                    reportError("6.16.4", 
                            "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in " 
                            + "XBRL Dimensions 1.0.", 
                            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {domainMember.getXLinkRole()}),
                            new Object[] {domainMember.getXLinkRole()}, 
                            1
                            );
                }
                result &= b;
                // The visited set is shared across calls only so it can be reused; it is cleared
                // per domain member so each dimension-domain relationship is walked from an empty
                // set.
                visitedSet.clear();
            }
        }
        
        return result;
    }

    
    /**
     * Depth-first walk that returns false as soon as an element declaration is reached a second
     * time from the same start, whether through a cycle or through two paths to one member.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set visitedSet) {
        
        if (visitedSet.contains(domainMember.getElementDecl())) {
            return false;
        }
        
        visitedSet.add(domainMember.getElementDecl());
        DomainMemberList children = domainMember.getChildren();
        boolean b = true;
        for (int i = 0; i < children.size(); ++i) {
            b &= checkEM_6_16_4_sub(children.get(i), visitedSet);
        }
        return b;
    }

    
    
    
    /**
     * The instance argument is not used; the check relies only on the query over the definition
     * model.
     */
    private boolean checkEM_6_16_5(Instance instance) {
        
        boolean result = true;
        
        
        // search definition model for 
        // [Rule]
        // 1. element has more than one effective relationship with arcrole http://xbrl.org/int/dim/arcrole/all
        // in each base set
        
        String query = "select xlinkrole, parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/all"
                + "'except all "
                + "select distinct xlinkrole, parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/all"
                + "'order by xlinkrole, parentelement";

        // The query subtracts the distinct (xlinkrole, parentelement) pairs from all pairs with
        // EXCEPT ALL, so only surplus duplicates remain: a source with three "all" arcs in one
        // role leaves two rows, and a source with one arc leaves none.
        XBRLResultSet resultSet = executeQuery(query);

        if (resultSet != null) {
            Set visitedSet = new HashSet();
            while (resultSet.next()) {
                
                result = false;

                String xlinkrole = resultSet.getString("xlinkrole");
                ElementDecl anchor = (ElementDecl) resultSet.getObject("parentelement");
                
                // Several surplus rows can name the same pair, so the role plus the anchor's
                // identity hash keys a single report per pair; three arcs for one source give two
                // rows but one error.
                String hashcode =  xlinkrole + " " + System.identityHashCode(anchor);
                
                if (!visitedSet.contains(hashcode)) {
                    visitedSet.add(hashcode);
                    reportError("6.16.5", 
                        "The DTS of an instance must contain in each base set, for each "
                        + "source element, at most one effective relationship with an "
                        + "xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
                        MessageCreator.createMessage("edgarManual.err6_16_5", new String[] {xlinkrole, getElementDeclQName(anchor)}),
                        new Object[] {xlinkrole, anchor}, 1);
                }
            }
        }
        
        return result;
    }


    private boolean checkEM_6_16_6(Instance instance) {
        
        boolean result = true;
        
        // search link:definitionArc model for
        // [Rule]
        // 1. arcrole http://xbrl.org/int/dim/arcrole/notAll whose closed attribute is not "false"
        
        String query = "select arcrole from definition"
            + " where arcrole = '" + "http://xbrl.org/int/dim/arcrole/notAll" + "'"; 
        
        XBRLResultSet resultSet = executeQuery(query);
        
        if (resultSet != null) {
            
            while (resultSet.next()) {
                Arc arc = (Arc) resultSet.getObject("arcrole");
                RelationLinkModel relationModel = (RelationLinkModel) getLinkModelFromArc(arc);
                // The xbrldt:closed attribute is read from the arc's user attributes by namespace
                // and local name.
                String s = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only the exact string "false" passes; a missing closed attribute gives null and
                // is reported, as is any other spelling such as "0".
                if (!"false".equals(s)) {
                    result = false;
                    String role = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl from = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
                    ElementDecl to = (ElementDecl) relationModel.getChildRelationLink().getAnchor();
                    reportError("6.16.6", 
                        "An effective relationship with an xlink:arcrole"
                        + " attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll'"
                        + " must have an xbrldt:closed attribute equal to 'false'.", 
                        MessageCreator.createMessage("edgarManual.err6_16_6", new String[] {role, getElementDeclQName(from), getElementDeclQName(to)}),
                        new Object[] {relationModel}, 1
                        );
                }
            }
        }
        
        return result;
    }


    /**
     * Passes without checking when no dimensional instance is available.
     */
    private boolean checkEM_6_16_7(Instance instance) {
        
        if (dimInstance == null) {
            return true;
        }
        
        List negativeAxisList = new ArrayList();
        List positiveAxisList = new ArrayList();
        
        boolean result = true;
        
        // Negative tables must not have axes which are not included in any positive tables.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            
            PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            for (int i = 0; i < primaryItems.size(); ++i) {
                // Both lists are reset per root primary item, so an axis counts as positive only
                // if some "all" table reached from the same root, including its descendants, uses
                // it.
                negativeAxisList.clear();
                positiveAxisList.clear();
                // get all axes in this primary item
                getAxisList(primaryItems.get(i), positiveAxisList, negativeAxisList);
                // remove axes that also appear in positive tables
                negativeAxisList.removeAll(positiveAxisList);
                // One error is reported per remaining negative-only axis, but result is set once
                // per primary item.
                if (!negativeAxisList.isEmpty()) {
                    for (int k = 0; k < negativeAxisList.size(); ++k) {
                        ElementDecl axis = (ElementDecl) negativeAxisList.get(k);
                        reportError("6.16.7", 
                            "An axis of a negative table must appear in a positive table in " 
                            + "a definitionLink having an equal value of xlink:role.", 
                            MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {role, getElementDeclQName(axis)}), 
                            new Object[] {role, axis}, 1);
                    }
                    result = false;
                }
            }
        }

        return result;
    }


    
    /**
     * Collects hypercube axes for this primary item and all its descendants; an axis goes to the
     * positive list for "all" relationships and to the negative list otherwise, with no duplicates
     * within either list.
     */
    private void getAxisList(PrimaryItem primaryItem, List positiveAxisList, List negativeAxisList) {
        HasHypercubeRelationshipList hhrs = primaryItem.getHasHypercubeRelationships();
        if (hhrs.size() > 0) {
            for (int i = 0; i < hhrs.size(); ++i) {
                HasHypercubeRelationship hhr = hhrs.get(i);
                List axisList = (hhr.getType() == HasHypercubeRelationshipType.ALL)
                            ? positiveAxisList
                            : negativeAxisList;
                
                HypercubeDimensionRelationshipList hdrs = hhr.getHypercube().getHypercubeDimensionRelationships();
                for (int j = 0; j < hdrs.size(); ++j) {
                    ElementDecl axis = hdrs.get(j).getDimensionItem().getElementDecl();
                    if (!axisList.contains(axis)) {
                        axisList.add(axis);
                    }
                }
            }
        }
        // Recursion covers every child primary item so nested items add their axes to the same
        // lists.
        PrimaryItemList primaryItems = primaryItem.getChildPrimaryItems();
        int count = primaryItems.size();
        for (int i = 0; i < count; ++i) {
            getAxisList(primaryItems.get(i), positiveAxisList, negativeAxisList);
        }
    }

    
    private boolean checkEM_6_16_8(Instance instance) {
        
        boolean result = true;
        

        // the target of a notAll relationship must not also be the target of an all relationship in the same role
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            
            LinkList notAllLinks = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
            
            // for each notAll link
            for (int i = 0; i < notAllLinks.size(); i++) {
                RelationLink notAllLink = (RelationLink) notAllLinks.get(i);
                LinkModelList notAllLinkModels = notAllLink.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
                for (int i2 = 0; i2 < notAllLinkModels.size(); i2++) {
                    
                    RelationLinkModel notAllLinkModel = (RelationLinkModel) notAllLinkModels.get(i2);
                    RelationLink childNotAllLink = notAllLinkModel.getChildRelationLink();
                    
                    // Any "all" parent of the notAll target in the same role is a violation; the
                    // error is reported once per notAll relationship that hits one.
                    LinkModelList allLinkModels = childNotAllLink.getParentModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/all");
                    
                    // Non-empty means at least one "all" relationship shares this notAll target.
                    if (allLinkModels.size() > 0) {
                        result = false;
                        ElementDecl axis = (ElementDecl) childNotAllLink.getAnchor();
                        reportError("6.16.8", 
                            "The target of an effective relationship with an xlink:arcrole" 
                            + " attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll'" 
                            + " must not be the target of an effective arc with an xlink:arcrole" 
                            + " attribute equal to 'http://xbrl.org/int/dim/arcrole/all'" 
                            + " in link:definitionLink elements having equal values of " 
                            + "xlink:role.", 
                            MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {role, getElementDeclQName(axis)}),
                            new Object[] {role, axis}, 1
                            );
                    }
                }
            }
        }
        
        return result;
    }


    private boolean checkEM_6_16_9(Instance instance) {
        
        // No warnings, or a null list, means the check passes.
        if (dimWarningList == null || dimWarningList.size() == 0) {
            return true;
        }

        // Any recorded dimension warning fails this check; result stays false whenever the list is
        // non-empty.
        boolean result = false;

        for (int i = 0; i < dimWarningList.size(); i++) {
            XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);

            // Source objects are read by position: target role, role, source element, then target
            // element.
            String targetRole = (String) ex.getSourceObjects()[0];
            String role = (String) ex.getSourceObjects()[1];
            ElementDecl from = (ElementDecl) ex.getSourceObjects()[2];
            ElementDecl to = (ElementDecl) ex.getSourceObjects()[3];

            Object[] relations = null;

            // Looks for the arc from "from" in this role whose xbrldt:targetRole matches the
            // warning; if several match the last one wins, and if none match the error is reported
            // with null relations.
            LinkModelList arcModels = from.getChildRelationLinkModels((short) 3, relResolvingFilter, role, null);
            for (int j = 0; j < arcModels.size(); j++) {
                LinkModel arcModel = arcModels.get(j);
                UserAttrList userAttrs = arcModel.getLinkInformation().getArc().getUserAttrs();
                if (userAttrs != null && targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                    relations = new Object[] { arcModel };
                }
            }

            reportError(
                "6.16.9",
                "If the value of attribute xbrldt:targetRole on an effective definition " +
                "relationship is not empty, then that relationship must have at least " +
                "one effective consecutive relationship (as defined by the XBRL Dimensions " +
                "specification).", 
                MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, role, getElementDeclQName(from), getElementDeclQName(to)}),
                relations, 
                1
            );
        }

        return result;
    }


    private boolean checkEM_6_17_1(Instance instance) {

        boolean result = true;

        // A null erxl means the check cannot run; it passes, and a load failure message, if any,
        // is reported at level 2 instead of 1.
        if (erxl == null) {
            
            if (erxlLoadFailedMessage != null) {
                reportError("6.17.1", 
                    "A definition linkbase of a standard taxonomy " 
                    + "should not be included in the DTS of an instance.", 
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        
        XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        
        // for each definition linkbase
        for (int i = 0; i < list.size(); ++i) {
            Linkbase linkbase = (Linkbase) list.get(i);
            
            // Linkbases of the extension, additional linkbases, and those listed in erxl are
            // allowed; every other definition linkbase is reported.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                continue;
            }
            
            if (isAdditionalLinkbase(instance, linkbase)) {
                // ignore if linkbase is an additional linkbase
                continue;
            }
            
            // Matched on the raw system id, while the message shows the unescaped form.
            if (erxl.containsSystemId(linkbase.getSystemId())) {
                continue;
            }
            
            result = false;

            String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            reportError("6.17.1", 
                "A definition linkbase of a standard taxonomy " 
                + "should not be included in the DTS of an instance.", 
                MessageCreator.createMessage("edgarManual.err6_17_1", new String[] {systemId}),
                new Linkbase[] {linkbase}, 1);
        }
        
        return result;
    }


    private boolean checkEM_6_18_1(Instance instance) {
        
        boolean result = true;
      
        for (int i = 0; i < extensionSchemaList.size(); ++i) {

            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            
            for (int j = 0; j < elementDecls.size(); ++j) {
             
                ElementDecl elementDecl = elementDecls.get(j);
                // Any reference resource attached to an element declared in an extension schema is
                // an error, one report per element.
                if (elementDecl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
                    result = false;
                    reportError("6.18.1", 
                        "An element that has a company specific namespace " 
                        + "must not have a reference.", 
                        MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDecl)}),
                        new Object[] {elementDecl}, 1);
                }
            }
        }
        
        return result;
    }


    private boolean checkEM_6_18_2(Instance instance) {
        
        boolean result = true;

        // Holds elements already reported so that an element referenced from several arcs or
        // linkbases is reported once.
        Set visitedSet = new HashSet();
        
        for (int i = 0; i < extensionReferenceLinkbaseList.size(); ++i) {
            
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            
            XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
            for (int j = 0; j < xLinkDecls.size(); ++j) {
                LinkInformationList linkInfos = xLinkDecls.get(j).getLinkInformationList();
                for (int k = 0; k < linkInfos.size(); ++k) {
                    ResourceLinkModel resourceModel = (ResourceLinkModel) linkInfos.get(k).getOwnerLinkModel();
                    
                    Anchor anchor = resourceModel.getAnchor();
                    // anchor type 1: element declaration
                    if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                        // Anchor type 1 guarantees the cast to ElementDecl holds.
                        ElementDecl elementDecl = (ElementDecl) anchor;
                        
                        XMLSchema schema = elementDecl.getOwnerXMLSchema();
                        // Only element declarations owned by a schema outside the extension schema
                        // list are reported.
                        if (!extensionSchemaList.contains(schema) && !visitedSet.contains(elementDecl)) {
                            visitedSet.add(elementDecl);
                            result = false;
                            reportError("6.18.2", 
                                    "A company extension reference linkbase must not " 
                                    + "add, remove, or change references for any element " 
                                    + "declared in a standard taxonomy schema.", 
                                    MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getElementDeclQName(elementDecl)}),
                                    new Object[] {elementDecl}, 1
                                    );
                            
                        }
                    }
                }
            }
        }
        
        return result;
    }


    /**
     * Same rule as the definition linkbase check but over reference linkbases, with the same
     * handling when erxl is missing.
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;

        if (erxl == null) {

        	if (erxlLoadFailedMessage != null) {
                reportError("6.19.1", 
                    "A reference linkbase of a standard taxonomy "
                    + "should not be included in the DTS of an instance.", 
                    erxlLoadFailedMessage, null, 2);
            }
        	return true;
        }
        
        XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        
        // for each reference linkbase
        for (int i = 0; i < list.size(); ++i) {
            Linkbase linkbase = (Linkbase) list.get(i);
            
            if (extensionReferenceLinkbaseList.contains(linkbase)) {
                continue;
            }
            
            if (isAdditionalLinkbase(instance, linkbase)) {
                // ignore if linkbase is an additional linkbase
                continue;
            }
            if (erxl.containsSystemId(linkbase.getSystemId())) {
                continue;
            }
            
            result = false;

            String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            reportError("6.19.1", 
                "A reference linkbase of a standard taxonomy "
                + "should not be included in the DTS of an instance.", 
                MessageCreator.createMessage("edgarManual.err6_19_1", new String[] {systemId}),
                new Linkbase[] {linkbase}, 1
                );
        }
        
        return result;
    }


    /**
     * Returns the linkbases of the given type plus those of unknown type whose first typed arc
     * matches it.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType) {
        
        XBRLDocumentList xbrlDocList1 = taxonomySet.getAllLinkbases(linkType);
        // link type 0: linkbases of unknown type
        XBRLDocumentList unknownList = taxonomySet.getAllLinkbases((short) 0);
        
        // With no unknown-type linkbases the library's list is returned as is, without copying.
        if (unknownList.size() == 0) {
            return xbrlDocList1;
        }

        // Capacity is an upper bound: both lists in full, though unknown-type linkbases of another
        // type are skipped.
        XBRLDocumentListImpl xbrlDocList2 = new XBRLDocumentListImpl(xbrlDocList1.size() + unknownList.size());
        for (int i = 0; i < xbrlDocList1.size(); i++) {
            xbrlDocList2.add(xbrlDocList1.get(i));
        }
        
        for (int i = 0; i < unknownList.size(); i++) {
            XBRLDocument xbrlDoc = unknownList.get(i);
            if (getLinkType(xbrlDoc) == linkType) {
                xbrlDocList2.add(xbrlDoc);
            }
        }

        return xbrlDocList2;
    }

    
    /**
     * The first arc with a nonzero type decides; a document with no such arc stays at type 0 and
     * is never added by getAllLinkbases for a nonzero type.
     */
    private short getLinkType(XBRLDocument xbrlDoc) {

        XLinkDeclList xLinkDecls = xbrlDoc.getXLinkDecls();

        for (int i = 0; i < xLinkDecls.size(); i++) {
            LinkInformationList links = xLinkDecls.get(i).getLinkInformationList();

            for (int j = 0; j < links.size(); j++) {
                Arc arc = links.get(j).getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }

        return 0;
    }


  /**
   * Checks that every taxonomy document is supported and that no family mixes versions.
   * unsupportedFamilyList must be non-null and mutable because families with mixed versions are
   * appended to it. The extension lists and ignoreXBRLDocuments must be set before this is called.
   */
  private boolean checkEM_6_22(Instance instance, List unsupportedFamilyList) {
    boolean valid = true;

    // Without an ERXL the whole check is skipped and reports valid. The load failure is reported
    // only when a message was recorded, and at level 2 rather than the level 1 used for the other
    // errors here.
    if (erxl == null) {
      if (erxlLoadFailedMessage != null) {
        // failed to load erxl
        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            erxlLoadFailedMessage, null, 2);
      }
      return true; // skipped.
    }

    // TreeMap, so version conflicts are reported in sorted family order. Each version list keeps
    // versions in the order they were first seen, with no duplicates.
    Map familyMap = new TreeMap(); // family, List(String) of versions

    // schemas
    XBRLDocumentList allSchemas =
        instance.getTaxonomySet().getAllSchemas();

    for (int i = 0, szi = allSchemas.size(); i < szi; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);

      if (!extensionSchemaList.contains(schema)
        && !ignoreXBRLDocuments.contains(schema)
        && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
        && !erxl.containsSystemId(schema.getSystemId())) {
        // ignores all schema files related with xbrl.org
        valid = false;
        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}),
            new XMLSchema[] {schema}, 1);
      }

      ERXLItem item = erxl.getItemBySystemId(schema.getSystemId());
      if (item != null && item.getFamily() != null && item.getVersion() != null) {
        List versionList = (List) familyMap.get(item.getFamily());
        if (versionList == null) {
          versionList = new ArrayList(5);
          familyMap.put(item.getFamily(), versionList);
        }
        if (!versionList.contains(item.getVersion())) { // If different versions of the same document, list those all in the map.
          versionList.add(item.getVersion());
        }
      }
    }

    // linkbases: presentation, calculation, definition, label, reference, unspecified
    short[] linkbaseTypeList = {1,
                                2,
                                3,
                                4,
                                5,
                                0};
    // This array runs parallel to linkbaseTypeList: index t pairs a linkbase type with its
    // extension list. Reordering one without the other checks linkbases against the wrong list.
    List[] extensionLinkbaseList =
        {extensionPresentationLinkbaseList,
         extensionCalculationLinkbaseList,
         extensionDefinitionLinkbaseList,
         extensionLabelLinkbaseList,
         extensionReferenceLinkbaseList,
         extensionUnspecifiedLinkbaseList};

    for (int t = 0, szt = linkbaseTypeList.length; t < szt; t++) {
      short linkbaseType = linkbaseTypeList[t];
      List publicLinkbaseList = extensionLinkbaseList[t];
      XBRLDocumentList allLinkbases =
        instance.getTaxonomySet().getAllLinkbases(linkbaseType);

      for (int i = 0, szi = allLinkbases.size(); i < szi; i++) {
        Linkbase linkbase = (Linkbase) allLinkbases.get(i);
        // Unlike schemas, linkbases get no xbrl.org exemption. They pass only if they are
        // extensions, ignored documents, or listed in the ERXL.
        if (!publicLinkbaseList.contains(linkbase)
          && !isAdditionalLinkbase(instance, linkbase)
          && !erxl.containsSystemId(linkbase.getSystemId())) {
            valid = false;
            reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                    new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                new Object[] {linkbase}, 1);
        }

        ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
        if (item != null && item.getFamily() != null && item.getVersion() != null) {
          List versionList = (List) familyMap.get(item.getFamily());
          if (versionList == null) {
            versionList = new ArrayList(5);
            familyMap.put(item.getFamily(), versionList);
          }
          if (!versionList.contains(item.getVersion())) { // If different versions of the same document, list those all in the map.
            versionList.add(item.getVersion());
          }
        }
      }
    }

    Set familyKeys = familyMap.keySet();
    for ( Iterator iter = familyKeys.iterator();  iter.hasNext(); ) {
      String family = (String) iter.next();
      List versionList = (List) familyMap.get(family);
      // Any family found with two or more versions fails. For example, versions v1 then v2 produce
      // the text "v1, v2".
      if (versionList.size() > 1) { // If different versions of the same document, report errors.
        valid = false;

        // If version inconsistency error occurs, then added Family name to the list.
        unsupportedFamilyList.add(family);

        StringBuffer versionStr = new StringBuffer();
        for (int i = 0, szi = versionList.size(); i < szi; i++) {
          String version = (String) versionList.get(i);
          if (i > 0) versionStr.append(", ");
          versionStr.append(version);
        }

        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                new String[] {family, versionStr.toString()}),
                null ,
                1);
      }
    }

    return valid;
  }


  /**
   * Returns null when the taxonomy set is not dimensional, and also when creating the instance
   * throws. Callers cannot tell these two cases apart.
   */
  private DimensionalInstance getDimensionalInstance(Instance instance)  {
    DimensionalInstance dInst = null;

    if ( !DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
      return null;
    }

    // dimWarningList holds only warnings from the most recent call. Only warnings with code 769
    // are kept. Errors, fatal errors and messages are discarded.
    dimWarningList.clear();  // clear
    try  {
        XBRLDimensionProcessor p = new XBRLDimensionProcessor();
        p.setErrorHandler(new XBRLDimensionErrorHandler() {
          public void warning(XBRLDimensionException exception) {
            if (exception.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
              dimWarningList.add(exception);
            }
          }

          public void error(XBRLDimensionException exception) {}

          public void fatalError(XBRLDimensionException exception) {}

          public void message(String msg) {}
        });
        dInst = p.createDimensionalInstance(instance);
    } catch (Exception e)  {
        // do nothing; the result stays null.
    }

    return dInst;
  }


  private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
    return extensionSchemaList.contains(schema);
  }


  private List getExtensionSchemas(Instance instance) {
    return extensionSchemaList;
  }


  private List getExtensionLinkbases(short linkbaseType, Instance instance) {
    List result = extensionLabelLinkbaseList;
    switch (linkbaseType) {
      case 5: // reference linkbase
        result = extensionReferenceLinkbaseList;
        break;
    }
    return result;
  }


  /**
   * Collects schemas that have a target namespace, where that namespace is not in uriBag and the
   * schema is not an extension schema.
   */
  private List getPublicSchema(Instance instance) {
    List extSchemas = getExtensionSchemas(instance);
    List result = new ArrayList();
    XBRLDocumentList allSchemas =
      instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, szi = allSchemas.size(); i < szi; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      String tns = schema.getTargetNamespace();
      if (tns != null && !isXBRLPublicURI(tns) && !extSchemas.contains(schema)) {
        result.add(schema);
      }
    }
    return result;
  }


  private boolean isXBRLPublicURI(String namespace) {
    return uriBag.contains(namespace);
  }


  /**
   * A prefix match, so any path under this base counts. A null namespace gives false.
   */
  private boolean isUsTypeURI(String namespace) {
    return namespace != null
        && namespace.startsWith("http://xbrl.us/us-types/");  // expected start of string
  }


  private boolean isUsDeiURI(String namespace) {
    return namespace != null
        && namespace.startsWith("http://xbrl.us/dei/");  // expected start of string
  }


  /**
   * Falls back to the expanded name when there is no prefix. A null local name becomes an empty
   * string.
   */
  private String getElementDeclQName(ElementDecl ed) {
    String p = ed.getPrefix();
    if (p == null || p.length() == 0) return ed.toString(); // use expanded name.
    return p + ":" + StringUtils.getNonNullString(ed.getName());
  }


  /**
   * Parse and runtime failures are printed and turned into a null result, so callers must handle
   * null.
   */
  private XBRLResultSet executeQuery(String q) {
    try {
      return query.execute(q);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
    return null;
  }


  private XBRLResultSet executeQueryWithWhere(String q,
                                              XBRLResultSet row) {
    return executeQueryWithWhere(q, null, row, null);
  }


  /**
   * Builds "q where col = value and ...", one term per column of the row. For example, column a
   * holding BigDecimal 5 and column b holding "x" give "q where a = 5 and b = 'x'". Columns with a
   * numeric value are written unquoted. A null string becomes ''. wh, if given, is appended with "
   * and ".
   */
  private XBRLResultSet executeQueryWithWhere(String q,
                                              String wh,
                                              XBRLResultSet row,
                                              Set excludenames) {
    XBRLResultSetEx maybeEx = (row instanceof XBRLResultSetEx)
                            ? (XBRLResultSetEx) row : null;

    StringBuffer sb = new StringBuffer(q);
    sb.append(" where ");
    boolean hasNext = false;
    for (int i = 0, szi = row.getColumnCount(); i < szi; i++) {
      // Column names are lower-cased before the lookup, so excludenames must hold lower-case
      // names.
      if (excludenames == null
        || !excludenames.contains(row.getColumn(i).getName().toLowerCase())) {
        if (hasNext) {
          sb.append(" and ");
        } else {
          hasNext = true;
        }
        sb.append(row.getColumn(i).getName());
        if (maybeEx != null && maybeEx.getBigDecimal(i) != null) {
          sb.append(" = ");
          sb.append(maybeEx.getBigDecimal(i).toString());
        } else {
          sb.append(" = '");
          if (row.getString(i) != null) sb.append(row.getString(i));
          sb.append("'");
        }
      }
    }
    if (wh != null) {
      sb.append(" and ");
      sb.append(wh);
    }
    return executeQuery(sb.toString());
  }


  /**
   * Failures are only printed, so a view that failed to be created goes unnoticed by the caller.
   */
  private void createView(String name, String queryString) {
    try {
      query.createView(name, queryString, false);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
  }


  private boolean isItemType(String ns, String name,
                             String primaryNs, String primaryName) {
    return XWandUtils.s_equals(primaryNs, ns)
        && XWandUtils.s_equals(primaryName, name);
  }


  private boolean isItemType(ElementDecl ed, String ns, String name) {
    return ns.equals(ed.getTypeNamespaceURI())
      && name.equals(ed.getTypeLocalName());
  }


  /**
   * Walks the type chain from the element's own type up through its base types. It returns true at
   * the first type matching ns and name. It returns false when the chain ends or a base type
   * cannot be resolved.
   */
  private boolean isRestrictedItemType(ElementDecl ed,
                                       String ns,
                                       String name) {
    if (isItemType(ed, ns, name)) return true;
    ContentType ct = XWandUtils.getContentType(ed);
    if (ct == null) return false;
    do {
      // Each content type is compared using the target namespace of its including schema.
      if (isItemType(ct.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                          ct.getName(), ns, name)) return true;
      if (ct.getBaseNamespaceURI() != null && ct.getBaseLocalName() != null) {
        ct = XWandUtils.getContentType(ed.getOwnerXMLSchema()
                                    .getOwnerTaxonomySet(),
                                ct.getBaseNamespaceURI(),
                                ct.getBaseLocalName());
        if (ct == null) return false;
      } else {
        break;
      }
    } while (true);
    return false;
  }


  /**
   * Finds the arc by identity (==), not by equality. Returns null when no link information in the
   * owning declaration holds this arc.
   */
  private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInfoList = arc.getOwnerXLinkDecl()
                                            .getLinkInformationList();
        LinkModel lmodel = null;

        for (int i=0, szi=linkInfoList.size(); i<szi; i++) {
            LinkInformation linkInfo = linkInfoList.get(i);
            if (linkInfo.getArc() == arc) {
                lmodel = linkInfo.getOwnerLinkModel();
                break;
            }
        }
        return lmodel;
    }


  private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
    return ignoreXBRLDocuments.contains(linkbase);
  }


  public String getVersion() {
    return "14";
  }


  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v14.pdf";
  }


  public static Context getRequiredContext(Instance instance) {
    return getRequiredContext(instance, true);
  }


  /**
   * Returns the context of the first single-fact DEI item, taking items in the order the list
   * returns them. When checkSD is true, contexts whose segment or scenario has child elements are
   * skipped. Returns null when no item qualifies.
   */
  public static Context getRequiredContext(Instance instance, boolean checkSD) {
    InstanceElementList il =
        instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
          public boolean accept(InstanceElement element) {
            if (element instanceof Item) {
              Item item = (Item) element;
              return singleFactDeiNameSet.contains(
                     item.getElementDecl().getName()) && item.getContext() != null;
            } else {
              return false;
            }
          }
        });

    if (il.size() > 0) {
      for (int i = 0, szi = il.size(); i < szi; i++) {
        Context context = ((Item) il.get(i)).getContext();
        if (!checkSD) return context;
        if ((context.getEntity().getSegment() != null
            && context.getEntity().getSegment().getSegmentElements()
               .getFirstChild() != null)
            || (context.getScenario() != null
            && context.getScenario().getScenarioElements()
               .getFirstChild() != null)) {
          continue;
        } else {
          return context;
        }
      }
      return null;
    } else {
      return null;
    }
  }


  /**
   * A null context matches items in any context. Only the value of the first matching item is
   * returned.
   */
  private static String getFactValue(Instance instance, final Context context, final String name) {
    InstanceElementList il =
        instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
          public boolean accept(InstanceElement element) {
            if (element instanceof Item) {
              Item item = (Item) element;
              return name.equals(item.getElementDecl().getName())
                  && (context == null
                      || item.getContext().s_equals(context));
            } else {
              return false;
            }
          }
         });

    if (il.size() > 0) {
      return ((Item) il.get(0)).getSpecifiedValue();
    }
    return null;
  }


  public static String getRegistrantName(Instance instance, Context context) {
    return getFactValue(instance, context, "EntityRegistrantName");
  }


  public static String getDocumentType(Instance instance, Context context) {
    return getFactValue(instance, context, "DocumentType");
  }


  public static String getDocumentPeriodEndDate(Instance instance, Context context) {
    return getFactValue(instance, context, "DocumentPeriodEndDate");
  }


  /**
   * Drops link models whose owning document is in the ignore set, then delegates. The
   * resource-list overload passes through unfiltered.
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set ignoreLinkbaseSet;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
                           ResourceLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public ResourceList filter(ResourceLink rl,
                               Anchor linkFrom,
                               ResourceList from,
                               String linkFinder,
                               String arcroleFinder) {
      return delegate.filter(rl, linkFrom, from, linkFinder, arcroleFinder);
    }

    public LinkModelList filter(LinkModelList llist,
                                String linkFinder,
                                String arcroleFinder) {
      LinkModelListImpl filterLList = new LinkModelListImpl(llist.size());
      for (int i=0, szi=llist.size(); i<szi; i++) {
        LinkModel l = llist.get(i);
        if (!ignoreLinkbaseSet.contains(l.getLinkInformation()
                                         .getOwnerDocument())) {
          filterLList.add(l);
        }
      }
      return delegate.filter(filterLList, linkFinder, arcroleFinder);
    }
  }


  /**
   * Drops link models whose owning document is in the ignore set, then delegates. The two LinkList
   * overloads pass through unfiltered.
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set ignoreLinkbaseSet,
                               RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList llist,
                                String linkFinder,
                                String arcroleFinder) {
      LinkModelListImpl filterLList = new LinkModelListImpl(llist.size());
      for (int i=0, szi=llist.size(); i<szi; i++) {
        LinkModel l = llist.get(i);
        if (!ignoreLinkbaseSet.contains(l.getLinkInformation()
                                         .getOwnerDocument())) {
          filterLList.add(l);
        }
      }
      return delegate.filter(filterLList, linkFinder, arcroleFinder);
    }

    public LinkList filter(RelationLink rl,
                           LinkList from,
                           String linkFinder,
                           String arcroleFinder) {
      return delegate.filter(rl, from, linkFinder, arcroleFinder);
    }

    public LinkList filter(LinkList llist,
                           RelationLink rl,
                           String linkFinder,
                           String arcroleFinder) {
      return delegate.filter(llist, rl, linkFinder, arcroleFinder);
    }
  }
}
