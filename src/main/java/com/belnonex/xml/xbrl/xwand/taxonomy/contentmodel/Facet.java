/*
 * A constraining facet of a simple type. It holds a string value and an id, and getFacetType
 * identifies its kind by one of the short codes below. Facet lists pass facets around through this
 * interface.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

public interface Facet
{
    // Constants
    public static final short FACET_TYPE_MIN_EXCLUSIVE = 0;
    /**
     * The codes run from 0 to 11, one for each facet kind, and each is matched by a sub-interface
     * here.
     */
    public static final short FACET_TYPE_MIN_INCLUSIVE = 1;
    public static final short FACET_TYPE_MAX_EXCLUSIVE = 2;
    public static final short FACET_TYPE_MAX_INCLUSIVE = 3;
    public static final short FACET_TYPE_TOTAL_DIGITS = 4;
    public static final short FACET_TYPE_FRACTION_DIGITS = 5;
    public static final short FACET_TYPE_LENGTH = 6;
    public static final short FACET_TYPE_MAX_LENGTH = 7;
    public static final short FACET_TYPE_MIN_LENGTH = 8;
    public static final short FACET_TYPE_WHITE_SPACE = 9;
    public static final short FACET_TYPE_PATTERN = 10;
    public static final short FACET_TYPE_ENUMERATION = 11;
    
    // Methods
    public String getValue();
    /**
     * A value can be refused, and setValue then throws XBRLDataException.
     */
    public void setValue(String value) throws XBRLDataException;
    public String getId();
    public void setId(String id);
    public short getFacetType();
}
