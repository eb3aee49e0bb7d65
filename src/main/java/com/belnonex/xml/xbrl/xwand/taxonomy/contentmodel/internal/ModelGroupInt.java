package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

/**
 * ModelGroup interface for REAL class/object.
 *
 * @see   ModelGroup
 *
 */
public interface ModelGroupInt extends ModelGroup {

    /**
     * Returns the local name for the model group definition.
     */
    public String getModelGroupName();
}
