/*
 * Numeric error codes whose hex forms are the keys of the XBaseResource bundles.
 */
package com.belnonex.xml.xbase.resolver.helper;

public class XBaseErrorCode {


    public static final int ERR_UNKNOWN                       = 0;



    public static final  int ERR_NO_ABSOLUTE_URI_SPECIFIED = 1;
}
