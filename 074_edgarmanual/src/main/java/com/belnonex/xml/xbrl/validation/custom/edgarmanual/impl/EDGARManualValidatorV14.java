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
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimInstance = null;

    private ERXL erxl;
    private String erxlLoadFailedMessage;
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
                        if (period.getPeriodType() == 3) {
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
}
