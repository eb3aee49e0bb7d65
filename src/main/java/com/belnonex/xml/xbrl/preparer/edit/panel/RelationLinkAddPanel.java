/*
 * Builds a Swing panel where the user adds, places, edits and removes pending relation links of
 * one kind for a target element. The constructor's short 1, 2 or 3 selects the parent-child,
 * summation-item or general-special arcrole. initialize must run before the panel is used. It
 * loads the add and remove manipulations kept in a TaxonomyEditInformation and has a tree creator
 * build the existing link tree. rebuildTree then takes detached relations out of view and grafts
 * each added manipulation into place by its order value. Every button handler changes the tree,
 * the shared TaxonomyEditInformation and the right-hand list together, then updateButtonStates and
 * validateForms recompute what is allowed and whether the constraint and consistency checks pass.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.CalculationWeightIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Relation要素の追加・編集パネルです。
 */
public class RelationLinkAddPanel extends FormValidationPanel {
    
    /**
     * ダイアログのモードです。
     */
    public static final int MODE_FULL = 1;        
    
    /**
     * ダイアログのモードです。
     */
    public static final int MODE_EDIT_ARC_ONLY = 2;
    
    /**
     * 要素の追加条件です。
     */
    public static final int CONSTRAINT_NONE = 0;
    
    /**
     * 要素の追加条件です。
     */
    public static final int CONSTRAINT_ZERO_OR_ONE_IN_EACH_XLINKROLE = 1;
    
    /**
     * 要素の追加条件です。
     */
    public static final int CONSTRAINT_ZERO_OR_ONE_IN_ALL_XLINKROLES = 2;
    
    /**
     * 要素の追加条件です。
     */
    public static final int CONSTRAINT_ONE_IN_EACH_XLINKROLE = 3;
    
    /**
     * 要素の追加条件です。
     */
    public static final int CONSTRAINT_ONE_IN_ALL_XLINKROLES = 4;
    
	/**
	 * Either MODE_FULL or MODE_EDIT_ARC_ONLY. setMode changes which buttons are visible, and
	 * updateButtonStates enables the add and remove buttons only while this is MODE_FULL.
	 */
	private int mode = MODE_FULL;
    /**
     * One of the CONSTRAINT_ values, enforced by validateForms. CONSTRAINT_NONE skips the per-role
     * and overall count checks entirely, leaving only the per-node checks.
     */
    private int constraint = CONSTRAINT_NONE;
    /**
     * The link kind used throughout. 1 selects parent-child (preferredLabel editing), 2 selects
     * summation-item (weight editing, abstract and balance checks) and 3 selects general-special
     * (no settings dialog). Manipulations of any other link type are ignored by the list, the tree
     * and the counts.
     */
    private short linkType;
    
    private JButton addChildButton;
    private JButton addAboveButton;
    private JButton addBelowButton;
    private JButton editButton;
    private JButton removeButton;
    
    /**
     * Mirrors the MN_ADD manipulations of linkType held in editInformation, in that order.
     * refreshAddPositionList rebuilds it, and rebuildTree reads it to graft nodes, so it has to be
     * refreshed before the tree is rebuilt.
     */
    private DefaultListModel addPositionListModel;
    private JList addPositionList;
    
    /**
     * Reused for every settings dialog. showSettingDialog re-initializes it and preloads the
     * manipulation's preferredLabel and weight each time it opens.
     */
    private RelationLinkSettingPanel settingPanel;
    /**
     * Supplies label strings and the XLink role view type to both renderers and the setting panel.
     * setEditorView swaps it in all three places at once.
     */
    private EditorView editorView;
    private RelationLinkTree relationLinkTree;
    
    /**
     * Shared edit state that stays null until initialize. While it is null, validateForms reports
     * valid and the list renderer falls back to the role URI's file name.
     */
    private TaxonomyEditInformation editInformation;
    private String arcrole;
    /**
     * When null, a root-level child may be added under any XLink role node. Otherwise it may only
     * be added under roles in this set, as updateButtonStates checks. The getter and setter copy
     * the set so outside changes do not leak in.
     */
    private Set rootRelationLinkCreationAllowedRoles = null;
    /**
     * Holds the roles passed to initialize plus those already used by earlier adds. validateForms
     * counts manipulations only per role in this set, so a manipulation in a role outside it is
     * never counted against the constraint.
     */
    private Set xlinkRoleSet = new HashSet();   

    // 追加する要素（子要素）に既存のRelationLinkが関連している場合、
    // 付け替えされるモデルをXLink役割単位で保持します。
    private Map removedModelListMap;
    /**
     * Kept so initialize can place the divider at 300 pixels once the content has been loaded.
     */
    private JSplitPane splitPane;
    
    
    /**
     * コンストラクタです。
     * 
     * @param manager 機能マネージャー
     * @param type リンクの種類
     */
	public RelationLinkAddPanel(TaxonomyEditManager manager, short type) {
        
        // Each switch matches only types 1, 2 and 3. Any other type leaves arcrole null, which
        // initialize then passes on to the tree creator, and leaves the edit button without a
        // label.
        this.linkType = type;
        
        // リンク種類に応じてarcroleを決定します
        switch(type) {
        case 1:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
            break;
        case 2:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
            break;
        case 3:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/general-special";
            break;
        }
        
        setLayout(new BorderLayout());
        
        // 中央のツリー要素パネルを作成します
        JPanel treePanel = new JPanel(new BorderLayout());
        this.relationLinkTree = new RelationLinkTree();
        this.relationLinkTree.setCellRenderer(new MyRelationLinkTreeCellRenderer());
        // Single selection lets every button handler work on exactly one node through
        // getSelectionPath. It also makes addSelectionPath in selectDeclNodes replace the
        // selection rather than extend it.
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        this.relationLinkTree.setSelectionModel(selectionModel);
        // Every change of tree selection recomputes which buttons apply to the kind of node now
        // selected.
        this.relationLinkTree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                updateButtonStates();
            }
        });
        treePanel.add(new JScrollPane(this.relationLinkTree));
       
        // ツリーにボタンを追加します
        this.addChildButton = new JButton("子に追加");
        // updateButtonStates enables these buttons only while a suitable node is selected. That is
        // why the handlers read getSelectionPath().getLastPathComponent() without a null check.
        this.addChildButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addChildNode();
            }
        });
        this.addAboveButton = new JButton("上に追加");
        this.addAboveButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addAboveNode();
            }
        });
        this.addBelowButton = new JButton("下に追加");
        this.addBelowButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addBelowNode();
            }
        });
        this.editButton = new JButton();
        
        // The same type switch, now setting up the edit button. Parent-child edits preferredLabel
        // and summation-item edits weight. General-special hides the button, since
        // showSettingDialog returns at once for that type without editing anything.
        switch (type) {
        case 1:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
            this.editButton.setLabel("preferredLabel属性の変更");
            break;
        case 2:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
            this.editButton.setLabel("weight属性の変更");
            break;

        case 3:
            this.arcrole = "http://www.xbrl.org/2003/arcrole/general-special";
            this.editButton.setVisible(false);
            break;
        }
        
        this.editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                editSelectedNode();
            }
        });
        this.removeButton = new JButton("削除");
        this.removeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                removeSelectedNode();
            }
        });
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        topPanel.add(this.addChildButton);
        topPanel.add(this.addAboveButton);
        topPanel.add(this.addBelowButton);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottomPanel.add(this.editButton);
        bottomPanel.add(this.removeButton);
        buttonPanel.add(topPanel, BorderLayout.NORTH);
        buttonPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        treePanel.add(buttonPanel, BorderLayout.SOUTH);
        
        // 右のプロパティを登録するリストを作成します
        JPanel listPanel = new JPanel(new BorderLayout());
        this.addPositionListModel = new DefaultListModel();
        this.addPositionList = new JList(this.addPositionListModel);
        this.addPositionList.setCellRenderer(new ListCellRendererImpl());
        // Selecting an entry in the added-items list selects the matching manipulation node in the
        // tree. The mouse listener below repeats this, because clicking an entry that is already
        // selected fires no selection event yet should still jump to it.
        this.addPositionList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                RelationLinkManipulationInformation info = 
                        (RelationLinkManipulationInformation) addPositionList.getSelectedValue();
                if(info != null){
                    selectManipulationNode(info);
                }
            }
        });
        addPositionList.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                RelationLinkManipulationInformation info = 
                        (RelationLinkManipulationInformation) addPositionList.getSelectedValue();
                if(info != null){
                    selectManipulationNode(info);
                }
            }
        });
        listPanel.add(new JScrollPane(this.addPositionList));
        listPanel.setBorder(BorderFactory.createTitledBorder("追加した要素"));
        
        // ツリーと登録リストを左右に配置します
        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, listPanel);
        add(this.splitPane);
        
        // The tree renderer takes the first entry, the verbose label role, as the fallback label
        // role for a newly created element whose manipulation has no preferredLabel.
        this.editorView = new EditorView();
        this.editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
        List labelRoleList = new ArrayList(2);
        labelRoleList.add("http://www.xbrl.org/2003/role/verboseLabel");
        labelRoleList.add("http://www.xbrl.org/2003/role/label");
        this.editorView.setLabelRoleList(labelRoleList);
        this.relationLinkTree.setEditorView(this.editorView);
        
        // 属性設定パネルを作成します
        this.settingPanel = new RelationLinkSettingPanel(manager.getResourceManager());
        this.settingPanel.setEditorView(this.editorView);
    }
    
    /**
     * このパネルを初期化します。
     * 
     * @param editInformation 編集情報
     * @param xlinkRoles 選択可能なXLink役割
     */
    public void initialize(TaxonomyEditInformation editInformation, String[] xlinkRoles){
        
        // This assignment must come first, because refreshAddPositionList and rebuildTree read
        // this field and validateForms treats null as not yet initialized.
        this.editInformation = editInformation;
        TaxonomySet taxonomySet = editInformation.getTaxonomySet();
        // A local set that shadows the field. It is published to this.xlinkRoleSet only after both
        // sources of roles have been merged into it.
        Set xlinkRoleSet = new HashSet();
        // 以前追加したxlinkRoleを設定します
        refreshAddPositionList();
        // Roles of earlier MN_ADD manipulations of this link type are gathered too. They are
        // therefore handed to the tree creator and counted by validateForms even when the caller's
        // xlinkRoles leave them out.
        int count = editInformation.getRelationLinkManipulationCount();
        for (int i = 0; i < count; i++){
            RelationLinkManipulationInformation info = editInformation.getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType &&
                    info.getManipulationType() == RelationLinkManipulationInformation.MN_ADD){
                xlinkRoleSet.add(info.getXLinkRole());
            }
        }
        
        for (int i = 0; i < xlinkRoles.length; i++){
            // 重複登録は避けます
            String xlinkRole = xlinkRoles[i];
            
            
            
            if (!xlinkRoleSet.contains(xlinkRole)){
                xlinkRoleSet.add(xlinkRole);
            }
        }
        this.xlinkRoleSet = xlinkRoleSet;
        
        RelationLinkDefultMutableTreeNodeCreator treeNodeCreator = 
            new RelationLinkDefultMutableTreeNodeCreator(taxonomySet);
        RelationLinkInformationTreeCreator treeCreator = treeNodeCreator.getTreeCreator();
        treeCreator.setLinkType(linkType);
        treeCreator.setArcrole(arcrole);
        
        // An empty set is handed to the tree creator as null rather than as an empty set.
        if (xlinkRoleSet.isEmpty()){
            treeCreator.setLinkRoleSet(null);
        } else {
            treeCreator.setLinkRoleSet(xlinkRoleSet);
        }
        
        // The root's direct children are expected to be XLink role nodes holding a String.
        // rebuildTree casts them that way and findRootNode compares against them.
        this.relationLinkTree.setTreeNodeCreator(treeNodeCreator);
        
        DefaultMutableTreeNode rootNode = this.relationLinkTree.getRootNode();
        
        // Each role node is expanded before the rebuild, so the existing links under it are
        // visible.
        count = rootNode.getChildCount();
        for (int i = 0; i < count; i++){
            DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            JTreeUtils.expandTreeNode(this.relationLinkTree, roleNode);
        }
        
        // rebuildTree depends on addPositionListModel, which was refreshed above. Nodes are
        // changed directly, without model events, so updateUI makes the tree re-read its structure
        // afterwards.
        rebuildTree();
        this.relationLinkTree.updateUI();
        
        // 選択する項目を決定します。追加項目が存在すれば、後ろから順に選択して最後に先頭を選択状態にします。
        // なければアンカーを選択状態にします。
        if(this.addPositionListModel.size() > 0){    
            // The loop selects entries from the last back to the first, scrolling each added node
            // into view, which expands its ancestors. Under single selection only the last call's
            // node stays selected, and setSelectedIndex(0) then fires the list listener for the
            // first entry. Example: with entries A, B and C, the loop visits C, B, A and the list
            // then selects A.
            int size = this.addPositionListModel.size(); 
            for (int i = 0; i < size; i++){
                int index = size - i - 1;
                selectManipulationNode((RelationLinkManipulationInformation) this.addPositionListModel.get(index));
            }
            this.addPositionList.setSelectedIndex(0);
        } else {
            // With no earlier adds, every link node anchored on the parent relation's anchor is
            // scrolled into view. Under single selection, the last one found in depth-first order
            // stays selected.
            selectAnchorNode((ElementDecl) editInformation.getParentRelationLink().getAnchor());
        }
        
        this.splitPane.setDividerLocation(300);
        updateButtonStates();
    }
    
    /**
     * 親要素のないRelationLink要素が追加可能としたXLink役割のセットを返します。
     * セットがnullの場合は、全てのXLink役割が許可されています。
     * 
     * @return 親要素のないRelationLink要素が追加可能としたXLink役割のセット
     */
    public Set getRootRelationLinkCreationAllowedRoles() {
        
        // A copy is returned, so callers cannot alter the set that updateButtonStates consults.
        if (this.rootRelationLinkCreationAllowedRoles == null){
            return null;
        } 
        return new HashSet(this.rootRelationLinkCreationAllowedRoles);
    }
    
    /**
     * 親要素のないRelationLink要素が追加可能としたXLink役割のセットを設定します。
     * null指定の場合は、全てのXLink役割が許可されます。
     * 
     * @param roles 親要素のないRelationLink要素が追加可能としたXLink役割のセット
     */
    public void setRootRelationLinkCreationAllowedRoles(Set roles) {
        
        // The set is copied for the same reason as in the getter. Buttons are refreshed at once,
        // because the rule for role nodes in updateButtonStates depends on this set.
        if (roles == null) {
            this.rootRelationLinkCreationAllowedRoles = null;
        } else {
            this.rootRelationLinkCreationAllowedRoles = new HashSet(roles);
        }
        
        updateButtonStates();
    }
    
    /**
     * このダイアログのモードを返します。
     * 
     * @return このダイアログのモード
     */
    public int getMode(){
        return this.mode;
    }
    
    /**
     * このダイアログのモードを設定します。
     * 
     * @param mode このダイアログのモード
     */
    public void setMode(int mode){
        // Visibility is set here and enabling is done in updateButtonStates, which also checks the
        // mode. The edit button is made visible in both modes.
        this.mode = mode;
        
        if(mode == MODE_EDIT_ARC_ONLY){
            this.addChildButton.setVisible(false);
            this.addAboveButton.setVisible(false);
            this.addBelowButton.setVisible(false);
            this.removeButton.setVisible(false);
            this.editButton.setVisible(true);
        } else {
            this.addChildButton.setVisible(true);
            this.addAboveButton.setVisible(true);
            this.addBelowButton.setVisible(true);
            this.removeButton.setVisible(true);
            this.editButton.setVisible(true);
        }
        
        updateButtonStates();
    }
    
    /**
     * 要素の追加条件を返します。
     * 
     * @return 要素の追加条件
     */
    public int getConstraint() {
        return this.constraint;
    }
    
    /**
     * 要素の追加条件を設定します。
     * 
     * @param constraint 要素の追加条件
     */
    public void setConstraint(int constraint) {
        // Revalidates immediately. Before initialize has run, validateForms simply reports the
        // form as valid.
        this.constraint = constraint;
        validateForms();
    }
    
    /**
     * 子要素を追加します。
     */
    private void addChildNode(){
        
        // The selected node becomes the parent. It is an existing link, an element root or an
        // XLink role node, the only kinds for which updateButtonStates enables this button.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) relationLinkTree.getSelectionPath().getLastPathComponent();
        
        // 選択されている要素の子要素で一番下に追加し、その位置の次のorder属性の値にします。
        DefaultMutableTreeNode lastChild = null;
        if (parentNode.getChildCount() > 0) {
            lastChild = (DefaultMutableTreeNode) parentNode.getLastChild();
        }
                        
        // The new node is appended after the last child. Its order is that child's order plus one,
        // or 1.0 when there are no children. Example: a last child with order 3.0 gives 4.0. A
        // last child holding only an ElementDecl has no order, so getOrder2 yields NaN and the sum
        // stays NaN.
        double order = 1.0d;
        if (lastChild != null) {
            order = getOrder2(lastChild) + 1.0f;
        }
        
        
        // With a role node as parent, getAnchorElementDecl gives null. The manipulation then
        // becomes a root-level add, and showSettingDialog accepts it without opening a dialog.
        RelationLinkManipulationInformation info = createManipulationInformation(parentNode, null, order);
        if(showSettingDialog(this.addChildButton.getText(), info)){
            // Children detached by an MN_REMOVE in the same role, collected by rebuildTree, are
            // hung under the new node, the same way rebuildTree does when grafting.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
            parentNode.add(node);
            
            // 新規要素を元々の親要素の関連と切り離す場合、元の関連の子要素を新しい親要素への関連の
            // 子要素にします。 
            List childModels = (List) this.removedModelListMap.get(info.getXLinkRole());
            if(childModels != null && childModels.size() > 0){
                // 新しい要素の子要素にする
                int size = childModels.size();
                for (int i = 0; i < size; i++){
                    node.add(new DefaultMutableTreeNode(childModels.get(i)));
                }
            }
            
            // Nodes were changed directly, without model events, so updateUI forces the tree to
            // pick up the new node.
            this.relationLinkTree.updateUI();
            
            // 連結情報に追加
            this.editInformation.addRelationLinkManipulation(info);
            
            // 追加項目リストを再構築して、この新項目を選択状態にします
            refreshAddPositionList();
            // Selecting the last list entry fires the list listener, which selects that
            // manipulation's node in the tree.
            this.addPositionList.setSelectedIndex(addPositionListModel.getSize() - 1);
            
            // Buttons are refreshed first, then the form is validated, because the new node may
            // break the constraint or duplicate a sibling.
            updateButtonStates();
            validateForms();
        }
    }
    
    /**
     * 新規に選択されている要素の上に追加します。新規の要素はその場所のorder属性値を取得します。
     */
    private void addAboveNode(){
        
        // 現在選択されているノードの位置に新規ノードを挿入できるように準備をします。

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) relationLinkTree.getSelectionPath().getLastPathComponent();
        
        // The button is only enabled on RelationLinkModel nodes, so createManipulationInformation
        // below can read the selected node's parent relation.
        DefaultMutableTreeNode aboveNode = selectedNode.getPreviousSibling();
        
        // order属性値を先に決定します。
        // 前に要素がある場合はその要素と選択要素の間、ない場合は0と選択要素の間の値にします
        double order = 0;
        // The new order lies between the previous sibling's order and the selected node's, with
        // the gap capped at 1. Example: previous 1.0 and selected 5.0 make order1 become 4.0, and
        // getOrderBetween(4.0, 5.0) decides the value. With no previous sibling,
        // getOrderBetween(0.0, 5.0) decides it.
        if(aboveNode != null){
            // 前の要素が存在する場合
            double order1 = getOrder2(aboveNode);
            double order2 = getOrder2(selectedNode);
            
            // 前の要素のorder値との差が1より大きい場合は1にします
            if(order2 - order1 > 1.0f){
                order1 = order2 - 1.0f;
            }
            order = TaxonomyEditUtils.getOrderBetween(order1, order2);
        } else {
            // 前の要素が存在しない場合
            order = TaxonomyEditUtils.getOrderBetween(0.0, getOrder2(selectedNode)); 
        }
        
        
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
        // Passing selectedNode as the anchor makes the new link's parent the anchor of the
        // selected relation's own parent relation, so the new node becomes its sibling.
        RelationLinkManipulationInformation info = createManipulationInformation(parentNode, selectedNode, order);
        if(showSettingDialog(this.addAboveButton.getText(), info)){
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(info);
            // Inserting at the selected node's index pushes that node one place down, matching the
            // smaller order given to the new node.
            parentNode.insert(newNode, parentNode.getIndex(selectedNode));
            
            this.relationLinkTree.updateUI();
            
            // 連結情報に追加
            this.editInformation.addRelationLinkManipulation(info);
            
            // 追加項目リストを再構築して、この新項目を選択状態にします
            refreshAddPositionList();
            this.addPositionList.setSelectedIndex(addPositionListModel.getSize() - 1);
            
            updateButtonStates();
            validateForms();
        }
    }
    
    /**
     * 新規に選択されている要素の下に追加します。
     * 新しい要素はその場所のorder値を取得します。
     */
    private void addBelowNode(){
        
        // 現在選択されているノードの位置に新規ノードを挿入できるように準備をします。

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) relationLinkTree.getSelectionPath().getLastPathComponent();
        
        DefaultMutableTreeNode belowNode = selectedNode.getNextSibling();
        
        // order属性値を先に決定します
        // 後ろに要素がある場合はorder値をinsertedPoint～insertedPoint+1の間の値に
        // 後ろに要素がない場合はorder値を選択要素のorder値+1とする
        double order = 0;
        // This mirrors addAboveNode. The value lies between the selected node's order and the next
        // sibling's, with the gap capped at 1, or is the selected order plus one at the end.
        // Example: selected 2.0 and next 7.0 make order2 become 3.0, and getOrderBetween(2.0, 3.0)
        // decides. Selected 2.0 with no next sibling gives 3.0.
        if (belowNode != null) {
           double order1 = getOrder2(selectedNode);
           double order2 = getOrder2(belowNode);
            
            // 次の要素のorder値との差が1より大きい場合は1にします
            if(order2 - order1 > 1.0f){
                order2 = order1 + 1.0f;
            }
            order = TaxonomyEditUtils.getOrderBetween(order1, order2); 
        } else {
            order = getOrder2(selectedNode) + 1.0f;
        }
        
        
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
        RelationLinkManipulationInformation info = createManipulationInformation(parentNode, selectedNode, order);
        if(showSettingDialog(this.addBelowButton.getText(), info)){
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(info);
            // The new node is placed just before the former next sibling, or appended when the
            // selected node was the last child.
            if (belowNode != null) {
                parentNode.insert(newNode, parentNode.getIndex(belowNode));
            } else {
                parentNode.add(newNode);
            }
            
            
            this.relationLinkTree.updateUI();
            
            // 連結情報に追加
            this.editInformation.addRelationLinkManipulation(info);
            
            // 追加項目リストを再構築して、この新項目を選択状態にします
            refreshAddPositionList();
            this.addPositionList.setSelectedIndex(addPositionListModel.getSize() - 1);
            
            updateButtonStates();
            validateForms();
        }
    }
    
    /**
     * 選択されている要素のプロパティを編集します。ダイアログでキャンセルされなければ、ツリーも更新します。
     */
    private void editSelectedNode(){
        // The edit button is only enabled for manipulation nodes that have a parent element. That
        // makes the user object cast valid and means the dialog really opens.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) relationLinkTree.getSelectionPath().getLastPathComponent();
        RelationLinkManipulationInformation info = 
        		(RelationLinkManipulationInformation) selectedNode.getUserObject(); 
        
        // On OK, showSettingDialog writes the new preferredLabel or weight into info. The tree
        // node keeps that same object, so repainting shows the change and revalidation checks it.
        if(showSettingDialog(this.editButton.getText(), info)){
            this.relationLinkTree.updateUI();
            this.updateButtonStates();
            validateForms();
        }
    }
    
    /**
     * 選択されている要素を削除します。
     */
    private void removeSelectedNode(){
        
        // The node is removed together with any detached child relations hung under it, and its
        // manipulation is dropped from the shared edit state.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) relationLinkTree.getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
        parentNode.remove(selectedNode);
        RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) selectedNode.getUserObject();
        this.editInformation.removeRelationLinkManipulation(info);
        
        refreshAddPositionList();
        this.relationLinkTree.updateUI();
        // The removed node was the selection, so the selection is cleared and updateButtonStates
        // then disables every button.
        this.relationLinkTree.clearSelection();
        
        updateButtonStates();
        validateForms();
    }
    
    /**
     * 引数のパラメータを元にRelationLinkManipulationInformationを作成して返します。
     * 
     * @param parentNode 親Nodeのインスタンス
     * @param anchorNode アンカーとするNodeのインスタンス
     * @param order order値
     * @return 作成されたRelationLinkManipulationInformation
     */
    private RelationLinkManipulationInformation createManipulationInformation(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode anchorNode, double order){
        
        // Without an anchor node, the parent element is whatever the parent node anchors, which is
        // null for a role node and gives a root-level add. With an anchor node, it is the anchor
        // of the relation above that node, which is what sibling inserts use.
        RelationLinkManipulationInformation info = new RelationLinkManipulationInformation();
        if (anchorNode == null) {
            info.setParentElementDecl(getAnchorElementDecl(parentNode));
        } else {
            info.setParentElementDecl((ElementDecl) ((RelationLinkModel) anchorNode.getUserObject()).getParentRelationLink().getAnchor());
        }
        
		// The child is always the target element being edited. The role comes from the parent node
		// through getXLinkRole2, so it matches the subtree the node is placed in.
		info.setChildElementDecl(this.editInformation.getTargetElementDecl());
        info.setLinkType(linkType);
        info.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
        info.setOrder(order);
        info.setXLinkRole(getXLinkRole2(parentNode));
        
        return info;
    }
    
    /**
     * Enables buttons by the kind of the selected node's user object. LinkModel is tested before
     * its RelationLinkModel subclass. In MODE_EDIT_ARC_ONLY the add and delete flags are false, so
     * only the edit button can become enabled.
     */
    private void updateButtonStates(){
        
        TreePath treePath = relationLinkTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = treePath != null ? (DefaultMutableTreeNode) treePath.getLastPathComponent() : null;
        boolean enableNewElementButtons = mode == MODE_FULL;
        boolean enableDeleteButton = mode == MODE_FULL;
        boolean enableEditButton = true;
        
        if (selectedNode == null){
            this.addChildButton.setEnabled(false);
            this.addAboveButton.setEnabled(false);
            this.addBelowButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.removeButton.setEnabled(false);
        } else {
            Object userObject = selectedNode.getUserObject();
            
            // For an existing link, adding a child follows the mode. Adding above or below is only
            // allowed for a RelationLinkModel, whose parent relation createManipulationInformation
            // needs.
            if (userObject instanceof LinkModel) {
                // アンカー要素のノードは子要素を追加できます
                this.addChildButton.setEnabled(enableNewElementButtons);
                boolean enable = (userObject instanceof RelationLinkModel) && enableNewElementButtons;
                this.addAboveButton.setEnabled(enable);
                this.addBelowButton.setEnabled(enable);
                this.editButton.setEnabled(false);
                this.removeButton.setEnabled(false);
                
            } else if (userObject instanceof RelationLinkManipulationInformation) {
                RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) userObject;
                
                this.addChildButton.setEnabled(false);
                this.addAboveButton.setEnabled(false);
                this.addBelowButton.setEnabled(false);
                this.editButton.setEnabled(enableEditButton && info.getParentElementDecl()!= null);
                
                // 同じXLink役割内の操作リストを取得します。既存のRelationLinkが付け替えられる可能性もあり、
                // その場合は子要素を持っていてもよいことに注意
                int childCount = 0;
                // Counts the manipulations returned by getRelationLinkManipulations(linkType, 1)
                // that share the selected manipulation's XLink role.
                RelationLinkManipulationInformation[] infos = editInformation.getRelationLinkManipulations(linkType, 1);
                String role = info.getXLinkRole();
                for (RelationLinkManipulationInformation info2 : infos) {
                    if (role.equals(info2.getXLinkRole())) {
                        childCount++;
                    }
                }
                
                // A node can be deleted when it has no tree children, or when more than one such
                // manipulation exists in its role. Example: a new node carrying reattached
                // children can be deleted only while another manipulation shares its role.
                this.removeButton.setEnabled(enableDeleteButton && (childCount > 1 || selectedNode.getChildCount() == 0 ));
                
            } else if (userObject instanceof ElementDecl) {
                // 要素を選択している場合
                this.addChildButton.setEnabled(enableNewElementButtons);
                this.addAboveButton.setEnabled(false);
                this.addBelowButton.setEnabled(false);
                this.editButton.setEnabled(false);
                this.removeButton.setEnabled(false);
            } else if (userObject instanceof String) {
                // XLink役割を選択している場合
                this.addChildButton.setEnabled(enableNewElementButtons && (this.rootRelationLinkCreationAllowedRoles == null || this.rootRelationLinkCreationAllowedRoles.contains(userObject)));
                this.addAboveButton.setEnabled(false);
                this.addBelowButton.setEnabled(false);
                this.editButton.setEnabled(false);
                this.removeButton.setEnabled(false);
            } else {
                this.addChildButton.setEnabled(false);
                this.addAboveButton.setEnabled(false);
                this.addBelowButton.setEnabled(false);
                this.editButton.setEnabled(false);
                this.removeButton.setEnabled(false);
            }
        }
    }
    
    /**
     * 引数 RelationLinkManipulationInformationの内容を設定するダイアログを表示します。
     * ダイアログでキャンセルされた場合はfalseが返ります。
     * 
     * @param title ダイアログのタイトル
     * @param info 設定する RelationoLinkManipulationInformation（ダイアログでキャンセルされた場合は設定内容が変化していません）
     * @return ダイアログでキャンセルされた場合はfalse
     */
    private boolean showSettingDialog(String title, RelationLinkManipulationInformation info){
        
        // 定義のリンクは編集できる項目がないので、ダイアログは開かずすぐに確定したことにします
        if ((this.linkType == 3) || info.getParentElementDecl()== null){
            return true;
        }
        
        // Preloads the shared setting panel with the manipulation's current values, so editing
        // starts from what is stored and a fresh add starts from its initial values.
        this.settingPanel.initialize(this.linkType, this.editInformation);
        this.settingPanel.setSelectedPreferredLabel(info.getPreferredLabel());
        this.settingPanel.setWeight(info.getWeight());
        
        OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this), title, this.settingPanel);
        dialog.setResizable(true);
        dialog.pack();
        // The width is fixed at 400 pixels while the packed height is kept.
        dialog.setSize(400, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // isAccepted is read after the dialog has been shown and disposed. Values are copied back
        // only on acceptance, so cancelling leaves info untouched.
        if(dialog.isAccepted()){
            info.setPreferredLabel(this.settingPanel.getSelectedPreferredLabel());
            info.setWeight(this.settingPanel.getWeight());
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 追加項目リストをリフレッシュします。
     */
    private void refreshAddPositionList(){
                
        // The list is rebuilt from scratch each time, in editInformation's order, so list indices
        // follow that order. MN_REMOVE entries and other link types are left out. editInformation
        // must already be set.
        this.addPositionListModel.removeAllElements();
        
        // このダイアログで現在追加した項目をリストに登録します。
        int size = this.editInformation.getRelationLinkManipulationCount();
        for (int i = 0; i < size; i++){
            RelationLinkManipulationInformation info = this.editInformation.getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType && 
            		info.getManipulationType() 
            			== RelationLinkManipulationInformation.MN_ADD){
                // 追加した項目のみ表示対象とします
                this.addPositionListModel.addElement(info);
            }
        }
    }

    /**
     * ツリーに連結ノードを追加して再構成します。
     */
    private void rebuildTree() {
        
        // Works in three passes over the creator's base tree. First it strips stale manipulation
        // nodes and detached relations. Then it hangs each role's root elements under its role
        // node. Finally it grafts each added manipulation into place by its order.
        DefaultMutableTreeNode rootNode = this.relationLinkTree.getRootNode();
        // Holds child ElementDecls from root-level removals and RelationLinkModels from removals
        // that have a parent. Membership is tested against node user objects.
        Set parentElementDecls = new HashSet();
        List movedModels = new ArrayList(0);
        // Recreated on every rebuild and keyed by the owning XLink role. addChildNode reads it
        // later when it creates new nodes.
        this.removedModelListMap = new HashMap();
        
        // 付け替え操作の対象となる要素またはモデルを取得します。
        int count = this.editInformation.getRelationLinkManipulationCount();
        for (int i = 0; i < count; i++){
            RelationLinkManipulationInformation info = this.editInformation.getRelationLinkManipulation(i);
            if (info.getLinkType() == this.linkType && 
                info.getManipulationType() == RelationLinkManipulationInformation.MN_REMOVE){
                if (info.getParentElementDecl() == null) {
                    parentElementDecls.add(info.getChildElementDecl());
                } else {
                    parentElementDecls.add(info.getRelationLinkModel());
                }
            }
        }

        // The breadth-first order is copied into a list first, because nodes are removed during
        // the loop and a live enumeration would be disturbed by those removals.
        List allNodes = Collections.list(rootNode.breadthFirstEnumeration());
        for (int n = 0; n < allNodes.size(); n++) {
            
            // 土台ツリーのノードを順次処理していきます。
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) allNodes.get(n);
            
            // RelationLinkManipulationInformationのノードは削除します。
            // これは連結追加情報如何に関わらず行います。
            if (node.getUserObject() instanceof RelationLinkManipulationInformation){
                ((DefaultMutableTreeNode) node.getParent()).remove(node);
            } else {
                // 既存リンクで移動親として登録されている場合、そのノードも削除します。
                if (parentElementDecls.contains(node.getUserObject())) {
                    // A node whose user object is in the removal set is treated as a
                    // RelationLinkModel and detached. Its children's user objects are saved under
                    // the model's XLink role, and a later match in the same role replaces that
                    // saved list.
                    RelationLinkModel model = (RelationLinkModel) node.getUserObject();
                    ((DefaultMutableTreeNode) node.getParent()).remove(node);
                    // 元々連結要素がある場合はその子要素のリンクを一旦すべて保持しておきます。
                    // 連結項目に追加する場合、新たに生成されるモデルではなくこの元々の関連をそのまま付け替えることになります。
                    List childList = new ArrayList(node.getChildCount());
                    int size = node.getChildCount();
                    for (int j = 0; j < size; j++) {
                        childList.add(((DefaultMutableTreeNode) node.getChildAt(j)).getUserObject());
                    }
                    this.removedModelListMap.put(model.getLinkInformation().getOwnerXLinkDecl().getRole(), childList);
                }
            }
        }
        
        // 各XLink役割のルート要素をツリーに登録します。
        count = rootNode.getChildCount();
        // Each role node gets the current root elements for this link type and role as new
        // ElementDecl children, except elements detached by a root-level removal.
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode idNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            String xlinkId = (String) idNode.getUserObject();
            ElementDeclList elements = this.editInformation.getRelationLinkEditManager().getRootElementDecls(linkType, xlinkId);
                    
            int size = elements.size();
            for (int j = 0; j < size; j++){
                ElementDecl elementDecl = elements.get(j);
                // 付け替え対象の要素は登録しません。
                if (!parentElementDecls.contains(elementDecl)) {
                    // この要素を新しい木の根として登録します
                    idNode.add(new DefaultMutableTreeNode(elementDecl));
                }
            }
        }
        
        // ここまでに作成されたツリーを土台に連結項目を追加していきます。
        count = this.addPositionListModel.size();
        // Grafting follows addPositionListModel, which initialize refreshes before calling this
        // method, so nodes are placed in editInformation's order.
        for (int i = 0; i < count; i++) {
            RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) this.addPositionListModel.get(i);
            String xlinkRole = info.getXLinkRole();
            double order = info.getOrder();
            ElementDecl parentElementDecl = info.getParentElementDecl();
            
            if(parentElementDecl != null) {
                // 連結操作情報が親要素を持っていた場合は関連の途中にノードを挿入します。
                
                Enumeration e2 = rootNode.breadthFirstEnumeration();
                // The first node found breadth-first that holds a link anchored on that very
                // parent element (compared by identity) and lies in the same role receives the new
                // node.
                while(e2.hasMoreElements()) {
                    // 新しく生成された土台ツリーの全てのノードを処理します。
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e2.nextElement();
                    
                    Object userObject = node.getUserObject();

                    // 現在処理しているノードが登録されるべき親要素かチェックします。
                    if (!(userObject instanceof LinkModel) ||
                        ((RelationLink) ((LinkModel) userObject).getLink()).getAnchor() != parentElementDecl ||
                        !xlinkRole.equals(getXLinkRole2(node))) {
                        continue;
                    }
                    
                    // pos is the first child whose order is at least the new order and greater
                    // than the previous child's order. Example: children at 1.0 and 3.0 with order
                    // 2.0: child 0 fails because 2.0 <= 1.0 is false, child 1 matches, so the node
                    // goes between them. An order of 5.0 matches neither child and is appended.
                    int pos = -1;
                    // Double.MIN_VALUE is the smallest positive double, not the most negative one,
                    // so the first child matches only for a positive order.
                    double prevOrder = Double.MIN_VALUE;
                    int count2 = node.getChildCount();
                    for (int j = 0; j < count2; j++) {
                        // 現在処理しているノードの子要素を順次取得して、位置を定めるためのorder値と比較します
                        double currentOrder = getOrder2((DefaultMutableTreeNode) node.getChildAt(j));
                        if (order > prevOrder && order <= currentOrder) {
                            pos = j;
                            break;
                        }
                        prevOrder = currentOrder;
                    }
                    
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(info);
                    if (pos == -1) {
                        node.add(newNode);
                    } else {
                        node.insert(newNode, pos);
                    }
                    
                    // 新しい要素を元々の親要素の関連と切り離す場合、元の関連の子要素を新しい親要素への関連の
                    // 子要素にします。 
                    List childModels = (List) this.removedModelListMap.get(info.getXLinkRole());
                    // Detached children of the same role are moved under the new node, the same
                    // way addChildNode does.
                    if(childModels != null && childModels.size() > 0){
                        // 新しい要素の子要素にする
                        int size = childModels.size();
                        for (int j = 0; j < size; j++){
                            newNode.add(new DefaultMutableTreeNode(childModels.get(j)));
                        }
                    }
                    
                    // Stops at the first match, so each manipulation is grafted once and the
                    // enumeration is not advanced over the changed tree. With no match, the
                    // manipulation stays out of the tree although it remains in the list.
                    break;
                }
            } else {
                // 連結操作が連結元要素を持たなかった場合は、XLink役割のノードの直下に追加します。
                DefaultMutableTreeNode node = findRootNode(xlinkRole);
                if (node != null) {
                    node.add(new DefaultMutableTreeNode(info));
                }
            }
        }
    }
    
    /**
     * 引数ノードが属しているXLink役割を返します。
     * 
     * @param node 処理対象のノード
     * @return 引数ノードが属しているXLink役割
     */
    private String getXLinkRole2(DefaultMutableTreeNode node){
        // Walks up the tree until a node states its role. A link with LinkInformation gives its
        // owner XLink's role, a manipulation gives its own role and a role node gives its String.
        // Link models without information, element nodes and other nodes defer to their parent.
        Object userObject = node.getUserObject();
        if (userObject instanceof LinkModel){  // RelationLinkModelはこの子クラス
            LinkInformation info = ((LinkModel) userObject).getLinkInformation();
            if (info != null) {
                return info.getOwnerXLinkDecl().getRole();
            } else {
                return getXLinkRole2((DefaultMutableTreeNode) node.getParent());
            }
        } else if (userObject instanceof ElementDecl){
            return getXLinkRole2((DefaultMutableTreeNode) node.getParent());
        } else if (userObject instanceof RelationLinkManipulationInformation){
            RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) userObject;
            return info.getXLinkRole();
        } else if (userObject instanceof String) {
            return (String) userObject;
        } else {
            // その他のノードは親ノードから取得します
            return getXLinkRole2((DefaultMutableTreeNode) node.getParent());
        }
    }

    /**
     * 引数ノードのorder値を返します。
     * 
     * @param node 処理対象のノード
     * @return 引数ノードのorder値
     */
    private double getOrder2(DefaultMutableTreeNode node) {
        // Orders come from the existing arc or from the pending manipulation. Any other node gives
        // NaN, which makes every comparison in the order placement code false.
        Object userObject = node.getUserObject();
        if (userObject instanceof LinkModel) { // RelationLinkModelもこの子クラスです
            LinkInformation linkInformation = ((LinkModel) userObject).getLinkInformation();
            if (linkInformation != null) {
                return linkInformation.getArc().getOrder();
            } else {
                // リンク情報がない場合はorder値はとれません
                return Double.NaN;
            }
        } else if (userObject instanceof RelationLinkManipulationInformation) {
            RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) userObject;
            return info.getOrder();
        } else {
            // その他のノードはorder値はとれません
            return Double.NaN;
        }
    }
    
    /**
     * 引数ノードが保持しているリンクのアンカーとなっている要素を返します。
     * 
     * @param node 処理対象のノード
     * @return 引数ノードが保持しているリンクのアンカーとなっている要素
     */
    private ElementDecl getAnchorElementDecl(DefaultMutableTreeNode node){        
        // Returns null for role nodes and other kinds. createManipulationInformation reads that as
        // a root-level parent, and hasAncestorDecl as no match.
        Object userObject = node.getUserObject();
        if (userObject instanceof LinkModel) { // RelationLinkModelもこの子クラスです
            return (ElementDecl) ((RelationLink) ((LinkModel) userObject).getLink()).getAnchor();
        } else if (userObject instanceof ElementDecl){
            return (ElementDecl) userObject;
        } else {
            return null;
        }
    }
    
    /**
     * 引数を元に、ツリー内から対応するノードを選択状態にします。
     */
    private void selectManipulationNode(RelationLinkManipulationInformation newInfo){
        // Matches by identity, so only the exact object from the list is found. The first match is
        // selected and scrolled into view, which also expands its ancestors.
        Enumeration elements = this.relationLinkTree.getRootNode().breadthFirstEnumeration();
        while(elements.hasMoreElements()){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) elements.nextElement();
            if(node.getUserObject() == newInfo){
                TreePath path = new TreePath(node.getPath());
                this.relationLinkTree.setSelectionPath(path);
                this.relationLinkTree.scrollPathToVisible(path);
                return;
            }
        }
    }
    /**
     * ツリーからRelationLinkManipulationInformationをもつノードを全て返します。
     */
    private List getManipulationNodes() {
        // Nodes are collected in breadth-first order. validateForms checks them in that order and
        // reports only the first failure.
        List manipulationNodes = new ArrayList();
        Enumeration elements = this.relationLinkTree.getRootNode().breadthFirstEnumeration();
        while(elements.hasMoreElements()){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) elements.nextElement();
            if (node.getUserObject() instanceof RelationLinkManipulationInformation) {
                manipulationNodes.add(node);
            }
        }
        return manipulationNodes;
    }
    
    /**
     * 引数を元に、ツリー内から対応するノードを選択状態にします。
     */
    private void selectAnchorNode(ElementDecl anchorDecl){
            selectDeclNodes(this.relationLinkTree.getRootNode(), anchorDecl);
    }
    
    /**
     * 引数ノードに対応するanchorElementを持つノードに対して順番に選択を行います。
     * anchorElementと一致したらそれ以上葉方向に対しては行いません。
     */
    private void selectDeclNodes(DefaultMutableTreeNode node, ElementDecl anchorDecl){
        // Searches depth-first. A matching link node is added to the selection and its subtree is
        // skipped, while every other node is searched through its children.
        if (node.getUserObject() instanceof LinkModel && ((RelationLink) ((LinkModel) node.getUserObject()).getLink()).getAnchor() == anchorDecl) {
            TreePath path = new TreePath(node.getPath());
            this.relationLinkTree.addSelectionPath(path);
            this.relationLinkTree.scrollPathToVisible(path);
        } else {
            int size = node.getChildCount();
            for (int i = 0; i < size; i++){
                selectDeclNodes((DefaultMutableTreeNode) node.getChildAt(i), anchorDecl);
            }
        }
    }
    
    /* 
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms(){
        // Before initialize has run there is nothing to check, so the form counts as valid.
        if (editInformation == null) {
            notifyValid();
            return;
        }

        // 連結を追加する条件の制約を満たしているかチェックします
        if (constraint != CONSTRAINT_NONE) {
            // Counts are taken per role in xlinkRoleSet over
            // getRelationLinkManipulations(linkType, 1), and matchCount sums them across roles.
            // Example: CONSTRAINT_ZERO_OR_ONE_IN_ALL_XLINKROLES with one add in each of two roles
            // gives matchCount 2 and fails as too many.
            RelationLinkManipulationInformation[] infos = 
                    editInformation.getRelationLinkManipulations(linkType, 1);
            int matchCount = 0;
            
            Iterator itr = xlinkRoleSet.iterator();
            while (itr.hasNext()) {
                String role = (String) itr.next();
                int countPerRole = 0;
                for (int i = 0; i < infos.length; i++) {
                    if (role.equals(infos[i].getXLinkRole())) {
                        countPerRole++;
                        matchCount++;
                    }
                }
                
                // XLink役割ごとに制約の確認をする場合、一つのXLink役割の中でチェックで引っかかったらアウトです
                if (constraint == CONSTRAINT_ONE_IN_EACH_XLINKROLE) {
                    // The first role that fails decides the message, and roles come in HashSet
                    // iteration order.
                    if (countPerRole == 0) {
                        notifyValidationResult(new FormValidationEvent(this, 0,
                                "要素を追加してください"));
                        return;
                    }
                } 
                
                if (constraint == CONSTRAINT_ONE_IN_EACH_XLINKROLE || constraint == CONSTRAINT_ZERO_OR_ONE_IN_EACH_XLINKROLE) {
                    if (countPerRole > 1) {
                        notifyValidationResult(new FormValidationEvent(this, 0,
                                "追加した要素の数が多すぎます"));
                        return;
                    }
                } 
            }
            
            // チェック項目が全範囲の場合はここで確認
            if (constraint == CONSTRAINT_ONE_IN_ALL_XLINKROLES && matchCount == 0) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        "要素を追加してください"));
                return;
                
            }
            
            if ((constraint == CONSTRAINT_ONE_IN_ALL_XLINKROLES ||
                constraint == CONSTRAINT_ZERO_OR_ONE_IN_ALL_XLINKROLES)
                &&
                (matchCount > 1)) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        "追加した要素の数が多すぎます"));
                return;
            }
        }
        
        // The per-node checks run on the tree, so they see grafted manipulations together with the
        // existing and reattached relations around them.
        List mNodes = getManipulationNodes();
        
        for (int i = 0; i < mNodes.size(); i++) {
            DefaultMutableTreeNode mNode = (DefaultMutableTreeNode) mNodes.get(i);
            RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) mNode.getUserObject();
            
            ElementDecl child = info.getChildElementDecl();
            // 計算で抽象要素は許可しない
            if (linkType == 2 && child.isAbstract()) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                            "抽象要素は追加できません"));
                return;
            }
            
            String childPrefLabel = info.getPreferredLabel();

            // 親方向にadding要素が含まれないか
            if (hasAncestorDecl(mNode, child)) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        "リンクがループしています"));
                return;
            }
            

            if (linkType == 2) {
                // 親要素との日付種別、貸借区分は同じかどうかチェック
                ElementDecl parent = info.getParentElementDecl();
                if (parent != null) {
                    
                    // Period types must match when the parent has one. Balances are compared only
                    // if that check passes, and only when both parent and child have a balance.
                    if (parent.getPeriodType() != null && 
                            !parent.getPeriodType().equals(child.getPeriodType())) {                       
                        notifyValidationResult(new FormValidationEvent(this, 0,
                                "親要素と子要素で日付種別が異なっています"));
                        return;
                    } else if (parent.getBalance() != null && child.getBalance() != null) {

                        boolean sameBalance = parent.getBalance().equals(child.getBalance());
                        // A zero weight counts as not positive. Example: parent and child with
                        // different balances and weight -1 pass. Equal balances with weight 0
                        // fail, because a signum of 0 is not positive.
                        boolean isPositiveWeight = info.getWeight().signum() > 0 ? true : false;

                        if (sameBalance && !isPositiveWeight) {
                            notifyValidationResult(new FormValidationEvent(this, 0,
                                    "親要素と子要素の貸借区分が同じ場合、Weight属性値は正の値でなければなりません"));
                            return;
                        } else if (!sameBalance && isPositiveWeight) {
                            notifyValidationResult(new FormValidationEvent(this, 0,
                                    "親要素と子要素の貸借区分が異なる場合、Weight属性値は負の値でなければなりません"));
                            return;
                        }
                    }
                }
            }
            
            // チェック対象の項目の兄弟になるノードとのlabel重複チェックを行います
            // チェック対象は新たに追加された項目または付け替え操作で生じた新しい関連の両方です
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) mNode.getParent();
            // Each sibling is compared once per manipulation node, so a clash between two new
            // nodes is seen from both sides. The first clash found ends validation.
            int size = parent.getChildCount();
            for (int j = 0; j < size; j++) {
                DefaultMutableTreeNode sibling = (DefaultMutableTreeNode) parent.getChildAt(j);
                if (mNode == sibling) {
                    continue;
                }
                Object siblingObj = sibling.getUserObject();
                
                // 兄弟が新規項目の場合
                if (siblingObj instanceof RelationLinkManipulationInformation) {
                    RelationLinkManipulationInformation info2 = (RelationLinkManipulationInformation) siblingObj;
                    // For a pending sibling, the same child element (by identity) with an equal
                    // preferredLabel, where both null counts as equal, is an error for every link
                    // type. Parent-child gets the message asking for a different preferredLabel.
                    if (info2.getChildElementDecl() == child) {
                        String prefLabel = info2.getPreferredLabel();
                        if (childPrefLabel == prefLabel || (childPrefLabel != null && childPrefLabel.equals(prefLabel))) {
                            if (this.linkType == 1) {
                                notifyValidationResult(new FormValidationEvent(this, 0,
                                        "同じ階層に同一の要素を追加するには、preferredLabelを別にする必要があります"));
                                return;
                            } else {
                                notifyValidationResult(new FormValidationEvent(this, 0,
                                        "同じ階層に同一の要素を追加することはできません"));
                                return;
                            }
                        }
                    }
                    
                    // 兄弟が付け替え項目のRelationLinkModelの場合
                } else if (siblingObj instanceof RelationLinkModel) {
                    RelationLinkModel siblingRelation = (RelationLinkModel) siblingObj;
                    // 兄弟に同じ要素が存在した場合NGです
                    if (child == siblingRelation.getChildRelationLink().getAnchor()) {
                        if (this.linkType == 1) {
                            String siblingPrefLabel = ((PresentationArc) siblingRelation.getLinkInformation().getArc()).getPreferredLabel();
                            if (childPrefLabel == siblingPrefLabel || (childPrefLabel != null && childPrefLabel.equals(siblingPrefLabel))) {
                                notifyValidationResult(new FormValidationEvent(this, 0,
                                        "同じ階層に同一の要素を追加するには、preferredLabelを別にする必要があります"));
                                return;
                            }
                        } else {
                            notifyValidationResult(new FormValidationEvent(this, 0,
                                    "同じ階層に同一の要素を追加することはできません"));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when neither the constraint nor any node check failed.
        notifyValid();
    }
    
    /**
     * 引数のXLink役割に合致するRoot要素ノードを返します。
     */
    private DefaultMutableTreeNode findRootNode(String xlinkRole){
        // Looks only at the root's direct children, the role nodes, and returns null when the role
        // has no node.
        DefaultMutableTreeNode rootNode = this.relationLinkTree.getRootNode();
        int size = rootNode.getChildCount();
        for (int i = 0; i < size; i++){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            if (xlinkRole.equals(node.getUserObject())){
                return node;
            }
        }
        return null;
    }
    
    /**
     * 自分の親ノードに要素がないか探して返します
     * 
     * @param node そのノード
     * @param decl 要素
     * @return 自分の親ノードにあるかどうか
     */
    private boolean hasAncestorDecl(DefaultMutableTreeNode node, ElementDecl decl) {
        // Starts at the direct parent, so the node's own manipulation is never compared with
        // itself.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        while (parent != null) {
            if (decl == getAnchorElementDecl(parent)) {
                return true;
            }
            parent = (DefaultMutableTreeNode) parent.getParent();
        }
        return false;
    }
    
    public EditorView getEditorView(){
        return this.editorView;
    }
    
    public void setEditorView(EditorView view){
        // Propagated to the tree and the setting panel so all three use the same view. The list
        // renderer reads this field directly.
        this.editorView = view;
        this.relationLinkTree.setEditorView(view);
        this.settingPanel.setEditorView(view);
    }
    
    /**
     * ツリーのセルレンダラです（このダイアログ用に特別に表示するため）
     */
    private class MyRelationLinkTreeCellRenderer extends RelationLinkTreeCellRenderer{
        

        /**
         * Background for pending manipulation nodes when they are not selected.
         */
        private Color COLOR = new Color(200, 200, 255);
        /**
         * Composite at 60% opacity, used to draw existing links faded.
         */
        private Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
        /**
         * Carries the composite chosen in getTreeCellRendererComponent over to paintComponent.
         * null means the cell is painted normally.
         */
        private Composite composite = null;
        /**
         * One weight icon instance, reused for every summation-item cell and re-pointed at the
         * base icon and weight on each call.
         */
        private CalculationWeightIcon weightIcon = new CalculationWeightIcon();
        
        private MyRelationLinkTreeCellRenderer(){
            super();
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus){
            // The base renderer runs first, and its text and icon are then overridden for element
            // and manipulation nodes.
            super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
            
            if(value instanceof DefaultMutableTreeNode){
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object userObject = node.getUserObject();
                if(userObject instanceof ElementDecl){
                    
                    ElementDecl elemDecl = (ElementDecl) userObject;
                    setIcon(XWandSwingUtils.getIcon(elemDecl, true, false));
                    if (getEditorView() != null){
                        setText(getEditorView().getLabelString(elemDecl));
                    } else {
                        setText(elemDecl.getName());
                    }
                    
                    
                } else if (userObject instanceof RelationLinkManipulationInformation){
                    RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) userObject;
                    ElementDecl elemDecl = info.getChildElementDecl();
                    String labelString = null;
                    setIcon(XWandSwingUtils.getIcon(elemDecl, true, false));
                    
                    
                    // 新規要素の場合は、preferredLabelに基づく編集中のラベルを参照するようにします
                    if (getEditorView() != null){
                        // When isNewElementDecl is false, the label comes from EditorView, using
                        // the preferredLabel role when one is set. Otherwise label manipulations
                        // in editInformation are searched for the preferredLabel role, or the
                        // view's first label role. The view's XLink role is searched first and the
                        // standard link role second, with the element name as the last resort.
                        if((!editInformation.isNewElementDecl())) {
                            String prefLabel = info.getPreferredLabel();
                            if (prefLabel != null){
                                labelString = getEditorView().getLabelString(elemDecl, prefLabel);
                            } else {
                                labelString  = getEditorView().getLabelString(elemDecl);
                            }
                        } else {
                            String labelRole;
                            if (info.getPreferredLabel() != null) {
                                labelRole = info.getPreferredLabel();
                            } else {
                                labelRole =(String)getEditorView().getLabelRoleList().get(0);
                            }
                           String xlinkRole = getEditorView().getXLinkRole();
                           String language = getEditorView().getLanguage();
                           
                          LabelLinkManipulationInformation labelInfo = TaxonomyEditUtils.getLabelLinkManipulationInformation(editInformation, xlinkRole, labelRole, language);
                          
                          if (labelInfo != null) {
                              labelString = labelInfo.getLabel ();
                          } else {
                              LabelLinkManipulationInformation labelInfo2 = TaxonomyEditUtils.getLabelLinkManipulationInformation(editInformation, "http://www.xbrl.org/2003/role/link", labelRole, language);
                              
                             if (labelInfo2 != null) {
                                 labelString = labelInfo2.getLabel ();
                             } else {
                                 labelString = elemDecl.getName();
                             }
                              
                          }
                        }
                    } else {
                        labelString = elemDecl.getName();
                    }
                    setText(labelString);
                    // 計算リンクでweightが設定されている場合は
                    // weightのアイコンを表示するようにする
                    if (info.getLinkType() == 2) {
                        if (info.getWeight() != null) {
                            weightIcon.setIcon(getIcon());
                            weightIcon.setWeight(info.getWeight());
                            setIcon(weightIcon);
                        }
                    }
                    
                    setIcon(Icons.getUnionIcon(getIcon(), ToolBarIcons.CREATE_ICON));
                    // Pending nodes get a tinted background and, unless selected, blue text. Their
                    // composite is cleared so they are never drawn faded.
                    setBackgroundNonSelectionColor(COLOR);
                    if(!isSelected){
                        setForeground(Color.BLUE);
                    }
                    
                    composite = null;
                    
                } else {
                    
                    // 背景を白にします
                    setBackgroundNonSelectionColor(Color.WHITE);
                    if (userObject instanceof String) {
                        // In definition view, a role node shows its role type definition instead
                        // of the URI, but only when one is found and it is not empty.
                        if (getEditorView().getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION) {
                            String definition = XWandUtils.getRoleTypeDefinition(editInformation.getTaxonomySet(), (String)userObject);
                            if (definition != null && definition.length() > 0) {
                                setText(definition);
                            }
                        }
                        composite = null;
                    } else if (userObject instanceof LinkModel){
                        // 既存のリンクは薄く表示します
                        composite = alphaComp;
                    } else {
                        composite = null;
                    }
                }
            }
            return this;
        }
        
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // The original composite is restored after painting, so the faded setting does not
            // carry over to later drawing with the same Graphics.
            Composite orgComposite = g2.getComposite();
            if (this.composite != null){
                g2.setComposite(this.composite);
            }
            
            super.paintComponent(g);
            g2.setComposite(orgComposite);
        }
    }
    
    /**
     * ListのCellRenderer実装です。
     */
    private class ListCellRendererImpl extends DefaultListCellRenderer{
        
        ListCellRendererImpl(){
            setBorder(BorderFactory.createLineBorder(Color.BLUE));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            // The list model holds only RelationLinkManipulationInformation entries, so this cast
            // matches what refreshAddPositionList puts in.
            RelationLinkManipulationInformation info = (RelationLinkManipulationInformation) value;

            // XLink Role
            String role = info.getXLinkRole();
            // The URI's file name is only a fallback. Once editInformation is set, it is replaced
            // by the role type definition looked up in the taxonomy set.
            String displayName = URIUtils.getFileName(role);
            if(editInformation != null){
                displayName =  XWandUtils.getRoleTypeDefinition(editInformation.getTaxonomySet(), role);
            }
            
            // 親要素
            String parentElementName;
            String childElementName;
            if(info.getParentElementDecl() != null){
                parentElementName = editorView.getLabelString(info.getParentElementDecl());
            } else {
                // Marks a root-level add, which has no parent element.
                parentElementName = "なし";
            }
            // 子要素
            ElementDecl childElementDecl = info.getChildElementDecl();

            
            // 子要素も保存されているものと新規作成されるものを区別して、さらにlabel属性対応も行います。
            if (editInformation != null && editInformation.isNewElementDecl() && 
                    childElementDecl == editInformation.getTargetElementDecl()) {
                // For the target element when isNewElementDecl is true, the label comes from
                // TaxonomyEditUtils.getLabel over the edit state. Other elements use EditorView,
                // with the preferredLabel role when one is present.
                childElementName = TaxonomyEditUtils.getLabel(editInformation, editorView, info.getPreferredLabel());
            } else if (info.getPreferredLabel() != null){
                childElementName = editorView.getLabelString(childElementDecl, info.getPreferredLabel());
            } else {
                childElementName = editorView.getLabelString(childElementDecl);
            }
            
            // HTMLでformating
            StringBuffer buf = new StringBuffer();
            // HTML lets one cell show three lines: the role (blue unless selected), the parent
            // element and the child element.
            buf.append("<html><body>");
            if(!isSelected){
                buf.append("<font color='blue'>");
            }
            buf.append(displayName);
            if(!isSelected){
                buf.append("</font>");
            }
            buf.append("<br>");
            buf.append("親要素：");
            buf.append(parentElementName);
            buf.append("<br>");
            buf.append("子要素：");
            buf.append(childElementName);
            buf.append("</body></html>");
            
            setText(buf.toString());
            
            return this;
        }
    }
}
