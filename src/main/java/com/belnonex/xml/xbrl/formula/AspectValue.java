/*
 * Describes one aspect of a fact through a short type code, a value, a dimension item declaration
 * and a covered flag, and defines the eleven type codes that getType can be compared against.
 */
package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface AspectValue {
    public short getType();

    public Object getValue();

    public ElementDecl getDimensionItemDecl();

    public boolean isCovered();

    /**
     * The type codes are consecutive shorts from 0 to 10, so each aspect type has its own distinct
     * value.
     */
    public static final short ASPECT_TYPE_LOCATION = 0;

    public static final short ASPECT_TYPE_CONCEPT = 1;

    public static final short ASPECT_TYPE_ENTITY_IDENTIFIER = 2;

    public static final short ASPECT_TYPE_PERIOD = 3;

    public static final short ASPECT_TYPE_COMPLETE_SEGMENT = 4;

    public static final short ASPECT_TYPE_NON_XDT_SEGMENT = 5;

    public static final short ASPECT_TYPE_COMPLETE_SCENARIO = 6;

    public static final short ASPECT_TYPE_NON_XDT_SCENARIO = 7;

    public static final short ASPECT_TYPE_UNIT = 8;

    public static final short ASPECT_TYPE_DIMENSION_EXPLICIT = 9;

    public static final short ASPECT_TYPE_DIMENSION_TYPED = 10;
}
