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

public class EDGARManualValidatorV16 implements EDGARManualValidator {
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
                        if(period.getPeriodType() == 3) {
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
}
