package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.ver.util.QNameCache;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Processor information.<br>
 * <p>
 * Set necessary information before running Processor.<br>
 * </p>
 */
public final class ProcessInformation
{
    /**
     * System ID for the report being processed.<br>
     */
    private String reportSystemId;

    /**
     * Inner ID management class.<br>
     */
    private InnerInformation innerInformation;

    /**
     * Error handler wrapper.<br>
     */
    private ErrorHandlerWrapper errorHandler;

    /**
     * Versioning function option.<br>
     */
    private VersioningOption versioningOption;

    /**
     * Interface to support operations at time of processing.<br>
     */
    private SupportFunction supportFunction;

    /**
     * XML Schema Pool containing XML schema.<br>
     */
    private XMLSchemaPool xmlSchemaPool;

    /**
     * Stays null until setComponentMap is called.
     */
    private ComponentMap componentMap;

    /**
     * Created once and never replaced. Callers add collected XML comment strings through the list
     * returned by getXMLComments.
     */
    private final List<String> xmlComments =
        new ArrayList<String>();

    /**
     * Initialization.<br>
     */
    public ProcessInformation()
    {
    }

    /**
     * Return system ID for report undergoing processing.<br>
     * @return System ID for report undergoing processing.<br>
     */
    public String getReportSystemId()
    {
        return this.reportSystemId;
    }

    /**
     * Ignores the stored reportSystemId and reads the system ID from the component's owner report,
     * so the two values can differ.
     */
    public String getReportSystemId(final VersioningComponent component)
    {
        return component.getOwnerReport().getSystemId();
    }

    /**
     * Set system ID for report undergoing processing.<br>
     * @param reportSystemId System ID for report undergoing processing.<br>
     */
    public void setReportSystemId(final String reportSystemId)
    {
        this.reportSystemId = reportSystemId;
    }

    /**
     * Return inner ID management class.<br>
     * @return Inner ID management class.<br>
     */
    public InnerInformation getInnerInformation()
    {
        return this.innerInformation;
    }

    /**
     * Set inner ID management class.<br>
     * @param innerInformation Inner ID management class.<br>
     */
    public void setInnerInformation(
        final InnerInformation innerInformation)
    {
        this.innerInformation = innerInformation;
    }

    /**
     * Return error handler.<br>
     * @return Error handler.<br>
     */
    public ErrorHandlerWrapper getErrorHandler()
    {
        return this.errorHandler;
    }

    /**
     * Set error handler.<br>
     * @param errorHandler Error handler.<br>
     */
    public void setErrorHandler(final ErrorHandlerWrapper errorHandler)
    {
        this.errorHandler = errorHandler;
    }

    /**
     * Get versioning function option.<br>
     * @return Versioning function option.<br>
     */
    public VersioningOption getVersioningOption()
    {
        return this.versioningOption;
    }

    /**
     * Set versioning function option.<br>
     * @param versioningOption Versioning function option.<br>
     */
    public void setVersioningOption(final VersioningOption versioningOption)
    {
        this.versioningOption = versioningOption;
    }

    /**
     * Return interface to support operations at time of processing.<br>
     * @return Interface to support operations at time of processing.<br>
     */
    public SupportFunction getSupportFunction()
    {
        return this.supportFunction;
    }

    /**
     * Set interface to support operations at time of processing.<br>
     * @param supportFunction
     *     Interface to support operations at time of processing.<br>
     */
    public void setSupportFunction(final SupportFunction supportFunction)
    {
        this.supportFunction = supportFunction;
    }

    /**
     * Return XML Schema Pool containing XML schema.<br>
     * @return XML Schema Pool containing XML schema.<br>
     */
    public XMLSchemaPool getXMLSchemaPool()
    {
        return this.xmlSchemaPool;
    }

    /**
     * Set XML Schema Pool containing XML schema.<br>
     * @param xmlSchemaPool XML Schema Pool containing XML schema.<br>
     */
    public void setXMLSchemaPool(XMLSchemaPool xmlSchemaPool)
    {
        this.xmlSchemaPool = xmlSchemaPool;
    }

    public ComponentMap getComponentMap()
    {
        return this.componentMap;
    }

    public void setComponentMap(ComponentMap componentMap)
    {
        this.componentMap = componentMap;
    }

    /**
     * Delegates to innerInformation, so setInnerInformation must be called first or this throws
     * NullPointerException.
     */
    public QNameCache getQNameCache()
    {
        return this.innerInformation.getQNameCache();
    }

    /**
     * Same precondition as getQNameCache. The cache is stored inside the InnerInformation, so
     * every holder of that same object sees the new cache.
     */
    public void setQNameCache(QNameCache innerIDManager)
    {
        this.innerInformation.setQNameCache(innerIDManager);
    }

    /**
     * Returns the list itself, not a copy. Additions by callers are kept here.
     */
    public List<String> getXMLComments()
    {
        return this.xmlComments;
    }
}
