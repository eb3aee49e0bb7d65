/*
 * Records which parts of a taxonomy changed, as a schema flag and an array of updated link-type
 * codes. Every constructor ends in the two-argument one, and isLinkUpdated answers by a linear
 * search of that array.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class TaxonomyUpdateModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType TAXONOMY_UPDATED = new ModelEventType();

    private boolean schemaUpdated = false;
    private int[] updatedLinkTypes;


    // Schema and all link types updated
    public TaxonomyUpdateModel() {
        this(
                true,
                new int[] { 1, 2, 3, 4, 5 }
        );
    }

    /**
     * With a null array, isLinkUpdated returns false for every link type.
     */
    public TaxonomyUpdateModel(boolean schemaUpdated) {
        this(schemaUpdated, null);
    }

    /**
     * The short widens to int inside the one-element array, and the schema flag is false.
     */
    public TaxonomyUpdateModel(short linkType) {
        this(false, new int[] { linkType });
    }
    
    public TaxonomyUpdateModel(boolean schemaUpdated, int[] linkTypes) {
        this.schemaUpdated = schemaUpdated;
        // The array is kept by reference, so a caller's later edits to it show up in
        // isLinkUpdated.
        this.updatedLinkTypes = linkTypes;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public boolean isSchemaUpdated() {
        return schemaUpdated;
    }

    /**
     * Returns false for a null array or when no element equals linkType. With {1, 2, 3, 4, 5},
     * isLinkUpdated((short) 3) is true and isLinkUpdated((short) 6) is false.
     */
    public boolean isLinkUpdated(short linkType) {
        if (updatedLinkTypes == null)
            return false;
        for (int i = 0; i < updatedLinkTypes.length; i++)
            if (linkType == updatedLinkTypes[i])
                return true;
        return false;
    }
}
