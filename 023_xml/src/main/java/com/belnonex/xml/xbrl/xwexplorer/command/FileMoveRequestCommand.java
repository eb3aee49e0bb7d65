/*
 * Represents a requested move combined with a reference fix, but it moves nothing itself. Unlike
 * the plain move command, it passes the resolver to the base class. The base class walks the moved
 * files and folders, records which schemas, linkbases and instances the resolver knows, and pairs
 * each with its after-move ID. The model carries those IDs alongside the explicit pairs, while
 * execute and undo leave the file system alone.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

public class FileMoveRequestCommand
        extends FileCopyMoveCommandBase
{
    protected FileModel m_model;

    public FileMoveRequestCommand(Object src, 
    		String[] sysIds, String tgtFolderSysId,
    		OtherSystemIdResolver idFixedDTS)
    {
        super(src, sysIds, tgtFolderSysId, idFixedDTS);

        initModel();
    }
    
    public FileMoveRequestCommand(Object src, String[] sysIds, 
    		String[] sysIdsNew, OtherSystemIdResolver idFixedDTS)
    {
        super(src, sysIds, sysIdsNew, idFixedDTS);

        initModel();
    }
    
    private void initModel()
    {
    	m_model = new FileModel(m_sysIds, m_sysIdsNew, 
    							m_allSysIds, m_allSysIdsNew);
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.label.moveFiles");
    }

    /**
     * Because this does not call super.execute, the base check for existing or repeated
     * destinations does not run here.
     */
    public void execute() throws CommandExecutionException
    {
        // nothing to do
    }

    public void undo() throws CommandExecutionException
    {
        // nothing to do
    }

    public final Model getModel()
    {
        return m_model;
    }

    public ModelEventType getExecuteEventType()
    {
        return FileModel.FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC;
    }
    public ModelEventType getUndoEventType()
    {
        return FileModel.FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO;
    }
}
