/*
 * A Swing panel that shows one XML schema content model (an element, attribute, simple type,
 * simple content, complex content, group or attribute group) as an editable tree table.
 * setContentModelModel wraps the model in the matching root tree node, and documentChanged
 * rebuilds that node. documentChanged also gives the node to all three tree table models and
 * installs just one of them on the JTreeTable, chosen by the kind of declaration. The three models
 * share one renderer, one cell editor, the editability, the command listener and a dialog-based
 * error handler. Every refresh path records the tree selection before reloading and restores it
 * afterwards.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.editor.ContentModelTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelForCCTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelForOETreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelForSCTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelTreeTableErrorHandler;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.renderer.ContentModelTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.schema.renderer.ContentModelTreeCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelTreeTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.AttrDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.AttrGroupDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ComplexContentTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ElementDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.GroupDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.SimpleContentTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.SimpleTypeTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;

public class ContentModelTreeTablePanel extends JPanel implements EditorViewHolder, TaxonomyEditabilityHolder
{
	/*********************************************************************************
	 * Fields
	 *********************************************************************************/

	private ContentModelTreeNode m_rootTreeNode;
	/**
	 * Three models are kept alive for the whole life of the panel, and all of them get the same
	 * root. The SC model serves items, parts and simple content, the CC model serves tuples and
	 * complex content, and the OE model serves everything else.
	 */
	private ContentModelForSCTreeTableModel m_treeTableModelForSC;
	private ContentModelForCCTreeTableModel m_treeTableModelForCC;
	private ContentModelForOETreeTableModel m_treeTableModelForOE;
	private JTreeTable m_treeTable;
	private ContentModelTreeCellRenderer m_cmTreeRenderer;
	private ContentModelTableCellRenderer m_cmTableRenderer;
	private ContentModelTableCellEditor m_cmTableEditor;
	private EditorView m_editorView;
	private TaxonomyEditability m_editability;

	/*********************************************************************************
	 * Constructor
	 *********************************************************************************/

	/**
	 * Constructs content model tree table panel.
	 */
	public ContentModelTreeTablePanel()
	{
		super();
		// The tree table, models, renderers and editor are created here, and every other method
		// dereferences them without null checks, so this call must come first.
		initComponents();
	}

	/**
	 * Updates all nodes and rows, keeping the current selection.
	 */
	protected void editorViewChanged()
	{
		// The selection is captured first so that it can be reapplied after every node and row has
		// been updated.
		TreeNode[] selectedNodes = JTreeUtils
				.getSelectedTreeNodes(m_treeTable.getTree());
		JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
		JTreeTableUtils.select(m_treeTable, selectedNodes);
	}

	/**
	 * Refreshes editor view.
	 */
	private void refreshEditorView()
	{
		// Delegates to editorViewChanged, so an editability change triggers the same
		// selection-preserving repaint as an editor view change.
		editorViewChanged();
	}

	/**
	 * Does after process modified model.  
	 */
	public void modelChanged()
	{
		// Reloads from the root node, or calls updateUI when no root has been set.
		refreshTree();
	}

	/**
	 * Does after process modified node of model.  
	 * @param model the modified node.
	 */
	public void modelChanged(ContentModelModel model)
	{
		// Only the tree nodes whose held object is the given model are reloaded, rather than the
		// whole tree, and the selection is preserved across the reload.
		reloadNodes(JTreeUtils.getObjectHolderTreeNodes(m_treeTable.getTree(),
				model));
	}

	/**
	 * Set content model model.
	 * @param model the content model.
	 */
	public void setContentModelModel(ContentModelModel model)
	{
		// Each type code maps to one node class: 1 element, 4 attribute, 16 simple type, 32 simple
		// content, 64 complex content, 4096 group and 8192 attribute group. Each cast assumes the
		// model really is of that class. Any other code throws before the root is touched, so the
		// previous root stays in place.
		if ( model.getContentModelType() == 1 ) {
			m_rootTreeNode = new ElementDeclTreeNode((ElementDeclModel)model);
		} else if ( model.getContentModelType() == 4 ) {
			m_rootTreeNode = new AttrDeclTreeNode((AttrDeclModel)model);
		} else if ( model.getContentModelType() == 16 ) {
			m_rootTreeNode = new SimpleTypeTreeNode((SimpleTypeModel)model);
		} else if ( model.getContentModelType() == 32 ) {
			m_rootTreeNode = new SimpleContentTreeNode((SimpleContentModel)model);
		} else if ( model.getContentModelType() == 64 ) {
			m_rootTreeNode = new ComplexContentTreeNode((ComplexContentModel)model);
		} else if ( model.getContentModelType() == 4096 ) {
			m_rootTreeNode = new GroupDeclTreeNode((GroupDeclModel)model);
		} else if ( model.getContentModelType() == 8192 ) {
			m_rootTreeNode = new AttrGroupDeclTreeNode((AttrGroupDeclModel)model);
		} else {
			throw new TERuntimeException("INTERNAL ERROR: Unknown content model is selected!!!");
		}
		// The new root is not shown until documentChanged rebuilds it and hands it to the models.
		documentChanged();
	}

	/**
	 * Get content model model.
	 * @return the content model.
	 */
	public ContentModelModel getContentModelModel()
	{
		// Throws NullPointerException if no content model has been set yet.
		return m_rootTreeNode.getContentModelModel();
	}

	/**
	 * Get tree table.
	 * @return tree table.
	 */
	public JTreeTable getTreeTable()
	{
		return m_treeTable;
	}

	/*********************************************************************************
	 * Init components
	 *********************************************************************************/

	/**
	 * Initializes all components.
	 */
	private void initComponents()
	{
		//Initialize all renderer of components
		m_cmTreeRenderer = new ContentModelTreeCellRenderer();
		m_cmTableRenderer = new ContentModelTableCellRenderer();

		//Initialize all editor of components
		m_cmTableEditor = new ContentModelTableCellEditor();

		// The models start with null roots, and documentChanged sets their roots later. The CC
		// model is installed first and is also the one shown when the panel is empty.
		m_treeTableModelForSC = new ContentModelForSCTreeTableModel(null);
		m_treeTableModelForCC = new ContentModelForCCTreeTableModel(null);
		m_treeTableModelForOE = new ContentModelForOETreeTableModel(null);
		m_treeTable = new JTreeTable(m_treeTableModelForCC);

		// setEditorView later passes the view on to this handler when the handler implements
		// EditorViewHolder.
		m_treeTable.setTransferHandler(new ContentModelTreeTableTransferHandler());

		//Sets error handler
		m_treeTableModelForSC.setErrorHandler(new ContentModelTreeTableErrorHandler()
		{
			// All three models report errors the same way: the exception message is shown in a
			// dialog owned by this panel.
			public void error(Throwable exception)
			{
				MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this,
						exception.getMessage(), 0);
			}
			

		});

		m_treeTableModelForCC.setErrorHandler(new ContentModelTreeTableErrorHandler()
		{
			public void error(Throwable exception)
			{
				MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this,
						exception.getMessage(), 0);
			}
		});

		m_treeTableModelForOE.setErrorHandler(new ContentModelTreeTableErrorHandler()
		{
			public void error(Throwable exception)
			{
				MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this,
						exception.getMessage(), 0);
			}
		});

		//Sets tree cell renderer
		m_treeTable.getTree().setCellRenderer(m_cmTreeRenderer);

		//Sets table cell renderer and editor
		for ( int i = 1; i < m_treeTableModelForSC.getColumnCount(); i++ ) {
			// The loops start at 1, which leaves column 0 out; updateColumnWidths sizes column 0
			// separately as the wide first column. Renderer and editor are registered by column
			// class for every model, so they apply to whichever model is installed.
			m_treeTable.setDefaultRenderer(m_treeTableModelForSC.getColumnClass(i),
					m_cmTableRenderer);
			m_treeTable.setDefaultEditor(m_treeTableModelForSC.getColumnClass(i),
					m_cmTableEditor);
		}

		for ( int i = 1; i < m_treeTableModelForCC.getColumnCount(); i++ ) {
			m_treeTable.setDefaultRenderer(m_treeTableModelForCC.getColumnClass(i),
					m_cmTableRenderer);
			m_treeTable.setDefaultEditor(m_treeTableModelForCC.getColumnClass(i),
					m_cmTableEditor);
		}

		for ( int i = 1; i < m_treeTableModelForOE.getColumnCount(); i++ ) {
			m_treeTable.setDefaultRenderer(m_treeTableModelForOE.getColumnClass(i),
					m_cmTableRenderer);
			m_treeTable.setDefaultEditor(m_treeTableModelForOE.getColumnClass(i),
					m_cmTableEditor);
		}

		//Register basic cell editor for objects type contents
		m_treeTable.setDefaultEditor(Object.class,
				new BasicTableCellEditor());

		//Sets grid and other attributes
		m_treeTable.setShowGrid(true);
		// One-pixel spacing together with a light grey grid draws thin lines between cells.
		m_treeTable.setIntercellSpacing(new Dimension(1, 1));
		m_treeTable.setGridColor(new Color(208, 208, 208));
		// Lets a single cell be selected instead of only whole rows.
		m_treeTable.setColumnSelectionAllowed(true);

		//Prohibit to reorder columns
		m_treeTable.getTableHeader().setReorderingAllowed(false);

		//Updates closing width of columns
		updateColumnWidths();

		// The scroll pane is placed in the BorderLayout centre so the tree table fills the panel.
		JScrollPane scroll = new JScrollPane(m_treeTable);

		//Register tool tip manager with multi table and tree table
		ToolTipManager.sharedInstance().registerComponent(m_treeTable);
		// The table and its embedded tree are registered separately, so renderer tooltips appear
		// over either one.
		ToolTipManager.sharedInstance().registerComponent(m_treeTable.getTree());

		setLayout(new BorderLayout());
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Calculates and update each width of columns.
	 */
	private void updateColumnWidths()
	{
		TableColumnModel columnModel = m_treeTable.getColumnModel();

		// Column 0 gets a minimum of 200 px and a preferred width of 300 px; every later column is
		// set to 64 px. documentChanged calls this again after each setTreeTableModel so that the
		// newly installed model's columns get these widths too.
		columnModel.getColumn(0).setMinWidth(200);
		columnModel.getColumn(0).setPreferredWidth(300);

		for ( int i = 1; i < columnModel.getColumnCount(); i++ ) {
			columnModel.getColumn(i).setMinWidth(64);
			columnModel.getColumn(i).setPreferredWidth(64);
		}
	}

	/**
	 * Document has been changed.
	 */
	public void documentChanged()
	{
		// With no root, or a model without a user object, the else branch runs: all three roots
		// are cleared and the empty CC model is shown.
		ContentModelModel contentModelModel = (m_rootTreeNode != null ? m_rootTreeNode.getContentModelModel() : null);

		if ( contentModelModel != null && contentModelModel.getUserObject() != null ) {
			//Gets element decl
			ElementDecl elementDecl = (contentModelModel.getRoot() instanceof ElementDecl ? (ElementDecl)contentModelModel.getRoot() : null);

			//Rebuild tree
			m_rootTreeNode.rebuild(false);

			// All three models receive the same root, so whichever one is installed below shows
			// the same rebuilt tree.
			m_treeTableModelForSC.setRoot(m_rootTreeNode);
			m_treeTableModelForCC.setRoot(m_rootTreeNode);
			m_treeTableModelForOE.setRoot(m_rootTreeNode);

			boolean isItemType = ( elementDecl != null && elementDecl.isItemDecl() );
			boolean isTupleType = ( elementDecl != null && elementDecl.isTupleDecl() );
			boolean isPartType = ( elementDecl != null && elementDecl.isPartDecl() );
			// Model selection, for example: type 16 or 32 selects SC; type 64 selects CC. An
			// element whose root ElementDecl is a tuple selects CC. A group (4096) whose root is
			// not an ElementDecl leaves every flag false and selects OE.
			boolean isSimpleContent = ( contentModelModel.getContentModelType() == 16 ||
					contentModelModel.getContentModelType() == 32 );
			boolean isComplexContent = ( contentModelModel.getContentModelType() == 64 );

			//Updates model of tree table
			if ( isItemType || isPartType || isSimpleContent ) {
				// Item, part and simple content are tested before tuple and complex content, so
				// they take precedence.
				m_treeTable.setTreeTableModel(m_treeTableModelForSC);
			} else if ( isTupleType || isComplexContent ) {
				m_treeTable.setTreeTableModel(m_treeTableModelForCC);
			} else {
				m_treeTable.setTreeTableModel(m_treeTableModelForOE);
			}

			//Updates closing width of columns
			updateColumnWidths();

			//Expands all nodes
			JTreeUtils.expandAllTreeNode(m_treeTable.getTree());

			//Refresh tree table
			refreshTree();
		} else {
			//Update tree table model
			m_treeTableModelForSC.setRoot(null);
			m_treeTableModelForCC.setRoot(null);
			m_treeTableModelForOE.setRoot(null);
			// The empty state falls back to the CC model, matching the state right after
			// construction.
			m_treeTable.setTreeTableModel(m_treeTableModelForCC);

			//Updates closing width of columns
			updateColumnWidths();

			//Refresh tree table
			refreshTree();
		}
	}

	/**
	 * Set editor view
	 * @param view the taxonomy editor view
	 */
	public void setEditorView(EditorView view)
	{
		// The view is pushed to the tree renderer, table renderer, cell editor and, if possible,
		// the transfer handler. All rows are then repainted with the selection kept.
		m_editorView = view;
		m_cmTreeRenderer.setEditorView(view);
		m_cmTableRenderer.setEditorView(view);
		m_cmTableEditor.setEditorView(view);

		// The view is forwarded only when the installed transfer handler implements
		// EditorViewHolder.
		if ( m_treeTable.getTransferHandler() instanceof EditorViewHolder ) {
			((EditorViewHolder)m_treeTable.getTransferHandler()).setEditorView(view);
		}

		editorViewChanged();
	}

	/**
	 * Get editor view
	 * @return the taxonomy editor view
	 */
	public EditorView getEditorView()
	{
		return m_editorView;
	}

	/**
	 * Set taxonomy editability.
	 * @param editability the taxonomy editability.
	 * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability
	 */
	public void setTaxonomyEditability(TaxonomyEditability editability)
	{
		// Every model receives the editability, whether or not it is installed, so switching
		// models later keeps it. A refresh follows so the display reflects the change.
		m_editability = editability;
		m_treeTableModelForCC.setTaxonomyEditability(editability);
		m_treeTableModelForOE.setTaxonomyEditability(editability);
		m_treeTableModelForSC.setTaxonomyEditability(editability);
		refreshEditorView();
	}

	/**
	 * Get taxonomy editability.
	 * @return the taxonomy editability.
	 * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability
	 */
	public TaxonomyEditability getTaxonomyEditability()
	{
		return m_editability;
	}

	/**
	 * Set command listener.
	 * @param listener the command listener.
	 * @see com.belnonex.xml.xbrl.taxeditor2.event.CommandListener
	 */
	public void setCommandListener(CommandListener listener)
	{
		// The listener is given to all three models so commands keep arriving after
		// documentChanged switches the installed model.
		m_treeTableModelForSC.setCommandListener(listener);
		m_treeTableModelForCC.setCommandListener(listener);
		m_treeTableModelForOE.setCommandListener(listener);
	}

	/**
	 * Stops editing.
	 */
	public void stopEditing()
	{
		//Stops editing if it is doing editing
		TableCellEditor cellEditor = m_treeTable.getCellEditor();

		// JTable returns null when no cell is being edited. Otherwise stopCellEditing asks the
		// editor to commit its value; its boolean result is ignored here.
		if ( cellEditor != null ) {
			cellEditor.stopCellEditing();
		}
	}

	/*********************************************************************************
	 * Utility methods
	 *********************************************************************************/

	/**
	 * Refresh taxonomy tree and update UI.
	 */
	private void refreshTree()
	{
		JTree tree = null;

		// With a root, only the root is reloaded and the selection is restored. Without one there
		// is nothing to reload, so the tree and table are refreshed through updateUI instead.
		if ( m_rootTreeNode != null ) {
			reloadNodes(new TreeNode[] { m_rootTreeNode });
		} else {
			tree = m_treeTable.getTree();
			tree.updateUI();
			m_treeTable.updateUI();
		}
	}

	/**
	 * Reloads all tree nodes.
	 * @param nodes the tree nodes.
	 */
	private void reloadNodes(TreeNode[] nodes)
	{
		//Gets current selected nodes
		TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable
				.getTree());

		// Each given node is reloaded in turn, then the nodes selected beforehand are reselected.
		// An empty array just reapplies the selection.
		for ( int i = 0; i < nodes.length; i++ ) {
			TreeNode node = nodes[i];
			JTreeTableUtils.reload(m_treeTable, node);
		}

		JTreeTableUtils.select(m_treeTable, selectedNodes);
	}

}
