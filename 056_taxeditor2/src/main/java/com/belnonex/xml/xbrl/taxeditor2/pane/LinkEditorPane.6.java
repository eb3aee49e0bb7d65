package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkSystemIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.transfer.LinkTreeTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Base pane for editing one kind of linkbase as a tree table, with extended link role and arcrole
 * filter combo boxes and a configurable set of visible columns. Columns in m_fixedColumnList can
 * never be moved out of the selected list.
 */
public abstract class LinkEditorPane extends AbstractEditorPane
    implements ModelSelectionListener, ModelEventListener,SequenceCommandExecutor
{
	protected LinkOperator            m_linkOperator;
    protected LinkTreeTablePanel      m_treePanel;
    protected JTree                   m_tree;

    protected JTreeTable              m_treeTable;
    protected TreeNode                m_selectedTreeNode;

    protected JComboBox               m_cmbXLinkRole;
    protected ActionListener          m_xlinkRoleListener;
    protected JComboBox               m_cmbArcrole;
    protected ActionListener          m_arcroleListener;

	protected RoleExtractor           m_roleExtractor = new RoleExtractor();

    protected TaxonomyEditability     m_editability;

    private DefaultCheckBoxMenuItemInfo
                                      m_selLinksItemInfo;
    private DefaultCheckBoxMenuItemInfo
                                      m_selElemsItemInfo;

    /**
     * Element selection held back until the pane is shown; componentShown applies it once and then
     * clears it.
     */
    private ElementDeclModel          m_elemDeclModelSelectionCache;

    /**
     * Only direct children of the root are checked, so deeper nodes never match. A null role
     * yields an empty array, and every child with an equal role is returned.
     */
    private TreeNode[] getLinkRoleTreeNodes(String xLinkRole)
    {
        Vector vector = new Vector();

        if (xLinkRole != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
            if (root != null)
            {
                Enumeration children = root.children();

                while(children.hasMoreElements())
                {
                    TreeNode child = (TreeNode) children.nextElement();
                    if (child instanceof LinkRoleTreeNode)
                    {
                        LinkRoleTreeNode lrNode = (LinkRoleTreeNode) child;
                        if (xLinkRole.equals(lrNode.getXLinkRole()))
                        {
                            vector.add(lrNode);
                        }
                    }
                }
            }
        }

        TreeNode retval[] = new TreeNode[vector.size()];
        vector.copyInto(retval);
        return retval;
    }

    /**
     * Nothing is fired unless the selected node is a LinkTreeNode that has an element declaration.
     */
    protected void fireFindElement()
    {
        if (m_selectedTreeNode instanceof LinkTreeNode)
        {
            LinkTreeNode linkNode = (LinkTreeNode) m_selectedTreeNode;
            ElementDecl elemDecl = linkNode.getElementDecl();
            if (elemDecl != null)
            {
                ElementDeclModel model = new ElementDeclModel(elemDecl);
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
            }
        }
    }

    /**
     * Expands the whole subtree under the selected node, then reselects that node in the tree
     * table so the selection stays on it.
     */
    private void expandTree()
    {
        TreeNode root = this.m_selectedTreeNode;

        JTreeUtils.expandTreeNode(m_tree, root, true);
        JTreeTableUtils.select(m_treeTable, root);
    }

    private void collapseTree()
    {
        TreeNode root = this.m_selectedTreeNode;

        JTreeUtils.collapseTreeNode(m_tree, root, true);
        JTreeTableUtils.select(m_treeTable, root);
    }

    /**
     * The cache is cleared only after elementSelectionChanged returns, so a pending selection is
     * replayed at most once per successful call.
     */
    final void componentShown()
    {
        if (m_elemDeclModelSelectionCache != null)
        {
            elementSelectionChanged(m_elemDeclModelSelectionCache,
                                    m_elemDeclModelSelectionCache.isForceSelectEnabled());
            m_elemDeclModelSelectionCache = null;
        }
    }

    /**
     * Adds each role's declarations back to the document, role by role, in the order the operator
     * yields roles.
     */
    private void sortXLinkDecls(XBRLDocument doc)
    {
        for (Iterator it = m_linkOperator.getXLinkRoles(); it.hasNext(); )
        {
            String role = (String) it.next();
            XLinkDeclList xlinkDecls = XWandUtils.getXLinkDeclsByRole(doc, role);
            int count = xlinkDecls.size();
            for (int i = 0; i < count; i++)
            {
                doc.addXLinkDecl(xlinkDecls.get(i));
            }
        }
    }

    /**
     * Rebuilds the role list while keeping the user's choice. Without a taxonomy set the combo box
     * is left untouched.
     */
    protected void updateXLinkRoleCandidates()
    {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
    	if (taxonomySet == null)
    	{
    		return;
    	}

        // 拡張リンクロールを抽出します。
        m_cmbXLinkRole.removeActionListener(m_xlinkRoleListener);
        // Read the choice after the listener is detached and before the items are cleared. While
        // detached, removeAllItems and setSelectedItem cannot reach xlinkRoleSelected, which would
        // otherwise see a null item and run updateTree on every change.
        Object obj = m_cmbXLinkRole.getSelectedItem();
        m_cmbXLinkRole.removeAllItems();
        // The empty first entry stands for no filter; xlinkRoleSelected turns it into null.
        m_cmbXLinkRole.addItem("");
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());

        List xLinkRoles = m_roleExtractor.getXLinkRoles(getLinkbaseType());
        xLinkRoles = sortListItems(xLinkRoles, m_cmbXLinkRole);

        for(int i = 0; i < xLinkRoles.size(); i++)
        {
            String xLinkRole = (String) xLinkRoles.get(i);
            m_cmbXLinkRole.addItem(xLinkRole);
        }
        if (obj != null)
        {
            if (SwingUtils.contains(m_cmbXLinkRole, obj))
            {
                m_cmbXLinkRole.setSelectedItem(obj);
            }
            else
            {
                // A role no longer found in the taxonomy is appended at the end so the current
                // filter is not silently dropped.
                m_cmbXLinkRole.addItem(obj);
                m_cmbXLinkRole.setSelectedItem(obj);
            }
        }
        // Reattached only on this path; the early return above never detaches it.
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
    }

    /**
     * Same pattern as updateXLinkRoleCandidates. Roles are loaded through loadXLinkRoles and then
     * read back as arcroles.
     */
    protected void updateArcroleCandidates()
    {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
    	if (taxonomySet == null)
    	{
    		return;
    	}

        // アークロールを抽出します。
        m_cmbArcrole.removeActionListener(m_arcroleListener);
        Object obj = m_cmbArcrole.getSelectedItem();
        m_cmbArcrole.removeAllItems();
        m_cmbArcrole.addItem("");
        // The extractor reloads for the current taxonomy set before getArcroles is read.
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());

        List arcRoles = m_roleExtractor.getArcroles(getLinkbaseType());
        arcRoles = sortListItems(arcRoles, m_cmbArcrole);

        for(int i = 0; i < arcRoles.size(); i++)
        {
            String arcRole = (String) arcRoles.get(i);
            m_cmbArcrole.addItem(arcRole);
        }
        if (obj != null)
        {
            if (SwingUtils.contains(m_cmbArcrole, obj))
            {
                m_cmbArcrole.setSelectedItem(obj);
            }
            else
            {
                m_cmbArcrole.addItem(obj);
                m_cmbArcrole.setSelectedItem(obj);
            }
        }
        m_cmbArcrole.addActionListener(m_arcroleListener);
    }

    private List sortListItems(List list, JComboBox comboBox)
    {
        return XWandSwingUtils.sortListItems(list, comboBox.getRenderer());
    }

    /**
     * Counts only direct children of the link root. For example, 3 role nodes give the message
     * argument "3".
     */
    protected void updateXLinkRoleCount()
    {
        String s;
        int i = 0;
        LinkRootTreeNode root = m_treePanel.getLinkRootTreeNode();
        i = root.getChildCount();
        s = "taxeditor.panel.xlinkRoleCounter";
        m_xlCountLb.setText(MessageCreator.createMessage(s,
            new Object[] { String.valueOf(i) }));
    }

    /**
     * The selected item must be a non-null String; "" means show every extended link role.
     */
    private void xlinkRoleSelected()
    {
        String str;

        str = (String) m_cmbXLinkRole.getSelectedItem();
        if (str.length() == 0)
        {
            m_treePanel.setDisplayXLinkRole(null);
        }
        else
        {
            m_treePanel.setDisplayXLinkRole(str);
        }
        updateTree();
    }

    /**
     * Same rule as xlinkRoleSelected: "" clears the arcrole filter.
     */
    private void arcroleSelected()
    {
        String str;

        str = (String) m_cmbArcrole.getSelectedItem();
        if (str.length() == 0)
        {
            m_treePanel.setDisplayArcrole(null);
        }
        else
        {
            m_treePanel.setDisplayArcrole(str);
        }
        updateTree();
    }

    /**
     * Fixed columns are ignored. Otherwise the item moves to the end of the selected list, and it
     * is then selected and scrolled into view.
     */
    private void selectItemRequested(ListSelectionPanel panel, Object selItem)
    {
        if (m_fixedColumnList.contains(selItem))
        {
            return;
        }

        List selList   = panel.getValues();
        List unselList = panel.getUnselectedValues();
        selList.add(selItem);
        unselList.remove(selItem);
        panel.setValues(selList);
        panel.setUnselectedValues(unselList);
        panel.getSelectedListComponent().getListComponent().
                setSelectedValue(selItem, true);
    }

    /**
     * Fixed columns cannot be deselected. The item is appended to the end of the unselected list.
     */
    private void unselectItemRequested(ListSelectionPanel panel, Object unselItem)
    {
        if (m_fixedColumnList.contains(unselItem))
        {
            return;
        }

        List selList   = panel.getValues();
        List unselList = panel.getUnselectedValues();
        selList.remove(unselItem);
        unselList.add(unselItem);
        panel.setValues(selList);
        panel.setUnselectedValues(unselList);
        panel.getUnselectedListComponent().setSelectedValue(unselItem, true);
    }

    private LinkColumnBase                       m_selectedLinkColumnForHeader;
    private int                                  m_selectedXForHeader;
    private int                                  m_selectedYForHeader;

    /**
     * The column argument is not used; every successful value selection only refreshes the role
     * count.
     */
    private void valueSelectionChanged(LinkColumnBase column)
    {
        updateXLinkRoleCount();
    }

    /**
     * Columns whose value selection type is 0 open no dialog. The dialog is anchored at the list's
     * origin.
     */
    private void showValueSelectionDialog()
    {
        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        Object selectedItem = list.getSelectedValue();
        if (selectedItem instanceof LinkColumnBase)
        {
            LinkColumnBase column = (LinkColumnBase) selectedItem;
            if (column.getValueSelectionType() != 0)
            {
                if (m_treePanel.showValueSelectionDialog(list, column, 0, 0))
                {
                    valueSelectionChanged(column);
                }
            }
        }
    }

    /**
     * Acts on the first system ID column among the selected columns, whatever is highlighted in
     * the list.
     */
    private void showValueSelectionDialog_sysId()
    {
        LinkSystemIdColumn column = getLinkSystemIdColumnFromSelected();
        if (column != null)
        {
            if (m_treePanel.showValueSelectionDialog(getRootWindow(), column, 0, 0))
            {
                valueSelectionChanged(column);
            }
        }
    }

    /**
     * Returns the first LinkSystemIdColumn in the selected list, or null if that column is not
     * selected.
     */
    private LinkSystemIdColumn getLinkSystemIdColumnFromSelected()
    {
        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        ListModel model = list.getModel();
        int count = model.getSize();
        for (int i = 0; i < count; i++)
        {
            if (model.getElementAt(i) instanceof LinkSystemIdColumn)
            {
                return (LinkSystemIdColumn) model.getElementAt(i);
            }
        }
        return null;
    }

    /**
     * Uses the column and header coordinates recorded earlier; does nothing if no header column
     * was recorded.
     */
    private void showValueSelectionDialogForHeader()
    {
        if (m_selectedLinkColumnForHeader != null)
        {
            JTableHeader tableHeader = m_treeTable.getTableHeader();
            if (m_treePanel.showValueSelectionDialog(tableHeader,
                m_selectedLinkColumnForHeader, 
                m_selectedXForHeader, 
                m_selectedYForHeader))
            {
                valueSelectionChanged(m_selectedLinkColumnForHeader);
            }
        }
    }

    /**
     * Disabled first, so the button stays off unless the highlighted entry is a column with an
     * available dialog.
     */
    private void updateButtonsOnDialog()
    {
        m_filterSetButton.setEnabled(false);

        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        Object selectedItem = list.getSelectedValue();
        if (selectedItem instanceof LinkColumnBase)
        {
            LinkColumnBase column = (LinkColumnBase) selectedItem;
            if (m_treePanel.isValueSelectionDialogAvailable(column))
            {
                m_filterSetButton.setEnabled(true);
            }
        }
    }

    /**
     * Enabled only while the system ID column is selected and its dialog is available.
     */
    private void updateButtons()
    {
        LinkSystemIdColumn column = getLinkSystemIdColumnFromSelected();
        if (column != null && m_treePanel.isValueSelectionDialogAvailable(column))
        {
            m_filSetBtn.setEnabled(true);
        }
        else
        {
            m_filSetBtn.setEnabled(false);
        }
    }

    /**
     * True if the node matches any active flag, and one matching clause is enough.
     * allLinksSelected covers only the relation and resource node kinds. Reference link nodes
     * qualify only when they have no resolved link information or that information is editable.
     */
    private boolean isTarget(TreeNode node, 
   		          boolean allLinksSelected, boolean relationLinksSelected,
   		          boolean resourceLinksSelected, boolean referenceLinksSelected,
   		          boolean linkRolesSelected, boolean userRelationLinksSelected, boolean dummy)
    {
        if (((allLinksSelected || relationLinksSelected)
             && (node instanceof RelationLinkTreeNode
                 || node instanceof RelationLinkRoleTreeNode 
                 || node instanceof RelationLinkRootTreeNode))
            ||
            (linkRolesSelected && 
            (node instanceof LinkRootTreeNode || node instanceof UserRelationLinkRoleTreeNode))
            ||
            (userRelationLinksSelected && node instanceof UserRelationLinkRoleTreeNode)
            ||
            (dummy && 
             node instanceof UserRelationLinkRoleTreeNode)
            ||
            ((allLinksSelected || resourceLinksSelected)
             && (node instanceof ResourceLinkRoleTreeNode 
                 || node instanceof ResourceLinkRootTreeNode))
            ||
            (referenceLinksSelected && node instanceof ReferenceLinkTreeNode 
             &&
             (((ReferenceLinkTreeNode) node).getResolvedLinkInformation() == null 
              || 
              m_editability.isEditable(
                      ((ReferenceLinkTreeNode) node).getResolvedLinkInformation()))))
        {
            return true;
        }

        return false;
    }

    /**
     * Menu check states shared by all panes of this type.
     */
    private class SharedProperty
        implements ConfigurableComponent
    {
        public void loadProperties(int sequence, ConfigProperties properties)
        {
            try
            {
            	// A key missing from the properties leaves the current state unchanged. Because
            	// exceptions are swallowed, a bad first value also skips the second item.
            	if (m_selLinksItemInfo != null && properties.getProperty("selRelatedLinks") != null)
            	{
            		m_selLinksItemInfo.setState(properties.getPropertyAsBoolean("selRelatedLinks"));
            	}
            	if (m_selElemsItemInfo != null && properties.getProperty("selRelatedElems") != null)
            	{
            		m_selElemsItemInfo.setState(properties.getPropertyAsBoolean("selRelatedElems"));
            	}
            }
            catch (Exception ex) { /* ignore */ }
        }

        /**
         * Menu items that were never created are not written.
         */
        public void saveProperties(int sequence, ConfigProperties properties)
        {
            // 選択リンクのみ表示？
            if (m_selLinksItemInfo != null)
            {
            	properties.setProperty("selRelatedLinks", m_selLinksItemInfo.getState());
            }
            // 選択要素と関連のあるリンクのみ表示？
            if (m_selElemsItemInfo != null)
            {
            	properties.setProperty("selRelatedElems", m_selElemsItemInfo.getState());
            }
        }
    }

    private class EachProperty
        implements ConfigurableComponent
    {
        /**
         * Rebuilds both column lists from the saved name order. Unknown names and repeated names
         * are skipped. Of the columns left over, fixed ones go to the front and the rest become
         * unselected. Example: selected [F, A], unselected [B, C], F fixed, saved "B","A" gives
         * selected [F, B, A] and unselected [C]. If the key is absent, nothing changes.
         */
        public void loadProperties(int sequence, ConfigProperties properties)
        {
            try
            {
                String[] colNames = properties.getPropertyAsStringArray(
                    "columnSettingSelected");
                if (colNames != null)
                {
                	List tmpColList = new ArrayList();

                	tmpColList.addAll(m_columnList);
                	tmpColList.addAll(m_unColumnList);
                    m_columnList.clear();
                    m_unColumnList.clear();

                    for (int i = 0; i < colNames.length; i++)
                    {
                        TreeTableColumn colTmp = getTreeTableColumnByName(tmpColList, colNames[i]);
                        if (colTmp != null)
                        {
                            m_columnList.add(colTmp);
                            // Removing the match from the pool makes a repeated name find nothing
                            // the second time.
                            tmpColList.remove(colTmp);
                        }
                    }

                    // Fixed columns always stay selected, placed first.
                    int fixedColIndex = 0;
                    int n = tmpColList.size();
                    for(int i = 0; i < n; i++)
                    {
                    	TreeTableColumn col = (TreeTableColumn) tmpColList.get(i);

                    	if (m_fixedColumnList.contains(col))
                    	{
                    		// A fixed column that is named in the saved list keeps its saved
                    		// position instead of moving to the front.
                    		m_columnList.add(fixedColIndex++, col);
                    	}
                    	else
                    	{
                    		m_unColumnList.add(col);
                    	}
                    }

                    m_columnSelectPanel.setValues(m_columnList);
                    m_columnSelectPanel.setUnselectedValues(m_unColumnList);

                    // 列を更新します。
                    updateTableColumn();
                }
            }
            catch (Exception ex)
            {
                // do nothing.
            }
        }

        /**
         * Only selected columns are saved, in display order. On load, every other column ends up
         * unselected unless it is fixed.
         */
        public void saveProperties(int sequence, ConfigProperties properties)
        {
            // 選択列を格納します。
            properties.setProperty("columnSettingSelected",
                                   toTreeTableColumnNames(m_columnList));

        }

        private String[] toTreeTableColumnNames(List tableColumnList)
        {
            String[] colNames = new String[tableColumnList.size()];

            int n = tableColumnList.size();

            for (int i = 0; i < n; i++)
            {
                TreeTableColumn column = (TreeTableColumn) tableColumnList.get(i);
                colNames[i] = column.getColumnName();
            }

            return colNames;
        }

        /**
         * Exact, case-sensitive name match; the first match is returned, or null if none matches.
         */
        private TreeTableColumn getTreeTableColumnByName(List colList, String colName)
        {
            int n = colList.size();

            for (int i = 0; i < n; i++)
            {
                TreeTableColumn col = (TreeTableColumn) colList.get(i);

                if (col.getColumnName().equals(colName))
                {
                    return col;
                }
            }

            return null;
        }

    }

    /**
     * Static nested class with an explicit pane reference so it can read m_fixedColumnList.
     */
    private static class MyListSelectionPanel
        extends ListSelectionPanel
    {
    	private final LinkEditorPane editorPane;

    	public MyListSelectionPanel(final LinkEditorPane editorPane)
        {
    		this.editorPane = editorPane;
        }

        public MyListSelectionPanel(final LinkEditorPane editorPane,
            ListItemSelectionStrategy selectionStrategy)
        {
            super(selectionStrategy);
            this.editorPane = editorPane;
        }

        protected void updateButtons()
        {
        	updateRemoveButton();
        	updateAddButton();
        }

        /**
         * Enabled if at least one highlighted value is not fixed; a selection made up only of
         * fixed columns leaves it disabled.
         */
        private void updateRemoveButton()
        {
            JList list = getSelectedListComponent().getListComponent();

            Object[] selectedValues = list.getSelectedValues();

            setRemoveButtonEnabled(false);

            for (int i = 0; i < selectedValues.length; i++)
            {
                Object val = selectedValues[i];

                if (!editorPane.m_fixedColumnList.contains(val))
                {
                    setRemoveButtonEnabled(true);
                }
            }
        }

        /**
         * Same rule as updateRemoveButton, applied to the unselected list.
         */
        private void updateAddButton()
        {
            Object[] selectedValues = getUnselectedListComponent().getSelectedValues();

            setAddButtonEnabled(false);

            for (int i = 0; i < selectedValues.length; i++)
            {
                Object val = selectedValues[i];

                if (!editorPane.m_fixedColumnList.contains(val))
                {
                    setAddButtonEnabled(true);
                }
            }
        }
    }

    /**
     * Shows a column's name and greys out fixed columns. Every value must be a TreeTableColumn.
     */
    private static class TableColumnSelectionListCellRenderer
        extends DefaultListCellRenderer
    {
    	private final LinkEditorPane editorPane;

        private TableColumnSelectionListCellRenderer(final LinkEditorPane editorPane)
        {
        	this.editorPane = editorPane;
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            JLabel label =
                (JLabel)super.getListCellRendererComponent(
                    list,
                    value,
                    index,
                    isSelected,
                    cellHasFocus);

            TreeTableColumn col = (TreeTableColumn)value;

            label.setText(col.getColumnName());

            // Selected rows keep the selection colours so they stay readable. The super call
            // resets the foreground on each call, so the grey does not carry over to other rows.
            if (!isSelected && editorPane.m_fixedColumnList.contains(col))
            {
                label.setForeground(Color.LIGHT_GRAY);
            }

            return label;
        }
    }

    private static class LinkTreeTableTransferHandlerEx
        extends LinkTreeTableTransferHandler
    {
        protected boolean m_enabled;

        private final LinkEditorPane editorPane;

        private LinkTreeTableTransferHandlerEx(final LinkEditorPane editorPane)
        {
            this.editorPane = editorPane;
        }
    }

	private List                        m_columnList;
	private List                        m_unColumnList;
    private ListSelectionPanel          m_columnSelectPanel;

    private JButton                     m_filSetBtn;
    private JButton                     m_filterSetButton;
    private JLabel                      m_xlCountLb;
    /**
     * Columns that always stay selected. Add, remove and the item request handlers all refuse to
     * move them.
     */
    private List m_fixedColumnList;
}
