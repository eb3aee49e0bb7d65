/*
 * Describes the multiply converter to the mapping editor. It gives a fixed English description of
 * multiplying one numeric input by a ratio, a name from the message resources, and a type test for
 * existing converters. It also holds one editor that every getEditor call reuses.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class MultiplySingleNumericValueConverterDescriptor
    implements MapValueConverterDescriptor {

  /**
   * Built once with the descriptor, so the editor's panel and the ratio entered in it are shared
   * across getEditor calls.
   */
  private MultiplySingleNumericValueConverterEditor multiplyEditor =
      new MultiplySingleNumericValueConverterEditor();

  public String getDescription() {
    return "This converter inputs single numeric value and outputs " +
        "the value multiplied by specified ratio";
  }

  public MapValueConverterEditor getEditor() {
    return multiplyEditor;
  }

  public String getName() {
    return MessageCreator.createMessage("mappingeditor.labelMultiply");
  }

  public boolean isSupportedConverter(MapValueConverter converter) {
    return (converter instanceof MultiplySingleNumericValueConverter);
  }

}
