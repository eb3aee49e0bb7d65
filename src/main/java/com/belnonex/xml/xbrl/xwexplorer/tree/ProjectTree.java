package com.belnonex.xml.xbrl.xwexplorer.tree;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectList;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of projects under a titled root. Each project node holds document nodes for its folders,
 * then its RSS files. With the node cache enabled, rebuilds reuse the same node instances for the
 * same project names and systemids.
 */
public class ProjectTree extends AutoScrollMSTree
{
	/**
	 * {@code serialVersionUID}.
	 */
	private static final long			serialVersionUID		= -2992633095285411898L;
	
	/**
	 * model to handle the tree
	 */
	private DefaultTreeModel			m_model;
	
	/**
	 * root node of this tree
	 */
	private DefaultMutableTreeNode		m_root		= new DefaultMutableTreeNode(
		MessageCreator.createMessage("xwexplorer.pane.projectsTitle")
	);
	
	/**
	 * cache to store ProjectNodes and XBRLDocumentNodes.
	 * Project names map to ProjectNodes; ProjectNodes map to maps of
	 * systemids to XBRLDocumentNodes.
	 */
	private Map							m_nodeCache;
	
	static{
		// Static initializers run before instance field initializers, so the bundle is registered
		// before m_root's title message is created.
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Constructor.
	 */
	public ProjectTree()
	{
		super();
		
		// m_root has already been created by its field initializer by the time this runs.
		m_model	= new DefaultTreeModel(m_root);
		setModel(m_model);
		setTransferHandler(new XBRLTreeTransferHandler());
	}
	
	/**
	 * Returns whether or not this instance captures (caches) any nodes created
	 * by this instance.
	 * 
	 * @return	whether or not this instance captures (caches) any nodes created
	 * 			by this instance
	 */
	public boolean isNodeCacheEnabled()
	{
		return m_nodeCache != null;
	}
	
	/**
	 * Sets whether or not this object have to capture (cache) any nodes
	 * created by this instance.
	 * <p>
	 * Note that when you disable the cache, all objects captured by this
	 * instance are lost.
	 * 
	 * @param enabled	if {@code true}, this instance caches instances of ProjectNode
	 * 					and XBRLDocumentNode instatiated by it. Otherwise this instance
	 * 					behaves "normally", that is, this program create a new one for
	 * 					each call to its method
	 */
	public synchronized void setNodeCacheEnabled(boolean enabled)
	{
		if(enabled){
			if(m_nodeCache == null){
				// Re-enabling keeps an existing cache; only a missing cache is created.
				m_nodeCache	= new HashMap();
			}
		}else{
			// Dropping the map discards every cached node, so later rebuilds create fresh
			// instances.
			m_nodeCache	= null;
		}
	}
	
	/**
	 * Returns a node which represents a project {@code projectName}.
	 * 
	 * @param projectName	name of a node you want
	 * @return				a node representing {@code projectName}, if it exists; {@code null}
	 * 						otherwise
	 * 
	 * @see					#getXBRLDocumentNode(ProjectNode, String)
	 * @see					ProjectNode#getName()
	 */
	public ProjectNode getProjectNode(String projectName)
	{
		ProjectNode	pn;
		int		numOfProjects	= m_root.getChildCount();
		
		for(int i=0 ; i<numOfProjects ; i++){
			pn	= (ProjectNode)m_root.getChildAt(i);
			// Every root child must be a ProjectNode, and projectName must not be null.
			if(projectName.equals(pn.getName())){
				return pn;
			}
		}
		return null;
	}
	
	/**
	 * Returns an XBRLDocumentNode whose absolute systemid is {@code sysid}.
	 * {@code parent} is a parent node of the XBRLDocumentNode you want.
	 * 
	 * @param parent	a parent node of the XBRLDooumentNode you want
	 * @param sysid		absolute systemid you want
	 * @return			a XBRLDocumentNode whose absolute 	systemid is {@code sysid},
	 * 					if it exists; {@code null} otherwise
	 * 
	 * @see				#getProjectNode(String)
	 * @see				ProjectNode#getName()
	 */
	public XBRLDocumentNode getXBRLDocumentNode(ProjectNode parent, String sysid)
	{
		XBRLDocumentNode	child;
		int		childCount	= parent.getChildCount();
		
		for(int i=0 ; i<childCount ; i++){
			// Every child of a project node must be an XBRLDocumentNode, and sysid must not be
			// null.
			child	= (XBRLDocumentNode)parent.getChildAt(i);
			// a trailing backslash on either side is ignored
			if(	sysid.equals(child.getAbsoluteSysid())									||
				(sysid + "\\").equals(child.getAbsoluteSysid())							||
				sysid.equals(child.getAbsoluteSysid() + "\\")								){
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Sets projects to be displayed.
	 * All nodes existing in this tree are removed.
	 * 
	 * @param projects	new projects to be displayed. Note that a virtual project
	 * 					named {@code "default"} must be specified if exists
	 * 
	 * @see				#updateProject(String, ProjectList)
	 */
	public synchronized void setProjects(ProjectList projects)
	{
		TreeNode[]	selectedNodes;
		TreePath[]	expandedPaths;
		
		// Selection and expansion are captured before the children are replaced and reapplied
		// after the reload, which would otherwise reset them.
		selectedNodes	= JTreeUtils.getSelectedTreeNodes(this);
		expandedPaths	= JTreeUtils.getExpandedTreePaths(this);
		
		// remove all nodes under root node and
		// create nodes representing new projects
		embedProjectNames(projects, getStrings(projects.getProjectNames()));
		
		m_model.reload(m_root);
		
		JTreeUtils.expandPaths(this, expandedPaths);
		JTreeUtils.select(this, selectedNodes);
	}
	
	/**
	 * Embeds names of projects.
	 * 
	 * @param	projects				project list
	 * @param	unsortedProjectNames	names of the projects to be embedded
	 */
	private void embedProjectNames(ProjectList projects, String[] unsortedProjectNames)
	{
		// embedFiles also clears each project node, so a cached node is refilled rather than
		// duplicated.
		m_root.removeAllChildren();
		
		ProjectNode	projectNode;
		String		projectName;
		String[]	sortedProjectNames	= sortProjectNames(unsortedProjectNames);
		Project		localProject;
		
		
		for(int i=0 ; i<sortedProjectNames.length ; i++){
			projectName		= sortedProjectNames[i];
			// embedFiles dereferences this project, so every listed name must resolve to a
			// project.
			localProject	= projects.getProject(projectName);
			projectNode		= getProjectNode_int(projectName);
			
			// embeds files
			embedFiles(projectNode, localProject);
			
			m_root.add(projectNode);
		}
	}
	
	/**
	 * Returns an array of strings of {@code iterator}.
	 * 
	 * @param	iterator of object
	 * @return	array of object.toString()
	 */
	private String[] getStrings(Iterator iterator)
	{
		List	list	= new ArrayList();
		
		while(iterator.hasNext()){
			// A null element would fail here on toString.
			list.add(iterator.next().toString());
		}
		String[]	values	= new String[list.size()];
		list.toArray(values);
		
		return values;
	}
	
	/**
	 * Returns an instance of ProjectNode.
	 * If node cache is currently enabled, this instance returns an instance of
	 * ProjectNode in the cache.
	 * 
	 * @param localSystemId	local project name
	 * @return				ProjectNode representing {@code localSystemId}
	 */
	private synchronized ProjectNode getProjectNode_int(String localSystemId)
	{
		ProjectNode	ret;
		
		// One map holds two kinds of keys: project names map to ProjectNodes, and ProjectNodes map
		// to maps from systemids to document nodes.
		if(m_nodeCache != null){
			ret	= (ProjectNode)m_nodeCache.get(localSystemId);
			if(ret == null){
				ret	= new ProjectNode(localSystemId);
				m_nodeCache.put(localSystemId, ret);
			}
		}else{
			ret	= new ProjectNode(localSystemId);
		}
		
		return ret;
	}
	
	/**
	 * Updates project {@code projectName}.
	 * In other words, this method removes all files under the project and
	 * reconstructs its tree structure.
	 * 
	 * @param	projectName	{@code project} is one of children of root node of this tree
	 * 						under which all children nodes are removed and new children
	 * 						nodes are added
	 * @param	newProjects	list object to be embedded in this tree
	 */
	public synchronized void updateProject(String projectName, ProjectList newProjects)
	{
		ProjectNode	projectNode		= getProjectNode(projectName);
		
		// if project of projectName is not found, embeds all projects
		if(projectNode != null){
			TreeNode[]	selectedNodes;
			TreePath[]	expandedPaths;
			
			selectedNodes	= JTreeUtils.getSelectedTreeNodes(this);
			expandedPaths	= JTreeUtils.getExpandedTreePaths(this);
			
			// newProjects must contain projectName.
			embedFiles(projectNode, newProjects.getProject(projectName));
			// Only this project's subtree is refreshed; other projects keep their state.
			m_model.nodeStructureChanged(projectNode);
			JTreeUtils.expandPaths(this, expandedPaths);
			JTreeUtils.select(this, selectedNodes);
		}else{
			setProjects(newProjects);
		}
	}
	
	/**
	 * Embeds children nodes under {@code project}.
	 */
	private void embedFiles(ProjectNode parentNode, Project project)
	{
		String[]	localSystemIdsForFolders,	localSystemIdsForRSSFiles;
		
		localSystemIdsForFolders		= project.getFolders();
		localSystemIdsForRSSFiles		= project.getRSSFiles();
		
		// embeds folders
		parentNode.removeAllChildren();
		
		localSystemIdsForFolders		= sortProjectFiles(localSystemIdsForFolders);
		for(int j=0 ; j<localSystemIdsForFolders.length ; j++){
			// Folders and RSS files are sorted separately, so all RSS files always come after all
			// folders.
			parentNode.add(getXBRLDocumentNode_int(parentNode, (short)9, localSystemIdsForFolders[j]));
		}
		
		// embeds RSS files
		localSystemIdsForRSSFiles		= sortProjectFiles(localSystemIdsForRSSFiles);
		for(int j=0 ; j<localSystemIdsForRSSFiles.length ; j++){
			parentNode.add(getXBRLDocumentNode_int(parentNode, (short)0, localSystemIdsForRSSFiles[j]));
		}
	}
	
	/**
	 * Returns an instance of XBRLDocumentNode. If node cache is currently enabled,
	 * this method returns an instance of XBRLDocumentNode in the cache.
	 * 
	 * @param projectNode			project node the returned node belongs to
	 * @param xbrlDocumentNodeType	type of the node
	 * @param absoluteSystemId		systemid of XBRLDocumentNode to be returned
	 * @return						XBRLDocumentNode of {@code absoluteSystemId}
	 */
	private XBRLDocumentNode getXBRLDocumentNode_int(ProjectNode projectNode, short xbrlDocumentNodeType, String absoluteSystemId)
	{
		XBRLDocumentNode	ret;
		Map			path2Obj;
		
		if(m_nodeCache != null){
			// ProjectNode does not override equals, so document nodes are cached per project node
			// instance. The same systemid under two projects gives two distinct nodes.
			path2Obj	= (Map)m_nodeCache.get(projectNode);
			if(path2Obj == null){
				path2Obj	= new HashMap();
				m_nodeCache.put(projectNode, path2Obj);
			}
			ret		= (XBRLDocumentNode)path2Obj.get(absoluteSystemId);
			if(ret == null){
				ret	= new XBRLDocumentNode(null, xbrlDocumentNodeType, absoluteSystemId, URIUtils.getLastPath(absoluteSystemId));
				path2Obj.put(absoluteSystemId, ret);
			}
		}else{
			ret	= new XBRLDocumentNode(null, xbrlDocumentNodeType, absoluteSystemId, URIUtils.getLastPath(absoluteSystemId));
		}
		
		return ret;
	}
	
	/**
	 * Returns alphabetically sorted {@code unsortedProjectNames},
	 * with {@code "default"} placed first.
	 * Note that {@code unsortedProjectNames} itself is NOT changed.
	 * 
	 * @param unsortedProjectNames	to be sorted
	 * @return						sorted {@code unsortedProjectNames}
	 */
	private String[] sortProjectNames(String[] unsortedProjectNames)
	{
		return sortStrings_int(
			unsortedProjectNames,
			new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					// Equal names return 0 before the "default" checks, so "default" against
					// itself does not give -1 both ways. For example, {"b", "default", "a"} sorts
					// to {"default", "a", "b"}.
					if(o1.toString().equals(o2.toString())){
						return 0;
					}
					if("default".equals(o1.toString())){
						return -1;
					}else if("default".equals(o2.toString())){
						return 1;
					}else{
						// String.compareTo is case-sensitive: "B" sorts before "a".
						return o1.toString().compareTo(o2.toString());
					}
				}
			}
		);
	}
	
	/**
	 * Returns alphabetically sorted {@code unsortedProjectNames}.
	 * Note that {@code unsortedProjectNames} itself is NOT changed.
	 * 
	 * @param unsortedProjectNames	to be sorted
	 * @return						sorted {@code unsortedProjectNames}
	 */
	private String[] sortProjectFiles(String[] unsortedProjectNames)
	{
		return sortStrings_int(
			unsortedProjectNames,
			new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return o1.toString().compareTo(o2.toString());
				}
			}
		);
	}
	
	/**
	 * Sorts a copy of {@code unsortedStrings} using {@code comparator} and returns the resultant array.
	 * 
	 * @param	unsortedStrings
	 * @param	comparator
	 * @return sorted array
	 */
	private String[] sortStrings_int(String[] unsortedStrings, Comparator comparator)
	{
		// Sorting a copy leaves the caller's array unchanged. Arrays.sort on objects is stable, so
		// equal strings keep their input order. An empty input gives an empty result.
		String[]	ret	= new String[unsortedStrings.length];
		
		System.arraycopy(unsortedStrings, 0, ret, 0, unsortedStrings.length);
		Arrays.sort(ret, comparator);
		
		return ret;
	}
}
