/*
 * Registers one ZipFileSelectionPanelFunction with the editor's function manager, so that
 * file-selection panels which look up the FileSelectionPanelFunction type receive its ZIP and
 * directory handling.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.tool.plugin.zip.menu.ArchiveMenuItemInfo;
import com.belnonex.xml.xbrl.tool.plugin.zip.res.ZipSupportPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * <p>DTS検索時にZIPファイルやディレクトリも選択対象とするために、
 * 他の機能 (タクソノミエディタ機能など) では提供されていない<code>FileSelectionPanelFunction</code>
 * を装備する<code>ZipFileSelectionSupportPlugin</code>クラスを提供します。</p>
 * 
 */
public final class ZipFileSelectionSupportPlugin implements Plugin {
  // リソースバンドルを登録する。
  static {
    // Registers the bundle once, when the class loads, so the messages are available before
    // initialize runs.
    MessageCreator.addResourceBundle(ZipSupportPluginResourceKeys.RESOURCE_NAME,
        ArchiveMenuItemInfo.class.getClassLoader());
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(EditorComponent)
   */
 public void initialize(EditorComponent compo) {
   Editor editor = (Editor)compo;
   // Each editor gets its own function instance, and its provider returns that same object on
   // every request.
   final ZipFileSelectionPanelFunction function = new ZipFileSelectionPanelFunction(editor);
   editor.getFunctionManager().addFunctionProvider(new FunctionProvider() {
     public Object getFunction(FunctionType type) {
       // Returns the function for any type that is passed in; only isFunctionTypeSupported limits
       // the provider to FileSelectionPanelFunction.TYPE.
       return function;
     }
     
     public boolean isFunctionTypeSupported(FunctionType type) {
       return FileSelectionPanelFunction.TYPE.equals(type);
     }
   });
 }
 
  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
   */
  public void dispose() {
  }
}
