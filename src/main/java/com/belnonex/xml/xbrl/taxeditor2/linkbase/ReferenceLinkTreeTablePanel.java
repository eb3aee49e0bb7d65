/*
 * Configures the link tree-table panel for reference links on top of the resource-link superclass,
 * passing link type 5. It adds a reference tree column, a role column and a part value column, and
 * registers combo-box editors for role and value. After each column update it puts a dedicated
 * tree-node editor on the first view column. Like the presentation panel, it supplies default,
 * default-Un and fixed column lists and a root node labelled from the resource bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTreeTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.PartValueColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.ReferenceLinkRoleColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.ReferenceLinkTreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class ReferenceLinkTreeTablePanel extends ResourceLinkTreeTablePanel {

    static {
        // Registers the message bundle when the class loads; createLinkRootTreeNode needs it for
        // the root label key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    /**
     * Set in initColumns. The constructor body reads m_roleColumn and m_valueColumn, so
     * initColumns must have run before it.
     */
    private TreeNodeColumn m_treeNodeColumn;
    private TreeTableColumn m_roleColumn;
    private TreeTableColumn m_valueColumn;

    public ReferenceLinkTreeTablePanel(LinkOperator operator,
                                       LinkModifier modifier) {
        super(operator, modifier, (short) 5);

        // The role combo lists entries through a role-aware renderer; the value combo keeps its
        // default renderer.
        JComboBox roleCombo = SwingUtils.createNoBorderTooltipComboBox();
        roleCombo.setRenderer(new LinkTableRoleListCellRenderer());
        TooltipComboBox valueCombo = SwingUtils.createNoBorderTooltipComboBox();

        JTreeTable table = getJTreeTable();
        // Role and value each get their own editor, bound to a separate combo box. If both columns
        // reported the same column class, the second setDefaultEditor call would replace the
        // first.
        table.setDefaultRenderer(m_roleColumn.getColumnClass(), new LinkTableRoleColCellRenderer(m_roleColumn));
        table.setDefaultEditor(m_roleColumn.getColumnClass(), new LinkTableCellEditor(m_roleColumn, roleCombo));
        table.setDefaultEditor(m_valueColumn.getColumnClass(), new LinkTableCellEditor(m_valueColumn, valueCombo));
    }

    protected void initColumns() {
        super.initColumns();
        m_treeNodeColumn = new ReferenceLinkTreeNodeColumn(m_linkOperator, m_modifier, "Reference");
        m_roleColumn = new ReferenceLinkRoleColumn(m_linkOperator, m_modifier, "role");
        m_valueColumn = new PartValueColumn(m_linkOperator, m_modifier, "value");
    }

    public void updateTableColumn() {
        // The superclass update runs first; this method then overrides the editor of view column
        // 0.
        super.updateTableColumn();

        JTreeTable table = getJTreeTable();
        LinkTreeTableModel ltm = getLinkTreeTableModel();
        int columnLength = ltm.getColumnCount();
        // Scans every model column. For each ReferenceLinkTreeNodeColumn it builds a new editor
        // and sets it on view column 0, not on column i. With columns Reference, role, value and
        // sysId, the match is at i = 0 and column 0 gets the editor. With no such column, column 0
        // keeps whatever editor it already had.
        for (int i = 0; i < columnLength; i++) {
            if (ltm.getColumn(i) instanceof ReferenceLinkTreeNodeColumn) {
                LinkTreeTableCellEditor rlEditor = new LinkTreeTableCellEditor(table, m_treeNodeColumn);
                table.getColumnModel().getColumn(0).setCellEditor(rlEditor);
            }
        }
    }

    public synchronized List getDefaultTableColumns() {
        // Shown by default: reference tree, role, value and sysId. A new list is built on every
        // call.
        List defaultTCs = new ArrayList();
        defaultTCs.add(m_treeNodeColumn);
        defaultTCs.add(m_roleColumn);
        defaultTCs.add(m_valueColumn);
        defaultTCs.add(m_sysIdColumn);
        return defaultTCs;
    }

    public synchronized List getDefaultUnTableColumns() {
        // Order, arcrole and use make up the Un list here, whereas the presentation panel puts
        // order in its default list.
        List defaultUTCs = new ArrayList();
        defaultUTCs.add(m_orderColumn);
        defaultUTCs.add(m_arcroleColumn);
        defaultUTCs.add(m_useColumn);
        return defaultUTCs;
    }

    public List getFixedTableColumns() {
        // Only the reference tree column is fixed.
        List fixedTCs = new ArrayList();
        fixedTCs.add(m_treeNodeColumn);
        return fixedTCs;
    }

    protected LinkRootTreeNode createLinkRootTreeNode() {
        // The root label comes from the key taxeditor.tree.rlroot.
        return new ReferenceLinkRootTreeNode(MessageCreator.createMessage("taxeditor.tree.rlroot"),
                                               m_linkOperator, m_linkTreeView);
    }
}
