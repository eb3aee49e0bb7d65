package com.belnonex.xml.xbrl.xwand.processor.ext;

/**
 *
 * External XBRL Processor. This is a super interface of external XBRL Processors.
 *
 */
public interface ExternalXBRLProcessor{

    /**
     * Which property ids are supported is decided by each implementation.
     */
    public boolean isPropertySupported(String propertyId);

    public Object getProperty(String propertyId);

    public boolean setProperty(String propertyId, Object value);

}
