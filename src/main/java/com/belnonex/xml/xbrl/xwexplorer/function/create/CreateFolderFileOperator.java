/*
 * Creates a new folder in the project from the explorer's folder pane, offered only when the
 * selected entry is a folder of type 9 that belongs to the project. When the operator runs, it
 * asks for a name in a dialog built on the first selected system id. If the user accepts, it
 * passes the panel's resulting system id to a FolderCreateCommand, which runs through the editor.
 * A failed command is reported in an error dialog and yields false, as does a cancelled dialog.
 */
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

public class CreateFolderFileOperator extends FileOperatorBase{

	/**
	 * ID of the File Operator.
	 */
    private static final String ID = "xwexplorer.menu.createFolder";

    static{
    	// The bundles are registered when the class loads so that MessageCreator can resolve every
    	// message key used below, including common, swing and explorer keys.
    	MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    	MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor.
	 */
	public CreateFolderFileOperator(Editor editor){
        super(editor);
    }
    
	/***********************************************************************************************
	 * Implementation of File Operator.
	 **********************************************************************************************/
	@Override
	public String getShortFunctionName(){
		return MessageCreator.createMessage("common.menuCreate");
	}

	@Override
	public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.panel.createFolder");
	}

	@Override
	public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.createFolderDesc");
	}
    
	@Override
    public String getTargetName() {
    	return MessageCreator.createMessage("swing.labelFolder");
    }

	/**
	 * Check the the Function is enabled.
	 */
	@Override
	public boolean isFunctionEnabled(EditorComponent editorComponent){
		// The base checks must pass as well, and the function is offered only from the folder
		// pane, never from other editor components.
		return super.isFunctionEnabled(editorComponent)
			&& (editorComponent instanceof XWandExplorerFolderPane);
	}

    // type 9 : folder
    @Override
	public boolean accept(short type, String namespace, String systemId) {
    	// Both checks are needed: a type 9 entry outside the project is rejected, so new folders
    	// are created only under project folders.
    	return type == 9 && isProjectMember(systemId);
    }

    @Override
    public boolean operate(EditorComponent editorComponent, short[] types, String[] namespaces, String[] systemIds){

        // The dialog's parent frame comes from the calling component when it has one, and from the
        // editor's component otherwise.
        Frame frame = SwingUtils.getFrameAncestor((editorComponent.getComponent() != null)?
        								editorComponent.getComponent() : m_editor.getComponent());
        
        FileNamePanel pane = new FileNamePanel(true);
        // Only systemIds[0] becomes the panel's base; any further selected entries are ignored.
        pane.setBase(systemIds[0]);

        //show the dialog

        OKCancelDialog dialog = new NameOKCancelDialog(
				frame,MessageCreator.createMessage("xwexplorer.panel.createFolder"), pane);
        
        dialog.setVisible(true);

        if(dialog.isAccepted()){
        	
        	// The new folder's location is whatever system id the panel holds after the user
        	// accepts.
        	FolderCreateCommand command = 
        		new FolderCreateCommand(this,pane.getSystemId());
        	
            try{
                // The folder is created by the editor executing the command rather than directly
                // here.
                m_editor.executeCommand(command);	
        		return true;
            }catch(Exception e){
            	// The exception's message is shown as an error, and the method then falls through
            	// to return false.
            	MessageDialog.showMessageDialog(
            			m_editor.getComponent(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
            }
        }

        return false;
    }

    /**
     * Check the the Operator is a Filter Item.
     */
    @Override
    public boolean isFilterItem() {
    	return false;
    }

    /**
     * Check the the Operator is a Option Item.
     */
    @Override
    public boolean isOptionItem() {
    	return false;
    }

    /**
     * Check the the Operator can count the file for the file count.
     */
    @Override
    public boolean extractFiles() {
    	return false;
    }
    
    /**
     * Get ID of the Function.
     * 
     */
    @Override
    public String getId(){
    	return ID;
    }
}
