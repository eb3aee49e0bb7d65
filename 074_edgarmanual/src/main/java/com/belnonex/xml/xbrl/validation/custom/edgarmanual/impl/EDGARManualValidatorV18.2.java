package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
 * Validator for the EDGAR manual rules. initialize rebuilds all per-instance state, so one
 * validator can be reused across instances.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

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

    private List dimWarningList = new ArrayList();

    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /**
     * The order matters here. The ERXL list must be loaded before the extension lists are built,
     * because stdSchemaManager decides which schemas and linkbases count as standard.
     */
    private void initialize(Instance instance, Set ignoreXBRLDocuments) {
        // The caller's set is copied, and null becomes an empty set, so later contains() calls
        // never see null.
        if (ignoreXBRLDocuments != null) {
            this.ignoreXBRLDocuments = new HashSet(ignoreXBRLDocuments);
        } else {
            this.ignoreXBRLDocuments = new HashSet(0);
        }
        this.instanceUtil = new InstanceAccessUtility(instance);
        this.dimWarningList.clear();
        this.dimInstance = getDimensionalInstance(instance);
        this.query = new SQLXBRLQuery(instance);

        // This resets the manager for each instance, so a list loaded for an earlier instance does
        // not carry over when this one has no list or fails to load.
        stdSchemaManager = simpleStdSchemaManager;
        String address = option.getTaxonomyFileListLocation();

        erxl = null;
        erxlLoadFailedMessage = null;
        if (address != null) {
            Source erxlSource = null;
            if (entityResolver != null) {
                // The resolver gets the first chance to map the address. If it returns null, the
                // raw address is opened as a stream.
                erxlSource = entityResolver.resolveInputEntity(null, address);
            }
            if (erxlSource == null)
                erxlSource = new StreamSource(address);

            // Any failure is recorded rather than thrown. erxl then stays null and the simple
            // standard-schema manager stays in effect.
            try {
                erxl = ERXL.parse(erxlSource);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch (Exception e) {
                String formattedEmsg = e.getMessage();

                if (e instanceof UnknownHostException) {
                    formattedEmsg =
                        MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if (e instanceof FileNotFoundException) {
                    try {
                        // The message is replaced only when fixException throws. Otherwise the
                        // original message is kept.
                        URIUtils.fixException((FileNotFoundException)e);
                    } catch (FileNotFoundException fileNotFoundException) {
                        formattedEmsg = fileNotFoundException.getMessage();
                    }
                }
                erxlLoadFailedMessage =
                    MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList") +
                    " : " + address + " " + formattedEmsg;
            }
        }

        // This must follow the ERXL load above, since these builders consult stdSchemaManager.
        extensionSchemaList = createExtensionScehma(instance);
        extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);

        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet taxonomySet = instance.getTaxonomySet();

        List roleURIList = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
        for (int i = 0, n = roleURIList.size(); i < n; i++) {
            String roleURI = (String)roleURIList.get(i);
            Definition roleDef = XWandUtils.getDefinition(taxonomySet, roleURI);

            if (roleDef != null) {
                String value = roleDef.getValue();
                if (value != null) {
                    // Because the text is lowercased and runs of whitespace are collapsed first,
                    // matching ignores case and spacing. For example, "00100 - Statement -
                    // Balance Sheet" becomes "00100 - statement - balance sheet", which passes
                    // both tests.
                    value = value.toLowerCase().replaceAll("\\s+", " ");
                    if (value.matches(".* - [Ss]tatement - .*") && value.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
                        linkroleForBSorPL.add(roleURI);
                    }
                }
            }
        }

        containsUTRElementInStandardNamespace = false;
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema)allSchemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            if (targetNamespace != null) {
                // When several schemas match, the last one wins. If none match, the field keeps
                // its previous value.
                if (isUsTypeURI(targetNamespace)) {
                    usTypeURI = targetNamespace;
                } else if (isUsDeiURI(targetNamespace)) {
                    usDeiURI = targetNamespace;
                }

                // Once one standard schema declares UTR, the remaining schemas are not checked.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace) &&
                    !containsUTRElementInStandardNamespace) {
                    containsUTRElementInStandardNamespace = (schema.getElementDeclByName("UTR") != null);
                }
            }
        }

        requiredContext = null;

        // Look up the required context by the configured reporting period
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        if (reportingPeriodStart != null && reportingPeriodEnd != null) {
            ContextList contextList = instance.getContexts();
            for (int i = 0, n = contextList.size(); i < n; i++) {
                Context context = contextList.get(i);
                // With no CIK configured, every entity identifier is accepted.
                if (option.getCIKCode() == null ||
                        option.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) {
                    String scheme = context.getEntity().getIdentifier().getScheme();
                    if ("http://www.sec.gov/CIK".equals(scheme)) {
                        Period period = context.getPeriod();
                        // period type 3: duration
                        if (period.getPeriodType() == 3) {
                            Duration duration = (Duration)period;
                            String startDate = duration.getStartDate();
                            String endDate = duration.getEndDate();

                            // Dates are compared as exact strings. A context qualifies only if it
                            // has no segment children and no scenario children. The first match is
                            // used, and if none match, requiredContext stays null.
                            if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate) &&
                                ((context.getEntity().getSegment() == null) || (context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)) &&
                                ((context.getScenario() == null) || (context.getScenario().getScenarioElements().getFirstChild() == null))) {
                                requiredContext = context;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Full search the required context
            requiredContext = getRequiredContext(instance);
        }

        // This is created after stdSchemaManager is final, so the DOM checks use the same
        // standard-schema view as this class.
        domValidator = new EDGARManualDOMValidator(instance);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);

        // All six filters share the copied ignore set, so the same documents are excluded
        // regardless of the resolving mode.
        relDoNothingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new EDGARManualValidatorV18.RelationLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                        RelationLink.FILTER_RESOLVING_AND_ORDERING);

        resDoNothingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                                                                                ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new EDGARManualValidatorV18.ResourceLinkFilterImpl(this.ignoreXBRLDocuments,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }

    private List createExtensionScehma(Instance instance) {
        ArrayList result = new ArrayList();
        createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), result);
        return result;
    }

    /**
     * A schema counts as an extension only when its namespace is not an XBRL public URI, it is not
     * ignored, it is not both in a standard namespace and at a standard location, and
     * isnotExtensionList rejects its system id. The empty branches are the skip cases.
     */
    private void createExtensionSchemaSub(XBRLDocumentList schemas, List result) {
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema ds = (XMLSchema)schemas.get(i);
            String namespaceURI = ds.getTargetNamespace();
            // A schema without a target namespace is checked as "", so the namespace tests always
            // receive a string.
            if (namespaceURI == null) {
                namespaceURI = "";
            }
            String systemId = ds.getSystemId();
            if (!isXBRLPublicURI(namespaceURI) && !ignoreXBRLDocuments.contains(ds))
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(namespaceURI) &&
                    stdSchemaManager.isStandardTaxonomySystemId(systemId)) ;
                else if (isnotExtensionList(systemId)) ;
                else {
                    result.add(ds);
                }
        }
    }

    /**
     * A linkbase qualifies only if it is not at a standard location, not ignored, not excluded by
     * isnotExtensionList, and referenced by at least one extension schema.
     */
    private List createExtensionLinkbases(short type, Instance instance) {
        ArrayList result = new ArrayList();

        List extSchemas = getExtensionSchemas(instance);

        // The type codes match the fields they fill: 0 unspecified, 1 presentation, 2 calculation,
        // 3 definition, 4 label, 5 reference.
        XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(type);

        StandardSchemaManager stdSchemaManager = this.stdSchemaManager;

        for (int j = 0, m = allLinkbases.size(); j < m; j++) {
            Linkbase linkbase = (Linkbase)allLinkbases.get(j);
            String systemId = linkbase.getSystemId();
            if (stdSchemaManager.isStandardTaxonomySystemId(systemId))
                continue;
            if (ignoreXBRLDocuments.contains(linkbase))
                continue;
            if (isnotExtensionList(systemId))
                continue;

            for (int i = 0, n = extSchemas.size(); i < n; i++) {
                if (((XMLSchema)extSchemas.get(i)).getLinkbaseRefProps(linkbase) != null) {
                    result.add(linkbase);
                    // Stopping at the first referencing schema adds each linkbase at most once.
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }

    @Override
    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }

    @Override
    public void validate(Instance instance) {
        // No documents are ignored in this overload.
        validate(instance, new HashSet(0));
    }
}
