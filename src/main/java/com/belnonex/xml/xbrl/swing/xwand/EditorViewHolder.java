package com.belnonex.xml.xbrl.swing.xwand;

/**
 * This interface indicates a EditorView holder.
 *
 * @see EditorView
 */
public interface EditorViewHolder {
  
  /**
   * Sets the EditorView the holder has.
   */
  public void setEditorView (EditorView ev);
  
  /**
   * Gets the EditorView the holder has.
   */
  public EditorView getEditorView ();
}
