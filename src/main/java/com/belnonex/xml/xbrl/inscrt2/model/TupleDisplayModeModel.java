/*
 * Keeps an int display mode with two named values, a type token and a change event type. The field
 * starts at 0, which equals MODE_INTEGRATED. setMode stores any int without checking it against
 * the two constants.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class TupleDisplayModeModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType MODE_CHANGED = new ModelEventType();

    public static final int MODE_INTEGRATED = 0;
    public static final int MODE_CHILDREN = 1;

    private int mode;

    public TupleDisplayModeModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
