/*
 * Deletes selected project files after a yes/no confirmation, by passing them together with the
 * trash box path to a FileDeleteCommand. The operation is enabled only on the folder pane and only
 * while getTrashBoxPath returns a non-null value. accept filters each entry on its own, admitting
 * local files inside the project that isProjectFolder does not flag. Pressing the Delete key also
 * triggers the operation, through isAccelerationEnabled.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FileDeleteCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ファイルの削除操作です。<br>
 */
public class DeleteFileOperator extends FileOperatorBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.menu.delete";

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public DeleteFileOperator(Editor editor) {
        super(editor);
    }

    /**
     * 機能IDを返します。<br>
     */
    public String getId() {
        return ID;
    }

    /**
     * 機能名（短縮名）を返します。<br>
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.buttonDelete");
    }

    /**
     * 機能名を返します。<br>
     */
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.panel.removeFiles");
    }

    /**
     * 機能の説明を返します。<br>
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.removeFilesDesc");
    }
    
    /**
     * 対象項目名を返します。<br>
     */
    public String getTargetName() {
        return MessageCreator.createMessage("common.menuFile");
    }
    
    /**
     * 機能が有効かどうかを返します。<br>
     */
    public boolean isFunctionEnabled(EditorComponent editorComponent) {
        // A null trash box path disables the operation; operate reads the path again when it
        // builds the command.
        return super.isFunctionEnabled(editorComponent)
                && (editorComponent instanceof XWandExplorerFolderPane) && getTrashBoxPath() != null;
    }
   
    /**
     * 対象のファイルを扱うかどうかを返します。<br>
     */
    public boolean accept(short type, String name, String systemId) {
        // Each entry must be a local file and a project member, and must not be a project folder;
        // failing any one of these keeps it out.
        return XWandExplorerUtils.isLocalFile(systemId) && isProjectMember(systemId) && !isProjectFolder(systemId);
    }

    /**
     * 処理を実行します。<br>
     */
    public boolean operate(EditorComponent editorComponent, short[] types, String[] names, String[] systemIds) {
        // Answering anything but YES returns false without building a command.
        if (JOptionPane.showConfirmDialog(
                SwingUtilities.getRoot(m_editor.getComponent()),
                MessageCreator.createMessage("xwexplorer.msg.canDeleteFiles"),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // All selected system IDs go into a single command, so the whole deletion is executed
            // as one editor command.
            FileDeleteCommand cmd = new FileDeleteCommand(this, systemIds, getTrashBoxPath());
            try {
                m_editor.executeCommand(cmd);
                return true;
            } catch (Exception e) {
                // A failure is reported in an error dialog, and the method then returns false.
                MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
        return false;
    }

    /**
     * 一度に処理可能な最大ファイル数を返します。<br>
     */
    public int getMaxFileCount() {
        return -1;
    }
    
    /**
     * ファイル名のみを抽出するかどうかを返します。<br>
     */
    public boolean extractFiles() {
        return false;
    }
    
    /**
     * メニューの表示タイプを返します。<br>
     */
    public short getDisplayType() {
        return FileOperateFunction.DISP_TYPE_POPUP_MENU;
    }
    
    /**
     * フィルタのメニューの項目かどうかを返します。<br>
     */
    public boolean isFilterItem() {
        return false;
    }
    
    /**
     * オプションのメニューの項目かどうかを返します。<br>
     */
    public boolean isOptionItem() {
        return false;
    }
    
    /**
     * アクセラレータが有効かどうかを返します。<br>
     */
    public boolean isAccelerationEnabled(Object keyEvent) {
        // Only a KeyEvent whose key code is VK_DELETE matches. Any other object, including null,
        // fails the instanceof test and returns false.
        if (keyEvent instanceof KeyEvent && ((KeyEvent)keyEvent).getKeyCode() == KeyEvent.VK_DELETE) {
            return true;
        }
        return false;
    }
}
