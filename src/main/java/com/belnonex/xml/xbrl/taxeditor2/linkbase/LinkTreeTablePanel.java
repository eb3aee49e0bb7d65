/*
 * A Swing panel that shows a linkbase as a tree table. The tree column holds link nodes, and the
 * other columns (order, arcrole, use, system id and any a subclass supplies) get their own
 * renderers and editors. The constructor runs initialize(), which calls the subclass hooks to
 * build the columns, the root node and the LinkTreeTableModel, and then adds drop-down editors for
 * three columns. Change callbacks either rebuild the tree or repaint chosen nodes, keeping the
 * selection, and modelChanged also keeps the expanded paths. Column value filters are chosen in an
 * OK/Cancel dialog built around one reused value table, and the headers then show "(filtered)" or
 * "(all)". Command events from the model pass through this panel to an outer listener and to the
 * system id column.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.TreeTableExpandSupport;
import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableSysIdColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableSysIdListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTreeCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTreeTableErrorHandler;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkArcroleColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkOrderColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkSystemIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkUseColumn;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.transfer.LinkTreeTableTransferHandler;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class LinkTreeTablePanel
    extends JPanel
    implements EditorViewHolder,
               TaxonomyEditabilityHolder,
               CommandListener
{
   /**
    * Supplies the taxonomy set, the xlink roles and the default role options, and is handed to
    * each column that initColumns creates.
    */
   protected LinkOperator m_linkOperator;

   protected LinkModifier m_modifier;

   /**
    * Display settings shared by the columns' value selection, the header text and the view setters
    * below; it must exist before initialize() runs, because updateTableColumn reads it through
    * isFilterUsed.
    */
   protected LinkTreeView m_linkTreeView;

   protected short _linkDataType;
   
   /**
    * Created in initialize(); its root is the node from createLinkRootTreeNode, and its column
    * list drives updateTableColumn, isFilterUsed and initTableColumnWidth.
    */
   protected LinkTreeTableModel m_treeTableModel;

   protected JTreeTable m_treeTable;

   protected EditorView m_editorView;

   protected TaxonomyEditability m_editability;

   /**
    * initColumns creates this column and the next three before the model exists, so a subclass's
    * column-list methods can return them.
    */
   protected TreeTableColumn m_orderColumn;

   protected TreeTableColumn m_arcroleColumn;

   protected TreeTableColumn m_useColumn;

   protected LinkSystemIdColumn m_sysIdColumn;

   /**
    * One table reused by every value selection dialog: createValueSelectionPanel swaps in a new
    * model each time, and the search box, doCopy and doPaste all act on it.
    */
   private JTable m_valueTable;

   /**
    * Kept as a field so that setEditorView can pass the view on to the value table's renderer.
    */
   private ValueSelectionTableCellRenderer m_renderer;
   /**
    * Search box tied to m_valueTable through a TableCellFinder; it is placed in value selection
    * panels only when CONSORTIUM_FUNCTION_ENABLED is set.
    */
   SearchBoxPanel m_findElemPanel ;

   /**
    * Holds the LinkTreeCellRenderer objects made by initColumn; setEditorView,
    * setTaxonomyEditability and setDragged loop over it.
    */
   private ArrayList m_linkTreeCellRendererList =
      new ArrayList();

   /**
    * Holds the LinkTableCellRenderer objects from initColumn plus the constructor's arcrole and
    * system id renderers, so that setEditorView reaches every one of them.
    */
   private ArrayList m_linkTableCellRendererList =
      new ArrayList();

   private LinkTableSysIdListCellRenderer m_sysIdListRenderer;

   static
   {
      // Registers the editor's resource bundle once, when the class loads, so MessageCreator can
      // resolve keys such as "label.selectAll".
      MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
   }
   
   /**
    * Outer listener that receives the command events forwarded by executionRequested,
    * sequenceStarted and sequenceEnded; it stays null until setCommandListener is called.
    */
   private CommandListener m_comListener;
   
   public LinkTreeTablePanel(
      LinkOperator linkOperator,
      LinkModifier modifier,
      short linkDataType)
   {
      m_linkOperator = linkOperator;
      m_modifier = modifier;
      this._linkDataType = linkDataType;
      
      // The view is created before initialize(), because initialize() ends with updateTableColumn,
      // which passes m_linkTreeView to each filterable column.
      m_linkTreeView = new LinkTreeView();

      // initialize() calls overridable methods while this object is still being built, so subclass
      // fields that the subclass's own constructor assigns are not yet set when those hooks run.
      initialize();

      // These combo boxes give the arcrole, use and system id cells a drop-down editor; for the
      // same column class, each later setDefaultEditor call replaces the plain LinkTableCellEditor
      // that initColumn registered.
      JComboBox arcroleComboBox = SwingUtils.createNoBorderTooltipComboBox();
      arcroleComboBox.setRenderer(new LinkTableRoleListCellRenderer());
      TooltipComboBox useComboBox = SwingUtils.createNoBorderTooltipComboBox();
      JComboBox sysIdComboBox = SwingUtils.createNoBorderTooltipComboBox();
      m_sysIdListRenderer = new LinkTableSysIdListCellRenderer();
      sysIdComboBox.setRenderer(m_sysIdListRenderer);

      LinkTableRoleColCellRenderer arcroleCellRenderer = new LinkTableRoleColCellRenderer(m_arcroleColumn);

      LinkTableSysIdColCellRenderer sysIdCellRenderer = new LinkTableSysIdColCellRenderer(m_sysIdColumn);

      JTreeTable jtreeTalbe = getJTreeTable();
      jtreeTalbe.setDefaultRenderer(
         m_arcroleColumn.getClass(), arcroleCellRenderer);
      jtreeTalbe.setDefaultEditor(
         m_arcroleColumn.getColumnClass(),
         new LinkTableCellEditor(
            m_arcroleColumn,
            arcroleComboBox));
      jtreeTalbe.setDefaultEditor(
         m_useColumn.getColumnClass(),
         new LinkTableCellEditor(
            m_useColumn,
            useComboBox));
      jtreeTalbe.setDefaultRenderer(
         m_sysIdColumn.getColumnClass(), sysIdCellRenderer);
      jtreeTalbe.setDefaultEditor(
         m_sysIdColumn.getColumnClass(),
         new LinkTableCellEditor(
            m_sysIdColumn,
            sysIdComboBox));

      // These two renderers are made here rather than in initColumn, so they are added to the list
      // by hand and still receive the editor view later.
      m_linkTableCellRendererList.add(arcroleCellRenderer);
      m_linkTableCellRendererList.add(sysIdCellRenderer);

      m_valueTable = new JTable();
      m_renderer = new ValueSelectionTableCellRenderer();
      m_valueTable.setDefaultRenderer(
         Object.class,
         m_renderer);
      // Column order is fixed, because createValueSelectionPanel sizes columns 0 and 1 by their
      // index.
      m_valueTable.getTableHeader().setReorderingAllowed(false);
      
      TableCellFinder finder = new TableCellFinder(m_valueTable,null);
      m_findElemPanel = new SearchBoxPanel(finder);
      
      // The key binding is added only under the same flag that decides whether
      // createValueSelectionPanel shows the search box.
      if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
      m_valueTable.addKeyListener(new KeyAdapter(){
    	  @Override
    	  public void keyPressed(KeyEvent e) {
    		  if(e.getKeyCode() == KeyEvent.VK_INSERT ){
    			  // Consuming the key stops the table from handling Insert itself.
    			  e.consume();
    			  m_findElemPanel.setVisible(true);
    			  //編集モードにする
    			  //フォーカスを移動させ入力できるようにする
    			  m_findElemPanel.beginSearch();
    		  }
    	  }
      });
      }
      
  }

   public JTreeTable getJTreeTable()
   {
      return m_treeTable;
   }

   public LinkTreeTableModel getLinkTreeTableModel()
   {
      return m_treeTableModel;
   }

   /**
    * Returns the default XBRL Specification defined columns.
    */
   public abstract List getDefaultTableColumns();

   /**
    * Returns the default user defined columns.
    */
   public abstract List getDefaultUnTableColumns();

   /**
    * Returns the fixed columns not to change position.
    */
   public abstract List getFixedTableColumns();

   protected abstract LinkRootTreeNode createLinkRootTreeNode();

   /**
    * Each of these model callbacks ignores its source and the replaced link information and runs a
    * full modelChanged().
    */
   public void modelChanged(Object source)
   {
      modelChanged();
   }
   
   public void linkInformationReplaced(
      Object source,
      LinkInformation oldLinkInformation,
      LinkInformation newLinkInformation)
   {
      modelChanged();
   }

   public void linkInformationReplaced(
      Object[] sources,
      LinkInformation[] oldLinkInformations,
      LinkInformation[] newLinkInformations)
   {
      modelChanged();
   }

   /**
    * Full refresh. The rebuild is skipped when there is no root or no taxonomy set, but the
    * headers are still updated. Selected nodes and expanded paths are captured before rebuild and
    * reload and restored afterwards, because the reload replaces the tree's structure and would
    * otherwise lose both.
    */
   public void modelChanged()
   {
      LinkRootTreeNode root = getLinkRootTreeNode();
      if (root != null && m_linkOperator.getTaxonomySet() != null)
      {
         m_linkOperator.fixMapXLinkRoles();

         JTree tree = m_treeTable.getTree();
         TreeNode[] selTreeNodes = JTreeUtils.getSelectedTreeNodes(tree);
         TreePath[] expTreePaths = JTreeUtils.getExpandedTreePaths(tree, root);

         root.rebuild(true);

         JTreeTableUtils.reload(m_treeTable, root);
         // Paths are expanded before selecting, because a tree table has rows only for visible
         // nodes.
         JTreeUtils.expandPaths(tree, expTreePaths);
         JTreeTableUtils.select(m_treeTable, selTreeNodes);
      }

      // Headers are refreshed on every call, so a filter change made through
      // showValueSelectionDialog shows in the header text.
      updateTableColumn();
   }

   /**
    * Both overloads ignore the role names and run a full modelChanged, but only once a root node
    * exists.
    */
   public void xlinkRoleChanged(String oldXLinkRole, String newXLinkRole)
   {
      if (getLinkRootTreeNode() != null)
      {
         modelChanged();
      }
   }

   public void xlinkRoleChanged(String xlinkRole)
   {
      if (getLinkRootTreeNode() != null)
      {
         modelChanged();
      }
   }

   /**
    * Adds the role to the operator only when it is not already there, then rebuilds and reloads.
    * Unlike modelChanged, it does not save or restore the selection or the expanded paths. Errors
    * other than CommandExecutionException are shown in an error dialog, and the rebuild runs
    * either way.
    */
   public void xlinkRoleAdded(String xlinkRole)
   {
      LinkRootTreeNode root = getLinkRootTreeNode();
      if (root != null)
      {
         if (!m_linkOperator.containsXLinkRole(xlinkRole))
         {
            try
            {
               m_linkOperator.addXLinkRole(xlinkRole).execute();
            }
            catch (CommandExecutionException e)
            {
            }
            catch (Exception e)
            {
               MessageDialog.showMessageDialog(this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
         }

         root.rebuild(true);
         JTreeTableUtils.reload(m_treeTable, root);
      }
   }

   public void xlinkRoleRemoved(String xlinkRole)
   {
      LinkRootTreeNode root = getLinkRootTreeNode();
      if (root != null)
      {
         // Removes the role's nodes through the tree's DefaultTreeModel, so no full rebuild takes
         // place.
         root.removeXLinkRole((DefaultTreeModel)m_treeTable.getTree().getModel(), xlinkRole);
      }
   }

   /**
    * Repaints only the nodes that the subclass's getAnchorHolderTreeNodes returns for this
    * declaration, using nodeChanged, so the tree structure and the expanded state stay as they
    * are; the selection is then applied again.
    */
   public void elementDeclUpdated(ElementDecl elemDecl)
   {
      DefaultTreeModel treeModel = (DefaultTreeModel)m_treeTable.getTree().getModel();
      TreeNode[] selTreeNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());

      TreeNode[] anchorHolderNodes =
         getAnchorHolderTreeNodes(m_treeTable.getTree(), elemDecl);

      for (int i = 0; i < anchorHolderNodes.length; i++)
      {
         treeModel.nodeChanged(anchorHolderNodes[i]);
      }

      JTreeTableUtils.select(m_treeTable, selTreeNodes);
   }

   /**
    * Editability can change how any row is drawn, so every node and row is marked as updated and
    * the selection is restored afterwards.
    */
   public void taxonomyEditabilityChanged()
   {
      TreeNode[] selTreeNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
      JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
      JTreeTableUtils.select(m_treeTable, selTreeNodes);
   }

   public LinkRootTreeNode getLinkRootTreeNode()
   {
      // The cast relies on the model root being the LinkRootTreeNode that initialize() supplied.
      return (LinkRootTreeNode)m_treeTableModel.getRoot();
   }

   /**
    * Sets each LinkColumnBase header. A column whose selection type is not NONE gets " (filtered)"
    * or " (all)" added; for example, "arcrole" with 2 of 3 values selected becomes "arcrole
    * (filtered)". Columns of any other class keep their header.
    */
   public void updateTableColumn()
   {
      TableColumnModel columnModel = m_treeTable.getColumnModel();
      int columnCount = m_treeTableModel.getColumnCount();

      for (int i = 0; i < columnCount; ++i)
      {
         TreeTableColumn column = m_treeTableModel.getColumn(i);
         if (column instanceof LinkColumnBase)
         {
            LinkColumnBase contentColumn = (LinkColumnBase)column;
            String headerValue = null;

            if (contentColumn.getValueSelectionType() != LinkColumnBase.VALUE_SELECTION_TYPE_NONE)
            {
               if (isFilterUsed(contentColumn))
               {
                  headerValue = new StringBuffer().append(column.getColumnName()).append(" (filtered)").toString();
               }
               else
               {
                  headerValue = new StringBuffer().append(column.getColumnName()).append(" (all)").toString();
               }
            }
            else
            {
               headerValue = column.getColumnName();
            }

            // Uses the same index for the model column and the view column, which holds because
            // initialize() turns off header reordering.
            TableColumn tableColumn = columnModel.getColumn(i);
            // The header is written only when its text differs, which avoids needless header
            // change events.
            if (!headerValue.equals(columnModel.getColumn(i).getHeaderValue()))
            {
               tableColumn.setHeaderValue(headerValue);
            }
         }
      }

      m_treeTable.getTableHeader().revalidate();
      m_treeTable.getTableHeader().repaint();
   }

   /**
    * Returns true as soon as any LinkColumnBase column is filtered, and false when none is.
    */
   public boolean isFilterUsed()
   {
      int columnCount = m_treeTableModel.getColumnCount();

      for (int i = 0; i < columnCount; ++i)
      {
         TreeTableColumn column = m_treeTableModel.getColumn(i);
         if (column instanceof LinkColumnBase)
         {
            LinkColumnBase contentColumn = (LinkColumnBase)column;
            if (isFilterUsed(contentColumn))
            {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * A column counts as filtered when the number of selected indexes differs from the number of
    * selectable values. With 5 values, 5 selected is unfiltered and 0 or 4 selected is filtered.
    * Only the counts are compared, and a column of type NONE is never filtered.
    */
   public boolean isFilterUsed(LinkColumnBase column)
   {
      if (column.getValueSelectionType() != LinkColumnBase.VALUE_SELECTION_TYPE_NONE)
      {
         List allValues = column.getSelectableValues();
         int[] selectedIndexes = column.getSelectedValueIndexes(m_linkTreeView);

         if (selectedIndexes.length != allValues.size())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Passes the view to every holder built so far: the tree and table renderers, the transfer
    * handler if it is an EditorViewHolder, the value renderer, the system id list renderer and the
    * shared LinkTreeView. editorViewChanged then repaints all rows.
    */
   public void setEditorView(EditorView editorView)
   {
      m_editorView = editorView;

      for (int i = 0; i < m_linkTreeCellRendererList.size(); i++)
      {
         LinkTreeCellRenderer renderer = (LinkTreeCellRenderer)
            m_linkTreeCellRendererList.get(i);
         renderer.setEditorView(m_editorView);
      }

      for (int i = 0; i < m_linkTableCellRendererList.size(); i++)
      {
         LinkTableCellRenderer renderer = (LinkTableCellRenderer)
            m_linkTableCellRendererList.get(i);
         renderer.setEditorView(m_editorView);
      }

      if (m_treeTable.getTransferHandler() instanceof EditorViewHolder)
      {
         ((EditorViewHolder)m_treeTable.getTransferHandler()).setEditorView(
            m_editorView);
      }

      if (m_renderer != null)
      {
         m_renderer.setEditorView(m_editorView);
      }

      if (m_sysIdListRenderer != null)
      {
         m_sysIdListRenderer.setEditorView(m_editorView);
      }

      m_linkTreeView.setEditorView(m_editorView);

      editorViewChanged();
   }

   /**
    * Only the tree renderers receive the editability, and nothing is repainted here;
    * taxonomyEditabilityChanged does the repaint.
    */
   public void setTaxonomyEditability(TaxonomyEditability editability)
   {
      m_editability = editability;

      for (int i = 0; i < m_linkTreeCellRendererList.size(); i++)
      {
         LinkTreeCellRenderer renderer = (LinkTreeCellRenderer)
            m_linkTreeCellRendererList.get(i);
         renderer.setTaxonomyEditability(m_editability);
      }
   }

   public EditorView getEditorView()
   {
      return m_editorView;
   }

   public TaxonomyEditability getTaxonomyEditability()
   {
      return m_editability;
   }

   /**
    * For each tree renderer, sets the drag flag and marks the selected nodes as changed so they
    * redraw with it, then applies the selection again.
    */
   public void setDragged(boolean isDragging)
   {
      for (int i = 0; i < m_linkTreeCellRendererList.size(); i++)
      {
         LinkTreeCellRenderer renderer = (LinkTreeCellRenderer)
            m_linkTreeCellRendererList.get(i);
         renderer.setDragged(isDragging);

         JTree tree = m_treeTable.getTree();
         DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
         TreeNode[] selTreeNodes = JTreeUtils.getSelectedTreeNodes(tree);

         for (int j = 0; j < selTreeNodes.length; j++)
         {
            treeModel.nodeChanged(selTreeNodes[j]);
         }

         JTreeTableUtils.select(m_treeTable, selTreeNodes);
      }
   }

   public void stopEditing()
   {
      // When no cell is being edited, this method does nothing; otherwise it commits the edit in
      // progress, as componentHidden relies on.
      TableCellEditor cellEditor = m_treeTable.getCellEditor();

      if (cellEditor != null)
      {
         cellEditor.stopCellEditing();
      }
   }

   ///////////////////////////////
   // view methods
   ///////////////////////////////

   public void setHideProhibitedLinks(boolean hide)
   {
      // This view setter and the ones below only change m_linkTreeView and never call
      // modelChanged, so the caller must refresh the tree.
      m_linkTreeView.setHideProhibitedLinks(hide);
   }

   public boolean isHideProhibitedLinks()
   {
      return m_linkTreeView.isHideProhibitedLinks();
   }

   public void setSortXLinkRoles(boolean isSort)
   {
      m_linkTreeView.setSortXLinkRoles(isSort);
   }

   public boolean isSortXLinkRoles()
   {
      return m_linkTreeView.isSortXLinkRoles();
   }

   public void setSortRootRelLinks(boolean isSort)
   {
      m_linkTreeView.setSortRootRelLinks(isSort);
   }

   public boolean isSortRootRelLinks()
   {
      return m_linkTreeView.isSortRootRelLinks();
   }

   public int getXLinkRoleViewType()
   {
      return m_linkTreeView.getXLinkRoleViewType();
   }

   public void setXLinkRoleViewType(int xlinkRoleType)
   {
      m_linkTreeView.setXLinkRoleViewType(xlinkRoleType);
   }

   public String getLanguage()
   {
      return m_linkTreeView.getLanguage();
   }

   public void setLanguage(String language)
   {
      m_linkTreeView.setLanguage(language);
   }

   public boolean isUseGNL()
   {
      return m_linkTreeView.isUseGNL();
   }
   
   public void setUseGNL(boolean bool)
   {
      m_linkTreeView.setUseGNL(bool);
   }
   
   public void setDisplayXLinkRole(String xlinkRole)
   {
      m_linkTreeView.setXLinkRole(xlinkRole);
   }
   
   public void setDisplayArcrole(String arcrole)
   {
      m_linkTreeView.setArcrole(arcrole);

      // Besides changing the view, stores the arcrole as the default for this taxonomy set and
      // linkbase type in the operator's default role option model.
      m_linkOperator.getDefaultRoleOptionModel().setDefaultArcrole(
         m_linkOperator.getTaxonomySet(), m_linkOperator.getLinkbaseType(), arcrole);
   }

   public void setDisplaySystemIds(Set systemIds)
   {
      m_linkTreeView.setSystemIds(systemIds);
   }

   public void setCommandListener(CommandListener comListener)
   {
      m_comListener = comListener;      
      // The model is given this panel, not comListener, so that events also reach the system id
      // column; a null argument still leaves the column receiving them.
      m_treeTableModel.setCommandListener(this);
   }
   
   private void initialize()
   {
      // Columns come first, so the subclass lists can contain them; initColumn needs m_treeTable,
      // so it runs only after the JTreeTable is created.
      initColumns();

      LinkRootTreeNode root = createLinkRootTreeNode();

      List defaultTableColumns = getDefaultTableColumns();
      List defaultUnTableColumns = getDefaultUnTableColumns();

      TreeTableColumn[] treeTableColumns = new TreeTableColumn[defaultTableColumns.size()];
      TreeTableColumn[] unTreeTableColumns = new TreeTableColumn[defaultUnTableColumns.size()];

      defaultTableColumns.toArray(treeTableColumns);
      defaultUnTableColumns.toArray(unTreeTableColumns);

      m_treeTableModel = new LinkTreeTableModel(
         root,
         treeTableColumns);

      m_treeTable = new JTreeTable(m_treeTableModel);

      // The lists are emptied before initColumn fills them; the constructor adds the arcrole and
      // system id renderers only after this method returns.
      m_linkTreeCellRendererList.clear();
      m_linkTableCellRendererList.clear();

      // Any error the model reports is shown as an error dialog owned by this panel.
      m_treeTableModel.setErrorHandler(new LinkTreeTableErrorHandler()
         {
            public void error(Throwable throwable)
            {
               MessageDialog.showMessageDialog(
                  LinkTreeTablePanel.this, throwable.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
         });

      for (int i = 0; i < treeTableColumns.length; i++)
      {
         initColumn(treeTableColumns[i]);
      }
      // User-defined columns get renderers and editors registered by class even though only the
      // default columns are passed to the model.
      for (int i = 0; i < unTreeTableColumns.length; i++)
      {
         initColumn(unTreeTableColumns[i]);
      }

      initTableColumnWidth();

      updateTableColumn();

      // Fallback editor for any column class that has no editor of its own.
      m_treeTable.setDefaultEditor(
         Object.class, 
         new BasicTableCellEditor());
      m_treeTable.setTransferHandler(new LinkTreeTableTransferHandler());
      // Created only for the listeners it installs on m_treeTable; no reference to it is kept.
      new TreeTableExpandSupport(m_treeTable);
      m_treeTable.setShowGrid(true);
      m_treeTable.setIntercellSpacing(new Dimension(1, 1));
      m_treeTable.setGridColor(new Color(208, 208, 208));
      m_treeTable.setColumnSelectionAllowed(true);
      // With reordering off, view column indexes stay equal to model indexes, which
      // updateTableColumn and initTableColumnWidth rely on.
      m_treeTable.getTableHeader().setReorderingAllowed(false);

      // Registered explicitly so that tooltips from both the table renderers and the tree renderer
      // are shown.
      ToolTipManager.sharedInstance().registerComponent(m_treeTable);
      ToolTipManager.sharedInstance().registerComponent(
         m_treeTable.getTree());

      JScrollPane scrollPane = new JScrollPane(m_treeTable);
      this.setLayout(new BorderLayout());
      this.add(scrollPane, BorderLayout.CENTER);
   }

   /**
    * Creates the column objects; called from initialize().
    */
   protected void initColumns()
   {
      // An override must still assign m_arcroleColumn, m_useColumn and m_sysIdColumn, because the
      // constructor uses them right after initialize() returns.
      m_orderColumn = new LinkOrderColumn(
         m_linkOperator, m_modifier, "order");
      m_arcroleColumn = new LinkArcroleColumn(
         m_linkOperator, m_modifier, "arcrole");
      m_useColumn = new LinkUseColumn(
         m_linkOperator, m_modifier, "use" );
      m_sysIdColumn = new LinkSystemIdColumn(
         m_linkOperator, m_modifier, "system id");
   }

   private void initColumn(
      TreeTableColumn column)
   {
      // TreeTableModel.class marks the tree column, whose renderer is set on the JTree. Other
      // columns get a renderer and an editor keyed by their column class, so columns that share a
      // class also share whichever pair was registered last. During construction m_editorView is
      // still null.
      if (column.getColumnClass() == TreeTableModel.class)
      {
         LinkTreeCellRenderer renderer = new LinkTreeCellRenderer();
         renderer.setEditorView(m_editorView);
         renderer.setTaxonomyEditability(m_editability);
         m_treeTable.getTree().setCellRenderer(renderer);

         m_linkTreeCellRendererList.add(renderer);
      }
      else
      {
         LinkTableCellRenderer renderer = new LinkTableCellRenderer(column);
         LinkTableCellEditor editor = new LinkTableCellEditor(column);
         renderer.setEditorView(m_editorView);
         m_treeTable.setDefaultRenderer(column.getColumnClass(), renderer);
         m_treeTable.setDefaultEditor(column.getColumnClass(), editor);
         m_linkTableCellRendererList.add(renderer);
      }
   }

   /**
    * Copies width limits from the model columns by index, and a negative value leaves the Swing
    * default. For example, max -1, min 20 and preferred 80 sets only the minimum and preferred
    * widths.
    */
   public void initTableColumnWidth()
   {
      LinkTreeTableModel model = getLinkTreeTableModel();

      TableColumnModel cmodel = m_treeTable.getColumnModel();
      for (int i = 0; i < cmodel.getColumnCount(); i++)
      {
         TableColumn tableColumn = cmodel.getColumn(i);

         // get from model
         int maxWidth = model.getColumn(i).getMaxWidth();
         int minWidth = model.getColumn(i).getMinWidth();
         int preferredWidth = model.getColumn(i).getPreferredWidth();

         if (maxWidth >= 0) tableColumn.setMaxWidth(maxWidth);
         if (minWidth >= 0) tableColumn.setMinWidth(minWidth);
         if (preferredWidth >= 0) tableColumn.setPreferredWidth(preferredWidth);
      }
   }

   /**
    * Opens the dialog only when isValueSelectionDialogAvailable allows it. On OK, the rows left
    * visible become the new selection; for example, rows 0 and 2 of 3 give {0, 2}. The selection
    * is stored in the column for m_linkTreeView and modelChanged rebuilds the tree and headers.
    * Returns true only on OK; it returns false when the dialog is unavailable or cancelled.
    */
   public boolean showValueSelectionDialog(
      Component parent,
      LinkColumnBase column,
      int mouseX,
      int mouseY)
   {
      // Row indexes in the dialog model match positions in this list, which is what lets the
      // visible rows map back to value indexes.
      List allValues = column.getSelectableValues();
      int[] selectedIndexes = column.getSelectedValueIndexes(m_linkTreeView);

      if (isValueSelectionDialogAvailable(column))
      {
         ValueSelectionTableModel model = new ValueSelectionTableModel();

         model.setValues(allValues, selectedIndexes);

         JPanel valueSelectionPanel = createValueSelectionPanel(model);

         OKCancelDialog valueSelectionDialog = new OKCancelDialog(
            SwingUtils.getFrameAncestor(parent),
            column.getColumnName(),
            valueSelectionPanel);

         valueSelectionDialog.setResizable(true);
         valueSelectionDialog.pack();
         SwingUtils.centeringComponent(
            SwingUtils.getFrameAncestor(parent), valueSelectionDialog);
         valueSelectionDialog.show();

         if (valueSelectionDialog.isAccepted())
         {
            List selectedIndexList = new ArrayList();

            for (int i = 0; i < model.getRowCount(); i++)
            {
               if (model.isVisible(i))
               {
                  selectedIndexList.add(new Integer(i));
               }
            }

            // Turns the collected Integer list into the int array that selectValues expects.
            selectedIndexes = new int[selectedIndexList.size()];
            int listSize = selectedIndexList.size();
            for (int i = 0; i < listSize; i++)
            {
               selectedIndexes[i] = ((Integer)selectedIndexList.get(i)).
                  intValue();
            }

            column.selectValues(selectedIndexes, m_linkTreeView);

            modelChanged();

            return true;
         }
      }

      return false;
   }

   /**
    * Available only for the MULTI selection type and only when at least one value can be selected.
    */
   public boolean isValueSelectionDialogAvailable(
      LinkColumnBase column)
   {
      short valueSelectionType = column.getValueSelectionType();

      List allValues = column.getSelectableValues();

      return  valueSelectionType == LinkColumnBase.VALUE_SELECTION_TYPE_MULTI
         && allValues.size() > 0;
   }

   private JPanel createValueSelectionPanel(
      final ValueSelectionTableModel tableModel)
   {
      final JPanel panel = new JPanel(new BorderLayout());

      // Setting a new model rebuilds the table's columns, so the widths below must be set after
      // this call and need at least two model columns.
      m_valueTable.setModel(tableModel);

      JScrollPane scrollPane = new JScrollPane(
         m_valueTable,
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      scrollPane.setBorder(BorderFactory.createEtchedBorder());

      // Ticking or clearing the box sets every row to the same visible state.
      final JCheckBox selAllCBox = new JCheckBox(
         MessageCreator.createMessage("label.selectAll"));
      selAllCBox.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               for (int i = 0; i < tableModel.getRowCount(); i++)
               {
                  tableModel.setVisible(i, selAllCBox.isSelected());
               }
            }
         });

      // The box starts ticked when at least one row is visible, not only when all rows are.
      for (int i = 0; i < tableModel.getRowCount(); i++)
      {
         if (tableModel.isVisible(i))
         {
            selAllCBox.setSelected(true);
            break;
         }
      }

     if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
     {
      panel.add(m_findElemPanel, BorderLayout.NORTH);
     }
      panel.add(scrollPane, BorderLayout.CENTER);

      // The select-all box is added only when the model's selection type equals 2.
      if (tableModel.getValueSelectionType() == 2)
      {
         panel.add(selAllCBox, BorderLayout.SOUTH);
      }

      scrollPane.setPreferredSize(new Dimension(400, 300));
      // Scrolls to the top left, so the reused table does not keep an earlier dialog's scroll
      // position.
      m_valueTable.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
      m_valueTable.getColumnModel().getColumn(0).setPreferredWidth(250);
      m_valueTable.getColumnModel().getColumn(1).setMinWidth(30);
      m_valueTable.getColumnModel().getColumn(1).setPreferredWidth(50);

      return panel;
   }

   protected void editorViewChanged()
   {
      // Captures the selection, marks every node and row as updated so the new view is drawn, then
      // applies the selection again; subclasses may override this.
      TreeNode[] selTreeNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
      JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
      JTreeTableUtils.select(m_treeTable, selTreeNodes);
   }

   /**
    * Must return the nodes tied to the anchor and never null, because elementDeclUpdated reads the
    * array's length.
    */
   public abstract TreeNode[] getAnchorHolderTreeNodes(
      JTree tree,
      Anchor anchor);

   // LinkEditorPane から呼ばれるもの(呼出し元から書きました): 値選択パネル(m_valueTable)と検索ボックス
   public boolean isSearchBoxFocused() {
      // True when the focus owner is the search box or any component inside it.
      Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      return c != null && SwingUtilities.isDescendingFrom(c, m_findElemPanel);
   }

   public boolean isValueSelectionPanelFocused() {
      return m_valueTable.isFocusOwner();
   }

   /**
    * True when any model column would open a value selection dialog.
    */
   public boolean isValueSelectionPanelEnabled() {
      for (int i = 0; i < m_treeTableModel.getColumnCount(); i++)
         if (m_treeTableModel.getColumn(i) instanceof LinkColumnBase && isValueSelectionDialogAvailable((LinkColumnBase)m_treeTableModel.getColumn(i)))
            return true;
      return false;
   }

   /**
    * Runs the standard copy action with m_valueTable as the event source, so the table's own
    * transfer handler copies its selection; doPaste does the same for paste.
    */
   public void doCopy() {
      TransferHandler.getCopyAction().actionPerformed(new ActionEvent(m_valueTable, ActionEvent.ACTION_PERFORMED, "copy"));
   }

   public void doPaste() {
      TransferHandler.getPasteAction().actionPerformed(new ActionEvent(m_valueTable, ActionEvent.ACTION_PERFORMED, "paste"));
   }

   public void componentHidden() {
      stopEditing();
   }

   public SearchBoxPanel getSearchBoxOfValueSelectionPanel() {
	   return m_findElemPanel;
   }
   
   public void executionRequested(CommandEvent ev){
	   // The outer listener is told first and the system id column second, and sequenceEnded and
	   // sequenceStarted keep the same order.
	   if(m_comListener != null) m_comListener.executionRequested(ev);
	   if(m_sysIdColumn != null) m_sysIdColumn.executionRequested(ev);
   }
   
   public void sequenceEnded(CommandEvent ev){
       if(m_comListener != null) m_comListener.sequenceEnded(ev);
	   if(m_sysIdColumn != null) m_sysIdColumn.sequenceEnded(ev);

   }
   
   public void sequenceStarted(CommandEvent ev){
      if(m_comListener != null) m_comListener.sequenceStarted(ev);
	  if(m_sysIdColumn != null) m_sysIdColumn.sequenceStarted(ev);
   }
}
