/*
 * Lets a file selection accept ZIP files and directories as well as plain files. isSupportedFiles
 * decides which inputs this function handles. fileChooserShowing widens the chooser's last filter
 * to admit ZIPs and folders. getTargetFiles opens a dialog with a DTSFileSelectionPanel over the
 * chosen ZIP or folder and returns the documents picked in it. validateSystemId returns an event
 * for a local path in which ZipUtils finds a ZIP path.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.OrFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.ZipFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * <p>DTS検索時にZIPファイルやディレクトリも選択対象とするために、
 * 他の機能 (タクソノミエディタ機能など) では提供されていない<code>FileSelectionPanelFunction</code>
 * の実装クラスです。</p>
 * 
 */
public class ZipFileSelectionPanelFunction implements FileSelectionPanelFunction {
  /** 呼び出し元のエディタ */
  private Editor editor;
  
  /**
   * <p>コンストラクタです。</p>
   * 
   * @param theEditor 呼び出し元のエディタ
   */
  public ZipFileSelectionPanelFunction(Editor theEditor) {
    editor = theEditor;
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction#getTargetFiles(java.awt.Component, java.io.File[], int, boolean)
   */
  public File[] getTargetFiles(Component parent, File[] files,
      int fileSelectionMode, boolean multipleSelection) {
    // Uses only files[0] as the ZIP or folder to browse, so callers must pass a non-empty array;
    // isSupportedFiles returns false for an empty one.
    DTSFileSelectionPanel fileSelectionPanel = new DTSFileSelectionPanel(editor);
    fileSelectionPanel.setFileSelectionMode(fileSelectionMode);
    fileSelectionPanel.setZipOrFolder(files[0].getAbsolutePath());
      
    // ダイアログ表示
    Frame frame = SwingUtils.getFrameAncestor(parent);
    Component comp = SwingUtilities.getRoot(parent);
    // The title is copied from the root window when it is a Frame or a Dialog, and stays empty
    // otherwise.
    String title = "";
    if (comp instanceof Frame) {
      title = ((Frame)comp).getTitle();
    } else if (comp instanceof Dialog) {
      title = ((Dialog)comp).getTitle();
    }
    
      
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        frame,
        title,
        fileSelectionPanel);
    dialog.setErrorMessageVisible(false);
    dialog.setResizable(true);
    // Sets a fixed starting size of 500 by 350, which the user can then change because the dialog
    // is resizable.
    dialog.setSize(500, 350);

    SwingUtils.centeringComponent(comp, dialog);
      
    dialog.setVisible(true);  
    
    // A cancelled dialog yields null rather than an empty array.
    if (!dialog.isAccepted()) {
      return null;
    } 
    
    if (multipleSelection) {
      // 複数ファイルを選択
      XBRLDocumentNode[] nodes = fileSelectionPanel.getSelectedDocumentNodes();
      File[] selectedFiles = new File[nodes.length];
      for (int i = 0; i < selectedFiles.length; i++) {
        // Turns each selected node's absolute system id into a File; if nothing is selected, the
        // result is an empty array.
        selectedFiles[i] = new File(nodes[i].getAbsoluteSysid());
      }
      
      return selectedFiles;
      
    } else {
      // 単一ファイルを選択
      XBRLDocumentNode node = fileSelectionPanel.getSelectedDocumentNode();
      String selectedFilePath = node.getAbsoluteSysid();
      // A node without an absolute system id yields null, the same result as a cancelled dialog.
      if (selectedFilePath != null) {
        return new File[] {new File(selectedFilePath)};
      }
      
      return null;
    }
  }
  
  /**
   * @see com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction#isSupportedFiles(File[], int)
   */
  public boolean isSupportedFiles(File[] files, int fileSelectionMode) {
    // Rejecting an empty array here keeps the files[0] access below safe.
    if (files.length == 0) {
      return false;
    }
    
    // ディレクトリは常に対象とする。
    if (files[0].isDirectory()) {
      return true;
    }

    // ZIPファイルとして開けるかどうかを確認する。
    try {
      // Opening the file as a ZipFile is the test itself, and it is closed right away. Any
      // exception, for example a non-ZIP or a missing file, gives false.
      new ZipFile(files[0]).close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction#fileChooserShowing(Component, JFileChooser, int)
   */
  public void fileChooserShowing(Component source, JFileChooser chooser, int mode) {
    // Used only as a name to probe each filter's accept method; constructing a File does not
    // create anything on disk.
    File dummyZipFile = new File("dummy.zip");
    
    // 最後のフィルタがZIPファイルを受け付けない場合、ZIPファイルとディレクトリも受け付けるフィルタに置き換える。
    FileFilter[] filters = chooser.getChoosableFileFilters();
    // With fewer than two filters, no filter is replaced, but the selection mode below is still
    // widened.
    if (filters.length > 1) {
      // Example: with filters [All files, XML], the XML filter rejects dummy.zip. It is replaced
      // by Or(Or(XML, ZIP), Directory), which accepts XML files, ZIPs and folders.
      FileFilter lastFilter = filters[filters.length - 1];
      if (lastFilter.accept(dummyZipFile)) {
        // If the last filter already accepts ZIPs, this returns early and leaves the selection
        // mode unchanged.
        return;
      }
      
      chooser.removeChoosableFileFilter(lastFilter);
      chooser.addChoosableFileFilter(new OrFileFilter(new OrFileFilter(lastFilter, new ZipFileFilter()), new DirectoryFilter()));
    }
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.file.FileSelectionPanelFunction#validateSystemId(Component, Component, String)
   */
  public FormValidationEvent validateSystemId(Component source, Component parent, String systemId) {
    // Null or blank input produces no event.
    if (systemId == null || systemId.trim().length() == 0) {
      return null;
    }

    // An event is created only for a local-file system id in which ZipUtils finds a ZIP path; all
    // other ids give null.
    if (URIUtils.isLocalFile(systemId) && ZipUtils.getZipPath(systemId, false) != null) {
      return new FormValidationEvent(source);
    }
    
    return null;
  }
}
