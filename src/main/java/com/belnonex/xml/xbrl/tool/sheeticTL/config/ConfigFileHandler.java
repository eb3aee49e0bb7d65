package com.belnonex.xml.xbrl.tool.sheeticTL.config;

import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.Measure;

/**
 * Holds the value handlers and the unit measure that the config file is written with.
 */
public class ConfigFileHandler {

    private ValueHandlerManager valueHandlerManager;

    private Measure measure;

    public ValueHandlerManager getValueHandlerManager() {
        return valueHandlerManager;
    }

    public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
        this.valueHandlerManager = valueHandlerManager;
    }

    public Measure getMeasure() {
        return measure;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }
}
