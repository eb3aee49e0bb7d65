/*
 * Changes a reference by drag and drop: dropping one taxonomy file onto a different file of the
 * same kind issues a ChangeReferenceRequestCommand. The dragged file's ID goes first and the drop
 * target's second, the same argument order ChangeReferenceFileOperator uses after its dialog.
 * accept screens the drop, and operate relies on that screening by reading only the first source
 * entry.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.ChangeReferenceRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import javax.swing.JOptionPane;

/**
 * ファイルを別のファイルへドロップしたときに
 * ドロップ先のファイルから参照されているドロップ元のファイルへの参照を変更するターゲットです。
 * <br><br>
 * 
 */
public class ChangeReferenceDropTarget extends DropTargetBase {

	
	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	
//---------------------------------------------------- コンストラクタ --
	/**
	 * コンストラクタです。
	 *
	 * @param editor このソースを所持しているエディタです。
	 */
	public ChangeReferenceDropTarget(Editor editor) {
		super(editor);
	}

//---------------------------------------------------ChangeReferenceDropTarget::accept --
	public boolean accept(
			short sourceComponentKind,
			short[] sourceFileKind,
			String[] sourceFileName,
			String[] sourceFileSystemId,
			short targetFileKind,
			String targetFileName,
			String targetFileSystemId
	) {
		// Multi-file drops are rejected. With exactly one source, the kinds must match, the kind
		// must be a taxonomy kind, and the URLs must differ, so dropping a file onto itself is
		// refused.
		if (sourceFileKind.length == 1) {
			short fileKind = sourceFileKind[0];
			String systemId = sourceFileSystemId[0];
			if (fileKind == targetFileKind) {
				if (isTaxonomy(fileKind)) {
					if (!URIUtils.isSameURL(systemId, targetFileSystemId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

//---------------------------------------------------ChangeReferenceDropTarget::operate --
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
		// Only index 0 is read, which matches the single-source rule in accept.
		String fromSystemId = sourceFileSystemId[0];
		
		ChangeReferenceRequestCommand command = new ChangeReferenceRequestCommand(
				this, fromSystemId, targetFileSystemId);
		
		try {
			m_editor.executeCommand(command);
			
		} catch (Exception e) {
			
			// 【クライアントコード】 例外処理のデフォルト実装です。エラーをメッセージ出力します。
			MessageDialog.showMessageDialog(m_editor.getComponent(),
					e.getMessage(), JOptionPane.ERROR_MESSAGE);       // [出力: ERROR]
			
			// Errors are shown with JOptionPane.ERROR_MESSAGE and reported as false.
			return false;
		}
		
		return true;
	}

//---------------------------------ChangeReferenceDropTarget::getId --
	public String getId() {
		return "xwexplorer.dnd.changeReference";
	}
}
