/*
 * Offers a popup-menu action that renames a single local project file or folder. operate shows a
 * name dialog pre-filled with the item's parent folder and name, then builds either a
 * reference-updating rename command or a plain one and hands it to the editor to execute. The
 * reference-updating path uses m_resolver, which eventOccurred refreshes whenever explorer data is
 * loaded, so a rename before any such event passes a null resolver.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase;
import com.belnonex.xml.xbrl.xwexplorer.command.FileRenameCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileRenameRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.FileNamePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RenameFileOperator extends FileOperatorBase{

	static{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	private static final String ID =
		"xwexplorer.menu.rename";
	
	/**
	 * Set only by eventOccurred; it stays null until an EXPLORER_DATA_LOADED event from another
	 * origin arrives.
	 */
	private OtherSystemIdResolver m_resolver;
	
	public RenameFileOperator(Editor editor){
		super(editor);
	}
	
	public String getShortFunctionName() {
		return MessageCreator.createMessage("xwexplorer.label.modify");
	}

	public String getFunctionName() {
		return MessageCreator.createMessage("xwexplorer.panel.renameFile");
	}

	public String getFunctionDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.renameFileDesc");
	}

	public String getTargetName() {
		return MessageCreator.createMessage("common.menuFile");
	}

	/**
	 * Accepts an item only when it is a local file inside the project and is not the project
	 * folder itself; type and title play no part.
	 */
	public boolean accept(short type, String title, String systemId) {
		return XWandExplorerUtils.isLocalFile(systemId)
			&& isProjectMember(systemId)
			&& !isProjectFolder(systemId);	
	}

	/**
	 * The dialog is built from the first type and system id only, while the whole systemIds array
	 * goes to the commands, paired with a one-element target array.
	 */
	public boolean operate(EditorComponent component, short[] types, String[] titles, String[] systemIds) {
		short type = types[0];
		String systemId = systemIds[0];
		File file = new File(URIUtils.getUnescapedSystemId(systemId));
		Frame frame = SwingUtils.getFrameAncestor(
			component.getComponent() != null
			? component.getComponent() : m_editor.getComponent());

		// type 9 denotes a folder
		FileNamePanel panel = new FileNamePanel(type == 9);
		panel.setBase(file.getParent());
		panel.setFileName(file.getName());

		OKCancelDialog dialog = new NameOKCancelDialog(
				frame, MessageCreator.createMessage("xwexplorer.panel.renameFile"),
				panel);
		dialog.setVisible(true);
		if(dialog.isAccepted()){
			// The panel's result is unescaped before the comparison and is passed to the commands
			// in that unescaped form.
			String toSystemId = URIUtils.getUnescapedSystemId(panel.getSystemId());
			// Renaming to the same location does nothing: false is returned and no command runs.
			if(URIUtils.isSameURL(systemId, toSystemId)){
				return false;
			}
			// The request command is built first to learn whether getAllSystemIds is non-empty,
			// since the confirmation below depends on that.
			FileCopyMoveCommandBase command = new FileRenameRequestCommand(this, systemIds, new String[]{toSystemId}, m_resolver);
			boolean refersChanged = false;
			
			// Ask whether files referring to the renamed file should be updated too
			if(command.getAllSystemIds().length > 0){
				refersChanged = JOptionPane.showConfirmDialog(
						SwingUtilities.getRoot(m_editor.getComponent()),
						MessageCreator.createMessage("xwexplorer.msg.changeReference"),
						MessageCreator.createMessage("taxeditor.panel.confirmation"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}
			// When the user declines, or nothing was reported, the request command is dropped for
			// a plain FileRenameCommand that carries no resolver.
			if(!refersChanged){
				command = new FileRenameCommand(this, systemIds, new String[]{toSystemId});
			}
			// Any exception from execution is shown as an error dialog and reported as false
			// instead of being propagated.
			try{
				m_editor.executeCommand(command);
				return true;
			}catch(Exception e){
				MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return false;
	}
	public short getDisplayType() {
		return FileOperateFunction.DISP_TYPE_POPUP_MENU;
	}

	public boolean isFilterItem() {
		return false;
	}

	public boolean isOptionItem() {
		return false;
	}
	
	public boolean extractFiles(){
		return false;
	}

	/**
	 * Acceleration is enabled only for the exact key "System ID"; any other key, including null,
	 * gives false.
	 */
	public boolean isAccelerationEnabled(Object acceptanceKey) {
		return "System ID".equals(acceptanceKey);
	}
	
	public String getId() {
		return ID;
	}
	
	/**
	 * After the base handling, takes the resolver from the model whenever explorer data is loaded,
	 * ignoring events this operator raised itself; the cast relies on such events carrying an
	 * ExplorerDataModel.
	 */
	public void eventOccurred(Object origin, Model model, ModelEventType eventType){
		super.eventOccurred(origin, model, eventType);
		if(origin != this && eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)){
			ExplorerDataModel edm = (ExplorerDataModel)model;
			m_resolver = edm.getOtherSystemIdResolver();
		}
	}
}
