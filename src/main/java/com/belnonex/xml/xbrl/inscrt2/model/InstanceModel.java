/*
 * Extends TaxonomySetModel with an Instance and keeps the inherited taxonomy set tied to that
 * instance. Several event types are built from a parent event type: loaded and saved from the
 * taxonomy events, the two loaded-from variants from INSTANCE_LOADED, and calculated and
 * modification-ended from INSTANCE_CONTENT_CHANGED.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class InstanceModel extends TaxonomySetModel {

    public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);

    public static final ModelEventType INSTANCE_LOADED = new ModelEventType(TAXONOMY_LOADED);

    public static final ModelEventType INSTANCE_SAVED = new ModelEventType(TAXONOMY_SAVED);

    public static final ModelEventType INSTANCE_LOADED_FROM_OPEN_MENU = new ModelEventType(INSTANCE_LOADED);

    public static final ModelEventType INSTANCE_LOADED_FROM_HISTORY = new ModelEventType(INSTANCE_LOADED);

    public static final ModelEventType INSTANCE_CONTENT_CHANGED = new ModelEventType();

    public static final ModelEventType INSTANCE_CALCULATED = new ModelEventType(INSTANCE_CONTENT_CHANGED);

    public static final ModelEventType INSTANCE_SYSTEMID_CHANGED = new ModelEventType();

    public static final ModelEventType INSTANCE_MODIFICATION_STARTED = new ModelEventType();

    public static final ModelEventType INSTANCE_MODIFICATION_ENDED = new ModelEventType(INSTANCE_CONTENT_CHANGED);

    public static final ModelEventType INSTANCE_LOAD_COMPLETED = new ModelEventType();

    private Instance instance;

    /**
     * Does not call setInstance, so the instance stays null and the taxonomy set keeps whatever
     * value the superclass starts with.
     */
    public InstanceModel() {

    }

    public InstanceModel(Instance instance) {
        setInstance(instance);
    }

    public Instance getInstance() {
        return instance;
    }

    /**
     * Taking the taxonomy set from the instance keeps the two consistent. A null instance also
     * clears the set, so a set from a previously held instance is not carried over.
     */
    public void setInstance(Instance instance) {
        this.instance = instance;

        if (instance != null) {
            this.setTaxonomySet(instance.getTaxonomySet());
        } else {
            this.setTaxonomySet(null);
        }

    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
}
