/*
 * Deletes the selected project files by moving them to a trash location after a yes/no
 * confirmation. isFunctionEnabled limits the operator to the explorer folder pane and to times
 * when getTrashBoxPath returns a path. accept then filters each file down to local project members
 * that are not the project folder itself. operate passes every selected system ID, together with
 * the trash path, to one FileDeleteCommand run by the editor, and the Delete key also triggers
 * this operator through isAccelerationEnabled.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FileDeleteCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ファイルの削除を行うファイルオペレータです。
 * <br><br>
 * 
 */
public class DeleteFileOperator extends FileOperatorBase {
	
	
	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

/*----------------------------------------------------- コンストラクタ --*/

	/**
	 * コンストラクタです。
	 *
	 * @param editor エディタ
	 */
	public DeleteFileOperator(Editor editor) {
		super(editor);
	}

//------------------------------------ DeleteFileOperator::getShortFunctionName --
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.buttonDelete");
    }
    
//------------------------------------ DeleteFileOperator::getFunctionName --
	public String getFunctionName() {
		return MessageCreator.createMessage("xwexplorer.panel.removeFiles");
	}

//--------------------------------- DeleteFileOperator::getFunctionDescription --
	public String getFunctionDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.removeFilesDesc");
	}

//------------------------------------DeleteFileOperator::isFunctionEnabled --
    public boolean isFunctionEnabled(EditorComponent targetComponent) {
        // All three conditions must hold; a null trash path disables deletion entirely, because
        // operate passes that path to the command as its destination.
        return  super.isFunctionEnabled(targetComponent) &&
                (targetComponent instanceof XWandExplorerFolderPane) &&
                (getTrashBoxPath() != null);
    }
    
//------------------------------------ DeleteFileOperator::getTargetName --
	public String getTargetName() {
		return MessageCreator.createMessage("common.menuFile");
	}

//------------------------------------ DeleteFileOperator::accept --
	public boolean accept(short fileKind, String fileName, String fileSystemId) {
		// The local-file test runs first, and the && chain stops there, so the project membership
		// checks only run for local IDs.
		return (XWandExplorerUtils.isLocalFile(fileSystemId)
				 &&  isProjectMember(fileSystemId)                // 削除できるファイルはプロジェクトに属し
				&&!  isProjectFolder(fileSystemId));              // プロジェクトフォルダーではない
	}

//------------------------------------ DeleteFileOperator::operate --
	public boolean operate(
			EditorComponent targetComponent, short[] fileKind, String[] fileName, String[] fileSystemId
	) {
		// The dialog's parent is the root of the editor component. JOptionPane gives OK_OPTION and
		// YES_OPTION the same value, so choosing Yes passes this test, while No or closing the
		// dialog returns false.
		if (JOptionPane.showConfirmDialog(
				SwingUtilities.getRoot(m_editor.getComponent()),
				MessageCreator.createMessage("xwexplorer.msg.canDeleteFiles"),
				MessageCreator.createMessage("taxeditor.panel.confirmation"), JOptionPane.YES_NO_OPTION
		) == JOptionPane.OK_OPTION) {
			// The whole fileSystemId array goes into a single command, so all selected files are
			// deleted together rather than one by one.
			FileDeleteCommand command = new FileDeleteCommand(
					this, fileSystemId, getTrashBoxPath()
			);
			
			try {
				m_editor.executeCommand(command);

			} catch (Exception e) {

				// 【クライアントコード】 例外処理のデフォルト実装です。エラーをメッセージ出力します。
				MessageDialog.showMessageDialog(m_editor.getComponent(),
						e.getMessage(), 0);       // [出力: ERROR]

				// A thrown exception is shown to the user and reported as failure.
				return false;
			}

			return true;
		}
		return false;
	}

//------------------------------ DeleteFileOperator::getMaxFileCount --
	public int getMaxFileCount() {
		return -1;
	}

//------------------------------ DeleteFileOperator::getDisplayType --
	public short getDisplayType() {
		return 2;
	}

//------------------------------ DeleteFileOperator::isFilterItem --
	public boolean isFilterItem() {
		return false;
	}

//------------------------------ DeleteFileOperator::isOptionItem --
	public boolean isOptionItem() {
		return false;
	}

//------------------------------+ DeleteFileOperator::extractFiles --
	/**
	 * 参照ファイル自身を処理対象ファイルとするかを取得します。
	 *
	 * @return falseを返します。
	 */
	public boolean extractFiles() {
		return false;
	}

//------------------------------ DeleteFileOperator::isAccelerationEnabled --
	public boolean isAccelerationEnabled(Object behavior) {
		// Only a KeyEvent whose key code is VK_DELETE enables the shortcut; any other object,
		// including null, gives false.
		if (behavior instanceof KeyEvent
				&& ((KeyEvent)behavior).getKeyCode() == KeyEvent.VK_DELETE) {
			return true;
		}
		return false;
	}
//-------------------------------- DeleteFileOperator::getId --
	public String getId() {
		return "xwexplorer.menu.delete";
	}
}
