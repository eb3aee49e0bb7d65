/*
 * Provides the editor pane for an instance's footnote relation links, built on the shared
 * relation-link editor pane. init sets the display name and builds three popup menus, and
 * showPopupMenu picks one by the kind of tree node clicked. When an instance load event arrives,
 * the pane stores the instance and hands it to the footnote link operator, then refreshes the
 * tree, selection, role count and menu state; xlink declaration add and remove events trigger the
 * same refresh. The xlink role and arcrole combo boxes are refilled from the instance's xlink
 * declarations. A drop listener turns UserElement cells dragged from an instance table into new
 * links under the tree node at the drop point, through the footnote link modifier.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceTableTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FootnoteRelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 脚注関連のEditorPane
 */
public class FootnoteRelationLinkEditorPane extends RelationLinkEditorPane
{
    /**
     * Registers the three resource bundles once, when the class loads, so message keys such as the
     * find-menu label used in initPopupMenus resolve for every pane.
     */
    static
    {
        // リソースバンドル追加
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /** ID */
    public static final String ID = "pane.footnoterelationlink";

    /** 追加ボタン */
    protected JButton           m_addButton = new JButton();
    
    /** 削除ボタン */
    protected JButton           m_delButton = new JButton();
    
    /**
     * One popup per node kind: root, role and link. initPopupMenus builds them during init, and
     * showPopupMenu dereferences them, so popups can only be shown after init has run.
     */
    protected JPopupMenu m_rootNodePopup;
    protected JPopupMenu m_roleNodePopup;
    protected JPopupMenu m_linkNodePopup;

    @Override
    protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator operator)
    {
        // createLinkModifier reads m_linkOperator at the moment this panel is built, so the
        // modifier is bound to whichever operator the pane holds at that time.
        return new FootnoteRelationLinkTreeTablePanel(operator, createLinkModifier());
    }
    
    /**
     * デフォルトのリンクベースタイプを取得する
     * @return リンクベースタイプ(footnote)
     */
    protected short getLinkbaseType()
    {
        // createLinkOperator passes the same short value 6 to the operator, so the two values must
        // be changed together.
        return 6;
    }

    /**
     * IDを取得する
     * @return ID
     */
    public String getId()
    {
        return ID;
    }

    /**
     * new演算子代替
     * @return new obj
     */
    public EditorCore newInstance()
    {
        // Each call yields a separate pane with its own buttons, popup fields and instance
        // reference.
        return new FootnoteRelationLinkEditorPane();
    }

    /**
     * 初期化
     */
    public void init()
    {
        // Base initialization runs first; the popups built afterwards reuse the inherited menu
        // entries and base component.
        super.init();
        
        setDisplayName("Footnote(Relation)");
        
        // ポップアップメニューを初期化する
        initPopupMenus();
    }

    /** ポップアップメニューを初期化する */
    private void initPopupMenus()
    {
        // Relabels the inherited find entry with the instance creator's message before it is
        // placed in the link-node popup below.
        findMenuInfo.setMenuString(MessageCreator.createMessage("inscrt.menuFindValue"));
        
        // ツリーパネルのポップアップメニュー
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());

        // The root popup only offers adding a role plus expand and collapse.
        creator.addMenuItem(addXLinkRoleMenu);
        creator.addSeparator();
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        m_rootNodePopup = creator.createPopupMenu();
        // The creator is reused for all three popups; without clear, the role popup would also
        // contain the root entries.
        creator.clear();
        
        // Role nodes get edit and remove entries in addition to add, unlike the root popup.
        creator.addMenuItem(addXLinkRoleMenu);
        creator.addMenuItem(editXLinkRoleMenu);
        creator.addMenuItem(removeXLinkRoleMenu);
        creator.addSeparator();
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        m_roleNodePopup = creator.createPopupMenu();
        creator.clear();
        
        // Link nodes offer removal and find, but no entry for adding links or roles.
        creator.addMenuItem(removeLinkMenu);
        creator.addSeparator();
        creator.addSeparator();
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        creator.addSeparator();
        creator.addMenuItem(findMenuInfo);
        m_linkNodePopup = creator.createPopupMenu();
        creator.clear();
    }

    @Override
    protected void showPopupMenu(TreeNode node, Component invoker, int x, int y)
    {
        // Any node that is none of these three kinds falls back to the base class popup.
        if (node instanceof UserRelationLinkRootTreeNode)
        {
            m_rootNodePopup.show(invoker, x, y);
        }
        else if (node instanceof UserRelationLinkRoleTreeNode)
        {
            m_roleNodePopup.show(invoker, x, y);
        }
        else if (node instanceof RelationLinkTreeNode)
        {
            m_linkNodePopup.show(invoker, x, y);
        }
        else
        {
            super.showPopupMenu(node, invoker, x, y);
        }
    }

    /**
     * LinkOperator(実装はサブクラス)を生成します。
     * @return LinkOperator
     */
    protected final LinkOperator createLinkOperator()
    {
        // The parent editor supplies the optional autocomplete manager through its property table.
        Editor editor = getParent();
        
        LinkOperator operator = new FootnoteRelationLinkOperatorImpl(this, (short) 6);

        // 自動補完マネージャを設定する
        if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null)
        {
            // When no AutoCompleteManagerModel property is set, the operator is returned without
            // an autocomplete manager.
            AutoCompleteManagerModel model 
                = (AutoCompleteManagerModel)editor.getProperty(AutoCompleteManagerModel.TYPE);
            operator.setAutoCompleteManager(model.getAutoCompleteManager());
        }
        
        return operator;
    }

    /**
     * LinkModifier(実装はサブクラス)を生成します。
     * @return LinkModifier
     */
    protected LinkModifier createLinkModifier()
    {
        // The cast relies on m_linkOperator being the footnote operator that the final
        // createLinkOperator builds; the modifier also gets the parent editor, the shared listener
        // and this pane.
        return new FootnoteRelationLinkModifier(getParent(), m_comListener, this,
            (FootnoteRelationLinkOperator)m_linkOperator);
    }

    //============================== EventHandler 

    /**
     * イベントを受け取る
     * @param target  ユーザオブジェクト
     * @param model   モデル
     * @param type    イベントタイプ
     */
    public void eventOccurred(Object target, Model model, ModelEventType type)
    {
        // Base handling runs for every event first; the branches below only add footnote-specific
        // work.
        super.eventOccurred(target, model, type);

        // The instance stored here feeds both combo box refresh methods, which return early while
        // it is still null.
        if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED))
        {
            // インスタンスが読み込まれた
            instance = ((InstanceModel)model).getInstance();
            ((FootnoteRelationLinkOperator)m_linkOperator).setInstance(instance);
            
            // Refreshes with no particular declaration. updateComponent then recomputes menu
            // enablement from the operator, which now holds the loaded instance.
            refreshAfterXLinkDeclChange(null);
            updateComponent();
        }
        else if(   type.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED)
                || type.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_REMOVED))
        {
            // xlink宣言が変更された
            refreshAfterXLinkDeclChange(((XLinkDeclModel)model).getXLinkDecl());
        }
    }
    
    /** インスタンス */
    protected Instance instance;

    /**
     * Rebuilds the tree model first, then restores the link selection, updates state that depends
     * on the selection, and recounts xlink roles; reselection comes after modelChanged so that it
     * works on the rebuilt nodes.
     */
    private void refreshAfterXLinkDeclChange(Object decl)
    {
        m_treePanel.modelChanged();

        // リンク選択を復帰する
        reselectLinkNode();
        
        // 選択状態を設定する
        treeSelectionChanged();
        
        // xlinkrole数を設定する
        updateXLinkRoleCount();
    }

    /**
     * ModelSelectionが変更されたときに呼び出されます。
     * @param target  ユーザオブジェクト
     * @param model   モデル
     */
    public void modelSelectionChanged(Object target, Model model)
    {
        // モデル選択変更イベント
        super.modelSelectionChanged(target, model);
    }

    /**
     * モデルを作成して返す
     * @param node ノード
     * @return 作成したモデル
     */
    protected LinkModel createLinkModel(TreeNode node)
    {
        // ノードに応じてモデルを作成する
        LinkModel model = null;
        
        // A link node's model carries its parent relation link, its own link, its xlink role and
        // resolved link information; both casts assume the nodes hold footnote relation links.
        if (node instanceof RelationLinkTreeNode)
        {
            RelationLinkTreeNode linkNode = (RelationLinkTreeNode)node;
            FootnoteRelationLink parent = (FootnoteRelationLink)linkNode.getParentRelationLink();
            FootnoteRelationLink current = (FootnoteRelationLink)linkNode.getRelationLink();
            model = new FootnoteRelationLinkModel(parent, current, linkNode.getXLinkRole(), null,
                linkNode.getResolvedLinkInformation());
        }
        else if (node instanceof LinkRoleTreeNode)
        {
            // Role nodes yield a model with only the xlink role set.
            LinkRoleTreeNode roleNode = (LinkRoleTreeNode)node;
            model = new FootnoteRelationLinkModel(null, null, roleNode.getXLinkRole(), null, null);
        }
        else
        {
            // ルートノード
            model = new FootnoteRelationLinkModel(null, null, null, null, null);
        }
        
        // Never returns null: any node that is neither a link nor a role node, including a null
        // node, gets the empty root model.
        return model;
    }

    /**
     * ノードに対して、「タグを検索」を行う
     */
    protected void fireFindElement()
    {
        // 選択ノードを取得する
        if (m_selectedTreeNode instanceof LinkTreeNode)
        {
            // Only a LinkTreeNode selection whose anchor is a UserElement starts a search; any
            // other selection or anchor does nothing.
            Anchor anchor = ((LinkTreeNode)m_selectedTreeNode).getAnchor();
            if (anchor instanceof UserElement)
            {
                // タグ検索: UserElementModelの選択イベントを発生させる
                UserElementModel m = new UserElementModel();
                m.setUserElement((UserElement)anchor);
                // The search is carried out by broadcasting a UserElementModel selection through
                // the parent editor's selection manager, so listeners on that manager can locate
                // the tag.
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, m);
            }
        }
    }

    //===================================== コンポーネント保持

    /**
     * コンポーネント状態を更新
     */
    protected void updateComponent()
    {
        // After the base update, adding links, adding roles and editing roles are enabled only
        // when the operator reports available arcroles; with none, all three menu entries are
        // disabled.
        super.updateComponent();
        
        // arcrole所有判定
        boolean hasAvailableArcroles = ((FootnoteRelationLinkOperator)m_linkOperator)
            .hasAvailableArcroles();
        addLinkMenu.setEnabled(hasAvailableArcroles);
        addXLinkRoleMenu.setEnabled(hasAvailableArcroles);
        editXLinkRoleMenu.setEnabled(hasAvailableArcroles);
    }

    /**
     * XLinkRole候補を更新する
     */
    protected void updateXLinkRoleCandidates()
    {
        // The combo stays untouched until an instance load event has set instance.
        if (instance == null)
            return;
        
        // xlinkrole初期化
        m_cmbXLinkRole.removeActionListener(m_xlinkRoleListener);

        // 選択値退避
        Object selectedItem = m_cmbXLinkRole.getSelectedItem();
        
        // xlinkrole付け替え
        m_cmbXLinkRole.removeAllItems();
        // The blank first entry keeps an empty choice at index 0.
        m_cmbXLinkRole.addItem("");
        HashSet<String> xlinks = new HashSet<String>();
        XLinkDeclList xlinkDecls = instance.getXLinkDecls();
        // The listener was detached above, so removeAllItems, addItem and setSelectedItem here
        // fire no role-change handling; it is reattached only at the end.
        int size = xlinkDecls.size();
        String xlinkrole;
        for (int i = 0; i < size; i++)
        {
            xlinkrole = xlinkDecls.get(i).getRole();
            if (xlinkrole == null)
                continue;
            // The set drops repeats: declarations with roles A, B, A, null give the entries "", A,
            // B, and null roles are skipped.
            if (xlinks.contains(xlinkrole))
                continue;
            xlinks.add(xlinkrole);
            m_cmbXLinkRole.addItem(xlinkrole);
        }
        // A previous selection that no declaration provides any more is appended and reselected,
        // so the user's value survives the rebuild.
        if (selectedItem != null)
        {
            if (SwingUtils.contains(m_cmbXLinkRole, selectedItem))
            {
                m_cmbXLinkRole.setSelectedItem(selectedItem);
            }
            else
            {
                m_cmbXLinkRole.addItem(selectedItem);
                m_cmbXLinkRole.setSelectedItem(selectedItem);
            }
        }
        
        // イベント設定
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
    }

    /**
     * Arcrole候補を更新する
     */
    protected void updateArcroleCandidates()
    {
        // Like the xlink role refresh, this does nothing before an instance has been loaded.
        if(instance == null)
            return;

        // arcrole初期化
        m_cmbArcrole.removeActionListener(m_arcroleListener);

        // 選択値退避
        Object selectedItem = m_cmbArcrole.getSelectedItem();
        
        // arcrole付け替え
        m_cmbArcrole.removeAllItems();
        m_cmbArcrole.addItem("");
        HashSet<String> arcroles = new HashSet<String>();
        XLinkDeclList xlinkDecls = instance.getXLinkDecls();
        int size = xlinkDecls.size();
        String arcrole;
        Arc arc;
        for (int i = 0; i < size; i++)
        {
            // Arcroles come from every arc in every declaration's link information list,
            // deduplicated across all declarations and kept in first-seen order.
            LinkInformationList linkInfoList = xlinkDecls.get(i).getLinkInformationList();
            int liSize = linkInfoList.size();
            for (int j = 0; j < liSize; j++)
            {
                arc = linkInfoList.get(j).getArc();
                // Entries without an arc, or whose arc has no arcrole, are skipped.
                if (arc == null || arc.getArcrole() == null)
                    continue;

                arcrole = arc.getArcrole();
                
                if (arcrole == null)
                    continue;
                
                if (arcroles.contains(arcrole))
                    continue;
                
                arcroles.add(arcrole);
                m_cmbArcrole.addItem(arcrole);
            }
        }
        
        // Restores the previous arcrole the same way as the role combo, appending it when it is no
        // longer among the collected values.
        if (selectedItem != null)
        {
            if (SwingUtils.contains(m_cmbArcrole, selectedItem))
            {
                m_cmbArcrole.setSelectedItem(selectedItem);
            }
            else
            {
                m_cmbArcrole.addItem(selectedItem);
                m_cmbArcrole.setSelectedItem(selectedItem);
            }
        }
        
        // イベント設定
        m_cmbArcrole.addActionListener(m_arcroleListener);
    }

    //========================================= DnD
    /**
     * DropTargetListenerを作成する
     */
    protected DropTargetListener createDropTargetListener()
    {
        // Each call creates a new listener bound to this pane's tree panel and tree table.
        return new MyDropTargetListener();
    }

    private class MyDropTargetListener extends DefaultDropTargetListener
    {
        /**
         * Marks the tree panel as receiving a drag; drop and dragExit clear the flag again.
         */
        public void dragEnter(DropTargetDragEvent event)
        {
            m_treePanel.setDragged(true);

            dragOver(event);
        }
        
        /**
         * Drag-over does nothing here; flavor and target checks happen only in drop.
         */
        public void dragOver(DropTargetDragEvent event)
        {
        }

        public void drop(DropTargetDropEvent event)
        {
            // The flag is cleared first, so every exit path, including a rejection, ends the
            // dragging state.
            m_treePanel.setDragged(false);

            // Only instance-table transfers are accepted; any other flavor is rejected and
            // completed as failed.
            if (!event.isDataFlavorSupported(
                InstanceTableTransferable.FLAVOR))
            {
                event.rejectDrop();
                event.dropComplete(false);
                return;
            }
            
            try
            {
                // ドロップ元オブジェクトを取得する
                java.util.List<Object> nodeList = new ArrayList<Object>(5);
                
                // ドロップ要素の取得
                ObjectSheet data = (ObjectSheet)
                    event.getTransferable().getTransferData(
                    InstanceTableTransferable.FLAVOR);
            
                // Scans every cell row by row and keeps only UserElement values; for example, a
                // 2-by-3 sheet with UserElements in cells (0,2) and (1,0) yields those two
                // elements in that order.
                int r = data.getRowCount();
                for (int i = 0; i < r; i++)
                {
                    int c = data.getColumnCount();
                    for (int j = 0; j < c; j++)
                    {
                        Object cellValue = data.getValue(i, j);
                        if (cellValue instanceof UserElement)
                            nodeList.add(cellValue);
                    }
                }
                // A sheet without any UserElement is rejected.
                if (nodeList.isEmpty())
                {
                    event.rejectDrop();
                    event.dropComplete(false);
                    return;
                }
            
                // ドロップ位置のノードを取得する
                Point location = event.getLocation();
                // The drop point is resolved to a tree node, and a drop over empty space is
                // rejected.
                TreeNode dropNode = JTreeTableUtils.
                    getTreeNodeAt(m_treeTable, location);

                if (dropNode == null)
                {
                    event.rejectDrop();
                    event.dropComplete(false);
                    return;
                }

                DefaultMutableTreeNode refNode = null;

                // コピー操作かどうか
                boolean copy = false;
                if (event.getDropAction() == DnDConstants.ACTION_COPY)
                {
                    copy = true;
                }

                TreeNode selectedNode = null;
                java.util.List<TreeNode> selectedChildNodes = null;
                java.util.List<TreeNode> selectedChildNodes2 = null;

                // From here on the drop is accepted, so later failures complete with false instead
                // of rejecting.
                event.acceptDrop(
                    DnDConstants.ACTION_COPY_OR_MOVE );
                event.getTransferable();

                if (!nodeList.isEmpty())
                {
                    UserElement[] userElems = nodeList.
                        toArray(new UserElement[nodeList.size()]);
                    // For a link action, the drop node's next sibling becomes the reference node
                    // passed to addLinks, and the parent becomes the target; a drop node without a
                    // parent stays the target with no reference node.
                    if (event.getDropAction()
                        == DnDConstants.ACTION_LINK)
                    {
                        TreeNode parent = dropNode.getParent();
                        if(parent != null)
                        {
                            refNode
                                = findNextSiblingNode(userElems,
                                    (DefaultMutableTreeNode)dropNode);
                            dropNode = parent;
                        }
                    }

                    // Link and role nodes take the new links directly; the child lists captured
                    // before and after addLinks let the added nodes be selected afterwards.
                    if (dropNode instanceof RelationLinkTreeNode
                            || dropNode instanceof LinkRoleTreeNode)
                    {
                        // ノード追加
                        selectedNode = dropNode;
                        selectedChildNodes = JTreeUtils.getChildList(selectedNode);
                        if (((FootnoteRelationLinkModifier)linkModifier).addLinks(selectedNode,
                            userElems, refNode))
                        {
                            selectedChildNodes2 = JTreeUtils.getChildList(selectedNode);
                        }
                        event.dropComplete(true);
                    }
                    else if (dropNode instanceof LinkRootTreeNode)
                    {
                        // XLinkRole追加
                        linkModifier.addXLinkRole();

                        // リンクノード追加
                        if (dropNode.getChildCount() > 0)
                        {
                            // On the root a role is added first. Links then go to the first child
                            // if it is a role node, otherwise to that child's first child if that
                            // one is a role node; if neither is, no links are added, yet the drop
                            // still completes as successful.
                            selectedNode = dropNode.getChildAt(0);
                            if (!(selectedNode instanceof LinkRoleTreeNode)
                                    && selectedNode.getChildCount() > 0)
                            {
                                selectedNode = selectedNode.getChildAt(0);
                            }
                            
                            if (selectedNode instanceof LinkRoleTreeNode)
                            {
                                selectedChildNodes = JTreeUtils.getChildList(selectedNode);

                                if (((FootnoteRelationLinkModifier)linkModifier)
                                        .addLinks(selectedNode, userElems, refNode))
                                {
                                    selectedChildNodes2 = JTreeUtils.getChildList(selectedNode);
                                }
                            }
                        }
                        
                        event.dropComplete(true);
                    }
                    else
                    {
                        // Any other kind of target ends the drop as failed.
                        event.dropComplete(false);
                    }
                }
                else
                {
                    event.dropComplete(false);
                }
                
                // 選択ノードを再選択する
                if (selectedNode != null && selectedChildNodes2 != null)
                {
                    // Only when addLinks reported success are the nodes that appear in the after
                    // list but not the before list selected.
                    JTreeTableUtils.selectAppendedTreeNodes(m_treeTable,
                        selectedChildNodes, selectedChildNodes2);
                }
                
            }
            catch (Exception ex)
            {
                // Any exception prints a stack trace only when the system property DEBUG equals
                // "true"; the message is always shown in an error dialog, and the drop completes
                // as failed.
                if ("true".equals(System.getProperty("DEBUG")))
                    ex.printStackTrace();
                MessageDialog.showMessageDialog(FootnoteRelationLinkEditorPane.this.getComponent(),
                    ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                event.dropComplete(false);
            }
        }
        
        public void dragExit(DropTargetEvent event)
        {
            // Leaving the drop area clears the dragging state before the default exit handling
            // runs.
            m_treePanel.setDragged(false);

            super.dragExit(event);
        }
        
        /**
         * 次兄弟ノードを取得します。
         */
        private DefaultMutableTreeNode findNextSiblingNode(UserElement[] elems,
            DefaultMutableTreeNode destNode)
        {
            // Returns the node after destNode under the same parent, or null when destNode is the
            // last child, which leaves addLinks without a reference node.
            return destNode.getNextSibling();
        }
    }
}
