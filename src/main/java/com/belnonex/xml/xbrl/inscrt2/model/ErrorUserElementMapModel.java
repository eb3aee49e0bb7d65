/*
 * Holds an ObjectMarkManager under the name errorMap, null until set, and an event type for
 * announcing that the map was updated. The setter only stores the reference and fires nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;

public class ErrorUserElementMapModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType ERROR_MAP_UPDATED = new ModelEventType();

    private ObjectMarkManager errorMap;

    public ErrorUserElementMapModel() {

    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public ObjectMarkManager getErrorMap() {
        return errorMap;
    }

    /**
     * Accepts null, after which getErrorMap returns null.
     */
    public void setErrorMap(ObjectMarkManager errorMap) {
        this.errorMap = errorMap;
    }

}
