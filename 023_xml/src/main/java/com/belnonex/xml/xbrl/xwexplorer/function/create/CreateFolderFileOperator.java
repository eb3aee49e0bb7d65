package com.belnonex.xml.xbrl.xwexplorer.function.create;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FolderCreateCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.panel.FileNamePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * This operator creates new folder. 
 *
 */
public class CreateFolderFileOperator extends FileOperatorBase
{
	/**
	 * Three bundles are registered because the keys used here come from the common, swing and
	 * explorer resources.
	 */
	static
	{
		// Add resource keys. 
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Constructor
	 * @param editor Editor
	 */
	public CreateFolderFileOperator(Editor editor)
	{
		super(editor);
	}
	
	/**
	 * Get short-name of this file operator. 
	 * @return Short-name of this operator
	 */
	public String getShortFunctionName()
	{
		return MessageCreator.createMessage("common.menuCreate");
	}
	
	/**
	 * Get name of this file operator. 
	 * @return Name of this operator
	 */
	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwexplorer.panel.createFolder");
	}
	
	/**
	 * Get description of this file operator. 
	 * @return Description of this operator
	 */
	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.createFolderDesc");
	}
	
	/**
	 * Get name of selected target. 
	 * @return Name of selected target
	 */
	public String getTargetName()
	{
		return MessageCreator.createMessage("swing.labelFolder");
	}
	
	/**
	 * Get operator ID for this operator. 
	 * @return Operator ID.
	 */
	public String getId()
	{
		return "xwexplorer.menu.createFolder";
	}
	
	/**
	 * Check if specified file/folder is enabled with this function(Operator enabler). 
	 * @param component Editor component
	 * @return True if specified file/folder is enabled with this function
	 */
	public boolean isFunctionEnabled(EditorComponent component)
	{
		// Folders can be created only from the folder pane, and only when the base class also
		// enables this operator.
		return (super.isFunctionEnabled(component) && (component instanceof XWandExplorerFolderPane));
	}
	
	/**
	 * Check if specified file/folder is accepted as a target file/folder. 
	 * @param docType Document type
	 * @param targetNamespace Target namespace
	 * @param systemId System ID
	 * @return True if specified file/folder is accepted
	 */
	public boolean accept(short docType, String targetNamespace, String systemId)
	{
		// Folder
		return ((docType == 9) && isProjectMember(systemId));
	}
	
	/**
	 * Operate on specified files. 
	 * @param component Editor component
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs
	 * @return True if operation conducted
	 */
	public boolean operate(EditorComponent component, 
							 short[] types, 
							 String[] targetNamespaces, 
							 String[] systemIds)
	{
		// The dialog's parent frame comes from the component's Swing component, or from the
		// editor's when that is null.
		Frame frame = SwingUtils.getFrameAncestor(
			(component.getComponent() != null) ? component.getComponent() : m_editor.getComponent());
		
		// Create the panel. 
		FileNamePanel panel = new FileNamePanel(true);
		// Only the first system ID is used as the base folder. An empty array throws
		// ArrayIndexOutOfBoundsException.
		panel.setBase(systemIds[0]);
		
		// Prepare dialog. 
		OKCancelDialog dlg = 
			new NameOKCancelDialog(
				frame, MessageCreator.createMessage("xwexplorer.panel.createFolder"), panel);
		
		dlg.setVisible(true);
		
		// isAccepted is read as soon as setVisible returns. A dialog that is not accepted creates
		// nothing.
		if(dlg.isAccepted())
		{
			// The new folder path is taken from the panel only after the dialog has been accepted.
			FolderCreateCommand cmd = new FolderCreateCommand(this, panel.getSystemId());
			
			try
			{
				m_editor.executeCommand(cmd);
				return true;
			}catch(Exception ex)
			{
				// Command failures are shown to the user as an error message, and the method
				// returns false.
				MessageDialog.showMessageDialog(m_editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Check if this operator can be a filter item. 
	 * @return True if this operator can be a filer item
	 */
	public boolean isFilterItem()
	{
		// This operator never serves as a filter item, an option item or a JAR extractor.
		return false;
	}
	
	/**
	 * Check if this operator can be a option item. 
	 * @return True if this operator can be a option item
	 */
	public boolean isOptionItem()
	{
		return false;
	}
	
	/**
	 * Return if extracting files. 
	 * @return True if operator tries extracting files from JAR
	 */
	public boolean extractFiles()
	{
		return false;
	}
}
