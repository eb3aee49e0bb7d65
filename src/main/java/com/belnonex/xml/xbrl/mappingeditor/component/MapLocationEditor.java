/*
 * Contract for supplying an editor component and its matching form validator for map locations,
 * given the data pane, the mappings and whether the source field pane is shown.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public interface MapLocationEditor {
    public Component getEditorComponent(MapDataPane mappingDataPane, Mapping[] mappings, boolean showSourceFieldPane);
    public FormValidator getEditorFormValidator(MapDataPane mappingDataPane, Mapping[] mappings, boolean showSourceFieldPane);
}
