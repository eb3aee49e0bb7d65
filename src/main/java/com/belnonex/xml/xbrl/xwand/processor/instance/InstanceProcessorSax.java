/*
 * Parses an XBRL instance with SAX into an Instance model, handing each element to the sub
 * processors registered for its namespace URI and local name, with wildcard ones as a fallback.
 * The public loadInstance brackets one parse with the sub processors' lifecycle calls, and an
 * inner handler turns parse events into components. Without a supplied taxonomy set, the handler
 * first queues events while collecting schema, linkbase and role references, then loads the
 * taxonomy set, creates the Instance and replays the queue. Prefixes that clash with ones already
 * on the Instance are renamed, and sub processor failures go to the processor's XBRLErrorHandler.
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
 * Holds one SAXParser and the sub processor dispatch tables as instance state, so loadInstance and
 * getParser are synchronized and one object parses one document at a time.
 */
public final class InstanceProcessorSax implements XBRLWords,
    XBRLNamespaceURIs
{
    /**
     * a constant list of sub processor that has no entries
     */
    private static final List<SubProcessorSax> EMPTY_SUB_PROCESSOR_LIST
        = new ArrayList<SubProcessorSax>();

    /**
     * map of namespace URI to local name to sub processors
     */
    // namespaceURI ->
    //   (localName -> (sub processor))
    private Map<String, Map<String, List<SubProcessorSax>>> m_nsToLnToSpMap;

    /**
     * list of sub processors without target namespace or local name
     */
    private List<SubProcessorSax> m_nullSpList;

    /**
     * list of all registed sub processors
     */
    private List<SubProcessorSax> m_spList;

    /**
     * boolean flag for parseOnly
     */
    private static final String KEY_PARSE_ONLY
        = "com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly";
    /**
     * True only when the system property is set to exactly "yes"; an unset property or any other
     * value gives false. It is evaluated once, when the class is initialized, so later changes to
     * the property reach no processor.
     */
    private static final boolean DEFAULT_PARSE_ONLY
        = System.getProperty(KEY_PARSE_ONLY) != null
            ? "yes".equals(System.getProperty(KEY_PARSE_ONLY)) : false;
    /**
     * When true, startElement, endElement and characters return at once, so no component is
     * created and the element stack stays empty; prefix mappings and comments are still routed as
     * usual.
     */
    private boolean m_parseOnly;

    /**
     * array of possible namespace length
     */
    private int[] m_nsLens;

    /**
     * SAX Parser
     */
    private SAXParser m_parser;

    /**
     * Constructor.
     */
    public InstanceProcessorSax()
    {
        // Insertion-ordered map keyed by namespace URI; each value maps a local name to the sub
        // processors registered for that exact pair, kept in registration order.
        m_nsToLnToSpMap = new LinkedHashMap<String, Map<String, List<SubProcessorSax>>>();
        m_nullSpList = new ArrayList<SubProcessorSax>();
        m_spList = new ArrayList<SubProcessorSax>();

        // Holds each distinct length of a registered namespace URI once; getSubProcessors checks
        // it before the map lookup so a URI of an unregistered length is rejected at once.
        // Example: registering namespaces of lengths 10 and 25 leaves {10, 25}, and a 30-character
        // URI never reaches the map.
        m_nsLens = new int[0];

        // Copied from the class-wide default; nothing in this class changes it afterwards.
        m_parseOnly = DEFAULT_PARSE_ONLY;

        // Fills the dispatch tables once per processor object; each load then calls init and
        // dispose on these same sub processor objects, so they are reused across documents.
        initSubProcessors();

        try
        {
            // The first attempt turns off external entity and external DTD loading; if anything
            // throws, for example a factory that does not support one of the standard features,
            // the stack trace is printed and a plain namespace-aware parser is tried instead.
            m_parser = createSAXParser(false);
        }
        catch (Exception e)
        {
            error(e);
            try
            {
                m_parser = createSAXParser(true);
            }
            catch (Exception e1)
            {
                // If the fallback also fails, only the stack trace is printed and m_parser stays
                // null.
                error(e1);
            }
        }
    }

    /**
     * Create SAX Parser
     *
     * @param f true if fallback
     * @return SAX Parser
     * @exception ParserConfigurationException error
     * @exception SAXException if sax error
     */
    private SAXParser createSAXParser(boolean f)
        throws ParserConfigurationException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is required: startElement dispatches on the uri and localName
        // arguments, which a parser without namespace support leaves empty.
        factory.setNamespaceAware(true);
        if (!f)
        {
            // Only the first attempt sets these; with f true the factory's defaults stay in place.
            factory.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities",
                    false);
            try
            {
                // This feature belongs to the Apache Xerces parser, so a factory that does not
                // know it throws; that failure is ignored so the two standard features above still
                // apply.
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        SAXParser parser = factory.newSAXParser();
        // These empty callbacks stay in effect only until a parse through SAXParser.parse with a
        // DefaultHandler, which installs that handler as the ErrorHandler instead, as
        // loadInstance_sax does.
        parser.getXMLReader().setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException exception)
                throws SAXException
            {
            }
            public void fatalError(SAXParseException exception)
                throws SAXException
            {
            }
            public void error(SAXParseException exception)
                throws SAXException
            {
            }
        });
        return parser;
    }

    /**
     * Get SAX Parser
     *
     * @return SAX Parser
     */
    public synchronized SAXParser getParser()
    {
        // Returns the parser created in the constructor; it is null when both creation attempts
        // failed.
        return m_parser;
    }

    /**
     * Loads an instance using specified InputSource.
     *
     * @param processor processor sax
     * @param taxSet taxonomy set
     * @param in input source
     * @return adapted instance element in the given stream.
     * @exception XBRLProcessorException if an XML file error occurs.
     * @exception IOException if an I/O error occurs.
     * @exception SAXException if an XML file error occurs.
     */
    public synchronized Instance loadInstance(
        XBRLProcessor processor, TaxonomySet taxSet, InputSource in)
        throws XBRLProcessorException, IOException, SAXException
    {
        // Only a null system id is rejected, with NullPointerException, before any sub processor
        // is touched; the id becomes the base for relative hrefs and xsi:schemaLocation and the
        // location in every report.
        String systemId = in.getSystemId();
        checkSystemId(systemId);

        setUp();
        // init and dispose receive the same value 1 on every load, and the finally block disposes
        // even when parsing throws, so each init is paired with a dispose.
        initSubProcessors((short) 1);
        try
        {
            // A new ProcessInformationSax per load carries the caller's taxonomy set, which may be
            // null and then switches the handler to buffering mode, plus the system id; the
            // handler later stores the created Instance in it and reads the error handler, prefix
            // map and xml:base map from it.
            ProcessInformationSax procInfo
                = createProcessInformation(processor);
            procInfo.setTaxonomySet(taxSet);
            procInfo.setInstanceSystemId(systemId);
            return loadInstance(in, procInfo);
        }
        finally
        {
            disposeSubProcessors((short) 1);
            tearDown();
        }
    }

    private void setUp()
    {
        // do nothing
    }

    private void tearDown()
    {
        // do nothing
    }

    // call it before any operation
    private void initSubProcessors()
    {
        // Clearing first means a repeated call rebuilds the tables instead of registering each sub
        // processor twice.
        clearMap();

        // Order matters: lists come back in registration order and createComponent keeps the first
        // sub processor that returns a component, so for one namespace and local name an earlier
        // registration wins.
        registToMap(new SPArcroleRef());
        registToMap(new SPContext());
        registToMap(new SPDivide());
        registToMap(new SPDocumentation());
        registToMap(new SPEndDate());
        registToMap(new SPEntity());
        registToMap(new SPForever());
        registToMap(new SPIdentifier());
        registToMap(new SPInstant());
        registToMap(new SPItemDenominator());
        registToMap(new SPItemNumerator());
        registToMap(new SPLinkbaseRef());
        registToMap(new SPMeasure());
        registToMap(new SPPeriod());
        registToMap(new SPRoleRef());
        registToMap(new SPScenario());
        registToMap(new SPSchemaRef());
        registToMap(new SPSegment());
        registToMap(new SPStartDate());
        registToMap(new SPUnit());
        registToMap(new SPUnitDenominator());
        registToMap(new SPUnitNumerator());
        registToMap(new SPUserElem());

        // Wherever a sub processor is registered, if it reports an empty namespace or local name
        // it is appended to m_nullSpList in this order, and startElement tries that list only
        // after no exact match produced a component.
        registToMap(new SPElemDF());
        registToMap(new SPElem());
        registToMap(new SPArc());
        registToMap(new SPLocator());
        registToMap(new SPResource());
        registToMap(new SPXLinkDecl());
        registToMap(new SPInstance());
    }

    /**
     * Resets all three tables and the length array together so they never describe different
     * registrations.
     */
    private void clearMap()
    {
        m_nsToLnToSpMap.clear();
        m_nullSpList.clear();
        m_spList.clear();
        m_nsLens = new int[0];
    }

    /**
     * The dispatch keys come from the sub processor itself, and it is appended to m_spList
     * whatever its keys, so lifecycle calls reach every registered one.
     */
    private void registToMap(SubProcessorSax subProc)
    {
        registToMap(subProc.getTargetNamespaceURI(),
            subProc.getTargetLocalName(), subProc);
    }

    private void registToMap(String targetNamespaceURI,
        String targetLocalName, SubProcessorSax subProc)
    {
        // Both parts must be non-empty for an exact registration; a sub processor missing either
        // one becomes a wildcard tried for any element no exact entry claims.
        if (!SAXProcUtils.isEmpty(targetNamespaceURI)
            && !SAXProcUtils.isEmpty(targetLocalName))
        {
            Map<String, List<SubProcessorSax>> lnToSpMap
                = m_nsToLnToSpMap.get(targetNamespaceURI);
            if (lnToSpMap == null)
            {
                lnToSpMap = new HashMap<String, List<SubProcessorSax>>();
                m_nsToLnToSpMap.put(targetNamespaceURI, lnToSpMap);

                // The length is recorded only when a namespace is first seen and only if no other
                // namespace already has it. Example: registering URIs of lengths 32, 40 and 32
                // leaves {32, 40}, grown by copying into an array one slot longer each time.
                int nsLen = targetNamespaceURI.length();
                if (!containsNamespaceLength(nsLen))
                {
                    int[] tmp = new int[m_nsLens.length + 1];
                    System.arraycopy(m_nsLens, 0, tmp, 0, m_nsLens.length);
                    tmp[tmp.length - 1] = nsLen;
                    m_nsLens = tmp;
                }
            }

            List<SubProcessorSax> spList = lnToSpMap.get(targetLocalName);
            if (spList == null)
            {
                spList = new ArrayList<SubProcessorSax>();
                lnToSpMap.put(targetLocalName, spList);
            }
            // Several sub processors may share one pair; createComponent tries them in this order.
            spList.add(subProc);
        }
        else
        {
            // wildcard
            m_nullSpList.add(subProc);
        }
        m_spList.add(subProc);
    }

    /**
     * Linear scan over an array whose size is at most the number of registered namespaces.
     */
    private boolean containsNamespaceLength(int nsLen)
    {
        for (int i = 0, len = m_nsLens.length; i < len; i++)
        {
            if (m_nsLens[i] == nsLen)
            {
                return true;
            }
        }
        return false;
    }

    private List<SubProcessorSax> getSubProcessors()
    {
        return m_spList;
    }

    /**
     * Never returns null: an unknown namespace length, namespace or local name yields the shared
     * EMPTY_SUB_PROCESSOR_LIST, and an empty namespace or local name yields the wildcard list. The
     * lists returned are the live tables, so callers only iterate them.
     */
    private List<SubProcessorSax> getSubProcessors(String targetNamespaceURI,
        String targetLocalName)
    {
        if (!SAXProcUtils.isEmpty(targetNamespaceURI)
            && !SAXProcUtils.isEmpty(targetLocalName))
        {
            // A URI whose length matches no registered namespace cannot be a key, so the hash
            // lookup is skipped.
            if (!containsNamespaceLength(targetNamespaceURI.length()))
            {
                return EMPTY_SUB_PROCESSOR_LIST;
            }

            Map<String, List<SubProcessorSax>> lnToSpMap
                = m_nsToLnToSpMap.get(targetNamespaceURI);
            if (lnToSpMap == null)
            {
                return EMPTY_SUB_PROCESSOR_LIST;
            }
            else
            {
                List<SubProcessorSax> ret = lnToSpMap.get(targetLocalName);
                if (ret == null)
                {
                    return EMPTY_SUB_PROCESSOR_LIST;
                }
                else
                {
                    return ret;
                }
            }
        }
        else
        {
            return m_nullSpList;
        }
    }

    /**
     * The short value is passed unchanged to every registered sub processor, exact and wildcard
     * alike.
     */
    private void initSubProcessors(short doc)
    {
        for (SubProcessorSax sp : getSubProcessors())
        {
            sp.init(doc);
        }
    }

    private void disposeSubProcessors(short doc)
    {
        for (SubProcessorSax sp : getSubProcessors())
        {
            sp.dispose(doc);
        }
    }

    /**
     * setUp and tearDown bracket one parse with its ProcessInformationSax, while init and dispose
     * bracket the whole public load; the private loadInstance calls tearDown from its finally
     * block.
     */
    private void setUpSubProcessors(ProcessInformationSax procInfo)
    {
        for (SubProcessorSax sp : getSubProcessors())
        {
            sp.setUp(procInfo);
        }
    }

    private void tearDownSubProcessors(ProcessInformationSax procInfo)
    {
        for (SubProcessorSax sp : getSubProcessors())
        {
            sp.tearDown(procInfo);
        }
    }


    /**
     * Called only after parsing returned an Instance; an XBRLDataException thrown here is reported
     * as a plain error and the Instance is still returned.
     */
    private void notifyInstanceCreated(Instance instance,
        ProcessInformationSax procInfo)
        throws XBRLProcessorException, IOException, SAXException
    {
        for (SubProcessorSax sp : getSubProcessors())
        {
            sp.instanceCreated(instance, procInfo);
        }
    }

    private Instance loadInstance(InputSource in, ProcessInformationSax procInfo)
        throws IOException, SAXException, XBRLProcessorException
    {
        // Set-up precedes the parse, and the finally block below guarantees the matching tear-down
        // even when parsing or notification fails.
        setUpSubProcessors(procInfo);

        Instance instance = null;

        try
        {
            instance = loadInstance_sax(in, procInfo);

            notifyInstanceCreated(instance, procInfo);
        }
        catch (XBRLDataException e)
        {
            // XBRLDataException is a RuntimeException, as reportError accepts it as one; no
            // document position is known at this point, so line and column are -1.
            XBRLErrorHandler eh = procInfo.getErrorHandler();
            String systemId = procInfo.getInstanceSystemId();
            int lineNumber = -1;
            int columnNumber = -1;
            // A non-null instance means parsing finished and only instanceCreated failed, so the
            // error is reported and the built Instance returned; otherwise the exception from the
            // fatal report is thrown.
            if (instance != null)
            {
                reportError(e, systemId, lineNumber, columnNumber, eh);
            }
            else
            {
                throw reportFatalError(e, systemId, lineNumber, columnNumber,
                    eh);
            }
        }
        finally
        {
            tearDownSubProcessors(procInfo);
        }

        return instance;
    }

    private Instance loadInstance_sax(InputSource in,
        ProcessInformationSax procInfo)
        throws SAXException, XBRLProcessorException, IOException
    {
        // A fresh handler per document; it is cleared in the finally block so it keeps no
        // references to the ProcessInformationSax afterwards.
        InstanceContentHandler contentHandler
            = new InstanceContentHandler(procInfo);
        try
        {
            // fix input source
            in = fixInputSourceForLoadIns(in);

            // Registering the handler as lexical handler is what makes the parser deliver comment
            // callbacks; the property is set on the shared parser before every parse, and the
            // input source used is the one returned by SAXProcUtils, which the finally block
            // closes.
            m_parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                contentHandler);
            // The handler does not override endDocument, so end-of-document work runs in
            // endDocument_int, which is called only when parse returns normally.
            m_parser.parse(in, contentHandler);
            contentHandler.endDocument_int();
            return contentHandler.getInstance();
        }
        catch (SAXException e)
        {
            // re-throw IOException or XBRLProcessorException
            Exception nestedException = e.getException();
            // The handler wraps checked exceptions from sub processors and taxonomy loading in
            // SAXException; unwrapping them here lets callers see the original IOException or
            // XBRLProcessorException.
            if (nestedException instanceof IOException)
            {
                // throw e as IOException
                throw (IOException)nestedException;
            }
            if (nestedException instanceof XBRLProcessorException)
            {
                // throw e as XBRLProcessorException
                throw (XBRLProcessorException)nestedException;
            }
            throw e;
        }
        finally
        {
            // close
            close(in);
            // If parsing stopped early, endDocument_int never ran and the Instance can still be
            // flagged as loading; this resets that flag on the partial model.
            fixLoading(contentHandler);

            // Must run after the loading-flag reset, because clear nulls the ProcessInformationSax
            // that getInstance reads.
            contentHandler.clear();
        }
    }

    /**
     * Closes both streams of the source, either of which may be absent; any exception while
     * closing is dropped so it cannot replace the parse result or the exception already in flight.
     */
    private void close(InputSource in)
    {
        try
        {
            if (in != null)
            {
                InputStream inStream = in.getByteStream();
                Reader in2 = in.getCharacterStream();
                if (inStream != null)
                {
                    inStream.close();
                }
                if (in2 != null)
                {
                    in2.close();
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * m_loading is true only between newInstance and the end of endDocument_int, so it is still
     * true here only when the parse ended through an exception after the Instance was created.
     */
    private void fixLoading(InstanceContentHandler contentHandler)
    {
        if (contentHandler.isLoading())
        {
            Instance instance = contentHandler.getInstance();
            if (instance != null)
            {
                ((InstanceImpl)instance).setLoading(false);
            }
        }
    }

    // wrapper exception for IOException
    private static class IORuntimeException extends RuntimeException
    {
        private static final long serialVersionUID = 7877476117819374676L;

        /**
         * The wrapped checked exception, returned unchanged by getIOException so it can be
         * rethrown with its own type.
         */
        private final IOException m_exception;

        /**
         * Constructs <code>IORuntimeException</code> with
         * the specified detail exception.
         *
         * @param exception caused exception
         */
        public IORuntimeException(IOException exception)
        {
            m_exception = exception;
        }

        /**
         * Get the caused exception
         *
         * @return IOException
         */
        public IOException getIOException()
        {
            return m_exception;
        }
    }

    /**
     * Fix input source for loading Instance
     *
     * @param in input source that may not be fixed
     * @return fixed input source
     * @exception IOException if an I/O error occurs.
     */
    private InputSource fixInputSourceForLoadIns(InputSource in)
        throws IOException
    {
        return SAXProcUtils.fixInputSourceForLoadIns(in, false, false);
    }

    /**
     * Prints to standard error; used only by the constructor when a parser cannot be created.
     */
    private void error(Exception e)
    {
        e.printStackTrace();
    }

    /**
     * Checks if the specified system Id is valid.
     *
     * @param systemId system id
     * @exception NullPointerException
     *     if <code>systemId</code> is <code>null</code>.
     */
    private void checkSystemId(String systemId)
    {
        if (systemId == null)
        {
            throw new NullPointerException();
        }
    }

    /**
     * Create ProcessInformation
     *
     * @param processor XBRLProcessor
     * @return ProcessInformation
     */
    private ProcessInformationSax createProcessInformation(
        XBRLProcessor processor)
    {
        return new ProcessInformationSax(processor);
    }

    /**
     * Report error
     *
     * @param e exception
     * @param systemId system ID
     * @param lineNumber line number
     * @param columnNumber column number
     * @param errHndlr XBRL error handler
     * @exception XBRLProcessorException then XBRL processor error
     */
    private void reportError(
        RuntimeException e, String systemId, int lineNumber, int columnNumber,
        XBRLErrorHandler errHndlr)
        throws XBRLProcessorException
    {
        // Only the three XBRL runtime exception types are converted into a report; any other
        // RuntimeException is rethrown as is and ends the parse.
        if (!(
            e instanceof XBRLDataException
                || e instanceof XBRLIllegalArgumentException
                || e instanceof XBRLIllegalStateException))
        {
            throw e;
        }

        // The exception message is the single text parameter and the exception itself the first
        // related object; the second slot is always null.
        String[] paras = 
            { e.getMessage() };
        Object nestedObject = null;
        Object[] objects = { e, nestedObject};
        // Whether parsing goes on depends on the XBRLErrorHandler: if error returns normally, so
        // does this method and the caller continues with the next sub processor or event; if it
        // throws XBRLProcessorException, that propagates.
        errHndlr.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, paras, objects, null, systemId,
            lineNumber, columnNumber));
    }

    /**
     * Report fatal error
     *
     * @param e exception
     * @param systemId system ID
     * @param lineNumber line number
     * @param columnNumber column number
     * @param errHndlr XBRL error handler
     * @return XBRL processor exception
     * @exception XBRLProcessorException then XBRL processor error
     */
    private XBRLProcessorException reportFatalError(
        RuntimeException e, String systemId, int lineNumber, int columnNumber,
        XBRLErrorHandler errHndlr)
        throws XBRLProcessorException
    {
        // Same filtering as reportError, but the report goes to fatalError and the exception is
        // returned rather than thrown, so the caller decides to throw it, as the private
        // loadInstance does.
        if (!(
            e instanceof XBRLDataException
                || e instanceof XBRLIllegalArgumentException
                || e instanceof XBRLIllegalStateException))
        {
            throw e;
        }

        String[] paras = 
            { e.getMessage() };
        Object nestedObject = null;
        Object[] objects = { e,
            nestedObject};
        XBRLProcessorException e1 = new XBRLProcessorException(
            XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, paras, objects, null, systemId,
            lineNumber, columnNumber);
        errHndlr.fatalError(e1);
        return e1;
    }

    /**
     * Content handler
     */
    private class InstanceContentHandler extends DefaultHandler implements
        LexicalHandler
    {
        /**
         * Set in the constructor and nulled by clear; init and nearly every callback read it, so
         * one handler serves exactly one parse.
         */
        private ProcessInformationSax m_procInfo;
        /**
         * Created in newInstance only when schema validation is on and dropped if validation is
         * switched off mid-document; every use is guarded by m_validationEnabled.
         */
        private SAXProcValidator m_validator;
        /**
         * Validator lock taken from a taxonomy set this parse loaded itself; clear puts it back if
         * the set has no lock by then.
         */
        private Object m_valLock;

        /**
         * One CurrentInfo per open element, pushed in startElement and popped in endElement;
         * m_peek caches the top so characters and the next startElement find the enclosing element
         * directly.
         */
        private Stack<ProcessInformationSax.CurrentInfo> m_curInfoStack;
        private ProcessInformationSax.CurrentInfo m_peek;

        /**
         * Both maps belong to the ProcessInformationSax and are fetched in init; m_prefixMap holds
         * the prefixes actually registered on the Instance.
         */
        private PrefixMap m_prefixMap;
        private XBaseMap m_xbaseMap;
        /**
         * Prefix renames for the open scopes: maps a prefix as declared in the document to the
         * prefix registered on the Instance. Identity entries are pushed where a redeclaration
         * must shadow an outer rename, so each endPrefixMapping pops the matching entry.
         */
        private PrefixMap m_dupPrefixMap;

        /**
         * Prefix mappings that arrive in direct mode before the root element opens;
         * processRootPrefix registers them at the root and sets this to null.
         */
        private List<StartPrefixMapping> m_rootPrefixList;

        /**
         * Non-null only while no taxonomy set is known. In that buffering mode every event is
         * queued and component, prefix and text handling is skipped; once the taxonomy set is
         * loaded, flush sets this to null and replays the queue through this same handler, which
         * then takes the direct path.
         */
        private SAXEventQueue m_eventQueue;

        /**
         * Namespace URI for each location named in the root's xsi:schemaLocation, keyed by escaped
         * absolute URL so keys compare equal to what resolvePath returns; stays empty if the
         * attribute is absent.
         */
        private Map<String, String> m_schemaLocMap;

        /**
         * Targets of schemaRef only; these decide which schemas become primary when the taxonomy
         * set is loaded.
         */
        private List<String> m_schemaRefList;
        /**
         * All schema targets of schemaRef, roleRef and arcroleRef without duplicates, in document
         * order; m_schemaNsList holds the namespace for each at the same index, or null when
         * xsi:schemaLocation did not name that location.
         */
        private List<String> m_schemaList;
        private List<String> m_schemaNsList;
        /**
         * linkbaseRef targets without duplicates, handed to taxonomy loading as they are.
         */
        private List<String> m_linkbaseList;

        /**
         * Comments seen before the first element is handled directly; embedComment stores them in
         * a new DOM Document on the Instance and sets this to null, after which comments are
         * ignored.
         */
        private List<String> m_commentList;

        /**
         * Set when a roleRef or arcroleRef added a schema not yet listed; loadTaxonomySet then
         * demotes or removes primary schemas that came only from such references.
         */
        private boolean m_roleRef = false;
        /**
         * True from newInstance until endDocument_int; loadInstance_sax reads it through isLoading
         * to detect a parse that ended early.
         */
        private boolean m_loading = false;

        /**
         * Only the first startElement of a document checks the root name; flush does not reset it,
         * so replayed events skip the check.
         */
        private boolean m_root = true;

        /**
         * Follows the processor's perform-schema-validation setting when the Instance is created,
         * and drops to false if an element below the root changes the schema corpus.
         */
        private boolean m_validationEnabled = false;

        /**
         * Constructor
         *
         * @param procInfo process information
         * @exception XBRLProcessorException if error
         * @exception IOException if error
         * @exception SAXException if error
         */
        public InstanceContentHandler(ProcessInformationSax procInfo)
            throws XBRLProcessorException, IOException, SAXException
        {
            // A null ProcessInformationSax fails here rather than at the first callback.
            if (procInfo == null)
            {
                throw new NullPointerException();
            }
            m_procInfo = procInfo;
        }

        /**
         * Get TaxonomySet
         *
         * @return TaxonomySet
         */
        public TaxonomySet getTaxonomySet()
        {
            return m_procInfo.getTaxonomySet();
        }

        /**
         * Get Instance
         *
         * @return Instance
         */
        public Instance getInstance()
        {
            return m_procInfo.getInstance();
        }

        /**
         * Return true if loading
         *
         * @return true if loading
         */
        public boolean isLoading()
        {
            return m_loading;
        }

        /**
         * Clear
         */
        public void clear()
        {
            // Runs from loadInstance_sax's finally block. The lock taken off a self-loaded
            // taxonomy set is put back only when the set has none at this point, so a lock set
            // meanwhile is kept.
            TaxonomySet taxonomySet = getTaxonomySet();
            if (m_valLock != null && taxonomySet != null
                && XBRLUtils.getValidatorLock(taxonomySet) == null)
            {
                XBRLUtils.setValidatorLock(taxonomySet, m_valLock);
            }
            if (m_procInfo != null)
            {
                m_procInfo.setDocumentLocator(null);
            }
            // The prefix and xml:base maps belong to the ProcessInformationSax, so they are
            // emptied, not just dereferenced.
            if (m_prefixMap != null)
            {
                m_prefixMap.clear();
            }
            if (m_xbaseMap != null)
            {
                m_xbaseMap.clear();
            }
            // After this the handler cannot be reused, because init reads m_procInfo, which is now
            // null.
            m_procInfo = null;
            m_validator = null;
            m_valLock = null;
            m_curInfoStack = null;
            m_peek = null;
            m_prefixMap = null;
            m_xbaseMap = null;
            m_dupPrefixMap = null;
            m_rootPrefixList = null;
            m_eventQueue = null;
            m_schemaLocMap = null;
            m_schemaRefList = null;
            m_schemaList = null;
            m_schemaNsList = null;
            m_linkbaseList = null;
            m_commentList = null;
        }

        /**
         * Called from startDocument so every parse starts with empty collections and reset flags;
         * the prefix and xml:base maps are taken from the ProcessInformationSax rather than
         * created.
         */
        private void init()
        {
            m_curInfoStack = new Stack<ProcessInformationSax.CurrentInfo>();
            m_peek = null;
            m_prefixMap = m_procInfo.getPrefixMap();
            m_xbaseMap = m_procInfo.getXBaseMap();
            m_dupPrefixMap = new PrefixMap();
            m_rootPrefixList = new ArrayList<StartPrefixMapping>();
            m_schemaLocMap = new LinkedHashMap<String, String>();
            m_schemaRefList = new ArrayList<String>();
            m_schemaList = new ArrayList<String>();
            m_schemaNsList = new ArrayList<String>();
            m_linkbaseList = new ArrayList<String>();
            m_commentList = new ArrayList<String>();
            m_roleRef = false;
            m_loading = false;
            m_root = true;
            m_validationEnabled = false;
        }

        // ContentHandler

        public void startDocument()
            throws SAXException
        {
            init();

            // The document's own absolute, escaped system id is the outermost xml:base, pushed
            // with a null key and popped with the same key in endDocument_int; flush re-pushes it
            // after clearing the map.
            m_xbaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(
                m_procInfo.getInstanceSystemId()));

            // A caller-supplied taxonomy set lets the Instance be created now and every event be
            // handled directly; without one, events are queued until the references are known.
            if (m_procInfo.getTaxonomySet() != null)
            {
                newInstance();
            }
            else
            {
                m_eventQueue = new SAXEventQueue();
            }
        }

        public void endDocument_int()
            throws SAXException
        {
            // Still buffering here means the document held no element that ends reference
            // collection, for example only the root and reference elements, so the taxonomy set is
            // loaded and the queue replayed now.
            if (m_eventQueue != null)
            {
                loadTaxonomySet();
                newInstance();

                flush();
            }
            Instance instance = getInstance();
            // Clears the Instance's loading flag and m_loading together, so the check in
            // loadInstance_sax's finally block finds nothing left to reset.
            if (instance != null)
            {
                ((InstanceImpl)instance).setLoading(false);
            }
            m_loading = false;

            m_xbaseMap.pop(null);
        }

        /**
         * SAX parsers usually call this before startDocument, while m_eventQueue still holds its
         * initial null, so the locator then goes straight to the ProcessInformationSax.
         */
        public void setDocumentLocator(Locator locator)
        {
            if (m_eventQueue != null)
            {
                m_eventQueue.setDocumentLocator(locator);
            }
            else
            {
                m_procInfo.setDocumentLocator(locator);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void startPrefixMapping(String prefix, String uri)
            throws SAXException
        {
            // Buffering mode queues the mapping; in direct mode, mappings arriving while no
            // element is open belong to the root and are held for processRootPrefix, and all later
            // ones are registered at once.
            if (m_eventQueue != null)
            {
                m_eventQueue.startPrefixMapping(prefix, uri);
            }
            else if (m_curInfoStack.size() == 0)
            {
                m_rootPrefixList.add(new StartPrefixMapping(prefix, uri));
            }
            else
            {
                startPrefixMapping_int(prefix, uri);
            }
        }

        private void startPrefixMapping_int(String prefix, String uri)
            throws SAXException
        {
            // A null prefix is treated as the default namespace prefix.
            if (prefix == null)
            {
                prefix = "";
            }
            // The declared prefix may be replaced by one already on the Instance, and m_prefixMap
            // records the replacement, while the validator receives the prefix as written so it
            // resolves QNames against the document's own declarations.
            String registered = registPrefix(prefix, uri);
            m_prefixMap.push(m_procInfo.intern(registered), m_procInfo.intern(uri));

            if (m_validationEnabled)
            {
                m_validator.startPrefixMapping(
                    m_procInfo.intern(prefix), m_procInfo.intern(uri));
            }
        }

        /**
         * Maps a declaration onto the Instance, which is asked for one prefix per namespace URI,
         * and returns the prefix to use. Example: with a bound to U1, declaring a for U2 tries a,
         * then a0, registers U2 as a0 if free, and pushes a to a0 on m_dupPrefixMap; a later
         * declaration of a for U1 keeps a.
         */
        private String registPrefix(String prefix, String uri)
            throws SAXException
        {
            String registered;
            Instance instance = getInstance();
            String existing_prefix = instance.getNamespacePrefix(uri);
            // The URI has no prefix on the Instance yet.
            if (existing_prefix == null)
            {
                String existing_uri = instance.getNamespaceURI(prefix);
                // The declared prefix already names another URI, so a fresh one is chosen: for the
                // default prefix, the result of Utils.getLastPath on the URI if it is an NCName,
                // otherwise "p"; the candidate itself is tried first, then with 0, 1, 2 and so on
                // appended until the Instance knows no URI for it.
                if (existing_uri != null)
                {
                    String prefixCandidate = prefix;
                    if (prefixCandidate.length() == 0 && uri.length() > 0)
                    {
                        prefixCandidate = Utils.getLastPath(uri);
                        if (!Utils.isNCName(prefixCandidate))
                            prefixCandidate = null;
                    }
                    if (prefixCandidate == null || prefixCandidate.length() == 0)
                        prefixCandidate = "p";
                    String candidate = prefixCandidate;
                    int index = 0;
                    while (instance.getNamespaceURI(candidate) != null)
                        candidate = prefixCandidate + index++;
                    m_dupPrefixMap.push(prefix, candidate);
                    prefix = candidate;
                }
                else
                {
                    // The prefix is free on the Instance but renamed in an outer scope; an
                    // identity entry shadows that rename for this scope so the matching
                    // endPrefixMapping pops it instead of the outer one.
                    if (m_dupPrefixMap.getNamespaceURI(prefix) != null)
                    {
                        m_dupPrefixMap.push(prefix, prefix);
                    }
                }
                try
                {
                    // A non-default prefix with an empty URI is not put on the Instance, while the
                    // default prefix is put even with an empty URI.
                    if (uri.length() > 0 || prefix.length() == 0)
                    {
                        instance.putNamespacePrefix(m_procInfo.intern(uri), m_procInfo.intern(prefix));
                    }
                }
                catch (RuntimeException e)
                {
                    // A failure while registering is reported through the error handler instead of
                    // ending the parse, and the prefix is still returned for the prefix map.
                    reportError(e);
                }
                registered = prefix;
            }
            else
            {
                // The URI already has a prefix on the Instance, which is reused; when it differs
                // from the declared one the rename is recorded so names and QName values can be
                // rewritten.
                if (!existing_prefix.equals(prefix))
                {
                    m_dupPrefixMap.push(prefix, existing_prefix);
                    prefix = existing_prefix;
                }
                else
                {
                    if (m_dupPrefixMap.getNamespaceURI(prefix) != null)
                    {
                        m_dupPrefixMap.push(prefix, prefix);
                    }
                }
                registered = prefix;
            }
            return registered;
        }

        /**
         * {@inheritDoc}
         */
        public void endPrefixMapping(String prefix)
            throws SAXException
        {
            if (m_eventQueue != null)
            {
                m_eventQueue.endPrefixMapping(prefix);
            }
            else
            {
                if (prefix == null)
                {
                    prefix = "";
                }

                // The registered prefix is found through the rename stack so this pop matches the
                // push made by startPrefixMapping_int; the validator gets the prefix as declared,
                // as it did on the start side.
                String registered = unRegistPrefix(prefix);
                m_prefixMap.pop(registered);

                if (m_validationEnabled)
                {
                    m_validator.endPrefixMapping(prefix);
                }
            }
        }

        /**
         * Pops the rename for this prefix when one is in scope and returns the registered prefix
         * it pointed to; without one the declared prefix is returned unchanged.
         */
        private String unRegistPrefix(String prefix)
        {
            if (!m_dupPrefixMap.isEmpty())
            {
                String existing_uri = m_dupPrefixMap.getNamespaceURI(prefix);
                if (existing_uri != null)
                {
                    m_dupPrefixMap.pop(prefix);
                    prefix = existing_uri;
                }
            }
            return prefix;
        }
        /**
         * {@inheritDoc}
         */
        public void startElement(String uri, String localName,
            String qName, Attributes attrs)
            throws SAXException
        {
            // Parse-only mode skips all element handling, including the root name check.
            if (m_parseOnly)
            {
                return;
            }
            // Checked before anything is pushed; any root other than the XBRL instance root raises
            // a fatal report that ends the parse.
            if (m_root)
            {
                m_root = false;
                checkRootName(uri, localName);
            }

            ProcessInformationSax.CurrentInfo parent = m_peek;

            // Starts with no sub processor or component, and is pushed even in buffering mode so
            // endElement can always pop and the xml:base entry has a scope key.
            ProcessInformationSax.CurrentInfo current
                = new ProcessInformationSax.CurrentInfo(null, null, uri, localName);
            m_curInfoStack.push(current);
            m_peek = current;

            // An xml:base attribute is pushed keyed by this element's CurrentInfo, before queuing,
            // so hrefs on this same element resolve against it; endElement pops with the same key.
            String xbase = attrs.getValue("http://www.w3.org/XML/1998/namespace", "base");
            if (!SAXProcUtils.isEmpty(xbase))
            {
                m_xbaseMap.push(current, xbase);
            }

            if (m_eventQueue != null)
            {
                m_eventQueue.startElement(uri, localName, qName, attrs);
                // The element is queued first, then inspected; if it ends reference collection,
                // processElement loads the taxonomy set and replays the queue, which already
                // contains this element.
                processElement(uri, localName, attrs);
            }
            else
            {
                // The first element handled directly is the root, so root prefix mappings and
                // leading comments are settled before any component is created; both calls do
                // nothing afterwards.
                processRootPrefix();

                embedComment();

                if (m_validationEnabled)
                {
                    // When updateSchemaCorpus returns true for an element below the root,
                    // validation is off for the rest of the document and a warning is reported
                    // instead; for the root, validation continues either way.
                    if (m_validator.updateSchemaCorpus(attrs)
                        && m_curInfoStack.size() > 1)
                    {
                        m_validationEnabled = false;
                        m_validator = null;
                        try
                        {
                            reportWarning_WARNING_SCHEMA_LOCATION_NOT_SUPPORTED(m_procInfo);
                        }
                        catch (XBRLProcessorException e)
                        {
                            throw new SAXException(e);
                        }
                    }
                    else
                    {
                        try
                        {
                            // A validation failure is reported through the error handler and does
                            // not stop component creation for this element.
                            m_validator.startElement(uri, localName, qName, attrs);
                        }
                        catch (RuntimeException e)
                        {
                            reportError(e);
                        }

                        // Defaults from the schema are merged with the written attributes so sub
                        // processors see both.
                        Attributes defAttrs = m_validator.getDefaultAttributes(attrs);
                        if (defAttrs != null)
                        {
                            attrs = new UnionAttributesImpl(attrs, defAttrs);
                        }

                        // Name and QName-value rewriting runs only on this validating path, since
                        // the validator tells which attributes and values hold QNames.
                        qName = resolvePrefixOfElemName(uri, localName, qName);
                        attrs = resolvePrefixOfAttrNameValue(uri, localName, attrs, true);
                    }
                }

                // Only the immediate parent's component is handed on; if the parent element
                // created none, this is null.
                Object parComp = null;
                if (parent != null)
                {
                    parComp = parent.m_curComp;
                }
                // Exact matches for namespace and local name are tried first, and the wildcard
                // list only when none of them returned a component.
                ProcessInformationSax.CurrentInfo created = createComponent(uri, localName, qName, attrs, parComp,
                    getSubProcessors(uri, localName));
                if (created == null)
                {
                    created = createComponent(uri, localName, qName, attrs, parComp,
                        getSubProcessors(null, null));
                }
                if (created != null)
                {
                    current.setCurrentInfo(created); // embed current info
                    Object compo = current.m_curComp;
                    if (compo != null)
                    {
                        m_procInfo.fireSetLocation(compo);
                    }
                }
                else
                {
                    // note: regist id of element without component
                    String id = attrs.getValue("", "id");
                    // Elements no sub processor claims still have a non-empty unqualified id
                    // attribute registered against their qualified name.
                    if (!SAXProcUtils.isEmpty(id))
                    {
                        m_procInfo.registElementName(id,
                            new QName(uri, localName));
                    }
                }
            }
        }

        /**
         * Accepts only the xbrl element in the XBRL 2003 instance namespace; otherwise fatalError
         * is called on the error handler and the returned exception is thrown wrapped in
         * SAXException, which loadInstance_sax unwraps.
         */
        private void checkRootName(String uri, String localName)
            throws SAXException
        {
            if (Utils.equals(localName, "xbrl")
                && Utils.equals(uri, "http://www.xbrl.org/2003/instance"))
            {
                return;
            }

            try
            {
                throw reportFatalError_ERROR_DOCUMENT_IS_NOT_INSTANCE(null, m_procInfo);
            }
            catch (XBRLProcessorException e)
            {
                throw new SAXException(e);
            }
        }

        private void processRootPrefix()
            throws SAXException
        {
            // m_rootPrefixList is null after the first call, so this runs once per parse.
            if (m_rootPrefixList != null)
            {
                Instance instance = getInstance();
                // Root mappings are put on the Instance as declared before going through
                // startPrefixMapping_int; since newInstance removed every earlier mapping,
                // registPrefix then finds each URI under the prefix just put, so root prefixes are
                // normally kept as written.
                for (StartPrefixMapping spm : m_rootPrefixList)
                {
                    String registered = spm.getPrefix();
                    instance.putNamespacePrefix(spm.getUri(), registered);
                }
                for (StartPrefixMapping spm : m_rootPrefixList)
                {
                    startPrefixMapping_int(spm.getPrefix(), spm.getUri());
                }
                m_rootPrefixList = null;
            }
        }

        /**
         * Turns the collected comments into DOM comment nodes of a new Document set on the
         * Instance, creating nothing when there were none; m_commentList becomes null either way,
         * so later comments are dropped.
         */
        private void embedComment()
        {
            if (m_commentList != null)
            {
                int n = m_commentList.size();
                if (n > 0)
                {
                    Document document = m_procInfo.newDocument();
                    for (int i = 0; i < n; i++)
                    {
                        document.appendChild(document.createComment(
                            m_commentList.get(i)));
                    }
                    ((InstanceImpl)m_procInfo.getInstance()).setDocument(document);
                }
            m_commentList = null;
            }
        }

        /**
         * Renames the element's prefix when it was remapped and the element has a namespace.
         * Example: a:foo with a renamed to a0 becomes a0:foo; a qName with no namespace URI is
         * left as written.
         */
        private String resolvePrefixOfElemName(String uri, String localName,
            String qName)
            throws SAXException
        {
            if (!m_dupPrefixMap.isEmpty())
            {
                String prefix = XMLUtils.getNamespacePrefix(qName);
                String newPrefix = m_dupPrefixMap.getNamespaceURI(prefix);
                if (!SAXProcUtils.isEmpty(uri)
                    && newPrefix != null
                    && !newPrefix.equals(prefix))
                {
                    qName = createQName(newPrefix, localName);
                }
            }
            return qName;
        }

        private String resolvePrefixOfElemValue(String uri, String localName,
            String value, boolean doWarn)
            throws SAXException
        {
            return resolvePrefixOfElemValue_int(uri, localName, value, doWarn);
        }

        /**
         * Form used by characters: returns null when the text needs no change, so the caller can
         * keep the parser's buffer, and otherwise the rewritten text. Each chunk passed to
         * characters is handled on its own.
         */
        private String resolvePrefixOfElemValue(String uri, String localName,
            char[] ch, int start, int length, boolean doWarn)
            throws SAXException
        {
            if (!m_dupPrefixMap.isEmpty() && m_validator.isQNameElement())
            {
                String value = new String(ch, start, length);
                String newValue = resolvePrefixOfElemValue_int(uri, localName, value, doWarn);
                if (newValue != null && !newValue.equals(value))
                {
                    return newValue;
                }
            }
            return null;
        }

        private String resolvePrefixOfElemValue_int(String uri, String localName,
            String value, boolean doWarn)
            throws SAXException
        {
            // Only QName-typed elements with non-blank text are rewritten, to the trimmed value
            // with the prefix replaced. Example: " a:x " with a renamed to a0 becomes "a0:x";
            // unchanged values are returned untrimmed.
            if (!m_dupPrefixMap.isEmpty())
            {
                String value2 = (value != null ? value.trim() : null);
                if (m_validator.isQNameElement()
                    && !SAXProcUtils.isEmpty(value2))
                {
                    String prefix = XMLUtils.getNamespacePrefix(value2);
                    String localName2 = XMLUtils.getLocalName(value2);
                    String newPrefix = m_dupPrefixMap.getNamespaceURI(prefix);
                    if (newPrefix != null
                        && !newPrefix.equals(prefix))
                    {
                        // doWarn is false for SPMeasure components, whose values are still
                        // rewritten but silently.
                        if (doWarn)
                        {
                            try
                            {
                                reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(
                                    null, uri, localName, value2, prefix,
                                    newPrefix, m_procInfo);
                            }
                            catch (XBRLProcessorException e)
                            {
                                throw new SAXException(e);
                            }
                        }
                        value = createQName(newPrefix, localName2);
                    }
                }
            }
            return value;
        }

        /**
         * Builds a copy of all attributes, renaming prefixes of namespaced attributes and of
         * QName-typed values; the copy is returned only when something changed, otherwise the
         * original object. The validator must exist, which holds because callers run only with
         * validation on.
         */
        private Attributes resolvePrefixOfAttrNameValue(String uri, String localName,
            Attributes attrs, boolean doWarn)
            throws SAXException
        {
            Attributes ret = null;
            if (!m_dupPrefixMap.isEmpty())
            {
                Attributes qattrsList = m_validator.getQNameAttributes(attrs);

                AttributesImpl newAttrs = new AttributesImpl();
                boolean changed = false;
                for (int i = 0, len = attrs.getLength(); i < len; i++)
                {
                    String attrUri = attrs.getURI(i);
                    String attrLName = attrs.getLocalName(i);
                    String attrQName = attrs.getQName(i);
                    String attrValue = attrs.getValue(i);
                    String prefix = XMLUtils.getNamespacePrefix(attrQName);
                    String newPrefix = m_dupPrefixMap.getNamespaceURI(prefix);
                    // Attributes with an empty namespace URI keep their names whatever their
                    // prefix maps to.
                    if (!SAXProcUtils.isEmpty(attrUri)
                        && newPrefix != null
                        && !newPrefix.equals(prefix))
                    {
                        attrQName = createQName(newPrefix, attrLName);
                        changed = true;
                    }
                    // The value is trimmed only for the QName test; a rewritten value has no
                    // surrounding space, while untouched values keep their original text.
                    String value = (attrValue != null ? attrValue.trim() : null);
                    if (qattrsList != null
                        && qattrsList.getIndex(attrUri, attrLName) >= 0
                        && !SAXProcUtils.isEmpty(value))
                    {
                        String prefix2 = XMLUtils.getNamespacePrefix(value);
                        String localName2 = XMLUtils.getLocalName(value);
                        String newPrefix2 = m_dupPrefixMap.getNamespaceURI(prefix2);
                        if (newPrefix2 != null
                            && !newPrefix2.equals(prefix2))
                        {
                            if (doWarn)
                            {
                                try
                                {
                                    reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(
                                        null, uri, localName, attrUri, attrLName,
                                        value, prefix2, newPrefix2, m_procInfo);
                                }
                                catch (XBRLProcessorException e)
                                {
                                    throw new SAXException(e);
                                }
                            }
                            attrValue = createQName(newPrefix2, localName2);
                            changed = true;
                        }
                    }
                    newAttrs.setAttribute(attrUri, attrLName, attrQName,
                        attrValue);
                }
                if (changed)
                {
                    ret = newAttrs;
                }
                else
                {
                    ret = attrs;
                }
            }
            else
            {
                ret = attrs;
            }
            return ret;
        }

        private boolean isWarnElemValuePrefixChange(SubProcessorSax sp)
        {
            // no warning for measure values
            return !(sp instanceof SPMeasure);
        }

        /**
         * {@inheritDoc}
         */
        public void endElement(String uri, String localName,
            String qName)
            throws SAXException
        {
            // Matches startElement, which returned early as well, so nothing was pushed for this
            // element.
            if (m_parseOnly)
            {
                return;
            }

            // Popped in both modes because startElement pushed in both.
            ProcessInformationSax.CurrentInfo target = m_curInfoStack.pop();
            m_peek = (!m_curInfoStack.isEmpty() ? m_curInfoStack.peek() : null);

            if (m_eventQueue != null)
            {
                m_eventQueue.endElement(uri, localName, qName);
            }
            else
            {
                SubProcessorSax sp = target.m_curSubProc;
                Object comp = target.m_curComp;
                if (m_validationEnabled)
                {
                    String defValue = null;
                    // A schema default is supplied only when the element received no character
                    // data at all, as tracked by m_hasText in characters.
                    if (!target.m_hasText)
                    {
                        defValue = m_validator.getDefaultElementValue();
                    }
                    if (defValue != null)
                    {
                        // The default goes to the validator as text and, after prefix rewriting,
                        // to the sub processor in the same way parsed text would.
                        m_validator.characters(defValue);
                        if (sp != null && comp != null)
                        {
                            String newValue = resolvePrefixOfElemValue(uri, localName,
                                defValue, isWarnElemValuePrefixChange(sp));
                            try
                            {
                                sp.addText(comp, newValue.toCharArray(), 0,
                                    newValue.length(), m_procInfo);
                            }
                            catch (IOException e)
                            {
                                throw new SAXException(e);
                            }
                            catch (XBRLProcessorException e)
                            {
                                throw new SAXException(e);
                            }
                            catch (RuntimeException e)
                            {
                                reportError(e);
                            }
                        }
                    }

                    try
                    {
                        m_validator.endElement(uri, localName, qName);
                    }
                    catch (RuntimeException e)
                    {
                        reportError(e);
                    }
                }
                if (sp != null && comp != null)
                {
                    try
                    {
                        // componentChildrenAdded runs first, so validateComponent is called on a
                        // component whose children have all been added; checked exceptions are
                        // wrapped for the parser and runtime ones reported.
                        sp.componentChildrenAdded(comp, m_procInfo);
                    }
                    catch (IOException e)
                    {
                        throw new SAXException(e);
                    }
                    catch (XBRLProcessorException e)
                    {
                        throw new SAXException(e);
                    }
                    catch (RuntimeException e)
                    {
                        reportError(e);
                    }

                    try
                    {
                        sp.validateComponent(comp, m_procInfo);
                    }
                    catch (IOException e)
                    {
                        throw new SAXException(e);
                    }
                    catch (XBRLProcessorException e)
                    {
                        throw new SAXException(e);
                    }
                    catch (RuntimeException e)
                    {
                        reportError(e);
                    }
                }
            }

            // Paired with the xml:base push in startElement, keyed by the same CurrentInfo, and
            // done in both modes.
            m_xbaseMap.pop(target);
        }

        /**
         * {@inheritDoc}
         */
        public void characters(char[] ch, int start, int length)
            throws SAXException
        {
            if (m_parseOnly)
            {
                return;
            }
            if (m_eventQueue != null)
            {
                m_eventQueue.characters(ch, start, length);
            }
            else
            {
                if (m_validationEnabled)
                {
                    try
                    {
                        m_validator.characters(ch, start, length);
                    }
                    catch (RuntimeException e)
                    {
                        reportError(e);
                    }
                }

                ProcessInformationSax.CurrentInfo current = m_peek;
                if (current != null)
                {
                    SubProcessorSax sp = current.m_curSubProc;
                    Object comp = current.m_curComp;
                    // Marked even when no component exists, so endElement adds no schema default
                    // to an element that had text.
                    current.m_hasText = true;
                    if (sp != null && comp != null)
                    {
                        if (m_validationEnabled)
                        {
                            String uri = current.m_curElemNsURI;
                            String localName = current.m_curElemLName;
                            String newValue = resolvePrefixOfElemValue(uri, localName,
                                ch, start, length, isWarnElemValuePrefixChange(sp));
                            // The parser's buffer is replaced only when rewriting changed the
                            // text.
                            if (newValue != null)
                            {
                                ch = newValue.toCharArray();
                                start = 0;
                                length = newValue.length();
                            }
                        }
                        try
                        {
                            sp.addText(comp, ch, start,
                                length, m_procInfo);
                        }
                        catch (IOException e)
                        {
                            throw new SAXException(e);
                        }
                        catch (XBRLProcessorException e)
                        {
                            throw new SAXException(e);
                        }
                        catch (RuntimeException e)
                        {
                            reportError(e);
                        }
                    }
                }
            }
        }
        // note: no operation
        public void processingInstruction(String target, String data)
            throws SAXException
        {
        }
        public void skippedEntity(String name)
            throws SAXException
        {
        }
        public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException
        {
        }

        // LexicalHandler
        // note: no operation
        public void startDTD(String name, String publicId, String systemId)
            throws SAXException
        {
        }
        public void endDTD()
            throws SAXException
        {
        }
        public void startEntity(String name)
            throws SAXException
        {
        }
        public void endEntity(String name)
            throws SAXException
        {
        }
        public void startCDATA()
            throws SAXException
        {
        }
        public void endCDATA()
            throws SAXException
        {
        }
        /**
         * {@inheritDoc}
         */
        public void comment(char[] ch, int start, int length)
            throws SAXException
        {
            // Buffering mode queues comments so the replay delivers them here again in direct
            // mode; m_commentList survives flush, so comments before the root are kept in either
            // mode.
            if (m_eventQueue != null)
            {
                m_eventQueue.comment(ch, start, length);
            }
            else if (m_commentList != null)
            {
                String comment = new String(ch, start, length);
                m_commentList.add(comment);
            }
        }

        // ErrorHandler
        public void error(SAXParseException exception)
            throws SAXException
        {
        }
        /**
         * Like error and warning, this does nothing; SAXParser.parse registers this handler as the
         * reader's ErrorHandler, so these replace the empty handler set in createSAXParser during
         * a load.
         */
        public void fatalError(SAXParseException exception)
            throws SAXException
        {
        }
        public void warning(SAXParseException exception)
            throws SAXException
        {
        }

        /**
         * Tries each sub processor in list order and returns the first component together with its
         * creator; a reported RuntimeException moves on to the next one when the error handler
         * does not throw, and null means no sub processor claimed the element.
         */
        private ProcessInformationSax.CurrentInfo createComponent(
            String uri, String localName, String qName, Attributes attrs, 
            Object parentComp, List<SubProcessorSax> subProcList)
            throws SAXException
        {
            for (SubProcessorSax sp : subProcList)
            {
                try
                {
                    Object comp = sp.createComponent(
                        parentComp, uri, localName, qName, attrs, m_procInfo);
                    if (comp != null)
                    {
                        return new ProcessInformationSax.CurrentInfo(sp, comp, uri, localName);
                    }
                }
                catch (IOException e)
                {
                    throw new SAXException(e);
                }
                catch (XBRLProcessorException e)
                {
                    throw new SAXException(e);
                }
                catch (RuntimeException e)
                {
                    reportError(e);
                }
            }
            return null;
        }

        /**
         * In buffering mode decides whether the element still belongs to the reference prologue:
         * the instance root reads xsi:schemaLocation, and schemaRef, linkbaseRef, roleRef and
         * arcroleRef in the linkbase namespace record their resolved href targets; any other
         * element ends collection.
         */
        private void processElement(String uri, String localName,
            Attributes attrs)
            throws SAXException
        {
            boolean checked = false;
            if (XBRLStringManager.isXbrlInsNsURI(uri))
            {
                if ("xbrl".equals(localName))
                {
                    String schemaLocation = attrs.getValue("http://www.w3.org/2001/XMLSchema-instance",
                        "schemaLocation");
                    // The root comes before any schemaRef, so this map is ready when hrefs are
                    // looked up; without the attribute it stays the empty map from init and every
                    // entry in m_schemaNsList is null.
                    if (!SAXProcUtils.isEmpty(schemaLocation))
                    {
                        m_schemaLocMap = getSchemaLocationMap(schemaLocation);
                    }
                    checked = true;
                }
            }
            if (XBRLStringManager.isXbrlLinkbaseNsURI(uri))
            {
                XBaseMap xbaseMap = m_procInfo.getXBaseMap();
                String currentSystemId = m_procInfo.getInstanceSystemId();

                if ("schemaRef".equals(localName))
                {
                    String href = attrs.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href))
                    {
                        String abHref = resolvePath(currentSystemId, href, xbaseMap);
                        // schemaRef targets go into both lists so loadTaxonomySet can tell primary
                        // schemas from those reached only through role references.
                        if (abHref != null && !m_schemaRefList.contains(abHref))
                        {
                            m_schemaRefList.add(abHref);
                        }
                        if (abHref != null && !m_schemaList.contains(abHref))
                        {
                            m_schemaList.add(abHref);
                            m_schemaNsList.add(m_schemaLocMap.get(abHref));
                        }
                    }
                    checked = true;
                }
                else if ("linkbaseRef".equals(localName))
                {
                    String href = attrs.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href))
                    {
                        String abHref = resolvePath(currentSystemId, href, xbaseMap);
                        if (abHref != null && !m_linkbaseList.contains(abHref))
                        {
                            m_linkbaseList.add(abHref);
                        }
                    }
                    checked = true;
                }
                else if ("roleRef".equals(localName)
                    || "arcroleRef".equals(localName))
                {
                    String href = attrs.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href))
                    {
                        String abHref = resolvePath(currentSystemId, href, xbaseMap);
                        // m_roleRef is set only when the role or arcrole schema was not already
                        // listed.
                        if (abHref != null && !m_schemaList.contains(abHref))
                        {
                            m_schemaList.add(abHref);
                            m_schemaNsList.add(m_schemaLocMap.get(abHref));
                            m_roleRef = true;
                        }
                    }
                    checked = true;
                }
            }

            // Reached at most once per parse, because flush nulls m_eventQueue and later elements
            // take the direct path.
            if (!checked)
            {
                // references are collected; load the taxonomy set and replay queued events
                loadTaxonomySet();
                newInstance();
                flush();
            }
        }

        /**
         * Drops any fragment, treats an empty document part as this document, then resolves
         * against the xml:base map and escapes, so results compare equal to m_schemaLocMap keys.
         * Example: "#x" becomes the instance itself, "a.xsd#x" becomes a.xsd resolved against the
         * current base.
         */
        private String resolvePath(String currentSystemId, String href,
            XBaseMap xbaseMap)
        {
            int index = href.indexOf('#');
            String documentPart = (index < 0 ? href : href.substring(0, index));
            if (SAXProcUtils.isEmpty(documentPart))
            {
                documentPart = SAXProcUtils.toEscapedAbsoluteURIString(currentSystemId);
            }
            return toEscapedURIString(xbaseMap.resolveXBase(documentPart));
        }

        private Map<String, String> getSchemaLocationMap(String schemaLocation)
            throws SAXException
        {
            try
            {
                return getSchemaLocationMap_sub(schemaLocation);
            }
            catch (XBRLProcessorException e)
            {
                throw new SAXException(e);
            }
        }

        /**
         * Tokens from Utils.split are read as namespace and location pairs, and each location is
         * resolved against the base that Utils.toShortDirectory gives for the escaped instance
         * URL. Example: four tokens give two entries, while with five the last is ignored because
         * the loop runs length / 2 times.
         */
        private Map<String, String> getSchemaLocationMap_sub(String schemaLocation)
            throws XBRLProcessorException
        {
            String instanceSystemURL = Utils.toAbsoluteURLString(
                m_procInfo.getInstanceSystemId());
            Map<String, String> schemaLocMap = new LinkedHashMap<String, String>();
            String[] list = Utils.split(schemaLocation);
            String base = Utils.toShortDirectory(
                toEscapedURIString(instanceSystemURL));
            for (int i = 0; i < list.length / 2; i++)
            {
                String url = Utils.toAbsoluteURLString(base, list[i * 2 + 1]);
                String nsURI = list[i * 2];
                schemaLocMap.put(toEscapedURIString(url), nsURI);
            }
            return schemaLocMap;
        }

        private String toEscapedURIString(String urlString)
        {
            return SAXProcUtils.toEscapedURIString(urlString);
        }

        /**
         * Builds the schema and namespace arrays from the collected references, loads the taxonomy
         * set and stores it in the ProcessInformationSax for newInstance.
         */
        private void loadTaxonomySet()
            throws SAXException
        {
            XBRLProcessor processor
                = m_procInfo.getXBRLProcessor();
            String instanceSystemId = m_procInfo.getInstanceSystemId();

            String[] rawSchemas = m_schemaList.toArray(
                new String[m_schemaList.size()]);
            String[] rawNSs = m_schemaNsList.toArray(
                new String[m_schemaNsList.size()]);
            String[] linkbases = m_linkbaseList.toArray(
                new String[m_linkbaseList.size()]);

            // adjust primary schemas if necessary
            List<String> schemaList = new ArrayList<String>();
            List<String> schemaNsList = new ArrayList<String>();
            // Primary schemas keep document order and come only from schemaRef; rawSchemas still
            // includes role and arcrole schemas, with namespaces at matching indexes.
            for (int i = 0; i < rawSchemas.length; i++)
            {
                String rawSchema = rawSchemas[i];
                String rawNS = rawNSs[i];
                if (m_schemaRefList.contains(rawSchema))
                {
                    schemaList.add(rawSchema);
                    schemaNsList.add(rawNS);
                }
            }
            String[] schemas = schemaList.toArray(new String[schemaList.size()]);
            String[] nsURIs = schemaNsList.toArray(
                new String[schemaNsList.size()]);

            try
            {
                // With no schemaRef an error is reported, and if the handler lets loading go on
                // the xsi:schemaLocation entries become the primaries and are placed before the
                // raw list. Example: two schemaLocation pairs and one roleRef schema give two
                // primaries and three raw schemas.
                if (schemas.length == 0)
                {
                    reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(null, m_procInfo);

                    int index = 0;
                    int s = m_schemaLocMap.size();
                    String[] tmp_schemas = rawSchemas;
                    String[] tmp_namespaces = rawNSs;
                    rawSchemas = new String[s + tmp_schemas.length];
                    rawNSs = new String[s + tmp_namespaces.length];
                    schemas = new String[s];
                    nsURIs = new String[s];
                    for (Map.Entry<String, String> entry : m_schemaLocMap.entrySet())
                    {
                        rawSchemas[index] = entry.getKey();
                        rawNSs[index] = entry.getValue();
                        schemas[index] = entry.getKey();
                        nsURIs[index] = entry.getValue();
                        index++;
                    }
                    for (int i = 0; i < tmp_schemas.length; i++)
                    {
                        rawSchemas[s + i] = tmp_schemas[i];
                        rawNSs[s + i] = tmp_namespaces[i];
                    }
                }

                TaxonomySet taxonomySet = null;
                // The resolver-based load is tried first when primaries exist; a null result, or
                // no primaries at all, falls back to a load with every raw schema, and only that
                // path takes the validator lock.
                if (schemas.length > 0)
                {
                    taxonomySet = SAXProcUtils.loadTaxonomySetByResolver(
                        processor, nsURIs, schemas, linkbases,
                        SAXProcUtils.toEscapedAbsoluteURIString(instanceSystemId));
                }
                if (taxonomySet == null)
                {
                    taxonomySet = SAXProcUtils.loadTaxonomySet(
                        processor, rawNSs, rawSchemas, linkbases,
                            SAXProcUtils.toEscapedAbsoluteURIString(instanceSystemId));

                    m_valLock = XBRLUtils.getValidatorLock(taxonomySet);
                }
                m_procInfo.setTaxonomySet(taxonomySet);
                // When role or arcrole references added schemas, each primary not named by
                // schemaRef is removed if another primary's descendant schemas include it,
                // otherwise marked as not referenced by schemaRef; the loop runs backwards because
                // entries may be removed.
                if (m_roleRef)
                {
                    boolean modified = ((TaxonomySetImpl)taxonomySet).isModified();
                    XBRLDocumentList list = taxonomySet.getPrimarySchemas();
                    for (int i = list.size() - 1; i >= 0; i--)
                    {
                        XMLSchema schema = (XMLSchema)list.get(i);
                        if (!m_schemaRefList.contains(toEscapedURIString(schema.getSystemId())))
                        {
                            if (isDescendantOfOtherSchemas(list, schema))
                            {
                                taxonomySet.removePrimarySchema(schema);
                            }
                            else
                            {
                                ((TaxonomySetImpl)taxonomySet).setReferencedBySchemaRef(
                                    schema, false);
                            }
                        }
                    }
                    // These adjustments leave the set marked modified only if it already was
                    // before them.
                    if (!modified && ((TaxonomySetImpl)taxonomySet).isModified())
                    {
                        ((TaxonomySetImpl)taxonomySet).setModified(false);
                    }
                }

                // The lock is taken off the self-loaded set for the rest of the parse; clear puts
                // it back.
                if (m_valLock != null)
                {
                    XBRLUtils.setValidatorLock(taxonomySet, null);
                }
            }
            catch (IOException e)
            {
                throw new SAXException(e);
            }
            catch (XBRLProcessorException e)
            {
                throw new SAXException(e);
            }
        }

        /**
         * True when another primary schema lists this one among its descendant-and-self schemas;
         * the identity check skips the schema itself.
         */
        private boolean isDescendantOfOtherSchemas(XBRLDocumentList list,
            XMLSchema schema)
        {
            for (int i = 0, s = list.size(); i < s; i++)
            {
                XMLSchema target = (XMLSchema)list.get(i);
                if (target != schema)
                {
                    if (target.getDescendantAndSelfSchemas().contains(schema))
                    {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Finalizes the taxonomy set, creates the Instance and starts it with no namespace
         * mappings, so only the document's own declarations end up registered.
         */
        private void newInstance()
            throws SAXException 
        {
            XBRLProcessor processor
                = m_procInfo.getXBRLProcessor();
            TaxonomySet taxonomySet = m_procInfo.getTaxonomySet();
            String instanceSystemId = m_procInfo.getInstanceSystemId();

            try
            {
                processor.finalizeTaxonomySet(taxonomySet);
                Instance instance = processor.newInstance(taxonomySet,
                    instanceSystemId);
                m_procInfo.setInstance(instance);
                // remove all root namespace mappings
                List<String> nsUriList = new ArrayList<String>();
                // URIs are copied into a list first so the Enumeration is not walked while
                // mappings are removed.
                for (Enumeration e = instance.getNamespaceURIs();
                    e.hasMoreElements();)
                {
                    nsUriList.add((String)e.nextElement());
                }
                for (int i = 0, s = nsUriList.size(); i < s; i++)
                {
                    instance.removeNamespacePrefix(nsUriList.get(i));
                }

                // The processor feature is read per document; when on, the validator gets the
                // current locator and the XBRL 2003 instance schema as its starting corpus.
                m_validationEnabled = SAXProcUtils.isYes(processor,
                    "http://www.belnonex.com/xml/xwand/perform-schema-validation");
                if (m_validationEnabled)
                {
                    m_validator = new SAXProcValidator(processor, taxonomySet,
                        instanceSystemId);
                    m_validator.setDocumentLocator(m_procInfo.getDocumentLocator());
                    m_validator.updateSchemaCorpus("http://www.xbrl.org/2003/instance "
                        + "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
                }

                ((InstanceImpl)instance).setLoading(true);
                // From here until endDocument_int the Instance is flagged as loading;
                // loadInstance_sax resets that flag when a parse ends early.
                m_loading = true;

                if (SAXProcUtils.isYes(processor, "http://www.belnonex.com/xml/xwand/report-message"))
                {
                    reportMessage_MESSAGE_PROCESSING_INSTANCE(instanceSystemId,
                        m_procInfo);
                }
            }
            catch (IOException e)
            {
                throw new SAXException(e);
            }
            catch (XBRLProcessorException e)
            {
                throw new SAXException(e);
            }
        }

        /**
         * Ends buffering: reference lists are dropped and the element stack and xml:base map reset
         * to the document base alone, because the replay repeats every startElement and its
         * pushes. The queue is moved to a local first so replayed events see m_eventQueue as null.
         */
        private void flush()
            throws SAXException
        {
            SAXEventQueue eventQueue = m_eventQueue;
            m_eventQueue = null;
            m_schemaRefList = null;
            m_schemaList = null;
            m_schemaNsList = null;
            m_linkbaseList = null;
            m_curInfoStack.clear();
            m_peek = null;
            m_xbaseMap.clear();
            m_xbaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(
                m_procInfo.getInstanceSystemId()));
            eventQueue.flush(this);
        }

        /**
         * Callers pass a prefix as the first argument; an empty one yields the bare local name,
         * otherwise XMLUtils.createQName combines the two.
         */
        private String createQName(String uri, String localName)
        {
            if (!SAXProcUtils.isEmpty(uri))
            {
                return XMLUtils.createQName(uri, localName);
            }
            return localName;
        }

        /**
         * Goes through the handler's message channel, with the instance URL as both location and
         * related object and no position.
         */
        private void reportMessage_MESSAGE_PROCESSING_INSTANCE(String instanceURL,
            ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String[] paras = {};
            Object[] objects = 
                { instanceURL };
            errHndlr.message(new XBRLProcessorException(
                XBRLProcessorException.MESSAGE_PROCESSING_INSTANCE, paras,
                objects, null,
                instanceURL, -1, -1));
        }

        /**
         * The position comes from the current locator, so the warning points at the element being
         * processed; the five parameters name the element, its value and the old and new prefix.
         */
        private void reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(
            Object relatedObj, String uri, String localName,
            String elemValue, String oldPrefix, String newPrefix,
            ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String instanceSystemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            String[] paras = 
                { uri, localName, elemValue, oldPrefix, newPrefix};
            Object[] objects = 
                { relatedObj };
            XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED,
                paras, objects, null, instanceSystemId, lineNumber,
                columnNumber);
            errHndlr.warning(e);
        }

        private void reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(
            Object relatedObj, String eleUri, String eleLocalName,
            String attUri, String attLocalName, String attValue,
            String oldPrefix, String newPrefix, ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String instanceSystemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            String[] paras = {
                eleUri, eleLocalName, attUri, attLocalName,
                attValue, oldPrefix, newPrefix};
            Object[] objects = 
                { relatedObj  };
            XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED,
                paras, objects, null, instanceSystemId, lineNumber,
                columnNumber);
            errHndlr.warning(e);
        }

        /**
         * Issued when validation is switched off mid-document, with no parameters or related
         * objects.
         */
        private void reportWarning_WARNING_SCHEMA_LOCATION_NOT_SUPPORTED(
            ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String instanceSystemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            String[] paras = {  };
            Object[] objects = {  };
            XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.WARNING_SCHEMA_LOCATION_NOT_SUPPORTED,
                paras, objects, null, instanceSystemId, lineNumber,
                columnNumber);
            errHndlr.warning(e);
        }

        /**
         * Uses the locator position of the current event, unlike the private loadInstance, which
         * reports with -1 for line and column.
         */
        private void reportError(RuntimeException e)
            throws SAXException 
        {
            reportError(e, m_procInfo);
        }

        private void reportError(RuntimeException e,
            ProcessInformationSax procInfo)
            throws SAXException 
        {
            XBRLErrorHandler eh = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            try
            {
                // An XBRLProcessorException thrown by the error handler is wrapped for the parser,
                // and loadInstance_sax unwraps it again.
                InstanceProcessorSax.this.reportError(e, systemId, lineNumber,
                    columnNumber, eh);
            }
            catch (XBRLProcessorException e1)
            {
                throw new SAXException(e1);
            }
        }

        /**
         * Called from loadTaxonomySet when no schemaRef was found; if the handler's error throws,
         * no taxonomy set is loaded.
         */
        private void reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(
            Object relatedObj, ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String instanceSystemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            String[] paras = {  };
            Object[] objects = 
                { relatedObj };
            XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_NO_SCHEMA_REF_IN_INSTANCE, paras,
                objects, null, instanceSystemId, lineNumber, columnNumber);
            errHndlr.error(e);
        }

        /**
         * The returned exception is what checkRootName throws after fatalError has been called.
         */
        private XBRLProcessorException reportFatalError_ERROR_DOCUMENT_IS_NOT_INSTANCE(
            Object relatedObj, ProcessInformationSax procInfo)
            throws XBRLProcessorException
        {
            XBRLErrorHandler errHndlr = procInfo.getErrorHandler();
            String instanceSystemId = getSystemId(procInfo);
            int lineNumber = getLineNumber(procInfo);
            int columnNumber = getColumnNumber(procInfo);
            String[] paras = {  };
            Object[] objects = 
                { relatedObj };
            XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_INSTANCE, paras,
                objects, null, instanceSystemId, lineNumber,
                columnNumber);
            errHndlr.fatalError(e);
            return e;
        }

        /**
         * These helpers read system id, line and column through SAXProcUtils from the
         * ProcessInformationSax, which holds the locator set in setDocumentLocator.
         */
        private String getSystemId(ProcessInformationSax procInfo)
        {
            return SAXProcUtils.getSystemId(procInfo);
        }
        private int getLineNumber(ProcessInformationSax procInfo)
        {
            return SAXProcUtils.getLineNumber(procInfo);
        }
        private int getColumnNumber(ProcessInformationSax procInfo)
        {
            return SAXProcUtils.getColumnNumber(procInfo);
        }
    }
}
