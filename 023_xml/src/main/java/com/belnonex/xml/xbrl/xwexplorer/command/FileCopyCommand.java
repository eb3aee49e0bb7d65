/*
 * Copies files or folders to new system IDs and undoes the copy by deleting the copies. Both
 * constructors give the base class a null resolver, so only the explicit source and destination
 * pairs are handled, and the model is built from the destination IDs alone. execute first runs the
 * base check that no destination exists on disk or appears twice, then copies each pair in array
 * order. undo deletes each destination.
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

public class FileCopyCommand
        extends FileCopyMoveCommandBase
{
    /**
     * Holds only the after-copy system IDs, because those are the entries that execute adds and
     * undo removes.
     */
    protected FileModel m_model;

    public FileCopyCommand(Object src, String[] sysIds, String tgtFolderSysId)
    {
        super(src, sysIds, tgtFolderSysId, null);

        initModel();
    }

    public FileCopyCommand(Object src, String[] sysIds, String[] sysIdsNew)
    {
        super(src, sysIds, sysIdsNew, null);

        initModel();
    }

    private void initModel()
    {
        m_model = new FileModel(m_sysIdsNew);
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.label.copyFiles");
    }

    public void execute() throws CommandExecutionException
    {
        super.execute();
        
        // Pairs match by index: m_sysIds[i] is copied to m_sysIdsNew[i].
        for (int i=0; i <m_sysIds.length; i++)
        {
            copy(m_sysIds[i], m_sysIdsNew[i]);
        }
    }

    public void undo() throws CommandExecutionException
    {
        super.undo();
        
        // Undo removes only the copies; execute never changed the source files, so they need no
        // restoring.
        for (int i=0; i <m_sysIds.length; i++)
        {
            delete(m_sysIdsNew[i]);
        }
    }

    protected void copy(String src, String dest) throws CommandExecutionException
    {
        File srcFile  = new File(URIUtils.getUnescapedSystemId(src));
        File destFile = new File(URIUtils.getUnescapedSystemId(dest));
        
        if (destFile.exists())
        {
            reportError_MSG_FILE_OR_FOLDER_EXISTS(destFile.getName());
        }
        
        try
        {
            XWandExplorerUtils.copy(srcFile, destFile);
        }
        catch (IOException e)
        {
            reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(
                    srcFile.getName(), e);
        }
    }

    protected void delete(String src) throws CommandExecutionException
    {
        File srcFile  = new File(URIUtils.getUnescapedSystemId(src));
        
        boolean f = false;
        
        try
        {
            // A false result from the delete helper is reported as a cannot-delete error. An
            // IOException is instead wrapped in a CommandExecutionException that names this
            // command.
            f = XWandExplorerUtils.delete(srcFile);
        }
        catch (IOException e)
        {
            throw new CommandExecutionException(this, e);
        }
        
        if (!f)
        {
            reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(srcFile.getName());
        }
    }

    public final Model getModel()
    {
        return m_model;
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
