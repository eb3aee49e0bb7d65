/*
 * Per-primary-item check of a dimension-to-member map; isPrimaryItem tells whether the manager
 * holds any constraint for that item.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Map;

public interface NotAllowdDimensionComponentManager {
    boolean isAllowedCombination(ElementDecl primaryItem, Map dimensionAndMemberMap);
    boolean isPrimaryItem(ElementDecl primaryItem);
    }
