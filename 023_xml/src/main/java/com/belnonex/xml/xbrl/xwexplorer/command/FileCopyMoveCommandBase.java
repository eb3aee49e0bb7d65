package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for copy and move. m_sysIds[i] pairs with m_sysIdsNew[i] and both arrays always have the
 * same length. With a resolver, it also collects the schema, linkbase and instance files beneath
 * the sources together with their new locations.
 */
public abstract class FileCopyMoveCommandBase
        extends FileOperateCommandBase
{
    /** source of this command */
    protected Object m_src;
    
    /** file copy/move source system IDs */
    protected String[] m_sysIds;

    /** after-copy/move system IDs */
    protected String[] m_sysIdsNew;

    /** All file copy/move source system IDs */
    protected String[] m_allSysIds;

    /** After-copy/move system IDs for all files */
    protected String[] m_allSysIdsNew;

    /** All XML schema system ID set */
    protected Set m_xsSysIdSet;

    /** All linkbase system ID set */
    protected Set m_lbSysIdSet;

    /** All instance system ID set */
    protected Set m_insSysIdSet;
    
    /**
     * Constructor
     * @param src  Source of this command
     * @param sysIds  File copy/move source system IDs
     * @param tgtFolderSysId  Copy/Move destination folder system ID
     * @param idFixedDTS  Other system ID resolver instance
     *        before executing the command;
     *        Set <code>null</code> if you don't want tracing references
     */
    public FileCopyMoveCommandBase(
            Object src, 
            String[] sysIds, 
            String tgtFolderSysId, 
            OtherSystemIdResolver idFixedDTS)
    {
        // Nulls give NullPointerException and an empty source list gives IllegalArgumentException,
        // so every command built here has at least one pair.
        if (src == null
                || sysIds == null
                || tgtFolderSysId == null)
        {
            throw new NullPointerException();
        }
        if (sysIds.length == 0)
        {
            throw new IllegalArgumentException();
        }
        
        m_src = src;
        // Targets are derived from the result of getSingleSystemIds, not from the argument, so the
        // two arrays stay aligned.
        m_sysIds = XWandExplorerUtils.getSingleSystemIds(sysIds);
        // Each target lies directly in the target folder under the last path of its source.
        m_sysIdsNew = toNewSystemIds(m_sysIds, tgtFolderSysId);
        
        collectSystemIdSets(idFixedDTS);
    }

    /**
     * Constructor
     * @param src  Source of this command
     * @param sysIds  File copy/move source system IDs
     * @param sysIdsNew  After-copy/move system IDs
     * @param idFixedDTS  Other system ID resolver instance
     *        before executing the command;
     *        Set <code>null</code> if you don't want tracing references
     */
    public FileCopyMoveCommandBase(
            Object src, 
            String[] sysIds, 
            String[] sysIdsNew,
            OtherSystemIdResolver idFixedDTS)
    {
        if (src == null
                || sysIds == null
                || sysIdsNew == null)
        {
            throw new NullPointerException();
        }
        if (sysIds.length == 0
                || sysIdsNew.length == 0
                || sysIds.length != sysIdsNew.length)
        {
            throw new IllegalArgumentException();
        }
        
        m_src = src;
        // The caller's arrays are stored as given, so later changes to them show in this command.
        m_sysIds = sysIds;
        m_sysIdsNew = sysIdsNew;
        
        collectSystemIdSets(idFixedDTS);
    }
    
    /**
     * Without a resolver the three sets stay null and the all-ID arrays are empty, not null.
     * collectFileSystemIds is only reached when the sets exist.
     */
    private void collectSystemIdSets(OtherSystemIdResolver idFixedDTS)
    {
        if (idFixedDTS != null)
        {
            m_xsSysIdSet = new HashSet(Arrays.asList(
                    idFixedDTS.getAllSchemaSystemIds()));
            m_lbSysIdSet = new HashSet(Arrays.asList(
                    idFixedDTS.getAllLinkbaseSystemIds()));
            m_insSysIdSet = new HashSet(Arrays.asList(
                    idFixedDTS.getAllInstanceSystemIds()));
            
            // Two parallel lists: entry i of sysIdL moves to entry i of sysIdNewL.
            List sysIdL = new ArrayList();
            List sysIdNewL = new ArrayList();
            
            collectAllSystemIds(m_sysIds, m_sysIdsNew, sysIdL, sysIdNewL);
            
            m_allSysIds = new String[sysIdL.size()];
            m_allSysIdsNew = new String[sysIdNewL.size()];
            
            sysIdL.toArray(m_allSysIds);
            sysIdNewL.toArray(m_allSysIdsNew);
        }
        else
        {
            m_allSysIds = new String[0];
            m_allSysIdsNew = new String[0];
        }
    }
    
    public final Object getSource()
    {
        return m_src;
    }
    
    public final String[] getAllSystemIds()
    {
        return m_allSysIds;
    }

    public final String[] getAllSystemIdsNew()
    {
        return m_allSysIdsNew;
    }
    
    /**
     * Reports a target that already exists on disk or appears twice in this batch. Example:
     * a/x.xml and b/x.xml both moved into t map to t/x.xml, so the second one is reported. An ID
     * is added only after its check, so it never matches itself.
     */
    public void execute() throws CommandExecutionException
    {
        Set filesInMemberFiles = new HashSet();
        
        for (int i=0; i<m_sysIdsNew.length; i++)
        {
            if (new File(URIUtils.getUnescapedSystemId(m_sysIdsNew[i])).exists() 
                    || filesInMemberFiles.contains(m_sysIdsNew[i]))
            {
                reportError_MSG_FILE_OR_FOLDER_EXISTS(
                        URIUtils.getLastPath(URIUtils.getUnescapedSystemId(
                                        m_sysIdsNew[i])));
            }
            filesInMemberFiles.add(m_sysIdsNew[i]);
        }
    }

    /**
     * Nothing to restore here. Subclasses call it first and then undo their own file operations.
     */
    public void undo() throws CommandExecutionException
    {
    }

    /**
     * Collect system IDs bound to schemas, linkbases and instances
     * @param sysIds  Files system ID
     * @param sysIdsNew  Files system ID after performing this command
     * @param schemaL  List receiving the source system IDs found
     * @param allSysIdL  List receiving the matching after-execution system IDs
     */
    private void collectAllSystemIds(String[] sysIds, String[] sysIdsNew,
            List schemaL,  List allSysIdL)
    {
        // Relies on sysIds and sysIdsNew having equal length, so that index i pairs them.
        for (int i=0; i < sysIds.length; i++)
        {
            collectFileSystemIds(
                    new File(URIUtils.getUnescapedSystemId(
                            sysIds[i])),
                    new File(URIUtils.getUnescapedSystemId(
                            sysIdsNew[i])), 
                    		schemaL, allSysIdL);
        }
    }

    /**
     * Collect system IDs bound to schemas, linkbases and instances
     * @param fileSrc  Source file
     * @param fileDst  File after performing this command
     * @param sysIds  Source file system ID list
     * @param sysIdsNew  After execution file system ID list
     */
    private void collectFileSystemIds(
            File fileSrc, File fileDst, List sysIds, List sysIdsNew)
    {
        // Only regular files are looked up. The lookup uses the escaped absolute URI form, so set
        // entries must use that form to match. Because of the else-if chain, a file listed in
        // several sets is still added only once.
        if (fileSrc.isFile())
        {
            String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(
                                                    fileSrc.getAbsolutePath());
            String sysIdNew = XWandExplorerUtils.toEscapedAbsoluteURIString(
                                                    fileDst.getAbsolutePath());
            
            if (m_xsSysIdSet.contains(sysId))
            {
                sysIds.add(sysId);
                sysIdsNew.add(sysIdNew);
            }
            else if (m_lbSysIdSet.contains(sysId))
            {
                sysIds.add(sysId);
                sysIdsNew.add(sysIdNew);
            }
            else if (m_insSysIdSet.contains(sysId))
            {
                sysIds.add(sysId);
                sysIdsNew.add(sysIdNew);
            }
        }
        else if (fileSrc.isDirectory())
        {
            File[] files = fileSrc.listFiles();
            
            for (int i=0; i < files.length; i++)
            {
                File file = files[i];
                
                collectFileSystemIds(file,
                        new File(fileDst, file.getName()),
                        sysIds, sysIdsNew);
            }
        }
    }
    
    /**
     * Example: source .../a/b.xsd with target folder .../t gives .../t/b.xsd.
     */
    private String[] toNewSystemIds(String[] sysIds, String tgtFolderSysId)
    {
        String[] newSysIds = new String[sysIds.length];
        
        String tgtFolder = URIUtils.getUnescapedSystemId(tgtFolderSysId);
        
        for (int i=0; i<sysIds.length; i++)
        {
            // The name comes from the unescaped ID so that File sees the real name. The result is
            // escaped again below.
            String file = URIUtils
                    .getLastPath(URIUtils.getUnescapedSystemId(sysIds[i]));
            newSysIds[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(
                    new File(tgtFolder, file).getAbsolutePath());
            
            // Treat for folder
            if (sysIds[i].endsWith("/") && !newSysIds[i].endsWith("/"))
            {
                newSysIds[i] += "/";
            }
        }
        
        return newSysIds;
    }
}
