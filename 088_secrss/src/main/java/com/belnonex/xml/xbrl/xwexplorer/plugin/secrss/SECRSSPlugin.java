/*
 * When initialized, registers an SEC RSS resolver with the editor's function manager. The editor
 * reference is kept until dispose clears it.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function.SECRSSResolver;

/**
 * RSS for SEC機能を提供するプラグイン。
 */
public final class SECRSSPlugin implements Plugin {
  /** エディタ */
  private Editor m_editor;

  /**
   * 新しくインスタンスを生成します。
   */
  public SECRSSPlugin() {
    super();
  }

  /**
   * 初期化を行います。
   */
  public void initialize(EditorComponent editor) {
    // The cast expects the component to be an Editor; any other EditorComponent throws
    // ClassCastException here.
    m_editor = (Editor)editor;
    m_editor.getFunctionManager().addFunctionProvider(
      new SECRSSResolver(m_editor));
  }

  /**
   * 資源破棄を行います。
   */
  public void dispose() {
    m_editor = null;
  }
}
