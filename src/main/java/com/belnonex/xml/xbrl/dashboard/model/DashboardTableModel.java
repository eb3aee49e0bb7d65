/*
 * Holds no data and serves only as a model type TYPE and a DASHBOARD_TABLE_CHANGED event type for
 * the table pane's model events.
 */
package com.belnonex.xml.xbrl.dashboard.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Data model for table pane.
 */
public class DashboardTableModel implements Model {

    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType DASHBOARD_TABLE_CHANGED = new ModelEventType();

    public DashboardTableModel() {
    }

    /**
     * Matches by delegating to TYPE, so support depends on ModelType rather than on instance
     * state.
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
