/*
 * Renames files and folders under a selected project folder by replacing a text pattern in their
 * names, then runs a rename command through the editor. operate shows a FileNameReplacePanel
 * dialog, gathers candidates recursively through collectFiles and isTargetFile, computes each new
 * path with replaceName and findNameStart, and keeps only the pairs whose URL changes. File
 * classification depends on systemIdResolver, which eventOccurred sets when explorer data is
 * loaded. Until then isTargetFile rejects everything, so operate ends with the "pattern not found"
 * message.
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
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase;
import com.belnonex.xml.xbrl.xwexplorer.command.FileRenameCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileRenameRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
* ファイル名の変更（選択されたファイルに対して）
* 
*/
public class RenameFilesOperator extends FileOperatorBase {
	
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Null until an EXPLORER_DATA_LOADED event arrives; while null, no file counts as a rename
	 * target.
	 */
	private OtherSystemIdResolver systemIdResolver;

	public RenameFilesOperator(Editor editor) {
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
	 * Offered only for selection type 9 on a local system ID that belongs to the project.
	 */
	public boolean accept(short selectionType, String label, String systemId) {
		return selectionType == 9 
			&& XWandExplorerUtils.isLocalFile(systemId)
			&& isProjectMember(systemId);
	}

	public boolean operate(EditorComponent editorComponent, short[] selectionType, String[] label,
		String[] systemId) {
		// Only the first selected system ID is used, as the root folder whose contents are
		// renamed.
		String targetFolderSystemId = systemId[0];
		// Falls back to the editor's own component when the editor component has none.
		Frame dialogOwner = SwingUtils.getFrameAncestor(editorComponent.getComponent() != null 
				? editorComponent.getComponent() : m_editor.getComponent());
		FileNameReplacePanel panel = new FileNameReplacePanel(10, true);

		OKCancelDialog dialog = new FormValidationOKCancelDialog(dialogOwner
			, MessageCreator.createMessage("xwexplorer.panel.renameFiles")
			, panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if(dialog.isAccepted()) {
			int type = panel.getFileType();
			String pattern = panel.getFromNameString();
			String repname = panel.getToNameString();

			// 対象ファイルを収集し、名前が変わるものだけを取り出す
			String[] allSystemId = collectFiles(targetFolderSystemId, type);

			// These lists are kept parallel: entry i of fromPathList is renamed to entry i of
			// toPathList.
			List fromPathList = new ArrayList();
			List toPathList = new ArrayList();
			for(int i=0; i < allSystemId.length; i++) {
				String fromPath = URIUtils.toEscapedAbsoluteURIStringNE(allSystemId[i]);
				String toPath = URIUtils.toEscapedAbsoluteURIStringNE(replaceName(
					URIUtils.getUnescapedSystemId(fromPath)
					, URIUtils.getUnescapedSystemId(targetFolderSystemId)
					, pattern
					, repname
					, type
				));

				// Pairs whose name does not change are dropped, for example when the pattern is
				// absent or replaceName rejects the result.
				if(!URIUtils.isSameURL(fromPath, toPath)) {
					fromPathList.add(fromPath);
					toPathList.add(toPath);
				}
			}

			// Both lists always grow together, so this is the "nothing to rename" case.
			if(fromPathList.size() == 0 || toPathList.size() == 0) {
				MessageDialog.showMessageDialog(m_editor.getComponent(),
					MessageCreator.createMessage("xwexplorer.msg.repname.patternNotFound"),
					1);

				return false;
			}

			String[] fromPath = new String[fromPathList.size()];
			String[] toPath = new String[toPathList.size()];
			fromPathList.toArray(fromPath);
			toPathList.toArray(toPath);
			
			// The reference-updating request command is built first. The user is asked only when
			// it reports at least one system ID. Answering no, or having no IDs, falls back to a
			// plain FileRenameCommand.
			FileCopyMoveCommandBase command 
				= new FileRenameRequestCommand(this, fromPath, toPath, systemIdResolver);

			boolean isUpdate = false;

			if(command.getAllSystemIds().length > 0) {
				isUpdate = JOptionPane.showConfirmDialog(
					SwingUtilities.getRoot(m_editor.getComponent()),
					MessageCreator.createMessage("xwexplorer.msg.changeReference"),
					MessageCreator.createMessage("taxeditor.panel.confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}

			if(!isUpdate) {
				command = new FileRenameCommand(this, fromPath, toPath);
			}

			try {
				m_editor.executeCommand(command);
				return true;
			} catch (Exception e) {
				// Any failure from the command is shown as an error message, and operate returns
				// false.
				MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), 0);
				return false;
			}
		}
		return false;
	}
	
	private String[] collectFiles(String targetFolderSystemId, int type) {
		List list = new ArrayList();
		File folder = new File(URIUtils.getUnescapedSystemId(targetFolderSystemId));
		collectFiles(folder, type, list);
		String[] result = new String[list.size()];
		list.toArray(result);
		return result;
	}
	
	/**
	 * Depth-first traversal: a folder's children are added to the list before the folder itself.
	 * Non-local entries, entries outside the project and the project folder itself are skipped.
	 */
	private void collectFiles(File targetFolder, int type, List list) {
		if(targetFolder.isDirectory()) {
			File[] children = targetFolder.listFiles();
			if(children != null) {
				for(int i=0; i < children.length; i++) {
					collectFiles(children[i], type, list);
				}
			}
		}
	
		String systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(targetFolder.getAbsolutePath());

		if(!XWandExplorerUtils.isLocalFile(systemId)) {
			return;
		}
	
		if(!isProjectMember(systemId)) {
			return;
		}
	
		if(isProjectFolder(systemId)) {
			return;
		}
	
		if(isTargetFile(systemId, type)) {
			list.add(systemId);
		}
	}

	/**
	 * A directory is detected by a trailing "/". A DTS file is one the resolver knows as an
	 * instance, schema or linkbase. Anything else is "other". Because each category is checked
	 * separately through the FileNameReplacePanel.has* tests, type may select several categories
	 * at once.
	 */
	private boolean isTargetFile(String systemId, int type) {
		if(systemIdResolver == null) {
			return false;
		}
		boolean isDir = systemId.endsWith("/");
		boolean isDTS = systemIdResolver.getInstance(systemId) != null
			|| systemIdResolver.getXMLSchema(systemId) != null
			|| systemIdResolver.getLinkbase(systemId) != null;
		boolean isOther = !isDir && !isDTS;

		if(isFolderFileType(type) && isDir) {
			return true;
		} else if(isXBRLFileType(type) && isDTS) {
			return true;		
		} else if(isOtherFileType(type) && isOther) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Replacement starts at nameIndex + 1, so the part of the path before it never changes.
	 * Example: "/p/a/sample.xsd" with pattern "sample" and repname "test" gives nameIndex 4 and
	 * the result "/p/a/test.xsd". The original name is returned, and so dropped later, when the
	 * new name is empty or a lone separator, or when getCanonicalPath throws.
	 */
	private String replaceName(
		String fromName
		, String fromFolder
		, String pattern
		, String repname
		, int type
	) {
		int nameIndex = findNameStart(fromName, fromFolder, type);
		if(fromName.indexOf(pattern, nameIndex + 1) >= 0) {
			String toName = StringUtils.replace(fromName, pattern, repname, nameIndex + 1);
			String newFileName = toName.substring(nameIndex + 1);

			if(newFileName.length() > 0
				&& (newFileName.length() != 1 || (newFileName.charAt(0) != '\\' && newFileName.charAt(0) != '/'))
			) {
				try {
					new File(toName).getCanonicalPath();
				} catch (Exception e) {
					return fromName;
				}
				return toName;
			} else {
				return fromName;
			}
		} else {
			return fromName;
		}
	}
	
	/**
	 * When folders are selected and the path lies under the target folder, the start is the
	 * folder's own last separator, so the folder's name can also change. For a project folder, or
	 * one that is not a local project member, the start is its last character instead, so only
	 * paths below it change. Otherwise the start is the path's own last separator. folderId
	 * arrives unescaped and is re-escaped for the project checks.
	 */
	private int findNameStart(String systemId, String folderId, int type) {
		String folderAbsLocalSystemId = XWandExplorerUtils.toEscapedAbsoluteURIString(folderId);
		if(systemId.startsWith(folderId) && isFolderFileType(type)) {
			if(XWandExplorerUtils.isLocalFile(folderId)
				&& isProjectMember(folderAbsLocalSystemId)
				&& !isProjectFolder(folderAbsLocalSystemId)
			) {
				return lastSeparatorIndex(folderId);
			} else {
				return folderId.length() - 1;
			}
		} else {
			return lastSeparatorIndex(systemId);
		}
	}
	
	/**
	 * A backslash is searched first, and '/' only when there is none. A trailing separator is
	 * skipped. Example: "/p/a/" has its last '/' at 4, which equals length - 1, so the search
	 * restarts from 3 and returns 2. The result is -1 when there is no separator.
	 */
	private int lastSeparatorIndex(String systemId) {
		int soi = systemId.lastIndexOf('\\');
		if(soi < 0) {
			soi = systemId.lastIndexOf('/');
		}
		if(soi == systemId.length() - 1 && systemId.length() > 1) {
			soi = systemId.lastIndexOf('\\', systemId.length() - 2);
			if(soi < 0) {
				soi = systemId.lastIndexOf('/', systemId.length() - 2);
			}
		}
		return soi;
	}
	
	private boolean isFolderFileType(int type) {
		return FileNameReplacePanel.hasFolder(type);
	}
	
	private boolean isXBRLFileType(int type) {
		return FileNameReplacePanel.hasXBRLFile(type);
	}
	
	private boolean isOtherFileType(int type) {
		return FileNameReplacePanel.hasOtherFile(type);
	}
	
	public short getDisplayType() {
		return 2;
	}
	
	public boolean isFilterItem() {
		return false;
	}
	
	public boolean isOptionItem() {
		return false;
	}
	
	public boolean extractFiles() {
		return false;
	}

	public String getId() {
		return "xwexplorer.menu.renames";
	}

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		super.eventOccurred(source, model, type);
	
		// Events this operator sent itself are ignored. A data load replaces the resolver used by
		// isTargetFile.
		if(source != this && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			systemIdResolver = ((ExplorerDataModel) model).getOtherSystemIdResolver();
		}
	}
}
