package com.belnonex.xml.xbrl.taxeditor2.pane;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A focus listener that calls updateChildNodes() of the editor pane
 * when a component loses focus.
 */
class ChildNodesFocusListener extends FocusAdapter {

    /** the IsolatedUserResourceEditorPane */
    private IsolatedUserResourceEditorPane editorPane;
    
    /**
     * constructor
     * @param editorPane the editor pane of this listener
     */
    ChildNodesFocusListener(IsolatedUserResourceEditorPane editorPane) {
        // The pane is held for the listener's whole lifetime. The same instance serves both the
        // tree and the text area.
        this.editorPane = editorPane;
    }
    
    // JavaDoc inherited
    public void focusLost(FocusEvent e) {
        // Runs on every focus loss, including temporary ones such as opening a popup.
        // Leaving the tree or text area commits the fragment edits.
        if (editorPane != null)
            editorPane.updateChildNodes();
        else
            m_editor.updateChildNodes();
    }
  ChildNodesFocusListener(UserResourceEditorPane2 editor) {
    m_editor = editor;
  }

  private UserResourceEditorPane2 m_editor;
}
