/*
 * Lets the user repoint a reference to a taxonomy file through a dialog. accept admits any
 * taxonomy kind. operate then shows the first selected file's unescaped system ID in a file
 * selection panel inside a validating OK/Cancel dialog. If the chosen location differs from the
 * current one, operate hands a ChangeReferenceRequestCommand to the editor. The static block
 * registers both message bundles when the class loads, so every label getter can resolve its key.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.ChangeReferenceRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.Frame;

/**
 * ファイルの参照変更を行うファイルオペレータです。
 * <br><br>
 * 
 */
public class ChangeReferenceFileOperator extends FileOperatorBase {

	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	
//---------------------------------------------------- コンストラクタ --
	/**
	 * コンストラクタです。
	 *
	 * @param editor このソースを所持しているエディタです。
	 */
	public ChangeReferenceFileOperator(Editor editor) {
		super(editor);
	}

//------------------------------------ ChangeReferenceFileOperator::getShortFunctionName --
    public String getShortFunctionName() {
        return MessageCreator.createMessage("xwexplorer.label.modify");
    }
    
//------------------------------------ ChangeReferenceFileOperator::getFunctionName --
	public String getFunctionName() {
		return MessageCreator.createMessage("xwexplorer.panel.changeReference");
	}

//---------------------------------ChangeReferenceFileOperator::getFunctionDescription --
	public String getFunctionDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.changeReferenceDesc");
	}

//---------------------------------ChangeReferenceFileOperator::getTargetName --
	public String getTargetName() {
		return MessageCreator.createMessage("common.menuFile");
	}

//---------------------------------ChangeReferenceFileOperator::accept --
	public boolean accept(short fileKind, String fileName, String fileSystemId) {
		// Only the kind decides here; the file name and system ID are not consulted, so non-local
		// or non-project taxonomy files are admitted as well.
		return isTaxonomy(fileKind);
	}

//---------------------------------ChangeReferenceFileOperator::operate --
	public boolean operate(
			EditorComponent targetComponent, short[] fileKind, String[] fileName, String[] fileSystemId
	) {

		// Only the first entry of each array is used; any further selected files are ignored by
		// this operation.
		short kind = fileKind[0];
		String systemId = fileSystemId[0];
		// The dialog owner comes from the target component when it has a Swing component,
		// otherwise from the editor's own component.
		Frame owner = SwingUtils.getFrameAncestor(targetComponent.getComponent() != null ?
				targetComponent.getComponent() : m_editor.getComponent());
		
		FileSelectionPanel panel = new FileSelectionPanel();
		// The panel starts with the current location, unescaped for display, so the user edits it
		// rather than typing it from scratch.
		panel.setFileString(URIUtils.getUnescapedSystemId(systemId));
		// Kind 1 gets the taxonomy filter; every other accepted kind gets the linkbase filter.
		if (kind == 1) {
			panel.addChoosableFileFilter(new TaxonomyFileFilter());
		} else {
			panel.addChoosableFileFilter(new LinkbaseFileFilter());
		}
		OKCancelDialog dialog = new FormValidationOKCancelDialog(owner, 
				MessageCreator.createMessage("xwexplorer.panel.changeReference"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if (dialog.isAccepted()) {
			// The chosen path is unescaped the same way as the initial value before it is compared
			// and used as the new reference.
			String targetSystemId = URIUtils.getUnescapedSystemId(panel.getFileString());
			// Choosing the same location ends with false and builds no command, so accepting an
			// unchanged dialog leaves the editor untouched.
			if (!URIUtils.isSameURL(systemId, targetSystemId)) {
				ChangeReferenceRequestCommand command = new ChangeReferenceRequestCommand(this,
						systemId, targetSystemId);
				
				try {
					m_editor.executeCommand(command);
				} catch (Exception e) {
				
					// 【クライアントコード】 例外処理のデフォルト実装です。エラーをメッセージ出力します。
					MessageDialog.showMessageDialog(m_editor.getComponent(),
							e.getMessage(), 0);       // [出力: ERROR]
				
					// A command that throws is reported in a message dialog and counted as not
					// performed.
					return false;
				}
				
				return true;
			}
		}
		// Reached when the dialog is cancelled or the location is unchanged.
		return false;
	}

//----------------------------------ChangeReferenceFileOperator::getDisplayType --
	public short getDisplayType() {
		return 2;
	}
//----------------------------------ChangeReferenceFileOperator::isFilterItem --
	public boolean isFilterItem() {
		return false;
	}
//----------------------------------ChangeReferenceFileOperator::isOptionItem --
	public boolean isOptionItem() {
		return false;
	}
//----------------------------------------ChangeReferenceFileOperator::extractFiles --
	/**
	 * 参照ファイル自身を処理対象ファイルとするかを取得します。
	 *
	 * @return falseを返します。
	 */
	public boolean extractFiles() {
		return false;
	}

//----------------------------------ChangeReferenceFileOperator::getId --
	public String getId() {
		return "xwexplorer.menu.changeReference";
	}
}
