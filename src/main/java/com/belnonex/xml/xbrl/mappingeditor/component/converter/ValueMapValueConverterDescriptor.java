/*
 * Describes the value-map converter to the mapping editor. It gives a fixed English description, a
 * name from the message resources, and a type test for existing converters. It also holds an
 * editor created in the constructor and returned by every getEditor call.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.ValueMapValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ValueMapValueConverterDescriptor implements MapValueConverterDescriptor {
  /**
   * Creates a new ValueMapValueConverterDescriptor object.
   */
  public ValueMapValueConverterDescriptor() {
    // One editor per descriptor, so any state it holds carries over between getEditor calls.
    valueMapEditor = new ValueMapValueConverterEditor();
  }

  public String getDescription() {
    return "This converter changes values according to value-to-value maps";
  }

  public MapValueConverterEditor getEditor() {
    return valueMapEditor;
  }

  public String getName() {
    return MessageCreator.createMessage("mappingeditor.labelValueMap");
  }

  public boolean isSupportedConverter(MapValueConverter converter) {
    return converter instanceof ValueMapValueConverter;
  }

  private ValueMapValueConverterEditor valueMapEditor;
}
