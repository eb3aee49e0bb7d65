package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.DocumentInfoTableModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.renderer.DocumentInfoTableCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.transfer.DocumentInfoTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;

/**
 * Base tree panel class
 */
public abstract class XWandExplorerPanelBase extends FormValidationPanel
	implements EditorViewHolder {
	/** Serial version UID of this class. */
	private static final long serialVersionUID = -6293186347009986903L;
	
	/** JTree instance. */
	protected JTree m_tree;
	/** Renderer class for JTree.*/
	protected XBRLTreeCellRenderer m_treeCellRenderer;
	/** JTable instance for showing SystemId, NamespaceURI and prefix.*/
	private JTable m_table;
	/** TableModel of JTable for showing SystemId, NamespaceURI and prefix.*/
	private DocumentInfoTableModel m_tableModel;
	/** TableCellRender of JTable for showing SystemId, NamespaceURI and prefix.*/
	private DocumentInfoTableCellRenderer m_tableCellRenderer;
	/** Resolver for other system ids.*/
	private OtherSystemIdResolver m_othSysIdResolver;
	/** Mapping of absolute system id and FileAttribute.*/
	private Map m_fileAttrMap;
	/** Set of RSS member ids.*/
	private Set m_rssMemberIdSet;
	/** ListenerKeeper instance.*/
	protected ListenerKeeper m_listenerKeeper;
	/** Add external link show folder */
	protected String[] m_folders;
	
	/**
	 * Default constructor.
	 */
	public XWandExplorerPanelBase(){
		// initComponents calls the abstract createTree and createTreeCellRenderer. Subclass
		// overrides therefore run before the subclass's own field initializers and constructor
		// body, so they must not depend on subclass fields.
		super();
		initComponents();
	}
	
	/**
	 * Initialize components.
	 */
	private void initComponents(){
		
		m_tree = createTree();
		m_tree.putClientProperty("JTree.lineStyle", "Angled");
		// Register tree cell renderer.
		m_treeCellRenderer = createTreeCellRenderer();
		m_tree.setCellRenderer(m_treeCellRenderer);
		
		JScrollPane pane = new JScrollPane(m_tree);
		pane.setPreferredSize (new Dimension (200, 200));
		pane.setSize (new Dimension (200, 200));
		
		// Initialize other components.
		m_table = new JTable();
		
		// Register table model
		m_tableModel = new DocumentInfoTableModel();
		m_table.setModel(m_tableModel);
		
		// Register table cell renderer.
		m_tableCellRenderer = new DocumentInfoTableCellRenderer();
		// The renderer is registered for Object, so it serves every column whose class is Object
		// or a subclass of it.
		m_table.setDefaultRenderer(Object.class, m_tableCellRenderer);
		// Set TransferHandler to table.
		m_table.setTransferHandler(new DocumentInfoTableTransferHandler());
		
		// Set column with
		TableColumnModel tcmodel = m_table.getColumnModel();
		// Equal minimum, maximum and preferred widths fix the first column at 90 pixels, and other
		// columns share the rest.
		tcmodel.getColumn(0).setMinWidth(90);
		tcmodel.getColumn(0).setMaxWidth(90);
		tcmodel.getColumn(0).setPreferredWidth(90);
		
		// Laying out components.
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.add(pane, BorderLayout.CENTER);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setBorder(BorderFactory.createEtchedBorder());
		// The table is added without a scroll pane, so no column header is shown and every row is
		// always laid out.
		panel2.add(m_table, BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(panel1, BorderLayout.CENTER);
		this.add(panel2, BorderLayout.SOUTH);
		
		// Register JTree to ToolTipManager
		ToolTipManager.sharedInstance().setDismissDelay(8000);
		// Tooltips from the renderer appear only for registered components, and the table is
		// registered the same way at the end.
		ToolTipManager.sharedInstance().registerComponent(m_tree);
		
		// Add TreeSelectionListener
		m_tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent evt){
					treeSelectionChanged();
				}
			}
		);
		// updateTree uses this keeper to detach and reattach the tree's selection listeners.
		m_listenerKeeper = new ListenerKeeper(m_tree);
		
		ToolTipManager.sharedInstance().registerComponent(this.m_table);
	}
	
	/**
	 * Create and return JTree instance.
	 *
	 * @return Return JTree instance.
	 */
	protected abstract JTree createTree();
	
	/**
	 * Create and return XBRLTreeCellRenderer instance.
	 *
	 * @return Return XBRLTreeCellRenderer instance.
	 */
	protected abstract XBRLTreeCellRenderer createTreeCellRenderer();
	
	/**
	 * Set ExplorerDataModel e instance.
	 *
	 * @param model ExplorerDataModel instance.
	 */
	public void setExplorerDatatModel(ExplorerDataModel model){
		// A null model is ignored, and the previous resolver, attribute map and RSS set stay in
		// place.
		if (model != null){
			this.m_othSysIdResolver = model.getOtherSystemIdResolver();
			this.m_fileAttrMap = model.getFileAttributeMap();
			this.m_rssMemberIdSet = model.getRSSMemberIdSet();
		}
	}
	
	
	/*
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms(){
	}
	
	/**
	 * Return instance of currently selected schema document. 
	 * If an XMLSchema is selected, it is returned. 
	 * In the case of other type of document or no document is selected, 
	 * null is returned. 
	 *
	 * @return XMLSchema instance of currently selected schema document.
	 *         null is returned, if no XMLSchema is selected, 
	 *         in the case of other type of document or no document is selected.
	 */
	public final XMLSchema getSelectedSchema(){
		// This is null whenever zero or several nodes are selected, so a multi-selection also
		// returns null here.
		XBRLDocumentNode node = getSelectedDocumentNode();
		// Type 1 nodes are cast to XMLSchema throughout this class, and type 7 nodes to Instance.
		if (node != null && node.getType() == 1){
			return (XMLSchema)node.getDocument();
		}
		return null;
	}
	
	/**
	 * Return instance of currently selected instance document. 
	 * If an Instance is selected, it is returned. 
	 * In the case of other type of document or no document is selected, 
	 * null is returned.  
	 *
	 * @return Instance instance of currently selected instance document. 
     *         null is returned, if no Instance is selected, in the case of other type of
	 *         document or no document is selected.
	 */
	public final Instance getSelectedInstance(){
		XBRLDocumentNode node = getSelectedDocumentNode();
		if (node != null && node.getType() == 7){
			return (Instance)node.getDocument();
		}
		return null;
	}
	
	/**
	 * Return instances of currently selected schema documents. 
     * If XMLSchemas are selected, they are returned in the array. 
	 * If XMLSchema is not selected, empty array is returned. 
	 *
	 * @return XMLSchema[] instance of currently selected schema documents. 
     *         If XMLSchemas are selected, they are returned in the array. 
	 *         If XMLSchema is not selected, empty array is returned.
	 */
	public final XMLSchema[] getSelectedSchemas(){
		List list = new ArrayList();
		XBRLDocumentNode[] nodes = getSelectedDocumentNodes();
		for (int i = 0; i < nodes.length; i++){
			if (nodes[i].getType() == 1){
				list.add((XMLSchema)nodes[i].getDocument());
			}
		}
		XMLSchema[] schemas = new XMLSchema[list.size()];
		list.toArray(schemas);
		return schemas;
	}
	
	/**
	 * Get EditorView.
	 *
	 * @return EditorView instace
	 * @see EditorViewHolder#getEditorView()
	 */
	public final EditorView getEditorView(){
		// The editor view and URI map live on the tree cell renderer, and this panel keeps no copy
		// of them.
		return m_treeCellRenderer.getEditorView();
	}
	
	
	/**
	 * Set EditorView.
	 *
	 * @param editorView EditorView instance.
	 * @see EditorViewHolder#setEditorView(EditorView)
	 */
	public void setEditorView(EditorView editorView){
		m_treeCellRenderer.setEditorView(editorView);
		// Changing the editor view redraws the tree through editorViewChanged, and setURIMap does
		// the same.
		editorViewChanged();
	}
	
	/**
	 * Return taxonomy URI map.
	 *
	 * @return Taxonomy URIMap instance.
	 * @see URIMap
	 */
	public final URIMap getURIMap(){
		return m_treeCellRenderer.getURIMap();
	}
	
	/**
	 * Set taxonomy URI map.
	 *
	 * @param uriMap URIMap instance.
	 */
	public final void setURIMap(URIMap uriMap){
		m_treeCellRenderer.setURIMap(uriMap);
		editorViewChanged();
	}

	/**
	 * Get taxonomy package info.
	 *
	 * @return Taxonomy package info.
	 */
	public final TaxPackInfo getTaxPack(){
		return m_treeCellRenderer.getTaxPack();
	}

	/**
	 * Set taxonomy package info.
	 *
	 * @param taxPack Taxonomy package info.
	 */
	public final void setTaxPack(TaxPackInfo taxPack){
		m_treeCellRenderer.setTaxPack(taxPack);
		editorViewChanged();
	}
	
	/**
	 * Set add external link directory.
	 *
	 * @param folders Add external link directory.
	 */
	public void setFolders(String[] folders){
		m_folders = folders;
	}

	/**
	 * Get JTree instance.
	 *
	 * @return JTree instance.
	 */
	public final JTree getTree(){
		return m_tree;
	}
	
	/**
	 * Get JTable instance.
	 *
	 * @return JTable instance.
	 */
	public final JTable getTable(){
		return m_table;
	}
	
	/**
	 * Get OtherSystemIdResolver instance.
	 *
	 * @return OtherSystemIdResolver instance.
	 */
	public final OtherSystemIdResolver getOtherSystemIdResolver(){
		return m_othSysIdResolver;
	}
	
	/**
	 * Invoked when EditorView is changed.
	 */
	protected void editorViewChanged(){
		updateTree();
	}
	
	/**
	 * Update tree 
	 * For keep selection in tree, removeTreeSelectionListeners
	 */
	protected void updateTree(){
		// Listeners are removed so that reselecting nodes after the refresh does not fire
		// treeSelectionChanged and rebuild the table. The selection is captured before
		// allNodesChanged and reapplied after it.
		this.m_listenerKeeper.removeTreeSelectionListeners();
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		JTreeUtils.allNodesChanged(m_tree);
		JTreeUtils.select(m_tree, nodes);
		this.m_listenerKeeper.restoreTreeSelectionListeners();
	}
	
	/**
	 * Expand tree
	 */
	public void initTreeExpansion(){
		// Only the root and its direct children are passed to expandTreeNode. An empty model root
		// leaves the tree untouched.
		TreeNode rootNode = (TreeNode)m_tree.getModel().getRoot();
		if (rootNode != null){
			JTreeUtils.expandTreeNode(m_tree, rootNode);
			int len = rootNode.getChildCount();
			for (int i = 0; i < len; i++){
				JTreeUtils.expandTreeNode(m_tree, rootNode.getChildAt(i));
			}
		}
	}

	/**
	 * Expand tree
	 */
	public void expandTreeAtSelectedNode(){
		TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
		if (selectedNode != null){
			JTreeUtils.expandTreeNode(m_tree, selectedNode, true);
			// The node is selected again after expanding so it stays the current selection.
			JTreeUtils.select(m_tree, selectedNode);
		}
	}


	/**
	 * Collapse tree
	 */
	public void collapseTreeAtSelectedNode(){
		TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
		if (selectedNode != null){
			JTreeUtils.collapseTreeNode(m_tree, selectedNode, true);
			JTreeUtils.select(m_tree, selectedNode);
		}
	}
	
	
	/**
	 * Tree selection action.
	 */
	protected void treeSelectionChanged(){
		updateTable();
	}

	/**
	 * Update table. 
	 * Update document information. 
	 *    SystemId, NamespaceURI, Prefix, Description
	 *    SystemId is updated with JTreeNode. 
	 *    NamespaceURI, Prefix are updated only for Schema document. 
	 *    Description is updated for all document types.
	 */
	public void updateTable(){
		// This is null for no selection or a multi-selection, and then the table keeps only the
		// cleared values below.
		XBRLDocumentNode docNode = getSelectedDocumentNode();
		
		// Clear
		m_tableModel.setSystemId("");
		m_tableModel.setNamespaceURI("");
		m_tableModel.setPrefix("");
		m_tableModel.setDescription("");

		if (docNode != null){
			if (docNode.getType() == 1){
				XMLSchema schema = (XMLSchema)docNode.getDocument();
				if (schema != null){
					String[] sysids = getUnescapedSystemIds(schema, docNode.getAbsoluteSysid());
					String namespaceURI = schema.getTargetNamespace(); 
					// The namespace column shows the including schema's target namespace. The
					// schema's own target namespace is only tested for null, and the prefix is
					// looked up for the including namespace.
					String includeNS = schema.getTargetNamespaceOfIncludingSchema();
					String prefix = null;
					if (includeNS != null){
						prefix = schema.getNamespacePrefix(includeNS);
					}
					String description = getDescription(schema, docNode.getAbsoluteSysid());
					 
					if(includeNS == null){
						includeNS = "";
					}
					if (prefix == null){
						prefix = "";
					}
					
					m_tableModel.setSystemIds(sysids);
					// When self target Namespace is not exists, add include Namespace in the table
					if (namespaceURI == null && includeNS.length() > 0){
						m_tableModel.setNamespaceURI("(" + includeNS + ")");
					}else{
						m_tableModel.setNamespaceURI(includeNS);
					}
					m_tableModel.setPrefix(prefix);
					m_tableModel.setDescription(description);
				}
			}else{
				XBRLDocument doc = docNode.getDocument();
				String sysId = URIUtils.getUnescapedSystemId(docNode.getAbsoluteSysid());
				String description = getDescription(doc, docNode.getAbsoluteSysid());
				m_tableModel.setSystemId(sysId);
				m_tableModel.setDescription(description);
			}
		}
		m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
	}
	
	/**
	 * Get and return resolved other SystemId.
	 *
     * @param schema Target XMLSchema.
	 * @param absoluteSysid absoluteSysId
	 * @return unescaped system ids, starting with the given absolute system id, without duplicates.
	 */
	protected final String[] getUnescapedSystemIds(XMLSchema schema, String absoluteSysid){
		// The given absolute id comes first, followed by the resolver's ids with duplicates
		// dropped by equals. For example, absolute "a" and resolved ["b","a","b"] give ["a","b"].
		String[] sysid = XWandExplorerUtils.getUnescapedSystemIds(schema, this.m_othSysIdResolver);
		List list = new ArrayList();
		list.add(URIUtils.getUnescapedSystemId(absoluteSysid));
		for (int i = 0; i < sysid.length; i++){
			if (!list.contains(sysid[i])){
				list.add(sysid[i]);
			}
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	
	/**
	 * Get and return the description of the document.
	 *
	 * @param doc target XBRL Document.
	 * @param absoluteSysId absolute system id of the document.
	 * @return documentation(description)
	 */
	private String getDescription(XBRLDocument doc, String absoluteSysId){

		// Type 3 documents are cast to Linkbase. Their documentation in the default locale's
		// language takes precedence over the file attribute description.
		if (doc != null && doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE){
			Linkbase linkbase = (Linkbase)doc;
			Documentation documentation = XWandUtils.getDocumentation(linkbase, Locale.getDefault().getLanguage());
			if (documentation != null && documentation.getValue() != null){
				return documentation.getValue();
			}
		}
		if (absoluteSysId != null){
			if (this.m_fileAttrMap != null){
				// The map is looked up with the absolute system id as given, not with the
				// unescaped form shown in the table.
				FileAttribute attr = (FileAttribute)m_fileAttrMap.get(absoluteSysId);
				if (attr != null && attr.get("description") != null){
					return attr.get("description").toString();
				}
			}
		}
		// The result is never null, so the table always receives a string.
		return "";
	}
	
	
	/**
	 * Get and return a XBRLDocumentNode which is selected in the JTree.
	 *
	 * @return node XBRLDocumentNode which is selected in the JTree.
	 * @see com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode
	 */
	public final XBRLDocumentNode getSelectedDocumentNode(){
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		// Exactly one selected node is required, and a non-document node also yields null.
		if (nodes.length == 1 && nodes[0] instanceof XBRLDocumentNode){
			return (XBRLDocumentNode)nodes[0];
		}
		return null;
	}
	
	/**
	 * Get and return XBRLDocumentNodes which is selected in the JTree.
	 *
	 * @return XBRLDocumentNode array which is selected in the JTree.
	 */
	public final XBRLDocumentNode[] getSelectedDocumentNodes(){
		List list = new ArrayList();
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		for (int i = 0; i < nodes.length; i++){
			if (nodes[i] instanceof XBRLDocumentNode){
				list.add(nodes[i]);
			}
		}
		XBRLDocumentNode[] docNodes = new XBRLDocumentNode[list.size()];
		list.toArray(docNodes);
		return docNodes;
	}

	/**
	 * Return the XBRLDocumentNode instance of the root schema document.
	 *
	 * @return XBRLDocumentNode instance of root schema document.
	 */
	public final XBRLDocumentNode getRootSchemaNode(){
		return getRootSchemaNode((TreeNode)m_tree.getModel().getRoot());
	}
	
	/**
	 * Return the XBRLDocumentNode instance of root schema document.
	 *
	 * @param node TreeNode to search from.
	 * @return XBRLDocumentNode instance of root schema document.
	 */
	private final XBRLDocumentNode getRootSchemaNode(TreeNode node){
		if (node instanceof XBRLDocumentNode){
			if (((XBRLDocumentNode)node).getType() == 1){
				return (XBRLDocumentNode)node;
			}
		}
		// The search descends only while each node has exactly one child, so any branching before
		// a type 1 node yields null.
		if (node.getChildCount() == 1){
			return getRootSchemaNode(node.getChildAt(0));
		}else{
			return null;
		}
	}
}
