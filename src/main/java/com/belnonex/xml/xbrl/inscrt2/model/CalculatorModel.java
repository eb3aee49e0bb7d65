/*
 * Holds a single Calculator reference, null until setCalculator is called, together with event
 * types named for the calculator's creation, update and forced recalculation.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.Calculator;

public class CalculatorModel implements Model {
    public final static ModelType TYPE = new ModelType();

    public final static ModelEventType CALCULATOR_CREATED = new ModelEventType();

    public final static ModelEventType CALCULATOR_UPDATED = new ModelEventType();

    public final static ModelEventType UPDATE_CALCULATION_VALUES_BY_FORCE = new ModelEventType();

    private Calculator calculator;

    public CalculatorModel() {
        // no-op default constructor.
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /**
     * Stores the reference as given, with no copy or null check, so every holder of this model
     * works on the same Calculator instance.
     */
    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }
}
