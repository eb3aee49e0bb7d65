/*
 * Repairs a broken link by dragging one file onto another of the same linkable kind. eventOccurred
 * caches the set of existing system IDs each time explorer data loads. accept stays false until
 * that first load, and afterwards admits a drop only when exactly one of the two files is a broken
 * link. operate then orders the pair so the broken ID comes first and the existing one second, and
 * runs a FixLinkRequestCommand through the editor.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FixLinkRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.Set;

import javax.swing.JOptionPane;

/**
 * ファイルを別のファイルへドロップしたときに
 * ドロップ側のファイルから参照されているドロップ先のファイルへの参照を変更するターゲットです。
 * <br><br>
 * 
 */
public class FixLinkFileDropTarget extends DropTargetBase {

	
	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	
	/*--------------*
	 * フィールド   *
	 *--------------*/
	                                          
	private Set existingSystemIds;  // 存在しているファイルのシステムIDの一覧
	
//---------------------------------------------------- コンストラクタ --
	/**
	 * コンストラクタです。
	 *
	 * @param editor このソースを所持しているエディタです。
	 */
	public FixLinkFileDropTarget(Editor editor) {
		super(editor);
	}

//----------------------------------------------- FixLinkFileDropTarget::accept --
	public boolean accept(
			short sourceComponentKind,
			short[] sourceFileKind,
			String[] sourceFileName,
			String[] sourceFileSystemId,
			short targetFileKind,
			String targetFileName,
			String targetFileSystemId
	) {
		if (existingSystemIds != null) {
			if (sourceFileKind.length == 1) {
				short fileKind = sourceFileKind[0];
				String systemId = sourceFileSystemId[0];
				if (fileKind == targetFileKind) {		// ドロップファイル自体が同種のファイルであるか
					// Kind 7 or any taxonomy kind qualifies; every other kind is refused.
					if (isLinkTargetType(fileKind)) {	// ドロップファイル自体が有効なファイルであるか
						// After the same-file check, a drop where both files exist or both are
						// broken is refused by exactlyOneBrokenLink.
						if (!URIUtils.isSameURL(systemId, targetFileSystemId)) {
							// ソースファイルが存在してすでにターゲットになっている場合は処理対象なし
							if (exactlyOneBrokenLink(systemId, targetFileSystemId)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
//---------------------------------------------------- isLinkTargetType --
	/**
	 * リンク付け変えの対象ファイルか判断します。
	 *
	 * @param kind ファイル種別
	 * @return リンク付け変えの対象ファイルならtrue、そうでないならfalse
	 */
	private boolean isLinkTargetType(short kind) {
		return	kind == 7 || isTaxonomy(kind);
	}
//------------------------------------------- FixLinkFileDropTarget::exactlyOneBrokenLink --
	/**
	 * １つだけが壊れたリンクか判断します。
	 *
	 * @param systemId1 ID1
	 * @param systemId2 ID2
	 * @return 1つだけが壊れたリンクならtrue
	 */
	private boolean exactlyOneBrokenLink(String systemId1, String systemId2) {
		// Counts the files that are not broken. A broken source with an existing target gives 1
		// and true; two existing files give 2 and two broken ones give 0, and both of those return
		// false.
		int i = 0;
		if (!XWandExplorerUtils.isBrokenLink(systemId1, existingSystemIds)) {
			i++;
		}
		if (!XWandExplorerUtils.isBrokenLink(systemId2, existingSystemIds)) {
			i++;
		}
		return i == 1;
	}
//----------------------------------------------- FixLinkFileDropTarget::operate --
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
		FixLinkRequestCommand command;
		String fromSystemId = sourceFileSystemId[0];
		// Whichever side is broken becomes the first argument. Dragging a broken source onto an
		// existing file gives (source, target), and dragging an existing file onto a broken one
		// gives (target, source).
		if (XWandExplorerUtils.isBrokenLink(fromSystemId, existingSystemIds)) {
			command = new FixLinkRequestCommand(this, fromSystemId, targetFileSystemId);
		} else {
			command = new FixLinkRequestCommand(this, targetFileSystemId, fromSystemId);
		}
		try {
			m_editor.executeCommand(command);
		} catch (Exception e) {
			MessageDialog.showMessageDialog(m_editor.getComponent(),
					e.getMessage(), JOptionPane.ERROR_MESSAGE);       // [出力: ERROR]
			return false;
		}
		return true;
	}
//------------------------------------------- FixLinkFileDropTarget::operateNonExistentFiles --
	/**
	 * 存在しないファイルに対しても処理をするかを返します。
	 *
	 * @return 常にtrue
	 */
	public boolean operateNonExistentFiles() {
		// Returns true without condition; every drop that accept admits has one side that is
		// missing from the loaded set of existing IDs.
		return true;
	}
//---------------------------------------- FixLinkFileDropTarget::eventOccurred --
	public void eventOccurred(Object originator, Model model, ModelEventType modelEventType) {
		super.eventOccurred(originator, model, modelEventType);
		// Events raised by this target itself are skipped, so only a load event from another
		// originator replaces the cached set.
		if (originator == this) {
			return;
		}
		if (modelEventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			// The set is null until the first such load; each later load replaces it, and accept
			// and operate consult it through isBrokenLink.
			existingSystemIds = ((ExplorerDataModel)model).getExistingSystemIdSet();
		}		
	}
//---------------------------------------------- FixLinkFileDropTarget::getId --
	public String getId() {
		return "xwexplorer.dnd.fixLink";
	}
}
