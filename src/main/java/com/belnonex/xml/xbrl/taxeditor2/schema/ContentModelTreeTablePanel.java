/*
 * Shows one schema content model (element, attribute, simple type, simple or complex content,
 * group or attribute group declaration) as an editable tree table. setContentModelModel wraps the
 * model in a root tree node of the matching kind, and documentChanged rebuilds that node, gives it
 * to all three table models and installs one of them: SC for item or part declarations and simple
 * types or simple content, CC for tuples and complex content, OE for everything else. The
 * renderers, editor and transfer handler share the EditorView, while editability and the command
 * listener go to all three models. Every refresh reloads tree nodes and then restores the
 * selection that was captured before it.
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;

/**
 * コンテントモデルを表示するJTreeTableのパネルです.
 */
public class ContentModelTreeTablePanel extends JPanel implements EditorViewHolder, TaxonomyEditabilityHolder {
    /** このパネルに指定されたコンテントモデルの木 **/
    private ContentModelTreeNode m_rootTreeNode;

    /** コンテントモデルの木用のテーブルモデル **/
    private ContentModelForSCTreeTableModel m_treeTableModelForSC;
    /**
     * All three models share the same root node, but only one of them is installed in the table at
     * a time.
     */
    private ContentModelForCCTreeTableModel m_treeTableModelForCC;
    private ContentModelForOETreeTableModel m_treeTableModelForOE;

    /** テーブル **/
    private JTreeTable m_treeTable;

    /** コンテントモデル木のセルレンダラ **/
    private ContentModelTreeCellRenderer m_cmTreeRenderer;

    /** コンテントモデルテーブルのセルレンダラ **/
    private ContentModelTableCellRenderer m_cmTableRenderer;

    /** コンテントモデルテーブルのセルエディタ **/
    private ContentModelTableCellEditor m_cmTableEditor;

    /** EditorView **/
    private EditorView m_editorView;

    /** TaxonomyEditability **/
    private TaxonomyEditability m_editability;

    /**
     * コンストラクタです.
     */
    public ContentModelTreeTablePanel() {
        // Every field that the other methods use is created in myInit, so it must run before any
        // other call.
        myInit();
    }

    /*
     * EditorViewの状態変更イベント通知
     */
    protected void editorViewChanged() {
        // The selection is read before the rows are refreshed and reapplied afterwards, so the
        // user keeps the same selected nodes after a view change.
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
        JTreeTableUtils.allNodesAndRowsUpdated(m_treeTable);
        JTreeTableUtils.select(m_treeTable, selectedTreeNodes);
    }

    /** Handles TaxonomyEditability updates. */
    private void taxonomyEditabilityChanged() {
        // A change in editability only changes how cells are drawn and whether they can be edited,
        // so it needs the same full repaint as an EditorView change.
        editorViewChanged();
    }

    /**
     * パネル表示中のドキュメントモデルの状態が変更されたことをパネルに通知します.
     */
    public void modelChanged() {
        updateTreeTable();
    }

    /**
     * パネル表示中のドキュメントモデルの状態のうち、指定されたコンテントモデルに関する部分が変更されたことをパネルに通知します.
     * 
     * @param model コンテントモデル
     */
    public void modelChanged(ContentModelModel model) {
        // Only the tree nodes that JTreeUtils finds holding the given model are reloaded, which is
        // cheaper than reloading the whole tree from the root.
        updateTreeTable(JTreeUtils.getObjectHolderTreeNodes(m_treeTable.getTree(), model));
    }

    /**
     * 処理対象のコンテントモデルを設定します.
     * 
     * @param model コンテントモデル
     */
    public void setContentModelModel(ContentModelModel model) {
        // The type constant decides both the node class and the cast, so the model's runtime class
        // must match its reported type. An unknown type throws and leaves the previous root in
        // place. A null model fails at getContentModelType.
        if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) {
            m_rootTreeNode = new ElementDeclTreeNode((ElementDeclModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
            m_rootTreeNode = new AttrDeclTreeNode((AttrDeclModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE) {
            m_rootTreeNode = new SimpleTypeTreeNode((SimpleTypeModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT) {
            m_rootTreeNode = new SimpleContentTreeNode((SimpleContentModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT) {
            m_rootTreeNode = new ComplexContentTreeNode((ComplexContentModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL) {
            m_rootTreeNode = new GroupDeclTreeNode((GroupDeclModel) model);
        } else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL) {
            m_rootTreeNode = new AttrGroupDeclTreeNode((AttrGroupDeclModel) model);
        } else {
            throw new TERuntimeException("INTERNAL ERROR: Unknown content model is selected!!!");
        }
        //Make view sync with new model.
        documentChanged();
    }

    /**
     * 処理対象のコンテントモデルを返します.
     * 
     * @return 処理対象のコンテントモデル
     */
    public ContentModelModel getContentModelModel() {
        // This throws a NullPointerException if setContentModelModel has not been called yet,
        // because the root is null until then.
        return m_rootTreeNode.getContentModelModel();
    }

    /**
     * Returns the tree table used by this panel.
     * @return tree table used by this panel.
     */
    public JTreeTable getTreeTable() {
        return m_treeTable;
    }

    /*
     * 画面初期化
     */
    private void myInit() {
        m_cmTreeRenderer = new ContentModelTreeCellRenderer();
        m_cmTableRenderer = new ContentModelTableCellRenderer();
        m_cmTableEditor = new ContentModelTableCellEditor();

        // The models start with no root; documentChanged gives them the real root.
        m_treeTableModelForSC = new ContentModelForSCTreeTableModel(null);
        m_treeTableModelForCC = new ContentModelForCCTreeTableModel(null);
        m_treeTableModelForOE = new ContentModelForOETreeTableModel(null);
        // The CC model is installed first, which is the same model documentChanged installs when
        // there is nothing to show.
        m_treeTable = new JTreeTable(m_treeTableModelForCC);
        m_treeTable.setTransferHandler(new ContentModelTreeTableTransferHandler());
        // Each model reports its errors through a message dialog centred on this panel instead of
        // throwing them to the caller.
        m_treeTableModelForSC.setErrorHandler(new ContentModelTreeTableErrorHandler() {
            public void error(Throwable e) {
                MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        });
        m_treeTableModelForCC.setErrorHandler(new ContentModelTreeTableErrorHandler() {
            public void error(Throwable e) {
                MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        });
        m_treeTableModelForOE.setErrorHandler(new ContentModelTreeTableErrorHandler() {
            public void error(Throwable e) {
                MessageDialog.showMessageDialog(ContentModelTreeTablePanel.this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        });
        m_treeTable.getTree().setCellRenderer(m_cmTreeRenderer);
        // Column 0 is the tree column, which the tree cell renderer draws, so it is skipped. The
        // renderer and editor are registered for the column classes of all three models, so
        // whichever model is installed later already finds them.
        for (int i = 1; i < m_treeTableModelForSC.getColumnCount(); i++) {
            m_treeTable.setDefaultRenderer(m_treeTableModelForSC.getColumnClass(i), m_cmTableRenderer);
            m_treeTable.setDefaultEditor(m_treeTableModelForSC.getColumnClass(i), m_cmTableEditor);
        }
        for (int i = 1; i < m_treeTableModelForCC.getColumnCount(); i++) {
            m_treeTable.setDefaultRenderer(m_treeTableModelForCC.getColumnClass(i), m_cmTableRenderer);
            m_treeTable.setDefaultEditor(m_treeTableModelForCC.getColumnClass(i), m_cmTableEditor);
        }
        for (int i = 1; i < m_treeTableModelForOE.getColumnCount(); i++) {
            m_treeTable.setDefaultRenderer(m_treeTableModelForOE.getColumnClass(i), m_cmTableRenderer);
            m_treeTable.setDefaultEditor(m_treeTableModelForOE.getColumnClass(i), m_cmTableEditor);
        }
        // This runs after the loops, so if any model column's class is Object, this basic editor
        // replaces the content-model editor for that column.
        m_treeTable.setDefaultEditor(Object.class, new BasicTableCellEditor());
        m_treeTable.setShowGrid(true);
        m_treeTable.setIntercellSpacing(new Dimension(1, 1));
        m_treeTable.setGridColor(new Color(208, 208, 208));
        // Together with the grid, this lets the user select a single cell instead of only whole
        // rows.
        m_treeTable.setColumnSelectionAllowed(true);
        // Column 0 must stay the tree column, because initTableColumnWidth gives it the wider
        // sizes.
        m_treeTable.getTableHeader().setReorderingAllowed(false);
        initTableColumnWidth();

        JScrollPane pane = new JScrollPane(m_treeTable);
        // Both the table and its tree must be registered, or the tool tips set by the renderers
        // never appear.
        ToolTipManager.sharedInstance().registerComponent(m_treeTable);
        ToolTipManager.sharedInstance().registerComponent(m_treeTable.getTree());
        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);
    }

    /**
     * The tree column gets a minimum width of 200 and a preferred width of 300, and every other
     * column gets 64. This is repeated after each model switch because the widths belong to the
     * current column model.
     */
    private void initTableColumnWidth() {
        TableColumnModel model = m_treeTable.getColumnModel();
        model.getColumn(0).setMinWidth(200);
        model.getColumn(0).setPreferredWidth(300);
        for (int i = 1; i < model.getColumnCount(); i++) {
            model.getColumn(i).setMinWidth(64);
            model.getColumn(i).setPreferredWidth(64);
        }
    }

    /**
     * ドキュメントモデルの状態が変更されたことをパネルに通知します.
     */
    public void documentChanged() {
        // With no root node, or with a model whose user object is null, every model is cleared and
        // the empty CC layout is shown.
        ContentModelModel cmModel = (m_rootTreeNode != null) ? m_rootTreeNode.getContentModelModel() : null;
        if (cmModel == null || cmModel.getUserObject() == null) {
            m_treeTableModelForSC.setRoot(null);
            m_treeTableModelForCC.setRoot(null);
            m_treeTableModelForOE.setRoot(null);
            m_treeTable.setTreeTableModel(m_treeTableModelForCC);
            initTableColumnWidth();
            updateTreeTable();
            return;
        }
        // ed stays null unless the model's root is an ElementDecl, so for a group declaration all
        // three flags below are false.
        ElementDecl ed = cmModel.getRoot() instanceof ElementDecl ? (ElementDecl) cmModel.getRoot() : null;
        // The node's children are rebuilt from the current model before the models see the root
        // again.
        m_rootTreeNode.rebuild(false);
        m_treeTableModelForSC.setRoot(m_rootTreeNode);
        m_treeTableModelForCC.setRoot(m_rootTreeNode);
        m_treeTableModelForOE.setRoot(m_rootTreeNode);
        // Example: an item declaration selects SC, a tuple selects CC, and a group declaration or
        // an element that is neither item, tuple nor part selects OE. The item, part and simple
        // checks come first, so they win over the complex-content check.
        boolean itemDecl = ed != null && ed.isItemDecl();
        boolean tupleDecl = ed != null && ed.isTupleDecl();
        boolean partDecl = ed != null && ed.isPartDecl();
        boolean simpleType = cmModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE
                || cmModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT;
        boolean complexContent = cmModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT;
        if (itemDecl || partDecl || simpleType) {
            m_treeTable.setTreeTableModel(m_treeTableModelForSC);
        } else if (tupleDecl || complexContent) {
            m_treeTable.setTreeTableModel(m_treeTableModelForCC);
        } else {
            m_treeTable.setTreeTableModel(m_treeTableModelForOE);
        }
        initTableColumnWidth();
        // Every node is expanded after the model switch, so the whole content model is visible at
        // once.
        JTreeUtils.expandAllTreeNode(m_treeTable.getTree());
        updateTreeTable();
    }

    /**
     * EditorViewを設定します.
     * 
     * @param editorView EditorView
     */
    public void setEditorView(EditorView editorView) {
        m_editorView = editorView;
        m_cmTreeRenderer.setEditorView(editorView);
        m_cmTableRenderer.setEditorView(editorView);
        m_cmTableEditor.setEditorView(editorView);
        // The transfer handler gets the EditorView only if it implements EditorViewHolder.
        if (m_treeTable.getTransferHandler() instanceof EditorViewHolder) {
            ((EditorViewHolder) m_treeTable.getTransferHandler()).setEditorView(editorView);
        }
        editorViewChanged();
    }

    /**
     * EditorViewを返します.
     * 
     * @return EditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }

    /**
     * @see TaxonomyEditability
     */
    public void setTaxonomyEditability(TaxonomyEditability editability) {
        // The value is kept here for the getter and also pushed to all three models, so a later
        // model switch keeps the same editability.
        m_editability = editability;
        m_treeTableModelForCC.setTaxonomyEditability(editability);
        m_treeTableModelForOE.setTaxonomyEditability(editability);
        m_treeTableModelForSC.setTaxonomyEditability(editability);
        taxonomyEditabilityChanged();
    }

    /**
     * TaxonomyEditabilityを返します.
     * @return TaxonomyEditability
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }

    /**
     * TableModelにCommandListenerを設定します.
     * @param listener CommandListener
     */
    public void setCommandListener(CommandListener listener) {
        // The listener is set on all three models, so commands still reach it after
        // documentChanged switches the installed model.
        m_treeTableModelForSC.setCommandListener(listener);
        m_treeTableModelForCC.setCommandListener(listener);
        m_treeTableModelForOE.setCommandListener(listener);
    }

    /**
     * テーブルの編集処理を止めます
     */
    public void stopEditing() {
        // getCellEditor returns null when no cell is being edited. Otherwise stopCellEditing tries
        // to commit the edited value.
        TableCellEditor tce = m_treeTable.getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
        }
    }

    /*
     * Reload the tree table.
     */
    private void updateTreeTable() {
        // With a root, only that node is reloaded. Without one, updateUI on the tree and the table
        // repaints the empty view.
        if (m_rootTreeNode != null) {
            updateTreeTable(new TreeNode[] { m_rootTreeNode });
        } else {
            m_treeTable.getTree().updateUI();
            m_treeTable.updateUI();
        }
    }

    /*
     * Reloads the given nodes and restores the selection.
     */
    private void updateTreeTable(TreeNode[] updatesTreeNodes) {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_treeTable.getTree());
        // The nodes are reloaded one after another. The selection is restored only once, after the
        // last reload.
        for (int i = 0; i < updatesTreeNodes.length; i++) {
            TreeNode node = updatesTreeNodes[i];
            JTreeTableUtils.reload(m_treeTable, node);
        }
        JTreeTableUtils.select(m_treeTable, selectedTreeNodes);
    }
}
