/*
 * Provides the form body for the archive dialog, holding a single file-selection component for the
 * output ZIP path. The component is registered as a form component, and validateForms passes its
 * validation result to notifyValidationResult. ZipArchivePlugin reads the chosen path through
 * getOutputDestination.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.ZipFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.plugin.zip.menu.ArchiveMenuItemInfo;
import com.belnonex.xml.xbrl.tool.plugin.zip.res.ZipSupportPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * DTSをアーカイブに格納する際の各種設定を行うためのパネルを表します。
 * 
 */
public class ZipArchiveSettingPanel extends FormValidationPanel {
  /** ZIPファイル選択用コンポーネント */
  private FileSelectionPanel zipFileSelectionPanel;
  
  // リソースバンドルを登録する。
  static {
    // Registers the bundle when the class loads, so the titled-border key
    // "zipsupport.labelOutputDestination" resolves when the constructor runs.
    MessageCreator.addResourceBundle(ZipSupportPluginResourceKeys.RESOURCE_NAME,
        ArchiveMenuItemInfo.class.getClassLoader());
  }
  
  /**
   * コンストラクタです。
   * 
   */
  public ZipArchiveSettingPanel() {
    setLayout(new BorderLayout());
    
    JPanel zipPanel = new JPanel(new BorderLayout());
    zipPanel.setBorder(BorderFactory.createTitledBorder(
          MessageCreator.createMessage("zipsupport.labelOutputDestination")));
    zipFileSelectionPanel = new FileSelectionPanel(false);
    // Limits selection to a file rather than a directory, because the chosen path is later opened
    // directly as an output stream.
    zipFileSelectionPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
    zipFileSelectionPanel.addChoosableFileFilter(new ZipFileFilter());
    zipPanel.add(zipFileSelectionPanel);
    add(zipPanel, BorderLayout.NORTH);
    // Without this registration the selection component would not be part of the panel's form
    // validation.
    addFormComponent(zipFileSelectionPanel);
    
  }
  
  /**
   * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
   */
  public void validateForms() {
    // フォームの検証
    notifyValidationResult(zipFileSelectionPanel.getValidationResult());
  }
  
  /**
   * <p>出力先を示すファイルのパスを返します。</p>
   * 
   * @return 出力先を示すファイルのパス
   */
  public String getOutputDestination() {
    // Returns the text held by the selection component. ZipArchivePlugin uses it both for the
    // existence check and as the FileOutputStream path.
    return zipFileSelectionPanel.getFileString();
  }

  /**
   * <p>出力先を示すファイルのパスを設定します。</p>
   * 
   * @param outputDestination 出力先を示すファイルのパス
   */
  public void setOutputDestination(String outputDestination) {
    zipFileSelectionPanel.setFileString(outputDestination);
  }  
}
