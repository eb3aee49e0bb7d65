/*
 * Supplies an empty TupleAxisImpl for new tuple axis nodes and inherits its behaviour from
 * AxisHeaderEditorBase.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TupleAxisImpl;

public class TupleAxisEditor extends AxisHeaderEditorBase
{
  public TupleAxisEditor(RenderingComponentEditorManager manager)
  {
    super(manager);
  }

  public Object createNewObject()
  {
    return new TupleAxisImpl();
  }
  
}
