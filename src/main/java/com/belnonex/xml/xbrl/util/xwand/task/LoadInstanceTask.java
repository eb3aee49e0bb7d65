package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * This utility class loads an instance document. 
 */
public class LoadInstanceTask extends Task
{
    /**
     * The processor is created at field initialisation, before any constructor body runs, so the
     * constructor can already set properties on it.
     */
    XBRLProcessor m_xbrlProc = XWandUtils.createXBRLProcessor();
    String systemId;
    Source source;
    Instance instance;
    TaxonomySet taxonomySet;
    private TaskInstanceXBRLErrorHandler m_handler;
    
    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Creates a task to load an instance document. 
     */
    public LoadInstanceTask()
    {
        // The cast selects the Source constructor, since a bare null matches both the String and
        // Source constructors.
        this((Source) null);
    }
    
    /**
     * Creates a task to load an instance document. 
     * @param systemId the URI to the instance document. 
     */
    public LoadInstanceTask(String systemId)
    {
        // The system ID is stored after delegation. Source stays null, so performTask resolves the
        // document from this URI.
        this((Source) null);
        this.systemId = systemId;
    }
    
    /**
     * Creates a task to load an instance document. 
     * @param source the source of the instance document. 
     */
    public LoadInstanceTask(Source source)
    {
        this(null, source);
    }
    
    /**
     * Creates a task to load an instance document. 
     * @param taxonomySet the taxonomy set. 
     * @param source the source of the instance document. 
     */
    public LoadInstanceTask(TaxonomySet taxonomySet, Source source)
    {
        try
        {
            // Computation errors are disallowed on this processor. A failure to set the property
            // leaves the processor's default.
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error", "no");
        }
        catch(XBRLProcessorException e)
        {
        }
        setName(MessageCreator.createMessage("common_xwand.msgLoadingInstance"));
        this.taxonomySet = taxonomySet;
        this.source = source;
        m_handler = new TaskInstanceXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(m_handler);
    }

    protected void performTask() throws Exception
    {
        // Errors from an earlier run are cleared, so errorOccured reflects only this run.
        m_handler.clear();
        long t1 = System.currentTimeMillis();
        // An explicit source wins, and the system ID is resolved only when no source is set. The
        // resolver gets a null public ID. If it returns null, the URI is read directly as a
        // stream. The resolved source stays in the field, so a later setSystemId has no effect
        // unless the source is set back to null.
        if (source == null && systemId != null)
        {
        	if (getEntityResolver() != null)
        		source = getEntityResolver().resolveInputEntity(null, systemId);
        	if (source == null)
        		source = new StreamSource(systemId);
        }
        try
        {
	        // Without a taxonomy set, the single-argument load is used.
	        if (taxonomySet == null)
	        {
	            instance = m_xbrlProc.loadInstance(source);
	        }
	        else
	        {
	            instance = m_xbrlProc.loadInstance(taxonomySet, source);
	        }
        }
        catch(FileNotFoundException e)
        {
            URIUtils.fixException(e);
        }
        long t2 = System.currentTimeMillis();
        Long t = new Long(t2-t1);
        Object[] args = { t };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.loadCompleted", args));
    }
 
    /**
     * Sets the source of the instance document to load. 
     * @param source the source of the instance document. 
     */
    public void setSource(Source source)
    {
        this.source = source;
    }
    
    /**
     * Sets the URI to the instance document to load. 
     * @param systemId the URI to the instance document to load. 
     */
    public void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }
    
    /**
     * Returns a loaded instance. 
     * @return a loaded instance. 
     */
    public Instance getInstance()
    {
        return instance;
    }
    
    /**
     * Sets an <code>EntityResolver</code> to be used for resolving entities. 
     * @param resolver the <code>EntityResolver</code> to be used for resolving entities. 
     */
    public void setEntityResolver(XBRLEntityResolver resolver)
    {
        m_xbrlProc.setEntityResolver(resolver);
    }
    
    /**
     * Gets an <code>EntityResolver</code> used to resolve entities. 
     * @return an <code>EntityResolver</code> used to resolve entities. 
     */
    public XBRLEntityResolver getEntityResolver()
    {
        return m_xbrlProc.getEntityResolver();
    }
    
    public XBRLProcessor getXBRLProcessor()
    {
        return m_xbrlProc;
    }
    
    /**
     * Checks whether to use XML Schema validation. 
     * @return whether to use XML Schema validation. 
     */
    public boolean isXMLSchemaValidationEnabled()
    {
        try
        {
            return "yes".equals(m_xbrlProc.getProperty(
                                   "http://www.belnonex.com/xml/xwand/perform-schema-validation"));
        }
        catch(XBRLProcessorException e)
        {
            return false;
        }
    }

    /**
     * Sets whether to use XML Schema validation. 
     * @param useXMLSchemaValidation whether to use XML Schema validation. 
     */
    public void setXMLSchemaValidationEnabled(boolean useXMLSchemaValidation)
    {
        String value = useXMLSchemaValidation ? "yes" : "no";
        try
        {
            m_xbrlProc.setProperty(
                    "http://www.belnonex.com/xml/xwand/perform-schema-validation", value);
        }
        catch(XBRLProcessorException e)
        {
        }
        return;
    }

    
    /**
     * This returns true if the handler recorded an error since the last run started.
     */
    public boolean errorOccured()
    {
        return m_handler.errorOccurred();
    }
}
