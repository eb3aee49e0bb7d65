package com.belnonex.xml.xbrl.ver.common.impl;

/**
 * Constants.
 *
 */
public interface InnerConstants {

    /** Debug indicator. */
    public static final boolean DEBUG = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.ver.debug"));

}
