/*
 * Loads an XBRL instance document by driving a namespace-aware SAX parser with an inner content
 * handler that hands each element to sub-processors registered by namespace URI and local name.
 * loadInstance initializes every sub-processor and builds a ProcessInformationSax holding the
 * processor, taxonomy set and system id. parseInstance then sets the sub-processors up, parses,
 * tells them about the new instance and tears them down again. When no taxonomy set is supplied,
 * the handler queues SAX events while it collects schemaRef, linkbaseRef, roleRef, arcroleRef and
 * xsi:schemaLocation targets. At the first other element, or at the end of the document, it loads
 * a taxonomy set from those targets, creates the instance and replays the queue. Prefixes that
 * clash with the instance's namespace map are rebound, and element names, attributes and QName
 * values are rewritten to match.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.SAXEventQueue;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.StartPrefixMapping;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPArc;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPArcroleRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPContext;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPDivide;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPDocumentation;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPElem;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPElemDF;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPEndDate;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPEntity;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPForever;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPIdentifier;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPInstance;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPInstant;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPItemDenominator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPItemNumerator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPLinkbaseRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPLocator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPMeasure;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPPeriod;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPResource;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPRoleRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPScenario;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPSchemaRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPSegment;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPStartDate;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnit;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnitDenominator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnitNumerator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUserElem;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPXLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.util.AttributesImpl;
import com.belnonex.xml.xbrl.xwand.processor.util.PrefixMap;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcValidator;
import com.belnonex.xml.xbrl.xwand.processor.util.UnionAttributesImpl;
import com.belnonex.xml.xbrl.xwand.processor.util.XBaseMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.QName;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implements the loading process of XBRL instances.
 */
public final class InstanceProcessorSax
    implements XBRLWords, XBRLNamespaceURIs {

    // ################ Constants ################

    /**
     * An empty list of SubProcessorSax objects.
     */
    private static final List<SubProcessorSax> emptyProcessors =
        new ArrayList<SubProcessorSax>();

    // ################ Static fields ################

    /**
     * Indicates whether parseOnly is YES by default.
     */
    private static final boolean parseOnlyFlag;

    static {
        // Read once, when the class loads: the flag is true only when the system property is
        // present and equals exactly "yes". Any other value, including "YES" or an empty string,
        // leaves it false. When it is true, startElement, endElement and characters return at
        // once, so no components are built and no instance content is filled in.
        if (System
            .getProperty("com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly") != null) {
            parseOnlyFlag = "yes"
                .equals(System
                    .getProperty("com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly"));
        } else {
            parseOnlyFlag = false;
        }
    }

    // ################ Fields ################

    /**
     * The map of SubProcessorSax objects which are registered to this object.
     * Keys are namespace URIs. Each value is another map, with local names
     * for keys and a list of all registered SubProcessorSax objects as values.
     */
    private Map<String, Map<String, List<SubProcessorSax>>> processorsByNamespace =
        new LinkedHashMap<String, Map<String, List<SubProcessorSax>>>();

    /**
     * The list of SubProcessorSax objects which are registered to this object,
     * but which are not keyed to any namespace URI or local name.
     */
    private List<SubProcessorSax> unkeyedProcessors =
        new ArrayList<SubProcessorSax>();

    /**
     * The list of all SubProcessorSax objects registered to this object.
     */
    private List<SubProcessorSax> allProcessors =
        new ArrayList<SubProcessorSax>();

    /**
     * The lengths of the registered namespace URIs, used to skip map lookups
     * in {@link #findProcessors(String, String)}.
     */
    private int[] namespaceLengths = new int[0];

    /**
     * Reads parseOnly flag.
     */
    private boolean parseOnly = parseOnlyFlag;

    /**
     * Set by the constructor. It stays null if both creation attempts throw, because those
     * exceptions are only printed.
     */
    private SAXParser parser;

    // ################ Constructors ################

    /**
     * Creates an instance of this class.
     */
    public InstanceProcessorSax() {
        // The registry is filled before the parser is built and does not depend on it, so
        // sub-processors are registered even if parser creation fails.
        registerSubProcessors();
        // The first attempt sets the external-entity features strictly, so a factory that rejects
        // one of them throws. The retry sets each feature only where the factory accepts it.
        try {
            parser = createParser(false);
        } catch (Exception e) {
            logException(e);
            try {
                parser = createParser(true);
            } catch (Exception e1) {
                logException(e1);
            }
        }
    }

    /**
     * Builds a namespace-aware parser with external general and parameter entities turned off. In
     * strict mode only the load-external-dtd feature may be unsupported without aborting; in retry
     * mode every rejected feature is ignored.
     */
    private SAXParser createParser(boolean retrying)
        throws ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);

        if (!retrying) {
            spf.setFeature("http://xml.org/sax/features/external-general-entities",
                false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities",
                false);
            try {
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            } catch (Exception e) {
                // Ignore any exception.
            }
        } else {
            setFeatureIfSupported(spf,
                "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(spf,
                "http://xml.org/sax/features/external-parameter-entities", false);
        }
        SAXParser parser = spf.newSAXParser();
        // This reader-level handler does nothing on error, fatalError or warning.
        // SAXParser.parse(InputSource, DefaultHandler) registers the given DefaultHandler as the
        // error handler for that parse, so during loads the content handler's own no-op error
        // methods take its place.
        parser.getXMLReader().setErrorHandler(new ErrorHandler() {
            @Override
            public void error(SAXParseException arg0) throws SAXException {
            }

            @Override
            public void fatalError(SAXParseException arg0) throws SAXException {
            }

            @Override
            public void warning(SAXParseException arg0) throws SAXException {
            }
        });

        return parser;
    }

    private static void setFeatureIfSupported(SAXParserFactory spf,
        String name, boolean value) {
        try {
            spf.setFeature(name, value);
        } catch (Exception e) {
            // Feature not supported by this parser.
        }
    }

    /**
     * Synchronized on the same monitor as loadInstance, so the parser is never handed out in the
     * middle of a load.
     */
    public synchronized SAXParser getParser() {
        return parser;
    }

    /**
     * Requires a non-null system id; a null one throws NullPointerException before any
     * sub-processor is initialized. The same duration value goes to init and to dispose. dispose
     * runs in the finally block, so every sub-processor is disposed even when parsing throws.
     */
    public synchronized Instance loadInstance(XBRLProcessor processor,
        TaxonomySet taxonomySet, InputSource source)
        throws XBRLProcessorException, IOException, SAXException {

        String id = source.getSystemId();
        checkNotNull(id);
        // Empty hook paired with finishLoad, which runs in the finally block.
        prepareLoad();
        initProcessors((short) 1);
        try {
            // Create object to store settings during load.
            ProcessInformationSax pi = createProcessInformation(processor);
            pi.setTaxonomySet(taxonomySet);
            pi.setInstanceSystemId(id);
            return parseInstance(source, pi);
        } finally {
            disposeProcessors((short) 1);
            finishLoad();
        }
    }

    private void prepareLoad() {
    }

    private void finishLoad() {
    }

    /**
     * clearRegistry runs first, so calling this again does not register duplicates. Registration
     * order matters: when two processors share a namespace and local name, or are both unkeyed,
     * findComponent asks the earlier one first and takes the first non-null component. Lifecycle
     * calls also follow this order.
     */
    private void registerSubProcessors() {
        clearRegistry();

        // @formatter:off
        registerSubProcessor(new SPArcroleRef());
        registerSubProcessor(new SPContext());
        registerSubProcessor(new SPDivide());
        registerSubProcessor(new SPDocumentation());
        registerSubProcessor(new SPEndDate());
        registerSubProcessor(new SPEntity());
        registerSubProcessor(new SPForever());
        registerSubProcessor(new SPIdentifier());
        registerSubProcessor(new SPInstant());
        registerSubProcessor(new SPItemDenominator());
        registerSubProcessor(new SPItemNumerator());
        registerSubProcessor(new SPLinkbaseRef());
        registerSubProcessor(new SPMeasure());
        registerSubProcessor(new SPPeriod());
        registerSubProcessor(new SPRoleRef());
        registerSubProcessor(new SPScenario());
        registerSubProcessor(new SPSchemaRef());
        registerSubProcessor(new SPSegment());
        registerSubProcessor(new SPStartDate());
        registerSubProcessor(new SPUnit());
        registerSubProcessor(new SPUnitDenominator());
        registerSubProcessor(new SPUnitNumerator());
        registerSubProcessor(new SPUserElem());
        registerSubProcessor(new SPElemDF());
        registerSubProcessor(new SPElem());
        registerSubProcessor(new SPArc());
        registerSubProcessor(new SPLocator());
        registerSubProcessor(new SPResource());
        registerSubProcessor(new SPXLinkDecl());
        registerSubProcessor(new SPInstance());
        // @formatter:on
    }

    /**
     * namespaceLengths is reset too; otherwise stale lengths would still let findProcessors fall
     * through to the map lookup.
     */
    private void clearRegistry() {
        this.processorsByNamespace.clear();
        this.unkeyedProcessors.clear();
        this.allProcessors.clear();
        this.namespaceLengths = new int[0];
    }

    /**
     * Each sub-processor names its own target namespace URI and local name, which decide where
     * registerProcessor files it.
     */
    private void registerSubProcessor(SubProcessorSax subProcessSax) {
        registerProcessor(subProcessSax.getTargetNamespaceURI(),
            subProcessSax.getTargetLocalName(), subProcessSax);
    }

    /**
     * A processor with an empty namespace or an empty local name goes to the unkeyed list. Any
     * other processor goes into a nested map: namespace, then local name, then list. Every
     * processor, keyed or not, is also appended to allProcessors in registration order.
     */
    private void registerProcessor(String namespaceURI, String localName,
        SubProcessorSax subProcessSax) {

        // Shortcut for unkeyed processors.
        if (SAXProcUtils.isEmpty(namespaceURI) || SAXProcUtils.isEmpty(localName)) {
            this.unkeyedProcessors.add(subProcessSax);
        } else {
            Map<String, List<SubProcessorSax>> processorsByLName =
                this.processorsByNamespace.get(namespaceURI);
            // A new namespace adds its length to namespaceLengths only when no registered
            // namespace already has that length. For example, two different 33-character URIs
            // produce a single entry, 33.
            if (processorsByLName == null) {
                processorsByLName = new HashMap<String, List<SubProcessorSax>>();
                this.processorsByNamespace.put(namespaceURI, processorsByLName);

                // Record namespace length.
                int nsLen = namespaceURI.length();
                if (!containsNamespaceLength(nsLen)) {
                    // Copies into an array one slot longer and appends the new length. Only
                    // distinct lengths are stored, so the array stays small.
                    int[] oldNSLengths = this.namespaceLengths;
                    int oLen = oldNSLengths.length;
                    int[] newNSLengths = new int[oLen + 1];
                    System.arraycopy(oldNSLengths, 0, newNSLengths, 0, oLen);
                    newNSLengths[oLen] = nsLen;
                    this.namespaceLengths = newNSLengths;
                }
            }

            List<SubProcessorSax> processors = processorsByLName.get(localName);
            if (processors == null) {
                processors = new ArrayList<SubProcessorSax>();
                processorsByLName.put(localName, processors);
            }
            processors.add(subProcessSax);
        }

        // One list for all processors. We use this for initialization and
        // other iteration functions.
        this.allProcessors.add(subProcessSax);
    }

    /**
     * Linear scan over the distinct namespace lengths; an empty array returns false.
     */
    private boolean containsNamespaceLength(int len) {
        int[] nsLengths = this.namespaceLengths;
        int count = nsLengths.length;
        for (int i = 0; i < count; i++) {
            if (nsLengths[i] == len) {
                return true;
            }
        }
        return false;
    }

    private List<SubProcessorSax> getAllProcessors() {
        return this.allProcessors;
    }

    /**
     * Returns the shared registry lists, or the shared empty list, so callers must only iterate
     * them and never add or remove. A null or empty namespace or local name returns the unkeyed
     * list; this is how startElement's fallback lookup with two nulls reaches the unkeyed
     * processors.
     */
    private List<SubProcessorSax> findProcessors(String namespace,
        String localName) {
        if (SAXProcUtils.isEmpty(namespace) || SAXProcUtils.isEmpty(localName)) {
            return this.unkeyedProcessors;
        } else {
            // Shortcut. Avoid looking up map if no namespace in map has this
            // length.
            int nsLen = namespace.length();
            if (!containsNamespaceLength(nsLen)) {
                return emptyProcessors;
            }
            Map<String, List<SubProcessorSax>> processorsByLocalName =
                this.processorsByNamespace.get(namespace);
            if (processorsByLocalName == null) {
                return emptyProcessors;
            }
            List<SubProcessorSax> processors =
                processorsByLocalName.get(localName);
            if (processors == null) {
                return emptyProcessors;
            } else {
                return processors;
            }
        }
    }

    /**
     * Runs once per load, before parsing. It is paired with disposeProcessors, which gets the same
     * duration value.
     */
    private void initProcessors(short duration) {
        for (SubProcessorSax subProcessSax : getAllProcessors()) {
            subProcessSax.init(duration);
        }
    }

    private void disposeProcessors(short duration) {
        for (SubProcessorSax subProcessSax : getAllProcessors()) {
            subProcessSax.dispose(duration);
        }
    }

    /**
     * Called once per parse, before the handler is created. tearDownProcessors is its counterpart
     * and runs in a finally block.
     */
    private void setUpProcessors(ProcessInformationSax pi) {
        for (SubProcessorSax subProcessSax : getAllProcessors()) {
            subProcessSax.setUp(pi);
        }
    }

    private void tearDownProcessors(ProcessInformationSax pi) {
        for (SubProcessorSax subProcessSax : getAllProcessors()) {
            subProcessSax.tearDown(pi);
        }
    }

    /**
     * Runs only after parseWithHandler has returned an instance. Checked exceptions from any
     * sub-processor propagate and stop the notification of later ones.
     */
    private void notifyInstanceCreated(Instance instance,
        ProcessInformationSax pi)
            throws XBRLProcessorException, IOException, SAXException {
        for (SubProcessorSax subProcessSax : getAllProcessors()) {
            subProcessSax.instanceCreated(instance, pi);
        }
    }

    /**
     * If parseWithHandler itself throws XBRLDataException, result is still null, so the error is
     * reported as fatal and the returned exception is thrown. If only notifyInstanceCreated throws
     * it, result is set, so the error is reported recoverably and the instance is still returned.
     * Line and column are -1 because no locator position is consulted here.
     */
    private Instance parseInstance(InputSource source,
        ProcessInformationSax pi)
            throws IOException, SAXException, XBRLProcessorException {

        setUpProcessors(pi);

        try {
            Instance result = null;
            try {
                result = parseWithHandler(source, pi);
                notifyInstanceCreated(result, pi);
            } catch (XBRLDataException e) {
                // Report bad data errors recoverably if possible.
                XBRLErrorHandler errorHandler = pi.getErrorHandler();
                String systemId = pi.getInstanceSystemId();
                int lineNumber = -1;
                int columnNumber = -1;

                if (result != null) {
                    reportError(e, systemId, lineNumber, columnNumber,
                        errorHandler);
                } else {
                    throw reportFatalError(e, systemId, lineNumber,
                        columnNumber, errorHandler);
                }
            }
            return result;
        } finally {
            tearDownProcessors(pi);
        }
    }

    /**
     * The handler is also registered as the lexical handler, so comment callbacks reach it.
     * finishParsing runs after the parser returns, to replay events that were still queued and to
     * clear the loading state. The finally block closes streams, clears a loading flag left set on
     * an aborted parse, and releases the handler, in that order.
     */
    private Instance parseWithHandler(InputSource source,
        ProcessInformationSax pi)
            throws SAXException, XBRLProcessorException, IOException {

        InstanceContentHandler handler = new InstanceContentHandler(pi);

        try {
            source = fixInputSource(source);
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            parser.parse(source, handler);
            handler.finishParsing();

            return handler.getInstance();
        } catch (SAXException e) {
            // Since in startElement() XBRLProcessorException and IOException
            // must be converted to SAXException, we check for their presence
            // in the nested exception and rethrow them as their own type.
            Exception inner = e.getException();
            if (inner instanceof IOException) {
                throw ((IOException)inner);
            } else if (inner instanceof XBRLProcessorException) {
                throw ((XBRLProcessorException)inner);
            } else {
                throw e;
            }
        } finally {
            closeStreams(source);
            finishLoading(handler);

            handler.release();
        }
    }

    /**
     * Closes both the byte and the character stream of the source that was actually parsed, as
     * returned by fixInputSource. Any failure while closing is ignored.
     */
    private void closeStreams(InputSource source) {
        try {
            if (source != null) {
                InputStream inps = source.getByteStream();
                Reader reader = source.getCharacterStream();

                if (inps != null) {
                    inps.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Exception e) {
            // Ignore exception; closing the streams is best effort.
        }
    }

    /**
     * finishParsing clears the handler's loading flag, so this only acts when parsing stopped
     * after initInstance but before finishParsing completed. In that case the instance is taken
     * out of its loading state.
     */
    private void finishLoading(InstanceContentHandler handler) {
        if (handler.isLoading()) {
            Instance instance = handler.getInstance();
            if (instance != null) {
                ((InstanceImpl)instance).setLoading(false);
            }
        }
    }

    /**
     * Both booleans passed to the SAXProcUtils helper are false.
     */
    private InputSource fixInputSource(InputSource inps) throws IOException {
        return SAXProcUtils.fixInputSourceForLoadIns(inps, false, false);
    }

    private void logException(Exception e) {
        e.printStackTrace();
    }

    // ################ Helpers ################

    private void checkNotNull(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * A new ProcessInformationSax is made for each load, so no per-load settings carry over
     * between calls.
     */
    private ProcessInformationSax createProcessInformation(
        XBRLProcessor processor) {
        return new ProcessInformationSax(processor);
    }

    /**
     * Only XBRLDataException, XBRLIllegalArgumentException and XBRLIllegalStateException are
     * converted into an XBRLProcessorException passed to the error handler's error method. The
     * method then returns normally, so the parse goes on. Any other runtime exception is rethrown
     * unchanged. The args array holds the exception message; the msgs array holds the exception as
     * the cause, followed by a null.
     */
    private void reportError(RuntimeException exception, String systemId,
        int lineNumber, int col, XBRLErrorHandler errorHandler)
            throws XBRLProcessorException {
        // Report certain data errors recoverably if possible.
        if (exception instanceof XBRLDataException
            || exception instanceof XBRLIllegalArgumentException
            || exception instanceof XBRLIllegalStateException) {
            Throwable throwable = null;
            Throwable cause = exception;
            String[] args = new String[]{ exception.getMessage() };
            Object[] msgs = new Object[]{ cause, throwable };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    39321, args, msgs,
                    null, systemId, lineNumber, col);
            // The error handler may itself throw XBRLProcessorException, which ends the load
            // instead of continuing.
            errorHandler.error(ex);
            return;
        }

        // Otherwise, handle it as a runtime error.
        throw exception;
    }

    /**
     * Same conversion as reportError, but it goes to fatalError and the built exception is
     * returned so the caller can throw it. Runtime exceptions of other types are thrown from here
     * directly.
     */
    private XBRLProcessorException reportFatalError(RuntimeException exception,
        String systemId, int lineNumber, int col,
        XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Report certain data errors recoverably if possible.
        if (exception instanceof XBRLDataException
            || exception instanceof XBRLIllegalArgumentException
            || exception instanceof XBRLIllegalStateException) {
            Throwable throwable = null;
            Throwable cause = exception;
            String[] args = new String[]{ exception.getMessage() };
            Object[] msgs = new Object[]{ cause, throwable };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    39321, args, msgs,
                    null, systemId, lineNumber, col);
            errorHandler.fatalError(ex);
            return ex;
        }

        // Otherwise, handle it as a runtime error.
        throw exception;
    }

    /**
     * The SAX events handler object for loading instances.
     */
    private class InstanceContentHandler
        extends DefaultHandler
        implements LexicalHandler {

        /**
         * Per-load settings shared with the sub-processors. It is null after release, so the
         * handler cannot be reused once released.
         */
        private ProcessInformationSax processInfo;
        /**
         * Non-null only while validating is true. It is dropped when validation is switched off in
         * the middle of a document.
         */
        private SAXProcValidator validator;
        /**
         * Lock taken from a taxonomy set loaded on the fallback path. release puts it back on the
         * taxonomy set if the set has none by then.
         */
        private Object validatorLock;
        /**
         * One CurrentInfo per open element, pushed in startElement and popped in endElement. Its
         * top is always equal to currentInfo.
         */
        private Stack<ProcessInformationSax.CurrentInfo> elementStack;
        private ProcessInformationSax.CurrentInfo currentInfo;
        private PrefixMap prefixMap;
        private XBaseMap xBaseMap;
        /**
         * Maps a prefix as written in the document to the prefix it was rebound to in the
         * instance. The value sits in PrefixMap's namespace slot, and an identity entry marks a
         * nested scope that keeps its own name.
         */
        private PrefixMap generatedPrefixMap;
        /**
         * Prefix declarations that arrive before the root element, which SAX delivers before
         * startElement. They are applied and set to null at the first startElement handled after
         * the instance exists.
         */
        private List<StartPrefixMapping> pendingPrefixMappings;
        /**
         * Non-null exactly while the taxonomy set is still unknown. Every SAX callback checks it
         * to choose between queueing and direct processing.
         */
        private SAXEventQueue eventQueue;
        /**
         * Keys are escaped absolute schema locations from the root's xsi:schemaLocation; values
         * are the namespaces paired with them, in document order.
         */
        private Map<String, String> schemaLocations;
        private List<String> schemaRefUris;
        /**
         * referencedUris and referencedSchemaLocations are parallel lists: entry i of the second
         * is the schemaLocation namespace for entry i of the first, or null if none was declared.
         */
        private List<String> referencedUris;
        private List<String> referencedSchemaLocations;
        private List<String> linkbaseRefUris;
        /**
         * Text of comments seen before the root element. Set to null once they are attached to the
         * instance, so later comments are dropped.
         */
        private List<String> comments;

        /**
         * roleRefSeen becomes true when a roleRef or arcroleRef adds a new URI. It triggers the
         * primary-schema pruning in loadTaxonomySet.
         */
        private boolean roleRefSeen = false;
        private boolean loading = false;
        private boolean firstElement = true;
        private boolean validating = false;

        /**
         * Only stores processInfo. All other state is created in resetState when the document
         * starts.
         */
        public InstanceContentHandler(ProcessInformationSax processInfo)
            throws XBRLProcessorException, IOException, SAXException {

            if (processInfo == null) {
                throw new NullPointerException();
            }
            this.processInfo = processInfo;
        }

        // ################ Handler state methods ################

        public TaxonomySet getTaxonomySet() {
            return processInfo.getTaxonomySet();
        }

        public Instance getInstance() {
            return processInfo.getInstance();
        }

        public boolean isLoading() {
            return loading;
        }

        /**
         * Releases resources held by this instance before it is discarded.
         */
        public void release() {
            TaxonomySet taxonomySet = getTaxonomySet();
            if (validatorLock != null && taxonomySet != null
                && XBRLUtils.getValidatorLock(taxonomySet) == null) {
                // Restore taxonomySet.validatorLock.
                XBRLUtils.setValidatorLock(taxonomySet, validatorLock);
            }
            if (processInfo != null) {
                // Unset the SAX document locator.
                processInfo.setDocumentLocator(null);
            }
            if (prefixMap != null) {
                prefixMap.clear();
            }
            if (xBaseMap != null) {
                xBaseMap.clear();
            }

            processInfo = null;
            validator = null;
            validatorLock = null;
            elementStack = null;
            currentInfo = null;
            prefixMap = null;
            xBaseMap = null;
            generatedPrefixMap = null;
            pendingPrefixMappings = null;
            eventQueue = null;
            schemaLocations = null;
            schemaRefUris = null;
            referencedUris = null;
            referencedSchemaLocations = null;
            linkbaseRefUris = null;
            comments = null;
        }

        // ################ State maintenance methods ################

        private void resetState() {
            elementStack = new Stack<ProcessInformationSax.CurrentInfo>();
            currentInfo = null;
            prefixMap = processInfo.getPrefixMap();
            xBaseMap = processInfo.getXBaseMap();
            generatedPrefixMap = new PrefixMap();

            pendingPrefixMappings = new ArrayList<StartPrefixMapping>();
            schemaLocations = new LinkedHashMap<String, String>();
            schemaRefUris = new ArrayList<String>();
            referencedUris = new ArrayList<String>();
            referencedSchemaLocations = new ArrayList<String>();
            linkbaseRefUris = new ArrayList<String>();
            comments = new ArrayList<String>();

            // Flags.
            roleRefSeen = false;
            loading = false;
            firstElement = true;
            validating = false;
        }

        // ################ SAX handler methods ################

        @Override
        public void startDocument() throws SAXException {
            resetState();
            xBaseMap.push(null,
                SAXProcUtils.toEscapedAbsoluteURIString(processInfo
                    .getInstanceSystemId()));
            if (processInfo.getTaxonomySet() != null) {
                initInstance();
            } else {
                eventQueue = new SAXEventQueue();
            }
        }

        /**
         * The queue is still present only if the document had nothing but primary elements, for
         * example an xbrl root holding only a schemaRef. In that case the taxonomy set is loaded,
         * the instance is created and the queue is replayed here, after the parse.
         */
        public void finishParsing() throws SAXException {
            if (eventQueue != null) {
                loadTaxonomySet();
                initInstance();
                flushEventQueue();
            }
            Instance instance = getInstance();
            if (instance != null) {
                ((InstanceImpl)instance).setLoading(false);
            }
            loading = false;
            xBaseMap.pop(null);
        }

        /**
         * In queue mode the locator is recorded in the queue and handed back to this method during
         * replay, so processInfo gets it once the instance exists.
         */
        @Override
        public void setDocumentLocator(Locator locator) {
            if (eventQueue != null) {
                eventQueue.setDocumentLocator(locator);
            } else {
                processInfo.setDocumentLocator(locator);
            }
        }

        /**
         * Declarations on the root element arrive while the element stack is still empty, so they
         * are held as pending. Later declarations are resolved against the instance's namespace
         * map at once.
         */
        @Override
        public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
            if (eventQueue != null) {
                eventQueue.startPrefixMapping(prefix, uri);
            } else if (elementStack.size() == 0) {
                // Before root, map new namespace later.
                pendingPrefixMappings.add(new StartPrefixMapping(prefix, uri));
            } else {
                recordPrefixMapping(prefix, uri);
            }
        }

        /**
         * A null prefix becomes the empty default prefix. The resolved prefix, which may be a
         * rebound one, goes into prefixMap, while the validator receives the prefix as written in
         * the document.
         */
        private void recordPrefixMapping(String prefix, String namespaceURI)
            throws SAXException {
            if (prefix == null) {
                prefix = "";
            }
            String availablePrefix = resolvePrefix(prefix, namespaceURI);

            prefixMap.push(processInfo.intern(availablePrefix),
                processInfo.intern(namespaceURI));

            if (validating) {
                validator.startPrefixMapping(processInfo.intern(prefix),
                    processInfo.intern(namespaceURI));
            }
        }

        /**
         * If the namespace has no prefix in the instance and the wanted prefix belongs to another
         * namespace, a new prefix is made. For an empty prefix it is the last path segment of the
         * namespace when that is an NCName, and otherwise "p". Candidates are tried in the order
         * base, base0, base1, and so on: if "p" and "p0" are taken, "p1" is used. If the namespace
         * already has a different prefix, that prefix is reused. In both cases the rebinding is
         * recorded in generatedPrefixMap.
         */
        private String resolvePrefix(String prefix, String namespaceURI)
            throws SAXException {

            Instance instance = getInstance();

            String availablePrefix =
                instance.getNamespacePrefix(namespaceURI);

            if (availablePrefix == null) {
                // Namespace not found in instance.
                if (instance.getNamespaceURI(prefix) != null) {
                    // prefix in use, so we need to rebind.

                    String defaultPrefix = prefix;
                    // Only the default prefix with a non-empty namespace gets a derived name. A
                    // non-empty document prefix such as "a" keeps its own text as the base, for
                    // example giving "a0".
                    if (defaultPrefix.length() == 0 && namespaceURI.length() > 0) {
                        // Prefer to use final segment of namespace as the
                        // prefix.
                        defaultPrefix = Utils.getLastPath(namespaceURI);
                        if (!Utils.isNCName(defaultPrefix)) {
                            defaultPrefix = null;
                        }
                    }

                    if (defaultPrefix == null || defaultPrefix.length() == 0) {
                        defaultPrefix = "p";
                    }

                    String uniquePrefix = defaultPrefix;
                    int index = 0;
                    String anotherNsUri = instance.getNamespaceURI(uniquePrefix);
                    while (anotherNsUri != null) {
                        uniquePrefix = defaultPrefix + index;
                        index += 1;

                        anotherNsUri = instance.getNamespaceURI(uniquePrefix);
                    }

                    generatedPrefixMap.push(prefix, uniquePrefix);
                    prefix = uniquePrefix;
                } else if (generatedPrefixMap.getNamespaceURI(prefix) != null) {
                    // Map the prefix to itself.
                    generatedPrefixMap.push(prefix, prefix);
                }

                try {
                    // An empty namespace is registered only for the empty prefix; a prefix mapped
                    // to "" would be an undeclaration and is skipped.
                    if (namespaceURI.length() > 0 || prefix.length() == 0) {
                        instance.putNamespacePrefix(processInfo
                            .intern(namespaceURI), processInfo
                            .intern(prefix));
                    }
                } catch (RuntimeException ex) {
                    handleRuntimeError(ex);
                }
            } else {
                // Namespace found in instance.
                if (!availablePrefix.equals(prefix)) {
                    // Prefix does not match instance, so we need to rebind.
                    generatedPrefixMap.push(prefix, availablePrefix);
                    prefix = availablePrefix;
                } else if (generatedPrefixMap.getNamespaceURI(prefix) != null) {
                    // Map the prefix to itself.
                    generatedPrefixMap.push(prefix, prefix);
                }
            }

            return prefix;
        }

        /**
         * Resolves the prefix to the one actually pushed in recordPrefixMapping and pops that
         * entry. Pending root declarations that were never pushed reach this path too.
         */
        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            if (eventQueue != null) {
                eventQueue.endPrefixMapping(prefix);
            } else {
                if (prefix == null) {
                    prefix = "";
                }
                String namespaceURI = resolveUriForPrefix(prefix);

                prefixMap.pop(namespaceURI);

                if (validating) {
                    validator.endPrefixMapping(prefix);
                }
            }
        }

        /**
         * Returns the rebound prefix and pops its generatedPrefixMap entry, or returns the prefix
         * unchanged when none is recorded. For example, a document "a" rebound to "a0" returns
         * "a0", and the next endPrefixMapping for "a" in an outer scope sees the outer entry.
         */
        private String resolveUriForPrefix(String prefix) {
            if (!generatedPrefixMap.isEmpty()) {
                String mappedNamespaceURI = generatedPrefixMap.getNamespaceURI(prefix);
                if (mappedNamespaceURI != null) {
                    generatedPrefixMap.pop(prefix);
                    prefix = mappedNamespaceURI;
                }
            }
            return prefix;
        }

        /**
         * Pushes a CurrentInfo even in queue mode, so endElement always pops once per element. In
         * direct mode, pending prefixes and comments are applied first, then optional validation
         * with default attributes and name rewriting. Then comes the component lookup: the
         * processors registered for this element first, then the unkeyed ones. The enclosing
         * element's component is passed as the parent.
         */
        @Override
        public void startElement(String namespaceURI,
            String localName, String elementName, Attributes attrSet)
                throws SAXException {

            if (parseOnly) {
                return;
            }

            // Special handling for root element.
            if (firstElement) {
                firstElement = false;
                checkRootElement(namespaceURI, localName);
            }

            ProcessInformationSax.CurrentInfo oldCI = currentInfo;
            ProcessInformationSax.CurrentInfo newCI =
                new ProcessInformationSax.CurrentInfo(null, null,
                    namespaceURI, localName);
            elementStack.push(newCI);
            currentInfo = newCI;

            // XBase.
            String xbaseValue =
                attrSet.getValue("http://www.w3.org/XML/1998/namespace", "base");
            if (!SAXProcUtils.isEmpty(xbaseValue)) {
                xBaseMap.push(newCI, xbaseValue);
            }

            // If no taxonomy set has yet been found, queue element.
            if (eventQueue != null) {
                eventQueue.startElement(namespaceURI, localName, elementName,
                    attrSet);
                collectReferences(namespaceURI, localName, attrSet);
            } else {
                applyPrefixMappings();
                applyComments();

                if (validating) {
                    // updateSchemaCorpus returning true on a nested element (stack depth above 1)
                    // turns validation off for the rest of the document and sends a warning. On
                    // the root element the result is ignored and validation proceeds.
                    if (validator.updateSchemaCorpus(attrSet)
                        && elementStack.size() > 1) {
                        // We just turned validation off.
                        validating = false;
                        validator = null;
                        try {
                            warnValidationSkipped(processInfo);
                        } catch (XBRLProcessorException ex) {
                            throw new SAXException(ex);
                        }
                    } else {
                        try {
                            validator.startElement(namespaceURI, localName,
                                elementName, attrSet);
                        } catch (RuntimeException ex) {
                            handleRuntimeError(ex);
                        }

                        // Attribute defaults from the schema are merged with the attributes as
                        // written. Element and attribute names and QName values are then rewritten
                        // for rebound prefixes, before sub-processors see them.
                        Attributes defaultAttrSet =
                            validator.getDefaultAttributes(namespaceURI,
                                localName, attrSet);
                        if (defaultAttrSet != null) {
                            attrSet =
                                new UnionAttributesImpl(attrSet,
                                    defaultAttrSet);
                        }

                        elementName =
                            rewriteElementName(namespaceURI, localName,
                                elementName);
                        attrSet =
                            rewriteAttributes(namespaceURI, localName,
                                attrSet, true);
                    }
                }

                // Sub-processor exceptions inside findComponent are wrapped or reported, so a null
                // result here means no processor built a component. Such an element still has its
                // id attribute, if any, recorded with the element's qualified name.
                Object parent = (oldCI != null ? oldCI.m_curComp : null);
                ProcessInformationSax.CurrentInfo ci =
                    findComponent(namespaceURI, localName, elementName, attrSet,
                        parent, findProcessors(namespaceURI, localName));
                if (ci == null) {
                    ci =
                        findComponent(namespaceURI, localName, elementName,
                            attrSet, parent, findProcessors((String)null, (String)null));
                }
                if (ci != null) {
                    newCI.setCurrentInfo(ci);
                    Object component = newCI.m_curComp;
                    if (component != null) {
                        processInfo.fireSetLocation(component);
                    }
                } else {
                    String id = attrSet.getValue("", "id");
                    if (!SAXProcUtils.isEmpty(id)) {
                        processInfo.registElementName(id, new QName(
                            namespaceURI, localName));
                    }
                }
            }
        }

        /**
         * Any root element other than xbrl in the 2003 instance namespace is reported to the error
         * handler as fatal, and parsing is aborted by the wrapping SAXException.
         */
        private void checkRootElement(String namespaceURI, String localName)
            throws SAXException {
            // Only allow root elements xbrl in the XBRL Instance Namespace.
            if (!Utils.equals(localName, "xbrl")
                || !Utils.equals(namespaceURI, "http://www.xbrl.org/2003/instance")) {
                try {
                    throw createFatalError(null, processInfo);
                } catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
            }
        }

        /**
         * The first pass writes every pending root declaration into the instance directly. When
         * recordPrefixMapping then resolves each one, it finds the prefix already bound to its
         * namespace, so root prefixes keep their names instead of being rebound.
         */
        private void applyPrefixMappings() throws SAXException {
            if (pendingPrefixMappings != null) {
                Instance instance = getInstance();
                for (StartPrefixMapping startPrefixMapping : pendingPrefixMappings) {
                    String prefix = startPrefixMapping.getPrefix();
                    instance.putNamespacePrefix(startPrefixMapping.getUri(),
                        prefix);
                }
                for (StartPrefixMapping startPrefixMapping : pendingPrefixMappings) {
                    recordPrefixMapping(startPrefixMapping.getPrefix(),
                        startPrefixMapping.getUri());
                }
                pendingPrefixMappings = null;
            }
        }

        /**
         * Comments seen before the root become comment nodes of a new DOM document set on the
         * instance. The list is then set to null, so comments after the root are not kept.
         */
        private void applyComments() {
            if (comments != null) {
                int len = comments.size();
                if (len > 0) {
                    // At least some comments exist.
                    Document document = processInfo.newDocument();
                    for (int i = 0; i < len; i += 1) {
                        String comment = comments.get(i);
                        document.appendChild(document.createComment(comment));
                    }
                    ((InstanceImpl)processInfo.getInstance())
                        .setDocument(document);
                }
                comments = null;
            }
        }

        /**
         * Only acts when some prefix has been rebound. For "a:item" with "a" rebound to "a0", the
         * name is rebuilt from "a0" and "item". Unprefixed or unmapped names, and elements with no
         * namespace, are left as written.
         */
        private String rewriteElementName(String namespaceUri, String localName,
            String elementName) throws SAXException {
            if (!generatedPrefixMap.isEmpty()) {
                String prefix = XMLUtils.getNamespacePrefix(elementName);
                String newUri = generatedPrefixMap.getNamespaceURI(prefix);
                if (!SAXProcUtils.isEmpty(namespaceUri)
                    && newUri != null && !newUri.equals(prefix)) {
                    // Rewrite the element name because the prefix has been
                    // mapped to a different namespace.
                    elementName = toQName(newUri, localName);
                }
            }
            return elementName;
        }

        /**
         * Thin wrapper used for schema default element values in endElement.
         */
        private String rewriteQNameValue(String elementUri, String elementLName,
            String value, boolean warn) throws SAXException {
            return rewriteQName(elementUri, elementLName, value, warn);
        }

        /**
         * Returns null when nothing changed, so characters keeps using the parser's own buffer.
         * Text is rewritten only for elements the validator reports as QName-typed; this is
         * reached only while validating, so validator is non-null.
         */
        private String rewriteQNameText(String elementUri, String elementLName,
            char[] ch, int start, int len, boolean warn)
                throws SAXException {
            if (!generatedPrefixMap.isEmpty()) {
                if (validator.isQNameElement(elementUri, elementLName)) {
                    String text = new String(ch, start, len);
                    String result =
                        rewriteQName(elementUri, elementLName, text, warn);
                    if (result != null && !result.equals(text)) {
                        return result;
                    }
                }
            }
            return null;
        }

        /**
         * The value is trimmed before its prefix is read. When the prefix is rebound, the QName is
         * rebuilt from the replacement and the local name, and an unchanged value is returned as
         * given, untrimmed. When warn is set, each rewrite is also reported as a warning.
         */
        private String rewriteQName(String elementUri, String elementLName,
            String value, boolean warn) throws SAXException {
            if (!generatedPrefixMap.isEmpty()) {
                String trimmed = ((value != null) ? value.trim() : null);
                if (validator.isQNameElement(elementUri, elementLName)) {
                    if (!SAXProcUtils.isEmpty(trimmed)) {
                        String prefix = XMLUtils.getNamespacePrefix(trimmed);
                        String localName = XMLUtils.getLocalName(trimmed);
                        String newUri = generatedPrefixMap.getNamespaceURI(prefix);
                        if (newUri != null && !newUri.equals(prefix)) {
                            // We need to rewrite the name.
                            if (warn) {
                                try {
                                    warnQNameRewrite(null, elementUri,
                                        elementLName, trimmed, prefix, newUri,
                                        processInfo);
                                } catch (XBRLProcessorException ex) {
                                    throw new SAXException(ex);
                                }
                            }
                            value = toQName(newUri, localName);
                        }
                    }
                }
            }
            return value;
        }

        /**
         * A rewritten copy of the attributes is always built, but it replaces attrSet only if some
         * name or value changed. Names are rebuilt only for namespaced attributes; values only for
         * attributes the validator lists as QName-typed.
         */
        private Attributes rewriteAttributes(String elementUri,
            String elementLName, Attributes attrSet, boolean warn)
                throws SAXException {
            if (!generatedPrefixMap.isEmpty()) {
                Attributes qNameAttrs =
                    validator.getQNameAttributes(elementUri, elementLName,
                        attrSet);

                AttributesImpl rewrittenAttrs = new AttributesImpl();
                boolean modified = false;

                int count = attrSet.getLength();
                for (int index = 0; index < count; index++) {
                    String uri = attrSet.getURI(index);
                    String localName = attrSet.getLocalName(index);
                    String qName = attrSet.getQName(index);
                    String value = attrSet.getValue(index);

                    String prefix = XMLUtils.getNamespacePrefix(qName);
                    String newUri = generatedPrefixMap.getNamespaceURI(prefix);
                    if (!SAXProcUtils.isEmpty(uri) && newUri != null
                        && !newUri.equals(prefix)) {
                        // Rewrite the attribute name because the prefix has
                        // been mapped to a different namespace.
                        qName = toQName(newUri, localName);
                        modified = true;
                    }

                    // Now check the attribute value for QName.
                    String trimmed = ((value != null) ? value.trim() : null);
                    if (qNameAttrs != null && qNameAttrs.getIndex(uri, localName) >= 0) {
                        if (!SAXProcUtils.isEmpty(trimmed)) {
                            String valPrefix = XMLUtils.getNamespacePrefix(trimmed);
                            String valLocalName = XMLUtils.getLocalName(trimmed);
                            String valUri = generatedPrefixMap.getNamespaceURI(valPrefix);
                            if (valUri != null && !valUri.equals(valPrefix)) {
                                // We need to rewrite the value.

                                if (warn) {
                                    try {
                                        warnQNameRewriteDetail(null,
                                            elementUri, elementLName, uri,
                                            localName, trimmed, valPrefix,
                                            valUri, processInfo);
                                    } catch (XBRLProcessorException ex) {
                                        throw new SAXException(ex);
                                    }
                                }

                                value = toQName(valUri, valLocalName);
                                modified = true;
                            }
                        }
                    }
                    rewrittenAttrs.setAttribute(uri, localName, qName, value);
                }
                if (modified) {
                    attrSet = rewrittenAttrs;
                }
            }
            return attrSet;
        }

        /**
         * The result is used as the warn flag, so text of measure components is rewritten without
         * a warning while all other components get one.
         */
        private boolean acceptsTextRewrite(SubProcessorSax subProc) {
            return !(subProc instanceof SPMeasure);
        }

        /**
         * Pops this element's CurrentInfo and makes the parent current before anything else, so
         * sub-processor callbacks made below already see the parent as current.
         */
        @Override
        public void endElement(String namespaceUri, String localName,
            String elementName)
                throws SAXException {

            if (parseOnly) {
                return;
            }

            ProcessInformationSax.CurrentInfo currentInfo =
                this.elementStack.pop();
            this.currentInfo = ((!elementStack.isEmpty()) ? this.elementStack
                .peek() : null);

            if (eventQueue != null) {
                eventQueue.endElement(namespaceUri, localName, elementName);
            } else {
                SubProcessorSax subProc = currentInfo.m_curSubProc;
                Object component = currentInfo.m_curComp;

                // If the element had no character data and the schema gives it a default value,
                // that value is fed to the validator and to the sub-processor as if it had
                // appeared as text, after QName rewriting.
                if (validating) {
                    // Validation enabled.
                    String defaultValue =
                        (!currentInfo.m_hasText ? validator
                            .getDefaultElementValue(namespaceUri, localName)
                            : null);
                    if (defaultValue != null) {
                        validator.characters(defaultValue);
                        if (subProc != null && component != null) {
                            defaultValue =
                                rewriteQNameValue(namespaceUri, localName,
                                    defaultValue, acceptsTextRewrite(subProc));
                            try {
                                subProc
                                    .addText(component, defaultValue
                                        .toCharArray(), 0, defaultValue
                                        .length(), processInfo);
                            } catch (IOException ex) {
                                throw new SAXException(ex);
                            } catch (XBRLProcessorException ex) {
                                throw new SAXException(ex);
                            } catch (RuntimeException ex) {
                                handleRuntimeError(ex);
                            }
                        }
                    }

                    try {
                        validator.endElement(namespaceUri, localName, elementName);
                    } catch (RuntimeException ex) {
                        handleRuntimeError(ex);
                    }
                }

                // componentChildrenAdded runs before validateComponent, so validation sees the
                // complete component. Recoverable runtime errors from the first call are reported
                // and validation still runs.
                if (subProc != null && component != null) {
                    try {
                        subProc.componentChildrenAdded(component, processInfo);
                    } catch (IOException ex) {
                        throw new SAXException(ex);
                    } catch (XBRLProcessorException ex) {
                        throw new SAXException(ex);
                    } catch (RuntimeException ex) {
                        handleRuntimeError(ex);
                    }

                    try {
                        subProc.validateComponent(component, processInfo);
                    } catch (IOException ex) {
                        throw new SAXException(ex);
                    } catch (XBRLProcessorException ex) {
                        throw new SAXException(ex);
                    } catch (RuntimeException ex) {
                        handleRuntimeError(ex);
                    }

                }
            }

            // XBase.
            xBaseMap.pop(currentInfo);
        }

        @Override
        public void characters(char[] ch, int start, int len)
            throws SAXException {

            // Same parse-only shortcut as the element callbacks; no text reaches the validator or
            // the sub-processors.
            if (parseOnly) {
                return;
            }

            if (eventQueue != null) {
                eventQueue.characters(ch, start, len);
            } else {
                if (validating) {
                    // Validation enabled.
                    try {
                        validator.characters(ch, start, len);
                    } catch (RuntimeException ex) {
                        handleRuntimeError(ex);
                    }
                }

                ProcessInformationSax.CurrentInfo cur = currentInfo;
                if (cur != null) {
                    SubProcessorSax subProc = cur.m_curSubProc;
                    Object component = cur.m_curComp;
                    // Set for any character data, including whitespace, so an element containing
                    // only spaces gets no schema default value in endElement.
                    cur.m_hasText = true;
                    if (subProc != null && component != null) {
                        if (validating) {
                            // Validation enabled.
                            String result =
                                rewriteQNameText(cur.m_curElemNsURI,
                                    cur.m_curElemLName, ch, start, len,
                                    acceptsTextRewrite(subProc));
                            if (result != null) {
                                ch = result.toCharArray();
                                start = 0;
                                len = result.length();
                            }
                        }
                        try {
                            subProc.addText(component, ch, start, len,
                                processInfo);
                        } catch (IOException ex) {
                            throw new SAXException(ex);
                        } catch (XBRLProcessorException ex) {
                            throw new SAXException(ex);
                        } catch (RuntimeException ex) {
                            handleRuntimeError(ex);
                        }
                    }
                }
            }
        }

        /**
         * Processing instructions are dropped in both modes, so they are neither queued nor
         * replayed.
         */
        @Override
        public void processingInstruction(String target, String data)
            throws SAXException {
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
        }

        /**
         * Every external entity resolves to empty input, so no external content is read while
         * parsing.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
            throws IOException, SAXException {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int len)
            throws SAXException {
        }

        // ################ Lexical handler methods ################

        @Override
        public void startDTD(String name, String publicId, String systemId)
            throws SAXException {
            return;
        }

        @Override
        public void endDTD() throws SAXException {
            return;
        }

        @Override
        public void startEntity(String name) throws SAXException {
            return;
        }

        @Override
        public void endEntity(String name) throws SAXException {
            return;
        }

        @Override
        public void startCDATA() throws SAXException {
            return;
        }

        @Override
        public void endCDATA() throws SAXException {
            return;
        }

        /**
         * In queue mode the comment is replayed after the flush. Because applyComments has not run
         * at that point, replayed comments from before the root still go into the comments list.
         */
        @Override
        public void comment(char[] ch, int start, int len) throws SAXException {
            if (eventQueue != null) {
                eventQueue.comment(ch, start, len);
            } else {
                if (comments != null) {
                    comments.add(new String(ch, start, len));
                }
            }
        }

        // ################ Error handler methods ################

        @Override
        public void error(SAXParseException e) throws SAXException {
            return;
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException {
            return;
        }

        @Override
        public void warning(SAXParseException e) throws SAXException {
            return;
        }

        // ################ Helpers ################

        private ProcessInformationSax.CurrentInfo findComponent(
            String namespaceURI, String localName, String elementName,
            Attributes attrSet, Object parent,
            List<SubProcessorSax> subProcessors) throws SAXException {
            for (SubProcessorSax subProc : subProcessors) {
                try {
                    Object component =
                        subProc.createComponent(parent, namespaceURI,
                            localName, elementName, attrSet, processInfo);
                    if (component != null) {
                        return new ProcessInformationSax.CurrentInfo(subProc,
                            component, namespaceURI, localName);
                    }
                } catch (IOException ex) {
                    throw new SAXException(ex);
                } catch (XBRLProcessorException ex) {
                    throw new SAXException(ex);
                } catch (RuntimeException ex) {
                    handleRuntimeError(ex);
                }
            }

            return null;
        }

        /**
         * Primary elements are the xbrl root and the schemaRef, linkbaseRef, roleRef and
         * arcroleRef elements; any other element starts taxonomy loading. The root's
         * xsi:schemaLocation is read first, so schemaRef lookups against schemaLocations find the
         * namespace for a location listed there.
         */
        private void collectReferences(String namespaceURI, String localName,
            Attributes attrSet) throws SAXException {
            boolean primaryHandled = false;

            if (XBRLStringManager.isXbrlInsNsURI(namespaceURI)) {
                // xbrl element.
                if ("xbrl".equals(localName)) {
                    String value =
                        attrSet.getValue("http://www.w3.org/2001/XMLSchema-instance",
                            "schemaLocation");
                    if (!SAXProcUtils.isEmpty(value)) {
                        schemaLocations = parseSchemaLocation(value);
                    }
                    primaryHandled = true;
                }
            }

            if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
                XBaseMap xBaseMap = processInfo.getXBaseMap();
                String systemId = processInfo.getInstanceSystemId();

                if ("schemaRef".equals(localName)) {
                    // schemaRef element.
                    String href =
                        attrSet.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveHref(systemId, href, xBaseMap);
                        if (uri != null && !schemaRefUris.contains(uri)) {
                            schemaRefUris.add(uri);
                        }
                        if (uri != null && !referencedUris.contains(uri)) {
                            referencedUris.add(uri);
                            referencedSchemaLocations.add(schemaLocations
                                .get(uri));
                        }
                    }
                    primaryHandled = true;
                } else if ("linkbaseRef".equals(localName)) {
                    // linkbaseRef element.
                    String href =
                        attrSet.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveHref(systemId, href, xBaseMap);
                        if (uri != null && !linkbaseRefUris.contains(uri)) {
                            linkbaseRefUris.add(uri);
                        }
                    }
                    primaryHandled = true;
                } else if ("roleRef".equals(localName)
                    || "arcroleRef".equals(localName)) {
                    // roleRef and arcroleRef elements.
                    String href =
                        attrSet.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveHref(systemId, href, xBaseMap);
                        if (uri != null && !referencedUris.contains(uri)) {
                            referencedUris.add(uri);
                            referencedSchemaLocations.add(schemaLocations
                                .get(uri));
                            roleRefSeen = true;
                        }
                    }
                    primaryHandled = true;
                }
            }

            if (!primaryHandled) {
                // This is not an expected "primary" element.
                // So, we will preemptively start loading the
                // taxonomy set.
                loadTaxonomySet();
                initInstance();
                flushEventQueue();
            }
        }

        /**
         * Drops any fragment. An href with only a fragment, such as "#role1", resolves to the
         * instance document itself. The document part is then passed through the xml:base map and
         * escaped, so it compares equal to URIs produced by parseSchemaLocationPairs.
         */
        private String resolveHref(String uri, String href, XBaseMap xBaseMap) {
            int hash = href.indexOf('#');
            String docUri = ((hash < 0) ? href : href.substring(0, hash));
            if (SAXProcUtils.isEmpty(docUri)) {
                docUri = SAXProcUtils.toEscapedAbsoluteURIString(uri);
            }
            docUri = xBaseMap.resolveXBase(docUri);

            return escapeUri(docUri);
        }

        private Map<String, String> parseSchemaLocation(String location)
            throws SAXException {
            try {
                return parseSchemaLocationPairs(location);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }

        /**
         * Tokens are read as namespace and location pairs, and each location is resolved against
         * the instance document's directory. A trailing odd token is ignored: five tokens give two
         * pairs. A location listed twice keeps its first position but gets the later namespace.
         */
        private Map<String, String> parseSchemaLocationPairs(String location)
            throws XBRLProcessorException {

            String systemId = Utils.toAbsoluteURLString(processInfo.getInstanceSystemId());

            Map<String, String> result = new LinkedHashMap<String, String>();
            String[] tokens = Utils.split(location);

            String dir =
                Utils.toShortDirectory(escapeUri(systemId));
            for (int i = 0; i < tokens.length / 2; i++) {
                String uri = Utils.toAbsoluteURLString(dir, tokens[i * 2 + 1]);
                String ns = tokens[i * 2 + 0];
                result.put(escapeUri(uri), ns);
            }

            return result;
        }

        private String escapeUri(String uri) {
            return SAXProcUtils.toEscapedURIString(uri);
        }

        /**
         * Keeps only the references that came from schemaRef, with their namespaces. For example,
         * schemaRef a.xsd plus roleRef r.xsd gives uris [a, r] and schemaRefUrls [a]. Loading goes
         * through the resolver first; if that yields nothing, it falls back to loading all
         * referenced URIs.
         */
        private void loadTaxonomySet() throws SAXException {
            XBRLProcessor processor = processInfo.getXBRLProcessor();
            String systemId = processInfo.getInstanceSystemId();
            String[] uris = referencedUris.toArray(new String[referencedUris.size()]);
            String[] nameSpaces = referencedSchemaLocations.toArray(new String[referencedSchemaLocations.size()]);
            String[] linkbaseRefUrls = linkbaseRefUris.toArray(new String[linkbaseRefUris.size()]);

            // Keep only the uris and namespaces that are referenced by
            // schemaRef elements.
            List<String> mUris = new ArrayList<String>();
            List<String> mNameSpaces = new ArrayList<String>();

            for (int i = 0; i < uris.length; i += 1) {
                String uri = uris[i];
                String namespace = nameSpaces[i];
                if (schemaRefUris.contains(uri)) {
                    mUris.add(uri);
                    mNameSpaces.add(namespace);
                }
            }

            String[] schemaRefUrls = mUris.toArray(new String[mUris.size()]);
            String[] schemaRefNameSpaces = mNameSpaces.toArray(new String[mNameSpaces.size()]);

            try {
                // With no schemaRef, a load error is reported. Every schemaLocation entry is then
                // used as a schemaRef, and those entries are placed ahead of the referenced URIs
                // in the fallback lists. With no schemaLocation entries either, schemaRefUrls
                // stays empty and only the fallback load runs.
                if (schemaRefUrls.length == 0) {
                    reportLoadError(null, processInfo);
                    int preLen = schemaLocations.size();
                    String[] oldUris = uris;
                    String[] oldNameSpaces = nameSpaces;
                    uris = new String[preLen + oldUris.length];
                    nameSpaces = new String[preLen + oldNameSpaces.length];
                    schemaRefUrls = new String[preLen];
                    schemaRefNameSpaces = new String[preLen];

                    int k = 0;
                    for (Map.Entry<String, String> entry : schemaLocations.entrySet()) {
                        uris[k] = entry.getKey();
                        nameSpaces[k] = entry.getValue();
                        schemaRefUrls[k] = entry.getKey();
                        schemaRefNameSpaces[k] = entry.getValue();
                        k += 1;
                    }
                    for (int j = 0; j < oldUris.length; j++) {
                        uris[preLen + j] = oldUris[j];
                        nameSpaces[preLen + j] = oldNameSpaces[j];
                    }
                }

                TaxonomySet taxonomySet = null;
                if (schemaRefUrls.length > 0) {
                    taxonomySet =
                        SAXProcUtils.loadTaxonomySetByResolver(processor,
                            schemaRefNameSpaces, schemaRefUrls,
                            linkbaseRefUrls, SAXProcUtils
                                .toEscapedAbsoluteURIString(systemId));
                }

                if (taxonomySet == null) {
                    taxonomySet =
                        SAXProcUtils.loadTaxonomySet(processor, nameSpaces, uris,
                            linkbaseRefUrls, SAXProcUtils
                                .toEscapedAbsoluteURIString(systemId));
                    // Only a taxonomy set from the fallback load has its validator lock captured.
                    // The lock is removed from the set below and put back by release.
                    validatorLock =
                        XBRLUtils.getValidatorLock(taxonomySet);
                }

                // Now that we've loaded the taxonomySet, tell processInfo.
                processInfo.setTaxonomySet(taxonomySet);

                // Primary schemas reached only through roleRef or arcroleRef are removed when
                // another primary schema already includes them, or otherwise marked as not
                // referenced by a schemaRef. Walking backwards keeps the remaining indexes valid
                // while schemas are removed. The modified marker is restored so this pruning alone
                // does not mark the set modified.
                if (roleRefSeen) {
                    boolean prevModif = ((TaxonomySetImpl)taxonomySet).isModified();

                    // Step backwards through primary schemas.
                    XBRLDocumentList psList =
                        taxonomySet.getPrimarySchemas();
                    for (int i = psList.size() - 1; i >= 0; i--) {
                        XMLSchema schema =
                            (XMLSchema)psList.get(i);
                        String schemaUri = escapeUri(schema.getSystemId());
                        if (!schemaRefUris.contains(schemaUri)) {
                            // Not referenced by a schemaRef element.
                            if (isImportedByOther(psList, schema)) {
                                taxonomySet.removePrimarySchema(schema);
                            } else {
                                ((TaxonomySetImpl)taxonomySet).setReferencedBySchemaRef(schema, false);
                            }
                        }
                    }

                    // Restore modification marker.
                    if (!prevModif
                        && ((TaxonomySetImpl)taxonomySet).isModified()) {
                        ((TaxonomySetImpl)taxonomySet).setModified(false);
                    }
                }

                if (validatorLock != null) {
                    // Clear temporary validatorLock.
                    XBRLUtils.setValidatorLock(taxonomySet, null);
                }
            } catch (IOException e) {
                throw new SAXException(e);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }

        /**
         * Identity comparison: true when any other primary schema lists this exact schema object
         * among its descendant-and-self schemas.
         */
        private boolean isImportedByOther(XBRLDocumentList psList,
            XMLSchema schema) {
            int count = psList.size();
            for (int i = 0; i < count; i++) {
                XMLSchema s = (XMLSchema)psList.get(i);
                if (s != schema) {
                    XBRLDocumentList subSchemas =
                        s.getDescendantAndSelfSchemas();
                    if (subSchemas.contains(schema)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Finalizes the taxonomy set, creates the instance and removes every namespace prefix
         * mapping the instance started with. The URIs are copied out first so the enumeration is
         * not read while entries are removed. Validation is switched on from the processor
         * setting, with the validator seeded by the XBRL instance schema location. The instance is
         * marked as loading until finishParsing.
         */
        private void initInstance() throws SAXException {
            XBRLProcessor processor = processInfo.getXBRLProcessor();
            TaxonomySet taxonomySet = processInfo.getTaxonomySet();
            String systemId = processInfo.getInstanceSystemId();

            try {
                // Finish initializing taxonomySet.
                processor.finalizeTaxonomySet(taxonomySet);

                // Create instance.
                Instance instance =
                    processor.newInstance(taxonomySet, systemId);
                processInfo.setInstance(instance);

                // Remove automatically created namespace prefix mappings,
                // starting by copying namespace URIs into a separate list.
                List<String> namespaces = new ArrayList<String>();
                for (Enumeration<?> namespaceURIs =
                    instance.getNamespaceURIs(); namespaceURIs
                    .hasMoreElements();) {
                    namespaces.add((String)namespaceURIs.nextElement());
                }
                for (int i = 0, count = namespaces.size(); i < count; i++) {
                    instance.removeNamespacePrefix(namespaces.get(i));
                }

                validating =
                    SAXProcUtils.isYes(processor,
                        "http://www.belnonex.com/xml/xwand/perform-schema-validation");
                if (validating) {
                    validator =
                        new SAXProcValidator(processor,
                            taxonomySet, systemId);
                    validator.setDocumentLocator(processInfo
                        .getDocumentLocator());
                    validator.updateSchemaCorpus(
                        "http://www.xbrl.org/2003/instance http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
                }
                ((InstanceImpl)instance).setLoading(true);
                loading = true;

                if (SAXProcUtils
                    .isYes(
                        processor,
                        "http://www.belnonex.com/xml/xwand/report-message")) {
                    sendMessage(systemId, processInfo);
                }
            } catch (IOException e) {
                throw new SAXException(e);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }

        /**
         * eventQueue is set to null before the replay, so replayed events take the direct path.
         * The element stack and xml:base map are reset to the document base because the replayed
         * start events push them again. The reference lists are no longer needed once the taxonomy
         * set exists.
         */
        private void flushEventQueue() throws SAXException {
            SAXEventQueue sq = eventQueue;
            eventQueue = null;
            schemaRefUris = null;
            referencedUris = null;
            referencedSchemaLocations = null;
            linkbaseRefUris = null;

            // Reset element stack.
            elementStack.clear();
            currentInfo = null;

            // Reset xBaseMap to the instance document's base.
            xBaseMap.clear();
            xBaseMap
                .push(null,
                    SAXProcUtils.toEscapedAbsoluteURIString(processInfo
                        .getInstanceSystemId()));

            sq.flush(this);
        }

        /**
         * An empty namespace gives just the local name; otherwise the qualified name is built by
         * XMLUtils from the two parts.
         */
        private String toQName(String namespaceURI, String localName) {
            if (!SAXProcUtils.isEmpty(namespaceURI)) {
                return XMLUtils.createQName(namespaceURI, localName);
            } else {
                return localName;
            }
        }

        /**
         * Informational message carrying the instance system id, with line and column -1 because
         * no position applies.
         */
        private void sendMessage(String systemId, ProcessInformationSax processInfo2)
            throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            int line = -1;
            int col = -1;
            String[] args = new String[0];
            Object[] msgs = new Object[]{ systemId };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    4352,
                    args, msgs, null, systemId, line, col);
            errorHandler.message(ex);
        }

        /**
         * Warning for a rewritten QName element value, located at the parser's current position as
         * recorded in processInfo.
         */
        private void warnQNameRewrite(Object arg1, String elementUri,
            String elementLName, String trimmed, String prefix,
            String newUri, ProcessInformationSax processInfo2)
            throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int line = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);
            String[] args =
                new String[]{ elementUri, elementLName, trimmed, prefix, newUri };
            Object[] msgs = new Object[]{ arg1 };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    8231,
                    args, msgs, null, systemId, line, col);
            errorHandler.warning(ex);
        }

        /**
         * Warning for a rewritten QName attribute value. It also carries the attribute's namespace
         * and local name alongside the element's.
         */
        private void warnQNameRewriteDetail(Object arg1, String elementUri,
            String elementLName, String uri, String localName, String trimmed,
            String valPrefix, String valUri, ProcessInformationSax processInfo2)
            throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int line = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);
            String[] args =
                new String[]{
                    elementUri,
                    elementLName,
                    uri,
                    localName,
                    trimmed,
                    valPrefix,
                    valUri
                };
            Object[] msgs = new Object[]{ arg1 };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    8232,
                    args, msgs, null, systemId, line, col);
            errorHandler.warning(ex);
        }

        /**
         * Warning sent when validation is switched off partway through a document; it takes no
         * arguments.
         */
        private void warnValidationSkipped(ProcessInformationSax processInfo2)
            throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int line = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);
            String[] args = new String[0];
            Object[] msgs = new Object[0];
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    8247,
                    args, msgs, null, systemId, line, col);
            errorHandler.warning(ex);
        }

        /**
         * Data exceptions of the three recoverable types are reported and the SAX callback returns
         * normally. Any other runtime exception escapes the callback unchanged.
         */
        private void handleRuntimeError(RuntimeException exception)
            throws SAXException {
            // Report certain data errors recoverably if possible.
            reportRuntimeError(exception, processInfo);
        }

        /**
         * Adds the current parse position to the outer reportError and wraps any
         * XBRLProcessorException from the error handler so it can leave a SAX callback.
         */
        private void reportRuntimeError(RuntimeException exception, ProcessInformationSax processInfo2) throws SAXException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int lineNumber = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);

            try {
                InstanceProcessorSax.this.reportError(exception, systemId, lineNumber, col, errorHandler);
            } catch (XBRLProcessorException e1) {
                throw new SAXException(e1);
            }
        }

        /**
         * Reported through error and not fatalError, so loading goes on with the schemaLocation
         * fallback unless the handler throws.
         */
        private void reportLoadError(Object arg1, ProcessInformationSax processInfo2)
            throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int line = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);
            String[] args = new String[0];
            Object[] msgs = new Object[]{ arg1 };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    12599,
                    args, msgs, null, systemId, line, col);
            errorHandler.error(ex);
        }

        /**
         * Reports through fatalError and returns the exception so checkRootElement can throw it.
         */
        private XBRLProcessorException createFatalError(Object arg1,
            ProcessInformationSax processInfo2) throws XBRLProcessorException {
            XBRLErrorHandler errorHandler = processInfo2.getErrorHandler();
            String systemId = locateSystemId(processInfo2);
            int line = locateLineNumber(processInfo2);
            int col = locateColumnNumber(processInfo2);
            String[] args = new String[0];
            Object[] msgs = new Object[]{ arg1 };
            XBRLProcessorException ex =
                new XBRLProcessorException(
                    12596,
                    args, msgs, null, systemId, line, col);
            errorHandler.fatalError(ex);
            return ex;
        }

        /**
         * The locate helpers take the system id, line and column from processInfo through
         * SAXProcUtils.
         */
        private String locateSystemId(ProcessInformationSax processInfo2) {
            return SAXProcUtils.getSystemId(processInfo2);
        }

        private int locateLineNumber(ProcessInformationSax processInfo2) {
            return SAXProcUtils.getLineNumber(processInfo2);
        }

        private int locateColumnNumber(ProcessInformationSax processInfo2) {
            return SAXProcUtils.getColumnNumber(processInfo2);
        }

    }

}
