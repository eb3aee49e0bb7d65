package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;

/**
 * Describes one converter type: the name shown in lists, a description and its editor.
 */
public interface MapValueConverterDescriptor {
    public String getName();
    public String getDescription();
    public MapValueConverterEditor getEditor();
    //Returns whether the converter can be edited by this descriptor
    public boolean isSupportedConverter(MapValueConverter converter);
}
