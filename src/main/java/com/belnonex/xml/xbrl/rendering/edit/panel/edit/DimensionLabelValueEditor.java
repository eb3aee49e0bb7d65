/*
 * Inherits ValueEditor's behaviour and only supplies a fresh DimensionLabelValueImpl when a new
 * object is requested.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;

public class DimensionLabelValueEditor extends ValueEditor {

    public DimensionLabelValueEditor(RenderingComponentEditorManager editorManager) {
        super(editorManager);
    }

    public Object createNewObject() {
        return new DimensionLabelValueImpl();
    }

}
