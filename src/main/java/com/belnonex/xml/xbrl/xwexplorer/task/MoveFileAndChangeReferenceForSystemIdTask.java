/*
 * Moves the files listed in a FileModel to new system ids and then lets
 * ChangeReferenceForSystemIdTask rewrite references. The direction depends on isExec(): from
 * getFiles to getFilesNew, or the lists swapped. process moves every file before calling the
 * parent's process, and isChangeSelf returns true. moveFiles checks all destinations before moving
 * any, and every failure is an IOException with a localized message.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class MoveFileAndChangeReferenceForSystemIdTask extends ChangeReferenceForSystemIdTask
{
    private String[] m_sysIds;
    private String[] m_sysIdsNew;
    
    public MoveFileAndChangeReferenceForSystemIdTask( FileModel fm, String startSchemaSystemId, 
            OtherSystemIdResolver othSysIdResolver, boolean execMode )
    {
        super( fm, startSchemaSystemId, othSysIdResolver, execMode );
        
        // In exec mode files go from the old ids to the new ones; otherwise the lists are swapped,
        // so files go from the new ids to the old ones.
        if ( isExec() )
        {
            m_sysIds = fm.getFiles();
            m_sysIdsNew = fm.getFilesNew();
        }
        else
        {
            m_sysIds = fm.getFilesNew();
            m_sysIdsNew = fm.getFiles();
        }
    }
    
    protected void process( String[] tgtSysIds, String[] sysId, String[] sysIdNew ) 
        throws IOException, SAXException, TransformerException
    {
        // Moving comes first; an IOException here propagates before super.process runs, so no
        // references are changed.
        moveFiles();
        super.process( tgtSysIds, sysId, sysIdNew );
    }
    
    protected boolean isChangeSelf()
    {
        return true;
    }
    
    private void moveFiles() throws IOException
    {
        // Detects two entries that share a destination. For example, two files both mapped to
        // a.xsd fail on the second entry even though a.xsd does not exist yet.
        Set sysIdNewSet = new HashSet();
        
        for ( int i = 0; i < m_sysIdsNew.length; i++ )
        {
            File file = new File( URIUtils.getUnescapedSystemId( m_sysIdsNew[ i ] ) );
            
            if ( file.exists() || sysIdNewSet.contains( m_sysIdsNew[ i ] ) )
                reportError_MSG_FILE_OR_FOLDER_EXISTS( file.getName() );
            
            sysIdNewSet.add( m_sysIdsNew[ i ] );
        }
        
        // m_sysIds[i] moves to m_sysIdsNew[i], so the new-id array must be at least as long as the
        // old one.
        for ( int i = 0; i < m_sysIds.length; i++ )
            move( m_sysIds[ i ], m_sysIdsNew[ i ] );
    }
    
    /**
     * Checks the destination again right before moving, which also catches one created after the
     * check in moveFiles. Throws if XWandExplorerUtils.move reports failure.
     */
    protected void move( String sysId, String sysIdNew ) throws IOException
    {
        File file = new File( URIUtils.getUnescapedSystemId( sysId ) );
        File fileNew = new File( URIUtils.getUnescapedSystemId( sysIdNew ) );
        
        if ( fileNew.exists() )
            reportError_MSG_FILE_OR_FOLDER_EXISTS( fileNew.getName() );
        
        if ( !XWandExplorerUtils.move( file, fileNew ) )
            reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER( file.getName() );
    }

    /**
     * Always throws; callers use it to stop the move with a localized message naming the file.
     */
    private void reportError_MSG_FILE_OR_FOLDER_EXISTS( String fileName ) throws IOException 
    {
        Object[] args = { fileName };
        throw new IOException( MessageCreator.createMessage( "xwexplorer.msg.fileOrFolderExists", args ) );
    }

    /**
     * Always throws, with a localized message naming the source file that could not be moved.
     */
    private void reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER( String fileName ) throws IOException
    {
        Object[] args = { fileName };
        throw new IOException( MessageCreator.createMessage( "xwexplorer.msg.canNotOperateFileOrFolder", args ) );
    }
}
