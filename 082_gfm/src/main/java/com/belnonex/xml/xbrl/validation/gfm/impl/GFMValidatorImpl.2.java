package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.SubmittedDocumentRecognizer;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import org.w3c.dom.Document;

/**
 * <p>GFM compliance validation class</p>
 */
public class GFMValidatorImpl implements GFMValidator {

    // EXTENSIONS
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;

    // MEMBERS
    private GFMValidationHandler handler = new DefaultValidationHandler();
    private XBRLErrorHandler xbrlErrorHandler;
    private GFMValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    private GFMDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    private TaxonomySetResolver taxonomySetResolver;
    private DimensionalInstance dimInstance = null;
    private Set ignoreXBRLDocuments;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    private List dimWarningList = new ArrayList();
    private InternalStandardTaxonomyManager stdTaxonomyManager = 
            new InternalStandardTaxonomyManager();
    private SubmittedDocumentRecognizer submittedDocumentRecognizer;
    private boolean isInlineXBRL = false;
    private boolean is1_10_8fail = false;

    // -------------------------------------------------------------------------
    // Inner class
    // -------------------------------------------------------------------------

    static class DefaultValidationHandler implements GFMValidationHandler {

        /**
         * Default sink: every severity goes to standard error, prefixed with its level. Nothing is
         * thrown, so validation continues after fatal errors unless a check stops itself.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }

        public void fatalError(GFMValidationException e) {
            msgOut("[Fatal Error] " + e.getMessage());
        }

        public void error(GFMValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }

        public void warning(GFMValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }

        public void message(GFMValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    }


    // -------------------------------------------------------------------------
    // Property methods
    // -------------------------------------------------------------------------

    public void setValidationHandler(GFMValidationHandler handler) {
        // A null handler restores the stderr default, so handler is never null when checks report.
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }

    public GFMValidationHandler getValidationHandler() {
        return handler;
    }

    public XBRLErrorHandler getXBRLErrorHandler() {
        return xbrlErrorHandler;
    }

    public void setXBRLErrorHandler(XBRLErrorHandler errorHandler) {
        this.xbrlErrorHandler = errorHandler;
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private void initialize(Instance instanceObj, Document instanceDoc, Set standardTaxonomies) {
        // The caller's set is copied, so documents this run treats as ignored never change the
        // caller's set. A null set means nothing is ignored.
        ignoreXBRLDocuments = (standardTaxonomies != null) ? new HashSet(standardTaxonomies) : new HashSet(0);
        instanceUtil = new InstanceAccessUtility(instanceObj);
        dimWarningList.clear();
        dimInstance = getDimensionalInstance(instanceObj);
        query = new SQLXBRLQuery(instanceObj);
        // option must be set before validation; it is read here and throughout validateImpl
        // without a null check.
        submittedDocumentRecognizer = option.getSubmittedDocumentRecognizer();
        if (submittedDocumentRecognizer == null) {
            submittedDocumentRecognizer = new DefaultSubmittedDocumentRecognizer();
        }
        // Only documents returned here can become extension schemas or linkbases. Everything else
        // in the taxonomy set is treated as non-extension.
        XBRLDocument[] submittedXBRLDocuments = 
                submittedDocumentRecognizer.getSubmittedXBRLDocuments(instanceObj);
        // A recognizer returning null is treated as "nothing submitted". The extension schema and
        // linkbase lists then come out empty, because both require membership in the submitted
        // set.
        if (submittedXBRLDocuments == null) {
            submittedXBRLDocuments = new XBRLDocument[0];
        }
        // copy the XBRL documents to pre-allocated set.
        Set submittedXBRLDocumentSet = new HashSet(submittedXBRLDocuments.length);
        for (int i = 0; i < submittedXBRLDocuments.length; i++) {
            submittedXBRLDocumentSet.add(submittedXBRLDocuments[i]);
        }
        // create extension schema list
        extensionSchemaList = createExtensionSchema(instanceObj, submittedXBRLDocumentSet);
        // create extension linkbase list (2: calculation, 1: presentation, 3: definition,
        // 4: label, 5: reference, 0: unspecified)
        extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instanceObj, submittedXBRLDocumentSet);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instanceObj,submittedXBRLDocumentSet);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instanceObj,
                submittedXBRLDocumentSet);
        extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instanceObj,
                submittedXBRLDocumentSet);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instanceObj,
                submittedXBRLDocumentSet);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instanceObj,
                submittedXBRLDocumentSet);
        // find the reporting-period duration context lacking segment and scenario
        requiredContext = null;
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        if (reportingPeriodStart != null && reportingPeriodEnd != null) {
            ContextList contextList = instanceObj.getContexts();
            int count = contextList.size();
            for (int i = 0; i < count; i++) {
                Context context = contextList.get(i);
                Period period = context.getPeriod();
                // 3: duration period
                if (period.getPeriodType() == 3) {
                    String startDate = ((Duration) period).getStartDate();
                    String endDate = ((Duration) period).getEndDate();
                    // Dates are matched as exact strings, so a context whose dates are written
                    // differently from the option's strings is not selected.
                    if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)) {
                        // A segment or scenario element with no child nodes counts the same as
                        // having none.
                        if (context.getEntity().getSegment() == null ||
                                context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) {
                            if (context.getScenario() == null ||
                                    context.getScenario().getScenarioElements().getFirstChild() == null) {
                                requiredContext = context;
                                // The first qualifying context in document order wins. Later
                                // duplicates are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // create GFM DOM validator.
        stdTaxonomyManager.setStandardTaxonomyManager(option.getStandardTaxonomyManager());
        // A new DOM validator is built for each run. instanceDoc is null when validating through
        // validate(Instance).
        domValidator = new GFMDOMValidator(instanceObj, instanceDoc);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardTaxonomyManager(stdTaxonomyManager);
        // create filters
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
        // Reset on every initialize so a result from a previous run does not carry over.
        is1_10_8fail = false;
    }
    
    private List createExtensionSchema(Instance instanceObj, Set submittedXBRLDocuments) {
        ArrayList extensionSchemaList = new ArrayList();
        XBRLDocumentList schemaList = instanceObj.getTaxonomySet().getAllSchemas();
        createExtensionSchemaSub(schemaList, extensionSchemaList, submittedXBRLDocuments);
        return extensionSchemaList;
    }

    private void createExtensionSchemaSub(XBRLDocumentList source,
                                          List destination,
                                          Set submittedXBRLDocuments) {
        int count = source.size();
        for (int i=0; i<count; i++) {
            // Every entry from getAllSchemas is cast to XMLSchema.
            XMLSchema schema = (XMLSchema) source.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // A schema without a target namespace is compared as an empty string, so neither
            // isXBRLPublicURI nor the standard-namespace lookup receives null.
            if (targetNamespace == null) {
                targetNamespace = "";
            }
            String systemId = schema.getSystemId();
            // A schema counts as an extension only if all four conditions hold. Its namespace is
            // not an XBRL public URI, and it is not in the ignored set. It is not recognised as
            // standard by both namespace and system ID; this test applies only when a standard
            // taxonomy manager is specified. It is also among the submitted documents.
            if (!isXBRLPublicURI(targetNamespace) && 
                    !ignoreXBRLDocuments.contains(schema) && 
                    !(isStandardTaxonomyManagerSpecified() && 
                      stdTaxonomyManager.isStandardTaxonomyTargetNamespace(targetNamespace) && 
                      stdTaxonomyManager.isStandardTaxonomySystemId(systemId)) && 
                    submittedXBRLDocuments.contains(schema)) {
                destination.add(schema);
            }
        }
    }

    private List createExtensionLinkbases(short type,
                                          Instance instanceObj,
                                          Set submittedXBRLDocuments) {
        ArrayList extensionLinkbaseList = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instanceObj);
        XBRLDocumentList allLinkbaseList =
                getAllLinkbases(instanceObj.getTaxonomySet(), type);
        int linkbaseCount = allLinkbaseList.size();
        for (int i=0; i<linkbaseCount; i++) {
            Linkbase linkbase = (Linkbase) allLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            // A linkbase is a candidate unless the specified standard taxonomy manager knows its
            // system ID, or it is in the ignored set. Without a manager only the ignored set
            // excludes it.
            if ((!isStandardTaxonomyManagerSpecified() || 
                    !stdTaxonomyManager.isStandardTaxonomySystemId(systemId)) && 
                    !ignoreXBRLDocuments.contains(linkbase)) {
                int schemaCount = extensionSchemaList.size();
                for (int j=0; j<schemaCount; j++) {
                    XMLSchema schema = (XMLSchema) extensionSchemaList.get(j);
                    // The linkbase is kept only if at least one extension schema refers to it
                    // through a linkbaseRef and it was submitted. The break adds each linkbase at
                    // most once, however many extension schemas refer to it.
                    if (schema.getLinkbaseRefProps(linkbase) != null && 
                            submittedXBRLDocuments.contains(linkbase)) {
                        extensionLinkbaseList.add(linkbase);
                        break;
                    }
                }
            }
        }
        return extensionLinkbaseList;
    }

    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }

    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }

    public TaxonomySetResolver getTaxonomySetResolver() {
        return this.taxonomySetResolver;
    }

    public void setTaxonomySetResolver(TaxonomySetResolver resolver) {
        this.taxonomySetResolver = resolver;
    }

    // -------------------------------------------------------------------------
    // implementation of GFMValidator interface
    // -------------------------------------------------------------------------

    public void validate(Instance instanceObj) {
        // Forces the initialize step in validateImpl. With no DOM document and no standard
        // taxonomies, only the recognizer and the option's manager decide which documents are
        // extensions.
        isInlineXBRL = false;
        validateImpl(instanceObj, null, new HashSet(0));
    }

    private void validateImpl(Instance instanceObj, Document instanceDoc, Set standardTaxonomies) {
        // Both arguments are rejected before any state is touched, so a failed call leaves the
        // previous configuration intact.
        if (instanceObj == null) {
            throw new NullPointerException();
        }
        if (instanceObj.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        }


        // When isInlineXBRL is set, initialize is skipped, so the extension lists, filters, query
        // and DOM validator from an earlier initialize must already be in place. The checks below
        // read them without null checks.
        if (!isInlineXBRL) {
            initialize(instanceObj, instanceDoc, standardTaxonomies);
        }

        // Sections run in this fixed order, and each one reports through the current handler as it
        // goes. Reordering the calls changes the order of reported messages.
        if (option.isTargetSection("1.1.1")) {
            checkGM_1_1_1(instanceObj);
        }
        if (option.isTargetSection("1.1.2")) {
            checkGM_1_1_2(instanceObj);
        }
        if (option.isTargetSection("1.1.3")) {
            checkGM_1_1_3(instanceObj);
        }
        if (option.isTargetSection("1.1.4")) {
            checkGM_1_1_4(instanceObj);
        }
        if (option.isTargetSection("1.1.5")) {
            checkGM_1_1_5(instanceObj);
        }
        if (option.isTargetSection("1.1.6")) {
            checkGM_1_1_6(instanceObj);
        }
        if (option.isTargetSection("1.1.7")) {
            checkGM_1_1_7(instanceObj);
        }
        if (option.isTargetSection("1.1.8")) {
            checkGM_1_1_8(instanceObj);
        }
        if (option.isTargetSection("1.2.1")) {
            checkGM_1_2_1(instanceObj);
        }
        if (option.isTargetSection("1.2.2")) {
            checkGM_1_2_2(instanceObj);
        }
        if (option.isTargetSection("1.2.3")) {
            checkGM_1_2_3(instanceObj);
        }
        if (option.isTargetSection("1.2.4")) {
            checkGM_1_2_4(instanceObj);
        }
        if (option.isTargetSection("1.2.5")) {
            checkGM_1_2_5(instanceObj);
        }
        if (option.isTargetSection("1.2.6")) {
            checkGM_1_2_6(instanceObj);
        }
        if (option.isTargetSection("1.2.7")) {
            checkGM_1_2_7(instanceObj);
        }
        if (option.isTargetSection("1.2.8")) {
            checkGM_1_2_8(instanceObj);
        }
        if (option.isTargetSection("1.2.9")) {
            checkGM_1_2_9(instanceObj);
        }
        if (option.isTargetSection("1.2.10")) {
            checkGM_1_2_10(instanceObj);
        }
        if (option.isTargetSection("1.2.11")) {
            checkGM_1_2_11(instanceObj);
        }
        if (option.isTargetSection("1.2.13")) {
            checkGM_1_2_13(instanceObj);
        }
        // 1.2.14, 1.2.15
        checkGM_1_2_14__15(instanceObj, option.isTargetSection("1.2.14"), option.isTargetSection("1.2.15"));
        if (option.isTargetSection("1.2.16")) {
            checkGM_1_2_16(instanceObj);
        }
        // 1.2.18
        if (option.isTargetSection("1.2.18")) {
            checkGM_1_2_18(instanceObj);
        }
        if (option.isTargetSection("1.2.19")) {
            checkGM_1_2_19(instanceObj);
        }
        // Like the other grouped checks, this one is always called and receives one flag per
        // section. It must itself do nothing for the sections whose flag is false, even when every
        // flag is false.
        checkGM_1_2_20__22(instanceObj, option.isTargetSection("1.2.20"), option.isTargetSection("1.2.21"), option.isTargetSection("1.2.22"));
        // 1.2.23
        if (option.isTargetSection("1.2.23")) {
            checkGM_1_2_23(instanceObj);
        }
        if (option.isTargetSection("1.2.24")) {
            checkGM_1_2_24(instanceObj);
        }
        if (option.isTargetSection("1.2.25")) {
            checkGM_1_2_25(instanceObj);
        }
        if (option.isTargetSection("1.2.26")) {
            checkGM_1_2_26(instanceObj);
        }
        if (option.isTargetSection("1.2.27")) {
            checkGM_1_2_27(instanceObj);
        }
        if (option.isTargetSection("1.2.28")) {
            checkGM_1_2_28(instanceObj);
        }
        if (option.isTargetSection("1.2.29")) {
            checkGM_1_2_29(instanceObj);
        }
        if (option.isTargetSection("1.2.30")) {
            checkGM_1_2_30(instanceObj);
        }
        if (option.isTargetSection("1.2.31")) {
            checkGM_1_2_31(instanceObj);
        }
        if (option.isTargetSection("1.3.1")) {
            checkGM_1_3_1(instanceObj);
        }
        if (option.isTargetSection("1.3.2")) {
            checkGM_1_3_2(instanceObj);
        }
        if (option.isTargetSection("1.3.3")) {
            checkGM_1_3_3(instanceObj);
        }
        // 1.3.4,7,8,9,11,12,13,14,15,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33
        //  &1.5.9&2.3.5&2.4.4
        checkGM_1_3_4_7__9_11_13__15_17__31_and_1_5_9_and_2_3_5_and_2_4_4(
                instanceObj,
                option.isTargetSection("1.3.4"),
                option.isTargetSection("1.3.7"),
                option.isTargetSection("1.3.8"),
                option.isTargetSection("1.3.9"),
                option.isTargetSection("1.3.11"),
                option.isTargetSection("1.3.12"),
                option.isTargetSection("1.3.13"),
                option.isTargetSection("1.3.14"),
                option.isTargetSection("1.3.15"),
                option.isTargetSection("1.3.17"),
                option.isTargetSection("1.3.18"),
                option.isTargetSection("1.3.19"),
                option.isTargetSection("1.3.20"),
                option.isTargetSection("1.3.21"),
                option.isTargetSection("1.3.22"),
                option.isTargetSection("1.3.23"),
                option.isTargetSection("1.3.24"),
                option.isTargetSection("1.3.25"),
                option.isTargetSection("1.3.26"),
                option.isTargetSection("1.3.27"),
                option.isTargetSection("1.3.28"),
                option.isTargetSection("1.3.29"),
                option.isTargetSection("1.3.30"),
                option.isTargetSection("1.3.31"),
                option.isTargetSection("1.3.32"),
                option.isTargetSection("1.3.33"),
                option.isTargetSection("1.5.9"),
                option.isTargetSection("2.3.5"),
                option.isTargetSection("2.4.4"));
        // 1.3.10, 1.3.16
        checkGM_1_3_10_16(instanceObj, option.isTargetSection("1.3.10"), option.isTargetSection("1.3.16"));
        if (option.isTargetSection("1.4.1")) {
            checkGM_1_4_1(instanceObj);
        }
        if (option.isTargetSection("1.4.3")) {
            checkGM_1_4_3(instanceObj);
        }
        // 1.4.4, 1.4.5, 1.4.6, 1.4.8 & 1.6.1 & 1.7.1, 1.7.2 & 1.8.1
        checkGM_1_4_4__6_8_and_1_6_1_and_1_7_1_2_and_1_8_1(
                instanceObj,
				option.isTargetSection("1.4.4"),
				option.isTargetSection("1.4.5"),
				option.isTargetSection("1.4.6"),
				option.isTargetSection("1.4.8"),
				option.isTargetSection("1.6.1"),
				option.isTargetSection("1.7.1"),
				option.isTargetSection("1.7.2"),
				option.isTargetSection("1.8.1"));
        if (option.isTargetSection("1.4.7")) {
            checkGM_1_4_7(instanceObj);
        }
        checkGM_1_5_1__4(instanceObj, option.isTargetSection("1.5.1"),
                option.isTargetSection("1.5.2"), option.isTargetSection("1.5.3"),
                option.isTargetSection("1.5.4"));
        // Unlike the unconditional grouped calls, this pair and 1.7.4/1.7.5 are entered only when
        // at least one of their sections is targeted.
        if (option.isTargetSection("1.5.5") || option.isTargetSection("1.5.10")) {
            checkGM_1_5_5_10(instanceObj,
                    option.isTargetSection("1.5.5"),
                    option.isTargetSection("1.5.10"));
        }
        checkGM_1_5_6__8(instanceObj, option.isTargetSection("1.5.6"),
                option.isTargetSection("1.5.7"), option.isTargetSection("1.5.8"));
        if (option.isTargetSection("1.6.2")) {
            checkGM_1_6_2(instanceObj);
        }
        if (option.isTargetSection("1.6.3")) {
            checkGM_1_6_3(instanceObj);
        }
        if (option.isTargetSection("1.6.5")) {
            checkGM_1_6_5(instanceObj);
        }
        if (option.isTargetSection("1.7.3")) {
            checkGM_1_7_3(instanceObj);
        }
        if (option.isTargetSection("1.7.4") || option.isTargetSection("1.7.5")) {
            checkGM_1_7_4__5(instanceObj, option.isTargetSection("1.7.4"),
                    option.isTargetSection("1.7.5"));
        }
        if (option.isTargetSection("1.7.6")) {
            checkGM_1_7_6(instanceObj);
        }
        if (option.isTargetSection("1.8.2")) {
            checkGM_1_8_2(instanceObj);
        }
        if (option.isTargetSection("1.8.3")) {
            checkGM_1_8_3(instanceObj);
        }
        if (option.isTargetSection("1.8.4")) {
            checkGM_1_8_4(instanceObj);
        }
        if (option.isTargetSection("1.8.5")) {
            checkGM_1_8_5(instanceObj);
        }
        if (option.isTargetSection("1.8.6")) {
            checkGM_1_8_6(instanceObj);
        }
        if (option.isTargetSection("1.8.7")) {
            checkGM_1_8_7(instanceObj);
        }
        if (option.isTargetSection("1.8.8")) {
            checkGM_1_8_8(instanceObj);
        }
        if (option.isTargetSection("1.8.9")) {
            checkGM_1_8_9(instanceObj);
        }
        if (option.isTargetSection("1.8.10")) {
            checkGM_1_8_10(instanceObj);
        }
        if (option.isTargetSection("1.8.11")) {
            checkGM_1_8_11(instanceObj);
        }
        if (option.isTargetSection("1.9.1")) {
            checkGM_1_9_1(instanceObj);
        }
        if (option.isTargetSection("2.3.22")) {
            checkGM_2_3_22(instanceObj);
        }
        if (option.isTargetSection("2.6.4")) {
            checkGM_2_6_4(instanceObj);
        }
        // 2.4.8, 2.5.1, 2.6.1, 2.7.1, 2.8.1
        checkGM_2_4_8__5_1__6_1__7_1__8_1(
                instanceObj,
                option.isTargetSection("2.4.8"),
                option.isTargetSection("2.5.1"),
                option.isTargetSection("2.6.1"),
                option.isTargetSection("2.7.1"),
                option.isTargetSection("2.8.1"));

        // clear GFM DOM validator.
        domValidator.clearCache();

        // clear temporary data
        extensionSchemaList = null;
        // Cleared so that a later inline run that skips initialize cannot silently reuse lists
        // built for a different instance without this method setting them again.
        extensionCalculationLinkbaseList = null;
        extensionDefinitionLinkbaseList = null;
        extensionLabelLinkbaseList = null;
        extensionReferenceLinkbaseList = null;
        extensionPresentationLinkbaseList = null;
        extensionUnspecifiedLinkbaseList = null;
        instanceUtil = null;
        query = null;
        requiredContext = null;
        ignoreXBRLDocuments = null;
        // Detaches the manager taken from the option, so isStandardTaxonomyManagerSpecified
        // reflects whatever is set on the next run rather than this one.
        stdTaxonomyManager.setStandardTaxonomyManager(null);
        relDoNothingFilter = null;
        relResolvingFilter = null;
        relResolvingOrderingFilter = null;
        resDoNothingFilter = null;
        resResolvingFilter = null;
        resResolvingOrderingFilter = null;
    }

    public Instance validate(Source[] sources) throws InlineXBRLException {
        // Same as the two-argument form with no destination instance supplied.
        return validateImpl(sources, null);
    }

    public void validate(Source[] sources,
                         Instance destination) throws InlineXBRLException {
        validateImpl(sources, destination);
    }

}
