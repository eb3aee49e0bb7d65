/*
 * Abstract Swing panel that shows linkbase relationships in a tree table, with subclasses
 * supplying the root node, the column lists and the lookup of nodes holding an anchor.
 * Construction builds the table and columns, then registers renderers and combo-box editors;
 * renderers are kept in lists so a later editor view or editability can be pushed to each of them.
 * Model and role events rebuild the root node and reload the table, restoring the selection and
 * expanded paths captured beforehand. Per-column value filters are chosen in a dialog, stored in
 * the shared LinkTreeView, and shown as header suffixes. Command events from the table model pass
 * through this panel to an outside listener and to the system id column.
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

public abstract class LinkTreeTablePanel extends JPanel
    implements EditorViewHolder, TaxonomyEditabilityHolder, CommandListener
{
   static {
        // Registers the editor's resource bundle once, when the class loads, so that later lookups
        // such as "label.selectAll" can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    protected LinkOperator m_linkOperator;
    protected LinkModifier m_modifier;
    /**
     * Holds the display settings and per-column value selections; the columns read it through
     * getSelectedValueIndexes, and the dialog writes to it.
     */
    protected LinkTreeView m_linkTreeView;

    protected short _linkDataType = 0;
    protected LinkTreeTableModel m_treeTableModel;
    protected JTreeTable m_treeTable;
    protected EditorView m_editorView;
    protected TaxonomyEditability m_editability;

    protected TreeTableColumn m_orderColumn;
    protected TreeTableColumn m_arcroleColumn;
    protected TreeTableColumn m_useColumn;
    /**
     * Kept as its concrete type because command events are forwarded to it directly, besides being
     * shown as a column.
     */
    protected LinkSystemIdColumn m_sysIdColumn;

    /**
     * One table reused by every value selection dialog; only its model is swapped each time.
     */
    private JTable m_valueTable;
    private ValueSelectionTableCellRenderer m_renderer;
    private SearchBoxPanel m_findElemPanel;
    /**
     * Raw list of LinkTreeCellRenderer instances, filled by setupColumnRenderer, so setEditorView,
     * setTaxonomyEditability and setDragged can reach every tree renderer.
     */
    private ArrayList m_linkTreeCellRendererList = new ArrayList();
    /**
     * Raw list of LinkTableCellRenderer instances, holding both the per-column renderers and the
     * arcrole and system id renderers added in the constructor.
     */
    private ArrayList m_linkTableCellRendererList = new ArrayList();
    private LinkTableSysIdListCellRenderer m_sysIdListRenderer;

    /**
     * Outside listener that receives the command events this panel gets from its table model; null
     * until setCommandListener is called.
     */
    private CommandListener m_comListener;

    public LinkTreeTablePanel(
        LinkOperator linkOperator, LinkModifier modifier, short linkDataType)
    {
        m_linkOperator = linkOperator;
        m_modifier = modifier;
        _linkDataType = linkDataType;

        m_linkTreeView = new LinkTreeView();

        // Must run before the steps below, because initColumns inside it assigns m_arcroleColumn,
        // m_useColumn and m_sysIdColumn, which would otherwise still be null. It also calls the
        // abstract methods, so subclass overrides run before the subclass's own fields are
        // initialized and must not rely on them.
        initTreeTable();

        // 1. Arcrole列のエディタ
        JComboBox arcRoleComboBox = SwingUtils.createNoBorderTooltipComboBox();
        arcRoleComboBox.setRenderer(new LinkTableRoleListCellRenderer());

        // 2. Use列のエディタ
        TooltipComboBox useBox = SwingUtils.createNoBorderTooltipComboBox();

        // 3. SystemId列のエディタ
        JComboBox systemIdComboBox = SwingUtils.createNoBorderTooltipComboBox();
        m_sysIdListRenderer = new LinkTableSysIdListCellRenderer();
        systemIdComboBox.setRenderer(m_sysIdListRenderer);

        // 4. Arcrole列のレンダラー
        LinkTableRoleColCellRenderer arcroleColRenderer = 
            new LinkTableRoleColCellRenderer(m_arcroleColumn);

        // 5. SystemId列のレンダラー
        LinkTableSysIdColCellRenderer systemIdColRenderer =
            new LinkTableSysIdColCellRenderer(m_sysIdColumn);

        // 6. エディタとレンダラの登録
        JTreeTable treeTable = getJTreeTable();
        // These registrations come after setupColumnRenderer has run in initTreeTable, so for the
        // same column class they replace the plain renderer and editor put there with the
        // combo-box ones, since JTable keeps one default per class.
        treeTable.setDefaultRenderer(
            m_arcroleColumn.getClass(), arcroleColRenderer);
        treeTable.setDefaultEditor(m_arcroleColumn.getColumnClass(),
                new LinkTableCellEditor(m_arcroleColumn, arcRoleComboBox));
        treeTable.setDefaultEditor(m_useColumn.getColumnClass(),
                new LinkTableCellEditor(m_useColumn, useBox));
        treeTable.setDefaultRenderer(m_sysIdColumn.getColumnClass(), systemIdColRenderer);
        treeTable.setDefaultEditor(m_sysIdColumn.getColumnClass(), 
                new LinkTableCellEditor(m_sysIdColumn, systemIdComboBox));

        // Added to the list so that setEditorView also reaches these two renderers; the use column
        // needs none because it uses a plain renderer.
        m_linkTableCellRendererList.add(arcroleColRenderer);
        m_linkTableCellRendererList.add(systemIdColRenderer);

        m_valueTable = new JTable();
        m_renderer = new ValueSelectionTableCellRenderer();
        m_valueTable.setDefaultRenderer(Object.class, m_renderer);
        m_valueTable.getTableHeader().setReorderingAllowed(false);

        TableCellFinder tcfinder = new TableCellFinder(m_valueTable, null);
        m_findElemPanel = new SearchBoxPanel(tcfinder);

        // Ctrl+F with no Alt, Meta or Shift opens the search dialog over the value table; any
        // other combination is ignored.
        m_valueTable.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e)
            {
                if (e.isControlDown() && !e.isAltDown()
                    && !e.isMetaDown() && !e.isShiftDown())
                {
                    if (e.getKeyCode() == KeyEvent.VK_F) {
                        m_findElemPanel.openDialog();
                    }
                }
            }
        });
    }

    public JTreeTable getJTreeTable()
    {
        return m_treeTable;
    }

    public LinkTreeTableModel getLinkTreeTableModel()
    {
        return m_treeTableModel;
    }

    public abstract List getDefaultTableColumns();

    public abstract List getDefaultUnTableColumns();

    public abstract List getFixedTableColumns();

    protected abstract LinkRootTreeNode createLinkRootTreeNode();

    /**
     * Each of these listener callbacks ignores its arguments and performs a full rebuild through
     * modelChanged().
     */
    public void modelChanged(Object source)
    {
        modelChanged();
    }

    public void linkInformationReplaced(Object source, LinkInformation oldli,
            LinkInformation newli)
    {
        modelChanged();
    }

    public void linkInformationReplaced(Object[] sources,
            LinkInformation[] oldlis, LinkInformation[] newlis)
    {
        modelChanged();
    }

    //
    // Other methods 
    //
    public void modelChanged()
    {
        // When there is no root or no taxonomy set, the tree is left untouched, but the headers
        // are still refreshed at the end.
        LinkRootTreeNode linkRootTreeNode = getLinkRootTreeNode();
        if (linkRootTreeNode != null &&
                    m_linkOperator.getTaxonomySet() != null)
        {
            // linkRole をマップする
            m_linkOperator.fixMapXLinkRoles();

            // The selection and expanded paths are read before rebuild and reload, and reapplied
            // afterwards; without this, reloading would collapse the tree and drop the selection.
            JTree tree = m_treeTable.getTree();
            TreeNode[] selectedNodes =
                JTreeUtils.getSelectedTreeNodes(tree);
            TreePath[] expandedPaths =
                JTreeUtils.getExpandedTreePaths(tree, linkRootTreeNode);
            linkRootTreeNode.rebuild(true);
            JTreeTableUtils.reload(m_treeTable, linkRootTreeNode);
            JTreeUtils.expandPaths(tree, expandedPaths);
            JTreeTableUtils.select(m_treeTable, selectedNodes);
        }
        // Header suffixes depend on the current filters, so they are recomputed after every
        // change.
        updateTableColumn();
    }

    public void xlinkRoleChanged(String oldRole, String newRole)
    {
        LinkRootTreeNode linkRootTreeNode = getLinkRootTreeNode();
        if (linkRootTreeNode != null) {
            modelChanged();
        }
    }

    public void xlinkRoleChanged(String uri)
    {
        LinkRootTreeNode linkRootTreeNode = getLinkRootTreeNode();
        if (linkRootTreeNode != null) {
            modelChanged();
        }
    }

    public void xlinkRoleAdded(String newRole)
    {
        LinkRootTreeNode linkRootTreeNode = getLinkRootTreeNode();
        if (linkRootTreeNode != null) {
            // The role is added through a command only if the operator does not already hold it. A
            // CommandExecutionException is ignored, while any other exception is shown to the
            // user; either way the tree is still rebuilt.
            if (!m_linkOperator.containsXLinkRole(newRole)) {
                try {
                    m_linkOperator.addXLinkRole(newRole).execute();
                } catch (CommandExecutionException e) {
                    // nothing to do
                } catch (Exception e) {
	                MessageDialog.showMessageDialog(
	                    this, e.getMessage(), 0);
                }
            }

            // Unlike modelChanged, this rebuild does not capture or restore the selection or the
            // expanded paths.
            linkRootTreeNode.rebuild(true);
            JTreeTableUtils.reload(m_treeTable, linkRootTreeNode);
        }
    }

    public void xlinkRoleRemoved(String uri)
    {
        LinkRootTreeNode linkRootTreeNode = getLinkRootTreeNode();
        if (linkRootTreeNode != null) {
            // Removal is handed to the root node together with the model, instead of rebuilding
            // the whole tree.
            linkRootTreeNode.removeXLinkRole(
                    m_treeTableModel, uri);
        }
    }

    public void elementDeclUpdated(ElementDecl decl)
    {
        // Only the nodes referring to the updated declaration are marked as changed, so just those
        // rows repaint; the selection is captured first and reapplied afterwards.
        DefaultTreeModel model =
                (DefaultTreeModel)m_treeTable.getTree().getModel();
        TreeNode[] selectedNodes =
                JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
        // The declaration is passed as the Anchor to look up, and subclasses decide which nodes
        // hold it.
        TreeNode[] anchorHolderNodes =
                getAnchorHolderTreeNodes(m_treeTable.getTree(), decl);
        for (int i = 0; i < anchorHolderNodes.length; i++) {
            model.nodeChanged(anchorHolderNodes[i]);
        }
        JTreeTableUtils.select(m_treeTable, selectedNodes);
    }

    public void taxonomyEditabilityChanged()
    {
        // Every node and row is refreshed so that renderers can redraw with the new editability;
        // the selection is saved and put back around the refresh.
        TreeNode[] selNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
        JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
        JTreeTableUtils.select(m_treeTable, selNodes);
    }

    public LinkRootTreeNode getLinkRootTreeNode()
    {
        return (LinkRootTreeNode)m_treeTableModel.getRoot();
    }

    /**
     * Rewrites the header of each LinkColumnBase column: a value selection type of 0 keeps the
     * plain name, and any other type adds " (filtered)" or " (all)". For example, an "arcrole"
     * column with 3 of 5 values selected becomes "arcrole (filtered)".
     */
    public void updateTableColumn()
    {
        TableColumnModel columnModel = m_treeTable.getColumnModel();
        int columnCount = m_treeTableModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TreeTableColumn column = m_treeTableModel.getColumn(i);
            if (column instanceof LinkColumnBase) {
                LinkColumnBase linkColumnBase = (LinkColumnBase)column;
                String newColumnName;
                if (linkColumnBase.getValueSelectionType() == 0)
                {
                    newColumnName = column.getColumnName();
                } else {
                    if (isFilterUsed(linkColumnBase)) {
                        newColumnName = column.getColumnName() + " (filtered)";
                    }
                    else {
                        newColumnName = column.getColumnName() + " (all)";
                    }
                }
                // Model index i is used directly as the view column index; this stays valid
                // because header reordering is turned off in initTreeTable.
                TableColumn myColumn = columnModel.getColumn(i);
                // The header is set only when the text differs, which avoids needless header
                // updates.
                if (!newColumnName.equals(
                        columnModel.getColumn(i).getHeaderValue()))
                {
                    myColumn.setHeaderValue(newColumnName);
                }
            }
        }
        // Revalidating and repainting the header makes the new names show at once.
        m_treeTable.getTableHeader().revalidate();
        m_treeTable.getTableHeader().repaint();
    }

    /**
     * True as soon as any LinkColumnBase column has a narrowed selection; other column types are
     * skipped.
     */
    public boolean isFilterUsed()
    {
        int columnCount = m_treeTableModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TreeTableColumn column = m_treeTableModel.getColumn(i);
            if (column instanceof LinkColumnBase) {
                if (isFilterUsed((LinkColumnBase)column) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A column counts as filtered when the number of selected indexes in m_linkTreeView differs
     * from the number of selectable values. For example, 5 values with 5 selected gives false, and
     * 5 values with 3 selected gives true. A type of 0 is always false.
     */
    public boolean isFilterUsed(LinkColumnBase linkColumn)
    {
        if (linkColumn.getValueSelectionType() == 0)
        {
            return false;
        } else {
            List values = linkColumn.getSelectableValues();
            int[] valueIndexes = linkColumn.getSelectedValueIndexes(
                m_linkTreeView);
            if (valueIndexes.length != values.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the view to every tree and table renderer, to the transfer handler when it can hold
     * one, to the value-dialog renderers and to the tree view, then refreshes all rows so the
     * change shows.
     */
    public void setEditorView(EditorView editorView)
    {
        m_editorView = editorView;
        for (int i = 0; i < m_linkTreeCellRendererList.size(); i++) {
            LinkTreeCellRenderer renderer = 
                    (LinkTreeCellRenderer)m_linkTreeCellRendererList.get(i);
            renderer.setEditorView(editorView);
        }
        for (int i = 0; i < m_linkTableCellRendererList.size(); i++) {
            LinkTableCellRenderer renderer =
                    (LinkTableCellRenderer)m_linkTableCellRendererList.get(i);
            renderer.setEditorView(editorView);
        }
        if (m_treeTable.getTransferHandler() instanceof EditorViewHolder) {
            ((EditorViewHolder)m_treeTable.getTransferHandler()).
                setEditorView(editorView);
        }
        if (m_renderer != null) {
            m_renderer.setEditorView(editorView);
        }
        if (m_sysIdListRenderer != null) {
            m_sysIdListRenderer.setEditorView(editorView);
        }
        m_linkTreeView.setEditorView(editorView);
        editorViewChanged();
    }

    /**
     * Only the tree renderers receive the editability, and this method does not refresh the
     * display; taxonomyEditabilityChanged does the repaint.
     */
    public void setTaxonomyEditability(TaxonomyEditability editability)
    {
        m_editability = editability;
        for (int i = 0; i < m_linkTreeCellRendererList.size(); i++) {
            LinkTreeCellRenderer renderer = 
                    (LinkTreeCellRenderer)m_linkTreeCellRendererList.get(i);
            renderer.setTaxonomyEditability(editability);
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

    public void setDragged(boolean bval)
    {
        // For each tree renderer, the drag flag is set and then the selected nodes are marked
        // changed and reselected so they repaint with the new flag.
        for (int i = 0; i < m_linkTreeCellRendererList.size(); i++) {
            LinkTreeCellRenderer renderer = 
                    (LinkTreeCellRenderer)m_linkTreeCellRendererList.get(i);
            renderer.setDragged(bval);

            // 選択ノードを更新して再選択する
            JTree tree = m_treeTable.getTree();
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            TreeNode[] selnodes = JTreeUtils.getSelectedTreeNodes(tree);
            for (int j=0; j<selnodes.length; j++) {
              model.nodeChanged(selnodes[j]);
            }
            JTreeTableUtils.select(m_treeTable, selnodes);
        }
    }

    public void stopEditing()
    {
        // Ends any edit in progress so its value is committed; nothing happens when no cell is
        // being edited.
        TableCellEditor editor = m_treeTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    /**
     * Displays a value selection dialog for a column of linkbase views.
     *
     * @param    comp        a core component
     * @param    linkColumn  a column of linkbase views
     * @param    x           an x position
     * @param    y           an y position
     */
    public boolean showValueSelectionDialog(Component comp,
            LinkColumnBase linkColumn, int x, int y)
    {
        // Only a column has SELECTIVE Type can show a dialog.
        List values = linkColumn.getSelectableValues();
        // The current selection is read from m_linkTreeView, so the dialog opens with the rows
        // already checked as they are in the view.
        int[] valueIndexes = linkColumn.getSelectedValueIndexes(m_linkTreeView);

        if (isValueSelectionDialogAvailable(linkColumn)) {
            ValueSelectionTableModel model = new ValueSelectionTableModel();
            model.setValues(values, valueIndexes);

            JPanel panel = createValueSelectionPanel(model);
            // The dialog is owned by, and centered on, the frame that contains comp; isAccepted is
            // read right after show returns.
            OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(comp), linkColumn.getColumnName(),
                panel);
            dialog.setResizable(true);
            dialog.pack();
            SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor(comp), dialog);
            dialog.show();
            if (dialog.isAccepted()) {
                // Collects the indexes of the rows left checked, in ascending order; for example,
                // with rows 0 to 3 and only 1 and 3 checked, the result is [1, 3]. If no row is
                // checked, an empty array is stored.
                List allValues = new ArrayList();
                for (int i = 0; i < model.getRowCount(); i++) {
                    if (model.isVisible(i)) {
                        allValues.add(new Integer(i));
                    }
                }
                int[] newValueIndexes = new int[allValues.size()];
                int len = allValues.size();
                for (int i = 0; i < len; i++) {
                    newValueIndexes[i] = ((Integer)allValues.get(i)).intValue();
                }
                // The new selection is stored in m_linkTreeView, and modelChanged then rebuilds
                // the tree and updates the headers to match.
                linkColumn.selectValues(newValueIndexes, m_linkTreeView);

                modelChanged();

                return true;
            }
        }
        // Returns false both when the column does not allow the dialog and when the user cancels.
        return false;
    }
    
    /**
     * Allowed only for value selection type 2 with at least one selectable value, so an empty list
     * never opens a dialog.
     */
    public boolean isValueSelectionDialogAvailable(LinkColumnBase linkColumn)
    {
        short valueSelectionType = linkColumn.getValueSelectionType();
        List values = linkColumn.getSelectableValues();
        return (valueSelectionType == 2 && 
                values.size() > 0);
    }

    private JPanel createValueSelectionPanel(final ValueSelectionTableModel model)
    {
        JPanel panel = new JPanel(new BorderLayout());
        // Swapping in the new model makes JTable rebuild its columns, so the width settings
        // further down must come after this call or they would be lost.
        m_valueTable.setModel(model);

        JScrollPane scroll = new JScrollPane(m_valueTable, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scroll.setBorder(BorderFactory.createEtchedBorder());
        final JCheckBox selectAll = new JCheckBox(
            MessageCreator.createMessage("label.selectAll"));
        // Checking or unchecking the box sets every row to the same state.
        selectAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                for (int i = 0; i < model.getRowCount(); i++) {
                    model.setVisible(i, selectAll.isSelected());
                }
            }
        });
        // The box starts checked if at least one row is visible, and unchecked only when none are.
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.isVisible(i)) {
                selectAll.setSelected(true);
                break;
            }
        }
        // The single search panel is added to each new dialog panel; a Swing component has one
        // parent, so this moves it away from any earlier dialog.
        panel.add(m_findElemPanel, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);

        if (model.getValueSelectionType() == 2)
        {
            panel.add(selectAll, BorderLayout.SOUTH);
        }
        scroll.setPreferredSize(new Dimension(400, 300));
        m_valueTable.scrollRectToVisible(new Rectangle(0,0,0,0));
        // Assumes the model has at least two columns; the first gets the wider preferred width.
        m_valueTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        m_valueTable.getColumnModel().getColumn(1).setMinWidth(30);
        m_valueTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        
        return panel;
    }

    protected void editorViewChanged()
    {
        // Refreshes every node and row, keeping the selection, so renderers pick up the new editor
        // view.
        TreeNode[] selNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
        JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
        JTreeTableUtils.select(m_treeTable, selNodes);
    }

    public abstract TreeNode[] getAnchorHolderTreeNodes(JTree tree, Anchor anchor);

    /**
     * These view setters only change m_linkTreeView; the tree is not rebuilt until modelChanged is
     * called.
     */
    public void setHideProhibitedLinks(boolean hideProhibitedLinks)
    {
        m_linkTreeView.setHideProhibitedLinks(hideProhibitedLinks);
    }

    public boolean isHideProhibitedLinks()
    {
        return m_linkTreeView.isHideProhibitedLinks();
    }

    public void setSortXLinkRoles(boolean sortXLinkRoles)
    {
        m_linkTreeView.setSortXLinkRoles(sortXLinkRoles);
    }

    public boolean isSortXLinkRoles()
    {
        return m_linkTreeView.isSortXLinkRoles();
    }

    public void setSortRootRelLinks(boolean sortRootRelLinks)
    {
        m_linkTreeView.setSortRootRelLinks(sortRootRelLinks);
    }
    
    public boolean isSortRootRelLinks()
    {
        return m_linkTreeView.isSortRootRelLinks();
    }
    
    public int getXLinkRoleViewType()
    {
        return m_linkTreeView.getXLinkRoleViewType();
    }
    
    /**
     * @param newType 変更後のxlink:role表示モード。
     */
    public void setXLinkRoleViewType(int newType)
    {
        m_linkTreeView.setXLinkRoleViewType(newType);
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

    public void setUseGNL(boolean useGNL)
    {
        m_linkTreeView.setUseGNL(useGNL);
    }
    
    public void setDisplayXLinkRole(String xlinkRole)
    {
        m_linkTreeView.setXLinkRole(xlinkRole);
    }

    public void setDisplayArcrole(String arcrole)
    {
        // Besides changing the display, the arcrole is stored as the default in the operator's
        // option model, keyed by taxonomy set and linkbase type.
        m_linkTreeView.setArcrole(arcrole);
        m_linkOperator.getDefaultRoleOptionModel().setDefaultArcrole(
            m_linkOperator.getTaxonomySet(),
            m_linkOperator.getLinkbaseType(), arcrole);
    }
    
    public void setDisplaySystemIds(Set systemIds)
    {
        m_linkTreeView.setSystemIds(systemIds);
    }

    public void setCommandListener(CommandListener listener)
    {
        // The panel, not the outside listener, is registered with the model, so each command event
        // passes through the three callbacks below and reaches both the listener and the system id
        // column.
        m_comListener = listener;
        m_treeTableModel.setCommandListener(this);
    }

    private void initTreeTable()
    {
        // Columns are created before the abstract column lists are requested, so the lists can
        // return these fields.
        initColumns();

        LinkRootTreeNode rootNode = createLinkRootTreeNode();

        List _tableColumns = getDefaultTableColumns();
        List _untableColumns = getDefaultUnTableColumns();

        TreeTableColumn[] tableColumns = new TreeTableColumn[_tableColumns.size()];
        TreeTableColumn[] untableColumns = new TreeTableColumn[_untableColumns.size()];

        _tableColumns.toArray(tableColumns);
        _untableColumns.toArray(untableColumns);

        m_treeTableModel = new LinkTreeTableModel(rootNode, tableColumns);

        m_treeTable = new JTreeTable(m_treeTableModel);
        // Cleared right before setupColumnRenderer refills them, so each renderer made for this
        // table is listed once.
        m_linkTreeCellRendererList.clear();
        m_linkTableCellRendererList.clear();
        
        // Errors raised by the model are shown as a message dialog owned by this panel.
        m_treeTableModel.setErrorHandler(new LinkTreeTableErrorHandler() {
            public void error(Throwable e) {
                MessageDialog.showMessageDialog(
                    LinkTreeTablePanel.this,
                    e.getMessage(),
                    0);
                }
        });

        for (int i = 0; i < tableColumns.length; i++) {                
            setupColumnRenderer(tableColumns[i]);
        }
        // Columns outside the table model still get renderers and editors registered by class.
        for (int i = 0; i < untableColumns.length; i++) {                
            setupColumnRenderer(untableColumns[i]);
        }
        
        initTableColumnWidth();

        // Sets the initial header names; at this point m_linkTreeView holds its starting
        // selections.
        updateTableColumn();

        m_treeTable.setDefaultEditor(
                Object.class, new BasicTableCellEditor());
        m_treeTable.setTransferHandler(new LinkTreeTableTransferHandler());
        // The support object is created for its effect on m_treeTable; its reference is not kept.
        new TreeTableExpandSupport(m_treeTable);
        m_treeTable.setShowGrid(true);
        m_treeTable.setIntercellSpacing(new Dimension(1,1));
        m_treeTable.setGridColor(new Color(208, 208, 208));
        m_treeTable.setColumnSelectionAllowed(true);
        m_treeTable.getTableHeader().setReorderingAllowed(false);

        // Both the table and its tree are registered so that the renderers' tooltips are shown.
        ToolTipManager.sharedInstance().registerComponent(m_treeTable);
        ToolTipManager.sharedInstance().registerComponent(m_treeTable.getTree());
        
        JScrollPane scroll = new JScrollPane(m_treeTable);
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
    }
    
    protected void initColumns()
    {
        m_orderColumn = new LinkOrderColumn(m_linkOperator, m_modifier, "order");
        m_arcroleColumn = new LinkArcroleColumn(m_linkOperator, m_modifier, "arcrole");
        m_useColumn = new LinkUseColumn(m_linkOperator, m_modifier, "use");
        m_sysIdColumn = new LinkSystemIdColumn(m_linkOperator, m_modifier, "system id");
    }
    
    private void setupColumnRenderer(TreeTableColumn column)
    {
        // The tree column gets a LinkTreeCellRenderer set on the tree; any other column gets a
        // table renderer and editor keyed by its column class. During construction m_editorView
        // and m_editability are still null, and the setters pass later values through the renderer
        // lists.
        if (column.getColumnClass() == 
                TreeTableModel.class) 
        {
            LinkTreeCellRenderer renderer = new LinkTreeCellRenderer();
            renderer.setEditorView(m_editorView);
            renderer.setTaxonomyEditability(m_editability);
            m_treeTable.getTree().setCellRenderer(renderer);
            m_linkTreeCellRendererList.add(renderer);
        } else {
            LinkTableCellRenderer renderer = new LinkTableCellRenderer(column);
            LinkTableCellEditor editor = new LinkTableCellEditor(column);
            renderer.setEditorView(m_editorView);
            m_treeTable.setDefaultRenderer(column.getColumnClass(), renderer);
            m_treeTable.setDefaultEditor(column.getColumnClass(), editor);
            m_linkTableCellRendererList.add(renderer);
        }
    }

    /**
     * Copies each model column's width limits onto the matching view column; a negative value
     * leaves Swing's current width, so a column with max width -1 keeps its default maximum.
     */
    public void initTableColumnWidth()
    {
        LinkTreeTableModel tableModel = getLinkTreeTableModel();
        TableColumnModel columnModel = m_treeTable.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            int maxWidth = tableModel.getColumn(i).getMaxWidth();
            int minWidth = tableModel.getColumn(i).getMinWidth();
            int prefWidth = tableModel.getColumn(i).getPreferredWidth();
            if(maxWidth >= 0) {
                column.setMaxWidth(maxWidth);
            }
            if(minWidth >= 0) {
                column.setMinWidth(minWidth);
            }
            if(prefWidth >= 0) {
                column.setPreferredWidth(prefWidth);
            }
        }
    }

    public SearchBoxPanel getSearchBoxOfValueSelectionPanel()
    {
        return m_findElemPanel;
    }

    /**
     * Each event goes first to the outside listener, if one is set, and then to the system id
     * column.
     */
    public void executionRequested(CommandEvent e)
    {
        if (m_comListener != null) {
            m_comListener.executionRequested(e);
        }
        if (m_sysIdColumn != null) {
            m_sysIdColumn.executionRequested(e);
        }
    }

    public void sequenceEnded(CommandEvent e)
    {
        if (m_comListener != null) {
            m_comListener.sequenceEnded(e);
        }
        if (m_sysIdColumn != null) {
            m_sysIdColumn.sequenceEnded(e);
        }
    }

    public void sequenceStarted(CommandEvent e)
    {
        if (m_comListener != null) {
            m_comListener.sequenceStarted(e);
        }
        if (m_sysIdColumn != null) {
            m_sysIdColumn.sequenceStarted(e);
        }
    }
}
