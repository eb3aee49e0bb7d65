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
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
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

public class EDGARManualValidatorV14 implements EDGARManualValidator {
    //====================================================
    // Resource link filter that drops link models owned by excluded documents
    // before handing the rest to the delegate filter.
    //
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set excludedDocuments;
        private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter rf) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = rf;
        }

        public ResourceList filter(ResourceLink startResource, Anchor em, ResourceList endResources, String linkRole, String arcRole) {
            // Resource lists are passed through unchanged; exclusion applies only to link-model
            // lists.
            return delegate.filter(startResource, em, endResources, linkRole, arcRole);
        }

        public LinkModelList filter(LinkModelList links, String linkRole, String arcRole) {
            LinkModelListImpl filteredLinkModels = new LinkModelListImpl(links.size());
            for (int i = 0, size = links.size(); i < size; i++) {
                LinkModel lm = links.get(i);
                // Exclusion is by owner document membership in the set. Surviving link models keep
                // their original order.
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    filteredLinkModels.add(lm);
                }
            }
            // The delegate sees only the link models that remain, so its resolving or ordering
            // never considers excluded documents.
            return delegate.filter(filteredLinkModels, linkRole, arcRole);
        }
    }

    // Relation link filter that drops link models owned by excluded documents
    // before handing the rest to the delegate filter.
    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set excludedDocuments;
        private RelationLinkFilter delegate;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter rf) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = rf;
        }

        public LinkModelList filter(LinkModelList links, String linkRole, String arcRole) {
            LinkModelListImpl filteredLinkModels = new LinkModelListImpl(links.size());
            for (int i = 0, size = links.size(); i < size; i++) {
                LinkModel lm = links.get(i);
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    filteredLinkModels.add(lm);
                }
            }
            return delegate.filter(filteredLinkModels, linkRole, arcRole);
        }

        public LinkList filter(RelationLink relationLink, LinkList assignedResources, String linkRole, String arcRole) {
            // Resolved link lists are passed through unchanged; exclusion applies only to
            // link-model lists.
            return delegate.filter(relationLink, assignedResources, linkRole, arcRole);
        }

        public LinkList filter(LinkList assignedResources, RelationLink relationLink, String linkRole,
                String arcRole) {
            return delegate.filter(assignedResources, relationLink, linkRole, arcRole);
        }
    }

    /**
     * Default validation handler that simply prints received messages on standard error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        private void printMessage(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException exception) {
            printMessage("[Fatal Error] " + exception.getMessage());
        }

        public void error(EDGARManualValidationException exception) {
            printMessage("[Error] " + exception.getMessage());
        }

        public void warning(EDGARManualValidationException exception) {
            printMessage("[Warning] " + exception.getMessage());
        }

        public void message(EDGARManualValidationException exception) {
            printMessage("[Message] " + exception.getMessage());
        }
    }

    //========================================

    // option for this validator
    private EDGARManualValidationOption options;

    // handler that handles validation results
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

    private ValidationState cachedState = null;

    private final static HashSet knownNames;
    private final static HashSet exemptRoleUris;
    private final static HashSet allowedTypes;
    private final static HashSet excludedNamespaces;
    private final static HashSet exclusiveSet;

    private List schemas = null;
    private List calculationLinkbases = null;
    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List calculationLinkbases2 = null;
    private List referenceLinkbases = null;

    private List schemaLinkbases = null;

    private List balanceCheckElements = null;

    private SQLXBRLQuery query = null;
    private Context context = null;

    /**
     * This default is replaced in prepare when a taxonomy schema's target namespace qualifies as a
     * us-types namespace.
     */
    private String usTypesNamespace = "http://xbrl.us/us-types/";

    /**
     * This default is replaced in prepare when a taxonomy schema's target namespace qualifies as a
     * DEI namespace.
     */
    private String deiNamespace = "http://xbrl.us/dei/";

    private LocationReferenceChecker footnoteChecker;

    private ERXL erxl;
    private String warningMessage;

    /**
     * The validator starts with the default rule. prepare may swap in the listed-authority rule.
     */
    private SchemaLocationChecker defaultRule = new DefaultSchemaLocationChecker();
    private SchemaLocationChecker activeRuleSet = defaultRule;

    static {
        // The resource bundle is registered once per class load, before any message is built from
        // its keys.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARManualValidatorV14.class.getClassLoader());

        // standard arcroles
        knownNames = new HashSet();
        knownNames.add("http://www.xbrl.org/2003/arcrole/parent-child");
        knownNames.add("http://www.xbrl.org/2003/arcrole/summation-item");
        knownNames.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        knownNames.add("http://www.xbrl.org/2003/arcrole/general-special");
        knownNames.add("http://www.xbrl.org/2003/arcrole/requires-element");
        knownNames.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        knownNames.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        knownNames.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        knownNames.add("http://xbrl.org/int/dim/arcrole/domain-member");
        knownNames.add("http://xbrl.org/int/dim/arcrole/all");
        knownNames.add("http://xbrl.org/int/dim/arcrole/notAll");
        knownNames.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        knownNames.add("http://www.xbrl.org/2003/arcrole/concept-label");
        knownNames.add("http://www.xbrl.org/2003/arcrole/concept-reference");

        // standard reference roles
        exemptRoleUris = new HashSet();
        exemptRoleUris.add("http://www.xbrl.org/2003/role/commentaryRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/definitionRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/disclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/exampleRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/measurementRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/presentationRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/reference");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        // standard label roles
        allowedTypes = new HashSet();
        allowedTypes.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/definitionGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/documentation");
        allowedTypes.add("http://www.xbrl.org/2003/role/exampleGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/label");
        allowedTypes.add("http://www.xbrl.org/2003/role/measurementGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/periodEndLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/periodStartLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/presentationGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/terseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/totalLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/verboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        excludedNamespaces = new HashSet();
        excludedNamespaces.add("http://www.xbrl.org/2003/instance");
        excludedNamespaces.add("http://www.xbrl.org/2003/linkbase");
        excludedNamespaces.add("http://www.w3.org/2001/XMLSchema");
        excludedNamespaces.add("http://www.xbrl.org/2003/XLink");
        excludedNamespaces.add("http://www.w3.org/1999/xlink");
        excludedNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        excludedNamespaces.add("http://www.xbrl.org/2004/ref");
        excludedNamespaces.add("http://www.xbrl.org/2006/ref");

        excludedNamespaces.add("http://xbrl.org/2005/xbrldt");

        excludedNamespaces.add("http://xbrl.org/2006/xbrldi");

        exclusiveSet = new HashSet();
        exclusiveSet.add("DocumentType");
        exclusiveSet.add("CurrentFiscalYearEndDate");
        exclusiveSet.add("EntityCentralIndexKey");
        exclusiveSet.add("EntityCurrentReportingStatus");
        exclusiveSet.add("EntityFilerCategory");
        exclusiveSet.add("EntityRegistrantName");
        exclusiveSet.add("EntityVoluntaryFilers");
        exclusiveSet.add("EntityWellKnownSeasonedIssuer");
    }

    /**
     * Creates a new validator.
     */
    public EDGARManualValidatorV14() {
        this(new EDGARManualValidationOptionV14());
    }

    /**
     * Creates a new EDGARManualValidator with the specified EDGARManualValidationOptionV14.
     */
    public EDGARManualValidatorV14(EDGARManualValidationOptionV14 option) {
        this.options = option;
        // A null option is replaced with a default one, so options is never null after
        // construction.
        if (this.options == null) {
            this.options = new EDGARManualValidationOptionV14();
        }
    }

    /**
     * Level 1 goes to error and level 2 to warning. Every other level, including fatal-looking
     * ones, goes to message, so fatalError is never called from here.
     */
    private void report(String messageKey, String documentSystemId, String parameterName, Object[] args, int level) {
        EDGARManualValidationException exception = new EDGARManualValidationException(messageKey, documentSystemId,
                parameterName, args, level);
        switch (level) {
        case 1:
            validationHandler.error(exception);
            break;
        case 2:
            validationHandler.warning(exception);
            break;
        default:
            validationHandler.message(exception);
            break;
        }
    }

    /**
     * Returns the current EDGARManualValidationOption.
     */
    public EDGARManualValidationOption getValidationOption() {
        return this.options;
    }

    /**
     * Sets EDGARManualValidationOption of this validator.
     */
    public void setValidationOption(EDGARManualValidationOption option) {
        // Unlike the constructor and the handler setter, this setter rejects null rather than
        // substituting a default.
        if (option == null)
            throw new NullPointerException();
        this.options = option;
    }

    //Set validation handler
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        // Passing null restores the printing handler, so report always has a handler to call.
        if (handler != null) {
            this.validationHandler = handler;
        } else {
            this.validationHandler = new DefaultValidationHandler();
        }
    }

    //Get validation handler
    public EDGARManualValidationHandler getValidationHandler() {
        return this.validationHandler;
    }

    private Set elementSet;
    private DimensionalInstance dimensionalInstance = null;
    private RelationLinkFilter domainFilter;
    private RelationLinkFilter parentChildFilter;
    private RelationLinkFilter notAllFilter;
    private ResourceLinkFilter referenceFilter;
    private ResourceLinkFilter documentationLabelFilter;
    private ResourceLinkFilter labelFilter;

    private List dimensionErrors = new ArrayList();

    private void prepare(Instance instance, Set exemptionSet) {

        // The exemption set is copied, so later changes by the caller do not affect this run. A
        // null set becomes an empty one, so the contains checks below never see null.
        elementSet = (exemptionSet != null ? new HashSet(exemptionSet) : new HashSet(0));

        cachedState = new ValidationState(instance);

        // Errors from a previous validation run are cleared so they do not carry over to this
        // instance.
        this.dimensionErrors.clear();

        this.dimensionalInstance = buildDimensionalInstance(instance);

        query = new SQLXBRLQuery(instance);

        // Schema and linkbase collection read elementSet, so they must run after it is set above.
        schemas = getSchemaList(instance);
        calculationLinkbases = collectLinkbases((short) 2, instance);
        labelLinkbases = collectLinkbases((short) 1, instance);
        definitionLinkbases = collectLinkbases((short) 3, instance);
        calculationLinkbases2 = collectLinkbases((short) 4, instance);
        referenceLinkbases = collectLinkbases((short) 5, instance);

        schemaLinkbases = collectLinkbases((short) 0, instance);

        // The list grows past its initial capacity of five as needed.
        balanceCheckElements = new ArrayList(5);

        {
            /* collect the roles whose definition mentions income, balance or financial position */
            TaxonomySet taxSet = instance.getTaxonomySet();
            List roles = XWandUtils.getXLinkRolesAsList(taxSet, (short) 1);
            for (int i = 0, size = roles.size(); i < size; i++) {
                String s = (String) roles.get(i);
                Definition defin = XWandUtils.getDefinition(taxSet, s);
                if (defin != null) {
                    String def = defin.getValue();
                    if (def != null) {
                        // Lower-casing and collapsing whitespace runs to one space lets a
                        // definition such as "Statement of Financial\n   Position" match as
                        // "statement of financial position". The collapse also turns line breaks
                        // into spaces, which the "." in the pattern would not otherwise cross.
                        String t = def.toLowerCase().replaceAll("\\s+", " ");
                        // String.matches must cover the whole string, so the pattern is wrapped in
                        // ".*" to find the words anywhere in the definition.
                        if (t.matches(".*(income|balance|financial position).*")) {
                            balanceCheckElements.add(s);
                        }
                    }
                }
            }
        }

        {
            XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
            for (int i = 0, size = schemas.size(); i < size; i++) {
                String ns = ((XMLSchema) schemas.get(i)).getTargetNamespace();
                if (ns != null) {
                    // If several schemas match, the last one in list order wins. If none match,
                    // the field keeps its prior value.
                    if (isUsTypesNamespace(ns)) {
                        usTypesNamespace = ns;
                    } else if (isDeiNamespace(ns)) {
                        deiNamespace = ns;
                    }
                }
            }
        }

        {
            // Find the context matching the given reporting period start and end dates.
            context = null;
            String reportingPeriodStartDate = options.getReportingPeriodStart();
            String reportingPeriodEndDate = options.getReportingPeriodEnd();
            if (reportingPeriodStartDate != null && reportingPeriodEndDate != null) {
                ContextList contexts = instance.getContexts();
                for (int i = 0, len = contexts.size(); i < len; i++) {
                    Context ci = contexts.get(i);
                    // With no CIK option, any identifier value is accepted, but the identifier
                    // scheme must still be the SEC CIK scheme.
                    if ((options.getCIKCode() == null || options.getCIKCode().equals(
                            ci.getEntity().getIdentifier().getValue()))
                            && "http://www.sec.gov/CIK".equals(ci.getEntity().getIdentifier().getScheme())) {
                        Period period = ci.getPeriod();
                        // Only periods of type 3 are cast to Duration and compared; contexts with
                        // any other period type are passed over.
                        if (period.getPeriodType() == 3) {
                            Duration d = (Duration) period;
                            String startDate = d.getStartDate();
                            String endDate = d.getEndDate();
                            //Compare the given start date and the end date with the date of the duration period.
                            if (reportingPeriodStartDate.equals(startDate) && reportingPeriodEndDate.equals(endDate)) {
                                // skip contexts whose segment has child elements
                                if (ci.getEntity().getSegment() != null
                                        && ci.getEntity().getSegment().getSegmentElements().getFirstChild() != null) {
                                    // A context whose segment has any child element is never
                                    // chosen, even when its period matches.
                                    continue;
                                }
                                // accept only a context without scenario content
                                if (ci.getScenario() == null
                                        || ci.getScenario().getScenarioElements().getFirstChild() == null) {
                                    // The first qualifying context wins. If none qualifies,
                                    // context stays null.
                                    this.context = ci;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // If either reporting-period date is missing, the period search is skipped
                // entirely.
                this.context = getRequiredContext(instance);
            }
        }

        footnoteChecker = new LocationReferenceChecker(instance);
        footnoteChecker.setEntityResolver(this.entityResolver);
        footnoteChecker.setFilter(this.activeRuleSet);
        // The footnote checker keeps the rule set that was in effect on entry; the field is then
        // reset so that it holds the default rule unless the taxonomy file list below loads.
        this.activeRuleSet = defaultRule;

        String refListPath = options.getTaxonomyFileListLocation();
        erxl = null;
        warningMessage = null;
        if (refListPath != null) {
            Source src = null;
            if (entityResolver != null) {
                // The resolver is asked first. The raw path is used as a system id only when there
                // is no resolver or it returns null.
                src = entityResolver.resolveInputEntity(null, refListPath);
            }
            if (src == null) {
                src = new StreamSource(refListPath);
            }
            // Any failure while parsing the list is not thrown. It leaves erxl null, keeps the
            // default rule set, and records a warning message naming the path.
            try {
                erxl = ERXL.parse(src);
                // The listed-authority rule replaces the default only after the list parsed
                // without error.
                this.activeRuleSet = new ListedAuthorityFilter(erxl);
            } catch (Exception e) {
                String s = e.getMessage();
                if (e instanceof UnknownHostException) {
                    s = MessageCreator.createMessage("common.errUnknownHost", new String[] { e.getMessage() });
                } else if (e instanceof FileNotFoundException) {
                    // fixException is expected to throw a rewritten exception whose message is
                    // used. If it returns normally, the original message is kept.
                    try {
                        URIUtils.fixException((FileNotFoundException) e);
                    } catch (FileNotFoundException fixed) {
                        s = fixed.getMessage();
                    }
                }
                this.warningMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
                        + " : " + refListPath + " " + s;
            }
        }

        // the filters below leave out link models owned by the excluded documents
        this.domainFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_DO_NOTHING);

        this.parentChildFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_RESOLVING);

        this.notAllFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_RESOLVING_AND_ORDERING);

        this.referenceFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_DO_NOTHING);

        this.documentationLabelFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_RESOLVING);

        this.labelFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

    }

    private List getSchemaList(Instance instance) {
        List result = new ArrayList();
        collectSchemas(instance.getTaxonomySet().getAllSchemas(), result);
        return result;
    }

    private void collectSchemas(XBRLDocumentList documents, List list) {
        for (int i = 0, size = documents.size(); i < size; i++) {
            XMLSchema xs = (XMLSchema) documents.get(i);
            String ns = xs.getTargetNamespace();
            // A missing target namespace is treated as the empty string, so the namespace checks
            // always receive a non-null value.
            if (ns == null)
                ns = "";
            String uri = xs.getSystemId();
            if (!isExcludedNamespace(ns) && !elementSet.contains(xs)) {
                // skip schemas that are both in a standard namespace and at a standard location
                if (!activeRuleSet.isStandardNamespace(ns) || !activeRuleSet.isStandardLocation(uri)) {
                    list.add(xs);
                }
            }
        }
    }

    /**
     * Collects the linkbases of the given kind that are referenced by the supported schemas.
     */
    private List collectLinkbases(short kind, Instance instance) {
        List result = new ArrayList();
        // The supported schemas are fetched again on each call, that is, once per linkbase kind
        // collected in prepare.
        List schemaList = getSupportedSchemas(instance);

        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(kind);
        SchemaLocationChecker rule = this.activeRuleSet;
        for (int i = 0, size = linkbases.size(); i < size; i++) {
            Linkbase lb = (Linkbase) linkbases.get(i);
            String uri = lb.getSystemId();
            // Linkbases at a standard location, or in the exemption set, are skipped before the
            // schema search.
            if (rule.isStandardLocation(uri))
                continue;

            if (this.elementSet.contains(lb))
                continue;

            // search the schema list
            for (int j = 0, len = schemaList.size(); j < len; j++) {
                XMLSchema xs = (XMLSchema) schemaList.get(j);
                // A linkbase is kept only if some supported schema references it. The break
                // ensures it is added at most once.
                if (xs.getLinkbaseRefProps(lb) != null) {
                    result.add(lb);
                    break;
                }
            }
        }

        return result;
    }

    private XBRLEntityResolver entityResolver;

    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    /**
     * Sets the entity resolver used to resolve the taxonomy file list location.
     */
    public void setEntityResolver(XBRLEntityResolver er) {
        this.entityResolver = er;
    }

    public void validate(Instance instance) {
        // Validation with no exempted documents.
        validate(instance, new HashSet(0));
    }
}
