/*
 * Holds two independent boolean flags for calculation behaviour, both false until set, plus four
 * event types listeners can use to tell what changed. The setters only store values and fire no
 * events themselves.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class CalculationSettingModel implements Model {
    public final static ModelType TYPE = new ModelType();

    public final static ModelEventType CALCULATION_CHECK_MODE_SELECTED = new ModelEventType();

    public final static ModelEventType NEED_TO_CALCULATE_CHANGED = new ModelEventType();

    public final static ModelEventType AUTO_UPDATE_CHANGED = new ModelEventType();

    public final static ModelEventType ALL_CHANGED = new ModelEventType();

    /**
     * Starts false, and nothing here ties it to automaticallyUpdate, so the two flags can be set
     * in any combination, including automatic update on while calculation is off.
     */
    private boolean needToCalculation;

    private boolean automaticallyUpdate;

    public CalculationSettingModel() {
        // no-op default constructor.
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public boolean isNeedToCalculation() {
        return needToCalculation;
    }

    public void setNeedToCalculation(boolean needToCalculation) {
        this.needToCalculation = needToCalculation;
    }

    public boolean isAutomaticallyUpdate() {
        return automaticallyUpdate;
    }

    public void setAutomaticallyUpdate(boolean automaticallyUpdate) {
        this.automaticallyUpdate = automaticallyUpdate;
    }

}
