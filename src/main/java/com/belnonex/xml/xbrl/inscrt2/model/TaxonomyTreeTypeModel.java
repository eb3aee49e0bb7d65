/*
 * Stores an int tree-type code with a type token and a change event type. The code defaults to 1,
 * the presentation-link constant. The setter accepts any int, so a value outside the four declared
 * constants is kept as given.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class TaxonomyTreeTypeModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType TREE_TYPE_CHANGED = new ModelEventType();

    /**
     * The codes do not follow declaration order: definition is 2 and calculation is 3.
     */
    public static final int TYPE_PRESENTATION_LINK = 1;
    public static final int TYPE_CALCULATION_LINK = 3;
    public static final int TYPE_DEFINITION_LINK = 2;
    public static final int TYPE_SCHEMA = 4;

    private int TreeType = 1;

    public TaxonomyTreeTypeModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public int getTreeType() {
        return TreeType;
    }

    public void setTreeType(int treeType) {
        this.TreeType = treeType;
    }
}
