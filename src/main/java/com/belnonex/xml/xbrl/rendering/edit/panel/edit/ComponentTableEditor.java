/*
 * Builds new component-table model objects for the rendering editor and gets its "Add Component"
 * menu and child handling from ContainerEditor.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

public class ComponentTableEditor extends ContainerEditor {

  public ComponentTableEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
  }
  
  
  public Object createNewObject() {
    ComponentTableImpl newTable = new ComponentTableImpl();
    newTable.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    // The label and the component id both end with the new object's hash code; a hash of 12345
    // gives "componentTable_12345" and "id12345".
    newTable.setResourceLabel("componentTable_" + newTable.hashCode());
    newTable.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + newTable.hashCode()));
    return newTable;
  }

}
