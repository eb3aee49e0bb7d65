/*
 * Configures the link tree-table panel for presentation links. It passes link type 1 to the
 * relation-link superclass and adds an element tree column and a preferred-label column. It
 * supplies three column lists: default, default-Un and fixed. The preferred-label column gets a
 * role-aware renderer and a combo-box editor. The tree root is labelled from the resource bundle
 * that the static block registers at class load.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.PresentationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.PresentationLinkPrefLabelColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class PresentationLinkTreeTablePanel extends RelationLinkTreeTablePanel {

    static {
        // Registers the message bundle when the class loads, so the createMessage call in
        // createLinkRootTreeNode can resolve its key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    /**
     * Both fields are assigned in initColumns and have no initializers. The constructor body
     * dereferences m_prefLabelColumn, so initColumns must already have run by then.
     */
    private TreeNodeColumn m_treeNodeColumn;
    private TreeTableColumn m_prefLabelColumn;

    public PresentationLinkTreeTablePanel(LinkOperator operator,
                                          LinkModifier modifier) {
        // Link type 1 is the value this panel passes for presentation links; the reference panel
        // passes 5.
        super(operator, modifier, (short) 1);

        // The combo box lists roles through a role-aware list renderer and is then passed to the
        // preferred-label cell editor.
        JComboBox roleCombo = SwingUtils.createNoBorderTooltipComboBox();
        roleCombo.setRenderer(new LinkTableRoleListCellRenderer());

        JTreeTable table = getJTreeTable();
        // The renderer and the editor are registered by class key, so any column that reports the
        // same key shares them. m_prefLabelColumn must be non-null here, or this line throws.
        table.setDefaultRenderer(m_prefLabelColumn.getClass(), new LinkTableRoleColCellRenderer(m_prefLabelColumn));
        table.setDefaultEditor(m_prefLabelColumn.getColumnClass(), new LinkTableCellEditor(m_prefLabelColumn, roleCombo));
    }

    protected void initColumns() {
        super.initColumns();
        m_treeNodeColumn = new TreeNodeColumn(m_linkOperator, "Element");
        // Header labels here are literal strings, unlike the root label, which comes from the
        // bundle.
        m_prefLabelColumn = new PresentationLinkPrefLabelColumn(m_linkOperator, m_modifier, "pref. label");
    }

    public synchronized List getDefaultTableColumns() {
        // Builds a new list on every call, so changing the returned list does not affect the
        // panel's fields. The tree column comes first, then order and sysId.
        List defaultTCs = new ArrayList();
        defaultTCs.add(m_treeNodeColumn);
        defaultTCs.add(m_orderColumn);
        defaultTCs.add(m_sysIdColumn);
        return defaultTCs;
    }

    public synchronized List getDefaultUnTableColumns() {
        // Holds the columns not in the default list: arcrole, preferred label and use. Together
        // the two lists cover every column this class refers to.
        List defaultUTCs = new ArrayList();
        defaultUTCs.add(m_arcroleColumn);
        defaultUTCs.add(m_prefLabelColumn);
        defaultUTCs.add(m_useColumn);
        return defaultUTCs;
    }

    public List getFixedTableColumns() {
        // Only the element tree column is fixed.
        List fixedTCs = new ArrayList();
        fixedTCs.add(m_treeNodeColumn);
        return fixedTCs;
    }

    protected LinkRootTreeNode createLinkRootTreeNode() {
        // The root label comes from the key taxeditor.tree.plroot. The root node also receives the
        // operator and m_linkTreeView.
        return new PresentationLinkRootTreeNode(MessageCreator.createMessage("taxeditor.tree.plroot"),
                                                m_linkOperator, m_linkTreeView);
    }
}
