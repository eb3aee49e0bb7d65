package com.belnonex.xml.xbrl.xwexplorer.tree;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of resolved documents grouped under category nodes beneath one root. A category node is
 * attached only when it holds at least one document accepted by the node filter.
 */
public class ResultTree extends AutoScrollMSTree implements EditorViewHolder, TaxonomyEditabilityHolder
{
	/**
	 * {@code serialVersionUID}.
	 */
	private static final long			serialVersionUID	= 6241212889172446366L;
	
	/**
	 * root node of this tree and the category nodes under it
	 */
	private DefaultMutableTreeNode		m_root,		m_xsRoot,	m_lbRoot,	m_insRoot,	m_othRoot;
	
	/**
	 * model for this tree
	 */
	private DefaultTreeModel			m_model;
	
	/**
	 * renderer for XBRL Document
	 */
	private	XBRLTreeCellRenderer		m_renderer;
	
	/**
	 * node filter to specify nodes to be added to this object
	 */
	private NodeFilter					m_nodeFilter;
	
	/**
	 * ListenerKeeper to protect TreeSelectionEvent.
	 */
	private ListenerKeeper				m_listenerKeeper;
	
	static{
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Constructor.
	 */
	public ResultTree()
	{
		super();
		
		m_root		= new DefaultMutableTreeNode();
		m_xsRoot	= new DefaultMutableTreeNode();
		m_lbRoot	= new DefaultMutableTreeNode();
		m_insRoot	= new DefaultMutableTreeNode();
		m_othRoot	= new DefaultMutableTreeNode();
		
		m_root.setUserObject("XBRL Document");
		m_xsRoot.setUserObject("XML Schema");
		m_lbRoot.setUserObject("Linkbase");
		m_insRoot.setUserObject("Instance");
		m_othRoot.setUserObject("Other");
		
		
		m_model		= new DefaultTreeModel(m_root);
		m_renderer	= new XBRLTreeCellRenderer();
		
		setModel(m_model);
		putClientProperty(
			"JTree.lineStyle",
			"Angled"
		);
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setCellRenderer(m_renderer);
		setTransferHandler(new XBRLTreeTransferHandler());
		// Passing null installs DefaultNodeFilter, so m_nodeFilter is never null once construction
		// finishes.
		setNodeFilter(null);
		
		m_listenerKeeper	= new ListenerKeeper(this);
	}
	
	/**
	 * Returns {@code NodeFilter}, currently in use.
	 * 
	 * @return current {@code NodeFilter}
	 */
	public NodeFilter getNodeFilter()
	{
		return m_nodeFilter;
	}
	
	/**
	 * Sets a new {@code NodeFilter} for this object..
	 * 
	 * @param nodeFilter	a new {@code NodeFilter}, used to filter
	 * 						{@code XBRLDocumentNode}
	 */
	public void setNodeFilter(NodeFilter nodeFilter)
	{
		if(nodeFilter == null){
			// addNode calls m_nodeFilter directly, so a null filter is replaced by one that
			// accepts every node.
			nodeFilter	= new DefaultNodeFilter();
		}

		m_nodeFilter	= nodeFilter;
	}
	
	/**
	 * Creates a new node to be added with parameters
	 * in which all parameters except for {@code nodeType}
	 * are NOT {@code null}.
	 * 
	 * @param document		instance to be embeded in {@code node}
	 * @param nodeType		type of {@code node}
	 * @param systemId		systemid of {@code node}
	 * @param parent		parent of {@code node} to be created and added
	 * @return				a new node if {@code nodeFilter.accepted(node)} is {@code true};
	 * 						{@code null} otherwise
	 */
	private DefaultMutableTreeNode addNode(
		XBRLDocument				document,
		short						nodeType,
		String						systemId,
		DefaultMutableTreeNode		parent		)
	{
		DefaultMutableTreeNode	ret;
		
		// The node is built before filtering. A rejected node is dropped, and callers ignore the
		// null return.
		ret	= new XBRLDocumentNode(document, nodeType, systemId);
		if(m_nodeFilter.accept((XBRLDocumentNode)ret)){
			parent.add(ret);
			return ret;
		}
		return null;
	}
	
	/**
	 * Clears tree data.
	 * Tree selection listeners are not notified while clearing.
	 */
	public void clear()
	{
		// Listeners are detached so that removing children and clearing the selection fire no
		// selection events. They are restored at the end.
		m_listenerKeeper.removeTreeSelectionListeners();
		m_xsRoot.removeAllChildren();
		m_lbRoot.removeAllChildren();
		m_insRoot.removeAllChildren();
		m_othRoot.removeAllChildren();
		// Category nodes are detached from the root so that setXBRLDocuments can attach each one
		// at most once.
		m_root.removeAllChildren();
		
		JTreeUtils.reload(this);
		clearSelection();
		m_listenerKeeper.restoreTreeSelectionListeners();
	}
	
	/**
	 * Sets all documents specified by {@code systemIds} where information is provided by
	 * {@code resolver}, after removeing any resources or tree structure on this object
	 * and its underlying data.
	 * 
	 * @param systemIds		array of systemid of documents to be added
	 * @param resolver		information - to create an instance of XBRLDocument or
	 * 						its appropriate subclass.
	 */
	public void setXBRLDocuments(String[] systemIds, OtherSystemIdResolver resolver)
	{
		clear();
		
		Instance	ins;
		Linkbase	lb;
		XMLSchema	xs;
		String		si;
		
		for(int i=0 ; i<systemIds.length ; i++){
			si	= systemIds[i];
			ins	= resolver.getInstance(si);
			xs	= resolver.getXMLSchema(si);
			lb	= resolver.getLinkbase(si);
			// The first non-null lookup wins, in the order instance, schema, linkbase. A systemid
			// that resolves to several kinds is listed only once, yet all three lookups run for
			// it.
			if(ins != null){
				addNode(ins, (short)7, si, m_insRoot);
			}else if(xs != null){
				addNode(xs, (short)1, si, m_xsRoot);
			}else if(lb != null){
				// The linkbase node type comes from the resolver's link type for this systemid.
				addNode(
					lb,
					XBRLDocumentNode.getXBRLDocumentNodeType(resolver.getLinkType(si)),
					si,
					m_lbRoot
				);
			}else{
				addNode(null, (short)0, si, m_othRoot);
			}
		}
		
		// Categories are attached in a fixed order: Instance, XML Schema, Linkbase, Other. A
		// category left empty, for example because the filter rejected every node, is not shown.
		if(m_insRoot.getChildCount() > 0){
			m_root.add(m_insRoot);
		}
		if(m_xsRoot.getChildCount() > 0){
			m_root.add(m_xsRoot);
		}
		if(m_lbRoot.getChildCount() > 0){
			m_root.add(m_lbRoot);
		}
		if(m_othRoot.getChildCount() > 0){
			m_root.add(m_othRoot);
		}
		JTreeUtils.reload(this);
	}
	
	/**
	 * Called when the EditorView or URIMap of m_renderer has changed.
	 */
	protected void editorViewChanged()
	{
		updateTree();
	}
	
	/**
	 * Called when the TaxonomyEditability of m_renderer has changed.
	 */
	protected void taxonomyEditabilityChanged()
	{
		updateTree();
	}
	
	/**
	 * Updates overall informaiton of this tree.
	 */
	public void updateTree()
	{
		// The category nodes are checked rather than the root, so a tree with only empty
		// categories is skipped.
		if(hasChildren()){
			m_listenerKeeper.removeTreeSelectionListeners();
			// The selection is captured after listeners are detached. It is reapplied before they
			// return, so the refresh fires no selection events.
			TreeNode[]	selectedNodes	= JTreeUtils.getSelectedTreeNodes(this);
			
			JTreeUtils.allNodesChanged(this);
			JTreeUtils.select(this, selectedNodes);
			m_listenerKeeper.restoreTreeSelectionListeners();
		}
	}
	
	/**
	 * Returns whether or not this tree has children nodes.
	 * 
	 * @return whether or not this tree has children nodes
	 */
	public boolean hasChildren()
	{
		if(	m_xsRoot.getChildCount() > 0	||
			m_lbRoot.getChildCount() > 0	||
			m_insRoot.getChildCount() > 0	||
			m_othRoot.getChildCount() > 0		){
			return true;
		}
		return false;
	}
	
	// EditorViewHolder Methods
	
	public void setEditorView(EditorView editorView)
	{
		m_renderer.setEditorView(editorView);
		// The renderer is updated first so that the refreshed nodes are drawn with the new view.
		editorViewChanged();
	}
	
	public EditorView getEditorView()
	{
		return m_renderer.getEditorView();
	}
	
	public void setURIMap(URIMap uriMap)
	{
		// A URIMap change triggers the same refresh as an editor view change.
		m_renderer.setURIMap(uriMap);
		editorViewChanged();
	}
	
	
	// TaxonomonyEditabilityHolder Methods
	
	
	public void setTaxonomyEditability(TaxonomyEditability taxonomyEditability)
	{
		m_renderer.setTaxonomyEditability(taxonomyEditability);
		taxonomyEditabilityChanged();
	}
	
	public TaxonomyEditability getTaxonomyEditability()
	{
		return m_renderer.getTaxonomyEditability();
	}
	
	
	
	/**
	 * Node filter class in which every node is accepted.
	 */
	private static class DefaultNodeFilter implements NodeFilter
	{
		/**
		 * {@code node} is not filtered out.
		 */
		public boolean accept(XBRLDocumentNode node)
		{
			// Every node is accepted, so nothing is filtered out.
			return true;
		}
	}
}
