/*
 * Wraps a user element together with an xlink role string, so a calculation entry carries both the
 * fact and the role it belongs to. It reuses the superclass's user element storage and adds only
 * the role.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class CalculationItemModel extends  UserElementModel {
    
    public final static ModelType TYPE = new ModelType(UserElementModel.TYPE);

    public final static ModelEventType EVENT_SHOW_CALCULATION_DETAIL = new ModelEventType();

    private String xlinkRole;

    public CalculationItemModel() {
        // no-op default constructor.
    }

    /**
     * The element goes through the inherited setter, so superclass state is filled the same way as
     * for a plain user element model.
     */
    public CalculationItemModel(UserElement userElement, String xlinkRole) {
        // call super class setter.
        setUserElement(userElement);

        setXlinkRole(xlinkRole);
    }

    public String getXlinkRole() {
        return xlinkRole;
    }

    public void setXlinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
}
