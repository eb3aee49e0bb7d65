/*
 * Deletes files and folders by moving each one into a holding folder, so that undo can move them
 * back. The constructor reduces the given IDs through getSingleSystemIds, gives the holding folder
 * URI a trailing slash and builds the model from the source IDs. The first time execute runs, it
 * picks a free backup path for each item, reuses that path on later runs, and then moves the item.
 * undo moves every backup back to its source ID.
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

public class FileDeleteCommand
        extends FileOperateCommandBase
{
    private Object m_src;
    
    private FileModel m_model;
    
    private String m_targetUri;
    
    private String[] m_srcIds;
    /**
     * Runs parallel to m_srcIds. Each slot stays null until execute first picks a free absolute
     * path inside the holding folder.
     */
    private String[] m_backupIds;
    
    public FileDeleteCommand(Object src, String[] sysIds, String tgtFolderSysId)
    {
        m_src = src;
        m_srcIds = XWandExplorerUtils.getSingleSystemIds(sysIds);
        
        m_targetUri = XWandExplorerUtils.
                toEscapedAbsoluteURIString(tgtFolderSysId);
        // The trailing slash makes the prefix test in execute match whole folder names only:
        // ".../trash/" is not a prefix of ".../trash2/a.xsd".
        if (!m_targetUri.endsWith("/"))
        {
            m_targetUri += "/";
        }
        
        m_model = new FileModel(m_srcIds);

        m_backupIds = new String[m_srcIds.length];
    }

    public Object getSource()
    {
        return m_src;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.panel.removeFiles");
    }

    public Model getModel()
    {
        return m_model;
    }

    public void execute() throws CommandExecutionException
    {
        String uri = URIUtils.getUnescapedSystemId(m_targetUri);
        
        for (int i=0; i<m_srcIds.length; i++)
        {
            //  Check included in the folder or not
            //  using an escaped file system ID.
            if (XWandExplorerUtils.toEscapedAbsoluteURIString(m_srcIds[i])
                                            .startsWith(m_targetUri))
            {
                // Reached when the item's escaped ID begins with the holding folder URI, meaning
                // the item already lies inside that folder; such an item is reported as not
                // deletable.
                reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(
                        URIUtils.getLastPath(URIUtils.getUnescapedSystemId(m_srcIds[i])));
            }
            
            // Because the name is chosen only once, a redo after undo moves the item to the same
            // backup path that the first run used.
            if (m_backupIds[i] == null)
            {
                String path = URIUtils.getLastPath(URIUtils.getUnescapedSystemId(m_srcIds[i]));
                
                File dir = new File(uri, path);
                // The counter starts at 2 and is inserted before the first dot until the name is
                // free. For example, "a.xsd" becomes "a2.xsd", then "a3.xsd"; "b.tar.gz" becomes
                // "b2.tar.gz"; a name without a dot, such as "dir", becomes "dir2".
                for (int r=2; dir.exists(); r++)
                {
                    int index = path.indexOf('.');

                    if (index >= 0)
                    {
                        dir = new File(uri, path.substring(0, index) 
                                                    + r + path.substring(index));
                    }
                    else
                    {
                        dir = new File(uri, path + r);
                    }
                }
                
                m_backupIds[i] = dir.getAbsolutePath();
            }
            
            move(m_srcIds[i], m_backupIds[i]);
        }
    }

    public void undo() throws CommandExecutionException
    {
        for (int i=0; i<m_srcIds.length; i++)
        {
            move(m_backupIds[i], m_srcIds[i]);
        }
    }

    protected void move(String src, String backup) 
            throws CommandExecutionException
    {
        File srcFile  = new File(URIUtils.getUnescapedSystemId(src));
        File backupFile = new File(URIUtils.getUnescapedSystemId(backup));
        
        try
        {
            boolean f = XWandExplorerUtils.move(srcFile, backupFile);
            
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
    
    public ModelEventType getExecuteEventType()
    {
        return FileModel.FILE_REMOVED;
    }
    public ModelEventType getUndoEventType()
    {
        return FileModel.FILE_ADDED;
    }
}
