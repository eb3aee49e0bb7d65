/*
 * Creates a single folder and removes it again on undo. The constructor converts the unescaped
 * system ID into a File once and builds the model from the same ID. The model is reported as added
 * on execute and as removed on undo.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

import java.io.File;

public class FolderCreateCommand
        extends FileOperateCommandBase
{
    private Object m_src;

    private FileModel m_model;
    
    private File m_folder;

    public FolderCreateCommand(Object src, String sysId)
    {
        m_src = src;

        m_folder = new File(URIUtils.getUnescapedSystemId(sysId));
        
        m_model = new FileModel(sysId);
    }

    public Object getSource()
    {
        return m_src;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.panel.createFolder");
    }

    public Model getModel()
    {
        return m_model;
    }

    public void execute() throws CommandExecutionException
    {
        if (m_folder.exists())
        {
            reportError_MSG_FILE_OR_FOLDER_EXISTS(m_folder.getName());
        }
        else if (!m_folder.mkdir())
        {
            // java.io.File.mkdir creates only the last path element, so a missing parent folder
            // also leads to this error.
            reportError_MSG_CAN_NOT_CREATE_FILE_OR_FOLDER(m_folder.getName());
        }
    }

    public void undo() throws CommandExecutionException
    {
        // Undo does nothing when the folder is already gone. File.delete fails on a folder that
        // still has contents, and that case is reported as not deletable.
        if (m_folder.exists() && !m_folder.delete())
        {
            reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(m_folder.getName());
        }
    }

    public ModelEventType getExecuteEventType()
    {
        return FileModel.FILE_ADDED;
    }
    public ModelEventType getUndoEventType()
    {
        return FileModel.FILE_REMOVED;
    }
}
