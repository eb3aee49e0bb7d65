package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectList;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerProjectTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.tree.ProjectNode;
import com.belnonex.xml.xbrl.xwexplorer.tree.ProjectTree;

import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree panel class for showing projects 
 */
public class XWandExplorerProjectPanel extends XWandExplorerPanelBase {
	/** Serial version UID of this class. */
	private static final long serialVersionUID = -6767928972317803219L;
	
	/**
	 * Default constructor.
	 */
	public XWandExplorerProjectPanel(){
		// The base constructor builds the tree and renderer through the overrides below. This
		// makes m_tree a ProjectTree and the renderer an XWandExplorerProjectTreeCellRenderer,
		// which every cast in this class relies on.
		super();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTree()
	 */
	protected JTree createTree(){
		ProjectTree tree = new ProjectTree();
		tree.setNodeCacheEnabled(true);
		return tree;
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTreeCellRenderer()
	 */
	protected XBRLTreeCellRenderer createTreeCellRenderer() {
		return new XWandExplorerProjectTreeCellRenderer();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#setExplorerDatatModel(com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel)
	 */
	public void setExplorerDatatModel(ExplorerDataModel model){
		// The base class stores the resolver, attribute map and RSS set first, and then the
		// renderer receives the sets and map it draws from. A null model changes nothing.
		super.setExplorerDatatModel(model);
		if (model != null){
			Set existingSystemIdSet = model.getExistingSystemIdSet();
			Map fileAttrMap = model.getFileAttributeMap();
			Set rssMemberIdSet = model.getRSSMemberIdSet();
			
			// This cast holds because createTreeCellRenderer returns this renderer type.
			XWandExplorerProjectTreeCellRenderer r = (XWandExplorerProjectTreeCellRenderer)super.m_treeCellRenderer;
			r.setExistingSystemIdSet(existingSystemIdSet);
			r.setFileAttributeMap(fileAttrMap);
			r.setRSSMemberIdSet(rssMemberIdSet);
		}
	}
	
	/**
	 * Set projects to this panel.
	 *
	 * @param list ProjectList instance. 
	 */
	public void setProjects(ProjectList list){
		((ProjectTree)super.m_tree).setProjects(list);
	}
	
	/**
	 * Update ProjectNode
	 */
	public void updateProject(String projectName, ProjectList list){
		((ProjectTree)super.m_tree).updateProject(projectName, list);
	}
	
	/**
	 * Get ProjectNode instance.
	 *
	 * @return ProjectNode instance.
	 */
	public ProjectNode getProjectNode(String projectName){
		return ((ProjectTree)super.m_tree).getProjectNode(projectName);
	}
	
	/**
	 * Convert submitted document to XBRLDocumentNode
	 *
	 * @param pNode Parent ProjectNode
	 * @param sysId system Id 
	 * @return XBRLDocumentNode
	 */
	public XBRLDocumentNode getXBRLDocumentNode(ProjectNode pNode, String sysId){
		return ((ProjectTree)super.m_tree).getXBRLDocumentNode(pNode, sysId);
	}
	
	/**
	 * Return current project name.
	 * @return project name.
	 */
	public String getProjectName(){
		return ((XWandExplorerProjectTreeCellRenderer)m_treeCellRenderer).getProjectName();
	}
	
	/**
	 * Set current project name.
	 * @param theName project name.
	 */
	public void setProjectName(String theName){
		((XWandExplorerProjectTreeCellRenderer)m_treeCellRenderer).setProjectName(theName);
		// This assumes the ProjectTree model is a DefaultTreeModel. Only the root is reported
		// changed, so only its row is re-rendered for the new name.
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		model.nodeChanged((TreeNode)model.getRoot());
	}

	
	/**
	 * Set exiting systemIds of taxonomy set
	 *
	 * @param files Exiting systemIds of taxonomy set.
	 */
	public void setExistingSystemIdSet(Set files){
		((XWandExplorerProjectTreeCellRenderer)super.m_treeCellRenderer).setExistingSystemIdSet(files);
	}

	/*
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms(){
	}
	
}
