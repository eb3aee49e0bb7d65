/*
 * Wraps one TableSetting reference with a getter and setter, plus a type token and a single change
 * event type. The setting is null until set, and nothing here fires the event or checks the value.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;

public class TableSettingModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType TABLE_SETTING_CHANGED = new ModelEventType();

    private TableSetting tableSetting;

    public TableSettingModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public TableSetting getTableSetting() {
        return tableSetting;
    }

    public void setTableSetting(TableSetting tableSetting) {
        this.tableSetting = tableSetting;
    }
}
