/*
 * Holds a value handler manager and a unit measure as two independent properties. Each is set and
 * read through plain accessors, nothing here checks or combines them, and both stay null until
 * their setter is called.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.Measure;

/**
 * マッピングファイルを作るときに使う、値ハンドラの管理と通貨の単位。
 */
public class MappingFileHandler {

    private ValueHandlerManager valueHandlerManager;

    private Measure measure;

    public ValueHandlerManager getValueHandlerManager() {
        return valueHandlerManager;
    }

    public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
        this.valueHandlerManager = valueHandlerManager;
    }

    /** 金額アイテムの単位 */
    public Measure getMeasure() {
        return measure;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }
}
