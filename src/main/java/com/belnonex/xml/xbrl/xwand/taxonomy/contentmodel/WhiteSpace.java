/*
 * The whiteSpace facet, whose value is one of three modes, with a fixed flag and a flag for
 * whether fixed was specified.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface WhiteSpace extends Facet
{
    // Constants
    public static final String PRESERVE = "preserve";
    /**
     * These mode strings match the values the XML Schema whiteSpace facet allows.
     */
    public static final String REPLACE = "replace";
    public static final String COLLAPSE = "collapse";
    
    // Methods
    public boolean isFixed();
    public void setFixed(boolean fixed);
    public boolean isFixedSpecified();
    public void setFixedSpecified(boolean fixedSpecified);
}
