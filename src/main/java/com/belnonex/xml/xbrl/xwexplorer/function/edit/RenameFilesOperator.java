/*
 * Offers a popup-menu action that renames, in one step, the project files below the selected
 * folders whose last path segment contains a user-supplied pattern. operate reads the from and to
 * strings from a replace dialog, gathers files through getFiles and embedFiles, and computes each
 * new name with replace and lastIndexOfPath. Only names that change are kept, as parallel source
 * and target arrays. As in the single-file operator, it then chooses between a reference-updating
 * command using m_resolver and a plain rename, and executes it through the editor.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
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
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.NameReplacePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RenameFilesOperator extends FileOperatorBase {

	static{
		// Registers both resource bundles at class load so the createMessage keys below resolve.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	private static final String ID =
		"xwexplorer.menu.renames";
	
	/**
	 * Filled only by eventOccurred; null until explorer data has been loaded.
	 */
	private OtherSystemIdResolver m_resolver;
	public RenameFilesOperator(Editor editor){
		super(editor);
	}
	
	public String getShortFunctionName() {
		return MessageCreator.createMessage("xwexplorer.label.modify");
	}

	public String getFunctionName() {
		return MessageCreator.createMessage("xwexplorer.panel.renameFiles");
	}

	public String getFunctionDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.renameFilesDesc");
	}

	public String getTargetName() {
		return MessageCreator.createMessage("common.menuFile");
	}

	/**
	 * Unlike the single-file rename, only folders are accepted, and the project folder itself
	 * qualifies because isProjectFolder is not checked here.
	 */
	public boolean accept(short type, String title, String systemId) {
		// type 9 denotes a folder
		return (type == 9)
			&& XWandExplorerUtils.isLocalFile(systemId)
			&& isProjectMember(systemId);
	}

	public boolean operate(EditorComponent component, short[] types, String[] title, String[] systemIds){
		Frame frame = SwingUtils.getFrameAncestor(
			component.getComponent() != null
			? component.getComponent() : m_editor.getComponent());

		NameReplacePanel panel = new NameReplacePanel(10, true);

		OKCancelDialog dialog = new FormValidationOKCancelDialog(frame,
				MessageCreator.createMessage("xwexplorer.panel.renameFiles"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);

		if (dialog.isAccepted()) {
			String from = panel.getFromNameString();
			String to = panel.getToNameString();

			// Every selected folder is expanded recursively, so files in nested subfolders are
			// candidates too.
			String[] files = getFiles(systemIds);

			List<String> fromList = new ArrayList<String>();
			List<String> toList = new ArrayList<String>();

			// A file is kept only when replace changed it; fromList and toList grow together, so
			// index i of one always pairs with index i of the other.
			for(String file:files){
				String name = replace(file, from, to);
				if (!URIUtils.isSameURL(file, name)) {
					fromList.add(file);
					toList.add(name);
				}
			}
			// The two lists always have the same size, so this fires exactly when no file name
			// contained the pattern; the user is informed and nothing runs.
			if(fromList.size() == 0
					|| toList.size() == 0){
				MessageDialog.showMessageDialog(m_editor.getComponent(), "該当するパターンが見つかりませんでした", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			String[] fromNames = new String[fromList.size()];
			String[] toNames = new String[toList.size()];
			fromList.toArray(fromNames);
			toList.toArray(toNames);
			// Built first only to see whether getAllSystemIds reports anything, which decides
			// whether the reference question is asked.
			FileCopyMoveCommandBase command = new FileRenameRequestCommand(this, fromNames, toNames, m_resolver);
			boolean refersChanged = false;
			// Ask whether files referring to the renamed files should be updated too
			if(command.getAllSystemIds().length > 0){
				refersChanged = JOptionPane.showConfirmDialog(
						SwingUtilities.getRoot(m_editor.getComponent()),
						MessageCreator.createMessage("xwexplorer.msg.changeReference"),
						MessageCreator.createMessage("taxeditor.panel.confirmation"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}
			// When the user declines, or nothing was reported, a plain FileRenameCommand without
			// the resolver is used instead.
			if(!refersChanged){
				command = new FileRenameCommand(this, fromNames, toNames);
			}
			// Execution failures are shown as an error dialog and turned into false.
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
	
	/**
	 * Converts each selected system id to a local File and collects the matching files in
	 * selection order, then listFiles order; duplicates reachable from two selected folders are
	 * not removed.
	 */
	private String[] getFiles(String[] systemIds){
		List<String> files = new ArrayList<String>();
		for(String systemId:systemIds){
			File file = new File(URIUtils.getUnescapedSystemId(systemId));
			embedFiles(file, files);
		}
		String[] fileIds = new String[files.size()];
		files.toArray(fileIds);
		return fileIds;
	}
	// Collects the project files below the given file, recursing into folders
	private void embedFiles(File file, List<String> list){
		
		if(file.isDirectory()){
			// listFiles returns null when the directory cannot be read, so such folders are
			// skipped without notice.
			File[] files = file.listFiles();
			if(files != null){
				for(File f:files){
					embedFiles(f, list);
				}
			}
		}
		else{
			// Each leaf is turned into an escaped absolute URI before the project checks, and only
			// local project files that are not the project folder are collected.
			String systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(file.getAbsolutePath());
			if(XWandExplorerUtils.isLocalFile(systemId)
					&& isProjectMember(systemId)
					&& !isProjectFolder(systemId)){
				list.add(systemId);
			}
		}
	}
	
	// Replaces the first match within the last path segment; the original is kept
	// when the resulting name would be empty or only a separator
	private String replace(String file, String from, String to){
		// For file:/C:/p/a_old.xml with from "old" and to "new", lastDelimiter is the slash before
		// a_old.xml, so the search starts just after it and parent folder names are never matched.
		int lastDelimiter = lastIndexOfPath(file);
		// With an empty from, indexOf returns the start position, so "to" is prefixed to the name:
		// from "" and to "x_" turns a_old.xml into x_a_old.xml.
		int index = file.indexOf(from, lastDelimiter + 1);
		if(index >= 0){
			String name = new StringBuffer()
				.append(file.substring(0, index))
				.append(to)
				.append(file.substring(index + from.length()))
				.toString();
			// In the example above, on is a_new.xml, which is non-empty and not a lone separator,
			// so the new name is returned.
			String on = name.substring(lastDelimiter + 1);
			if(on.length() > 0
					&& (on.length() != 1
							|| on.charAt(0) != '\\'
								&& on.charAt(0) != '/')){
				file = name;
			}
		}
		return file;
	}
	
	/**
	 * A backslash takes precedence: slashes are consulted only when the name has no backslash at
	 * all, so a mixed path yields the last backslash position. A result of -1 means no separator,
	 * and replace then searches the whole string.
	 */
	private int lastIndexOfPath(String name){
		int index = name.lastIndexOf('\\');
		if(index < 0){
			index = name.lastIndexOf('/');
		}
		if(index == name.length() - 1){
			index = name.lastIndexOf('\\', name.length() - 1);
			if(index < 0){
				index = name.lastIndexOf('/', name.length() - 1);
			}
		}
		return index;
	}
	
	/**
	 * Shown only as a popup-menu entry, never as a filter or option item, and it works on the
	 * files themselves rather than extracting them.
	 */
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
	
	public String getId() {
		return ID;
	}
	
	/**
	 * After the base handling, takes the resolver from the model on each explorer-data-loaded
	 * event raised by another origin; the cast assumes such events carry an ExplorerDataModel.
	 */
	public void eventOccurred(Object origin, Model model, ModelEventType eventType){
		super.eventOccurred(origin, model, eventType);
		if(origin != this && eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)){
			ExplorerDataModel edm = (ExplorerDataModel)model;
			m_resolver = edm.getOtherSystemIdResolver();
		}
	}
}
