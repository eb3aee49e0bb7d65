package com.belnonex.xml.xbrl.xwand.processor;

/**
 * Handles errors in XBRL processing.
 */
public interface XBRLErrorHandler
{
    /**
     * Called when a fatal error occurs.
     */
    void fatalError(XBRLProcessorException pex)
        throws XBRLProcessorException;

    /**
     * Called when an error occurs.
     */
    void error(XBRLProcessorException pex)
        throws XBRLProcessorException;

    /**
     * Called when a warning occurs.
     */
    void warning(XBRLProcessorException pex)
        throws XBRLProcessorException;

    /**
     * Called when a message occurs.
     */
    void message(XBRLProcessorException pex)
        throws XBRLProcessorException;
}
