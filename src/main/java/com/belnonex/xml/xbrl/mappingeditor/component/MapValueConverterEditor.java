/*
 * Contract for one converter type's editor: it builds a component and a form validator from an
 * initial converter, which may be null, and later returns the converter the user edited.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public interface MapValueConverterEditor {
    public Component getEditorComponent(MapValueConverter initialMapValueConverter);
    public FormValidator getEditorFormValidator(MapValueConverter initialMapValueConverter);
    public MapValueConverter getMapValueConverter();
}
