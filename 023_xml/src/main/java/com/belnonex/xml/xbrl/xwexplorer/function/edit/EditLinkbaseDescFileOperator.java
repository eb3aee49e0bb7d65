/*
 * Edits the documentation text of a local project linkbase. The OtherSystemIdResolver this
 * operator needs arrives only through eventOccurred, when explorer data finishes loading. Until
 * then accept refuses every file, which keeps operate from reaching the resolver while it is null.
 * operate looks up the linkbase for the first selected ID and shows its first documentation value
 * in a description dialog. If the text changed, it sends the editor a
 * DescriptionEditRequestCommand carrying both the old and the new text.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwexplorer.command.DescriptionEditRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.DescriptionPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;

/**
 * リンクベースのドキュメントの編集を行うファイルオペレータです。
 * <br><br>
 * 
 */
public class EditLinkbaseDescFileOperator extends FileOperatorBase {
	
	
	/*----------------*
	 * スタティック   *
	 *----------------*/
	
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	
	/*--------------*
	 * フィールド   *
	 *--------------*/
	
	private OtherSystemIdResolver systemIdResolver;  // システムID解決

//---------------------------------------------------- コンストラクタ --
	/**
	 * コンストラクタです。
	 *
	 * @param editor このソースを所持しているエディタです。
	 */
	public EditLinkbaseDescFileOperator(Editor editor) {
		super(editor);
	}

//------------------------------------------ EditLinkbaseDescFileOperator::getShortFunctionName --
   public String getShortFunctionName() {
        return MessageCreator.createMessage("xwexplorer.label.modify");
    }
 
//------------------------------------------ EditLinkbaseDescFileOperator::getFunctionName --
	public String getFunctionName() {
		return MessageCreator.createMessage("xwexplorer.panel.editDescription");
	}

//------------------------------------------ EditLinkbaseDescFileOperator::getFunctionDescription --
	public String getFunctionDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.editDescriptionDesc");
	}

//------------------------------------------ EditLinkbaseDescFileOperator::getTargetName --
	public String getTargetName() {
		return MessageCreator.createMessage("label.linkbase");
	}

//------------------------------------------ EditLinkbaseDescFileOperator::accept --
	public boolean accept(short fileKind, String fileName, String fileSystemId) {
		// The resolver check comes first, so a file offered before the data loads is rejected
		// without running the other tests.
		return  (systemIdResolver != null)
				&& isLinkbase(fileKind)
				&& XWandExplorerUtils.isLocalFile(fileSystemId) // ローカルファイルで
				&& isProjectMember(fileSystemId);               // プロジェクトに属している
	}

//------------------------------------------ EditLinkbaseDescFileOperator::operate --
	public boolean operate(
			EditorComponent targetComponent, short[] fileKind, String[] fileName, String[] fileSystemId
	) {
		String fromSystemId = fileSystemId[0];
		// A system ID the resolver cannot map to a linkbase ends the operation with false and no
		// dialog.
		Linkbase linkbase = systemIdResolver.getLinkbase(fromSystemId);
		if (linkbase != null) {
			// Never null here, because getDocumentationText turns a missing value into an empty
			// string; the change test below relies on that.
			String description = getDocumentationText(linkbase);
			Frame owner = SwingUtils.getFrameAncestor(targetComponent.getComponent() != null ?
					targetComponent.getComponent() : m_editor.getComponent());
			DescriptionPanel panel = new DescriptionPanel();
			panel.setDescription(description);
			OKCancelDialog dialog = new NameOKCancelDialog(owner, 
					MessageCreator.createMessage("xwexplorer.panel.editDescription"), panel);
			dialog.setVisible(true);
			if (dialog.isAccepted()) {
				String newDescription = panel.getDescription();
				// Unchanged text, including an empty description left empty, returns false without
				// building a command; the previous text travels in the command alongside the new
				// one.
				if (!newDescription.equals(description)) {
					DescriptionEditRequestCommand command =
							new DescriptionEditRequestCommand(
									this, fromSystemId, description, newDescription);
					
					try {
						m_editor.executeCommand(command);
						
					} catch (Exception e) {
						
						// 【クライアントコード】 例外処理のデフォルト実装です。エラーをメッセージ出力します。
						MessageDialog.showMessageDialog(m_editor.getComponent(),
								e.getMessage(), 0);       // [出力: ERROR]
						
						// The failure is shown in a message dialog and reported as false.
						return false;
					}
					
					return true;
				}
			}
		}
		return false;
	}

//---------------------- EditLinkbaseDescFileOperator::getDisplayType --
	public short getDisplayType() {
		return 2;
	}
//---------------------- EditLinkbaseDescFileOperator::isFilterItem --
	public boolean isFilterItem() {
		return false;
	}
//---------------------- EditLinkbaseDescFileOperator::isOptionItem --
	public boolean isOptionItem() {
		return false;
	}
//---------------------- EditLinkbaseDescFileOperator::extractFiles --
	/**
	 * 参照ファイル自身を処理対象ファイルとするかを取得します。
	 *
	 * @return falseを返します。
	 */
	public boolean extractFiles() {
		return false;
	}

//---------------------- EditLinkbaseDescFileOperator::isAccelerationEnabled --
	public boolean isAccelerationEnabled(Object behavior) {
		// Only the exact string "Desc." passed as the behaviour enables the shortcut; a KeyEvent
		// or null gives false.
		return "Desc.".equals(behavior);
	}
//---------------------- EditLinkbaseDescFileOperator::getId --
	public String getId() {
		return "xwexplorer.menu.linkbase.editDesc";
	}
//---------------------- EditLinkbaseDescFileOperator::eventOccurred --
	 public void eventOccurred(Object originator, Model model, ModelEventType modelEventType) {
			// The base handling runs first, then events raised by this operator itself stop here
			// and never replace the cached resolver.
			super.eventOccurred(originator, model, modelEventType);
			if (originator == this) {
				return;
			}
			if (modelEventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
				// The model of a load event is cast to ExplorerDataModel, and its resolver then
				// serves every later accept and operate call until the next load replaces it.
				systemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
			}
	 }
//---------------------- EditLinkbaseDescFileOperator::getDocumentationText --
	 private String getDocumentationText(Linkbase linkbase) {
		 // Only the first documentation entry is read; with two entries, for example, the second
		 // is neither shown nor compared.
		 DocumentationList ds = linkbase.getDocumentations();
		 String description = null;
		 if (ds.size() > 0) {
			 description = ds.get(0).getValue();
		 }
		 // Returns an empty string both for an empty list and for a first entry whose value is
		 // null.
		 return description != null ? description : "";
	 }
}
