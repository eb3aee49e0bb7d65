/*
 * Copies or moves project files into another project location by drag and drop in the explorer
 * folder pane. accept requires a non-empty list of project files, none of them a project folder,
 * and a drop target of kind 9 that is itself a project member. operate first refuses any drop
 * whose source is the target or one of its ancestors. It then builds a copy command for
 * ACTION_COPY, or a move command for any other action. A move asks whether to rewrite references
 * whenever the request command reports affected system IDs, using the resolver refreshed by each
 * explorer data load event.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase;
import com.belnonex.xml.xbrl.xwexplorer.command.FileMoveCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileMoveRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.dnd.DnDConstants;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * エクスプローラでファイルを移動するターゲットです。
 * <br><br>
 * 
 */
public class MoveFileDropTarget extends DropTargetBase {

	
	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	
	/*--------------*
	 * フィールド   *
	 *--------------*/

	private OtherSystemIdResolver systemIdResolver; // URI解決
	
//---------------------------------------------------- コンストラクタ --
	/**
	 * コンストラクタです。
	 *
	 * @param editor このソースを所持しているエディタです。
	 */
	public MoveFileDropTarget(Editor editor) {
		super(editor);
	}

//-----------------------------------------------MoveFileDropTarget::isFunctionEnabled --
	public boolean isFunctionEnabled(EditorComponent targetComponent) {
		// Drops into any component other than the explorer folder pane are disabled, whatever the
		// base class reports.
		return (super.isFunctionEnabled(targetComponent) &&
				(targetComponent instanceof XWandExplorerFolderPane));
	}
	
//-----------------------------------------------MoveFileDropTarget::accept --
	public boolean accept(
			short sourceComponentKind,
			short[] sourceFileKind,
			String[] sourceFileName,
			String[] sourceFileSystemId,
			short targetFileKind,
			String targetFileName,
			String targetFileSystemId
	) {
		
		/* ソースはすべてファイルである、
         * ターゲットはフォルダーである、
         * ソースとターゲットは同一プロジェクトに属する、ならばTrue */

		return ((sourceFileSystemId.length > 0) &&
				areAllProjectFiles(sourceFileSystemId)                 &&
				(targetFileKind == 9)     &&
				isProjectMember(targetFileSystemId));
	}

//---------------------------------------------------MoveFileDropTarget::operate --
	public boolean operate(
			EditorComponent sourceComponent,
			short action,
			short[] sourceFileKind,
			String[] sourceFileName,
			String[] sourceFileSystemId,
			short targetFileKind,
			String targetFileName,
			String targetFileSystemId
	) {
		// This check runs before any command is built, so an invalid drop changes nothing.
		String fileSystemId = findDescendantOrSelf(sourceFileSystemId, targetFileSystemId);
		if (fileSystemId != null) {
			Object[] param = new Object[1];
			// The message names the offending file by the last path segment of its unescaped ID.
			param[0] = URIUtils.getLastPath(URIUtils.getUnescapedSystemId(fileSystemId));
			// Only the wording depends on the action; both branches return false.
			if (action == DnDConstants.ACTION_COPY) {
				MessageDialog.showMessageDialog(m_editor.getComponent(),
						MessageCreator.createMessage("xwexplorer.msg.canNotCopyFolderToDescendant", param),
						JOptionPane.ERROR_MESSAGE);
			} else {
				MessageDialog.showMessageDialog(m_editor.getComponent(),
						MessageCreator.createMessage("xwexplorer.msg.canNotMoveFolderToDescendant", param),
						JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		FileCopyMoveCommandBase command;

		// コマンドをエディタへ引き渡します。
		if (action == DnDConstants.ACTION_COPY) {
			// Only ACTION_COPY copies; ACTION_MOVE and every other action code take the move path.
			command = createCopyCommand(sourceFileSystemId, targetFileSystemId);
		} else {
			command = createMoveCommand(sourceFileSystemId, targetFileSystemId);
		}
		
		try {
			m_editor.executeCommand(command);
		} catch (Exception e) {
			 // 【クライアントコード】 例外処理のデフォルト実装です。エラーをメッセージ出力します。
			MessageDialog.showMessageDialog(m_editor.getComponent(),
					e.getMessage(), JOptionPane.ERROR_MESSAGE);
			// The failure is shown with ERROR_MESSAGE and reported as false.
			return false;
		}
		
		return true;
	}
//--------------------------------------------- MoveFileDropTarget::createMoveCommand --
	/**
	 * ファイル移動コマンドを作成します。
	 *
	 * @param sourceFileSystemId 移動元ファイルのシステムID
	 * @param targetFileSystemId 移動先ファイルのシステムID
	 * @return 作成したコマンド
	 */
	private FileCopyMoveCommandBase createMoveCommand(
			String[] sourceFileSystemId, String targetFileSystemId
	) {
		FileCopyMoveCommandBase command;
		boolean isResolveLinks = false;
		// The reference-aware request command is built first, to learn whether getAllSystemIds
		// reports any IDs for this move.
		command = new FileMoveRequestCommand(this,
				sourceFileSystemId,
				targetFileSystemId,
				systemIdResolver
		);
		// When no IDs are reported, the user is not asked and a plain FileMoveCommand replaces the
		// request command.
		if (command.getAllSystemIds().length > 0) {
			// Yes, which equals OK_OPTION in JOptionPane, keeps the request command. No, or
			// closing the dialog, falls back to a plain FileMoveCommand built from the same IDs
			// without the resolver.
			if (JOptionPane.showConfirmDialog(
					SwingUtilities.getRoot(m_editor.getComponent()),
					MessageCreator.createMessage("xwexplorer.msg.changeReference"),
					MessageCreator.createMessage("taxeditor.panel.confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
				isResolveLinks = true;
			}
		}
		if (!isResolveLinks) {
			command = new FileMoveCommand(this, sourceFileSystemId, targetFileSystemId);
		}
		return command;
	}
//--------------------------------------------- MoveFileDropTarget::createCopyCommand --
	/**
	 * ファイルコピーコマンドを作成します。
	 *
	 * @param sourceFileSystemId コピー元ファイルのシステムID
	 * @param targetFileSystemId コピー先ファイルのシステムID
	 * @return 作成したコマンド
	 */
	private FileCopyCommand createCopyCommand(
			String[] sourceFileSystemId, String targetFileSystemId
	) {
		return new FileCopyCommand(this, sourceFileSystemId, targetFileSystemId);
	}
//-----------------------------------------MoveFileDropTarget::areAllProjectFiles --
	/**
	 * すべて移動可能なファイルか判断します。
	 *
	 * @param systemIds ファイルのシステムIDの配列
	 * @return すべて移動可能なファイルならtrue
	 */
	private boolean areAllProjectFiles(String[] systemIds) {
		String systemId;
		// An empty array skips the loop and returns true, which is why accept tests the array
		// length separately.
		for (int i = 0; i < systemIds.length; i++) {
			systemId = systemIds[i];
			// A null entry, a file outside the project, or a project folder makes the whole drop
			// invalid; for example, {a, null} returns false at the second entry.
			if (systemId != null) {
				if (!isProjectMember(systemId)   // ソースはプロジェクトに属していない
						||  isProjectFolder(systemId)) { // プロジェクトのフォルダーである
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}
//---------------------------------------------- MoveFileDropTarget::findDescendantOrSelf --
	/**
	 * 子孫またはその対象自身と判断したファイルのシステムIDを取得します。
	 *
	 * @param systemIds 対象ファイルのシステムIDの配列
	 * @param parentSystemId 親ファイルのシステムID
	 * @return 子孫またはその対象自身と判断したファイルのシステムID
	 */
	private String findDescendantOrSelf(String[] systemIds, String parentSystemId) {
		// Returns the first source for which isDescendantOrSelf(source, target) holds, or null
		// when none does; sources after the first match are not examined.
		for (int i = 0; i < systemIds.length; i++) {
			if (XWandExplorerUtils.isDescendantOrSelf(systemIds[i], parentSystemId)) {
				return systemIds[i];
			}
		}
		return null;
	}
//---------------------------------------------MoveFileDropTarget::eventOccurred --
	/**
	 * モデルイベントが生じたときのイベントを処理します。
	 *
	 * @param originator イベントを引き起こしたオブジェクト。
	 * @param model モデル
	 * @param modelEventType イベントタイプ
	 */
	public void eventOccurred(Object originator, Model model, ModelEventType modelEventType) {
		super.eventOccurred(originator, model, modelEventType);
		// Events raised by this target itself are skipped, so only load events from other
		// originators refresh the resolver.
		if (originator == this) {
			return;
		}
		if (modelEventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			// Until such an event arrives, the resolver is null and is passed as it is to
			// FileMoveRequestCommand.
			systemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
		}		
	}
//---------------------------------MoveFileDropTarget::getId --
	/**
     * 機能を識別する名称を取得します。
     *
     * @return ID
     */
	public String getId() {
		return "xwexplorer.dnd.move";
	}
}
