/*
 * Shows a taxonomy set in the explorer tree. When an ExplorerDataModel arrives, the tree is
 * reloaded from the model's taxonomy set and the renderer receives the model's resolvers, file
 * attributes and system id sets along with the panel's folders. Only then does the base class take
 * its own copies. Tree refreshes use the tree's own updateTree, not the base version that saves
 * and restores the selection.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerTreeCellRenderer;

import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

/**
 * Tree panel class for showing taxonomy 
 */
public class XWandExplorerTaxonomyPanel extends XWandExplorerPanelBase {
	/** Serial version UID of this class. */
	private static final long serialVersionUID = -8323811972555316045L;
	
	/**
	 * Default constructor.
	 */
	public XWandExplorerTaxonomyPanel(){
		// The base constructor calls createTree and createTreeCellRenderer, so both must work
		// without any state of this subclass.
		super();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTree()
	 */
	protected JTree createTree(){
		return new XBRLTree();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#createTreeCellRenderer()
	 */
	protected XBRLTreeCellRenderer createTreeCellRenderer() {
		return new XWandExplorerTreeCellRenderer();
	}
	
	/**
	 * Update tree 
	 */
	protected void updateTree(){
		((XBRLTree)super.m_tree).updateTree();
	}

	/*
	 * @see com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase#setExplorerDatatModel(com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel)
	 */
	public void setExplorerDatatModel(ExplorerDataModel model){
		if (model != null){
			XBRLTree tree = (XBRLTree)super.m_tree;
			XWandExplorerTreeCellRenderer r = (XWandExplorerTreeCellRenderer)super.m_treeCellRenderer;

			TaxonomySet txmSet = model.getTaxonomySet();
			OtherSystemIdResolver resolver = model.getOtherSystemIdResolver();
			Set existingSystemIdSet = model.getExistingSystemIdSet();
			Map fileAttrMap = model.getFileAttributeMap();
			Set rssMemberIdSet = model.getRSSMemberIdSet();
			FileSelectorResolver filechooser = model.getFileSelectorResolver();
			
			// The renderer is given the folders the panel holds, so they stay shown across
			// model changes.
			r.setFolders(m_folders);
			// Clearing comes before loadTaxonomySet so the tree is rebuilt from this model's
			// taxonomy set.
			tree.clear();
			tree.loadTaxonomySet(txmSet);
			r.setOtherSystemIdResolver(resolver);
			r.setExistingSystemIdSet(existingSystemIdSet);
			r.setFileAttributeMap(fileAttrMap);
			r.setRSSMemberIdSet(rssMemberIdSet);
			r.setFileSelectorResolver(filechooser);
			
			// The base call stores the resolver and file attribute map that updateTable and
			// getOtherSystemIdResolver read.
			super.setExplorerDatatModel(model);
		}else{
			super.setExplorerDatatModel(model);
		}
		// Runs for a null model too; it expands the root and each direct child, so a root with
		// three children gives four expanded nodes.
		initTreeExpansion();
	}

	
	/**
	 * Set flag whether namespaceURI should be shown in the tree node.
	 *
	 * @param isDisplayNamespaceURI true shows namespaceURI.
	 */
	public void setDisplayNamespaceURI(boolean isDisplayNamespaceURI){
		((XWandExplorerTreeCellRenderer)m_treeCellRenderer).setDisplayNamespaceURI(isDisplayNamespaceURI);
	}

	/**
	 * The renderer gets the same array the base stores in m_folders.
	 */
	public void setFolders(String[] folders){
		super.setFolders(folders);
		((XWandExplorerTreeCellRenderer)m_treeCellRenderer).setFolders(m_folders);
	}

}
