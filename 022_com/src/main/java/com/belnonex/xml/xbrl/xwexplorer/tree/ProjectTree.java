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
 * This class is a JTree that holds multiplex-selectable ProjectNodes.<br>
 */
public class ProjectTree
    extends AutoScrollMSTree
{
	private static final long serialVersionUID = -2992633095285411898L;

	/** The TreeModel of this Tree. */
    private DefaultTreeModel m_model;

    /** The root node of the tree. */
    private DefaultMutableTreeNode m_root = new DefaultMutableTreeNode(
        MessageCreator.createMessage("xwexplorer.pane.projectsTitle"));

    /**
     * Cache of the project and document nodes, so that nodes removed from
     * the tree and reinserted later keep their state.
     *
     * The data structure of the cache is as follows:
     *
     *                  [Key]               [Value]
     * m_nodeCache:     String (name)       ProjectNode
     *                  ProjectNode         Map (sysid -> XBRLDocumentNode)
     *
     * <code>null</code> when caching is disabled.
     */
    private Map m_nodeCache;

    /** The resource bundle of this class. */
    static
    {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Installs the shared transfer handler, so project and document nodes can be dragged from this
     * tree.
     */
    public ProjectTree() {
        super();

        m_model = new DefaultTreeModel(m_root);
        this.setModel(m_model);

        setTransferHandler(new XBRLTreeTransferHandler());
    }

    /**
     * Retrieves whether caching of the instances and taxonomies is enabled.
     *
     * @return <code>true</code> if caching is enabled; otherwise
     *         <code>false</code>
     */
    public boolean isNodeCacheEnabled()
    {
        return m_nodeCache != null;
    }

    /**
     * Sets whether caching of the instances and taxonomies is enabled.
     *
     * @param enabled Enabled state of caching
     */
    public synchronized void setNodeCacheEnabled(boolean enabled)
    {
        if (enabled)
        {
            if (m_nodeCache == null)
            {
                m_nodeCache = new HashMap();
            }
        }

        else
        {
            m_nodeCache = null;
        }
    }

    /**
     * Returns a ProjectNode whose name is the specified projectName.
     * Returns null if no such node found.
     */
    public ProjectNode getProjectNode(String projectName)
    {
        // Scans only the direct children of the root, and every child must be a ProjectNode. A
        // null projectName throws NullPointerException.
        int numChild = m_root.getChildCount();
        for (int i = 0; i < numChild; ++i)
        {
            ProjectNode childNode = (ProjectNode) m_root.getChildAt(i);
            if (projectName.equals(childNode.getName()))
            {
                return childNode;
            }
        }
        return null;
    }

    /**
     * Returns a XBRLDocumentNode with the specified system ID under the
     * specified ProjectNode. Returns null if no such node found.
     */
    public XBRLDocumentNode getXBRLDocumentNode(ProjectNode projectNode,
                                                String sysid)
    {
        int numNodes = projectNode.getChildCount();
        for (int i = 0; i < numNodes; ++i)
        {
            XBRLDocumentNode node = (XBRLDocumentNode) projectNode
                .getChildAt(i);
            // Matches even when exactly one side has an extra trailing backslash; for example
            // "C:\data" matches "C:\data\". A null sysid throws NullPointerException.
            if (sysid.equals(node.getAbsoluteSysid())
                || (sysid + "\\").equals(node.getAbsoluteSysid())
                || sysid.equals(node.getAbsoluteSysid() + "\\"))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Sets the project list.
     *
     * @param projects The ProjectList to set
     */
    public synchronized void setProjects(ProjectList projects)
    {
        // Create the list of the projects

        // Store the tree selection status before
        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(this);
        // Store the tree expansion status before
        TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(this);

        // Selection and expansion are captured above because populating removes and re-adds every
        // project node. With caching on, the same node objects come back, so the saved state can
        // be re-applied to them.
        populateProjects(projects, toStringArray(projects.getProjectNames()));

        // Inform the change, and restore the expansion and selection states
        m_model.reload(m_root);
        // Runs after reload because reloading the root discards the expansion state of the view.
        JTreeUtils.expandPaths(this, expandedPaths);
        JTreeUtils.select(this, selectedNodes);
    }

    /**
     * Populates projects.
     */
    private void populateProjects(ProjectList projList, String[] projNames) {
        // Cached project nodes are detached here and added back below, so no node ends up under
        // the root twice.
        m_root.removeAllChildren();

        // Allocate places for the nodes and sort them
        String[] sortedProjectNames = sortProjectNames(projNames);

        for (int i = 0; i < sortedProjectNames.length; ++i)
        {
            String name = sortedProjectNames[i];
            Project proj = projList.getProject(name);

            // Create the projects, fill in their children, and add them to the
            // root node
            ProjectNode childNode = getOrCreateProjectNode(name);
            // Children are rebuilt on every call, so a cached node never keeps stale folders or
            // RSS files.
            addProjectChildren(childNode, proj);
            m_root.add(childNode);
        }
    }

    /**
     * Converts the iterator object to the String array.
     */
    private String[] toStringArray(Iterator iterator)
    {
        List list = new ArrayList();
        while (iterator.hasNext())
        {
            Object obj = iterator.next();
            // Each element is stored as its toString(); a null element throws
            // NullPointerException.
            list.add(obj.toString());
        }
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Retrieves the ProjectNode with the specified name from the node cache.
     * If there is no such a node, creates one and registers to the cache.
     */
    private synchronized ProjectNode getOrCreateProjectNode(String name)
    {
        // Nodes are cached by name, so one name always maps to one node while caching is on. With
        // caching off, every call returns a new node and node state is not kept across reloads.
        ProjectNode retVal = null;

        if (m_nodeCache != null)
        {
            retVal = (ProjectNode) m_nodeCache.get(name);

            if (retVal == null)
            {
                retVal = new ProjectNode(name);
                m_nodeCache.put(name, retVal);
            }

        }

        else
        {
            retVal = new ProjectNode(name);
        }

        return retVal;
    }

    /**
     * Updates the XML project.
     *
     * @param projectName XML project name
     * @param proj The project list
     */
    public synchronized void updateProject(String projectName, ProjectList proj)
    {
        // An unknown name falls back to a full rebuild, which also adds the new project in sorted
        // position.
        ProjectNode node = getProjectNode(projectName);

        // Update only this project's node if it already exists;
        // otherwise reload the entire projects
        if (node != null)
        {
            // Store the tree selection status before
            TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(this);
            // Store the tree expansion status before
            TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(this);

            Project project = proj.getProject(projectName);

            addProjectChildren(node, project);

            // Notifies the model about this project only, so the other projects are not reloaded.
            m_model.nodeStructureChanged(node);

            // Restore the expansion and selection states
            JTreeUtils.expandPaths(this, expandedPaths);
            JTreeUtils.select(this, selectedNodes);

        } else
        {
            // setProjects saves and restores selection and expansion itself.
            setProjects(proj);
        }
    }

    /**
     * Adds the children folder and document nodes to the project node.
     */
    private void addProjectChildren(ProjectNode projNode, Project proj) {
        String[] folderNames = proj.getFolders();
        String[] zipFileNames = proj.getRSSFiles();

        // Sorting is done per group, so all folders always come before all RSS files.
        projNode.removeAllChildren();

        // Allocate places to hold the nodes and sort them
        String[] sortedFolderNames = sortStrings(folderNames);

        for (int j = 0; j < sortedFolderNames.length; ++j)
        {
            // Folder and RSS file nodes differ only in the document type code passed here.
            XBRLDocumentNode child1Node = createDocumentNode(projNode,
                (short) 9, sortedFolderNames[j]);
            projNode.add(child1Node);
        }

        // Create RSS file children
        String[] sortedZipFileNames = sortStrings(zipFileNames);

        for (int j = 0; j < sortedZipFileNames.length; ++j)
        {
            XBRLDocumentNode child2Node = createDocumentNode(projNode,
                (short) 0, sortedZipFileNames[j]);
            projNode.add(child2Node);
        }

    }

    /**
     * Returns the XBRLDocumentNode of the specified node type and system ID
     * from the projectNode.
     * If there is no such a node, creates one and registers to the cache.
     *
     * @param projectNode The node currently being processed
     * @param docType The document type code of the node to return
     * @param sysId The sysid of the node to return
     */
    private XBRLDocumentNode createDocumentNode(ProjectNode projectNode,
                                                short docType,
                                                String sysId)
    {
        XBRLDocumentNode retVal = null;

        if (m_nodeCache != null)
        {
            // Document nodes are cached per ProjectNode object. Because project nodes are
            // themselves cached by name, the same map is found again on later reloads.
            Map projectNodeCache = (Map) m_nodeCache.get(projectNode);

            if (projectNodeCache == null)
            {
                projectNodeCache = new HashMap();
                m_nodeCache.put(projectNode, projectNodeCache);
            }

            retVal = (XBRLDocumentNode) projectNodeCache.get(sysId);

            // On a cache hit the node keeps the docType it was first created with; the docType
            // argument is ignored.
            if (retVal == null)
            {
                // The node label is the last path segment of sysId.
                retVal = new XBRLDocumentNode(null, docType, sysId, URIUtils
                    .getLastPath(sysId));
                projectNodeCache.put(sysId, retVal);
            }

        }

        // Node cache is disabled
        else
        {
            retVal = new XBRLDocumentNode(null, docType, sysId, URIUtils
                .getLastPath(sysId));
        }

        return retVal;
    }

    /**
     * Sorts the specified string array of the project names.
     *
     * @param strings The String array to be sorted
     * @return The sorted String array
     */
    private String[] sortProjectNames(String[] strings)
    {
        return sortCopy(strings, new Comparator() {
            public int compare(Object a, Object b) {
                // "default" always sorts first; the others follow String.compareTo order. Example:
                // {"b", "default", "A"} becomes {"default", "A", "b"}.
                if (a.toString().equals(b.toString())) {
                    return 0;
                }

                // We want the default project to be on top, so we compare it
                // only
                // with the rest of the project
                else if ("default".equals(a.toString())) {
                    return -1;
                } else if ("default".equals(b.toString())) {
                    return 1;
                }

                else {
                    return a.toString().compareTo(b.toString());
                }
            }
        });
    }

    /**
     * Sorts the specified string array in the ascending order.
     *
     * @param strings The String array to sort
     * @return The sorted String array
     */
    private String[] sortStrings(String[] strings)
    {
        return sortCopy(strings, new Comparator() {
            public int compare(Object a, Object b) {
                // The order is case-sensitive, so "Z" sorts before "a".
                return a.toString().compareTo(b.toString());
            }
        });
    }

    /**
     * Copies the specified String array and sorts it with the specified
     * comparator.
     *
     * @param original The original String array (not to be affected)
     * @param comparator Comparator to sort
     * @return Sorted copy of the String array
     */
    private String[] sortCopy(String[] original, Comparator comparator)
    {
        // Allocate places to hold the elements and sort them
        String[] copy = new String[original.length];
        // Sorts a copy, so the caller's array is left unchanged; an empty array gives an empty
        // result.
        System.arraycopy(original, 0, copy, 0, original.length);
        Arrays.sort(copy, comparator);
        return copy;
    }
}
