/*
 * Supplies the editor for dimension axes: it reuses the shared axis header editing behaviour and
 * only adds creation of empty DimensionAxisImpl objects.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;

public class DimensionAxisEditor extends AxisHeaderEditorBase {

 public DimensionAxisEditor(RenderingComponentEditorManager editorManager) {
  // This class declares no fields, so the manager passed in goes only to the base constructor.
  super(editorManager);
 }

 /**
  * Returns a new DimensionAxisImpl with no further setup.
  */
 public Object createNewObject() {
  return new DimensionAxisImpl();
 }

}
