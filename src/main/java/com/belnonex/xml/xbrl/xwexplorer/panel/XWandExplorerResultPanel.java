package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerResultTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.tree.ResultTree;

import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

/**
 * Tree panel class for showing result
 */
public class XWandExplorerResultPanel extends XWandExplorerPanelBase {
	/** Serial version UID of this class. */
	private static final long serialVersionUID = -8113893795861216499L;
	
	/**
	 * Default constructor.
	 */
	public XWandExplorerResultPanel(){
		super();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTree()
	 */
	protected JTree createTree(){
		return new ResultTree();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTreeCellRenderer()
	 */
	protected XBRLTreeCellRenderer createTreeCellRenderer() {
		return new XWandExplorerResultTreeCellRenderer();
	}
	
	/**
	 * Update tree 
	 */
	protected void updateTree(){
		((ResultTree)super.m_tree).updateTree();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#setExplorerDatatModel(com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel)
	 */
	public void setExplorerDatatModel(ExplorerDataModel model){
		if (model != null){
			XWandExplorerResultTreeCellRenderer r = (XWandExplorerResultTreeCellRenderer)super.m_treeCellRenderer;
			OtherSystemIdResolver resolver = model.getOtherSystemIdResolver();
			Set existingSystemIdSet = model.getExistingSystemIdSet();
			Map fileAttrMap = model.getFileAttributeMap();
			Set rssMemberIdSet = model.getRSSMemberIdSet();
			FileSelectorResolver filechooser = model.getFileSelectorResolver();

			// The renderer is given the folders the panel holds, so they stay shown across
			// model changes.
			r.setFolders(m_folders);
			r.setOtherSystemIdResolver(resolver);
			r.setExistingSystemIdSet(existingSystemIdSet);
			r.setFileAttributeMap(fileAttrMap);
			r.setRSSMemberIdSet(rssMemberIdSet);
			r.setFileSelectorResolver(filechooser);
			// The base class stores the resolver after the renderer is configured, and
			// setXBRLDocuments reads it through getOtherSystemIdResolver.
			super.setExplorerDatatModel(model);
		}else{
			// With a null model the renderer keeps its previous configuration.
			super.setExplorerDatatModel(model);
		}
	}
	
	/**
	 * Set XBRLDocuments to this panel.
	 *
	 * @param sysIds XBRLDocument systemIds
	 */
	public void setXBRLDocuments(String[] sysIds){
		// Null is treated as an empty array.
		if (sysIds == null){
			sysIds = new String[0];
		}
		OtherSystemIdResolver othSysIdResolver = getOtherSystemIdResolver();
		// Until a model with a resolver has been set, this call leaves the tree unchanged.
		if (othSysIdResolver != null){
			((ResultTree)super.m_tree).setXBRLDocuments(sysIds, othSysIdResolver);
			JTreeUtils.expandAllTreeNode(m_tree);
		}
	}
	
	/**
	 * Set flag whether namespaceURI should be shown in the tree node.
	 *
	 * @param isDisplayNamespaceURI true shows namespaceURI.
	 */
	public void setDisplayNamespaceURI(boolean isDisplayNamespaceURI){
		((XWandExplorerResultTreeCellRenderer)m_treeCellRenderer).setDisplayNamespaceURI(isDisplayNamespaceURI);
	}

	/*
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms(){
	}
	
	public void setFolders(String[] folders){
		// The renderer receives the same array the base class stored, not a copy.
		super.setFolders(folders);
		((XWandExplorerResultTreeCellRenderer)m_treeCellRenderer).setFolders(m_folders);
	}

}
