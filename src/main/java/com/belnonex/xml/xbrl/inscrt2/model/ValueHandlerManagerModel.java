/*
 * Holds one ValueHandlerManager reference behind a getter and setter, with a type token and one
 * change event type. The manager is null after construction. The setter stores its argument as
 * given, so every holder of the same manager sees the same object.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;

public class ValueHandlerManagerModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType VALUE_HANDLER_MANAGER_CHANGED = new ModelEventType();

    private ValueHandlerManager valueHandlerManager;

    public ValueHandlerManagerModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public ValueHandlerManager getValueHandlerManager() {
        return valueHandlerManager;
    }

    public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
        this.valueHandlerManager = valueHandlerManager;
    }
}
