package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ChildNodesFocusListener extends FocusAdapter {
  ChildNodesFocusListener(UserResourceEditorPane2 editor) {
    m_editor = editor;
  }

  private UserResourceEditorPane2 m_editor;


  /**
   * Leaving the tree or text area commits the fragment edits.
   */
  public void focusLost(FocusEvent ev) {
    m_editor.updateChildNodes();
  }
}
