package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;

/**
 * First と Second のエディタペインを保持するインタフェースです。
 */
public interface DiffEditorViewHolder {
  
  /**
   * 左側のエディタペインを設定します。
   * @param editorView 左側のエディタペイン
   */
  public void setFirstEditorView(EditorView editorView);
  
  /**
   * 左側のエディタペインを取得します。
   * @return 左側のエディタペイン
   */
  public EditorView getFirstEditorView();
  
  /**
   * 右側のエディタペインを設定します。
   * @param editorView 右側のエディタペイン
   */
  public void setSecondEditorView(EditorView editorView);
  
  /**
   * 右側のエディタペインを取得します。
   * @return 右側のエディタペイン
   */
  public EditorView getSecondEditorView();
}
