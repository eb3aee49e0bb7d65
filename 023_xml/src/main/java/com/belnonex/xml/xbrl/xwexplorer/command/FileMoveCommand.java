/*
 * Moves files or folders to new system IDs and undoes the move by moving each one back. Both
 * constructors pass no resolver, so the all-ID arrays given to the model are empty and only the
 * explicit pairs are reported. execute runs the base existence and duplicate check, then moves
 * each pair. undo reverses each pair, which requires the original locations to be free again.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;

public class FileMoveCommand
        extends FileCopyMoveCommandBase
{
    protected FileModel m_model;

    public FileMoveCommand(Object src, String[] sysIds, String tgtFolderSysId)
    {
        super(src, sysIds, tgtFolderSysId, null);

        initModel();
    }

    public FileMoveCommand(Object src, String[] sysIds, String[] sysIdsNew)
    {
        super(src, sysIds, sysIdsNew, null);

        initModel();
    }

    private void initModel()
    {
        m_model = new FileModel(m_sysIds, m_sysIdsNew, m_allSysIds, m_allSysIdsNew);
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.label.moveFiles");
    }

    public void execute() throws CommandExecutionException
    {
        super.execute();
        
        for (int i=0; i <m_sysIds.length; i++)
        {
            // Pairs match by index, so m_sysIds[i] ends up at m_sysIdsNew[i].
            move(m_sysIds[i], m_sysIdsNew[i]);
        }
    }

    public void undo() throws CommandExecutionException
    {
        super.undo();
        
        for (int i=0; i <m_sysIds.length; i++)
        {
            move(m_sysIdsNew[i], m_sysIds[i]);
        }
    }

    protected void move(String src, String dest) throws CommandExecutionException
    {
        File srcFile  = new File(URIUtils.getUnescapedSystemId(src));
        File destFile = new File(URIUtils.getUnescapedSystemId(dest));
        
        // During undo the destination is the original location, so a file created there since
        // execute is reported as already existing.
        if (destFile.exists())
        {
            reportError_MSG_FILE_OR_FOLDER_EXISTS(destFile.getName());
        }
        
        try
        {
            boolean f = XWandExplorerUtils.move(srcFile, destFile);
            
            // A false result from the move helper and an IOException both produce the same
            // cannot-operate error; in the IOException case the error also carries the exception.
            if (!f)
            {
                reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(srcFile.getName());
            }
        }
        catch (IOException e)
        {
            reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(srcFile.getName(), e);
        }
    }

    public final Model getModel()
    {
        return m_model;
    }

    public ModelEventType getExecuteEventType()
    {
        return FileModel.FILE_MOVED_EXEC;
    }
    public ModelEventType getUndoEventType()
    {
        return FileModel.FILE_MOVED_UNDO;
    }
}
