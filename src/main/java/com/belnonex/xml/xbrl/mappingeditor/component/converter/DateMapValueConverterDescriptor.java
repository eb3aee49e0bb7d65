/*
 * Describes the date converter to the mapping editor. It gives a fixed English description, a name
 * looked up from the message resources, and a type test for existing converters. It also holds one
 * editor that every getEditor call hands back.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.DateMapValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DateMapValueConverterDescriptor implements MapValueConverterDescriptor {

  /**
   * Created once with the descriptor, so every getEditor call returns the same editor and whatever
   * state it holds.
   */
  private DateMapValueConverterEditor dateEditor =
      new DateMapValueConverterEditor();

  public String getDescription() {
    return "This converter inputs date values and output a date string for XML" +
        " Schema";
  }

  public MapValueConverterEditor getEditor() {
    return dateEditor;
  }

  public String getName() {
    return MessageCreator.createMessage("mappingeditor.labelDate");
  }

  public boolean isSupportedConverter(MapValueConverter converter) {
    return (converter instanceof DateMapValueConverter);
  }

}
