/*
 * Wraps one EditorView so that it can travel as a Model and be read through EditorViewHolder. TYPE
 * is created with no parent type. The constructor stores the view through setEditorView, so both
 * paths share the same field.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;

public final class EditorViewModel
    implements Model, EditorViewHolder
{

  public static final ModelType TYPE = new ModelType();

  public static final ModelEventType EDITORVIEW_CHANGED = new ModelEventType();

  private EditorView m_editorView;

  public EditorViewModel(EditorView view)
  {
    setEditorView(view);
  }

  public boolean isModelTypeSupported(ModelType type)
  {
    return TYPE.isModelTypeSupported(type);
  }

  public EditorView getEditorView()
  {
    return m_editorView;
  }

  public void setEditorView(EditorView editorView)
  {
    m_editorView = editorView;
  }

}
