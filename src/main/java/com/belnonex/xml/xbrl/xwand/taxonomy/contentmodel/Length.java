/*
 * The length facet, with a fixed flag and a flag for whether fixed was specified.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Length extends Facet
{
    // Methods
    public boolean isFixed();
    public void setFixed(boolean fixed);
    public boolean isFixedSpecified();
    public void setFixedSpecified(boolean fixedSpecified);
}
