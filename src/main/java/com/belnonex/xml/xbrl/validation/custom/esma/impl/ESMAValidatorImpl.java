/*
 * Checks an Inline XBRL report set against ESMA reporting rules and sends every finding to a
 * pluggable ESMAValidationHandler. validate copies the given sources into memory and parses them
 * to DOM documents for the markup rules. It then converts them with the Inline XBRL processor,
 * saves and reloads the first target instance, and calls initialize to build the per-run state.
 * That state is read by the rule methods: the extension schema and linkbase lists, the ignore set,
 * the dimensional instance, the query engine, the DOM helper and the document-to-system-id map.
 * Each rule runs only for sections the option object selects, and each finding becomes an
 * ESMAValidationException routed by level to the handler.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.esma.ESMAValidationException;
import com.belnonex.xml.xbrl.validation.custom.esma.ESMAValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.esma.ESMAValidationOption;
import com.belnonex.xml.xbrl.validation.custom.esma.ESMAValidator;
import com.belnonex.xml.xbrl.validation.custom.esma.res.ESMAResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class implements the main function to check the formation rules of ESMA documents.
 * Violations are reported to the caller via {@code ESMAValidationHandler}.
 */
public class ESMAValidatorImpl implements ESMAValidator {

    /**
     * Selects which rule sections run. It is never null after construction, because the
     * one-argument constructor replaces a null argument with a fresh default option and the
     * no-argument constructor passes a fresh one.
     */
    private ESMAValidationOptionImpl option;
    /**
     * Receives every finding. setValidationHandler replaces a null argument with a new
     * DefaultValidationHandler, so reportError can call it without a null test.
     */
    private ESMAValidationHandler handler = new DefaultValidationHandler();
    /**
     * Optional resolver for the XBRL processor. When it is non-null, validate installs it on the
     * XBRLProcessor together with the silent XBRLErrorHandlerForESMA; when it is null, neither is
     * installed.
     */
    private XBRLEntityResolver entityResolver;
    /**
     * Query engine over the reloaded instance, built anew in initialize. executeQuery runs the
     * arcrole lookups of 3.4.2 and 3.4.3 through it, so those rules must run after initialize.
     */
    private SQLXBRLQuery query = null;
    /**
     * Filter for collecting footnote link models in 2.3.1. Before passing models on to the
     * FILTER_DO_NOTHING delegate, it drops every model whose linking information is owned by a
     * document in the ignore set. It is rebuilt in initialize from that set.
     */
    private ResourceLinkFilter resDoNothingFilter;
    /**
     * DOM helper bound to the reloaded instance and the DOM document it was saved to. It answers
     * the xml:base test in 2.4.1 and lists the disallowed footnoteLink children in 2.3.1.
     */
    private ESMAManualDOMValidator domValidator;
    /**
     * Namespace lookup whose empty-prefix mapping gives the namespace searched for input, frame,
     * iframe, script, applet and object elements in 2.5.1.
     */
    private NamespaceContext context = new NamespaceContext();
    private ESMAutil helper = new ESMAutil();
    /**
     * Chunk size used by put when copying readers and streams into memory. It changes only how
     * many reads are made, not the content stored.
     */
    private final static int BUF_SIZE = 4096;
    /**
     * The extension lists all stay null until the first initialize, which rebuilds them for each
     * run. Every rule method that iterates them must therefore run after initialize.
     */
    private List extensionSchemaList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    /**
     * The ignore set is copied in initialize, so later changes to the caller's set do not affect a
     * run in progress. Schemas and linkbases in it are left out of the extension lists, and link
     * models owned by them are filtered out in 2.3.1.
     */
    private Set ignoreXBRLDocuments;
    /**
     * Name of the system property that, when set to "true" in any letter case, makes validate
     * write the reloaded instance to disk through ESMAHTMLUtils.saveInstance.
     */
    private String SAVE_INSTANCE_FILE = "saveInstanceFile"; // property for reprinting
                                                            // instance (for debug)
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /**
     * Both manager fields start as the same SimpleStandardSchemaManager object. The extension-list
     * builders and the 2.1.3/3.2.3 and 3.2.4 checks read stdSchemaManager, while 3.1.1 and 3.4.3
     * read simpleStdSchemaManager directly.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    /**
     * Dimensional view of the reloaded instance. It is null when the taxonomy set is not
     * dimensional or when building the view threw; while it is null, the scenario and
     * typed-dimension checks are skipped entirely.
     */
    private DimensionalInstance dimInstance = null;
    /**
     * Holds only the consecutive-relationship-not-found warnings raised while dimInstance is
     * built. It is cleared both in initialize and at the start of getDimensionalInstance, so it
     * never mixes runs.
     */
    private List dimWarningList = new ArrayList();
    /**
     * Maps each parsed document to the system id of the source it came from. getDocument creates
     * or clears it. 2.5.1, 2.5.4 and 3.5.1 read it to resolve relative references and to name the
     * file in their messages.
     */
    private Map<Document,String> sysIdDocumentMap = null;

    static {
        // Load error messages' resource bundle
        MessageCreator.addResourceBundle(
                ESMAResourceKeys.RESOURCE_NAME, ESMAValidatorImpl.class.getClassLoader());
    }

    /**
     * Default constructor
     */
    public ESMAValidatorImpl() {
        // Delegates with a fresh default option, so the null branch of the other constructor is
        // reached only when a caller passes null explicitly.
        this(new ESMAValidationOptionImpl());
    }

    /**
     * Constructs an ESMAValidatorImpl with the specified option class.
     * @param option the ESMAValidationOption object
     */
    public ESMAValidatorImpl(ESMAValidationOptionImpl option) {
        this.option = option;
        if(this.option == null) {
            // if null -> create new default option object
            this.option = new ESMAValidationOptionImpl();
        }
    }

    /**
     * Returns the ESMAValidationOption being used by this ESMAValidator.
     * @return the ESMAValidationOption being used by this ESMAValidator.
     */
    public ESMAValidationOption getValidationOption() {
        // Returns the live option object rather than a copy, so a caller can change the selected
        // sections before calling validate.
        return option;
    }

    /**
     * Specifies the ValidationHandler.
     * @param handler the ESMAValidationHandler object
     */
    public void setValidationHandler(ESMAValidationHandler handler){
        if(handler != null) {
            // Any non-null handler is used as given for all later findings; a null argument
            // restores the standard-error default instead of leaving the field null.
            this.handler = handler;
        } else {
            // if null -> create new DefaultValidationHandler object
            this.handler = new DefaultValidationHandler();
        }
    }

    /**
     * Returns the ValidationHandler. Default is a DefaultValidationHandler.
     * @return the ESMAValidationHandler object
     */
    public ESMAValidationHandler getValidationHandler(){
        return handler;
    }

    /**
     * Returns the XBRLEntityResolver instance to be used by this ESMAValidator instance.
     *
     * @return the XBRLEntityResolver object
     */
    public XBRLEntityResolver Resolver(){
        // Returns the resolver field. validate reads it through this accessor and configures the
        // XBRLProcessor only when it is non-null.
        return entityResolver;
    }

    /**
     * Sets the XBRLEntityResolver instance to be used by this ESMAValidator instance. Default is null.
     *
     * @param entityResolver the XBRLEntityResolver object
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * This method interprets arguments and invoke error reporting.
     * @param section ESMAspecification section number
     * @param shortTittle short title of the rule
     * @param msgKey local name of the error code
     * @param detailMessage detailed message to be shown to users
     * @param pointingObjs objects that denote the location of this error rule (i.e. involved objects in it)
     * @param errorLevel destination of the error reporting: 1=error, 2=warning, otherwise message
     * @param errorSerialNumber unique serial number to identify this rule
     * @param isFormula true to report the error under the formula error namespace
     */
    private void reportError(String section,
                             String shortTittle,
                             String msgKey,
                             String detailMessage,
                             Object[] pointingObjs,
                             int errorLevel,
                             int errorSerialNumber,
                             boolean isFormula) {

        // The flag selects only the prefix and error namespace placed on the exception; the
        // section, title, key, message, pointing objects, level and serial number pass through
        // unchanged. Only the 2.1.1 scheme check, the 3.2.2 substitution-group check and the 3.2.4
        // namespace check pass true.
        ESMAValidationException exception = null;

        if (isFormula) {
            exception = new ESMAValidationException(
                section,
                shortTittle,
                detailMessage,
                pointingObjs,
                errorLevel,
                errorSerialNumber,
                "fje", //prefix for formula message
                "http://www.formula-vendor.example/xbrl/formula/errors",
                msgKey);
        } else {
            exception = new ESMAValidationException(
                section,
                shortTittle,
                detailMessage,
                pointingObjs,
                errorLevel,
                errorSerialNumber,
                "esmae", //prefix for esma message
                "http://www.esma.europa.eu/errors",
                msgKey);
        }

        reportError(exception);
    }

    /**
     * This method sends the ESMAValidationException to the handler according to the type of the exception.
     *
     * @param exception ESMAValidationException to be notified.
     */
    private void reportError(ESMAValidationException exception) {

        // Type 1 goes to error, type 2 to warning, and any other value, such as 0 or 3, goes to
        // message. This method never calls the handler's fatalError.
        switch(exception.getType()) {
            case 1: // error
                handler.error(exception);
            break;
            case 2: // warning
                handler.warning(exception);
            break;
            default:
                handler.message(exception);
        }
    }

    /**
     * Initializer of local variables for validation.
     * Note that this method is called by validate() before the checks are run.
     *
     */
    public void initialize(Instance instance, Document document, Set ignoredDocuments) {

        // Must run before any rule that reads the extension lists, the filter, domValidator, query
        // or dimInstance. validate calls it with the reloaded instance and the DOM document that
        // instance was saved to. A null ignore set becomes an empty set, so the later contains
        // calls need no null test.
        this.ignoreXBRLDocuments =
                (ignoredDocuments != null) ? new HashSet(ignoredDocuments) : new HashSet(0);

        this.resDoNothingFilter = new ResourceLinkFilterImpl(
            this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        this.domValidator = new ESMAManualDOMValidator(instance, document);
        // Built before the lists. It yields null for a non-dimensional taxonomy set, which turns
        // the scenario part of 2.1.3 and all of 3.2.3 into no-ops.
        this.dimInstance = getDimensionalInstance(instance);
        this.dimWarningList.clear();
        this.query = new SQLXBRLQuery(instance);
        // The schema list has to be filled first. createExtensionLinkbases reads it through
        // getExtensionSchemas to decide which linkbases belong to an extension schema. Moving this
        // below the linkbase calls would make them read null on the first run, or the previous
        // run's schemas afterwards.
        this.extensionSchemaList = createExtensionScehma(instance);
        // Each call passes a linkbase type code to getAllLinkbases and stores the filtered result
        // in the matching field. The unspecified-type list is built here but is not part of the
        // xml:base sweep in 2.4.1.
        this.extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
        this.extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
        this.extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
        this.extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
        this.extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
        this.extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);
    }

    /**
     * Creates a list for extension schemas.
     * @return List of extension schema
     */
    private List createExtensionScehma(Instance instance) {
        // Walks every schema of the instance's taxonomy set and keeps those that
        // createExtensionSchemaSub accepts, in the order the taxonomy set returns them.
        List extensionSchemas = new ArrayList();
        createExtensionSchemaSub(
                instance.getTaxonomySet().getAllSchemas(),
                extensionSchemas);
        return extensionSchemas;
    }

    /**
     * Creates a list for linkbases of the specific linkbase type (argument) that belong to extension schemas only.
     * @param linkbaseType type of linkbase
     * @return List of linkbases that belong to extension schemas only
     */
    private List createExtensionLinkbases(short linkbaseType, Instance instance) {
        // Keeps a linkbase only when all four conditions hold: its system id is not standard, it
        // is not in the ignore set, it is not hosted under xbrl.us, and at least one extension
        // schema lists it in its linkbase references. A linkbase referenced only from a standard
        // schema is therefore dropped, even when it is not a standard file itself.
        List extensionLinkbases = new ArrayList();
        // Get extentionSchemas
        List extSchemas = getExtensionSchemas(instance);
        XBRLDocumentList linkbaseList =
                instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        StandardSchemaManager stdSchemaManager = this.stdSchemaManager;
        for(int i=0, imax = linkbaseList.size(); i < imax; i++) {
            Linkbase linkbase = ((Linkbase)linkbaseList.get(i));

            // The system id must be non-null, because isnotExtensionList calls matches on it
            // directly.
            String systemId = linkbase.getSystemId();
            // Check if the systemId is system (IFRS) defined

            if(stdSchemaManager.isStandardTaxonomySystemId(systemId)) continue;
            // Check if ignore document
            if(this.ignoreXBRLDocuments.contains(linkbase)) continue;

            // Skip linkbases located at xbrl.us
            if(this.isnotExtensionList(systemId)) continue;

            // Check if the linkbase belongs to the extension schemas
            for(int j=0, jmax = extSchemas.size(); j< jmax; j++) {
                XMLSchema extSchema = ((XMLSchema)extSchemas.get(j));
                // The break stops at the first referencing schema, so a linkbase referenced by
                // several extension schemas is still added once.
                if(extSchema.getLinkbaseRefProps(linkbase) != null) {
                    extensionLinkbases.add(linkbase);
                    break;
                }
            }
        }
        return extensionLinkbases;
    }

    /**
     * Sub function for creating the list for extension schemas.
     */
    private void createExtensionSchemaSub(XBRLDocumentList documentList, List extensionSchemas) {
        // A schema is rejected in four cases: its target namespace is one of the fixed
        // specification namespaces in uriBag; it is in the ignore set; both its namespace and its
        // system id are standard; or its system id is under xbrl.us. A schema with a standard
        // namespace but a non-standard location still counts as an extension, and 3.2.4 then
        // reports it.
        for(int i=0, imax = documentList.size(); i < imax; i++) {
            XMLSchema schema = (XMLSchema)documentList.get(i);
            // Check if the namespace is XBRL spec defiend
            String targetNs = schema.getTargetNamespace();
            // A missing target namespace becomes the empty string, so the set lookup and the
            // manager call below receive a non-null value.
            if(targetNs == null) targetNs = "";
            String systemId = schema.getSystemId();
            if(isXBRLPublicURI(targetNs)) continue;
            // Check if ignore document
            if(this.ignoreXBRLDocuments.contains(schema)) continue;
            // Check if systemId AND targetNS are system(IFRS) defined
            if(stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNs) &&
                   stdSchemaManager.isStandardTaxonomySystemId(systemId)) continue;
            // Skip schemas located at xbrl.us
            if(this.isnotExtensionList(systemId)) continue;

            extensionSchemas.add(schema);
        }
    }

    /**
     * Validates the specified Source array against ESMA rules.
     * @param sources specified Source array to be validate
     */
    public void validate(Source[] sources) {
        // Same as passing a null ignore set, which initialize turns into an empty set.
        validate(sources, null);
    }

    /**
     * Runs the whole pipeline in this order: snapshot, DOM parse, 2.5.3, Inline XBRL conversion,
     * reload, initialize, then the instance-based rules. It ends without reporting anything when
     * the sources cannot be read or parsed, when conversion yields no target instance, or when
     * saving or reloading throws. The array must be non-null; an empty array gives no documents,
     * so the method returns early.
     */
    public void validate(Source[] sources, Set ignoredDocuments) {
        Document[] document = null;
        Instance inst = null;
        Instance inst2 = null;
        Document instDoc2 = null;

        // sources handed to the Inline XBRL processor
        Source[] srcs = null;

        //1 prepare target data
        String[] systemIds = new String[sources.length];
        // System ids are captured before put runs. get needs them to label the rebuilt
        // StreamSources, which the parser and sysIdDocumentMap rely on for resolving relative
        // references and naming files.
        for(int i=0, imax = sources.length; i < imax; i++) {
            systemIds[i] = sources[i].getSystemId();
        }

        //2 targed data need to process
        try {
            // put reads each stream only once. Calling get twice hands the DOM parser and the
            // Inline XBRL processor their own readers over the same buffered content, while
            // DOMSource entries are shared by both arrays.
            Object[] objects = put(sources);
            document = getDocument(get(objects, systemIds));
            // separate sources, since parsing the documents consumes the streams
            srcs = get(objects, systemIds);

        } catch (SAXException ex) {
            // Failures are only printed. document then stays null, and the null test below ends
            // the run without any report.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (document == null) return; // control due to null pointer exception.

        // 2.5.3 works on the raw parsed documents before any Inline XBRL processing. It therefore
        // reports even when the conversion below fails, and it reads no state set by initialize.
        if(option.isTargetSection("2.5.3")) {
            this.checkESMA_2_5_3(document);
        }

        //InlineXBRLProcessor
        InlineXBRLProcessor iproc = new InlineXBRLProcessor();
        XBRLProcessor proc = new XBRLProcessor();
        XBRLEntityResolver resolver = this.Resolver();
        InlineXBRLTargetInstanceList targetList = null;
        XBRLErrorHandlerForESMA xbrlErrHand = new XBRLErrorHandlerForESMA();
        // The silent XBRL error handler is installed only together with a resolver. Without a
        // resolver, the processor keeps whatever error handling it has by default.
        if (resolver != null) {
            try {
                proc.setEntityResolver(resolver);
                proc.setErrorHandler(xbrlErrHand);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        iproc.setXBRLProcessor(proc);
        iproc.setErrorHandler(new InlineXBRLErrorHandlerForESMA());
        try {
            // A conversion exception is only printed. The null or empty target list that follows
            // ends the run in the branches below.
            targetList = iproc.createInstance(srcs);
        } catch (InlineXBRLException ex) {
            ex.printStackTrace();
        }

        //InlineXBRL_Instance
        if (targetList != null && targetList.getInstanceCount() > 0) {
            // Only the first target instance is validated; any further targets in the list are not
            // examined.
            inst = targetList.getInstance(0);

            //get Instance file
            if (inst != null) {

                try {
                    String instancePath = sources[0].getSystemId();

                    //set InlineXBRL
                    int indexSettingExtension = instancePath.lastIndexOf(".");
                    // The instance takes the first source's path with its extension replaced by
                    // "xml". For "C:/ixds/report.xhtml" the last dot is at index 14, so
                    // "C:/ixds/report." is kept and "C:/ixds/report.xml" results; a path with no
                    // dot gives -1 and becomes just "xml". A first source without a system id
                    // throws here, and the catch below ends the run.
                    String setExtension = instancePath.substring(0,indexSettingExtension + 1 )+ "xml";

                    inst.setSystemId(setExtension); 

                    //inline to Instance 
                    //inline result to instance.		
                    DOMResult result = new DOMResult();
                    result.setSystemId(setExtension); 
                    // Saving to a DOMResult and loading that DOM back yields an Instance built by
                    // the regular XBRL loader from the converted markup. All later rules use this
                    // reloaded inst2, not the instance the inline processor returned.
                    proc.saveInstance(inst,result);

                    Document instDoc = (Document)result.getNode();
                    Source source = new DOMSource(instDoc);
                    source.setSystemId(setExtension);

                    //load XBRL
                    inst2 = proc.loadInstance(source);

                    DOMResult resultInstance = new DOMResult();
                    resultInstance.setSystemId(setExtension);
                    // The reloaded instance is saved once more, so initialize receives a DOM
                    // document that matches inst2 for domValidator.
                    proc.saveInstance(inst2,resultInstance);
                    instDoc2 = (Document)resultInstance.getNode();

                    // Reading the property per run means the debug copy can be switched on without
                    // rebuilding; it is written to the derived ".xml" path.
                    if ("true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))) {
                        ESMAHTMLUtils.saveInstance(proc,inst2, setExtension);
                    }                    

                 } catch (Exception ex) {
                    // end processing due to exception.                        
                    return;
                }

                // subsequent processing
                initialize(inst2, instDoc2, ignoredDocuments);  // doc -> dom

            } else {
                return;                
            }                    
        } else {
           return;       
        }                            

        //2.1.1 ; Identifier
        if(option.isTargetSection("2.1.1")) {
            this.checkESMA_2_1_1(inst2);
        }

        //2.1.2 ; Period
        if(option.isTargetSection("2.1.2")) {
            this.checkESMA_2_1_2(inst2);
        }

        //2.1.3 ; Segment
        //3.2.3 ; Typed dimension
        boolean doSegmentCheck = option.isTargetSection("2.1.3");
        boolean doDimensionCheck = option.isTargetSection("3.2.3");
        // The segment rule (2.1.3) and the typed-dimension rule (3.2.3) share one pass over
        // contexts and dimensional contexts, so a single call handles either flag or both.
        if(doSegmentCheck || doDimensionCheck) {
            checkESMA_2_1_3_and_3_2_3(inst2, doSegmentCheck, doDimensionCheck);
        }

        //2.1.4 ; Entity Identifier
        if(option.isTargetSection("2.1.4")) {
            this.checkESMA_2_1_4(inst2);
        }

        //2.2.1 ; Accuracy attributes
        if(option.isTargetSection("2.2.1")) {
            this.checkESMA_2_2_1(inst2);
        }

        //2.3.1 ; Footnotes
        if(option.isTargetSection("2.3.1")) {
            // The third argument repeats the section test that guards this branch, so the footnote
            // role stage always runs when 2.3.1 is reached from here.
            this.checkESMA_2_3_1(inst2, document, option.isTargetSection("2.3.1"));
        }

        //2.4.1 ; Inline XBRL constructs
        if(option.isTargetSection("2.4.1")) {
            this.checkESMA_2_4_1(inst2);
        }

        //2.5.1 ; HTML elements
        if(option.isTargetSection("2.5.1")) {
            // 2.5.1, 2.5.4 and 3.5.1 work on the DOM documents parsed from the original sources
            // and on sysIdDocumentMap filled by getDocument, not on the reloaded instance
            // document.
            this.checkESMA_2_5_1(inst2, document);
        }

        //2.5.2 ; HTML/TextBlock language
        if(option.isTargetSection("2.5.2")) {
            this.checkESMA_2_5_2(inst2);
        }

        //2.5.4 ; CSS ususages
        if(option.isTargetSection("2.5.4")) {
            this.checkESMA_2_5_4(inst2,document);
        }

        //3.1.1 ; construing of extension
        if(option.isTargetSection("3.1.1")) {
            this.checkESMA_3_1_1(inst2);
        }

        //3.2.1 ; LC3 convension
        //3.2.2 ; data type
        boolean doElementNameCheck = option.isTargetSection("3.2.1");
        boolean doElementTypeCheck = option.isTargetSection("3.2.2");
        if(doElementNameCheck || doElementTypeCheck) {
            this.checkESMA_3_2_1_and_3_2_2(inst2, doElementNameCheck, doElementTypeCheck);
        }

        //3.2.4 ; issuer's namespace
        if(option.isTargetSection("3.2.4")) {
            this.checkESMA_3_2_4(inst2);
        }

        //3.2.5 ; abstract concepts
        if(option.isTargetSection("3.2.5")) {
            this.checkESMA_3_2_5(inst2);
        }

        //3.3.2 ; anchoring relationships
        if(option.isTargetSection("3.3.2")) {
            this.checkESMA_3_3_2(inst2);
        }

        //3.4.2 ; dimensional information
        if(option.isTargetSection("3.4.2")) {
            this.checkESMA_3_4_2(inst2);
        }

        //3.4.3 ; default member
        if(option.isTargetSection("3.4.3")) {
            this.checkESMA_3_4_3(inst2);
        }

        //3.5.1 ; links to resources
        if(option.isTargetSection("3.5.1")) {
            this.checkESMA_3_5_1(document);
        }
    }

    /**
     * 2.1.1 : Use of the LEI to identify the issuer.
     */
    private boolean checkESMA_2_1_1(Instance instance) {
        // Each context is tested three times independently. The identifier scheme must equal the
        // ISO 17442 URI, and the value must pass the helper's LEI format test and its LEI checksum
        // test. One bad context can thus raise up to three warnings, and only the scheme test
        // changes the returned value.
        boolean isOK = true;

        final String ISO_CODE = "http://standards.iso.org/iso/17442";// ISO
        Context ctx = null;
        ContextList ctxLst = instance.getContexts();
        for(int i=0, imax = ctxLst.size(); i < imax; i++) {
            ctx = ctxLst.get(i);
            // Every context is expected to have an entity with an identifier; getEntity and
            // getIdentifier are dereferenced without null tests.
            Identifier identifier = ctx.getEntity().getIdentifier();
            String scheme = identifier.getScheme();
            // equals is called on the constant, so a null scheme counts as a mismatch instead of
            // throwing.
            if(!ISO_CODE.equals(identifier.getScheme())) {
                isOK = false;
                //report error
                this.reportError(
                    "2.1.1",
                    "Use of the LEI to identify the issuer.",
                    "invalidIdentifierScheme",
                    MessageCreator.createMessage("esma.warn2_1_1_invalidIdentifierScheme",
                        new String[]{ctx.getId(), scheme}),
                    new Object[]{ctx},
                    2,
                    201,
                    true);
            }
            String idvalue = identifier.getValue();
            // The format and checksum tests still run after a scheme mismatch. Their findings go
            // to the ESMA namespace, while the scheme finding goes to the formula namespace.
            if(!helper.leiFormatIdentifierValue(idvalue)) {
                // Format check error
                this.reportError(
                    "2.1.1",
                    "Use of the LEI to identify the issuer.",
                    "invalidIdentifierFormat",
                    MessageCreator.createMessage("esma.warn2_1_1_invalidIdentifierFormat",
                        new String[]{ctx.getId(), idvalue}),
                    new Object[]{ctx},
                    2,
                    202,
                    false);
            }
            if(!helper.leiChecksumIdentifierValue(idvalue)) {
                // Checksum check error
                this.reportError(
                    "2.1.1",
                    "Use of the LEI to identify the issuer.",
                    "invalidIdentifier",
                    MessageCreator.createMessage("esma.warn2_1_1_invalidIdentifier",
                        new String[]{ctx.getId(), idvalue}),
                    new Object[]{ctx},
                    2,
                    203,
                    false);
            }
        }

        return isOK;
    }

    /**
     * 2.1.2 : Formatting of the period element in the context of the XBRL instance document.
     */
    private boolean checkESMA_2_1_2(Instance instance) {
        boolean isOK = true;

        Context ctx = null;
        Period period = null;
        ContextList ctxLst = instance.getContexts();
        for(int i=0, imax = ctxLst.size(); i < imax; i++) {
            ctx = ctxLst.get(i);
            period = ctx.getPeriod();
            if(period == null) continue;
            // A trimmed date is flagged when it is longer than ten characters, the length of a
            // bare yyyy-mm-dd date. "2023-12-31T00:00:00" has 19 characters and raises
            // periodWithTimeContent; because it has no '+', it also raises periodWithTimeZone.
            // "2023-12-31T00:00:00+01:00" raises only the first. Contexts without a period are
            // skipped.
            if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) { // instant
                Instant instant = (Instant)period;
                String date = instant.getDate();
                if (date != null) {
                    date = date.trim();
                } 
                if(date != null && date.length() > 10) {
                    //report content error
                    this.reportError(
                        "2.1.2",
                        "Formatting of the period element in the context of the XBRL instance document.",
                        "periodWithTimeContent",
                        MessageCreator.createMessage("esma.warn2_1_2_periodWithTimeContent",
                            new String[]{ctx.getId(), date}),
                        new Object[]{ctx},
                        2,
                        204,
                        false);
                    // TIME part -> check TZD exists
                    if(! date.contains("+")) {
                        this.reportError(
                            "2.1.2",
                            "Formatting of the period element in the context of the XBRL instance document.",
                            "periodWithTimeZone",
                            MessageCreator.createMessage("esma.warn2_1_2_periodWithTimeContent_instant",
                                new String[]{ctx.getId(), date}),
                            new Object[]{ctx},
                            2,
                            205,
                            false);
                    }
                }
            } else if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION) { // duration
                Duration duration = (Duration)period;
                String start = duration.getStartDate();
                String end = duration.getEndDate();
                if (start != null) {
                    start = start.trim();
                }
                if (end != null) {
                    end = end.trim();
                }    
                // A duration is flagged only when both ends are longer than a date, so start
                // "2023-01-01" with end "2023-12-31T23:59:59" gives no finding. The time-zone
                // follow-up is raised when either end lacks a '+'.
                if( start != null && start.length() > 10 &&
                    end != null && end.length() > 10) {
                    //report content error
                    this.reportError(
                        "2.1.2",
                        "Formatting of the period element in the context of the XBRL instance document.",
                        "periodWithTimeContent",
                        MessageCreator.createMessage("esma.warn2_1_2_periodWithTimeContent",
                            new String[]{ctx.getId(), start, end}),
                        new Object[]{ctx},
                        2,
                        204,
                        false);
                    if(!(start.contains("+") && end.contains("+"))) {
                        this.reportError(
                            "2.1.2",
                            "Formatting of the period element in the context of the XBRL instance document.",
                            "periodWithTimeZone",
                            MessageCreator.createMessage("esma.warn2_1_2_periodWithTimeZone_duration",
                                new String[]{ctx.getId(), start, end}),
                            new Object[]{ctx},
                            2,
                            205,
                            false);
                    }
                }
            }
        }
        return isOK;
    }

    /**
     * Covers both rules in one pass. Any context with a segment is a 2.1.3 error. When a
     * dimensional instance exists, each scenario sub-element of type TYPED_MEMBER or OTHER is a
     * 2.1.3 error. Under 3.2.3, a typed member whose dimension is declared outside the standard
     * namespaces is an error. One typed custom dimension with both flags set therefore gives two
     * reports. The result is true only when neither part found anything.
     */
    private boolean checkESMA_2_1_3_and_3_2_3(Instance instance, boolean checkSegment, boolean checkDimension) {
        boolean isSegmentOK = true, isDimensionOK = true;

        if(!isSegmentOK && isDimensionOK) return true;
        if(checkSegment) {
            Context ctx = null;
            ContextList ctxLst = instance.getContexts();
            for(int i=0, imax = ctxLst.size(); i < imax; i++) {
                ctx = ctxLst.get(i);
                ContextEntity entity = ctx.getEntity();
                // Contexts without an entity or without a segment are skipped, so only an actual
                // segment element triggers the segmentUsed error.
                if(entity == null) continue;
                if(entity.getSegment() == null) continue;

                //seg exists
                isSegmentOK = false;
                this.reportError(
                    "2.1.3",
                    "Use of segment and scenario containers in the context elements of XBRL instance documents.",
                    "segmentUsed",
                    MessageCreator.createMessage("esma.error2_1_3_segmentUsed",
                        new String[]{ctx.getId()}),
                    new Context[]{ctx},
                    1,
                    101,
                    false);
            }
        }

        // With no dimensional instance, no scenario content is inspected, so the second 2.1.3
        // error and every 3.2.3 error cannot occur for that run.
        if(dimInstance != null) {
            DimensionalContextList dimCtxs = dimInstance.getDimensionalContexts();
            for(int i=0, imax = dimCtxs.size(); i < imax; i++) {
                DimensionalContext dimCtx = dimCtxs.get(i);
                ContextSubElementList subsetList = dimCtx.getScenarioElements();
                for(int j=0, jmax=subsetList.size(); j < jmax; j++) {
                    ContextSubElement subset = subsetList.get(j);
                    if(checkSegment) {
                        if(subset.getType() == ContextSubElementType.TYPED_MEMBER ||
                           subset.getType() == ContextSubElementType.OTHER) {
                            Context ctx = dimCtx.getContext();
                            isSegmentOK = false;
                            this.reportError(
                                "2.1.3",
                                "Use of segment and scenario containers in the context elements of XBRL instance documents.",
                                "scenarioContainsNonDimensionalContent",
                                MessageCreator.createMessage("esma.error2_1_3_scenarioContainsNonDimensionalContent",
                                    new String[]{ctx.getId()}),
                                new Context[]{ctx},
                                1,
                                102,
                                false);
                        }
                    }

                    if(checkDimension) {
                        // The cast relies on TYPED_MEMBER sub-elements always being
                        // TypedMemberElement objects, and on their dimension declaration being
                        // non-null.
                        if(subset.getType() == ContextSubElementType.TYPED_MEMBER) {
                            ElementDecl decl =
                                ((TypedMemberElement)subset).getDimensionItemDecl();
                            String ns = decl.getNamespace();
                            String name = null;
                            // Typed dimensions are judged by namespace alone. Any declaring
                            // namespace that stdSchemaManager does not recognise as standard
                            // counts as defined in the extension taxonomy.
                            if(!stdSchemaManager.isStandardTaxonomyTargetNamespace(ns)) {
                                // error , custom defined typed dimension
                                Context ctx = dimCtx.getContext();
                                isDimensionOK = false;
                                String prefix = decl.getPrefix();
                                String localname = decl.getName();
                                if(prefix != null && prefix.length() > 0) name = prefix + ":" + localname;
                                else name = localname;
                                this.reportError(
                                    "3.2.3",
                                    "Use of typed dimensions in issuers’ extension taxonomies.",
                                    "typedDimensionDefinitionInExtensionTaxonomy",
                                    MessageCreator.createMessage("esma.warn3_2_3_typedDimensionDefinitionInExtensionTaxonomy",
                                        new String[]{ctx.getId()}),
                                    new Context[]{ctx},
                                    1,
                                    211,
                                    false);
                            }
                        }
                    }
                }
            }
        }

        return isSegmentOK && isDimensionOK;
    }

    /**
     * 2.1.4 : The Inline XBRL instance document should only contain data of the issuer.
     */
    private boolean checkESMA_2_1_4(Instance instance) {
        // The first context's identifier value is the reference, with null read as "". Every later
        // context whose value differs is appended in context order, repeats included, and one
        // error covers the whole instance with no pointing objects. An instance with no contexts,
        // or with a single context, always passes.
        boolean isOK = true;
        ContextList ctxLst = instance.getContexts();
        List idList = new ArrayList();
        if(ctxLst.size() > 0) {
            Context firstCtx = ctxLst.get(0);
            String idvalue = firstCtx.getEntity().getIdentifier().getValue();
            if(idvalue == null) idvalue = "";
            idList.add(idvalue);
            for(int i=1, imax = ctxLst.size(); i < imax; i++) {
                Context ctx = ctxLst.get(i);
                String checkId = ctx.getEntity().getIdentifier().getValue();
                // A later context with a null value always counts as different, and it appears as
                // 'null' in the detail string.
                if(!idvalue.equals(checkId)) {
                    isOK = false;
                    idList.add(checkId);
                }
            }
        }
        if(!isOK) {
            int length = idList.size();
            // For context values "A", "B", "A", "B" the list is A, B, B, so the detail reads
            // "Detail: Identifier[3]{'A', 'B', 'B'}." with the count taken from the list size.
            String detailMessage = "Detail: Identifier[" + length + "]{";
            detailMessage += "\'" + (String)idList.get(0) + "\'";
            for(int i=1; i < length; i++) {
                detailMessage += ", \'" + (String)idList.get(i) + "\'";
            }
            detailMessage += "}.";
            this.reportError(
                "2.1.4",
                "The Inline XBRL instance document should only contain data of the issuer.",
                "multipleIdentifiers",
                MessageCreator.createMessage("esma.error2_1_4_multipleIdentifiers",
                    new String[]{detailMessage}),
                null,
                1,
                103,
                false);
        }
        return isOK;
    }

    /**
     * 2.2.1 : Attributes to define the accuracy of numeric facts.
     */
    private boolean checkESMA_2_2_1(Instance instance) {
        // Starts the walk at the instance's top-level children; the sub-method descends into every
        // element that is neither a numeric nor a non-numeric item.
        return this.checkESMA_2_2_1_Sub(instance.getChildren());
    }

    /**
     * A numeric item is reported when it has a precision attribute but no decimals attribute,
     * unless it is nil. An item with both attributes, or with neither, passes. Non-numeric items
     * are skipped, and every other element type, such as a tuple, is searched recursively through
     * its children.
     */
    private boolean checkESMA_2_2_1_Sub(InstanceElementList childrenList){
        boolean isOK = true;
        for(int i=0, imax = childrenList.size(); i < imax; i++) {
            InstanceElement child = childrenList.get(i);
            switch (child.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM : // numeric item
                    // check usage of "precision" without "decimals"
                    NumericItem item = (NumericItem)child;
                    String decimalsAttr = item.getDecimals(); // decimals attr
                    String precisionAttr = item.getPrecision(); // precision attr
                    // if xsi:nil attr true then ignore
                    if(item.isNil()) break;
                    // When the item has no context, the message shows the text "null" instead of a
                    // context id.
                    if(decimalsAttr == null && precisionAttr != null) {
                        // precision used instead of decimals
                        this.reportError(
                            "2.2.1",
                            "Attributes to define the accuracy of numeric facts.",
                            "precisionAttributeUsed",
                            MessageCreator.createMessage("esma.warn2_2_1_precisionAttributeUsed",
                                new String[]{
                                    getElementDeclQName(item.getElementDecl()),
                                    item.getContext() != null? item.getContext().getId(): "null"}),
                            new NumericItem[]{item},
                            2,
                            206,
                            false);
                        // go-on processing
                    }
                break;
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM : // non-numeric item
                break;
                default:
                    // check the children recursively
                    if(this.checkESMA_2_2_1_Sub(child.getChildren()) == false) {
                        isOK = false;
                    }
            }
        }
        return isOK;
    }

    /**
     * Builds the "prefix:name" form used in messages; for prefix "ext" and name "Revenue" it gives
     * "ext:Revenue". With a null or empty prefix it falls back to the declaration's own toString.
     */
    private String getElementDeclQName(ElementDecl decl) {
        String prefix = decl.getPrefix();
        if(prefix == null || prefix.length() == 0)
            return decl.toString();
        else
            return prefix + ":" + StringUtils.getNonNullString(decl.getName());
    }

    /**
     *
     *  2.4.1 : Restrictions on Inline XBRL constructs.
     */
    public boolean checkESMA_2_4_1(Instance instance) {

        // Makes three independent sweeps, each reporting errors. The first looks for xml:base in
        // the instance and in the extension schemas and typed linkbase lists. The second looks for
        // tuple declarations in extension schemas. The third looks for tuple facts and fraction
        // facts among the instance's top-level children. Every finding is reported before the
        // method returns.
        boolean isOK = true;

        // check xml:base for all xbrl documents related with this entry point
        List list = new ArrayList();
        // The instance goes first, so an xml:base finding on it is reported before those on
        // extension files.
        list.add(instance);
        list.addAll(this.extensionSchemaList);
        list.addAll(this.extensionPresentationLinkbaseList);
        list.addAll(this.extensionCalculationLinkbaseList);
        list.addAll(this.extensionDefinitionLinkbaseList);
        list.addAll(this.extensionLabelLinkbaseList);
        list.addAll(this.extensionReferenceLinkbaseList);

        for(int i=0, imax = list.size(); i < imax; i++) {
            XBRLDocument currentXBRLDocument = (XBRLDocument)list.get(i);
            if(domValidator.containsXMLBase(currentXBRLDocument)) {
                isOK = false;
                this.reportError(
                    "2.4.1",
                    "Restrictions on Inline XBRL constructs.",
                    "xmlBaseUsed",
                    MessageCreator.createMessage("esma.error2_4_1_xmlBaseUsed",
                        new String[]{
                            URIUtils.getUnescapedSystemId(currentXBRLDocument.getSystemId())}),
                    new Object[]{currentXBRLDocument},
                    1,
                    111,
                    false);
            }
        }

        // check constraints imposed on element definedition.
        for(int i=0, imax = extensionSchemaList.size(); i < imax; i++) {
            XMLSchema schema = (XMLSchema)this.extensionSchemaList.get(i);
            ElementDeclList eleDeclList = schema.getElementDecls();
            for(int j=0,jmax = eleDeclList.size(); j < jmax; j++) {
                ElementDecl eleDecl = eleDeclList.get(j);
                String qname = this.getElementDeclQName(eleDecl);
                if(eleDecl.isTupleDecl()) {
                    isOK = false;
                    this.reportError(
                        "2.4.1",
                        "Restrictions on Inline XBRL constructs.",
                        "tupleElementDefined",
                        MessageCreator.createMessage("esma.error2_4_1_tupleElementDefined",
                            new String[]{qname}),
                        new ElementDecl[]{eleDecl},
                        1,
                        108,
                        false);
                }
            }
        }

        // check the other constraints
        InstanceElementList eleList = instance.getChildren();
        // Only direct children of the instance are examined. The ROOT-type element is passed over,
        // and every other non-tuple child is cast to Item, so the list is expected to hold only
        // tuples, items and the root.
        for(int i=0, imax = eleList.size(); i < imax; i++) {
            InstanceElement element = eleList.get(i);
            Item item = null;
            String qname = null;

            if(element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) { // tuple
                Tuple tuple = (Tuple)element;
                ElementDecl tupleDecl = tuple.getElementDecl();
                qname = this.getElementDeclQName(tupleDecl);
                isOK = false;
                this.reportError(
                    "2.4.1",
                    "Restrictions on Inline XBRL constructs.",
                    "tupleElementUsed",
                    MessageCreator.createMessage("esma.error2_4_1_tupleElementUsed",
                        new String[]{qname}),
                    new ElementDecl[]{tupleDecl},
                    1,
                    109,
                    false);
            } else if(element.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT) {
                // Fraction items are detected from the element declaration, not from the fact's
                // content, so every fact of a fraction-typed concept is reported once per fact.
                item = (Item)element;
                ElementDecl eleDecl = item.getElementDecl();
                qname = this.getElementDeclQName(eleDecl);

                // fraction element
                if (eleDecl.isFractionItemDecl()) {
                    isOK = false;
                    this.reportError(
                        "2.4.1",
                        "Restrictions on Inline XBRL constructs.",
                        "fractionElementUsed",
                        MessageCreator.createMessage("esma.error2_4_1_fractionElementUsed",
                            new String[]{qname}),
                        new Object[]{eleDecl},
                        1,
                        110,
                        false);
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive membership test against uriBag. A trailing slash or a different year
     * in the URI makes it miss.
     */
    private boolean isXBRLPublicURI(String targetNamespace) {
        return uriBag.contains(targetNamespace);
    }
    /**
     * Fixed set of XBRL and W3C specification namespaces whose schemas never count as extension
     * schemas. The static block below fills it once when the class loads.
     */
    static private final HashSet uriBag;
    static {
        uriBag = new HashSet();
        uriBag.add("http://www.xbrl.org/2003/instance");
        uriBag.add("http://www.xbrl.org/2003/linkbase");
        uriBag.add("http://www.w3.org/2001/XMLSchema");
        uriBag.add("http://www.xbrl.org/2003/XLink");
        uriBag.add("http://www.w3.org/1999/xlink");
        uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
        uriBag.add("http://www.xbrl.org/2004/ref");
        uriBag.add("http://www.xbrl.org/2006/ref");
        uriBag.add("http://xbrl.org/2005/xbrldt");
        uriBag.add("http://xbrl.org/2006/xbrldi");
    }

    /**
     * Ignores its argument and returns the list initialize last stored, or null before the first
     * initialize.
     */
    private List getExtensionSchemas(Instance instance) {
        return this.extensionSchemaList;
    }

    /**
     * The pattern must match the whole system id. An http or https URL whose host is exactly
     * xbrl.us matches, while one with an extra host label in front of it, or a relative path, does
     * not. The argument must be non-null.
     */
    private boolean isnotExtensionList(String systemId) {
        return systemId.matches("(http|https)://xbrl\\.us/.*");
    }

    /*
     * 2.3.1 : Appropriate use of XBRL footnotes in the reports.
     */
    private boolean checkESMA_2_3_1(Instance instance, Document[] document, boolean checkFootnoteRole) {

        // Checks footnotes in four stages over the DOM documents and the reloaded instance. The
        // first compares inline footnote ids against relationship toRefs. The second looks for
        // footnote resources left as isolated link information. The third checks destination roles
        // in the footnote link. The fourth reports footnoteLink children that domValidator finds
        // disallowed. The first stage returns as soon as it reports, and the later stages then do
        // not run.
        boolean ret = true;

        //there does not have more than one <inlineXBRL:footnote>
        //with the same id that one <inlineXBRL:relationship> refers to
        for (Document doc : document) {

            NodeList footnoteList = doc.getElementsByTagNameNS(
                                                              "http://www.xbrl.org/2013/inlineXBRL:footnote",
                                                               "footnote");
            NodeList relationshipList = doc.getElementsByTagNameNS(
                                                                  "http://www.xbrl.org/2013/inlineXBRL:footnote",
                                                                  "relationship");
            List strFootNote = new ArrayList();
            List strRelation = new ArrayList();

            Element footNote = null;
            for (int i = 0; i < footnoteList.getLength(); i++) {  // add footnoteRunID
                footNote = (Element) footnoteList.item(i);
                strFootNote.add(footNote.getAttribute("id"));
            }

            Element relation = null;
            for (int i = 0; i < relationshipList.getLength(); i++) {  // add toRefs IDs

                relation = (Element) relationshipList.item(i);

                if (relation.getAttribute("toRefs").contains(" ")) { // when contais " "
                    String[] toRefs = relation.getAttribute("toRefs").split(" ");

                    for (int j = 0; j < toRefs.length; j++) {
                        strRelation.add(toRefs[j]);
                    }

                } else {
                    strRelation.add(relation.getAttribute("toRefs"));
                }
            }

            for (int i = 0; i < strFootNote.size(); i++) { // compare between the items of "id" and "toRefs"

                String footNoteId = (String) strFootNote.get(i);

                for (int j = 0; j < strRelation.size(); j++) {

                    String relationId = (String) strRelation.get(j);

                    if (footNoteId.equals(relationId)) {
                        ret = true;
                        // next loop
                    } else {
                        ret = false;
                        this.reportError(
                                "2.3.1",
                                "Appropriate use of XBRL footnotes in the reports.",
                                "undefinedLanguageForFootnote",
                                MessageCreator.createMessage("esma.error2_3_1_undefinedLanguageForFootnote"),
                                null,
                                1,
                                107,
                                false);
                        return ret;

                    }
                }
            }
        }

        //there exists at least one <inlineXBRL:relationship> for each <inlineXBRL:footnote>
        XLinkDeclList xList = instance.getXLinkDecls();

        // Any isolated link information on an instance XLink declaration sets ret to false,
        // whether or not a footnote is among it. An error is raised only when at least one
        // isolated footnote has non-empty text; there is one report per declaration, listing all
        // such footnotes.
        for (int i = 0, max = xList.size(); i < max; i++) {

            XLinkDecl xld = xList.get(i);
            IsolatedLinkInformationList infoList = xld.getIsolatedLinkInformationList();

            boolean isError = false;

            if (infoList.size() > 0) { // exists

                String errorLocationMsg = MessageCreator.createMessage("esma.err1_2_24_detail") + " : ";
                List xbObj = new ArrayList();
                ret = false; // isolated link information exists

                for (int j = 0, max2 = infoList.size(); j < max2; j++) {

                    Anchor anchor = infoList.get(j).getAnchor();

                    if (anchor instanceof ResourceAnchor) {

                        // Only anchors that wrap a footnote resource are considered; other
                        // resource anchors in the isolated information are passed over.
                        if(((ResourceAnchor) anchor).getResource().getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) { // footnote resource
                            //
                            // If footnote resource exists then report error message including the information.
                            //

                            Footnote footnote = (Footnote) (((ResourceAnchor) anchor).getResource());
                            String fooNote = footnote.getFootnoteElementsAsString();

                            if (fooNote.length() > 0) {

                                if (isError) {
                                    errorLocationMsg += ",";
                                }

                                // Long texts are shortened for the message. A 250-character
                                // footnote keeps its first 200 characters followed by "...", while
                                // one of exactly 200 characters stays whole. Entries after the
                                // first are preceded by a comma.
                                if (fooNote.length() > 200) { //Maximum number is 200.
                                    fooNote = fooNote.substring(0, 200) + "...";
                                }

                                errorLocationMsg += " " + MessageCreator.createMessage("esma.labelFootnote") + " '" + fooNote + "'";
                                isError = true;
                                xbObj.add(footnote);
                            }
                        }
                    }
                }

                if (isError) {

                    ret = false;
                    this.reportError(
                            "2.3.1",
                            "Appropriate use of XBRL footnotes in the reports.",
                            "unusedFootnote",
                            MessageCreator.createMessage("esma.error2_3_1_unusedFootnote",
                            new String[]{errorLocationMsg}),
                            xbObj.toArray(),
                            1,
                            106,
                            false);
                }


            }


        } // for

        //footnoteLink role
        FootnoteLink fLink = instance.getFootnoteLink();
        LinkModelList modelList = null;
        // The instance's footnote link is dereferenced without a null test, so this stage expects
        // getFootnoteLink to return an object.
        AnchorList aList = fLink.getAnchors();
        Set fooSet = new HashSet();
        //iteration on anchor list
        for (int i = 0, max = aList.size(); i < max; i++) {

            Anchor an = aList.get(i);
            // Link models are gathered per anchor through resDoNothingFilter, so models owned by
            // ignored documents never reach the role check.
            modelList = fLink.getResourceModels(an, this.resDoNothingFilter, null, null, null, null);

            LinkModel model = null;

            //iteration on model list
            for (int j = 0, maxmodel = modelList.size(); j < maxmodel; j++) {

                model = modelList.get(j); // get element

                LinkInformation info = model.getLinkInformation();

                Arc arc = info.getArc();
                Locator fromLct = info.getSrcLocator();
                Locator toLct = info.getDestLocator();

                String ls = fromLct.getLabel() + " " + toLct.getLabel();

                if (checkFootnoteRole) {

                    String toLstr = toLct.getRole();

                    // A destination locator without a role, or with any role other than the
                    // standard footnote role, is an error. The message names the expected role,
                    // the actual one or "(not specified)", and the source locator's label.
                    if (toLstr == null ||
                        (toLstr != null && !"http://www.xbrl.org/2003/role/footnote".equals(toLct.getRole()))) {

                        ret = false;
                        String message = null;

                        if (toLstr == null) {
                            message = "(not specified)";

                        } else {
                            message = toLstr;
                        }

                        this.reportError(
                            "2.3.1",
                            "Appropriate use of XBRL footnotes in the reports.",
                            "nonStandardRoleForFootnote",
                            MessageCreator.createMessage("esma.error2_3_1_nonStandardRoleForFootnote",
                                new String[]{"http://www.xbrl.org/2003/role/footnote", message, fromLct.getLabel()}),
                            new LinkModel[]{info.getOwnerLinkModel()},
                            1,
                            104,
                            false);


                    }
                }
            }
        }

        //check if all elements of type <ix:footnote> and <ix:relationship> have an element <ix:footnoteRun>
        //as child element and there are no other elements of type <ix:footnote> or <ix:relationship> but
        //only whitespace are children of <inlineXBRL:footnoteLink>
        try {
            // The DOM helper may throw IOException or SAXException. Each becomes a single 2.3.1
            // error carrying the exception message, and the method then returns false.
            ESMAManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidElement = domValidator.getInvalidFootnoteLinkChildElement();
            for (int j = 0; j < invalidElement.length; j++) {
                ESMAManualDOMValidator.InvalidFootnoteLinkChildElement ifce = invalidElement[j];
                this.reportError(
                    "2.3.1",
                    "Appropriate use of XBRL footnotes in the reports.",
                    "nonStandardElementInFootnote",
                    MessageCreator.createMessage("esma.error2_3_1_nonStandardElementInFootnote",
                        new String[]{ifce.getXLinkRole(),ifce.getElementName()}),
                    new Object[]{instance},
                    1,
                    105,
                    false);

            }

            // A run that has passed so far still fails when any disallowed footnoteLink child was
            // reported; a false ret stays false.
            return ret?(invalidElement.length==0):ret;

        } catch (IOException e){
            this.reportError(
                "2.3.1",
                "Appropriate use of XBRL footnotes in the reports.",
                "nonStandardElementInFootnote",
                 e.getMessage(),
                 null,
                 1,
                 105,
                 false);
             return false;

        } catch (SAXException e){
            this.reportError(
                "2.3.1",
                "Appropriate use of XBRL footnotes in the reports.",
                "nonStandardElementInFootnote",
                e.getMessage(),
                null,
                1,
                105,
                false);
            return false;
        }
    }

    /**
     * 2.5.1 : Inclusion of other content than XHTML and XBRL in the Inline XBRL document.
     */
    private boolean checkESMA_2_5_1(Instance instance, Document[] document) {

        // Checks each parsed document for referenced and non-base64 images and for executable
        // elements. Within one document at most one executable-code error is raised, chosen in the
        // order script, then applet, then object, so applets are listed only when no script
        // exists, and objects only when neither exists.
        boolean ret = true;
        for (Document doc : document) {
            // The system id recorded by getDocument is the base against which relative image src
            // values are resolved.
            String strSystemId = sysIdDocumentMap.get(doc);

            List list = new ArrayList();
            List listscript = new ArrayList();
            List listapplet = new ArrayList();
            List listobject = new ArrayList();


            //Image verification.
            boolean noImgElement = false;
            // Only img elements in the XHTML namespace are found; an img element in no namespace
            // is not listed.
            NodeList imgList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");

            int imageFileSize = 0;
            Element img = null;
            List base64Lst = new ArrayList();

            for (int i = 0; i < imgList.getLength(); i++) {
                img = (Element) imgList.item(i);
                String src = img.getAttribute("src");

                // DOM getAttribute returns an empty string for a missing attribute, so an img
                // element without src fails the length test and is skipped.
                if (src != null && src.length() != 0) {
                    //has attribute or
                    if (!src.startsWith("data:")) { // without data:
                        //subject decision of noImgElement
                        noImgElement = true;

                        // check of the file size
                        String absuri = URIUtils.toAbsoluteURIString(strSystemId, src);
                        // Unreachable images return -1, so they set the referenced-image flag but
                        // add nothing to the total. For sizes 1200, -1 and 800, the total is 2000.
                        int fileSize = getImageSize(absuri);
                        if (fileSize != -1) {
                            imageFileSize += fileSize;
                        }
                    } else {
                        //substring to "data:" & ";base64" # sample:data:image/jpeg;base64,---#
                        int iType = -1;
                        // A data URI counts as encoded only when it contains ";base64". One such
                        // as "data:image/png,..." without that marker is collected for the
                        // embeddedImageNotUsingBase64Encoding error.
                        if ((iType = src.indexOf(";base64")) != -1) {
                            //get strType
                            String strBase = src.substring("data:".length(), iType);
                            //format ,check
                            strBase = strBase.toLowerCase();
                        } else { // not base64 encoded
                            base64Lst.add(img);
                        }
                    }
                }
            } // for end


            if (noImgElement) {
                // total size of the referenced image files is below 32,000 bytes
                if (imageFileSize < 32000) {
                    ret = false; //error
                    this.reportError(
                        "2.5.1",
                        "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.",
                        "imageInIXbrlElementNotEmbedded",
                        MessageCreator.createMessage("esma.error2_5_1_imageInIXbrlElementNotEmbedded",
                        new String[]{strSystemId}),
                            new Object[]{strSystemId},
                        1,
                        113,
                        false);

                    // Returning here ends the whole method, so this document's remaining checks
                    // and all later documents are not examined.
                    return ret;
                }
            }

            // The src values of all non-base64 data images are joined with commas and no trailing
            // comma. Two images "data:a" and "data:b" give "data:a,data:b".
            int lstsize = base64Lst.size();
            int validsize = lstsize - 1;

            if (lstsize > 0) { //exist

                StringBuffer devideImgPath = new StringBuffer();
                for (int i = 0; i < lstsize; i++) {
                    Element imgRrror = (Element) base64Lst.get(i);

                    // separate image_path with getAttributeNS
                    String imgPath = imgRrror.getAttributeNS(null, "src");

                    devideImgPath.append(imgPath);
                    if (i < validsize) {
                        devideImgPath.append(",");
                    }
                }

                String getUseSrc = devideImgPath.toString();
                String[] paramMessage = new String[]{getUseSrc};

                this.reportError(
                    "2.5.1",
                    "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.", "embeddedImageNotUsingBase64Encoding",
                    MessageCreator.createMessage(
                        "esma.error2_5_1_embeddedImageNotUsingBase64Encoding",
                        new String[]{getUseSrc}),
                    (base64Lst.toArray(new Node[]{})),
                    1,
                    113,
                    false);
            }

            //Embedded resorce verification

            NodeList inputEmdList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "input");
            Element inputElement = null;
            for (int i = 0, inputEmdListsize = inputEmdList.getLength(); i < inputEmdListsize; i++) {
                inputElement = (Element) inputEmdList.item(i);
                String srcAttri = "src";
                if (inputElement.hasAttributeNS(null, srcAttri))  {
                    list.add(inputElement);
                }
            }

            NodeList iframeList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "frame");
            Element iframeeElement = null;
            for (int i = 0, iframeListsize = iframeList.getLength(); i < iframeListsize; i++) {
                iframeeElement = (Element) iframeList.item(i);
                String srcAttri = "src";
                if (iframeeElement.hasAttributeNS(null, srcAttri)) {
                    list.add(iframeeElement);
                }
            }

            NodeList iframeEmdList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "iframe");
            Element iframeEmdElement = null;
            for (int i = 0, iframeEmdListsize = iframeEmdList.getLength(); i < iframeEmdListsize; i++) {
                iframeEmdElement = (Element) iframeEmdList.item(i);
                String srcAttri = "src";
                if (iframeEmdElement.hasAttributeNS(null, srcAttri)) {
                    list.add(iframeEmdElement);
                }
            }

            NodeList scriptSrcList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "script");
            Element scriptSrcElement = null;
            for (int i = 0, scriptSrcListsize = scriptSrcList.getLength(); i < scriptSrcListsize; i++) {
                scriptSrcElement = (Element) scriptSrcList.item(i);
                String srcAttri = "src";
                if (scriptSrcElement.hasAttributeNS(null, srcAttri))  {
                    list.add(scriptSrcElement);
                }
            }

            //Check executable code
            NodeList ccList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "script");
            Element scriptElement = null;
            for (int i = 0, cclistsize = ccList.getLength(); i < cclistsize; i++) {

                scriptElement = (Element) ccList.item(i);
                listscript.add(scriptElement);
            }

            ccList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "applet");
            for (int i = 0, cclistsize = ccList.getLength(); i < cclistsize; i++) {

                scriptElement = (Element) ccList.item(i);

                listapplet.add(scriptElement);
            }

            ccList = doc.getElementsByTagNameNS(context.getNamespaceURI(""), "object");
            for (int i = 0, cclistsize = ccList.getLength(); i < cclistsize; i++) {

                scriptElement = (Element) ccList.item(i);

                listobject.add(scriptElement);
            }

            // Each element is written as "(name,content)", with content from
            // helper.getElementContent and single spaces between entries. Two scripts holding
            // "x()" and "y()" give "(script,x()) (script,y())".
            if (listscript.size() > 0) { //exist
                int listscriptSize = listscript.size();

                StringBuffer devideExecutableCode = new StringBuffer();

                for (int i = 0; i < listscriptSize; i++) {

                    Element errorEle = (Element) listscript.get(i);
                    String elementName = errorEle.getNodeName();

                    String inputStr = helper.getElementContent(errorEle);
                    devideExecutableCode.append("(");
                    devideExecutableCode.append(elementName);
                    devideExecutableCode.append(",");
                    devideExecutableCode.append(inputStr);
                    devideExecutableCode.append(")");

                    if (i < listscriptSize-1) {
                        devideExecutableCode.append(" ");
                    }
                }

                String getStr = devideExecutableCode.toString();
                String[] paramMessage = new String[]{getStr};

                ret = false;// this code exists
                this.reportError(
                    "2.5.1",
                    "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.",
                    "executableCodePresent",
                    MessageCreator.createMessage("esma.error2_5_1_executableCodePresent",
                        new String[]{getStr}),
                    listscript.toArray(new Node[0]),
                    1,
                    112,
                    false);

            } else if (listapplet.size() > 0) {

                int listscriptSize = listapplet.size();

                StringBuffer devideExecutableCode = new StringBuffer();

                for (int i = 0; i < listscriptSize; i++) {

                    Element errorEle = (Element) listapplet.get(i);
                    String elementName = errorEle.getNodeName();

                    String inputStr = helper.getElementContent(errorEle);
                    devideExecutableCode.append("(");
                    devideExecutableCode.append(elementName);
                    devideExecutableCode.append(",");
                    devideExecutableCode.append(inputStr);
                    devideExecutableCode.append(")");

                    if (i < listscriptSize-1) {
                        devideExecutableCode.append(" ");
                    }
                }
                String getStr = devideExecutableCode.toString();
                String[] paramMessage = new String[]{getStr};

                ret = false;
                this.reportError(
                    "2.5.1",
                    "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.",
                    "executableCodePresent",
                    MessageCreator.createMessage("esma.error2_5_1_executableCodePresent",
                        new String[]{getStr}),
                        new Object[]{listapplet.toArray(new Node[0])},
                    1,
                    112,
                    false);

            } else if (listobject.size() > 0) {

                int listObjectSize = listobject.size();

                StringBuffer devideExecutableCode = new StringBuffer();

                for (int i = 0; i < listObjectSize; i++) {

                    Element errorEle = (Element) listobject.get(i);
                    String elementName = errorEle.getNodeName();

                    String inputStr = helper.getElementContent(errorEle);
                    devideExecutableCode.append("(");
                    devideExecutableCode.append(elementName);
                    devideExecutableCode.append(",");
                    devideExecutableCode.append(inputStr);
                    devideExecutableCode.append(")");

                    if (i < listObjectSize-1) {
                        devideExecutableCode.append(" ");
                    }
                }
                String getStr = devideExecutableCode.toString();
                String[] paramMessage = new String[]{getStr};

                ret = false;
                this.reportError(
                    "2.5.1",
                    "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.",
                    "executableCodePresent",
                    MessageCreator.createMessage("esma.error2_5_1_executableCodePresent",
                    new String[]{getStr}),
                    new Object[]{listobject.toArray(new Node[0])},
                    1,
                    112,
                    false);
            }
        }

        return ret;

    }

    /**
     * 2.5.2 : Indication of the language used in textual mark ups.
     */
    private boolean checkESMA_2_5_2(Instance instance) {
        // Only top-level non-numeric items are inspected. Each one whose getLanguage returns null
        // is an error naming the concept and the context id; the context id is null when the item
        // has no context.
        boolean ret = true;
        InstanceElementList list = instance.getChildren();
        for (int i = 0, imax = list.size(); i < imax; i++) {
            InstanceElement element = list.get(i);
            if(element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)	{ // non-numeric item
                NonNumericItem nitem = (NonNumericItem)element;
                //xmllang check
                String xmlLang = nitem.getLanguage();
                if(xmlLang == null) {
                    String contextRefId = null;

                    if(nitem.getContext() != null) {
                        contextRefId =
                            ((NonNumericItem)element).getContext().getId();
                    }

                    String qname = getElementDeclQName(nitem.getElementDecl());

                    this.reportError(
                        "2.5.2",
                        "Indication of the language used in textual mark ups.",
                        "undefinedLanguageForFact",
                        MessageCreator.createMessage("esma.error2_5_2_undefinedLanguageForFact",
                            new String[]{qname, contextRefId}),
                            new Object[]{element},
                        1,
                        114,
                        false);
                }
            }
        }
        return ret;
    }

    /**
     * 2.5.3 : Use of more than one target XBRL document for an Inline XBRL Document Set (IXDS).
     */
    private boolean checkESMA_2_5_3(Document[] document) {
        // Looks only at the direct children of each Document node, which in well-formed XML means
        // the one root element beside any comments, processing instructions or doctype. The root
        // is reported when it is in the Inline XBRL 2013 namespace and has an attribute whose node
        // name is exactly "target". The result turns false once any document is reported.
        boolean caseError = true; //variable for case

        for (Document doc : document) {
            NodeList nodeList = doc.getChildNodes();
            Node iNode;//get child value
            Node mNode;//get NamedItem value
            String pNode;//get Namespace value

            for (int i = 0; i < nodeList.getLength(); i++) {

                iNode = nodeList.item(i);


                if (iNode.getNodeType() == Node.ELEMENT_NODE) { // element

                    NamedNodeMap childMap = iNode.getAttributes();


                    if (childMap != null) { // attribute map

                        // get namedload
                        mNode = childMap.getNamedItem("target");
                        //get namespace
                        pNode = iNode.getNamespaceURI();


                        if (mNode != null) {
                            if (pNode != null) {
                                if (pNode.equals("http://www.xbrl.org/2013/inlineXBRL")) {
                                    caseError = false;
                                    String sName = iNode.getNodeName();
                                    String mValue = mNode.getNodeValue();
                                    // The pointing objects here are the root's node name and the
                                    // attribute value as strings, not DOM nodes.
                                    this.reportError(
                                        "2.5.3",
                                        "Use of more than one target XBRL document for an Inline XBRL Document Set (IXDS).",
                                        "targetAttributeUsed",
                                        MessageCreator.createMessage("esma.error2_5_3_targetAttributeUsed"),
                                        new Object[]{sName, mValue},
                                        1,
                                        115,
                                        false);

                                }
                            }
                        }
                    }
                }
            }
        }
        return caseError;
    }

    /**
     * 2.5.4 : Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.
     */
    private boolean checkESMA_2_5_4(Instance instance, Document[] doc) {

        // The rule depends on how many documents were parsed. With several documents, a stylesheet
        // link with an empty href draws a warning; with a single document, a stylesheet link with
        // a non-empty href is an error. rel is compared ignoring case, so "StyleSheet" counts. A
        // null array passes without any check.
        boolean ret = true;

        // avoid NullPointerException
        if (doc == null) {
            return ret;
        }
        if (doc.length > 1) { // document count

            for (int i = 0, max = doc.length; i < max; i++) {

                NodeList link = doc[i].getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "link");
                String href = null;
                String rel = null;
                Element link_element = null;
                Document document = doc[i];
                String strSystemId = sysIdDocumentMap.get(document);
                for (int j = 0, lsize = link.getLength(); j < lsize; j++) {
                    link_element = (Element) link.item(j);
                    rel = link_element.getAttribute("rel");

                    if ("stylesheet".equalsIgnoreCase(rel)) {

                        // DOM getAttribute returns "" for a missing href, so a link without href
                        // takes the warning branch and shows an empty href in the message.
                        href = link_element.getAttribute("href");
                        if (href != null && href.length() > 0) {
                            ret = true; // external CSS file
                        } else {
                            // stylesheet link without href
                            this.reportError(
                            "2.5.4",
                            "Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.",
                            "embeddedCssForMultipleIXbrlDocuments",
                            MessageCreator.createMessage("esma.warn_2_5_4_embeddedCssForMultipleIXbrlDocuments",
                                new String[]{strSystemId, href}),
                            new Object[]{strSystemId, link_element},
                            2,
                            207,
                            false);
                            ret = false; // warning
                        }


                    }
                }
            }

        } else { // there is only one document
            // This branch also covers an empty array, in which case the loop does not run and the
            // result stays true.
            for (int i = 0, max = doc.length; i < max; i++) {

                NodeList link = doc[i].getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "link");
                String href = null;
                String rel = null;
                Element link_element = null;
                Document document = doc[i];
                String strSystemId= sysIdDocumentMap.get(document);

                for (int j = 0, lsize = link.getLength(); j < lsize; j++) {
                    link_element = (Element) link.item(j);
                    rel = link_element.getAttribute("rel");

                    if ("stylesheet".equalsIgnoreCase(rel)) {
                        href = link_element.getAttribute("href");
                        if (href != null && href.length() > 0) { // external CSS reference

                            ret = false;
                            this.reportError(
                                "2.5.4",
                                "Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.",
                                "externalCssFileForSingleIXbrlDocument",
                                MessageCreator.createMessage("esma.error2_5_4_externalCssFileForSingleIXbrlDocument",
                                new String[]{strSystemId, href}),
                                new Object[]{strSystemId,link_element},
                                1,
                                116,
                                false);

                        }

                    }
                }

            }
        }

        return ret;

    }

    /**
     * 3.1.1 Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.
     */
    private boolean checkESMA_3_1_1(Instance instance) {
        boolean ret = true;


        int sExtensionList = this.extensionSchemaList.size();
        int dExtensionList = this.extensionDefinitionLinkbaseList.size();
        int cExtensionList = this.extensionCalculationLinkbaseList.size();
        int pExtensionList = this.extensionPresentationLinkbaseList.size();
        int lExtensionList = this.extensionLabelLinkbaseList.size();

        // The product is below one only when at least one of the five lists is empty. Sizes 1, 1,
        // 0, 2, 1 give 0 and trigger a single error, however many kinds are missing. The
        // reference-linkbase list takes no part in this test.
        if ((sExtensionList * dExtensionList * cExtensionList * pExtensionList * lExtensionList) < 1) { // one of the five file kinds is missing

            this.reportError(
                "3.1.1",
                "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                "extensionTaxonomyWrongFilesStructure",
                MessageCreator.createMessage("esma.error3_1_1_extensionTaxonomyWrongFilesStructure", null),
                null,
                1,
                117,
                false);

        }

        String strDefinition = null;
        String strCalculation = null;
        String strPresentation = null;
        String strLabel = null;
        Linkbase linkBase = null;
        String systemLink = null;

        // An extension schema that contains XLink declarations of its own, rather than only
        // referring to separate linkbase files, draws a warning.
        for (int i = 0; i < sExtensionList; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            if (schema.getXLinkDecls().size() > 0) {
                this.reportError(
                    "3.1.1",
                    "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                    "linkbasesNotSeparateFiles",
                    MessageCreator.createMessage("esma.warn_3_1_1_linkbasesNotSeparateFiles",
                        new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
                        new XMLSchema[]{schema},
                    2,
                    208,
                    false);
            }
        }

        //Definition check
        for (int i = 0; i < dExtensionList; i++) {
            // For each kind, the first linkbase's system id becomes the reference, and every later
            // linkbase with a different id draws a warning. That warning names the reference file
            // and points at the later linkbase. With definition linkbases "a-def.xml", "b-def.xml"
            // and "c-def.xml", the second and third are each reported with "a-def.xml".
            // Calculation, presentation and label repeat this pattern below.
            boolean check = true;
            linkBase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            systemLink = linkBase.getSystemId();
            if (strDefinition == null) {
                strDefinition = systemLink;
            } else {
                check = systemLink.equals(strDefinition);
            }
            if (!check) {
                this.reportError(
                    "3.1.1",
                    "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                    "linkbasesNotSeparateFiles",
                    MessageCreator.createMessage(
                        "esma.warn_3_1_1_linkbasesNotSeparateFiles",
                        new String[]{URIUtils.getUnescapedSystemId(strDefinition)}),
                        new Linkbase[]{linkBase},
                    2,
                    208,
                    false);

            }

        }

        //Calculation check
        for (int i = 0; i < cExtensionList; i++) {
            boolean check = true;
            linkBase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            systemLink = linkBase.getSystemId();
            if (strCalculation == null) {
                strCalculation = systemLink;
            } else {
                check = systemLink.equals(strCalculation);
            }
            if (!check) {
                this.reportError(
                    "3.1.1",
                    "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                    "linkbasesNotSeparateFiles",
                    MessageCreator.createMessage("esma.warn_3_1_1_linkbasesNotSeparateFiles",
                        new String[]{URIUtils.getUnescapedSystemId(strCalculation)}),
                        new Linkbase[]{linkBase},
                    2,
                    208,
                    false);

            }

        }

        //Presentation check
        for (int i = 0; i < pExtensionList; i++) {
            boolean check = true;
            linkBase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            systemLink = linkBase.getSystemId();
            if (strPresentation == null) {
                strPresentation = systemLink;
            } else {
                check = systemLink.equals(strPresentation);
            }
            if (!check) {
                this.reportError(
                    "3.1.1",
                    "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                    "linkbasesNotSeparateFiles",
                    MessageCreator.createMessage("esma.warn_3_1_1_linkbasesNotSeparateFiles",
                        new String[]{URIUtils.getUnescapedSystemId(strPresentation)}),
                        new Linkbase[]{linkBase},
                    2,
                    208,
                    false);

            }

        }

        //Label check
        for (int i = 0; i < lExtensionList; i++) {
            boolean check = true;
            linkBase = (Linkbase) extensionLabelLinkbaseList.get(i);
            systemLink = linkBase.getSystemId();
            if (strLabel == null) {
                strLabel = systemLink;
            } else {
                check = systemLink.equals(strLabel);
            }
            if (!check) {
                this.reportError(
                    "3.1.1",
                    "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                    "linkbasesNotSeparateFiles",
                    MessageCreator.createMessage(
                        "esma.warn_3_1_1_linkbasesNotSeparateFiles", new String[]{URIUtils.getUnescapedSystemId(strLabel)}),
                        new Linkbase[]{linkBase},
                    2,
                    208,
                    false);

            }

        }

        // The taxonomy set must contain at least one schema whose system id the simple manager
        // recognises as standard. The search stops at the first hit, and finding none is a single
        // warning.
        boolean simpleCheck = false;

        XBRLDocumentList xbrlDocList = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, imax = xbrlDocList.size(); i < imax; i++) {

            XMLSchema sc = (XMLSchema) xbrlDocList.get(i);
            boolean getsysId = simpleStdSchemaManager.isStandardTaxonomySystemId(sc.getSystemId());

            if (getsysId) {
                simpleCheck = true;
                // one standard schema is enough, no need to look further
                break;
            }
        }

        if (!simpleCheck) {


            this.reportError(
                "3.1.1",
                "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.",
                "requiredEntryPointNotImported",
                MessageCreator.createMessage("esma.warn3_1_1_requiredEntryPointNotImported"),
                null,
                2,
                209,
                false);

        }
        return ret;

    }

    /**
     * 3.2.1 ; 3.2.2
     */
    private boolean checkESMA_3_2_1_and_3_2_2(Instance instance, boolean doElementNameCheck, boolean doElementTypeCheck) {

        // Runs each selected rule on every element declaration of every extension schema, so each
        // declaration can raise its own findings independently of the others.
        boolean eleNameReturn = true;
        boolean eleTypeReturn = true;
        boolean fixReturn = true;

        if(fixReturn) {
            ElementDeclList eleList = null;
            for(int i=0, imax = extensionSchemaList.size(); i < imax; i++) {
                XMLSchema schema = (XMLSchema)this.extensionSchemaList.get(i);
                eleList = schema.getElementDecls();
                for(int j=0, jmax = eleList.size(); j < jmax; j++) {
                    ElementDecl decl = eleList.get(j);
                    if(doElementNameCheck) {
                        eleNameReturn = checkESMA_3_2_1(decl);
                    }
                    if(doElementTypeCheck) {
                        eleTypeReturn = checkESMA_3_2_2(decl);
                    }
                }
            }
        }

        return (eleNameReturn && eleTypeReturn) && fixReturn;

    }

    /**
     * Applies three LC3 rules to the local name and joins every broken rule into one warning: no
     * leading underscore, an uppercase first letter, and at most 256 characters. "_revenue" breaks
     * only the underscore rule, because '_' is not a lowercase letter, while "revenue" breaks only
     * the capitalisation rule. A null or empty name returns false without a report.
     */
    private boolean checkESMA_3_2_1(ElementDecl decl) {
        String section = "3.2.1";
        String title = "Concept names SHOULD adhere to the LC3 convention.";
        int errcode = 0;
        boolean ret = true;
        // The detail starts with a space, and each broken rule appends its own numbered sentence,
        // so a name breaking two rules lists both.
        String detailMessage = " ";
        String name = decl.getName();
        if(name == null || name.length() == 0) {
            return false;
        }

        char firstChar = name.charAt(0);
        if(firstChar == '_') {
            // invalid case 3)
            ret = false;
            errcode = 3;
            detailMessage += "3. The first character of the element name MUST NOT be underscore (_); ";
        }
        if(Character.isLowerCase(firstChar)) {
            ret = false;
            errcode = 4;
            detailMessage += "4. The first character of the element name MUST be capitalised. ";
        }
        if(name.length() > 256) {
            ret = false;
            errcode = 7;
            detailMessage += "7. Element names MUST be limited to 256 characters or fewer. ";
        }
        if(!ret) {
            this.reportError(
                section,
                "Naming conventions for extension taxonomy elements.",
                "extensionTaxonomyElementNameDoesNotFollowLc3Convention",
                MessageCreator.createMessage(
                    "esma.warn3_2_1_extensionTaxonomyElementNameDoesNotFollowLc3Convention",
                    new String[]{detailMessage, name}),
                new Object[]{decl},
                2,
                210,
                false);
        }
        return ret;
    }

    /**
     * Makes three error checks. An item declaration must be in the substitution group
     * xbrldt:hypercubeItem, xbrldt:dimensionItem or xbrli:item, or it is reported in the formula
     * namespace. A name ending in "Domain" or "Member" must use domainItemType from a namespace
     * the helper accepts, and conversely domainItemType needs such a name. "RegionMember" with a
     * string type fails the second check; "Region" with domainItemType fails the third. The name
     * is dereferenced without a null test.
     */
    private boolean checkESMA_3_2_2(ElementDecl decl) {
        boolean ret = true;

        String name = decl.getName();

        String fullName = getElementDeclQName(decl);

        if(decl.isItemDecl()) {
            boolean hypercube =    ("hypercubeItem".equals(decl.getSubstitutionGroupLocalName()) &&
                      "http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()));

            boolean dimension =    ("dimensionItem".equals(decl.getSubstitutionGroupLocalName()) &&
                      "http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()));

            boolean item =         ("item".equals(decl.getSubstitutionGroupLocalName()) &&
                                  "http://www.xbrl.org/2003/instance".equals(decl.getSubstitutionGroupNamespaceURI()));

            if(!(hypercube || dimension || item)) {
                ret = false;
                this.reportError(
                    "3.2.2",
                    "Data types to be used on extension concept.",
                    "noCustomSubstitutionAllowed",
                    MessageCreator.createMessage("esma.error3_2_2_noCustomSubstitutionAllowed",
                        new String[]{fullName}),
                        new ElementDecl[]{decl},
                    1,
                    118,
                    true);
            }
        }

        // The second test fails when either the type's local name or its namespace is wrong, so
        // domainItemType from a namespace the helper rejects is still an error.
        if((name.endsWith("Domain") || name.endsWith("Member")) &&
            (
             !"domainItemType".equals(decl.getTypeLocalName()) ||
             !helper.isNonnumTypeURI(decl.getTypeNamespaceURI()))) {
            ret = false;
            this.reportError(
                "3.2.2",
                "Data types to be used on extension concept.",
                "domainMemberWrongDataType",
                MessageCreator.createMessage("esma.error3_2_2_noCustomSubstitutionAllowed_invalidtype",
                    new String[]{fullName}),
                    new ElementDecl[]{decl},
                1,
                119,
                false);
        }

        if(("domainItemType".equals(decl.getTypeLocalName()) && helper.isNonnumTypeURI(decl.getTypeNamespaceURI()) &&
            !(name.endsWith("Domain") || name.endsWith("Member")))) {
                ret = false;
                this.reportError(
                        "3.2.2",
                        "Data types to be used on extension concept.",
                        "domainMemberWrongDataType",
                        MessageCreator.createMessage("esma.error3_2_2_domainMemberWrongDataType",
                            new String[]{fullName}),
                            new ElementDecl[]{decl},
                        1,
                        119,
                        false);
        }

        return ret;
    }

    /**
     * 3.2.4 Identification of extension taxonomy element.
     */
    private boolean checkESMA_3_2_4(Instance instance) {
        // Each extension schema whose target namespace stdSchemaManager treats as standard is an
        // error in the formula namespace. Such a schema reaches the extension list only when its
        // system id is not standard, since createExtensionSchemaSub drops schemas that are
        // standard in both respects.
        boolean ret = true;
        XMLSchema schema = null;

        for (int i = 0, max = extensionSchemaList.size(); i < max; i++) {

            schema = (XMLSchema) extensionSchemaList.get(i);
            String tg = schema.getTargetNamespace();

            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tg))  {

                this.reportError(
                    "3.2.4",
                    "Identification of extension taxonomy element.",
                    "extensionTaxonomyNamespaceIdentifiedIssuer",
                    MessageCreator.createMessage("esma.warn3_2_4_extensionTaxonomyNamespaceIdentifiedIssuer",
                        new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId()), schema.getTargetNamespace()}),
                            new Object[]{schema},
                    1,
                    120,
                    true);

            }
        }
        return ret;
    }

    /**
     * 3.2.5 Definition of abstract concepts in extension taxonomies.
     */
    private boolean checkESMA_3_2_5(Instance instance) {

        // Warns about the first abstract declaration found across the extension schemas, in list
        // order, and then returns false at once. At most one warning is raised per run, and true
        // is returned when none is found.
        ElementDecl decl = null;
        ElementDeclList eList = null;

        for (int i = 0, max = this.extensionSchemaList.size(); i < max; i++) {

            XMLSchema schemaList = (XMLSchema) this.extensionSchemaList.get(i);
            eList = schemaList.getElementDecls();

            for (int j = 0, maxJ = eList.size(); j < maxJ; j++) {

                decl = eList.get(j);

                if (decl.isAbstract()) {

                    this.reportError(
                        "3.2.5",
                        "Definition of abstract concepts in extension taxonomies.",
                        "abstractConceptDefinitionInExtensionTaxonomy",
                        MessageCreator.createMessage(
                            "esma.warn3_2_5_abstractConceptDefinitionInExtensionTaxonomy",
                            new String[]{getElementDeclQName(decl)}),
                            new Object[]{decl},
                        2,
                        212,
                        false);
                    return false;

                }
            }
        }

        return true;
    }

    /**
     * 3.3.2 Where to define the anchoring relationships.
     */
    private boolean checkESMA_3_3_2(Instance instance) {

        // Works per extended link in the extension definition linkbases. A link whose arcs include
        // at least one wider-narrower arc and at least one arc of any other arcrole is an error
        // naming the link role. For arcroles domain-member, domain-member, wider-narrower, both
        // flags are set by the third arc and one error is reported for that link.
        boolean ret = true;
        boolean wider = false;
        boolean general = false;
        XLinkDecl xdecl = null;
        XLinkDeclList xlist = null;

        // for of linklist.
        for (int i = 0, max = this.extensionDefinitionLinkbaseList.size(); i < max; i++) {

            xlist = ((Linkbase) this.extensionDefinitionLinkbaseList.get(i)).getXLinkDecls();
            // for of xlinkDecl
            for (int j = 0, maxJ = xlist.size(); j < maxJ; j++) {
                //reset information for each extended link.
                wider = false;
                general = false;

                xdecl = xlist.get(j);
                LinkInformationList linkList = xdecl.getLinkInformationList();

                for (int k = 0, check = linkList.size(); k < check; k++) {
                    // when it is terminated when the both of two boolean variables will be true.
                    if (wider && general) {
                        break;
                    }

                    LinkInformation linkInfo = linkList.get(k);

                    Arc arcList = linkInfo.getArc();
                    String arcKey = arcList.getArcrole();

                    // The arcrole is expected to be non-null, since equals is called on it.
                    if (arcKey.equals("http://www.esma.europa.eu/xbrl/esef/arcrole/wider-narrower")) {
                        wider = true;
                    } else {
                        general = true;
                    }
                }

                if (wider && general) { //have two boolean variable when error output.
                    ret = false;
                    this.reportError(
                        "3.3.2",
                        "Where to define the anchoring relationships.",
                        "anchoringRelationshipsDefinedInElrContainingDimensionalRelationships",
                        MessageCreator.createMessage(
                            "esma.error3_3_2_anchoringRelationshipsDefinedInElrContainingDimensionalRelationships",
                            new String[]{xdecl.getRole()}),
                            new Object[]{xdecl},
                        1,
                        121,
                        false);
                }
            }
        }

        return ret;
    }

    /**
     * 3.4.2 Defining the dimensional validity of line items in the definition linkbase.
     */
    private boolean checkESMA_3_4_2(Instance instance) {

        // Has four parts. notAll arcs in extension definition linkbases raise warnings.
        // Non-abstract declarations in the xbrli:item group of extension schemas raise errors. Two
        // queries over all definition relationships then raise an error for every notAll arc and
        // for every all arc with xbrldt:closed="false".
        boolean ret = true;
        LinkInformationList linkList = null;
        LinkInformation linkInfo = null;
        Arc arcInfo = null;
        XLinkDeclList xList = null;
        String arcKey = null;

        // check for all elements in the specified entry point
        for (int i = 0; i < this.extensionDefinitionLinkbaseList.size(); i++) { //check

            xList = ((Linkbase) this.extensionDefinitionLinkbaseList.get(i)).getXLinkDecls();

            for (int j = 0; j < xList.size(); j++) {
                linkList = xList.get(j).getLinkInformationList();

                for (int k = 0, max = linkList.size(); k < max; k++) {
                    linkInfo = linkList.get(k);

                    arcInfo = linkInfo.getArc();
                    arcKey = arcInfo.getArcrole();
                    String role = arcInfo.getOwnerXLinkDecl().getRole();
                    // Each arc's link model is found by identity and cast. This expects every
                    // definition arc to belong to a RelationLinkModel whose parent and child
                    // anchors are element declarations.
                    RelationLinkModel relationModel = (RelationLinkModel) getLinkModelFromArc(arcInfo);
                    ElementDecl fromDecl = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
                    ElementDecl toDecl = (ElementDecl) relationModel.getChildRelationLink().getAnchor();
                    if (arcKey.equals("http://xbrl.org/int/dim/arcrole/notAll")) {
                        this.reportError(
                            "3.4.2",
                            "Defining the dimensional validity of line items in the definition linkbase.",
                            "notAllArcroleUsedInDefinitionLinkbase",
                            MessageCreator.createMessage(
                                "esma.warn3_4_2_notAllArcroleUsedInDefinitionLinkbase",
                                new String[]{role, getElementDeclQName(fromDecl), getElementDeclQName(toDecl)}),
                                new Object[]{relationModel},
                            2,
                            213,
                            false);
                    }
                } // check for all elements in the specified entry point
            }
        }

        ElementDecl decl = null;
        ElementDeclList eList = null;

        // non-abstract line items of the extension schemas
        for (int i = 0, max = this.extensionSchemaList.size(); i < max; i++) {

            XMLSchema schemaList = (XMLSchema) this.extensionSchemaList.get(i);
            eList = schemaList.getElementDecls();

            for (int j = 0, maxJ = eList.size(); j < maxJ; j++) {

                decl = eList.get(j);
                String ename = decl.getSubstitutionGroupLocalName();
                String nameSpace = decl.getSubstitutionGroupNamespaceURI();

                // All three conditions must hold. An abstract declaration, or one in any other
                // substitution group such as the xbrldt hypercube or dimension groups, passes this
                // part.
                if (!decl.isAbstract() && // not Abstract
                    "http://www.xbrl.org/2003/instance".equals(nameSpace) && // line item name space check
                    "item".equals(ename)) { // line item
                    this.reportError(
                        "3.4.2",
                        "Defining the dimensional validity of line items in the definition linkbase.",
                        "extensionTaxonomyLineItemNotLinkedToAnyHypercube",
                        MessageCreator.createMessage("esma.error_3_4_2_extensionTaxonomyLineItemNotLinkedToAnyHypercube",
                            new String[]{getElementDeclQName(decl)}),
                            new Object[]{decl},
                        1,
                        124,
                        false);
                }

            }

        }

        // only the hypercube checks below decide the result.
        ret = true;
        XBRLResultSet xSet = null; // refresh set

        // setting SQL and execute.
        String statement = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
        // executeQuery returns null when the statement fails, in which case this part is skipped
        // and ret keeps its value.
        xSet = executeQuery(statement);

        if (xSet != null) {

            while (xSet.next()) {

                // The arcrole column yields the Arc object itself, which then leads to the
                // relationship and to the role of its owning link.
                arcInfo = (Arc) xSet.getObject("arcrole");

                // move to RelationLinkModel definition method
                RelationLinkModel relationModel = (RelationLinkModel) getLinkModelFromArc(arcInfo);

                ret = false; // error

                String role = arcInfo.getOwnerXLinkDecl().getRole();

                ElementDecl fromElement = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
                ElementDecl toElement = (ElementDecl) relationModel.getChildRelationLink().getAnchor();

                this.reportError(
                    "3.4.2",
                    "Defining the dimensional validity of line items in the definition linkbase.",
                    "closedNegativeHypercubeInDefinitionLinkbase",
                    MessageCreator.createMessage(
                        "esma.error_3_4_2_closedNegativeHypercubeInDefinitionLinkbase",
                        new String[]{role, getElementDeclQName(fromElement), getElementDeclQName(toElement)}),
                    new Object[]{relationModel},
                    1,
                    122,
                    false);

            }

        }

        //setting SQL and execute..
        statement = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'";
        xSet = executeQuery(statement);
        if (xSet != null) {
            while (xSet.next()) {
                arcInfo = (Arc) xSet.getObject("arcrole");

                RelationLinkModel relationModel = (RelationLinkModel) getLinkModelFromArc(arcInfo);
                // Only an explicit closed="false" in the xbrldt namespace counts; an all arc
                // without that attribute, or with "true", is not reported.
                boolean validateAll = "false".equals(arcInfo.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed"));
                if (validateAll) {

                    ret = false; // error rule

                    String role = arcInfo.getOwnerXLinkDecl().getRole();


                    ElementDecl fromElement = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
                    ElementDecl toElement = (ElementDecl) relationModel.getChildRelationLink().getAnchor();

                    this.reportError(
                        "3.4.2",
                        "Defining the dimensional validity of line items in the definition linkbase.",
                        "openPositiveHypercubeInDefinitionLinkbase",
                        MessageCreator.createMessage(
                            "esma.error_3_4_2_openPositiveHypercubeInDefinitionLinkbase",
                            new String[]{role, getElementDeclQName(fromElement), getElementDeclQName(toElement)}),
                            new Object[]{relationModel},
                        1,
                        123,
                        false);
                }
            }
        }

        return ret;
    }

    /**
     * Finds an arc's link model by scanning the link information of the arc's own XLink
     * declaration and comparing arcs by identity. It returns null when no entry holds that exact
     * object, and callers cast and dereference the result directly.
     */
    private LinkModel getLinkModelFromArc(Arc arcInfo) {
        XLinkDecl xdecl = arcInfo.getOwnerXLinkDecl();
        LinkInformation linkInfo = null;
        LinkInformationList linkList = xdecl.getLinkInformationList();
        for (int i = 0, max = linkList.size(); i < max; i++) {
            linkInfo = linkList.get(i);
            if (linkInfo.getArc() == arcInfo) {
                return linkInfo.getOwnerLinkModel();
            }
        }
        return null;
    }

    /**
     * query executor
     */
    private XBRLResultSet executeQuery(String statement) {
        // Returns null and prints the stack trace when the statement cannot be parsed or fails at
        // run time, so every caller tests the result for null. query must already have been built
        // by initialize.
        XBRLResultSet xRsult = null;
        try {
            xRsult = query.execute(statement);

        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return xRsult;
    }

    /**
     * 3.4.3 Definition of default members of extension taxonomy dimensions.
     */
    private boolean checkESMA_3_4_3(Instance instance) {

        // Collects dimension-default arcs and splits them by source. Those from standard linkbases
        // in one fixed ESEF role form the reference list; those from other linkbases form the
        // extension list; standard arcs in any other role are dropped. Each extension arc is then
        // compared with every reference arc for the same parent. The same member with use
        // "prohibited" raises error 125, the same member otherwise is kept in dataList, and a
        // different member raises error 126.
        boolean ret = true;

        XBRLResultSet xSet = executeQuery("select * from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");

        //data storing list.
        List dataList = new ArrayList();
        List eSMAList = new ArrayList();
        List extensionList = new ArrayList();

        String systemID = "";

        //data get operation.
        if (xSet != null) {
            while (xSet.next()) {

                // Rows are classified by the system id of the linkbase holding the arc, using the
                // simple standard-schema manager rather than stdSchemaManager.
                systemID = ((Linkbase) xSet.getObject("linkbaseSystemId")).getSystemId();

                ElementDecl element = (ElementDecl) xSet.getObject("element");
                ElementDecl parentElement = (ElementDecl) xSet.getObject("parentElement");
                String ESMARole = ((XLinkDecl) xSet.getObject("XLinkRole")).getRole();
                DefinitionArc arc = (DefinitionArc) xSet.getObject("arcRole");

                //creation of data (setting by each roles)
                Object[] data = new Object[]{element, parentElement, arc};

                if (this.simpleStdSchemaManager.isStandardTaxonomySystemId(systemID)) {

                    // The role string must match exactly; standard default arcs in other roles
                    // take no part in the comparison.
                    if (ESMARole.equals("http://www.esma.europa.eu/xbrl/esef/role/ifrs-dim_role-990000")) {

                        //eSMAList add
                        eSMAList.add(data);
                    }
                } else {

                    // extension register
                    extensionList.add(data);
                }
            }
        }

        for (int i = 0, max = extensionList.size(); i < max; i++) {

            Object[] obj = (Object[]) extensionList.get(i);
            // extension register get
            ElementDecl elementE = (ElementDecl) obj[0];
            ElementDecl elementP = (ElementDecl) obj[1];
            DefinitionArc arcE = (DefinitionArc) obj[2];

            //setting by each roles
            String roleE = arcE.getOwnerXLinkDecl().getRole();

            //link get
            RelationLinkModel linkInfoDR = (RelationLinkModel) getLinkModelFromArc(arcE);

            ElementDecl onceToLcName = (ElementDecl) linkInfoDR.getParentRelationLink().getAnchor();
            ElementDecl toLcName = (ElementDecl) linkInfoDR.getChildRelationLink().getAnchor();

            // data loop for esmaList
            for (int j = 0, maxMem = eSMAList.size(); j < maxMem; j++) {

                Object[] eSMAObj = (Object[]) eSMAList.get(j);

                ElementDecl elementM = (ElementDecl) eSMAObj[0];
                ElementDecl elementP2 = (ElementDecl) eSMAObj[1];

                // Parents are compared with equals. An extension arc whose parent matches no
                // reference arc raises no report and is never added to dataList.
                if (elementP.equals(elementP2)) {

                    if (elementE.equals(elementM)) {

                        DefinitionArc arcTemp = (DefinitionArc) obj[2];
                        // getUse is expected to be non-null here, since equals is called on its
                        // result.
                        if (arcTemp.getUse().equals("prohibited")) {
                            this.reportError(
                                "3.4.3",
                                "Definition of default members of extension taxonomy dimensions.",
                                "extensionTaxonomyOverridesDefaultMembers",
                                MessageCreator.createMessage(
                                    "esma.error_3_4_3_extensionTaxonomyOverridesDefaultMembers",
                                    new String[]{roleE, getElementDeclQName(onceToLcName), getElementDeclQName(toLcName)}),
                                    new Object[]{linkInfoDR},
                                1,
                                125,
                                false);
                        } else {
                            // default member kept as in the ESMA taxonomy
                            dataList.add(obj);
                        }

                    } else { // ExtensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder
                        this.reportError(
                            "3.4.3",
                            "Definition of default members of extension taxonomy dimensions.",
                            "extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder",
                            MessageCreator.createMessage(
                                "esma.error_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder",
                                new String[]{roleE, getElementDeclQName(onceToLcName), getElementDeclQName(toLcName)}),
                                new Object[]{linkInfoDR},
                            1,
                            126,
                            false);

                    }
                }

            }
        }

        // push dimension-domain info
        ElementDecl toDecl = null;
        ElementDecl fromDecl = null;

        xSet = executeQuery("select * from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain'");

        // data get and check by each roles for all dimension
        if (xSet != null) {
            while (xSet.next()) {

                systemID = ((Linkbase) xSet.getObject("linkbaseSystemId")).getSystemId();
                fromDecl = null;
                toDecl = null;

                if (!this.simpleStdSchemaManager.isStandardTaxonomySystemId(systemID)) {

                    fromDecl = (ElementDecl) xSet.getObject("element");
                    toDecl = (ElementDecl) xSet.getObject("parentElement");

                    boolean getResultSame = false;
                    String role = null;
                    RelationLinkModel linkInfoDR = null;

                    // data loop for dataList
                    for (int j = 0, maxList = dataList.size(); j < maxList; j++) {

                        // A dimension-domain arc matches a kept entry when its element equals the
                        // entry's element and its parent element equals the entry's parent; the
                        // first match ends the search.
                        Object[] objList = (Object[]) dataList.get(j);
                        // get
                        Object elementDomain = objList[0];
                        Object elementMember = objList[1];
                        DefinitionArc arcList = (DefinitionArc) objList[2];

                        //setting by each roles
                        role = arcList.getOwnerXLinkDecl().getRole();

                        //get link
                        linkInfoDR = (RelationLinkModel) getLinkModelFromArc(arcList);

                        // check
                        if (fromDecl.equals(elementDomain) && toDecl.equals(elementMember)) {
                            getResultSame = true;
                            break;
                        }

                    }

                    // The role and link model in the message come from the last kept entry
                    // scanned. When dataList is empty, both stay null.
                    if (!getResultSame) {

                        this.reportError(
                            "3.4.3",
                            "Definition of default members of extension taxonomy dimensions.",
                            "extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder",
                            MessageCreator.createMessage(
                                "esma.error_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder",
                                new String[]{role, getElementDeclQName(toDecl), getElementDeclQName(fromDecl)}),
                                new Object[]{linkInfoDR},
                            1,
                            126,
                            false);
                    }

                }
            }
        }

        return ret;
    }

    /**
     * Returns the byte count of specified image file location.<br>
     * If the location is not reachable, then returns -1.
     * @param location location of the image file
     * @return byte count of specified image file location.
     */
    private int getImageSize(String location) {
        // Counts bytes by reading one byte at a time through a BufferedInputStream, so a 1500-byte
        // file yields 1500. Local files are opened through their file URI and any other location
        // as a URL. Malformed locations, missing files and failed connections give -1, and a read
        // error midway also turns the result into -1. A stream that was opened is closed in the
        // finally block.
        BufferedInputStream in = null;
        if (URIUtils.isLocalFile(location)) {
            try {

                java.net.URL abc = URIUtils.toURL(location);
                URI uri;
                try {
                    uri = abc.toURI();
                    File fi = new File(uri);
                    in = new BufferedInputStream(new FileInputStream(fi));

                } catch (URISyntaxException ex) {
                    return -1;
                }
            } catch (FileNotFoundException ex) {
                return -1;
            } catch (MalformedURLException ex) {
                return -1;
            }
        } else { // it may be web location.
            try {
                java.net.URL abc1 = new URL(location);
                in = new BufferedInputStream(abc1.openStream());
            } catch (IOException ex) {
                return -1;
            }
        }

        int fileSize = 0; //-1: error , 0: size zero, else num:file size(Byte base)


        try {

            while ((in.read()) != -1) { //end of stream
                fileSize++;
            }

        } catch (IOException e) { //-1
            fileSize = -1;
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }

        return fileSize;
    }

    /*
     * This method returns DimensionalInstance for an Instance
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        // Returns null at once for a taxonomy set that DimensionalTaxonomyUtils does not treat as
        // dimensional, and also when building the dimensional instance throws. The anonymous
        // handler discards errors, fatal errors, messages and every warning except the
        // consecutive-relationship-not-found kind, which goes to dimWarningList.
        if(!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }
        dimWarningList.clear();
        DimensionalInstance dInstance = null;
        try {
            XBRLDimensionProcessor dimproc = new XBRLDimensionProcessor();
            dimproc.setErrorHandler(new XBRLDimensionErrorHandler() {
                public void error(XBRLDimensionException exception){}
                public void fatalError(XBRLDimensionException exception){}
                public void message(String message){}
                public void warning(XBRLDimensionException exception){
                    if(exception.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
                        dimWarningList.add(exception);
                    }
                }
            });
            dInstance = dimproc.createDimensionalInstance(instance);
        } catch(Exception ex) {
            dInstance = null;
        }
        return dInstance;
    }

    /* <stream to memory> */

    private Object[] put(Source[] ss) throws IOException, SAXException {
        // Copies each source into memory so it can be read more than once. A DOMSource is kept as
        // is. A StreamSource becomes a char array from its reader, or else a byte array from its
        // input stream, or else a byte array fetched from its system id. Any other Source is
        // serialised to bytes by an identity Transformer. A StreamSource with none of the three
        // leaves a null slot.
        Object[] srcObjs = new Object[ss.length];
        for(int i=0, imax = ss.length; i < imax; i++) {
            // DOMSource
            if(ss[i] instanceof DOMSource) {
                srcObjs[i] = ss[i];
            }
            // StreamSource
            else if(ss[i] instanceof StreamSource) {
                StreamSource s = (StreamSource)ss[i];
                Reader r = s.getReader();
                InputStream is = s.getInputStream();
                String systemId = s.getSystemId();
                if(r != null) {
                    CharArrayWriter caw = new CharArrayWriter();
                    char[] buff = new char[BUF_SIZE];
                    int readed;
                    // Reads until read returns -1; each chunk is appended in order, so the char
                    // array matches the reader's full content.
                    while((readed = r.read(buff)) >= 0) {
                        caw.write(buff, 0, readed);
                    }
                    caw.close();
                    r.close();
                    // char array
                    srcObjs[i] = caw.toCharArray();
                } else if(is != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buff = new byte[BUF_SIZE];
                    int readed;
                    while((readed = is.read(buff)) >= 0) {
                        bos.write(buff, 0, readed);
                    }
                    bos.close();
                    is.close();
                    // byte array
                    srcObjs[i] = bos.toByteArray();
                } else if(systemId != null) {
                    // get stream from absolute url.
                    URL url = new URL(Utils.toAbsoluteURLString(systemId));
                    is = Utils.openStreamGZIP(url); // get gzipped data if exists
                    // The system id is first made absolute and opened through
                    // Utils.openStreamGZIP; whatever that stream delivers is stored as the
                    // document bytes.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buff = new byte[BUF_SIZE];
                    int readed;
                    while((readed = is.read(buff)) >= 0) {
                        bos.write(buff, 0, readed);
                    }
                    bos.close();
                    is.close();
                    // byte array
                    srcObjs[i] = bos.toByteArray();
                }
            }
            // other Sources
            else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                StreamResult result = new StreamResult(bos);
                try {
                    Transformer trans = TransformerFactory.newInstance().newTransformer();
                    synchronized(trans) {
                        // Other source type except the above two types of java.xml.transform.Source
                        trans.transform(ss[i], result);
                    }
                } catch(TransformerException ex) {
                    // treat it as SAXException
                    if(ex.getException() instanceof IOException) {
                        // A TransformerException is unwrapped so callers see the underlying
                        // IOException or SAXException; any other cause is wrapped in a
                        // SAXException to fit the throws clause.
                        throw (IOException)ex.getException();
                    } else if(ex.getException() instanceof SAXException) {
                        throw (SAXException)ex.getException();
                    } else {
                        throw new SAXException(ex);
                    }
                } finally {
                    bos.close();
                }
                srcObjs[i] = bos.toByteArray();
            }
        }

        return srcObjs;
    }
    private Source[] get(Object[] srcObjs, String[] systemIds) {
        // Rebuilds a Source array from a snapshot without consuming it. A char array gets a new
        // CharArrayReader and a byte array a new ByteArrayInputStream, each labelled with the
        // system id at the same index, while DOMSource entries are reused. A null slot from put
        // stays null. Two calls give two independent readable sets over the same content.
        Source[] ss = new Source[srcObjs.length];
        for(int i=0, imax = srcObjs.length; i < imax; i++) {
            Object srcObj = srcObjs[i];
            if(srcObj instanceof DOMSource) {
                ss[i] = (DOMSource)srcObj;
            }
            else if(srcObj instanceof char[]) {
                char[] buf = (char[])srcObj;
                CharArrayReader car = new CharArrayReader(buf);
                ss[i] = new StreamSource(car, systemIds[i]);
            }
            else if(srcObj instanceof byte[]) {
                byte[] buf = (byte[])srcObj;
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                ss[i] = new StreamSource(bais, systemIds[i]);
            }
        }
        return ss;
    }

    /**
     * Parses every source to a DOM Document and records its system id, after clearing or creating
     * the map so that entries from an earlier run are dropped. Stream sources are parsed with a
     * new DocumentBuilder per source. A DOMSource holding a Document is used directly; otherwise
     * it is parsed from its system id. A SAXSource is copied into a new document by an identity
     * transform. Other kinds are skipped, and no documents at all gives null.
     */
    private Document[] getDocument(Source[] srcObjs) throws SAXException, IOException {

        if (sysIdDocumentMap != null) {
            sysIdDocumentMap.clear();
        } else {
            sysIdDocumentMap = new HashMap();
        }

        List docLst = new ArrayList();
        for (Source src : srcObjs) {
            Document doc = null;
            DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

            String srcSysId = src.getSystemId();
            
            if (src instanceof StreamSource) {
                StreamSource srcs = (StreamSource) src;
                InputSource inputSrc = new InputSource();
                inputSrc.setByteStream(srcs.getInputStream());
                inputSrc.setCharacterStream(srcs.getReader());
                inputSrc.setPublicId(srcs.getPublicId());
                inputSrc.setSystemId(srcSysId);
                if (inputSrc.getByteStream() == null &&
                    inputSrc.getCharacterStream() == null &&
                    inputSrc.getEncoding() == null &&
                    Utils.isHttpFile(srcSysId)) {

                    URL url = new URL(srcSysId);
                    BufferedInputStream bis = new BufferedInputStream(url.openStream());
                }
                // Relative references in the parsed document resolve against the system id set on
                // the InputSource.
                doc = docBuilder.parse(inputSrc);
                sysIdDocumentMap.put(doc,srcSysId);
                docLst.add(doc);

            } else if (src instanceof DOMSource) {
                Node node = ((DOMSource) src).getNode();
                // A DOMSource whose node is not a Document and that has no system id contributes
                // no document.
                if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
                    sysIdDocumentMap.put((Document) node, srcSysId);
                    docLst.add((Document) node);
                } else if (src.getSystemId() != null && src.getSystemId().length() != 0) {
                    doc = docBuilder.parse(src.getSystemId());
                    sysIdDocumentMap.put(doc,srcSysId);
                    docLst.add(doc);
                }
            } else if (src instanceof SAXSource) {
                try {
                    Transformer trans = TransformerFactory.newInstance().newTransformer();
                    doc = docBuilder.newDocument();
                    trans.transform(src, new DOMResult(doc, src.getSystemId()));
                    sysIdDocumentMap.put(doc,srcSysId);
                    docLst.add(doc);
                } catch (TransformerException ex) {
                    // treat it as SAXException
                    if (ex.getException() instanceof IOException) {
                        throw (IOException) ex.getException();
                    } else if (ex.getException() instanceof SAXException) {
                        throw (SAXException) ex.getException();
                    } else {
                        throw new SAXException(ex);
                    }
                }

            }
        }


        if (docLst.size() > 0) {
            return (Document[]) docLst.toArray(new Document[docLst.size()]);
        } else {
            return null;
        }
    }

    /**
     * 3.5.1 : References pointing to resources outside the reporting package.
     */
    private boolean checkESMA_3_5_1(Document[] document) {
        // Finds every XHTML a element in each parsed document and passes it, with that document's
        // system id, to ESMAHTMLUtils.getInvalidHrefAttr2. Each returned attribute becomes its own
        // error carrying the attribute value, so one element can raise several errors.
        boolean isOK = true;

        for (Document doc : document) {
            NodeList a = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
            String strSysId = sysIdDocumentMap.get(doc);

            if (a != null) {
                for (int i = 0, i_max = a.getLength(); i < i_max; i++) {
                    Element element = (Element) a.item(i);
                    Attr[] attrs = ESMAHTMLUtils.getInvalidHrefAttr2(strSysId, element);
                    if (attrs != null && attrs.length > 0) {
                        isOK = false;
                        for (Attr attr : attrs) {
                            this.reportError(
                                    "3.5.1",
                                    "References pointing to resources outside the reporting package.",
                                    "inlinXbrlContainsExternalReferences",
                                    MessageCreator.createMessage(
                                    "esma.error_3_5_1_inlinXbrlContainsExternalReferences_invalidHrefAttribute",
                                    new Object[]{attr.getNodeValue()}),
                                    new Object[]{element},
                                    1,
                                    127,
                                    false);
                        }
                    }
                }
            }
        }
        return isOK;
    }

    /**
     * Resource link filter implementation class.<br>
     * Drops the link models whose owner document is in the ignore set
     * and hands the rest to the delegate filter.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        
        /**
         * Holds the same set object as the validator's ignore set; initialize creates a new filter
         * with each new set.
         */
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegate;
        
        ResourceLinkFilterImpl(Set s, ResourceLinkFilter delegate) {
            this.ignoreLinkbaseSet = s;
            this.delegate = delegate;
        }
        
        /**
         * Resource lists go straight to the delegate; only link-model lists are filtered here.
         */
        public ResourceList filter(ResourceLink resLink, Anchor anchor, ResourceList ret, String minOccur, String maxOccur) {
            return delegate.filter(resLink, anchor, ret, minOccur, maxOccur);
        }
        public LinkModelList filter(LinkModelList ret, String minOccur, String maxOccur) {
            // Builds a new list and copies every model whose linking information is not owned by
            // an ignored document, keeping the input order; the input list itself is left as it
            // is. With models owned by A, B, A and ignore set {B}, the delegate receives the two A
            // models.
            LinkModelListImpl retImpl = new LinkModelListImpl(ret.size());
            for(int i=0, imax = ret.size(); i < imax; i++) {
                LinkModel model = ret.get(i);
                if(ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) continue;
                retImpl.add(model);
            }
            return delegate.filter(retImpl, minOccur, maxOccur);
        }
    }
    
    /**
     * This class implements the {@code XBRLErrorHandler} interface for adhoc use
     * within this class.
     */
    private class XBRLErrorHandlerForESMA implements XBRLErrorHandler {
        /**
         * Every callback is empty, so errors, warnings and messages from the XBRL processor are
         * dropped and never reach the ESMA handler. validate installs this handler only when a
         * resolver is set.
         */
        public void error(XBRLProcessorException exception) throws XBRLProcessorException {
        }

        public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
        }

        public void message(XBRLProcessorException exception) throws
                XBRLProcessorException {
        }

        public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
        }
    }
    
    /**
     * This class implements the {@code InlineXBRLErrorHandler} interface for adhoc use
     * within this class.
     */
    private class InlineXBRLErrorHandlerForESMA implements InlineXBRLErrorHandler {
        /**
         * Every callback is empty, so notifications from the Inline XBRL processor are dropped.
         * validate installs this handler on every run.
         */
        public void error(InlineXBRLException exception) {
        }
        public void fatalError(InlineXBRLException exception) {
        }
        public void information(InlineXBRLException exception) {
        }
        public void message(String message) {
        }
        public void warning(InlineXBRLException exception) {
        }
    }
    

    /* <inner class> */

    /**
     * Default ESMAValidationHandler implementation for writing on std error out.
     */
    static class DefaultValidationHandler implements ESMAValidationHandler {

        /**
         * Writes one line per finding to standard error, prefixed with its severity. reportError
         * never calls fatalError, so its prefix appears only when a caller invokes it directly.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }
        public void fatalError(ESMAValidationException exception) {
            this.msgOut("[Fatal Error] " + exception.getMessage());
        }

        public void error(ESMAValidationException exception) {
            this.msgOut("[Error] " + exception.getMessage());
        }

        public void warning(ESMAValidationException exception) {
            this.msgOut("[Warning] " + exception.getMessage());
        }

        public void message(ESMAValidationException exception) {
            this.msgOut("[Message] " + exception.getMessage());
        }
    }
}
