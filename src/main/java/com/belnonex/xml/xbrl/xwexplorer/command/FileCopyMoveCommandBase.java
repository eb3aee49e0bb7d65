/*
 * Sets up a batch copy or move in which each source system ID is paired with the target ID at the
 * same index. The targets are either given directly or built from a target folder plus each
 * source's last path name. With a resolver, it also walks the sources on disk and collects every
 * schema, linkbase or instance file beneath them, with the matching target URI, into the all-IDs
 * arrays. Subclasses call execute first to reject clashing targets, then do the file work
 * themselves.
 */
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
 * This is a base implementation for copying and moving files.
 * These commands are normally used per folder basis. That is, the copying 
 * and moving commands copy/move files under a specified folder.
 * This is capable of applying the copying/moving commands to multiple 
 * copying and moving targets at the same time.
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileCopyCommand
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileMoveCommand
 * @exception NullPointerException When source object, target folder or file URIs is undefined.
 * @exception IllegalArgumentException When array size is different.
 * @exception CommandExecutionException When a folder already exists.
 */
public abstract class FileCopyMoveCommandBase extends FileOperateCommandBase {

	protected Object    m_src;
	/**
	 * Parallel to m_sysIdsNew: the entry at index i is copied or moved to the entry at index i.
	 */
	protected String[]  m_sysIds;
	protected String[]  m_sysIdsNew;
	/**
	 * Holds only resolver-known files found under the sources, and is empty when no resolver was
	 * given.
	 */
	protected String[]  m_allSysIds;
	protected String[]  m_allSysIdsNew;
	
	/**
	 * Filled only when a resolver is given, and read only by the recursive walk.
	 */
	protected Set   m_xsSysIdSet;
	protected Set   m_lbSysIdSet;
	protected Set   m_insSysIdSet;
	
	public FileCopyMoveCommandBase(Object src, String[] sysIds, String targetSysId, OtherSystemIdResolver  resolver){
		if( src==null || sysIds==null || targetSysId==null) throw new NullPointerException();
		if( sysIds.length==0 ) throw new IllegalArgumentException();
		m_src = src;
		// The source list is passed through getSingleSystemIds before the targets are derived from
		// it.
		m_sysIds = XWandExplorerUtils.getSingleSystemIds(sysIds);
		m_sysIdsNew = getSystemIdsOfTarget(m_sysIds, targetSysId);
		init(resolver);
	}
	public FileCopyMoveCommandBase(Object src, String[] sysIds, String[] sysIdsNew, OtherSystemIdResolver  resolver){
		if( src==null || sysIds==null || sysIdsNew==null) throw new NullPointerException();
		// Both arrays must be non-empty and equal in length, since every loop indexes them
		// together.
		if( sysIds.length==0 || sysIdsNew.length==0 || sysIds.length!=sysIdsNew.length) throw new IllegalArgumentException();
		m_src = src;
		m_sysIds = sysIds;
		m_sysIdsNew = sysIdsNew;
		init(resolver);
	}
	private void init(OtherSystemIdResolver resolver){
		if( resolver!=null ){
			m_xsSysIdSet = new HashSet(Arrays.asList(resolver.getAllSchemaSystemIds()));
			m_lbSysIdSet = new HashSet(Arrays.asList(resolver.getAllLinkbaseSystemIds()));
			m_insSysIdSet = new HashSet(Arrays.asList(resolver.getAllInstanceSystemIds()));
			List allSysIds = new ArrayList();
			List allSysIdsNew = new ArrayList();
			// Each source is walked together with its target; hits go into two lists kept in step,
			// which are then copied into arrays of the same size.
			embedAllSystemIds(m_sysIds, m_sysIdsNew, allSysIds, allSysIdsNew);
			m_allSysIds = new String[allSysIds.size()];	
			m_allSysIdsNew = new String[allSysIdsNew.size()];	
			allSysIds.toArray(m_allSysIds);
			allSysIdsNew.toArray(m_allSysIdsNew);
		}
		else{
			// Empty rather than null, so the getters and the subclass models always receive an
			// array.
			m_allSysIds = new String[0];	
			m_allSysIdsNew = new String[0];	
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public final Object getSource() {
		return m_src;
	}
	public final String[]  getAllSystemIds(){
		return m_allSysIds;
	}
	public final String[]  getAllSystemIdsNew(){
		return m_allSysIdsNew;
	}
	public void  execute() throws CommandExecutionException {
		Set newIdSet = new HashSet();
		for (int i=0; i<m_sysIdsNew.length; i++){
			// A target fails if it exists on disk or already appeared earlier in this batch. For
			// example, moving a/x.xsd and b/x.xsd into folder c gives two targets c/x.xsd, and the
			// set catches the second one. The report throws, so the loop stops at the first clash.
			if( (new File(URIUtils.getUnescapedSystemId(m_sysIdsNew[i]))).exists() || newIdSet.contains(m_sysIdsNew[i]) ) {
				reportError_MSG_FILE_OR_FOLDER_EXISTS(URIUtils.getLastPath(URIUtils.getUnescapedSystemId(m_sysIdsNew[i])));
			}
			newIdSet.add(m_sysIdsNew[i]);
		}
	}
	public void  undo() throws CommandExecutionException {
	}
	
	private void embedAllSystemIds(String[]  sysIds, String[]  sysIdsNew, List retSysIds, List retSysIdsNew){
		for(int i=0; i<sysIds.length; i++){
			embedAllSystemIds(new File(URIUtils.getUnescapedSystemId(sysIds[i])), 
					new File(URIUtils.getUnescapedSystemId(sysIdsNew[i])),
				retSysIds, retSysIdsNew);
		}
	}
	private void embedAllSystemIds(File file, File targetFile, List  retSysIds, List retSysIdsNew){
		// A plain file is kept only when its escaped absolute URI is in one of the three resolver
		// sets; the target URI is built from the target File in the same way.
		if( file.isFile() ){
			String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(file.getAbsolutePath());
			String sysIdNew = XWandExplorerUtils.toEscapedAbsoluteURIString(targetFile.getAbsolutePath());
			if( m_xsSysIdSet.contains(sysId) ){
				retSysIds.add(sysId);
				retSysIdsNew.add(sysIdNew);
			}
			else if( m_lbSysIdSet.contains(sysId) ){
				retSysIds.add(sysId);
				retSysIdsNew.add(sysIdNew);
			}
			else if( m_insSysIdSet.contains(sysId) ){
				retSysIds.add(sysId);
				retSysIdsNew.add(sysIdNew);
			}
		}
		else if(file.isDirectory() ){
			// For a folder, each child is walked with a target of the same name under the target
			// folder, so the target tree mirrors the source tree.
			File[] childFiles = file.listFiles();
			for(int i=0; i<childFiles.length; i++){
				File childFile = childFiles[i];
				embedAllSystemIds(childFile,
					new File(targetFile, childFile.getName()),
					retSysIds, retSysIdsNew);
			}
		}
	}
 
	private String[] getSystemIdsOfTarget(String[] sysIds, String targetId){
		String[]  ret = new String[sysIds.length];
		String targetFilePath = URIUtils.getUnescapedSystemId(targetId);
		for (int i=0; i<sysIds.length; i++){
			String name = URIUtils.getLastPath(URIUtils.getUnescapedSystemId(sysIds[i]));
			// For example, a source ending in x.xsd with target folder c gives the escaped
			// absolute URI of c/x.xsd.
			String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString((new File(targetFilePath, name)).getAbsolutePath());
			//Keep the trailing slash when the original system ID is a folder.
			if( sysIds[i].endsWith("/") && !sysId.endsWith("/") ) sysId = sysId+"/";
			ret[i] = sysId;
		}
		return ret;
	}

}
