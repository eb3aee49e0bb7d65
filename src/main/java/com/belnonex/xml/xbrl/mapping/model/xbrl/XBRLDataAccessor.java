package com.belnonex.xml.xbrl.mapping.model.xbrl;

/**
 * A data access interface for XBRL instances.
 */
public interface XBRLDataAccessor {    
}
