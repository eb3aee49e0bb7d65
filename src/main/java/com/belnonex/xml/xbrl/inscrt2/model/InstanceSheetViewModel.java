/*
 * Holds one InstanceSheetView reference behind a getter and setter, and declares a type token and
 * two event-type constants that this class itself never fires. isModelTypeSupported answers by
 * delegating to the type token.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;

public class InstanceSheetViewModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType INSTANCE_SHEET_VIEW_CHANGED = new ModelEventType();
    public static final ModelEventType INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED = new ModelEventType();

    /**
     * Null after the no-argument constructor until setInstanceSheetView is called.
     */
    private InstanceSheetView instanceSheetView;

    public InstanceSheetViewModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public InstanceSheetView getInstanceSheetView() {
        return instanceSheetView;
    }

    public void setInstanceSheetView(InstanceSheetView view) {
        instanceSheetView = view;
    }
}
