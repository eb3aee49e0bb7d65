/*
 * Loads XBRL instance documents through the SAX path on behalf of one XBRLProcessor. Source and
 * string overloads convert their input to an InputSource and delegate; the overloads without a
 * TaxonomySet pass null for it. The two InputSource overloads optionally report a loading message,
 * then require a system id, then hand the work to the shared InstanceProcessorSax. Errors and
 * messages go to the processor's error handler.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessorSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class implements SAX XBRLProcessor.
 */
public class XBRLProcessorSax
    implements InstanceLoader
{
    /**
     * Nothing adds to this set, so isPropertySupported returns false for every name.
     */
    private static final Set<String> PROP_NAME_SET = new HashSet<String>();


    ///////////////////////////////////////////////
    ////// Variables
    ///////////////////////////////////////////////

    private XBRLProcessor m_xbrlProc;
    /**
     * Created once in the constructor and reused for every load made through this object.
     */
    private InstanceProcessorSax m_xbrlProcSax;


    ///////////////////////////////////////////////
    ////// Methods
    ///////////////////////////////////////////////

    public XBRLProcessorSax(XBRLProcessor proc) {
        if (proc == null) throw new NullPointerException();
        m_xbrlProc = proc;
        m_xbrlProcSax = new InstanceProcessorSax();
        return;
    }
    
    public boolean isPropertySupported(String pname) {
        return PROP_NAME_SET.contains(pname);
    }

    public Object getProperty(String pname) {
        return null;
    }


    public boolean setProperty(String pname, Object pvalue) {
        return true;
    }


    public Instance loadInstance(Source source)
        throws IOException, SAXException, XBRLProcessorException
    {
        // Converts the JAXP Source with XMLUtils and loads without a taxonomy set.
        return loadInstance(XMLUtils.sourceToInputSource(source));
    }


    public Instance loadInstance(
            TaxonomySet     ts,
            Source          source)
        throws IOException, SAXException, XBRLProcessorException
    {
        // No need to check the validity for ts & source,
        // because subsequent method will do.

        return loadInstance(ts, XMLUtils.sourceToInputSource(source));
    }


    /**
     * @throws NullPointerException if systemIdStr is null.
     */
    public Instance loadInstance(String systemIdStr)
        throws IOException, SAXException, XBRLProcessorException
    {
        // An explicit null check is needed here because InputSource accepts a null system id. The
        // taxonomy-set overload below does not check; a null there reaches checkSystemId and is
        // reported as a fatal error instead.
        if (systemIdStr == null) throw new NullPointerException();

        // NOTE:
        // We do NOT check whether systemIdStr is absolute or not.
        return loadInstance(new InputSource(systemIdStr));
    }


    public Instance loadInstance(
            TaxonomySet     ts,
            String          systemIdStr)
        throws IOException, SAXException, XBRLProcessorException
    {
        // No need to check the validity for ts & instSystemId,
        // because subsequent method will do.

        return loadInstance(ts, new InputSource(systemIdStr));
    }


    /**
     * @throws NullPointerException if source is null.
     */
    public Instance loadInstance(InputSource source)
        throws IOException, SAXException, XBRLProcessorException
    {
        // Reading the system id makes a null source fail with NullPointerException. The value is
        // read before checkSystemId runs, so the loading message can carry a null system id.
        String instSystemIdStr = source.getSystemId();

        // REPORT
        if (SAXProcUtils.isYes(m_xbrlProc, "http://www.belnonex.com/xml/xwand/report-message")) {
            // Reported only when the processor's report-message property is yes. That key is
            // written inline and is not one of the XBRLProperties constants.
            reportMessage_MESSAGE_LOADING_INSTANCE(instSystemIdStr);
        }

        // Runs after the loading message, so the message is sent even for a source that is then
        // rejected.
        checkSystemId(source);

        // REALLY LOAD
        return loadInstance_int(null, source);
    }


    /**
     * @throws NullPointerException if source is null.
     */
    public Instance loadInstance(
        TaxonomySet     ts,
        InputSource     source)
        throws IOException, SAXException, XBRLProcessorException
    {
        String instSystemIdStr = source.getSystemId();

        // REPORT
        if (SAXProcUtils.isYes(m_xbrlProc, "http://www.belnonex.com/xml/xwand/report-message")) {
            reportMessage_MESSAGE_LOADING_INSTANCE(instSystemIdStr);
        }

        checkSystemId(source);

        // REALLY LOAD
        return loadInstance_int(ts, source);
    }

    private Instance loadInstance_int(TaxonomySet ts, InputSource source)
        throws IOException, SAXException, XBRLProcessorException
    {
        source.getSystemId();

        // ts is null for the overloads that take no taxonomy set.
        return m_xbrlProcSax.loadInstance(m_xbrlProc, ts, source);
    }

    ///////////////////////////////////////////////
    ////// Internal methods
    ///////////////////////////////////////////////

    /*
     * Checks the system ID of the source.
     */
    private void checkSystemId(InputSource source)
        throws XBRLProcessorException
    {
        String instSystemIdStr = source.getSystemId();
        if (instSystemIdStr == null) {
            // The helper calls the handler's fatalError and returns the exception; if the handler
            // returns without throwing, the exception is thrown here.
            throw reportFatalError_ERROR_NO_SYSTEM_ID_OF_SOURCE(source);
        }
    }

    /*
     * Reports a message that the instance document is being loaded.
     */
    private void reportMessage_MESSAGE_LOADING_INSTANCE(String instSysId)
        throws XBRLProcessorException
    {
        // The instance system id is passed both as the message argument and as the exception's
        // system id.
        m_xbrlProc.getErrorHandler().message(
            new XBRLProcessorException(
                XBRLProcessorException.MESSAGE_LOADING_INSTANCE,
                    new String[0], new Object[] {instSysId},
                        null, instSysId, -1, -1));
        return;
    }
    
    /*
     * Reports a fatal error for a source without system ID.
     */
    private XBRLProcessorException reportFatalError_ERROR_NO_SYSTEM_ID_OF_SOURCE(
            InputSource source)
        throws XBRLProcessorException
    {
        XBRLProcessorException pex =
                new XBRLProcessorException(
                    XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_SOURCE,
                    new String[0], new Object[] {source});
        // A handler may throw from fatalError itself; otherwise pex is returned for checkSystemId
        // to throw.
        m_xbrlProc.getErrorHandler().fatalError(pex);
        return pex;
    }
}
