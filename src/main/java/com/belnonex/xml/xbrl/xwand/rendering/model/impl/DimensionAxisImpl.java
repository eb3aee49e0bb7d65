/*
 * An axis built on RelationshipAxisBaseImpl whose type is the dimension axis constant. It holds
 * two taxonomy element declarations, the dimension it spans and an optional primary item, and both
 * are null until set.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DimensionAxisImpl extends RelationshipAxisBaseImpl
    implements DimensionAxis {
    ElementDecl dimension = null;
    ElementDecl primaryItem = null;
    public ElementDecl getDimension() {
        return dimension;
    }
    public short getAxisType() {
        return Axis.AXIS_TYPE_DIMENSION;
    }
    public void setDimension(ElementDecl rhs) {
        dimension = rhs;
    }

    /**
     * Optional attribute for getting primary elemenet decl.
     */
    public ElementDecl getPrimaryItem() {
        // Returns null when no primary item was set.
        return primaryItem;
    }

    /**
     * Optional attribute for setting primary elemenet decl.
     */
    public void setPrimaryItem(ElementDecl rhs) {
        primaryItem = rhs;
    }
}
