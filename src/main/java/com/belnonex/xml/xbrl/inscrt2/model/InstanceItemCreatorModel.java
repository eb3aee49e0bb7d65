/*
 * The creator reference stays null until it is set. The event type lets listeners be told that it
 * was replaced, and the setter stores the reference only, firing nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;

/**
 * InstanceItemCreatorModel.java <br>
 * [Summary / Notice]<br>
 * This class holds an instance item creator.
 * 
 *
 */
public class InstanceItemCreatorModel implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType INSTANCE_ITEM_CREATOR_CHANGED = new ModelEventType();

    private InstanceItemCreator instanceItemCreator;

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public InstanceItemCreator getInstanceItemCreator() {
        return instanceItemCreator;
    }

    /**
     * Makes no copy and no null check, so every holder of this model sees the same creator object.
     */
    public void setInstanceItemCreator(InstanceItemCreator instanceItemCreator) {
        this.instanceItemCreator = instanceItemCreator;
    }

}
